/*
 * Runs a management dashboard screen: a bottom sheet holds a searchable grid of report names, and
 * tapping one sends a SOAP request named HO_ManagementDashboard with a numeric report code and the
 * stored login details. The request runs on a background thread while the window ignores touches
 * and a spinner turns. fileHandler then sorts the reply by its text, and a reply starting with
 * "99~" is stored in Constants.ServiceResp and shown by swapping in a fragment chosen from the
 * tapped name. An optional auto-refresh uses a CountDownTimer that reissues the last report code
 * when it finishes, and the timer is restarted after each successful reply. The checkbackpressed
 * flag is set to "start" for each request and to "stop" on pause or back, and it decides whether a
 * late reply is shown or dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaGridview;
import com.tormetro.CustomAdapter.Getsetdash;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as its own grid item listener, so onItemClick below handles taps on the report grid.
 */
public class RakshakDashboardMain extends AppCompatActivity implements AdapterView.OnItemClickListener {

    GridView gridview;
    TurnOverFragment turnOverFragment;
    DropDownFragment dropDownFragment;
    CustAdaGridview custAdaGridview;
    /**
     * Built once in onCreate from gridArrayName and imageId. onItemClick indexes it by the tapped
     * position to get the report name it switches on.
     */
    List<Getsetdash> arryList;
    FloatingActionButton fab;
    EditText editText;
    private LinearLayout bottom_sheet;

    private BottomSheetBehavior sheetBehavior;
    /**
     * Grid labels in display order. Each text must match a case label in onItemClick, or the tap
     * sends no request. It must also match one in the fragment switch in fileHandler, or a
     * successful reply shows no new fragment.
     */
    String[] gridArrayName = {"Turnover", "Top Clients", "Top Scripts", "Client Wise MTM", "Client Wise MTM Options", "Scrip Wise MTM", "Branch MTM", "Client Wise Span", "Scrip Wise Span", "Branch Wise Span",
            "Client Wise POS", "Scrip Wise POS", "Client Wise Prev. Span", "Scrip Wise Prev. Span", "Branch Wise Prev. Span"};

    /**
     * Eighteen drawables for fifteen names. The loop in onCreate runs over gridArrayName, so only
     * the first fifteen are paired with names, and this array must stay at least as long as the
     * names array.
     */
    int[] imageId = {R.drawable.scrip1, R.drawable.scrip2, R.drawable.scrip3, R.drawable.scrip4, R.drawable.scrip5,
            R.drawable.scrip6, R.drawable.scrip7, R.drawable.scrip8, R.drawable.scrip9, R.drawable.scrip10,
            R.drawable.scrip1, R.drawable.scrip2, R.drawable.scrip3, R.drawable.scrip4, R.drawable.scrip5
            , R.drawable.scrip6, R.drawable.scrip7, R.drawable.scrip8};

    /**
     * Same behavior object as sheetBehavior, since both come from BottomSheetBehavior.from on
     * bottom_sheet. This reference carries the state callback and is collapsed after a successful
     * reply.
     */
    BottomSheetBehavior behavior;
    /**
     * Holds "start" while a request may show its reply and "stop" after onPause or onBackPressed.
     * The worker thread reads it once the service call returns.
     */
    String checkbackpressed = "";
    /**
     * Name of the last tapped report. fileHandler reads it on the main thread to set the toolbar
     * title and choose the fragment, so it must be set before the reply arrives, as onItemClick
     * does.
     */
    String selposName = "";
    /**
     * Report code of the last tap, resent by the timer's onFinish. It stays 0, the Turnover code,
     * until the user taps a cell.
     */
    Integer selPosition = 0;
    TextView txttimer;
    RotateLoading progressBar1;
    Thread thread;
    EditText edtRefresh;
    CheckBox chkRefresh;
    CountDownTimer countDownTimer;
    public String MyPREFERENCES = "LoginPref";
    /**
     * Timer length in milliseconds, computed by startService as seconds times 1000.
     */
    Integer IntInter = 0;
    /**
     * Last accepted refresh interval in seconds. It fills an empty field and replaces an
     * out-of-range entry when the user confirms the alert.
     */
    Integer LastValidInterval = 30;
    public boolean onpause = false;
    /**
     * Seconds shown in txttimer. It counts up from 0 on each tick and is reset when a timer starts
     * or finishes.
     */
    Integer elapsedSeconds=0;


