/*
 * Shows a derivatives net-outstanding position report for one account code and lets the user share
 * it as a PDF or Excel document. A submit tap, a swipe refresh or a YES in the PDF/Excel prompt
 * calls ServiceCall. ServiceCall blocks touches, builds 31 named SOAP parameters from Constants
 * and the pipe-separated Constants.UIdata, and starts initiateSerViceCall on a new thread to call
 * GlobalNetOutstandingPosition. fileHandler then sends "99~" document replies to DownloadDoc,
 * passes "99~" data replies to jsonParsing and turns other replies into alerts; jsonParsing
 * replaces GDNOS and TotalPRofitLoss on the worker thread and signals handler, which builds a new
 * CustAdaGDNOS adapter on the main thread. The fields pdfshare, excelShare and checkService must
 * be set before each ServiceCall because both threads read them later, and the reply and failure
 * paths stop the spinner and clear the touch block again.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaGDNOS;
import com.tormetro.CustomAdapter.GDNOS;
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
 * Serves as the click listener for the submit icon and the all-clients button through onClick, and
 * for row taps through onItemClick; the PDF and Excel icons, swipe refresh, search box and long
 * press use anonymous listeners set up in onCreateView.
 */
public class GDNOSFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    View x;
    /**
     * txtlbl1 is relabelled from Constants.ToolbarName in onCreateView. txtlblprofLoss shows
     * TotalPRofitLoss formatted with df after each successful parse, and submit and swipe refresh
     * blank it before the new request.
     */
    TextView txtlbl1, txtlblprofLoss;
    /**
     * Account code input. Its AllCaps filter upper-cases what is entered, submit copies its
     * trimmed text into Constants.selClientCode, and it is handed to ClientService by the
     * all-clients button. Any text change hides both result layouts.
     */
    EditText edtclientDet;
    ImageView ImgSubmit, PdfSubit,ExcelSubmit;
    /**
     * The visibility of both layouts always changes together: INVISIBLE when a non-refresh request
     * starts, VISIBLE when handler gets message 1, and GONE after an edit to the account code, an
     * empty result or a parse failure.
     */
    LinearLayout ReportLayout,TotalLayout;
    /**
     * Search box; on each change its text, lower-cased with the default locale, is passed to the
     * current adapter's filter.
     */
    EditText editsearch;
    /**
     * Spinner started by submit and by YES in the PDF/Excel prompts, but not by swipe refresh,
     * which relies on the swipe indicator instead. It is also passed to ClientService.
     */
    RotateLoading progressBar1;
    /**
     * strMenuName is sent as lcMenuName, with "~PDF" or "~XLS" appended for document requests;
     * strClientMenuName is passed to ClientService. Both are set once in onCreateView.
     */
    String strMenuName, strClientMenuName;
    /**
     * These are the JSON keys read from each object of the "GT" array in jsonParsing.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE", NODE_PRICE = "NSTRIKEPRICE",
            NODE_OT = "COPTIONTYPE", NODE_NETQTY = "NNETQTY",
            NODE_AVG = "NNETAVERAGE", NODE_PLSS = "NPROLOSS",
            NODE_HIPRICE = "NHIGHPRICE", NODE_LWPRICE = "NLOWPRICE",
            NODE_PURQTY = "NPURCHQTY", NODE_PURAVG = "NPURCHAVG",
            NODE_PURVAL = "NPURCHVALUE", NODE_NETVAL = "NNETVALUE",
            NODE_52WL = "N52WEEKLOW", NODE_SALEQTY = "NSALESQTY",
            NODE_SALEAVG = "NSALESAVG", NODE_SALEVAL = "NSALESVALUE",
            NODE_MKTVAL = "NMARKVALUE", NODE_MKTRATE = "NMARKET",
            NODE_52WH = "N52WEEKHIGH", NODE_DETAIL = "CSCRIPNAME",
            NODE_TODAYPROLOSS = "NTODAYPROLOSS",NODE_NOOFTRADES = "NNOOFTRADES", NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY",
            NODE_LASTUPDATEDATE = "DLASTUPDATEDATE",NODE_EXPIRYDATE = "DEXPIRYDATE";
    /**
     * Shows rows through custAdaGDNOS; a tap opens the detail dialog through onItemClick, and a
     * long press exports the row for the next tab.
     */
    ListView GDNOSList;
    Button btnAllClients;
    /**
     * Stays null until onCreateView assigns the main-thread handler; jsonParsing sends message 1
     * to it after filling GDNOS.
     */
    public Handler handler = null;
    /**
     * Both are reset to 0.0 at the start of jsonParsing. TotalPRofitLoss sums every row's
     * NPROLOSS, and ProftlossNet holds the last nonzero row value. Example: rows -120.5, 0 and
     * 300.25 give a total of 179.75 and leave ProftlossNet at 300.25.
     */
    Double ProftlossNet = 0.0, TotalPRofitLoss = 0.0;
    /**
     * df always writes two decimals with a period, since its symbols come from Locale.US and the
     * pattern has no grouping, so 1234.5 becomes "1234.50". df2 writes whole numbers only and
     * rounds half to even, so 1500.0 becomes "1500" and 2.5 becomes "2".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)), df2 = new DecimalFormat("#");
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * checkService is "service" after submit and "refresh" after a swipe or a PDF/Excel icon tap.
     * Only "refresh" is ever tested: it keeps the layouts visible during a request, and on success
     * it adds a toast and stops the swipe indicator. resp keeps the last raw reply for the alert
     * texts. fileHandler runs only while checkbackpressed is not "stop", and ServiceCall sets it
     * to "start".
     */
    String checkService = "", resp = "", checkbackpressed = "";
    /**
     * At most one of these is true after any entry point: the PDF YES sets pdfshare only, the
     * Excel YES sets excelShare only, and submit and swipe refresh clear both.
     */
    boolean pdfshare = false, excelShare = false;
    String StrMethodName = "";
    /**
     * jsonParsing assigns a new list here instead of clearing the old one. Long press and row tap
     * read rows by position from this field, and the PDF/Excel icons act only when it is
     * non-empty.
     */
    List<GDNOS> GDNOS = new ArrayList<GDNOS>();
    /**
     * Created anew on each message 1, so it is null until the first successful load; the search
     * watcher, the long press and the row tap all call it inside try blocks.
     */
    CustAdaGDNOS custAdaGDNOS;
    public String MyPREFERENCES = "LoginPref";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GDNOSFragment() {

    }


    /**
     * Binds the views, chooses the labels and menu names, wires the listeners and builds the
     * main-thread handler, all inside one try. If a step throws, the wiring after it is skipped
     * and the inflated view is still returned.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        x = inflater.inflate(R.layout.fragment_g_d_n_o_s, container, false);
        try {
            txtlbl1 = (TextView) x.findViewById(R.id.ScrCd);
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            GDNOSList = (ListView) x.findViewById(R.id.lstGDList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            txtlblprofLoss = (TextView) x.findViewById(R.id.txtlblprof);
            editsearch = (EditText) x.findViewById(R.id.search);
            btnAllClients = (Button) x.findViewById(R.id.btnAllClients);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);

            // AllCaps upper-cases typed and pasted text, so "ab12" is stored as "AB12".
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            // "Scrip" is tested before "Family", so a toolbar name containing both words takes the
            // first branch. In the first two branches the toolbar name itself becomes the menu
            // name sent to the server; otherwise a fixed name is used.
            if (Constants.ToolbarName.contains("Scrip")) {
                txtlbl1.setText("Client Code");
                strMenuName =  Constants.ToolbarName;
                strClientMenuName = "Scrip Global Derivative Trade";
            }else if (Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Scrip Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
            } else {
                txtlbl1.setText("Scrip Code");
                strMenuName = "LD Global Derivative Net OS";
                strClientMenuName = "Global Derivative Trade";
            }

            ImgSubmit.setOnClickListener(this);
            GDNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);

            // Empties the shared Constants.clientList each time this view is created.
            Constants.clientList.clear();

            // Only afterTextChanged acts: any edit to the code hides the report and total until
            // the next successful load.
            edtclientDet.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });

            // Acts only when rows are loaded. checkService is set to "refresh" before the prompt,
            // so ServiceCall keeps the current report visible during the document request; it
            // stays "refresh" even if NO is chosen.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!GDNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // The deprecated setButton and setButton2 fill the positive and negative
                        // button slots, so NO sits in the positive slot and YES in the negative
                        // one; NO only dismisses the prompt.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // Sets pdfshare and clears excelShare, so the request carries the "~PDF"
                        // suffix and fileHandler sends the second field of the reply to
                        // DownloadDoc instead of parsing rows.
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

            // This only hides the icon; its click listener is still attached below.
            if (Constants.IsExcelEnabled == false) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            // Mirrors the PDF icon with the flags swapped, which gives the "~XLS" suffix.
            // fileHandler does not tell the two flags apart, so the Excel reply also goes to
            // DownloadDoc.DownPdf.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GDNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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

            mSwipeRefreshLayout = (SwipeRefreshLayout) x
                    .findViewById(R.id.swipeToRefresh);
            // The swipe indicator cycles through these four colors while refreshing.
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // Reloads with whatever Constants.selClientCode already holds, without reading the
            // account code box. Both share flags are cleared so the reply is parsed as rows, and
            // because checkService is "refresh" the current report stays visible and success shows
            // a toast.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        txtlblprofLoss.setText("");
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();

                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lower-casing uses the default locale. If no adapter exists yet, the
                        // filter call throws and the catch ignores it.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaGDNOS.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // This no-argument Handler is created on the main thread during onCreateView, so it is
            // bound to the main looper. That lets jsonParsing send what == 1 from the worker thread
            // and have the views updated on the main thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only what == 1 is handled; other messages do nothing.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Lifts the touch block set in ServiceCall.
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A fresh adapter is built over the list jsonParsing just assigned to
                            // GDNOS and set on the list view.
                            custAdaGDNOS = new CustAdaGDNOS(getActivity(),
                                    GDNOS);
                            GDNOSList.setAdapter(custAdaGDNOS);
                            // Only a swipe reload reaches this point with "refresh", because the
                            // PDF/Excel requests that also set it are sent to DownloadDoc and
                            // never reach jsonParsing.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(),
                                        "Data Refreshed", Toast.LENGTH_SHORT)
                                        .show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // df formats the sum, so 179.75 gives "179.75" and -50.0 gives
                            // "-50.00".
                            String result = df.format(TotalPRofitLoss);
                             txtlblprofLoss.setText(result);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    }
                }
            };


            // Exports the pressed row through Constants for the next tab, then selects that tab.
            GDNOSList
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long id) {

                            try {
                                custAdaGDNOS.setSelectedIndex(position);
                                // The account code is copied untrimmed here, while submit trims
                                // it.
                                Constants.selClientCode = edtclientDet.getText().toString();
                                Constants.selScripCode = GDNOS.get(position).getscrpCode().trim();
                                // Joins strike price, option type and expiry with pipes; a CO row
                                // with price "18500.00" and no expiry gives "18500.00|CO|".
                                Constants.LongPressData = GDNOS.get(position).getPrice().trim() +"|"+
                                                          GDNOS.get(position).getOt().trim()+"|"+
                                                          GDNOS.get(position).get_expiryDate().trim();
                                // With lastSelClient cleared, the all-clients button passes the
                                // typed text unless the box is empty.
                                Constants.lastSelClient = "";
                                Constants.longPressed = true;

                                // Move to the next tab to show the selected position
                                int pos = GDNOSUtilTab.tabLayout.getSelectedTabPosition();
                                // getTabAt returns null past the last tab, so a long press while
                                // on the last tab throws here and no tab change happens, though
                                // the Constants values above are already set.
                                GDNOSUtilTab.tabLayout.getTabAt(pos+1).select();

                            } catch (Exception ex) {
                                ex.getMessage();
                            }
                            // Returning true consumes the long press, so the list does not also
                            // deliver an item click.
                            return true;
                        }

                    });


        } catch (Exception ex) {
            ex.getMessage();
        }

        return x;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any other id does nothing.
        switch (v.getId()) {

            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation, which is why the invalid-code branch
                    // stops it from the alert's OK.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The trimmed code is rejected when it is empty or equals the placeholder text
                    // "Please Select A/c Code". The alert path never calls ServiceCall and never
                    // blocks touches, so only the spinner needs stopping.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    if (!Constants.selClientCode.equals("")  && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        txtlblprofLoss.setText("");
                        ServiceCall();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
                break;
            // When the box still holds Constants.lastSelClient, an empty first argument is passed;
            // otherwise the trimmed box text is passed. Example: with lastSelClient "A001", the
            // box "A001" sends "" and the box "A0" sends "A0".
            case R.id.btnAllClients:
                try {
                    if(Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())){
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    }
                    else {

                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }
                }
                catch (Exception ex){
                    ex.getMessage();
                }
                break;
        }
    }

    /**
     * Runs on the main thread. It resets resp, marks checkbackpressed "start", hides the keyboard,
     * blocks touches, hides the layouts unless refreshing, builds the parameters and hands them to
     * initiateSerViceCall. Touches stay blocked until a reply or failure path clears the flag.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            try {
                // getCurrentFocus returns null when nothing has focus, so the keyboard hide sits
                // in its own try and cannot stop the request.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception ex){ex.getMessage();}
            // Block touches while the request is running
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A refresh keeps the shown report in place while reloading. Other requests make the
            // layouts INVISIBLE, which hides them but keeps their space.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // The limit -1 keeps trailing empty fields: "a|b|||" gives five fields, where the
            // default split would give two. Indexes 0 to 12 are read, so UIdata needs at least
            // thirteen fields or this line throws into the outer catch.
            String[] uiData = Constants.UIdata.split("\\|", -1);

            String entireexch = uiData[0];
            String exchangecode = uiData[1];
            String bookType = uiData[2];
            String bookTypeCode = uiData[3];
            String Settlement1 = uiData[4];
            String Settlement2 = uiData[5];
            String StartDate = uiData[6];
            String EndDate = uiData[7];
            String ChargeUnder = uiData[8];
            String MethodType = uiData[9];
            String Product = uiData[10];
            String Sortbyradio = uiData[11];
            String Ascending = uiData[12];

            // Each PropertyInfo carries the parameter name sent to the web service plus its value.
            // The name string counts, not the Java variable name, so lnstartSettlement is sent as
            // "lnStartSettlement".
            PropertyInfo lcDataString = new PropertyInfo(),
                    lcUserName = new PropertyInfo(),
                    lcPassword = new PropertyInfo(),
                    lcFirmNumber = new PropertyInfo(),
                    lcFinancialYear = new PropertyInfo(),
                    lcBranchId = new PropertyInfo(),
                    lcLoginDate = new PropertyInfo(),
                    lcClientCode = new PropertyInfo(),
                    lnEntireExch = new PropertyInfo(),
                    lcExchangecode = new PropertyInfo(),
                    lnEntireBookType = new PropertyInfo(),
                    lcBookTypeCode = new PropertyInfo(),
                    lnstartSettlement = new PropertyInfo(),
                    lnEndSettlement = new PropertyInfo(),
                    lcStartDate = new PropertyInfo(),
                    lcEndDate = new PropertyInfo(),
                    lcMainString = new PropertyInfo(),
                    lnIgnoreFirmnumber = new PropertyInfo(),
                    lcHavingfilter = new PropertyInfo(),
                    lnMarketHistory = new PropertyInfo(),
                    lcMarketDate = new PropertyInfo(),
                    lcProductFilter = new PropertyInfo(),
                    lnshowPendingTrades = new PropertyInfo(),
                    lcMethodType = new PropertyInfo(),
                    lcChargeSelection = new PropertyInfo(),
                    lcMenuName = new PropertyInfo(),
                    lcScripFilter = new PropertyInfo(),
                    tcSortorder = new PropertyInfo(),
                    tnAscdesc = new PropertyInfo(),
                    lnStrikePrice = new PropertyInfo(),
                    lcOptiontype = new PropertyInfo();


            // The connection string, user name, password, firm, financial year, branch and login
            // date all come from session values held in Constants.
            lcDataString.setName("lcDataString");
            lcDataString.setValue(Constants.LD_ConStr);
            lcUserName.setName("lcUserName");
            lcUserName.setValue(Constants.LD_UID);
            lcPassword.setName("lcPassword");
            lcPassword.setValue(Constants.LD_PWD);
            lcFirmNumber.setName("lcFirmNumber");
            lcFirmNumber.setValue(Constants.ConLDFirmNum);
            lcFinancialYear.setName("lcFinancialYear");
            lcFinancialYear.setValue(Constants.ConLDFinYrs);
            lcBranchId.setName("lcBranchId");
            lcBranchId.setValue(Constants.ConBranchId.trim());
            lcLoginDate.setName("lcLoginDate");
            lcLoginDate.setValue(Constants.ConTodayDate);
            // Constants.selClientCode holds the trimmed code from submit, or the untrimmed code a
            // long press last stored.
            lcClientCode.setName("lcClientCode");
            lcClientCode.setValue(Constants.selClientCode);
            lnEntireExch.setName("lnEntireExch");
            lnEntireExch.setValue(entireexch);
            lcExchangecode.setName("lcExchangecode");
            lcExchangecode.setValue(exchangecode);
            lnEntireBookType.setName("lnEntireBookType");
            lnEntireBookType.setValue(bookType);
            lcBookTypeCode.setName("lcBookTypeCode");
            lcBookTypeCode.setValue(bookTypeCode);
            lnstartSettlement.setName("lnStartSettlement");
            lnstartSettlement.setValue(Settlement1);
            lnEndSettlement.setName("lnEndSettlement");
            lnEndSettlement.setValue(Settlement2);
            lcStartDate.setName("lcStartDate");
            lcStartDate.setValue(StartDate);
            lcEndDate.setName("lcEndDate");
            lcEndDate.setValue(EndDate);
            // These filters are fixed: empty strings for lcMainString and lcHavingfilter, 0 for
            // lnIgnoreFirmnumber, lnMarketHistory and lnShowPendingTrades, and today's date as the
            // market date.
            lcMainString.setName("lcMainString");
            lcMainString.setValue("");
            lnIgnoreFirmnumber.setName("lnIgnoreFirmnumber");
            lnIgnoreFirmnumber.setValue(0);
            lcHavingfilter.setName("lcHavingfilter");
            lcHavingfilter.setValue("");
            lnMarketHistory.setName("lnMarketHistory");
            lnMarketHistory.setValue(0);
            lcMarketDate.setName("lcMarketDate");
            lcMarketDate.setValue(Constants.ConTodayDate);
            lcProductFilter.setName("lcProductFilter");
            lcProductFilter.setValue(Product);
            lnshowPendingTrades.setName("lnShowPendingTrades");
            lnshowPendingTrades.setValue(0);
            lcMethodType.setName("lcMethodType");
            lcMethodType.setValue(MethodType);
            lcChargeSelection.setName("lcChargeSelection");
            lcChargeSelection.setValue(ChargeUnder);
            lcMenuName.setName("lcMenuName");

            // This suffix is the only difference between a document request and a data request.
            // With either flag set, the second field of the "99~" reply goes to DownloadDoc and
            // Ressplit[2] is not parsed.
            if (pdfshare) {
                // pdfshare is tested first. With strMenuName "LD Global Derivative Net OS", a PDF
                // request sends "LD Global Derivative Net OS~PDF".
                lcMenuName.setValue(strMenuName + "~PDF");
            } else if (excelShare) {
                lcMenuName.setValue(strMenuName + "~XLS");
            } else {
                lcMenuName.setValue(strMenuName);
            }

            // Scrip filter and option type go out empty, and strike price goes out as the string
            // "0", unlike the integer 0 used for the fixed flags above.
            lcScripFilter.setName("lcScripFilter");
            lcScripFilter.setValue("");
            tcSortorder.setName("tcSortorder");
            tcSortorder.setValue(Sortbyradio);
            tnAscdesc.setName("tnAscdesc");
            tnAscdesc.setValue(Ascending);
            lnStrikePrice.setName("lnStrikePrice");
            lnStrikePrice.setValue("0");
            lcOptiontype.setName("lcOptiontype");
            lcOptiontype.setValue("");

            // Emptying the search box fires its watcher, which calls filter("") on the adapter
            // still showing the previous rows, so no old search text carries over to the new load.
            editsearch.setText("");
            editsearch.clearFocus();
            // The 31 parameters are passed to AndroidUtils.callWebService in this order, together
            // with the method name.
            initiateSerViceCall("GlobalNetOutstandingPosition", new PropertyInfo[]{lcDataString,
                    lcUserName, lcPassword, lcFirmNumber, lcFinancialYear,
                    lcBranchId, lcLoginDate, lcClientCode, lnEntireExch, lcExchangecode,
                    lnEntireBookType, lcBookTypeCode, lnstartSettlement, lnEndSettlement,
                    lcStartDate, lcEndDate, lcMainString, lnIgnoreFirmnumber, lcHavingfilter,
                    lnMarketHistory, lcMarketDate, lcProductFilter, lnshowPendingTrades,
                    lcMethodType, lcChargeSelection, lcMenuName, lcScripFilter, tcSortorder, tnAscdesc, lnStrikePrice, lcOptiontype});
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Does the network work on a new thread. It checks connectivity through AppStatus, calls the
     * web service and hands the reply to fileHandler on that same thread. Every screen change is
     * posted to a main-looper Handler, because views may only be touched on the main thread.
     */
    private void initiateSerViceCall(final String methodname,
                                     final PropertyInfo[] properties11) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // When no internet is reported, no call is made and an alert is shown instead.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {

                        try {
                            String response = AndroidUtils.callWebService(methodname, properties11);
                            Message msg = new Message();
                            msg.obj = response;
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                            // A failed call is reset without any message: the spinner stops,
                            // touches are allowed again and the swipe indicator stops.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }

                    } else {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The alert is posted to the main looper with a 10 ms delay. It cannot
                            // be cancelled, so OK is the only way to stop the spinner, lift the
                            // touch block and stop the swipe indicator.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            // If posting the alert fails, the same reset runs without it.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                }

                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    // Covers a failure in the connectivity check itself and resets the same three
                    // things.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            // Stores the raw reply in the resp field, which the posted alerts read later, then
            // routes it. Failure texts show "Server cannot be connected" after 1 s, "99~" replies
            // become a document or rows, "01~" replies show the text after the prefix, and
            // anything else is shown whole.
            private void fileHandler(final String resp) {
                try {
                    GDNOSFragment.this.resp = resp;
                    // An empty or all-blank reply, a socket timeout text, a host-lookup failure
                    // text or an HTTP 500 text all count as the server being unreachable.
                    if (resp.equals("java.net.SocketTimeoutException")
                            || resp.trim().contains(
                            "No address associated with hostname")
                            || resp.trim().equals("")
                            || resp.trim()
                            .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim()
                            .equals("java.net.SocketTimeoutException")
                            || resp.trim()
                            .contains(
                                    "No address associated with hostname")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Posted after 1000 ms; OK on the non-cancelable alert resets the spinner,
                        // touches and swipe indicator. If building the alert throws, the same
                        // reset runs after 10 ms instead.
                        handler.postDelayed(new Runnable() {
                            @SuppressLint("NewApi")
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected"
                                            + "\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {
                        // A "99~" reply is split on tildes with limit -1, which keeps empty
                        // fields. For "99~doc~{json}", Ressplit[1] is "doc" and Ressplit[2] is "{json}".
                        // Only Ressplit[2] is parsed as rows, so the row payload runs only up to the
                        // next tilde.
                        final String[] Ressplit = GDNOSFragment.this.resp.split(
                                "\\~", -1);
                        // startsWith("99~") guarantees that Ressplit[1] exists. A reply without a
                        // second tilde has no Ressplit[2], so the data path then throws into this
                        // method's catch and resets the screen. A document request clears the
                        // spinner and touch block before DownloadDoc receives the field.
                        if (pdfshare || excelShare) {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @SuppressLint("NewApi")
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                }
                            });

                        } else {
                            // jsonParsing runs on this worker thread and reaches the UI only
                            // through handler and posted runnables.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        // The "01~" test runs on the untrimmed reply, while the message is cut
                        // from the trimmed one; substring(3) drops the prefix, so "01~No data"
                        // shows "No data".
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(GDNOSFragment.this.resp.trim().substring(
                                        3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown whole after 50 ms, and OK resets the screen.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(GDNOSFragment.this.resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception ex) {
                    // Reached when, for example, Ressplit[2] is absent; resets the screen after 10
                    // ms with no message.
                    ex.getMessage();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Parses {"GT":[...]} into fresh GDNOS rows, filling each field from its key, or from a
     * default when the key is absent or holds JSON null, and sums NPROLOSS into TotalPRofitLoss. A
     * non-empty array ends with message 1 to handler, and an empty one shows "No Record Found"
     * after 1 s. Any JSON or number error resets the screen and hides the layouts without a
     * message.
     */
    private void jsonParsing(String resp11) {
        try {
            // Reset first so each load starts its sum from zero instead of adding to the previous
            // load.
            TotalPRofitLoss = 0.0;
            ProftlossNet = 0.0;

            JSONObject mainJson = new JSONObject(resp11);
            // getJSONArray throws when "GT" is absent or is not an array, which takes the failure
            // path.
            JSONArray jsonArray = mainJson.getJSONArray("GT");
            // GDNOS is replaced before any row is read, so from here on the PDF/Excel icons and
            // row taps see the new list.
            GDNOS = new ArrayList<GDNOS>();
            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    GDNOS cmr = new GDNOS();
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                    // CSCRIPCODE is read without a has() check, so every row must carry it or the
                    // whole parse fails.
                    cmr.setscrpCode(jsonChildNode.getString(NODE_SRIPCODE));

                    // getString returns the text "null" for a JSON null, which is why each
                    // optional key is checked against "null" as well as with has().
                    if(jsonChildNode.has(NODE_DETAIL) && !jsonChildNode.getString(NODE_DETAIL).trim().equals("null")){
                        cmr.setCShortScript(jsonChildNode.getString(NODE_DETAIL).trim());
                    }
                    else {
                        cmr.setCShortScript("");
                    }


                    // Only CO and PO rows, compared after trimming, get their option type and a
                    // formatted strike price, so "18500" becomes "18500.00"; for them NSTRIKEPRICE
                    // must be numeric. Any other type, or no type, gives price "0.00" and an empty
                    // type.
                    if(!jsonChildNode.has(NODE_OT)){
                        cmr.setPrice("0.00");
                        cmr.setOt("");
                    }else if (jsonChildNode.getString(NODE_OT).trim().equals("CO")) {
                        Double price = Double.parseDouble(jsonChildNode.getString(NODE_PRICE));
                        cmr.setPrice(df.format(price));
                        cmr.setOt(jsonChildNode.getString(NODE_OT));
                    } else if (jsonChildNode.getString(NODE_OT).trim().equals("PO")) {
                        Double price =  Double.parseDouble(jsonChildNode.getString(NODE_PRICE));
                        cmr.setPrice(df.format(price));
                        cmr.setOt(jsonChildNode.getString(NODE_OT));
                    } else {
                        cmr.setPrice("0.00");
                        cmr.setOt("");
                    }


                    // Net quantity is stored as sent, without formatting.
                    if(jsonChildNode.has(NODE_NETQTY) && !jsonChildNode.getString(NODE_NETQTY).trim().equals("null")){
                        cmr.setNetQty(jsonChildNode.getString(NODE_NETQTY));
                    }
                    else {
                        cmr.setNetQty("0.00");
                    }

                    // A nonzero average is rounded to two decimals, so "1234.567" becomes
                    // "1234.57"; zero becomes "0.00".
                    if(jsonChildNode.has(NODE_AVG) && !jsonChildNode.getString(NODE_AVG).trim().equals("null")) {
                        if (Double.parseDouble(jsonChildNode.getString(NODE_AVG)) != 0) {
                            Double avgNET = Double.parseDouble(jsonChildNode.getString(NODE_AVG));
                            cmr.setAvg(df.format(avgNET));
                        } else {
                            cmr.setAvg("0.00");
                        }
                    }
                    else {
                        cmr.setAvg("0.00");
                    }


                    // Negative and positive values both add into the total and update
                    // ProftlossNet, while zero adds nothing. A non-numeric value throws and fails
                    // the whole parse.
                    if(jsonChildNode.has(NODE_PLSS) && !jsonChildNode.getString(NODE_PLSS).trim().equals("null")) {
                        if (Double.parseDouble(jsonChildNode.getString(NODE_PLSS)) < 0) {
                            Double ProfitLoss = Double.parseDouble(jsonChildNode.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(jsonChildNode.getString(NODE_PLSS));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            cmr.setProLoss(df.format(ProfitLoss));
                        } else if (Double.parseDouble(jsonChildNode.getString(NODE_PLSS)) > 0) {
                            Double ProfitLoss = Double.parseDouble(jsonChildNode.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(jsonChildNode.getString(NODE_PLSS));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            cmr.setProLoss(df.format(ProfitLoss));
                        } else {
                            TotalPRofitLoss = TotalPRofitLoss + 0.00;
                            cmr.setProLoss("0.00");
                        }

                    } else {

                        TotalPRofitLoss = TotalPRofitLoss + 0.00;
                        cmr.setProLoss("0.00");
                    }

                    // Purchase quantity, high, low, market value, the 52-week values, market rate
                    // and today's P/L are stored as sent; onItemClick formats them with df when a
                    // row is opened.
                    if(jsonChildNode.has(NODE_PURQTY) && !jsonChildNode.getString(NODE_PURQTY).trim().equals("null")){
                        cmr.setPurQty(jsonChildNode.getString(NODE_PURQTY));
                    }
                    else {
                        cmr.setPurQty("0.00");
                    }

                    if(jsonChildNode.has(NODE_HIPRICE) && !jsonChildNode.getString(NODE_HIPRICE).trim().equals("null")){
                        cmr.setHiPrice(jsonChildNode.getString(NODE_HIPRICE));
                    }
                    else {
                        cmr.setHiPrice("0.00");
                    }

                    if(jsonChildNode.has(NODE_LWPRICE) && !jsonChildNode.getString(NODE_LWPRICE).trim().equals("null")){
                        cmr.setLwPrice(jsonChildNode.getString(NODE_LWPRICE));
                    }
                    else {
                        cmr.setLwPrice("0.00");
                    }

                    if(jsonChildNode.has(NODE_PURAVG) && !jsonChildNode.getString(NODE_PURAVG).trim().equals("null")){

                        if(Double.parseDouble(jsonChildNode.getString(NODE_PURAVG)) != 0){
                            cmr.setPurAvg(df.format(Double.parseDouble(jsonChildNode.getString(NODE_PURAVG))));
                        }
                        else {
                            cmr.setPurAvg("0.00");
                        }

                    }
                    else {
                        cmr.setPurAvg("0.00");
                    }

                    // Purchase value, sale quantity and sale value are rounded to two decimals
                    // here, so "10" becomes "10.00".
                    if(jsonChildNode.has(NODE_PURVAL) && !jsonChildNode.getString(NODE_PURVAL).trim().equals("null")){
                        Double purval =  Double.parseDouble(jsonChildNode.getString(NODE_PURVAL));
                        cmr.setPurVal(df.format(purval));
                    }
                    else {
                        cmr.setPurVal("0.00");
                    }

                    if(jsonChildNode.has(NODE_SALEQTY) && !jsonChildNode.getString(NODE_SALEQTY).trim().equals("null")){
                        double SaleQty = Double.parseDouble(jsonChildNode.getString(NODE_SALEQTY));
                        cmr.setSaleQty(df.format(SaleQty));
                    }
                    else {
                        cmr.setSaleQty("0.00");
                    }

                    // Sale average and net value follow the same rule as the net average: nonzero
                    // values are formatted and zero is written as "0.00".
                    if(jsonChildNode.has(NODE_SALEAVG) && !jsonChildNode.getString(NODE_SALEAVG).trim().equals("null")){

                        if(Double.parseDouble(jsonChildNode.getString(NODE_SALEAVG)) != 0){
                            double SaleAvg = Double.parseDouble(jsonChildNode.getString(NODE_SALEAVG));
                            cmr.setSaleAvg(df.format(SaleAvg));
                        }
                        else {
                            cmr.setSaleAvg("0.00");
                        }

                    }
                    else {
                        cmr.setSaleAvg("0.00");
                    }

                    if(jsonChildNode.has(NODE_SALEVAL) && !jsonChildNode.getString(NODE_SALEVAL).trim().equals("null")){
                        Double salval =  Double.parseDouble(jsonChildNode.getString(NODE_SALEVAL));
                        cmr.setSaleVal(df.format(salval));
                    }
                    else {
                        cmr.setSaleVal("0.00");
                    }

                    if(jsonChildNode.has(NODE_NETVAL) && !jsonChildNode.getString(NODE_NETVAL).trim().equals("null")){

                        if(Double.parseDouble(jsonChildNode.getString(NODE_NETVAL)) != 0){
                            Double Netval = Double.parseDouble(jsonChildNode.getString(NODE_NETVAL));
                            cmr.setNetVal(df.format(Netval));
                        }
                        else {
                            cmr.setNetVal("0.00");
                        }

                    }
                    else {
                        cmr.setNetVal("0.00");
                    }

                    if(jsonChildNode.has(NODE_MKTVAL) && !jsonChildNode.getString(NODE_MKTVAL).trim().equals("null")){
                        cmr.setMktVal(jsonChildNode.getString(NODE_MKTVAL));
                    }
                    else {
                        cmr.setMktVal("0.00");
                    }

                    if(jsonChildNode.has(NODE_52WL) && !jsonChildNode.getString(NODE_52WL).trim().equals("null")){
                        cmr.set52WL(jsonChildNode.getString(NODE_52WL));
                    }
                    else {
                        cmr.set52WL("0.00");
                    }

                    if(jsonChildNode.has(NODE_52WH) && !jsonChildNode.getString(NODE_52WH).trim().equals("null")){
                        cmr.set52WH(jsonChildNode.getString(NODE_52WH));
                    }
                    else {
                        cmr.set52WH("0.00");
                    }

                    if(jsonChildNode.has(NODE_MKTRATE) && !jsonChildNode.getString(NODE_MKTRATE).trim().equals("null")){
                        cmr.set_mktRate(jsonChildNode.getString(NODE_MKTRATE));
                    }
                    else {
                        cmr.set_mktRate("0.00");
                    }

                    if(jsonChildNode.has(NODE_TODAYPROLOSS) && !jsonChildNode.getString(NODE_TODAYPROLOSS).trim().equals("null")){
                        cmr.set_todayPrLoss(jsonChildNode.getString(NODE_TODAYPROLOSS));
                    }
                    else {
                        cmr.set_todayPrLoss("0.00");
                    }

                    // Dates pass through Encryption().Date before storage. An absent or null date
                    // becomes an empty string, so the long-press data then ends with an empty
                    // expiry.
                    if(jsonChildNode.has(NODE_LASTUPDATEDATE) && !jsonChildNode.getString(NODE_LASTUPDATEDATE).trim().equals("null")){
                        cmr.set_lastUpdateDate(new Encryption().Date(jsonChildNode.getString(NODE_LASTUPDATEDATE)));
                    }
                    else {
                        cmr.set_lastUpdateDate("");
                    }
                    if(jsonChildNode.has(NODE_EXPIRYDATE) && !jsonChildNode.getString(NODE_EXPIRYDATE).trim().equals("null")){
                        cmr.set_expiryDate(new Encryption().Date(jsonChildNode.getString(NODE_EXPIRYDATE)));
                    }
                    else {
                        cmr.set_expiryDate("");
                    }

                    // Trade count and volume default to an empty string rather than "0.00";
                    // onItemClick checks for that before formatting them with df2.
                    if(jsonChildNode.has(NODE_NOOFTRADES) && !jsonChildNode.getString(NODE_NOOFTRADES).trim().equals("null")){
                        cmr.set_noOfTrades(jsonChildNode.getString(NODE_NOOFTRADES));
                    }
                    else {
                        cmr.set_noOfTrades("");
                    }
                    if(jsonChildNode.has(NODE_VOLTRADEDTODAY) && !jsonChildNode.getString(NODE_VOLTRADEDTODAY).trim().equals("null")){
                        cmr.set_volTradedToday(jsonChildNode.getString(NODE_VOLTRADEDTODAY));
                    }
                    else {
                        cmr.set_volTradedToday("");
                    }
                     GDNOS.add(cmr);
                }

                // Views are only touched in handler's main-thread callback, which builds the
                // adapter from the list just filled.
                handler.sendEmptyMessage(1);
            } else {

                // An empty array leaves GDNOS empty, which also disables the PDF/Excel icons. The
                // alert's OK resets the screen and hides the layouts.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                                getActivity().getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);

            }

        } catch (Exception ex) {
            // Hides the layouts and resets the screen after 100 ms without any message.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }

            }, 100);

        }
    }

    /**
     * Opens a detail dialog for the tapped row of GDNOS, after marking the row selected and hiding
     * the keyboard. Every display step runs before dialog.show(), so an exception in any of them
     * means no dialog appears.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        try {
            // The dialog uses Theme_Dialog with no title bar and can be dismissed with back.
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gdnosreport_detailview);
            final TextView lblGDScrCd, lblGDPrice, lblGDQt, lblGDNetQty, lblGDAvg, lblGDPLSS, GDDetail,txtGDHiPrice, txtGDLwPrice, txtGCPurQty, txtGCPurAvg, txtGCPurVal, txtGCNetVal,
                    txtGCSaleQty, txtGCSaleAvg, txtGCSaleVal, txtGCMktVal,
                    txtGCWL, txtGCWH, txtnar, txtMkt,txtTodayPL,txtNoofTrades,txtvolTrades,txtLastUpdateDt;

            LinearLayout layDetailContentRow;

            lblGDScrCd = (TextView) dialog.findViewById(R.id.lblGDScrCd);
            lblGDPrice = (TextView) dialog.findViewById(R.id.lblGDPrice);
            lblGDQt = (TextView) dialog.findViewById(R.id.lblGDQt);
            lblGDNetQty = (TextView) dialog.findViewById(R.id.lblGDNetQty);
            lblGDAvg = (TextView) dialog.findViewById(R.id.lblGDAvg);
            // The view for R.id.lblGDPLSS is cast to Button; it fits the TextView variable because
            // Button extends TextView.
            lblGDPLSS = (Button) dialog.findViewById(R.id.lblGDPLSS);
            GDDetail = (TextView) dialog.findViewById(R.id.GDDetail);


            layDetailContentRow = (LinearLayout) dialog.findViewById(R.id.layDetailContentRow);

            txtGDHiPrice = (TextView) dialog.findViewById(R.id.txtGDHiPrice);
            txtGDLwPrice = (TextView) dialog.findViewById(R.id.txtGDLwPrice);
            txtGCPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
            txtGCPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
            txtGCPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
            txtGCNetVal = (TextView) dialog.findViewById(R.id.txtGCNetVal);


            txtGCSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
            txtGCSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
            txtGCSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
            txtGCMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);

            txtGCWL = (TextView) dialog.findViewById(R.id.txtGCWL);
            txtGCWH = (TextView) dialog.findViewById(R.id.txtGCWH);
            txtnar = (TextView) dialog.findViewById(R.id.txtnar);
            txtMkt = (TextView) dialog.findViewById(R.id.txtMkt);

            // Forces the detail rows visible whatever the layout's default is.
            layDetailContentRow.setVisibility(View.VISIBLE);

            txtTodayPL = (TextView) dialog.findViewById(R.id.txtTodayPL);
            txtNoofTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
            txtvolTrades = (TextView) dialog.findViewById(R.id.txtvolTrades);
            txtLastUpdateDt = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);

            // Hides the keyboard using the list's window token and drops focus from the search
            // box.
            InputMethodManager imm =  (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(GDNOSList.getWindowToken(), 0);
            editsearch.clearFocus();


            GDNOS gdnos = GDNOS.get(position);
            // Marks the tapped row selected in the adapter.
            custAdaGDNOS.setSelectedIndex(position);
            txtnar.setText(gdnos.getCShortScript());
            lblGDScrCd.setText(gdnos.getscrpCode());
            lblGDNetQty.setText(gdnos.getNetQty());
            lblGDAvg.setText(gdnos.getAvg());

            // jsonParsing always leaves a number here, defaulting to "0.00". Negative values show
            // red; zero and positive values show green.
            if (Double.valueOf(Double.parseDouble(gdnos
                    .getProLoss())) < 0) {
                lblGDPLSS.setText(gdnos.getProLoss());
                lblGDPLSS.setBackgroundResource(R.drawable.red);
            } else {
                lblGDPLSS.setText(gdnos.getProLoss());
                lblGDPLSS.setBackgroundResource(R.drawable.green);
            }
            GDDetail.setText(gdnos.getCShortScript());

            // jsonParsing stores only a type that trims to "CO" or "PO", or an empty type, so
            // endsWith on the trimmed value acts as an exact match. Price and type always share
            // one text color per case, with a third color for rows without an option type.
            if (gdnos.getOt().trim().endsWith("CO")) {
                lblGDPrice.setText(gdnos.getPrice());
                lblGDQt.setText(gdnos.getOt());
                lblGDPrice.setTextColor(Color
                        .parseColor("#FFFF00"));
                lblGDQt.setTextColor(Color
                        .parseColor("#FFFF00"));
            } else if (gdnos.getOt().trim().endsWith("PO")) {
                lblGDPrice.setText(gdnos.getPrice());
                lblGDQt.setText(gdnos.getOt());
                lblGDPrice.setTextColor(Color
                        .parseColor("#00FF00"));
                lblGDQt.setTextColor(Color
                        .parseColor("#00FF00"));
            } else {
                lblGDPrice.setText(gdnos.getPrice());
                lblGDQt.setText(gdnos.getOt());
                lblGDPrice.setTextColor(Color
                        .parseColor("#FFFFFF"));
                lblGDQt.setTextColor(Color
                        .parseColor("#FFFFFF"));
            }

            // jsonParsing fills each of these fields with "0.00" when missing. The empty branches
            // only cover an empty string, which would show " : 0.00".
            if (gdnos.getSaleQty().equals("")) {
                txtGCSaleQty.setText(" : "
                        + gdnos.getSaleQty() + "0.00");
            } else {
                txtGCSaleQty.setText(" : "
                        + gdnos.getSaleQty());
            }
            if (gdnos.getPurQty().equals("")) {
                txtGCPurQty.setText(" : "
                        + gdnos.getPurQty()
                        + "0.00");
            } else {
                txtGCPurQty.setText(" : "
                        + gdnos.getPurQty());
            }
            if (gdnos.getHiPrice().equals("")) {
                txtGDHiPrice.setText(" : "
                        + gdnos.getHiPrice()
                        + "0.00");
            } else {
                // High price and the fields below it are parsed again and rounded to two decimals,
                // so "18500.5" shows " : 18500.50".
                txtGDHiPrice.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getHiPrice())));
            }
            if (gdnos.getLwPrice().equals("")) {
                txtGDLwPrice.setText(" : "
                        + gdnos.getLwPrice()
                        + "0.00");
            } else {
                txtGDLwPrice.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getLwPrice())));
            }
            if (gdnos.getPurAvg().equals("")) {
                txtGCPurAvg.setText(" : "
                        + gdnos.getPurAvg()
                        + "0.00");
            } else {
                txtGCPurAvg.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getPurAvg())));
            }
            if (gdnos.getPurVal().equals("")) {
                txtGCPurVal.setText(" : "
                        + gdnos.getPurVal()
                        + "0.00");
            } else {
                txtGCPurVal.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getPurVal())));
            }
            if (gdnos.getNetVal().equals("")) {
                txtGCNetVal.setText(" : "
                        + gdnos.getNetVal()
                        + "0.00");
            } else {
                txtGCNetVal.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getNetVal())));
            }
            if (gdnos.getSaleAvg().equals("")) {
                txtGCSaleAvg.setText(" : "
                        + gdnos.getSaleAvg()
                        + "0.00");
            } else {
                txtGCSaleAvg.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getSaleAvg())));
            }
            if (gdnos.getSaleVal().equals("")) {
                txtGCSaleVal.setText(" : "
                        + gdnos.getSaleVal()
                        + "0.00");
            } else {
                txtGCSaleVal.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getSaleVal())));
            }

            if (gdnos.getMktVal().equals("")) {
                txtGCMktVal.setText(" : "
                        + gdnos.getMktVal()
                        + "0.00");
            } else {
                txtGCMktVal.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .getMktVal())));
            }


            if (gdnos.get52WL().equals("")) {
                txtGCWL.setText(" : "
                        + gdnos.get52WL()
                        + "0.00");
            } else {
                txtGCWL.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .get52WL())));
            }
            if (gdnos.get52WH().equals("")) {
                txtGCWH.setText(" : "
                        + gdnos.get52WH()
                        + "0.00");
            } else {
                txtGCWH.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .get52WH())));
            }
            if (gdnos.get_mktRate().equals("")) {
                txtMkt.setText(" : "
                        + gdnos.get_mktRate()
                        + "0.00");
            } else {
                txtMkt.setText(" : "
                        + df.format(Double.parseDouble(gdnos
                        .get_mktRate())));
            }
            txtnar.setText(gdnos.getCShortScript());
            // Today's P/L has no empty check; jsonParsing gives it "0.00" when absent, so only a
            // non-numeric server value throws here.
            txtTodayPL.setText(" : "+ df.format(Double.parseDouble(gdnos.get_todayPrLoss())));
            // df2 shows whole numbers, so "12.0" shows " : 12"; an empty value shows " : " alone.
            txtNoofTrades.setText(" : "+ (gdnos.get_noOfTrades().equals("") ? "" : df2.format(Double.parseDouble(gdnos.get_noOfTrades()))));
            txtvolTrades.setText(" : "+ (gdnos.get_volTradedToday().equals("") ? "" : df2.format(Double.parseDouble(gdnos.get_volTradedToday()))));
            // The date is shown as jsonParsing stored it, already converted by Encryption().Date.
            txtLastUpdateDt.setText(" : "+ gdnos.get_lastUpdateDate());
            // Shown last, once every field has been filled.
            dialog.show();

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
