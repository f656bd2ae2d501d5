/*
 * Lets the user choose a client or scrip code, fetches its global derivative net outstanding
 * positions from the GlobalNetOutstandingPosition web service, and shows them as a searchable list
 * with a profit and loss total. A request runs in order: ServiceCall builds the parameters,
 * initiateSerViceCall calls the service on a worker thread, fileHandler sorts the reply by its
 * prefix, jsonParsing rebuilds the GDNOS list, and message 1 on handler binds a new adapter on the
 * main thread. The PDF and Excel buttons make the same call with a suffixed menu name and pass the
 * reply to DownloadDoc. While a request is in flight the window ignores touches, and every success
 * or failure path clears that flag again.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaGDNOSCost;
import com.tormetro.CustomAdapter.GDNOS;
import com.google.android.material.tabs.TabLayout;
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
 * The fragment is its own click listener for the client lookup and submit buttons and its own
 * item-click listener for the result list. Long presses, swipe refresh, the export buttons and the
 * two text fields use anonymous listeners set up in onCreateView.
 */
public class GDNOSCostFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView txtlbl1, txtlblprofLoss;
    EditText edtclientDet, editsearch;
    Button btnGetClient;
    ImageView ImgSubmit,ExcelSubmit, PdfSubit;
    LinearLayout ReportLayout,TotalLayout;
    ListView GDNOSList;
    CustAdaGDNOSCost custAdaGDNOSCost;
    /**
     * Holds the rows currently shown. jsonParsing swaps in a new list on a worker thread, and
     * handleMessage then wraps that same reference in a fresh adapter. The export guards, long
     * press and item click all read it by position.
     */
    List<GDNOS> GDNOS;
    /**
     * Report name passed to ClientService when looking up clients. It is chosen in onCreateView
     * from the toolbar title, so it changes with the menu entry that opened this screen.
     */
    String strClientMenuName;
    View x;
    /**
     * JSON keys read from each object in the "GT" array by jsonParsing. Only the scrip code, and
     * the strike price on call or put rows, are read without a presence check, so a reply missing
     * either of those fails the whole parse.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_PRICE = "NSTRIKEPRICE";
    final String NODE_OT = "COPTIONTYPE";
    final String NODE_OUTQTY = "NOSSTOCK";
    final String NODE_OUTAVG = "NOSSTOCKAVG";
    final String NODE_OUTVAL = "NOSSTOCKVALUE";
    final String NODE_PLSS= "NPROFITLOSS";
    final String NODE_OVERALLPLSS = "NOVERALLPRLO";
    final String NODE_REALPLSS = "NUNREALPRLO";
    final String NODE_HIPRICE = "NHIGHPRICE";
    final String NODE_LWPRICE = "NLOWPRICE";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPURCHAVG";
    final String NODE_PURVAL= "NPURCHVALUE";
    final String NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSALESAVG";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKETVALUE";
    final String NODE_MKTRATE = "NMARKETRATE";
    final String NODE_52WH = "N52WEEKHIGH";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final String NODE_NOOFTRADES = "NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
    final String NODE_EXPIRYDATE = "DEXPIRYDATE";
    final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
    /**
     * Holds the profit and loss of the last row parsed with a non-zero value. jsonParsing resets
     * it to 0.0 at the start of every parse.
     */
    Double ProftlossNet = 0.0;
    /**
     * Running sum of NPROFITLOSS across parsed rows, reset by jsonParsing. The total shown on
     * screen is computed separately in handleMessage from the overall profit and loss strings.
     */
    Double TotalPRofitLoss = 0.0;
    /**
     * Stays null until onCreateView runs. jsonParsing posts message 1 to it after a non-empty
     * parse.
     */
    public Handler handler = null;
    /**
     * Menu name sent as lcMenuName. ServiceCall appends "~PDF" or "~XLS" for exports, for example
     * "LD Global Derivative Net OS~PDF".
     */
    String strMenuName;//for menuName;
    public String MyPREFERENCES = "LoginPref";
    /**
     * Always formats with two decimals and a dot separator whatever the device locale, for example
     * 1234.5 becomes "1234.50" and -3 becomes "-3.00". Every amount shown on screen goes through
     * it.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Formats with no decimals, rounding half to even by DecimalFormat's default, so 12.5 becomes
     * "12" and 13.5 becomes "14". It is used only for trade counts and volume in the detail popup.
     */
    DecimalFormat df2 = new DecimalFormat("#");
    RotateLoading progressBar1;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Either "service" for a submit or "refresh" for a swipe or an export. In "refresh" mode
     * ServiceCall keeps the report visible, and handleMessage shows the "Data Refreshed" toast and
     * stops the swipe spinner.
     */
    String checkService = "";
    /**
     * When true, the next request asks for a PDF and a "99~" reply goes to DownloadDoc instead of
     * jsonParsing. Exactly one of this flag and excelShare is set by an export button, and both
     * are cleared by submit and refresh.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * Last raw service reply. The delayed alert runnables in fileHandler read this field when they
     * run, not when they were posted.
     */
    String resp = "";
    /**
     * Set to "start" by ServiceCall. The worker thread hands the reply to fileHandler only while
     * the value is not "stop".
     */
    String checkbackpressed = "";
    /**
     * Excel counterpart of pdfshare: it adds the "~XLS" suffix to the menu name and routes a "99~"
     * reply to DownloadDoc.
     */
    boolean excelShare = false;

    /**
     * Inflates the layout, binds the views, chooses labels and menu names from
     * Constants.ToolbarName, and wires every listener and the result handler. The whole setup sits
     * in one try block, so a failure part way through still returns the inflated view, with some
     * listeners left unset.
     */
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_g_d_n_o_s_cost, container, false);
        try {

            txtlbl1 = (TextView) x.findViewById(R.id.ScrCd);
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) x.findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            GDNOSList = (ListView) x.findViewById(R.id.lstGDCostList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            txtlblprofLoss = (TextView) x.findViewById(R.id.txtlblprof);

            // Upper-cases the code as it is typed. The comparison with Constants.lastSelClient in
            // onClick therefore works on capitals.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // The first match wins, so a title containing both "Scrip" and "Family" takes the
            // Scrip branch. Only the Scrip branch labels the field "Client Code"; the Family
            // branch and the default both label it "Scrip Code".
            if (Constants.ToolbarName.contains("Scrip")) {
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Derivative Trade";
            } else if (Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Scrip Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
            } else {
                txtlbl1.setText("Scrip Code");
                strMenuName = "LD Global Derivative Net OS";
                strClientMenuName = "Global Derivative Trade";
            }

            // Starts with an empty list so the export guards can call isEmpty before any request
            // has finished.
            GDNOS = new ArrayList<GDNOS>();


            ImgSubmit.setOnClickListener(this);
            GDNOSList.setOnItemClickListener(this);
            btnGetClient.setOnClickListener(this);
            // Empties the shared client list each time this view is created, so no earlier
            // screen's lookup results carry over.
            Constants.clientList.clear();

            // Any edit to the code hides the report and the total. Results stay on screen only
            // while the field still holds the code they were fetched for.
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                    public void afterTextChanged(Editable editable) {
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
                });

                // Asks for confirmation before a PDF export. Only YES sets the flags and starts
                // the request; NO simply dismisses the dialog.
                PdfSubit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Exports are offered only after a successful load has filled the list.
                        // Otherwise the tap does nothing.
                        if(!GDNOS.isEmpty())
                        {
                            // Setting refresh mode keeps the current report visible while the
                            // export request runs, because ServiceCall hides the layouts only
                            // outside refresh mode.
                            checkService ="refresh";
                            //for pdf share and download
                            AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                            alertdialog.setTitle("Alert");
                            alertdialog.setCancelable(false);
                            alertdialog.setIcon(R.drawable.pdfimg);
                            alertdialog.setMessage("Do you want to Download and Share Pdf ?");
                            alertdialog.setButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                        }
                                    });

                            // setButton2 is the negative slot of the legacy API, so YES appears in
                            // that position. It clears excelShare so that only the PDF suffix is
                            // sent.
                            alertdialog.setButton2("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                pdfshare= true;
                                excelShare=false;
                                progressBar1.start();
                                ServiceCall();

                                }
                            });

                            alertdialog.show();
                        }
                    }
                });
                // The Excel button is hidden when the shared Excel setting is off. Its listener is
                // still attached below.
                if(!Constants.IsExcelEnabled)
                {
                    ExcelSubmit.setVisibility(View.GONE);
                }
                ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!GDNOS.isEmpty())
                        {
                            checkService ="refresh";
                            //for excel share and download
                            AlertDialog alertdialog = new AlertDialog.Builder(getActivity()).create();
                            alertdialog.setTitle("Alert");
                            alertdialog.setIcon(R.drawable.excel);
                            alertdialog.setCancelable(false);

                            alertdialog.setMessage("Do you want to Download and Share Excel ?");
                            alertdialog.setButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {


                                }
                            });

                            // The same sequence as the PDF YES, with the flags reversed, so the
                            // menu name gets the "~XLS" suffix.
                            alertdialog.setButton2("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    pdfshare= false;
                                    excelShare=true;
                                    progressBar1.start();
                                    ServiceCall();

                                }
                            });
                            alertdialog.show();
                        }
                    }
                });

            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A swipe repeats the request as a plain data load in refresh mode. It uses whatever
            // code is already in Constants.selClientCode and skips the empty-code check done by
            // the submit button.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare=false;
                        // Clearing the search text fires the search watcher, which resets the
                        // adapter filter before the new data arrives.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });



            // Filters the list as the user types. Before the first load the adapter is null, and
            // the resulting exception is caught and ignored.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Lower-cases with the device locale before filtering. The adapter's
                        // filter is expected to compare against text in the same case.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaGDNOSCost.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
            // Created in onCreateView on the main thread, so the no-argument Handler binds to the
            // main looper. handleMessage may therefore touch views even though jsonParsing runs on
            // a worker thread.
            handler = new Handler() {
                @Override
                public void handleMessage( Message msg) {
                    // Only message 1 is handled; jsonParsing sends it after a non-empty parse. The
                    // view work here runs on the main thread because of the looper noted above.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Re-enables touch input that ServiceCall disabled at the start of the
                            // request.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is built over the list that jsonParsing just replaced.
                            // The previous adapter keeps referring to the old list.
                            custAdaGDNOSCost = new CustAdaGDNOSCost(getActivity(), GDNOS);
                            GDNOSList.setAdapter(custAdaGDNOSCost);
                            // Only swipe and export requests show the toast. A submit-button load
                            // leaves the swipe spinner alone because it was never started.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Sums the two-decimal overall profit and loss strings of every row,
                            // for example "10.50" and "-3.25" give 7.25, shown as "7.25". A row
                            // that does not parse aborts the sum, and the total text keeps its
                            // previous value.
                            Double Total = 0.0;
                            for (int i = 0; i < GDNOS.size(); i++) {
                                Total = Total + Double.parseDouble(GDNOS.get(i).get_OverAllpLss());
                            }
                            txtlblprofLoss.setText(df.format(Total));

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                }
            };

            // A long press marks the row, publishes the selection through Constants, and moves to
            // the next tab so that tab can act on it.
            GDNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        custAdaGDNOSCost.setSelectedIndex(position);
                        Constants.selClientCode = edtclientDet.getText().toString();
                        Constants.selScripCode = GDNOS.get(position).getscrpCode().trim();
                        // Joins strike price, option type and expiry with "|", for example
                        // "150.00|CO|" followed by the converted expiry date. Rows that are not
                        // options carry "0.00" and an empty type.
                        Constants.LongPressData = GDNOS.get(position).getPrice().trim()+"|"+ GDNOS.get(position).getOt().trim()+"|"+ GDNOS.get(position).get_expiryDate().trim();
                        Constants.lastSelClient = "";
                        Constants.longPressed = true;

                        // Assumes a next tab exists. If the current tab is the last one, getTabAt
                        // returns null and the select call throws into the catch, so nothing
                        // changes tab.
                        int currentTabPos = GDNOSUtilTab.tabLayout.getSelectedTabPosition();
                        TabLayout.Tab tabFocus = GDNOSUtilTab.tabLayout.getTabAt(currentTabPos + 1);
                        tabFocus.select();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                    // Returning true consumes the long press, so onItemClick does not also open
                    // the detail popup for the same touch.
                    return true;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        return x;

    }


    /**
     * Handles the client lookup button and the submit button. The other clickable views have their
     * own listeners.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnAllClients:
                try {
                    // If the field still holds the last code chosen, the lookup sends an empty
                    // search so the full list is offered again. Otherwise the typed code is sent
                    // as the search text.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService clientService = new ClientService(getActivity(), getActivity(), edtclientDet,progressBar1);
                        clientService.ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    } else {
                        ClientService clientService = new ClientService(getActivity(), getActivity(), edtclientDet,progressBar1);
                        clientService.ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            // Submit runs a normal data load in service mode, which hides the report until the new
            // results arrive.
            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation, so the empty-code alert has to stop it
                    // in its OK handler.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare=false;
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Treats both an empty field and the placeholder text "Please Select A/c Code"
                    // as no selection. No request is sent in either case.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCall();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();


                }
                break;
        }
    }

    /**
     * Builds the 31 request parameters from the session Constants, the selected code and the
     * pipe-separated Constants.UIdata, then starts the background call. It must run on the main
     * thread because it changes views and window flags. Any failure here, such as too few UIdata
     * fields, is caught, and the spinner and touch block are cleared.
     */
    private void ServiceCall() {

        try {
            // Clears the previous reply and marks the request as live, so the worker will pass its
            // result to fileHandler.
            resp="";
            checkbackpressed="start";

            // getCurrentFocus can return null when nothing has focus. The NullPointerException
            // that follows is caught so the request still goes ahead.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // Blocks all touches on the activity window until one of the completion or error paths
            // clears the flag.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Refresh and export keep the current table visible underneath the progress indicator.
            // A plain submit hides it.
            if(!checkService.equals("refresh"))
            {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.GONE);
            }
            // The -1 limit keeps trailing empty fields, so "a|b|" splits into three parts rather
            // than two. At least 13 fields are required; fewer makes the index reads below throw
            // into the outer catch.
            String[] UI = Constants.UIdata.split("\\|",-1);

            String lnEntireExch = UI[0];
            String lcExchangecode = UI[1];
            String lnEntireBookType = UI[2];
            String lcBookTypeCode = UI[3];
            String lnStartSettlement = UI[4];
            String lnEndSettlement = UI[5];
            String lcStartDate = UI[6];
            String lcEndDate = UI[7];
            String lcChargeSelection = UI[8];
            String lcMethodType = UI[9];
            String lcProductFilter = UI[10];
            String tcSortorder  = UI[11];
            String tnAscdesc = UI[12];

            // Exactly 31 slots, filled by index 0 through 30 below. The service matches the values
            // by the names given here.
            final PropertyInfo param[] = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()};

            // Slots 0 to 7 carry the session connection string, credentials, firm, financial year,
            // branch, login date and the selected code, all read from Constants at call time.
            param[0].setName("lcDataString");
            param[0].setValue(Constants.LD_ConStr);

            param[1].setName("lcUserName");
            param[1].setValue(Constants.LD_UID);

            param[2].setName("lcPassword");
            param[2].setValue(Constants.LD_PWD);

            param[3].setName("lcFirmNumber");
            param[3].setValue(Constants.ConLDFirmNum);

            param[4].setName("lcFinancialYear");
            param[4].setValue(Constants.ConLDFinYrs);

            param[5].setName("lcBranchId");
            param[5].setValue(Constants.ConBranchId.trim());

            param[6].setName("lcLoginDate");
            param[6].setValue(Constants.ConTodayDate);

            param[7].setName("lcClientCode");
            param[7].setValue(Constants.selClientCode);

            param[8].setName("lnEntireExch");
            param[8].setValue(lnEntireExch);

            param[9].setName("lcExchangecode");
            param[9].setValue(lcExchangecode);

            param[10].setName("lnEntireBookType");
            param[10].setValue(lnEntireBookType);

            param[11].setName("lcBookTypeCode");
            param[11].setValue(lcBookTypeCode);

            param[12].setName("lnStartSettlement");
            param[12].setValue(lnStartSettlement);

            param[13].setName("lnEndSettlement");
            param[13].setValue(lnEndSettlement);

            param[14].setName("lcStartDate");
            param[14].setValue(lcStartDate);

            param[15].setName("lcEndDate");
            param[15].setValue(lcEndDate);

            // Slots 16 to 20 are fixed for this report. The market date reuses the login date.
            param[16].setName("lcMainString");
            param[16].setValue("");

            param[17].setName("lnIgnoreFirmnumber");
            param[17].setValue(0);

            param[18].setName("lcHavingfilter");
            param[18].setValue("");

            param[19].setName("lnMarketHistory");
            param[19].setValue(0);

            param[20].setName("lcMarketDate");
            param[20].setValue(Constants.ConTodayDate);

            param[21].setName("lcProductFilter");
            param[21].setValue(lcProductFilter);

            param[22].setName("lnShowPendingTrades");
            param[22].setValue("0");

            param[23].setName("lcMethodType");
            param[23].setValue(lcMethodType);

            param[24].setName("lcChargeSelection");
            param[24].setValue(lcChargeSelection);

            // The menu name's suffix tells the service which output to produce: a PDF, an Excel
            // file, or the plain data reply.
            param[25].setName("lcMenuName");
            // Clearing the search here resets the filter. In plain load mode the total label is
            // also blanked until handleMessage writes the new sum.
            editsearch.setText("");
            editsearch.clearFocus();
            if(pdfshare)
            {
                param[25].setValue(strMenuName+"~"+"PDF");
            }
            else if(excelShare)
            {
                param[25].setValue(strMenuName+"~"+"XLS");
            }
            else {
                param[25].setValue(strMenuName);
                txtlblprofLoss.setText("");
            }
            param[26].setName("lcScripFilter");
            param[26].setValue("");

            param[27].setName("tcSortorder");
            param[27].setValue(tcSortorder);

            param[28].setName("tnAscdesc");
            param[28].setValue(tnAscdesc);

            param[29].setName("lnStrikePrice");
            param[29].setValue("0");

            param[30].setName("lcOptiontype");
            param[30].setValue("");

            // Returns at once; the result comes back through fileHandler on the worker thread.
            initiateSerViceCall("GlobalNetOutstandingPosition", param);

        } catch (Exception e) {
            // Releases the UI that was locked earlier in this method so the screen does not stay
            // frozen after a setup error.
            e.getMessage();
            progressBar1.stop();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }


    /**
     * Runs the connectivity check and the web service call on a new thread. All UI work it causes
     * is posted back to the main looper, either directly or through jsonParsing's handler.
     */
    private void initiateSerViceCall(final String StrMethodName, final PropertyInfo[] param) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // When offline, no call is made and an "Internet Not Connected" alert is
                    // posted. Its OK button releases the spinner, the touch block and the swipe
                    // indicator.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {

                        try {

                            String req = "";

                            // Blocks this worker thread until AndroidUtils.callWebService returns
                            // the reply text. Failure replies such as a timeout are told apart by
                            // their text in fileHandler.
                            req = AndroidUtils.callWebService(StrMethodName, param);
                            Message msg = new Message();
                            msg.obj = req;
                            // A "stop" value drops the reply, in which case none of this request's
                            // UI cleanup runs.
                            if(!checkbackpressed.equals("stop")) {
                                fileHandler(req);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                            // An exception from the call is turned into UI cleanup on the main
                            // looper, since views cannot be touched from this thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    } else {
                        try {
                            // The short delay only queues the alert on the main looper behind any
                            // pending UI work.
                            Handler mHandler4 = new Handler(Looper.getMainLooper());
                            mHandler4.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            Handler mHandler4 = new Handler(Looper.getMainLooper());
                            mHandler4.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

                }
            }
            // Sorts the reply by its text. Connection failures show a retry alert, a "99~" prefix
            // means success, "01~" carries a server message, and anything else is shown as an
            // error. It runs on the worker thread, so each branch either posts to the main looper
            // or calls jsonParsing, which does that itself.
            private void fileHandler(String Response) {
                try {
                    resp = Response;
                    // Four texts count as a connection failure: the exact timeout text, a host
                    // lookup failure, an empty or blank reply, and the exact HTTP 500 message.
                    // Each gets the same "Server cannot be connected" alert.
                    if (Response.equals("java.net.SocketTimeoutException") || Response.trim().contains("No address associated with hostname") || Response.trim().equals("") || Response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) {
                        Handler mHandler1 = new Handler(Looper.getMainLooper());

                        // The alert appears one second after the failure.
                        mHandler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {

                                    Handler mHandler11 = new Handler(Looper.getMainLooper());
                                    mHandler11.postDelayed(new Runnable() {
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
                    }
                    else if (resp.trim().startsWith("99~"))
                    {
                        // The reply is split on "~" with -1, so empty parts are kept.
                        final String[] Ressplit;
                        // For example "99~a~{json}" gives ["99", "a", "{json}"]. Slot 1 is used
                        // for exports and slot 2 for data. A reply with fewer parts throws into
                        // the outer catch, which only clears the UI.
                        Ressplit = resp.split("\\~", -1);
                        // Both PDF and Excel exports go to DownPdf with slot 1. The list and total
                        // are left untouched.
                        if (pdfshare||excelShare) {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc downloadDoc = new DownloadDoc(getActivity());
                                    downloadDoc.DownPdf(Ressplit[1]);
                                }
                            });

                        }
                        else {
                            // Still on the worker thread. jsonParsing posts its own results back
                            // to the main thread.
                            jsonParsing(Ressplit[2]);
                        }


                    }
                    else if (resp.startsWith("01~")) {

                        // A "01~" reply is shown to the user as a message, not parsed.
                        Handler mHandler1 = new Handler(Looper.getMainLooper());
                        mHandler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Drops the three-character prefix from the trimmed reply, so
                                // "01~No data" shows "No data".
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 50);

                    } else {

                        // Any other reply is shown in full, trimmed, as the alert message.
                        Handler mHandler1 = new Handler(Looper.getMainLooper());
                        mHandler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 50);

                    }
                } catch (Exception e) {
                    e.getMessage();

                    // An exception inside fileHandler, such as a short "99~" reply, only releases
                    // the UI and shows no message.
                    Handler mHandler11 = new Handler(Looper.getMainLooper());
                    mHandler11.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);

                }

            }
        });
        // The thread is unmanaged, so each call starts a new one; the touch block keeps a second
        // request from being started while one runs.
        t.start();
    }

    //json Parsing
    private void jsonParsing(String response) {
        // Turns the "GT" array of the reply into GDNOS rows. Missing keys, and values that read as
        // the text "null", become "0.00" for amounts or "" for counts and dates. It runs on the
        // worker thread and reports through handler message 1, a "No Record Found" alert, or an
        // error toast.
        try {
            // Totals are reset before parsing, so an empty or failed reply leaves them at zero.
            TotalPRofitLoss = 0.0;
            ProftlossNet= 0.0;
            JSONObject obj = new JSONObject(response);
            // The array key "GT" is required; without it getJSONArray throws into the catch at the
            // end of this method.
            JSONArray m_jArry = obj.getJSONArray("GT");
            // An empty array keeps the previous list, and the "No Record Found" alert hides the
            // report when dismissed.
            if (m_jArry.length() != 0) {
                // A fresh list replaces the old one instead of clearing it, so the adapter still
                // on screen keeps its old rows until handleMessage swaps adapters.
                GDNOS = new ArrayList<GDNOS>();
                for (int i = 0; i < m_jArry.length(); i++) {
                    GDNOS gdnos = new GDNOS();
                    JSONObject jo_inside = m_jArry.getJSONObject(i);
                    // The scrip code is read without a presence check; a row without it aborts the
                    // whole parse.
                    gdnos.setscrpCode(jo_inside.getString(NODE_SRIPCODE));
                    Constants.scripName = NODE_DETAIL;

                    // Android's org.json returns the text "null" for a JSON null, hence the string
                    // comparison.
                    if (jo_inside.has(NODE_DETAIL) && !jo_inside.getString(NODE_DETAIL).trim().equals("null")) {
                        gdnos.setCShortScript(jo_inside.getString(NODE_DETAIL));
                    }else {
                        gdnos.setCShortScript("");
                    }
                    // Only trimmed "CO" and "PO" keep the strike price, formatted to two decimals,
                    // and the raw type. Any other type, or a missing one, stores "0.00" and an
                    // empty type, which onItemClick then shows with its default styling.
                    if(jo_inside.has(NODE_OT)) {
                        if (jo_inside.getString(NODE_OT).trim().equals("CO")) {

                            Double parse = Double.parseDouble(jo_inside.getString(NODE_PRICE));
                            String format = df.format(parse);
                            gdnos.setPrice(format);
                            gdnos.setOt(jo_inside.getString(NODE_OT));
                        }
                        else if (jo_inside.getString(NODE_OT).trim().equals("PO")) {

                            Double parse = Double.parseDouble(jo_inside.getString(NODE_PRICE));
                            String format = df.format(parse);
                            gdnos.setPrice(format);
                            gdnos.setOt(jo_inside.getString(NODE_OT));
                        } else {

                            gdnos.setPrice("0.00");
                            gdnos.setOt("");

                        }
                    }
                    else
                    {
                        gdnos.setPrice("0.00");
                        gdnos.setOt("");
                    }
                    // Quantities are stored as received. Only missing or null values get the
                    // "0.00" default.
                    if(jo_inside.has(NODE_OUTQTY) && !jo_inside.getString(NODE_OUTQTY).trim().equals("null"))
                    {
                        gdnos.set_outQty(jo_inside.getString(NODE_OUTQTY));
                    }
                    else
                    {
                        gdnos.set_outQty("0.00");
                    }
                    // Both branches format the average the same way, for example 105.256 becomes
                    // "105.26". A non-numeric value throws and aborts the parse.
                    if(jo_inside.has(NODE_OUTAVG) && !jo_inside.getString(NODE_OUTAVG).trim().equals("null"))
                    {
                      if (Double.parseDouble(jo_inside.getString(NODE_OUTAVG))!= 0) {

                            Double out = Double.parseDouble(jo_inside.getString(NODE_OUTAVG));
                            String parse = df.format(out);
                            gdnos.set_outAvg(parse);

                        } else {

                            Double out = Double.parseDouble(jo_inside.getString(NODE_OUTAVG));
                            String parse = df.format(out);
                            gdnos.set_outAvg(parse);

                        }
                    }
                    else
                    {
                        gdnos.set_outAvg("0.00");
                    }
                    // Negative and positive values are formatted and added to TotalPRofitLoss.
                    // Zero, missing or null adds nothing and stores "0.00".
                    if(jo_inside.has(NODE_PLSS) && !jo_inside.getString(NODE_PLSS).trim().equals("null"))
                    {
                        if(Double.parseDouble(jo_inside.getString(NODE_PLSS)) < 0)
                        {
                            Double plss = Double.parseDouble(jo_inside.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(jo_inside.getString(NODE_PLSS));
                            TotalPRofitLoss = TotalPRofitLoss + ProftlossNet;
                            String Plss = df.format(plss);
                            gdnos.setProLoss(Plss);

                        } else if (Double.parseDouble(jo_inside.getString(NODE_PLSS))> 0) {

                            Double plss = Double.parseDouble(jo_inside.getString(NODE_PLSS));
                            ProftlossNet= Double.parseDouble(jo_inside.getString(NODE_PLSS));
                            TotalPRofitLoss = TotalPRofitLoss + ProftlossNet;
                            String Plss= df.format(plss);
                            gdnos.setProLoss(Plss);

                        } else {
                            TotalPRofitLoss = TotalPRofitLoss + 0.00;
                            gdnos.setProLoss("0.00");

                        }
                    }
                    else
                    {
                        TotalPRofitLoss = TotalPRofitLoss + 0.00;

                        gdnos.setProLoss("0.00");
                    }
                    // Overall profit and loss is formatted to two decimals. handleMessage sums
                    // these strings for the on-screen total.
                    if(jo_inside.has(NODE_OVERALLPLSS) && !jo_inside.getString(NODE_OVERALLPLSS).trim().equals("null") )
                    {
                        String netPlss = df.format(Double.parseDouble(jo_inside.getString(NODE_OVERALLPLSS)));
                        gdnos.set_OverAllpLss(netPlss);
                    }
                    else
                    {
                        gdnos.set_OverAllpLss("0.00");
                    }
                    if(jo_inside.has(NODE_REALPLSS) && !jo_inside.getString(NODE_REALPLSS).trim().equals("null") )
                    {
                        String real = df.format(Double.parseDouble(jo_inside.getString(NODE_REALPLSS)));
                        gdnos.set_RealpLss(real);

                    }
                    else
                    {
                        gdnos.set_RealpLss("0.00");
                    }
                    if(jo_inside.has(NODE_PURQTY) && !jo_inside.getString(NODE_PURQTY).trim().equals("null"))
                    {
                        gdnos.setPurQty(jo_inside.getString(NODE_PURQTY));
                    }
                    else
                    {
                        gdnos.setPurQty("0.00");
                    }
                    if(jo_inside.has(NODE_HIPRICE) && !jo_inside.getString(NODE_HIPRICE).trim().equals("null"))
                    {
                        gdnos.setHiPrice(jo_inside.getString(NODE_HIPRICE));
                    }
                    else
                    {
                        gdnos.setHiPrice("0.00");
                    }
                    if(jo_inside.has(NODE_LWPRICE) && !jo_inside.getString(NODE_LWPRICE).trim().equals("null"))
                    {
                        gdnos.setLwPrice(jo_inside.getString(NODE_LWPRICE));
                    }
                    else
                    {
                        gdnos.setLwPrice("0.00");
                    }

                    // A zero average and a missing one both store "0.00". Any other value is
                    // formatted to two decimals.
                    if(jo_inside.has(NODE_PURAVG) && !jo_inside.getString(NODE_PURAVG).trim().equals("null"))
                    {
                        if (Double.parseDouble(jo_inside.getString(NODE_PURAVG))!= 0) {

                            String val = df.format(Double.parseDouble(jo_inside.getString(NODE_PURAVG)));
                            gdnos.setPurAvg(val);

                        } else {

                            gdnos.setPurAvg("0.00");

                        }
                    }
                    else
                    {
                        gdnos.setPurAvg("0.00");
                    }
                    if(jo_inside.has(NODE_PURVAL) && !jo_inside.getString(NODE_PURVAL).trim().equals("null"))
                    {
                        Double val = Double.parseDouble(jo_inside.getString(NODE_PURVAL));
                        String pur = df.format(val);
                        gdnos.setPurVal(pur);
                    }
                    else
                    {
                        gdnos.setPurVal("0.00");
                    }
                    if(jo_inside.has(NODE_SALEQTY) && !jo_inside.getString(NODE_SALEQTY).trim().equals("null"))
                    {
                        gdnos.setSaleQty(jo_inside.getString(NODE_SALEQTY));
                    }
                    else
                    {
                        gdnos.setSaleQty("0.00");
                    }
                    if(jo_inside.has(NODE_SALEAVG) && !jo_inside.getString(NODE_SALEAVG).trim().equals("null"))
                    {
                        if (Double.parseDouble(jo_inside.getString(NODE_SALEAVG))!= 0) {

                            String sale = df.format(Double.parseDouble(jo_inside.getString(NODE_SALEAVG)));
                            gdnos.setSaleAvg(sale);
                        } else {

                            gdnos.setSaleAvg("0.00");

                        }
                    }
                    else
                    {
                        gdnos.setSaleAvg("0.00");
                    }
                    if(jo_inside.has(NODE_SALEVAL) && !jo_inside.getString(NODE_SALEVAL).trim().equals("null"))
                    {
                        Double val = Double.parseDouble(jo_inside.getString(NODE_SALEVAL));
                        String sale = df.format(val);
                        gdnos.setSaleVal(sale);
                    }
                    else
                    {
                        gdnos.setSaleVal("0.00");
                    }
                    if(jo_inside.has(NODE_OUTVAL) && !jo_inside.getString(NODE_OUTVAL).trim().equals("null"))
                    {
                        if (Double.parseDouble(jo_inside.getString(NODE_OUTVAL))!= 0) {

                            Double Out = Double.parseDouble(jo_inside.getString(NODE_OUTVAL));
                            String val = df.format(Out);
                            gdnos.set_outVal(val);
                        } else {

                            gdnos.set_outVal("0.00");

                        }
                    }
                    else
                    {
                        gdnos.set_outVal("0.00");
                    }
                    if(jo_inside.has(NODE_MKTVAL) && !jo_inside.getString(NODE_MKTVAL).trim().equals("null"))
                    {
                        gdnos.setMktVal(jo_inside.getString(NODE_MKTVAL));
                    }
                    else
                    {
                        gdnos.setMktVal("0.00");
                    }
                    if(jo_inside.has(NODE_52WL) && !jo_inside.getString(NODE_52WL).trim().equals("null"))
                    {
                       gdnos.set52WL(jo_inside.getString(NODE_52WL));
                    }
                    else
                    {
                        gdnos.set52WL("0.00");
                    }
                    if(jo_inside.has(NODE_52WH) && !jo_inside.getString(NODE_52WH).trim().equals("null"))
                    {
                        gdnos.set52WH(jo_inside.getString(NODE_52WH));
                    }
                    else
                    {
                        gdnos.set52WH("0.00");
                    }
                    if(jo_inside.has(NODE_MKTRATE) && !jo_inside.getString(NODE_MKTRATE).trim().equals("null"))
                    {
                        gdnos.set_mktRate(jo_inside.getString(NODE_MKTRATE));
                    }
                    else
                    {
                        gdnos.set_mktRate("0.00");
                    }
                    // Both dates are passed through Encryption().Date before they are stored. A
                    // missing date stores "", which the long press and the popup then show as
                    // empty.
                    if(jo_inside.has(NODE_EXPIRYDATE) && !jo_inside.getString(NODE_EXPIRYDATE).trim().equals("null"))
                    {
                        String toDate = new Encryption().Date(jo_inside.getString(NODE_EXPIRYDATE));
                        gdnos.set_expiryDate(toDate);
                    }
                    else
                    {
                        gdnos.set_expiryDate("");
                    }
                    if(jo_inside.has(NODE_LASTUPDATEDATE) && !jo_inside.getString(NODE_LASTUPDATEDATE).trim().equals("null"))
                    {
                        String toDate = new Encryption().Date(jo_inside.getString(NODE_LASTUPDATEDATE));
                        gdnos.set_lastUpdateDate(toDate);
                    }
                    else
                    {
                        gdnos.set_lastUpdateDate("");
                    }
                    // Counts default to "" rather than "0.00". onItemClick checks for "" before
                    // formatting them with df2.
                    if(jo_inside.has(NODE_NOOFTRADES) && !jo_inside.getString(NODE_NOOFTRADES).trim().equals("null"))
                    {
                        gdnos.set_noOfTrades(jo_inside.getString(NODE_NOOFTRADES));
                    }
                    else
                    {
                        gdnos.set_noOfTrades("");
                    }
                    if(jo_inside.has(NODE_VOLTRADEDTODAY) && !jo_inside.getString(NODE_VOLTRADEDTODAY).trim().equals("null"))
                    {
                        gdnos.set_volTradedToday((jo_inside.getString(NODE_VOLTRADEDTODAY)));
                    }
                    else
                    {
                        gdnos.set_volTradedToday("");
                    }

                    // Each row is added only after every field is set. An exception midway
                    // discards the partly built list from view, because no message is sent.
                    GDNOS.add(gdnos);

                }
                // Asks the main-thread handler to bind the new list and compute the total.
                handler.sendEmptyMessage(1);
            } else {
                // This local handler hides the fragment's handler field inside this block. It
                // posts the "No Record Found" alert to the main looper after one second.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            Handler handle = new Handler(Looper.getMainLooper());
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                }
                            }, 100);
                        }
                    }
                }, 1000);


            }

        } catch (Exception e) {
            // A parse error shows the exception's message in a toast and releases the UI. The
            // report keeps whatever it showed before.
            Handler handle = new Handler(Looper.getMainLooper());
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 100);
        }

    }



    /**
     * Opens a detail popup for the tapped row, formatting amounts again with df and counts with
     * df2. Any exception, such as a non-numeric value, is swallowed before show is called, so no
     * popup appears.
     */
    @Override
    public void onItemClick(AdapterView<?> av, View view, int i, long l) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gdnocostsreport_detailview);
            TextView lblScrCode = (TextView) dialog.findViewById(R.id.lblGDScrCd);
            TextView lblPrice = (TextView) dialog.findViewById(R.id.lblGDPrice);
            TextView lblOptionType = (TextView) dialog.findViewById(R.id.lblGDQt);
            TextView lblOutQty = (TextView) dialog.findViewById(R.id.lblGDOuttQty);
            TextView lblOutAvg = (TextView) dialog.findViewById(R.id.lblGDOuttAvg);
            TextView lbloutVal = (TextView) dialog.findViewById(R.id.txtGCOutVal);
            TextView lblProFitLoss = (TextView) dialog.findViewById(R.id.DlblGDPLSSCO);
            TextView lblOverAll = (TextView) dialog.findViewById(R.id.DGDOpL);
            TextView lblReal = (TextView) dialog.findViewById(R.id.DGDRPl);
            TextView lblDaetail = (TextView) dialog.findViewById(R.id.GDDetail);
            LinearLayout layDetailContentRow = (LinearLayout) dialog.findViewById(R.id.layDetailContentRow);
            TextView lblHiPrice = (TextView) dialog.findViewById(R.id.txtGDHiPrice);
            TextView lblLwPrice = (TextView) dialog.findViewById(R.id.txtGDLwPrice);
            TextView lblPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
            TextView lblPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
            TextView lblPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
            TextView lblSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
            TextView lblSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
            TextView lblSaleval = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
            TextView lblMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
            TextView lblWlMkt = (TextView) dialog.findViewById(R.id.txtGCWL);
            TextView lblWhMkt = (TextView) dialog.findViewById(R.id.txtGCWH);
            TextView NARR = (TextView) dialog.findViewById(R.id.txtnar);
            layDetailContentRow.setVisibility(View.VISIBLE);

            TextView MktRate = (TextView) dialog.findViewById(R.id.txtMkt);
            TextView lblNoofTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
            TextView lblvolTArded = (TextView) dialog.findViewById(R.id.txtvolTrades);
            TextView lbllastUpdate = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);

            // Hides the keyboard and drops search focus so the popup is not covered.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(GDNOSList.getWindowToken(), 0);
            editsearch.clearFocus();
            // Reads the row by the tapped position from the full list, and also marks that
            // position as selected in the adapter.
            final GDNOS gdnos = GDNOS.get(i);
            custAdaGDNOSCost.setSelectedIndex(i);
            NARR.setText(gdnos.getCShortScript());
            lblScrCode.setText((gdnos.getscrpCode()));
            lblOutQty.setText(gdnos.get_outQty());
            lblOutAvg.setText(gdnos.get_outAvg());
            // Stored P/L strings are the two-decimal values from jsonParsing. Negative values are
            // shown in red, and zero or positive values in green.
            if (Double.valueOf(Double.parseDouble(gdnos.getProLoss()))<0) {
                //------------Negitive Shares Values...
                lblProFitLoss.setText((gdnos.getProLoss()));
                lblProFitLoss.setTextColor(Color.parseColor("#FC3B49"));
            } else {
                lblProFitLoss.setText((gdnos.getProLoss()));
                lblProFitLoss.setTextColor(Color.parseColor("#128020"));
            }
            if (Double.valueOf(Double.parseDouble(gdnos.get_OverAllpLss()))<0) {
                //------------Negitive Shares Values...
                lblOverAll.setText((gdnos.get_OverAllpLss()));
                lblOverAll.setTextColor(Color.parseColor("#FC3B49"));
            } else {
                lblOverAll.setText((gdnos.get_OverAllpLss()));
                lblOverAll.setTextColor(Color.parseColor("#128020"));
            }
            if (Double.valueOf(Double.parseDouble(gdnos.get_RealpLss()))<0) {
                //------------Negitive Shares Values...
                lblReal.setText(gdnos.get_RealpLss());
                lblReal.setTextColor(Color.parseColor("#FC3B49"));
            } else {
                lblReal.setText((gdnos.get_RealpLss()));
                lblReal.setTextColor(Color.parseColor("#128020"));
            }

            lblDaetail.setText((gdnos.getCShortScript()));
            // endsWith matches any type ending in "CO" or "PO". jsonParsing stores only exact
            // "CO", "PO" or "" here.
            if (gdnos.getOt().trim().endsWith("CO")) {
                //------------CallOPtion Values...
                lblPrice.setText(gdnos.getPrice());
                lblOptionType.setText((gdnos.getOt()));
                lblPrice.setTextColor(Color.parseColor("#FFFF00"));
                lblOptionType.setTextColor(Color.parseColor("#FFFF00"));
            } else if (gdnos.getOt().trim().endsWith("PO")) {
                lblPrice.setText(gdnos.getPrice());
                lblOptionType.setText(gdnos.getOt());
                lblPrice.setTextColor(Color.parseColor("#00FF00"));
                lblOptionType.setTextColor(Color.parseColor("#00FF00"));
            }else {
                    lblPrice.setText((gdnos.getPrice()));
                    lblOptionType.setText((gdnos.getOt()));
                    lblPrice.setTextColor(Color.parseColor("#FFFFFF"));
                lblOptionType.setTextColor(Color.parseColor("#FFFFFF"));

            }
            // An empty quantity shows as " : 0.00", because the empty string plus "0.00" is just
            // "0.00". Otherwise the stored text is shown unchanged.
            if(gdnos.getSaleQty().equals("")){
               lblSaleQty.setText(" : "+gdnos.getSaleQty()+"0.00");
            }else {
                lblSaleQty.setText(" : "+gdnos.getSaleQty());
            }
            if(gdnos.getPurQty().equals(""))
            {
                lblPurQty.setText(" : "+gdnos.getPurQty()+"0.00");
            }
            else{
                lblPurQty.setText(" : "+gdnos.getPurQty());
            }
            // Stored prices are re-formatted, so "1520.5" shows " : 1520.50". An empty value falls
            // back to " : 0.00".
            if(!gdnos.getHiPrice().equals(""))
            {
                lblHiPrice.setText(" : "+ df.format(Double.parseDouble(gdnos.getHiPrice())));
            }
            else{
                lblHiPrice.setText(" : "+gdnos.getHiPrice()+"0.00");
            }
            if(!gdnos.getLwPrice().equals(""))
            {
                lblLwPrice.setText(" : "+ df.format(Double.parseDouble(gdnos.getLwPrice())));
            }
            else{
                lblLwPrice.setText(" : "+gdnos.getLwPrice()+"0.00");
            }
            if (!gdnos.getPurAvg().equals("")) {

                lblPurAvg.setText(" : "+ df.format(Double.parseDouble(gdnos.getPurAvg())));
            }
            else{
                lblPurAvg.setText(" : "+ gdnos.getPurAvg()+"0.00");

            }
            if(!gdnos.getPurVal().equals(""))
            {
                lblPurVal.setText(" : "+ df.format(Double.parseDouble(gdnos.getPurVal())));
            }
            else{
                lblPurVal.setText(" : "+ gdnos.getPurVal()+"0.00");
            }
            if(!gdnos.get_outVal().equals(""))
            {
                lbloutVal.setText(" : "+ df.format(Double.parseDouble(gdnos.get_outVal())));
            }
            else
            {
                lbloutVal.setText(" : "+ gdnos.get_outVal()+"0.00");
            }
            if(!gdnos.getSaleAvg().equals(""))
            {
                lblSaleAvg.setText(" : "+ df.format(Double.parseDouble(gdnos.getSaleAvg())));
            }
            else{
                lblSaleAvg.setText(" : "+ gdnos.getSaleAvg()+"0.00");
            }
            if(!gdnos.getSaleVal().equals(""))
            {
                lblSaleval.setText(" : "+ df.format(Double.parseDouble(gdnos.getSaleVal())));
            }
            else
            {
                lblSaleval.setText(" : "+ gdnos.getSaleVal()+"0.00");
            }
            // The test here is reversed compared with the fields around it, but the result is the
            // same: an empty value shows " : 0.00" and any other value is formatted to two
            // decimals.
            if(gdnos.getMktVal().equals(""))
            {
                lblMktVal.setText(" : "+ gdnos.getMktVal()+"0.00");
            }
            else{
                lblMktVal.setText(" : "+ df.format(Double.parseDouble(gdnos.getMktVal())));
            }
            if(!gdnos.get52WL().equals(""))
            {
                lblWlMkt.setText(" : " + df.format(Double.parseDouble(gdnos.get52WL())));
            }
            else
            {
                lblWlMkt.setText(" : "+ gdnos.get52WL()+"0.00");
            }
            if(!gdnos.get52WH().equals(""))
            {
                lblWhMkt.setText(" : " + df.format(Double.parseDouble(gdnos.get52WH())));
            }
            else
            {
                lblWhMkt.setText(" : "+ gdnos.get52WH()+"0.00");
            }
            if(!gdnos.get_mktRate().equals(""))
            {
                MktRate.setText(" : "+ df.format(Double.parseDouble(gdnos.get_mktRate())));

            }
            else
            {
                MktRate.setText(" : "+ gdnos.get_mktRate()+"0.00");
            }
            NARR.setText((gdnos.getCShortScript()));
            // An empty count shows just " : ". Otherwise it is rounded to a whole number, so
            // "12.0" shows " : 12".
            lblNoofTrades.setText(" : "+(gdnos.get_noOfTrades().equals("") ? "" : df2.format(Double.parseDouble(gdnos.get_noOfTrades()))));
            lblvolTArded.setText(" : "+(gdnos.get_volTradedToday().equals("") ? "" : df2.format(Double.parseDouble(gdnos.get_volTradedToday()))));
            // Shows the converted date from jsonParsing, or nothing after the colon when it was
            // missing.
            lbllastUpdate.setText(" : " + gdnos.get_lastUpdateDate());



            // Shown only after every label is filled. An exception earlier in this method means no
            // popup appears.
            dialog.show();
        } catch (Exception e) {
            // Errors are dropped silently, so a failed tap leaves the screen unchanged.
            e.getMessage();
        }
    }
}
