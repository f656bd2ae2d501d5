package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the client opening tabs for ClientOpeningMain. Each tab reads its own '~' field of
 * Constants.ServiceResp: all clients field 2, traded field 3, non-traded field 4.
 */
public class ClientOpeningUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public ClientOpeningUtil() {
        super("All Clients", "Traded Clients", "Non Traded Clients");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new ClientOpeningFragment();
            case 1:
                return new ClientOpeningTradedFragment();
            case 2:
                return new ClientOpenNonTradedFragment();
        }
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
    }
}
