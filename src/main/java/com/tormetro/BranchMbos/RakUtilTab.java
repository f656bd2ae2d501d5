/*
 * Supplies the four Rakshak pages in tab order and publishes the TabLayout statically while its
 * view exists.
 */
package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the Rakshak tabs for RakshakMain, each read from its own '~' field of Constants.ConRak.
 */
public class RakUtilTab extends TabHostFragment {
    public static TabLayout tabLayout;

    public RakUtilTab() {
        super("Utilization", "Today's Position", "Span Margin", "Stock Details");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new UtilizationFragment();
            case 1:
                return new TodaysRepFragment();
            case 2:
                return new SpanMarginFragment();
            case 3:
                return new StockDetailFragment();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static when the view is torn down means readers of RakUtilTab.tabLayout get
        // null until the next onCreateView links a fresh TabLayout, instead of a view from a
        // destroyed layout.
        tabLayout = null;
    }
}
