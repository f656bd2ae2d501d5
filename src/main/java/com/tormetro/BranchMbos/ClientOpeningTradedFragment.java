/*
 * Shows a list of client rows (code, name, opening date, last trade date) with a search box and
 * three count boxes, filled from a tilde-separated server reply whose fourth field is JSON. At
 * creation a worker thread parses the reply already held in Constants.ServiceResp.
 * Swipe-to-refresh and the PDF and Excel buttons go through ServiceCall, which builds eleven SOAP
 * parameters from Constants and Constants.UIdata and hands them to initiateSerViceCall. That
 * worker passes the reply to fileHandler, which sends an export reference to DownloadDoc or the
 * JSON to jsonParsing. jsonParsing rebuilds NCS off the main thread and sends message 1 to the
 * main-thread handler, which binds the adapter and fills the totals; the flags pdfshare,
 * excelShare and checkService are shared by all these steps.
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
import com.tormetro.CustomAdapter.CustAdaOpenTradeDt;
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

/**
 * State is kept in fields that are read and written both on the main thread and on the worker
 * threads started below, so each step depends on the flags left by the one before it.
 */
public class ClientOpeningTradedFragment extends Fragment {
	
	ListView TrialList;
	RotateLoading progressBar1;
	View x;
	EditText editsearch;
	CustAdaOpenTradeDt custAdaOpenTradeDt;
    Encryption encrypt;
	TextView txtTotNetDr;
	TextView txtTotNetCr;
	TextView txtBox1;
	TextView txtBox2;
	TextView txtBox3;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ImageView PdfSubit;
    ImageView ExcelSubmit;
	LinearLayout ReportLayout;
	LinearLayout TotalLayout;
	/**
	 * JSON keys read from each element of the "GT" array in jsonParsing; a key that is missing,
	 * blank or the text "null" becomes an empty string in the row.
	 */
	final String NODE_CLIENTCODE = "CCLIENTCODE";
	final String NODE_CLIENTNAME = "CCLIENTNAME";
	final String NODE_OPENINGDT = "DOPENINGDATE";
	final String NODE_TOTALRECORDS = "NTOTALRECORDS";
	final String NODE_TRADEDCLIENTS = "NTRADEDCLIENTS";
    final String NODE_LASTTRADEDATE = "DLASTTRADEDATE";
	/**
	 * Rows behind the adapter. jsonParsing replaces the whole list on each non-empty parse, and
	 * the count boxes read its first element. Both export buttons test it for emptiness, so
	 * exporting does nothing before some data has loaded.
	 */
	List<OpenDtGetSet> NCS = new ArrayList<>();
	List<ClientGetset> clientList;
    /**
     * Assigned near the end of onCreateView with the no-argument constructor, so it is bound to
     * the looper of the thread that runs onCreateView. jsonParsing sends message 1 to it from
     * worker threads.
     */
    public android.os.Handler handler = null;
	/**
	 * Set to "refresh" by the swipe listener and by both export buttons. Message 1 then shows the
	 * "Data Refreshed" toast and stops the swipe indicator, and ServiceCall leaves the layouts as
	 * they are. It is empty during the first load.
	 */
	String checkService = "";
	/**
	 * Together with excelShare, picks the suffix of the menu name in ServiceCall and, in
	 * fileHandler, sends a "99~" reply to DownloadDoc rather than to jsonParsing.
	 */
	boolean pdfshare = false;
	String StrMethodName = "";
	/**
	 * Last raw reply. The dialogs that fileHandler posts to the main thread read it later, so it
	 * must hold the reply that led to the dialog.
	 */
	String resp = "";
	/**
	 * ServiceCall sets this to "start"; the request worker drops its reply without further
	 * handling when it reads "stop".
	 */
	String checkbackpressed = "";
	DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Formats the untraded count with no decimals, for example 150 - 120 = 30.0 is shown as "30".
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * Scratch values for the opening-date conversion in jsonParsing, overwritten on each row.
     */
    Date d1;
    public String MyPREFERENCES = "LoginPref";
    private String datesend = "";
    boolean excelShare = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the view. The
        // lookups below sit in one try, so if any of them fails the rest are skipped and the
        // partly wired view is still returned.
        x= inflater.inflate(R.layout.fragment_client_opening_traded,container,false);
        try {
            ReportLayout = (LinearLayout)x.findViewById(R.id.reportLayout);
            TotalLayout  = (LinearLayout)x.findViewById(R.id.totalview);
            TrialList    = (ListView)x.findViewById(R.id.lstTrailList);
            progressBar1 = (RotateLoading)x.findViewById(R.id.basic);
            editsearch   = (EditText)x.findViewById(R.id.search);
            txtTotNetDr  = (TextView)x.findViewById(R.id.txttotnetdr);
            txtTotNetCr  = (TextView)x.findViewById(R.id.txttotalnetcr);
            PdfSubit     = (ImageView)x.findViewById(R.id.pdf);
            ExcelSubmit  = (ImageView)x.findViewById(R.id.excel);
            txtBox1      = (TextView)x.findViewById(R.id.txtBox1);
            txtBox2      = (TextView)x.findViewById(R.id.txtBox2);
            txtBox3      = (TextView)x.findViewById(R.id.txtBox3);

            // The totals layout starts hidden; message 1 hides it again after each load.
            TotalLayout.setVisibility(View.GONE);
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View arg0) {
                    // Export is offered only when rows are loaded. The dialog cannot be cancelled,
                    // and NO just closes it. YES sets pdfshare and clears excelShare so that the
                    // menu name ends in "~PDF", then starts the spinner and sends the request.
                    if(NCS.isEmpty() == false) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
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

            // When Excel is disabled the button is GONE, so its listener below can never be
            // tapped.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View arg0) {
                    // Same flow as the PDF button, but YES sets excelShare and clears pdfshare so
                    // that the request asks for "~XLS".
                    if (NCS.isEmpty() == false) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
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
            // The spinner starts before the first-load thread runs. It is stopped by message 1 or
            // by the delayed runnables on the empty and failure paths.
            progressBar1.start();
            mSwipeRefreshLayout = (SwipeRefreshLayout)x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // A swipe asks for plain data, so both export flags are cleared. Clearing the text
            // refilters the adapter to show every row. The list and search box are disabled while
            // NCS is being replaced, and they are enabled again by message 1 or by an error path.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try{
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);
                        ServiceCall();
                    } catch (Exception ex) {
                        String str = ex.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
					}
                }
            });
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lower-cased with the default locale before filtering. Before the first
                        // load the adapter is still null, so the call throws and the catch enables
                        // the list and search box again.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaOpenTradeDt.filter(text);
                    } catch (Exception ex) {
                        String str = ex.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            // Parses the cached reply on a worker thread so that JSON work stays off the main
            // thread; views are changed only through posted runnables or message 1.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try{
                        // The first load reads a response already held in Constants.ServiceResp.
                        // No web call is made until the user swipes to refresh or asks for a PDF
                        // or Excel file.
                        // The limit of -1 keeps trailing empty fields, so a response ending in "~"
                        // still has a fourth element. Element 3 is the JSON payload; with fewer
                        // than four fields the index throws and the catch below stops the spinner.
                        String[] ServiceDataSplit = Constants.ServiceResp.split("\\~", -1);
                        String lsServiceResp = ServiceDataSplit[3];
                        // Empty payload: the spinner stops after 500 ms and NCS stays empty, so
                        // the list is blank and both export buttons do nothing.
                        if (lsServiceResp.isEmpty()) {
                            // A handler on the main looper is needed because this worker thread
                            // has no looper, and the spinner has to be stopped on the main thread.
                            final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                }
                            }, 500);
                            return;
                        }
                        else{
                            jsonParsing(lsServiceResp);
                        }
                    } catch (Exception ex) {
                        String str = ex.getMessage();
                        // Any failure here, such as a reply with too few fields or bad JSON, only
                        // stops the spinner.
                        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.stop();
                            }
                        }, 500);
                    }
                }
            };
            thread.start();
            // Handles only message 1, which means NCS has just been rebuilt. It shows the report,
            // stops the spinner and re-enables input before binding the new rows.
            handler = new android.os.Handler() {
                public void handleMessage(android.os.Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.GONE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);
                            // Each load creates a new adapter over the current NCS list, so any
                            // filter the user typed is dropped.
                            custAdaOpenTradeDt = new CustAdaOpenTradeDt(getActivity(), NCS);
                            TrialList.setAdapter(custAdaOpenTradeDt);
                            if(checkService.equals("refresh")){
                                Toast.makeText(getActivity(),"Data Refreshed",Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // The counts come from the first row only. If either count is empty,
                            // parseDouble throws after the first two boxes are set, and the catch
                            // leaves the untraded box as it was.
                            txtBox1.setText(": "+NCS.get(0).get_totalClients()); // Used For Total Clients
                            txtBox2.setText(": "+NCS.get(0).get_tradedClients());// Used For Traded Clients
                            Double Untraded = 0.0;
                            // Untraded = total minus traded, both parsed from the strings
                            // jsonParsing stored, for example "150" and "120" give 30.0.
                            Untraded = Double.parseDouble(NCS.get(0).get_totalClients()) - Double.parseDouble(NCS.get(0).get_tradedClients());// Used For Untraded Clients
                            txtBox3.setText(": "+df2.format(Untraded));

                        } catch (Exception ex) {
                            String str = ex.getMessage();

                        }
                    }
                }
            };
        } catch (Exception ex) {
            String str = ex.getMessage();
        }
        return x;
    }

    /**
     * Resets the stored reply, marks the request as started, hides the keyboard and builds the
     * SOAP parameter array before handing it to the request worker. It must run on the main thread
     * because it touches views.
     */
    private void ServiceCall() {
        try{
            resp ="";
            checkbackpressed = "start";
            try {

                // Kept in its own try because getCurrentFocus can be null when no view has focus;
                // a failure to hide the keyboard does not stop the request.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            } catch (Exception e) {
                    e.getMessage();
            }
            // Every current caller sets checkService to "refresh" first, so the layouts stay as
            // they are during a request.
            if ( checkService.equals("refresh") == false){
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.VISIBLE);
            }
            // UIdata is pipe-separated, with the from date, to date and status first. The fourth
            // field is sent as tnTradestatus. A string with fewer than four fields throws and is
            // swallowed by the outer catch.
            String[] strArrServiceRespdt = Constants.UIdata.split("\\|", -1);
            String fDate    = strArrServiceRespdt[0];
            String tDate    = strArrServiceRespdt[1];
            String status   = strArrServiceRespdt[2];
            String tradeStatus = strArrServiceRespdt[3];

            // Eleven parameters, filled in index order below. Each setName is the parameter name
            // the web method receives, and indexes 0 to 10 must all be set before the call.
            PropertyInfo[] propertyInfoArray = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            propertyInfoArray[0].setName("lcDataString");
            propertyInfoArray[0].setValue(Constants.LD_ConStr);

            propertyInfoArray[1].setName("lcUserName");
            propertyInfoArray[1].setValue(Constants.LD_UID);

            propertyInfoArray[2].setName("lcPassword");
            propertyInfoArray[2].setValue(Constants.LD_PWD);

            propertyInfoArray[3].setName("lcFirmNumber");
            propertyInfoArray[3].setValue(Constants.ConLDFirmNum);

            propertyInfoArray[4].setName("lcFinancialYear");
            propertyInfoArray[4].setValue(Constants.ConLDFinYrs);

            propertyInfoArray[5].setName("lcBranchId");
            // Only the branch id is trimmed; the other Constants values are sent exactly as
            // stored.
            propertyInfoArray[5].setValue(Constants.ConBranchId.trim());

            propertyInfoArray[6].setName("lcStartDate");
            propertyInfoArray[6].setValue(fDate);

            propertyInfoArray[7].setName("lcEndDate");
            propertyInfoArray[7].setValue(tDate);

            propertyInfoArray[8].setName("tcStatus");
            propertyInfoArray[8].setValue(status);

            propertyInfoArray[9].setName("lcMenuName");
            // pdfshare is checked first, but each YES handler sets one export flag and clears the
            // other, so they are never both true here.
            if (pdfshare){
                propertyInfoArray[9].setValue("Client Opening Date~PDF");
            }
            else if (excelShare){
                propertyInfoArray[9].setValue("Client Opening Date~XLS");
            }
            else{
                propertyInfoArray[9].setValue("Client Opening Date");
            }

            propertyInfoArray[10].setName("tnTradestatus");
            propertyInfoArray[10].setValue(tradeStatus);

            // Clearing the search fires afterTextChanged, which filters with an empty string and
            // so shows every row again.
            editsearch.setText("");
            editsearch.clearFocus();
            // The request runs on its own thread, so Constants.call becomes "comp" as soon as the
            // thread starts, not when the reply arrives.
            initiateSerViceCall("Clientopening", propertyInfoArray);
            Constants.call = "comp";
        } catch (Exception ex) {
            String str = ex.getMessage();
        }
    }

    /**
     * Runs the web call on a new thread. When the internet is reachable, the reply goes to
     * fileHandler on that same thread. Otherwise an "Internet Not Connected" dialog is posted to
     * the main looper after 10 ms, and its OK stops the spinner, re-enables the list and search
     * box and ends the swipe refresh.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
		new Thread(new Runnable() {
			@Override
			public void run() {
          	    try{
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            String responseX = AndroidUtils.callWebService(methodName,p);
                            Message msg = new Message();msg.obj = responseX;
                            // A reply that arrives after checkbackpressed has become "stop" is
                            // dropped, and nothing is shown for it.
                            if (checkbackpressed.equals("stop"))
                                return;
                            else
                                fileHandler(responseX);
                        } catch (Exception e) {
                            String str = e.getMessage();
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    else {
                        try {
                            final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            },10);
                        } catch (Exception e) {
                            final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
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
                } catch (Exception e){
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
			}

            // Sorts the reply into four cases. Connection failures get a "Server cannot be
            // connected" dialog after one second. A "99~" reply is a success. A reply starting
            // with "01~" shows the server's message without its code. Anything else is shown
            // whole. Every dialog's OK button restores the spinner, inputs and swipe indicator.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // The reply is compared with exception texts for a socket timeout, a failed
                    // host lookup and an HTTP 500, and also with blank text. Any of these counts
                    // as a connection failure rather than a server message.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                            final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("Server cannot be connected"+'\n'+"Please Try Later");
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                progressBar1.stop();
                                                TrialList.setEnabled(true);
                                                editsearch.setEnabled(true);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                        alertDialog.show();
                                    } catch (Exception ex){
                                        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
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
                    }
                    else{
                        // A "99~" reply is the success case. For an export, field 1 goes to
                        // DownloadDoc. For a plain refresh, field 3 is the JSON rebuilt by
                        // jsonParsing. The prefix test uses the trimmed text but the split does
                        // not, so leading spaces stay in field 0 only.
                        if (resp.trim().startsWith("99~")) {
                            final String[] Ressplit =resp.split("\\~", -1);
                            // The export case runs on the main looper because it stops the spinner
                            // and re-enables views before DownloadDoc fetches the reference in
                            // field 1. The same call handles both PDF and XLS requests.
                            if(pdfshare == true || excelShare == true){
                                final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                    }
                                });
                            }else {
                                try {
                                    // Field 3 is parsed on this worker thread, and jsonParsing
                                    // then signals the handler itself. A reply with fewer than
                                    // four fields throws here and is caught below.
                                    jsonParsing(Ressplit[3]);
                                } catch (Exception e) {
                                    String str = e.getMessage();

                                }
                            }
                        }else if (resp.startsWith("01~")) {
                                final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setMessage(resp.trim().substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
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
                        else{
                            final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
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
                } catch (Exception ex) {
                    String str = ex.getMessage();
                    final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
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
     * Expects a JSON object with a "GT" array. An empty string returns at once and leaves NCS and
     * the views unchanged. An empty array shows "No Record Found", whose OK hides both layouts and
     * keeps the old NCS. Otherwise a new row list is built and message 1 is sent.
     */
    private void jsonParsing(String response) {
        try {
            if (response.isEmpty()) {
                return;
            }
            else {
                // These locals hide the fields of the same names; only df2 is used below, to turn
                // counts into whole numbers.
                final DecimalFormat df = new DecimalFormat("0.00");
                final DecimalFormat df2 = new DecimalFormat("#");
                // The Encryption object is used here only for its Date conversion of the last
                // trade date.
                encrypt = new Encryption();
                JSONObject jo = new JSONObject(response);
                JSONArray arr = jo.getJSONArray("GT");
                if(arr.length()==0) {
                    final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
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
                else {
                    // A new list is assigned before it is filled, so the adapter built by message
                    // 1 sees the finished list. The old adapter keeps the old list until then.
                    NCS = new ArrayList();
                    for (int i = 0; i < arr.length(); i++) {
                        OpenDtGetSet tg = new OpenDtGetSet();
                        JSONObject obj = arr.getJSONObject(i);
                        // Each field is stored only if the key exists, is not blank and is not the
                        // text "null", which is how getString reads a JSON null. Otherwise an
                        // empty string is stored.
                        if (obj.has(NODE_CLIENTCODE) && !obj.getString(NODE_CLIENTCODE).trim().equals("") && !obj.getString(NODE_CLIENTCODE).equals("null")) {
                            tg.set_clientCode(obj.getString(NODE_CLIENTCODE));
                        }else{
                            tg.set_clientCode("");
                        }
                        if (obj.has(NODE_CLIENTNAME) && !obj.getString(NODE_CLIENTNAME).trim().equals("") && !obj.getString(NODE_CLIENTNAME).equals("null")) {
                            tg.set_clientName(obj.getString(NODE_CLIENTNAME));
                        }else{
                            tg.set_clientName("");
                        }
                        if (obj.has(NODE_OPENINGDT) && !obj.getString(NODE_OPENINGDT).trim().equals("") && !obj.getString(NODE_OPENINGDT).equals("null")) {
                            // The value is read from its start with the pattern
                            // yyyy-MM-dd'T'HH:mm:ss in the default locale and rewritten as
                            // dd/MM/yyyy. On a ParseException the opening date is left unset,
                            // unlike the other fields, which fall back to "".
                            try {
                                String date = obj.getString(NODE_OPENINGDT).trim();d1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);tg.set_openDt(datesend); }
                            catch (ParseException e){
                                String str = e.getMessage();
                            }
                        }
                        else{
                            tg.set_openDt("");
                        }
                        if (obj.has(NODE_LASTTRADEDATE) && !obj.getString(NODE_LASTTRADEDATE).trim().equals("") && !obj.getString(NODE_LASTTRADEDATE).equals("null")) {
                            // The last trade date is converted by encrypt.Date and trimmed; it is
                            // not parsed here.
                            tg.set_lastTradeDate(encrypt.Date(obj.getString(NODE_LASTTRADEDATE)).trim());
                        }
                        else{
                            tg.set_lastTradeDate("");
                        }
                        if (obj.has(NODE_TOTALRECORDS) && !obj.getString(NODE_TOTALRECORDS).trim().equals("") && !obj.getString(NODE_TOTALRECORDS).equals("null")) {
                            // Counts pass through Double and the "#" format, so "150.0" is stored
                            // as "150". Text that is not a number throws NumberFormatException,
                            // which the outer catch reports as a toast.
                            tg.set_totalClients(df2.format(Double.parseDouble(obj.getString(NODE_TOTALRECORDS))));
                        }else{
                            tg.set_totalClients("");
                        }
                        if (obj.has(NODE_TRADEDCLIENTS) && !obj.getString(NODE_TRADEDCLIENTS).trim().equals("") && !obj.getString(NODE_TRADEDCLIENTS).equals("null")) {
                            tg.set_tradedClients(df2.format(Double.parseDouble(obj.getString(NODE_TRADEDCLIENTS))));
                        }else{
                            tg.set_tradedClients("");
                        }
                        NCS.add(tg);
                    }
                    // jsonParsing runs on a worker thread, both at first load and after a web call.
                    // Views are only touched once the main-thread handler receives message 1.
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (final Exception e) {
            final android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }
}
