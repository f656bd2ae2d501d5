/*
 * Shows one client's tax report as a searchable list, where each row carries a caption, total buy
 * value, total sell value, overall realized gain or loss and taxable gain. On start, a background
 * thread takes field 4 of the cached tilde-separated Constants.ServiceResp and passes it to
 * jsonParsing. jsonParsing fills NCS and sends message 1 to handler, which binds a fresh adapter
 * on the main thread. A swipe refresh has ServiceCall build 24 named SOAP parameters from
 * Constants.UIdata and session values. initiateSerViceCall sends them on a worker thread, and
 * fileHandler routes the reply by its prefix, either to jsonParsing, to a document download or to
 * an alert. The window stays untouchable from ServiceCall until some completion path clears the
 * flag.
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
import android.text.TextWatcher;
import android.view.Menu;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdapShortTaxation;
import com.tormetro.CustomAdapter.shorttermTaxGetSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Work is split between worker threads, which call the web service and parse JSON, and the main
 * thread, which reaches views only through handler or runnables posted to the main looper. NCS,
 * resp and the mode flags are written on the workers and read on the main thread.
 */
public class ShortTermTaxationDetails extends AppCompatActivity {

    /**
     * JSON keys read from each element of the "GT" array in jsonParsing.
     */
    final String NODE_CCAPTION = "CCAPTION";
    final String NODE_NTOTALBUYVALUE = "NTOTALBUYVALUE";
    final String NODE_NTOTALSELLVALUE = "NTOTALSELLVALUE";
    final String NODE_NOVERALLREALIZEDGAINLOSS = "NOVERALLREALIZEDGAINLOSS";
    final String NODE_NTOTALTAXABLEGAIN = "NTOTALTAXABLEGAIN";

    /**
     * Rebuilt on every successful parse. Until the first one it is null, so a filter call from the
     * search watcher ends in that watcher's catch.
     */
    CustAdapShortTaxation custAdapShortTaxation;
    /**
     * jsonParsing replaces this list with a new one rather than clearing it. The adapter already
     * on screen keeps the old rows until message 1 binds a new adapter.
     */
    List<shorttermTaxGetSet> NCS = new ArrayList<shorttermTaxGetSet>();

