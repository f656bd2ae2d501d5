/*
 * Loads a pledge and repledge valuation report from a SOAP web service, either for one account
 * code or for one scrip code, and shows the rows in a searchable list with a detail popup. It can
 * also request the same report as a PDF or XLS file. Each trigger (the two submit icons,
 * swipe-to-refresh, the popup menu's refresh, or the PDF and Excel icons) first sets the flags
 * checkService, pdfshare, excelShare and buttonStatus, then calls ServiceCall. ServiceCall builds
 * the request from shared static values in Constants and hands it to a worker thread, whose
 * fileHandler sorts the reply into an error dialog, a file download, or jsonParsing. jsonParsing
 * fills NCS and sends message 1 to the main-thread handler, which builds the adapter and shows the
 * totals. Pressing back sets checkbackpressed to "stop" so that a reply still in flight is
 * dropped, and it clears the static state the next screen would otherwise inherit.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaPlReplValuation;
import com.tormetro.CustomAdapter.PledgeReplGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The activity is the single click listener for the two list buttons and the two submit icons, and
 * the item listener for list rows, which open the detail dialog. The PDF, Excel, swipe and
 * popup-menu actions use their own anonymous listeners.
 */
public class PledgeRepledgeValReport extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * JSON keys read from each "GT" row. jsonParsing keeps the C-prefixed values as text and
     * formats the N-prefixed ones as numbers with two decimals.
     */
    final String CLIENTCODE = "CCLIENTCODE";
    final String CLIENTNAME = "CCLIENTNAME";
    final String SCRIPCODE = "CSCRIPCODE";
    final String SCRIPNAME = "CSCRIPNAME";
    final String PLEDGEEDPID = "CPLEDGEEDPID";
    final String PLEDGEEDPCODE = "CPLEDGEEDPCODE";
    final String EXCHVALFACTOR = "NEXCHVALFACTOR";
    final String VALFACTOR = "NVALFACTOR";
    final String ISINCODE = "CISINCODE";
    final String MARKETRATE = "NMARKETRATE";
    final String ACCEPTEDQTY = "NACCEPTEDQTY";
    final String RETURNEDQTY = "NRETURNEDQTY";
    final String BALANCEQTY = "NBALANCEQTY";
    final String ACCEPTEDVALUE = "NACCEPTEDVALUE";
    final String RETURNEDVALUE = "NRETURNEDVALUE";
    final String BALANCEVALUE = "NBALANCEVALUE";
    final String BALANCEVALUEATVAR = "NBALANCEVALUEATVAR";
    final String REPLEDGEACCEPTEDQTY = "NREPLEDGEACCEPTEDQTY";
    final String REPLEDGERETURNEDQTY = "NREPLEDGERETURNEDQTY";
    final String REPLEDGEBALANCEQTY = "NREPLEDGEBALANCEQTY";
    final String REPLEDGEACCEPTEDVALUE = "NREPLEDGEACCEPTEDVALUE";
    final String REPLEDGERETURNEDVALUE = "NREPLEDGERETURNEDVALUE";
    final String REPLEDGEBALANCEVALUE = "NREPLEDGEBALANCEVALUE";
    final String REPLEDGEBALANCEVALUEATVAR = "NREPLEDGEBALANCEVALUEATVAR";
    final String SEBIMTFACCEPTEDQTY = "NSEBIMTFACCEPTEDQTY";
    final String SEBIMTFRETURNEDQTY = "NSEBIMTFRETURNEDQTY";
    final String SEBIMTFBALANCEQTY = "NSEBIMTFBALANCEQTY";
    final String SEBIMTFACCEPTEDVALUE = "NSEBIMTFACCEPTEDVALUE";
    final String SEBIMTFRETURNEDVALUE = "NSEBIMTFRETURNEDVALUE";
    final String SEBIMTFBALANCEVALUE = "NSEBIMTFBALANCEVALUE";
    final String SEBIMTFBALANCEVALUEATVAR = "NSEBIMTFBALANCEVALUEATVAR";
    final String FINALBALANCE = "NFINALBALANCE";
    final String FINALVALUE = "NFINALVALUE";
    final String FINALVALUEATVAR = "NFINALVALUEATVAR";
    /**
     * Filled by jsonParsing on the worker thread. onItemClick looks up the tapped row in this list
     * by position.
     */
    List<PledgeReplGetSet> NCS = new ArrayList<>();
    /**
     * Stays null until onCreate assigns it. jsonParsing calls handler.sendEmptyMessage, so a load
     * can only finish after onCreate has reached the handler assignment.
     */
    public Handler handler = null;
    /**
     * The list is disabled during swipe and menu refreshes, while NCS is being replaced, and
     * re-enabled by the handler or by any failure path.
     */
    ListView BrokList;
    /**
     * A new instance is built by the handler on every successful load. It stays null until the
     * first load completes.
     */
    CustAdaPlReplValuation custAdaPlReplValuation;
    /**
     * txtTotRefundAmt and txtTotalBrokerage show Constants.RefundAmt and Constants.TotalValue with
     * two decimals. txtlabel is the list's first column header, switched by mode in the handler.
     */
    TextView txtTotGrossBro, txtTotRefundAmt, txtlabel, txttoolbar, txtTotalBrokerage;
    ImageView PdfSubit, ExcelSubmit, ImgSubmit, ImgSubmitScrip;
    EditText edtclientDet, edtclientDetScrip, editsearch;
    Button btnGetClient, btnGetClientScrip;
    LinearLayout TotalLayout, ReportLayout;
    /**
     * Started by the submit icons, the menu refresh and the file requests. Stopped on every
     * outcome path: success, error dialog, empty result or exception.
     */
    RotateLoading progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<ClientGetset> clientList;
    /**
     * checkService is "service" for a submit and "refresh" for a swipe, a menu refresh or a file
     * request. "refresh" keeps the old report visible and adds the "Data Refreshed" toast. resp
     * holds the last raw reply, which the main-thread error dialogs read.
     */
    String checkService = "", StrMethodName = "", resp = "";
    /**
     * pdfshare and excelShare are never both set by the shown code. Either one adds a suffix to
     * lcMenuName and sends a "99~" reply to DownloadDoc instead of jsonParsing.
     */
    boolean pdfshare = false;
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed. The worker thread checks it
     * before handling a reply.
     */
    String checkbackpressed = "";
    /**
     * Formats the two totals. For example, the text "1234.5" parses to 1234.5 and displays as
     * "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Static, so it outlives this activity instance until onBackPressed clears it. "client" or
     * "scrip" decides which SOAP parameter carries the selected code and which header label is
     * shown. "" means no submit has happened yet.
     */
    public static String buttonStatus = "";
    /**
     * Name of the shared-preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pledge_repledge_val_report);

        // Everything down to the handler assignment runs inside this try. An exception in any
        // earlier lookup or wiring step skips the rest of the setup, handler included.
        try {
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtlabel = (TextView) findViewById(R.id.txtlabel);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            BrokList = (ListView) findViewById(R.id.lstBrokList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            txtTotalBrokerage = (TextView) findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) findViewById(R.id.txttotgrossBro);

            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);

            edtclientDetScrip = (EditText) findViewById(R.id.txtselClientDetS);
            btnGetClientScrip = (Button) findViewById(R.id.btnAllClientsS);
            ImgSubmitScrip = (ImageView) findViewById(R.id.imgSubmitS);

            // Upper-cases typed codes, so the text compared with Constants.lastSelClient and sent
            // to the service is already in capitals.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtclientDetScrip.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // All four views share onClick, which tells them apart by view id.
            ImgSubmit.setOnClickListener(this);
            ImgSubmitScrip.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);
            btnGetClientScrip.setOnClickListener(this);
            BrokList.setOnItemClickListener(this);

            // checkService is set to "refresh" before the question is asked, so ServiceCall leaves
            // the current report visible while the file is fetched. It stays set even when NO is
            // chosen.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkService = "refresh";
                    AlertDialog alertDialog = new AlertDialog.Builder(PledgeRepledgeValReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Pdf ?");

                    // The NO button only closes the dialog. No flag or request changes.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // YES clears excelShare so that the "~PDF" suffix is the one sent, and starts
                    // the spinner that the file branch of fileHandler stops.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdfshare = true;
                            excelShare = false;
                            progressBar1.start();
                            ServiceCall();
                        }
                    });

                    alertDialog.show();
                }
            });

            // When Excel export is off, the icon is removed from the layout, so its listener below
            // can never fire.
            if (!(Constants.IsExcelEnabled)) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkService = "refresh";
                    AlertDialog alertDialog = new AlertDialog.Builder(PledgeRepledgeValReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.excel);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Excel ?");

                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Mirror of the PDF confirmation: the flags are swapped so that ServiceCall
                    // sends the "~XLS" suffix instead.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdfshare = false;
                            excelShare = true;
                            progressBar1.start();
                            ServiceCall();
                        }
                    });
                    alertDialog.show();
                }
            });


            mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // Resets both share flags so that the reply goes to jsonParsing, not DownloadDoc. The
            // search text is cleared so that no filter from the old rows applies to the new ones.
            // The list and search stay disabled until the handler or a failure path re-enables
            // them. The swipe indicator itself serves as the progress display here, so
            // progressBar1 is not started.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                editsearch.setText("");
                                editsearch.clearFocus();
                                BrokList.setEnabled(false);
                                editsearch.setEnabled(false);
                                ServiceCall();
                            } catch (Exception ex) {
                                ex.getMessage();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }
                        }
                    }
            );

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The query is lower-cased with the device locale before it reaches the
                    // adapter's filter.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    // buttonStatus is empty until a submit picks client or scrip mode.
                    if (!buttonStatus.isEmpty()) {
                        custAdaPlReplValuation.filter(text);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        // Created on the main thread in onCreate, so this Handler runs on the main looper. That
        // lets jsonParsing, which runs on the worker thread, hand off view updates with
        // sendEmptyMessage(1). Only what == 1 is handled. It fires only after NCS has been filled
        // from a non-empty "GT" array.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1) {
                    try {
                        // Undoes everything a request disabled or hid: shows both layouts, stops
                        // the spinner and re-enables search and list.
                        ReportLayout.setVisibility(View.VISIBLE);
                        TotalLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        editsearch.setEnabled(true);
                        BrokList.setEnabled(true);
                        // A new adapter is built for every load, so it always wraps the NCS list
                        // that jsonParsing just assigned.
                        custAdaPlReplValuation = new CustAdaPlReplValuation(PledgeRepledgeValReport.this, NCS);
                        BrokList.setAdapter(custAdaPlReplValuation);
                        // Header text for the first column: "Scrip Code" in client mode, otherwise
                        // "Client Code".
                        if (buttonStatus.equalsIgnoreCase("client")) {
                            txtlabel.setText("Scrip Code");
                        } else {
                            txtlabel.setText("Client Code");
                        }
                        // Both totals must be numeric text. An empty or non-numeric value makes
                        // parseDouble throw below, and the catch then skips the remaining labels,
                        // the toast and the swipe reset.
                        Constants.RefundAmt = Constants.RefundAmt.trim();
                        Constants.TotalValue = Constants.TotalValue.trim();

                        // For example, RefundAmt " 100 " trims to "100" and displays as "100.00".
                        txtTotRefundAmt.setText(df.format(Double.parseDouble(Constants.RefundAmt)));
                        txtTotalBrokerage.setText(df.format(Double.parseDouble(Constants.TotalValue)));

                        // The swipe indicator only runs for refresh-style loads, so only those
                        // loads stop it and show the toast.
                        if (checkService.equals("refresh")) {
                            Toast.makeText(PledgeRepledgeValReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }
        };
    } catch (Exception e) {
            e.getMessage();
}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // If the field still holds Constants.lastSelClient, the full client list is requested
            // with an empty filter. Otherwise the typed text is sent as the filter. For example,
            // with lastSelClient "A01", a field of "A01" sends "" and a field of "A0" sends "A0".
            // ClientService receives the field and the spinner.
            case R.id.btnAllClients:
                try {
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService clientService = new ClientService(PledgeRepledgeValReport.this, PledgeRepledgeValReport.this, edtclientDet, progressBar1);
                        clientService.ServiceGetClientList("", "Pledge Valuation Client List", Constants.ConTodayDate, "", "");
                    } else {
                        ClientService clientService = new ClientService(PledgeRepledgeValReport.this, PledgeRepledgeValReport.this, edtclientDet, progressBar1);
                        clientService.ServiceGetClientList(edtclientDet.getText().toString().trim(), "Pledge Valuation Client List", Constants.ConTodayDate, "", "");
                    }
                } catch (Exception ex) {
                    ex.getMessage();

                }
                break;

            // Same lookup as above, for the scrip field and under the scrip-list title.
            case R.id.btnAllClientsS:
                try {
                    if (Constants.lastSelClient.equals(edtclientDetScrip.getText().toString().trim())) {
                        ClientService clientService = new ClientService(PledgeRepledgeValReport.this, PledgeRepledgeValReport.this, edtclientDetScrip, progressBar1);
                        clientService.ServiceGetClientList("", "Pledge Valuation Scrip List", Constants.ConTodayDate, "", "");
                    } else {
                        ClientService clientService = new ClientService(PledgeRepledgeValReport.this, PledgeRepledgeValReport.this, edtclientDetScrip, progressBar1);
                        clientService.ServiceGetClientList(edtclientDetScrip.getText().toString().trim(), "Pledge Valuation Scrip List", Constants.ConTodayDate, "", "");
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;

            // Starts a normal load for the typed account code. The share flags are cleared so that
            // the reply is parsed as data.
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    Constants.selClientCode = edtclientDet.getText().toString();
                    // An empty field and the placeholder text both count as no selection. The
                    // spinner started above is then stopped only when the alert's OK is pressed.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
                        // Must be set before ServiceCall, which reads buttonStatus to decide
                        // whether the code goes into tcClientcode or tcScripcode.
                        buttonStatus = "client";
                        ServiceCall();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
                break;

            // Same flow for a scrip code. Constants.selClientCode carries the scrip here, and the
            // check tests the same placeholder text as the client branch.
            case R.id.imgSubmitS:
                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    Constants.selClientCode = edtclientDetScrip.getText().toString();
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select Scrip Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // "scrip" puts the selected code into tcScripcode and clears tcClientcode
                        // in ServiceCall.
                        buttonStatus = "scrip";
                        ServiceCall();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
                break;
        }
    }
    /**
     * Prepares and sends one getPledgerepledgevalue request. The reply and back-press flag are
     * reset, the search is cleared, and the thirteen parameters are built from Constants, the
     * current mode and the share flags. The network call itself runs on a new thread started by
     * initiateSerViceCall. A failure while building the request is caught, and then no request is
     * sent.
     */
    private void ServiceCall() {
        try {
            resp = "";
            // Marks the request as live. Only onBackPressed's "stop" makes the worker drop the
            // reply.
            checkbackpressed = "start";
            editsearch.setText("");
            editsearch.clearFocus();
            // A submit hides the report while it loads. INVISIBLE keeps the layout's space. A
            // refresh or file request keeps the old rows on screen until new ones arrive.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus returns null when no view has focus. The resulting exception is
                // caught here, so the request still goes ahead with the keyboard untouched.
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.getMessage();
            }

            // Constants.UIdata must hold at least four '|'-separated fields: from date, to date,
            // trade date and add method. The -1 limit keeps trailing empty fields. For example,
            // "d1|d2||1" gives four entries, with an empty trade date. Fewer than four fields
            // throws, the outer catch ends the method, and no request is sent.
            String str[] = Constants.UIdata.split("\\|", -1);
            String strFromDate = str[0];
            String strToDate = str[1];
            String strTradeDate = str[2];
            String tnAddMethod = str[3];
            String strClientCode = "", strScripCode = "";
            // Exactly one of the two codes is filled, depending on the mode. With buttonStatus ""
            // (a file request before any submit), both are sent empty.
            if (buttonStatus.equalsIgnoreCase("client")) {
                strClientCode = Constants.selClientCode;
                strScripCode = "";
            }
            if (buttonStatus.equalsIgnoreCase("scrip")) {
                strClientCode = "";
                strScripCode = Constants.selClientCode;
            }
            // Thirteen parameter slots, indexes 0 to 12, each given a name and a value below.
            PropertyInfo[] propertyInfos = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            // Slots 0 to 5 carry the login data and the firm, financial year and branch held in
            // Constants. The branch id is trimmed before sending.
            propertyInfos[0].setName("lcDataString");
            propertyInfos[0].setValue(Constants.LD_ConStr);
            propertyInfos[1].setName("lcUserName");
            propertyInfos[1].setValue(Constants.LD_UID);
            propertyInfos[2].setName("lcPassword");
            propertyInfos[2].setValue(Constants.LD_PWD);
            propertyInfos[3].setName("lcFirmNumber");
            propertyInfos[3].setValue(Constants.ConLDFirmNum);
            propertyInfos[4].setName("lcFinancialYear");
            propertyInfos[4].setValue(Constants.ConLDFinYrs);
            propertyInfos[5].setName("lcBranchId");
            propertyInfos[5].setValue(Constants.ConBranchId.trim());
            propertyInfos[6].setName("tcClientcode");
            propertyInfos[6].setValue(strClientCode);
            propertyInfos[7].setName("tcStartdate");
            propertyInfos[7].setValue(strFromDate);
            propertyInfos[8].setName("tcEnddate");
            propertyInfos[8].setValue(strToDate);
            propertyInfos[9].setName("tcMarketdate");
            propertyInfos[9].setValue(strTradeDate);
            propertyInfos[10].setName("tnAddmethod");
            propertyInfos[10].setValue(tnAddMethod);
            propertyInfos[11].setName("tcScripcode");
            propertyInfos[11].setValue(strScripCode);
            // The menu name selects the report output. pdfshare is tested first, so if both flags
            // were set, the PDF suffix would win.
            propertyInfos[12].setName("lcMenuName");
            if (pdfshare) {
                propertyInfos[12].setValue("Pledge Repledge Valuation~PDF");
            } else if (excelShare) {
                propertyInfos[12].setValue( "Pledge Repledge Valuation~XLS");
            } else {
                propertyInfos[12].setValue("Pledge Repledge Valuation");
            }
            // ServiceCall returns right after this call. All reply handling happens later, on the
            // worker thread.
            initiateSerViceCall("getPledgerepledgevalue", propertyInfos);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Starts one new thread per request. The thread blocks on AndroidUtils.callWebService and then
     * runs fileHandler, still off the main thread. A request cannot be cancelled. A back press
     * only stops its reply from being handled.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local shadows the field. fileHandler copies the reply into the field, where
                // the main-thread dialogs read it.
                String resp = "";
                try {
                    resp = AndroidUtils.callWebService(methodName, p);
                    Message msg = new Message();
                    msg.obj = resp;
                    // After a back press, the reply is discarded without touching any views.
                    if (!checkbackpressed.equals("stop")) {
                        fileHandler(resp);
                    }
                } catch (Exception ex) {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts the raw reply into one of four outcomes. Transport failures (matched by exact
            // timeout text, a host-lookup message, blank text or the HTTP 500 text) show "Server
            // cannot be connected". A reply starting with "99~" is a success. A reply starting
            // with "01~" is shown as a message without its prefix. Anything else is shown in full.
            // Every dialog and view change is posted to the main looper, because this method runs
            // on the worker thread.
            private void fileHandler(String Resp) {
                try {
                    resp = Resp;
                    if (Resp.equals("java.net.SocketTimeoutException")
                            || Resp.trim().contains("No address associated with hostname")
                            || (Resp.trim()).equals("")
                            || (Resp.trim())
                            .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || Resp.trim().equals("")
                            || Resp.trim().equals(
                            "java.net.SocketTimeoutException")
                            || (Resp.trim()).contains("No address associated with hostname")) {
                        // Posted to the main looper after one second. The dialog's OK button
                        // re-enables the controls and stops both spinners.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(PledgeRepledgeValReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    progressBar1.stop();
                                                    BrokList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(
                                            Looper.getMainLooper())
                                            .postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            progressBar1.stop();
                                                            BrokList.setEnabled(true);
                                                            editsearch.setEnabled(true);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                        }
                                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // A successful reply is "99~" followed by '~'-separated fields. Field 1 is
                        // the file handed to DownloadDoc for PDF or XLS requests. Otherwise field
                        // 2 is the JSON for jsonParsing and fields 3 and 4 are the refund and total
                        // amounts. For example, "99~f~{json}~100~2500" gives Ressplit[3] = "100"
                        // and Ressplit[4] = "2500". The JSON in field 2 must not contain '~', or
                        // every later index shifts.
                        if (Resp.trim().startsWith("99~")) {
                            // This splits the field resp that was set from Resp above. The -1
                            // limit keeps empty trailing fields, so "99~f~{json}~~" still has
                            // indexes 3 and 4, both "".
                            final String[] Ressplit = resp.split("\\~", -1);
                            // Both file types go through DownPdf with field 1. The UI is reset
                            // before the download starts, on the main thread.
                            if (pdfshare || excelShare) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        DownloadDoc objDwn = new DownloadDoc(PledgeRepledgeValReport.this);
                                        objDwn.DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                // If the reply has fewer than five fields, the index error is
                                // caught and both totals keep their earlier values, which may be
                                // "" after a back press.
                                try {
                                    Constants.RefundAmt = Ressplit[3];
                                    Constants.TotalValue = Ressplit[4];
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                                // jsonParsing runs here on the worker thread and sends message 1
                                // when the rows are ready. The handler then reads the two totals
                                // assigned above, so they must be set before it.
                                jsonParsing(Ressplit[2]);
                            }

                        } else if (Resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(PledgeRepledgeValReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown whole, trimmed, with the same OK reset as
                            // the other dialogs.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(PledgeRepledgeValReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }
                }
                 catch (Exception ex) {
                    // Any exception in classifying or parsing still resets the controls on the
                    // main thread 10 ms later.
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Turns the JSON text into PledgeReplGetSet rows on the worker thread. The object must have a
     * "GT" array. A missing key, bad JSON or a non-numeric number field throws, and the catch
     * shows the exception message in a toast. For each field, a missing key, a blank value or the
     * text "null" becomes "". Text fields are copied as they come, and N-prefixed fields are
     * reformatted to two decimals. NCS is replaced only when the array has rows; an empty array
     * leaves NCS as it was and shows "No Record Found".
     */
    private void jsonParsing(String Resp) {
        try {
            // This local formatter shadows the field of the same pattern.
            DecimalFormat df = new DecimalFormat("0.00");
            JSONObject jsnobject = null;
            jsnobject = new JSONObject(Resp);

            // getJSONArray throws if "GT" is absent or is not an array. The catch at the end
            // handles that.
            JSONArray result = jsnobject.getJSONArray("GT");

            if (result.length() != 0) {
                // A fresh list replaces NCS before it is filled, and the handler builds its
                // adapter on this new list after message 1.
                NCS = new ArrayList<PledgeReplGetSet>();
                for (int i = 0; i < result.length(); i++) {

                    PledgeReplGetSet item = new PledgeReplGetSet();

                    JSONObject innerCat = result.getJSONObject(i);

                    // org.json returns the text "null" for a JSON null, so the third test maps
                    // {"CCLIENTCODE":null} to "" just like a missing or blank value.
                    if (innerCat.has(CLIENTCODE) && !innerCat.getString(CLIENTCODE).trim().equals("") &&
                            !innerCat.getString(CLIENTCODE).equals("null")) {
                        item.setCLIENTCODE(innerCat.getString(CLIENTCODE));
                    } else {
                        item.setCLIENTCODE("");
                    }

                    if (innerCat.has(CLIENTNAME) && !innerCat.getString(CLIENTNAME).trim().equals("") &&
                            !innerCat.getString(CLIENTNAME).equals("null")) {
                        item.setCLIENTNAME(innerCat.getString(CLIENTNAME));
                    } else {
                        item.setCLIENTNAME("");
                    }

                    if (innerCat.has(SCRIPCODE) && !innerCat.getString(SCRIPCODE).trim().equals("") &&
                            !innerCat.getString(SCRIPCODE).equals("null")) {
                        item.setSCRIPCODE(innerCat.getString(SCRIPCODE));
                    } else {
                        item.setSCRIPCODE("");
                    }

                    if (innerCat.has(SCRIPNAME) && !innerCat.getString(SCRIPNAME).trim().equals("") &&
                            !innerCat.getString(SCRIPNAME).equals("null")) {
                        item.setSCRIPNAME(innerCat.getString(SCRIPNAME));
                    } else {
                        item.setSCRIPNAME("");
                    }

                    if (innerCat.has(PLEDGEEDPID) && !innerCat.getString(PLEDGEEDPID).trim().equals("") &&
                            !innerCat.getString(PLEDGEEDPID).equals("null")) {
                        item.setPLEDGEEDPID(innerCat.getString(PLEDGEEDPID));
                    } else {
                        item.setPLEDGEEDPID("");
                    }

                    if (innerCat.has(PLEDGEEDPCODE) && !innerCat.getString(PLEDGEEDPCODE).trim().equals("") &&
                            !innerCat.getString(PLEDGEEDPCODE).equals("null")) {
                        item.setPLEDGEEDPCODE(innerCat.getString(PLEDGEEDPCODE));
                    } else {
                        item.setPLEDGEEDPCODE("");
                    }

                    if (innerCat.has(EXCHVALFACTOR) && !innerCat.getString(EXCHVALFACTOR).trim().equals("") &&
                            !innerCat.getString(EXCHVALFACTOR).equals("null")) {
                        // Numeric fields are parsed and reformatted. For example, "1.5" becomes
                        // "1.50" and "0.333333" becomes "0.33". Text that is not a number throws
                        // here and ends the whole parse in the catch below, so no rows from this
                        // reply reach the screen.
                        item.setEXCHVALFACTOR(df.format(Double.parseDouble(innerCat.getString(EXCHVALFACTOR))));
                    } else {
                        item.setEXCHVALFACTOR("");
                    }

                    if (innerCat.has(VALFACTOR) && !innerCat.getString(VALFACTOR).trim().equals("") &&
                            !innerCat.getString(VALFACTOR).equals("null")) {
                        item.setVALFACTOR(df.format(Double.parseDouble(innerCat.getString(VALFACTOR))));
                    } else {
                        item.setVALFACTOR("");
                    }

                    if (innerCat.has(ISINCODE) && !innerCat.getString(ISINCODE).trim().equals("") &&
                            !innerCat.getString(ISINCODE).equals("null")) {
                        // The ISIN code is the only plain text field stored trimmed.
                        item.setISINCODE(innerCat.getString(ISINCODE).trim());
                    } else {
                        item.setISINCODE("");
                    }

                    if (innerCat.has(MARKETRATE) && !innerCat.getString(MARKETRATE).trim().equals("") &&
                            !innerCat.getString(MARKETRATE).equals("null")) {
                        item.setMARKETRATE(df.format(Double.parseDouble(innerCat.getString(MARKETRATE))));
                    } else {
                        item.setMARKETRATE("");
                    }

                    // Quantities are formatted the same way as amounts, so "100" shows as
                    // "100.00".
                    if (innerCat.has(ACCEPTEDQTY) && !innerCat.getString(ACCEPTEDQTY).trim().equals("") &&
                            !innerCat.getString(ACCEPTEDQTY).equals("null")) {
                        item.setACCEPTEDQTY(df.format(Double.parseDouble(innerCat.getString(ACCEPTEDQTY))));
                    } else {
                        item.setACCEPTEDQTY("");
                    }

                    if (innerCat.has(RETURNEDQTY) && !innerCat.getString(RETURNEDQTY).trim().equals("") &&
                            !innerCat.getString(RETURNEDQTY).equals("null")) {
                        item.setRETURNEDQTY(df.format(Double.parseDouble(innerCat.getString(RETURNEDQTY))));
                    } else {
                        item.setRETURNEDQTY("");
                    }

                    if (innerCat.has(BALANCEQTY) && !innerCat.getString(BALANCEQTY).trim().equals("") &&
                            !innerCat.getString(BALANCEQTY).equals("null")) {
                        item.setBALANCEQTY(df.format(Double.parseDouble(innerCat.getString(BALANCEQTY))));
                    } else {
                        item.setBALANCEQTY("");
                    }

                    if (innerCat.has(ACCEPTEDVALUE) && !innerCat.getString(ACCEPTEDVALUE).trim().equals("") &&
                            !innerCat.getString(ACCEPTEDVALUE).equals("null")) {
                        item.setACCEPTEDVALUE(df.format(Double.parseDouble(innerCat.getString(ACCEPTEDVALUE))));
                    } else {
                        item.setACCEPTEDVALUE("");
                    }

                    if (innerCat.has(RETURNEDVALUE) && !innerCat.getString(RETURNEDVALUE).trim().equals("") &&
                            !innerCat.getString(RETURNEDVALUE).equals("null")) {
                        item.setRETURNEDVALUE(df.format(Double.parseDouble(innerCat.getString(RETURNEDVALUE))));
                    } else {
                        item.setRETURNEDVALUE("");
                    }

                    if (innerCat.has(BALANCEVALUE) && !innerCat.getString(BALANCEVALUE).trim().equals("") &&
                            !innerCat.getString(BALANCEVALUE).equals("null")) {
                        item.setBALANCEVALUE(df.format(Double.parseDouble(innerCat.getString(BALANCEVALUE))));
                    } else {
                        item.setBALANCEVALUE("");
                    }

                    if (innerCat.has(BALANCEVALUEATVAR) && !innerCat.getString(BALANCEVALUEATVAR).trim().equals("") &&
                            !innerCat.getString(BALANCEVALUEATVAR).equals("null")) {
                        item.setBALANCEVALUEATVAR(df.format(Double.parseDouble(innerCat.getString(BALANCEVALUEATVAR))));
                    } else {
                        item.setBALANCEVALUEATVAR("");
                    }

                    if (innerCat.has(REPLEDGEACCEPTEDQTY) && !innerCat.getString(REPLEDGEACCEPTEDQTY).trim().equals("") &&
                            !innerCat.getString(REPLEDGEACCEPTEDQTY).equals("null")) {
                        item.setREPLEDGEACCEPTEDQTY(df.format(Double.parseDouble(innerCat.getString(REPLEDGEACCEPTEDQTY))));
                    } else {
                        item.setREPLEDGEACCEPTEDQTY("");
                    }

                    if (innerCat.has(REPLEDGERETURNEDQTY) && !innerCat.getString(REPLEDGERETURNEDQTY).trim().equals("") &&
                            !innerCat.getString(REPLEDGERETURNEDQTY).equals("null")) {
                        item.setREPLEDGERETURNEDQTY(df.format(Double.parseDouble(innerCat.getString(REPLEDGERETURNEDQTY))));
                    } else {
                        item.setREPLEDGERETURNEDQTY("");
                    }

                    if (innerCat.has(REPLEDGEBALANCEQTY) && !innerCat.getString(REPLEDGEBALANCEQTY).trim().equals("") &&
                            !innerCat.getString(REPLEDGEBALANCEQTY).equals("null")) {
                        item.setREPLEDGEBALANCEQTY(df.format(Double.parseDouble(innerCat.getString(REPLEDGEBALANCEQTY))));
                    } else {
                        item.setREPLEDGEBALANCEQTY("");
                    }

                    if (innerCat.has(REPLEDGEACCEPTEDVALUE) && !innerCat.getString(REPLEDGEACCEPTEDVALUE).trim().equals("") &&
                            !innerCat.getString(REPLEDGEACCEPTEDVALUE).equals("null")) {
                        item.setREPLEDGEACCEPTEDVALUE(df.format(Double.parseDouble(innerCat.getString(REPLEDGEACCEPTEDVALUE))));
                    } else {
                        item.setREPLEDGEACCEPTEDVALUE("");
                    }

                    if (innerCat.has(REPLEDGEACCEPTEDVALUE) && !innerCat.getString(REPLEDGEACCEPTEDVALUE).trim().equals("") &&
                            !innerCat.getString(REPLEDGEACCEPTEDVALUE).equals("null")) {
                        item.setREPLEDGEACCEPTEDVALUE(df.format(Double.parseDouble(innerCat.getString(REPLEDGEACCEPTEDVALUE))));
                    } else {
                        item.setREPLEDGEACCEPTEDVALUE("");
                    }

                    if (innerCat.has(REPLEDGEACCEPTEDVALUE) && !innerCat.getString(REPLEDGEACCEPTEDVALUE).trim().equals("") &&
                            !innerCat.getString(REPLEDGEACCEPTEDVALUE).equals("null")) {
                        item.setREPLEDGEACCEPTEDVALUE(df.format(Double.parseDouble(innerCat.getString(REPLEDGEACCEPTEDVALUE))));
                    } else {
                        item.setREPLEDGEACCEPTEDVALUE("");
                    }

                    if (innerCat.has(REPLEDGERETURNEDVALUE) && !innerCat.getString(REPLEDGERETURNEDVALUE).trim().equals("") &&
                            !innerCat.getString(REPLEDGERETURNEDVALUE).equals("null")) {
                        item.setREPLEDGERETURNEDVALUE(df.format(Double.parseDouble(innerCat.getString(REPLEDGERETURNEDVALUE))));
                    } else {
                        item.setREPLEDGERETURNEDVALUE("");
                    }

                    if (innerCat.has(REPLEDGEBALANCEVALUE) && !innerCat.getString(REPLEDGEBALANCEVALUE).trim().equals("") &&
                            !innerCat.getString(REPLEDGEBALANCEVALUE).equals("null")) {
                        item.setREPLEDGEBALANCEVALUE(df.format(Double.parseDouble(innerCat.getString(REPLEDGEBALANCEVALUE))));
                    } else {
                        item.setREPLEDGEBALANCEVALUE("");
                    }

                    if (innerCat.has(REPLEDGEBALANCEVALUE) && !innerCat.getString(REPLEDGEBALANCEVALUE).trim().equals("") &&
                            !innerCat.getString(REPLEDGEBALANCEVALUE).equals("null")) {
                        item.setREPLEDGEBALANCEVALUE(df.format(Double.parseDouble(innerCat.getString(REPLEDGEBALANCEVALUE))));
                    } else {
                        item.setREPLEDGEBALANCEVALUE("");
                    }

                    if (innerCat.has(REPLEDGEBALANCEVALUEATVAR) && !innerCat.getString(REPLEDGEBALANCEVALUEATVAR).trim().equals("") &&
                            !innerCat.getString(REPLEDGEBALANCEVALUEATVAR).equals("null")) {
                        item.setREPLEDGEBALANCEVALUEATVAR(df.format(Double.parseDouble(innerCat.getString(REPLEDGEBALANCEVALUEATVAR))).trim());
                    } else {
                        item.setREPLEDGEBALANCEVALUEATVAR("");
                    }

                    if (innerCat.has(SEBIMTFACCEPTEDQTY) && !innerCat.getString(SEBIMTFACCEPTEDQTY).trim().equals("") &&
                            !innerCat.getString(SEBIMTFACCEPTEDQTY).equals("null")) {
                        item.setSEBIMTFACCEPTEDQTY(df.format(Double.parseDouble(innerCat.getString(SEBIMTFACCEPTEDQTY))));
                    } else {
                        item.setSEBIMTFACCEPTEDQTY("");
                    }

                    if (innerCat.has(SEBIMTFRETURNEDQTY) && !innerCat.getString(SEBIMTFRETURNEDQTY).trim().equals("") &&
                            !innerCat.getString(SEBIMTFRETURNEDQTY).equals("null")) {
                        item.setSEBIMTFRETURNEDQTY(df.format(Double.parseDouble(innerCat.getString(SEBIMTFRETURNEDQTY))));
                    } else {
                        item.setSEBIMTFRETURNEDQTY("");
                    }

                    if (innerCat.has(SEBIMTFBALANCEQTY) && !innerCat.getString(SEBIMTFBALANCEQTY).trim().equals("") &&
                            !innerCat.getString(SEBIMTFBALANCEQTY).equals("null")) {
                        item.setSEBIMTFBALANCEQTY(df.format(Double.parseDouble(innerCat.getString(SEBIMTFBALANCEQTY))));
                    } else {
                        item.setSEBIMTFBALANCEQTY("");
                    }

                    if (innerCat.has(SEBIMTFACCEPTEDVALUE) && !innerCat.getString(SEBIMTFACCEPTEDVALUE).trim().equals("") &&
                            !innerCat.getString(SEBIMTFACCEPTEDVALUE).equals("null")) {
                        item.setSEBIMTFACCEPTEDVALUE(df.format(Double.parseDouble(innerCat.getString(SEBIMTFACCEPTEDVALUE))));
                    } else {
                        item.setSEBIMTFACCEPTEDVALUE("");
                    }

                    if (innerCat.has(SEBIMTFRETURNEDVALUE) && !innerCat.getString(SEBIMTFRETURNEDVALUE).trim().equals("") &&
                            !innerCat.getString(SEBIMTFRETURNEDVALUE).equals("null")) {
                        item.setSEBIMTFRETURNEDVALUE(df.format(Double.parseDouble(innerCat.getString(SEBIMTFRETURNEDVALUE))));
                    } else {
                        item.setSEBIMTFRETURNEDVALUE("");
                    }

                    if (innerCat.has(SEBIMTFBALANCEVALUE) && !innerCat.getString(SEBIMTFBALANCEVALUE).trim().equals("") &&
                            !innerCat.getString(SEBIMTFBALANCEVALUE).equals("null")) {
                        item.setSEBIMTFBALANCEVALUE(df.format(Double.parseDouble(innerCat.getString(SEBIMTFBALANCEVALUE))));
                    } else {
                        item.setSEBIMTFBALANCEVALUE("");
                    }

                    if (innerCat.has(SEBIMTFBALANCEVALUEATVAR) && !innerCat.getString(SEBIMTFBALANCEVALUEATVAR).trim().equals("") &&
                            !innerCat.getString(SEBIMTFBALANCEVALUEATVAR).equals("null")) {
                        item.setSEBIMTFBALANCEVALUEATVAR(df.format(Double.parseDouble(innerCat.getString(SEBIMTFBALANCEVALUEATVAR))).trim());
                    } else {
                        item.setSEBIMTFBALANCEVALUEATVAR("");
                    }

                    if (innerCat.has(FINALBALANCE) && !innerCat.getString(FINALBALANCE).trim().equals("") &&
                            !innerCat.getString(FINALBALANCE).equals("null")) {
                        item.setFINALBALANCE(df.format(Double.parseDouble(innerCat.getString(FINALBALANCE))));
                    } else {
                        item.setFINALBALANCE("");
                    }

                    if (innerCat.has(FINALVALUE) && !innerCat.getString(FINALVALUE).trim().equals("") &&
                            !innerCat.getString(FINALVALUE).equals("null")) {
                        item.setFINALVALUE(df.format(Double.parseDouble(innerCat.getString(FINALVALUE))));
                    } else {
                        item.setFINALVALUE("");
                    }

                    if (innerCat.has(FINALVALUEATVAR) && !innerCat.getString(FINALVALUEATVAR).trim().equals("") &&
                            !innerCat.getString(FINALVALUEATVAR).equals("null")) {
                        item.setFINALVALUEATVAR(df.format(Double.parseDouble(innerCat.getString(FINALVALUEATVAR))));
                    } else {
                        item.setFINALVALUEATVAR("");
                    }
                    NCS.add(item);
                }
                // Sent from the worker thread. The handler was created on the main looper, so the
                // adapter and views are updated there.
                handler.sendEmptyMessage(1);
            } else {
                // An empty "GT" array shows "No Record Found" after one second. Its OK button
                // hides both layouts and stops both spinners.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDailog = new AlertDialog.Builder(
                                PledgeRepledgeValReport.this).create();
                        alertDailog.setTitle("Alert");
                        alertDailog.setCancelable(false);
                        alertDailog.setMessage("No Record Found");
                        alertDailog
                                .setIcon(R.drawable.spam);
                        alertDailog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        progressBar1.stop();
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                        alertDailog.show();
                    }
                }, 1000);
            }

        } catch (final Exception e) {
            // The exception is final so the posted runnable can show its message. The controls are
            // reset and the toast appears 100 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(PledgeRepledgeValReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Opens a dialog with every field of the tapped row. position is used directly as the index
     * into NCS, and the same index is passed to the adapter as the selected row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {

            // A custom-themed dialog without a title bar that the back key can cancel. Its content
            // comes from the detail layout looked up below.
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layout_pledgerepledgevaldetailview);
            TextView lbl1 = (TextView) dialog.findViewById(R.id.lbl1);
            TextView lbl2 = (TextView) dialog.findViewById(R.id.lbl2);
            TextView lbl3 = (TextView) dialog.findViewById(R.id.lbl3);
            TextView lbl4 = (TextView) dialog.findViewById(R.id.lbl4);
            TextView lbl5 = (TextView) dialog.findViewById(R.id.lbl5);
            TextView lblDet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            TextView lblDet2 = (TextView) dialog.findViewById(R.id.lbldet2);
            TextView lblD1= dialog.findViewById(R.id.lblD1);
            TextView lblD2= dialog.findViewById(R.id.lblD2);
            TextView lblD3= dialog.findViewById(R.id.lblD3);
            TextView lblD4= dialog.findViewById(R.id.lblD4);
            TextView lblD5= dialog.findViewById(R.id.lblD5);
            TextView lblD6= dialog.findViewById(R.id.lblD6);
            TextView lblD7= dialog.findViewById(R.id.lblD7);
            TextView lblD8= dialog.findViewById(R.id.lblD8);
            TextView lblD9= dialog.findViewById(R.id.lblD9);
            TextView lblD10= dialog.findViewById(R.id.lblD10);
            TextView lblD11= dialog.findViewById(R.id.lblD11);
            TextView lblD12= dialog.findViewById(R.id.lblD12);
            TextView lblD13= dialog.findViewById(R.id.lblD13);
            TextView lblD14= dialog.findViewById(R.id.lblD14);
            TextView lblD15= dialog.findViewById(R.id.lblD15);
            TextView lblD16= dialog.findViewById(R.id.lblD16);
            TextView lblD17= dialog.findViewById(R.id.lblD17);
            TextView lblD18= dialog.findViewById(R.id.lblD18);
            TextView lblD19= dialog.findViewById(R.id.lblD19);
            TextView lblD20= dialog.findViewById(R.id.lblD20);
            TextView lblD21= dialog.findViewById(R.id.lblD21);
            TextView lblD22= dialog.findViewById(R.id.lblD22);
            TextView lblD23= dialog.findViewById(R.id.lblD23);
            TextView lblD24= dialog.findViewById(R.id.lblD24);
            TextView lblD25= dialog.findViewById(R.id.lblD25);
            TextView lblD26= dialog.findViewById(R.id.lblD26);
            TextView lblD27= dialog.findViewById(R.id.lblD27);
            TextView lblD28= dialog.findViewById(R.id.lblD28);
            TextView lblD29= dialog.findViewById(R.id.lblD29);
            TextView txtD1= dialog.findViewById(R.id.txtD1);
            TextView txtD2= dialog.findViewById(R.id.txtD2);
            TextView txtD3= dialog.findViewById(R.id.txtD3);
            TextView txtD4= dialog.findViewById(R.id.txtD4);
            TextView txtD5= dialog.findViewById(R.id.txtD5);
            TextView txtD6= dialog.findViewById(R.id.txtD6);
            TextView txtD7= dialog.findViewById(R.id.txtD7);
            TextView txtD8= dialog.findViewById(R.id.txtD8);
            TextView txtD9= dialog.findViewById(R.id.txtD9);
            TextView txtD10= dialog.findViewById(R.id.txtD10);
            TextView txtD11= dialog.findViewById(R.id.txtD11);
            TextView txtD12= dialog.findViewById(R.id.txtD12);
            TextView txtD13= dialog.findViewById(R.id.txtD13);
            TextView txtD14= dialog.findViewById(R.id.txtD14);
            TextView txtD15= dialog.findViewById(R.id.txtD15);
            TextView txtD16= dialog.findViewById(R.id.txtD16);
            TextView txtD17= dialog.findViewById(R.id.txtD17);
            TextView txtD18= dialog.findViewById(R.id.txtD18);
            TextView txtD19= dialog.findViewById(R.id.txtD19);
            TextView txtD20= dialog.findViewById(R.id.txtD20);
            TextView txtD21= dialog.findViewById(R.id.txtD21);
            TextView txtD22= dialog.findViewById(R.id.txtD22);
            TextView txtD23= dialog.findViewById(R.id.txtD23);
            TextView txtD24= dialog.findViewById(R.id.txtD24);
            TextView txtD25= dialog.findViewById(R.id.txtD25);
            TextView txtD26= dialog.findViewById(R.id.txtD26);
            TextView txtD27= dialog.findViewById(R.id.txtD27);
            TextView txtD28= dialog.findViewById(R.id.txtD28);
            TextView txtD29= dialog.findViewById(R.id.txtD29);
            LinearLayout lay8= dialog.findViewById(R.id.lay8);
            LinearLayout lay9= dialog.findViewById(R.id.lay9);

            LinearLayout lay10= dialog.findViewById(R.id.lay10);
            LinearLayout lay11= dialog.findViewById(R.id.lay11);
            LinearLayout lay12= dialog.findViewById(R.id.lay12);
            LinearLayout lay13= dialog.findViewById(R.id.lay13);
            LinearLayout lay14= dialog.findViewById(R.id.lay14);
            LinearLayout lay15= dialog.findViewById(R.id.lay15);
            LinearLayout lay16= dialog.findViewById(R.id.lay16);
            // These three rows of the detail layout are hidden in this report.
            lay14.setVisibility(View.GONE);
            lay15.setVisibility(View.GONE);
            lay16.setVisibility(View.GONE);


            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the list's window token to close the keyboard, so it works even when the search
            // field does not hold focus. The search focus is then cleared.
            imm.hideSoftInputFromWindow(BrokList.getWindowToken(), 0);
            editsearch.clearFocus();

            PledgeReplGetSet item = NCS.get(position);
            custAdaPlReplValuation.setSelectedIndex(position);

            // Header defaults for scrip mode: the client's code and name, with market rate,
            // balance quantity and balance value at VaR alongside.
            lbl1.setText(item.getCLIENTCODE());
            lbl2.setText(item.getMARKETRATE());
            lbl3.setText(item.getBALANCEQTY());
            lbl4.setText(item.getBALANCEVALUEATVAR());
            lblDet1.setText(item.getCLIENTNAME());

            // A client report lists scrips, so the header shows the scrip instead
            if (buttonStatus.equalsIgnoreCase("client")) {
                lbl1.setText(item.getSCRIPCODE());
                lblDet1.setText(item.getSCRIPNAME());
            }
            // Each label and value pair below is one detail line. Values get a ": " prefix, so an
            // empty field shows as ": ".
            lblD1.setText("Exch. Var%");
            txtD1.setText(": "+item.getEXCHVALFACTOR());
            lblD2.setText("Var %");
            txtD2.setText(": "+item.getVALFACTOR());
            lblD3.setText("Pledge DP ID");
            txtD3.setText(": "+item.getPLEDGEEDPID());
            lblD4.setText("Pledge Dp Code");
            txtD4.setText(": "+item.getPLEDGEEDPCODE());
            lblD5.setText("Pledge Acc Qty");
            txtD5.setText(": "+item.getACCEPTEDQTY());
            lblD6.setText("Pledge Acc Val");
            txtD6.setText(": "+item.getACCEPTEDVALUE());
            lblD7.setText("Pledge Ret Qty");
            txtD7.setText(": "+item.getRETURNEDQTY());
            lblD8.setText("Pledge Ret Val");
            txtD8.setText(": "+item.getRETURNEDVALUE());
            lblD9.setText("Repledge Acc Qty");
            txtD9.setText(": "+item.getREPLEDGEACCEPTEDQTY());
            lblD10.setText("Repledge Acc Val");
            txtD10.setText(": "+item.getREPLEDGEACCEPTEDVALUE());
            lblD11.setText("Repledge Ret Qty");
            txtD11.setText(": "+item.getREPLEDGERETURNEDQTY());
            lblD12.setText("Repledge Ret Val");
            txtD12.setText(": "+item.getREPLEDGERETURNEDVALUE());
            lblD13.setText("Repledge Bal Qty");
            txtD13.setText(": "+item.getREPLEDGEBALANCEQTY());
            lblD14.setText("Repledge Bal Val");
            txtD14.setText(": "+item.getREPLEDGEBALANCEVALUE());
            lblD15.setText("SEBI Acc Qty");
            txtD15.setText(": "+item.getSEBIMTFACCEPTEDQTY());
            lblD16.setText("SEBI Acc Val");
            txtD16.setText(": "+item.getSEBIMTFACCEPTEDVALUE());
            lblD17.setText("SEBI Ret Qty");
            txtD17.setText(": "+item.getSEBIMTFRETURNEDQTY());
            lblD18.setText("SEBI Ret Val");
            txtD18.setText(": "+item.getSEBIMTFRETURNEDVALUE());
            lblD19.setText("SEBI Bal Qty");
            txtD19.setText(": "+item.getSEBIMTFBALANCEQTY());
            lblD20.setText("SEBI Bal Val");
            txtD20.setText(": "+item.getSEBIMTFBALANCEVALUE());
            lblD21.setText("Final Bal");
            txtD21.setText(": "+item.getFINALBALANCE());
            lblD22.setText("Final Val");
            txtD22.setText(": "+item.getFINALVALUE());
            lblD23.setText("Final Val at VAR");
            txtD23.setText(": "+item.getFINALVALUEATVAR());
            lblD24.setText("SEBI Bal Val at VAR");
            txtD24.setText(": "+item.getSEBIMTFBALANCEVALUEATVAR());
            lblD25.setText("Repl Bal Val at VAR");
            txtD25.setText(": "+item.getREPLEDGEBALANCEVALUEATVAR());
            lblD26.setText("ISIN Code");
            txtD26.setText(": "+item.getISINCODE());
            // setTextSize with a plain number uses scaled pixels, so the ISIN shows at 10 sp.
            txtD26.setTextSize(10);
            dialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu_main be displayed.
        return true;
    }

    /**
     * Shows menu_main as a popup anchored at the given view and handles its four actions: refresh,
     * main menu, sub-menu search and logout.
     */
    public void showPopup(View viewForPopOutMenu) {

        PopupMenu popupMenu = new PopupMenu(this, viewForPopOutMenu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Refresh works like the swipe, but also starts progressBar1. The list and search
                // are disabled after ServiceCall returns, while the worker thread is already
                // running.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        progressBar1.start();
                        pdfshare = false;
                        excelShare = false;
                        checkService = "refresh";
                        ServiceCall();

                        editsearch.setText("");
                        editsearch.clearFocus();
                        BrokList.setEnabled(false);
                        editsearch.setEnabled(false);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }

                } else if (item.getItemId() == R.id.menus) {

                    Intent intent = new Intent(PledgeRepledgeValReport.this, MenusActivity.class);
                    // With CLEAR_TOP, if MenusActivity is already in the back stack, every
                    // activity above it, this one included, is finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.submenus) {

                    Intent intent = new Intent(PledgeRepledgeValReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.logout) {

                    // Logout asks first. YES wipes every entry in the LoginPref preferences with a
                    // synchronous commit, then opens LoginActivity with CLEAR_TOP.
                    final AlertDialog alertDialog = new AlertDialog.Builder(PledgeRepledgeValReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(PledgeRepledgeValReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PledgeRepledgeValReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                return false;
            }
        });

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popupMenu.getMenu());

        // Rebuilds the popup's menu and puts the greeting into its title before it is shown.
        onPrepareOptionsMenu2(popupMenu.getMenu());
        popupMenu.show();

    }

    /**
     * Clears the menu, inflates menu_main again and titles the loginName item with the user id.
     * For example, LD_UID "U1" gives "Welcome U1". The return value comes from the framework's
     * onPrepareOptionsMenu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem asd = menu.findItem(R.id.loginName);
        asd.setTitle("Welcome " + Constants.LD_UID);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super finishes the activity first. The statics are then reset so that the next report screen
     * starts clean. The "stop" flag makes any reply still in flight get discarded by the worker
     * thread instead of touching this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared reply text and all three shared totals in Constants, so that stale
        // amounts cannot reach the next screen's total labels.
        Constants.ServiceResp = "";
        buttonStatus = "";
        checkbackpressed = "stop";
        Constants.TotalValue = "";
        Constants.GrossValue = "";
        Constants.RefundAmt = "";
    }


}
