/*
 * Presents a menu of live-scenario entries, reveals the ones whose ids appear in
 * Constants.menuList, and tints them with a saved colour. A tap on an enabled entry either opens
 * another screen directly or builds a SOAP parameter array and passes it to initiateSerViceCall.
 * That method calls the web service on a worker thread and sends the reply back to the main
 * thread. While a call runs, the spinner turns and the window ignores touches until a reply
 * handler stops the spinner and clears that flag. The selector field remembers which button
 * started the call so the reply can pick its destination screen, and checkbackpressed lets back
 * navigation drop a late reply. A popup menu offers password change and logout.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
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
import android.view.inputmethod.InputMethodManager;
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

/**
 * Each of the six button layouts has a Boolean flag of matching name that MenuCheck turns on when
 * the entry is granted. selector keeps the view id of the last tapped button so the asynchronous
 * reply knows which report to open.
 */
public class LiveSenarioMenus extends AppCompatActivity implements View.OnClickListener {LinearLayout layout,btnLiveOblig,
        btnRakshak,btnLimitRequest,btnRakDashboard,btnExpPayinPayout,btnPeakMarginShortfall;
    RotateLoading progressBar1; Intent it; Integer selector;
    /**
     * These are boxed Booleans that stay null until onCreate assigns false, so unboxing them in
     * onClick relies on onCreate having run first.
     */
    Boolean boollayout,boolbtnLiveOblig,boolbtnRakshak,boolbtnLimitRequest,boolbtnRakDashboard,
            boolbtnExpPayinPayout,boolbtnPeakMarginShortfall;
    ImageView searchMenu;

    /**
     * checkbackpressed is written on the main thread and read by the worker thread. It is set to
     * "start" before each service call and to "stop" after back is pressed; any value other than
     * "stop", including the initial empty string, lets a reply through.
     */
    public String MyPREFERENCES = "LoginPref",checkbackpressed="";
    /**
     * Holds the same six button layouts so changeMenuTheme can colour them in one loop.
     */
    List<LinearLayout> arrLayoutIds;
    /**
     * Name of the preferences file whose int under key "idName" holds the chosen menu colour.
     */
    public String  MyThemePREFERENCES = "ColorPickerPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_senario_menus);

        layout = (LinearLayout) findViewById(R.id.ldLayout);
        btnLiveOblig = (LinearLayout) findViewById(R.id.btnLiveOblig);
        btnRakshak = (LinearLayout) findViewById(R.id.btnRakshak);
        btnLimitRequest = (LinearLayout) findViewById(R.id.btnLimitRequest);
        btnRakDashboard = (LinearLayout) findViewById(R.id.btnRakDashboard);
        btnExpPayinPayout = (LinearLayout) findViewById(R.id.btnExpPayinPayout);
        btnPeakMarginShortfall = (LinearLayout) findViewById(R.id.btnPeakMarginShortfall);
        searchMenu = (ImageView) findViewById(R.id.searchMenu);
        progressBar1= (RotateLoading) findViewById(R.id.basic);


