package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the Expected Payin Payout tabs for ExpectedPayinPayoutMain. A long press in
 * ExpectedPayinTabOne selects the next tab, which then shows the bills of the chosen client.
 */
public class ExpectPayinPayoutUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public ExpectPayinPayoutUtil() {
        super("Summary", "Bill Details");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new ExpectedPayinTabOne();
            case 1:
                return new ExpectedPayinTabTwo();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
    }
}