    ListView NCSList;
    EditText edtclientDet, editsearch;
    Button btnGetClient;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView ImgSubmit, ExcelSubmit;
    ImageView PdfSubit;
    TextView lbllabel, lbllabel2;
    RotateLoading progressBar1;
    TextView toolbar;
    /**
     * Created in onCreate on the main thread, so its messages run there. jsonParsing calls it from
     * worker threads to hand over finished rows.
     */
    public Handler handler = null;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * checkService becomes "refresh" on the first swipe and is not reset in the shown code.
     * checkbackpressed is set to "start" before each request, and the value "stop" makes the
     * worker drop the reply. resp keeps the latest raw reply for the alert dialogs.
     */
    String checkService = "", StrMethodName = "", resp = "", checkbackpressed = "", strClientMenuName = "";
    /**
     * When either flag is set, the request asks for a document by adding "~PDF" or "~XLS" to the
     * menu name, and a "99~" reply is downloaded instead of parsed. A swipe refresh resets both
     * flags.
     */
    boolean pdfshare = false, excelShare = false;
    LinearLayout ReportLayout;
    /**
     * Name of the preferences file that logout wipes.
     */
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_short_term_taxation_details);
        try {

            ReportLayout = findViewById(R.id.reportLayout);
            NCSList = findViewById(R.id.lstshortTax);
            progressBar1 = findViewById(R.id.basic);
            editsearch = findViewById(R.id.search);
            mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);

            BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);

            // Set the Listener for navigation view
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    // Only action_short_term is handled. Every item still returns true, so the
                    // tapped item shows as selected.
                    switch (item.getItemId()) {

                        case R.id.action_short_term:
                            Intent i = new Intent(ShortTermTaxationDetails.this, ShortLongTermReport.class);
                            // CLEAR_TOP with finish() returns to the report screen without leaving
                            // this activity on the back stack.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                            break;

                    }

                    return true;
                }
            });

            // Parses the response cached before this screen opened, off the main thread. The
            // thread is started only after handler is assigned, because jsonParsing sends its
            // result through handler.
            Thread first = new Thread() {
                @Override
                public void run() {

                    try {

                        // With an empty cache nothing is parsed, so the list stays empty until a
                        // swipe refresh.
                        if (!Constants.ServiceResp.isEmpty()) {
                            // The limit of -1 keeps trailing empty fields so positions stay fixed.
                            // A reply with fewer than five fields throws here, and the catch
                            // leaves the screen in its initial state.
                            String[] respSplit = Constants.ServiceResp.split("\\~", -1);

                            String Report = respSplit[4];

                            jsonParsing(Report);
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

            };

            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Only what == 1 is used, and jsonParsing sends it after building a non-empty
                    // NCS.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            NCSList.setEnabled(true);


                            // A new adapter over the current NCS drops any earlier filter.
                            // ServiceCall clears the search box before each request for the same
                            // reason.
                            custAdapShortTaxation = new CustAdapShortTaxation(ShortTermTaxationDetails.this, NCS);

                            NCSList.setAdapter(custAdapShortTaxation);

                            // After the first swipe this stays "refresh", so each later successful
                            // load shows the toast and stops the refresh spinner.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(ShortTermTaxationDetails.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            // Lifts the touch block that ServiceCall set. It is the success-path
                            // counterpart of the clears in the error branches.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            };
            // Started here, after handler exists, so handler.sendEmptyMessage in jsonParsing never
            // runs against a null handler.
            first.start();


            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            mSwipeRefreshLayout
                    .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh() {


                            try {


                                // Marks the load as a refresh, so ServiceCall keeps the old list
                                // visible and the handler later shows "Data Refreshed". Both share
                                // flags are cleared so the refresh reloads the list instead of
                                // fetching a document.
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;

                                editsearch.clearFocus();

                                // Returns as soon as the worker thread is started. The reply
                                // arrives later through fileHandler.
                                ServiceCall();

                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // The search box has just lost focus, so getCurrentFocus can
                                // return null. The catch then absorbs the exception and the
                                // keyboard may stay open.
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);


                            } catch (Exception ex) {

                                ex.getMessage();
                            }

                        }
                    });

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {

                        // The text is lowercased with the default locale before filtering. The
                        // adapter gets the lowercased form.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdapShortTaxation.filter(text);

                    } catch (Exception ex) {
                        ex.getMessage();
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
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Builds the getShortTermLongTerm request from the on-screen selections in Constants.UIdata
     * and the session values in Constants, then hands it to initiateSerViceCall. The report
     * variant is chosen from the trade grouping and the include flag.
     */
    private void ServiceCall() {
        try {

            // Clears the previous reply. The value "start" lets the worker pass the next reply to
            // fileHandler.
            resp = "";
            checkbackpressed = "start";

            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            } catch (Exception ex) {
                ex.getMessage();

            }
            // Touches stay blocked from here until a completion path clears this flag. Every
            // success, error, offline and no-record path in initiateSerViceCall and jsonParsing
            // ends by clearing it, so a new branch must do the same.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A first load hides the report until data arrives. A refresh keeps the old rows on
            // screen under the spinner.
            if (!checkService.equals("refresh"))
                ReportLayout.setVisibility(View.INVISIBLE);


            // UIdata is pipe-separated, and the limit of -1 keeps empty trailing fields. At least
            // seven fields are needed, in this order: start date, end date, search type, report
            // type, trade grouping, show pending, consolidated.
            String[] LayoutDet = Constants.UIdata.split("\\|", -1);
            String startDate = "", endDate = "";
            String searchType = "", reportType = "", consolidatedTrades = "";
            String consolidated = "", showPending = "";


            startDate = LayoutDet[0];
            endDate = LayoutDet[1];
            searchType = LayoutDet[2];
            reportType = LayoutDet[3];
            consolidatedTrades = LayoutDet[4];
            showPending = LayoutDet[5];
            consolidated = LayoutDet[6];


            // The report type read above is replaced here. The match trims and ignores case. For
            // example, "Detailed" with search type "Y" gives "ShortTermLongTermInclude", and any
            // other grouping with "N" gives "SummarizedShortTermLongTerm".
            if (consolidatedTrades.trim().equalsIgnoreCase("Detailed")) {

                reportType = "ShortTermLongTerm";
            } else {
                reportType = "SummarizedShortTermLongTerm";

            }

            if (searchType.trim().equalsIgnoreCase("Y")) {

                reportType = reportType + "Include";
            }

            // Holds 24 parameters. Indexes 0 to 23 are each named and filled exactly once below,
            // in the order the array is passed to the web service call.
            PropertyInfo[] propertiesArray =
                    {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                            new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                            new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                            new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                            new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                            new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            propertiesArray[0].setName("lcDataString");
            propertiesArray[0].setValue(Constants.LD_ConStr);
            propertiesArray[1].setName("lcUserName");
            propertiesArray[1].setValue(Constants.LD_UID);
            propertiesArray[2].setName("lcPassword");
            propertiesArray[2].setValue(Constants.LD_PWD);
            propertiesArray[3].setName("lcFirmNumber");
            propertiesArray[3].setValue(Constants.ConLDFirmNum);
            propertiesArray[4].setName("lcFinancialYear");
            propertiesArray[4].setValue(Constants.ConLDFinYrs);
            propertiesArray[5].setName("lcBranchId");
            propertiesArray[5].setValue(Constants.ConBranchId.trim());
            propertiesArray[6].setName("lcLoginDate");
            propertiesArray[6].setValue(Constants.ConTodayDate);
            propertiesArray[7].setName("lcClientCode");
            propertiesArray[7].setValue(Constants.selClientCode);
            propertiesArray[8].setName("lnEntireExch");
            propertiesArray[8].setValue(1);
            propertiesArray[9].setName("lcExchangeCode");
            propertiesArray[9].setValue("");
            propertiesArray[10].setName("lnEntireBookType");
            propertiesArray[10].setValue(1);
            propertiesArray[11].setName("lcBookTypeCode");
            propertiesArray[11].setValue("");
            propertiesArray[12].setName("lnStartSett");
            propertiesArray[12].setValue(1);
            propertiesArray[13].setName("lnEndSett");
            propertiesArray[13].setValue(9999999);
            propertiesArray[14].setName("lcStartDate");
            propertiesArray[14].setValue(startDate);
            propertiesArray[15].setName("lcEndDate");
            propertiesArray[15].setValue(endDate);
            propertiesArray[16].setName("lnIgnoreFirmnumber");
            propertiesArray[16].setValue(0);
            propertiesArray[17].setName("lcMainString");
            propertiesArray[17].setValue("");
            propertiesArray[18].setName("lnMarketHistory");
            propertiesArray[18].setValue(0);
            propertiesArray[19].setName("lcMarketDate");
            propertiesArray[19].setValue(Constants.ConTodayDate);
            propertiesArray[20].setName("lcProductFilter");
            propertiesArray[20].setValue("");
            propertiesArray[21].setName("lnShowPendingTrades");
            propertiesArray[21].setValue(showPending);
            propertiesArray[22].setName("lcMenuName");
            // Clearing the text fires afterTextChanged, which calls filter("") on the current
            // adapter, if one exists. The new adapter built after the reply then starts
            // unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();
            // pdfshare is checked first, so it wins if both flags are set. For example, a PDF
            // request for the summarized report sends "SummarizedShortTermLongTerm~PDF".
            if (pdfshare)
                propertiesArray[22].setValue(reportType + "~PDF");
            else if (excelShare)
                propertiesArray[22].setValue(reportType + "~XLS");
            else
                propertiesArray[22].setValue(reportType);

            propertiesArray[23].setName("tnConsolidateTrades");
            propertiesArray[23].setValue(consolidated);
            initiateSerViceCall("getShortTermLongTerm", propertiesArray);

        } catch (Exception ex) {

            ex.getMessage();
        }
    }

    /**
     * Runs the SOAP call on a new thread. When the internet check passes, the reply goes to
     * fileHandler. Every failure branch posts a reset to the main looper that stops the spinner,
     * lifts the touch block and ends the refresh indicator.
     */
    private void initiateSerViceCall(final String methodname, final PropertyInfo[] propertyInfos) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (((AppStatus.getInstance(ShortTermTaxationDetails.this)).isInternetAccessible())) {
                        try {
                            String response = AndroidUtils.callWebService(methodname, propertyInfos);
                            Message msg = new Message();
                            msg.obj = response;

                            // With "stop" the reply is discarded and no reset is posted, so the
                            // loading state stays as it is.
                            if (!checkbackpressed.equals("stop"))

                                fileHandler(response);

                        } catch (Exception ex) {

                            // An exception from the call itself gets only a silent reset after 10
                            // ms. No dialog is shown.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            // Offline case. The dialog cannot be cancelled, and its OK button is
                            // the only thing that lifts the touch block.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ShortTermTaxationDetails.this).create();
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
                                    // Showing Alert Message
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            ex.getMessage();

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);

                        }
                    }
                } catch (Exception e) {
                    // Catches failures outside the inner blocks, such as one thrown by the
                    // internet check, with the same silent reset.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);

                }
            }

            // Runs on the worker thread. Transport failures, such as a timeout text, host lookup
            // failure, blank reply or the HTTP 500 text, get a "Server cannot be connected" alert
            // after 1 second. "99~" is success, "01~" carries a server message after the prefix,
            // and any other reply is shown as is.
            private void fileHandler(String response) {
                try {
                    resp = response;

                    // The reply is trimmed before most checks, so a whitespace-only reply counts
                    // as empty and takes the connection-error path.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") ||
                            response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ShortTermTaxationDetails.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    // Showing Alert Message
                                    alertDialog.show();
                                } catch (Exception ex) {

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

                        // On success, field 1 is what is downloaded in document mode, and field 4
                        // is the report JSON, the same position used for the cached reply in
                        // onCreate. In list mode jsonParsing runs right here on this worker
                        // thread.
                        String[] Ressplit = resp.split("\\~", -1);

                        // The same DownPdf call serves both the PDF and the XLS flag. The UI is
                        // reset first so the screen is usable while the download runs.
                        if (pdfshare || excelShare) {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    DownloadDoc Dd = new DownloadDoc(ShortTermTaxationDetails.this);
                                    Dd.DownPdf(Ressplit[1]);

                                }
                            });

                        } else
                            jsonParsing(Ressplit[4]);
                    } else if (resp.startsWith("01~")) {
                        // The alert text is the trimmed reply without its first three characters,
                        // so "01~No data" shows "No data".
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ShortTermTaxationDetails.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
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
                        // Any reply that matches no known prefix is shown in full after trimming.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ShortTermTaxationDetails.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);


                                    }
                                });

                                // Showing Alert Message
                                alertDialog.show();

                            }
                        }, 50);

                    }
                } catch (Exception ex) {
                    ex.getMessage();

                    // A null reply fails at the first equals call and lands here, which gives a
                    // silent reset after 10 ms.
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
     * Expects an object holding a "GT" array, with one row per element. Numbers are reformatted
     * with the pattern "0.00", which has no grouping, so "1234567.8" becomes "1234567.80". A
     * missing key or a literal "null" becomes "" for the caption or "0.00" for an amount.
     */
    private void jsonParsing(String ReportText) {
        try {


            // Always called from a worker thread, so views are touched only through handler or
            // posted runnables. A missing "GT" key throws and reaches the catch at the end.
            JSONObject jobj = new JSONObject(ReportText);

            JSONArray reportdetails = jobj.getJSONArray("GT");

            DecimalFormat df = new DecimalFormat("0.00");

            // An empty array leaves NCS unchanged and shows "No Record Found" after 1 second. Its
            // OK button hides the report layout and lifts the touch block.
            if (reportdetails.length() != 0) {
                NCS = new ArrayList<shorttermTaxGetSet>();

                for (int i = 0; i < reportdetails.length(); i++) {
                    shorttermTaxGetSet NC = new shorttermTaxGetSet();

                    JSONObject objItems = reportdetails.getJSONObject(i);

                    // org.json returns the text "null" for a JSON null value, which is why that
                    // text is treated like a missing key.
                    if (objItems.has(NODE_CCAPTION) && !objItems.getString(NODE_CCAPTION).trim().equals("null"))
                        NC.set_caption(objItems.getString(NODE_CCAPTION));
                    else
                        NC.set_caption("");

                    // A value that is present but not numeric makes parseDouble throw, which
                    // abandons the whole parse and sends control to the catch at the end, so no
                    // rows from this reply are shown.
                    if (objItems.has(NODE_NTOTALBUYVALUE) && !objItems.getString(NODE_NTOTALBUYVALUE).trim().equals("null"))
                        NC.set_totalBuyValue(df.format(Double.parseDouble(objItems.getString(NODE_NTOTALBUYVALUE))));
                    else
                        NC.set_totalBuyValue("0.00");

                    if (objItems.has(NODE_NTOTALSELLVALUE) && !objItems.getString(NODE_NTOTALSELLVALUE).trim().equals("null"))
                        NC.set_totalSellValue(df.format(Double.parseDouble(objItems.getString(NODE_NTOTALSELLVALUE))));
                    else
                        NC.set_totalSellValue("0.00");

                    if (objItems.has(NODE_NOVERALLREALIZEDGAINLOSS) && !objItems.getString(NODE_NOVERALLREALIZEDGAINLOSS).trim().equals("null"))
                        NC.setOverallGainLoss(df.format(Double.parseDouble(objItems.getString(NODE_NOVERALLREALIZEDGAINLOSS))));
                    else
                        NC.setOverallGainLoss("0.00");

                    if (objItems.has(NODE_NTOTALTAXABLEGAIN) && !objItems.getString(NODE_NTOTALTAXABLEGAIN).trim().equals("null"))
                        NC.set_totalGain(df.format(Double.parseDouble(objItems.getString(NODE_NTOTALTAXABLEGAIN))));
                    else
                        NC.set_totalGain("0.00");

                    NCS.add(NC);
                }

                // The adapter is bound only by the main-thread handler, never here on the worker.
                handler.sendEmptyMessage(1);

            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    public void run() {

                        AlertDialog alertDialog = new AlertDialog.Builder(ShortTermTaxationDetails.this).create();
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

                    }
                }, 1000);
            }

        } catch (Exception ex) {
            // On any parse failure the UI is reset and the report hidden after 100 ms. No dialog
            // is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                public void run() {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    ReportLayout.setVisibility(View.GONE);

                }
            }, 100);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // The same menu resource is used for the action bar and for the popup in showPopup.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Builds a popup from menu_main that offers logout, the menu screens and a welcome line.
     * onPrepareOptionsMenu2 clears and re-inflates it before it is shown, so that version is what
     * appears.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation first. NO only closes the dialog. YES wipes every
                // entry in the LoginPref file with a blocking commit, then opens the login screen
                // with CLEAR_TOP.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ShortTermTaxationDetails.this).create();

                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // setButton fills the positive slot and setButton2 the negative slot, so "YES"
                    // appears in the negative position.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            prefs.edit().clear().commit();
                            Toast.makeText(ShortTermTaxationDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(ShortTermTaxationDetails.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });


                    // Showing Alert Message
                    alertDialog.show();


                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ShortTermTaxationDetails.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ShortTermTaxationDetails.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Returning false reports the click as not consumed, even after an item was
                // handled.
                return false;
            }

        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();

    }

    /**
     * Rebuilds the popup menu from scratch so earlier changes do not pile up. It shows "Welcome "
     * followed by Constants.LD_UID, hides the refrr item and returns the activity's
     * onPrepareOptionsMenu result for this menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);


        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);

        MenuItem loginName2 = menu.findItem(R.id.refrr);
        loginName2.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }


}
