/*
 * Lets the user choose a client code and a date, fetches that client's snapshot from the
 * "ClientSnapShot" web method on a background thread, and shows it in a fragment when the reply
 * begins with "99~". ServiceCall builds the request from shared Constants values and the screen
 * fields, blocks touches and starts the spinner. initiateSerViceCall and fileHandler then sort the
 * reply on the worker thread and post each outcome back to the UI thread, which stops the spinner
 * and clears the touch block. An optional auto-refresh countdown calls ServiceCall again when it
 * ends, and a successful reply restarts it while the checkbox is ticked. The checkbackpressed
 * flag, shared between the UI and worker threads, lets onPause and onBackPressed make a late reply
 * be discarded.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

public class RakshakMain extends AppCompatActivity {
    /**
     * edtclientDet holds the client code the user types or picks; txtTdt holds the transaction
     * date as dd/MM/yyyy text, which is sent to the service exactly as shown.
     */
    EditText edtclientDet,txtTdt;
    RotateLoading progressBar1;
    /**
     * resp keeps the last raw reply text, written from the worker thread in fileHandler.
     */
    private String StrMethodName,resp = "";
    ImageView ImgSubmit;
    Button btnGetClient;
    /**
     * Holds "start" while a request may deliver its result and "stop" once the screen is paused or
     * left; the worker thread reads it before handing a reply to fileHandler.
     */
    private String checkbackpressed = "";
    /**
     * DATE_PICKER_ID is the id passed to showDialog and matched in onCreateDialog.
     */
    private static final int Dialogid = 0, DATE_PICKER_ID = 0;

    TextView txttimer;
    EditText edtRefresh;
    CheckBox chkRefresh;
    /**
     * The single refresh countdown; replaced by each startService call and cancelled on uncheck,
     * back, resume and destroy.
     */
    CountDownTimer countDownTimer;
    private boolean pdfshare=false;
    /**
     * Countdown length in milliseconds, derived from the interval in seconds.
     */
    Integer IntInter = 0;
    /**
     * Last interval in seconds that passed the 30 to 30000 check; used to refill a blank field and
     * to replace an out-of-range entry.
     */
    Integer LastValidInterval = 30;
    public static final String MyPREFERENCES = "LoginPref";
    public boolean onpause = false;
    /**
     * Seconds elapsed in the current countdown, shown in txttimer on each tick.
     */
    Integer j = 0;

    /**
     * Today's date at creation time, used as the date picker's initial selection.
     */
    private int year;
    private int month;
    private int day;
    Calendar mcalender;
    FrameLayout frameLayout;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    /**
     * Writes the picked date into txtTdt as zero-padded dd/MM/yyyy and reloads at once if a client
     * code is already typed.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner
            = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int Year, int month,
                              int Day) {
            // DatePicker months are zero-based, so 1 is added; for example day 5 and month index 2
            // give "05/03/" followed by the year.
            Integer M = month+1;
            if(Day<10 && M<10){
                txtTdt.setText("0"+Day+"/0"+M+"/"+Year);
            }
            else if(Day>=10 && M<10){
                txtTdt.setText(Day+"/0"+M+"/"+Year);
            }
            else if(Day<10 && M>=10){
                txtTdt.setText("0"+Day+"/"+M+"/" + Year);
            }
            else{
                txtTdt.setText(Day+"/"+M+"/"+Year);
            }

            // Only the field text is checked here, but the request itself uses
            // Constants.selClientCode, which is set on submit.
            if(!edtclientDet.getText().toString().trim().equals("")){
                ServiceCall();
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rakshak_main);
        // Every setup step runs inside one try, so an exception stops the remaining listeners from
        // being attached.
        try{
            edtclientDet =(EditText)findViewById(R.id.txtselClientDet);
            txtTdt =(EditText)findViewById(R.id.txtRakDt);
            btnGetClient = (Button)findViewById(R.id.btnAllClients);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            ImgSubmit = (ImageView)findViewById(R.id.imgSubmit);
            frameLayout = (FrameLayout)findViewById(R.id.containerViewRak);
            // Starts on the shared ConTodayDate value rather than the device date used for the
            // picker.
            txtTdt.setText(Constants.ConTodayDate);
            txttimer=(TextView)findViewById(R.id.txttime);
            edtRefresh=(EditText)findViewById(R.id.edtrefresh);
            chkRefresh=(CheckBox)findViewById(R.id.chkRef);
            // Clears any previously selected code, so the refresh checkbox refuses to start until
            // a code is submitted here.
            Constants.selClientCode="";
            // Default refresh interval of 30 seconds, the lowest value the checkbox accepts.
            edtRefresh.setText("30");
            // The interval field stays editable only while auto-refresh is off, so the running
            // interval cannot be changed under the timer.
            if (chkRefresh.isChecked()) {
                edtRefresh.setEnabled(false);
            } else {
                edtRefresh.setEnabled(true);
            }
        // Ticking validates the interval and starts the countdown; unticking cancels it and
        // unlocks the field.
        chkRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Parsed as a Double so that the range checks work on the typed value before it is
            // turned into an Integer.
            Double interval;
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                try {
                    if (chkRefresh.isChecked()) {
                        // A blank field is refilled with the last accepted interval instead of
                        // failing to parse.
                        if (edtRefresh.getText().toString().trim().equals("")) {
                            edtRefresh.setText(LastValidInterval.toString());
                        }
                        // Text that is not a number throws here and is caught below, so no timer
                        // starts and no dialog is shown.
                        interval = Double.valueOf(edtRefresh.getText().toString());
                            // A code must have been submitted first; the dialog's OK unticks the
                            // box, which runs the unticked branch of this same listener.
                            if (Constants.selClientCode.isEmpty()) {
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Please Select A/c Code");
                                alertDialog.setButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                chkRefresh.setChecked(false);
                                            }
                                        });

                                alertDialog.show();
                            }
                            else if(interval< 30)
                            {
                                // Below 30 seconds: on OK the field is reset to LastValidInterval,
                                // locked, and the countdown starts with that value, for example
                                // 30.
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Refresh Interval must be atleast 30 Seconds");
                                alertDialog.setButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                edtRefresh.setText(String.valueOf(LastValidInterval));
                                                edtRefresh.clearFocus();
                                                edtRefresh.setEnabled(false);
                                                startService(LastValidInterval);
                                                Toast.makeText(RakshakMain.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                alertDialog.show();
                            }
                            else if (interval > 30000) {
                                // Above 30000 seconds: handled the same way as too small, falling
                                // back to LastValidInterval.
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Refresh Interval exceeds the limit");
                                alertDialog.setButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                edtRefresh.setText(String.valueOf(LastValidInterval));
                                                edtRefresh.clearFocus();
                                                edtRefresh.setEnabled(false);
                                                startService(LastValidInterval);
                                                Toast.makeText(RakshakMain.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                alertDialog.show();
                            }
                            else {
                                // In range, from 30 to 30000 inclusive: the value becomes the new
                                // LastValidInterval and the countdown starts with it.
                                edtRefresh.setEnabled(false);

                                LastValidInterval = Integer.valueOf(edtRefresh.getText().toString());
                                startService(Integer.valueOf(edtRefresh.getText().toString()));
                                Toast.makeText(RakshakMain.this, "Auto-Refresh Interval has been set for " + edtRefresh.getText().toString() + " Seconds", Toast.LENGTH_SHORT).show();
                            }
                    } else {
                        // Unticking stops the countdown and resets the display; the error dialogs
                        // in fileHandler also untick the box, so this branch ends auto-refresh
                        // after a failed reply.
                        countDownTimer.cancel();
                        edtRefresh.setEnabled(true);
                        chkRefresh.setEnabled(true);
                        txttimer.setText("0 Sec");
                        Toast.makeText(RakshakMain.this, "Auto-Refresh Interval has been Disabled", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex){
                    ex.getMessage();
                }
            }
        });
        // Forces typed client codes to upper case.
        edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        // Empties the shared client list that ClientService fills for the code picker.
        Constants.clientList.clear();
        // Captures today's date once; the picker opens on this day every time and not on the date
        // already in txtTdt.
        mcalender = Calendar.getInstance();
        year = mcalender.get(Calendar.YEAR);
        month = mcalender.get(Calendar.MONTH);
        day = mcalender.get(Calendar.DAY_OF_MONTH);
        // Tapping the date field opens the dialog built in onCreateDialog.
        txtTdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID);
            }
        });
        // Any edit of the code hides the result area, so the snapshot of one client is not left on
        // screen beside a different code.
        edtclientDet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                frameLayout.setVisibility(View.GONE);
            }
        });
        // Submit: stores the trimmed code as the shared selection and requests the snapshot.
        ImgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constants.selClientCode is what ServiceCall sends and what the 99~ branch
                // compares with the field.
                Constants.selClientCode =edtclientDet.getText().toString().trim();
                // Rejects an empty field and the placeholder prompt text.
                if( (Constants.selClientCode.equals("")) ||  (Constants.selClientCode.equals("Please Select A/c Code")) )
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Please Select A/c Code");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                }
                            });
                    alertDialog.show();
                }
                else {
                    // The spinner is started here and again in ServiceCall; starting it twice is
                    // harmless.
                    progressBar1.start();
                    pdfshare=false;
                    ServiceCall();

                }

            }
        });
        // Opens the client list through ClientService, which is given this screen, the code field
        // and the spinner.
        btnGetClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // If the field still holds the last picked client, the full list is requested
                    // with an empty filter under "Client Master Information"; otherwise the typed
                    // text is passed as the filter under "Portfolio Returns Percentage".
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService clientService = new ClientService(RakshakMain.this, RakshakMain.this, edtclientDet, progressBar1);
                        clientService.ServiceGetClientList("", "Client Master Information", Constants.ConTodayDate, "", "");
                    } else {
                        ClientService clientService = new ClientService(RakshakMain.this, RakshakMain.this, edtclientDet, progressBar1);
                        clientService.ServiceGetClientList(edtclientDet.getText().toString().trim(), "Portfolio Returns Percentage", Constants.ConTodayDate, "", "");
                    }
                }catch (Exception e){
                    e.getMessage();
                }
            }
        });

    }catch (Exception ex){
        ex.getMessage();
    }
    }
    /**
     * Starts a countdown of intervalsec seconds that calls ServiceCall when it ends; the timer is
     * not repeating, and the 99~ branch of fileHandler starts the next one.
     */
    private void startService(Integer intervalsec) {
        IntInter = 0;
        // Seconds to milliseconds, for example 30 becomes 30000.
        IntInter = intervalsec * 1000;
        // Resets the elapsed-seconds display so each countdown shows 0, 1, 2 and so on from its
        // start.
        j = 0;
         // Ticks every 1000 ms, so j counts whole seconds elapsed and not seconds remaining.
         countDownTimer = new CountDownTimer(IntInter, 1000) {

            public void onTick(long millisUntilFinished) {
                txttimer.setText(j.toString()+" Sec");
                j++;
            }

            // On expiry the display resets and a new request is sent; while it runs no countdown
            // is active until a 99~ reply starts one.
            public void onFinish() {
                j=0;
                txttimer.setText("0 Sec");
                countDownTimer.cancel();
                ServiceCall();
            }
        };
         countDownTimer.start();
    }
    /**
     * Builds and sends the ClientSnapShot request; the screen stays untouchable until a reply or
     * error path clears the flag.
     */
    private void ServiceCall() {
        // Marks this request as live so the worker thread delivers its reply; onPause or
        // onBackPressed setting "stop" afterwards makes it be discarded.
        checkbackpressed = "start";
        progressBar1.start();
        try {
            // Hides the keyboard; with no focused view getCurrentFocus returns null and the
            // exception is caught, so the request still goes ahead.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Blocks all touches on the window until a result, error or discard path calls clearFlags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The date is sent as the displayed text, in dd/MM/yyyy form when set by the picker.
        String TrsDate = txtTdt.getText().toString();

        // Eight parameters sent by name: login credentials and data string, firm number, financial
        // year and branch from Constants, then the date and the selected client code.
        PropertyInfo[] ProInfoArray = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};

        ProInfoArray[0].setName("lcUserName");
        ProInfoArray[0].setValue(Constants.LD_UID);

        ProInfoArray[1].setName("lcPassword");
        ProInfoArray[1].setValue(Constants.LD_PWD);

        ProInfoArray[2].setName("lcDataString");
        ProInfoArray[2].setValue(Constants.LD_ConStr);

        ProInfoArray[3].setName("lcFirmNumber");
        ProInfoArray[3].setValue(Constants.ConLDFirmNum);

        ProInfoArray[4].setName("lcFinancialYear");
        ProInfoArray[4].setValue(Constants.ConLDFinYrs);

        ProInfoArray[5].setName("lcBranchId");
        ProInfoArray[5].setValue(Constants.ConBranchId);

        ProInfoArray[6].setName("TransactionDt");
        ProInfoArray[6].setValue(TrsDate);

        ProInfoArray[7].setName("lcClientCode");
        ProInfoArray[7].setValue(Constants.selClientCode);
        // The method name passed here selects the web method that AndroidUtils.callWebService
        // invokes.
        initiateSerViceCall("ClientSnapShot", ProInfoArray);
    }

    /**
     * Builds the overflow popup for view v: refresh, logout, main menus and sub menus.
     */
    public void showPopup(View v) {
        final PopupMenu popup = new PopupMenu(RakshakMain.this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh repeats the submit check, but takes the field text untrimmed.
                if(item.getItemId()==R.id.refrr){
                    try{
                        Constants.selClientCode = edtclientDet.getText().toString();
                        if (((Constants.selClientCode.equals("")) || (Constants.selClientCode.equals("Please Select A/c Code")))) {
                            AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                            alertDialog.show();
                        } else {
                            progressBar1.start();
                            pdfshare=false;
                            ServiceCall();
                        }
                    }catch (Exception ex){
                        ex.getMessage();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
                 else if (item.getItemId() == R.id.logout) {
                    // Logout asks first; NO only closes the dialog.
                    AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton(
                            "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    alertDialog.setButton2(
                            "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // YES wipes every key in the LoginPref preferences before
                                    // returning to the login screen.
                                    SharedPreferences sp = getSharedPreferences(MyPREFERENCES, Activity.MODE_PRIVATE);
                                    sp.edit().clear().commit();
                                    Toast.makeText(RakshakMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                    Intent menus = new Intent(RakshakMain.this, LoginActivity.class);
                                    // CLEAR_TOP removes activities above an existing LoginActivity
                                    // instance in the task.
                                    menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(menus);
                                }
                            });
                    alertDialog.show();
                }
                else if (item.getItemId() == R.id.menus) {
                    // Opens the main menus screen, clearing activities above it if it is already
                    // in the task.
                    Intent menus = new Intent(RakshakMain.this, MenusActivity.class);
                    menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(menus);
                }
                else if (item.getItemId() == R.id.submenus) {
                    // Opens the search menus screen the same way.
                    Intent menus = new Intent(RakshakMain.this, SearchMenus.class);
                    menus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(menus);
                }
                // Returning false for every item, handled or not, leaves the click unconsumed.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // Replaces the items just inflated with a fresh copy and sets the greeting title on them.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    /**
     * Prepares the given menu rather than the activity's options menu: it empties it, inflates
     * menu_main again and shows the logged-in user id in the loginName item.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first stops the items from appearing twice after showPopup has already inflated
        // the same menu.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem sub = menu.findItem(R.id.loginName);
        sub.setTitle("Welcome " + Constants.LD_UID);
        // The result of the default options-menu preparation is passed through unchanged.
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * Runs one request on a new worker thread per call; every outcome is posted to the main looper
     * because views and window flags may only be touched on the UI thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] PropArray) {
        Thread acThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Boolean isInternetPresent = false;
                    // Check if internet connection
                    AppStatus appStatus = AppStatus.getInstance(RakshakMain.this);
                    // Connectivity is checked on the worker thread before calling the service.
                    isInternetPresent = appStatus.isInternetAccessible();
                    if (isInternetPresent) {
                        try {
                            // Blocking web call; its string reply, which may also be error text,
                            // is sorted by fileHandler.
                            String temp = AndroidUtils.callWebService(methodName, PropArray);
                            Message msg = new Message();
                            msg.obj = temp;
                            // Set to "stop" by onPause and onBackPressed and back to "start" by
                            // ServiceCall. A response that arrives while it is "stop" is dropped;
                            // only the spinner and touch block are cleared on the UI thread.
                            if(checkbackpressed.equals("stop")){
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                            }
                            else {
                                // Still on the worker thread here; fileHandler posts each of its
                                // branches to the UI thread.
                                fileHandler(temp);
                            }
                        } catch (final Exception ec) {
                            ec.getMessage();
                            // An exception from the web call only ends the wait: the spinner stops
                            // and touches return, with no message shown.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            });
                        }
                    } else {
                        try{
                            // Offline: an alert is shown after 10 ms, and only its OK button stops
                            // the spinner and restores touch, so the screen stays blocked until it
                            // is acknowledged.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }, 10);
                        }
                        catch (Exception ex){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);

                        }
                    }
                } catch (final Exception er) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                }
            }

            // Sorts a reply into one of four cases: a connection failure, success with the prefix
            // "99~", a server message with the prefix "01~", or any other text shown as is.
            private void fileHandler(final String finalmsg) {
                try {
                    // The reply is also kept in the resp field.
                    resp = finalmsg;
                    // Empty text and transport error strings such as a socket timeout, unresolved
                    // host or HTTP 500 all count as the server being unreachable.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        // The unreachable alert is posted after 1000 ms; its OK clears the block
                        // and unticks auto-refresh.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    chkRefresh.setChecked(false);
                                                }
                                            });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            chkRefresh.setChecked(false);
                                        }
                                    }, 10);

                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // Success path: the whole reply, prefix included, is stored in
                        // Constants.ConRak, where the RakUtilTab fragment can read it.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // Stored before the fragment is created, so the new fragment
                                    // finds this reply and not an older one.
                                    Constants.ConRak = finalmsg;
                                    // The result area is shown only if the field still holds the
                                    // code that was requested; if the user typed since, it stays
                                    // hidden.
                                    if (edtclientDet.getText().toString().trim().equals(Constants.selClientCode.trim())) {
                                        frameLayout.setVisibility(View.VISIBLE);
                                    }
                                    // The fragment is replaced on every success, so each refresh
                                    // builds a new RakUtilTab.
                                    mFragmentManager = getSupportFragmentManager();
                                    mFragmentTransaction = mFragmentManager
                                            .beginTransaction();
                                    mFragmentTransaction.replace(R.id.containerViewRak,
                                            new RakUtilTab()).commit();
                                    // Chains the next auto-refresh from the current field value,
                                    // which was validated and locked when the box was ticked.
                                    if (chkRefresh.isChecked()) {
                                        startService(Integer.valueOf(edtRefresh.getText().toString()));
                                    }
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }, 50);
                    } else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A "01~" reply must start at its first character, since this
                                // check does not trim; the alert shows the text after those three
                                // characters.
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // For example, a reply of "01~" followed by a message shows only
                                // that message.
                                alertDialog.setMessage(finalmsg.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                chkRefresh.setChecked(false);
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown whole as an alert, and its OK also ends
                        // auto-refresh.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakMain.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(finalmsg.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton(
                                        "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                chkRefresh.setChecked(false);
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // If sorting the reply throws, the UI is unblocked and auto-refresh is
                    // switched off, with no message shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            chkRefresh.setChecked(false);
                        }
                    }, 10);

                }
            }
        });
        acThread.start();

    }
    /**
     * Builds the date picker for showDialog; any other id gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        datepickerlistner, year, month, day);
                // Dates after the current moment cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialog;
        }
        return null;
    }
    /**
     * Leaves the screen and drops the shared client selection, so the next screen does not inherit
     * it.
     */
    @Override
    public void onBackPressed(){
        // The default handling runs before the cleanup below.
        super.onBackPressed();
        // Both shared selections are cleared, so on return the client list button falls back to
        // the filtered request.
        Constants.selClientCode = "";
        Constants.lastSelClient="";
        // Any request still in flight is discarded when it returns, with only the spinner and
        // touch block cleared.
        checkbackpressed = "stop";
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }
    /**
     * Marks in-flight requests to be discarded; the countdown itself keeps running while paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only a new ServiceCall sets the flag back to "start".
        checkbackpressed = "stop";
    }
    /**
     * Resets any running countdown and, if auto-refresh is ticked, starts a full new interval from
     * the field value.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cancelling first keeps the old countdown from also firing after the new one starts.
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // Also runs after onCreate on first start; the field then holds the default "30".
        if (chkRefresh.isChecked()) {
                startService(Integer.valueOf(edtRefresh.getText().toString()));
        }
    }
    /**
     * Cancels the countdown so its onFinish cannot call ServiceCall after the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
        // finish is called here after onDestroy has already begun.
        finish();
    }
}
