/*
 * Container fragment that only places a new PoFinUtilTab into its containerViewRakf view.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PoFinstatTabMain extends Fragment {
    View v;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    public PoFinstatTabMain() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_po_finstat_tab_main, container, false);
        mFragmentManager = getChildFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // The child manager makes the tab fragment belong to this one. The replace repeats on
        // every onCreateView, and commit is scheduled rather than run at once, so the tab fragment
        // attaches after this method returns.
        mFragmentTransaction.replace(R.id.containerViewRakf, new PoFinUtilTab()).commit();
        return v;
    }
}
