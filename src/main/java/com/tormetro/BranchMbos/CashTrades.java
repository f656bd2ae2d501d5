/*
 * Shows the cash trades for one selected code, loaded from the "displaytrades" SOAP method, and
 * can also export the same report as a PDF or Excel file. The submit button, pull-to-refresh, the
 * popup refresh item and the two export dialogs all set the shared fields checkService, pdfshare
 * and excelShare before calling ServiceCall. ServiceCall builds 24 request parameters and hands
 * them to initiateSerViceCall, which runs the request on a new thread and sorts the reply by its
 * prefix. The reply then leads to a document download, to jsonParsing filling NCS, or to an alert.
 * A successful parse sends message 1 to the main-thread handler, which binds a fresh adapter and
 * shows the report; while a request runs the window ignores touches.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.tormetro.CustomAdapter.CustAdaCashTrades;
import com.tormetro.CustomAdapter.NCST;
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
 * Both the PDF and Excel image buttons get anonymous listeners; this class's own onClick handles
 * only the code-picker button and the submit image.
 */
public class CashTrades extends AppCompatActivity implements View.OnClickListener {
    TextView lbllabel, lbllabel2, toolbar;
    EditText edtclientDet;
    Button btnGetClient;
    ImageView ImgSubmit, ExcelSubmit, PdfSubit;
    LinearLayout ReportLayout;
    ListView NCSList;
    RotateLoading progressBar1;
    EditText editsearch;
    CustAdaCashTrades custadacashtrad;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Key names read from each object of the "GT" array in jsonParsing; a missing key falls back
     * to a default value, not an error.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CSCRIPNAME";
    final String NODE_QUANTITY = "NQUANTITY";
    final String NODE_ORDERNO = "CORDERNUMBER";
    final String NODE_TRADENO = "CTRADENUMBER";
    final String NODE_TIME = "CTRADETIME";
    final String NODE_NMARKETRATE = "NMARKETRATE";
    final String NODE_NETRATE = "NFINALRATE";
    final String NODE_AMOUNT = "NAMOUNT";
    /**
     * Rows shown by the list; jsonParsing swaps in a new list on each non-empty load, and the
     * export listeners use its emptiness to tell whether a report is loaded.
     */
    List<NCST> NCS = new ArrayList<NCST>();
    /**
     * Created in onCreate on the main thread, so jsonParsing can post to it from the worker thread
     * to touch views.
     */
    public Handler handler = null;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * checkService is "service" for a submit and "refresh" for every other trigger; ServiceCall
     * hides the report only for "service", and the handler shows the toast only for "refresh".
     */
    String checkService = "", StrMethodName = "";
    String resp = "";
    /**
     * At most one of these is true per request; they choose the "~PDF" or "~XLS" suffix on the
     * menu name and send a "99~" reply to the download branch instead of jsonParsing.
     */
    boolean pdfshare = false, excelShare = false;
    /**
     * Menu name sent with the client-list lookup in onClick; set once in onCreate from the mode
     * test.
     */
    String strClientMenuName = "";
    /**
     * Name of the SharedPreferences file wiped on logout.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed; the worker thread drops its
     * reply while it reads "stop".
     */
    String checkbackpressed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_trades);
        try {
            lbllabel = (TextView) findViewById(R.id.lbl1);
            lbllabel2 = (TextView) findViewById(R.id.lbl2);
            toolbar = (TextView) findViewById(R.id.toolTitlenew);
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            NCSList = (ListView) findViewById(R.id.lstNcsList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            // Typed codes are forced to upper case as they are entered, so the value stored in
            // Constants.selClientCode is upper case too.
            edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
            // The mode hangs on whether the shared menu name contains "Scrip": then the labels
            // read Client Code and Name and the raw menu name is used for the lookup; otherwise
            // they read Scrip Code and Name and the lookup uses "Cash Trade".
            if (Constants.TradeMenuName.contains("Scrip")) {
                lbllabel.setText("Client Code");
                lbllabel2.setText("Client Name");
                toolbar.setText("Scrip Cash Trades");
                strClientMenuName = Constants.TradeMenuName;
            } else {
                lbllabel.setText("Scrip Code");
                lbllabel2.setText("Scrip Name");
                toolbar.setText("Client Cash Trades");
                strClientMenuName = "Cash Trade";
            }
            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);
            // Emptying the shared list makes the first tap on btnAllClients fetch a new list from
            // the service instead of reusing one left from another screen.
            Constants.clientList.clear();
            //Hide Report Layout when data in Client code edit text changes.
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ReportLayout.setVisibility(View.GONE);
                }
            });
            //Servicecall for Pdf
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no loaded rows there is nothing to export, so the tap does nothing and
                    // no dialog opens.
                    if(NCS.isEmpty()){
                        return;
                    }
                    // "refresh" stops ServiceCall from hiding the report that is already on screen
                    // while the export request runs.
                    checkService = "refresh";
                    AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.pdfimg);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // YES sets only pdfshare, so ServiceCall sends the menu name with "~PDF" and a
                    // "99~" reply goes to DownloadDoc rather than being parsed as rows.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdfshare = true;
                            excelShare = false;
                            progressBar1.start();
                            ServiceCall();
                        }
                    });
                    alertDialog.show();
                }
            });
            // IsExcelEnabled is read only here, once, when the screen is created.
            if(!Constants.IsExcelEnabled){
                // Hidden with View.GONE, so the Excel button takes no space when Excel export is
                // disabled.
                ExcelSubmit.setVisibility(View.GONE);
            }
            //Servicecall for Excel
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NCS.isEmpty()){
                        return;
                    }
                    checkService = "refresh";
                    AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.excel);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Excel ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Same flow as the PDF dialog, but excelShare makes ServiceCall send the
                    // "~XLS" suffix.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdfshare = false;
                            excelShare = true;
                            progressBar1.start();
                            ServiceCall();
                        }
                    });
                    alertDialog.show();
                }
            });
            //Servicecall for Swipe to Refresh
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                // Both export flags are cleared so a pull always reloads the rows;
                                // the code sent is the one last stored in Constants.selClientCode,
                                // not the text currently in the field.
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // The request starts before the keyboard is hidden. If no view has
                                // focus, getCurrentFocus returns null and the next line throws,
                                // but the catch only swallows it and the request keeps running.
                                ServiceCall();
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            } catch (Exception ex) {
                                String strError = ex.getMessage();
                            }
                        }
                    }
            );
            //Search functionality working on below edit text.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Input is lower-cased with the default locale before it reaches the
                        // adapter's filter. Until the first successful load custadacashtrad is
                        // null, so typing earlier throws inside this try and the catch ignores it.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custadacashtrad.filter(text);
                    } catch (Exception ex) {
                        String strError = ex.getMessage();
                    }
                }
            });

            // List Adapter Bind from Handler
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (msg.what == 1) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Releases the touch block set in ServiceCall, now that the rows are
                            // ready to show.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // jsonParsing replaces NCS with a new list, so a new adapter is built
                            // over the current NCS on each successful load.
                            custadacashtrad = new CustAdaCashTrades(CashTrades.this, NCS);
                            NCSList.setAdapter(custadacashtrad);
                            // A submit ("service") load is silent; every refresh-type load shows
                            // the toast and stops the swipe spinner.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(CashTrades.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    } catch (Exception e) {
                        String str = e.getMessage();
                    }
                }
            };
        } catch (Exception e) {
            String str = e.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnAllClients:
                try {
                    // ClientService receives the code field and spinner, so it can fill in the
                    // picked code and show progress while it works.
                    ClientService objService = new ClientService(CashTrades.this, CashTrades.this, edtclientDet, progressBar1);
                    // A list cached in Constants.clientList is shown in the NewAlert picker
                    // without a request; if it is empty, the typed text, menu name and login date
                    // are sent to fetch one.
                    if (Constants.clientList.isEmpty()) {
                        // UIdata is pipe-separated with the login date first; the -1 limit keeps
                        // trailing empty fields, and a string with no pipe yields the whole value
                        // as UIData[0].
                        String[] UIData = Constants.UIdata.split("\\|", -1);
                        String loginDate = UIData[0];
                        objService.ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, loginDate, "", "");
                    } else {
                        new NewAlert(CashTrades.this, Constants.clientList, edtclientDet, progressBar1).Alert();
                    }
                } catch (Exception ex3) {
                    String strError = ex3.getMessage();
                }
                break;
            case R.id.imgSubmit:  //server call for service in mobile
                try {
                    // The spinner starts before validation, so the alert's OK button below stops
                    // it again.
                    progressBar1.start();
                    // "service" hides the old report during the request and keeps the "Data
                    // Refreshed" toast from showing.
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // Stored in shared Constants so later refreshes and exports reuse this code
                    // without reading the field again.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The placeholder text "Please Select A/c Code" counts as no selection, the
                    // same as an empty field.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                return;
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCall();
                    }
                } catch (Exception ex) {
                    String str = ex.getMessage();
                    progressBar1.stop();
                }
        }
    }

    @SuppressWarnings("deprecation")
    private void ServiceCall() {
        try {
            // Clears the previous reply so fileHandler only sees text from this request.
            resp = "";
            // Re-arms reply handling after an earlier back press had set "stop".
            checkbackpressed = "start";
            // FLAG_NOT_TOUCHABLE makes the window ignore all taps until a later path clears it, so
            // no second request can start from the UI in the meantime.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // INVISIBLE rather than GONE keeps the report's space in the layout while a submit
            // runs; refresh and export keep the old rows visible.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }
            //Web service calling
            String[] UIData = Constants.UIdata.split("\\|", -1);
            String loginDate = UIData[0];
            String pinStatus = UIData[1];
            final String methodName = "displaytrades";
            // Parameters are sent by name and position; slots 8 to 22 carry fixed empty strings or
            // 0, and slot 23 gets its value only after the export flags are checked below.
            PropertyInfo[] p = new PropertyInfo[24];
            p[0] = new PropertyInfo();
            p[0].setName("lcDataString");
            p[0].setValue(Constants.LD_ConStr);
            p[1] = new PropertyInfo();
            p[1].setName("lcUserName");
            p[1].setValue(Constants.LD_UID);
            p[2] = new PropertyInfo();
            p[2].setName("lcPassword");
            p[2].setValue(Constants.LD_PWD);
            p[3] = new PropertyInfo();
            p[3].setName("lcFirmNumber");
            p[3].setValue(Constants.ConLDFirmNum);
            p[4] = new PropertyInfo();
            p[4].setName("lcFinancialYear");
            p[4].setValue(Constants.ConLDFinYrs);
            p[5] = new PropertyInfo();
            p[5].setName("lcBranchId");
            p[5].setValue(Constants.ConBranchId.trim());
            p[6] = new PropertyInfo();
            p[6].setName("lcLoginDate");
            p[6].setValue(loginDate);
            p[7] = new PropertyInfo();
            p[7].setName("lcClientCode");
            // The code comes from Constants, which onClick and the popup refresh update from the
            // field; pull-to-refresh and the exports reuse the last stored value.
            p[7].setValue(Constants.selClientCode);
            p[8] = new PropertyInfo();
            p[8].setName("lcMainString");
            p[8].setValue("");
            p[9] = new PropertyInfo();
            p[9].setName("lcScripFilter");
            p[9].setValue("");
            p[10] = new PropertyInfo();
            p[10].setName("lcCashHavingFilter");
            p[10].setValue("");
            p[11] = new PropertyInfo();
            p[11].setName("lcFoHavingFilter");
            p[11].setValue("");
            p[12] = new PropertyInfo();
            p[12].setName("lcCashTransactionType");
            p[12].setValue("");
            p[13] = new PropertyInfo();
            p[13].setName("lcForTransactionType");
            p[13].setValue("");
            p[14] = new PropertyInfo();
            p[14].setName("lcCashSettlementFilter");
            p[14].setValue("");
            p[15] = new PropertyInfo();
            p[15].setName("lcFOSettlementFilter");
            p[15].setValue("");
            p[16] = new PropertyInfo();
            p[16].setName("lnStrikePrice");
            p[16].setValue(0);
            p[17] = new PropertyInfo();
            p[17].setName("lcOptionType");
            p[17].setValue("");
            p[18] = new PropertyInfo();
            p[18].setName("lnIgnoreExchange");
            p[18].setValue(0);
            p[19] = new PropertyInfo();
            p[19].setName("lcStartClientCode");
            p[19].setValue("");
            p[20] = new PropertyInfo();
            p[20].setName("lcEndClientCode");
            p[20].setValue("");
            p[21] = new PropertyInfo();
            p[21].setName("lcStartClientName");
            p[21].setValue("");
            p[22] = new PropertyInfo();
            p[22].setName("lcEndClientName");
            p[22].setValue("");
            p[23] = new PropertyInfo();
            p[23].setName("lcMenuName");
            // Search text is cleared before each request so the filter starts empty over the rows
            // that come back.
            editsearch.setText("");
            editsearch.clearFocus();
            // pdfshare is tested first, so it wins if both flags were set; with a menu name M the
            // value sent is "M~PDF", "M~XLS" or plain M.
            if(pdfshare){
                p[23].setValue(Constants.TradeMenuName + "~PDF");
            }else if(excelShare){
                p[23].setValue(Constants.TradeMenuName + "~XLS");
            }else{
                p[23].setValue(Constants.TradeMenuName);
            }
            initiateSerViceCall(methodName, p);
        } catch (Exception ex) {
            String strError = ex.getMessage();
        }
    }

    /**
     * Starts a new thread per call with nothing to cancel it, so calls made close together each
     * run to the end and each writes to the shared resp.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Reachability is checked first; without access no request is made and only
                    // the "Internet Not Connected" alert is shown.
                    if (AppStatus.getInstance(CashTrades.this).isInternetAccessible()) {
                        try {
                            // Blocks this worker thread until the service returns its reply as a
                            // single string; fileHandler reads error text in that string, such as
                            // timeouts, as a failure.
                            String result = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = result;
                            // After a back press the reply is dropped, so no alert or list update
                            // reaches a screen that is closing.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception e) {
                            String str = e.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // The dialog must be built on the main thread, so it is posted to the
                            // main looper with a 10 ms delay; its OK button undoes the spinner,
                            // touch block and swipe state.
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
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
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts the reply in this order: transport failures and empty text, then the "99~"
            // success prefix, then the "01~" message prefix, and finally any other text, which is
            // shown as it is.
            private void fileHandler(String result) {
                try {
                    resp = result;
                    // Timeouts, failed host lookups, HTTP 500 text and empty replies all lead to
                    // the same "Server cannot be connected" alert, posted one second later.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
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
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                        // The -1 limit keeps empty fields, so "99~a~b" splits into "99", "a" and
                        // "b"; field 1 is used for downloads and field 2 for the row JSON.
                        final String[] Ressplit = resp.split("\\~", -1);
                        if(pdfshare || excelShare) {
                            // PDF and Excel replies both go to DownloadDoc.DownPdf with field 1;
                            // the rows in NCS are left as they were.
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(CashTrades.this).DownPdf(Ressplit[1]);
                                }
                            });
                        }else {
                            // Parsing runs on this worker thread; jsonParsing reaches the UI only
                            // through the handler or posts to the main looper.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // substring(3) drops the three-character prefix, so "01~No data"
                                // is shown as "No data".
                                alertDialog.setMessage(resp.trim().substring(3));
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
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Any reply that matches none of the known prefixes is shown to
                                // the user word for word.
                                alertDialog.setMessage(resp.trim());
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
                } catch (Exception ex) {
                    String str = ex.getMessage();
                    // An exception while sorting the reply still posts the cleanup, so the spinner
                    // stops and the screen becomes touchable again.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Called from the worker thread with the JSON text of a "99~" reply; it either sends message 1
     * or posts a "No Record Found" alert or a cleanup to the main thread.
     */
    private void jsonParsing(String Data) {
        try {
            // Locale.US symbols keep a dot as the decimal mark whatever the device locale, so
            // 1234.5 becomes "1234.50".
            DecimalFormat formatter = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject jObj = new JSONObject(Data);
            JSONArray mainObj = jObj.getJSONArray("GT");
            // An empty "GT" array leaves NCS and the old adapter as they were and, after one
            // second, hides the report behind the "No Record Found" alert.
            if (mainObj.length() != 0) {
                // A new list is built rather than clearing the old one; the handler then makes a
                // new adapter over it.
                NCS = new ArrayList<NCST>();
                for (int i = 0; i < mainObj.length(); i++) {
                    NCST scs = new NCST();
                    JSONObject c = mainObj.getJSONObject(i);
                    // A missing key, blank text or the literal text "null" all become "NA".
                    if (c.has(NODE_SRIPCODE) && !c.getString(NODE_SRIPCODE).trim().equals("") && !c.getString(NODE_SRIPCODE).equals("null") && !c.getString(NODE_SRIPCODE).equals(null)) {
                        scs.set_scrpCode(c.getString(NODE_SRIPCODE));
                    } else {
                        scs.set_scrpCode("NA");
                    }
                    if (c.has(NODE_SCRIPNAME) && !c.getString(NODE_SCRIPNAME).trim().equals("") && !c.getString(NODE_SCRIPNAME).equals("null") && !c.getString(NODE_SCRIPNAME).equals(null)) {
                        scs.set_scripName(c.getString(NODE_SCRIPNAME));
                    } else {
                        scs.set_scripName("NA");
                    }
                    // "0" is treated like a missing value and gives "0.00"; otherwise "25" becomes
                    // "25.00". Non-numeric text throws, and the outer catch drops the whole load.
                    if (c.has(NODE_QUANTITY) && !c.getString(NODE_QUANTITY).trim().equals("") && !c.getString(NODE_QUANTITY).equals("null") && !c.getString(NODE_QUANTITY).equals(null) && !c.getString(NODE_QUANTITY).equals("0")) {
                        double parseDouble = Double.parseDouble(c.getString(NODE_QUANTITY));
                        scs.set_Qty(formatter.format(parseDouble));
                    } else {
                        scs.set_Qty("0.00");
                    }
                    if (c.has(NODE_ORDERNO) && !c.getString(NODE_ORDERNO).equals("null") && !c.getString(NODE_ORDERNO).equals(null)) {
                        // Only the last seven characters of the trimmed number are kept, so
                        // "1200000012345678" (16 characters) becomes substring(9, 16), which is
                        // "2345678". A blank value is not tested here and stays empty instead of
                        // becoming "NA".
                        int length1 = c.getString(NODE_ORDERNO).trim().length();
                        if(length1 > 7){
                            scs.set_orderNo(c.getString(NODE_ORDERNO).trim().substring(length1 - 7, length1));
                        }else{
                            scs.set_orderNo(c.getString(NODE_ORDERNO).trim());
                        }
                    } else {
                        scs.set_orderNo("NA");
                    }
                    if (c.has(NODE_TRADENO) && !c.getString(NODE_TRADENO).equals("null") && !c.getString(NODE_TRADENO).equals(null)) {
                        // Trade numbers are cut to their last seven characters the same way as
                        // order numbers.
                        int length2 = c.getString(NODE_TRADENO).trim().length();
                        if(length2 > 7){
                            scs.set_tradeNo(c.getString(NODE_TRADENO).trim().substring(length2 - 7, length2));
                        }else {
                            scs.set_tradeNo(c.getString(NODE_TRADENO).trim());
                        }
                    } else {
                        scs.set_tradeNo("NA");
                    }
                    if (c.has(NODE_TIME) && !c.getString(NODE_TIME).equals("null") && !c.getString(NODE_TIME).equals(null)) {
                        scs.set_time(c.getString(NODE_TIME));
                    } else {
                        // A missing or "null" time shows as "00.00"; any other text is kept
                        // unchanged, including blank text.
                        scs.set_time("00.00");
                    }
                    // Market rate, net rate and amount follow the quantity rule: "0", blank or
                    // missing gives "0.00", and anything else is parsed and shown to two decimals.
                    if (c.has(NODE_NMARKETRATE) && !c.getString(NODE_NMARKETRATE).trim().equals("") && !c.getString(NODE_NMARKETRATE).equals("null") && !c.getString(NODE_NMARKETRATE).equals(null) && !c.getString(NODE_NMARKETRATE).equals("0")) {
                        double parseDouble = Double.parseDouble(c.getString(NODE_NMARKETRATE));
                        scs.set_marketRate(formatter.format(parseDouble));
                    } else {
                        scs.set_marketRate("0.00");
                    }
                    if (c.has(NODE_NETRATE) && !c.getString(NODE_NETRATE).trim().equals("") && !c.getString(NODE_NETRATE).equals("null") && !c.getString(NODE_NETRATE).equals(null) && !c.getString(NODE_NETRATE).equals("0")) {
                        double parseDouble = Double.parseDouble(c.getString(NODE_NETRATE));
                        scs.set_netRate(formatter.format(parseDouble));
                    } else {
                        scs.set_netRate("0.00");
                    }
                    if (c.has(NODE_AMOUNT) && !c.getString(NODE_AMOUNT).trim().equals("") && !c.getString(NODE_AMOUNT).equals("null") && !c.getString(NODE_AMOUNT).equals(null) && !c.getString(NODE_AMOUNT).equals("0")) {
                        double parseDouble = Double.parseDouble(c.getString(NODE_AMOUNT));
                        scs.set_Amt(formatter.format(parseDouble).trim());
                    } else {
                        scs.set_Amt("0.00");
                    }
                    NCS.add(scs);
                }
                // Sent only after every row is added, so the handler binds the complete list in a
                // single pass.
                handler.sendEmptyMessage(1);
            } else {
                new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                }
                            }, 100);
                        }
                    }
                }, 1000);
            }
        } catch (Exception e) {
            String str = e.getMessage();
            // A parse failure stops the spinner and swipe state and lifts the touch block, but
            // leaves the report's visibility as it was.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        }
    }

    //OnCreateOptionMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the options menu be shown.
        return true;
    }

    //Popup menu
    public void showPopup(View v) {
        // Builds a popup offering refresh, the two menu screens and logout; onPrepareOptionsMenu2
        // fills in its items before it is shown.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Checks the code the same way as submit, but starts the spinner only once a code
                // is present, so the alert path leaves no spinner running.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        Constants.selClientCode = edtclientDet.getText().toString().trim();
                        if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                            AlertDialog alertDialog = new AlertDialog.Builder(CashTrades.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                            alertDialog.show();
                        } else {
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            // Marked as a refresh, so the current report stays visible and a "Data
                            // Refreshed" toast follows a successful load.
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                        }
                    } catch (Exception ex) {
                        String strError = ex.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    Intent Logins = new Intent(CashTrades.this, MenusActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the target if one is
                    // already in this task, rather than stacking a new copy on top.
                    Logins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Logins);
                } else if(item.getItemId() == R.id.submenus) {
                    Intent intent=new Intent(CashTrades.this,SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            CashTrades.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout wipes every key in the LoginPref preferences file; commit
                            // writes them out synchronously before the login screen opens.
                            SharedPreferences sp = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            sp.edit().clear().commit();
                            Toast.makeText(CashTrades.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent Logins = new Intent(CashTrades.this, LoginActivity.class);
                            Logins.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(Logins);
                        }
                    });
                    alertDialog.show();
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // The menu is rebuilt by onPrepareOptionsMenu2, which adds the greeting to the login-name
        // item.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    //login id display in Pop up menu
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first keeps the items from being doubled when the same menu resource is
        // inflated a second time.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginnamee = menu.findItem(R.id.loginName);
        // The item's title shows the signed-in user ID taken from Constants.LD_UID.
        loginnamee.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    //Clear client code list on Back press button
    @Override
    public void onBackPressed() {
        // After the screen is finished, the shared code and client list are reset, and "stop"
        // makes any running worker thread drop its reply.
        super.onBackPressed();
        Constants.selClientCode = "";
        checkbackpressed = "stop";
        Constants.clientList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
