/*
 * Shows per-branch statistics in a searchable list, built from the shared response text in
 * Constants.ServiceResp2. onCreateView wires up the views and starts a worker thread. The thread
 * splits the response on '~' and hands the third part to jsonParsing. jsonParsing turns each "GT"
 * entry into an LSBranchGetset and posts the adapter to the main thread. Typing in the search box
 * filters that adapter, and tapping a row opens a popup with all of that row's fields. BranchArr
 * and custAdaLivStatBranch are written from the worker thread and from posted runnables, then read
 * by the watcher and click handler, so search and clicks only work once the adapter runnable has
 * run. An empty response, an empty array or any parse failure leaves the list empty, and every
 * path except the empty response shows the marquee label.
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
 * The fragment itself is registered as listView1's item click listener in onCreateView, so
 * onItemClick below receives every row tap.
 */
public class LiveRegionFragment extends Fragment implements ListView.OnItemClickListener {
    /**
     * Row data for the list. jsonParsing builds a new list on the worker thread, and the adapter
     * runnable and onItemClick read it on the main thread. It stays null until a parse gets as far
     * as reading the "GT" array.
     */
    List<LSBranchGetset> BranchArr;
    ListView listView1;
    /**
     * Stays null until the runnable posted by a successful jsonParsing runs. Before that, the
     * search watcher's filter call throws and is caught.
     */
    CustAdaLivStatBranch custAdaLivStatBranch;
    EditText editsearch;

    View view;
    /**
     * The marquee label (lblmarquee) is the only feedback when no list can be shown. It starts
     * hidden, and the failure paths make it visible.
     */
    TextView tv;

    /**
     * JSON keys looked up in each "GT" entry, matched exactly as written. The first three are kept
     * as trimmed text, the last two as raw text, and all the others are parsed as numbers and
     * rounded through df.
     */
    final String NODE_BRANCHCODE="CROCODE";
    final String NODE_BRANCHNAME="CRONAME";
    final String NODE_CATEGORY="CCATEGORY";
    final String NODE_TOTCLIENTS="NTOTALCLIENTS";
    final String NODE_TOTTRADECLIENT="NTOTALTRADESCLIENTS";
    final String NODE_CASHCLIENTS="NCASHCLIENTS";
    final String NODE_CURRENYCLIENT="NCURRENCYCLIENT";
    final String NODE_COMMODITYCLIENT="NCOMMODITYCLIENT";
    final String NODE_ONLINECLIENT="NONLINECLIENT";
    final String NODE_TOTALTURNOVER="NTOTALTURNOVER";
    final String NODE_ONLINETOTALTURN="NONLINETOTALTURN";
    final String NODE_ONLINETRADES="NONLINETRADES";
    final String NODE_OFFLINETRADES="NOFFLINETRADES";
    final String NODE_TOTALTRADES="NTOTALTRADES";
    final String NODE_ONLINEORDER="NONLINEORDER";
    final String NODE_OFFLINEORDER="NOFFLINEORDER";
    final String NODE_TOTALORDER="NTOTALORDER";
    final String NODE_OFFLINETOTALTURN="NOFFLINETOTALTURN";
    final String NODE_INTERNETTRADES="NINTERNETTRADES";
    final String NODE_MOBILETRADES="NMOBILETRADES";
    final String NODE_INTERNETORDER="NINTERNETORDER";
    final String NODE_MOBILEORDER="NMOBILEORDER";
    final String NODE_INTERNETCLIENT="NINTERNETCLIENT";
    final String NODE_MOBILECLIENT="NMOBILECLIENT";
    final String NODE_CCASHLASTTRADETIME="CCASHLASTTRADETIME";
    final String NODE_CFOLASTTRADETIME="CFOLASTTRADETIME";
    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so state
     * must not be passed in here.
     */
    public LiveRegionFragment() {

    }
    /**
     * The "#" pattern has no fraction digits and no grouping, and DecimalFormat rounds HALF_EVEN
     * by default. So "1234.6" becomes "1235", "2.5" becomes "2", "3.5" becomes "4", and "12.0"
     * becomes "12".
     */
    DecimalFormat df = new DecimalFormat("#");

    public Handler handler = null;

