/*
 * Loads a report of client accounts with each one's opening date and last trade date, plus counts
 * of total, traded and non-traded clients, and can also request the same report as a PDF or Excel
 * file. On creation, onCreateView wires the views and starts a thread that parses the JSON already
 * held in the fifth "~" field of Constants.ServiceResp. Swipe-to-refresh and the export buttons
 * instead call ServiceCall, which builds eleven SOAP parameters and hands them to
 * initiateSerViceCall on a worker thread. Its fileHandler routes the reply to an error dialog, a
 * document download or jsonParsing. jsonParsing replaces the shared NCS list and sends message 1
 * to handler, which binds the adapter on the main thread; checkService, pdfshare and excelShare
 * must be set before each ServiceCall because the reply path reads them later.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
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
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaOpenDt;
import com.tormetro.CustomAdapter.OpenDtGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientOpenNonTradedFragment extends Fragment {

    View x;

    ListView TrialList;
    RotateLoading progressBar1;
    LinearLayout ReportLayout,TotalLayout;
    ImageView PdfSubit,ExcelSubmit ;
    List<ClientGetset> clientList;

    /**
     * JSON keys read from each element of the "GT" array in jsonParsing; a key that is missing,
     * blank after trimming or holding the text "null" becomes an empty string on the row.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE",
            NODE_CLIENTNAME = "CCLIENTNAME",
            NODE_OPENINGDT = "DOPENINGDATE",
            NODE_TOTALRECORDS = "NTOTALRECORDS",
            NODE_TRADEDCLIENTS = "NTRADEDCLIENTS",
            NODE_LASTTRADEDATE = "DLASTTRADEDATE";

    TextView txtTotNetDr,txtTotNetCr,txtBox1,txtBox2,txtBox3;
    EditText editsearch;
    CustAdaOpenDt custAdaOpenDt;
    /**
     * Rows behind the list adapter. It starts empty, so both export buttons ignore taps until a
     * load fills it, and jsonParsing swaps in a new list rather than clearing this one.
     */
    List<OpenDtGetSet> NCS = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Assigned in onCreateView before the first load thread starts, because jsonParsing sends
     * message 1 to it from a worker thread.
     */
    public Handler handler = null;
    /**
     * checkService is set to "refresh" by the swipe and by both export buttons; when it holds that
     * value, ServiceCall leaves the current report visible and the handler shows a "Data
     * Refreshed" toast.
     */
    String  checkService = "",StrMethodName = "";
    /**
     * At most one of these is true at a time. ServiceCall reads them to add "~PDF" or "~XLS" to
     * the menu name, and fileHandler reads them to send a "99~" reply to DownloadDoc instead of
     * jsonParsing.
     */
    boolean pdfshare = false,excelShare = false;
    /**
     * resp keeps the last raw service reply, which the fileHandler dialogs read later on the main
     * thread. ServiceCall sets checkbackpressed to "start", and while it holds "stop" the worker
     * drops the reply without handling it.
     */
    String resp = "", checkbackpressed = "";
    Encryption encrypt;
    /**
     * df2 uses the pattern "#" to print the non-traded count with no decimals, e.g. 120.0 - 45.0 =
     * 75.0 is shown as "75".
     */
    DecimalFormat df = new DecimalFormat("0.00"),df2= new DecimalFormat("#");
    public String MyPREFERENCES = "LoginPref";
    /**
     * Scratch values that jsonParsing reuses for each row while converting the opening date.
     */
    Date d1;
    private String datesend = "";

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * and take no arguments.
     */
    public ClientOpenNonTradedFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        x=inflater.inflate(R.layout.fragment_client_open_non_traded, container, false);

        try {

            // Everything in onCreateView sits in one try block, so if a lookup or listener setup
            // throws, the later setup steps are skipped but the inflated view is still returned.
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            TrialList = (ListView) x.findViewById(R.id.lstTrailList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            txtTotNetDr = x.findViewById(R.id.txttotnetdr);
            txtTotNetCr = x.findViewById(R.id.txttotalnetcr);
            PdfSubit = (ImageView)x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView)x.findViewById(R.id.excel);
            txtBox1 = x.findViewById(R.id.txtBox1);
            txtBox2 = x.findViewById(R.id.txtBox2);
            txtBox3 = x.findViewById(R.id.txtBox3);

            // The totals layout stays hidden unless ServiceCall runs while checkService holds
            // something other than "refresh".
            TotalLayout.setVisibility(View.GONE);

            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exporting is only offered once rows are loaded; with an empty list the tap
                    // does nothing.
                    if (NCS.isEmpty()) {
                    } else {

                        // Marked as a refresh so that ServiceCall keeps the current report on
                        // screen while the export request runs.
                        checkService = "refresh";

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // setButton fills the dialog's positive slot and setButton2 the negative
                        // slot, so NO and YES appear in those positions. NO only closes the
                        // dialog.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Clearing excelShare makes ServiceCall ask for "PDF" output, and
                                // fileHandler then routes the "99~" reply to DownloadDoc.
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

            // A global switch in Constants hides the Excel button; its listener is still attached
            // below.
            if(!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (NCS.isEmpty()) {
                    } else {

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
                                // Mirror of the PDF branch: ServiceCall asks for "XLS" output, and
                                // the reply is downloaded through the same DownPdf call.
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

            // The spinner runs during the first load. It stops when handler gets message 1, or 500
            // ms after the cached reply turns out empty or fails.
            progressBar1.start();

            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // A swipe loads from the server instead of the cached reply and clears both export
            // flags so that the reply is parsed into rows.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // The search is emptied first so that no stale filter applies to the new
                        // adapter. The list and search stay disabled until handler or an error
                        // path enables them again.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception e) {
                        // The exception text is discarded; the catch only makes the list and
                        // search usable again.
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });


            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Filter text is lowercased with the default locale before it goes to the
                        // adapter. Until the first load sets custAdaOpenDt, this call throws, and
                        // the catch only re-enables the inputs.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaOpenDt.filter(text);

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

            // The first load reuses the reply already stored in Constants.ServiceResp and does not
            // call the service.
            Thread first = new Thread() {
                @Override
                public void run() {
                    try {
                        String resp = "";

                        // A split limit of -1 keeps trailing empty fields, so "a~b~c~d~" gives
                        // five fields with temp[4] empty. A reply with fewer than five fields
                        // throws instead, and the catch stops the spinner.
                        String temp[] = Constants.ServiceResp.split("\\~", -1);

                        resp = temp[4];

                        if (resp.isEmpty()) {
                            // Views may only be touched on the main thread, so the spinner stop is
                            // posted to the main looper from this worker thread.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        public void run()
                                        {

                                            progressBar1.stop();


                                        }
                                    }, 500);

                        } else {

                                jsonParsing(resp);
                        }

                    } catch (Exception e) {
                        e.getMessage();
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                    }
                                }, 500);
                    }
                }
            };

            // Created in onCreateView, so this Handler runs on the main thread. Message 1 is sent
            // by jsonParsing from a worker thread once NCS is filled, and all view updates for the
            // rows happen here.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Only message 1, sent by jsonParsing after NCS is fully built, is handled
                    // here.
                    if (msg.what == 1) {

                        try {
                            ReportLayout.setVisibility(View.VISIBLE);

                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);
                            // Rebuilt on every load because jsonParsing assigns a new NCS list.
                            custAdaOpenDt = new CustAdaOpenDt(getActivity(), NCS);
                            TrialList.setAdapter(custAdaOpenDt);

                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            // The summary counts come from the first row only. Non-traded is total
                            // minus traded, e.g. "120" and "45" give 75.0, which is printed as ":
                            // 75". An empty count makes parseDouble throw, and the catch then
                            // leaves txtBox3 unchanged.
                            txtBox1.setText(": "+NCS.get(0).get_totalClients());
                            txtBox2.setText(": "+NCS.get(0).get_tradedClients());
                            Double nontraded = Double.valueOf(0.00);
                            nontraded = Double.parseDouble(NCS.get(0).get_totalClients())-Double.parseDouble(NCS.get(0).get_tradedClients());
                            txtBox3.setText(": "+df2.format(nontraded));

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // Started only after handler is assigned, so jsonParsing always has a handler to
            // signal.
            first.start();


        } catch (Exception e) {
            e.getMessage();
        }


        // Returned even when setup threw part way.
        return x;
    }

    /**
     * Builds the "Clientopening" request from the "|"-separated Constants.UIdata and the login
     * constants, then returns at once while a worker thread waits for the reply. Callers set
     * checkService, pdfshare and excelShare before calling it.
     */
    private void ServiceCall() {
        try {

            resp = "";
            // Resets the stop marker so that the worker hands this request's reply to fileHandler.
            checkbackpressed = "start";

            try {
                // getCurrentFocus can return null when nothing has focus. This separate try keeps
                // a failure to hide the keyboard from stopping the request.
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            if (!checkService.equals("refresh")) {

                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.VISIBLE);

            }

            String startdate ="",enddate = "",Incstatus="",tnTradestatus="";

            // Expects four fields: start date, end date, status and trade status. A limit of -1
            // keeps empty fields, so "s|e||" still gives four entries, the last two empty.
            String temp[] = Constants.UIdata.split("\\|", -1);

            startdate = temp[0];
            enddate = temp[1];
            Incstatus = temp[2];
            tnTradestatus = temp[3];


            // The SOAP parameters are sent in this order, and each name must match what the
            // service expects.
            PropertyInfo[] pSoap = new PropertyInfo[11];

            pSoap[0] = new PropertyInfo();
            pSoap[0].setName("lcDataString");
            pSoap[0].setValue(Constants.LD_ConStr);

            pSoap[1] = new PropertyInfo();
            pSoap[1].setName("lcUserName");
            pSoap[1].setValue(Constants.LD_UID);

            pSoap[2] = new PropertyInfo();
            pSoap[2].setName("lcPassword");
            pSoap[2].setValue(Constants.LD_PWD);

            pSoap[3] = new PropertyInfo();
            pSoap[3].setName("lcFirmNumber");
            pSoap[3].setValue(Constants.ConLDFirmNum);

            pSoap[4] = new PropertyInfo();
            pSoap[4].setName("lcFinancialYear");
            pSoap[4].setValue(Constants.ConLDFinYrs);

            pSoap[5] = new PropertyInfo();
            pSoap[5].setName("lcBranchId");
            pSoap[5].setValue(Constants.ConBranchId.trim());

            pSoap[6] = new PropertyInfo();
            pSoap[6].setName("lcStartDate");
            pSoap[6].setValue(startdate);

            pSoap[7] = new PropertyInfo();
            pSoap[7].setName("lcEndDate");
            pSoap[7].setValue(enddate);

            pSoap[8] = new PropertyInfo();
            pSoap[8].setName("tcStatus");
            pSoap[8].setValue(Incstatus);

            pSoap[9] = new PropertyInfo();
            pSoap[9].setName("lcMenuName");
            // The menu name decides the output: a "~PDF" or "~XLS" suffix asks for a document, and
            // no suffix asks for JSON rows.
            if (pdfshare) {
                pSoap[9].setValue("Client Opening Date" + "~" + "PDF");
            } else if (excelShare) {
                pSoap[9].setValue("Client Opening Date" + "~" + "XLS");
            } else {
                pSoap[9].setValue("Client Opening Date");
            }

            pSoap[10] = new PropertyInfo();
            pSoap[10].setName("tnTradestatus");
            pSoap[10].setValue(tnTradestatus);

            // Setting the text also fires the search watcher with an empty string.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("Clientopening",  pSoap);
            // Set as soon as the worker thread starts, not when the reply arrives.
            Constants.call = "comp";

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs on a new thread. It checks internet access, calls AndroidUtils.callWebService and
     * passes the reply to fileHandler unless checkbackpressed is "stop". With no access it shows
     * an "Internet Not Connected" dialog whose OK button restores the controls.
     */
    private void initiateSerViceCall(final String methodname,  PropertyInfo[] pSoap) {
        Thread trd = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                        if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {

                            try {

                                String resp = AndroidUtils.callWebService(methodname,  pSoap);
                                Message msg = new Message();
                                msg.obj = resp;
                                if (!checkbackpressed.equals("stop")) {
                                    fileHandler(resp);
                                } else {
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
                                // Dialogs need the main thread, so the alert is posted to the main
                                // looper after 10 ms.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new Runnable() {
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

                // Classifies the reply. A blank reply, a timeout, an unknown host or an HTTP 500
                // text gives the "Server cannot be connected" dialog. "99~" means success, "01~"
                // carries a server message, and any other text is shown whole.
                private void fileHandler(final String resp1) {

                    try {
                        // Copied to the field because the dialogs below read resp after this
                        // method returns.
                        resp = resp1;

                        // callWebService's failures are matched as plain reply text. Each check
                        // appears twice, so removing one copy leaves the result unchanged.
                        if(resp1.equals("java.net.SocketTimeoutException")||resp1.trim().contains("No address associated with hostname")
                                || resp1.trim().equals("")||resp1.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                                ||resp1.trim().equals("") || resp1.trim().equals("java.net.SocketTimeoutException")||
                                resp1.trim().contains("No address associated with hostname"))
                        {
                            // Shown after a 1000 ms delay on the main thread; the OK button stops
                            // the spinner and re-enables the list, the search and the swipe.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            try {
                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                                                new Handler(Looper.getMainLooper()).postDelayed(
                                                        new Runnable() {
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
                        }
                        else if(resp1.trim().startsWith("99~"))
                        {

                            // A "99~" reply uses the same "~" layout as the cached response. For a
                            // PDF or Excel request, field 1 is passed to DownloadDoc. Otherwise,
                            // field 4 is the JSON that jsonParsing parses.
                            final String[] Ressplit = resp.split("\\~", -1);

                            // For both PDF and Excel, the second "~" field is passed to
                            // DownloadDoc.DownPdf, and the controls are restored before the
                            // download starts.
                            if(pdfshare || excelShare)
                            {
                                new Handler(Looper.getMainLooper()).post(
                                        new Runnable() {
                                            public void run() {
                                                progressBar1.stop();
                                                TrialList.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                                DownloadDoc dwnld = new DownloadDoc(getActivity());
                                                dwnld.DownPdf(Ressplit[1]);
                                            }
                                        });
                            }
                            else
                            {
                                try {
                                    // Parsing stays on this worker thread; jsonParsing posts its
                                    // own view updates to the main thread.
                                    jsonParsing(Ressplit[4]);

                                } catch (Exception e) {

                                    e.getMessage();
                                }

                            }

                        }

                           else if (resp1.startsWith("01~")){

                                // A "01~" reply carries a message after the three-character
                                // prefix, e.g. "01~Invalid user" shows "Invalid user".
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new Runnable() {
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
                                                        TrialList.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                        }, 50);

                            } else {

                                // Any other reply is shown in full, trimmed, so unexpected server
                                // text still reaches the user.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        new Runnable() {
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
                                                        TrialList.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                });

                                                alertDialog.show();
                                            }
                                        }, 50);

                            }
                    } catch (Exception e) {
                        // A failure while classifying the reply only restores the controls after
                        // 10 ms, without a dialog.
                        e.getMessage();
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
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
        trd.start();
    }

    /**
     * Turns the JSON object's "GT" array into OpenDtGetSet rows, stores them in NCS and sends
     * message 1 to handler. An empty array shows "No Record Found", and any exception shows its
     * message in a toast. It is called from worker threads, so every view change is posted or sent
     * to the main thread.
     */
    private void jsonParsing(String response) {

        try {

            // An empty response returns without stopping the spinner or sending any message.
            if (response.isEmpty()) {

            } else {

                DecimalFormat df = new DecimalFormat("0.00");
                // The pattern "#" prints counts as whole numbers, e.g. "250.0" becomes "250";
                // DecimalFormat rounds half-even, so "12.5" becomes "12".
                DecimalFormat df1 = new DecimalFormat("#");

                OpenDtGetSet NetCls;

                encrypt = new Encryption();

                JSONObject jsnobject = new JSONObject(response);

                // getJSONArray throws when "GT" is missing or is not an array, and the outer catch
                // turns that into a toast.
                JSONArray jsonArray = jsnobject.getJSONArray("GT");



                if (jsonArray.length() != 0) {

                   // A new list is assigned only when rows exist, so an empty result leaves the
                   // previous NCS, and the export buttons, as they were.
                   NCS = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        NetCls = new OpenDtGetSet();

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each field check needs the key to be present, non-blank after trimming
                        // and not the text "null". The client code itself is stored untrimmed.
                        if (jsonObject.has(NODE_CLIENTCODE) && !jsonObject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObject.getString(NODE_CLIENTCODE).equals("null"))
                        {
                            NetCls.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
                        } else {
                            NetCls.set_clientCode("");
                        }
                        if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("")   && !jsonObject.getString(NODE_CLIENTNAME).equals("null"))
                        {
                            NetCls.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
                        } else {
                            NetCls.set_clientName("");
                        }
                        if(jsonObject.has(NODE_OPENINGDT) && !jsonObject.getString(NODE_OPENINGDT).trim().equals("")   && !jsonObject.getString(NODE_OPENINGDT).equals("null"))
                        {
                            try
                            {
                                // Parsed as "yyyy-MM-dd'T'HH:mm:ss" and reformatted as
                                // "dd/MM/yyyy", so the time part is dropped. Text in another form
                                // throws ParseException, and set_openDt is then not called for
                                // that row.
                                String entryDT = jsonObject.getString(NODE_OPENINGDT).trim();
                                d1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(entryDT);
                                datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);

                                NetCls.set_openDt(datesend);
                            }
                            catch (ParseException ex)
                            {
                                ex.getMessage();
                            }
                        }
                        else
                        {
                            NetCls.set_openDt("");
                        }
                        if (jsonObject.has(NODE_LASTTRADEDATE) && !jsonObject.getString(NODE_LASTTRADEDATE).trim().equals("")   && !jsonObject.getString(NODE_LASTTRADEDATE).equals("null"))
                        {

                            // The raw value goes through Encryption.Date, and the result is
                            // trimmed before it is stored.
                            NetCls.set_lastTradeDate(encrypt.Date(jsonObject.getString(NODE_LASTTRADEDATE)).trim());
                        } else {
                            NetCls.set_lastTradeDate("");
                        }
                        if (jsonObject.has(NODE_TOTALRECORDS) && !jsonObject.getString(NODE_TOTALRECORDS).trim().equals("")  && !jsonObject.getString(NODE_TOTALRECORDS).equals("null"))
                        {
                            // A count that is not numeric makes parseDouble throw, which aborts
                            // the whole parse and shows the error toast.
                            NetCls.set_totalClients(df1.format(Double.parseDouble(jsonObject.getString(NODE_TOTALRECORDS))));
                        } else {
                            NetCls.set_totalClients("");
                        }
                        if (jsonObject.has(NODE_TRADEDCLIENTS) && !jsonObject.getString(NODE_TRADEDCLIENTS).trim().equals("")   && !jsonObject.getString(NODE_TRADEDCLIENTS).equals("null"))
                        {
                            NetCls.set_tradedClients(df1.format(Double.parseDouble(jsonObject.getString(NODE_TRADEDCLIENTS))));
                        } else {
                            NetCls.set_tradedClients("");
                        }
                        NCS.add(NetCls);
                    }

                    // Sent only after every row is added, so the handler binds a complete list.
                    handler.sendEmptyMessage(1);

                }
                else {

                    // Posted after one second. OK hides both layouts and stops the refresh
                    // indicator but leaves the list and search disabled.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
            }



        } catch (final Exception e) {

            // The exception's message is shown in a toast after 100 ms, and the list, search and
            // refresh indicator are restored.
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
        }
    }
}
