/*
 * Shows a tab strip linked to a ViewPager whose pages and titles are chosen from two static
 * strings, Constants.ToolbarName and Constants.UIdata. A ToolbarName containing "Family" gives
 * three pages; otherwise there are int_items pages. A UIdata containing "Cost" or "Delivery" swaps
 * the first page, and in Family mode also the second, for its cost variant. The first tab's title
 * comes from the tenth pipe-separated field of UIdata. When the fragment is made visible, it
 * detaches and reattaches itself so the pager is rebuilt from the current values.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

public class GCNOSUtilTab extends Fragment {

    View x;
    /**
     * These are static, so all instances share them and the latest onCreateView overwrites them;
     * the posted Runnable reads them only when it runs.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count used whenever ToolbarName does not contain "Family".
     */
    public static int int_items = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_global_cumulative_util, container, false);

        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with at
        // most three pages none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Posting delays the tab-to-pager link until the current UI-thread work has finished and
        // the views are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return x;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and then attaching destroys and rebuilds this fragment's view, so
            // onCreateView runs again and a new adapter reads the current Constants values.
            FragmentTransaction fragTransaction = (getFragmentManager().beginTransaction());
            fragTransaction.detach(this).attach(this).commit();
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position that no case covers falls through to null; getCount limits positions to 3
            // in Family mode and to int_items otherwise.
            if (Constants.ToolbarName.contains("Family")) {
                if (Constants.UIdata.contains("Cost") || Constants.UIdata.contains("Delivery")) {
                    switch (position) {
                        case 0:
                            return new GCNOSCostFragment();


                        case 1:
                            return new GCNOSRealFamilyCostDetails();


                        case 2:
                            return new GCNOSDetailsFragment();

                    }
                } else {
                    switch (position) {
                        case 0:
                            return new GCNOSFragment();


                        case 1:
                            return new GCNOSRealFamilyDetails();



                        case 2:
                            return new GCNOSDetailsFragment();

                    }
                }
            } else {

                switch (position) {
                    case 0:
                        // Outside Family mode only the first page has a cost variant, and position
                        // 1 is always GCNOSDetailsFragment.
                        if (Constants.UIdata.contains("Cost") || Constants.UIdata.contains("Delivery")) {
                            return new GCNOSCostFragment();
                        }
                        return new GCNOSFragment();

                    case 1:
                        return new GCNOSDetailsFragment();

                }
            }
            return null;
        }

        @Override
        public int getCount() {
            if (Constants.ToolbarName.contains("Family")) {
                return 3;
            } else {
                return int_items;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            String str = Constants.UIdata;
            // A limit of -1 keeps trailing empty fields, so "a|b||" splits into four fields;
            // UIdata needs at least ten fields, or index 9 throws.
            String[] singleRowUIVRak = str.split("\\|", -1);
            String strhead = singleRowUIVRak[9];
            // For example, a field 9 of "Include Charges" becomes "Inclusive", while text that
            // contains "Include" without the full phrase is left unchanged.
            if (strhead.contains("Include")) {
                strhead = strhead.replace("Include Charges", "Inclusive");
            }
            if (Constants.ToolbarName.contains("Family")) {
                switch (position) {

                    case 0:
                        return strhead;

                    case 1:
                        return "Family Wise Details";

                    case 2:
                        return "Client Wise Details";
                }
            } else {

                switch (position) {

                    case 0:
                        return strhead;

                    case 1:
                        return "Detailed";

                }
            }
            return null;
        }
    }
}
