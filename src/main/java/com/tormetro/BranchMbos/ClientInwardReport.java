/*
 * Shows a list of client inward records and, on long press, a status tracker for one client.
 * onCreate parses a reply already held in Constants.ServiceResp on a background thread.
 * jsonParsing fills NCS and sends message 1 to the UI-thread handler, which builds a new adapter
 * and shows the list. Refresh (swipe or popup menu) and long press go through ServiceCall, which
 * builds seven SOAP properties and passes them to initiateSerViceCall; its worker thread checks
 * connectivity, calls the web service and routes the reply by prefix in fileHandler. An empty
 * Constants.selClientCode sends the reply to jsonParsing, a non-empty one to longPressParsing and
 * then showDialogTracker.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.tormetro.CustomAdapter.CCMInwardGetSet;
import com.tormetro.CustomAdapter.CcmTrackGetSet;
import com.tormetro.CustomAdapter.CustAdaClientInward;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Worker threads and the UI thread share the fields below: checkService, checkbackpressed,
 * pdfshare, resp, NCS and CCMArrayList are written on one side and read on the other, and the UI
 * changes are posted to the main looper.
 */
public class ClientInwardReport extends AppCompatActivity {

    /**
     * JSON keys read from each element of the "GT" array by jsonParsing. They contain spaces, so
     * they must match the server's key text exactly, case and spacing included.
     */
    final String NODE_CLIENTCODE = "Client Code";
    final String NODE_CLIENTNAME = "Client Name";
    final String NODE_INWARDDT = "Inward Date";
    final String NODE_STATUS = "Status";
    final String NODE_DAYS = "Days";
    /**
     * JSON keys for the single-client tracker record read by longPressParsing. Each one feeds one
     * setter on CcmTrackGetSet, and the flag and date keys come in pairs that showDialogTracker
     * shows together.
     */
    final String NODE_INWARDFLAG="CINWARDFLAG";
    final String NODE_INWARDDATE="DINWARDDATE";
    final String NODE_REJFLAG="CREJFLAG";
    final String NODE_REJDATE="DREJDATE";
    final String NODE_REJREASON="CREJREASON";
    final String NODE_PUNCHEDFLAG="DACPUNCHEDFLAG";
    final String NODE_PUNCHEDDATE="DPUNCHEDDATE";
    final String NODE_VERIFIEDFLAG="CVERIFIEDFLAG";
    final String NODE_VERIFYDATE="DVERIFYDATE";
    final String DPUPLOADFLAG ="CDPUPLOADFLAG";
    final String DPUPLOADDATE="DDPUPLOADDATE";
    final String TRANSMITFLAG="CTRANSMITFLAG";
    final String TRANSMITDATE="DTRANSMITDATE";


    /**
     * Rows shown in the list. jsonParsing replaces this list with a new object rather than
     * clearing it, and the long-press listener reads it by row position to find the client code.
     */
    List<CCMInwardGetSet> NCS = new ArrayList<>();
    /**
     * Tracker rows for the client picked by long press. longPressParsing replaces it with a new
     * list, and showDialogTracker reads only element 0.
     */
    List<CcmTrackGetSet> CCMArrayList = new ArrayList<>();

    /**
     * Created anew in the handler for message 1. Until the first list arrives it is null, so the
     * search watcher's filter call throws, and that exception is caught there.
     */
    CustAdaClientInward custAdaClientInward;

    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread. jsonParsing,
     * which runs on worker threads, uses it to hand the finished list over.
     */
    public Handler handler = null;
    LinearLayout ReportLayout;
    /**
     * Set to "refresh" by every caller of ServiceCall shown here. With that value, ServiceCall
     * keeps the list visible during the call, and the handler shows a "Data Refreshed" toast and
     * stops the swipe indicator.
     */
    String checkService = "";
    ListView TrialList;
    EditText editsearch;

