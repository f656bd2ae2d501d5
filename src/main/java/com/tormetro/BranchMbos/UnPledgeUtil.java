package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tormetro.Common.Constants;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the un-pledge tabs for UnPledgeMain: requests from Constants.pledgePOA1 and their status
 * from Constants.pledgePOA2.
 */
public class UnPledgeUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public UnPledgeUtil() {
        super("UnPledge Request", "Request Status");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new UnPledgeFragmentTab1();
            case 1:
                return new UnPledgeFragmentTab2();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
        // With no un-pledge rows the pager opens on "Request Status".
        if (Constants.pledgePOA1.isEmpty()) {
            pager.setCurrentItem(1);
        }
    }
}
