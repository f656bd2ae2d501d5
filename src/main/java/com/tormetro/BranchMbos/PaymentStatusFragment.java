/*
 * Loads the payment requests for the client in Constants.selClientCode, filtered by the status
 * chosen in the spinner, and lets the user download the same report as a PDF or Excel file.
 * Submit, pull-to-refresh and the two export dialogs each set the shared flags checkService,
 * pdfshare and excelShare before calling ServiceCall, which packs nine SOAP parameters and passes
 * them to initiateSerViceCall. That method calls getPaymentRequeststatus on a new worker thread,
 * and its fileHandler sorts the reply into a server-error dialog, a document download, a JSON list
 * or a message dialog. A list reply goes through jsonParsing into a new list, which is sent as
 * message 1 to handler so the list and adapter are swapped on the main thread. Most endings post a
 * runnable to the main looper that stops the spinner and re-enables the submit button, list and
 * search box, some only after the user closes a dialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdapPayStatus;
import com.tormetro.CustomAdapter.PaymentStatusGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as the click listener for ImgSubmit only, since the export buttons use their own anonymous
 * listeners. Views and flags are fields because runnables started by the worker thread reach back
 * into them after onCreateView has returned.
 */
public class PaymentStatusFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated once in onCreateView and returned from it; every widget below is looked
     * up from it.
     */
    View x;
    TextView txttoolbar, txtlbl1;
    RotateLoading progressBar1;
    EditText editsearch;
    ListView PaymentListView;
    Spinner spnStatusType;
    LinearLayout ReportLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView ImgSubmit, ExcelSubmit, PdfSubit;
    /**
     * Spinner entries, in spinner order. The selected text is sent verbatim as tcPaymentstatus, so
     * "ALL" and "PENDING-IN PROCESS" reach the service exactly as written here.
     */
    String[] status = {"ALL", "ACCEPTED", "IN PROCESS", "PENDING", "PENDING-IN PROCESS", "REJECTED", "REVERSED"};
    /**
     * Assigned only in the handler's message-1 branch. The item click listener calls
     * setSelectedIndex on it, which works because the list has no rows to click until that first
     * adapter is set.
     */
    CustAdapPayStatus custAdapPayStatus;

    /**
     * Null until onCreateView builds it. jsonParsing calls sendMessage on it from the worker
     * thread, so a list load depends on onCreateView having run to that point.
     */
    public Handler handler = null;
    /**
     * Replaced as a whole after each list load, never cleared. Item clicks and the export buttons read
     * it, so it always matches the adapter set by the last successful load.
     */
    List<PaymentStatusGetSet> PayList = new ArrayList<>();
    /**
     * checkService is "service" after Submit and "refresh" after a swipe or an export choice. The
     * value "refresh" keeps ReportLayout visible in ServiceCall and makes the handler show the
     * toast and end the swipe indicator.
     */
    String checkService = "", StrMethodName = "";
    /**
     * At most one of pdfshare and excelShare is true, because every caller sets both before
     * ServiceCall. Together they pick the menu-name suffix in ServiceCall and decide in
     * fileHandler whether a "99~" reply is downloaded or parsed.
     */
    boolean pdfshare = false;
    /**
     * resp holds the latest raw reply. It is cleared in ServiceCall, written on the worker thread
     * in fileHandler and read again on the main thread by the fallback message dialog.
     */
    String StrClientMethodName = "", resp = "";
    /**
     * Set to "start" by ServiceCall. fileHandler runs on the worker thread only while this is not
     * "stop".
     */
    String checkbackpressed = "";
    /**
     * Replaced with a new instance before each date conversion in jsonParsing; only its FormatDate
     * method is used.
     */
    Encryption enc;
    /**
     * JSON keys read from each element of the "GT" array in jsonParsing.
     */
    final String NODE_NTOKENNUMBER = "NTOKENNUMBER";
    final String NODE_DREQUESTDATE = "DREQUESTDATE";
    final String NODE_NAMOUNTREQUESTED = "NAMOUNTREQUESTED";
    final String NODE_CREQUESTEDBY = "CREQUESTEDBY";
    final String NODE_CUSERNOTES = "CUSERNOTES";
    final String NODE_CSTATUS = "CSTATUS";
    final String NODE_CBANKCODE = "CBANKCODE";
    final String NODE_BANKNAME = "BANKNAME";
    final String NODE_CBANKMODEOFTRANSFER = "CBANKMODEOFTRANSFER";
    final String NODE_CACCEPTEDMODE = "CACCEPTEDMODE";
    final String NODE_CBANKACCOUNTNUMBER = "CBANKACCOUNTNUMBER";
    final String NODE_CIFSCCODE = "CIFSCCODE";
    final String NODE_CVOUCHERNUMBER = "CVOUCHERNUMBER";
    final String NODE_CREALIZATIONSTATUS = "CREALIZATIONSTATUS";
    final String NODE_CENTRYDONEAT = "CENTRYDONEAT";
    final String NODE_NAPPROVEDCREDIT = "NAPPROVEDCREDIT";
    final String NODE_CAPPROVEDBY = "CAPPROVEDBY";
    final String NODE_DAPPROVEDDATE = "DAPPROVEDDATE";
    final String NODE_CSOURCE = "CSOURCE";
    /**
     * Export flag paired with pdfshare; see the rule stated there.
     */
    boolean excelShare = false;

    public String MyPREFERENCES = "LoginPref";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        x = inflater.inflate(R.layout.fragment_payment_status, container, false);
        // The whole setup sits in one try block, so if a lookup or listener setup throws, the
        // statements after it are skipped, and the view is still returned without them.
        try {
            txttoolbar = x.findViewById(R.id.toolTitlenew);
            txtlbl1 = x.findViewById(R.id.lbl1);
            progressBar1 = x.findViewById(R.id.basic);
            ImgSubmit = x.findViewById(R.id.imgSubmit);
            ExcelSubmit = x.findViewById(R.id.excel);
            PdfSubit = x.findViewById(R.id.pdf);
            ReportLayout = x.findViewById(R.id.reportLayout);
            editsearch = x.findViewById(R.id.search);
            PaymentListView = x.findViewById(R.id.lstGDList);
            spnStatusType = x.findViewById(R.id.edtPaymentStatus);
            // The adapter wraps the status array, so spinner positions line up with its indexes.
            ArrayAdapter<String> myadapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, status);
            spnStatusType.setAdapter(myadapter);
            spnStatusType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any new spinner selection hides the export buttons. They come back only when
                    // the handler shows ReportLayout after a successful list load, so an export
                    // always follows a list loaded under some filter.
                    ReportLayout.setVisibility(View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // ImgSubmit is handled by this fragment's own onClick.
            ImgSubmit.setOnClickListener(this);
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PayList starts empty, and jsonParsing never delivers an empty list, so a
                    // non-empty PayList means at least one list load has succeeded. Without one,
                    // the tap does nothing.
                    if (!PayList.isEmpty()) {
                        // Set to "refresh" so ServiceCall does not hide ReportLayout while the
                        // export request runs.
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // The two-argument setButton fills the positive slot and setButton2 fills
                        // the negative slot, so NO and YES sit in those slots. The NO handler is
                        // empty because the dialog closes itself on any button.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sets the PDF flag and clears the Excel one, starts the spinner
                                // and resends the request. fileHandler reads the flags when it
                                // handles the reply.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall(spnStatusType.getSelectedItem().toString());
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            // The flag is read once, when the view is created. The hidden button still gets its
            // listener below.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard and flow as the PDF button, with the flags the other way round.
                    if (!PayList.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                                // The reverse of the PDF choice, so ServiceCall sends the "~XLS"
                                // suffix and fileHandler takes the download path.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall(spnStatusType.getSelectedItem().toString());
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            // The swipe layout wraps the list. Its indicator is turned off by the handler on a
            // "refresh" load and by the failure runnables.
            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // This makes SwipeRefreshLayout refresh once user swiped.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {

                                // A swipe counts as "refresh", so the report area stays visible
                                // during the request and success shows the "Data Refreshed" toast.
                                // Both export flags are cleared so the request asks for the list
                                // and not a document.
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                // The search text is cleared before reloading. ServiceCall also
                                // clears it again before sending.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // The list and search box stay disabled until the handler or a
                                // failure runnable re-enables them. A swipe does not start
                                // progressBar1, but those runnables stop it anyway.
                                PaymentListView.setEnabled(false);
                                editsearch.setEnabled(false);
                                // This local status is the selected spinner text and hides the
                                // status array field inside this method.
                                String status = spnStatusType.getSelectedItem().toString();
                                ServiceCall(status);
                            } catch (Exception ex) {
                                // If building the request throws here, no thread was started, so
                                // the list and search box are re-enabled at once.
                                ex.getMessage();
                                PaymentListView.setEnabled(true);
                                editsearch.setEnabled(true);
                            }
                        }
                    }
            );
            // A Handler built without a Looper binds to the thread running onCreateView, which is
            // the main thread. That lets jsonParsing send message 1 from the worker
            // thread and have the UI rebuilt here. Only what == 1 is acted on.
            handler = new Handler() {
                @Override
                public void handleMessage(Message mesg) {
                    // Only messages with what == 1 from jsonParsing are handled. Anything else is
                    // ignored.
                    int what = mesg.what;
                    if (what == 1) {
                        try {

                            // The list arrived, so the export buttons are shown and every control
                            // disabled for the request is turned back on.
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            ImgSubmit.setEnabled(true);
                            PaymentListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            // The adapter is rebuilt on each load because each load delivers a
                            // new PayList object. Reusing the old adapter would keep showing the
                            // previous list, and item positions would no longer match PayList.
                            PayList = (List<PaymentStatusGetSet>) mesg.obj;
                            custAdapPayStatus = new CustAdapPayStatus(getActivity(), PayList);
                            PaymentListView.setAdapter(custAdapPayStatus);
                            // A Submit load leaves checkService as "service", so it shows no toast
                            // and does not touch the swipe indicator.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            };
            PaymentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapten, View view,
                                        int position, long id) {
                    // A new dialog is built for each click, and its views are filled from the row
                    // at the clicked position.
                    final Dialog GDDetailDialog = new Dialog(getContext(), R.style.Theme_Dialog);
                    GDDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    GDDetailDialog.setCancelable(true);
                    GDDetailDialog.setContentView(R.layout.popup_pay_status);
                    TextView lblRefNo = GDDetailDialog.findViewById(R.id.lblRefNo);
                    TextView lblModePayment = GDDetailDialog.findViewById(R.id.lblModePayment);
                    TextView lblReqAmnt = GDDetailDialog.findViewById(R.id.lblReqamnt);
                    TextView lblAcceptAmnt = GDDetailDialog.findViewById(R.id.lblAccptamnt);
                    TextView lblStatus = GDDetailDialog.findViewById(R.id.lblStatus);
                    TextView lblBankName = GDDetailDialog.findViewById(R.id.lblbankName);
                    TextView lblBankCode = GDDetailDialog.findViewById(R.id.lblbankCode);
                    TextView lblReqDate = GDDetailDialog.findViewById(R.id.lblReqDate);
                    TextView lblAcceptedDate = GDDetailDialog.findViewById(R.id.lblAcceptedDate);
                    TextView txtRequestBy = GDDetailDialog.findViewById(R.id.txtRequestBy);
                    TextView txtAcceptedMode = GDDetailDialog.findViewById(R.id.txtAcceptedMode);
                    TextView txtVoucherNo = GDDetailDialog.findViewById(R.id.txtVoucherNo);
                    TextView txtRealzStatus = GDDetailDialog.findViewById(R.id.txtRealzStatus);
                    TextView txtIfscCode = GDDetailDialog.findViewById(R.id.txtIfscCode);
                    TextView txtReqVia = GDDetailDialog.findViewById(R.id.txtReqVia);
                    TextView txtAccno = GDDetailDialog.findViewById(R.id.txtAccNo);
                    TextView txtApprovedBy = GDDetailDialog.findViewById(R.id.txtApprovedBy);
                    TextView txtUserNotes = GDDetailDialog.findViewById(R.id.txtScripCode1);

                    // The position indexes PayList directly. That works because the adapter on
                    // screen was built around this same PayList instance in the handler.
                    PaymentStatusGetSet paystat = PayList.get(position);
                    // Marks the clicked row in the adapter, as well as opening the detail dialog.
                    custAdapPayStatus.setSelectedIndex(position);
                    lblRefNo.setText(paystat.get_tokenNo());
                    lblModePayment.setText(paystat.get_modeTransfer());
                    lblReqAmnt.setText(paystat.get_amountRequested());
                    lblAcceptAmnt.setText(paystat.get_approvedCredit());
                    lblStatus.setText(paystat.get_Status());
                    lblBankName.setText(paystat.get_bankName());
                    // Labels in the popup get a fixed prefix here, such as "Bank Code : " or " :
                    // ". Empty fields from jsonParsing therefore show just the prefix.
                    lblBankCode.setText("Bank Code : " + paystat.get_bankCode());
                    txtRequestBy.setText(" : " + paystat.get_requestedBy());
                    lblReqDate.setText(paystat.get_requestDate());
                    lblAcceptedDate.setText(paystat.get_approvedDate());
                    txtAcceptedMode.setText(" : " + paystat.get_acceptedMode());
                    txtVoucherNo.setText(" : " + paystat.get_voucherNo());
                    txtRealzStatus.setText(" : " + paystat.get_realizationStatus());
                    txtIfscCode.setText(" : " + paystat.get_ifscCode());
                    txtReqVia.setText(" : " + paystat.get_source());
                    txtAccno.setText(" : " + paystat.get_bankAccNo());
                    txtApprovedBy.setText(" : " + paystat.get_approvedBy());
                    txtUserNotes.setText(" : " + paystat.get_userNotes());
                    GDDetailDialog.show();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
        return x;
    }

    @Override
    public void onClick(View v) {
        // The fragment is registered as a listener only on ImgSubmit, so this is the only id that
        // needs to be handled.
        if (v.getId() == R.id.imgSubmit) {
            try {
                progressBar1.start();
                // A Submit load counts as "service", so ServiceCall hides the report area until
                // the new list arrives and no toast is shown.
                checkService = "service";
                // Both flags are cleared so fileHandler parses the reply as a list and does not
                // download a document.
                pdfshare = false;
                excelShare = false;
                String status = spnStatusType.getSelectedItem().toString();
                ServiceCall(status);
            } catch (Exception ex) {
                // If building the request throws, the spinner started above is stopped, since no
                // worker thread will do it.
                ex.getMessage();
                progressBar1.stop();
            }
        }
    }

    /**
     * Builds the nine SOAP parameters and starts the request. parameterName and parameterValue
     * are paired by index, so both arrays must keep the same length and order. For example, index
     * 7 sends tcPaymentstatus with the chosen spinner text, such as "PENDING".
     */
    private void ServiceCall(String sstatus) {
        try {
            // resp is cleared so the error dialogs cannot show text left over from the previous
            // request.
            resp = "";
            // Marks a request in flight; fileHandler checks this value before it handles the
            // reply.
            checkbackpressed = "start";
            // Hides the soft keyboard. If no view has focus, getCurrentFocus returns null and the
            // resulting exception is swallowed, so the request still goes ahead.
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            // INVISIBLE hides the export buttons but keeps their space in the layout. A refresh or
            // export leaves them as they are.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }
            String[] parameterName;
            parameterName = new String[]{"lcDataString", "lcUserName", "lcPassword", "lcFirmNumber", "lcFinancialYear", "lcBranchId", "tcClientcode", "tcPaymentstatus", "lcMenuName"};
            // Only the branch id is trimmed; the other values are sent exactly as stored in
            // Constants. A "~PDF" or "~XLS" suffix on the menu name asks for a document.
            String[] parameterValue = new String[]{Constants.LD_ConStr, Constants.LD_UID, Constants.LD_PWD,
                    Constants.ConLDFirmNum, Constants.ConLDFinYrs, Constants.ConBranchId.trim(),
                    Constants.selClientCode, sstatus,
                    pdfshare ? "Payment Status~PDF" : excelShare ? "Payment Status~XLS" : "Payment Status"};
            // Each PropertyInfo pairs a name with the value at the same index. A length mismatch
            // would throw inside this loop, which the outer catch turns into just stopping the
            // spinner.
            PropertyInfo[] prop = new PropertyInfo[parameterName.length];
            for (int i = 0; i < parameterName.length; ++i) {
                prop[i] = new PropertyInfo();
                prop[i].setName(parameterName[i]);
                prop[i].setValue(parameterValue[i]);
            }
            editsearch.setText("");
            editsearch.clearFocus();
            // Every request from this screen goes to the same SOAP method. Only the status and the
            // menu-name suffix change between calls.
            initiateSerViceCall("getPaymentRequeststatus", prop);
        } catch (Exception ex) {
            ex.getMessage();
            progressBar1.stop();
        }
    }

    /**
     * Starts one new thread per call, with no check for a thread that is still running. The copies
     * of the arguments are what the runnable captures.
     */
    private void initiateSerViceCall(String StrMethodName, PropertyInfo[] prop) {
        String finalStrMethodName = StrMethodName;
        PropertyInfo[] finalProp = prop;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The internet check and the SOAP call both run on the worker thread, so
                    // blocking network work stays off the main thread.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            // Blocks until the service answers or the call fails. Failures
                            // reported as text in the returned string are sorted out in
                            // fileHandler. Thrown exceptions go to the catch below.
                            String resultsRequestSOAP = AndroidUtils.callWebService(finalStrMethodName, finalProp);
                            Message message = new Message();
                            message.obj = resultsRequestSOAP;
                            // While checkbackpressed is "stop", the reply is dropped and nothing
                            // touches the UI, so the spinner is left as it is.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resultsRequestSOAP);
                            }
                        } catch (Exception ex) {
                            // A thrown call resets the controls after 10 ms on the main looper and
                            // shows no message.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    PaymentListView.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            // With no connection, a dialog is posted. The spinner and controls are
                            // reset only when the user taps OK.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            PaymentListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    PaymentListView.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    // Catches anything the connectivity check throws, such as a failure while
                    // getActivity returns null, and resets the controls on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            ImgSubmit.setEnabled(true);
                            PaymentListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread. UI work is posted to the main looper, except the list
            // path, which continues in jsonParsing on this same thread.
            private void fileHandler(String resultsRequestSOAP) {
                try {
                    // resp is reused later by the generic message dialog, which reads it on the
                    // main thread.
                    resp = resultsRequestSOAP;
                    // Timeouts, a host-lookup failure, an empty reply and HTTP 500 text are all
                    // treated as an unreachable server. A null reply makes resp.equals throw,
                    // which the outer catch handles by resetting the controls.
                    if (resp.equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname")) {
                        // The server-error dialog is posted with a 1000 ms delay. The spinner
                        // keeps running until OK is tapped.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            PaymentListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog1.show();

                                } catch (Exception ex) {
                                    // If the dialog itself cannot be shown, the controls are reset
                                    // directly instead.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            PaymentListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else {
                        // "99~" marks success. Splitting with limit -1 keeps empty fields, so
                        // "99~X~Y" gives three parts: "99", "X" and "Y". The test trims first, but
                        // the split runs on the untrimmed text. A reply with fewer fields than the
                        // chosen branch reads throws, and the outer catch resets the controls.
                        if (resp.trim().startsWith("99~")) {
                            String[] Ressplit = resp.split("\\~", -1);
                            // Both PDF and Excel exports take this path. Field 1 is passed to
                            // DownPdf on the main thread after the controls are reset, and PayList
                            // and the list view stay unchanged.
                            if (pdfshare || excelShare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        ImgSubmit.setEnabled(true);
                                        PaymentListView.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        DownloadDoc dd = new DownloadDoc(getActivity());
                                        dd.DownPdf(Ressplit[1]);
                                    }
                                });

                            } else {

                                // Field 2 holds the JSON list. A JSON text that itself contains
                                // "~" would be cut at that point by the split above.
                                jsonParsing(Ressplit[2]);
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setTitle("Alert");
                                    // Strips the three-character code prefix after trimming. For
                                    // example, "01~Invalid client" shows "Invalid client".
                                    alertDialog1.setMessage(resultsRequestSOAP.trim().substring(3));
                                    alertDialog1.setIcon(R.drawable.spam);
                                    alertDialog1.setButton("OK", new AlertDialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            PaymentListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog1.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown trimmed, exactly as the service sent it.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setMessage(resp.trim());
                                    alertDialog1.setIcon(R.drawable.spam);
                                    alertDialog1.setButton("OK", new AlertDialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            PaymentListView.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog1.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // Any exception while sorting the reply ends here, and the controls are reset
                    // after 10 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            ImgSubmit.setEnabled(true);
                            PaymentListView.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }

            }
        });
        thread.start();
    }

    /**
     * Runs on the worker thread. It expects a JSON object with a "GT" array and maps each element
     * onto a PaymentStatusGetSet, field by field. A field that is missing, blank or the text
     * "null" becomes the empty string in noVal. The getString check exists because a JSON null
     * read that way comes back as the text "null".
     */
    private void jsonParsing(String ResultsOutSt) {
        try {
            JSONObject outsttst = new JSONObject(ResultsOutSt);
            // Getting JSON Array node
            JSONArray jalet = outsttst.getJSONArray("GT");
            String noVal = "";
            // Pattern "0.00" always gives two decimals and no grouping. For example, 1500 becomes
            // "1500.00" and 2.5 becomes "2.50". The decimal separator follows the device's default
            // locale.
            DecimalFormat twoPlaces = new DecimalFormat("0.00");
            // An empty "GT" array leads to the "No Record Found" dialog and leaves the previous
            // list and adapter on screen.
            if (jalet.length() != 0) {
                // A fresh list is built instead of clearing the old one. The adapter on screen
                // keeps the old PayList while rows are added here off the main thread, and the
                // handler then assigns this instance and builds a new adapter around it. When
                // "GT" is empty, this line is skipped and the previous list stays in place.
                List<PaymentStatusGetSet> newList = new ArrayList<PaymentStatusGetSet>();
                for (int i = 0; i < jalet.length(); i++) {
                    PaymentStatusGetSet gtgetset = new PaymentStatusGetSet();
                    JSONObject c = jalet.getJSONObject(i);
                    // The blank test trims the value, but the "null" test does not, so " null"
                    // with spaces passes the guard and is stored as is.
                    if (c.has(NODE_NTOKENNUMBER) && !c.getString(NODE_NTOKENNUMBER).trim().equals("")
                            && !c.getString(NODE_NTOKENNUMBER).equals("null")) {
                        // Stored untrimmed, like most text fields here. Bank code is the only one
                        // trimmed.
                        gtgetset.set_tokenNo(c.getString(NODE_NTOKENNUMBER));
                    } else {
                        gtgetset.set_tokenNo(noVal);
                    }
                    if (c.has(NODE_DREQUESTDATE) && !c.getString(NODE_DREQUESTDATE).trim().equals("")
                            && !c.getString(NODE_DREQUESTDATE).equals("null")) {
                        // The raw value is stored first, so if FormatDate throws, the unformatted
                        // text is still shown. The output is a 12-hour clock with its AM/PM marker.
                        gtgetset.set_requestDate(c.getString(NODE_DREQUESTDATE));
                        try {
                            enc = new Encryption();
                            String dt = c.getString(NODE_DREQUESTDATE).trim();
                            gtgetset.set_requestDate(enc.FormatDate(dt, "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd/MM/yyyy hh:mm a"));

                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    } else {
                        gtgetset.set_requestDate(noVal);
                    }

                    if (c.has(NODE_NAMOUNTREQUESTED) && !c.getString(NODE_NAMOUNTREQUESTED).trim().equals("")
                            && !c.getString(NODE_NAMOUNTREQUESTED).equals("null")) {
                        // A non-numeric amount makes parseDouble throw. That aborts the whole
                        // parse into the outer catch, so no rows are delivered for this reply at
                        // all.
                        String request = twoPlaces.format(Double.parseDouble(c.getString(NODE_NAMOUNTREQUESTED)));
                        gtgetset.set_amountRequested(request);
                    } else {
                        gtgetset.set_amountRequested(noVal);
                    }
                    if (c.has(NODE_CREQUESTEDBY) && !c.getString(NODE_CREQUESTEDBY).trim().equals("")
                            && !c.getString(NODE_CREQUESTEDBY).equals("null")) {
                        String requestBy = c.getString(NODE_CREQUESTEDBY);
                        gtgetset.set_requestedBy(requestBy);
                    } else {
                        gtgetset.set_requestedBy(noVal);
                    }

                    if (c.has(NODE_CUSERNOTES) && !c.getString(NODE_CUSERNOTES).trim().equals("")
                            && !c.getString(NODE_CUSERNOTES).equals("null")) {
                        String userNotes = c.getString(NODE_CUSERNOTES);
                        gtgetset.set_userNotes(userNotes);
                    } else {
                        gtgetset.set_userNotes(noVal);
                    }

                    if (c.has(NODE_CSTATUS) && !c.getString(NODE_CSTATUS).trim().equals("")
                            && !c.getString(NODE_CSTATUS).equals("null")) {
                        gtgetset.set_Status(c.getString(NODE_CSTATUS));
                    } else {
                        gtgetset.set_Status(noVal);
                    }
                    if (c.has(NODE_CBANKCODE) && !c.getString(NODE_CBANKCODE).trim().equals("")
                            && !c.getString(NODE_CBANKCODE).equals("null")) {
                        // Trimmed before it is stored, unlike the other text fields.
                        String zCode = c.getString(NODE_CBANKCODE).trim();
                        gtgetset.set_bankCode(zCode);
                    } else {
                        gtgetset.set_bankCode(noVal);
                    }
                    if (c.has(NODE_BANKNAME) && !c.getString(NODE_BANKNAME).trim().equals("")
                            && !c.getString(NODE_BANKNAME).equals("null")) {
                        String zName = c.getString(NODE_BANKNAME);
                        gtgetset.set_bankName(zName);
                    } else {
                        gtgetset.set_bankName(noVal);
                    }
                    if (c.has(NODE_CBANKMODEOFTRANSFER) && !c.getString(NODE_CBANKMODEOFTRANSFER).trim().equals("")
                            && !c.getString(NODE_CBANKMODEOFTRANSFER).equals("null")) {
                        String zTransfer = c.getString(NODE_CBANKMODEOFTRANSFER);
                        gtgetset.set_modeTransfer(zTransfer);
                    } else {
                        gtgetset.set_modeTransfer(noVal);
                    }
                    if (c.has(NODE_CACCEPTEDMODE) && !c.getString(NODE_CACCEPTEDMODE).trim().equals("")
                            && !c.getString(NODE_CACCEPTEDMODE).equals("null")) {
                        String zAccept = c.getString(NODE_CACCEPTEDMODE);
                        gtgetset.set_acceptedMode(zAccept);
                    } else {
                        gtgetset.set_acceptedMode(noVal);
                    }
                    if (c.has(NODE_CBANKACCOUNTNUMBER) && !c.getString(NODE_CBANKACCOUNTNUMBER).trim().equals("")
                            && !c.getString(NODE_CBANKACCOUNTNUMBER).equals("null")) {
                        String zAccno = c.getString(NODE_CBANKACCOUNTNUMBER);
                        gtgetset.set_bankAccNo(zAccno);
                    } else {
                        gtgetset.set_bankAccNo(noVal);
                    }
                    if (c.has(NODE_CIFSCCODE) && !c.getString(NODE_CIFSCCODE).trim().equals("")
                            && !c.getString(NODE_CIFSCCODE).equals("null")) {
                        String zCode = c.getString(NODE_CIFSCCODE);
                        gtgetset.set_ifscCode(zCode);
                    } else {
                        gtgetset.set_ifscCode(noVal);
                    }
                    if (c.has(NODE_CVOUCHERNUMBER) && !c.getString(NODE_CVOUCHERNUMBER).trim().equals("")
                            && !c.getString(NODE_CVOUCHERNUMBER).equals("null")) {
                        String zVoucherno = c.getString(NODE_CVOUCHERNUMBER);
                        gtgetset.set_voucherNo(zVoucherno);
                    } else {
                        gtgetset.set_voucherNo(noVal);
                    }
                    if (c.has(NODE_CREALIZATIONSTATUS) && !c.getString(NODE_CREALIZATIONSTATUS).trim().equals("")
                            && !c.getString(NODE_CREALIZATIONSTATUS).equals("null")) {
                        String zReal = c.getString(NODE_CREALIZATIONSTATUS);
                        gtgetset.set_realizationStatus(zReal);
                    } else {
                        gtgetset.set_realizationStatus(noVal);
                    }
                    if (c.has(NODE_CENTRYDONEAT) && !c.getString(NODE_CENTRYDONEAT).trim().equals("")
                            && !c.getString(NODE_CENTRYDONEAT).equals("null")) {
                        String zDoneAt = c.getString(NODE_CENTRYDONEAT);
                        gtgetset.set_entryDoneAt(zDoneAt);
                    } else {
                        gtgetset.set_entryDoneAt(noVal);
                    }
                    if (c.has(NODE_NAPPROVEDCREDIT) && !c.getString(NODE_NAPPROVEDCREDIT).trim().equals("")
                            && !c.getString(NODE_NAPPROVEDCREDIT).equals("null")) {
                        // Same formatting and failure rule as the requested amount. One bad value
                        // drops every row of this reply.
                        String approved = twoPlaces.format(Double.parseDouble(c.getString(NODE_NAPPROVEDCREDIT)));
                        gtgetset.set_approvedCredit(approved);
                    } else {
                        gtgetset.set_approvedCredit(noVal);
                    }
                    if (c.has(NODE_CAPPROVEDBY) && !c.getString(NODE_CAPPROVEDBY).trim().equals("")
                            && !c.getString(NODE_CAPPROVEDBY).equals("null")) {
                        String approvedBY = c.getString(NODE_CAPPROVEDBY);
                        gtgetset.set_approvedBy(approvedBY);
                    } else {
                        gtgetset.set_approvedBy(noVal);
                    }

                    if (c.has(NODE_DAPPROVEDDATE) && !c.getString(NODE_DAPPROVEDDATE).trim().equals("")
                            && !c.getString(NODE_DAPPROVEDDATE).equals("null")) {
                        String aprroveDate = c.getString(NODE_DAPPROVEDDATE);
                        // Stored raw first, and then replaced by the "dd/MM/yyyy hh:mm a" form
                        // when FormatDate succeeds, the same as the request date.
                        gtgetset.set_approvedDate(aprroveDate);
                        try {
                            enc = new Encryption();
                            String dt = c.getString(NODE_DAPPROVEDDATE).trim();
                            gtgetset.set_approvedDate(enc.FormatDate(dt, "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd/MM/yyyy hh:mm a"));
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    } else {
                        gtgetset.set_approvedDate(noVal);
                    }
                    if (c.has(NODE_CSOURCE) && !c.getString(NODE_CSOURCE).trim().equals("")
                            && !c.getString(NODE_CSOURCE).equals("null")) {
                        String source = c.getString(NODE_CSOURCE);
                        gtgetset.set_source(source);
                    } else {
                        gtgetset.set_source(noVal);
                    }

                    // Rows keep the order of the "GT" array, so list positions match the server's
                    // order.
                    newList.add(gtgetset);
                }
                // Hands the finished list to the main thread as message 1. The handler re-enables
                // the controls there, so this path posts no reset runnable of its own.
                handler.sendMessage(handler.obtainMessage(1, newList));

            } else {
                // Posted after 50 ms. The spinner and controls are reset only when OK is tapped.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity()).create();
                            alertDialog1.setTitle("Alert");
                            alertDialog1.setCancelable(false);
                            alertDialog1.setMessage("No Record Found");
                            alertDialog1.setIcon(R.drawable.spam);
                            alertDialog1.setButton("OK", new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    PaymentListView.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog1.show();
                        } catch (Exception ex) {
                            // If the dialog cannot be shown, only the spinner and the swipe
                            // indicator are reset here.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);
                        }

                    }
                }, 50);
            }

        } catch (Exception ex) {
            // Malformed JSON or a missing "GT" ends here. The spinner, the swipe indicator,
            // ImgSubmit, the list and the search box are reset on this path.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    ImgSubmit.setEnabled(true);
                    PaymentListView.setEnabled(true);
                    editsearch.setEnabled(true);

                }
            }, 100);
        }
    }
}
