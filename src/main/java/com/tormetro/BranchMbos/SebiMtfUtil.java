/*
 * Supplies two pages, ShortfallDetailsFragment at position 0 and ShortfallBreakupFragment at
 * position 1. It stores the TabLayout in a static field for other code to reach.
 */
package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the SEBI MTF shortfall tabs for SebiMtfMain, both read from Constants.ServiceResp.
 */
public class SebiMtfUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public SebiMtfUtil() {
        super("Shortfall Details", "Shortfall Breakup");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new ShortfallDetailsFragment();
            case 1:
                return new ShortfallBreakupFragment();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        // Set before the tabs are linked to the pager, so the field holds this host's TabLayout
        // from onCreateView on.
        tabLayout = tabs;
    }
}
