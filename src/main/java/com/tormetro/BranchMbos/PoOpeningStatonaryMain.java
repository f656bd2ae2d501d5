/*
 * Host fragment that inflates its layout and puts a new PortOpenUtil into the containerViewRak
 * view.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PoOpeningStatonaryMain extends Fragment {
    View v;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.fragment_po_opening_statonary, container, false);

        // This is the manager that holds this fragment, not a child manager, so the container id
        // is resolved in the host's views and the new fragment is not nested in this one; the
        // replace repeats on every onCreateView.
        mFragmentManager = getFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.containerViewRak, new PortOpenUtil()).commit();
        return v;
    }

}
