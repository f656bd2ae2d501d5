/*
 * Shows per-zone live statistics from a response string in a filterable list, and opens a popup
 * with every figure of a row when it is tapped. onCreateView wires the views and the search box,
 * then starts a background thread that splits Constants.ServiceResp3 and passes its JSON part to
 * jsonParsing. That method fills BranchArr with one LSBranchGetset per element of the "GT" array.
 * Because only the main thread may touch views, every view change is posted through a main-looper
 * Handler. The adapter that the search box and onItemClick rely on exists only after that post has
 * run, and BranchArr is shared between the thread and those main-thread callbacks.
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

public class LiveZonalFragment extends Fragment implements AdapterView.OnItemClickListener {
    View view;
    ListView listView1;
    EditText editsearch;
    TextView tv;
    /**
     * Rows built by jsonParsing on the background thread, then read on the main thread by the
     * adapter and by onItemClick. Each parse assigns a new list rather than clearing the old one.
     */
    List<LSBranchGetset> BranchArr;
    /**
     * Null until the post in jsonParsing creates it on the main thread. The search watcher and
     * onItemClick both call it, so anything they do before then lands in their catch blocks.
     */
    CustAdaLivStatBranch custAdaLivStatBranch;
    /**
     * JSON keys read from each element of the "GT" array. A key that is missing, empty or the
     * literal "null" leaves its field as "".
     */
    final String NODE_BRANCHCODE = "CZOCODE";
    final String NODE_BRANCHNAME = "CZONAME";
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
    /**
     * The two trade-time keys are copied as text. They never go through df, unlike the numeric
     * keys above them.
     */
    final String NODE_CCASHLASTTRADETIME = "CCASHLASTTRADETIME";
    final String NODE_CFOLASTTRADETIME = "CFOLASTTRADETIME";
    public Handler handler = null;
    /**
     * Pattern "#" prints no fraction digits and no grouping, rounding half-even. For example
     * "1234.56" gives "1235", "12.5" gives "12" and "13.5" gives "14".
     */
    DecimalFormat df = new DecimalFormat("#");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_live_zonal2, container, false);
        try {
            listView1 = (ListView) view.findViewById(R.id.lstoblig);
            editsearch = (EditText) view.findViewById(R.id.search);
            // The fragment is the click listener, so taps reach onItemClick below with the row's
            // position.
            listView1.setOnItemClickListener(this);

            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // The label starts hidden and is shown when the "GT" array is empty or unreadable. A TextView
            // scrolls as a marquee only while it is selected, if its layout asks for marquee
            // ellipsizing. That is why setSelected(true) is called again just before the label is
            // shown.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);
            // Each edit re-filters the adapter using the box's whole current text, not just the
            // changed span passed to the callbacks.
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
                        // The query is lowercased in the device's default locale before it reaches
                        // the adapter's filter.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // Typing before the adapter has been posted makes custAdaLivStatBranch
                        // null, so this call throws and the catch below runs instead.
                        custAdaLivStatBranch.filter(text);

                    } catch (Exception e) {
                        e.getMessage();
                        // After a failure, the list and search box are set enabled again so the
                        // user can keep interacting.
                        listView1.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            // The response is read and parsed off the main thread. The method returns without
            // waiting for it, and results arrive later through Handler posts.
            Thread Connection = new Thread() {
                public void run() {
                    try {
                        // An empty response builds no list. After 500 ms the label ends up
                        // INVISIBLE, so no message appears and the list stays empty.
                        if (Constants.ServiceResp3.equals("")) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        } else {
                            String[] splitstr;
                            // The response is a "~"-separated record, and the JSON is its third
                            // field. Limit -1 keeps trailing empty fields, so "a~b~" yields ["a",
                            // "b", ""] and index 2 exists; parsing "" then fails inside
                            // jsonParsing. With fewer than two separators the index throws, and
                            // the catch shows the label instead of a list.
                            splitstr = Constants.ServiceResp3.split("\\~", -1);
                            // The parse runs on this background thread; jsonParsing posts its own
                            // view updates to the main looper.
                            jsonParsing(splitstr[2]);
                        }

                    } catch (Exception e) {
                        e.getMessage();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                // setSelected is set again before showing, so the marquee scrolls
                                // once the label is visible.
                                tv.setSelected(true);
                                tv.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                }
            };
            // A new thread is started on every onCreateView, so recreating the view parses
            // Constants.ServiceResp3 again.
            Connection.start();
        } catch (Exception e) {
            e.getMessage();
        }
        // The view comes back at once with an empty list. Rows or the label appear when the posted
        // runnables run.
        return view;
    }

    /**
     * Builds BranchArr from the "GT" array of response and hands it to a new adapter on the main
     * thread. Any JSON or number error aborts the whole parse in the catch at the end, which shows
     * the label instead of rows.
     */
    private void jsonParsing(String response) {
        try {

            // A response that is not a JSON object, including "", throws here and reaches the
            // catch at the end.
            JSONObject json = new JSONObject(response);
            // A missing "GT" key, or a value that is not an array, throws JSONException and aborts
            // the parse.
            JSONArray jArray = json.getJSONArray("GT");
            // A fresh list per call, so rows from an earlier parse are never mixed in.
            BranchArr = new ArrayList<LSBranchGetset>();
            // An empty array skips the loop and the adapter, and shows the label after a delay
            // instead.
            if (jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    LSBranchGetset OblHolding = new LSBranchGetset();
                    JSONObject oneObject = jArray.getJSONObject(i);

                    // org.json's getString turns a JSON null into the text "null", so an explicit
                    // null and the string "null" both fall through to "".
                    if (oneObject.has(NODE_BRANCHCODE) && !oneObject.getString(NODE_BRANCHCODE).equals("") && !oneObject.getString(NODE_BRANCHCODE).equals("null")) {
                        // Code and name are trimmed, while category keeps any surrounding spaces.
                        OblHolding.set_BrCode(oneObject.getString(NODE_BRANCHCODE).trim());
                    } else {
                        OblHolding.set_BrCode("");
                    }

                    if (oneObject.has(NODE_BRANCHNAME) && !oneObject.getString(NODE_BRANCHNAME).equals("") && !oneObject.getString(NODE_BRANCHNAME).equals("null")) {
                        OblHolding.set_BrName(oneObject.getString(NODE_BRANCHNAME).trim());
                    } else {
                        OblHolding.set_BrName("");
                    }
                    if (oneObject.has(NODE_CATEGORY) && !oneObject.getString(NODE_CATEGORY).equals("") && !oneObject.getString(NODE_CATEGORY).equals("null")) {
                        OblHolding.set_Category(oneObject.getString(NODE_CATEGORY));
                    } else {
                        OblHolding.set_Category("");
                    }

                    if (oneObject.has(NODE_TOTCLIENTS) && !oneObject.getString(NODE_TOTCLIENTS).equals("") && !oneObject.getString(NODE_TOTCLIENTS).equals("null")) {
                        // Numeric keys are parsed as double and printed through df, so "12.0" is
                        // stored as "12". Non-numeric text throws NumberFormatException and aborts
                        // the whole parse, not just this row.
                        OblHolding.set_TotClients(df.format(Double.parseDouble(oneObject.getString(NODE_TOTCLIENTS))));
                    } else {
                        OblHolding.set_TotClients("");
                    }

                    if (oneObject.has(NODE_TOTTRADECLIENT) && !oneObject.getString(NODE_TOTTRADECLIENT).equals("") && !oneObject.getString(NODE_TOTTRADECLIENT).equals("null")) {
                        OblHolding.set_TotTradesClients(df.format(Double.parseDouble(oneObject.getString(NODE_TOTTRADECLIENT))));
                    } else {
                        OblHolding.set_TotTradesClients("");
                    }

                    if (oneObject.has(NODE_CASHCLIENTS) && !oneObject.getString(NODE_CASHCLIENTS).equals("") && !oneObject.getString(NODE_CASHCLIENTS).equals("null")) {
                        OblHolding.set_cashClients(df.format(Double.parseDouble(oneObject.getString(NODE_CASHCLIENTS))));
                    } else {
                        OblHolding.set_cashClients("");
                    }

                    if (oneObject.has(NODE_CURRENYCLIENT) && !oneObject.getString(NODE_CURRENYCLIENT).equals("") && !oneObject.getString(NODE_CURRENYCLIENT).equals("null")) {
                        OblHolding.set_currencyClient(df.format(Double.parseDouble(oneObject.getString(NODE_CURRENYCLIENT))));
                    } else {
                        OblHolding.set_currencyClient("");
                    }

                    if (oneObject.has(NODE_COMMODITYCLIENT) && !oneObject.getString(NODE_COMMODITYCLIENT).equals("") && !oneObject.getString(NODE_COMMODITYCLIENT).equals("null")) {
                        OblHolding.set_commClient(df.format(Double.parseDouble(oneObject.getString(NODE_COMMODITYCLIENT))));
                    } else {
                        OblHolding.set_commClient("");
                    }

                    if (oneObject.has(NODE_ONLINECLIENT) && !oneObject.getString(NODE_ONLINECLIENT).equals("") && !oneObject.getString(NODE_ONLINECLIENT).equals("null")) {
                        OblHolding.set_onlineClient(df.format(Double.parseDouble(oneObject.getString(NODE_ONLINECLIENT))));
                    } else {
                        OblHolding.set_onlineClient("");
                    }

                    if (oneObject.has(NODE_TOTALTURNOVER) && !oneObject.getString(NODE_TOTALTURNOVER).equals("") && !oneObject.getString(NODE_TOTALTURNOVER).equals("null")) {
                        OblHolding.set_totalturnOver(df.format(Double.parseDouble(oneObject.getString(NODE_TOTALTURNOVER))));
                    } else {
                        OblHolding.set_totalturnOver("");
                    }

                    if (oneObject.has(NODE_ONLINETOTALTURN) && !oneObject.getString(NODE_ONLINETOTALTURN).equals("") && !oneObject.getString(NODE_ONLINETOTALTURN).equals("null")) {
                        OblHolding.set_onlineTotalTurn(df.format(Double.parseDouble(oneObject.getString(NODE_ONLINETOTALTURN))));
                    } else {
                        OblHolding.set_onlineTotalTurn("");
                    }

                    if (oneObject.has(NODE_ONLINETRADES) && !oneObject.getString(NODE_ONLINETRADES).equals("") && !oneObject.getString(NODE_ONLINETRADES).equals("null")) {
                        OblHolding.set_onlineTrades(df.format(Double.parseDouble(oneObject.getString(NODE_ONLINETRADES))));
                    } else {
                        OblHolding.set_onlineTrades("");
                    }

                    if (oneObject.has(NODE_OFFLINETRADES) && !oneObject.getString(NODE_OFFLINETRADES).equals("") && !oneObject.getString(NODE_OFFLINETRADES).equals("null")) {
                        OblHolding.set_offlineTrades(df.format(Double.parseDouble(oneObject.getString(NODE_OFFLINETRADES))));
                    } else {
                        OblHolding.set_offlineTrades("");
                    }

                    if (oneObject.has(NODE_TOTALTRADES) && !oneObject.getString(NODE_TOTALTRADES).equals("") && !oneObject.getString(NODE_TOTALTRADES).equals("null")) {
                        OblHolding.set_totalTrades(df.format(Double.parseDouble(oneObject.getString(NODE_TOTALTRADES))));
                    } else {
                        OblHolding.set_totalTrades("");
                    }

                    if (oneObject.has(NODE_ONLINEORDER) && !oneObject.getString(NODE_ONLINEORDER).equals("") && !oneObject.getString(NODE_ONLINEORDER).equals("null")) {
                        OblHolding.set_onlineOrder(df.format(Double.parseDouble(oneObject.getString(NODE_ONLINEORDER))));
                    } else {
                        OblHolding.set_onlineOrder("");
                    }

                    if (oneObject.has(NODE_OFFLINEORDER) && !oneObject.getString(NODE_OFFLINEORDER).equals("") && !oneObject.getString(NODE_OFFLINEORDER).equals("null")) {
                        OblHolding.set_offlineOrder(df.format(Double.parseDouble(oneObject.getString(NODE_OFFLINEORDER))));
                    } else {
                        OblHolding.set_offlineOrder("");
                    }

                    if (oneObject.has(NODE_TOTALORDER) && !oneObject.getString(NODE_TOTALORDER).equals("") && !oneObject.getString(NODE_TOTALORDER).equals("null")) {
                        OblHolding.set_totalOrder(df.format(Double.parseDouble(oneObject.getString(NODE_TOTALORDER))));
                    } else {
                        OblHolding.set_totalOrder("");
                    }

                    if (oneObject.has(NODE_TOTALORDER) && !oneObject.getString(NODE_TOTALORDER).equals("") && !oneObject.getString(NODE_TOTALORDER).equals("null")) {
                        OblHolding.set_totalOrder(df.format(Double.parseDouble(oneObject.getString(NODE_TOTALORDER))));
                    } else {
                        OblHolding.set_totalOrder("");
                    }

                    if (oneObject.has(NODE_OFFLINETOTALTURN) && !oneObject.getString(NODE_OFFLINETOTALTURN).equals("") && !oneObject.getString(NODE_OFFLINETOTALTURN).equals("null")) {
                        OblHolding.set_offlineTotalTurn(df.format(Double.parseDouble(oneObject.getString(NODE_OFFLINETOTALTURN))));
                    } else {
                        OblHolding.set_offlineTotalTurn("");
                    }

                    if (oneObject.has(NODE_INTERNETTRADES) && !oneObject.getString(NODE_INTERNETTRADES).equals("") && !oneObject.getString(NODE_INTERNETTRADES).equals("null")) {
                        OblHolding.set_internetTrades(df.format(Double.parseDouble(oneObject.getString(NODE_INTERNETTRADES))));
                    } else {
                        OblHolding.set_internetTrades("");
                    }

                    if (oneObject.has(NODE_MOBILETRADES) && !oneObject.getString(NODE_MOBILETRADES).equals("") && !oneObject.getString(NODE_MOBILETRADES).equals("null")) {
                        OblHolding.set_mobileTrades(df.format(Double.parseDouble(oneObject.getString(NODE_MOBILETRADES))));
                    } else {
                        OblHolding.set_mobileTrades("");
                    }

                    if (oneObject.has(NODE_INTERNETORDER) && !oneObject.getString(NODE_INTERNETORDER).equals("") && !oneObject.getString(NODE_INTERNETORDER).equals("null")) {
                        OblHolding.set_internetOrder(df.format(Double.parseDouble(oneObject.getString(NODE_INTERNETORDER))));
                    } else {
                        OblHolding.set_internetOrder("");
                    }

                    if (oneObject.has(NODE_MOBILEORDER) && !oneObject.getString(NODE_MOBILEORDER).equals("") && !oneObject.getString(NODE_MOBILEORDER).equals("null")) {
                        OblHolding.set_mobileOrder(df.format(Double.parseDouble(oneObject.getString(NODE_MOBILEORDER))));
                    } else {
                        OblHolding.set_mobileOrder("");
                    }

                    if (oneObject.has(NODE_INTERNETCLIENT) && !oneObject.getString(NODE_INTERNETCLIENT).equals("") && !oneObject.getString(NODE_INTERNETCLIENT).equals("null")) {
                        OblHolding.set_internetClients(df.format(Double.parseDouble(oneObject.getString(NODE_INTERNETCLIENT))));
                    } else {
                        OblHolding.set_internetClients("");
                    }

                    if (oneObject.has(NODE_MOBILECLIENT) && !oneObject.getString(NODE_MOBILECLIENT).equals("") && !oneObject.getString(NODE_MOBILECLIENT).equals("null")) {
                        OblHolding.set_mobileClients(df.format(Double.parseDouble(oneObject.getString(NODE_MOBILECLIENT))));
                    } else {
                        OblHolding.set_mobileClients("");
                    }

                    // Trade times are stored exactly as received, with no trimming or number
                    // formatting.
                    if (oneObject.has(NODE_CCASHLASTTRADETIME) && !oneObject.getString(NODE_CCASHLASTTRADETIME).equals("") && !oneObject.getString(NODE_CCASHLASTTRADETIME).equals("null")) {
                        OblHolding.set_cashLastTime(oneObject.getString(NODE_CCASHLASTTRADETIME));
                    } else {
                        OblHolding.set_cashLastTime("");
                    }
                    if (oneObject.has(NODE_CFOLASTTRADETIME) && !oneObject.getString(NODE_CFOLASTTRADETIME).equals("") && !oneObject.getString(NODE_CFOLASTTRADETIME).equals("null")) {
                        OblHolding.set_FolastTime(oneObject.getString(NODE_CFOLASTTRADETIME));
                    } else {
                        OblHolding.set_FolastTime("");
                    }

                    // Rows stay in the order of the "GT" array, and onItemClick indexes them by
                    // position.
                    BranchArr.add(OblHolding);

                }

                // The adapter is built and attached on the main thread 100 ms later. It receives
                // the same BranchArr instance that onItemClick reads.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        custAdaLivStatBranch = new CustAdaLivStatBranch(getActivity(), BranchArr);
                        listView1.setAdapter(custAdaLivStatBranch);
                    }
                }, 100);
            } else {
                // After 1000 ms the label is selected and made visible in place of rows.
                Handler handler = new Handler(Looper.getMainLooper());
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
            // Any parse failure shows the label immediately, without the delays used on the other
            // paths.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    tv.setSelected(true);
                    tv.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Each tap builds and shows a new dialog holding every stored field of the tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            {
                final Dialog OBLdia;
                // The dialog uses the theme R.style.Theme_Dialog.
                OBLdia = new Dialog(getContext(), R.style.Theme_Dialog);
                // The title feature must be dropped before setContentView. Android throws if a
                // window feature is requested after content has been added.
                OBLdia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Cancelable, so back or an outside touch dismisses the dialog.
                OBLdia.setCancelable(true);
                OBLdia.setContentView(R.layout.popup_livestatistics_layout);

                TextView txtClientCode = (TextView) OBLdia.findViewById(R.id.lblClientCode);
                TextView txtGCDetail = (TextView) OBLdia.findViewById(R.id.GCDetail);
                TextView txtT1 = (TextView) OBLdia.findViewById(R.id.lblT1);
                TextView txtT2 = (TextView) OBLdia.findViewById(R.id.lblT2);
                TextView txtT3 = (TextView) OBLdia.findViewById(R.id.lblT3);
                TextView txtT33 = (TextView) OBLdia.findViewById(R.id.txtT3);
                TextView txtT4 = (TextView) OBLdia.findViewById(R.id.txtT4);
                TextView txtT5 = (TextView) OBLdia.findViewById(R.id.txtT5);
                TextView txtT6 = (TextView) OBLdia.findViewById(R.id.txtT6);
                TextView txtT7 = (TextView) OBLdia.findViewById(R.id.txtT7);
                TextView txtT8 = (TextView) OBLdia.findViewById(R.id.txtT8);
                TextView txtT9 = (TextView) OBLdia.findViewById(R.id.txtT9);
                TextView txtT10 = (TextView) OBLdia.findViewById(R.id.txtT10);
                TextView txtT11 = (TextView) OBLdia.findViewById(R.id.txtT11);
                TextView txtT12 = (TextView) OBLdia.findViewById(R.id.txtT12);
                TextView txtT13 = (TextView) OBLdia.findViewById(R.id.txtbenStkVal);
                TextView txtT14 = (TextView) OBLdia.findViewById(R.id.txtPoaStkVal);
                TextView txtT15 = (TextView) OBLdia.findViewById(R.id.txtMargStkVal);
                TextView txtT16 = (TextView) OBLdia.findViewById(R.id.txtTotStkVal);
                TextView txtT17 = (TextView) OBLdia.findViewById(R.id.txtCollalVal);
                TextView txtSubGroup = (TextView) OBLdia.findViewById(R.id.txtSubGroup);
                TextView txtAccDate = (TextView) OBLdia.findViewById(R.id.txtAccDate);
                TextView txtCurrDrCr = (TextView) OBLdia.findViewById(R.id.txtCurrDrCr);
                TextView txtCurrDrCrBal = (TextView) OBLdia.findViewById(R.id.txtBrCode);
                TextView txtClosingDrCrBal = (TextView) OBLdia.findViewById(R.id.txtFamily);
                TextView txtLedgerTitle1 = (TextView) OBLdia.findViewById(R.id.time1);
                TextView txtticker = (TextView) OBLdia.findViewById(R.id.time2);
                // The list position is used directly as an index into BranchArr.
                LSBranchGetset currentPopUp = BranchArr.get(position);
                // The adapter is told which row was tapped so it can mark it.
                custAdaLivStatBranch.setSelectedIndex(position);
                // Code, name, category and the two client totals are set as bare text. Every later
                // field is shown after a " : " prefix.
                txtClientCode.setText(currentPopUp.get_BrCode());
                txtGCDetail.setText(currentPopUp.get_BrName());
                txtT1.setText(currentPopUp.get_Category());
                txtT2.setText(currentPopUp.get_TotClients());
                txtT3.setText(currentPopUp.get_TotTradesClients());
                // Values are written by getter, not by the view's id name. For example, the view
                // with id txtBrCode receives the cash-clients count.
                txtCurrDrCrBal.setText(" : " + currentPopUp.get_cashClients());
                txtClosingDrCrBal.setText(" : " + currentPopUp.get_currencyClient());
                txtAccDate.setText(" : " + currentPopUp.get_commClient());
                txtCurrDrCr.setText(" : " + currentPopUp.get_onlineClient());
                txtT33.setText(" : " + currentPopUp.get_totalturnOver());
                txtT4.setText(" : " + currentPopUp.get_onlineTotalTurn());
                txtT5.setText(" : " + currentPopUp.get_onlineTrades());
                txtT6.setText(" : " + currentPopUp.get_offlineTrades());
                txtT7.setText(" : " + currentPopUp.get_totalTrades());
                txtT8.setText(" : " + currentPopUp.get_totalOrder());
                txtT9.setText(" : " + currentPopUp.get_onlineOrder());
                txtT10.setText(" : " + currentPopUp.get_offlineOrder());
                txtT11.setText(" : " + currentPopUp.get_internetTrades());
                txtT12.setText(" : " + currentPopUp.get_mobileTrades());
                txtT13.setText(" : " + currentPopUp.get_internetOrder());
                txtT14.setText(" : " + currentPopUp.get_mobileOrder());
                txtT15.setText(" : " + currentPopUp.get_internetClients());
                txtT16.setText(" : " + currentPopUp.get_mobileClients());
                txtT17.setText(" : " + currentPopUp.get_offlineTotalTurn());
                txtLedgerTitle1.setText(" : " + currentPopUp.get_cashLastTime());
                txtticker.setText(" : " + currentPopUp.get_FolastTime());
                // The dialog is shown only if every lookup and setText above succeeded.
                OBLdia.show();
            }
        } catch (Exception e) {
            // On any exception no dialog is shown. The runnable posted here has an empty body.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 100);

        }

    }
}
