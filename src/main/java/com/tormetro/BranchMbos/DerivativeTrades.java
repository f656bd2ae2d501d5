/*
 * Shows the derivative trades for one typed code in a filterable list, and can instead ask the
 * server for a PDF or Excel copy of the same report. Submit, swipe-to-refresh, the popup refresh
 * item and the export dialogs set the mode fields and call ServiceCall. ServiceCall blocks
 * touches, builds 24 ksoap2 PropertyInfo parameters and starts initiateSerViceCall on a new
 * thread. That thread calls AndroidUtils.callWebService and routes the reply by its prefix: a
 * download link goes to DownloadDoc, JSON rows go to NDS through jsonParsing, and anything else
 * becomes an alert. Work on views returns to the main thread through handler message 1 or posted
 * runnables, and the selected code and client list are static Constants fields shared with other
 * screens.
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
import android.view.View.OnClickListener;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.NewAlert;
import com.tormetro.CustomAdapter.CustAdaDerTrades;
import com.tormetro.CustomAdapter.NCST;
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
 * Handles clicks on imgSubmit and btnAllClients in onClick. The PDF, Excel, swipe and search
 * widgets get their own anonymous listeners in onCreate.
 */
public class DerivativeTrades extends AppCompatActivity implements OnClickListener {
    /**
     * JSON keys of one trade row in the "GT" array; jsonParsing reads the same keys as literals, so
     * a rename must change both places.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CSCRIPNAME";
    final String NODE_QUANTITY = "NQUANTITY";
    final String NODE_ORDERNO = "CORDERNUMBER";
    final String NODE_TRADENO = "CTRADENUMBER";
    final String NODE_TIME = "CTRADETIME";
    final String NODE_NMARKETRATE = "NMARKETRATE";
    final String NODE_NETRATE = "NFINALRATE";
    final String NODE_AMOUNT = "NAMOUNT";
    final String NODE_PRICE = "NSTRIKEPRICE";
    final String NODE_OT = "OPTIONTYPE";
    final String NODE_EXPIRYDATE = "EXPIRYDATE";
    TextView lbllabel;
    EditText edtclientDet;
    Button btnGetClient;
    ImageView ImgSubmit, PdfSubit;
    /**
     * Container of the results. A code edit sets it to GONE, a non-refresh load sets it to
     * INVISIBLE, and handler message 1 makes it VISIBLE once rows arrive.
     */
    LinearLayout ReportLayout;
    ListView NDSList;
    /**
     * Current rows behind the list adapter. jsonParsing replaces this list only when the reply
     * holds at least one row, and the PDF and Excel buttons do nothing while it is empty.
     */
    List<NCST> NDS = new ArrayList<>();
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper. jsonParsing sends it message 1 from the worker thread; no other value of what is
     * acted on.
     */
    public Handler handler = null;
    /**
     * Uses the device locale's symbols. jsonParsing declares its own Locale.US formatter of the
     * same pattern, which shadows this field inside that method.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Name of the SharedPreferences file that the logout item clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Spinner that is started before a request. The finishing paths of a request stop it.
     */
    RotateLoading progressBar1;
    EditText editsearch;
    /**
     * Built anew by handler message 1 over the current NDS list. It stays null until the first
     * successful load, so the search watcher's filter call throws and is swallowed before then.
     */
    CustAdaDerTrades custAdaDerTrades;
    TextView toolbar;
    /**
     * checkService is "service" for a submit tap and "refresh" for swipe, popup refresh and
     * exports. In refresh mode the report stays visible during the call and a "Data Refreshed"
     * toast appears when rows arrive. resp holds the last raw reply; the delayed alert runnables
     * read this field when they run, not when they are posted.
     */
    String checkService = "", resp = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView ExcelSubmit;
    /**
     * At most one of these is true. A flag adds the "~PDF" or "~XLS" suffix to lcMenuName, and a
     * "99~" reply is then treated as a download link instead of rows.
     */
    boolean pdfshare = false, excelShare;
    /**
     * checkbackpressed is set to "start" by ServiceCall and to "stop" by onBackPressed; a reply
     * that arrives after "stop" is dropped unhandled. strClientMenuName is the menu name sent with
     * the client-list request.
     */
    String StrMethodName = "", checkbackpressed = "", strClientMenuName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_derivative_trades);


        // All setup shares this one try. A failing lookup or cast ends setup at that point, and
        // the listeners below it are never attached.
        try {
            lbllabel = (TextView) findViewById(R.id.lbl1);
            toolbar = (TextView) findViewById(R.id.toolTitlenew);


            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);

            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            NDSList = (ListView) findViewById(R.id.lstNdsList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);


            // Forces typed codes to upper case, so the value later copied to
            // Constants.selClientCode is upper case too.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});//All CAPS
            // The label text is swapped relative to the title. A menu name containing "Scrip" is
            // also passed as is to the client-list request, while any other name sends "Derivative
            // Trade".
            if (Constants.TradeMenuName.contains("Scrip")) {
                lbllabel.setText("Client Code");
                toolbar.setText("Scrip Derivative Trades");
                strClientMenuName = Constants.TradeMenuName;

            } else {
                lbllabel.setText("Scrip Code");
                toolbar.setText("Client Derivative Trades");
                strClientMenuName = "Derivative Trade";
            }


            // This activity's onClick handles both of these views by their id.
            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Emptying the shared list makes the first btnAllClients tap fetch a fresh list
            // instead of reusing one left by another screen.
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Any edit to the code hides the report. The next successful load makes it
                    // visible again.
                    ReportLayout.setVisibility(View.GONE);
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

            PdfSubit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no loaded rows the tap does nothing, so an export always follows a
                    // successful load.
                    if (!NDS.isEmpty()) {
                        // Refresh mode keeps the current report visible while the export request
                        // runs.
                        checkService = "refresh";
                        AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                        alert.setTitle("Alert");
                        alert.setIcon(R.drawable.pdfimg);
                        alert.setCancelable(false);
                        alert.setMessage("Do you want to Download and Share Pdf ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // The YES button sets the flags before ServiceCall reads them to choose
                        // the "~PDF" suffix.
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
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

            // When export is disabled the button is removed from layout (GONE), so its listener
            // below can never fire.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!NDS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                        alert.setTitle("Alert");
                        alert.setIcon(R.drawable.excel);
                        alert.setCancelable(false);
                        alert.setMessage("Do you want to Download and Share Excel ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // Same as the PDF path but with the "~XLS" suffix. The spinner starts here
                        // because ServiceCall does not start it.
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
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


            //Swipe Refresh//
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // A swipe reloads with the current Constants.selClientCode without checking it again.
            // The spinner is not started, because the swipe indicator shows progress instead.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {

                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // The request starts before the keyboard is hidden. If getCurrentFocus()
                        // returns null, the exception from hiding is caught and the request still
                        // runs.
                        ServiceCall();


                        // Hides the soft keyboard so the refreshed list is not covered.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            //Swipe Refresh//


            //Search Filter//
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lower-cases the query with the default locale before passing it to the
                        // adapter's filter. ServiceCall's setText("") also ends up here and clears
                        // the filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaDerTrades.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            //Search Filter//

            handler = new Handler() {
                // Runs on the main thread after jsonParsing has replaced NDS on the worker thread.
                // Only here is the touch block cleared and the adapter rebound for a successful
                // load.
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {

                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is needed each time because jsonParsing assigns NDS a
                            // new list object, not new contents to the old one.
                            custAdaDerTrades = new CustAdaDerTrades(DerivativeTrades.this, NDS);
                            NDSList.setAdapter(custAdaDerTrades);

                            // A refresh or export load also ends the swipe indicator and shows a
                            // toast. A submit load shows neither.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(DerivativeTrades.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    }
                }
            };
        } catch (Exception ex) {
            // Any exception during setup is swallowed, leaving the screen partly wired.
            ex.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.imgSubmit:
                try {

                    // The spinner starts before the code is checked. When the check fails, the
                    // alert's OK button stops it again.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The trimmed code is stored in the shared static field, which ServiceCall
                    // later sends as lcClientCode.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The placeholder text counts as no selection, the same as an empty field. For
                    // example "  " trims to "" and shows the alert without any request.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                        alert.setCancelable(false);
                        alert.setTitle("Alert");
                        alert.setMessage("Please Select A/c Code");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alert.show();
                    } else {

                        ServiceCall();

                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }


                break;

            case R.id.btnAllClients:
                try {

                    // The helper is given the code field and the spinner along with the activity.
                    ClientService cs = new ClientService(DerivativeTrades.this, DerivativeTrades.this, edtclientDet, progressBar1);
                    // The list is fetched only while the shared cache is empty. Later taps show
                    // the cached list through NewAlert.
                    if (Constants.clientList.isEmpty()) {
                        // Uses only the first "|" field of Constants.UIdata as the login date,
                        // with limit -1 so empty fields are kept.
                        String[] splitaDate = Constants.UIdata.split("\\|", -1);

                        String stringADate = splitaDate[0];
                        // Sends the typed text, the menu name and the login date; the last two
                        // arguments are always empty here.
                        cs.ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, stringADate, "", "");
                    } else {
                        NewAlert ca = new NewAlert(DerivativeTrades.this, Constants.clientList, edtclientDet, progressBar1);
                        ca.Alert();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }


                break;
        }
    }

    /**
     * Packs the request for the "displaytrades" method and hands it to initiateSerViceCall. It
     * reads checkService, pdfshare and excelShare, so callers must set them first. Callers start
     * the spinner, except the swipe path.
     */
    private void ServiceCall() {
        try {
            // Clears the old reply and re-arms the worker so a reply is processed unless back is
            // pressed before it arrives.
            resp = "";
            checkbackpressed = "start";

            // disabling touch feature//
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // disabling touch feature//

            if (!checkService.equals("refresh")) {
                // Submit loads hide the report area but keep its space, while refresh and export
                // keep the old rows on screen.
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            // Parameters
            String[] splitaDate = Constants.UIdata.split("\\|", -1);


            // Constants.UIdata needs at least one "|". Index 0 is sent as lcLoginDate, and index 1
            // throws without a second field, which ends the method in the catch before any request
            // is started.
            String stringADate = splitaDate[0];
            String stringFDate = splitaDate[1];
            // Holds all 24 parameters, filled in the order p0 to p23 below; each name and value
            // travel together in one PropertyInfo.
            PropertyInfo[] param = new PropertyInfo[24];
            final PropertyInfo p0 = new PropertyInfo();
            final PropertyInfo p1 = new PropertyInfo();
            final PropertyInfo p2 = new PropertyInfo();
            final PropertyInfo p3 = new PropertyInfo();
            final PropertyInfo p4 = new PropertyInfo();
            final PropertyInfo p5 = new PropertyInfo();
            final PropertyInfo p6 = new PropertyInfo();
            final PropertyInfo p7 = new PropertyInfo();
            final PropertyInfo p8 = new PropertyInfo();
            final PropertyInfo p9 = new PropertyInfo();
            final PropertyInfo p10 = new PropertyInfo();
            final PropertyInfo p11 = new PropertyInfo();
            final PropertyInfo p12 = new PropertyInfo();
            final PropertyInfo p13 = new PropertyInfo();
            final PropertyInfo p14 = new PropertyInfo();
            final PropertyInfo p15 = new PropertyInfo();
            final PropertyInfo p16 = new PropertyInfo();
            final PropertyInfo p17 = new PropertyInfo();
            final PropertyInfo p18 = new PropertyInfo();
            final PropertyInfo p19 = new PropertyInfo();
            final PropertyInfo p20 = new PropertyInfo();
            final PropertyInfo p21 = new PropertyInfo();
            final PropertyInfo p22 = new PropertyInfo();
            final PropertyInfo p23 = new PropertyInfo();

            // The connection string, user, password, firm and year come from static login fields
            // in Constants.
            p0.setName("lcDataString");
            p0.setValue(Constants.LD_ConStr);

            p1.setName("lcUserName");
            p1.setValue(Constants.LD_UID);

            p2.setName("lcPassword");
            p2.setValue(Constants.LD_PWD);

            p3.setName("lcFirmNumber");
            p3.setValue(Constants.ConLDFirmNum);

            p4.setName("lcFinancialYear");
            p4.setValue(Constants.ConLDFinYrs);

            p5.setName("lcBranchId");
            // Only the branch id is trimmed here; the other login values are sent as stored.
            p5.setValue(Constants.ConBranchId.trim());

            p6.setName("lcLoginDate");
            p6.setValue(stringADate);

            p7.setName("lcClientCode");
            // The code checked in onClick or the popup refresh, or the last one stored when the
            // call comes from a swipe or an export.
            p7.setValue(Constants.selClientCode);

            p8.setName("lcMainString");
            p8.setValue("");

            p9.setName("lcScripFilter");
            p9.setValue("");

            p10.setName("lcCashHavingFilter");
            p10.setValue("");

            p11.setName("lcFoHavingFilter");
            p11.setValue("");

            p12.setName("lcCashTransactionType");
            p12.setValue("");

            p13.setName("lcForTransactionType");
            p13.setValue("");

            p14.setName("lcCashSettlementFilter");
            p14.setValue("");

            p15.setName("lcFOSettlementFilter");
            p15.setValue("");

            p16.setName("lnStrikePrice");
            // The two numeric-named parameters are sent as the string "0", while the remaining
            // filters are empty strings.
            p16.setValue("0");

            p17.setName("lcOptionType");
            p17.setValue("");

            p18.setName("lnIgnoreExchange");
            p18.setValue("0");


            p19.setName("lcStartClientCode");
            p19.setValue("");

            p20.setName("lcEndClientCode");
            p20.setValue("");

            p21.setName("lcStartClientName");
            p21.setValue("");

            p22.setName("lcEndClientName");
            p22.setValue("");

            p23.setName("lcMenuName");
            // Clearing the search box here resets the adapter's filter, so a reload starts
            // unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();
            // The suffix is joined with "~". For example, a menu name "M" becomes "M~PDF" for a
            // PDF export and stays "M" for a plain load.
            if (pdfshare) {
                p23.setValue(Constants.TradeMenuName + "~PDF");
            } else if (excelShare) {
                p23.setValue(Constants.TradeMenuName + "~XLS");
            } else {
                p23.setValue(Constants.TradeMenuName);
            }
            param[0] = p0;
            param[1] = p1;
            param[2] = p2;
            param[3] = p3;
            param[4] = p4;
            param[5] = p5;
            param[6] = p6;
            param[7] = p7;
            param[8] = p8;
            param[9] = p9;
            param[10] = p10;
            param[11] = p11;
            param[12] = p12;
            param[13] = p13;
            param[14] = p14;
            param[15] = p15;
            param[16] = p16;
            param[17] = p17;
            param[18] = p18;
            param[19] = p19;
            param[20] = p20;
            param[21] = p21;
            param[22] = p22;
            param[23] = p23;

            // Service call
            initiateSerViceCall("displaytrades", param);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Runs the network call on a new thread each time it is called, so overlapping calls can run
     * at once and share resp. UI changes go back to the main thread through posted runnables or
     * handler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] params) {
        new Thread(new Runnable() {

            // Sorts one reply into four outcomes: connection failure, a "99~" success, a "01~"
            // message, or any other text. Each outcome other than a parsed load ends by resetting
            // the spinner, the swipe indicator and the touch block.
            private void fileHandler(String response) {

                try {

                    // Stored in the shared field so the delayed runnables below can read it.
                    resp = response;
                    // The reply text is matched against known failure strings: socket timeout, an
                    // unresolved host name, an empty reply or an HTTP 500 message. Each of these
                    // gets the same generic alert.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        Handler hh = new Handler(Looper.getMainLooper());
                        // The alert is posted to the main looper with a one-second delay. The UI
                        // is reset only when OK is pressed.
                        hh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            progressBar1.stop();
                                            getWindow()
                                                    .clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                } catch (Exception e) {

                                    // If the dialog cannot be shown, the UI is still reset 10 ms
                                    // later, so the screen does not stay blocked.
                                    Handler hh = new Handler(Looper.getMainLooper());
                                    hh.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow()
                                                    .clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }

                                    }, 10);
                                }
                            }

                        }, 1000);

                    } else {
                        // The prefix is checked on the trimmed reply, but the split below uses the
                        // untrimmed one.
                        if (resp.trim().startsWith("99~")) {
                            // Limit -1 keeps empty fields. For example "99~A~{\"GT\":[]}" splits
                            // into "99", "A" and the JSON, so index 1 feeds the download and index
                            // 2 feeds jsonParsing.
                            final String[] Ressplit = resp.split("\\~", -1);
                            // An export reply carries no rows, so NDS and the list stay as they
                            // were.
                            if (pdfshare || excelShare) {
                                Handler refresh = new Handler(Looper.getMainLooper());
                                refresh.post(new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        // Download the document using its URL
                                        DownloadDoc dd = new DownloadDoc(DerivativeTrades.this);
                                        dd.DownPdf(Ressplit[1]);
                                    }

                                });


                            } else {

                                // jsonParsing runs on this worker thread. It reaches the UI only
                                // through handler and posted runnables.
                                jsonParsing(Ressplit[2]);
                            }
                        } else if (resp.startsWith("01~")) {
                            // A "01~" reply shows the text after its first three characters. For
                            // example "01~Invalid code" shows "Invalid code".
                            Handler hh = new Handler(Looper.getMainLooper());
                            hh.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    alert.setMessage(resp.trim().substring(3));
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);


                        } else {
                            // Any other reply is shown whole, as the server sent it.
                            Handler hh = new Handler(Looper.getMainLooper());
                            hh.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    alert.setMessage(resp.trim());
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // If sorting the reply throws, for example when a "99~" reply has fewer than
                    // three fields, the UI is reset after 10 ms without a message.
                    Handler hh = new Handler(Looper.getMainLooper());
                    hh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }, 10);

                }

            }

            @Override
            public void run() {
                try {
                    // Connectivity is checked before the call; without access only the "Internet
                    // Not Connected" alert appears.
                    if (AppStatus.getInstance(DerivativeTrades.this)
                            .isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(
                                    methodName, params);
                            Message msg = new Message();
                            msg.obj = response;
                            // This check runs only after the call returns, so the request itself
                            // always completes. Only the handling of its reply is skipped once
                            // back was pressed.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                            // An exception from the web call resets the UI on the main thread
                            // without any alert.
                            Handler hh = new Handler(Looper.getMainLooper());
                            hh.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });

                        }
                    } else {
                        try {

                            // The alert is posted to the main thread 10 ms later, and its OK
                            // button clears the spinner, the touch block and the swipe indicator.
                            Handler hh = new Handler(Looper.getMainLooper());
                            hh.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(
                                            DerivativeTrades.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Internet Not Connected");
                                    alert.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    progressBar1.stop();
                                                    getWindow()
                                                            .clearFlags(
                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout
                                                            .setRefreshing(false);
                                                }
                                            });
                                    alert.show();
                                }
                            }, 10);

                        } catch (Exception e) {
                            Handler hh = new Handler(Looper.getMainLooper());
                            hh.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }

                            }, 10);

                        }
                    }

                } catch (Exception ex) {
                    // Reached only if the connectivity check itself throws.
                    progressBar1.stop();
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }).start();
    }


    /**
     * Runs on the worker thread. The reply must be a JSON object holding a "GT" array whose
     * elements are trade objects, each turned into one NCST row with text defaults for missing
     * fields.
     */
    private void jsonParsing(final String response) {
        try {
            JSONArray jarryTrades;
            JSONObject jObj2 = new JSONObject(response);
            NCST neTrades;

            // The US symbols keep "." as the decimal separator on any device. For example "1500"
            // becomes "1500.00" and "12.5" becomes "12.50".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // A missing "GT" key throws here, before NDS is touched.
            jarryTrades = jObj2.getJSONArray("GT");
            if (jarryTrades.length() != 0) {

                // Replaced before the loop fills it. If a later row throws, NDS keeps the rows
                // added so far, but message 1 is not sent and the list view keeps its previous
                // adapter.
                NDS = new ArrayList<>();
                for (int i = 0; i < jarryTrades.length(); i++) {
                    neTrades = new NCST();
                    JSONObject jsnobject = jarryTrades.getJSONObject(i);//JSON Data Fetching from Below Object

                    // Text fields pass only when present, not blank and not the literal "null",
                    // which is what getString returns for a JSON null. For example a value of null
                    // or "   " becomes "NA".
                    if (jsnobject.has("CSCRIPCODE") && !jsnobject.getString("CSCRIPCODE").trim().equals("") && !jsnobject.getString("CSCRIPCODE").equals("null") && !jsnobject.getString("CSCRIPCODE").equals(null)) {
                        neTrades.set_scrpCode(jsnobject.getString("CSCRIPCODE"));
                    } else {
                        neTrades.set_scrpCode("NA");
                    }
                    if (jsnobject.has("CSCRIPNAME") && !jsnobject.getString("CSCRIPNAME").trim().equals("") && !jsnobject.getString("CSCRIPNAME").equals("null") && !jsnobject.getString("CSCRIPNAME").equals(null)) {
                        neTrades.set_scripName(jsnobject.getString("CSCRIPNAME"));
                    } else {
                        neTrades.set_scripName("NA");
                    }
                    // A quantity of exactly "0" or a missing one gives "0"; any other value is
                    // kept unformatted, so "0.0" stays "0.0".
                    if (jsnobject.has("NQUANTITY") && !jsnobject.getString("NQUANTITY").trim().equals("") && !jsnobject.getString("NQUANTITY").equals("null") && !jsnobject.getString("NQUANTITY").equals(null) && !jsnobject.getString("NQUANTITY").equals("0")) {
                        neTrades.set_Qty(jsnobject.getString("NQUANTITY"));

                    } else {
                        neTrades.set_Qty("0");
                    }
                    // The strike price is parsed as a double, so text that is not a number throws
                    // and the catch at the end stops the whole parse.
                    if (jsnobject.has("NSTRIKEPRICE") && !jsnobject.getString("NSTRIKEPRICE").trim().equals("") && !jsnobject.getString("NSTRIKEPRICE").equals("null") && !jsnobject.getString("NSTRIKEPRICE").equals(null) && !jsnobject.getString("NSTRIKEPRICE").equals("0")) {
                        neTrades.set_price(df.format(Double.parseDouble(jsnobject.getString("NSTRIKEPRICE"))));

                    } else {
                        neTrades.set_price("0.00");
                    }

                    // The option type has no blank check, so an empty string is kept as "" rather
                    // than "NA".
                    if (jsnobject.has("OPTIONTYPE") && !jsnobject.getString("OPTIONTYPE").equals("null") && !jsnobject.getString("OPTIONTYPE").equals(null)) {
                        neTrades.set_ot(jsnobject.getString("OPTIONTYPE"));
                    } else {
                        neTrades.set_ot("NA");
                    }
                    // An empty expiry date falls back to "NA", unlike the option type above.
                    if (jsnobject.has("EXPIRYDATE") && !jsnobject.getString("EXPIRYDATE").equals("null") && !jsnobject.getString("EXPIRYDATE").equals(null) && !jsnobject.getString("EXPIRYDATE").equals("")) {
                        neTrades.set_expDt(jsnobject.getString("EXPIRYDATE"));
                    } else {
                        neTrades.set_expDt("NA");
                    }

                    // Order numbers longer than 7 characters keep only their last 7 after
                    // trimming. For example "123456789012" (length 12) becomes substring(5, 12) =
                    // "6789012", while "12345" is kept whole.
                    if (jsnobject.has("CORDERNUMBER") && !jsnobject.getString("CORDERNUMBER").equals("null") && !jsnobject.getString("CORDERNUMBER").equals(null)) {

                        int length = jsnobject.getString("CORDERNUMBER").trim().length();
                        if (length > 7) {
                            neTrades.set_orderNo(jsnobject.getString("CORDERNUMBER").trim().substring(length - 7, length));
                        } else {
                            neTrades.set_orderNo(jsnobject.getString("CORDERNUMBER").trim());
                        }
                    } else {
                        neTrades.set_orderNo("NA");
                    }
                    // The trade number follows the same 7-character rule as the order number.
                    if (jsnobject.has("CTRADENUMBER") && !jsnobject.getString("CTRADENUMBER").equals("null") && !jsnobject.getString("CTRADENUMBER").equals(null)) {
                        int length = jsnobject.getString("CTRADENUMBER").trim().length();
                        if (length > 7) {
                            neTrades.set_tradeNo(jsnobject.getString("CTRADENUMBER").trim().substring(length - 7, length));
                        } else {
                            neTrades.set_tradeNo(jsnobject.getString("CTRADENUMBER").trim());
                        }

                    } else {
                        neTrades.set_tradeNo("NA");
                    }
                    // A missing time or JSON null gives "00.00"; an empty string is kept as is.
                    if (jsnobject.has("CTRADETIME") && !jsnobject.getString("CTRADETIME").equals("null") && !jsnobject.getString("CTRADETIME").equals(null)) {

                        neTrades.set_time(jsnobject.getString("CTRADETIME"));
                    } else {
                        neTrades.set_time("00.00");
                    }
                    // The market rate, final rate and amount use the same rules: "0", blank or
                    // missing gives "0.00", and anything else is parsed and formatted with two
                    // decimals.
                    if (jsnobject.has("NMARKETRATE") && !jsnobject.getString("NMARKETRATE").trim().equals("") && !jsnobject.getString("NMARKETRATE").equals("null") && !jsnobject.getString("NMARKETRATE").equals(null) && !jsnobject.getString("NMARKETRATE").equals("0")) {
                        neTrades.set_marketRate(df.format(Double.parseDouble(jsnobject.getString("NMARKETRATE"))));
                    } else {
                        neTrades.set_marketRate("0.00");
                    }
                    if (jsnobject.has("NFINALRATE") && !jsnobject.getString("NFINALRATE").trim().equals("") && !jsnobject.getString("NFINALRATE").equals("null") && !jsnobject.getString("NFINALRATE").equals(null) && !jsnobject.getString("NFINALRATE").equals("0")) {
                        neTrades.set_netRate(df.format(Double.parseDouble(jsnobject.getString("NFINALRATE"))));
                    } else {
                        neTrades.set_netRate("0.00");
                    }
                    if (jsnobject.has("NAMOUNT") && !jsnobject.getString("NAMOUNT").trim().equals("") && !jsnobject.getString("NAMOUNT").equals("null") && !jsnobject.getString("NAMOUNT").equals(null) && !jsnobject.getString("NAMOUNT").equals("0")) {
                        neTrades.set_Amt(df.format(Double.parseDouble(jsnobject.getString("NAMOUNT"))));
                    } else {
                        neTrades.set_Amt("0.00");
                    }


                    // Rows are added in the order of the "GT" array, and that order is what the
                    // adapter shows.
                    NDS.add(neTrades);
                }
                // Hands the new list to the main thread, where handler rebuilds the adapter.
                handler.sendEmptyMessage(1);
            } else {
                // An empty "GT" array shows "No Record Found" after one second. Its OK button also
                // hides the report, while NDS keeps the previous rows.
                Handler hh = new Handler(Looper.getMainLooper());
                hh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                            alert.setTitle("Alert");
                            alert.setCancelable(false);
                            alert.setMessage("No Record Found");
                            alert.setIcon(R.drawable.spam);
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                }
                            });
                            alert.show();
                        } catch (Exception e) {
                            // If that alert cannot be shown, the same reset still runs 100 ms
                            // later.
                            Handler hh = new Handler(Looper.getMainLooper());
                            hh.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                }

                            }, 100);

                        }
                    }
                }, 1000);
            }

        } catch (
                Exception ex) {
            // On a parse failure the spinner and refresh indicator stop and the touch-block flag
            // is cleared, all on the main thread.
            ex.getMessage();
            Handler hh = new Handler(Looper.getMainLooper());
            hh.post(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        }

    }

    /**
     * Returning true makes the activity show the inflated menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    /**
     * Builds a popup menu on the given view, with refresh, navigation and logout items.
     */
    public void showPopup(View view) {
        PopupMenu popMenu = new PopupMenu(this, view);
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Unlike onClick, this path does not trim the field, so "  " is sent as is rather
                // than rejected.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        Constants.selClientCode = edtclientDet.getText().toString();

                        if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                            AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                            alert.setCancelable(false);
                            alert.setTitle("Alert");
                            alert.setMessage("Please Select A/c Code");
                            alert.setIcon(R.drawable.spam);
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alert.show();
                        } else {

                            // The spinner starts only after the check passes, so the alert above
                            // needs no reset. The search box is cleared after ServiceCall, which
                            // has already cleared it.
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();

                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                } else if (item.getItemId() == R.id.menus) {
                    // CLEAR_TOP removes activities above an existing instance of the menu screen
                    // in the back stack.
                    Intent i = new Intent(DerivativeTrades.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(DerivativeTrades.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                } else if (item.getItemId() == R.id.logout) {
                    AlertDialog alert = new AlertDialog.Builder(DerivativeTrades.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes the cleared preferences at once, before the login
                            // screen starts.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(DerivativeTrades.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(DerivativeTrades.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                        }
                    });
                    alert.show();

                }
                // Returning false reports the item as not consumed; every branch has already
                // acted.
                return false;
            }
        });
        // This inflation is cleared and redone by onPrepareOptionsMenu2, so the menu holds one set
        // of items.
        popMenu.getMenuInflater().inflate(R.menu.menu_main, popMenu.getMenu());
        onPrepareOptionsMenu2(popMenu.getMenu());

        popMenu.show();
    }

    /**
     * Resets the given menu and sets the login name item to "Welcome " plus the user id. It
     * returns the base class result, which showPopup ignores.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first keeps a second inflation from adding the items twice.
        menu.clear();// menu is cleared before inflating
        MenuInflater inflater = getMenuInflater();// create it by inflating
        // a menu resource
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super finishes the activity before the shared fields are cleared. "stop" makes a reply still
     * in flight be dropped unhandled.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clears the selected code and the cached client list so the next screen that uses them
        // starts empty.
        Constants.selClientCode = "";
        Constants.clientList.clear();
        checkbackpressed = "stop";
    }

    /**
     * Calls finish() after the base class teardown has run.
     */
    @Override
    public void onDestroy() {//overriden method on Destroy
        super.onDestroy();
        this.finish();
    }
}
