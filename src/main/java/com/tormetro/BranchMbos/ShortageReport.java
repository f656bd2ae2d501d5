/*
 * Shows a shortage report as a searchable list of rows parsed from JSON, and asks the
 * "getProbableShortage" web service again to refresh the rows or to produce a PDF or Excel file.
 * On open, a worker thread parses the third "~" field of Constants.ServiceResp. Later requests go
 * through ServiceCall, which builds thirteen SOAP properties from Constants.UIdata and login
 * constants, then through initiateSerViceCall, whose worker thread calls the service and hands the
 * text to fileHandler. fileHandler branches on the reply's prefix: row data goes to jsonParsing,
 * which fills NCS and sends message 1 to handler so the list is rebound on the main thread, while
 * a share reply passes one field to DownloadDoc. The flags pdfshare, excelShare, checkService and
 * checkbackpressed are shared between UI callbacks and worker threads, and callers must set them
 * before ServiceCall runs.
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
import com.tormetro.CustomAdapter.CustAdaShortage;
import com.tormetro.CustomAdapter.ShortGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Handles taps on list rows itself through onItemClick, which opens a detail dialog for the tapped
 * row.
 */
public class ShortageReport extends AppCompatActivity implements AdapterView.OnItemClickListener {
    LinearLayout ReportLayout, TotalLayout;
    RotateLoading progressBar1;
    EditText editsearch;
    /**
     * Rows shown by the list. jsonParsing replaces this with a new list instead of clearing it, so
     * the adapter keeps the old list until handler builds a new CustAdaShortage. onItemClick and
     * the PDF and Excel guards read it directly.
     */
    List<ShortGetSet> NCS = new ArrayList<>();
    ListView BillList;

    CustAdaShortage custAdaShortage;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * JSON keys read from each object of the "GT" array in jsonParsing. A key that is missing,
     * blank or holds the text "null" gets a default value instead of failing the row.
     */
    final String NODE_SCRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CSCRIPNAME";
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    final String NODE_FINALSHORT = "NFINALSHORTAGE";
    final String NODE_EXCHCODE = "CEXCHCODE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT";
    final String NODE_SALESQTY = "NSOLDQTY";
    final String NODE_SHORTQTY = "NSHORTQTY";
    final String NODE_ISINCODE = "CISINCODE";
    final String NODE_BENQTY = "NBENQTY";
    final String NODE_BENALLOCQTY = "NBENALLOCATEQTY";
    final String NODE_PLEDGEQTY = "NPLEDGEQTY";
    final String NODE_UNPLEDGEQTY = "NUNPLEDGEQTY";
    final String NODE_POAQTY = "NPOAQTY";
    final String NODE_POAALLOCQTY = "NPOAALLOCATEQTY";
    final String NODE_PAYOUTQTY = "NPAYOUTQTY";
    final String NODE_PAYOUTALLOCQTY = "NPAYOUTALLOCQTY";
    final String NODE_MARGINQTY = "NMARGINQTY";
    final String NODE_MARGINALLOCQTY = "NMARGINALLOCQTY";
    final String NODE_NBFCPOAQTY = "NNBFCPOAQTY";
    final String NODE_NBFCPOAALLOCQTY = "NNBFCPOAALLOCQTY";
    final String NODE_PLEDGEPOAQTY = "NPLEDGEPOAQTY";
    final String NODE_PLEDGEPOAALLOCQTY = "NPLEDGEPOAALLOCQTY";

    /**
     * Null until onCreate assigns it. jsonParsing posts message 1 here after parsing.
     */
    public android.os.Handler handler = null;
    private String datesend = "";
    TextView txtTotNetDr,txtTotNetCr;
    ImageView PdfSubit,ExcelSubmit;
    String StrMethodName = "";
    /**
     * Set to "refresh" by the swipe, popup, PDF and Excel paths. handler shows the "Data
     * Refreshed" toast and ends the swipe spinner only when it holds "refresh", so the first load
     * from onCreate, which leaves it empty, does neither.
     */
    String checkService = "";
    /**
     * resp keeps the last service reply for fileHandler. checkbackpressed is "start" while a
     * request is in flight and "stop" after back is pressed, which makes the worker drop the
     * reply.
     */
    String resp = "", checkbackpressed = "";
    Date d1;

