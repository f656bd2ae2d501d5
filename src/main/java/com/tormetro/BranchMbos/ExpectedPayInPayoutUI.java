/*
 * Collects a sort column and direction for a ledger-position request, sends it to the
 * GetLedgerPosition web service on a background thread, and routes the reply. onCreate fills the
 * spinner and wires the button. onClick packs the choices into Constants.UIdata as "column|flag",
 * blocks touches and starts the loading animation. ServiceCall then unpacks that string into
 * eleven SOAP parameters for initiateServiceCall, whose worker thread sorts the reply and posts
 * dialogs or navigation to the main looper. A back press sets checkbackpressed to "stop", so a
 * reply arriving afterwards is dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class ExpectedPayInPayoutUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Loading animation started on submit and stopped when the user dismisses a reply dialog or
     * when reply handling fails.
     */
    RotateLoading pb;
    /**
     * Trimmed spinner label of the chosen sort column, written by the item listener and read in
     * onClick; the label text itself is what gets sent as tcSortorder.
     */
    private String OrderType;
    /**
     * "1" when the checkbox is ticked, else "0"; recomputed on every submit.
     */
    private String IsAscending;
    CheckBox chkAsd;
    Spinner spnOrderType;
    List<String> arrOrderType= new ArrayList<String>();
    Button btnSubmit;
    /**
     * Name of the shared-preferences file that logout wipes.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * resp keeps the last raw reply for the posted main-thread runnables; checkbackpressed is
     * "start" while a request is live and "stop" after a back press.
     */
    private String resp = "",checkbackpressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expected_pay_in_payout_u_i);
        try{
            spnOrderType=(Spinner)findViewById(R.id.spnOrderType);
            chkAsd=(CheckBox)findViewById(R.id.chkAsd);
            btnSubmit=(Button)findViewById(R.id.btnTrailBal);
            pb=(RotateLoading) findViewById(R.id.basic);

            // These labels are the values sent to the service as the sort order, so changing their
            // text changes the request, not just the display.
            arrOrderType.add("Account Name");
            arrOrderType.add("Final Debit");
            arrOrderType.add("Final Credit");
            ArrayAdapter dataAdapter = new ArrayAdapter( this,android.R.layout.simple_spinner_dropdown_item, arrOrderType);
            spnOrderType.setAdapter(dataAdapter);

            spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        // The position indexes arrOrderType directly, so the adapter and this list
                        // must stay in the same order.
                        OrderType = arrOrderType.get(position).trim();
                    }
                    catch(Exception ex){
                         ex.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            btnSubmit.setOnClickListener(this);
        }
        catch (Exception ex){
             ex.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnTrailBal:
                try{
                    // Example: "Final Credit" with the box ticked becomes UIdata "Final Credit|1";
                    // with the box unticked it becomes "Final Credit|0".
                    if(chkAsd.isChecked()){
                        IsAscending="1";
                    }
                    else{
                        IsAscending="0";
                    }

                    // ServiceCall splits this on the pipe, so a label containing '|' would shift
                    // the direction into the wrong field.
                    Constants.UIdata=OrderType+"|"+IsAscending;
                    pb.start();
                    // Blocks all touches on the window until a reply path clears the flag, so the
                    // button can't be pressed again mid-request.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ServiceCall(); //Calling Service Function
                }
                catch (Exception ex){
                }
                break;
        }
    }

    public void ServiceCall() {
        // Marks the request as live; onBackPressed flips this to "stop", and the worker thread
        // checks it before handling the reply.
        checkbackpressed="start";
        // Limit -1 keeps trailing empty fields, so a string like "Account Name|" still yields two
        // entries instead of one.
        String[] UIDstring=Constants.UIdata.split("\\|",-1);
        String SortOrder=UIDstring[0],IsAscending=UIDstring[1];

        // "0" is sent as "desc"; any other value is passed through unchanged
        String IsAsc=IsAscending;
        if(IsAscending.contains("0")){
            IsAsc="desc";
        }
        IsAscending=IsAsc;

        // Must equal the number of parameters filled below (eleven, indices 0–10); adding a
        // parameter without raising it throws ArrayIndexOutOfBoundsException.
        int arrsize = 11;
        PropertyInfo[] arr;
        arr = new PropertyInfo[arrsize];

        // New array slots start as null, so each needs its own PropertyInfo before
        // setName/setValue.
        for (int i = 0; i < arr.length; i++) {
            arr[i] = new PropertyInfo();
        }

        // j walks the slots in order; the last entry, tcDeviceinfo, lands at index 10 with no
        // increment after it.
        int j = 0;
        arr[j].setName("lcUserName");
        arr[j].setValue(Constants.LD_UID);
        j += 1;

        arr[j].setName("lcPassword");
        arr[j].setValue(Constants.LD_PWD);
        j += 1;

        arr[j].setName("lcDataString");
        arr[j].setValue(Constants.LD_ConStr);
        j += 1;

        arr[j].setName("lcFirmNumber");
        arr[j].setValue(Constants.ConLDFirmNum);
        j += 1;

        arr[j].setName("lcFinancialYear");
        arr[j].setValue(Constants.ConLDFinYrs);
        j += 1;

        arr[j].setName("lcBranchId");
        arr[j].setValue(Constants.ConBranchId.trim());
        j += 1;

        arr[j].setName("tcTrandate");
        arr[j].setValue(Constants.ConTodayDate);
        j += 1;

        arr[j].setName("tnConvertTo");
        arr[j].setValue("1");
        j += 1;

        arr[j].setName("tcSortorder");
        arr[j].setValue(SortOrder);
        j += 1;

        arr[j].setName("tcAscdesc");
        arr[j].setValue(IsAscending);
        j += 1;

        arr[j].setName("tcDeviceinfo");
        arr[j].setValue(Constants.ModelName);

        // Returns at once; the request runs on a new thread.
        initiateServiceCall("GetLedgerPosition", arr);


    }

    /**
     * Runs the blocking web-service call off the UI thread, then sorts the reply in fileHandler
     * and posts every visible effect to the main looper. If the call itself throws, the touch
     * block is cleared.
     */
    private void initiateServiceCall(final String methodName, final PropertyInfo[] propsArray) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String data = AndroidUtils.callWebService(methodName, propsArray);
                    Message msg = new Message();
                    msg.obj = data;
                    // Drops the reply once the user has backed out during the call, so no dialog
                    // or navigation follows a back press.
                    if(!checkbackpressed.equals("stop")){
                        fileHandler(data);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Four outcomes. Connection-type failures (timeout, host lookup, HTTP 500, blank
            // reply) show a fixed server message after 1000 ms. A reply starting "99~" counts as
            // success. A reply starting "01~" shows the server's text after the prefix. Anything
            // else is shown verbatim.
            private void fileHandler(String data) {
                try {
                    // Stored in the field because the posted runnables read resp rather than data.
                    resp=data;
                    if (data.equals("java.net.SocketTimeoutException")||data.trim().contains("No address associated with hostname")||data.trim().equals("")||data.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")||data.trim().equals("")
                            ||data.trim().equals("java.net.SocketTimeoutException") || data.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    final AlertDialog alert = new AlertDialog.Builder(ExpectedPayInPayoutUI.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pb.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            });
                                    alert.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                    else {
                        // The second "~"-separated field decides: "99~0" gives DataSend[1] "0" and
                        // shows "No Record Found"; a reply such as "99~5~…" is passed on to
                        // ExpectedPayinPayoutMain.
                        if (data.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    String[] DataSend = resp.split("\\~",-1);
                                    if(DataSend[1].equals("0")){
                                        final AlertDialog alert = new AlertDialog.Builder(ExpectedPayInPayoutUI.this).create();
                                        alert.setCancelable(false);
                                        alert.setTitle("Alert");
                                        alert.setMessage("No Record Found");
                                        alert.setIcon(R.drawable.spam);
                                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        pb.stop();
                                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    }
                                                });
                                        alert.show();
                                    }
                                    else{
                                        // The reply is handed to the next screen through this
                                        // static field, not the Intent, so it must be set before
                                        // startActivity.
                                        Constants.ServiceResp=resp;
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Intent i = new Intent(ExpectedPayInPayoutUI.this, ExpectedPayinPayoutMain.class);
                                        startActivity(i);
                                    }
                                }
                            }, 50);
                        }
                        else if (data.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alert = new AlertDialog.Builder(ExpectedPayInPayoutUI.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    // substring(3) drops the "01~" prefix: "01~Invalid branch"
                                    // displays "Invalid branch".
                                    alert.setMessage(resp.trim().substring(3));
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pb.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            });
                                    alert.show();
                                }
                            }, 50);
                        }
                        else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alert = new AlertDialog.Builder(ExpectedPayInPayoutUI.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    // Unrecognised replies are shown as the raw trimmed text.
                                    alert.setMessage(resp.trim());
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pb.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            });
                                    alert.show();
                                }
                            }, 50);
                        }
                    }
                }
                catch (Exception ex) {
                     ex.getMessage();
                    // A failure while sorting the reply, such as data being null, still stops the
                    // spinner and unblocks touches after 10 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        }).start();
    }


    @Override
    public void onBackPressed() {
        // Set before super so that the worker thread ignores a reply that arrives after the
        // activity closes.
        checkbackpressed="stop";
        super.onBackPressed();
    }

    /**
     * Builds the overflow popup. onPrepareOptionsMenu2 clears and re-inflates the menu, so its
     * content comes from that call, which also personalises the title and hides the refresh item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alert = new AlertDialog.Builder(ExpectedPayInPayoutUI.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    // NO is bound to the positive button and only dismisses; YES sits on the
                    // negative button and performs the logout.
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // commit writes the cleared preferences synchronously before
                                    // the login screen is opened.
                                    getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                                    Toast.makeText(ExpectedPayInPayoutUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(ExpectedPayInPayoutUI.this, LoginActivity.class);
                                    // CLEAR_TOP removes activities above an existing LoginActivity
                                    // in the task instead of stacking a new one on top.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                            });
                    alert.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent i = new Intent(ExpectedPayInPayoutUI.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(ExpectedPayInPayoutUI.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears whatever the caller inflated and rebuilds menu_main, so repeated calls don't
     * duplicate items. findItem results are used without null checks, so menu_main must contain
     * loginName and refrr.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);
        MenuItem refr = menu.findItem(R.id.refrr);
        refr.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
