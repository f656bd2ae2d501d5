/*
 * Shows a bill summary report as a searchable list, with totals, per-row detail popups and PDF or
 * Excel export. On start, onCreate parses the response cached in Constants.ServiceResp on a worker
 * thread. jsonParsing fills NCS and sends message 1 to handler, which binds a new adapter on the
 * main thread. Swipe-to-refresh, the popup menu's refresh item and the two export buttons all go
 * through ServiceCall, which builds the SOAP parameters. initiateSerViceCall then runs the request
 * on a new thread, and fileHandler acts on the reply's prefix. The flags pdfshare, excelShare,
 * checkService and checkbackpressed are shared between the UI listeners and these background
 * threads, and they decide both what is requested and how the reply is used.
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
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaBillSum;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
 * The activity is its own list item click listener, so tapping a row in BillList opens the detail
 * popup built in onItemClick.
 */
public class BillSummaryReport extends AppCompatActivity implements AdapterView.OnItemClickListener {
    RotateLoading progressBar1;
    LinearLayout ReportLayout,TotalLayout;
    ListView BillList;
    CustAdaBillSum custAdaBillSum;
    List<ClientGetset> clientList;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView PdfSubit,ExcelSubmit;
    TextView txtTotNetDr,txtTotNetCr;
    /**
     * These keys are looked up in each element of the "GT" array in jsonParsing. Changing one
     * changes which JSON field fills which BillSumGetSet property.
     */
    final String NODE_CLIENTCODE = "OOWNCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    final String NODE_NETDEBIT = "BILLDAMOUNT";
    final String NODE_NETCREDIT = "BILLCAMOUNT";
    final String NODE_BILLNUMBER = "BILLNUMBER";
    final String NODE_BILLDATE = "BILLDATE";
    final String NODE_PAYINDATE = "DSETTLEPAYDATE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_MARGDR = "DRMARGIN";
    final String NODE_MARGCR = "CRMARGIN";
    final String NODE_FINALAMT = "NFINALAMOUNT";
    final String NODE_LEGBAL= "NLEDBALANCE";
    /**
     * NCS holds the parsed records behind the list. jsonParsing replaces it and never modifies it
     * in place.
     */
    List<BillSumGetSet> NCS = new ArrayList<>();
    String StrMethodName = "";
    /**
     * Scratch date that jsonParsing overwrites for every bill date and pay date it reformats. It
     * holds only the last parsed value.
     */
    Date d1;
    /**
     * Raw text of the latest web service reply. fileHandler sets it, and the alert runnables that
     * fileHandler posts read it later on the main thread.
     */
    String resp = "";
    /**
     * Stays null until onCreate assigns it. jsonParsing calls handler.sendEmptyMessage(1), so no
     * parse may start before this assignment.
     */
    public Handler handler = null;
    /**
     * Holds the last date string produced by jsonParsing in dd/MM/yyyy form before it is stored on
     * a record.
     */
    private String datesend="";
    /**
     * checkService set to "refresh" keeps the report visible during a request and makes the
     * handler show "Data Refreshed" and stop the swipe spinner. checkbackpressed is "start" while
     * a request is live and "stop" after back is pressed, and a reply that arrives in the "stop"
     * state is dropped.
     */
    String checkService = "",checkbackpressed = "";
    /**
     * When set, the request asks for a PDF variant and a "99~" reply is downloaded instead of
     * parsed. The export YES handlers and the refresh paths always set this flag and excelShare
     * together, so at most one of them is true.
     */
    boolean pdfshare=false;
    /**
     * Formats the two report totals with two decimals using the device's default locale symbols.
     * jsonParsing declares its own US-locale formatter and does not use this one.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Name of the SharedPreferences file that logout empties.
     */
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_summary_report);
        try{
            ReportLayout=(LinearLayout)findViewById(R.id.reportLayout);
            TotalLayout=(LinearLayout)findViewById(R.id.totalview);
            BillList = (ListView)findViewById(R.id.lstBillSum);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText)findViewById(R.id.search);
            txtTotNetDr=(TextView)findViewById(R.id.txttotnetdr);
            txtTotNetCr=(TextView)findViewById(R.id.txttotalnetcr);
            PdfSubit=(ImageView)findViewById(R.id.pdf);
            ExcelSubmit=(ImageView)findViewById(R.id.excel);
            BillList.setOnItemClickListener(this);
            progressBar1.start();

            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both export buttons do nothing until at least one record has been parsed.
                    if(!NCS.isEmpty()) {
                        // Marks the export as a refresh so ServiceCall leaves the current list
                        // visible while the document is fetched.
                        checkService="refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // YES is the only way to start an export. It sets pdfshare and clears
                        // excelShare, and those two flags decide both the menu name sent to the
                        // service and the branch fileHandler takes on success.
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




            /********Check for Excel is enable or Not********/
            if(Constants.IsExcelEnabled==false){
                // The button is hidden, but its listener below is still attached.
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!NCS.isEmpty()) {
                        checkService="refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // This mirrors the PDF flow with the flags swapped, so the request carries
                        // the "~XLS" suffix and the reply goes to the same download path.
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



            /********SwipeToRefresh********/
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A swipe asks the service for fresh report data, not for an export. Both export flags
            // are cleared so a previous export choice does not turn this refresh into a download.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try{
                                checkService = "refresh";
                                pdfshare=false;
                                excelShare=false;
                                // Clearing the search runs afterTextChanged, which passes an empty
                                // filter to the current adapter. The list and search box are then
                                // disabled until a response path re-enables them.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                BillList.setEnabled(false);
                                editsearch.setEnabled(false);
                                ServiceCall();
                            }catch (Exception ex){
                                ex.getMessage();
                                BillList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }

                           }
                    }
            );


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
                    try{
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaBillSum.filter(text);

                    }catch (Exception ex){
                        ex.getMessage();
                        BillList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }

                }
            });


            // The initial data comes from the response cached in Constants, not from a new
            // request. It is parsed off the main thread, on a thread started once the handler
            // below exists, since jsonParsing sends that handler message 1.
            final Thread firstParse = new Thread(){
                public void run(){
                    try{
                        // An empty cached response means no report data was handed to this screen.
                        // The alert is posted to the main looper because a dialog cannot be shown
                        // from this worker thread.
                        if(Constants.ServiceResp.equals("")){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
                                public void run(){
                                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                            },500);

                        }else{
                            String res="";
                            String resp=Constants.ServiceResp;
                            // The limit -1 keeps empty trailing fields. Field index 2 must hold
                            // the JSON, for example "a~b~{...}" gives "{...}". With fewer than
                            // three fields, the ArrayIndexOutOfBoundsException lands in the catch
                            // below and no message is sent.
                            String[] ServiceResp=resp.split("\\~", -1);
                            res=ServiceResp[2];
                            jsonParsing(res);
                        }
                    }catch(Exception ex){
                        ex.getMessage();
                        progressBar1.stop();
                    }
                }
            };


            /********* Show the parsed records in the list **********/
            handler = new Handler(){
                public void handleMessage(Message msg){
                    if (msg.what == 1){
                        try{
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.GONE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BillList.setEnabled(true);
                            // A new adapter is built every time because jsonParsing replaces NCS
                            // with a new list, so an older adapter would still point at the
                            // previous list.
                            custAdaBillSum = new CustAdaBillSum(BillSummaryReport.this, NCS);
                            BillList.setAdapter(custAdaBillSum);
                            // The toast and the swipe-spinner stop apply only to refreshes and
                            // exports. On the very first load, checkService is still empty.
                            if(checkService.equals("refresh")){
                                Toast.makeText(BillSummaryReport.this,"Data Refreshed",Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }catch (Exception ex){
                            ex.getMessage();
                        }

                    }
                }
            };
            // This start comes after the handler assignment on purpose. jsonParsing may call
            // handler.sendEmptyMessage(1) as soon as it finishes.
            firstParse.start();

        }catch (Exception ex){
            ex.getMessage();
        }

    }

    /**
     * Builds the Billsummary request from the login values in Constants and the report filters in
     * Constants.UIdata, then hands it to initiateSerViceCall. Any exception while building the
     * request is swallowed, and in that case no request is sent.
     */
    private void ServiceCall() {
        try{
            resp="";
            // Re-arms reply handling, since onBackPressed may have left the flag at "stop".
            checkbackpressed="start";
            /********Hide Keyboard********/
            try{
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() returns null when no view has focus. The NullPointerException
                // that follows is caught, so hiding the keyboard is simply skipped.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception ex){
                ex.getMessage();
            }

            // Only a request that is not a refresh hides the report. A refresh or export keeps the
            // current rows on screen until new data arrives.
            if (!(checkService.equals("refresh"))) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.GONE);
            }

            //-----------Report parameters are taken from Constants.UIdata------------------
            String spliter = "\\|";
            // UIdata must hold at least seven pipe-separated fields, or the indexing below throws
            // and the request is abandoned. For example, "a|b|c|d|e|f|g" gives FromDate "a",
            // LedgerDate "b", IncludeJv "e" and IsPDCEntry "g".
            String[] separate = Constants.UIdata.split(spliter, -1);
            String FromDate = separate[0];
            String LedgerDate = separate[1];
            String IsMarkToMarket = separate[2];
            String IsClientFilter = separate[3];
            String IncludeJv = separate[4];
            String Group = separate[5];
            String IsPDCEntry = separate[6];

            // The service reads these eleven parameters by name, so each setName string must match
            // the SOAP method's parameter names exactly.
            PropertyInfo[] propD = new PropertyInfo[11];
            for (int i = 0; i < 11; i++)
                propD[i] = new PropertyInfo();
            propD[0].setName("lcDataString");
            propD[0].setValue(Constants.LD_ConStr);
            propD[1].setName("lcUserName");
            propD[1].setValue(Constants.LD_UID);
            propD[2].setName("lcPassword");
            propD[2].setValue(Constants.LD_PWD);
            propD[3].setName("lcFirmNumber");
            propD[3].setValue(Constants.ConLDFirmNum);
            propD[4].setName("lcFinancialYear");
            propD[4].setValue(Constants.ConLDFinYrs);
            propD[5].setName("lcBranchId");
            // The branch id is trimmed before sending, so stray spaces stored in
            // Constants.ConBranchId do not reach the service.
            propD[5].setValue(Constants.ConBranchId.trim());
            propD[6].setName("lcTranDate");
            propD[6].setValue(FromDate);
            propD[7].setName("lcLedgerDate");
            propD[7].setValue(LedgerDate);
            propD[8].setName("tnIncludejv");
            propD[8].setValue(IncludeJv);
            propD[9].setName("tnClearbalance");
            propD[9].setValue(IsPDCEntry);
            propD[10].setName("lcMenuName");
            // The menu name carries the output type after a "~". PDF is checked first, so PDF wins
            // if both flags are ever set.
            if(pdfshare==true){
                propD[10].setValue("Bill Summary~PDF");
            }else if(excelShare==true){
                propD[10].setValue("Bill Summary~XLS");
            }else{
                propD[10].setValue("Bill Summary");
            }

            // This clears the search again, so the filter text is reset before the new rows
            // arrive.
            editsearch.setText("");
            editsearch.clearFocus();

            String methodnameSelect = "Billsummary";
            initiateSerViceCall(methodnameSelect, propD);
        }catch (Exception ex){
            ex.getMessage();
        }
    }


    /**
     * Runs the SOAP call on a new thread, because Android does not allow network I/O on the main
     * thread. Every dialog or view change triggered by the result is posted back to the main
     * looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Checks connectivity first. Without a connection, an "Internet Not Connected"
                    // alert is shown, and its OK button re-enables the controls.
                    boolean net = AppStatus.getInstance(BillSummaryReport.this).isInternetAccessible();
                    if (net) {

                        try{
                            String serviceResp = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = serviceResp;
                            // A reply that arrives after the back button is ignored, so it cannot
                            // open dialogs or parse data for a screen that is finishing.
                            if(!checkbackpressed.equals("stop")){
                                fileHandler(serviceResp);
                            }

                        }catch (Exception ex){
                            ex.getMessage();
                            progressBar1.stop();
                            BillList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try{
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        }catch (Exception ex){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    BillList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }

                    }
                }catch (Exception ex){
                    progressBar1.stop();
                    BillList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            // Sorts the reply by its content. Known connection-failure texts, a "99~" success, a
            // "01~" server message and anything else each get their own path. Except on success,
            // the user must tap OK to stop the spinner and re-enable the list, search box and
            // swipe.
            private void fileHandler(String serviceResp) {
                try {
                    resp = serviceResp;
                    // An empty reply, a socket timeout, an unresolved host or an HTTP 500 failure
                    // text is treated as "Server cannot be connected". The alert appears after one
                    // second.
                    if ((resp.equals("java.net.SocketTimeoutException")) || (resp.trim().contains("No address associated with hostname")) || (resp.trim().equals("")) || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) || (resp.trim().equals("")) ||
                            (resp.trim().equals("java.net.SocketTimeoutException")) || (resp.trim().contains("No address associated with hostname"))) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try{
                                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }catch (Exception ex){
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        final String spliterRes = "\\~";
                        String[] Ressplit = resp.split(spliterRes, -1);
                        // Exports do not parse the reply, so the list on screen stays as it was.
                        // The same DownPdf call serves both PDF and Excel.
                        if (pdfshare == true || excelShare==true) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    BillList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(BillSummaryReport.this).DownPdf(Ressplit[1]);
                                }
                            });

                        } else {
                            try {
                                // jsonParsing runs on this worker thread and sends message 1
                                // itself. The totals are posted afterwards as a separate
                                // main-thread task.
                                jsonParsing(Ressplit[2]);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        try {
                                            // A missing or non-numeric total throws inside this
                                            // runnable and is swallowed, which leaves the previous
                                            // total text unchanged.
                                            txtTotNetDr.setText(df.format(Double.parseDouble(Ressplit[3])));
                                            txtTotNetCr.setText(df.format(Double.parseDouble(Ressplit[4])));
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                ex.getMessage();
                            }

                        }
                    } else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BillList.setEnabled(true);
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
                                AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BillList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                }catch (Exception ex){
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            BillList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }

            }
        });
        t.start();

    }


    /**
     * Expects an object holding a "GT" array and turns each element into a BillSumGetSet. A field
     * counts as present only if the key exists, is not blank and is not the text "null". Otherwise
     * it gets a default: "NA" for the code and name, "0.00" for net debit and credit, and "" for
     * the rest.
     */
    private void jsonParsing(String resp) {
        try{
            // This local formatter uses US symbols, so amounts always use '.' as the decimal mark
            // whatever the device locale. onItemClick depends on that when it parses the final
            // amount. For example, "1234.5" becomes "1234.50" and "-12" becomes "-12.00".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONArray jsonarray = null;
            jsonarray = new JSONObject(resp).getJSONArray("GT");
            // For an empty array, NCS keeps its previous list and no message 1 is sent. Instead, a
            // "No Record Found" alert hides the report when dismissed.
            if(jsonarray.length()!=0){
                // A new list is assigned, not the old one cleared, so the adapter currently on
                // screen keeps its old rows until the handler binds a new one.
                NCS = new ArrayList<BillSumGetSet>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject item;
                    BillSumGetSet m1 = new BillSumGetSet();
                    item = jsonarray.getJSONObject(i);
                    // The "null" check catches a JSON null, which getString turns into the text
                    // "null".
                    if (item.has(NODE_CLIENTCODE) && !item.getString(NODE_CLIENTCODE).trim().equals("") && !item.getString(NODE_CLIENTCODE).equals("null")) {
                        m1.set_AccCode(item.getString(NODE_CLIENTCODE));
                    } else {
                        m1.set_AccCode("NA");
                    }
                    if (item.has(NODE_CLIENTNAME) && !item.getString(NODE_CLIENTNAME).trim().equals("") && !item.getString(NODE_CLIENTNAME).equals("null")) {
                        m1.set_AccName(item.getString(NODE_CLIENTNAME));
                    } else {
                        m1.set_AccName("NA");
                    }
                    if (item.has(NODE_NETDEBIT) && !item.getString(NODE_NETDEBIT).trim().equals("") && !item.getString(NODE_NETDEBIT).equals("null")) {
                        // A non-numeric amount throws NumberFormatException. This is not caught
                        // per field, so the whole parse ends in the outer catch, the list is not
                        // updated and message 1 is not sent.
                        m1.set_NetDebit(df.format(Double.parseDouble(item.getString(NODE_NETDEBIT))));
                    } else {
                        m1.set_NetDebit("0.00");
                    }
                    if (item.has(NODE_NETCREDIT) && !item.getString(NODE_NETCREDIT).trim().equals("") && !item.getString(NODE_NETCREDIT).equals("null")) {
                        m1.set_NetCredit(df.format(Double.parseDouble(item.getString(NODE_NETCREDIT))));
                    } else {
                        m1.set_NetCredit("0.00");
                    }
                    if (item.has(NODE_BILLNUMBER) && !item.getString(NODE_BILLNUMBER).trim().equals("") && !item.getString(NODE_BILLNUMBER).equals("null")) {
                        m1.set_BillNum(item.getString(NODE_BILLNUMBER));
                    } else {
                        m1.set_BillNum("");
                    }
                    if (item.has(NODE_BILLDATE) && !item.getString(NODE_BILLDATE).trim().equals("") && !item.getString(NODE_BILLDATE).equals("null")) {
                       try{
                           // Only the first ten characters, in yyyy-MM-dd form, are read and then
                           // rewritten as dd/MM/yyyy. A value shorter than ten characters throws
                           // StringIndexOutOfBoundsException, which this catch does not handle, so
                           // it ends the whole parse. A ParseException only leaves this record's
                           // bill date unset.
                           String myString = item.getString(NODE_BILLDATE).trim().substring(0, 10);
                           d1 = new SimpleDateFormat("yyyy-MM-dd").parse(myString);
                           datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);
                           m1.set_billDate(datesend);
                       }catch (ParseException ex){
                           ex.getMessage();
                       }

                    } else {
                        m1.set_billDate("");
                    }
                    if (item.has(NODE_PAYINDATE) && !item.getString(NODE_PAYINDATE).trim().equals("") && !item.getString(NODE_PAYINDATE).equals("null")) {
                        try{
                            // The pay date is reformatted the same way as the bill date. Neither
                            // date is stored in the "-" free text form the service sent.
                            String myString = item.getString(NODE_PAYINDATE).trim().substring(0, 10);
                            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(myString);
                            datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);
                            m1.set_payDate(datesend);
                        }catch (ParseException ex){
                            ex.getMessage();
                        }

                    } else {
                        m1.set_payDate("");
                    }
                    if (item.has(NODE_EXCH) && !item.getString(NODE_EXCH).trim().equals("") && !item.getString(NODE_EXCH).equals("null")) {
                        m1.set_exch(item.getString(NODE_EXCH));
                    } else {
                        m1.set_exch("");
                    }
                    if (item.has(NODE_BOOKTYPE) && !item.getString(NODE_BOOKTYPE).trim().equals("") && !item.getString(NODE_BOOKTYPE).equals("null")) {
                        m1.set_booktype(item.getString(NODE_BOOKTYPE));
                    } else {
                        m1.set_booktype("");
                    }
                    if (item.has(NODE_SETTLEMENT) && !item.getString(NODE_SETTLEMENT).trim().equals("") && !item.getString(NODE_SETTLEMENT).equals("null")) {
                        m1.set_settl(item.getString(NODE_SETTLEMENT));
                    } else {
                        m1.set_settl("");
                    }
                    if (item.has(NODE_PRODUCTCODE) && !item.getString(NODE_PRODUCTCODE).trim().equals("") && !item.getString(NODE_PRODUCTCODE).equals("null")) {
                        m1.set_prod(item.getString(NODE_PRODUCTCODE));
                    } else {
                        m1.set_prod("");
                    }
                    if (item.has(NODE_MARGDR) && !item.getString(NODE_MARGDR).trim().equals("") && !item.getString(NODE_MARGDR).equals("null")) {
                        // Margins, final amount and ledger balance default to an empty string, not
                        // "0.00", so the detail popup shows a blank after the colon when the
                        // service omits them.
                        m1.set_margDr(df.format(Double.parseDouble(item.getString(NODE_MARGDR))));
                    } else {
                        m1.set_margDr("");
                    }
                    if (item.has(NODE_MARGCR) && !item.getString(NODE_MARGCR).trim().equals("") && !item.getString(NODE_MARGCR).equals("null")) {
                        m1.set_margCr(df.format(Double.parseDouble(item.getString(NODE_MARGCR))));
                    } else {
                        m1.set_margCr("");
                    }
                    if (item.has(NODE_FINALAMT) && !item.getString(NODE_FINALAMT).trim().equals("") && !item.getString(NODE_FINALAMT).equals("null")) {
                        m1.set_finalAmt(df.format(Double.parseDouble(item.getString(NODE_FINALAMT))));
                    } else {
                        m1.set_finalAmt("");
                    }
                    if (item.has(NODE_LEGBAL) && !item.getString(NODE_LEGBAL).trim().equals("") && !item.getString(NODE_LEGBAL).equals("null")) {
                        m1.set_LegBal(df.format(Double.parseDouble(item.getString(NODE_LEGBAL))));
                    } else {
                        m1.set_LegBal("");
                    }
                    NCS.add(m1);
                }
                // jsonParsing runs on a worker thread. The list is handed to the handler, which was
                // created on the main thread, so the adapter is built there.
                handler.sendEmptyMessage(1);

            }else{
                // Posted to the main looper because this method can run on a worker thread, and
                // the one-second delay comes before the alert.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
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
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);
            }


        }catch (Exception ex){
            // Any parse failure stops the spinner, re-enables the controls and shows the exception
            // message as a toast.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    BillList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(BillSummaryReport.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Fills the detail popup from the record at the tapped position in NCS. The labels for net
     * quantity, average and market rate show the bill number, net debit and net credit.
     */
    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        try{
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_billsummary_detailview);

            TextView lblClientCode = (TextView) dialog.findViewById(R.id.lblClientCode);
            TextView lblGCNetQty = (TextView) dialog.findViewById(R.id.lblGCNetQty);
            TextView lblGCAvg = (TextView) dialog.findViewById(R.id.lblGCAvg);
            TextView lblGCMktRt = (TextView) dialog.findViewById(R.id.lblGCMktRt);
            TextView GCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            final TextView txtBillDt = (TextView) dialog.findViewById(R.id.txtBillDt);
            final TextView txtPayDt = (TextView) dialog.findViewById(R.id.txtPayDt);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView txtBook = (TextView) dialog.findViewById(R.id.txtBook);
            TextView txtSet = (TextView) dialog.findViewById(R.id.txtSet);
            TextView txtProd = (TextView) dialog.findViewById(R.id.txtProd);
            TextView txtMarDr = (TextView) dialog.findViewById(R.id.txtMarDr);
            TextView txtMarCr = (TextView) dialog.findViewById(R.id.txtMarCr);
            TextView txtFinAmt = (TextView) dialog.findViewById(R.id.txtFinAmt);
            TextView txtLegBal = (TextView) dialog.findViewById(R.id.txtLegBal);

            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the list's window token, so this works even when no
            // view has focus.
            inputManager.hideSoftInputFromWindow(BillList.getWindowToken(), 0);
            editsearch.clearFocus();

            BillSumGetSet selectedFromList = NCS.get(position);
            custAdaBillSum.setSelectedIndex(position);
            lblClientCode.setText(selectedFromList.get_AccCode());
            lblGCNetQty.setText(selectedFromList.get_BillNum());
            lblGCAvg.setText(selectedFromList.get_NetDebit());
            lblGCMktRt.setText(selectedFromList.get_NetCredit());
            GCDetail.setText(selectedFromList.get_AccName());
            txtBillDt.setText(" : " + selectedFromList.get_billDate());
            txtPayDt.setText(" : " + selectedFromList.get_payDate());
            txtExch.setText(" : " + selectedFromList.get_exch());
            txtBook.setText(" : " + selectedFromList.get_booktype());
            txtSet.setText(" : " + selectedFromList.get_settl());
            txtProd.setText(" : " + selectedFromList.get_prod());
            txtMarDr.setText(" : " + selectedFromList.get_margDr());
            txtMarCr.setText(" : " + selectedFromList.get_margCr());
            txtLegBal.setText(" : " + selectedFromList.get_LegBal());

            // The sign of the final amount picks the suffix. "150.00" shows " : 150.00 Dr",
            // "-20.00" shows " : -20.00 Cr", and "0.00" or an empty value shows no suffix. The
            // empty check must come first, because Double.parseDouble("") throws.
            if (!selectedFromList.get_finalAmt().equals("") && Double.parseDouble(selectedFromList.get_finalAmt())>0) {
                txtFinAmt.setText(" : " + selectedFromList.get_finalAmt() + " Dr");
            } else if (!selectedFromList.get_finalAmt().equals("") && Double.parseDouble(selectedFromList.get_finalAmt())<0) {
                txtFinAmt.setText(" : " + selectedFromList.get_finalAmt() + " Cr");
            }else{
                txtFinAmt.setText(" : " + selectedFromList.get_finalAmt());
            }
            dialog.show();

        }catch (Exception ex){
            ex.getMessage();
        }
    }


    /**
     * Inflates the same menu resource that showPopup uses for its popup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup menu anchored on the given view. Its items refresh the report, open the menu
     * screens or log out.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu refresh clears both export flags so it fetches data rather than a
                // document. The list and search box stay disabled until a response path re-enables
                // them.
                if (item.getItemId() == R.id.refrr) {
                    try{
                        progressBar1.start();
                        pdfshare=false;
                        excelShare=false;
                        checkService = "refresh";
                        ServiceCall();
                        editsearch.setText("");
                        editsearch.clearFocus();
                        BillList.setEnabled(false);
                        editsearch.setEnabled(false);
                    }catch (Exception ex){
                        ex.getMessage();
                    }

                } else if (item.getItemId() == R.id.menus) {
                    // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task,
                    // the activities above it are finished instead of a new copy being stacked.
                    Intent intent = new Intent(BillSummaryReport.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(BillSummaryReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout removes every entry in the "LoginPref" file. commit() writes
                            // synchronously before the login screen is started.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            settings.edit()
                                    .clear()
                                    .commit();
                            Toast.makeText(BillSummaryReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BillSummaryReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }


    /********** To set the title of the Popup menu at top******************/
    public boolean onPrepareOptionsMenu2(Menu menu){
        // The popup has already been inflated once, so clearing it first keeps its items from
        // appearing twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The loginName item is used as a greeting header showing the logged-in user id.
        menu.findItem(R.id.loginName).setTitle("Welcome "+Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // Setting "stop" makes a reply that is still in flight get dropped. Clearing the cached
        // response means this screen shows the "Something went wrong" alert if it is opened again
        // before a new response is cached.
        super.onBackPressed();
        checkbackpressed="stop";
        Constants.ServiceResp="";
    }

    @Override
    public void onDestroy() {
        // Calls finish() after the activity's own teardown in super.onDestroy().
        super.onDestroy();
        finish();
    }


}
