/*
 * Shows a client's notional derivative positions from the "Netoutstandingposition" web method as a
 * searchable list with a profit/loss total, and can ask the same method for a PDF or Excel copy. A
 * submit tap, a swipe or menu refresh, or a PDF/Excel confirmation calls ServiceCall. It packs the
 * login constants and the pipe-separated Constants.UIdata into 21 SOAP properties and hands them
 * to initiateSerViceCall. That runs the call on a background thread, where fileHandler sorts the
 * reply. Data replies go to jsonParsing, which fills NDS and sums NPROLOSS into sumval before
 * signalling the main-thread handler. File replies go to DownloadDoc. The request flags pdfshare,
 * excelShare, checkService and checkbackpressed are fields that these steps share. ServiceCall
 * makes the window untouchable, and the handler, error dialogs and error runnables remove that
 * flag again.
 */
package com.tormetro.BranchMbos;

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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.NewAlert;
import com.tormetro.CustomAdapter.CustAdaNDS;
import com.tormetro.CustomAdapter.NDS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Registered as the click listener for the submit image and the all-clients button, and as the
 * item listener for the result list, so onClick and onItemClick handle those views.
 */
public class NDSReport extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    TextView txttoolbar, txtlbl1;
    Button  btnAllClients;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit;

    /**
     * Holds the account code that is typed or picked from the client list; its trimmed text
     * becomes Constants.selClientCode and is sent as lcClientCode.
     */
    EditText edtclientDet;
    LinearLayout ReportLayout, TotalLayout;
    ListView NDSList;
    TextView txtProf;
    /**
     * JSON keys read from every object of the "GT" array in jsonParsing; a missing key, or the
     * text "null" that org.json gives back for JSON null, makes that field fall back to a default.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_PRICE = "NSTRIKEPRICE";
    final String NODE_OT = "COPTIONTYPE";
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_AVG = "NNETAVG";
    final String NODE_PLSS = "NPROLOSS";

    /**
     * Further row keys; most of them are only checked for "null" and shown in the detail dialog,
     * not in the list.
     */
    final String NODE_BFQTY = "NBFQTY";
    final String NODE_BFVAL = "NBFVALUE";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPURCHAVG";
    final String NODE_PURVAL = "NPURCHVALUE";
    final String NODE_NETVAL = "NNETVALUE";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSALESAVG";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKETVALUE";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_MARKET = "NMARKETRATE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NVALLAN";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    /**
     * sumval holds the running total of non-zero NPROLOSS values for the current request;
     * mainvalue is the last value added to it.
     */
    Double sumval = 0.0, mainvalue = 0.0;
    /**
     * Request mode: "service" for the submit button, which hides the report during loading, and
     * "refresh" for swipe, menu, PDF and Excel requests, which keep the old report visible and end
     * with a toast and a stopped swipe spinner.
     */
    String checkService = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Whether the next request asks for a PDF. Every place that sets pdfshare also sets
     * excelShare, and never both to true, so at most one file mode is active.
     */
    boolean pdfshare = false;
    /**
     * Menu name sent as lcMenuName and to the client-list lookup, chosen in onCreate from the
     * toolbar title.
     */
    String strMenuName;
    String StrMethodName = "";
    /**
     * Raw reply of the latest web call; delayed error dialogs read it later to build their
     * message.
     */
    String resp = "";
    RotateLoading progressBar1;
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed; the worker thread drops a
     * reply that arrives after back was pressed.
     */
    String checkbackpressed = "";
    EditText editsearch;
    /**
     * Rows of the latest successful parse. jsonParsing replaces the whole list, and the handler
     * then binds a new adapter to it.
     */
    List<NDS> NDS;
    CustAdaNDS NDSListAda;

    /**
     * Formats to two decimals with the device's default locale; used for the total and the detail
     * dialog, unlike the US-locale formatter inside jsonParsing.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";
    /**
     * Main-thread handler created in onCreate; jsonParsing posts message 1 to it from the worker
     * thread.
     */
    public Handler handler = null;

    /**
     * Whether the next request asks for an Excel file.
     */
    boolean excelShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ndsreport);
        try {
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtlbl1 = (TextView) findViewById(R.id.lbl1);
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnAllClients = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);

            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            NDSList = (ListView) findViewById(R.id.lstNdsList);
            txtProf = (TextView)findViewById(R.id.txtgrm);
            editsearch = (EditText)findViewById(R.id.search);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            ImgSubmit.setOnClickListener(this);
            NDSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);
            // The shared client list is emptied for each new screen, so the first all-clients tap
            // looks clients up again instead of reusing another screen's list.
            Constants.clientList.clear();

            // A toolbar title containing "Scrip" keeps that title as the menu name and labels the
            // input "Client Code"; any other title uses the fixed menu name and the label "Scrip
            // Code".
            if (Constants.ToolbarName.contains("Scrip")) {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Client Code");

                strMenuName = Constants.ToolbarName;
            } else {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Scrip Code");
                strMenuName = "LD Notional Derivative Segment";
            }

            // Letters typed into the code box are upper-cased as they are entered, so "ab12"
            // becomes "AB12" before it is sent.
            edtclientDet.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps()
            });

            // Any edit to the code hides the report and total, so the rows on screen never appear
            // under a code they were not fetched for.
            edtclientDet.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                }
            });

            // Created in onCreate on the main thread, so it is bound to the main looper and its
            // messages run there. jsonParsing sends message 1 once NDS is fully built. The message
            // shows the layouts, binds a new adapter, unblocks touches and prints the P/L total.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only what == 1 is handled; jsonParsing sends it after NDS is complete, so
                    // the adapter never sees a half-built list.
                    if (msg.what == 1) {

                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Removes the touch block that ServiceCall set, once the data is on
                            // screen.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is built around the fresh NDS list instead of updating
                            // the old one, which drops any search filter from earlier.
                            NDSListAda = new CustAdaNDS(
                                    NDSReport.this, NDS);
                            NDSList.setAdapter(NDSListAda);
                            // Only refresh-mode requests show "Data Refreshed" and stop the swipe
                            // spinner; a submit request ends silently.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(NDSReport.this, "Data Refreshed",
                                        Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout
                                        .setRefreshing(false);
                            }
                            // Example: rows with P/L -150.5 and 200 give sumval 49.5, shown as
                            // "49.50".
                            String s=df.format(sumval);
                            txtProf.setText(s);
                            progressBar1.stop();

                        } catch (Exception e) {
                            // If binding fails, the spinner and swipe indicator are still stopped,
                            // so the screen does not stay in a loading state.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    progressBar1.stop();
                                    mSwipeRefreshLayout
                                            .setRefreshing(false);
                                }
                            }, 100);
                        }
                    }
                }
            };
            // A pull-down reloads the same code in refresh mode. The old rows stay visible, and
            // the total and search box are cleared first.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        txtProf.setText("");
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

           // Filters the current adapter on every change, using lower-cased text. Before the first
           // load the adapter is null, and the exception is caught and ignored.
           editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().equals("")) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void afterTextChanged(Editable editable) {

                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        NDSListAda.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
            // Asks for confirmation and then repeats the report request in PDF mode. Its reply
            // carries a file reference instead of rows.
            PdfSubit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Export is offered only after a load has produced at least one row.
                    if (NDS != null && !NDS.isEmpty()) {
                        // Refresh mode keeps the visible report on screen while the file request
                        // runs.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                NDSReport.this).create();

                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // NO only closes the dialog; no request is made.
                        alertDialog.setButton("NO",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.setButton2("YES",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // YES switches to PDF mode, clears Excel mode and starts
                                        // the request; fileHandler sees pdfshare and downloads
                                        // instead of parsing.
                                        pdfshare = true;
                                        excelShare = false;
                                        progressBar1.start();
                                        ServiceCall();
                                    }
                                });
                        alertDialog.show();
                    }
                }

            });

            // The Excel icon is hidden when Excel export is switched off globally; its listener
            // below is still attached.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rules as the PDF button, but the request is sent in Excel mode.
                    if (NDS != null && !NDS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                NDSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");

                        alertDialog.setButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });

                        alertDialog.setButton2("YES",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        pdfshare = false;
                                        excelShare = true;
                                        progressBar1.start();
                                        ServiceCall();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgSubmit:{
                try {
                    // The spinner starts before validation, so the validation alert's OK button
                    // has to stop it.
                    progressBar1.start();
                    // Submit uses "service" mode: the report is hidden during loading and no
                    // refresh toast follows.
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The trimmed code is stored globally because ServiceCall reads it from
                    // Constants, not from the box.
                    Constants.selClientCode = edtclientDet.getText()
                            .toString().trim();
                    // An empty code, or the placeholder text itself, shows an alert instead of
                    // calling the service.
                    if (Constants.selClientCode.equals("")
                            || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                NDSReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        progressBar1.stop();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        // The old total is cleared before the new request; the handler writes the
                        // new one.
                        txtProf.setText("");
                        ServiceCall();

                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;
            }
            // Opens a client picker that writes the chosen code into edtclientDet.
            case R.id.btnAllClients: {
            try {
                ClientService clientService = new ClientService(NDSReport.this, NDSReport.this,
                        edtclientDet, progressBar1);
                // With no cached clients the list is fetched using the typed text as a filter;
                // otherwise the cached list is shown at once through NewAlert.
                if (Constants.clientList.isEmpty()) {
                    // Same split as in ServiceCall. Field 0, which ServiceCall sends as
                    // lcTranDate, is passed here as well.
                    String uidData[] = Constants.UIdata.split("\\|", -1);
                    String strTxnDate = uidData[0];
                    clientService.ServiceGetClientList(
                            edtclientDet.getText().toString().trim(), strMenuName, strTxnDate, "", "");
                } else {
                    // The cached list is reused, so no network call is made for a second tap on
                    // the same screen.
                    new NewAlert(NDSReport.this, Constants.clientList, edtclientDet,
                            progressBar1).Alert();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            break;
        }
    }
    }

    /**
     * Builds and starts the report request for Constants.selClientCode. The caller sets the mode
     * first: pdfshare/excelShare pick the file type and checkService picks the loading behaviour.
     */
    private void ServiceCall() {
        try {
            // The previous reply is cleared, and "start" lets this request's reply through the
            // back-press check in the worker thread.
            resp = "";
            checkbackpressed = "start";
            try {
                // Hides the keyboard. With no focused view getCurrentFocus() is null, and the
                // inner catch keeps that from stopping the request.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        this.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // block touches on the screen while the request is running
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // In refresh mode the old report stays visible during the reload; otherwise it is made
            // invisible but keeps its space.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // The -1 limit keeps empty trailing fields, so "d|e|b|t|s|" still yields six entries
            // and uidData[5] is "". With fewer than six fields an index exception is thrown, which
            // the outer catch absorbs.
            String uidData[] = Constants.UIdata.split("\\|", -1);
            String fromDt = uidData[0];
            String exchCode = uidData[1];
            String bookType = uidData[2];
            String txnType = uidData[3];
            String settlement = uidData[4];
            String incBillForward = uidData[5];
            // Twenty-one properties, in the order pi[0] to pi[20]. Each one is named and filled
            // below before the call.
            final PropertyInfo pi[] = new PropertyInfo[]{new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()};

            // Connection string, user, password, firm, financial year, branch and login date come
            // from the login constants.
            pi[0].setName("lcDataString");
            pi[0].setValue(Constants.LD_ConStr);
            pi[1].setName("lcUserName");
            pi[1].setValue(Constants.LD_UID);
            pi[2].setName("lcPassword");
            pi[2].setValue(Constants.LD_PWD);
            pi[3].setName("lcFirmNumber");
            pi[3].setValue(Constants.ConLDFirmNum);
            pi[4].setName("lcFinancialYear");
            pi[4].setValue(Constants.ConLDFinYrs);
            pi[5].setName("lcBranchId");
            pi[5].setValue(Constants.ConBranchId.trim());
            pi[6].setName("lcLoginDate");
            pi[6].setValue(Constants.ConTodayDate);
            pi[7].setName("lcTranDate");
            pi[7].setValue(fromDt);
            pi[8].setName("lcClientCode");
            pi[8].setValue(Constants.selClientCode);
            pi[9].setName("lcScripFilter");
            pi[9].setValue("");
            // All the filter and transaction-type parameters are sent as empty strings.
            pi[10].setName("lcCashHavingFilder");
            pi[10].setValue("");
            pi[11].setName("lcFoHavingFilter");
            pi[11].setValue("");
            pi[12].setName("lcCashTranType");
            pi[12].setValue("");
            pi[13].setName("lcFoTranType");
            pi[13].setValue("");
            pi[14].setName("lcCashSettFilter");
            pi[14].setValue("");
            pi[15].setName("lcFoSettFilter");
            pi[15].setValue("");
            pi[16].setName("lcHavingfilter");
            pi[16].setValue("");

            pi[17].setName("lcNotionalFilter");
            pi[17].setValue("");
            // Field 5 of UIdata is passed as the include-brought-forward flag, and field 3 as the
            // output criteria.
            pi[18].setName("lbIncludebf");
            pi[18].setValue(incBillForward);
            pi[19].setName("lcOutputCriteria");
            pi[19].setValue(txnType);
            pi[20].setName("lcMenuName");
            // The file mode is appended to the menu name, e.g. "LD Notional Derivative Segment"
            // becomes "LD Notional Derivative Segment~PDF" in PDF mode; plain data requests send
            // the name unchanged.
            if (pdfshare) {
                pi[20].setValue(strMenuName + "~PDF");
            } else if (excelShare) {
                pi[20].setValue(strMenuName + "~XLS");
            } else {
                pi[20].setValue(strMenuName);
            }
            // Clearing the search box here fires its watcher, so the old adapter's filter is reset
            // before new data arrives.
            editsearch.setText("");
            editsearch.clearFocus();
            // Totals restart at zero for each request, and jsonParsing then adds each row's
            // non-zero NPROLOSS into sumval.
            sumval = 0.0;
            mainvalue = 0.0;
            initiateSerViceCall("Netoutstandingposition", pi);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the web call on a new background thread. fileHandler and jsonParsing also run on this
     * thread, so they pass UI work to the main looper, either through handler message 1 or through
     * posted runnables.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] pi) {
        // One new thread per request. Nothing stops an earlier thread, so several requests can be
        // in flight if the user triggers them quickly.
        Thread servicThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppStatus appStatus = AppStatus.getInstance(NDSReport.this);
                    // Without internet access no call is made; an alert is posted instead, and its
                    // OK button clears the loading state.
                    if (appStatus.isInternetAccessible()) {
                        String result = "";
                        try {
                            result = AndroidUtils
                                    .callWebService(methodName, pi);
                            Message msg = new Message();
                            msg.obj = result;
                            // A reply that arrives after back was pressed is dropped without
                            // touching the UI.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception ex) {
                            // A failed call posts a runnable that stops the spinner, restores
                            // touches and stops the swipe indicator, with no message to the user.
                            ex.getMessage();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    } else {
                        try {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                // The alert is built inside the posted runnable because dialogs
                                // must be created on the main thread.
                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        NDSReport.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Internet Not Connected");
                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 10);

                        } catch (Exception e) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }

                } catch (Exception e) {
                    // Any other failure in the thread resets the loading state the same way.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            // Sorts the raw reply: known network or server failures, a "99~" success, a "01~"
            // message, or any other text, which is shown as an error.
            private void fileHandler(String result) {
                try {
                    resp = result;
                    // Empty replies, socket timeouts, unresolved host names and an HTTP 500 text
                    // all lead to the same "Server cannot be connected" alert, shown after one
                    // second.
                    if (resp.equals("java.net.SocketTimeoutException")
                            || resp.trim().contains(
                            "No address associated with hostname")
                            || resp.trim().equals("")
                            || resp.trim()
                            .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains(
                            "No address associated with hostname")) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                try {
                                    android.app.AlertDialog alertDialog = new AlertDialog.Builder(
                                            NDSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\n" +
                                            "Please Try Later");
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog, int which) {
                                                    // Dismissing the alert is the only step that ends
                                                    // the loading state on this path.
                                                    progressBar1.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    alertDialog.show();

                                } catch (Exception e) {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // Example: "99~X~{...}" splits into ["99", "X", "{...}"]. Index 2 is the
                        // JSON for a data request, and index 1 goes to DownloadDoc for a file
                        // request. A '~' inside the JSON would end index 2 at that point.
                        final String Ressplit[] = resp.split("\\~", -1);
                        // In PDF or Excel mode the list and total are left unchanged; only the
                        // file is fetched.
                        if (!pdfshare && !excelShare) {
                            jsonParsing(Ressplit[2]);
                        } else {
                            // Loading is ended before the download starts, so the screen is usable
                            // while DownloadDoc runs.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(NDSReport.this).DownPdf(Ressplit[1]);
                                }
                            });
                        }

                    } else {
                        // A "01~" reply is a server message; e.g. "01~No data" shows "No data",
                        // because substring(3) drops the prefix.
                        if (resp.startsWith("01~")) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        NDSReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim()
                                        .substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 50);
                        } else {

                            // Any other reply text is shown in full as the alert message.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        NDSReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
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
                    // If sorting the reply throws, the loading state is still reset after 10 ms,
                    // with no alert.
                    e.getMessage();
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }, 10);
                }

            }
        });

        servicThread.start();
    }

    /**
     * Turns the JSON text into NDS rows and adds to sumval on the worker thread. On success it
     * sends message 1; on an exception it shows the exception message in a toast.
     */
    private void jsonParsing(String response) {
        try {
            // Formats the product code without decimals: 12.0 becomes "12", and 2.5 becomes "2"
            // under DecimalFormat's default half-even rounding.
            DecimalFormat df2 = new DecimalFormat("#");
            if (response != null) {
                // This US-locale formatter is used for the stored strings so they always use '.'
                // and can be parsed again by Double.parseDouble in onItemClick.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                JSONObject objS = new JSONObject(response);
                // A missing "GT" array throws a JSONException, which ends in the catch block's
                // toast.
                JSONArray objGT = objS.getJSONArray("GT");
                // A new list is assigned for each parse instead of clearing the old one.
                NDS = new ArrayList<NDS>();

                for (int i = 0; i < objGT.length(); i++) {
                    final NDS rn = new NDS();
                    JSONObject objResponse = objGT.getJSONObject(i);
                    Constants.scripName = NODE_DETAIL;
                    // Script code and name fall back to "NA" when missing, empty or null.
                    if (objResponse.has(NODE_SRIPCODE)
                            && !(objResponse.getString(NODE_SRIPCODE).equals(""))
                            && !(objResponse.getString(NODE_SRIPCODE).equals("null"))) {
                        rn.setscrpCode(objResponse
                                .getString(NODE_SRIPCODE));
                    } else {
                        rn.setscrpCode("NA");
                    }

                    if (objResponse.has(NODE_DETAIL)
                            && !(objResponse.getString(NODE_DETAIL).equals(""))
                            && !(objResponse.getString(NODE_DETAIL).equals("null"))) {
                        rn.setCShortScript(objResponse
                                .getString(NODE_DETAIL));
                    } else {
                        rn.setCShortScript("NA");
                    }

                    // Price and option type are kept only for types ending in "CO" or "PO", with
                    // the price at two decimals, e.g. 1500 becomes "1500.00". Other types store
                    // price "0", and a missing or null pair stores "" for both.
                    if (objResponse.has(NODE_OT) && objResponse.has(NODE_PRICE) &&
                            !(objResponse.getString(NODE_OT).equals("null")) &&
                            !(objResponse.getString(NODE_PRICE).equals("null"))) {
                        if (objResponse.getString(NODE_OT).trim()
                                .endsWith("CO")) {
                            String price = df
                                    .format(Double.parseDouble(objResponse
                                            .getString(NODE_PRICE)) * 100.0 / 100.0);
                            rn.setPrice(price);
                            rn.setOt(objResponse.getString(NODE_OT));
                        } else if (objResponse.getString(NODE_OT).trim()
                                .endsWith("PO")) {
                            String price = df
                                    .format(Double.parseDouble(objResponse
                                            .getString(NODE_PRICE)) * 100.0 / 100.0);
                            rn.setPrice(price);
                            rn.setOt(objResponse.getString(NODE_OT));
                        } else {
                            // "0" rather than "" marks a row whose option type is present but is
                            // neither kind.
                            rn.setPrice("0");
                            rn.setOt("");
                        }
                    } else {
                        rn.setPrice("");
                        rn.setOt("");
                    }
                    // Zero, empty and null quantities all become "0.00". The empty check runs
                    // before parseDouble, so "" never reaches the parse.
                    if (objResponse.has(NODE_NETQTY) &&
                            !(objResponse.getString(NODE_NETQTY).equals("")) &&
                            !(objResponse.getString(NODE_NETQTY).equals("null")) &&
                            !(Double.parseDouble(objResponse.getString(NODE_NETQTY)) == 0.00)) {
                        rn.setNetQty(objResponse
                                .getString(NODE_NETQTY));
                    } else {
                        rn.setNetQty("0.00");
                    }
                    // A non-numeric average throws NumberFormatException, which stops the whole
                    // parse and shows the toast.
                    if (objResponse.has(NODE_AVG) &&
                            !(objResponse.getString(NODE_AVG).equals("")) &&
                            !(objResponse.getString(NODE_AVG).equals("null"))) {
                        if (Double.parseDouble(objResponse.getString(NODE_AVG)) == 0.00) {
                            rn.setAvg("0.00");
                        } else {
                            String avg = df.format(Double.parseDouble(objResponse
                                    .getString(NODE_AVG)) * 100.0 / 100.0);
                            rn.setAvg(avg);
                        }
                    } else {
                        rn.setAvg("0.00");
                    }

                    // Only non-zero P/L values are added to the total. A zero, missing or null
                    // value is stored as "0.00" and adds nothing.
                    if (objResponse.has(NODE_PLSS) &&
                             !(objResponse.getString(NODE_PLSS).equals("")) &&
                                !(objResponse.getString(NODE_PLSS).equals("null"))
                            && !(Double.parseDouble(objResponse
                            .getString(NODE_PLSS)) == 0.00)) {
                        String prfloss = df.format(Double
                                .parseDouble(objResponse
                                        .getString(NODE_PLSS)) * 100.0 / 100.0);
                        // The unrounded value is summed, so small fractions are not lost before
                        // the total is formatted once in the handler.
                        mainvalue = Double.parseDouble(objResponse
                                .getString(NODE_PLSS));
                        sumval = sumval + mainvalue;
                        rn.setProLoss(prfloss);
                    } else {
                        rn.setProLoss("0.00");
                    }

                    // These fields fall back only on a missing key or the text "null"; an empty
                    // string is stored as it is.
                    if (objResponse.has(NODE_PURQTY) &&
                            !(objResponse.getString(NODE_PURQTY).equals("null"))) {
                        rn.setPurQty(objResponse
                                .getString(NODE_PURQTY));
                    } else {
                        rn.setPurQty("0.00");
                    }

                    if (objResponse.has(NODE_PURAVG) &&
                            !(objResponse.getString(NODE_PURAVG).equals("null"))) {
                        rn.setPurAvg(objResponse
                                .getString(NODE_PURAVG));
                    } else {
                        rn.setPurAvg("0.00");
                    }

                    if (objResponse.has(NODE_BFQTY) &&
                            !(objResponse.getString(NODE_BFQTY).equals("null"))) {
                        rn.setBFQty(objResponse
                                .getString(NODE_BFQTY));
                    } else {
                        rn.setBFQty("0.00");
                    }

                    if (objResponse.has(NODE_BFVAL) &&
                            !(objResponse.getString(NODE_BFVAL).equals("null"))) {
                        rn.setBFVal(objResponse
                                .getString(NODE_BFVAL));
                    } else {
                        rn.setBFVal("0.00");
                    }

                    // Purchase, sale and net values are stored with two decimals; an empty string
                    // would fail in parseDouble and end the parse.
                    if (objResponse.has(NODE_PURVAL) &&
                            !(objResponse.getString(NODE_PURVAL).equals("null"))) {
                        String purval = df.format(Double
                                .parseDouble(objResponse
                                        .getString(NODE_PURVAL)) * 100.0 / 100.0);
                        rn.setPurVal(purval);
                    } else {
                        rn.setPurVal("0.00");
                    }
                    if (objResponse.has(NODE_SALEQTY) &&
                            !(objResponse.getString(NODE_SALEQTY).equals("null"))) {
                        rn.setSaleQty(objResponse
                                .getString(NODE_SALEQTY));
                    } else {
                        rn.setSaleQty("0.00");
                    }
                    if (objResponse.has(NODE_SALEAVG) &&
                            !(objResponse.getString(NODE_SALEAVG).equals("null"))) {
                        rn.setSaleAvg(objResponse
                                .getString(NODE_SALEAVG));
                    } else {
                        rn.setSaleAvg("0.00");
                    }
                    if (objResponse.has(NODE_SALEVAL) &&
                            !(objResponse.getString(NODE_SALEVAL).equals("null"))) {
                        String salalval = df.format(Double
                                .parseDouble(objResponse
                                        .getString(NODE_SALEVAL)) * 100.0 / 100.0);
                        rn.setSaleVal(salalval);
                    } else {
                        rn.setSaleVal("0.00");
                    }
                    // Net value follows the same zero/empty/null rule as net quantity, stored as
                    // "0.00".
                    if (objResponse.has(NODE_NETVAL) &&
                            !(objResponse.getString(NODE_NETVAL).equals("")) &&
                            !(objResponse.getString(NODE_NETVAL).equals("null")) &&
                            !(Double.parseDouble(objResponse.getString(NODE_NETVAL)) == 0.00)) {
                        String netval = df.format(Double
                                .parseDouble(objResponse
                                        .getString(NODE_NETVAL)) * 100.0 / 100.0);
                        rn.setNetVal(netval);
                    } else {
                        rn.setNetVal("0.00");
                    }
                    // Market value and rate are stored raw; the detail dialog formats them.
                    if (objResponse.has(NODE_MKTVAL) &&
                            !(objResponse.getString(NODE_MKTVAL).equals("null"))) {
                        rn.setMktVal(objResponse
                                .getString(NODE_MKTVAL));
                    } else {
                        rn.setMktVal("0.00");
                    }
                    if (objResponse.has(NODE_MARKET) &&
                            !(objResponse.getString(NODE_MARKET).equals("null"))) {
                        rn.setMarket(objResponse
                                .getString(NODE_MARKET));
                    } else {
                        rn.setMarket("0.00");
                    }
                    if (objResponse.has(NODE_EXCH) &&
                            !(objResponse.getString(NODE_EXCH).equals("null"))) {
                        rn.set_Exch(objResponse
                                .getString(NODE_EXCH));
                    } else {
                        rn.set_Exch("");
                    }
                    if (objResponse.has(NODE_BOOKTYPE) &&
                            !(objResponse.getString(NODE_BOOKTYPE).equals("null"))) {
                        rn.set_booktype(objResponse
                                .getString(NODE_BOOKTYPE));
                    } else {
                        rn.set_booktype("");
                    }
                    if (objResponse.has(NODE_SETTLEMENT) &&
                            !(objResponse.getString(NODE_SETTLEMENT).equals("null"))) {
                        rn.set_settlement(objResponse
                                .getString(NODE_SETTLEMENT));
                    } else {
                        rn.set_settlement("");
                    }
                    // A non-numeric product code fails the whole parse, like the other numeric
                    // fields.
                    if (objResponse.has(NODE_PRODUCTCODE) &&
                            !(objResponse.getString(NODE_PRODUCTCODE).equals("null"))) {
                        rn.set_productCode(df2.format(Double.parseDouble(objResponse
                                .getString(NODE_PRODUCTCODE))));
                    } else {
                        rn.set_productCode("");
                    }
                    // Each row is added even when most of its fields fell back to defaults.
                    NDS.add(rn);
                }
                // Signals the handler only after the loop has finished, so the main thread sees
                // the finished list and total.
                handler.sendEmptyMessage(1);
            } else {
                // A null response shows "No Record Found" after one second; its OK hides the
                // report and ends the loading state.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {

                    AlertDialog alertDialog = new AlertDialog.Builder(
                            NDSReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("No Record Found");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                    alertDialog.show();
                }
            }, 1000);
            }
        } catch (final Exception e) {

            // e is final so the posted runnable can show its message; the previous list and
            // adapter stay on screen.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NDSReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Shows every field of the tapped row in a dialog. Any formatting exception skips the dialog
     * silently.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // A new untitled, cancelable dialog is built for each tap.
        final Dialog dialog = new Dialog(NDSReport.this,
                R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_ndsreport_detailview);
        try {
            TextView lblScrCd = (TextView) dialog.findViewById(R.id.lblGDScrCd);
            TextView lblPrice = (TextView) dialog.findViewById(R.id.lblGDPrice);
            TextView lblQt = (TextView) dialog.findViewById(R.id.lblGDQt);
            TextView lblNetQty = (TextView) dialog.findViewById(R.id.lblGDNetQty);
            TextView lblAvg = (TextView) dialog.findViewById(R.id.lblGDAvg);
            Button lblPlss = (Button) dialog.findViewById(R.id.lblGDPLSS);
            TextView lblDetail = (TextView)dialog.findViewById(R.id.GDDetail);

            TextView lblBfQty = (TextView)dialog.findViewById(R.id.txtBFQty);
            TextView lblBfVal = (TextView)dialog.findViewById(R.id.txtBFVal);
            TextView lblPurQty = (TextView)dialog.findViewById(R.id.txtGCPurQty);
            TextView lblPurAvg = (TextView)dialog.findViewById(R.id.txtGCPurAvg);
            TextView lblPurVal = (TextView)dialog.findViewById(R.id.txtGCPurVal);
            TextView lblNetVal = (TextView)dialog.findViewById(R.id.txtGCNetVal);
            TextView lblSaleQty = (TextView)dialog.findViewById(R.id.txtGCSaleQty);
            TextView lblSaleAvg = (TextView)dialog.findViewById(R.id.txtGCSaleAvg);
            TextView lblSaleVal = (TextView)dialog.findViewById(R.id.txtGCSaleVal);
            TextView lblMktVal = (TextView)dialog.findViewById(R.id.txtGCMktVal);

            TextView lblNar = (TextView)dialog.findViewById(R.id.txtnar);
            TextView lblMkt = (TextView)dialog.findViewById(R.id.txtMkt);

            TextView lblExch = (TextView)dialog.findViewById(R.id.txtExch);
            TextView lblBook = (TextView)dialog.findViewById(R.id.txtBook);
            TextView lblSettlement = (TextView)dialog.findViewById(R.id.txtSettlement);
            TextView lblProd = (TextView)dialog.findViewById(R.id.txtProd);

            // The keyboard is hidden and search focus cleared so the dialog is not covered.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(NDSList.getWindowToken(), 0);
            editsearch.clearFocus();
            // The row is read from NDS by the tapped position and marked as selected in the
            // adapter.
            NDS nds = NDS.get(position);
            NDSListAda.setSelectedIndex(position);
            lblScrCd.setText(nds.getscrpCode());
            // Call types are shown in yellow, put types in green and everything else in white,
            // matching the suffixes jsonParsing keeps.
            if (nds.getOt().trim().endsWith("CO")) {
                lblPrice.setText(nds.getPrice());
                lblQt.setText(nds.getOt());
                lblPrice.setTextColor(Color.parseColor("#FFFF00"));
                lblQt.setTextColor(Color.parseColor("#FFFF00"));
            } else if (nds.getOt().trim().endsWith("PO")) {
                lblPrice.setText(nds.getPrice());
                lblQt.setText(nds.getOt());
                lblPrice.setTextColor(Color.parseColor("#00FF00"));
                lblQt.setTextColor(Color.parseColor("#00FF00"));
            } else {
                lblPrice.setText(nds.getPrice());
                lblQt.setText(nds.getOt());
                lblPrice.setTextColor(Color.parseColor("#FFFFFF"));
                lblQt.setTextColor(Color.parseColor("#FFFFFF"));
            }
            lblNetQty.setText(nds.getNetQty());
            lblAvg.setText(nds.getAvg());
            // Negative P/L gets the red background and zero or above gets green. The last branch
            // is reached only for "NaN", for which both comparisons are false.
            if (Double.parseDouble(nds.getProLoss()) < 0.0) {
                lblPlss.setText(nds.getProLoss());
                lblPlss.setBackgroundResource(R.drawable.red);
                lblPlss.setPadding(5, 5, 5, 5);
                lblPlss.setCompoundDrawablePadding(10);
            } else if (Double.parseDouble(nds.getProLoss()) >= 0.0) {
                lblPlss.setText(nds.getProLoss());
                lblPlss.setBackgroundResource(R.drawable.green);
                lblPlss.setPadding(5, 5, 5, 5);
                lblPlss.setCompoundDrawablePadding(10);
            } else {
                lblPlss.setText(nds.getProLoss());
                lblPlss.setBackgroundResource(R.drawable.green);
                lblPlss.setPadding(5, 5, 5, 5);
                lblPlss.setCompoundDrawablePadding(10);
            }
            lblDetail.setText(nds.getCShortScript());

            // Empty brought-forward values show defaults: "" gives " : 0" for quantity and " :
            // 0.00" for value.
            if("".equals(nds.getBFQty())) {
                lblBfQty.setText(" : "+nds.getBFQty()+"0");
            } else {
                lblBfQty.setText(" : "+nds.getBFQty());
            }
            if("".equals(nds.getBFVal())) {
                lblBfVal.setText(" : "+nds.getBFVal()+"0.00");
            } else {
                lblBfVal.setText(" : " + nds.getBFVal());
            }

            lblPurQty.setText(" : "+nds.getPurQty());
            // These values are parsed again and reformatted with the default-locale formatter; an
            // empty stored string throws here and the dialog is not shown.
            lblPurAvg.setText(" : " + df.format(Double.parseDouble(nds.getPurAvg())));
            lblPurVal.setText(" : " + df.format(Double.parseDouble(nds.getPurVal())));
            lblNetVal.setText(" : " +  df.format(Double.parseDouble(nds.getNetVal())));
            lblSaleQty.setText(" : "+nds.getSaleQty());
            lblSaleAvg.setText(" : "+ df.format(Double.parseDouble(nds.getSaleAvg())));
            lblSaleVal.setText(" : "+df.format(Double.parseDouble(nds.getSaleVal())));
            lblMktVal.setText(" : " +  df.format(Double.parseDouble(nds.getMktVal())));

            // Market rate, stored raw, gets two decimals here.
            lblMkt.setText(" : " +  df.format(Double.parseDouble(nds.getMarket())));

            lblExch.setText(" : "+nds.get_Exch());
            lblBook.setText(" : "+nds.get_booktype());
            lblSettlement.setText(" : "+nds.get_settlement());
            lblProd.setText(" : "+nds.get_productCode());

            lblNar.setText(nds.getCShortScript());

            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Inflates the app's shared menu into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows the same menu as a popup anchored to v, with the greeting item set up by
     * onPrepareOptionsMenu2.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Menu refresh reloads the current code in refresh mode. Unlike submit, the code
                // is not trimmed, so "AB12 " is sent with its trailing space.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        Constants.selClientCode = edtclientDet.getText().toString();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    NDSReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    // Both navigation items use CLEAR_TOP, so an existing instance of the target
                    // screen is brought forward and the activities above it are closed.
                    Intent intent = new Intent(NDSReport.this,
                            MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(NDSReport.this,
                            SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {
                    // Logout asks for confirmation; NO only closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            NDSReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences settings = getSharedPreferences(
                                    MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit() writes the cleared login preferences synchronously before
                            // the login screen is opened.
                            settings.edit().clear().commit();
                            Toast.makeText(NDSReport.this, "Logout successfully",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(NDSReport.this,
                                    LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                // false is returned for every item, after its action has already run.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Replaces the popup's menu items with a fresh inflation that carries the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the given menu, inflates the shared menu again and sets the loginName item to
     * "Welcome " plus the user id.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * After the default back handling, the selected code and client cache are reset for the next
     * report screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.selClientCode = "";
        // Any request still in flight sees "stop" and skips fileHandler, so no dialog is built for
        // this closing screen.
        checkbackpressed = "stop";
        Constants.clientList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NDSReport.this.finish();
    }
}
