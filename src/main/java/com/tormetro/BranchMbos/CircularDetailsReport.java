/*
 * Shows the branch's circulars in a searchable list and lets the user download one. The first load
 * parses a reply already held in Constants.ServiceResp, and a swipe refresh fetches a new one from
 * the getCirculardetails web service. Replies are tilde-separated text. jsonParsing turns the "GT"
 * array of the JSON part into CircularGetSet rows in NCS on a worker thread, then signals the
 * main-thread handler, which builds the adapter. Tapping a row calls getCirculardocument and opens
 * the returned file name with a view intent. Network calls run on plain threads, results reach the
 * UI through main-looper posts, and the OK button of each dialog restores the spinner, list,
 * search box and refresh indicator.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CircularGetSet;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaCircularDetails;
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
 * Acts as its own row click listener, so onItemClick reads the tapped row straight from NCS by
 * position.
 */
public class CircularDetailsReport extends AppCompatActivity implements AdapterView.OnItemClickListener{

    List<ClientGetset> clientList;
    /**
     * Holds the rows the adapter is built from. jsonParsing replaces it with a new list only when
     * the reply has at least one row.
     */
    List<CircularGetSet> NCS=new ArrayList<>();
    /**
     * Keys read from each object of the GT array in jsonParsing. A key that is missing, blank
     * after trimming or the text null gives a default value instead of failing the row.
     */
    final String NODE_DDOCUMENTDATE = "DDOCUMENTDATE";
    final String NODE_CDOCUMENTDESCRIPTION = "CDOCUMENTDESCRIPTION";
    final String NODE_CDOCUMENTPATH = "CDOCUMENTPATH";
    final String NODE_CCIRCULARID = "CCIRCULARID";
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText editsearch;
    /**
     * Reassigned on every parse, but row dates are converted with a fresh Encryption instance, not
     * with this field.
     */
    Encryption encrypt;
    RotateLoading progressBar1;
    /**
     * Public, and null until onCreate assigns it. Each successful parse ends with
     * sendEmptyMessage(1) on it.
     */
    public Handler handler=null;
    LinearLayout ReportLayout;
    ListView TrialList;
    CustAdaCircularDetails custAdaCircularDetails;
    /**
     * Set to refresh only by the swipe listener and never reset. It keeps the report visible
     * during the call and makes the handler show the Data Refreshed toast and stop the swipe
     * indicator.
     */
    String checkService="";
    ImageView PdfSubit,ExcelSubmit;
    /**
     * Together with excelShare, decides in the list call's fileHandler whether a 99~ reply goes to
     * DownloadDoc as a file or to jsonParsing as rows. The refresh listener clears both.
     */
    boolean pdfshare=false;
    String StrMethodName="";
    /**
     * Raw text of the latest reply. Both call builders reset it to empty, the worker thread writes
     * it in fileHandler, and the dialogs that fileHandler posts read it on the main thread.
     */
    String resp="";
    /**
     * Holds start while a reply may be delivered and stop after a back press. The worker checks it
     * only after the reply has arrived, so the call itself still completes, but its result is
     * dropped.
     */
    String checkbackpressed="";
    DecimalFormat df=new DecimalFormat("0.00");
    /**
     * Name of the preferences file that logout wipes.
     */
    public String MyPREFERENCES="LoginPref";
    private String datesend="";
    boolean excelShare=false;
    Date d1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_details_report);
        try {
            // Every view lookup follows setContentView. The outer catch stops any exception during
            // setup from crashing the screen, but it also leaves later listeners unregistered.
            ReportLayout=(LinearLayout)findViewById(R.id.reportLayout);
            TrialList=(ListView)findViewById(R.id.lstTrailList);
            progressBar1 = (RotateLoading)findViewById(R.id.basic);
            editsearch=(EditText) findViewById(R.id.search);
            PdfSubit=(ImageView)findViewById(R.id.pdf);
            ExcelSubmit=(ImageView)findViewById(R.id.excel);

            // Sends row taps to onItemClick on this activity.
            TrialList.setOnItemClickListener(this);

            // The spinner starts at once. It is stopped by the handler on success or by the OK
            // button of a failure dialog.
            progressBar1.start();
            mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(){
                    try {
                        // Marks the call as a refresh, so ServiceCall keeps the old rows visible
                        // and the handler shows a toast. Clearing both share flags makes a 99~
                        // reply parse as list data.
                        checkService ="refresh";
                        pdfshare=false;
                        excelShare=false;
                        // Setting the text fires afterTextChanged, which filters with an empty
                        // string. Before any adapter exists that call throws, its catch enables
                        // the controls, and the next two lines disable them again.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // The list and search box stay disabled until the handler or the OK button
                        // of a dialog enables them again.
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Lower-cased with the device locale, so typing Notice sends notice to the
                        // adapter's filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        // custAdaCircularDetails is null until the first message 1 arrives. The
                        // exception that follows lands in the catch below.
                        custAdaCircularDetails.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // The first load does not call the service. It reads the reply stored in
            // Constants.ServiceResp and parses it off the main thread, started once the handler
            // below exists.
            Thread load = new Thread(){
                @Override
                public void run() {
                    try{
                        // An empty stored reply, which is also what onBackPressed leaves behind,
                        // shows this alert after 500 ms. Its OK button only closes the dialog, and
                        // the spinner keeps running.
                        if (Constants.ServiceResp.equals("")){
                            // Posted to the main looper because this code runs on the load thread,
                            // where dialogs cannot be shown.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Something went wrong.Please Try Again Later");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    dialog.show();
                                }
                            },500);


                        }else {
                            // For example, a stored reply a~b~{"GT":[...]} splits into three parts
                            // and the JSON is the third. With fewer than three parts, Res[2]
                            // throws and the catch stops the spinner.
                            String[] Res=Constants.ServiceResp.split("\\~",-1);
                            String Resp=Res[2];
                            jsonParsing(Resp);
                        }
                    }catch (Exception e){
                        e.getMessage();
                        progressBar1.stop();
                    }
                }
            };

            // Created in onCreate, so it runs on the main thread. jsonParsing sends message 1 from
            // a worker thread once NCS is complete, and the adapter is rebuilt here. Message 0 is
            // ignored.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // process incoming messages here
                    switch (msg.what) {
                        case 0:
                            break;
                        case 1:
                            try {
                                // Makes the report visible again, since ServiceCall hides it for
                                // calls that are not refreshes.
                                ReportLayout.setVisibility(View.VISIBLE);
                                progressBar1.stop();
                                editsearch.setEnabled(true);
                                TrialList.setEnabled(true);
                                // A new adapter is built over the current NCS for every message.
                                // Text already in the search box is not re-applied here.
                                custAdaCircularDetails = new CustAdaCircularDetails(CircularDetailsReport.this, NCS);
                                TrialList.setAdapter(custAdaCircularDetails);
                                // Only refresh calls get the toast and stop the swipe indicator.
                                // The first load never set the indicator spinning.
                                if (checkService.equals("refresh")) {
                                    Toast.makeText(CircularDetailsReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }

                            } catch (Exception e) {
                                e.getMessage();
                            }
                            break;
                    }
                }
            };
            load.start();

        }catch (Exception e){
            e.getMessage();
        }
    }

    private void ServiceCall() {
        try{
            // Resets delivery for the new call: a stop flag left by an earlier back press is
            // overwritten, so this call's reply reaches fileHandler.
            resp="";
            checkbackpressed="start";
            try {
                // getCurrentFocus returns null when no view has focus, which is the case after a
                // refresh clears the search focus. The exception is caught here so the call still
                // goes ahead.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
                e.getMessage();
            }

            // A refresh keeps the old rows on screen under the swipe indicator. Any other call
            // hides the report until message 1 shows it again.
            if (!checkService.equals("refresh")){
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            // Six named properties, all taken from Constants. The names are sent exactly as
            // written and become the request's parameter names.
            PropertyInfo[] info = new PropertyInfo[6];
            for (int i = 0; i < info.length; i++) {
                info[i] = new PropertyInfo();
            }
            info[0].setName("lcDataString");
            info[0].setValue(Constants.LD_ConStr);
            info[1].setName("lcUserName");
            info[1].setValue(Constants.LD_UID);
            info[2].setName("lcPassword");
            info[2].setValue(Constants.LD_PWD);
            info[3].setName("lcFirmNumber");
            info[3].setValue(Constants.ConLDFirmNum);
            info[4].setName("lcFinancialYear");
            info[4].setValue(Constants.ConLDFinYrs);
            info[5].setName("lcBranchId");
            info[5].setValue(Constants.ConBranchId);
            initiateSerViceCall("getCirculardetails", info);

        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Starts a new worker thread on every call and shares resp and checkbackpressed with any
     * earlier thread. Success ends in the handler. Each failure path ends by restoring the spinner
     * and controls, either directly or through a posted dialog.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        Thread th = new Thread(new Runnable() {
            public void run() {
                String response = "";
                try {
                    // The connectivity check also runs on this worker thread. When it fails, no
                    // call is made and the Internet Not Connected alert is posted instead.
                    if (AppStatus.getInstance(CircularDetailsReport.this).isInternetAccessible()) {
                        try {
                            // Blocks this thread until AndroidUtils returns the reply text, which
                            // fileHandler then sorts.
                            response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // A reply that arrives after a back press is dropped with no UI update
                            // at all.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Posting with a 10 ms delay moves the dialog onto the main thread. If
                            // posting throws, the fallback below only restores the controls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Internet Not Connected");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }

                    }
                } catch (Exception e) {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts a raw reply into four cases: a transport failure, a reply starting with 99~, a
            // reply starting with 01~, and anything else. Every case that changes the UI is posted
            // to the main looper, except parsing, which stays on this thread.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Matches an empty reply or the text of a socket timeout, a host lookup
                    // failure or an HTTP 500 IOException. Every test except the first trims the
                    // reply. Any match shows the Server cannot be connected alert after one
                    // second.
                    if (resp.equals("java.net.SocketTimeoutException") || (resp.trim().contains("No address associated with hostname")) ||
                            (resp.trim().equals("")) || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) ||
                            (resp.trim().equals("")) || (resp.trim().equals("java.net.SocketTimeoutException")) ||
                            (resp.trim().contains("No address associated with hostname"))) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // The reply is trimmed for this test but split untrimmed. Split with limit
                        // -1 keeps trailing empty parts, so 99~f~ gives the three parts 99, f and
                        // an empty string.
                        if (resp.trim().startsWith("99~")) {
                            final String[] Ressplit = resp.split("\\~", -1);
                            // When a share flag is set, part 1 goes to DownloadDoc.DownPdf on the
                            // main thread and the list is left untouched.
                            if (pdfshare||excelShare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(CircularDetailsReport.this).DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                try {
                                    // Otherwise part 2 is the JSON holding the GT array, and
                                    // jsonParsing runs right here on the worker thread. A reply
                                    // with only two parts makes Ressplit[2] throw, and that
                                    // exception is only logged away.
                                    jsonParsing(Ressplit[2]);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }

                        }else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Alert");
                                    // Drops the first three characters, so 01~No circulars is
                                    // shown as No circulars.
                                    dialog.setMessage(resp.trim().substring(3));
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown as it came, trimmed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(resp.trim());
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any exception while sorting the reply only restores the controls after 10
                    // ms. No message is shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        th.start();
    }

    /**
     * Runs on whichever worker thread delivered the reply. It fills NCS completely before
     * signalling the handler, so the adapter is never built from a half-filled list. Input without
     * an object holding a GT array throws into the catch, which shows the exception message as a
     * toast.
     */
    private void jsonParsing(String  Resp) {
        try{
            DecimalFormat df=new DecimalFormat("0.00");
            encrypt=new Encryption();
            JSONArray jsonrray=new JSONArray();
            jsonrray=(new JSONObject(Resp)).getJSONArray("GT");

            // An empty GT array keeps the previous NCS rows and shows No Record Found after one
            // second. Its OK button hides the report and stops the spinner, but does not enable
            // the list or the search box.
            if (jsonrray.length()!=0){
                // A fresh list on every parse, filled in GT order, so a row's index in NCS equals
                // its index in the array.
                NCS =new ArrayList<>();
                for(int i=0;i<jsonrray.length();i++){
                    CircularGetSet gs=new CircularGetSet();
                    JSONObject object=jsonrray.getJSONObject(i);
                    // Each field falls back to a default when its key is absent, blank after
                    // trimming, or the text null. For example, a date of two spaces stores an
                    // empty date, and a missing description stores NA.
                    if (object.has(NODE_DDOCUMENTDATE)&&!object.getString(NODE_DDOCUMENTDATE).trim().equals("")&&!object.getString(NODE_DDOCUMENTDATE).equals("null")){
                        // The trimmed date text is passed through Encryption's Date method, and
                        // its result is stored.
                        gs.set_date(new Encryption().Date(object.getString(NODE_DDOCUMENTDATE).trim()));
                    }else {
                        gs.set_date("");
                    }

                    if (object.has(NODE_CDOCUMENTDESCRIPTION)&&!object.getString(NODE_CDOCUMENTDESCRIPTION).trim().equals("")&&!object.getString(NODE_CDOCUMENTDESCRIPTION).equals("null")){
                        // Only the description is stored trimmed. Path and id keep their spaces,
                        // and onItemClick trims them before the download call.
                        gs.set_documentDescp(object.getString(NODE_CDOCUMENTDESCRIPTION).trim());
                    }else {
                        gs.set_documentDescp("NA");
                    }

                    if (object.has(NODE_CDOCUMENTPATH)&&!object.getString(NODE_CDOCUMENTPATH).trim().equals("")&&!object.getString(NODE_CDOCUMENTPATH).equals("null")){
                        gs.set_documentPath(object.getString(NODE_CDOCUMENTPATH));
                    }else {
                        gs.set_documentPath("");
                    }

                    if (object.has(NODE_CCIRCULARID)&&!object.getString(NODE_CCIRCULARID).trim().equals("")&&!object.getString(NODE_CCIRCULARID).equals("null")){
                        gs.set_circularId(object.getString(NODE_CCIRCULARID));
                    }else {
                        gs.set_circularId("");
                    }

                    NCS.add(gs);
                }
                // Sent from this worker thread. The handler belongs to the main looper, so the
                // adapter is built there.
                handler.sendEmptyMessage(1);

            }else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog dialog=new AlertDialog.Builder(CircularDetailsReport.this).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("No Record Found");
                        dialog.setIcon(R.drawable.spam);
                        dialog.setButton("OK", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton){
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        dialog.show();
                    }
                },1000);
            }

        }catch (Exception e){
            // The exception's message becomes the toast text, shown after 100 ms together with a
            // full reset of the controls.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(CircularDetailsReport.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            },100);
        }


    }



    /**
     * Asks for confirmation, then downloads the tapped circular using the path and id stored on
     * its row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The ListView position is used directly as an index into NCS. The row is captured as
            // final so the YES listener can read it later.
            final CircularGetSet item =NCS.get(position);
            // dialog creation
            AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
            dialog.setTitle("Alert");
            dialog.setCancelable(false);
            dialog.setMessage("Do you want to Download and Share Document ?");
            // NO only closes the dialog. Nothing is changed before the user chooses YES.
            dialog.setButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only the spinner starts here. The list and search box stay enabled during
                    // the download call.
                    progressBar1.start();
                    ServiceCallDownload(item.get_documentPath().trim(),item.get_circularId().trim());
                }
            });
            dialog.show();
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Builds the same six login and branch properties as ServiceCall, adds the document path and
     * circular id, and hands all eight to the download worker. Unlike ServiceCall, it neither
     * hides the report nor disables any control.
     */
    private void ServiceCallDownload(String tcDoucument,String tcCircularId) {
        try{
            resp="";
            checkbackpressed="start";
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
                e.getMessage();
            }
            PropertyInfo[] info = new PropertyInfo[8];
            for (int i = 0; i < info.length; i++) {
                info[i] = new PropertyInfo();
            }
            info[0].setName("lcDataString");
            info[0].setValue(Constants.LD_ConStr);
            info[1].setName("lcUserName");
            info[1].setValue(Constants.LD_UID);
            info[2].setName("lcPassword");
            info[2].setValue(Constants.LD_PWD);
            info[3].setName("lcFirmNumber");
            info[3].setValue(Constants.ConLDFirmNum);
            info[4].setName("lcFinancialYear");
            info[4].setValue(Constants.ConLDFinYrs);
            info[5].setName("lcBranchId");
            info[5].setValue(Constants.ConBranchId);
            // The names tcDcoument and tcCircularID are sent exactly as spelled here.
            info[6].setName("tcDcoument");
            info[6].setValue(tcDoucument);
            info[7].setName("tcCircularID");
            info[7].setValue(tcCircularId);

            initiateSerViceCallDownload("getCirculardocument", info);

        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Follows the same steps as initiateSerViceCall, including the stop check and the failure
     * dialogs. The difference is that a 99~ reply opens a file instead of parsing rows.
     */
    private void initiateSerViceCallDownload(final String methodName, final PropertyInfo[] p) {

        Thread th = new Thread(new Runnable() {
            public void run() {
                String response = "";
                try {
                    if (AppStatus.getInstance(CircularDetailsReport.this).isInternetAccessible()) {
                        try {
                            response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Internet Not Connected");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }

                    }
                } catch (Exception e) {

                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            private void fileHandler(String response) {
                try {
                    resp = response;
                    if (resp.equals("java.net.SocketTimeoutException") || (resp.trim().contains("No address associated with hostname")) ||
                            (resp.trim().equals("")) || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) ||
                            (resp.trim().equals("")) || (resp.trim().equals("java.net.SocketTimeoutException")) ||
                            (resp.trim().contains("No address associated with hostname"))) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // Success here never touches NCS or the adapter. The whole handling is
                        // posted to the main thread after one second.
                        if (resp.trim().startsWith("99~")) {
                            final String[] Ressplit = resp.split("\\~", -1);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // Part 1 is kept in Constants.Filename, and the view
                                        // intent opens PathName followed by pdfReports/ and that
                                        // name. For example, a PathName of x/ and a part 1 of
                                        // a.pdf give x/pdfReports/a.pdf. If no app can handle the
                                        // URI, startActivity throws into the catch below after the
                                        // spinner has already stopped.
                                        Constants.Filename=Ressplit[1];
                                        progressBar1.stop();
                                        Intent target = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Constants.PathName+"pdfReports/"+Constants.Filename));
                                        startActivity(target);
                                    }catch (Exception e){
                                        e.getMessage();
                                    }
                                }
                            }, 1000);

                        }else if (resp.startsWith("01~")) {
                            // As in the list call, the 01~ prefix is tested on the untrimmed
                            // reply, and the dialog drops its first three characters.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(resp.trim().substring(3));
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(resp.trim());
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any exception while sorting the reply only restores the controls after 10
                    // ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        th.start();
    }

    /**
     * Anchors a popup at v and inflates menu_main into it. onPrepareOptionsMenu2 then rebuilds the
     * items, so the welcome title and the hidden refresh item take effect.
     */
    public void showPopup(View v) {
        PopupMenu popup=new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Menus and submenus open those screens with FLAG_ACTIVITY_CLEAR_TOP. Returning
                // false marks every click as not consumed.
                if (item.getItemId()==R.id.menus){
                    Intent menus=new Intent(CircularDetailsReport.this,MenusActivity.class);
                    menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(menus);
                }else if (item.getItemId()==R.id.submenus){
                    Intent menus=new Intent(CircularDetailsReport.this,SearchMenus.class);
                    menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(menus);
                }else if (item.getItemId()==R.id.logout){
                    AlertDialog dialog = new AlertDialog.Builder(CircularDetailsReport.this).create();
                    dialog.setTitle("Alert");
                    dialog.setCancelable(false);
                    dialog.setMessage("Are you sure you want to logout ?");
                    dialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    });
                    dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Wipes every key in LoginPref with a synchronous commit, then opens
                            // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                            SharedPreferences sharedPreferences1=getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            sharedPreferences1.edit().clear().commit();
                            Toast.makeText(CircularDetailsReport.this,"Logout successfully",Toast.LENGTH_SHORT).show();
                            Intent menus=new Intent(CircularDetailsReport.this,LoginActivity.class);
                            menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(menus);
                        }
                    });
                    dialog.show();
                }
                return false;
            }
        });
        MenuInflater inflater=popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main,popup.getMenu());
        // The items just inflated are cleared and inflated again here, so the popup ends up with
        // one set of items.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();//showing popup menu
    }
    /**
     * Not an override, so the framework never calls it; only showPopup does. It clears the menu
     * first, so calling it more than once never duplicates items.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main,menu);
        MenuItem item=menu.findItem(R.id.loginName);
        // The title reads Welcome followed by Constants.LD_UID.
        item.setTitle("Welcome "+Constants.LD_UID);
        MenuItem item1=menu.findItem(R.id.refrr);
        item1.setVisible(false);
        // Returns the AppCompat base result for the popup's menu.
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        // The default back action finishes the activity first. Afterwards, late replies are
        // dropped, and the stored reply is cleared, so a later opening of this screen shows the
        // alert instead of old rows.
        super.onBackPressed();
        checkbackpressed="stop";
        Constants.ServiceResp="";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
