/*
 * Shows a per-scrip position report for one account code the user types or picks. Submit,
 * swipe-to-refresh, the popup menu's refresh item and the PDF and Excel buttons all call
 * ServiceCall. ServiceCall builds a 31-parameter SOAP request from static Constants and runs it on
 * a worker thread through initiateSerViceCall. The reply's prefix decides what happens next: an
 * error dialog, a document download, or jsonParsing, which fills GDNOS rows and sums profit/loss
 * before signalling the main-thread handler to rebind the list. The fields checkService, pdfshare,
 * excelShare and checkbackpressed carry the request's mode between these steps. The window is made
 * untouchable while a call runs and is released on the success, no-record and error paths.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.WindowManager;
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
 * The activity is its own click listener for the all-clients and submit buttons and its own item
 * listener for the report list; the PDF, Excel, swipe and search controls get anonymous listeners
 * in onCreate.
 */
public class GDNOSReport extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    TextView txtlbl1,txttoolbar;
    EditText edtclientDet,editsearch;
    ImageView ImgSubmit,PdfSubit,ExcelSubmit;
    LinearLayout ReportLayout,TotalLayout;
    ListView GDNOSList;
    /**
     * Sent to the service as lcMenuName, with a "~PDF" or "~XLS" suffix added for exports; set
     * from the toolbar title in onCreate.
     */
    java.lang.String strMenuName;
    /**
     * Passed to ClientService when the all-clients button asks for the client list; also chosen
     * from the toolbar title.
     */
    java.lang.String strClientMenuName;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RotateLoading progressBar1;
    Button btnAllClients;
    /**
     * JSON column names of one report row; jsonParsing reads rows using the same key texts written
     * as literals.
     */
    final java.lang.String NODE_SRIPCODE = "CSCRIPCODE";
    final java.lang.String NODE_PRICE = "NSTRIKEPRICE";
    final java.lang.String NODE_OT = "COPTIONTYPE";
    final java.lang.String NODE_NETQTY = "NNETQTY";
    final java.lang.String NODE_AVG = "NNETAVERAGE";
    final java.lang.String NODE_PLSS = "NPROLOSS";
    final java.lang.String NODE_HIPRICE = "NHIGHPRICE";
    final java.lang.String NODE_LWPRICE = "NLOWPRICE";
    final java.lang.String NODE_PURQTY = "NPURCHQTY";
    final java.lang.String NODE_PURAVG = "NPURCHAVG";
    final java.lang.String NODE_PURVAL = "NPURCHVALUE";
    final java.lang.String NODE_NETVAL = "NNETVALUE";
    final java.lang.String NODE_52WL = "N52WEEKLOW";
    final java.lang.String NODE_SALEQTY = "NSALESQTY";
    final java.lang.String NODE_SALEAVG = "NSALESAVG";
    final java.lang.String NODE_SALEVAL = "NSALESVALUE";
    final java.lang.String NODE_MKTVAL = "NMARKVALUE";
    final java.lang.String NODE_MKTRATE = "NMARKET";
    final java.lang.String NODE_52WH = "N52WEEKHIGH";
    final java.lang.String NODE_DETAIL = "CSCRIPNAME";
    final java.lang.String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final java.lang.String NODE_NOOFTRADES = "NNOOFTRADES";
    final java.lang.String NODE_VOLTRADEDTODAY ="NVOLTRADEDTODAY";
    final java.lang.String NODE_LASTUPDATEDATE ="DLASTUPDATEDATE";
    TextView txtlblprofLoss;
    /**
     * Assigned in onCreate and used by jsonParsing through sendEmptyMessage(1), so a parse can
     * only report success after onCreate has built it.
     */
    public Handler handler = null;
    /**
     * Holds the profit/loss of the last row with a nonzero value; the sum shown to the user is
     * kept in TotalPRofitLoss.
     */
    Double ProftlossNet = 0.00d;
    /**
     * Running sum of every row's NPROLOSS, reset to 0.0 at the start of each parse and shown by
     * the handler. Example: rows -120.5, missing and 300.25 give 179.75, shown as "179.75".
     */
    Double TotalPRofitLoss = 0.00d;
    /**
     * Two decimals with US symbols, so the decimal separator is a dot whatever the device locale;
     * the pattern has no grouping, so 1234.5 becomes "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Whole-number format in the default locale with DecimalFormat's half-even rounding: "1520.0"
     * becomes "1520", 12.5 becomes "12" and 13.5 becomes "14".
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * True only between a PDF "YES" and the next call; ServiceCall then adds "~PDF" to the menu
     * name and fileHandler downloads the document instead of parsing rows.
     */
    boolean pdfshare;
    CustAdaGDNOS custAdaGDNOS;
    /**
     * checkService is "service" after submit and "refresh" after swipe, the menu refresh item or
     * an export. With "refresh", ServiceCall keeps the rows visible, and the handler shows "Data
     * Refreshed" and stops the swipe indicator. resp keeps the raw reply so the dialog runnables
     * can read it later.
     */
    java.lang.String checkService = "",StrMethodName="",resp="";
    /**
     * ServiceCall sets this to "start" and onBackPressed sets it to "stop"; the worker skips
     * fileHandler when it reads "stop" after the reply arrives.
     */
    java.lang.String checkbackpressed ="";
    /**
     * The field has the same name as its element type. jsonParsing replaces it with a new list
     * object on each parse, the handler builds the adapter over that object, and onItemClick reads
     * it by list position.
     */
    List<GDNOS> GDNOS = new ArrayList<GDNOS>();
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public java.lang.String MyPREFERENCES = "LoginPref" ;
    boolean excelShare;
    /**
     * Binds the views, chooses labels and menu names from Constants.ToolbarName, wires every
     * listener and creates the handler. All steps after setContentView share one try, so an
     * exception part-way leaves the later listeners unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdnosreport);

        try {
            txttoolbar=findViewById(R.id.toolTitlenew);
            txtlbl1 = findViewById(R.id.ScrCd);
            edtclientDet=findViewById(R.id.txtselClientDet);
            ImgSubmit=findViewById(R.id.imgSubmit);
            PdfSubit=findViewById(R.id.pdf);
            ReportLayout=findViewById(R.id.reportLayout);
            TotalLayout=findViewById(R.id.totalview);
            GDNOSList = (ListView)findViewById(R.id.lstGDList);
            progressBar1=findViewById(R.id.basic);
            txtlblprofLoss=findViewById(R.id.txtlblprof);
            editsearch =findViewById(R.id.search);
            btnAllClients=findViewById(R.id.btnAllClients);
            ExcelSubmit=(ImageView)findViewById(R.id.excel);

            // Typed account codes are upper-cased as they are entered, so the trimmed text copied
            // into Constants.selClientCode is already upper-case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // The toolbar title picks the mode. The check is case-sensitive and "Scrip" is tested
            // first, so a title containing both "Scrip" and "Family" takes this branch. Any other
            // title uses the fixed names in the last branch.
            if(Constants.ToolbarName.contains("Scrip"))
            {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Client Code");
                strMenuName=Constants.ToolbarName;
                strClientMenuName="Scrip Global Derivative Trade";
            }
            else if(Constants.ToolbarName.contains("Family"))
            {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Scrip Code");
                strMenuName=Constants.ToolbarName;
                strClientMenuName="RealFamilyclient";
            }
            else
            {
                txttoolbar.setText(Constants.ToolbarName);
                txtlbl1.setText("Scrip Code");
                // Unlike the first two branches, the menu name sent to the service here is fixed
                // and does not follow the title.
                strMenuName="LD Global Derivative Net OS";
                strClientMenuName="Global Derivative Trade";
            }

            ImgSubmit.setOnClickListener(this);
            GDNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);
            // The shared client list starts empty on this screen; onBackPressed empties it again
            // on leaving.
            Constants.clientList.clear();


            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit to the account code hides the report and total, so rows loaded for
                    // one code are not shown under another.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);

                }
            });


            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Export is only offered once a report has rows; with an empty list the tap
                    // does nothing.
                    if(!GDNOS.isEmpty()){
                        // Marked "refresh" so ServiceCall leaves the current report visible while
                        // the export request runs.
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // With the platform's deprecated setButton and setButton2, "NO" takes the
                        // positive slot and only dismisses the dialog, while "YES" takes the
                        // negative slot.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing the other flag first keeps the two export modes
                                // exclusive, so the menu name gets exactly one suffix.
                                pdfshare = true;
                                excelShare = false;
                                // The spinner starts here because ServiceCall does not start it
                                // itself; each reply path stops it.
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }
                    else {
                        return;
                    }
                }
            });

            // The button is only hidden; its listener is still attached below.
            if(!Constants.IsExcelEnabled){
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!GDNOS.isEmpty()){
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                return;
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same flow as the PDF "YES" handler, with the "~XLS" suffix.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }
                    else {
                        return;
                    }
                }
            });

            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // A pull to refresh reuses the account code already stored in Constants.selClientCode,
            // without the empty-code check that submit does.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                // Both export flags are cleared so a refresh always reloads rows
                                // and never starts a download.
                                pdfshare = false;
                                excelShare = false;

                                // The old total and search text are cleared before the call so the
                                // new rows are not shown under a stale sum or filter.
                                txtlblprofLoss.setText("");
                                editsearch.setText("");
                                editsearch.clearFocus();

                                ServiceCall();
                            }
                            catch (Exception e){
                                // The exception is swallowed, so a failure before ServiceCall can
                                // leave the swipe indicator spinning.
                                e.getMessage();
                            }
                        }
                    }
            );

            editsearch.addTextChangedListener(new TextWatcher()
            {
                public void afterTextChanged(Editable s)
                {
                    try {
                        // The search text is lower-cased in the device locale before
                        // CustAdaGDNOS.filter gets it. Before the first load the adapter field is
                        // still null, and the exception that causes is swallowed here.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaGDNOS.filter(text);
                    }
                    catch(Exception e){
                        e.getMessage();
                    }

                }
                public void beforeTextChanged(CharSequence s, int start, int count, int after){}
                public void onTextChanged(CharSequence s, int start, int before, int count){}
            });


            // This Handler is created on the main thread in onCreate, so handleMessage runs on the
            // main looper. jsonParsing runs on the worker thread and sends what == 1 here once the
            // new GDNOS list is filled. A new adapter is built each time over the list object
            // jsonParsing just created.
            handler = new Handler() { public void handleMessage(Message msg) { if (msg.what == 1) {
                try {
                    // A successful load makes the report and total visible again, whichever way
                    // ServiceCall hid them.
                    ReportLayout.setVisibility(View.VISIBLE);
                    TotalLayout.setVisibility(View.VISIBLE);
                    progressBar1.stop();
                    // Releases the touch block that ServiceCall set before starting the request.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    custAdaGDNOS= new CustAdaGDNOS(GDNOSReport.this, GDNOS);
                    GDNOSList.setAdapter(custAdaGDNOS);

                    // On the submit path the swipe indicator was never started, so only refreshes
                    // reset it and show the toast.
                    if (checkService.equals("refresh")) {
                        Toast.makeText(GDNOSReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // The sum from jsonParsing is shown with two decimals, for example -1500.5
                    // becomes "-1500.50".
                    String valText = df.format(TotalPRofitLoss);
                    txtlblprofLoss.setText(valText);

                }
                catch (Exception e){
                    e.getMessage();
                }
            }
            }
            };
        }
        catch(Exception e) {
            e.getMessage();
        }
    }
    /**
     * Handles the two buttons registered in onCreate: the all-clients button opens the client
     * lookup, and the submit button validates the code and loads the report.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.btnAllClients:
                try {
                    // When the field still holds Constants.lastSelClient, an empty string goes to
                    // ServiceGetClientList in place of the typed text; otherwise the trimmed text
                    // is sent.
                    if(Constants.lastSelClient.equals(edtclientDet.getText().toString().trim()))
                    {
                        new ClientService(GDNOSReport.this,GDNOSReport.this,edtclientDet,progressBar1).
                                ServiceGetClientList("",strClientMenuName, Constants.ConTodayDate,"","");
                    }
                    else
                    {
                        new ClientService(GDNOSReport.this,GDNOSReport.this,edtclientDet,progressBar1).
                                ServiceGetClientList(edtclientDet.getText().toString().trim(),strClientMenuName, Constants.ConTodayDate,"","");
                    }
                }catch(Exception e)
                {   e.getMessage();
                }

                break;

            case R.id.imgSubmit:
                try {

                    // The spinner starts before validation, so the "Please Select A/c Code" dialog
                    // must stop it in its OK handler.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;

                    // Stored in shared Constants state because ServiceCall reads it as
                    // lcClientCode and the refresh paths reuse it.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();

                    // Both an empty field and the placeholder text count as no account selected.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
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
                        // The total label is cleared so the previous sum does not stay on screen
                        // while the new request runs.
                        txtlblprofLoss.setText("");
                        ServiceCall();
                    }
                }
                catch (Exception e){
                    e.getMessage();
                    // The catch also stops the spinner so a failure here does not leave it
                    // running.
                    progressBar1.stop();
                }
                break;

        }
    }

    /**
     * Builds the request from Constants, the UIdata string and the mode flags, then hands it to
     * the worker thread. It touches views and window flags, so it must be called on the main
     * thread. Any exception while building the request restores the spinner, touch and swipe
     * state.
     */
    private void ServiceCall()
    {
        try {
            // Clears the previous reply and re-arms reply handling, so this request's answer is
            // processed unless back is pressed afterwards.
            resp = "";
            checkbackpressed = "start";

            try {
                // hiding keyboard after selection
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() can be null when no view has focus; the catch absorbs that so
                // the request still goes ahead.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            // FLAG_NOT_TOUCHABLE blocks all touches on the window, so no second request can start
            // while this one runs; the handler and every error dialog clear it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // On refresh and export the current rows stay visible. On submit they are hidden with
            // INVISIBLE, which keeps their space in the layout.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // UIdata is pipe-delimited, and the -1 limit keeps trailing empty fields, so
            // "a|b|c|d|e|f|g|h|i|j|k|l|" still fills s[0] to s[12]. With fewer than 13 fields, an
            // index error goes to the outer catch, which stops the spinner and releases the
            // window.
            java.lang.String[] s = Constants.UIdata.split("\\|", -1);
            java.lang.String EntireExch = s[0];
            java.lang.String Exch = s[1];
            java.lang.String EntierBookType = s[2];
            java.lang.String BookType = s[3];
            java.lang.String StrSettmt = s[4];
            java.lang.String EndSettmt = s[5];
            java.lang.String StrDate = s[6];
            java.lang.String EndDate = s[7];
            java.lang.String Charges = s[8];
            java.lang.String SubMenuId = s[9];
            java.lang.String ProductId = s[10];
            java.lang.String SortOrder = s[11];
            java.lang.String AscDesc = s[12];

            // One slot per named parameter, indices 0 to 30; each slot gets both a name and a
            // value below before the array is sent.
            PropertyInfo pi[] = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};


            // The connection string, login and firm context come from static Constants set
            // elsewhere, not from this screen.
            pi[0].setName("lcDataString");
            pi[0].setValue(Constants.LD_ConStr);

            pi[1].setName("lcUserName");
            pi[1].setValue(Constants.LD_UID);

            pi[2].setName("lcPassword");
            pi[2].setValue(Constants.LD_PWD);

            pi[3].setName("lcFirmNumber");
            pi[3].setValue(Constants.ConLDFirmNum);


            pi[4].setName("lcFinancialYear");
            pi[4].setValue(Constants.ConLDFinYrs);

            pi[5].setName("lcBranchId");
            // The branch id is trimmed before sending, so padding in the stored value is not
            // passed on.
            pi[5].setValue(Constants.ConBranchId.trim());

            pi[6].setName("lcLoginDate");
            pi[6].setValue(Constants.ConTodayDate);

            pi[7].setName("lcClientCode");
            // The code checked by the submit or menu-refresh path, or the one left from an earlier
            // submit when the call comes from swipe or export.
            pi[7].setValue(Constants.selClientCode);

            pi[8].setName("lnEntireExch");
            pi[8].setValue(EntireExch);

            pi[9].setName("lcExchangecode");
            pi[9].setValue(Exch);

            pi[10].setName("lnEntireBookType");
            pi[10].setValue(EntierBookType);

            pi[11].setName("lcBookTypeCode");
            pi[11].setValue(BookType);

            pi[12].setName("lnStartSettlement");
            pi[12].setValue(StrSettmt);

            pi[13].setName("lnEndSettlement");
            pi[13].setValue(EndSettmt);

            pi[14].setName("lcStartDate");
            pi[14].setValue(StrDate);

            pi[15].setName("lcEndDate");
            pi[15].setValue(EndDate);

            //lcMainString
            pi[16].setName("lcMainString");
            pi[16].setValue("");

            //lnIgnoreFirmnumber
            pi[17].setName("lnIgnoreFirmnumber");
            // Integer flags are sent as int 0, while the strike price further down is sent as the
            // string "0".
            pi[17].setValue(0);

            //lcHavingfilter
            pi[18].setName("lcHavingfilter");
            pi[18].setValue("");

            //lnMarketHistory
            pi[19].setName("lnMarketHistory");
            pi[19].setValue(0);

            //lcMarketDate
            pi[20].setName("lcMarketDate");
            pi[20].setValue(Constants.ConTodayDate);

            //lcProductFilter
            pi[21].setName("lcProductFilter");
            pi[21].setValue(ProductId);

            //lnShowPendingTrades
            pi[22].setName("lnShowPendingTrades");
            pi[22].setValue(0);

            //lcMethodType
            pi[23].setName("lcMethodType");
            pi[23].setValue(SubMenuId);

            //lcChargeSelection
            pi[24].setName("lcChargeSelection");
            pi[24].setValue(Charges);

            //lcMenuName
            pi[25].setName("lcMenuName");
            // The suffix tells the service which export is wanted, for example "LD Global
            // Derivative Net OS~PDF". Without a suffix, fileHandler parses rows.
            if (pdfshare) {
                pi[25].setValue(strMenuName + "~PDF");
            } else if (excelShare) {
                pi[25].setValue(strMenuName + "~XLS");
            } else {
                pi[25].setValue(strMenuName);
            }

            //lcScripFilter
            pi[26].setName("lcScripFilter");
            pi[26].setValue("");

            //tcSortorder
            pi[27].setName("tcSortorder");
            pi[27].setValue(SortOrder);

            //tnAscdesc
            pi[28].setName("tnAscdesc");
            pi[28].setValue(AscDesc);

            //lnStrikePrice
            pi[29].setName("lnStrikePrice");
            pi[29].setValue("0");

            //lcOptiontype
            pi[30].setName("lcOptiontype");
            pi[30].setValue("");

            // Clearing the search text fires its watcher, which filters the current adapter with
            // an empty string before the new request.
            editsearch.setText("");
            editsearch.clearFocus();

            initiateSerViceCall("GlobalNetOutstandingPosition", pi);
        }
        catch (Exception e){
            e.getMessage();
            progressBar1.stop();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Runs the connectivity check and the blocking web-service call on a new thread, then sorts
     * the reply in fileHandler. Dialogs are posted to the main looper because they cannot be shown
     * from this thread. No reference to the thread is kept, so checkbackpressed is the only way a
     * caller can stop the reply from being handled.
     */
    private void initiateSerViceCall(final java.lang.String methodName_CON, final PropertyInfo pi[]){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // When the check fails, no request is sent; the user gets an "Internet Not
                    // Connected" dialog whose OK restores the spinner, touch and swipe state.
                    if(!AppStatus.getInstance(GDNOSReport.this).isInternetAccessible()){
                        try{
                            // The alert is built on the main looper after a 10 ms delay because
                            // the worker thread cannot create dialogs.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);

                        }catch (Exception e){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }else
                    {
                        try
                        {
                            java.lang.String Res = "";
                            // Blocks this worker thread until the service answers. The reply is a
                            // plain string, and fileHandler compares it against exception texts,
                            // so failures can come back as text and not only as a thrown
                            // exception.
                            Res = AndroidUtils.callWebService(methodName_CON, pi);

                            Message m = new Message();
                            m.obj = Res;
                            // A back press while the call was running sets "stop", and the reply
                            // is then dropped without touching the UI.
                            if (!checkbackpressed.equals("stop"))
                            {
                                fileHandler(Res);
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
                catch (Exception EV)
                {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            // Sorts the reply by its content. Connection failures and blank replies show "Server
            // cannot be connected". A "99~" reply is either downloaded or parsed, depending on the
            // export flags. A "01~" reply shows its message without the prefix. Anything else is
            // shown as it came.
            private void fileHandler(java.lang.String Res)
            {
                try {
                    resp = Res;

                    // These texts count as connection failures: the timeout exception name, the
                    // DNS lookup failure text, a blank reply, and the HTTP 500 IOException text.
                    // The dialog appears after one second.
                    if(resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname"))
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }catch (Exception e){
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }

                        }, 1000);

                    }
                    else if(resp.trim().startsWith("99~")){
                        final java.lang.String[] Ressplit = resp.split("\\~", -1);
                        // An export request never reaches jsonParsing, so the rows on screen stay
                        // as they were.
                        if (pdfshare || excelShare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    // The download starts on the main looper after the spinner,
                                    // touch block and swipe indicator have been reset.
                                    DownloadDoc download = new DownloadDoc(GDNOSReport.this);
                                    java.lang.String addr = Ressplit[1];
                                    download.DownPdf(addr);
                                }
                            });
                        } else {
                            // Parsing runs here on the worker thread; only the handler message and
                            // the dialogs move to the main thread.
                            jsonParsing(Ressplit[2]);
                        }
                    }
                    else if(resp.startsWith("01~")){
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                    else
                    {
                        // Any other reply is shown to the user as it came, only trimmed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);

                    }
                }
                catch (Exception e){
                    e.getMessage();
                    // If sorting the reply throws, no dialog is shown; only the spinner, touch
                    // block and swipe indicator are reset.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);

                }

            }

        });
        thread.start();
    }


    /**
     * Turns the JSON rows under "GT" into GDNOS objects and sums the profit/loss column. Missing
     * or "null" fields get defaults, and several numbers are reformatted with df. It signals the
     * handler once all rows are added. An empty array shows "No Record Found", and any exception
     * hides the report without a dialog.
     */
    private void jsonParsing(java.lang.String resp){

        try {

            // Both totals restart at zero, so a refresh does not add to the previous sum.
            TotalPRofitLoss= 0.0;
            ProftlossNet = 0.0;
            JSONObject json = new JSONObject(resp);
            // A reply without a "GT" array throws here, and the catch hides the report.
            JSONArray arr = json.getJSONArray("GT");
            // A new list object rather than clearing the old one; the old adapter keeps the old
            // list until the handler binds a new adapter.
            GDNOS = new ArrayList<>();
            if (arr.length() != 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jb = arr.getJSONObject(i);
                    GDNOS cs = new GDNOS();
                    // The only required column: getString throws when CSCRIPCODE is missing, which
                    // aborts the whole parse and hides the report.
                    cs.setscrpCode(jb.getString("CSCRIPCODE"));
                    // org.json returns a JSON null as the text "null" through getString, so null
                    // columns are caught by comparing the text.
                    if (jb.has("CSCRIPNAME") && !jb.getString("CSCRIPNAME").trim().equals("null")) {
                        cs.setCShortScript(jb.getString("CSCRIPNAME").trim());
                    } else {
                        cs.setCShortScript("");
                    }

                    // Only CO or PO (after trimming) keep a strike price, formatted with df, for
                    // example "17500" becomes "17500.00". Every other type gets "0.00" and an
                    // empty type. setOt stores the value untrimmed.
                    if (!jb.has("COPTIONTYPE")) {
                        cs.setPrice("0.00");
                        cs.setOt("");
                    } else {
                        if (jb.getString("COPTIONTYPE").trim().equals("CO")) {
                            Double Price = Double.parseDouble(jb.getString("NSTRIKEPRICE"));
                            cs.setPrice(df.format(Price));
                            cs.setOt(jb.getString("COPTIONTYPE"));
                        } else if (jb.getString("COPTIONTYPE").trim().equals("PO")) {
                            Double Price = Double.parseDouble(jb.getString("NSTRIKEPRICE"));
                            cs.setPrice(df.format(Price));
                            cs.setOt(jb.getString("COPTIONTYPE"));
                        } else {
                            cs.setPrice("0.00");
                            cs.setOt("");
                        }
                    }


                    // Net quantity is stored as the raw string, without formatting.
                    if (jb.has("NNETQTY") && !jb.getString("NNETQTY").trim().equals("null")) {
                        cs.setNetQty(jb.getString("NNETQTY"));
                    } else {
                        cs.setNetQty("0.00");
                    }
                    if (jb.has("NNETAVERAGE") && !jb.getString("NNETAVERAGE").trim().equals("null")) {
                        // A zero average is stored as the fixed "0.00" rather than being
                        // formatted.
                        if (Double.parseDouble(jb.getString("NNETAVERAGE")) != 0.0) {
                            Double Avg = Double.parseDouble(jb.getString("NNETAVERAGE"));
                            cs.setAvg(df.format(Avg));
                        } else {
                            cs.setAvg("0.00");
                        }
                    } else {
                        cs.setAvg("0.00");
                    }
                    if (jb.has("NPROLOSS") && !jb.getString("NPROLOSS").trim().equals("null")) {
                        // The negative and positive branches do the same work: they store the
                        // formatted value and add it to the total. A zero or missing value adds
                        // nothing and stores "0.00".
                        if (Double.parseDouble(jb.getString("NPROLOSS")) < 0.0) {
                            Double PLoss = Double.parseDouble(jb.getString("NPROLOSS"));
                            ProftlossNet = Double.parseDouble(jb.getString("NPROLOSS"));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            cs.setProLoss(df.format(PLoss));
                        } else if (Double.parseDouble(jb.getString("NPROLOSS")) > 0.0) {
                            Double PLoss = Double.parseDouble(jb.getString("NPROLOSS"));
                            ProftlossNet = Double.parseDouble(jb.getString("NPROLOSS"));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            cs.setProLoss(df.format(PLoss));
                        } else {
                            TotalPRofitLoss = TotalPRofitLoss + 0.0;
                            cs.setProLoss("0.00");
                        }
                    } else {
                        TotalPRofitLoss = TotalPRofitLoss + 0.0;
                        cs.setProLoss("0.00");
                    }
                    // Purchase quantity stays a raw string, while sale quantity below is formatted
                    // to two decimals.
                    if (jb.has("NPURCHQTY") && !jb.getString("NPURCHQTY").trim().equals("null")) {
                        cs.setPurQty(jb.getString("NPURCHQTY"));
                    } else {
                        cs.setPurQty("0.00");
                    }
                    // High, low, market value, 52-week and market-rate values are stored raw here
                    // and formatted with df only in the detail popup.
                    if (jb.has("NHIGHPRICE") && !jb.getString("NHIGHPRICE").trim().equals("null")) {
                        cs.setHiPrice(jb.getString("NHIGHPRICE"));
                    } else {
                        cs.setHiPrice("0.00");
                    }
                    if (jb.has("NLOWPRICE") && !jb.getString("NLOWPRICE").trim().equals("null")) {
                        cs.setLwPrice(jb.getString("NLOWPRICE"));
                    } else {
                        cs.setLwPrice("0.00");
                    }
                    if (jb.has("NPURCHAVG") && !jb.getString("NPURCHAVG").trim().equals("null")) {
                        if (Double.parseDouble(jb.getString("NPURCHAVG")) != 0.0) {
                            cs.setPurAvg(df.format(Double.parseDouble(jb.getString("NPURCHAVG"))));
                        } else {
                            cs.setPurAvg("0.00");
                        }
                    } else {
                        cs.setPurAvg("0.00");
                    }
                    if (jb.has("NPURCHVALUE") && !jb.getString("NPURCHVALUE").trim().equals("null")) {
                        Double PurVal = Double.parseDouble(jb.getString("NPURCHVALUE"));
                        cs.setPurVal(df.format(PurVal));
                    } else {
                        cs.setPurVal("0.00");
                    }
                    // A sale quantity of "5" is stored as "5.00".
                    if (jb.has("NSALESQTY") && !jb.getString("NSALESQTY").trim().equals("null")) {
                        cs.setSaleQty(df.format(Double.parseDouble(jb.getString("NSALESQTY"))));
                    } else {
                        cs.setSaleQty("0.00");
                    }
                    if (jb.has("NSALESAVG") && !jb.getString("NSALESAVG").trim().equals("null")) {
                        if (Double.parseDouble(jb.getString("NSALESAVG")) != 0.0) {
                            cs.setSaleAvg(df.format(Double.parseDouble(jb.getString("NSALESAVG"))));
                        } else {
                            cs.setSaleAvg("0.00");
                        }
                    } else {
                        cs.setSaleAvg("0.00");
                    }

                    if (jb.has("NSALESVALUE") && !jb.getString("NSALESVALUE").trim().equals("null")) {
                        Double SaleVal = Double.parseDouble(jb.getString("NSALESVALUE"));
                        cs.setSaleVal(df.format(SaleVal));
                    } else {
                        cs.setSaleVal("0.00");
                    }
                    if (jb.has("NNETVALUE") && !jb.getString("NNETVALUE").trim().equals("null")) {
                        if (Double.parseDouble(jb.getString("NNETVALUE")) != 0.0) {
                            Double Netval = Double.parseDouble(jb.getString("NNETVALUE"));
                            cs.setNetVal(df.format(Netval));
                        } else {
                            cs.setNetVal("0.00");
                        }

                    } else {
                        cs.setNetVal("0.00");
                    }
                    if (jb.has("NMARKVALUE") && !jb.getString("NMARKVALUE").trim().equals("null")) {
                        cs.setMktVal(jb.getString("NMARKVALUE"));
                    } else {
                        cs.setMktVal("0.00");
                    }
                    if (jb.has("N52WEEKLOW") && !jb.getString("N52WEEKLOW").trim().equals("null")) {
                        cs.set52WL(jb.getString("N52WEEKLOW"));
                    } else {
                        cs.set52WL("0.00");
                    }
                    if (jb.has("N52WEEKHIGH") && !jb.getString("N52WEEKHIGH").trim().equals("null")) {
                        cs.set52WH(jb.getString("N52WEEKHIGH"));
                    } else {
                        cs.set52WH("0.00");
                    }
                    if (jb.has("NMARKET") && !jb.getString("NMARKET").trim().equals("null")) {
                        cs.set_mktRate(jb.getString("NMARKET"));
                    } else {
                        cs.set_mktRate("0.00");
                    }

                    // Today's profit/loss defaults to "0.00", which matters because onItemClick
                    // parses it with no empty check.
                    if (jb.has("NTODAYPROLOSS") && !jb.getString("NTODAYPROLOSS").trim().equals("null")) {
                        cs.set_todayPrLoss(jb.getString("NTODAYPROLOSS"));
                    } else {
                        cs.set_todayPrLoss("0.00");
                    }
                    // The date text is passed through Encryption.Date before it is stored; a
                    // missing date is stored as an empty string.
                    if (jb.has("DLASTUPDATEDATE") && !jb.getString("DLASTUPDATEDATE").trim().equals("null")) {
                        Encryption enc = new Encryption();
                        java.lang.String Date= enc.Date(jb.getString("DLASTUPDATEDATE"));
                        cs.set_lastUpdateDate(Date);
                    } else {
                        cs.set_lastUpdateDate("");
                    }
                    // The trade count and traded volume default to "" rather than "0.00"; the
                    // detail popup shows nothing after the colon for "".
                    if (jb.has("NNOOFTRADES") && !jb.getString("NNOOFTRADES").trim().equals("null")) {
                        cs.set_noOfTrades(jb.getString("NNOOFTRADES"));
                    } else {
                        cs.set_noOfTrades("");
                    }
                    if (jb.has("NVOLTRADEDTODAY") && !jb.getString("NVOLTRADEDTODAY").trim().equals("null")) {
                        cs.set_volTradedToday(jb.getString("NVOLTRADEDTODAY"));
                    } else {
                        cs.set_volTradedToday("");
                    }
                    GDNOS.add(cs);
                }

                // Sent only after every row is added, so the handler binds a complete list.
                handler.sendEmptyMessage(1);

            } else {
                // The dialog appears after one second, and its OK hides the report along with
                // resetting the spinner, swipe and touch state.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);

            }
        }
        catch (Exception e)
        {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            },100);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        try {
            final Dialog MyDialog = new Dialog(GDNOSReport.this, R.style.Theme_Dialog);
            MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            MyDialog.setCancelable(true);
            MyDialog.setContentView(R.layout.popup_gdnosreport_detailview);
            TextView lblScripCode = MyDialog.findViewById(R.id.lblGDScrCd);
            TextView lblPrice = MyDialog.findViewById(R.id.lblGDPrice);
            TextView lblOt = MyDialog.findViewById(R.id.lblGDQt);
            TextView lblNetQty = MyDialog.findViewById(R.id.lblGDNetQty);
            TextView lblAvg = MyDialog.findViewById(R.id.lblGDAvg);
            // The view is cast to Button, so the layout element must be a Button; otherwise the
            // cast fails and the catch means no popup appears.
            TextView lblProLoss = (Button) MyDialog.findViewById(R.id.lblGDPLSS);

            TextView lblDetDet = MyDialog.findViewById(R.id.GDDetail);
            LinearLayout Layout = MyDialog.findViewById(R.id.layDetailContentRow);
            TextView hiPrice = MyDialog.findViewById(R.id.txtGDHiPrice);
            TextView lwPrice = MyDialog.findViewById(R.id.txtGDLwPrice);
            TextView purQty = MyDialog.findViewById(R.id.txtGCPurQty);
            TextView purAvg = MyDialog.findViewById(R.id.txtGCPurAvg);
            TextView purVal = MyDialog.findViewById(R.id.txtGCPurVal);
            TextView netVal = MyDialog.findViewById(R.id.txtGCNetVal);
            TextView saleQty = MyDialog.findViewById(R.id.txtGCSaleQty);
            TextView saleAvg = MyDialog.findViewById(R.id.txtGCSaleAvg);
            TextView salveVal = MyDialog.findViewById(R.id.txtGCSaleVal);
            TextView mktVal = MyDialog.findViewById(R.id.txtGCMktVal);
            TextView Wl = MyDialog.findViewById(R.id.txtGCWL);
            TextView Wh = MyDialog.findViewById(R.id.txtGCWH);
            TextView Scrip = MyDialog.findViewById(R.id.txtnar);
            TextView Mkt = MyDialog.findViewById(R.id.txtMkt);

            Layout.setVisibility(View.VISIBLE);

            TextView todayPl = MyDialog.findViewById(R.id.txtTodayPL);
            TextView noofTrades = MyDialog.findViewById(R.id.txtNoofTrades);
            TextView volTrades = MyDialog.findViewById(R.id.txtvolTrades);
            TextView lastUpdateDt = MyDialog.findViewById(R.id.txtLastUpdateDt);

            // The keyboard is closed using the list's window token, since the search field may
            // still hold focus from typing.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(GDNOSList.getWindowToken(), 0);
            editsearch.clearFocus();

            // The tapped position indexes the GDNOS list directly, and the adapter is told which
            // row is selected.
            final GDNOS cs = GDNOS.get(position);
            custAdaGDNOS.setSelectedIndex(position);

            java.lang.String shortName = cs.getCShortScript();
            Scrip.setText(shortName);
            lblScripCode.setText(cs.getscrpCode());
            lblNetQty.setText(cs.getNetQty());
            lblAvg.setText(cs.getAvg());
            // The P/L text comes from jsonParsing and is always numeric there. Negative values get
            // the red background; zero or positive get green.
            Double Pl = Double.valueOf(Double.parseDouble(cs.getProLoss()));
            if (Pl < 0.00) {
                lblProLoss.setText(cs.getProLoss());
                lblProLoss.setBackgroundResource(R.drawable.red);
            } else {
                lblProLoss.setText(cs.getProLoss());
                lblProLoss.setBackgroundResource(R.drawable.green);
            }
            lblDetDet.setText(cs.getCShortScript());

            // Strike price and option type are coloured by type: CO yellow, PO green, anything
            // else white. Both tests trim the type.
            if (cs.getOt().trim().endsWith("CO")) {
                lblPrice.setText(cs.getPrice());
                lblOt.setText(cs.getOt());
                lblPrice.setTextColor(Color.parseColor("#FFFF00"));
                lblOt.setTextColor(Color.parseColor("#FFFF00"));
            } else if (cs.getOt().trim().endsWith("PO")) {
                lblPrice.setText(cs.getPrice());
                lblOt.setText(cs.getOt());
                lblPrice.setTextColor(Color.parseColor("#00FF00"));
                lblOt.setTextColor(Color.parseColor("#00FF00"));
            } else {
                lblPrice.setText(cs.getPrice());
                lblOt.setText(cs.getOt());
                lblPrice.setTextColor(Color.parseColor("#FFFFFF"));
                lblOt.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // An empty value is shown as " : 0.00", because the empty text plus "0.00" gives
            // "0.00".
            if (cs.getSaleQty().equals("")) {
                saleQty.setText(" : " + cs.getSaleQty() + "0.00");
            } else {
                saleQty.setText(" : " + cs.getSaleQty());
            }

            if (cs.getPurQty().equals("")) {
                purQty.setText(" : " + cs.getPurQty() + "0.00");
            } else {
                purQty.setText(" : " + cs.getPurQty());
            }

            if (cs.getHiPrice().equals("")) {
                hiPrice.setText(" : " + cs.getHiPrice() + "0.00");
            } else {
                // Raw strings are re-parsed and formatted with two decimals, for example "245.5"
                // becomes " : 245.50"; a non-numeric value ends in the catch.
                hiPrice.setText(" : " + df.format(Double.parseDouble(cs.getHiPrice())));
            }

            if (cs.getLwPrice().equals("")) {
                lwPrice.setText(" : " + cs.getLwPrice() + "0.00");
            } else {
                lwPrice.setText(" : " + df.format(Double.parseDouble(cs.getLwPrice())));
            }
            if (cs.getPurAvg().equals("")) {
                purAvg.setText(" : " + cs.getPurAvg() + "0.00");
            } else {
                purAvg.setText(" : " + df.format(Double.parseDouble(cs.getPurAvg())));
            }

            if (cs.getPurVal().equals("")) {
                purVal.setText(" : " + cs.getPurVal() + "0.00");
            } else {
                purVal.setText(" : " + df.format(Double.parseDouble(cs.getPurVal())));
            }

            if (cs.getNetVal().equals("")) {
                netVal.setText(" : " + cs.getNetVal() + "0.00");
            } else {
                netVal.setText(" : " + df.format(Double.parseDouble(cs.getNetVal())));
            }

            if (cs.getSaleAvg().equals("")) {
                saleAvg.setText(" : " + cs.getSaleAvg() + "0.00");
            } else {
                saleAvg.setText(" : " + df.format(Double.parseDouble(cs.getSaleAvg())));
            }
            if (cs.getSaleVal().equals("")) {
                salveVal.setText(" : " + cs.getSaleVal() + "0.00");
            } else {
                salveVal.setText(" : " + df.format(Double.parseDouble(cs.getSaleVal())));
            }
            if (cs.getMktVal().equals("")) {
                mktVal.setText(" : " + cs.getMktVal() + "0.00");
            } else {
                mktVal.setText(" : " + df.format(Double.parseDouble(cs.getMktVal())));
            }
            if (cs.get52WL().equals("")) {
                Wl.setText(" : " + cs.get52WL() + "0.00");
            } else {
                Wl.setText(" : " + df.format(Double.parseDouble(cs.get52WL())));
            }
            if (cs.get52WH().equals("")) {
                Wh.setText(" : " + cs.get52WH() + "0.00");
            } else {
                Wh.setText(" : " + df.format(Double.parseDouble(cs.get52WH())));
            }
            if (cs.get_mktRate().equals("")) {
                Mkt.setText(" : " + cs.get_mktRate() + "0.00");
            } else {
                Mkt.setText(" : " + df.format(Double.parseDouble(cs.get_mktRate())));
            }
            Scrip.setText(cs.getCShortScript());
            // Parsed without the empty check the other fields have; jsonParsing's "0.00" default
            // is what keeps this from failing.
            todayPl.setText(" : " + df.format(Double.parseDouble(cs.get_todayPrLoss())));
            // Empty counts show nothing after the colon; otherwise df2 rounds to a whole number,
            // for example "1520.0" becomes "1520".
            noofTrades.setText(" : " + (cs.get_noOfTrades().equals("") ? "" : df2.format(Double.parseDouble(cs.get_noOfTrades()))));
            volTrades.setText(" : " + (cs.get_volTradedToday().equals("") ? "" : df2.format(Double.parseDouble(cs.get_volTradedToday()))));
            lastUpdateDt.setText(" : " + cs.get_lastUpdateDate());
            MyDialog.show();
        }catch (Exception e){
            e.getMessage();
        }


    }


    /**
     * Inflates the same menu_main resource the popup uses into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows menu_main as a popup anchored on v. Refresh reloads the report for the current code,
     * the two menu items navigate with CLEAR_TOP, and logout clears the stored login after a
     * confirmation.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(GDNOSReport.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh repeats submit's account-code check. Its OK handler stops a spinner that
                // was not started on this path.
                if(item.getItemId()==R.id.refrr){
                    try {
                        Constants.selClientCode = edtclientDet.getText().toString().trim();
                        if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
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
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            // ServiceCall runs first, and the total label and search are cleared
                            // afterwards; ServiceCall has already emptied the search once itself.
                            ServiceCall();
                            txtlblprofLoss.setText("");
                            editsearch.setText("");
                            editsearch.clearFocus();
                        }

                    }
                    catch(Exception e){
                        e.getMessage();
                    }

                }
                else if(item.getItemId() == R.id.menus){
                    Intent intent = new Intent(GDNOSReport.this, MenusActivity.class);
                    // CLEAR_TOP brings back an existing MenusActivity instance in the task and
                    // removes the activities above it, this one included.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if(item.getItemId() == R.id.submenus){
                    Intent intent = new Intent(GDNOSReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if(item.getItemId() == R.id.logout){
                    final AlertDialog alertDialog = new AlertDialog.Builder(GDNOSReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes the cleared preferences synchronously, before
                            // LoginActivity starts.
                            getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(GDNOSReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(GDNOSReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                // false is returned for every item, including those handled above.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // The popup's menu is rebuilt with the greeting before it is shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the given menu, inflates menu_main into it with the activity's inflater, and sets the
     * loginName item's title to "Welcome " plus Constants.LD_UID. The method needs menu_main to
     * contain loginName, or findItem returns null and setTitle throws.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();    // <---- clear menu
        getMenuInflater().inflate(R.menu.menu_main, menu);    // <---- add other menu
        MenuItem it = menu.findItem(R.id.loginName);
        it.setTitle("Welcome "+Constants.LD_UID);
        // The platform's own prepare step is applied to the popup's menu and its result is
        // returned.
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Leaves the screen and resets the shared selection. Setting "stop" makes a worker still
     * waiting for its reply skip fileHandler, so no dialog or list update follows the exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared code and client list are emptied so the next report screen starts without a
        // selection.
        Constants.selClientCode = "";
        checkbackpressed = "stop";
        Constants.clientList.clear();
    }


    /**
     * finish() after super.onDestroy() runs on an activity that is already being destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
