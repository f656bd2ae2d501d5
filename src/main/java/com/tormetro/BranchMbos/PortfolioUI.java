/*
 * Lets the user pick an end date for a portfolio report window whose start date is fixed, then
 * opens PortfolioMain with that range. onCreate fills both fields from shared values in Constants
 * and sets the default end date to the earlier of today and the configured end date. Tapping the
 * end field opens a managed date picker, bounded by Constants.GlobalStartDate and the current
 * time, and its listener writes the choice back as dd/MM/yyyy. Submit parses both fields, checks
 * their order and hands the range on through Constants.UIdata. A popup menu offers navigation, and
 * a logout that wipes the stored login preferences.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PortfolioUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file that the logout action clears completely.
     */
    public String MyPREFERENCES = "LoginPref";
    Button btnSubmit;
    EditText edtStDate, edtEdDate;
    Calendar mcalender;
    RotateLoading pb;
    private String segSelection;
    private String startDt, endDt;
    /**
     * Today's year, month and day, captured once in onCreate and used as the initial selection of
     * the end-date picker; the month is zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Dialog id that the end-date field passes to showDialog and that onCreateDialog matches.
     */
    private static final int DATE_PICKER_ID_E = 1;
    private static final int DATE_PICKER_ID = 0;
    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_ui);
        try {
            edtStDate = (EditText) findViewById(R.id.edtStdt);
            edtEdDate = (EditText) findViewById(R.id.edtEnddt);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            pb = (RotateLoading) findViewById(R.id.basic);
            this.mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            // Click listeners are attached before any parsing, so they stay wired even if a date
            // constant fails to parse and the catch below swallows the error.
            btnSubmit.setOnClickListener(this);
            edtStDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);
            // Every date on this screen is exchanged as day/month/year text, so the same pattern
            // is used here, in onClick and in the picker listener.
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date D1;
            Date D2;
            D1 = myFormat.parse(Constants.ConTodayDate);
            D2 = myFormat.parse(Constants.ConEndDt);
            // The start date is display-only; only the end date can be changed, through the
            // picker.
            edtStDate.setEnabled(false);
            edtStDate.setText(Constants.ConStartDt);
            // The default end date is the earlier of the two: if today lies after ConEndDt the
            // window stops at ConEndDt, otherwise it stops at today.
            if (D1.after(D2)) {
                edtEdDate.setText(Constants.ConEndDt);
            } else {
                edtEdDate.setText(Constants.ConTodayDate);
            }
        } catch (Exception Ex) {
            String msg = Ex.getMessage();
        }
    }

    @Override
    public void onClick(View view) {

        int intID;
        intID = view.getId();
        // Submit path; a tap on the end-date field takes the branch below, and any other view does
        // nothing.
        if (intID == R.id.btnSubmit) {
            try {
                Date D1;
                Date D2;
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                startDt = edtStDate.getText().toString().trim();
                endDt = edtEdDate.getText().toString().trim();
                D1 = myFormat.parse(startDt);
                D2 = myFormat.parse(endDt);
                // Accepts the range when the end is strictly later than the start, or when both
                // fields hold the same text, which allows a one-day window; an end before the
                // start shows the alert instead.
                if ((D2.after(D1) && D1.before(D2)) || startDt.equals(endDt)) {
                    // The range is joined with a pipe, so a start text S and an end text E reach
                    // PortfolioMain as "S|E" in this shared field.
                    Constants.UIdata = startDt + "|" + endDt;
                    Intent io = new Intent(PortfolioUI.this, PortfolioMain.class);
                    startActivity(io);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(PortfolioUI.this).create();
                    alertDialog.setTitle("Alert Dialog");
                    alertDialog.setMessage("Please Select the Correct Date");
                    alertDialog.setCancelable(false);
                    alertDialog.setIcon(R.drawable.spam);
                    // The OK handler is empty; the dialog's default button handling dismisses it.
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();

                }
            } catch (Exception Ex) {
                // A parse failure, such as an empty or malformed field, lands here and is reported
                // with the same message as the ordering check.
                String msg = Ex.getMessage();
                Toast.makeText(PortfolioUI.this, "Please Select the Correct Date", Toast.LENGTH_SHORT).show();
            }
        } else if (intID == R.id.edtEnddt) {
            // showDialog builds the dialog through onCreateDialog only the first time this id is
            // used and reuses it afterwards, so the bounds set there are fixed at first display.
            showDialog(DATE_PICKER_ID_E);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case DATE_PICKER_ID_E:
                // The picker opens on the date captured in onCreate, not on the text currently in
                // the field.
                DatePickerDialog dialog1 = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                // The upper bound is the current time, so no future end date can be chosen.
                dialog1.getDatePicker().setMaxDate(new Date().getTime());
                // GlobalStartDate is read as day/month/year; the -1 limit keeps trailing empty
                // parts, and fewer than three parts or non-numeric text throws out of this method.
                String[] parts = Constants.GlobalStartDate.split("/", -1);
                int Day = Integer.valueOf(parts[0]);
                int Month = Integer.valueOf(parts[1]);
                int Year = Integer.valueOf(parts[2]);
                // Calendar months are zero-based, so a month part of "04" becomes index 3 here.
                Calendar minDate = new GregorianCalendar(Year, Month - 1, Day);
                dialog1.getDatePicker().setMinDate(minDate.getTimeInMillis());
                return dialog1;
            default:
                break;
        }
        // Any id other than the end-date picker yields no dialog.
        return null;
    }


    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker reports zero-based months, so one is added before display.
            Integer mm = (monthOfYear + 1);
            // The four branches zero-pad day and month to two digits each to match dd/MM/yyyy; for
            // example, day 5 with monthOfYear 2 gives "05/03/" followed by the year, and day 12
            // with monthOfYear 10 gives "12/11/" and the year.
            if (dayOfMonth < 10 && mm < 10) {
                edtEdDate.setText("0" + dayOfMonth + "/" + "0" + (mm + "/" + year));
            } else if (dayOfMonth >= 10 && mm < 10) {
                edtEdDate.setText(dayOfMonth + "/" + "0" + (mm + "/" + year));
            } else if (dayOfMonth < 10 && mm >= 10) {
                edtEdDate.setText("0" + dayOfMonth + "/" + (mm + "/" + year));
            } else {
                edtEdDate.setText(dayOfMonth + "/" + (mm + "/" + year));
            }

        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds and shows the menu popup anchored at v; item clicks navigate or log out, and the
     * listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation first; only the YES button clears the stored
                // preferences and returns to LoginActivity.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(PortfolioUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes the cleared preferences synchronously, before the
                            // login screen starts.
                            preferences.edit().clear().commit();
                            Toast.makeText(PortfolioUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent io = new Intent(PortfolioUI.this, LoginActivity.class);
                            // CLEAR_TOP closes any activities above an existing LoginActivity
                            // instance in this task instead of stacking a new one on top of them.
                            io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(io);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent io = new Intent(PortfolioUI.this, MenusActivity.class);
                    io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(io);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent io = new Intent(PortfolioUI.this, SearchMenus.class);
                    io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(io);
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // The menu inflated just above is cleared and re-inflated by onPrepareOptionsMenu2, which
        // also personalises it before the popup appears.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Not a framework callback: it is called directly with the popup's menu and delegates to the
     * activity's onPrepareOptionsMenu for its result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item1 = menu.findItem(R.id.loginName);
        // Shows the logged-in user id on the header item; the refrr item is hidden on this screen.
        item1.setTitle("Welcome " + Constants.LD_UID);
        MenuItem item2 = menu.findItem(R.id.refrr);
        item2.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

}
