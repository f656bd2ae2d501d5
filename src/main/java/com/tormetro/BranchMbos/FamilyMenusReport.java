/*
 * Shows a menu of four family report buttons, makes visible only those whose codes appear in
 * Constants.menuList, and turns a tap on an allowed button into a web service call on a background
 * thread. A tap on a button whose flag is false shows a toast instead. The tapped button's id is
 * copied when the call starts, the reply string is sorted on the worker thread, and every outcome
 * is posted to the main looper, where a reply starting with 99~ is stored in Constants.ServiceResp
 * with a toolbar title before the matching report screen opens. Other replies show an alert whose
 * OK button stops the spinner and re-enables the financial button. Pressing back sets
 * checkbackpressed to stop, so a reply that arrives afterwards is dropped.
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

public class FamilyMenusReport extends AppCompatActivity implements View.OnClickListener {
    LinearLayout btnFinanRep, btnGCNOS, btnGDNOS, btnFamPortfolio, layout;
    ImageView searchMenu;
    RotateLoading progressBar1;
    /**
     * Per-button permission flags: onCreate sets them false, MenuCheck sets them true, and onClick
     * reads them before starting any call.
     */
    Boolean boolbtnFinanRep, boolbtnGCNOS, boolbtnGDNOS, boolbtnFamPortfolio;
    Integer selector;
    List<LinearLayout> arrLayoutIds;
    public String MyPREFERENCES = "LoginPref";
    /**
     * checkbackpressed holds start or stop. ServiceCall writes start, onBackPressed writes stop,
     * and the worker thread reads it before it handles a reply.
     */
    String checkbackpressed = "", resp = "";
    public String MyThemePREFERENCES = "ColorPickerPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_menus_report);

        //bind views
        layout = findViewById(R.id.ldLayout);
        btnFinanRep = findViewById(R.id.btnfinacial);
        btnGCNOS = findViewById(R.id.btnGCNOS);
        btnGDNOS = findViewById(R.id.btnGDNOS);
        btnFamPortfolio = findViewById(R.id.btnFamPortfolio);
        searchMenu = findViewById(R.id.searchMenu);
        progressBar1 = findViewById(R.id.basic);

        // The search icon only opens SearchMenus and does not use the permission flags.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyMenusReport.this, SearchMenus.class);
                startActivity(intent);
            }
        });

        //boolean initializing
        boolbtnFinanRep = false;
        boolbtnGCNOS = false;
        boolbtnGDNOS = false;
        boolbtnFamPortfolio = false;
        //click events
        btnFinanRep.setOnClickListener(this);
        btnGCNOS.setOnClickListener(this);
        btnGDNOS.setOnClickListener(this);
        btnFamPortfolio.setOnClickListener(this);
        //add layout to list
        arrLayoutIds = new ArrayList<LinearLayout>();
        arrLayoutIds.add(btnFinanRep);
        arrLayoutIds.add(btnGCNOS);
        arrLayoutIds.add(btnGDNOS);
        // The list must be filled before changeMenuTheme runs, because that method only walks this
        // list. MenuCheck must come after the findViewById calls above, because it changes
        // visibility on these fields.
        arrLayoutIds.add(btnFamPortfolio);
        //menu level security code
        MenuCheck();
        //change menu theme from sharedpreference
        changeMenuTheme();
    }

    /**
     * Reads the int stored under idName in ColorPickerPref. Zero, which is also the default when
     * nothing was saved, keeps the layout's own colours. Any other value goes straight to
     * setBackgroundColor as a packed ARGB colour, so fully transparent black, which is 0, can
     * never act as a theme.
     */
    private void changeMenuTheme() {
        SharedPreferences sharedpreferences = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        //set color theme
        int theme = sharedpreferences.getInt("idName", 0);
        if (theme != 0) {
            for (LinearLayout layout : arrLayoutIds) {
                layout.setBackgroundColor(theme);
            }
        }
    }

    /**
     * Walks every entry of Constants.menuList and, for each of the four codes it knows, makes one
     * button visible and sets its flag. Other codes are ignored, and a repeated code just repeats
     * the same assignments. An empty list leaves all four flags false. Nothing here hides a
     * button, so a button's starting visibility comes from the layout.
     */
    private void MenuCheck() {
        for (int i = 0; i < Constants.menuList.size(); i++) {
            switch (Constants.menuList.get(i)) {
                case "2904":
                    btnFinanRep.setVisibility(View.VISIBLE);
                    boolbtnFinanRep = true;
                    break;
                case "2905":
                    btnFamPortfolio.setVisibility(View.VISIBLE);
                    boolbtnFamPortfolio = true;
                    break;
                case "2907":
                    btnGCNOS.setVisibility(View.VISIBLE);
                    boolbtnGCNOS = true;
                    break;
                case "2908":
                    btnGDNOS.setVisibility(View.VISIBLE);
                    boolbtnGDNOS = true;
                    break;
            }
        }
    }

    //menu level security checks
    public void showMsg() {
        Toast toast = Toast.makeText(this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Each case checks its permission flag, starts the spinner and then starts a call. Every case
     * runs inside its own try, so a failure while the parameters are built is swallowed and the
     * spinner that was already started keeps turning.
     */
    @Override
    public void onClick(View v) {
        // Kept in a field and captured when each service call starts, so that call's reply
        // opens the screen for the button that started it.
        selector = v.getId();
        switch (v.getId()) {
            case R.id.btnfinacial:
                try {
                    if (!boolbtnFinanRep) {
                        if (selector == R.id.btnfinacial) {
                            showMsg();
                            return;
                        }
                    }
                    progressBar1.start();
                    // Only the financial button is disabled during its call. The reset paths in
                    // initiateSerViceCall re-enable this same button whichever button started the
                    // call.
                    btnFinanRep.setEnabled(false);
                    ServiceCall("getFinStmtUI");
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case R.id.btnGCNOS:
                try {
                    if (!boolbtnGCNOS) {
                        if (selector == R.id.btnGCNOS) {
                            showMsg();
                            return;
                        }
                    }
                    if (!boolbtnGDNOS) {
                        if (selector == R.id.btnGDNOS) {
                            showMsg();
                            return;
                        }
                    }
                    progressBar1.start();
                    // GCNOS and GDNOS both request getGlobalRptUI with the same parameters. Only
                    // the captured button id later decides whether GCNOSUI or GDNOSUI receives the
                    // reply.
                    ServiceCall("getGlobalRptUI");
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case R.id.btnGDNOS:
                try {
                    if (!boolbtnGCNOS) {
                        if (selector == R.id.btnGCNOS) {
                            showMsg();
                            return;
                        }
                    }
                    if (!boolbtnGDNOS) {
                        if (selector == R.id.btnGDNOS) {
                            showMsg();
                            return;
                        }
                    }
                    progressBar1.start();
                    ServiceCall("getGlobalRptUI");
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case R.id.btnFamPortfolio:
                try {
                    if (!boolbtnFamPortfolio) {
                        if (selector == R.id.btnFamPortfolio) {
                            showMsg();
                            return;
                        }
                    }
                    progressBar1.start();
                    // The portfolio call passes an empty parameter array and goes straight to
                    // initiateSerViceCall, skipping ServiceCall, so checkbackpressed keeps
                    // whatever value it had before.
                    initiateSerViceCall("getRealFamilymenu", new PropertyInfo[0]);
                } catch (Exception ex) {
                    ex.getMessage();
                }
        }
    }

    /**
     * Builds twelve named SOAP properties from the session values held in Constants. The name
     * travels with each value, so renaming an entry changes what the service receives. Writing
     * start first lets a new call's reply be handled even after an earlier back press set stop.
     */
    private void ServiceCall(final String methodName) {
        checkbackpressed = "start";
        PropertyInfo[] ServiceParameters = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        ServiceParameters[0].setName("lcFirmNumber");
        ServiceParameters[0].setValue(Constants.ConLDFirmNum);
        ServiceParameters[1].setName("lcUserName");
        ServiceParameters[1].setValue(Constants.LD_UID);
        ServiceParameters[2].setName("lcPassword");
        ServiceParameters[2].setValue(Constants.LD_PWD);
        ServiceParameters[3].setName("lcDataString");
        ServiceParameters[3].setValue(Constants.LD_ConStr);
        ServiceParameters[4].setName("lcFinancialYear");
        ServiceParameters[4].setValue(Constants.ConLDFinYrs);
        ServiceParameters[5].setName("lcExtension");
        ServiceParameters[5].setValue("");
        ServiceParameters[6].setName("lcDatadirectory");
        ServiceParameters[6].setValue("");
        ServiceParameters[7].setName("lndatasessionid");
        ServiceParameters[7].setValue(0);
        ServiceParameters[8].setName("lcLoginDate");
        ServiceParameters[8].setValue(Constants.ConTodayDate);
        ServiceParameters[9].setName("lcBranchId");
        ServiceParameters[9].setValue(Constants.ConBranchId.trim());
        ServiceParameters[10].setName("lcIpaddress");
        ServiceParameters[10].setValue("");
        ServiceParameters[11].setName("lnCloudcomputing");
        ServiceParameters[11].setValue(0);
        initiateSerViceCall(methodName, ServiceParameters);
    }

    /**
     * callSelector is copied on the main thread before the worker starts, so a later tap that
     * overwrites selector cannot reroute this reply. The network call runs on a new thread because
     * Android rejects network access on the main thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] param) {
        final Integer callSelector = selector;
        new Thread(new Runnable() {
            public void run() {
                try {
                    final String response = AndroidUtils.callWebService(methodName, param);
                    Message msg = new Message();
                    msg.obj = response;
                    // A reply that arrives after back was pressed is dropped, and no dialog or
                    // screen is opened for it.
                    if (!checkbackpressed.equals("stop")) {
                        fileHandler(response);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                    btnFinanRep.setEnabled(true);
                }
            }

            // Sorts the raw reply into three kinds: connection failure, success, or a server
            // message. A null reply throws on the first check, and the outer catch still resets
            // the spinner and button on the main thread.
            private void fileHandler(final String resp) {
                try {
                    // The empty string, timeout, unknown-host and HTTP 500 texts are all treated
                    // as a connection failure. That alert is posted with a one second delay.
                    if (resp.equals("java.net.SocketTimeoutException") | resp.trim().contains("No address associated with hostname")
                            | resp.trim().equals("") | resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            | resp.trim().equals("") | resp.trim().equals("java.net.SocketTimeoutException")
                            | resp.trim().contains("No address associated with hostname")) {
                        // Every branch posts to the main looper, because dialogs, the spinner and
                        // the button may only be touched on the UI thread, and fileHandler runs on
                        // the worker.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog Dialog1 = new AlertDialog.Builder(FamilyMenusReport.this).create();
                                    Dialog1.setTitle("Alert");
                                    Dialog1.setCancelable(false);
                                    Dialog1.setMessage("Server cannot be connected\nPlease Try Later");
                                    Dialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                        }
                                    });
                                    Dialog1.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // Here the spinner and button are reset straight away, with no dialog. The
                        // whole trimmed reply, 99~ prefix included, is kept in
                        // Constants.ServiceResp for the next screen to read.
                        if (resp.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressBar1.stop();
                                        btnFinanRep.setEnabled(true);
                                        // An id with no case here opens nothing, but the reset
                                        // above has already run.
                                        switch (callSelector) {
                                            case R.id.btnfinacial:
                                                Constants.ServiceResp = resp;
                                                Constants.ToolbarName = "Family Financial Statement";
                                                Intent intent = new Intent(FamilyMenusReport.this, FinancialUI.class);
                                                startActivity(intent);
                                                break;
                                            case R.id.btnGCNOS:
                                                Constants.ToolbarName = "Real Family Cash Net Outstanding";
                                                Constants.ServiceResp = resp;
                                                Intent intent1 = new Intent(FamilyMenusReport.this, GCNOSUI.class);
                                                startActivity(intent1);
                                                break;
                                            case R.id.btnGDNOS:
                                                Constants.ToolbarName = "Real Family Derivative Net Outstanding";
                                                Constants.ServiceResp = resp;
                                                Intent intent2 = new Intent(FamilyMenusReport.this, GDNOSUI.class);
                                                startActivity(intent2);
                                                break;
                                            case R.id.btnFamPortfolio:
                                                Constants.ToolbarName = "Real Family Cash Portfolio";
                                                Constants.ServiceResp = resp;
                                                Intent intent3 = new Intent(FamilyMenusReport.this, FamilyPortfolioUI.class);
                                                startActivity(intent3);
                                                break;
                                        }
                                    } catch (Exception ex) {
                                        ex.getMessage();
                                        btnFinanRep.setEnabled(true);
                                    }
                                }
                            }, 50);
                        } else if (resp.trim().startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog network = new AlertDialog.Builder(FamilyMenusReport.this).create();
                                    network.setCancelable(false);
                                    network.setTitle("Alert");
                                    network.setMessage(resp.trim().substring(3));
                                    network.setIcon(R.drawable.spam);
                                    network.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                        }
                                    });
                                    network.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog network = new AlertDialog.Builder(FamilyMenusReport.this).create();
                                    network.setCancelable(false);
                                    network.setTitle("Alert");
                                    network.setMessage(resp.trim());
                                    network.setIcon(R.drawable.spam);
                                    network.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                        }
                                    });
                                    network.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            btnFinanRep.setEnabled(true);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    //menu's
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu_main be shown as the options menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds the popup menu. The menu inflated here is cleared and inflated again by
     * onPrepareOptionsMenu2, so the titles and visibility set there are what the user sees.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        PopupMenu.OnMenuItemClickListener listener = new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // NO only closes the dialog. YES clears every key in LoginPref with a synchronous
                // commit, then opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog Dialog1 = new AlertDialog.Builder(FamilyMenusReport.this).create();
                    Dialog1.setTitle("Alert");
                    Dialog1.setCancelable(false);
                    Dialog1.setMessage("Are you sure you want to logout ?");
                    Dialog1.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    Dialog1.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(FamilyMenusReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent logout = new Intent(FamilyMenusReport.this, LoginActivity.class);
                            logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(logout);
                        }
                    });
                    Dialog1.show();
                }
                if (item.getItemId() == R.id.chngPass) {
                    Intent intent = new Intent(FamilyMenusReport.this, LDChangepassword.class);
                    startActivity(intent);
                }
                // False is returned for every item, including the ones handled above.
                return false;
            }
        };
        popup.setOnMenuItemClickListener(listener);
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * findItem results are used without null checks, so menu_main must contain loginName, refrr,
     * menus, submenus, chngPass and firm. Any missing id would throw here. The greeting and firm
     * title come from Constants each time the popup opens.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        MenuItem ref = menu.findItem(R.id.refrr);
        MenuItem menus = menu.findItem(R.id.menus);
        MenuItem submenus = menu.findItem(R.id.submenus);
        MenuItem chngPass = menu.findItem(R.id.chngPass);
        MenuItem firm = menu.findItem(R.id.firm);
        firm.setVisible(true);
        firm.setTitle(Constants.FirmName);
        chngPass.setVisible(true);
        ref.setVisible(false);
        menus.setVisible(false);
        submenus.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The stop flag is set after super.onBackPressed. Any call already in flight then finishes its
     * network request, but its reply is ignored.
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
