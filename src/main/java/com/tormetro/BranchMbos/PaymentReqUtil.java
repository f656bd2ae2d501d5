/*
 * Supplies one page, PaymentStatusFragment, under a single "Payment Status" tab. The TabLayout is
 * published in a static field once the pager has its adapter.
 */
package com.tormetro.BranchMbos;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the payment status tab for PaymentRequestMain.
 */
public class PaymentReqUtil extends TabHostFragment {
    public static TabLayout tabLayout;

    public PaymentReqUtil() {
        super("Payment Status");
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 0:
                return new PaymentStatusFragment();
        }
        // Reached for any position but 0; the pager never asks for one, since its count is the
        // number of titles, 1.
        return null;
    }

    @Override
    void linked(TabLayout tabs, ViewPager pager) {
        tabLayout = tabs;
    }
}
