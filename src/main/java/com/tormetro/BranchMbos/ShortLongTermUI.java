/*
 * Collects a date range, charge and trade options and a segment, then starts ShortLongTermReport.
 * The two date fields open DatePickerDialogs that onCreateDialog builds for ids 0 and 1, and each
 * picker writes a zero-padded dd/MM/yyyy string back into its own field. On submit the dates are
 * parsed and the start must not be after the end. The choices are then packed into a
 * pipe-delimited string in Constants.UIdata, and the shared client code and service response are
 * cleared before the report opens. A popup menu offers logout and navigation to the menu screens.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShortLongTermUI extends AppCompatActivity implements View.OnClickListener {
    EditText edtStDate, edtEdDate;
    Button btnSubmit;
    CheckBox chkIncCharge, chkIncPenTrades, chkConsolidated;
    String startDt, endDt, strIncCharge, strSegment;
    private String strIncChargeAngleSel;
    /**
     * These must equal DATE_PICKER_ID and DATE_PICKER_ID_E (both 0 and 1), because onClick passes
     * them to showDialog and onCreateDialog switches on the other pair.
     */
    private static final int Dialogid = 0, Dialogid1 = 1;
    /**
     * year, month and day hold today's date, captured in onCreate, and are the starting selection
     * of both pickers.
     */
    private int year;
    private int month;
    private int day;
    Calendar mcalender;
    Spinner spnSegment;
    public String MyPREFERENCES = "LoginPref";
    RotateLoading pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_long_term_ui);
        try{
            edtStDate = (EditText) findViewById(R.id.edtStdt);
            edtEdDate = (EditText) findViewById(R.id.edtEnddt);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            chkIncCharge = (CheckBox) findViewById(R.id.chkIncCharg);
            chkIncPenTrades = (CheckBox) findViewById(R.id.chkIncPendCharg);
            chkConsolidated = (CheckBox) findViewById(R.id.chkConsolidated);
            pb = (RotateLoading) findViewById(R.id.basic);
            spnSegment = (Spinner) findViewById(R.id.spnSegment);
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            btnSubmit.setOnClickListener(this);
            edtStDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);
            // The prefilled values must be in dd/MM/yyyy form, or submitting without picking a
            // date ends in the ParseException toast.
            edtStDate.setText(Constants.ConStartDt);
            edtEdDate.setText(Constants.ConEndDt);

            spnSegment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // strSegment stays null until the spinner reports a selection; string
                    // concatenation would then put "null" into UIdata.
                    strSegment = spnSegment.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edtStdt:
                // A dialog managed through showDialog is created once per id by onCreateDialog and
                // reused after that, so later openings keep the previous picker state.
                showDialog(Dialogid);
                break;
            case R.id.edtEnddt:
                showDialog(Dialogid1);
                break;

            case R.id.btnSubmit:
                try {
                    // SimpleDateFormat is lenient by default, so an out-of-range day rolls into
                    // the next month instead of failing. Unparseable text throws ParseException,
                    // which the catch below reports to the user with a message.
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                    startDt = edtStDate.getText().toString().trim();
                    endDt = edtEdDate.getText().toString().trim();
                    Date d1 = sdf1.parse(startDt);
                    Date d2 = sdf1.parse(endDt);

                    // The charge flag and its paired code travel together as the third and fourth
                    // UIdata fields: "Y" goes with "900" and "N" goes with "9".
                    if (chkIncCharge.isChecked()) {
                        strIncCharge = "Y";
                        strIncChargeAngleSel = "900";

                    } else {
                        strIncCharge = "N";
                        strIncChargeAngleSel = "9";
                    }

                    String ConPenTrades = chkIncPenTrades.isChecked() ? "1" : "0";
                    String Consolidated = chkConsolidated.isChecked() ? "1" : "0";

                    // Both halves of the first test mean the end is strictly later than the start;
                    // identical texts are accepted through the string comparison. A start one day
                    // after the end fails both tests and gets the alert.
                    if ((d2.after(d1) && d1.before(d2)) || startDt.equals(endDt)) {
                        // Field order is start|end|Y or N|900 or 9|segment|pending
                        // flag|consolidated flag, e.g. both boxes unchecked except Consolidated
                        // gives "...|N|9|<segment>|0|1".
                        Constants.UIdata = startDt + "|" + endDt + "|" + strIncCharge + "|" + strIncChargeAngleSel + "|" + strSegment + "|" + ConPenTrades + "|" + Consolidated;
                        Constants.selClientCode = "";
                        // Clearing these makes the report screen start without a previous client
                        // selection or response.
                        Constants.ServiceResp = "";
                        Intent in = new Intent(ShortLongTermUI.this, ShortLongTermReport.class);
                        startActivity(in);
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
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
                } catch (ParseException pe) {
                    Toast.makeText(ShortLongTermUI.this, "Please Select the Correct Date", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.getMessage();
                }
        }
    }

    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // DatePicker months are zero-based, so January arrives as 0 and becomes 1.
            Integer monthYear = monthOfYear + 1;

            // The four branches pad day and month to two digits each; the 5th of March becomes
            // "05/03/" followed by the year, which matches the dd/MM/yyyy parser used on submit.
            if (dayOfMonth < 10 && monthYear < 10) {
                edtStDate.setText("0" + dayOfMonth + "/" + "0" + monthYear + "/" + year);
            } else if (dayOfMonth >= 10 && monthYear < 10) {
                edtStDate.setText(dayOfMonth + "/" + "0" + monthYear + "/" + year);
            } else if (dayOfMonth < 10 && monthYear >= 10) {
                edtStDate.setText("0" + dayOfMonth + "/" + monthYear + "/" + year);
            } else
                edtStDate.setText(dayOfMonth + "/" + monthYear + "/" + year);


        }
    };

    /**
     * This listener writes the end-date field with the same padding rules as the start-date
     * listener.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Integer monthYear = monthOfYear + 1;

            if (dayOfMonth < 10 && monthYear < 10) {
                edtEdDate.setText("0" + dayOfMonth + "/" + "0" + monthYear + "/" + year);
            } else if (dayOfMonth >= 10 && monthYear < 10) {
                edtEdDate.setText(dayOfMonth + "/" + "0" + monthYear + "/" + year);
            } else if (dayOfMonth < 10 && monthYear >= 10) {
                edtEdDate.setText("0" + dayOfMonth + "/" + monthYear + "/" + year);
            } else {
                edtEdDate.setText(dayOfMonth + "/" + monthYear + "/" + year);

            }

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog dp = new DatePickerDialog(this,
                        datepickerlistner, year, month, day);
                // Both pickers cap the selectable date at the current moment, so future dates
                // cannot be picked.
                dp.getDatePicker().setMaxDate(new Date().getTime());
                return dp;
            case DATE_PICKER_ID_E:
                DatePickerDialog dp1 = new DatePickerDialog(this,
                        datepickerlistner1, year, month, day);
                dp1.getDatePicker().setMaxDate(new Date().getTime());
                return dp1;
        }
        // Ids other than DATE_PICKER_ID and DATE_PICKER_ID_E get no dialog.
        return null;
    }

    private static final int DATE_PICKER_ID = 0, DATE_PICKER_ID_E = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showPopup(View v) {
        // Builds the popup on each call; the item handlers below cover logout, the main menu
        // screen and the search menu screen.
        final PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            ShortLongTermUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout empties every entry in the "LoginPref" preferences and writes
                            // it at once with commit() before returning to LoginActivity with
                            // CLEAR_TOP.
                            SharedPreferences settings1 = getSharedPreferences(MyPREFERENCES,
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings1.edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(ShortLongTermUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(ShortLongTermUI.this, LoginActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent in = new Intent(ShortLongTermUI.this, MenusActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent in = new Intent(ShortLongTermUI.this, SearchMenus.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                // Returns false for every item, including the ones it handled.
                return false;
            }
        });

        popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
        // onPrepareOptionsMenu2 clears the popup menu, inflates it again, puts the user id into
        // the loginName title and hides the refrr item before the popup is shown.
        this.onPrepareOptionsMenu2(popupMenu.getMenu());
        popupMenu.show();
    }

    public boolean onPrepareOptionsMenu2(Menu popupMenu) {
        popupMenu.clear();
        getMenuInflater().inflate(R.menu.menu_main, popupMenu);
        popupMenu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        popupMenu.findItem(R.id.refrr).setVisible(false);
        // The result comes from the activity's standard onPrepareOptionsMenu for the rebuilt popup
        // menu.
        return super.onPrepareOptionsMenu(popupMenu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared client code is reset after the default back handling, so the next screen does
        // not inherit a selected client.
        Constants.selClientCode = "";
    }

}
