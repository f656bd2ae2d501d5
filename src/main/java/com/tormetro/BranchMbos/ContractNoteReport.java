/*
 * Shows a client's digital contract notes for a date range and lets the user send or view selected
 * ones through SOAP web service calls. A click in onClick checks the input and calls ServiceCall
 * (lookup), ServiceCallSend or ServiceCallView. Each builds a PropertyInfo array and hands it to
 * initiateSerViceCall, which runs the call on a worker thread. fileHandler then routes the reply
 * by the selecter field. jsonParsing fills contractArr from a lookup reply and signals h, which
 * binds ContractAdapter. Send and view read their rows through contractAdapter.selectedlist,
 * contractArr and startDt, and only a successful lookup fills these. Lookup and send set
 * FLAG_NOT_TOUCHABLE on the window so the screen ignores touches during the call, and the reply
 * handlers clear it again.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ContractAdapter;
import com.victor.loading.rotate.RotateLoading;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Also acts as the click listener for the search, submit, send and view controls, so all their
 * taps arrive in the single onClick switch.
 */
public class ContractNoteReport extends AppCompatActivity implements View.OnClickListener {
    /**
     * Keys of each row map. Settlement reads the "VALLAN" field. jsonParsing writes the same keys
     * as literals, so both must change together.
     */
    public static String CONTDATE = "CONTDATE", EXCHANGE = "EXCHANGE", BOOKTYPE = "BOOKTYPE", Settlement = "VALLAN", CONTRACT = "CONTRACT", CSELECT = "CSELECT", PRODDESC = "PRODDESC", PRODCD = "PRODCD";

    /**
     * One map per contract row, keyed by the constants above. Both ServiceCall and jsonParsing
     * replace it with a new list, and the integer positions held in contractAdapter.selectedlist
     * index into it, so it must not change between binding and send/view.
     */
    ArrayList<HashMap<String, String>> contractArr;
    /**
     * d1, datesend and df are scratch values for the per-row date conversion in jsonParsing.
     * datesend keeps its last value across rows, so a row whose date fails to parse gets the
     * previous row's date.
     */
    Date d1;
    String datesend;
    SimpleDateFormat df;
    EditText edtclientDet;
    TextView toolTitlenew, lbl2, lbl3, lbl4;
    Button btnSend, btnView, btnGetClient;
    ImageView ImgSubmit, PdfSubit;
    LinearLayout ReportLayout, TotalLayout;
    ListView ContractList;

    ContractAdapter contractAdapter;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper. This lets the worker thread in jsonParsing hand results to the UI. what 0
     * means rows are ready and any other value means a parse failure.
     */
    Handler h;

    /**
     * From-date of the last lookup, taken from Constants.UIdata in ServiceCall and sent again as
     * lcContractDate by send and view.
     */
    private String startDt;

    HashMap<String, String> resultp = new HashMap<String, String>();
    /**
     * Selected rows encoded for the server by ServiceCallView and ServiceCallSend. Each row is
     * nine "~"-joined fields ending in "|".
     */
    String RowData;
    boolean pdfshare = false;
    /**
     * resp holds the raw reply of the latest call. Runnables posted from fileHandler read it later
     * on the main thread, not a copy.
     */
    String StrMethodName = "", resp = "";
    /**
     * Set to "start" when a call begins and to "stop" by onBackPressed. The worker thread skips
     * fileHandler when it reads "stop", so a reply arriving after the user leaves is dropped.
     */
    String checkbackpressed = "";