    RotateLoading progressBar1;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * When true, a "99~" reply is treated as a document and passed to DownloadDoc instead of being
     * parsed. Both refresh paths set it to false before calling.
     */
    boolean pdfshare=false;
    String StrMethodName="";
    /**
     * Last raw reply from the service. The error dialogs posted to the UI thread read it later, so
     * it must be set before they run.
     */
    String resp="";
    /**
     * ServiceCall sets this to "start" and onBackPressed sets it to "stop". The worker thread
     * checks it after the blocking call, so a reply that arrives after the user leaves is dropped.
     */
    String checkbackpressed = "";

    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Name of the SharedPreferences file that the logout option clears completely.
     */
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_inward_report);


        // All setup runs in one try block. Any exception, such as a view id missing from the
        // layout, skips the rest of the setup and is dropped without a message.
        try {

            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TrialList = (ListView) findViewById(R.id.lstTrailList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);

            // The spinner runs until the initial parse ends. The handler stops it on message 1,
            // and the empty-result and error paths stop it too.
            progressBar1.start();
            // Clearing the selected client makes any later reply go to jsonParsing (the whole
            // list) until a long press picks a client again.
            Constants.selClientCode = "";
            //to select particular client and get data details
            TrialList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // With "refresh" set, ServiceCall leaves ReportLayout visible while the
                    // single-client request runs.
                    checkService = "refresh";
                    custAdaClientInward.setSelectedIndex(position);
                    // The client code is stored in shared Constants because ServiceCall reads it
                    // for the lcClientCode parameter and fileHandler reads it to choose the
                    // parser. Example: a row with code " A1 " gives "A1", and the reply then goes
                    // to longPressParsing.
                    Constants.selClientCode = NCS.get(position).get_clientCode().trim();

                    progressBar1.start();
                    // The request runs on a worker thread, so this listener returns at once.
                    // Returning true consumes the long press, so no normal click follows it.
                    ServiceCall();
                    return true;
                }
            });


            //refresh data to get updated data
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            // The swipe indicator cycles through these four colours while a refresh is running.
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // A swipe refresh resets pdfshare and the search box, then disables the
                        // list and search box. The reply, error and dialog paths turn them back on
                        // when the call ends.
                        checkService = "refresh";
                        pdfshare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);
                        // Clearing the client code makes the swipe always reload the whole list,
                        // even if a long press chose a client earlier.
                        Constants.selClientCode =
                                "";
                        ServiceCall();
                    } catch (Exception e) {
                        // If the refresh setup fails, the controls are turned back on so the
                        // screen does not stay locked.
                        String str = e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });


            //search query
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
                        // The text is lower-cased with the device locale before it is passed on.
                        // How rows are matched is decided inside CustAdaClientInward.filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaClientInward.filter(text);
                    } catch (Exception e) {
                        // This also catches the null adapter before the first list arrives. In
                        // that case the controls are turned back on and no filtering happens.
                        String str = e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });


            // started once the handler below is set, as jsonParsing sends message 1 to it
            final Thread load = (new Thread() {
                // This thread does the first parse from the reply that an earlier screen stored,
                // so no web service call is made on first display.
                public void run() {
                    try {
                        //split record and select total record
                        String StrServiceResp = Constants.ServiceResp.split("\\~", -1)[2];

                        // jsonParsing runs on this worker thread and does not touch views itself;
                        // it reports back through the handler or through runnables posted to the
                        // main looper.
                        jsonParsing(StrServiceResp);
                    } catch (Exception e) {
                        String str = e.getMessage();
                        progressBar1.stop();
                    }
                }
            });




            //show report through handler
            this.handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only message 1 is handled. jsonParsing sends it after NCS has been fully
                    // rebuilt.
                    if (msg.what == 1) {
                        try {

                            // This shows the layout that a non-refresh ServiceCall may have
                            // hidden, stops the spinner and turns the controls back on that a
                            // refresh turned off.
                            ReportLayout.setVisibility(LinearLayout.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);
                            // A new adapter is built on every message because jsonParsing swaps NCS
                            // for a new list object. An old adapter would still point at the
                            // previous list.
                            custAdaClientInward = new CustAdaClientInward(
                                    ClientInwardReport.this, NCS);

                            TrialList.setAdapter(custAdaClientInward);

                            // The toast and the end of the swipe animation apply only to calls
                            // marked "refresh". The first load from onCreate shows neither.
                            if (checkService.equals("refresh")){
                                Toast.makeText(ClientInwardReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            //open the spot light the first time only
                            new MaterialShowcaseView.Builder(ClientInwardReport.this)
                                    .setTarget(TrialList)
                                    .setDismissText("GOT IT")
                                    .setDismissOnTouch(true)
                                    .setContentText("Long press on a record to track the status")
                                    .singleUse("clientinwards")
                                    .setDelay(500)
                                    .show();

                        } catch (Exception e) {
                            String str = e.getMessage();
                        }
                    }
                }
            };
            load.start();

        } catch (Exception ex) {
            String str = ex.getMessage();

        }
    }



    /**
     * Builds the SOAP parameters from the connection and login values in Constants plus the
     * selected client code, then starts the call. It returns before the reply arrives.
     */
    private void ServiceCall() {
        try {
            // Clearing resp keeps the dialogs from showing an old reply, and "start" lets a new
            // reply be processed even after an earlier back press.
            resp = "";
            checkbackpressed = "start";
            try {
                // This hides the keyboard. getCurrentFocus can be null when no view has focus, and
                // the resulting exception is dropped by the empty catch.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            // Only a call not marked "refresh" hides the list while waiting. Every caller shown
            // here sets "refresh" first, so the list stays visible.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(LinearLayout.INVISIBLE);
            }
            // The same remote method serves both the whole list and one client. Only the
            // lcClientCode value tells them apart.
            String methodName = "LDCCMInwardDetails";
            PropertyInfo p1 = new PropertyInfo();
            PropertyInfo p2 = new PropertyInfo();
            PropertyInfo p3 = new PropertyInfo();
            PropertyInfo p4 = new PropertyInfo();
            PropertyInfo p5 = new PropertyInfo();
            PropertyInfo p6 = new PropertyInfo();
            PropertyInfo p7 = new PropertyInfo();
            p1.setName("lcDataString");
            p1.setValue(Constants.LD_ConStr);
            p2.setName("lcUserName");
            p2.setValue(Constants.LD_UID);
            p3.setName("lcPassword");
            p3.setValue(Constants.LD_PWD);
            p4.setName("lcFirmNumber");
            p4.setValue(Constants.ConLDFirmNum);
            p5.setName("lcFinancialYear");
            p5.setValue(Constants.ConLDFinYrs);
            p6.setName("lcBranchId");
            p6.setValue(Constants.ConBranchId);

            p7.setName("lcClientCode");
            // An empty code requests the whole list, and the reply then goes to jsonParsing. A
            // non-empty code requests one client's tracker record, and the reply then goes to
            // longPressParsing.
            p7.setValue((Constants.selClientCode));

            // Setting empty text fires afterTextChanged, which calls the adapter's filter with ""
            // and so resets any filter already applied.
            editsearch.setText("");
            editsearch.clearFocus();

            // The array order is the order in which the properties are passed to
            // AndroidUtils.callWebService.
            PropertyInfo[] pi = {p1, p2, p3, p4, p5, p6 ,p7};

            initiateSerViceCall(methodName, pi);
        } catch (Exception e) {
            // If building the request fails, no call is made and nothing is shown to the user.
            String sss = e.getMessage();


        }
    }


    /**
     * The arguments are copied into final locals so the anonymous Runnable can capture them. The
     * call runs on a new thread because Android does not allow network access on the main thread.
     */
    private void initiateSerViceCall(String methodname, PropertyInfo[] p) {
        final String methodName = methodname;
        final PropertyInfo[] pi = p;

        new Thread(new Runnable() {
            public void run() {

                try {
                    // Connectivity is checked on every call. If it fails, no request is sent and
                    // the "Internet Not Connected" dialog is posted instead.
                    if (AppStatus.getInstance(ClientInwardReport.this).isInternetAccessible()) {
                        try {

                            // This blocks the worker thread until the reply arrives. fileHandler
                            // treats the returned text either as data or as an error message.
                            String response = AndroidUtils.callWebService(methodName, pi);
                            Message msgobj = new Message();
                            msgobj.obj = response;

                            //check backbutton pressed or not
                            if (!checkbackpressed.equals("stop")) {
                                // After a back press checkbackpressed is "stop", so the reply is
                                // ignored and no dialog or parsing runs for a screen that is gone.
                                fileHandler(response);
                            }

                        } catch (Exception e) {
                            // When the call throws, the spinner, list, search box and swipe
                            // indicator are reset.
                            String str = e.getMessage();
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        try {
                            // Dialogs must be shown on the UI thread, so this one is posted to the
                            // main looper with a 10 ms delay. It cannot be cancelled, so the OK
                            // button is the only way out, and that button restores the controls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            ClientInwardReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ignored) {
                            // If posting the dialog fails, only the controls are restored, still
                            // on the main looper.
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
                } catch (Exception ignored) {
                    // Catches a failure of the connectivity check itself and resets the controls.
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }

            // Sorts the reply by its content. Transport failures and blank replies get a "Server
            // cannot be connected" dialog. "99~" replies are parsed or downloaded. "01~" replies
            // show the server's text. Any other reply is shown as it is. This runs on the worker
            // thread, so every UI step is posted to the main looper.
            private void fileHandler(final String response) {
                try {
                    // The reply is saved in the field because the dialogs posted below read resp
                    // later on the UI thread.
                    resp = response;
                    // This matches the timeout exception text, the DNS failure text, the HTTP 500
                    // text and a blank reply. Most tests compare the trimmed text, so a reply made
                    // only of whitespace counts as blank.
                    if (response.equals("java.net.SocketTimeoutException")
                            || response.trim()
                            .contains(
                                    "No address associated with hostname")
                            || response.trim().equals("")
                            || response
                            .trim()
                            .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || response.trim().equals("")
                            || response
                            .trim()
                            .equals("java.net.SocketTimeoutException")
                            || response.trim()
                            .contains(
                                    "No address associated with hostname")) {

                        // The server-error dialog is posted after a 1000 ms delay. Its OK button
                        // is the only thing that turns the controls back on.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            ClientInwardReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog
                                            .setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    TrialList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });

                                    alertDialog.show();
                                } catch (Exception ignored) {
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
                        // A reply starting with "99~" after trimming counts as success and carries
                        // its content in the "~"-separated fields.
                        if (response.trim().startsWith("99~")) {
                            // The reply is split with limit -1 so empty fields keep their places.
                            // Example: "99~a~{...}" gives Ressplit[1] = "a", the download
                            // reference, and Ressplit[2] = "{...}", the JSON body.
                            final String[] Ressplit = resp
                                    .split("\\~", -1);

                            // In the document path, the controls are reset and field 1 is passed
                            // to DownloadDoc.DownPdf on the UI thread.
                            if (pdfshare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        DownloadDoc obj = new DownloadDoc(ClientInwardReport.this);
                                        obj.DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                try {
                                    //check whether show all report or particular report
                                    if (Constants.selClientCode.equals("")){
                                        jsonParsing(Ressplit[2]);
                                    } else {
                                        longPressParsing(Ressplit[2]);
                                    }
                                } catch (Exception ignored) {
                                }

                            }
                        } else if (response.startsWith("01~")) {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            ClientInwardReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    progressBar1.stop();
                                                    TrialList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }, 50);


                        } else {


                            // Any reply that matches no known prefix is shown to the user as it
                            // is, after trimming.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            ClientInwardReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    progressBar1.stop();
                                                    TrialList.setEnabled(true);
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
                    // If anything inside the routing throws, the controls are reset after 10 ms on
                    // the main looper.
                    String sss = e.getMessage();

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
        }).start();
    }



    /**
     * Reads the root object's "GT" array into CcmTrackGetSet rows. If the array has elements,
     * CCMArrayList is replaced and the tracker dialog is posted. If it is empty, a "No Record
     * Found" dialog is posted instead. This runs on a worker thread.
     */
    private void longPressParsing(String StrResponse) {
        try {

            DecimalFormat df = new DecimalFormat("0.00");
            JSONObject jsonroot = new JSONObject(StrResponse);
            // getJSONArray throws if "GT" is missing or is not an array. The catch at the end then
            // shows the exception message in a toast.
            JSONArray jarray = jsonroot.getJSONArray("GT");

            if (jarray.length() != 0) {

                // A new list is built so rows from an earlier client do not remain. It is replaced
                // only when the array has elements, so an empty reply leaves the previous list in
                // place.
                CCMArrayList = new ArrayList<>();

                for (int i = 0; i < jarray.length(); i++) {
                    CcmTrackGetSet objct = new CcmTrackGetSet();

                    JSONObject jsonobj = jarray.getJSONObject(i);


                    // Each field goes through four checks: the key exists, it is not JSON null, it
                    // is not blank after trimming, and it is not the text "null". Example:
                    // {"CINWARDFLAG":" Y "} gives "Y", while {"CINWARDFLAG":null} gives "".
                    if (jsonobj.has(NODE_INWARDFLAG)
                            && !jsonobj.isNull(NODE_INWARDFLAG)
                            && !jsonobj.getString(NODE_INWARDFLAG)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_INWARDFLAG).equals(
                                    "null")) {

                        objct.set_inwardFlag(jsonobj.getString(NODE_INWARDFLAG)
                                .trim());
                    } else {
                        objct.set_inwardFlag("");
                    }

                    // Dates are kept as the text sent by the server, only trimmed; they are never
                    // parsed, so their format reaches the dialog unchanged.
                    if (jsonobj.has(NODE_INWARDDATE)
                            && !jsonobj.isNull(NODE_INWARDDATE)
                            && !jsonobj.getString(NODE_INWARDDATE)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_INWARDDATE).equals(
                                    "null")) {

                        objct.set_inwardDate(jsonobj.getString(NODE_INWARDDATE)
                                .trim());
                    } else {

                        objct.set_inwardDate("");
                    }

                    if (jsonobj.has(NODE_REJFLAG)
                            && !jsonobj.isNull(NODE_REJFLAG)
                            && !jsonobj.getString(NODE_REJFLAG)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_REJFLAG).equals(
                                    "null")) {

                        objct.set_rejectFlag(jsonobj.getString(NODE_REJFLAG)
                                .trim());
                    } else {
                        objct.set_rejectFlag("");
                    }

                    if (jsonobj.has(NODE_REJDATE)
                            && !jsonobj.isNull(NODE_REJDATE)
                            && !jsonobj.getString(NODE_REJDATE)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_REJFLAG).equals(
                                    "null")) {

                        objct.set_rejectDate(jsonobj.getString(NODE_REJDATE)
                                .trim());
                    } else {
                        objct.set_rejectDate("");
                    }

                    // The rejection reason is shown in the tracker only when the reject flag is
                    // "Y".
                    if (jsonobj.has(NODE_REJREASON)
                            && !jsonobj.isNull(NODE_REJREASON)
                            && !jsonobj.getString(NODE_REJREASON)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_REJREASON).equals(
                                    "null")) {

                        objct.set_rejectReason(jsonobj.getString(NODE_REJREASON)
                                .trim());
                    } else {
                        objct.set_rejectReason("");
                    }

                    // The punch flag and date share one row of the tracker with the reject values.
                    // showDialogTracker decides which of them fills that row.
                    if (jsonobj.has(NODE_PUNCHEDFLAG)
                            && !jsonobj.isNull(NODE_PUNCHEDFLAG)
                            && !jsonobj.getString(NODE_PUNCHEDFLAG)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_PUNCHEDFLAG).equals(
                                    "null")) {

                        objct.set_punchFlag(jsonobj.getString(NODE_PUNCHEDFLAG)
                                .trim());
                    } else {
                        objct.set_punchFlag("");
                    }

                    if (jsonobj.has(NODE_PUNCHEDDATE)
                            && !jsonobj.isNull(NODE_PUNCHEDDATE)
                            && !jsonobj.getString(NODE_PUNCHEDDATE)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_PUNCHEDDATE).equals(
                                    "null")) {

                        objct.set_punchDate(jsonobj.getString(NODE_PUNCHEDDATE)
                                .trim());
                    } else {
                        objct.set_punchDate("");
                    }

                    if (jsonobj.has(NODE_VERIFIEDFLAG)
                            && !jsonobj.isNull(NODE_VERIFIEDFLAG)
                            && !jsonobj.getString(NODE_VERIFIEDFLAG)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_VERIFIEDFLAG).equals(
                                    "null")) {

                        objct.set_verifyFlag(jsonobj.getString(NODE_VERIFIEDFLAG)
                                .trim());
                    } else {
                        objct.set_verifyFlag("");
                    }

                    if (jsonobj.has(NODE_VERIFYDATE)
                            && !jsonobj.isNull(NODE_VERIFYDATE)
                            && !jsonobj.getString(NODE_VERIFYDATE)
                            .trim().equals("")
                            && !jsonobj
                            .getString(NODE_VERIFYDATE).equals(
                                    "null")) {

                        objct.set_verifyDate(jsonobj.getString(NODE_VERIFYDATE)
                                .trim());
                    } else {
                        objct.set_verifyDate("");
                    }

                    // The upload and transmit pairs fill the last two rows of the tracker dialog.
                    if (jsonobj.has(DPUPLOADFLAG)
                            && !jsonobj.isNull(DPUPLOADFLAG)
                            && !jsonobj.getString(DPUPLOADFLAG)
                            .trim().equals("")
                            && !jsonobj
                            .getString(DPUPLOADFLAG).equals(
                                    "null")) {

                        objct.set_uploadFlag(jsonobj.getString(DPUPLOADFLAG)
                                .trim());
                    } else {
                        objct.set_uploadFlag("");
                    }

                    if (jsonobj.has(DPUPLOADDATE)
                            && !jsonobj.isNull(DPUPLOADDATE)
                            && !jsonobj.getString(DPUPLOADDATE)
                            .trim().equals("")
                            && !jsonobj
                            .getString(DPUPLOADDATE).equals(
                                    "null")) {

                        objct.set_uploadDate(jsonobj.getString(DPUPLOADDATE)
                                .trim());
                    } else {
                        objct.set_uploadDate("");
                    }

                    if (jsonobj.has(TRANSMITFLAG)
                            && !jsonobj.isNull(TRANSMITFLAG)
                            && !jsonobj.getString(TRANSMITFLAG)
                            .trim().equals("")
                            && !jsonobj
                            .getString(TRANSMITFLAG).equals(
                                    "null")) {

                        objct.set_transmitFlag(jsonobj.getString(TRANSMITFLAG)
                                .trim());
                    } else {
                        objct.set_transmitFlag("");
                    }

                    if (jsonobj.has(TRANSMITDATE)
                            && !jsonobj.isNull(TRANSMITDATE)
                            && !jsonobj.getString(TRANSMITDATE)
                            .trim().equals("")
                            && !jsonobj
                            .getString(TRANSMITDATE).equals(
                                    "null")) {

                        objct.set_transmitDate(jsonobj.getString(TRANSMITDATE)
                                .trim());

                    } else {

                        objct.set_transmitDate("");
                    }

                    //Loop through the jsonobjects and add to the array
                    CCMArrayList.add(objct);
                }


                // The dialog is built on the main looper after 100 ms, and the spinner is stopped
                // first.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.stop();
                        // CCMArrayList always has an element 0 here, because this branch runs only
                        // when the array had elements.
                        showDialogTracker();
                    }
                }, 100);

            } else {

                // For an empty tracker array, the OK button only stops the spinner. A long press
                // does not disable the list, so nothing else needs restoring.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                ClientInwardReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        progressBar1.stop();
                                    }
                                });
                        alertDialog.show();
                    }
                }, 1000);
            }
        } catch (final Exception e) {
            // The parse error is shown as a toast, and e is final so the posted runnable can read
            // its message.
            String err = e.getMessage();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    Toast.makeText(ClientInwardReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }
    }




    //parsing report
    private void jsonParsing(String serviceresp) {
        // Turns the list JSON into CCMInwardGetSet rows in NCS. It is called from the onCreate
        // thread and from the service worker thread, always off the UI thread, so the finished
        // list is handed to the UI through handler message 1.
        try {

            DecimalFormat df = new DecimalFormat("0.00");
            JSONObject jsonroot = new JSONObject(serviceresp);
            // If "GT" is missing, an exception is thrown here. The catch then resets the controls
            // and shows the message in a toast.
            JSONArray jarray = jsonroot.getJSONArray("GT");

            if (jarray.length() != 0) {
                // NCS is replaced only when the reply has rows. An empty reply leaves the old list
                // and adapter on screen behind the dialog.
                NCS = new ArrayList<>();

                for (int i = 0; i < jarray.length(); i++) {
                    CCMInwardGetSet objct = new CCMInwardGetSet();

                    JSONObject jsonobj = jarray.getJSONObject(i);


                    // These tests skip the isNull check used by longPressParsing. org.json reads a
                    // JSON null with getString as the text "null", so the "null" comparison blanks
                    // it as well. Example: {"Client Code":" C01 "} gives "C01".
                    if (jsonobj.has(NODE_CLIENTCODE)
                            && !jsonobj.getString(NODE_CLIENTCODE)
                            .trim().equals("")
                            && !jsonobj.getString(NODE_CLIENTCODE).equals(
                                    "null")) {

                        objct.set_clientCode(jsonobj.getString(NODE_CLIENTCODE)
                                .trim());
                    } else {
                        objct.set_clientCode("");
                    }

                    if (jsonobj.has(NODE_CLIENTNAME)
                            && !jsonobj.getString(NODE_CLIENTNAME)
                            .trim().equals("")
                            && !jsonobj.getString(NODE_CLIENTNAME).equals(
                                    "null")) {

                        objct.set_clientName(jsonobj.getString(NODE_CLIENTNAME)
                                .trim());
                    } else {

                        objct.set_clientName("");
                    }

                    if (jsonobj.has(NODE_INWARDDT)
                            && !jsonobj.getString(NODE_INWARDDT)
                            .trim().equals("")
                            && !jsonobj.getString(NODE_INWARDDT).equals(
                                    "null")) {

                        objct.set_inwardDate(jsonobj.getString(NODE_INWARDDT)
                                .trim());
                    } else {

                        objct.set_inwardDate("");
                    }

                    if (jsonobj.has(NODE_STATUS)
                            && !jsonobj.getString(NODE_STATUS)
                            .trim().equals("")
                            && !jsonobj.getString(NODE_STATUS).equals(
                                    "null")) {

                        objct.set_status(jsonobj.getString(NODE_STATUS)
                                .trim());
                    } else {

                        objct.set_status("");
                    }

                    // Days is stored as text and is not checked to be a number; any non-blank
                    // value passes through.
                    if (jsonobj.has(NODE_DAYS)
                            && !jsonobj.getString(NODE_DAYS)
                            .trim().equals("")
                            && !jsonobj.getString(NODE_DAYS).equals(
                                    "null")) {

                        objct.set_noOfDays(jsonobj.getString(NODE_DAYS)
                                .trim());
                    } else {

                        objct.set_noOfDays("");
                    }
                    //Loop through the jsonobjects and add to the array
                    NCS.add(objct);
                }

                // NCS is fully built on this thread before the message is sent, so the handler
                // always wraps a complete list in its new adapter.
                handler.sendEmptyMessage(1);

            } else {

                // When there are no rows, the dialog appears after 1 s. Its OK button hides
                // ReportLayout completely (GONE) and stops the swipe indicator.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                ClientInwardReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        progressBar1.stop();
                                        ReportLayout
                                                .setVisibility(LinearLayout.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                        alertDialog.show();
                    }
                }, 1000);
            }
        } catch (final Exception e) {
            // A parse failure resets all controls and shows the exception message in a toast after
            // 100 ms.
            String err = e.getMessage();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ClientInwardReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }
    }




    /**
     * Builds the status popup from the first tracker row. Each of the five rows changes from its
     * layout default only when its flag is "Y" after trimming; otherwise the layout's own text,
     * icon and colours stay. It runs on the UI thread, posted by longPressParsing.
     */
    @SuppressLint("ResourceAsColor")
    private void showDialogTracker() {
        try {
            final Dialog ttd = new Dialog(ClientInwardReport.this, R.style.Theme_Dialog);
            ttd.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Tapping outside the dialog closes it. The code adds no close button of its own.
            ttd.setCanceledOnTouchOutside(true);
            ttd.setContentView(R.layout.layout_popup_statustracker);

            TextView txtInwardedDate = (TextView) ttd.findViewById(R.id.txtInwardedDate);
            TextView txtRejDate = (TextView) ttd.findViewById(R.id.txtAccorRejDate);
            TextView txtVerifDate = (TextView) ttd.findViewById(R.id.txtVerifDate);
            TextView txtDpOpenDate = (TextView) ttd.findViewById(R.id.txtDpOpenDate);
            TextView txtAcOpenDate = (TextView) ttd.findViewById(R.id.txtAcOpenDate);
            TextView txtRejReson = (TextView) ttd.findViewById(R.id.txtRejResaons);

            TextView txtInwardTitle =(TextView)ttd.findViewById(R.id.inwardTitle);
            TextView txtRejPunchTitle = (TextView)ttd.findViewById(R.id.txtPunchRejTitle);
            TextView txtVerifyTitle = (TextView)ttd.findViewById(R.id.verifyTitle);
            TextView txtDpUploadTitle = (TextView)ttd.findViewById(R.id.dpUploadTitle);
            TextView txtAcOpenTitle =(TextView)ttd.findViewById(R.id.acopenTitle);


            View viewRejPunch =ttd.findViewById(R.id.viewRejPunch);
            View viewVerify = ttd.findViewById(R.id.viewVerify);
            View viewDpOpened = ttd.findViewById(R.id.viewDpOpened);
            View viewAcOpened = ttd.findViewById(R.id.viewAcOpened);

            ImageView imgInward =(ImageView)ttd.findViewById(R.id.imgInward);
            ImageView imgPunchRej = (ImageView)ttd.findViewById(R.id.imgPunchRej);
            ImageView imgVerify =(ImageView) ttd.findViewById(R.id.imgVerify);
            ImageView imgDpOpened =(ImageView) ttd.findViewById(R.id.imgdpOpen);
            ImageView imgAcOpened=(ImageView)ttd.findViewById(R.id.imgacOpened);


            // The keyboard is hidden using the list's window token, so the focused view does not
            // need to be known.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(TrialList.getWindowToken(), 0);

            editsearch.clearFocus();

            // Only the first tracker row is shown; any further rows in CCMArrayList are ignored.
            CcmTrackGetSet ccmTrackGetSet = CCMArrayList.get(0);

            if (ccmTrackGetSet.get_inwardFlag().trim().equals("Y")){
                imgInward.setBackgroundResource(R.drawable.ic_accept);
                txtInwardedDate.setText(ccmTrackGetSet.get_inwardDate());
                txtInwardTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            // Rejected and punched share one row, and both checks run in this order. If both flags
            // are "Y", the punch title, date, icon and colour overwrite the rejected ones, while
            // the rejection reason text stays filled.
            if (ccmTrackGetSet.get_rejectFlag().trim().equals("Y")){
                txtRejPunchTitle.setText("Rejected");
                txtRejDate.setText(ccmTrackGetSet.get_rejectDate());
                txtRejReson.setText(ccmTrackGetSet.get_rejectReason());
                imgPunchRej.setBackgroundResource(R.drawable.ic_reject);
                viewRejPunch.setBackgroundResource(R.color.red);
                txtRejPunchTitle.setTextColor(Color.parseColor("#ffffff"));

            }

            if (ccmTrackGetSet.get_punchFlag().trim().equals("Y")){
                txtRejPunchTitle.setText("A/c Punched");
                txtRejDate.setText(ccmTrackGetSet.get_punchDate());
                imgPunchRej.setBackgroundResource(R.drawable.ic_accept);
                viewRejPunch.setBackgroundResource(R.color.status);
                txtRejPunchTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            if (ccmTrackGetSet.get_verifyFlag().trim().equals("Y")){

                txtVerifDate.setText(ccmTrackGetSet.get_verifyDate());
                imgVerify.setBackgroundResource(R.drawable.ic_accept);
                viewVerify.setBackgroundResource(R.color.green);
                txtVerifyTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            if (ccmTrackGetSet.get_uploadFlag().trim().equals("Y")){

                txtDpOpenDate.setText(ccmTrackGetSet.get_uploadDate());
                imgDpOpened.setBackgroundResource(R.drawable.ic_accept);
                viewDpOpened.setBackgroundResource(R.color.green);
                txtDpUploadTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            // The transmit flag and date fill the last row, whose view ids are for the
            // account-opened step.
            if (ccmTrackGetSet.get_transmitFlag().trim().equals("Y")){

                txtAcOpenDate.setText(ccmTrackGetSet.get_transmitDate());
                imgAcOpened.setBackgroundResource(R.drawable.ic_accept);
                viewAcOpened.setBackgroundResource(R.color.green);
                txtAcOpenTitle.setTextColor(Color.parseColor("#ffffff"));
            }


            // If anything above throws, the exception is dropped and no dialog is shown.
            ttd.show();

        } catch (Exception e) {
            String str = e.getMessage();
        }
    }


    /**
     * Puts menu_main into the action bar. Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Builds a popup from menu_main and handles its items: refresh reloads through ServiceCall,
     * two items open other screens, and logout asks first and then clears the saved login.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refrr) {
                    try {
                        // This refresh resets pdfshare and marks the call "refresh". It disables
                        // the controls after ServiceCall returns, because the request itself runs
                        // on a separate thread.
                        progressBar1.start();
                        pdfshare = false;
                        checkService = "refresh";
                        ServiceCall();
                        editsearch.setText("");
                        editsearch.clearFocus();
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);
                    } catch (Exception e) {
                        String str = e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ClientInwardReport.this, MenusActivity.class);
                    // With CLEAR_TOP, if the target activity is already in the back stack, the
                    // activities above it are finished instead of a new copy being stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ClientInwardReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            ClientInwardReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // NO has an empty handler, so pressing it only closes the dialog.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                            // commit writes the cleared preferences synchronously, so the saved
                            // login is gone before LoginActivity starts.
                            SharedPreferences lg_preferences = getSharedPreferences(
                                    MyPREFERENCES, MODE_PRIVATE);
                            lg_preferences.edit().clear().commit();


                            Toast.makeText(ClientInwardReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(ClientInwardReport.this,
                                    LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                // Returning false reports the click as not consumed. Each branch has already done
                // its work by this point.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // This clears the menu just inflated and fills it again with the welcome title set.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }


    /**
     * Clears the menu, inflates menu_main into it again and sets the loginName item to "Welcome "
     * plus the user id. Example: LD_UID "user1" gives "Welcome user1". menu_main must contain
     * loginName, or setTitle throws.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);

        // The return value comes from the framework's own onPrepareOptionsMenu.
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // After the normal back handling, "stop" makes a running worker drop its reply. The
        // cleared ServiceResp splits into a single field, so a new instance's initial parse fails
        // at index 2 and only stops the spinner.
        super.onBackPressed();
        checkbackpressed = "stop";
        Constants.ServiceResp = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        finish();
    }
}
