/*
 * Shows a per-scrip position report for one account code and lets the user export it as PDF or
 * Excel. The account code is typed in or picked from a client list. The submit icon,
 * swipe-to-refresh, the popup Refresh item and the two export icons each set the mode fields
 * checkService, pdfshare and excelShare, then call ServiceCall. ServiceCall blocks touches, builds
 * 21 SOAP parameters from Constants and the '|'-separated Constants.UIdata, and hands them to
 * initiateSerViceCall, which calls the "Netoutstandingposition" web method on a new thread.
 * fileHandler sorts the reply by its prefix: export replies go to DownloadDoc, and report JSON
 * goes to jsonParsing, which fills the NCS list and the sumval total and then signals the
 * main-thread handler to show them. checkbackpressed lets a back press drop a reply that arrives
 * later.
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
import com.tormetro.Common.NewAlert;
import com.tormetro.CustomAdapter.CustAdaNCS;
import com.tormetro.CustomAdapter.NCS;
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
 * The activity is its own listener for the submit icon, the All Clients button (onClick) and row
 * taps (onItemClick). Most fields are written on the main thread and read again on the worker
 * thread started by initiateSerViceCall, or the reverse.
 */
public class NCSReport extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * txtProf shows the formatted profit/loss total for the loaded rows. txtlbl1 labels the input
     * field, and its text depends on the toolbar title.
     */
    TextView txtlbl1,txtProf,txttoolbar;
    EditText edtclientDet,editsearch;
    ImageView ImgSubmit, PdfSubit,ExcelSubmit;
    ListView NCSList;
    Button btnAllClients;
    /**
     * strMenuName is sent as lcMenuName and also passed to the client-list request. For exports
     * ServiceCall adds a "~PDF" or "~XLS" suffix to it.
     */
    String strMenuName;
    LinearLayout ReportLayout,TotalLayout;
    /**
     * The shared spinner is started by the callers before a request and stopped by whichever
     * completion or error path runs.
     */
    RotateLoading progressBar1;
    CustAdaNCS NCSListAda;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * JSON keys read from each object of the "GT" array in jsonParsing. Each one is copied into
     * the matching setter of an NCS row.
     */
    final String NODE_SRIPCODE="CSCRIPCODE";
    final String NODE_NETQTY="NNETQTY";
    final String NODE_AVG="NNETAVG";
    final String NODE_MKTRT="NMARKETRATE";
    final String NODE_PLSS="NPROLOSS";
    final String NODE_PURQTY="NPURCHQTY";
    final String NODE_PURAVG="NPURCHAVG";
    final String NODE_PURVAL="NPURCHVALUE";
    final String NODE_NETVAL="NNETVALUE";
    final String NODE_SALEQTY="NSALESQTY";
    final String NODE_SALEAVG="NSALESAVG";
    final String NODE_SALEVAL="NSALESVALUE";
    final String NODE_MKTVAL="NMARKETVALUE";
    final String NODE_DETAIL="CSCRIPNAME";
    final String NODE_EXCH="CEXCHCODE";
    final String NODE_BOOKTYPECODE="CBOOKTYPE";
    final String NODE_SETTLEMENT="NVALLAN";
    final String NODE_PRODUCTCODE="NPRODUCTCODE";
    /**
     * In expressions such as NCS.isEmpty(), NCS.get() and NCS.add() the name means this field; in
     * new NCS() and List<NCS> it means the row type. jsonParsing replaces the field with a new
     * list on every non-empty reply.
     */
    List<NCS> NCS=new ArrayList<NCS>();
    /**
     * Created in onCreate on the main thread, so it handles messages on the main looper. That is
     * how jsonParsing, running on the worker thread, gets the list shown safely.
     */
    public Handler handler=null;
    /**
     * sumval adds up the NPROLOSS value of every parsed row. ServiceCall sets it back to zero
     * before each request because parsing only adds to it. mainvalue holds the last value that was
     * added.
     */
    Double sumval=0.0,mainvalue=0.0;
    /**
     * "service" is set by the submit icon and "refresh" by swipe, menu refresh and both exports.
     * ServiceCall hides the report only for "service", and the handler shows the "Data Refreshed"
     * toast only for "refresh".
     */
    String checkService="";
    /**
     * pdfshare and excelShare pick the menu-name suffix and whether a "99~" reply is downloaded or
     * parsed. Every caller shown sets at most one of them to true.
     */
    boolean pdfshare=false;
    String StrMethodName="";
    /**
     * Holds the raw reply so the runnables posted from fileHandler can read it later on the main
     * thread.
     */
    String resp="";
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed. The worker thread skips
     * fileHandler when it reads "stop".
     */
    String checkbackpressed="";
    /**
     * Uses the default locale, so its output is only shown on screen and never parsed again.
     * Example: 1234.567 becomes "1234.57".
     */
    DecimalFormat df=new DecimalFormat("0.00");
    /**
     * Name of the preferences file that the logout item clears.
     */
    public String MyPREFERENCES = "LoginPref";
    boolean excelShare=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncsreport);
        try {

                      txttoolbar=(TextView)findViewById(R.id.toolTitlenew);
                      txtlbl1 = (TextView) findViewById(R.id.lbl1);
                      edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
                      ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
                      ExcelSubmit = (ImageView) findViewById(R.id.excel);
                       PdfSubit = (ImageView) findViewById(R.id.pdf);
                       ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
                       TotalLayout = (LinearLayout) findViewById(R.id.totalview);
                       NCSList = (ListView) findViewById(R.id.lstNcsList);
                       progressBar1 = (RotateLoading) findViewById(R.id.basic);
                       txtProf = (TextView) findViewById(R.id.txtgrm);
                       editsearch = (EditText) findViewById(R.id.search);
                       btnAllClients = (Button) findViewById(R.id.btnAllClients);
                       // Typed account codes are forced to upper case before they are sent as
                       // lcClientCode.
                       edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

                    // When the toolbar title contains "Scrip", the input is labelled as a client
                    // code and the title itself becomes the menu name. For any other title the
                    // label is "Scrip Code" and a fixed menu name is used.
                    if(Constants.ToolbarName.contains("Scrip"))
                    {
                                  txttoolbar.setText(Constants.ToolbarName);
                                  txtlbl1.setText("Client Code");
                                  strMenuName=Constants.ToolbarName;
                    }
                    else
                    {
                                  txttoolbar.setText(Constants.ToolbarName);
                                  txtlbl1.setText("Scrip Code");
                                   strMenuName="LD Notional Cash Segment";
                    }

                      mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
                      mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

                  ImgSubmit.setOnClickListener(this);
                  NCSList.setOnItemClickListener(this);
                  btnAllClients.setOnClickListener(this);
                  // Emptying the shared client list makes the first All Clients tap on this screen
                  // fetch a fresh list through ClientService instead of reusing a list left by
                  // another screen.
                  Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit to the account code hides the report and total, so the rows on
                    // screen never belong to a different code than the one in the field.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });


                  // PDF export works only once a report has been loaded, that is when the list is
                  // non-empty. It uses "refresh" mode, so ServiceCall leaves the current report
                  // visible while the download request runs.
                  PdfSubit.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                              if (!NCS.isEmpty()) {

                                  checkService="refresh";
                                  AlertDialog alertDialog = new AlertDialog.Builder(NCSReport.this).create();
                                  alertDialog.setTitle("Alert");
                                  alertDialog.setIcon(R.drawable.pdfimg);
                                  alertDialog.setCancelable(false);
                                  alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                                  // The NO button needs no code because AlertDialog closes itself
                                  // when a button is pressed.
                                  alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {

                                      }
                                  });
                                  alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {

                                                  // Clearing excelShare makes sure the request carries
                                                  // the "~PDF" suffix even if an Excel export ran
                                                  // before.
                                                  pdfshare=true;
                                                  excelShare=false;
                                          progressBar1.start();
                                                  ServiceCall();
                                  }
                                  });
                                  alertDialog.show();
                               }
                      }
                  });


                  // The Excel icon is hidden when Constants.IsExcelEnabled is false; its listener
                  // is still registered below.
                  if (Constants.IsExcelEnabled == false)
                  {
                      ExcelSubmit.setVisibility(View.GONE);
                  }
                  // Mirrors the PDF icon, except that it sets excelShare so that ServiceCall adds
                  // "~XLS" to the menu name.
                  ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                              if (!NCS.isEmpty())
                              {

                                  checkService = "refresh";
                                  AlertDialog alertDialog = new AlertDialog.Builder(NCSReport.this).create();
                                  alertDialog.setTitle("Alert");
                                  alertDialog.setIcon(R.drawable.excel);
                                  alertDialog.setCancelable(false);
                                  alertDialog.setMessage("Do you want to Download and Share Excel ?");
                                  alertDialog.setButton("NO", new DialogInterface.OnClickListener()
                                  {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which)
                                      {
                                      }
                                  });
                                  alertDialog.setButton2("YES", new DialogInterface.OnClickListener()
                                  {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which)
                                      {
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


                 // Only message 1 is handled; jsonParsing sends it after it has filled a non-empty
                 // list. The handler shows the layouts, stops the spinner, lets touches through
                 // again and binds the new list.
                 handler=new Handler()
                 {
                     @Override
                     public void handleMessage(Message msg) {

                         if(msg.what==1) {
                             try
                             {
                                ReportLayout.setVisibility(View.VISIBLE);
                                TotalLayout.setVisibility(View.VISIBLE);
                                 progressBar1.stop();
                                 // This clears the touch block that ServiceCall set before the
                                 // request.
                                 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                 // A new adapter is built each time because jsonParsing has put a
                                 // new list object into the NCS field.
                                 NCSListAda= new CustAdaNCS(NCSReport.this, NCS);
                                 NCSList.setAdapter(NCSListAda);

                                 // The swipe spinner is only stopped here in refresh mode; a plain
                                 // submit never starts it.
                                 if (checkService.equals("refresh")) {
                                     Toast.makeText(NCSReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                     mSwipeRefreshLayout.setRefreshing(false);
                                 }
                                 // For example, rows of -100.5 and 250.0 leave sumval at 149.5,
                                 // which is shown as "149.50".
                                 String x =df.format(sumval);
                                 txtProf.setText(x);
                             }
                             catch (Exception e)
                             {
                                 // If anything above throws, only the spinners are stopped, 100 ms
                                 // later.
                                 new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                 {
                                     @Override
                                     public void run()
                                     {
                                         progressBar1.stop();
                                         mSwipeRefreshLayout.setRefreshing(false);
                                     }
                                 }, 100);
                             }

                         }
                     }
                 };



                        // Swipe refresh reuses the account code already stored in
                        // Constants.selClientCode. It does not read or check the text field,
                        // unlike the submit icon and the menu Refresh item.
                        mSwipeRefreshLayout.setOnRefreshListener(
                                new SwipeRefreshLayout.OnRefreshListener() {
                                    @Override
                                    public void onRefresh() {
                                        try
                                        {
                                            // Both export flags are cleared, so a swipe after an
                                            // export loads the report normally instead of
                                            // downloading a file again.
                                            checkService="refresh";
                                            pdfshare=false;
                                            excelShare=false;
                                            txtProf.setText("");
                                            editsearch.setText("");
                                            editsearch.clearFocus();
                                            ServiceCall();
                                        }
                                        catch (Exception e)
                                        {
                                            e.getMessage();
                                        }
                                    }
                                }
                        );


                // Filters the shown rows as the user types. Until the first report is bound,
                // NCSListAda is null, so calling filter throws a NullPointerException, which is
                // caught and ignored.
                editsearch.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s1, int start, int before, int count) {

                        String text = s1.toString();
                        if(text.equals("")) {
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                        try
                        {
                            // The text is lowercased with the default locale before it is passed
                            // to the adapter's filter.
                            String text =editsearch.getText().toString().toLowerCase(Locale.getDefault());
                            NCSListAda.filter(text);
                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }

                });

         }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgSubmit:
                try
                {
                    // The spinner starts before the check, so the OK button of the "Please Select
                    // A/c Code" alert has to stop it.
                    progressBar1.start();
                    checkService="service";
                    pdfshare=false;
                    excelShare=false;
                    // The trimmed code is stored in Constants, where ServiceCall reads it for
                    // lcClientCode and a later swipe refresh reuses it.
                    Constants.selClientCode= edtclientDet.getText().toString().trim();
                    // An empty field, or the placeholder text itself, counts as no selection.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code"))
                    {

                        AlertDialog alertDialog = new AlertDialog.Builder(NCSReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    }
                    else
                    {
                        // The old total is cleared so it is not shown next to the new request.
                        txtProf.setText("");
                        ServiceCall();
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;

            case R.id.btnAllClients:
                try
                {
                    // ClientService gets the input field and the spinner along with the activity.
                    ClientService ClientService = new ClientService(NCSReport.this, this,
                            edtclientDet, progressBar1);
                    // The client list is fetched only when it is empty; onCreate and onBackPressed
                    // empty it, so the first tap after either one fetches again.
                    if (Constants.clientList.isEmpty())
                    {
                        // The transaction date is the first '|' field of UIdata. The -1 limit keeps
                        // empty fields, so index 0 always exists.
                        String strTxnDate = Constants.UIdata.split("\\|", -1)[0];
                        ClientService.ServiceGetClientList(edtclientDet.getText().toString().trim(), strMenuName, strTxnDate, "", "");
                    } else
                    {
                        // Later taps reuse the cached list in a NewAlert picker linked to the same
                        // input field.
                        new NewAlert(NCSReport.this, Constants.clientList, edtclientDet, progressBar1).Alert();
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                }
                break;
        }
    }

    /*======Builds the request and starts the service call======*/
    private void ServiceCall()
    {
        // Callers must set checkService and the two export flags before calling. The reply is then
        // handled off the main thread by initiateSerViceCall.
        try {
            // Clearing resp and setting checkbackpressed to "start" means a reply is only handled
            // if no back press happens from now until the reply arrives.
            resp="";
            checkbackpressed="start";
            try {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() returns null when no view has focus. The exception that
                // follows is caught so the request still goes out.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception e)
            {
                e.getMessage();
            }
            // Blocks every touch on the window until a completion path clears the flag. Those
            // paths are the success handler, the alert OK buttons and the error runnables.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // A fresh submit hides the old report; refresh and exports keep it visible. INVISIBLE
            // keeps the layout space, so the screen does not jump.
            if(!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

                     // UIdata is '|'-separated, and -1 keeps trailing empty fields. It needs at
                     // least six fields, otherwise indexing throws and no request is sent. Only
                     // the date (0), output criteria (3) and radio (5) fields go into the request.
                     String[] splittedArray = Constants.UIdata.split("\\|", -1);

                     String StrUIFromDate=splittedArray[0];
                     String StrUISelExch=splittedArray[1];
                     String StrUISelBookType=splittedArray[2];
                     String StrUIOutputCriteria=splittedArray[3];
                     String StrUISelSettlmnt=splittedArray[4];
                     String StrUIRadio=splittedArray[5];

                            // The array holds 21 parameters for the Netoutstandingposition web
                            // method. Slots 9 through 17 are sent as empty strings.
                            PropertyInfo[] req = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};

                            // Slots 0 to 6 carry the connection string, credentials, firm,
                            // financial year, branch and login date, all taken from Constants.
                            req[0].setName("lcDataString");
                            req[0].setValue(Constants.LD_ConStr);

                            req[1].setName("lcUserName");
                            req[1].setValue(Constants.LD_UID);

                            req[2].setName("lcPassword");
                            req[2].setValue(Constants.LD_PWD);

                            req[3].setName("lcFirmNumber");
                            req[3].setValue(Constants.ConLDFirmNum);

                            req[4].setName("lcFinancialYear");
                            req[4].setValue(Constants.ConLDFinYrs);

                            req[5].setName("lcBranchId");
                            req[5].setValue(Constants.ConBranchId.trim());

                            req[6].setName("lcLoginDate");
                            req[6].setValue(Constants.ConTodayDate);

                            // The transaction date comes from field 0 of UIdata, while the login
                            // date comes from Constants.ConTodayDate.
                            req[7].setName("lcTranDate");
                            req[7].setValue(StrUIFromDate);

                            // The submit and menu paths check this value; the swipe and export
                            // paths send whatever is stored.
                            req[8].setName("lcClientCode");
                            req[8].setValue(Constants.selClientCode);

                            req[9].setName("lcScripFilter");
                            req[9].setValue("");

                            req[10].setName("lcCashHavingFilder");
                            req[10].setValue("");

                            req[11].setName("lcFoHavingFilter");
                            req[11].setValue("");

                            req[12].setName("lcCashTranType");
                            req[12].setValue("");

                            req[13].setName("lcFoTranType");
                            req[13].setValue("");

                            req[14].setName("lcCashSettFilter");
                            req[14].setValue("");

                            req[15].setName("lcFoSettFilter");
                            req[15].setValue("");

                            req[16].setName("lcHavingfilter");
                            req[16].setValue("");

                            req[17].setName("lcNotionalFilter");
                            req[17].setValue("");

                            // The raw radio field from UIdata is passed as it is.
                            req[18].setName("lbIncludebf");
                            req[18].setValue(StrUIRadio);

                            req[19].setName("lcOutputCriteria");
                            req[19].setValue(StrUIOutputCriteria);

                            // Only the name is set here; the value is set below once the export
                            // suffix is known.
                            req[20].setName("lcMenuName");
                            // Setting the text to "" fires the search watcher, which resets any
                            // filter on the adapter that is currently bound.
                            editsearch.setText("");
                            editsearch.clearFocus();
                            // The running total is cleared here because jsonParsing only adds to
                            // it.
                            sumval=0.0;
                            mainvalue=0.0;
                            // pdfshare is checked first, so if both flags were true, PDF would
                            // win. For example, the fixed menu name with pdfshare gives "LD
                            // Notional Cash Segment~PDF".
                            if (pdfshare)
                                req[20].setValue(strMenuName + "~PDF");
                            else if (excelShare)
                                req[20].setValue(strMenuName + "~XLS");
                            else
                                req[20].setValue(strMenuName);

                            // Returns at once; the network call and reply handling run on the
                            // thread started there.
                            initiateSerViceCall("Netoutstandingposition",req);
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    //-----------------------------------------Method For Initiate Call----------------------------------------------------------//
    private void initiateSerViceCall(final String StrMethName, final PropertyInfo[] requestData){

        // Each call starts its own thread, and nothing cancels it. All UI work it needs is posted
        // to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // The connectivity check also runs on this worker thread.
                    if (AppStatus.getInstance(NCSReport.this).isInternetAccessible())
                    {
                        try {

                            String response = null;
                            final Message msg = new Message();

                            // Blocks this worker thread until the web service returns a reply or
                            // an error string.
                            response=AndroidUtils.callWebService(StrMethName,requestData);
                            msg.obj = response;
                            // After a back press the reply is dropped, and nothing on screen is
                            // updated.
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(response);

                        }
                        catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    else {
                        try {
                            // Dialogs must be shown on the main thread, so the "Internet Not
                            // Connected" alert is posted there after 10 ms.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                @Override
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(NCSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Pressing OK stops the spinners and lets touches
                                            // through again, so the user can retry.
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            },10);
                        }
                        catch (Exception e)
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                @Override
                                public void run(){
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            },10);
                        }
                    }

                    } catch (Exception e) {
                        progressBar1.stop();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
            }

            // Sorts the reply into four cases: an unreachable server, a "99~" success, a "01~"
            // message, and any other text, which is shown as it is.
            private void fileHandler(String response){
                try {

                    final String[] Ressplit;
                    // Stored in the field because the runnables posted below read resp later.
                    resp = response;
                    // Timeout, host lookup failure, HTTP 500 and blank replies all lead to the
                    // same "Server cannot be connected" alert, shown after 1000 ms.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname"))
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run ()
                            {
                                try {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(NCSReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                    {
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
                    else if (resp.trim().startsWith("99~"))
                    {
                         // With a limit of 3 the reply splits into at most three parts, so any '~'
                         // inside the JSON stays in part 2. A reply shaped like "99~A~B" gives
                         // ["99", "A", "B"]. If a reply has fewer than three parts, a later
                         // Ressplit index fails and is caught below.
                         Ressplit = resp.split("\\~", 3);

                        // In either export mode the reply is not parsed; the second field goes to
                        // DownloadDoc.
                        if (pdfshare == true || excelShare == true)
                        {
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {

                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                            DownloadDoc DownDoc = new DownloadDoc(NCSReport.this);
                                             // The same DownPdf call is used for PDF and Excel
                                             // exports.
                                             DownDoc.DownPdf(Ressplit[1]);


                                }
                            });
                        }
                        else {
                            // Parsing runs on this worker thread. The list is only shown once
                            // jsonParsing sends message 1 to the main-thread handler.
                            jsonParsing(Ressplit[2]);
                        }

                    }
                    else
                    {


                        // A "01~" reply is a message from the server. The first three characters
                        // are cut off, so "01~Invalid code" is shown as "Invalid code".
                        if (resp.startsWith("01~"))
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(NCSReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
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
                            // Any other reply is shown as it is, after trimming.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(NCSReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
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


                } catch (Exception e) {
                    // Any exception while handling the reply only stops the spinners and lets
                    // touches through again, after 10 ms.
                    e.getMessage();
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
        }).start();
    }
    //----------------------------------------Method For initiate Call-------------------------------------------------------//

    //--------------------------------------Parses the report JSON into the list---------------------------------------------------------//
    private void jsonParsing(String result)
    {
        // Runs on the worker thread and fills the NCS field, then sends message 1 to the handler.
        // The reply must be a JSON object with a "GT" array. An error inside the loop leaves the
        // field holding the rows added so far, and the handler is never called.
        try
        {
            // US symbols make sure '.' is the decimal separator, so onItemClick can read the
            // stored strings back with Double.parseDouble. Example: 1234.5 becomes "1234.50".
            DecimalFormat dfd=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // The "#" pattern drops the fraction, so a product code of 3.0 becomes "3".
            DecimalFormat TruncateZeros=new DecimalFormat("#");
            JSONObject jObject=new JSONObject(result);
            JSONArray jArray = jObject.getJSONArray("GT");


            // An empty array shows "No Record Found" instead, and the previous list object stays
            // in the field.
            if(jArray.length()!=0)
            {
                NCS = new ArrayList<NCS>();
                for(int i=0;i<jArray.length();i++)
                {
                    NCS scripaData =new NCS();
                    JSONObject Jobject=jArray.getJSONObject(i);

                    // On Android, org.json's getString returns "null" for a JSON null. A missing,
                    // empty or "null" value here becomes "NA".
                    if(Jobject.has(NODE_SRIPCODE) && !Jobject.getString(NODE_SRIPCODE).equals("")
                            && !Jobject.getString(NODE_SRIPCODE).equals("null")){
                        scripaData.setscrpCode(Jobject.getString(NODE_SRIPCODE));
                    }
                    else {scripaData.setscrpCode("NA");}

                    if(Jobject.has(NODE_DETAIL) && !Jobject.getString(NODE_DETAIL).equals("")
                            && !Jobject.getString(NODE_DETAIL).equals("null")){
                        scripaData.setCShortScript(Jobject.getString(NODE_DETAIL));
                    }
                    else {scripaData.setCShortScript("NA");}

                    // Net quantity is kept as raw text, with "0.00" when it is missing.
                    if(Jobject.has(NODE_NETQTY) && !Jobject.getString(NODE_NETQTY).equals("") && !Jobject.getString(NODE_NETQTY).equals("null")){
                        scripaData.setNetQty(Jobject.getString(NODE_NETQTY));
                    }
                    else {scripaData.setNetQty("0.00");}

                    // Averages and rates are parsed and reformatted. A value that is not a number
                    // throws NumberFormatException, which ends the whole parse in the catch.
                    if(Jobject.has(NODE_AVG) && !Jobject.getString(NODE_AVG).equals("null") &&
                            !Jobject.getString(NODE_AVG).equals("")){
                        scripaData.setAvg(dfd.format(Double.parseDouble(Jobject.getString(NODE_AVG))));
                    }
                    else {scripaData.setAvg("0.00");}

                    if(Jobject.has(NODE_MKTRT) && !Jobject.getString(NODE_MKTRT).equals("null") &&
                            !Jobject.getString(NODE_MKTRT).equals("")){
                        scripaData.setMktRt(dfd.format(Double.parseDouble(Jobject.getString(NODE_MKTRT))));
                    }
                    else {scripaData.setMktRt("0.00");}

                    // Each profit/loss value is added to sumval, so the total covers every row in
                    // "GT". Only "null" is screened out here; an empty string would make
                    // parseDouble throw.
                    if(Jobject.has(NODE_PLSS) && !Jobject.getString(NODE_PLSS).equals("null")  ){
                        if(Double.parseDouble(Jobject.getString(NODE_PLSS)) < 0){

                            Double prdprofitloss = Double.parseDouble(Jobject.getString(NODE_PLSS));
                            mainvalue= Double.parseDouble(Jobject.getString(NODE_PLSS));
                            sumval  = sumval + mainvalue;
                            scripaData.setProLoss(dfd.format(prdprofitloss));
                        }
                        else{
                            Double prdprofitloss = Double.parseDouble(Jobject.getString(NODE_PLSS));
                            mainvalue= Double.parseDouble(Jobject.getString(NODE_PLSS));
                            sumval  = sumval + mainvalue;
                            scripaData.setProLoss(dfd.format(prdprofitloss));
                        }

                    }
                    else {scripaData.setProLoss("0.00");}

                    // Purchase and sale quantities and averages are stored raw, with "0.00" when
                    // missing. onItemClick later parses the averages and formats them for display.
                    if(Jobject.has(NODE_PURQTY) && !Jobject.getString(NODE_PURQTY).equals("null")){
                        scripaData.setPurQty(Jobject.getString(NODE_PURQTY));
                    }
                    else { scripaData.setPurQty("0.00");}

                    if(Jobject.has(NODE_PURAVG) && !Jobject.getString(NODE_PURAVG).equals("null")){
                        scripaData.setPurAvg(Jobject.getString(NODE_PURAVG));
                    }
                    else { scripaData.setPurAvg("0.00");}

                    // Purchase value, and the sale and net values below, are reformatted to two
                    // decimals as they are stored.
                    if(Jobject.has(NODE_PURVAL) && !Jobject.getString(NODE_PURVAL).equals("null")){
                        scripaData.setPurVal(dfd.format(Double.parseDouble(Jobject.getString(NODE_PURVAL))));
                    }
                    else { scripaData.setPurVal("0.00");}

                    if(Jobject.has(NODE_SALEQTY) && !Jobject.getString(NODE_SALEQTY).equals("null")){
                        scripaData.setSaleQty(Jobject.getString(NODE_SALEQTY));
                    }
                    else {scripaData.setSaleQty("0.00");}

                    if(Jobject.has(NODE_SALEAVG) && !Jobject.getString(NODE_SALEAVG).equals("null")){
                        scripaData.setSaleAvg(Jobject.getString(NODE_SALEAVG));
                    }
                    else {scripaData.setSaleAvg("0.00");}

                    if(Jobject.has(NODE_SALEVAL) && !Jobject.getString(NODE_SALEVAL).equals("null")){
                        scripaData.setSaleVal(dfd.format(Double.parseDouble(Jobject.getString(NODE_SALEVAL))));
                    }
                    else {scripaData.setSaleVal("0.00");}

                    if(Jobject.has(NODE_NETVAL) && !Jobject.getString(NODE_NETVAL).equals("null")){
                        scripaData.setNetVal(dfd.format(Double.parseDouble(Jobject.getString(NODE_NETVAL))));
                    }
                    else {scripaData.setNetVal("0.00");}

                    if(Jobject.has(NODE_MKTVAL) && !Jobject.getString(NODE_MKTVAL).equals("null")){
                        // Market value is stored raw; onItemClick formats it for display.
                        scripaData.setMktVal(Jobject.getString(NODE_MKTVAL));
                    }
                    else {  scripaData.setMktVal("0.00"); }

                    // Exchange, book type, settlement and product code default to an empty string
                    // rather than "NA".
                    if(Jobject.has(NODE_EXCH) && !Jobject.getString(NODE_EXCH).equals("null"))
                        scripaData.set_exch(Jobject.getString(NODE_EXCH));
                    else scripaData.set_exch("");

                    if(Jobject.has(NODE_BOOKTYPECODE) && !Jobject.getString(NODE_BOOKTYPECODE).equals("null"))
                        scripaData.set_booktype(Jobject.getString(NODE_BOOKTYPECODE));
                    else scripaData.set_booktype("");

                    if(Jobject.has(NODE_SETTLEMENT) && !Jobject.getString(NODE_SETTLEMENT).equals("null"))
                        scripaData.set_settlement(Jobject.getString(NODE_SETTLEMENT));
                    else scripaData.set_settlement("");

                    if(Jobject.has(NODE_PRODUCTCODE) && !Jobject.getString(NODE_PRODUCTCODE).equals("null"))
                        scripaData.set_productCode(TruncateZeros.format(Double.parseDouble(Jobject.getString(NODE_PRODUCTCODE))));
                    else scripaData.set_productCode("");

                    // Rows are added in the order of the JSON array, so list positions match the
                    // array indexes.
                    NCS.add(scripaData);
                  }
                // Sent only after every row has been added, so the handler binds a complete list.
                handler.sendEmptyMessage(1);
            }
            else {
                // The alert is delayed 1000 ms. Its OK button hides the report and total and lets
                // touches through again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(NCSReport.this).create();
                         alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                         alertDialog.setMessage("No Record Found");
                         alertDialog.setIcon(R.drawable.spam);
                         alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                       public void onClick(DialogInterface dialog, int which) {
                         progressBar1.stop();
                         getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                         ReportLayout.setVisibility(View.GONE);
                         TotalLayout.setVisibility(View.GONE);
                         mSwipeRefreshLayout.setRefreshing(false);
                        }
                       });
                       alertDialog.show();


                    }
                }, 1000);
            }
        }
        catch (Exception e)
        {
            // The catch shows the exception message in a toast, after stopping the spinners and
            // clearing the touch block.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NCSReport.this,  e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }, 100);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
    {
        // Shows a detail dialog for the tapped row. It reads NCS at the tapped position and marks
        // that row as selected in the adapter.
        try {

            final Dialog dialog = new Dialog(NCSReport.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_ncsreport_detailview);

            TextView txtPurQty, txtPurAvg, txtPurVal, txtNetVal, txtSaleQty,
                    txtSaleAvg, txtSaleVal, txtMktVal,txtExch,txtBook,txtNar,txtSettlement,txtProdCod;
            TextView txtScrpCd, txtNetQty, txtAvg, txtMktRt, txtProLss, txtDetail;

                     txtPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
                     txtPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
                     txtPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
                     txtNetVal = (TextView) dialog.findViewById(R.id.txtGCNetVal);
                     txtSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
                     txtSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
                     txtSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
                     txtMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
                     txtExch = (TextView) dialog.findViewById(R.id.txtExch);
                     txtBook = (TextView) dialog.findViewById(R.id.txtBook);
                     txtNar = (TextView) dialog.findViewById(R.id.txtnar);
                     txtSettlement = (TextView) dialog.findViewById(R.id.txtSettlement);
                     txtProdCod = (TextView) dialog.findViewById(R.id.txtProd);

                     txtScrpCd = (TextView) dialog.findViewById(R.id.lblGCScrCd);
                     txtNetQty = (TextView) dialog.findViewById(R.id.lblGCNetQty);
                     txtAvg = (TextView) dialog.findViewById(R.id.lblGCAvg);
                     txtMktRt = (TextView) dialog.findViewById(R.id.lblGCMktRt);
                     txtProLss = (TextView) dialog.findViewById(R.id.lblGCPLSS);
                     txtDetail = (TextView) dialog.findViewById(R.id.GCDetail);

                    // The keyboard is hidden and the search field loses focus, so the dialog opens
                    // without the keyboard covering it.
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(NCSList.getWindowToken(), 0);
                    editsearch.clearFocus();
                    NCS getresult = NCS.get(position);
                    NCSListAda.setSelectedIndex(position);
            txtScrpCd.setText(getresult.getscrpCode());
                    txtNetQty.setText(getresult.getNetQty());
                    txtAvg.setText(getresult.getAvg());
                    txtMktRt.setText(getresult.getMktRt());
                    // A negative profit/loss gets the red background; zero or above gets green.
                    // The value parses because jsonParsing always stores either "0.00" or a
                    // US-formatted number.
                    if (Double.parseDouble(getresult.getProLoss())<0)
                    {
                        txtProLss.setText(getresult.getProLoss());
                        txtProLss.setBackgroundResource(R.drawable.red);
                        txtProLss.setPadding(5,5,5,5);
                        txtProLss.setCompoundDrawablePadding(10);
                    }
                    else if (Double.parseDouble(getresult.getProLoss())>=0)
                    {
                        txtProLss.setText(getresult.getProLoss());
                        txtProLss.setBackgroundResource(R.drawable.green);
                        txtProLss.setPadding(5,5,5,5);
                        txtProLss.setCompoundDrawablePadding(10);
                    }
                    else
                    {
                        txtProLss.setText(getresult.getProLoss());
                        txtProLss.setBackgroundResource(R.drawable.green);
                        txtProLss.setPadding(5, 5, 5, 5);
                        txtProLss.setCompoundDrawablePadding(10);
                    }

            txtDetail.setText(getresult.getCShortScript());
                    txtPurQty.setText(" : " + getresult.getPurQty());
                    // Stored values are formatted again with df for display, each after a " : "
                    // prefix.
                    txtPurAvg.setText(" : " + df.format((Double.parseDouble(getresult.getPurAvg()))));
                    txtPurVal.setText(" : " + df.format((Double.parseDouble(getresult.getPurVal()))));
                    txtNetVal.setText(" : " + df.format((Double.parseDouble(getresult.getNetVal()))));
                    txtSaleQty.setText(" : " + getresult.getSaleQty());
                    txtSaleAvg.setText(" : " + df.format((Double.parseDouble(getresult.getSaleAvg()))));
                    txtSaleVal.setText(" : " + df.format((Double.parseDouble(getresult.getSaleVal()))));
                    txtMktVal.setText(" : " + df.format((Double.parseDouble(getresult.getMktVal()))));
                    txtExch.setText(" : " + getresult.get_exch());
                    txtBook.setText(" : " + getresult.get_booktype());
                    txtSettlement.setText(" : " + getresult.get_settlement());
                    txtProdCod.setText(" : " + getresult.get_productCode());
                    // The scrip detail text also fills the narration field.
                    txtNar.setText(getresult.getCShortScript());
             dialog.show();
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returns true so the inflated menu is shown.
        return true;
    }

    /**
     * Builds the popup menu at the given view with Refresh, Menus, Sub Menus and Logout actions.
     */
    public void showPopup(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                // Refresh reads and checks the field again, like the submit icon, but in "refresh"
                // mode, so the old report stays visible.
                if (item.getItemId() == R.id.refrr)
                {
                    try
                    {
                        Constants.selClientCode= edtclientDet.getText().toString().trim();
                        if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code"))
                        {
                            AlertDialog alertDialog = new AlertDialog.Builder(NCSReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    progressBar1.stop();
                                }
                            });
                            alertDialog.show();
                        }
                        else
                        {
                            // Unlike the submit path, the spinner is started only after the code
                            // passes the check.
                            progressBar1.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                        }

                  } catch (Exception e) {
                        e.getMessage();
                    }
             }
            else if(item.getItemId() == R.id.menus){
                    // CLEAR_TOP closes the activities above MenusActivity if it is already in the
                    // back stack.
                    Intent intent = new Intent(NCSReport.this,MenusActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            else if (item.getItemId()==R.id.submenus){
                    Intent intent = new Intent(NCSReport.this,SearchMenus.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            else if(item.getItemId() == R.id.logout)
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(NCSReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // commit() writes the cleared preferences at once, before the login
                            // screen starts.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(NCSReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(NCSReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                // Always returns false after handling an item.
                return false;
            }
        });
                    /*Inflating the Popup using setter Method xml for popMenu */
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());

        /*  after inflating the popmenu, re-inflate it and set the welcome title */
        onPrepareOptionsMenu2(popup.getMenu());
        // The popup shows the menu that was rebuilt by onPrepareOptionsMenu2.
        popup.show();   /*showing popup menu*/
    }

    /**
     * Empties the given menu and inflates it again, then sets the loginName item to "Welcome "
     * followed by the user id.
     */
    public boolean onPrepareOptionsMenu2(Menu menu)
    {
        menu.clear();   /*clear the menu before preparing*/
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item2 = menu.findItem(R.id.loginName);
        item2.setTitle("Welcome "+Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        // The superclass call finishes the activity; the shared state is reset afterwards.
        super.onBackPressed();
        // Clearing the code stops this screen's last selection from carrying over through
        // Constants.
        Constants.selClientCode="";
        // A request that is still running sees "stop" and drops its reply.
        checkbackpressed="stop";
        // Emptying the client list means the next All Clients tap fetches a new list.
        Constants.clientList.clear();
    }

    @Override
    public void onDestroy() {
        // The superclass teardown runs first, then finish() is called.
        super.onDestroy();
        finish();
    }
}
