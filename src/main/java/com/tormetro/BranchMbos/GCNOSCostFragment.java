/*
 * Shows a per-scrip net outstanding position report for one account code, with an overall
 * profit/loss total and optional PDF or Excel export. A submit tap, a swipe refresh or an export
 * confirmation sets the flags checkService, pdfshare and excelShare and then calls ServiceCall,
 * which builds 31 SOAP arguments from Constants and the pipe-separated Constants.UIdata string.
 * initiateSerViceCall runs the request on a new worker thread, and fileHandler sorts the reply by
 * its text: a connection error, a "99~" success, a "01~" message or anything else. A "99~" reply
 * either downloads a document or goes to jsonParsing, which rebuilds the GCNOS list and sends
 * message 1 to handler so the adapter and total are set on the main thread. The window is made
 * non-touchable before each request, and the result paths clear that flag again.
 */
package com.tormetro.BranchMbos;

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
import com.tormetro.CustomAdapter.CustAdaGCCost;
import com.tormetro.CustomAdapter.GCNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Handles the submit and client-list button clicks through onClick and row taps through
 * onItemClick. Other listeners are anonymous classes created in onCreateView.
 */
public class GCNOSCostFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView and returned from it. Every other view field is looked up
     * from it.
     */
    View x;
    CustAdaGCCost custAdaGCNOSCost;
    /**
     * Rows of the last successful load. The field has the same name as its element type. In an
     * expression such as GCNOS.get(position), Java resolves the name to this field. jsonParsing
     * replaces it with a new list. The handler, the row tap, the long press and the export buttons
     * all read it by position or by size.
     */
    List<GCNOS> GCNOS;
    Button btnGetClient;
    EditText edtclientDet,editsearch;
    TextView txtlbl1,txtlblprofLoss;
    ImageView ImgSubmit,PdfSubit,ExcelSubmit;
    LinearLayout ReportLayout, TotalLayout;
    RotateLoading progressBar1;
    /**
     * Created in onCreateView on the main thread. jsonParsing calls sendEmptyMessage(1) on it from
     * the worker thread once the list is built.
     */
    public android.os.Handler handler;
    /**
     * JSON keys looked up in each object of the "GT" array in jsonParsing. A key that is absent,
     * or whose value reads as the text "null", gets a default value instead.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_NETVAL = "NPURCHVALUE";
    final String NODE_AVG = "NNETAVERAGE";
    final String NODE_OUTQTY = "NOSSTOCK";
    final String NODE_OUTVALUE = "NOSSTOCKVALUE";
    final String NODE_OUTAVG = "NOSSTOCKAVG";
    final String NODE_MKTRT = "NMARKETRATE";
    final String NODE_PLSS = "NPROFITLOSS";
    final String NODE_REALPLSS = "NUNREALPRLO";
    final String NODE_OVERALLPLSS = "NOVERALLPRLO";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPURCHAVG";
    final String NODE_PURVAL = "NPURCHVALUE";
    final String NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSALESAVG";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKETVALUE";
    final String NODE_52WH = "N52WEEKHIGH";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_TODAYPROLOSS="NTODAYPROLOSS";
    final String NODE_NOOFTRADES="NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY="NVOLTRADEDTODAY";
    final String NODE_LASTUPDATEDATE="DLASTUPDATEDATE";
    /**
     * Both are set to zero at the start of each parse. TotalPRofitLoss then adds the NPROFITLOSS
     * value of every row. The footer total in the handler is worked out separately, from the
     * overall profit/loss strings.
     */
    Double ProftlossNet =0.00;
    Double TotalPRofitLoss =0.00;
    public String MyPREFERENCES = "LoginPref";
    /**
     * The result is rounded to two places with HALF_EVEN. For example, 1234.5 gives "1234.50" and
     * -0.125 gives "-0.12". Always uses a '.' decimal separator, because these strings are parsed
     * back later with Double.parseDouble.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * The "#" pattern keeps no decimal digits and rounds HALF_EVEN. For example, 1500.0 gives
     * "1500", 2.5 gives "2" and 3.5 gives "4". It is used only for the trade count and traded
     * volume in the detail dialog.
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * strMenuName is sent as lcMenuName, with "~PDF" or "~XLS" added for exports.
     * strClientMenuName goes to ClientService for the client lookup. checkService is "service" for
     * a submit and "refresh" for a swipe or an export. It decides whether the report is hidden
     * during loading and whether the "Data Refreshed" toast shows.
     */
    String strMenuName,strClientMenuName,checkService="";
    /**
     * True only between a confirmed PDF export and the next request. Each path that calls
     * ServiceCall sets this flag and excelShare, so at most one of them is true.
     */
    boolean pdfshare=false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String StrMethodName="";
    ListView GCNOSList;
    /**
     * resp holds the raw text of the latest reply. The delayed alert runnables read it when they
     * run. ServiceCall resets checkbackpressed to "start" for each request, and the worker skips
     * fileHandler when it equals "stop".
     */
    String resp="",checkbackpressed="";
    boolean excelShare=false;
    /**
     * Android re-creates fragments through a public no-argument constructor, so any state has to
     * come from Constants or arguments rather than constructor parameters.
     */
    public GCNOSCostFragment(){ }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        x = inflater.inflate(R.layout.fragment_g_c_n_o_s_cost,container, false);
        try {
            txtlbl1 = (TextView) x.findViewById(R.id.ScrCd);
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) x.findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            txtlblprofLoss =(TextView) x.findViewById(R.id.txtlblprof);
            GCNOSList = (ListView) x.findViewById(R.id.gccostList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);

            // AllCaps turns typed letters into upper case as they are entered, so the code stored
            // in Constants.selClientCode is already upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // The checks run in order, so a toolbar name that contains both "Scrip" and "Family"
            // takes the first branch. Only the last branch replaces the menu name with a fixed
            // one. The first two send the toolbar name itself.
            if(Constants.ToolbarName.contains("Scrip")){
                txtlbl1.setText("Client Code");
                strMenuName=Constants.ToolbarName;
                strClientMenuName="Scrip Global Cash Trade";
            }else if(Constants.ToolbarName.contains("Family")){
                txtlbl1.setText("Scrip Code");
                strMenuName=Constants.ToolbarName;
                strClientMenuName="RealFamilyclient";
            }else{
                txtlbl1.setText("Scrip Code");
                strMenuName="LD Global Cash Net Outstanding";
                strClientMenuName="Global Cash Trade";
            }

            // Starts empty, so the PDF and Excel buttons do nothing until a load has filled the
            // list.
            GCNOS = new ArrayList<GCNOS>();


            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Constants.clientList is static state shared across the app. It is emptied each time
            // this view is created.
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
                    // Any change to the account code hides the report and the total, so rows for
                    // the earlier code are not left on screen under a new one.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });

            PdfSubit.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // An export is offered only after a load has produced rows. The request is
                    // then made again with the export suffix rather than built from the local
                    // list.
                    if(!GCNOS.isEmpty()) {
                        // "refresh" keeps the current report visible while the export request
                        // runs, because ServiceCall hides the layouts only for other values.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // setButton fills the positive button slot and setButton2 the negative
                        // one, so "NO" and "YES" appear in the order of those slots. "NO" just
                        // closes the dialog.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With pdfshare set, ServiceCall adds "~PDF" to the menu name, and
                                // fileHandler sends a "99~" reply to DownloadDoc instead of
                                // parsing rows.
                                pdfshare = true;
                                excelShare = false;
                                // ServiceCall does not start the progress indicator itself, so
                                // each caller that wants it starts it first.
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            // When the Excel feature flag is off, only the button is hidden. Its click listener
            // below is still attached.
            if (Constants.IsExcelEnabled == false) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if(!GCNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
            // A swipe reruns the last query. ServiceCall reads Constants.selClientCode rather than
            // the text field, so an edited but unsubmitted code is not used.
            mSwipeRefreshLayout = (SwipeRefreshLayout)x. findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Clearing the search text fires the filter with an empty string on the
                        // old adapter, before the new rows arrive.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
            // In Family mode pull-to-refresh is turned off. Only the submit button starts a load.
            if (Constants.ToolbarName.contains("Family")) {
                mSwipeRefreshLayout.setEnabled(false);
            }
            // Filters the shown rows as the user types. Before the first load custAdaGCNOSCost is
            // null. The resulting exception is caught, so typing then has no effect.
            editsearch.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    try{
                        // The text is lower-cased with the device locale before it is passed on.
                        // Matching itself is done by CustAdaGCCost.filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaGCNOSCost.filter(text);
                    }catch (Exception e){
                        e.getMessage();
                    }
                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                public void onTextChanged(CharSequence s, int start,int before, int count) {
                }
            });
            // This no-argument Handler binds to the looper of the thread running onCreateView,
            // which is the main thread. jsonParsing runs on the worker thread and sends message 1
            // here, so all list and label updates happen on the UI thread.
            handler = new android.os.Handler() {
                // Only message 1 is handled, and only jsonParsing sends it, after a non-empty row
                // list has been built.
                @Override public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Lifts the touch block that ServiceCall set on the whole window
                            // before the request.
                            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is built over the newly assigned list on every load,
                            // so any earlier search filter or selected row is dropped.
                            custAdaGCNOSCost = new CustAdaGCCost(getActivity(), GCNOS);
                            GCNOSList.setAdapter(custAdaGCNOSCost);

                            // A plain submit ("service") gets no toast. A swipe or export
                            // confirmation that ends here gets the toast and stops the swipe
                            // indicator.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Each row's overall profit/loss was already stored with two decimals,
                            // so the total adds those rounded strings. For example, "12.50" and
                            // "-2.25" give 10.25, shown as "10.25". A value that does not parse
                            // throws, and the catch below leaves the label unchanged.
                            Double Profit=0.00;
                            for (int loop=0; loop < GCNOS.size(); loop ++) {
                                Profit=Profit + Double.parseDouble(GCNOS.get(loop).get_OverAllpLss());
                            }
                            txtlblprofLoss.setText(df.format(Profit));

                    } catch (Exception e) {
                        e.getMessage();
                    } } }
            };

            // A long press records the chosen account and scrip in Constants and moves to the next
            // tab of GCNOSUtilTab.tabLayout. Returning true consumes the event, so the row-tap
            // dialog does not open as well.
            GCNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        // Highlights the pressed row. If no adapter exists yet, the exception is
                        // caught and nothing else in the block runs.
                        custAdaGCNOSCost.setSelectedIndex(position);
                        Constants.selClientCode=edtclientDet.getText().toString();
                        Constants.selScripCode=GCNOS.get(position).get_scrpCode().trim();
                        Constants.lastSelClient="";
                        Constants.longPressed=true;
                        // On the last tab, getTabAt(selTab + 1) returns null. The resulting
                        // exception is caught, so the long press then does nothing more.
                        int selTab = GCNOSUtilTab.tabLayout.getSelectedTabPosition();
                        GCNOSUtilTab.tabLayout.getTabAt(selTab + 1).select();
                    }catch (Exception e){
                        e.getMessage();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        return x;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSubmit:
                try {
                    // The indicator starts before validation. The OK button of the "Please Select
                    // A/c Code" alert stops it again.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // Stored in Constants, not a field. ServiceCall, the swipe refresh and the
                    // long press all read the code from there.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // A blank entry (for example "   ", which trims to "") or the placeholder text
                    // triggers the alert, and no request is sent.
                    if (Constants.selClientCode.equals("") || (Constants.selClientCode.equals("Please Select A/c Code"))) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                } catch(Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;
            case R.id.btnAllClients:
                try{
                    // If the field still holds the last selected client, an empty string is passed
                    // as the first argument. Otherwise the trimmed typed text is passed. For
                    // example, with lastSelClient "A100", the field text "A100" sends "" and the
                    // text "A1" sends "A1".
                    if(Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())){
                        ClientService clientService=new ClientService(getActivity(),getActivity(),edtclientDet,progressBar1);
                        clientService.ServiceGetClientList("",strClientMenuName,Constants.ConTodayDate,"","");
                    }else{
                        ClientService clientService=new ClientService(getActivity(),getActivity(),edtclientDet,progressBar1);
                        clientService.ServiceGetClientList(edtclientDet.getText().toString().trim(),strClientMenuName,Constants.ConTodayDate,"","");
                    }
                 }catch (Exception e){
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * Builds the request for GlobalNetOutstandingPosition and hands it to the worker thread. It
     * does not start the progress indicator. An exception anywhere here is swallowed, and no
     * request is sent.
     */
    private void ServiceCall(){
        try{
            // checkbackpressed is reset so the worker handles this reply. resp is cleared before
            // the new one arrives.
            resp="";checkbackpressed="start";
            try {
                // Hides the keyboard. With no focused view, getCurrentFocus() returns null and the
                // call throws. The separate try keeps that from stopping the request.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }catch (Exception e){
                e.getMessage();
            }
            // Blocks touches on the whole window while the request runs. The result handlers in
            // initiateSerViceCall and jsonParsing clear the flag again.
            getActivity().getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // For a submit, the report goes INVISIBLE, which keeps its space, and the total goes
            // GONE. A refresh or export keeps both shown.
            if(!checkService.equals("refresh")){ReportLayout.setVisibility(View.INVISIBLE);TotalLayout.setVisibility(View.GONE);}
            // The limit of -1 keeps trailing empty fields. For example, "a|b||" splits into four
            // parts, not two. UIdata needs at least 13 fields. With fewer, reading index 12
            // throws, and the outer catch drops the request.
            String[] Arrtemp=Constants.UIdata.split("\\|", -1);
            String EntireExch=Arrtemp[0];
            String ExchangeCode=Arrtemp[1];
            String EntireBooktype=Arrtemp[2];
            String BookType=Arrtemp[3];
            String StartSettlement=Arrtemp[4];
            String lnEndSettlement=Arrtemp[5];
            String StartDate=Arrtemp[6];
            String EndDate=Arrtemp[7];
            String ChargeSelection=Arrtemp[8];
            String MethodType=Arrtemp[9];
            String ProductFilter=Arrtemp[10];
            String tcSortorder=Arrtemp[11];
            String tnAscdesc=Arrtemp[12];

            // Thirty-one slots, indices 0 to 30. Each one gets a name and a value below before the
            // call.
            PropertyInfo[] propsOutput = {
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
            };

            String StrMethodName="GlobalNetOutstandingPosition";
            // The connection string, user name, password, firm, financial year, branch and login
            // date all come from static Constants set elsewhere.
            propsOutput[0].setName("lcDataString");
            propsOutput[0].setValue(Constants.LD_ConStr);
            propsOutput[1].setName("lcUserName");
            propsOutput[1].setValue(Constants.LD_UID);
            propsOutput[2].setName("lcPassword");
            propsOutput[2].setValue(Constants.LD_PWD);
            propsOutput[3].setName("lcFirmNumber");
            propsOutput[3].setValue(Constants.ConLDFirmNum);
            propsOutput[4].setName("lcFinancialYear");
            propsOutput[4].setValue(Constants.ConLDFinYrs);
            propsOutput[5].setName("lcBranchId");
            propsOutput[5].setValue(Constants.ConBranchId.trim());
            propsOutput[6].setName("lcLoginDate");
            propsOutput[6].setValue(Constants.ConTodayDate);
            propsOutput[7].setName("lcClientCode");
            propsOutput[7].setValue(Constants.selClientCode);
            propsOutput[8].setName("lnEntireExch");
            propsOutput[8].setValue(EntireExch);
            propsOutput[9].setName("lcExchangecode");
            propsOutput[9].setValue(ExchangeCode);
            propsOutput[10].setName("lnEntireBookType");
            propsOutput[10].setValue(EntireBooktype);
            propsOutput[11].setName("lcBookTypeCode");
            propsOutput[11].setValue(BookType);
            propsOutput[12].setName("lnStartSettlement");
            propsOutput[12].setValue(StartSettlement);
            propsOutput[13].setName("lnEndSettlement");
            propsOutput[13].setValue(lnEndSettlement);
            propsOutput[14].setName("lcStartDate");
            propsOutput[14].setValue(StartDate);
            propsOutput[15].setName("lcEndDate");
            propsOutput[15].setValue(EndDate);
            propsOutput[16].setName("lcMainString");
            propsOutput[16].setValue("");
            // These fixed arguments are boxed Integer zeros. lnStrikePrice and the values taken
            // from UIdata are sent as Strings.
            propsOutput[17].setName("lnIgnoreFirmnumber");
            propsOutput[17].setValue(0);
            propsOutput[18].setName("lcHavingfilter");
            propsOutput[18].setValue("");
            propsOutput[19].setName("lnMarketHistory");
            propsOutput[19].setValue(0);
            propsOutput[20].setName("lcMarketDate");
            propsOutput[20].setValue(Constants.ConTodayDate);
            propsOutput[21].setName("lcProductFilter");
            propsOutput[21].setValue(ProductFilter);
            propsOutput[22].setName("lnShowPendingTrades");
            propsOutput[22].setValue(0);
            propsOutput[23].setName("lcMethodType");
            propsOutput[23].setValue(MethodType);
            propsOutput[24].setName("lcChargeSelection");
            propsOutput[24].setValue(ChargeSelection);
            // This value is always replaced by the branch below, which sets the real menu name.
            propsOutput[25].setName("lcMenuName");
            propsOutput[25].setValue("LD Global Cash Net Outstanding");
            editsearch.setText("");
            editsearch.clearFocus();

            // The menu name carries the output kind. For example, the default menu gives "LD
            // Global Cash Net Outstanding~PDF". Only a plain load clears the footer total ahead of
            // the new one.
            if(pdfshare) {
                propsOutput[25].setValue(strMenuName + "~" + "PDF");
            }else if(excelShare){
                propsOutput[25].setValue(strMenuName + "~" + "XLS");
            }else{
                propsOutput[25].setValue(strMenuName);txtlblprofLoss.setText("");
            }

            propsOutput[26].setName("lcScripFilter");
            propsOutput[26].setValue("");
            propsOutput[27].setName("tcSortorder");
            propsOutput[27].setValue(tcSortorder);
            propsOutput[28].setName("tnAscdesc");
            propsOutput[28].setValue(tnAscdesc);
            propsOutput[29].setName("lnStrikePrice");
            propsOutput[29].setValue("0");
            propsOutput[30].setName("lcOptiontype");
            propsOutput[30].setValue("");

            // Returns at once. The reply is handled on the worker thread in fileHandler.
            initiateSerViceCall(StrMethodName, propsOutput);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the connectivity check and the SOAP call on a new thread each time. Every UI change
     * from this thread is posted to the main looper, except in the outer catch block.
     */
    private void initiateSerViceCall(final String methodName,final PropertyInfo[] Input) {
        Thread th = new Thread(new Runnable() {
            public void run() {
                try {
                    // The connectivity check runs on the worker thread, before any web call.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            // The reply comes back as one string. fileHandler treats certain
                            // exception texts in it as connection failures rather than data.
                            String result = AndroidUtils.callWebService(methodName, Input);
                            Message msg = new Message();
                            msg.obj = result;
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception ce) {
                            ce.getMessage();
                            // If the call throws, the screen is only unlocked, with no message to
                            // the user.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    } else {
                        try {
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            // The 10 ms post runs the alert on the main looper. Unlocking waits
                            // until the user presses OK.
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch(Exception e){
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            // Sorts the reply in a fixed order: known connection-failure texts first, then "99~"
            // success, then a "01~" message, and any other text last. A null reply throws on the
            // first comparison and goes to the catch, which unlocks the screen.
            private void fileHandler(String result) {
                try {
                    resp = result;
                    // Exact matches on a socket timeout, a missing hostname, HTTP 500 or an empty
                    // reply. Everything except the first check compares the trimmed text.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        // The alert is posted with a 1000 ms delay. The screen stays locked until
                        // OK is pressed.
                        handler1.postDelayed(new Runnable() {
                            @Override public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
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
                                            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // The limit of -1 keeps empty parts. For example, "99~A~B" gives
                        // ["99","A","B"]. Index 1 is used for downloads and index 2 for row data.
                        // A plain-load reply with only "99~A" throws on index 2 and is caught
                        // below.
                        final String[] Ressplit = resp.split("\\~", -1);
                        // These flags are written on the main thread before ServiceCall and read
                        // here on the worker thread.
                        if(pdfshare||excelShare) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    // The indicator and touch block are cleared first, so the
                                    // download starts with the screen usable.
                                    new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                }
                            });

                        }else{
                            // jsonParsing still runs on the worker thread here. It parses the JSON
                            // and then hands the result to the UI handler itself.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }});
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown as-is after trimming, and the screen stays
                        // locked until OK.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        th.start();
    }

    /**
     * Runs on the worker thread. It turns the "GT" array into GCNOS rows and then notifies the UI
     * handler. Each failure path posts to the main looper and unlocks the screen.
     */
    private void jsonParsing(String result) {
        // A null or empty payload gets "Something went wrong" instead of being parsed.
        if ((result==null)||result.equals("")) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Something went wrong");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                    alertDialog.show();
                }
            }, 50);
        } else {
            try {
                TotalPRofitLoss = 0.00;
                ProftlossNet= 0.00;
                String NodeName = "GT";
                // Malformed JSON, or a payload without a "GT" array, throws JSONException. Its
                // text is then shown as a toast below.
                JSONObject obj = new JSONObject(result);
                JSONArray jsonarray = obj.getJSONArray(NodeName);
                if(jsonarray.length()!=0) {
                    // The field gets a new list instead of being cleared. The list object given to
                    // the current adapter stays unchanged until message 1 installs a new adapter.
                    GCNOS = new ArrayList<GCNOS>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        GCNOS obj1 = new GCNOS();
                        Constants.scripName=NODE_DETAIL;

                        JSONObject jb = jsonarray.getJSONObject(i);
                        // getString is called here without a has() check. A row without CSCRIPCODE
                        // or CSCRIPNAME throws JSONException and stops the whole parse.
                        obj1.setGCscrpCode(jb.getString(NODE_SRIPCODE));
                        obj1.setGCCShortScript(jb.getString(NODE_DETAIL));

                        // An explicit JSON null reads through getString as the text "null", which
                        // is why each field compares against it. Quantities are kept as the raw
                        // server text.
                        if((jb.has(NODE_OUTQTY))&&(!jb.getString(NODE_OUTQTY).trim().equals("null"))){
                            obj1.set_osQty(jb.getString(NODE_OUTQTY));
                        }else{
                            obj1.set_osQty("0.00");
                        }

                        if((jb.has(NODE_OUTAVG)) && (!jb.getString(NODE_OUTAVG).trim().equals("null")))
                        {
                            // Non-zero values are rounded to two places, for example "45.6"
                            // becomes "45.60", while zero stays "0.00". Text that is not a number
                            // throws NumberFormatException, and the generic catch only unlocks the
                            // screen.
                            if(Double.parseDouble(jb.getString(NODE_OUTAVG))!=0){
                                Double RoundOff = Double.parseDouble(jb.getString(NODE_OUTAVG));
                                obj1.set_osAvg(df.format(RoundOff));
                            }else{
                                obj1.set_osAvg("0.00");
                            }

                        }else {
                            obj1.set_osAvg("0.00");
                        }

                        // for Market Rate ....
                        if((jb.has(NODE_MKTRT))  && (!jb.getString(NODE_MKTRT).trim().equals("null"))){
                            if(Double.parseDouble(jb.getString(NODE_MKTRT))!=0){
                                Double RoundOff = Double.parseDouble(jb.getString(NODE_MKTRT));
                                obj1.setGCMktRt(df.format(RoundOff));
                            }else {
                                obj1.setGCMktRt("0.00");
                            }

                        } else{
                            obj1.setGCMktRt("0.00");
                        }



                        // for Profit Loss
                        if((jb.has(NODE_PLSS)) && (!jb.getString(NODE_PLSS).equals("null"))){
                            if(Double.parseDouble(jb.getString(NODE_PLSS)) < 0){
                                Double RoundOff = Double.parseDouble(jb.getString(NODE_PLSS));
                                String NetVal =df.format(RoundOff);
                                ProftlossNet=Double.parseDouble(jb.getString(NODE_PLSS));
                                TotalPRofitLoss=ProftlossNet+TotalPRofitLoss;
                                obj1.setGCProLoss(NetVal);
                            } else if(Double.parseDouble(jb.getString(NODE_PLSS)) > 0){
                                Double RoundOff  = Double.parseDouble(jb.getString(NODE_PLSS));
                                ProftlossNet=Double.parseDouble(jb.getString(NODE_PLSS));
                                TotalPRofitLoss=ProftlossNet+TotalPRofitLoss;
                                obj1.setGCProLoss(df.format(RoundOff));
                            } else{
                                // Zero adds nothing to the total and is stored as "0.00".
                                TotalPRofitLoss=TotalPRofitLoss+0.00;
                                obj1.setGCProLoss("0.00");
                            }

                        } else{
                            obj1.setGCProLoss("0.00");
                        }

                        // This value drives both the footer total in the handler and the colour of
                        // the overall line in the detail dialog.
                        if((jb.has(NODE_OVERALLPLSS))&&(!jb.getString(NODE_OVERALLPLSS).trim().equals("null"))){
                            double transAmt = Double.parseDouble(jb.getString(NODE_OVERALLPLSS));
                            obj1.set_OverAllpLss(df.format(transAmt));
                        }else{
                            obj1.set_OverAllpLss("0.00");
                        }

                        if((jb.has(NODE_REALPLSS))&&(!jb.getString(NODE_REALPLSS).trim().equals("null"))){
                            double transAmt = Double.parseDouble(jb.getString(NODE_REALPLSS));
                            obj1.set_RealpLss(df.format(transAmt));
                        }else{
                            obj1.set_RealpLss("0.00");
                        }

                        // for Purchase Quantity ....
                        if((jb.has(NODE_PURQTY))&&(!jb.getString(NODE_PURQTY).trim().equals("null"))){
                            obj1.setGCPurQty(jb.getString(NODE_PURQTY));
                        }else {
                            obj1.setGCPurQty("0.00");
                        }

                        // for Purchase Average ....
                        if((jb.has(NODE_PURAVG)) && (!jb.getString(NODE_PURAVG).trim().equals("null"))){
                            obj1.setGCPurAvg(jb.getString(NODE_PURAVG));
                        }else {
                            obj1.setGCPurAvg("0.00");
                        }

                        // for Purchase Value...
                        if((jb.has(NODE_PURVAL)) && (!jb.getString(NODE_PURVAL).trim().equals("null"))){
                            Double transAmt = Double.parseDouble(jb.getString(NODE_PURVAL));
                            obj1.setGCPurVal(df.format(transAmt));
                        }else {
                            obj1.setGCPurVal("0.00");
                        }

                        // for Sale Quantity ....
                        if((jb.has(NODE_SALEQTY)) && (!jb.getString(NODE_SALEQTY).trim().equals("null"))){
                            obj1.setGCSaleQty(jb.getString(NODE_SALEQTY));
                        }else{
                            obj1.setGCSaleQty("0.00");
                        }

                        // for Sale Average ...
                        if((jb.has(NODE_SALEAVG)) && (!jb.getString(NODE_SALEAVG).trim().equals("null"))){
                            obj1.setGCSaleAvg(jb.getString(NODE_SALEAVG));
                        }else{
                            obj1.setGCSaleAvg("0.00");
                        }

                        // for Sale Value ....
                        if((jb.has(NODE_SALEVAL))  &&  (!jb.getString(NODE_SALEVAL).trim().equals("null"))){
                            // Multiplying by 100 and then dividing by 100 comes before the
                            // two-place format. For example, 2500 is stored as "2500.00".
                            Double Sale = Double.parseDouble(jb.getString(NODE_SALEVAL)) * 100 / 100;
                            obj1.setGCSaleVal(df.format(Sale));
                        }else{
                            obj1.setGCSaleVal("0.00");
                        }

                        // for OutStanding Position Value...
                        if((jb.has(NODE_OUTVALUE))&& (!jb.getString(NODE_OUTVALUE).trim().equals("null"))){
                            if(Double.parseDouble(jb.getString(NODE_OUTVALUE))!=0){
                                Double RoundOff = Double.parseDouble(jb.getString(NODE_OUTVALUE));
                                obj1.set_osVal(df.format(RoundOff));
                            } else{
                                obj1.set_osVal("0.00");
                            }

                        }else{
                            obj1.set_osVal("0.00");
                        }

                        // for Market Value ...
                        if((jb.has(NODE_MKTVAL)) && (!jb.getString(NODE_MKTVAL).trim().equals("null"))){
                            obj1.setGCMktVal(jb.getString(NODE_MKTVAL));
                        }else{
                            obj1.setGCMktVal("0.00");
                        }

                        // for 52 Week low ...
                        if((jb.has(NODE_52WL)) && (!jb.getString(NODE_52WL).trim().equals("null"))){
                            obj1.setGC52WL(jb.getString(NODE_52WL));
                        }else{
                            obj1.setGC52WL("0.00");
                        }

                        // for 52 Week High
                        if((jb.has(NODE_52WH)) && (!jb.getString(NODE_52WH).trim().equals("null"))){
                            obj1.setGC52WH(jb.getString(NODE_52WH));
                        }else{
                            obj1.setGC52WH("0.00");
                        }

                        if((jb.has(NODE_LASTUPDATEDATE))&&(!jb.getString(NODE_LASTUPDATEDATE).trim().equals("null"))){
                            // The date text is passed through Encryption.Date before it is stored.
                            // A missing date is stored as "".
                            obj1.set_lastUpdateDate(new Encryption().Date(jb.getString(NODE_LASTUPDATEDATE)));
                        }else{
                            obj1.set_lastUpdateDate("");
                        }
                        // Trade count and volume default to "" rather than "0.00", so the detail
                        // dialog shows them blank.
                        if((jb.has(NODE_NOOFTRADES))&&(!jb.getString(NODE_NOOFTRADES).trim().equals("null"))){
                            obj1.set_noOfTrades(jb.getString(NODE_NOOFTRADES));
                        }else{
                            obj1.set_noOfTrades("");
                        }
                        if((jb.has(NODE_VOLTRADEDTODAY))&&(!jb.getString(NODE_VOLTRADEDTODAY).trim().equals("null"))){
                            obj1.set_volTradedToday(jb.getString(NODE_VOLTRADEDTODAY));
                        }else{
                            obj1.set_volTradedToday("");
                        }

                        GCNOS.add(obj1);
                    }
                    // Sent only when the array has rows. The handler then shows the layouts,
                    // installs the adapter and computes the total on the main thread.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty "GT" array shows "No Record Found". On OK the report and total are
                    // hidden.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                }
                            });
                            alertDialog.show();
                        }
                    }, 50);
                }
            }
            catch (final JSONException e) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                        progressBar1.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);

            } catch (Exception e) {
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
                    @Override public void run() {
                        progressBar1.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);
            } }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try{
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gcnocostsreport_detailview);
            TextView lblGCScrCd=(TextView)dialog.findViewById(R.id.lblGCScrCd);
            TextView lblGCoutQty=(TextView)dialog.findViewById(R.id.lblGCoutQty);
            TextView lblGCoutAvg=(TextView)dialog.findViewById(R.id.lblGCoutAvg);
            TextView lblGCMktRt=(TextView)dialog.findViewById(R.id.lblGCMktRt);
            TextView DlblGCPLSSCO=(TextView)dialog.findViewById(R.id.DlblGCPLSSCO);
            TextView DOpL=(TextView)dialog.findViewById(R.id.DOpL);
            TextView DRPl=(TextView)dialog.findViewById(R.id.DRPl);
            TextView Det=(TextView)dialog.findViewById(R.id.GCDetail);
            TextView txtGCPurQty=(TextView)dialog.findViewById(R.id.txtGCPurQty);
            TextView txtGCPurAvg=(TextView)dialog.findViewById(R.id.txtGCPurAvg);
            TextView txtGCPurVal=(TextView)dialog.findViewById(R.id.txtGCPurVal);
            TextView txtGCosVal=(TextView)dialog.findViewById(R.id.txtGCosVal);
            TextView txtGCSaleQty=(TextView)dialog.findViewById(R.id.txtGCSaleQty);
            TextView txtGCSaleAvg=(TextView)dialog.findViewById(R.id.txtGCSaleAvg);
            TextView txtGCSaleVal=(TextView)dialog.findViewById(R.id.txtGCSaleVal);
            TextView txtGCMktVal=(TextView)dialog.findViewById(R.id.txtGCMktVal);
            TextView txtMkt=(TextView)dialog.findViewById(R.id.txtMkt);
            TextView txtGCWL=(TextView)dialog.findViewById(R.id.txtGCWL);
            TextView txtGCWH=(TextView)dialog.findViewById(R.id.txtGCWH);
            TextView txtnar=(TextView)dialog.findViewById(R.id.txtnar);
            TextView txtNoofTrades=(TextView)dialog.findViewById(R.id.txtNoofTrades);
            TextView txtvolTrades=(TextView)dialog.findViewById(R.id.txtvolTrades);
            TextView txtLastUpdateDt=(TextView)dialog.findViewById(R.id.txtLastUpdateDt);
            GCNOS obj=GCNOS.get(position);
            // Highlights the tapped row in the adapter as well.
            custAdaGCNOSCost.setSelectedIndex(position);
            txtnar.setText(obj.getGCCShortScript());
            lblGCScrCd.setText(obj.getGCscrpCode());
            lblGCoutQty.setText(obj.get_osQty());
            lblGCoutAvg.setText(obj.get_osAvg());
            lblGCMktRt.setText(obj.getGCMktRt());
            // A negative value gets the first colour, and zero or positive gets the other. For
            // example, "-0.50" takes the first and "0.00" the second. The same rule is used for
            // the overall and realised values below.
            if(Double.valueOf(Double.parseDouble(obj.getGCProLoss()))<0) {
                DlblGCPLSSCO.setText(obj.getGCProLoss());
                DlblGCPLSSCO.setTextColor(Color.parseColor("#FC3B49"));
            }
            else{
                DlblGCPLSSCO.setText(obj.getGCProLoss());
                DlblGCPLSSCO.setTextColor(Color.parseColor("#128020"));
            }
            if(Double.valueOf(Double.parseDouble(obj.get_OverAllpLss()))<0) {
                DOpL.setText(obj.get_OverAllpLss());
                DOpL.setTextColor(Color.parseColor("#FC3B49"));
            }
            else{
                DOpL.setText(obj.get_OverAllpLss());
                DOpL.setTextColor(Color.parseColor("#128020"));
            }
            if(Double.valueOf(Double.parseDouble(obj.get_RealpLss()))<0) {
                DRPl.setText(obj.get_RealpLss());
                DRPl.setTextColor(Color.parseColor("#FC3B49"));
            }
            else{
                DRPl.setText(obj.get_RealpLss());
                DRPl.setTextColor(Color.parseColor("#128020"));
            }

            Det.setText(obj.getGCCShortScript());

            // An empty quantity gets "0" appended, so the text reads " : 0". Otherwise the stored
            // text is shown unformatted.
            if(obj.getGCPurQty().equals("")){
                txtGCPurQty.setText(" : " + obj.getGCPurQty() + "0");
            }else{
                txtGCPurQty.setText(" : " +obj.getGCPurQty());
            }
            // Averages are stored raw, so they are parsed and rounded here. For example, "123.4"
            // shows as " : 123.40".
            if(!obj.getGCPurAvg().equals("")){
                txtGCPurAvg.setText(" : " +df.format(Double.parseDouble(obj.getGCPurAvg())));
            }else{
                txtGCPurAvg.setText(" : " +obj.getGCPurAvg() + "0.00");
            }
            // Purchase value and outstanding value were already formatted during parsing. Parsing
            // and formatting them again gives the same two-place text.
            if(obj.getGCPurVal()!=""){
                txtGCPurVal.setText(" : " +df.format(Double.parseDouble(obj.getGCPurVal())));
            }else {
                txtGCPurVal.setText(" : " +obj.getGCPurVal() + "0.00");
            }

            if(obj.get_osVal()!=""){
                txtGCosVal.setText(" : " +df.format(Double.parseDouble(obj.get_osVal())));
            }else {
                txtGCosVal.setText(" : " +obj.get_osVal() + "0.00");
            }

            if(obj.getGCSaleQty().equals("")){
                txtGCSaleQty.setText(" : " +obj.getGCSaleQty() + "0");
            }else{
                txtGCSaleQty.setText(" : " +obj.getGCSaleQty());
            }

            if(!obj.getGCSaleAvg().equals("")){
                txtGCSaleAvg.setText(" : " +df.format(Double.parseDouble(obj.getGCSaleAvg())));
            }else {
                txtGCSaleAvg.setText(" : " +obj.getGCSaleAvg() + "0.00");
            }
            if(obj.getGCSaleVal()!=""){
                txtGCSaleVal.setText(" : " +df.format(Double.parseDouble(obj.getGCSaleVal())));
            }else{
                txtGCSaleVal.setText(" : " +obj.getGCSaleVal() + "0.00");
            }
            // Market value and the 52-week low and high were stored raw, so they are rounded here.
            // For example, "980" shows as " : 980.00".
            if(!obj.getGCMktVal().equals("")){
                txtGCMktVal.setText(" : " +df.format(Double.parseDouble(obj.getGCMktVal())));
            }else {
                txtGCMktVal.setText(" : " +obj.getGCMktVal() + "0.00");
            }
            if(!obj.getGC52WL().equals("")){
                txtGCWL.setText(" : " +df.format(Double.parseDouble(obj.getGC52WL())));
            }else{
                txtGCWL.setText(" : " +obj.getGC52WL() + "0.00");
            }

            if(!obj.getGC52WH().equals("")){
                txtGCWH.setText(" : " +df.format(Double.parseDouble(obj.getGC52WH())));
            }else{
                txtGCWH.setText(" : " +obj.getGC52WH() + "0.00");
            }

            // Trade count and volume default to "" above. An empty value is shown as it is,
            // without parsing.
            txtNoofTrades.setText(" : " +(obj.get_noOfTrades().equals("") ? "" : df2.format(Double.parseDouble(obj.get_noOfTrades()))));
            // For example, a stored volume of "1500.0" shows as " : 1500".
            txtvolTrades.setText(" : " +(obj.get_volTradedToday().equals("") ? "" : df2.format(Double.parseDouble(obj.get_volTradedToday()))));

            // The date is shown exactly as stored during parsing, possibly blank.
            txtLastUpdateDt.setText(" : " +obj.get_lastUpdateDate());
            dialog.show();

        }catch (Exception e){
            // A value that fails to parse stops the dialog from being shown. The only reaction is
            // stopping the progress indicator after 100 ms.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    progressBar1.stop();
                }}, 100);
        }
    }
}
