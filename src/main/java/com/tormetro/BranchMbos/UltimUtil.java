/*
 * Supplies the two Ultimate Delivery pages, UltimateTabOne at 0 and UltimateTabTwo at 1. It keeps
 * the TabLayout in a static field so that a page can switch tabs.
 */
package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the Ultimate Delivery tabs for UltimateDelMain. A long press in UltimateTabOne selects
 * tab 1.
 */
public class UltimUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public UltimUtil() {
        super("Ultimate Delivery", "Delivery Breakup");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new UltimateTabOne();
            case 1:
                return new UltimateTabTwo();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        // Nothing here clears the field, so it keeps the last linked TabLayout after the view
        // goes.
        tabLayout = tabs;
    }
}
