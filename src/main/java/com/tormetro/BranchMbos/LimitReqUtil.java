package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the limit request tabs for LimitRequestReport, all read from Constants.ServiceResp2.
 * After a saved request LimitReqTabOne selects tab 1.
 */
public class LimitReqUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public LimitReqUtil() {
        super("Limit Request", "Request Status", "Request History");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new LimitReqTabOne();
            case 1:
                return new LimitReqTabTwo();
            case 2:
                return new LimitReqTabThree();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
    }
}
