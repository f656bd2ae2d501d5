/*
 * Shows a brokerage summary list for a report level such as RM, team leader or dealer, and drills
 * down to client rows on long press. On creation a worker thread parses the JSON already held in
 * Constants.ServiceResp with jsonParsing or jsonParsingNew, chosen by Constants.ToolbarName. On a
 * non-empty result the parser replaces NCS and sends message 1 to handler, which binds a new
 * CustAdaBrockReport and shows the totals from Constants. Swipe refresh goes through ServiceCall
 * and long press through ServiceCallLongPress; both build getBrokerageDetails parameters from
 * Constants and the pipe-separated Constants.UIdata and pass them to initiateSerViceCall, whose
 * fileHandler sorts the reply by its prefix. Static Constants fields carry the request inputs, the
 * stored reply, the totals and the LongPressData flag that sends a drill-down reply to the next
 * tab instead of parsing it here.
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
 * Also serves as the row-click listener for BrokList, registered in onCreateView, so onItemClick
 * below opens the detail dialog for a tapped row. Long clicks are handled by a separate anonymous
 * listener.
 */
public class RMWiseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView and returned from it; every view lookup in that method
     * goes through it.
     */
    View x;
    ListView BrokList;
    LinearLayout ReportLayout;
    LinearLayout TotalLayout;
    ImageView ExcelSubmit,PdfSubit;
    TextView txttoolbar, txtlabel,txtTotalBrokerage,txtTotRefundAmt,txtTotGrossBro;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EditText editsearch;
    RotateLoading progressBar1;
    // Declare Variables data
    final String NODE_CLIENTCODE = "CACCOUNTCODE";
    final String NODE_CLIENTNAME = "CACCOUNTNAME";

    final String NODE_NETBROKERAGE = "NBALANCEBROK";
    final String NODE_REFUNDAMT = "NREFUND";


    final String NODE_GROSSBROK = "BROKERAGE";
    /**
     * Exchange code key, read only when Constants.UIdata contains "Exchange Level"; otherwise the
     * row's exchange is never set.
     */
    final String NODE_EXCH = "CEXCHCODE";
    String strMenuName;


    List<ClientGetset> clientList;
    CustAdaBrockReport custAdaBrockReport;

    /**
     * Per-segment brokerage and refund keys from here to NODE_OPTIONREFUND are read only by
     * jsonParsing, the parser for the client, scrip and daily report types.
     */
    final String NODE_NORMALBROK = "NORBROK";
    final String NODE_NORMALREFUND = "NNORREFUND";
    final String NODE_DELBROK = "DELBROK";
    final String NODE_DELREFUND = "NDELREFUND";
    final String NODE_FUTBROK = "FUTBROK";
    final String NODE_FUTREFUND = "NFUTREFUND";
    final String NODE_OPTIONBROK = "OPTBROK";
    final String NODE_OPTIONREFUND = "NOPTREFUND";
    /**
     * Tax-inclusive key, read by both parsers.
     */
    final String NODE_INCLTAX = "NINCLTAX";
    /**
     * Keys from here down to NODE_TURNRANK are read only by jsonParsingNew.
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
    /**
     * Rank keys are formatted with the "#" pattern, so they become whole numbers, while a missing
     * rank is stored as "0.00".
     */
    final String NODE_GROSSBROKRANK = "NGROSSBROKRANK";
    final String NODE_NETBROKRANK = "NNETBROKRANK";
    final String NODE_TURNRANK = "NTURNRANK";

    /**
     * Keys for the per-segment splits, read only by jsonParsingNew.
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
     * Rows of the current report, in reply order. Each non-empty parse replaces it with a new
     * list, which is why handler builds a new adapter instead of refreshing the old one;
     * onItemClick and the long-press listener index it by list position.
     */
    List<BrockRepGetSet> NCS = new ArrayList<BrockRepGetSet>();


    /**
     * Created in onCreateView on the main thread, so the no-argument Handler binds to the main
     * looper; the parsers run on worker threads and send message 1 here to reach the views.
     */
    public Handler handler = null;
    /**
     * Set to "refresh" by swipe refresh and by long press. It keeps the report visible while a
     * request runs and makes handler stop the swipe indicator and show "Data Refreshed".
     */
    String checkService = "";
    /**
     * When true, fileHandler treats a "99~" reply as a document to download from field 1 instead
     * of report data. Swipe refresh sets it back to false.
     */
    boolean pdfshare = false;
    /**
     * resp keeps the last raw reply for fileHandler and the dialogs it posts. checkbackpressed is
     * set to "start" before each request, and fileHandler runs only while it is not "stop".
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";
    /**
     * Default-locale two-decimal format used by onItemClick. The parsers use their own Locale.US
     * copy, so on a device whose decimal separator is a comma the dialog shows a stored "2.50" as
     * "2,50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    public String MyPREFERENCES = "LoginPref";
    boolean excelShare = false;

    public RMWiseFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the screen and starts the first load. Order matters: handler is assigned before the
     * parse thread is started, because the parser ends by calling handler.sendEmptyMessage(1).
     * Every failure during setup is caught, so the view is returned even if wiring stopped
     * partway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        x = inflater.inflate(R.layout.fragment_r_m_wise, container, false);

        try {

            ReportLayout=(LinearLayout)x.findViewById(R.id.reportLayout);
            TotalLayout=(LinearLayout)x.findViewById(R.id.totalview);

            txtlabel = (TextView) x.findViewById(R.id.txtlabel);
            ReportLayout = (LinearLayout)x.findViewById(R.id.reportLayout);
            txtTotalBrokerage = (TextView) x.findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) x.findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) x.findViewById(R.id.txttotgrossBro);
            BrokList = (ListView) x.findViewById(R.id.lstBrokList);
            progressBar1=(RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            // Sets the first column's header from the report type current at creation; strMenuName
            // keeps the same name.
            labelchange(Constants.ToolbarName);
            BrokList.setOnItemClickListener(this);
            strMenuName = Constants.ToolbarName;
            mSwipeRefreshLayout = (SwipeRefreshLayout)x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // Pull-to-refresh re-requests the report for the level named in Constants.ReportName,
            // keeping the old rows on screen while the request runs.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try
                            {
                                checkService = "refresh";
                                pdfshare = false;
                                // Clearing the text fires the TextWatcher with an empty filter, so
                                // the adapter shows all rows again before the reply arrives.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // List and search stay disabled until handler or an error path
                                // re-enables them, so taps cannot reach rows that are about to be
                                // replaced.
                                BrokList.setEnabled(false);
                                editsearch.setEnabled(false);
                                // Defaults to the RM level and the checks below override it. They
                                // are independent ifs, so when ReportName contains more than one
                                // level name the last match wins; a name holding both "RM Wise"
                                // and "Dealer Wise" ends as angle "35" with toolbar "Dealer Wise".
                                Constants.NewUIdata = "55";
                                Constants.ToolbarName = "RM Wise";
                                if (Constants.ReportName.contains("RM Wise")) {
                                    Constants.NewUIdata = "55";
                                    Constants.ToolbarName = "RM Wise";
                                }
                                // Example: ReportName "Team Leader Wise" sends angle "56" and sets
                                // the toolbar name that both names the request's menu and picks
                                // jsonParsingNew for the reply.
                                if (Constants.ReportName.contains("Team Leader Wise")) {
                                    Constants.NewUIdata = "56";
                                    Constants.ToolbarName = "Team Leader Wise";
                                }
                                if (Constants.ReportName.contains("Dealer Wise")) {
                                    Constants.NewUIdata = "35";
                                    Constants.ToolbarName = "Dealer Wise";
                                }
                                // Cleared so that fileHandler parses the reply here instead of
                                // forwarding it to the next tab as a drill-down.
                                Constants.LongPressData = "";
                                ServiceCall();
                            }
                            catch (Exception ex)
                            {
                                // If anything before the request throws, the list and search box
                                // are enabled again so the screen stays usable.
                                String aa = ex.getMessage();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }

                        }
                    }
            );

            // Filters the adapter on every edit with the text lowercased in the default locale.
            // Before handler has built the adapter, custAdaBrockReport is null and the call
            // throws; the catch then re-enables the list and search box.
            editsearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaBrockReport.filter(text);
                    }
                    catch (Exception ex)
                    {
                        String aa = ex.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }
            });

            // Parses the reply that an earlier screen left in Constants.ServiceResp, off the main
            // thread. It is created here but started only after handler exists.
            Thread first = new Thread() {
                public void run() {

                    try {
                        String Resp = Constants.ServiceResp;
                        // An empty stored reply means nothing to show, and the alert is posted to
                        // the main looper half a second later because dialogs must be built on the
                        // main thread. A null reply throws instead and lands in the catch, which
                        // stops the spinner.
                        if (Resp.equals(""))
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                                    alertDialog.show();
                                }
                            },500);



                        } else {

                            // Client, scrip and daily reports carry per-segment brokerage and
                            // refund fields and are parsed by jsonParsing. Every other report type
                            // carries turnover, ranks and per-segment splits and is parsed by
                            // jsonParsingNew.
                            if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                                jsonParsing(Resp);
                            } else {
                                jsonParsingNew(Resp);
                            }
                        }

                    }
                    catch (Exception ex)
                    {
                        String aa = ex.getMessage();
                        progressBar1.stop();
                    }
                }

            };

            // Only message 1 is handled: it shows both layouts, stops the spinner, re-enables
            // input and binds a fresh adapter over NCS. The totals are read from
            // Constants.TotalValue, GrossValue and RefundAmt, which fileHandler sets from the
            // reply before parsing; on the first load they hold whatever earlier screens stored.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try
                        {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);
                            custAdaBrockReport = new CustAdaBrockReport(getActivity(), NCS);
                            BrokList.setAdapter(custAdaBrockReport);
                            txtTotalBrokerage.setText(Constants.TotalValue);
                            txtTotGrossBro.setText(Constants.GrossValue);
                            txtTotRefundAmt.setText(Constants.RefundAmt);


                            // Once a swipe or long press has set checkService to "refresh", every
                            // later message 1 shows the toast and ends the swipe indicator; the
                            // first load from the stored reply does neither.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        }
                        catch (Exception ex)
                        {
                            String aa = ex.getMessage();
                        }

                    }
                }
            };
            first.start();


            // Long press drills into the clients under the pressed row. Returning true consumes
            // the gesture, so the normal item click does not also open the detail dialog.
            BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try
                    {
                        custAdaBrockReport.setSelectedIndex(position);
                        // The filter sent to the service is "~" plus the trimmed code, so a row
                        // code " R01 " becomes "~R01". It is kept in Constants.selClientCode as
                        // well.
                        Constants.selClientCode = "~" + NCS.get(position).get_clientCode().trim();
                        checkService = "refresh";
                        Constants.lastSelClient = "";
                        // Set before the request so that ServiceCallLongPress prefixes the menu
                        // name with "Zoom-" and fileHandler hands the reply to the next tab
                        // instead of parsing it here.
                        Constants.LongPressData = "true";
                        progressBar1.start();
                        // ToolbarName switches to "Client Wise", so any later parse of a reply
                        // takes the jsonParsing path.
                        Constants.ToolbarName = "Client Wise";

                        // All three branches send angle "44" and differ only in the menu label.
                        // They are separate ifs, so a report name containing two of these names
                        // starts two requests.
                        if (Constants.ReportName.contains("Team Leader Wise"))
                        {
                            Constants.NewUIdata = "44";
                            ServiceCallLongPress("44", "Team Leader Client Wise", Constants.selClientCode);
                        }
                        if (Constants.ReportName.contains("RM Wise"))
                        {
                            Constants.NewUIdata = "44";
                            ServiceCallLongPress("44", "RM Client Wise", Constants.selClientCode);
                        }
                        if (Constants.ReportName.contains("Dealer Wise"))
                        {
                            Constants.NewUIdata = "44";
                            ServiceCallLongPress("44", "Dealer Client Wise", Constants.selClientCode);
                        }

                    }
                    catch (Exception ex)
                    {
                        String aa = ex.getMessage();
                    }


                    return true;
                }
            });

        }
        catch (Exception ex)
        {
            String aa = ex.getMessage();
        }

        return x;
    }

    /**
     * Re-runs the stored-reply parse on a new worker thread, with the same empty check, the same
     * choice of parser by toolbar name and the same handler message at the end.
     */
    private  void dataParsing()
    {
        new Thread() {
            public void run() {

                try {

                    String Resp = Constants.ServiceResp;
                    if (Resp.equals(""))
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                alertDialog.show();
                            }
                        },500);


                    } else {

                        if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                            jsonParsing(Resp);
                        } else {
                            jsonParsingNew(Resp);
                        }
                    }

                }
                catch (Exception ex)
                {
                    String aa = ex.getMessage();
                    progressBar1.stop();
                }
            }

        }.start();


    }

    /**
     * Maps the report name to an index and then the index to a header label. Names not listed
     * leave the index at -1, which the default case shows as "Client Code". Example: "Daily Wise"
     * gives 8 and the label "Txn Date". A null name makes the string switch throw, and the catch
     * leaves the label unchanged.
     */
    private void labelchange(String menuname) {
        int value = -1;
        try {
            switch (menuname) {
                case "Client Wise":
                    value = 0;
                    break;
                case "Zone Wise":
                    value = 1;
                    break;
                case "Region Wise":
                    value = 2;
                    break;
                case "Family Wise":
                    value = 3;
                    break;
                case "Team Leader Wise":
                    value = 4;
                    break;
                case "RM Wise":
                    value = 5;
                    break;
                case "Dealer Wise":
                    value = 6;
                    break;
                case "Scrip Wise":
                    value = 7;
                    break;
                case "Daily Wise":
                    value = 8;
                    break;
                case "Branch Wise":
                    value = 9;
                    break;


            }

            switch (value) {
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
        }
        catch (Exception ex)
        {
            String aa = ex.getMessage();
        }
    }

    /**
     * Builds and starts the getBrokerageDetails request for the current report level. It sends 29
     * named parameters in a fixed order: login values from Constants, fields split from
     * Constants.UIdata, and the angle and menu name set by the refresh handler. The request runs
     * on another thread, so this method returns as soon as it is started.
     */
    private void ServiceCall() {
        try
        {
            // Clears the previous reply and marks a request as running before the worker thread
            // starts.
            resp = "";
            checkbackpressed = "start";
            // On a first load the report is hidden until data arrives; on refresh it stays visible
            // so the old rows remain readable.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // Hides the soft keyboard. When nothing has focus, getCurrentFocus returns null and
            // the inner catch swallows the failure so the request still goes out.
            try {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                String a = ex.getMessage();
            }
            String UIData = Constants.UIdata;

            // The limit of -1 keeps trailing empty fields: "a|b||" splits into four elements
            // instead of two. UIdata must still hold at least 16 fields; with fewer, reading index
            // 15 throws, the outer catch swallows it and no request is sent.
            String UIvalues[] = UIData.split("\\|", -1);
            String entireOrSegwise_EntirExchOrDerExch = UIvalues[0];
            String exchirdercode = UIvalues[1];
            String conalloptions = UIvalues[2];
            String cutOption = UIvalues[3];
            String dateOrNormal = UIvalues[4];
            String ReportDate = UIvalues[5];
            String fDate = UIvalues[6];
            String uptTdate = UIvalues[7];
            String TDT_UDTCodi = UIvalues[8];
            String orderwise = UIvalues[9];
            String corpaction = UIvalues[10];
            String detailInfo = UIvalues[11];
            String describeAcount = UIvalues[12];
            String mainformNumber = UIvalues[13];
            String summarynumber = UIvalues[14];
            String menuOption = UIvalues[15];
            // Each PropertyInfo pairs a parameter name with its value; the service receives them
            // in the array order passed to initiateSerViceCall below.
            final PropertyInfo lcFirmNumber = new PropertyInfo(),
                    lcUserName = new PropertyInfo(),
                    lcPassword = new PropertyInfo(),
                    lcDataString = new PropertyInfo(),
                    lcFinancialYear = new PropertyInfo(),
                    lcExtension = new PropertyInfo(),
                    lcDatadirectory = new PropertyInfo(),
                    lndatasessionid = new PropertyInfo(),
                    lcBranchId = new PropertyInfo(),
                    lcIpaddress = new PropertyInfo(),
                    lnCloudcomputing = new PropertyInfo(),
                    lnEntireExchange = new PropertyInfo(),
                    lcExchangeCode = new PropertyInfo(),
                    lnEntireBookType = new PropertyInfo(),
                    lcBookTypeCode = new PropertyInfo(),
                    lnStartSettlement = new PropertyInfo(),
                    lnEndSettlement = new PropertyInfo(),
                    lcStartDate = new PropertyInfo(),
                    lcEndDate = new PropertyInfo(),
                    lnEntireProduct = new PropertyInfo(),
                    lcProductFilter = new PropertyInfo(),
                    lcLoginDate = new PropertyInfo(),
                    lcTransactionType = new PropertyInfo(),
                    lcReportLevel = new PropertyInfo(),
                    lnAngleSelection = new PropertyInfo(),
                    lcMenuName = new PropertyInfo(),
                    Filter = new PropertyInfo(),
                    tcSortorder = new PropertyInfo(),
                    tnAscdesc = new PropertyInfo();


            // UIdata fields map in this way: 0 to lnEntireExchange, 1 to lcExchangeCode, 2 to
            // lnEntireBookType, 3 to lcBookTypeCode, 4 to lnStartSettlement, 5 to lnEndSettlement,
            // 6 to lcStartDate, 7 to lcEndDate, 8 to lcTransactionType, 9 to lcReportLevel, 10 to
            // lnEntireProduct, 11 to lcProductFilter, 14 to tcSortorder and 15 to tnAscdesc.
            lcFirmNumber.setName("lcFirmNumber");
            lcFirmNumber.setValue(Constants.ConLDFirmNum);
            lcUserName.setName("lcUserName");
            lcUserName.setValue(Constants.LD_UID);
            lcPassword.setName("lcPassword");
            lcPassword.setValue(Constants.LD_PWD);
            lcDataString.setName("lcDataString");
            lcDataString.setValue(Constants.LD_ConStr);
            lcFinancialYear.setName("lcFinancialYear");
            lcFinancialYear.setValue(Constants.ConLDFinYrs);
            lcExtension.setName("lcExtension");
            lcExtension.setValue("");
            lcDatadirectory.setName("lcDatadirectory");
            lcDatadirectory.setValue("");
            lndatasessionid.setName("lndatasessionid");
            lndatasessionid.setValue(0);
            lcBranchId.setName("lcBranchId");
            // The branch id is trimmed before sending; a null ConBranchId throws here and the
            // outer catch drops the request.
            lcBranchId.setValue(Constants.ConBranchId.trim());
            lcIpaddress.setName("lcIpaddress");
            lcIpaddress.setValue("");
            lnCloudcomputing.setName("lnCloudcomputing");
            lnCloudcomputing.setValue(0);
            lnEntireExchange.setName("lnEntireExchange");
            lnEntireExchange.setValue(entireOrSegwise_EntirExchOrDerExch);
            lcExchangeCode.setName("lcExchangeCode");
            lcExchangeCode.setValue(exchirdercode);
            lnEntireBookType.setName("lnEntireBookType");
            lnEntireBookType.setValue(conalloptions);
            lcBookTypeCode.setName("lcBookTypeCode");
            lcBookTypeCode.setValue(cutOption);
            lnStartSettlement.setName("lnStartSettlement");
            lnStartSettlement.setValue(dateOrNormal);
            lnEndSettlement.setName("lnEndSettlement");
            lnEndSettlement.setValue(ReportDate);
            lcStartDate.setName("lcStartDate");
            lcStartDate.setValue(fDate);
            lcEndDate.setName("lcEndDate");
            lcEndDate.setValue(uptTdate);
            lnEntireProduct.setName("lnEntireProduct");
            lnEntireProduct.setValue(corpaction);
            lcProductFilter.setName("lcProductFilter");
            lcProductFilter.setValue(detailInfo);
            lcLoginDate.setName("lcLoginDate");
            lcLoginDate.setValue(Constants.ConTodayDate);
            lcTransactionType.setName("lcTransactionType");
            lcTransactionType.setValue(TDT_UDTCodi);
            lcReportLevel.setName("lcReportLevel");
            lcReportLevel.setValue(orderwise);
            lnAngleSelection.setName("lnAngleSelection");
            // Angle code chosen by the refresh handler, for example "55" for RM Wise.
            lnAngleSelection.setValue(Constants.NewUIdata);
            lcMenuName.setName("lcMenuName");
            // Menu name is the toolbar name plus " Brokerage", for example "Team Leader Wise
            // Brokerage".
            lcMenuName.setValue(Constants.ToolbarName + " " + "Brokerage");
            Filter.setName("Filter");
            // No row filter on the summary request; ServiceCallLongPress puts the pressed row's
            // code here instead.
            Filter.setValue("");
            tcSortorder.setName("tcSortorder");
            tcSortorder.setValue(summarynumber);
            tnAscdesc.setName("tnAscdesc");
            tnAscdesc.setValue(menuOption);

            editsearch.setText("");
            editsearch.clearFocus();
            String ServiceTyp = "getBrokerageDetails";

            initiateSerViceCall(ServiceTyp, new PropertyInfo[]{
                    lcFirmNumber,
                    lcUserName,
                    lcPassword,
                    lcDataString,
                    lcFinancialYear,
                    lcExtension,
                    lcDatadirectory,
                    lndatasessionid,
                    lcBranchId,
                    lcIpaddress,
                    lnCloudcomputing,
                    lnEntireExchange,
                    lcExchangeCode,
                    lnEntireBookType,
                    lcBookTypeCode,
                    lnStartSettlement,
                    lnEndSettlement,
                    lcStartDate,
                    lcEndDate,
                    lnEntireProduct,
                    lcProductFilter,
                    lcLoginDate,
                    lcTransactionType,
                    lcReportLevel,
                    lnAngleSelection,
                    lcMenuName,
                    Filter,
                    tcSortorder,
                    tnAscdesc});
            if (Constants.call.equals("comp")) {
            }
        }
        catch (Exception ex)
        {
            String aa = ex.getMessage();
        }

    }


    // this method will call in long press data
    private void ServiceCallLongPress(String strAngSel,String reportname,String clientcode)
    {
        try
        {
            // Drill-down variant of ServiceCall used by long press. It sends the same parameters
            // built the same way from Constants.UIdata, except that the angle and menu label come
            // from the arguments and Filter carries the "~"-prefixed code of the pressed row.
            resp = "";
            checkbackpressed = "start";
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            try {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                String a = ex.getMessage();
            }
            String UIData = Constants.UIdata;

            String UIvalues[] = UIData.split("\\|", -1);
            String entireOrSegwise_EntirExchOrDerExch = UIvalues[0];
            String exchirdercode = UIvalues[1];
            String conalloptions = UIvalues[2];
            String cutOption = UIvalues[3];
            String dateOrNormal = UIvalues[4];
            String ReportDate = UIvalues[5];
            String fDate = UIvalues[6];
            String uptTdate = UIvalues[7];
            String TDT_UDTCodi = UIvalues[8];
            String orderwise = UIvalues[9];
            String corpaction = UIvalues[10];
            String detailInfo = UIvalues[11];
            String describeAcount = UIvalues[12];
            String mainformNumber = UIvalues[13];
            String summarynumber = UIvalues[14];
            String menuOption = UIvalues[15];
            final PropertyInfo lcFirmNumber = new PropertyInfo(),
                    lcUserName = new PropertyInfo(),
                    lcPassword = new PropertyInfo(),
                    lcDataString = new PropertyInfo(),
                    lcFinancialYear = new PropertyInfo(),
                    lcExtension = new PropertyInfo(),
                    lcDatadirectory = new PropertyInfo(),
                    lndatasessionid = new PropertyInfo(),
                    lcBranchId = new PropertyInfo(),
                    lcIpaddress = new PropertyInfo(),
                    lnCloudcomputing = new PropertyInfo(),
                    lnEntireExchange = new PropertyInfo(),
                    lcExchangeCode = new PropertyInfo(),
                    lnEntireBookType = new PropertyInfo(),
                    lcBookTypeCode = new PropertyInfo(),
                    lnStartSettlement = new PropertyInfo(),
                    lnEndSettlement = new PropertyInfo(),
                    lcStartDate = new PropertyInfo(),
                    lcEndDate = new PropertyInfo(),
                    lnEntireProduct = new PropertyInfo(),
                    lcProductFilter = new PropertyInfo(),
                    lcLoginDate = new PropertyInfo(),
                    lcTransactionType = new PropertyInfo(),
                    lcReportLevel = new PropertyInfo(),
                    lnAngleSelection = new PropertyInfo(),
                    lcMenuName = new PropertyInfo(),
                    Filter = new PropertyInfo(),
                    tcSortorder = new PropertyInfo(),
                    tnAscdesc = new PropertyInfo();


            lcFirmNumber.setName("lcFirmNumber");
            lcFirmNumber.setValue(Constants.ConLDFirmNum);
            lcUserName.setName("lcUserName");
            lcUserName.setValue(Constants.LD_UID);
            lcPassword.setName("lcPassword");
            lcPassword.setValue(Constants.LD_PWD);
            lcDataString.setName("lcDataString");
            lcDataString.setValue(Constants.LD_ConStr);
            lcFinancialYear.setName("lcFinancialYear");
            lcFinancialYear.setValue(Constants.ConLDFinYrs);
            lcExtension.setName("lcExtension");
            lcExtension.setValue("");
            lcDatadirectory.setName("lcDatadirectory");
            lcDatadirectory.setValue("");
            lndatasessionid.setName("lndatasessionid");
            lndatasessionid.setValue(0);
            lcBranchId.setName("lcBranchId");
            lcBranchId.setValue(Constants.ConBranchId.trim());
            lcIpaddress.setName("lcIpaddress");
            lcIpaddress.setValue("");
            lnCloudcomputing.setName("lnCloudcomputing");
            lnCloudcomputing.setValue(0);
            lnEntireExchange.setName("lnEntireExchange");
            lnEntireExchange.setValue(entireOrSegwise_EntirExchOrDerExch);
            lcExchangeCode.setName("lcExchangeCode");
            lcExchangeCode.setValue(exchirdercode);
            lnEntireBookType.setName("lnEntireBookType");
            lnEntireBookType.setValue(conalloptions);
            lcBookTypeCode.setName("lcBookTypeCode");
            lcBookTypeCode.setValue(cutOption);
            lnStartSettlement.setName("lnStartSettlement");
            lnStartSettlement.setValue(dateOrNormal);
            lnEndSettlement.setName("lnEndSettlement");
            lnEndSettlement.setValue(ReportDate);
            lcStartDate.setName("lcStartDate");
            lcStartDate.setValue(fDate);
            lcEndDate.setName("lcEndDate");
            lcEndDate.setValue(uptTdate);
            lnEntireProduct.setName("lnEntireProduct");
            lnEntireProduct.setValue(corpaction);
            lcProductFilter.setName("lcProductFilter");
            lcProductFilter.setValue(detailInfo);
            lcLoginDate.setName("lcLoginDate");
            lcLoginDate.setValue(Constants.ConTodayDate);
            lcTransactionType.setName("lcTransactionType");
            lcTransactionType.setValue(TDT_UDTCodi);
            lcReportLevel.setName("lcReportLevel");
            lcReportLevel.setValue(orderwise);
            lnAngleSelection.setName("lnAngleSelection");
            lnAngleSelection.setValue(strAngSel);
            lcMenuName.setName("lcMenuName");
            // Example: reportname "RM Client Wise" gives "RM Client Wise Brokerage", and with
            // LongPressData "true" the value becomes "Zoom-RM Client Wise Brokerage". The
            // long-press listener sets that flag before every call it makes, so its requests carry
            // the prefix.
            lcMenuName.setValue("" + reportname + "" + " " + "Brokerage");
            if (Constants.LongPressData.trim().equals("true"))
            {
                lcMenuName.setValue("Zoom" + "-" + "" + reportname + "" + " " + "Brokerage");
            }
            Filter.setName("Filter");
            // Restricts the reply to the pressed row, for example "~R01".
            Filter.setValue(clientcode);
            tcSortorder.setName("tcSortorder");
            tcSortorder.setValue(summarynumber);
            tnAscdesc.setName("tnAscdesc");
            tnAscdesc.setValue(menuOption);

            String ServiceTyp = "getBrokerageDetails";

            initiateSerViceCall(ServiceTyp, new PropertyInfo[]{
                    lcFirmNumber,
                    lcUserName,
                    lcPassword,
                    lcDataString,
                    lcFinancialYear,
                    lcExtension,
                    lcDatadirectory,
                    lndatasessionid,
                    lcBranchId,
                    lcIpaddress,
                    lnCloudcomputing,
                    lnEntireExchange,
                    lcExchangeCode,
                    lnEntireBookType,
                    lcBookTypeCode,
                    lnStartSettlement,
                    lnEndSettlement,
                    lcStartDate,
                    lcEndDate,
                    lnEntireProduct,
                    lcProductFilter,
                    lcLoginDate,
                    lcTransactionType,
                    lcReportLevel,
                    lnAngleSelection,
                    lcMenuName,
                    Filter,
                    tcSortorder,
                    tnAscdesc});
            if (Constants.call.equals("comp")) {
            }
        }
        catch (Exception ex)
        {
            String aa = ex.getMessage();
        }

    }


    /**
     * Runs one service request on a new thread. It checks connectivity first, calls
     * AndroidUtils.callWebService with the given method and parameters, and passes the raw reply
     * string to fileHandler. Each failure path stops the spinner, re-enables the list and search
     * box and ends the swipe indicator.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfosArry) {
        new Thread(new Runnable() {

            public void run() {
                try {
                    boolean netAvailable = AppStatus.getInstance(getContext()).isInternetAccessible();
                    // Without connectivity an "Internet Not Connected" alert is posted to the main
                    // looper after 10 ms, and the controls are restored only when its OK button is
                    // pressed.
                    if (netAvailable) {

                        try {
                            String Resp = AndroidUtils.callWebService(methodName, propertyInfosArry);
                            Message msg = new Message();
                            msg.obj = Resp;
                            // The reply is dropped when checkbackpressed is "stop"; otherwise
                            // fileHandler decides what to show.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(Resp);
                            }
                        } catch (Exception e) {
                            // An exception from the call restores the controls at once, with no
                            // alert.
                            String aa = e.getMessage();
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    } else
                    {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {


                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                            },10);


                        }
                        catch (Exception ex)
                        {
                            // If posting the alert itself fails, the controls are still restored
                            // 10 ms later on the main looper.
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
                } catch (Exception e) {
                    // Also catches failures of the connectivity check itself.
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts a raw reply by its text. Timeouts and connection errors show "Server cannot be
            // connected" after one second, a reply starting "99~" carries data, one starting "01~"
            // carries a server message, and anything else is shown as received. It runs on the
            // request thread, so every dialog is posted to the main looper.
            private void fileHandler(String Resp) {
                try {


                    // Stored in the field so the dialogs posted below read the same reply.
                    resp = Resp;
                    // Exact match on the timeout text; a padded timeout string falls through to
                    // the trimmed checks below.
                    if (resp.equals("java.net.SocketTimeoutException")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                                }
                                catch (Exception ex)
                                {
                                    String aa = ex.getMessage();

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

                    } else {
                        // Trimmed comparisons catch replies that are blank, an unknown host, an
                        // HTTP 500 message and a padded timeout string. Each shows the same
                        // one-second delayed alert, whose OK button restores the controls.
                        if (resp.trim().contains("No address associated with hostname")
                                || resp.trim().equals("")
                                || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                                || resp.trim().equals("")
                                || resp.trim().equals("java.net.SocketTimeoutException")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                                    }
                                    catch (Exception ex)
                                    {
                                        String aa = ex.getMessage();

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


                        } else {

                            // A success reply is a tilde-separated record. Split with limit -1,
                            // "99~d~{json}~10.00~12.50~2.50" gives field 1 "d" for downloads,
                            // field 2 the JSON, and fields 3, 4 and 5 the net, gross and refund
                            // totals. Outside document mode, a record with fewer than six fields
                            // throws at the first missing index and lands in the outer catch.
                            if (resp.trim().startsWith("99~")) {

                                final String[] Ressplit = resp.split("\\~", -1);
                                // In document mode the totals are left alone; on the main thread
                                // the controls are restored and DownloadDoc fetches the document
                                // named in field 1.
                                if (pdfshare) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            DownloadDoc DDE = new DownloadDoc(getContext());
                                            DDE.DownPdf(Ressplit[1]);
                                        }
                                    });


                                } else {

                                    // Totals are stored before parsing because the parser's
                                    // message 1 makes handler read them from Constants.
                                    Constants.TotalValue = Ressplit[3];
                                    Constants.GrossValue = Ressplit[4];
                                    Constants.RefundAmt = Ressplit[5];

                                    // Drill-down replies are not shown here. The flag is cleared
                                    // first so the next reply is parsed normally, then the JSON
                                    // goes into Constants.ServiceResp and the tab after the
                                    // current one in ZoneWiseUtilTab.tabLayout is selected. On the
                                    // last tab getTabAt returns null and the catch ignores the
                                    // failure.
                                    if (Constants.LongPressData.trim().equals("true")) {
                                        Constants.LongPressData = "";
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    progressBar1.stop();
                                                    Constants.ServiceResp = Ressplit[2].toString();
                                                    int tablinkpostion = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
                                                    ZoneWiseUtilTab.tabLayout.getTabAt(tablinkpostion + 1).select();
                                                }
                                                catch (Exception ex)
                                                {
                                                    String aa = ex.getMessage();
                                                }
                                            }
                                        });

                                    } else {


                                        // Parsing runs on this request thread; the parser reaches
                                        // the views only through handler or posted runnables.
                                        if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")) {
                                            jsonParsing(Ressplit[2]);
                                        } else {
                                            jsonParsingNew(Ressplit[2]);
                                        }

                                    }

                                }

                            } else if (resp.startsWith("01~")) {
                                // The server's own message is shown with its three-character
                                // prefix removed, so "01~No data" displays "No data".
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setMessage(resp.trim().substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        progressBar1.stop();
                                                        BrokList.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        mSwipeRefreshLayout.setRefreshing(false);

                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                },50);


                            } else {
                                // Any other reply text is shown trimmed, with an OK button that
                                // restores the controls.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setMessage(resp.trim());
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        progressBar1.stop();
                                                        BrokList.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                },50);

                            }
                        }
                    }
                } catch (Exception ex)
                {
                    String aa = ex.getMessage();

                    // A failure while classifying, such as a short "99~" record, restores the
                    // controls 10 ms later without an alert.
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


    //Retrieving data methods

    private void jsonParsing(String respdat)
    {
        // Reads the GT array of the reply into new rows for the client, scrip and daily report
        // types. Each field is taken only when its key exists, its value is not blank after
        // trimming and is not the text "null"; otherwise text fields become "" and numeric fields
        // "0.00". Numbers are parsed as double and reformatted with two decimals.
        try
        {
            // Locale.US symbols keep a dot as the decimal separator on every device, so "1234.5"
            // is stored as "1234.50" and parses again with Double.parseDouble in onItemClick.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject jsonobj = new JSONObject(respdat);
            JSONArray geventData = jsonobj.getJSONArray("GT");
            if (geventData.length() != 0) {
                // NCS is replaced before any row is read. If a value is not a number,
                // Double.parseDouble throws, the loop stops and NCS keeps only the rows built so
                // far, while message 1 is not sent.
                NCS = new ArrayList<BrockRepGetSet>();
                for (int i = 0; i < geventData.length(); i++) {
                    BrockRepGetSet BRS = new BrockRepGetSet();
                    JSONObject colors = geventData.getJSONObject(i);
                    // The code is stored untrimmed; the long-press listener trims it when building
                    // the filter.
                    if (colors.has(NODE_CLIENTCODE) && !colors.getString(NODE_CLIENTCODE).trim().equals("") && !colors.getString(NODE_CLIENTCODE).equals("null")) {
                        BRS.set_clientCode(colors.getString(NODE_CLIENTCODE));
                    } else {
                        BRS.set_clientCode("");
                    }
                    if (colors.has(NODE_CLIENTNAME) && !colors.getString(NODE_CLIENTNAME).trim().equals("") && !colors.getString(NODE_CLIENTNAME).equals("null")) {
                        BRS.set_clientName(colors.getString(NODE_CLIENTNAME));
                    } else {
                        BRS.set_clientName("");
                    }

                    if (colors.has(NODE_NETBROKERAGE) && !colors.getString(NODE_NETBROKERAGE).trim().equals("") && !colors.getString(NODE_NETBROKERAGE).equals("null")) {
                        // Example: "2500" becomes "2500.00", and "0.125" becomes "0.12" under
                        // DecimalFormat's default half-even rounding.
                        BRS.set_netBrok(df.format(Double.parseDouble(colors.getString(NODE_NETBROKERAGE))));
                    } else {
                        BRS.set_netBrok("0.00");
                    }
                    if (colors.has(NODE_NORMALBROK) && !colors.getString(NODE_NORMALBROK).trim().equals("") && !colors.getString(NODE_NORMALBROK).equals("null")) {
                        BRS.set_normalBrok(df.format(Double.parseDouble(colors.getString(NODE_NORMALBROK))));
                    } else {
                        BRS.set_normalBrok("0.00");
                    }
                    if (colors.has(NODE_NORMALREFUND) && !colors.getString(NODE_NORMALREFUND).trim().equals("") && !colors.getString(NODE_NORMALREFUND).equals("null")) {
                        BRS.set_normalRef(df.format(Double.parseDouble(colors.getString(NODE_NORMALREFUND))));
                    } else {
                        BRS.set_normalRef("0.00");
                    }
                    if (colors.has(NODE_DELBROK) && !colors.getString(NODE_DELBROK).trim().equals("") && !colors.getString(NODE_DELBROK).equals("null")) {
                        BRS.set_delBrok(df.format(Double.parseDouble(colors.getString(NODE_DELBROK))));
                    } else {
                        BRS.set_delBrok("0.00");
                    }
                    if (colors.has(NODE_DELREFUND) && !colors.getString(NODE_DELREFUND).trim().equals("") && !colors.getString(NODE_DELREFUND).equals("null")) {
                        BRS.set_delRef(df.format(Double.parseDouble(colors.getString(NODE_DELREFUND))));
                    } else {
                        BRS.set_delRef("0.00");
                    }
                    if (colors.has(NODE_FUTBROK) && !colors.getString(NODE_FUTBROK).trim().equals("") && !colors.getString(NODE_FUTBROK).equals("null")) {
                        BRS.set_futBrok(df.format(Double.parseDouble(colors.getString(NODE_FUTBROK))));
                    } else {
                        BRS.set_futBrok("0.00");
                    }
                    if (colors.has(NODE_FUTREFUND) && !colors.getString(NODE_FUTREFUND).trim().equals("") && !colors.getString(NODE_FUTREFUND).equals("null")) {
                        BRS.set_futRef(df.format(Double.parseDouble(colors.getString(NODE_FUTREFUND))));
                    } else {
                        BRS.set_futRef("0.00");
                    }
                    if (colors.has(NODE_OPTIONBROK) && !colors.getString(NODE_OPTIONBROK).trim().equals("") && !colors.getString(NODE_OPTIONBROK).equals("null")) {
                        BRS.set_optBrok(df.format(Double.parseDouble(colors.getString(NODE_OPTIONBROK))));
                    } else {
                        BRS.set_optBrok("0.00");
                    }
                    if (colors.has(NODE_OPTIONREFUND) && !colors.getString(NODE_OPTIONREFUND).trim().equals("") && !colors.getString(NODE_OPTIONREFUND).equals("null")) {
                        BRS.set_optRef(df.format(Double.parseDouble(colors.getString(NODE_OPTIONREFUND))));
                    } else {
                        BRS.set_optRef("0.00");
                    }
                    if (colors.has(NODE_GROSSBROK) && !colors.getString(NODE_GROSSBROK).trim().equals("") && !colors.getString(NODE_GROSSBROK).equals("null")) {
                        BRS.set_grossBrok(df.format(Double.parseDouble(colors.getString(NODE_GROSSBROK))));
                    } else {
                        BRS.set_grossBrok("0.00");
                    }

                    if (colors.has(NODE_REFUNDAMT) && !colors.getString(NODE_REFUNDAMT).trim().equals("") && !colors.getString(NODE_REFUNDAMT).equals("null")) {
                        BRS.set_refundAmt(df.format(Double.parseDouble(colors.getString(NODE_REFUNDAMT))));
                    } else {
                        BRS.set_refundAmt("0.00");
                    }

                    if (colors.has(NODE_INCLTAX) && !colors.getString(NODE_INCLTAX).trim().equals("") && !colors.getString(NODE_INCLTAX).equals("null")) {
                        BRS.set_incTax(df.format(Double.parseDouble(colors.getString(NODE_INCLTAX))));
                    } else {
                        BRS.set_incTax("0.00");
                    }
                    // Exchange is read only for exchange-level reports; a row without CEXCHCODE
                    // throws JSONException, which this inner catch swallows so the row is still
                    // added.
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            BRS.set_exch(colors.getString(NODE_EXCH));
                        }
                    } catch (Exception ex) {
                        String aa = ex.getMessage();
                    }

                    NCS.add(BRS);
                }
                // Sent once after all rows are built; handler runs on the main looper and binds
                // the new list.
                handler.sendEmptyMessage(1);
            }
            else
            {
                // An empty GT array leaves NCS and the adapter as they were and shows "No Record
                // Found" after one second.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                // GONE removes both layouts from the layout pass, unlike the
                                // INVISIBLE that ServiceCall uses while loading.
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);

                            }
                        });

                        alertDialog.show();
                    }
                },1000);

            }
        }
        catch (final Exception ex)
        {
            // Any parse failure, including a missing "GT" key or malformed JSON, stops the
            // spinners, re-enables the list and search box and toasts the exception message 100 ms
            // later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            },100);

        }

    }

    /**
     * Parses the same GT array for all other report types, with the same missing, blank and "null"
     * rules as jsonParsing. It also reads the purchase, sales, turnover, percentage, share and rank
     * fields, plus the CASH, FO, CUR and DER splits of purchase, sales, volume, net value and
     * brokerage.
     */
    private void jsonParsingNew(String respdat)
    {
        try {
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Rank format with no decimals and no grouping, rounding half-even: "3.0" becomes "3"
            // and "2.5" becomes "2". Rank values are trimmed before parsing.
            DecimalFormat df1 = new DecimalFormat("#");
            JSONObject jsonobj = new JSONObject(respdat);
            JSONArray geventData = jsonobj.getJSONArray("GT");
            // An empty array is handled as in jsonParsing: NCS is kept and "No Record Found"
            // appears after one second.
            if (geventData.length() != 0) {
                // As in jsonParsing, NCS is swapped for a new list before rows are read, so a
                // non-numeric value leaves it partly filled and no message is sent.
                NCS = new ArrayList<BrockRepGetSet>();
                for (int i = 0; i < geventData.length(); i++) {
                    BrockRepGetSet BRS = new BrockRepGetSet();
                    JSONObject colors = geventData.getJSONObject(i);
                    if (colors.has(NODE_CLIENTCODE) && !colors.getString(NODE_CLIENTCODE).trim().equals("") && !colors.getString(NODE_CLIENTCODE).equals("null")) {
                        BRS.set_clientCode(colors.getString(NODE_CLIENTCODE));
                    } else {
                        BRS.set_clientCode("");
                    }
                    if (colors.has(NODE_CLIENTNAME) && !colors.getString(NODE_CLIENTNAME).trim().equals("") && !colors.getString(NODE_CLIENTNAME).equals("null")) {
                        BRS.set_clientName(colors.getString(NODE_CLIENTNAME));
                    } else {
                        BRS.set_clientName("");
                    }

                    if (colors.has(NODE_NETBROKERAGE) && !colors.getString(NODE_NETBROKERAGE).trim().equals("") && !colors.getString(NODE_NETBROKERAGE).equals("null")) {
                        BRS.set_netBrok(df.format(Double.parseDouble(colors.getString(NODE_NETBROKERAGE))));
                    } else {
                        BRS.set_netBrok("0.00");
                    }

                    if (colors.has(NODE_GROSSBROK) && !colors.getString(NODE_GROSSBROK).trim().equals("") && !colors.getString(NODE_GROSSBROK).equals("null")) {
                        BRS.set_grossBrok(df.format(Double.parseDouble(colors.getString(NODE_GROSSBROK))));
                    } else {
                        BRS.set_grossBrok("0.00");
                    }

                    if (colors.has(NODE_REFUNDAMT) && !colors.getString(NODE_REFUNDAMT).trim().equals("") && !colors.getString(NODE_REFUNDAMT).equals("null")) {
                        BRS.set_refundAmt(df.format(Double.parseDouble(colors.getString(NODE_REFUNDAMT))));
                    } else {
                        BRS.set_refundAmt("0.00");
                    }

                    if (colors.has(NODE_INCLTAX) && !colors.getString(NODE_INCLTAX).trim().equals("") && !colors.getString(NODE_INCLTAX).equals("null")) {
                        BRS.set_incTax(df.format(Double.parseDouble(colors.getString(NODE_INCLTAX))));
                    } else {
                        BRS.set_incTax("0.00");
                    }
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            BRS.set_exch(colors.getString(NODE_EXCH));
                        }
                    } catch (Exception ex) {
                        String aa = ex.getMessage();
                    }

                    // Purchase, sales and the two turnover values keep the raw units of the reply;
                    // onItemClick divides them by 10,000,000 for display in crore, while other
                    // income is shown unscaled.
                    if (colors.has(NODE_PURCHASE) && !colors.getString(NODE_PURCHASE).trim().equals("") && !colors.getString(NODE_PURCHASE).equals("null")) {
                        BRS.set_purchase(df.format(Double.parseDouble(colors.getString(NODE_PURCHASE))));
                    } else {
                        BRS.set_purchase("0.00");
                    }

                    if (colors.has(NODE_SALES) && !colors.getString(NODE_SALES).trim().equals("") && !colors.getString(NODE_SALES).equals("null")) {
                        BRS.set_sales(df.format(Double.parseDouble(colors.getString(NODE_SALES))));
                    } else {
                        BRS.set_sales("0.00");
                    }

                    if (colors.has(NODE_OTHERINC) && !colors.getString(NODE_OTHERINC).trim().equals("") && !colors.getString(NODE_OTHERINC).equals("null")) {
                        BRS.set_otherInc(df.format(Double.parseDouble(colors.getString(NODE_OTHERINC))));
                    } else {
                        BRS.set_otherInc("0.00");
                    }

                    // NETPSVALUE is stored as netTurn and TOTALVOL as grossTurnVal, the values
                    // behind the dialog's net turnover and gross value lines.
                    if (colors.has(NODE_NETTURN) && !colors.getString(NODE_NETTURN).trim().equals("") && !colors.getString(NODE_NETTURN).equals("null")) {
                        BRS.set_netTurn(df.format(Double.parseDouble(colors.getString(NODE_NETTURN))));
                    } else {
                        BRS.set_netTurn("0.00");
                    }

                    if (colors.has(NODE_GROSSTURN) && !colors.getString(NODE_GROSSTURN).trim().equals("") && !colors.getString(NODE_GROSSTURN).equals("null")) {
                        BRS.set_grossTurnVal(df.format(Double.parseDouble(colors.getString(NODE_GROSSTURN))));
                    } else {
                        BRS.set_grossTurnVal("0.00");
                    }

                    // Share and percentage fields are stored with two decimals here even though
                    // onItemClick formats them with four.
                    if (colors.has(NODE_GROSSPIE) && !colors.getString(NODE_GROSSPIE).trim().equals("") && !colors.getString(NODE_GROSSPIE).equals("null")) {
                        BRS.set_grossPie(df.format(Double.parseDouble(colors.getString(NODE_GROSSPIE))));
                    } else {
                        BRS.set_grossPie("0.00");
                    }

                    if (colors.has(NODE_INCLTAXN) && !colors.getString(NODE_INCLTAXN).trim().equals("") && !colors.getString(NODE_INCLTAXN).equals("null")) {
                        BRS.set_IncTaxVAl(df.format(Double.parseDouble(colors.getString(NODE_INCLTAXN))));
                    } else {
                        BRS.set_IncTaxVAl("0.00");
                    }

                    // VOLPER, NGROSSBRKPIE, NETVOLPER and NNETBRKPIE feed the four-decimal lines
                    // of the detail dialog.
                    if (colors.has(NODE_INCLBROCKPER) && !colors.getString(NODE_INCLBROCKPER).trim().equals("") && !colors.getString(NODE_INCLBROCKPER).equals("null")) {
                        BRS.set_IncBrokPer(df.format(Double.parseDouble(colors.getString(NODE_INCLBROCKPER))));
                    } else {
                        BRS.set_IncBrokPer("0.00");
                    }

                    if (colors.has(NODE_INCLBROKPIE) && !colors.getString(NODE_INCLBROKPIE).trim().equals("") && !colors.getString(NODE_INCLBROKPIE).equals("null")) {
                        BRS.set_IncPie(df.format(Double.parseDouble(colors.getString(NODE_INCLBROKPIE))));
                    } else {
                        BRS.set_IncPie("0.00");
                    }

                    if (colors.has(NODE_NETBROKPER) && !colors.getString(NODE_NETBROKPER).trim().equals("") && !colors.getString(NODE_NETBROKPER).equals("null")) {
                        BRS.set_netBrokPer(df.format(Double.parseDouble(colors.getString(NODE_NETBROKPER))));
                    } else {
                        BRS.set_netBrokPer("0.00");
                    }

                    if (colors.has(NODE_NETBROKPIE) && !colors.getString(NODE_NETBROKPIE).trim().equals("") && !colors.getString(NODE_NETBROKPIE).equals("null")) {
                        BRS.set_netBrokPie(df.format(Double.parseDouble(colors.getString(NODE_NETBROKPIE))));
                    } else {
                        BRS.set_netBrokPie("0.00");
                    }

                    if (colors.has(NODE_GROSSBROKRANK) && !colors.getString(NODE_GROSSBROKRANK).trim().equals("") && !colors.getString(NODE_GROSSBROKRANK).equals("null")) {
                        BRS.set_grossRank(df1.format(Double.parseDouble(colors.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        // A missing rank stores "0.00" rather than "0", so the dialog shows it as
                        // " : 0.00".
                        BRS.set_grossRank("0.00");
                    }

                    if (colors.has(NODE_NETBROKRANK) && !colors.getString(NODE_NETBROKRANK).trim().equals("") && !colors.getString(NODE_NETBROKRANK).equals("null")) {
                        BRS.set_netRank(df1.format(Double.parseDouble(colors.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        BRS.set_netRank("0.00");
                    }

                    if (colors.has(NODE_TURNRANK) && !colors.getString(NODE_TURNRANK).trim().equals("") && !colors.getString(NODE_TURNRANK).equals("null")) {
                        BRS.set_turnRank(df1.format(Double.parseDouble(colors.getString(NODE_TURNRANK).trim())));
                    } else {
                        BRS.set_turnRank("0.00");
                    }

                    if (colors.has(NCASHGROSSPURCH) && !colors.getString(NCASHGROSSPURCH).trim().equals("") && !colors.getString(NCASHGROSSPURCH).equals("null")) {
                        BRS.setNCASHGROSSPURCH(df.format(Double.parseDouble(colors.getString(NCASHGROSSPURCH))));
                    } else {
                        BRS.setNCASHGROSSPURCH("0.00");
                    }

                    if (colors.has(NFOGROSSPURCH) && !colors.getString(NFOGROSSPURCH).trim().equals("") && !colors.getString(NFOGROSSPURCH).equals("null")) {
                        BRS.setNFOGROSSPURCH(df.format(Double.parseDouble(colors.getString(NFOGROSSPURCH))));
                    } else {
                        BRS.setNFOGROSSPURCH("0.00");
                    }

                    if (colors.has(NCURGROSSPURCH) && !colors.getString(NCURGROSSPURCH).trim().equals("") && !colors.getString(NCURGROSSPURCH).equals("null")) {
                        BRS.setNCURGROSSPURCH(df.format(Double.parseDouble(colors.getString(NCURGROSSPURCH))));
                    } else {
                        BRS.setNCURGROSSPURCH("0.00");
                    }

                    if (colors.has(NDERGROSSPURCH) && !colors.getString(NDERGROSSPURCH).trim().equals("") && !colors.getString(NDERGROSSPURCH).equals("null")) {
                        BRS.setNDERGROSSPURCH(df.format(Double.parseDouble(colors.getString(NDERGROSSPURCH))));
                    } else {
                        BRS.setNDERGROSSPURCH("0.00");
                    }


                    if (colors.has(NCASHGROSSSALES) && !colors.getString(NCASHGROSSSALES).trim().equals("") && !colors.getString(NCASHGROSSSALES).equals("null")) {
                        BRS.setNCASHGROSSSALES(df.format(Double.parseDouble(colors.getString(NCASHGROSSSALES))));
                    } else {
                        BRS.setNCASHGROSSSALES("0.00");
                    }

                    if (colors.has(NCASHGROSSSALES) && !colors.getString(NCASHGROSSSALES).trim().equals("") && !colors.getString(NCASHGROSSSALES).equals("null")) {
                        BRS.setNCASHGROSSSALES(df.format(Double.parseDouble(colors.getString(NCASHGROSSSALES))));
                    } else {
                        BRS.setNCASHGROSSSALES("0.00");
                    }

                    if (colors.has(NFOGROSSSALES) && !colors.getString(NFOGROSSSALES).trim().equals("") && !colors.getString(NFOGROSSSALES).equals("null")) {
                        BRS.setNFOGROSSSALES(df.format(Double.parseDouble(colors.getString(NFOGROSSSALES))));
                    } else {
                        BRS.setNFOGROSSSALES("0.00");
                    }

                    if (colors.has(NCURGROSSSALES) && !colors.getString(NCURGROSSSALES).trim().equals("") && !colors.getString(NCURGROSSSALES).equals("null")) {
                        BRS.setNCURGROSSSALES(df.format(Double.parseDouble(colors.getString(NCURGROSSSALES))));
                    } else {
                        BRS.setNCURGROSSSALES("0.00");
                    }

                    if (colors.has(NDERGROSSSALES) && !colors.getString(NDERGROSSSALES).trim().equals("") && !colors.getString(NDERGROSSSALES).equals("null")) {
                        BRS.setNDERGROSSSALES(df.format(Double.parseDouble(colors.getString(NDERGROSSSALES))));
                    } else {
                        BRS.setNDERGROSSSALES("0.00");
                    }

                    if (colors.has(NCASHTOTALVOL) && !colors.getString(NCASHTOTALVOL).trim().equals("") && !colors.getString(NCASHTOTALVOL).equals("null")) {
                        BRS.setNCASHTOTALVOL(df.format(Double.parseDouble(colors.getString(NCASHTOTALVOL))));
                    } else {
                        BRS.setNCASHTOTALVOL("0.00");
                    }

                    if (colors.has(NFOTOTALVOL) && !colors.getString(NFOTOTALVOL).trim().equals("") && !colors.getString(NFOTOTALVOL).equals("null")) {
                        BRS.setNFOTOTALVOL(df.format(Double.parseDouble(colors.getString(NFOTOTALVOL))));
                    } else {
                        BRS.setNFOTOTALVOL("0.00");
                    }

                    if (colors.has(NFOTOTALVOL) && !colors.getString(NFOTOTALVOL).trim().equals("") && !colors.getString(NFOTOTALVOL).equals("null")) {
                        BRS.setNFOTOTALVOL(df.format(Double.parseDouble(colors.getString(NFOTOTALVOL))));
                    } else {
                        BRS.setNFOTOTALVOL("0.00");
                    }

                    if (colors.has(NCURTOTALVOL) && !colors.getString(NCURTOTALVOL).trim().equals("") && !colors.getString(NCURTOTALVOL).equals("null")) {
                        BRS.setNCURTOTALVOL(df.format(Double.parseDouble(colors.getString(NCURTOTALVOL))));
                    } else {
                        BRS.setNCURTOTALVOL("0.00");
                    }

                    if (colors.has(NDERTOTALVOL) && !colors.getString(NDERTOTALVOL).trim().equals("") && !colors.getString(NDERTOTALVOL).equals("null")) {
                        BRS.setNDERTOTALVOL(df.format(Double.parseDouble(colors.getString(NDERTOTALVOL))));
                    } else {
                        BRS.setNDERTOTALVOL("0.00");
                    }

                    if (colors.has(NCASHNETPSVALUE) && !colors.getString(NCASHNETPSVALUE).trim().equals("") && !colors.getString(NCASHNETPSVALUE).equals("null")) {
                        BRS.setNCASHNETPSVALUE(df.format(Double.parseDouble(colors.getString(NCASHNETPSVALUE))));
                    } else {
                        BRS.setNCASHNETPSVALUE("0.00");
                    }

                    if (colors.has(NFONETPSVALUE) && !colors.getString(NFONETPSVALUE).trim().equals("") && !colors.getString(NFONETPSVALUE).equals("null")) {
                        BRS.setNFONETPSVALUE(df.format(Double.parseDouble(colors.getString(NFONETPSVALUE))));
                    } else {
                        BRS.setNFONETPSVALUE("0.00");
                    }

                    if (colors.has(NCURNETPSVALUE) && !colors.getString(NCURNETPSVALUE).trim().equals("") && !colors.getString(NCURNETPSVALUE).equals("null")) {
                        BRS.setNCURNETPSVALUE(df.format(Double.parseDouble(colors.getString(NCURNETPSVALUE))));
                    } else {
                        BRS.setNCURNETPSVALUE("0.00");
                    }

                    if (colors.has(NDERNETPSVALUE) && !colors.getString(NDERNETPSVALUE).trim().equals("") && !colors.getString(NDERNETPSVALUE).equals("null")) {
                        BRS.setNDERNETPSVALUE(df.format(Double.parseDouble(colors.getString(NDERNETPSVALUE))));
                    } else {
                        BRS.setNDERNETPSVALUE("0.00");
                    }

                    // Segment brokerage values are stored with two decimals and shown in the
                    // dialog without crore scaling.
                    if (colors.has(NCURRBROKERAGE) && !colors.getString(NCURRBROKERAGE).trim().equals("") && !colors.getString(NCURRBROKERAGE).equals("null")) {
                        BRS.setNCURRBROKERAGE(df.format(Double.parseDouble(colors.getString(NCURRBROKERAGE))));
                    } else {
                        BRS.setNCURRBROKERAGE("0.00");
                    }

                    if (colors.has(NDERBROKERAGE) && !colors.getString(NDERBROKERAGE).trim().equals("") && !colors.getString(NDERBROKERAGE).equals("null")) {
                        BRS.setNDERBROKERAGE(df.format(Double.parseDouble(colors.getString(NDERBROKERAGE))));
                    } else {
                        BRS.setNDERBROKERAGE("0.00");
                    }

                    if (colors.has(NCASHBROKERAGE) && !colors.getString(NCASHBROKERAGE).trim().equals("") && !colors.getString(NCASHBROKERAGE).equals("null")) {
                        BRS.setNCASHBROKERAGE(df.format(Double.parseDouble(colors.getString(NCASHBROKERAGE))));
                    } else {
                        BRS.setNCASHBROKERAGE("0.00");
                    }

                    if (colors.has(NFOBROKERAGE) && !colors.getString(NFOBROKERAGE).trim().equals("") && !colors.getString(NFOBROKERAGE).equals("null")) {
                        BRS.setNFOBROKERAGE(df.format(Double.parseDouble(colors.getString(NFOBROKERAGE))));
                    } else {
                        BRS.setNFOBROKERAGE("0.00");
                    }

                    NCS.add(BRS);
                }
                handler.sendEmptyMessage(1);
            }
            else
            {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                },1000);


            }

        }
        catch (final Exception ex)
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            },100);


        }

    }

    //end retrieving data

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens a detail dialog for the tapped row, taken from NCS at the tapped position, and
        // tells the adapter to mark the same position. Large amounts are divided by 10,000,000,
        // which is one crore, and shown with two decimals and "Cr"; shares and percentages get
        // four decimals; brokerage amounts get thousands grouping.
        try {
            // Custom-themed dialog without a title bar; setCancelable(true) lets the back button
            // dismiss it.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_allcommonbrok_detailview);


            // df4 shows exactly four decimals, so 1.5 becomes "1.5000". df1 groups thousands and
            // drops trailing zeros, keeping at most two decimals; in an English locale 1234567.5
            // becomes "1,234,567.5" and 2000.0 becomes "2,000".
            DecimalFormat df4 = new DecimalFormat("0.0000");
            DecimalFormat df1 = new DecimalFormat("#,###,###.##");

            TextView lblscripcode = (TextView) dialog.findViewById(R.id.lblscripcode);
            TextView txtGrossBro = (TextView) dialog.findViewById(R.id.txtgrossBro);
            TextView txtRefAmt = (TextView) dialog.findViewById(R.id.txtRefAmt);
            TextView gcDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView lbltot = (TextView) dialog.findViewById(R.id.lblnetBrok);
            TextView lblEXch = (TextView) dialog.findViewById(R.id.lblexch);
            TextView txtEXch = (TextView) dialog.findViewById(R.id.txtExch);
            BrockRepGetSet BRS = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);
            lblscripcode.setText(BRS.get_clientCode());
            gcDetail.setText(BRS.get_clientName());
            String ref = BRS.get_refundAmt();
            // Refund and gross are parsed again and shown with the default-locale field df; net
            // brokerage in the header is shown as stored.
            txtRefAmt.setText(df.format(Double.parseDouble(ref)));
            lbltot.setText(BRS.get_netBrok());
            String gross = BRS.get_grossBrok();
            txtGrossBro.setText(df.format(Double.parseDouble(gross)));
            TextView purchase = (TextView) dialog.findViewById(R.id.txt1);
            TextView sales = (TextView) dialog.findViewById(R.id.txt2);
            TextView netTurn = (TextView) dialog.findViewById(R.id.txt3);
            TextView otherinc = (TextView) dialog.findViewById(R.id.txt4);
            TextView exchss = (TextView) dialog.findViewById(R.id.txtExchs);
            TextView grossrank = (TextView) dialog.findViewById(R.id.txt5);
            TextView netrank = (TextView) dialog.findViewById(R.id.txt6);
            TextView turnrank = (TextView) dialog.findViewById(R.id.txt7);

            TextView grossPurC = (TextView) dialog.findViewById(R.id.txtGrossPurC);
            TextView grossPurD = (TextView) dialog.findViewById(R.id.txtGrossPurD);
            TextView grossSalesC = (TextView) dialog.findViewById(R.id.txtGrossSalesC);
            TextView grossSalesD = (TextView) dialog.findViewById(R.id.txtGrossSalesD);
            TextView TotVolC = (TextView) dialog.findViewById(R.id.txtTotVolC);
            TextView totVolD = (TextView) dialog.findViewById(R.id.txtTotVolD);
            TextView pSValC = (TextView) dialog.findViewById(R.id.txtPSValC);
            TextView pSValD = (TextView) dialog.findViewById(R.id.txtPSValD);
            TextView brokC = (TextView) dialog.findViewById(R.id.txtBrokC);
            TextView brokD = (TextView) dialog.findViewById(R.id.txtBrokD);

            TextView grossPurCur = (TextView) dialog.findViewById(R.id.txtGrossPurCur);
            TextView grossPurFO = (TextView) dialog.findViewById(R.id.txtGrossPurFO);
            TextView grossSalesCur = (TextView) dialog.findViewById(R.id.txtGrossSalesCur);
            TextView grossSalesFO = (TextView) dialog.findViewById(R.id.txtGrossSalesFO);
            TextView TotVolCur = (TextView) dialog.findViewById(R.id.txtTotVolCur);
            TextView totVolFO = (TextView) dialog.findViewById(R.id.txtTotVolFO);
            TextView pSValCur = (TextView) dialog.findViewById(R.id.txtPSValCur);
            TextView pSValFO = (TextView) dialog.findViewById(R.id.txtPSValFO);
            TextView brokCur = (TextView) dialog.findViewById(R.id.txtBrokCur);
            TextView brokFO = (TextView) dialog.findViewById(R.id.txtBrokFO);


            TextView grval = (TextView) dialog.findViewById(R.id.txtGrval);
            TextView grBrock = (TextView) dialog.findViewById(R.id.txtGrBro);
            TextView grPie = (TextView) dialog.findViewById(R.id.txtGrPie);
            TextView inclTax = (TextView) dialog.findViewById(R.id.txtInclTax);
            TextView inclTaxBro = (TextView) dialog.findViewById(R.id.txtInclTaxBro);
            TextView inclTaxPie = (TextView) dialog.findViewById(R.id.txtInclTaxPie);
            TextView netBrock = (TextView) dialog.findViewById(R.id.netbrok);
            TextView netBrockPer = (TextView) dialog.findViewById(R.id.netbrokPer);
            TextView netBrockPie = (TextView) dialog.findViewById(R.id.netBrokPie);

            // purchase
            String purchasestr = BRS.get_purchase();
            // Dividing by 10,000,000 gives crore: a stored purchase of "25000000.00" shows " :
            // 2.50 Cr".
            Double purchaseval = (Double.parseDouble(purchasestr)) / 10000000;
            purchase.setText(" : " + df.format(purchaseval) + " " + "Cr");
            // sales
            String salesstr = BRS.get_sales();
            Double salesval = (Double.parseDouble(salesstr)) / 10000000;
            sales.setText(" : " + df.format(salesval) + " " + "Cr");
            // nettur
            String netturnstr = BRS.get_netTurn();
            Double netturnval = (Double.parseDouble(netturnstr)) / 10000000;
            netTurn.setText(" : " + df.format(netturnval) + " " + "Cr");

            // Other income is shown in full, without the crore scaling.
            otherinc.setText(" : " + df.format(Double.parseDouble(BRS.get_otherInc())));
            // grval
            Double grVal = (Double.parseDouble(BRS.get_grossTurnVal())) / 10000000;
            grval.setText(" : " + df.format(grVal) + " " + "Cr");
            // The gross brokerage line of this section shows a fixed " : ----".
            grBrock.setText(" : " + "----");

            // Four-decimal output of a two-decimal stored value: "12.35" shows " : 12.3500".
            grPie.setText(" : " + df4.format(Double.parseDouble(BRS.get_grossPie())));

            inclTax.setText(" : " + df.format(Double.parseDouble(BRS.get_IncTaxVAl())));
            inclTaxBro.setText(" : " + df4.format(Double.parseDouble(BRS.get_IncBrokPer())));
            inclTaxPie.setText(" : " + df4.format(Double.parseDouble(BRS.get_IncPie())));
            // Net brokerage uses df1 grouping, so "1234567.50" shows " : 1,234,567.5".
            netBrock.setText(" : " + df1.format(Double.parseDouble(BRS.get_netBrok())));
            netBrockPer.setText(" : " + df4.format(Double.parseDouble(BRS.get_netBrokPer())));
            netBrockPie.setText(" : " + df4.format(Double.parseDouble(BRS.get_netBrokPie())));

            // Exchange label and text become visible only for exchange-level reports; otherwise
            // they keep the visibility set in the layout.
            if (Constants.UIdata.contains("Exchange Level")) {
                lblEXch.setVisibility(View.VISIBLE);
                exchss.setVisibility(View.VISIBLE);
                exchss.setText("Exch: " + BRS.get_exch());

            }
            // Ranks are shown as stored, for example " : 3", or " : 0.00" when the reply had none.
            grossrank.setText(" : " + BRS.get_grossRank());
            netrank.setText(" : " + BRS.get_netRank());
            turnrank.setText(" : " + BRS.get_turnRank());


            // Views suffixed C take the NCASH fields and views suffixed D the NDER fields, each
            // scaled to crore with two decimals.
            String grsspurcashstr = BRS.getNCASHGROSSPURCH();
            Double grossPurCValueR = (Double.parseDouble(grsspurcashstr)) / 10000000;
            grossPurC.setText(" : " + df.format(grossPurCValueR) + " " + "Cr");

            String grsspurderstr = BRS.getNDERGROSSPURCH();
            Double grossPurDValueR = (Double.parseDouble(grsspurderstr)) / 10000000;
            grossPurD.setText(" : " + df.format(grossPurDValueR) + " " + "Cr");

            String grsSalesCashstr = BRS.getNCASHGROSSSALES();
            Double grosssalesCR = (Double.parseDouble(grsSalesCashstr)) / 10000000;
            grossSalesC.setText(" : " + df.format(grosssalesCR) + " " + "Cr");

            String grsSalesDerstr = BRS.getNDERGROSSSALES();
            Double grsSalesDR = (Double.parseDouble(grsSalesDerstr)) / 10000000;
            grossSalesD.setText(" : " + df.format(grsSalesDR) + " " + "Cr");

            String totVolCashstr = BRS.getNCASHTOTALVOL();
            Double totVolCR = (Double.parseDouble(totVolCashstr)) / 10000000;
            TotVolC.setText(" : " + df.format(totVolCR) + " " + "Cr");

            String totVolDerstr = BRS.getNDERTOTALVOL();
            Double totVolDR = (Double.parseDouble(totVolDerstr)) / 10000000;
            totVolD.setText(" : " + df.format(totVolDR) + " " + "Cr");

            String psCashstr = BRS.getNCASHNETPSVALUE();
            Double psCR = (Double.parseDouble(psCashstr)) / 10000000;
            pSValC.setText(" : " + df.format(psCR) + " " + "Cr");

            String psDerstr = BRS.getNDERNETPSVALUE();
            Double psDR = (Double.parseDouble(psDerstr)) / 10000000;
            pSValD.setText(" : " + df.format(psDR) + " " + "Cr");

            // Segment brokerage is not scaled; df1 adds grouping and drops trailing zeros.
            String brockCstr = BRS.getNCASHBROKERAGE();
            String brockDstr = BRS.getNDERBROKERAGE();
            brokC.setText(" : " + df1.format(Double.parseDouble(brockCstr)));
            brokD.setText(" : " + df1.format(Double.parseDouble(brockDstr)));

            // Views suffixed Cur take the NCUR fields and views suffixed FO the NFO fields,
            // formatted the same way as the C and D pairs above.
            String grsspurCurstr = BRS.getNCURGROSSPURCH();
            Double grossPurCurR = (Double.parseDouble(grsspurCurstr)) / 10000000;
            grossPurCur.setText(" : " + df.format(grossPurCurR) + " " + "Cr");

            String grsspurFOstr = BRS.getNFOGROSSPURCH();
            Double grossPurFOR = (Double.parseDouble(grsspurFOstr)) / 10000000;
            grossPurFO.setText(" : " + df.format(grossPurFOR) + " " + "Cr");

            String grsSalesCurstr = BRS.getNCURGROSSSALES();
            Double grosssalesCurR = (Double.parseDouble(grsSalesCurstr)) / 10000000;
            grossSalesCur.setText(" : " + df.format(grosssalesCurR) + " " + "Cr");

            String grsSalesFOstr = BRS.getNFOGROSSSALES();
            Double grsSalesFOR = (Double.parseDouble(grsSalesFOstr)) / 10000000;
            grossSalesFO.setText(" : " + df.format(grsSalesFOR) + " " + "Cr");

            String totVolCurstr = BRS.getNCURTOTALVOL();
            Double totVolCurR = (Double.parseDouble(totVolCurstr)) / 10000000;
            TotVolCur.setText(" : " + df.format(totVolCurR) + " " + "Cr");

            String totVolFOstr = BRS.getNFOTOTALVOL();
            Double totVolFOR = (Double.parseDouble(totVolFOstr)) / 10000000;
            totVolFO.setText(" : " + df.format(totVolFOR) + " " + "Cr");

            String psCurstr = BRS.getNCURNETPSVALUE();
            Double psCurR = (Double.parseDouble(psCurstr)) / 10000000;
            pSValCur.setText(" : " + df.format(psCurR) + " " + "Cr");

            String psFOstr = BRS.getNFONETPSVALUE();
            Double psFOR = (Double.parseDouble(psFOstr)) / 10000000;
            pSValFO.setText(" : " + df.format(psFOR) + " " + "Cr");

            String brockCurstr = BRS.getNCURRBROKERAGE();
            String brockFOstr = BRS.getNFOBROKERAGE();
            brokCur.setText(" : " + df1.format(Double.parseDouble(brockCurstr)));
            brokFO.setText(" : " + df1.format(Double.parseDouble(brockFOstr)));


            // Reached only if every field parsed; any exception above, such as a null or
            // non-numeric stored value, skips the dialog through the catch below.
            dialog.show();
        }
        catch (Exception ex)
        {
            String aa = ex.getMessage();
        }

    }
}
