/*
 * Builds a list of per-scrip rows from a JSON payload kept in Constants.ConRak and shows them with
 * a grand total of net values. onCreateView binds the views, starts a spinner and creates a
 * main-thread handler. It then starts a worker thread that splits the payload, parses the "GT"
 * array into Today objects, sorts them by ISIN code and sends message 1. The handler sums the net
 * values, shows the total row and attaches a CustAdaRakTdy adapter over TodayList. Tapping a row
 * opens a dialog listing that row's stored fields, so TodayList must keep the order the adapter
 * shows.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaRakTdy;
import com.tormetro.CustomAdapter.Today;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered in onCreateView as the list's own row click listener.
 */
public class TodaysRepFragment extends Fragment implements AdapterView.OnItemClickListener {

    RotateLoading pbs;
    ListView listView1;
    /**
     * Replaced by the worker thread on each parse, then read on the main thread by the handler and
     * by onItemClick; the handler reads it only after message 1, which is sent once the list is
     * filled and sorted.
     */
    List<Today> TodayList;
    LinearLayout totalLayout;
    CustAdaRakTdy listViewAdapter;
    /**
     * Keys read from each object of the "GT" array; the three code keys are required, since
     * getString throws when one is missing and that ends the whole load.
     */
    final String NODE_SRIPCODE = "CISINCODE";
    final String NODE_BSECODE = "CBSECODE";
    final String NODE_NSECODE = "CNSECODE";
    /**
     * The two net keys use a stricter check than the others, so a zero value becomes the literal
     * "0.00".
     */
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_NETVAL = "NNETVALUE";

    final String CSCRIPSERIES = "CSCRIPSERIES";
    final String NLOGQTY = "NLOGQTY";
    final String NBUYQTY = "NBUYQTY";
    final String NBUYVALUE = "NBUYVALUE";
    final String NBUYAVG = "NBUYAVG";
    final String NSELLQTY = "NSELLQTY";
    final String NSELLVALUE = "NSELLVALUE";
    final String NSELLAVG = "NSELLAVG";
    final String NAVERAGE = "NAVERAGE";
    /**
     * Holds the key "NCLOSINGRATE"; its value is stored with set_closingRate and shown in the
     * dialog's txtOpenCredit field.
     */
    final String NMARKETBEFOREVALUE = "NCLOSINGRATE";
    final String CMODTIME = "CMODTIME";
    final String NVARPERCENT = "NVARPERCENT";
    final String NVARMARGIN = "NVARMARGIN";
    final String NMARKETVALUE = "NMARKETVALUE";
    final String NTODAYQTY = "NTODAYQTY";
    final String NTODAYMTM = "NTODAYMTM";
    final String NLOGICALMTM = "NLOGICALMTM";
    /**
     * Holds the key "NMARKETBEFOREVALUE"; its value is stored with set_marketbeforeValue and shown
     * in the dialog's txtMktRate field.
     */
    final String NCLOSINGRATE = "NMARKETBEFOREVALUE";


