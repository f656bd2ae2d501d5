/*
 * Shows a list of rows through CustAdaBrokOption, fed from the static list
 * ClmDeliveryFragment.BrockArr, so the fragment displays whatever that list holds when its view is
 * created and loads no data of its own.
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

import com.tormetro.CustomAdapter.BrockGetset;
import com.tormetro.CustomAdapter.CustAdaBrokOption;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.List;

public class ClmOptionFragment extends Fragment {
    ListView listView1;
    RotateLoading progressBar1;
    View view;
    TextView tv;
    public List<BrockGetset> OptArr;
    public Handler handler = null;
    DecimalFormat df=new DecimalFormat("0.00");
    CustAdaBrokOption custAdaBrokOption;
    Handler h;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
            View view = inflater.inflate(R.layout.fragment_clm_option, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstJobing);
        progressBar1 = (RotateLoading)view.findViewById(R.id.basic);
        // Start, adapter setup and stop all run synchronously on this thread, so the spinner is
        // already stopped before the view is returned.
        progressBar1.start();
        // The adapter receives BrockArr as it stands at this moment; the list is read here and not
        // again by this fragment.
        custAdaBrokOption=new CustAdaBrokOption(getActivity(),ClmDeliveryFragment.BrockArr);
        listView1.setAdapter(custAdaBrokOption);
        progressBar1.stop();
        return view;
    }
}
