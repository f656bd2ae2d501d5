/*
 * Shows a menu of MIS report buttons and decides which ones may be used, which screen each one
 * opens, and when a web service must be called first. onCreate wires every button to onClick and
 * then runs menuCheck, which makes a button visible and sets its Boolean flag only when its code
 * appears in Constants.menuList. onClick shows a toast for a disabled button; otherwise it either
 * starts a report activity at once or sends a SOAP request through ServiceCall or
 * ServiceCallRegister, both of which hand off to initiateSerViceCall. That method runs the request
 * on a worker thread and posts the outcome to the main looper, where the field selector picks the
 * screen to open and Constants.ServiceResp carries the response to it. While a request is running,
 * the spinner turns and the window ignores touches until a result handler clears the flag, and
 * onBackPressed sets checkbackpressed to "stop" so that a late response is dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MISReportMenu extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each menu entry is a LinearLayout that acts as a button; all of them share this activity as
     * their click listener.
     */
    LinearLayout btnFuturePurchaseBlocked, btnOpenDt, btnZoneWISE, btnRegionWISE, btnFamilyWISE, btnTLWISE,
            btnRMWISE, btnDealWISE, btnDailyWise, btnStockLimit, btnIlliquid, btnLiveStat, btnDeviceReg, btnSebimtf,
            btnDelayPayment, btnClientMargCon,btnIpvStatus,btnActProLoss;
    /**
     * Permission flags, one per gated button. Only menuCheck sets them to true, and onClick reads
     * them before doing anything. btnDeviceReg has no flag, so it is never gated.
     */
    Boolean boolbtnFuturePurchaseBlocked, boolbtnOpenDt, boolbtnZoneWISE, boolbtnRegionWISE, boolbtnFamilyWISE, boolbtnTLWISE,
            boolbtnRMWISE, boolbtnDealWISE, boolbtnLiveStat, boolbtnDailyWise, boolbtnStockLimit, boolbtnIlliquid,
            boolbtnSebimtf, boolbtnDelayPayment, boolbtnClientMargCon,boolbtnIpvStatus,boolbtnActProLoss;
    LinearLayout layout;
    /**
     * Holds all eighteen buttons so that changeMenuTheme can recolor them in one loop; it plays no
     * part in click handling.
     */
    List<LinearLayout> arrLayoutIds;
    ImageView searchMenu;
    /**
     * Reused by the response handler for the report screen it starts.
     */
    Intent it;
    RotateLoading progressBar1;
    /**
     * Id of the view that was clicked last. The response handler reads it on the main thread after
     * the request returns to choose where to go, so a later click that changes it before the
     * response arrives also changes the route.
     */
    Integer selector;

    /**
     * Name of the shared-preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Set to "start" when a request begins and to "stop" by onBackPressed. The worker thread
     * checks it before it handles a response.
     */
    String checkbackpressed = "";
    /**
     * Name of the shared-preferences file that holds the saved button color.
     */
    public String MyThemePREFERENCES = "ColorPickerPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_misreport_menu);


        layout = findViewById(R.id.ldLayout);
        btnFuturePurchaseBlocked = findViewById(R.id.btnFuturePur);
        btnOpenDt = findViewById(R.id.btnOpenDt);
        btnZoneWISE = findViewById(R.id.btnZoneWISE);
        btnRegionWISE = findViewById(R.id.btnRegionWISE);
        btnFamilyWISE = findViewById(R.id.btnFamilyWISE);
        btnTLWISE = findViewById(R.id.btnTLWISE);
        btnRMWISE = findViewById(R.id.btnRMWISE);
        btnDealWISE = findViewById(R.id.btnDealWISE);
        btnDailyWise = findViewById(R.id.btnDailyWise);
        btnStockLimit = findViewById(R.id.btnStockLimit);
        btnIlliquid = findViewById(R.id.btnIlliquid);
        btnLiveStat = findViewById(R.id.btnLiveStatistics);
        btnSebimtf = findViewById(R.id.btnSebimtf);
        btnDelayPayment = findViewById(R.id.btnDelayPayment);
        btnClientMargCon = findViewById(R.id.btnClientMargCon);
        btnDeviceReg = findViewById(R.id.btnDeviceReg);
        btnIpvStatus =findViewById(R.id.btnIpvStatus);
        btnActProLoss = findViewById(R.id.btnActProLoss);

        searchMenu = findViewById(R.id.searchMenu);
        progressBar1 = findViewById(R.id.basic);

        // The search icon opens SearchMenus; it is not gated by any permission flag.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MISReportMenu.this, SearchMenus.class);
                startActivity(intent);
            }
        });

        // The flags are Boolean objects, so they start as null. Setting them to false here stops
        // onClick from unboxing null, and it leaves every button disabled until menuCheck finds
        // its code.
        boolbtnFuturePurchaseBlocked = false;
        boolbtnOpenDt = false;
        boolbtnZoneWISE = false;
        boolbtnRegionWISE = false;
        boolbtnFamilyWISE = false;
        boolbtnTLWISE = false;
        boolbtnRMWISE = false;
        boolbtnDealWISE = false;
        boolbtnLiveStat = false;
        boolbtnDailyWise = false;
        boolbtnStockLimit = false;
        boolbtnIlliquid = false;
        boolbtnSebimtf = false;
        boolbtnDelayPayment = false;
        boolbtnClientMargCon = false;
        boolbtnActProLoss = false;
        boolbtnIpvStatus = false;

        // Every button is routed to onClick, which tells them apart by view id.
        btnFuturePurchaseBlocked.setOnClickListener(this);
        btnOpenDt.setOnClickListener(this);
        btnZoneWISE.setOnClickListener(this);
        btnRegionWISE.setOnClickListener(this);
        btnFamilyWISE.setOnClickListener(this);
        btnTLWISE.setOnClickListener(this);
        btnRMWISE.setOnClickListener(this);
        btnDealWISE.setOnClickListener(this);
        btnLiveStat.setOnClickListener(this);
        btnDailyWise.setOnClickListener(this);
        btnStockLimit.setOnClickListener(this);
        btnIlliquid.setOnClickListener(this);
        btnSebimtf.setOnClickListener(this);
        btnDelayPayment.setOnClickListener(this);
        btnClientMargCon.setOnClickListener(this);
        btnActProLoss.setOnClickListener(this);
        btnDeviceReg.setOnClickListener(this);
        btnIpvStatus.setOnClickListener(this);

        // Same eighteen buttons as above, gathered only for the theme color loop.
        arrLayoutIds = new ArrayList<>();
        arrLayoutIds.add(btnFuturePurchaseBlocked);
        arrLayoutIds.add(btnOpenDt);
        arrLayoutIds.add(btnZoneWISE);
        arrLayoutIds.add(btnRegionWISE);
        arrLayoutIds.add(btnFamilyWISE);
        arrLayoutIds.add(btnTLWISE);
        arrLayoutIds.add(btnRMWISE);
        arrLayoutIds.add(btnDealWISE);
        arrLayoutIds.add(btnLiveStat);
        arrLayoutIds.add(btnDailyWise);
        arrLayoutIds.add(btnStockLimit);
        arrLayoutIds.add(btnIlliquid);
        arrLayoutIds.add(btnSebimtf);
        arrLayoutIds.add(btnDelayPayment);
        arrLayoutIds.add(btnClientMargCon);
        arrLayoutIds.add(btnActProLoss);
        arrLayoutIds.add(btnDeviceReg);
        arrLayoutIds.add(btnIpvStatus);

        // menuCheck runs after the flags are reset to false, so it can only turn permissions on,
        // never off.
        menuCheck();
        changeMenuTheme();

        // Clears the shared report context so that a report opened from this menu does not inherit
        // a title, report name or client choice left by an earlier screen.
        Constants.ReportName = "";
        Constants.ToolbarName = "";
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
    }

    /**
     * Applies the saved button color, if there is one, to every menu button.
     */
    private void changeMenuTheme() {
        int selectedColor;
        SharedPreferences pref12 = this.getSharedPreferences(MyThemePREFERENCES, MODE_PRIVATE);
        // Reads the color stored under "idName". The default 0 means nothing was saved, and then
        // the colors defined in the layout stay.
        selectedColor = pref12.getInt("idName", 0);

        if (selectedColor != 0) {
            //Set button color
            for (LinearLayout layout : arrLayoutIds) {
                layout.setBackgroundColor(selectedColor);
            }
        }
    }

    /**
     * Turns on the buttons whose codes the logged-in user may use.
     */
    private void menuCheck() {

        try {

            // Walks the string codes in Constants.menuList. A code that matches a case shows one
            // button and sets its flag. Unknown codes are ignored, and a repeated code only
            // repeats the same assignments. A button whose code never appears keeps its layout
            // visibility and a false flag, so a click on it shows the toast.
            for (int i = 0; i < Constants.menuList.size(); i++) {
                switch (Constants.menuList.get(i)) {
                    case "1834"://Future Purchase
                        btnFuturePurchaseBlocked.setVisibility(View.VISIBLE);
                        boolbtnFuturePurchaseBlocked = true;
                        break;
                    case "996"://Client Opening Date
                        btnOpenDt.setVisibility(View.VISIBLE);
                        boolbtnOpenDt = true;
                        break;
                    case "1332"://Zone WISE
                        btnZoneWISE.setVisibility(View.VISIBLE);
                        boolbtnZoneWISE = true;
                        break;
                    case "1320"://Region WISE
                        btnRegionWISE.setVisibility(View.VISIBLE);
                        boolbtnRegionWISE = true;
                        break;
                    case "991"://Family WISE
                        btnFamilyWISE.setVisibility(View.VISIBLE);
                        boolbtnFamilyWISE = true;
                        break;
                    case "1990"://Team Leader WISE
                        btnTLWISE.setVisibility(View.VISIBLE);
                        boolbtnTLWISE = true;
                        break;
                    case "1986"://RM WISE
                        btnRMWISE.setVisibility(View.VISIBLE);
                        boolbtnRMWISE = true;
                        break;
                    case "1369"://Dealer WISE
                        btnDealWISE.setVisibility(View.VISIBLE);
                        boolbtnDealWISE = true;
                        break;
                    case "2780"://Live Statistics
                        btnLiveStat.setVisibility(View.VISIBLE);
                        boolbtnLiveStat = true;
                        break;
                    case "346"://Daily WISE
                        btnDailyWise.setVisibility(View.VISIBLE);
                        boolbtnDailyWise = true;
                        break;
                    case "2418"://Stock Limit
                        btnStockLimit.setVisibility(View.VISIBLE);
                        boolbtnStockLimit = true;
                        break;
                    case "2432"://Illiquid
                        btnIlliquid.setVisibility(View.VISIBLE);
                        boolbtnIlliquid = true;
                        break;
                    case "2656"://SEBI Mtf
                        btnSebimtf.setVisibility(View.VISIBLE);
                        boolbtnSebimtf = true;
                        break;
                    case "2688"://Delay Payment
                        btnDelayPayment.setVisibility(View.VISIBLE);
                        boolbtnDelayPayment = true;
                        break;
                    case "1154"://Client Margin Concentration
                        btnClientMargCon.setVisibility(View.VISIBLE);
                        boolbtnClientMargCon = true;
                        break;
                    // This code matches a case but changes no button or flag.
                    case "1156":
                        break;
                    case "548"://Actual Profit Loss
                        btnActProLoss.setVisibility(View.VISIBLE);
                        boolbtnActProLoss = true;
                        break;
                    case "2869"://IPV Status
                        btnIpvStatus.setVisibility(View.VISIBLE);
                        boolbtnIpvStatus = true;
                        break;
                }
            }
        } catch (Exception ex) {
            String error = ex.getMessage();
        }
    }

    /**
     * Shown whenever a clicked button's permission flag is false.
     */
    public void showMsg() {
        Toast.makeText(this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        // The id is saved before the switch because the asynchronous response handler needs it
        // later to know which button started the request.
        selector = v.getId();
        switch (v.getId()) {

            // The buttons in this case and in the StockLimit, Illiquid, DelayPayment,
            // ClientMargCon and IpvStatus cases open their screens directly, with no request,
            // after checking their own flag.
            case R.id.btnFuturePur:
                try {
                    if (!boolbtnFuturePurchaseBlocked && selector == R.id.btnFuturePur) {
                        showMsg();
                        return;
                    }
                    // Stops any spinner left running before the new screen opens.
                    progressBar1.stop();
                    startActivity(new Intent(MISReportMenu.this, FuturePurchaseMain.class));
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;
            case R.id.btnOpenDt:
                try {
                    if (!boolbtnOpenDt && selector == R.id.btnOpenDt) {
                        showMsg();
                        return;
                    }
                    progressBar1.stop();
                    startActivity(new Intent(MISReportMenu.this, ClientOpeningUi.class));
                } catch (Exception ex) {

                    String error = ex.getMessage();
                }
                break;
            // These ten buttons share one network path. Each checks only its own flag, then all
            // call getGlobalRptUI with the same parameters, and the response handler tells them
            // apart by selector. For example, tapping Zone Wise with boolbtnZoneWISE true passes
            // every test, the request goes out, and a "99~" reply opens ClientBrockerageUI titled
            // "Zone Wise".
            case R.id.btnZoneWISE:
            case R.id.btnRegionWISE:
            case R.id.btnFamilyWISE:
            case R.id.btnTLWISE:
            case R.id.btnRMWISE:
            case R.id.btnDealWISE:
            case R.id.btnLiveStatistics:
            case R.id.btnDailyWise:
            case R.id.btnSebimtf:
            case R.id.btnActProLoss:
                try {
                    if (!boolbtnActProLoss && selector == R.id.btnActProLoss) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnSebimtf && selector == R.id.btnSebimtf) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnLiveStat && selector == R.id.btnLiveStatistics) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnDailyWise && selector == R.id.btnDailyWise) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnZoneWISE && selector == R.id.btnZoneWISE) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnRegionWISE && selector == R.id.btnRegionWISE) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnFamilyWISE && selector == R.id.btnFamilyWISE) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnTLWISE && selector == R.id.btnTLWISE) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnRMWISE && selector == R.id.btnRMWISE) {
                        showMsg();
                        return;
                    }
                    if (!boolbtnDealWISE && selector == R.id.btnDealWISE) {
                        showMsg();
                        return;
                    }
                    // From here on, the window ignores touches until one of the response branches
                    // clears the flag.
                    ServiceCall("getGlobalRptUI");
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;

            // Device registration skips the permission check and always asks for confirmation
            // first.
            case R.id.btnDeviceReg:
                try {
                    showDeviceAlert();
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;
            case R.id.btnStockLimit:
                try {
                    if (!boolbtnStockLimit && selector == R.id.btnStockLimit) {
                        showMsg();
                        return;
                    }
                    progressBar1.stop();
                    startActivity(new Intent(MISReportMenu.this, StockLimitDetails.class));
                } catch (Exception ex) {

                    String error = ex.getMessage();
                }
                break;
            case R.id.btnIlliquid:
                try {
                    if (!boolbtnIlliquid && selector == R.id.btnIlliquid) {
                        showMsg();
                        return;
                    }
                    progressBar1.stop();
                    startActivity(new Intent(MISReportMenu.this, IlliquidScripDetails.class));
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;
            case R.id.btnDelayPayment:
                try {
                    if (!boolbtnDelayPayment && selector == R.id.btnDelayPayment) {
                        showMsg();
                        return;
                    }
                    progressBar1.stop();
                    startActivity(new Intent(MISReportMenu.this, DelayedPaymentRep.class));
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;
            case R.id.btnClientMargCon:
                try {
                    if (!boolbtnClientMargCon && selector == R.id.btnClientMargCon) {
                        showMsg();
                        return;
                    }
                    progressBar1.stop();
                    // ToolbarName is set before the activity starts, so the value is already in
                    // place when the new screen is created.
                    Constants.ToolbarName = "Span Margin Concentration";
                    startActivity(new Intent(MISReportMenu.this, SpanMarginConcentration.class));
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;
            case R.id.btnIpvStatus:
                try {
                    if (!boolbtnIpvStatus && selector == R.id.btnIpvStatus) {
                        showMsg();
                        return;
                    }
                    progressBar1.stop();

                    startActivity(new Intent(MISReportMenu.this, IPVDetailsUI.class));
                } catch (Exception ex) {
                    String error = ex.getMessage();
                }
                break;

        }
    }

    /**
     * Asks the user to confirm. Only the Register button sends a request; Cancel just closes the
     * dialog.
     */
    private void showDeviceAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Device Register");
        builder.setMessage("Do you want to register this device as your trusted device? Registering this device would restrict login on other devices");

        builder.setPositiveButton("Register", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ServiceCallRegister();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Sends this device's id and model to UpdateMobilInfo, together with the session's connection
     * and user details.
     */
    private void ServiceCallRegister() {

        // Marks the request as active, starts the spinner and blocks touches so that no second tap
        // can start another request before this one is answered.
        checkbackpressed = "start";
        progressBar1.start();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Eight named SOAP parameters. The service matches them by name, and their values come
        // from the session data held in Constants.
        PropertyInfo pi[] = new PropertyInfo[8];

        pi[0] = new PropertyInfo();
        pi[1] = new PropertyInfo();
        pi[2] = new PropertyInfo();
        pi[3] = new PropertyInfo();
        pi[4] = new PropertyInfo();
        pi[5] = new PropertyInfo();
        pi[6] = new PropertyInfo();
        pi[7] = new PropertyInfo();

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
        pi[5].setValue(Constants.ConBranchId);

        // The device id and the model name identify the device being registered.
        pi[6].setName("lcDeviceNo");
        pi[6].setValue(Constants.UniqDeviceId);

        pi[7].setName("lcDeviceInfo");
        pi[7].setValue(Constants.ModelName);

        // selector still holds R.id.btnDeviceReg at this point, so a "99~" reply is routed to
        // showDeviceRespAlert.
        initiateSerViceCall("UpdateMobilInfo", pi);
    }

    /**
     * Sends the standard session parameters to the named service method. In this activity it is
     * only called with getGlobalRptUI.
     */
    private void ServiceCall(String serviceMethodName) {
        checkbackpressed = "start";
        progressBar1.start();
        // Same lock as in ServiceCallRegister: the spinner runs and touches are ignored until a
        // response branch restores them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Twelve parameters. The session fields come from Constants, and the rest are fixed empty
        // strings or zeros.
        PropertyInfo pi[] = new PropertyInfo[12];
        pi[0] = new PropertyInfo();
        pi[1] = new PropertyInfo();
        pi[2] = new PropertyInfo();
        pi[3] = new PropertyInfo();
        pi[4] = new PropertyInfo();
        pi[5] = new PropertyInfo();
        pi[6] = new PropertyInfo();
        pi[7] = new PropertyInfo();
        pi[8] = new PropertyInfo();
        pi[9] = new PropertyInfo();
        pi[10] = new PropertyInfo();
        pi[11] = new PropertyInfo();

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
        // Sent as the integer 0, not as a string.
        pi[7].setValue(0);

        pi[8].setName("lcLoginDate");
        pi[8].setValue(Constants.ConTodayDate);

        pi[9].setName("lcBranchId");
        pi[9].setValue(Constants.ConBranchId);

        pi[10].setName("lcIpaddress");
        pi[10].setValue("");

        pi[11].setName("lnCloudcomputing");
        pi[11].setValue(0);

        initiateSerViceCall(serviceMethodName, pi);
    }

    /**
     * Runs the SOAP call on a new thread, because Android does not allow network access on the
     * main thread. Every UI change that results is posted back through a Handler on the main
     * looper.
     */
    private void initiateSerViceCall(String serviceMethodName, PropertyInfo[] pi) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // The reply arrives as a string. The checks in fileHandler also treat certain
                    // exception texts in that string as connection failures.
                    final String response = AndroidUtils.callWebService(serviceMethodName, pi);
                    Message msg = new Message();
                    msg.obj = response;
                    // If the user pressed back after the request started, the response is dropped,
                    // so no dialog or screen opens over whatever is now shown. The next request
                    // resets the field to "start".
                    if (!checkbackpressed.equals("stop")) {
                        fileHandler(response);
                    }

                } catch (Exception ex) {
                    String error = ex.getMessage();
                    // If the call itself throws, the spinner is stopped and touches are allowed
                    // again without any message.
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply into one of four outcomes: connection failure, a "99~" success, a
            // "01~" message, or anything else. Each outcome is scheduled on the main looper.
            private void fileHandler(final String resp) {
                try {
                    // Failure tests come first, so an empty reply, a timeout, a host lookup
                    // failure or an HTTP 500 text never reaches the prefix checks below. A null
                    // reply throws here and is caught by the outer catch, which still restores the
                    // UI.
                    if (
                            resp.equals("java.net.SocketTimeoutException") ||
                                    resp.trim().contains("No address associated with hostname") ||
                                    resp.trim().equals("") ||
                                    resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                                    resp.trim().equals("") ||
                                    resp.trim().equals("java.net.SocketTimeoutException") ||
                                    resp.trim().contains("No address associated with hostname")) {

                        // The failure alert appears after a one-second delay and cannot be
                        // cancelled. Touches stay blocked until the user presses OK.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alert;
                                    alert = new AlertDialog.Builder(MISReportMenu.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                } catch (Exception ex) {
                                    // If the alert cannot be shown, the spinner and the touch lock
                                    // are still cleared after 10 ms.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10L);
                                }
                            }
                        }, 1000L);

                    } else if (resp.trim().startsWith("99~")) {
                        // A reply starting with "99~" counts as success. The UI is unlocked first,
                        // and then the clicked button decides what happens next.
                        // Constants.ServiceResp receives the whole reply, prefix included.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // Seven buttons (Family, Zone, Team Leader, RM, Region, Daily
                                    // and Dealer Wise) all open ClientBrockerageUI and differ only
                                    // in ToolbarName and ReportName. Actual Profit Loss, Live
                                    // Statistics and SEBI Mtf open their own screens, and device
                                    // registration shows a dialog. For example, selector =
                                    // R.id.btnRegionWISE sets both names to "Region Wise".
                                    switch (selector) {
                                        case R.id.btnDeviceReg:
                                            progressBar1.stop();
                                            // The reply is stored in Constants.ServiceResp as in
                                            // the other cases, and then shown to the user.
                                            Constants.ServiceResp = resp;
                                            showDeviceRespAlert(resp);
                                            break;
                                        case R.id.btnFamilyWISE:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Family Wise";
                                            Constants.ReportName = "Family Wise";
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnZoneWISE:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Zone Wise";
                                            Constants.ReportName = "Zone Wise";
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnTLWISE:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Team Leader Wise";
                                            Constants.ReportName = "Team Leader Wise";
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                            case R.id.btnActProLoss:
                                                progressBar1.stop();
                                                Constants.ServiceResp = resp;
                                                it = new Intent(MISReportMenu.this, ActualProfitLossUi.class);
                                                startActivity(it);
                                            break;
                                        case R.id.btnRMWISE:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "RM Wise";
                                            Constants.ReportName = "RM Wise";
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnLiveStatistics:
                                            Constants.ServiceResp = resp;
                                            it = new Intent(MISReportMenu.this, LiveStatisticsUi.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnRegionWISE:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Region Wise";
                                            Constants.ReportName = "Region Wise";
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnDailyWise:
                                            Constants.ToolbarName = "Daily Wise";
                                            Constants.ReportName = "Daily Wise";
                                            Constants.ServiceResp = resp;
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnDealWISE:
                                            Constants.ServiceResp = resp;
                                            Constants.ToolbarName = "Dealer Wise";
                                            Constants.ReportName = "Dealer Wise";
                                            it = new Intent(MISReportMenu.this, ClientBrockerageUI.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnSebimtf:
                                            progressBar1.stop();
                                            Constants.ServiceResp = resp;
                                            it = new Intent(MISReportMenu.this, SebiMtfShortFallUi.class);
                                            startActivity(it);
                                            break;
                                    }
                                } catch (Exception ex) {
                                    String error = ex.getMessage();
                                    // If routing throws, the UI is unlocked again and no screen
                                    // opens.
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }
                        }, 50L);
                    } else if (resp.trim().startsWith("01~")) {
                        // For a "01~" reply, only the text after the three-character prefix is
                        // shown, so "01~No data" displays as "No data". Touches come back when OK
                        // is pressed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(MISReportMenu.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim().substring(3));
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alert.show();
                            }
                        }, 50L);
                    } else {
                        // Any other reply is shown in full after trimming, and the UI is unlocked
                        // on OK.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(MISReportMenu.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim());
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alert.show();
                            }
                        }, 50L);
                    }
                } catch (Exception ex) {
                    // Reached when the reply cannot be examined, for example when it is null. The
                    // spinner and the touch lock are cleared after 10 ms without any message.
                    String error = ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10L);
                }
            }
        }).start();
    }

    /**
     * Shows the registration reply with its first three characters ("99~") removed, so "99~Done"
     * displays as "Done". The OK button has nothing left to restore, because the caller has
     * already unlocked the UI.
     */
    private void showDeviceRespAlert(String resp) {
        AlertDialog alert;
        alert = new AlertDialog.Builder(this).create();
        alert.setTitle("Alert");
        alert.setCancelable(false);
        // substring(3) assumes the reply is at least three characters long; the caller passes only
        // replies that start with "99~".
        alert.setMessage(resp.substring(3));
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the action bar show the inflated menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup anchored on v that offers logout and change password. Its items are rebuilt
     * by onPrepareOptionsMenu2 before it is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alert;
                    alert = new AlertDialog.Builder(MISReportMenu.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    // NO only closes the dialog.
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing LoginPref removes the saved login. FLAG_ACTIVITY_CLEAR_TOP
                            // then closes the activities above an existing LoginActivity in the
                            // task, if one is there.
                            getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(MISReportMenu.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MISReportMenu.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alert.show();
                }
                if (item.getItemId() == R.id.chngPass) {
                    Intent intent = new Intent(MISReportMenu.this, LDChangepassword.class);
                    startActivity(intent);
                }
                // Returns false in every case, including after it has handled an item.
                return false;
            }

        });

        // The menu is filled here and then cleared and refilled by onPrepareOptionsMenu2, so its
        // items are not doubled.
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Despite its name, this is not a framework callback; only showPopup calls it. It rebuilds the
     * menu from menu_main, shows the user id and firm name, keeps change password visible, and
     * hides three items.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // findItem returns null when an id is missing, so menu_main must contain all six ids, or
        // the setter calls below throw.
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        MenuItem item2 = menu.findItem(R.id.refrr);
        MenuItem item3 = menu.findItem(R.id.menus);
        MenuItem item4 = menu.findItem(R.id.submenus);
        MenuItem item5 = menu.findItem(R.id.chngPass);
        MenuItem item6 = menu.findItem(R.id.firm);

        item6.setVisible(true);
        item6.setTitle(Constants.FirmName);

        item5.setVisible(true);
        item2.setVisible(false);
        item3.setVisible(false);
        item4.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // By default the superclass finishes the activity. The flag is then set so that a request
        // still running will not open a dialog or screen afterwards.
        super.onBackPressed();
        checkbackpressed = "stop";
    }
}
