/*
 * Shows the brokerage records already parsed by ClmDeliveryFragment in a list, through a
 * CustAdaBrokFutures adapter built over the static ClmDeliveryFragment.BrockArr. It loads nothing
 * itself, so the list reflects whatever that field holds when onCreateView runs. A later reparse
 * assigns a new list to that field, and an adapter already made here keeps the old reference.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.CustomAdapter.CustAdaBrokFutures;
import com.victor.loading.rotate.RotateLoading;

public class ClmFutureFragment extends Fragment {
    View view;
    TextView tv;
    CustAdaBrokFutures custAdaBrokFutures;
    RotateLoading progressBar1;
    ListView listView1;
    public Handler handler=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clm_future, container, false);
        try {
            listView1 = (ListView) view.findViewById(R.id.lstFutures);
            progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
            // The spinner is stopped in this same call unless an earlier step throws. In that case
            // the catch leaves the spinner running and the inflated layout is still returned.
            ClmFutureFragment.this.progressBar1.start();
            custAdaBrokFutures=new CustAdaBrokFutures(getActivity(), ClmDeliveryFragment.BrockArr);
            listView1.setAdapter(custAdaBrokFutures);
            ClmFutureFragment.this.progressBar1.stop();
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return view;
    }
}
