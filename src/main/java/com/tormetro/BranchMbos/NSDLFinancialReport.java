/*
 * Shows a client's ledger for a date range as a searchable list with a closing-balance banner,
 * plus a detail popup for a tapped row. A submit tap, a swipe or the popup's refresh item calls
 * ServiceCall, which builds eight SOAP parameters from the typed account code and shared Constants
 * and hands them to initiateSerViceCall. That method calls the web service on a worker thread,
 * checks the reply against known error texts, cuts out the third '~'-separated part and posts
 * jsonParsing to the main looper. jsonParsing fills the shared CDSLLedger list and the closing
 * balance, then sends message 1 to the handler, which attaches the adapter and sets the banner.
 * Controls are disabled while a request runs and re-enabled by runnables posted to the main looper
 * on the success, empty and failure paths.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CDSLClientService;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CDSLLedger;
import com.tormetro.CustomAdapter.CustAdaFinStatCDSL;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Also serves as the list's item-click listener, so taps on rows of FinStatList arrive in
 * onItemClick below.
 */
public class NSDLFinancialReport extends AppCompatActivity implements android.widget.AdapterView.OnItemClickListener{

    /**
     * Rows of the current report. jsonParsing replaces this with a new list on each non-empty
     * response; the handler's adapter, onItemClick and ItemView all index into it, so it is null
     * until the first successful load.
     */
    List<CDSLLedger> CDSLLedger;
    TextView txtDate,lblGAmt,txtGAmt,txtfn;
    /**
     * Views of the detail popup, rebound to the views of each newly built dialog in onItemClick.
     */
    TextView txtVouch, txtDrCrBal, txtBal,txtNarr;
    /**
     * Created anew by the handler for each load. Until then it is null, so the search watcher's
     * filter call throws, and that exception is caught there.
     */
    CustAdaFinStatCDSL CDSLListAdapter;
    ListView FinStatList = null;
    /**
     * Ledger JSON cut from the response by fileHandler on a worker thread, then read by the
     * runnable that fileHandler posts to the main looper.
     */
    public String res;
    /**
     * Closing balance as two-decimal text, taken from the last JSON row in server order; dblGAmt
     * holds the same value as a number.
     */
    public String strGAmt;

    /**
     * Boxed, so it is null until jsonParsing first sets it; the handler compares it with zero to
     * pick the debit, credit or zero banner.
     */
    Double dblGAmt;

    /**
     * Row index that ItemView selects.
     */
    int position=0;
    public Handler handler = null;

    ImageView PdfSubit,ImgSubmit;
    EditText edtclientCode;
    RotateLoading pb;
    EditText editsearch;
    LinearLayout ReportLayout,TotalLayout,layoutReport;

    ImageView userProfile;
    Button btnAllClients;
    View v;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Name of the SharedPreferences file that the logout action in the popup menu clears.
     */
    public String MyPREFERENCES = "LoginPref" ;
    public static final String MyPASSWORD = "MyPass";

    SharedPreferences pref;
    EditText txtselClientDet;
    /**
     * Set to "service" by a submit tap and to "refresh" by a swipe or the refresh menu item. The
     * parse step posted by fileHandler reads it to choose between a "Data Refreshed" toast and
     * re-enabling the input controls before parsing.
     */
    String checkService = "";
    /**
     * When true, ServiceCall appends "~PDF" to the lcMenuName parameter. The submit and
     * refresh-menu paths set it to false before calling ServiceCall.
     */
    boolean pdfshare = false;