    RotateLoading progressBar1;
    /**
     * Name of the shared preferences file that logout clears in showPopup.
     */
    public String MyPREFERENCES = "LoginPref" ;
    /**
     * Tells fileHandler what kind of reply to expect: "submitedcontract" (lookup), "sendContract",
     * or anything else, which is treated as a view reply.
     */
    private String selecter = "submitedcontract";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_note_report);

        try {
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            ContractList = (ListView) findViewById(R.id.Contractlist);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            progressBar1 =  findViewById(R.id.basic);

            toolTitlenew = (TextView) findViewById(R.id.toolTitlenew);
            lbl2 = (TextView) findViewById(R.id.lbl2);
            lbl3 = (TextView) findViewById(R.id.lbl3);
            lbl4 = (TextView) findViewById(R.id.lbl4);

            toolTitlenew.setText(Constants.ToolbarName);
            // For the "Margin Status Declaration" menu the list shows a file name instead, so two
            // column headers are hidden and the last is relabelled.
            if (Constants.ToolbarName.equals("Margin Status Declaration")) {
                lbl2.setVisibility(View.GONE);
                lbl3.setVisibility(View.GONE);
                lbl4.setText("File Name");
            }

            btnSend = (Button) findViewById(R.id.contractSend);
            btnView = (Button) findViewById(R.id.viewContract);

            // Forces typed client codes to upper case, so the text matches Constants.lastSelClient
            // and the codes sent to the server.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            ImgSubmit.setOnClickListener(ContractNoteReport.this);
            btnSend.setOnClickListener(this);
            btnView.setOnClickListener(this);
            btnGetClient.setOnClickListener(ContractNoteReport.this);

            // Starts with an empty list so ContractAdapter and the send/view loops never see a
            // null list.
            contractArr = new ArrayList<HashMap<String, String>>();

            // Empties the shared client list so a search from this screen does not reuse entries
            // left by another screen.
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });

            h = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    // Runs on the main thread after jsonParsing filled contractArr. It builds a
                    // new adapter, which also resets the selection, and clears the touch block set
                    // in ServiceCall. progressBar1 is stopped twice here, which is harmless.
                    if (msg.what == 0) {

                        ReportLayout.setVisibility(View.VISIBLE);
                        TotalLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        contractAdapter = new ContractAdapter(ContractNoteReport.this, contractArr);
                        ContractList.setAdapter(contractAdapter);
                        progressBar1.stop();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Something went wrong please try again later");
                        alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ReportLayout.setVisibility(View.VISIBLE);
                                TotalLayout.setVisibility(View.VISIBLE);
                                progressBar1.stop();
                                ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        });
                        alertDialog.show();
                    }
                }

                ;
            };

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Looks up the client list for the date range. If the box still holds the last chosen
            // client, an empty search string is sent so the full list comes back. Otherwise the
            // typed text is sent as the search string.
            case R.id.btnAllClients: {
                try {
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService client = new ClientService(ContractNoteReport.this, ContractNoteReport.this, edtclientDet, progressBar1);

                        // Constants.UIdata holds "from|to". A limit of -1 keeps a trailing empty
                        // part, so "x|" gives ["x", ""]. A value with no "|" makes dates[1] throw,
                        // which the catch below swallows, and no request is made.
                        String[] dates = Constants.UIdata.split("\\|", -1);
                        String from = dates[0];
                        String to = dates[1];

                        client.ServiceGetClientList("", Constants.ToolbarName, Constants.ConTodayDate, from, to);
                    } else {
                        ClientService client = new ClientService(ContractNoteReport.this, ContractNoteReport.this, edtclientDet, progressBar1);

                        String[] dates = Constants.UIdata.split("\\|", -1);
                        String from = dates[0];
                        String to = dates[1];

                        client.ServiceGetClientList(edtclientDet.getText().toString().trim(), Constants.ToolbarName, Constants.ConTodayDate, from, to);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
            break;

            // The spinner starts before validation, so every branch must stop it. The alert's OK
            // handles the empty case and ServiceCall's reply handlers handle the rest.
            case R.id.imgSubmit: {
                try {
                    progressBar1.start();
                    pdfshare = false;
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The placeholder text counts as no selection, just like an empty box.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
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
                        ServiceCall();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
            }
            break;

            // Sending accepts between one and five selected rows. The count comes from the
            // adapter's selection list, which is reset by each new lookup.
            case R.id.contractSend: {
                try {
                    progressBar1.start();
                    pdfshare = false;
                    if (contractAdapter.selectedlist.isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Select record to send");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else if (contractAdapter.selectedlist.size() > 5) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Maximum 5 records can be selected");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCallSend();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
            break;

            // Viewing needs exactly one selected row because the server returns a single file name
            // for it.
            case R.id.viewContract: {
                try {
                    progressBar1.start();
                    pdfshare = false;
                    if (contractAdapter.selectedlist.isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Select atleast one record to view");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else if (contractAdapter.selectedlist.size() > 1) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("You can view only one record at a time..");
                        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCallView();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
            break;
        }
    }

    /***************************Service Call***************************/
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            selecter = "submitedcontract";

            try {
                // Hide the keyboard if a view has focus
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception ex) {
                ex.getMessage();
            }

            // Blocks all touches on the window until a reply handler clears the flag. This keeps
            // the user from starting a second call while this one runs.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Old rows and the old selection are dropped before the call, so a failed lookup
            // cannot leave indices that point into a stale list.
            contractArr = new ArrayList<HashMap<String, String>>();
            contractAdapter.selectedlist.clear();
            ReportLayout.setVisibility(View.INVISIBLE);
            TotalLayout.setVisibility(View.INVISIBLE);
            String[] dates = Constants.UIdata.split("\\|", -1);
            // The from-date is kept in startDt because send and view must pass the same date as
            // lcContractDate.
            String from = startDt = dates[0];
            String to = dates[1];

            // The eleven parameters must match, by name and order, what the
            // getDigitalContractsLookup operation expects. Credentials and firm details come from
            // shared Constants set elsewhere.
            PropertyInfo p[] = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            p[0].setName("lcDataString");
            p[0].setValue(Constants.LD_ConStr);
            p[1].setName("lcUserName");
            p[1].setValue(Constants.LD_UID);
            p[2].setName("lcPassword");
            p[2].setValue(Constants.LD_PWD);
            p[3].setName("lcFirmNumber");
            p[3].setValue(Constants.ConLDFirmNum);
            p[4].setName("lcFinancialYear");
            p[4].setValue(Constants.ConLDFinYrs);
            p[5].setName("lcBranchId");
            p[5].setValue(Constants.ConBranchId.trim());
            p[6].setName("lcLoginDate");
            p[6].setValue(Constants.ConTodayDate);
            p[7].setName("lcClientCode");
            p[7].setValue(Constants.selClientCode);
            p[8].setName("lcStartDate");
            p[8].setValue(from);
            p[9].setName("lcEndDate");
            p[9].setValue(to);
            p[10].setName("lcMenuName");
            p[10].setValue(Constants.ToolbarName);

            initiateSerViceCall("getDigitalContractsLookup", p);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Asks the server to prepare the selected contract for viewing. The reply holds a file name
     * that fileHandler opens in its default branch, since selecter is "viewcontract".
     */
    private void ServiceCallView() {
        RowData = "";
        selecter = "viewcontract";
        checkbackpressed = "start";

        // Each selected position is looked up in contractArr and encoded as
        // EXCHANGE~Y~BOOKTYPE~VALLAN~CONTRACT~CONTDATE~CSELECT~PRODDESC~PRODCD|. For example,
        // fields E1, B, V, C, D, S, P, PC give "E1~Y~B~V~C~D~S~P~PC|". The literal 'Y' is always
        // second.
        for (int i = 0; i < contractAdapter.selectedlist.size(); i++) {
            Integer integer = (Integer) contractAdapter.selectedlist.get(i);
            resultp = contractArr.get(integer);
            RowData = RowData + resultp.get(EXCHANGE).trim() + "~" + 'Y' + "~" + resultp.get(BOOKTYPE).trim() + "~" + resultp.get(Settlement).trim() + "~" + resultp.get(CONTRACT).trim() + "~" + resultp.get(CONTDATE).trim() + "~" + resultp.get(CSELECT).trim() + "~" + resultp.get(PRODDESC).trim() + "~" + resultp.get(PRODCD).trim() + "|";

        }
        // Twelve parameters. lcTerminalCode is always sent empty and lcSelctedList carries
        // RowData.
        PropertyInfo p[] = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo()};

        p[0].setName("lcDataString");
        p[0].setValue(Constants.LD_ConStr);
        p[1].setName("lcUserName");
        p[1].setValue(Constants.LD_UID);
        p[2].setName("lcPassword");
        p[2].setValue(Constants.LD_PWD);
        p[3].setName("lcFirmNumber");
        p[3].setValue(Constants.ConLDFirmNum);
        p[4].setName("lcFinancialYear");
        p[4].setValue(Constants.ConLDFinYrs);
        p[5].setName("lcBranchId");
        p[5].setValue(Constants.ConBranchId.trim());
        p[6].setName("lcLoginDate");
        p[6].setValue(Constants.ConTodayDate);
        p[7].setName("lcClientCode");
        p[7].setValue(Constants.selClientCode);
        p[8].setName("lcContractDate");
        p[8].setValue(startDt);
        p[9].setName("lcTerminalCode");
        p[9].setValue("");
        p[10].setName("lcSelctedList");
        p[10].setValue(RowData);
        p[11].setName("lcMenuName");
        p[11].setValue(Constants.ToolbarName);

        initiateSerViceCall("viewDigitalContracts", p);
    }

    /**
     * Same row encoding and parameter set as ServiceCallView, but calls sendDigitalContracts.
     * selecter is "sendContract", so the server's reply is shown as a message. Up to five rows are
     * packed into one RowData string.
     */
    private void ServiceCallSend() {
        try {
            resp = "";
            RowData = "";
            selecter = "sendContract";
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            checkbackpressed = "start";
            // Rows go out in the order they appear in selectedlist, which is the order the adapter
            // recorded them.
            for (int i = 0; i < contractAdapter.selectedlist.size(); i++) {
                Integer integer = (Integer) contractAdapter.selectedlist.get(i);
                resultp = contractArr.get(integer);
                RowData = RowData + resultp.get(EXCHANGE).trim() + "~" + 'Y' + "~" + resultp.get(BOOKTYPE).trim() + "~" + resultp.get(Settlement).trim() + "~" + resultp.get(CONTRACT).trim() + "~" + resultp.get(CONTDATE).trim() + "~" + resultp.get(CSELECT).trim() + "~" + resultp.get(PRODDESC).trim() + "~" + resultp.get(PRODCD).trim() + "|";
            }
            PropertyInfo p[] = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()};

            p[0].setName("lcDataString");
            p[0].setValue(Constants.LD_ConStr);
            p[1].setName("lcUserName");
            p[1].setValue(Constants.LD_UID);
            p[2].setName("lcPassword");
            p[2].setValue(Constants.LD_PWD);
            p[3].setName("lcFirmNumber");
            p[3].setValue(Constants.ConLDFirmNum);
            p[4].setName("lcFinancialYear");
            p[4].setValue(Constants.ConLDFinYrs);
            p[5].setName("lcBranchId");
            p[5].setValue(Constants.ConBranchId.trim());
            p[6].setName("lcLoginDate");
            p[6].setValue(Constants.ConTodayDate);
            p[7].setName("lcClientCode");
            p[7].setValue(Constants.selClientCode);
            p[8].setName("lcContractDate");
            p[8].setValue(startDt);
            p[9].setName("lcTerminalCode");
            p[9].setValue("");
            p[10].setName("lcSelctedList");
            p[10].setValue(RowData);
            p[11].setName("lcMenuName");
            p[11].setValue(Constants.ToolbarName);

            initiateSerViceCall("sendDigitalContracts", p);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Runs the SOAP call off the main thread, which Android requires for network I/O. The result
     * is classified in fileHandler on the same worker thread. All UI work after that is posted
     * back to the main looper, or sent through h by jsonParsing.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Connectivity is checked first. When offline, the web service is not called
                    // at all and only the alert below is shown.
                    if (AppStatus.getInstance(ContractNoteReport.this).isInternetAccessible()) {
                        try {
                            String result = AndroidUtils.callWebService(methodName, p);
                            Message message = new Message();
                            message.obj = result;

                            // A reply that arrives after onBackPressed set "stop" is discarded, so
                            // no dialog or activity opens over the screen the user went back to.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            // Dialogs must be created on the main thread, so the offline alert is
                            // posted to the main looper with a 10 ms delay. Its OK button stops
                            // the spinner and lifts the touch block.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception dx) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception dx) {
                    progressBar1.stop();
                    ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts a raw reply into one of four outcomes. Transport failures get a fixed "server
            // cannot be connected" alert. A "99~" prefix is success and is handled by selecter. A
            // "01~" prefix is a server message shown without the prefix. Any other text is shown
            // as-is.
            private void fileHandler(String result) {
                try {
                    resp = result;

                    // An empty reply, a socket timeout, a failed host lookup and an HTTP 500 all
                    // count as an unreachable server. These are exact string comparisons against
                    // the text that AndroidUtils.callWebService returns.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) || (resp.trim().equals("")) || (resp.trim().equals("java.net.SocketTimeoutException")) || resp.trim().contains("No address associated with hostname")) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception dx) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {
                        // On success the spinner stops and touches return after 1000 ms, whatever
                        // the selecter branch below does.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progressBar1.stop();
                                ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }, 1000);


                        // A limit of -1 keeps empty parts, so "99~payload" gives ["99", "payload"]
                        // and Ressplit[1] is the payload. If the payload itself contains "~", only
                        // the text before its first "~" is used.
                        String[] Ressplit = resp.split("\\~", -1);

                        if (selecter.equals("submitedcontract")) {
                            try {
                                // jsonParsing runs on this worker thread. It reaches the UI only
                                // through h or a Handler on the main looper.
                                jsonParsing(Ressplit[1]);
                            } catch (Exception e) {
                                e.getMessage();
                                progressBar1.stop();
                            }
                        } else if (selecter.equals("sendContract")) {
                            // A send reply's payload is a server message, shown in an alert whose
                            // OK also clears the touch block.
                            Handler handlerr = new Handler(Looper.getMainLooper());
                            handlerr.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(Ressplit[1]);
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        });
                                        alertDialog.show();
                                    } catch (Exception dx) {
                                        dx.getMessage();
                                        progressBar1.stop();
                                    }
                                }
                            }, 1000);
                        } else {
                            // A view reply's payload is a file name stored in Constants.Filename.
                            // Names containing "pdf" are opened by the system viewer at
                            // Constants.PathName + "Contract/" + name. Any other name opens
                            // ViewContract, which can read it from Constants.Filename.
                            Handler handlerr = new Handler(Looper.getMainLooper());
                            handlerr.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        Constants.Filename = Ressplit[1];
                                        if(Constants.Filename.contains("pdf")){
                                            Intent intent =new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Constants.PathName+"Contract/" + Constants.Filename));
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent(ContractNoteReport.this, ViewContract.class);
                                            startActivity(intent);
                                        }
                                    } catch (Exception ex) {
                                        ex.getMessage();
                                    }
                                }
                            }, 1000);
                        }
                    } else if (resp.startsWith("01~")) {
                        // substring(3) removes the three-character "01~" prefix. For example,
                        // "01~No contracts" shows "No contracts". The check here uses resp without
                        // trim, unlike the "99~" test above.
                        Handler ha = new Handler(Looper.getMainLooper());
                        ha.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 50);

                    } else {
                        // Any reply not matched above is shown in full, so the user sees
                        // unexpected server text directly.
                        Handler ha = new Handler(Looper.getMainLooper());
                        ha.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    // Any exception while classifying the reply still releases the spinner and the
                    // touch block on the main thread.
                    e.getMessage();
                    Handler ha = new Handler(Looper.getMainLooper());
                    ha.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        t.start();
    }

    /**
     * Expects a JSON object whose "GT" array holds rows with the string fields CONTDATE, EXCHANGE,
     * BOOKTYPE, VALLAN, CONTRACT, CSELECT, PRODDESC and PRODCD. A missing key makes getString
     * throw, and the catch at the end turns that into h message 1.
     */
    private void jsonParsing(String response) {
        try {
            JSONObject json_data = new JSONObject(response);
            JSONArray json_Array = json_data.getJSONArray("GT");
            // The field is replaced here on the worker thread before h reads it on the main
            // thread. Rows are added one by one, and h is signalled only after the loop ends.
            contractArr = new ArrayList<HashMap<String, String>>();

            if (json_Array.length() != 0) {
                for (int i = 0; i < json_Array.length(); i++) {
                    JSONObject json = json_Array.getJSONObject(i);

                    String contDate = json.getString("CONTDATE");
                    String exchange = json.getString("EXCHANGE");
                    String bookType = json.getString("BOOKTYPE");
                    String vallan = json.getString("VALLAN");
                    String contract = json.getString("CONTRACT");
                    String cSelect = json.getString("CSELECT");
                    String prodDesc = json.getString("PRODDESC");
                    String prodCd = json.getString("PRODCD");

                    HashMap<String, String> data = new HashMap<String, String>();


                    try {
                        // CONTDATE is expected to start with "yyyy-MM-dd". Only the first ten
                        // characters are parsed, so any time part is dropped, and the result is
                        // rewritten as "dd/MM/yyyy". A value shorter than ten characters throws
                        // StringIndexOutOfBoundsException, which this catch does not handle, and
                        // the outer catch reports it as a parse error.
                        String requiredPart = contDate.substring(0, 10).trim();
                        d1 = new SimpleDateFormat("yyyy-MM-dd").parse(requiredPart);
                        df = new SimpleDateFormat("dd/MM/yyyy");
                        datesend = df.format(d1);

                    } catch (ParseException e) {e.getMessage();}

                    // The map keys must stay equal to the constants at the top of the class,
                    // because the adapter and the RowData loops read rows through those constants.
                    data.put("CONTDATE", datesend);
                    data.put("EXCHANGE", exchange);
                    data.put("BOOKTYPE", bookType);
                    data.put("VALLAN", vallan);
                    data.put("CONTRACT", contract);
                    data.put("CSELECT", cSelect);
                    data.put("PRODDESC", prodDesc);
                    data.put("PRODCD", prodCd);
                    contractArr.add(data);
                }
                // Message 0 makes h show the layouts and bind the adapter on the main thread.
                h.sendEmptyMessage(0);
            } else {
                // An empty "GT" array gets a "No Record Found" alert instead of an empty list. Its
                // OK hides the result layouts and lifts the touch block.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ContractNoteReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                            }
                        });
                        alertDialog.show();
                    }
                }, 50);
            }
        } catch (Exception e) {
            e.getMessage();
            // Message 1 makes h show the generic "something went wrong" alert.
            h.sendEmptyMessage(1);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows the same menu as a popup anchored to v, with logout, main menu and search menu
     * actions. Returning false from the click listener leaves the event unconsumed.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout clears every stored login preference before going back to
                            // LoginActivity. FLAG_ACTIVITY_CLEAR_TOP removes activities above an
                            // existing LoginActivity.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(ContractNoteReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ContractNoteReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ContractNoteReport.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ContractNoteReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Customises the popup's menu with the same logic used for the options menu.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the menu before inflating it so the items inflated just before are not added twice.
     * It then shows the logged-in user ID in the loginName item and hides the refrr item.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        MenuItem itemR=menu.findItem(R.id.refrr);
        itemR.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clears the selected client and file name so other screens do not reuse them. Setting "stop"
     * makes any call still in flight skip its reply handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Constants.selClientCode="";
        Constants.Filename="";
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
