/*
 * Shows two buttons that each open a financial balance screen after a web service call, and sets
 * each button's visibility and permission flag from the menu codes in Constants.menuList. A tap
 * records the button id, starts the spinner, builds a fixed twelve-parameter request from session
 * values in Constants, and runs the call on a background thread. That thread sorts the response
 * text into one of four outcomes and posts the matching reaction to the main looper after a short
 * delay: an alert, a toast, or TrialBalanceUI opened with the response stored in
 * Constants.ServiceResp. checkbackpressed is shared between the two threads, and the worker skips
 * all handling when it reads "stop". A popup menu offers logout and navigation to the other menu
 * screens.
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

/**
 * Implements View.OnClickListener so both balance buttons share one onClick, and the tapped view's
 * id tells them apart.
 */
public class GroupInfoMenu extends AppCompatActivity implements View.OnClickListener{
    LinearLayout btnGFamFin,btnGsubgrupFin;
    Integer selector;
    String menus = "";
    /**
     * The buttons that changeMenuTheme recolors. It must be filled before changeMenuTheme runs in
     * onCreate.
     */
    List<LinearLayout> arrLayoutIds;
    public static final String MyPREFERENCES = "LoginPref" ;
    ImageView searchMenu;
    public String MyThemePREFERENCES = "ColorPickerPref" ;
    ImageView userProfile;
    /**
     * Set to "start" when a request is built. The worker thread acts on a response only while this
     * is not "stop".
     */
    String checkbackpressed = "";
    RotateLoading progressBar1;
    String resp = "";
    /**
     * Both start false and become true only when MenuCheck finds the button's code. A false flag
     * makes the response handler show showMsg instead of opening the balance screen.
     */
    Boolean boolbtnGFamFin,boolbtnGsubgrupFin;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_menu);

        btnGFamFin = (LinearLayout) findViewById(R.id.btnGFamFin);
        btnGsubgrupFin = (LinearLayout) findViewById(R.id.btnGsubgrupFin);
        searchMenu = (ImageView) findViewById(R.id.searchMenu);
        progressBar1 = (RotateLoading) findViewById(R.id.basic);

        // The search icon skips the service call and opens SearchMenus directly.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupInfoMenu.this, SearchMenus.class);
                startActivity(intent);
            }
        });

        // The flags are reset before MenuCheck, so only codes present in menuList can enable a
        // button.
        boolbtnGFamFin = false;
        boolbtnGsubgrupFin = false;

        arrLayoutIds = new ArrayList<LinearLayout>();
        arrLayoutIds.add(btnGFamFin);
        arrLayoutIds.add(btnGsubgrupFin);


        btnGFamFin.setOnClickListener(this);
        btnGsubgrupFin.setOnClickListener(this);


        // MenuCheck needs the button views found above because it changes their visibility.
        // changeMenuTheme needs arrLayoutIds filled.
        MenuCheck();
        changeMenuTheme();
    }

    @Override
    public void onClick(View view) {
        // The tapped button's id is kept here. Each request copies it when sent, and its response
        // handler reads that copy to decide which screen to open.
        selector = view.getId() ;
        // Both buttons call the same service method. Only the saved selector decides which screen
        // opens once the response arrives.
        switch (view.getId()){
            case R.id.btnGFamFin:
            case R.id.btnGsubgrupFin:
                try {
                    progressBar1.start();
                    // The spinner started here is stopped later, by whichever response branch
                    // runs, usually when its dialog's OK is pressed.
                    ServiceCall("getRegionZoneList");
                }catch (Exception ex)
                {
                    ex.getMessage();
                }
                break;

        }
    }
    /**
     * Builds the request as twelve named PropertyInfo slots, indexes 0 to 11, filled mostly from
     * static session values in Constants. Extension, data directory and IP address are sent as
     * empty strings, and the session id and cloud flag as 0.
     */
    private void ServiceCall(String method) {
        checkbackpressed = "start";
        PropertyInfo[] param;


        param = new PropertyInfo[12];
        // Each slot needs its own object before the setName and setValue calls below. An empty
        // slot is null and would throw NullPointerException.
        for (int i = 0; i < param.length; i++) {
            param[i] = new PropertyInfo();
        }


        param[0].setName("lcFirmNumber");
        param[0].setValue(Constants.ConLDFirmNum);


        param[1].setName("lcUserName");
        param[1].setValue(Constants.LD_UID);

        param[2].setName("lcPassword");
        param[2].setValue(Constants.LD_PWD);

        param[3].setName("lcDataString");
        param[3].setValue(Constants.LD_ConStr);

        param[4].setName("lcFinancialYear");
        param[4].setValue(Constants.ConLDFinYrs);


        param[5].setName("lcExtension");
        param[5].setValue("");

        param[6].setName("lcDatadirectory");
        param[6].setValue("");

        param[7].setName("lndatasessionid");
        param[7].setValue(0);

        param[8].setName("lcLoginDate");
        param[8].setValue(Constants.ConTodayDate);

        param[9].setName("lcBranchId");
        // Surrounding whitespace is trimmed from the stored branch id before it is sent.
        param[9].setValue(Constants.ConBranchId.trim());

        param[10].setName("lcIpaddress");
        param[10].setValue("");

        param[11].setName("lnCloudcomputing");
        param[11].setValue(0);

        initiateSerViceCall(method, param);
    }

    /**
     * Runs the blocking web service call on a new thread, because Android does not allow network
     * access on the main thread. The response is then routed to fileHandler.
     */
    private void initiateSerViceCall(final String methodName,
                                     final PropertyInfo[] parameters) {
        final Integer callSelector = selector;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {

                    // Blocks this worker thread until the service returns its response text.
                    String response = AndroidUtils.callWebService(methodName, parameters);

                    Message msg = new Message();
                    msg.obj = response;

                    if (!checkbackpressed.equals("stop")) {
                        fileHandler(response);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
            }


            // Sorts the response into four outcomes by its text. Connection-failure or blank text
            // gives a generic server alert. A "99~" prefix opens a balance screen. A "01~" prefix
            // shows the message after the prefix. Anything else is shown as it is. A null response
            // throws at the first equals and ends in the catch, which only stops the spinner.
            private void fileHandler(final String resp) {
                try {
                    // Both a socket timeout and a failed hostname lookup count as an unreachable
                    // server, and so do an HTTP 500 status and a blank or whitespace-only
                    // response.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim()
                            .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        final Handler mHandler = new Handler(Looper.getMainLooper());
                        // The views may only be touched on the main thread, so the dialog is built
                        // inside a Runnable posted to the main looper. Here it runs after 1000 ms.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog builder2 = new AlertDialog.Builder(GroupInfoMenu.this).create();
                                    builder2.setTitle("Alert");
                                    // Because the dialog cannot be cancelled, it can only be
                                    // dismissed with OK, and OK is where the spinner stops.
                                    builder2.setCancelable(false);
                                    builder2
                                            .setMessage("Server cannot be connected\nPlease Try Later");
                                    builder2.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                        }
                                    });
                                    builder2.show();

                                } catch (Exception ex) {
                                    // If building or showing the dialog throws, the spinner is
                                    // still stopped on the main thread so it does not keep
                                    // spinning.
                                    Handler mHandler = new Handler(
                                            Looper.getMainLooper());
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1
                                                    .stop();
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    }
                    else if (resp.trim().startsWith("99~")) {
                        Handler mHandler1 = new Handler(Looper.getMainLooper());
                        mHandler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    // callSelector is the button tapped when this request was
                                    // sent, even if another was tapped since.
                                    switch (callSelector) {

                                        case R.id.btnGFamFin:

                                            // A false flag means MenuCheck never saw this button's
                                            // code, so a toast is shown and no screen opens.
                                            if (boolbtnGFamFin == false && callSelector == R.id.btnGFamFin){
                                                showMsg();}
                                            else
                                            {
                                                // TrialBalanceUI gets its data and title through the
                                                // static Constants fields, so both must be set
                                                // before startActivity.
                                                Constants.ServiceResp = resp;
                                                Constants.ToolbarName ="Family wise Financial Balance";
                                                Intent intent = new Intent(GroupInfoMenu.this, TrialBalanceUI.class);
                                                startActivity(intent);
                                            }

                                            break;

                                        case  R.id.btnGsubgrupFin:

                                            if (boolbtnGsubgrupFin == false && callSelector == R.id.btnGsubgrupFin){
                                                showMsg();}
                                            else
                                            {
                                                Constants.ToolbarName ="Sub-Family wise Financial Balance";
                                                Constants.ServiceResp = resp;
                                                Intent intent = new Intent(GroupInfoMenu.this, TrialBalanceUI.class);
                                                startActivity(intent);
                                            }

                                            break;


                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }
                        }, 50);

                    }
                    else if (resp.trim().startsWith("01~")) {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog builder = new AlertDialog.Builder(GroupInfoMenu.this).create();
                                builder.setCancelable(false);
                                builder.setTitle("Alert");
                                builder.setMessage(resp.trim().substring(3));
                                builder.setIcon(R.drawable.spam);
                                builder.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });

                                builder.show();

                            }
                        }, 50);
                    }


                    else {

                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog builder = new AlertDialog.Builder(GroupInfoMenu.this).create();
                                builder.setCancelable(false);
                                builder.setTitle("Alert");
                                builder.setMessage(resp.trim());
                                builder.setIcon(R.drawable.spam);

                                builder.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });

                                builder.show();

                            }
                        }, 50);

                    }


                } catch (Exception ex) {
                    ex.getMessage();
                    final Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                        }
                    }, 10);
                }
            }

        });
        thread.start();
    }
    /**
     * Reads the color stored under "idName" in ColorPickerPref. The default 0 means no choice has
     * been saved, so the buttons keep their layout colors. A saved value of 0, which is
     * transparent black, would be treated the same as no choice.
     */
    private void changeMenuTheme() {
        SharedPreferences sharedpreferences2;
        sharedpreferences2 = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        Integer savedColor = sharedpreferences2.getInt("idName", 0);

        if (savedColor != 0) {
            for (LinearLayout theLayout : arrLayoutIds) {
                theLayout.setBackgroundColor(savedColor);
            }
        }
    }
    public void showMsg(){
        Toast.makeText(this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }
    /**
     * Walks the user's menu codes. "374" shows btnGFamFin and enables it, and "882" does the same
     * for btnGsubgrupFin. Other codes are ignored, and repeats just set the same state again. If
     * menuList is null, the exception is swallowed and both buttons keep their layout visibility
     * with flags false.
     */
    private void MenuCheck()
    {
        try {
            for (int i = 0; i < Constants.menuList.size(); i++) {
                switch (Constants.menuList.get(i))
                {
                    case "374":
                        btnGFamFin.setVisibility(View.VISIBLE);
                        boolbtnGFamFin = true;
                        break;

                    case "882":
                        btnGsubgrupFin.setVisibility(View.VISIBLE);
                        boolbtnGsubgrupFin = true;
                        break;

                }
            }
        }catch (Exception ex)
        {
            ex.getMessage();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Inflates menu_main into a popup and handles its logout, menus and submenus items.
     * onPrepareOptionsMenu2 then rebuilds and customizes the items before the popup is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this,v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId()==R.id.logout)
                {
                    AlertDialog builder1 = new AlertDialog.Builder(GroupInfoMenu.this).create();
                    builder1.setTitle("Alert");
                    builder1.setCancelable(false);
                    builder1
                            .setMessage("Are you sure you want to logout ?");
                    builder1.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // YES clears every entry in LoginPref before returning to LoginActivity.
                    // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity
                    // in the task.
                    builder1.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences shared = getSharedPreferences("LoginPref", Context.MODE_PRIVATE);
                            shared.edit().clear().commit();

                            Toast.makeText(GroupInfoMenu.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(GroupInfoMenu.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });
                    builder1.show();

                }
                else if (item.getItemId()==R.id.menus)
                {
                    // Restores the financial year from its backup before moving to another menu
                    // screen, so later requests send the backed-up year.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(GroupInfoMenu.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getItemId()==R.id.submenus)
                {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(GroupInfoMenu.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                // Returns false for every item, including the ones it has already handled.
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    /**
     * Clears first because showPopup has already inflated menu_main into this menu, and inflating
     * again without clearing would duplicate every item. It then puts the user id in the welcome
     * title and hides the refrr item.
     */
    public boolean onPrepareOptionsMenu2 (Menu menu) {
        menu.clear();
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome "+Constants.LD_UID);
        MenuItem item5 = menu.findItem(R.id.refrr);
        item5.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
