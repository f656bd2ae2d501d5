/*
 * Loads a branch-wide ageing report from a SOAP web service and shows one row per client in a
 * searchable list, with a detail popup for each row. ServiceCall builds the request and starts a
 * worker thread in initiateSerViceCall. On that thread, fileHandler checks the raw reply,
 * schedules the header labels and passes the embedded JSON to jsonParsing, which rebuilds FutList
 * and sends message 1 to the activity's handler to attach a new adapter. Touches are blocked with
 * FLAG_NOT_TOUCHABLE while a request runs, and the result handler and the error paths clear it
 * again. The fields resp, FutList, checkService, checkbackpressed and strSebiAgeingDate are
 * written on the worker and read on the main thread.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaFuturePurchase;
import com.tormetro.CustomAdapter.FuturePurGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Registers itself as the list's item click listener in onCreate, so taps on report rows arrive in
 * onItemClick.
 */
public class FuturePurchaseReport extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Report container. ServiceCall makes it invisible for a first load, the result handler shows
     * it again, and the "No Record Found" alert sets it to GONE.
     */
    LinearLayout ReportLayout;
    ListView FutureList;
    RotateLoading progressBar1;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Header labels filled from a successful tilde-separated reply: the three date views get parts
     * 3, 4 and 6, and txtT7 and txtT15 get the first two pipe-separated pieces of part 5.
     */
    TextView CashPayinDate,FoPayinDate,NextTradeDate,txtT7,txtT15;

    /**
     * Recreated after each successful load and null until the first one; until then, calls on it
     * from the search watcher and onItemClick end in their catch blocks.
     */
    CustAdaFuturePurchase custAdaFuturePurchase;
    List<ClientGetset> clientList;
    /**
     * Holds the opening date being converted in jsonParsing; it is shared across rows, so its
     * value only means something within one loop iteration.
     */
    Date d1;
    SimpleDateFormat sdf;
    /**
     * JSON keys read from each element of the GT array. NNETFINALDRCR1 and 2 are stored through
     * set_T7 and set_T15, NNETFINALDRCR3 to 12 through set_C3 to set_C12, and the remaining keys
     * fill the stock, collateral and account fields.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE",
            NODE_CLIENTNAME = "CCLIENTNAME",
            NODE_T1 = "NNETFINALDRCR1",
            NODE_T2 = "NNETFINALDRCR2",
            NODE_T3 = "NNETFINALDRCR3",
            NODE_T4 = "NNETFINALDRCR4",
            NODE_T5 = "NNETFINALDRCR5",
            NODE_T6 = "NNETFINALDRCR6",
            NODE_T7 = "NNETFINALDRCR7",
            NODE_T8 = "NNETFINALDRCR8",
            NODE_T9 = "NNETFINALDRCR9",
            NODE_T10 = "NNETFINALDRCR10",
            NODE_T11 = "NNETFINALDRCR11",
            NODE_T12 = "NNETFINALDRCR12",
            NODE_BENSTKVAl = "NBENSTOCK",//BENEFICIARY STOCK
            NODE_POASTOCK = "NPOASTOCK",//POA STOCK
            NODE_MARGINSTK = "NMARGINSTOCK",//MARGIN STOCK
            NODE_TOTALSTK = "NTOTALSTOCK",//TOTAL STK
            NODE_COLLAT="NCOLLATERAL",//COLLATERAL
            NODE_SUBGROUP="CSUBFAMILY",//SUBGROUP
            NODE_OPENDATE="DOPENINGDATE",//openingdate
            NODE_CRDRBAL="NCURRBALANCE",//crdr
            NODE_BRCODE="CBRCODE",//Brcode
            NODE_FAMILY="CFAMILY";//family



    /**
     * Rows of the current report. jsonParsing replaces it with a new list on the worker thread,
     * and the result handler and onItemClick read it on the main thread. It is only replaced when
     * the GT array is non-empty, so a reply with no rows leaves the previous list in place.
     */
    List<FuturePurGetSet> FutList = new ArrayList<FuturePurGetSet>();
    /**
     * Main-thread handler created in onCreate. jsonParsing sends it message 1 after filling
     * FutList. Inside the worker, a local handler in initiateSerViceCall shadows this name, but
     * jsonParsing is an activity method and so reaches this field.
     */
    public Handler handler = null;
    /**
     * Set to "service" for the first load and to "refresh" for swipe or menu refreshes. On a
     * refresh, ServiceCall keeps the old report visible, and the result handler shows a "Data
     * Refreshed" toast and stops the swipe spinner.
     */
    String checkService="";
    boolean pdfshare=false;
    /**
     * resp keeps the last raw reply so that alert runnables posted later can still read it.
     * checkbackpressed is "start" while a request is live and "stop" after a back press, which
     * makes the worker skip fileHandler.
     */
    String StrMethodName="",resp="",checkbackpressed="";
    /**
     * Parts of a successful "99~" reply. strSebiAgeingDate is split on "|". Pieces 0 and 1 label
     * the list header and pieces 2 to 11 label the detail popup, so it needs at least twelve
     * pieces.
     */
    private String strFuturePurchase,strCashPaYDate,strFoPayinDAte,strSebiAgeingDate,strNextTradeDate;
    /**
     * Name of the preferences file that logout clears completely.
     */
    public  String MyPREFERENCES="LoginPref";
    /**
     * Opening date of the row being parsed, in day/month/year form. It is reused for every row and
     * copied into the row before the next one.
     */
    private String datesend="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_purchase_report);
        try{
            ReportLayout=(LinearLayout)findViewById(R.id.reportLayout);
            FutureList=(ListView)findViewById(R.id.lstFurtList);
            progressBar1=(RotateLoading)findViewById(R.id.basic);
            editsearch=(EditText)findViewById(R.id.search);
            txtT7=(TextView)findViewById(R.id.lblt7);
            txtT15=(TextView)findViewById(R.id.lblt15);
            CashPayinDate=(TextView)findViewById(R.id.cashPayDate);
            FoPayinDate=(TextView)findViewById(R.id.foPayinDate);
            NextTradeDate=(TextView)findViewById(R.id.txtNxtTradeDate);

            // Marks this as a first load, so ServiceCall hides the report until data arrives.
            checkService="service";
            progressBar1.start();
            // The request starts before handler and mSwipeRefreshLayout are assigned below.
            // Runnables that use mSwipeRefreshLayout are posted to the main looper and so run only
            // after onCreate returns. The handler field is read by jsonParsing on the worker, and
            // only after a reply has been received.
            ServiceCall();
            FutureList.setOnItemClickListener(this);
            // new Handler() binds to the looper of the calling thread, here the main thread, so
            // handleMessage may update views directly.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    try {
                        // Message 1 comes only from jsonParsing, after FutList holds the newly
                        // parsed rows.
                        if (msg.what == 1) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Re-enables the list and search field that a swipe refresh disabled
                            // while it loads.
                            FutureList.setEnabled(true);
                            editsearch.setEnabled(true);
                            if (checkService.equals("refresh")) {
                                Toast.makeText(FuturePurchaseReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Removes the touch block set by ServiceCall. Without this, the screen
                            // would stay unresponsive after a successful load.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // A new adapter is built each time because jsonParsing assigns a new
                            // list object to FutList instead of filling the old one, so an
                            // existing adapter would still hold the old rows.
                            custAdaFuturePurchase = new CustAdaFuturePurchase(FuturePurchaseReport.this, FutList);
                            FutureList.setAdapter(custAdaFuturePurchase);

                        }
                    } catch (Exception e) {
                        e.getMessage();
                        progressBar1.stop();
                    }
                }
            };
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // A swipe starts a refresh without starting progressBar1; the swipe spinner is stopped
            // by the result handler or by an error path.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // Marks the load as a refresh, so the report stays visible and the toast
                        // and swipe stop happen when data returns.
                        checkService = "refresh";
                        pdfshare = false;
                        // Clearing the text fires afterTextChanged, which passes an empty string
                        // to the current adapter's filter before the new data arrives.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // List and search stay disabled until the result handler's message 1
                        // re-enables them.
                        FutureList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                        FutureList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Lowercases with the device's default locale before filtering; the
                        // matching itself is done by the adapter.
                        String text=editsearch.getText().toString(). toLowerCase(Locale.getDefault());
                        // Before the first successful load the adapter is null, so typing then
                        // ends in the catch below, which re-enables the list and search field.
                        custAdaFuturePurchase.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        FutureList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                }
            });



        }catch(Exception e){e.getMessage();

        }
    }

    /**
     * Prepares the screen for a request and sends the ageing query. It returns at once, and the
     * reply is handled later on the worker thread created by initiateSerViceCall.
     */
    private void ServiceCall() {
        try{
            // Clears the previous reply and marks the request as live. onBackPressed later sets
            // checkbackpressed to "stop" to cancel handling of the reply.
            resp = "";
            checkbackpressed = "start";
            // On a refresh the old report stays visible while the new one loads. On a first load
            // it is hidden until the result handler shows it.
            if (!checkService.equals("refresh")){
                ReportLayout.setVisibility(View.INVISIBLE);}
            try {
                // Hides the soft keyboard. If nothing has focus, getCurrentFocus returns null; the
                // resulting exception is swallowed here and the request still goes ahead.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // Blocks all touches on the window until the result handler or an error path clears
            // the flag, so the list cannot be tapped while FutList is being replaced.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Thirty-eight request parameters, indexes 0 to 37. Each is given a name and a value
            // below before the array is handed to initiateSerViceCall.
            PropertyInfo[] p = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo()};
            // Connection string, credentials, firm number, financial year, branch id and login
            // date all come from Constants; only the branch id is trimmed.
            p[0].setName("lcDataString");              p[0].setValue(Constants.LD_ConStr);
            p[1].setName("lcUserName");           p[1].setValue(Constants.LD_UID);
            p[2].setName("lcPassword");                 p[2].setValue(Constants.LD_PWD);
            p[3].setName("lcFirmNumber");               p[3].setValue(Constants.ConLDFirmNum);
            p[4].setName("lcFinancialYear");             p[4].setValue(Constants.ConLDFinYrs);
            p[5].setName("lcBranchId");                 p[5].setValue(Constants.ConBranchId.trim());
            p[6].setName("lcLoginDate");                p[6].setValue(Constants.ConTodayDate);
            // The client code is sent empty, and the transaction, market and POA dates below all
            // reuse Constants.ConTodayDate, the same value as the login date.
            p[7].setName("lcClientCode");              p[7].setValue("");
            p[8].setName("lcTranDate");                 p[8].setValue(Constants.ConTodayDate);
            p[9].setName("lcDataCriteria");                 p[9].setValue("Debtors");
            // Twelve day limits are sent in lnTotalDays1 to lnTotalDays12: 7 and 15, then 30 and
            // every 15 days after it up to 165. For example, lnTotalDays4 = 30 + 15 = 45 and
            // lnTotalDays12 = 30 + 9 × 15 = 165.
            p[10].setName("lnTotalDays1");                p[10].setValue(7);
            p[11].setName("lnTotalDays2");                 p[11].setValue(15);
            p[12].setName("lnTotalDays3");                 p[12].setValue(30);
            p[13].setName("lnAmount");                  p[13].setValue(0);
            p[14].setName("lnIgnoreFirmNumber");                  p[14].setValue(1);
            p[15].setName("lcMainString");                  p[15].setValue("");

            p[16].setName("lnTotalDays4");                  p[16].setValue(45);
            p[17].setName("lnTotalDays5");                  p[17].setValue(60);
            p[18].setName("lnTotalDays6");                  p[18].setValue(75);
            p[19].setName("lcMarketDate");                  p[19].setValue(Constants.ConTodayDate);
            p[20].setName("lcPOADate");                     p[20].setValue(Constants.ConTodayDate);
            p[21].setName("lnTotalDays7");   p[21].setValue(90);
            p[22].setName("lnTotalDays8");   p[22].setValue(105);
            p[23].setName("lnTotalDays9");   p[23].setValue(120);
            p[24].setName("lnTotalDays10");   p[24].setValue(135);
            p[25].setName("lnTotalDays11");   p[25].setValue(150);
            p[26].setName("lnTotalDays12");   p[26].setValue(165);
            // Of the numeric flags, only lnIgnoreFirmNumber (index 14) and lnSebiAgeing (index 29)
            // are 1; lnAmount and every other flag are 0.
            p[27].setName("lnIncludePrevYear");   p[27].setValue(0);

            p[28].setName("lnIgnoreBounced");   p[28].setValue(0);
            p[29].setName("lnSebiAgeing");   p[29].setValue(1);
            p[30].setName("lnExclInst");   p[30].setValue(0);
            p[31].setName("lnOnlyRecoEntries");   p[31].setValue(0);
            p[32].setName("lnTermCodeLogin");   p[32].setValue(0);
            p[33].setName("lnInclSetupAc");   p[33].setValue(0);
            p[34].setName("lnAgeingOnTranDate");   p[34].setValue(0);
            p[35].setName("lnPlus2Days");   p[35].setValue(0);
            p[36].setName("lnCreatedate");   p[36].setValue(0);



            // The last parameter carries the report's menu title as plain text.
            p[37].setName("lcMenuName");   p[37].setValue("Ageing Across Year");


            initiateSerViceCall("getAgeingAcrossYear", p);
            Constants.call.equals("comp");
        }catch(Exception e){e.getMessage();
        }
    }
    /**
     * Runs the SOAP call on a new thread and sends its screen updates back through a main-looper
     * handler, because views may only be touched on the main thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        // This local handler only runs posted runnables; it has no handleMessage, so message 1
        // must go to the activity's handler field instead.
        final Handler handler = new Handler(Looper.getMainLooper());

        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked first. Without it, no request is sent and the user
                    // gets a non-cancelable "Internet Not Connected" alert.
                    if (AppStatus.getInstance(FuturePurchaseReport.this).isInternetAccessible()) {
                        try {
                            // The reply is plain text. fileHandler also treats certain exception
                            // texts inside it as connection failures.
                            String resp = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = resp;
                            // After a back press checkbackpressed is "stop", so the reply is
                            // dropped and no dialog is built on the finishing activity.
                            if (!(checkbackpressed.equals("stop"))) {
                                fileHandler(resp);
                            }
                        } catch (Exception e) {
                            // An exception from the call only restores the screen: the spinner
                            // stops, the touch block is cleared and the swipe spinner stops. No
                            // message is shown.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog cannot be cancelled, so OK is the only way out,
                                    // and OK is what restores the screen.
                                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }

                    }
                } catch (Exception e) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Classifies the raw reply on the worker thread as a known connection failure, a "99~"
            // success, a "01~" service message, or anything else, which is shown as text.
            private void fileHandler(String resp) {
                try {
                    // Stored on the activity so the alert runnables posted below read the same
                    // text after this method returns.
                    FuturePurchaseReport.this.resp = resp;


                    // A socket timeout text, an unresolved host name, an empty reply or an HTTP
                    // 500 text all lead to the same "Server cannot be connected" alert.
                    if (resp.equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains ("No address associated with hostname") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains ("No address associated with hostname"))
                    {


                        // The alert is posted with a one-second delay, and its OK button restores
                        // the screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }}, 1000);
                    }

                    else {


                        // A success reply is tilde-separated. For example,
                        // "99~a~{json}~b~c~p0|...|p11~d" gives part 2 = the JSON, parts 3 and 4 =
                        // strCashPaYDate and strFoPayinDAte, part 5 = the pipe-separated labels
                        // and part 6 = the next trade date. Part 1 is not read.
                        if (resp.trim().startsWith("99~")) {
                            // Splits the stored field with limit -1, so empty trailing parts are
                            // kept and the indexes stay fixed; a reply with fewer than seven parts
                            // throws and ends in the outer catch.
                            String[] strArr = FuturePurchaseReport.this.resp.split("\\~", -1);
                            strFuturePurchase = strArr[2];
                            strCashPaYDate=strArr[3];
                            strFoPayinDAte=strArr[4];
                            strSebiAgeingDate=strArr[5];
                            strNextTradeDate=strArr[6];
                            // The header labels are set 50 ms later on the main thread, while
                            // jsonParsing below starts at once on the worker; neither waits for
                            // the other.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CashPayinDate.setText(":   " + strCashPaYDate);
                                        FoPayinDate.setText(":   "+strFoPayinDAte);
                                        NextTradeDate.setText(":   "+strNextTradeDate);
                                        // The first two label pieces go to the list header;
                                        // onItemClick later reads pieces 2 to 11 of the same
                                        // string.
                                        String[]str=strSebiAgeingDate.split("\\|",-1);
                                        txtT7.setText(str[0]);
                                        txtT15.setText(str[1]);
                                    } catch (Exception e) {
                                        e.getMessage();
                                        progressBar1.stop();
                                        Toast.makeText(FuturePurchaseReport.this,
                                                "Something went wrong", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }, 50);
                            // Runs on the worker thread; it builds FutList and then signals the
                            // activity's handler.
                            jsonParsing(strFuturePurchase);

                        } else if (resp.startsWith("01~") ) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // Drops the three-character prefix, so "01~Invalid branch" is
                                    // shown as "Invalid branch".
                                    alertDialog.setMessage(FuturePurchaseReport.this.resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is trimmed and shown in full, so unexpected service
                            // text reaches the user unchanged.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(FuturePurchaseReport.this.resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);



                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                    // If classification itself throws, for example when a "99~" reply has too few
                    // parts, the screen is restored without any message.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        // Nothing waits for or joins this thread; its results reach the screen only through the
        // handlers.
        worker.start(); // to call internet calling thread.

    }

    /**
     * Turns the JSON from part 2 of the reply into FutList rows, one for each element of the "GT"
     * array, then sends message 1 to the activity handler. It is called on the worker thread.
     */
    private void jsonParsing(String resp) {

        // An empty JSON part skips parsing and shows a "Something went wrong" alert after one
        // second.
        if (!resp.equals("")) {
            try {

                // Amounts are re-formatted to two decimals: "1234.5" becomes "1234.50" and "-300"
                // becomes "-300.00".
                DecimalFormat f = new DecimalFormat("0.00");
                JSONObject jsonRootObject = new JSONObject(resp);
                JSONArray jsonArray = jsonRootObject.getJSONArray("GT");

                // Only a non-empty array replaces FutList. An empty array leads to "No Record
                // Found", and FutList keeps its previous contents.
                if(jsonArray.length()!=0){
                    FutList = new ArrayList<FuturePurGetSet>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        FuturePurGetSet cd = new FuturePurGetSet();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);




                        // Client code and name are the only fields checked with has(), so they
                        // fall back to "NA" when the key is missing, the value is blank, or the
                        // value is JSON null, which getString returns as the text "null".
                        if (!jsonObject.has(NODE_CLIENTCODE) || jsonObject.getString(NODE_CLIENTCODE).trim().equals("") || jsonObject.getString(NODE_CLIENTCODE).equals("null"))
                        {
                            cd.set_Clientcode("NA");

                        } else {
                            cd.set_Clientcode(jsonObject.getString(NODE_CLIENTCODE).trim());

                        }
                        if (!jsonObject.has(NODE_CLIENTNAME) || jsonObject.getString(NODE_CLIENTNAME).trim().equals("") || jsonObject.getString(NODE_CLIENTNAME).equals("null"))
                        {
                            cd.set_ClientName("NA");

                        } else {
                            cd.set_ClientName(jsonObject.getString(NODE_CLIENTNAME).trim());

                        }

                        // For each amount column, an empty string, "null" or exactly "0" becomes
                        // "0.00" without parsing. Any other text is parsed and formatted, so "0.0"
                        // also ends up as "0.00".
                        if (!jsonObject.getString(NODE_T1).equals("") && !jsonObject.getString(NODE_T1).equals("null") && !jsonObject.getString(NODE_T1).equals(null) && !jsonObject.getString(NODE_T1).equals("0")) {
                            cd.set_T7(f.format(Double.parseDouble(jsonObject.getString(NODE_T1))));
                        } else {
                            cd.set_T7("0.00");
                        }
                        // A missing key makes getString throw, and non-numeric text makes
                        // parseDouble throw. Either one abandons the whole parse in the outer
                        // catch.
                        if (!jsonObject.getString(NODE_T2).equals("") && !jsonObject.getString(NODE_T2).equals("null") && !jsonObject.getString(NODE_T2).equals(null) && !jsonObject.getString(NODE_T2).equals("0")) {
                            cd.set_T15(f.format(Double.parseDouble(jsonObject.getString(NODE_T2))));
                        } else {
                            cd.set_T15("0.00");
                        }
                        if (!jsonObject.getString(NODE_T3).equals("") && !jsonObject.getString(NODE_T3).equals("null") && !jsonObject.getString(NODE_T3).equals("0")) {
                            cd.set_C3(f.format(Double.parseDouble(jsonObject.getString(NODE_T3))));
                        } else {
                            cd.set_C3("0.00");
                        }

                        if (!jsonObject.getString(NODE_T4).equals("") && !jsonObject.getString(NODE_T4).equals("null") && !jsonObject.getString(NODE_T4).equals("0")) {
                            cd.set_C4(f.format(Double.parseDouble(jsonObject.getString(NODE_T4))));
                        } else {
                            cd.set_C4("0.00");
                        }
                        if (!jsonObject.getString(NODE_T5).equals("") && !jsonObject.getString(NODE_T5).equals("null") && !jsonObject.getString(NODE_T5).equals("0")) {
                            cd.set_C5(f.format(Double.parseDouble(jsonObject.getString(NODE_T5))));
                        } else {
                            cd.set_C5("0.00");
                        }
                        if (!jsonObject.getString(NODE_T6).equals("") && !jsonObject.getString(NODE_T6).equals("null") && !jsonObject.getString(NODE_T6).equals("0")) {
                            cd.set_C6(f.format(Double.parseDouble(jsonObject.getString(NODE_T6))));
                        } else {
                            cd.set_C6("0.00");
                        }
                        if (!jsonObject.getString(NODE_T7).equals("") && !jsonObject.getString(NODE_T7).equals("null") && !jsonObject.getString(NODE_T7).equals("0")) {
                            cd.set_C7(f.format(Double.parseDouble(jsonObject.getString(NODE_T7))));
                        } else {
                            cd.set_C7("0.00");
                        }
                        if (!jsonObject.getString(NODE_T8).equals("") && !jsonObject.getString(NODE_T8).equals("null") && !jsonObject.getString(NODE_T8).equals("0")) {
                            cd.set_C8(f.format(Double.parseDouble(jsonObject.getString(NODE_T8))));
                        } else {
                            cd.set_C8("0.00");
                        }
                        if (!jsonObject.getString(NODE_T9).equals("") && !jsonObject.getString(NODE_T9).equals("null") && !jsonObject.getString(NODE_T9).equals("0")) {
                            cd.set_C9(f.format(Double.parseDouble(jsonObject.getString(NODE_T9))));
                        } else {
                            cd.set_C9("0.00");
                        }
                        if (!jsonObject.getString(NODE_T10).equals("") && !jsonObject.getString(NODE_T10).equals("null") && !jsonObject.getString(NODE_T10).equals("0")) {
                            cd.set_C10(f.format(Double.parseDouble(jsonObject.getString(NODE_T10))));
                        } else {
                            cd.set_C10("0.00");
                        }
                        if (!jsonObject.getString(NODE_T11).equals("") && !jsonObject.getString(NODE_T11).equals("null") && !jsonObject.getString(NODE_T11).equals("0")) {
                            cd.set_C11(f.format(Double.parseDouble(jsonObject.getString(NODE_T11))));
                        } else {
                            cd.set_C11("0.00");
                        }
                        if (!jsonObject.getString(NODE_T12).equals("") && !jsonObject.getString(NODE_T12).equals("null") && !jsonObject.getString(NODE_T12).equals("0")) {
                            cd.set_C12(f.format(Double.parseDouble(jsonObject.getString(NODE_T12))));
                        } else {
                            cd.set_C12("0.00");
                        }
                        if (!jsonObject.getString(NODE_BENSTKVAl).equals("") && !jsonObject.getString(NODE_BENSTKVAl).equals("null") && !jsonObject.getString(NODE_BENSTKVAl).equals("0")) {
                            cd.set_BenStk(f.format(Double.parseDouble(jsonObject.getString(NODE_BENSTKVAl))));
                        } else {
                            cd.set_BenStk("0.00");
                        }
                        if (!jsonObject.getString(NODE_POASTOCK).equals("") && !jsonObject.getString(NODE_POASTOCK).equals("null") && !jsonObject.getString(NODE_POASTOCK).equals("0")) {
                            cd.set_PoaStk(f.format(Double.parseDouble(jsonObject.getString(NODE_POASTOCK))));
                        } else {
                            cd.set_PoaStk("0.00");
                        }
                        if (!jsonObject.getString(NODE_MARGINSTK).equals("") && !jsonObject.getString(NODE_MARGINSTK).equals("null") && !jsonObject.getString(NODE_MARGINSTK).equals("0")) {
                            cd.set_MargStk(f.format(Double.parseDouble(jsonObject.getString(NODE_MARGINSTK))));
                        } else {
                            cd.set_MargStk("0.00");
                        }
                        if (!jsonObject.getString(NODE_TOTALSTK).equals("") && !jsonObject.getString(NODE_TOTALSTK).equals("null") && !jsonObject.getString(NODE_TOTALSTK).equals("0")) {
                            cd.set_totStk(f.format(Double.parseDouble(jsonObject.getString(NODE_TOTALSTK))));
                        } else {
                            cd.set_totStk("0.00");
                        }
                        if (!jsonObject.getString(NODE_COLLAT).equals("") && !jsonObject.getString(NODE_COLLAT).equals("null") && !jsonObject.getString(NODE_COLLAT).equals("0")) {
                            cd.set_Collat(f.format(Double.parseDouble(jsonObject.getString(NODE_COLLAT))));
                        } else {
                            cd.set_Collat("0.00");
                        }
                        // Text fields are copied as they are, and "", "null" or "0" become an
                        // empty string. The current balance is stored without number formatting.
                        if (!jsonObject.getString(NODE_SUBGROUP).equals("") && !jsonObject.getString(NODE_SUBGROUP).equals("null") && !jsonObject.getString(NODE_SUBGROUP).equals("0")) {
                            cd.set_subGroup(jsonObject.getString(NODE_SUBGROUP));
                        } else {
                            cd.set_subGroup("");
                        }
                        if (!jsonObject.getString(NODE_CRDRBAL).equals("") && !jsonObject.getString(NODE_CRDRBAL).equals("null") && !jsonObject.getString(NODE_CRDRBAL).equals("0")) {
                            cd.set_CurrBal(jsonObject.getString(NODE_CRDRBAL));
                        } else {
                            cd.set_CurrBal("");
                        }
                        if (!jsonObject.getString(NODE_BRCODE).equals("") && !jsonObject.getString(NODE_BRCODE).equals("null") && !jsonObject.getString(NODE_BRCODE).equals("0")) {
                            cd.set_BrCode(jsonObject.getString(NODE_BRCODE));
                        } else {
                            cd.set_BrCode("");
                        }
                        if (!jsonObject.getString(NODE_FAMILY).equals("") && !jsonObject.getString(NODE_FAMILY).equals("null") && !jsonObject.getString(NODE_FAMILY).equals("0")) {
                            cd.set_Family(jsonObject.getString(NODE_FAMILY));
                        } else {
                            cd.set_Family("");
                        }
                        // The first ten characters are read as year-month-day and rewritten as
                        // day/month/year. A ParseException leaves openDate unset for that row. A
                        // value shorter than ten characters throws outside this inner catch and
                        // ends the whole parse.
                        if (!jsonObject.getString(NODE_OPENDATE).equals("") && !jsonObject.getString(NODE_OPENDATE).equals("null") && !jsonObject.getString(NODE_OPENDATE).equals("0")) {
                          try{
                            String	rudate=jsonObject.getString(NODE_OPENDATE).trim().substring(0,10);
                            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(rudate);
                            datesend=new SimpleDateFormat("dd/MM/yyyy").format(d1);
                            cd.set_openDate(datesend);
                          }catch(ParseException e){e.getMessage();}
                        } else {
                            cd.set_openDate("");
                        }




                        FutList.add(cd);

                    }
                    // Sent through the activity's handler field, so handleMessage attaches a new
                    // adapter for the filled list on the main thread.
                    handler.sendEmptyMessage(1);

                }else{
                    // No rows: after one second an alert is shown, and its OK sets the report to
                    // GONE and restores touches.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();
                        }
                    }, 1000);
                }


            } catch (Exception e) {
                // Any parse failure makes the report visible again after 100 ms and restores
                // touches, without showing a message.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ReportLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 100);
                e.getMessage();

            }

        }else{
            // Reached when the JSON part of a "99~" reply is empty.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Something went wrong.Please try again Later.");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    alertDialog.show();
                }
            }, 1000);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try{
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_futurepurchase_detailview);
            TextView clientCode = (TextView) dialog.findViewById(R.id.lblClientCode);
            TextView clientName = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView c1 = (TextView) dialog.findViewById(R.id.lblT1);
            TextView c2 = (TextView) dialog.findViewById(R.id.lblT2);
            TextView c3 = (TextView) dialog.findViewById(R.id.lblT3);
            TextView c4 = (TextView) dialog.findViewById(R.id.lblT4);
            TextView c5 = (TextView) dialog.findViewById(R.id.lblT5);
            TextView c6 = (TextView) dialog.findViewById(R.id.lblT6);
            TextView c7 = (TextView) dialog.findViewById(R.id.lblT7);
            TextView c8 = (TextView) dialog.findViewById(R.id.lblT8);
            TextView c9 = (TextView) dialog.findViewById(R.id.lblT9);
            TextView c10 = (TextView) dialog.findViewById(R.id.lblT10);
            TextView c11 = (TextView) dialog.findViewById(R.id.lblT11);
            TextView c12 = (TextView) dialog.findViewById(R.id.lblT12);
            TextView c3val = (TextView) dialog.findViewById(R.id.txtT3);
            TextView c4val = (TextView) dialog.findViewById(R.id.txtT4);
            TextView c5val = (TextView) dialog.findViewById(R.id.txtT5);
            TextView c6val = (TextView) dialog.findViewById(R.id.txtT6);
            TextView c7val = (TextView) dialog.findViewById(R.id.txtT7);
            TextView c8val = (TextView) dialog.findViewById(R.id.txtT8);
            TextView c9val = (TextView) dialog.findViewById(R.id.txtT9);
            TextView c10val = (TextView) dialog.findViewById(R.id.txtT10);
            TextView c11val = (TextView) dialog.findViewById(R.id.txtT11);
            TextView c12val = (TextView) dialog.findViewById(R.id.txtT12);
            TextView benStk= (TextView) dialog.findViewById(R.id.txtbenStkVal);
            TextView poaStk= (TextView) dialog.findViewById(R.id.txtPoaStkVal);
            TextView margStk= (TextView) dialog.findViewById(R.id.txtMargStkVal);
            TextView totStk= (TextView) dialog.findViewById(R.id.txtTotStkVal);
            TextView collat= (TextView) dialog.findViewById(R.id.txtCollalVal);
            TextView subGroup=(TextView)dialog.findViewById(R.id.txtSubGroup);
            TextView accdate=(TextView)dialog.findViewById(R.id.txtAccDate);
            TextView currdrcr=(TextView)dialog.findViewById(R.id.txtCurrDrCr);
            TextView brcode=(TextView)dialog.findViewById(R.id.txtBrCode);
            TextView family=(TextView)dialog.findViewById(R.id.txtFamily);




            // position is used on FutList as given, and the same position is passed to the adapter
            // as its selected index.
            FuturePurGetSet cd = FutList.get(position);
            custAdaFuturePurchase.setSelectedIndex(position);

            clientCode.setText(cd.get_Clientcode());
            clientName.setText(cd.get_ClientName());
            c1.setText(cd.get_T7());
            c2.setText(cd.get_T15());
            // A label string with fewer than twelve pipe pieces throws here; the catch below only
            // stops the spinner, so no popup appears.
            String []str=strSebiAgeingDate.split("\\|",-1);
            c3.setText(str[2]);
            c4.setText(str[3]);
            c5.setText(str[4]);
            c6.setText(str[5]);
            c7.setText(str[6]);
            c8.setText(str[7]);
            c9.setText(str[8]);
            c10.setText(str[9]);
            c11.setText(str[10]);
            c12.setText(str[11]);

            // Values get a " : " prefix so they sit beside their labels; the amounts are already
            // two-decimal strings from jsonParsing.
            c3val.setText(" : " + cd.get_C3());
            c4val.setText(" : " + cd.get_C4());
            c5val.setText(" : " + cd.get_C5());
            c6val.setText(" : " + cd.get_C6());
            c7val.setText(" : " + cd.get_C7());
            c8val.setText(" : "+cd.get_C8());
            c9val.setText(" : "+cd.get_C9());
            c10val.setText(" : "+cd.get_C10());
            c11val.setText(" : "+cd.get_C11());
            c12val.setText(" : " +cd.get_C12());
            benStk.setText(" : "+ cd.get_BenStk());
            poaStk.setText(" : "+ cd.get_PoaStk());
            margStk.setText(" : "+ cd.get_MargStk());
            totStk.setText(" : "+ cd.get_totStk());
            collat.setText(" : "+ cd.get_Collat());
            subGroup.setText(" : "+cd.get_subGroup());
            currdrcr.setText(" : "+cd.get_CurrBal());
            accdate.setText(" : "+cd.get_openDate());
            brcode.setText(" : "+ cd.get_BrCode());
            family.setText(" : "+ cd.get_Family());

            dialog.show();

        }catch(Exception e){
            // Any failure while building the popup only stops the loading spinner after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            }, 100);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Builds a popup menu anchored at v with refresh, logout, main menu and sub-menu actions;
     * onPrepareOptionsMenu2 prepares its items before it is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Unlike the swipe refresh, this refresh starts the spinner itself. It clears the
                // search text after the request has already started.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        progressBar1.start();
                        pdfshare = false;
                        checkService = "refresh";
                        ServiceCall();
                        editsearch.setText("");
                        editsearch.clearFocus();
                    } catch (Exception e) {
                        e.getMessage();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }else if (item.getItemId() == R.id.logout) {
                    // Asks for confirmation before logging out; only the YES button clears the
                    // stored login.
                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes the cleared preferences synchronously, so they are
                            // already empty when the login screen opens.
                            final SharedPreferences Preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = Preferences.edit();
                            editor.clear().commit();
                            Toast.makeText(FuturePurchaseReport.this,
                                    "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent it = new Intent(FuturePurchaseReport.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                            // LoginActivity in the task instead of stacking another copy.
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent it = new Intent(FuturePurchaseReport.this, MenusActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }else if (item.getItemId() == R.id.submenus) {
                    Intent it = new Intent(FuturePurchaseReport.this, SearchMenus.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                }
                return false;
            }
        });

        // The popup menu is inflated here and then cleared and inflated again by
        // onPrepareOptionsMenu2, so it ends up with one copy of each item.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }

    /**
     * Rebuilds the given menu from menu_main and puts "Welcome " plus the logged-in user id on the
     * loginName item; showPopup ignores the return value.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // By default super finishes the activity. Setting "stop" afterwards makes a reply that
        // arrives later skip fileHandler, so no dialog opens on the closing screen.
        super.onBackPressed();
        checkbackpressed = "stop";

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
