/*
 * Shows a client's net outstanding positions as a list. The user enters or picks a client code,
 * and ServiceCall packs that code and the pipe-separated fields of Constants.UIdata into 31 named
 * SOAP properties, which initiateSerViceCall sends on a worker thread. The reply is sorted by its
 * prefix into error alerts, a file download for PDF or Excel exports, or JSON that jsonParsing
 * turns into GCNOS rows and a profit-and-loss total. jsonParsing then signals the main-thread
 * handler, which binds a fresh adapter and shows the total. The list, total, reply text,
 * checkService and the two share flags are written on one thread and read on the other, so callers
 * set the flags before ServiceCall starts.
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
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaGCNOS;
import com.tormetro.CustomAdapter.GCNOS;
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
 * Handles clicks on the submit image and the all-clients button itself, and row taps on the list.
 * The PDF, Excel, long-press, swipe and search handlers are anonymous classes wired in
 * onCreateView.
 */
public class GCNOSFragment extends Fragment implements View.OnClickListener , AdapterView.OnItemClickListener {

    /**
     * Client code entry. On submit its trimmed text becomes Constants.selClientCode, and the
     * AllCaps filter upper-cases it as it is typed.
     */
    EditText edtclientDet;
    ImageView ImgSubmit,PdfSubit,ExcelSubmit;
    LinearLayout ReportLayout ;
    LinearLayout TotalLayout ;
    ListView GCNOSList;
    Button btnAllClients;
    RotateLoading progressBar1;
    TextView txtlbl1,txtlblprofLoss;
    EditText editsearch;

    List<ClientGetset> clientList;
    /**
     * Built in onCreateView. jsonParsing sends it message 1 from the worker thread once the row
     * list and total are complete.
     */
    public Handler handler=null;
    /**
     * Profit or loss of the row being parsed. jsonParsing resets it to zero at the start of each
     * load.
     */
    Double ProftlossNet=0.0;
    /**
     * Running sum of every row's NPROLOSS in the last load, shown in txtlblprofLoss. Example: rows
     * of -200.50 and 350.25 leave 149.75, shown as "149.75".
     */
    Double TotalPRofitLoss=0.0;
    /**
     * Two fixed decimals with US symbols, so the separator is always a dot whatever the device
     * locale. onItemClick parses these strings back with Double.parseDouble, which needs the dot.
     * Example: 1500 gives "1500.00" and -3.5 gives "-3.50".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * No decimals and no grouping, used for counts in the detail popup, so 12.0 shows as "12".
     * DecimalFormat rounds half-even by default, so 2.5 shows as "2".
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * Root view inflated in onCreateView. Every view lookup in this class except the popup's goes
     * through it.
     */
    View x;
    /**
     * checkService is "service" for a submit and "refresh" for swipe refresh and exports.
     * "refresh" keeps the report visible during the request, and on a load it makes the handler
     * show the Data Refreshed toast and end the swipe spinner. strClientMenuName goes to
     * ClientService, and strMenuName goes to the lcMenuName property.
     */
    String checkService="",strClientMenuName,strMenuName;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set together with excelShare by each caller of ServiceCall, with at most one of them true.
     * Either one adds a file suffix to the request and routes the reply to DownloadDoc instead of
     * jsonParsing.
     */
    boolean pdfshare=false;
    String StrMethodName="";
    /**
     * Last raw reply. fileHandler stores it here, and the alert runnables posted to the main
     * thread read it later to build their message.
     */
    String resp="";
    TextView txttoolbar;
    /**
     * ServiceCall sets it to "start". The worker hands the reply to fileHandler only while it is
     * not "stop".
     */
    String checkbackpressed="";
    /**
     * Adapter over GCNOS, replaced on each successful load. It is null until the first load, so
     * typing in the search box before then throws inside the watcher's try block and is ignored.
     */
    CustAdaGCNOS custAdaGCNOS;

    /**
     * JSON keys read from each element of the GT array in jsonParsing.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_AVG = "NNETAVERAGE";
    final String NODE_MKTRT = "NMARKET";
    final String NODE_PLSS = "NPROLOSS";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPAVERAGE";
    final String NODE_PURVAL = "NPURCHVALUE";
    final String NODE_NETVAL = "NNETVALUE";
    final String NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSAVERAGE";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKVALUE";
    final String NODE_52WH = "N52WEEKHIGH";
    final String NODE_DETAIL = "CSCRIPNAME";

    /**
     * Extra keys shown in the detail popup. Missing or null ones default to empty text or "0.00".
     */
    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final String NODE_NOOFTRADES = "NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
    final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_TRANDATE = "DTRANSACTIONDATE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT";

    /**
     * Rows of the current report. jsonParsing assigns a new list from the worker thread, and the
     * handler, tap and long-press code read it on the main thread. The PDF and Excel buttons treat
     * an empty list as nothing loaded.
     */
    List<GCNOS> GCNOS=new ArrayList<>();

    boolean excelShare = false;
    public String MyPREFERENCES = "LoginPref";

