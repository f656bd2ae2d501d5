/*
 * Android screen for choosing a report date range, hosting a report fragment and a popup menu for
 * navigation and logout. On creation it fills the two date fields from the shared static
 * transaction dates in Constants, copies them into the report dates, clears the selected client
 * code and places a DelayPayTabTwo fragment in the container view. Tapping either field opens a
 * date picker, and its listener writes the padded dd/MM/yyyy text back to the field and to
 * Constants, where other screens can read it. The popup menu moves to other activities or, after
 * confirmation, clears the stored login preferences.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.Constants;

import java.util.Calendar;
import java.util.Date;

public class ClientInterestReport extends AppCompatActivity implements View.OnClickListener{
    /**
     * Name of the SharedPreferences file that the logout action empties.
     */
    public String MyPREFERENCES = "LoginPref";
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    /**
     * Today's day, month and year, captured once in onCreate and used as the initial selection of
     * both pickers.
     */
    private int day;
    private int month;
    private int year;
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    EditText edtStDate, edtEdDate;
    Calendar mcalender;

    // Writes the picked date as dd/MM/yyyy into the start date field
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so one is added; day 5 with month index 2 passes
            // the first branch and gives "05/03/" followed by the year.
            Integer monthOfYear = Integer.valueOf(selectedMonth + 1);
            // The four branches zero-pad day and month separately so both are always two digits;
            // day 12 with month 11 takes the last branch and gives "12/11/" followed by the year.
            if (selectedDay < 10 && monthOfYear < 10) {
                edtStDate.setText("0" + selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthOfYear < 10) {
                edtStDate.setText(selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay < 10 && monthOfYear >= 10) {
                edtStDate.setText("0" + selectedDay + "/" + monthOfYear + "/" + selectedYear);
            } else {
                edtStDate.setText(selectedDay + "/" + monthOfYear + "/" + selectedYear);
            }
            // Keeps the shared report start date in step with what the field shows.
            Constants.RepStartDt = edtStDate.getText().toString();
        }
    };
    // Writes the picked date as dd/MM/yyyy into the end date field
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // Same zero-based month correction and padding as the start date listener, applied to
            // the end date field.
            Integer monthOfYear = Integer.valueOf(selectedMonth + 1);
            if (selectedDay < 10 && monthOfYear < 10) {
                edtEdDate.setText("0" + selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthOfYear < 10) {
                edtEdDate.setText(selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay < 10 && monthOfYear >= 10) {
                edtEdDate.setText("0" + selectedDay + "/" + monthOfYear + "/" + selectedYear);
            } else {
                edtEdDate.setText(selectedDay + "/" + monthOfYear + "/" + selectedYear);
            }
            // Publishes the chosen end date to the shared report state.
            Constants.RepEndDt = edtEdDate.getText().toString();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_interest_report);
        try {
            edtStDate = (EditText) findViewById(R.id.edtStdt);
            edtEdDate = (EditText) findViewById(R.id.edtEndDt);
            // Replaces whatever is in the container with a new fragment and commits at once, so
            // the report area is filled before the date fields are wired.
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            DelayPayTabTwo fragment1 = new DelayPayTabTwo();
            mFragmentTransaction.replace(R.id.containerViewRak, fragment1).commit();
            Constants.selClientCode = "";
            // The calendar is read here, so pickers opened later in this activity's life still
            // start on the day it was created.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            edtStDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);
            // Both fields start from the transaction dates already held in Constants, and the
            // report dates are set to the same values so they hold a range even if the user never
            // opens a picker.
            edtStDate.setText(Constants.TranStartDt);
            edtEdDate.setText(Constants.TranEndDt);
            Constants.RepStartDt = Constants.TranStartDt;
            Constants.RepEndDt = Constants.TranEndDt;

        }catch(Exception e){
            e.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the ids chosen here must match those handled in
        // onCreateDialog.
        switch (v.getId()) {
            case R.id.edtStdt:
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.edtEndDt:
                showDialog(DATE_PICKER_ID_E);
                break;

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The Activity calls this the first time each id is shown and then reuses the built
        // dialog, so the initial date is fixed at creation.
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // Limits selection to now, so future dates cannot be picked for the start date.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialog;
            case DATE_PICKER_ID_E:
                DatePickerDialog datePickerDialogE = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                // Applies the same upper limit to the end date picker.
                datePickerDialogE.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialogE;
        }
        // Ids other than the two picker ids yield no dialog.
        return null;
    }

    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Each branch compares the tapped item id; logout asks for confirmation, while the two
            // menu items jump straight to their activity with CLEAR_TOP.
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId()==R.id.logout) {
                    final AlertDialog alertdialog = new AlertDialog.Builder(ClientInterestReport.this).create();
                    alertdialog.setTitle("Alert");
                    alertdialog.setCancelable(false);
                    alertdialog.setMessage("Are you sure you want to logout ?");
                    // The NO button has an empty handler, so pressing it just dismisses the
                    // non-cancelable dialog.
                    alertdialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertdialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the whole preferences file drops the stored login before
                            // returning to the login screen.
                            SharedPreferences pr1 = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            pr1.edit().clear().commit();
                            Toast.makeText(ClientInterestReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ClientInterestReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertdialog.show();
                }else if(item.getItemId()==R.id.menus){
                    Intent intent = new Intent(ClientInterestReport.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if(item.getItemId()==R.id.submenus){
                    Intent intent = new Intent(ClientInterestReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Rebuilds the popup's menu, so the inflate on the line above is replaced by the version
        // with the welcome title and hidden item.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first avoids duplicate items, since the menu already holds an inflated copy
        // when called from showPopup.
        menu.clear();
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        // Shows the logged-in user id from Constants in the menu's title item.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
