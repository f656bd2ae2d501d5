/*
 * Shows per-family live statistics as a searchable list, and opens a popup with one row's figures
 * when a row is tapped. onCreateView wires up the list, the search box and a marquee label. It
 * then starts a background thread that reads the shared response string Constants.ServiceResp4,
 * takes its third "~"-separated field and hands it to jsonParsing. jsonParsing turns each element
 * of the "GT" array into an LSBranchGetset and posts to the main thread to attach a
 * CustAdaLivStatBranch adapter over that list. The marquee label appears in place of the list when
 * parsing fails or the array is empty. Search text and row taps both work through that adapter and
 * BranchArr, so they act on data only once the adapter is attached.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaLivStatBranch;
import com.tormetro.CustomAdapter.LSBranchGetset;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own item-click listener, so each tap on a list row goes to onItemClick and
 * opens the detail popup.
 */
public class LiveFamilyFragment extends Fragment implements AdapterView.OnItemClickListener{
    View view;
    /**
     * The marquee label stands in for the list when there is nothing to show. It stays hidden
     * unless parsing fails or yields no rows.
     */
    TextView tv;
    /**
     * These are the JSON keys read from each element of the "GT" array. Every key is optional: an
     * absent, empty or "null" value is stored as an empty string, not rejected.
     */
    final String NODE_BRANCHCODE = "CFAMILYCODE";
    final String NODE_BRANCHNAME = "CFAMILYNAME";
    final String NODE_CATEGORY = "CCATEGORY";
    final String NODE_TOTCLIENTS = "NTOTALCLIENTS";
    final String NODE_TOTTRADECLIENT = "NTOTALTRADESCLIENTS";
    final String NODE_CASHCLIENTS = "NCASHCLIENTS";
    final String NODE_CURRENYCLIENT = "NCURRENCYCLIENT";
    final String NODE_COMMODITYCLIENT = "NCOMMODITYCLIENT";
    final String NODE_ONLINECLIENT = "NONLINECLIENT";
    final String NODE_TOTALTURNOVER = "NTOTALTURNOVER";
    final String NODE_ONLINETOTALTURN = "NONLINETOTALTURN";
    final String NODE_ONLINETRADES = "NONLINETRADES";
    final String NODE_OFFLINETRADES = "NOFFLINETRADES";
    final String NODE_TOTALTRADES = "NTOTALTRADES";
    final String NODE_ONLINEORDER = "NONLINEORDER";
    final String NODE_OFFLINEORDER = "NOFFLINEORDER";
    final String NODE_TOTALORDER = "NTOTALORDER";
    final String NODE_OFFLINETOTALTURN = "NOFFLINETOTALTURN";
    final String NODE_INTERNETTRADES = "NINTERNETTRADES";
    final String NODE_MOBILETRADES = "NMOBILETRADES";
    final String NODE_INTERNETORDER = "NINTERNETORDER";
    final String NODE_MOBILEORDER = "NMOBILEORDER";
    final String NODE_INTERNETCLIENT = "NINTERNETCLIENT";
    final String NODE_MOBILECLIENT = "NMOBILECLIENT";
    final String NODE_CCASHLASTTRADETIME = "CCASHLASTTRADETIME";
    final String NODE_CFOLASTTRADETIME = "CFOLASTTRADETIME";

    ListView listView1;
    /**
     * jsonParsing fills this list on the background thread. The adapter and onItemClick later read
     * it on the main thread, and onItemClick uses list positions directly as indexes into it.
     */
    List<LSBranchGetset> BranchArr;
    /**
     * This stays null until the runnable posted from jsonParsing creates it. Typing in the search
     * box before then throws inside afterTextChanged, and that catch handles it.
     */
    CustAdaLivStatBranch custAdaLivStatBranch;
    EditText editsearch;
    public Handler handler = null;
    /**
     * Every numeric field is formatted as a whole number with no grouping separators.
     * DecimalFormat rounds half to even by default, so 12.5 becomes "12" and 13.5 becomes "14".
     */
    DecimalFormat df = new DecimalFormat("#");

