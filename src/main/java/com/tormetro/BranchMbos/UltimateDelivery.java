/*
 * Shows a stock delivery report for one client or scrip code, and can share that report as a PDF.
 * A click, a swipe-to-refresh or the popup menu's refresh item calls ServiceCall, which builds
 * sixteen SOAP parameters and hands them to initiateSerViceCall. That method calls the web service
 * on a new thread and sorts the reply by its prefix in fileHandler. For a data reply, jsonParsing
 * turns the "GT" array into UltDel rows, then messages the main-thread handler, which binds the
 * list and totals the market values. The fields checkService, pdfshare and checkbackpressed carry
 * the mode of the current request between these steps. The window ignores touches from the
 * request's start until one of the result or error paths clears the flag.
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
import com.tormetro.CustomAdapter.CustomUltiDelRep;
import com.tormetro.CustomAdapter.UltDel;
import com.victor.loading.rotate.RotateLoading;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Besides the activity callbacks, this class is the click listener for the client picker and
 * submit buttons and the item listener for the result list, so onClick and onItemClick are entered
 * directly from those views.
 */
public class UltimateDelivery extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Name of the shared-preferences file that the logout option empties.
     */
    public String MyPREFERENCES = "LoginPref";
    ListView UltDelList;
    RotateLoading progressBar1;
    LinearLayout ReportLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText editsearch,edtclientDet;
    Button btnGetClient;
    CustomUltiDelRep UltDelListAdapter;
    ImageView ImgSubmit,PdfSubit;
    TextView toolbar, lbllabel,nettvalue;
    /**
     * StrClientMenuName goes to the client picker service, and StrMethodName becomes the
     * lcMenuName request parameter, with "~PDF" appended when a PDF is asked for.
     */
    String StrClientMenuName,StrMethodName;
    /**
     * JSON keys read from each object in the reply's "GT" array. Some keys appear twice under
     * different names: NODE_VALUATION and NODE_NETFECTORVAL both read "NNETSTOCKVALUE", so a row's
     * valuation and net factor value always hold the same number.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_TODEL = "NTODEL";
    final String NODE_TOREC = "NTOREC";
    final String NODE_BENSTOCK = "NBENQTY";
    final String NODE_POASTOCK = "NPOASTOCK";
    final String NODE_NARRATION="CSHORTSCRIP";
    final String NODE_ISINCODE="CISINCODE";
    final String NODE_NSESYM="CSYMBOL";
    final String NODE_BSECODE="CSTKCODE";
    final String NODE_MKTRATE="NMARKETRATE";
    final String NODE_VALUATION="NNETSTOCKVALUE";
    final String NODE_NETSTOCK="NNETSTOCK";
    final String NODE_SHORTSCRIPT="CSHORTSCRIP";
    final String NODE_MARKETVAL="NNETSTOCKBVALUE";
    final String NODE_OPENQTY="NOPENINGQTY";
    final String NODE_PURDEL="NPURCHDELIVERED";
    final String NODE_PURCHASES="NPURCHQTY";
    final String NODE_SOLDQTY="NSOLDQTY";
    final String NODE_RECEIVED="NSALESDELIVERED";
    final String NODE_NETFECTORVAL="NNETSTOCKVALUE";
    final String NODE_GROSSPOAQTY="NNETSTOCKSWITHMARGIN";
    final String NODE_MARGINQTY="NMARGINQTY";
    /**
     * Built in onCreate on the main thread. Message 1 from jsonParsing tells it to show the
     * freshly parsed rows.
     */
    public Handler handler = null;
    /**
     * Rows of the current report. jsonParsing replaces the whole list on every non-empty reply.
     * The handler, the PDF button's emptiness check and onItemClick all read it.
     */
    List<UltDel> UltDel = new ArrayList<UltDel>();
    /**
     * "service" for a first load from the submit button, "refresh" for a swipe, the menu refresh
     * or a PDF request. On "refresh", ServiceCall leaves the report visible and the handler shows
     * a "Data Refreshed" toast.
     */
    String checkService="";
    /**
     * When true, ServiceCall tags the menu name with "~PDF", and a "99~" reply is passed to the
     * downloader instead of being parsed into rows.
     */
    boolean pdfshare=false;
    /**
     * Last raw service reply. The delayed alert runnables in fileHandler read it to build their
     * message.
     */
    String resp="";
    /**
     * Sum of every row's market value, formatted to two decimals by the handler. Each item's
     * detail popup shows it.
     */
    String totalMarketValue;
    /**
     * ServiceCall sets it to "start" and onBackPressed sets it to "stop". The worker thread
     * handles the reply only while it is not "stop".
     */
    String checkbackpressed = "";
    /**
     * Binds the views, sets the screen mode from Constants.ToolbarName and wires every listener.
     * All of this sits in one try, so a failure part-way leaves the later listeners unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utimate_delivery);
        try {
            lbllabel = (TextView) findViewById(R.id.ScrCd);
            toolbar = (TextView) findViewById(R.id.toolTitlenew);
            UltDelList =(ListView)findViewById(R.id.lstUltDel);
            edtclientDet  = (EditText)findViewById(R.id.txtselClientDet);
            btnGetClient  = (Button)findViewById(R.id.btnAllClients);
            ImgSubmit =(ImageView)findViewById(R.id.imgSubmit);
            PdfSubit =(ImageView)findViewById(R.id.pdf);
            ReportLayout =(LinearLayout)findViewById(R.id.reportLayout);
            progressBar1 = (RotateLoading)findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            // Forces typed codes to upper case as they are entered.
            edtclientDet.setFilters(new InputFilter[] { new InputFilter.AllCaps()   });
            // Any toolbar name containing "Scrip" selects the scrip-wise mode. That mode passes
            // the toolbar name itself as both menu and method name, while the other mode uses two
            // fixed names.
            if (Constants.ToolbarName.contains("Scrip")) {
                toolbar.setText("Scrip Ultimate Delivery");
                lbllabel.setText("Client Code");
                StrClientMenuName =Constants.ToolbarName;
                StrMethodName =Constants.ToolbarName;
            }
            else{
                toolbar.setText("Client Ultimate Delivery");
                lbllabel.setText("Scrip Code");
                StrClientMenuName ="Net Final Delivery";
                StrMethodName ="LD Ultimate Delivery";
            }
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            ImgSubmit.setOnClickListener(this);
            UltDelList.setOnItemClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Empties the shared client list on entry so that the picker starts fresh for this
            // screen.
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Hides the report as soon as the code text changes, so rows fetched for one
                    // code are not shown beside a different code.
                    ReportLayout.setVisibility(View.GONE);
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }
            });
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only when rows are already loaded, so a PDF is requested only after a
                    // report has been shown.
                    if (!UltDel.isEmpty()) {
                        // Marked as a refresh so ServiceCall keeps the current report visible
                        // while the PDF request runs.
                        checkService = "refresh";
                        AlertDialog dialog = new AlertDialog.Builder(UltimateDelivery.this).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("Do you want to Download and Share Pdf ?");
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // pdfshare must be set before ServiceCall, because ServiceCall
                                // reads it to add "~PDF" to the menu name and fileHandler reads it
                                // to pick the download branch.
                                pdfshare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        dialog.show();
                    }
                }

            });
            // This Handler is built in onCreate, so it runs on the main thread. jsonParsing runs on
            // the worker thread and sends message 1 here so that the adapter and views are only
            // touched on the UI thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message 1 is the only one sent, from jsonParsing after UltDel is filled.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Clears the no-touch flag that ServiceCall set, so the screen takes
                            // input again.
                            getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // Builds a new adapter over the current list on each result, because
                            // jsonParsing replaces the list object rather than refilling the old
                            // one.
                            UltDelListAdapter = new CustomUltiDelRep(UltimateDelivery.this, UltDel);
                            UltDelList.setAdapter(UltDelListAdapter);
                            if (checkService.equals("refresh")) {
                                Toast.makeText(UltimateDelivery.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Totals the market value of all rows. For example, rows with "12.50"
                            // and "7.25" give netvalue 19.75, and totalMarketValue becomes
                            // "19.75".
                            Double MarketValue = 0.00, netvalue = 0.00;
                            DecimalFormat df = new DecimalFormat("0.00");
                            df.setMaximumFractionDigits(100);
                            for (int i = 0; i < UltDel.size(); i++) {
                                df.format(MarketValue);
                                // Parses with the same "0.00" pattern that jsonParsing used to
                                // produce the text. A missing market value was stored as "0.00",
                                // so every row parses.
                                MarketValue = df.parse(UltDel.get(i).getMarketValue()).doubleValue();
                                netvalue = netvalue + MarketValue;
                            }
                            // BigDecimal of the double is formatted with two decimals, giving the
                            // text the detail popup shows after " : ".
                            totalMarketValue = String.format("%.2f", new BigDecimal(netvalue));
                        } catch (Exception e) {
                            // If binding or totalling throws, the spinner and refresh indicator
                            // are still stopped on the main looper so the screen does not stay
                            // busy.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                }
            };
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                // A swipe always reloads the report data, never the PDF, and keeps
                                // the visible list in place while loading.
                                checkService = "refresh";
                                pdfshare = false;
                                // Clearing the search box runs its watcher, which resets the
                                // adapter filter to empty text before new data arrives.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                ServiceCall();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }
            );
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Filters on lower-cased text in the device locale. Until the first result
                        // creates the adapter, the call throws and the catch ignores it.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        UltDelListAdapter.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * Handles the client-picker button and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnAllClients:
                try {
                    // When the box still holds the last chosen client, the picker is asked with an
                    // empty filter. Otherwise the typed text is passed as the filter.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(UltimateDelivery.this, UltimateDelivery.this, edtclientDet, progressBar1)
                                .ServiceGetClientList("", StrClientMenuName, Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(UltimateDelivery.this, UltimateDelivery.this, edtclientDet, progressBar1)
                                .ServiceGetClientList(edtclientDet.getText().toString().trim(), StrClientMenuName,
                                        Constants.ConTodayDate, "", "");
                    }
                }
                catch(Exception e){
                    e.getMessage();
                }
                break;
            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation. On an empty code, the alert's OK
                    // button stops it again.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare=false;
                    // The trimmed code is stored in Constants.selClientCode, which ServiceCall
                    // sends as lcClientCode.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Both an empty box and the prompt text "Please Select A/c Code" count as no
                    // selection.
                    if(Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")){
                        AlertDialog alert = new AlertDialog.Builder(this).create();
                        alert.setCancelable(false);
                        alert.setTitle("Alert");
                        alert.setMessage("Please Select A/c Code");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                return;
                            }
                        });
                        alert.show();
                    }
                    else{
                        ServiceCall();

                    }
                }
                catch(Exception e){
                    e.getMessage();
                    progressBar1.stop();
                }
                break;
        }
    }
    /**
     * Prepares the UI for a request and builds the parameters, then starts initiateSerViceCall. It
     * reads Constants.selClientCode, checkService and pdfshare, so callers set those first.
     */
    private void ServiceCall(){
        try{
            // Clears the last reply and arms the worker. A back press after this point sets "stop"
            // and makes the worker drop the reply.
            resp="";
            checkbackpressed = "start";
            try{
                // Hides the soft keyboard. With no focused view, null is passed as the token and
                // the surrounding catch absorbs any failure.
                InputMethodManager inputManager = (InputMethodManager)UltimateDelivery.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == UltimateDelivery.this.getCurrentFocus()) ? null :
                        UltimateDelivery.this.getCurrentFocus().getWindowToken(), 0);}
            catch (Exception e){e.getMessage();}
            // Blocks all touches on the window until a result or error path clears this flag.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // On a first load the report is made invisible, not gone, while it loads. On a refresh
            // it stays shown.
            if(!checkService.equals("refresh")){
                ReportLayout.setVisibility(View.INVISIBLE);}
            // The service takes exactly sixteen named parameters. The array is filled in that
            // fixed order with one index counter, so adding a parameter means raising both the
            // size and the loop bound.
            PropertyInfo[] propertyArr = new PropertyInfo[16];
            for (int i = 0; i < 16; i++)
            {
                propertyArr[i] = new PropertyInfo();
            }

            int i=0;
            propertyArr[i].setName("lcDataString");
            propertyArr[i].setValue(Constants.LD_ConStr);
            i++;
            propertyArr[i].setName("lcUserName");
            propertyArr[i].setValue(Constants.LD_UID);
            i++;
            propertyArr[i].setName("lcPassword");
            propertyArr[i].setValue(Constants.LD_PWD);
            i++;
            propertyArr[i].setName("lcFirmNumber");
            propertyArr[i].setValue(Constants.ConLDFirmNum);
            i++;
            propertyArr[i].setName("lcFinancialYear");
            propertyArr[i].setValue( Constants.ConLDFinYrs);
            i++;
            propertyArr[i].setName("lcBranchId");
            propertyArr[i].setValue(Constants.ConBranchId.trim());
            i++;
            propertyArr[i].setName("lcLoginDate");
            propertyArr[i].setValue( Constants.ConTodayDate);
            i++;
            // Constants.ConTodayDate fills both the login date and the POA or illiquid date, and
            // the numeric filters go out as 0.
            propertyArr[i].setName("lcClientCode");
            propertyArr[i].setValue(Constants.selClientCode);
            i++;
            propertyArr[i].setName("lcPoaorilliquiddate");
            propertyArr[i].setValue(Constants.ConTodayDate);
            i++;
            propertyArr[i].setName("lnProductGroup");
            propertyArr[i].setValue(0);
            i++;
            propertyArr[i].setName("lcMainString");
            propertyArr[i].setValue("");
            i++;
            propertyArr[i].setName("lcScripFilter");
            propertyArr[i].setValue("");
            i++;
            propertyArr[i].setName("lnLoginFirm");
            propertyArr[i].setValue(0);
            i++;
            propertyArr[i].setName("lcProductFilter");
            propertyArr[i].setValue("");
            i++;
            propertyArr[i].setName("lnOnlyMismatch");
            propertyArr[i].setValue(0);
            i++;
            // Clearing the search text here also resets the current adapter's filter through the
            // search watcher before the new list is bound.
            propertyArr[i].setName("lcMenuName");
            editsearch.setText("");
            editsearch.clearFocus();
            // For a PDF, the menu name is sent as the method name, then "~", then "PDF". For
            // example, "LD Ultimate Delivery" becomes "LD Ultimate Delivery~PDF".
            if(pdfshare){
                propertyArr[i].setValue(StrMethodName + "~" + "PDF");
            }
            else{
                propertyArr[i].setValue(StrMethodName);
            }
            // Every mode calls the same "NetFinalDelivery" web method. Only lcMenuName and
            // lcClientCode tell the modes apart.
            initiateSerViceCall("NetFinalDelivery", propertyArr);
        }
        catch(Exception e){
            e.getMessage();
        }
    }
    /**
     * Runs the SOAP call on a new thread so the main thread is not blocked. All results go through
     * fileHandler, which reaches the UI through main-looper handlers.
     */
    private void initiateSerViceCall(final String MethodName,final PropertyInfo[] propertyArr) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Checks connectivity first. When there is none, an "Internet Not Connected"
                    // alert is posted to the main thread, and its OK button stops the spinner and
                    // restores touch.
                    if (AppStatus.getInstance(UltimateDelivery.this).isInternetAccessible()) {
                        try {
                            // Blocking call. The reply text is either data or an error
                            // description, which fileHandler tells apart.
                            String responseData = AndroidUtils.callWebService(MethodName, propertyArr);
                            Message msg = new Message();
                            msg.obj = responseData;
                            // If the user pressed back since ServiceCall, the reply is dropped and
                            // nothing more is shown.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(responseData);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alert1 = new AlertDialog.Builder(UltimateDelivery.this).create();
                                    alert1.setTitle("Alert");
                                    alert1.setCancelable(false);
                                    alert1.setMessage("Internet Not Connected");
                                    alert1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert1.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            // Sorts the raw reply by its text. Known transport failures give a generic server
            // alert. "99~" carries data or a PDF. "01~" carries a message for the user. Any other
            // text is shown in full.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Counts a timeout, a host lookup failure, an HTTP 500 or an empty reply as no
                    // connection to the server. The alert for these is posted after 1000 ms.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("")
                            || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alert1 = new AlertDialog.Builder(UltimateDelivery.this).create();
                                    alert1.setTitle("Alert");
                                    alert1.setCancelable(false);
                                    alert1.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alert1.show();
                                } catch (Exception e) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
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
                        // Splits on "~" with limit -1, so empty fields are kept. For example,
                        // "99~a~b" gives ["99","a","b"]. Field 1 is used for the PDF and field 2
                        // for the JSON.
                        final String[] Ressplit = resp.split("\\~", -1);
                        // The download runs on the main looper, after the spinner, touch flag and
                        // refresh indicator have been reset.
                        if (pdfshare) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc doc = new DownloadDoc(UltimateDelivery.this);
                                    doc.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // Called still on the worker thread. jsonParsing posts to the UI
                            // itself.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(UltimateDelivery.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim().substring(3));
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        return;
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown in full, trimmed. Its OK button restores the
                        // screen as the other alerts do.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(UltimateDelivery.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim());
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        return;
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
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
     * Runs on the worker thread and turns the JSON into a new UltDel list, one UltDel per element
     * of "GT". It then hands off to the handler, or shows "No Record Found" when the array is
     * empty. A parse failure shows the exception message in a toast.
     */
    public void jsonParsing(String response) {
        try{
            DecimalFormat df = new DecimalFormat("0.00");
            // Replaces the text "null" with "0" in the raw reply before parsing, so JSON null
            // values come out as 0 and are formatted like other numbers.
            String  responseTrim = response.replace("null", "0");
            JSONObject xml=new JSONObject(responseTrim);
            // The rows must sit under the "GT" key. If that key is missing, getJSONArray throws
            // and the catch path runs.
            JSONArray jsonArray=xml.getJSONArray("GT");
            // An empty array leaves the previous UltDel list in place and only shows the
            // no-records alert.
            if(jsonArray.length()!=0)
            {
                // A fresh list is built instead of clearing the old one, so the adapter bound
                // earlier keeps its own rows until the handler binds the new list.
                UltDel = new ArrayList<UltDel>();
                for(int i=0;i<jsonArray.length();i++)
                {
                    UltDel Ult = new UltDel();
                    JSONObject o=jsonArray.getJSONObject(i);
                    // Missing text fields and the first group of numbers default to "NA". From
                    // market value onward, missing numbers default to "0.00", which the handler's
                    // total can parse.
                    if(!o.has(NODE_SRIPCODE))
                    {Ult.setscrpCode("NA");}
                    else{
                        Ult.setscrpCode(o.getString(NODE_SRIPCODE));}
                    if(!o.has(NODE_TODEL))
                    {Ult.setToDel("NA");}
                    else{
                        // Numbers are read as strings, parsed as double and formatted to two
                        // decimals. For example, "10" becomes "10.00" and "3.456" becomes "3.46".
                        // A value that is not numeric throws NumberFormatException and ends the
                        // whole parse in the catch.
                        Ult.setToDel(df.format(Double.parseDouble(o.getString(NODE_TODEL))));}
                    if(!o.has(NODE_TOREC))
                    {Ult.setToRec("NA");}
                    else{
                        Ult.setToRec(df.format(Double.parseDouble(o.getString(NODE_TOREC))));}
                    if(!o.has(NODE_BENSTOCK))
                    {Ult.setBenStock("NA");}
                    else{
                        Ult.setBenStock(df.format(Double.parseDouble(o.getString(NODE_BENSTOCK))));}
                    if(!o.has(NODE_POASTOCK))
                    {Ult.setPoaStock("NA");}
                    else{
                        Ult.setPoaStock(df.format(Double.parseDouble(o.getString(NODE_POASTOCK))));}
                    if(!o.has(NODE_ISINCODE))
                    {Ult.setIsinCode("NA");}
                    else{
                        Ult.setIsinCode(o.getString(NODE_ISINCODE));}
                    if(!o.has(NODE_NSESYM))
                    {Ult.setNseSym("NA");}
                    else{
                        Ult.setNseSym(o.getString(NODE_NSESYM));}
                    if(!o.has(NODE_MKTRATE))
                    {Ult.setMktrate("NA");}
                    else{
                        Ult.setMktrate(df.format(Double.parseDouble(o.getString(NODE_MKTRATE))));}
                    if(!o.has(NODE_BSECODE))
                    {Ult.setBseCode("NA");}
                    else{
                        Ult.setBseCode(o.getString(NODE_BSECODE));}
                    if(!o.has(NODE_VALUATION))
                    {Ult.setValuation("NA");}
                    else{
                        Ult.setValuation(df.format(Double.parseDouble(o.getString(NODE_VALUATION))));}
                    if(!o.has(NODE_NETSTOCK))
                    {Ult.setNetStock("NA");}
                    else{
                        Ult.setNetStock(df.format(Double.parseDouble(o.getString(NODE_NETSTOCK))));}
                    if(!o.has(NODE_SHORTSCRIPT))
                    {Ult.setCShortScript("NA");}
                    else{
                        Ult.setCShortScript(o.getString(NODE_SHORTSCRIPT));}
                    // The market value must always be parseable text, because the handler parses
                    // every row's value to build totalMarketValue.
                    if(!o.has(NODE_MARKETVAL))
                    {Ult.setMarketValue("0.00");}
                    else{
                        Ult.setMarketValue(df.format(Double.parseDouble(o.getString(NODE_MARKETVAL))));}
                    if(!o.has(NODE_OPENQTY))
                    {Ult.set_openQty("0.00");}
                    else{
                        Ult.set_openQty(df.format(Double.parseDouble(o.getString(NODE_OPENQTY))));}
                    if(!o.has(NODE_PURDEL))
                    {Ult.set_delivered("0.00");}
                    else{
                        Ult.set_delivered(df.format(Double.parseDouble(o.getString(NODE_PURDEL))));}
                    if(!o.has(NODE_PURCHASES))
                    {Ult.set_purchases("0.00");}
                    else{
                        Ult.set_purchases(df.format(Double.parseDouble(o.getString(NODE_PURCHASES))));}
                    if(!o.has(NODE_SOLDQTY))
                    {Ult.set_soldqty("0.00");}
                    else{
                        Ult.set_soldqty(df.format(Double.parseDouble(o.getString(NODE_SOLDQTY))));}
                    if(!o.has(NODE_RECEIVED))
                    {Ult.set_recieved("0.00");}
                    else{
                        Ult.set_recieved(df.format(Double.parseDouble(o.getString(NODE_RECEIVED))));}
                    if(!o.has(NODE_NETFECTORVAL))
                    {Ult.set_netfactorVal("0.00");}
                    else{
                        Ult.set_netfactorVal(df.format(Double.parseDouble(o.getString(NODE_NETFECTORVAL))));}
                    if(!o.has(NODE_GROSSPOAQTY))
                    {Ult.set_grosspoaQty("0.00");}
                    else{
                        Ult.set_grosspoaQty(df.format(Double.parseDouble(o.getString(NODE_GROSSPOAQTY))));}
                    if(!o.has(NODE_MARGINQTY))
                    {Ult.set_marginQty("0.00");}
                    else{
                        Ult.set_marginQty(df.format(Double.parseDouble(o.getString(NODE_MARGINQTY))));}


                    UltDel.add(Ult);
                }
                // Sent only after the list is complete, so the main thread never binds a
                // half-filled list.
                handler.sendEmptyMessage(1);
            } else{
                // A local main-looper handler is used here, not the message handler, because this
                // path only shows an alert.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressBar1.stop();
                        AlertDialog alert = new AlertDialog.Builder(UltimateDelivery.this).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setMessage("No Record Found");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                progressBar1.stop();
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // When there are no rows, the report area is removed from the
                                // layout, not only hidden.
                                ReportLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alert.show();
                    }
                }, 50);}
        } catch (Exception e) {
            // Any parse or format error ends here. The screen is restored and the exception text
            // is shown briefly.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(UltimateDelivery.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }, 100);
        }
    }

    /**
     * Opens a detail dialog for the tapped row. Every field of that UltDel goes into its own view,
     * and the total market value of all rows is shown as well.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView txtdISinCode, txtDScripCode, txtNseSym,lblDScripcode,txtValuation, txtMktRate, txtBSECode, txtNetStock, txtMarketValue,txtopenQty,txtDel
                ,txtpurchases,txtsoldQty,txtreceive,txtgrosspoaqty,txtmarginQty,txtnetfacval;
        try {
            final Dialog dialog = new Dialog(UltimateDelivery.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_ultimatedelivery_detailview);
            txtdISinCode = (TextView) dialog.findViewById(R.id.txtDisinCode);
            txtDScripCode = (TextView) dialog.findViewById(R.id.txtDScripCode);
            lblDScripcode = (TextView) dialog.findViewById(R.id.lblDScripCode);
            txtNseSym = (TextView) dialog.findViewById(R.id.txtDNSESymb);
            txtMktRate = (TextView) dialog.findViewById(R.id.txtDMktRate);
            txtBSECode = (TextView) dialog.findViewById(R.id.txtDBSECode);
            txtValuation = (TextView) dialog.findViewById(R.id.txtDValuation);
            txtNetStock = (TextView) dialog.findViewById(R.id.txtDNetStock);
            txtMarketValue = (TextView) dialog.findViewById(R.id.txtDMarketValue);
            nettvalue = (TextView) dialog.findViewById(R.id.txtDValua);
            txtopenQty = (TextView) dialog.findViewById(R.id.txtopenQty);
            txtDel = (TextView) dialog.findViewById(R.id.txtDel);
            txtpurchases = (TextView) dialog.findViewById(R.id.txtpurchases);
            txtsoldQty = (TextView) dialog.findViewById(R.id.txtsoldQty);
            txtreceive = (TextView) dialog.findViewById(R.id.txtreceive);
            txtgrosspoaqty = (TextView) dialog.findViewById(R.id.txtgrosspoaqty);
            txtmarginQty = (TextView) dialog.findViewById(R.id.txtmarginQty);
            txtnetfacval = (TextView) dialog.findViewById(R.id.txtnetfacval);
            final TextView ScrCd = (TextView) dialog.findViewById(R.id.lblScrCd);
            final TextView TodDel = (TextView) dialog.findViewById(R.id.lblToDel);
            final TextView TodRec = (TextView) dialog.findViewById(R.id.lblToRec);
            final TextView BensTck = (TextView) dialog.findViewById(R.id.lblBenStk);
            final TextView POAStck = (TextView) dialog.findViewById(R.id.lblPoaStk);
            final TextView Detail = (TextView) dialog.findViewById(R.id.Detail);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(UltDelList.getWindowToken(), 0);
            editsearch.clearFocus();
            // The tapped position is used as the index into UltDel, the current report list.
            UltDel currentPosition = UltDel.get(position);
            // Tells the adapter which row to mark as selected.
            UltDelListAdapter.setSelectedIndex(position);
            // In the scrip-wise mode, the dialog's code row is relabelled "Client Code" to match
            // the main screen.
            if (Constants.ToolbarName.contains("Scrip")) {
                lblDScripcode.setText("Client Code");
            }
            ScrCd.setText(currentPosition.getscrpCode());
            TodDel.setText(currentPosition.getToDel());
            TodRec.setText(currentPosition.getToRec());
            BensTck.setText(currentPosition.getBenStock());
            POAStck.setText(currentPosition.getPoaStock());
            Detail.setText(currentPosition.getCShortScript());
            txtdISinCode.setText(" : "+currentPosition.getIsinCode());
            txtDScripCode.setText(" : " + currentPosition.getscrpCode());
            // A single space for the NSE symbol is shown as "NA". The same rule applies to the BSE
            // code below.
            if (currentPosition.getNseSym().equals(" ") || currentPosition.getNseSym().equals(null)) {
                txtNseSym.setText(" : " + "NA");}
            else {
                txtNseSym.setText(" : " + currentPosition.getNseSym());}
            // The market rate is already two-decimal text, so the popup shows it as it is.
            txtMktRate.setText(" : " + currentPosition.getMktRate());
            if (currentPosition.getBseCode().equals(" ") || currentPosition.getBseCode().equals(null)) {
                txtBSECode.setText(" : " + "NA");}
            else {
                txtBSECode.setText(" : " + currentPosition.getBseCode());}
            txtValuation.setText(" : " + currentPosition.getValuation());
            txtNetStock.setText(" : " + currentPosition.getNetStock());
            txtMarketValue.setText(" : " + currentPosition.getMarketValue());
            // totalMarketValue is computed by the handler when rows are bound, so it covers every
            // row, not only the tapped one.
            nettvalue.setText(" : " + totalMarketValue);
            txtopenQty.setText(" : " + currentPosition.get_openQty());
            txtDel.setText(" : " + currentPosition.get_delivered());
            txtpurchases.setText(" : " + currentPosition.get_purchases());
            txtsoldQty.setText(" : " + currentPosition.get_soldqty());
            txtreceive.setText(" : " + currentPosition.get_recieved());
            txtgrosspoaqty.setText(" : " + currentPosition.get_grosspoaQty());
            txtmarginQty.setText(" : " + currentPosition.get_marginQty());
            txtnetfacval.setText(" : " + currentPosition.get_netfactorVal());
            dialog.show();
        }
        catch(Exception e){
            e.getMessage();
            Toast.makeText(UltimateDelivery.this,"Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Fills the action bar menu from menu_main. The popup menu in showPopup uses the same
     * resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows the overflow popup anchored on v. Its items reload the report, jump to the menu
     * screens or log out. The menu items are labelled in onPrepareOptionsMenu2 before showing.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refrr) {
                    try {
                        // The code is taken as typed, without trimming, and validated the same way
                        // as the submit button.
                        Constants.selClientCode = edtclientDet.getText().toString();
                        if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                            AlertDialog alert = new AlertDialog.Builder(UltimateDelivery.this).create();
                            alert.setCancelable(false);
                            alert.setTitle("Alert");
                            alert.setMessage("Please Select A/c Code");
                            alert.setIcon(R.drawable.spam);
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                            alert.show();
                        } else {
                            // The reload is marked as a refresh and never a PDF, so the current
                            // report stays visible while it loads.
                            progressBar1.start();
                            pdfshare = false;
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    // CLEAR_TOP brings back an existing MenusActivity in the task and closes the
                    // activities above it, this one included.
                    Intent intent = new Intent(UltimateDelivery.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(UltimateDelivery.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.logout) {
                    AlertDialog alert = new AlertDialog.Builder(UltimateDelivery.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout empties the "LoginPref" preferences file before returning to
                            // the login screen.
                            SharedPreferences globalVariable = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

                            // commit writes synchronously, so the preferences are empty before
                            // LoginActivity starts.
                            globalVariable.edit().clear().commit();

                            Toast.makeText(UltimateDelivery.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UltimateDelivery.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alert.show();
                }
                // Returns false for every item, including the ones it handled.
                return false;
            }
        });

        // Inflates menu_main into the popup. onPrepareOptionsMenu2 then clears and refills it, so
        // the popup ends with a single copy.
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Rebuilds the given menu from menu_main and puts the user name on the loginName item. Then
     * the default options-menu preparation runs.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first keeps a second inflate from adding duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem LoginName = menu.findItem(R.id.loginName);
        // For example, a user ID "ABC" gives the title "Welcome ABC".
        LoginName.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Leaves the screen and resets the shared selection, so the next screen starts with no chosen
     * client.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.clientList.clear();
        // Set after the activity has begun finishing. A request still running then drops its reply
        // instead of showing alerts or rows.
        checkbackpressed = "stop";
    }
    /**
     * Runs the activity's own teardown first, then calls finish.
     */
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

}
