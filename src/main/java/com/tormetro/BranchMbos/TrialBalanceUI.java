/*
 * Collects trial balance filters (exchange, zone, region, financial year, date range, grouping,
 * sub-broker, sort field and direction) and submits them to the getTrialBalance web method,
 * opening TrialBalanceMain when rows come back. onCreate sets up the form, blocks touches and
 * starts a worker thread that splits the earlier filter reply and parses its JSON into zone,
 * exchange and year lists. A Handler on the main thread then attaches spinner adapters and
 * unblocks the screen. Spinner choices go into static Constants fields, which the submit button
 * packs into a pipe-delimited string that ServiceCall unpacks into 21 named properties. A second
 * worker thread makes the call and routes the reply by its prefix.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CommFinYearGetSet;
import com.tormetro.CustomAdapter.CustAdaFinYears;
import com.tormetro.CustomAdapter.CustAdaRegion;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.CustAdaZoneList;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements View.OnClickListener so one onClick handles both date fields and the submit button by
 * view id.
 */
public class TrialBalanceUI extends AppCompatActivity implements View.OnClickListener {
    TextView txttoolbar;
    EditText txtStDate, txtEdDate;
    /**
     * The entire-zone, entire-exchange and entire-region boxes disable their spinner when checked;
     * chktrialBal and chkAsd feed the grouping and ascending flags.
     */
    CheckBox chkEntZone, chkEntExch, chkEntReg, chkSubBroker, chktrialBal, chkAsd;
    Spinner spExch, spZone, spReg, spFinYear, spnOrderType;
    /**
     * Rows of the form that onCreate hides or shows according to the menu title.
     */
    LinearLayout layOuter12, layOuter11, layOuter10, layOuter9, layOuter8, layOuter7, layOuter6, layOuter5;
    /**
     * Sort field text sent as tcSortorder; only the order-type spinner sets it, so it stays null
     * until that spinner reports a selection.
     */
    private String OrderType;
    /**
     * 0/1 flags packed into Constants.UIdata on submit. The exchange flag is 0 when its box is
     * checked, while the zone, region and grouping flags are 1 when theirs are checked.
     */
    private int strEntireZone, strEntireExchange, strEntireReg, strGroupTrialBal;
    /**
     * checkbackpressed is "start" while a call is running and "stop" after back is pressed; the
     * worker drops the reply when it reads "stop". IsAscending is "1" or "0" from chkAsd.
     */
    private String strDate, strEndDate, checkbackpressed, IsAscending;
    Button btnSubmit;

    /**
     * Ids passed to showDialog; onCreateDialog builds the start-date picker for 0 and the end-date
     * picker for 1.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    /**
     * Today's date, read once in onCreate, used as the initial date of both pickers.
     */
    private int year;
    private int month;
    private int day;
    Calendar mcalender;
    /**
     * Assigned in onCreateDialog; onClick sets their minimum and maximum dates right after
     * showDialog creates or reuses them.
     */
    DatePickerDialog datePickerDialog, datePickerDialog1;
    CustAdaRegion custAdaRegion;
    CustAdaZoneList custAdaZoneList;
    CustAdaSpn custAdaSpnExch;
    CustAdaFinYears custAdaFinYears;
    RotateLoading pb;
    /**
     * Financial years with their pipe-delimited date strings; PageSlidFinYear builds it and the
     * year spinner listener reads it.
     */
    List<CommFinYearGetSet> FinList;

    /**
     * JSON keys read from each row of the "GT" arrays in the filter and year replies.
     */
    final String NODE_EXCHCODE = "CODE";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "GROUPNAME";
    final String NODE_ZONECODE = "CZOCODE";
    final String NODE_ZONENAME = "CZONAME";
    final String NODE_REGCODE = "CROCODE";
    final String NODE_REGNAME = "CRONAME";
    final String NODE_DATES = "LCDATE";
    final String NODE_FINYEAR = "CFAYEAR";

    /**
     * Backing lists for the spinners. Each parse method replaces its list with a new one before
     * filling it, and the listeners index these lists by spinner position.
     */
    private List<ExchGetset> ExchList = new ArrayList<>();
    private List<ExchGetset> ZoneList = new ArrayList<>();
    private List<ExchGetset> RegList = new ArrayList<>();

    /**
     * Created in onCreate on the main thread, so the messages the worker threads send are handled
     * on the main thread. Codes: 1 attaches the zone and exchange adapters, 2 attaches the year
     * adapter, any other code attaches the region adapter.
     */
    private Handler handler = null;

