/*
 * Hosts the two pledge tabs, "Pledge Request" and "Request Status", in a ViewPager linked to a
 * TabLayout. onCreateView builds the pager with MyAdapter, links the tabs on a later main-thread
 * pass, and opens the second tab when Constants.pledgePOA1 is empty.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

public class PoPledgeUtil extends Fragment {
    View rootView;
    /**
     * Static, so each new view of this class overwrites these fields, and code reaching them
     * through the class gets the most recent pager and tabs.
     */
    public static ViewPager viewPager;

    public static TabLayout tabLayout;

    /**
     * getCount returns this value, while getItem builds fragments only for positions 0 and 1.
     */
    public static int int_items = 2;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_po_pledge_util, container, false);
        try {
            tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            // With two pages and a limit of 1, both tab fragments are created and kept together,
            // so PoPledgeFragment2 parses its cache even while the first tab is showing.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
            // Linking the tabs is posted to run after onCreateView returns rather than inline.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });

            // A null pledgePOA1 throws here, and the catch leaves the pager on the first tab.
            if(Constants.pledgePOA1.isEmpty())
            {
                viewPager.setCurrentItem(1);
            }

        } catch (Exception ex) {
            ex.getMessage();
        }

        return rootView;
    }

    private void selectTabIndex(final int index) {

        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.setScrollPosition(index, 0f, true);
                viewPager.setCurrentItem(index);
            }
        }, 100);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new PoPledgeFragment1();

                case 1:
                    return new PoPledgeFragment2();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return int_items;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "Pledge Request";

                case 1:
                    return "Request Status";

            }
            return null;
        }

    }


}
