/*
 * Shows a depository transaction report for one account code as an expandable list with one group
 * per ISIN. The submit image, the swipe-to-refresh gesture and the popup menu's refresh item all
 * lead to ServiceCall. ServiceCall builds eight SOAP parameters from the entered code and shared
 * Constants and passes them to initiateSerViceCall, which runs the web call on a new thread and
 * sorts the reply by its prefix in fileHandler. For report data, jsonParsing fills listDataHeader
 * and listDataChild and then sends message 1 to handler, which builds the adapter on the main
 * thread. Error paths post to the main looper to stop the spinner and end the refresh, and most of
 * them also re-enable the controls that the request disabled.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CDSLClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CDSLTxn;
import com.tormetro.CustomAdapter.CustAdaCDSLHld;
import com.tormetro.CustomAdapter.ExpandableListAdapter;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as its own click listener, and onClick picks the action from the clicked view's id. All
 * network work starts in ServiceCall or CDSLClientService, and views change only on the main
 * thread through handler or posted runnables.
 */
public class NSDLTransctionReport extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate on the main thread, so handleMessage runs there. jsonParsing sends
     * message 1 to it from the worker thread once listDataHeader and listDataChild are filled.
     */
    public Handler handler = null;
    CustAdaCDSLHld CDSLHldListAda;
    List<CDSLTxn> listCh, Holding, listChA;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Maps each header object in listDataHeader to the list of rows shown under it. Each list
     * starts with a caption row and is followed by that ISIN's transactions.
     */
    HashMap<CDSLTxn, List<CDSLTxn>> listDataChild;
    /**
     * Holds one header per run of consecutive reply rows that share an ISIN, in reply order until
     * jsonParsing sorts it by short name.
     */
    List<CDSLTxn> listDataHeader;
    TextView txtMkt, txtMktValue;
    EditText txtclientDet, editsearch, edttxnDate;
    ImageView ImgSubmit, userProfile,PdfSubit;
    SharedPreferences pref;
    CustAdaCDSLHld custAdaCDSLHld;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout TotalLayout, ReportLayout, reportLayout;
    /**
     * Index of the group that is open in expListView, or -1 while no group has been expanded.
     */
    private int lastExpandedPosition = -1;
    int position = 0;
    /**
     * Holds "service" after a submit and "refresh" after either refresh path. ServiceCall reads it
     * to decide whether to hide the report during loading, and handler reads it to decide whether
     * to show the "Data Refreshed" toast.
     */
    String checkService = "", strMktRt, strMktVal;
    Double mktRt, mktVal;
    Object[] childArr;
    /**
     * When true, ServiceCall asks for the "~PDF" menu variant, and fileHandler downloads the file
     * named in a 99~ reply instead of parsing it.
     */
    boolean pdfshare = false;
    public String res;
    /**
     * Holds the raw reply last passed to fileHandler. The posted dialogs read it as
     * NSDLTransctionReport.this.resp because locals and parameters of the same name hide it.
     */
    String StrMethodName = "", resp = "";
    Button btnAllClients;
    /**
     * ServiceCall sets this to "start" before each request. The worker thread drops the reply
     * without handling it while the field reads "stop".
     */
    String checkbackpressed = "";
    DecimalFormat df = new DecimalFormat("0.00");
    String totMktVal = "", strFileName;

    public static final String MyPASSWORD = "MyPass";
    /**
     * Name of the preferences file that the logout item clears.
     */
    public String temp, MyPREFERENCES = "LoginPref";
    RotateLoading progressBar1;

    /**
     * These constants hold the JSON keys of one transaction row. jsonParsing spells the same keys
     * out inline, so a renamed key has to change in both places.
     */
    static final String NODE_ISINCODE = "CISINCODE";
    static final String NODE_SHORTNAME = "CCOMPANYNAME";
    static final String NODE_DATE = "DTRANSACTIONDATE";
    static final String NODE_TXNCD = "NNSDLDPMTRANSACTIONNO";
    static final String NODE_CR = "CRNQUANTITY";
    static final String NODE_DR = "DRNQUANTITY";
    static final String NODE_CLSBAL = "NQUANTITY";
    static final String NODE_Narr = "CNSDLDESCRIPTION";

    Toolbar cdsltool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdltransction_report);

        try {
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            txtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            btnAllClients = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            editsearch = (EditText) findViewById(R.id.search);
            // Looked up with the same id as txtclientDet, so edttxnDate and txtclientDet refer to
            // one view, the account-code field.
            edttxnDate = (EditText) findViewById(R.id.txtselClientDet);

            expListView = (ExpandableListView) findViewById(R.id.lstCDSLHldLst);
            // Same id as ReportLayout, so this is the same view. It stays hidden until handler
            // shows data.
            reportLayout=findViewById(R.id.reportLayout);

            reportLayout.setVisibility(View.GONE);

            txtMktValue = (TextView) findViewById(R.id.txtgrm);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            // Uppercases whatever is typed into the account-code field.
            edttxnDate.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            ImgSubmit.setOnClickListener(this);
            edttxnDate.setOnClickListener(this);

            btnAllClients.setOnClickListener(this);
            // Constants.clientList is shared state, and it starts empty each time this screen is
            // created.
            Constants.clientList.clear();

            edttxnDate.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Hides the report on any edit of the account code, so the list on screen
                    // never sits next to a code it was not loaded for.
                    ReportLayout.setVisibility(View.GONE);

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                // Setting "refresh" keeps the old report visible while loading and
                                // makes handler show the refresh toast.
                                checkService = "refresh";
                                mSwipeRefreshLayout.setRefreshing(true);
                                ServiceCall();
                            } catch (NullPointerException e) {
                                // Stops the spinner and the refresh indicator, so a failure before
                                // the request starts does not leave the indicator spinning.
                                mSwipeRefreshLayout.setRefreshing(false);
                                progressBar1.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                            } catch (Exception e) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editsearch.setEnabled(true);
                                        expListView.setEnabled(true);
                                        userProfile.setEnabled(true);
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);

                                    }
                                }, 100);
                            }
                        }
                    });

            // Handles only message 1. It shows the report, builds a fresh ExpandableListAdapter
            // from the lists jsonParsing filled, and re-enables the inputs that the request
            // disabled.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.INVISIBLE);
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            expListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            // A new adapter is built on each load, so any filter from an earlier
                            // search is dropped along with the old data.
                            listAdapter = new ExpandableListAdapter(NSDLTransctionReport.this, listDataHeader, listDataChild);
                            // setting list adapter
                            expListView.setAdapter(listAdapter);
                            txtMktValue.setText(totMktVal);

                            // The toast appears only on refresh paths. A plain submit just shows
                            // the list.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(NSDLTransctionReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            };

            // setOnRefreshListener holds a single listener, so this one, registered later, is the
            // one the swipe layout calls. The swipe gesture itself shows the indicator, so this
            // listener does not call setRefreshing(true).
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                ServiceCall();
                            } catch (Exception e) {
                                // Ends the refresh indicator after 100 ms if building the request
                                // throws.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 100);
                            }
                        }
                    });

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

                        // Lowercases the query with the default locale before handing it to the
                        // adapter's filter. Before any data has loaded, listAdapter is null and
                        // the exception is swallowed.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        listAdapter.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            // Listview Group click listener
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Returning false lets ExpandableListView run its default expand or collapse
                    // on a header tap.
                    return false;
                }
            });

            // Listview Group expanded listener: hides the keyboard and keeps only one group open
            expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Hides the keyboard and drops focus from the search box, so the expanded rows
                    // are not covered.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(expListView.getWindowToken(), 0);

                    editsearch.clearFocus();
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        expListView.collapseGroup(lastExpandedPosition);
                    }
                    // Example: opening group 2 and then group 5 collapses group 2 and leaves 5
                    // recorded. Reopening the recorded group collapses nothing.
                    lastExpandedPosition = groupPosition;

                }
            });

            // Listview Group collasped listener
            expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

            // Listview on child click listener
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Returning false leaves child taps to the default handling.
                    return false;
                }
            });
        } catch (Exception e) {
            // Any failure during setup is swallowed, and the listeners after the failing step are
            // not attached.
            e.getMessage();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit image and the all-clients button have cases here. Other registered views
        // fall through without action.
        switch (view.getId()) {
            case R.id.imgSubmit:
                try {
                    // Disables the submit image and the account field while the request runs. The
                    // handler or an error path re-enables them.
                    progressBar1.start();
                    ImgSubmit.setEnabled(false);
                    txtclientDet.setEnabled(false);
                    checkService = "service";
                    // A submit always requests the on-screen report, never the PDF variant.
                    pdfshare = false;
                    Constants.selClientCode = txtclientDet.getText().toString().trim();
                    // The placeholder text "Please Select A/c Code" counts as no selection, like
                    // an empty field.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        ServiceCall();
                    } else {
                        // Stops the spinner started above only when the user confirms, because the
                        // dialog cannot be cancelled.
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ImgSubmit.setEnabled(true);
                                txtclientDet.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception f) {
                    // A failure while starting the request puts the controls back in their idle
                    // state.
                    f.getMessage();
                    progressBar1.stop();
                    txtclientDet.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                break;

            case R.id.btnAllClients:

                try {

                    // When the field still holds the last selected client, the list is requested
                    // with an empty first argument. Otherwise the typed text goes as the first
                    // argument. The field text is passed as the third argument in both cases.
                    if (Constants.lastSelClient.equals(edttxnDate.getText().toString().trim())) {
                        CDSLClientService cdsl = new CDSLClientService(NSDLTransctionReport.this, NSDLTransctionReport.this, txtclientDet, progressBar1);
                        cdsl.ServiceGetClientList("", "NSDL Transaction Client", edttxnDate.getText().toString().trim(), "", "");
                    } else {
                        CDSLClientService cdsl = new CDSLClientService(NSDLTransctionReport.this, NSDLTransctionReport.this, txtclientDet, progressBar1);
                        cdsl.ServiceGetClientList(txtclientDet.getText().toString().trim(), "NSDL Transaction Client", edttxnDate.getText().toString().trim(), "", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                break;
        }
    }

    /**
     * Runs on the main thread because it reads and changes views. It builds the request from the
     * current field text and Constants, then hands it to initiateSerViceCall.
     */
    private void ServiceCall() {
        try {

            resp = "";
            // Reset before the worker starts, so a "stop" left over from earlier does not drop
            // this reply.
            checkbackpressed = "start";
            // A refresh keeps the old report on screen until handler replaces it. A fresh submit
            // hides both layouts at once.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // Eight parameters, each given a name and value below. Only the client code comes from
            // this screen; the operator, date range, branch, firm and financial year come from
            // shared Constants.
            PropertyInfo[] param = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
            param[0].setName("lcOperator");
            param[0].setValue(Constants.LD_UID);

            param[1].setName("lcFromTransactionDate");
            param[1].setValue(Constants.cHoldingDate);

            param[2].setName("lcToTransactionDate");
            param[2].setValue(Constants.cClosingDate);

            param[3].setName("lcBranchCode");
            param[3].setValue(Constants.DpBranchID);

            param[4].setName("lcFromClientCode");
            param[4].setValue(txtclientDet.getText().toString().trim());

            param[5].setName("lnFirmNumber");
            param[5].setValue(Constants.cFirmNumber);
            param[6].setName("lcFinYear");
            param[6].setValue(Constants.cFinancialYear);

            param[7].setName("lcMenuName");
            // Clearing the search text fires the search watcher, which filters the current adapter
            // with an empty query before new data arrives.
            editsearch.setText("");
            editsearch.clearFocus();
            // Example: with pdfshare true the menu name sent is "NSDL Transaction Report~PDF", and
            // fileHandler then treats a 99~ reply as a download.
            if (pdfshare) {
                param[7].setValue("NSDL Transaction Report~PDF");
            } else {
                param[7].setValue("NSDL Transaction Report");
            }

            initiateSerViceCall("GetClientWiseTransaction", param);
        } catch (Exception e) {
            e.getMessage();
            progressBar1.stop();
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts a new thread for each call, so the connectivity check and the blocking web call stay
     * off the main thread. Views are touched only through runnables posted to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] lst) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // With no internet access, no call is made and an alert is shown instead.
                    if (AppStatus.getInstance(NSDLTransctionReport.this).isInternetAccessible()) {
                        try {
                            // This local resp hides the field. fileHandler copies the reply into
                            // the field before any dialog reads it.
                            String resp = AndroidUtils.callWebService(methodName, lst);
                            Message msg = new Message();
                            msg.obj = resp;

                            // Skips all handling of the reply, including control restore, when
                            // checkbackpressed reads "stop".
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }
                        } catch (Exception exception) {
                            // An exception from the web call restores the spinner, refresh
                            // indicator and inputs after 10 ms, with no message to the user.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    expListView.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            // The alert cannot be cancelled, so the controls come back only when
                            // OK is pressed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            expListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            // Restores the controls if posting the alert throws.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    expListView.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    // Outer guard: a failure in the connectivity check also restores the controls.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);

                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            expListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread and chooses one of four outcomes from the reply text:
            // transport failure, 99~ data, 01~ message, or any other text shown whole.
            private void fileHandler(String response) {

                try {
                    // Stored first because the dialogs posted below read the field, not this
                    // parameter.
                    resp = response;
                    // A socket timeout, a host-lookup failure, an empty reply or an HTTP 500 error
                    // all lead to the same "Server cannot be connected" alert, posted after 1000
                    // ms.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                progressBar1.stop();
                                                mSwipeRefreshLayout.setRefreshing(false);

                                                txtclientDet.setEnabled(true);
                                                ImgSubmit.setEnabled(true);
                                                expListView.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            } catch (Exception ex) {
                                                ex.getMessage();
                                            }
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    // If showing the alert fails, the controls are restored
                                    // without it.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            expListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // A 99~ reply carries data. Splitting with limit -1 keeps empty trailing
                        // fields. For example, "99~X~" splits into "99", "X" and "", so
                        // Ressplit[2] is empty and jsonParsing shows "Something went wrong". With
                        // the default limit the third element would be missing and indexing it
                        // would throw.
                        if (resp.trim().startsWith("99~")) {
                            String[] Ressplit = NSDLTransctionReport.this.resp.split("\\~", -1);


                            if (pdfshare) {
                                // Restores the controls on the main thread, then passes field 1 of
                                // the reply to DownloadDoc.DownPdf.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        expListView.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        // Download Pdf
                                        DownloadDoc obj = new DownloadDoc(NSDLTransctionReport.this);
                                        obj.DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                // Field 2 is the JSON report. jsonParsing runs on this worker
                                // thread and sends handler message 1 when it is done.
                                jsonParsing(Ressplit[2]);
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(NSDLTransctionReport.this.resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            expListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown whole, trimmed, in a non-cancellable alert.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(NSDLTransctionReport.this.resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            expListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception exception) {
                    // Parsing or posting failures here end in a quiet restore of the controls
                    // after 10 ms.
                    exception.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);

                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            expListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }).start();

    }

    /**
     * Runs on the worker thread. It expects an object whose "GT" array holds one object per
     * transaction and reads every field with getString, so a missing key throws into the final
     * catch. The first pass builds the headers and the second builds each header's rows, and both
     * walk the array in the same order, so the group index in the second pass lines up with the
     * header list before sorting.
     */
    private void jsonParsing(final String resp) {
        try {

            // An empty string leads to the "Something went wrong" alert after one second.
            if (!resp.equals("") && !resp.isEmpty()) {
                final JSONObject json = new JSONObject(resp);
                // getJSONArray throws when "GT" is absent or not an array, and that lands in the
                // toast at the end.
                JSONArray jsonarr = json.getJSONArray("GT");
                // An empty "GT" array leads to the "No Records Found" alert instead of an empty
                // list.
                if (jsonarr.length() != 0) {
                    listDataHeader = new ArrayList<CDSLTxn>();
                    listCh = new ArrayList<CDSLTxn>();
                    listDataChild = new HashMap<CDSLTxn, List<CDSLTxn>>();
                    /*****************************HEADER*************************************/
                    String strISIN = "begins";
                    String strISINn = "begins";
                    // A header is added for the first row and for each row whose ISIN differs from
                    // the previous row's. Example: rows with ISINs A, A, B, A give headers A, B,
                    // A, because runs are grouped and not distinct values.
                    for (int i = 0; i < jsonarr.length(); i++) {
                        CDSLTxn lh = new CDSLTxn();
                        JSONObject c = jsonarr.getJSONObject(i);
                        // Writes the narration key into the shared Constants.scripName on each
                        // row.
                        Constants.scripName = "CNSDLDESCRIPTION";

                        // Same ISIN as the previous row, so no new header is added.
                        if (c.getString("CISINCODE").equals(strISIN) && strISIN != "begins") {

                            strISIN = c.getString("CISINCODE");
                        } else if (strISIN == "begins") {
                            strISIN = c.getString("CISINCODE");

                            lh.setIsin(c.getString("CISINCODE").trim());
                            lh.setShortName(c.getString("CCOMPANYNAME").trim());
                            lh.setDate(c.getString("DTRANSACTIONDATE"));
                            lh.setTxnCd(c.getString("NNSDLDPMTRANSACTIONNO"));
                            lh.setCr(c.getString("CRNQUANTITY"));
                            lh.setDr(c.getString("DRNQUANTITY"));
                            lh.setClosingBal(c.getString("NQUANTITY"));
                            lh.setnar(c.getString("CNSDLDESCRIPTION"));

                            listDataHeader.add(lh);
                        } else {
                            strISIN = c.getString("CISINCODE");
                            lh.setIsin(c.getString("CISINCODE").trim());
                            lh.setShortName(c.getString("CCOMPANYNAME").trim());
                            lh.setDate(c.getString("DTRANSACTIONDATE"));
                            lh.setTxnCd(c.getString("NNSDLDPMTRANSACTIONNO"));
                            lh.setCr(c.getString("CRNQUANTITY"));
                            lh.setDr(c.getString("DRNQUANTITY"));
                            lh.setClosingBal(c.getString("NQUANTITY"));
                            lh.setnar(c.getString("CNSDLDESCRIPTION"));

                            listDataHeader.add(lh);
                        }
                    }

                    /******************************CHILD*********************************************/

                    Integer position = 0;
                    // position counts the ISIN runs seen so far and indexes listDataHeader, which
                    // is still in first-pass order here.
                    for (int i = 0; i < jsonarr.length(); i++) {

                        CDSLTxn ch = new CDSLTxn();
                        JSONObject c = jsonarr.getJSONObject(i);
                        Constants.scripName = "CNSDLDESCRIPTION";

                        // A row whose ISIN differs from the previous one starts a new child list
                        // under the next header. Example: rows A1, A2, B1 give header 0 mapped to
                        // caption, A1, A2 and header 1 mapped to caption, B1.
                        if (!c.getString("CISINCODE").equals(strISINn) && strISINn != "begins") {
                            // A new ISIN starts a new child list for the next header
                            listCh = new ArrayList<CDSLTxn>();
                            position = position.intValue() + 1;

                            // SET HEADER DATA
                            ch.setIsin("klmn");
                            // The fields of this first row in each group hold column captions
                            // instead of transaction values.
                            ch.setShortName("faf");
                            ch.setDate("Date       ");
                            ch.setTxnCd("Txn Code");
                            ch.setCr("Credit");
                            ch.setDr("Debit");
                            ch.setClosingBal("Closing Bal");
                            ch.setnar("nar");
                            listCh.add(ch);
                            // The map stores the list by reference, so rows added to listCh later
                            // appear under this header; the later puts only store the same list
                            // again.
                            listDataChild.put(listDataHeader.get(position), listCh);

                            // SET SCRIP DATA
                            CDSLTxn ch1 = new CDSLTxn();
                            strISINn = c.getString("CISINCODE").trim();
                            ch1.setIsin(c.getString("CISINCODE").trim());
                            ch1.setShortName(c.getString("CCOMPANYNAME").trim());
                            ch1.setDate(c.getString("DTRANSACTIONDATE"));
                            ch1.setTxnCd(c.getString("NNSDLDPMTRANSACTIONNO"));
                            ch1.setCr(c.getString("CRNQUANTITY"));
                            ch1.setDr(c.getString("DRNQUANTITY"));
                            ch1.setClosingBal(c.getString("NQUANTITY"));
                            ch1.setnar(c.getString("CNSDLDESCRIPTION"));
                            listCh.add(ch1);
                            listDataChild.put(listDataHeader.get(position), listCh);

                        } else if (strISINn == "begins") {
                            // The first row uses the listCh created before the loop and header 0.
                            strISINn = c.getString("CISINCODE");

                            // SET HEADER DATA
                            CDSLTxn ch1 = new CDSLTxn();

                            ch1.setIsin("klmn");
                            ch1.setShortName("faf");
                            ch1.setDate("Date       ");
                            ch1.setTxnCd("Txn Code");
                            ch1.setCr("Credit");
                            ch1.setDr("Debit");
                            ch1.setClosingBal("Closing Bal");
                            ch1.setnar("nar");
                            listCh.add(ch1);
                            listDataChild.put(listDataHeader.get(position), listCh);

                            // SET SCRIP DATA
                            CDSLTxn ch2 = new CDSLTxn();
                            ch2.setIsin(c.getString("CISINCODE").trim());
                            ch2.setShortName(c.getString("CCOMPANYNAME").trim());
                            ch2.setDate(c.getString("DTRANSACTIONDATE"));
                            ch2.setTxnCd(c.getString("NNSDLDPMTRANSACTIONNO"));
                            ch2.setCr(c.getString("CRNQUANTITY"));
                            ch2.setDr(c.getString("DRNQUANTITY"));
                            ch2.setClosingBal(c.getString("NQUANTITY"));
                            ch2.setnar(c.getString("CNSDLDESCRIPTION"));
                            listCh.add(ch2);
                            listDataChild.put(listDataHeader.get(position), listCh);
                        } else {
                            // A row with the same ISIN as the previous one is appended to the
                            // current group's list.
                            strISINn = c.getString("CISINCODE").trim();
                            ch.setIsin(c.getString("CISINCODE").trim());
                            ch.setShortName(c.getString("CCOMPANYNAME"));
                            ch.setDate(c.getString("DTRANSACTIONDATE"));
                            ch.setTxnCd(c.getString("NNSDLDPMTRANSACTIONNO"));
                            ch.setCr(c.getString("CRNQUANTITY"));
                            ch.setDr(c.getString("DRNQUANTITY"));
                            ch.setClosingBal(c.getString("NQUANTITY"));
                            ch.setnar(c.getString("CNSDLDESCRIPTION"));
                            listCh.add(ch);
                            listDataChild.put(listDataHeader.get(position), listCh);
                        }


                    }
                    // Sorts headers by short name after the child map is built. The map is keyed
                    // by the header objects, not by index, so sorting moves each header without
                    // detaching it from its rows.
                    if (listDataHeader.size() > 0) {
                        Comparator<CDSLTxn> byIsinCode = new Comparator<CDSLTxn>() {
                            @Override
                            public int compare(CDSLTxn o1, CDSLTxn o2) {
                                return o1.getShortName().compareTo(o2.getShortName());
                            }

                        };
                        Collections.sort(listDataHeader, byIsinCode);
                    }
                    // The rows of every group are sorted. The comparator
                    // orders by the date string, latest first, comparing strings lexically rather
                    // than as dates.
                    if (listCh.size() > 0) {
                        Comparator<CDSLTxn> bycompanyName = new Comparator<CDSLTxn>() {
                            @Override
                            public int compare(CDSLTxn o1, CDSLTxn o2) {
                                return o2.getDate().compareTo(o1.getDate());
                            }

                        };
                        // Runs over every group in the map, not just the last listCh built.
                        for (List<CDSLTxn> group : listDataChild.values()) {
                            Collections.sort(group, bycompanyName);
                        }
                    }
                    // Hands control to handler on the main thread, which shows the lists filled
                    // above.
                    handler.sendEmptyMessage(1);
                } else {
                    // The alert for an empty result comes after one second. Its OK button
                    // re-enables the inputs.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                                alertDialog.setTitle("Alert Dialog");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("No Records Found");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            progressBar1.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            expListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }
                                });
                                alertDialog.show();
                            } catch (Exception ex) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);

                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        expListView.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 100);
                            }
                        }
                    }, 1000);
                }
            } else {
                // An empty JSON string gets a generic alert after one second, and its OK button
                // restores the controls.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Something went wrong");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                mSwipeRefreshLayout.setRefreshing(false);

                                txtclientDet.setEnabled(true);
                                ImgSubmit.setEnabled(true);
                                expListView.setEnabled(true);
                                editsearch.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);
            }
        } catch (Exception exception) {
            // Any parse error shows a short toast and stops only the spinner and the refresh
            // indicator.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NSDLTransctionReport.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 100);
        }
    }

    /**
     * Builds and shows the popup menu anchored on anchorView. It offers refresh, the two menu
     * screens and logout.
     */
    public void showPopup(View anchorView) {
        PopupMenu popup = new PopupMenu(NSDLTransctionReport.this, anchorView);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.refrr) {
                    try {

                        // Refresh re-reads the account code instead of reusing the last one, with
                        // the same placeholder check as submit.
                        Constants.selClientCode = txtclientDet.getText().toString().trim();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            // Marked as a refresh so the old report stays visible and the refresh
                            // toast appears when the data lands.
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            // Disabled right after the request starts and enabled again by handler
                            // or an error path.
                            expListView.setEnabled(false);
                            editsearch.setEnabled(false);

                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    ImgSubmit.setEnabled(true);
                                    txtclientDet.setEnabled(true);
                                }
                            });
                            alertDialog.show();
                        }


                    } catch (Exception ex) {
                        ex.getMessage();
                    }


                } else if (item.getItemId() == R.id.menus) {
                    Intent i = new Intent(NSDLTransctionReport.this, MenusActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MenusActivity and finishes
                    // the activities above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(NSDLTransctionReport.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.logout) {
                    // Asks for confirmation first. NO only closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransctionReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every entry in the login preferences with a synchronous
                            // commit before going to LoginActivity.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(NSDLTransctionReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(NSDLTransctionReport.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alertDialog.show();
                }
                // Returns false for every item, including the ones it handled.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // Clears and re-inflates the popup's menu, so the items inflated just above are replaced,
        // not doubled.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Prepares a given menu: it empties it, inflates menu_main and titles the loginName item with
     * the logged-in user id.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        // Example: with Constants.LD_UID "ab12" the title reads "Welcome ab12".
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        // Returns the result of the standard onPrepareOptionsMenu. showPopup ignores that result.
        return super.onPrepareOptionsMenu(menu);
    }
}
