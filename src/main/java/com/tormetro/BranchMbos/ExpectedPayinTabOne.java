/*
 * Loads and shows a per-client ledger list, in which each row holds a client code and name, debit
 * and credit balances, twelve exchange amounts and a ledger balance, together with debit and
 * credit totals. The first load parses the JSON that is already held in Constants.ServiceResp. A
 * swipe refresh, or the PDF or Excel buttons, call the GetLedgerPosition web service on a worker
 * thread through ServiceCall and initiateSerViceCall, and fileHandler then routes the response.
 * That response becomes an alert, a document download, or a new list built by jsonParsing.
 * jsonParsing replaces NCS and sends message 1 to handler, which rebuilds the adapter and the
 * totals on the main thread. The flags checkService, pdfshare, excelShare and checkbackpressed are
 * set before each request and decide how its result is used.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.tormetro.CustomAdapter.CustAdaExpectPayin;
import com.tormetro.CustomAdapter.ExpectPayGetSet;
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
 * Registered as the list's item-click listener, so a tap on a row opens the detail dialog in
 * onItemClick, while a long press is handled by a separate listener that moves to the next tab.
 */
public class ExpectedPayinTabOne extends Fragment implements ListView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; every findViewById below runs against it, and it is the
     * view returned to the fragment manager.
     */
    View x;
    ListView TrialList;
    LinearLayout ReportLayout;
    LinearLayout TotalLayout;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView txtTotNetDr, txtTotNetCr;
    public static boolean hidescreen;
    CustAdaExpectPayin custAdaExpectPayin;
    List<ClientGetset> clientList;
    RotateLoading progressBar1;
    TextView txtLongPressHint;
    ImageView PdfSubit, ExcelSubmit;
    /**
     * JSON keys read from each element of the GT array in jsonParsing; a key that is missing,
     * blank or the text null yields "" for the code and name, or "0.00" for an amount.
     */
    final String NODE_CLIENTCODE = "Client Code";
    final String NODE_CLIENTNAME = "Client Name";
    final String NODE_NETDEBIT = "Debit Balance";
    final String NODE_NETCREDIT = "Credit Balance";
    final  String NODE_BSE = "BSE";
    final String NODE_BSEC = "BSEC";
    final String NODE_BSEF = "BSEF";
    final String NODE_BSEM = "BSEM";
    final String NODE_MCX = "MCX";
    final  String NODE_MCXC = "MCXC";
    final String NODE_NCDX = "NCDX";
    final  String NODE_NSE = "NSE";
    final String NODE_NSEC = "NSEC";
    final  String NODE_NSEF = "NSEF";
    final String NODE_NSEL = "NSEL";
    final String NODE_NSEM = "NSEM";
    /**
     * Used both as the JSON key for the ledger balance and as the label text for the last row of
     * the detail dialog.
     */
    final String LedgerBalance = "Ledger Balance";
    /**
     * NCS holds the currently loaded rows. jsonParsing replaces the list on each non-empty load
     * rather than clearing it in place.
     */
    List<ExpectPayGetSet> NCS = new ArrayList<>();
    /**
     * Assigned in onCreateView before the first-load thread starts, because jsonParsing calls
     * handler.sendEmptyMessage and would throw if it were still null.
     */
    public Handler handler = null;
    /**
     * Set to "refresh" by the swipe, PDF and Excel paths; while it holds that value, ServiceCall
     * leaves the report layout visible and the handler shows the Data Refreshed toast and stops
     * the swipe spinner.
     */
    String checkService = "";
    /**
     * Together with excelShare, decides in fileHandler whether a successful response is handed to
     * DownloadDoc (either flag true) or parsed into the list (both false).
     */
    boolean pdfshare = false;
    /**
     * resp keeps the last raw response so the alert runnables posted later by fileHandler can read
     * it; ServiceCall sets checkbackpressed to "start", and fileHandler skips a response only when
     * it equals "stop".
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";
    /**
     * Formats the two totals with the default locale's symbols; jsonParsing shadows this field
     * with its own US-locale formatter for the per-row strings.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare = false;

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so state
     * must not be passed in here.
     */
    public ExpectedPayinTabOne() {
        // Required empty public constructor
    }


    /**
     * Binds the views, wires every listener, then starts the first-load thread; the outer catch
     * swallows setup failures, so x is returned even if wiring stopped partway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        x = inflater.inflate(R.layout.fragment_expected_payin_tab_one, container, false);
        try {
            ReportLayout = x.findViewById(R.id.reportLayout);
            TotalLayout = x.findViewById(R.id.totalview);
            TrialList = x.findViewById(R.id.lstTrailList);

            progressBar1 = x.findViewById(R.id.basic);
            editsearch = x.findViewById(R.id.search);
            txtTotNetDr = x.findViewById(R.id.txttotnetdr);
            txtTotNetCr = x.findViewById(R.id.txttotalnetcr);
            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            PdfSubit = x.findViewById(R.id.pdf);
            ExcelSubmit = x.findViewById(R.id.excel);
            txtLongPressHint = x.findViewById(R.id.txtLongPressHint);

            TrialList.setOnItemClickListener(this);

            // The PDF prompt appears only once rows are loaded; YES sets pdfshare and clears
            // excelShare so that the next success response goes to DownloadDoc and the list itself
            // is left unchanged.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        // Set before the dialog opens, so the request made on YES keeps the
                        // current report visible and ends with the Data Refreshed toast path.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // The NO listener is empty: the dialog simply closes, and only
                        // checkService has changed.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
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

            // When Excel is disabled the button is removed from layout (GONE), so its listener
            // below can never fire.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            // Mirrors the PDF button but with excelShare true; in fileHandler both flags lead to
            // the same DownloadDoc.DownPdf call with the second "~" field of the response.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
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

            // Spinner for the first load; it is stopped by the handler on message 1 or by the
            // error path of the first-load thread.
            progressBar1.start();

            // A long press records the row's client code, collects the exchanges with nonzero
            // amounts for that row, and selects the next tab; returning true consumes the press,
            // so onItemClick does not also open the dialog.
            TrialList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The selection is written to static fields in Constants, which outlive
                        // this fragment; trim drops any padding around the code.
                        Constants.longPressed = true;
                        Constants.selClientCode = NCS.get(position).get_AccCode().trim();

                        // Cleared first so the list holds only the pressed row's exchanges and
                        // nothing left from an earlier press.
                        ExpectedPayinPayoutMain.exchList.clear();

                        // BSE
                        if (Double.parseDouble(NCS.get(position).get_bse().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("BSE");
                        }

                        // BSEC
                        if (Double.parseDouble(NCS.get(position).get_bsec().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("BSEC");
                        }

                        // BSEF
                        if (Double.parseDouble(NCS.get(position).get_bsef().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("BSEF");
                        }

                        // BSEM
                        if (Double.parseDouble(NCS.get(position).get_bsem().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("BSEM");
                        }

                        // MCX
                        if (Double.parseDouble(NCS.get(position).get_mcx().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("MCX");
                        }

                        // MCXC
                        if (Double.parseDouble(NCS.get(position).get_mcxc().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("MCXC");
                        }

                        // NCDX
                        if (Double.parseDouble(NCS.get(position).get_ncdx().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("NCDX");
                        }

                        // NSE
                        if (Double.parseDouble(NCS.get(position).get_nse().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("NSE");
                        }

                        // NSEC
                        if (Double.parseDouble(NCS.get(position).get_nsec().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("NSEC");
                        }

                        // NSEF
                        if (Double.parseDouble(NCS.get(position).get_nsef().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("NSEF");
                        }

                        // NSEM
                        if (Double.parseDouble(NCS.get(position).get_nsem().trim()) != 0) {
                            ExpectedPayinPayoutMain.exchList.add("NSEM");
                        }

                        // Selects the tab after the current one; if there is none, getTabAt
                        // returns null and the resulting exception is caught below.
                        int tab1 = ExpectPayinPayoutUtil.tabLayout.getSelectedTabPosition();
                        ExpectPayinPayoutUtil.tabLayout.getTabAt(tab1 + 1).select();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    return true;
                }
            });
            // Colours that the pull-to-refresh indicator cycles through.
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // A swipe runs a full reload: both share flags are cleared so the success response is
            // parsed back into the list instead of being downloaded.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {

                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Clearing the text fires the watcher below, which filters the current
                        // adapter with an empty string before the request is sent.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // List and search stay disabled until the handler or one of the error
                        // paths in initiateSerViceCall, fileHandler or jsonParsing enables them
                        // again.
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


            // Each edit lowercases the text with the device locale and passes it to the adapter's
            // filter.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // custAdaExpectPayin stays null until the handler builds it, so typing
                        // before the first load throws here; the catch then turns the list and
                        // search back on.
                        custAdaExpectPayin.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });

            // The first load does not call the service: it reuses the response already stored in
            // Constants.ServiceResp and parses that on this background thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        // With no stored response, an alert is shown on the main thread after 500
                        // ms, because a dialog cannot be created from this worker thread.
                        if (Constants.ServiceResp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 500);
                        } else {
                            // The limit of -1 keeps trailing empty fields, and field 2 is the
                            // JSON. For example "a~b~{...}" splits to ["a","b","{...}"]. A
                            // response with fewer than three fields throws, and the catch stops
                            // the spinner.
                            String[] responseSplit = Constants.ServiceResp.split("\\~", -1);
                            String Response = responseSplit[2];
                            jsonParsing(Response);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.stop();

                            }
                        }, 50);
                    }
                }
            };

            // The handler only acts on message 1, which jsonParsing sends after NCS has been
            // rebuilt.
            handler = new Handler() {
                // The no-argument Handler binds to the looper of the thread running onCreateView,
                // the main thread, so this method may touch views.
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {

                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);

                            // A new adapter wraps the new NCS list on each load, because
                            // jsonParsing replaces the list object and an older adapter would
                            // still point at the previous one.
                            custAdaExpectPayin = new CustAdaExpectPayin(getActivity(), NCS);
                            TrialList.setAdapter(custAdaExpectPayin);

                            // The toast is shown only for refresh-driven loads; the first load
                            // from Constants.ServiceResp leaves checkService as "".
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }


                            // Totals are summed over every row in NCS and not only the rows shown
                            // by the search filter.
                            Double netCr = 0.00;
                            Double netDb = 0.00;

                            // The totals are re-parsed from the two-decimal strings stored in
                            // jsonParsing. For example, rows of "1200.50" and "300.25" credit total
                            // "1500.75".
                            for(int i=0;i<NCS.size(); i++) {
                                netCr = netCr + Double.parseDouble(NCS.get(i).get_NetCredit());
                                netDb = netDb + Double.parseDouble(NCS.get(i).get_NetDebit());
                            }

                            // The sums are shown with two decimals, so 1500.75 is displayed as
                            // "1500.75".
                            txtTotNetCr.setText(df.format(netCr));
                            txtTotNetDr.setText(df.format(netDb));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // Started only after handler is assigned, so even a fast parse on this thread finds
            // the handler ready.
            thread.start();


        } catch (Exception e) {
            e.getMessage();
        }


        return x;
    }

    /**
     * Builds the eleven SOAP parameters for GetLedgerPosition from values in Constants and the
     * current sort setting, then hands them to initiateSerViceCall, which runs the request on its
     * own thread.
     */
    private void ServiceCall() {
        try {
            // Clears the previous response and marks this request as live, so that fileHandler
            // processes what comes back.
            resp = "";
            checkbackpressed = "start";
            // A call that is not a refresh hides the report but keeps its space (INVISIBLE), while
            // the totals row stays shown.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.VISIBLE);
            }

            editsearch.setText("");
            editsearch.clearFocus();
            // Constants.UIdata holds "column|order"; the limit of -1 keeps an empty order field.
            // For example "colA|0" gives colName "colA" and sortValue "desc". Any order value
            // containing a 0 becomes "desc" and any other value is sent unchanged. With no "|" at
            // all, sortSplit[1] throws, the catch swallows it, and no request is sent.
            String[] sortSplit = Constants.UIdata.split("\\|", -1);
            String colName = sortSplit[0];
            String sortValue = sortSplit[1];
            if (sortValue.contains("0")) {
                sortValue = "desc";
            }

            // Eleven slots, indices 0 to 10, each created before it is named; the order here is
            // the order passed to AndroidUtils.callWebService.
            final PropertyInfo[] PI = new PropertyInfo[11];
            PI[0] = new PropertyInfo();

            PI[1] = new PropertyInfo();

            PI[2] = new PropertyInfo();

            PI[3] = new PropertyInfo();

            PI[4] = new PropertyInfo();

            PI[5] = new PropertyInfo();

            PI[6] = new PropertyInfo();

            PI[7] = new PropertyInfo();

            PI[8] = new PropertyInfo();

            PI[9] = new PropertyInfo();

            PI[10] = new PropertyInfo();

            // Login credentials and the connection string come from Constants and are sent with
            // every request.
            PI[0].setName("lcUserName");
            PI[0].setValue(Constants.LD_UID);

            PI[1].setName("lcPassword");
            PI[1].setValue(Constants.LD_PWD);

            PI[2].setName("lcDataString");
            PI[2].setValue(Constants.LD_ConStr);

            // Firm, financial year, branch and date scope the ledger query; only the branch id is
            // trimmed.
            PI[3].setName("lcFirmNumber");
            PI[3].setValue(Constants.ConLDFirmNum);

            PI[4].setName("lcFinancialYear");
            PI[4].setValue(Constants.ConLDFinYrs);

            PI[5].setName("lcBranchId");
            PI[5].setValue(Constants.ConBranchId.trim());

            PI[6].setName("tcTrandate");
            PI[6].setValue(Constants.ConTodayDate);

            PI[7].setName("tnConvertTo");
            // tnConvertTo is always sent as the fixed text "1".
            PI[7].setValue("1");

            // Sort column and direction come from the UIdata split above.
            PI[8].setName("tcSortorder");
            PI[8].setValue(colName);

            PI[9].setName("tcAscdesc");
            PI[9].setValue(sortValue);

            PI[10].setName("tcDeviceinfo");
            PI[10].setValue(Constants.ModelName);

            initiateSerViceCall("GetLedgerPosition", PI);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs a blocking web-service call on a new thread: it checks connectivity, calls
     * AndroidUtils.callWebService, and passes the raw text to fileHandler unless checkbackpressed
     * is "stop". Offline and failure paths reset the spinner, list, search and swipe state.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // When no internet is available, no call is made, and an Internet Not
                        // Connected alert is posted to the main thread.
                        if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                            Message msg;
                            String response = null;
                            try {
                                response = AndroidUtils.callWebService(methodName, p);
                                msg = new Message();
                                msg.obj = response;

                                // checkbackpressed is read here on the worker thread after the
                                // call returns; a value of "stop" drops the response without any
                                // UI change.
                                if (!checkbackpressed.equals("stop")) {
                                    fileHandler(response);
                                }

                            } catch (Exception e) {
                                // A call that throws resets the loading state directly from this
                                // worker thread.
                                e.getMessage();
                                progressBar1.stop();
                                TrialList.setEnabled(true);
                                editsearch.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            try {
                                // The alert is posted to the main looper after 10 ms; its OK
                                // button re-enables the list and search and stops both spinners.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("Internet Not Connected");
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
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
                                // If posting the alert throws, the UI reset is posted on its own.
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
                        // cancel the loader here
                        progressBar1.stop();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // Sorts the raw response into three cases: transport errors and empty text, any text
            // not starting with "99~", and "99~" success, which is either downloaded as a document
            // or parsed into the list.
            private void fileHandler(String response) {
                try {
                    // Stored in the field so the delayed alert runnables below read the same text.
                    resp = response;
                    // Matches a socket timeout, a failed host lookup, an empty or blank body, and
                    // an HTTP 500 message. A null response would throw at the first equals call,
                    // and the outer catch then resets the UI.
                    if (resp.equals("java.net.SocketTimeoutException") || (resp.trim().contains("No address associated with hostname")) || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        // The server alert is delayed 1000 ms; its OK handler is the only thing
                        // that restores the list, search and spinners on this path.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();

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
                    } else if (!resp.trim().startsWith("99~")) {

                        // A "01~" reply shows its text with the three-character prefix removed, so
                        // "01~Invalid user" appears as "Invalid user".
                        if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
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
                            // Any other reply that does not start with "99~" is shown whole,
                            // trimmed, as the alert message.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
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

                    } else {

                        // Split with limit -1 so empty fields keep their positions; the array is
                        // captured unchanged by the runnable below.
                        String[] Ressplit = resp.split("\\~", -1);
                        // For PDF or Excel, field 1 of the response goes to DownloadDoc.DownPdf on
                        // the main thread, and NCS and the adapter are left as they were.
                        if (pdfshare || excelShare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
                                }
                            });
                        } else {

                            try {
                                // For a plain refresh, field 2 is parsed; jsonParsing handles its
                                // own failures, so this catch only covers a missing field.
                                jsonParsing(Ressplit[2]);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any other failure in routing the response resets the loading UI on the main
                    // thread after 10 ms.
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
     * Parses a JSON object whose GT array holds one element per client, turns each element into an
     * ExpectPayGetSet with every amount normalised to a two-decimal string, and then signals the
     * handler to redraw on the main thread.
     */
    private void jsonParsing(String response) {
        try {
            // Shadows the field df on purpose: US symbols force a '.' separator so the stored
            // strings parse back with Double.parseDouble in the handler and the long-press code. A
            // locale using a comma would produce "1200,50", which parseDouble rejects.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject jobj = new JSONObject(response);
            // A response without a GT array throws here, and the catch below shows the exception
            // text in a toast.
            JSONArray jsonArray = jobj.getJSONArray("GT");

            // An empty array leaves the previous NCS and adapter in place and shows No Record
            // Found; its OK button hides both layouts.
            if (jsonArray.length() != 0) {
                // A fresh list replaces the old one instead of clearing it, so the current adapter
                // keeps its own rows until the handler swaps it.
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ExpectPayGetSet trialBal = new ExpectPayGetSet();
                    JSONObject json = jsonArray.getJSONObject(i);

                    // Every field uses the same guard: the key must be present, non-blank and not
                    // the text null, which is what getString returns for a JSON null.
                    if (json.has(NODE_CLIENTCODE) && !json.getString(NODE_CLIENTCODE).trim().equals("") && !json.getString(NODE_CLIENTCODE).equals("null")) {
                        trialBal.set_AccCode(json.getString(NODE_CLIENTCODE));
                    } else {
                        trialBal.set_AccCode("");
                    }

                    if (json.has(NODE_CLIENTNAME) && !json.getString(NODE_CLIENTNAME).trim().equals("") && !json.getString(NODE_CLIENTNAME).equals("null")) {
                        trialBal.set_AccName(json.getString(NODE_CLIENTNAME));
                    } else {
                        trialBal.set_AccName("");
                    }

                    if (json.has(NODE_NETDEBIT) && !json.getString(NODE_NETDEBIT).trim().equals("") && !json.getString(NODE_NETDEBIT).equals("null")) {
                        // A numeric field such as "1234.5" is stored as "1234.50". Non-numeric
                        // text throws NumberFormatException, which aborts the whole parse, leaves
                        // NCS holding only the rows built so far, and skips the handler message.
                        trialBal.set_NetDebit(df.format(Double.parseDouble(json.getString(NODE_NETDEBIT))));
                    } else {
                        trialBal.set_NetDebit("0.00");
                    }

                    if (json.has(NODE_NETCREDIT) && !json.getString(NODE_NETCREDIT).trim().equals("") && !json.getString(NODE_NETCREDIT).equals("null")) {
                        trialBal.set_NetCredit(df.format(Double.parseDouble(json.getString(NODE_NETCREDIT))));
                    } else {
                        trialBal.set_NetCredit("0.00");
                    }

// BSE
                    if (json.has(NODE_BSE) && !json.getString(NODE_BSE).trim().equals("") && !json.getString(NODE_BSE).equals("null")) {
                        trialBal.set_bse(df.format(Double.parseDouble(json.getString(NODE_BSE))));
                    } else {
                        trialBal.set_bse("0.00");
                    }

// BSEC
                    if (json.has(NODE_BSEC) && !json.getString(NODE_BSEC).trim().equals("") && !json.getString(NODE_BSEC).equals("null")) {
                        trialBal.set_bsec(df.format(Double.parseDouble(json.getString(NODE_BSEC))));
                    } else {
                        trialBal.set_bsec("0.00");
                    }

// BSEF
                    if (json.has(NODE_BSEF) && !json.getString(NODE_BSEF).trim().equals("") && !json.getString(NODE_BSEF).equals("null")) {
                        trialBal.set_bsef(df.format(Double.parseDouble(json.getString(NODE_BSEF))));
                    } else {
                        trialBal.set_bsef("0.00");
                    }

// BSEM
                    if (json.has(NODE_BSEM) && !json.getString(NODE_BSEM).trim().equals("") && !json.getString(NODE_BSEM).equals("null")) {
                        trialBal.set_bsem(df.format(Double.parseDouble(json.getString(NODE_BSEM))));
                    } else {
                        trialBal.set_bsem("0.00");
                    }

// MCX
                    if (json.has(NODE_MCX) && !json.getString(NODE_MCX).trim().equals("") && !json.getString(NODE_MCX).equals("null")) {
                        trialBal.set_mcx(df.format(Double.parseDouble(json.getString(NODE_MCX))));
                    } else {
                        trialBal.set_mcx("0.00");
                    }

// MCXC
                    if (json.has(NODE_MCXC) && !json.getString(NODE_MCXC).trim().equals("") && !json.getString(NODE_MCXC).equals("null")) {
                        trialBal.set_mcxc(df.format(Double.parseDouble(json.getString(NODE_MCXC))));
                    } else {
                        trialBal.set_mcxc("0.00");
                    }

// NCDX
                    if (json.has(NODE_NCDX) && !json.getString(NODE_NCDX).trim().equals("") && !json.getString(NODE_NCDX).equals("null")) {
                        trialBal.set_ncdx(df.format(Double.parseDouble(json.getString(NODE_NCDX))));
                    } else {
                        trialBal.set_ncdx("0.00");
                    }

// NSE
                    if (json.has(NODE_NSE) && !json.getString(NODE_NSE).trim().equals("") && !json.getString(NODE_NSE).equals("null")) {
                        trialBal.set_nse(df.format(Double.parseDouble(json.getString(NODE_NSE))));
                    } else {
                        trialBal.set_nse("0.00");
                    }

// NSEC
                    if (json.has(NODE_NSEC) && !json.getString(NODE_NSEC).trim().equals("") && !json.getString(NODE_NSEC).equals("null")) {
                        trialBal.set_nsec(df.format(Double.parseDouble(json.getString(NODE_NSEC))));
                    } else {
                        trialBal.set_nsec("0.00");
                    }

// NSEF
                    if (json.has(NODE_NSEF) && !json.getString(NODE_NSEF).trim().equals("") && !json.getString(NODE_NSEF).equals("null")) {
                        trialBal.set_nsef(df.format(Double.parseDouble(json.getString(NODE_NSEF))));
                    } else {
                        trialBal.set_nsef("0.00");
                    }

// NSEL
                    if (json.has(NODE_NSEL) && !json.getString(NODE_NSEL).trim().equals("") && !json.getString(NODE_NSEL).equals("null")) {
                        trialBal.set_nsel(df.format(Double.parseDouble(json.getString(NODE_NSEL))));
                    } else {
                        trialBal.set_nsel("0.00");
                    }

// NSEM
                    if (json.has(NODE_NSEM) && !json.getString(NODE_NSEM).trim().equals("") && !json.getString(NODE_NSEM).equals("null")) {
                        trialBal.set_nsem(df.format(Double.parseDouble(json.getString(NODE_NSEM))));
                    } else {
                        trialBal.set_nsem("0.00");
                    }

// Ledger balance
                    if(json.has(LedgerBalance) && !json.getString(LedgerBalance).trim().equals("") && !json.getString(LedgerBalance).equals("null")) {
                        trialBal.set_ledgerBa0lance(df.format(Double.parseDouble(json.getString(LedgerBalance))));
                    } else {
                        trialBal.set_ledgerBa0lance("0.00");
                    }

                    // Rows keep the order of the GT array, which is the order of the server's sort
                    // set in ServiceCall.
                    NCS.add(trialBal);
                }
                // jsonParsing can run on a worker thread, so the list and totals are updated
                // through the handler rather than directly.
                handler.sendEmptyMessage(1);
            } else {
                // Delayed 1000 ms and posted to the main looper, because this method may be
                // running on a worker thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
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
        } catch (final Exception e) {
            e.getMessage();
            // On any parse failure the loading state is reset after 100 ms and the exception
            // message is shown as a toast.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }


    /**
     * Opens a cancelable detail dialog for the tapped row, showing the name, debit, credit and
     * client code, then the twelve exchange amounts and the ledger balance in label and value
     * pairs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Dialog dialog;
            dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            // The title bar must be removed before setContentView; requesting a window feature
            // after content is set throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // The popup layout provides thirteen label and value pairs, lblD1 to lblD13 and txtD1
            // to txtD13, filled in order below.
            dialog.setContentView(R.layout.layout_popup_detailview_3rows);

            TextView lbl1 = dialog.findViewById(R.id.lbl1);
            TextView lbl2 = dialog.findViewById(R.id.lbl2);
            TextView lbl3 = dialog.findViewById(R.id.lbl3);
            TextView lbl4 = dialog.findViewById(R.id.lbl4);
            TextView lbldet1 = dialog.findViewById(R.id.lbldet1);
            TextView lbldet2 = dialog.findViewById(R.id.lbldet2);
            TextView lblD1 = dialog.findViewById(R.id.lblD1);
            TextView lblD2 = dialog.findViewById(R.id.lblD2);
            TextView lblD3 = dialog.findViewById(R.id.lblD3);
            TextView lblD4 = dialog.findViewById(R.id.lblD4);
            TextView lblD5 = dialog.findViewById(R.id.lblD5);
            TextView lblD6 = dialog.findViewById(R.id.lblD6);
            TextView lblD7 = dialog.findViewById(R.id.lblD7);
            TextView lblD8 = dialog.findViewById(R.id.lblD8);
            TextView lblD9 = dialog.findViewById(R.id.lblD9);
            TextView lblD10 = dialog.findViewById(R.id.lblD10);
            TextView lblD11 = dialog.findViewById(R.id.lblD11);
            TextView lblD12 = dialog.findViewById(R.id.lblD12);
            TextView lblD13 = dialog.findViewById(R.id.lblD13);

            TextView txtD1 = dialog.findViewById(R.id.txtD1);
            TextView txtD2 = dialog.findViewById(R.id.txtD2);
            TextView txtD3 = dialog.findViewById(R.id.txtD3);
            TextView txtD4 = dialog.findViewById(R.id.txtD4);
            TextView txtD5 = dialog.findViewById(R.id.txtD5);
            TextView txtD6 = dialog.findViewById(R.id.txtD6);
            TextView txtD7 = dialog.findViewById(R.id.txtD7);
            TextView txtD8 = dialog.findViewById(R.id.txtD8);
            TextView txtD9 = dialog.findViewById(R.id.txtD9);
            TextView txtD10 = dialog.findViewById(R.id.txtD10);
            TextView txtD11 = dialog.findViewById(R.id.txtD11);
            TextView txtD12 = dialog.findViewById(R.id.txtD12);
            TextView txtD13 = dialog.findViewById(R.id.txtD13);

            LinearLayout ll = dialog.findViewById(R.id.lay4);

            // Hides the soft keyboard and drops focus from the search box so that the dialog is
            // not covered.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(TrialList.getWindowToken(), 0);
            editsearch.clearFocus();

            // The row is taken from NCS by the adapter position passed to this listener.
            ExpectPayGetSet tbList = NCS.get(position);

            // Passes the tapped position to the adapter before the dialog opens.
            custAdaExpectPayin.setSelectedIndex(position);
            lbl1.setText(tbList.get_AccName());
            // Debit and credit are the two-decimal strings from jsonParsing and are shown as
            // stored.
            lbl2.setText((tbList.get_NetDebit()));
            lbl3.setText((tbList.get_NetCredit()));
            lbldet1.setText("Client Code : " + tbList.get_AccCode());

            // Only the client-code line is shown; the second detail line is removed from layout.
            lbldet1.setVisibility(View.VISIBLE);
            lbldet2.setVisibility(View.GONE);

// BSE
            lblD1.setText("BSE");
            txtD1.setText(": " + tbList.get_bse());
// BSEC
            lblD2.setText("BSEC");
            txtD2.setText(": " + tbList.get_bsec());
// BSEF
            lblD3.setText("BSEF");
            txtD3.setText(": " + tbList.get_bsef());
// BSEM
            lblD4.setText("BSEM");
            txtD4.setText(": " + tbList.get_bsem());
// MCX
            lblD5.setText("MCX");
            txtD5.setText(": " + tbList.get_mcx());
// MCXC
            lblD6.setText("MCXC");
            txtD6.setText(": " + tbList.get_mcxc());
// NCDX
            lblD7.setText("NCDX");
            txtD7.setText(": " + tbList.get_ncdx());
// NSE
            lblD8.setText("NSE");
            txtD8.setText(": " + tbList.get_nse());
// NSEC
            lblD9.setText("NSEC");
            txtD9.setText(": " + tbList.get_nsec());
// NSEF
            lblD10.setText("NSEF");
            txtD10.setText(": " + tbList.get_nsef());
// NSEL
            lblD11.setText("NSEL");
            txtD11.setText(": " + tbList.get_nsel());
// NSEM
            lblD12.setText("NSEM");
            txtD12.setText(": " + tbList.get_nsem());

// Ledger Balance
            lblD13.setText(LedgerBalance);
            txtD13.setText(": " + tbList.get_ledgerBa0lance());
            // The dialog is shown only after every field is filled; any failure above is swallowed
            // and no dialog appears.
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
