/*
 * Fills a list view from ClmDeliveryFragment.BrockArr through a CustAdaBrokCurrFut adapter when
 * the fragment's view is created; nothing is fetched here.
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

import com.tormetro.CustomAdapter.CustAdaBrokCurrFut;
import com.victor.loading.rotate.RotateLoading;

public class ClmCurrFutFragment extends Fragment {

    ListView listView1 ;
    TextView tv;
    RotateLoading progressBar1;
    CustAdaBrokCurrFut custAdaBrokCurrFut;

    View view;
    public Handler handler = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_clm_curr_fut, container, false);
        try {


            listView1 = (ListView)rootView.findViewById(R.id.lstCurrFut);

            progressBar1 = (RotateLoading) rootView.findViewById(R.id.basic);
            // Start and stop run in the same call with only adapter setup between them, so the
            // spinner is barely visible.
            progressBar1.start();

            // Reads the static array held by ClmDeliveryFragment, so the list shows its contents
            // as they are at this moment.
            custAdaBrokCurrFut=new CustAdaBrokCurrFut(getActivity(), ClmDeliveryFragment.BrockArr);
            listView1.setAdapter(custAdaBrokCurrFut);
            progressBar1.stop();

        }
        catch (Exception ex)
        {
            // Errors are discarded and the inflated view is still returned.
            ex.getMessage();
        }

        return  rootView;
    }



}
