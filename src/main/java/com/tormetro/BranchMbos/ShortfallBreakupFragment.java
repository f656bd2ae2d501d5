/*
 * Shows a per-client, per-scrip shortfall report built from a response string already held in
 * Constants.ServiceResp; nothing here fetches data. onCreateView binds the views, starts the
 * spinner and hands the fourth '~'-separated part of that string to jsonParsing on a worker
 * thread. jsonParsing turns each object in the "GT" array into a SebiBreakGetSet of display-ready
 * strings and stores them in ArrList. It then posts to the main thread, which either installs a
 * CustAdaShortBreakup adapter or reveals the tv message. The search box passes lower-cased text to
 * that adapter's filter, and onItemClick opens a dialog laying out one ArrList row in full; both
 * rely on ArrList and custAdaShortBreakup, which are only set once parsing has run.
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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaShortBreakup;
import com.tormetro.CustomAdapter.SebiBreakGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the click listener of UltDelList, so onItemClick receives row taps once an
 * adapter has been installed.
 */
public class ShortfallBreakupFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; every view lookup in the fragment goes through it, and
     * it is what onCreateView returns.
     */
    View x;
    /**
     * Spinner started in onCreateView and stopped by each of jsonParsing's three posted outcomes:
     * adapter installed, empty array, or exception.
     */
    RotateLoading progressBar1;
    ListView UltDelList;
    ImageView ImgSubmit, PdfSubit;
    LinearLayout ReportLayout;
    String StrMethodName;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled on the worker thread in jsonParsing and read on the main thread by the adapter and by
     * onItemClick; the read happens only inside a runnable posted after the list is complete.
     */
    List<SebiBreakGetSet> ArrList;

    EditText editsearch;
    TextView nettvalue;
    /**
     * Hidden at start and made visible only when the "GT" array is empty, so a failed parse leaves
     * neither list rows nor this message on screen.
     */
    TextView tv;
    /**
     * Stays null until jsonParsing's posted runnable creates it, so anything that reaches it
     * earlier, such as typing in the search box, throws and lands in that caller's catch.
     */
    CustAdaShortBreakup custAdaShortBreakup;
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    final String NODE_FUNDEDSTOCKPER = "NFUNDEDSTOCKPER";
    final String NODE_VARMARGIN = "NVARMARGIN";
    final String NODE_SCRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CSCRIPNAME";
    final String CBRANCHCODE = "CBRANCHCODE";
    final String NMARKETRATE = "NMARKETRATE";
    final String NOSSTOCKAVG = "NOSSTOCKAVG";
    final String NBENFACTOR = "NBENFACTOR";
    final String NELMRATE = "NELMRATE";
    final String NSEBIMTFTODEL = "NSEBIMTFTODEL";
    final String NTODELIVER = "NTODELIVER";
    final String NSEBIMTFQUANTITY = "NSEBIMTFQUANTITY";
    final String NSEBIMTFCOLLATERAL = "NSEBIMTFCOLLATERAL";
    final String NSEBIMTFCOLLATBVAL = "NSEBIMTFCOLLATBVAL";
    final String NSEBIMTFDEMATSTK = "NSEBIMTFDEMATSTK";
    final String NSEBIMTFDEMATBVAL = "NSEBIMTFDEMATBVAL";
    final String NCOLLATQUANTITY = "NCOLLATQUANTITY";
    final String NCOLLATERAL = "NCOLLATERAL";
    final String NCOLLATBVAL = "NCOLLATBVAL";
    final String NTOTALMTFSTK = "NTOTALMTFSTK";
    final String NTOTALMTFBSTK = "NTOTALMTFBSTK";
    final String NTOTALNORMALSTK = "NTOTALNORMALSTK";
    final String NTOTALBNORMALSTK = "NTOTALBNORMALSTK";
    final String NTOTALSTK = "NTOTALSTK";
    final String NTOTALBSTK = "NTOTALBSTK";
    final String NFUNDEDSTOCK = "NFUNDEDSTOCK";
    final String NFUNDEDSTOCKATCOST = "NFUNDEDSTOCKATCOST";


    String str;
    public Handler handler = null;
    String checkService = "";
    boolean pdfshare = false;
    String resp = "";

    String checkbackpressed = "";

    /**
     * Pattern with exactly two decimals and no grouping, e.g. 7.5 becomes "7.50" and 1234.5678
     * becomes "1234.57"; because it is built from a pattern alone, the decimal separator follows
     * the default locale.
     */
    DecimalFormat df = new DecimalFormat("0.00");


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        x = inflater.inflate(R.layout.fragment_shortfall_breakup, container, false);
        try {
            UltDelList = (ListView) x.findViewById(R.id.lstUltDel);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            tv = (TextView) x.findViewById(R.id.lblmarquee);
            // Starts hidden so the message appears only when jsonParsing finds an empty array.
            tv.setVisibility(View.GONE);
            // Runs until jsonParsing's posted runnable stops it, which happens at least one second
            // after parsing ends.
            progressBar1.start();

            // Registered before any data exists; taps can only arrive after an adapter supplies
            // rows.
            UltDelList.setOnItemClickListener(this);

            // The report JSON is the fourth '~'-separated part of the service response
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The -1 limit keeps trailing empty parts, so "a~b~c~" still splits into four
                    // items with an empty fourth one. With fewer than four parts an empty string
                    // is parsed instead, which ends in jsonParsing's catch. The work runs on a new
                    // thread so JSON parsing stays off the main thread, and every view change it
                    // leads to is posted back to the main looper.
                    String split_data[] = Constants.ServiceResp.split("\\~", -1);
                    jsonParsing(split_data.length > 3 ? split_data[3] : "");
                }
            }).start();

            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher and left empty.
            editsearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    try {
                        // Reads the field itself rather than s. The default locale is used for
                        // lower-casing, and the adapter's filter receives that lower-cased text.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // Throws NullPointerException if text is typed before the adapter exists,
                        // and the catch below absorbs it, so early typing has no effect.
                        custAdaShortBreakup.filter(text);

                    } catch (Exception e) {
                        // The message is fetched and discarded, so a failing filter leaves the
                        // list as it was without any notice.
                        e.getMessage();
                    }

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });


        } catch (Exception e) {
            // Any failure while binding views is swallowed and the partly set up root view is
            // still returned.
            e.getMessage();
        }
        return x;
    }

    /**
     * Runs on the worker thread started in onCreateView, so it never touches views directly; each
     * view change is posted to the main looper with a one-second delay. The response must be a
     * JSON object holding a "GT" array; otherwise the catch path runs.
     */
    private void jsonParsing(String response) {

        try {
            // An empty or non-JSON response throws JSONException here, which skips straight to the
            // catch.
            JSONObject jsonobj = new JSONObject(response);
            // A missing "GT" key, or one that is not an array, also throws and reaches the catch.
            JSONArray arr = jsonobj.getJSONArray("GT");
            // A new list on every call, so a repeat parse replaces earlier rows rather than adding
            // to them.
            ArrList = new ArrayList<>();
            // An empty array takes the else branch, which shows the message label and never
            // creates an adapter.
            if (arr.length() != 0) {
                for (int i = 0; i < arr.length(); i++) {
                    SebiBreakGetSet getSet = new SebiBreakGetSet();
                    JSONObject jsonObj = arr.getJSONObject(i);

                    // Each field follows the same rule: use it only if the key exists and its text
                    // is neither empty nor "null". A JSON null reads back through getString as the
                    // text "null", so it gets the same fallback as a missing key.
                    if (jsonObj.has("CCLIENTCODE") && !jsonObj.getString("CCLIENTCODE").equals("") && !jsonObj.getString("CCLIENTCODE").equals("null")) {
                        // Text fields are trimmed, so " A01 " is stored as "A01"; the fallback for
                        // text fields is an empty string.
                        getSet.set_clientCode(jsonObj.getString("CCLIENTCODE").trim());
                    } else {
                        getSet.set_clientCode("");
                    }
                    if (jsonObj.has("CCLIENTNAME") && !jsonObj.getString("CCLIENTNAME").equals("") && !jsonObj.getString("CCLIENTNAME").equals("null")) {
                        getSet.set_clientName(jsonObj.getString("CCLIENTNAME").trim());
                    } else {
                        getSet.set_clientName("");
                    }

                    if (jsonObj.has("CSCRIPCODE") && !jsonObj.getString("CSCRIPCODE").equals("") && !jsonObj.getString("CSCRIPCODE").equals("null")) {
                        getSet.set_scripCode(jsonObj.getString("CSCRIPCODE").trim());
                    } else {
                        getSet.set_scripCode("");
                    }

                    if (jsonObj.has("CSCRIPNAME") && !jsonObj.getString("CSCRIPNAME").equals("") && !jsonObj.getString("CSCRIPNAME").equals("null")) {
                        getSet.set_scripName(jsonObj.getString("CSCRIPNAME").trim());
                    } else {
                        getSet.set_scripName("");
                    }
                    if (jsonObj.has("NFUNDEDSTOCKPER") && !jsonObj.getString("NFUNDEDSTOCKPER").equals("") && !jsonObj.getString("NFUNDEDSTOCKPER").equals("null")) {
                        // Numeric fields are parsed and then reformatted through df, e.g. "12.5"
                        // becomes "12.50". Only this field and NVARMARGIN fall back to "0.00"; the
                        // later numeric fields fall back to "".
                        getSet.set_fundedStkPer(df.format(Double.parseDouble(jsonObj.getString("NFUNDEDSTOCKPER"))));
                    } else {
                        getSet.set_fundedStkPer("0.00");
                    }
                    if (jsonObj.has("NVARMARGIN") && !jsonObj.getString("NVARMARGIN").equals("") && !jsonObj.getString("NVARMARGIN").equals("null")) {
                        getSet.set_varMargin(df.format(Double.parseDouble(jsonObj.getString("NVARMARGIN"))));
                    } else {
                        getSet.set_varMargin("0.00");
                    }

                    if (jsonObj.has("CBRANCHCODE") && !jsonObj.getString("CBRANCHCODE").equals("") && !jsonObj.getString("CBRANCHCODE").equals("null")) {
                        // Unlike the other text fields, the branch code is stored without
                        // trimming.
                        getSet.setCBRANCHCODE(jsonObj.getString("CBRANCHCODE"));
                    } else {
                        getSet.setCBRANCHCODE("");
                    }

                    // From here on, a missing numeric value is stored as "", so its dialog row
                    // shows only the ": " prefix.
                    if (jsonObj.has("NMARKETRATE") && !jsonObj.getString("NMARKETRATE").equals("") && !jsonObj.getString("NMARKETRATE").equals("null")) {
                        // A value that is present but not numeric makes Double.parseDouble throw
                        // NumberFormatException. That aborts the whole parse, including rows
                        // already added, and leaves the screen with no list and no message.
                        getSet.setNMARKETRATE(df.format(Double.parseDouble(jsonObj.getString("NMARKETRATE"))));
                    } else {
                        getSet.setNMARKETRATE("");
                    }


                    if (jsonObj.has("NOSSTOCKAVG") && !jsonObj.getString("NOSSTOCKAVG").equals("") && !jsonObj.getString("NOSSTOCKAVG").equals("null")) {
                        getSet.setNOSSTOCKAVG(df.format(Double.parseDouble(jsonObj.getString("NOSSTOCKAVG"))));
                    } else {
                        getSet.setNOSSTOCKAVG("");
                    }
                    if (jsonObj.has("NOSSTOCKAVG") && !jsonObj.getString("NOSSTOCKAVG").equals("") && !jsonObj.getString("NOSSTOCKAVG").equals("null")) {
                        getSet.setNOSSTOCKAVG(df.format(Double.parseDouble(jsonObj.getString("NOSSTOCKAVG"))));
                    } else {
                        getSet.setNOSSTOCKAVG("");
                    }

                    if (jsonObj.has("NBENFACTOR") && !jsonObj.getString("NBENFACTOR").equals("") && !jsonObj.getString("NBENFACTOR").equals("null")) {
                        getSet.setNBENFACTOR(df.format(Double.parseDouble(jsonObj.getString("NBENFACTOR"))));
                    } else {
                        getSet.setNBENFACTOR("");
                    }
                    if (jsonObj.has("NELMRATE") && !jsonObj.getString("NELMRATE").equals("") && !jsonObj.getString("NELMRATE").equals("null")) {
                        getSet.setNELMRATE(df.format(Double.parseDouble(jsonObj.getString("NELMRATE"))));
                    } else {
                        getSet.setNELMRATE("");
                    }

                    if (jsonObj.has("NSEBIMTFTODEL") && !jsonObj.getString("NSEBIMTFTODEL").equals("") && !jsonObj.getString("NSEBIMTFTODEL").equals("null")) {
                        getSet.setNSEBIMTFTODEL(df.format(Double.parseDouble(jsonObj.getString("NSEBIMTFTODEL"))));
                    } else {
                        getSet.setNSEBIMTFTODEL("");
                    }

                    if (jsonObj.has("NTODELIVER") && !jsonObj.getString("NTODELIVER").equals("") && !jsonObj.getString("NTODELIVER").equals("null")) {
                        getSet.setNTODELIVER(df.format(Double.parseDouble(jsonObj.getString("NTODELIVER"))));
                    } else {
                        getSet.setNTODELIVER("");
                    }

                    if (jsonObj.has("NSEBIMTFQUANTITY") && !jsonObj.getString("NSEBIMTFQUANTITY").equals("") && !jsonObj.getString("NSEBIMTFQUANTITY").equals("null")) {
                        getSet.setNSEBIMTFQUANTITY(df.format(Double.parseDouble(jsonObj.getString("NSEBIMTFQUANTITY"))));
                    } else {
                        getSet.setNSEBIMTFQUANTITY("");
                    }
                    if (jsonObj.has("NSEBIMTFCOLLATERAL") && !jsonObj.getString("NSEBIMTFCOLLATERAL").equals("") && !jsonObj.getString("NSEBIMTFCOLLATERAL").equals("null")) {
                        getSet.setNSEBIMTFCOLLATERAL(df.format(Double.parseDouble(jsonObj.getString("NSEBIMTFCOLLATERAL"))));
                    } else {
                        getSet.setNSEBIMTFCOLLATERAL("");
                    }
                    if (jsonObj.has("NSEBIMTFCOLLATBVAL") && !jsonObj.getString("NSEBIMTFCOLLATBVAL").equals("") && !jsonObj.getString("NSEBIMTFCOLLATBVAL").equals("null")) {
                        getSet.setNSEBIMTFCOLLATBVAL(df.format(Double.parseDouble(jsonObj.getString("NSEBIMTFCOLLATBVAL"))));
                    } else {
                        getSet.setNSEBIMTFCOLLATBVAL("");
                    }
                    if (jsonObj.has("NSEBIMTFDEMATSTK") && !jsonObj.getString("NSEBIMTFDEMATSTK").equals("") && !jsonObj.getString("NSEBIMTFDEMATSTK").equals("null")) {
                        getSet.setNSEBIMTFDEMATSTK(df.format(Double.parseDouble(jsonObj.getString("NSEBIMTFDEMATSTK"))));
                    } else {
                        getSet.setNSEBIMTFDEMATSTK("");
                    }
                    if (jsonObj.has("NSEBIMTFDEMATBVAL") && !jsonObj.getString("NSEBIMTFDEMATBVAL").equals("") && !jsonObj.getString("NSEBIMTFDEMATBVAL").equals("null")) {
                        getSet.setNSEBIMTFDEMATBVAL(df.format(Double.parseDouble(jsonObj.getString("NSEBIMTFDEMATBVAL"))));
                    } else {
                        getSet.setNSEBIMTFDEMATBVAL("");
                    }
                    if (jsonObj.has("NCOLLATQUANTITY") && !jsonObj.getString("NCOLLATQUANTITY").equals("") && !jsonObj.getString("NCOLLATQUANTITY").equals("null")) {
                        getSet.setNCOLLATQUANTITY(df.format(Double.parseDouble(jsonObj.getString("NCOLLATQUANTITY"))));
                    } else {
                        getSet.setNCOLLATQUANTITY("");
                    }
                    if (jsonObj.has("NCOLLATERAL") && !jsonObj.getString("NCOLLATERAL").equals("") && !jsonObj.getString("NCOLLATERAL").equals("null")) {
                        getSet.setNCOLLATERAL(df.format(Double.parseDouble(jsonObj.getString("NCOLLATERAL"))));
                    } else {
                        getSet.setNCOLLATERAL("");
                    }
                    if (jsonObj.has("NCOLLATBVAL") && !jsonObj.getString("NCOLLATBVAL").equals("") && !jsonObj.getString("NCOLLATBVAL").equals("null")) {
                        getSet.setNCOLLATBVAL(df.format(Double.parseDouble(jsonObj.getString("NCOLLATBVAL"))));
                    } else {
                        getSet.setNCOLLATBVAL("");
                    }
                    if (jsonObj.has("NTOTALMTFSTK") && !jsonObj.getString("NTOTALMTFSTK").equals("") && !jsonObj.getString("NTOTALMTFSTK").equals("null")) {
                        getSet.setNTOTALMTFSTK(df.format(Double.parseDouble(jsonObj.getString("NTOTALMTFSTK"))));
                    } else {
                        getSet.setNTOTALMTFSTK("");
                    }
                    if (jsonObj.has("NTOTALMTFBSTK") && !jsonObj.getString("NTOTALMTFBSTK").equals("") && !jsonObj.getString("NTOTALMTFBSTK").equals("null")) {
                        getSet.setNTOTALMTFBSTK(df.format(Double.parseDouble(jsonObj.getString("NTOTALMTFBSTK"))));
                    } else {
                        getSet.setNTOTALMTFBSTK("");
                    }
                    if (jsonObj.has("NTOTALNORMALSTK") && !jsonObj.getString("NTOTALNORMALSTK").equals("") && !jsonObj.getString("NTOTALNORMALSTK").equals("null")) {
                        getSet.setNTOTALNORMALSTK(df.format(Double.parseDouble(jsonObj.getString("NTOTALNORMALSTK"))));
                    } else {
                        getSet.setNTOTALNORMALSTK("");
                    }
                    if (jsonObj.has("NTOTALBNORMALSTK") && !jsonObj.getString("NTOTALBNORMALSTK").equals("") && !jsonObj.getString("NTOTALBNORMALSTK").equals("null")) {
                        getSet.setNTOTALBNORMALSTK(df.format(Double.parseDouble(jsonObj.getString("NTOTALBNORMALSTK"))));
                    } else {
                        getSet.setNTOTALBNORMALSTK("");
                    }
                    if (jsonObj.has("NTOTALSTK") && !jsonObj.getString("NTOTALSTK").equals("") && !jsonObj.getString("NTOTALSTK").equals("null")) {
                        getSet.setNTOTALSTK(df.format(Double.parseDouble(jsonObj.getString("NTOTALSTK"))));
                    } else {
                        getSet.setNTOTALSTK("");
                    }
                    if (jsonObj.has("NTOTALBSTK") && !jsonObj.getString("NTOTALBSTK").equals("") && !jsonObj.getString("NTOTALBSTK").equals("null")) {
                        getSet.setNTOTALBSTK(df.format(Double.parseDouble(jsonObj.getString("NTOTALBSTK"))));
                    } else {
                        getSet.setNTOTALBSTK("");
                    }
                    if (jsonObj.has("NFUNDEDSTOCK") && !jsonObj.getString("NFUNDEDSTOCK").equals("") && !jsonObj.getString("NFUNDEDSTOCK").equals("null")) {
                        getSet.setNFUNDEDSTOCK(df.format(Double.parseDouble(jsonObj.getString("NFUNDEDSTOCK"))));
                    } else {
                        getSet.setNFUNDEDSTOCK("");
                    }
                    if (jsonObj.has("NFUNDEDSTOCKATCOST") && !jsonObj.getString("NFUNDEDSTOCKATCOST").equals("") && !jsonObj.getString("NFUNDEDSTOCKATCOST").equals("null")) {
                        getSet.setNFUNDEDSTOCKATCOST(df.format(Double.parseDouble(jsonObj.getString("NFUNDEDSTOCKATCOST"))));
                    } else {
                        getSet.setNFUNDEDSTOCKATCOST("");
                    }


                    // Added only after every field is set, so each stored row has all of its
                    // fields filled with either a value or a fallback.
                    ArrList.add(getSet);
                }
                // Posted to the main looper because adapters and views may only be touched on the
                // UI thread; the one-second delay applies to every outcome of this method.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter receives ArrList itself, and onItemClick later indexes that
                        // same list by position.
                        custAdaShortBreakup = new CustAdaShortBreakup(getActivity(), ArrList);
                        UltDelList.setAdapter(custAdaShortBreakup);
                        progressBar1.stop();
                    }
                }, 1000);
            } else {
                // With an empty array no adapter is ever set, so custAdaShortBreakup stays null
                // and the search box stays inert.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Selecting the label lets it scroll when its layout uses marquee
                        // ellipsizing, and it is made visible in the same step.
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // On any parse failure the spinner still stops after the same delay, but neither the
            // list nor the message label is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The message is read and dropped here and again below, so the failure leaves
                    // no trace beyond the stopped spinner.
                    e.getMessage();
                    progressBar1.stop();
                }
            }, 1000);
            e.getMessage();
        }
    }

    /**
     * Opens a detail dialog for the tapped row, taking data from ArrList at the given position and
     * marking that position as selected in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // Built anew on each tap with R.style.Theme_Dialog; setCancelable lets back or an
            // outside touch dismiss it.
            Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            // Must be requested before setContentView, because window features cannot be changed
            // once content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            dialog.setContentView(R.layout.popup_detailview);

            LinearLayout lay13 = (LinearLayout) dialog.findViewById(R.id.lay13);
            LinearLayout lay14 = (LinearLayout) dialog.findViewById(R.id.lay14);
            LinearLayout lay15 = (LinearLayout) dialog.findViewById(R.id.lay15);
            LinearLayout lay16 = (LinearLayout) dialog.findViewById(R.id.lay16);

            // The shared popup_detailview layout has more rows than this report uses, and these
            // four rows stay hidden here.
            lay13.setVisibility(View.GONE);
            lay14.setVisibility(View.GONE);
            lay15.setVisibility(View.GONE);
            lay16.setVisibility(View.GONE);

            // lbl1 to lbl4 hold the header values, and lblDet1 and lblDet2 hold the client and
            // scrip names shown beneath them.
            TextView lbl1 = (TextView) dialog.findViewById(R.id.lbl1);
            TextView lbl2 = (TextView) dialog.findViewById(R.id.lbl2);
            TextView lbl3 = (TextView) dialog.findViewById(R.id.lbl3);
            TextView lbl4 = (TextView) dialog.findViewById(R.id.lbl4);
            TextView lblDet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            TextView lblDet2 = (TextView) dialog.findViewById(R.id.lbldet2);

            // lblD1 to lblD23 hold the captions and txtD1 to txtD23 the matching values, filled in
            // pairs further down.
            TextView lblD1 = (TextView) dialog.findViewById(R.id.lblD1);
            TextView lblD2 = (TextView) dialog.findViewById(R.id.lblD2);
            TextView lblD3 = (TextView) dialog.findViewById(R.id.lblD3);
            TextView lblD4 = (TextView) dialog.findViewById(R.id.lblD4);
            TextView lblD5 = (TextView) dialog.findViewById(R.id.lblD5);
            TextView lblD6 = (TextView) dialog.findViewById(R.id.lblD6);
            TextView lblD7 = (TextView) dialog.findViewById(R.id.lblD7);
            TextView lblD8 = (TextView) dialog.findViewById(R.id.lblD8);
            TextView lblD9 = (TextView) dialog.findViewById(R.id.lblD9);
            TextView lblD10 = (TextView) dialog.findViewById(R.id.lblD10);
            TextView lblD11 = (TextView) dialog.findViewById(R.id.lblD11);
            TextView lblD12 = (TextView) dialog.findViewById(R.id.lblD12);
            TextView lblD13 = (TextView) dialog.findViewById(R.id.lblD13);
            TextView lblD14 = (TextView) dialog.findViewById(R.id.lblD14);
            TextView lblD15 = (TextView) dialog.findViewById(R.id.lblD15);
            TextView lblD16 = (TextView) dialog.findViewById(R.id.lblD16);
            TextView lblD17 = (TextView) dialog.findViewById(R.id.lblD17);
            TextView lblD18 = (TextView) dialog.findViewById(R.id.lblD18);
            TextView lblD19 = (TextView) dialog.findViewById(R.id.lblD19);
            TextView lblD20 = (TextView) dialog.findViewById(R.id.lblD20);
            TextView lblD21 = (TextView) dialog.findViewById(R.id.lblD21);
            TextView lblD22 = (TextView) dialog.findViewById(R.id.lblD22);
            TextView lblD23 = (TextView) dialog.findViewById(R.id.lblD23);

            TextView txtD1 = (TextView) dialog.findViewById(R.id.txtD1);
            TextView txtD2 = (TextView) dialog.findViewById(R.id.txtD2);
            TextView txtD3 = (TextView) dialog.findViewById(R.id.txtD3);
            TextView txtD4 = (TextView) dialog.findViewById(R.id.txtD4);
            TextView txtD5 = (TextView) dialog.findViewById(R.id.txtD5);
            TextView txtD6 = (TextView) dialog.findViewById(R.id.txtD6);
            TextView txtD7 = (TextView) dialog.findViewById(R.id.txtD7);
            TextView txtD8 = (TextView) dialog.findViewById(R.id.txtD8);
            TextView txtD9 = (TextView) dialog.findViewById(R.id.txtD9);
            TextView txtD10 = (TextView) dialog.findViewById(R.id.txtD10);
            TextView txtD11 = (TextView) dialog.findViewById(R.id.txtD11);
            TextView txtD12 = (TextView) dialog.findViewById(R.id.txtD12);
            TextView txtD13 = (TextView) dialog.findViewById(R.id.txtD13);
            TextView txtD14 = (TextView) dialog.findViewById(R.id.txtD14);
            TextView txtD15 = (TextView) dialog.findViewById(R.id.txtD15);
            TextView txtD16 = (TextView) dialog.findViewById(R.id.txtD16);
            TextView txtD17 = (TextView) dialog.findViewById(R.id.txtD17);
            TextView txtD18 = (TextView) dialog.findViewById(R.id.txtD18);
            TextView txtD19 = (TextView) dialog.findViewById(R.id.txtD19);
            TextView txtD20 = (TextView) dialog.findViewById(R.id.txtD20);
            TextView txtD21 = (TextView) dialog.findViewById(R.id.txtD21);
            TextView txtD22 = (TextView) dialog.findViewById(R.id.txtD22);
            TextView txtD23 = (TextView) dialog.findViewById(R.id.txtD23);

            // Uses the list's window token to hide the soft keyboard, which may still be open from
            // the search box, before the dialog appears.
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(
                    UltDelList.getWindowToken(), 0);

            // Clearing focus stops the search field from taking input back while the dialog is
            // open.
            editsearch.clearFocus();

            // Position is used directly as an index into ArrList, the full list built by
            // jsonParsing.
            SebiBreakGetSet getSet = ArrList.get(position);

            // Tells the adapter which row was tapped so it can mark it.
            custAdaShortBreakup.setSelectedIndex(position);

            // Header order: client code, funded stock percent, var margin, scrip code; the two
            // percent-like values are already formatted to two decimals, with "0.00" when missing.
            lbl1.setText(getSet.get_clientCode());
            lbl2.setText(getSet.get_fundedStkPer());
            lbl3.setText(getSet.get_varMargin());
            lbl4.setText(getSet.get_scripCode());

            lblDet1.setText(getSet.get_clientName());
            lblDet2.setText(getSet.get_scripName());


            // Each pair sets a fixed caption and its value prefixed with ": ". With fallbacks
            // applied, an absent value shows as ": " and never as the word null.
            lblD1.setText("Br. Code");
            txtD1.setText(": " + getSet.getCBRANCHCODE());
            lblD2.setText("Market Rate");
            txtD2.setText(": " + getSet.getNMARKETRATE());
            // The "Cost Price" row shows the NOSSTOCKAVG value.
            lblD3.setText("Cost Price");
            txtD3.setText(": " + getSet.getNOSSTOCKAVG());
            lblD4.setText("Ben Factor");
            txtD4.setText(": " + getSet.getNBENFACTOR());
            lblD5.setText("Elm. Rate");
            txtD5.setText(": " + getSet.getNELMRATE());
            lblD6.setText("SEBI MTF To Deliver");
            txtD6.setText(": " + getSet.getNSEBIMTFTODEL());
            // Display order here is set by the lblD/txtD numbering and differs from parse order;
            // for example, normal total stock comes before the normal to-deliver figure.
            lblD7.setText("Total Normal Stk.");
            txtD7.setText(": " + getSet.getNTOTALNORMALSTK());
            lblD8.setText("Normal To Deliver");
            txtD8.setText(": " + getSet.getNTODELIVER());
            lblD9.setText("SEBI MTF Margin Quantity");
            txtD9.setText(": " + getSet.getNSEBIMTFQUANTITY());
            lblD10.setText("SEBI MTF Collateral");
            txtD10.setText(": " + getSet.getNSEBIMTFCOLLATERAL());
            lblD11.setText("SEBI MTF Collateral B Val");
            txtD11.setText(": " + getSet.getNSEBIMTFCOLLATBVAL());
            lblD12.setText("SEBI MTF Demat STK");
            txtD12.setText(": " + getSet.getNSEBIMTFDEMATSTK());
            lblD13.setText("SEBI MTF Demat B Val.");
            txtD13.setText(": " + getSet.getNSEBIMTFDEMATBVAL());
            lblD14.setText("Collateral Quantity");
            txtD14.setText(": " + getSet.getNCOLLATQUANTITY());
            lblD15.setText("Collateral");
            txtD15.setText(": " + getSet.getNCOLLATERAL());
            lblD16.setText("Collateral B Val");
            txtD16.setText(": " + getSet.getNCOLLATBVAL());
            lblD17.setText("Total MTF Stk.");
            txtD17.setText(": " + getSet.getNTOTALMTFSTK());
            lblD18.setText("Total MTF B Stk.");
            txtD18.setText(": " + getSet.getNTOTALMTFBSTK());
            lblD19.setText("Total B Normal Stk.");
            txtD19.setText(": " + getSet.getNTOTALBNORMALSTK());
            lblD20.setText("Total Stk.");
            txtD20.setText(": " + getSet.getNTOTALSTK());
            lblD21.setText("Total B Stk.");
            txtD21.setText(": " + getSet.getNTOTALBSTK());
            // The last two rows show funded stock and funded stock at cost, both formatted to two
            // decimals, or empty if missing.
            lblD22.setText("Funded Stock");
            txtD22.setText(": " + getSet.getNFUNDEDSTOCK());
            lblD23.setText("Funded Stock at cost");
            txtD23.setText(": " + getSet.getNFUNDEDSTOCKATCOST());


            // Shown only after every lookup and setText has succeeded; a failure before this point
            // means no dialog appears.
            dialog.show();
        } catch (Exception e) {
            // Any failure, such as a missing view id in the layout, is swallowed, and the tap then
            // does nothing visible.
            e.getMessage();
        }
    }
}
