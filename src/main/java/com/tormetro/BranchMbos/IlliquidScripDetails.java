/*
 * Fetches a one-day illiquid-scrip report from the "IllquidScrip" web method and shows it as a
 * searchable list, with a detail popup per row and optional PDF or XLS download. A submit, swipe
 * or menu refresh calls ServiceCall, which builds the request parameters and hands them to a
 * worker thread in initiateSerViceCall. That thread passes the response to fileHandler, which
 * either starts a document download, shows an alert, or hands the JSON to jsonParsing. jsonParsing
 * fills SpanMargin and signals handler, which builds the adapter. The flags pdfshare, excelShare,
 * checkService and checkbackpressed are shared between these steps and decide which branch runs.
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
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.tormetro.CustomAdapter.CustAdapIlliquidScrip;
import com.tormetro.CustomAdapter.IlliquidGetSet;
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
 * Serves as its own click listener for the date field and the submit image, and as the item
 * listener for the report list. The PDF, Excel, swipe and search listeners are anonymous classes
 * set up in onCreate.
 */
public class IlliquidScripDetails extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView btnSubmit, ImgSubmit;
    TextView txttoolbar,txtlbl1;
    EditText edttxnDate, editsearch, edtEndDt;
    RotateLoading progressBar1;
    ImageView PdfSubit,ExcelSubmit;
    /**
     * Holds today's date when onCreate runs. year, month and day seed the transaction-date picker,
     * and month is zero-based as Calendar returns it.
     */
    Calendar mcalender;
    private int year;
    private int month;
    private int day;
    ListView SpanRList;
    /**
     * Chooses what the next request returns. When true, "~PDF" is added to the menu name and the
     * reply goes to DownloadDoc instead of the list. excelShare does the same with "~XLS". Every
     * path that sets one of them clears the other, so at most one is true.
     */
    boolean pdfshare = false;
    /**
     * "refresh" keeps ReportLayout visible during the call and makes handler show the "Data
     * Refreshed" toast. "service" is set only by the submit button, which hides the layout until
     * new rows arrive.
     */
    String checkService = "";
    LinearLayout ReportLayout;
    public Handler handler = null;
    /**
     * Last raw response. It is kept in a field so that alert runnables posted later to the main
     * thread can still read the text.
     */
    String resp = "";
    /**
     * Set to "start" by each ServiceCall and to "stop" by onBackPressed. The worker thread checks
     * it once, after the web call returns, and skips fileHandler when it reads "stop".
     */
    String checkbackpressed = "";
    /**
     * Sent as lcMenuname and used as the base for the "~PDF" and "~XLS" suffixes.
     */
    String StrMethodName = "";
    /**
     * Name of the preferences file whose entries are all cleared on logout.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Equals DATE_PICKER_ID, so showDialog(Dialogid) in onClick opens the picker that writes into
     * edttxnDate.
     */
    private static final int Dialogid = 0;
    final static private int DATE_PICKER_ID_E = 1;
    private int yearE;
    private int monthE;
    private int dayE;
    private Calendar mCalenE;
    final static private int DATE_PICKER_ID = 0;

    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows of the current report. jsonParsing replaces it with a new list rather than clearing it.
     * The PDF and Excel buttons do nothing while it is empty, and onItemClick reads it by list
     * position.
     */
    List<IlliquidGetSet> SpanMargin = new ArrayList();
    CustAdapIlliquidScrip custAdaSpanMarginRep;
    /**
     * df keeps two decimals and df2 keeps four, so a parsed 7.1 becomes "7.10" or "7.1000".
     * DecimalFormat's default HALF_EVEN rounding applies to longer values.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat df2 = new DecimalFormat("0.0000");

    /**
     * JSON keys read from each object of the "GT" array. The date is read from the key
     * "CDTOFTRAN", whatever the constant's name suggests.
     */
    final String DTOFTRAN = "CDTOFTRAN";
    final String SCRIPCODE = "SCRIPCODE";
    final String SCRIPNAME = "SCRIPNAME";
    final String ISINCODE = "ISINCODE";
    final String ILLIQUID = "ILLIQUID";
    final String APPROVED = "APPROVED";
    final String VARHAIRCUT = "VARHAIRCUT";
    final String CORPFACTOR = "CORPFACTOR";
    final String PERSONALFACTOR = "PERSONALFACTOR";
    final String ELMRATE = "ELMRATE";
    final String NIFTYSCRIP = "NIFTYSCRIP";
    final String CSEBIMTFAPPLICABLE = "CSEBIMTFAPPLICABLE";
    final String NIMPACTCOST = "NIMPACTCOST";
    final String NSEBIMTFHAIRCUT = "NSEBIMTFHAIRCUT";
    final String NMARKETRATE = "NMARKETRATE";

    final String NVALFACTOR = "NVALFACTOR";
    boolean excelShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up after this layout is set. Each id below must exist in
        // content_illiquid_scrip_details, or the later calls on the view throw.
        setContentView(R.layout.content_illiquid_scrip_details);

        txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
        progressBar1 = (RotateLoading) findViewById(R.id.basic);

        PdfSubit = (ImageView) findViewById(R.id.pdf);
        btnSubmit = (ImageView) findViewById(R.id.imgSubmit);
        ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
        editsearch = (EditText) findViewById(R.id.search);
        edttxnDate = (EditText) findViewById(R.id.edtStdt);
        SpanRList = (ListView) findViewById(R.id.spList);
        ExcelSubmit = (ImageView) findViewById(R.id.excel);

        mcalender = Calendar.getInstance();
        year = mcalender.get(Calendar.YEAR);
        month = mcalender.get(Calendar.MONTH);
        day = mcalender.get(Calendar.DAY_OF_MONTH);

        // A second calendar, also set to today, seeds the DATE_PICKER_ID_E picker.
        mCalenE = Calendar.getInstance();
        yearE = mCalenE.get(Calendar.YEAR);
        monthE = mCalenE.get(Calendar.MONTH);
        dayE = mCalenE.get(Calendar.DAY_OF_MONTH);

        StrMethodName = "Illiquid Scrip Details";

        // The field starts with the text from Constants.ConTodayDate. The picker is seeded from
        // mcalender, not parsed from this text.
        edttxnDate.setText(Constants.ConTodayDate);

        edttxnDate.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        SpanRList.setOnItemClickListener(this);


        // The PDF download is offered only when rows are already loaded. checkService is set to
        // "refresh" before the dialog so that ServiceCall leaves the report layout visible while
        // the document is fetched.
        PdfSubit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!SpanMargin.isEmpty()) {
                    checkService = "refresh";
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                    // NO only closes the dialog. Flags and the spinner are left as they were.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // YES makes this a PDF request. The spinner is started here because this path
                    // does not go through the submit button. fileHandler stops it before starting
                    // the download.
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

        // When Excel is disabled the button is GONE. Its listener is still attached below, but a
        // GONE view receives no taps.
        if (!Constants.IsExcelEnabled) {
            ExcelSubmit.setVisibility(View.GONE);
        }

        ExcelSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpanMargin.isEmpty()) {
                    checkService = "refresh";
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.excel);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Excel ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Same as the PDF confirmation, with the flags reversed, so the menu name gets
                    // the "~XLS" suffix.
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

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A swipe reloads the same date without the spinner, since the swipe indicator shows
        // progress. The list and search stay disabled until handler or one of the error paths
        // re-enables them and stops the indicator.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    checkService = "refresh";
                    pdfshare = false;
                    excelShare = false;
                    // Clearing the search first makes afterTextChanged run with empty text before
                    // the call starts.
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

        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    // Lowercases with the device locale before filtering. This also runs for the
                    // programmatic clears in ServiceCall and the swipe handler, with empty text.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    custAdaSpanMarginRep.filter(text);
                } catch (Exception e) {
                    // If filtering throws, the list and search are re-enabled so the screen is not
                    // left locked.
                    e.getMessage();
                    SpanRList.setEnabled(true);
                    editsearch.setEnabled(true);
                }
            }
        });

        // This handler is created on the main thread in onCreate, so its messages run on the UI
        // thread. jsonParsing runs on the worker thread and sends message 1 here after filling
        // SpanMargin, so the adapter is only built on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1, sent by jsonParsing after a non-empty parse, is handled. Other
                // codes are ignored.
                if (msg.what == 1) {

                    try {
                        // Makes the report visible again after a "service" call hid it. A new
                        // adapter is built each time because SpanMargin now points to a new list
                        // object.
                        ReportLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        edttxnDate.setEnabled(true);
                        SpanRList.setEnabled(true);
                        editsearch.setEnabled(true);
                        custAdaSpanMarginRep = new CustAdapIlliquidScrip(IlliquidScripDetails.this, SpanMargin);
                        SpanRList.setAdapter(custAdaSpanMarginRep);

                        // Only refresh-type calls show the toast and stop the swipe indicator. A
                        // submit-button fetch ends silently once the spinner stops.
                        if (checkService.equals("refresh")) {
                            Toast.makeText(IlliquidScripDetails.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        };


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The date field opens the managed date picker built in onCreateDialog.
            case R.id.edtStdt:
                showDialog(Dialogid);
                break;
            // Submit locks the date field and starts the spinner. Every completion or error path
            // re-enables the field, so it cannot change while a request is running.
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    edttxnDate.setEnabled(false);
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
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
     * Runs on the UI thread and builds the request from the current date field and the Constants
     * values, then starts the background call. Any exception here stops only the spinner.
     */
    private void ServiceCall() {
        try {
            // Clearing resp and marking "start" stops an earlier back press from suppressing this
            // new request.
            resp = "";
            checkbackpressed = "start";
            // Refresh-type calls, which include PDF and Excel downloads, keep the current rows on
            // screen. Only a submit hides them until new data arrives.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            String cdate = edttxnDate.getText().toString().trim();

            String con_db = Constants.ConLDFirmNum + "|" + Constants.selClientCode + "|" + Constants.LD_PWD + "|" + Constants.LD_ConStr + "|" + Constants.ConLDFinYrs + "|" + Constants.ConLDFirmNum;
            // The web method takes exactly nine named parameters. Each PropertyInfo is created in
            // the loop first, because setName and setValue are called on the array entries below.
            PropertyInfo[] Parameter = new PropertyInfo[9];
            for (int i = 0; i < Parameter.length; i++) {
                Parameter[i] = new PropertyInfo();
            }
            Parameter[0].setName("lcDataString");
            Parameter[0].setValue(Constants.LD_ConStr);
            Parameter[1].setName("lcUserName");
            Parameter[1].setValue(Constants.LD_UID);
            Parameter[2].setName("lcPassword");
            Parameter[2].setValue(Constants.LD_PWD);
            Parameter[3].setName("lcFirmNumber");
            Parameter[3].setValue(Constants.ConLDFirmNum);
            Parameter[4].setName("lcFinancialYear");
            Parameter[4].setValue(Constants.ConLDFinYrs);

            Parameter[5].setName("lcBranchId");
            Parameter[5].setValue(Constants.ConBranchId.trim());

            // Start and end date are both taken from the single date field, so the report always
            // covers one day.
            Parameter[6].setName("tcStartDate");
            Parameter[6].setValue(edttxnDate.getText().toString().trim());

            Parameter[7].setName("tcEndDate");
            Parameter[7].setValue(edttxnDate.getText().toString().trim());

            // The suffix picks the output. For example, a PDF request sends "Illiquid Scrip
            // Details~PDF", while a plain fetch sends "Illiquid Scrip Details".
            Parameter[8].setName("lcMenuname");

            if (pdfshare) {
                Parameter[8].setValue(StrMethodName + "~" + "PDF");
            } else if (excelShare) {
                Parameter[8].setValue(StrMethodName + "~" + "XLS");
            } else {
                Parameter[8].setValue(StrMethodName);
            }

            // The search is cleared before new data comes in, so the list is not left filtered by
            // text from the previous report.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("IllquidScrip", Parameter);
        } catch (Exception e) {
            e.getMessage();
            progressBar1.stop();
        }
    }

    /**
     * Starts one worker thread for each request. The thread checks connectivity, makes the
     * blocking web call and sends the reply text to fileHandler. Every failure branch re-enables
     * the controls on the main thread.
     */
    private void initiateSerViceCall(final String Methodname, final PropertyInfo[] propertyArr) {
        // The web call runs off the main thread. Everything it does to views, including inside
        // fileHandler and jsonParsing, must be posted to the main looper or go through handler.
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    // If the connectivity check reports offline, no web call is made, and an
                    // "Internet Not Connected" alert is posted instead.
                    AppStatus status = AppStatus.getInstance(IlliquidScripDetails.this);
                    boolean online = status.isInternetAccessible();
                    if (online) {
                        try {
                            // Blocks this worker thread until the web service replies. If it
                            // throws, control jumps to the catch below, which only resets the
                            // controls and shows no message.
                            String response = AndroidUtils.callWebService(Methodname, propertyArr);

                            Message msg = new Message();
                            msg.obj = response;

                            // A reply that arrives after a back press is dropped, so no alert or
                            // list update is made for a screen the user has left.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }

                        } catch (Exception e) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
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

                        try {
                            // The controls stay disabled while the offline alert is shown. They
                            // are re-enabled only when OK is pressed.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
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
                } catch (Exception e1) {
                    // Catches anything thrown outside the inner blocks, including from the
                    // connectivity check, and resets the controls.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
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

            // Sorts the reply text into four cases: a transport or server failure, a reply
            // starting with "99~", a reply starting with "01~", and any other text. It runs on the
            // worker thread and posts all dialogs to the main looper.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // These strings are error texts arriving as the reply itself. Empty or
                    // whitespace-only replies are treated the same way. The "Server cannot be
                    // connected" alert is posted after a 1000 ms delay.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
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
                    } else {
                        if (resp.trim().startsWith("99~")) {

                            // Success: field 1 holds the document to download, field 2 the JSON data
                            String[] Ressplit = resp.split("\\~", -1);
                            // For both PDF and XLS, field 1 goes to DownloadDoc.DownPdf on the
                            // main thread after the controls are re-enabled. The JSON field is not
                            // parsed, so the list keeps its current rows.
                            if (pdfshare || excelShare) {
                                Handler h = new Handler(Looper.getMainLooper());
                                h.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        edttxnDate.setEnabled(true);
                                        SpanRList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(IlliquidScripDetails.this).DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                // Parsing runs on this worker thread. A reply with fewer than
                                // three fields, such as "99~doc", throws here and lands in the
                                // outer catch, which only resets the controls.
                                jsonParsing(Ressplit[2]);
                            }
                        } else if (resp.startsWith("01~")) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);

                        } else {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            edttxnDate.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);

                        }
                    }
                } catch (Exception e) {
                    // Exceptions in the classification itself reset the controls after 10 ms and
                    // show no message.
                    e.getMessage();
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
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
        };
        // Returns at once. The controls set disabled by callers are re-enabled only by the
        // thread's later posts or by handler.
        splashTread.start();
    }

    /**
     * Parses the "GT" array of the report JSON into IlliquidGetSet rows, replacing SpanMargin with
     * a new list. An empty array leaves the previous list and adapter in place and only shows "No
     * Record Found". A JSON or number-parse error stops the spinner and re-enables the date field,
     * list and search.
     */
    private void jsonParsing(String ress) {
        try {
            // A separate four-decimal formatter used only for ELMRATE.
            DecimalFormat format = new DecimalFormat("0.0000");
            JSONObject js = new JSONObject(ress);
            JSONArray jsonarry = js.getJSONArray("GT");
            // An empty "GT" array skips building rows entirely and goes to the "No Record Found"
            // alert.
            if (jsonarry.length() != 0) {
                // Creating a new list instead of clearing the old one leaves the adapter on screen
                // with its own list until handler swaps in a new adapter.
                SpanMargin = new ArrayList<IlliquidGetSet>();
                for (int i = 0; i < jsonarry.length(); i++) {
                    IlliquidGetSet span = new IlliquidGetSet();
                    JSONObject activeAlertsRespObj = jsonarry.getJSONObject(i);
                    // org.json's getString turns a JSON null into the text "null", so comparing to
                    // "null" catches both missing values and explicit nulls. A key that is absent,
                    // null or empty gets "NA".
                    if (activeAlertsRespObj.has(DTOFTRAN) && !activeAlertsRespObj.getString(DTOFTRAN).equals("null") && !activeAlertsRespObj.getString(DTOFTRAN).equals("")) {
                        span.setDate(activeAlertsRespObj.getString(DTOFTRAN));
                    } else {
                        span.setDate("NA");
                    }
                    if (activeAlertsRespObj.has(SCRIPCODE) && !activeAlertsRespObj.getString(SCRIPCODE).equals("null") && !activeAlertsRespObj.getString(SCRIPCODE).equals("")) {
                        span.setScripCode(activeAlertsRespObj.getString(SCRIPCODE));
                    } else {
                        span.setScripCode("NA");
                    }
                    if (activeAlertsRespObj.has(SCRIPNAME) && !activeAlertsRespObj.getString(SCRIPNAME).equals("null") && !activeAlertsRespObj.getString(SCRIPNAME).equals("")) {
                        span.setScripName(activeAlertsRespObj.getString(SCRIPNAME));
                    } else {
                        span.setScripName("NA");
                    }
                    // The ISIN check also uses isNull and trims before comparing. This means "
                    // null " with spaces is treated as missing here, while in the other fields it
                    // would not be.
                    if (activeAlertsRespObj.has(ISINCODE) && !activeAlertsRespObj.isNull(ISINCODE) && !activeAlertsRespObj.getString(ISINCODE).trim().equals("null") && !activeAlertsRespObj.getString(ISINCODE).equals("")) {
                        span.setIsinCode(activeAlertsRespObj.getString(ISINCODE));
                    } else {
                        span.setIsinCode("NA");
                    }
                    // Flag fields default to "0". onItemClick later shows Y only for "1", so a
                    // missing flag is displayed as N.
                    if (activeAlertsRespObj.has(ILLIQUID) && !activeAlertsRespObj.getString(ILLIQUID).equals("null") && !activeAlertsRespObj.getString(ILLIQUID).equals("")) {
                        span.setIlliQuid(activeAlertsRespObj.getString(ILLIQUID));
                    } else {
                        span.setIlliQuid("0");
                    }
                    if (activeAlertsRespObj.has(APPROVED) && !activeAlertsRespObj.getString(APPROVED).equals("null") && !activeAlertsRespObj.getString(APPROVED).equals("")) {
                        span.setApproved(activeAlertsRespObj.getString(APPROVED));
                    } else {
                        span.setApproved("0");
                    }
                    // Numeric fields are parsed and reformatted. For example, "0.125" becomes
                    // "0.1250" with df2. Non-numeric text makes parseDouble throw, which abandons
                    // the whole parse, and message 1 is not sent.
                    if (activeAlertsRespObj.has(VARHAIRCUT) && !activeAlertsRespObj.getString(VARHAIRCUT).equals("null") && !activeAlertsRespObj.getString(VARHAIRCUT).equals("")) {
                        span.setVarHaircut(df2.format(Double.parseDouble(activeAlertsRespObj.getString(VARHAIRCUT))));
                    } else {
                        span.setVarHaircut("0.0000");
                    }
                    if (activeAlertsRespObj.has(CORPFACTOR) && !activeAlertsRespObj.getString(CORPFACTOR).equals("null") && !activeAlertsRespObj.getString(CORPFACTOR).equals("")) {
                        // Two-decimal fields: "12.5" becomes "12.50".
                        span.setCorpFactor(df.format(Double.parseDouble(activeAlertsRespObj.getString(CORPFACTOR))));
                    } else {
                        span.setCorpFactor("0.00");
                    }
                    if (activeAlertsRespObj.has(PERSONALFACTOR) && !activeAlertsRespObj.getString(PERSONALFACTOR).equals("null") && !activeAlertsRespObj.getString(PERSONALFACTOR).equals("")) {
                        span.setPersonalFactor(df.format(Double.parseDouble(activeAlertsRespObj.getString(PERSONALFACTOR))));
                    } else {
                        span.setPersonalFactor("0.00");
                    }
                    if (activeAlertsRespObj.has(ELMRATE) && !activeAlertsRespObj.getString(ELMRATE).equals("null") && !activeAlertsRespObj.getString(ELMRATE).equals("")) {
                        // Reformatted to four decimals with the local formatter, so "1.5" becomes
                        // "1.5000".
                        span.setElmRate(format.format(Double.parseDouble(activeAlertsRespObj.getString(ELMRATE))));
                    } else {
                        span.setElmRate("0.00");
                    }
                    if (activeAlertsRespObj.has(NIFTYSCRIP) && !activeAlertsRespObj.getString(NIFTYSCRIP).equals("null") && !activeAlertsRespObj.getString(NIFTYSCRIP).equals("")) {
                        span.setNiftyScrip(activeAlertsRespObj.getString(NIFTYSCRIP));
                    } else {
                        span.setNiftyScrip("0");
                    }
                    // Kept as the raw text. onItemClick shows it trimmed, and it defaults to "NA".
                    if (activeAlertsRespObj.has(CSEBIMTFAPPLICABLE) && !activeAlertsRespObj.getString(CSEBIMTFAPPLICABLE).equals("null") && !activeAlertsRespObj.getString(CSEBIMTFAPPLICABLE).equals("")) {
                        span.setCsebimtfapplicable(activeAlertsRespObj.getString(CSEBIMTFAPPLICABLE));
                    } else {
                        span.setCsebimtfapplicable("NA");
                    }
                    if (activeAlertsRespObj.has(NIMPACTCOST) && !activeAlertsRespObj.getString(NIMPACTCOST).equals("null") && !activeAlertsRespObj.getString(NIMPACTCOST).equals("")) {
                        span.setNimpactCost(df.format(Double.parseDouble(activeAlertsRespObj.getString(NIMPACTCOST))));
                    } else {
                        span.setNimpactCost("0.00");
                    }
                    if (activeAlertsRespObj.has(NSEBIMTFHAIRCUT) && !activeAlertsRespObj.getString(NSEBIMTFHAIRCUT).equals("null") && !activeAlertsRespObj.getString(NSEBIMTFHAIRCUT).equals("")) {
                        span.setNsebiimtfHaircut(df.format(Double.parseDouble(activeAlertsRespObj.getString(NSEBIMTFHAIRCUT))));
                    } else {
                        span.setNsebiimtfHaircut("0.00");
                    }
                    if (activeAlertsRespObj.has(NMARKETRATE) && !activeAlertsRespObj.getString(NMARKETRATE).equals("null") && !activeAlertsRespObj.getString(NMARKETRATE).equals("")) {
                        span.setNmarketRate(df.format(Double.parseDouble(activeAlertsRespObj.getString(NMARKETRATE))));
                    } else {
                        span.setNmarketRate("0.00");
                    }
                    if (activeAlertsRespObj.has(NVALFACTOR) && !activeAlertsRespObj.getString(NVALFACTOR).equals("null") && !activeAlertsRespObj.getString(NVALFACTOR).equals("")) {
                        // Four decimals with df2: "2" becomes "2.0000".
                        span.setValFactor(df2.format(Double.parseDouble(activeAlertsRespObj.getString(NVALFACTOR))));
                    } else {
                        span.setValFactor("0.00");
                    }
                    SpanMargin.add(span);

                }

                // Sent only after every row is added, so handler builds the adapter from the
                // complete list.
                handler.sendEmptyMessage(1);

            } else {
                // The alert is posted to the main thread. Its OK button re-enables the controls
                // that the request disabled.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    edttxnDate.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();

                        } catch (Exception e) {
                            // If the alert cannot be shown, the spinner and swipe indicator are
                            // still stopped.
                            final Handler handler = new Handler(Looper.getMainLooper());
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
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    edttxnDate.setEnabled(true);
                    SpanRList.setEnabled(true);
                    editsearch.setEnabled(true);
                }
            }, 100);

        }
    }

    /**
     * Managed dialogs are created once per id and then reused by showDialog. Later openings
     * therefore resume at the last picked date instead of being seeded again from year, month and
     * day.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        DatePickerDialog dialog;
        switch (id) {
            case DATE_PICKER_ID:
                dialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // Caps the picker at the current moment, so no future date can be chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
            case DATE_PICKER_ID_E:
                dialog = new DatePickerDialog(this, datePickerListenerE, yearE, monthE, dayE);
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListenerE
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Integer monthUpdated = selectedMonth + 1;
            if (selectedDay < 10 && monthUpdated < 10) {
                edtEndDt.setText("0" + selectedDay + "/0" + monthUpdated + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthUpdated < 10) {
                edtEndDt.setText(selectedDay + "/0" + monthUpdated + "/" + selectedYear);
            } else if (selectedDay < 10 && monthUpdated >= 10) {
                edtEndDt.setText("0" + selectedDay + "/" + monthUpdated + "/" + selectedYear);
            } else {
                edtEndDt.setText(selectedDay + "/" + monthUpdated + "/" + selectedYear);
            }
        }
    };

    /**
     * Writes the chosen date into edttxnDate as dd/MM/yyyy. The zero-based month gets 1 added, and
     * the four branches pad whichever of day and month is below 10. For example, day 7 with month
     * index 10 gives "07/11/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Integer monthUpdated = selectedMonth + 1;
            if (selectedDay < 10 && monthUpdated < 10) {
                edttxnDate.setText("0" + selectedDay + "/0" + monthUpdated + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthUpdated < 10) {
                edttxnDate.setText(selectedDay + "/0" + monthUpdated + "/" + selectedYear);
            } else if (selectedDay < 10 && monthUpdated >= 10) {
                edttxnDate.setText("0" + selectedDay + "/" + monthUpdated + "/" + selectedYear);
            } else {
                edttxnDate.setText(selectedDay + "/" + monthUpdated + "/" + selectedYear);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Builds a popup from menu_main and acts on the refresh, menu, submenu and logout items. The
     * listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refrr) {

                    try {
                        // The refresh item stores the date field's text in
                        // Constants.selClientCode. It calls the service only when that text is
                        // neither empty nor "Please Select A/c Code"; otherwise it shows that text
                        // as an alert.
                        Constants.selClientCode = edttxnDate.getText().toString();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            // ServiceCall starts the worker thread first. The list and search are
                            // disabled just after, and they are re-enabled by handler or an error
                            // path.
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            SpanRList.setEnabled(false);
                            editsearch.setEnabled(false);

                        } else {
                            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    // Only the spinner and the date field are reset here, because
                                    // this branch never disabled the list or search.
                                    edttxnDate.setEnabled(true);
                                }
                            });
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    Intent ClientRegistationIntent = new Intent(IlliquidScripDetails.this, MenusActivity.class);
                    // CLEAR_TOP reuses an existing MenusActivity in the task if there is one, and
                    // closes the activities above it.
                    ClientRegistationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ClientRegistationIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent ClientRegistationIntent = new Intent(IlliquidScripDetails.this, SearchMenus.class);
                    ClientRegistationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ClientRegistationIntent);
                } else if (item.getItemId() == R.id.logout) {
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(IlliquidScripDetails.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // All entries in "LoginPref" are removed. commit() writes
                            // synchronously, so the preferences are empty before LoginActivity
                            // starts.
                            SharedPreferences generalPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = generalPreferences.edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(IlliquidScripDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent ClientRegistationIntent = new Intent(IlliquidScripDetails.this, LoginActivity.class);
                            ClientRegistationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ClientRegistationIntent);
                        }
                    });
                    alertDialog.show();
                }
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the popup menu and inflates it again, so the items appear
        // only once even though they were just inflated. It then sets the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Assumes menu_main contains a loginName item. findItem returns null otherwise, and
        // setTitle would throw.
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity. The shared selection and client list in Constants are
        // cleared after that, and the stop flag makes any pending reply be ignored.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.clientList.clear();
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_illiquid_scrip);

            DecimalFormat df = new DecimalFormat("0.00");
            // Hides the keyboard and removes focus from the search, so the popup is not covered by
            // the keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(SpanRList.getWindowToken(), 0);
            editsearch.clearFocus();
            IlliquidGetSet span = SpanMargin.get(position);
            // Tells the adapter which row was tapped, using the same position that was used to
            // read SpanMargin.
            custAdaSpanMarginRep.setSelectedIndex(position);

            final TextView txtisinCode = (TextView) dialog.findViewById(R.id.txtIsinCode);
            final TextView txtcorpFactor = (TextView) dialog.findViewById(R.id.txtcorpFactor);
            final TextView txtpersonalFactor = (TextView) dialog.findViewById(R.id.txtpersonalFactor);
            final TextView txtelmRate = (TextView) dialog.findViewById(R.id.txtelmRate);
            final TextView txtsebimtf = (TextView) dialog.findViewById(R.id.txtsebimtf);
            final TextView txtsebimtfHaircut = (TextView) dialog.findViewById(R.id.txtsebimtfhcut);
            final TextView txtimpactCost = (TextView) dialog.findViewById(R.id.txtimpactCost);
            final TextView txtniftyScrip = (TextView) dialog.findViewById(R.id.txtniftyscrip);
            final TextView txtfoName = (TextView) dialog.findViewById(R.id.txtfoName);
            final TextView txtnmarketRate = (TextView) dialog.findViewById(R.id.txtMktRt);
            final TextView txtvalFactor = (TextView) dialog.findViewById(R.id.txtvalFactor);
            final TextView txtfoAndO = (TextView) dialog.findViewById(R.id.txtfando);
            final TextView txtpreSpan = (TextView) dialog.findViewById(R.id.txtprevSpan);
            final TextView txtSpanMarg = (TextView) dialog.findViewById(R.id.txtspanMargin);
            final TextView txtSpanDiff = (TextView) dialog.findViewById(R.id.txtspanDiff);

            // Long scrip names are cut to 30 characters for display
            if (Integer.valueOf(span.getScripName().length()) > 30) {
                txtfoName.setText(span.getScripName().substring(0, 30));
            } else {
                txtfoName.setText(span.getScripName());
            }
            // The labelled fields get a " : " prefix. Scrip code, var haircut and market rate
            // below are shown without it.
            txtisinCode.setText(" : " + span.getIsinCode());
            txtcorpFactor.setText(" : " + span.getCorpFactor());
            txtpersonalFactor.setText(" : " + span.getPersonalFactor());
            txtelmRate.setText(" : " + span.getElmRate());
            txtsebimtfHaircut.setText(" : " + span.getNsebiimtfHaircut());
            txtimpactCost.setText(" : " + span.getNimpactCost());
            txtniftyScrip.setText(" : " + span.getNiftyScrip());
            txtvalFactor.setText(" : " + span.getValFactor());
            txtfoAndO.setText(span.getScripCode());
            txtpreSpan.setText(span.getVarHaircut());
            txtnmarketRate.setText(span.getNmarketRate());

            // ILLIQUID "1" shows Y. Any other value, including the parse default "0", shows N.
            // APPROVED below is mapped the same way.
            if (span.getIlliQuid().trim().equals("1")) {
                txtSpanMarg.setText("Y");
            } else {
                txtSpanMarg.setText("N");
            }

            if (span.getApproved().trim().equals("1")) {
                txtSpanDiff.setText("Y");
            } else {
                txtSpanDiff.setText("N");
            }
            txtsebimtf.setText(span.getCsebimtfapplicable().trim());

            dialog.show();
        } catch (Exception e) {
            // Any error while filling the popup is swallowed, and the popup is not shown.
            e.getMessage();
        }

    }


}
