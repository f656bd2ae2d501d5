/*
 * Shows a client's CDSL transaction history as an expandable list grouped by ISIN, and can ask the
 * server for the same report as a PDF or Excel file to download. The submit button,
 * swipe-to-refresh, the popup menu's refresh item and the two export buttons all set the shared
 * flags checkService, pdfshare and excelShare, then call ServiceCall. ServiceCall builds the SOAP
 * parameters, and initiateSerViceCall runs the web call on a background thread. Its fileHandler
 * sorts the reply into an error alert, a document download, or JSON for jsonParsing. jsonParsing
 * builds the header and child lists, then sends message 1 to the main-thread handler, which binds
 * them to the list.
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
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CDSLClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CDSLTxn;
import com.tormetro.CustomAdapter.CustAdaCDSLHld;
import com.tormetro.CustomAdapter.ExpandableListAdapter;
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
 * Activity for the CDSL transaction report; it also receives clicks from the submit image, the
 * client field and the all-clients button through the single onClick switch.
 */
public class CDSLTxnReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built in onCreate on the main thread, so it is bound to the main looper; jsonParsing sends
     * message 1 to it from the worker thread to get the loaded lists shown on the UI thread.
     */
    public Handler handler = null;
    Button btnAllClients;
    ImageView ImgSubmit;
    EditText txtclientDet, editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText edttxnDate;
    LinearLayout ReportLayout, TotalLayout;
    CustAdaCDSLHld custAdaCDSLHld;
    ImageView PdfSubit, ExcelSubmit;
    ImageView userProfile;

    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * One entry per consecutive run of rows sharing an ISIN; each entry is the first row of its
     * run and serves as the group header and as the key into listDataChild.
     */
    List<CDSLTxn> listDataHeader;
    /**
     * Maps each header object to its child rows; each child list starts with a column-title row,
     * followed by the run's transactions in server order.
     */
    HashMap<CDSLTxn, List<CDSLTxn>> listDataChild;
    /**
     * Child list being filled for the current ISIN group while jsonParsing walks the rows; it is
     * replaced with a new list each time the ISIN changes.
     */
    List<CDSLTxn> listCh;
    List<CDSLTxn> listChA;

    /**
     * Index of the only group allowed open at a time; -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    RotateLoading progressBar1;

    CustAdaCDSLHld CDSLHldListAda;
    List<CDSLTxn> Holding;
    // Response field keys
    static final String NODE_DATE = "DTRANSACTIONDATE";
    static final String NODE_TXNCD = "NCDSLTRANSACTIONNO";
    static final String NODE_CR = "NCRQTY";
    static final String NODE_DR = "NDRQTY";
    static final String NODE_CLSBAL = "NBALQTY";
    static final String NODE_Narr = "CCDSLDESCRIPTION";
    static final String NODE_SHORTNAME = "CISINSHORTNAME";
    static final String NODE_ISINCODE = "CISINCODE";
    int position = 0;
    /**
     * resp holds the raw reply from the last web call; ServiceCall clears it before each request,
     * and fileHandler and its delayed alerts read it.
     */
    String StrMethodName = "", resp = "";
    /**
     * "service" for a fresh submit, which hides the report while loading; "refresh" for swipe,
     * menu refresh and exports, which keep the current report visible and get a "Data Refreshed"
     * toast when new data is bound.
     */
    String checkService = "";
    TextView txtMkt, txtMktValue;
    public String temp, strFileName;
    LinearLayout reportLayout;
    public String res;
    Object[] childArr;
    String strMktVal, strMktRt;
    Double mktVal, mktRt;
    /**
     * pdfshare and excelShare pick what the next request asks for: at most one is true when
     * ServiceCall runs, and both false means plain report data.
     */
    boolean pdfshare = false;
    /**
     * Set to "start" by ServiceCall; the worker thread handles the reply only while this is not
     * "stop".
     */
    String checkbackpressed = "";
    DecimalFormat df = new DecimalFormat("0.00");
    String totMktVal = "";
    final String NODE_QTY = "NHOLDINGQTY";
    final String NODE_MKTRT = "NRATE";
    final String NODE_MKTVAL = "NAMT";
    final String NODE_SHORTSCRIPT = "CISINSHORTNAME";
    public String MyPREFERENCES = "LoginPref";
    SharedPreferences pref;
    public static final String MyPASSWORD = "MyPass";
    Toolbar cdsltool;
    boolean excelShare=false;

    /**
     * Binds the views and sets up the export, submit, refresh, search and list-expansion
     * listeners. It also creates the main-thread handler that puts parsed data on screen. No data
     * is fetched until the user submits a client code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdsltxn_report);
        try {
            progressBar1 = (RotateLoading) findViewById(R.id.basic);

            txtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnAllClients = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            editsearch = (EditText) findViewById(R.id.search);
            edttxnDate = (EditText) findViewById(R.id.txtselClientDet);
            expListView = (ExpandableListView) findViewById(R.id.lstCDSLHldLst);
            reportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            // The report area starts hidden and first becomes visible when message 1 arrives after
            // a successful load.
            reportLayout.setVisibility(View.GONE);
            txtMktValue = (TextView) findViewById(R.id.txtgrm);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            // This EditText is the same view as txtclientDet (both use R.id.txtselClientDet), so
            // typed client codes are forced to upper case.
            edttxnDate.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);

            // The PDF export only acts once a report has been loaded, so that listDataHeader is
            // non-empty. Choosing YES sends the same request with the "~pdf" menu suffix and the
            // generate flag set.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listDataHeader != null && !listDataHeader.isEmpty()) {
                        // Set before the dialog opens, so even a NO answer leaves the next load in
                        // refresh mode.
                        checkService = "refresh";
                        final AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                CDSLTxnReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Exactly one export flag is set, so ServiceCall picks the "~pdf"
                                // menu name and fileHandler takes the download branch for a "99~"
                                // reply.
                                pdfshare = true;
                                excelShare=false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();
                    }
                }
            });
            // The Excel export button is shown only when Constants.IsExcelEnabled is true.
            if(Constants.IsExcelEnabled== false){
                ExcelSubmit.setVisibility(View.GONE);
            }
            // Mirrors the PDF export but sets excelShare, which makes ServiceCall send the "~xls"
            // menu name; the reply goes through the same download path.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listDataHeader != null && !listDataHeader.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                CDSLTxnReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = false;
                                excelShare=true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();
                    }
                }
            });
            // The three views below share this activity's onClick, which dispatches on the view
            // id.
            ImgSubmit.setOnClickListener(this);
            edttxnDate.setOnClickListener(this);
            btnAllClients.setOnClickListener(this);
            // The shared client list is emptied whenever this screen is created.
            Constants.clientList.clear();
            // Runs on the main thread and handles only what == 1. It reveals the report,
            // re-enables the inputs, and builds a new ExpandableListAdapter over the lists
            // jsonParsing just filled.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            // The totals row is hidden while the transaction list is shown.
                            TotalLayout.setVisibility(View.GONE);
                            progressBar1.stop();
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            expListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            listAdapter = new ExpandableListAdapter(
                                    CDSLTxnReport.this,listDataHeader, listDataChild);
                            expListView.setAdapter(listAdapter);
                            // totMktVal is a field initialised to an empty string, and the text
                            // view shows whatever it holds at this point.
                            txtMktValue.setText(totMktVal);
                            // Only refresh-mode loads end the swipe indicator here and confirm
                            // with a toast; a plain submit shows no toast.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(CDSLTxnReport.this,"Data Refreshed",Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // Setting on Swipe Down Listener
            //This method as defined below is used to call server again and get data
            mSwipeRefreshLayout.setOnRefreshListener(new
                                                             SwipeRefreshLayout.OnRefreshListener() {
                                                                 @Override
                                                                 public void onRefresh() {
                                                                     try {
                                                                         // Swipe refresh always fetches plain report data,
                                                                         // clearing both export flags, and keeps the current
                                                                         // list visible because checkService is "refresh".
                                                                         checkService = "refresh";
                                                                         pdfshare = false;
                                                                         excelShare=false;
                                                                         ServiceCall();
                                                                     } catch (Exception ex) {
                                                                         // If starting the request throws, the spinning
                                                                         // refresh indicator is cleared after 100 ms so the
                                                                         // gesture does not stay stuck.
                                                                         final Handler handler =
                                                                                 new Handler(Looper.getMainLooper());
                                                                         handler.postDelayed(new Runnable() {
                                                                                                 @Override
                                                                                                 public void run() {
                                                                                                     //Do something after delay of 100 millisecond
                                                                                                     mSwipeRefreshLayout.setRefreshing(false);
                                                                                                 }
                                                                                             }
                                                                                 , 100);
                                                                     }
                                                                 }
                                                             }
            );

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // The query is lower-cased with the device locale before it goes to the
                        // adapter's filter. Before the first load listAdapter is null; the
                        // resulting exception is caught, so typing then has no effect.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        listAdapter.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });

            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning false leaves expanding and collapsing to ExpandableListView's
                    // default group-click handling.
                    return false;
                }
            });
            // Listview Group expanded listener
            expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Opening a group hides the soft keyboard and takes focus off the search box.
                    InputMethodManager imm = (InputMethodManager) CDSLTxnReport.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(expListView.getWindowToken(), 0);
                    editsearch.clearFocus();
                    // Collapses the previously open group so only one stays expanded. For example,
                    // opening group 3 while group 1 is open collapses 1 and records 3.
                    if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                        expListView.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            });

            // Listview Group collasped listener
            expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                }
            });

            // Listview on child click listener
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Returning false lets the list apply its default child-click handling.
                    return false;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Dispatches clicks for the submit image and the all-clients button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSubmit:
                try {
                    // Inputs are disabled up front; they are re-enabled by the validation alert's
                    // OK, by the error paths, or by message 1 after a load.
                    progressBar1.start();
                    ImgSubmit.setEnabled(false);
                    txtclientDet.setEnabled(false);
                    checkService = "service";
                    pdfshare = false;
                    excelShare=false;
                    // The trimmed code is stored in the shared Constants.selClientCode before it
                    // is validated.
                    Constants.selClientCode = txtclientDet.getText().toString().trim();
                    // An empty field or the prompt text "Please Select A/c Code" counts as no
                    // selection; the alert's OK stops the spinner and re-enables the inputs.
                    if (Constants.selClientCode.equals("") ||
                            Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alertDialog = new android.app.AlertDialog.Builder(CDSLTxnReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        // Setting OK Button
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ImgSubmit.setEnabled(true);
                                txtclientDet.setEnabled(true);
                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();
                    } else {
                        // Submit runs in "service" mode with no export, so the current report is
                        // hidden until the new data is bound.
                        ServiceCall();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                    txtclientDet.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                }
                break;

            case R.id.btnAllClients:
                try {
                    // If the field still holds the last selected client, an empty filter is
                    // passed, so the full client list is requested; otherwise the typed text is
                    // passed as the filter.
                    if (Constants.lastSelClient.equals(txtclientDet.getText().toString().trim())) {
                        CDSLClientService cdslclientService = new CDSLClientService(this, CDSLTxnReport.this, txtclientDet, progressBar1);
                        // The third argument reads edttxnDate, which is the same view as
                        // txtclientDet, so it carries the same text as the client field.
                        cdslclientService.ServiceGetClientList("", "CDSL Transaction Client", edttxnDate.getText().toString().trim(), "", "");
                    } else {
                        CDSLClientService cdslclientService = new CDSLClientService(this, CDSLTxnReport.this, txtclientDet, progressBar1);
                        cdslclientService.ServiceGetClientList(txtclientDet.getText().toString().trim(), "CDSL Transaction Client", edttxnDate.getText().toString().trim(), "", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Packs the eight named SOAP parameters for GetCDSLTransactions from shared Constants values,
     * the client field and the export flags, then hands them to initiateSerViceCall.
     */
    private void ServiceCall() {
        try {
            resp = "";
            // Marks a request as in flight so that the worker thread will process its reply.
            checkbackpressed = "start";
            // Only a non-refresh request blanks the report and totals; INVISIBLE keeps their
            // layout space.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Parameter names must match what the service expects; each slot gets a fresh
            // PropertyInfo before its name and value are set.
            PropertyInfo[] propertyInfo = new PropertyInfo[8];
            propertyInfo[0] = new PropertyInfo();
            propertyInfo[1] = new PropertyInfo();
            propertyInfo[2] = new PropertyInfo();
            propertyInfo[3] = new PropertyInfo();
            propertyInfo[4] = new PropertyInfo();
            propertyInfo[5] = new PropertyInfo();
            propertyInfo[6] = new PropertyInfo();
            propertyInfo[7] = new PropertyInfo();
            propertyInfo[0].setName("lcOperator");
            propertyInfo[0].setValue(Constants.LD_UID);
            propertyInfo[1].setName("lnFirmNumber");
            propertyInfo[1].setValue(Constants.cFirmNumber);
            propertyInfo[2].setName("lcDateFrom");
            // The date range comes from shared values: Constants.cHoldingDate as the start and
            // Constants.cClosingDate as the end.
            propertyInfo[2].setValue(Constants.cHoldingDate);
            propertyInfo[3].setName("lcDateTo");
            propertyInfo[3].setValue(Constants.cClosingDate);
            propertyInfo[4].setName("lcClientCode");
            propertyInfo[4].setValue(txtclientDet.getText().toString().trim());
            propertyInfo[5].setName("lcFinancialYear");
            propertyInfo[5].setValue(Constants.cFinancialYear);
            propertyInfo[6].setName("lcMenuName");
            // Clearing the search text also fires afterTextChanged, which resets the adapter's
            // filter to an empty query.
            editsearch.setText("");
            editsearch.clearFocus();
            // The menu name carries the output format: "CDSL Transaction Report~pdf", "…~xls", or
            // the bare name for JSON data; pdfshare is checked first.
            if (pdfshare) {
                propertyInfo[6].setValue("CDSL Transaction Report~pdf");
            } else if(excelShare){
                propertyInfo[6].setValue("CDSL Transaction Report~xls");
            } else {
                propertyInfo[6].setValue("CDSL Transaction Report");
            }
            // lbGeneratePdf is true for both PDF and Excel exports, so the service is told to
            // produce a file in either case.
            Boolean ispdfshare = false;
            if (pdfshare || excelShare) {
                ispdfshare = true;
            }
            propertyInfo[7].setName("lbGeneratePdf");
            propertyInfo[7].setValue(ispdfshare);
            initiateSerViceCall("GetCDSLTransactions", propertyInfo);

        } catch (Exception e) {
            e.getMessage();
            progressBar1.stop();
        }
    }

    /**
     * Starts a new thread for each request, checks connectivity, makes the blocking web call and
     * passes the reply to fileHandler on that same thread. UI work is posted back to the main
     * looper.
     */
    private void initiateSerViceCall(final String StrMethodName1, final PropertyInfo[] Lstpro) {
        Thread thSrvCall = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connectivity check runs on the worker thread, off the UI thread.
                    Boolean InternetPresent = AppStatus.getInstance(CDSLTxnReport.this).isInternetAccessible();
                    if (InternetPresent) {
                        try {
                            // The blocking SOAP call; an exception here leads to the catch below,
                            // which restores the UI with no message.
                            final String mystring = AndroidUtils.callWebService(StrMethodName1, Lstpro);
                            Message a = new Message();
                            a.obj = mystring;

                            // The reply is dropped if checkbackpressed has been set to "stop" by
                            // the time it arrives.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(mystring);
                            }
                        } catch (Exception e1) {
                            // Views may only be touched on the main thread, so the spinner, inputs
                            // and refresh indicator are reset through a main-looper Handler.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar1.stop();
                                                        txtclientDet.setEnabled(true);
                                                        ImgSubmit.setEnabled(true);
                                                        expListView.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                }
                                    , 10);
                        }

                    } else {
                        // With no internet, an alert is shown and nothing is sent; its OK button
                        // resets the spinner, inputs and refresh indicator.
                        try {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                                CDSLTxnReport.this).create();
                                                        alertDialog.setTitle("Alert");
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.setMessage("Internet Not Connected");
                                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                progressBar1.stop();
                                                                txtclientDet.setEnabled(true);
                                                                ImgSubmit.setEnabled(true);
                                                                expListView.setEnabled(true);
                                                                editsearch.setEnabled(true);
                                                                mSwipeRefreshLayout.setRefreshing(false);
                                                            }
                                                        });
                                                        alertDialog.show();
                                                    }
                                                }
                                    , 10);
                        } catch (Exception exc5) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        progressBar1.stop();
                                                        txtclientDet.setEnabled(true);
                                                        ImgSubmit.setEnabled(true);
                                                        expListView.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                }
                                    , 10);
                        }
                    }
                } catch (Exception e) {
                    // Last-resort handler for the whole worker body; it restores the UI after 10
                    // ms.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar1.stop();
                                                txtclientDet.setEnabled(true);
                                                ImgSubmit.setEnabled(true);
                                                expListView.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                            , 10);
                }
            }

            // Runs on the worker thread and sorts the reply by content: connection failures, "99~"
            // success, "01~" server message, or anything else shown verbatim. Every dialog is
            // posted to the main looper.
            private void fileHandler(final String mystring1) {
                try {
                    resp = mystring1;
                    // Matches the reply strings treated as connection failures, including an empty
                    // reply, a socket timeout, an unresolved host and an HTTP 500 error; each
                    // shows "Server cannot be connected" after one second.
                    if (resp.equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                                CDSLTxnReport.this).create();
                                                        alertDialog.setTitle("Alert");
                                                        alertDialog.setCancelable(false);
                                                        alertDialog.setMessage("Server cannot be connected\n" +
                                                                "Please Try Later");
                                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                progressBar1.stop();
                                                                txtclientDet.setEnabled(true);
                                                                ImgSubmit.setEnabled(true);
                                                                expListView.setEnabled(true);
                                                                editsearch.setEnabled(true);
                                                                mSwipeRefreshLayout.setRefreshing(false);
                                                            }
                                                        });
                                                        alertDialog.show();
                                                    } catch (Exception e) {
                                                        final Handler handler =
                                                                new Handler(Looper.getMainLooper());
                                                        handler.postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    progressBar1.stop();
                                                                                    txtclientDet.setEnabled(true);
                                                                                    ImgSubmit.setEnabled(true);
                                                                                    ImgSubmit.setEnabled(true);
                                                                                    expListView.setEnabled(true);
                                                                                    editsearch.setEnabled(true);
                                                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                                                }
                                                                            }
                                                                , 10);
                                                    }
                                                }
                                    }
                                , 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // The limit of -1 keeps trailing empty fields, so "99~a~" splits into
                        // three parts with an empty last one. Index 1 is read for a download and
                        // index 2 for JSON data, so a reply with fewer fields throws and ends in
                        // the catch below.
                        String[] Ressplit = resp.split("\\~", -1);
                        // An export reply carries what DownloadDoc.DownPdf needs in field 1. The
                        // UI is reset before the download starts on the main thread.
                        if (pdfshare || excelShare) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 progressBar1.stop();
                                                 txtclientDet.setEnabled(true);
                                                 ImgSubmit.setEnabled(true);
                                                 expListView.setEnabled(true);
                                                 editsearch.setEnabled(true);
                                                 mSwipeRefreshLayout.setRefreshing(false);
                                                 DownloadDoc downPdf = new DownloadDoc(CDSLTxnReport.this);
                                                 downPdf.DownPdf(Ressplit[1]);
                                             }
                                         }
                            );
                        } else {
                            // A data reply has its JSON in field 2; parsing continues on this
                            // worker thread, and the list is bound later through message 1.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        // Unlike the "99~" test, this check is done on the untrimmed reply.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                            CDSLTxnReport.this).create();
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setTitle("Alert");
                                                    // The alert shows the text after the three-character
                                                    // prefix, read from the trimmed reply: "01~No data"
                                                    // becomes "No data".
                                                    alertDialog.setMessage(resp.trim().substring(3));
                                                    alertDialog.setIcon(R.drawable.spam);
                                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            progressBar1.stop();
                                                            txtclientDet.setEnabled(true);
                                                            ImgSubmit.setEnabled(true);
                                                            expListView.setEnabled(true);
                                                            editsearch.setEnabled(true);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                        }
                                                    });
                                                    alertDialog.show();
                                                }
                                            }
                                , 50);
                    } else {
                        // Any other reply is shown to the user as-is, trimmed, in an alert.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                            CDSLTxnReport.this).create();
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setTitle("Alert");
                                                    alertDialog.setMessage(resp.trim());
                                                    alertDialog.setIcon(R.drawable.spam);
                                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            progressBar1.stop();
                                                            txtclientDet.setEnabled(true);
                                                            ImgSubmit.setEnabled(true);
                                                            expListView.setEnabled(true);
                                                            editsearch.setEnabled(true);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                        }
                                                    });
                                                    alertDialog.show();
                                                }
                                            }
                                , 50);
                    }
                } catch (Exception e1) {
                    e1.getMessage();
                    // If sorting the reply throws, for example on a short "99~" split, the UI is
                    // restored after 10 ms with no message.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar1.stop();
                                                txtclientDet.setEnabled(true);
                                                ImgSubmit.setEnabled(true);
                                                expListView.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        }
                            , 10);
                }
            }
        });
        thSrvCall.start();
    }

    /**
     * Runs on the worker thread. It turns the "GT" array into group headers and child lists and
     * then posts message 1. An empty string or an empty array gets an alert, and a parse failure
     * gets a toast.
     */
    private void jsonParsing(String jsonstr) {
        try {
            // Both tests are true only for an empty string, which gets the "Something went wrong"
            // alert after one second.
            if (jsonstr.equals("") && jsonstr.isEmpty()) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //Do something after delay of 1 second
                                            AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                    CDSLTxnReport.this).create();
                                            alertDialog.setTitle("Alert Dialog");
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("Something went wrong");
                                            alertDialog.setIcon(R.drawable.spam);
                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    txtclientDet.setEnabled(true);
                                                    ImgSubmit.setEnabled(true);
                                                    expListView.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                            alertDialog.show();
                                        }
                                    }
                        , 1000);
            } else {
                JSONObject jsonobj = new JSONObject(jsonstr);
                // Rows are read from the "GT" array; a missing key throws and ends in the toast at
                // the bottom.
                JSONArray jsonArr = jsonobj.getJSONArray("GT");
                if (jsonArr.length() != 0) {
                    // Fresh lists are built on every load, so groups from an earlier client do not
                    // carry over.
                    listDataHeader = new ArrayList<CDSLTxn>();
                    listCh = new ArrayList<CDSLTxn>();
                    listDataChild = new HashMap<CDSLTxn, List<CDSLTxn>>();
                    // s and temp both start as the literal "begins" and are compared by identity
                    // with that literal, which is true only until the first row replaces them with
                    // its ISIN.
                    String s = "begins";
                    String temp = "begins";
                    Integer incrmt = 0;

                    // One group header per run of rows sharing the same ISIN
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // Groups come from consecutive runs, not unique ISINs. Rows A, A, B, A
                        // give three headers: row 0, row 2 and row 3.
                        CDSLTxn Recpt = new CDSLTxn();
                        JSONObject r = jsonArr.getJSONObject(i);
                        // Each row sets the shared Constants.scripName to the narration key.
                        Constants.scripName = "CCDSLDESCRIPTION";
                        // A row whose ISIN matches the previous one only updates temp and adds no
                        // header.
                        if (r.getString("CISINCODE").equals(temp) && temp != "begins") {
                            temp = r.getString("CISINCODE");
                        } else if (temp == "begins") {
                            temp = r.getString("CISINCODE");
                                Recpt.setIsin(r.getString("CISINCODE"));
                                Recpt.setShortName(r.getString("CISINSHORTNAME"));
                                Recpt.setDate(r.getString("DTRANSACTIONDATE"));
                                Recpt.setTxnCd(r.getString("NCDSLTRANSACTIONNO"));
                                Recpt.setCr(r.getString("NCRQTY"));
                                Recpt.setDr(r.getString("NDRQTY"));
                                Recpt.setClosingBal(r.getString("NBALQTY"));
                                Recpt.setnar(r.getString("CCDSLDESCRIPTION"));
                                listDataHeader.add(Recpt);
                        } else {
                            // A change of ISIN opens a new group, with this row as its header.
                            temp = r.getString("CISINCODE");
                                Recpt.setIsin(r.getString("CISINCODE"));
                                Recpt.setShortName(r.getString("CISINSHORTNAME"));
                                Recpt.setDate(r.getString("DTRANSACTIONDATE"));
                                Recpt.setTxnCd(r.getString("NCDSLTRANSACTIONNO"));
                                Recpt.setCr(r.getString("NCRQTY"));
                                Recpt.setDr(r.getString("NDRQTY"));
                                Recpt.setClosingBal(r.getString("NBALQTY"));
                                Recpt.setnar(r.getString("CCDSLDESCRIPTION"));
                                listDataHeader.add(Recpt);
                        }
                    }

                    // Child rows per group, each group starting with a column-title row
                    for (int i = 0; i < jsonArr.length(); i++) {
                        // This second pass has to split the rows exactly like the first, so that
                        // incrmt indexes the header belonging to each run.
                        CDSLTxn Recpt = new CDSLTxn();
                        JSONObject r = jsonArr.getJSONObject(i);
                        Constants.scripName = "CCDSLDESCRIPTION";
                        // For rows A, A, B, A, group 0 gets [titles, row 0, row 1], group 1 gets
                        // [titles, row 2], and group 2 gets [titles, row 3].
                        if (r.getString("CISINCODE").equals(s) || s == "begins") {
                            // On the first row, the column-title row is added ahead of the data
                            // row.
                            if (s == "begins") {
                                s = r.getString("CISINCODE");
                                    Recpt.setIsin("klmn");
                                    Recpt.setShortName("faf");
                                    Recpt.setDate("Date       ");
                                    Recpt.setTxnCd("Txn Code");
                                    Recpt.setCr("Credit");
                                    Recpt.setDr("Debit");
                                    Recpt.setClosingBal("Closing Bal");
                                    Recpt.setnar("nar");
                                    listCh.add(Recpt);
                                    // The same list object is put under the key each time, so
                                    // later additions to listCh appear in the map without another
                                    // lookup.
                                    listDataChild.put(listDataHeader.get(incrmt), listCh);

                                    // A new object is needed because the title row already sits in
                                    // the list.
                                    Recpt = new CDSLTxn();
                                    Recpt.setIsin(r.getString("CISINCODE"));
                                    Recpt.setShortName(r.getString("CISINSHORTNAME"));
                                    Recpt.setDate(r.getString("DTRANSACTIONDATE"));
                                    Recpt.setTxnCd(r.getString("NCDSLTRANSACTIONNO"));
                                    Recpt.setCr(r.getString("NCRQTY"));
                                    Recpt.setDr(r.getString("NDRQTY"));
                                    Recpt.setClosingBal(r.getString("NBALQTY"));
                                    Recpt.setnar(r.getString("CCDSLDESCRIPTION"));
                                    listCh.add(Recpt);
                                    listDataChild.put(listDataHeader.get(incrmt), listCh);

                            } else {
                                // A row with the same ISIN is appended to the current group's
                                // child list.
                                s = r.getString("CISINCODE");
                                Recpt.setIsin(r.getString("CISINCODE"));
                                Recpt.setShortName(r.getString("CISINSHORTNAME"));
                                Recpt.setDate(r.getString("DTRANSACTIONDATE"));
                                Recpt.setTxnCd(r.getString("NCDSLTRANSACTIONNO"));
                                Recpt.setCr(r.getString("NCRQTY"));
                                Recpt.setDr(r.getString("NDRQTY"));
                                Recpt.setClosingBal(r.getString("NBALQTY"));
                                Recpt.setnar(r.getString("CCDSLDESCRIPTION"));
                                listCh.add(Recpt);
                                listDataChild.put(listDataHeader.get(incrmt), listCh);
                            }
                        } else {
                            // When the ISIN changes, a new child list is started and incrmt moves
                            // to the header that the first pass created for this run.
                            listCh = new ArrayList<CDSLTxn>();
                            incrmt = incrmt + 1;
                            Recpt.setIsin("klmn");
                            Recpt.setShortName("faf");
                            Recpt.setDate("Date       ");
                            Recpt.setTxnCd("Txn Code");
                            Recpt.setCr("Credit");
                            Recpt.setDr("Debit");
                            Recpt.setClosingBal("Closing Bal");
                            Recpt.setnar("nar");
                            listCh.add(Recpt);
                            listDataChild.put(listDataHeader.get(incrmt), listCh);

                            Recpt = new CDSLTxn();
                            s = r.getString("CISINCODE");
                            Recpt.setIsin(r.getString("CISINCODE"));
                            Recpt.setShortName(r.getString("CISINSHORTNAME"));
                            Recpt.setDate(r.getString("DTRANSACTIONDATE"));
                            Recpt.setTxnCd(r.getString("NCDSLTRANSACTIONNO"));
                            Recpt.setCr(r.getString("NCRQTY"));
                            Recpt.setDr(r.getString("NDRQTY"));
                            Recpt.setClosingBal(r.getString("NBALQTY"));
                            Recpt.setnar(r.getString("CCDSLDESCRIPTION"));
                            listCh.add(Recpt);
                            listDataChild.put(listDataHeader.get(incrmt), listCh);
                        }
                    }
                    // Uses the activity's main-thread handler field, because the locals named
                    // handler are scoped to other branches; message 1 binds the new lists on the
                    // UI thread.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty "GT" array shows "No Records Found" after one second.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    //Do something after delay of 1 second
                                                    AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                            CDSLTxnReport.this).create();
                                                    alertDialog.setTitle("Alert Dialog");
                                                    alertDialog.setMessage("No Records Found");
                                                    alertDialog.setIcon(R.drawable.spam);
                                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                        // OK has nothing to do, because the spinner and the
                                                        // inputs are reset as soon as the dialog is shown.
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    });
                                                    alertDialog.show();
                                                    // The UI is restored right after the dialog is shown
                                                    // instead of in its OK handler.
                                                    progressBar1.stop();
                                                    txtclientDet.setEnabled(true);
                                                    ImgSubmit.setEnabled(true);
                                                    expListView.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                } catch (Exception e) {
                                                    final Handler handler = new Handler(Looper.getMainLooper());
                                                    handler.postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                progressBar1.stop();
                                                                                mSwipeRefreshLayout.setRefreshing(false);
                                                                                ImgSubmit.setEnabled(true);
                                                                            }
                                                                        }
                                                            , 100);

                                                }
                                            }
                                        }
                            , 1000);

                }
            }
        } catch (Exception exc) {
            // Any parse failure is reported on the main thread.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Parse failures stop only the spinner and the refresh indicator, and show a short
            // toast.
            handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Do something after delay of 100 millisecond
                                        Toast.makeText(CDSLTxnReport.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                    , 100);
        }
    }

    /**
     * Shows the main popup menu. The items handle refresh, the two menu screens and logout, and
     * onPrepareOptionsMenu2 sets the welcome title before the popup appears.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menu refresh applies the same client-code check as submit, then reloads in
                // refresh mode with no export.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        Constants.selClientCode = txtclientDet.getText().toString().trim();
                        if (Constants.selClientCode.equals("") ||
                                Constants.selClientCode.equals("Please Select A/c Code")) {
                            final AlertDialog alertDialog = new android.app.AlertDialog.Builder(CDSLTxnReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            // Setting OK Button
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    txtclientDet.setEnabled(true);
                                }
                            });
                            // Showing Alert Message
                            alertDialog.show();
                        } else {

                            // The spinner starts only after validation passes, so the alert's OK
                            // resets state that this branch did not set.
                            progressBar1.start();
                            pdfshare = false;
                            excelShare=false;
                            checkService = "refresh";
                            ServiceCall();
                            // These run after ServiceCall returns, which is right after the worker
                            // thread starts; the list and search box stay disabled until message 1
                            // or an error path re-enables them.
                            editsearch.setText("");
                            editsearch.clearFocus();
                            expListView.setEnabled(false);
                            editsearch.setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    // Both menu screens are opened with FLAG_ACTIVITY_CLEAR_TOP.
                    Intent globalcontent = new Intent(CDSLTxnReport.this, MenusActivity.class);
                    globalcontent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(globalcontent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent globalcontent = new Intent(CDSLTxnReport.this, SearchMenus.class);
                    globalcontent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(globalcontent);
                }  else if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                            CDSLTxnReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout wipes every value in the "LoginPref" preferences file, then
                            // opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, AppCompatActivity.MODE_PRIVATE).edit().clear();
                            editor.commit();
                            Toast.makeText(CDSLTxnReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent globalcontent = new Intent(CDSLTxnReport.this, LoginActivity.class);
                            globalcontent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(globalcontent);
                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();
                }

                // Returns false for every item, including those it handled.
                return false;
            }
        });

        // The menu is inflated here, then cleared and inflated again by onPrepareOptionsMenu2, so
        // it ends up with one copy of each item.
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Rebuilds the given menu from R.menu.menu_main and sets the loginName item's title. It
     * returns the activity's default onPrepareOptionsMenu result for that menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The title is "Welcome " followed by the shared Constants.LD_UID, the same operator id
        // sent as lcOperator in each request.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }
}