    /**
     * Third "~"-separated field of Constants.ConRak, set on the worker thread and handed to
     * jsonParsing.
     */
    private String res = "";
    TextView tv, txtTotal;
    /**
     * Two fixed decimals with US symbols, so the output always uses '.' and the handler can read
     * net values back with Double.parseDouble whatever the device locale. For example, 1234.5
     * gives "1234.50" and -3 gives "-3.00", with no grouping separator.
     */
    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public TodaysRepFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_todays_rep, container, false);
        // Inflate the layout for this fragment

        try {
            listView1 = (ListView) view.findViewById(R.id.lstRakTodayLst);
            txtTotal = (TextView) view.findViewById(R.id.txtgrm);
            pbs = (RotateLoading) view.findViewById(R.id.basic);
            totalLayout = (LinearLayout) view.findViewById(R.id.totalview);

            listView1.setOnItemClickListener(this);
            // The total row stays hidden until the handler has data, so an empty or failed load
            // never shows it.
            totalLayout.setVisibility(View.GONE);
            pbs.start();
            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // Reads and parses the payload off the main thread; every view change is posted to the
            // main looper or sent through handler, so the thread starts once handler is set.
            final Thread load = new Thread(new Runnable() {
                public void run() {
                    // Built on the main looper so this thread can change views; the marquee label
                    // is hidden half a second after loading starts.
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv.setVisibility(View.GONE);
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }, 500);

                    // Limit -1 keeps trailing empty fields. For "a~b~{\"GT\":[]}", arrTemp[2] is
                    // the JSON text; with fewer than three fields res stays "" and the error path
                    // runs.
                    String[] arrTemp = Constants.ConRak.split("\\~", -1);
                    res = arrTemp.length > 2 ? arrTemp[2].toString() : "";
                    // An empty payload shows a toast after one second, only while the fragment is
                    // attached, and hides the spinner instead of stopping it; TodayList and the
                    // total row are left untouched.
                    if (res.equals("")) {
                        Handler uiHandler1 = new Handler(Looper.getMainLooper());
                        uiHandler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                                pbs.setVisibility(View.INVISIBLE);
                            }
                        }, 1000);
                    } else {
                        jsonParsing(res);
                    }
                }

                // Runs on the worker thread and changes no view directly. Success is reported
                // through handler message 1; an empty array or any exception is reported through a
                // runnable posted to the main looper.
                private void jsonParsing(String res) {
                    try {

                        // The text is parsed as received; JSON null values read back as "null"
                        // through getString.
                        JSONObject jsonObject = new JSONObject(res);
                        // now use the JSONArray to get the array
                        JSONArray jsonArray = jsonObject.getJSONArray("GT");
                        TodayList = new ArrayList<>();
                        // An empty "GT" array never reaches the handler. After one second the
                        // spinner stops and the marquee label is shown again, selected so its text
                        // can scroll.
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject o = jsonArray.getJSONObject(i);
                                Today today = new Today();
                                // Codes are stored as received, without trimming; a JSON null is
                                // stored as "null" and sorts like any other text.
                                today.setisinCode(o.getString(NODE_SRIPCODE));
                                today.setBseCd(o.getString(NODE_BSECODE));
                                today.setNseCd(o.getString(NODE_NSECODE));
                                // A missing, null, empty or zero value becomes "0.00". Routing zero here
                                // also turns -0.0 into "0.00" rather than "-0.00". A non-numeric
                                // value throws and ends the load.
                                if (o.has(NODE_NETQTY) && !o.isNull(NODE_NETQTY) && !o.getString(NODE_NETQTY).equals("") && Double.parseDouble(o.getString(NODE_NETQTY)) != 0)
                                    today.setNtQty(df.format(Double.parseDouble(o.getString(NODE_NETQTY))));
                                else
                                    today.setNtQty("0.00");
                                if (o.has(NODE_NETVAL) && !o.isNull(NODE_NETVAL) && !o.getString(NODE_NETVAL).equals("") && Double.parseDouble(o.getString(NODE_NETVAL)) != 0)
                                    today.setNtVal(df.format(Double.parseDouble(o.getString(NODE_NETVAL))));
                                else
                                    today.setNtVal("0.00");

                                // The series is stored trimmed; when it is blank, the text "null"
                                // or absent, "" is stored.
                                if (o.has(CSCRIPSERIES) && !o.getString(CSCRIPSERIES).trim().equals("") && !o.getString(CSCRIPSERIES).equals("null")) {
                                    today.set_scripSeries(o.getString(CSCRIPSERIES).trim());
                                } else {
                                    today.set_scripSeries("");
                                }
                                // From here on, a numeric field is used when its key is present,
                                // its trimmed text is non-empty and it is not exactly "null".
                                // Double.parseDouble ignores surrounding spaces, so " 12 " gives
                                // "12.00". Zero is formatted like any other number here.
                                if (o.has(NLOGQTY) && !o.getString(NLOGQTY).trim().equals("") && !o.getString(NLOGQTY).equals("null")) {
                                    today.set_logQty(df.format(Double.parseDouble(o.getString(NLOGQTY))));
                                } else {
                                    today.set_logQty("0.00");
                                }
                                if (o.has(NBUYQTY) && !o.getString(NBUYQTY).trim().equals("") && !o.getString(NBUYQTY).equals("null")) {
                                    today.set_buyQty(df.format(Double.parseDouble(o.getString(NBUYQTY))));
                                } else {
                                    today.set_buyQty("0.00");
                                }
                                if (o.has(NBUYVALUE) && !o.getString(NBUYVALUE).trim().equals("") && !o.getString(NBUYVALUE).equals("null")) {
                                    today.set_buyValue(df.format(Double.parseDouble(o.getString(NBUYVALUE))));
                                } else {
                                    today.set_buyValue("0.00");
                                }
                                if (o.has(NBUYAVG) && !o.getString(NBUYAVG).trim().equals("") && !o.getString(NBUYAVG).equals("null")) {
                                    today.set_buyAvg(df.format(Double.parseDouble(o.getString(NBUYAVG))));
                                } else {
                                    today.set_buyAvg("0.00");
                                }
                                if (o.has(NSELLQTY) && !o.getString(NSELLQTY).trim().equals("") && !o.getString(NSELLQTY).equals("null")) {
                                    today.set_sellQty(df.format(Double.parseDouble(o.getString(NSELLQTY))));
                                } else {
                                    today.set_sellQty("0.00");
                                }
                                if (o.has(NSELLVALUE) && !o.getString(NSELLVALUE).trim().equals("") && !o.getString(NSELLVALUE).equals("null")) {
                                    today.set_sellValue(df.format(Double.parseDouble(o.getString(NSELLVALUE))));
                                } else {
                                    today.set_sellValue("0.00");
                                }
                                if (o.has(NSELLAVG) && !o.getString(NSELLAVG).trim().equals("") && !o.getString(NSELLAVG).equals("null")) {
                                    today.set_sellAvg(df.format(Double.parseDouble(o.getString(NSELLAVG))));
                                } else {
                                    today.set_sellAvg("0.00");
                                }
                                if (o.has(NAVERAGE) && !o.getString(NAVERAGE).trim().equals("") && !o.getString(NAVERAGE).equals("null")) {
                                    today.set_Avg(df.format(Double.parseDouble(o.getString(NAVERAGE))));
                                } else {
                                    today.set_Avg("0.00");
                                }
                                if (o.has(NCLOSINGRATE) && !o.getString(NCLOSINGRATE).trim().equals("") && !o.getString(NCLOSINGRATE).equals("null")) {
                                    today.set_marketbeforeValue(df.format(Double.parseDouble(o.getString(NCLOSINGRATE))));
                                } else {
                                    today.set_marketbeforeValue("0.00");
                                }
                                // The modification time is kept as its untrimmed text and is not
                                // formatted.
                                if (o.has(CMODTIME) && !o.getString(CMODTIME).trim().equals("") && !o.getString(CMODTIME).equals("null")) {
                                    today.set_modTime((o.getString(CMODTIME)));
                                } else {
                                    today.set_modTime("");
                                }
                                if (o.has(NVARPERCENT) && !o.getString(NVARPERCENT).trim().equals("") && !o.getString(NVARPERCENT).equals("null")) {
                                    today.set_varPercent(df.format(Double.parseDouble(o.getString(NVARPERCENT))));
                                } else {
                                    today.set_varPercent("0.00");
                                }
                                if (o.has(NVARMARGIN) && !o.getString(NVARMARGIN).trim().equals("") && !o.getString(NVARMARGIN).equals("null")) {
                                    today.set_varMargin(df.format(Double.parseDouble(o.getString(NVARMARGIN))));
                                } else {
                                    today.set_varMargin("0.00");
                                }
                                if (o.has(NMARKETVALUE) && !o.getString(NMARKETVALUE).trim().equals("") && !o.getString(NMARKETVALUE).equals("null")) {
                                    today.set_marketValue(df.format(Double.parseDouble(o.getString(NMARKETVALUE))));
                                } else {
                                    today.set_marketValue("0.00");
                                }
                                if (o.has(NTODAYQTY) && !o.getString(NTODAYQTY).trim().equals("") && !o.getString(NTODAYQTY).equals("null")) {
                                    today.set_todayQty(df.format(Double.parseDouble(o.getString(NTODAYQTY))));
                                } else {
                                    today.set_todayQty("0.00");
                                }
                                if (o.has(NTODAYMTM) && !o.getString(NTODAYMTM).trim().equals("") && !o.getString(NTODAYMTM).equals("null")) {
                                    today.set_todayMTM(df.format(Double.parseDouble(o.getString(NTODAYMTM))));
                                } else {
                                    today.set_todayMTM("0.00");
                                }
                                if (o.has(NLOGICALMTM) && !o.getString(NLOGICALMTM).trim().equals("") && !o.getString(NLOGICALMTM).equals("null")) {
                                    today.set_logicalMTM(df.format(Double.parseDouble(o.getString(NLOGICALMTM))));
                                } else {
                                    today.set_logicalMTM("0.00");
                                }
                                if (o.has(NMARKETBEFOREVALUE) && !o.getString(NMARKETBEFOREVALUE).trim().equals("") && !o.getString(NMARKETBEFOREVALUE).equals("null")) {
                                    today.set_closingRate(df.format(Double.parseDouble(o.getString(NMARKETBEFOREVALUE))));
                                } else {
                                    today.set_closingRate("0.00");
                                }
                                TodayList.add(today);
                            }

                            if (TodayList.size() > 0) {

                                // Ascending String.compareTo on ISIN codes is case-sensitive and
                                // compares character by character, so "IN9" sorts after "IN10".
                                // The sort runs before the handler sees the list, so adapter row
                                // positions match the TodayList indexes used in onItemClick.
                                Collections.sort(TodayList, new Comparator<Today>() {
                                    @Override
                                    public int compare(Today today, Today t1) {
                                        return today.getisinCode().compareTo(t1.getisinCode());

                                    }
                                });
                            }

                            // Message 1 is the only message handleMessage acts on.
                            handler.sendEmptyMessage(1);
                        } else {
                            Handler uiHandler = new Handler(Looper.getMainLooper());
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pbs.stop();
                                    tv.setSelected(true);
                                    tv.setVisibility(View.VISIBLE);
                                }
                            }, 1000);
                        }
                    } catch (Exception ee) {
                        // Any parse error ends the load: bad JSON, a missing "GT" or code key, or
                        // a non-numeric value. The spinner stops after 100 ms, and the list and
                        // total are left unchanged, so the partly filled TodayList is never shown.
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pbs.stop();
                            }
                        }, 100);
                    }
                }
            });

            // A no-argument Handler binds to the looper of the thread that creates it;
            // onCreateView runs on the main thread, so handleMessage runs there. It is assigned
            // before load.start(), so the worker never sees it null.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // Example: net values "100.50" and "-20.25" sum to 80.25, shown as ":
                            // 80.25". If any value fails to parse, the catch leaves the total text
                            // unchanged, but the list is still shown below.
                            Double grandTotal = (double) 0;
                            for (int i = 0; i < TodayList.size(); i++) {
                                grandTotal += Double.parseDouble(TodayList.get(i).getNtVal());
                            }

                            txtTotal.setText(": " + df.format(grandTotal));


                        } catch (Exception ee) {
                            ee.getMessage();
                        }

                        totalLayout.setVisibility(View.VISIBLE);
                        // The adapter gets the same list object, so row positions and TodayList
                        // indexes stay in step.
                        listViewAdapter = new CustAdaRakTdy(getActivity(), TodayList);
                        listView1.setAdapter(listViewAdapter);
                        pbs.stop();
                    }
                }
            };
            load.start();
        } catch (Exception ex) {
            ex.getMessage();
            pbs.stop();
        }
        return view;
    }

    /**
     * Assigned in onCreateView and used from the worker thread to send message 1 to the main
     * thread.
     */
    public Handler handler = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // The position indexes TodayList directly, which holds the same sorted list the
            // adapter shows.
            Today today = TodayList.get(position);
            // The tapped position is passed to the adapter before the dialog opens.
            listViewAdapter.setSelectedIndex(position);
            // A new dialog is built on each tap, and the back key can dismiss it.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_layout_rak_today_detail);

            TextView lblIsinCode = (TextView) dialog.findViewById(R.id.lblIsinCode);
            TextView lblBseCode = (TextView) dialog.findViewById(R.id.lblBseCode);
            TextView lblNseCode = (TextView) dialog.findViewById(R.id.lblNseCode);
            TextView lblNetQty = (TextView) dialog.findViewById(R.id.lblNetQty);
            TextView lblNetValue = (TextView) dialog.findViewById(R.id.lblNetValue);
            TextView txtScripSeries = (TextView) dialog.findViewById(R.id.txtScripSeries);
            TextView txtLogQty = (TextView) dialog.findViewById(R.id.txtLogQty);
            TextView txtBuyQty = (TextView) dialog.findViewById(R.id.txtBuyQty);
            TextView txtBuyAvg = (TextView) dialog.findViewById(R.id.txtBuyAvg);
            TextView txtBuyValue = (TextView) dialog.findViewById(R.id.txtBuyValue);
            TextView txtSellQty = (TextView) dialog.findViewById(R.id.txtSellQty);
            TextView txtAvgRate = (TextView) dialog.findViewById(R.id.txtAvgRate);
            TextView txtMktRate = (TextView) dialog.findViewById(R.id.txtMktRate);
            TextView txtModTime = (TextView) dialog.findViewById(R.id.txtModTime);
            TextView txtVarPercent = (TextView) dialog.findViewById(R.id.txtVarPercent);
            TextView txtVarMargin = (TextView) dialog.findViewById(R.id.txtVarMargin);
            TextView txtMktValue = (TextView) dialog.findViewById(R.id.txtMktValue);
            TextView txtTodayQty = (TextView) dialog.findViewById(R.id.txtTodayQty);
            TextView txtTodayMTM = (TextView) dialog.findViewById(R.id.txtTodayMTM);
            TextView txtLogMTM = (TextView) dialog.findViewById(R.id.txtLogMTM);
            TextView txtOpenCredit = (TextView) dialog.findViewById(R.id.txtOpenCredit);


            // Code and net fields are shown bare; every other field is prefixed with " : ".
            lblIsinCode.setText(today.getisinCode());
            lblBseCode.setText(today.getBseCd());
            lblNseCode.setText(today.getNseCd());
            lblNetQty.setText(today.getNtQty());
            lblNetValue.setText(today.getNtVal());
            txtScripSeries.setText(" : " + today.get_scripSeries());
            txtLogQty.setText(" : " + today.get_logQty());
            txtBuyQty.setText(" : " + today.get_buyQty());
            txtBuyAvg.setText(" : " + today.get_buyAvg());
            txtBuyValue.setText(" : " + today.get_buyValue());
            txtSellQty.setText(" : " + today.get_sellQty());
            txtAvgRate.setText(" : " + today.get_Avg());
            // txtMktRate shows the value read from the key "NMARKETBEFOREVALUE", while
            // txtOpenCredit below shows the value read from "NCLOSINGRATE".
            txtMktRate.setText(" : " + today.get_marketbeforeValue());
            txtModTime.setText(" : " + today.get_modTime());
            txtVarPercent.setText(" : " + today.get_varPercent());
            txtVarMargin.setText(" : " + today.get_varMargin());
            txtMktValue.setText(" : " + today.get_marketValue());
            txtTodayQty.setText(" : " + today.get_todayQty());
            txtTodayMTM.setText(" : " + today.get_todayMTM());
            txtLogMTM.setText(" : " + today.get_logicalMTM());
            txtOpenCredit.setText(" : " + today.get_closingRate());

            dialog.show();
        } catch (Exception ex) {
            // On any failure, for example a view id missing from the popup layout, the error is
            // logged with an empty tag and no dialog is shown.
            Log.d("", ex.getMessage());
        }
    }
}