    /**
     * Last zone code PageSlidZone kept; a row is added only when its code differs from this one,
     * so adjacent duplicates collapse. It is not reset between calls.
     */
    private String zoneCompare = "";
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * The three JSON parts of filterResp, set by the loading thread in onCreate; regResp is parsed
     * again each time a zone is chosen.
     */
    private String zoneResp = "";
    private String exchResp = "";
    private String regResp = "";
    /**
     * The filter reply this form was opened with. Submit puts the trial balance reply into
     * Constants.ServiceResp, so a form created again (a rotation) splits this copy instead.
     */
    private static String filterResp = "";
    /**
     * Last exchange code PageSlidExch kept, used the same way as zoneCompare.
     */
    private String exchCompare = "";
    /**
     * Zone code that PageSlidReg filters regions by; the zone spinner listener replaces it before
     * each region rebuild.
     */
    private String selZoneCode = "test";

    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;
    /**
     * Latest raw reply from the service. The runnables that fileHandler posts read this field when
     * they run, not the reply that was passed in.
     */
    private String resp = "";

    /**
     * Display texts for the sort spinner; the chosen text itself is sent as the sort order.
     */
    List<String> arrOrderType = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_balance_ui);

        try {

            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtStDate = (EditText) findViewById(R.id.txtGCStDt);
            txtEdDate = (EditText) findViewById(R.id.txtGCEnDt);
            chkEntZone = (CheckBox) findViewById(R.id.chkEntireZone);
            chkEntExch = (CheckBox) findViewById(R.id.chkEntExch);
            chkEntReg = (CheckBox) findViewById(R.id.chkReg);
            chktrialBal = (CheckBox) findViewById(R.id.chktrialBal);
            spExch = (Spinner) findViewById(R.id.spnExch);
            spZone = (Spinner) findViewById(R.id.spnZone);
            spReg = (Spinner) findViewById(R.id.spnReg);
            layOuter9 = (LinearLayout) findViewById(R.id.layOuter9);
            layOuter10 = (LinearLayout) findViewById(R.id.layOuter10);
            layOuter11 = (LinearLayout) findViewById(R.id.layOuter11);
            layOuter12 = (LinearLayout) findViewById(R.id.layOuter12);
            layOuter8 = (LinearLayout) findViewById(R.id.layOuter8);
            layOuter7 = (LinearLayout) findViewById(R.id.layOuter7);
            layOuter6 = (LinearLayout) findViewById(R.id.layOuter6);
            layOuter5 = (LinearLayout) findViewById(R.id.layOuter5);
            spFinYear = (Spinner) findViewById(R.id.spnfinYears);
            chkSubBroker = (CheckBox) findViewById(R.id.chkIgnoreSub);
            spnOrderType = (Spinner) findViewById(R.id.spnOrderType);
            chkAsd = (CheckBox) findViewById(R.id.chkAsd);

            // The menu title chosen earlier decides which rows show. The three checks are
            // independent, so a title that matches more than one applies each in turn.
            txttoolbar.setText(Constants.ToolbarName);
            layOuter10.setVisibility(View.GONE);

            // For a "Current Status" title, row 10 replaces row 9.
            if (Constants.ToolbarName.contains("Current Status")) {
                layOuter9.setVisibility(View.GONE);
                layOuter10.setVisibility(View.VISIBLE);
            }
            // For a "Family" title, rows 5 to 12 are hidden and grouping is unchecked. This runs
            // before the grouping flag is read below, so strGroupTrialBal starts at 0.
            if (Constants.ToolbarName.contains("Family")) {
                layOuter5.setVisibility(View.GONE);
                layOuter6.setVisibility(View.GONE);
                layOuter7.setVisibility(View.GONE);
                layOuter8.setVisibility(View.GONE);
                layOuter9.setVisibility(View.GONE);
                layOuter10.setVisibility(View.GONE);
                layOuter11.setVisibility(View.GONE);
                layOuter12.setVisibility(View.GONE);
                chktrialBal.setChecked(false);
            }
            // For a "Trial Balance" title, rows 11 and 12 are hidden.
            if (Constants.ToolbarName.contains("Trial Balance")) {
                layOuter11.setVisibility(View.GONE);
                layOuter12.setVisibility(View.GONE);
            }
            btnSubmit = (Button) findViewById(R.id.btnTrailBal);

            pb = (RotateLoading) findViewById(R.id.basic);
            // Get Current Date
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            // Default button click event

            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtEdDate.setOnClickListener(this);

            // The date fields start with the range from the previous screen; loading the year list
            // later fills them with the selected year's range.
            txtStDate.setText(Constants.ConStartDt);
            txtEdDate.setText(Constants.ConEndDt);

            // Until a financial year is selected, the picker bounds use the range from the
            // previous screen.
            Constants.TrailStdate = Constants.ConStartDt;
            Constants.TrailEndDate = Constants.ConEndDt;


            // Touches stay blocked until the lists load; message 1 or 2, or an error path in a
            // parse method, clears this flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // The flag is set from the box's starting state, and the listener below keeps the two
            // in step. Checked means 0 here, the reverse of the zone and region boxes.
            if (chkEntExch.isChecked()) {
                spExch.setEnabled(false);
                strEntireExchange = 0;
            } else {
                spExch.setEnabled(true);
                strEntireExchange = 1;
            }
            chkEntExch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (chkEntExch.isChecked()) {
                        spExch.setEnabled(false);
                        strEntireExchange = 0;

                    } else {
                        spExch.setEnabled(true);
                        strEntireExchange = 1;
                    }
                }
            });

            // Checked disables the zone spinner and sends 1 as lnEntireZone.
            if (chkEntZone.isChecked()) {
                spZone.setEnabled(false);
                strEntireZone = 1;
            } else {
                spZone.setEnabled(true);
                strEntireZone = 0;
            }
            chkEntZone.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {


                    if (chkEntZone.isChecked()) {
                        spZone.setEnabled(false);
                        strEntireZone = 1;
                    } else {
                        spZone.setEnabled(true);
                        strEntireZone = 0;
                    }
                }
            });

            // Checked disables the region spinner and sends 1 as lnEntireRegion.
            if (chkEntReg.isChecked()) {
                spReg.setEnabled(false);
                strEntireReg = 1;
            } else {
                spReg.setEnabled(true);
                strEntireReg = 0;
            }
            chkEntReg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (chkEntReg.isChecked()) {
                        spReg.setEnabled(false);
                        strEntireReg = 1;
                    } else {
                        spReg.setEnabled(true);
                        strEntireReg = 0;
                    }
                }
            });

            // Grouping flag: 1 when chktrialBal is checked, else 0; sent as lnGroupTrialBalance.
            if (chktrialBal.isChecked()) {
                strGroupTrialBal = 1;
            } else {
                strGroupTrialBal = 0;
            }
            chktrialBal.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (chktrialBal.isChecked()) {
                        strGroupTrialBal = 1;
                    } else {
                        strGroupTrialBal = 0;
                    }
                }
            });


            // Stores the chosen exchange code in Constants.selExchCode, which submit reads. The
            // position indexes ExchList, so the adapter must be built over that same list.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ExchGetset geset;
                    geset = ExchList.get(position);
                    Constants.selExchCode = geset.get_Exch();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Each zone choice, including the first one the spinner reports after its adapter is
            // attached, stores the zone code and rebuilds the region list for it from regResp.
            // That rebuild posts a message that swaps in a new region adapter.
            spZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ExchGetset geset1;
                    selZoneCode = "";
                    geset1 = ZoneList.get(position);
                    Constants.selZoneCode = geset1.get_zoneCode();
                    selZoneCode = geset1.get_zoneCode();

                    PageSlidReg(regResp);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {


                }
            });

            // Stores the region code for submit. A position outside RegList is caught, and the
            // previous code stays.
            spReg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ExchGetset geset1;
                    try {
                        geset1 = RegList.get(position);
                        Constants.selRegCode = geset1.get_regCode();
                    } catch (Exception e) {
                        String msg;
                        msg = e.getMessage();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // A year's dates string is split on "|", and at least four parts are expected: part 2
            // is the year's start and part 3 its end, which the pickers later parse as dd/MM/yyyy.
            // With fewer parts the catch leaves the date fields and the bounds unchanged, although
            // ConLDFinYrs is already set by then.
            spFinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    CommFinYearGetSet geset1;
                    try {
                        geset1 = FinList.get(position);
                        Constants.ConLDFinYrs = geset1.get_finyears();
                        String[] arrdates = geset1.get_dates().split("\\|", -1);
                        String stdate = arrdates[2];
                        String enddate = arrdates[3];
                        txtStDate.setText(stdate);
                        txtEdDate.setText(enddate);
                        // These two values bound both date pickers in onClick, so picking a year
                        // also limits the selectable range.
                        Constants.TrailStdate = stdate.trim();
                        Constants.TrailEndDate = enddate.trim();


                    } catch (Exception e) {
                        String msg;
                        msg = e.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The order of these three texts fixes spinner positions 0 to 2.
            arrOrderType.add("Account Name");
            arrOrderType.add("Final Debit");
            arrOrderType.add("Final Credit");


            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrOrderType);
            spnOrderType.setAdapter(arrayAdapter);
            // OrderType takes the chosen text, trimmed.
            spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        OrderType = arrOrderType.get(position).trim();

                    } catch (Exception e) {
                        String msg;
                        msg = e.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // process incoming messages here
                    if (msg.what == 1) {
                        try {

                            // Message 1 comes from PageSlidExch after both the zone and exchange
                            // lists are parsed. Attaching the zone adapter fires the zone
                            // listener, which loads the regions.
                            pb.stop();

                            custAdaZoneList = new CustAdaZoneList(TrialBalanceUI.this, ZoneList);
                            spZone.setAdapter(custAdaZoneList);

                            custAdaSpnExch = new CustAdaSpn(TrialBalanceUI.this, ExchList);

                            spExch.setAdapter(custAdaSpnExch);

                            // Unblocks touches once both spinners have data.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } catch (Exception ex) {
                            // On failure, the spinner stops and touches are unblocked 10 ms later
                            // from the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else if (msg.what == 2) {
                        try {
                            pb.stop();

                            // Message 2 comes from PageSlidFinYear.
                            custAdaFinYears = new CustAdaFinYears(TrialBalanceUI.this, FinList);

                            spFinYear.setAdapter(custAdaFinYears);


                            // Selects the year that matches Constants.ConLDFinYrs. The loop does
                            // not stop at a match, so the last equal entry wins. Through the year
                            // listener, the selected year's range then fills the date fields and
                            // the picker bounds.
                            for (int i = 0; i < FinList.size(); i++) {
                                if (Constants.ConLDFinYrs.trim().equals(FinList.get(i).get_finyears())) {
                                    spFinYear.setSelection(i);
                                }
                            }
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        // Code 0 from PageSlidReg lands here and swaps in a region adapter. This
                        // path neither stops the spinner nor clears the touch block.
                        try {
                            custAdaRegion = new CustAdaRegion(TrialBalanceUI.this, RegList);

                            spReg.setAdapter(custAdaRegion);
                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                }
                            }, 10);
                        }
                    }
                }
            };

            if (savedInstanceState == null) {
                filterResp = Constants.ServiceResp;
            }
            // Parsing runs off the main thread. Zones must be parsed before exchanges because
            // message 1, which PageSlidExch sends, attaches both lists. regResp is assigned before
            // any message goes out, so the zone listener finds it filled.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // filterResp (Constants.ServiceResp on entry) must hold at least four "~"
                        // parts: part 1 is zone JSON, part 2 region JSON, part 3 exchange JSON.
                        // Part 0 is never read.
                        // With fewer parts the split throws and the catch below ends the thread
                        // with no lists loaded.
                        String[] zoneSplit = filterResp.split("\\~", -1);
                        zoneResp = zoneSplit[1];
                        regResp = zoneSplit[2];
                        exchResp = zoneSplit[3];
                        PageSlidZone(zoneResp);
                        PageSlidExch(exchResp);
                        String yrs;
                        // The year list comes from a separate JSON string that an earlier screen
                        // set in Constants.
                        yrs = Constants.CommonDbDatesYears.trim();
                        PageSlidFinYear(yrs);
                    } catch (Exception ex) {
                        String msg;
                        msg = ex.getMessage();
                    }
                }
            }).start();
        } catch (Exception ex) {
            String msg;
            msg = ex.getMessage();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtGCStDt:
                // showDialog creates the picker through onCreateDialog on first use and reuses it
                // afterwards, so datePickerDialog is already set when the bounds below are
                // applied. These bounds replace the cap at today set at creation.
                showDialog(DATE_PICKER_ID);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // Both bounds come from TrailStdate and TrailEndDate in dd/MM/yyyy. If either
                    // text fails to parse, neither bound is set and the picker stays as it was.
                    Date strDates = sdf.parse(Constants.TrailStdate);
                    Date strDatesE = sdf.parse(Constants.TrailEndDate);
                    long millisS = strDates.getTime();
                    long millisE = strDatesE.getTime();
                    datePickerDialog.getDatePicker().setMinDate(millisS);
                    datePickerDialog.getDatePicker().setMaxDate(millisE);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.txtGCEnDt:
                // The same bounds as the start picker, applied to the end-date picker.
                showDialog(DATE_PICKER_ID_E);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date strDates = sdf.parse(Constants.TrailStdate);
                    Date strDatesE = sdf.parse(Constants.TrailEndDate);
                    long millisS = strDates.getTime();
                    long millisE = strDatesE.getTime();
                    datePickerDialog1.getDatePicker().setMinDate(millisS);
                    datePickerDialog1.getDatePicker().setMaxDate(millisE);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnTrailBal:

                try {
                    String strIgnoreSubBroker;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // Dates are read back from the text fields, so typed and picked values are
                    // both accepted if they parse as dd/MM/yyyy. A parse failure lands in the
                    // outer catch, and nothing is sent.
                    strDate = txtStDate.getText().toString().trim();
                    strEndDate = txtEdDate.getText().toString().trim();
                    Date strDates = sdf.parse(strDate);
                    Date strDatesE = sdf.parse(strEndDate);
                    strIgnoreSubBroker = "0";
                    if (chkSubBroker.isChecked()) {
                        strIgnoreSubBroker = "1";
                    } else {
                        strIgnoreSubBroker = "0";
                    }
                    if (chkAsd.isChecked()) {
                        IsAscending = "1";
                    } else {
                        IsAscending = "0";
                    }


                    // Since && binds tighter than ||, this passes when the end date is later than
                    // the start, or when both fields hold exactly the same text. An end date one
                    // day before the start fails and shows the alert.
                    if (strDatesE.after(strDates) && strDates.before(strDatesE) || strDate.equals(strEndDate)) {
                        // Twelve fields joined by "|" in the order ServiceCall reads them back.
                        // Example: exchange box checked, zone Z, region R, grouping on,
                        // sub-brokers kept, sorted by Account Name ascending gives
                        // 0|X|0|Z|0|R|S|E|1|0|Account Name|1. Here X is the last stored exchange
                        // code, and S and E are the two dates.
                        Constants.UIdata = strEntireExchange + "|" + Constants.selExchCode + "|" + strEntireZone + "|" + Constants.selZoneCode + "|" + strEntireReg + "|" + Constants.selRegCode + "|" + strDate + "|" + strEndDate + "|" + strGroupTrialBal + "|" + strIgnoreSubBroker + "|" + OrderType + "|" + IsAscending;


                        String fnoexch;
                        fnoexch = String.valueOf(strEntireExchange);
                        // An exchange flag of 0 (all exchanges) sends an empty exchange code. With
                        // all exchanges the result is "S|E|||All Segment|1|", where S and E are
                        // the two dates typed.
                        if (fnoexch.trim().equals("0")) {
                            fnoexch = "";
                        } else {
                            fnoexch = Constants.selExchCode;
                        }

                        Constants.NewUIdata = strDate + "|" + strEndDate + "|" + fnoexch + "||All Segment|" + 1 + "|";

                        // The spinner runs and touches stay blocked until fileHandler's reply
                        // handling clears them.
                        pb.start();
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        ServiceCall();
                        break;
                    } else {
                        // A rejected range only shows this alert. Its OK button does nothing else,
                        // and no call is made.
                        AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceUI.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage("Please Select the Correct Date");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.spam);

                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception ex) {
                    String msg;
                    msg = ex.getMessage();
                }
                break;
        }
    }

    /**
     * Unpacks Constants.UIdata into twelve values and sends them to getTrialBalance as 21 named
     * properties, together with session values from Constants. It must run after onClick has built
     * UIdata; a string with fewer than twelve parts throws into onClick's catch.
     */
    public void ServiceCall() {
        // Marks the call as live. The worker handles the reply only while this is not "stop", and
        // onBackPressed sets "stop".
        checkbackpressed = "start";
        String ActionName = "getTrialBalance";
        String[] UI = Constants.UIdata.split("\\|", -1);

        String lnIgnoreExchange = UI[0];
        String lcExchCode = UI[1];
        String lnEntireZone = UI[2];
        String lcZoneFilter = UI[3];
        String lnEntireRegion = UI[4];
        String lcRegionFilter = UI[5];
        String lcStartDate = UI[6];
        String lcEndDate = UI[7];
        String lnGroupTrialBalance = UI[8];
        String tnIgnoresubbroker = UI[9];
        String tcSortorder = UI[10];
        String tnAscdesc = UI[11];


        // Slots 0 to 6 carry session values and slots 7 to 20 the filter values, each named and
        // filled below.
        PropertyInfo[] info = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

        info[0].setName("lcDataString");
        info[0].setValue(Constants.LD_ConStr);

        info[1].setName("lcUserName");
        info[1].setValue(Constants.LD_UID);

        info[2].setName("lcPassword");
        info[2].setValue(Constants.LD_PWD);

        info[3].setName("lcFirmNumber");
        info[3].setValue(Constants.ConLDFirmNum);

        info[4].setName("lcFinancialYear");
        info[4].setValue(Constants.ConLDFinYrs);

        info[5].setName("lcBranchId");
        info[5].setValue(Constants.ConBranchId.trim());

        info[6].setName("lcLoginDate");
        info[6].setValue(Constants.ConTodayDate);

        info[7].setName("lcStartDate");
        info[7].setValue(lcStartDate);

        info[8].setName("lcEndDate");
        info[8].setValue(lcEndDate);

        // The exchange flag goes out under lnIgnoreExchange: 0 when the entire-exchange box is
        // checked.
        info[9].setName("lnIgnoreExchange");
        info[9].setValue(lnIgnoreExchange);

        info[10].setName("lcExchCode");
        info[10].setValue(lcExchCode);

        info[11].setName("lnEntireZone");
        info[11].setValue(lnEntireZone);

        info[12].setName("lcZoneFilter");
        info[12].setValue(lcZoneFilter);

        info[13].setName("lnEntireRegion");
        info[13].setValue(lnEntireRegion);

        info[14].setName("lcRegionFilter");
        info[14].setValue(lcRegionFilter);

        info[15].setName("lnGroupTrialBalance");
        info[15].setValue(lnGroupTrialBalance);

        // The menu title is sent as lcMenuName; it is the same text that chose which rows show.
        info[16].setName("lcMenuName");
        info[16].setValue(Constants.ToolbarName);

        info[17].setName("tnIgnoresubbroker");
        info[17].setValue(tnIgnoresubbroker);

        // This form always sends the family filter empty.
        info[18].setName("tcFamilyfilter");
        info[18].setValue("");

        info[19].setName("tcSortorder");
        info[19].setValue(tcSortorder);

        info[20].setName("tnAscdesc");
        info[20].setValue(tnAscdesc);

        // Returns at once, because the request runs on its own thread.
        initiateServiceCall(ActionName, info);

        // Set as soon as the thread starts, before any reply arrives.
        Constants.call = "comp";
    }

    /**
     * Runs the web call on a new thread and passes the raw reply to fileHandler. fileHandler
     * decides on the worker which alert or screen to post to the main looper.
     */
    private void initiateServiceCall(final String methodName, final PropertyInfo[] p) {
        Thread timmerthn = new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    Message msg = new Message();
                    response = AndroidUtils.callWebService(methodName, p);
                    msg.obj = response;

                    // A back press during the call sets "stop", so a late reply is dropped and no
                    // dialog or screen opens.
                    if (!checkbackpressed.equals("stop")) {
                        fileHandler(response);
                    }
                } catch (Exception e) {
                    String s1;
                    s1 = e.getMessage();
                    // A failed call only unblocks touches.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply into a connection failure, a "99~" result, a "01~" message or
            // anything else, and posts the matching UI step to the main thread.
            private void fileHandler(final String str) {
                try {
                    // Stored so that the posted runnables can read it later.
                    resp = str;
                    // The | operator evaluates every test. Empty text, a socket timeout, an
                    // unresolved host or an HTTP 500 reply all count as no connection. A null
                    // reply throws at the first test, and the catch below only stops the spinner
                    // and unblocks touches.
                    if (str.equals("java.net.SocketTimeoutException") | (str.trim().contains("No address associated with hostname")) | (str.trim().equals("")) | str.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") | str.trim().equals("") | str.trim().equals("java.net.SocketTimeoutException") | (str.trim().contains("No address associated with hostname"))) {

                        // The alert shows after 1000 ms; its OK button stops the spinner and
                        // unblocks touches.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (str.trim().startsWith("99~")) {

                        // A "99~" reply carries its result after the first "~": "99~0" gives rec
                        // "0" and the No Record Found alert, and any other second part opens the
                        // result screen.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pb.stop();
                                String rec = resp.split("\\~", -1)[1];

                                if (rec.equals("0")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceUI.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("No Record Found");
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    // This overwrites the response the zone, region and exchange
                                    // lists were parsed from. A later onCreate of this screen
                                    // splits filterResp, its own copy of that response.
                                    Constants.ServiceResp = resp;
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent1 = new Intent(TrialBalanceUI.this, TrialBalanceMain.class);
                                    startActivity(intent1);
                                }
                            }
                        }, 50);
                    } else if (str.startsWith("01~")) {
                        // A "01~" reply is a message from the service. The first three characters
                        // are cut, so "01~abc" shows "abc". Unlike the "99~" test, this test does
                        // not trim first.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown in full after trimming; OK stops the spinner
                        // and unblocks touches.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                    @Override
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
                    String s;
                    s = e.getMessage();
                    // Any error while sorting the reply stops the spinner and unblocks touches 10
                    // ms later on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        timmerthn.start();
    }

    /**
     * Parses zone JSON of the form {"GT":[...]} into ZoneList, keeping CZOCODE and CZONAME from
     * each row. It sends no message itself; message 1 from PageSlidExch attaches the list. Empty
     * text leaves the previous list in place, and an empty array stops the spinner and leaves an
     * empty list.
     */
    public void PageSlidZone(String Resp) {
        try {
            if (!Resp.equals("")) {
                JSONObject json1 = null;
                JSONArray urls = null;
                json1 = new JSONObject(Resp);
                urls = json1.getJSONArray("GT");
                ZoneList = new ArrayList<>();

                if (urls.length() == 0) {
                    pb.stop();
                } else {

                    for (int i = 0; i < urls.length(); i++) {
                        ExchGetset geset = new ExchGetset();
                        JSONObject jobj = urls.getJSONObject(i);
                        // Example: codes A, A, B, A keep A, B, A, because only the last kept code
                        // is compared.
                        if (!zoneCompare.equals(jobj.getString(NODE_ZONECODE).trim())) {
                            zoneCompare = jobj.getString(NODE_ZONECODE).trim();

                            geset.set_zoneCode(jobj.getString(NODE_ZONECODE).trim());
                            geset.set_zoneName(jobj.getString(NODE_ZONENAME).trim());

                            ZoneList.add(geset);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A JSON error unblocks touches 10 ms later; ZoneList may hold the rows added before
            // the error.
            String msg;
            msg = ex.getMessage();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 10);
        }
    }

    /**
     * Parses exchange JSON the same way, keeping only CODE from each row and collapsing adjacent
     * repeats through exchCompare. Only a non-empty array sends message 1; an empty one sends
     * nothing, so neither the zone nor the exchange spinner gets an adapter.
     */
    public void PageSlidExch(String Resp) {
        try {
            if (!Resp.equals("")) {
                JSONObject json1 = null;
                JSONArray urls = null;
                json1 = new JSONObject(Resp);
                urls = json1.getJSONArray("GT");
                ExchList = new ArrayList<>();

                if (urls.length() != 0) {
                    for (int i = 0; i < urls.length(); i++) {
                        ExchGetset geset = new ExchGetset();
                        JSONObject jobj = urls.getJSONObject(i);
                        if (!exchCompare.equals(jobj.getString(NODE_EXCHCODE).trim())) {
                            exchCompare = jobj.getString(NODE_EXCHCODE).trim();

                            // Reads the same key as NODE_EXCHCODE.
                            geset.set_Exch(jobj.getString("CODE").trim());
                            ExchList.add(geset);
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception ex) {
            String msg;
            msg = ex.getMessage();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 10);
        }
    }

    /**
     * Rebuilds RegList from the region JSON for the zone in selZoneCode, keeping CROCODE and
     * CRONAME from rows whose CZOCODE matches, then sends message 0 to attach the list. An array
     * with no matching rows still sends the message and attaches an empty list. An empty array
     * stops the spinner and sends no message, so the region spinner keeps its previous adapter.
     */
    public void PageSlidReg(String Resp) {
        try {
            if (!Resp.equals("")) {
                JSONObject json1 = null;
                JSONArray urls = null;
                json1 = new JSONObject(Resp);
                urls = json1.getJSONArray("GT");
                RegList = new ArrayList<>();

                if (urls.length() == 0) {
                    pb.stop();
                } else {
                    // Unlike zoneCompare, this starts empty on every call.
                    String regCompare = "";
                    for (int i = 0; i < urls.length(); i++) {
                        ExchGetset geset = new ExchGetset();
                        JSONObject jobj = urls.getJSONObject(i);
                        if (selZoneCode.equals(jobj.getString(NODE_ZONECODE).trim())) {
                            // Region codes are compared with the last region kept in this list.
                            // Only a row that repeats the previously kept code is skipped, so
                            // duplicates that are not adjacent stay in the list.
                            if (!regCompare.equals(jobj.getString(NODE_REGCODE).trim())) {
                                regCompare = jobj.getString(NODE_REGCODE).trim();

                                geset.set_regCode(jobj.getString(NODE_REGCODE).trim());
                                geset.set_regName(jobj.getString(NODE_REGNAME).trim());
                                RegList.add(geset);
                            }
                        }
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (Exception ex) {
            String msg;
            msg = ex.getMessage();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 10);
        }
    }


    /**
     * Parses the year JSON into FinList, taking CFAYEAR as the year and LCDATE as its
     * pipe-delimited dates, with no duplicate check, then sends message 2. An empty array stops
     * the spinner and sends no message.
     */
    public void PageSlidFinYear(String Resp) {

        try {
            if (!Resp.equals("")) {
                JSONObject json1 = null;
                JSONArray urls = null;
                json1 = new JSONObject(Resp);
                urls = json1.getJSONArray("GT");
                FinList = new ArrayList<>();

                if (urls.length() == 0) {
                    pb.stop();
                } else {
                    for (int i = 0; i < urls.length(); i++) {
                        CommFinYearGetSet geset = new CommFinYearGetSet();
                        JSONObject jobj = urls.getJSONObject(i);
                        geset.set_finyears(jobj.getString(NODE_FINYEAR).trim());
                        geset.set_dates(jobj.getString(NODE_DATES).trim());
                        FinList.add(geset);
                    }
                    handler.sendEmptyMessage(2);
                }
            }
        } catch (Exception ex) {
            String msg;
            msg = ex.getMessage();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 10);
        }
    }


    /**
     * Writes the chosen start date as dd/MM/yyyy, padding day and month to two digits. The
     * picker's month is zero-based, hence the + 1. For example, day 7 with monthOfYear 10 gives
     * "07/11/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Integer monthNew;
            monthNew = monthOfYear + 1;

            if (dayOfMonth < 10 && monthNew < 10) {
                txtStDate.setText("0" + dayOfMonth + "/0" + monthNew + "/" + year);
            } else if (dayOfMonth >= 10 && monthNew < 10) {
                txtStDate.setText(dayOfMonth + "/0" + monthNew + "/" + year);
            } else if (dayOfMonth < 10 && monthNew >= 10) {
                txtStDate.setText("0" + dayOfMonth + "/" + monthNew + "/" + year);
            } else {
                txtStDate.setText(dayOfMonth + "/" + monthNew + "/" + year);
            }
        }
    };

    /**
     * The same formatting, for the end-date field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Integer monthNew;
            monthNew = monthOfYear + 1;

            if (dayOfMonth < 10 && monthNew < 10) {
                txtEdDate.setText("0" + dayOfMonth + "/0" + monthNew + "/" + year);
            } else if (dayOfMonth >= 10 && monthNew < 10) {
                txtEdDate.setText(dayOfMonth + "/0" + monthNew + "/" + year);
            } else if (dayOfMonth < 10 && monthNew >= 10) {
                txtEdDate.setText("0" + dayOfMonth + "/" + monthNew + "/" + year);
            } else {
                txtEdDate.setText(dayOfMonth + "/" + monthNew + "/" + year);
            }
        }
    };


    /**
     * Shows the overflow menu anchored to v. Logout asks for confirmation; menus opens
     * MenusActivity and submenus opens SearchMenus, both with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // The positive button is labelled NO and only closes the dialog; the negative
                    // one is labelled YES and logs out.
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE, "NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout clears every entry in the LoginPref file, then returns to
                            // LoginActivity.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(TrialBalanceUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TrialBalanceUI.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(TrialBalanceUI.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(TrialBalanceUI.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the items just inflated and inflates the same menu again
        // before adjusting it.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }


    /**
     * Fills menu from menu_main, shows the user id in the loginName item and hides refrr. Returns
     * the result of the base class's onPrepareOptionsMenu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);

        menu.findItem(R.id.refrr).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                datePickerDialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialog;
            case DATE_PICKER_ID_E:
                datePickerDialog1 = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialog1;
        }
        return null;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkbackpressed = "stop";
        Constants.selRegCode = "";
        Constants.selZoneCode = "";
        Constants.selExchCode = "";
        Constants.ConLDFinYrs = Constants.BackupConFinYear;
    }

}
