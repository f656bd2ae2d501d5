/*
 * Parses the particulars part of the shared service response and shows five formatted amounts. In
 * onCreateView a worker thread splits Constants.ServiceResp on "~" and passes its third field to
 * jsonParsing. jsonParsing reads the "GT" array into PartArr and sends message 1 to handler.
 * handler runs on the main thread and copies the first five RS1 values into the text views.
 * PartArr is shared between the two threads, and the message is what orders the write before the
 * read.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.PartGetSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParticularFragment extends Fragment {
    View view;

    TextView txtIntMargAmt, txtTotPrm, txtExpVal,txtUtiPer, txtUtiOnExp;
    final String NODE_PARTICULAR = "PARTICULARS";
    final String NODE_RS1 = "RS1", NODE_RS2 = "RS2";

    /**
     * Filled on the worker thread and read on the main thread only after message 1 arrives.
     * Positions 0 to 4 feed the five text views in declaration order.
     */
    List<PartGetSet> PartArr;
    public Handler handler = null;
    /**
     * Gives every parsed RS1 exactly two decimals: "1234.5" becomes "1234.50" and "7" becomes
     * "7.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_particular, container, false);

        txtIntMargAmt = view.findViewById(R.id.txtiniMargAmt);
        txtTotPrm = view.findViewById(R.id.txttotalPreum);
        txtExpVal = view.findViewById(R.id.txtexpVal);
        txtUtiPer = view.findViewById(R.id.txtUtiPer);
        txtUtiOnExp = view.findViewById(R.id.txtUtlonExp);

        Thread first = new Thread() {
            public void run() {
                try {
                    // With no stored response nothing is parsed and the views keep their layout
                    // text. With limit -1, "99~a~{...}" splits into three fields and field 2 is
                    // the JSON. With fewer fields the index throws and the catch discards the
                    // exception silently.
                    if (!Constants.ServiceResp.equals("")) {
                        String[] Ressplit = Constants.ServiceResp.split("\\~", -1);
                        jsonParsing(Ressplit[2]);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        };

        // Assigned before first.start(), so jsonParsing always finds a handler to send to. The
        // no-argument Handler binds to the calling thread's looper, which is the main thread in
        // onCreateView.
        handler = new Handler() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what==1){
                    try {
                        // Needs at least five entries. With fewer, the failing get throws after
                        // the earlier views are already set, so those keep their new text and the
                        // error is logged.
                        txtIntMargAmt.setText(PartArr.get(0).get_Rs1());
                        txtTotPrm.setText(PartArr.get(1).get_Rs1());
                        txtExpVal.setText(PartArr.get(2).get_Rs1());
                        txtUtiPer.setText(PartArr.get(3).get_Rs1());
                        txtUtiOnExp.setText(PartArr.get(4).get_Rs1());
                    }catch (Exception e){
                        Log.e("ParticularFragment", "Could not show particulars", e);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                            }
                        }, 100);
                    }
                }
            }
        };
        first.start();

        return view;
    }

    private void jsonParsing(String Ressplit2) {
        try {
            JSONObject mainJsonObj = new JSONObject(Ressplit2);
            JSONArray jsonArray = mainJsonObj.getJSONArray("GT");
            // A new list replaces the previous contents, so positions always match this response's
            // "GT" order.
            PartArr = new ArrayList<>();
            // An empty array sends no message, and the views stay as they were.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PartGetSet PartGetSet = new PartGetSet();

                    JSONObject jsonobject = jsonArray.getJSONObject(i);

                    if (jsonobject.has(NODE_RS1)) {
                        // A missing, empty or "null" RS1 becomes "". Any other value must parse as
                        // a double. If one does not, the whole parse stops, the error is logged
                        // and no message is sent.
                        if (!jsonobject.getString(NODE_RS1).equals("") && !jsonobject.getString(NODE_RS1).equals("null"))
                            PartGetSet.set_Rs1(df.format(Double.parseDouble(jsonobject.getString(NODE_RS1).trim())));
                        else {
                            PartGetSet.set_Rs1("");
                        }
                    } else {
                        PartGetSet.set_Rs1("");
                    }
                    PartArr.add(PartGetSet);
                }

                handler.sendEmptyMessage(1);
            }
        } catch (Exception ex) {
            Log.e("ParticularFragment", "Could not parse particulars", ex);
        }
    }
}
