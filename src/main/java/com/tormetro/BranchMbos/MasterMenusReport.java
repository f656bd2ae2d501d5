/*
 * Shows two menu tiles whose access depends on codes found in Constants.menuList, which are
 * checked once in onCreate. The first tile opens ClientMasterMain. The second starts a background
 * SOAP call, LDCCMInwardDetails, built from the login and firm values in Constants, and sorts the
 * string reply. Connection-failure text gives a "server" alert. "99~0" gives a "no record" alert.
 * Any other "99~" reply is stored in Constants.ServiceResp and opens ClientInwardReport, while
 * "01~" and any other text are shown in an alert. The checkbackpressed field is shared between
 * onDestroy and the worker thread so that a reply arriving after the screen is destroyed is
 * dropped. A popup menu offers logout and change-password.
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
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MasterMenusReport extends AppCompatActivity implements View.OnClickListener {
    LinearLayout layout;
    LinearLayout btnClientMaster, btnClientOpnStatus;
    Intent it;

    ImageView searchMenu;
    /**
     * Tiles recoloured by changeMenuTheme; a new tile must be added here to follow the chosen
     * theme colour.
     */
    List<LinearLayout> arrLayoutIds;
    RotateLoading progressBar1;
    public String MyPREFERENCES = "LoginPref";
    /**
     * Written on the main thread in onDestroy and read by the service worker thread; volatile so
     * the worker sees "stop" without extra locking.
     */
    volatile String checkbackpressed = "";
    public String MyThemePREFERENCES = "ColorPickerPref";
    /**
     * Access flags for the two tiles; they stay false unless menuCheck finds the matching code,
     * and a false flag makes the tile show the disabled toast.
     */
    Boolean boolMaster, boolPreClientOpen;
    /**
     * Id of the last tapped tile; it is read later inside the delayed runnable of fileHandler to
     * decide whether a successful reply opens ClientInwardReport.
     */
    Integer selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_menus_report);

        layout = findViewById(R.id.ldLayout);
        btnClientMaster = findViewById(R.id.btnClientMAster);
        btnClientOpnStatus = findViewById(R.id.btnClientOpnStatus);
        searchMenu = findViewById(R.id.searchMenu);
        progressBar1 = findViewById(R.id.basic);

        // The search icon opens SearchMenus with no access check, unlike the two tiles.
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MasterMenusReport.this, SearchMenus.class);
                startActivity(it);
            }
        });

        // take all layout ids to change theme
        arrLayoutIds = new ArrayList<>();
        arrLayoutIds.add(btnClientMaster);
        arrLayoutIds.add(btnClientOpnStatus);
        // above arrayList is used to change all layout theme

        btnClientMaster.setOnClickListener(this);
        btnClientOpnStatus.setOnClickListener(this);

        // The flags are reset before menuCheck runs, because menuCheck only ever sets them to
        // true.
        boolMaster = false;
        boolPreClientOpen=false;
        menuCheck();

        // Must run after arrLayoutIds is filled; calling it earlier would recolour nothing.
        changeMenuTheme();
    }

    private void changeMenuTheme() {
        //getting color from Theme Picker
        SharedPreferences themeColor = getSharedPreferences(MyThemePREFERENCES, MODE_PRIVATE);
        // 0 is the default when no colour was saved, and it is treated as "keep the layout
        // colours"; a stored value of 0 is therefore indistinguishable from no choice.
        int getColor = themeColor.getInt("idName", 0);
        if (getColor != 0) {
            for (LinearLayout layout : arrLayoutIds) {
                layout.setBackgroundColor(getColor);
            }
        }
    }

    // enables the menus that are granted in the menu level security list
    private void menuCheck() {
        try {

            // Duplicate codes just set the same flag again. If the list is null or holds a null
            // entry, the exception is caught and the flags not yet set stay false.
            for (int i = 0; i < Constants.menuList.size(); i++) {
                switch (Constants.menuList.get(i)) {

                    case "1277":
                        boolMaster = true;
                        break;

                    case "9991":
                        boolPreClientOpen = true;
                        break;

                    default:
                        break;
                }
            }

        } catch (Exception e) {
            String error = e.getMessage();
        }

    }

    @Override
    public void onClick(View v) {
        // Stored before the switch so the asynchronous reply handler can still tell which tile
        // started the call.
        selector = v.getId();
        switch (v.getId()) {

            case R.id.btnClientMAster:
                try {
                    // A denied tile only shows the toast and returns, so no activity or service
                    // call is started.
                    if (!boolMaster) {
                        if (selector == R.id.btnClientMAster) {
                            showMsg();
                            return;
                        }
                    }
                    Intent showBankInfo = new Intent(MasterMenusReport.this, ClientMasterMain.class);
                    startActivity(showBankInfo);
                } catch (Exception e) {
                    String error = e.getMessage();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }

                break;

            case R.id.btnClientOpnStatus:

                try {

                    if (!boolPreClientOpen) {
                        if (selector == R.id.btnClientOpnStatus) {
                            showMsg();
                            return;
                        }
                    }

                    // The spinner is stopped by the reply handling: immediately for a "99~" reply,
                    // and in most other cases only when the user taps OK on the alert.
                    progressBar1.start();
                    ServiceCallClientInward();
                }
                catch (Exception e){
                    e.getMessage();
                }
                break;
        }
    }

    public void showMsg() {
        Toast.makeText(MasterMenusReport.this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the seven request parameters in a fixed order and starts the call; the names set
     * below become the SOAP request's element names, so they must match what the service expects.
     */
    private void ServiceCallClientInward() {
        // Marks a call in flight; the worker only compares this field against "stop", so any other
        // value lets the reply through.
        checkbackpressed = "start";

        PropertyInfo[] pinfo = new PropertyInfo[7];
        pinfo[0] = new PropertyInfo();
        pinfo[1] = new PropertyInfo();
        pinfo[2] = new PropertyInfo();
        pinfo[3] = new PropertyInfo();
        pinfo[4] = new PropertyInfo();
        pinfo[5] = new PropertyInfo();
        pinfo[6] = new PropertyInfo();


        pinfo[0].setName("lcDataString");
        pinfo[0].setValue(Constants.LD_ConStr);

        pinfo[1].setName("lcUserName");
        pinfo[1].setValue(Constants.LD_UID);

        pinfo[2].setName("lcPassword");
        pinfo[2].setValue(Constants.LD_PWD);

        pinfo[3].setName("lcFirmNumber");
        pinfo[3].setValue(Constants.ConLDFirmNum);

        pinfo[4].setName("lcFinancialYear");
        pinfo[4].setValue(Constants.ConLDFinYrs);

        pinfo[5].setName("lcBranchId");
        pinfo[5].setValue(Constants.ConBranchId);

        pinfo[6].setName("lcClientCode");
        pinfo[6].setValue("");

        String methodName = "LDCCMInwardDetails";
        initiateSerViceCall(methodName, pinfo);
    }

    /**
     * The network call runs on a new thread because Android forbids network access on the main
     * thread. Every dialog, spinner or window change is therefore posted back to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] pinfo) {

        new Thread(new Runnable() {
            public void run() {
                try {

                    // Connectivity is checked first. With no access, no call is made and an alert
                    // appears after a 10 ms delay.
                    if (AppStatus.getInstance(MasterMenusReport.this).isInternetAccessible()) {
                        try {
                            // The reply arrives as a plain string; failure conditions such as
                            // timeouts also come back as text, which fileHandler matches.
                            String resp = AndroidUtils.callWebService(methodName, pinfo);
                            final Message msg = new Message();
                            msg.obj = resp;
                            // If onDestroy has already set "stop", the reply is dropped and no
                            // dialog is built on the destroyed activity.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }
                        } catch (Exception e) {
                            String error = e.getMessage();
                            // A failure thrown by the call stops the spinner and restores touch
                            // input without showing any alert.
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
                                    final AlertDialog alertDialog = new AlertDialog.Builder(MasterMenusReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    // The spinner is only stopped when OK is tapped, so it keeps
                                    // turning behind the non-cancelable dialog.
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);


                        } catch (Exception e2) {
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
                    String error = e.getMessage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                }
            }

            // Runs on the worker thread and only inspects the string, posting all UI work. The
            // order of checks matters: connection-failure texts first, then the "99~" prefix, then
            // "01~", and anything else is shown raw. For example, "99~0" gives the no-record
            // alert, "99~5~…" opens the report, and "01~Invalid user" shows "Invalid user".
            private void fileHandler(final String resp) {

                try {
                    // A blank reply counts as a connection failure. A null reply throws here and
                    // ends in the outer catch, which only stops the spinner.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(MasterMenusReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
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

                    } else {
                        if (resp.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final String[] tempSplit;
                                    // The -1 limit keeps trailing empty fields, so a reply of
                                    // exactly "99~" splits into "99" and "" and tempSplit[1]
                                    // exists; "" is not "0", so that reply takes the report
                                    // branch.
                                    tempSplit = resp.split("\\~", -1);

                                    try {
                                        // The spinner is stopped before branching, so both the
                                        // no-record and the report outcome leave the screen
                                        // usable.
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        if (tempSplit[1].trim().equals("0")) {
                                            final AlertDialog alertDialog = new AlertDialog.Builder(MasterMenusReport.this).create();
                                            alertDialog.setCancelable(false);
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setMessage("No record Found");
                                            alertDialog.setIcon(R.drawable.spam);
                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                            alertDialog.show();
                                        } else {
                                            // The full raw reply is passed through the shared
                                            // Constants.ServiceResp field, so it has to be
                                            // assigned before startActivity.
                                            if (selector == R.id.btnClientOpnStatus) {
                                                Constants.ServiceResp = resp;
                                                it = new Intent(MasterMenusReport.this, ClientInwardReport.class);
                                                startActivity(it);
                                            }
                                        }
                                    } catch (Exception e) {
                                        String error = e.getMessage();
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }

                                }
                            }, 50);
                        } else if (resp.trim().startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(MasterMenusReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // substring(3) drops the three-character "01~" prefix, so
                                    // "01~Invalid user" is shown as "Invalid user".
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(MasterMenusReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // Any reply with no known prefix is shown as is, trimmed.
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    String error = e.getMessage();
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


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a worker that has not yet reached its check drops its
        // reply; handling that has already begun still posts its runnables.
        checkbackpressed = "stop";
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main visible in the action bar.
        return true;
    }


    /**
     * The popup anchors to the given view. It inflates menu_main, and onPrepareOptionsMenu2 then
     * clears and rebuilds it before it is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(MasterMenusReport.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Logout asks for confirmation; NO has an empty handler, so the dialog just
                // closes.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MasterMenusReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes the cleared login preferences synchronously before
                            // LoginActivity starts. FLAG_ACTIVITY_CLEAR_TOP removes the activities
                            // above LoginActivity when it is already in the back stack.
                            settings.edit().clear().commit();
                            Toast.makeText(MasterMenusReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent act = new Intent(MasterMenusReport.this, LoginActivity.class);
                            act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(act);
                        }
                    });

                    alertDialog.show();
                }

                if (item.getItemId() == R.id.chngPass) {
                    Intent inte = new Intent(MasterMenusReport.this, LDChangepassword.class);
                    startActivity(inte);
                }
                // Returning false reports the click as not consumed; the actions above have
                // already run.
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the menu before inflating, so calling it on an already filled menu does not duplicate
     * items. Every id looked up below must exist in menu_main, or findItem returns null and the
     * following call throws. The welcome title is set from Constants.LD_UID, and the firm item
     * from Constants.FirmName.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem addi = menu.findItem(R.id.loginName);
        addi.setTitle("Welcome " + Constants.LD_UID);

        MenuItem addiI = menu.findItem(R.id.refrr);
        MenuItem ChangeCOl = menu.findItem(R.id.menus);

        MenuItem Sub = menu.findItem(R.id.submenus);
        MenuItem CHngPAss = menu.findItem(R.id.chngPass);

        MenuItem FirmName = menu.findItem(R.id.firm);
        FirmName.setVisible(true);
        FirmName.setTitle(Constants.FirmName);

        CHngPAss.setVisible(true);

        // Refresh, colour-menu and submenu entries are hidden on this screen, while firm name and
        // change-password stay visible.
        addiI.setVisible(false);
        ChangeCOl.setVisible(false);
        Sub.setVisible(false);

        // Delegates to the activity's standard onPrepareOptionsMenu and returns its result.
        return super.onPrepareOptionsMenu(menu);
    }

}
