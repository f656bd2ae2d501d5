/*
 * Lets the user pick a depository id, a financial year and a start and end date, then opens
 * NSDLTransctionReport with those choices stored in static Constants fields. onCreate hands the
 * saved Constants.ServiceResp to checkResp. A background thread posts the parsing back to the main
 * looper. There, two JSON "GT" arrays become the holdingUIGetSet and holdingUIGetSet1 lists, and
 * message 1 to uiHandler fills both spinners from them. Choosing a DP filters the years again, and
 * choosing a year writes the 1 April to 31 March range into the date fields, which can then be
 * edited through date pickers.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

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

public class NSDLTransactionUI extends AppCompatActivity implements View.OnClickListener {
    private String checkbackpressed;
    TextView toolTitle;
    Spinner spnFinYrs,Mutidpspn;
    Button btnSubmit;
    EditText txtEdDate, txtStDate,txtDpid;
    ImageView userProfile;
    /**
     * Start-date picker state, seeded with today in onCreate and overwritten by
     * datePickerListener; month is zero based, as in Calendar.
     */
    private int year;
    private int month;
    private int day;
    /**
     * End-date counterparts of year, month and day, kept by datePickerListenerE.
     */
    private int yearE;
    private int monthE;
    private int dayE;
    /**
     * Dialog ids passed to showDialog from onClick and switched on in onCreateDialog.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    /**
     * Holds the same key string that the parser below reads literally from each first-array
     * record.
     */
    static final String NODE_FINYRS = "CFINANCIALYEAR";
    private Calendar mCalen,mCalenE;
    String strStDate, strEndDate, strmdp;
    CustComboAdapt CmbFinStatYrs;
    List<Combo1> cdslFinYrs;
    String strFinal;
    String tempMultiDP;

    public Handler handler1 = null;
    public Handler handler;
    /**
     * DP ids backing the Mutidpspn adapter, appended once per holdingUIGetSet1 record in message
     * 1, in array order and with duplicates kept.
     */
    final List<String> Dplist = new ArrayList<String>();
    String isMultiDp = "";
    int getNodeListLength = 0;
    public String MyPREFERENCES = "LoginPref";
    /**
     * Assigned after checkResp starts the worker, but message 1 is only sent from a runnable
     * posted to the main looper, which cannot run until onCreate returns, so the handler exists by
     * then.
     */
    public Handler uiHandler = null;
    RotateLoading pb;
    final List<String> Financiallist = new ArrayList<String>();
    /**
     * multiDpListFinan backs the year spinner and multiDpListFirmNo feeds Constants.cFirmNumber;
     * the DP listener clears and refills both for the chosen DP.
     */
    final List<String> multiDpListFinan = new ArrayList<String>();
    final List<String> multiDpList = new ArrayList<String>();
    final List<String> multiDpListDate = new ArrayList<String>();
    final List<String> multiDpListFirmNo = new ArrayList<String>();
    /**
     * Records parsed from the first "GT" array (dp id, firm number, financial year); null until
     * parsing finishes.
     */
    List<CDSLHoldingUIGetSet> holdingUIGetSet;
    /**
     * Records parsed from the second "GT" array (dp id, firm number); their dp ids fill the DP
     * spinner.
     */
    List<CDSLHoldingUIGetSet1> holdingUIGetSet1;
    /**
     * Filled from the fifth '~' part of the response.
     */
    String strHoldingDt = "";
    String strFinYrs;
    String methodName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdltransaction_ui);
        toolTitle = (TextView) findViewById(R.id.toolbar_title);
        // Both calendars start at today, so each picker opens on the current date until the user
        // picks one.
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
        TextView txtdp = (TextView) findViewById(R.id.mutiid);
        Mutidpspn = (Spinner) findViewById(R.id.spndpId);
        pb = (RotateLoading) findViewById(R.id.basic);
        btnSubmit.setOnClickListener(this);
        txtStDate.setOnClickListener(this);
        txtEdDate.setOnClickListener(this);
        //========user profile click section for toolbar============//
        userProfile = (ImageView) findViewById(R.id.userPro);
        //========user profile click section for toolbar============//
        checkResp(Constants.ServiceResp);

        ///////////////// Spinner Financial Years ///////////////////

        spnFinYrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected year must contain a hyphen with text on both sides: "A-B" gives
                // start "01/04/A" and end "31/03/B". With no hyphen, parts[1] throws, because this
                // listener has no try block.
                Constants.cFinancialYear = parent.getItemAtPosition(position).toString();
                String[] parts = Constants.cFinancialYear.split("\\-");
                String part1 = parts[0];
                String part2 = parts[1];
                String startDate = "01/04/" + part1; // start date

                String endDate = "31/03/" + part2; // end date
                txtStDate.setText(startDate);
                txtEdDate.setText(endDate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ///////////////// Spinner Financial Years ///////////////////
        ///////////////// Spinner Multiple DP ///////////////////
        Mutidpspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // This local shadows the strmdp field; both sides of the comparison are
                    // trimmed, so stray spaces in ids still match.
                    String strmdp = Mutidpspn.getSelectedItem().toString().trim();
                    // Both lists are cleared first so the year spinner shows only the years of the
                    // chosen DP and get(0) reads its firm number.
                    multiDpListFirmNo.clear();multiDpListFinan.clear();
                    for (int i = 0; i < holdingUIGetSet.size(); i++) {
                        if (strmdp.equals(holdingUIGetSet.get((i)).get_dpId().trim())) {
                            multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                        }
                    }
                    for (int i = 0; i < holdingUIGetSet1.size(); i++) {
                        if (strmdp.equals(holdingUIGetSet1.get((i)).get_dpId().trim())) {
                            multiDpListFirmNo.add(holdingUIGetSet1.get(i).get_firmNumber());
                        }
                    }
                    ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(NSDLTransactionUI.this, R.layout
                            .spinner_layout, multiDpListFinan);
                    dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Replacing the adapter can select the first year, and the year listener then
                    // rewrites both date fields.
                    spnFinYrs.setAdapter(dataAdapter1);
                    Constants.cDpId = strmdp;
                    // If no second-array record matches, get(0) throws and the catch below
                    // swallows it, leaving cDpId updated but cFirmNumber as it was.
                    Constants.cFirmNumber = multiDpListFirmNo.get(0);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ///////////////// Spinner Multiple DP ///////////////////
        /////////////////---Create handlerPopup Menu\\\\\\\\====//////////////////
        userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(NSDLTransactionUI.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                onPrepareOptionsMenu(popup.getMenu());
                // showPopup builds, fills and shows its own framework PopupMenu from the clicked
                // view.
                showPopup(v);
            }
        });

        // Created on the main thread, so handleMessage runs there and may touch views; only what
        // == 1 is handled.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1:
                            try {
                                //---Spinner Multi DP to add Dplist
                                Mutidpspn.setEnabled(true);
                                // holdingUIGetSet1 is non-empty here, because message 1 is sent
                                // only after the second array had entries, so get(0) below
                                // succeeds.
                                for (int i = 0; i < holdingUIGetSet1.size();
                                     i++) {
                                    Dplist.add(holdingUIGetSet1.get(i).get_dpId());
                                }
                                //---Spinner Multi DP
                                //---Spinner Multi DP Context to Add multiDpList For DP
                                String SelectedDP = holdingUIGetSet1.get(0).get_dpId();
                                for (int i = 0; i < holdingUIGetSet.size(); i++) {
                                    if (SelectedDP.equals(holdingUIGetSet.get(i).get_dpId())) {
                                        multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                                        multiDpList.add(holdingUIGetSet.get(i).get_dpId());
                                        multiDpListDate.add(holdingUIGetSet.get(i).get__holdingDate());
                                        multiDpListFirmNo.add(holdingUIGetSet.get(i).get_firmNumber());
                                    }
                                }

                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NSDLTransactionUI.this, R.layout.spinner_layout, Dplist);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                Mutidpspn.setAdapter(dataAdapter);
                                //Spinner1
                                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(NSDLTransactionUI.this, R.layout.spinner_layout, multiDpListFinan);
                                dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnFinYrs.setAdapter(dataAdapter1);
                                // Every branch of message 1, success or failure, re-enables both
                                // spinners and stops the loader.
                                spnFinYrs.setEnabled(true);
                                pb.stop();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                //enable Spinner from null Pointer
                                spnFinYrs.setEnabled(true);Mutidpspn.setEnabled(true);pb.stop();
                            } catch (Exception exce) {
                                //enable Spinner for any exception
                                spnFinYrs.setEnabled(true);Mutidpspn.setEnabled(true);pb.stop();
                            }

                            break;
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        };

    }

        /////////////////---Create Option Menu\\\\\\\\====//////////////////
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing before inflating keeps repeated calls from stacking duplicate items; the title
        // greets Constants.LD_UID.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.userPro).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Managed dialogs are created once per id and reused by showDialog, so the seed date passed
     * here only applies the first time; unknown ids return null.
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog mDate;
                mDate = new DatePickerDialog(this, datePickerListener,
                        year, month, day);

                // Caps the picker at the current moment, so future dates cannot be chosen.
                mDate.getDatePicker().setMaxDate(new Date().getTime());
                return mDate;
            case DATE_PICKER_ID_E:
                mDate = new DatePickerDialog(this, datePickerListenerE,
                        yearE, monthE, dayE);
                mDate.getDatePicker().setMaxDate(new Date().getTime());
                return mDate;

        }
        return null;
    }

    /**
     * Writes the start date as dd/MM/yyyy with zero padding; the month gets +1 because the
     * picker's months start at 0. Example: month index 2 and day 5 give "05/03/" followed by the
     * year.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            if ((month + 1) < 10) {
                String monn = "0" + Integer.toString(month + 1);
                String dayy;
                if (day < 10) {
                    dayy = "0" + Integer.toString(day);
                } else {
                    dayy = Integer.toString(day);
                }
                txtStDate.setText(new StringBuilder().append(dayy).append("/")
                        .append(monn).append("/").append(year));
            } else {
                int monn = month + 1;
                String dayy;
                if (day < 10) {
                    dayy = "0" + Integer.toString(day);
                } else {
                    dayy = Integer.toString(day);
                }
                txtStDate.setText(new StringBuilder().append(dayy).append("/")
                        .append(monn).append("/").append(year));
            }
            // Moves focus to the end-date field once a start date is set.
            txtEdDate.requestFocus();

        }
    };

    /**
     * Same dd/MM/yyyy formatting as datePickerListener, applied to the end date, with no focus
     * change.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerE = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            yearE = selectedYear;
            monthE = selectedMonth;
            dayE = selectedDay;
            if ((monthE + 1) < 10) {
                String monn = "0" + Integer.toString(monthE + 1);
                String dayy;
                if (dayE < 10) {
                    dayy = "0" + Integer.toString(dayE);
                } else {
                    dayy = Integer.toString(dayE);
                }
                txtEdDate.setText(new StringBuilder().append(dayy).append("/")
                        .append(monn).append("/").append(yearE));
            } else {
                int monn = monthE + 1;
                String dayy;
                if (dayE < 10) {
                    dayy = "0" + Integer.toString(dayE);
                } else {
                    dayy = Integer.toString(dayE);
                }
                txtEdDate.setText(new StringBuilder().append(dayy).append("/")
                        .append(monn).append("/").append(yearE));
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCDSLTxnStSbt:
                // The start date goes into Constants.cHoldingDate; strHoldingDt from the response
                // is not used here.
                Constants.cHoldingDate = txtStDate.getText().toString().trim();
                // Both spinners need a selection, since getSelectedItem returns null on an empty
                // spinner.
                Constants.cDpId = Mutidpspn.getSelectedItem().toString().toString();
                Constants.cFinancialYear = spnFinYrs.getSelectedItem().toString().trim();
                Constants.cClosingDate = txtEdDate.getText().toString().trim();
                Intent ll = new Intent(this, NSDLTransctionReport.class);
                startActivity(ll);
                break;
            case R.id.txtCDSLTxnStDt:
                // Opens the start-date picker through onCreateDialog.
                showDialog(DATE_PICKER_ID);

                break;
            case R.id.txtCDSLTxnEnDt:
                showDialog(DATE_PICKER_ID_E);
                break;


            default:

                break;
        }

    }

    /**
     * Runs fileHandler on a new thread; any exception it lets escape becomes a generic toast
     * posted to the main looper.
     */
    private void checkResp(final String ServiceResp) {
        new Thread(new Runnable() {
            public void run() {

                try {
                    fileHandler(ServiceResp);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NSDLTransactionUI.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }, 10);
                }
            }

            // Only the "99" prefix check runs on the worker thread. Parsing and all dialogs are
            // posted to the main looper with short delays, so the shared lists and views are only
            // touched on the main thread.
            private void fileHandler(final String ServiceResp) {
                try {

                    // A response starting with "99" is parsed; anything else shows the server
                    // alert below. A null response throws here and falls to the catch that toasts
                    // its message.
                    if (ServiceResp.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                methodName.equals("Holding UI");
                                try {
                                    // '~'-separated response: parts 2 and 3 hold JSON, part 4 the holding date
                                    String[] parts = ServiceResp.split("\\~");
                                    // Both JSON parts must be objects holding a "GT" array, or a
                                    // JSONException is thrown and a toast tells the user.
                                    JSONObject daw = new JSONObject(parts[2]);
                                    JSONObject daw1 = new JSONObject(parts[3]);
                                    // The response needs at least five '~' parts; an index error
                                    // here is not a JSONException, so the catch below does not
                                    // handle it.
                                    strHoldingDt = parts[4].toString().trim();
                                    JSONArray jsonarray = daw.getJSONArray("GT");
                                    JSONArray jsonarray1 = daw1.getJSONArray("GT");
                                    holdingUIGetSet = new ArrayList<CDSLHoldingUIGetSet>();
                                    holdingUIGetSet1 = new ArrayList<CDSLHoldingUIGetSet1>();
                                    // Records the size of the first array.
                                    getNodeListLength = jsonarray.length();
                                    if (jsonarray.length() != 0) {
                                        for (int i = 0; i < jsonarray.length(); i++) {
                                            CDSLHoldingUIGetSet cdslHoldingUIGetSet = new CDSLHoldingUIGetSet();
                                            JSONObject objJson = jsonarray.getJSONObject(i);
                                            // Empty or literal "null" values become "0.00".
                                            // getString throws JSONException when a key is absent,
                                            // which ends parsing through the catch below.
                                            if (objJson.getString("CDPID").equals("") || objJson.getString("CDPID").equals(null) || objJson.getString("CDPID").equals("null")) {
                                                cdslHoldingUIGetSet.set_dpId("0.00");
                                            } else {
                                                cdslHoldingUIGetSet.set_dpId(objJson.getString("CDPID"));
                                            }
                                            if (objJson.getString("NFIRMNUMBER").equals("") || objJson.getString("NFIRMNUMBER").equals(null) || objJson.getString("NFIRMNUMBER").equals("null")) {
                                                cdslHoldingUIGetSet.set_firmNumber("0.00");
                                            } else {
                                                cdslHoldingUIGetSet.set_firmNumber(objJson.getString("NFIRMNUMBER"));
                                            }

                                            if (objJson.getString("CFINANCIALYEAR").equals("") || objJson.getString("CFINANCIALYEAR").equals(null) || objJson.getString("CFINANCIALYEAR").equals("null")) {
                                                cdslHoldingUIGetSet.set_financialYear("0.00");
                                            } else {
                                                cdslHoldingUIGetSet.set_financialYear(objJson.getString("CFINANCIALYEAR"));
                                            }
                                            // One record is kept per array element, in array
                                            // order.
                                            holdingUIGetSet.add(cdslHoldingUIGetSet);
                                        }

                                    }
                                    // Only the second array decides the outcome: entries lead to
                                    // message 1, and none leads to a "No Record Found" alert whose
                                    // OK button only dismisses it.
                                    if (jsonarray1.length() != 0) {
                                        for (int i = 0; i < jsonarray1.length(); i++) {
                                            CDSLHoldingUIGetSet1 cdslHoldingUIGetSet1 = new CDSLHoldingUIGetSet1();
                                            JSONObject objJson1 = jsonarray1.getJSONObject(i);

                                            if (objJson1.getString("CDPID").equals("") || objJson1.getString("CDPID").equals(null) || objJson1.getString("CDPID").equals("null")) {
                                                cdslHoldingUIGetSet1.set_dpId("0.00");
                                            } else {
                                                cdslHoldingUIGetSet1.set_dpId(objJson1.getString("CDPID"));
                                            }
                                            if (objJson1.getString("NFIRMNUMBER").equals("") || objJson1.getString("NFIRMNUMBER").equals(null) || objJson1.getString("NFIRMNUMBER").equals("null")) {
                                                cdslHoldingUIGetSet1.set_firmNumber("0.00");
                                            } else {
                                                cdslHoldingUIGetSet1.set_firmNumber(objJson1.getString("NFIRMNUMBER"));
                                            }
                                            holdingUIGetSet1.add(cdslHoldingUIGetSet1);
                                        }
                                        // Sent from the main thread, so uiHandler handles it after
                                        // this runnable returns.
                                        uiHandler.sendEmptyMessage(1);
                                    } else {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransactionUI.this).create();
                                                    alertDialog.setTitle("Alert");
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setMessage("No Record Found");
                                                    alertDialog.setIcon(R.drawable.spam);
                                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                                    alertDialog.show();
                                                } catch (Exception ex) {
                                                    ex.getMessage();
                                                }
                                            }
                                        }, 50);

                                    }


                                } catch (JSONException e1) {
                                    // JSON errors stop the loader and show a generic toast.
                                    e1.printStackTrace();
                                    pb.stop();
                                    Toast.makeText(NSDLTransactionUI.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10);
                    } else {
                        // Any response not starting with "99" is treated as a connection failure.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransactionUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Server could not be connected. Please try again Later");
                                alertDialog.setIcon(R.drawable.spam);
                                // The Retry listener is empty, so the button only dismisses the
                                // dialog and no new request is made here.
                                alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 10);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // The exception is captured by the posted runnable and its message is shown as
                    // a long toast.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NSDLTransactionUI.this, ex.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }, 10);
                }
            }
        }).start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }
    ////////////----------Popup Menu -------------------------\\\\\\\\\\\\\\

    public void showPopup(View v) {
        // Uses the framework PopupMenu, not the androidx one imported above, and handles logout,
        // menus and submenus; other items do nothing.
        android.widget.PopupMenu popup = new android.widget.PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLTransactionUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Confirming clears the LoginPref preferences, then opens LoginActivity with
                    // FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an existing
                    // LoginActivity instance in the task.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(NSDLTransactionUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent pp = new Intent(NSDLTransactionUI.this, LoginActivity.class);
                            pp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(pp);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent pp = new Intent(NSDLTransactionUI.this, MenusActivity.class);
                    // CLEAR_TOP returns to an existing MenusActivity instance in the task, if
                    // there is one, and drops the activities above it.
                    pp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(pp);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent pp = new Intent(NSDLTransactionUI.this, SearchMenus.class);
                    pp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(pp);
                }
                // Returning false leaves the click marked as not consumed.
                return false;
            }
        });

        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        //displaying the popup
        popup.show();
    }

    /**
     * Like onPrepareOptionsMenu, but titles the loginName item and hides the refrr item for the
     * popup; it returns the superclass result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
    ////////////-------------------Popup Menu -------------------------\\\\\\\\\\\\\\

    ////////////////////-------Back Pressed Function ------/////////////////////////
    @Override
    public void onBackPressed() {
        // The superclass call runs first (by default it finishes the activity), then the field is
        // set to "stop".
        super.onBackPressed();
        checkbackpressed = "stop";
    }

    ////////////////////-------Back Pressed Function -----/////////////////////////
}