    /**
     * Binds views, picks menu names from Constants.ToolbarName and wires the listeners. No data is
     * requested here; a load starts only from submit, swipe or an export. Any exception during
     * setup is swallowed and the root view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        x = inflater.inflate(R.layout.fragment_g_c_n_o_s, container, false);
        try {


            txtlbl1=(TextView)x.findViewById(R.id.ScrCd);
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit=(ImageView)x.findViewById(R.id.excel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            GCNOSList = (ListView) x.findViewById(R.id.lstGCNOSList);
            progressBar1 = (RotateLoading)x.findViewById(R.id.basic);
            txtlblprofLoss = (TextView)x.findViewById(R.id.txtlblprof);
            editsearch=(EditText)x.findViewById(R.id.search);
            btnAllClients=(Button)x.findViewById(R.id.btnAllClients);

            // Letters typed or pasted into the client code field are upper-cased, so the code sent
            // and later compared with Constants.lastSelClient is upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // Scrip is tested before Family, so a toolbar name containing both takes this branch.
            // Any other name uses a fixed menu name for the request.
            if (Constants.ToolbarName.contains("Scrip")) {
                txtlbl1.setText("Client Code");
                strMenuName =  Constants.ToolbarName;
                strClientMenuName = "Scrip Global Cash Trade";

            } else if (Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Scrip Code");
                strMenuName =  Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";

            } else{
                txtlbl1.setText("Scrip Code");
                strMenuName = "LD Global Cash Net Outstanding";
                strClientMenuName ="Global Cash Trade";
            }

            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);

            // Empties the shared client list each time this view is created.
            Constants.clientList.clear();

            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });

            // Export is offered only after a load has filled GCNOS; a tap on an empty list does
            // nothing.
            PdfSubit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if(!GCNOS.isEmpty()){
                        // "refresh" keeps the report on screen while the export request runs,
                        // because ServiceCall hides the layouts only for other values.
                        checkService="refresh";

                        AlertDialog androidDialog = new AlertDialog.Builder(getActivity()).create();
                        androidDialog.setTitle("Alert");
                        androidDialog.setCancelable(false);
                        androidDialog.setIcon(R.drawable.pdfimg);
                        androidDialog.setMessage("Do you want to Download and Share Pdf ?");
                        androidDialog.setButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                        androidDialog.setButton2("YES",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // Exactly one share flag is set before ServiceCall reads
                                        // them to pick the ~PDF suffix and route the reply to the
                                        // download.
                                        pdfshare = true;
                                        excelShare=false;
                                        // The spinner starts here on the main thread and is
                                        // stopped by whichever result path runs.
                                        progressBar1.start();
                                        ServiceCall();
                                    }
                                });

                        androidDialog.show();
                    }

                }
            });


            // The Excel button is hidden unless Constants.IsExcelEnabled is set; its listener is
            // still attached below.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

             ExcelSubmit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {

                                if (!GCNOS.isEmpty()) {
                                checkService = "refresh";

                                AlertDialog androidDialog = new AlertDialog.Builder(getActivity()).create();
                                androidDialog.setTitle("Alert");
                                androidDialog.setIcon(R.drawable.excel);
                                androidDialog.setCancelable(false);
                                androidDialog.setMessage("Do you want to Download and Share Excel ?");
                                androidDialog.setButton("NO",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                androidDialog.setButton2("YES",
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                // Sets the XLS flag. The reply goes through the same
                                                // DownloadDoc.DownPdf call as a PDF, with the file
                                                // reference taken from the second ~ field.
                                                pdfshare = false;
                                                excelShare=true;
                                                progressBar1.start();
                                                ServiceCall();

                                            }
                                        });

                                androidDialog.show();
                            }
                        }
                    });



             // Long press hands the row to the next tab through Constants. It returns true, so the
             // press is consumed and the tap listener does not also open the detail popup.
             GCNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                                try {

                                    //For Highlight row on long press
                                    custAdaGCNOS.setSelectedIndex(i);

                                    // The client code is copied without trimming here.
                                    // lastSelClient is cleared, so the next all-clients press
                                    // sends the typed code as its filter unless the field is
                                    // empty.
                                    Constants.selClientCode = edtclientDet.getText().toString();
                                    // The position indexes GCNOS directly, and the scrip code is
                                    // trimmed before it is shared.
                                    Constants.selScripCode = GCNOS.get(i).get_scrpCode().trim();
                                    Constants.lastSelClient = "";
                                    Constants.longPressed=true;

                                    //to switch among tabs
                                    int tabIndex = GCNOSUtilTab.tabLayout.getSelectedTabPosition();
                                    // If the current tab is the last one, getTabAt returns null
                                    // and select throws; the catch below swallows it and the tab
                                    // stays as it is.
                                    GCNOSUtilTab.tabLayout.getTabAt(tabIndex + 1).select();


                                } catch (Exception e) {
                                    e.getMessage();
                                }

                                return true;
                            }
                        });


                    // Pull-to-refresh reloads with the current Constants.selClientCode and UIdata.
                    // It resets both share flags, so the reply is parsed into rows rather than
                    // downloaded.
                    mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
                    mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                            android.R.color.holo_green_light,
                            android.R.color.holo_orange_light,
                            android.R.color.holo_red_light);

                    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare=false;
                                // Clears the old total and the search text before the reload; the
                                // new total appears when the handler runs.
                                txtlblprofLoss.setText("");
                                editsearch.setText("");
                                editsearch.clearFocus();
                                ServiceCall();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    });

                    // Family reports cannot be pulled to refresh; they reload only through the
                    // submit image or an export.
                    if (Constants.ToolbarName.contains("Family")) {
                        mSwipeRefreshLayout.setEnabled(false);
                    }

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
                                // The search text is lower-cased in the device locale before
                                // filtering. ServiceCall's own setText("") also lands here and
                                // resets the filter on the adapter still shown.
                                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                                custAdaGCNOS.filter(text);

                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }
                    });

             // The Handler is created while onCreateView runs on the main thread, so handleMessage
             // runs on the main thread too. This lets the worker thread in jsonParsing hand back
             // results through sendEmptyMessage(1). Only what == 1 is acted on.
             handler = new Handler() {


                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                try {

                                    // A submit hid the report and total while loading, so they are
                                    // shown again here. Clearing FLAG_NOT_TOUCHABLE lets the
                                    // window take touches again.
                                    ReportLayout.setVisibility(View.VISIBLE);
                                    TotalLayout.setVisibility(View.VISIBLE);
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // A new adapter is built on every load because jsonParsing
                                    // replaces GCNOS with a new list. The search filter and
                                    // selection highlight start over with it.
                                    custAdaGCNOS = new CustAdaGCNOS(getActivity(), GCNOS);
                                    GCNOSList.setAdapter(custAdaGCNOS);
                                     // Only a swipe refresh reaches this point with "refresh";
                                     // export replies go to the download and never send message 1.
                                     // A submit ends without the toast.
                                     if (checkService.equals("refresh")) {
                                        Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }

                                    // TotalPRofitLoss was summed by jsonParsing before it sent
                                    // message 1, so it matches the rows just bound.
                                    String netTotalProfitLoss = String.valueOf(df.format(TotalPRofitLoss));
                                    txtlblprofLoss.setText(netTotalProfitLoss);

                                } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }
                        };



        } catch (Exception e) {
            e.getMessage();
        }
       return  x;
    }

    /**
     * The submit image validates the client code and loads. The all-clients button asks
     * ClientService for the client list under strClientMenuName and today's date.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation, so the alert's OK button has to stop
                    // it when the code is missing.
                    progressBar1.start();
                    // A submit hides the report during loading and gets no Data Refreshed toast.
                    checkService="service";
                    pdfshare=false;
                    excelShare=false;
                    Constants.selClientCode=edtclientDet.getText().toString().trim();

                    // Rejects an empty field and the literal text Please Select A/c Code.
                    if(Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code"))
                    {
                        AlertDialog  androidDialog = new AlertDialog.Builder(getActivity()).create();
                        androidDialog.setCancelable(false);
                        androidDialog.setTitle("Alert");
                        androidDialog.setMessage("Please Select A/c Code");
                        androidDialog.setIcon(R.drawable.spam);
                        androidDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });

                        androidDialog.show();
                    }
                    else
                    {
                        // Clears the previous total so it is not shown beside a new request.
                        txtlblprofLoss.setText("");
                       ServiceCall();
                    }

                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;

            case R.id.btnAllClients:

                try{

                    // When the field still holds the last picked client, the lookup gets an empty
                    // first argument. Otherwise the trimmed typed text is passed.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())){
                        new ClientService(getActivity(),getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    }
                    else {
                        new ClientService(getActivity(),getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }

                }catch (Exception e){
                    e.getMessage();
                }

                break;
        }

    }

    /**
     * Builds the request on the main thread and hands it to initiateSerViceCall. It reads
     * pdfshare, excelShare and checkService, so callers set those first. An exception while
     * building stops the spinner, re-enables touches and ends the swipe animation.
     */
    private void ServiceCall() {
        try {
            // Clears the previous reply so alert runnables never read a stale one from an earlier
            // request.
            resp="";
            checkbackpressed = "start";

            try {
                // getCurrentFocus returns null when nothing has focus. The call on it then throws
                // into this inner catch, and the request still goes on.
                View view = getActivity().getCurrentFocus();
                //To hide the Keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow((view.getWindowToken()), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // Blocks all touches on the window. The success, error and no-record paths each clear
            // the flag, so the user cannot start a second request meanwhile.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A refresh or export keeps the current report visible; a submit hides it until new
            // rows arrive.
            if (checkService.equals("refresh")) {

            } else {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // Limit -1 keeps trailing empty fields, so "a|b||" yields four entries, not two. With
            // fewer than 13 fields, an index below throws and the outer catch ends the request.
            String[] uiValues = Constants.UIdata.split("\\|", -1);
            String strExchange = uiValues[0];
            String strExchangeCode = uiValues[1];
            String strBookType = uiValues[2];
            String strBookTypeCode = uiValues[3];
            String nStartSettlement = uiValues[4];
            String nEndSettlement = uiValues[5];
            String cStartDate = uiValues[6];
            String cEndDate = uiValues[7];
            String tcChargeSelection = uiValues[8];
            String tcMethodType = uiValues[9];
            String productFilter = uiValues[10];
            String sortOrder = uiValues[11];
            String sortBy = uiValues[12];

            // Thirty-one slots, filled by index 0 to 30 below. A new parameter needs both a larger
            // array and the next index.
            PropertyInfo[] GC_arayPropertyInfo = new PropertyInfo[]
                    {
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo(),
                            new PropertyInfo()
                    };

            // Slots 0 to 7 take session values from Constants and the client code chosen on submit
            // or long press; the branch id is trimmed.
            GC_arayPropertyInfo[0].name = "lcDataString";
            GC_arayPropertyInfo[0].setValue(Constants.LD_ConStr);
            GC_arayPropertyInfo[1].name = "lcUserName";
            GC_arayPropertyInfo[1].setValue(Constants.LD_UID);
            GC_arayPropertyInfo[2].name = "lcPassword";
            GC_arayPropertyInfo[2].setValue(Constants.LD_PWD);
            GC_arayPropertyInfo[3].name = "lcFirmNumber";
            GC_arayPropertyInfo[3].setValue(Constants.ConLDFirmNum);
            GC_arayPropertyInfo[4].name = "lcFinancialYear";
            GC_arayPropertyInfo[4].setValue(Constants.ConLDFinYrs);
            GC_arayPropertyInfo[5].name = "lcBranchId";
            GC_arayPropertyInfo[5].setValue(Constants.ConBranchId.trim());
            GC_arayPropertyInfo[6].name = "lcLoginDate";
            GC_arayPropertyInfo[6].setValue(Constants.ConTodayDate);
            GC_arayPropertyInfo[7].name = "lcClientCode";
            GC_arayPropertyInfo[7].setValue(Constants.selClientCode);
            GC_arayPropertyInfo[8].name = "lnEntireExch";
            // Slots 8 to 15 take UIdata fields 0 to 7 in the order they were split.
            GC_arayPropertyInfo[8].setValue(strExchange);
            GC_arayPropertyInfo[9].name = "lcExchangecode";
            GC_arayPropertyInfo[9].setValue(strExchangeCode);
            GC_arayPropertyInfo[10].name = "lnEntireBookType";
            GC_arayPropertyInfo[10].setValue(strBookType);
            GC_arayPropertyInfo[11].name = "lcBookTypeCode";
            GC_arayPropertyInfo[11].setValue(strBookTypeCode);
            GC_arayPropertyInfo[12].name = "lnStartSettlement";
            GC_arayPropertyInfo[12].setValue(nStartSettlement);
            GC_arayPropertyInfo[13].name = "lnEndSettlement";
            GC_arayPropertyInfo[13].setValue(nEndSettlement);
            GC_arayPropertyInfo[14].name = "lcStartDate";
            GC_arayPropertyInfo[14].setValue(cStartDate);
            GC_arayPropertyInfo[15].name = "lcEndDate";
            GC_arayPropertyInfo[15].setValue(cEndDate);
            GC_arayPropertyInfo[16].name = "lcMainString";
            GC_arayPropertyInfo[16].setValue("");
            // This screen always sends these options as empty strings or zeros, apart from the
            // market date, which is today's date.
            GC_arayPropertyInfo[17].name = "lnIgnoreFirmnumber";
            GC_arayPropertyInfo[17].setValue(0);
            GC_arayPropertyInfo[18].name = "lcHavingfilter";
            GC_arayPropertyInfo[18].setValue("");
            GC_arayPropertyInfo[19].name = "lnMarketHistory";
            GC_arayPropertyInfo[19].setValue(0);
            GC_arayPropertyInfo[20].name = "lcMarketDate";
            GC_arayPropertyInfo[20].setValue(Constants.ConTodayDate);
            // Product filter, method type and charge selection come from UIdata fields 10, 9 and
            // 8.
            GC_arayPropertyInfo[21].name = "lcProductFilter";
            GC_arayPropertyInfo[21].setValue(productFilter);
            GC_arayPropertyInfo[22].name = "lnShowPendingTrades";
            GC_arayPropertyInfo[22].setValue(0);
            GC_arayPropertyInfo[23].name = "lcMethodType";
            GC_arayPropertyInfo[23].setValue(tcMethodType);
            GC_arayPropertyInfo[24].name = "lcChargeSelection";
            GC_arayPropertyInfo[24].setValue(tcChargeSelection);
            GC_arayPropertyInfo[25].name = "lcMenuName";
            GC_arayPropertyInfo[25].setValue("LD Global Cash Net Outstanding");
            // The value sent is chosen here: strMenuName, with ~PDF or ~XLS appended for an
            // export. Example: an Excel export on the default screen sends "LD Global Cash Net
            // Outstanding~XLS".
            if (pdfshare) {
                GC_arayPropertyInfo[25].setValue(strMenuName + "~PDF");
            } else if(excelShare) {
                GC_arayPropertyInfo[25].setValue(strMenuName + "~XLS");
            }else{
                GC_arayPropertyInfo[25].setValue(strMenuName);
            }
            GC_arayPropertyInfo[26].name = "lcScripFilter";
            GC_arayPropertyInfo[26].setValue("");
            // Sort order and direction are UIdata fields 11 and 12. The strike price goes as the
            // text "0", while the other numeric slots above use the integer 0.
            GC_arayPropertyInfo[27].name = "tcSortorder";
            GC_arayPropertyInfo[27].setValue(sortOrder);
            GC_arayPropertyInfo[28].name = "tnAscdesc";
            GC_arayPropertyInfo[28].setValue(sortBy);
            GC_arayPropertyInfo[29].name = "lnStrikePrice";
            GC_arayPropertyInfo[29].setValue("0");
            GC_arayPropertyInfo[30].name = "lcOptiontype";
            GC_arayPropertyInfo[30].setValue("");

            // Clearing the search box fires its watcher, which resets the current adapter's filter
            // before the new rows arrive.
            editsearch.setText("");
            editsearch.clearFocus();

            initiateSerViceCall("GlobalNetOutstandingPosition", GC_arayPropertyInfo);

        } catch (Exception e) {
            e.getMessage();
            progressBar1.stop();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }



    /**
     * Starts a new thread per call for the connectivity check and the web-service call, so the
     * main thread never waits on the network. Results reach the UI through posts to the main
     * looper or through handler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        Thread mThread = null;

        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Without internet access the request is not sent. An alert posted to the main
                    // thread ends the wait when it is dismissed.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {

                            String response = AndroidUtils.callWebService(methodName, p);
                            Message completeMessage = new Message();
                            completeMessage.obj = response;
                            // A "stop" value drops the reply unprocessed.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Dialogs must be created on the main thread, so the alert is posted
                            // to the main looper with a 10 ms delay.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    AlertDialog androidDialog = null;
                                    androidDialog = new AlertDialog.Builder(getActivity()).create();
                                    androidDialog.setTitle("Alert");
                                    androidDialog.setCancelable(false);
                                    androidDialog.setMessage("Internet Not Connected");
                                    androidDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    androidDialog.show();

                                }
                            }, 10);

                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }

                } catch (final Exception e) {
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts the raw reply by content: a connection-failure text or an empty reply, a 99~
            // success, a 01~ message, or anything else, which is shown as is. It runs on the
            // worker thread, so each UI change is posted to the main looper.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Matches a socket timeout, a host lookup failure, an HTTP 500 and an empty
                    // reply. All of them produce the same server alert 1000 ms later.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try{
                                    AlertDialog androidDialog = new AlertDialog.Builder(getActivity()).create();
                                    androidDialog.setTitle("Alert");
                                    androidDialog.setCancelable(false);
                                    androidDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    androidDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    androidDialog.show();
                                }
                                catch(Exception e)
                                {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }

                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // Splitting on ~ with limit -1 keeps empty parts, so for a reply shaped
                        // 99~A~B, Ressplit[1] is A and Ressplit[2] is B. A reply without a third
                        // part makes Ressplit[2] throw, which the catch below handles.
                        String[] Ressplit = resp.split("\\~", -1);

                        // An export passes field 1 to DownloadDoc for both PDF and Excel. A normal
                        // load parses field 2, still on this worker thread.
                        if (pdfshare == true || excelShare == true) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    // The touch block and spinner end before the download starts,
                                    // since no handler message follows an export.
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                }
                            });
                        } else
                            jsonParsing(Ressplit[2]);

                    } else {

                        // A 01~ reply shows its text after the three-character prefix, so
                        // 01~Closed shows Closed.
                        if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog androidDialog = new AlertDialog.Builder(getActivity()).create();
                                    androidDialog.setCancelable(false);
                                    androidDialog.setTitle("Alert");
                                    androidDialog.setMessage(resp.trim().substring(3));
                                    androidDialog.setIcon(R.drawable.spam);
                                    androidDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    androidDialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown whole in the alert.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog androidDialog = new AlertDialog.Builder(getActivity()).create();
                                    androidDialog.setCancelable(false);
                                    androidDialog.setTitle("Alert");
                                    androidDialog.setMessage(resp.trim());
                                    androidDialog.setIcon(R.drawable.spam);
                                    androidDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    androidDialog.show();
                                }
                            }, 50);
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });

        mThread.start();

    }

    /**
     * Runs on the worker thread and expects an object with a GT array, each element of which
     * becomes one GCNOS row. Numbers are formatted with df, and absent or null fields get
     * defaults. Success sends message 1; an empty array shows No Record Found; any exception,
     * including a missing GT or row key, ends the wait with a toast of its message.
     */
    private void jsonParsing(String response) {

        try {
            // Totals restart at zero for each load, so a refresh does not add to the previous sum.
            TotalPRofitLoss=0.0;
            ProftlossNet=0.0;
            JSONObject jsonobjmain=new JSONObject(response);
            JSONArray jarray = jsonobjmain.getJSONArray("GT");

            if (!(jarray.length() == 0)) {
                int leng = jarray.length();
                // A new list is assigned rather than the old one cleared; the handler then builds
                // a new adapter over it.
                GCNOS = new ArrayList<GCNOS>();
                GCNOS p ;
                for (int i = 0; i < leng ; i++) {

                    p=new GCNOS();
                    Constants.scripName=GCNOSFragment.this.NODE_DETAIL;
                    JSONObject jb=jarray.getJSONObject(i);

                    // Scrip code and name are read without a has() check, so a row lacking either
                    // key throws and the whole load fails into the catch.
                    p.setGCscrpCode(jb.getString(NODE_SRIPCODE).trim());
                    p.setGCCShortScript(jb.getString(NODE_DETAIL).trim());

                    // has() comes first because getString throws on a missing key. A JSON null
                    // reads back as the text "null", so both cases take the default.
                    if(jb.has(GCNOSFragment.this.NODE_NETQTY) && !jb.getString(NODE_NETQTY).trim().equals("null")) {
                        // A zero quantity becomes the literal "0.00"; any other is formatted, so
                        // 25 gives "25.00".
                        if (!(Double.parseDouble(jb.getString(NODE_NETQTY)) == 0.00)) {
                            Double GCNetQty = Double.parseDouble(jb.getString(NODE_NETQTY));
                            p.setGCNetQty(String.valueOf(df.format(GCNetQty)));
                        } else {
                            p.setGCNetQty(String.valueOf("0.00"));
                        }
                    }else
                        p.setGCNetQty(String.valueOf("0.00"));

                    // The average is formatted in both branches, so 123.4 gives "123.40" and 0
                    // gives "0.00".
                    if(jb.has(GCNOSFragment.this.NODE_AVG) && !jb.getString(NODE_AVG).trim().equals("null")) {
                        if (!(Double.parseDouble(jb.getString(NODE_AVG)) == 0.00)) {
                            Double GCAvg = 100 * Double.parseDouble(jb.getString(GCNOSFragment.this.NODE_AVG)) / 100;
                            p.setGCAvg(df.format(GCAvg).toString());
                        } else {
                            Double GCAvg = Double.parseDouble(jb.getString(NODE_AVG));
                            p.setGCAvg(df.format(GCAvg).toString());
                        }
                    }else
                        p.setGCAvg(String.valueOf("0.00"));

                    // A zero or missing market rate shows "0.00"; otherwise 87.5 gives "87.50".
                    if(jb.has(GCNOSFragment.this.NODE_MKTRT) && !jb.getString(NODE_MKTRT).trim().equals("null")) {
                        if (!(Double.parseDouble(jb.getString(NODE_MKTRT)) == 0.00)) {
                            Double GCMktRt = 100 * Double.parseDouble(jb.getString(NODE_MKTRT)) / 100;
                            p.setGCMktRt(df.format(GCMktRt));
                        } else
                            p.setGCMktRt(String.valueOf("0.00"));
                    }else
                        p.setGCMktRt(String.valueOf("0.00"));

                    // Negative and positive values are formatted and added to TotalPRofitLoss, and
                    // zero adds nothing. Example: -45.678 is stored as "-45.68", while the full
                    // -45.678 is added to the total.
                    if(jb.has(GCNOSFragment.this.NODE_PLSS) && !jb.getString(NODE_PLSS).trim().equals("null")) {
                        if (Double.parseDouble(jb.getString(NODE_PLSS)) < 0.00) {
                            Double GCProLoss = 100 * Double.parseDouble(jb.getString(NODE_PLSS)) / 100;
                            String Negativeamt = df.format(GCProLoss).toString();
                            ProftlossNet = (100 * Double.parseDouble(jb.getString(NODE_PLSS)) / 100);
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            p.setGCProLoss(Negativeamt);
                        } else if (Double.parseDouble(jb.getString(NODE_PLSS)) > 0.00) {
                            Double GCProLoss = 100 * Double.parseDouble(jb.getString(NODE_PLSS)) / 100;
                            ProftlossNet = (100 * Double.parseDouble(jb.getString(NODE_PLSS)) / 100);
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            p.setGCProLoss(df.format(GCProLoss).toString());
                        } else {
                            TotalPRofitLoss = 0.00 + TotalPRofitLoss;
                            p.setGCProLoss("0.00");
                        }
                    }else
                        p.setGCProLoss("0.00");

                    // Purchase and sale quantities and averages are stored as raw text.
                    // onItemClick formats the averages when it shows them and shows the quantities
                    // as given.
                    if(jb.has(GCNOSFragment.this.NODE_PURQTY) && !jb.getString(NODE_PURQTY).trim().equals("null")) {
                        p.setGCPurQty(jb.getString(NODE_PURQTY));
                    }else
                        p.setGCPurQty("0.00");

                    if(jb.has(GCNOSFragment.this.NODE_PURAVG) && !jb.getString(NODE_PURAVG).trim().equals("null")) {
                        p.setGCPurAvg(jb.getString(NODE_PURAVG));
                    }else
                        p.setGCPurAvg("0.00");

                    // Purchase value is formatted here; a non-numeric value throws and fails the
                    // whole load.
                    if(jb.has(GCNOSFragment.this.NODE_PURVAL) && !jb.getString(NODE_PURVAL).trim().equals("null")) {
                        Double GCPurVal = 100 * Double.parseDouble(jb.getString(NODE_PURVAL)) / 100;
                        p.setGCPurVal(df.format(GCPurVal));
                    }else
                        p.setGCPurVal("0.00");

                    if(jb.has(GCNOSFragment.this.NODE_SALEQTY) && !jb.getString(NODE_SALEQTY).trim().equals("null")) {
                        p.setGCSaleQty(jb.getString(NODE_SALEQTY));
                    }else
                        p.setGCSaleQty("0.00");

                    if(jb.has(GCNOSFragment.this.NODE_SALEAVG) && !jb.getString(NODE_SALEAVG).trim().equals("null")) {
                        p.setGCSaleAvg(jb.getString(NODE_SALEAVG));
                    }else
                        p.setGCSaleAvg("0.00");

                    if(jb.has(GCNOSFragment.this.NODE_SALEVAL) && !jb.getString(NODE_SALEVAL).trim().equals("null")) {
                        Double GCSaleVal = 100 * Double.parseDouble(jb.getString(NODE_SALEVAL)) / 100;
                        p.setGCSaleVal(df.format(GCSaleVal));
                    }else
                        p.setGCSaleVal("0.00");

                    // Net value follows the same rule as net quantity: zero becomes the literal
                    // "0.00".
                    if(jb.has(GCNOSFragment.this.NODE_NETVAL) && !jb.getString(NODE_NETVAL).trim().equals("null")) {
                        if (!(Double.parseDouble(jb.getString(NODE_NETVAL)) == 0.00)) {
                            Double GCNetVal = 100 * Double.parseDouble(jb.getString(NODE_NETVAL)) / 100;
                            p.setGCNetVal(df.format(GCNetVal));
                        } else
                            p.setGCNetVal("0.00");
                    }else
                        p.setGCNetVal("0.00");

                    // Market value and the 52-week range stay raw here and are formatted by df in
                    // the popup.
                    if(jb.has(GCNOSFragment.this.NODE_MKTVAL) && !jb.getString(NODE_MKTVAL).trim().equals("null")) {
                        p.setGCMktVal(jb.getString(NODE_MKTVAL));
                    }else
                        p.setGCMktVal("0.00");

                    if(jb.has(GCNOSFragment.this.NODE_52WL) && !jb.getString(NODE_52WL).trim().equals("null")) {
                        p.setGC52WL(jb.getString(NODE_52WL));
                    }else
                        p.setGC52WL("0.00");

                    if(jb.has(GCNOSFragment.this.NODE_52WH) && !jb.getString(NODE_52WH).trim().equals("null")) {
                        p.setGC52WH(jb.getString(NODE_52WH));
                    }else
                        p.setGC52WH("0.00");

                    // Today's profit or loss defaults to "0.00", which keeps the popup's unguarded
                    // parse of it numeric.
                    if(jb.has(GCNOSFragment.this.NODE_TODAYPROLOSS) && !jb.getString(NODE_TODAYPROLOSS).trim().equals("null")) {
                        p.set_todayPrLoss(jb.getString(NODE_TODAYPROLOSS));
                    }else
                        p.set_todayPrLoss("0.00");

                    // Dates pass through Encryption.Date before display; a missing or null date
                    // shows as empty text.
                    if(jb.has(GCNOSFragment.this.NODE_LASTUPDATEDATE) && !jb.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
                        Encryption d = new Encryption();
                        String lastDate = d.Date(jb.getString(NODE_LASTUPDATEDATE));
                        p.set_lastUpdateDate(lastDate);
                    }else
                        p.set_lastUpdateDate("");

                    // Counts default to empty text, which the popup turns into 0.
                    if(jb.has(GCNOSFragment.this.NODE_NOOFTRADES) && !jb.getString(NODE_NOOFTRADES).trim().equals("null")) {
                        p.set_noOfTrades(jb.getString(NODE_NOOFTRADES));
                    }else
                        p.set_noOfTrades("");

                    if(jb.has(GCNOSFragment.this.NODE_VOLTRADEDTODAY) && !jb.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
                        p.set_volTradedToday(jb.getString(NODE_VOLTRADEDTODAY));
                    }else
                        p.set_volTradedToday("");

                    if(jb.has(GCNOSFragment.this.NODE_EXCH) && !jb.getString(NODE_EXCH).trim().equals("null")) {
                        p.set_exch(jb.getString(NODE_EXCH));
                    }else
                        p.set_exch("");

                    if(jb.has(GCNOSFragment.this.NODE_BOOKTYPE) && !jb.getString(NODE_BOOKTYPE).trim().equals("null")) {
                        p.set_booktype(jb.getString(NODE_BOOKTYPE));
                    }else
                        p.set_booktype("");

                    if(jb.has(GCNOSFragment.this.NODE_SETTLEMENT) && !jb.getString(NODE_SETTLEMENT).trim().equals("null")) {
                        p.set_settlement(jb.getString(NODE_SETTLEMENT));
                    } else
                        p.set_settlement("");

                    if (jb.has(GCNOSFragment.this.NODE_TRANDATE) && !jb.getString(NODE_TRANDATE).trim().equals("null")) {
                        Encryption d = new Encryption();
                        String tranDate = d.Date(jb.getString(NODE_TRANDATE));
                        p.set_tranDate(tranDate);
                    } else
                        p.set_tranDate("");


                    // Rows keep the order of the GT array.
                    GCNOS.add(p);


                }

                // Sent only after the loop has added every row, so the handler reads a full list
                // and the finished total.
                handler.sendEmptyMessage(1);

            }else {
                // An empty GT array leaves GCNOS as it was. The report and total are hidden once
                // the alert is dismissed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog androidDialog = new AlertDialog.Builder(getActivity()).create();
                        androidDialog.setTitle("Alert");
                        androidDialog.setCancelable(false);
                        androidDialog.setMessage("No Record Found");
                        androidDialog.setIcon(R.drawable.spam);
                        androidDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);

                                    }
                                });

                        androidDialog.show();
                    }
                }, 50 );
            }


        }catch (Exception e) {
            // e is effectively final, so the delayed runnable can show its message, such as the
            // JSON error when GT is absent.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }, 100);
        }



    }



    /**
     * Opens a popup for the tapped row, filled from GCNOS at that position and formatted again
     * with df and df2. The extra rows laynew3 and laynew4 appear only when the method type
     * contains Details. Any exception stops the spinner instead of showing the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        try {

        // A new dialog is built for each tap; setCancelable lets back or an outside tap close it.
        Dialog detailDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailDialog.setCancelable(true);
        detailDialog.setContentView(R.layout.popup_gcnosreport_detailview);

        TextView txtscr = (TextView) detailDialog.findViewById(R.id.lblGCScrCd);
        TextView txtnetQty = (TextView) detailDialog.findViewById(R.id.lblGCNetQty);
        TextView txtavg = (TextView) detailDialog.findViewById(R.id.lblGCAvg);
        TextView txtmktrt = (TextView) detailDialog.findViewById(R.id.lblGCMktRt);
        TextView txtpl = (TextView) detailDialog.findViewById(R.id.lblGCPLSS);
        TextView txtDetail = (TextView) detailDialog.findViewById(R.id.GCDetail);

        TextView txtPurQty = (TextView) detailDialog.findViewById(R.id.txtGCPurQty);
        TextView txtPurAvg = (TextView) detailDialog.findViewById(R.id.txtGCPurAvg);
        TextView txtPurVal = (TextView) detailDialog.findViewById(R.id.txtGCPurVal);
        TextView txtNetVal = (TextView) detailDialog.findViewById(R.id.txtGCNetVal);
        TextView txtSaleQty = (TextView) detailDialog.findViewById(R.id.txtGCSaleQty);
        TextView txtSaleAvg = (TextView) detailDialog.findViewById(R.id.txtGCSaleAvg);
        TextView txtSaleVal = (TextView) detailDialog.findViewById(R.id.txtGCSaleVal);
        TextView txtMktVal = (TextView) detailDialog.findViewById(R.id.txtGCMktVal);
        TextView txtWl = (TextView) detailDialog.findViewById(R.id.txtGCWL);
        TextView txtWh = (TextView) detailDialog.findViewById(R.id.txtGCWH);
        TextView txtNar = (TextView) detailDialog.findViewById(R.id.txtnar);

        TextView txtTodayPl = (TextView) detailDialog.findViewById(R.id.txtTodayPL);
        TextView txtnoOfTrades = (TextView) detailDialog.findViewById(R.id.txtNoofTrades);
        TextView txtvolTrades = (TextView) detailDialog.findViewById(R.id.txtvolTrades);
        TextView txtlastUpdateDt = (TextView) detailDialog.findViewById(R.id.txtLastUpdateDt);
        TextView txtExch = (TextView) detailDialog.findViewById(R.id.txtExch);
        TextView txtBooktype = (TextView) detailDialog.findViewById(R.id.txtBooktype);
        TextView txtSettlement = (TextView) detailDialog.findViewById(R.id.txtSettlement);
        TextView txtTranDate = (TextView) detailDialog.findViewById(R.id.txtTranDate);
        LinearLayout laynew3=(LinearLayout)detailDialog.findViewById(R.id.laynew3);
        LinearLayout laynew4=(LinearLayout)detailDialog.findViewById(R.id.laynew4);

        // Hidden first and shown below only for the Details method type, so the default is the
        // shorter popup.
        laynew3.setVisibility(View.GONE);
        laynew4.setVisibility(View.GONE);

            // Field 9 of UIdata is the same method type that ServiceCall sends as lcMethodType.
            String tcMethodType=Constants.UIdata.split("\\|", -1)[9];
            if (tcMethodType.trim().contains("Details"))
            {
                laynew3.setVisibility(View.VISIBLE);
                laynew4.setVisibility(View.VISIBLE);
            }

        GCNOS p = GCNOS.get(i);
        //To set highlight on click row of list
        custAdaGCNOS.setSelectedIndex(i);

        txtNar.setText(p.getGCCShortScript());
        txtscr.setText(p.getGCscrpCode());
        txtnetQty.setText(p.getGCNetQty());
        txtavg.setText(p.getGCAvg());
        txtmktrt.setText(p.getGCMktRt());
        // A profit of zero or more gets the green background and a loss gets red; "-120.00" shows
        // red and "0.00" shows green.
        Double txtlossplnew = Double.valueOf(Double.parseDouble(p.getGCProLoss()));
        if (txtlossplnew < 0) {
            txtpl.setText(p.getGCProLoss());
            txtpl.setBackgroundResource(R.drawable.red);
        } else{
            txtpl.setText(p.getGCProLoss());
            txtpl.setBackgroundResource(R.drawable.green);
        }

        txtDetail.setText(p.getGCCShortScript());

        // An empty quantity shows as " : 0"; any other text is shown as received.
        if (p.getGCPurQty().equals(""))
            txtPurQty.setText(" : " + p.getGCPurQty() + "0");
        else
            txtPurQty.setText(" : " + p.getGCPurQty());

        // Averages and values are re-parsed and formatted with df, so raw server text 12.5 shows
        // as " : 12.50". An empty value shows as 0.00 without parsing, since parseDouble throws on
        // an empty string.
        if (p.getGCPurAvg().equals(""))
            txtPurAvg.setText(" : " + p.getGCPurAvg() + "0.00");
        else
            txtPurAvg.setText(" : " + df.format(Double.parseDouble(p.getGCPurAvg())));

        if (p.getGCPurVal().equals(""))
            txtPurVal.setText(" : " + p.getGCPurVal() + "0.00");
        else
            txtPurVal.setText(" : " + df.format(Double.parseDouble(p.getGCPurVal())));

        if (p.getGCNetVal().equals(""))
            txtNetVal.setText(" : " + p.getGCNetVal() + "0.00");
        else
            txtNetVal.setText(" : " + df.format(Double.parseDouble(p.getGCNetVal())));

        if (p.getGCSaleQty().equals(""))
            txtSaleQty.setText(" : " + p.getGCSaleQty() + "0");
        else
            txtSaleQty.setText(" : " + p.getGCSaleQty());

        if (p.getGCSaleAvg().equals(""))
            txtSaleAvg.setText(" : " + p.getGCSaleAvg() + "0.00");
        else
            txtSaleAvg.setText(" : " + df.format(Double.parseDouble(p.getGCSaleAvg())));

        if (p.getGCSaleVal().equals(""))
            txtSaleVal.setText(" : " + p.getGCSaleVal() + "0.00");
        else
            txtSaleVal.setText(" : " + df.format(Double.parseDouble(p.getGCSaleVal())));

        if (p.getGCMktVal().equals(""))
            txtMktVal.setText(" : " + p.getGCMktVal() + "0.00");
        else
            txtMktVal.setText(" : " + df.format(Double.parseDouble(p.getGCMktVal())));

        if (p.getGC52WL().equals(""))
            txtWl.setText(" : " + p.getGC52WL() + "0.00");
        else
            txtWl.setText(" : " + df.format(Double.parseDouble(p.getGC52WL())));

        if (p.getGC52WH().equals(""))
            txtWh.setText(" : " + p.getGC52WH() + "0.00");
        else
            txtWh.setText(" : " + df.format(Double.parseDouble(p.getGC52WH())));

        // Parsed without an empty check; jsonParsing stores "0.00" when the key is missing or
        // null.
        txtTodayPl.setText(" : " + df.format(Double.parseDouble(p.get_todayPrLoss())));
        // Counts go through df2, so 15.0 shows as 15; an empty count shows 0.
        txtnoOfTrades.setText(" : " + (p.get_noOfTrades().equals("") ? "0" : df2.format(Double.parseDouble(p.get_noOfTrades()))));
        txtvolTrades.setText(" : " + (p.get_volTradedToday().equals("") ? "0" : df2.format(Double.parseDouble(p.get_volTradedToday()))));
        // Dates and codes are shown as jsonParsing stored them, with an empty value after the
        // colon when absent.
        txtlastUpdateDt.setText(" : " + p.get_lastUpdateDate());
        txtExch.setText(" : " + p.get_exch());
        txtBooktype.setText(" : " + p.get_booktype());
        txtSettlement.setText(" : " + p.get_settlement());
        txtTranDate.setText(" : " + p.get_tranDate());

        detailDialog.show();

        }catch (Exception e) {
            // A failure, such as a non-numeric stored value, stops the spinner after 100 ms, and
            // no popup appears.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar1.stop();
                }
            }, 100);

        }

    }
}
