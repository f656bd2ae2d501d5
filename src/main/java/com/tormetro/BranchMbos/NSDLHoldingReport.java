/*
 * Shows the holdings report for one account code, entered or picked in a text field, as a
 * searchable list. The submit button, pull-to-refresh and the popup refresh item all set the flags
 * pdfshare, excelShare and checkService, then call ServiceCall. ServiceCall builds the request and
 * initiateSerViceCall sends it on a worker thread. The response is split on "~": in download mode
 * the second segment goes to DownloadDoc, otherwise the third segment is parsed by jsonParsing
 * into the shared Holding list. A Handler message 1 then builds the adapter on the main thread.
 * Failures are posted to the main looper, which stops the spinner and re-enables the controls.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CDSLClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaNSDLHld;
import com.tormetro.CustomAdapter.Holding;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Node;

/**
 * Registers itself as the item-click listener of the report list, so onItemClick runs for every
 * tapped row.
 */
public class NSDLHoldingReport extends AppCompatActivity   implements AdapterView.OnItemClickListener {
    ImageButton imgbtn;
    /**
     * Holds the account code, not a date: its text is sent as lcFromClientCode and, on submit,
     * stored trimmed in Constants.selClientCode. An AllCaps filter upper-cases it as it is typed.
     */
    EditText edttxnDate;
    /**
     * Built and replaced by jsonParsing on a worker thread, then handed to a new adapter by the
     * handler. The PDF and Excel buttons do nothing while it is null or empty.
     */
    List<Holding> Holding;
    Activity context;
    Node[] HldAL;
    ListView NSDLHldList = null;
    CustAdaNSDLHld NSDLHldListAda;
    LinearLayout serchlayer;
    EditText editsearch;
    ImageView ImgSubmit;
    RotateLoading pb;
    /**
     * Set in onCreate to a handler that shows the report panels, and replaced by
     * Intializeandcallingmainthread. jsonParsing posts message 1 to whichever handler this field
     * holds at that moment.
     */
    public Handler handler = null;
    Button btnAllClients;
    LinearLayout lblPnl;
    LinearLayout layoutList;
    ImageView userProfile;
    LinearLayout ReportLayout;
    public static final String MyPASSWORD = "MyPass";
    /**
     * jsonParsing reads these keys as string literals, not through these constants. Renaming a
     * constant changes nothing in parsing.
     */
    static final String NODE_ISINCODE = "CISINCODE";
    static final String NODE_HOLDING = "HOLDINGDES";
    static final String NODE_QTY = "QTY";
    static final String NODE_MKTRT = "RATE";
    static final String NODE_MKTVAL = "VALUE";
    static final String NODE_SHORTSCRIPT = "ISIN";
    View v;
    /**
     * Pattern "0.00" gives two fixed decimals, for example 45.5 becomes "45.50" and 1500.256
     * becomes "1500.26".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    int position = 0;
    /**
     * Name of the preferences file that the logout item clears.
     */
    public String MyPREFERENCES = "LoginPref";
    SharedPreferences pref;
    /**
     * Chooses what fileHandler does after a successful response. "service" (the submit button)
     * only parses. Any other value, such as "refresh", also shows a "Data Refreshed" toast.
     */
    String checkService = "";
    String resp = "";
    String checkbackpressed = "";
    /**
     * The third "~" segment of the last response. It is written on the network thread and read by
     * the separate parsing thread that fileHandler starts.
     */
    public String res;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public String temp, strFileName;
    /**
     * When true, together with pdfshare, the next response is downloaded as a document instead of
     * parsed. ServiceCall uses both flags to pick the lcMenuName suffix, so callers must set them
     * before calling it.
     */
    boolean excelShare = false;
    boolean pdfshare = false;
    ImageView PdfSubit,ExcelSubmit;


