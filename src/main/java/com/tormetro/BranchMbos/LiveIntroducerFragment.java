/*
 * Shows a searchable list of per-introducer live statistics, parsed from a cached server response,
 * and opens a detail popup for the tapped row. onCreateView wires up the search box and click
 * listener. It then starts a background thread that reads Constants.ServiceResp5, splits it, and
 * hands the JSON part to jsonParsing. jsonParsing fills BranchArr with one LSBranchGetset per
 * element of the "GT" array and posts back to the main looper to attach a CustAdaLivStatBranch
 * adapter. Empty or failing input instead reveals the tv label. The search watcher and onItemClick
 * both rely on the adapter and BranchArr set by that posted step.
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
 * The fragment is its own list click listener, so onItemClick receives taps on listView1 rows.
 */
public class LiveIntroducerFragment extends Fragment implements AdapterView.OnItemClickListener{

    ListView   listView1;
    EditText editsearch;
    View view;
    /**
     * Rebuilt from scratch on each jsonParsing call on the background thread. onItemClick reads it
     * on the main thread, indexing it by the clicked position.
     */
    List<LSBranchGetset> BranchArr;
    /**
     * Stays null until the delayed main-thread post in jsonParsing creates it. Until then a search
     * keystroke throws inside the watcher, and the watcher's catch absorbs it.
     */
    CustAdaLivStatBranch custAdaLivStatBranch;
    /**
     * Fallback label: hidden while loading, and made visible when the response is empty of rows or
     * fails to parse.
     */
    TextView tv;

    /**
     * JSON keys read from each element of the "GT" array. Keys whose names start with N hold
     * numbers, which jsonParsing formats through df. The others are copied as text.
     */
    final String  NODE_BRANCHCODE    =   "CINTRODUCERCODE";
    final String NODE_BRANCHNAME     =   "CINTRODUCERNAME";
    final String NODE_CATEGORY       =    "CCATEGORY";
    final String NODE_TOTCLIENTS     =    "NTOTALCLIENTS";
    final String NODE_TOTTRADECLIENT =   "NTOTALTRADESCLIENTS";
    final String NODE_CASHCLIENTS    =    "NCASHCLIENTS";
    final String NODE_CURRENYCLIENT  =   "NCURRENCYCLIENT";
    final String NODE_COMMODITYCLIENT =    "NCOMMODITYCLIENT";
    final String NODE_ONLINECLIENT   =  "NONLINECLIENT";
    final String NODE_TOTALTURNOVER  =  "NTOTALTURNOVER";
    final String NODE_ONLINETOTALTURN =   "NONLINETOTALTURN";
    final String NODE_ONLINETRADES    =  "NONLINETRADES";
    final String NODE_OFFLINETRADES   =   "NOFFLINETRADES";
    final String NODE_TOTALTRADES     = "NTOTALTRADES";
    final String NODE_ONLINEORDER     =  "NONLINEORDER";
    final String NODE_OFFLINEORDER    =  "NOFFLINEORDER";
    final String NODE_TOTALORDER      =   "NTOTALORDER";
    final String NODE_OFFLINETOTALTURN = "NOFFLINETOTALTURN";
    final String NODE_INTERNETTRADES   =    "NINTERNETTRADES";
    final String NODE_MOBILETRADES     =  "NMOBILETRADES";
    final String NODE_INTERNETORDER    =   "NINTERNETORDER";
    final String NODE_MOBILEORDER      =  "NMOBILEORDER";
    final String NODE_INTERNETCLIENT   =    "NINTERNETCLIENT";
    final String NODE_MOBILECLIENT     =  "NMOBILECLIENT";
    final String NODE_CCASHLASTTRADETIME =  "CCASHLASTTRADETIME";
    final String NODE_CFOLASTTRADETIME =   "CFOLASTTRADETIME";


    public Handler handler = null;
    /**
     * The "#" pattern prints no fraction digits and no grouping. With the default HALF_EVEN
     * rounding, "1234.7" becomes "1235", "12.5" becomes "12" and "13.5" becomes "14".
     */
    DecimalFormat df = new DecimalFormat("#");

