/*
 * Lists portfolio rows parsed from the JSON held in Constants.ConPortfolio, with a search box that
 * filters them. onCreateView binds the views, starts the loader and starts a worker thread.
 * jsonParsing reads the "GT" array into PortGetSet rows in PortArr and sends message 1 to handler,
 * which on the main thread wraps PortArr in a CustAdaPortPer adapter and stops the loader. An
 * empty source string leaves the label hidden, an empty array shows it after one second, and a
 * parse failure only stops the loader.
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
import com.tormetro.CustomAdapter.CustAdaPortPer;
import com.tormetro.CustomAdapter.PortGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortfolioFragment extends Fragment {

    /**
     * Filled on the worker thread and read by the handler only when message 1 arrives, which is
     * sent after the last row is added.
     */
    List<PortGetSet> PortArr;
    View view;

    /**
     * JSON keys for a row's description and its two amounts; the amounts are stored through
     * set_AmtDrCr and set_TotalDrCr.
     */
    static final String NODE_DESCRIPTION = "CROWDESC";
    static final String NODE_AMTDRCR = "NFIRAMOUNT";
    static final String NODE_FINALDRCR = "NSECAMOUNT";

    TextView tv;
    ListView listView1;
    CustAdaPortPer custadaPortfoliAdap;
    EditText editsearch;
    Handler h;
    public Handler handler = null;
    RotateLoading progressBar1;
    /**
     * Two-decimal formatting without grouping, e.g. -250 becomes "-250.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public PortfolioFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_portfolio, container, false);
        editsearch = (EditText) view.findViewById(R.id.search);
        listView1 = (ListView) view.findViewById(R.id.lstRakStockMrgn);
        progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
        tv = (TextView) view.findViewById(R.id.lblmarquee);
        tv.setVisibility(View.GONE);
        tv.setSelected(true);
        progressBar1.start();
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

                try {
                    String text = editsearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    // custadaPortfoliAdap is null until message 1 has been handled, so filtering
                    // before then throws and is caught.
                    custadaPortfoliAdap.filter(text);
                } catch (Exception e) {
                    String excp = e.getMessage();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                s.toString().equals("");
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }
        });
        Thread thread2 = new Thread() {

            @Override
            public void run() {

                try {
                    // The whole string is parsed as JSON with no "~" splitting; a null value
                    // throws on equals and goes to the catch below.
                    String databunch = Constants.ConPortfolio;
                    if (databunch.equals("")) {
                        // For empty data the label ends INVISIBLE, so no message appears, and the
                        // loader is stopped after half a second.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                tv.setVisibility(View.GONE);
                                tv.setVisibility(View.INVISIBLE);
                                progressBar1.stop();
                            }
                        }, 500);
                    } else {
                        jsonParsing(databunch);
                    }
                } catch (Exception e) {
                    String excp = e.getMessage();
                    progressBar1.stop();
                }

            }
        };
        // Created on the main thread in onCreateView and before thread2 starts, so jsonParsing has
        // a target to send to and handleMessage can touch views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    try {
                        {
                            // The adapter is built fresh on each message 1, and from then on the
                            // search box filters this new adapter.
                            custadaPortfoliAdap = new CustAdaPortPer(getActivity(), PortArr);
                            listView1.setAdapter(custadaPortfoliAdap);
                            progressBar1.stop();
                        }
                    } catch (Exception ee) {
                        // If building or attaching the adapter throws, the loader is stopped and
                        // the list stays empty.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                progressBar1.stop();
                            }
                        }, 100);
                    }
                }
            }

        };
        thread2.start();
        return view;
    }

    private void jsonParsing(String response) {
        try {
            JSONArray arr = null;
            JSONObject jsonRootObject = new JSONObject(
                    response);

            arr = jsonRootObject.getJSONArray("GT");

            // Replaced before the loop; if a row fails midway, the partial list is never shown,
            // because message 1 is not sent.
            PortArr = new ArrayList<PortGetSet>();

            if (arr.length() != 0) {
                for (int count = 0; count < arr.length(); count++) {
                    PortGetSet objcustado = new PortGetSet();
                    JSONObject jsonObject = arr.getJSONObject(count);

                    // A missing, empty or "null" description becomes "", and missing amounts
                    // become "0.00", the same two-decimal form that formatted amounts take.
                    if (jsonObject.has(NODE_DESCRIPTION)&& !jsonObject.getString(NODE_DESCRIPTION).equals("") && !jsonObject.getString(NODE_DESCRIPTION).equals("null")) {
                        objcustado.set_Description(jsonObject.getString(NODE_DESCRIPTION));
                    } else {objcustado.set_Description("");}
                    if (jsonObject.has(NODE_AMTDRCR)&& !jsonObject.getString(NODE_AMTDRCR).equals("") && !jsonObject.getString(NODE_AMTDRCR).equals("null") && !jsonObject.getString(NODE_AMTDRCR).equals(null)) {
                        // E.g. "1500.5" is parsed and stored as "1500.50"; non-numeric text
                        // throws, and the whole parse goes to the catch.
                        double amtdrcr = Double.parseDouble(jsonObject.getString(NODE_AMTDRCR));
                        String strValueAmtDrCr = df.format(amtdrcr);
                        objcustado.set_AmtDrCr(strValueAmtDrCr);
                    } else {objcustado.set_AmtDrCr("0.00");}
                    if (jsonObject.has(NODE_FINALDRCR)&& !jsonObject.getString(NODE_FINALDRCR).equals("") && !jsonObject.getString(NODE_FINALDRCR).equals("null") && !jsonObject.getString(NODE_FINALDRCR).equals(null)) {
                        double finaldrcr = Double.parseDouble(jsonObject.getString(NODE_FINALDRCR));
                        String strValueFinalDrCr = df.format(finaldrcr);
                        objcustado.set_TotalDrCr(strValueFinalDrCr);
                    } else {objcustado.set_TotalDrCr("0.00");}

                    PortArr.add(objcustado);
                }
                handler.sendEmptyMessage(1);
            } else {
                // An empty array shows the label after one second, unlike the empty-string case,
                // which keeps it hidden.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            String exp = e.getMessage();
            // On a parse failure only the loader is stopped; the label stays hidden, so the screen
            // shows neither rows nor a message.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    progressBar1.stop();
                }
            });
        }
    }
}