    /**
     * Binds the views and wires every listener: PDF/Excel download, pull-to-refresh, client list,
     * submit and search. It also installs the main-thread handler that shows a loaded report. No
     * network call is made until the user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlholding_report);
        // Any exception while binding or wiring is caught below, and the spinner and refresh
        // indicator are stopped after 100 ms on the main looper.
        try{
        NSDLHldList = (ListView) findViewById(R.id.lstNSDLHldLst);
        NSDLHldList.setOnItemClickListener(this);
        edttxnDate = (EditText) findViewById(R.id.txtselClientDet);
        btnAllClients = (Button) findViewById(R.id.btnAllClients);
        ImgSubmit=(ImageView)findViewById(R.id.imgSubmit);
        serchlayer = (LinearLayout) findViewById(R.id.serchlayer);
        lblPnl = (LinearLayout) findViewById(R.id.lblPnl);
        layoutList = (LinearLayout) findViewById(R.id.layoutList);
        ReportLayout= (LinearLayout) findViewById(R.id.reportLayout);
        editsearch = (EditText) findViewById(R.id.search);
        userProfile = (ImageView) findViewById(R.id.userPro);
        pb = (RotateLoading) findViewById(R.id.basic);
        // The search bar, header and list stay hidden until the handler receives message 1 after
        // the first successful parse.
        serchlayer.setVisibility(View.GONE);
        lblPnl.setVisibility(View.GONE);
        layoutList.setVisibility(View.GONE);
        PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
        PdfSubit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download is offered only once a report is loaded, so the account code in the
                // request matches the data on screen.
                if (Holding != null && !Holding.isEmpty()) {
                    checkService = "refresh";
                    AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Do you want to Download and Share Pdf ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // pdfshare is set to true and excelShare cleared before ServiceCall
                            // runs, because ServiceCall reads them to append "~PDF" to lcMenuName.
                            // fileHandler reads them again to take the download branch.
                            pdfshare = true;
                            excelShare=false;
                            pb.start();
                            ServiceCall();
                        }
                    });
                    alert.show();
                }
            }
        });
            // With Constants.IsExcelEnabled false, the Excel button is hidden and its listener can
            // never fire.
            if(!Constants.IsExcelEnabled)
            {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    if (Holding != null && !Holding.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                        alert.setTitle("Alert");
                        alert.setIcon(R.drawable.excel);
                        alert.setCancelable(false);
                        alert.setMessage("Do you want to Download and Share Excel ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = false;
                                excelShare=true;
                                pb.start();
                                ServiceCall();
                            }
                        });
                        alert.show();
                    }
                }
            });
        edttxnDate.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
            edttxnDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the account code hides the report, so rows loaded for one code are
                // not shown next to a different code.
                ReportLayout.setVisibility(View.GONE);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Re-queries with the current field text but does not update
                // Constants.selClientCode. checkService "refresh" makes fileHandler show the "Data
                // Refreshed" toast before parsing.
                try {
                    checkService = "refresh";
                    mSwipeRefreshLayout.setRefreshing(true);
                    // Both download flags are cleared so the response is parsed into the list
                    // rather than handed to DownloadDoc.
                    pdfshare = false;
                    excelShare=false;
                    ServiceCall();
                } catch (Exception e) {
                   String a = e.getMessage();
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        btnAllClients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When the field text equals Constants.lastSelClient, the list service
                    // receives an empty first argument. Otherwise the typed text is passed as both
                    // the first and third arguments. CDSLClientService writes the chosen code back
                    // into edttxnDate.
                    if (Constants.lastSelClient.equals(edttxnDate.getText().toString().trim())) {
                        CDSLClientService cds = new CDSLClientService(NSDLHoldingReport.this, NSDLHoldingReport.this, edttxnDate, pb);
                        cds.ServiceGetClientList("", "NSDL Holding Client", edttxnDate.getText().toString().trim(), "", "");
                    } else {
                        CDSLClientService cds = new CDSLClientService(NSDLHoldingReport.this, NSDLHoldingReport.this, edttxnDate, pb);
                        cds.ServiceGetClientList(edttxnDate.getText().toString().trim(), "NSDL Holding Client", edttxnDate.getText().toString().trim(), "", "");
                    }
                } catch (Exception e) {
                   String a = e.getMessage();
                    pb.stop();
                }
            }
        });

        ImgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // The spinner starts and the inputs are disabled before validation. The invalid
                // branch re-enables them from its OK button. The valid branch re-enables them from
                // the handler or from the failure paths in initiateSerViceCall.
                pb.start();
                ImgSubmit.setEnabled(false);
                edttxnDate.setEnabled(false);
                checkService = "service";
                pdfshare = false;
                Constants.selClientCode = edttxnDate.getText().toString().trim();
                // The placeholder text "Please Select A/c Code" counts as no selection, just like
                // an empty field.
                if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code"))
                {
                    checkService = "service";
                    // INVISIBLE rather than GONE keeps the report's space in the layout while the
                    // request is in flight.
                    ReportLayout.setVisibility(View.INVISIBLE);
                    pdfshare = false;
                    excelShare=false;
                    ServiceCall();
                }
                else
                {
                    AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                    alert.setCancelable(false);
                    alert.setTitle("Alert");
                    alert.setMessage("Please Select A/c Code");
                    alert.setIcon(R.drawable.spam);
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pb.stop();
                            ImgSubmit.setEnabled(true);
                            edttxnDate.setEnabled(true);
                            ReportLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                    alert.show();
                }

            } catch (Exception e) {
               String a = e.getMessage();
                pb.stop();
                edttxnDate.setEnabled(true);
                ImgSubmit.setEnabled(true);
            }
        }
        });
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }

            
            @Override
            public void afterTextChanged(Editable editable) {

                try {
                    // The query is lower-cased with the device locale before CustAdaNSDLHld.filter
                    // runs. Before the first load the adapter is null, and the resulting exception
                    // is caught and ignored.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    NSDLHldListAda.filter(text);

                } catch (Exception ex) {
                   String a = ex.getMessage();
                }
                
            }
        });
        // Created with the no-arg constructor on the main thread, so handleMessage runs there.
        // Message 1 from jsonParsing's worker thread rebuilds the adapter, shows the panels and
        // re-enables every control.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is handled. jsonParsing sends it after Holding is filled and
                // sorted.
                if (msg.what == 1) {
                    try{
                    ReportLayout.setVisibility(View.VISIBLE);
                    // A fresh adapter is built from the current Holding list on every load, so any
                    // earlier selection or filter state is dropped.
                    NSDLHldListAda = new CustAdaNSDLHld(NSDLHoldingReport.this, Holding);
                   
                    NSDLHldList.setAdapter(NSDLHldListAda);
                        pb.stop();
                        serchlayer.setVisibility(View.VISIBLE);
                        lblPnl.setVisibility(View.VISIBLE);
                        layoutList.setVisibility(View.VISIBLE);
                        serchlayer.setEnabled(true);
                        ImgSubmit.setEnabled(true);
                        edttxnDate.setEnabled(true);
                        NSDLHldList.setEnabled(true);
                        btnAllClients.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    catch (Exception e) {
                       String a = e.getMessage();
                        pb.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        serchlayer.setVisibility(View.VISIBLE);
                        lblPnl.setVisibility(View.VISIBLE);
                        layoutList.setVisibility(View.VISIBLE);
                        serchlayer.setEnabled(true);
                        ImgSubmit.setEnabled(true);
                        edttxnDate.setEnabled(true);
                        NSDLHldList.setEnabled(true);
                        btnAllClients.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        };
        }
        catch (Exception e) {
            // This local handler shadows the field. It only stops the spinner and the refresh
            // indicator 100 ms later.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    pb.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    pb.stop();

                }
            }, 100);
        }
    }

    /**
     * Fills the fifteen SOAP parameters for GetClientWiseHolding from Constants and the account
     * field, then starts the call on a worker thread. It returns as soon as the thread is started,
     * so callers must set pdfshare, excelShare and checkService before calling it.
     */
    private void ServiceCall() {
        try {
            resp="";
            checkbackpressed = "start";
            checkService.equals("refresh");
            // Clearing the search text triggers the search watcher, so no old filter carries over
            // to the new data.
            editsearch.setText("");
            editsearch.clearFocus();
            // The array has one entry per parameter. Each index is named and set below, and the
            // order here is the order sent.
            PropertyInfo[] info = new PropertyInfo[]{
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo()


            };
            info[0].setName("lcOperator");
            info[0].setValue(Constants.LD_UID);
            info[1].setName("lcHoldingDate");
            info[1].setValue(Constants.cHoldingDate);
            info[2].setName("lcClosingDate");
            info[2].setValue(Constants.cClosingDate);
            info[3].setName("lcBranchCode");
            info[3].setValue(Constants.DpBranchID);
            info[4].setName("lcFromClientCode");
            // The raw field text is sent untrimmed here, unlike Constants.selClientCode, which the
            // submit button stores trimmed.
            info[4].setValue(edttxnDate.getText().toString());
            info[5].setName("lnFirmNumber");
            info[5].setValue(Constants.cFirmNumber);
            info[6].setName("lcFinYear");
            info[6].setValue(Constants.cFinancialYear);
            info[7].setName("lcMenuName");
            // pdfshare is checked first, so if both flags were true the request would ask for PDF.
            // For example, the PDF button sends "NSDL Holding Report~PDF" and a normal load sends
            // "NSDL Holding Report".
            if (pdfshare) {
                info[7].setValue("NSDL Holding Report~PDF");
            } else if(excelShare) {
                info[7].setValue("NSDL Holding Report~xls");
            }else {
                info[7].setValue("NSDL Holding Report");
            }
            // The end date is given the same Constants.cHoldingDate value as lcHoldingDate.
            info[8].setName("lcHoldingEndDate");
            info[8].setValue(Constants.cHoldingDate);
            info[9].setName("lcUserName");
            info[9].setValue(Constants.LD_UID);
            // The login credentials and connection string come from Constants on every request,
            // not from this screen.
            info[10].setName("lcPassword");
            info[10].setValue(Constants.LD_PWD);
            info[11].setName("lcDataString");
            info[11].setValue(Constants.LD_ConStr);
            info[12].setName("lcFirmNumber");
            info[12].setValue(Constants.ConLDFirmNum);
            info[13].setName("lcFinancialYear");
            info[13].setValue(Constants.ConLDFinYrs);
            info[14].setName("tcNSDLdpid");
            info[14].setValue(Constants.cDpId);

            initiateSerViceCall("GetClientWiseHolding", info);

        } catch (Exception e) {
           String a = e.getMessage();
            mSwipeRefreshLayout.setRefreshing(false);
            pb.stop();
        }
    }



