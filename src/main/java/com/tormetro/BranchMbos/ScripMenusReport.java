/*
 * Shows a screen of scrip report tiles, enables each tile from the menu codes in
 * Constants.menuList, and reacts to taps by either opening a report screen at once or fetching
 * report data from a SOAP web service on a worker thread. For fetched reports, onClick stores the
 * tapped tile's id in selector, ServiceCall builds the login parameters, initiateSerViceCall runs
 * the request, and fileHandler reads the reply and, on the success prefix, uses selector to choose
 * the screen to open. The reply reaches that screen through Constants.ServiceResp. While a request
 * runs, the spinner turns and the window ignores touches; the dialog buttons and error handlers
 * undo both. A back press sets checkbackpressed to "stop", which makes a late reply be dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class ScripMenusReport extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent for the report screen opened after a successful service reply.
     */
    Intent it;
    /**
     * Permission flags, all false until menuCheck finds a granting code; onClick shows the
     * disabled message instead of opening a tile whose flag is false.
     */
    Boolean boolbtnNCS,boolbtnNDS,boolbtnGCNOS,boolbtnGDNOS,boolbtnPortPer,boolbtnUlt,boolbtnCashT,boolbtnDervT,boolbtnSpanMag;
    RotateLoading progressBar1;
    /**
     * Id of the last tapped tile. It is kept in a field because the reply handler runs later on
     * the main thread and must still know which screen to open.
     */
    Integer selector;
    ImageView searchMenu;
    /**
     * Name of the login preferences store that logout wipes.
     */
    public String MyPREFERENCES = "LoginPref";

    /**
     * Report tiles; each is a LinearLayout that acts as a button.
     */
    LinearLayout btnNCS,btnNDS,btnGCNOS, btnGDNOS,btnPortPer,btnUlt,btnCashT,btnDervT,btnSpanMag,btnProShortage,btnShortLongTerm,btnBrokRep,btnBillSum,btnNBFCRep;
    LinearLayout layout;
    Boolean boolbtnShortLongTerm,boolbtnBrokRep,boolbtnProShortage,boolbtnBillSum,boolbtnNBFCRep;
    /**
     * Set to "start" before each service call and to "stop" on back press; the worker thread drops
     * the reply when it reads "stop".
     */
    String checkbackpressed = "";
    /**
     * Tiles recoloured by changeMenuTheme; it is used only for the background colour.
     */
    List<LinearLayout> arrLayoutIds;
    /**
     * Name of the preferences store that holds the colour chosen for the tiles.
     */
    public String MyThemePREFERENCES = "ColorPickerPref" ;

    /**
     * Binds the tiles, attaches listeners, resets the permission flags and then applies menu
     * permissions and the saved tile colour.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrip_menus_report);
        layout = (LinearLayout)findViewById(R.id.ldLayout);
        searchMenu = (ImageView) findViewById(R.id.searchMenu);
        btnNCS = (LinearLayout) findViewById(R.id.btnNCS);
        btnNDS = (LinearLayout) findViewById(R.id.btnNDS);
        btnGCNOS = (LinearLayout) findViewById(R.id.btnGCNOS);
        btnGDNOS = (LinearLayout) findViewById(R.id.btnGDNOS);
        btnPortPer = (LinearLayout) findViewById(R.id.btnPortfolio);
        btnUlt = (LinearLayout) findViewById(R.id.btnUlt);
        btnCashT = (LinearLayout) findViewById(R.id.btnCashT);
        btnDervT = (LinearLayout) findViewById(R.id.btnDerT);
        btnSpanMag = (LinearLayout) findViewById(R.id.btnSpanMargin);
        btnProShortage = (LinearLayout) findViewById(R.id.btnProShortage);
        btnShortLongTerm = (LinearLayout) findViewById(R.id.btnShortLongTerm);
        btnBrokRep = (LinearLayout) findViewById(R.id.btnBrockReport);
        progressBar1 = findViewById(R.id.basic);

        // The search icon opens SearchMenus without any permission check.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScripMenusReport.this,SearchMenus.class);
                startActivity(intent);
            }
        });
        // All tile taps go to this activity's onClick, which tells the tiles apart by view id.
        btnNCS.setOnClickListener(this);
        btnNDS.setOnClickListener(this);
        btnGCNOS.setOnClickListener(this);
        btnGDNOS.setOnClickListener(this);
        btnCashT.setOnClickListener(this);
        btnDervT.setOnClickListener(this);
        btnUlt.setOnClickListener(this);
        btnSpanMag.setOnClickListener(this);
        btnBrokRep.setOnClickListener(this);
        btnProShortage.setOnClickListener(this);


            // Flags are reset before menuCheck runs, because menuCheck only ever sets them to
            // true; resetting them after the check would disable every tile again.
            boolbtnNCS = false;
            boolbtnNDS = false;
            boolbtnGCNOS = false;
            boolbtnGDNOS = false;
            boolbtnPortPer = false;
            boolbtnUlt = false;
            boolbtnCashT = false;
            boolbtnDervT = false;
            boolbtnSpanMag = false;
            boolbtnShortLongTerm = false;
            boolbtnBrokRep = false;
            boolbtnProShortage = false;
        // The list must be filled before changeMenuTheme, which loops over it.
        arrLayoutIds = new ArrayList<LinearLayout>();
        arrLayoutIds.add(btnNDS);
        arrLayoutIds.add(btnNCS);
        arrLayoutIds.add(btnGCNOS);
        arrLayoutIds.add(btnGDNOS);
        arrLayoutIds.add(btnPortPer);
        arrLayoutIds.add(btnUlt);
        arrLayoutIds.add(btnCashT);
        arrLayoutIds.add(btnDervT);
        arrLayoutIds.add(btnSpanMag);
        arrLayoutIds.add(btnShortLongTerm);
        arrLayoutIds.add(btnBrokRep);
        arrLayoutIds.add(btnProShortage);
            menuCheck();
            changeMenuTheme();
    }

    /**
     * Reads the saved colour as an int under "idName". The default of 0 means no colour has been
     * saved, so the layout colours stay as they are; a fully transparent black, whose int is also
     * 0, cannot be applied this way.
     */
    private void changeMenuTheme() {
        SharedPreferences sharedpreferences = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        int cNo = sharedpreferences.getInt("idName",0);
        if(cNo!=0){
            for (LinearLayout linearLayout:arrLayoutIds) {
                linearLayout.setBackgroundColor(cNo);
            }

        }
    }

    // For scrip
    private void menuCheck() {
        // Scans every code and only turns tiles on, never off. For example, a list holding "264"
        // and "1778" makes the two notional tiles and the span margin tile visible and sets their
        // flags. Duplicate codes do no harm, and an empty list leaves every flag false.
        try{
            // If the list is null or anything throws, the catch below ends the scan quietly; codes
            // already handled keep their effect.
            for(int i=0;i<Constants.menuList.size();i++){
                String sMenuCode = Constants.menuList.get(i);
                // These two tiles, like the switch below, need the exact code.
                if(sMenuCode.equals("281") ||sMenuCode.equals("283")){
                    btnGCNOS.setVisibility(View.VISIBLE);
                    boolbtnGCNOS = true;
                }
                // Any of three codes grants the derivative net outstanding tile. Like the cash
                // check above it, this runs apart from the switch, so one code can only match here
                // or in the switch, not be skipped.
                if(sMenuCode.equals("2483") ||sMenuCode.equals("285") || sMenuCode.equals("2485")){
                    btnGDNOS.setVisibility(View.VISIBLE);
                    boolbtnGDNOS = true;
                }
                // String switch, which matches by equals; one code can light two tiles, as "264"
                // and "266" do.
                switch (sMenuCode) {
                    case "264":
                        btnNCS.setVisibility(View.VISIBLE);
                        btnNDS.setVisibility(View.VISIBLE);
                        boolbtnNCS = true;
                        boolbtnNDS= true;
                        break;
                    case "266":
                        btnCashT.setVisibility(View.VISIBLE);
                        btnDervT.setVisibility(View.VISIBLE);
                        boolbtnCashT = true;
                        boolbtnDervT= true;
                        break;
                    case "1008":
                        btnUlt.setVisibility(View.VISIBLE);
                        boolbtnUlt= true;
                        break;
                    case "1778":
                        btnSpanMag.setVisibility(View.VISIBLE);
                        boolbtnSpanMag= true;
                        break;
                    case "1234":
                        btnProShortage.setVisibility(View.VISIBLE);
                        boolbtnProShortage= true;
                        break;
                    case "339":
                        btnBrokRep.setVisibility(View.VISIBLE);
                        boolbtnBrokRep= true;
                        break;
                    default:
                        break;
                }
            }
        }catch (Exception ex){
            String error = ex.getMessage();
        }
    }
    /**
     * Shown when a tile is tapped whose permission flag is false.
     */
    public void showMsg()
    {
        Toast.makeText(ScripMenusReport.this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }
    /**
     * Dispatches a tile tap. Each branch first checks the tile's flag, then either starts a
     * service call or opens a screen at once. Ids with no case here do nothing.
     */
    @Override
    public void onClick(View v) {
        // Saved before any branch runs, because the reply handler later reads this field to route
        // the result.
        selector = v.getId();
        switch (selector){
            //For Scrip Base
            case R.id.btnNCS:
            case R.id.btnBrockReport:
            case R.id.btnNDS:
            case R.id.btnProShortage:
                // These four tiles share the service method getGlobalRptUI; the reply is told
                // apart only by selector, not by its content.
                try{
                    if((boolbtnNCS == false)&&(selector == R.id.btnNCS)){
                        showMsg();
                    }
                    else  if((boolbtnNDS == false)&&(selector == R.id.btnNDS)){
                        showMsg();
                    }
                    else if((boolbtnProShortage == false)&&(selector == R.id.btnProShortage)){
                        showMsg();
                    }
                    else if((boolbtnBrokRep == false)&&(selector == R.id.btnBrockReport)){
                        showMsg();
                }
                    else
                {
                // The spinner starts and touches are blocked before the call, so no other tile can
                // be tapped and overwrite selector while the request is pending.
                progressBar1.start();
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                ServiceCall("getGlobalRptUI");
                    }
                }catch (Exception ex){
                    String error = ex.getMessage();
                }
                break;
            // Trade tiles need no service call; the label is passed to the next screen through
            // Constants.TradeMenuName.
            case R.id.btnCashT:
                try{
                    if((boolbtnCashT == false)&&(selector == R.id.btnCashT)){
                        showMsg();
                    }
                    else {
                        progressBar1.stop();
                        Constants.TradeMenuName = "Scrip Cash";
                        Intent intent1 = new Intent(this, NTradesUI.class);
                        startActivity(intent1);
                    }
                }catch (Exception ex){
                    String error = ex.getMessage();
                }
                break;
            // Opens the same screen class as the cash tile; only the label in
            // Constants.TradeMenuName differs.
            case R.id.btnDerT:
                try{
                    if((boolbtnCashT == false)&&(selector == R.id.btnDerT)){
                       showMsg();
                    }
                    else {
                        progressBar1.stop();
                        Constants.TradeMenuName = "Scrip Derivative";
                        Intent intent1 = new Intent(this, NTradesUI.class);
                        startActivity(intent1);
                    }
                }catch (Exception ex){
                    String error = ex.getMessage();
                }
                break;
            // Opens the net final delivery screen at once, with its toolbar title passed through
            // Constants.ToolbarName.
            case R.id.btnUlt:
                try{
                    if((boolbtnUlt == false)&&(selector == R.id.btnUlt)){
                       showMsg();
                    }
                    else {
                        progressBar1.stop();
                        Constants.ToolbarName = "Scrip Net Final Delivery";
                        Intent intent1 = new Intent(this, UltimateDelMain.class);
                        startActivity(intent1);
                    }
                }catch (Exception ex){
                    String error = ex.getMessage();
                }
                break;
            // The two global net outstanding tiles use the service method getGlobalScripRptUI and
            // are routed by selector like the other fetched reports.
            case R.id.btnGCNOS:
            case R.id.btnGDNOS:
                try{
                    if((boolbtnGCNOS == false)&&(selector == R.id.btnGCNOS)){
                        showMsg();
                    }
                   else if((boolbtnGDNOS == false)&&(selector == R.id.btnGDNOS)){
                        showMsg();
                    }
                    else {
                        // Sets selector to the same value it already got on entry to onClick.
                        selector = v.getId();
                        progressBar1.start();
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        ServiceCall("getGlobalScripRptUI");
                    }
                }catch (Exception ex){
                    String error = ex.getMessage();
                }
                break;
            // Opens the span margin screen at once with its toolbar title set in
            // Constants.ToolbarName.
            case R.id.btnSpanMargin:
                try{
                    if((boolbtnSpanMag == false)&&(selector == R.id.btnSpanMargin)){
                        showMsg();
                    }
                    else {
                        progressBar1.stop();
                        Constants.ToolbarName = "Scrip Span Margine Breakup";
                        Intent intent1 = new Intent(this, SpanMarginReport.class);
                        startActivity(intent1);
                    }
                }catch (Exception ex){
                    String error = ex.getMessage();
                }
                break;
        }
    }

    /**
     * Builds the twelve named SOAP parameters that both report methods take: firm, user, password,
     * data string, financial year, login date and branch come from Constants; extension, data
     * directory and IP are empty strings, and the session id and cloud flag are 0.
     */
    private void ServiceCall(String CallingProcess) {
        // Resets the flag so that a back press left over from an earlier request does not cause
        // this reply to be dropped.
        checkbackpressed = "start";
        PropertyInfo[] lcObjlstComInput = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        lcObjlstComInput[0].setName("lcFirmNumber");
        lcObjlstComInput[0].setValue(Constants.ConLDFirmNum);
        lcObjlstComInput[1].setName("lcUserName");
        lcObjlstComInput[1].setValue(Constants.LD_UID);
        lcObjlstComInput[2].setName("lcPassword");
        lcObjlstComInput[2].setValue(Constants.LD_PWD);
        lcObjlstComInput[3].setName("lcDataString");
        lcObjlstComInput[3].setValue(Constants.LD_ConStr);
        lcObjlstComInput[4].setName("lcFinancialYear");
        lcObjlstComInput[4].setValue(Constants.ConLDFinYrs);
        lcObjlstComInput[5].setName("lcExtension");
        lcObjlstComInput[5].setValue("");
        lcObjlstComInput[6].setName("lcDatadirectory");
        lcObjlstComInput[6].setValue("");
        lcObjlstComInput[7].setName("lndatasessionid");
        lcObjlstComInput[7].setValue(0);
        lcObjlstComInput[8].setName("lcLoginDate");
        lcObjlstComInput[8].setValue(Constants.ConTodayDate);
        lcObjlstComInput[9].setName("lcBranchId");
        lcObjlstComInput[9].setValue(Constants.ConBranchId);
        lcObjlstComInput[10].setName("lcIpaddress");
        lcObjlstComInput[10].setValue("");
        lcObjlstComInput[11].setName("lnCloudcomputing");
        lcObjlstComInput[11].setValue(0);
        initiateSerViceCall(CallingProcess, lcObjlstComInput);
    }

    /**
     * Runs the request on a new thread because Android does not allow network calls on the main
     * thread. All view work from this thread is posted to the main looper through a Handler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] Objclinfo) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Checks connectivity first; if offline, no request is made and an alert is
                    // shown instead.
                    AppStatus appStatus = AppStatus.getInstance(ScripMenusReport.this);
                    if (appStatus.isInternetAccessible()) {
                        try {
                            final Message message = new Message();
                            String response = AndroidUtils.callWebService(methodName, Objclinfo);
                            message.obj = response;
                            // When the user has pressed back, the reply is dropped without
                            // touching any view.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            // A failed call only restores the screen: it unblocks touches and
                            // stops the spinner. No message is shown.
                            e.getMessage();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    progressBar1.stop();
                                }
                            });
                        }
                    } else {
                        try {
                            // The offline alert cannot be cancelled; only its OK button stops the
                            // spinner and lets touches through again.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(ScripMenusReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Internet Not Connected");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Classifies the reply text on the worker thread and posts the matching UI action.
            // Checks run in order: known network-failure texts and empty replies first, then the
            // "99~" success prefix, then the "01~" message prefix, and finally any other text,
            // which is shown as is.
            private void fileHandler(final String resp) {
                try {
                    // Whitespace-only replies count as failures because they are trimmed before
                    // the empty test. A null reply throws here and ends in the final catch, which
                    // only restores the screen.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") ||
                            resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        // The failure alert appears after a 1000 ms delay and stays until OK is
                        // pressed, which then unblocks the window.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog dialog = new AlertDialog.Builder(ScripMenusReport.this).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    dialog.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // Success path. The screen is restored first, then the full untrimmed
                        // reply is stored in Constants.ServiceResp for the next screen to read.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // Only tiles that started a service call can reach this
                                    // switch; selector still holds the tile tapped before the
                                    // request.
                                    switch (selector) {
                                        case R.id.btnGCNOS:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Scrip Global Cash Net O/s";
                                            it = new Intent(ScripMenusReport.this, GCNOSUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnGDNOS:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Scrip Global Derivative Net O/s";
                                            it = new Intent(ScripMenusReport.this, GDNOSUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnNDS:
                                            Constants.ToolbarName = "Scrip Notional Derivative";
                                            Constants.ServiceResp = resp;
                                            it = new Intent(ScripMenusReport.this, NDSUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnNCS:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Scrip Notional Cash";
                                            it = new Intent(ScripMenusReport.this, NCSUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnProShortage:
                                            Constants.ServiceResp = resp;
                                            it = new Intent(ScripMenusReport.this, ShortageUi.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnBrockReport:
                                            Constants.ToolbarName = "Scrip Wise";
                                            Constants.ServiceResp = resp;
                                            it = new Intent(ScripMenusReport.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }
                        }, 50);
                    } else if (resp.trim().startsWith("01~")) {
                        // A "01~" reply carries a message for the user; substring(3) drops the
                        // three-character prefix, so "01~Invalid user" shows "Invalid user".
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog dialog = new AlertDialog.Builder(ScripMenusReport.this).create();
                                dialog.setCancelable(false);
                                dialog.setTitle("Alert");
                                dialog.setMessage(resp.trim().substring(3));
                                dialog.setIcon(R.drawable.spam);
                                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                dialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply text is shown whole, trimmed, in a dialog that cannot be
                        // cancelled.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog dialog = new AlertDialog.Builder(ScripMenusReport.this).create();
                                dialog.setCancelable(false);
                                dialog.setTitle("Alert");
                                dialog.setMessage(resp.trim());
                                dialog.setIcon(R.drawable.spam);
                                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                dialog.show();
                            }
                        }, 50);
                    }

                } catch (Exception e) {
                    // Any exception while classifying or posting the reply only restores the
                    // spinner and touch state after 10 ms.
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        }).start();
    }
    /**
     * Inflates the main menu into the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Builds a popup holding the same menu entries. Logout asks for confirmation first; change
     * password opens its screen at once.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    {
                        final AlertDialog dialog = new AlertDialog.Builder(ScripMenusReport.this).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("Are you sure you want to logout ?");
                        // Pressing NO does nothing more; the AlertDialog closes on its own when
                        // any button is pressed.
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears every saved login value; commit writes them synchronously
                                // before the login screen opens.
                                SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.clear();
                                editor.commit();
                                Toast.makeText(ScripMenusReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(ScripMenusReport.this, LoginActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above LoginActivity
                                // if it is already in the task.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                            }
                        });
                        dialog.show();
                    }
                }
                if (item.getItemId() == R.id.chngPass) {
                    Intent and = new Intent(ScripMenusReport.this, LDChangepassword.class);
                    startActivity(and);
                }
                // Returning false marks the item as not consumed by this listener.
                return false;
            }
        });
        // onPrepareOptionsMenu2 clears and inflates the menu again, so the popup's final items and
        // titles come from it.
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Fills the popup menu: it greets the user by Constants.LD_UID, shows the firm name and change
     * password, and hides refresh and both menu entries.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuItem loginName;
        getMenuInflater().inflate(R.menu.menu_main, menu);
        loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);
        MenuItem refresh = menu.findItem(R.id.refrr);
        MenuItem m1 = menu.findItem(R.id.menus);
        MenuItem m2 = menu.findItem(R.id.submenus);
        MenuItem chngPass = menu.findItem(R.id.chngPass);
        MenuItem firm = menu.findItem(R.id.firm);
        firm.setVisible(true);
        firm.setTitle(Constants.FirmName);
        chngPass.setVisible(true);
        refresh.setVisible(false);
        m1.setVisible(false);
        m2.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Marks the activity as stopping so that a reply arriving later is ignored by the worker
     * thread.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        finish();
    }
}