    /**
     * Wires the search box, the auto-refresh checkbox, the bottom sheet and the grid, then adds
     * TurnOverFragment without sending any request. Any exception during setup is swallowed by the
     * outer catch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rakshak_dashboard_main);

        try {

            gridview = (GridView) findViewById(R.id.simpleGridView);
            editText = (EditText) findViewById(R.id.search);
            bottom_sheet = (LinearLayout) findViewById(R.id.bottom_sheet3);

            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            txttimer = (TextView) findViewById(R.id.txttime);

            edtRefresh = (EditText) findViewById(R.id.edtrefresh);
            chkRefresh = (CheckBox) findViewById(R.id.chkRef);


            // Filters the grid as the user types; only afterTextChanged does any work.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lowercases with the default locale before handing the text to the
                        // adapter's filter. custAdaGridview is only assigned further down in
                        // onCreate, and any exception here is swallowed.
                        String text = editText.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaGridview.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Matches the field's enabled state to the checkbox as the layout first sets it. The
            // interval can be edited only while auto-refresh is off.
            if (chkRefresh.isChecked()) {
                edtRefresh.setEnabled(false);
            } else {
                edtRefresh.setEnabled(true);
            }

            // Checking the box validates the interval and starts the countdown; unchecking cancels
            // it. The failure paths in fileHandler uncheck this box programmatically, which also
            // lands in the else branch and stops the loop.
            chkRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                Double interval;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (chkRefresh.isChecked()) {
                            // An empty field falls back to LastValidInterval, for example 30,
                            // before parsing.
                            if (edtRefresh.getText().toString().trim().equals("")) {
                                edtRefresh.setText(LastValidInterval.toString());
                            }
                            // Parsed as a Double for the range check, so 30 to 30000 seconds
                            // inclusive is accepted. For example, 20 shows the first alert and
                            // 40000 shows the second.
                            interval = Double.valueOf(edtRefresh.getText().toString());
                            if (interval < 30) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Refresh Interval must be atleast 30 Seconds ");

                                // The dialog cannot be cancelled, so OK is the only way out. It
                                // restores the last valid interval, locks the field and starts the
                                // timer with that value while the box stays checked.
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        edtRefresh.setText(String.valueOf(LastValidInterval));
                                        edtRefresh.clearFocus();
                                        edtRefresh.setEnabled(false);
                                        startService(LastValidInterval);
                                        Toast.makeText(RakshakDashboardMain.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                alertDialog.show();
                            } else if (interval > 30000) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Refresh Interval exceeds the limit");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        edtRefresh.setText(String.valueOf(LastValidInterval));
                                        edtRefresh.clearFocus();
                                        edtRefresh.setEnabled(false);
                                        startService(LastValidInterval);
                                        Toast.makeText(RakshakDashboardMain.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                alertDialog.show();
                            } else {
                                edtRefresh.setEnabled(false);
                                // Only an in-range value becomes the new LastValidInterval. For
                                // example, "45" stores 45 and starts a 45000 ms timer.
                                LastValidInterval = Integer.valueOf(edtRefresh.getText().toString());
                                startService(Integer.valueOf(edtRefresh.getText().toString()));
                                Toast.makeText(RakshakDashboardMain.this, "Auto-Refresh Interval has been set for " + edtRefresh.getText().toString() + " Seconds", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Unchecking stops the pending refresh, reopens the field for editing
                            // and resets the counter display to zero.
                            countDownTimer.cancel();
                            edtRefresh.setEnabled(true);
                            chkRefresh.setEnabled(true);
                            txttimer.setText("0 Sec");
                            Toast.makeText(RakshakDashboardMain.this, "Auto-Refresh Interval has been Disabled", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // Pairs each name with the image at the same index.
            arryList = new ArrayList<Getsetdash>();

            for (int i = 0; i < gridArrayName.length; i++) {
                Getsetdash gs = new Getsetdash();
                gs.set_name(gridArrayName[i]);
                gs.set_img(imageId[i]);
                arryList.add(gs);
            }

            sheetBehavior = BottomSheetBehavior.from(bottom_sheet);


            // Keeps the keyboard hidden on entry even though the search box is part of the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            behavior = BottomSheetBehavior.from(bottom_sheet);
            // Keeps the fab icon and the search focus in step with the sheet's state.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // While the grid is scrolled down, a drag is turned back into the expanded
                    // state. As a result, the sheet can be dragged closed only when the grid is at
                    // its top.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        if (listIsAtTop()) {
                        } else {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                    // A collapse, whether by drag or from code, resets the fab to the menu icon,
                    // matching what the fab's own toggle does.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        fab.setImageResource(R.drawable.ic_action_menu);
                        editText.clearFocus();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            // The first screen is Turnover, shown before any request, and the toolbar name is set
            // to match.
            Constants.ToolbarName = "Turnover";
            turnOverFragment = new TurnOverFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frameLayoutFragmentContainer, turnOverFragment);
            fragmentTransaction.commit();


            custAdaGridview = new CustAdaGridview(this, arryList);
            gridview.setAdapter(custAdaGridview);
            gridview.setOnItemClickListener(this);

            fab = (FloatingActionButton) findViewById(R.id.fab);
            // Highlights Turnover to match the fragment added above.
            custAdaGridview.setSelectedIndex(0);

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle for the Bottom Sheet, if it's in the Collapsed state, expand it, if
                    // it's in Expanded state, collapse it.
                    if (sheetBehavior.getState() != BottomSheetBehavior.STATE_DRAGGING) {
                        // Expanding clears the search text first, which through afterTextChanged
                        // runs the filter with an empty string.
                        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            editText.setText("");
                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            fab.setImageResource(R.drawable.ic_cancel);
                        } else {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            fab.setImageResource(R.drawable.ic_action_menu);
                            editText.clearFocus();
                        }
                    }
                }
            });

            // Default interval of 30 seconds, the lowest value the checkbox listener accepts.
            edtRefresh.setText("30");


        } catch (Exception ex) {
            ex.getMessage();
        }


    }

    /**
     * Starts a new countdown of interval1 seconds. It replaces countDownTimer without cancelling
     * the previous one, so callers that may have a timer running cancel it first, as onResume
     * does.
     */
    private void startService(Integer interval1) {

        IntInter = 0;
        // Converts seconds to milliseconds: 30 gives 30000.
        IntInter = interval1 * 1000;

        elapsedSeconds=0;

        // Ticks every 1000 ms, so a 30 second interval shows a count rising from 0 Sec about once
        // a second until onFinish.
        countDownTimer = new CountDownTimer(IntInter, 1000) {
            @Override
            public void onTick(long l) {
                txttimer.setText(elapsedSeconds.toString() + " Sec");
                elapsedSeconds=elapsedSeconds+1;
            }

            public void onFinish() {
                elapsedSeconds=0;
                txttimer.setText("0 Sec");
                countDownTimer.cancel();
                // Refreshes the report last tapped, using selPosition. On a successful reply, the
                // success branch of fileHandler starts the next timer, which closes the
                // auto-refresh loop.
                ServiceCallRakshakDashboard(selPosition);
            }
        };

        countDownTimer.start();


    }

