package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the Bill Summary tabs for BillSummaryMain. A long press in BillSummaryFragment selects
 * tab 1, and FinanTabTwoFrag renames tab 1 to "Voucher Details" or "Bill Details".
 */
public class BillSummaryUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public BillSummaryUtil() {
        super("Bill Summary", "Financial Details");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new BillSummaryFragment();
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