    /**
     * Returns the inflated view at once. The data load runs on a separate thread and fills the
     * list, or shows the marquee, later through main-looper posts.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Инфляция макета для этого фрагмента
        view=inflater.inflate(R.layout.fragment_live_zonal, container, false);


        try {
            listView1 = (ListView)view.findViewById(R.id.lstoblig);
            editsearch = (EditText) view.findViewById(R.id.search);
            // Row taps go to onItemClick on this fragment. They only open a popup once BranchArr
            // and the adapter exist.
            listView1.setOnItemClickListener(this);
            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // Hidden while loading. setSelected(true) is what lets a marquee-ellipsized TextView
            // scroll once it becomes visible.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);
            // Only afterTextChanged does work, so the filter runs after every edit, including
            // deletions that leave the box empty.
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
                        // The query is lowercased with the device's default locale before it
                        // reaches the adapter's filter. Under a Turkish locale, for example, "I"
                        // lowercases to a dotless i.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        // If the adapter has not been set yet because data is still loading, the
                        // response was empty or parsing failed, custAdaLivStatBranch is null. This
                        // call then throws a NullPointerException and the catch below handles it.
                        custAdaLivStatBranch.filter(text);
                    }
                    catch(Exception ex)
                    {
                        ex.getMessage();
                        // On any filter failure, the list and search box are set back to enabled
                        // so the user can keep interacting.
                        listView1.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            // A new thread is started on every onCreateView call. It reads and parses off the main
            // thread, and every view change it causes is posted to a Handler on the main looper,
            // because Android views may only be touched on the UI thread.
            Thread thdLoadData = new Thread() {
                public void run() {

                    try {
                        // ServiceResp2 must not be null, or this call throws and the catch below
                        // shows the marquee label. An empty response hides the marquee instead of
                        // parsing.
                        if (Constants.ServiceResp2.equals("")) {

                            // The empty-response branch hides the label 500 ms later on the main
                            // thread and never builds an adapter, so the list stays empty.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.INVISIBLE);

                                }
                            }, 500);
                        }
                        else
                        {
                            // The third '~'-separated part of the response holds the region JSON
                            String[] Spliter3 = Constants.ServiceResp2.split("\\~", -1);
                            // The -1 limit keeps trailing empty parts, so "a~b~" gives
                            // ["a","b",""] and index 2 is an empty string whose JSON parse throws.
                            // With fewer than two '~' the index itself throws. Either way the
                            // exception is caught and the marquee label is shown instead of a list.
                            jsonParsing(Spliter3[2]);

                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                        // Any failure before or inside the split shows the marquee immediately on
                        // the main thread. No adapter is set in that case.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                tv.setSelected(true);
                                tv.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            };thdLoadData.start();

        }
        catch(Exception ex)
        {
            ex.getMessage();
        }

        // The view is returned while the worker thread may still be running. Its results arrive
        // through Handler posts that use listView1 and tv, which were assigned above.
        return view;
    }

    /**
     * Expects an object whose "GT" array holds one entry per branch, and turns each entry into one
     * LSBranchGetset. Text fields are trimmed, count and turnover fields are rounded through df,
     * and the two time fields are kept as given. Any exception drops the whole batch and shows the
     * marquee instead.
     */
    private void jsonParsing(String result) {
        // Runs on the worker thread. Any exception from JSON access or number parsing lands in the
        // single catch at the end, so one bad entry discards every entry.
        try {
                JSONObject jsonobject = new JSONObject(result);
                // A missing "GT" key throws here. In that case the catch shows the marquee in place
                // of the list.
                JSONArray jsonArray = jsonobject.getJSONArray("GT");


                // A fresh list replaces whatever an earlier load left in BranchArr. It is assigned
                // before any row is added.
                BranchArr = new ArrayList<LSBranchGetset>();

                // When "GT" is present but empty, no adapter is built, and the marquee becomes
                // visible after 1000 ms.
                if (jsonArray.length() != 0)
                {
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        LSBranchGetset obj= new LSBranchGetset();
                        // Throws if an entry is not a JSON object, which drops the whole batch
                        // through the outer catch.
                        JSONObject obbJB = jsonArray.getJSONObject(i);



                        // Every field below follows the same rule: a missing key, an empty string
                        // or the text "null" becomes "". On Android, getString returns "null" for
                        // a JSON null value, so {"CROCODE":null} also gives "". Otherwise the
                        // value is trimmed, so " AB1 " is stored as "AB1".
                        if (obbJB.has(NODE_BRANCHCODE)){
                            if (!obbJB.getString(NODE_BRANCHCODE).equals("") && !obbJB.getString(NODE_BRANCHCODE).equals("null") ){
                                obj.set_BrCode(obbJB.getString(NODE_BRANCHCODE).trim());
                            }
                            else{
                                obj.set_BrCode("");
                            }
                        }
                        else{
                            obj.set_BrCode("");
                        }

                        if (obbJB.has(NODE_BRANCHNAME)){
                            // The emptiness check runs on the untrimmed text, so a value of "   "
                            // passes it and is then stored as "" after trimming.
                            if (!obbJB.getString(NODE_BRANCHNAME).equals("") && !obbJB.getString(NODE_BRANCHNAME).equals("null") ){
                                obj.set_BrName(obbJB.getString(NODE_BRANCHNAME).trim());
                            }
                            else{
                                obj.set_BrName("");
                            }
                        }
                        else{
                            obj.set_BrName("");
                        }

                        if (obbJB.has(NODE_CATEGORY)){
                            if (!obbJB.getString(NODE_CATEGORY).equals("") && !obbJB.getString(NODE_CATEGORY).equals("null") ){
                                // Category is handled like branch code and name: kept as trimmed
                                // text, never parsed as a number.
                                obj.set_Category(obbJB.getString(NODE_CATEGORY).trim());
                            }
                            else{
                                obj.set_Category("");
                            }
                        }
                        else{
                            obj.set_Category("");
                        }

                        if (obbJB.has(NODE_TOTCLIENTS)){
                            if (!obbJB.getString(NODE_TOTCLIENTS).equals("") && !obbJB.getString(NODE_TOTCLIENTS).equals("null") ){
                                // Count fields go through Double.parseDouble and df. A JSON number
                                // 12 is read as "12", and 12.0 as "12.0", and both store "12".
                                // Surrounding whitespace is accepted by parseDouble, but text such
                                // as "1,234" throws NumberFormatException and the whole batch is
                                // dropped.
                                obj.set_TotClients(df.format(Double.parseDouble(obbJB.getString(NODE_TOTCLIENTS))));
                            }
                            else{
                                obj.set_TotClients("");
                            }
                        }
                        else{
                            obj.set_TotClients("");
                        }

                        if (obbJB.has(NODE_TOTTRADECLIENT)){
                            if (!obbJB.getString(NODE_TOTTRADECLIENT).equals("") && !obbJB.getString(NODE_TOTTRADECLIENT).equals("null") ){
                                // Same parse-and-round rule. A value of "45.5" rounds HALF_EVEN to
                                // "46", and "44.5" to "44".
                                obj.set_TotTradesClients(df.format(Double.parseDouble(obbJB.getString(NODE_TOTTRADECLIENT))));
                            }
                            else{
                                obj.set_TotTradesClients("");
                            }
                        }
                        else{
                            obj.set_TotTradesClients("");
                        }

                        if (obbJB.has(NODE_CASHCLIENTS)){
                            if (!obbJB.getString(NODE_CASHCLIENTS).equals("") && !obbJB.getString(NODE_CASHCLIENTS).equals("null") ){
                                obj.set_cashClients(df.format(Double.parseDouble(obbJB.getString(NODE_CASHCLIENTS))));
                            }
                            else{
                                obj.set_cashClients("");
                            }
                        }
                        else{
                            obj.set_cashClients("");
                        }

                        if (obbJB.has(NODE_CURRENYCLIENT)){
                            if (!obbJB.getString(NODE_CURRENYCLIENT).equals("") && !obbJB.getString(NODE_CURRENYCLIENT).equals("null") ){
                                // The key constant is spelled NODE_CURRENYCLIENT; its value
                                // "NCURRENCYCLIENT" is what is looked up.
                                obj.set_currencyClient(df.format(Double.parseDouble(obbJB.getString(NODE_CURRENYCLIENT))));
                            }
                            else{
                                obj.set_currencyClient("");
                            }
                        }
                        else{
                            obj.set_currencyClient("");
                        }

                        if (obbJB.has(NODE_COMMODITYCLIENT)){
                            if (!obbJB.getString(NODE_COMMODITYCLIENT).equals("") && !obbJB.getString(NODE_COMMODITYCLIENT).equals("null") ){
                                obj.set_commClient(df.format(Double.parseDouble(obbJB.getString(NODE_COMMODITYCLIENT))));
                            }
                            else{
                                obj.set_commClient("");
                            }
                        }
                        else{
                            obj.set_commClient("");
                        }

                        if (obbJB.has(NODE_ONLINECLIENT)){
                            if (!obbJB.getString(NODE_ONLINECLIENT).equals("") && !obbJB.getString(NODE_ONLINECLIENT).equals("null") ){
                                obj.set_onlineClient(df.format(Double.parseDouble(obbJB.getString(NODE_ONLINECLIENT))));
                            }
                            else{
                                obj.set_onlineClient("");
                            }
                        }
                        else{
                            obj.set_onlineClient("");
                        }

                        if (obbJB.has(NODE_TOTALTURNOVER)){
                            if (!obbJB.getString(NODE_TOTALTURNOVER).equals("") && !obbJB.getString(NODE_TOTALTURNOVER).equals("null") ){
                                // Turnover values are rounded to whole units with no separators,
                                // so "12345678.9" is stored as "12345679".
                                obj.set_totalturnOver(df.format(Double.parseDouble(obbJB.getString(NODE_TOTALTURNOVER))));
                            }
                            else{
                                obj.set_totalturnOver("");
                            }
                        }
                        else{
                            obj.set_totalturnOver("");
                        }

                        if (obbJB.has(NODE_ONLINETOTALTURN)){
                            if (!obbJB.getString(NODE_ONLINETOTALTURN).equals("") && !obbJB.getString(NODE_ONLINETOTALTURN).equals("null") ){
                                obj.set_onlineTotalTurn(df.format(Double.parseDouble(obbJB.getString(NODE_ONLINETOTALTURN))));
                            }
                            else{
                                obj.set_onlineTotalTurn("");
                            }
                        }
                        else{
                            obj.set_onlineTotalTurn("");
                        }

                        if (obbJB.has(NODE_ONLINETRADES)){
                            if (!obbJB.getString(NODE_ONLINETRADES).equals("") && !obbJB.getString(NODE_ONLINETRADES).equals("null") ){
                                obj.set_onlineTrades(df.format(Double.parseDouble(obbJB.getString(NODE_ONLINETRADES))));
                            }
                            else{
                                obj.set_onlineTrades("");
                            }
                        }
                        else{
                            obj.set_onlineTrades("");
                        }

                        if (obbJB.has(NODE_OFFLINETRADES)){
                            if (!obbJB.getString(NODE_OFFLINETRADES).equals("") && !obbJB.getString(NODE_OFFLINETRADES).equals("null") ){
                                obj.set_offlineTrades(df.format(Double.parseDouble(obbJB.getString(NODE_OFFLINETRADES))));
                            }
                            else{
                                obj.set_offlineTrades("");
                            }
                        }
                        else{
                            obj.set_offlineTrades("");
                        }

                        if (obbJB.has(NODE_TOTALTRADES)){
                            if (!obbJB.getString(NODE_TOTALTRADES).equals("") && !obbJB.getString(NODE_TOTALTRADES).equals("null") ){
                                obj.set_totalTrades(df.format(Double.parseDouble(obbJB.getString(NODE_TOTALTRADES))));
                            }
                            else{
                                obj.set_totalTrades("");
                            }
                        }
                        else{
                            obj.set_totalTrades("");
                        }

                        if (obbJB.has(NODE_ONLINEORDER)){
                            if (!obbJB.getString(NODE_ONLINEORDER).equals("") && !obbJB.getString(NODE_ONLINEORDER).equals("null") ){
                                obj.set_onlineOrder(df.format(Double.parseDouble(obbJB.getString(NODE_ONLINEORDER))));
                            }
                            else{
                                obj.set_onlineOrder("");
                            }
                        }
                        else{
                            obj.set_onlineOrder("");
                        }

                        if (obbJB.has(NODE_OFFLINEORDER)){
                            if (!obbJB.getString(NODE_OFFLINEORDER).equals("") && !obbJB.getString(NODE_OFFLINEORDER).equals("null") ){
                                obj.set_offlineOrder(df.format(Double.parseDouble(obbJB.getString(NODE_OFFLINEORDER))));
                            }
                            else{
                                obj.set_offlineOrder("");
                            }
                        }
                        else{
                            obj.set_offlineOrder("");
                        }

                        if (obbJB.has(NODE_TOTALORDER)){
                            if (!obbJB.getString(NODE_TOTALORDER).equals("") && !obbJB.getString(NODE_TOTALORDER).equals("null") ){
                                // A missing or empty order total stores "", which the popup later
                                // shows as " : ".
                                obj.set_totalOrder(df.format(Double.parseDouble(obbJB.getString(NODE_TOTALORDER))));
                            }
                            else{
                                obj.set_totalOrder("");
                            }
                        }
                        else{
                            obj.set_totalOrder("");
                        }

                        if (obbJB.has(NODE_TOTALORDER)){
                            if (!obbJB.getString(NODE_TOTALORDER).equals("") && !obbJB.getString(NODE_TOTALORDER).equals("null") ){
                                obj.set_totalOrder(df.format(Double.parseDouble(obbJB.getString(NODE_TOTALORDER))));
                            }
                            else{
                                obj.set_totalOrder("");
                            }
                        }
                        else{
                            obj.set_totalOrder("");
                        }

                        if (obbJB.has(NODE_OFFLINETOTALTURN)){
                            if (!obbJB.getString(NODE_OFFLINETOTALTURN).equals("") && !obbJB.getString(NODE_OFFLINETOTALTURN).equals("null") ){
                                // Offline turnover is rounded the same way and, in the popup,
                                // appears in the view with id txtCollalVal.
                                obj.set_offlineTotalTurn(df.format(Double.parseDouble(obbJB.getString(NODE_OFFLINETOTALTURN))));
                            }
                            else{
                                obj.set_offlineTotalTurn("");
                            }
                        }
                        else{
                            obj.set_offlineTotalTurn("");
                        }

                        if (obbJB.has(NODE_INTERNETTRADES)){
                            if (!obbJB.getString(NODE_INTERNETTRADES).equals("") && !obbJB.getString(NODE_INTERNETTRADES).equals("null") ){
                                obj.set_internetTrades(df.format(Double.parseDouble(obbJB.getString(NODE_INTERNETTRADES))));
                            }
                            else{
                                obj.set_internetTrades("");
                            }
                        }
                        else{
                            obj.set_internetTrades("");
                        }

                        if (obbJB.has(NODE_MOBILETRADES)){
                            if (!obbJB.getString(NODE_MOBILETRADES).equals("") && !obbJB.getString(NODE_MOBILETRADES).equals("null") ){
                                obj.set_mobileTrades(df.format(Double.parseDouble(obbJB.getString(NODE_MOBILETRADES))));
                            }
                            else{
                                obj.set_mobileTrades("");
                            }
                        }
                        else{
                            obj.set_mobileTrades("");
                        }

                        if (obbJB.has(NODE_INTERNETORDER)){
                            if (!obbJB.getString(NODE_INTERNETORDER).equals("") && !obbJB.getString(NODE_INTERNETORDER).equals("null") ){
                                obj.set_internetOrder(df.format(Double.parseDouble(obbJB.getString(NODE_INTERNETORDER))));
                            }
                            else{
                                obj.set_internetOrder("");
                            }
                        }
                        else{
                            obj.set_internetOrder("");
                        }

                        if (obbJB.has(NODE_MOBILEORDER)){
                            if (!obbJB.getString(NODE_MOBILEORDER).equals("") && !obbJB.getString(NODE_MOBILEORDER).equals("null") ){
                                obj.set_mobileOrder(df.format(Double.parseDouble(obbJB.getString(NODE_MOBILEORDER))));
                            }
                            else{
                                obj.set_mobileOrder("");
                            }
                        }
                        else{
                            obj.set_mobileOrder("");
                        }

                        if (obbJB.has(NODE_INTERNETCLIENT)){
                            if (!obbJB.getString(NODE_INTERNETCLIENT).equals("") && !obbJB.getString(NODE_INTERNETCLIENT).equals("null") ){
                                obj.set_internetClients(df.format(Double.parseDouble(obbJB.getString(NODE_INTERNETCLIENT))));
                            }
                            else{
                                obj.set_internetClients("");
                            }
                        }
                        else{
                            obj.set_internetClients("");
                        }

                        if (obbJB.has(NODE_MOBILECLIENT)){
                            if (!obbJB.getString(NODE_MOBILECLIENT).equals("") && !obbJB.getString(NODE_MOBILECLIENT).equals("null") ){
                                obj.set_mobileClients(df.format(Double.parseDouble(obbJB.getString(NODE_MOBILECLIENT))));
                            }
                            else{
                                obj.set_mobileClients("");
                            }
                        }
                        else{
                            obj.set_mobileClients("");
                        }

                        if (obbJB.has(NODE_CCASHLASTTRADETIME)){
                            if (!obbJB.getString(NODE_CCASHLASTTRADETIME).equals("") && !obbJB.getString(NODE_CCASHLASTTRADETIME).equals("null") ){
                                // The two time fields are stored exactly as received, with no
                                // trimming and no number parsing, so their format is whatever the
                                // response carries.
                                obj.set_cashLastTime(obbJB.getString(NODE_CCASHLASTTRADETIME));
                            }
                            else{
                                obj.set_cashLastTime("");
                            }
                        }
                        else{
                            obj.set_cashLastTime("");
                        }

                        if (obbJB.has(NODE_CFOLASTTRADETIME)){
                            if (!obbJB.getString(NODE_CFOLASTTRADETIME).equals("") && !obbJB.getString(NODE_CFOLASTTRADETIME).equals("null") ){
                                obj.set_FolastTime(obbJB.getString(NODE_CFOLASTTRADETIME));
                            }
                            else{
                                obj.set_FolastTime("");
                            }
                        }
                        else{
                            obj.set_FolastTime("");
                        }

                        // Rows are added in the array's order, and the list and popup positions
                        // follow that order.
                        BranchArr.add(obj);

                    }
                    // The list is only populated on the main thread, 100 ms after parsing ends.
                    // Until this runnable runs, search and row taps have no adapter to use.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {


                            // The adapter wraps BranchArr and uses getActivity() as its context,
                            // so the activity in effect when the runnable runs is the one used.
                            custAdaLivStatBranch = new CustAdaLivStatBranch(getActivity(), BranchArr);
                            listView1.setAdapter(custAdaLivStatBranch);
                        }
                    }, 100);

                } else {
                    // An empty "GT" array shows the marquee after a one-second delay instead of a
                    // list.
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
            // Any parse failure shows the marquee on the next main-loop pass, with no delay.
            // BranchArr may already hold a new, partly filled list at this point.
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
     * Builds a new dialog on every tap and fills it from the tapped row's LSBranchGetset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {


            final Dialog dialog1 = new Dialog(getContext(), R.style.Theme_Dialog);
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Being cancelable lets the back key dismiss the popup, since no close button is wired
            // up here.
            dialog1.setCancelable(true);
            dialog1.setContentView(R.layout.popup_livestatistics_layout);

            TextView clientCode = (TextView) dialog1.findViewById(R.id.lblClientCode);
            TextView gcDetail = (TextView) dialog1.findViewById(R.id.GCDetail);
            TextView t1 = (TextView) dialog1.findViewById(R.id.lblT1);
            TextView t2 = (TextView) dialog1.findViewById(R.id.lblT2);
            TextView t3 = (TextView) dialog1.findViewById(R.id.lblT3);
            TextView txtt3 = (TextView) dialog1.findViewById(R.id.txtT3);
            TextView txtt4 = (TextView) dialog1.findViewById(R.id.txtT4);
            TextView txtt5 = (TextView) dialog1.findViewById(R.id.txtT5);
            TextView txtt6 = (TextView) dialog1.findViewById(R.id.txtT6);
            TextView txtt7 = (TextView) dialog1.findViewById(R.id.txtT7);
            TextView txtt8 = (TextView) dialog1.findViewById(R.id.txtT8);
            TextView txtt9 = (TextView) dialog1.findViewById(R.id.txtT9);
            TextView txtt10 = (TextView) dialog1.findViewById(R.id.txtT10);
            TextView txtt11 = (TextView) dialog1.findViewById(R.id.txtT11);
            TextView txtt12 = (TextView) dialog1.findViewById(R.id.txtT12);
            TextView txtbenStkVal = (TextView) dialog1.findViewById(R.id.txtbenStkVal);
            TextView txtPoaStkVal = (TextView) dialog1.findViewById(R.id.txtPoaStkVal);
            TextView txtMargStkVal = (TextView) dialog1.findViewById(R.id.txtMargStkVal);
            TextView txtTotStkVal = (TextView) dialog1.findViewById(R.id.txtTotStkVal);
            TextView txtCollalVal = (TextView) dialog1.findViewById(R.id.txtCollalVal);
            TextView txtSubGroup = (TextView) dialog1.findViewById(R.id.txtSubGroup);
            TextView txtactBal = (TextView) dialog1.findViewById(R.id.txtAccDate);
            TextView txtCurrDrCr = (TextView) dialog1.findViewById(R.id.txtCurrDrCr);
            TextView txtBrCode = (TextView) dialog1.findViewById(R.id.txtBrCode);
            TextView txtFamily = (TextView) dialog1.findViewById(R.id.txtFamily);
            TextView time1 = dialog1.findViewById(R.id.time1);
            TextView time2 = dialog1.findViewById(R.id.time2);

            // The tapped position is used directly as an index into BranchArr. An index outside
            // the list throws and is caught below.
            LSBranchGetset oj = BranchArr.get(position);
            // Passes the tapped position to the adapter before the popup fields are filled.
            custAdaLivStatBranch.setSelectedIndex(position);

            // The first five values are shown bare. Every later value is prefixed with " : ", so
            // "12" appears as " : 12" and an empty field as " : ".
            clientCode.setText(oj.get_BrCode());
            gcDetail.setText(oj.get_BrName());
            t1.setText(oj.get_Category());
            t2.setText(oj.get_TotClients());
            t3.setText(oj.get_TotTradesClients());
            // The client counts for cash, currency, commodity and online go into the views with
            // ids txtBrCode, txtFamily, txtAccDate and txtCurrDrCr. The view ids do not name the
            // values they now show.
            txtBrCode.setText(" : "+oj.get_cashClients());
            txtFamily.setText(" : "+oj.get_currencyClient());
            txtactBal.setText(" : "+oj.get_commClient());
            txtCurrDrCr.setText(" : "+oj.get_onlineClient());

            // Turnover, trades and orders fill txtT3 through txtT12 in this order. Total order
            // comes before the online and offline order counts.
            txtt3.setText(" : "+oj.get_totalturnOver());
            txtt4.setText(" : "+oj.get_onlineTotalTurn());
            txtt5.setText(" : "+oj.get_onlineTrades());
            txtt6.setText(" : "+oj.get_offlineTrades());
            txtt7.setText(" : "+oj.get_totalTrades());
            txtt8.setText(" : "+oj.get_totalOrder());
            txtt9.setText(" : "+oj.get_onlineOrder());
            txtt10.setText(" : "+oj.get_offlineOrder());
            txtt11.setText(" : "+oj.get_internetTrades());
            txtt12.setText(" : "+oj.get_mobileTrades());

            // Internet and mobile orders and clients fill the views with ids txtbenStkVal,
            // txtPoaStkVal, txtMargStkVal and txtTotStkVal.
            txtbenStkVal.setText(" : "+oj.get_internetOrder());
            txtPoaStkVal.setText(" : "+oj.get_mobileOrder());
            txtMargStkVal.setText(" : "+oj.get_internetClients());
            txtTotStkVal.setText(" : "+oj.get_mobileClients());
            txtCollalVal.setText(" : "+oj.get_offlineTotalTurn());

            // The two time strings are shown as stored, after the same " : " prefix.
            time1.setText(" : "+oj.get_cashLastTime());
            time2.setText(" : "+oj.get_FolastTime());

            // The dialog is only shown when every lookup and setText above succeeded.
            dialog1.show();

        } catch (Exception ex) {
            // If anything above throws, for example a null view lookup or a position outside
            // BranchArr, no popup appears for that tap.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {

                }
            }, 100);
        }
    }

}