        // The search icon opens SearchMenus without consulting any of the menu flags.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(LiveSenarioMenus.this, SearchMenus.class);
                startActivity(in);
            }
        });

        // All six buttons share this activity's onClick, which branches on the view id.
        btnLiveOblig.setOnClickListener(this);
        btnRakshak.setOnClickListener(this);
        btnLimitRequest.setOnClickListener(this);
        btnRakDashboard.setOnClickListener(this);
        btnExpPayinPayout.setOnClickListener(this);
        btnPeakMarginShortfall.setOnClickListener(this);

        // Every flag starts false and only MenuCheck below turns one on, so a tapped entry absent
        // from Constants.menuList gets the disabled message.
        boolbtnLiveOblig=false;boolbtnRakshak=false;boolbtnLimitRequest=false;boolbtnRakDashboard=false;
        boolbtnExpPayinPayout=false;boolbtnPeakMarginShortfall=false;

        // The list has to be filled before changeMenuTheme runs, because that method iterates it.
        arrLayoutIds=new ArrayList<LinearLayout>();
        arrLayoutIds.add(btnLiveOblig);arrLayoutIds.add(btnRakshak);arrLayoutIds.add(btnLimitRequest);
        arrLayoutIds.add(btnRakDashboard);arrLayoutIds.add(btnExpPayinPayout);
        arrLayoutIds.add(btnPeakMarginShortfall);

        // MenuCheck has to come after the flag reset above, or the reset would wipe the granted
        // entries.
        MenuCheck();changeMenuTheme();
    }
    /**
     * Reads the saved colour and paints each menu button with it, e.g. a stored 0xFF2196F3 gives
     * opaque blue backgrounds. The default 0 means no choice was saved, so the layout's own
     * backgrounds stay; a stored colour whose int value is exactly 0 is treated the same way.
     */
    private void changeMenuTheme() {
        final SharedPreferences sp = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        int getClrID=sp.getInt("idName", 0);
        if(getClrID!=0)
        {
        for(LinearLayout lIds:arrLayoutIds)
            lIds.setBackgroundColor(getClrID);
        }
    }

    // Shows the menu entries whose ids are granted in the menu list
    private void MenuCheck() {
        // Each granted id string is matched exactly, and ids with no case here are passed over. A
        // repeated id sets the same button again, and an empty list leaves every flag false.
        for(int i=0;i<Constants.menuList.size();i++)
        {
            // A String switch compares with equals, so a null entry in menuList would throw a
            // NullPointerException here.
            switch (Constants.menuList.get(i))
            {
                case "306":
                    btnLiveOblig.setVisibility(View.VISIBLE);
                    boolbtnLiveOblig=true;
                    break;
                case "2586":
                    btnRakshak.setVisibility(View.VISIBLE);
                    boolbtnRakshak=true;
                    break;
                case "2868":
                    btnLimitRequest.setVisibility(View.VISIBLE);
                    boolbtnLimitRequest=true;
                    break;
                case "2842":
                    btnRakDashboard.setVisibility(View.VISIBLE);
                    boolbtnRakDashboard=true;
                    break;
                case "2927":
                    btnExpPayinPayout.setVisibility(View.VISIBLE);
                    boolbtnExpPayinPayout=true;
                    break;
                case "2928":
                    btnPeakMarginShortfall.setVisibility(View.VISIBLE);
                    boolbtnPeakMarginShortfall=true;
                    break;
            }
        }
    }

    /**
     * Shown when the tapped entry's flag is false.
     */
    public void showMsg()
    {
        Toast.makeText(this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }
    @Override
    public void onClick(View btns) {
        selector=btns.getId();
        switch (btns.getId())
        {
            case R.id.btnLiveOblig:
                try {
                    // Inside this case selector equals R.id.btnLiveOblig, so the second test is
                    // false and the flag alone decides between calling the service and showing the
                    // disabled message; the same holds in each case below.
                    if(boolbtnLiveOblig || selector != R.id.btnLiveOblig)
                    {
                        // The spinner is started here, and the handlers inside initiateSerViceCall
                        // stop it.
                        progressBar1.start();
                        ServiceLiveObligation();
                    }
                    else
                        showMsg();
                }catch (Exception e)
                {
                    e.getMessage();
                }
                break;

            case R.id.btnRakshak:
                try {
                    // This entry needs no server data and opens RakshakMain as soon as its flag
                    // allows.
                    if(boolbtnRakshak || selector != R.id.btnRakshak)
                        startActivity(new Intent(LiveSenarioMenus.this, RakshakMain.class));
                    else
                        showMsg();
                }catch (Exception e)
                {
                    e.getMessage();
                }
                break;

            case R.id.btnLimitRequest:
                try {
                    if(boolbtnLimitRequest || selector != R.id.btnLimitRequest)
                    {
                        // Limit requests go through GetLimitType first; a reply starting with
                        // "99~" then opens LimitRequestReport.
                        progressBar1.start();
                        ServiceCallLimitReq();
                    }
                    else
                        showMsg();
                }catch (Exception e)
                {
                    e.getMessage();
                }
                break;

            case R.id.btnRakDashboard:
                try {
                    if(boolbtnRakDashboard || selector != R.id.btnRakDashboard)
                    {
                        // The dashboard data is fetched first; a reply starting with "99~" then
                        // opens RakshakDashboardMain.
                        progressBar1.start();
                        ServiceCallRakshakDashboard();
                    }
                    else
                        showMsg();
                }catch (Exception e)
                {
                    e.getMessage();
                }
                break;

            case R.id.btnExpPayinPayout:
                try {
                    // This entry and the one below open their screens without a prior service
                    // call, so the spinner is not started for them.
                    if(boolbtnExpPayinPayout || selector != R.id.btnExpPayinPayout)
                    {
                        startActivity(new Intent(LiveSenarioMenus.this, ExpectedPayInPayoutUI.class));
                    }
                    else
                        showMsg();
                }catch (Exception e)
                {
                    e.getMessage();
                }
                break;

            case R.id.btnPeakMarginShortfall:
                try {
                    if(boolbtnPeakMarginShortfall || selector != R.id.btnPeakMarginShortfall)
                    {
                        startActivity(new Intent(LiveSenarioMenus.this, PeakMarginShortFall.class));
                    }
                    else
                        showMsg();
                }catch (Exception e)
                {
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard first. getCurrentFocus() returns null when no view has focus; the
     * resulting exception is caught and the call still goes ahead. Like the other two service
     * calls, this one also sets FLAG_NOT_TOUCHABLE.
     */
    private void ServiceCallRakshakDashboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }catch (Exception e)
        {
            e.getMessage();
        }
        // Marks a call in progress; onBackPressed replaces this with "stop" so the worker drops
        // the reply.
        checkbackpressed="start";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Six parameters are sent: the five shared login and firm values, plus Parameter set to
        // the string "0". Each name travels with its value to AndroidUtils.callWebService.
        PropertyInfo[] PI=new PropertyInfo[]{
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};
        PI[0].setName("lcUserName");PI[0].setValue(Constants.LD_UID);
        PI[1].setName("lcPassword");PI[1].setValue(Constants.LD_PWD);
        PI[2].setName("lcDataString");PI[2].setValue(Constants.LD_ConStr);
        PI[3].setName("lcFirmNumber");PI[3].setValue(Constants.ConLDFirmNum);
        PI[4].setName("lcFinancialYear");PI[4].setValue(Constants.ConLDFinYrs);
        PI[5].setName("Parameter");PI[5].setValue("0");
        initiateSerViceCall("HO_ManagementDashboard",PI);
    }

    /**
     * Builds thirteen parameters for getExchangeObligation. They are the same five login and firm
     * values as the other calls, then the date from Constants.ConTodayDate, the branch id, fixed
     * literals such as "~forgetme" and "LD Mobile", empty strings for output directory and
     * exchange, and false for lbTurnOverOnStrikePrice. Unlike ServiceCallRakshakDashboard, it does
     * not hide the keyboard first.
     */
    private void ServiceLiveObligation() {
        checkbackpressed="start";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The array holds exactly 13 entries, filled at indices 0 to 12 below. Adding a parameter
        // needs a new element here too, or the assignment throws ArrayIndexOutOfBoundsException.
        PropertyInfo[] PI=new PropertyInfo[]{
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()
        };

        PI[0].setName("lcUserName");PI[0].setValue(Constants.LD_UID);
        PI[1].setName("lcPassword");PI[1].setValue(Constants.LD_PWD);
        PI[2].setName("lcDataString");PI[2].setValue(Constants.LD_ConStr);
        PI[3].setName("lcFirmNumber");PI[3].setValue(Constants.ConLDFirmNum);
        PI[4].setName("lcFinancialYear");PI[4].setValue(Constants.ConLDFinYrs);
        PI[5].setName("lcTemporayString");PI[5].setValue("~forgetme");
        PI[6].setName("lcTransactionDate");PI[6].setValue(Constants.ConTodayDate);
        PI[7].setName("lcLocalOutPutDir");PI[7].setValue("");
        PI[8].setName("lcAppCalledFrom");PI[8].setValue("APP_CALLED_FROM_KEY_PLACEHOLDER");
        PI[9].setName("lcBranchCode");PI[9].setValue(Constants.ConBranchId);
        // This is the only non-string value among the parameters built in this class.
        PI[10].setName("lbTurnOverOnStrikePrice");PI[10].setValue(false);
        PI[11].setName("lcExchange");PI[11].setValue("");
        PI[12].setName("lcComputerName");PI[12].setValue("LD Mobile");
        initiateSerViceCall("getExchangeObligation",PI);
    }

    /**
     * Sends four parameters to GetLimitType: the three login values and the branch id under the
     * name lcBranchId, whereas getExchangeObligation receives the same id as lcBranchCode.
     */
    private void ServiceCallLimitReq() {
        checkbackpressed="start";
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        PropertyInfo[] PI=new PropertyInfo[]{
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};
        PI[0].setName("lcUserName");PI[0].setValue(Constants.LD_UID);
        PI[1].setName("lcPassword");PI[1].setValue(Constants.LD_PWD);
        PI[2].setName("lcDataString");PI[2].setValue(Constants.LD_ConStr);
        PI[3].setName("lcBranchId");PI[3].setValue(Constants.ConBranchId);
        initiateSerViceCall("GetLimitType",PI);
    }
    /**
     * Runs one blocking web-service call on a new thread so the main thread stays responsive. It
     * first checks reachability through AppStatus; without access it shows an "Internet Not
     * Connected" dialog whose OK button ends the wait. With access, the reply string goes to
     * fileHandler unless back was pressed in the meantime. The inner branches post their UI
     * changes to the main looper after a short delay, because views may only be touched on the
     * main thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread( new Runnable()  {
            volatile String str = null;
            public void run() {
                try {
                    if(AppStatus.getInstance(LiveSenarioMenus.this).isInternetAccessible()) {
                        try {
                            str = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = str;
                            // If the user pressed back while the call was running, fileHandler is
                            // skipped, so no dialog or new screen appears afterwards.
                            if(!checkbackpressed.equals("stop"))
                                fileHandler(str);
                        } catch (Exception e) {
                            e.getMessage();
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            },10);
                        }
                    }else {
                        try{
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(LiveSenarioMenus.this).create();
                                    // Because the dialog cannot be cancelled, its OK button is the
                                    // only way out of this path, and that button is what
                                    // re-enables touches.
                                    alertDialog.setTitle("Alert");alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }});
                                    alertDialog.show();
                                }}, 10);
                        }catch (Exception e)
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            },10);
                        }
                    }}catch (Exception e)
                {
                    e.getMessage();
                    progressBar1.stop();getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Classifies the reply text. Transport failures produce a generic server dialog after
            // 1000 ms, and a trimmed reply starting with "99~" counts as success and opens the
            // screen for the button in selector. A reply starting with "01~" shows the server's
            // message without its prefix, and anything else is shown as it is. A null resp throws
            // on equals and lands in the final catch, which just ends the wait.
            private void fileHandler(final String resp) {
                try {
                    // Four reply forms count as transport failures, each compared trimmed or
                    // untrimmed: exactly "java.net.SocketTimeoutException", any text containing
                    // "No address associated with hostname", a blank reply, and the HTTP 500
                    // IOException message. For example, "  " trims to "" and gets the server
                    // dialog.
                    if(resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("")  || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname"))
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(LiveSenarioMenus.this).create();
                                    alertDialog.setTitle("Alert");alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }});
                                    alertDialog.show();
                                }catch (Exception e)
                                {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    },10);
                                }
                            }
                        },1000);
                    }
                    else
                    {
                        // Only the trimmed text is tested, so " 99~data" also counts as success.
                        if(resp.trim().startsWith("99~"))
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // selector is read when this runnable runs; touches were
                                    // blocked from the tap until the line above, so it still holds
                                    // the button that started this call. A selector with no case
                                    // here, such as a button that opens its screen directly, just
                                    // ends the wait.
                                    switch (selector)
                                    {
                                        case R.id.btnLimitRequest:
                                            // The full reply, prefix included, is stored in the
                                            // static Constants.ServiceResp before the screen
                                            // starts; the other two cases do the same.
                                            Constants.ServiceResp=resp;
                                            it=new Intent(LiveSenarioMenus.this, LimitRequestReport.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnLiveOblig:
                                            Constants.ServiceResp=resp;
                                            it=new Intent(LiveSenarioMenus.this, LiveObligation.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnRakDashboard:
                                            Constants.ServiceResp=resp;
                                            it=new Intent(LiveSenarioMenus.this, RakshakDashboardMain.class);
                                            startActivity(it);
                                            break;
                                    }
                                    }catch (Exception e)
                                    {
                                        e.getMessage();
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }
                            },50);
                        }
                        else if(resp.trim().startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(LiveSenarioMenus.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // substring(3) drops the three-character code, so "01~Limit
                                    // exceeded" is shown as "Limit exceeded".
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }});
                                    alertDialog.show();
                                }},50);
                        }
                        else
                        {
                            // Any other reply, such as one without a known code, is shown in full
                            // after trimming.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(LiveSenarioMenus.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }});
                                    alertDialog.show();
                                }},50);
                        }
                    }
                }catch (Exception e)
                {
                    e.getMessage();
                    // Any exception while classifying, including a null reply, ends the wait on
                    // the main thread without a message.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    },10);
                }
            }}).start();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the action bar show the menu_main items.
        return true;
    }
    /**
     * Builds a popup anchored on v from menu_main, which onPrepareOptionsMenu2 rewrites to show
     * the user and firm and to hide the refrr, menus and submenus items. Logout asks for
     * confirmation, while change password opens LDChangepassword directly.
     */
    public void showPopup(View v) {
        PopupMenu pop = new PopupMenu(LiveSenarioMenus.this, v);
        pop.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId()==R.id.logout)
                {
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LiveSenarioMenus.this).create();
                    alertDialog.setTitle("Alert");alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // NO has an empty listener; the dialog button still dismisses the dialog and
                    // leaves the user logged in.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {}});

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                            SharedPreferences sp1 = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit() writes synchronously, so every entry in LoginPref is gone
                            // before LoginActivity starts.
                            SharedPreferences.Editor Ed = sp1.edit(); Ed.clear().commit();//Clear the stored login
                            Toast.makeText(LiveSenarioMenus.this,"Logout successfully", Toast.LENGTH_SHORT).show();

                            Intent in=new Intent(LiveSenarioMenus.this,LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                            // LoginActivity in the task; this activity is not finished explicitly.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);}});
                    alertDialog.show();

                }
                if(item.getItemId()==R.id.chngPass)
                {
                    Intent in=new Intent(LiveSenarioMenus.this,LDChangepassword.class);
                    startActivity(in);
                }
                // Returning false reports the click as not consumed; the actions above have
                // already run.
                return false;
            }
        });
        pop.getMenuInflater().inflate(R.menu.menu_main, pop.getMenu());
        // The popup's menu already holds menu_main from the line above, and onPrepareOptionsMenu2
        // clears and refills it so items are not doubled.
        onPrepareOptionsMenu2(pop.getMenu());
        pop.show();
    }
    /**
     * This is not an override; it is called from showPopup. It re-inflates menu_main into the
     * given menu and sets titles from Constants.LD_UID and Constants.FirmName, so user id "A12"
     * gives "Welcome A12".
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        MenuItem refrr=menu.findItem(R.id.refrr);MenuItem menus=menu.findItem(R.id.menus);
        MenuItem submenus=menu.findItem(R.id.submenus);
        MenuItem chngPass=menu.findItem(R.id.chngPass);
        MenuItem firmName=menu.findItem(R.id.firm);
        firmName.setVisible(true);
        firmName.setTitle(Constants.FirmName);
        chngPass.setVisible(true);
        refrr.setVisible(false);menus.setVisible(false);submenus.setVisible(false);

        // Passes the popup menu to the activity's onPrepareOptionsMenu and returns its result,
        // which showPopup ignores.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The flag is set after super. The worker reads it only once the call returns, so a reply
        // arriving afterwards is dropped.
        super.onBackPressed();
        checkbackpressed="stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
