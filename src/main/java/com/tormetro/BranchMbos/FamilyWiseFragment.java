/*
 * Shows a brokerage report as a searchable list with totals and a detail popup for each row. At
 * start-up, onCreateView parses the reply already held in Constants.ServiceResp. A swipe refresh
 * or a long press has ServiceCall build a getBrokerageDetails SOAP request from Constants.UIdata
 * and other globals, and initiateSerViceCall sends it on a worker thread. fileHandler sorts the
 * reply by its prefix and stores the totals in Constants. It then parses the rows, or after a long
 * press it passes the JSON on to the next tab. Parsing replaces NCS off the main thread and sends
 * message 1, on which handler rebuilds the adapter.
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
 * Acts as its own row-click listener, so a tap opens the detail popup in onItemClick, while a long
 * press goes to a separate listener set in onCreateView.
 */
public class FamilyWiseFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; every view below is looked up from it, and it is what
     * onCreateView returns.
     */
    View x;
    TextView txtlabel;
    /**
     * Containers for the list and the totals row. ServiceCall hides them before a request that is
     * not a refresh, the handler shows them, and an empty report sets them to GONE.
     */
    LinearLayout ReportLayout,TotalLayout;
    /**
     * Show Constants.TotalValue, GrossValue and RefundAmt, which fileHandler fills from the fourth
     * to sixth "~" fields of a "99~" reply.
     */
    TextView txtTotalBrokerage,txtTotGrossBro, txtTotRefundAmt;
    /**
     * Null until the first message 1 reaches the handler, so a search typed before that throws
     * inside the text watcher and is caught there.
     */
    CustAdaBrockReport custAdaBrockReport;
    ListView BrokList;
    /**
     * Spinner started by a long press and stopped by the handler, by the OK button of each error
     * dialog, or by the long-press tab switch.
     */
    RotateLoading progressBar1;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * JSON keys of each GT row. jsonParsing reads this whole group, while jsonParsingNew reads
     * only the code, name, net, gross, refund, tax-inclusive and exchange keys from it.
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

    /**
     * Keys read only by jsonParsingNew. The three rank keys are formatted as whole numbers and the
     * rest with two decimals.
     */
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
     * Per-segment keys read only by jsonParsingNew, each named after its own value. onItemClick
     * divides the purchase, sales, volume and net values by 10,000,000 for display and formats the
     * brokerage ones with thousands grouping.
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
     * Rows of the current report. Each successful parse replaces the list on a worker thread
     * before sending message 1. The handler wraps it in a new adapter, and onItemClick reads it by
     * list position.
     */
    List<BrockRepGetSet> NCS = new ArrayList<>();
    List<ClientGetset> clientList;
    /**
     * Created in onCreateView on the main thread, so its messages are handled there. Message 1
     * means NCS holds fresh rows. It must be assigned before any parse can finish, because the
     * parsers call sendEmptyMessage on it.
     */
    public Handler handler = null;
    /**
     * Set to "refresh" by a swipe or a long press. ServiceCall then keeps the report visible
     * during the request, and the handler shows a toast and stops the swipe spinner on success.
     */
    String checkService = "", regAngsel, regCode;
    /**
     * When true, a "99~" reply is treated as a document: its second field goes to
     * DownloadDoc.DownPdf and no rows or totals are parsed.
     */
    boolean pdfshare = false;
    /**
     * resp holds the last reply, and the delayed dialogs in fileHandler read it when they run.
     * checkbackpressed is set to "start" for each request; a value of "stop" makes the worker drop
     * the reply unhandled.
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";


    public String MyPREFERENCES = "LoginPref";

    /**
     * Default-locale two-decimal format, used only for display in onItemClick. The parsers shadow
     * it with a US-locale copy so that stored values always use '.' and can be read back by
     * Double.parseDouble.
     */
    DecimalFormat df = new DecimalFormat("0.00");


    /**
     * Looks up the views, wires refresh, search and long press, creates the handler and then
     * starts a worker that parses the reply already in Constants.ServiceResp. The handler is
     * assigned before thread.start() because the worker ends by posting message 1 to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_family_wise, container, false);

        try {

            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);

            txtlabel = (TextView) x.findViewById(R.id.txtlabel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            txtTotalBrokerage = (TextView) x.findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) x.findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) x.findViewById(R.id.txttotgrossBro);
            BrokList = (ListView) x.findViewById(R.id.lstBrokList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);

            // Sets the first column's header from the current level name through labelchange.
            labelchange(Constants.ToolbarName);

            // Single taps go to onItemClick, which opens the detail popup for that row.
            BrokList.setOnItemClickListener(this);



            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // A refresh always goes back to Family Wise with NewUIdata "25" and an
                        // empty filter, even after a long press switched the globals to Client
                        // Wise and the pressed family's code. checkService
                        // "refresh" keeps the old rows visible and makes the handler show a toast
                        // and stop the swipe spinner.
                        checkService = "refresh";
                        pdfshare = false;

                        // Clearing the search text fires the watcher, which resets the adapter
                        // filter to an empty string before the new rows arrive.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // The list and search box stay disabled until the handler or an error path
                        // enables them again.
                        BrokList.setEnabled(false);
                        editsearch.setEnabled(false);
                        Constants.NewUIdata = "25";
                        Constants.selClientCode = "";
                        Constants.ToolbarName = "Family Wise";
                        Constants.LongPressData = "";
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                        // If setting up the refresh throws, the inputs disabled just above are
                        // enabled again.
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Filters the list on every edit, including the programmatic setText("") calls in
            // onRefresh and ServiceCall.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lowercases with the default locale before filtering, so "FAM01" is
                        // passed as "fam01"; how matching works is decided by
                        // CustAdaBrockReport.filter.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaBrockReport.filter(text);
                    } catch (Exception e) {
                        // Reached when the adapter is still null or filtering throws; it also
                        // enables the list and search box again.
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Start-up parse on a worker thread. It reads whatever reply an earlier request left
            // in Constants.ServiceResp and uses the level name to choose the parser.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    try {

                        String xx1 = Constants.ServiceResp;


                        // An empty stored reply shows a generic alert half a second later on the
                        // main thread. Its OK button does nothing beyond closing the dialog.
                        if (xx1.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }

                            }, 500);
                        } else {


                            // Client Wise, Scrip Wise and Daily Wise rows carry the normal,
                            // delivery, future and option brokerage split and are read by
                            // jsonParsing. Every other level carries turnover, ratio, rank and
                            // segment fields and is read by jsonParsingNew. The same three names
                            // are tested in dataParsing and fileHandler, and all three lists must
                            // stay equal.
                            if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise")  || Constants.ToolbarName.equals("Daily Wise")) {
                                jsonParsing(xx1);

                            } else {
                                jsonParsingNew(xx1);
                            }

                        }
                    } catch (Exception e) {
                        // A null Constants.ServiceResp throws on equals and lands here. Errors
                        // inside the reply are caught by the parse methods themselves.
                        e.getMessage();
                        progressBar1.stop();
                    }
                }

            };

            // Runs handleMessage on the main thread even though the parse methods call
            // sendEmptyMessage from worker threads. Only what == 1 is acted on.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    if (msg.what == 1) {
                        try {

                            // Shown again here because a request that is not a refresh hides them,
                            // and an empty report sets them to GONE.
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);

                            // Ends the loading state started by a long press or a refresh and
                            // unlocks the inputs.
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);

                            // A new adapter wraps the current NCS on every load instead of
                            // updating the old one. This keeps the adapter on the same list that
                            // onItemClick reads by position.
                            custAdaBrockReport = new CustAdaBrockReport(getActivity(), NCS);
                            BrokList.setAdapter(custAdaBrockReport);


                            // Totals come from Constants, set by fileHandler from a "99~" reply.
                            // On the start-up path they are whatever an earlier request left
                            // there.
                            txtTotalBrokerage.setText(Constants.TotalValue);
                            txtTotGrossBro.setText(Constants.GrossValue);
                            txtTotRefundAmt.setText(Constants.RefundAmt);

                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(),"Data Refreshed",Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            thread.start();

            BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final AdapterView<?> arg0, View arg1,
                                               final int arg2, long arg3) {

                    try {

                        custAdaBrockReport.setSelectedIndex(arg2);
                        // The pressed row's code is trimmed and prefixed with "~", so " F01 "
                        // becomes "~F01". ServiceCall sends it as the Filter property.
                        Constants.selClientCode = "~" + NCS.get(arg2).get_clientCode().trim();

                        // These globals move the request to the Client Wise level for the pressed
                        // row. NewUIdata "44" is sent as lnAngleSelection. LongPressData "true"
                        // makes ServiceCall send the menu name "Zoom - Client Wise Brokerage", and
                        // it makes fileHandler pass the reply on to the next tab.
                        checkService = "refresh";
                        Constants.NewUIdata = "44";
                        Constants.lastSelClient = "";
                        Constants.ToolbarName = "Client Wise";
                        Constants.LongPressData = "true";
                        progressBar1.start();
                        ServiceCall();

                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // Returning true consumes the long press, so onItemClick does not also run for
                    // it.
                    return true;
                }
            });

        } catch (Exception e) {

            e.getMessage();
        }

        // Returned even when setup failed partway, because each catch above only swallows the
        // exception.
        return x;
    }

    /**
     * Repeats the start-up parse of onCreateView on a new worker thread. It chooses jsonParsing or
     * jsonParsingNew by Constants.ToolbarName and reads whatever reply is in
     * Constants.ServiceResp.
     */
    private void dataParsing() {

        Thread thread = new Thread() {
            @Override
            public void run() {

                try {

                    String xx1 =  Constants.ServiceResp;

                    if (xx1.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialog.show();
                            }

                        }, 500);
                    } else {

                        if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                            jsonParsing(xx1);

                        } else {

                            jsonParsingNew(xx1);
                        }


                    }
                } catch (Exception e) {

                    e.getMessage();
                    progressBar1.stop();
                }

            }
        };
        thread.start();
    }

    /**
     * Maps a level name to the first column's header in two steps: name to index, then index to
     * text. An unknown name keeps lab at 0 and gets "Client Code". A null name throws in the
     * string switch and is swallowed, leaving the header as the layout set it.
     */
    private void labelchange(String Screen) {

        try {

            int lab = 0;

            switch (Screen) {
                case "Client Wise":
                    lab = 0;
                    break;

                case "Zone Wise":
                    lab = 1;
                    break;

                case "Region Wise":
                    lab = 2;
                    break;

                case "Family Wise":
                    lab = 3;
                    break;

                case "Team Leader Wise":
                    lab = 4;
                    break;

                case "RM Wise":
                    lab = 5;
                    break;

                case "Dealer Wise":
                    lab = 6;
                    break;

                case "Scrip Wise":
                    lab = 7;
                    break;

                case "Daily Wise":
                    lab = 8;
                    break;

                case "Branch Wise":
                    lab = 9;
                    break;

            }

            switch (lab) {
                case 0:
                    txtlabel.setText("Client Code");
                    break;

                case 1:
                    txtlabel.setText("Zone Code");
                    break;

                case 2:
                    txtlabel.setText("Region Code");
                    break;

                case 3:
                    txtlabel.setText("Family Code");
                    break;

                case 4:
                    txtlabel.setText("TL Code");
                    break;

                case 5:
                    txtlabel.setText("RM Code");
                    break;

                case 6:
                    txtlabel.setText("Dealer Code");
                    break;

                case 7:
                    txtlabel.setText("Scrip Code");
                    break;
                case 8:
                    txtlabel.setText("Txn Date");
                    break;
                case 9:
                    txtlabel.setText("Branch Code");
                    break;

                default:
                    txtlabel.setText("Client Code");
                    break;

            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the 29 SOAP properties for getBrokerageDetails from Constants.UIdata and other
     * globals, clears the search box and starts the worker in initiateSerViceCall. A failure while
     * building, such as a UIdata with too few fields, is swallowed and no request is sent.
     */
    private void ServiceCall() {
        try {


            // Clears the previous reply and marks the request as live, so the worker hands its
            // reply to fileHandler.
            resp = "";
            checkbackpressed = "start";

            // Refreshes and long presses set checkService to "refresh", so the old rows stay on
            // screen until the new ones arrive. Any other request hides the report first.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // Hides the soft keyboard. With no focused view, getCurrentFocus returns null, and the
            // resulting NullPointerException is caught here so the request still goes out.
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                View v = getActivity().getCurrentFocus();
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
            } catch (Exception e) {

                e.getMessage();
            }


            // The -1 limit keeps trailing empty fields, so "a|b||" yields four entries instead of
            // two and each position stays fixed. UIdata needs at least 16 fields because index 15
            // is read; fields 12 and 13 are not used here.
            String[] Arr = Constants.UIdata.split("\\|", -1);
            String l_nEntireExchange = Arr[0];
            String l_cExchangeCode = Arr[1];
            String l_nEntireBookType = Arr[2];
            String l_cBookTypeCode = Arr[3];
            String l_nStartSettlement = Arr[4];
            String l_nEndSettlement = Arr[5];
            String fromdate = Arr[6];
            String todate = Arr[7];
            String l_cTransactionType = Arr[8];
            String l_cReportLevel = Arr[9];
            String l_nEntireProduct = Arr[10];
            String l_cProductFilter = Arr[11];
            String btnAsc = Arr[14];
            String btnDesc = Arr[15];


            // All 29 slots are created up front, and every index from 0 to 28 is named and given a
            // value below.
            PropertyInfo[] pi = new PropertyInfo[29];
            for (int i = 0; i < pi.length; i++) {
                pi[i] = new PropertyInfo();
            }


            // Login and session properties come from Constants; the empty strings and zeros are
            // sent exactly as written.
            pi[0].setName("lcFirmNumber");
            pi[0].setValue(Constants.ConLDFirmNum);
            pi[1].setName("lcUserName");
            pi[1].setValue(Constants.LD_UID);
            pi[2].setName("lcPassword");
            pi[2].setValue(Constants.LD_PWD);
            pi[3].setName("lcDataString");
            pi[3].setValue(Constants.LD_ConStr);
            pi[4].setName("lcFinancialYear");
            pi[4].setValue(Constants.ConLDFinYrs);
            pi[5].setName("lcExtension");
            pi[5].setValue("");
            pi[6].setName("lcDatadirectory");
            pi[6].setValue("");
            pi[7].setName("lndatasessionid");
            pi[7].setValue(0);
            pi[8].setName("lcBranchId");
            pi[8].setValue(Constants.ConBranchId.trim());
            pi[9].setName("lcIpaddress");
            pi[9].setValue("");
            pi[10].setName("lnCloudcomputing");
            pi[10].setValue(0);


            // Report filters are passed through as the raw strings split from UIdata, without any
            // conversion.
            pi[11].setName("lnEntireExchange");
            pi[11].setValue(l_nEntireExchange);
            pi[12].setName("lcExchangeCode");
            pi[12].setValue(l_cExchangeCode);
            pi[13].setName("lnEntireBookType");
            pi[13].setValue(l_nEntireBookType);
            pi[14].setName("lcBookTypeCode");
            pi[14].setValue(l_cBookTypeCode);
            pi[15].setName("lnStartSettlement");
            pi[15].setValue(l_nStartSettlement);
            pi[16].setName("lnEndSettlement");
            pi[16].setValue(l_nEndSettlement);
            pi[17].setName("lcStartDate");
            pi[17].setValue(fromdate);
            pi[18].setName("lcEndDate");
            pi[18].setValue(todate);
            pi[19].setName("lnEntireProduct");
            pi[19].setValue(l_nEntireProduct);
            pi[20].setName("lcProductFilter");
            pi[20].setValue(l_cProductFilter);
            pi[21].setName("lcLoginDate");
            pi[21].setValue(Constants.ConTodayDate);
            pi[22].setName("lcTransactionType");
            pi[22].setValue(l_cTransactionType);
            pi[23].setName("lcReportLevel");
            pi[23].setValue(l_cReportLevel);
            pi[24].setName("lnAngleSelection");
            // Carries Constants.NewUIdata as given, which is "25" after a refresh and "44" after a
            // long press.
            pi[24].setValue(Constants.NewUIdata);
            pi[25].setName("lcMenuName");
            // The menu name is the level plus " Brokerage", for example "Family Wise Brokerage".
            // After a long press it becomes "Zoom - Client Wise Brokerage".
            pi[25].setValue(Constants.ToolbarName + " Brokerage");
            if(Constants.LongPressData.trim().equals("true")){
                pi[25].setValue("Zoom - "+Constants.ToolbarName + " Brokerage");

            }

            // Filter is empty after a refresh and is "~" plus the pressed code after a long press.
            // The sort order and direction come from UIdata fields 14 and 15.
            pi[26].setName("Filter");
            pi[26].setValue(Constants.selClientCode);
            pi[27].setName("tcSortorder");
            pi[27].setValue(btnAsc);
            pi[28].setName("tnAscdesc");
            pi[28].setValue(btnDesc);

            // Clearing the search box fires the watcher, which resets the current adapter's filter
            // before the new reply arrives.
            editsearch.setText("");
            editsearch.clearFocus();

            // Returns at once; the reply is handled on the worker thread started there.
            initiateSerViceCall("getBrokerageDetails", pi);

            Constants.call.equals("comp");


        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the network check and the SOAP call on a new thread, then passes the reply to
     * fileHandler on that same thread. A successful result reaches the screen only through parsing
     * and message 1, or through runnables posted to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The connectivity check runs on this worker thread. Without access, an alert
                    // is posted and nothing is sent.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        // This local shadows the field resp; fileHandler copies its argument into
                        // the field.
                        String resp;
                        try {
                            resp = AndroidUtils.callWebService(methodName, p);
                            Message m = new Message();

                            m.obj = resp;
                            // A reply that arrives after checkbackpressed has become "stop" is
                            // dropped, and the screen is left as it is.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }
                        } catch (Exception e) {
                            e.getMessage();

                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Shows the no-internet alert 10 ms later on the main thread. Its OK
                            // button is what stops the spinners and re-enables the list and search
                            // box.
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
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);

                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });

                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            // If posting the alert throws, the spinners and inputs are reset
                            // without any message.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar1.stop();
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);

                                    mSwipeRefreshLayout.setRefreshing(false);

                                }
                            }, 10);
                        }

                    }
                } catch (Exception e) {


                  progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                   mSwipeRefreshLayout.setRefreshing(false);
                }

            } // END public void run ------

            // Sorts the reply text into four cases. Connection failures and blank text give a
            // server alert. "99~" is a success reply split on "~". "01~" is a server message shown
            // without its prefix. Anything else is shown as it is. The OK button of each dialog
            // stops the spinners and re-enables the inputs.
            private void fileHandler(final String resp1) {

                try {
                    // Stored in the field because the delayed dialogs below read resp when they
                    // run, not resp1.
                    resp = resp1;

                    // Every test except the first works on trimmed text, so a timeout string with
                    // padding is still matched by a later test; a blank reply also lands here.
                    if ((resp.equals("java.net.SocketTimeoutException"))
                            || (resp.trim().contains("No address associated with hostname"))
                            || (resp.trim().equals(""))
                            || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500"))
                            || (resp.trim().equals(""))
                            || (resp.trim().equals("java.net.SocketTimeoutException"))
                            || (resp.trim().contains("No address associated with hostname"))) {

                        // The server alert appears one second later on the main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                           mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    alertDialog.show();

                                }catch (Exception e){

                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {


                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);


                                        }
                                    },10);
                                }

                            }
                        },1000);




                    } else if (resp.trim().startsWith("99~")) {
                        // The -1 limit keeps empty fields. For "99~d~{json}~10.00~12.00~2.00" the
                        // parts are 99, d, {json}, 10.00, 12.00 and 2.00. Index 1 is the document
                        // for pdfshare, index 2 holds the JSON rows, and indexes 3 to 5 hold
                        // TotalValue, GrossValue and RefundAmt.
                        final String[] Ressplit = resp.split("\\~", -1);

                        // In document mode the UI is reset and DownPdf is called with Ressplit[1]
                        // on the main thread; no rows or totals are touched.
                        if (pdfshare) {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {


                                    progressBar1.stop();
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(getContext()).DownPdf(Ressplit[1]);

                                }
                            });


                        } else {

                            // Totals are stored before parsing so the handler can show them on
                            // message 1. A reply with fewer than six fields throws here, and the
                            // outer catch resets the UI.
                            Constants.TotalValue = Ressplit[3];
                            Constants.GrossValue = Ressplit[4];
                            Constants.RefundAmt = Ressplit[5];

                            //CLICKED FROM LONG PRESSED
                            if(Constants.LongPressData.trim().equals("true")){

                                // Cleared first so the next request is handled as a normal one;
                                // this reply is not parsed into NCS here.
                                Constants.LongPressData = "";

                                // Parks the JSON in Constants.ServiceResp, the global that the
                                // start-up thread in onCreateView reads, and selects the tab right
                                // after the current one.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        Constants.ServiceResp = Ressplit[2];

                                        int tabs = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();

                                        ZoneWiseUtilTab.tabLayout.getTabAt(tabs + 1).select();

                                    }
                                });

                            }else {
                                if (Constants.ToolbarName.equals("Client Wise")|| Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                                    jsonParsing(Ressplit[2]);

                                } else {

                                    jsonParsingNew(Ressplit[2]);

                                }
                            }




                            }



                    } else if (resp.startsWith("01~")) {

                        // Server message: the text after the three-character prefix is shown, so
                        // "01~No data" shows "No data". This test is not trimmed, so a reply with
                        // leading spaces falls to the last branch and is shown whole.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                {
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
                        // Any other reply is shown as the alert message with its surrounding
                        // whitespace trimmed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                {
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

                } catch (Exception e) {
                    // A failure while sorting the reply, such as a "99~" reply with too few
                    // fields, resets the spinners and inputs after 10 ms without a message.
                    e.getMessage();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {


                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);


                        }
                    },10);

                }
            }
        }).start();
    }

    /**
     * Parses {"GT":[...]} for the Client, Scrip and Daily levels into a fresh NCS list, then sends
     * message 1. A field is used only if it is present, non-blank and not the text "null";
     * otherwise text fields become "" and amounts become "0.00". An empty array shows "No Record
     * Found". A malformed reply lands in the catch, which shows the exception message in a toast.
     */
    private void jsonParsing(String json) {

        try {

            // US symbols make every stored amount use '.' as the decimal mark, so onItemClick can
            // read it back with Double.parseDouble on any device locale. Values round to two
            // places, so "1234.5" becomes "1234.50".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject testobj = null;
            testobj = new JSONObject(json);

            // getJSONArray throws when GT is missing or is not an array. That goes to the catch
            // rather than to the empty-report alert.
            JSONArray ja = testobj.getJSONArray("GT");

            if (ja.length() != 0) {

                // NCS is replaced only when rows exist, so an empty reply leaves the previous rows
                // in the list behind the alert.
                NCS = new ArrayList<BrockRepGetSet>();


                for (int i = 0; i < ja.length(); i++) {

                    BrockRepGetSet pojo = new BrockRepGetSet();
                    JSONObject jsonObject = ja.getJSONObject(i);


                    // Codes and names are stored as the raw, untrimmed strings; the long press
                    // trims the code itself.
                    if (jsonObject.has(NODE_CLIENTCODE) && !jsonObject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObject.getString(NODE_CLIENTCODE).equals("null")) {
                      pojo.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
                    } else {
                       pojo.set_clientCode("");
                    }

                    if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObject.getString(NODE_CLIENTNAME).equals("null")) {
                       pojo.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
                    } else {
                        pojo.set_clientName("");
                    }

                    // Each amount is parsed as a double and reformatted. A value such as "abc"
                    // throws NumberFormatException and aborts the whole parse, not just this row.
                    if (jsonObject.has(NODE_NETBROKERAGE) && !jsonObject.getString(NODE_NETBROKERAGE).trim().equals("") && !jsonObject.getString(NODE_NETBROKERAGE).equals("null")) {

                        pojo.set_netBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE))));
                    } else {
                        pojo.set_netBrok( "0.00");
                    }
                    if (jsonObject.has(NODE_NORMALBROK) && !jsonObject.getString(NODE_NORMALBROK).trim().equals("") && !jsonObject.getString(NODE_NORMALBROK).equals("null")) {

                        pojo.set_normalBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NORMALBROK))));
                    } else {
                        pojo.set_normalBrok( "0.00");
                    }
                    if (jsonObject.has(NODE_NORMALREFUND) && !jsonObject.getString(NODE_NORMALREFUND).trim().equals("") && !jsonObject.getString(NODE_NORMALREFUND).equals("null")) {

                        pojo.set_normalRef(df.format(Double.parseDouble(jsonObject.getString(NODE_NORMALREFUND))));
                    } else {
                        pojo.set_normalRef( "0.00");
                    }
                    if (jsonObject.has(NODE_DELBROK) && !jsonObject.getString(NODE_DELBROK).trim().equals("") && !jsonObject.getString(NODE_DELBROK).equals("null")) {

                        pojo.set_delBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_DELBROK))));
                    } else {
                        pojo.set_delBrok( "0.00");
                    }
                    if (jsonObject.has(NODE_DELREFUND) && !jsonObject.getString(NODE_DELREFUND).trim().equals("") && !jsonObject.getString(NODE_DELREFUND).equals("null")) {

                        pojo.set_delRef(df.format(Double.parseDouble(jsonObject.getString(NODE_DELREFUND))));
                    } else {
                        pojo.set_delRef( "0.00");
                    }
                    if (jsonObject.has(NODE_FUTBROK) && !jsonObject.getString(NODE_FUTBROK).trim().equals("") && !jsonObject.getString(NODE_FUTBROK).equals("null")) {

                        pojo.set_futBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_FUTBROK))));
                    } else {
                        pojo.set_futBrok( "0.00");
                    }
                    if (jsonObject.has(NODE_FUTREFUND) && !jsonObject.getString(NODE_FUTREFUND).trim().equals("") && !jsonObject.getString(NODE_FUTREFUND).equals("null")) {

                        pojo.set_futRef(df.format(Double.parseDouble(jsonObject.getString(NODE_FUTREFUND))));
                    } else {
                        pojo.set_futRef( "0.00");
                    }
                    if (jsonObject.has(NODE_OPTIONBROK) && !jsonObject.getString(NODE_OPTIONBROK).trim().equals("") && !jsonObject.getString(NODE_OPTIONBROK).equals("null")) {

                        pojo.set_optBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_OPTIONBROK))));
                    } else {
                        pojo.set_optBrok( "0.00");
                    }
                    if (jsonObject.has(NODE_OPTIONREFUND) && !jsonObject.getString(NODE_OPTIONREFUND).trim().equals("") && !jsonObject.getString(NODE_OPTIONREFUND).equals("null")) {

                       pojo.set_optRef(df.format(Double.parseDouble(jsonObject.getString(NODE_OPTIONREFUND))));
                    } else {
                        pojo.set_optRef( "0.00");
                    }


                    if (jsonObject.has(NODE_GROSSBROK) && !jsonObject.getString(NODE_GROSSBROK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROK).equals("null")) {

                        pojo.set_grossBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROK))));
                    } else {
                        pojo.set_grossBrok( "0.00");
                    }

                    if (jsonObject.has(NODE_REFUNDAMT) && !jsonObject.getString(NODE_REFUNDAMT).trim().equals("") && !jsonObject.getString(NODE_REFUNDAMT).equals("null")) {

                        pojo.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
                    } else {
                        pojo.set_refundAmt( "0.00");
                    }

                    if (jsonObject.has(NODE_INCLTAX) && !jsonObject.getString(NODE_INCLTAX).trim().equals("") && !jsonObject.getString(NODE_INCLTAX).equals("null")) {

                        pojo.set_incTax(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAX))));
                    } else {
                        pojo.set_incTax( "0.00");
                    }

                    // The exchange code is read only when UIdata contains "Exchange Level".
                    // getString throws when the key is absent, and this inner catch keeps that
                    // from failing the row.
                    try{
                        if (Constants.UIdata.contains("Exchange Level")) {
                            pojo.set_exch(jsonObject.getString(NODE_EXCH));
                        }
                    }catch (Exception e){
                        e.getMessage();
                    }


                    NCS.add(pojo);

                }
                // Posted from the worker thread; the handler then builds the adapter on the main
                // thread.
                handler.sendEmptyMessage(1);

            } else {
                // No rows: after one second an alert is shown, and its OK button hides both
                // layouts and stops the spinners.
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
        } catch (Exception e) {
            // The exception reaches the main thread inside the runnable, where its message is
            // shown in a toast after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            },100);
        }
    }

    /**
     * Parses {"GT":[...]} for every level except client, scrip and daily. Along with the brokerage
     * totals it reads purchase, sales, turnover, ratio, rank and per-segment figures. Missing,
     * blank or "null" fields get the same defaults as in jsonParsing.
     */
    private void jsonParsingNew(String json) {

        try {

            // Same US-locale two-decimal format as in jsonParsing, for the same read-back reason.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Whole-number format for ranks. DecimalFormat rounds half to even by default, so
            // "3.0" gives "3" and "2.5" gives "2". A missing rank gets "0.00" instead.
            DecimalFormat dfint = new DecimalFormat("#");
            JSONObject testobj = null;
            testobj = new JSONObject(json);

            JSONArray ja = testobj.getJSONArray("GT");

            if (ja.length() != 0) {

                NCS = new ArrayList<BrockRepGetSet>();


                for (int i = 0; i < ja.length(); i++) {

                    BrockRepGetSet pojo = new BrockRepGetSet();
                    JSONObject jsonObject = ja.getJSONObject(i);

                    if (jsonObject.has(NODE_CLIENTCODE) && !jsonObject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObject.getString(NODE_CLIENTCODE).equals("null")) {
                        pojo.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
                    } else {
                        pojo.set_clientCode("");
                    }

                    if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObject.getString(NODE_CLIENTNAME).equals("null")) {
                        pojo.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
                    } else {
                        pojo.set_clientName("");
                    }

                    if (jsonObject.has(NODE_NETBROKERAGE) && !jsonObject.getString(NODE_NETBROKERAGE).trim().equals("") && !jsonObject.getString(NODE_NETBROKERAGE).equals("null")) {
                        pojo.set_netBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE))));
                    } else {
                        pojo.set_netBrok("0.00");
                    }


                    if (jsonObject.has(NODE_GROSSBROK) && !jsonObject.getString(NODE_GROSSBROK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROK).equals("null")) {
                        pojo.set_grossBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROK))));
                    } else {
                        pojo.set_grossBrok("0.00");
                    }

                    if (jsonObject.has(NODE_REFUNDAMT) && !jsonObject.getString(NODE_REFUNDAMT).trim().equals("") && !jsonObject.getString(NODE_REFUNDAMT).equals("null")) {
                        pojo.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
                    } else {
                        pojo.set_refundAmt("0.00");
                    }

                    if (jsonObject.has(NODE_INCLTAX) && !jsonObject.getString(NODE_INCLTAX).trim().equals("") && !jsonObject.getString(NODE_INCLTAX).equals("null")) {
                        pojo.set_incTax(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAX))));
                    } else {
                        pojo.set_incTax("0.00");
                    }

                    // Same guarded exchange read as in jsonParsing, tied to "Exchange Level" in
                    // UIdata.
                    try{
                        if (Constants.UIdata.contains("Exchange Level")) {
                            pojo.set_exch(jsonObject.getString(NODE_EXCH));
                }
             }catch (Exception e){
                e.getMessage();
            }



                    if (jsonObject.has(NODE_PURCHASE) && !jsonObject.getString(NODE_PURCHASE).trim().equals("") && !jsonObject.getString(NODE_PURCHASE).equals("null")) {
                        pojo.set_purchase(df.format(Double.parseDouble(jsonObject.getString(NODE_PURCHASE))));
                    } else {
                        pojo.set_purchase("0.00");
                    }


                    if (jsonObject.has(NODE_SALES) && !jsonObject.getString(NODE_SALES).trim().equals("") && !jsonObject.getString(NODE_SALES).equals("null")) {
                        pojo.set_sales(df.format(Double.parseDouble(jsonObject.getString(NODE_SALES))));
                    } else {
                        pojo.set_sales("0.00");
                    }

                    if (jsonObject.has(NODE_OTHERINC) && !jsonObject.getString(NODE_OTHERINC).trim().equals("") && !jsonObject.getString(NODE_OTHERINC).equals("null")) {
                        pojo.set_otherInc(df.format(Double.parseDouble(jsonObject.getString(NODE_OTHERINC))));
                    } else {
                        pojo.set_otherInc("0.00");
                    }


                    if (jsonObject.has(NODE_NETTURN) && !jsonObject.getString(NODE_NETTURN).trim().equals("") && !jsonObject.getString(NODE_NETTURN).equals("null")) {
                        pojo.set_netTurn(df.format(Double.parseDouble(jsonObject.getString(NODE_NETTURN))));
                    } else {
                        pojo.set_netTurn("0.00");
                    }


                    if (jsonObject.has(NODE_GROSSTURN) && !jsonObject.getString(NODE_GROSSTURN).trim().equals("") && !jsonObject.getString(NODE_GROSSTURN).equals("null")) {
                        pojo.set_grossTurnVal(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSTURN))));
                    } else {
                        pojo.set_grossTurnVal("0.00");
                    }


                    if (jsonObject.has(NODE_GROSSPIE) && !jsonObject.getString(NODE_GROSSPIE).trim().equals("") && !jsonObject.getString(NODE_GROSSPIE).equals("null")) {
                        pojo.set_grossPie(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSPIE))));
                    } else {
                        pojo.set_grossPie("0.00");
                    }


                    if (jsonObject.has(NODE_INCLTAXN) && !jsonObject.getString(NODE_INCLTAXN).trim().equals("") && !jsonObject.getString(NODE_INCLTAXN).equals("null")) {
                        pojo.set_IncTaxVAl(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAXN))));
                    } else {
                        pojo.set_IncTaxVAl("0.00");
                    }


                    if (jsonObject.has(NODE_INCLBROCKPER) && !jsonObject.getString(NODE_INCLBROCKPER).trim().equals("") && !jsonObject.getString(NODE_INCLBROCKPER).equals("null")) {
                        pojo.set_IncBrokPer( df.format(Double.parseDouble(jsonObject.getString(NODE_INCLBROCKPER))));
                    } else {
                        pojo.set_IncBrokPer("0.00");
                    }


                    if (jsonObject.has(NODE_INCLBROKPIE) && !jsonObject.getString(NODE_INCLBROKPIE).trim().equals("") && !jsonObject.getString(NODE_INCLBROKPIE).equals("null")) {
                        pojo.set_IncPie(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLBROKPIE))) );
                    } else {
                        pojo.set_IncPie("0.00");
                    }


                    if (jsonObject.has(NODE_NETBROKPER) && !jsonObject.getString(NODE_NETBROKPER).trim().equals("") && !jsonObject.getString(NODE_NETBROKPER).equals("null")) {
                        pojo.set_netBrokPer(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKPER))));
                    } else {
                        pojo.set_netBrokPer("0.00");
                    }


                    if (jsonObject.has(NODE_NETBROKPIE) && !jsonObject.getString(NODE_NETBROKPIE).trim().equals("") && !jsonObject.getString(NODE_NETBROKPIE).equals("null")) {
                        pojo.set_netBrokPie(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKPIE))));
                    } else {
                        pojo.set_netBrokPie("0.00");
                    }


                    // Rank text is trimmed and then passed through dfint, so " 7.0 " is stored as
                    // "7".
                    if (jsonObject.has(NODE_GROSSBROKRANK) && !jsonObject.getString(NODE_GROSSBROKRANK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROKRANK).equals("null")) {
                        pojo.set_grossRank(dfint.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        pojo.set_grossRank("0.00");
                    }


                    if (jsonObject.has(NODE_NETBROKRANK) && !jsonObject.getString(NODE_NETBROKRANK).trim().equals("") && !jsonObject.getString(NODE_NETBROKRANK).equals("null")) {
                        pojo.set_netRank(dfint.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        pojo.set_netRank("0.00");
                    }

                    if (jsonObject.has(NODE_TURNRANK) && !jsonObject.getString(NODE_TURNRANK).trim().equals("") && !jsonObject.getString(NODE_TURNRANK).equals("null")) {
                        pojo.set_turnRank(dfint.format(Double.parseDouble(jsonObject.getString(NODE_TURNRANK).trim())));
                    } else {
                        pojo.set_turnRank("0.00");
                    }


                    // Per-segment purchase, sales, volume, net value and brokerage figures follow.
                    // onItemClick parses every one of them through its getter, so each row gets
                    // either a formatted value or "0.00".
                    if (jsonObject.has(NCASHGROSSPURCH) && !jsonObject.getString(NCASHGROSSPURCH).trim().equals("") && !jsonObject.getString(NCASHGROSSPURCH).equals("null")) {
                        pojo.setNCASHGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NCASHGROSSPURCH))));
                    } else {
                        pojo.setNCASHGROSSPURCH("0.00");
                    }

                    if (jsonObject.has(NFOGROSSPURCH) && !jsonObject.getString(NFOGROSSPURCH).trim().equals("") && !jsonObject.getString(NFOGROSSPURCH).equals("null")) {
                        pojo.setNFOGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NFOGROSSPURCH))));
                    } else {
                        pojo.setNFOGROSSPURCH("0.00");
                    }

                    if (jsonObject.has(NCURGROSSPURCH) && !jsonObject.getString(NCURGROSSPURCH).trim().equals("") && !jsonObject.getString(NCURGROSSPURCH).equals("null")) {
                        pojo.setNCURGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NCURGROSSPURCH))));
                    } else {
                        pojo.setNCURGROSSPURCH("0.00");
                    }


                    if (jsonObject.has(NDERGROSSPURCH) && !jsonObject.getString(NDERGROSSPURCH).trim().equals("") && !jsonObject.getString(NDERGROSSPURCH).equals("null")) {
                        pojo.setNDERGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NDERGROSSPURCH))));
                    } else {
                        pojo.setNDERGROSSPURCH("0.00");
                    }


                    if (jsonObject.has(NCASHGROSSSALES) && !jsonObject.getString(NCASHGROSSSALES).trim().equals("") && !jsonObject.getString(NCASHGROSSSALES).equals("null")) {
                        pojo.setNCASHGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NCASHGROSSSALES))));
                    } else {
                        pojo.setNCASHGROSSSALES("0.00");
                    }

                    if (jsonObject.has(NCASHGROSSSALES) && !jsonObject.getString(NCASHGROSSSALES).trim().equals("") && !jsonObject.getString(NCASHGROSSSALES).equals("null")) {
                        pojo.setNCASHGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NCASHGROSSSALES))));
                    } else {
                        pojo.setNCASHGROSSSALES("0.00");
                    }

                    if (jsonObject.has(NFOGROSSSALES) && !jsonObject.getString(NFOGROSSSALES).trim().equals("") && !jsonObject.getString(NFOGROSSSALES).equals("null")) {
                        pojo.setNFOGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NFOGROSSSALES))));
                    } else {
                        pojo.setNFOGROSSSALES("0.00");
                    }

                    if (jsonObject.has(NCURGROSSSALES) && !jsonObject.getString(NCURGROSSSALES).trim().equals("") && !jsonObject.getString(NCURGROSSSALES).equals("null")) {
                        pojo.setNCURGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NCURGROSSSALES))));
                    } else {
                        pojo.setNCURGROSSSALES("0.00");
                    }


                    if (jsonObject.has(NDERGROSSSALES) && !jsonObject.getString(NDERGROSSSALES).trim().equals("") && !jsonObject.getString(NDERGROSSSALES).equals("null")) {
                        pojo.setNDERGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NDERGROSSSALES))));
                    } else {
                        pojo.setNDERGROSSSALES("0.00");
                    }



                    //------TOTAL VOLUME
                    if (jsonObject.has(NCASHTOTALVOL) && !jsonObject.getString(NCASHTOTALVOL).trim().equals("") && !jsonObject.getString(NCASHTOTALVOL).equals("null")) {
                        pojo.setNCASHTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NCASHTOTALVOL))));
                    } else {
                        pojo.setNCASHTOTALVOL("0.00");
                    }

                    if (jsonObject.has(NFOTOTALVOL) && !jsonObject.getString(NFOTOTALVOL).trim().equals("") && !jsonObject.getString(NFOTOTALVOL).equals("null")) {
                        pojo.setNFOTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NFOTOTALVOL))));
                    } else {
                        pojo.setNFOTOTALVOL("0.00");
                    }

                    if (jsonObject.has(NFOTOTALVOL) && !jsonObject.getString(NFOTOTALVOL).trim().equals("") && !jsonObject.getString(NFOTOTALVOL).equals("null")) {
                        pojo.setNFOTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NFOTOTALVOL))));
                    } else {
                        pojo.setNFOTOTALVOL("0.00");
                    }

                    if (jsonObject.has(NCURTOTALVOL) && !jsonObject.getString(NCURTOTALVOL).trim().equals("") && !jsonObject.getString(NCURTOTALVOL).equals("null")) {
                        pojo.setNCURTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NCURTOTALVOL))));
                    } else {
                        pojo.setNCURTOTALVOL("0.00");
                    }


                    if (jsonObject.has(NDERTOTALVOL) && !jsonObject.getString(NDERTOTALVOL).trim().equals("") && !jsonObject.getString(NDERTOTALVOL).equals("null")) {
                        pojo.setNDERTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NDERTOTALVOL))));
                    } else {
                        pojo.setNDERTOTALVOL("0.00");
                    }


                    if (jsonObject.has(NCASHNETPSVALUE) && !jsonObject.getString(NCASHNETPSVALUE).trim().equals("") && !jsonObject.getString(NCASHNETPSVALUE).equals("null")) {
                        pojo.setNCASHNETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NCASHNETPSVALUE))));
                    } else {
                        pojo.setNCASHNETPSVALUE("0.00");
                    }

                    if (jsonObject.has(NFONETPSVALUE) && !jsonObject.getString(NFONETPSVALUE).trim().equals("") && !jsonObject.getString(NFONETPSVALUE).equals("null")) {
                        pojo.setNFONETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NFONETPSVALUE))));
                    } else {
                        pojo.setNFONETPSVALUE("0.00");
                    }

                    if (jsonObject.has(NCURNETPSVALUE) && !jsonObject.getString(NCURNETPSVALUE).trim().equals("") && !jsonObject.getString(NCURNETPSVALUE).equals("null")) {
                        pojo.setNCURNETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NCURNETPSVALUE))));
                    } else {
                        pojo.setNCURNETPSVALUE("0.00");
                    }

                    if (jsonObject.has(NDERNETPSVALUE) && !jsonObject.getString(NDERNETPSVALUE).trim().equals("") && !jsonObject.getString(NDERNETPSVALUE).equals("null")) {
                        pojo.setNDERNETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NDERNETPSVALUE))));
                    } else {
                        pojo.setNDERNETPSVALUE("0.00");
                    }

                    if (jsonObject.has(NCURRBROKERAGE) && !jsonObject.getString(NCURRBROKERAGE).trim().equals("") && !jsonObject.getString(NCURRBROKERAGE).equals("null")) {
                        pojo.setNCURRBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NCURRBROKERAGE))));
                    } else {
                        pojo.setNCURRBROKERAGE("0.00");
                    }

                    if (jsonObject.has(NDERBROKERAGE) && !jsonObject.getString(NDERBROKERAGE).trim().equals("") && !jsonObject.getString(NDERBROKERAGE).equals("null")) {
                        pojo.setNDERBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NDERBROKERAGE))));
                    } else {
                        pojo.setNDERBROKERAGE("0.00");
                    }

                    if (jsonObject.has(NCASHBROKERAGE) && !jsonObject.getString(NCASHBROKERAGE).trim().equals("") && !jsonObject.getString(NCASHBROKERAGE).equals("null")) {
                        pojo.setNCASHBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NCASHBROKERAGE))));
                    } else {
                        pojo.setNCASHBROKERAGE("0.00");
                    }

                    if (jsonObject.has(NFOBROKERAGE) && !jsonObject.getString(NFOBROKERAGE).trim().equals("") && !jsonObject.getString(NFOBROKERAGE).equals("null")) {
                        pojo.setNFOBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NFOBROKERAGE))));
                    } else {
                        pojo.setNFOBROKERAGE("0.00");
                    }


                    NCS.add(pojo);

                }
                // Same hand-off to the handler as in jsonParsing, sent once after all rows are
                // built.
                handler.sendEmptyMessage(1);

            } else {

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
        } catch (Exception e) {
            // Besides stopping the spinners and showing the toast, this catch also re-enables the
            // list and search box.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                   mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            },100);
        }
    }

    /**
     * Opens a popup for the tapped row, read from NCS at the same position. It formats the fields
     * that jsonParsingNew fills, and every value goes through Double.parseDouble. dialog.show()
     * comes last, so any value that fails to parse lands in the catch and no popup appears.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {

            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_allcommonbrok_detailview);


            // df1 shows ratios with four decimals, so 0.5 appears as "0.5000". df2 groups
            // thousands and drops trailing zeros, so 1234567.50 appears as "1,234,567.5".
            DecimalFormat df1 = new DecimalFormat("0.0000");
            DecimalFormat df2 = new DecimalFormat("#,###,###.##");

            TextView txtBrokClicode = (TextView) dialog.findViewById(R.id.lblscripcode);
            TextView grossrefund = (TextView) dialog.findViewById(R.id.txtgrossBro);
            TextView RefundAmt = (TextView) dialog.findViewById(R.id.txtRefAmt);
            TextView Brokname = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView lblnetBrok = (TextView) dialog.findViewById(R.id.lblnetBrok);
            TextView Exch = (TextView) dialog.findViewById(R.id.lblexch);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);


            // The tapped row is also marked as selected in the adapter.
            BrockRepGetSet obj = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);



            txtBrokClicode.setText(obj.get_clientCode());
            Brokname.setText(obj.get_clientName());
            // Refund and gross go through the default-locale field df, so on a device whose
            // decimal mark is a comma they show with a comma.
            RefundAmt.setText(df.format(Double.parseDouble(obj.get_refundAmt())));
            lblnetBrok.setText(obj.get_netBrok());
            grossrefund.setText(df.format(Double.parseDouble(obj.get_grossBrok())));

            //new Parameters
            TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            TextView txt3 = (TextView) dialog.findViewById(R.id.txt3);
            TextView txt4 = (TextView) dialog.findViewById(R.id.txt4);
            TextView txtExchs = (TextView) dialog.findViewById(R.id.txtExchs);

            TextView txt5 = (TextView) dialog.findViewById(R.id.txt5);
            TextView txt6 = (TextView) dialog.findViewById(R.id.txt6);
            TextView txt7 = (TextView) dialog.findViewById(R.id.txt7);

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
            TextView txtInclTax = (TextView) dialog.findViewById(R.id.txtInclTax);
            TextView txtInclTaxBro = (TextView) dialog.findViewById(R.id.txtInclTaxBro);
            TextView txtInclTaxPie = (TextView) dialog.findViewById(R.id.txtInclTaxPie);
            TextView netBrokTax = (TextView) dialog.findViewById(R.id.netbrok);
            TextView netBrokTaxPer = (TextView) dialog.findViewById(R.id.netbrokPer);
            TextView netBrokTaxPie = (TextView) dialog.findViewById(R.id.netBrokPie);


            // Amounts shown with " Cr" are first divided by 10,000,000, so a purchase of
            // "25000000.00" shows as " : 2.50 Cr".
            Double purchGC=(Double.parseDouble(obj.get_purchase())/10000000d);
            txt1.setText(" : " + df.format(purchGC)+" Cr");
            Double salesGC =(Double.parseDouble(obj.get_sales())/10000000d);
            txt2.setText(" : " +df.format(salesGC)+" Cr");
            Double netGC =(Double.parseDouble(obj.get_netTurn())/10000000d);
            txt3.setText(" : " + df.format(netGC) +" Cr");
            txt4.setText(" : "+df.format(Double.parseDouble(obj.get_otherInc())));


            Double gc =(Double.parseDouble(obj.get_grossTurnVal())/10000000d);
            txtGrval.setText(" : " + df.format(gc) +" Cr");
            // Fixed text; this row takes no value from the report.
            txtGrBro.setText(" : ----");
            txtGrPie.setText(" : " + df1.format(Double.parseDouble(obj.get_grossPie())));
            txtInclTax.setText(" : " + df.format(Double.parseDouble(obj.get_IncTaxVAl())));
            txtInclTaxBro.setText(" : " + df1.format(Double.parseDouble(obj.get_IncBrokPer())));
            txtInclTaxPie.setText(" : " + df1.format(Double.parseDouble(obj.get_IncPie())));
            netBrokTax.setText(" : " + df2.format(Double.parseDouble(obj.get_netBrok())));
            netBrokTaxPer.setText(" : " + df1.format(Double.parseDouble(obj.get_netBrokPer())));
            netBrokTaxPie.setText(" : " + df1.format(Double.parseDouble(obj.get_netBrokPie())));


            // The exchange label and value become visible only at Exchange Level, the same
            // condition under which the parsers read CEXCHCODE.
            if (Constants.UIdata.contains("Exchange Level")) {
                Exch.setVisibility(View.VISIBLE);
                txtExchs.setVisibility(View.VISIBLE);
                txtExchs.setText("Exch: "+obj.get_exch());
            }


            // Ranks are shown as stored, such as " : 3", or " : 0.00" when the rank was missing.
            txt5.setText(" : " + obj.get_grossRank());
            txt6.setText(" : " + obj.get_netRank());
            txt7.setText(" : " + obj.get_turnRank());


            // The C and D columns, fed from the NCASH and NDER fields: four amount pairs are
            // scaled to " Cr", and the brokerage pair uses df2 grouping.
            Double purchCashkk =(Double.parseDouble(obj.getNCASHGROSSPURCH())/10000000d);
            txtGrossPurC.setText(" : " + df.format(purchCashkk)+" Cr");
            Double purchDerCash =(Double.parseDouble(obj.getNDERGROSSPURCH())/10000000d);
            txtGrossPurD.setText(" : " + df.format(purchDerCash)+" Cr");
            Double salesCashVal =(Double.parseDouble(obj.getNCASHGROSSSALES())/10000000d);
            txtGrossSalesC.setText(" : " + df.format(salesCashVal)+" Cr");
            Double DersalesCashVal =(Double.parseDouble(obj.getNDERGROSSSALES())/10000000d);
            txtGrossSalesD.setText(" : " + df.format(DersalesCashVal)+" Cr");
            Double totalVolCash =(Double.parseDouble(obj.getNCASHTOTALVOL())/10000000d);
            txtTotVolC.setText(" : " +df.format(totalVolCash)+" Cr");
            Double tottVolDerCash =(Double.parseDouble(obj.getNDERTOTALVOL())/10000000d);
            txtTotVolD.setText(" : " + df.format(tottVolDerCash)+" Cr");
            Double pSValCash =(Double.parseDouble(obj.getNCASHNETPSVALUE())/10000000d);
            txtPSValC.setText(" : " + df.format(pSValCash)+" Cr");
            Double pSValDerCash =(Double.parseDouble(obj.getNDERNETPSVALUE())/10000000d);
            txtPSValD.setText(" : " +df.format(pSValDerCash)+" Cr");
            txtBrokC.setText(" : " + df2.format(Double.parseDouble(obj.getNCASHBROKERAGE())));
            txtBrokD.setText(" : " + df2.format(Double.parseDouble(obj.getNDERBROKERAGE())));

            // The Cur and FO columns follow the same scaling and formatting as the C and D columns
            // above.
            Double purchCur =(Double.parseDouble(obj.getNCURGROSSPURCH())/10000000d);
            txtGrossPurCur.setText(" : " + df.format(purchCur)+" Cr");
            Double purchFO =(Double.parseDouble(obj.getNFOGROSSPURCH())/10000000d);
            txtGrossPurFO.setText(" : " +df.format(purchFO)+" Cr");
            Double Curval =(Double.parseDouble(obj.getNCURGROSSSALES())/10000000d);
            txtGrossSalesCur.setText(" : " +df.format(Curval)+" Cr");
            Double FOval =(Double.parseDouble(obj.getNFOGROSSSALES())/10000000d);
            txtGrossSalesFO.setText(" : " +df.format(FOval)+" Cr");
            Double curtotval =(Double.parseDouble(obj.getNCURTOTALVOL())/10000000d);
            txtTotVolCur.setText(" : " + df.format(curtotval)+" Cr");
            Double FOtotval =(Double.parseDouble(obj.getNFOTOTALVOL())/10000000d);
            txtTotVolFO.setText(" : " +df.format(FOtotval)+" Cr");
            Double pscurval =(Double.parseDouble(obj.getNCURNETPSVALUE())/10000000d);
            txtPSValCur.setText(" : " +df.format(pscurval)+" Cr");
            Double psfoval =(Double.parseDouble(obj.getNFONETPSVALUE())/10000000d);
            txtPSValFO.setText(" : " +df.format(psfoval)+" Cr");
            txtBrokCur.setText(" : " + df2.format(Double.parseDouble(obj.getNCURRBROKERAGE())));
            txtBrokFO.setText(" : " + df2.format(Double.parseDouble(obj.getNFOBROKERAGE())));






            // Reached only after every field above has parsed and been set.
            dialog.show();
        } catch (Exception e) {
            e.getMessage();

        }
    }

}
