/*
 * Shows a searchable list of direct dividend rows taken from the shared service response in
 * Constants.ServiceResp. onCreateView binds the views, starts the loader and starts a worker
 * thread that pulls the eighth "~"-separated field. jsonParsing turns that field's JSON "GT" array
 * into PoDirectDivGetSet rows held in ScripArr. Once rows exist, jsonParsing sends message 1 to
 * handler, which runs on the main thread, wraps ScripArr in a CustAdaDirDivend adapter and stops
 * the loader. Paths that yield no rows instead post to the main looper to show the tv label and
 * hide the loader, and the search box filters the adapter as its text changes.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaDirDivend;
import com.tormetro.CustomAdapter.PoDirectDivGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortDirectDividentFragment extends Fragment {

      /**
       * Filled by jsonParsing on the worker thread; the main thread reads it only when message 1
       * arrives, and that message is sent after the last row is added.
       */
      List<PoDirectDivGetSet> ScripArr;
    View view;

    /**
     * JSON keys read from each element of the "GT" array; the CDPCODE value is stored through
     * set_DPName.
     */
    final String NODE_SCRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CSCRIPNAME";
    final String NODE_DATE ="DTRANSACTIONDATE";
    final String NODE_QUANTITY = "NQUANTITY";
    final String NODE_RATE = "NRATE";
    final String NODE_AMT ="NAMOUNT";
    final String NODE_DPID = "CDPID";
    final String NODE_DPCODE = "CDPCODE";

    TextView tv;
    ListView listView1;
    CustAdaDirDivend custAdaDirDivend;
    /**
     * Formats numeric fields with exactly two decimals and no grouping, e.g. 12.5 becomes "12.50"
     * and 1234.567 becomes "1234.57".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    EditText editsearch;
    RotateLoading progressBar1;

    /**
     * Assigned in onCreateView before the worker thread is started, so jsonParsing finds it set
     * when it sends message 1.
     */
    public Handler handler = null;

    public PortDirectDividentFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_port_direct_divident, container, false);
        // A failure while binding views is swallowed and the inflated view is still returned, in
        // that case possibly without a worker thread started.
        try {

            listView1= (ListView) view.findViewById(R.id.lstScripList);
            editsearch = (EditText) view.findViewById(R.id.search);
            progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
            // The loader spins until the handler stops it or a no-data path hides it.
            progressBar1.start();
            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // The no-data label starts hidden; setSelected(true) is what lets a TextView scroll
            // its text if the layout gives it marquee ellipsizing.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);

            Thread thread = new Thread() {

                @Override
                public void run() {
                    try {
                        String Data = Constants.ServiceResp.trim();
                        // The split uses limit -1 so trailing empty fields are kept:
                        // "a~b~c~d~e~f~g~" gives eight entries with Val[7] equal to "", while the
                        // same split without the limit would give seven and throw on the next
                        // line.
                        String[] Val = Data.split("\\~", -1);
                        // Input with fewer than eight fields throws here. The catch below then
                        // shows the label and hides the loader.
                        String Dircntl = Val[7];
                        if (Dircntl.equals("")) {
                            // This is a worker thread, so view changes are posted to the main
                            // looper. The label ends up VISIBLE and the loader is hidden.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.VISIBLE);
                                    progressBar1.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        } else {
                           // A non-empty eighth field is treated as JSON; jsonParsing itself
                           // handles both showing rows and showing the no-data label.
                           jsonParsing(Dircntl);
                        }
                    } catch (Exception e) {
                        // A null Constants.ServiceResp also ends up here, through the trim() call.
                        String excp = e.getMessage();
                        showNoData();
                    }
                }
            };

            // Handler() binds to the looper of the thread that creates it; onCreateView runs on
            // the main thread, so handleMessage may touch views. Only what == 1 is acted on.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            {
                                // The adapter is built fresh each time message 1 arrives, and from
                                // then on the search box filters this new adapter.
                                custAdaDirDivend = new CustAdaDirDivend(getActivity(), ScripArr);
                                listView1.setAdapter(custAdaDirDivend);
                                progressBar1.stop();
                            }
                        } catch (Exception ee) {
                            // If building or attaching the adapter throws, only the loader is
                            // hidden; the list stays empty and the label stays hidden.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    progressBar1.setVisibility(View.INVISIBLE);
                                }
                            }, 100);
                        }
                    }
                }
            };
            // Started only after handler is assigned, since jsonParsing sends to it from this
            // thread.
            thread.start();

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {

                    try {
                        // The query is lowercased with the device's default locale before being
                        // handed to the adapter's filter.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // custAdaDirDivend is null until message 1 has been handled, so typing
                        // before then throws and the catch below ignores the change.
                        custAdaDirDivend
                                .filter(text);
                    } catch (Exception e) {
                        String excp = e.getMessage();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });
        } catch (Exception e) {
            String excp = e.getMessage();
        }

        return view;
    }

    /**
     * Expects a JSON object whose "GT" member is an array; malformed text or a missing "GT" key
     * throws and ends in showNoData. Each array element becomes one PoDirectDivGetSet, with absent
     * values replaced by defaults.
     */
    private void jsonParsing(String response) {
        try {
            JSONArray arr = null;
            JSONObject jsonRootObject = new JSONObject(
                    response);

            arr = jsonRootObject.getJSONArray("GT");
            // A fresh list replaces any earlier one before the loop fills it.
            ScripArr= new ArrayList<PoDirectDivGetSet>();

            if (arr.length() != 0) {
                for (int count = 0; count < arr.length(); count++) {
                    PoDirectDivGetSet objcustado = new PoDirectDivGetSet();
                    JSONObject jsonObject = arr.getJSONObject(count);

                    // A key counts as absent when it is missing, empty or the text "null", which
                    // org.json's getString returns for a JSON null. An absent code or name becomes
                    // "NA", and the other absent fields become "".
                    if (jsonObject.has(NODE_SCRIPCODE)&& !jsonObject.getString(NODE_SCRIPCODE).equals("") && !jsonObject.getString(NODE_SCRIPCODE).equals("null")) {
                        objcustado.set_ScripCode(jsonObject.getString(NODE_SCRIPCODE).trim());
                    } else {objcustado.set_ScripCode("NA");}
                    if (jsonObject.has(NODE_SCRIPNAME)&& !jsonObject.getString(NODE_SCRIPNAME).equals("") && !jsonObject.getString(NODE_SCRIPNAME).equals("null") && !jsonObject.getString(NODE_SCRIPNAME).equals(null)) {
                        objcustado.set_ScripName(jsonObject.getString(NODE_SCRIPNAME).trim());
                    } else {objcustado.set_ScripName("NA");}
                    if (jsonObject.has(NODE_QUANTITY)&& !jsonObject.getString(NODE_QUANTITY).equals("") && !jsonObject.getString(NODE_QUANTITY).equals("null") && !jsonObject.getString(NODE_QUANTITY).equals(null)) {
                        // Numeric text is parsed and reformatted, e.g. "100" becomes "100.00";
                        // non-numeric text throws NumberFormatException, so no message 1 is sent
                        // and the whole parse falls to showNoData.
                        double Qty = Double.parseDouble(jsonObject.getString(NODE_QUANTITY));
                        String strValueQty = df.format(Qty);
                        objcustado.set_Quantity(strValueQty);
                    } else {objcustado.set_Quantity("");}
                    if (jsonObject.has(NODE_RATE)&& !jsonObject.getString(NODE_RATE).equals("") && !jsonObject.getString(NODE_RATE).equals("null") && !jsonObject.getString(NODE_RATE).equals(null)) {
                        double Rate = Double.parseDouble(jsonObject.getString(NODE_RATE));
                        String strValueRate = df.format(Rate);
                        objcustado.set_Rate(strValueRate);
                    } else {objcustado.set_Rate("");}

                    if(jsonObject.has(NODE_AMT)&& !jsonObject.getString(NODE_AMT).equals("") && !jsonObject.getString(NODE_AMT).equals("null") && !jsonObject.getString(NODE_AMT).equals(null)) {
                        double amt = Double.parseDouble(jsonObject.getString(NODE_AMT));
                        String strvalueAmt = df.format(amt);
                        objcustado.set_Amt(strvalueAmt);
                    } else {objcustado.set_Amt("");}
                    if (jsonObject.has(NODE_DATE)&& !jsonObject.getString(NODE_DATE).equals("") && !jsonObject.getString(NODE_DATE).equals("null") && !jsonObject.getString(NODE_DATE).equals(null)) {
                        // The date is stored as sent, only trimmed; no date parsing happens here.
                        objcustado.set_Date(jsonObject.getString(NODE_DATE).trim());
                    } else {objcustado.set_Date("");}
                    if (jsonObject.has(NODE_DPID)&& !jsonObject.getString(NODE_DPID).equals("") && !jsonObject.getString(NODE_DPID).equals("null") && !jsonObject.getString(NODE_DPID).equals(null)) {
                        // DP values are stored untrimmed, unlike the code, name and date.
                        objcustado.set_DpID(jsonObject.getString(NODE_DPID));
                    } else {objcustado.set_DpID("");}
                    if (jsonObject.has(NODE_DPCODE)&& !jsonObject.getString(NODE_DPCODE).equals("") && !jsonObject.getString(NODE_DPCODE).equals("null") && !jsonObject.getString(NODE_DPCODE).equals(null)) {
                        objcustado.set_DPName(jsonObject.getString(NODE_DPCODE));
                    } else {objcustado.set_DPName("");}

                    ScripArr.add(objcustado);
                }
                // Sent only after every element has been added, so the main thread receives the
                // complete list.
                handler.sendEmptyMessage(1);
            } else {
                // An empty "GT" array shows the label after one second and never builds an
                // adapter.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            String exp = e.getMessage();
            showNoData();
        }
    }

    /**
     * No-data path for the exception handlers. It posts without delay to the main looper, so it
     * can be called from the worker thread, and it leaves the label visible and the loader hidden.
     */
    private void showNoData() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                tv.setSelected(true);
                tv.setVisibility(View.VISIBLE);
                progressBar1.setVisibility(View.INVISIBLE);
            }
        });
    }
}
