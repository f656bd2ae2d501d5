/*
 * Shows a brokerage report list, a search box and a detail popup per row, filled from the JSON
 * part of a getBrokerageDetails web-service reply. At creation a worker thread parses the reply
 * already held in Constants.ServiceResp. Pull-to-refresh and long-press instead build SOAP
 * parameters in ServiceCall and hand them to initiateSerViceCall, whose worker thread classifies
 * the reply. A data reply is parsed by jsonParsing or jsonParsingNew, chosen by
 * Constants.ToolbarName, into NCS and the totals in Constants; message 1 on handler then rebuilds
 * the adapter on the UI thread. Report settings, selected code and view name are shared through
 * static Constants fields.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
 * A fragment that is also the list's click listener, so a tap on a row reaches onItemClick below
 * and opens that row's detail popup. Its views are looked up once in onCreateView and reused by
 * the worker-thread callbacks, which reach them through handler or through Handlers bound to the
 * main looper.
 */
public class DailyWiseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView and returned to the fragment manager; the other view
     * fields are found inside it.
     */
    View x;
    EditText editsearch;
    /**
     * Spinner stopped by the success handler and by the error, empty-result and zoom paths;
     * long-press starts it before sending a new request.
     */
    RotateLoading progressBar1;
    /**
     * Pull-to-refresh container; its animation is ended by the success handler only when
     * checkService is "refresh", and otherwise by the error dialogs and catch blocks.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Report list; disabled during a refresh request and re-enabled by the success handler or by
     * the OK buttons of the error dialogs.
     */
    ListView BrokList;
    ImageView PdfSubit,ExcelSubmit;
    /**
     * Totals row; the success handler fills these from Constants.TotalValue, GrossValue and
     * RefundAmt, which fileHandler takes from fields 3 to 5 of a "99~" reply.
     */
    TextView txtTotalBrokerage,txtTotRefundAmt,txtTotGrossBro;
    /**
     * Hidden while a non-refresh request runs, set to GONE when the reply has no rows, and shown
     * again by the success handler.
     */
    LinearLayout TotalLayout,ReportLayout;
    /**
     * Heading of the first list column, set by labelchange from the toolbar name at creation.
     */
    TextView txtlabel;
    List<ClientGetset> clientList;
    /**
     * Adapter over NCS, replaced after each successful parse; it is null until the first one, so
     * the search and click handlers fall into their catch blocks before then.
     */
    CustAdaBrockReport custAdaBrockReport;
    String regCode, regAngsel;
    //start Table Column Data  Node Constants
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
     * The per-segment purchase, sales, volume, net-value and brokerage keys below are read only by
     * jsonParsingNew.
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
    //end
    //start Array list and Bean class Declaration
    List<BrockRepGetSet> NCS = new ArrayList<>();
    /**
     * Created in onCreateView. jsonParsing and jsonParsingNew run on worker threads and send message
     * 1 through it to rebuild the list on the UI thread.
     */
    public Handler handler = null;
    /**
     * Set to "refresh" by pull-to-refresh and long-press; while it holds that value ServiceCall
     * leaves the report and totals on screen, and the success handler shows a Data Refreshed toast
     * and ends the refresh animation.
     */
    String checkService = "";
    //end
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * resp holds the latest raw reply, written by fileHandler on the worker thread and read by the
     * delayed alert runnables, which show whatever reply is current when they run.
     * checkbackpressed is set to "start" by ServiceCall, and a reply is only processed while it is
     * not "stop".
     */
    String resp = "", checkbackpressed = "";
    /**
     * Two-decimal format using the device locale's symbols, used only by onItemClick; the parsers
     * build their own US-locale copy, so stored strings use a dot, e.g. 1234.5 is stored as
     * "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, wires views and listeners, creates handler and starts a parse of
        // the cached reply. Any exception during this setup is swallowed and the root view is
        // still returned, possibly with some listeners not attached.
        x = inflater.inflate(R.layout.fragment_daily_wise, container, false);
        try {
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            txtlabel = (TextView) x.findViewById(R.id.txtlabel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            txtTotalBrokerage = (TextView) x.findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) x.findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) x.findViewById(R.id.txttotgrossBro);
            BrokList = (ListView) x.findViewById(R.id.lstBrokList);
            progressBar1 = (RotateLoading)x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            // The label follows the toolbar name as it is when the view is created; later changes
            // to Constants.ToolbarName, such as the long-press switch to Client Wise, do not call
            // labelchange again.
            labelchange(Constants.ToolbarName);
            BrokList.setOnItemClickListener(this);

            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        // Clearing the text fires afterTextChanged with an empty filter before new
                        // data arrives; list and search then stay disabled until the success
                        // handler or an error dialog re-enables them.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        BrokList.setEnabled(false);
                        editsearch.setEnabled(false);
                        // Value sent as lnAngleSelection; long-press sets a different one, so
                        // refresh restores this view's value before the request.
                        Constants.NewUIdata = "2";
                        Constants.ToolbarName = "Daily Wise";
                        Constants.selClientCode = "";
                        Constants.LongPressData = "";
                        // Returns as soon as the worker thread is started; the reply is handled
                        // later by fileHandler on that thread.
                        ServiceCall();
                    } catch (Exception e) {
                        // Re-enables the controls disabled above if any step before the request
                        // throws, so the screen is not left locked.
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });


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
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaBrockReport.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // Shows the reply already fetched into Constants.ServiceResp instead of calling the
            // service, parsing it off the UI thread. An empty cached reply gets a generic alert
            // after 500 ms and no list is built.
            Thread first = new Thread() {
                public void run() {
                    try {
                        String resp = Constants.ServiceResp;
                        if (resp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = null;
                                    alertDialog = new AlertDialog.Builder(getContext()).create();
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
                            // The same three toolbar names choose jsonParsing in fileHandler; both
                            // checks must list the same names, or cached and fetched replies for
                            // one view would be parsed with different field sets.
                            if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") ||
                                    Constants.ToolbarName.equals("Daily Wise")) {
                                jsonParsing(resp);
                            } else {
                                jsonParsingNew(resp);
                            }

                        }
                    } catch (Exception ex) {
                        // Reached for failures outside the parsers' own catch blocks, such as a
                        // null Constants.ServiceResp; only the spinner is stopped.
                        ex.getMessage();
                        progressBar1.stop();
                    }
                }

            };

            // Built with the no-argument constructor while onCreateView runs on the UI thread, so
            // it is bound to that thread's looper and its messages are handled there even when
            // sent from a worker thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only message 1 is handled; any other what value is ignored.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);
                            // A new adapter is built rather than notifying the old one, because
                            // the parsers assign a new list object to NCS instead of filling the
                            // existing one.
                            custAdaBrockReport = new CustAdaBrockReport(getActivity(), NCS);
                            BrokList.setAdapter(custAdaBrockReport);
                            // fileHandler stores these before parsing; on the start-up path this
                            // fragment does not set them, so the values already held in Constants
                            // are shown.
                            txtTotalBrokerage.setText(Constants.TotalValue);
                            txtTotGrossBro.setText(Constants.GrossValue);
                            txtTotRefundAmt.setText(Constants.RefundAmt);
                            // Only a refresh or long-press request shows the toast and ends the
                            // refresh animation; the start-up parse does not.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // Started only after handler is assigned, because the parse ends by sending message 1
            // through handler and would hit a null field if it finished first.
            first.start();

            BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                // Zooms into the pressed row: its code becomes both the selected client and the
                // selected daily date, the view switches to Client Wise, and LongPressData marks
                // the request so fileHandler forwards the reply to the next tab instead of this
                // list. A code containing "/" also makes ServiceCall use it as both start and end
                // date.
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        custAdaBrockReport.setSelectedIndex(position);
                        Constants.selClientCode = NCS.get(position).get_clientCode().trim();
                        Constants.selDailyDate = NCS.get(position).get_clientCode().trim();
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
                    // Returning true consumes the long press, so the same gesture does not also
                    // trigger onItemClick and open the popup.
                    return true;
                }
            });

        }catch (Exception e){
            e.getMessage();
        }

        return x;
    }

    /**
     * Maps the toolbar name to a heading in two steps, name to index and index to text; e.g. "RM
     * Wise" gives 5 and then "RM Code". An unlisted name keeps -1 and falls to "Client Code", the
     * same text as "Client Wise". A null name makes the string switch throw, which the catch
     * swallows, leaving the layout's own label.
     */
    private void labelchange(String toolbarName) {
        try{
            int value =-1;
            switch (toolbarName) {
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
                default:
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
                    // In this view the first column holds a transaction date rather than a code,
                    // which the long-press path passes on as the selected code.
                    txtlabel.setText("Txn Date");
                    break;
                case 9:
                    txtlabel.setText("Branch Code");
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
     * Builds the 29 SOAP parameters for getBrokerageDetails from the login values in Constants and
     * the pipe-separated report settings in Constants.UIdata, then starts the network call. It
     * returns before any reply arrives; any exception while building is swallowed and no request
     * is sent.
     */
    private void ServiceCall() {
        try{
            resp = "";
            checkbackpressed = "start";
            // On a refresh the old report stays visible until new data replaces it; other requests
            // blank the report and totals first.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Hiding the keyboard is best effort: with no focused view getCurrentFocus returns
            // null, the exception is swallowed and the request still goes out.
            try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
                e.getMessage();
            }
            // The -1 limit keeps trailing empty fields, so "a|b||" splits into four items rather
            // than two. At least 16 fields are needed; a shorter string throws
            // ArrayIndexOutOfBoundsException, caught at the end of this method, and no request is
            // sent.
            String[] ResSplit = Constants.UIdata.split("\\|", -1);
            String lcEntirExchange = ResSplit[0];
            String lcExchangeCode = ResSplit[1];
            String lnEntireBookType = ResSplit[2];
            String lcBookTypeCode = ResSplit[3];
            String lnStartSettlement = ResSplit[4];
            String lnEndSettlement = ResSplit[5];
            String lcStartDate = ResSplit[6];
            String lcEndDate = ResSplit[7];
            String lcTransactionType = ResSplit[8];
            String lcAngleSelection = ResSplit[9];
            String lnEntireProduct = ResSplit[10];
            String lcProductFilter = ResSplit[11];
            String lcLoginDate = ResSplit[12];
            String lcMenuName = ResSplit[13];
            String tcSortOrder = ResSplit[14];
            String tnAscDesc = ResSplit[15];

            // A selected code containing "/" is treated as a date and narrows the request to that
            // single day; a code without "/", such as an empty one after refresh, keeps the date
            // range from the settings.
            if (Constants.selClientCode.contains("/")) {
                lcStartDate = Constants.selClientCode;
                lcEndDate = Constants.selClientCode;
            }

            PropertyInfo piLcFirmNumber = new PropertyInfo();
            PropertyInfo piLcUser_Name = new PropertyInfo();
            PropertyInfo piLcPassword = new PropertyInfo();
            PropertyInfo piLcDataString = new PropertyInfo();
            PropertyInfo piLcFinancialYear = new PropertyInfo();
            PropertyInfo piLcExtension = new PropertyInfo();
            PropertyInfo piLcDataDirectory = new PropertyInfo();
            PropertyInfo pilndataSessionid = new PropertyInfo();
            PropertyInfo piLcbranchId = new PropertyInfo();
            PropertyInfo piLcipaddress = new PropertyInfo();
            PropertyInfo piLncloudcomputing = new PropertyInfo();
            PropertyInfo piLnentireexchange = new PropertyInfo();
            PropertyInfo piLcexchangecode = new PropertyInfo();
            PropertyInfo piLnentirebooktype = new PropertyInfo();
            PropertyInfo piLcbooktypecode = new PropertyInfo();
            PropertyInfo piLnstartsettlement = new PropertyInfo();
            PropertyInfo piLnendsettlement = new PropertyInfo();
            PropertyInfo piLcstartdate = new PropertyInfo();
            PropertyInfo piLcenddate = new PropertyInfo();
            PropertyInfo piLnentireproduct = new PropertyInfo();
            PropertyInfo piLcproductfilter = new PropertyInfo();
            PropertyInfo pilcologindate = new PropertyInfo();
            PropertyInfo piTcreporttype = new PropertyInfo();
            PropertyInfo piLcreportlevel = new PropertyInfo();
            PropertyInfo piLnangleselection = new PropertyInfo();
            PropertyInfo piLcmenuname = new PropertyInfo();
            PropertyInfo piFilter = new PropertyInfo();
            PropertyInfo pitcSortorder = new PropertyInfo();
            PropertyInfo piTnAscdesc = new PropertyInfo();
            String StrMethodName = "getBrokerageDetails";

            piLcFirmNumber.setName("lcFirmNumber");
            piLcFirmNumber.setValue(Constants.ConLDFirmNum);
            piLcUser_Name.setName("lcUserName");
            piLcUser_Name.setValue(Constants.LD_UID);
            piLcPassword.setName("lcPassword");
            piLcPassword.setValue(Constants.LD_PWD);
            piLcDataString.setName("lcDataString");
            piLcDataString.setValue(Constants.LD_ConStr);
            piLcFinancialYear.setName("lcFinancialYear");
            piLcFinancialYear.setValue(Constants.ConLDFinYrs);
            piLcExtension.setName("lcExtension");
            piLcExtension.setValue("");
            piLcDataDirectory.setName("lcDatadirectory");
            piLcDataDirectory.setValue("");
            pilndataSessionid.setName("lndatasessionid");
            pilndataSessionid.setValue(0);
            piLcbranchId.setName("lcBranchId");
            piLcbranchId.setValue(Constants.ConBranchId.trim());
            piLcipaddress.setName("lcIpaddress");
            piLcipaddress.setValue("");
            piLncloudcomputing.setName("lnCloudcomputing");
            piLncloudcomputing.setValue(0);
            piLnentireexchange.setName("lnEntireExchange");
            piLnentireexchange.setValue(lcEntirExchange);
            piLcexchangecode.setName("lcExchangeCode");
            piLcexchangecode.setValue(lcExchangeCode);
            piLnentirebooktype.setName("lnEntireBookType");
            piLnentirebooktype.setValue(lnEntireBookType);
            piLcbooktypecode.setName("lcBookTypeCode");
            piLcbooktypecode.setValue(lcBookTypeCode);
            piLnstartsettlement.setName("lnStartSettlement");
            piLnstartsettlement.setValue(lnStartSettlement);
            piLnendsettlement.setName("lnEndSettlement");
            piLnendsettlement.setValue(lnEndSettlement);
            piLcstartdate.setName("lcStartDate");
            piLcstartdate.setValue(lcStartDate);
            piLcenddate.setName("lcEndDate");
            piLcenddate.setValue(lcEndDate);
            piLnentireproduct.setName("lnEntireProduct");
            piLnentireproduct.setValue(lnEntireProduct);
            piLcproductfilter.setName("lcProductFilter");
            piLcproductfilter.setValue(lcProductFilter);
            pilcologindate.setName("lcLoginDate");
            // The login date sent comes from Constants.ConTodayDate, not from field 12 of the
            // settings string.
            pilcologindate.setValue(Constants.ConTodayDate);
            piTcreporttype.setName("lcTransactionType");
            piTcreporttype.setValue(lcTransactionType);
            // lcReportLevel carries field 9 of the settings, while lnAngleSelection carries
            // Constants.NewUIdata, which refresh and long-press set before calling this method.
            piLcreportlevel.setName("lcReportLevel");
            piLcreportlevel.setValue(lcAngleSelection);
            piLnangleselection.setName("lnAngleSelection");
            piLnangleselection.setValue(Constants.NewUIdata);
            piLcmenuname.setName("lcMenuName");
            // Built from the current toolbar name, e.g. "Daily Wise Brokerage", or "Zoom - Client
            // Wise Brokerage" for a long-press request, since long-press sets both ToolbarName and
            // LongPressData before calling.
            piLcmenuname.setValue(Constants.ToolbarName + " Brokerage");
            if(Constants.LongPressData.trim().equals("true")){
                piLcmenuname.setValue("Zoom - "+ Constants.ToolbarName + " Brokerage");
            }
            piFilter.setName("Filter");
            piFilter.setValue("");
            pitcSortorder.setName("tcSortorder");
            pitcSortorder.setValue(tcSortOrder);
            piTnAscdesc.setName("tnAscdesc");
            piTnAscdesc.setValue(tnAscDesc);

            // Parameters are handed to callWebService in the order of this array.
            PropertyInfo[] pi = new PropertyInfo[]{piLcFirmNumber, piLcUser_Name, piLcPassword, piLcDataString,
                    piLcFinancialYear, piLcExtension, piLcDataDirectory, pilndataSessionid, piLcbranchId,
                    piLcipaddress, piLncloudcomputing, piLnentireexchange, piLcexchangecode, piLnentirebooktype,
                    piLcbooktypecode, piLnstartsettlement, piLnendsettlement, piLcstartdate, piLcenddate,
                    piLnentireproduct, piLcproductfilter, pilcologindate, piTcreporttype, piLcreportlevel,
                    piLnangleselection, piLcmenuname, piFilter, pitcSortorder, piTnAscdesc};
            initiateSerViceCall(StrMethodName, pi);
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Runs the connectivity check through AppStatus and the SOAP call on a new thread, then passes
     * the raw reply text to fileHandler. Each failure path ends, directly or through an alert's OK
     * button, by stopping the spinner, re-enabling list and search and ending the refresh
     * animation.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] pi) {
        Thread io = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppStatus appStstus = AppStatus.getInstance(getContext());
                    if (appStstus.isInternetAccessible()) {
                        try {
                            String result = AndroidUtils.callWebService(methodName, pi);
                            Message msgObj = new Message();
                            msgObj.obj = result;
                            // A reply is dropped when checkbackpressed is "stop"; ServiceCall sets
                            // it to "start" before each request.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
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
                            // Offline: an alert is shown after 10 ms and the controls stay locked
                            // until its OK button is pressed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = null;
                                    alertDialog = new AlertDialog.Builder(getContext()).create();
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
                            // If the alert cannot be posted, the controls are still unlocked 10 ms
                            // later.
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
            }

            // Classifies the raw reply text into transport failures, a "99~" data reply, a "01~"
            // server message, or anything else, which is shown as received. It runs on the worker
            // thread, so branches that touch views post to the main looper, while the parsers
            // report back through handler.
            private void fileHandler(String result) {
                try {
                    resp = result;
                    // Transport failures arrive as reply text rather than exceptions: a socket
                    // timeout, an unresolved host name, an empty reply or an HTTP 500 IOException
                    // message all give the same "Server cannot be connected" alert after one
                    // second.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = null;
                                    alertDialog = new AlertDialog.Builder(getContext()).create();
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
                                } catch (Exception e) {
                                    // If building or showing the alert throws, the controls are
                                    // still unlocked 10 ms later.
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
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {
                        // Split on "~" keeping empty fields: field 1 goes to DownPdf when pdfshare
                        // is set, field 2 is the JSON, and fields 3 to 5 are the total, gross and
                        // refund figures. E.g. "99~~{json}~150.00~200.00~50.00" sets TotalValue
                        // "150.00", GrossValue "200.00" and RefundAmt "50.00". On the non-PDF path
                        // a reply with fewer than six fields throws and ends in the catch below.
                        final String[] Ressplit = resp.split("\\~", -1);
                        if (pdfshare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc downloadDoc = new DownloadDoc(getContext());
                                    downloadDoc.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // Stored before parsing so the success handler can show them together
                            // with the list.
                            Constants.TotalValue = Ressplit[3];
                            Constants.GrossValue = Ressplit[4];
                            Constants.RefundAmt = Ressplit[5];
                            // Zoom replies are not shown in this list: the flag is cleared so the
                            // next request behaves normally, the JSON is stored as
                            // Constants.ServiceResp, and the tab after the current one in
                            // ZoneWiseUtilTab.tabLayout is selected.
                            if (Constants.LongPressData.trim().equals("true")) {
                                Constants.LongPressData = "";
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        Constants.ServiceResp = Ressplit[2];
                                        int tabpos = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
                                        ZoneWiseUtilTab.tabLayout.getTabAt(tabpos + 1).select();
                                    }
                                });
                            } else {
                                // Same view-name dispatch as the start-up thread in onCreateView.
                                if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") ||
                                        Constants.ToolbarName.equals("Daily Wise")) {
                                    jsonParsing(Ressplit[2]);
                                } else {
                                    jsonParsingNew(Ressplit[2]);
                                }
                            }
                        }
                    } else if (resp.startsWith("01~")) {
                        // Server message: the text after the three-character prefix is shown, e.g.
                        // "01~Session expired" shows "Session expired". This prefix test uses the
                        // reply as received, so a reply with leading spaces falls to the last
                        // branch instead.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = null;
                                alertDialog = new AlertDialog.Builder(getContext()).create();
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
                        // Any other reply is shown whole, trimmed, so unexpected server text
                        // reaches the user unchanged.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = null;
                                alertDialog = new AlertDialog.Builder(getContext()).create();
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
                } catch (Exception e) {
                    // Failures while classifying, such as a short "99~" reply or a null
                    // getActivity on the zoom path, only unlock the controls after 10 ms; no
                    // message is shown.
                    e.getMessage();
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
        });
        io.start();
    }

    /**
     * Parses the "GT" array for the Client, Scrip and Daily Wise views into a new NCS, one
     * BrockRepGetSet per object, then sends message 1. Every field follows one rule: a key that is
     * missing, blank or reads back as "null" gets "0.00"; otherwise amounts are parsed as double
     * and stored with two decimals, and ranks as whole numbers.
     */
    private void jsonParsing(String result) {
        try{
            // Amounts use US symbols so they are stored with a dot, e.g. "1234.5" becomes
            // "1234.50"; dff keeps no decimals, so a rank of "7.0" becomes "7". Both round
            // half-even, the DecimalFormat default.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalFormat dff = new DecimalFormat("#");
            JSONObject jsonObject = new JSONObject(result);
            // A reply without "GT", or text that is not JSON, throws JSONException and ends in the
            // catch at the bottom.
            JSONArray jsonArray = jsonObject.getJSONArray("GT");
            // An empty array leaves the previous NCS and adapter in place and shows No Record
            // Found instead.
            if (jsonArray.length() != 0) {
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BrockRepGetSet brokList = new BrockRepGetSet();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    // Codes and names are kept as text; a blank code or one that reads back as
                    // "null" becomes the empty string.
                    if (jsonObject1.has(NODE_CLIENTCODE) && !(jsonObject1.getString(NODE_CLIENTCODE)).trim().equals("") &&
                            !(jsonObject1.getString(NODE_CLIENTCODE)).equals("null")) {
                        brokList.set_clientCode(jsonObject1.getString(NODE_CLIENTCODE));
                    } else {
                        brokList.set_clientCode("");
                    }

                    if (jsonObject1.has(NODE_CLIENTNAME) && !((jsonObject1.getString(NODE_CLIENTNAME)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_CLIENTNAME)).equals("null")) {
                        brokList.set_clientName(jsonObject1.getString(NODE_CLIENTNAME));
                    } else {
                        brokList.set_clientName("");
                    }

                    if (jsonObject1.has(NODE_NETBROKERAGE) && !((jsonObject1.getString(NODE_NETBROKERAGE)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETBROKERAGE)).equals("null")) {
                        // parseDouble throws NumberFormatException on non-numeric text such as
                        // "abc", which aborts the whole parse into the catch below, so no message
                        // 1 is sent for that reply.
                        brokList.set_netBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_NETBROKERAGE))));
                    } else {
                        brokList.set_netBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_NORMALBROK) && !((jsonObject1.getString(NODE_NORMALBROK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NORMALBROK)).equals("null")) {
                        brokList.set_normalBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_NORMALBROK))));
                    } else {
                        brokList.set_normalBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_NORMALREFUND) && !((jsonObject1.getString(NODE_NORMALREFUND)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NORMALREFUND)).equals("null")) {
                        brokList.set_normalRef(df.format(Double.parseDouble(jsonObject1.getString(NODE_NORMALREFUND))));
                    } else {
                        brokList.set_normalRef("0.00");
                    }

                    if (jsonObject1.has(NODE_DELBROK) && !((jsonObject1.getString(NODE_DELBROK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_DELBROK)).equals("null")) {
                        brokList.set_delBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_DELBROK))));
                    } else {
                        brokList.set_delBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_DELREFUND) && !((jsonObject1.getString(NODE_DELREFUND)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_DELREFUND)).equals("null")) {
                        brokList.set_delRef(df.format(Double.parseDouble(jsonObject1.getString(NODE_DELREFUND))));
                    } else {
                        brokList.set_delRef("0.00");
                    }

                    if (jsonObject1.has(NODE_FUTBROK) && !((jsonObject1.getString(NODE_FUTBROK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_FUTBROK)).equals("null")) {
                        brokList.set_futBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_FUTBROK))));
                    } else {
                        brokList.set_futBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_FUTREFUND) && !((jsonObject1.getString(NODE_FUTREFUND)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_FUTREFUND)).equals("null")) {
                        brokList.set_futRef(df.format(Double.parseDouble(jsonObject1.getString(NODE_FUTREFUND))));
                    } else {
                        brokList.set_futRef("0.00");
                    }

                    if (jsonObject1.has(NODE_OPTIONBROK) && !((jsonObject1.getString(NODE_OPTIONBROK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_OPTIONBROK)).equals("null")) {
                        brokList.set_optBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_OPTIONBROK))));
                    } else {
                        brokList.set_optBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_OPTIONREFUND) && !((jsonObject1.getString(NODE_OPTIONREFUND)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_OPTIONREFUND)).equals("null")) {
                        brokList.set_optRef(df.format(Double.parseDouble(jsonObject1.getString(NODE_OPTIONREFUND))));
                    } else {
                        brokList.set_optRef("0.00");
                    }

                    if (jsonObject1.has(NODE_GROSSBROK) && !((jsonObject1.getString(NODE_GROSSBROK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_GROSSBROK)).equals("null")) {
                        brokList.set_grossBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_GROSSBROK))));
                    } else {
                        brokList.set_grossBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_REFUNDAMT) && !((jsonObject1.getString(NODE_REFUNDAMT)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_REFUNDAMT)).equals("null")) {
                        brokList.set_refundAmt(df.format(Double.parseDouble(jsonObject1.getString(NODE_REFUNDAMT))));
                    } else {
                        brokList.set_refundAmt("0.00");
                    }

                    if (jsonObject1.has(NODE_INCLTAX) && !((jsonObject1.getString(NODE_INCLTAX)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_INCLTAX)).equals("null")) {
                        brokList.set_incTax(df.format(Double.parseDouble(jsonObject1.getString(NODE_INCLTAX))));
                    } else {
                        brokList.set_incTax("0.00");
                    }

                    // The exchange code is read only when the settings string contains "Exchange
                    // Level"; a missing key throws JSONException here, which is caught locally, so
                    // the row is still added without an exchange.
                    try {
                        if ((Constants.UIdata).contains("Exchange Level")) {
                            brokList.set_exch(jsonObject1.getString(NODE_EXCH));
                        }
                    } catch (Exception v) {
                        v.getMessage();
                    }

                    // Ranks go through dff, so "3.0" is stored as "3", while a missing or blank
                    // rank still falls back to the text "0.00".
                    if (jsonObject1.has(NODE_GROSSBROKRANK) && !((jsonObject1.getString(NODE_GROSSBROKRANK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_GROSSBROKRANK)).equals("null")) {
                        brokList.set_grossRank(dff.format(Double.parseDouble(jsonObject1.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        brokList.set_grossRank("0.00");
                    }

                    if (jsonObject1.has(NODE_NETBROKRANK) && !((jsonObject1.getString(NODE_NETBROKRANK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETBROKRANK)).equals("null")) {
                        brokList.set_netRank(dff.format(Double.parseDouble(jsonObject1.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        brokList.set_netRank("0.00");
                    }
                    NCS.add(brokList);
                }
                // Sent once after every row has been added; the handler then rebuilds the list on
                // the UI thread and this worker thread ends.
                handler.sendEmptyMessage(1);
            } else {
                // Empty result: the alert waits one second, and its OK hides report and totals
                // rather than showing an empty list.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = null;
                        alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);

            }
        }catch (Exception e) {
            // Any parse failure, e.g. a non-numeric amount or a missing "GT", stops the spinner
            // and shows the exception message in a toast after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Parses the "GT" array for the Zone, Region, Family, TL, RM, Dealer and Branch views. These
     * rows carry turnover, purchase/sales, percentages, pie shares, three ranks and per-segment
     * values. The missing-value and format rules are the same as in jsonParsing.
     */
    private void jsonParsingNew(String result) {
        try{
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            DecimalFormat dff = new DecimalFormat("#");
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("GT");
            // Same empty-array rule as jsonParsing: the previous list stays and an alert is shown
            // instead.
            if (jsonArray.length() != 0) {
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    BrockRepGetSet brokList = new BrockRepGetSet();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    if (jsonObject1.has(NODE_CLIENTCODE) && !(jsonObject1.getString(NODE_CLIENTCODE)).trim().equals("") &&
                            !(jsonObject1.getString(NODE_CLIENTCODE)).equals("null")) {
                        brokList.set_clientCode(jsonObject1.getString(NODE_CLIENTCODE));
                    } else {
                        brokList.set_clientCode("");
                    }

                    if (jsonObject1.has(NODE_CLIENTNAME) && !((jsonObject1.getString(NODE_CLIENTNAME)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_CLIENTNAME)).equals("null")) {
                        brokList.set_clientName(jsonObject1.getString(NODE_CLIENTNAME));
                    } else {
                        brokList.set_clientName("");
                    }

                    if (jsonObject1.has(NODE_NETBROKERAGE) && !((jsonObject1.getString(NODE_NETBROKERAGE)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETBROKERAGE)).equals("null")) {
                        brokList.set_netBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_NETBROKERAGE))));
                    } else {
                        brokList.set_netBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_GROSSBROK) && !((jsonObject1.getString(NODE_GROSSBROK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_GROSSBROK)).equals("null")) {
                        brokList.set_grossBrok(df.format(Double.parseDouble(jsonObject1.getString(NODE_GROSSBROK))));
                    } else {
                        brokList.set_grossBrok("0.00");
                    }

                    if (jsonObject1.has(NODE_REFUNDAMT) && !((jsonObject1.getString(NODE_REFUNDAMT)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_REFUNDAMT)).equals("null")) {
                        brokList.set_refundAmt(df.format(Double.parseDouble(jsonObject1.getString(NODE_REFUNDAMT))));
                    } else {
                        brokList.set_refundAmt("0.00");
                    }

                    if (jsonObject1.has(NODE_INCLTAX) && !((jsonObject1.getString(NODE_INCLTAX)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_INCLTAX)).equals("null")) {
                        brokList.set_incTax(df.format(Double.parseDouble(jsonObject1.getString(NODE_INCLTAX))));
                    } else {
                        brokList.set_incTax("0.00");
                    }

                    // Same "Exchange Level" test as in jsonParsing; a missing exchange key is
                    // caught here and the row is still added.
                    try {
                        if ((Constants.UIdata).contains("Exchange Level")) {
                            brokList.set_exch(jsonObject1.getString(NODE_EXCH));
                        }
                    } catch (Exception v) {
                        v.getMessage();
                    }

                    // E.g. a GROSSPURCH of "250000" is stored as "250000.00". None of the fields
                    // read from here on appear in the popup built by onItemClick.
                    if (jsonObject1.has(NODE_PURCHASE) && !((jsonObject1.getString(NODE_PURCHASE)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_PURCHASE)).equals("null")) {
                        brokList.set_purchase(df.format(Double.parseDouble(jsonObject1.getString(NODE_PURCHASE))));
                    } else {
                        brokList.set_purchase("0.00");
                    }

                    if (jsonObject1.has(NODE_SALES) && !((jsonObject1.getString(NODE_SALES)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_SALES)).equals("null")) {
                        brokList.set_sales(df.format(Double.parseDouble(jsonObject1.getString(NODE_SALES))));
                    } else {
                        brokList.set_sales("0.00");
                    }

                    if (jsonObject1.has(NODE_OTHERINC) && !((jsonObject1.getString(NODE_OTHERINC)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_OTHERINC)).equals("null")) {
                        brokList.set_otherInc(df.format(Double.parseDouble(jsonObject1.getString(NODE_OTHERINC))));
                    } else {
                        brokList.set_otherInc("0.00");
                    }

                    if (jsonObject1.has(NODE_NETTURN) && !((jsonObject1.getString(NODE_NETTURN)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETTURN)).equals("null")) {
                        brokList.set_netTurn(df.format(Double.parseDouble(jsonObject1.getString(NODE_NETTURN))));
                    } else {
                        brokList.set_netTurn("0.00");
                    }

                    if (jsonObject1.has(NODE_GROSSTURN) && !((jsonObject1.getString(NODE_GROSSTURN)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_GROSSTURN)).equals("null")) {
                        brokList.set_grossTurnVal(df.format(Double.parseDouble(jsonObject1.getString(NODE_GROSSTURN))));
                    } else {
                        brokList.set_grossTurnVal("0.00");
                    }

                    if (jsonObject1.has(NODE_GROSSPIE) && !((jsonObject1.getString(NODE_GROSSPIE)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_GROSSPIE)).equals("null")) {
                        brokList.set_grossPie(df.format(Double.parseDouble(jsonObject1.getString(NODE_GROSSPIE))));
                    } else {
                        brokList.set_grossPie("0.00");
                    }

                    if (jsonObject1.has(NODE_INCLTAXN) && !((jsonObject1.getString(NODE_INCLTAXN)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_INCLTAXN)).equals("null")) {
                        brokList.set_IncTaxVAl(df.format(Double.parseDouble(jsonObject1.getString(NODE_INCLTAXN))));
                    } else {
                        brokList.set_IncTaxVAl("0.00");
                    }

                    if (jsonObject1.has(NODE_INCLBROCKPER) && !((jsonObject1.getString(NODE_INCLBROCKPER)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_INCLBROCKPER)).equals("null")) {
                        brokList.set_IncBrokPer(df.format(Double.parseDouble(jsonObject1.getString(NODE_INCLBROCKPER))));
                    } else {
                        brokList.set_IncBrokPer("0.00");
                    }

                    if (jsonObject1.has(NODE_INCLBROKPIE) && !((jsonObject1.getString(NODE_INCLBROKPIE)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_INCLBROKPIE)).equals("null")) {
                        brokList.set_IncPie(df.format(Double.parseDouble(jsonObject1.getString(NODE_INCLBROKPIE))));
                    } else {
                        brokList.set_IncPie("0.00");
                    }

                    if (jsonObject1.has(NODE_NETBROKPER) && !((jsonObject1.getString(NODE_NETBROKPER)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETBROKPER)).equals("null")) {
                        brokList.set_netBrokPer(df.format(Double.parseDouble(jsonObject1.getString(NODE_NETBROKPER))));
                    } else {
                        brokList.set_netBrokPer("0.00");
                    }

                    if (jsonObject1.has(NODE_NETBROKPIE) && !((jsonObject1.getString(NODE_NETBROKPIE)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETBROKPIE)).equals("null")) {
                        brokList.set_netBrokPie(df.format(Double.parseDouble(jsonObject1.getString(NODE_NETBROKPIE))));
                    } else {
                        brokList.set_netBrokPie("0.00");
                    }

                    if (jsonObject1.has(NODE_GROSSBROKRANK) && !((jsonObject1.getString(NODE_GROSSBROKRANK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_GROSSBROKRANK)).equals("null")) {
                        brokList.set_grossRank(dff.format(Double.parseDouble(jsonObject1.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        brokList.set_grossRank("0.00");
                    }

                    if (jsonObject1.has(NODE_NETBROKRANK) && !((jsonObject1.getString(NODE_NETBROKRANK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_NETBROKRANK)).equals("null")) {
                        brokList.set_netRank(dff.format(Double.parseDouble(jsonObject1.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        brokList.set_netRank("0.00");
                    }

                    if (jsonObject1.has(NODE_TURNRANK) && !((jsonObject1.getString(NODE_TURNRANK)).trim()).equals("") &&
                            !(jsonObject1.getString(NODE_TURNRANK)).equals("null")) {
                        // Turnover rank is read only by this parser and follows the whole-number
                        // rule, so "12.0" is stored as "12".
                        brokList.set_turnRank(dff.format(Double.parseDouble(jsonObject1.getString(NODE_TURNRANK).trim())));
                    } else {
                        brokList.set_turnRank("0.00");
                    }

                    // Per-segment purchase, sales, volume, net value and brokerage figures, each
                    // stored with two decimals or "0.00" when missing.
                    if (jsonObject1.has(NCASHGROSSPURCH) && !((jsonObject1.getString(NCASHGROSSPURCH)).trim()).equals("") &&
                            !(jsonObject1.getString(NCASHGROSSPURCH)).equals("null")) {
                        brokList.setNCASHGROSSPURCH(df.format(Double.parseDouble(jsonObject1.getString(NCASHGROSSPURCH))));
                    } else {
                        brokList.setNCASHGROSSPURCH("0.00");
                    }

                    if (jsonObject1.has(NFOGROSSPURCH) && !((jsonObject1.getString(NFOGROSSPURCH)).trim()).equals("") &&
                            !(jsonObject1.getString(NFOGROSSPURCH)).equals("null")) {
                        brokList.setNFOGROSSPURCH(df.format(Double.parseDouble(jsonObject1.getString(NFOGROSSPURCH))));
                    } else {
                        brokList.setNFOGROSSPURCH("0.00");
                    }

                    if (jsonObject1.has(NCURGROSSPURCH) && !((jsonObject1.getString(NCURGROSSPURCH)).trim()).equals("") &&
                            !(jsonObject1.getString(NCURGROSSPURCH)).equals("null")) {
                        brokList.setNCURGROSSPURCH(df.format(Double.parseDouble(jsonObject1.getString(NCURGROSSPURCH))));
                    } else {
                        brokList.setNCURGROSSPURCH("0.00");
                    }

                    if (jsonObject1.has(NDERGROSSPURCH) && !((jsonObject1.getString(NDERGROSSPURCH)).trim()).equals("") &&
                            !(jsonObject1.getString(NDERGROSSPURCH)).equals("null")) {
                        brokList.setNDERGROSSPURCH(df.format(Double.parseDouble(jsonObject1.getString(NDERGROSSPURCH))));
                    } else {
                        brokList.setNDERGROSSPURCH("0.00");
                    }

                    if (jsonObject1.has(NCASHGROSSSALES) && !((jsonObject1.getString(NCASHGROSSSALES)).trim()).equals("") &&
                            !(jsonObject1.getString(NCASHGROSSSALES)).equals("null")) {
                        brokList.setNCASHGROSSSALES(df.format(Double.parseDouble(jsonObject1.getString(NCASHGROSSSALES))));
                    } else {
                        brokList.setNCASHGROSSSALES("0.00");
                    }

                    if (jsonObject1.has(NCASHGROSSSALES) && !((jsonObject1.getString(NCASHGROSSSALES)).trim()).equals("") &&
                            !(jsonObject1.getString(NCASHGROSSSALES)).equals("null")) {
                        brokList.setNCASHGROSSSALES(df.format(Double.parseDouble(jsonObject1.getString(NCASHGROSSSALES))));
                    } else {
                        brokList.setNCASHGROSSSALES("0.00");
                    }

                    if (jsonObject1.has(NFOGROSSSALES) && !((jsonObject1.getString(NFOGROSSSALES)).trim()).equals("") &&
                            !(jsonObject1.getString(NFOGROSSSALES)).equals("null")) {
                        brokList.setNFOGROSSSALES(df.format(Double.parseDouble(jsonObject1.getString(NFOGROSSSALES))));
                    } else {
                        brokList.setNFOGROSSSALES("0.00");
                    }

                    if (jsonObject1.has(NCURGROSSSALES) && !((jsonObject1.getString(NCURGROSSSALES)).trim()).equals("") &&
                            !(jsonObject1.getString(NCURGROSSSALES)).equals("null")) {
                        brokList.setNCURGROSSSALES(df.format(Double.parseDouble(jsonObject1.getString(NCURGROSSSALES))));
                    } else {
                        brokList.setNCURGROSSSALES("0.00");
                    }

                    if (jsonObject1.has(NDERGROSSSALES) && !((jsonObject1.getString(NDERGROSSSALES)).trim()).equals("") &&
                            !(jsonObject1.getString(NDERGROSSSALES)).equals("null")) {
                        brokList.setNDERGROSSSALES(df.format(Double.parseDouble(jsonObject1.getString(NDERGROSSSALES))));
                    } else {
                        brokList.setNDERGROSSSALES("0.00");
                    }

                    if (jsonObject1.has(NCASHTOTALVOL) && !((jsonObject1.getString(NCASHTOTALVOL)).trim()).equals("") &&
                            !(jsonObject1.getString(NCASHTOTALVOL)).equals("null")) {
                        brokList.setNCASHTOTALVOL(df.format(Double.parseDouble(jsonObject1.getString(NCASHTOTALVOL))));
                    } else {
                        brokList.setNCASHTOTALVOL("0.00");
                    }

                    if (jsonObject1.has(NFOTOTALVOL) && !((jsonObject1.getString(NFOTOTALVOL)).trim()).equals("") &&
                            !(jsonObject1.getString(NFOTOTALVOL)).equals("null")) {
                        brokList.setNFOTOTALVOL(df.format(Double.parseDouble(jsonObject1.getString(NFOTOTALVOL))));
                    } else {
                        brokList.setNFOTOTALVOL("0.00");
                    }

                    if (jsonObject1.has(NFOTOTALVOL) && !((jsonObject1.getString(NFOTOTALVOL)).trim()).equals("") &&
                            !(jsonObject1.getString(NFOTOTALVOL)).equals("null")) {
                        brokList.setNFOTOTALVOL(df.format(Double.parseDouble(jsonObject1.getString(NFOTOTALVOL))));
                    } else {
                        brokList.setNFOTOTALVOL("0.00");
                    }

                    if (jsonObject1.has(NCURTOTALVOL) && !((jsonObject1.getString(NCURTOTALVOL)).trim()).equals("") &&
                            !(jsonObject1.getString(NCURTOTALVOL)).equals("null")) {
                        brokList.setNCURTOTALVOL(df.format(Double.parseDouble(jsonObject1.getString(NCURTOTALVOL))));
                    } else {
                        brokList.setNCURTOTALVOL("0.00");
                    }

                    if (jsonObject1.has(NDERTOTALVOL) && !((jsonObject1.getString(NDERTOTALVOL)).trim()).equals("") &&
                            !(jsonObject1.getString(NDERTOTALVOL)).equals("null")) {
                        brokList.setNDERTOTALVOL(df.format(Double.parseDouble(jsonObject1.getString(NDERTOTALVOL))));
                    } else {
                        brokList.setNDERTOTALVOL("0.00");
                    }

                    if (jsonObject1.has(NCASHNETPSVALUE) && !((jsonObject1.getString(NCASHNETPSVALUE)).trim()).equals("") &&
                            !(jsonObject1.getString(NCASHNETPSVALUE)).equals("null")) {
                        brokList.setNCASHNETPSVALUE(df.format(Double.parseDouble(jsonObject1.getString(NCASHNETPSVALUE))));
                    } else {
                        brokList.setNCASHNETPSVALUE("0.00");
                    }

                    if (jsonObject1.has(NFONETPSVALUE) && !((jsonObject1.getString(NFONETPSVALUE)).trim()).equals("") &&
                            !(jsonObject1.getString(NFONETPSVALUE)).equals("null")) {
                        brokList.setNFONETPSVALUE(df.format(Double.parseDouble(jsonObject1.getString(NFONETPSVALUE))));
                    } else {
                        brokList.setNFONETPSVALUE("0.00");
                    }

                    if (jsonObject1.has(NCURNETPSVALUE) && !((jsonObject1.getString(NCURNETPSVALUE)).trim()).equals("") &&
                            !(jsonObject1.getString(NCURNETPSVALUE)).equals("null")) {
                        brokList.setNCURNETPSVALUE(df.format(Double.parseDouble(jsonObject1.getString(NCURNETPSVALUE))));
                    } else {
                        brokList.setNCURNETPSVALUE("0.00");
                    }

                    if (jsonObject1.has(NDERNETPSVALUE) && !((jsonObject1.getString(NDERNETPSVALUE)).trim()).equals("") &&
                            !(jsonObject1.getString(NDERNETPSVALUE)).equals("null")) {
                        brokList.setNDERNETPSVALUE(df.format(Double.parseDouble(jsonObject1.getString(NDERNETPSVALUE))));
                    } else {
                        brokList.setNDERNETPSVALUE("0.00");
                    }

                    if (jsonObject1.has(NCURRBROKERAGE) && !((jsonObject1.getString(NCURRBROKERAGE)).trim()).equals("") &&
                            !(jsonObject1.getString(NCURRBROKERAGE)).equals("null")) {
                        brokList.setNCURRBROKERAGE(df.format(Double.parseDouble(jsonObject1.getString(NCURRBROKERAGE))));
                    } else {
                        brokList.setNCURRBROKERAGE("0.00");
                    }

                    if (jsonObject1.has(NDERBROKERAGE) && !((jsonObject1.getString(NDERBROKERAGE)).trim()).equals("") &&
                            !(jsonObject1.getString(NDERBROKERAGE)).equals("null")) {
                        brokList.setNDERBROKERAGE(df.format(Double.parseDouble(jsonObject1.getString(NDERBROKERAGE))));
                    } else {
                        brokList.setNDERBROKERAGE("0.00");
                    }

                    if (jsonObject1.has(NCASHBROKERAGE) && !((jsonObject1.getString(NCASHBROKERAGE)).trim()).equals("") &&
                            !(jsonObject1.getString(NCASHBROKERAGE)).equals("null")) {
                        brokList.setNCASHBROKERAGE(df.format(Double.parseDouble(jsonObject1.getString(NCASHBROKERAGE))));
                    } else {
                        brokList.setNCASHBROKERAGE("0.00");
                    }

                    if (jsonObject1.has(NFOBROKERAGE) && !((jsonObject1.getString(NFOBROKERAGE)).trim()).equals("") &&
                            !(jsonObject1.getString(NFOBROKERAGE)).equals("null")) {
                        brokList.setNFOBROKERAGE(df.format(Double.parseDouble(jsonObject1.getString(NFOBROKERAGE))));
                    } else {
                        brokList.setNFOBROKERAGE("0.00");
                    }

                    NCS.add(brokList);
                }
                // Sent only after every row is added; the handler then wraps the new NCS in a new
                // adapter.
                handler.sendEmptyMessage(1);
            } else {
                // Empty array: alert after one second, whose OK stops the spinner and hides report
                // and totals.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = null;
                        alertDialog = new AlertDialog.Builder(getContext()).create();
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
        }catch (Exception e) {
            // Same failure handling as jsonParsing: the spinner stops and the exception message is
            // shown in a toast after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Opens a detail popup for the tapped row, showing the brokerage and refund breakdown set by
     * jsonParsing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // A new dialog is built on each tap from popup_clientbrokreport_detailview with no
            // title bar, and back dismisses it.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_clientbrokreport_detailview);
            TextView lblscripCode = (TextView) dialog.findViewById(R.id.lblscripcode);
            TextView txtgrossBro = (TextView) dialog.findViewById(R.id.txtgrossBro);
            TextView txtRefAmt = (TextView) dialog.findViewById(R.id.txtRefAmt);
            TextView gCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView lblNetBro = (TextView) dialog.findViewById(R.id.lblnetBrok);
            TextView lblExch = (TextView) dialog.findViewById(R.id.lblexch);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView textGrossRank = (TextView) dialog.findViewById(R.id.txtGrossRank);
            TextView txtNetRank = (TextView) dialog.findViewById(R.id.txtNetRank);
            TextView txtnormalBok = (TextView) dialog.findViewById(R.id.txtnormalBok);
            TextView txtnormalRef = (TextView) dialog.findViewById(R.id.txtnormalRef);
            TextView txtdelBro = (TextView) dialog.findViewById(R.id.txtdelBro);
            TextView txtDelRef = (TextView) dialog.findViewById(R.id.txtDelRef);
            TextView txtfutBro = (TextView) dialog.findViewById(R.id.txtfutBro);
            TextView txtfutRef = (TextView) dialog.findViewById(R.id.txtfutRef);
            TextView txtoptBro = (TextView) dialog.findViewById(R.id.txtoptBro);
            TextView txtoptRef = (TextView) dialog.findViewById(R.id.txtoptRef);
            TextView txtInclTax = (TextView) dialog.findViewById(R.id.txtInclTax);
            // The tapped position indexes NCS directly.
            BrockRepGetSet po = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);

            lblscripCode.setText(po.get_clientCode());
            gCDetail.setText(po.get_clientName());
            // The parsers stored two-decimal text, so re-formatting with the field df keeps the
            // value, e.g. "1234.50" stays 1234.50, but uses the device locale's decimal separator;
            // net brokerage is shown as stored.
            txtRefAmt.setText(df.format(Double.parseDouble(po.get_refundAmt())));

            lblNetBro.setText(po.get_netBrok());

            txtgrossBro.setText(df.format(Double.parseDouble(po.get_grossBrok())));

            // The exchange row appears only under the same "Exchange Level" test that decides
            // whether the parsers read an exchange code.
            if (Constants.UIdata.contains("Exchange Level")) {
                lblExch.setVisibility(View.VISIBLE);
                txtExch.setVisibility(View.VISIBLE);
                txtExch.setText(" : " + po.get_exch() );
            }

            txtoptRef.setText(" : " + df.format(Double.parseDouble(po.get_optRef())));

            txtnormalBok.setText(" : " + df.format(Double.parseDouble(po.get_normalBrok())));

            txtnormalRef.setText(" : " + df.format(Double.parseDouble(po.get_normalRef())));

            txtdelBro.setText(" : " + df.format(Double.parseDouble(po.get_delBrok())));

            txtDelRef.setText(" : " + df.format(Double.parseDouble(po.get_delRef())));

            txtfutBro.setText(" : " + df.format(Double.parseDouble(po.get_futBrok())));

            txtfutRef.setText(" : " + df.format(Double.parseDouble(po.get_futRef())));

            txtoptBro.setText(" : " + df.format(Double.parseDouble(po.get_optBrok())));

            txtInclTax.setText(" : " + df.format(Double.parseDouble(po.get_incTax())));

            // Ranks are shown as stored, so a rank that was missing in the reply appears as " :
            // 0.00".
            textGrossRank.setText(" : " + po.get_grossRank().trim());

            txtNetRank.setText(" : " + po.get_netRank().trim());

            dialog.show();
        }catch (Exception e){
            // Any failure, such as a null adapter before the first parse, ends here before
            // dialog.show, so no popup appears.
            e.getMessage();
        }

    }
}
