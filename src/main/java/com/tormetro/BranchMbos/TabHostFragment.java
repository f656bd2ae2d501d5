package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * The shape of the report tab hosts (TabLayout + ViewPager of fragments, as in TrialUtilTab):
 * a subclass names its tab titles and pages, and keeps the TabLayout in the static field that its
 * pages read.
 */
public abstract class TabHostFragment extends Fragment {
    private final String[] titles;

    TabHostFragment(String... titles) {
        this.titles = titles;
    }

    abstract Fragment page(int position);

    /** Called once the pager has its pages, before the tabs are linked to it. */
    abstract void linked(TabLayout tabs, ViewPager pager);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.fragment_trial_util_tab, container, false);
        final TabLayout tabs = (TabLayout) x.findViewById(R.id.tabs);
        final ViewPager pager = (ViewPager) x.findViewById(R.id.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        linked(tabs, pager);
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });
        return x;
    }
}
