/*
 * Shows a searchable list of limit requests taken from one section of a shared service response,
 * with a detail popup for the tapped row. onCreateView binds the views and starts a worker thread.
 * That thread splits Constants.ServiceResp2 on '~', takes one section and hands it to jsonParsing.
 * jsonParsing turns each element of the "GT" array into a LimitTab2GetSet, storing empty strings
 * for absent or null values. Every view update is posted to the main looper, where an adapter is
 * built over ArryList and the current search text is applied through its filter. onItemClick reads
 * the tapped row from ArryList, marks it selected in the adapter and fills a dialog with its
 * fields.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaLimTabTwo;
import com.tormetro.CustomAdapter.LimitTab2GetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own list click listener; onCreateView registers it on FinStatList, so taps
 * arrive in onItemClick below.
 */
public class LimitReqTabThree extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Keys read from each element of the "GT" array in jsonParsing; each maps to one setter on
     * LimitTab2GetSet. If an element lacks the key, or its value is blank or "null", that field is
     * stored as an empty string.
     */
    final String CLIENTCODE = "CLIENTCODE";
    final String CLIENTNAME = "CLIENTNAME";
    final String LIMITREQUESTED = "LIMITREQUESTED";
    final String APPROVEDLIMIT = "APPROVEDLIMIT";
    final String LIMITTYPE = "LIMITTYPE";
    final String PASSEDLIMIT = "PASSEDLIMIT";
    final String BRANCHCODE = "BRANCHCODE";
    final String LIMITNOTES = "LIMITNOTES";
    final String TOKENNUMBER = "TOKENNUMBER";
    final String REQUESTTIME = "REQUESTTIME";
    final String REQUESTEDBY = "REQUESTEDBY";
    final String PASSEDBY = "PASSEDBY";
    final String APPROVEDBY = "APPROVEDBY";
    final String CVIPGRADE = "CVIPGRADE";
    final String CAGEINGT2T5 = "CAGEINGT2T5";

    TextView tv;
    ImageView PdfSubit;
    LinearLayout ReportLayout;
    EditText editsearch;
    ListView FinStatList;
    /**
     * Rows behind both the list and the detail popup. jsonParsing assigns a fresh list on the
     * worker thread before filling it, and onItemClick indexes into it by the clicked position.
     */
    List<LimitTab2GetSet> ArryList = new ArrayList<LimitTab2GetSet>();
    /**
     * Null until the main-thread post in jsonParsing creates it. Both the search watcher and
     * onItemClick call methods on it, and their catch blocks absorb the failure while it is still
     * null.
     */
    CustAdaLimTabTwo custAdaLimTabTwo;
    View x;
    public Handler handler = null;
    /**
     * Formats amount fields with exactly two decimals and no grouping, e.g. 1500 gives "1500.00"
     * and 2500.5 gives "2500.50". It is built from a pattern alone, so it uses the default
     * locale's decimal separator.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat df2 = new DecimalFormat("#");
    RotateLoading progressBar1;
    Double dblGAmt = 0.0;
    String[] temp;
    String checkService = "";
    boolean pdfshare = false;

    String StrMethodName = "";
    String resp = "";
    public String checkbackpressed = "";

    public String MyPREFERENCES = "LoginPref";

    /**
     * Returns the inflated view at once, while the data arrives later from a background thread. A
     * failure while binding views or registering listeners is caught, and the view is still
     * returned, possibly with no data ever loaded.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_limit_req_tab_three, container, false);
        try{

            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            tv = (TextView) x.findViewById(R.id.lblmarquee);

            // Row taps go to this fragment's onItemClick, which opens the detail dialog.
            FinStatList.setOnItemClickListener(this);

            // The message view starts hidden and only becomes visible when there are no rows or
            // loading fails. setSelected(true) is what lets a TextView with marquee ellipsizing
            // scroll.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);

            // Runs on a plain Thread, so it must not touch views directly; every UI change below
            // goes through a Handler bound to the main looper.
            Runnable viewPendingRun = new Runnable() {
                public void run() {
                    try {
                        // Field 18 of the '~'-separated service response holds this tab's JSON
                        String temp[] = Constants.ServiceResp2.split("\\~",-1);

                        // The -1 limit keeps trailing empty fields, so an empty last section still
                        // leaves its index in the array. A response with fewer than 19 fields
                        // throws here, and the catch below stops the spinner and shows the message view.
                        String Data = temp[18];

                        // An empty section means no rows. After 500 ms the spinner stops and the
                        // message view ends up INVISIBLE, because the second call overrides GONE.
                        // No adapter is set on the list in this case.
                        if (Data.equals("")) {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.INVISIBLE);

                                    progressBar1.stop();
                                }
                            }, 500);

                        } else {

                            // jsonParsing does its own posting to the main thread, so nothing
                            // further is scheduled here.
                            jsonParsing(Data);

                        }

                    } catch (Exception e) {
                        // The exception text is read but never displayed; the user only sees the
                        // message view once the spinner stops.
                        String mess = e.getMessage();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    tv.setVisibility(View.VISIBLE);
                                } catch (Exception ex) {
                                    String mes = ex.getMessage();
                                }
                            }
                        });
                    }
                }
            };
            // Started once per view creation. It reads the shared response as it is at that moment
            // and does not wait for it to change.
            Thread thread1 = new Thread(viewPendingRun);
            thread1.start();

            // custAdaLimTabTwo stays null until the delayed post in jsonParsing builds it. Typing
            // before then throws inside afterTextChanged and the catch discards it; the text typed
            // so far is applied when the adapter is built.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                // Lowercases the query with the default locale before handing it to the adapter's
                // filter, so typing "ABC" filters with "abc".
                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaLimTabTwo.filter(text);
                    } catch (Exception e) {
                        String mes = e.getMessage();
                    }
                }
            });

        } catch (Exception e){
            e.getMessage();
        }
        return x;
    }

    /**
     * Expects a JSON object holding an array "GT" and turns each element into one LimitTab2GetSet.
     * Any exception, including a missing "GT" key or an amount that is not a number, drops the
     * whole batch, stops the spinner and shows the message view. Called from the worker thread.
     */
    private void jsonParsing(String json) {
        JSONObject jsonObject = null;
        try {

            // The section must be a JSON object at the top level. A bare array or other text
            // throws here and lands in the outer catch.
            jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("GT");

            // An empty "GT" array is treated as no data. ArryList is left as it was and the
            // message view is shown after 50 ms.
            if (jsonArray.length() != 0) {
                // The list is replaced rather than cleared, so each successful parse starts from
                // an empty list.
                ArryList = new ArrayList<LimitTab2GetSet>();

                // Rows keep the array order, with no sorting or de-duplication; two elements with
                // the same client code give two rows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    LimitTab2GetSet getSet = new LimitTab2GetSet();
                    // jsonObject is reused for the current element, since the outer object is not
                    // needed once the array has been taken from it.
                    jsonObject = jsonArray.getJSONObject(i);

                    // Each text field follows the same rule. A missing key, a value that trims to
                    // empty, or the exact string "null" (what Android's getString returns for a
                    // JSON null) becomes "". Otherwise the trimmed value is stored. The null test
                    // uses the untrimmed text, so " null " is stored as "null".
                    if (jsonObject.has(CLIENTCODE)) {

                        if (jsonObject.getString(CLIENTCODE).trim().equals("") || jsonObject.getString(CLIENTCODE).equals("null")) {
                            getSet.set_clientCode("");
                        } else {
                            String dcode = jsonObject.getString(CLIENTCODE).trim();
                            getSet.set_clientCode(dcode);
                        }

                    } else {
                        getSet.set_clientCode("");
                    }

                    if (jsonObject.has(CLIENTNAME)) {

                        if (jsonObject.getString(CLIENTNAME).trim().equals("") || jsonObject.getString(CLIENTNAME).equals("null")) {
                            getSet.set_clientName("");
                        } else {
                            String clitname = jsonObject.getString(CLIENTNAME).trim();
                            getSet.set_clientName(clitname);
                        }

                    } else {
                        getSet.set_clientName("");
                    }

                    if (jsonObject.has(LIMITTYPE)) {

                        if (jsonObject.getString(LIMITTYPE).trim().equals("") || jsonObject.getString(LIMITTYPE).equals("null")) {
                            getSet.set_limitType("");
                        } else {
                            String limtyp = jsonObject.getString(LIMITTYPE).trim();
                            getSet.set_limitType(limtyp);
                        }

                    } else {
                        getSet.set_limitType("");
                    }

                    // Amounts are parsed as doubles and reformatted with df, e.g. "1500" becomes
                    // "1500.00" and "99.999" becomes "100.00". A value that is not a number, like
                    // "12,5", throws NumberFormatException and the outer catch drops every row.
                    if (jsonObject.has(LIMITREQUESTED)) {

                        if (jsonObject.getString(LIMITREQUESTED).trim().equals("") || jsonObject.getString(LIMITREQUESTED).equals("null")) {
                            getSet.set_limitReq("");
                        } else {
                            Double dobj = Double.parseDouble(jsonObject.getString(LIMITREQUESTED).trim());
                            String reqlmt = df.format(dobj);
                            getSet.set_limitReq(reqlmt);
                        }

                    } else {
                        getSet.set_limitReq("");
                    }

                    // Same parse-and-format rule as the requested limit, so a non-numeric passed
                    // limit also discards the whole batch.
                    if (jsonObject.has(PASSEDLIMIT)) {

                        if (jsonObject.getString(PASSEDLIMIT).trim().equals("") || jsonObject.getString(PASSEDLIMIT).equals("null")) {
                            getSet.set_passedLimit("");
                        } else {
                            Double dobj = Double.parseDouble(jsonObject.getString(PASSEDLIMIT).trim());
                            String passlmt = df.format(dobj);
                            getSet.set_passedLimit(passlmt);
                        }

                    } else {
                        getSet.set_passedLimit("");
                    }

                    // Approved limit follows the same numeric rule; a blank or null value is
                    // stored as "" without parsing.
                    if (jsonObject.has(APPROVEDLIMIT)) {

                        if (jsonObject.getString(APPROVEDLIMIT).trim().equals("") || jsonObject.getString(APPROVEDLIMIT).equals("null")) {

                            getSet.set_approvLimit("");
                        } else {
                            Double dobj = Double.parseDouble(jsonObject.getString(APPROVEDLIMIT).trim());
                            String appvlmt = df.format(dobj);
                            getSet.set_approvLimit(appvlmt);
                        }

                    } else {
                        getSet.set_approvLimit("");
                    }

                    if (jsonObject.has(BRANCHCODE)) {

                        if (jsonObject.getString(BRANCHCODE).trim().equals("") || jsonObject.getString(BRANCHCODE).equals("null")) {

                            getSet.set_branchCode("");
                        } else {
                            String brnchcde = jsonObject.getString(BRANCHCODE).trim();
                            getSet.set_branchCode(brnchcde);
                        }

                    } else {
                        getSet.set_branchCode("");
                    }

                    if (jsonObject.has(LIMITNOTES)) {

                        if (jsonObject.getString(LIMITNOTES).trim().equals("") || jsonObject.getString(LIMITNOTES).equals("null")) {

                            getSet.set_limitNotes("");
                        } else {
                            String limnts = jsonObject.getString(LIMITNOTES).trim();
                            getSet.set_limitNotes(limnts);
                        }

                    } else {
                        getSet.set_limitNotes("");
                    }

                    if (jsonObject.has(TOKENNUMBER)) {

                        if (jsonObject.getString(TOKENNUMBER).trim().equals("") || jsonObject.getString(TOKENNUMBER).equals("null")) {

                            getSet.set_tokenNo("");
                        } else {
                            String tokno = jsonObject.getString(TOKENNUMBER).trim();
                            getSet.set_tokenNo(tokno);
                        }

                    } else {
                        getSet.set_tokenNo("");
                    }

                    if (jsonObject.has(REQUESTTIME)) {

                        if (jsonObject.getString(REQUESTTIME).trim().equals("") || jsonObject.getString(REQUESTTIME).equals("null")) {

                            getSet.set_reqTime("");
                        } else {
                            String reqtime = jsonObject.getString(REQUESTTIME).trim();
                            getSet.set_reqTime(reqtime);
                        }

                    } else {
                        getSet.set_reqTime("");
                    }

                    if (jsonObject.has(REQUESTEDBY)) {

                        if (jsonObject.getString(REQUESTEDBY).trim().equals("") || jsonObject.getString(REQUESTEDBY).equals("null")) {

                            getSet.set_reqBy("");
                        } else {
                            String reqby = jsonObject.getString(REQUESTEDBY).trim();
                            getSet.set_reqBy(reqby);
                        }

                    } else {
                        getSet.set_reqBy("");
                    }

                    if (jsonObject.has(PASSEDBY)) {

                        if (jsonObject.getString(PASSEDBY).trim().equals("") || jsonObject.getString(PASSEDBY).equals("null")) {

                            getSet.set_passedBy("");
                        } else {
                            String psby = jsonObject.getString(PASSEDBY).trim();
                            getSet.set_passedBy(psby);
                        }

                    } else {
                        getSet.set_passedBy("");
                    }

                    if (jsonObject.has(APPROVEDBY)) {

                        if (jsonObject.getString(APPROVEDBY).trim().equals("") || jsonObject.getString(APPROVEDBY).equals("null")) {

                            getSet.set_approveBy("");
                        } else {
                            String apby = jsonObject.getString(APPROVEDBY).trim();
                            getSet.set_approveBy(apby);
                        }

                    } else {
                        getSet.set_approveBy("");
                    }

                    if (jsonObject.has(CVIPGRADE)) {

                        if (jsonObject.getString(CVIPGRADE).trim().equals("") || jsonObject.getString(CVIPGRADE).equals("null")) {

                            getSet.set_vipGrade("");
                        } else {
                            String vpgr = jsonObject.getString(CVIPGRADE).trim();
                            getSet.set_vipGrade(vpgr);
                        }

                    } else {
                        getSet.set_vipGrade("");
                    }

                    // Ageing is stored as text without parsing, unlike the three amount fields.
                    if (jsonObject.has(CAGEINGT2T5)) {

                        if (jsonObject.getString(CAGEINGT2T5).trim().equals("") || jsonObject.getString(CAGEINGT2T5).equals("null")) {

                            getSet.set_aging("");
                        } else {
                            String aging = jsonObject.getString(CAGEINGT2T5).trim();
                            getSet.set_aging(aging);
                        }

                    } else {
                        getSet.set_aging("");
                    }

                    // A row is added only after all fifteen fields are set, so an exception
                    // partway through an element never leaves a half-filled row in the list.
                    ArryList.add(getSet);

                }

                // Adapter work runs on the main thread after 100 ms. A new adapter is created on
                // each load and replaces any previous one on the list.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar1.stop();

                            tv.setVisibility(View.GONE);

                            custAdaLimTabTwo = new CustAdaLimTabTwo(getActivity(), ArryList);
                            FinStatList.setAdapter(custAdaLimTabTwo);
                            // Reapplies whatever was typed while loading, because the watcher
                            // could not filter before an adapter existed. An empty query leaves
                            // the full list showing.
                            String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                            if (!text.equals("")) {
                                custAdaLimTabTwo.filter(text);
                            }

                        } catch (Exception e) {
                            String mes = e.getMessage();
                        }
                    }
                }, 100);

            } else {
                // For an empty array the spinner stops and the message view becomes visible,
                // unlike the empty-section case, which leaves it invisible.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar1.stop();
                            tv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            String mess = e.getMessage();
                        }
                    }
                }, 50);
            }

        } catch (Exception e) {
            // On a parse failure the spinner stops and the message view is shown. The list view
            // keeps whatever state it had.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        progressBar1.stop();
                        tv.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        String mess = e.getMessage();
                    }
                }
            }, 100);
        }
    }

    /**
     * Opens a detail popup for the tapped row. Any exception while building or filling it is
     * caught and discarded, so a failure simply shows nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A new dialog is built on each tap with no title bar; setCancelable(true) lets the
            // back key close it.
            final Dialog Dialog1 = new Dialog(getContext(), R.style.Theme_Dialog);
            Dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Dialog1.setCancelable(true);
            Dialog1.setContentView(R.layout.popup_detailview);

            TextView lbl1 = (TextView) Dialog1.findViewById(R.id.lbl1);
            TextView lbl2 = (TextView) Dialog1.findViewById(R.id.lbl2);
            TextView lbl3 = (TextView) Dialog1.findViewById(R.id.lbl3);
            TextView lbl4 = (TextView) Dialog1.findViewById(R.id.lbl4);

            TextView lblDet1 = (TextView) Dialog1.findViewById(R.id.lbldet1);
            TextView lblDet2 = (TextView) Dialog1.findViewById(R.id.lbldet2);

            TextView lblD1 = (TextView) Dialog1.findViewById(R.id.lblD1);
            TextView lblD2 = (TextView) Dialog1.findViewById(R.id.lblD2);
            TextView lblD3 = (TextView) Dialog1.findViewById(R.id.lblD3);
            TextView lblD4 = (TextView) Dialog1.findViewById(R.id.lblD4);
            TextView lblD5 = (TextView) Dialog1.findViewById(R.id.lblD5);
            TextView lblD6 = (TextView) Dialog1.findViewById(R.id.lblD6);
            TextView lblD7 = (TextView) Dialog1.findViewById(R.id.lblD7);
            TextView lblD8 = (TextView) Dialog1.findViewById(R.id.lblD8);
            TextView lblD9 = (TextView) Dialog1.findViewById(R.id.lblD9);
            TextView lblD10 = (TextView) Dialog1.findViewById(R.id.lblD10);
            TextView lblD11 = (TextView) Dialog1.findViewById(R.id.lblD11);

            TextView txtD1 = (TextView) Dialog1.findViewById(R.id.txtD1);
            TextView txtD2 = (TextView) Dialog1.findViewById(R.id.txtD2);
            TextView txtD3 = (TextView) Dialog1.findViewById(R.id.txtD3);
            TextView txtD4 = (TextView) Dialog1.findViewById(R.id.txtD4);
            TextView txtD5 = (TextView) Dialog1.findViewById(R.id.txtD5);
            TextView txtD6 = (TextView) Dialog1.findViewById(R.id.txtD6);
            TextView txtD7 = (TextView) Dialog1.findViewById(R.id.txtD7);
            TextView txtD8 = (TextView) Dialog1.findViewById(R.id.txtD8);
            TextView txtD9 = (TextView) Dialog1.findViewById(R.id.txtD9);
            TextView txtD10 = (TextView) Dialog1.findViewById(R.id.txtD10);
            TextView txtD11 = (TextView) Dialog1.findViewById(R.id.txtD11);
            TextView txtD12 = (TextView) Dialog1.findViewById(R.id.txtD12);

            LinearLayout lay6 = (LinearLayout) Dialog1.findViewById(R.id.lay6);
            LinearLayout lay7 = (LinearLayout) Dialog1.findViewById(R.id.lay7);
            LinearLayout lay8 = (LinearLayout) Dialog1.findViewById(R.id.lay8);
            LinearLayout lay9 = (LinearLayout) Dialog1.findViewById(R.id.lay9);
            LinearLayout lay10 = (LinearLayout) Dialog1.findViewById(R.id.lay10);
            LinearLayout lay11 = (LinearLayout) Dialog1.findViewById(R.id.lay11);
            LinearLayout lay12 = (LinearLayout) Dialog1.findViewById(R.id.lay12);
            LinearLayout lay13 = (LinearLayout) Dialog1.findViewById(R.id.lay13);
            LinearLayout lay14 = (LinearLayout) Dialog1.findViewById(R.id.lay14);
            LinearLayout lay15 = (LinearLayout) Dialog1.findViewById(R.id.lay15);
            LinearLayout lay16 = (LinearLayout) Dialog1.findViewById(R.id.lay16);


            // All eleven containers lay6 to lay16 are set GONE on each open. Any label or value
            // placed inside them stays hidden even when its text is set below.
            lay6.setVisibility(View.GONE);
            lay7.setVisibility(View.GONE);
            lay8.setVisibility(View.GONE);
            lay9.setVisibility(View.GONE);
            lay10.setVisibility(View.GONE);
            lay11.setVisibility(View.GONE);
            lay12.setVisibility(View.GONE);
            lay13.setVisibility(View.GONE);
            lay14.setVisibility(View.GONE);
            lay15.setVisibility(View.GONE);
            lay16.setVisibility(View.GONE);

            // Hides the soft keyboard using the list's window token and takes focus off the search
            // box before the popup opens.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
            editsearch.clearFocus();

            // position is the row index reported by the list, used directly on ArryList.
            LimitTab2GetSet getSet = ArryList.get(position);

            // Marks the tapped row as selected in the adapter; what that changes on screen depends
            // on the adapter.
            custAdaLimTabTwo.setSelectedIndex(position);

            // Header shows client code, limit type, and the requested and approved amounts, which
            // were already formatted to two decimals during parsing.
            lbl1.setText(getSet.get_clientCode());


            lbl2.setText(getSet.get_limitType());

            lbl3.setText(getSet.get_limitReq());
            lbl4.setText(getSet.get_approvLimit());

            lblDet1.setText(getSet.get_clientName());
            // The second detail line is explicitly set to empty, so any text it carries from the
            // layout is replaced.
            lblDet2.setText("");

            // Each detail value is prefixed with ": ", so branch code "104" shows as ": 104" and
            // an empty field shows as ": ".
            lblD1.setText("Br Code");
            txtD1.setText(": " + getSet.get_branchCode());

            lblD2.setText("Token No.");
            txtD2.setText(": " + getSet.get_tokenNo());

            lblD3.setText("Request Time");
            txtD3.setText(": " + getSet.get_reqTime());

            lblD4.setText("Request By");
            txtD4.setText(": " + getSet.get_reqBy());

            lblD5.setText("Passed By");
            txtD5.setText(": " + getSet.get_passedBy());

            lblD6.setText("Approved By");
            txtD6.setText(": " + getSet.get_approveBy());

            lblD7.setText("Limit Notes");
            txtD7.setText(": " + getSet.get_limitNotes());

            // The passed limit appears only in this detail row, not in the header.
            lblD8.setText("Passing Limit");
            txtD8.setText(": " + getSet.get_passedLimit());

            lblD9.setText("Vip Grade");
            txtD9.setText(": " + getSet.get_vipGrade());

            lblD10.setText("Ageing T2/T5");
            txtD10.setText(": " + getSet.get_aging());

            // Shown only if every lookup and setter above succeeded. Dialog.findViewById returns
            // null for an id missing from the layout, and the first call on that view throws into
            // the catch.
            Dialog1.show();
        } catch (Exception e) {
            String mess = e.getMessage();
        }
    }
}
