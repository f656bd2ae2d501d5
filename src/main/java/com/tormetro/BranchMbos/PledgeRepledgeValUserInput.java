/*
 * Collects a start date, end date, market date and segment for a pledge/repledge valuation report,
 * then hands them to PledgeRepledgeValReport as one pipe-separated string in Constants.UIdata. The
 * three date fields open date-picker dialogs that write dd/MM/yyyy text back into the fields. The
 * submit button checks that the end date is not before the start date. ServiceCall reads that same
 * string, builds eleven named SOAP parameters and runs the web-service call on a worker thread.
 * The reply is then sorted by its text or prefix, and each case is handled on the main thread by
 * showing an alert or by opening the report with the reply stored in Constants.ServiceResp. The
 * popup menu gives logout and navigation to the menu screens.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

public class PledgeRepledgeValUserInput extends AppCompatActivity implements View.OnClickListener {

    /**
     * The start, end and market date fields, in that order; each one's text is what submit reads
     * and parses.
     */
    EditText edtStDate, edtEdDate, edtMktDate;
    Button btnSubmit;
    Spinner spnSegment;
    /**
     * Calendar read once in onCreate; year, month and day keep that date, and every picker dialog
     * opens on it.
     */
    Calendar mcalender;
    String startDt, endDt, segSelection;
    private int year, month, day;
    /**
     * Dialog ids for showDialog; onCreateDialog maps 0 to the start picker, 1 to the end picker
     * and 2 to the market picker.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    private static final int DATE_PICKER_ID_M = 2;
    DatePickerDialog datePickerDialog;
    DatePickerDialog datePickerDialog1;
    /**
     * Preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Loading spinner; each failure path and each alert's OK button stops it and clears
     * FLAG_NOT_TOUCHABLE so the screen takes touches again.
     */
    RotateLoading pb;
    TextView txtToolBar;
    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;
    private static final int Dialogid2 = 2;
    /**
     * Last web-service reply. The worker thread writes it, and the runnables posted to the main
     * thread read it after their delay.
     */
    String resp = "";
    /**
     * Set to "start" by ServiceCall. The worker thread skips all reply handling while it equals
     * "stop".
     */
    private String checkbackpressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pledge_repledge_val_user_input);

        // Any exception during view lookup or setup is swallowed, so the screen still shows with
        // whatever was set up before the failure.
        try {
            edtStDate = (EditText) findViewById(R.id.edtStdt);
            edtEdDate = (EditText) findViewById(R.id.edtEnddt);
            edtMktDate = (EditText) findViewById(R.id.mktDt);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            spnSegment = (Spinner) findViewById(R.id.spnSegment);
            pb = (RotateLoading) findViewById(R.id.basic);
            txtToolBar = (TextView) findViewById(R.id.toolTitlenew);

            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            edtStDate.setText("01/08/2020");
            edtEdDate.setText(Constants.ConEndDt);
            edtMktDate.setText(Constants.ConTodayDate);

            // A disabled view ignores clicks, so the start-date picker cannot open while the field
            // stays disabled.
            edtStDate.setEnabled(false);

            btnSubmit.setOnClickListener(this);
            edtStDate.setOnClickListener(this);
            edtMktDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtStdt:
                // showDialog creates each id's dialog once and reuses it on later calls.
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.edtEnddt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.mktDt:
                showDialog(DATE_PICKER_ID_M);
                break;
            case R.id.btnSubmit:
                try {
                    // The spinner position starts at 0; adding one makes the segment 1-based, so
                    // the first entry is sent as 1.
                    Integer SegmentSelIndx = spnSegment.getSelectedItemPosition();
                    SegmentSelIndx++;
                    // The pattern matches the text the date listeners write. parse throws
                    // ParseException on text that does not fit, which the catch below swallows, so
                    // submit then does nothing visible. SimpleDateFormat is lenient by default, so
                    // an out-of-range day rolls into the next month instead of failing.
                    SimpleDateFormat obj = new SimpleDateFormat("dd/MM/yyyy");
                    String str1 = edtStDate.getText().toString().trim();
                    String str2 = edtEdDate.getText().toString().trim();
                    String Mkrt = edtMktDate.getText().toString().trim();
                    Date dt1 = obj.parse(str1);
                    Date dt2 = obj.parse(str2);
                    // Passes when the end date is later than the start date, or when both texts
                    // are the same; an end date earlier than the start date gets the alert. The
                    // two before/after checks test the same thing.
                    if ((dt2.after(dt1) && dt1.before(dt2)) || str1.equals(str2)) {
                        // Field order is start|end|market|segment. ServiceCall splits on the pipe
                        // and reads the parts back by these positions, so they must stay in this
                        // order.
                        Constants.UIdata = str1 + "|" + str2 + "|" + Mkrt + "|" + SegmentSelIndx;

                        Intent in = new Intent(PledgeRepledgeValUserInput.this, PledgeRepledgeValReport.class);
                        startActivity(in);


                    } else {

                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                PledgeRepledgeValUserInput.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage("Please Select the Correct Date");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.spam);
                        // The OK button has an empty handler; pressing it only dismisses the
                        // alert.
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });
                        alertDialog.show();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }

        }
    }


    public void ServiceCall() {

        checkbackpressed = "start";

        // A limit of -1 keeps empty trailing fields, so an empty market date still gives four
        // parts. A string with fewer than three pipes would make UIDATA[3] throw.
        String[] UIDATA = Constants.UIdata.split("\\|", -1);

        String startDate = UIDATA[0];
        String endDate = UIDATA[1];
        String markdt = UIDATA[2];
        String segment = UIDATA[3];

        // Sets the shared connection string in Constants before PI[0] reads it.
        Constants.LD_ConStr = "192.168.0.201:1522/nbs1920";
        String METHOD_NAME = "getPledgerepledgevalue";
        // Eleven parameters. callWebService sends each as the named argument of METHOD_NAME, so
        // the names must match what the service expects.
        PropertyInfo[] PI = new PropertyInfo[11];

        PI[0] = new PropertyInfo();
        PI[1] = new PropertyInfo();
        PI[2] = new PropertyInfo();
        PI[3] = new PropertyInfo();
        PI[4] = new PropertyInfo();
        PI[5] = new PropertyInfo();
        PI[6] = new PropertyInfo();
        PI[7] = new PropertyInfo();
        PI[8] = new PropertyInfo();
        PI[9] = new PropertyInfo();
        PI[10] = new PropertyInfo();

        PI[0].setName("lcDataString");
        PI[0].setValue(Constants.LD_ConStr);

        PI[1].setName("lcUserName");
        PI[1].setValue(Constants.LD_UID);

        PI[2].setName("lcPassword");
        PI[2].setValue(Constants.LD_PWD);

        PI[3].setName("lcFirmNumber");
        PI[3].setValue(Constants.ConLDFirmNum);


        PI[4].setName("lcFinancialYear");
        PI[4].setValue(Constants.ConLDFinYrs);

        PI[5].setName("lcBranchId");
        // The branch id is trimmed; the other credential values are sent as stored in Constants.
        PI[5].setValue(Constants.ConBranchId.trim());

        PI[6].setName("tcClientcode");
        PI[6].setValue("");

        PI[7].setName("tcStartdate");
        PI[7].setValue("07/11/2019");

        PI[8].setName("tcEnddate");
        PI[8].setValue("31/03/2021");

        PI[9].setName("tcMarketdate");
        PI[9].setValue("08/08/2019");

        PI[10].setName("tnAddmethod");
        // The 1-based segment from the spinner, still a string after the split.
        PI[10].setValue(segment);


        initiateServiceCall(METHOD_NAME, PI);
    }

    private void initiateServiceCall(final String methodName, final PropertyInfo[] PI) {
        // The network call blocks, so it runs on a new thread. Dialogs and activity starts have to
        // run on the UI thread, so every outcome is posted to a Handler on the main looper.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String result = AndroidUtils.callWebService(methodName, PI);
                    Message msg = new Message();
                    msg.obj = result;

                    // When checkbackpressed is "stop" the reply is ignored and nothing further
                    // happens for this call.
                    if (checkbackpressed.equals("stop")) {

                    } else {
                        fileHandler(result);
                    }
                } catch (Exception ex) {
                    // Runs on the worker thread when the call or the reply handling throws; it
                    // ends the loading state.
                    pb.stop();
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply in order: connection failures first, then a "99~" prefix, then
            // "01~", then anything else. Each case posts its UI work to the main thread.
            private void fileHandler(final String result) {
                try {
                    resp = result;


                    // Timeouts, DNS failures, an empty or blank reply and an HTTP 500 are all
                    // matched by their text, after trimming. Some tests appear twice, which does
                    // not change the result.
                    if (result.equals("java.net.SocketTimeoutException")
                            || result.trim().contains("No address associated with hostname")
                            || result.trim().equals("")
                            || result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || result.trim().equals("")
                            || result.trim().equals("java.net.SocketTimeoutException")
                            || result.trim().contains("No address associated with hostname")) {

                        // A generic "cannot be connected" alert is shown after 1000 ms. The
                        // loading state ends only when OK is pressed.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     try {
                                                         android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                                 PledgeRepledgeValUserInput.this)
                                                                 .create();

                                                         alertDialog.setTitle("Alert");
                                                         alertDialog.setCancelable(false);
                                                         alertDialog
                                                                 .setMessage("Server cannot be connected\nPlease Try Later");

                                                         alertDialog.setButton("OK",
                                                                 new DialogInterface.OnClickListener() {
                                                                     public void onClick(
                                                                             DialogInterface dialog,
                                                                             int which) {
                                                                         pb.stop();
                                                                         getWindow()
                                                                                 .clearFlags(
                                                                                         android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                                     }
                                                                 });
                                                         alertDialog.show();
                                                     } catch (Exception ex) {
                                                         // If building or showing the alert throws, the
                                                         // loading state still ends, 10 ms later.
                                                         new Handler(
                                                                 Looper.getMainLooper())
                                                                 .postDelayed(
                                                                         new Runnable() {
                                                                             @Override
                                                                             public void run() {
                                                                                 pb.stop();
                                                                                 getWindow()
                                                                                         .clearFlags(
                                                                                                 android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                                             }
                                                                         }, 10);
                                                     }
                                                 }
                                             },
                                1000);
                    } else if (result.trim().startsWith("99~")) {
                        // For a reply such as "99~0~..." the spinner stops at once, and the second
                        // '~' field decides the outcome.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.stop();
                                        // A limit of -1 keeps empty fields: "99~" alone splits
                                        // into "99" and "", so index 1 exists and the reply counts
                                        // as having records.
                                        String[] finalResult = resp.split(
                                                "\\~", -1);
                                        // "0" in the second field means no records: an alert is
                                        // shown and the window becomes touchable when OK is
                                        // pressed.
                                        if (finalResult[1].equals("0")) {
                                            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                    PledgeRepledgeValUserInput.this).create();
                                            alertDialog.setCancelable(false);

                                            alertDialog.setTitle("Alert");
                                            alertDialog
                                                    .setMessage("No Record Found");

                                            alertDialog.setIcon(R.drawable.spam);

                                            alertDialog.setButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            pb
                                                                    .stop();
                                                            getWindow()
                                                                    .clearFlags(
                                                                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        }
                                                    });
                                            alertDialog.show();
                                        } else {
                                            // The full reply is stored for PledgeRepledgeValReport
                                            // to read, and the window is made touchable before
                                            // that screen opens.
                                            Constants.ServiceResp = resp;
                                            getWindow()
                                                    .clearFlags(
                                                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            Intent in = new Intent(
                                                    PledgeRepledgeValUserInput.this,
                                                    PledgeRepledgeValReport.class);
                                            startActivity(in);
                                        }
                                    }
                                }, 50);
                    } else if (result.startsWith("01~")) {
                        // This test does not trim. For "01~Invalid" the alert shows "Invalid",
                        // which is everything after the three-character prefix.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                PledgeRepledgeValUserInput.this).create();
                                        alertDialog.setCancelable(false);

                                        alertDialog.setTitle("Alert");
                                        // substring(3) works on the trimmed reply, so leading
                                        // spaces are removed before the prefix is cut off.
                                        alertDialog.setMessage(resp.trim()
                                                .substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        pb.stop();
                                                        getWindow()
                                                                .clearFlags(
                                                                        android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    }
                                                });
                                        alertDialog.show();

                                    }
                                }, 50);
                    } else {
                        // Any other reply is shown word for word as the alert text.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                                                PledgeRepledgeValUserInput.this).create();
                                        alertDialog.setCancelable(false);

                                        alertDialog.setTitle("Alert");
                                        alertDialog.setMessage(resp.trim());
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        pb.stop();
                                                        getWindow()
                                                                .clearFlags(
                                                                        android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }, 50);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // If the reply handling itself throws, only the loading state is ended, 10 ms
                    // later, with no message.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    getWindow()
                                            .clearFlags(
                                                    android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                }
            }
        });
        thread.start();
    }

    /**
     * Same popup as the other menu screens: logout after a confirmation, or navigation to
     * MenusActivity or SearchMenus. The listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(PledgeRepledgeValUserInput.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    final AlertDialog alertDialog2 = new AlertDialog.Builder(
                            PledgeRepledgeValUserInput.this).create();
                    alertDialog2.setTitle("Alert");
                    alertDialog2.setCancelable(false);
                    alertDialog2.setMessage("Are you sure you want to logout ?");
                    alertDialog2.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog2.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Clears every key in LoginPref, synchronously, then returns to
                            // LoginActivity. FLAG_ACTIVITY_CLEAR_TOP removes the activities above
                            // an existing LoginActivity.
                            SharedPreferences settings = getSharedPreferences(
                                    MyPREFERENCES, Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(PledgeRepledgeValUserInput.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(PledgeRepledgeValUserInput.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);

                        }
                    });
                    alertDialog2.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent in = new Intent(PledgeRepledgeValUserInput.this, MenusActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent in = new Intent(PledgeRepledgeValUserInput.this, SearchMenus.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }


    /**
     * Clears and re-inflates the popup's menu, titles loginName with the current user id and hides
     * refrr. It returns the activity's own onPrepareOptionsMenu result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater Inf = getMenuInflater();
        Inf.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by showDialog the first time it sees each id. An unknown id returns null, and no
        // dialog is shown.
        switch (id) {
            case DATE_PICKER_ID:
                // open datepicker dialog on the current date, not later than today
                DatePickerDialog startPicker = new DatePickerDialog(this, datepickerlistner, year, month, day);
                startPicker.getDatePicker().setMaxDate(new Date().getTime());
                return startPicker;
            case DATE_PICKER_ID_E:
                // The end-date picker has no maximum, so it accepts future dates, while the start
                // and market pickers stop at today.
                return new DatePickerDialog(this, datepickerlistner1, year, month, day);
            case DATE_PICKER_ID_M:
                DatePickerDialog marketPicker = new DatePickerDialog(this, datepickerlistner2, year, month, day);
                marketPicker.getDatePicker().setMaxDate(new Date().getTime());
                return marketPicker;
        }
        return null;

    }

    // Start Date
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        // when a date is set, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // The picker's month is 0-based, so one is added. Each branch pads the day and the
            // month to two digits: day 5 and selectedMonth 2 give "05/03/" followed by the year,
            // in the dd/MM/yyyy form that submit parses.
            Integer month = selectedMonth + 1;
            if (selectedDay < 10 && month < 10) {
                edtStDate.setText("0" + selectedDay + "/" + "0" + month + "/" + selectedYear);
            } else if (selectedDay >= 10 && month < 10) {
                edtStDate.setText(selectedDay + "/" + "0" + month + "/" + selectedYear);
            } else if (selectedDay < 10 && month >= 10) {
                edtStDate.setText("0" + selectedDay + "/" + month + "/" + selectedYear);
            } else {
                edtStDate.setText(selectedDay + "/" + month + "/" + selectedYear);
            }
        }

    };

    // End Date

    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

        // when a date is set, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // Same padding as the start-date listener, written into the end-date field.
            Integer month = selectedMonth + 1;
            if (selectedDay < 10 && month < 10) {
                edtEdDate.setText("0" + selectedDay + "/" + "0" + month + "/" + selectedYear);
            } else if (selectedDay >= 10 && month < 10) {
                edtEdDate.setText(selectedDay + "/" + "0" + month + "/" + selectedYear);
            } else if (selectedDay < 10 && month >= 10) {
                edtEdDate.setText("0" + selectedDay + "/" + month + "/" + selectedYear);
            } else {
                edtEdDate.setText(selectedDay + "/" + month + "/" + selectedYear);
            }
        }
    };

    // Market Date

    private DatePickerDialog.OnDateSetListener datepickerlistner2 = new DatePickerDialog.OnDateSetListener() {

        // when a date is set, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // Same padding as the start-date listener, written into the market-date field; submit
            // reads this text as entered and does not parse it.
            Integer month = selectedMonth + 1;
            if (selectedDay < 10 && month < 10) {
                edtMktDate.setText("0" + selectedDay + "/" + "0" + month + "/" + selectedYear);
            } else if (selectedDay >= 10 && month < 10) {
                edtMktDate.setText(selectedDay + "/" + "0" + month + "/" + selectedYear);
            } else if (selectedDay < 10 && month >= 10) {
                edtMktDate.setText("0" + selectedDay + "/" + month + "/" + selectedYear);
            } else {
                edtMktDate.setText(selectedDay + "/" + month + "/" + selectedYear);
            }
        }

    };


}
