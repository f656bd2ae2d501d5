/*
 * Collects the date range and method type for the Real Family Cash Portfolio report, then hands
 * them on through shared state. onCreate fills the disabled start date, chooses the end date from
 * Constants.ConTodayDate and Constants.ConEndDt, and loads the spinner from the reply in
 * Constants.ServiceResp. onClick either opens a date picker for the end date or checks the inputs,
 * writes Constants.UIdata and starts FamilyPortfolioReport. showPopup builds the overflow menu for
 * logout and navigation.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Filter screen of "Real Family Cash Portfolio". Constants.ServiceResp holds the getRealFamilymenu
 * reply, whose field 1 lists the method types separated by '|'. Submit packs
 * "start|end|method type" into Constants.UIdata and opens FamilyPortfolioReport, which calls the
 * server.
 */
public class FamilyPortfolioUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file that the logout choice wipes.
     */
    public String MyPREFERENCES = "LoginPref";
    EditText edtStDate, edtEdDate;
    Spinner spnMethodType;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_portfolio_ui);
        ((TextView) findViewById(R.id.toolTitlenew)).setText(Constants.ToolbarName);
        edtStDate = (EditText) findViewById(R.id.edtStdt);
        edtEdDate = (EditText) findViewById(R.id.edtEnddt);
        spnMethodType = (Spinner) findViewById(R.id.spnMethodType);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        edtEdDate.setOnClickListener(this);
        // As in PortfolioUI: the start date is fixed and the end date is the earlier of today and
        // ConEndDt.
        edtStDate.setEnabled(false);
        edtStDate.setText(Constants.ConStartDt);
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Both dates are parsed as dd/MM/yyyy; when today equals ConEndDt, after() is false
            // and today is shown, which is the same date.
            if (myFormat.parse(Constants.ConTodayDate).after(myFormat.parse(Constants.ConEndDt))) {
                edtEdDate.setText(Constants.ConEndDt);
            } else {
                edtEdDate.setText(Constants.ConTodayDate);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // Field 1 of the '~' reply, split on '|' with limit -1 so blank entries are kept:
            // "A||B" gives three items, the middle one blank, and an empty field gives one blank
            // item. If the reply has no field 1, the index throws, the spinner gets no adapter,
            // and Submit later shows the "No method type" toast.
            String[] methodType = Constants.ServiceResp.split("\\~", -1)[1].split("\\|", -1);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, methodType);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnMethodType.setAdapter(adapter);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edtEnddt) {
            Calendar c = Calendar.getInstance();
            // The picker opens on today, not on the date already in the field.
            DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months count from 0, so day 5 of month index 2 becomes "05/03/"
                    // followed by the year.
                    edtEdDate.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Dates after now cannot be picked; the start date needs no limit because its field is
            // disabled.
            dialog.getDatePicker().setMaxDate(new Date().getTime());
            dialog.show();
        } else if (view.getId() == R.id.btnSubmit) {
            try {
                SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                String startDt = edtStDate.getText().toString().trim();
                String endDt = edtEdDate.getText().toString().trim();
                // Null when the spinner has no adapter or an empty one.
                Object methodType = spnMethodType.getSelectedItem();
                // Checks run in order: method type first, then date order. Only an end strictly
                // before the start is rejected, so equal dates pass. A date that does not parse
                // throws ParseException, which the catch below absorbs, so the tap does nothing.
                if (methodType == null) {
                    Toast.makeText(this, "No method type to select", Toast.LENGTH_SHORT).show();
                } else if (!myFormat.parse(endDt).before(myFormat.parse(startDt))) {
                    // FamilyPortfolioReport reads these three '|' fields as start date, end date
                    // and lcMethodType.
                    Constants.UIdata = startDt + "|" + endDt + "|" + methodType.toString().trim();
                    // UIdata is written before the report starts, so the report reads this
                    // submission and not an earlier one.
                    startActivity(new Intent(FamilyPortfolioUI.this, FamilyPortfolioReport.class));
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioUI.this).create();
                    alertDialog.setTitle("Alert Dialog");
                    alertDialog.setMessage("Please Select the Correct Date");
                    // The dialog can only be closed with OK; the empty OK listener is enough
                    // because an AlertDialog button dismisses the dialog.
                    alertDialog.setCancelable(false);
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Builds the menu anew on each call from R.menu.menu_main, with the user name from
     * Constants.LD_UID in the title and the refrr item hidden.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes synchronously, so the preferences are already empty
                            // when LoginActivity starts.
                            getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(FamilyPortfolioUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent io = new Intent(FamilyPortfolioUI.this, LoginActivity.class);
                            // With CLEAR_TOP, if LoginActivity is already in the task, the
                            // activities above it, this one included, are finished.
                            io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(io);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent io = new Intent(FamilyPortfolioUI.this, MenusActivity.class);
                    io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(io);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent io = new Intent(FamilyPortfolioUI.this, SearchMenus.class);
                    io.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(io);
                }
                return false;
            }
        });
        Menu menu = popup.getMenu();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        popup.show();
    }
}
