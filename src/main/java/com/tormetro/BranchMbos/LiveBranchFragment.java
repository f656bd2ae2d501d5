/*
 * Shows a list of per-branch live statistics parsed from the shared response string in
 * Constants.ServiceResp, with a search box and a detail popup for each row. On view creation a
 * background thread cuts the JSON part out of that string and jsonParsing turns each element of
 * its "GT" array into an LSBranchGetset row. The rows go into BranchArr, and a main-thread post
 * then binds them to a CustAdaLivStatBranch adapter. The search watcher and onItemClick both read
 * that shared list and adapter, so they only work once the posted step has run. On an empty list
 * or any parse failure, a marquee label is shown instead of rows.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Fragment that also serves as the list's click listener, so tapping a row calls onItemClick on
 * this same instance.
 */
public class LiveBranchFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView and returned to the fragment manager, even when wiring it
     * up fails.
     */
    View view;
    /**
     * Parsed rows in response order, rebuilt by each jsonParsing call; a list position is used
     * directly as an index into it.
     */
    List<LSBranchGetset> BranchArr;
    /**
     * Adapter over BranchArr, created only inside the runnable posted by jsonParsing; it stays
     * null while the response is empty, unparsed, has no rows or fails to parse.
     */
    CustAdaLivStatBranch custAdaLivStatBranch;
    EditText editsearch;

    /**
     * Marquee message label, shown only when the branch list is empty or cannot be read.
     */
    TextView tv;

    ListView listView1;

    /**
     * JSON keys read from each element of the "GT" array; a missing key yields an empty string for
     * that field rather than an error.
     */
    final String NODE_BRANCHCODE = "CBRANCHCODE";
    final String NODE_BRANCHNAME = "CBRANCHNAME";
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
    public Handler handler = null;

    /**
     * The "#" pattern prints no fraction digits and no grouping, with DecimalFormat's default
     * HALF_EVEN rounding: 1234.0 becomes "1234", 2.5 becomes "2" and 3.5 becomes "4".
     */
    DecimalFormat df = new DecimalFormat("#");

    /**
     * Inflates the layout, wires the search box and row clicks, then starts the parse on a worker
     * thread and returns at once; rows appear later, once the posted adapter step runs. Any
     * exception while finding views is swallowed and the inflated view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_branch, container, false);
        try {
            listView1 = view.findViewById(R.id.lstoblig);
            editsearch = view.findViewById(R.id.search);
            listView1.setOnItemClickListener(this);
            tv = view.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            // A TextView only scrolls its marquee text while it is selected. The label starts
            // hidden and is shown only when the branch list is empty or cannot be read.
            tv.setSelected(true);

            // Only afterTextChanged does work, so the list is filtered after every edit with the
            // box's full current text.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // The query is lowercased in the device's default locale before being
                        // handed to the adapter's filter.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());

                        // If no adapter exists yet (empty response, no rows, or parse still
                        // pending or failed), this call throws and the catch below runs instead.
                        custAdaLivStatBranch.filter(text);

                    } catch (Exception ex) {
                        ex.getMessage();
                        // Both widgets are re-enabled after a failed filter, so the list and box
                        // stay usable.
                        listView1.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Parsing runs off the main thread; every view change in this path is posted to the
            // main looper, because Android views may only be touched from the main thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // An empty response skips parsing entirely, so no adapter is ever created
                        // for this view.
                        if (Constants.ServiceResp.equals("")) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // Ends with the label INVISIBLE, which keeps its layout space
                                    // but draws nothing, so an empty response shows neither rows
                                    // nor a message.
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        } else {
                            // Response fields are '~'-separated; the third one holds the JSON
                            String str = Constants.ServiceResp;
                            // The -1 limit keeps trailing empty fields, so a response with three
                            // or more '~' fields still yields index 2 even when later fields are
                            // blank. With fewer than three fields the index throws, and the catch
                            // below shows the marquee label instead of a list.
                            String[] RepValues = str.split("\\~", -1);
                            // Index 2 is the third '~' field, passed on as the JSON text.
                            String Json = RepValues[2];
                            // jsonParsing runs on this worker thread too; it posts its own UI
                            // updates.
                            jsonParsing(Json);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        // Any failure here, including a response with fewer than three '~' fields,
                        // shows the marquee label on the main thread.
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
            // A new thread starts on each onCreateView, so recreating the view parses the response
            // again from scratch.
            thread.start();

        } catch (Exception ex) {
            ex.getMessage();
        }

        return view;
    }

    /**
     * Builds BranchArr from a JSON object whose "GT" array holds one object per branch, then posts
     * adapter creation to the main thread. Fields are read in a fixed sequence; a bad value in any
     * element aborts the whole parse, leaving only the rows added before the failure in BranchArr
     * and showing the marquee label instead of a list.
     */
    private void jsonParsing(String Json) {
        try {
            // The constructor throws on malformed text, and getJSONArray throws if "GT" is absent
            // or not an array; both land in the catch at the end.
            JSONObject jsonObject = new JSONObject(Json);
            JSONArray jsonArray = jsonObject.getJSONArray("GT");
            // A fresh list replaces any earlier one before rows are added, so rows never pile up
            // across calls.
            BranchArr = new ArrayList<>();
            // A present but empty "GT" array takes the else branch: the label is shown after one
            // second and no adapter is set.
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    LSBranchGetset lsGetBranch = new LSBranchGetset();
                    JSONObject object = jsonArray.getJSONObject(i);

                    // Each field follows one rule: the key must exist and its string form must be
                    // neither "" nor "null" (how a JSON null reads through getString); otherwise
                    // the field is set to "". For example, a value of null gives "".
                    if (object.has(NODE_BRANCHCODE) && !object.getString(NODE_BRANCHCODE).equals("") &&
                            !object.getString(NODE_BRANCHCODE).equals("null")) {
                        // Only the branch code and name are trimmed; category and the two time
                        // strings are stored exactly as received.
                        lsGetBranch.set_BrCode(object.getString(NODE_BRANCHCODE).trim());
                    } else {
                        lsGetBranch.set_BrCode("");
                    }

                    if (object.has(NODE_BRANCHNAME) && !object.getString(NODE_BRANCHNAME).equals("") &&
                            !object.getString(NODE_BRANCHNAME).equals("null")) {
                        lsGetBranch.set_BrName(object.getString(NODE_BRANCHNAME).trim());
                    } else {
                        lsGetBranch.set_BrName("");
                    }

                    if (object.has(NODE_CATEGORY) && !object.getString(NODE_CATEGORY).equals("") &&
                            !object.getString(NODE_CATEGORY).equals("null")) {
                        lsGetBranch.set_Category(object.getString(NODE_CATEGORY));
                    } else {
                        lsGetBranch.set_Category("");
                    }

                    if (object.has(NODE_TOTCLIENTS) && !object.getString(NODE_TOTCLIENTS).equals("") &&
                            !object.getString(NODE_TOTCLIENTS).equals("null")) {
                        // Count and turnover fields are parsed as doubles and reformatted with df,
                        // so "42.0" is stored as "42". A non-numeric value such as "abc" makes
                        // parseDouble throw, and the catch below aborts the entire list.
                        lsGetBranch.set_TotClients(df.format(Double.parseDouble(object.getString(NODE_TOTCLIENTS))));
                    } else {
                        lsGetBranch.set_TotClients("");
                    }

                    if (object.has(NODE_TOTTRADECLIENT) && !object.getString(NODE_TOTTRADECLIENT).equals("") &&
                            !object.getString(NODE_TOTTRADECLIENT).equals("null")) {
                        lsGetBranch.set_TotTradesClients(df.format(Double.parseDouble(object.getString(NODE_TOTTRADECLIENT))));
                    } else {
                        lsGetBranch.set_TotTradesClients("");
                    }

                    if (object.has(NODE_CASHCLIENTS) && !object.getString(NODE_CASHCLIENTS).equals("") &&
                            !object.getString(NODE_CASHCLIENTS).equals("null")) {
                        lsGetBranch.set_cashClients(df.format(Double.parseDouble(object.getString(NODE_CASHCLIENTS))));
                    } else {
                        lsGetBranch.set_cashClients("");
                    }

                    if (object.has(NODE_CURRENYCLIENT) && !object.getString(NODE_CURRENYCLIENT).equals("") &&
                            !object.getString(NODE_CURRENYCLIENT).equals("null")) {
                        lsGetBranch.set_currencyClient(df.format(Double.parseDouble(object.getString(NODE_CURRENYCLIENT))));
                    } else {
                        lsGetBranch.set_currencyClient("");
                    }

                    if (object.has(NODE_COMMODITYCLIENT) && !object.getString(NODE_COMMODITYCLIENT).equals("") &&
                            !object.getString(NODE_COMMODITYCLIENT).equals("null")) {
                        lsGetBranch.set_commClient(df.format(Double.parseDouble(object.getString(NODE_COMMODITYCLIENT))));
                    } else {
                        lsGetBranch.set_commClient("");
                    }

                    if (object.has(NODE_ONLINECLIENT) && !object.getString(NODE_ONLINECLIENT).equals("") &&
                            !object.getString(NODE_ONLINECLIENT).equals("null")) {
                        lsGetBranch.set_onlineClient(df.format(Double.parseDouble(object.getString(NODE_ONLINECLIENT))));
                    } else {
                        lsGetBranch.set_onlineClient("");
                    }

                    if (object.has(NODE_TOTALTURNOVER) && !object.getString(NODE_TOTALTURNOVER).equals("") &&
                            !object.getString(NODE_TOTALTURNOVER).equals("null")) {
                        lsGetBranch.set_totalturnOver(df.format(Double.parseDouble(object.getString(NODE_TOTALTURNOVER))));
                    } else {
                        lsGetBranch.set_totalturnOver("");
                    }

                    if (object.has(NODE_ONLINETOTALTURN) && !object.getString(NODE_ONLINETOTALTURN).equals("") &&
                            !object.getString(NODE_ONLINETOTALTURN).equals("null")) {
                        lsGetBranch.set_onlineTotalTurn(df.format(Double.parseDouble(object.getString(NODE_ONLINETOTALTURN))));
                    } else {
                        lsGetBranch.set_onlineTotalTurn("");
                    }

                    if (object.has(NODE_ONLINETRADES) && !object.getString(NODE_ONLINETRADES).equals("") &&
                            !object.getString(NODE_ONLINETRADES).equals("null")) {
                        lsGetBranch.set_onlineTrades(df.format(Double.parseDouble(object.getString(NODE_ONLINETRADES))));
                    } else {
                        lsGetBranch.set_onlineTrades("");
                    }

                    if (object.has(NODE_OFFLINETRADES) && !object.getString(NODE_OFFLINETRADES).equals("") &&
                            !object.getString(NODE_OFFLINETRADES).equals("null")) {
                        lsGetBranch.set_offlineTrades(df.format(Double.parseDouble(object.getString(NODE_OFFLINETRADES))));
                    } else {
                        lsGetBranch.set_offlineTrades("");
                    }

                    if (object.has(NODE_TOTALTRADES) && !object.getString(NODE_TOTALTRADES).equals("") &&
                            !object.getString(NODE_TOTALTRADES).equals("null")) {
                        lsGetBranch.set_totalTrades(df.format(Double.parseDouble(object.getString(NODE_TOTALTRADES))));
                    } else {
                        lsGetBranch.set_totalTrades("");
                    }

                    if (object.has(NODE_ONLINEORDER) && !object.getString(NODE_ONLINEORDER).equals("") &&
                            !object.getString(NODE_ONLINEORDER).equals("null")) {
                        lsGetBranch.set_onlineOrder(df.format(Double.parseDouble(object.getString(NODE_ONLINEORDER))));
                    } else {
                        lsGetBranch.set_onlineOrder("");
                    }

                    if (object.has(NODE_OFFLINEORDER) && !object.getString(NODE_OFFLINEORDER).equals("") &&
                            !object.getString(NODE_OFFLINEORDER).equals("null")) {
                        lsGetBranch.set_offlineOrder(df.format(Double.parseDouble(object.getString(NODE_OFFLINEORDER))));
                    } else {
                        lsGetBranch.set_offlineOrder("");
                    }

                    if (object.has(NODE_TOTALORDER) && !object.getString(NODE_TOTALORDER).equals("") &&
                            !object.getString(NODE_TOTALORDER).equals("null")) {
                        lsGetBranch.set_totalOrder(df.format(Double.parseDouble(object.getString(NODE_TOTALORDER))));
                    } else {
                        lsGetBranch.set_totalOrder("");
                    }

                    if (object.has(NODE_TOTALORDER) && !object.getString(NODE_TOTALORDER).equals("") &&
                            !object.getString(NODE_TOTALORDER).equals("null")) {
                        lsGetBranch.set_totalOrder(df.format(Double.parseDouble(object.getString(NODE_TOTALORDER))));
                    } else {
                        lsGetBranch.set_totalOrder("");
                    }

                    // Offline turnover is read after the order fields, but the popup shows it in
                    // the collateral-value slot.
                    if (object.has(NODE_OFFLINETOTALTURN) && !object.getString(NODE_OFFLINETOTALTURN).equals("") &&
                            !object.getString(NODE_OFFLINETOTALTURN).equals("null")) {
                        lsGetBranch.set_offlineTotalTurn(df.format(Double.parseDouble(object.getString(NODE_OFFLINETOTALTURN))));
                    } else {
                        lsGetBranch.set_offlineTotalTurn("");
                    }

                    if (object.has(NODE_INTERNETTRADES) && !object.getString(NODE_INTERNETTRADES).equals("") &&
                            !object.getString(NODE_INTERNETTRADES).equals("null")) {
                        lsGetBranch.set_internetTrades(df.format(Double.parseDouble(object.getString(NODE_INTERNETTRADES))));
                    } else {
                        lsGetBranch.set_internetTrades("");
                    }

                    if (object.has(NODE_MOBILETRADES) && !object.getString(NODE_MOBILETRADES).equals("") &&
                            !object.getString(NODE_MOBILETRADES).equals("null")) {
                        lsGetBranch.set_mobileTrades(df.format(Double.parseDouble(object.getString(NODE_MOBILETRADES))));
                    } else {
                        lsGetBranch.set_mobileTrades("");
                    }


                    if (object.has(NODE_INTERNETORDER) && !object.getString(NODE_INTERNETORDER).equals("") &&
                            !object.getString(NODE_INTERNETORDER).equals("null")) {
                        lsGetBranch.set_internetOrder(df.format(Double.parseDouble(object.getString(NODE_INTERNETORDER))));
                    } else {
                        lsGetBranch.set_internetOrder("");
                    }

                    if (object.has(NODE_MOBILEORDER) && !object.getString(NODE_MOBILEORDER).equals("") &&
                            !object.getString(NODE_MOBILEORDER).equals("null")) {
                        lsGetBranch.set_mobileOrder(df.format(Double.parseDouble(object.getString(NODE_MOBILEORDER))));
                    } else {
                        lsGetBranch.set_mobileOrder("");
                    }

                    if (object.has(NODE_INTERNETCLIENT) && !object.getString(NODE_INTERNETCLIENT).equals("") &&
                            !object.getString(NODE_INTERNETCLIENT).equals("null")) {
                        lsGetBranch.set_internetClients(df.format(Double.parseDouble(object.getString(NODE_INTERNETCLIENT))));
                    } else {
                        lsGetBranch.set_internetClients("");
                    }

                    if (object.has(NODE_MOBILECLIENT) && !object.getString(NODE_MOBILECLIENT).equals("") &&
                            !object.getString(NODE_MOBILECLIENT).equals("null")) {
                        lsGetBranch.set_mobileClients(df.format(Double.parseDouble(object.getString(NODE_MOBILECLIENT))));
                    } else {
                        lsGetBranch.set_mobileClients("");
                    }

                    // The two last-trade-time fields are kept as raw strings with no number or
                    // date parsing.
                    if (object.has(NODE_CCASHLASTTRADETIME) && !object.getString(NODE_CCASHLASTTRADETIME).equals("") &&
                            !object.getString(NODE_CCASHLASTTRADETIME).equals("null")) {
                        lsGetBranch.set_cashLastTime(object.getString(NODE_CCASHLASTTRADETIME));
                    } else {
                        lsGetBranch.set_cashLastTime("");
                    }

                    if (object.has(NODE_CFOLASTTRADETIME) && !object.getString(NODE_CFOLASTTRADETIME).equals("") &&
                            !object.getString(NODE_CFOLASTTRADETIME).equals("null")) {
                        lsGetBranch.set_FolastTime(object.getString(NODE_CFOLASTTRADETIME));
                    } else {
                        lsGetBranch.set_FolastTime("");
                    }
                    // Rows are appended in array order, so list position i shows BranchArr element
                    // i.
                    BranchArr.add(lsGetBranch);
                }

                // The adapter is created on the main thread after a 100 ms delay; until then
                // search and clicks have no adapter to use.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {

                        // The adapter gets the same list object as BranchArr, which onItemClick
                        // later indexes by position.
                        custAdaLivStatBranch = new CustAdaLivStatBranch(getActivity(), BranchArr);
                        listView1.setAdapter(custAdaLivStatBranch);

                    }
                }, 100);

            } else {
                // An empty array shows the message after a one-second delay instead of binding an
                // empty adapter.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);

                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.getMessage();
            // Any parse error, JSON or number format, shows the label at once through a plain post
            // rather than a delayed one.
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
     * Builds a fresh popup on each tap and fills it from the BranchArr element at the tapped
     * position. The popup layout's view ids do not match the data shown, so the mapping below is
     * the only record of which field goes where; for example txtBrCode shows the cash-client
     * count.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            // The no-title feature must be requested before setContentView; Android rejects
            // feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A cancelable dialog can be dismissed with the back key; it has no explicit close
            // handler here.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_livestatistics_layout);


            TextView lblClientCode = dialog.findViewById(R.id.lblClientCode);
            TextView GCDetail = dialog.findViewById(R.id.GCDetail);
            TextView lblT1 = dialog.findViewById(R.id.lblT1);
            TextView lblT2 = dialog.findViewById(R.id.lblT2);
            TextView lblT3 = dialog.findViewById(R.id.lblT3);
            TextView txtT3 = dialog.findViewById(R.id.txtT3);
            TextView txtT4 = dialog.findViewById(R.id.txtT4);
            TextView txtT5 = dialog.findViewById(R.id.txtT5);
            TextView txtT6 = dialog.findViewById(R.id.txtT6);
            TextView txtT7 = dialog.findViewById(R.id.txtT7);
            TextView txtT8 = dialog.findViewById(R.id.txtT8);
            TextView txtT9 = dialog.findViewById(R.id.txtT9);
            TextView txtT10 = dialog.findViewById(R.id.txtT10);
            TextView txtT11 = dialog.findViewById(R.id.txtT11);
            TextView txtT12 = dialog.findViewById(R.id.txtT12);
            TextView txtbenStkVal = dialog.findViewById(R.id.txtbenStkVal);
            TextView txtPoaStkVal = dialog.findViewById(R.id.txtPoaStkVal);
            TextView txtMargStkVal = dialog.findViewById(R.id.txtMargStkVal);
            TextView txtTotStkVal = dialog.findViewById(R.id.txtTotStkVal);
            TextView txtCollalVal = dialog.findViewById(R.id.txtCollalVal);
            TextView txtSubGroup = dialog.findViewById(R.id.txtSubGroup);
            TextView txtAccDate = dialog.findViewById(R.id.txtAccDate);
            TextView txtCurrDrCr = dialog.findViewById(R.id.txtCurrDrCr);
            TextView txtBrCode = dialog.findViewById(R.id.txtBrCode);
            TextView txtFamily = dialog.findViewById(R.id.txtFamily);
            TextView time1 = dialog.findViewById(R.id.time1);
            TextView time2 = dialog.findViewById(R.id.time2);

            // The position is used directly as an index into the full parsed list, so an index
            // past its end throws and the catch below runs.
            LSBranchGetset lsGetBranch = BranchArr.get(i);
            // Passes the tapped position to the adapter before the popup opens.
            custAdaLivStatBranch.setSelectedIndex(i);

            // The five header labels get raw values; every detail value below gets a " : " prefix
            // to line up with its caption.
            lblClientCode.setText(lsGetBranch.get_BrCode());
            GCDetail.setText(lsGetBranch.get_BrName());
            lblT1.setText(lsGetBranch.get_Category());
            lblT2.setText(lsGetBranch.get_TotClients());
            lblT3.setText(lsGetBranch.get_TotTradesClients());

            // Slots named for client codes and dates hold client counts: cash, currency, commodity
            // and online clients fill txtBrCode, txtFamily, txtAccDate and txtCurrDrCr.
            txtBrCode.setText(" : " + lsGetBranch.get_cashClients());
            txtFamily.setText(" : " + lsGetBranch.get_currencyClient());
            txtAccDate.setText(" : " + lsGetBranch.get_commClient());
            txtCurrDrCr.setText(" : " + lsGetBranch.get_onlineClient());
            txtT3.setText(" : " + lsGetBranch.get_totalturnOver());
            txtT4.setText(" : " + lsGetBranch.get_onlineTotalTurn());
            txtT5.setText(" : " + lsGetBranch.get_onlineTrades());
            txtT6.setText(" : " + lsGetBranch.get_offlineTrades());
            txtT7.setText(" : " + lsGetBranch.get_totalTrades());
            // txtT8 shows the total orders, ahead of the online and offline orders in txtT9 and
            // txtT10.
            txtT8.setText(" : " + lsGetBranch.get_totalOrder());
            txtT9.setText(" : " + lsGetBranch.get_onlineOrder());
            txtT10.setText(" : " + lsGetBranch.get_offlineOrder());
            txtT11.setText(" : " + lsGetBranch.get_internetTrades());
            txtT12.setText(" : " + lsGetBranch.get_mobileTrades());
            // The four stock-value slots hold internet and mobile order counts, then internet and
            // mobile client counts.
            txtbenStkVal.setText(" : " + lsGetBranch.get_internetOrder());
            txtPoaStkVal.setText(" : " + lsGetBranch.get_mobileOrder());
            txtMargStkVal.setText(" : " + lsGetBranch.get_internetClients());
            txtTotStkVal.setText(" : " + lsGetBranch.get_mobileClients());
            txtCollalVal.setText(" : " + lsGetBranch.get_offlineTotalTurn());
            // time1 and time2 show the cash and F&O last-trade times exactly as received.
            time1.setText(" : " + lsGetBranch.get_cashLastTime());
            time2.setText(" : " + lsGetBranch.get_FolastTime());
            // The popup is shown only after every label is set, so a failure partway through never
            // displays a half-filled dialog.
            dialog.show();
        } catch (Exception ex) {
            // On any failure the tap posts an empty runnable, so nothing visible happens and no
            // popup appears.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                }
            }, 100);
        }
    }
}
