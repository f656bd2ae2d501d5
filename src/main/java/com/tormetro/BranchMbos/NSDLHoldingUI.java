/*
 * Shows a form for choosing a DP id, a financial year, a holding date and a closing date, then
 * opens NSDLHoldingReport with those choices stored in static fields of Constants. In onCreate,
 * checkResponse starts a thread that hands the saved service reply in Constants.ServiceResp to the
 * main looper. There it is split on "~" and its two "GT" JSON arrays fill holdingUIGetSet and
 * holdingUIGetSet1. A message with what 1 to uiHandler then fills both spinners and enables the
 * controls. Picking a DP id refilters the year list, and Submit copies the chosen values into
 * Constants before starting the report.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet1;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on both date fields and the Submit button through onClick. Spinner selections are
 * handled by anonymous listeners that onCreate attaches.
 */
public class NSDLHoldingUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the SharedPreferences file whose entries are all removed on logout.
     */
    public String MyPREFERENCES = "LoginPref";
    String methodName = "";
    private String checkbackpressed;
    /**
     * Main-thread handler created in onCreate. The parsing code sends it message 1 once both row
     * lists are built.
     */
    public Handler uiHandler = null;

    /**
     * Today's year, zero-based month and day, captured in onCreate. Both date pickers open on this
     * date.
     */
    private int year;
    private int month;
    private int day;
    Calendar mcalender;
    /**
     * Rows from the first "GT" array (the third "~" field), each holding a DP id, a firm number
     * and a financial year. Several rows can share one DP id.
     */
    List<CDSLHoldingUIGetSet> holdingUIGetSet;
    /**
     * Rows from the second "GT" array (the fourth "~" field), each holding a DP id and a firm
     * number. Their ids, in reply order, become the DP spinner items.
     */
    List<CDSLHoldingUIGetSet1> holdingUIGetSet1;
    Spinner spnDpId, spnFinYrs;
    String isMultiDp = "";
    /**
     * Items of the DP spinner, appended in the message 1 handler.
     */
    final List<String> Dplist = new ArrayList<String>();
    final List<String> Financiallist = new ArrayList<String>();
    /**
     * Backing list of the year spinner's adapter, holding the financial years of the selected DP
     * only.
     */
    final List<String> multiDpListFinan = new ArrayList<String>();
    final List<String> multiDpList = new ArrayList<String>();
    final List<String> multiDpListDate = new ArrayList<String>();
    /**
     * Firm numbers matching the selected DP. The DP listener copies the first one into
     * Constants.cFirmNumber.
     */
    final List<String> multiDpListFirmNo = new ArrayList<String>();
    int getNodeListLength;
    EditText edtCloseDt, edttxnDate;
    Button btnSubmit;
    RotateLoading pb;
    /**
     * Holding date taken from the fifth "~" field of the reply and shown in the holding-date
     * field.
     */
    String strHoldingDt="";

    private static final int Dialogid = 0;
    private static final int Dialogid2 = 1;
    /**
     * Ids passed to showDialog. onCreateDialog maps 0 to the holding-date picker and 1 to the
     * closing-date picker.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID2 = 1;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlholding_ui);
        try {
            edttxnDate = (EditText) findViewById(R.id.edtStdt);
            edtCloseDt = (EditText) findViewById(R.id.edtEndDt);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            spnFinYrs = (Spinner) findViewById(R.id.spnfinYears);
            spnDpId = (Spinner) findViewById(R.id.spndpId);
            pb = (RotateLoading) findViewById(R.id.basic);
            // Runs before uiHandler is assigned below. This works because the parsing is posted to
            // the main looper, so it can only run after onCreate returns, and uiHandler is set by
            // then.
            checkResponse(Constants.ServiceResp);
            spnFinYrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Copies the year at the same position in holdingUIGetSet into
                    // Constants.cFinancialYear. Submit later overwrites that field with the
                    // spinner's displayed text.
                    Constants.cFinancialYear = holdingUIGetSet.get(arg2).get_financialYear();

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            spnDpId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Picking a DP id rebuilds the year list from holdingUIGetSet and the firm
                    // numbers from holdingUIGetSet1. Ids from both lists are trimmed before
                    // comparing.
                    String dpID = spnDpId.getSelectedItem().toString().trim();
                    // Both lists are cleared before refilling, so years or firm numbers of the DP
                    // picked before do not remain.
                    multiDpListFirmNo.clear();
                    multiDpListFinan.clear();
                    for (int i = 0; i < holdingUIGetSet.size(); i++) {
                        if (dpID.equals(holdingUIGetSet.get(i).get_dpId().trim())) {
                            multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                        }
                    }
                    for (int i = 0; i < holdingUIGetSet1.size(); i++) {
                        if (dpID.equals(holdingUIGetSet1.get(i).get_dpId().trim())) {
                            multiDpListFirmNo.add(holdingUIGetSet1.get(i).get_firmNumber());
                        }
                    }
                    // A fresh adapter moves the year spinner back to its first entry for the new
                    // DP.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(NSDLHoldingUI.this, R.layout.spinner_layout, multiDpListFinan);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnFinYrs.setAdapter(adapter);
                    Constants.cDpId = dpID;
                    // A match here is assured for any item taken from Dplist, because Dplist is
                    // built from holdingUIGetSet1 and the comparison trims both sides of the same
                    // id. The first matching firm number is used.
                    Constants.cFirmNumber = multiDpListFirmNo.get(0);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            edttxnDate.setOnClickListener(this);
            edtCloseDt.setOnClickListener(this);
            btnSubmit.setOnClickListener(this);
            // Read once here, so a picker reopened later still starts from the date of creation
            // unless the dialog keeps its own state.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            // The DP spinner starts disabled. Every branch of the handler enables it again.
            spnDpId.setEnabled(false);
            // The no-argument Handler constructor binds to the looper of the calling thread, which
            // is the main thread here, so handleMessage may touch views.
            uiHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (msg.what == 1) {
                            try {
                                // Builds the DP spinner items from the second array in reply
                                // order. These ids are not trimmed.
                                for (int i = 0; i < holdingUIGetSet1.size(); i++) {
                                    Dplist.add(holdingUIGetSet1.get(i).get_dpId());
                                }
                                String toSelect;
                                // Preselects the first DP and gathers the rows of holdingUIGetSet
                                // whose id equals it exactly, without trimming, to seed the year
                                // spinner.
                                toSelect = holdingUIGetSet1.get(0).get_dpId();
                                for (int j = 0; j < holdingUIGetSet.size(); j++) {
                                    if (toSelect.equals(holdingUIGetSet.get(j).get_dpId())) {
                                        multiDpListFinan.add(holdingUIGetSet.get(j).get_financialYear());
                                        multiDpList.add(holdingUIGetSet.get(j).get_dpId());
                                        multiDpListDate.add(holdingUIGetSet.get(j).get__holdingDate());
                                        multiDpListFirmNo.add(holdingUIGetSet.get(j).get_firmNumber());
                                    }
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(NSDLHoldingUI.this, R.layout.spinner_layout, Dplist);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Setting the adapter selects position 0. When the spinner reports
                                // that selection, the DP listener rebuilds the years with trimmed
                                // ids and sets Constants.cDpId and cFirmNumber.
                                spnDpId.setAdapter(adapter);
                                ArrayAdapter<String> adapters = new ArrayAdapter<String>(NSDLHoldingUI.this, R.layout.spinner_layout, multiDpListFinan);
                                adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spnFinYrs.setAdapter(adapters);
                                // The holding date comes from the reply. The closing date defaults
                                // to Constants.ConTodayDate.
                                edttxnDate.setText(strHoldingDt);
                                edtCloseDt.setText(Constants.ConTodayDate);
                                edttxnDate.setEnabled(true);
                                spnFinYrs.setEnabled(true);
                                spnDpId.setEnabled(true);
                                // Submit is enabled only on this success path. The catch branches
                                // below re-enable the other controls and stop the spinner, but
                                // leave Submit as it was.
                                btnSubmit.setEnabled(true);
                                pb.stop();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                edttxnDate.setEnabled(true);
                                spnFinYrs.setEnabled(true);
                                spnDpId.setEnabled(true);
                                pb.stop();
                            } catch (Exception e) {
                                edttxnDate.setEnabled(true);
                                spnFinYrs.setEnabled(true);
                                spnDpId.setEnabled(true);
                                pb.stop();
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            };
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        // Each date field opens its own picker dialog. Submit moves on to the report screen.
        switch (v.getId()) {
            case R.id.edtStdt:
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.edtEndDt:
                showDialog(DATE_PICKER_ID2);
                break;
            case R.id.btnSubmit:
                try {
                    // NSDLHoldingReport reads these four Constants fields. The holding date, DP id
                    // and year are trimmed, while the closing date is passed as typed.
                    Constants.cHoldingDate = edttxnDate.getText().toString().trim();
                    Constants.cDpId = spnDpId.getSelectedItem().toString().trim();
                    Constants.cFinancialYear = spnFinYrs.getSelectedItem().toString().trim();
                    Constants.cClosingDate = edtCloseDt.getText().toString();
                    Intent i2 = new Intent(NSDLHoldingUI.this, NSDLHoldingReport.class);
                    startActivity(i2);
                } catch (Exception e) {
                    e.getMessage();
                    // Removes FLAG_NOT_TOUCHABLE from the window, so touches reach the screen
                    // again after a failed submit.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity calls this once per id through showDialog and then reuses the same dialog,
        // so a reopened picker shows the last date chosen in it.
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog datepickerdialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // Caps the picker at the current moment, so no future date can be chosen.
                datepickerdialog.getDatePicker().setMaxDate(new Date().getTime());
                return datepickerdialog;
            case DATE_PICKER_ID2:
                DatePickerDialog datepickerdialog2 = new DatePickerDialog(this, datepickerlistner2, year, month, day);
                datepickerdialog2.getDatePicker().setMaxDate(new Date().getTime());
                return datepickerdialog2;
            default:
                return null;
        }
    }

    // Formats the picked date as dd/MM/yyyy
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        // DatePicker months are zero-based, hence the +1. Each branch adds a leading zero to the
        // day or month when it is below 10. For example, day 7 with month index 2 gives "07/03/"
        // followed by the year.
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Integer mMont = Integer.valueOf(month + 1);
            if (day < 10 && mMont < 10) {
                edttxnDate.setText("0" + day + "/0" + mMont + "/" + year);
            } else if (day >= 10 && mMont < 10) {
                edttxnDate.setText(day + "/0" + mMont + "/" + year);
            } else if (day < 10 && mMont >= 10) {
                edttxnDate.setText("0" + day + "/" + mMont + "/" + year);
            } else {
                edttxnDate.setText(day + "/" + mMont + "/" + year);
            }
        }
    };
    /**
     * Same dd/MM/yyyy formatting as the holding-date listener, but it writes into the closing-date
     * field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner2 = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Integer mMont = Integer.valueOf(month + 1);
            if (day < 10 && mMont < 10) {
                edtCloseDt.setText("0" + day + "/0" + mMont + "/" + year);
            } else if (day >= 10 && mMont < 10) {
                edtCloseDt.setText(day + "/0" + mMont + "/" + year);
            } else if (day < 10 && mMont >= 10) {
                edtCloseDt.setText("0" + day + "/" + mMont + "/" + year);
            } else {
                edtCloseDt.setText(day + "/" + mMont + "/" + year);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu_main items show in the action bar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup from menu_main. Its items log out, go to MenusActivity or go to SearchMenus.
     */
    public void showPopup(View view) {

        PopupMenu popup = new PopupMenu(this, view);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    // The dialog is not cancelable, so only NO or YES closes it. NO just dismisses
                    // it.
                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLHoldingUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit writes synchronously, so the login preferences are empty
                            // before LoginActivity starts.
                            sharedPreferences.edit().clear().commit();
                            Toast.makeText(NSDLHoldingUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intentNew = new Intent(NSDLHoldingUI.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above LoginActivity
                            // when it is already in the back stack.
                            intentNew.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentNew);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent i1 = new Intent(NSDLHoldingUI.this, MenusActivity.class);
                    i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i1);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(NSDLHoldingUI.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Replaces the menu inflated just above with a freshly prepared one.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears and re-inflates the given menu, titles the loginName item with the user id from
     * Constants.LD_UID and hides the refrr item. It returns the base class result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The worker thread only branches on the reply's prefix. All parsing and view work is posted
     * to the main looper. If fileHandler itself throws, a generic toast is shown instead.
     */
    private void checkResponse(final String response) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fileHandler(response);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NSDLHoldingUI.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();

                        }
                    }, 10);
                }
            }

            private void fileHandler(final String s) {
                try {
                    // A reply starting with "99" is parsed. Any other reply shows the server
                    // alert.
                    if (s.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                methodName.equals("Holding UI");
                                try {
                                    // Expects at least five "~" fields. Index 2 holds the DP rows,
                                    // index 3 the second array and index 4 the holding date.
                                    String[] sSplit = s.split("\\~");
                                    JSONObject multiDp = new JSONObject(sSplit[2]);
                                    JSONObject finanYrs = new JSONObject(sSplit[3]);
                                    strHoldingDt = sSplit[4].toString().trim();
                                    // Both JSON objects must contain a "GT" array. getJSONArray
                                    // throws JSONException otherwise, which the catch below
                                    // handles.
                                    JSONArray multiDpArray = multiDp.getJSONArray("GT");
                                    JSONArray finanYrsArray = finanYrs.getJSONArray("GT");
                                    holdingUIGetSet = new ArrayList<CDSLHoldingUIGetSet>();
                                    holdingUIGetSet1 = new ArrayList<CDSLHoldingUIGetSet1>();
                                    getNodeListLength = multiDpArray.length();
                                    if (multiDpArray.length() != 0) {
                                        for (int i = 0; i < multiDpArray.length(); i++) {
                                            CDSLHoldingUIGetSet _objHolding = new CDSLHoldingUIGetSet();
                                            JSONObject planDetails = multiDpArray.getJSONObject(i);
                                            String strDpId = "";
                                            // An empty value or the literal text "null" is stored
                                            // as "0.00". A missing key makes getString throw
                                            // JSONException.
                                            if (planDetails.getString("CDPID").equals("") || planDetails.getString("CDPID").equals(null) || planDetails.getString("CDPID").equals("null")) {
                                                strDpId = "0.00";
                                                _objHolding.set_dpId(strDpId);
                                            } else {
                                                strDpId = planDetails.getString("CDPID");
                                                _objHolding.set_dpId(strDpId);
                                            }
                                            String strFirmNumber = "";
                                            if (planDetails.getString("NFIRMNUMBER").equals("") || planDetails.getString("NFIRMNUMBER").equals(null) || planDetails.getString("NFIRMNUMBER").equals("null")) {
                                                strFirmNumber = "0.00";
                                                _objHolding.set_firmNumber(strFirmNumber);
                                            } else {
                                                strFirmNumber = planDetails.getString("NFIRMNUMBER");
                                                _objHolding.set_firmNumber(strFirmNumber);
                                            }
                                            String strEntityName = "";
                                            // Despite its name, strEntityName holds the row's
                                            // financial year.
                                            if (planDetails.getString("CFINANCIALYEAR").equals("") || planDetails.getString("CFINANCIALYEAR").equals(null) || planDetails.getString("CFINANCIALYEAR").equals("null")) {
                                                strEntityName = "0.00";
                                                _objHolding.set_financialYear(strEntityName);
                                            } else {
                                                strEntityName = planDetails.getString("CFINANCIALYEAR");
                                                _objHolding.set_financialYear(strEntityName);
                                            }
                                            holdingUIGetSet.add(_objHolding);
                                        }
                                    }
                                    // Only the second array's size decides the outcome. When it is
                                    // empty, the "No Record Found" alert is shown, no message
                                    // reaches uiHandler, and the controls stay disabled.
                                    if (finanYrsArray.length() != 0) {
                                        for (int i = 0; i < finanYrsArray.length(); i++) {
                                            CDSLHoldingUIGetSet1 _objHolding = new CDSLHoldingUIGetSet1();
                                            JSONObject planDetails = finanYrsArray.getJSONObject(i);
                                            String strDpId = "";
                                            if (planDetails.getString("CDPID").equals("") || planDetails.getString("CDPID").equals(null) || planDetails.getString("CDPID").equals("null")) {
                                                strDpId = "0.00";
                                                _objHolding.set_dpId(strDpId);
                                            } else {
                                                strDpId = planDetails.getString("CDPID");
                                                _objHolding.set_dpId(strDpId);
                                            }
                                            String strFirmNumber = "";
                                            if (planDetails.getString("NFIRMNUMBER").equals("") || planDetails.getString("NFIRMNUMBER").equals(null) || planDetails.getString("NFIRMNUMBER").equals("null")) {
                                                strFirmNumber = "0.00";
                                                _objHolding.set_firmNumber(strFirmNumber);
                                            } else {
                                                strFirmNumber = planDetails.getString("NFIRMNUMBER");
                                                _objHolding.set_firmNumber(strFirmNumber);
                                            }
                                            holdingUIGetSet1.add(_objHolding);
                                        }
                                        // Sent only after both lists are complete, because the
                                        // handler reads both of them.
                                        uiHandler.sendEmptyMessage(1);
                                    } else {
                                        // The alert is posted 50 ms later on the main looper.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLHoldingUI.this).create();
                                                    alertDialog.setTitle("Alert");
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setMessage("No Record Found");
                                                    alertDialog.setIcon(R.drawable.spam);
                                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    });
                                                    alertDialog.show();
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                            }
                                        }, 50);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    pb.stop();
                                    Toast.makeText(NSDLHoldingUI.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 10);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Not cancelable, so the user must press the button to close the
                                // alert. No request is repeated from here.
                                AlertDialog alertDialog = new AlertDialog.Builder(NSDLHoldingUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Server could not be connected. Please try again Later");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialog.show();
                            }
                        }, 10);
                    }
                } catch (final Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NSDLHoldingUI.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        // The thread only posts work and then ends, so no reference to it is kept.
        t.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both assignments run after the activity begins finishing.
        checkbackpressed = "stop";
        // Clears the shared closing date, so the value chosen on this screen is not carried over
        // through Constants.
        Constants.cClosingDate = "";
    }

}
