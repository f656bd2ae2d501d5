/*
 * Hosts a five-tab pager of live statistics pages, Branch, Region, Zonal, Family and Introducer,
 * inside this fragment. It uses the child fragment manager so the pages belong to this fragment.
 * The ViewPager and TabLayout are stored in public static fields, and onDestroyView clears them
 * only while they still point at this fragment's views.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class LiveStatisUtilTab extends Fragment {View x;
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    /**
     * getCount returns this value, but getItem and getPageTitle handle positions 0 to 4 and return
     * null beyond that, so raising it above 5 needs new cases in both.
     */
    public static int int_items = 5;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        x =  inflater.inflate(R.layout.fragment_live_statis_util_tab,container,false);
        tabLayout = (TabLayout)x.findViewById(R.id.tabs);
        viewPager = (ViewPager)x.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Tab setup is posted to run after the current layout pass, and the null check covers
        // onDestroyView having cleared the statics before it runs.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout != null && viewPager != null) {
                    tabLayout.setupWithViewPager(viewPager);
                }
            }
        });return x;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A static is cleared only when it is this fragment's own view, so a newer instance that
        // has already stored its views keeps them.
        if (x != null && viewPager == x.findViewById(R.id.viewpager)) viewPager = null;
        if (x != null && tabLayout == x.findViewById(R.id.tabs)) tabLayout = null;
        x = null;
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {super(fm); }
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0: return new LiveBranchFragment();
                case 1: return new LiveRegionFragment();
                case 2: return new LiveZonalFragment();
                case 3: return new LiveFamilyFragment();
                case 4: return new LiveIntroducerFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0: return "Branch";
                case 1: return "Region";
                case 2: return "Zonal";
                case 3: return "Family";
                case 4: return "Introducer";
            }
            return null;
        }
    }
}
