/*
 * Shows six summary figures from the shared service response. When the view is created, it looks
 * up six text views and fills them from tilde-separated fields 3 through 8 of
 * Constants.ServiceResp. The fields are read once, so the values stay as they were at creation.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;

import java.text.DecimalFormat;

public class FinalSumaryFragment extends Fragment {
    View view;
    TextView txtTotObg,txtFutMtm,txtPremium,txtturnover,txttotRetTurn,txtInstturn;
    DecimalFormat df = new DecimalFormat("0.00");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_final_sumary, container, false);
        try {
            txtTotObg = (TextView) view.findViewById(R.id.txttotalobg);
            txtFutMtm = (TextView) view.findViewById(R.id.txttotalfutmtm);
            txtPremium = (TextView) view.findViewById(R.id.txttotalPreum);
            txtturnover = (TextView) view.findViewById(R.id.txttotalturn);
            txttotRetTurn = (TextView) view.findViewById(R.id.txttoretturn);
            txtInstturn = (TextView) view.findViewById(R.id.txttotinstturn);

            // The -1 limit keeps trailing empty fields, so "a~b~c~1~2~3~4~5~" still yields a ninth
            // element, an empty string at index 8. A response with fewer than nine fields throws
            // an index exception partway through; the catch below logs it, and the views not yet
            // reached stay as the layout set them.
            String[] strFinl = Constants.ServiceResp.split("\\~",-1);
            txtTotObg.setText(strFinl[3]);
            txtFutMtm.setText(strFinl[4]);
            txtPremium.setText(strFinl[5]);
            txtturnover.setText(strFinl[6]);
            txttotRetTurn.setText(strFinl[7]);
            txtInstturn.setText(strFinl[8]);
        }catch (Exception ex){
            Log.e("FinalSumaryFragment", "Unable to show summary", ex);
        }
        return view;
    }
}
