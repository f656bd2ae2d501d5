/*
 * Shows a tabbed pager of brokerage report fragments, and the tab set depends on
 * Constants.ReportName. MyAdapter picks the fragment, the tab count and the tab title for each
 * position from that report name. The ViewPager gets the adapter in onCreateView, and the
 * TabLayout is linked to it in a posted Runnable. The tab and pager views are also published
 * through static fields that other code can read while this view exists. When the fragment becomes
 * visible to the user, it detaches and reattaches itself so its views and pages are built again.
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

public class ZoneWiseUtilTab extends Fragment {


    /**
     * Root view from the latest onCreateView; onDestroyView uses it to check whether the static
     * fields still point into this instance's layout.
     */
    View x;
    /**
     * Static fields, so each onCreateView overwrites them. They point at the views of the latest
     * instance until its view is destroyed.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Tab count used for any report name that none of the named checks in getCount match, which is
     * the five-tab zone layout.
     */
    public static int int_items = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_zone_wise_util_tab, container, false);
        tabLayout = x.findViewById(R.id.tabs);
        viewPager = x.findViewById(R.id.viewpager);
        // A limit of 4 keeps up to four pages on each side of the current one, so with at most
        // five tabs every page stays alive while the user swipes between them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new ZoneWiseUtilTab.MyAdapter(getChildFragmentManager()));
        // Posting the link defers setupWithViewPager until the message loop runs again, after
        // onCreateView has returned the inflated layout.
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
            // Re-attach the fragment so its views are rebuilt when it becomes visible
            final FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Detach then attach in one transaction destroys this fragment's view and runs
            // onCreateView again, which builds a new adapter, so every tab page is recreated.
            ft.detach(this).attach(this).commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear the shared fields only if they still hold this instance's views.
        if (x != null && tabLayout == x.findViewById(R.id.tabs)) {
            tabLayout = null;
        }
        if (x != null && viewPager == x.findViewById(R.id.viewpager)) {
            viewPager = null;
        }
    }


    /**
     * Maps tab positions to fragments and titles for the current report name. Each method reads
     * Constants.ReportName at call time, so it should not change while the pager is showing.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Matches names ignoring case. For "Region Wise", positions 0 to 3 give
         * RegionWiseFragment, BranchWiseFragment, ClientWiseFragment and ClientWiseTurnZoom. Any
         * unlisted name gets the five-page zone layout, and a position past a branch's cases
         * returns null.
         */
        @Override
        public Fragment getItem(int position) {
            if (Constants.ReportName.equalsIgnoreCase("Region Wise")) {
                switch (position) {
                    case 0:
                        return new RegionWiseFragment();
                    case 1:
                        return new BranchWiseFragment();
                    case 2:
                        return new ClientWiseFragment();
                    case 3:
                        return new ClientWiseTurnZoom();
                    default:
                        break;
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Daily Wise")) {
                switch (position) {
                    case 0:
                        return new DailyWiseFragment();
                    case 1:
                        return new ClientWiseFragment();
                    case 2:
                        return new ClientWiseTurnZoom();
                    default:
                        break;
                }
            } else if (Constants.ReportName.equalsIgnoreCase("RM Wise") || Constants.ReportName.equalsIgnoreCase("Team Leader Wise")
                    || Constants.ReportName.equalsIgnoreCase("Dealer Wise")) {
                switch (position) {
                    case 0:
                        return new RMWiseFragment();
                    case 1:
                        return new ClientWiseFragment();
                    case 2:
                        return new ClientWiseTurnZoom();
                    default:
                        break;
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Client Wise")) {
                switch (position) {

                    case 0:
                        return new ClientWiseFragment();
                    case 1:
                        return new ClientWiseTurnZoom();
                    default:
                        break;
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Family Wise")) {
                switch (position) {
                    case 0:
                        return new FamilyWiseFragment();
                    case 1:
                        return new ClientWiseFragment();
                    case 2:
                        return new ClientWiseTurnZoom();
                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        return new ZoneWiseFragment();
                    case 1:
                        return new RegionWiseFragment();
                    case 2:
                        return new BranchWiseFragment();
                    case 3:
                        return new ClientWiseFragment();
                    case 4:
                        return new ClientWiseTurnZoom();

                    default:
                        break;
                }
            }
            return null;
        }

        /**
         * Uses case-sensitive contains rather than equalsIgnoreCase, and checks the three-tab
         * names first. "Daily Wise" gives 3, "Client Wise" gives 2 and "Region Wise" gives 4.
         * "Zone Wise", or any name that contains none of the checked phrases, falls to int_items
         * and gives 5.
         */
        @Override
        public int getCount() {
            if (Constants.ReportName.contains("RM Wise") || Constants.ReportName.contains("Family Wise") || Constants.ReportName.contains("Team Leader Wise")
                    || Constants.ReportName.contains("Dealer Wise") || Constants.ReportName.contains("Daily Wise")) {
                return 3;
            } else if (Constants.ReportName.contains("Client Wise")) {
                return 2;
            } else if (Constants.ReportName.contains("Region Wise")) {
                return 4;
            } else {
                return int_items;
            }
        }

        /**
         * Titles follow the same positions as getItem. Only the Region Wise and default layouts
         * label the last tab "Client Turn"; the others use "Client Turnover". Positions not listed
         * fall through to null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (Constants.ReportName.equalsIgnoreCase("Region Wise")) {
                switch (position) {
                    case 0:
                        return "Region Wise";
                    case 1:
                        return "Branch Wise";
                    case 2:
                        return "Client Wise";
                    case 3:
                        return "Client Turn";
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Daily Wise")) {
                switch (position) {
                    case 0:
                        return "Daily Wise";
                    case 1:
                        return "Client Wise";
                    case 2:
                        return "Client Turnover";
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Client Wise")) {
                switch (position) {
                    case 0:
                        // In the client report, the first tab is titled "Client Brokerage" even
                        // though it shows the same ClientWiseFragment that other reports label
                        // "Client Wise".
                        return "Client Brokerage";
                    case 1:
                        return "Client Turnover";
                }
            } else if (Constants.ReportName.equalsIgnoreCase("RM Wise")) {
                switch (position) {
                    case 0:
                        return "RM Wise";
                    case 1:
                        return "Client Wise";
                    case 2:
                        return "Client Turnover";
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Dealer Wise")) {
                switch (position) {
                    case 0:
                        return "Dealer Wise";
                    case 1:
                        return "Client Wise";
                    case 2:
                        return "Client Turnover";
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Team Leader Wise")) {
                switch (position) {
                    case 0:
                        return "Team Leader Wise";
                    case 1:
                        return "Client Wise";
                    case 2:
                        return "Client Turnover";
                }
            } else if (Constants.ReportName.equalsIgnoreCase("Family Wise")) {
                switch (position) {
                    case 0:
                        return "Family Wise";
                    case 1:
                        return "Client Wise";
                    case 2:
                        return "Client Turnover";
                }
            } else {
                switch (position) {
                    case 0:
                        return "Zone Wise";
                    case 1:
                        return "Region Wise";
                    case 2:
                        return "Branch Wise";
                    case 3:
                        return "Client Wise";
                    case 4:
                        return "Client Turn";
                }
            }
            return null;
        }
    }
}
