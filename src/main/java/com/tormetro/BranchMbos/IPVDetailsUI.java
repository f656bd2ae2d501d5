/*
 * Collects a date range and a segment choice, sends them to the IPVStatus web service on a
 * background thread, and sends the reply either to the IPVDetailsReport screen or to an alert. Two
 * EditText fields open date pickers that write dd/MM/yyyy text. The submit handler parses and
 * checks that text, then packs start, end and segment into Constants.UIdata. ServiceCall unpacks
 * that string, adds login and branch values from Constants, and hands nine named parameters to
 * initiateServiceCall, whose thread makes the call and posts its dialogs and navigation to the
 * main looper. While a request is pending the spinner runs and the window ignores touches, and the
 * result handlers undo both; a volatile flag set by the back key tells the thread to drop a late
 * reply.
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
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

public class IPVDetailsUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Dialogid and DATE_PICKER_ID share the value 0, and Dialogid1 and DATE_PICKER_ID_E share 1.
     * onClick passes the DATE_PICKER ids to showDialog, while onCreateDialog switches on the
     * Dialogid ids, so each pair must keep equal values or the wrong picker, or none, opens.
     */
    private static final int Dialogid = 0;
    private static final int DATE_PICKER_ID = 0;
    private static final int Dialogid1 = 1;
    private static final int DATE_PICKER_ID_E = 1;
    Button btnSubmit;
    EditText edtStDate, edtEdDate;
    /**
     * The date both pickers open on, captured once in onCreate; month is zero-based as Calendar
     * returns it.
     */
    private int year, month, day;
    RotateLoading pb;
    /**
     * strSegment holds the spinner's current text. It stays null until onItemSelected runs, and in
     * that case string concatenation in onClick writes the word null into UIdata.
     */
    String strSegment, startDt, endDt;
    Spinner spnSegment;
    /**
     * Name of the preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    Calendar mcalender;
    /**
     * Last raw reply, written by the worker thread in fileHandler and read by the delayed
     * main-thread runnables, which use this field rather than their own argument.
     */
    String resp = "";
    /**
     * Set to start by ServiceCall and to stop by onBackPressed, both on the main thread, and read
     * by the worker thread before it handles a reply; volatile makes the main-thread write visible
     * to that thread.
     */
    volatile String checkbackpressed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipvdetails_ui);
        try {
            edtStDate = (EditText) findViewById(R.id.edtStdt);
            edtEdDate = (EditText) findViewById(R.id.edtEnddt);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            pb = (RotateLoading) findViewById(R.id.basic);
            spnSegment = (Spinner) findViewById(R.id.spnSegment);
            // Today's date sets where the pickers start.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            btnSubmit.setOnClickListener(this);
            edtStDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);
            // Both fields start with the same text, so submitting without picking passes the
            // equal-text branch of the range check, provided the text parses as dd/MM/yyyy.
            edtStDate.setText(Constants.ConTodayDate);
            edtEdDate.setText(Constants.ConTodayDate);
            spnSegment.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                            // Reads the text from the spinner itself rather than from the position
                            // argument.
                            strSegment = spnSegment.getSelectedItem().toString();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
        } catch (Exception e) {
            // Any failure while binding views is swallowed, and the screen stays up with whatever
            // listeners were already attached.
            e.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtStdt:
                // showDialog lets the activity manage the picker. onCreateDialog builds it only on
                // first use, so later opens reuse the same dialog and its last selection.
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.edtEnddt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.btnSubmit:
                try {
                    // The pattern must match the text the pickers write. Text that does not parse
                    // throws ParseException, which the catch below swallows, so the submit does
                    // nothing.
                    SimpleDateFormat dates = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    startDt = edtStDate.getText().toString().trim();
                    endDt = edtEdDate.getText().toString().trim();
                    Date dateStrt = dates.parse(startDt);
                    Date dateEnd = dates.parse(endDt);
                    // The first two comparisons test the same thing, that end is strictly later
                    // than start. The OR accepts a same-day range by comparing the text, not the
                    // parsed dates. Example: start on day 10 and end on day 9 of one month fail
                    // both tests and differ as text, so the alert below shows.
                    if ((dateEnd.after(dateStrt)) && (dateStrt.before(dateEnd)) || startDt.equals(endDt)) {
                        // Packed as start|end|segment. ServiceCall splits it back on the pipe, so
                        // the order of the three fields must stay in step with that method.
                        Constants.UIdata = startDt + "|" + endDt + "|" + strSegment;
                        pb.start();
                        // FLAG_NOT_TOUCHABLE blocks touches while the call runs; every result
                        // path must clear it or the screen stays frozen.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // Runs only after the lock is set; from here the worker thread's result
                        // paths are what release it.
                        ServiceCall();
                    } else {
                        // Rejected range: OK only closes the dialog, and the window was never
                        // locked on this path.
                        AlertDialog alertDialog = new AlertDialog.Builder(IPVDetailsUI.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage("Please Select the Correct Date");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Parse and other failures are swallowed with no message to the user.
                    e.getMessage();
                }
                break;
            default:
                break;
        }
    }

    public void ServiceCall() {
        // Marks a request in flight; a back press after this point changes it to stop.
        checkbackpressed = "start";
        String strData = Constants.UIdata;
        // Limit -1 keeps trailing empty fields, so an empty segment still yields three entries and
        // sp[2] is empty rather than missing. A pipe inside any field would shift the values.
        String[] sp = strData.split("\\|", -1);
        String lcStrtDt = sp[0];
        String lcEndDt = sp[1];
        String lcstrSegment = sp[2];
        String methodName = "IPVStatus";
        // Nine named SOAP parameters: the login values, connection string and financial year from
        // Constants, the trimmed branch id, then the two dates and the segment text sent as
        // cStatus.
        PropertyInfo[] p = new PropertyInfo[9];
        p[0] = new PropertyInfo();
        p[0].setName("lcFirmNumber");
        p[0].setValue(Constants.ConLDFirmNum);
        p[1] = new PropertyInfo();
        p[1].setName("lcUserName");
        p[1].setValue(Constants.LD_UID);
        p[2] = new PropertyInfo();
        p[2].setName("lcPassword");
        p[2].setValue(Constants.LD_PWD);
        p[3] = new PropertyInfo();
        p[3].setName("lcDataString");
        p[3].setValue(Constants.LD_ConStr);
        p[4] = new PropertyInfo();
        p[4].setName("lcFinancialYear");
        p[4].setValue(Constants.ConLDFinYrs);
        p[5] = new PropertyInfo();
        p[5].setName("lcBranchId");
        p[5].setValue(Constants.ConBranchId.trim());
        p[6] = new PropertyInfo();
        p[6].setName("lcStartDate");
        p[6].setValue(lcStrtDt);
        p[7] = new PropertyInfo();
        p[7].setName("lcEndDate");
        p[7].setValue(lcEndDt);
        p[8] = new PropertyInfo();
        p[8].setName("cStatus");
        p[8].setValue(lcstrSegment);
        initiateServiceCall(methodName, p);
    }

    /**
     * Starts a new thread per call that checks connectivity, calls AndroidUtils.callWebService and
     * passes the reply to fileHandler unless the back key set stop. Each outcome ends by stopping
     * the spinner and clearing the touch lock, directly or through a dialog's OK.
     */
    private void initiateServiceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response;
                    // The connectivity check runs on this worker thread along with the call. When
                    // it reports no access the user gets an Internet alert and the lock stays
                    // until OK.
                    if (AppStatus.getInstance(IPVDetailsUI.this).isInternetAccessible() == true) {
                        try {
                            response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // A reply that arrives after the back key set stop is dropped without
                            // any UI work.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            // If the call itself throws, the spinner and touch lock are released
                            // on the main thread without telling the user.
                            e.getMessage();
                            // Views may only be changed on the main thread, so each UI step is
                            // posted to the main looper; the 10 ms delay only defers it.
                            Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);

                        }
                    } else {
                        try {
                            Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {

                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            IPVDetailsUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            Handler h = new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {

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

            // Runs on the worker thread and sorts the reply by its text, checked in this order:
            // connection failures and blank text, then the 99~ prefix, then 01~, then anything
            // else. Each branch posts its dialog or navigation to the main thread. A null reply
            // throws on the first test and lands in the catch, which only unlocks the screen.
            private void fileHandler(String response) {

                try {
                    resp = response;
                    // Timeout text, an unresolved host, the HTTP 500 message or blank text are all
                    // treated as the server being unreachable.
                    if (response.equals("java.net.SocketTimeoutException")
                            || response.trim().contains("No address associated with hostname") || response.trim().equals("")
                            || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals(
                            "") || response.trim().equals(
                            "java.net.SocketTimeoutException")
                            || response.trim().contains("No address associated with hostname")) {
                        Handler h = new Handler(Looper.getMainLooper());
                        // Shown after one second; the window stays locked until the user presses
                        // OK.
                        h.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(IPVDetailsUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });

                                    alertDialog.show();
                                } catch (Exception e) {
                                    Handler h = new Handler(Looper.getMainLooper());
                                    h.postDelayed(new Runnable() {
                                        public void run() {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else if (response.trim().startsWith("99~")) {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            public void run() {
                                // The spinner stops at once, but the touch lock is cleared only by
                                // OK or just before the report opens.
                                pb.stop();
                                String[] split = resp.split("\\~", -1);
                                String dtfxd = split[1];
                                if (dtfxd.equals("0")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(IPVDetailsUI.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("No Record Found");
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });

                                    alertDialog.show();
                                } else {
                                    // The report screen gets the whole untrimmed reply through
                                    // Constants.ServiceResp, so it must be set before
                                    // startActivity.
                                    Constants.ServiceResp = resp;
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i = new Intent(IPVDetailsUI.this, IPVDetailsReport.class);
                                    startActivity(i);
                                }
                            }
                        }, 50);
                    } else if (response.startsWith("01~")) {
                        Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(IPVDetailsUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                String FinalResp = resp.trim();
                                // Drops the three-character prefix, so 01~Invalid user shows
                                // Invalid user.
                                FinalResp = FinalResp.substring(3);
                                alertDialog.setMessage(FinalResp);
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown after trimming.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(IPVDetailsUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    // Any failure while sorting the reply only releases the spinner and the touch
                    // lock.
                    e.getMessage();
                    Handler h = new Handler(Looper.getMainLooper());
                    h.postDelayed(new Runnable() {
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
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case Dialogid:
                DatePickerDialog dailog = new DatePickerDialog(IPVDetailsUI.this,
                        datepickerlistner, year, month, day);
                dailog.getDatePicker().setMaxDate(new Date().getTime());
                return dailog;
            case Dialogid1:
                DatePickerDialog dailog1 = new DatePickerDialog(IPVDetailsUI.this,
                        datepickerlistner1, year, month, day);
                dailog1.getDatePicker().setMaxDate(new Date().getTime());
                return dailog1;
        }
        return null;
    }

    /**
     * Writes the start date as dd/MM/yyyy. DatePicker months are zero-based, hence the +1, and the
     * four branches zero-pad whichever of day and month is below 10. Example: day 5 and month
     * index 2 give 05/03/ followed by the year, and day 12 with month index 10 gives 12/11/ and
     * the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedyear,
                              int selectedmonth, int selectedday) {
            Integer mnth;
            mnth = (Integer) selectedmonth + 1;
            if (selectedday < 10 && mnth < 10) {
                edtStDate.setText("0" + selectedday + "/0" + mnth + "/" + selectedyear);
            } else if (selectedday >= 10 && mnth < 10) {
                edtStDate.setText(selectedday + "/0" + mnth + "/" + selectedyear);
            } else if (selectedday < 10 && mnth >= 10) {
                edtStDate.setText("0" + selectedday + "/" + mnth + "/" + selectedyear);
            } else {
                edtStDate.setText(selectedday + "/" + mnth + "/" + selectedyear);
            }

        }
    };
    /**
     * Same formatting as datepickerlistner, but it writes the end field; a change of format must
     * be made in both and must match the parser in onClick.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedyear,
                              int selectedmonth, int selectedday) {
            Integer mnth;
            mnth = (Integer) selectedmonth + 1;
            if (selectedday < 10 && mnth < 10) {
                edtEdDate.setText("0" + selectedday + "/0" + mnth + "/" + selectedyear);
            } else if (selectedday >= 10 && mnth < 10) {
                edtEdDate.setText(selectedday + "/0" + mnth + "/" + selectedyear);
            } else if (selectedday < 10 && mnth >= 10) {
                edtEdDate.setText("0" + selectedday + "/" + mnth + "/" + selectedyear);
            } else {
                edtEdDate.setText(selectedday + "/" + mnth + "/" + selectedyear);
            }

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the action bar show the inflated menu.
        return true;
    }

    /**
     * Opens menu_main as a popup anchored on v, offering logout, the main menu and the search
     * menu. After inflating, onPrepareOptionsMenu2 clears and refills the same menu, so items
     * appear once, then adds the user's name.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(IPVDetailsUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // With the legacy setButton calls, NO is the positive button and YES the
                    // negative one; NO only closes the dialog.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit writes synchronously, so the LoginPref entries are gone
                            // before LoginActivity starts. FLAG_ACTIVITY_CLEAR_TOP removes
                            // activities above an existing LoginActivity in the task.
                            preferences.edit().clear().commit();
                            Toast.makeText(IPVDetailsUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent inttntt = new Intent(IPVDetailsUI.this, LoginActivity.class);
                            inttntt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inttntt);

                        }
                    });

                    alertDialog.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent inttntt = new Intent(IPVDetailsUI.this, MenusActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance of the target
                    // screen, if one is in the task, and closes the screens above it.
                    inttntt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inttntt);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent inttntt = new Intent(IPVDetailsUI.this, SearchMenus.class);
                    inttntt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inttntt);
                }

                // Returning false reports the click as not consumed; the chosen action has already
                // run.
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());

        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    /**
     * Clears and refills the given menu from menu_main, titles the loginName item with the user id
     * and hides the refrr item. Both items must exist in menu_main, since findItem returns null
     * for a missing id and the next call would throw. showPopup ignores the returned value.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);

        android.view.MenuItem loginmenu = menu.findItem(R.id.loginName);

        loginmenu.setTitle("Welcome " + Constants.LD_UID);

        android.view.MenuItem logout = menu.findItem(R.id.refrr);
        logout.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. Setting stop afterwards makes a pending worker thread
        // skip fileHandler when its reply arrives.
        super.onBackPressed();
        checkbackpressed = "stop";


    }
}
