/*
 * Shows a list of bill summary rows and lets the user filter them, refresh them, open a detail
 * popup, or request the same report as a PDF or Excel document. On creation a worker thread parses
 * the JSON already stored in Constants.ServiceResp. A swipe refresh or an export choice instead
 * builds SOAP parameters in ServiceCall and runs initiateSerViceCall on another worker thread,
 * whose fileHandler sorts the reply by its prefix. jsonParsing turns the "GT" array into
 * BillSumGetSet rows in NCS and sends message 1 to handler, which rebuilds the adapter on the main
 * thread. The flags pdfshare, excelShare and checkService are set before each call and decide what
 * the reply does; a long press copies the chosen row into Constants and switches tabs.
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
import com.tormetro.CustomAdapter.CustAdaBillSum;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Registers itself as the list's item click listener, so a tap opens the detail popup built in
 * onItemClick, while a long press goes to a separate anonymous listener.
 */
public class BillSummaryFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; every view lookup goes through it, and it is the value
     * returned to the fragment host.
     */
    View x;
    /**
     * Stays null until handler message 1 first builds it, so a search or long press before the
     * first successful load throws and lands in that listener's catch block.
     */
    CustAdaBillSum custAdaBillSum;
    RotateLoading progressBar1;
    LinearLayout ReportLayout, TotalLayout;
    ImageView PdfSubit, ExcelSubmit;
    TextView txtTotNetDr, txtTotNetCr;
    ListView BillList;
    List<ClientGetset> clientList;
    EditText editsearch;
    /**
     * JSON keys read from each object of the "GT" array in jsonParsing. Each key fills one
     * BillSumGetSet field, and a missing key gets that field's default rather than failing.
     */
    final String NODE_CLIENTCODE = "OOWNCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    final String NODE_NETDEBIT = "BILLDAMOUNT";
    final String NODE_NETCREDIT = "BILLCAMOUNT";
    final String NODE_BILLNUMBER = "BILLNUMBER";
    final String NODE_BILLDATE = "BILLDATE";
    final String NODE_PAYINDATE = "DSETTLEPAYDATE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_MARGDR = "DRMARGIN";
    final String NODE_MARGCR = "CRMARGIN";
    final String NODE_FINALAMT = "NFINALAMOUNT";
    final String NODE_LEGBAL = "NLEDBALANCE";
    final String NODE_BOOKTYPECODE = "CBOOKTYPECODE";
    final String NODE_BRCODE = "BRCODE";
    /**
     * Rows shown by the list, in reply order. jsonParsing assigns a new list rather than clearing
     * this one, so an adapter built earlier keeps the old rows and message 1 has to build a new
     * adapter. List positions from clicks index straight into this list.
     */
    List<BillSumGetSet> NCS = new ArrayList<>();
    /**
     * Scratch values for the date conversion in jsonParsing, overwritten for every date parsed.
     */
    Date d1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Assigned in onCreateView before the load thread starts; message 1 is the only what value it
     * acts on.
     */
    public Handler handler = null;
    private String datesend = "";
    /**
     * Set to "refresh" before each service call. With it, handler shows the Data Refreshed toast
     * and ends the swipe animation, and ServiceCall leaves the report on screen.
     */
    String checkService = "";
    /**
     * Together with excelShare, picks the lcMenuName suffix and makes a "99~" reply open its
     * document link instead of reloading the list. The export dialogs set exactly one of the two
     * flags, and a swipe refresh clears both.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * Last raw reply, copied here by fileHandler so its delayed alert runnables can still read it
     * after the worker thread has moved on; ServiceCall clears it before each call.
     */
    String resp = "";
    /**
     * ServiceCall sets this to "start"; when it reads "stop", the worker thread drops the reply
     * without calling fileHandler.
     */
    String checkbackpressed = "";
    /**
     * This format is used for the two totals; jsonParsing uses its own instance.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";

    boolean excelShare = false;

    /**
     * Builds the view tree, wires the export icons, swipe refresh, search box and list clicks,
     * then starts the initial load thread. The spinner started here is stopped only by handler
     * message 1 or by one of the error or dialog paths.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        x = inflater.inflate(R.layout.fragment_bill_summary, container, false);

        // A failure anywhere in this block skips the rest of the wiring, but the inflated view is
        // still returned.
        try {
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);

            BillList = (ListView) x.findViewById(R.id.lstBillSum);

            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);

            txtTotNetDr = (TextView) x.findViewById(R.id.txttotnetdr);
            txtTotNetCr = (TextView) x.findViewById(R.id.txttotalnetcr);

            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);

            BillList.setOnItemClickListener(this);

            progressBar1.start();
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Does nothing until at least one row has loaded, so an export is only offered
                    // for a report already on screen.
                    if (!NCS.isEmpty()) {
                        // Marks the call as a refresh so ServiceCall leaves the report visible
                        // while the document is fetched.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Exactly one export flag is set, so ServiceCall sends lcMenuName
                                // "Bill Summary~PDF" and fileHandler opens the returned link
                                // rather than parsing rows.
                                pdfshare = true;
                                excelShare = false;
                                // The spinner runs until fileHandler's main-thread runnable or an
                                // error path stops it.
                                progressBar1.start();
                                ServiceCall();

                            }
                        });
                        alertDialog.show();
                    }

                }
            });

            // When Excel export is switched off in Constants, the icon is removed from the layout;
            // its listener is still attached but the icon cannot be tapped.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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

                                // Mirrors the PDF choice, so lcMenuName becomes "Bill
                                // Summary~XLS".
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

            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A plain refresh clears both export flags, so a "99~" reply is parsed into rows
            // instead of opening a document.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                // Emptying the search box fires the text watcher with an empty
                                // filter, so the rebuilt list is not shown filtered by stale text.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // List and search stay disabled while NCS is being replaced;
                                // message 1 or an error path enables them again.
                                BillList.setEnabled(false);
                                editsearch.setEnabled(false);
                                ServiceCall();
                            } catch (Exception e) {
                                e.getMessage();
                                BillList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }

                        }
                    }
            );

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // Also runs for the setText("") calls in the refresh path and in ServiceCall,
                // which pass an empty filter.
                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Lower-cases with the device locale before filtering; how the text is
                        // matched is up to CustAdaBillSum.filter.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaBillSum.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        BillList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Created here but started only after handler is assigned below, because jsonParsing
            // ends by calling handler.sendEmptyMessage(1).
            Thread load = new Thread() {
                public void run() {
                    try {
                        // The initial load makes no service call and reads the "~"-separated
                        // response already held in Constants.ServiceResp. The -1 limit keeps empty
                        // fields, so indexes stay positional, and field 2 holds the JSON that
                        // jsonParsing parses.
                        String[] str = Constants.ServiceResp.split("\\~", -1);
                        // With fewer than three fields, res is empty; jsonParsing's JSON parse
                        // then throws into its own catch, which stops the spinner and shows the
                        // exception text as a toast.
                        final String res = str.length > 2 ? str[2] : ""; // store the response
                        // An empty stored response is not parsed; an alert is posted to the main
                        // thread after 500 ms instead.
                        if (Constants.ServiceResp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog1 = new AlertDialog.Builder(
                                            getActivity()).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setMessage("Something went wrong."
                                            + "Please Try Again Later");
                                    alertDialog1.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                }
                                            });
                                    alertDialog1.show();

                                }
                            }, 500);
                        } else {
                            // Runs on this worker thread; the UI is touched only by the message
                            // and runnables it posts.
                            jsonParsing(res);
                        }

                    } catch (Exception e) {
                        e.getMessage();
                        // Views may only be touched on the main thread, so stopping the spinner is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.stop();
                            }
                        });
                    }
                }
            };

            // A no-argument Handler binds to the looper of the thread running onCreateView, the
            // main thread. jsonParsing runs on worker threads and reaches the UI only through this
            // handler's message 1.
            handler = new Handler() {
                // Runs on the main thread after jsonParsing has filled NCS with at least one row.
                public void handleMessage(android.os.Message msg) {
                    if (msg.what == 1) {
                        try {

                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.GONE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BillList.setEnabled(true);
                            // A new adapter is needed each time because jsonParsing swaps NCS for
                            // a fresh list. The adapter built here is the one the search watcher
                            // and the click listeners use.
                            custAdaBillSum = new CustAdaBillSum(getActivity(),
                                    NCS);
                            BillList.setAdapter(custAdaBillSum);

                            // Only calls marked as refreshes show the toast and stop the swipe
                            // animation; the first load leaves checkService empty.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                };
            };
            load.start();

            // A long press selects the row in the adapter, stores it in Constants and switches to
            // the second tab.
            BillList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {


                    try {
                        custAdaBillSum.setSelectedIndex(position);
                        // The chosen row's account code and bill number go into shared static
                        // fields in Constants.
                        Constants.selClientCode = NCS.get(position).get_AccCode();
                        Constants.selVoucher = NCS.get(position).get_BillNum();
                        // Pipe-joined row keys with a trailing pipe, and the bill date appears
                        // twice. Every field except the bill number is trimmed. A row with bill
                        // number N, exchange E, book type code K, settlement S, date D, product P,
                        // branch R and book type T gives N|E|K|S|D|P|R|T|D|.
                        Constants.LongPressData = NCS.get(position).get_BillNum() + "|" + NCS.get(position).get_exch().trim() + "|" + NCS.get(position).get_bookTypeCode().trim() + "|" +
                                NCS.get(position).get_settl().trim() + "|" + NCS.get(position).get_billDate().trim() + "|" + NCS.get(position).get_prod().trim() + "|" + NCS.get(position).get_branchCode().trim() +
                                "|" + NCS.get(position).get_booktype().trim() +
                                "|" + NCS.get(position).get_billDate().trim() + "|";

                        // BillSummaryUtil.tabLayout is a static reference, and index 1 is its
                        // second tab.
                        BillSummaryUtil.tabLayout.getTabAt(1).select();
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // Returning true consumes the long press, so onItemClick does not also open
                    // the popup.
                    return true;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        return x;
    }

    /**
     * Builds the eleven SOAP parameters for the Billsummary method from Constants and from the
     * report inputs in Constants.UIdata, then hands them to initiateSerViceCall. Callers must set
     * checkService and the two export flags first, because they are read here and again when the
     * reply arrives.
     */
    private void ServiceCall() {
        try {

            resp = "";
            // Resets the stop marker so the reply to this call reaches fileHandler.
            checkbackpressed = "start";

            // getCurrentFocus can return null when nothing has focus; the resulting exception is
            // caught here so the call still goes ahead.
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity()
                        .getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e1) {
                e1.getMessage();
            }

            // Only calls not marked as refreshes hide the report while loading.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.GONE);
            }
            // UIdata is pipe-separated, and fields 0 to 6 go to dt1, ldate, loctyp, lupdtyp,
            // jvsett, exch and dt2. The -1 limit keeps trailing empty fields, so "a||||0||1" still
            // yields seven entries. Fewer than seven fields throws, and the outer catch drops the
            // call before anything is sent.
            String[] data = Constants.UIdata.split("\\|", -1);
            String dt1 = data[0];
            String ldate = data[1];
            String loctyp = data[2];
            String lupdtyp = data[3];
            String jvsett = data[4];
            String exch = data[5];
            String dt2 = data[6];

            // Name of the SOAP method passed to AndroidUtils.callWebService.
            String BillSettStr = "Billsummary";

            PropertyInfo pi = new PropertyInfo();
            PropertyInfo pi2 = new PropertyInfo();
            PropertyInfo pi3 = new PropertyInfo();
            PropertyInfo pi4 = new PropertyInfo();
            PropertyInfo pi5 = new PropertyInfo();
            PropertyInfo pi6 = new PropertyInfo();
            PropertyInfo pi7 = new PropertyInfo();
            PropertyInfo pi8 = new PropertyInfo();
            PropertyInfo pi9 = new PropertyInfo();
            PropertyInfo pi10 = new PropertyInfo();
            PropertyInfo pi11 = new PropertyInfo();

            // Connection string, credentials, firm, financial year and branch all come from values
            // held in Constants.
            pi.setName("lcDataString");
            pi.setValue(Constants.LD_ConStr);
            pi2.setName("lcUserName");
            pi2.setValue(Constants.LD_UID);
            pi3.setName("lcPassword");
            pi3.setValue(Constants.LD_PWD);
            pi4.setName("lcFirmNumber");
            pi4.setValue(Constants.ConLDFirmNum);
            pi5.setName("lcFinancialYear");
            pi5.setValue(Constants.ConLDFinYrs);
            pi6.setName("lcBranchId");
            pi6.setValue(Constants.ConBranchId.trim());
            // UIdata field 0 goes out as lcTranDate and field 1 as lcLedgerDate.
            pi7.setName("lcTranDate");
            pi7.setValue(dt1);
            pi8.setName("lcLedgerDate");
            pi8.setValue(ldate);
            // tnIncludejv takes UIdata field 4 and tnClearbalance takes field 6, both passed as
            // strings.
            pi9.setName("tnIncludejv");
            pi9.setValue(jvsett);
            pi10.setName("tnClearbalance");
            pi10.setValue(dt2);
            pi11.setName("lcMenuName");
            // The menu name is sent plain for a row reload, or with "~PDF" or "~XLS" appended for
            // a document. pdfshare is tested first, so it wins if both flags were set.
            if(pdfshare){
                pi11.setValue("Bill Summary~PDF");
            }else if(excelShare){
                pi11.setValue("Bill Summary~XLS");
            }else{
                pi11.setValue("Bill Summary");
            }

            PropertyInfo[] propertyarr = new PropertyInfo[]{pi, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9, pi10, pi11};
            // Clearing the search here resets the adapter filter through the text watcher before
            // new rows arrive.
            editsearch.setText("");
            editsearch.clearFocus();

            initiateSerViceCall(BillSettStr, propertyarr);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the call on a new worker thread so the network wait stays off the main thread. With no
     * internet an alert is shown and its OK button restores the UI. Otherwise the reply goes to
     * fileHandler, which posts an alert, opens a document, or calls jsonParsing and posts the
     * totals.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        Thread i = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The connectivity check also runs on this worker thread.
                    if (!AppStatus.getInstance(getActivity()).isInternetAccessible())

                    {

                        try {
                            // Dialogs must be built on the main thread, so the alert is posted to
                            // the main looper. The spinner, list, search and swipe state are
                            // restored only when OK is pressed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            progressBar1.stop();
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);

                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);


                        } catch (Exception e) {
                            // If showing the alert fails, the UI is still restored so the screen
                            // does not stay locked.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    BillList.setEnabled(true);
                                    editsearch.setEnabled(true);

                                    mSwipeRefreshLayout.setRefreshing(false);

                                }
                            }, 10);

                        }
                    } else {
                        try {
                            // This local resp hides the field of the same name; fileHandler copies
                            // the value into the field.
                            String resp = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = resp;

                            // The reply is dropped when checkbackpressed has been set to "stop" by
                            // the time the call returns.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            BillList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }


                } catch (Exception e) {
                    progressBar1.stop();
                    BillList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            // Sorts the reply on the worker thread into four cases: a connection failure, a "99~"
            // success, a "01~" server message, or anything else, which is shown as is. Each branch
            // restores the spinner, list, search and swipe state on the main thread, either
            // directly or from an alert's OK button.
            private void fileHandler(final String response) {
                try {

                    resp = response;
                    // Timeouts, unknown hosts, HTTP 500 replies and empty replies all count as a
                    // server that cannot be reached. An empty or whitespace-only reply is caught
                    // here instead of reaching the generic alert with an empty message.
                    if (response.equals("java.net.SocketTimeoutException")
                            || response.trim().contains(
                            "No address associated with hostname")
                            || response.trim().equals("")
                            || response
                            .trim()
                            .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || response.trim().equals("")
                            || response.trim().equals("java.net.SocketTimeoutException")
                            || response.trim().contains(
                            "No address associated with hostname")) {

                        // Posted to the main looper with a one-second delay; the OK button
                        // restores the UI.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog
                                            .setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            progressBar1.stop();
                                            BillList.setEnabled(true);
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
                                            BillList.setEnabled(true);
                                            editsearch.setEnabled(true);

                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    }, 10);
                                }

                            }
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {
                        final String[] resSplit = resp.split("\\~", -1);
                        // An export call uses only field 1, and the rows already on screen are
                        // left unchanged.
                        if (pdfshare || excelShare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar1.stop();
                                    BillList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    // The same DownPdf call handles both PDF and Excel links, and
                                    // it runs after the UI is restored.
                                    new DownloadDoc(getActivity()).DownPdf(resSplit[1]);
                                }
                            });

                        } else {
                            try {
                                // Called on this worker thread. When rows were found, jsonParsing
                                // has already queued message 1, so the totals runnable below runs
                                // on the main thread after the list is rebuilt.
                                jsonParsing(resSplit[2]); // resSplit[1] contains document link, resSplit[2] contain GT Details, resSplit[3] contains total net debit amt, resSplit[4] contains total net credit amt
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The totals use the df field, so "1234.5" shows as
                                            // "1234.50". A missing field 3 or 4, or a non-numeric
                                            // total, throws, and any total not yet set stays
                                            // unchanged.
                                            txtTotNetDr.setText(df.format(Double.parseDouble(resSplit[3])));
                                            txtTotNetCr.setText(df.format(Double.parseDouble(resSplit[4])));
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

                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BillList.setEnabled(true);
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
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BillList.setEnabled(true);
                                        editsearch.setEnabled(true);

                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);

                    }

                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
        i.start();

    }

    /**
     * Parses a JSON object whose "GT" array holds one object per bill and rebuilds NCS from it.
     * With rows it sends handler message 1; with an empty array it shows No Record Found and hides
     * the report. Any failure, such as a missing "GT" key or a non-numeric amount, stops the
     * spinner and toasts the exception message. It is called from the initial load thread and from
     * fileHandler, both off the main thread.
     */
    private void jsonParsing(String resp) {
        try {
            // US symbols force a dot as the decimal separator, so the amounts stored in rows can
            // be read back by Double.parseDouble in onItemClick whatever the device locale. For
            // example, "1500" becomes "1500.00".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject json = new JSONObject(resp);
            JSONArray jArray = json.getJSONArray("GT");
            if (jArray.length() != 0) {
                // NCS is replaced only when rows exist, so an empty array leaves the previous rows
                // in place. If a row fails part way, the new list already holds the rows parsed
                // before it, and no message is sent.
                NCS = new ArrayList<BillSumGetSet>();
                for (int i = 0; i < jArray.length(); i++) {
                    BillSumGetSet ncs = new BillSumGetSet();
                    JSONObject object1 = jArray.getJSONObject(i);

                    // Every key follows the same rule: it must exist, be non-blank and not be the
                    // text "null"; otherwise the field default is used. Account code and name
                    // default to "NA".
                    if (object1.has(NODE_CLIENTCODE) && !(object1.getString(NODE_CLIENTCODE).trim().equals("")) && !(object1.getString(NODE_CLIENTCODE).equals("null"))) {
                        ncs.set_AccCode(object1.getString(NODE_CLIENTCODE));
                    } else {
                        ncs.set_AccCode("NA");
                    }

                    if (object1.has(NODE_CLIENTNAME) && !(object1.getString(NODE_CLIENTNAME).trim().equals("")) && !(object1.getString(NODE_CLIENTNAME).equals("null"))) {
                        ncs.set_AccName(object1.getString(NODE_CLIENTNAME));
                    } else {
                        ncs.set_AccName("NA");
                    }

                    // Net amounts are reformatted to two decimals, for example "-12.3" to
                    // "-12.30", and default to "0.00". A non-numeric value throws out of the whole
                    // parse.
                    if (object1.has(NODE_NETDEBIT) && !(object1.getString(NODE_NETDEBIT).trim().equals("")) && !(object1.getString(NODE_NETDEBIT).equals("null"))) {
                        ncs.set_NetDebit(df.format(Double.parseDouble(object1.getString(NODE_NETDEBIT))));
                    } else {
                        ncs.set_NetDebit("0.00");
                    }

                    if (object1.has(NODE_NETCREDIT) && !(object1.getString(NODE_NETCREDIT).trim().equals("")) && !(object1.getString(NODE_NETCREDIT).equals("null"))) {
                        ncs.set_NetCredit(df.format(Double.parseDouble(object1.getString(NODE_NETCREDIT))));
                    } else {
                        ncs.set_NetCredit("0.00");
                    }

                    // The bill number and the other text keys below default to an empty string.
                    if (object1.has(NODE_BILLNUMBER) && !(object1.getString(NODE_BILLNUMBER).trim().equals("")) && !(object1.getString(NODE_BILLNUMBER).equals("null"))) {
                        ncs.set_BillNum(object1.getString(NODE_BILLNUMBER));
                    } else {
                        ncs.set_BillNum("");
                    }

                    if (object1.has(NODE_BILLDATE) && !(object1.getString(NODE_BILLDATE).trim().equals("")) && !(object1.getString(NODE_BILLDATE).equals("null"))) {
                        try {
                            // Only the first ten characters, the yyyy-MM-dd part, are parsed and
                            // rewritten as dd/MM/yyyy, so any time portion is dropped. A value
                            // shorter than ten characters throws StringIndexOutOfBoundsException,
                            // which this catch does not cover, so the whole parse fails.
                            String date1s = object1.getString(NODE_BILLDATE).trim().substring(0, 10);
                            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(date1s);
                            datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);
                            ncs.set_billDate(datesend);
                        } catch (ParseException e) {
                            e.getMessage();
                        }

                    } else {
                        ncs.set_billDate("");
                    }

                    // The pay-in date follows the same ten-character conversion and failure rules
                    // as the bill date.
                    if (object1.has(NODE_PAYINDATE) && !(object1.getString(NODE_PAYINDATE).trim().equals("")) && !(object1.getString(NODE_PAYINDATE).equals("null"))) {
                        try {
                            String date1s = object1.getString(NODE_PAYINDATE).trim().substring(0, 10);
                            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(date1s);
                            datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);
                            ncs.set_payDate(datesend);
                        } catch (ParseException e) {
                            e.getMessage();
                        }
                    } else {
                        ncs.set_payDate("");
                    }

                    if (object1.has(NODE_EXCH) && !(object1.getString(NODE_EXCH).trim().equals("")) && !(object1.getString(NODE_EXCH).equals("null"))) {
                        ncs.set_exch(object1.getString(NODE_EXCH));
                    } else {
                        ncs.set_exch("");
                    }

                    if (object1.has(NODE_BOOKTYPE) && !(object1.getString(NODE_BOOKTYPE).trim().equals("")) && !(object1.getString(NODE_BOOKTYPE).equals("null"))) {
                        ncs.set_booktype(object1.getString(NODE_BOOKTYPE));
                    } else {
                        ncs.set_booktype("");
                    }

                    if (object1.has(NODE_SETTLEMENT) && !(object1.getString(NODE_SETTLEMENT).trim().equals("")) && !(object1.getString(NODE_SETTLEMENT).equals("null"))) {
                        ncs.set_settl(object1.getString(NODE_SETTLEMENT));
                    } else {
                        ncs.set_settl("");
                    }

                    if (object1.has(NODE_PRODUCTCODE) && !(object1.getString(NODE_PRODUCTCODE).trim().equals("")) && !(object1.getString(NODE_PRODUCTCODE).equals("null"))) {
                        ncs.set_prod(object1.getString(NODE_PRODUCTCODE));
                    } else {
                        ncs.set_prod("");
                    }

                    // Margins, final amount and ledger balance are reformatted like the net
                    // amounts, but they default to an empty string instead of "0.00".
                    if (object1.has(NODE_MARGDR) && !(object1.getString(NODE_MARGDR).trim().equals("")) && !(object1.getString(NODE_MARGDR).equals("null"))) {
                        ncs.set_margDr(df.format(Double.parseDouble(object1.getString(NODE_MARGDR))));
                    } else {
                        ncs.set_margDr("");
                    }

                    if (object1.has(NODE_MARGCR) && !(object1.getString(NODE_MARGCR).trim().equals("")) && !(object1.getString(NODE_MARGCR).equals("null"))) {
                        ncs.set_margCr(df.format(Double.parseDouble(object1.getString(NODE_MARGCR))));
                    } else {
                        ncs.set_margCr("");
                    }

                    // Any non-empty final amount stored here is a formatted number, so the
                    // Double.parseDouble calls in onItemClick cannot fail on it.
                    if (object1.has(NODE_FINALAMT) && !(object1.getString(NODE_FINALAMT).trim().equals("")) && !(object1.getString(NODE_FINALAMT).equals("null"))) {
                        ncs.set_finalAmt(df.format(Double.parseDouble(object1.getString(NODE_FINALAMT))));
                    } else {
                        ncs.set_finalAmt("");
                    }

                    if (object1.has(NODE_LEGBAL) && !(object1.getString(NODE_LEGBAL).trim().equals("")) && !(object1.getString(NODE_LEGBAL).equals("null"))) {
                        ncs.set_LegBal(df.format(Double.parseDouble(object1.getString(NODE_LEGBAL))));
                    } else {
                        ncs.set_LegBal("");
                    }

                    if (object1.has(NODE_BOOKTYPECODE) && !(object1.getString(NODE_BOOKTYPECODE).trim().equals("")) && !(object1.getString(NODE_BOOKTYPECODE).equals("null"))) {
                        ncs.set_bookTypeCode(object1.getString(NODE_BOOKTYPECODE));
                    } else {
                        ncs.set_bookTypeCode("");
                    }

                    if (object1.has(NODE_BRCODE) && !(object1.getString(NODE_BRCODE).trim().equals("")) && !(object1.getString(NODE_BRCODE).equals("null"))) {
                        ncs.set_branchCode(object1.getString(NODE_BRCODE));
                    } else {
                        ncs.set_branchCode("");
                    }

                    NCS.add(ncs);
                }

                // Sent only after the whole array is read, so handler never sees a half-filled
                // list from this call.
                handler.sendEmptyMessage(1);
            } else {
                // Posted to the main thread after one second; OK restores input and hides both the
                // report and the totals.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();
                        alertDialog1.setTitle("Alert");
                        alertDialog1.setCancelable(false);
                        alertDialog1.setMessage("No Record Found");
                        alertDialog1.setIcon(R.drawable.spam);
                        alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                BillList.setEnabled(true);
                                editsearch.setEnabled(true);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);

                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog1.show();
                    }
                }, 1000);
            }
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    BillList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }

    }

    /**
     * Opens a popup with all fields of the tapped row and marks that row selected in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, final int position, long arg3) {
        try {

            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            // The title bar is removed before setContentView, as requestWindowFeature requires.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_billsummary_detailview);
            TextView lblClientCode = (TextView) dialog.findViewById(R.id.lblClientCode);
            TextView lblGCNetQty = (TextView) dialog.findViewById(R.id.lblGCNetQty);
            TextView lblGCAvg = (TextView) dialog.findViewById(R.id.lblGCAvg);
            TextView lblGCMktRt = (TextView) dialog.findViewById(R.id.lblGCMktRt);
            TextView GCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView txtBillDt = (TextView) dialog.findViewById(R.id.txtBillDt);
            TextView txtPayDt = (TextView) dialog.findViewById(R.id.txtPayDt);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView txtBook = (TextView) dialog.findViewById(R.id.txtBook);
            TextView txtSet = (TextView) dialog.findViewById(R.id.txtSet);
            TextView txtProd = (TextView) dialog.findViewById(R.id.txtProd);
            TextView txtMarDr = (TextView) dialog.findViewById(R.id.txtMarDr);
            TextView txtMarCr = (TextView) dialog.findViewById(R.id.txtMarCr);
            TextView txtFinAmt = (TextView) dialog.findViewById(R.id.txtFinAmt);
            TextView txtLegBal = (TextView) dialog.findViewById(R.id.txtLegBal);
            // Hides the keyboard and drops focus from the search box so neither covers the popup.
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(BillList.getWindowToken(), 0);
            editsearch.clearFocus();

            // The tapped position indexes NCS directly.
            BillSumGetSet ncs = NCS.get(position);
            custAdaBillSum.setSelectedIndex(position);

            // lblGCNetQty receives the bill number, lblGCAvg the net debit and lblGCMktRt the net
            // credit, while GCDetail shows the account name.
            lblClientCode.setText(ncs.get_AccCode());
            lblGCNetQty.setText(ncs.get_BillNum());
            lblGCAvg.setText(ncs.get_NetDebit());
            lblGCMktRt.setText(ncs.get_NetCredit());

            GCDetail.setText(ncs.get_AccName());

            // Each detail value is prefixed with " : ", so an empty field shows just the prefix.
            txtBillDt.setText(" : " + ncs.get_billDate());
            txtPayDt.setText(" : " + ncs.get_payDate());
            txtExch.setText(" : " + ncs.get_exch());
            txtBook.setText(" : " + ncs.get_booktype());
            txtSet.setText(" : " + ncs.get_settl());
            txtProd.setText(" : " + ncs.get_prod());
            txtMarDr.setText(" : " + ncs.get_margDr());
            txtMarCr.setText(" : " + ncs.get_margCr());
            txtLegBal.setText(" : " + ncs.get_LegBal());

            // The sign of the final amount picks the suffix: above zero adds " Dr", below zero
            // adds " Cr" and keeps the minus sign, and zero adds nothing. An absent final amount
            // is "" and is shown with no suffix.
            if (!ncs.get_finalAmt().equals("") && Double.parseDouble(ncs.get_finalAmt()) > 0) {
                txtFinAmt.setText(" : " + ncs.get_finalAmt() + " Dr");
            } else if (!ncs.get_finalAmt().equals("") && Double.parseDouble(ncs.get_finalAmt()) < 0) {
                txtFinAmt.setText(" : " + ncs.get_finalAmt() + " Cr");
            } else {
                txtFinAmt.setText(" : " + ncs.get_finalAmt());
            }

            // Any exception above is swallowed by the catch, and then no popup appears.
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