    /**
     * Swaps the handler field for a simpler one, then parses strFileName on a new thread. After
     * this, message 1 from jsonParsing only sets the adapter and re-enables submit; it does not
     * show the hidden panels or re-enable the account field.
     */
    public void Intializeandcallingmainthread() {
        try {
            pb.setVisibility(View.VISIBLE);
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        // The adapter is rebuilt from the list that jsonParsing has just replaced.
                        NSDLHldListAda = new CustAdaNSDLHld(NSDLHoldingReport.this, Holding);

                        NSDLHldList.setAdapter(NSDLHldListAda);
                        pb.stop();
                        ImgSubmit.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                        pb.stop();
                    }
                }
            };
            Thread td = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The connectivity check blocks, so it runs on this worker thread rather than
                    // the main thread.
                    if (AppStatus.getInstance(NSDLHoldingReport.this).isInternetAccessible()) {
                        // strFileName is parsed as the same JSON shape that jsonParsing expects
                        // from the service, with data under "GT".
                        jsonParsing(strFileName);

                    } else {
                        // The alert must be shown on the main looper because this code runs on a
                        // worker thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                                alert.setTitle("Alert Dialog");
                                alert.setMessage("Could not Connect to Server Please Try Later");
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alert.show();
                            }
                        }, 1000);
                    }
                }

            });
            td.start();
        } catch (Exception e) {
            // Only failures while starting the thread land here.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    pb.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 100);
        }

    }

    /**
     * Runs on a worker thread. It replaces Holding with rows built from the "GT" array, sorts them
     * by the shortened ISIN, and sends message 1 to the handler. An empty array posts "No Record
     * Found" instead, and any exception posts a "Could not read the report data" alert.
     */
    @SuppressLint("NewApi")
    protected void jsonParsing(String s) {
        try {
            JSONObject mainObject = new JSONObject(s);
            // A missing "GT" key or invalid JSON throws here, so the outer catch shows the
            // read-error alert and the previous list remains on screen.
            JSONArray userArray = mainObject.getJSONArray("GT");
            // A new list is created for every parse, so rows are never appended to an earlier
            // result.
            Holding = new ArrayList<Holding>();
            if (userArray.length() != 0) {

                for (int i = 0; i < userArray.length(); i++) {

                    Holding user = new Holding();

                    JSONObject userDetail = userArray.getJSONObject(i);
                    // getString throws if a key is absent, which aborts the whole parse, not just
                    // this row. An empty CISINCODE or HOLDINGDES is shown as "N/A".
                    if (!userDetail.getString("CISINCODE").isEmpty()) {
                        user.setisinCode(userDetail.getString("CISINCODE"));
                    } else {
                        user.setisinCode("N/A");
                    }
                    if (!userDetail.getString("HOLDINGDES").isEmpty()) {
                        user.setHolding(userDetail.getString("HOLDINGDES"));
                    } else {
                        user.setHolding("N/A");
                    }
                    // Quantity is stored exactly as the service sent it, with no formatting.
                    user.setQty(userDetail.getString("QTY"));

                    if (!userDetail.getString("RATE").isEmpty()) {
                        // Multiplying by 100 and dividing by 100 leaves the value as it was.
                        // Rounding comes only from df, for example "45.5" is shown as "45.50". An
                        // empty RATE becomes "0.00".
                        Double MktRt = (Double.parseDouble(userDetail.getString("RATE")) * 100) / 100;
                        user.setMktRt(df.format(MktRt).toString());
                    } else {
                        user.setMktRt("0.00");
                    }
                    // VALUE is parsed without an empty check, so an empty string throws
                    // NumberFormatException and fails the parse. A zero becomes "0.00", and
                    // "1500.256" becomes "1500.26".
                    if (Double.parseDouble(userDetail.getString("VALUE")) != 0) {
                        Double MktVal = (Double.parseDouble(userDetail.getString("VALUE")) * 100) / 100;
                        user.setMktVal(df.format(MktVal).toString());
                    } else {
                        user.setMktVal("0.00");
                    }

                    // ISIN is kept only up to its first ten characters. For example "ABCDEFGHIJKL"
                    // becomes "ABCDEFGHIJ", a nine-character value stays as it is, and an empty
                    // one becomes "N/A".
                    if (!userDetail.getString("ISIN").isEmpty()) {
                        if (userDetail.getString("ISIN").length() < 10)
                            user.setHldDetail(userDetail.getString("ISIN"));
                        else

                            user.setHldDetail(userDetail.getString("ISIN").substring(0, 10));
                    } else {
                        user.setHldDetail("N/A");

                    }

                    Holding.add(user);
                }

                if (Holding.size() > 0) {
                    // Sorting uses case-sensitive String.compareTo on the shortened ISIN, so "N/A"
                    // rows fall among the values beginning with "N".
                    Collections.sort(Holding, new Comparator<Holding>() {
                        public int compare(final Holding object1, final Holding object2) {
                            return object1.getHldDetail().compareTo(object2.getHldDetail());
                        }
                    });
                }

                // This is a message to the handler rather than a direct UI call, because views may
                // only be touched on the main thread.
                handler.sendEmptyMessage(1);
            } else {
                // With an empty array, Holding is left as a new empty list, so the download
                // buttons do nothing until a later load returns rows.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // This runs on the main looper after 1000 ms. It shows the alert, then
                            // re-enables submit and the account field and stops both progress
                            // indicators.
                            AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                            alert.setTitle("Alert Dialog");
                            alert.setMessage("No Record Found");
                            alert.setIcon(R.drawable.spam);
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alert.show();
                            ImgSubmit.setEnabled(true);
                            edttxnDate.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    ImgSubmit.setEnabled(true);
                                    edttxnDate.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);
                        }
                    }
                }, 1000);
            }

        } catch (Exception e) {
            // Any parse failure, including a missing key or an unparseable number, lands here. The
            // controls are re-enabled before the alert is shown.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    pb.stop();
                    ImgSubmit.setEnabled(true);
                    edttxnDate.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                    alert.setTitle("Alert Dialog");
                    alert.setMessage("Could not read the report data");
                    alert.setIcon(R.drawable.spam);
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.show();
                }
            }, 100);
        }
    }

    

    /**
     * Runs the connectivity check and the blocking AndroidUtils.callWebService on a new thread,
     * then hands the raw response to fileHandler on that same thread. When there is no connection,
     * a non-cancellable alert is posted to the main looper, and its OK button unlocks the list,
     * search and inputs.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread Td = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (AppStatus.getInstance(NSDLHoldingReport.this).isInternetAccessible()) {
                        // The call blocks until the service answers, which is why it must stay off
                        // the main thread.
                        String responce = AndroidUtils.callWebService(methodName, p);
                        Message msg = new Message();
                        msg.obj = responce;
                        fileHandler(responce);

                    } else {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                                alert.setTitle("Alert Dialog");
                                alert.setCancelable(false);
                                alert.setMessage("Could not Connect to Server Please Try Later");
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        NSDLHldList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        userProfile.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        edttxnDate.setEnabled(true);
                                    }
                                });
                                alert.show();
                                // The spinner stops as soon as the alert appears, but the inputs
                                // stay disabled until OK is pressed.
                                pb.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 50);

                    }
                } catch (NullPointerException e) {
                    // Both catch blocks stop the progress indicators and re-enable only the submit
                    // button.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            ImgSubmit.setEnabled(true);
                        }
                    }, 100);
                } catch (Exception e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            ImgSubmit.setEnabled(true);
                        }
                    }, 100);
                }
            }

            // Sorts the response into failure text, download or parse. Four known failure strings
            // and an empty response show the connection alert. In download mode the second "~"
            // segment is passed to DownloadDoc. Otherwise the third segment is parsed on yet
            // another thread.
            private void fileHandler(String responce) {
                try {
                    // Comparison is on the trimmed text for the three error messages, but the
                    // empty check uses the untrimmed response.
                    if (!responce.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") && !responce.trim().equals("java.net.SocketTimeoutException") && !responce.trim().contains("No address associated with hostname") && !responce.equals("")) {
                        // Response is "~"-separated: index 1 holds the document for download, index 2 the JSON data
                        String[] temp = responce.split("\\~", -1);
                        if (pdfshare==true || excelShare==true) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            final String[] finalTemp1 = temp;
                            // Posted to the main looper because DownloadDoc and the views must be
                            // used on the UI thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    
                                    pb.stop();
                                    NSDLHldList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    ImgSubmit.setEnabled(true);
                                    // The same DownPdf call handles both the PDF and the Excel
                                    // request. The server returned the file type chosen through
                                    // lcMenuName.
                                    new DownloadDoc(NSDLHoldingReport.this).DownPdf(finalTemp1[1]);
                                }
                            });
                        } else {
                            // Stored in the field so the parsing thread started below can read it.
                            res = temp[2];
                            Thread Td = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // An empty third segment is treated like a connection
                                        // failure. Its alert restores the controls only when OK is
                                        // pressed.
                                        if (res.equals("")) {
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                public void run() {
                                                    AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                                                    alert.setTitle("Alert Dialog");
                                                    alert.setCancelable(false);
                                                    alert.setMessage("Could not Connect to Server Please Try Later");
                                                    alert.setIcon(R.drawable.spam);
                                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            pb.stop();
                                                            NSDLHldList.setEnabled(true);
                                                            editsearch.setEnabled(true);
                                                            userProfile.setEnabled(true);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                            ImgSubmit.setEnabled(true);
                                                        }

                                                    });
                                                    alert.show();

                                                }
                                            }, 50);
                                        } else if (checkService.equals("service")) {
                                            jsonParsing(res);
                                        }
                                        else
                                        {
                                            // For a refresh, the toast is posted first and then
                                            // parsing starts at once on this thread, so the toast
                                            // may appear before or after the list updates.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                public void run() {

                                                    Toast.makeText(NSDLHoldingReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    NSDLHldList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    userProfile.setEnabled(true);
                                                    ImgSubmit.setEnabled(true);
                                                }
                                            }, 50);
                                            jsonParsing(res);
                                        }


                                    } catch (NullPointerException e) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                pb.stop();
                                                ImgSubmit.setEnabled(true);
                                            }
                                        }, 100);
                                    } catch (Exception e) {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                pb.stop();
                                                ImgSubmit.setEnabled(true);
                                            }
                                        }, 100);
                                    }

                                }
                            });
                            Td.start();
                        }
                    } else {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                                alert.setTitle("Alert Dialog");
                                alert.setCancelable(false);
                                alert.setMessage("Could not Connect to Server Please Try Later");
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        NSDLHldList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        userProfile.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                    }
                                });
                                alert.show();
                                pb.stop();
                            }
                        }, 50);

                    }
                    // This runs after every branch above that did not throw. It re-enables all
                    // controls 50 ms later, which can happen before the separate parsing thread
                    // has finished.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            NSDLHldList.setEnabled(true);
                            editsearch.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            userProfile.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            edttxnDate.setEnabled(true);
                        }
                    }, 50);
                } catch (NullPointerException e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            ImgSubmit.setEnabled(true);
                        }
                    }, 100);
                } catch (Exception e) {
                    // The exception text is captured before posting, so the alert shows the exact
                    // failure message, such as an array index error from a short response.
                    String a = e.toString();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                            alert.setTitle("Alert Dialog");
                            alert.setCancelable(false);
                            alert.setMessage(a);
                            alert.setIcon(R.drawable.spam);
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    NSDLHldList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    userProfile.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    ImgSubmit.setEnabled(true);
                                    edttxnDate.setEnabled(true);
                                    pb.stop();
                                }
                            });
                            alert.show();
                        }
                    }, 50);
                }
            }
        });
        Td.start();
    }

    /**
     * Marks the tapped row as selected in the adapter, hides the soft keyboard and takes focus
     * away from the search box so the list can be read.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NSDLHldListAda.setSelectedIndex(position);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(NSDLHldList.getWindowToken(), 0);
        editsearch.clearFocus();
    }




    /**
     * Builds the overflow popup: refresh the report, open the main menu or the menu search, or log
     * out. The menu is prepared through onPrepareOptionsMenu2 so it shows the welcome title with
     * the user id.
     */
    public void showPopup(View anchor){
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                if(item.getItemId() == R.id.refrr){
                    try {
                        // As with the submit button, the code is stored trimmed.
                        Constants.selClientCode = edttxnDate.getText().toString().trim();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code"))
                        {
                            // Refresh reuses the same validation as submit and marks checkService
                            // "refresh", so a successful response also shows the "Data Refreshed"
                            // toast.
                            pb.start();
                            pdfshare = false;
                            excelShare=false;
                            checkService = "refresh";
                            ReportLayout.setVisibility(View.INVISIBLE);
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            // These are disabled after ServiceCall has started the worker. They
                            // are enabled again by the unlock step in fileHandler or by the OK
                            // button of the failure alert.
                            NSDLHldList.setEnabled(false);
                            editsearch.setEnabled(false);
                        }
                        else
                        {
                            AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                            alert.setCancelable(false);
                            alert.setTitle("Alert");
                            alert.setMessage("Please Select A/c Code");
                            alert.setIcon(R.drawable.spam);
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pb.stop();
                                    ImgSubmit.setEnabled(true);
                                    edttxnDate.setEnabled(true);
                                }
                            });
                            alert.show();
                        }

                    } catch (Exception e) {
                       String a = e.getMessage();
                    }
                }
                else if(item.getItemId() == R.id.menus){
                    Intent i=new Intent(NSDLHoldingReport.this,MenusActivity.class);
                    // CLEAR_TOP brings back an existing MenusActivity instance, if one is in the
                    // task, and removes the activities above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if(item.getItemId() == R.id.submenus){
                    Intent i=new Intent(NSDLHoldingReport.this,SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if(item.getItemId() == R.id.logout){
                    AlertDialog alert = new AlertDialog.Builder(NSDLHoldingReport.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // commit() writes the cleared preferences synchronously, before the
                            // login screen is opened.
                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(NSDLHoldingReport.this, "Logout successfully",

                                    Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(NSDLHoldingReport.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alert.show();
                }
                // Returning false tells PopupMenu the click was not consumed, but every branch
                // above has already done its work.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // Re-inflates the same menu and sets the login title before the popup is shown.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    /**
     * Empties the given menu, inflates menu_main into it again, and sets the loginName item to
     * "Welcome " plus Constants.LD_UID, for example "Welcome ABC". It then returns what the
     * activity's own onPrepareOptionsMenu returns.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

  
}
