/*
 * Loads a stock-across-categories report for one account code and date from a SOAP web service,
 * lists one row per security with a text filter, opens a detail dialog for a tapped row, and can
 * ask the same service for a PDF or Excel document instead of rows. Submit, swipe-to-refresh, the
 * popup Refresh item and the two document buttons all set the flags checkService, pdfshare and
 * excelShare, then call ServiceCall. ServiceCall reads those flags to build nine request
 * parameters and hands them to a worker thread. On that thread fileHandler sorts the reply by its
 * prefix, and jsonParsing turns a row reply into a new SpanMargin list. The list only reaches the
 * screen when handler message 1 runs on the main thread. Every failure path stops the spinner and
 * the swipe indicator and re-enables the same input controls.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaStockAcross;
import com.tormetro.CustomAdapter.StockAcrossCatGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import static com.tormetro.Common.Constants.*;

/**
 * Acts as the click listener for the date field, the client lookup button and the submit image,
 * and as the item-click listener for the result list.
 */
public class StockAcrossCategory extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read once in onCreate to seed year, month and day. The picker dialog is built from them the
     * first time it is shown.
     */
    Calendar mcalender;
    private int year, month, day;
    /**
     * Id passed to showDialog and matched in onCreateDialog. It is the only dialog id this
     * activity handles.
     */
    private static final int DATE_PICKER_ID = 0;
    EditText txtclientDet, edttxnDate, editsearch;
    Button btnAllClients;
    ImageView ImgSubmit, ExcelSubmit, PdfSubit;
    ListView SpanRList;
    TextView txttoolbar, txtlbl1;
    RotateLoading progressBar1;
    LinearLayout ReportLayout;
    /**
     * JSON keys read from each object of the "GT" array in jsonParsing. Each string is used
     * exactly as written, so changing one changes which key is looked up, not just a label.
     */
    final String SCRIPCODE = "CSCRIPCODE", SCRIPNAME = "CSCRIPNAME", NBENQTY = "NBENQTY", CUSABENQTY = "NCUSABENQTY", POAQTY = "NPOAQTY", PLEDGEPOAQTY = "NPLEDGEPOAQTY",
            PPOAQTY = "NPPOAQTY", MARGINBENQTY = "NMARGINBENQTY", ISINCODE = "CISINCODE", FINALQTY = "NFINALQTY", MARKET = "NMARKET", VALUE = "NVALUE", BENVALUE = "NBENVALUE",
            CUSABENVALUE = "CUSABENVALUE", POAVALUE = "NPOAVALUE", PLEDGEPOAVALUE = "NPLEDGEPOAVALUE", MARGINVALUE = "NMARGINVALUE",
            PERPOAVALUE = "NPERPOAVALUE", VALFACT = "NVALFACT", FACTVALUE = "NFACTVALUE", BENFACTVALUE = "NBENFACTVALUE", CUSABENFACTVALUE = "NCUSABENFACTVALUE",
            POAFACTVALUE = "NPOAFACTVALUE", PLEDGEPOAFACTVALUE = "NPLEDGEPOAFACTVALUE", MARFACTVALUE = "NMARFACTVALUE", PERPOAFACTVALUE = "NPERPOAFACTVALUE",
            NBFCVALUE = "NNBFCVALUE", PPOAFACTSTKVALUE = "NPPOAFACTSTKVALUE", NBFCRATIO = "NNBFCRATIO", PPOASTKVALUE = "NPPOASTKVALUE",
            NBFCFACTVALUE = "NNBFCFACTVALUE", NONNBFCVALUE = "NNONNBFCVALUE", NONNBFCFACTVALUE = "NNONNBFCFACTVALUE", ILLIQUID = "NILLIQUID",
            SEBIMTFEXIST = "NSEBIMTFEXIST", ILLIQTOTAL = "NILLIQTOTAL", NONILLIQTOTAL = "NNONILLIQTOTAL", NBFCELIGIBLE = "CNBFCELIGIBLE";

    /**
     * Assigned in onCreate. jsonParsing calls sendEmptyMessage(1) on it, so it must exist before
     * any service call completes.
     */
    public Handler handler = null;
    /**
     * Built anew in handler message 1 over the current SpanMargin. Until the first successful load
     * it is null, so calls on it before then throw.
     */
    CustAdaStockAcross custAdaStockAcross;
    /**
     * Current report rows. jsonParsing swaps in a new list, onItemClick reads it by position, and
     * the PDF and Excel buttons do nothing while it is empty.
     */
    List<StockAcrossCatGetSet> SpanMargin = new ArrayList<StockAcrossCatGetSet>();
    /**
     * checkService is "service" for Submit and "refresh" for every other path. resp keeps the
     * latest raw reply so that runnables posted to the main thread can read it. checkbackpressed
     * is "start" during a call and "stop" after back is pressed.
     */
    String checkService = "", StrMethodName = "", StrClientMethodName = "", resp = "", checkbackpressed = "";
    /**
     * Name of the shared-preferences file that the popup Logout item clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Each code path that sets one of these also sets the other, and at most one is ever true.
     * They choose the suffix of the menu-name parameter and whether a "99~" reply is treated as a
     * document or as rows.
     */
    boolean pdfshare = false, excelShare = false;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Finds the views, wires every listener and builds the message handler. The whole body sits in
     * one try, so an exception part-way through leaves the later views unwired and is not
     * reported.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_across_category);

        try {
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtlbl1 = (TextView) findViewById(R.id.lbl1);
            edttxnDate = (EditText) findViewById(R.id.edtStdt);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            txtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnAllClients = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            editsearch = (EditText) findViewById(R.id.search);
            SpanRList = (ListView) findViewById(R.id.spList);
            // Upper-cases whatever is typed into the account code field.
            txtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            SpanRList.setOnItemClickListener(this);

            // The picker's first open shows the current date, to match the default text set just
            // below.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            // Default date text. Whatever text this field holds is sent to the service as
            // tcTransactiondate, so the picker's format has to match this one.
            edttxnDate.setText(ConTodayDate);
            ImgSubmit.setOnClickListener(this);
            edttxnDate.setOnClickListener(this);
            btnAllClients.setOnClickListener(this);
            // Empties the statically imported clientList on entry, just as onBackPressed does on
            // exit.
            clientList.clear();

            txtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Any edit to the account code hides the report, so rows never sit next to a
                // different code than the one they were loaded for.
                @Override
                public void afterTextChanged(Editable s) {
                    ReportLayout.setVisibility(View.GONE);
                }
            });

            // Works only when rows exist. Setting checkService to "refresh" keeps the current
            // report visible while the document request runs.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SpanMargin.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog diaBox = new AlertDialog.Builder(StockAcrossCategory.this).create();
                        diaBox.setTitle("Alert");
                        diaBox.setCancelable(false);
                        diaBox.setIcon(R.drawable.pdfimg);
                        diaBox.setMessage("Do you want to Download and Share Pdf ?");

                        // Both buttons dismiss the dialog, and only YES sets the flags and starts
                        // a call.
                        diaBox.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });

                        diaBox.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // pdfshare must be set before ServiceCall, because ServiceCall
                                // reads it to append "~PDF" to the menu name.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        diaBox.show();
                    }
                }
            });

            // IsExcelEnabled comes from the static constants. While the button is GONE its
            // listener below can never fire.
            if (!IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!SpanMargin.isEmpty()) {
                        // Same flow as the PDF button, except that excelShare is the flag raised,
                        // which makes ServiceCall append "~XLS".
                        checkService = "refresh";
                        AlertDialog diaBox = new AlertDialog.Builder(StockAcrossCategory.this).create();
                        diaBox.setTitle("Alert");
                        diaBox.setIcon(R.drawable.excel);
                        diaBox.setCancelable(false);
                        diaBox.setMessage("Do you want to Download and Share Excel ?");

                        diaBox.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });

                        diaBox.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        diaBox.show();
                    }
                }
            });

            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // A swipe reloads whatever selClientCode already holds, not the text now in the field.
            // Only Submit and the popup Refresh copy the field into selClientCode.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Clears the filter before the call so the reloaded rows appear
                        // unfiltered. The list and search stay disabled until message 1 or an
                        // error path turns them back on.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        SpanRList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        String erromsg = e.getMessage();
                        SpanRList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Lower-cases the text with the default locale and passes it to the adapter's
                // filter. Before the first load the adapter is null, so the call throws and the
                // catch just re-enables the controls.
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaStockAcross.filter(text);
                    } catch (Exception e) {
                        String exemsg = e.getMessage();
                        SpanRList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Created in onCreate, so it is bound to the main looper. jsonParsing sends message 1
            // from the worker thread, and this is where the new rows reach the list.
            handler = new Handler() {
                // Only message 1 is handled. jsonParsing sends it once after filling SpanMargin.
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // Turns on every control that the calling path disabled before the
                            // request started.
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);

                            // A fresh adapter is built on every load, over the list jsonParsing
                            // just produced.
                            custAdaStockAcross = new CustAdaStockAcross(StockAcrossCategory.this, SpanMargin);
                            SpanRList.setAdapter(custAdaStockAcross);

                            // Only refresh paths end with a toast and stop the swipe indicator.
                            // Submit has checkService set to "service" and gets neither.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(StockAcrossCategory.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            String emsg = e.getMessage();
                        }
                    }
                }
            };

        } catch (Exception ex) {
            String ExceptionMessage = ex.getMessage();
        }
    }

    /**
     * Handles the three views registered in onCreate, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtStdt:
                // The first call builds the picker through onCreateDialog. Later calls reuse that
                // same dialog.
                showDialog(DATE_PICKER_ID);
                break;

            case R.id.btnAllClients:
                try {
                    // If the field still shows lastSelClient, the lookup gets an empty first
                    // argument; otherwise it gets the typed text. In both cases the current date
                    // text and the menu title are sent along.
                    if (lastSelClient.equals(txtclientDet.getText().toString().trim().trim())) {
                        ClientService client = new ClientService(StockAcrossCategory.this, StockAcrossCategory.this, txtclientDet, progressBar1);
                        client.ServiceGetClientList("", "Stock Across Categories", edttxnDate.getText().toString().trim(), "", "");
                    } else {
                        ClientService client = new ClientService(StockAcrossCategory.this, StockAcrossCategory.this, txtclientDet, progressBar1);
                        String str = edttxnDate.getText().toString().trim();
                        client.ServiceGetClientList(txtclientDet.getText().toString().trim(), "Stock Across Categories", str, "", "");
                    }
                } catch (Exception e) {
                    String error = e.getMessage();
                }
                break;

            // Disables Submit and the code field first, so a second tap cannot start a parallel
            // call. Setting checkService to "service" makes ServiceCall hide the report while it
            // loads.
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    ImgSubmit.setEnabled(false);
                    txtclientDet.setEnabled(false);
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // selClientCode is a static field shared with ServiceCall, which sends it as
                    // tcClientCode.
                    selClientCode = txtclientDet.getText().toString().trim();
                    // An empty field or the placeholder text starts no call. Pressing OK on the
                    // alert undoes the disabling done just above.
                    if (selClientCode.equals("") || selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ImgSubmit.setEnabled(true);
                                txtclientDet.setEnabled(true);
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCall();
                    }
                } catch (Exception e) {
                    String err = e.getMessage();
                    progressBar1.stop();
                    txtclientDet.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Builds the request from the current flags, the selected code and the date text, then starts
     * the worker. Callers must set checkService, pdfshare and excelShare before calling, because
     * they are read here.
     */
    private void ServiceCall() {
        try {
            // Clears the previous reply. Setting checkbackpressed to "start" means the new reply
            // is processed unless back is pressed before it arrives.
            resp = "";
            checkbackpressed = "start";

            try {
                // getCurrentFocus can return null. The resulting exception is caught, so hiding
                // the keyboard is best effort only.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                String errormsg = e.getMessage();
            }

            // A refresh keeps the old rows on screen while reloading. A Submit hides them with
            // INVISIBLE, which keeps their layout space.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            String strtdt = edttxnDate.getText().toString().trim();

            // Nine SOAP parameters. The names set below are the service's parameter names, and the
            // values come from statically imported login, firm, year and branch settings.
            PropertyInfo[] p = new PropertyInfo[]{
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()};

            p[0].setName("lcDataString");
            p[0].setValue(LD_ConStr);
            p[1].setName("lcUserName");
            p[1].setValue(LD_UID);
            p[2].setName("lcPassword");
            p[2].setValue(LD_PWD);
            p[3].setName("lcFirmNumber");
            p[3].setValue(ConLDFirmNum);
            p[4].setName("lcFinancialYear");
            p[4].setValue(ConLDFinYrs);
            p[5].setName("lcBranchId");
            p[5].setValue(ConBranchId.trim());
            p[6].setName("tcClientCode");
            p[6].setValue(selClientCode);
            p[7].setName("tcTransactiondate");
            p[7].setValue(strtdt);
            p[8].setName("lcMenuName");

            // The menu name decides the reply type. With excelShare true it becomes "Stock Across
            // Categories~XLS", with pdfshare true it ends in "~PDF", and with both false rows are
            // requested.
            if (pdfshare) {
                p[8].setValue("Stock Across Categories~PDF");
            } else if (excelShare) {
                p[8].setValue("Stock Across Categories~XLS");
            } else {
                p[8].setValue("Stock Across Categories");
            }
            // Clearing the search fires its watcher, so the filter is reset before the new rows
            // arrive.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getStockacrosscategories", p);
        } catch (Exception e) {
            String errormsg = e.getMessage();
            progressBar1.stop();
        }
    }

    /**
     * Runs the connectivity check, the SOAP call and the reply handling on a new thread. Anything
     * that touches views is posted to the main looper, because this thread must not change
     * widgets.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        Thread soapThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no internet access, a blocking alert is shown after 10 ms, and its OK
                    // button restores the controls and stops the swipe indicator.
                    if (!AppStatus.getInstance(StockAcrossCategory.this).isInternetAccessible()) {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(StockAcrossCategory.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            // This local resp shadows the field. fileHandler copies it into the
                            // field so that main-thread runnables can read it.
                            String resp = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = resp;
                            // After a back press the reply is dropped, so no dialog is opened for
                            // an activity that is finishing.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }
                        } catch (final Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Sorts the raw reply into four cases, checked in order: transport failure, "99~"
            // success, "01~" server message, and any other text. Each case except a row load ends
            // by restoring the controls.
            private void fileHandler(String resp) {
                try {
                    StockAcrossCategory.this.resp = resp;
                    // Matches the exact timeout text, a host-lookup failure, an empty reply or the
                    // exact HTTP 500 text. Any of these shows a generic server alert after 1000
                    // ms.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(StockAcrossCategory.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // The -1 limit keeps empty fields. For a reply "99~A~B", Ressplit is
                        // ["99", "A", "B"]: A goes to the document download and B to jsonParsing.
                        // With fewer than three fields the row path throws, and the catch below
                        // restores the controls.
                        String Ressplit[] = StockAcrossCategory.this.resp.split("\\~", -1);
                        if (pdfshare || excelShare) {
                            // PDF and Excel requests both take this branch and both call DownPdf.
                            // No handler message is sent, so the rows on screen stay as they were.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc doc = new DownloadDoc(StockAcrossCategory.this);
                                    doc.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // Still on the worker thread. jsonParsing only builds the list and
                            // leaves every widget update to handler message 1.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(StockAcrossCategory.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(StockAcrossCategory.this.resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        SpanRList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(StockAcrossCategory.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(StockAcrossCategory.this.resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        SpanRList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    String errmsg = e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        soapThread.start();
    }

    /**
     * Runs on the worker thread. It parses the "GT" array into StockAcrossCatGetSet rows and
     * signals the main thread, or reports that no rows were found.
     */
    private void jsonParsing(String response) {
        JSONArray dt;
        try {
            JSONObject jObject = new JSONObject(response);
            // A reply with no "GT" key throws JSONException, and the outer catch restores the
            // controls after 100 ms with no message.
            dt = jObject.getJSONArray("GT");
            // Two fixed decimals, so "12" becomes "12.00" and "1234.5" becomes "1234.50". The
            // pattern takes the default locale's symbols, so some locales show "12,00".
            DecimalFormat df2 = new DecimalFormat("0.00");
            // An empty array leaves SpanMargin and the shown rows unchanged and shows "No Record
            // Found" instead.
            if (dt.length() != 0) {
                // A new list rather than clearing the old one, so the adapter on screen keeps its
                // own list until message 1 builds a new adapter.
                SpanMargin = new ArrayList<StockAcrossCatGetSet>();
                for (int j = 0; j < dt.length(); j++) {

                    StockAcrossCatGetSet cGet = new StockAcrossCatGetSet();
                    JSONObject c = dt.getJSONObject(j);

                    // Every field follows one rule: the key must be present, not blank, and not
                    // the text "null", which is how a JSON null reads through getString. Text
                    // fields fall back to an empty string.
                    if (c.has(SCRIPCODE) && !c.getString(SCRIPCODE).trim().equals("") && !c.getString(SCRIPCODE).equals("null")) {
                        cGet.setSCRIPCODE(c.getString(SCRIPCODE));
                    } else {
                        cGet.setSCRIPCODE("");
                    }
                    if (c.has(SCRIPNAME) && !c.getString(SCRIPNAME).trim().equals("") && !c.getString(SCRIPNAME).equals("null")) {
                        cGet.setSCRIPNAME(c.getString(SCRIPNAME));
                    } else {
                        cGet.setSCRIPNAME("");
                    }
                    // Quantities fall back to "0" while amounts fall back to "0.00". A value that
                    // is present but not numeric throws NumberFormatException and abandons the
                    // whole parse, so no rows are shown.
                    if (c.has(NBENQTY) && !c.getString(NBENQTY).trim().equals("") && !c.getString(NBENQTY).equals("null")) {
                        cGet.setNBENQTY(df2.format((Double.parseDouble(c.getString(NBENQTY)))));
                    } else {
                        cGet.setNBENQTY("0");
                    }
                    if (c.has(CUSABENQTY) && !c.getString(CUSABENQTY).trim().equals("") && !c.getString(CUSABENQTY).equals("null")) {
                        cGet.setCUSABENQTY(df2.format((Double.parseDouble(c.getString(CUSABENQTY)))));
                    } else {
                        cGet.setCUSABENQTY("0");
                    }
                    if (c.has(POAQTY) && !c.getString(POAQTY).trim().equals("") && !c.getString(POAQTY).equals("null")) {
                        cGet.setPOAQTY(df2.format((Double.parseDouble(c.getString(POAQTY)))));
                    } else {
                        cGet.setPOAQTY("0");
                    }
                    if (c.has(PLEDGEPOAQTY) && !c.getString(PLEDGEPOAQTY).trim().equals("") && !c.getString(PLEDGEPOAQTY).equals("null")) {
                        cGet.setPLEDGEPOAQTY(df2.format((Double.parseDouble(c.getString(PLEDGEPOAQTY)))));
                    } else {
                        cGet.setPLEDGEPOAQTY("0");
                    }
                    if (c.has(PPOAQTY) && !c.getString(PPOAQTY).trim().equals("") && !c.getString(PPOAQTY).equals("null")) {
                        cGet.setPPOAQTY(df2.format((Double.parseDouble(c.getString(PPOAQTY)))));
                    } else {
                        cGet.setPPOAQTY("0");
                    }
                    if (c.has(MARGINBENQTY) && !c.getString(MARGINBENQTY).trim().equals("") && !c.getString(MARGINBENQTY).equals("null")) {
                        cGet.setMARGINBENQTY(df2.format((Double.parseDouble(c.getString(MARGINBENQTY)))));
                    } else {
                        cGet.setMARGINBENQTY("0");
                    }
                    if (c.has(ISINCODE) && !c.getString(ISINCODE).trim().equals("") && !c.getString(ISINCODE).equals("null")) {
                        cGet.setISINCODE((c.getString(ISINCODE)));
                    } else {
                        cGet.setISINCODE("");
                    }
                    if (c.has(FINALQTY) && !c.getString(FINALQTY).trim().equals("") && !c.getString(FINALQTY).equals("null")) {
                        cGet.setFINALQTY(df2.format((Double.parseDouble(c.getString(FINALQTY)))));
                    } else {
                        cGet.setFINALQTY("0");
                    }
                    // From here on, numeric amounts fall back to "0.00" and are otherwise
                    // formatted by df2.
                    if (c.has(MARKET) && !c.getString(MARKET).trim().equals("") && !c.getString(MARKET).equals("null")) {
                        cGet.setMARKET(df2.format((Double.parseDouble(c.getString(MARKET)))));
                    } else {
                        cGet.setMARKET("0.00");
                    }
                    if (c.has(VALUE) && !c.getString(VALUE).trim().equals("") && !c.getString(VALUE).equals("null")) {
                        cGet.setVALUE(df2.format((Double.parseDouble(c.getString(VALUE)))));
                    } else {
                        cGet.setVALUE("0.00");
                    }
                    if (c.has(BENVALUE) && !c.getString(BENVALUE).trim().equals("") && !c.getString(BENVALUE).equals("null")) {
                        cGet.setBENVALUE(df2.format((Double.parseDouble(c.getString(BENVALUE)))));
                    } else {
                        cGet.setBENVALUE("0.00");
                    }
                    if (c.has(CUSABENVALUE) && !c.getString(CUSABENVALUE).trim().equals("") && !c.getString(CUSABENVALUE).equals("null")) {
                        cGet.setCUSABENVALUE(df2.format((Double.parseDouble(c.getString(CUSABENVALUE)))));
                    } else {
                        cGet.setCUSABENVALUE("0.00");
                    }
                    if (c.has(POAVALUE) && !c.getString(POAVALUE).trim().equals("") && !c.getString(POAVALUE).equals("null")) {
                        cGet.setPOAVALUE(df2.format((Double.parseDouble(c.getString(POAVALUE)))));
                    } else {
                        cGet.setPOAVALUE("0.00");
                    }
                    if (c.has(PLEDGEPOAVALUE) && !c.getString(PLEDGEPOAVALUE).trim().equals("") && !c.getString(PLEDGEPOAVALUE).equals("null")) {
                        cGet.setPLEDGEPOAVALUE(df2.format((Double.parseDouble(c.getString(PLEDGEPOAVALUE)))));
                    } else {
                        cGet.setPLEDGEPOAVALUE("0.00");
                    }
                    if (c.has(MARGINVALUE) && !c.getString(MARGINVALUE).trim().equals("") && !c.getString(MARGINVALUE).equals("null")) {
                        cGet.setMARGINVALUE(df2.format((Double.parseDouble(c.getString(MARGINVALUE)))));
                    } else {
                        cGet.setMARGINVALUE("0.00");
                    }
                    if (c.has(PERPOAVALUE) && !c.getString(PERPOAVALUE).trim().equals("") && !c.getString(PERPOAVALUE).equals("null")) {
                        cGet.setPERPOAVALUE(df2.format((Double.parseDouble(c.getString(PERPOAVALUE)))));
                    } else {
                        cGet.setPERPOAVALUE("0.00");
                    }
                    if (c.has(VALFACT) && !c.getString(VALFACT).trim().equals("") && !c.getString(VALFACT).equals("null")) {
                        cGet.setVALFACT(df2.format((Double.parseDouble(c.getString(VALFACT)))));
                    } else {
                        cGet.setVALFACT("0.00");
                    }
                    if (c.has(FACTVALUE) && !c.getString(FACTVALUE).trim().equals("") && !c.getString(FACTVALUE).equals("null")) {
                        cGet.setFACTVALUE(df2.format((Double.parseDouble(c.getString(FACTVALUE)))));
                    } else {
                        cGet.setFACTVALUE("0.00");
                    }
                    if (c.has(BENFACTVALUE) && !c.getString(BENFACTVALUE).trim().equals("") && !c.getString(BENFACTVALUE).equals("null")) {
                        cGet.setBENFACTVALUE(df2.format((Double.parseDouble(c.getString(BENFACTVALUE)))));
                    } else {
                        cGet.setBENFACTVALUE("0.00");
                    }
                    if (c.has(CUSABENFACTVALUE) && !c.getString(CUSABENFACTVALUE).trim().equals("") && !c.getString(CUSABENFACTVALUE).equals("null")) {
                        cGet.setCUSABENFACTVALUE(df2.format((Double.parseDouble(c.getString(CUSABENFACTVALUE)))));
                    } else {
                        cGet.setCUSABENFACTVALUE("0.00");
                    }
                    if (c.has(POAFACTVALUE) && !c.getString(POAFACTVALUE).trim().equals("") && !c.getString(POAFACTVALUE).equals("null")) {
                        cGet.setPOAFACTVALUE(df2.format((Double.parseDouble(c.getString(POAFACTVALUE)))));
                    } else {
                        cGet.setPOAFACTVALUE("0.00");
                    }
                    if (c.has(POAFACTVALUE) && !c.getString(POAFACTVALUE).trim().equals("") && !c.getString(POAFACTVALUE).equals("null")) {
                        cGet.setPOAFACTVALUE(df2.format((Double.parseDouble(c.getString(POAFACTVALUE)))));
                    } else {
                        cGet.setPOAFACTVALUE("0.00");
                    }
                    if (c.has(PLEDGEPOAFACTVALUE) && !c.getString(PLEDGEPOAFACTVALUE).trim().equals("") && !c.getString(PLEDGEPOAFACTVALUE).equals("null")) {
                        cGet.setPLEDGEPOAFACTVALUE(df2.format((Double.parseDouble(c.getString(PLEDGEPOAFACTVALUE)))));
                    } else {
                        cGet.setPLEDGEPOAFACTVALUE("0.00");
                    }
                    if (c.has(MARFACTVALUE) && !c.getString(MARFACTVALUE).trim().equals("") && !c.getString(MARFACTVALUE).equals("null")) {
                        cGet.setMARFACTVALUE(df2.format((Double.parseDouble(c.getString(MARFACTVALUE)))));
                    } else {
                        cGet.setMARFACTVALUE("0.00");
                    }
                    if (c.has(PERPOAFACTVALUE) && !c.getString(PERPOAFACTVALUE).trim().equals("") && !c.getString(PERPOAFACTVALUE).equals("null")) {
                        cGet.setPERPOAFACTVALUE(df2.format((Double.parseDouble(c.getString(PERPOAFACTVALUE)))));
                    } else {
                        cGet.setPERPOAFACTVALUE("0.00");
                    }
                    if (c.has(NBFCVALUE) && !c.getString(NBFCVALUE).trim().equals("") && !c.getString(NBFCVALUE).equals("null")) {
                        cGet.setNBFCVALUE(df2.format((Double.parseDouble(c.getString(NBFCVALUE)))));
                    } else {
                        cGet.setNBFCVALUE("0.00");
                    }
                    if (c.has(PPOAFACTSTKVALUE) && !c.getString(PPOAFACTSTKVALUE).trim().equals("") && !c.getString(PPOAFACTSTKVALUE).equals("null")) {
                        cGet.setPPOAFACTSTKVALUE(df2.format((Double.parseDouble(c.getString(PPOAFACTSTKVALUE)))));
                    } else {
                        cGet.setPPOAFACTSTKVALUE("0.00");
                    }
                    if (c.has(NBFCRATIO) && !c.getString(NBFCRATIO).trim().equals("") && !c.getString(NBFCRATIO).equals("null")) {
                        cGet.setNBFCRATIO(df2.format((Double.parseDouble(c.getString(NBFCRATIO)))));
                    } else {
                        cGet.setNBFCRATIO("0.00");
                    }
                    if (c.has(PPOASTKVALUE) && !c.getString(PPOASTKVALUE).trim().equals("") && !c.getString(PPOASTKVALUE).equals("null")) {
                        cGet.setPPOASTKVALUE(df2.format((Double.parseDouble(c.getString(PPOASTKVALUE)))));
                    } else {
                        cGet.setPPOASTKVALUE("0.00");
                    }
                    if (c.has(NBFCFACTVALUE) && !c.getString(NBFCFACTVALUE).trim().equals("") && !c.getString(NBFCFACTVALUE).equals("null")) {
                        cGet.setNBFCFACTVALUE(df2.format((Double.parseDouble(c.getString(NBFCFACTVALUE)))));
                    } else {
                        cGet.setNBFCFACTVALUE("0.00");
                    }
                    if (c.has(NBFCFACTVALUE) && !c.getString(NBFCFACTVALUE).trim().equals("") && !c.getString(NBFCFACTVALUE).equals("null")) {
                        cGet.setNBFCFACTVALUE(df2.format((Double.parseDouble(c.getString(NBFCFACTVALUE)))));
                    } else {
                        cGet.setNBFCFACTVALUE("0.00");
                    }
                    if (c.has(NONNBFCVALUE) && !c.getString(NONNBFCVALUE).trim().equals("") && !c.getString(NONNBFCVALUE).equals("null")) {
                        cGet.setNONNBFCVALUE(df2.format((Double.parseDouble(c.getString(NONNBFCVALUE)))));
                    } else {
                        cGet.setNONNBFCVALUE("0.00");
                    }
                    if (c.has(NONNBFCFACTVALUE) && !c.getString(NONNBFCFACTVALUE).trim().equals("") && !c.getString(NONNBFCFACTVALUE).equals("null")) {
                        cGet.setNONNBFCFACTVALUE(df2.format((Double.parseDouble(c.getString(NONNBFCFACTVALUE)))));
                    } else {
                        cGet.setNONNBFCFACTVALUE("0.00");
                    }
                    // These three flags are kept as raw text, not formatted. onItemClick later
                    // parses ILLIQUID and SEBIMTFEXIST as numbers, so a missing one is stored as 0.
                    if (c.has(ILLIQUID) && !c.getString(ILLIQUID).trim().equals("") && !c.getString(ILLIQUID).equals("null")) {
                        cGet.setILLIQUID(c.getString(ILLIQUID));
                    } else {
                        cGet.setILLIQUID("0");
                    }
                    if (c.has(SEBIMTFEXIST) && !c.getString(SEBIMTFEXIST).trim().equals("") && !c.getString(SEBIMTFEXIST).equals("null")) {
                        cGet.setSEBIMTFEXIST(c.getString(SEBIMTFEXIST));
                    } else {
                        cGet.setSEBIMTFEXIST("0");
                    }
                    if (c.has(NBFCELIGIBLE) && !c.getString(NBFCELIGIBLE).trim().equals("") && !c.getString(NBFCELIGIBLE).equals("null")) {
                        cGet.setNBFCELIGIBLE(c.getString(NBFCELIGIBLE));
                    } else {
                        cGet.setNBFCELIGIBLE("");
                    }
                    if (c.has(ILLIQTOTAL) && !c.getString(ILLIQTOTAL).trim().equals("") && !c.getString(ILLIQTOTAL).equals("null")) {
                        cGet.setILLIQTOTAL(df2.format((Double.parseDouble(c.getString(ILLIQTOTAL)))));
                    } else {
                        cGet.setILLIQTOTAL("0.00");
                    }
                    if (c.has(NONILLIQTOTAL) && !c.getString(NONILLIQTOTAL).trim().equals("") && !c.getString(NONILLIQTOTAL).equals("null")) {
                        cGet.setNONILLIQTOTAL(df2.format((Double.parseDouble(c.getString(NONILLIQTOTAL)))));
                    } else {
                        cGet.setNONILLIQTOTAL("0.00");
                    }
                    // Rows are added in array order, and that order is the position that
                    // onItemClick uses later.
                    SpanMargin.add(cGet);
                }
                // One message after the loop, so the handler only ever binds a fully built list.
                handler.sendEmptyMessage(1);
            } else {
                // Posted after 50 ms because this method runs on the worker thread. OK restores
                // every control and stops the swipe indicator.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(
                                    StockAcrossCategory.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    ImgSubmit.setEnabled(true);
                    txtclientDet.setEnabled(true);
                    SpanRList.setEnabled(true);
                    editsearch.setEnabled(true);
                }
            }, 100);
        }
    }

    /**
     * Called by showDialog. It builds the date picker for DATE_PICKER_ID and returns null for any
     * other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog dialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // Caps the picker at the current moment, so no future date can be chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
        }
        return null;
    }

    /**
     * Writes the chosen date as day/month/year with a two-digit day and month. The picker's month
     * is zero-based, so day 5 with month index 2 becomes "05/03/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Integer mnth = selectedMonth + 1;
            // The four branches cover each combination of a one-digit or two-digit day and month.
            // Each adds a leading "0" only where the value is below 10.
            if (selectedDay < 10 && mnth < 10) {
                edttxnDate.setText("0" + selectedDay + "/" + "0" + mnth + "/"
                        + selectedYear);
            } else if (selectedDay >= 10 && mnth < 10) {
                edttxnDate.setText(selectedDay + "/" + "0" + mnth + "/"
                        + selectedYear);
            } else if (selectedDay < 10 && mnth >= 10) {
                edttxnDate.setText("0" + selectedDay + "/" + mnth + "/"
                        + selectedYear);
            } else {
                edttxnDate.setText(selectedDay + "/" + mnth + "/"
                        + selectedYear);
            }
        }
    };

    /**
     * Builds a detail dialog for the tapped row from SpanMargin and highlights the row through the
     * adapter. Any exception, such as a missing view or a bad flag value, means no dialog appears.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layout_stock_across_detailview);
            TextView txtlbl1 = (TextView) dialog.findViewById(R.id.lbl1);
            TextView txtlbl2 = (TextView) dialog.findViewById(R.id.lbl2);
            TextView txtlbl3 = (TextView) dialog.findViewById(R.id.lbl3);
            TextView txtlbl4 = (TextView) dialog.findViewById(R.id.lbl4);
            TextView txtlbl5 = (TextView) dialog.findViewById(R.id.lbl5);
            TextView txtlbldet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            TextView txtlbldet2 = (TextView) dialog.findViewById(R.id.lbldet2);

            TextView txtlblD1 = (TextView) dialog.findViewById(R.id.lblD1);
            TextView txtlblD2 = (TextView) dialog.findViewById(R.id.lblD2);
            TextView txtlblD3 = (TextView) dialog.findViewById(R.id.lblD3);
            TextView txtlblD4 = (TextView) dialog.findViewById(R.id.lblD4);
            TextView txtlblD5 = (TextView) dialog.findViewById(R.id.lblD5);
            TextView txtlblD6 = (TextView) dialog.findViewById(R.id.lblD6);
            TextView txtlblD7 = (TextView) dialog.findViewById(R.id.lblD7);
            TextView txtlblD8 = (TextView) dialog.findViewById(R.id.lblD8);
            TextView txtlblD9 = (TextView) dialog.findViewById(R.id.lblD9);
            TextView txtlblD10 = (TextView) dialog.findViewById(R.id.lblD10);
            TextView txtlblD11 = (TextView) dialog.findViewById(R.id.lblD11);
            TextView txtlblD12 = (TextView) dialog.findViewById(R.id.lblD12);
            TextView txtlblD13 = (TextView) dialog.findViewById(R.id.lblD13);
            TextView txtlblD14 = (TextView) dialog.findViewById(R.id.lblD14);
            TextView txtlblD15 = (TextView) dialog.findViewById(R.id.lblD15);
            TextView txtlblD16 = (TextView) dialog.findViewById(R.id.lblD16);
            TextView txtlblD17 = (TextView) dialog.findViewById(R.id.lblD17);
            TextView txtlblD18 = (TextView) dialog.findViewById(R.id.lblD18);
            TextView txtlblD19 = (TextView) dialog.findViewById(R.id.lblD19);
            TextView txtlblD20 = (TextView) dialog.findViewById(R.id.lblD20);
            TextView txtlblD21 = (TextView) dialog.findViewById(R.id.lblD21);
            TextView txtlblD22 = (TextView) dialog.findViewById(R.id.lblD22);
            TextView txtlblD23 = (TextView) dialog.findViewById(R.id.lblD23);
            TextView txtlblD24 = (TextView) dialog.findViewById(R.id.lblD24);
            TextView txtlblD25 = (TextView) dialog.findViewById(R.id.lblD25);
            TextView txtlblD26 = (TextView) dialog.findViewById(R.id.lblD26);
            TextView txtlblD27 = (TextView) dialog.findViewById(R.id.lblD27);
            TextView txtlblD28 = (TextView) dialog.findViewById(R.id.lblD28);
            TextView txtlblD29 = (TextView) dialog.findViewById(R.id.lblD29);

            TextView txtD1 = (TextView) dialog.findViewById(R.id.txtD1);
            TextView txtD2 = (TextView) dialog.findViewById(R.id.txtD2);
            TextView txtD3 = (TextView) dialog.findViewById(R.id.txtD3);
            TextView txtD4 = (TextView) dialog.findViewById(R.id.txtD4);
            TextView txtD5 = (TextView) dialog.findViewById(R.id.txtD5);
            TextView txtD6 = (TextView) dialog.findViewById(R.id.txtD6);
            TextView txtD7 = (TextView) dialog.findViewById(R.id.txtD7);
            TextView txtD8 = (TextView) dialog.findViewById(R.id.txtD8);
            TextView txtD9 = (TextView) dialog.findViewById(R.id.txtD9);
            TextView txtD10 = (TextView) dialog.findViewById(R.id.txtD10);
            TextView txtD11 = (TextView) dialog.findViewById(R.id.txtD11);
            TextView txtD12 = (TextView) dialog.findViewById(R.id.txtD12);
            TextView txtD13 = (TextView) dialog.findViewById(R.id.txtD13);
            TextView txtD14 = (TextView) dialog.findViewById(R.id.txtD14);
            TextView txtD15 = (TextView) dialog.findViewById(R.id.txtD15);
            TextView txtD16 = (TextView) dialog.findViewById(R.id.txtD16);
            TextView txtD17 = (TextView) dialog.findViewById(R.id.txtD17);
            TextView txtD18 = (TextView) dialog.findViewById(R.id.txtD18);
            TextView txtD19 = (TextView) dialog.findViewById(R.id.txtD19);
            TextView txtD20 = (TextView) dialog.findViewById(R.id.txtD20);
            TextView txtD21 = (TextView) dialog.findViewById(R.id.txtD21);
            TextView txtD22 = (TextView) dialog.findViewById(R.id.txtD22);
            TextView txtD23 = (TextView) dialog.findViewById(R.id.txtD23);
            TextView txtD24 = (TextView) dialog.findViewById(R.id.txtD24);
            TextView txtD25 = (TextView) dialog.findViewById(R.id.txtD25);
            TextView txtD26 = (TextView) dialog.findViewById(R.id.txtD26);
            TextView txtD27 = (TextView) dialog.findViewById(R.id.txtD27);
            TextView txtD28 = (TextView) dialog.findViewById(R.id.txtD28);
            TextView txtD29 = (TextView) dialog.findViewById(R.id.txtD29);

            LinearLayout lay8 = (LinearLayout) dialog.findViewById(R.id.lay8);
            LinearLayout lay9 = (LinearLayout) dialog.findViewById(R.id.lay9);
            LinearLayout lay10 = (LinearLayout) dialog.findViewById(R.id.lay10);
            LinearLayout lay11 = (LinearLayout) dialog.findViewById(R.id.lay11);
            LinearLayout lay12 = (LinearLayout) dialog.findViewById(R.id.lay12);
            LinearLayout lay13 = (LinearLayout) dialog.findViewById(R.id.lay13);
            LinearLayout lay14 = (LinearLayout) dialog.findViewById(R.id.lay14);
            LinearLayout lay15 = (LinearLayout) dialog.findViewById(R.id.lay15);
            LinearLayout lay16 = (LinearLayout) dialog.findViewById(R.id.lay16);
            // This section is hidden each time the dialog opens.
            lay16.setVisibility(View.GONE);

            // Hides the keyboard from the list's window and clears the search focus, so the dialog
            // is not covered.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(SpanRList.getWindowToken(), 0);
            editsearch.clearFocus();

            // The position is used directly as an index into SpanMargin, the list built by the
            // last load.
            StockAcrossCatGetSet gcSet = SpanMargin.get(position);
            custAdaStockAcross.setSelectedIndex(position);

            // The header shows the code, the CUSA Ben quantity, the POA quantity, the pledge POA
            // quantity and the final quantity.
            txtlbl1.setText(gcSet.getSCRIPCODE());
            txtlbl2.setText(gcSet.getCUSABENQTY());
            txtlbl3.setText(gcSet.getPOAQTY());
            txtlbl4.setText(gcSet.getPLEDGEPOAQTY());
            txtlbl5.setText(gcSet.getFINALQTY());

            txtlbldet1.setText(gcSet.getSCRIPNAME());
            // The scrip name and its valuation go on the second header line.
            txtlbldet2.setText("Valuation: " + gcSet.getVALUE());
            txtlblD1.setText("ISIN Code");
            txtD1.setText(": " + gcSet.getISINCODE());
            txtlblD2.setText("Market Rate");
            txtD2.setText(": " + gcSet.getMARKET());
            txtlblD3.setText("Ben Qty");
            txtD3.setText(": " + gcSet.getNBENQTY());
            txtlblD4.setText("Margin Qty");
            txtD4.setText(": " + gcSet.getMARGINBENQTY());
            txtlblD5.setText("Factor @");
            txtD5.setText(": " + gcSet.getVALFACT());
            txtlblD6.setText("Factored Value");
            txtD6.setText(": " + gcSet.getFACTVALUE());
            txtlblD7.setText("Ben Value");
            txtD7.setText(": " + gcSet.getBENVALUE());
            txtlblD8.setText("POA Value");
            txtD8.setText(": " + gcSet.getPOAVALUE());
            txtlblD9.setText("Margin Value");
            txtD9.setText(": " + gcSet.getMARGINVALUE());
            txtlblD10.setText("Per. POA Value");
            txtD10.setText(": " + gcSet.getPERPOAVALUE());
            txtlblD11.setText("Ben. Fact Value");
            txtD11.setText(": " + gcSet.getBENFACTVALUE());
            txtlblD12.setText("POA Fact Value");
            txtD12.setText(": " + gcSet.getPOAFACTVALUE());
            txtlblD13.setText("Margin Fact Value");
            txtD13.setText(": " + gcSet.getMARFACTVALUE());
            txtlblD14.setText("Per. POA Fact Val");
            txtD14.setText(": " + gcSet.getPERPOAFACTVALUE());

            txtlblD15.setText("CUSA Ben Value");
            txtD15.setText(": " + gcSet.getCUSABENVALUE());
            txtlblD16.setText("CUSA Ben Fact Val");
            txtD16.setText(": " + gcSet.getCUSABENFACTVALUE());
            txtlblD17.setText("Pledge POA Qty");
            txtD17.setText(": " + gcSet.getPLEDGEPOAQTY());
            txtlblD18.setText("NBFC Valuation");
            txtD18.setText(": " + gcSet.getNBFCVALUE());
            txtlblD19.setText("NBFC Fact Value");
            txtD19.setText(": " + gcSet.getNBFCFACTVALUE());

            txtlblD20.setText("NON NBFC Valuation");
            txtD20.setText(": " + gcSet.getNONNBFCVALUE());
            txtlblD21.setText("Illiquid");
            // A stored value of 1 shows Y and any other number shows N. A missing flag was stored
            // as 0, so it shows N.
            if (Double.parseDouble(gcSet.getILLIQUID()) == 1.0) {
                txtD21.setText(": " + " " + "Y");
            } else {
                txtD21.setText(": " + " " + "N");
            }

            // Uses the same rule as Illiquid: 1 shows Y and any other number shows N. A value that
            // is not numeric throws, so the dialog is not shown.
            txtlblD22.setText("SEBI MTF Exist");
            if (Double.parseDouble(gcSet.getSEBIMTFEXIST()) == 1.0) {
                txtD22.setText(": " + " " + "Y");
            } else {
                txtD22.setText(": " + " " + "N");
            }
            txtlblD23.setText("Illiquid Total");
            txtD23.setText(": " + gcSet.getILLIQTOTAL());
            txtlblD24.setText("NON Illiquid Total");
            txtD24.setText(": " + gcSet.getNONILLIQTOTAL());

            txtlblD25.setText("P. POA Value");
            txtD25.setText(": " + gcSet.getPPOASTKVALUE());
            txtlblD26.setText("P. POA Fact Value");
            txtD26.setText(": " + gcSet.getPPOAFACTSTKVALUE());
            txtlblD27.setText("NBFC Ratio");
            txtD27.setText(": " + gcSet.getNBFCRATIO());
            txtlblD28.setText("Pledge POA Fact Val");
            txtD28.setText(": " + gcSet.getPLEDGEPOAFACTVALUE());
            txtlblD29.setText("NBFC Eligible");
            txtD29.setText(": " + gcSet.getNBFCELIGIBLE());

            dialog.show();
        } catch (Exception ex) {
            String exemsg = ex.getMessage();
        }
    }

    /**
     * Inflates menu_main into the options menu and returns true so it is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows menu_main as a popup anchored to the given view, with items for refresh, the two menu
     * screens and logout.
     */
    public void showPopup(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refrr) {
                    try {
                        // Unlike a swipe, this refresh reads the code field, so it reloads for the
                        // code currently typed.
                        selClientCode = txtclientDet.getText().toString().trim();
                        if (!selClientCode.equals("") && !selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            // The flags are set first, because ServiceCall reads them when it
                            // builds the menu-name parameter.
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            SpanRList.setEnabled(false);
                            editsearch.setEnabled(false);
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(StockAcrossCategory.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    txtclientDet.setEnabled(true);
                                }
                            });
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        String errmsg = e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    // With CLEAR_TOP, an existing instance of the target screen in this task is
                    // brought forward and the screens above it are closed.
                    Intent intent = new Intent(StockAcrossCategory.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(StockAcrossCategory.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {
                    AlertDialog diaBox = new AlertDialog.Builder(StockAcrossCategory.this).create();
                    diaBox.setTitle("Alert");
                    diaBox.setCancelable(false);
                    diaBox.setMessage("Are you sure you want to logout ?");

                    diaBox.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });

                    diaBox.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // commit writes synchronously, so the stored login is gone before the
                            // login screen starts.
                            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(StockAcrossCategory.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(StockAcrossCategory.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    diaBox.show();
                }
                // Returns false for every item, including the ones handled above.
                return false;
            }
        });
        popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
        // Clears and re-inflates the popup's menu, so the inflation on the line above is replaced
        // by this one.
        onPrepareOptionsMenu2(popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Re-inflates menu_main into the given menu, titles the loginName item "Welcome " plus LD_UID,
     * and returns what the superclass's onPrepareOptionsMenu returns.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The superclass finishes the activity first, and then the shared selection state is
        // reset.
        super.onBackPressed();
        selClientCode = "";
        clientList.clear();
        // Checked on the worker just before fileHandler. A reply already past that check is still
        // handled.
        checkbackpressed = "stop";
    }

    /**
     * Calls finish after the superclass has run its own destroy work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
