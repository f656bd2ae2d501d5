/*
 * Shows a per-client stock-limit report for a chosen transaction date, fetched from a SOAP web
 * service. Submit, swipe-to-refresh, the popup refresh item and the PDF icon all call ServiceCall,
 * which packs login values from Constants and the date into eight named parameters and passes them
 * to initiateSerViceCall. That method runs the request on a new thread, and fileHandler sorts the
 * reply by its prefix. A "99~" reply either starts a PDF download (when pdfshare is set) or has
 * its third "~" field parsed by jsonParsing into StockLimitGetSet rows, which the main-thread
 * handler installs as the list and adapter. The fields checkService, pdfshare and checkbackpressed
 * are shared between the UI callbacks and the worker thread and choose which path runs.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaStockLimit;
import com.tormetro.CustomAdapter.StockLimitGetSet;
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

/**
 * Acts as the click listener for the date field and the submit button, and as the item-click
 * listener for the report list, which opens a detail dialog for the tapped row.
 */
public class StockLimitDetails extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView txttoolbar,txtlbl1;
    ImageView PdfSubit,ImgSubmit;
    /**
     * Hidden at the start of a submitted (non-refresh) call and made visible again only when the
     * handler receives a row list, so a failed submit leaves the report hidden.
     */
    LinearLayout ReportLayout;
    EditText editsearch,edttxnDate;
    ListView SpanRList;
    Button btnSubmit;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read once in onCreate to seed year, month and day, so the date picker first opens on the
     * current date.
     */
    Calendar mcalender;
    /**
     * These only seed the date picker when onCreateDialog builds it; onDateSet does not write the
     * chosen date back into them.
     */
    private int year, month, day;
    /**
     * Matches the showDialog(0) call in onClick, so tapping the date field reaches the
     * DATE_PICKER_ID case in onCreateDialog.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int Dialogid = 0;
    /**
     * Started by submit, the PDF dialog and the popup refresh; each result or failure path that
     * runs on the main thread stops it.
     */
    RotateLoading progressBar1;

    /**
     * Built with the no-argument constructor inside onCreate, so it is bound to the main thread's
     * looper. That lets jsonParsing, which runs on the worker thread, hand its rows to the UI
     * through a message with what == 1.
     */
    public Handler handler=null;
    /**
     * When true, ServiceCall appends "~PDF" to the menu name and fileHandler downloads a document
     * instead of parsing rows. Only the PDF dialog's YES sets it; submit, swipe and popup refresh
     * reset it to false.
     */
    boolean pdfshare=false;
    /**
     * checkService is "refresh" or "service": "refresh" keeps the report visible during the call
     * and makes the handler show a toast and end the swipe indicator. resp holds the last raw
     * reply, written on the worker thread and read by the fallback alert.
     */
    String checkService="",resp="";
    /**
     * checkbackpressed is set to "start" by every ServiceCall and to "stop" by onBackPressed; the
     * worker tests it before fileHandler so a reply arriving after back is dropped. StrMethodName
     * is sent as the lcMenuName parameter.
     */
    String checkbackpressed="",StrMethodName="";
    /**
     * Name of the preferences file that the logout action clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * The handler replaces this list as a whole with each list jsonParsing builds, and the adapter
     * is rebuilt over each new list.
     */
    List<StockLimitGetSet> SpanMargin = new ArrayList<>();
    /**
     * Null until the first successful load. The search watcher and onItemClick both call into it,
     * and the watcher's null case is absorbed by its catch block.
     */
    CustAdaStockLimit custAdaSpanMarginRep;
    /**
     * Formats parsed amounts with exactly two decimals and no grouping, using DecimalFormat's
     * default HALF_EVEN rounding: "7" becomes "7.00", "1234.5" becomes "1234.50" and "0.125"
     * becomes "0.12".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * These are JSON keys read from each record in jsonParsing. They must match the server's field
     * names exactly.
     */
    final String NODE_CFIRMNUMBER = "CFIRMNUMBER",
            NODE_CCLIENTCODE = "CCLIENTCODE",
            NODE_CCLIENTNAME = "CCLIENTNAME",
            NODE_DSAUDADATE = "DSAUDADATE",
            NODE_NFINANCEAMOUNT = "NFINANCEAMOUNT",
            NODE_NBILLAMOUNT = "NBILLAMOUNT",
            NODE_NCOLLATERAL = "NCOLLATERAL",
            NODE_NCOLLATERALBHCUT = "NCOLLATERALBHCUT",
            NODE_NDERIVATIVESNOTIONAL = "NDERIVATIVESNOTIONAL",
            NODE_NDEMATSTOCK = "NDEMATSTOCK",
            NODE_NDEMATSTOCKBHCUT = "NDEMATSTOCKBHCUT",
            NODE_NNETMARGIN = "NNETMARGIN",
            NODE_NOSSALES = "NOSSALES",
            NODE_NMARGINPERCENTAGE = "NMARGINPERCENTAGE",
            NODE_NUNREALIZEDAMOUNT = "NUNREALIZEDAMOUNT",
            NODE_CSCHEMETYPE = "CSCHEMETYPE",
            NODE_CBRANCHCODE = "CBRANCHCODE",
            NODE_CCTCLBRANCHCODE = "CCTCLBRANCHCODE",
            NODE_NMFNOTIONAL = "NMFNOTIONAL",
            NODE_CCOMPANYNAME = "CCOMPANYNAME",
            NODE_CEMPLOYEENAME = "CEMPLOYEENAME",
            NODE_CBDRCODE = "CBDRCODE",
            NODE_CCLIENTCATEGORY = "CCLIENTCATEGORY",NODE_NPENDINGACCEPTED ="NPENDINGACCEPTED",
            NODE_NADHOCCHARGE ="NADHOCCHARGE",
            NODE_NACCRUEDINTEREST ="NACCRUEDINTEREST",
            NODE_NPISAMOUNT ="NPISAMOUNT",NODE_NTOTALSTOCK ="NTOTALSTOCK",
            NODE_NDPCHARGES ="NDPCHARGES",
            NODE_NTOTALMARGIN ="NTOTALMARGIN",
            NODE_NMARGINREQUIRED ="NMARGINREQUIRED",
            NODE_NFREEMARGIN ="NFREEMARGIN",
            NODE_NMARGINPER ="NMARGINPER",NODE_CSTATUS ="CSTATUS", NODE_NMARGINAMOUNT ="NMARGINAMOUNT";

    /**
     * Binds the views, prefills the date, wires every listener and creates the result handler. No
     * request starts here; the list stays empty until submit, refresh or PDF share runs
     * ServiceCall.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_limit);
        try {
            txttoolbar = (TextView)findViewById(R.id.toolTitlenew);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            PdfSubit = (ImageView)findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            editsearch = (EditText)findViewById(R.id.search);
            edttxnDate = (EditText) findViewById(R.id.edtStdt);
            SpanRList = (ListView)findViewById(R.id.spList);
            btnSubmit = (Button)findViewById(R.id.btnSubmit);

            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            // The prefilled text is sent unchanged as lcTranDate until the user picks a date,
            // after which onDateSet writes a dd/MM/yyyy string.
            edttxnDate.setText(Constants.ConTodayDate);
            // This value becomes lcMenuName in ServiceCall, with "~PDF" appended when a document
            // is requested.
            StrMethodName = "Stock Limit Monitor";
            edttxnDate.setOnClickListener(this);
            btnSubmit.setOnClickListener(this);
            SpanRList.setOnItemClickListener(this);

            // The PDF icon does nothing while SpanMargin is empty, so sharing is only offered
            // after a load has produced rows.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SpanMargin.isEmpty()) {
                        // Marking the call as "refresh" keeps the current report on screen while
                        // the PDF request runs, instead of ServiceCall hiding it.
                        checkService = "refresh";
                        AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setMessage("Do you want to Download and Share Pdf ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // The positive button starts the spinner and requests the document.
                        // pdfshare stays true after this until another trigger resets it.
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alert.show();
                    }
                }
            });

            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A swipe clears the search before reloading and locks the list and search box; the
            // handler or a failure path unlocks them. The spinner is not started here because the
            // swipe indicator already shows progress.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        // Setting the text fires the search watcher with an empty string, which
                        // resets the current adapter's filter before new data arrives.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        SpanRList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                        SpanRList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Each edit lowercases the whole search text with the default locale and passes it to
            // the adapter's filter. Only afterTextChanged does any work.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // Before the first load the adapter is null; the resulting exception is
                        // caught below, which also re-enables the list and search.
                        custAdaSpanMarginRep.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        SpanRList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Only messages with what == 1 are handled; jsonParsing sends its row list under that
            // code.
            handler = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    if (msg.what == 1) {
                        try {
                            // Showing the report and unlocking the date, list and search undoes
                            // what submit, swipe and popup refresh disabled.
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            edttxnDate.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            // A new adapter is built over the list that jsonParsing just built.
                            // Keeping the old adapter would leave it pointing at the previous
                            // list.
                            SpanMargin = (List<StockLimitGetSet>) msg.obj;
                            custAdaSpanMarginRep = new CustAdaStockLimit(StockLimitDetails.this, SpanMargin);
                            SpanRList.setAdapter(custAdaSpanMarginRep);
                            // The toast and the end of the swipe indicator apply only to
                            // refresh-triggered loads; a submit replaces the list silently.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(StockLimitDetails.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Routes taps from the two views registered with this listener in onCreate; any other view id
     * falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.edtStdt:
                // Goes through the Activity's managed dialogs, so onCreateDialog builds the picker
                // on first use and later taps reuse it.
                showDialog(0);
                break;
            case R.id.btnSubmit:
                try {
                    // The date field is locked here and unlocked only when a result or failure
                    // reaches the main thread.
                    progressBar1.start();
                    edttxnDate.setEnabled(false);
                    // "service" makes ServiceCall hide the report until new rows arrive, and makes
                    // the handler skip the refresh toast.
                    checkService = "service";
                    pdfshare = false;
                    ServiceCall();
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                    edttxnDate.setEnabled(true);
                }

                break;
        }
    }

    /**
     * Collects the request parameters from Constants and the date field, then hands them to
     * initiateSerViceCall. It resets resp and sets checkbackpressed to "start", so a previous back
     * press does not suppress this reply.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            // Only submit hides the report; the refresh paths keep the old rows visible while
            // loading.
            if(!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }
            // Whatever text the date field holds, trimmed, is sent as the transaction date.
            String lcFrmDate = edttxnDate.getText().toString().trim();

            String checkLoginDetails = Constants.ConLDFirmNum + "|" + Constants.selClientCode
                    + "|" + Constants.LD_PWD + "|" + Constants.LD_ConStr + "|" + Constants.ConLDFinYrs + "|" + Constants.ConLDFirmNum;

            // The eight parameters are matched by name on the service side, so each setName string
            // must equal the service's parameter name.
            PropertyInfo[] param = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            param[0].setName("lcDataString");
            param[0].setValue(Constants.LD_ConStr);
            param[1].setName("lcUserName");
            param[1].setValue(Constants.LD_UID);
            param[2].setName("lcPassword");
            param[2].setValue(Constants.LD_PWD);
            param[3].setName("lcFirmNumber");
            param[3].setValue(Constants.ConLDFirmNum);
            param[4].setName("lcFinancialYear");
            param[4].setValue(Constants.ConLDFinYrs);
            param[5].setName("lcBranchId");
            // The branch id is trimmed before sending; the other Constants values are sent as
            // stored.
            param[5].setValue(Constants.ConBranchId.trim());
            param[6].setName("lcTranDate");
            param[6].setValue(lcFrmDate);
            param[7].setName("lcMenuName");
            // Clearing the search here runs the watcher with an empty filter on the current
            // adapter, and the focus change keeps the field from holding the cursor during the
            // load.
            editsearch.setText("");
            editsearch.clearFocus();
            // For example, with StrMethodName "Stock Limit Monitor" a PDF request sends "Stock
            // Limit Monitor~PDF", which the reply handling expects to come back as a "99~"
            // document reference.
            if (pdfshare) {
                param[7].setValue(StrMethodName + "~PDF");
            } else {
                param[7].setValue(StrMethodName);
            }

            // getStockLimitDetails is the remote method name passed to
            // AndroidUtils.callWebService.
            initiateSerViceCall("getStockLimitDetails", param);
        }catch (Exception e){
            e.getMessage();
            progressBar1.stop();
        }
    }

    /**
     * Starts a new thread for every call, so two quick triggers run two requests that both write
     * resp and both report back. The thread checks connectivity, makes the blocking call, and
     * passes the reply to fileHandler unless back was pressed.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p){

        final Thread t = new Thread(new Runnable() {

            @Override

            public void run() {

                try
                {
                    // The connectivity check runs on this background thread before any network
                    // work.
                    AppStatus status = AppStatus.getInstance(StockLimitDetails.this);

                    if (status.isInternetAccessible()) {
                        try
                        {
                            // Blocking SOAP call; fileHandler also matches timeout, DNS and HTTP
                            // 500 texts, so failures are handled whether they come back as text or
                            // as exceptions.
                            String response = AndroidUtils.callWebService(methodName, p);

                            android.os.Message msg = new android.os.Message();msg.obj = response;
                            // A back press sets "stop", so a reply that arrives after leaving the
                            // screen is dropped here without touching the UI.
                            if(!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {

                            // A thrown call failure restores the controls after 10 ms without
                            // showing any message.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    edttxnDate.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {

                        // Offline case: the alert is shown on the main looper and the controls are
                        // unlocked only when the user presses OK.
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Internet Not Connected");

                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    edttxnDate.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Any failure in the connectivity check itself is also reported only by
                    // unlocking the controls.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            edttxnDate.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Sorts the raw reply into transport failure, data ("99~"), server message ("01~") or
            // any other text. It runs on the worker thread, so each UI action is posted to the
            // main looper.
            private void fileHandler(String response) {
                try
                {
                    resp = response;
                    // Timeouts, unresolved host names, empty replies and HTTP 500 texts all
                    // produce the same "Server cannot be connected" alert, posted after one
                    // second.
                    if(resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname"))
                    {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");

                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });

                                    alert.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                    else if(resp.trim().startsWith("99~")) {
                        // The split limit of -1 keeps empty fields, e.g. "99~doc~{json}" gives
                        // ["99", "doc", "{json}"]. Field 1 feeds the PDF download and field 2 the
                        // JSON parser; a reply with fewer fields throws and reaches the catch
                        // below.
                        final String Ressplit[] = resp.split("\\~", -1);
                        // PDF mode ignores the JSON field and only unlocks the controls before
                        // starting the download.
                        if (pdfshare) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    edttxnDate.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    // DownloadDoc receives the second "~" field of the reply as
                                    // its argument.
                                    DownloadDoc downdoc = new DownloadDoc(StockLimitDetails.this);
                                    downdoc.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // Parsing runs on this worker thread, and only the finished list is
                            // sent to the main thread.
                            jsonParsing(Ressplit[2]);
                        }

                    } else if(resp.startsWith("01~")){
                        // The reply is copied into a final local so the posted runnable can show
                        // it; substring(3) drops the prefix, e.g. "01~No data" shows "No data".
                        final String serverMsg = resp;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(serverMsg.trim().substring(3));
                                alert.setIcon(R.drawable.spam);

                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        edttxnDate.setEnabled(true);
                                        SpanRList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    }else {
                        // Any other reply is shown as an alert with its full trimmed text,
                        // including its prefix.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim());
                                alert.setIcon(R.drawable.spam);

                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        edttxnDate.setEnabled(true);
                                        SpanRList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    }

                } catch (Exception e) {
                    // An exception while classifying, such as a short "99~" reply, unlocks the
                    // controls with no message.
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            edttxnDate.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

        });

        // The method returns at once; every result reaches the UI through the handler or a posted
        // runnable.
        t.start();
    }

    /**
     * Turns the "GT" array into a fresh list of rows and sends it to the handler. Synchronized on
     * the activity, so two worker threads never parse at the same time. Missing or JSON-null
     * fields become "NA" for code and name, "0" for accrued interest and "" for the rest. Numeric
     * fields go through Double.parseDouble and df, so one non-numeric value rejects the whole
     * reply through the outer catch.
     */
    private synchronized void jsonParsing(String  response) {
        // C is a prefix: C + "CLIENTCODE" gives "CCLIENTCODE", the same key as NODE_CCLIENTCODE.
        String DemArray = "GT", C ="C";
        try {
            JSONObject jsonr = new JSONObject(response);
            // A reply without a "GT" array throws here and lands in the outer catch, which stops
            // the spinners, re-enables the controls and shows an error.
            JSONArray jr = jsonr.getJSONArray(DemArray);
            // An empty array is not an error; it leads to the "No Record Found" alert below.
            if (jr.length() != 0) {
                // A new list is built on every parse and handed over whole, so the worker never
                // changes the list the current adapter holds.
                List<StockLimitGetSet> rows = new ArrayList<>();
                for (int i=0; i < jr.length(); i++) {
                    StockLimitGetSet objMR = new StockLimitGetSet();
                    // Every row writes the same key name into this shared Constants field,
                    // whatever the row holds.
                    Constants.scripName = "CCLIENTNAME";
                    JSONObject jb = jr.getJSONObject(i);

                    // org.json's getString returns the text "null" for a JSON null, which is why
                    // each field also checks for that string.
                    if (jb.has(C+"CLIENTCODE") && !jb.getString(C+"CLIENTCODE").equals("null")) {
                        objMR.set_ClientCode(jb.getString(C+"CLIENTCODE"));
                    } else {
                        objMR.set_ClientCode("NA");
                    }

                    if (jb.has(C+"CLIENTNAME") && !jb.getString(C+"CLIENTNAME").equals("null")) {
                        // Only the client name is trimmed; the codes and other text fields are
                        // stored as received.
                        objMR.set_ClientName(jb.getString(C+"CLIENTNAME").trim());
                    } else {
                        objMR.set_ClientName("NA");
                    }


                    // The literal here is the same key as NODE_NNETMARGIN.
                    if (jb.has("NNETMARGIN") && !jb.getString("NNETMARGIN").equals("null")) {
                        objMR.set_RelMargin((df.format(Double.parseDouble(jb.getString("NNETMARGIN")))));
                    } else {
                        objMR.set_RelMargin("");
                    }

                    // Only this field also skips an empty string; an empty value in any other
                    // numeric field makes parseDouble throw and rejects the reply. Example:
                    // "12.3456" is stored as "12.35".
                    if (jb.has(NODE_NMARGINPERCENTAGE) && !jb.getString(NODE_NMARGINPERCENTAGE).equals("null") && !jb.getString(NODE_NMARGINPERCENTAGE).equals("")) {
                        objMR.set_NetRelMargin((df.format(Double.parseDouble(jb.getString(NODE_NMARGINPERCENTAGE)))));
                    } else {
                        objMR.set_NetRelMargin("");
                    }

                    if (jb.has(NODE_NDEMATSTOCK) && !jb.getString(NODE_NDEMATSTOCK).equals("null")) {
                        objMR.set_StockPosition((df.format(Double.parseDouble(jb.getString(NODE_NDEMATSTOCK)))));
                    } else {
                        objMR.set_StockPosition("");
                    }

                    if (jb.has(NODE_NDEMATSTOCKBHCUT) && !jb.getString(NODE_NDEMATSTOCKBHCUT).equals("null")) {
                        objMR.set__StkBHcut((df.format(Double.parseDouble(jb.getString(NODE_NDEMATSTOCKBHCUT)))));
                    } else {
                        objMR.set__StkBHcut("");
                    }

                    if (jb.has(NODE_NTOTALSTOCK) && !jb.getString(NODE_NTOTALSTOCK).equals("null")) {
                        objMR.set_TotalStoc((df.format(Double.parseDouble(jb.getString(NODE_NTOTALSTOCK)))));
                    } else {
                        objMR.set_TotalStoc("");
                    }

                    if (jb.has(NODE_NOSSALES) && !jb.getString(NODE_NOSSALES).equals("null")) {
                        objMR.set_OSSales((df.format(Double.parseDouble(jb.getString(NODE_NOSSALES)))));
                    } else {
                        objMR.set_OSSales("");
                    }

                    // Key and setter names differ in several places; this mapping decides what the
                    // detail dialog shows, e.g. NMARGINAMOUNT appears in txtCashMargin and
                    // NBILLAMOUNT in txtSpanMargin.
                    if (jb.has(NODE_NMARGINAMOUNT) && !jb.getString(NODE_NMARGINAMOUNT).equals("null")) {
                        objMR.set_CashMargin((df.format(Double.parseDouble(jb.getString(NODE_NMARGINAMOUNT)))));
                    } else {
                        objMR.set_CashMargin("");
                    }

                    if (jb.has(NODE_NBILLAMOUNT) && !jb.getString(NODE_NBILLAMOUNT).equals("null")) {
                        objMR.set_SpanMargin((df.format(Double.parseDouble(jb.getString(NODE_NBILLAMOUNT)))));
                    } else {
                        objMR.set_SpanMargin("");
                    }

                    if (jb.has(NODE_NCOLLATERAL) && !jb.getString(NODE_NCOLLATERAL).equals("null")) {
                        objMR.set_Collaterals((df.format(Double.parseDouble(jb.getString(NODE_NCOLLATERAL)))));
                    } else {
                        objMR.set_Collaterals("");
                    }

                    if (jb.has(NODE_NCOLLATERALBHCUT) && !jb.getString(NODE_NCOLLATERALBHCUT).equals("null")) {
                        objMR.set_CollatBHcut((df.format(Double.parseDouble(jb.getString(NODE_NCOLLATERALBHCUT)))));
                    } else {
                        objMR.set_CollatBHcut("");
                    }

                    if (jb.has(NODE_NFINANCEAMOUNT) && !jb.getString(NODE_NFINANCEAMOUNT).equals("null")) {
                        objMR.set_FinanceDrCr((df.format(Double.parseDouble(jb.getString(NODE_NFINANCEAMOUNT)))));
                    } else {
                        objMR.set_FinanceDrCr("");
                    }

                    if (jb.has(NODE_NUNREALIZEDAMOUNT) && !jb.getString(NODE_NUNREALIZEDAMOUNT).equals("null")) {
                        objMR.set_UnRealizedAmt((df.format(Double.parseDouble(jb.getString(NODE_NUNREALIZEDAMOUNT)))));
                    } else {
                        objMR.set_UnRealizedAmt("");
                    }

                    if (jb.has(NODE_NMARGINREQUIRED) && !jb.getString(NODE_NMARGINREQUIRED).equals("null")) {
                        objMR.set_MarginRequired((df.format(Double.parseDouble(jb.getString(NODE_NMARGINREQUIRED)))));
                    } else {
                        objMR.set_MarginRequired("");
                    }

                    if (jb.has(NODE_NFREEMARGIN) && !jb.getString(NODE_NFREEMARGIN).equals("null")) {
                        objMR.set_FreeMargin((df.format(Double.parseDouble(jb.getString(NODE_NFREEMARGIN)))));
                    } else {
                        objMR.set_FreeMargin("");
                    }

                    if (jb.has(NODE_NTOTALMARGIN) && !jb.getString(NODE_NTOTALMARGIN).equals("null")) {
                        objMR.set_TotalMargin((df.format(Double.parseDouble(jb.getString(NODE_NTOTALMARGIN)))));
                    } else {
                        objMR.set_TotalMargin("");
                    }

                    // Status is stored as raw text with no number formatting.
                    if (jb.has(NODE_CSTATUS) && !jb.getString(NODE_CSTATUS).equals("null")) {
                        objMR.set_Status((jb.getString(NODE_CSTATUS)));
                    } else {
                        objMR.set_Status("");
                    }

                    if (jb.has(NODE_NPENDINGACCEPTED) && !jb.getString(NODE_NPENDINGACCEPTED).equals("null")) {
                        objMR.set_PendingChqAccepted((df.format(Double.parseDouble(jb.getString(NODE_NPENDINGACCEPTED)))));
                    } else {
                        objMR.set_PendingChqAccepted("");
                    }

                    if (jb.has(NODE_NADHOCCHARGE) && !jb.getString(NODE_NADHOCCHARGE).equals("null")) {
                        objMR.set_AdhocCharges((df.format(Double.parseDouble(jb.getString(NODE_NADHOCCHARGE)))));
                    } else {
                        objMR.set_AdhocCharges("");
                    }

                    // Unlike the other amounts, a missing accrued interest is shown as "0" rather
                    // than blank.
                    if (jb.has(NODE_NACCRUEDINTEREST) && !jb.getString(NODE_NACCRUEDINTEREST).equals("null")) {
                        objMR.set_AccruedInterest((df.format(Double.parseDouble(jb.getString(NODE_NACCRUEDINTEREST)))));
                    } else {
                        objMR.set_AccruedInterest("0");
                    }

                    if (jb.has(NODE_NPISAMOUNT) && !jb.getString(NODE_NPISAMOUNT).equals("null")) {
                        objMR.set_PISAmount((df.format(Double.parseDouble(jb.getString(NODE_NPISAMOUNT)))));
                    } else {
                        objMR.set_PISAmount("");
                    }

                    if (jb.has(NODE_NDPCHARGES) && !jb.getString(NODE_NDPCHARGES).equals("null")) {
                        objMR.set_DematCharges((df.format(Double.parseDouble(jb.getString(NODE_NDPCHARGES)))));
                    } else {
                        objMR.set_DematCharges("");
                    }

                    // The scheme type is copied as text, like the code fields below it.
                    if (jb.has(NODE_CSCHEMETYPE) && !jb.getString(NODE_CSCHEMETYPE).equals("null")) {
                        objMR.set_Scheme((jb.getString(NODE_CSCHEMETYPE)));
                    } else {
                        objMR.set_Scheme("");
                    }

                    if (jb.has(NODE_NDERIVATIVESNOTIONAL) && !jb.getString(NODE_NDERIVATIVESNOTIONAL).equals("null")) {
                        objMR.set_FONotional((df.format(Double.parseDouble(jb.getString(NODE_NDERIVATIVESNOTIONAL)))));
                    } else {
                        objMR.set_FONotional("");
                    }

                    if (jb.has(NODE_NMFNOTIONAL) && !jb.getString(NODE_NMFNOTIONAL).equals("null")) {
                        objMR.set_MFNotional((df.format(Double.parseDouble(jb.getString(NODE_NMFNOTIONAL)))));
                    } else {
                        objMR.set_MFNotional("");
                    }

                    // The branch, BDR and category codes are copied as text, with "" when missing
                    // or null.
                    if (jb.has(NODE_CCTCLBRANCHCODE) && !jb.getString(NODE_CCTCLBRANCHCODE).equals("null")) {
                        objMR.set_CTCLBranchCode(jb.getString(NODE_CCTCLBRANCHCODE));
                    } else {
                        objMR.set_CTCLBranchCode("");
                    }

                    if (jb.has(NODE_CBRANCHCODE) && !jb.getString(NODE_CBRANCHCODE).equals("null")) {
                        objMR.set_BranchCode(jb.getString(NODE_CBRANCHCODE));
                    } else {
                        objMR.set_BranchCode("");
                    }

                    if (jb.has(NODE_CBDRCODE) && !jb.getString(NODE_CBDRCODE).equals("null")) {
                        objMR.set_BDRCode(jb.getString(NODE_CBDRCODE));
                    } else {
                        objMR.set_BDRCode("");
                    }

                    if (jb.has(NODE_CCLIENTCATEGORY) && !jb.getString(NODE_CCLIENTCATEGORY).equals("null")) {
                        objMR.set_ClientCategory(jb.getString(NODE_CCLIENTCATEGORY));
                    } else {
                        objMR.set_ClientCategory("");
                    }
                    rows.add(objMR);
                }
                // what 1 matches the only case the handler acts on, and rows becomes msg.obj.
                handler.sendMessage(handler.obtainMessage(1, rows));
            } else {
                // The no-records alert is posted after 50 ms, and its OK button unlocks the
                // controls.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                            alert.setTitle("Alert");
                            alert.setCancelable(false);
                            alert.setMessage("No Record Found");
                            alert.setIcon(R.drawable.spam);

                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    edttxnDate.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alert.show();
                        } catch (Exception e) {
                            // This fallback only stops the spinner and the swipe indicator; the
                            // date field, list and search stay in their current state.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
            // The date field, list and search are re-enabled here and an error is reported. After
            // a submit the report stays hidden, as on the other failure paths.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    edttxnDate.setEnabled(true);
                    SpanRList.setEnabled(true);
                    editsearch.setEnabled(true);
                    Toast.makeText(StockLimitDetails.this, "Unable to read server data", Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Builds the dialog for showDialog; only DATE_PICKER_ID is known, and any other id returns
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog _date = new DatePickerDialog(StockLimitDetails.this, datepickerlistner, year, month, day);
                // The picker is capped at the current moment, so future transaction dates cannot
                // be chosen.
                _date.getDatePicker().setMaxDate(new Date().getTime());
                return _date;
        }
        return null;
    }

    /**
     * Writes the picked date as dd/MM/yyyy, padding day and month to two digits. Example:
     * selectedDay 5 and selectedMonth 2 give "05/03/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so one is added before formatting.
            Integer monthValue = selectedMonth + 1;

            if (selectedDay < 10 && monthValue < 10) {
                edttxnDate.setText("0" + selectedDay + "/0" + monthValue + "/" + selectedYear);

            } else if ((selectedDay >= 10) && monthValue < 10) {
                edttxnDate.setText(selectedDay + "/0" + monthValue + "/" + selectedYear);

            } else if ((selectedDay < 10) && monthValue >= 10) {
                edttxnDate.setText("0" + selectedDay + "/" + monthValue + "/" + selectedYear);

            } else {
                edttxnDate.setText(selectedDay + "/" + monthValue + "/" + selectedYear);
            }
        }
    };

    /**
     * Fills the action bar menu from menu_main; the popup in showPopup uses the same resource.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup from menu_main with a refresh, two navigation items and a logout
     * confirmation. The listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.refrr) {
                    try {
                        // The date field's text is copied into the shared selClientCode, and the
                        // refresh proceeds only if that text is neither empty nor the "Please
                        // Select A/c Code" placeholder.
                        Constants.selClientCode = edttxnDate.getText().toString();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            checkService = "refresh";
                            ServiceCall();
                            // ServiceCall has already started its thread, so the search box and
                            // list are locked here while the request is in flight; the handler or
                            // a failure path unlocks them.
                            editsearch.setText("");
                            editsearch.clearFocus();
                            SpanRList.setEnabled(false);
                            editsearch.setEnabled(false);
                        } else {
                            AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                            alert.setCancelable(false);
                            alert.setTitle("Alert");
                            alert.setMessage("Please Select A/c Code");
                            alert.setIcon(R.drawable.spam);

                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    progressBar1.stop();
                                    edttxnDate.setEnabled(true);
                                }
                            });
                            alert.show();
                        }
                    }catch(Exception e){
                        e.getMessage();
                    }
                } else  if (item.getItemId() == R.id.menus) {
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of the target in this
                    // task come to the front and finishes the activities above it.
                    Intent log = new Intent(StockLimitDetails.this, MenusActivity.class); log.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(log);
                } else  if (item.getItemId() == R.id.submenus) {
                    Intent log = new Intent(StockLimitDetails.this, SearchMenus.class); log.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(log);
                } else if (item.getItemId() == R.id.logout) {
                    final AlertDialog alert = new AlertDialog.Builder(StockLimitDetails.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");

                    alert.setButton("NO", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alert.setButton2("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the cleared preferences synchronously before the login
                            // screen starts.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(StockLimitDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent log = new Intent(StockLimitDetails.this, LoginActivity.class); log.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(log);

                        }
                    });
                    alert.show();
                }
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // This clears and re-inflates the popup's menu, so the inflate just above is replaced by
        // the same items plus the personalised title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Rebuilds the given menu from menu_main and sets the loginName item to "Welcome " followed by
     * the user id. It then defers to the framework's onPrepareOptionsMenu for the return value.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed()
    {
        // super finishes the activity first; the shared client selection and client list are then
        // cleared.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.clientList.clear();
        // "stop" tells a still-running worker to skip fileHandler. A message already posted to the
        // handler is still delivered.
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Opens a dialog with every stored field of the row at the tapped position, read from
     * SpanMargin.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Dialog dialog = new Dialog(StockLimitDetails.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_stocklimit_detailview);

        // The keyboard is hidden and the search loses focus so the dialog is not covered.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(SpanRList.getWindowToken(), 0);
        editsearch.clearFocus();

        final StockLimitGetSet objli = SpanMargin.get(position);
        // The adapter is told which position was tapped.
        custAdaSpanMarginRep.setSelectedIndex(position);

        final TextView txtfando = (TextView) dialog.findViewById(R.id.txtfando);
        final TextView txtRDetail = (TextView) dialog.findViewById(R.id.RDetail);
        final TextView txtprevSpan = (TextView) dialog.findViewById(R.id.txtprevSpan);
        final TextView txtspanMargin = (TextView) dialog.findViewById(R.id.txtspanMargin);
        final TextView txtStockPosition = (TextView) dialog.findViewById(R.id.txtStockPosition);
        final TextView txtStkBHcut = (TextView) dialog.findViewById(R.id.txtStkBHcut);
        final TextView txtTotalStock = (TextView) dialog.findViewById(R.id.txtTotalStock);
        final TextView txtOSSales = (TextView) dialog.findViewById(R.id.txtOSSales);
        final TextView txtCashMargin = (TextView) dialog.findViewById(R.id.txtCashMargin);
        final TextView txtSpanMargin = (TextView) dialog.findViewById(R.id.txtSpanMargin);
        final TextView txtCollaterals = (TextView) dialog.findViewById(R.id.txtCollaterals);
        final TextView txtCollatBHcut = (TextView) dialog.findViewById(R.id.txtCollatBHcut);
        final TextView txtFinance = (TextView) dialog.findViewById(R.id.txtFinance);
        final TextView txtUnRealizedAmt = (TextView) dialog.findViewById(R.id.txtUnRealizedAmt);
        final TextView txtMarginRequired = (TextView) dialog.findViewById(R.id.txtMarginRequired);
        final TextView txtFreeMargin = (TextView) dialog.findViewById(R.id.txtFreeMargin);
        final TextView txtTotalMargin = (TextView) dialog.findViewById(R.id.txtTotalMargin);
        final TextView txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
        final TextView txtPendingChq = (TextView) dialog.findViewById(R.id.txtPendingChq);
        final TextView txtAdhocCharges = (TextView) dialog.findViewById(R.id.txtAdhocCharges);
        final TextView txtAccruedInterest = (TextView) dialog.findViewById(R.id.txtAccruedInterest);
        final TextView txtPISAmount = (TextView) dialog.findViewById(R.id.txtPISAmount);
        final TextView txtDematCharges = (TextView) dialog.findViewById(R.id.txtDematCharges);
        final TextView txtScheme = (TextView) dialog.findViewById(R.id.txtScheme);
        final TextView txtFONotional = (TextView) dialog.findViewById(R.id.txtFONotional);
        final TextView txtMFNotional = (TextView) dialog.findViewById(R.id.txtMFNotional);
        final TextView txtCTCLBranchCode = (TextView) dialog.findViewById(R.id.txtCTCLBranchCode);
        final TextView txtBranchCode = (TextView) dialog.findViewById(R.id.txtBranchCode);
        final TextView txtBdrCode = (TextView) dialog.findViewById(R.id.txtBdrCode);
        final TextView txtClientCategory = (TextView) dialog.findViewById(R.id.txtClientCategory);

        // Names longer than 30 characters are cut to their first 30, e.g. a 42-character name
        // shows only the first 30.
        if (Integer.valueOf(objli.get_ClientName().length()) > 30) {
            txtRDetail.setText(objli.get_ClientName().substring(0, 30));
        } else {
            txtRDetail.setText(objli.get_ClientName());
        }
        // Code, name and both margin values are set without the " : " prefix that the remaining
        // fields get.
        txtfando.setText(objli.get_ClientCode());
        txtprevSpan.setText(objli.get_RelMargin());
        txtspanMargin.setText(objli.get_NetRelMargin());
        // Values are the strings built in jsonParsing, so a missing amount shows as " : " followed
        // by nothing.
        txtStockPosition.setText(" : "+objli.get_StockPosition());
        txtStkBHcut.setText(" : "+objli.get_StkBHcut());
        txtTotalStock.setText(" : "+objli.get_TotalStoc());
        txtOSSales.setText(" : "+objli.get_OSSales());
        txtCashMargin.setText(" : "+objli.get_CashMargin());
        txtSpanMargin.setText(" : "+objli.get_SpanMargin());
        txtCollaterals.setText(" : "+objli.get_Collaterals());
        txtCollatBHcut.setText(" : "+objli.get_CollatBHcut());
        txtFinance.setText(" : "+objli.get__FinanceDrCr());
        txtUnRealizedAmt.setText(" : "+objli.get_UnRealizedAmt());
        txtMarginRequired.setText(" : "+objli.get_MarginRequired());
        txtFreeMargin.setText(" : "+objli.get_FreeMargin());
        txtTotalMargin.setText(" : "+objli.get_TotalMargin());
        txtStatus.setText(" : "+objli.get_Status());
        txtPendingChq.setText(" : "+objli.get_PendingChqAccepted());
        txtAdhocCharges.setText(" : "+objli.get_AdhocCharges());
        txtAccruedInterest.setText(" : "+objli.get_AccruedInterest());
        txtPISAmount.setText(" : "+objli.get_PISAmount());
        txtDematCharges.setText(" : "+objli.get_DematCharges());
        txtScheme.setText(" : "+objli.get_Scheme());
        txtFONotional.setText(" : "+objli.get_FONotional());
        txtMFNotional.setText(" : "+objli.get_MFNotional());
        txtCTCLBranchCode.setText(" : "+objli.get_CTCLBranchCode());
        txtBranchCode.setText(" : "+objli.get_BranchCode());
        txtBdrCode.setText(" : "+objli.get_BDRCode());
        txtClientCategory.setText(" : "+objli.get_ClientCategory());


        // The dialog was created cancelable, so back or an outside tap closes it.
        dialog.show();
    }
}
