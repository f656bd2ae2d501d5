/*
 * Shows a two-page tab strip whose tab titles depend on which dashboard report
 * Constants.ToolbarName names. onCreateView inflates the layout, publishes the TabLayout and
 * ViewPager through static fields, sets the adapter and links the tabs to the pager in a posted
 * task. Whenever the fragment becomes visible to the user it detaches and reattaches itself, so
 * its view is rebuilt and the titles are read again.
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

public class RakDashTabUtil extends Fragment {

    View x;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this value, so the pager only ever asks for positions 0 and 1; the third
     * page and the "Exch" titles come into play only if it is raised to 3.
     */
    public static int int_items = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_rak_dash_tab_util, container, false);
        try {
            tabLayout = (TabLayout) x.findViewById(R.id.tabs);
            viewPager = (ViewPager) x.findViewById(R.id.viewpager);
            // With two pages, a limit of one keeps both pages alive at once.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
            final TabLayout tabs = tabLayout;
            final ViewPager pager = viewPager;
            tabs.post(new Runnable() {
                @Override
                public void run() {
                    tabs.setupWithViewPager(pager);

                }
            });

        } catch (Exception e) {
            // Setup failures are swallowed, and the inflated view is returned either way.
            String message = e.getMessage();
        }
        return x;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared unconditionally, even if another instance has since stored its own widgets in
        // these fields.
        tabLayout = null;
        viewPager = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and reattaching destroys and recreates this fragment's view, running
            // onCreateView again with a fresh adapter, so the tab titles reflect the current
            // ToolbarName.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();


        }
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        // This determines the fragment for each tab
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new DropDownFragment();
                case 1:
                    return new DropDownFragment2();
                case 2:
                    return new DropDownFragment3();
                default:
                    return null;
            }
        }

        // This determines the number of tabs
        @Override
        public int getCount() {
            return int_items;
        }


        // This determines the title for each tab
        @Override
        public CharSequence getPageTitle(int position) {

            // The title set is chosen from the trimmed toolbar name: Long/Short for the two POS
            // reports, Gain/Loss/Exch for the three span reports, and Profit/Loss for anything
            // else. Each inner switch returns on every path, so the outer cases never fall through
            // into one another even without break statements.
            String toolbarName = Constants.ToolbarName.trim();
            switch (toolbarName) {
                case "Client Wise POS":
                    switch (position) {
                        case 0:
                            return "Long";
                        case 1:
                            return "Short";
                        default:
                            return null;
                    }

                case "Scrip Wise POS":
                    switch (position) {
                        case 0:
                            return "Long";
                        case 1:
                            return "Short";
                        default:
                            return null;
                    }
                case "Client Wise Prev. Span":
                    switch (position) {
                        case 0:
                            return "Gain";
                        case 1:
                            return "Loss";
                        case 2:
                            return "Exch";
                        default:
                            return null;
                    }
                case "Scrip Wise Prev. Span":
                    switch (position) {
                        case 0:
                            return "Gain";
                        case 1:
                            return "Loss";
                        case 2:
                            return "Exch";
                        default:
                            return null;
                    }
                case "Branch Wise Prev. Span":
                    switch (position) {
                        case 0:
                            return "Gain";
                        case 1:
                            return "Loss";
                        case 2:
                            return "Exch";
                        default:
                            return null;
                    }
                default:
                    switch (position) {
                        case 0:
                            return "Profit";
                        case 1:
                            return "Loss";
                        default:
                            return null;
                    }
            }
        }
    }
}
