/*
 * Lets the user pick a DP id and a financial year, or custom start and end dates, then opens the
 * CDSL financial statement report screen with those choices. onCreate wires the views and calls
 * checkResponse on Constants.ServiceResp. checkResponse starts a worker thread that posts the
 * parsing back to the main looper. The parsing fills holdingUIGetSet and holdingUIGetSet1 and
 * sends message 1 to uiHandler, which fills the DP and year spinners. The spinner listeners and
 * the submit button pass the chosen values on through static fields in Constants rather than
 * Intent extras.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet1;
import com.tormetro.CustomAdapter.Combo1;
import com.tormetro.CustomAdapter.CustComboAdapt;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDSLFinStatUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Dialog ids given to showDialog and matched in onCreateDialog, one per date field: start date
     * and end date.
     */
    private final static int DATE_PICKER_ID = 0;
    private final static int DATE_PICKER_ID_E = 1;
    /**
     * These calendars are read only in onCreate, to seed the picker fields with today's day, month
     * and year.
     */
    private Calendar mCalen, mCalenE;
    /**
     * Year, month and day of each picker; month is zero-based as the picker reports it. The E
     * fields belong to the end-date picker.
     */
    private int day, year, month, dayE, yearE, monthE;
    Button btnSubmit;
    EditText txtDpid, txtStDate, txtEdDate;
    String strStDate, strEndDate, strFinYrs, strFinal,strmdp;
    String tempMultiDP;
    /**
     * Writes the date chosen in the end-date picker into txtEdDate as dd/MM/yyyy.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerE = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(final DatePicker view, final int selectedYear,
                              final int selectedMonth, final int selectedDay) {
            // set selected date into Text View
            yearE = selectedYear;
            monthE = selectedMonth;
            dayE = selectedDay;
            // The picker month is zero-based, hence the +1, and single-digit months and days get a
            // leading zero. For example, month index 2 and day 5 give "05/03/" followed by the
            // year.
            if ((monthE + 1) < 10) {
                final String mon = "0" + Integer.toString(monthE + 1);
                String tDay;
                if (dayE < 10) {
                    tDay = "0" + Integer.toString(dayE);
                } else {
                    tDay = Integer.toString(dayE);
                }
                txtEdDate.setText(tDay + "/" + mon + "/" + yearE);
            } else {
                final String mon = Integer.toString(monthE + 1);
                String tDay;
                if (dayE < 10) {
                    tDay = "0" + Integer.toString(dayE);
                } else {
                    tDay = Integer.toString(dayE);
                }
                txtEdDate.setText(tDay + "/" + mon + "/" + yearE);
            }
        }
    };
    /**
     * Writes the date chosen in the start-date picker into txtStDate in the same dd/MM/yyyy form
     * as the end-date listener.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(final DatePicker view, final int selectedYear,
                              final int selectedMonth, final int selectedDay) {
            // set selected date into Text View
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            if ((month + 1) < 10) {
                final String mon = "0" + Integer.toString(month + 1);
                String tDay;
                if (day < 10) {
                    tDay = "0" + Integer.toString(day);
                } else {
                    tDay = Integer.toString(day);
                }
                txtStDate.setText(tDay + "/" + mon + "/" + year);
            } else {
                // Here month + 1 is at least 10, so appending the int directly gives the same
                // two-digit text as the padded branch.
                final int mon = month + 1;
                String tDay;
                if (day < 10) {
                    tDay = "0" + Integer.toString(day);
                } else {
                    tDay = Integer.toString(day);
                }
                txtStDate.setText(tDay + "/" + mon + "/" + year);
            }
            // Focus moves on to the end-date field so the user fills it next.
            txtEdDate.requestFocus();
        }
    };
    RotateLoading pb;
    Spinner Mutidpspn, spnFinYrs;
    /**
     * Same key name as the financial-year field read from each JSON row in fileHandler.
     */
    static final String NODE_FINYRS = "CFINANCIALYEAR";
    TextView toolTitle;
    List<Combo1> cdslFinYrs;
    CustComboAdapt CmbFinStatYrs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // The layout must be set before any findViewById call below, or those lookups return
            // null.
            setContentView(R.layout.cdsl_fin_stat_ip);
            toolTitle = (TextView) findViewById(R.id.toolbar_title);
        try {
            // Seeds the start-date picker state with today; the end-date state below is seeded the
            // same way.
            mCalen = Calendar.getInstance();
            day = mCalen.get(Calendar.DAY_OF_MONTH);
            month = mCalen.get(Calendar.MONTH);
            year = mCalen.get(Calendar.YEAR);

            mCalenE = Calendar.getInstance();
            dayE = mCalenE.get(Calendar.DAY_OF_MONTH);
            monthE = mCalenE.get(Calendar.MONTH);
            yearE = mCalenE.get(Calendar.YEAR);

            txtStDate = (EditText) findViewById(R.id.txtCDSLTxnStDt);
            txtEdDate = (EditText) findViewById(R.id.txtCDSLTxnEnDt);
            btnSubmit = (Button) findViewById(R.id.btnCDSLTxnStSbt);
            spnFinYrs = (Spinner) findViewById(R.id.ddCDSLTxnFnYrs);
            final TextView Mulitidp = (TextView) findViewById(R.id.mutiid);
            Mutidpspn = (Spinner) findViewById(R.id.spndpId);
            pb = (RotateLoading) findViewById(R.id.basic);

            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtEdDate.setOnClickListener(this);
            // checkResponse runs before uiHandler is assigned further down, yet this works: the
            // parsing is posted to the main looper, which is busy running onCreate. So the parsing
            // and its sendEmptyMessage run only after onCreate returns and uiHandler exists.
            checkResponse(Constants.ServiceResp);

            // Each year selection overwrites both date fields, including the selection made
            // automatically after a new adapter is set. Hand-picked dates are therefore replaced
            // whenever the year changes.
            spnFinYrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // financial year "YYYY-YYYY" runs from 1 April to 31 March
                    final String aa = spnFinYrs.getSelectedItem().toString();
                    // With a "YYYY-YYYY" value, sdsd[0] becomes the year of the 01/04 start date
                    // and sdsd[1] the year of the 31/03 end date. The -1 limit keeps trailing
                    // empty pieces.
                    String[] sdsd = aa.split("\\-", -1);
                    String stDate = "01/04/" + sdsd[0];
                    String endDate = "31/03/" + sdsd[1];
                    txtStDate.setText(stDate);
                    txtEdDate.setText(endDate);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Keeps Constants.cDpId and Constants.cFirmNumber in step with the DP shown in the DP
            // spinner.
            Mutidpspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // In multi-DP mode, the year list is rebuilt from the holdingUIGetSet rows
                    // whose DP id matches the selection. The firm number is taken from the first
                    // matching row.
                    if (isMultiDp.equals("Y")) {
                        String s = Mutidpspn.getSelectedItem().toString().trim();
                        // Both lists are cleared before refilling so years from the previously
                        // selected DP do not pile up. multiDpListFinan is the same list object
                        // handed to the new adapter.
                        multiDpListFirmNo.clear();
                        multiDpListFinan.clear();
                        for (int i = 0; i < holdingUIGetSet.size(); i++) {
                            if (s.equals(holdingUIGetSet.get(i).get_dpId().trim())) {
                                multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                                multiDpListFirmNo.add(holdingUIGetSet.get(i).get_firmNumber());
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CDSLFinStatUI.this,
                                R.layout.spinner_layout, multiDpListFinan);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnFinYrs.setAdapter(adapter);
                        Constants.cDpId = s;
                        Constants.cFirmNumber = multiDpListFirmNo.get(0);
                    } else {
                        // Without multi-DP, the spinner position is used directly as an index into
                        // holdingUIGetSet1, the list the DP spinner is built from.
                        Constants.cDpId = holdingUIGetSet1.get(position).get_dpId();
                        Constants.cFirmNumber = holdingUIGetSet1.get(position).get_firmNumber();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Created with no Looper argument while onCreate runs on the main thread, so it
            // handles its messages on the main thread where the views may be touched.
            uiHandler = new Handler() {
                @Override
                public void handleMessage(final Message msg) {
                    try {
                        switch (msg.what) {
                            // Message 1 is sent by fileHandler only after both JSON arrays are
                            // parsed and the second one had at least one entry.
                            case 1:
                                try {
                                    // The DP spinner can be changed only when the response's flag
                                    // is not "N".
                                    if (isMultiDp.equals("N")) {
                                        Mutidpspn.setEnabled(false);
                                    } else {
                                        Mutidpspn.setEnabled(true);
                                    }
                                    // Dplist is filled in the same order as holdingUIGetSet1, so a
                                    // DP spinner position is also an index into holdingUIGetSet1,
                                    // as the non-multi listener assumes.
                                    for (int i = 0; i < holdingUIGetSet1.size(); i++) {
                                        Dplist.add(holdingUIGetSet1.get(i).get_dpId());
                                    }
                                    // holdingUIGetSet1 holds at least one entry here because
                                    // message 1 is sent only when the second array was non-empty.
                                    // The first DP's rows seed the initial year list.
                                    String firstdpid = holdingUIGetSet1.get(0).get_dpId();
                                    if (isMultiDp.equals("Y")) {
                                        for (int i = 0; i < holdingUIGetSet.size(); i++) {
                                            if (firstdpid.equals(holdingUIGetSet.get(i).get_dpId())) {
                                                multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                                                multiDpList.add(holdingUIGetSet.get(i).get_dpId());
                                                multiDpListDate.add(holdingUIGetSet.get(i).get__holdingDate());
                                                multiDpListFirmNo.add(holdingUIGetSet.get(i).get_firmNumber());
                                            }
                                        }
                                        // In multi-DP mode the DP adapter is set first. Its
                                        // selection callback then clears and rebuilds the year
                                        // list for the selected DP.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CDSLFinStatUI.this,
                                                R.layout.spinner_layout, Dplist);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        Mutidpspn.setAdapter(adapter);
                                        ArrayAdapter<String> adapterFinan = new ArrayAdapter<String>(CDSLFinStatUI.this,
                                                R.layout.spinner_layout, multiDpListFinan);
                                        adapterFinan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnFinYrs.setAdapter(adapterFinan);
                                    } else {
                                        for (int i = 0; i < holdingUIGetSet.size(); i++) {
                                            if (firstdpid.equals(holdingUIGetSet.get(i).get_dpId())) {
                                                multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                                                multiDpList.add(holdingUIGetSet.get(i).get_dpId());
                                                multiDpListDate.add(holdingUIGetSet.get(i).get__holdingDate());
                                                multiDpListFirmNo.add(holdingUIGetSet.get(i).get_firmNumber());
                                            }
                                        }
                                        ArrayAdapter<String> adapterFinan = new ArrayAdapter<String>(CDSLFinStatUI.this,
                                                R.layout.spinner_layout, multiDpListFinan);
                                        adapterFinan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        spnFinYrs.setAdapter(adapterFinan);
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(CDSLFinStatUI.this,
                                                R.layout.spinner_layout, Dplist);
                                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        Mutidpspn.setAdapter(adapter);
                                    }
                                    // The year spinner is enabled and the loading indicator
                                    // stopped and hidden once both spinners have adapters.
                                    spnFinYrs.setEnabled(true);
                                    pb.stop();
                                    pb.setVisibility(View.GONE);
                                } catch (final NullPointerException e) {
                                    e.printStackTrace();
                                    spnFinYrs.setEnabled(true);
                                    Mutidpspn.setEnabled(true);
                                    pb.stop();
                                    pb.setVisibility(View.GONE);
                                } catch (final Exception e) {
                                    spnFinYrs.setEnabled(true);
                                    Mutidpspn.setEnabled(true);
                                    pb.stop();
                                    pb.setVisibility(View.GONE);
                                }
                                break;
                            // Messages 2 and 3 are accepted but cause no action.
                            case 2:
                                break;
                            case 3:
                                break;
                        }
                    } catch (final Exception e) {
                        e.getMessage();
                    }
                }
            };
        } catch (final Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Clearing before inflating stops the items from being added again each time the menu is
        // prepared.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem register = menu.findItem(R.id.userPro);
        register.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(final int id) {
        // These are managed dialogs. The Activity calls this once per id and reuses the same
        // dialog on later showDialog calls, so the initial date is fixed when the dialog is first
        // built.
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                // Limiting the picker to today keeps future dates out of both fields.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
            case DATE_PICKER_ID_E:
                DatePickerDialog dialogE = new DatePickerDialog(this, datePickerListenerE, yearE, monthE, dayE);
                dialogE.getDatePicker().setMaxDate(new Date().getTime());
                return dialogE;
        }
        // Ids other than the two date pickers get no dialog.
        return null;
    }

    @Override
    public void onClick(final View v) {
        // Tapping a date field opens its picker rather than relying on typed text.
        switch (v.getId()) {
            case R.id.txtCDSLTxnStDt:
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.txtCDSLTxnEnDt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.btnCDSLTxnStSbt:
                // The start date, DP, financial year and end date are stored in static Constants
                // fields. The Intent below carries no extras.
                Constants.cHoldingDate = txtStDate.getText().toString().trim();
                Constants.cDpId = Mutidpspn.getSelectedItem().toString().toString();
                Constants.cFinancialYear = spnFinYrs.getSelectedItem().toString().trim();
                Constants.cClosingDate = txtEdDate.getText().toString().trim();
                startActivity(new Intent(CDSLFinStatUI.this, CDSLFinStatReport.class));
                break;
        }
    }

    /**
     * holdingUIGetSet has one entry per row of the first "GT" array (DP, firm, year, closing
     * date). holdingUIGetSet1 has one entry per row of the second (DP, firm).
     */
    List<CDSLHoldingUIGetSet> holdingUIGetSet;
    List<CDSLHoldingUIGetSet1> holdingUIGetSet1;
    public Handler handler1 = null;
    public Handler handler = null;
    final List<String> Dplist = new ArrayList<String>();
    /**
     * Holds the response's multi-DP flag, compared against "Y" and "N". It starts empty, not null,
     * so the equals calls in the listeners work before parsing.
     */
    String isMultiDp = "";
    int getNodeListLength = 0;
    String strHoldingDt = "";
    String methodName = "";

    /**
     * Handles the service response text. The thread only reaches fileHandler, and each UI-touching
     * step is posted to the main looper, since views and Toasts need the main thread.
     */
    private void checkResponse(final String responseText) {

        new Thread(new Runnable() {

            public void run() {

                try {
                    fileHandler(responseText);

                } catch (final Exception e) {

                    // Exceptions escaping fileHandler are reported with a generic short toast
                    // posted to the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            final Toast toast = Toast.makeText(CDSLFinStatUI.this,
                                    "Something went Wrong Please Try Later", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }, 10);
                }
            }

            private void fileHandler(final String responseText) {
                try {
                    // Only a response that begins with "99" is parsed; any other response posts a
                    // runnable that does nothing.
                    if (responseText.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final String[] output;
                                    // Fields are separated by "~". Fields 2 and 3 are JSON objects
                                    // each holding a "GT" array, field 4 is the multi-DP flag and
                                    // field 5 the holding date. Fields 0 and 1 are not read here.
                                    output = responseText.split("\\~");

                                    final JSONObject a = new JSONObject(output[2]);
                                    final JSONObject b = new JSONObject(output[3]);
                                    isMultiDp = output[4].toString().trim();
                                    strHoldingDt = output[5].toString().trim();
                                    final JSONArray jsonarray = a.getJSONArray("GT");
                                    final JSONArray jsonarray1 = b.getJSONArray("GT");
                                    // Fresh lists replace any earlier ones on every parse.
                                    holdingUIGetSet = new ArrayList<CDSLHoldingUIGetSet>();
                                    holdingUIGetSet1 = new ArrayList<CDSLHoldingUIGetSet1>();
                                    getNodeListLength = jsonarray.length();
                                    if (jsonarray.length() != 0) {
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            final CDSLHoldingUIGetSet detailsGetSet = new CDSLHoldingUIGetSet();
                                            JSONObject e = jsonarray.getJSONObject(i);

                                            // A value that is empty or the text "null" is stored
                                            // as "0.00". The same rule applies to each field of
                                            // both arrays.
                                            if (e.getString("NDPID").equals("") || e.getString("NDPID").equals("null")) {
                                                detailsGetSet.set_dpId("0.00");
                                            } else {
                                                detailsGetSet.set_dpId(e.getString("NDPID"));
                                            }
                                            if (e.getString("NFIRMNUMBER").equals("") || e.getString("NFIRMNUMBER").equals("null")) {
                                                detailsGetSet.set_firmNumber("0.00");
                                            } else {
                                                detailsGetSet.set_firmNumber(e.getString("NFIRMNUMBER"));
                                            }
                                            if (e.getString("CFINANCIALYEAR").equals("") || e.getString("CFINANCIALYEAR").equals("null")) {
                                                detailsGetSet.set_financialYear("0.00");
                                            } else {
                                                detailsGetSet.set_financialYear(e.getString("CFINANCIALYEAR"));
                                            }
                                            if (e.getString("DLASTCLOSINGDATE").equals("") || e.getString("DLASTCLOSINGDATE").equals("null")) {
                                                detailsGetSet.set_holdingDate("0.00");
                                            } else {
                                                detailsGetSet.set_holdingDate(e.getString("DLASTCLOSINGDATE"));
                                            }
                                            holdingUIGetSet.add(detailsGetSet);
                                        }
                                    }
                                    // Only the second array decides the outcome. With entries,
                                    // uiHandler is told to fill the spinners. With none, a "No
                                    // Record Found" alert is shown and the spinners stay empty.
                                    if (jsonarray1.length() != 0) {

                                        for (int i = 0; i < jsonarray1.length(); i++) {
                                            final CDSLHoldingUIGetSet1 detailsGetSet = new CDSLHoldingUIGetSet1();
                                            final JSONObject e = jsonarray1.getJSONObject(i);

                                            if (e.getString("NDPID").equals("") || e.getString("NDPID").equals(null) || e.getString("NDPID").equals("null")) {
                                                detailsGetSet.set_dpId("0.00");
                                            } else {
                                                detailsGetSet.set_dpId(e.getString("NDPID"));
                                            }
                                            if (e.getString("NFIRMNUMBER").equals("") || e.getString("NFIRMNUMBER").equals(null) || e.getString("NFIRMNUMBER").equals("null")) {
                                                detailsGetSet.set_firmNumber("0.00");
                                            } else {
                                                detailsGetSet.set_firmNumber(e.getString("NFIRMNUMBER"));
                                            }

                                            holdingUIGetSet1.add(detailsGetSet);
                                        }
                                        uiHandler.sendEmptyMessage(1);
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    final AlertDialog alert1 = new AlertDialog.Builder(
                                                            CDSLFinStatUI.this).create();
                                                    alert1.setTitle("Alert");
                                                    alert1.setCancelable(false);
                                                    alert1.setMessage("No Record Found");
                                                    alert1.setIcon(R.drawable.spam);
                                                    alert1.setButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog,
                                                                            final int which) {
                                                            // Dismissing the alert hides the loading indicator,
                                                            // which was never stopped on this path.
                                                            pb.setVisibility(View.INVISIBLE);
                                                        }
                                                    });
                                                    alert1.show();
                                                } catch (final Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        }, 50);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    pb.stop();
                                    pb.setVisibility(View.GONE);
                                    Toast.makeText(CDSLFinStatUI.this,
                                            "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 10);
                    }
                } catch (final Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Toast toast = Toast.makeText(CDSLFinStatUI.this,
                                    e.getMessage(), Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }, 10);

                }
            }

        }).start();

    }

    /**
     * Assigned in onCreate. fileHandler sends message 1 to it once parsing succeeds.
     */
    public Handler uiHandler = null;
    final List<String> Financiallist = new ArrayList<String>();
    /**
     * multiDpListFinan backs the financial-year spinner. multiDpList, multiDpListDate and
     * multiDpListFirmNo collect the DP, closing date and firm number of the same matched rows.
     */
    final List<String> multiDpListFinan = new ArrayList<String>();
    final List<String> multiDpList = new ArrayList<String>();
    final List<String> multiDpListDate = new ArrayList<String>();
    final List<String> multiDpListFirmNo = new ArrayList<String>();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";

    /**
     * Builds a popup from menu_main whose items log out or jump to MenusActivity or SearchMenus,
     * each started with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showPopup(final View v) {
        final PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alert = new AlertDialog.Builder(CDSLFinStatUI.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // YES wipes every entry in the login preferences with a synchronous commit,
                    // then opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final SharedPreferences sp = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            sp.edit().clear().commit();
                            Toast.makeText(CDSLFinStatUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            final Intent intent = new Intent(CDSLFinStatUI.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alert.show();
                } else if (item.getItemId() == R.id.menus) {
                    startActivity(new Intent(CDSLFinStatUI.this, MenusActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else if (item.getItemId() == R.id.submenus) {
                    startActivity(new Intent(CDSLFinStatUI.this, SearchMenus.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                // Returns false for every item, the logout and navigation items included.
                return false;
            }
        });
        android.view.MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates this popup menu, so the inflate just above
        // is replaced by that one.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Prepares the popup's menu: shows "Welcome" plus the logged-in user id on loginName and hides
     * the refrr item. It then hands the menu to the Activity's onPrepareOptionsMenu.
     */
    public boolean onPrepareOptionsMenu2(final Menu menu) {
        menu.clear();
        // Populate menu with items
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem register = menu.findItem(R.id.loginName);
        register.setTitle("Welcome " + Constants.LD_UID);
        final MenuItem refr = menu.findItem(R.id.refrr);
        refr.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

}
