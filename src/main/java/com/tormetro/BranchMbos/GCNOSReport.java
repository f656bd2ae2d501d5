/*
 * Shows a net-outstanding cash position report for one account code, with a filterable list of
 * rows and a profit/loss total. A submit, swipe, menu refresh, PDF or Excel action leads into
 * ServiceCall. ServiceCall builds 31 ksoap2 PropertyInfo parameters from shared Constants and the
 * '|'-separated Constants.UIdata, and initiateSerViceCall then runs the web method
 * GlobalNetOutstandingPosition on a new thread. fileHandler sorts the reply by its text. Errors
 * become alerts, and a "99~" reply goes either to DownloadDoc for a download or to jsonParsing,
 * which fills GCNOS and TotalPRofitLoss and sends message 1 to handler so the main thread can show
 * them. The fields checkService, pdfshare, excelShare and checkbackpressed carry the mode of the
 * current request between these steps, and the window is made untouchable from request start until
 * a result, alert button or failure path clears the flag.
 */
package com.tormetro.BranchMbos;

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
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaGCNOS;
import com.tormetro.CustomAdapter.GCNOS;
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
 * item listener for the result list, so onClick and onItemClick below receive those events.
 */
public class GCNOSReport extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView txttoolbar, txtlbl1, txtlblprofLoss;
    LinearLayout ReportLayout, TotalLayout;
    EditText edtclientDet, editsearch;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit;
    ListView GCNOSList;
    RotateLoading progressBar1;
    CustAdaGCNOS custAdaGCNOS;
    Button btnAllClients;
    /**
     * Created in onCreate on the main thread, so its no-argument constructor binds it to the main
     * looper. jsonParsing sends it message 1 from the worker thread; it stays null until onCreate
     * reaches that step.
     */
    public Handler handler = null;
    /**
     * TotalPRofitLoss is reset to 0 at the start of each jsonParsing and sums every row's nonzero
     * NPROLOSS. ProftlossNet only holds the value being added at the time.
     */
    Double ProftlossNet = 0.0, TotalPRofitLoss = 0.0;
    List<ClientGetset> clientList;
    /**
     * df always writes two decimals with a '.' separator and no grouping, whatever the device
     * locale, so 1234.5 becomes "1234.50" and -250.456 becomes "-250.46". df2 uses the device's
     * default symbols.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)), df2 = new DecimalFormat("#");
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds "service" after a submit, and "refresh" after a swipe, a menu refresh or a tap on PDF
     * or Excel. ServiceCall keeps the report visible, and handler shows a toast and ends the swipe
     * spinner, only when it is "refresh".
     */
    String checkService = "";
    /**
     * strMenuName is sent as lcMenuName, with "~PDF" or "~XLS" appended for downloads.
     * strClientMenuName is passed to ClientService when accounts are listed. Both are set in
     * onCreate from the toolbar title.
     */
    String strMenuName, strClientMenuName;
    /**
     * pdfshare and excelShare choose how a "99~" reply is handled: when either is true it goes to
     * DownloadDoc instead of the list. All five callers of ServiceCall set both flags, with at
     * most one of them true.
     */
    boolean pdfshare = false;
    /**
     * resp keeps the last reply for the alert runnables, which read it later on the main thread.
     * checkbackpressed is "start" while a request runs and "stop" after back, which makes the
     * worker drop a late reply.
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";

    // Define Constants
    final String NODE_SRIPCODE = "CSCRIPCODE";
    /**
     * These are the keys read from each object in the reply's "GT" array. CSCRIPCODE and
     * CSCRIPNAME are read with getString and must be present. Any other key that is missing or
     * holds null becomes "0.00" for numeric fields and an empty string for text and date fields.
     */
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_AVG = "NNETAVERAGE";
    final String NODE_MKTRT = "NMARKET";
    final String NODE_PLSS = "NPROLOSS";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPAVERAGE";
    final String NODE_PURVAL = "NPURCHVALUE";
    final String NODE_NETVAL = "NNETVALUE";
    final String NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSAVERAGE";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKVALUE";
    final String NODE_52WH = "N52WEEKHIGH";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final String NODE_NOOFTRADES = "NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
    final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_TRANDATE = "DTRANSACTIONDATE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT";

    // define Arraylist for Global Cash
    List<GCNOS> GCNOS = new ArrayList<GCNOS>();
    boolean excelShare = false;
    /**
     * Name of the SharedPreferences file that logout clears entirely.
     */
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcnosreport);
        // One try covers all setup, so a failure at any step skips every later step, including the
        // creation of handler.
        try {
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtlbl1 = (TextView) findViewById(R.id.ScrCd);
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            GCNOSList = (ListView) findViewById(R.id.lstGCNOSList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            txtlblprofLoss = (TextView) findViewById(R.id.txtlblprof);
            editsearch = (EditText) findViewById(R.id.search);
            btnAllClients = (Button) findViewById(R.id.btnAllClients);
            //--Set ClientCode Allcaps--
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            // toolbar heading
            if (Constants.ToolbarName.contains("Scrip")) {
                // The tests run in order, so a title containing both "Scrip" and "Family" takes
                // this branch.
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Cash Trade";
            } else if (Constants.ToolbarName.contains("Family")) {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Scrip Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
            } else {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Scrip Code");
                // For any title without "Scrip" or "Family", the menu name sent to the server is
                // this fixed text rather than the toolbar title.
                strMenuName = "LD Global Cash Net Outstanding";
                strClientMenuName = "Global Cash Trade";
            }
            // Submit Onclick
            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);
            // Clear Array List on  searchable parameter
            Constants.clientList.clear();
            // Any edit of the account code hides the report and the total, so a list never stays
            // shown under a code it was not loaded for. Constants.clientList was emptied just
            // above, each time this screen is created.
            edtclientDet.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // GONE removes both layouts from the flow; the next result makes them VISIBLE
                    // again in handler.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GCNOS here is the list field. In an expression Java resolves the name to the
                    // field, and where a type is expected it resolves to the GCNOS class. With no
                    // rows loaded the button does nothing.
                    if (!GCNOS.isEmpty()) {
                        // Marking the request as a refresh keeps the current report visible while
                        // the download request runs.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With pdfshare set, ServiceCall appends "~PDF" to the menu name,
                                // and fileHandler passes the reply's second '~' field to
                                // DownloadDoc instead of parsing rows.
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
            // Only the visibility depends on the flag; the listener below is attached either way.
            if (!Constants.IsExcelEnabled)
                ExcelSubmit.setVisibility(View.GONE);
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GCNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same path as the PDF button, except that the menu name gets
                                // "~XLS".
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

            //--- refresh listView---
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A swipe refresh reuses the account code already stored in Constants.selClientCode by
            // the last submit or menu refresh; it does not read the edit box.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // The flags are reset so that a refresh after a download loads rows again
                        // instead of another file.
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        txtlblprofLoss.setText("");
                        // Clearing the search box fires the search watcher, which filters the
                        // current adapter with an empty string.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception e) {
                        String exception = e.getMessage();
                    }
                }
            });
            //--Search Text from edit text--
            editsearch.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // The text is lower-cased with the device locale before it goes to the adapter's
                // filter. Until the first result arrives custAdaGCNOS is null, and the catch
                // absorbs the resulting exception.
                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaGCNOS.filter(text);
                    } catch (Exception e) {
                        String exception = e.getMessage();
                    }
                }
            });

            // Message HAndle
            handler = new Handler() {
                // Message 1 is the only one handled. It is sent from jsonParsing after the rows are
                // built, and it shows the report, restores touch, sets a new adapter and the
                // total.
                @Override
                public void handleMessage(Message msg) {

                    // record found
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            // Stops the spinner and clears the touch block set in ServiceCall, for
                            // submit and refresh alike.
                            progressBar1.stop();
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A fresh adapter is built over GCNOS on every result, because
                            // jsonParsing replaces the list object instead of refilling the old
                            // one.
                            custAdaGCNOS = new CustAdaGCNOS(GCNOSReport.this, GCNOS);
                            GCNOSList.setAdapter(custAdaGCNOS);
                            // Only refresh-type requests end the swipe spinner here; a submit
                            // never starts it.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(GCNOSReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            //For Total Profloss Cal
                            String strPFtotal = df.format(TotalPRofitLoss);
                            // The total is written with df, so rows of -100.5 and 250 give 149.5
                            // and the label reads "149.50".
                            txtlblprofLoss.setText(strPFtotal);
                        } catch (Exception e) {
                            String exception = e.getMessage();
                        } // end of catch
                    } // end of if
                }// end of handler message
            }; // end of handler
        } catch (Exception e) {
            String exception = e.getMessage();
        }

    }

    /**
     * Handles only the all-clients button and the submit image; no other view is registered with
     * this listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClients:
                try {
                    // When the box still holds the last chosen account, an empty first argument is
                    // passed to ServiceGetClientList. Otherwise the typed, trimmed text is passed.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(GCNOSReport.this, GCNOSReport.this, edtclientDet, progressBar1)
                                .ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    } else
                        new ClientService(GCNOSReport.this, GCNOSReport.this, edtclientDet, progressBar1)
                                .ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");

                } catch (Exception e) {
                    String exception = e.getMessage();
                }
                break;
            case R.id.imgSubmit:
                try {
                    // The progress indicator starts before validation, so the alert's OK button
                    // has to stop it again.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The trimmed code is stored in Constants. ServiceCall reads it for
                    // lcClientCode, and swipe refresh reuses it later.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The placeholder text "Please Select A/c Code" counts as no selection, the
                    // same as an empty box.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        txtlblprofLoss.setText("");
                        ServiceCall();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK only stops the indicator; no touch block was set, because
                                // ServiceCall was not reached.
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    String exception = e.getMessage();
                    progressBar1.stop();
                }
                break;
        }
    }

    // Web Service Call
    private void ServiceCall() {
        // Builds the request on the main thread and hands it to initiateSerViceCall. Every caller
        // sets checkService, pdfshare and excelShare first, because their values shape both the
        // request and the later handling of the reply.
        try {
            // Resetting resp and setting checkbackpressed to "start" lets a new reply be handled
            // even after an earlier back press set "stop".
            resp = "";
            checkbackpressed = "start";
            try {

                // Hiding the keyboard has its own try, because getCurrentFocus returns null when
                // no view has focus. The resulting NullPointerException must not stop the request.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);

            } catch (Exception e) {
                String exception = e.getMessage();

            }

            // Touch is blocked for the whole window until a result, an alert button or a failure
            // path clears the flag, so the user cannot start a second request meanwhile.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // For a submit the old report is hidden while loading; INVISIBLE, unlike GONE, keeps
            // the space the layouts take.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // The limit -1 keeps trailing empty fields, so "a|b||" yields four entries.
            // Constants.UIdata must hold at least 13 fields, or indexing throws and the outer
            // catch ends ServiceCall before the request starts.
            String UIData[] = Constants.UIdata.split("\\|", -1);

            // Fields 0 to 12 are taken by position. Field 9, the method type, is read again in
            // onItemClick to decide whether the detail rows are shown.
            String lnEntireExch = UIData[0];
            String lcExchangeCode = UIData[1];
            String lnEntireBookType = UIData[2];
            String lcBookTypeCode = UIData[3];
            String lnStartSettlement = UIData[4];
            String lnEndSettlement = UIData[5];
            String lcStartDate = UIData[6];
            String lcEndDate = UIData[7];
            String lcChargeSelection = UIData[8];
            String lcMethodType = UIData[9];
            String lcProdFilter = UIData[10];
            String lcSortOrder = UIData[11];
            String tnAscDesc = UIData[12];

            // The web method name is fixed; only the parameter values differ between submit,
            // refresh and downloads.
            final String METHOD_NAME = "GlobalNetOutstandingPosition";

            // Holds 31 parameters, indexed 0 to 30, and each slot is filled below; adding a
            // parameter means growing this array too.
            PropertyInfo[] ld = new PropertyInfo[31];

            ld[0] = new PropertyInfo();
            ld[0].setName("lcDataString");
            // The connection, login, firm, year, branch and date values come from shared
            // Constants; only the account code and the menu name depend on this screen.
            ld[0].setValue(Constants.LD_ConStr);

            ld[1] = new PropertyInfo();
            ld[1].setName("lcUserName");
            ld[1].setValue(Constants.LD_UID);

            ld[2] = new PropertyInfo();
            ld[2].setName("lcPassword");
            ld[2].setValue(Constants.LD_PWD);

            ld[3] = new PropertyInfo();
            ld[3].setName("lcFirmNumber");
            ld[3].setValue(Constants.ConLDFirmNum);

            ld[4] = new PropertyInfo();
            ld[4].setName("lcFinancialYear");
            ld[4].setValue(Constants.ConLDFinYrs);

            ld[5] = new PropertyInfo();
            ld[5].setName("lcBranchId");
            ld[5].setValue(Constants.ConBranchId.trim());

            ld[6] = new PropertyInfo();
            ld[6].setName("lcLoginDate");
            ld[6].setValue(Constants.ConTodayDate);

            ld[7] = new PropertyInfo();
            ld[7].setName("lcClientCode");
            // Uses Constants.selClientCode rather than the edit box, so a swipe refresh repeats
            // the last submitted account even if the box was edited since.
            ld[7].setValue(Constants.selClientCode);

            ld[8] = new PropertyInfo();
            ld[8].setName("lnEntireExch");
            ld[8].setValue(lnEntireExch);

            ld[9] = new PropertyInfo();
            ld[9].setName("lcExchangecode");
            ld[9].setValue(lcExchangeCode);

            ld[10] = new PropertyInfo();
            ld[10].setName("lnEntireBookType");
            ld[10].setValue(lnEntireBookType);

            ld[11] = new PropertyInfo();
            ld[11].setName("lcBookTypeCode");
            ld[11].setValue(lcBookTypeCode);

            ld[12] = new PropertyInfo();
            ld[12].setName("lnStartSettlement");
            ld[12].setValue(lnStartSettlement);

            ld[13] = new PropertyInfo();
            ld[13].setName("lnEndSettlement");
            ld[13].setValue(lnEndSettlement);

            ld[14] = new PropertyInfo();
            ld[14].setName("lcStartDate");
            ld[14].setValue(lcStartDate);

            ld[15] = new PropertyInfo();
            ld[15].setName("lcEndDate");
            ld[15].setValue(lcEndDate);

            ld[16] = new PropertyInfo();
            ld[16].setName("lcMainString");
            // Fixed values follow. The main, having and scrip filters and the option type are
            // empty strings. The ignore-firm, market-history and pending-trade switches are 0, and
            // strike price is "0" as text.
            ld[16].setValue("");

            ld[17] = new PropertyInfo();
            ld[17].setName("lnIgnoreFirmnumber");
            ld[17].setValue(0);

            ld[18] = new PropertyInfo();
            ld[18].setName("lcHavingfilter");
            ld[18].setValue("");

            ld[19] = new PropertyInfo();
            ld[19].setName("lnMarketHistory");
            ld[19].setValue(0);

            ld[20] = new PropertyInfo();
            ld[20].setName("lcMarketDate");
            // The market date is the same login date sent as lcLoginDate.
            ld[20].setValue(Constants.ConTodayDate);

            ld[21] = new PropertyInfo();
            ld[21].setName("lcProductFilter");
            ld[21].setValue(lcProdFilter);

            ld[22] = new PropertyInfo();
            ld[22].setName("lnShowPendingTrades");
            ld[22].setValue(0);

            ld[23] = new PropertyInfo();
            ld[23].setName("lcMethodType");
            ld[23].setValue(lcMethodType);

            ld[24] = new PropertyInfo();
            ld[24].setName("lcChargeSelection");
            ld[24].setValue(lcChargeSelection);

            ld[25] = new PropertyInfo();
            ld[25].setName("lcMenuName");
            // This value is always replaced by one of the three branches below.
            ld[25].setValue(("LD Global Cash Net Outstanding"));

            // With strMenuName "LD Global Cash Net Outstanding", a PDF request sends "LD Global
            // Cash Net Outstanding~PDF". pdfshare is tested first, so it wins if both flags are
            // true.
            if (pdfshare) {
                ld[25].setValue(strMenuName + "~PDF");
            } else if (excelShare) {
                ld[25].setValue(strMenuName + "~XLS");
            } else {
                ld[25].setValue(strMenuName);
            }


            ld[26] = new PropertyInfo();
            ld[26].setName("lcScripFilter");
            ld[26].setValue("");

            ld[27] = new PropertyInfo();
            ld[27].setName("tcSortorder");
            ld[27].setValue(lcSortOrder);

            ld[28] = new PropertyInfo();
            ld[28].setName("tnAscdesc");
            ld[28].setValue(tnAscDesc);

            ld[29] = new PropertyInfo();
            ld[29].setName("lnStrikePrice");
            ld[29].setValue("0");

            ld[30] = new PropertyInfo();
            ld[30].setName("lcOptiontype");
            ld[30].setValue("");
            // Clearing the search box before sending makes the search watcher filter the old
            // adapter with empty text; the new adapter arrives later through handler.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall(METHOD_NAME, ld);
        } catch (Exception ex) {
            String exception = ex.getMessage();
        }
    }


    /**
     * Each call starts a new plain thread. Results reach the screen only through Handler posts on
     * the main looper and through handler message 1.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] ld) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // App Status Class used to sense Network COnnection
                    if (AppStatus.getInstance(GCNOSReport.this).isInternetAccessible()) {
                        try {
                            // This local resp shadows the activity field. fileHandler copies it
                            // into the field so that the delayed alert runnables can read it.
                            String resp = AndroidUtils.callWebService(methodName, ld);
                            Message msg = new Message();
                            msg.obj = resp;
                            // After onBackPressed has set "stop", a reply that arrives later is
                            // dropped without touching the screen.
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(resp);
                        } catch (Exception ex) {
                            // An exception from the web call lands here. This catch stops the
                            // progress indicator and the swipe spinner and clears the touch block.
                            String exception = ex.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Message
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only OK restores touch and stops both indicators.
                                            // The dialog is not cancelable, so OK is the only way
                                            // out.
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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

            // Sorts the reply by its text into transport failures, a "99~" success, a "01~" server
            // message, or anything else, which is shown as it is. Runs on the worker thread, so
            // each screen change is posted to the main looper.
            private void fileHandler(String resp) {
                try {
                    // The runnables below read this field copy when they run on the main thread,
                    // possibly after this method has returned.
                    GCNOSReport.this.resp = resp;
                    // Matches an empty reply, a timeout, a failed host lookup or an HTTP 500 text;
                    // some of the tests appear twice. A null reply makes equals throw, and the
                    // catch at the end restores the screen.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        // Shown after a 1000 ms delay, with a fixed message instead of the raw
                        // error text.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });

                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                        // Splits on every '~' and keeps trailing empty fields, so "99~a~{...}"
                        // gives "99", "a" and "{...}". Field 1 goes to DownloadDoc and field 2 to
                        // jsonParsing. A reply with fewer fields throws, and the catch restores
                        // the screen. The prefix test trimmed the reply, but this split uses the
                        // field as received.
                        final String Ressplit[] = GCNOSReport.this.resp.split("\\~", -1);
                        // PDF and Excel requests both take this branch and call DownPdf with field
                        // 1. Here they differ only in the "~PDF" or "~XLS" suffix that was sent in
                        // lcMenuName.
                        if (pdfshare || excelShare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc downloadDoc = new DownloadDoc(GCNOSReport.this);
                                    // Runs on the main thread after both indicators have stopped;
                                    // the row list and the total are left as they were.
                                    downloadDoc.DownPdf(Ressplit[1]);
                                }
                            });

                        } else {
                            // jsonParsing runs on this worker thread. It only fills the list and
                            // totals; the screen is updated on the main thread when handler
                            // message 1 arrives.
                            jsonParsing(Ressplit[2]);
                        }

                    } else if (resp.startsWith("01~")) {
                        // For a "01~" reply the alert shows the text after the three-character
                        // prefix, so "01~Invalid code" shows "Invalid code". Unlike the other
                        // tests, this prefix check does not trim first.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(GCNOSReport.this.resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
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
                        // Any other reply is shown whole, trimmed, as the alert message.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(GCNOSReport.this.resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                    @Override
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
                    // Any exception while sorting the reply ends here, including one from a reply
                    // that splits into too few fields. This catch restores touch and stops both
                    // indicators.
                    String exception = ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
     * Expects a JSON object with an array under "GT". A missing key or malformed JSON throws, and
     * the catch at the end shows the message as a toast.
     */
    private void jsonParsing(String jsonString) {
        try {
            // Both totals restart at zero for each reply, so a refresh does not add onto the
            // previous total.
            TotalPRofitLoss = 0.0;
            ProftlossNet = 0.0;
            JSONObject obj = new JSONObject(jsonString);
            final JSONArray peopleArray = obj.getJSONArray("GT");

            // An empty array leaves GCNOS and the shown adapter as they were and posts "No Record
            // Found".
            if (peopleArray.length() != 0) {
                // A new list replaces the field instead of clearing the old one, so handler has to
                // build a new adapter over it before these rows appear.
                GCNOS = new ArrayList<GCNOS>();
                for (int i = 0; i < peopleArray.length(); i++) {
                    GCNOS gcnos = new GCNOS();
                    // Stores the key name "CSCRIPNAME" itself in shared Constants, the same text
                    // on every pass, not the row's scrip name.
                    Constants.scripName = NODE_DETAIL;
                    JSONObject peopleDetail = peopleArray.getJSONObject(i);
                    // Retrieve JSON Objects
                    gcnos.setGCscrpCode(peopleDetail.getString(NODE_SRIPCODE).trim());
                    gcnos.setGCCShortScript(peopleDetail.getString(NODE_DETAIL).trim());

                    // A missing key or a JSON null, which getString returns as the text "null",
                    // becomes "0.00", and so does a numeric zero. A value that is not a number
                    // makes parseDouble throw, which ends parsing of the whole reply; the catch at
                    // the end of jsonParsing then shows the exception text as a toast.
                    if ((peopleDetail.has(NODE_NETQTY)) && !peopleDetail.getString(NODE_NETQTY).trim().equals("null")) {
                        // "15" becomes "15.00" and "-3.5" becomes "-3.50"; a zero is written as
                        // "0.00" directly.
                        if (Double.parseDouble(peopleDetail.getString(NODE_NETQTY)) != 0) {
                            gcnos.setGCNetQty(df.format(Double.parseDouble(peopleDetail.getString(NODE_NETQTY))));
                        } else {
                            gcnos.setGCNetQty("0.00");
                        }
                    } else
                        gcnos.setGCNetQty("0.00");

                    if ((peopleDetail.has(NODE_AVG)) && !peopleDetail.getString(NODE_AVG).trim().equals("null")) {
                        if (Double.parseDouble(peopleDetail.getString(NODE_AVG)) != 0) {
                            // Multiplying by 100 and dividing by 100 returns the same number up to
                            // floating-point rounding. The two-place rounding comes from df, so
                            // 412.3456 gives "412.35".
                            Double strAvgval = (Double.parseDouble(peopleDetail.getString(NODE_AVG))* 100)/100 ;
                            gcnos.setGCAvg(df.format(strAvgval).toString());
                        } else {
                            // A zero average still goes through df, which writes "0.00".
                            Double strAvgval = Double.parseDouble(peopleDetail.getString(NODE_AVG));
                            gcnos.setGCAvg(df.format(strAvgval).toString());
                        }
                    } else
                        gcnos.setGCAvg("0.00");

                    if ((peopleDetail.has(NODE_MKTRT)) && !peopleDetail.getString(NODE_MKTRT).trim().equals("null")) {
                        if (Double.parseDouble(peopleDetail.getString(NODE_MKTRT)) != 0) {
                            Double strMkVal = (Double.parseDouble(peopleDetail.getString(NODE_MKTRT))* 100)/100 ;
                            gcnos.setGCMktRt(df.format(strMkVal));
                        } else {
                            gcnos.setGCMktRt("0.00");
                        }
                    } else
                        gcnos.setGCMktRt("0.00");

                    if ((peopleDetail.has(NODE_PLSS)) && !peopleDetail.getString(NODE_PLSS).trim().equals("null")) {
                        // Only nonzero NPROLOSS values change the total. The negative and positive
                        // branches both add the same parsed value, so the split by sign does not
                        // change the sum.
                        if (Double.parseDouble(peopleDetail.getString(NODE_PLSS)) < 0.0) {
                            Double strProfloss = (Double.parseDouble(peopleDetail.getString(NODE_PLSS))* 100)/100;
                            String strProfit = df.format(strProfloss).toString();
                            // ProftlossNet is overwritten for each row and then added, so after
                            // the loop it holds only the last nonzero row's value.
                            ProftlossNet = (Double.parseDouble(peopleDetail.getString(NODE_PLSS))* 100)/100;
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            gcnos.setGCProLoss(strProfit);
                        } else if (Double.parseDouble(peopleDetail.getString(NODE_PLSS)) > 0.0) {
                            Double strProfloss = (Double.parseDouble(peopleDetail.getString(NODE_PLSS))* 100)/100;
                            ProftlossNet = (Double.parseDouble(peopleDetail.getString(NODE_PLSS))* 100)/100;
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            gcnos.setGCProLoss(df.format(strProfloss).toString());
                        } else {
                            // A zero profit leaves TotalPRofitLoss unchanged.
                            TotalPRofitLoss = TotalPRofitLoss + 0.0;
                            gcnos.setGCProLoss("0.00");
                        }
                    } else
                        gcnos.setGCProLoss("0.00");

                    if ((peopleDetail.has(NODE_PURQTY)) && !peopleDetail.getString(NODE_PURQTY).trim().equals("null")) {
                        // Purchase and sale quantity and average, market value, the 52-week values
                        // and today's profit are kept as the server's raw text. onItemClick
                        // formats most of them when a row is opened, so non-numeric text there
                        // only fails at that point.
                        gcnos.setGCPurQty(peopleDetail.getString(NODE_PURQTY));
                    } else
                        gcnos.setGCPurQty("0.00");

                    if ((peopleDetail.has(NODE_PURAVG)) && !peopleDetail.getString(NODE_PURAVG).trim().equals("null")) {
                        gcnos.setGCPurAvg(peopleDetail.getString(NODE_PURAVG));
                    } else
                        gcnos.setGCPurAvg("0.00");

                    if ((peopleDetail.has(NODE_PURVAL)) && !peopleDetail.getString(NODE_PURVAL).trim().equals("null")) {
                        // Purchase and sale values are formatted without a zero test; df writes
                        // zero as "0.00" anyway.
                        Double strpurval = (Double.parseDouble(peopleDetail.getString(NODE_PURVAL))* 100)/100;
                        gcnos.setGCPurVal(df.format(strpurval));
                    } else
                        gcnos.setGCPurVal("0.00");

                    if ((peopleDetail.has(NODE_SALEQTY)) && !peopleDetail.getString(NODE_SALEQTY).trim().equals("null")) {
                        gcnos.setGCSaleQty(peopleDetail.getString(NODE_SALEQTY));
                    } else
                        gcnos.setGCSaleQty("0.00");

                    if ((peopleDetail.has(NODE_SALEAVG)) && !peopleDetail.getString(NODE_SALEAVG).trim().equals("null")) {
                        gcnos.setGCSaleAvg(peopleDetail.getString(NODE_SALEAVG));
                    } else
                        gcnos.setGCSaleAvg("0.00");

                    if ((peopleDetail.has(NODE_SALEVAL)) && !peopleDetail.getString(NODE_SALEVAL).trim().equals("null")) {
                        Double strSaleVal = (Double.parseDouble(peopleDetail.getString(NODE_SALEVAL))* 100)/100;
                        gcnos.setGCSaleVal(df.format(strSaleVal));
                    } else
                        gcnos.setGCSaleVal("0.00");

                    if ((peopleDetail.has(NODE_NETVAL)) && !peopleDetail.getString(NODE_NETVAL).trim().equals("null")) {
                        // Net value uses the same zero test as net quantity.
                        if (Double.parseDouble(peopleDetail.getString(NODE_NETVAL)) != 0) {
                            Double strNetVal = (Double.parseDouble(peopleDetail.getString(NODE_NETVAL))* 100)/100;
                            gcnos.setGCNetVal(df.format(strNetVal));
                        } else
                            gcnos.setGCNetVal("0.00");
                    } else
                        gcnos.setGCNetVal("0.00");

                    if ((peopleDetail.has(NODE_MKTVAL)) && !peopleDetail.getString(NODE_MKTVAL).trim().equals("null")) {
                        gcnos.setGCMktVal(peopleDetail.getString(NODE_MKTVAL));
                    } else
                        gcnos.setGCMktVal("0.00");

                    if ((peopleDetail.has(NODE_52WL)) && !peopleDetail.getString(NODE_52WL).trim().equals("null")) {
                        gcnos.setGC52WL(peopleDetail.getString(NODE_52WL));
                    } else
                        gcnos.setGC52WL("0.00");

                    if ((peopleDetail.has(NODE_52WH)) && !peopleDetail.getString(NODE_52WH).trim().equals("null")) {
                        gcnos.setGC52WH(peopleDetail.getString(NODE_52WH));
                    } else
                        gcnos.setGC52WH("0.00");


                    if (peopleDetail.has(NODE_TODAYPROLOSS) && !peopleDetail.getString(NODE_TODAYPROLOSS).trim().equals("null")) {
                        gcnos.set_todayPrLoss(peopleDetail.getString(NODE_TODAYPROLOSS));
                    } else {
                        gcnos.set_todayPrLoss("0.00");
                    }

                    if (peopleDetail.has(NODE_LASTUPDATEDATE) && !peopleDetail.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
                        // Both date fields pass through Encryption.Date, and whatever text it
                        // returns is stored.
                        Encryption ecdDate = new Encryption();
                        String outDate = peopleDetail.getString(NODE_LASTUPDATEDATE);
                        String orgDate = ecdDate.Date(outDate);
                        gcnos.set_lastUpdateDate(orgDate);
                    } else {
                        gcnos.set_lastUpdateDate("");
                    }

                    // Trade count, volume, exchange, book type and settlement fall back to an
                    // empty string rather than "0.00". onItemClick shows an empty count or volume
                    // as "0".
                    if (peopleDetail.has(NODE_NOOFTRADES) && !peopleDetail.getString(NODE_NOOFTRADES).trim().equals("null")) {
                        gcnos.set_noOfTrades(peopleDetail.getString(NODE_NOOFTRADES));
                    } else {
                        gcnos.set_noOfTrades("");
                    }

                    if (peopleDetail.has(NODE_VOLTRADEDTODAY) && !peopleDetail.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
                        gcnos.set_volTradedToday(peopleDetail.getString(NODE_VOLTRADEDTODAY));
                    } else {
                        gcnos.set_volTradedToday("");
                    }

                    if (peopleDetail.has(NODE_EXCH) && !peopleDetail.getString(NODE_EXCH).trim().equals("null")) {
                        gcnos.set_exch(peopleDetail.getString(NODE_EXCH));
                    } else {
                        gcnos.set_exch("");
                    }


                    if (peopleDetail.has(NODE_BOOKTYPE) && !peopleDetail.getString(NODE_BOOKTYPE).trim().equals("null")) {
                        gcnos.set_booktype(peopleDetail.getString(NODE_BOOKTYPE));
                    } else {
                        gcnos.set_booktype("");
                    }

                    if (peopleDetail.has(NODE_SETTLEMENT) && !peopleDetail.getString(NODE_SETTLEMENT).trim().equals("null")) {
                        gcnos.set_settlement(peopleDetail.getString(NODE_SETTLEMENT));
                    } else {
                        gcnos.set_settlement("");
                    }


                    if (peopleDetail.has(NODE_TRANDATE) && !peopleDetail.getString(NODE_TRANDATE).trim().equals("null")) {
                        Encryption ecdDate = new Encryption();
                        String outDate = peopleDetail.getString(NODE_TRANDATE);
                        String orgDate = ecdDate.Date(outDate);
                        gcnos.set_tranDate(orgDate);
                    } else {
                        gcnos.set_tranDate("");
                    }


                    // Rows are kept in reply order, which the list and the position-based lookup
                    // in onItemClick rely on.
                    GCNOS.add(gcnos);
                } // end of for loop
                // Send Message and Clear Flag
                handler.sendEmptyMessage(1);
            } // end of if
            else
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    // Runs on the main thread because jsonParsing runs on the worker thread. OK
                    // restores touch, stops both progress indicators and hides the report.
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });

                        alertDialog.show();
                    }
                }, 50);

        } catch (Exception e) {
            // The toast appears after a 100 ms delay on the main thread, together with clearing
            // the touch block and stopping both indicators.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);

                    Toast.makeText(GCNOSReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }, 100);
        }
    } // end of test Method

    //-- List Item Click

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens a title-less detail dialog for the tapped row. position is used as an index into
        // GCNOS and is also passed to the adapter as the selected index.
        try {
            /*
       this is Title Less Dialog
        */
            final Dialog dialog = new Dialog(GCNOSReport.this,R.style.Theme_Dialog);
            // requestWindowFeature has to come before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gcnosreport_detailview);


            TextView lblGCScrCd = (TextView) dialog.findViewById(R.id.lblGCScrCd);
            TextView lblGCNetQty = (TextView) dialog.findViewById(R.id.lblGCNetQty);
            TextView lblGCAvg = (TextView) dialog.findViewById(R.id.lblGCAvg);
            TextView lblGCMktRt = (TextView) dialog.findViewById(R.id.lblGCMktRt);
            TextView lblGCPLSS = (TextView) dialog.findViewById(R.id.lblGCPLSS);
            TextView GCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView txtGCPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
            TextView txtGCPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
            TextView txtGCPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
            TextView txtGCNetVal = (TextView) dialog.findViewById(R.id.txtGCNetVal);
            TextView txtGCSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
            TextView txtGCSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
            TextView txtGCSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
            TextView txtGCMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
            TextView txtGCWL = (TextView) dialog.findViewById(R.id.txtGCWL);
            TextView txtGCWH = (TextView) dialog.findViewById(R.id.txtGCWH);
            TextView txtnar = (TextView) dialog.findViewById(R.id.txtnar);

            TextView txtTodayPL = (TextView) dialog.findViewById(R.id.txtTodayPL);
            TextView txtNoofTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
            TextView txtvolTrades = (TextView) dialog.findViewById(R.id.txtvolTrades);
            TextView txtLastUpdateDt = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView txtBooktype = (TextView) dialog.findViewById(R.id.txtBooktype);
            TextView txtSettlement = (TextView) dialog.findViewById(R.id.txtSettlement);
            TextView txtTranDate = (TextView) dialog.findViewById(R.id.txtTranDate);
            LinearLayout laynew3 = (LinearLayout) dialog.findViewById(R.id.laynew3);
            LinearLayout laynew4 = (LinearLayout) dialog.findViewById(R.id.laynew4);
            // Both detail layouts start hidden each time a dialog is built.
            laynew3.setVisibility(View.GONE);
            laynew4.setVisibility(View.GONE);
            String strUIInput = Constants.UIdata;
            // Constants.UIdata is split again at tap time rather than stored with the loaded
            // report.
            String UIData[] = strUIInput.split("\\|", -1);
            // detail rows are shown only for the "Details" method type
            if (UIData[9].trim().contains("Details")) {
                laynew3.setVisibility(View.VISIBLE);
                laynew4.setVisibility(View.VISIBLE);
            }
            GCNOS GS = GCNOS.get(position);
            custAdaGCNOS.setSelectedIndex(position);

            txtnar.setText(GS.getGCCShortScript());
            lblGCScrCd.setText(GS.getGCscrpCode());
            lblGCNetQty.setText(GS.getGCNetQty());
            lblGCAvg.setText(GS.getGCAvg());
            lblGCMktRt.setText(GS.getGCMktRt());

            // Red marks a negative profit and green marks zero or a positive one, so "-12.50" is
            // red and "0.00" is green. The value was already formatted in jsonParsing and is shown
            // as stored.
            if (Double.valueOf(Double.parseDouble(GS.getGCProLoss())) < 0) {
                lblGCPLSS.setText(GS.getGCProLoss());
                lblGCPLSS.setBackgroundResource(R.drawable.red);
            } else {
                lblGCPLSS.setText(GS.getGCProLoss());
                lblGCPLSS.setBackgroundResource(R.drawable.green);
            }


            GCDetail.setText(GS.getGCCShortScript());

            // An empty stored value shows as " : 0" for quantities and " : 0.00" for amounts.
            // Otherwise averages, values and 52-week figures are reformatted with df, and
            // quantities are shown as received.
            if (GS.getGCPurQty().equals("")) {
                txtGCPurQty.setText(" : " + GS.getGCPurQty() + "0");
            } else {
                txtGCPurQty.setText(" : " + GS.getGCPurQty());
            }

            if (GS.getGCPurAvg().equals("")) {
                txtGCPurAvg.setText(" : " + GS.getGCPurAvg() + "0.00");
            } else {
                txtGCPurAvg.setText(" : " + df.format(Double.parseDouble(GS.getGCPurAvg())));
            }

            if (GS.getGCPurVal().equals("")) {
                txtGCPurVal.setText(" : " + GS.getGCPurVal() + "0.00");
            } else {
                txtGCPurVal.setText(" : " + df.format(Double.parseDouble(GS.getGCPurVal())));
            }

            if (GS.getGCNetVal().equals("")) {
                txtGCNetVal.setText(" : " + GS.getGCNetVal() + "0.00");
            } else {
                txtGCNetVal.setText(" : " + df.format(Double.parseDouble(GS.getGCNetVal())));
            }

            if (GS.getGCSaleQty().equals("")) {
                txtGCSaleQty.setText(" : " + GS.getGCSaleQty() + "0");
            } else {
                txtGCSaleQty.setText(" : " + GS.getGCSaleQty());
            }

            if (GS.getGCSaleAvg().equals("")) {
                txtGCSaleAvg.setText(" : " + GS.getGCSaleAvg() + "0.00");
            } else {
                txtGCSaleAvg.setText(" : " + df.format(Double.parseDouble(GS.getGCSaleAvg())));
            }

            if (GS.getGCSaleVal().equals("")) {
                txtGCSaleVal.setText(" : " + GS.getGCSaleVal() + "0.00");
            } else {
                txtGCSaleVal.setText(" : " + df.format(Double.parseDouble(GS.getGCSaleVal())));
            }

            if (GS.getGCMktVal().equals("")) {
                txtGCMktVal.setText(" : " + GS.getGCMktVal() + "0.00");
            } else {
                txtGCMktVal.setText(" : " + df.format(Double.parseDouble(GS.getGCMktVal())));
            }

            if (GS.getGC52WL().equals("")) {
                txtGCWL.setText(" : " + GS.getGC52WL() + "0.00");
            } else {
                txtGCWL.setText(" : " + df.format(Double.parseDouble(GS.getGC52WL())));
            }


            if (GS.getGC52WH().equals("")) {
                txtGCWH.setText(" : " + GS.getGC52WH() + "0.00");
            } else {
                txtGCWH.setText(" : " + df.format(Double.parseDouble(GS.getGC52WH())));
            }


            // df2 ("#") shows whole numbers, for example 12.6 becomes "13". An empty trade count
            // or volume, stored when the key is missing, shows as " : 0".
            txtTodayPL.setText(" : " + df.format(Double.parseDouble(GS.get_todayPrLoss())));
            txtNoofTrades.setText(" : " + (GS.get_noOfTrades().equals("") ? "0" : df2.format(Double.parseDouble(GS.get_noOfTrades()))));
            txtvolTrades.setText(" : " + (GS.get_volTradedToday().equals("") ? "0" : df2.format(Double.parseDouble(GS.get_volTradedToday()))));
            // Dates and the text fields are shown as stored, so an empty one shows as " : ".
            txtLastUpdateDt.setText(" : " + GS.get_lastUpdateDate());
            txtExch.setText(" : " + GS.get_exch());
            txtBooktype.setText(" : " + GS.get_booktype());
            txtSettlement.setText(" : " + GS.get_settlement());
            txtTranDate.setText(" : " + GS.get_tranDate());
            dialog.show();
        } catch (Exception e) {
            // A failure, such as non-numeric text in a raw field, leaves the dialog unshown and
            // only stops the progress indicator.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                }
            }, 100);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates into the action bar the same menu that showPopup uses.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows the same menu as a popup anchored to the given view; its listener handles refresh,
     * navigation and logout.
     */
    public void showPopup(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(GCNOSReport.this, anchorView);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.refrr) {

                    try {
                        // Unlike swipe refresh, this reads the current box text into
                        // Constants.selClientCode before calling ServiceCall.
                        Constants.selClientCode = edtclientDet.getText().toString().trim();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            // ServiceCall runs first; the label and search box are cleared after
                            // the request has already started on its own thread.
                            ServiceCall();
                            txtlblprofLoss.setText("");
                            editsearch.setText("");
                            editsearch.clearFocus();
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                }
                            });
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        String exception = e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    // CLEAR_TOP brings back an existing MenusActivity in the task and closes the
                    // activities above it, or starts a new one.
                    Intent in = new Intent(GCNOSReport.this, MenusActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent in = new Intent(GCNOSReport.this, SearchMenus.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(GCNOSReport.this).create();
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

                            // commit writes the cleared preferences synchronously, before the
                            // login screen starts.
                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            preferences.edit().clear().commit();
                            Toast.makeText(GCNOSReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                            Intent inout = new Intent(GCNOSReport.this, LoginActivity.class);
                            inout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inout);

                        }

                    });

                    alertDialog.show();
                }

                // Returns false for every item, including the ones handled above.
                return false;
            }
        });

        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, popupMenu.getMenu());

        onPrepareOptionsMenu2(popupMenu.getMenu());
        popupMenu.show();
    }


    // prepare popup menu with the logged in user name
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first keeps the items from appearing twice, since showPopup has already
        // inflated menu_main into this menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.loginName);
        // The loginName item shows the user ID from Constants.LD_UID after the word "Welcome".
        menuItem.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first. Then the shared account code and client list are cleared,
        // and checkbackpressed becomes "stop" so that a request still running discards its reply.
        super.onBackPressed();
        Constants.selClientCode = "";
        checkbackpressed = "stop";
        Constants.clientList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    } // end of destroy
}