    /**
     * Returns true when the grid has no children, or when its first visible row is item 0 and sits
     * flush with the top.
     */
    public boolean listIsAtTop() {
        if (gridview.getChildCount() == 0) {
            return true;
        }
        return gridview.getChildAt(0).getTop() == 0 && gridview.getFirstVisiblePosition() == 0;
    }

    /**
     * Sends the report code for the tapped name, cancels the countdown and highlights the cell.
     * What is shown next depends on the reply, and the timer restarts only after a successful
     * reply while auto-refresh is checked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        selposName = arryList.get(position).get_name().trim();
        // Sets the tab count on RakDashTabUtil, the fragment used for the tabbed reports, to 2 for
        // every tap. Only Client Wise Prev. Span raises it to 3.
        RakDashTabUtil.int_items = 2;

        // Codes sent as Parameter: for example, Scrip Wise MTM sends 4 and Client Wise MTM Options
        // sends 18, and the three Span entries all send 11. The code is passed directly, so
        // assigning selPosition after the call does not change this request.
        switch (selposName) {
            case "Turnover":
                ServiceCallRakshakDashboard(0);
                selPosition = 0;
                break;

            case "Top Clients":
                ServiceCallRakshakDashboard(1);
                selPosition = 1;
                break;

            case "Top Scripts":
                ServiceCallRakshakDashboard(2);
                selPosition = 2;
                break;
            case "Client Wise MTM":
                ServiceCallRakshakDashboard(3);
                selPosition = 3;
                break;
            case "Client Wise MTM Options":
                ServiceCallRakshakDashboard(18);
                selPosition = 18;
                break;

            case "Branch MTM":
                ServiceCallRakshakDashboard(5);
                selPosition = 5;
                break;

            case "Scrip Wise MTM":
                ServiceCallRakshakDashboard(4);
                selPosition = 4;
                break;
            case "Client Wise Span":
                ServiceCallRakshakDashboard(11);
                selPosition = 11;
                break;
            case "Scrip Wise Span":
                ServiceCallRakshakDashboard(11);
                selPosition = 11;
                break;
            case "Branch Wise Span":
                ServiceCallRakshakDashboard(11);
                selPosition = 11;
                break;
            case "Client Wise Prev. Span":
                ServiceCallRakshakDashboard(13);
                selPosition = 13;
                RakDashTabUtil.int_items = 3;
                break;
            case "Scrip Wise Prev. Span":
                ServiceCallRakshakDashboard(34);
                selPosition = 34;
                break;
            case "Branch Wise Prev. Span":
                ServiceCallRakshakDashboard(33);
                selPosition = 33;
                break;

            case "Client Wise POS":
                ServiceCallRakshakDashboard(7);
                selPosition = 7;

                break;
            case "Scrip Wise POS":
                ServiceCallRakshakDashboard(8);
                selPosition = 8;

                break;

        }

        // Null until the first startService call, hence the check before cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        txttimer.setText("0 Sec");
        // highlight the selected item
        custAdaGridview.setSelectedIndex(position);

    }


    /**
     * Locks the window, shows the spinner and builds the six SOAP properties before handing off to
     * the worker thread.
     */
    private void ServiceCallRakshakDashboard(int paramter) {

        try {
            // Blocks all touches until a reply or failure path below clears this flag, some of
            // them only after the user taps OK on an alert.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The resulting exception is
            // caught, and the touch lock set above stays in place.
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception ex) {
            ex.getMessage();
        }

        progressBar1.start();

        // Marks this request as live, which also clears a "stop" left by an earlier pause.
        checkbackpressed = "start";

        editText.clearFocus();
        // The property names and values form the request body. Only Parameter changes between
        // reports; the other five come from login details held in Constants.
        PropertyInfo[] propertyInfos = new PropertyInfo[6];
        for (int i = 0; i < propertyInfos.length; i++) {
            propertyInfos[i] = new PropertyInfo();
        }

        propertyInfos[0].setName("lcUserName");
        propertyInfos[0].setValue(Constants.LD_UID);

        propertyInfos[1].setName("lcPassword");
        propertyInfos[1].setValue(Constants.LD_PWD);

        propertyInfos[2].setName("lcDataString");
        propertyInfos[2].setValue(Constants.LD_ConStr);

        propertyInfos[3].setName("lcFirmNumber");
        propertyInfos[3].setValue(Constants.ConLDFirmNum);

        propertyInfos[4].setName("lcFinancialYear");
        propertyInfos[4].setValue(Constants.ConLDFinYrs);

        propertyInfos[5].setName("Parameter");
        propertyInfos[5].setValue(paramter);

        String service = "HO_ManagementDashboard";
        initiateSerViceCall(service, propertyInfos);

    }

