/*
 * Fetches a per-client shortfall report from a web service, shows it as a searchable list with a
 * grand total, and opens a per-segment breakdown dialog when a row is tapped. The submit icon,
 * swipe-to-refresh and the PDF and Excel icons all go through ServiceCall, which builds the eight
 * request parameters and hands them to initiateSerViceCall. That method calls the service on a new
 * thread and routes the reply through fileHandler. A successful reply either goes to DownloadDoc
 * for sharing or is parsed by jsonParsing into NCS, after which message 1 to handler rebuilds the
 * adapter on the main thread. checkService, pdfshare and excelShare must be set before each
 * ServiceCall, because the worker thread and the handler read them to decide what to do with the
 * reply.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaPeakShortfall;
import com.tormetro.CustomAdapter.PeakMarginGetSet;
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
 * Implements View.OnClickListener only for the submit icon and AdapterView.OnItemClickListener for
 * row taps. The PDF, Excel, long-press, refresh and search listeners are anonymous classes set up
 * in onCreateView.
 */
public class PeakMarginTabOne extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static boolean hidescreen = false;
    View x;
    /**
     * txtTotNetCr is where the handler writes the summed total shortfall of every loaded row.
     */
    TextView txtTotNetDr, txtTotNetCr, txtLongPressHint;
    LinearLayout ReportLayout, TotalLayout;
    ImageView ExcelSubmit, ImgSubmit, PdfSubit;
    EditText editsearch;
    ListView TrialList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RotateLoading progressBar1;
    List<ClientGetset> clientList;
    CustAdaPeakShortfall custAdaPeakShortfall;
    /**
     * JSON keys read from each element of the "GT" array. jsonParsing copies each one into the
     * matching PeakMarginGetSet setter. The client code and name fall back to "" and every numeric
     * key falls back to "0.00" when the key is absent or blank.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    final String NODE_TOTALSHORTFALL = "NTOTALSHORTFALL";
    final String NNSEFSPAN = "NNSEFSPAN";
    final String NNSEFOPTPREMIUM = "NNSEFOPTPREMIUM";
    final String NSEFMTMPL = "NSEFMTMPL";
    final String NNSEFSHORTFALL = "NNSEFSHORTFALL";
    final String NNSECSPAN = "NNSECSPAN";
    final String NNSECOPTPREMIUM = "NNSECOPTPREMIUM";
    final String NSECMTMPL = "NSECMTMPL";
    final String NNSECSHORTFALL = "NNSECSHORTFALL";
    final String NMCXSPAN = "NMCXSPAN";
    final String NMCXSHORTFALL = "NMCXSHORTFALL";
    final String NMCXOPTPREMIUM = "NMCXOPTPREMIUM";
    final String MCXMTMPL = "MCXMTMPL";
    final String NMCXCSPAN = "NMCXCSPAN";
    final String NMCXCSHORTFALL = "NMCXCSHORTFALL";
    final String NMCXCOPTPREMIUM = "NMCXCOPTPREMIUM";
    final String MCXCMTMPL = "MCXCMTMPL";
    final String NBSECSPAN = "NBSECSPAN";
    final String NBSECSHORTFALL = "NBSECSHORTFALL";
    final String NBSECOPTPREMIUM = "NBSECOPTPREMIUM";
    final String BSECMTMPL = "BSECMTMPL";
    final String NNCDXSPAN = "NNCDXSPAN";
    final String NNCDXSHORTFALL = "NNCDXSHORTFALL";
    final String NNCDXOPTPREMIUM = "NNCDXOPTPREMIUM";
    final String NCDXMTMPL = "NCDXMTMPL";
    final String NVARMARGIN = "NVARMARGIN";
    final String NEQTYSHORTFALL = "NEQTYSHORTFALL";
    final String NEQMTM = "NEQMTM";
    /**
     * Rows of the report on screen. jsonParsing replaces this with a new list on the worker thread
     * only when the reply has at least one row, so an empty reply leaves the previous rows in
     * place. The PDF and Excel icons do nothing while it is empty, so a report must be loaded
     * before sharing. onItemClick reads rows from it by list position.
     */
    List<PeakMarginGetSet> NCS = new ArrayList<PeakMarginGetSet>();
    /**
     * Stays null until onCreateView assigns it. jsonParsing calls sendEmptyMessage(1) on it, so a
     * reply parsed before the view is created would throw inside jsonParsing's try and end in its
     * catch.
     */
    public Handler handler = null;
    /**
     * Either "refresh" or "service". "refresh" keeps the report layouts visible while the call
     * runs, and makes the handler show the "Data Refreshed" toast and stop the swipe spinner.
     * "service" hides the layouts until the new data arrives.
     */
    String checkService = "";
    /**
     * When this or excelShare is true, fileHandler sends part 1 of a "99~" reply to DownloadDoc
     * instead of parsing part 2 into the list.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * Last raw reply. fileHandler stores it here so that the dialog runnables it posts to the main
     * thread can read the message text later.
     */
    String resp = "";
    /**
     * Reset to "start" by every ServiceCall. The worker thread passes the reply to fileHandler
     * only while this is not "stop".
     */
    String checkbackpressed = "";
    /**
     * This formatter uses the device's default locale and only formats the displayed total.
     * jsonParsing uses its own Locale.US formatter, so the stored strings always use '.' as the
     * decimal point, which Double.parseDouble needs when the handler sums them.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare = false;
    CheckBox chkPeakMargin;
    /**
     * Set to "1" or "0" from the checkbox at each ServiceCall and sent as lnInclPeakMargin.
     * onItemClick reads it to pick the span captions, so the captions follow the data that was
     * last requested, not the checkbox's current state.
     */
    String Peakmargin = "1";

    /**
     * Inflates the layout, binds the views and attaches every listener and the handler inside one
     * try. If any lookup or cast fails, the steps after it are skipped, but the inflated view is
     * still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        x = inflater.inflate(R.layout.fragment_peak_margin_tab_one, container, false);
        try {
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            TrialList = (ListView) x.findViewById(R.id.lstTrailList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            txtTotNetDr = (TextView) x.findViewById(R.id.txttotnetdr);
            txtTotNetCr = (TextView) x.findViewById(R.id.txttotalnetcr);
            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);
            chkPeakMargin = (CheckBox) x.findViewById(R.id.chkPealMarging);



            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            // A row tap goes to onItemClick (the detail dialog) and the submit icon goes to
            // onClick.
            TrialList.setOnItemClickListener(this);
            ImgSubmit.setOnClickListener(this);
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing until a report has loaded at least one row.
                    if (!NCS.isEmpty()) {
                        // Marks the call as "refresh" so ServiceCall leaves the report layouts
                        // visible during the download.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // The NO button has an empty handler because AlertDialog buttons dismiss
                        // the dialog on their own. Nothing is requested.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // These flags send the reply down fileHandler's share branch. That
                                // branch stops progressBar1, which is started here because
                                // ServiceCall does not start it itself.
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

            // When Constants.IsExcelEnabled is false, the Excel icon is hidden. Its listener is
            // still attached below, but it cannot be tapped while the icon is GONE.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same flow as the PDF icon, with excelShare set instead of
                                // pdfshare so fileHandler again takes the share branch.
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
            // A long press marks the row as selected in the adapter and moves
            // ExpectPayinPayoutUtil's tab layout to the next tab. Before a report loads the
            // adapter is null, and on the last tab getTabAt returns null; both throw and are
            // caught. Returning true consumes the long press, so onItemClick does not also fire.
            TrialList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long arg3) {

                    try {
                        // Sets the selection first so the row is marked before the tab switch.
                        custAdaPeakShortfall.setSelectedIndex(position);
                        int tabid = ExpectPayinPayoutUtil.tabLayout.getSelectedTabPosition();
                        ExpectPayinPayoutUtil.tabLayout.getTabAt(tabid + 1).select();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    return true;
                }
            });
            // SwipeRefreshLayout
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A swipe reloads the report without hiding it. It does not start progressBar1 because
            // the swipe spinner already shows the call is running. The reply paths later re-enable
            // the list and search box and stop the spinner.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Clearing the text fires afterTextChanged, which resets the current
                        // adapter's filter, so the list is unfiltered before the new data replaces
                        // it.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // The list and search box stay disabled until a success, error or
                        // no-internet path turns them back on.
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
            // Only afterTextChanged does work. It lower-cases the text with the default locale and
            // filters the adapter on every edit.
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
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        // Before the first report loads the adapter is null, so this throws and
                        // the catch only re-enables the views.
                        custAdaPeakShortfall.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            // This handler is created on the main thread without an explicit Looper, so it is
            // bound to the main looper. jsonParsing runs on the worker thread and sends message 1
            // here, so the adapter and views are only updated on the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Message 1 is the only message the handler acts on. jsonParsing sends it
                    // after filling NCS.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);
                            // A new adapter is built every time because jsonParsing assigns a new
                            // list object to NCS. An old adapter would keep showing the list it
                            // was given.
                            custAdaPeakShortfall = new CustAdaPeakShortfall(getActivity(), NCS);
                            TrialList.setAdapter(custAdaPeakShortfall);

                            // Only refresh-mode loads confirm with a toast and stop the swipe
                            // spinner. A submit load just reveals the layouts.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // This sums every row's total shortfall. jsonParsing has already
                            // normalised each value to a two-decimal string, so "100.50" and
                            // "-20.25" add up to 80.25 and display as "80.25". If a value fails to
                            // parse, the update ends in the catch below.
                            Double totalDr = 0.00, totalcr = 0.00;
                            for (int p = 0; p < NCS.size(); p++) {

                                totalDr += Double.parseDouble(NCS.get(p).get_totalShortfall());
                            }
                            // Formatted with the field df, so the decimal separator follows the
                            // device locale. For example, 80.25 shows as "80,25" in a locale that
                            // uses commas.
                            txtTotNetCr.setText(df.format(totalDr));

                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                }
            };
        } catch (Exception ex) {
            ex.getMessage();
        }

        return x;
    }

    /**
     * Handles only the submit icon. Unlike refresh, it starts progressBar1 and sets "service"
     * mode, so the report is hidden until the new data arrives.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgSubmit) {

            try {
                progressBar1.start();
                checkService = "service";
                pdfshare = false;
                excelShare = false;
                ServiceCall();
            } catch (Exception ex) {
                ex.getMessage();
                progressBar1.stop();

            }
        }
    }

    /**
     * Runs on the main thread and does no network work itself. It reads the checkbox, adjusts the
     * layouts, clears the search box and builds the request, then initiateSerViceCall does the
     * call on a worker thread.
     */
    private void ServiceCall() {
        try {
            // Clearing resp and resetting checkbackpressed to "start" makes sure the new reply is
            // handled and no earlier value leaks into it.
            resp = "";
            checkbackpressed = "start";
            // The checkbox state is captured in Peakmargin at request time. onItemClick later uses
            // that captured value, not the live checkbox.
            if(chkPeakMargin.isChecked()){
                Peakmargin = "1";
            }
            else {
                Peakmargin = "0";
            }

            // For "service" calls the old report is hidden so it isn't mistaken for the new one.
            // INVISIBLE keeps the space in the layout, unlike GONE.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Clearing the search here means the empty box matches the unfiltered adapter the
            // handler builds next.
            editsearch.setText("");
            editsearch.clearFocus();
            // Eight parameters in a fixed order and with fixed names. The first seven are login
            // and session values held in Constants, and the last is the peak-margin flag.
            PropertyInfo[] rpiKeys = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
            rpiKeys[0].setName("lcUserName");
            rpiKeys[0].setValue(Constants.LD_UID);
            rpiKeys[1].setName("lcPassword");
            rpiKeys[1].setValue(Constants.LD_PWD);
            rpiKeys[2].setName("lcDataString");
            rpiKeys[2].setValue(Constants.LD_ConStr);
            rpiKeys[3].setName("lcFirmNumber");
            rpiKeys[3].setValue(Constants.ConLDFirmNum);
            rpiKeys[4].setName("lcFinancialYear");
            rpiKeys[4].setValue(Constants.ConLDFinYrs);
            rpiKeys[5].setName("lcBranchId");
            rpiKeys[5].setValue(Constants.ConBranchId);
            rpiKeys[6].setName("tcDeviceinfo");
            rpiKeys[6].setValue(Constants.ModelName);
            rpiKeys[7].setName("lnInclPeakMargin");
            rpiKeys[7].setValue(Peakmargin);

            // The method name is passed to AndroidUtils.callWebService together with the
            // parameters.
            initiateSerViceCall("RakshakPeakMarginshortfall", rpiKeys);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Starts a new thread for each request, and nothing prevents two running at once. Each reply
     * goes through fileHandler on that thread, and fileHandler posts all dialogs, share work and
     * parsed results to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] rpKeys) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // When AppStatus reports no internet, nothing is sent. An "Internet Not
                    // Connected" dialog is posted instead, and its OK button restores the
                    // spinners, list and search box.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        String response = "";
                        try {
                            response = AndroidUtils.callWebService(methodName, rpKeys);

                            Message msg = new Message();
                            msg.obj = response;

                            // The reply is handled only while checkbackpressed is not "stop".
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception ex) {

                            ex.getMessage();
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        try {
                            // AlertDialog must be built on the main thread, so the dialog is
                            // posted to the main looper with a 10 ms delay rather than shown from
                            // this worker.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                        } catch (Exception ex) {
                            // If posting the dialog throws, this still resets the spinners and
                            // re-enables the views, so the screen is not left locked.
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
                } catch (Exception ex) {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }


            }//ends run method
            // Sorts the reply by its text. Transport failures get a "Server cannot be connected"
            // dialog after 1 second. "99~" replies are data or a share document. "01~" replies
            // show the text after the prefix. Any other reply is shown as-is.
            private void fileHandler(final String response) {
                try {
                    resp = response;
                    // A reply counts as a connection failure when it is empty, is a socket
                    // timeout, contains the DNS failure text, or is the HTTP 500 IOException text
                    // exactly.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    AlertDialog alertDialog1 = new AlertDialog.Builder(getContext()).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);

                                    alertDialog1.setMessage("Server cannot be connected\nPlease Try Later");

                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });

                                    alertDialog1.show();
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

                    } else if (resp.trim().startsWith("99~")) {
                        // A success reply has the form "99~<part 1>~<part 2>". The limit of -1
                        // keeps empty trailing fields, so "99~x~" still yields three entries. Part
                        // 1 goes to DownloadDoc for a PDF or Excel share, and part 2 is the JSON
                        // that jsonParsing parses. If the reply has too few fields, the index
                        // lookup for the on-screen report throws and is caught below.
                        String[] Ressplit = resp.split("\\~", -1);
                        // Share mode never touches the list. On the main thread it stops the
                        // spinners, re-enables input and gives part 1 to DownloadDoc.DownPdf, for
                        // both the PDF and the Excel icon.
                        if (pdfshare || excelShare) {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    DownloadDoc down = new DownloadDoc(getContext());
                                    down.DownPdf(Ressplit[1]);

                                }
                            });
                        } else {
                            try {
                                // Parses on the worker thread. jsonParsing posts its own UI work,
                                // so nothing here touches views.
                                jsonParsing(Ressplit[2]);
                            } catch (Exception ex) {
                                ex.getMessage();

                            }
                        }
                    }
                    else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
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
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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


                } catch (Exception ex) {
                    ex.getMessage();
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
     * Expects a JSON object holding a "GT" array and turns each element into one PeakMarginGetSet.
     * On success it sends message 1. An empty array posts a "No Record Found" dialog. Any
     * exception, such as a missing "GT" or a value that isn't a number, posts a toast with the
     * exception message. A failure partway through the loop leaves NCS holding the rows parsed so
     * far.
     */
    private void jsonParsing(String responseText) {

        try {

            // Pattern "0.00" with US symbols always gives two decimals, '.' and no grouping. For
            // example, "1234.5" becomes "1234.50" and "-7" becomes "-7.00".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

            JSONObject jsonobject = new JSONObject(responseText);
            JSONArray jsonarray = jsonobject.getJSONArray("GT");
            // With an empty array NCS is left untouched, so the previous rows stay in memory even
            // though the dialog's OK button hides both layouts.
            if (jsonarray.length() != 0) {
                // A new list is assigned instead of clearing the old one, so the adapter on screen
                // keeps its own list until the handler swaps in a new adapter.
                NCS = new ArrayList<PeakMarginGetSet>();
                for (int index = 0; index < jsonarray.length(); index++) {
                    PeakMarginGetSet card = new PeakMarginGetSet();
                    JSONObject object1 = jsonarray.getJSONObject(index);

                    // The client code and name are kept as-is, untrimmed, when present and not
                    // blank. Otherwise they become "".
                    if (object1.has(NODE_CLIENTCODE) && !object1.getString(NODE_CLIENTCODE).trim().equals("")) {
                        card.set_clientcode(object1.getString(NODE_CLIENTCODE));
                    } else {
                        card.set_clientcode("");
                    }
                    if (object1.has(NODE_CLIENTNAME) && !object1.getString(NODE_CLIENTNAME).trim().equals("")) {
                        card.set_clientname(object1.getString(NODE_CLIENTNAME));
                    } else {
                        card.set_clientname("");
                    }
                    // Each numeric field follows the same rule: missing or blank becomes "0.00", a
                    // number is reformatted to two decimals, and text that isn't a number throws
                    // NumberFormatException, which abandons the whole parse.
                    if (object1.has(NODE_TOTALSHORTFALL) && !object1.getString(NODE_TOTALSHORTFALL).trim().equals("")) {
                        card.set_totalShortfall((df.format(Double.parseDouble(object1.getString(NODE_TOTALSHORTFALL)))));
                    } else {
                        card.set_totalShortfall("0.00");
                    }

                    /********SPAN, Premium, MTM And Shortfall Values For Each Segment**************/
                    if (object1.has(NNSEFSPAN) && !object1.getString(NNSEFSPAN).trim().equals("")) {
                        card.setNNSEFSPAN(df.format((Double.parseDouble(object1.getString(NNSEFSPAN)))));
                    } else {
                        card.setNNSEFSPAN("0.00");
                    }
                    if (object1.has(NNSEFOPTPREMIUM) && !object1.getString(NNSEFOPTPREMIUM).trim().equals("")) {
                        card.setNNSEFOPTPREMIUM(df.format((Double.parseDouble(object1.getString(NNSEFOPTPREMIUM)))));
                    } else {
                        card.setNNSEFOPTPREMIUM("0.00");
                    }
                    if (object1.has(NSEFMTMPL) && !object1.getString(NSEFMTMPL).trim().equals("")) {
                        card.setNSEFMTMPL(df.format((Double.parseDouble(object1.getString(NSEFMTMPL)))));
                    } else {
                        card.setNSEFMTMPL("0.00");
                    }
                    if (object1.has(NNSEFSHORTFALL) && !object1.getString(NNSEFSHORTFALL).trim().equals("")) {
                        card.setNNSEFSHORTFALL(df.format((Double.parseDouble(object1.getString(NNSEFSHORTFALL)))));
                    } else {
                        card.setNNSEFSHORTFALL("0.00");
                    }


                    if (object1.has(NNSECSPAN) && !object1.getString(NNSECSPAN).trim().equals("")) {
                        card.setNNSECSPAN((df.format(Double.parseDouble(object1.getString(NNSECSPAN)))));
                    } else {
                        card.setNNSECSPAN("0.00");
                    }

                    if (object1.has(NNSECOPTPREMIUM) && !object1.getString(NNSECOPTPREMIUM).trim().equals("")) {
                        card.setNNSECOPTPREMIUM((df.format(Double.parseDouble(object1.getString(NNSECOPTPREMIUM)))));
                    } else {
                        card.setNNSECOPTPREMIUM("0.00");
                    }

                    if (object1.has(NSECMTMPL) && !object1.getString(NSECMTMPL).trim().equals("")) {
                        card.setNSECMTMPL((df.format(Double.parseDouble(object1.getString(NSECMTMPL)))));
                    } else {
                        card.setNSECMTMPL("0.00");
                    }

                    if (object1.has(NNSECSHORTFALL) && !object1.getString(NNSECSHORTFALL).trim().equals("")) {
                        card.setNNSECSHORTFALL((df.format(Double.parseDouble(object1.getString(NNSECSHORTFALL)))));
                    } else {
                        card.setNNSECSHORTFALL("0.00");
                    }


                    if (object1.has(NMCXSPAN) && !object1.getString(NMCXSPAN).trim().equals("")) {
                        card.setNMCXSPAN((df.format((Double.parseDouble(object1.getString(NMCXSPAN))))));
                    } else {
                        card.setNMCXSPAN("0.00");
                    }

                    if (object1.has(NMCXSHORTFALL) && !object1.getString(NMCXSHORTFALL).trim().equals("")) {
                        card.setNMCXSHORTFALL((df.format((Double.parseDouble(object1.getString(NMCXSHORTFALL))))));
                    } else {
                        card.setNMCXSHORTFALL("0.00");
                    }

                    if (object1.has(NMCXOPTPREMIUM) && !object1.getString(NMCXOPTPREMIUM).trim().equals("")) {
                        card.setNMCXOPTPREMIUM((df.format((Double.parseDouble(object1.getString(NMCXOPTPREMIUM))))));
                    } else {
                        card.setNMCXOPTPREMIUM("0.00");
                    }

                    if (object1.has(MCXMTMPL) && !object1.getString(MCXMTMPL).trim().equals("")) {
                        card.setMCXMTMPL((df.format(Double.parseDouble(object1.getString(MCXMTMPL)))));
                    } else {
                        card.setMCXMTMPL("0.00");
                    }

                    if (object1.has(NMCXCSPAN) && !object1.getString(NMCXCSPAN).trim().equals("")) {
                        card.setNMCXCSPAN((df.format((Double.parseDouble(object1.getString(NMCXCSPAN))))));
                    } else {
                        card.setNMCXCSPAN("0.00");
                    }

                    if (object1.has(NMCXCSHORTFALL) && !object1.getString(NMCXCSHORTFALL).trim().equals("")) {
                        card.setNMCXCSHORTFALL((df.format((Double.parseDouble(object1.getString(NMCXCSHORTFALL))))));
                    } else {
                        card.setNMCXCSHORTFALL("0.00");
                    }

                    if (object1.has(NMCXCOPTPREMIUM) && !object1.getString(NMCXCOPTPREMIUM).trim().equals("")) {
                        card.setNMCXCOPTPREMIUM((df.format((Double.parseDouble(object1.getString(NMCXCOPTPREMIUM))))));
                    } else {
                        card.setNMCXCOPTPREMIUM("0.00");
                    }

                    if (object1.has(MCXCMTMPL) && !object1.getString(MCXCMTMPL).trim().equals("")) {
                        card.setMCXCMTMPL((df.format(Double.parseDouble(object1.getString(MCXCMTMPL)))));
                    } else {
                        card.setMCXCMTMPL("0.00");
                    }
                    if (object1.has(NBSECSPAN) && !object1.getString(NBSECSPAN).trim().equals("")) {
                        card.setNBSECSPAN((df.format((Double.parseDouble(object1.getString(NBSECSPAN))))));
                    } else {
                        card.setNBSECSPAN("0.00");
                    }

                    if (object1.has(NBSECSHORTFALL) && !object1.getString(NBSECSHORTFALL).trim().equals("")) {
                        card.setNBSECSHORTFALL((df.format((Double.parseDouble(object1.getString(NBSECSHORTFALL))))));
                    } else {
                        card.setNBSECSHORTFALL("0.00");
                    }

                    if (object1.has(NBSECOPTPREMIUM) && !object1.getString(NBSECOPTPREMIUM).trim().equals("")) {
                        card.setNBSECOPTPREMIUM((df.format((Double.parseDouble(object1.getString(NBSECOPTPREMIUM))))));
                    } else {
                        card.setNBSECOPTPREMIUM("0.00");
                    }

                    if (object1.has(BSECMTMPL) && !object1.getString(BSECMTMPL).trim().equals("")) {
                        card.setBSECMTMPL((df.format(Double.parseDouble(object1.getString(BSECMTMPL)))));
                    } else {
                        card.setBSECMTMPL("0.00");
                    }
                    if (object1.has(BSECMTMPL) && !object1.getString(BSECMTMPL).trim().equals("")) {
                        card.setBSECMTMPL((df.format(Double.parseDouble(object1.getString(BSECMTMPL)))));
                    } else {
                        card.setBSECMTMPL("0.00");
                    }
                    if (object1.has(NNCDXSPAN) && !object1.getString(NNCDXSPAN).trim().equals("")) {
                        card.setNNCDXSPAN((df.format((Double.parseDouble(object1.getString(NNCDXSPAN))))));
                    } else {
                        card.setNNCDXSPAN("0.00");
                    }

                    if (object1.has(NNCDXSHORTFALL) && !object1.getString(NNCDXSHORTFALL).trim().equals("")) {
                        card.setNNCDXSHORTFALL((df.format(Double.parseDouble(object1.getString(NNCDXSHORTFALL)))));
                    } else {
                        card.setNNCDXSHORTFALL("0.00");
                    }

                    if (object1.has(NNCDXOPTPREMIUM) && !object1.getString(NNCDXOPTPREMIUM).trim().equals("")) {
                        card.setNNCDXOPTPREMIUM((df.format((Double.parseDouble(object1.getString(NNCDXOPTPREMIUM))))));
                    } else {
                        card.setNNCDXOPTPREMIUM("0.00");
                    }

                    if (object1.has(NCDXMTMPL) && !object1.getString(NCDXMTMPL).trim().equals("")) {
                        card.setNCDXMTMPL((df.format(Double.parseDouble(object1.getString(NCDXMTMPL)))));
                    } else {
                        card.setNCDXMTMPL("0.00");
                    }
                    if (object1.has(NEQTYSHORTFALL) && !object1.getString(NEQTYSHORTFALL).trim().equals("")) {
                        card.setNEQTYSHORTFALL((df.format(Double.parseDouble(object1.getString(NEQTYSHORTFALL)))));
                    } else {
                        card.setNEQTYSHORTFALL("0.00");
                    }

                    if (object1.has(NEQMTM) && !object1.getString(NEQMTM).trim().equals("")) {
                        card.setNEQMTM((df.format(Double.parseDouble(object1.getString(NEQMTM)))));
                    } else {
                        card.setNEQMTM("0.00");
                    }
                    if (object1.has(NVARMARGIN) && !object1.getString(NVARMARGIN).trim().equals("")) {
                        card.setNVARMARGIN((df.format((Double.parseDouble(object1.getString(NVARMARGIN))))));
                    } else {
                        card.setNVARMARGIN("0.00");
                    }
                    // The row is added only after every field is set, so a row that throws partway
                    // is never added.
                    NCS.add(card);
                }
                // Hands off to the handler on the main thread, which builds the adapter, sums the
                // totals and reveals the layouts.
                handler.sendEmptyMessage(1);
            } else {

                // The "No Record Found" dialog is posted after 1 second. Its OK button stops the
                // spinners and hides the layouts.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });

                        alertDialog.show();
                    }
                }, 1000);


            }
        } catch (Exception ex) {
            // Any exception in parsing is reported as a toast of its message after 100 ms, and the
            // views are made usable again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }
    /**
     * Builds a dialog with no title bar for the tapped row. It hides the keyboard, marks the row
     * as selected in the adapter, and fills a grid of seven rows by four columns: span, premium,
     * MTM and shortfall.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layout_peak_margin_detailview);

            TextView lbl1 = (TextView) dialog.findViewById(R.id.lbl1);
            TextView lbl2 = (TextView) dialog.findViewById(R.id.lbl2);
            TextView lbl3 = (TextView) dialog.findViewById(R.id.lbl3);
            TextView lbl4 = (TextView) dialog.findViewById(R.id.lbl4);
            TextView lbldet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            TextView lbldet2 = (TextView) dialog.findViewById(R.id.lbldet2);

            TextView lblSpan1 = (TextView) dialog.findViewById(R.id.lblSpan1);
            TextView lblSpan2 = (TextView) dialog.findViewById(R.id.lblSpan2);
            TextView lblSpan3 = (TextView) dialog.findViewById(R.id.lblSpan3);

            TextView txtSpan1 = (TextView) dialog.findViewById(R.id.txtSpan1);
            TextView txtSpan2 = (TextView) dialog.findViewById(R.id.txtSpan2);
            TextView txtSpan3 = (TextView) dialog.findViewById(R.id.txtSpan3);
            TextView txtSpan4 = (TextView) dialog.findViewById(R.id.txtSpan4);
            TextView txtSpan5 = (TextView) dialog.findViewById(R.id.txtSpan5);
            TextView txtSpan6 = (TextView) dialog.findViewById(R.id.txtSpan6);
            TextView txtSpan7 = (TextView) dialog.findViewById(R.id.txtSpan7);

            TextView txtPremium1 = (TextView) dialog.findViewById(R.id.txtPremium1);
            TextView txtPremium2 = (TextView) dialog.findViewById(R.id.txtPremium2);
            TextView txtPremium3 = (TextView) dialog.findViewById(R.id.txtPremium3);
            TextView txtPremium4 = (TextView) dialog.findViewById(R.id.txtPremium4);
            TextView txtPremium5 = (TextView) dialog.findViewById(R.id.txtPremium5);
            TextView txtPremium6 = (TextView) dialog.findViewById(R.id.txtPremium6);
            TextView txtPremium7 = (TextView) dialog.findViewById(R.id.txtPremium7);

            TextView txtMTM1 = (TextView) dialog.findViewById(R.id.txtMTM1);
            TextView txtMTM2 = (TextView) dialog.findViewById(R.id.txtMTM2);
            TextView txtMTM3 = (TextView) dialog.findViewById(R.id.txtMTM3);
            TextView txtMTM4 = (TextView) dialog.findViewById(R.id.txtMTM4);
            TextView txtMTM5 = (TextView) dialog.findViewById(R.id.txtMTM5);
            TextView txtMTM6 = (TextView) dialog.findViewById(R.id.txtMTM6);
            TextView txtMTM7 = (TextView) dialog.findViewById(R.id.txtMTM7);

            TextView txtShortfall1 = (TextView) dialog.findViewById(R.id.txtShortfall1);
            TextView txtShortfall2 = (TextView) dialog.findViewById(R.id.txtShortfall2);
            TextView txtShortfall3 = (TextView) dialog.findViewById(R.id.txtShortfall3);
            TextView txtShortfall4 = (TextView) dialog.findViewById(R.id.txtShortfall4);
            TextView txtShortfall5 = (TextView) dialog.findViewById(R.id.txtShortfall5);
            TextView txtShortfall6 = (TextView) dialog.findViewById(R.id.txtShortfall6);
            TextView txtShortfall7 = (TextView) dialog.findViewById(R.id.txtShortfall7);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(TrialList.getWindowToken(), 0);
            editsearch.clearFocus();
            // The tapped position is used directly as an index into NCS.
            PeakMarginGetSet obj = NCS.get(position);
            custAdaPeakShortfall.setSelectedIndex(position);

            lbl1.setText(obj.get_clientcode());
            lbl2.setText(obj.get_clientname());
            lbl3.setText(obj.get_totalShortfall());
            lbldet1.setVisibility(View.GONE);
            lbldet2.setVisibility(View.GONE);

            // Peakmargin is "1" or "0" from the last request. With "1", the three span captions
            // read "Peak Margin" so the labels match the data that was fetched.
            if(Peakmargin.contains("1")) {
                lblSpan1.setText("Peak Margin");
                lblSpan2.setText("Peak Margin");
                lblSpan3.setText("Peak Margin");
            }
            // Row 1 takes the NSEF fields and row 2 the NSEC fields. Row 3 takes the MCXC fields
            // and row 5 the MCX fields, which is not the order jsonParsing reads them in, so keep
            // the layout rows and these getters in step.
            txtSpan1.setText(": "+obj.getNNSEFSPAN());
            txtPremium1.setText(": "+obj.getNNSEFOPTPREMIUM());
            txtMTM1.setText(": "+obj.getNSEFMTMPL());
            txtShortfall1.setText(": "+obj.getNNSEFSHORTFALL());

            txtSpan2.setText(": "+obj.getNNSECSPAN());
            txtPremium2.setText(": "+obj.getNNSECOPTPREMIUM());
            txtMTM2.setText(": "+obj.getNSECMTMPL());
            txtShortfall2.setText(": "+obj.getNNSECSHORTFALL());

            txtSpan3.setText(": "+obj.getNMCXCSPAN());
            txtPremium3.setText(": "+obj.getNMCXCOPTPREMIUM());
            txtMTM3.setText(": "+obj.getMCXCMTMPL());
            txtShortfall3.setText(": "+obj.getNMCXCSHORTFALL());

            txtSpan4.setText(": "+obj.getNBSECSPAN());
            txtPremium4.setText(": "+obj.getNBSECOPTPREMIUM());
            txtMTM4.setText(": "+obj.getBSECMTMPL());
            txtShortfall4.setText(": "+obj.getNBSECSHORTFALL());

            txtSpan5.setText(": "+obj.getNMCXSPAN());
            txtPremium5.setText(": "+obj.getNMCXOPTPREMIUM());
            txtMTM5.setText(": "+obj.getMCXMTMPL());
            txtShortfall5.setText(": "+obj.getNMCXSHORTFALL());

            txtSpan6.setText(": "+obj.getNNCDXSPAN());
            txtPremium6.setText(": "+obj.getNNCDXOPTPREMIUM());
            txtMTM6.setText(": "+obj.getNCDXMTMPL());
            txtShortfall6.setText(": "+obj.getNNCDXSHORTFALL());

            // Row 7 shows NVARMARGIN in the span column and the equity MTM and shortfall fields in
            // the other two columns.
            txtSpan7.setText(": "+obj.getNVARMARGIN());
            // Row 7 has no premium value, so only the ": " prefix is shown.
            txtPremium7.setText(": ");
            txtMTM7.setText(": "+obj.getNEQMTM());
            txtShortfall7.setText(": "+obj.getNEQTYSHORTFALL());

            dialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
