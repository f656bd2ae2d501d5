package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the Real Family Financial Statement tabs for FinancialStatementMain. A long press in
 * FamilyFinanTabOne selects tab 1, and FinanTabTwoFrag renames tab 1 to "Voucher Details" or
 * "Bill Details".
 */
public class FamilyFinanUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public FamilyFinanUtil() {
        super("Financial Statement", "Financial Details");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new FamilyFinanTabOne();
            case 1:
                return new FinanTabTwoFrag();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
    }
}
