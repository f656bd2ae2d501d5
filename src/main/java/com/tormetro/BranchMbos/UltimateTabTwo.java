/*
 * Shows a delivery-shortage report for one selected client or scrip as a tab: it fetches the data
 * through a ksoap2-style web call, lists it with search, and opens a detail popup for each row. A
 * load can start from the submit icon, from makeserviceCall when the tab becomes visible with
 * UltimateTabOne.IsLongPressed raised, from pull-to-refresh, or from the PDF and Excel share
 * dialogs. Each of these sets checkService, pdfshare and excelShare and then calls ServiceCall,
 * which blocks touches and builds the request from the static Constants fields.
 * initiateSerViceCall runs the call on a new thread and hands the raw reply to fileHandler.
 * fileHandler sorts the reply by its prefix, then downloads a shared document, passes the JSON to
 * jsonParsing, or shows an alert. The ending paths post to the main looper to lift the touch block
 * and stop the spinners.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.Ult2TGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The fragment is its own click listener for the submit icon and the client-list button, and its
 * own item listener for the report list. The share buttons, pull-to-refresh and the search box get
 * inner listeners in onCreateView.
 */
public class UltimateTabTwo extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; every view lookup in this class goes through it.
     */
    View x;
    /**
     * Keys read from each element of the GT array in jsonParsing. A missing key, a blank value or
     * the text null stores that field's fallback instead.
     */
    final String NODE_SCRIPCODE = "CSCRIPCODE", NODE_CSCRIPNAME = "CSCRIPNAME", NODE_EXCH = "CEXCHCODE", NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT", NODE_TRANDATE = "CTRANSACTIONDATE", NODE_PRODCODE = "NPRODUCTCODE", NODE_DELQTY = "DELQTY";
    final String NODE_DELVALUE = "DELVALUE", NODE_MISMATCH = "NMISMATCH", NODE_PINWARD = "PINWARD", NODE_DINWARD = "DINWARD";
    final String NODE_POUTWARD = "POUTWARD", NODE_DOUTWARD = "DOUTWARD", NODE_TOTALINWARD = "TOTALINWARD", NODE_TOTALOUTWARD = "TOTALOUTWARD";
    final String NODE_NACTINWARD = "NACTINWARD", NODE_NACTOUTWARD = "NACTOUTWARD";
    LinearLayout ReportLayout, TotalLayout,clientLayout,clientDet;
    TextView lblGAmt, txtGAmt, txtfn,lblName,lblCode;
    EditText editsearch,edtclientDet;
    TextView txtLongPressHint;
    Button btnGetClient;
    /**
     * Rows from the latest non-empty parse. jsonParsing assigns a new list rather than clearing
     * this one. The PDF and Excel buttons do nothing while it is empty, so sharing is only offered
     * once a report has loaded.
     */
    List<Ult2TGetset> LdLedger = new ArrayList<>();
    /**
     * Built anew on each successful load and null until the first one. The search watcher and
     * onItemClick both call into it.
     */
    CustAdaUltTabTwo custAdaUltTabTwo;
    String[] temp;
    ListView ListView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RotateLoading progressBar1;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Pattern # prints whole numbers only and is used for settlement and delivery quantity. For
     * example, 145.0 prints as 145 and 2.5 prints as 2 under DecimalFormat's default half-even
     * rounding.
     */
    DecimalFormat df2 = new DecimalFormat("#");
    Double dblGAmt = 0.00;
    /**
     * checkService is either service (submit icon or long-press path) or refresh (pull-down and
     * the share buttons). With refresh, ServiceCall leaves the report visible, and only refresh
     * makes jsonParsing show the Data Refreshed toast and stop the pull spinner.
     */
    String FinDate = "",checkService="";
    ImageView ImgSubmit,PdfSubit,ExcelSubmit;
    /**
     * pdfshare and excelShare are set as a pair by the share dialogs and both reset by the other
     * entry points, so at most one is true. Either one makes ServiceCall add a format suffix and
     * makes fileHandler download a document instead of parsing rows.
     */
    boolean pdfshare = false;
    /**
     * StrMethodName is the base lcMenuName sent to the service. resp holds the raw reply, which
     * the alert runnables posted by fileHandler read when they run. A reply is only handled while
     * checkbackpressed is not stop.
     */
    String StrMethodName = "",resp = "",checkbackpressed="",StrClientMenuName;
    boolean excelShare = false;
    TextView lbllabel;

    public UltimateTabTwo() {
    }

    /**
     * Long-press hand-off. When this tab becomes visible with UltimateTabOne.IsLongPressed raised,
     * the flag is lowered first so the load runs once. makeserviceCall then fetches only if the
     * selected client changed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && UltimateTabOne.IsLongPressed) {
            UltimateTabOne.IsLongPressed = false;
            makeserviceCall();
        }
    }

    /**
     * Binds the views and picks the report variant. It then starts a load if a new client is
     * already selected and wires the share, refresh and search listeners. Names are chosen before
     * makeserviceCall because ServiceCall reads StrMethodName.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_ultimate_tab_two, container, false);
        try {
            edtclientDet=x.findViewById(R.id.txtselClientDet);
            btnGetClient=x.findViewById(R.id.btnAllClients);
            ExcelSubmit = x.findViewById(R.id.excel);
            lbllabel=x.findViewById(R.id.ScrCd);
            ImgSubmit = x.findViewById(R.id.imgSubmit);
            PdfSubit = x.findViewById(R.id.pdf);
            ReportLayout = x.findViewById(R.id.reportLayout);
            TotalLayout = x.findViewById(R.id.totalview);
            ListView = x.findViewById(R.id.lstFinStat);
            progressBar1 = x.findViewById(R.id.basic);
            txtGAmt = x.findViewById(R.id.txtgrm);
            lblGAmt = x.findViewById(R.id.lblgrm);
            txtfn = x.findViewById(R.id.lblyrs);
            editsearch = x.findViewById(R.id.search);
            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            txtLongPressHint=x.findViewById(R.id.txtLongPressHint);
            clientLayout=x.findViewById(R.id.clientLayout);
            clientDet=x.findViewById(R.id.clientDet);
            lblName=x.findViewById(R.id.lblName);
            lblCode=x.findViewById(R.id.lblCode);

            // A toolbar title containing Scrip sets lbllabel to Client Code, sends Scrip Delivery
            // Short Detail, and reuses the title as the client-list menu name. Any other title
            // sets Scrip Code, sends Delivery Short Detail, and uses Net Final Delivery for the
            // client list.
            if(Constants.ToolbarName.contains("Scrip")){
                lbllabel.setText("Client Code");
                StrClientMenuName=Constants.ToolbarName;
                StrMethodName="Scrip Delivery Short Detail";
            }else{
                lbllabel.setText("Scrip Code");
                StrClientMenuName="Net Final Delivery";
                StrMethodName="Delivery Short Detail";
            }


            // Loads at once only when Constants.selClientCode holds a client other than the last
            // loaded one; otherwise the screen waits for the submit icon.
            makeserviceCall();

            // Text entering the client box is upper-cased, so the code later copied into
            // Constants.selClientCode is upper case whatever the keyboard sends.
            edtclientDet.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);
            ListView.setOnItemClickListener(this);

            Constants.clientList.clear();
            // PDF sharing re-requests the current report as a document rather than building one
            // from the rows on screen.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button only acts when a report is loaded. checkService is set to refresh
                    // before the dialog, so ServiceCall keeps the current rows visible while the
                    // document request runs.
                    if (!LdLedger.isEmpty()) {
                        checkService="refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // YES marks the request as PDF, so ServiceCall appends ~PDF to the
                                // menu name and fileHandler downloads the returned reference
                                // instead of replacing the list. NO only closes the dialog.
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
            // When Excel export is off, the button is hidden but its listener below is still
            // attached.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Same guard as the PDF button: no dialog without loaded rows, and refresh
                    // mode keeps the report on screen.
                    if (!LdLedger.isEmpty()) {
                        checkService="refresh";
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
                                // Same flow as the PDF dialog, but with the flags swapped so the
                                // menu name gets ~XLS.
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

            //Pull Down to Refresh
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh reuses the client already in Constants.selClientCode without
                    // checking the box again, and it cancels any pending share mode. It also
                    // empties the search so the new rows are not shown through an old query.
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        lblGAmt.setText("");
                        txtGAmt.setText("");
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            //Search Text Change Code
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Each edit lower-cases the query in the device locale and hands it to the
                        // adapter's filter. Clearing the box in ServiceCall also lands here, with
                        // an empty query.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaUltTabTwo.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }

        return x;
    }

    /**
     * Fetches only when the shared selected client is non-blank and differs from
     * Constants.lastSelClient, and it records the client as last loaded before the request starts.
     * For example, selClientCode A1 with lastSelClient A1 does nothing; with lastSelClient B2,
     * both become A1 and the load begins.
     */
    private void makeserviceCall(){
        edtclientDet.setText(Constants.selClientCode);
        String tickerSymbol = edtclientDet.getText().toString();
        if (!tickerSymbol.trim().equals("")) {
            if (!Constants.lastSelClient.trim().equals(tickerSymbol)) {
                Constants.selClientCode=tickerSymbol;
                Constants.lastSelClient = tickerSymbol;
                progressBar1.start();
                LongPressServiceCall();
            }
        }
    }
    /**
     * Same checks and hand-off as the submit icon, but it keeps Constants.NewUIdata, so whatever
     * that holds goes out as tcScripfilter.
     */
    private void LongPressServiceCall() {
        try {
            progressBar1.start();
            checkService = "service";
            pdfshare = false;
            excelShare = false;

            // The box is the source of truth here: the trimmed text overwrites
            // Constants.selClientCode before validation.
            Constants.selClientCode=edtclientDet.getText().toString().trim();

            // A blank box or the placeholder text counts as no client. No request is made, and OK
            // on the alert stops the spinner started above.
            if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Please Select A/c Code");
                alertDialog.setIcon(R.drawable.spam);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        progressBar1.stop();
                    }
                });
                alertDialog.show();
            } else {
                lblGAmt.setText("");
                txtGAmt.setText("");
                ServiceCall();
                // The long-press hint is hidden once a request has been handed to ServiceCall.
                txtLongPressHint.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.getMessage();
            progressBar1.stop();
        }

    }

    @Override
    public void onClick(View v) {
        // Handles the submit icon and the client-list button. Other ids fall through with no
        // effect.
        switch (v.getId()) {
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The submit icon empties Constants.NewUIdata, so tcScripfilter goes out empty
                    // for this request.
                    Constants.NewUIdata = "";

                    Constants.selClientCode=edtclientDet.getText().toString().trim();

                    // Same rule as LongPressServiceCall: an empty or placeholder code shows an
                    // alert and sends nothing.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        lblGAmt.setText("");
                        txtGAmt.setText("");
                        ServiceCall();
                        txtLongPressHint.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
                break;
            case R.id.btnAllClients:
                try {
                    // When the box still shows the last loaded client, the client list is
                    // requested with an empty first argument; otherwise the typed code is passed.
                    // Both calls send StrClientMenuName and Constants.ConTodayDate.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getContext(), getActivity(), edtclientDet , progressBar1).ServiceGetClientList("",StrClientMenuName,Constants.ConTodayDate,"","");
                    } else {
                        new ClientService(getContext(), getActivity(), edtclientDet , progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(),StrClientMenuName,Constants.ConTodayDate,"","");
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
        }
    }

    /**
     * Shared request builder. Callers set checkService, pdfshare and excelShare first. It blocks
     * touches on the activity window, and the window stays untouchable until one of the ending
     * paths in initiateSerViceCall, fileHandler or jsonParsing clears FLAG_NOT_TOUCHABLE.
     */
    private void ServiceCall() {
        try {
            resp="";
            // Marks a request as in flight. initiateSerViceCall drops the reply only when this
            // field reads stop.
            checkbackpressed = "start";
            //Hide keyboard
            try {
                // getCurrentFocus returns null when nothing has focus. The inner try keeps that
                // from stopping the request.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.getMessage();
            }

            //Disable Fields
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A fresh load hides both report sections while it runs. Refresh and share requests
            // keep the current rows visible.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // Web Call To Get Record
//            ============== Parameter Pass============//
            PropertyInfo pi1 = new PropertyInfo();
            PropertyInfo pi2 = new PropertyInfo();
            PropertyInfo pi3 = new PropertyInfo();
            PropertyInfo pi4 = new PropertyInfo();
            PropertyInfo pi5 = new PropertyInfo();
            PropertyInfo pi6 = new PropertyInfo();
            PropertyInfo pi7 = new PropertyInfo();
            PropertyInfo pi8 = new PropertyInfo();
            PropertyInfo pi9 = new PropertyInfo();
            PropertyInfo pi10 = new PropertyInfo();

            pi1.setName("lcDataString");
            pi1.setValue(Constants.LD_ConStr);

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

            pi7.setName("lcLoginDate");
            pi7.setValue(Constants.ConTodayDate);

            pi8.setName("lcClientCode");
            pi8.setValue(Constants.selClientCode);

            pi9.setName("tcScripfilter");
            pi9.setValue(Constants.NewUIdata);

            pi10.setName("lcMenuName");
            // For example, with StrMethodName Delivery Short Detail and pdfshare true, lcMenuName
            // is Delivery Short Detail~PDF. With excelShare it ends in ~XLS, and with neither flag
            // it is sent unchanged.
            if(pdfshare){
                pi10.setValue(StrMethodName + "~PDF");
            }else if(excelShare){
                pi10.setValue(StrMethodName + "~XLS");
            }else{
                pi10.setValue(StrMethodName);
            }

            // Clearing the search before the call fires the text watcher with an empty query, so
            // the next list is not shown through an old filter.
            editsearch.setText("");
            editsearch.clearFocus();
            PropertyInfo[] propertyInfo = new PropertyInfo[]{pi1, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9, pi10};

            // The method name and properties are captured as finals and used by the worker thread
            // in initiateSerViceCall.
            initiateSerViceCall("Shortagedeliveries", propertyInfo);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Runs the reachability check and the web call on a new thread, so the UI thread never waits
     * on the network. UI work from this method is posted to the main looper, while fileHandler is
     * called directly on the worker thread.
     */
    private void initiateSerViceCall(String mName, PropertyInfo[]  p) {
        final String methodName = mName;
        final PropertyInfo[] prop = p;

        new Thread(new Runnable() {
            public void run() {
                try {
                    AppStatus status = AppStatus.getInstance(getContext());
                    // When AppStatus reports no internet, nothing is sent. An alert is posted
                    // instead, and its OK lifts the touch block and stops both spinners.
                    boolean isOnline = status.isInternetAccessible();
                    if (isOnline) {
                        try {
                            // Any returned text, including error text from the call, goes to
                            // fileHandler, which decides by the content whether it is data or a
                            // failure.
                            String resText = AndroidUtils.callWebService(methodName,  prop);
                            Message msg = new Message();
                            msg.obj = resText;
                            // Replies are skipped when checkbackpressed reads stop, leaving the
                            // busy state as it is.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resText);
                            }

                        } catch (Exception ex) {
                            // A thrown call only resets the busy state after 10 ms, with no
                            // message shown.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    // Outer catch for failures outside the web call, such as the AppStatus lookup;
                    // it resets the busy state the same way.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }

            }

        }).start();
    }

    /**
     * Sorts a raw reply into four cases. Connection-failure text gives a retry-later alert. 99~ is
     * success. 01~ carries a server message after the prefix. Any other text is shown as it is. It
     * runs on the worker thread, so each UI step is posted to the main looper.
     */
    private void fileHandler(String mResp) {
        try {
            resp = mResp;
            // Blank replies, a socket timeout, an unresolvable host, or an HTTP 500 count as
            // connection failure. A null reply throws on the first equals and ends in the catch at
            // the bottom, which only resets the busy state.
            if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("")
                    || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                    || resp.trim().contains("No address associated with hostname")) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();
                        } catch (Exception ex) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                }, 1000);
            } else {
                if (resp.trim().startsWith("99~")) {
                    // The limit of -1 keeps trailing empty fields, so "99~~" still yields three
                    // elements. For "99~ref~{json}", index 1 is the document reference used for
                    // sharing and index 2 is the JSON read by jsonParsing. Any tilde inside the
                    // JSON splits it further and cuts index 2 short.
                    final String[] Ressplit=resp.split("\\~", -1);
                    // In share mode the list is left untouched, and Ressplit[1] goes to
                    // DownloadDoc.DownPdf for both PDF and Excel requests.
                    if (pdfshare || excelShare){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.stop();
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                DownloadDoc devPdf = new DownloadDoc(getContext());
                                devPdf.DownPdf(Ressplit[1]);
                            }
                        });
                    }else{
                        // Parsing runs on this worker thread; jsonParsing posts the list update
                        // itself.
                        jsonParsing(Ressplit[2]);
                    }
                } else {
                    // For example, the reply 01~Invalid client shows Invalid client: the
                    // three-character prefix is cut from the trimmed text.
                    if (resp.startsWith("01~")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // The alert reads the field resp when it runs 50 ms later, not a
                                // copy taken when the runnable was posted.
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);

                    } else {
                        // A reply with no known prefix is shown whole, so the user sees whatever
                        // the service returned.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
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
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);

                    }
                }
            }
        } catch (Exception ex) {
            // Any failure while sorting only resets the busy state and shows no message. This
            // includes a null reply and a non-share 99~ reply with fewer than three fields, whose
            // missing index throws here.
            ex.getMessage();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 10);
        }
    }

    // Method Code For Json Object Data Parsing
    private void jsonParsing(final String responseData) {
        // Builds a fresh row list from the GT array on the worker thread, then posts the adapter
        // swap. An empty array posts a No Record Found alert instead, and LdLedger keeps its
        // previous rows.
        try {
            // The payload is parsed as received, so a JSON null reaches the field checks below as
            // "null" and takes the fallback. For example, {"DELQTY":null} is read as the empty
            // fallback.
            JSONObject jsonResponse = new JSONObject(responseData);
            // getJSONArray throws when GT is missing or is not an array. That lands in the final
            // catch, which shows the exception text as a toast.
            JSONArray jsonMainNode = jsonResponse.getJSONArray("GT");

            DecimalFormat precision = new DecimalFormat("0.00");
            if (jsonMainNode.length() != 0) {
                // LdLedger is reassigned before the loop, and rows are appended to it as each
                // element is read.
                LdLedger = new ArrayList<Ult2TGetset>();
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    Ult2TGetset objLD = new Ult2TGetset();
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Every field follows one rule: the key must exist, its text must not be blank
                    // and must not be the word null, or else a fallback is stored. Scrip code and
                    // name fall back to empty; exchange, book type, settlement, date and product
                    // code fall back to NA.
                    if (jsonChildNode.has(NODE_SCRIPCODE) && !jsonChildNode.getString(NODE_SCRIPCODE).trim().equals("") && !(jsonChildNode.getString(NODE_SCRIPCODE).equals("null"))) {
                        objLD.set_scripCode(jsonChildNode.getString(NODE_SCRIPCODE));
                    } else {
                        objLD.set_scripCode("");
                    }
                    if (jsonChildNode.has(NODE_CSCRIPNAME) && !jsonChildNode.getString(NODE_CSCRIPNAME).trim().equals("") && !(jsonChildNode.getString(NODE_CSCRIPNAME).equals("null"))) {
                        objLD.set_scripName(jsonChildNode.getString(NODE_CSCRIPNAME));
                    } else {
                        objLD.set_scripName("");
                    }
                    if (jsonChildNode.has(NODE_EXCH) && !jsonChildNode.getString(NODE_EXCH).trim().equals("") && !(jsonChildNode.getString(NODE_EXCH).equals("null"))) {
                        objLD.set_Exch(jsonChildNode.getString(NODE_EXCH));
                    } else {
                        objLD.set_Exch("NA");
                    }
                    if (jsonChildNode.has(NODE_BOOKTYPE) && !jsonChildNode.getString(NODE_BOOKTYPE).trim().equals("") && !(jsonChildNode.getString(NODE_BOOKTYPE).equals("null"))) {
                        objLD.set_bookType(jsonChildNode.getString(NODE_BOOKTYPE));
                    } else {
                        objLD.set_bookType("NA");
                    }
                    if (jsonChildNode.has(NODE_SETTLEMENT) && !jsonChildNode.getString(NODE_SETTLEMENT).trim().equals("") && !(jsonChildNode.getString(NODE_SETTLEMENT).equals("null"))) {
                        // Settlement is parsed as a double and reprinted by df2, so 145.0 shows as
                        // 145. Text that is not a number throws NumberFormatException, which
                        // abandons the whole parse and shows a toast.
                        objLD.set_settlement(df2.format(Double.parseDouble(jsonChildNode.getString(NODE_SETTLEMENT))));
                    } else {
                        objLD.set_settlement("NA");
                    }
                    if (jsonChildNode.has(NODE_TRANDATE) && !jsonChildNode.getString(NODE_TRANDATE).trim().equals("") && !(jsonChildNode.getString(NODE_TRANDATE).equals("null"))) {
                        objLD.set_tranDate(jsonChildNode.getString(NODE_TRANDATE));
                    } else {
                        objLD.set_tranDate("NA");
                    }
                    if (jsonChildNode.has(NODE_PRODCODE) && !jsonChildNode.getString(NODE_PRODCODE).trim().equals("") && !(jsonChildNode.getString(NODE_PRODCODE).equals("null"))) {
                        objLD.set_prodCode(jsonChildNode.getString(NODE_PRODCODE));
                    } else {
                        objLD.set_prodCode("NA");
                    }
                    if (jsonChildNode.has(NODE_DELQTY) && !jsonChildNode.getString(NODE_DELQTY).trim().equals("") && !(jsonChildNode.getString(NODE_DELQTY).equals("null"))) {
                        // Quantity uses the same whole-number rendering: 500.0 gives 500, and 2.5
                        // gives 2 under half-even rounding. A missing quantity is stored as empty,
                        // not NA.
                        objLD.set_delQty(df2.format(Double.parseDouble(jsonChildNode.getString(NODE_DELQTY))));
                    } else {
                        objLD.set_delQty("");
                    }
                    if (jsonChildNode.has(NODE_DELVALUE) && !jsonChildNode.getString(NODE_DELVALUE).trim().equals("") && !(jsonChildNode.getString(NODE_DELVALUE).equals("null"))) {
                        objLD.set_delValue(jsonChildNode.getString(NODE_DELVALUE));
                    } else {
                        objLD.set_delValue("");
                    }
                    // This second check overwrites the raw value just stored with a two-decimal
                    // rendering. For example, 1234.5 becomes 1234.50 and 0.125 becomes 0.12. The
                    // pattern has no grouping, so no thousands separators appear.
                    if (jsonChildNode.has(NODE_DELVALUE) && !jsonChildNode.getString(NODE_DELVALUE).trim().equals("") && !(jsonChildNode.getString(NODE_DELVALUE).equals("null"))) {
                        objLD.set_delValue(precision.format(Double.parseDouble(jsonChildNode.getString(NODE_DELVALUE))));
                    } else {
                        objLD.set_delValue("");
                    }
                    if (jsonChildNode.has(NODE_MISMATCH) && !jsonChildNode.getString(NODE_MISMATCH).trim().equals("") && !(jsonChildNode.getString(NODE_MISMATCH).equals("null"))) {
                        objLD.set_misMatch(jsonChildNode.getString(NODE_MISMATCH));
                    } else {
                        objLD.set_misMatch("");
                    }
                    // Inward, outward and actual quantities are stored exactly as received, with
                    // no number formatting, so the popup shows the service's own text.
                    if (jsonChildNode.has(NODE_PINWARD) && !jsonChildNode.getString(NODE_PINWARD).trim().equals("") && !(jsonChildNode.getString(NODE_PINWARD).equals("null"))) {
                        objLD.set_pInward(jsonChildNode.getString(NODE_PINWARD));
                    } else {
                        objLD.set_pInward("");
                    }
                    if (jsonChildNode.has(NODE_DINWARD) && !jsonChildNode.getString(NODE_DINWARD).trim().equals("") && !(jsonChildNode.getString(NODE_DINWARD).equals("null"))) {
                        objLD.set_dInward(jsonChildNode.getString(NODE_DINWARD));
                    } else {
                        objLD.set_dInward("");
                    }
                    if (jsonChildNode.has(NODE_POUTWARD) && !jsonChildNode.getString(NODE_POUTWARD).trim().equals("") && !(jsonChildNode.getString(NODE_POUTWARD).equals("null"))) {
                        objLD.set_pOutward(jsonChildNode.getString(NODE_POUTWARD));
                    } else {
                        objLD.set_pOutward("");
                    }
                    if (jsonChildNode.has(NODE_DOUTWARD) && !jsonChildNode.getString(NODE_DOUTWARD).trim().equals("") && !(jsonChildNode.getString(NODE_DOUTWARD).equals("null"))) {
                        objLD.set_dOutward(jsonChildNode.getString(NODE_DOUTWARD));
                    } else {
                        objLD.set_dOutward("");
                    }
                    if (jsonChildNode.has(NODE_DOUTWARD) && !jsonChildNode.getString(NODE_DOUTWARD).trim().equals("") && !(jsonChildNode.getString(NODE_DOUTWARD).equals("null"))) {
                        objLD.set_dOutward(jsonChildNode.getString(NODE_DOUTWARD));
                    } else {
                        objLD.set_dOutward("");
                    }
                    if (jsonChildNode.has(NODE_TOTALINWARD) && !jsonChildNode.getString(NODE_TOTALINWARD).trim().equals("") && !(jsonChildNode.getString(NODE_TOTALINWARD).equals("null"))) {
                        objLD.set_TotalInward(jsonChildNode.getString(NODE_TOTALINWARD));
                    } else {
                        objLD.set_TotalInward("");
                    }
                    if (jsonChildNode.has(NODE_TOTALOUTWARD) && !jsonChildNode.getString(NODE_TOTALOUTWARD).trim().equals("") && !(jsonChildNode.getString(NODE_TOTALOUTWARD).equals("null"))) {
                        objLD.set_TotalOutward(jsonChildNode.getString(NODE_TOTALOUTWARD));
                    } else {
                        objLD.set_TotalOutward("");
                    }
                    if (jsonChildNode.has(NODE_NACTINWARD) && !jsonChildNode.getString(NODE_NACTINWARD).trim().equals("") && !(jsonChildNode.getString(NODE_NACTINWARD).equals("null"))) {
                        objLD.set_ActInward(jsonChildNode.getString(NODE_NACTINWARD));
                    } else {
                        objLD.set_ActInward("");
                    }
                    if (jsonChildNode.has(NODE_NACTOUTWARD) && !jsonChildNode.getString(NODE_NACTOUTWARD).trim().equals("") && !(jsonChildNode.getString(NODE_NACTOUTWARD).equals("null"))) {
                        objLD.set_ActOutWard(jsonChildNode.getString(NODE_NACTOUTWARD));
                    } else {
                        objLD.set_ActOutWard("");
                    }
                    if (jsonChildNode.has(NODE_NACTOUTWARD) && !jsonChildNode.getString(NODE_NACTOUTWARD).trim().equals("") && !(jsonChildNode.getString(NODE_NACTOUTWARD).equals("null"))) {
                        objLD.set_ActOutWard(jsonChildNode.getString(NODE_NACTOUTWARD));
                    } else {
                        objLD.set_ActOutWard("");
                    }

                    // A row is appended only after all its fields are set, so a mid-row parse
                    // failure never adds that row.
                    LdLedger.add(objLD);
                }

                // Views can only be changed on the main thread, so the swap is posted there with a
                // 100 ms delay. The totals row stays hidden; the touch block and progress spinner
                // are always cleared, but the pull spinner only on refresh.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    public void run() {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.GONE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is created over the new list; the search watcher and
                            // onItemClick use this instance from here on.
                            custAdaUltTabTwo = new CustAdaUltTabTwo(getActivity(), LdLedger);
                            ListView.setAdapter(custAdaUltTabTwo);
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }, 100);
            } else {
                // When the GT array is empty, OK on the alert hides both report sections and
                // clears the busy state.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }, 50);
            }
        } catch (final Exception ex) {
            // After a parse failure the adapter is not replaced. The touch block and both spinners
            // are cleared, and the exception message is shown as a toast.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                public void run() {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }

    }
    /**
     * Opens a detail popup for the tapped row, reading LdLedger directly by the list position. The
     * popup layout is shared, and rows lay7 to lay16 are hidden, leaving the fields filled below.
     */
    @Override
    public void onItemClick(AdapterView<?> av, View v, final int position, long id) {
        try {
            final Dialog popDialog = new Dialog(getContext(), R.style.Theme_Dialog);
            popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popDialog.setCancelable(true);
            popDialog.setContentView(R.layout.popup_detailview);
            // set the custom dialog components
            final TextView txtdet1 = (TextView) popDialog.findViewById(R.id.lbl1);
            final TextView txtdet2 = (TextView) popDialog.findViewById(R.id.lbl2);
            final TextView txtdet3 = (TextView) popDialog.findViewById(R.id.lbl3);
            final TextView txtdet4 = (TextView) popDialog.findViewById(R.id.lbl4);
            final TextView txtdet5 = (TextView) popDialog.findViewById(R.id.lbldet1);
            final TextView txtdet6 = (TextView) popDialog.findViewById(R.id.lbldet2);
            final TextView txtHdr1 = (TextView) popDialog.findViewById(R.id.lblD1);
            final TextView txtHdr2 = (TextView) popDialog.findViewById(R.id.lblD2);
            final TextView txtHdr3 = (TextView) popDialog.findViewById(R.id.lblD3);
            final TextView txtHdr4 = (TextView) popDialog.findViewById(R.id.lblD4);
            final TextView txtHdr5 = (TextView) popDialog.findViewById(R.id.lblD5);
            final TextView txtHdr6 = (TextView) popDialog.findViewById(R.id.lblD6);
            final TextView txtHdr7 = (TextView) popDialog.findViewById(R.id.lblD7);
            final TextView txtHdr8 = (TextView) popDialog.findViewById(R.id.lblD8);
            final TextView txtHdr9 = (TextView) popDialog.findViewById(R.id.lblD9);
            final TextView txtHdr10 = (TextView) popDialog.findViewById(R.id.lblD10);
            final TextView txtHdr11 = (TextView) popDialog.findViewById(R.id.lblD11);
            final TextView txtd1 = (TextView) popDialog.findViewById(R.id.txtD1);
            final TextView txtd2 = (TextView) popDialog.findViewById(R.id.txtD2);
            final TextView txtd3 = (TextView) popDialog.findViewById(R.id.txtD3);
            final TextView txtd4 = (TextView) popDialog.findViewById(R.id.txtD4);
            final TextView txtd5 = (TextView) popDialog.findViewById(R.id.txtD5);
            final TextView txtd6 = (TextView) popDialog.findViewById(R.id.txtD6);
            final TextView txtd7 = (TextView) popDialog.findViewById(R.id.txtD7);
            final TextView txtd8 = (TextView) popDialog.findViewById(R.id.txtD8);
            final TextView txtd9 = (TextView) popDialog.findViewById(R.id.txtD9);
            final TextView txtd10 = (TextView) popDialog.findViewById(R.id.txtD10);
            final TextView txtd11 = (TextView) popDialog.findViewById(R.id.txtD11);
            final TextView txtd12 = (TextView) popDialog.findViewById(R.id.txtD12);
            LinearLayout L7 = (LinearLayout) popDialog.findViewById(R.id.lay7);
            LinearLayout L8 = (LinearLayout) popDialog.findViewById(R.id.lay8);
            LinearLayout L9 = (LinearLayout) popDialog.findViewById(R.id.lay9);
            LinearLayout L10 = (LinearLayout) popDialog.findViewById(R.id.lay10);
            LinearLayout L11 = (LinearLayout) popDialog.findViewById(R.id.lay11);
            LinearLayout L12 = (LinearLayout) popDialog.findViewById(R.id.lay12);
            LinearLayout L13 = (LinearLayout) popDialog.findViewById(R.id.lay13);
            LinearLayout L14 = (LinearLayout) popDialog.findViewById(R.id.lay14);
            LinearLayout L15 = (LinearLayout) popDialog.findViewById(R.id.lay15);
            LinearLayout L16 = (LinearLayout) popDialog.findViewById(R.id.lay16);
            L7.setVisibility(View.GONE);
            L8.setVisibility(View.GONE);
            L9.setVisibility(View.GONE);
            L10.setVisibility(View.GONE);
            L11.setVisibility(View.GONE);
            L12.setVisibility(View.GONE);
            L13.setVisibility(View.GONE);
            L14.setVisibility(View.GONE);
            L15.setVisibility(View.GONE);
            L16.setVisibility(View.GONE);
            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(ListView.getWindowToken(), 0);
            editsearch.clearFocus();

            Ult2TGetset qDet = LdLedger.get(position);

            // Tells the adapter which row was tapped before the popup is filled.
            custAdaUltTabTwo.setSelectedIndex(position);
            // Set Text
            txtdet1.setText(qDet.get_scripCode());
            txtdet2.setText(qDet.get_tranDate());
            txtdet3.setText(qDet.get_delQty());
            txtdet4.setText(qDet.get_misMatch());

            txtdet5.setText(qDet.get_scripName());
            // For example, book type N with settlement 145 shows BK : N     145. A row with
            // neither value shows NA for both, from the parse fallbacks.
            txtdet6.setText("BK : " + qDet.get_bookType().trim() + "     " + qDet.get_settlement());
            // Each header and value pair below takes its label here, and each value gets a colon
            // and a space in front. An empty field shows as a bare colon.
            txtHdr1.setText("Exch");
            txtd1.setText(": " + qDet.get_Exch());
            txtHdr2.setText("Prod Code");
            txtd2.setText(": " + qDet.get_prodCode());
            txtHdr3.setText("Inward (P)");
            txtd3.setText(": " + qDet.get_pInward());
            txtHdr4.setText("Outward (P)");
            txtd4.setText(": " + qDet.get_pOutward());
            txtHdr5.setText("Inward (D)");
            txtd5.setText(": " + qDet.get_dInward());
            txtHdr6.setText("Outward (D)");
            txtd6.setText(": " + qDet.get_dOutward());
            txtHdr7.setText("Tot. Inward");
            txtd7.setText(": " + qDet.get_TotalInward());
            txtHdr8.setText("Tot. Outward");
            txtd8.setText(": " + qDet.get_TotalOutward());
            txtHdr9.setText("Act. Inward");
            txtd9.setText(": " + qDet.get_ActInward());
            txtHdr10.setText("Act. Outward");
            txtd10.setText(": " + qDet.get_ActOutWard());
            txtHdr11.setText("Del. Value");
            txtd11.setText(": " + qDet.get_delValue());
            popDialog.show();

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