    /**
     * The framework re-creates fragments through this no-argument constructor, so no data is
     * passed in here. The rows come from Constants.ServiceResp4 instead.
     */
    public LiveFamilyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_live_family, container, false);
        try {
            listView1 = (ListView) view.findViewById(R.id.lstoblig);
            editsearch = (EditText) view.findViewById(R.id.search);
            listView1.setOnItemClickListener(this);

            tv = (TextView) view.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            // Selecting the label is what lets a TextView with marquee ellipsizing scroll its
            // text. The label is hidden here and only made visible on failure or when there are no
            // rows.
            tv.setSelected(true);
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The search text is lowercased with the device locale before it is passed
                        // on. Any further matching rules belong to the adapter's filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaLivStatBranch.filter(text);
                    } catch (Exception ex) {
                        // If the list has not been built yet, custAdaLivStatBranch is null and
                        // typing lands here. The list and the search box are then set enabled and
                        // the keystroke is otherwise ignored.
                        ex.getMessage();
                        listView1.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            // Reading and parsing the response happen off the main thread. Each view change that
            // results is posted back through a main-looper Handler, because views may only be
            // touched on the main thread.
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // An empty shared response means there is no data, so the list is left
                        // without an adapter. The label ends up INVISIBLE after 500 ms.
                        if (Constants.ServiceResp4.equals("")) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    // The second setVisibility overrides GONE, so the label keeps
                                    // its layout space while staying unseen.
                                    tv.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        } else {
                            // The JSON payload is the third "~"-separated field of the response
                            String[] str = Constants.ServiceResp4.split("\\~", -1);
                            // split with limit -1 keeps trailing empty fields, so "a~b~" still
                            // yields str[2] as "" and reaches the JSON parser. With fewer than two
                            // "~", indexing str[2] throws, and the catch below shows the marquee
                            // label.
                            jsonParsing(str[2]);
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                        // Any failure in reading or splitting the response shows the marquee label
                        // on the main thread straight away.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                tv.setSelected(true);
                                tv.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            };
            thread.start();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return view;
    }


    /**
     * Runs on the background thread. It builds one LSBranchGetset per "GT" element, copying each
     * key, then posts the adapter setup to the main thread. jsonStr is only the text between the
     * second and third "~" of the response, so a "~" inside the JSON itself cuts the payload short
     * and the parse fails into the catch below.
     */
    private void jsonParsing(String jsonStr) {
        try {
            // A payload that is not a JSON object throws here and ends in the catch at the bottom
            // of this method.
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = null;
            // getJSONArray throws if "GT" is absent or not an array. The catch at the end shows
            // the marquee label in place of the list.
            jsonArray = jsonObject.getJSONArray("GT");
            // Each parse starts a fresh list rather than appending to rows from an earlier run.
            BranchArr = new ArrayList<LSBranchGetset>();
            // An empty "GT" array builds no rows. It shows the marquee label after 1000 ms instead
            // of attaching an adapter.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    LSBranchGetset Branchgetset = new LSBranchGetset();
                    JSONObject json = jsonArray.getJSONObject(i);
                    // getString returns a JSON null as the text "null", so this check treats a
                    // missing key, an empty string and a JSON null alike and stores "" for each.
                    // Code and name are trimmed; the category and the two trade times are kept
                    // exactly as sent.
                    if (json.has(NODE_BRANCHCODE) && !json.getString(NODE_BRANCHCODE).equals("") && !(json.getString(NODE_BRANCHCODE).equals("null"))) {
                        Branchgetset.set_BrCode(json.getString(NODE_BRANCHCODE).trim());
                    } else {
                        Branchgetset.set_BrCode("");
                    }
                    if (json.has(NODE_BRANCHNAME) && !json.getString(NODE_BRANCHNAME).equals("") && !(json.getString(NODE_BRANCHNAME).equals("null"))) {
                        Branchgetset.set_BrName(json.getString(NODE_BRANCHNAME).trim());
                    } else {
                        Branchgetset.set_BrName("");
                    }
                    if (json.has(NODE_CATEGORY) && !json.getString(NODE_CATEGORY).equals("") && !(json.getString(NODE_CATEGORY).equals("null"))) {
                        Branchgetset.set_Category(json.getString(NODE_CATEGORY));
                    } else {
                        Branchgetset.set_Category("");
                    }
                    if (json.has(NODE_TOTCLIENTS) && !json.getString(NODE_TOTCLIENTS).equals("") && !(json.getString(NODE_TOTCLIENTS).equals("null"))) {
                        // Each numeric field goes through parseDouble and then df, so "1500.0" is
                        // stored as "1500". A value that is not a number throws
                        // NumberFormatException. That abandons the whole parse and shows the
                        // marquee label, rather than skipping just that row.
                        Double tc = Double.parseDouble(json.getString(NODE_TOTCLIENTS));
                        Branchgetset.set_TotClients(df.format(tc));
                    } else {
                        Branchgetset.set_TotClients("");
                    }
                    if (json.has(NODE_TOTTRADECLIENT) && !json.getString(NODE_TOTTRADECLIENT).equals("") && !(json.getString(NODE_TOTTRADECLIENT).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_TOTTRADECLIENT));
                        Branchgetset.set_TotTradesClients(df.format(tc));
                    } else {
                        Branchgetset.set_TotTradesClients("");
                    }
                    if (json.has(NODE_CASHCLIENTS) && !json.getString(NODE_CASHCLIENTS).equals("") && !(json.getString(NODE_CASHCLIENTS).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_CASHCLIENTS));
                        Branchgetset.set_cashClients(df.format(tc));
                    } else {
                        Branchgetset.set_cashClients("");
                    }
                    if (json.has(NODE_CURRENYCLIENT) && !json.getString(NODE_CURRENYCLIENT).equals("") && !(json.getString(NODE_CURRENYCLIENT).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_CURRENYCLIENT));
                        Branchgetset.set_currencyClient(df.format(tc));
                    } else {
                        Branchgetset.set_currencyClient("");
                    }
                    if (json.has(NODE_COMMODITYCLIENT) && !json.getString(NODE_COMMODITYCLIENT).equals("") && !(json.getString(NODE_COMMODITYCLIENT).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_COMMODITYCLIENT));
                        Branchgetset.set_commClient(df.format(tc));
                    } else {
                        Branchgetset.set_commClient("");
                    }
                    if (json.has(NODE_ONLINECLIENT) && !json.getString(NODE_ONLINECLIENT).equals("") && !(json.getString(NODE_ONLINECLIENT).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_ONLINECLIENT));
                        Branchgetset.set_onlineClient(df.format(tc));
                    } else {
                        Branchgetset.set_onlineClient("");
                    }
                    // Turnover gets the same whole-number formatting, so its fractional part is
                    // rounded away; for example, 98765.49 becomes "98765".
                    if (json.has(NODE_TOTALTURNOVER) && !json.getString(NODE_TOTALTURNOVER).equals("") && !(json.getString(NODE_TOTALTURNOVER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_TOTALTURNOVER));
                        Branchgetset.set_totalturnOver(df.format(tc));
                    } else {
                        Branchgetset.set_totalturnOver("");
                    }
                    if (json.has(NODE_ONLINETOTALTURN) && !json.getString(NODE_ONLINETOTALTURN).equals("") && !(json.getString(NODE_ONLINETOTALTURN).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_ONLINETOTALTURN));
                        Branchgetset.set_onlineTotalTurn(df.format(tc));
                    } else {
                        Branchgetset.set_onlineTotalTurn("");
                    }
                    if (json.has(NODE_ONLINETRADES) && !json.getString(NODE_ONLINETRADES).equals("") && !(json.getString(NODE_ONLINETRADES).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_ONLINETRADES));
                        Branchgetset.set_onlineTrades(df.format(tc));
                    } else {
                        Branchgetset.set_onlineTrades("");
                    }
                    if (json.has(NODE_OFFLINETRADES) && !json.getString(NODE_OFFLINETRADES).equals("") && !(json.getString(NODE_OFFLINETRADES).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_OFFLINETRADES));
                        Branchgetset.set_offlineTrades(df.format(tc));
                    } else {
                        Branchgetset.set_offlineTrades("");
                    }
                    if (json.has(NODE_TOTALTRADES) && !json.getString(NODE_TOTALTRADES).equals("") && !(json.getString(NODE_TOTALTRADES).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_TOTALTRADES));
                        Branchgetset.set_totalTrades(df.format(tc));
                    } else {
                        Branchgetset.set_totalTrades("");
                    }
                    if (json.has(NODE_ONLINEORDER) && !json.getString(NODE_ONLINEORDER).equals("") && !(json.getString(NODE_ONLINEORDER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_ONLINEORDER));
                        Branchgetset.set_onlineOrder(df.format(tc));
                    } else {
                        Branchgetset.set_onlineOrder("");
                    }
                    if (json.has(NODE_OFFLINEORDER) && !json.getString(NODE_OFFLINEORDER).equals("") && !(json.getString(NODE_OFFLINEORDER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_OFFLINEORDER));
                        Branchgetset.set_offlineOrder(df.format(tc));
                    } else {
                        Branchgetset.set_offlineOrder("");
                    }
                    if (json.has(NODE_TOTALORDER) && !json.getString(NODE_TOTALORDER).equals("") && !(json.getString(NODE_TOTALORDER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_TOTALORDER));
                        Branchgetset.set_totalOrder(df.format(tc));
                    } else {
                        Branchgetset.set_totalOrder("");
                    }
                    if (json.has(NODE_TOTALORDER) && !json.getString(NODE_TOTALORDER).equals("") && !(json.getString(NODE_TOTALORDER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_TOTALORDER));
                        Branchgetset.set_totalOrder(df.format(tc));
                    } else {
                        Branchgetset.set_totalOrder("");
                    }
                    if (json.has(NODE_OFFLINETOTALTURN) && !json.getString(NODE_OFFLINETOTALTURN).equals("") && !(json.getString(NODE_OFFLINETOTALTURN).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_OFFLINETOTALTURN));
                        Branchgetset.set_offlineTotalTurn(df.format(tc));
                    } else {
                        Branchgetset.set_offlineTotalTurn("");
                    }
                    if (json.has(NODE_INTERNETTRADES) && !json.getString(NODE_INTERNETTRADES).equals("") && !(json.getString(NODE_INTERNETTRADES).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_INTERNETTRADES));
                        Branchgetset.set_internetTrades(df.format(tc));
                    } else {
                        Branchgetset.set_internetTrades("");
                    }
                    if (json.has(NODE_MOBILETRADES) && !json.getString(NODE_MOBILETRADES).equals("") && !(json.getString(NODE_MOBILETRADES).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_MOBILETRADES));
                        Branchgetset.set_mobileTrades(df.format(tc));
                    } else {
                        Branchgetset.set_mobileTrades("");
                    }
                    if (json.has(NODE_INTERNETORDER) && !json.getString(NODE_INTERNETORDER).equals("") && !(json.getString(NODE_INTERNETORDER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_INTERNETORDER));
                        Branchgetset.set_internetOrder(df.format(tc));
                    } else {
                        Branchgetset.set_internetOrder("");
                    }
                    if (json.has(NODE_MOBILEORDER) && !json.getString(NODE_MOBILEORDER).equals("") && !(json.getString(NODE_MOBILEORDER).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_MOBILEORDER));
                        Branchgetset.set_mobileOrder(df.format(tc));
                    } else {
                        Branchgetset.set_mobileOrder("");
                    }
                    if (json.has(NODE_INTERNETCLIENT) && !json.getString(NODE_INTERNETCLIENT).equals("") && !(json.getString(NODE_INTERNETCLIENT).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_INTERNETCLIENT));
                        Branchgetset.set_internetClients(df.format(tc));
                    } else {
                        Branchgetset.set_internetClients("");
                    }
                    if (json.has(NODE_MOBILECLIENT) && !json.getString(NODE_MOBILECLIENT).equals("") && !(json.getString(NODE_MOBILECLIENT).equals("null"))) {
                        Double tc = Double.parseDouble(json.getString(NODE_MOBILECLIENT));
                        Branchgetset.set_mobileClients(df.format(tc));
                    } else {
                        Branchgetset.set_mobileClients("");
                    }
                    // The trade times are copied as plain text with no parsing, so whatever format
                    // the server sends passes straight through to the popup.
                    if (json.has(NODE_CCASHLASTTRADETIME) && !json.getString(NODE_CCASHLASTTRADETIME).equals("") && !(json.getString(NODE_CCASHLASTTRADETIME).equals("null"))) {
                        Branchgetset.set_cashLastTime(json.getString(NODE_CCASHLASTTRADETIME));
                    } else {
                        Branchgetset.set_cashLastTime("");
                    }
                    if (json.has(NODE_CFOLASTTRADETIME) && !json.getString(NODE_CFOLASTTRADETIME).equals("") && !(json.getString(NODE_CFOLASTTRADETIME).equals("null"))) {
                        Branchgetset.set_FolastTime(json.getString(NODE_CFOLASTTRADETIME));
                    } else {
                        Branchgetset.set_FolastTime("");
                    }
                    // Rows are added in array order. That order is the position order the list and
                    // onItemClick rely on.
                    BranchArr.add(Branchgetset);
                }
                // The adapter is created on the main thread 100 ms later. The post comes after the
                // loop, so BranchArr is fully filled by the time the runnable reads it.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        custAdaLivStatBranch = new CustAdaLivStatBranch(getActivity(), BranchArr);
                        listView1.setAdapter(custAdaLivStatBranch);
                    }
                }, 100);
            } else {
                // Here the array parsed but held no elements. The label is shown and the list
                // keeps whatever adapter it had before, if any.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.getMessage();
            // Any exception from the payload, the "GT" lookup or a non-numeric value ends here and
            // shows the marquee label immediately.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    tv.setSelected(true);
                    tv.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // A new Dialog is built on every tap. Because it is cancelable, the back key dismisses
            // it, and nothing else keeps a reference to it.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            // The no-title feature has to be requested before setContentView; requesting it
            // afterwards throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_livestatistics_layout);
            TextView lblClientCode = (TextView) dialog.findViewById(R.id.lblClientCode);
            TextView GCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView lblT1 = (TextView) dialog.findViewById(R.id.lblT1);
            TextView lblT2 = (TextView) dialog.findViewById(R.id.lblT2);
            TextView lblT3 = (TextView) dialog.findViewById(R.id.lblT3);
            TextView txtT3 = (TextView) dialog.findViewById(R.id.txtT3);
            TextView txtT4 = (TextView) dialog.findViewById(R.id.txtT4);
            TextView txtT5 = (TextView) dialog.findViewById(R.id.txtT5);
            TextView txtT6 = (TextView) dialog.findViewById(R.id.txtT6);
            TextView txtT7 = (TextView) dialog.findViewById(R.id.txtT7);
            TextView txtT8 = (TextView) dialog.findViewById(R.id.txtT8);
            TextView txtT9 = (TextView) dialog.findViewById(R.id.txtT9);
            TextView txtT10 = (TextView) dialog.findViewById(R.id.txtT10);
            TextView txtT11 = (TextView) dialog.findViewById(R.id.txtT11);
            TextView txtT12 = (TextView) dialog.findViewById(R.id.txtT12);
            TextView txtbenStkVal = (TextView) dialog.findViewById(R.id.txtbenStkVal);
            TextView txtPoaStkVal = (TextView) dialog.findViewById(R.id.txtPoaStkVal);
            TextView txtMargStkVal = (TextView) dialog.findViewById(R.id.txtMargStkVal);
            TextView txtTotStkVal = (TextView) dialog.findViewById(R.id.txtTotStkVal);
            TextView txtCollalVal = (TextView) dialog.findViewById(R.id.txtCollalVal);
            TextView txtSubGroup = (TextView) dialog.findViewById(R.id.txtSubGroup);
            TextView txtAccDate = (TextView) dialog.findViewById(R.id.txtAccDate);
            TextView txtCurrDrCr = (TextView) dialog.findViewById(R.id.txtCurrDrCr);
            TextView txtBrCode = (TextView) dialog.findViewById(R.id.txtBrCode);
            TextView txtFamily = (TextView) dialog.findViewById(R.id.txtFamily);
            TextView time1 = (TextView) dialog.findViewById(R.id.time1);
            TextView time2 = (TextView) dialog.findViewById(R.id.time2);

            // The tapped position is used directly as an index into BranchArr. The same index is
            // passed to the adapter as the selected row, for its own display.
            LSBranchGetset objGetSet = BranchArr.get(position);
            custAdaLivStatBranch.setSelectedIndex(position);
            // The popup's view ids do not follow the getters that feed them; for example,
            // txtBrCode shows the cash-client count and txtCollalVal shows the offline turnover.
            // This pairing, not the ids, decides which figure appears in which slot.
            lblClientCode.setText(objGetSet.get_BrCode());
            GCDetail.setText(objGetSet.get_BrName());
            lblT1.setText(objGetSet.get_Category());
            lblT2.setText(objGetSet.get_TotClients());
            lblT3.setText(objGetSet.get_TotTradesClients());
            // Detail values get a " : " prefix. A field that jsonParsing stored as "" therefore
            // shows as just " : ".
            txtBrCode.setText(" : " + objGetSet.get_cashClients());
            txtFamily.setText(" : " + objGetSet.get_currencyClient());
            txtAccDate.setText(" : " + objGetSet.get_commClient());
            txtCurrDrCr.setText(" : " + objGetSet.get_onlineClient());
            txtT3.setText(" : " + objGetSet.get_totalturnOver());
            txtT4.setText(" : " + objGetSet.get_onlineTotalTurn());
            txtT5.setText(" : " + objGetSet.get_onlineTrades());
            txtT6.setText(" : " + objGetSet.get_offlineTrades());
            txtT7.setText(" : " + objGetSet.get_totalTrades());
            // Total orders go into txtT8, ahead of the online and offline order counts in txtT9
            // and txtT10.
            txtT8.setText(" : " + objGetSet.get_totalOrder());
            txtT9.setText(" : " + objGetSet.get_onlineOrder());
            txtT10.setText(" : " + objGetSet.get_offlineOrder());
            txtT11.setText(" : " + objGetSet.get_internetTrades());
            txtT12.setText(" : " + objGetSet.get_mobileTrades());
            txtbenStkVal.setText(" : " + objGetSet.get_internetOrder());
            txtPoaStkVal.setText(" : " + objGetSet.get_mobileOrder());
            txtMargStkVal.setText(" : " + objGetSet.get_internetClients());
            txtTotStkVal.setText(" : " + objGetSet.get_mobileClients());
            txtCollalVal.setText(" : " + objGetSet.get_offlineTotalTurn());
            // The two trade times are shown exactly as jsonParsing stored them, untrimmed and
            // unformatted.
            time1.setText(" : " + objGetSet.get_cashLastTime());
            time2.setText(" : " + objGetSet.get_FolastTime());
            dialog.show();
        } catch (Exception ex) {
            // If anything here fails, such as a position outside BranchArr or a view missing from
            // the layout, no popup is shown. The runnable posted here has an empty body, so
            // nothing visible follows.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);
        }
    }


}