    String resp = "";
    String checkbackpressed = "";
    String temp;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_nsdlfinancial_report);
        // A single try wraps all view wiring, so an exception anywhere here skips every later
        // step, including creating the handler that jsonParsing sends its message to.
        try
        {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            lblGAmt = (TextView)findViewById(R.id.lblgrm);
            txtGAmt = (TextView)findViewById(R.id.txtgrm);
            txtfn = (TextView)findViewById(R.id.lblyrs);

            FinStatList = (ListView)findViewById(R.id.lstCDSLFinStat);
            edtclientCode = (EditText)findViewById(R.id.txtselClientDet);
            btnAllClients = (Button)findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView)findViewById(R.id.imgSubmit);
            ReportLayout = (LinearLayout)findViewById(R.id.layoutReport);
            TotalLayout  = (LinearLayout)findViewById(R.id.grunlayer);



            // Typed account codes are upper-cased as entered, so "ab12" is held as "AB12"; that
            // text is what gets compared with Constants.lastSelClient and sent as
            // lcFromClientCode.
            edtclientCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            pb = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);


            // Row taps are routed to onItemClick of this activity.
            FinStatList.setOnItemClickListener(this);
            userProfile = (ImageView) findViewById(R.id.userPro);
            mSwipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipeToRefresh);


            // These four colors are cycled by the pull-to-refresh spinner.
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);


            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {

                        // Marks the request as a refresh so the parse step shows a "Data
                        // Refreshed" toast. This path goes straight to ServiceCall with the code
                        // as typed, without the empty-code alert that the submit path shows, and
                        // it leaves pdfshare unchanged.
                        checkService = "refresh";
                        mSwipeRefreshLayout.setRefreshing(true);

                        ServiceCall();

                    } catch (NullPointerException e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        pb.stop();

                    } catch (Exception ee) {

                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        editsearch.setEnabled(true);
                                        FinStatList.setEnabled(true);
                                        userProfile.setEnabled(true);
                                        pb.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                },100);
                    }
                }
            });





            edtclientCode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Any edit to the account code hides the report and totals, so figures loaded
                    // for the previous code are not left beside a new one.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });


            btnAllClients.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try {
                        // When the field still holds Constants.lastSelClient, an empty string goes
                        // as the first argument and the code only as the third. Otherwise the code
                        // is passed as both first and third arguments, and temp records it.
                        if(Constants.lastSelClient.equals(edtclientCode.getText().toString().trim())){
                            CDSLClientService objSer = new CDSLClientService(  NSDLFinancialReport.this, NSDLFinancialReport.this,edtclientCode,pb);
                            temp = "";
                            objSer.ServiceGetClientList(temp,"NSDL FinStatement Client",edtclientCode.getText().toString().trim(), "","");
                        }else {
                            CDSLClientService objSer = new CDSLClientService(  NSDLFinancialReport.this,NSDLFinancialReport.this,edtclientCode,pb);
                            temp = edtclientCode.getText().toString().trim();
                            objSer.ServiceGetClientList(edtclientCode.getText().toString().trim(),"NSDL FinStatement Client",temp, "","");
                        }
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            });

            ImgSubmit.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try {
                        // The spinner starts and the submit button and code field are disabled
                        // before the code is checked. The alert's OK button undoes this when the
                        // code is missing; after a request, the reset posted by fileHandler undoes
                        // it.
                        pb.start();
                        ImgSubmit.setEnabled(false);
                        edtclientCode.setEnabled(false);
                        checkService = "service";
                        pdfshare = false;
                        // The trimmed code is also stored in Constants.selClientCode. An empty
                        // string or the placeholder text "Please Select A/c Code" counts as no
                        // selection, and a non-cancelable alert is shown instead of calling the
                        // service.
                        Constants.selClientCode = edtclientCode.getText().toString().trim();
                        if( Constants.selClientCode .equals("") || Constants.selClientCode .equals("Please Select A/c Code") ) {
                            AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pb.stop();
                                    ImgSubmit.setEnabled(true);
                                    edtclientCode.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();
                        }else {
                            // INVISIBLE rather than GONE keeps the space of the report and totals
                            // while the request runs; the handler makes both VISIBLE again once
                            // rows are loaded.
                            ReportLayout.setVisibility(View.INVISIBLE);
                            TotalLayout.setVisibility(View.INVISIBLE);
                            ServiceCall();
                        }
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                        pb.stop();
                        edtclientCode.setEnabled(true);
                        ImgSubmit.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    String text = s.toString();
                    if(text.equals(""))
                    {
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // The search text is lower-cased with the device locale before it is
                        // passed to the adapter's filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        CDSLListAdapter.filter(text);
                    } catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            });



            // Created on the main thread in onCreate, so handleMessage runs there. Only what == 1
            // is acted on, and jsonParsing sends it once the list is built.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            try
                            {
                                // Runs on the main thread, after jsonParsing has replaced
                                // CDSLLedger and set strGAmt and dblGAmt.
                                ReportLayout.setVisibility(View.VISIBLE);
                                TotalLayout.setVisibility(View.VISIBLE);

                                // A fresh adapter wraps the list jsonParsing just built, so the
                                // rows shown always match the latest response.
                                CDSLListAdapter = new CustAdaFinStatCDSL( NSDLFinancialReport.this, CDSLLedger);

                                FinStatList.setAdapter(CDSLListAdapter);

                                pb.stop();
                                mSwipeRefreshLayout.setRefreshing(false);

                                // The date range shown is built from the same Constants dates that
                                // ServiceCall sends as lcFromTransactionDate and
                                // lcToTransactionDate.
                                String dDate = Constants.cHoldingDate+" - "+Constants.cClosingDate;
                                // The sign alone picks the banner. For example, 1234.56 shows
                                // "1234.56 Dr" in red under a debit label; -1234.56 shows
                                // "-1234.56 Cr" under a credit label, keeping the minus from
                                // strGAmt; exactly 0.0 shows "0.000" in white under a plain label.
                                if (dblGAmt > 0)
                                {
                                    txtfn.setText("From and To Date  : " + dDate);
                                    txtGAmt.setTextColor(Color.parseColor("#FD3131"));
                                    txtGAmt.setText(strGAmt + " Dr");
                                    lblGAmt.setText("Final Debit  Balance : ");
                                }
                                else if (dblGAmt < 0)
                                {
                                    txtfn.setText("From and To Date : " + dDate);
                                    txtGAmt.setTextColor(Color.parseColor("#B0C4FF"));
                                    txtGAmt.setText(strGAmt + " Cr");
                                    lblGAmt.setText("Final Credit Balance : ");
                                }
                                else
                                {
                                    txtfn.setText("From and To Date : " + dDate);
                                    txtGAmt.setTextColor(Color.parseColor("#FFFFFF"));
                                    txtGAmt.setText("0.000");
                                    lblGAmt.setText("Final Balance : ");
                                }

                                layoutReport .setVisibility(View.VISIBLE);
                            }
                            catch (Exception ee) {

                                // If binding fails, both spinners are stopped 100 ms later through
                                // a new Handler on the main looper.
                                new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                pb.stop();
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        },100);
                            }

                            break;
                    }
                }
            };
        }
        catch (Exception e)
        {
            e.getMessage();

        }

    }


    /**
     * Its name differs from onPrepareOptionsMenu, so the framework does not call it as a callback;
     * showPopup calls it on the popup's menu. Clearing first keeps the items already inflated in
     * showPopup from being added a second time. It needs menu_main to contain loginName, because
     * findItem returns null otherwise and setTitle then throws.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.loginName).setTitle("Welcome "+Constants.LD_UID);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Expects a JSON object whose "GT" array holds one object per ledger row, and runs on the main
     * looper. A non-empty array is turned into rows, sorted, and signaled to the handler. An empty
     * array posts a "No Records Found" alert after one second. Malformed JSON or a row missing any
     * key ends in the catch blocks, which only stop the spinners and re-enable controls, so the
     * handler is not signaled.
     */
    protected void jsonParsing(String Response)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(Response);
            // getJSONArray throws when "GT" is absent or not an array; the general catch at the
            // end then handles it.
            JSONArray contacts = jsonObj.getJSONArray("GT");


            if (contacts.length() != 0) {
                CDSLLedger = new ArrayList<CDSLLedger>();
                // Locale.US fixes the decimal separator to '.', so every string made with this
                // format can be parsed back by Double.parseDouble, both in this method and in
                // onItemClick, whatever the device locale.
                DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                // This stores the key name held by NODE_NARR, the text "LNARRATION", not any row's
                // narration.
                Constants.scripName = NODE_NARR;
                for (int i = 0; i < contacts.length(); i++)
                {
                    CDSLLedger cdsal = new CDSLLedger();
                    JSONObject C = contacts.getJSONObject(i);

                    // The closing balance is taken from the last row
                    if (i == contacts.length()-1) {
                        // NBALANCE is formatted to two decimals, so 1234.56 becomes "1234.56" and
                        // dblGAmt becomes 1234.56. The sign of this value
                        // alone picks the debit, credit or zero banner in the handler.
                        strGAmt = format.format(  Double.parseDouble(C.getString(NODE_BAL))).toString();
                        // Reparsing the formatted text rounds the value to two decimals before its
                        // sign is tested.
                        dblGAmt = Double.parseDouble(strGAmt);
                    }

                    cdsal.setDate(C.getString(NODE_DATE));

                    cdsal.setVoucher(C.getString(NODE_VOUCH));

                    // A value that parses as zero is stored as "0.00". That includes a negative
                    // zero such as "-0", which DecimalFormat would otherwise render as "-0.00".
                    // Other values are formatted, so "250" becomes "250.00".
                    if (Double.parseDouble(C.getString(NODE_CRBAL)) == 0.0)
                    {
                        cdsal.setCrBal("0.00");
                    }else{
                        cdsal.setCrBal(format.format(Double.parseDouble(C.getString(NODE_CRBAL))));
                    }

                    if (Double.parseDouble(C.getString(NODE_DRBAL)) == 0.0)
                    {
                        cdsal.setDrBal("0.00");
                    }else{
                        cdsal.setDrBal(format.format(Double.parseDouble(C.getString(NODE_DRBAL))));
                    }

                    // The row balance keeps its cents and its sign. For example, -1234.56 is
                    // stored as "-1234.56".
                    cdsal.setBalance(format.format(Double.parseDouble(C.getString(NODE_BAL))).toString());
                    // The narration is stored unchanged; onItemClick later shows it in full and
                    // trims it to 30 characters for the short field.
                    cdsal.setNarr( C.getString(NODE_NARR));

                    // A blank cheque number or the text "null", which Android's org.json returns
                    // from getString for a JSON null, is shown as "NA". The cheque check compares
                    // the untrimmed value with "null", while the bank-code check below compares
                    // the trimmed one.
                    if (( C.getString(NODE_CHECK_NO).trim().length() == 0 ) || (C.getString(NODE_CHECK_NO).equals("null")) )
                    {
                        cdsal.setExch("NA");
                    }
                    else
                    {
                        cdsal.setExch(C.getString(NODE_CHECK_NO));
                    }
                    if (( C.getString(NODE_BANKCD).trim().length() == 0 ) || (C.getString(NODE_BANKCD).trim().equals("null")) )
                    {
                        cdsal.setBankCode("NA");
                    }
                    else
                    {
                        cdsal.setBankCode(C.getString(NODE_BANKCD));
                    }

                    CDSLLedger .add(cdsal);



                }
                // The comparator compares the date strings as text, in reverse. That matches
                // calendar order only for fixed-width, year-first text like the yyyy-MM-dd prefix
                // that onItemClick parses. The closing balance was already read from the last row
                // in server order, so the banner does not depend on this sort.
                if (CDSLLedger.size() > 0)
                {
                    // Newest entries first
                    Collections.sort(CDSLLedger, new Comparator<CDSLLedger>() {
                        @Override
                        public int compare(CDSLLedger lhs, CDSLLedger rhs) {
                            return rhs.getDate().compareTo(lhs.getDate());
                        }
                    });
                }
                // Both this method and the handler run on the main looper, so message 1 is handled
                // only after the current posted runnable returns.
                handler.sendEmptyMessage(1);
            }
            else {
                try
                {
                    // After a one-second delay the spinner stops and a "No Records Found" alert
                    // opens. Its OK button re-enables search, code field, submit and the
                    // client-list button, and stops the swipe spinner.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    try
                                    {
                                        pb.stop();

                                        AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                                        alertDialog.setTitle("Alert Dialog");
                                        alertDialog.setMessage("No Records Found");
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which)
                                            {

                                                editsearch.setEnabled(true);
                                                edtclientCode.setEnabled(true);
                                                ImgSubmit.setEnabled(true);
                                                btnAllClients.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });

                                        alertDialog.show();
                                        // The swipe spinner stops as soon as the alert is shown;
                                        // the OK handler stops it again, which has no further
                                        // effect.
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    } catch (Exception e) {
                                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        pb.stop();
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                },100);
                                    }
                                }
                            },1000);
                }
                catch (NullPointerException e)
                {
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    pb.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            },100);
                }catch (Exception ee) {

                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    pb.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            },100);
                }


            }
        }
        catch (NullPointerException e)
        {
            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    },100);
        }catch (Exception ee) {

            new android.os.Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            pb.stop();
                            FinStatList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    },100);
        }

    }
    /**
     * JSON keys read from each "GT" row. getString throws when any of them is missing, which ends
     * the whole parse.
     */
    static final String NODE_DATE = "LDATE";
    static final String NODE_VOUCH = "LVOUCHERNUMBER";
    static final String NODE_CRBAL = "CREDIT";
    static final String NODE_DRBAL = "DEBIT";
    static final String NODE_BAL = "NBALANCE";
    static final String NODE_NARR = "LNARRATION";
    static final String NODE_CHECK_NO = "BCHEQUENO";
    static final String NODE_BANKCD = "BCODE";


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the action-bar menu inflated from the same menu_main resource the
        // popup uses.
        return true;
    }


    /**
     * Builds a popup menu from menu_main anchored to v. Clicks are routed by item id to refresh,
     * the two menu screens, or logout, and every click returns false.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh repeats the submit flow under the "refresh" mark: it checks the code,
                // calls ServiceCall, then clears and disables search and list until fileHandler's
                // posted reset re-enables them.
                if (item.getItemId() == R.id.refrr)
                {
                    try
                    {
                        // This check reads the trimmed text, as ServiceCall trims the code
                        // when building the request.
                        Constants.selClientCode = edtclientCode.getText().toString().trim();

                        if( Constants.selClientCode .equals("") || Constants.selClientCode .equals("Please Select A/c Code") )
                        {
                            AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    pb.stop();
                                    ImgSubmit.setEnabled(true);
                                    edtclientCode.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();

                        }
                        else
                        {
                            // The spinner starts before ServiceCall, because the request runs on a
                            // worker thread and returns at once.
                            pb.start();
                            pdfshare = false;

                            checkService = "refresh";
                            ReportLayout.setVisibility(View.INVISIBLE);
                            TotalLayout.setVisibility(View.INVISIBLE);

                            ServiceCall();

                            editsearch.setText("");
                            editsearch.clearFocus();

                            // Disabling the list after ServiceCall blocks row taps while
                            // CDSLLedger may be replaced under them.
                            FinStatList.setEnabled(false);
                            editsearch.setEnabled(false);

                        }
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }

                }
                else if (item.getItemId() == R.id.menus)
                {
                    Intent in = new Intent( NSDLFinancialReport.this, MenusActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if MenusActivity is already in the task, the
                    // activities above it, including this one, are finished and it is brought
                    // forward.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);

                }
                else if (item.getItemId() == R.id.submenus)
                {
                    Intent in = new Intent( NSDLFinancialReport.this, SearchMenus.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);

                }
                else if (item.getItemId() == R.id.logout)
                {
                    AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // "NO" only dismisses the dialog; the logout work is attached to the second
                    // button, "YES".
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            SharedPreferences app_preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = app_preferences.edit();
                            // clear().commit() writes to storage synchronously, so the stored
                            // preferences are already gone when LoginActivity starts below.
                            editor.clear().commit();
                            Toast.makeText( NSDLFinancialReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();


                            Intent in = new Intent( NSDLFinancialReport.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);



                        }
                    });
                    alertDialog.show();
                }


                // Returning false for every item, even the handled ones, reports them as not
                // consumed.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // The popup menu is inflated, then cleared and inflated again by onPrepareOptionsMenu2,
        // which also sets the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }


    /**
     * Runs the blocking web call on a new thread so the main thread stays responsive. Every view
     * change from here is posted to the main looper, because views may only be touched on the main
     * thread. fileHandler belongs to the anonymous Runnable and runs on the same worker thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] properties) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // When no internet access is found, no request is made, and a non-cancelable
                    // alert is posted whose OK button re-enables the controls and stops both
                    // spinners.
                    if (AppStatus.getInstance(NSDLFinancialReport.this).isInternetAccessible()) {
                        // Blocks this worker thread until the service replies or fails; the result
                        // is screened as text in fileHandler.
                        String result = AndroidUtils.callWebService(methodName, properties);


                        Message msg = new Message();
                        msg.obj = result;

                        fileHandler(result);
                    } else {
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {

                                        AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                                        alertDialog.setTitle("Alert Dialog");
                                        alertDialog.setMessage("Could not Connect to Server Please Try Later");
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setCancelable(false);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {


                                                editsearch.setEnabled(true);
                                                edtclientCode.setEnabled(true);
                                                ImgSubmit.setEnabled(true);
                                                FinStatList.setEnabled(true);
                                                userProfile.setEnabled(true);
                                                pb.stop();
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 50);
                    }
                } catch (NullPointerException e) {
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {

                                    editsearch.setEnabled(true);
                                    FinStatList.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    pb.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);

                } catch (Exception ee) {
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {

                                    editsearch.setEnabled(true);
                                    FinStatList.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    pb.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);

                }
            }


            // Treats four results as a connection failure: the exact text of an HTTP 500
            // IOException, the exact text "java.net.SocketTimeoutException", any text containing
            // "No address associated with hostname", and an empty string. Each of them posts the
            // same error alert. A null result throws in trim and goes to the NullPointerException
            // catch, which resets the controls without an alert.
            private void fileHandler(String result) {
                try {
                    if (result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            ||
                            result.trim().equals("java.net.SocketTimeoutException")
                            ||
                            result.trim().contains("No address associated with hostname")
                            ||
                            result.equals("")) {


                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {

                                        AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                                        alertDialog.setTitle("Alert Dialog");
                                        alertDialog.setMessage("Could not Connect to Server Please Try Later");
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        alertDialog.show();
                                        pb.stop();
                                        editsearch.setEnabled(true);
                                        FinStatList.setEnabled(true);
                                        userProfile.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 50);

                    } else {


                        // The response is '~'-separated; the third part holds the ledger JSON
                        String[] strSplit = result.split("\\~", -1);
                        // The -1 limit keeps trailing empty parts: "a~b~" yields three parts and
                        // res becomes "", which is handled below as a failure. "a~b" yields only
                        // two, so reading index 2 throws ArrayIndexOutOfBoundsException, which the
                        // last catch shows as an alert.
                        res = strSplit[2];
                        // This second thread only checks res and posts work to the main looper;
                        // the parsing itself happens in the posted runnable.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    // An empty ledger part gets the same alert as a connection
                                    // failure.
                                    if( res.equals(""))
                                    {
                                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                                                        alertDialog.setTitle("Alert Dialog");
                                                        alertDialog.setMessage("Could not Connect to Server Please Try Later");
                                                        alertDialog.setIcon(R.drawable.spam);
                                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {

                                                            }
                                                        });
                                                        alertDialog.show();
                                                        pb.stop();
                                                        editsearch.setEnabled(true);
                                                        FinStatList.setEnabled(true);
                                                        userProfile.setEnabled(true);

                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                }, 50);

                                    }
                                    else
                                    {

                                        // jsonParsing touches views and the handler, so it is
                                        // posted to the main looper rather than run on this worker
                                        // thread.
                                        new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                                new Runnable() {
                                                    public void run() {


                                                        // For a refresh only the toast is shown before
                                                        // parsing. For a submit, the search, list, profile
                                                        // image, code field, submit and client-list controls
                                                        // are re-enabled first.
                                                        if(checkService.equals("refresh"))
                                                        {
                                                            Toast.makeText( NSDLFinancialReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                                            jsonParsing(res);

                                                        }
                                                        else
                                                        {
                                                            editsearch.setEnabled(true);
                                                            FinStatList.setEnabled(true);
                                                            userProfile.setEnabled(true);

                                                            editsearch.setEnabled(true);
                                                            edtclientCode.setEnabled(true);
                                                            ImgSubmit.setEnabled(true);
                                                            btnAllClients.setEnabled(true);
                                                            jsonParsing(res);

                                                        }
                                                    }
                                                }, 50);
                                    }
                                }
                                catch (NullPointerException e) {
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                            new Runnable() {
                                                public void run() {


                                                    editsearch.setEnabled(true);
                                                    FinStatList.setEnabled(true);
                                                    userProfile.setEnabled(true);
                                                    pb.stop();
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            }, 100);

                                } catch (Exception ee) {
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                                            new Runnable() {
                                                public void run() {

                                                    editsearch.setEnabled(true);
                                                    FinStatList.setEnabled(true);
                                                    userProfile.setEnabled(true);
                                                    pb.stop();
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            }, 100);

                                }

                            }
                        }).start();


                    }

                    // This reset is posted on every path out of the if, 50 ms after the inner
                    // thread is started. It does not wait for that thread, so it can run before or
                    // after jsonParsing.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    pb.stop();
                                    editsearch.setEnabled(true);
                                    FinStatList.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    edtclientCode.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 50);


                }
                catch (NullPointerException e)
                {
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {


                                    editsearch.setEnabled(true);
                                    FinStatList.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    pb.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);

                }

                catch (Exception ee)
                {
                    // toString gives the exception class name plus its message, and that text
                    // becomes the alert body; a split with too few parts, for example, shows the
                    // out-of-range index error.
                    final String emsg = ee.toString();
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {



                                    AlertDialog alertDialog = new AlertDialog.Builder( NSDLFinancialReport.this).create();
                                    alertDialog.setTitle("Alert Dialog");
                                    alertDialog.setMessage(emsg);
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alertDialog.show();

                                    pb.stop();
                                    editsearch.setEnabled(true);
                                    FinStatList.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 50);

                }

            }

        }).start();
    }


    @Override
    public void onItemClick(AdapterView<?> a, View v, int i, long l) {

        final Dialog dialog = new Dialog( NSDLFinancialReport.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_cdsl_nsdl_financial_detailview);

        // Unlike the Locale.US format in jsonParsing, this one follows the device locale, so the
        // separator in the displayed balance may differ from the stored text.
        DecimalFormat format = new DecimalFormat("0.00");

        TextView txtChequeNo = (TextView) dialog.findViewById(R.id.txtCDSLFChequeNo);
        TextView txtBankCd = (TextView) dialog.findViewById(R.id.txtCDSLBankCd);

        TextView txtNarration = (TextView) dialog.findViewById(R.id.txtCDSLNarration);
        txtDate = (TextView) dialog.findViewById(R.id.lblCDDate);
        txtVouch = (TextView) dialog.findViewById(R.id.lblCDVoucher);
        txtDrCrBal = (TextView) dialog.findViewById(R.id.lblCDDrCrBal);
        txtBal = (TextView) dialog.findViewById(R.id.lblCDBalance);

        txtNarr = (TextView) dialog.findViewById(R.id.CDNarr);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard and clears the search focus so the keyboard does not cover the
        // popup.
        imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);

        editsearch.clearFocus();

        CDSLLedger cdsal = CDSLLedger.get(i);

        CDSLListAdapter.setSelectedIndex(i);

        // The first ten characters are read as yyyy-MM-dd. A date shorter than ten characters
        // throws from substring before the try below.
        String Date = cdsal.getDate().substring(0, 10);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The pattern gives a two-digit day, a comma, the locale's short month name, a space
            // and a four-digit year. If parsing fails, txtDate keeps its layout text.
            Date = String.format("%1$td,%1$tb %1$tY", s.parse(Date));
            txtDate.setText(Date);
        } catch (Exception e) {
            e.getMessage();
        }

        txtVouch.setText(cdsal.getVoucher());

        // A nonzero credit is shown in blue; otherwise the debit is shown in red. A row with both
        // nonzero shows only its credit.
        if (Double.parseDouble(cdsal.getCrBal()) != 0.0)
        {
            txtDrCrBal.setText(cdsal.getCrBal());
            txtDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
        } else {
            txtDrCrBal.setText(cdsal.getDrBal());
            txtDrCrBal.setTextColor(Color.parseColor("#FD3131"));
        }

        // Multiplying by 100 and dividing by 100 returns the same value. A positive balance such
        // as 1234.5 shows "1234.50" on the red background; a negative one keeps its sign, so
        // -1234.5 shows "-1234.50" on green; zero shows "0.00" with no background.
        if (Double.parseDouble(cdsal.getBalance()) > 0) {
            txtBal.setText(String.valueOf(format.format((Math.abs(Double.parseDouble(cdsal.getBalance()) * 100) / 100))));

            txtBal.setBackgroundResource(R.drawable.red);
            txtBal.setCompoundDrawablePadding(10);
        } else if (Double.parseDouble(cdsal.getBalance()) < 0) {
            txtBal.setText(String.valueOf(format.format((Double.parseDouble(cdsal.getBalance()) * 100) / 100)));

            txtBal.setBackgroundResource(R.drawable.green);
            txtBal.setCompoundDrawablePadding(10);
        } else {
            txtBal.setText("0.00");
            txtBal.setBackgroundColor(Color.TRANSPARENT);
            txtBal.setCompoundDrawablePadding(10);
        }

        txtNarration.setText(" : " + cdsal.getNarr());
        txtChequeNo.setText(" : " + cdsal.getExch());
        txtBankCd.setText(" : " + cdsal.getBankCode());

        // The full narration goes to txtNarration with a " : " prefix, and the short field gets at
        // most its first 30 characters.
        Integer n = Integer.valueOf(cdsal.getNarr().length());
        if (n > 30) {
            txtNarr.setText(cdsal.getNarr().substring(0, 30));
        } else {

            txtNarr.setText(cdsal.getNarr());

        }

        dialog.show();
    }

    /**
     * Hides the keyboard, clears search focus and marks the row at position as selected in the
     * adapter. Any exception, such as an empty list or a null adapter, is caught.
     */
    public void ItemView()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);

            editsearch.clearFocus();

            CDSLLedger cdsal = CDSLLedger.get(position);

            CDSLListAdapter.setSelectedIndex(position);
        }
        catch (Exception e)
        {
            e.getMessage();

        }


    }

    /**
     * Builds the GetClientWiseLedger request from the typed code and shared Constants and starts
     * it; the call returns as soon as the worker thread is started.
     */
    private void ServiceCall()
    {
        try
        {
            resp = "";

            checkbackpressed = "start";


            try
            {
                // getCurrentFocus returns null when no view has focus, and the resulting exception
                // is caught here so the request still goes ahead.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception e)
            {
                e.getMessage();
            }

            if(checkService.equals("refresh"))
            {
            }

            // The eight parameters carry these names in this order: operator id, the from and to
            // dates, the trimmed branch id, the trimmed typed client code, firm number, financial
            // year and menu name.
            PropertyInfo[] infos = new PropertyInfo[8];
            infos[0] =  new PropertyInfo();
            infos[1] =  new PropertyInfo();
            infos[2] =  new PropertyInfo();
            infos[3] =  new PropertyInfo();
            infos[4] =  new PropertyInfo();
            infos[5] =  new PropertyInfo();
            infos[6] =  new PropertyInfo();
            infos[7] =  new PropertyInfo();

            infos[0].setName("lcOperator");
            infos[0].setValue(Constants.LD_UID);

            infos[1].setName("lcFromTransactionDate");
            infos[1].setValue(Constants.cHoldingDate);
            infos[2].setName("lcToTransactionDate");
            infos[2].setValue(Constants.cClosingDate);
            infos[3].setName("lcBranchCode");
            infos[3].setValue(Constants.DpBranchID.trim());
            infos[4].setName("lcFromClientCode");
            infos[4].setValue(edtclientCode.getText().toString().trim());
            infos[5].setName("lnFirmNumber");
            infos[5].setValue(Constants.cFirmNumber);

            infos[6].setName("lcFinYear");
            infos[6].setValue(Constants.cFinancialYear);
            infos[7].setName("lcMenuName");
            // The search box is emptied before each request. This fires the search watcher, which
            // filters the current adapter with an empty string.
            editsearch.setText("");
            editsearch.clearFocus();

            if(pdfshare)
            {
                infos[7].setValue("NSDL Financial Report~PDF");
            }
            else
            {
                infos[7].setValue("NSDL Financial Report");
            }


            // Only starts the worker thread; the results come back through fileHandler and the
            // runnables it posts to the main looper.
            initiateSerViceCall("GetClientWiseLedger",infos);


        }
        catch (Exception e)
        {
            e.getMessage();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
