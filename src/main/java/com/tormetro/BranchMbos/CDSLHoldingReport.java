/*
 * Shows a client's CDSL holdings report as an expandable list, and can also fetch the same report
 * as a PDF or spreadsheet file. The client code in the text field drives ServiceCall, which builds
 * SOAP parameters from that field and shared Constants values. initiateSerViceCall then runs the
 * web call on a new thread. fileHandler sorts the reply by its prefix: a 99~ reply goes to
 * DownloadDoc when an export was asked for and to jsonParsing otherwise, and every other reply
 * becomes an alert dialog. jsonParsing fills the Holding group list and the listDataChild map,
 * then sends message 1 to the main-thread handler, which builds the adapter and shows the total.
 * Fields such as checkService, pdfshare, excelShare and totMktVal carry state between the UI
 * callbacks and the worker thread.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CDSLClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaCDSLHld;
import com.tormetro.CustomAdapter.Holding;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements View.OnClickListener so that taps on the submit icon, the client field and the
 * client-list button all arrive in one onClick switch.
 */
public class CDSLHoldingReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * JSON keys read from each object of the GT array in jsonParsing; the NODE_HOLDING value
     * decides which group a row falls into.
     */
    final String NODE_ISINCODE = "CISINCODE";
    final String NODE_HOLDING = "CHOLDINGTYPEDESCRIPTION";
    final String NODE_QTY = "NHOLDINGQTY";
    final String NODE_MKTRT = "NRATE";
    final String NODE_MKTVAL = "NAMT";
    final String NODE_SHORTSCRIPT = "CISINSHORTNAME";
    public String res;
    public String strFileName;
    public Handler handler = null;
    LinearLayout reportLayout;
    Button btnAllClients;
    EditText txtclientDet;
    ImageView ImgSubmit;
    EditText edttxnDate;
    LinearLayout ReportLayout;
    LinearLayout TotalLayout;
    RotateLoading progressBar1;
    /**
     * Group headers for the list: one Holding per run of consecutive rows that share a holding
     * type. They are built in jsonParsing's first loop and used as the keys of listDataChild.
     */
    List<Holding> Holding;
    /**
     * Maps each group header to its child rows, and the first child is always a column-title row.
     * The export buttons act only once this map is non-empty.
     */
    HashMap<Holding, List<Holding>> listDataChild;
    ExpandableListView HoldList;
    CustAdaCDSLHld custAdaCDSLHld;
    String strMktVal;
    /**
     * Holds "service" for a plain submit, or "refresh" for swipe, popup refresh and exports. The
     * value "refresh" keeps the report visible during the call and makes the handler show a "Data
     * Refreshed" toast.
     */
    String checkService = "";
    String strMktRt;
    Double mktRt;
    Double mktVal;
    /**
     * Export flags. ServiceCall reads them to choose the menu-name suffix, and fileHandler reads
     * them to send a 99~ reply to DownloadDoc instead of the list. Every place that sets them
     * leaves at most one of the two true.
     */
    boolean pdfshare = false;
    boolean excelShare = false;
    EditText editsearch;
    List<Holding> listChA;
    CustAdaCDSLHld CDSLHldListAda;
    String temp;
    String StrMethodName = "";
    ImageView PdfSubit;
    ImageView ExcelSubmit;

    TextView txtMkt;
    TextView txtMktValue;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Raw text of the last web reply, stored by fileHandler and read again by the alert runnables
     * for their message text.
     */
    String resp = "";
    /**
     * ServiceCall sets this to "start"; the worker thread hands the reply to fileHandler only
     * while it is not "stop".
     */
    String checkbackpressed = "";
    /**
     * Formats group-header rate and value with exactly two decimals, so 1234.5 becomes 1234.50.
     * Child rows keep the server's text as it came.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Position of the group expanded last, or -1 before any expansion; the expand listener uses it
     * to collapse the previous group.
     */
    private int lastExpandedPosition = -1;

    ImageView userProfile;
    int position = 0;
    /**
     * Total market value, taken from the fourth ~-separated field of a 99~ reply and shown by the
     * handler in txtMktValue.
     */
    String totMktVal = "";


    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";



    /**
     * Binds views, wires the export buttons, swipe refresh, search box and list listeners, and
     * creates the main-thread handler. Any exception during setup is caught and dropped, so
     * whatever was bound before it stays in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdslholding_report);
        try
        {
            progressBar1 = findViewById(R.id.basic);
            txtclientDet = findViewById(R.id.txtselClientDet);
            btnAllClients = findViewById(R.id.btnAllClients);
            ImgSubmit = findViewById(R.id.imgSubmit);
            ReportLayout = findViewById(R.id.reportLayout);
            TotalLayout = findViewById(R.id.totalview);
            editsearch = findViewById(R.id.search);
            // edttxnDate is looked up with the same id as txtclientDet, so both names refer to one
            // EditText. The client code sent to the service and the code checked on submit
            // therefore come from the same text.
            edttxnDate = findViewById(R.id.txtselClientDet);
            HoldList = findViewById(R.id.lstCDSLHldLst);
            reportLayout = findViewById(R.id.reportLayout);
            // The report stays hidden until the handler receives message 1 after a successful
            // parse.
            reportLayout.setVisibility(View.GONE);
            txtMktValue = findViewById(R.id.txtgrm);
            mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);

            PdfSubit = findViewById(R.id.pdf);
            ExcelSubmit = findViewById(R.id.excel);
            // Asks for confirmation, then re-runs the report call with pdfshare set. It does
            // nothing until a report has been loaded into listDataChild.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listDataChild != null && !listDataChild.isEmpty()) {
                        // Setting "refresh" here keeps the current list visible while the export
                        // request runs, because ServiceCall hides the layouts only for other
                        // values.
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // NO leaves the flags and the loading indicator untouched, so no request
                        // is sent.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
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

            // The spreadsheet button is hidden when the shared Excel switch is off; its listener
            // below is attached either way.
            if(Constants.IsExcelEnabled == false){
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listDataChild != null && !listDataChild.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Follows the same flow as the PDF button, except that it sets excelShare,
                        // which makes ServiceCall send the xls menu suffix.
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


            // Forces typed letters to upper case. Because edttxnDate is the client field itself,
            // client codes are entered in capitals.
            edttxnDate.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Pull-to-refresh reloads the report for the current field text with both export flags
            // cleared, so a refresh never starts a download.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        mSwipeRefreshLayout.setRefreshing(true);
                        ServiceCall();
                    }catch (NullPointerException e){
                        mSwipeRefreshLayout.setRefreshing(false);
                        progressBar1.stop();
                    }catch (Exception e){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                editsearch.setEnabled(true);
                                HoldList.setEnabled(true);
                                userProfile.setEnabled(true);
                                progressBar1.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 100);
                    }
                }
            });


            ImgSubmit.setOnClickListener(this);
            edttxnDate.setOnClickListener(this);
            btnAllClients.setOnClickListener(this);
            // Empties the shared client list whenever onCreate reaches this point.
            Constants.clientList.clear();



            // Filters the list as the user types. Before the first report loads, custAdaCDSLHld is
            // null, and the exception that results is caught and ignored. ServiceCall's
            // setText("") also passes through here, so filter is called with an empty string.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    s.toString().equals("");
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaCDSLHld.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });


            // Returning false lets ExpandableListView handle the tap, so groups expand and
            // collapse in the default way.
            HoldList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return false;
                }
            });


            // Expanding a group hides the soft keyboard and takes focus from the search box before
            // the one-group rule below runs.
            HoldList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(HoldList.getWindowToken(), 0);
                    editsearch.clearFocus();

                    // keep only one group expanded at a time
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        HoldList.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });


            HoldList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

            // Child taps are not consumed, and nothing here reacts to them.
            HoldList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandablelistview, View view, int group, int child, long l) {
                    return false;
                }
            });

            // Created on the main thread inside onCreate, so its messages are handled there.
            // jsonParsing sends message 1 from the worker thread after Holding, listDataChild and
            // totMktVal have all been filled. Other message codes are ignored.
            handler = new Handler() {
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    try {
                        if (msg.what == 1) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            HoldList.setEnabled(true);
                            editsearch.setEnabled(true);
                            // A fresh adapter is created on every successful load from the lists
                            // jsonParsing has just built; ServiceCall has already cleared the
                            // search text.
                            custAdaCDSLHld = new CustAdaCDSLHld(CDSLHoldingReport.this, Holding, listDataChild);

                            HoldList.setAdapter(custAdaCDSLHld);
                            txtMktValue.setText(totMktVal);

                            // A plain submit sets checkService to "service" and gets no toast.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(CDSLHoldingReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            };

        } catch (Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * A tap on the client field is also routed here, but it matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSubmit:
                try {
                    // Controls are disabled and the spinner started before validation, so every
                    // exit below, including the OK button of the empty-code alert, has to
                    // re-enable them.
                    progressBar1.start();
                    ImgSubmit.setEnabled(false);
                    txtclientDet.setEnabled(false);
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The trimmed text is stored in the shared Constants.selClientCode. An empty
                    // value, or text equal to the prompt, counts as no client chosen.
                    Constants.selClientCode = txtclientDet.getText().toString().trim();
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                                ImgSubmit.setEnabled(true);
                                txtclientDet.setEnabled(true);
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCall();
                    }

                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    txtclientDet.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                }
                break;

            case R.id.btnAllClients:
                try {
                    // When the field still shows the last chosen client, the list request goes out
                    // with an empty first argument; otherwise the typed text is passed as that
                    // argument. Both branches hand the client field and spinner to
                    // CDSLClientService.
                    if (Constants.lastSelClient.equals(txtclientDet.getText().toString().trim())) {
                        CDSLClientService service = new CDSLClientService(CDSLHoldingReport.this, CDSLHoldingReport.this, txtclientDet, progressBar1);
                        service.ServiceGetClientList("", "CDSL Holding Client", edttxnDate.getText().toString().trim(), "", "");
                    } else {
                        CDSLClientService scls = new CDSLClientService(CDSLHoldingReport.this, CDSLHoldingReport.this, txtclientDet, progressBar1);
                        scls.ServiceGetClientList(txtclientDet.getText().toString().trim(), "CDSL Holding Client", edttxnDate.getText().toString().trim(), "", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * Prepares and sends the GetCDSLHolding request for the client code in the field, using the
     * export flags to decide whether a report file is asked for. It returns at once, and the reply
     * is handled on the thread that initiateSerViceCall starts.
     */
    private void ServiceCall() {
        try {
            // Clearing resp and setting checkbackpressed to "start" mark a new request before the
            // worker thread is launched.
            resp = "";
            checkbackpressed = "start";
            // A plain submit hides the old report while loading; refreshes and exports leave it on
            // screen.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Clearing the search text runs the watcher with an empty string before the new data
            // arrives.
            editsearch.setText("");
            editsearch.clearFocus();

            // This is the client code text, since edttxnDate is the client field.
            String lnClient = edttxnDate.getText().toString().trim();
            String strAssParams = Constants.ConLDFirmNum + "|"
                    + Constants.selClientCode + "|" + Constants.LD_PWD + "|"
                    + Constants.LD_ConStr + "|"
                    + Constants.ConLDFinYrs + "|" + Constants.ConLDFirmNum;

            // convert yyyy-MM-dd to dd/MM/yyyy
            if (Constants.cClosingDate.contains("-")) {

                // Only the first ten characters are kept, which drops anything after the date
                // part. The result is stored back into Constants.cClosingDate, so later calls find
                // no dash and send the value unchanged. A value that contains a dash but has fewer
                // than ten characters, or fewer than three dash parts, throws; the catch below
                // then stops the two indicators and nothing is sent.
                String lcClosingDate = Constants.cClosingDate.substring(0, 10);
                String arr[] = lcClosingDate.split("\\-");
                lcClosingDate = arr[2] + "/" + arr[1] + "/" + arr[0];
                Constants.cClosingDate = lcClosingDate;
            }

            // Nine parameters, filled in the order below. The names set on them are the parameter
            // names sent with GetCDSLHolding.
            PropertyInfo[] info = new PropertyInfo[]{
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()

            };

            info[0].setName("lcOperator");
            info[0].setValue(Constants.LD_UID);

            info[1].setName("lnFirmNumber");

            info[1].setValue(Constants.cFirmNumber);

            info[2].setName("lcClientCode");
            info[2].setValue(lnClient);

            info[3].setName("lbShowValue");
            info[3].setValue(true);

            info[4].setName("lcFinancialYear");
            info[4].setValue(Constants.cFinancialYear);

            info[5].setName("lcHoldingDate");
            info[5].setValue(Constants.cHoldingDate);

            info[6].setName("lcClosingDate");
            info[6].setValue(Constants.cClosingDate);

            // The menu name gets a ~pdf or ~xls suffix for exports, and pdfshare is checked first.
            info[7].setName("lcMenuName");
            if (pdfshare == true) {
                info[7].setValue("CDSL Holding Report~pdf");
            } else if (excelShare == true) {
                info[7].setValue("CDSL Holding Report~xls");
            } else {
                info[7].setValue("CDSL Holding Report");
            }

            // lbGeneratePdf is true for either export kind, the spreadsheet one included, and
            // false for a normal list load.
            info[8].setName("lbGeneratePdf");
            if (pdfshare == true || excelShare == true) {
                info[8].setValue(true);
            } else {
                info[8].setValue(false);
            }

            initiateSerViceCall("GetCDSLHolding", info);
        } catch (Exception e) {
            e.getMessage();
            progressBar1.stop();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * Runs the web call on a new thread and passes the reply to fileHandler. Every failure path
     * posts back to the main looper, because dialogs and view updates have to run on the UI
     * thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] info) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Connectivity is checked on the worker thread before the call. With no
                    // access, an "Internet Not Connected" alert is posted and no request is made.
                    if (AppStatus.getInstance(CDSLHoldingReport.this).isInternetAccessible()) {
                        try {
                            // An exception from the call itself re-enables the controls after 10
                            // ms without showing any message.
                            String response = AndroidUtils.callWebService(methodName, info);
                            Message msg = new Message();
                            msg.obj = response;
                            // When checkbackpressed is "stop" the reply is dropped, and the
                            // indicators are left as they are.
                            if(!checkbackpressed.equals("stop")){
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    HoldList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                }
                            }, 10);
                        }
                    } else {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This alert cannot be cancelled, so its OK button is the only
                                    // path here that stops the indicators and re-enables the
                                    // controls.
                                    final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            HoldList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }

                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    HoldList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            HoldList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }


            // Classifies the reply text and decides what the user sees. It runs on the worker
            // thread, so every UI change in it is posted to the main looper, while jsonParsing is
            // called directly on this thread.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // The reply is matched, trimmed or not, against a socket-timeout text, an
                    // unresolved-host text, an empty reply and an HTTP 500 failure text. Any match
                    // shows the server alert after one second.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("")
                            || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                txtclientDet.setEnabled(true);
                                                ImgSubmit.setEnabled(true);
                                                HoldList.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }

                                        });
                                        alertDialog.show();
                                    }
                                } catch (Exception e) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            HoldList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {

                        // Splitting with limit -1 keeps trailing empty fields. For a reply such as
                        // 99~a~{"GT":[...]}~1500.00, element 1 is a, element 2 is the JSON and
                        // element 3 is the total.
                        String[] Ressplit = resp.split("\\~", -1);
                        // For either export, the reply's second field goes to DownloadDoc.DownPdf,
                        // spreadsheet exports included, and the list on screen is not rebuilt.
                        if(pdfshare == true || excelShare == true) {
                            // Posted with no delay; the indicators stop and the controls are
                            // re-enabled before the download starts.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    HoldList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(CDSLHoldingReport.this).DownPdf(Ressplit[1]);

                                }
                            });

                        }else{
                            // totMktVal is assigned before jsonParsing queues message 1, so the
                            // main thread shows the total from this reply.
                            totMktVal = Ressplit[3];
                            jsonParsing(Ressplit[2]);
                        }

                    } else if (resp.startsWith("01~")) {
                        // A 01~ reply carries a message: the text after the three-character prefix
                        // is shown in an alert after 50 ms.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        HoldList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);
                    } else {
                        // A reply that matches none of the patterns above is shown in full,
                        // trimmed, as the alert message.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        HoldList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    // Exceptions here, such as a report reply with fewer than four ~ fields,
                    // re-enable the controls after 10 ms with no message.
                    e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            HoldList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }).start();
    }


    /**
     * Turns the JSON of a 99~ reply into the group list and the child map in two passes over the
     * GT array, then sends message 1; it runs on the worker thread. Example: rows with types A, A,
     * B give groups [row0, row2] and children row0 header -> [titles, row0, row1] and row2 header
     * -> [titles, row2].
     */
    private void jsonParsing(String msg) {
        try {
            // Every occurrence of the text null anywhere in the reply becomes 0.00 before parsing,
            // so a null rate or value parses as a number in the first pass.
            String  repl =  msg.replace("null", "0.00");
            JSONObject json = new JSONObject(repl);
            JSONArray jsonarr = json.getJSONArray("GT");
            Holding = new ArrayList<>();
            listChA = new ArrayList<>();
            listDataChild = new HashMap<Holding, List<Holding>>();

            Integer groups = 0;
            String tem = "begins";
            String temChilds = "begins";
            groups = 0;
            // An empty GT array shows "Records Not Found" after 50 ms and sends no message, so the
            // report layouts keep the visibility ServiceCall gave them.
            if (jsonarr.length() != 0) {
                // group headers: one entry per holding type
                for (int i = 0; i < jsonarr.length(); i++) {
                    Holding listData = new Holding();
                    JSONObject object = jsonarr.getJSONObject(i);

                    // A row whose type equals the current run's type adds no header; only the
                    // first row of each run does. Grouping follows runs, so types arriving as A,
                    // B, A give three groups.
                    if (object.getString(NODE_HOLDING).equals(tem) && tem != "begins") {
                        tem = object.getString(NODE_HOLDING);
                    } else if (tem == "begins") {
                        tem = object.getString(NODE_HOLDING);
                        listData.setisinCode(object.getString(NODE_ISINCODE));
                        listData.setHolding(object.getString(NODE_HOLDING));
                        listData.setQty(object.getString(NODE_QTY));
                        // A zero rate or value is written as 0.00 directly; any other value goes
                        // through df, which gives two decimals.
                        if (Double.parseDouble(object.getString(NODE_MKTRT)) != 0){
                            listData.setMktRt(df.format(Double.parseDouble(object.getString(NODE_MKTRT))));
                        }else {
                            listData.setMktRt("0.00");
                        }

                        if (Double.parseDouble(object.getString(NODE_MKTVAL)) != 0){
                            listData.setMktVal(df.format(Double.parseDouble(object.getString(NODE_MKTVAL))));
                        }else {
                            listData.setMktVal("0.00");
                        }

                        listData.setHldDetail(object.getString(NODE_SHORTSCRIPT));
                        Holding.add(listData);
                    } else {

                        // A change of holding type starts the next group header from this row's
                        // values, in the same way as the first row.
                        tem = object.getString(NODE_HOLDING);
                        listData.setisinCode(object.getString(NODE_ISINCODE));
                        listData.setHolding(object.getString(NODE_HOLDING));
                        listData.setQty(object.getString(NODE_QTY));

                        if (Double.parseDouble(object.getString(NODE_MKTRT)) != 0){
                            listData.setMktRt(df.format(Double.parseDouble(object.getString(NODE_MKTRT))));
                        }else {
                            listData.setMktRt("0.00");
                        }

                        if (Double.parseDouble(object.getString(NODE_MKTVAL)) != 0){
                            listData.setMktVal(df.format(Double.parseDouble(object.getString(NODE_MKTVAL))));
                        }else {
                            listData.setMktVal("0.00");
                        }
                        listData.setHldDetail(object.getString(NODE_SHORTSCRIPT));
                        Holding.add(listData);
                    }
                }


                // child rows per group, each group starting with a header row
                for (int i = 0; i < jsonarr.length(); i++) {
                    // groups indexes Holding in step with the first pass. It goes up by one
                    // exactly when the type changes, so Holding.get(groups) is the header of the
                    // current run.
                    Holding list = new Holding();
                    JSONObject obj = jsonarr.getJSONObject(i);

                    // On a type change, a new child list is started, given a title row, and mapped
                    // to the next header before this row is added.
                    if (!obj.getString(NODE_HOLDING).equals(temChilds) && temChilds != "begins") {
                        listChA = new ArrayList<Holding>();
                        groups = groups + 1;
                        list.setHolding("klmn");// header row marker
                        list.setisinCode("ISINCODE");
                        list.setMktRt("Mkt Rate");
                        list.setMktVal("Mkt Value");
                        list.setQty("Quantity");
                        // The title row's fields hold column captions, not data, and it becomes
                        // the first child of each group handed to the adapter.
                        list.setHldDetail("000000000000000");

                        listChA.add(list);
                        // put is repeated after each add with the same list object, so the entry
                        // always points at listChA and sees rows added later.
                        listDataChild.put(Holding.get(groups), listChA);

                        Holding list1 = new Holding();
                        temChilds = obj.getString(NODE_HOLDING);
                        list1.setisinCode(obj.getString(NODE_ISINCODE));
                        list1.setQty(obj.getString(NODE_QTY));
                        // Child rows keep the server's raw text for rate and value, without the
                        // zero check or df formatting used for headers.
                        list1.setMktRt(obj.getString(NODE_MKTRT));
                        list1.setMktVal(obj.getString(NODE_MKTVAL));
                        list1.setHldDetail(obj.getString(NODE_SHORTSCRIPT));
                        listChA.add(list1);
                        listDataChild.put(Holding.get(groups), listChA);

                    } else if (temChilds == "begins") {
                        temChilds = obj.getString(NODE_HOLDING);
                        list.setHolding("klmn");// header row marker
                        list.setisinCode("ISINCODE");
                        list.setMktRt("Mkt Rate");
                        list.setMktVal("Mkt Value");
                        list.setQty("Quantity");
                        list.setHldDetail("000000000000");

                        listChA.add(list);
                        listDataChild.put(Holding.get(groups), listChA);


                        Holding list11 = new Holding();
                        list11.setisinCode(obj.getString(NODE_ISINCODE));
                        list11.setQty(obj.getString(NODE_QTY));
                        list11.setMktRt(obj.getString(NODE_MKTRT));
                        list11.setMktVal(obj.getString(NODE_MKTVAL));
                        list11.setHldDetail(obj.getString(NODE_SHORTSCRIPT));
                        listChA.add(list11);
                        listDataChild.put(Holding.get(groups), listChA);

                    } else {

                        // Same type as the previous row, so the row is appended to the current
                        // group's list.
                        temChilds = obj.getString(NODE_HOLDING);
                        list.setisinCode(obj.getString(NODE_ISINCODE));
                        list.setQty(obj.getString(NODE_QTY));
                        list.setMktRt(obj.getString(NODE_MKTRT));
                        list.setMktVal(obj.getString(NODE_MKTVAL));
                        list.setHldDetail(obj.getString(NODE_SHORTSCRIPT));
                        listChA.add(list);
                        listDataChild.put(Holding.get(groups), listChA);
                    }
                }


                // This is the field handler created in onCreate, not one of the local main-looper
                // handlers. Message 1 is queued only after both passes have finished.
                handler.sendEmptyMessage(1);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            {
                                final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                                alertDialog.setTitle("Alert Dialog");
                                alertDialog.setMessage("Records Not Found");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        ImgSubmit.setEnabled(true);
                                        txtclientDet.setEnabled(true);
                                        HoldList.setEnabled(true);
                                        editsearch.setEnabled(true);

                                    }
                                });
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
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
            // JSON errors, a missing GT key or a non-numeric rate or value all land here. They stop
            // the loading indicators, show a short message and re-enable the controls.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    txtclientDet.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                    HoldList.setEnabled(true);
                    editsearch.setEnabled(true);
                    Toast.makeText(CDSLHoldingReport.this, "Invalid data received from server", Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Builds the overflow popup with refresh, two menu screens and logout. The menu is inflated
     * here and again in onPrepareOptionsMenu2, which clears it first.
     */
    public void showPopup(View v) {
        final PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.refrr) {
                    try {
                        // Uses the same client check as the submit icon; an empty value or the
                        // prompt text shows the alert instead of a request.
                        Constants.selClientCode = txtclientDet.getText().toString().trim();
                        if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    ImgSubmit.setEnabled(true);
                                    txtclientDet.setEnabled(true);
                                }
                            });
                            alertDialog.show();
                        }else {
                            // Unlike submit, this path leaves the submit icon and client field
                            // enabled. The list and search box stay disabled until message 1 or a
                            // failure path re-enables them.
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            HoldList.setEnabled(false);
                            editsearch.setEnabled(false);
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }


                } else if (id == R.id.menus) {
                    // Opened with CLEAR_TOP, so if MenusActivity is already in the task, the
                    // activities above it, this one included, are closed.
                    Intent i = new Intent(CDSLHoldingReport.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (id == R.id.submenus) {
                    Intent i = new Intent(CDSLHoldingReport.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (id == R.id.logout) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the cleared login preferences synchronously, before
                            // LoginActivity is started.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(CDSLHoldingReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(CDSLHoldingReport.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }

                    });
                    alertDialog.show();

                }
                // Returns false for every item.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the given menu and re-inflates menu_main, so the popup shows one copy of each item.
     * It then titles the loginName item with Welcome and Constants.LD_UID, the same value sent as
     * lcOperator. Its result comes from the activity's own onPrepareOptionsMenu, and showPopup
     * ignores it.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }
}
