/*
 * Hosts a tabbed statement screen: a TabLayout bound to a ViewPager whose pages come from the
 * inner adapter. The adapter reads the shared Constants.ToolbarName each time it is asked, so the
 * page count, the page fragments and the tab titles all follow the screen name set before this
 * fragment is shown: four tabs for the family and sub-family balance screens, three otherwise.
 * Each time the fragment becomes visible it detaches and reattaches itself, which runs
 * onCreateView again and rebuilds the pager from the current name.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

public class TrialUtilTab extends Fragment {
    /**
     * Static, so these hold the views from the latest onCreateView of any instance.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count used when the screen is not one of the two family balance screens; getCount
     * returns 4 for those.
     */
    public static int int_items = 3;
    View x;

    public TrialUtilTab() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_trial_util_tab, container, false);

        try {
            tabLayout = (TabLayout) x.findViewById(R.id.tabs);
            viewPager = (ViewPager) x.findViewById(R.id.viewpager);

            // The offscreen limit is the number of pages kept alive on each side of the current
            // one; 3 with four pages and 2 with three pages means that from any tab every other
            // page is within reach, so switching tabs does not recreate them.
            if (Constants.ToolbarName.equals("Family wise Financial Balance") || Constants.ToolbarName.equals("Sub-Family wise Financial Balance")) {
                viewPager.setOffscreenPageLimit(3);
            }else
                viewPager.setOffscreenPageLimit(2);


            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
            // The tabs are bound when the posted runnable runs on the main thread, after the
            // adapter above is already set, so setupWithViewPager picks up its count and titles.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        return x;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching destroys and recreates this fragment's view, so
            // onCreateView runs again and a changed ToolbarName gets a fresh adapter.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }


    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // For the family screens positions 0 and 1 both get a TrialTabOneFrag, so the four
            // tabs map to three fragment types; a position outside the switch falls through to
            // null.
            if(Constants.ToolbarName.equals("Family wise Financial Balance") || Constants.ToolbarName.equals("Sub-Family wise Financial Balance")){
                switch (position) {
                    case 0:
                        return new TrialTabOneFrag();
                    case 1:
                        return new TrialTabOneFrag();
                    case 2:
                        return new TrialTabTwoFrag();
                    case 3:
                        return new FinanTabTwoFrag();
                }
            }else {
                switch (position) {
                    case 0:
                        return new TrialTabOneFrag();
                    case 1:
                        return new TrialTabTwoFrag();
                    case 2:
                        return new FinanTabTwoFrag();
                }
            }
            return null;
        }
        @Override
        public int getCount() {
            if (Constants.ToolbarName.equals("Family wise Financial Balance") ||
                    Constants.ToolbarName.equals("Sub-Family wise Financial Balance")) {
                return 4;
            }else
                return int_items;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Family and sub-family screens differ only in the first title; any other name gets
            // the three titles that match the count of 3 from getCount.
            if (Constants.ToolbarName.equals("Family wise Financial Balance")) {
                switch (position) {
                    case 0:
                        return "Family Status";
                    case 1:
                        return "Client Status";
                    case 2:
                        return "Financial Statement";
                    case 3:
                        return "Financial Details";

                }
            } else if (Constants.ToolbarName.equals("Sub-Family wise Financial Balance")) {
                switch (position) {
                    case 0:
                        return "Sub-Family Status";
                    case 1:
                        return "Client Status";
                    case 2:
                        return "Financial Statement";
                    case 3:
                        return "Financial Details";
                }
            } else {
                switch (position) {
                    case 0:
                        return "Financial Status";
                    case 1:
                        return "Financial Statement";
                    case 2:
                        return "Financial Details";
                }
            }

            return null;
        }


    }


}
