/*
 * Shows the home grid of report tiles after login. Tiles are hidden or blocked according to the
 * codes in Constants.menuList, and tinted with a colour saved in preferences. Most tiles simply
 * start another screen. The CDSL and NSDL tiles instead start a spinner and a worker thread that
 * calls a web service with the branch id; the reply is posted back to the main thread and either
 * opens the matching holdings screen or shows an alert. The clicked id in selector picks both the
 * service method and, through a per-call copy, the screen, while the volatile checkbackpressed
 * flag lets onBackPressed drop a reply that is still pending.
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
import com.tormetro.Common.AppRater;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.VersionAlert;
import com.tormetro.CustomAdapter.ClientGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MenusActivity extends AppCompatActivity implements View.OnClickListener  {
    LinearLayout btnMainReport, btnQuerry, btnMisReport, btnMasterReport, btnLiveSenario,btnScrip ,btnNSDL,btnRealFamily,btnCDSL,btnGroupInfo;
    ImageView searchMenu;
    /**
     * Id of the last clicked tile. getHoldingUI and initiateSerViceCall read it, so onClick must
     * set it before either runs.
     */
    Integer selector;
    /**
     * boolMaster starts true in onCreate and menuCheck clears it when neither master code is in
     * the menu list. The Master tile then shows a toast instead of opening its screen.
     */
    Boolean boolMaster, boolLiveScenario ,boolnsdl ,boolcdsl;
    /**
     * Written on the main thread ("start" on a CDSL or NSDL click, "stop" on back) and read on the
     * worker thread, so volatile makes the latest write visible there. It is null until the first
     * CDSL or NSDL click, which sets it before any worker thread starts.
     */
    private volatile String checkbackpressed;

    /**
     * Holds the ten tile layouts in one list so changeMenuTheme can recolour them together. A tile
     * left out of this list keeps its layout background.
     */
    List<LinearLayout> arrLayoutIds;

    Intent it;

    final String NODE_CLIENTCODE = "OOWNCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    final String NODE_INTERCODE = "CINTERNALCODE";
    final String NODE_BRANCHCODE = "BRCODE";
    final String NODE_TEARMCODE = "CTERMCODE";
    final String NODE_DEALERCODE = "DEALERCODE";
    final String NODE_FAMILY = "FAMILY";
    public List<ClientGetset> ClientList;

    public Handler handler = null;
    RotateLoading progressBar1;
    LinearLayout ldLayout;


    /**
     * Name of the login preferences file that the logout confirmation wipes.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Preferences file whose int key "idName" holds the tile colour read by changeMenuTheme.
     */
    public String MyThemePREFERENCES = "ColorPickerPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menus);

        ldLayout = (LinearLayout)findViewById(R.id.ldLayout);

        //Link to Design
        btnMainReport = (LinearLayout)findViewById(R.id.btnMainReport);
        btnQuerry = (LinearLayout)findViewById(R.id.btnQuerry);
        btnMisReport = (LinearLayout)findViewById(R.id.btnMISRep);
        btnMasterReport = (LinearLayout)findViewById(R.id.btnMaster);
        btnLiveSenario = (LinearLayout)findViewById(R.id.btnLiveSenario);
        btnScrip = (LinearLayout)findViewById(R.id.btnScrip);

        btnCDSL = (LinearLayout)findViewById(R.id.btnCDSL);
        btnNSDL = (LinearLayout)findViewById(R.id.btnNSDL);
        btnRealFamily = (LinearLayout)findViewById(R.id.btnRealFamily);
        btnGroupInfo = (LinearLayout)findViewById(R.id.btnGroupInfo);

        searchMenu = (ImageView) findViewById(R.id.searchMenu);
        progressBar1 = (RotateLoading) findViewById(R.id.basic);

        arrLayoutIds = new ArrayList<LinearLayout>();

        arrLayoutIds.add(btnMainReport);
        arrLayoutIds.add(btnQuerry);
        arrLayoutIds.add(btnMisReport);
        arrLayoutIds.add(btnMasterReport);
        arrLayoutIds.add(btnLiveSenario);
        arrLayoutIds.add(btnScrip);
        arrLayoutIds.add(btnCDSL);
        arrLayoutIds.add(btnNSDL);
        arrLayoutIds.add(btnRealFamily);
        arrLayoutIds.add(btnGroupInfo);


        // All ten tiles share this activity as their listener, so onClick tells them apart only by
        // view id.
        btnMainReport.setOnClickListener(this);
        btnQuerry.setOnClickListener(this);
        btnMisReport.setOnClickListener(this);
        btnMasterReport.setOnClickListener(this);
        btnLiveSenario.setOnClickListener(this);
        btnScrip.setOnClickListener(this);
        btnCDSL.setOnClickListener(this);
        btnNSDL.setOnClickListener(this);
        btnRealFamily.setOnClickListener(this);
        btnGroupInfo.setOnClickListener(this);

        // Flags are reset to enabled on every creation and menuCheck runs right after and may
        // clear boolMaster, so this order matters.
        boolMaster = true;
        boolLiveScenario = true;
        boolnsdl = true;
        boolcdsl = true;
        AppRater.app_launched(this);
        menuCheck();

        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MenusActivity.this, SearchMenus.class);
                startActivity(intent);
            }
        });

        // The flag is static and cleared right after use, so the version alert shows once per
        // process, not on every re-creation of this screen.
        if(Constants.showVersionAlert) {
            new VersionAlert(MenusActivity.this).Versionalert();
            Constants.showVersionAlert=false;
        }

        // Runs after the tiles are bound, since changeMenuTheme recolours the layouts already
        // placed in arrLayoutIds.
        changeMenuTheme();
        showTipOfDay();
        showAlertTips();
        // These shared static values are emptied on every creation, after the dialogs above are
        // built, so any screen opened from here starts with them blank.
        Constants.ReportName = "";
        Constants.ToolbarName = "";
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
    }

    /**
     * Shows Constants.AlertMessage, trimmed, in a dialog that only OK can close. OK empties the
     * message so a later re-creation does not show it again, and stops the spinner. Called after
     * showTipOfDay, so with both messages set both dialogs open.
     */
    private void showAlertTips() {
        if (!Constants.AlertMessage.isEmpty()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(MenusActivity.this).create();
            alertDialog.setCancelable(false);
            alertDialog.setMessage(Constants.AlertMessage.trim());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Constants.AlertMessage = "";
                    progressBar1.stop();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Same pattern as showAlertTips for Constants.TipOfDayMsg, with a title and icon. Nothing is
     * shown for an empty message, and OK empties it.
     */
    private void showTipOfDay() {
        if (!Constants.TipOfDayMsg.isEmpty()) {
            final AlertDialog alertDialog = new AlertDialog.Builder(MenusActivity.this).create();
            alertDialog.setTitle("Tip Of The Day");
            alertDialog.setIcon(R.drawable.tipofday);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(Constants.TipOfDayMsg.trim());
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Constants.TipOfDayMsg = "";
                    progressBar1.stop();
                }
            });
            alertDialog.show();
        }
    }

    private void changeMenuTheme(){
        int idName;
        SharedPreferences sharedpreferencesTheme = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        idName = sharedpreferencesTheme.getInt("idName", 0);
        // 0 is the getInt default and means no colour was saved, so the layouts keep their own
        // backgrounds. Any other value is used as an ARGB colour int; for example 0xFF2196F3
        // paints every tile in the list the same blue.
        if(idName!=0){
            for(LinearLayout lyButton: arrLayoutIds){

                lyButton.setBackgroundColor(idName);
            }
        }
    }

    /**
     * Applies menu rights: the Master tile stays visible but is blocked through boolMaster. Live
     * Scenario, CDSL and NSDL are removed with GONE when their rights are missing. Each of these
     * needs any one of its listed codes, so a menu list holding 2835 keeps the CDSL tile.
     */
    private void menuCheck() {
        if(!Constants.menuList.contains("1277") && !Constants.menuList.contains("9991") ) {
            boolMaster = false;
        }

        // Live Scenario is hidden outright when Rak_ConStr is blank or spaces, before its rights
        // are looked at.
        if(Constants.Rak_ConStr.trim().equals("")){
            btnLiveSenario.setVisibility(View.GONE);
        }else {
            // The empty then-branch keeps the tile visible when any of the four codes is present;
            // only when all four are absent is it hidden.
            String right[] = "306~2586~2842~2868".split("~");
            if(Constants.menuList.contains(right[0]) || Constants.menuList.contains(right[1]) || Constants.menuList.contains(right[2]) || Constants.menuList.contains(right[3])){
            }else {
                btnLiveSenario.setVisibility(View.GONE);
            }
        }

        String[] right1 = "2834~2835~2836".split("~");
        if(Constants.menuList.contains(right1[0]) || Constants.menuList.contains(right1[1]) || Constants.menuList.contains(right1[2])){
        }else {
            btnCDSL.setVisibility(View.GONE);
        }

        // Same rule as the CDSL codes above, for the NSDL tile.
        String[] right2 = "2837~2838~2839".split("~");
        if(Constants.menuList.contains(right2[0]) || Constants.menuList.contains(right2[1]) || Constants.menuList.contains(right2[2])){
        }else {
            btnNSDL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Stored before the switch because getHoldingUI reads it to pick the service method, and
        // each call captures it when it starts, so its reply opens the screen for that button.
        selector = v.getId();
        switch (v.getId()){
            case R.id.btnMainReport:
                try {
                    startActivity(new Intent(MenusActivity.this, MainMenusReport.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.btnQuerry:
                try {
                    startActivity(new Intent(MenusActivity.this, QueryMenusReport.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.btnMISRep:
                try {
                    startActivity(new Intent(MenusActivity.this, MISReportMenu.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.btnMaster:
                try {
                // selector was set to this button's id just above, so the outcome rests on
                // boolMaster: true opens the master screen, false shows the disabled toast.
                if (boolMaster || selector != R.id.btnMaster) {
                    startActivity(new Intent(MenusActivity.this, MasterMenusReport.class));
                } else {
                    showMsg();
                }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.btnLiveSenario:
                try {
                    startActivity(new Intent(MenusActivity.this, LiveSenarioMenus.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.btnRealFamily:
                try {
                    startActivity(new Intent(MenusActivity.this, FamilyMenusReport.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case R.id.btnScrip:
                try {
                    startActivity(new Intent(MenusActivity.this, ScripMenusReport.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            // Both holding tiles share one path. Nothing opens here; the screen opens later from
            // the service reply, chosen by the id stored in selector.
            case R.id.btnCDSL:
            case R.id.btnNSDL:
                try {
                    // Must be set before the worker starts so its reply is not taken as abandoned.
                    // Then the spinner starts and stays until a reply or error handler stops it.
                    checkbackpressed = "start";
                    progressBar1.start();
                    // A null DpBranchID throws on trim inside getHoldingUI before any thread
                    // starts, and the catch below swallows it.
                    getHoldingUI(Constants.DpBranchID);
                } catch (Exception e) {
                    e.getMessage();
                }
                break;

            case R.id.btnGroupInfo:
                try {
                    startActivity(new Intent(MenusActivity.this, GroupInfoMenu.class));
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * Long toast for a Master tile click when menuCheck has cleared boolMaster.
     */
    public void showMsg(){
        Toast.makeText(MenusActivity.this,"This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }

    /*GetHoldingUI*/
    public void getHoldingUI(String branchId) {
        // A one-element array is the parameter list passed to AndroidUtils.callWebService. Its
        // single entry is lcBranchId with the trimmed branch id; both branches below fill it the
        // same way and differ only in method name.
        final PropertyInfo[] propertyInfo = {new PropertyInfo()};
        // Any selector other than btnCDSL uses the NSDL method. From onClick this path is only
        // reached with btnCDSL or btnNSDL.
        if(selector.equals(R.id.btnCDSL)){
            final String METHOD_NAME = "getHoldingUI";
            propertyInfo[0].setName("lcBranchId");
            propertyInfo[0].setValue(branchId.trim());
            initiateSerViceCall(METHOD_NAME, propertyInfo);
        }
        else {
            final String METHOD_NAME = "getNSDLHoldingUI";
            propertyInfo[0].setName("lcBranchId");
            propertyInfo[0].setValue(branchId.trim());
            initiateSerViceCall(METHOD_NAME, propertyInfo);}
    }

    /**
     * Runs the blocking web-service call on a new thread and posts every UI change back to the
     * main looper. callSelector copies selector now, so a later tap that changes selector does not
     * change which screen this reply opens.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfo) {
        final Integer callSelector = selector;
        final Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no internet the service is not called. After a 10 ms post, an "Internet
                    // Not Connected" dialog opens, and its OK stops the spinner.
                    if (AppStatus.getInstance(MenusActivity.this).isInternetAccessible()) {
                        try {
                            // Blocks this worker thread until the service returns its reply text,
                            // which fileHandler then sorts.
                            String response = AndroidUtils.callWebService(methodName, propertyInfo);
                            Message msg = new Message();
                            msg.obj = response;
                            // If back was pressed meanwhile the flag reads "stop" and the reply is
                            // dropped, with no dialog and no new screen.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            // A thrown call stops the spinner and clears the not-touchable window
                            // flag on the main thread, with no message to the user.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            });
                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(MenusActivity.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply by its text and posts the matching UI action to the main thread.
            // Branches are tested in order, so the failure texts are caught before the "99~" and
            // "01~" prefix tests.
            private void fileHandler(final String resp) {
                try {
                    // Timeout, unresolved host, HTTP 500 and empty replies all get the same
                    // "Server cannot be connected" dialog, posted after 1000 ms. A null reply
                    // throws on the first equals and ends in the outer catch, which only stops the
                    // spinner.
                    if ((resp.equals("java.net.SocketTimeoutException")) || (resp.trim()).contains("No address associated with hostname") || (resp.trim()).equals("")
                            || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) || (resp.trim().equals(""))
                            || resp.trim().equals("java.net.SocketTimeoutException") || (resp.trim()).contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(MenusActivity.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e1) {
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
                    } else if ((resp.trim()).startsWith("99~")) {
                        // A reply starting "99~" after trimming counts as success. The spinner
                        // stops first; then the untrimmed reply, prefix included, is stored in
                        // Constants.ServiceResp before CDSLMenus or NSDLMenus starts.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // Switches on the copy taken when the call began, not the
                                    // current selector. Any id other than the two holding tiles
                                    // opens nothing.
                                    switch (callSelector) {
                                        case R.id.btnCDSL:
                                            Constants.ServiceResp = resp;
                                            it = new Intent(MenusActivity.this, CDSLMenus.class);
                                            startActivity(it);
                                            break;
                                        case R.id.btnNSDL:
                                            Constants.ServiceResp = resp;
                                            it = new Intent(MenusActivity.this, NSDLMenus.class);
                                            startActivity(it);
                                            break;
                                    }
                                } catch (Exception e1) {
                                    e1.getMessage();
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                                }
                            }
                        }, 50);
                    } else if (resp.trim().startsWith("01~")) {
                        // A reply starting "01~" is a server message shown without its first three
                        // characters. For example "01~No holdings found" shows "No holdings
                        // found".
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog4 = new AlertDialog.Builder(MenusActivity.this).create();
                                alertDialog4.setCancelable(false);
                                alertDialog4.setTitle("Alert");
                                alertDialog4.setMessage(resp.trim().substring(3));
                                alertDialog4.setIcon(R.drawable.spam);
                                alertDialog4.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog4.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown whole, trimmed, with the same alert icon. The
                        // spinner keeps running until OK.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog2 = new AlertDialog.Builder(MenusActivity.this).create();
                                alertDialog2.setCancelable(false);
                                alertDialog2.setTitle("Alert");
                                alertDialog2.setMessage(resp.trim());
                                alertDialog2.setIcon(R.drawable.spam);

                                alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog2.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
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
        });
        // Returns right after start; the outcome arrives later through the runnables posted above.
        myThread.start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds the overflow popup from menu_main. onPrepareOptionsMenu2 then rebuilds its items and
     * sets their titles and visibility before it is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    // Confirmation before logout: NO only closes the dialog, YES does the logout.
                    final AlertDialog AD = new AlertDialog.Builder(MenusActivity.this).create();
                    AD.setTitle("Alert");
                    AD.setCancelable(false);
                    AD.setMessage("Are you sure you want to logout ?");
                    AD.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AD.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes synchronously, so the login preferences are already
                            // empty when LoginActivity starts.
                            sharedpreferences.edit().clear().commit();

                            Toast.makeText(MenusActivity.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MenusActivity.this, LoginActivity.class);
                            // CLEAR_TOP finishes any activities above an existing LoginActivity in
                            // the task rather than stacking a new one on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    AD.show();
                } else if (item.getItemId() == R.id.chngPass) {
                    Intent intent = new Intent(MenusActivity.this, LDChangepassword.class);
                    startActivity(intent);
                }

                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());


        popup.show();
    }

    /**
     * Clears and re-inflates the menu, then shows "Welcome " plus Constants.LD_UID, the firm name
     * and change password, and hides refrr, menus and submenus. Returns the base class result,
     * which showPopup ignores.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);

        MenuItem refrr = menu.findItem(R.id.refrr);
        MenuItem menus = menu.findItem(R.id.menus);
        MenuItem submenus = menu.findItem(R.id.submenus);
        MenuItem chngPass = menu.findItem(R.id.chngPass);
        MenuItem firms = menu.findItem(R.id.firm);

        firms.setVisible(true);
        firms.setTitle(Constants.FirmName);
        chngPass.setVisible(true);
        refrr.setVisible(false);
        menus.setVisible(false);
        submenus.setVisible(false);
        chngPass.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, which finishes the screen. A holdings reply still in flight then sees
        // "stop" and is dropped, and the shared reply and client code are emptied.
        checkbackpressed = "stop";
        Constants.ServiceResp="";
        Constants.selClientCode="";
    }
}
