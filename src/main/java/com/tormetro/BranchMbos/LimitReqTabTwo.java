/*
 * Shows a list of limit requests parsed from the response already held in Constants.ServiceResp2,
 * with a search box and a detail popup for each row. onCreateView starts a background thread that
 * takes the second "~"-separated segment of that response and hands it to jsonParsing. jsonParsing
 * turns the "GT" JSON array into LimitTab2GetSet rows in ArryList, then posts to the main thread
 * to build the CustAdaLimTabTwo adapter. ArryList and custAdaLimTabTwo are shared by parsing, the
 * search watcher and onItemClick, so the watcher and the click handler only work once the posted
 * adapter setup has run.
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
 * A Fragment that is also the list's item-click listener, so taps on FinStatList arrive at
 * onItemClick below.
 */
public class LimitReqTabTwo extends Fragment implements AdapterView.OnItemClickListener {
    View x;
    ImageView PdfSubit;
    LinearLayout ReportLayout;
    EditText editsearch;
    RotateLoading progressBar1;
    TextView tv;
    /**
     * JSON key names read from each element of the "GT" array. Each key is looked up once per row
     * in jsonParsing.
     */
    final String CLIENTCODE = "CLIENTCODE" , CLIENTNAME = "CLIENTNAME",LIMITREQUESTED = "LIMITREQUESTED",
            APPROVEDLIMIT = "APPROVEDLIMIT",LIMITTYPE = "LIMITTYPE",PASSEDLIMIT = "PASSEDLIMIT",
            BRANCHCODE = "BRANCHCODE",LIMITNOTES = "LIMITNOTES",TOKENNUMBER = "TOKENNUMBER",
            REQUESTTIME = "REQUESTTIME",REQUESTEDBY = "REQUESTEDBY",PASSEDBY = "PASSEDBY",
            APPROVEDBY = "APPROVEDBY",CVIPGRADE = "CVIPGRADE",CAGEINGT2T5 = "CAGEINGT2T5";
    /**
     * Starts empty and is replaced by a new list on each successful parse. onItemClick reads rows
     * from it by the clicked position.
     */
    List<LimitTab2GetSet> ArryList = new ArrayList<LimitTab2GetSet>();
    ListView FinStatList;
    public Handler handler = null;
    /**
     * Null until the main-thread runnable in jsonParsing creates it. The search watcher and
     * onItemClick both call it, and their catch blocks swallow the resulting exception before
     * then.
     */
    CustAdaLimTabTwo custAdaLimTabTwo;
    /**
     * Formats the three amount fields to exactly two decimals. For example, "25000" becomes
     * "25000.00" and "2.5" becomes "2.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat df2 = new DecimalFormat("#");    String[] temp;
    Double dblGAmt= 0.00;
    String resp = "",checkService="";
    boolean pdfshare = false;
    String StrMethodName = "";
    public String checkbackpressed="" ,MyPREFERENCES = "LoginPref";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated root is kept in x and returned at the end, even if wiring the views below
        // fails and is swallowed.
        x = inflater.inflate(R.layout.fragment_limit_req_tab_two, container, false);
        try {
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            tv = (TextView) x.findViewById(R.id.lblmarquee);
            // Tapping a row routes to this fragment's onItemClick.
            FinStatList.setOnItemClickListener(this);

            // The message label starts hidden. It becomes visible only when loading ends with an
            // error or an empty "GT" array.
            tv.setVisibility(View.GONE);
            // Selected state is what lets a TextView with marquee ellipsizing scroll, if the
            // layout sets it.
            tv.setSelected(true);

            // Parsing runs off the main thread. Every view change from here is posted through a
            // main-looper Handler, because views may only be touched on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The limit -1 keeps trailing empty segments, so a response ending in "~"
                        // gives "" at index 1 instead of throwing. A response with no "~" throws
                        // here, and the catch below stops the spinner and shows the message label.
                        String StrJsonActivity = Constants.ServiceResp2.split("\\~", -1)[1];

                        // An empty payload means there are no rows. The spinner is stopped and the
                        // label ends INVISIBLE, because the second setVisibility call overrides
                        // the first. So no message is shown here, unlike the error path.
                        if (StrJsonActivity.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.GONE);
                                    tv.setVisibility(View.INVISIBLE);
                                    progressBar1.stop();
                                }
                            }, 500);
                        } else {
                            // Called on this background thread. jsonParsing does its own
                            // main-thread posting for the UI result.
                            jsonParsing(StrJsonActivity);
                        }
                    } catch (Exception e) {
                        // Any failure reading the response, such as no "~" in it, lands here.
                        // After 100 ms the spinner stops and the message label is shown.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    tv.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }, 100);
                    }
                }
            }).start();

            // Only afterTextChanged does any work. The other two callbacks are required by
            // TextWatcher and left empty.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        // The query is lowercased with the device locale before being handed to
                        // the adapter's filter. The same lowercasing is repeated when the adapter
                        // is first built, so both paths pass the same form.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // The adapter stays null until parsing has posted it. Typing before then
                        // throws here; the text typed so far is applied when the adapter is built.
                        custAdaLimTabTwo.filter(text);
                    }catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            });
        }catch (Exception e){
            e.getMessage();
        }
        return x;
    }

    /**
     * Expects StrJsonActivity to be a JSON object holding an array under "GT". A missing key, a
     * malformed string or a non-numeric amount throws, and everything then falls to the final
     * catch.
     */
    private void jsonParsing(String StrJsonActivity) {
        try
        {
            JSONObject jsonObject = new JSONObject(StrJsonActivity);
            JSONArray jsonarray = jsonObject.getJSONArray("GT");

            // An empty "GT" array skips building rows and takes the else branch, which shows the
            // message label instead of a list.
            if(jsonarray.length() != 0){
                // A new list is created, not the old one cleared. The adapter built below
                // therefore receives exactly the rows of this parse.
                ArryList = new ArrayList<LimitTab2GetSet>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    LimitTab2GetSet limitTab2GetSet = new LimitTab2GetSet();
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    // Every field follows this pattern: if the key is present, its value is not
                    // blank and is not the text "null", the trimmed value is stored; otherwise ""
                    // is stored. Blank or missing fields therefore show as empty text, never as
                    // "null".
                    if(jsonobject.has(CLIENTCODE)&&!jsonobject.getString(CLIENTCODE).trim().equals("")&&!jsonobject.getString(CLIENTCODE).equals("null"))
                    {
                        limitTab2GetSet.set_clientCode(jsonobject.getString(CLIENTCODE).trim());
                    }
                    else {
                        limitTab2GetSet.set_clientCode("");
                    }
                    if(jsonobject.has(CLIENTNAME)&&!jsonobject.getString(CLIENTNAME).trim().equals("")&&!jsonobject.getString(CLIENTNAME).equals("null"))
                    {
                        limitTab2GetSet.set_clientName(jsonobject.getString(CLIENTNAME).trim());
                    }
                    else {
                        limitTab2GetSet.set_clientName("");
                    }
                    if(jsonobject.has(LIMITTYPE)&&!jsonobject.getString(LIMITTYPE).trim().equals("")&&!jsonobject.getString(LIMITTYPE).equals("null"))
                    {
                        limitTab2GetSet.set_limitType(jsonobject.getString(LIMITTYPE).trim());
                    }
                    else {
                        limitTab2GetSet.set_limitType("");
                    }
                    if(jsonobject.has(LIMITREQUESTED)&&!jsonobject.getString(LIMITREQUESTED).trim().equals("")&&!jsonobject.getString(LIMITREQUESTED).equals("null"))
                    {
                        // Amount fields are parsed as double and reformatted with df. For example,
                        // "1500" becomes "1500.00". A non-numeric value throws
                        // NumberFormatException, which aborts the whole loop, so no row is shown
                        // at all.
                        limitTab2GetSet.set_limitReq(df.format(Double.parseDouble(jsonobject.getString(LIMITREQUESTED).trim())));
                    }
                    else {
                        limitTab2GetSet.set_limitReq("");
                    }
                    // The passed amount is shown in the popup as "Passing Limit", formatted the
                    // same two-decimal way.
                    if(jsonobject.has(PASSEDLIMIT)&&!jsonobject.getString(PASSEDLIMIT).trim().equals("")&&!jsonobject.getString(PASSEDLIMIT).equals("null"))
                    {
                        limitTab2GetSet.set_passedLimit(df.format(Double.parseDouble(jsonobject.getString(PASSEDLIMIT).trim())));
                    }
                    else {
                        limitTab2GetSet.set_passedLimit("");
                    }
                    // The approved amount is shown in the popup's fourth header label.
                    if(jsonobject.has(APPROVEDLIMIT)&&!jsonobject.getString(APPROVEDLIMIT).trim().equals("")&&!jsonobject.getString(APPROVEDLIMIT).equals("null"))
                    {
                        limitTab2GetSet.set_approvLimit(df.format(Double.parseDouble(jsonobject.getString(APPROVEDLIMIT).trim())));
                    }
                    else {
                        limitTab2GetSet.set_approvLimit("");
                    }
                    if(jsonobject.has(BRANCHCODE)&&!jsonobject.getString(BRANCHCODE).trim().equals("")&&!jsonobject.getString(BRANCHCODE).equals("null"))
                    {
                        limitTab2GetSet.set_branchCode(jsonobject.getString(BRANCHCODE).trim());
                    }
                    else {
                        limitTab2GetSet.set_branchCode("");
                    }
                    if(jsonobject.has(LIMITNOTES)&&!jsonobject.getString(LIMITNOTES).trim().equals("")&&!jsonobject.getString(LIMITNOTES).equals("null"))
                    {
                        limitTab2GetSet.set_limitNotes(jsonobject.getString(LIMITNOTES).trim());
                    }
                    else {
                        limitTab2GetSet.set_limitNotes("");
                    }
                    if(jsonobject.has(TOKENNUMBER)&&!jsonobject.getString(TOKENNUMBER).trim().equals("")&&!jsonobject.getString(TOKENNUMBER).equals("null"))
                    {
                        limitTab2GetSet.set_tokenNo(jsonobject.getString(TOKENNUMBER).trim());
                    }
                    else {
                        limitTab2GetSet.set_tokenNo("");
                    }
                    // The request time is kept as the server's text, with no date parsing or
                    // reformatting.
                    if(jsonobject.has(REQUESTTIME)&&!jsonobject.getString(REQUESTTIME).trim().equals("")&&!jsonobject.getString(REQUESTTIME).equals("null"))
                    {
                        limitTab2GetSet.set_reqTime(jsonobject.getString(REQUESTTIME).trim());
                    }
                    else {
                        limitTab2GetSet.set_reqTime("");
                    }
                    if(jsonobject.has(REQUESTEDBY)&&!jsonobject.getString(REQUESTEDBY).trim().equals("")&&!jsonobject.getString(REQUESTEDBY).equals("null"))
                    {
                        limitTab2GetSet.set_reqBy(jsonobject.getString(REQUESTEDBY).trim());
                    }
                    else {
                        limitTab2GetSet.set_reqBy("");
                    }
                    if(jsonobject.has(PASSEDBY)&&!jsonobject.getString(PASSEDBY).trim().equals("")&&!jsonobject.getString(PASSEDBY).equals("null"))
                    {
                        limitTab2GetSet.set_passedBy(jsonobject.getString(PASSEDBY).trim());
                    }
                    else {
                        limitTab2GetSet.set_passedBy("");
                    }
                    if(jsonobject.has(APPROVEDBY)&&!jsonobject.getString(APPROVEDBY).trim().equals("")&&!jsonobject.getString(APPROVEDBY).equals("null"))
                    {
                        limitTab2GetSet.set_approveBy(jsonobject.getString(APPROVEDBY).trim());
                    }
                    else {
                        limitTab2GetSet.set_approveBy("");
                    }

                    // VIP grade and the ageing value below are stored as trimmed text, without
                    // numeric formatting.
                    if(jsonobject.has(CVIPGRADE)&&!jsonobject.getString(CVIPGRADE).trim().equals("")&&!jsonobject.getString(CVIPGRADE).equals("null"))
                    {
                        limitTab2GetSet.set_vipGrade(jsonobject.getString(CVIPGRADE).trim());
                    }
                    else {
                        limitTab2GetSet.set_vipGrade("");
                    }

                    if(jsonobject.has(CAGEINGT2T5)&&!jsonobject.getString(CAGEINGT2T5).trim().equals("")&&!jsonobject.getString(CAGEINGT2T5).equals("null"))
                    {
                        limitTab2GetSet.set_aging(jsonobject.getString(CAGEINGT2T5).trim());
                    }
                    else {
                        limitTab2GetSet.set_aging("");
                    }

                    // Each element yields exactly one row, in array order. Adapter positions
                    // therefore line up with ArryList indices until a filter is applied.
                    ArryList.add(limitTab2GetSet);
                }

                // Adapter creation is posted to the main looper with a 100 ms delay, because this
                // method runs on the background thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar1.stop();
                            tv.setVisibility(View.GONE);
                            // getActivity() is read at run time. If the fragment has been detached
                            // by then, the adapter gets a null context, and any resulting
                            // exception is swallowed by the catch below.
                            custAdaLimTabTwo = new CustAdaLimTabTwo(getActivity(),ArryList);
                            FinStatList.setAdapter(custAdaLimTabTwo);
                            // Re-applies any search text typed while loading. Earlier keystrokes
                            // could not filter, because the adapter did not exist yet.
                            String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                            // An empty query is skipped, so the adapter keeps its full, unfiltered
                            // list.
                            if (!text.equals("")) {
                                custAdaLimTabTwo.filter(text);
                            }
                        }catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                }, 100);

            } else {
                // A parsed but empty "GT" array: after 50 ms the spinner stops and the message
                // label is shown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressBar1.stop();
                            tv.setVisibility(View.VISIBLE);
                        }catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            // On any parse error the spinner is stopped and the message label is shown. No list
            // is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {

                        progressBar1.stop();
                        tv.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }, 100);
        }
    }

    /**
     * Builds a fresh Dialog on every tap and fills it from the tapped row. Nothing is reused
     * between taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try
        {
            // Uses the app's R.style.Theme_Dialog. The title bar is removed before setContentView,
            // which is the required order for requestWindowFeature.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_detailview);

            TextView lbl1 = (TextView)dialog.findViewById(R.id.lbl1);
            TextView lbl2 = (TextView)dialog.findViewById(R.id.lbl2);
            TextView lbl3 = (TextView)dialog.findViewById(R.id.lbl3);
            TextView lbl4 = (TextView)dialog.findViewById(R.id.lbl4);

            TextView lbldet1 = (TextView)dialog.findViewById(R.id.lbldet1);
            TextView lbldet2 = (TextView)dialog.findViewById(R.id.lbldet2);

            TextView lblD1 = (TextView)dialog.findViewById(R.id.lblD1);
            TextView lblD2 = (TextView)dialog.findViewById(R.id.lblD2);
            TextView lblD3 = (TextView)dialog.findViewById(R.id.lblD3);
            TextView lblD4 = (TextView)dialog.findViewById(R.id.lblD4);
            TextView lblD5 = (TextView)dialog.findViewById(R.id.lblD5);
            TextView lblD6 = (TextView)dialog.findViewById(R.id.lblD6);
            TextView lblD7 = (TextView)dialog.findViewById(R.id.lblD7);
            TextView lblD8 = (TextView)dialog.findViewById(R.id.lblD8);
            TextView lblD9 = (TextView)dialog.findViewById(R.id.lblD9);
            TextView lblD10 = (TextView)dialog.findViewById(R.id.lblD10);
            TextView lblD11 = (TextView)dialog.findViewById(R.id.lblD11);

            TextView txtD1 = (TextView)dialog.findViewById(R.id.txtD1);
            TextView txtD2 = (TextView)dialog.findViewById(R.id.txtD2);
            TextView txtD3 = (TextView)dialog.findViewById(R.id.txtD3);
            TextView txtD4 = (TextView)dialog.findViewById(R.id.txtD4);
            TextView txtD5 = (TextView)dialog.findViewById(R.id.txtD5);
            TextView txtD6 = (TextView)dialog.findViewById(R.id.txtD6);
            TextView txtD7 = (TextView)dialog.findViewById(R.id.txtD7);
            TextView txtD8 = (TextView)dialog.findViewById(R.id.txtD8);
            TextView txtD9 = (TextView)dialog.findViewById(R.id.txtD9);
            TextView txtD10 = (TextView)dialog.findViewById(R.id.txtD10);
            TextView txtD11 = (TextView)dialog.findViewById(R.id.txtD11);
            TextView txtD12 = (TextView)dialog.findViewById(R.id.txtD12);

            LinearLayout lay6 = (LinearLayout)dialog.findViewById(R.id.lay6);
            LinearLayout lay7 = (LinearLayout)dialog.findViewById(R.id.lay7);
            LinearLayout lay8 = (LinearLayout)dialog.findViewById(R.id.lay8);
            LinearLayout lay9 = (LinearLayout)dialog.findViewById(R.id.lay9);
            LinearLayout lay10 = (LinearLayout)dialog.findViewById(R.id.lay10);
            LinearLayout lay11 = (LinearLayout)dialog.findViewById(R.id.lay11);
            LinearLayout lay12 = (LinearLayout)dialog.findViewById(R.id.lay12);
            LinearLayout lay13 = (LinearLayout)dialog.findViewById(R.id.lay13);
            LinearLayout lay14 = (LinearLayout)dialog.findViewById(R.id.lay14);
            LinearLayout lay15 = (LinearLayout)dialog.findViewById(R.id.lay15);
            LinearLayout lay16 = (LinearLayout)dialog.findViewById(R.id.lay16);

            // Rows lay6 to lay16 of popup_detailview are hidden on every open. The label/value
            // pairs filled below display only where the layout places them outside these rows.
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

            // Hides the soft keyboard and drops focus from the search box, so the popup is not
            // covered. A later search edit does not reopen the keyboard on its own.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(),0);
            editsearch.clearFocus();

            // The row is taken from ArryList by the adapter position passed in.
            LimitTab2GetSet limitTab2GetSet = ArryList.get(position);
            // Tells the adapter which position was tapped, so it can mark that row.
            custAdaLimTabTwo.setSelectedIndex(position);

            // The four header labels show client code, limit type, requested amount and approved
            // amount, in that order.
            lbl1.setText(limitTab2GetSet.get_clientCode());
            lbl2.setText(limitTab2GetSet.get_limitType());
            lbl3.setText(limitTab2GetSet.get_limitReq());
            lbl4.setText(limitTab2GetSet.get_approvLimit());

            lbldet1.setText(limitTab2GetSet.get_clientName());
            // The second detail line is cleared, because this list has no value for it.
            lbldet2.setText("");

            lblD1.setText("Br Code");
            // Each value is prefixed with ": " to sit after its caption. A field stored as ""
            // during parsing shows as ": " alone.
            txtD1.setText(": "+limitTab2GetSet.get_branchCode());

            lblD2.setText("Token No.");
            txtD2.setText(": "+limitTab2GetSet.get_tokenNo());

            lblD3.setText("Request Time");
            txtD3.setText(": "+limitTab2GetSet.get_reqTime());

            lblD4.setText("Request By");
            txtD4.setText(": "+limitTab2GetSet.get_reqBy());

            lblD5.setText("Passed By");
            txtD5.setText(": "+limitTab2GetSet.get_passedBy());

            lblD6.setText("Approved By");
            txtD6.setText(": "+limitTab2GetSet.get_approveBy());

            lblD7.setText("Limit Notes");
            txtD7.setText(": "+limitTab2GetSet.get_limitNotes());

            // The caption "Passing Limit" pairs with the passedLimit field, formatted to two
            // decimals.
            lblD8.setText("Passing Limit");
            txtD8.setText(": "+limitTab2GetSet.get_passedLimit());

            lblD9.setText("Vip Grade");
            txtD9.setText(": "+limitTab2GetSet.get_vipGrade());

            // The caption "Ageing T2/T5" shows the CAGEINGT2T5 value as received.
            lblD10.setText("Ageing T2/T5");
            txtD10.setText(": "+limitTab2GetSet.get_aging());

            // The dialog is cancelable, so back or an outside tap dismisses it.
            dialog.show();
        }catch (Exception e)
        {
            // Any failure here is swallowed and no dialog appears. This includes a tap before the
            // adapter exists, or a position outside ArryList.
            e.getMessage();
        }
    }
}