    public LiveIntroducerFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up right after inflation, because the listener, the watcher and the
        // worker thread below all hold references to them.
        view=inflater.inflate(R.layout.fragment_live_introducer, container, false);

        try {
            listView1= (ListView) view.findViewById(R.id.lstoblig);
            editsearch= (EditText) view.findViewById(R.id.search);
            listView1.setOnItemClickListener(this);
            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // Starts hidden. Only the empty or error paths further down make it visible.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);

            // Filtering happens in afterTextChanged only, so each edit sends the whole lowercased
            // query to the adapter once.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                    try
                    {

                        // Lowercased with the device locale before filtering. Whether matching is
                        // case-insensitive then depends on how the adapter's filter compares its
                        // rows.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaLivStatBranch.filter(text);
                    }
                    catch (Exception e)
                    {
                        // Reached when the adapter is still null or filtering throws. The list and
                        // search box are re-enabled so the screen stays usable.
                        e.getMessage();
                        listView1.setEnabled(true);
                        editsearch.setEnabled(true);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

                }
            });

            // Parsing runs off the main thread. Every view update from it goes through a Handler
            // on the main looper, since views may only be touched there.
            Thread trd = new Thread() {

                public void run() {
                    try
                    {

                        // An empty cached response means there is nothing to parse, so no adapter
                        // is ever set.
                        if(Constants.ServiceResp5.equals(""))
                        {
                            // The label ends up INVISIBLE, not GONE, because the second call wins.
                            // It keeps its layout space, hidden, after a half-second delay.
                            Handler test = new Handler(Looper.getMainLooper());
                            test.postDelayed(new Runnable() {
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        }else
                        {
                            // The response is "~"-separated; the third part holds the JSON
                            String[] ar=Constants.ServiceResp5.split("\\~", -1);
                            // A response with fewer than three "~" parts throws here, and the
                            // outer catch shows the marquee label in place of the list.
                            // The -1 limit keeps trailing empty parts, so "a~b~"
                            // still yields an empty third part instead of failing.
                            jsonParsing(ar[2].toString());
                        }
                    }catch (Exception e)
                    {
                        e.getMessage();
                        // Any failure before or inside the split, such as a missing third part,
                        // lands here. The label is then shown on the main thread at once.
                        Handler test = new Handler(Looper.getMainLooper());
                        test.post(new Runnable() {
                            public void run() {
                                tv.setSelected(true);
                                tv.setVisibility(View.VISIBLE);
                            }
                        });
                    }


                }

            };
            // The thread is started once per onCreateView, so each time the view is created the
            // cached response is parsed again.
            trd.start();

        }catch (Exception e)
        {
            e.getMessage();
        }


        return view;


    }

    /**
     * Called on the worker thread. It builds the rows here and only touches views via main-looper
     * posts, so parsing cost stays off the UI thread.
     */
    private void jsonParsing(String str) {
        LSBranchGetset dataRes;
        try {

            JSONObject jsnobject = new JSONObject(str);
            // The payload must be an object with a "GT" array. If that key is absent or not an
            // array, the call throws and the catch below shows the label.
            JSONArray jsnary = jsnobject.getJSONArray("GT");

            // A fresh list replaces any earlier one before the adapter is built from it.
            BranchArr=new ArrayList<LSBranchGetset>();
            // A zero-length array takes the else branch, so no adapter is attached and only the
            // label appears.
            if(jsnary.length()!=0)
            {

                for (int i = 0; i < jsnary.length(); i++) {
                    dataRes=new LSBranchGetset();

                    JSONObject ar=jsnary.getJSONObject(i);

                    // Each field accepts a value only if the key exists and is neither empty nor
                    // the text "null". Android's org.json getString returns a JSON null as the
                    // string "null". Rejected or missing values become "" instead.
                    if(ar.has(NODE_BRANCHCODE) && !ar.getString(NODE_BRANCHCODE).equals("")&& !ar.getString(NODE_BRANCHCODE).equals("null"))
                    {
                        dataRes.set_BrCode(ar.getString(NODE_BRANCHCODE).trim());
                    }else{dataRes.set_BrCode("");}

                    // Code and name are trimmed. Category and the two time fields further down are
                    // stored exactly as received.
                    if(ar.has(NODE_BRANCHNAME) && !ar.getString(NODE_BRANCHNAME).equals("") && !ar.getString(NODE_BRANCHNAME).equals("null")){dataRes.set_BrName(ar.getString(NODE_BRANCHNAME).trim());}else{dataRes.set_BrName("");}
                    if(ar.has(NODE_CATEGORY) && !ar.getString(NODE_CATEGORY).equals("") && !ar.getString(NODE_CATEGORY).equals("null")){dataRes.set_Category(ar.getString(NODE_CATEGORY));}else{dataRes.set_Category("");}
                    // Numeric fields go through Double.parseDouble and then df, so "42.0" is
                    // stored as "42". A value like "abc" throws NumberFormatException, which
                    // abandons the whole parse: no adapter is set and the label is shown.
                    if(ar.has(NODE_TOTCLIENTS) && !ar.getString(NODE_TOTCLIENTS).equals("") && !ar.getString(NODE_TOTCLIENTS).equals("null")){dataRes.set_TotClients(df.format(Double.parseDouble(ar.getString(NODE_TOTCLIENTS))));}else{dataRes.set_TotClients("");}
                    if(ar.has(NODE_TOTTRADECLIENT) && !ar.getString(NODE_TOTTRADECLIENT).equals("") && !ar.getString(NODE_TOTTRADECLIENT).equals("null")){dataRes.set_TotTradesClients(df.format(Double.parseDouble( ar.getString(NODE_TOTTRADECLIENT))));}else{dataRes.set_TotTradesClients("");}
                    if(ar.has(NODE_CASHCLIENTS) && !ar.getString(NODE_CASHCLIENTS).equals("") && !ar.getString(NODE_CASHCLIENTS).equals("null")){dataRes.set_cashClients(df.format( Double.parseDouble(ar.getString(NODE_CASHCLIENTS))));}else{dataRes.set_cashClients("");}
                    if(ar.has(NODE_CURRENYCLIENT) && !ar.getString(NODE_CURRENYCLIENT).equals("") && !ar.getString(NODE_CURRENYCLIENT).equals("null")){dataRes.set_currencyClient(df.format(Double.parseDouble( ar.getString(NODE_CURRENYCLIENT))));}else{dataRes.set_currencyClient("");}
                    if(ar.has(NODE_COMMODITYCLIENT) && !ar.getString(NODE_COMMODITYCLIENT).equals("") && !ar.getString(NODE_COMMODITYCLIENT).equals("null")){dataRes.set_commClient(df.format(Double.parseDouble( ar.getString(NODE_COMMODITYCLIENT))));}else{dataRes.set_commClient("");}
                    if(ar.has(NODE_ONLINECLIENT) && !ar.getString(NODE_ONLINECLIENT).equals("") && !ar.getString(NODE_ONLINECLIENT).equals("null")){dataRes.set_onlineClient(df.format(Double.parseDouble( ar.getString(NODE_ONLINECLIENT))));}else{dataRes.set_onlineClient("");}
                    if(ar.has(NODE_TOTALTURNOVER) && !ar.getString(NODE_TOTALTURNOVER).equals("") && !ar.getString(NODE_TOTALTURNOVER).equals("null")){dataRes.set_totalturnOver(df.format(Double.parseDouble( ar.getString(NODE_TOTALTURNOVER))));}else{dataRes.set_totalturnOver("");}
                    if(ar.has(NODE_ONLINETOTALTURN) && !ar.getString(NODE_ONLINETOTALTURN).equals("") && !ar.getString(NODE_ONLINETOTALTURN).equals("null")){dataRes.set_onlineTotalTurn(df.format(Double.parseDouble( ar.getString(NODE_ONLINETOTALTURN))));}else{dataRes.set_onlineTotalTurn("");}
                    if(ar.has(NODE_ONLINETRADES) && !ar.getString(NODE_ONLINETRADES).equals("") && !ar.getString(NODE_ONLINETRADES).equals("null")){dataRes.set_onlineTrades(df.format(Double.parseDouble( ar.getString(NODE_ONLINETRADES))));}else{dataRes.set_onlineTrades("");}
                    if(ar.has(NODE_OFFLINETRADES) && !ar.getString(NODE_OFFLINETRADES).equals("") && !ar.getString(NODE_OFFLINETRADES).equals("null")){dataRes.set_offlineTrades(df.format(Double.parseDouble( ar.getString(NODE_OFFLINETRADES))));}else{dataRes.set_offlineTrades("");}
                    if(ar.has(NODE_TOTALTRADES) && !ar.getString(NODE_TOTALTRADES).equals("") && !ar.getString(NODE_TOTALTRADES).equals("null")){dataRes.set_totalTrades(df.format(Double.parseDouble( ar.getString(NODE_TOTALTRADES))));}else{dataRes.set_totalTrades("");}
                    if(ar.has(NODE_ONLINEORDER) && !ar.getString(NODE_ONLINEORDER).equals("") && !ar.getString(NODE_ONLINEORDER).equals("null")){dataRes.set_onlineOrder(df.format(Double.parseDouble( ar.getString(NODE_ONLINEORDER))));}else{dataRes.set_onlineOrder("");}
                    if(ar.has(NODE_OFFLINEORDER) && !ar.getString(NODE_OFFLINEORDER).equals("") && !ar.getString(NODE_OFFLINEORDER).equals("null")){dataRes.set_offlineOrder(df.format(Double.parseDouble( ar.getString(NODE_OFFLINEORDER))));}else{dataRes.set_offlineOrder("");}
                    if(ar.has(NODE_TOTALORDER) && !ar.getString(NODE_TOTALORDER).equals("") && !ar.getString(NODE_TOTALORDER).equals("null")){dataRes.set_totalOrder(df.format(Double.parseDouble( ar.getString(NODE_TOTALORDER))));}else{dataRes.set_totalOrder("");}
                    if(ar.has(NODE_TOTALORDER) && !ar.getString(NODE_TOTALORDER).equals("") && !ar.getString(NODE_TOTALORDER).equals("null")){dataRes.set_totalOrder(df.format(Double.parseDouble( ar.getString(NODE_TOTALORDER))));}else{dataRes.set_totalOrder("");}
                    if(ar.has(NODE_OFFLINETOTALTURN) && !ar.getString(NODE_OFFLINETOTALTURN).equals("") && !ar.getString(NODE_OFFLINETOTALTURN).equals("null")){dataRes.set_offlineTotalTurn(df.format(Double.parseDouble( ar.getString(NODE_OFFLINETOTALTURN))));}else{dataRes.set_offlineTotalTurn("");}
                    if(ar.has(NODE_INTERNETTRADES) && !ar.getString(NODE_INTERNETTRADES).equals("") && !ar.getString(NODE_INTERNETTRADES).equals("null")){dataRes.set_internetTrades(df.format(Double.parseDouble( ar.getString(NODE_INTERNETTRADES))));}else{dataRes.set_internetTrades("");}
                    if(ar.has(NODE_MOBILETRADES) && !ar.getString(NODE_MOBILETRADES).equals("") && !ar.getString(NODE_MOBILETRADES).equals("null")){dataRes.set_mobileTrades(df.format(Double.parseDouble( ar.getString(NODE_MOBILETRADES))));}else{dataRes.set_mobileTrades("");}
                    if(ar.has(NODE_INTERNETORDER) && !ar.getString(NODE_INTERNETORDER).equals("") && !ar.getString(NODE_INTERNETORDER).equals("null")){dataRes.set_internetOrder(df.format(Double.parseDouble( ar.getString(NODE_INTERNETORDER))));}else{dataRes.set_internetOrder("");}
                    if(ar.has(NODE_MOBILEORDER) && !ar.getString(NODE_MOBILEORDER).equals("") && !ar.getString(NODE_MOBILEORDER).equals("null")){dataRes.set_mobileOrder(df.format(Double.parseDouble( ar.getString(NODE_MOBILEORDER))));}else{dataRes.set_mobileOrder("");}
                    if(ar.has(NODE_INTERNETCLIENT) && !ar.getString(NODE_INTERNETCLIENT).equals("") && !ar.getString(NODE_INTERNETCLIENT).equals("null")){dataRes.set_internetClients(df.format(Double.parseDouble( ar.getString(NODE_INTERNETCLIENT))));}else{dataRes.set_internetClients("");}
                    if(ar.has(NODE_MOBILECLIENT) && !ar.getString(NODE_MOBILECLIENT).equals("") && !ar.getString(NODE_MOBILECLIENT).equals("null")){dataRes.set_mobileClients(df.format(Double.parseDouble( ar.getString(NODE_MOBILECLIENT))));}else{dataRes.set_mobileClients("");}
                    // The two last-trade-time fields are kept as raw strings, with no number
                    // formatting.
                    if(ar.has(NODE_CCASHLASTTRADETIME) && !ar.getString(NODE_CCASHLASTTRADETIME).equals("") && !ar.getString(NODE_CCASHLASTTRADETIME).equals("null")){dataRes.set_cashLastTime(ar.getString(NODE_CCASHLASTTRADETIME));}else{dataRes.set_cashLastTime("");}
                    if(ar.has(NODE_CFOLASTTRADETIME) && !ar.getString(NODE_CFOLASTTRADETIME).equals("") && !ar.getString(NODE_CFOLASTTRADETIME).equals("null")){dataRes.set_FolastTime(ar.getString(NODE_CFOLASTTRADETIME));}else{dataRes.set_FolastTime("");}

                    // Rows are kept in array order. That order is also what onItemClick's position
                    // index relies on.
                    BranchArr.add(dataRes);
                }



                // The adapter is created and attached on the main thread after a 100 ms delay.
                // BranchArr is already complete at this point and is not touched again by this
                // method.
                Handler test = new Handler(Looper.getMainLooper());
                test.postDelayed(new Runnable() {
                    public void run()
                    {
                        custAdaLivStatBranch=new CustAdaLivStatBranch(getActivity(), BranchArr);
                        listView1.setAdapter(custAdaLivStatBranch);
                    }
                },100);

            }else
            {

                // With an empty array, the label appears after one second and the list stays
                // without an adapter.
                Handler test = new Handler(Looper.getMainLooper());
                test.postDelayed(new Runnable() {
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

        }catch (Exception e) {
            e.getMessage();
            // Any JSON or number-parsing error anywhere above ends here. Rows already built are
            // dropped, and the label is shown immediately.
            Handler test = new Handler(Looper.getMainLooper());
            test.post(new Runnable() {
                public void run() {
                    tv.setSelected(true);
                    tv.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * arg2 is the clicked row position. It is used both to index BranchArr and to mark the
     * adapter's selected row.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
                            long arg3) {
        try {
            // A custom-themed, titleless dialog that the user can dismiss with back or an outside
            // tap. Its layout must define every id looked up below.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_livestatistics_layout);

            TextView lblClientCode=(TextView)dialog.findViewById(R.id.lblClientCode);
            TextView GCDetail=(TextView)dialog.findViewById(R.id.GCDetail);
            TextView lblT1=(TextView)dialog.findViewById(R.id.lblT1);
            TextView lblT2=(TextView)dialog.findViewById(R.id.lblT2);
            TextView lblT3=(TextView)dialog.findViewById(R.id.lblT3);
            TextView txtT3=(TextView)dialog.findViewById(R.id.txtT3);
            TextView txtT4=(TextView)dialog.findViewById(R.id.txtT4);
            TextView txtT5=(TextView)dialog.findViewById(R.id.txtT5);
            TextView txtT6=(TextView)dialog.findViewById(R.id.txtT6);
            TextView txtT7=(TextView)dialog.findViewById(R.id.txtT7);
            TextView txtT8=(TextView)dialog.findViewById(R.id.txtT8);
            TextView txtT9=(TextView)dialog.findViewById(R.id.txtT9);
            TextView txtT10=(TextView)dialog.findViewById(R.id.txtT10);
            TextView txtT11=(TextView)dialog.findViewById(R.id.txtT11);
            TextView txtT12=(TextView)dialog.findViewById(R.id.txtT12);
            TextView txtbenStkVal=(TextView)dialog.findViewById(R.id.txtbenStkVal);
            TextView txtPoaStkVal=(TextView)dialog.findViewById(R.id.txtPoaStkVal);
            TextView txtMargStkVal=(TextView)dialog.findViewById(R.id.txtMargStkVal);
            TextView txtTotStkVal=(TextView)dialog.findViewById(R.id.txtTotStkVal);
            TextView txtCollalVal=(TextView)dialog.findViewById(R.id.txtCollalVal);
            TextView txtSubGroup=(TextView)dialog.findViewById(R.id.txtSubGroup);
            TextView txtAccDate=(TextView)dialog.findViewById(R.id.txtAccDate);
            TextView txtCurrDrCr=(TextView)dialog.findViewById(R.id.txtCurrDrCr);
            TextView txtBrCode=(TextView)dialog.findViewById(R.id.txtBrCode);
            TextView txtFamily=(TextView)dialog.findViewById(R.id.txtFamily);
            TextView time1=(TextView)dialog.findViewById(R.id.time1);
            TextView time2=(TextView)dialog.findViewById(R.id.time2);



            LSBranchGetset serverData;
            // The row is read straight from BranchArr at the clicked position, not from the
            // adapter's own data.
            serverData =BranchArr.get(arg2);
            // The row is marked selected on the adapter before the dialog is filled.
            custAdaLivStatBranch.setSelectedIndex(arg2);
            // The three header fields get bare values. Every field below is prefixed with " : ".
            lblClientCode.setText(serverData.get_BrCode());
            GCDetail.setText(serverData.get_BrName());
            lblT1.setText(serverData.get_Category());
            lblT2.setText(serverData.get_TotClients());
            lblT3.setText(serverData.get_TotTradesClients());
            // The dialog's view ids do not match the values placed in them, so follow this mapping
            // as written. For example, txtBrCode gets the cash client count and txtCollalVal gets
            // the offline total turnover.
            txtBrCode.setText( " : "+serverData.get_cashClients());
            txtFamily.setText( " : "+serverData.get_currencyClient());
            txtAccDate.setText( " : "+serverData.get_commClient());
            txtCurrDrCr.setText( " : "+serverData.get_onlineClient());
            txtT3.setText( " : "+serverData.get_totalturnOver());
            txtT4.setText( " : "+serverData.get_onlineTotalTurn());
            txtT5.setText( " : "+serverData.get_onlineTrades());
            txtT6.setText( " : "+serverData.get_offlineTrades());
            txtT7.setText( " : "+serverData.get_totalTrades());
            // txtT8 takes the total order count, while txtT9 and txtT10 take online and offline
            // orders, so the total comes first here.
            txtT8.setText( " : "+serverData.get_totalOrder());
            txtT9.setText( " : "+serverData.get_onlineOrder());
            txtT10.setText( " : "+serverData.get_offlineOrder());
            txtT11.setText( " : "+serverData.get_internetTrades());
            txtT12.setText( " : "+serverData.get_mobileTrades());
            txtbenStkVal.setText( " : "+serverData.get_internetOrder());
            txtPoaStkVal.setText( " : "+serverData.get_mobileOrder());
            txtMargStkVal.setText( " : "+serverData.get_internetClients());
            txtTotStkVal.setText( " : "+serverData.get_mobileClients());
            txtCollalVal.setText( " : "+serverData.get_offlineTotalTurn());
            // The two time views show the cash and F&O last-trade strings in the form they were
            // received.
            time1.setText( " : "+serverData.get_cashLastTime());
            time2.setText( " : "+serverData.get_FolastTime());

            dialog.show();

        }
        catch(final Exception e) {
            // Any failure while building or filling the dialog is swallowed here: nothing is
            // shown, and the posted runnable has an empty body.
            Handler test = new Handler(Looper.getMainLooper());
            test.postDelayed(new Runnable() {
                public void run()
                {
                }
            }, 100);

        }

    }
}
