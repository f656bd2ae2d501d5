/*
 * Shows a per-client actual profit and loss report, with a per-row detail popup. The first rows
 * come from a reply already held in Constants.ServiceResp. Later loads, and PDF or Excel exports,
 * go through the getActualProfitLoss web service. ServiceCall builds the request from
 * Constants.UIdata and login constants, initiateSerViceCall sends it on a worker thread, and
 * fileHandler routes the reply by its prefix. jsonParsing turns the GT array into
 * ActualPrLssGetSet rows in NCS and signals the main-thread handler, which rebuilds the adapter.
 * The flags checkService, pdfshare, excelShare and checkbackpressed are shared by UI callbacks and
 * worker threads and decide how each reply is handled.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ActualPrLssGetSet;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustActualProLoss;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The activity is its own item-click listener, so taps on BrokList, registered in onCreate, arrive
 * in onItemClick with the tapped position.
 */
public class ActualProfitLossReport extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * JSON keys read from each element of the "GT" array in jsonParsing.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    final String NODE_PROLOSS = "NPROLOSS";
    final String NODE_FOBOOKED = "NFOBOOKEDPROLOSS";
    final String NODE_FOUNBOOKED = "NUNMARKBOOKEDPROLOSS";

    /**
     * jsonParsing runs each value it reads under the keys below through Double.parseDouble and the
     * two-decimal formatter. A key that is missing, blank or the literal text "null" becomes
     * "0.00".
     */
    final String NODE_NDRQUANTITY = "NDRQUANTITY";
    final String NODE_NDEBITVALUE = "NDEBITVALUE";
    final String NODE_NCRQUANTITY = "NCRQUANTITY";
    final String NODE_NCREDITVALUE = "NCREDITVALUE";
    final String NODE_NNETQUANTITY = "NNETQUANTITY";
    final String NODE_NDELVALUE = "NDELVALUE";
    final String NODE_NAVERAGE = "NAVERAGE";
    final String NODE_NSPECDRQTY = "NSPECDRQTY";
    final String NODE_NSPECDRVALUE = "NSPECDRVALUE";
    final String NODE_NSPECCRQTY = "NSPECCRQTY";
    final String NODE_NSPECCRVALUE = "NSPECCRVALUE";
    final String NODE_NCASHCHARGES = "NCASHCHARGES";
    final String NODE_NFOCHARGES = "NFOCHARGES";
    final String NODE_NDELIVERYPRLO = "NDELIVERYPRLO";
    final String NODE_NOVERALLPROFITLOSSONOPTIONS = "NOVERALLPROFITLOSSONOPTIONS";
    final String NODE_NOVERALLPROFITLOSS = "NOVERALLPROFITLOSS";
    final String NODE_NFOSQOFFVALUE = "NFOSQOFFVALUE";
    final String NODE_NFOSQOFFQTY = "NFOSQOFFQTY";
    final String NODE_NUNOPTBOOKEDPROLOSS = "NUNOPTBOOKEDPROLOSS";
    final String NODE_NOPTMARKUNBOOKEDPROLOSS = "NOPTMARKUNBOOKEDPROLOSS";
    final String NODE_NFUTUNBOOKEDPROLOSS = "NFUTUNBOOKEDPROLOSS";
    final String NODE_NOPTBOOKEDPROLOSS = "NOPTBOOKEDPROLOSS";
    final String NODE_NFUTBOOKEDPROLOSS = "NFUTBOOKEDPROLOSS";
    final String NODE_NFOBOOKEDPROLOSS = "NFOBOOKEDPROLOSS";

    /**
     * ReportLayout holds the list and is made VISIBLE by a successful load. Every path here sets
     * TotalLayout to GONE or INVISIBLE.
     */
    LinearLayout ReportLayout, TotalLayout;
    TextView txttoolbar;
    TextView txtlabel;
    TextView txtTotalBrokerage, txtTotRefundAmt, txtTotGrossBro;
    ListView BrokList;
    EditText editsearch;
    /**
     * The spinner starts in onCreate, on a PDF or Excel YES and on a menu refresh. It stops in
     * handler message 1, in the "No Record Found" OK button and in the error paths.
     */
    RotateLoading progressBar1;
    ImageView PdfSubit, ExcelSubmit;
    /**
     * This adapter stays null until the first handler message 1. Until then the search watcher's
     * filter call throws and is caught, and onItemClick cannot run because the list has no
     * adapter.
     */
    CustActualProLoss custActualProLoss;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * clientList is not read or written anywhere in this class.
     */
    List<ClientGetset> clientList;
    /**
     * Rows of the last non-empty reply. jsonParsing replaces the list wholesale, and the PDF and
     * Excel buttons act only when it has rows.
     */
    List<ActualPrLssGetSet> NCS = new ArrayList<>();
    public Handler handler = null;
    /**
     * "refresh" keeps the layouts visible during ServiceCall, and makes handler message 1 toast
     * "Data Refreshed" and stop the swipe spinner. Every caller of ServiceCall sets it. It starts
     * as "", so the first load from onCreate shows no toast.
     */
    String checkService = "";
    /**
     * pdfshare and excelShare are set by the PDF and Excel YES buttons, at most one true at a
     * time. Swipe and menu refresh clear both. ServiceCall reads them to tag the request, and
     * fileHandler reads them to choose between download and parse.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * This holds the raw text of the latest reply. fileHandler writes it on the worker thread, and
     * the alert runnables read it later on the main thread to build their messages.
     */
    String resp = "";
    /**
     * ServiceCall sets this to "start" and onBackPressed sets it to "stop". The worker thread
     * checks it after the web call returns and drops the reply when it reads "stop".
     */
    String checkbackpressed = "";
    DecimalFormat df = new DecimalFormat("0.00");
    boolean excelShare = false;
    /**
     * This is the name of the SharedPreferences file that the logout YES button clears.
     */
    public String MyPREFERENCES = "LoginPref";

    /**
     * Finds the views and wires every listener, then starts the first load on a background thread.
     * Any exception during setup is caught and discarded, so a failure partway leaves the
     * remaining listeners unattached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_profit_loss_report);

        try {
            ReportLayout = findViewById(R.id.reportLayout);
            TotalLayout = findViewById(R.id.totalview);

            txttoolbar = findViewById(R.id.toolTitlenew);
            txtlabel = findViewById(R.id.txtlabel);
            ReportLayout = findViewById(R.id.reportLayout);
            txtTotalBrokerage = findViewById(R.id.txtgrm);
            txtTotRefundAmt = findViewById(R.id.txttotrefamt);
            txtTotGrossBro = findViewById(R.id.txttotgrossBro);
            BrokList = findViewById(R.id.lstBrokList);
            progressBar1 = findViewById(R.id.basic);
            editsearch = findViewById(R.id.search);
            PdfSubit = findViewById(R.id.pdf);
            ExcelSubmit = findViewById(R.id.excel);
            BrokList.setOnItemClickListener(this);
            // The spinner runs from creation until the first load finishes. It covers the gap
            // while the thread below parses Constants.ServiceResp.
            progressBar1.start();
            TotalLayout.setVisibility(View.GONE);

            PdfSubit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Exporting is offered only after a load has produced rows. An empty NCS makes
                    // the tap do nothing.
                    if (!NCS.isEmpty()) {
                        // Setting "refresh" here keeps the current list on screen while the export
                        // request runs, because ServiceCall then skips hiding the layouts.
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        // YES selects PDF mode and starts the request. ServiceCall appends "~PDF"
                        // to the menu name, and fileHandler hands the "99~" reply to DownloadDoc
                        // instead of parsing rows.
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
                }
            });
            // When Excel is switched off in Constants, only the button's visibility changes. Its
            // click listener below is still attached.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                        alertDialog.setTitle("Alert");

                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        // This mirrors the PDF YES button with excelShare set instead. ServiceCall
                        // then sends the "~XLS" menu suffix.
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
                }

            });
            mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // A swipe refresh re-requests the report in plain list mode. It disables the list and
            // search box until a reply path turns them back on, and it does not start
            // progressBar1, since the swipe layout shows its own spinner.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Clearing the text fires afterTextChanged, which resets the current
                        // adapter's filter to an empty string before the new data arrives.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        BrokList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            editsearch.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // Each edit lowercases the full search text with the default locale and passes it
                // to the adapter's filter. The matching rules are inside CustActualProLoss.
                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custActualProLoss.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            // The first load does not call the service. It parses the reply already stored in
            // Constants.ServiceResp. That string goes straight to jsonParsing, so it must be bare
            // JSON with a GT array, not a "~"-separated reply.
            Thread first = new Thread() {
                public void run() {
                    try {
                        String resp = Constants.ServiceResp;
                        // An empty stored reply shows an alert after 500 ms, posted to the main
                        // looper because this code runs on the background thread.
                        if (resp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            return;
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 500);

                        } else {
                            // jsonParsing runs on this background thread and reports success
                            // through handler message 1.
                            jsonParsing(resp);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            };
            // The handler is created on the main thread in onCreate, so the no-argument
            // constructor binds it to the main looper. jsonParsing sends message 1 from worker
            // threads, and all list and adapter updates for a successful load happen here. A fresh
            // adapter is built over the current NCS on every load.
            handler = new Handler() {

                public void handleMessage(Message msg) {
                    // Only message 1 is handled, and jsonParsing sends it only after NCS holds at
                    // least one row.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.GONE);

                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);
                            // The adapter is built over the NCS list that jsonParsing just
                            // replaced. Keeping the old adapter would leave it pointing at the
                            // previous list object.
                            custActualProLoss = new CustActualProLoss(ActualProfitLossReport.this, NCS);
                            BrokList.setAdapter(custActualProLoss);
                            // This test separates a refresh or export from the first load. The
                            // first load keeps checkService at "" and so shows no toast.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(ActualProfitLossReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // The thread starts only after handler is assigned, because jsonParsing calls
            // handler.sendEmptyMessage. Starting it earlier could reach a null handler.
            first.start();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the getActualProfitLoss request from Constants.UIdata, the login constants and the
     * current export flags, then hands it to initiateSerViceCall. Any exception is caught and
     * discarded, including one from a short UIdata string, so no request is sent and nothing is
     * shown.
     */
    private void ServiceCall() {
        try {
            // The previous reply text is cleared, and checkbackpressed is re-armed so that a reply
            // to this request is processed.
            resp = "";
            checkbackpressed = "start";
            // Only a non-refresh call hides the report and totals while waiting. All callers in
            // this class set "refresh" first, so the list stays visible during reloads and
            // exports.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // getCurrentFocus can return null when no view has focus. The resulting exception is
            // caught here so that failing to hide the keyboard does not stop the request.
            try {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            // UIdata must hold at least ten "|"-separated fields, read in order from index 0 to 9.
            // The -1 limit keeps trailing empty fields. For example, "a|b|c|d|1|2|x|y|z|" splits
            // into ten parts with an empty tenth, while the default split would drop it and make
            // index 9 throw.
            String [] UIDetails = Constants.UIdata.split(Pattern.quote("|"),-1);
            String strEntireExchange = UIDetails[0];
            String strExchangeCode = UIDetails[1];
            String strentirebooktype = UIDetails[2];
            String  strBookTypeCode = UIDetails[3];
            String strfrmsettno = UIDetails[4];
            String strtosettno = UIDetails[5];
            String strfromDate = UIDetails[6];
            String strtoDate = UIDetails[7];
            String strToday = UIDetails[8];
            String strReportPostFix = UIDetails[9];

            PropertyInfo lcDataString = new PropertyInfo();
            PropertyInfo lcUserName = new PropertyInfo();
            PropertyInfo lcPassword = new PropertyInfo();
            PropertyInfo lcFirmNumber = new PropertyInfo();
            PropertyInfo lcFinancialYear = new PropertyInfo();
            PropertyInfo lcBranchId = new PropertyInfo();
            PropertyInfo tnEntireexchange = new PropertyInfo();
            PropertyInfo tcExchangecode = new PropertyInfo();
            PropertyInfo tnEntirebooktype = new PropertyInfo();
            PropertyInfo tcBooktypecode = new PropertyInfo();
            PropertyInfo tnStartsettlement = new PropertyInfo();
            PropertyInfo tnEndsettlement = new PropertyInfo();
            PropertyInfo tcStartdate = new PropertyInfo();
            PropertyInfo tcEnddate = new PropertyInfo();
            PropertyInfo tnFirmselection = new PropertyInfo();
            PropertyInfo tcFirmfilter = new PropertyInfo();
            PropertyInfo tcMarketdate = new PropertyInfo();
            PropertyInfo lcMenuName = new PropertyInfo();

            // The array is built before any name or value is set. It holds references to the
            // PropertyInfo objects, so the assignments below, including the export override of
            // tcBooktypecode, are what callWebService receives, in this order.
            PropertyInfo p[] = new PropertyInfo[]{lcDataString, lcUserName, lcPassword,
                    lcFirmNumber, lcFinancialYear, lcBranchId, tnEntireexchange,
                    tcExchangecode, tnEntirebooktype, tcBooktypecode, tnStartsettlement,
                    tnEndsettlement, tcStartdate, tcEnddate,tnFirmselection,
                    tcFirmfilter,tcMarketdate,lcMenuName};

            lcDataString.setName("lcDataString");
            lcDataString.setValue(Constants.LD_ConStr);
            lcUserName.setName("lcUserName");
            lcUserName.setValue(Constants.LD_UID);
            lcPassword.setName("lcPassword");
            lcPassword.setValue(Constants.LD_PWD);
            lcFirmNumber.setName("lcFirmNumber");
            lcFirmNumber.setValue(Constants.ConLDFirmNum);
            lcFinancialYear.setName("lcFinancialYear");
            lcFinancialYear.setValue(Constants.ConLDFinYrs);
            lcBranchId.setName("lcBranchId");
            // The branch id is trimmed before sending. The other login constants are sent as
            // stored.
            lcBranchId.setValue(Constants.ConBranchId.trim());
            tnEntireexchange.setName("tnEntireexchange");
            tnEntireexchange.setValue(strEntireExchange);
            tcExchangecode.setName("tcExchangecode");
            tcExchangecode.setValue(strExchangeCode);
            tnEntirebooktype.setName("tnEntirebooktype");
            tnEntirebooktype.setValue(strentirebooktype);
            tcBooktypecode.setName("tcBooktypecode");
            tcBooktypecode.setValue(strBookTypeCode);
            tnStartsettlement.setName("tnStartsettlement");
            tnStartsettlement.setValue(strfrmsettno);
            tnEndsettlement.setName("tnEndsettlement");
            tnEndsettlement.setValue(strtosettno);
            tcStartdate.setName("tcStartdate");
            tcStartdate.setValue(strfromDate);
            tcEnddate.setName("tcEnddate");
            tcEnddate.setValue(strtoDate);
            tnFirmselection.setName("tnFirmselection");
            // tnFirmselection is the only parameter sent as an integer rather than a string.
            tnFirmselection.setValue(0);
            tcFirmfilter.setName("tcFirmfilter");
            tcFirmfilter.setValue(Constants.ConLDFirmNum);
            tcMarketdate.setName("tcMarketdate");
            tcMarketdate.setValue(strToday);
            lcMenuName.setName("lcMenuName");
            // In export mode the menu name gains a "~PDF" or "~XLS" suffix, and the book type code
            // gains the report postfix. For example, code "AB" and postfix "R1" are sent as
            // "AB~R1". A plain load sends both unchanged.
            if (pdfshare) {
                lcMenuName.setValue("Actual Profit Loss" + "~" + "PDF");
                tcBooktypecode.setValue(strBookTypeCode+"~"+strReportPostFix);
            } else if (excelShare) {
                lcMenuName.setValue("Actual Profit Loss"  + "~" + "XLS");
                tcBooktypecode.setValue(strBookTypeCode+"~"+strReportPostFix);
            } else {
                lcMenuName.setValue("Actual Profit Loss");
            }

            // The search box is cleared again right before sending, so whichever path called this
            // method, the adapter built from the reply starts unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getActualProfitLoss", p);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sends the request on a new thread so the blocking SOAP call stays off the main thread. When
     * the internet check fails, an alert is posted instead. The reply goes to fileHandler unless
     * the user has pressed back in the meantime.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The connectivity check also runs on this worker thread. A failure shows
                    // "Internet Not Connected" after 10 ms, and its OK button resets the spinner,
                    // list, search box and swipe state.
                    if (AppStatus.getInstance(ActualProfitLossReport.this).isInternetAccessible()) {
                        try {
                            // callWebService blocks until the service replies. fileHandler
                            // recognises timeout, host lookup and HTTP 500 failures by comparing
                            // this returned text against fixed strings.
                            String response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            String value = response;
                            msg.obj = value;
                            // A back press while the call was in flight sets "stop", and the reply
                            // is then ignored.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(value);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        try {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });

                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e2) {
                            // If building the no-internet alert throws, the controls are still
                            // reset on the main looper so the screen does not stay disabled.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            // Routes a raw reply by its content. Known connection failures and blank text show
            // "Server cannot be connected". A reply starting with "99~" is either downloaded or
            // parsed. One starting with "01~" shows its text after the prefix. Anything else is
            // shown whole in an alert.
            private void fileHandler(String response) {
                try {

                    // The reply is stored in the field because the alert runnables below read resp
                    // later, on the main thread.
                    resp = response;
                    // These fixed texts are the forms in which a timeout, a failed host lookup, an
                    // HTTP 500 or an empty body arrive as the reply string. Each of them gets the
                    // same generic alert after one second.
                    if (response.equals("java.net.SocketTimeoutException")
                            || response.trim().contains("No address associated with hostname")
                            || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException")
                            || response.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                try {

                                    final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });

                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);

                                }
                            }
                        }, 1000);

                    } else if (response.trim().startsWith("99~")) {
                        // The reply is split on every "~" with trailing empties kept. For example,
                        // "99~F~{...}" gives ["99", "F", "{...}"]. Index 1 feeds the document
                        // download and index 2 feeds jsonParsing, so the JSON itself must contain
                        // no "~".
                        final String[] Ressplit = resp.split(Pattern.quote("~"), -1);
                        // In export mode the list is not reparsed. The controls are reset on the
                        // main thread and DownloadDoc receives the second field, which the service
                        // sends for the requested PDF or Excel file.
                        if(pdfshare||excelShare){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(ActualProfitLossReport.this).DownPdf(Ressplit[1]);
                                }
                            });
                        }else {
                            // A plain load parses the third field on this worker thread. Success
                            // then arrives in the activity's handler as message 1.
                            jsonParsing(Ressplit[2]);
                        }
                    }else if (response.startsWith("01~")){
                        // Unlike the "99~" test, this prefix test runs on the untrimmed reply, so
                        // leading whitespace sends a "01~" reply to the final branch instead.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // The dialog shows the trimmed reply without its first three
                                // characters, which are the "01~" prefix.
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                    else {
                        // Any other reply is shown in full, trimmed, as the alert text. Its OK
                        // button resets the controls.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);

                }

            }
        });
        thread.start();
    }

    /**
     * Runs on a worker thread, either the first-load thread or the service thread, and turns the
     * GT array into display rows. Each row stores its values as preformatted strings. On success
     * it sends handler message 1. An empty array shows "No Record Found", and a parse failure
     * toasts the exception message.
     */
    private void jsonParsing(String string) {

        try {
            // DecimalFormat uses the default locale's decimal separator, so the stored strings can
            // contain a comma instead of a point on some devices.
            DecimalFormat formatter = new DecimalFormat("0.00");
            JSONObject jsonobj = new JSONObject(string);
            // A reply without a GT key throws here, and the catch at the end toasts the
            // JSONException message.
            JSONArray jsonarr = jsonobj.getJSONArray("GT");
            // An empty GT array leaves NCS, and the list on screen, as they were before this
            // reply.
            if (jsonarr.length() != 0) {
                // A new list object replaces NCS, not a cleared one. The adapter built in the
                // handler then holds this list, and the previous adapter keeps the old one.
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonarr.length(); i++) {
                    ActualPrLssGetSet p = new ActualPrLssGetSet();
                    JSONObject objJSON = jsonarr.getJSONObject(i);
                    // The client code and name are kept as raw text. A missing, blank or literal
                    // "null" value becomes "" rather than "0.00".
                    if (objJSON.has(NODE_CLIENTCODE) && !objJSON.getString(NODE_CLIENTCODE).trim().equals("") && !objJSON.getString(NODE_CLIENTCODE).equals("null")) {
                        p.set_clientCode(objJSON.getString(NODE_CLIENTCODE));
                    } else {
                        p.set_clientCode("");
                    }
                    if (objJSON.has(NODE_CLIENTNAME) && !objJSON.getString(NODE_CLIENTNAME).trim().equals("") && !objJSON.getString(NODE_CLIENTNAME).equals("null")) {
                        p.set_clientName(objJSON.getString(NODE_CLIENTNAME));
                    } else {
                        p.set_clientName("");
                    }
                    if (objJSON.has(NODE_PROLOSS) && !objJSON.getString(NODE_PROLOSS).trim().equals("") && !objJSON.getString(NODE_PROLOSS).equals("null")) {
                        // Numeric fields are rounded to two decimals. For example, "1500" becomes
                        // "1500.00" and "-3.5" becomes "-3.50". Non-numeric text throws
                        // NumberFormatException, which ends the whole parse in the catch below
                        // with NCS left holding only the rows added so far.
                        p.set_proLoss(formatter.format(Double.parseDouble(objJSON.getString(NODE_PROLOSS))));
                    } else {
                        p.set_proLoss("0.00");
                    }
                    if (objJSON.has(NODE_FOBOOKED) && !objJSON.getString(NODE_FOBOOKED).trim().equals("") && !objJSON.getString(NODE_FOBOOKED).equals("null")) {
                        p.set_foBooked(formatter.format(Double.parseDouble(objJSON.getString(NODE_FOBOOKED))));
                    } else {
                        p.set_foBooked("0.00");
                    }
                    if (objJSON.has(NODE_FOUNBOOKED) && !objJSON.getString(NODE_FOUNBOOKED).trim().equals("") && !objJSON.getString(NODE_FOUNBOOKED).equals("null")) {
                        p.set_foUnbooked(formatter.format(Double.parseDouble(objJSON.getString(NODE_FOUNBOOKED))));
                    } else {
                        p.set_foUnbooked("0.00");
                    }
                    if (objJSON.has(NODE_NDRQUANTITY) && !objJSON.getString(NODE_NDRQUANTITY).trim().equals("") && !objJSON.getString(NODE_NDRQUANTITY).equals("null")) {
                        p.setNODE_NDRQUANTITY(formatter.format(Double.parseDouble(objJSON.getString(NODE_NDRQUANTITY))));
                    } else {
                        p.setNODE_NDRQUANTITY("0.00");
                    }
                    if (objJSON.has(NODE_NDEBITVALUE) && !objJSON.getString(NODE_NDEBITVALUE).trim().equals("") && !objJSON.getString(NODE_NDEBITVALUE).equals("null")) {
                        p.setNODE_NDEBITVALUE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NDEBITVALUE))));
                    } else {
                        p.setNODE_NDEBITVALUE("0.00");
                    }
                    if (objJSON.has(NODE_NCRQUANTITY) && !objJSON.getString(NODE_NCRQUANTITY).trim().equals("") && !objJSON.getString(NODE_NCRQUANTITY).equals("null")) {
                        p.setNODE_NCRQUANTITY(formatter.format(Double.parseDouble(objJSON.getString(NODE_NCRQUANTITY))));
                    } else {
                        p.setNODE_NCRQUANTITY("0.00");
                    }
                    if (objJSON.has(NODE_NCREDITVALUE) && !objJSON.getString(NODE_NCREDITVALUE).trim().equals("") && !objJSON.getString(NODE_NCREDITVALUE).equals("null")) {
                        p.setNODE_NCREDITVALUE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NCREDITVALUE))));
                    } else {
                        p.setNODE_NCREDITVALUE("0.00");
                    }
                    if (objJSON.has(NODE_NNETQUANTITY) && !objJSON.getString(NODE_NNETQUANTITY).trim().equals("") && !objJSON.getString(NODE_NNETQUANTITY).equals("null")) {
                        p.setNODE_NNETQUANTITY(formatter.format(Double.parseDouble(objJSON.getString(NODE_NNETQUANTITY))));
                    } else {
                        p.setNODE_NNETQUANTITY("0.00");
                    }
                    if (objJSON.has(NODE_NDELVALUE) && !objJSON.getString(NODE_NDELVALUE).trim().equals("") && !objJSON.getString(NODE_NDELVALUE).equals("null")) {
                        p.setNODE_NDELVALUE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NDELVALUE))));
                    } else {
                        p.setNODE_NDELVALUE("0.00");
                    }
                    if (objJSON.has(NODE_NAVERAGE) && !objJSON.getString(NODE_NAVERAGE).trim().equals("") && !objJSON.getString(NODE_NAVERAGE).equals("null")) {
                        p.setNODE_NAVERAGE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NAVERAGE))));
                    } else {
                        p.setNODE_NAVERAGE("0.00");
                    }
                    if (objJSON.has(NODE_NSPECDRQTY) && !objJSON.getString(NODE_NSPECDRQTY).trim().equals("") && !objJSON.getString(NODE_NSPECDRQTY).equals("null")) {
                        p.setNODE_NSPECDRQTY(formatter.format(Double.parseDouble(objJSON.getString(NODE_NSPECDRQTY))));
                    } else {
                        p.setNODE_NSPECDRQTY("0.00");
                    }
                    if (objJSON.has(NODE_NSPECDRVALUE) && !objJSON.getString(NODE_NSPECDRVALUE).trim().equals("") && !objJSON.getString(NODE_NSPECDRVALUE).equals("null")) {
                        p.setNODE_NSPECDRVALUE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NSPECDRVALUE))));
                    } else {
                        p.setNODE_NSPECDRVALUE("0.00");
                    }
                    if (objJSON.has(NODE_NSPECCRQTY) && !objJSON.getString(NODE_NSPECCRQTY).trim().equals("") && !objJSON.getString(NODE_NSPECCRQTY).equals("null")) {
                        p.setNODE_NSPECCRQTY(formatter.format(Double.parseDouble(objJSON.getString(NODE_NSPECCRQTY))));
                    } else {
                        p.setNODE_NSPECCRQTY("0.00");
                    }
                    if (objJSON.has(NODE_NSPECCRVALUE) && !objJSON.getString(NODE_NSPECCRVALUE).trim().equals("") && !objJSON.getString(NODE_NSPECCRVALUE).equals("null")) {
                        p.setNODE_NSPECCRVALUE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NSPECCRVALUE))));
                    } else {
                        p.setNODE_NSPECCRVALUE("0.00");
                    }
                    if (objJSON.has(NODE_NCASHCHARGES) && !objJSON.getString(NODE_NCASHCHARGES).trim().equals("") && !objJSON.getString(NODE_NCASHCHARGES).equals("null")) {
                        p.setNODE_NCASHCHARGES(formatter.format(Double.parseDouble(objJSON.getString(NODE_NCASHCHARGES))));
                    } else {
                        p.setNODE_NCASHCHARGES("0.00");
                    }
                    if (objJSON.has(NODE_NFOCHARGES) && !objJSON.getString(NODE_NFOCHARGES).trim().equals("") && !objJSON.getString(NODE_NFOCHARGES).equals("null")) {
                        p.setNODE_NFOCHARGES(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFOCHARGES))));
                    } else {
                        p.setNODE_NFOCHARGES("0.00");
                    }
                    if (objJSON.has(NODE_NFOCHARGES) && !objJSON.getString(NODE_NFOCHARGES).trim().equals("") && !objJSON.getString(NODE_NFOCHARGES).equals("null")) {
                        p.setNODE_NFOCHARGES(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFOCHARGES))));
                    } else {
                        p.setNODE_NFOCHARGES("0.00");
                    }
                    if (objJSON.has(NODE_NDELIVERYPRLO) && !objJSON.getString(NODE_NDELIVERYPRLO).trim().equals("") && !objJSON.getString(NODE_NDELIVERYPRLO).equals("null")) {
                        p.setNODE_NDELIVERYPRLO(formatter.format(Double.parseDouble(objJSON.getString(NODE_NDELIVERYPRLO))));
                    } else {
                        p.setNODE_NDELIVERYPRLO("0.00");
                    }
                    if (objJSON.has(NODE_NOVERALLPROFITLOSSONOPTIONS) && !objJSON.getString(NODE_NOVERALLPROFITLOSSONOPTIONS).trim().equals("") && !objJSON.getString(NODE_NOVERALLPROFITLOSSONOPTIONS).equals("null")) {
                        p.setNODE_NOVERALLPROFITLOSSONOPTIONS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NOVERALLPROFITLOSSONOPTIONS))));
                    } else {
                        p.setNODE_NOVERALLPROFITLOSSONOPTIONS("0.00");
                    }
                    if (objJSON.has(NODE_NOVERALLPROFITLOSS) && !objJSON.getString(NODE_NOVERALLPROFITLOSS).trim().equals("") && !objJSON.getString(NODE_NOVERALLPROFITLOSS).equals("null")) {
                        p.setNODE_NOVERALLPROFITLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NOVERALLPROFITLOSS))));
                    } else {
                        p.setNODE_NOVERALLPROFITLOSS("0.00");
                    }
                    if (objJSON.has(NODE_NFOSQOFFQTY) && !objJSON.getString(NODE_NFOSQOFFQTY).trim().equals("") && !objJSON.getString(NODE_NFOSQOFFQTY).equals("null")) {
                        p.setNODE_NFOSQOFFQTY(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFOSQOFFQTY))));
                    } else {
                        p.setNODE_NFOSQOFFQTY("0.00");
                    }
                    if (objJSON.has(NODE_NFOSQOFFVALUE) && !objJSON.getString(NODE_NFOSQOFFVALUE).trim().equals("") && !objJSON.getString(NODE_NFOSQOFFVALUE).equals("null")) {
                        p.setNODE_NFOSQOFFVALUE(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFOSQOFFVALUE))));
                    } else {
                        p.setNODE_NFOSQOFFVALUE("0.00");
                    }
                    if (objJSON.has(NODE_NUNOPTBOOKEDPROLOSS) && !objJSON.getString(NODE_NUNOPTBOOKEDPROLOSS).trim().equals("") && !objJSON.getString(NODE_NUNOPTBOOKEDPROLOSS).equals("null")) {
                        p.setNODE_NUNOPTBOOKEDPROLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NUNOPTBOOKEDPROLOSS))));
                    } else {
                        p.setNODE_NUNOPTBOOKEDPROLOSS("0.00");
                    }
                    if (objJSON.has(NODE_NFUTUNBOOKEDPROLOSS) && !objJSON.getString(NODE_NFUTUNBOOKEDPROLOSS).trim().equals("") && !objJSON.getString(NODE_NFUTUNBOOKEDPROLOSS).equals("null")) {
                        p.setNODE_NFUTUNBOOKEDPROLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFUTUNBOOKEDPROLOSS))));
                    } else {
                        p.setNODE_NFUTUNBOOKEDPROLOSS("0.00");
                    }
                    if (objJSON.has(NODE_NFUTUNBOOKEDPROLOSS) && !objJSON.getString(NODE_NFUTUNBOOKEDPROLOSS).trim().equals("") && !objJSON.getString(NODE_NFUTUNBOOKEDPROLOSS).equals("null")) {
                        p.setNODE_NFUTUNBOOKEDPROLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFUTUNBOOKEDPROLOSS))));
                    } else {
                        p.setNODE_NFUTUNBOOKEDPROLOSS("0.00");
                    }
                    if (objJSON.has(NODE_NOPTBOOKEDPROLOSS) && !objJSON.getString(NODE_NOPTBOOKEDPROLOSS).trim().equals("") && !objJSON.getString(NODE_NOPTBOOKEDPROLOSS).equals("null")) {
                        p.setNODE_NOPTBOOKEDPROLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NOPTBOOKEDPROLOSS))));
                    } else {
                        p.setNODE_NOPTBOOKEDPROLOSS("0.00");
                    }
                    if (objJSON.has(NODE_NFUTBOOKEDPROLOSS) && !objJSON.getString(NODE_NFUTBOOKEDPROLOSS).trim().equals("") && !objJSON.getString(NODE_NFUTBOOKEDPROLOSS).equals("null")) {
                        p.setNODE_NFUTBOOKEDPROLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFUTBOOKEDPROLOSS))));
                    } else {
                        p.setNODE_NFUTBOOKEDPROLOSS("0.00");
                    }
                    if (objJSON.has(NODE_NFOBOOKEDPROLOSS) && !objJSON.getString(NODE_NFOBOOKEDPROLOSS).trim().equals("") && !objJSON.getString(NODE_NFOBOOKEDPROLOSS).equals("null")) {
                        p.setNODE_NFOBOOKEDPROLOSS(formatter.format(Double.parseDouble(objJSON.getString(NODE_NFOBOOKEDPROLOSS))));
                    } else {
                        p.setNODE_NFOBOOKEDPROLOSS("0.00");
                    }
                    // Rows are added in the reply's array order. That order is the list position
                    // onItemClick later uses to index NCS.
                    NCS.add(p);
                }
                // Message 1 is sent only after every row has been added, so the handler builds the
                // adapter over a complete list.
                handler.sendEmptyMessage(1);

            } else {
                // With no rows, the alert appears after one second on the main thread. Its OK
                // button hides both layouts but leaves the list and search box in their current
                // enabled state.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                        });

                        alertDialog.show();
                    }
                }, 1000);
            }
        } catch (final Exception e) {
            // Any parsing failure re-enables the controls and shows the exception message in a
            // toast after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ActualProfitLossReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }

    }

    /**
     * Opens a cancelable popup filled from the tapped row. Values get a ": " prefix and keep the
     * two-decimal text set by jsonParsing.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        try {
            // The popup uses the custom dialog theme with no title bar, and it can be dismissed
            // with back or an outside tap.
            final Dialog dialog = new Dialog(ActualProfitLossReport.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_actual_profitloss);

            final TextView lbl1 = dialog.findViewById(R.id.lbl1);
            final TextView lbl2 = dialog.findViewById(R.id.lbl2);
            final TextView lbl3 = dialog.findViewById(R.id.lbl3);
            final TextView lbl4 = dialog.findViewById(R.id.lbl4);
            final TextView lbldet1 = dialog.findViewById(R.id.lbldet1);
            final TextView lbldet2 = dialog.findViewById(R.id.lbldet2);

            final TextView lblD1 = dialog.findViewById(R.id.lblD1);
            final TextView lblD2 = dialog.findViewById(R.id.lblD2);
            final TextView lblD3 = dialog.findViewById(R.id.lblD3);
            final TextView lblD4 = dialog.findViewById(R.id.lblD4);
            final TextView lblD5 = dialog.findViewById(R.id.lblD5);
            final TextView lblD6 = dialog.findViewById(R.id.lblD6);
            final TextView lblD7 = dialog.findViewById(R.id.lblD7);
            final TextView lblD8 = dialog.findViewById(R.id.lblD8);

            final TextView lblD9 = dialog.findViewById(R.id.lblD9);
            final TextView lblD10 = dialog.findViewById(R.id.lblD10);
            final TextView lblD11 = dialog.findViewById(R.id.lblD11);
            final TextView lblD12 = dialog.findViewById(R.id.lblD12);
            final TextView lblD13 = dialog.findViewById(R.id.lblD13);
            final TextView lblD14 = dialog.findViewById(R.id.lblD14);
            final TextView lblD15 = dialog.findViewById(R.id.lblD15);
            final TextView lblD16 = dialog.findViewById(R.id.lblD16);
            final TextView lblD17 = dialog.findViewById(R.id.lblD17);
            final TextView lblD18 = dialog.findViewById(R.id.lblD18);
            final TextView lblD19 = dialog.findViewById(R.id.lblD19);
            final TextView lblD20 = dialog.findViewById(R.id.lblD20);
            final TextView lblD21 = dialog.findViewById(R.id.lblD21);
            final TextView lblD22 = dialog.findViewById(R.id.lblD22);
            final TextView lblD23 = dialog.findViewById(R.id.lblD23);

            final TextView txtD1 = dialog.findViewById(R.id.txtD1);
            final TextView txtD2 = dialog.findViewById(R.id.txtD2);
            final TextView txtD3 = dialog.findViewById(R.id.txtD3);
            final TextView txtD4 = dialog.findViewById(R.id.txtD4);
            final TextView txtD5 = dialog.findViewById(R.id.txtD5);
            final TextView txtD6 = dialog.findViewById(R.id.txtD6);
            final TextView txtD7 = dialog.findViewById(R.id.txtD7);
            final TextView txtD8 = dialog.findViewById(R.id.txtD8);
            final TextView txtD9 = dialog.findViewById(R.id.txtD9);
            final TextView txtD10 = dialog.findViewById(R.id.txtD10);
            final TextView txtD11 = dialog.findViewById(R.id.txtD11);
            final TextView txtD12 = dialog.findViewById(R.id.txtD12);
            final TextView txtD13 = dialog.findViewById(R.id.txtD13);
            final TextView txtD14 = dialog.findViewById(R.id.txtD14);
            final TextView txtD15 = dialog.findViewById(R.id.txtD15);
            final TextView txtD16 = dialog.findViewById(R.id.txtD16);
            final TextView txtD17 = dialog.findViewById(R.id.txtD17);
            final TextView txtD18 = dialog.findViewById(R.id.txtD18);
            final TextView txtD19 = dialog.findViewById(R.id.txtD19);
            final TextView txtD20 = dialog.findViewById(R.id.txtD20);
            final TextView txtD21 = dialog.findViewById(R.id.txtD21);
            final TextView txtD22 = dialog.findViewById(R.id.txtD22);
            final TextView txtD23 = dialog.findViewById(R.id.txtD23);

            final LinearLayout lay8 = dialog.findViewById(R.id.lay8);
            final LinearLayout lay9 = dialog.findViewById(R.id.lay9);
            final LinearLayout lay10 = dialog.findViewById(R.id.lay10);
            final LinearLayout lay11 = dialog.findViewById(R.id.lay11);
            final LinearLayout lay12 = dialog.findViewById(R.id.lay12);
            final LinearLayout lay13 = dialog.findViewById(R.id.lay13);
            final LinearLayout lay14 = dialog.findViewById(R.id.lay14);
            final LinearLayout lay15 = dialog.findViewById(R.id.lay15);
            final LinearLayout lay16 = dialog.findViewById(R.id.lay16);

            // Rows 13 to 16 of the popup layout are hidden for this report. Their label and value
            // views are still filled below.
            lay13.setVisibility(View.GONE);
            lay14.setVisibility(View.GONE);
            lay15.setVisibility(View.GONE);
            lay16.setVisibility(View.GONE);

            // The keyboard is hidden using the list's window token, since a tap can arrive while
            // the search box still has focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(BrokList.getWindowToken(), 0);
            editsearch.clearFocus();
            // The tapped position indexes NCS directly and is also passed to the adapter's
            // setSelectedIndex.
            ActualPrLssGetSet pojo = NCS.get(position);
            custActualProLoss.setSelectedIndex(position);
            lbl1.setText(pojo.get_clientCode());
            // The header shows client code, delivery profit and loss, total profit and loss, and
            // F&O booked profit and loss. The client name goes on the detail line below it.
            lbl2.setText(pojo.getNODE_NDELIVERYPRLO());
            lbl3.setText(pojo.get_proLoss());
            lbl4.setText(pojo.get_foBooked());
            lbldet1.setText(pojo.get_clientName());
            // The second detail line is blanked so no text from the layout shows through.
            lbldet2.setText("");
            lblD1.setText("Del. Buy Qty.");
            txtD1.setText(": " + pojo.getNODE_NDRQUANTITY());
            lblD2.setText("Del. Buy Value");
            txtD2.setText(": " + pojo.getNODE_NDEBITVALUE());
            lblD3.setText("Del. Sell Qty.");
            txtD3.setText(": " + pojo.getNODE_NCRQUANTITY());
            lblD4.setText("Del. Sell Value");
            txtD4.setText(": " + pojo.getNODE_NCREDITVALUE());
            lblD5.setText("Net Qty");
            txtD5.setText(": " + pojo.getNODE_NNETQUANTITY());
            lblD6.setText("Del Value");
            txtD6.setText(": " + pojo.getNODE_NDELVALUE());
            lblD7.setText("Spec. Buy Qty");
            txtD7.setText(": " + pojo.getNODE_NSPECDRQTY());
            lblD8.setText("Spec. Buy Value");
            txtD8.setText(": " + pojo.getNODE_NSPECDRVALUE());
            lblD9.setText("Spec. Sell qty");
            txtD9.setText(": " + pojo.getNODE_NSPECCRQTY());
            lblD10.setText("Spec. Sell Value");
            txtD10.setText(": " + pojo.getNODE_NSPECCRVALUE());
            lblD11.setText("Cash Extra Charges");
            txtD11.setText(": " + pojo.getNODE_NCASHCHARGES());
            lblD12.setText("Derivatives Extra Charges");
            txtD12.setText(": " + pojo.getNODE_NFOCHARGES());
            lblD13.setText("Average");
            txtD13.setText(": " + pojo.getNODE_NAVERAGE());
            lblD14.setText("FO UnBooked");
            txtD14.setText(": " + pojo.get_foUnbooked());
            lblD15.setText("Overall P/L On Option rate");
            txtD15.setText(": " + pojo.getNODE_NOVERALLPROFITLOSSONOPTIONS());
            lblD16.setText("Overall P/L");
            txtD16.setText(": " + pojo.getNODE_NOVERALLPROFITLOSS());
            lblD17.setText("FO Sq. Off Qty.");
            txtD17.setText(": " + pojo.getNODE_NFOSQOFFQTY());
            lblD18.setText("FO Sq. Off Value");
            txtD18.setText(": " + pojo.getNODE_NFOSQOFFVALUE());
            lblD19.setText("FO UNbooked P/L(Option Rate)");
            txtD19.setText(": " + pojo.getNODE_NUNOPTBOOKEDPROLOSS());
            lblD20.setText("Futures Unbooked P/L");
            txtD20.setText(": " + pojo.getNODE_NFUTUNBOOKEDPROLOSS());
            lblD21.setText("Opt Booked P/L");
            txtD21.setText(": " + pojo.getNODE_NOPTBOOKEDPROLOSS());
            lblD22.setText("Future Booked P/L");
            txtD22.setText(": " + pojo.getNODE_NFUTBOOKEDPROLOSS());

            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds and shows a popup menu anchored to the given view. It offers refresh, the two menu
     * screens and logout, and its title row shows the logged-in user id.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(ActualProfitLossReport.this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A menu refresh reloads in plain list mode and starts the spinner. The list and
                // search box are disabled until a reply path enables them again.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        progressBar1.start();
                        pdfshare = false;
                        excelShare = false;
                        checkService = "refresh";
                        // ServiceCall runs before the search box is cleared and disabled. It
                        // already clears the box itself, so the later lines only repeat that and
                        // lock the controls.
                        ServiceCall();
                        editsearch.setText("");
                        editsearch.clearFocus();
                        BrokList.setEnabled(false);
                        editsearch.setEnabled(false);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ActualProfitLossReport.this, MenusActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MenusActivity in the task and
                    // removes the activities above it, including this report.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ActualProfitLossReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossReport.this).create();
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
                            // commit writes the cleared preferences synchronously before the login
                            // screen opens.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(ActualProfitLossReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ActualProfitLossReport.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alertDialog.show();
                }
                // Returning false from every branch reports the click as not consumed. The actions
                // above have already run.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the items just inflated and inflates menu_main again. The
        // popup ends up with one copy of the items plus the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Resets the given menu to menu_main and titles its loginName item with the current user id.
     * The loginName item must exist in that menu resource, or findItem returns null and setTitle
     * throws.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        // The base activity's onPrepareOptionsMenu supplies the return value. showPopup ignores
        // it.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The flag is set after the base handling. Any web reply that arrives after this point is
        // dropped by the worker thread before fileHandler runs.
        super.onBackPressed();
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finish();
    }
}
