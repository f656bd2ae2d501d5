/*
 * Shows a trial balance as a searchable list: rows come from a tilde-separated response whose
 * third field is JSON with a "GT" array and whose fourth and fifth fields are the net debit and
 * net credit totals. On opening, the response already held in Constants.ServiceResp is parsed on a
 * worker thread. A swipe or the popup menu's refresh rebuilds the request from the pipe-separated
 * Constants.UIdata, calls the web service on another worker thread and passes the reply through
 * fileHandler into the same jsonParsing. jsonParsing fills NCS off the main thread and sends
 * message 1 to handler, which builds a fresh adapter over NCS and re-enables the list and search
 * box. Failures, empty results and server messages end in alerts posted to the main looper, whose
 * OK buttons stop the spinner and unlock input. A tap on a row shows its figures in a dialog, and
 * a long press stores the row's account in Constants before opening FinancialReport.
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
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaTrailBalance;
import com.tormetro.CustomAdapter.TrailBalGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The activity is its own OnItemClickListener, so a short tap opens the detail dialog in
 * onItemClick; long presses are handled by an anonymous listener set in onCreate.
 */
public class TrialBalanceReport extends AppCompatActivity implements AdapterView.OnItemClickListener {

    TextView txtTotNetDr,txttoolbar,txtTotNetCr;
    EditText editsearch;
    /**
     * Created anew by handler after every successful parse and null until the first one; the
     * search watcher's catch covers typing before then.
     */
    CustAdaTrailBalance custAdaTrailBalance;
    ListView TrialList;
    RotateLoading progressBar1;
    List<ClientGetset> clientList;
    LinearLayout ReportLayout, TotalLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * These are the JSON keys read from each "GT" row in jsonParsing.
     */
    final String NODE_CLIENTCODE = "CODE";
    final String NODE_CLIENTNAME = "ACCTNAME";
    final String NODE_NETDEBIT = "DRNETFIG";
    final String NODE_NETCREDIT = "CRNETFIG";
    final String NODE_OPENINGDR = "OPENDR";
    final String NODE_OPENINGCR = "OPENCR";
    final String NODE_DEBITTOTAL = "DRAMOUNT";
    final String NODE_CREDITTOTAL = "CRAMOUNT";