    /**
     * Formats the two totals from a row-data reply with two decimals, e.g. "1234.5" becomes
     * "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortage_report);

        try {

            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            BillList = (ListView) findViewById(R.id.lstShortList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            txtTotNetDr = (TextView) findViewById(R.id.txttotnetdr);
            txtTotNetCr = (TextView) findViewById(R.id.txttotalnetcr);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            BillList.setOnItemClickListener(this);
            // The spinner runs from the start. handler stops it after rows load, and each error
            // path stops it too.
            progressBar1.start();
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens until rows are loaded, so a share can only be asked for once
                    // a report is on screen.
                    if (!NCS.isEmpty()) {
                        // Marks the call as a refresh so ServiceCall leaves the report visible
                        // while the file is prepared. The share branch of fileHandler never
                        // reaches handler, so the toast does not appear for shares.
                        checkService = "refresh";
                        final AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setIcon(R.drawable.pdfimg);
                        alert.setMessage("Do you want to Download and Share Pdf ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Both flags are set before ServiceCall because it reads them to
                                // choose the lcMenuName value, here "Probable Shortage~PDF".
                                // fileHandler reads them again and sends the reply to DownloadDoc
                                // instead of parsing rows.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alert.show();
                    }
                }
            });

            // With Constants.IsExcelEnabled false the icon is removed from the layout. Its
            // listener below is still attached.
            if(!Constants.IsExcelEnabled){
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                        alert.setTitle("Alert");
                        alert.setIcon(R.drawable.excel);
                        alert.setCancelable(false);
                        alert.setMessage("Do you want to Download and Share Excel ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same flow as the PDF icon with the flags reversed, giving the
                                // lcMenuName value "Probable Shortage~XLS". fileHandler hands the
                                // returned field to the same DownPdf call.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alert.show();
                    }
                }
            });

            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            // Setting the different shades of refresh
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // Setting the listener
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    try {
                        // A swipe asks for plain rows. Both share flags are cleared so lcMenuName
                        // is "Probable Shortage", and the list and search box stay disabled until
                        // handler or an error path enables them again.
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Clearing the search fires afterTextChanged with an empty string, which
                        // resets the adapter's filter so the refreshed list starts unfiltered.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        BillList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();

                        // If anything above throws, the controls are enabled again here so the
                        // screen is not left locked.
                        BillList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }

                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lowercases the text with the device locale before handing it to the
                        // adapter's filter. custAdaShortage stays null until handler first builds
                        // it, so typing before then throws here and the catch re-enables the list
                        // and search box.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaShortage.filter(text);
                    } catch (Exception e) {
                        e.getMessage();

                        BillList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Parses the response already held in Constants.ServiceResp off the main thread. It is
            // started only after handler is assigned below, because jsonParsing sends to it.
            Thread r = new Thread() {
                @Override
                public void run() {
                    try {
                        // With nothing stored there is nothing to parse, so an alert is posted to
                        // the main looper after 500 ms; this code runs on a worker thread.
                        if (Constants.ServiceResp.equals("")) {

                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Something went wrong.Please Try Again Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alert.show();
                                }
                            }, 500);
                        } else {
                            // Limit -1 keeps empty trailing fields, so "a~b~" splits into three
                            // parts. The JSON is taken from index 2, and a response with fewer
                            // than three fields throws into the catch, which stops the spinner.
                            String[] xx = Constants.ServiceResp.split("\\~", -1);
                            String Data = xx[2];

                            jsonParsing(Data);
                        }
                    } catch (Exception e) {
                        e.getMessage();

                        progressBar1.stop();
                    }

                }
            };

            // A Handler built without a Looper binds to the thread that creates it, which is the
            // main thread here. jsonParsing posts message 1 to it once the rows are ready.
            handler = new android.os.Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // Message 1 is the only one sent, and jsonParsing sends it once NCS is
                    // complete.
                    if (msg.what == 1) {
                        try {

                            // Runs on the main thread, so every view update for a successful load
                            // happens here: report shown, totals layout hidden, spinner stopped
                            // and controls enabled.
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.GONE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BillList.setEnabled(true);
                            // A new adapter is built each time because jsonParsing put the rows in
                            // a new list object, which the previous adapter was never given.
                            custAdaShortage = new CustAdaShortage(ShortageReport.this, NCS);
                            BillList.setAdapter(custAdaShortage);
                            // Only loads that callers marked as refresh show the toast and end the
                            // swipe indicator; the first load from onCreate skips both.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(ShortageReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // Started last so that handler is already set when jsonParsing sends message 1.
            r.start();

        } catch (Exception e1) {
            e1.getMessage();
        }
    }


    /**
     * Builds the getProbableShortage request from the current flags and Constants, then starts it
     * through initiateSerViceCall. Callers set checkService, pdfshare and excelShare first,
     * because these decide both the request and how fileHandler treats the reply.
     */
    private void ServiceCall() {

        try {
        	
        	// Clears the previous reply and arms the worker: the reply will be processed unless
        	// onBackPressed sets "stop" first.
        	resp  = "";
        	
        	checkbackpressed = "start";

            try {
                // Hides the keyboard. With no focused view, getCurrentFocus returns null, and that
                // exception is ignored so the call still goes ahead.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(ShortageReport.this.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception ignored){}

            // Each caller in this class sets "refresh" first, so in practice the report stays
            // visible during the call. Any other value would hide it until handler shows it again.
            if (!checkService.equals("refresh")) {

                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.GONE);
            }

            // UIdata is "|"-separated and must have at least eight fields. A shorter string throws
            // here, the outer catch swallows it and no request is sent. Index 1 goes to
            // lcHoldingDate and index 2 to lcPayoutDate, so their order in the string differs from
            // the property order below.
            final String[] str = Constants.UIdata.split("\\|", -1);
            final String transactionDate = str[0];
            final String holdingDate = str[1];
            final String payoutDate = str[2];
            final String shortageqty = str[3];
            final String sales = str[4];
            final String salestype  = str[5];
            final String nbfctype  = str[6];
            final String margin = str[7];

            // Each slot needs its own PropertyInfo before its name and value are set. The array
            // size and the loop bound must stay equal when a parameter is added.
            PropertyInfo[] propertyInfos = new PropertyInfo[13];

            for(int i=0; i<13; i++){
                propertyInfos[i] = new PropertyInfo();
            }

            propertyInfos[0].setName("lcDataString");
            propertyInfos[0].setValue(Constants.LD_ConStr);

            propertyInfos[1].setName("lcUserName");
            propertyInfos[1].setValue(Constants.LD_UID);

            propertyInfos[2].setName("lcPassword");
            propertyInfos[2].setValue(Constants.LD_PWD);

            propertyInfos[3].setName("lcFirmNumber");
            propertyInfos[3].setValue(Constants.ConLDFirmNum);

            propertyInfos[4].setName("lcFinancialYear");
            propertyInfos[4].setValue(Constants.ConLDFinYrs);

            propertyInfos[5].setName("lcBranchId");
            propertyInfos[5].setValue(Constants.ConBranchId.trim());

            propertyInfos[6].setName("lcLoginDate");
            propertyInfos[6].setValue(Constants.ConTodayDate);

            propertyInfos[7].setName("lcTransactionDate");
            propertyInfos[7].setValue(transactionDate);

            propertyInfos[8].setName("lcPayoutDate");
            propertyInfos[8].setValue(payoutDate);

            propertyInfos[9].setName("lcHoldingDate");
            propertyInfos[9].setValue(holdingDate);

            propertyInfos[10].setName("lnIncludeMargin");
            propertyInfos[10].setValue(margin);

            propertyInfos[11].setName("lcNBFCFirm");
            propertyInfos[11].setValue(nbfctype);

            propertyInfos[12].setName("lcMenuName");
            // pdfshare is tested first, so if both flags were true the PDF value would be sent.
            // With neither flag set, the plain name asks for row data.
            if(pdfshare) {
                propertyInfos[12].setValue("Probable Shortage~PDF");
            }else if(excelShare){
                propertyInfos[12].setValue("Probable Shortage~XLS");
            }else{
                propertyInfos[12].setValue("Probable Shortage");
            }

            // Clearing the search text fires afterTextChanged with an empty string, resetting the
            // adapter's filter before new rows arrive.
            editsearch.setText("");
            editsearch.clearFocus();

            /*Calling Web Service*/
            initiateSerViceCall("getProbableShortage", propertyInfos);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * True only while a PDF share is requested. The PDF dialog sets it; the refresh paths and the
     * Excel dialog clear it.
     */
    boolean pdfshare = false;

    // Send Thread
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] infos) {

        try {

            // Runs the request on a new worker thread so the network call stays off the main
            // thread. Results reach the UI only through posts to the main looper or through
            // jsonParsing and handler.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        Message msg = new Message();

                        // Checks reachability first. When offline no call is made, and an alert is
                        // posted whose OK restores the spinner, list, search box and swipe state.
                        if (AppStatus.getInstance(ShortageReport.this).isInternetAccessible()) {

                            try {

                                // Blocks this worker until the service returns. fileHandler then
                                // tests the returned text for several error strings as well as the
                                // result prefixes.
                                String RESPONSE_STRING = AndroidUtils.callWebService(methodName, infos);

                                msg.obj = RESPONSE_STRING;

                                // After back is pressed the reply is dropped, so no dialog or list
                                // update is attempted for a screen that is closing.
                                if(!checkbackpressed.equals("stop")) {
                                    fileHandler(RESPONSE_STRING);
                                }

                            } catch (Exception ex) {
                                ex.getMessage();
                                progressBar1.stop();
                                BillList.setEnabled(true);
                                editsearch.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } else {

                            try {
                                final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                                m_handlerErr.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                                        alert.setTitle("Alert");
                                        alert.setCancelable(false);
                                        alert.setMessage("Internet Not Connected");
                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();

                                                BillList.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                        alert.show();
                                    }
                                }, 10);
                            } catch (Exception ex) {

                                final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                                m_handlerErr.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        progressBar1.stop();
                                        BillList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 10);
                            }
                        }
                    } catch (Exception e) {
                        progressBar1.stop();
                        BillList.setEnabled(true);
                        editsearch.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }

                // Classifies the reply in order: connection errors, "99~" results, "01~" messages,
                // and anything else shown as-is. It runs on the worker, so UI changes are posted
                // to the main looper, except that jsonParsing sends handler message 1 itself.
                private void fileHandler(String response) {

                    try {

                        resp = response;

                        // Empty text, a socket timeout, an unresolved host name and an HTTP 500
                        // failure are all treated as "Server cannot be connected", shown after one
                        // second.
                        if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") ||
                                response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") ||
                                response.trim().contains("No address associated with hostname")) {

                            final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                            m_handlerErr.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                                        alert.setTitle("Alert");
                                        alert.setCancelable(false);
                                        alert.setMessage("Server cannot be connected\nPlease Try Later");
                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                BillList.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                        alert.show();
                                    } catch (Exception e) {
                                        final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                                        m_handlerErr.postDelayed(new Runnable() {
                                            @Override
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

                        } else if (response.trim().startsWith("99~")) {

                            // For a share, field 1 is passed to DownPdf for both PDF and Excel.
                            // For row data, field 2 is the JSON and fields 3 and 4 are the totals,
                            // e.g. "150" and "75.5" show as "150.00" and "75.50".
                            String Ressplit[] = resp.split("\\~", -1);

                            // A share reply does not touch NCS. The list on screen stays as it
                            // was, and only the controls are restored before the download starts.
                            if (pdfshare || excelShare) {
                                final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                                m_handlerErr.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        BillList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);

                                        // DownloadDoc is built on the main thread with this
                                        // activity and takes over the returned field from here.
                                        DownloadDoc prgmDownloader = new DownloadDoc(ShortageReport.this);
                                        prgmDownloader.DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                try {
                                    // Rows are parsed here on the worker thread and the totals are
                                    // posted afterwards. A missing or non-numeric total leaves the
                                    // previous total text in place, because each failure is caught
                                    // without changing the view.
                                    jsonParsing(Ressplit[2]);
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                txtTotNetDr.setText(df.format(Double.parseDouble(Ressplit[3])));
                                                txtTotNetCr.setText(df.format(Double.parseDouble(Ressplit[4])));
                                            }catch (Exception e){e.getMessage();}
                                        }
                                    });
                                }catch (Exception e){e.getMessage();}
                            }
                        }else if (response.startsWith("01~")) {
                            final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                            m_handlerErr.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    // Shows the server's text after the "01~" prefix, e.g.
                                    // "01~Invalid date" shows "Invalid date".
                                    alert.setMessage(response.trim().substring(3));
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        } else {
                            final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                            m_handlerErr.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    // Any other reply is shown as-is after trimming, so unexpected
                                    // server text reaches the user.
                                    alert.setMessage(resp.trim());
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        }
                    } catch (Exception e) {
                        // An exception while classifying, such as a null reply, lands here and
                        // only restores the controls, without a message.
                        e.getMessage();

                        final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                        m_handlerErr.postDelayed(new Runnable() {
                            @Override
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
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Turns a JSON object with a "GT" array into ShortGetSet rows in a new NCS list. It is called
     * from worker threads, both onCreate's thread and fileHandler's, and reports success only by
     * sending handler message 1.
     */
    private void jsonParsing(String Data) {

        try {
            // Local formatters: df gives two decimals for quantities, e.g. "12" becomes "12.00",
            // and df1 drops the fraction for the settlement, e.g. "101.0" becomes "101".
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormat df1 = new DecimalFormat("#");

            // A string that is not JSON, or an object without "GT", throws into the catch at the
            // end, which shows the exception message as a toast.
            JSONObject jobj = new JSONObject(Data);
            JSONArray log = jobj.getJSONArray("GT");

            // An empty array leaves NCS as it was and shows "No Record Found" after one second.
            // Its OK hides both layouts and ends the swipe indicator.
            if ((log.length() != 0)) {

                // A new list is used rather than clear(), so the adapter still bound to the old
                // list is not changed from this worker thread while rows are added.
                NCS = new ArrayList<>();

                for (int i = 0; i < log.length(); i++) {

                    ShortGetSet NC = new ShortGetSet();

                    JSONObject jsonObject = log.getJSONObject(i);

                    // has() is tested first because getString throws on a missing key. Blank text
                    // and the text "null", which getString returns for a JSON null, get the
                    // default "NA".
                    if (jsonObject.has(NODE_SCRIPCODE) && !jsonObject.getString(NODE_SCRIPCODE).trim().equals("") && !jsonObject.getString(NODE_SCRIPCODE).equals("null"))
                        NC.set_scripcode(jsonObject.getString(NODE_SCRIPCODE));
                    else
                        NC.set_scripcode("NA");

                    if (jsonObject.has(NODE_SCRIPNAME) && !jsonObject.getString(NODE_SCRIPNAME).trim().equals("") && !jsonObject.getString(NODE_SCRIPNAME).equals("null"))
                        NC.set_scripname(jsonObject.getString(NODE_SCRIPNAME));
                    else
                        NC.set_scripname("NA");

                    if (jsonObject.has(NODE_CLIENTCODE) && !jsonObject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObject.getString(NODE_CLIENTCODE).equals("null"))
                        NC.set_clientcode(jsonObject.getString(NODE_CLIENTCODE));
                    else
                        NC.set_clientcode("NA");

                    if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObject.getString(NODE_CLIENTNAME).equals("null"))
                        NC.set_clientname(jsonObject.getString(NODE_CLIENTNAME));
                    else
                        NC.set_clientname("NA");

                    // Quantity fields are parsed as doubles and reformatted with two decimals,
                    // e.g. "5" becomes "5.00". A value that is not a number throws, ends the loop
                    // and reaches the outer catch, so no message 1 is sent.
                    if (jsonObject.has(NODE_FINALSHORT) && !jsonObject.getString(NODE_FINALSHORT).trim().equals("") && !jsonObject.getString(NODE_FINALSHORT).equals("null"))
                        NC.set_finShort(df.format(Double.parseDouble(jsonObject.getString(NODE_FINALSHORT))));
                    else
                        NC.set_finShort("0.00");

                    // Text fields other than scrip and client get an empty string as their default
                    // instead of "NA".
                    if (jsonObject.has(NODE_EXCHCODE) && !jsonObject.getString(NODE_EXCHCODE).trim().equals("") && !jsonObject.getString(NODE_EXCHCODE).equals("null"))
                        NC.set_exch(jsonObject.getString(NODE_EXCHCODE));
                    else
                        NC.set_exch("");

                    if (jsonObject.has(NODE_BOOKTYPE) && !jsonObject.getString(NODE_BOOKTYPE).trim().equals("") && !jsonObject.getString(NODE_BOOKTYPE).equals("null"))
                        NC.set_booktype(jsonObject.getString(NODE_BOOKTYPE));
                    else
                        NC.set_booktype("");

                    if (jsonObject.has(NODE_SALESQTY) && !jsonObject.getString(NODE_SALESQTY).trim().equals("") && !jsonObject.getString(NODE_SALESQTY).equals("null"))
                        NC.set_salesQty(df.format(Double.parseDouble(jsonObject.getString(NODE_SALESQTY))));
                    else
                        NC.set_salesQty("0.00");

                    if (jsonObject.has(NODE_SHORTQTY) && !jsonObject.getString(NODE_SHORTQTY).trim().equals("") && !jsonObject.getString(NODE_SHORTQTY).equals("null"))
                        NC.set_shortQty(df.format(Double.parseDouble(jsonObject.getString(NODE_SHORTQTY))));
                    else
                        NC.set_shortQty("0.00");

                    if (jsonObject.has(NODE_ISINCODE) && !jsonObject.getString(NODE_ISINCODE).trim().equals("") && !jsonObject.getString(NODE_ISINCODE).equals("null"))
                        NC.set_isinCode(jsonObject.getString(NODE_ISINCODE));
                    else
                        NC.set_isinCode("");

                    if (jsonObject.has(NODE_BENQTY) && !jsonObject.getString(NODE_BENQTY).trim().equals("") && !jsonObject.getString(NODE_BENQTY).equals("null"))
                        NC.set_benQty(df.format(Double.parseDouble(jsonObject.getString(NODE_BENQTY))));
                    else
                        NC.set_benQty("0.00");

                    if (jsonObject.has(NODE_BENALLOCQTY) && !jsonObject.getString(NODE_BENALLOCQTY).trim().equals("") && !jsonObject.getString(NODE_BENALLOCQTY).equals("null"))
                        NC.set_benAllocQty(df.format(Double.parseDouble(jsonObject.getString(NODE_BENALLOCQTY))));
                    else
                        NC.set_benAllocQty("0.00");

                    if (jsonObject.has(NODE_PLEDGEQTY) && !jsonObject.getString(NODE_PLEDGEQTY).trim().equals("") && !jsonObject.getString(NODE_PLEDGEQTY).equals("null"))
                        NC.set_pledgeQty(df.format(Double.parseDouble(jsonObject.getString(NODE_PLEDGEQTY))));
                    else
                        NC.set_pledgeQty("0.00");

                    if (jsonObject.has(NODE_UNPLEDGEQTY) && !jsonObject.getString(NODE_UNPLEDGEQTY).trim().equals("") && !jsonObject.getString(NODE_UNPLEDGEQTY).equals("null"))
                        NC.set_unpledgeQty(df.format(Double.parseDouble(jsonObject.getString(NODE_UNPLEDGEQTY))));
                    else
                        NC.set_unpledgeQty("0.00");

                    if (jsonObject.has(NODE_POAQTY) && !jsonObject.getString(NODE_POAQTY).trim().equals("") && !jsonObject.getString(NODE_POAQTY).equals("null"))
                        NC.set_poaQty(df.format(Double.parseDouble(jsonObject.getString(NODE_POAQTY))));
                    else
                        NC.set_poaQty("0.00");

                    if (jsonObject.has(NODE_POAALLOCQTY) && !jsonObject.getString(NODE_POAALLOCQTY).trim().equals("") && !jsonObject.getString(NODE_POAALLOCQTY).equals("null"))
                        NC.set_poaAllocQty(df.format(Double.parseDouble(jsonObject.getString(NODE_POAALLOCQTY))));
                    else
                        NC.set_poaAllocQty("0.00");

                    if (jsonObject.has(NODE_PAYOUTQTY) && !jsonObject.getString(NODE_PAYOUTQTY).trim().equals("") && !jsonObject.getString(NODE_PAYOUTQTY).equals("null"))
                        NC.set_payoutQty(df.format(Double.parseDouble(jsonObject.getString(NODE_PAYOUTQTY))));
                    else
                        NC.set_payoutQty("0.00");

                    if (jsonObject.has(NODE_PAYOUTALLOCQTY) && !jsonObject.getString(NODE_PAYOUTALLOCQTY).trim().equals("") && !jsonObject.getString(NODE_PAYOUTALLOCQTY).equals("null"))
                        NC.set_payoutAllocQty(df.format(Double.parseDouble(jsonObject.getString(NODE_PAYOUTALLOCQTY))));
                    else
                        NC.set_payoutAllocQty("0.00");

                    if (jsonObject.has(NODE_MARGINQTY) && !jsonObject.getString(NODE_MARGINQTY).trim().equals("") && !jsonObject.getString(NODE_MARGINQTY).equals("null"))
                        NC.set_marginQty(df.format(Double.parseDouble(jsonObject.getString(NODE_MARGINQTY))));
                    else
                        NC.set_marginQty("0.00");

                    if (jsonObject.has(NODE_MARGINALLOCQTY) && !jsonObject.getString(NODE_MARGINALLOCQTY).trim().equals("") && !jsonObject.getString(NODE_MARGINALLOCQTY).equals("null"))
                        NC.set_marginAllocQty(df.format(Double.parseDouble(jsonObject.getString(NODE_MARGINALLOCQTY))));
                    else
                        NC.set_marginAllocQty("0.00");

                    if (jsonObject.has(NODE_NBFCPOAQTY) && !jsonObject.getString(NODE_NBFCPOAQTY).trim().equals("") && !jsonObject.getString(NODE_NBFCPOAQTY).equals("null"))
                        NC.set_nbfcPoaQty(df.format(Double.parseDouble(jsonObject.getString(NODE_NBFCPOAQTY))));
                    else
                        NC.set_nbfcPoaQty("0.00");

                    if (jsonObject.has(NODE_NBFCPOAALLOCQTY) && !jsonObject.getString(NODE_NBFCPOAALLOCQTY).trim().equals("") && !jsonObject.getString(NODE_NBFCPOAALLOCQTY).equals("null"))
                        NC.set_nbfcPoaAllocQty(df.format(Double.parseDouble(jsonObject.getString(NODE_NBFCPOAALLOCQTY))));
                    else
                        NC.set_nbfcPoaAllocQty("0.00");

                    // The settlement uses the "#" pattern, so "7.0" becomes "7". DecimalFormat
                    // rounds half-even by default, so "2.5" becomes "2".
                    if (jsonObject.has(NODE_SETTLEMENT) && !jsonObject.getString(NODE_SETTLEMENT).trim().equals("") && !jsonObject.getString(NODE_SETTLEMENT).equals("null"))
                        NC.set_settlement(df1.format(Double.parseDouble(jsonObject.getString(NODE_SETTLEMENT))));
                    else
                        NC.set_settlement("");

                    // Unlike the other quantities, the two pledge POA fields default to an empty
                    // string, not "0.00".
                    if (jsonObject.has(NODE_PLEDGEPOAQTY) && !jsonObject.getString(NODE_PLEDGEPOAQTY).trim().equals("") && !jsonObject.getString(NODE_PLEDGEPOAQTY).equals("null"))
                        NC.set_pledgepoaQty(df.format(Double.parseDouble(jsonObject.getString(NODE_PLEDGEPOAQTY))));
                    else
                        NC.set_pledgepoaQty("");

                    if (jsonObject.has(NODE_PLEDGEPOAALLOCQTY) && !jsonObject.getString(NODE_PLEDGEPOAALLOCQTY).trim().equals("") && !jsonObject.getString(NODE_PLEDGEPOAALLOCQTY).equals("null"))
                        NC.set_pledgepoaAllocQty(df.format(Double.parseDouble(jsonObject.getString(NODE_PLEDGEPOAALLOCQTY))));
                    else
                        NC.set_pledgepoaAllocQty("");

                    NCS.add(NC);
                }

                // Sent only after every row has been added, so handler binds the complete list.
                handler.sendEmptyMessage(1);
            } else {

                final Handler m_handlerErr = new Handler(Looper.getMainLooper());
                m_handlerErr.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setMessage("No Record Found");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alert.show();
                    }
                }, 1000);
            }
        } catch (final Exception e) {

            // Posted to the main looper because this may run on a worker thread. It restores the
            // controls and swipe indicator and shows the exception text as a toast.
            final Handler m_handlerErr = new Handler(Looper.getMainLooper());
            m_handlerErr.postDelayed(new Runnable() {
                @Override
                public void run() {

                    progressBar1.stop();
                    BillList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ShortageReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Opens a dialog with every field of the tapped row. position indexes NCS directly and is also
     * marked as selected in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Dialog dialog = new Dialog(this,R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_shortage_detailview);

            TextView lblscripcode = (TextView) dialog.findViewById(R.id.lblscripcode);
            TextView lblscripname = (TextView) dialog.findViewById(R.id.lblscripname);
            TextView clientcode = (TextView) dialog.findViewById(R.id.clientcode);
            TextView clientname = (TextView) dialog.findViewById(R.id.clientname);
            TextView lblfinShort = (TextView) dialog.findViewById(R.id.lblfinShort);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView txtBooktype = (TextView) dialog.findViewById(R.id.txtBooktype);
            TextView txtSettlement = (TextView) dialog.findViewById(R.id.txtSettlement);
            TextView txtSalesQty = (TextView) dialog.findViewById(R.id.txtSalesQty);
            TextView txtShortQty = (TextView) dialog.findViewById(R.id.txtShortQty);
            TextView txtIsinCode = (TextView) dialog.findViewById(R.id.txtIsinCode);
            TextView txtBenf = (TextView) dialog.findViewById(R.id.txtBenf);
            TextView txtbenfAlloc = (TextView) dialog.findViewById(R.id.txtbenfAlloc);
            TextView txtPledge = (TextView) dialog.findViewById(R.id.txtPledge);
            TextView txtunPledge = (TextView) dialog.findViewById(R.id.txtunPledge);
            TextView txtPOA = (TextView) dialog.findViewById(R.id.txtPOA);
            TextView txtPOAALLOC = (TextView) dialog.findViewById(R.id.txtPOAALLOC);
            TextView txtPayout = (TextView) dialog.findViewById(R.id.txtPayout);
            TextView txtPAYOUTALLOC = (TextView) dialog.findViewById(R.id.txtPAYOUTALLOC);
            TextView txtMARGIN = (TextView) dialog.findViewById(R.id.txtMARGIN);
            TextView txtMARGINALOC = (TextView) dialog.findViewById(R.id.txtMARGINALOC);

            TextView txtNBFCPOA = (TextView) dialog.findViewById(R.id.txtNBFCPOA);
            TextView txtNBFCPOAALLOC = (TextView) dialog.findViewById(R.id.txtNBFCPOAALLOC);

            TextView txtPledgePoaQty = (TextView) dialog.findViewById(R.id.txtPledgePoaQty);
            TextView txtPledgePoaAllocQty = (TextView) dialog.findViewById(R.id.txtPledgePoaAllocQty);

            ShortGetSet NCS1 = NCS.get(position);
            custAdaShortage.setSelectedIndex(position);

            lblscripcode.setText(NCS1.get_scripcode().trim());
            lblscripname.setText(NCS1.get_scripname().trim());
            clientcode.setText(NCS1.get_clientcode().trim());
            clientname.setText(NCS1.get_clientname().trim());
            lblfinShort.setText(NCS1.get_finShort());
            // Values from here on get a " : " prefix. The scrip, client and final shortage values
            // above have none, and all of them except the shortage are trimmed.
            txtExch.setText(" : " + NCS1.get_exch());
            txtBooktype.setText(" : " + NCS1.get_booktype());
            txtSettlement.setText(" : " + NCS1.get_settlement());
            txtSalesQty.setText(" : " + NCS1.get_salesQty());
            txtShortQty.setText(" : " + NCS1.get_shortQty());
            txtIsinCode.setText(" : " + NCS1.get_isinCode());
            txtBenf.setText(" : " + NCS1.get_benQty());
            txtbenfAlloc.setText(" : " + NCS1.get_benAllocQty());
            txtPledge.setText(" : " + NCS1.get_pledgeQty());
            txtunPledge.setText(" : " + NCS1.get_unpledgeQty());
            txtPOA.setText(" : " + NCS1.get_poaQty());
            txtPOAALLOC.setText(" : " + NCS1.get_poaAllocQty());
            txtPayout.setText(" : " + NCS1.get_payoutQty());
            txtPAYOUTALLOC.setText(" : " + NCS1.get_payoutAllocQty());
            txtMARGIN.setText(" : " + NCS1.get_marginQty());
            txtMARGINALOC.setText(" : " + NCS1.get_marginAllocQty());

            txtNBFCPOA.setText(" : " + NCS1.get_nbfcPoaQty());
            txtNBFCPOAALLOC.setText(" : " + NCS1.get_nbfcPoaAllocQty());

            txtPledgePoaQty.setText(" : " + NCS1.get_pledgepoaQty());
            txtPledgePoaAllocQty.setText(" : " + NCS1.get_pledgepoaAllocQty());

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
     * Builds a popup menu anchored on the given view. Its listener handles refresh, the two menu
     * screens and logout.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refrr) {
                    try {
                        // Works like a swipe refresh: the share flags are cleared and "refresh" is
                        // set, so the rows reload and a toast confirms it. The spinner is started
                        // here because no swipe indicator is showing.
                        progressBar1.start();
                        pdfshare = false;
                        excelShare = false;
                        checkService = "refresh";
                        ServiceCall();

                        editsearch.setText("");
                        editsearch.clearFocus();
                        BillList.setEnabled(false);
                        editsearch.setEnabled(false);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {

                    // CLEAR_TOP brings an existing MenusActivity to the front if it is already in
                    // the task, finishing the activities above it, this one included.
                    Intent intent = new Intent(ShortageReport.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {

                    Intent intent = new Intent(ShortageReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {

                    AlertDialog alert = new AlertDialog.Builder(ShortageReport.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}});
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // commit() writes synchronously, so every stored login value in this
                            // file is gone before LoginActivity starts.
                            SharedPreferences login = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            login.edit().clear().commit();
                            Toast.makeText(ShortageReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ShortageReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }});
                    alert.show();
                }
                // Returning false reports the click as not consumed, whichever item was chosen.
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        // onPrepareOptionsMenu2 clears this menu and inflates it again, so the popup ends with one
        // copy of the items plus the welcome title.
        inflater.inflate(R.menu.menu_main, popup.getMenu());

        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    /**
     * Fills the given menu from menu_main and retitles the loginName item with the current user
     * id. It returns the base class result of onPrepareOptionsMenu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginname = menu.findItem(R.id.loginName);

        loginname.setTitle("Welcome "+Constants.LD_UID);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the activity is finished so that a request still running drops its reply.
        // ServiceResp is emptied as well, so a later onCreate of this screen that still finds it
        // empty shows the "Something went wrong" alert instead of parsing the old response.
        checkbackpressed = "stop";
        Constants.ServiceResp = "";
    }

    @Override
    public void onDestroy() { super.onDestroy(); finish(); }

    /**
     * Name of the SharedPreferences file whose contents are cleared on logout.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Counterpart of pdfshare for Excel: when set, lcMenuName ends in "~XLS" and the reply goes to
     * DownloadDoc instead of jsonParsing.
     */
    boolean excelShare = false;
}
