/*
 * Runs the Live Statistics filter screen. It fills a firm spinner from the JSON in the ninth "~"
 * field of the reply the screen opened with, and lets the user pick a date no later than today. On
 * Submit it requests the Livestatistics web service for angles 5 down to 1, one after another.
 * Each "99~" reply with an angle from 1 to 5 is stored in the Constants.ServiceResp slot its
 * second field names, and the LiveStatisticsReport screen starts once the angle 1 slot is filled.
 * Work runs on plain threads and most view changes are posted to the main looper; while a chain
 * runs, a loading spinner and a not-touchable window flag hold off input. Constants.UIdata carries
 * the date and firm into every call, and the five reply slots are emptied on Submit and on back.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements View.OnClickListener itself, so the date field and Submit share onClick. showPopup
 * takes the anchor View for the menu.
 */
public class LiveStatisticsUi extends AppCompatActivity implements View.OnClickListener {

    /**
     * JSON key read, trimmed, from each element of the "GT" array. Its value fills the spinner and
     * is compared with Constants.ConLDFirmNum.
     */
    final String NODE_EXCHCODE = "CFIRMNUMBER";
    /**
     * Spinner rows. PageSlid replaces the whole list on a worker thread, and the item listener
     * indexes it by spinner position.
     */
    private List<ExchGetset> ExchList = new ArrayList<>();
    EditText txtStDate;
    /**
     * Start date for the picker, read once in onCreate. month is 0-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Both ids are 0, so showDialog(Dialogid) reaches the DATE_PICKER_ID case in onCreateDialog.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int Dialogid = 0;
    Button btnSubmit;
    Spinner spFirm;
    AlertDialog alertDialog;
    /**
     * Built in onCreate on the main thread, so its messages run there. PageSlid sends what 0 once
     * the list is ready.
     */
    private Handler handler = null;
    CustAdaSpn custAdaSpnExch;
    Calendar mcalender;
    RotateLoading pb;
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Set to "start" by each ServiceCall. A reply is handled and the chain continued only while it
     * is not "stop".
     */
    private String checkbackpressed;
    /**
     * Limits each Submit to one start of the report: reset to true on Submit, set false when the
     * report starts.
     */
    Boolean navigate = true;
    /**
     * Spinner position of the firm equal to Constants.ConLDFirmNum. It stays 0 when none matches.
     */
    Integer selIndex = 0;
    /**
     * The filter reply this screen was opened with. Submit puts the angle 1 reply into
     * Constants.ServiceResp, so a screen created again (a rotation) splits this copy instead.
     */
    private static String filterResp = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_statistics);
        // A failure while setting up views is swallowed, leaving the screen as far as it got.
        try {
            alertDialog = new AlertDialog.Builder(this).create();
            txtStDate = (EditText) findViewById(R.id.edtStdt);
            spFirm = (Spinner) findViewById(R.id.spnFirm);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);

            pb = (RotateLoading) findViewById(R.id.basic);

            // year, month and day only seed the date picker. The text shown in the field comes
            // from Constants.ConTodayDate instead.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtStDate.setText(Constants.ConTodayDate);

            // Inputs stay disabled and the spinner runs until the firm list is loaded, found empty
            // or found unreadable. Each of those paths ends by enabling them.
            txtStDate.setEnabled(false);
            spFirm.setEnabled(false);
            btnSubmit.setEnabled(false);
            pb.start();

            spFirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps the chosen firm code in shared state for Submit. It also fires after
                    // setSelection(selIndex), so the preselected firm is stored without a tap.
                    Constants.selExchCode = ExchList.get(position).get_Exch();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The no-argument Handler binds to the creating thread's looper, here the main one, so
            // the adapter is built where views may be touched.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        try {
                            custAdaSpnExch = new CustAdaSpn(LiveStatisticsUi.this, ExchList);
                            spFirm.setAdapter(custAdaSpnExch);
                            // Preselects the login firm. For example, with firms A, B and C and
                            // ConLDFirmNum B, selIndex is 1.
                            spFirm.setSelection(selIndex);

                            txtStDate.setEnabled(true);
                            spFirm.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();

                        } catch (Exception e) {
                            // If building the adapter fails, the inputs are still enabled after 10
                            // ms, so the screen stays usable.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    txtStDate.setEnabled(true);
                                    spFirm.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    pb.stop();
                                }
                            }, 10);
                        }

                    }
                }
            };
            // On a recreated screen savedInstanceState is non-null, and the earlier static copy
            // stays in use.
            if (savedInstanceState == null) {
                filterResp = Constants.ServiceResp;
            }
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The -1 limit keeps trailing empty fields, so "a~~" splits into three
                        // items and an empty ninth field reads as "" instead of being dropped.
                        String generalMarketSplit[] = filterResp.split("\\~", -1);
                        PageSlid(generalMarketSplit[8]);
                        // PageSlid does nothing for an empty field, so the inputs are unlocked
                        // here instead.
                        if (generalMarketSplit[8].equals("")) {
                            unlockInputs();
                        }
                    } catch (Exception e) {
                        // A reply with fewer than nine fields ends here. The inputs are unlocked
                        // and the spinner stays empty.
                        e.getMessage();
                        unlockInputs();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Posts to the main looper, so the worker thread may call it.
     */
    private void unlockInputs() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                txtStDate.setEnabled(true);
                spFirm.setEnabled(true);
                btnSubmit.setEnabled(true);
                pb.stop();
            }
        });
    }

    /**
     * Runs on the worker thread started in onCreate. It reads the "GT" array, rebuilds ExchList
     * with one trimmed firm code per element and records selIndex. If several elements match the
     * login firm, the last one wins. The adapter itself is set in the handler.
     */
    private void PageSlid(String ressp) {
        try {
            if (!ressp.equals("")) {
                final JSONObject mainJsonObj = new JSONObject(ressp);
                JSONArray jsonArr = mainJsonObj.getJSONArray("GT");
                ExchList = new ArrayList<ExchGetset>();

                if (jsonArr.length() != 0) {

                    for (int i = 0; i < jsonArr.length(); i++) {
                        final ExchGetset getset = new ExchGetset();

                        final JSONObject jsonobject = jsonArr.getJSONObject(i);
                        if (jsonobject.getString(NODE_EXCHCODE).trim().equals(Constants.ConLDFirmNum)) {
                            selIndex = i;
                        }
                        getset.set_Exch(jsonobject.getString(NODE_EXCHCODE).trim());
                        ExchList.add(getset);
                    }
                    // Hands off to the main-thread handler, which builds the adapter and enables
                    // the inputs.
                    handler.sendEmptyMessage(0);

                } else {
                    // An empty GT array leaves ExchList empty and enables the inputs here.
                    txtStDate.setEnabled(true);
                    spFirm.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            }

        } catch (Exception e) {
            // Bad JSON, or a missing GT or CFIRMNUMBER key, lands here. The inputs are enabled on
            // the main thread after 10 ms.
            e.getMessage();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    txtStDate.setEnabled(true);
                    spFirm.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            }, 10);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtStdt:
                // Opens the date picker that onCreateDialog builds.
                showDialog(Dialogid);
                break;
            case R.id.btnSubmit:
                // The date is sent in the form shown in the field, day/month/year with zero
                // padding.
                String AsOnDate = txtStDate.getText().toString().trim();
                pb.start();
                // Blocks touches on the whole window until a reply handler or an alert's OK clears
                // the flag.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Packs date and firm as one string that ServiceCall splits on "|" for every
                // angle. For example, date d and code 12 give "d|12".
                Constants.UIdata = AsOnDate + "|" + Constants.selExchCode;
                // Lets this Submit open the report once more.
                navigate = true;
                // The chain starts again from angle 5.
                ServiceCall("5");

                // The slots are emptied while the first request runs on its own thread, so the
                // report check in fileHandler waits for an angle 1 reply stored after this point.
                Constants.ServiceResp = "";
                Constants.ServiceResp2 = "";
                Constants.ServiceResp3 = "";
                Constants.ServiceResp4 = "";
                Constants.ServiceResp5 = "";
                break;
        }
    }

    /**
     * Writes the picked date as dd/MM/yyyy; monthOfYear is 0-based, hence the +1. Day 5 with
     * monthOfYear 2 takes the first branch and gives "05/03/" plus the year. Day 12 with
     * monthOfYear 10 takes the last branch and gives "12/11/" plus the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Integer monthOfYear1 = monthOfYear + 1;
            if ((dayOfMonth < 10) && (monthOfYear1 < 10)) {
                txtStDate.setText("0" + dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year);
            } else if ((dayOfMonth >= 10) && (monthOfYear1 < 10)) {
                txtStDate.setText(dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year);
            } else if ((dayOfMonth < 10) && (monthOfYear1 >= 10)) {
                txtStDate.setText("0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } else {
                txtStDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }
    };

    /**
     * The Activity keeps managed dialogs, so this runs once per id and later showDialog calls
     * reuse the same picker. Its start date is the day onCreate read.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog dialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // No date after the current moment can be picked.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
        }
        // Any other id gets no dialog.
        return null;
    }

    /**
     * After super finishes the screen, the shared firm code and all five reply slots are emptied.
     * filterResp is static and keeps its value.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.selExchCode = "";
        Constants.ServiceResp = "";
        Constants.ServiceResp5 = "";
        Constants.ServiceResp2 = "";
        Constants.ServiceResp3 = "";
        Constants.ServiceResp4 = "";
    }

    /**
     * Angleselection is the angle number as a string, from "1" to "5". Every call builds a fresh request
     * and starts its own thread.
     */
    public void ServiceCall(String Angleselection) {
        // Reset for every call in the chain.
        checkbackpressed = "start";
        // The -1 limit keeps an empty date or code as "", so "d|" still gives two fields. A UIdata
        // without "|" throws here.
        String uiDatas[] = Constants.UIdata.split("\\|", -1);
        String stDate = uiDatas[0], exchCode = uiDatas[1];
        // Every angle goes to the same service method. Within one chain only tnAngleselection
        // differs between calls.
        final String METHOD_NAME = "Livestatistics";
        PropertyInfo lcDataString = new PropertyInfo();
        PropertyInfo lcUserName = new PropertyInfo();
        PropertyInfo lcPassword = new PropertyInfo();
        PropertyInfo lcFirmNumber = new PropertyInfo();
        PropertyInfo lcFinancialYear = new PropertyInfo();
        PropertyInfo lcBranchId = new PropertyInfo();
        PropertyInfo tcStartDate = new PropertyInfo();
        PropertyInfo tnAngleselection = new PropertyInfo();
        PropertyInfo tcFirmfilter = new PropertyInfo();
        PropertyInfo lcMenuName = new PropertyInfo();

        // Credentials, firm number, financial year and branch come from the login state in
        // Constants. Only the date, angle and firm filter come from this screen.
        lcDataString.setName("lcDataString");
        lcDataString.setValue(Constants.LD_ConStr);
        lcUserName.setName("lcUserName");
        lcUserName.setValue(Constants.LD_UID);
        lcPassword.setName("lcPassword");
        lcPassword.setValue(Constants.LD_PWD);
        lcFirmNumber.setName("lcFirmNumber");
        lcFirmNumber.setValue(Constants.ConLDFirmNum);
        lcFinancialYear.setName("lcFinancialYear");
        lcFinancialYear.setValue(Constants.ConLDFinYrs);
        lcBranchId.setName("lcBranchId");
        lcBranchId.setValue(Constants.ConBranchId.trim());
        tcStartDate.setName("tcStartDate");
        tcStartDate.setValue(stDate);
        tnAngleselection.setName("tnAngleselection");
        tnAngleselection.setValue(Angleselection);
        tcFirmfilter.setName("tcFirmfilter");
        tcFirmfilter.setValue(exchCode);
        lcMenuName.setName("lcMenuName");
        lcMenuName.setValue("Live Statistics");

        // Returns at once. The request and the ones that follow it run on worker threads.
        initiateServiceCall(METHOD_NAME, lcDataString, lcUserName, lcPassword, lcFirmNumber, lcFinancialYear, lcBranchId, tcStartDate, tnAngleselection, tcFirmfilter, lcMenuName);
    }

    /**
     * Starts one worker thread per call. The thread checks internet access, calls the service and
     * passes the reply to fileHandler. For angles above 1 it then calls ServiceCall with the next
     * lower angle. So the requests run in series, 5, 4, 3, 2, 1, each on a new thread.
     */
    private void initiateServiceCall(final String METHOD_NAME, final PropertyInfo lcDataString, final PropertyInfo lcUserName, final PropertyInfo lcPassword, final PropertyInfo lcFirmNumber, final PropertyInfo lcFinancialYear, final PropertyInfo lcBranchId, final PropertyInfo tcStartDate, final PropertyInfo tnAngleselection, final PropertyInfo tcFirmfilter, final PropertyInfo lcMenuName) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Without access no request is made, and the chain stops after the alert.
                    if (AppStatus.getInstance(LiveStatisticsUi.this).isInternetAccessible()) {
                        try {
                            // Blocks this worker thread until the service answers.
                            String response = AndroidUtils.callWebService(METHOD_NAME, lcDataString, lcUserName, lcPassword, lcFirmNumber, lcFinancialYear, lcBranchId, tcStartDate, tnAngleselection, tcFirmfilter, lcMenuName);
                            Message msg = new Message();
                            msg.obj = response;

                            // fileHandler only posts its UI work, so the next angle's request
                            // starts straight after, whichever branch the reply took.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);

                                // Request the remaining angles one after another, down to 1
                                int angle = Integer.parseInt(tnAngleselection.getValue().toString());
                                // For example, a reply for angle 2 triggers ServiceCall("1"), and
                                // angle 1 ends the chain.
                                if (angle > 1) {
                                    ServiceCall(String.valueOf(angle - 1));
                                }
                            }
                        } catch (Exception e) {

                            // A thrown call or an unreadable angle ends the chain, and touches are
                            // allowed again.
                            e.getMessage();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            // Shown from the main looper after 10 ms. OK stops the spinner and
                            // restores touches.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();

                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    // The shared dialog is shown only if it is not already up, so
                                    // repeated failures reuse one alert.
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {

                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {

                    pb.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts one reply. Transport failures and an empty reply show a retry alert after 1 s,
            // and a "99~" reply is stored by angle. A "01~" reply shows its message, and anything
            // else is shown whole. All of this UI work is posted to the main looper.
            private void fileHandler(final String response) {
                try {
                    // Matches a timeout, an unknown host, an empty or whitespace-only reply, and
                    // an HTTP 500 failure.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();

                                    }
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {

                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    }, 10);
                                }

                            }
                        }, 1000);

                    } else {
                        // Success replies have the form "99~angle~..." after trimming.
                        if (response.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    // This call's own reply, whatever the next angle's reply
                                    // brings.
                                    String resp = response;
                                    String RespResult[] = resp.split("\\~", -1);
                                    // Touches come back with the first stored reply, angle 5,
                                    // while later angles are still being fetched. The spinner
                                    // keeps running until the report opens.
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    int a = -1;
                                    // The second field picks the slot: "99~3~..." gives a = 2 and
                                    // goes to ServiceResp3. A field outside 1 to 5, such as the
                                    // empty field of a bare "99~", leaves a at -1.
                                    switch (RespResult[1]) {
                                        case "1":
                                            a = 0;
                                            break;
                                        case "2":
                                            a = 1;
                                            break;
                                        case "3":
                                            a = 2;
                                            break;
                                        case "4":
                                            a = 3;
                                            break;
                                        case "5":
                                            a = 4;
                                            break;
                                    }

                                    switch (a) {
                                        case 0:
                                            Constants.ServiceResp = resp;
                                            break;
                                        case 1:
                                            Constants.ServiceResp2 = resp;
                                            break;
                                        case 2:
                                            Constants.ServiceResp3 = resp;
                                            break;
                                        case 3:
                                            Constants.ServiceResp4 = resp;
                                            break;
                                        case 4:
                                            Constants.ServiceResp5 = resp;
                                            break;
                                        default:
                                            // An unknown angle stores nothing and shows a toast,
                                            // and the chain still goes on.
                                            pb.stop();
                                            Toast.makeText(LiveStatisticsUi.this, "Something went Wrong", Toast.LENGTH_LONG).show();
                                            break;

                                    }

                                    // The angle 1 slot doubles as the signal that the chain is
                                    // done. navigate limits the report to one start per Submit.
                                    if (!Constants.ServiceResp.equals("")) {
                                        if (navigate) {
                                            pb.stop();
                                            navigate = false;
                                            Intent LiveReportUI = new Intent(LiveStatisticsUi.this,LiveStatisticsReport.class);
                                            startActivity(LiveReportUI);
                                        }
                                    }
                                }
                            }, 50);

                        } else if (response.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // Shows the text after the "01~" prefix: "01~No data" gives
                                    // "No data".
                                    alertDialog.setMessage(response.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");

                                    // Any other reply is shown in full as the alert text.
                                    alertDialog.setMessage(response.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // A failure while sorting the reply only stops the spinner and restores
                    // touches.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {

                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }
                    }, 10);
                }
            }
        });
        thread.start();
    }

    /**
     * Shows the main menu anchored at v. Logout asks for confirmation on the shared alertDialog,
     * and the other items open their screens with CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Swapping in a new dialog drops the YES button set below. Otherwise
                            // the service alerts, which set only their own button, would keep it.
                            alertDialog = new AlertDialog.Builder(LiveStatisticsUi.this).create();
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Removes every stored login value. commit writes synchronously before
                            // the login screen opens.
                            editor.clear();
                            editor.commit();
                            Toast toast = Toast.makeText(LiveStatisticsUi.this, "Logout successfully", Toast.LENGTH_SHORT);
                            toast.show();
                            Intent Home = new Intent(LiveStatisticsUi.this, LoginActivity.class);
                            // CLEAR_TOP drops the screens above LoginActivity when it is already
                            // in the task.
                            Home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(Home);

                        }
                    });
                    if (!alertDialog.isShowing()) {
                        alertDialog.show();

                    }

                } else if (item.getItemId() == R.id.menus) {
                    Intent INew = new Intent(LiveStatisticsUi.this, MenusActivity.class);
                    INew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(INew);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent INew = new Intent(LiveStatisticsUi.this, SearchMenus.class);
                    INew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(INew);
                }

                // Returning false reports the click as not consumed.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // Replaces the items just inflated with a fresh copy that greets the user and hides the
        // refresh item.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the menu and refills it from menu_main, titles loginName with the user id and hides
     * refrr. The base onPrepareOptionsMenu result is returned, but showPopup ignores it.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

}