    /**
     * Rows behind the list. Click positions index straight into this list. jsonParsing replaces it
     * with a new list rather than clearing it.
     */
    List<TrailBalGetSet> NCS = new ArrayList<TrailBalGetSet>();
    /**
     * Main-thread handler created at the end of onCreate; jsonParsing sends it message 1 once NCS
     * holds a fully parsed list.
     */
    public Handler handler = null;
    /**
     * checkService becomes "refresh" on swipe or menu refresh, which makes handler show the "Data
     * Refreshed" toast and makes ServiceCall leave the old report visible; resp holds the last raw
     * reply that fileHandler and its dialogs read.
     */
    String checkService = "", resp = "";
    /**
     * When true, a successful "99~" reply is treated as a document reference in field 1 and handed
     * to DownloadDoc instead of being parsed; both refresh paths set it to false.
     */
    boolean pdfshare = false;
    /**
     * checkbackpressed is set to "start" by each ServiceCall and to "stop" by onBackPressed; the
     * request thread drops any reply that arrives after "stop".
     */
    String StrMethodName = "", checkbackpressed = "";
    /**
     * Two-decimal pattern for the totals, for example "1234.5" becomes "1234.50" and "7" becomes
     * "7.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Name of the SharedPreferences file that the logout confirmation clears.
     */
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_balance_report);

        try {
            txttoolbar=(TextView) findViewById(R.id.toolTitlenew);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            TrialList = (ListView) findViewById(R.id.lstTrailList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            txtTotNetDr = (TextView) findViewById(R.id.txttotnetdr);
            txtTotNetCr = (TextView) findViewById(R.id.txttotalnetcr);
            // The toolbar shows the menu name chosen before this screen; ServiceCall sends the
            // same value as lcMenuName.
            txttoolbar.setText(Constants.ToolbarName);

            TrialList.setOnItemClickListener(this);
            // The spinner runs from launch until handler, an alert's OK button or a catch block
            // stops it.
            progressBar1.start();

            TrialList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Marks the row in the adapter, then builds the date-range string that
                    // FinancialReport reads from Constants.NewUIdata.
                    custAdaTrailBalance.setSelectedIndex(position);
                    // The -1 limit keeps trailing empty fields, so indices 6 and 7 exist even when
                    // some fields are blank, as long as UIdata has at least eight fields.
                    String[] Postingdt = Constants.UIdata.split("\\|", -1);
                    String segcode = Postingdt[0];
                    String scripcol = Postingdt[1];
                    String segName = "All Segment";
                    // Segment code "0" blanks the second field. Example: UIdata "0|X|…" with
                    // fields 6 and 7 equal to S and E gives "S|E|||All Segment", while code "1"
                    // gives "S|E|X||All Segment".
                    if (segcode.trim().equals("0"))
                        scripcol = "";
                    String UIdata = Postingdt[6] + "|" + Postingdt[7] + "|" + scripcol + "||" + segName;
                    Constants.NewUIdata = UIdata;
                    // position indexes NCS directly; the code and name are trimmed before being
                    // shared through Constants.
                    Constants.selClientCode = NCS.get(position).get_AccCode().trim();
                    Constants.selClientName = NCS.get(position).get_AccName().trim();
                    Intent obj = new Intent(TrialBalanceReport.this,
                            FinancialReport.class);
                    startActivity(obj);
                    return true;
                }
            });

            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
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
                public void afterTextChanged(Editable s) {
                    try {
                        // Lower-cases the text with the device locale on every edit; clearing the
                        // text with setText("") also lands here and filters with an empty string.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaTrailBalance.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });


            // Show the response already loaded before this screen opened
            new Thread() {
                public void run() {
                    try {

                        // ServiceResp is tilde-separated: field 2 is the JSON and fields 3 and 4
                        // are the net debit and credit totals. A string with fewer than three
                        // fields throws at the index below, which lands in the outer catch and
                        // stops the spinner.
                        final String[] Ressplit = Constants.ServiceResp.split("\\~", -1);
                        String jsondata = Ressplit[2];

                        try {
                            TrialBalanceReport.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // Totals are formatted with df on the UI thread, so "1500"
                                    // shows as "1500.00".
                                    txtTotNetDr.setText(df.format(Double.parseDouble(Ressplit[3])));
                                    txtTotNetCr.setText(df.format(Double.parseDouble(Ressplit[4])));
                                }
                            });
                        } catch (Exception e) {
                            e.getMessage();
                        }

                        if (Constants.ServiceResp.equals("")) {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 500);
                        } else {
                            // Parsing runs on this worker thread. jsonParsing hands UI work to the
                            // handler or the main looper.
                            jsonParsing(jsondata);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        progressBar1.stop();
                    }
                }
            }.start();

            // Built with the no-argument constructor on the main thread, so handleMessage runs on
            // the main looper; message 1 is the only one it handles.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);

                            // jsonParsing replaces NCS instead of clearing it, so a new adapter
                            // has to wrap the new list; the previous adapter is dropped.
                            custAdaTrailBalance = new CustAdaTrailBalance(TrialBalanceReport.this, NCS);
                            TrialList.setAdapter(custAdaTrailBalance);


                            // Only refreshes show the toast and end the swipe indicator; a first
                            // load just reveals the layouts.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(TrialBalanceReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }

            };
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Builds the getTrialBalance request from Constants and the pipe-separated UIdata and hands it
     * to initiateSerViceCall; it returns at once and the reply is handled on a worker thread.
     */
    private void ServiceCall() {
        try {
            resp = "";
            // Reset so that the reply is handled unless the user backs out before it arrives.
            checkbackpressed = "start";
            try {
                // With nothing focused getCurrentFocus returns null and this throws; the inner
                // catch keeps that from stopping the request.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            // A first load hides the old report while the totals row stays visible; a refresh
            // keeps the current rows on screen under the spinner.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.VISIBLE);

            }

            // UIdata must hold at least twelve pipe-separated fields; with fewer, an index throws,
            // the outer catch swallows it and no request is sent.
            final String[] parastr = Constants.UIdata.split("\\|", -1);
            String ignorexchange = parastr[0];
            String excCode = parastr[1];
            String chkmul = parastr[2];
            String zone = parastr[3];
            String chkregion = parastr[4];
            String reg = parastr[5];
            String sDate = parastr[6];
            String eDate = parastr[7];
            String grtrailbal = parastr[8];
            String showsubbroker = parastr[9];
            String filteropt = parastr[10];
            String fontopt = parastr[11];

            // Twenty-one ksoap2 PropertyInfo parameters, filled by position below; each name is
            // the argument name the web method expects.
            final PropertyInfo[] prop = new PropertyInfo[21];
            for (int i = 0; i < prop.length; i++) {
                prop[i] = new PropertyInfo();
            }

            // The connection string, login, firm, year, branch and login date come from Constants;
            // only the report filters come from UIdata.
            prop[0].setName("lcDataString");
            prop[0].setValue(Constants.LD_ConStr);
            prop[1].setName("lcUserName");
            prop[1].setValue(Constants.LD_UID);
            prop[2].setName("lcPassword");
            prop[2].setValue(Constants.LD_PWD);
            prop[3].setName("lcFirmNumber");
            prop[3].setValue(Constants.ConLDFirmNum);
            prop[4].setName("lcFinancialYear");
            prop[4].setValue(Constants.ConLDFinYrs);
            prop[5].setName("lcBranchId");
            prop[5].setValue(Constants.ConBranchId.trim());
            prop[6].setName("lcLoginDate");
            prop[6].setValue(Constants.ConTodayDate);
            prop[7].setName("lcStartDate");
            prop[7].setValue(sDate);
            prop[8].setName("lcEndDate");
            prop[8].setValue(eDate);
            prop[9].setName("lnIgnoreExchange");
            prop[9].setValue(ignorexchange);
            prop[10].setName("lcExchCode");
            prop[10].setValue(excCode);
            prop[11].setName("lnEntireZone");
            prop[11].setValue(chkmul);
            prop[12].setName("lcZoneFilter");
            prop[12].setValue(zone);
            prop[13].setName("lnEntireRegion");
            prop[13].setValue(chkregion);
            prop[14].setName("lcRegionFilter");
            prop[14].setValue(reg);
            prop[15].setName("lnGroupTrialBalance");
            prop[15].setValue(grtrailbal);
            prop[16].setName("lcMenuName");
            prop[16].setValue(Constants.ToolbarName);
            prop[17].setName("tnIgnoresubbroker");
            prop[17].setValue(showsubbroker);
            // The family filter is sent empty.
            prop[18].setName("tcFamilyfilter");
            prop[18].setValue("");
            prop[19].setName("tcSortorder");
            prop[19].setValue(filteropt);
            prop[20].setName("tnAscdesc");
            prop[20].setValue(fontopt);
            // Clearing the text runs the watcher, which filters the current adapter with an empty
            // string.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getTrialBalance", prop);
            Constants.call = "comp";
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Runs the web call on a new thread: it checks connectivity through AppStatus, calls
     * AndroidUtils.callWebService and passes the reply to fileHandler unless the user has pressed
     * back. With no connection it posts an "Internet Not Connected" alert to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] prop) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (AppStatus.getInstance(TrialBalanceReport.this)
                            .isInternetAccessible()) {
                        try {
                            Message msgObj = null;
                            // The Message only holds the reply string here; it is never sent to a
                            // handler.
                            msgObj = new Message();
                            msgObj.obj = AndroidUtils.callWebService(methodName, prop);
                            // A reply that arrives after onBackPressed set "stop" is dropped, so
                            // no alert or parse runs for a screen the user has left.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler((String) msgObj.obj);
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
                            // The alert is built on the main looper, and its OK button is what
                            // stops the spinner and unlocks the list and search box.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            TrialBalanceReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog
                                            .setMessage("Internet Not Connected");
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
                } catch (final Exception e) {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }

            // Sorts the raw reply into a connection failure, a "99~" success, an "01~" server
            // message, or any other text, and sends each to parsing, a download or an alert on the
            // main looper.
            private void fileHandler(final String resp1) {
                try {
                    resp = resp1;
                    // Timeouts, unresolved host names, the HTTP 500 error text and an empty reply
                    // all lead to the generic connection alert after one second.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please " + "Try Later"
                                    );

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ex) {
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

                        // Success is recognised only when the trimmed reply starts with "99~"; its
                        // tilde fields follow the same layout as ServiceResp, and field 1 is read
                        // only for a PDF download.
                        if (resp.trim().startsWith("99~")) {

                            final String Ressplit[] = resp.split("\\~", -1);
                            if (pdfshare) {
                                // The download starts on the main looper after the controls are
                                // unlocked, and the list is left as it was.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        DownloadDoc downloaddoc = new DownloadDoc(TrialBalanceReport.this);
                                        downloaddoc.DownPdf(Ressplit[1]);
                                    }
                                });


                            } else {
                                try {
                                    // Parsing stays on this worker thread and jsonParsing signals
                                    // handler itself, so the totals below are set separately from
                                    // the list rebuild.
                                    jsonParsing(Ressplit[2]);
                                    // Views may only be touched on the UI thread
                                    TrialBalanceReport.this.runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                txtTotNetDr.setText(df.format(Double.parseDouble(Ressplit[3])));
                                                txtTotNetCr.setText(df.format(Double.parseDouble(Ressplit[4])));
                                            } catch (Exception e) {
                                                e.getMessage();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        } else if (resp.startsWith("01~")) {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // The text is trimmed and its first three characters are cut
                                    // off, so "01~Invalid date" is shown as "Invalid date".
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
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
                            }, 50);

                        } else {

                            // Any other reply is shown verbatim after trimming, with the same
                            // unlock on OK.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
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
                            }, 50);

                        }
                    }
                } catch (final Exception e) {
                    e.getMessage();
                    // An exception while sorting the reply unlocks the controls after 10 ms
                    // without any message.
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
     * Reads the "GT" array from a JSON object, turns each element into a TrailBalGetSet with text
     * defaults for missing values and then signals handler; it runs on worker threads and touches
     * views only through posted runnables.
     */
    private void jsonParsing(String resp) {
        try {
            // Shadows the field df with the same two-decimal pattern for the row amounts.
            DecimalFormat df = new DecimalFormat("0.00");
            JSONObject jObj = new JSONObject(resp);
            // getJSONArray throws if "GT" is absent or not an array; the catch then shows the
            // exception text as a toast.
            JSONArray test = jObj.getJSONArray("GT");
            // An empty array leaves NCS and the adapter unchanged and shows "No Record Found"; a
            // non-empty one replaces NCS with a new list.
            if (test.length() != 0) {
                NCS = new ArrayList<TrailBalGetSet>();
                int jsonlength = test.length();
                for (int i = 0; i < jsonlength; i++) {
                    TrailBalGetSet model = new TrailBalGetSet();

                    JSONObject c = test.getJSONObject(i);
                    // A value counts as missing when the key is absent, when it trims to empty, or
                    // when it is exactly the text "null"; a missing code or name becomes "NA".
                    if (c.has(NODE_CLIENTCODE) && !c.getString(NODE_CLIENTCODE).trim().equals("") && !c.getString(NODE_CLIENTCODE).equals("null")) {
                        model.set_AccCode(c.getString(NODE_CLIENTCODE));
                    } else {
                        model.set_AccCode("NA");
                    }

                    if (c.has(NODE_CLIENTNAME) && !c.getString(NODE_CLIENTNAME).trim().equals("") && !c.getString(NODE_CLIENTNAME).equals("null")) {
                        model.set_AccName(c.getString(NODE_CLIENTNAME));
                    } else {
                        model.set_AccName("NA");
                    }

                    if (c.has(NODE_NETDEBIT) && !c.getString(NODE_NETDEBIT).trim().equals("") && !c.getString(NODE_NETDEBIT).equals("null")) {
                        // Amounts are parsed again and formatted to two places, so "250" becomes
                        // "250.00", and missing amounts become "0.00". A non-numeric amount throws
                        // and ends the parse, leaving NCS with only the rows before it and sending
                        // no message to handler.
                        model.set_NetDebit(df.format(Double.parseDouble(c.getString(NODE_NETDEBIT))));
                    } else {
                        model.set_NetDebit("0.00");
                    }

                    if (c.has(NODE_NETCREDIT) && !c.getString(NODE_NETCREDIT).trim().equals("") && !c.getString(NODE_NETCREDIT).equals("null")) {
                        model.set_NetCredit(df.format(Double.parseDouble(c.getString(NODE_NETCREDIT))));
                    } else {
                        model.set_NetCredit("0.00");
                    }

                    if (c.has(NODE_OPENINGDR) && !c.getString(NODE_OPENINGDR).trim().equals("") && !c.getString(NODE_OPENINGDR).equals("null")) {
                        model.set_opnDr(df.format(Double.parseDouble(c.getString(NODE_OPENINGDR))));
                    } else {
                        model.set_opnDr("0.00");
                    }

                    if (c.has(NODE_OPENINGCR) && !c.getString(NODE_OPENINGCR).trim().equals("") && !c.getString(NODE_OPENINGCR).equals("null")) {
                        model.set_opnCr(df.format(Double.parseDouble(c.getString(NODE_OPENINGCR))));
                    } else {
                        model.set_opnCr("0.00");
                    }

                    if (c.has(NODE_DEBITTOTAL) && !c.getString(NODE_DEBITTOTAL).trim().equals("") && !c.getString(NODE_DEBITTOTAL).equals("null")) {
                        model.set_DebitTotal(df.format(Double.parseDouble(c.getString(NODE_DEBITTOTAL))));
                    } else {
                        model.set_DebitTotal("0.00");
                    }

                    if (c.has(NODE_CREDITTOTAL) && !c.getString(NODE_CREDITTOTAL).trim().equals("") && !c.getString(NODE_CREDITTOTAL).equals("null")) {
                        model.set_CreditTotal(df.format(Double.parseDouble(c.getString(NODE_CREDITTOTAL))));
                    } else {
                        model.set_CreditTotal("0.00");
                    }

                    NCS.add(model);

                }
                // Message 1 makes handler rebuild the adapter on the main thread, so NCS has to be
                // complete before this send.
                handler.sendEmptyMessage(1);
            } else {
                new Handler(
                        Looper.getMainLooper()).postDelayed(
                        new Runnable() {

                            @Override
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceReport.this).create();
                                alertDialog.setTitle("Alert");

                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("No Record Found");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        // OK hides both layouts but does not change whether the
                                        // list and search box are enabled.
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);

                                    }
                                });

                                alertDialog.show();
                            }
                        }, 1000);
            }
        } catch (final Exception e) {
            // Any parse failure unlocks the controls and shows the exception message as a toast
            // after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(TrialBalanceReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(TrialBalanceReport.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_trialbalance_detailview);

            TextView lblaccountName = (TextView) dialog.findViewById(R.id.lblaccountName);
            TextView lblNetDebit = (TextView) dialog.findViewById(R.id.lblnetDebit);
            TextView lblNetCredit = (TextView) dialog.findViewById(R.id.lblnetCredit);
            TextView txtAccCode = (TextView) dialog.findViewById(R.id.txtAccCode);
            TextView txtopnDr = (TextView) dialog.findViewById(R.id.txtopnDr);
            TextView txtopnCr = (TextView) dialog.findViewById(R.id.txtopnCr);
            TextView txtDebitTotal = (TextView) dialog.findViewById(R.id.txtDebitTotal);
            TextView txtCreditTotal = (TextView) dialog.findViewById(R.id.txtCreditTotal);

            TrailBalGetSet acClient = NCS.get(position);
            custAdaTrailBalance.setSelectedIndex(position);
            lblaccountName.setText(acClient.get_AccName());
            txtAccCode.setText(acClient.get_AccCode());
            lblNetDebit.setText(acClient.get_NetDebit());
            lblNetCredit.setText(acClient.get_NetCredit());
            // Opening, debit-total and credit-total figures get a ": " prefix, while the name,
            // code and net figures are shown as stored.
            txtopnCr.setText(": " + acClient.get_opnCr() + "");
            txtopnDr.setText(": " + acClient.get_opnDr() + "");
            txtDebitTotal.setText(": " + acClient.get_DebitTotal() + "");
            txtCreditTotal.setText(": " + acClient.get_CreditTotal() + "");
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    // hard refresh and menu options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource backs both the action bar and the popup built in showPopup.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup from menu_main anchored on v: refresh repeats the swipe refresh, the two menu
     * items open their activities with CLEAR_TOP, and logout asks for confirmation first.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.refrr) {
                    try {
                        // ServiceCall returns as soon as its thread starts, so the search box and
                        // list are cleared and locked just after the request goes out.
                        progressBar1.start();
                        pdfshare = false;
                        checkService = "refresh";
                        ServiceCall();
                        editsearch.setText("");
                        editsearch.clearFocus();
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.menus) {
                    Intent obj = new Intent(TrialBalanceReport.this, MenusActivity.class);
                    obj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(obj);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent obj = new Intent(TrialBalanceReport.this, SearchMenus.class);
                    obj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(obj);

                } else if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceReport.this).create();
                    alertDialog.setTitle("Alert");

                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    alertDialog.setButton2("YES",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    SharedPreferences mypref = TrialBalanceReport.this.getSharedPreferences(MyPREFERENCES,
                                            Context.MODE_PRIVATE);
                                    // commit writes the cleared preferences synchronously before
                                    // the login screen opens.
                                    mypref.edit().clear().commit();
                                    Toast.makeText(TrialBalanceReport.this, "Logout successfully", Toast.LENGTH_SHORT)
                                            .show();
                                    Intent intent = new Intent(TrialBalanceReport.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            });
                    alertDialog.show();
                }
                // Returning false reports that this listener did not consume the item.
                return false;
            }
        });
        MenuInflater inflader = popup.getMenuInflater();
        inflader.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and reinflates the popup's menu, so the items shown come
        // from its inflation, with the welcome title set.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Fills the given menu from menu_main, titles the loginName item "Welcome " followed by the
     * login user ID, and returns the base class's onPrepareOptionsMenu result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // findItem returns null when the menu has no loginName item, so menu_main must contain one
        // for the title to be set.
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Makes the request thread drop any reply still in flight, and empties the shared
        // response.
        checkbackpressed = "stop";
        Constants.ServiceResp = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
