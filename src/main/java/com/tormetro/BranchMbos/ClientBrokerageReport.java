/*
 * Shows a brokerage report as a searchable list with totals, using data from a web service called
 * through ksoap2 PropertyInfo parameters and parsed from a JSON "GT" array into BrockRepGetSet
 * rows held in NCS. On start, a worker thread parses the already stored Constants.ServiceResp.
 * Swipe refresh, the popup menu and the PDF and Excel buttons go through ServiceCall, which builds
 * 29 named parameters from Constants.UIdata and login globals and hands them to
 * initiateSerViceCall on another thread. A tilde-separated reply is sent to jsonParsing for the
 * Client, Scrip and Daily Wise report names, to jsonParsingNew for all others, or to a document
 * download when a share flag is set. Each parser signals the main-thread handler with message 1 to
 * rebuild the adapter and totals, and tapping a row opens a detail dialog that follows the same
 * report-name split.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaBrockReport;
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
 * Implements OnItemClickListener itself, and onCreate registers this activity on the list, so
 * every row tap arrives in onItemClick with the tapped position.
 */
public class ClientBrokerageReport extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * View references bound in onCreate. ReportLayout and TotalLayout are shown by message 1 and
     * hidden after the user confirms a "No Record Found" alert. The list and search box are
     * disabled while a refresh runs and enabled again by message 1 or by an error path.
     */
    LinearLayout ReportLayout, TotalLayout;
    TextView txtTotalBrokerage, txtTotRefundAmt, txttoolbar, txtlabel, txtTotGrossBro;
    ImageView PdfSubit;
    ImageView ExcelSubmit;
    ListView BrokList;
    RotateLoading progressBar1;
    EditText editsearch;

    /**
     * JSON keys read from each object of the "GT" array. A key is used only when it is present,
     * not blank after trimming and not the text null. Otherwise the code and name become "" and
     * every numeric field becomes "0.00".
     */
    final String NODE_CLIENTCODE = "CACCOUNTCODE";
    final String NODE_CLIENTNAME = "CACCOUNTNAME";
    final String NODE_NETBROKERAGE = "NBALANCEBROK";
    final String NODE_REFUNDAMT = "NREFUND";
    final String NODE_GROSSBROK = "BROKERAGE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_NORMALBROK = "NORBROK";
    final String NODE_NORMALREFUND = "NNORREFUND";
    final String NODE_DELBROK = "DELBROK";
    final String NODE_DELREFUND = "NDELREFUND";
    final String NODE_FUTBROK = "FUTBROK";
    final String NODE_FUTREFUND = "NFUTREFUND";
    final String NODE_OPTIONBROK = "OPTBROK";
    final String NODE_OPTIONREFUND = "NOPTREFUND";
    final String NODE_INCLTAX = "NINCLTAX";
    final String NODE_PURCHASE = "GROSSPURCH";
    final String NODE_SALES = "GROSSSALES";
    final String NODE_OTHERINC = "NOTHERINCOME";
    final String NODE_NETTURN = "NETPSVALUE";
    final String NODE_GROSSTURN = "TOTALVOL";
    final String NODE_GROSSPIE = "NTURNPIE";
    final String NODE_INCLTAXN = "NINCLBROK";
    final String NODE_INCLBROCKPER = "VOLPER";
    final String NODE_INCLBROKPIE = "NGROSSBRKPIE";
    final String NODE_NETBROKPER = "NETVOLPER";
    final String NODE_NETBROKPIE = "NNETBRKPIE";
    final String NODE_GROSSBROKRANK = "NGROSSBROKRANK";
    final String NODE_NETBROKRANK = "NNETBROKRANK";
    final String NODE_TURNRANK = "NTURNRANK";
    /**
     * Per-segment keys read only by jsonParsingNew. Each constant equals its JSON key, and each
     * value is stored through the BrockRepGetSet setter of the same name, so renaming one side
     * breaks the mapping.
     */
    final String NCASHGROSSPURCH = "NCASHGROSSPURCH";
    final String NFOGROSSPURCH = "NFOGROSSPURCH";
    final String NCURGROSSPURCH = "NCURGROSSPURCH";
    final String NDERGROSSPURCH = "NDERGROSSPURCH";
    final String NCASHGROSSSALES = "NCASHGROSSSALES";
    final String NFOGROSSSALES = "NFOGROSSSALES";
    final String NCURGROSSSALES = "NCURGROSSSALES";
    final String NDERGROSSSALES = "NDERGROSSSALES";
    final String NCASHTOTALVOL = "NCASHTOTALVOL";
    final String NFOTOTALVOL = "NFOTOTALVOL";
    final String NCURTOTALVOL = "NCURTOTALVOL";
    final String NDERTOTALVOL = "NDERTOTALVOL";
    final String NCASHNETPSVALUE = "NCASHNETPSVALUE";
    final String NFONETPSVALUE = "NFONETPSVALUE";
    final String NCURNETPSVALUE = "NCURNETPSVALUE";
    final String NDERNETPSVALUE = "NDERNETPSVALUE";
    final String NCURRBROKERAGE = "NCURRBROKERAGE";
    final String NDERBROKERAGE = "NDERBROKERAGE";
    final String NCASHBROKERAGE = "NCASHBROKERAGE";
    final String NFOBROKERAGE = "NFOBROKERAGE";

    /**
     * Rows of the current report. Each parse of a non-empty array replaces this with a new list.
     * Worker threads write it, and the main thread reads it in the handler, in the share buttons'
     * empty check and in onItemClick by position.
     */
    List<BrockRepGetSet> NCS = new ArrayList<BrockRepGetSet>();
    /**
     * Main-thread handler. It must be assigned before any parser runs, because both parsers end
     * with handler.sendEmptyMessage(1) and would throw on a null handler.
     */
    public Handler handler = null;
    /**
     * Every trigger of ServiceCall in this class sets this to "refresh". When it holds "refresh",
     * ServiceCall keeps the report visible, and message 1 ends the swipe indicator and shows "Data
     * Refreshed". On the first load it is empty, so that display shows no toast.
     */
    String checkService = "";
    /**
     * Together with excelShare, this picks the menu-name suffix sent to the service. It also
     * decides whether a "99~" reply is downloaded as a document instead of parsed. The PDF button
     * sets only this flag, the Excel button sets only excelShare, and swipe or menu refresh clears
     * both.
     */
    boolean pdfshare = false;
    /**
     * resp keeps the latest raw reply so that posted dialogs can read it after fileHandler
     * returns. checkbackpressed is "start" while a request is running and "stop" after back is
     * pressed, which makes the worker drop the reply.
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    List<ClientGetset> clientList;
    /**
     * Two-decimal format that uses the default locale, used only for display in onItemClick. The
     * parsers build their own Locale.US formats for the strings they store.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    CustAdaBrockReport custAdaBrockReport;
    /**
     * Name of the preference file that the logout action clears completely.
     */
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare = false;

    /**
     * Binds views and wires the share buttons, swipe refresh and search filter. It then parses the
     * stored Constants.ServiceResp on a worker thread. The handler is created before that thread
     * starts, so the parser's message 1 always has a target. Any exception during setup is
     * swallowed, which can leave the screen partly wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_brokerage_report);

        try {
            // Every findViewById below must match an id in activity_client_brokerage_report. A
            // missing id returns null, and the first call on that view then throws into the outer
            // catch, which skips the rest of onCreate.
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) findViewById(R.id.totalview);
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtlabel = (TextView) findViewById(R.id.txtlabel);

            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);

            txtTotalBrokerage = (TextView) findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) findViewById(R.id.txttotgrossBro);
            BrokList = (ListView) findViewById(R.id.lstBrokList);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            editsearch = (EditText) findViewById(R.id.search);
            PdfSubit = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            // With ToolbarName "Client Wise" the title reads "Client Wise Brokerage". The same
            // ToolbarName later chooses the parser and the detail layout.
            txttoolbar.setText(Constants.ToolbarName + " Brokerage");
            labelchange(Constants.ToolbarName);
            BrokList.setOnItemClickListener(this);

            // The spinner runs from here until message 1 arrives or an error path stops it.
            progressBar1.start();
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Export is offered only after at least one row has been parsed. checkService
                    // is set to "refresh" so that ServiceCall keeps the report visible while the
                    // file is prepared on the server side.
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("Do you want to Download and Share Pdf ?");
                        // setButton fills the positive button slot and setButton2 the negative
                        // one, so NO and YES sit in those slots. NO only closes the dialog.
                        dialog.setButton("NO", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setButton2("YES", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With the PDF flag set, ServiceCall sends the "~PDF" menu suffix,
                                // and a "99~" reply goes to DownloadDoc instead of the parsers, so
                                // the list on screen stays as it is.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });

                        dialog.show();
                    }

                }
            });
            // When the global Excel flag is off, the Excel icon is removed from the layout. The
            // listener below is still attached but cannot be tapped.
            if(!Constants.IsExcelEnabled){
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                        dialog.setTitle("Alert");
                        dialog.setIcon(R.drawable.excel);
                        dialog.setCancelable(false);
                        dialog.setMessage("Do you want to Download and Share Excel ?");
                        dialog.setButton("NO", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setButton2("YES", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The Excel path mirrors the PDF path but sends the "~XLS" suffix.
                                // The reply is still handed to DownloadDoc.DownPdf with the
                                // reference at index 1.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        dialog.show();
                    }
                }
            });
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            // These are the four colours the swipe indicator cycles through while a refresh is in
            // progress.
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Pull-to-refresh reloads with both share flags off, so the reply is parsed into the
            // list. The list and search box stay disabled until message 1 or an error path enables
            // them again.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                // Setting the text fires afterTextChanged with an empty filter.
                                // Before the first adapter exists, that call throws and the
                                // watcher's catch handles it.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                BrokList.setEnabled(false);
                                editsearch.setEnabled(false);
                                ServiceCall();
                            } catch (Exception e) {
                                e.getMessage();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }
                        }
                    }
            );

            // Only afterTextChanged does any work. It filters the current adapter on every edit,
            // including the clearing done by ServiceCall and refresh.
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
                        // The query is lower-cased with the default locale before it reaches the
                        // adapter. Any exception, such as custAdaBrockReport still being null
                        // before the first message 1, is swallowed, and the list and search box
                        // are enabled.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaBrockReport.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Initial load: Constants.ServiceResp is parsed as plain JSON, without the "99~"
            // envelope that ServiceCall replies carry. The parser runs on this worker thread and
            // reports back only through handler message 1 or posted runnables.
            Thread t = new Thread(){
                public void run(){
                    try {
                        String JSONResp = Constants.ServiceResp;
                        // An empty stored response shows an alert 500 ms later on the main looper.
                        // Its OK button stops only the spinner, and the report layouts keep their
                        // initial state.
                        if (JSONResp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Something went wrong.Please Try Again Later");
                                    dialog.setButton("OK", new Dialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 500);
                        } else if(Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                            jsonParsing(JSONResp);
                        }else{
                            jsonParsingNew(JSONResp);
                        }
                    }catch (Exception e){
                        e.getMessage();
                        progressBar1.stop();
                    }
                }
            };


            // Message 1 builds a new adapter over the current NCS, shows the report and totals,
            // and enables input. The totals come from the Constants fields that fileHandler fills
            // from a "99~" reply. On the first load they show whatever is already stored there.
            // Other message codes are ignored.
            handler = new Handler() {
                public void handleMessage(Message ms) {
                    if (ms.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);
                            // A new adapter is created each time, so it always wraps the list that
                            // the latest parse assigned to NCS, not an earlier one.
                            custAdaBrockReport = new CustAdaBrockReport(ClientBrokerageReport.this, NCS);
                            BrokList.setAdapter(custAdaBrockReport);
                            txtTotalBrokerage.setText(Constants.TotalValue);
                            txtTotGrossBro.setText(Constants.GrossValue);
                            txtTotRefundAmt.setText(Constants.RefundAmt);

                            // Only loads triggered as a refresh end the swipe indicator and show
                            // the toast. The first load leaves checkService empty and skips both.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(ClientBrokerageReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }

                }
            };
            // Started last, after handler has been assigned.
            t.start();
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Sets the first column heading from the toolbar name, e.g. "Dealer Wise" gives "Dealer Code"
     * and "Daily Wise" gives "Txn Date". Any name not listed falls back to "Client Code", the same
     * text as the "Client Wise" case.
     */
    private void labelchange(String s){
        try{
            switch (s)
            {
                case "Client Wise":
                    txtlabel.setText("Client Code");
                    break;
                case "Zone Wise":
                    txtlabel.setText("Zone Code");
                    break;
                case "Region Wise":
                    txtlabel.setText("Region Code");
                    break;
                case "Family Wise":
                    txtlabel.setText("Family Code");
                    break;
                case "Team Leader Wise":
                    txtlabel.setText("TL Code");
                    break;
                case "RM Wise":
                    txtlabel.setText("RM Code");
                    break;
                case "Dealer Wise":
                    txtlabel.setText("Dealer Code");
                    break;
                case "Scrip Wise":
                    txtlabel.setText("Scrip Code");
                    break;
                case "Daily Wise":
                    txtlabel.setText("Txn Date");
                    break;
                default:
                    txtlabel.setText("Client Code");
                    break;
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Builds the getBrokerageDetails request from Constants.UIdata and the login globals, passes
     * it to initiateSerViceCall, and returns at once while the reply is handled on a worker
     * thread. Any exception here is swallowed with no UI reset, including a UIdata with fewer than
     * 16 fields.
     */
    private void ServiceCall(){
        try{
            // resp is cleared so that dialogs never show text from an earlier request.
            // checkbackpressed is set to "start" so that a new request is not dropped after an
            // earlier back press recorded "stop".
            resp = "";
            checkbackpressed = "start";
            // The report is hidden only when the request is not a refresh. Every caller in this
            // class sets "refresh" first, so with these callers the layouts stay visible.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // getCurrentFocus() returns null when no view has focus. The resulting exception is
            // swallowed so the request still goes out.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // UIdata is a pipe-separated list of at least 16 fields in a fixed order. The -1 limit
            // keeps trailing empty fields: "E|X|||" splits into five entries, not two, so later
            // positions never shift when the last filters are blank.
            String[] split = Constants.UIdata.split("\\|", -1);
            // The indexes fix the mapping: 0 and 1 feed the exchange parameters, 2 and 3 the book
            // type, 4 to 7 the settlement and date range, 8 the transaction type, 9 the report
            // level, 10 and 11 the product, 12 the angle selection, and 13 to 15 the filter, sort
            // order and direction.
            String getEntireExch = split[0];
            String getExch = split[1];

            String getEntireBook = split[2];
            String getBook = split[3];
            String getStartSett = split[4];
            String getEndSett = split[5];
            String getStartDate = split[6];
            String getEndDate = split[7];
            String getTrantype = split[8];
            String getReportLevel = split[9];
            String getEntireProduct = split[10];
            String getProductFilter = split[11];
            String getAngleSel = split[12];
            String getFilter = split[13];
            String getSortOrder = split[14];
            String getAscDesc = split[15];

            // One PropertyInfo per service parameter. The names set below must match the service's
            // parameter names exactly, and all 29 are passed to initiateSerViceCall in this order.
            PropertyInfo pi = new PropertyInfo();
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
            PropertyInfo pi11 = new PropertyInfo();
            PropertyInfo pi12 = new PropertyInfo();
            PropertyInfo pi13 = new PropertyInfo();
            PropertyInfo pi14 = new PropertyInfo();
            PropertyInfo pi15 = new PropertyInfo();
            PropertyInfo pi16 = new PropertyInfo();
            PropertyInfo pi17 = new PropertyInfo();
            PropertyInfo pi18 = new PropertyInfo();
            PropertyInfo pi19 = new PropertyInfo();
            PropertyInfo pi20 = new PropertyInfo();
            PropertyInfo pi21 = new PropertyInfo();
            PropertyInfo pi22 = new PropertyInfo();
            PropertyInfo pi23 = new PropertyInfo();
            PropertyInfo pi24 = new PropertyInfo();
            PropertyInfo pi25 = new PropertyInfo();
            PropertyInfo pi26 = new PropertyInfo();
            PropertyInfo pi27 = new PropertyInfo();
            PropertyInfo pi28 = new PropertyInfo();

            // The first five parameters identify the firm, user, password, data string and
            // financial year, taken from the login globals.
            pi.setName("lcFirmNumber");
            pi.setValue(Constants.ConLDFirmNum);

            pi1.setName("lcUserName");
            pi1.setValue(Constants.LD_UID);

            pi2.setName("lcPassword");
            pi2.setValue(Constants.LD_PWD);

            pi3.setName("lcDataString");
            pi3.setValue(Constants.LD_ConStr);

            pi4.setName("lcFinancialYear");
            pi4.setValue(Constants.ConLDFinYrs);

            // Extension, data directory and IP address are sent as empty strings. The session id
            // and cloud flag are sent as the integer 0.
            pi5.setName("lcExtension");
            pi5.setValue("");

            pi6.setName("lcDatadirectory");
            pi6.setValue("");

            pi7.setName("lndatasessionid");
            pi7.setValue(0);

            pi8.setName("lcBranchId");
            // The branch id is trimmed so that spaces around the stored value are not sent to the
            // service.
            pi8.setValue(Constants.ConBranchId.trim());

            pi9.setName("lcIpaddress");
            pi9.setValue("");

            pi10.setName("lnCloudcomputing");
            pi10.setValue(0);

            // Values taken from UIdata are sent as strings, even for parameters whose names start
            // with ln.
            pi11.setName("lnEntireExchange");
            pi11.setValue(getEntireExch);

            pi12.setName("lcExchangeCode");
            pi12.setValue(getExch);

            pi13.setName("lnEntireBookType");
            pi13.setValue(getEntireBook);

            pi14.setName("lcBookTypeCode");
            pi14.setValue(getBook);

            pi15.setName("lnStartSettlement");
            pi15.setValue(getStartSett);

            pi16.setName("lnEndSettlement");
            pi16.setValue(getEndSett);

            pi17.setName("lcStartDate");
            pi17.setValue(getStartDate);

            pi18.setName("lcEndDate");
            pi18.setValue(getEndDate);

            pi19.setName("lnEntireProduct");
            pi19.setValue(getEntireProduct);

            pi20.setName("lcProductFilter");
            pi20.setValue(getProductFilter);

            // The login date comes from the global set at sign-in, not from the device clock.
            pi21.setName("lcLoginDate");
            pi21.setValue(Constants.ConTodayDate);

            pi22.setName("lcTransactionType");
            pi22.setValue(getTrantype);

            pi23.setName("lcReportLevel");
            pi23.setValue(getReportLevel);

            pi24.setName("lnAngleSelection");
            pi24.setValue(getAngleSel);

            pi25.setName("lcMenuName");
            // The menu name carries the export kind. With ToolbarName "Client Wise" it is "Client
            // Wise Brokerage~PDF" or "Client Wise Brokerage~XLS", or plain "Client Wise Brokerage"
            // for a list reload. If both flags were set, the PDF suffix wins.
            if(pdfshare){
                pi25.setValue(Constants.ToolbarName + " Brokerage~PDF");
            }else if(excelShare){
                pi25.setValue(Constants.ToolbarName + " Brokerage~XLS");
            }else{
                pi25.setValue(Constants.ToolbarName + " Brokerage");
            }

            pi26.setName("Filter");
            pi26.setValue(getFilter);

            // Sort order and its direction are the last two UIdata fields, indexes 14 and 15.
            pi27.setName("tcSortorder");
            pi27.setValue(getSortOrder);

            pi28.setName("tnAscdesc");
            pi28.setValue(getAscDesc);

            // The search text is cleared before the call so the rebuilt list appears unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();

            initiateSerViceCall("getBrokerageDetails", pi,pi1,pi2,pi3,pi4,pi5,pi6,pi7,pi8,pi9,pi10,pi11,pi12,pi13,pi14,pi15,pi16,pi17,pi18,pi19,pi20,pi21,pi22,pi23,pi24,pi25,pi26,pi27,pi28);

            Constants.call.equals("comp");
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Runs the web-service call on a new thread and passes its text reply to fileHandler on that
     * same thread. Each call starts its own thread, and nothing here cancels an earlier one. A
     * reply that arrives after back was pressed is dropped.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo... p) {
        new Thread(new Runnable() {
            public void run() {
                Message objmsg = new Message();
                String resp = "";
                try {
                    // callWebService returns either the service reply or an error text as a
                    // string. Any exception it throws lands in the catch below.
                    resp = AndroidUtils.callWebService(methodName, p);
                    objmsg.obj = resp;
                    // checkbackpressed is read once, when the reply arrives. A back press after
                    // this check does not stop fileHandler.
                    if(!checkbackpressed.equals("stop")){
                        fileHandler(resp);
                    }
                } catch (Exception ex) {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Classifies the raw reply into four cases: a connection failure, "99~" data or a
            // document reference, an "01~" service message, or anything else, which is shown word
            // for word. It runs on the worker thread, so all UI work is posted to the main looper,
            // while the parsers run directly here.
            private void fileHandler(final String resp) {
                try {
                    // The reply is stored on the activity so that the runnables posted below read
                    // the same text.
                    ClientBrokerageReport.this.resp = resp;
                    // A connection failure is an exact timeout or HTTP 500 text, any text
                    // containing the host-lookup message, or a reply that is blank after trimming.
                    // The alert appears 1000 ms later.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")||resp.trim().equals("")||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("")||resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    dialog.setButton("OK", new Dialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }catch (Exception e){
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
                        }, 1000);

                    } else {
                        final String[] Ressplit;
                        // A "99~" reply is split on "~" with -1, so "99~a~J~t~g~r" gives [99, a,
                        // J, t, g, r]. Index 1 is the document reference for exports, 2 the JSON,
                        // and 3 to 5 the three totals. The prefix test trims the reply, but the
                        // split runs on the untrimmed text, and a "~" inside the JSON would shift
                        // indexes 3 to 5.
                        if (resp.trim().startsWith("99~")) {
                            Ressplit = ClientBrokerageReport.this.resp.split("\\~", -1);
                            // In export mode the list is left as it is: the controls are reset and
                            // DownloadDoc receives the document reference from index 1.
                            if(pdfshare||excelShare){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(ClientBrokerageReport.this).DownPdf(Ressplit[1]);
                                    }
                                });
                            }else {
                                // The totals are stored before parsing so that message 1, sent at
                                // the end of a successful parse, shows them. An empty "GT" array
                                // still updates these fields, but the report is hidden once the
                                // user confirms the alert.
                                Constants.TotalValue = Ressplit[3];
                                Constants.GrossValue = Ressplit[4];
                                Constants.RefundAmt = Ressplit[5];
                                // Only these three toolbar names use the per-segment brokerage and
                                // refund layout. Every other report level is parsed by
                                // jsonParsingNew. The same split is used in onCreate and
                                // onItemClick, so all three places must change together.
                                if(Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                                    jsonParsing(Ressplit[2]);
                                }else{
                                    jsonParsingNew(Ressplit[2]);
                                }
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(ClientBrokerageReport.this.resp.trim().substring(3));
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new Dialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                                    dialog.setCancelable(false);
                                    dialog.setTitle("Alert");
                                    dialog.setMessage(ClientBrokerageReport.this.resp.trim());
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new Dialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        }
                    }
                }catch (Exception e){
                    // Both parsers catch their own errors, so this mostly catches a "99~" reply
                    // too short to have index 5. In that case it only resets the controls, 10 ms
                    // later.
                    e.getMessage();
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
     * jsonParsing parses the "GT" array for the Client, Scrip and Daily Wise reports. It reads
     * per-segment brokerage and refund values, tax and ranks. An empty array shows "No Record
     * Found"; any parse error shows its message as a toast and sends no message 1.
     */
    private void jsonParsing(String JSONResp) {
        try {
            // With Locale.US, the stored strings always use "." as the decimal mark, which
            // onItemClick reads back with Double.parseDouble. For example, 1500 is stored as
            // "1500.00". df2 rounds ranks to whole numbers with half-even rounding, so "3.0"
            // becomes "3" and "2.5" becomes "2".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalFormat df2 = new DecimalFormat("#");
            JSONObject jsonRootObject = new JSONObject(JSONResp);
            JSONArray jsonArray = jsonRootObject.getJSONArray("GT");
            // An empty array leaves NCS and the adapter as they were. The report and totals are
            // hidden only after the user taps OK on the alert shown 1000 ms later.
            if (jsonArray.length() == 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("No Record Found");
                        dialog.setIcon(R.drawable.spam);
                        dialog.setButton("OK", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        dialog.show();
                    }
                }, 1000);
            } else {
                BrockRepGetSet objNCS;
                // NCS is replaced before the loop. If a value fails to parse partway through, NCS
                // holds only the rows read so far, and no message 1 is sent.
                NCS = new ArrayList<BrockRepGetSet>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    objNCS = new BrockRepGetSet();
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Every field follows one rule: use the value only if the key exists, is not
                    // blank after trimming and is not the text null, which getString also returns
                    // for a JSON null. A present but non-numeric amount makes parseDouble throw
                    // and aborts the whole parse into the catch.
                    if (json.has(NODE_CLIENTCODE) && !json.getString(NODE_CLIENTCODE).trim().equals("") && !json.getString(NODE_CLIENTCODE).equals("null")) {
                        objNCS.set_clientCode(json.getString(NODE_CLIENTCODE));
                    } else {
                        objNCS.set_clientCode("");
                    }
                    if (json.has(NODE_CLIENTNAME) && !json.getString(NODE_CLIENTNAME).trim().equals("") && !json.getString(NODE_CLIENTNAME).equals("null")) {
                        objNCS.set_clientName(json.getString(NODE_CLIENTNAME));
                    } else {
                        objNCS.set_clientName("");
                    }
                    // Amounts are stored again with two decimals, so "1500" becomes "1500.00" and
                    // "7.1" becomes "7.10". Net brokerage is shown from this string as it is,
                    // without another format step.
                    if (json.has(NODE_NETBROKERAGE) && !json.getString(NODE_NETBROKERAGE).trim().equals("") && !json.getString(NODE_NETBROKERAGE).equals("null")) {
                        objNCS.set_netBrok(df.format(Double.parseDouble(json.getString(NODE_NETBROKERAGE))));
                    } else {
                        objNCS.set_netBrok("0.00");
                    }
                    // The segment brokerage and refund pairs are read only by this parser. The
                    // detail dialog for Client, Scrip and Daily Wise reports shows each pair.
                    if (json.has(NODE_NORMALBROK) && !json.getString(NODE_NORMALBROK).trim().equals("") && !json.getString(NODE_NORMALBROK).equals("null")) {
                        objNCS.set_normalBrok(df.format(Double.parseDouble(json.getString(NODE_NORMALBROK))));
                    } else {
                        objNCS.set_normalBrok("0.00");
                    }
                    if (json.has(NODE_NORMALREFUND) && !json.getString(NODE_NORMALREFUND).trim().equals("") && !json.getString(NODE_NORMALREFUND).equals("null")) {
                        objNCS.set_normalRef(df.format(Double.parseDouble(json.getString(NODE_NORMALREFUND))));
                    } else {
                        objNCS.set_normalRef("0.00");
                    }
                    if (json.has(NODE_DELBROK) && !json.getString(NODE_DELBROK).trim().equals("") && !json.getString(NODE_DELBROK).equals("null")) {
                        objNCS.set_delBrok(df.format(Double.parseDouble(json.getString(NODE_DELBROK))));
                    } else {
                        objNCS.set_delBrok("0.00");
                    }
                    if (json.has(NODE_DELREFUND) && !json.getString(NODE_DELREFUND).trim().equals("") && !json.getString(NODE_DELREFUND).equals("null")) {
                        objNCS.set_delRef(df.format(Double.parseDouble(json.getString(NODE_DELREFUND))));
                    } else {
                        objNCS.set_delRef("0.00");
                    }
                    if (json.has(NODE_FUTBROK) && !json.getString(NODE_FUTBROK).trim().equals("") && !json.getString(NODE_FUTBROK).equals("null")) {
                        objNCS.set_futBrok(df.format(Double.parseDouble(json.getString(NODE_FUTBROK))));
                    } else {
                        objNCS.set_futBrok("0.00");
                    }
                    if (json.has(NODE_FUTREFUND) && !json.getString(NODE_FUTREFUND).trim().equals("") && !json.getString(NODE_FUTREFUND).equals("null")) {
                        objNCS.set_futRef(df.format(Double.parseDouble(json.getString(NODE_FUTREFUND))));
                    } else {
                        objNCS.set_futRef("0.00");
                    }
                    if (json.has(NODE_OPTIONBROK) && !json.getString(NODE_OPTIONBROK).trim().equals("") && !json.getString(NODE_OPTIONBROK).equals("null")) {
                        objNCS.set_optBrok(df.format(Double.parseDouble(json.getString(NODE_OPTIONBROK))));
                    } else {
                        objNCS.set_optBrok("0.00");
                    }
                    if (json.has(NODE_OPTIONREFUND) && !json.getString(NODE_OPTIONREFUND).trim().equals("") && !json.getString(NODE_OPTIONREFUND).equals("null")) {
                        objNCS.set_optRef(df.format(Double.parseDouble(json.getString(NODE_OPTIONREFUND))));
                    } else {
                        objNCS.set_optRef("0.00");
                    }
                    if (json.has(NODE_GROSSBROK) && !json.getString(NODE_GROSSBROK).trim().equals("") && !json.getString(NODE_GROSSBROK).equals("null")) {
                        objNCS.set_grossBrok(df.format(Double.parseDouble(json.getString(NODE_GROSSBROK))));
                    } else {
                        objNCS.set_grossBrok("0.00");
                    }
                    if (json.has(NODE_REFUNDAMT) && !json.getString(NODE_REFUNDAMT).trim().equals("") && !json.getString(NODE_REFUNDAMT).equals("null")) {
                        objNCS.set_refundAmt(df.format(Double.parseDouble(json.getString(NODE_REFUNDAMT))));
                    } else {
                        objNCS.set_refundAmt("0.00");
                    }
                    if (json.has(NODE_INCLTAX) && !json.getString(NODE_INCLTAX).trim().equals("") && !json.getString(NODE_INCLTAX).equals("null")) {
                        objNCS.set_incTax(df.format(Double.parseDouble(json.getString(NODE_INCLTAX))));
                    } else {
                        objNCS.set_incTax("0.00");
                    }
                    // The exchange code is read only for exchange-level reports. getString throws
                    // when the key is absent, and the inner catch keeps the row without an
                    // exchange.
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            objNCS.set_exch((json.getString(NODE_EXCH)));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Ranks are trimmed and rounded to whole numbers, so "5.0" is stored as "5". A
                    // missing rank is stored as "0.00", and the detail dialog shows that text
                    // unchanged.
                    if (json.has(NODE_GROSSBROKRANK) && !json.getString(NODE_GROSSBROKRANK).trim().equals("") && !json.getString(NODE_GROSSBROKRANK).equals("null")) {
                        objNCS.set_grossRank(df2.format(Double.parseDouble(json.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        objNCS.set_grossRank("0.00");
                    }
                    if (json.has(NODE_NETBROKRANK) && !json.getString(NODE_NETBROKRANK).trim().equals("") && !json.getString(NODE_NETBROKRANK).equals("null")) {
                        objNCS.set_netRank(df2.format(Double.parseDouble(json.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        objNCS.set_netRank("0.00");
                    }
                    NCS.add(objNCS);
                }
                // Signals the main thread to rebuild the list from NCS. This happens only when
                // every row has parsed.
                handler.sendEmptyMessage(1);
            }
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ClientBrokerageReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * jsonParsingNew parses the "GT" array for every report level other than Client, Scrip and
     * Daily Wise. It reads gross and net turnover, percentages, ranks, and purchase, sales,
     * volume, net value and brokerage split into cash, FO, currency and derivative segments.
     * Defaults and error handling are the same as in jsonParsing.
     */
    private void jsonParsingNew(String JSONResp) {
        try {
            // Uses the same formats as jsonParsing: two-decimal Locale.US amounts that onItemClick
            // can parse back, and whole-number ranks.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalFormat df2 = new DecimalFormat("#");
            JSONObject jsonRootObject = new JSONObject(JSONResp);
            JSONArray jsonArray = jsonRootObject.getJSONArray("GT");
            if (jsonArray.length() == 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("No Record Found");
                        dialog.setIcon(R.drawable.spam);
                        dialog.setButton("OK", new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        dialog.show();
                    }
                }, 1000);
            } else {
                BrockRepGetSet objNCS;
                // Only code, name, net and gross brokerage, refund, tax and exchange are shared
                // with jsonParsing. The normal, delivery, future and option fields stay unset
                // here, and the turnover branch of onItemClick does not read them.
                NCS = new ArrayList<BrockRepGetSet>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    objNCS = new BrockRepGetSet();
                    JSONObject json = jsonArray.getJSONObject(i);
                    if (json.has(NODE_CLIENTCODE) && !json.getString(NODE_CLIENTCODE).trim().equals("") && !json.getString(NODE_CLIENTCODE).equals("null")) {
                        objNCS.set_clientCode(json.getString(NODE_CLIENTCODE));
                    } else {
                        objNCS.set_clientCode("");
                    }
                    if (json.has(NODE_CLIENTNAME) && !json.getString(NODE_CLIENTNAME).trim().equals("") && !json.getString(NODE_CLIENTNAME).equals("null")) {
                        objNCS.set_clientName(json.getString(NODE_CLIENTNAME));
                    } else {
                        objNCS.set_clientName("");
                    }
                    if (json.has(NODE_NETBROKERAGE) && !json.getString(NODE_NETBROKERAGE).trim().equals("") && !json.getString(NODE_NETBROKERAGE).equals("null")) {
                        objNCS.set_netBrok(df.format(Double.parseDouble(json.getString(NODE_NETBROKERAGE))));
                    } else {
                        objNCS.set_netBrok("0.00");
                    }
                    if (json.has(NODE_GROSSBROK) && !json.getString(NODE_GROSSBROK).trim().equals("") && !json.getString(NODE_GROSSBROK).equals("null")) {
                        objNCS.set_grossBrok(df.format(Double.parseDouble(json.getString(NODE_GROSSBROK))));
                    } else {
                        objNCS.set_grossBrok("0.00");
                    }
                    if (json.has(NODE_REFUNDAMT) && !json.getString(NODE_REFUNDAMT).trim().equals("") && !json.getString(NODE_REFUNDAMT).equals("null")) {
                        objNCS.set_refundAmt(df.format(Double.parseDouble(json.getString(NODE_REFUNDAMT))));
                    } else {
                        objNCS.set_refundAmt("0.00");
                    }
                    if (json.has(NODE_INCLTAX) && !json.getString(NODE_INCLTAX).trim().equals("") && !json.getString(NODE_INCLTAX).equals("null")) {
                        objNCS.set_incTax(df.format(Double.parseDouble(json.getString(NODE_INCLTAX))));
                    } else {
                        objNCS.set_incTax("0.00");
                    }
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            objNCS.set_exch((json.getString(NODE_EXCH)));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Purchase, sales and turnover amounts are stored in full units. onItemClick
                    // divides them by 10,000,000 and labels the result "Cr".
                    if (json.has(NODE_PURCHASE) && !json.getString(NODE_PURCHASE).trim().equals("") && !json.getString(NODE_PURCHASE).equals("null")) {
                        objNCS.set_purchase(df.format(Double.parseDouble(json.getString(NODE_PURCHASE))));
                    } else {
                        objNCS.set_purchase("0.00");
                    }
                    if (json.has(NODE_SALES) && !json.getString(NODE_SALES).trim().equals("") && !json.getString(NODE_SALES).equals("null")) {
                        objNCS.set_sales(df.format(Double.parseDouble(json.getString(NODE_SALES))));
                    } else {
                        objNCS.set_sales("0.00");
                    }

                    if (json.has(NODE_OTHERINC) && !json.getString(NODE_OTHERINC).trim().equals("") && !json.getString(NODE_OTHERINC).equals("null")) {
                        objNCS.set_otherInc(df.format(Double.parseDouble(json.getString(NODE_OTHERINC))));
                    } else {
                        objNCS.set_otherInc("0.00");
                    }

                    if (json.has(NODE_NETTURN) && !json.getString(NODE_NETTURN).trim().equals("") && !json.getString(NODE_NETTURN).equals("null")) {
                        objNCS.set_netTurn(df.format(Double.parseDouble(json.getString(NODE_NETTURN))));
                    } else {
                        objNCS.set_netTurn("0.00");
                    }

                    if (json.has(NODE_GROSSTURN) && !json.getString(NODE_GROSSTURN).trim().equals("") && !json.getString(NODE_GROSSTURN).equals("null")) {
                        objNCS.set_grossTurnVal(df.format(Double.parseDouble(json.getString(NODE_GROSSTURN))));
                    } else {
                        objNCS.set_grossTurnVal("0.00");
                    }

                    // Share and percentage values are stored with two decimals, while the dialog
                    // formats them with four. A share of 0.12345 is stored as "0.12" and shown as
                    // "0.1200".
                    if (json.has(NODE_GROSSPIE) && !json.getString(NODE_GROSSPIE).trim().equals("") && !json.getString(NODE_GROSSPIE).equals("null")) {
                        objNCS.set_grossPie(df.format(Double.parseDouble(json.getString(NODE_GROSSPIE))));
                    } else {
                        objNCS.set_grossPie("0.00");
                    }

                    if (json.has(NODE_INCLTAXN) && !json.getString(NODE_INCLTAXN).trim().equals("") && !json.getString(NODE_INCLTAXN).equals("null")) {
                        objNCS.set_IncTaxVAl(df.format(Double.parseDouble(json.getString(NODE_INCLTAXN))));
                    } else {
                        objNCS.set_IncTaxVAl("0.00");
                    }
                    if (json.has(NODE_INCLBROCKPER) && !json.getString(NODE_INCLBROCKPER).trim().equals("") && !json.getString(NODE_INCLBROCKPER).equals("null")) {
                        objNCS.set_IncBrokPer(df.format(Double.parseDouble(json.getString(NODE_INCLBROCKPER))));
                    } else {
                        objNCS.set_IncBrokPer("0.00");
                    }

                    if (json.has(NODE_INCLBROKPIE) && !json.getString(NODE_INCLBROKPIE).trim().equals("") && !json.getString(NODE_INCLBROKPIE).equals("null")) {
                        objNCS.set_IncPie(df.format(Double.parseDouble(json.getString(NODE_INCLBROKPIE))));
                    } else {
                        objNCS.set_IncPie("0.00");
                    }

                    if (json.has(NODE_NETBROKPER) && !json.getString(NODE_NETBROKPER).trim().equals("") && !json.getString(NODE_NETBROKPER).equals("null")) {
                        objNCS.set_netBrokPer(df.format(Double.parseDouble(json.getString(NODE_NETBROKPER))));
                    } else {
                        objNCS.set_netBrokPer("0.00");
                    }

                    if (json.has(NODE_NETBROKPIE) && !json.getString(NODE_NETBROKPIE).trim().equals("") && !json.getString(NODE_NETBROKPIE).equals("null")) {
                        objNCS.set_netBrokPie(df.format(Double.parseDouble(json.getString(NODE_NETBROKPIE))));
                    } else {
                        objNCS.set_netBrokPie("0.00");
                    }

                    if (json.has(NODE_GROSSBROKRANK) && !json.getString(NODE_GROSSBROKRANK).trim().equals("") && !json.getString(NODE_GROSSBROKRANK).equals("null")) {
                        objNCS.set_grossRank(df2.format(Double.parseDouble(json.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        objNCS.set_grossRank("0.00");
                    }

                    if (json.has(NODE_NETBROKRANK) && !json.getString(NODE_NETBROKRANK).trim().equals("") && !json.getString(NODE_NETBROKRANK).equals("null")) {
                        objNCS.set_netRank(df2.format(Double.parseDouble(json.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        objNCS.set_netRank("0.00");
                    }

                    // The turnover rank is read only by this parser, and the detail dialog shows
                    // it only for reports other than Client, Scrip and Daily Wise.
                    if (json.has(NODE_TURNRANK) && !json.getString(NODE_TURNRANK).trim().equals("") && !json.getString(NODE_TURNRANK).equals("null")) {
                        objNCS.set_turnRank(df2.format(Double.parseDouble(json.getString(NODE_TURNRANK).trim())));
                    } else {
                        objNCS.set_turnRank("0.00");
                    }

                    // Each segment key is read with the same present, non-blank and not-null rule
                    // and stored through the setter of the same name.
                    if (json.has(NCASHGROSSPURCH) && !json.getString(NCASHGROSSPURCH).trim().equals("") && !json.getString(NCASHGROSSPURCH).equals("null")) {
                        objNCS.setNCASHGROSSPURCH(df.format(Double.parseDouble(json.getString(NCASHGROSSPURCH))));
                    } else {
                        objNCS.setNCASHGROSSPURCH("0.00");
                    }

                    if (json.has(NFOGROSSPURCH) && !json.getString(NFOGROSSPURCH).trim().equals("") && !json.getString(NFOGROSSPURCH).equals("null")) {
                        objNCS.setNFOGROSSPURCH(df.format(Double.parseDouble(json.getString(NFOGROSSPURCH))));
                    } else {
                        objNCS.setNFOGROSSPURCH("0.00");
                    }

                    if (json.has(NCURGROSSPURCH) && !json.getString(NCURGROSSPURCH).trim().equals("") && !json.getString(NCURGROSSPURCH).equals("null")) {
                        objNCS.setNCURGROSSPURCH(df.format(Double.parseDouble(json.getString(NCURGROSSPURCH))));
                    } else {
                        objNCS.setNCURGROSSPURCH("0.00");
                    }

                    if (json.has(NDERGROSSPURCH) && !json.getString(NDERGROSSPURCH).trim().equals("") && !json.getString(NDERGROSSPURCH).equals("null")) {
                        objNCS.setNDERGROSSPURCH(df.format(Double.parseDouble(json.getString(NDERGROSSPURCH))));
                    } else {
                        objNCS.setNDERGROSSPURCH("0.00");
                    }

                    if (json.has(NCASHGROSSSALES) && !json.getString(NCASHGROSSSALES).trim().equals("") && !json.getString(NCASHGROSSSALES).equals("null")) {
                        objNCS.setNCASHGROSSSALES(df.format(Double.parseDouble(json.getString(NCASHGROSSSALES))));
                    } else {
                        objNCS.setNCASHGROSSSALES("0.00");
                    }

                    if (json.has(NCASHGROSSSALES) && !json.getString(NCASHGROSSSALES).trim().equals("") && !json.getString(NCASHGROSSSALES).equals("null")) {
                        objNCS.setNCASHGROSSSALES(df.format(Double.parseDouble(json.getString(NCASHGROSSSALES))));
                    } else {
                        objNCS.setNCASHGROSSSALES("0.00");
                    }

                    if (json.has(NFOGROSSSALES) && !json.getString(NFOGROSSSALES).trim().equals("") && !json.getString(NFOGROSSSALES).equals("null")) {
                        objNCS.setNFOGROSSSALES(df.format(Double.parseDouble(json.getString(NFOGROSSSALES))));
                    } else {
                        objNCS.setNFOGROSSSALES("0.00");
                    }

                    if (json.has(NCURGROSSSALES) && !json.getString(NCURGROSSSALES).trim().equals("") && !json.getString(NCURGROSSSALES).equals("null")) {
                        objNCS.setNCURGROSSSALES(df.format(Double.parseDouble(json.getString(NCURGROSSSALES))));
                    } else {
                        objNCS.setNCURGROSSSALES("0.00");
                    }
                    if (json.has(NDERGROSSSALES) && !json.getString(NDERGROSSSALES).trim().equals("") && !json.getString(NDERGROSSSALES).equals("null")) {
                        objNCS.setNDERGROSSSALES(df.format(Double.parseDouble(json.getString(NDERGROSSSALES))));
                    } else {
                        objNCS.setNDERGROSSSALES("0.00");
                    }
                    if (json.has(NCASHTOTALVOL) && !json.getString(NCASHTOTALVOL).trim().equals("") && !json.getString(NCASHTOTALVOL).equals("null")) {
                        objNCS.setNCASHTOTALVOL(df.format(Double.parseDouble(json.getString(NCASHTOTALVOL))));
                    } else {
                        objNCS.setNCASHTOTALVOL("0.00");
                    }

                    if (json.has(NFOTOTALVOL) && !json.getString(NFOTOTALVOL).trim().equals("") && !json.getString(NFOTOTALVOL).equals("null")) {
                        objNCS.setNFOTOTALVOL(df.format(Double.parseDouble(json.getString(NFOTOTALVOL))));
                    } else {
                        objNCS.setNFOTOTALVOL("0.00");
                    }

                    if (json.has(NFOTOTALVOL) && !json.getString(NFOTOTALVOL).trim().equals("") && !json.getString(NFOTOTALVOL).equals("null")) {
                        objNCS.setNFOTOTALVOL(df.format(Double.parseDouble(json.getString(NFOTOTALVOL))));
                    } else {
                        objNCS.setNFOTOTALVOL("0.00");
                    }

                    if (json.has(NCURTOTALVOL) && !json.getString(NCURTOTALVOL).trim().equals("") && !json.getString(NCURTOTALVOL).equals("null")) {
                        objNCS.setNCURTOTALVOL(df.format(Double.parseDouble(json.getString(NCURTOTALVOL))));
                    } else {
                        objNCS.setNCURTOTALVOL("0.00");
                    }

                    if (json.has(NDERTOTALVOL) && !json.getString(NDERTOTALVOL).trim().equals("") && !json.getString(NDERTOTALVOL).equals("null")) {
                        objNCS.setNDERTOTALVOL(df.format(Double.parseDouble(json.getString(NDERTOTALVOL))));
                    } else {
                        objNCS.setNDERTOTALVOL("0.00");
                    }

                    if (json.has(NCASHNETPSVALUE) && !json.getString(NCASHNETPSVALUE).trim().equals("") && !json.getString(NCASHNETPSVALUE).equals("null")) {
                        objNCS.setNCASHNETPSVALUE(df.format(Double.parseDouble(json.getString(NCASHNETPSVALUE))));
                    } else {
                        objNCS.setNCASHNETPSVALUE("0.00");
                    }

                    if (json.has(NFONETPSVALUE) && !json.getString(NFONETPSVALUE).trim().equals("") && !json.getString(NFONETPSVALUE).equals("null")) {
                        objNCS.setNFONETPSVALUE(df.format(Double.parseDouble(json.getString(NFONETPSVALUE))));
                    } else {
                        objNCS.setNFONETPSVALUE("0.00");
                    }

                    if (json.has(NCURNETPSVALUE) && !json.getString(NCURNETPSVALUE).trim().equals("") && !json.getString(NCURNETPSVALUE).equals("null")) {
                        objNCS.setNCURNETPSVALUE(df.format(Double.parseDouble(json.getString(NCURNETPSVALUE))));
                    } else {
                        objNCS.setNCURNETPSVALUE("0.00");
                    }

                    if (json.has(NDERNETPSVALUE) && !json.getString(NDERNETPSVALUE).trim().equals("") && !json.getString(NDERNETPSVALUE).equals("null")) {
                        objNCS.setNDERNETPSVALUE(df.format(Double.parseDouble(json.getString(NDERNETPSVALUE))));
                    } else {
                        objNCS.setNDERNETPSVALUE("0.00");
                    }

                    // Segment brokerage values are kept unscaled. onItemClick shows them with
                    // thousands grouping instead of converting them to crore.
                    if (json.has(NCURRBROKERAGE) && !json.getString(NCURRBROKERAGE).trim().equals("") && !json.getString(NCURRBROKERAGE).equals("null")) {
                        objNCS.setNCURRBROKERAGE(df.format(Double.parseDouble(json.getString(NCURRBROKERAGE))));
                    } else {
                        objNCS.setNCURRBROKERAGE("0.00");
                    }

                    if (json.has(NDERBROKERAGE) && !json.getString(NDERBROKERAGE).trim().equals("") && !json.getString(NDERBROKERAGE).equals("null")) {
                        objNCS.setNDERBROKERAGE(df.format(Double.parseDouble(json.getString(NDERBROKERAGE))));
                    } else {
                        objNCS.setNDERBROKERAGE("0.00");
                    }

                    if (json.has(NCASHBROKERAGE) && !json.getString(NCASHBROKERAGE).trim().equals("") && !json.getString(NCASHBROKERAGE).equals("null")) {
                        objNCS.setNCASHBROKERAGE(df.format(Double.parseDouble(json.getString(NCASHBROKERAGE))));
                    } else {
                        objNCS.setNCASHBROKERAGE("0.00");
                    }

                    if (json.has(NFOBROKERAGE) && !json.getString(NFOBROKERAGE).trim().equals("") && !json.getString(NFOBROKERAGE).equals("null")) {
                        objNCS.setNFOBROKERAGE(df.format(Double.parseDouble(json.getString(NFOBROKERAGE))));
                    } else {
                        objNCS.setNFOBROKERAGE("0.00");
                    }

                    NCS.add(objNCS);
                }
                handler.sendEmptyMessage(1);
            }
        } catch (final Exception e) {
            // This failure path matches jsonParsing: a delayed toast with the exception text, the
            // controls reset, and no message 1.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ClientBrokerageReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Opens a detail dialog for the tapped row of NCS. It uses the per-segment layout for Client,
     * Scrip and Daily Wise and the turnover layout for every other name. Values are parsed back
     * from the stored two-decimal strings and formatted again. Any failure, such as a view id
     * missing from the chosen layout, is swallowed and no dialog appears.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // df4 shows shares and percentages with four decimals, so 0.5 becomes "0.5000". d2f groups
        // thousands and drops trailing zeros, so 1234567.5 becomes "1,234,567.5" and 1500.0
        // becomes "1,500".
        DecimalFormat df4 = new DecimalFormat("0.0000");
        DecimalFormat d2f = new DecimalFormat("#,###,###.##");
        try {
            // A new dialog is built on every tap. Its title bar is removed before the content is
            // set, which requestWindowFeature requires.
            final Dialog dialog = new Dialog(ClientBrokerageReport.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            if (Constants.ToolbarName.contains("Client Wise") || Constants.ToolbarName.contains("Scrip Wise") || Constants.ToolbarName.contains("Daily Wise")) {
                dialog.setContentView(R.layout.popup_clientbrokreport_detailview);
            } else {
                dialog.setContentView(R.layout.popup_allcommonbrok_detailview);
            }
            // These views are looked up in whichever layout was chosen. Any that only one layout
            // defines comes back null in the other, and setting its text then throws into the
            // catch.
            TextView lblscripcode = (TextView) dialog.findViewById(R.id.lblscripcode);
            TextView txtgrossBro = (TextView) dialog.findViewById(R.id.txtgrossBro);
            TextView txtRefAmt = (TextView) dialog.findViewById(R.id.txtRefAmt);
            TextView GCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView lblnetBrok = (TextView) dialog.findViewById(R.id.lblnetBrok);
            TextView lblexch = (TextView) dialog.findViewById(R.id.lblexch);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView txtnormalBok = (TextView) dialog.findViewById(R.id.txtnormalBok);
            TextView txtnormalRef = (TextView) dialog.findViewById(R.id.txtnormalRef);
            TextView txtdelBro = (TextView) dialog.findViewById(R.id.txtdelBro);
            TextView txtDelRef = (TextView) dialog.findViewById(R.id.txtDelRef);
            TextView txtfutBro = (TextView) dialog.findViewById(R.id.txtfutBro);
            TextView txtfutRef = (TextView) dialog.findViewById(R.id.txtfutRef);
            TextView txtoptBro = (TextView) dialog.findViewById(R.id.txtoptBro);
            TextView txtoptRef = (TextView) dialog.findViewById(R.id.txtoptRef);
            TextView txtInclTax = (TextView) dialog.findViewById(R.id.txtInclTax);
            TextView txtGrossRank = (TextView) dialog.findViewById(R.id.txtGrossRank);
            TextView txtNetRank = (TextView) dialog.findViewById(R.id.txtNetRank);

            // The row is fetched by list position, and the same position is passed to the adapter
            // through setSelectedIndex.
            BrockRepGetSet clientGetset = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);
            lblscripcode.setText(clientGetset.get_clientCode());
            GCDetail.setText(clientGetset.get_clientName());
            // Refund and gross brokerage are formatted again with the default-locale df, while net
            // brokerage is shown as the stored string.
            txtRefAmt.setText(df.format(Double.parseDouble(clientGetset.get_refundAmt())));
            lblnetBrok.setText(clientGetset.get_netBrok());
            txtgrossBro.setText(df.format(Double.parseDouble(clientGetset.get_grossBrok())));

            // The per-segment fields exist only on rows built by jsonParsing, which runs for
            // exactly these three names.
            if(Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                // The exchange label and value are made visible only for exchange-level reports.
                // They show the code the parser stored, prefixed with " : ".
                if (Constants.UIdata.contains("Exchange Level")) {
                    lblexch.setVisibility(View.VISIBLE);
                    txtExch.setVisibility(View.VISIBLE);
                    txtExch.setText(" : " + clientGetset.get_exch());
                }
                // Each segment pair is shown with two decimals behind " : ". A value stored as
                // "0.00" shows " : 0.00".
                txtoptRef.setText(" : " + df.format(Double.parseDouble(clientGetset.get_optRef())));
                txtnormalBok.setText(" : " + df.format(Double.parseDouble(clientGetset.get_normalBrok())));
                txtnormalRef.setText(" : " + df.format(Double.parseDouble(clientGetset.get_normalRef())));
                txtdelBro.setText(" : " + df.format(Double.parseDouble(clientGetset.get_delBrok())));
                txtDelRef.setText(" : " + df.format(Double.parseDouble(clientGetset.get_delRef())));
                txtfutBro.setText(" : " + df.format(Double.parseDouble(clientGetset.get_futBrok())));
                txtfutRef.setText(" : " + df.format(Double.parseDouble(clientGetset.get_futRef())));
                txtoptBro.setText(" : " + df.format(Double.parseDouble(clientGetset.get_optBrok())));
                txtInclTax.setText(" : " + df.format(Double.parseDouble(clientGetset.get_incTax())));
                // Ranks are shown as stored, already rounded by the parser, with surrounding
                // spaces trimmed.
                txtGrossRank.setText(" : " + clientGetset.get_grossRank().trim());
                txtNetRank.setText(" : " + clientGetset.get_netRank().trim());
            }else{
                // The turnover layout uses generic ids txt1 to txt7 for purchase, sales, net
                // turnover, other income and the three ranks.
                TextView txt5 = (TextView) dialog.findViewById(R.id.txt1);
                TextView txt6 = (TextView) dialog.findViewById(R.id.txt2);
                TextView txt7 = (TextView) dialog.findViewById(R.id.txt3);
                TextView txt8 = (TextView) dialog.findViewById(R.id.txt4);
                TextView txtExchs = (TextView) dialog.findViewById(R.id.txtExchs);
                TextView txt9 = (TextView) dialog.findViewById(R.id.txt5);
                TextView txt10 = (TextView) dialog.findViewById(R.id.txt6);
                TextView txt11 = (TextView) dialog.findViewById(R.id.txt7);


                TextView txtGrossPurC = (TextView) dialog.findViewById(R.id.txtGrossPurC);
                TextView txtGrossPurD = (TextView) dialog.findViewById(R.id.txtGrossPurD);
                TextView txtGrossSalesC = (TextView) dialog.findViewById(R.id.txtGrossSalesC);
                TextView txtGrossSalesD = (TextView) dialog.findViewById(R.id.txtGrossSalesD);
                TextView txtTotVolC = (TextView) dialog.findViewById(R.id.txtTotVolC);
                TextView txtTotVolD = (TextView) dialog.findViewById(R.id.txtTotVolD);
                TextView txtPSValC = (TextView) dialog.findViewById(R.id.txtPSValC);
                TextView txtPSValD = (TextView) dialog.findViewById(R.id.txtPSValD);
                TextView txtBrokC = (TextView) dialog.findViewById(R.id.txtBrokC);
                TextView txtBrokD = (TextView) dialog.findViewById(R.id.txtBrokD);
                TextView txtGrossPurCur = (TextView) dialog.findViewById(R.id.txtGrossPurCur);
                TextView txtGrossPurFO = (TextView) dialog.findViewById(R.id.txtGrossPurFO);
                TextView txtGrossSalesCur = (TextView) dialog.findViewById(R.id.txtGrossSalesCur);
                TextView txtGrossSalesFO = (TextView) dialog.findViewById(R.id.txtGrossSalesFO);
                TextView txtTotVolCur = (TextView) dialog.findViewById(R.id.txtTotVolCur);
                TextView txtTotVolFO = (TextView) dialog.findViewById(R.id.txtTotVolFO);
                TextView txtPSValCur = (TextView) dialog.findViewById(R.id.txtPSValCur);
                TextView txtPSValFO = (TextView) dialog.findViewById(R.id.txtPSValFO);
                TextView txtBrokCur = (TextView) dialog.findViewById(R.id.txtBrokCur);
                TextView txtBrokFO = (TextView) dialog.findViewById(R.id.txtBrokFO);

                TextView txtGrval = (TextView) dialog.findViewById(R.id.txtGrval);
                TextView txtGrBro = (TextView) dialog.findViewById(R.id.txtGrBro);
                TextView txtGrPie = (TextView) dialog.findViewById(R.id.txtGrPie);
                TextView txtInclTaxAll = (TextView) dialog.findViewById(R.id.txtInclTax);
                TextView txtInclTaxBro = (TextView) dialog.findViewById(R.id.txtInclTaxBro);
                TextView txtInclTaxPie = (TextView) dialog.findViewById(R.id.txtInclTaxPie);
                TextView netbrok = (TextView) dialog.findViewById(R.id.netbrok);
                TextView netbrokPer = (TextView) dialog.findViewById(R.id.netbrokPer);
                TextView netBrokPie = (TextView) dialog.findViewById(R.id.netBrokPie);

                // Turnover is shown in crore: 25000000 / 10000000 = 2.5, displayed as " : 2.50
                // Cr".
                double purchase = Double.parseDouble(clientGetset.get_purchase())/10000000;
                txt5.setText(" : " + df.format(purchase) + " Cr");
                double sales = Double.parseDouble(clientGetset.get_sales())/10000000;
                txt6.setText(" : " + df.format(sales) + " Cr");
                double netTurn = Double.parseDouble(clientGetset.get_netTurn())/10000000;
                txt7.setText(" : " + df.format(netTurn) + " Cr");
                txt8.setText(" : " + df.format(Double.parseDouble(clientGetset.get_otherInc())));
                double grossTurnVal = Double.parseDouble(clientGetset.get_grossTurnVal())/10000000;
                txtGrval.setText(" : " + df.format(grossTurnVal) + " Cr");
                // In this layout the gross brokerage line always shows dashes.
                txtGrBro.setText(" : ----");
                txtGrPie.setText(" : " + df4.format(Double.parseDouble(clientGetset.get_grossPie())));
                txtInclTaxAll.setText(" : " + df.format(Double.parseDouble(clientGetset.get_IncTaxVAl())));
                txtInclTaxBro.setText(" : " + df4.format(Double.parseDouble(clientGetset.get_IncBrokPer())));
                txtInclTaxPie.setText(" : " + df4.format(Double.parseDouble(clientGetset.get_IncPie())));
                // Net brokerage uses grouping: the stored "1234567.50" is shown as " :
                // 1,234,567.5".
                netbrok.setText(" : " + d2f.format(Double.parseDouble(clientGetset.get_netBrok())));
                netbrokPer.setText(" : " + df4.format(Double.parseDouble(clientGetset.get_netBrokPer())));
                netBrokPie.setText(" : " + df4.format(Double.parseDouble(clientGetset.get_netBrokPie())));

                // Here the exchange code goes to txtExchs with an "Exch: " prefix, and lblexch is
                // made visible as well.
                if (Constants.UIdata.contains("Exchange Level")) {
                    lblexch.setVisibility(View.VISIBLE);
                    txtExchs.setVisibility(View.VISIBLE);
                    txtExchs.setText("Exch: " + clientGetset.get_exch());
                }
                // The three ranks are shown as the parser stored them, without trimming.
                txt9.setText(" : " + clientGetset.get_grossRank());
                txt10.setText(" : " + clientGetset.get_netRank());
                txt11.setText(" : " + clientGetset.get_turnRank());

                // The C and D views show the cash and derivative values, each scaled to crore in
                // the same way as the totals above.
                double gpurC = Double.parseDouble(clientGetset.getNCASHGROSSPURCH())/10000000;
                txtGrossPurC.setText(" : " + df.format(gpurC) + " Cr");

                double gpurD = Double.parseDouble(clientGetset.getNDERGROSSPURCH())/10000000;
                txtGrossPurD.setText(" : " + df.format(gpurD) + " Cr");

                double gsalc = Double.parseDouble(clientGetset.getNCASHGROSSSALES())/10000000;
                txtGrossSalesC.setText(" : " + df.format(gsalc) + " Cr");

                double gsald = Double.parseDouble(clientGetset.getNDERGROSSSALES())/10000000;
                txtGrossSalesD.setText(" : " + df.format(gsald) + " Cr");

                double totvolc = Double.parseDouble(clientGetset.getNCASHTOTALVOL())/10000000;
                txtTotVolC.setText(" : " + df.format(totvolc) + " Cr");

                double totvold = Double.parseDouble(clientGetset.getNDERTOTALVOL())/10000000;
                txtTotVolD.setText(" : " + df.format(totvold) + " Cr");

                double PSValC = Double.parseDouble(clientGetset.getNCASHNETPSVALUE())/10000000;
                txtPSValC.setText(" : " + df.format(PSValC) + " Cr");

                double PSValD = Double.parseDouble(clientGetset.getNDERNETPSVALUE())/10000000;
                txtPSValD.setText(" : " + df.format(PSValD) + " Cr");

                // Segment brokerage is not scaled to crore. It is grouped in the same way as net
                // brokerage.
                txtBrokC.setText(" : " + d2f.format(Double.parseDouble(clientGetset.getNCASHBROKERAGE())));
                txtBrokD.setText(" : " + d2f.format(Double.parseDouble(clientGetset.getNDERBROKERAGE())));

                // The Cur and FO views show the currency and FO values, scaled to crore like the
                // cash and derivative rows.
                double gpurcu = Double.parseDouble(clientGetset.getNCURGROSSPURCH())/10000000;
                txtGrossPurCur.setText(" : " + df.format(gpurcu) + " Cr");

                double gpurfo = Double.parseDouble(clientGetset.getNFOGROSSPURCH())/10000000;
                txtGrossPurFO.setText(" : " + df.format(gpurfo) + " Cr");

                double gsalcu = Double.parseDouble(clientGetset.getNCURGROSSSALES())/10000000;
                txtGrossSalesCur.setText(" : " + df.format(gsalcu) + " Cr");

                double gsalfo = Double.parseDouble(clientGetset.getNFOGROSSSALES())/10000000;
                txtGrossSalesFO.setText(" : " + df.format(gsalfo) + " Cr");

                double totvolcu = Double.parseDouble(clientGetset.getNCURTOTALVOL())/10000000;
                txtTotVolCur.setText(" : " + df.format(totvolcu) + " Cr");

                double totvolfo = Double.parseDouble(clientGetset.getNFOTOTALVOL())/10000000;
                txtTotVolFO.setText(" : " + df.format(totvolfo) + " Cr");

                double PSValCu = Double.parseDouble(clientGetset.getNCURNETPSVALUE())/10000000;
                txtPSValCur.setText(" : " + df.format(PSValCu) + " Cr");

                double PSValfo = Double.parseDouble(clientGetset.getNFONETPSVALUE())/10000000;
                txtPSValFO.setText(" : " + df.format(PSValfo) + " Cr");

                txtBrokCur.setText(" : " + d2f.format(Double.parseDouble(clientGetset.getNCURRBROKERAGE())));
                txtBrokFO.setText(" : " + d2f.format(Double.parseDouble(clientGetset.getNFOBROKERAGE())));
            }
            // The dialog is shown only if every lookup and parse above succeeded.
            dialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
    /**
     * The action-bar menu uses the same menu_main resource as the popup. No onOptionsItemSelected
     * is defined in this class, so items picked from it get the default handling.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Builds a popup from menu_main, anchored to the given view. It handles refresh, two
     * navigation targets and logout, and the listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Menu refresh clears both share flags and starts the request, then clears the
                // search and disables input. The reply is handled on another thread, and message 1
                // or an error path enables the controls again.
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
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id. menus) {
                    Intent ReturnScreen = new Intent(ClientBrokerageReport.this, MenusActivity.class);
                    // CLEAR_TOP reuses an existing MenusActivity in the task and finishes the
                    // activities above it, this one included.
                    ReturnScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ReturnScreen);
                } else if (item.getItemId() ==R.id. submenus) {
                    // The submenu item goes to SearchMenus with the same CLEAR_TOP behaviour.
                    Intent ReturnScreen = new Intent(ClientBrokerageReport.this, SearchMenus.class);
                    ReturnScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(ReturnScreen);
                } else if (item.getItemId() ==R.id. logout) {
                    // Logout asks for confirmation first, and the dialog cannot be dismissed
                    // without choosing a button.
                    final AlertDialog dialog = new AlertDialog.Builder(ClientBrokerageReport.this).create();
                    dialog.setTitle("Alert");
                    dialog.setCancelable(false);
                    dialog.setMessage("Are you sure you want to logout ?");
                    dialog.setButton("NO", new Dialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.setButton2("YES", new Dialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() clears every value in LoginPref synchronously, before
                            // LoginActivity starts, so the next screen sees none of them.
                            SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            prefs.edit().clear().commit();
                            Toast.makeText(ClientBrokerageReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent ReturnScreen = new Intent(ClientBrokerageReport.this, LoginActivity.class);
                            ReturnScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ReturnScreen);
                        }
                    });
                    dialog.show();
                }
                // Returning false marks the click as not consumed. The chosen action has already
                // run by this point.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // Rebuilds the menu that was just inflated, so the login title can be set before the popup
        // shows.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();//showing popup menu
    }

    /**
     * Clears the given menu, inflates menu_main into it again, and titles the loginName item
     * "Welcome " plus the user id, e.g. "Welcome U1". If menu_main had no loginName item, findItem
     * would return null and setTitle would throw.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome "+Constants.LD_UID);
        // The result of the standard onPrepareOptionsMenu is passed back, and showPopup ignores
        // it.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super.onBackPressed() finishes the screen first. The flag then tells an in-flight worker to
     * skip fileHandler, so no dialog or parse follows. A worker that has already passed that check
     * still completes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
       checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // finish() is called after the superclass destroy step has run.
        finish();
    }
}