    /**
     * Runs the call off the main thread. Dialogs and fragment changes are posted to the main
     * looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfos) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Connectivity is checked first. Without it, no call is made and an alert is
                    // posted after 10 ms; tapping OK unlocks the screen and turns auto-refresh
                    // off.
                    if (AppStatus.getInstance(RakshakDashboardMain.this).isInternetAccessible()) {
                        try {

                            String resp;
                            // Blocks this thread until the web service answers. The returned
                            // string carries either data or error text, and fileHandler tells them
                            // apart.
                            resp = AndroidUtils.callWebService(methodName, propertyInfos);
                            Message msg = new Message();
                            msg.obj = resp;


                            // checkbackpressed becomes "stop" in onPause and onBackPressed, so a
                            // reply that arrives after leaving the screen is dropped. It stays
                            // "stop" until the next request sets "start", so a reply to a request
                            // made before a pause is dropped even after resuming; a dropped reply
                            // still stops the spinner and unlocks touch.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                            }


                        } catch (Exception ex) {
                            ex.getMessage();

                            progressBar1.stop();

                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            chkRefresh.setChecked(false);

                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();

                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                            chkRefresh.setChecked(false);

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception Ex) {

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
                } catch (Exception ex) {
                    ex.getMessage();

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
            }

            // Sorts the reply by its text into four cases: known connection errors or an empty
            // reply, a "99~" success, a "01~" message, or anything else, which is shown as is.
            private void fileHandler(final String resp) {
                try {
                    // Timeouts, host lookup failures, HTTP 500 and empty text all show the same
                    // connection alert after a one-second delay.
                    if ((resp.equals("java.net.SocketTimeoutException")) || (resp.trim().contains("No address associated with hostname")) ||
                            (resp.trim().equals("")) || (resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) || (resp.trim().equals("")) ||
                            (resp.trim().equals("java.net.SocketTimeoutException"))
                            || (resp.trim().contains("No address associated with hostname"))) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    final AlertDialog alertDialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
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

                        // Success path, run after 50 ms on the main thread. The whole reply,
                        // prefix included, goes into Constants.ServiceResp before the fragment
                        // below is created.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    Constants.ServiceResp = resp;

                                    progressBar1.stop();

                                    FragmentTransaction fragment = null;
                                    fragment = getSupportFragmentManager().beginTransaction();

                                    // Toolbar title becomes the tapped report name.
                                    Constants.ToolbarName = selposName;

                                    // Restarting the timer here keeps auto-refresh going. Every
                                    // other branch unchecks the box instead, so the loop stops at
                                    // the first failed reply.
                                    if (chkRefresh.isChecked()) {

                                        startService(Integer.valueOf(edtRefresh.getText().toString()));
                                    }

                                    // Collapses the sheet so the new report is visible; the state
                                    // callback then resets the fab icon.
                                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


                                    // Turnover and the three Span reports reuse TurnOverFragment,
                                    // Top Clients and Top Scripts use DropDownFragment, and the
                                    // rest open the tabbed RakDashTabUtil, whose tab count
                                    // onItemClick set.
                                    switch (selposName) {
                                        case "Turnover":
                                        case "Branch Wise Span":
                                        case "Client Wise Span":
                                        case "Scrip Wise Span":
                                            turnOverFragment = new TurnOverFragment();
                                            fragment.replace(R.id.frameLayoutFragmentContainer, turnOverFragment);
                                            fragment.commit();

                                            break;

                                        case "Top Clients":
                                        case "Top Scripts":

                                            dropDownFragment = new DropDownFragment();
                                            fragment.replace(R.id.frameLayoutFragmentContainer, dropDownFragment);
                                            fragment.commit();

                                            break;

                                        case "Client Wise POS":
                                        case "Scrip Wise POS":
                                        case "Branch MTM":
                                        case "Client Wise MTM":
                                        case "Client Wise MTM Options":
                                        case "Client Wise Prev. Span":
                                        case "Scrip Wise Prev. Span":
                                        case "Branch Wise Prev. Span":
                                        case "Scrip Wise MTM":

                                            dropDownFragment = new DropDownFragment();

                                            RakDashTabUtil tabfragment = new RakDashTabUtil();
                                            fragment.replace(R.id.frameLayoutFragmentContainer, tabfragment);
                                            fragment.commit();

                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();

                                    progressBar1.stop();

                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    chkRefresh.setChecked(false);

                                }
                            }
                        }, 50);


                    } else if (resp.startsWith("01~")) {
                        // Message reply: the trimmed text loses its three-character prefix, so
                        // "01~No data" shows "No data".
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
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
                        // Any other reply is shown as trimmed text, and OK turns auto-refresh off.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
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
                } catch (Exception ex) {

                    ex.getMessage();

                    // If sorting the reply throws, for example on a null reply, the spinner and
                    // touch lock are cleared and auto-refresh is turned off.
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
        }).start();


    }

    /**
     * Builds the overflow popup from menu_main. Logout asks for confirmation, and the two other
     * items open menu screens with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showPopup(View v) {


        PopupMenu popup = new PopupMenu(this, v);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    AlertDialog exdialog = new AlertDialog.Builder(RakshakDashboardMain.this).create();
                    exdialog.setTitle("Alert");
                    exdialog.setCancelable(false);
                    exdialog.setMessage("Are you sure you want to logout ?");
                    // NO only dismisses the dialog.
                    exdialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
                    exdialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout wipes every entry in the LoginPref preferences before opening
                            // LoginActivity.
                            SharedPreferences refresh = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            refresh.edit().clear().commit();
                            Toast.makeText(RakshakDashboardMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(RakshakDashboardMain.this, LoginActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);

                        }
                    });
                    exdialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent1 = new Intent(RakshakDashboardMain.this, MenusActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent1 = new Intent(RakshakDashboardMain.this, SearchMenus.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }

                // Returning false reports the click as not consumed; each branch above has already
                // acted.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates the same menu, so only one copy of
        // menu_main remains before the title and visibility changes.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();

    }

    /**
     * Clears and re-inflates the given menu, puts the user id into the loginName title and hides
     * refrr. showPopup ignores the return value.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Leaving the screen clears the selected client code and the client list in Constants, marks
     * pending replies to be dropped and stops the countdown.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Constants.selClientCode = "";
        checkbackpressed = "stop";
        Constants.clientList.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    /**
     * Cancels the timer so its onFinish cannot start a request after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        finish();
    }

    /**
     * Marks in-flight replies to be dropped. The countdown is not cancelled here; onResume cancels
     * and replaces it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        checkbackpressed = "stop";
    }

    /**
     * Restarts the countdown from zero if auto-refresh is on, taking the interval from the field's
     * current text.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }


        if (chkRefresh.isChecked()) {

            startService(Integer.valueOf(edtRefresh.getText().toString()));
        }

    }


}
