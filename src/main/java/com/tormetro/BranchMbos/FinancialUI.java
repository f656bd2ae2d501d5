/*
 * Collects the parameters for a financial statement: a date range, an exchange, a product, a
 * segment, a margin flag and a financial year. On creation the form is locked while a worker
 * thread parses cached service responses from Constants into three lists. Each parser posts a
 * message to a main-thread handler, which attaches the matching spinner adapter and unlocks the
 * form. Spinner and checkbox choices are written into shared static Constants fields. On submit
 * the dates are checked, the choices are packed into Constants.UIdata as one pipe-separated
 * string, and FinancialStatementMain is started. A back press resets the shared selection fields.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CommFinYearGetSet;
import com.tormetro.CustomAdapter.CustAdaFinYears;
import com.tormetro.CustomAdapter.CustAdaSpn;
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

/**
 * The activity is its own click listener for the submit button. It reads its starting state from
 * static Constants fields and writes its results back to them.
 */
public class FinancialUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Trimmed texts of the two date fields, captured at submit time and parsed as dd/MM/yyyy.
     */
    String startDt,endDt;
    EditText edtStDate,edtEdDate;
    Button btnSubmit;
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    /**
     * Today's date, taken once in onCreate; month is zero-based as Calendar returns it, which
     * matches what DatePickerDialog expects.
     */
    private int year, month, day;
    Calendar mcalender;
    DatePickerDialog datePickerDialog,datePickerDialog1;
    Spinner spnExch,spProd,spnSegment,spFinYear;
    List<ExchGetset> ExchList;
    List<CommFinYearGetSet> FinList;
    CustAdaSpn custAdaSpnExch;
    CustAdaFinYears custAdaFinYears;
    /**
     * Either "Y" or the empty string, kept in step with the include-margin checkbox and sent as
     * the fourth field of UIdata.
     */
    public String IncludeMargin;
    CheckBox ckbEntEx,ckbIncMargn,ckEntProd;
    /**
     * Text of the selected segment item; it stays null until the segment spinner reports a
     * selection.
     */
    String segSelection;
    TextView txtToolBar;
    RotateLoading pb;
    /**
     * The dd/MM/yyyy bounds that the picker dialogs are limited to; they start from Constants and
     * are replaced whenever a financial year is selected.
     */
    String strStartDate,strEndDate;
    /**
     * Keys read from each element of the "GT" arrays in the service JSON.
     */
    final String NODE_EXCHCODE="CODE";
    final String NODE_DATES="LCDATE";
    final String NODE_FINYEAR="CFAYEAR";
    final String NODE_PRODUCT="CPRODUCTDESCRIPTION";
    final String NODE_PRODUCTCODE="NPRODUCTCODE";
    //Branch mbos
    private List<ExchGetset> ProductList=new ArrayList<ExchGetset>();
    /**
     * Created in onCreate on the main thread and used by the worker thread's parsers to hand over
     * finished lists. It must be assigned before the thread starts.
     */
    public Handler handler = null;
    /**
     * These share their values with DATE_PICKER_ID and DATE_PICKER_ID_E, so showDialog with either
     * name reaches the same onCreateDialog case.
     */
    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES="LoginPref";
    /**
     * strEntProduct "1" means all products and is sent with an empty strProdSel; "0" sends the
     * chosen product code instead.
     */
    String startRestrictDate="",strEntProduct="1",strProdSel="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_financial_ui);
        try {
            edtStDate = (EditText) findViewById(R.id.edtStdt);
            edtEdDate = (EditText) findViewById(R.id.edtEnddt);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            spnSegment = (Spinner) findViewById(R.id.spnSegment);
            spnExch = (Spinner) findViewById(R.id.spnExcCode);
            ckbEntEx = (CheckBox) findViewById(R.id.chkEntExch);
            ckbIncMargn = (CheckBox) findViewById(R.id.chkIncMarg);
            pb = findViewById(R.id.basic);
            //Branch Mbos
            spFinYear = (Spinner) findViewById(R.id.spnfinYears);
            ckEntProd = (CheckBox) findViewById(R.id.chkEntProd);
            spProd = (Spinner) findViewById(R.id.spnProdCode);
            txtToolBar=(TextView)findViewById(R.id.toolTitlenew);
            // The toolbar title is replaced only when the shared name contains "Family"; otherwise
            // the layout's own title stays.
            if(Constants.ToolbarName.contains("Family"))
            {
                txtToolBar.setText(Constants.ToolbarName);
            }
            //Branch MBOS
            mcalender = Calendar.getInstance();
            // These values seed both date pickers the first time they are built.
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            //calender date function
            btnSubmit.setOnClickListener(this);
            edtStDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);
            // Both the visible text and the picker bounds start from the same shared range.
            edtStDate.setText(Constants.ConStartDt);
            edtEdDate.setText(Constants.ConEndDt);
            strStartDate=Constants.ConStartDt;
            strEndDate=Constants.ConEndDt;

            // This listener replaces the one set just above, so taps on the start date come here.
            edtStDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // showDialog builds the dialog through onCreateDialog only on the first call
                    // for an id and reuses it afterwards. That first call is what assigns
                    // datePickerDialog, so it must come before the bounds are set.
                    showDialog(Dialogid);
                    try
                    {
                        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                        Date date1=sdf.parse(strStartDate);
                        Date date2=sdf.parse(strEndDate);
                        long l1=date1.getTime();
                        long l2=date2.getTime();
                        // The bounds are set again on every tap, so a financial year chosen since
                        // the last tap is picked up. The max set here replaces the today limit
                        // from onCreateDialog.
                        datePickerDialog.getDatePicker().setMinDate(l1);
                        datePickerDialog.getDatePicker().setMaxDate(l2);

                    }catch (ParseException p)
                    {
                        // If either bound does not parse, the picker keeps whatever limits it
                        // already had.
                        p.printStackTrace();
                    }
                }
            });

            // Mirrors the start-date listener for the end-date picker, using the same range
            // bounds.
            edtEdDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(Dialogid1);
                    try
                    {
                        SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                        Date date1=sdf.parse(strStartDate);
                        Date date2=sdf.parse(strEndDate);
                        long l1=date1.getTime();
                        long l2=date2.getTime();
                        datePickerDialog1.getDatePicker().setMinDate(l1);
                        datePickerDialog1.getDatePicker().setMaxDate(l2);

                    }catch (ParseException p)
                    {
                        p.printStackTrace();
                    }
                }
            });

            // The flag is set once from the initial checkbox state, because the change listener
            // fires only on later toggles.
            if (ckbIncMargn.isChecked())
                IncludeMargin = "Y";
            else
                IncludeMargin = "";

            //Check box click event
            ckbIncMargn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (ckbIncMargn.isChecked())
                        IncludeMargin = "Y";
                    else
                        IncludeMargin = "";
                }
            });

            // Checking "entire exchange" disables the exchange spinner; on submit the exchange
            // code is then sent as empty.
            if (ckbEntEx.isChecked()) {
                spnExch.setClickable(false);
                spnExch.setEnabled(false);
            } else {
                spnExch.setClickable(true);
                spnExch.setEnabled(true);
            }
            //Check box click event
            //Branch Mbos
            if (ckEntProd.isChecked()) {
                spProd.setClickable(false);
                spProd.setEnabled(false);
            } else {
                spProd.setClickable(true);
                spProd.setEnabled(true);
            }

            ckEntProd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (ckEntProd.isChecked()) {
                        spProd.setClickable(false);
                        spProd.setEnabled(false);
                    } else {
                        spProd.setClickable(true);
                        spProd.setEnabled(true);
                    }
                }
            });

            ckbEntEx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (ckbEntEx.isChecked()) {
                        spnExch.setClickable(false);
                        spnExch.setEnabled(false);
                    } else {
                        spnExch.setClickable(true);
                        spnExch.setEnabled(true);
                    }
                }
            });
            //Fill Spinner Click Event
            spnExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The code is read from the selected row's TextView rather than from the list,
                    // so it is whatever text the adapter put in cmbExch.
                    TextView ExchCode = (TextView) view.findViewById(R.id.cmbExch);
                    Constants.selExchCode = ExchCode.getText().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //Fill Spinner Click Event
            //Branch Mbos
            spProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes ProductList, which is the list the product adapter was
                    // built from in the what==2 branch.
                    Constants.selProductType =ProductList.get(position).get_prodCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spnSegment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The segment comes from the spinner's own item text, not from a service list.
                    segSelection = spnSegment.getSelectedItem().toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            //Branch Mbos Finance Year Spinner
            spFinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a year also becomes the shared current year and rewrites both date
                    // fields and picker bounds. The same thing happens when the handler preselects
                    // a year.
                    CommFinYearGetSet OBJfin = FinList.get(position);
                    Constants.ConLDFinYrs = OBJfin.get_finyears();
                    String SplitFinYears = OBJfin.get_dates();
                    // The -1 limit keeps empty fields, so the field positions stay fixed. For
                    // "a|b|S|E", S becomes the start date and E the end date; a string with fewer
                    // than four fields throws here.
                    String[] spdate = SplitFinYears.split("\\|", -1);
                    String StrtDt = spdate[2];
                    String EndDt = spdate[3];
                    edtStDate.setText(StrtDt);
                    edtEdDate.setText(EndDt);
                    strStartDate = StrtDt;
                    strEndDate = EndDt;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The form stays locked with the spinner running until a parser's message or an error
            // path re-enables it. The year and product controls are not part of this lock.
            edtStDate.setEnabled(false);
            edtEdDate.setEnabled(false);
            spnSegment.setEnabled(false);
            ckbEntEx.setEnabled(false);
            ckbIncMargn.setEnabled(false);
            btnSubmit.setEnabled(false);
            pb.start();

            // Parsing runs off the main thread. The three parsers run in order, and each sends its
            // own message on success.
            Thread ParsData = new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // The shared response is split on "~": part 1 holds the exchange JSON and
                        // part 2 the product JSON. With fewer than three parts the index throws,
                        // the parsers after that point never run, and the catch unlocks the form.
                        String ServicePartResp[] = Constants.ServiceResp.split("\\~", -1);
                        // Branch Mbos
                        PageSlid(ServicePartResp[1]);
                        // The financial-year JSON comes from a separate shared string, not from
                        // the "~"-split response.
                        PageSlidFinYear(Constants.CommonDbDatesYears.trim());
                        PageSlidProduct(ServicePartResp[2]);
                    } catch (Exception e)
                    {
                        // The views may only be touched on the main thread, so re-enabling is
                        // posted to the main looper after 10 ms.
                        String str2 = e.getMessage();
                        android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                edtStDate.setEnabled(true);
                                edtEdDate.setEnabled(true);
                                spnSegment.setEnabled(true);
                                ckbEntEx.setEnabled(true);
                                ckbIncMargn.setEnabled(true);
                                btnSubmit.setEnabled(true);
                                pb.stop();
                            }
                        },10);
                    }
                }
            });

            // The handler is bound to the main looper, because onCreate runs there. Messages
            // arrive in the order sent: 0 for exchanges, 1 for years, 2 for products. Each branch
            // unlocks the form again, so the first one to arrive already frees it.
            handler=new Handler()
            {
                public void handleMessage(Message m)
                {
                    // ExchList was fully built before message 0 was sent, so the adapter sees the
                    // complete list.
                    if(m.what==0)
                    {
                        try {
                            custAdaSpnExch = new CustAdaSpn(FinancialUI.this, ExchList);
                            spnExch.setAdapter(custAdaSpnExch);
                            edtStDate.setEnabled(true);
                            edtEdDate.setEnabled(true);
                            spnSegment.setEnabled(true);
                            ckbEntEx.setEnabled(true);
                            ckbIncMargn.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                        } catch (Exception e) {
                            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    edtStDate.setEnabled(true);
                                    edtEdDate.setEnabled(true);
                                    spnSegment.setEnabled(true);
                                    ckbEntEx.setEnabled(true);
                                    ckbIncMargn.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    pb.stop();
                                }
                            },10);
                        }
                    }
                    // For Branch Mbos
                    else if(m.what==2)
                    {
                        try {
                            // The same adapter field is reused, so after this branch
                            // custAdaSpnExch refers to the product adapter.
                            custAdaSpnExch = new CustAdaSpn(FinancialUI.this, ProductList);
                            spProd.setAdapter(custAdaSpnExch);
                            edtStDate.setEnabled(true);
                            edtEdDate.setEnabled(true);
                            spnSegment.setEnabled(true);
                            ckbEntEx.setEnabled(true);
                            ckbIncMargn.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                        } catch (Exception e) {
                            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    edtStDate.setEnabled(true);
                                    edtEdDate.setEnabled(true);
                                    spnSegment.setEnabled(true);
                                    ckbEntEx.setEnabled(true);
                                    ckbIncMargn.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    pb.stop();
                                }
                            },10);
                        }
                    }
                    //Branch Mbos
                    else
                    {
                        try {
                            custAdaFinYears = new CustAdaFinYears(FinancialUI.this, FinList);
                            spFinYear.setAdapter(custAdaFinYears);
                            // The loop selects the entry whose year equals the current shared
                            // year. If several match, the last one wins; if none match, the
                            // spinner keeps its first item.
                            for (int i = 0; i < FinList.size(); i++) {
                                if (Constants.ConLDFinYrs.trim().equals(FinList.get(i).get_finyears())) {
                                    spFinYear.setSelection(i);
                                }
                            }
                            edtStDate.setEnabled(true);
                            edtEdDate.setEnabled(true);
                            spnSegment.setEnabled(true);
                            ckbEntEx.setEnabled(true);
                            ckbIncMargn.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                        } catch (Exception e) {
                            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    edtStDate.setEnabled(true);
                                    edtEdDate.setEnabled(true);
                                    spnSegment.setEnabled(true);
                                    ckbEntEx.setEnabled(true);
                                    ckbIncMargn.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    pb.stop();
                                }
                            },10);
                        }
                    }
                }
            };
            // Started only after the handler exists, because the parsers call
            // handler.sendEmptyMessage.
            ParsData.start();

        }
        catch (Exception e)
        {
            String err=e.getMessage();
        }
    }

    /**
     * Parses the exchange JSON into ExchList and signals message 0. It runs on the worker thread.
     */
    public void PageSlid(String strResp)
    {
        try {
            // UI Creation Start
            if (!strResp.equals("")) {
                // An empty string skips parsing entirely: no list is built and no message is sent.
                JSONObject mainobj = new JSONObject(strResp);
                // JSONObject and getJSONArray throw on malformed input or a missing "GT" key; the
                // catch below handles that case.
                JSONArray arr = mainobj.getJSONArray("GT");
                ExchList = new ArrayList<>();
                if(arr.length()!=0)
                {
                    for (int i = 0; i < arr.length(); i++) {
                        ExchGetset objExchGetSet = new ExchGetset();
                        JSONObject innerobj = arr.getJSONObject(i);
                        // getString throws when CODE is absent, which abandons the whole list, not
                        // just that element.
                        String JSONExchCode = innerobj.getString(NODE_EXCHCODE);
                        objExchGetSet.set_Exch(JSONExchCode.trim());
                        ExchList.add(objExchGetSet);
                    }
                    // Sent only when at least one element was parsed.
                    handler.sendEmptyMessage(0);
                }
                else
                {
                    edtStDate.setEnabled(true);
                    edtEdDate.setEnabled(true);
                    spnSegment.setEnabled(true);
                    ckbEntEx.setEnabled(true);
                    ckbIncMargn.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                    Toast.makeText(this,"Something went wrong.Please try again Later",Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // The local handler shadows the field and only posts the unlock to the main thread.
            String d = e.toString();
            Log.d("", d);
            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    edtStDate.setEnabled(true);
                    edtEdDate.setEnabled(true);
                    spnSegment.setEnabled(true);
                    ckbEntEx.setEnabled(true);
                    ckbIncMargn.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            },10);
        }
    }
    //Finyear Page Slider
    public void PageSlidFinYear(String strResp)
    {
        // Same flow as PageSlid for financial years: each element yields a year label and a
        // pipe-separated date string, and success sends message 1.
        try {
            // UI Creation Start
            if (!strResp.equals("")) {
                JSONObject mainobj = new JSONObject(strResp);
                JSONArray arr = mainobj.getJSONArray("GT");
                FinList = new ArrayList<>();
                if(arr.length()!=0)
                {
                    for (int i = 0; i < arr.length(); i++) {
                        CommFinYearGetSet objFinGetSet = new CommFinYearGetSet();
                        JSONObject innerobj = arr.getJSONObject(i);
                        // The date string keeps its full pipe-separated form here; it is split
                        // only when a year is selected.
                        String JSONFinYear = innerobj.getString(NODE_FINYEAR);
                        String JSONFinDate = innerobj.getString(NODE_DATES);
                        objFinGetSet.set_finyears(JSONFinYear.trim());
                        objFinGetSet.set_dates(JSONFinDate.trim());
                        FinList.add(objFinGetSet);
                    }
                    // Any message id other than 0 or 2 reaches the financial-year branch of the
                    // handler.
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    edtStDate.setEnabled(true);
                    edtEdDate.setEnabled(true);
                    spnSegment.setEnabled(true);
                    ckbEntEx.setEnabled(true);
                    ckbIncMargn.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                    Toast.makeText(this,"Something went wrong.Please try again Later",Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            String d = e.toString();
            Log.d("", d);
            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    edtStDate.setEnabled(true);
                    edtEdDate.setEnabled(true);
                    spnSegment.setEnabled(true);
                    ckbEntEx.setEnabled(true);
                    ckbIncMargn.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            },10);
        }
    }

    /**
     * Same flow as PageSlid for products, ending in message 2 on success.
     */
    public void PageSlidProduct(String strResp)
    {
        try {
            // UI Creation Start
            if (!strResp.equals("")) {
                JSONObject mainobj = new JSONObject(strResp);
                JSONArray arr = mainobj.getJSONArray("GT");
                ProductList = new ArrayList<>();
                if(arr.length()!=0)
                {
                    for (int i = 0; i < arr.length(); i++) {
                        ExchGetset objExchGetSet = new ExchGetset();
                        JSONObject innerobj = arr.getJSONObject(i);
                        // The description fills the same field that exchange codes use, and the
                        // numeric code is kept separately for the product spinner listener to
                        // read.
                        String JSONProductCode = innerobj.getString(NODE_PRODUCT);
                        String JSonProdCode1=innerobj.getString(NODE_PRODUCTCODE);
                        objExchGetSet.set_Exch(JSONProductCode.trim());
                        objExchGetSet.set_prodCode(JSonProdCode1.trim());
                        ProductList.add(objExchGetSet);
                    }
                    // ProductList is replaced here before the message, and the product spinner
                    // listener then indexes this new list.
                    handler.sendEmptyMessage(2);
                }
                else
                {
                    edtStDate.setEnabled(true);
                    edtEdDate.setEnabled(true);
                    spnSegment.setEnabled(true);
                    ckbEntEx.setEnabled(true);
                    ckbIncMargn.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                    Toast.makeText(this,"Something went wrong.Please try again Later",Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            String d = e.toString();
            Log.d("", d);
            android.os.Handler handler=new android.os.Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    edtStDate.setEnabled(true);
                    edtEdDate.setEnabled(true);
                    spnSegment.setEnabled(true);
                    ckbEntEx.setEnabled(true);
                    ckbIncMargn.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            },10);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId())
        {
            // These ids open the pickers with the ids that onCreateDialog handles.
            case R.id.edtStdt:
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.edtEnddt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.btnSubmit:
                try {
                    // A date text that does not parse as dd/MM/yyyy throws ParseException. The
                    // catch at the end then swallows it, and nothing is submitted.
                    SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
                    startDt=edtStDate.getText().toString().trim();
                    endDt=edtEdDate.getText().toString().trim();
                    Date date1=sdf.parse(startDt);
                    Date date2=sdf.parse(endDt);

                    // Choosing "entire exchange" overwrites the shared exchange code with an empty
                    // string before it is packed.
                    if(ckbEntEx.isChecked())
                    {
                        Constants.selExchCode="";
                    }
                    //Branch Mbos
                    if (ckEntProd.isChecked())
                        {
                            // With the checkbox set, any selected product code is ignored.
                            strEntProduct="1";
                            strProdSel ="";
                        }
                        else
                        {
                            strEntProduct="0";
                            strProdSel =Constants.selProductType;
                        }

                // The request is accepted when the end date is after the start date, or when the
                // two texts are identical. An end date earlier than the start date shows the alert
                // instead.
                if((date2.after(date1)&&(date1.before(date2))) || (startDt.equals(endDt)))
                {
                    // The fields are packed in this order: start, end, exchange, margin, segment,
                    // product flag, product code. For example, with entire product checked and
                    // margin off, the result is "S|E|X||seg|1|".
                    Constants.UIdata =startDt+"|"+endDt+"|"+Constants.selExchCode+"|"+IncludeMargin+"|"+segSelection+"|"+strEntProduct+"|"+strProdSel;
                    Intent i=new Intent(FinancialUI.this,FinancialStatementMain.class);
                    startActivity(i);
                }
                else
                {
                    // The alert can't be cancelled by touching outside; it closes only through its
                    // OK button.
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            FinancialUI.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Alert Dialog");

                    // Setting Dialog Message
                    alertDialog.setMessage("Please Select the Correct Date");

                    alertDialog.setCancelable(false);
                    // Setting Icon to Dialog
                    alertDialog.setIcon(R.drawable.spam);

                    // Setting OK Button
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();
                }
                }
                catch (Exception e)
                {
                    // Any failure during submit, including a date parse error, ends here without
                    // feedback to the user.
                    String err=e.getMessage();
                }
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Called by showDialog only on the first request for each id. Both pickers open on today's
        // date and cannot go past today until the click handlers set new bounds.
        switch (id)
        {
            case DATE_PICKER_ID:
                datePickerDialog=new DatePickerDialog(this,datepickerlistner,year,month,day);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialog;
            case DATE_PICKER_ID_E:
                datePickerDialog1=new DatePickerDialog(this,datepickerlistner1,year,month,day);
                datePickerDialog1.getDatePicker().setMaxDate(new Date().getTime());
                return datePickerDialog1;
        }
        // Ids other than 0 and 1 produce no dialog.
        return null;
    }

    /**
     * Writes the picked start date into the text field as dd/MM/yyyy. strStartDate is left
     * unchanged, so the picker bounds stay as they were.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker reports months zero-based, so 0 becomes 1 for January.
            monthOfYear++;
            // The four branches zero-pad the day and the month separately. For example, day 5 with
            // monthOfYear 2 becomes "05/03/" followed by the year.
            if(dayOfMonth<10 && monthOfYear<10)
            {
                edtStDate.setText("0" + dayOfMonth + "/" + "0" + monthOfYear + "/" + year);
            }
            else if(dayOfMonth>=10 && monthOfYear<10)
            {
                edtStDate.setText(dayOfMonth + "/" + "0" + monthOfYear + "/" + year);
            }
            else if(dayOfMonth<10 && monthOfYear>=10)
            {
                edtStDate.setText("0" + dayOfMonth + "/" + monthOfYear + "/" + year);
            }
            else
            {
                edtStDate.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
            }
        }
    };

    /**
     * Same formatting as the start listener, but it fills the end-date field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            monthOfYear++;
            if(dayOfMonth<10 && monthOfYear<10)
            {
                edtEdDate.setText("0" + dayOfMonth + "/" + "0" + monthOfYear + "/" + year);
            }
            else if(dayOfMonth>=10 && monthOfYear<10)
            {
                edtEdDate.setText(dayOfMonth + "/" + "0" + monthOfYear + "/" + year);
            }
            else if(dayOfMonth<10 && monthOfYear>=10)
            {
                edtEdDate.setText("0" + dayOfMonth + "/" + monthOfYear + "/" + year);
            }
            else
            {
                edtEdDate.setText(dayOfMonth + "/" + monthOfYear + "/" + year);
            }
        }
    };
    //Calender Date Function
    //Common Main Menu Options
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    public void showPopup(View v)
    {
        // Builds a popup menu anchored to the given view that offers logout, the main menu and the
        // search menu.
        PopupMenu popup=new PopupMenu(FinancialUI.this,v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Logout asks for confirmation first; only YES does anything.
                if(item.getItemId()==R.id.logout)
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            FinancialUI.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // Setting NO and YES Buttons
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // setButton fills the positive slot and setButton2 the negative one, so YES
                    // sits in the negative position.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes the cleared login preferences synchronously before
                            // navigation starts.
                            getSharedPreferences(MyPREFERENCES,MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(FinancialUI.this,"Logout successfully",Toast.LENGTH_SHORT).show();
                            Intent i=new Intent(FinancialUI.this,LoginActivity.class);
                            // CLEAR_TOP removes any activities above an existing LoginActivity
                            // instance in the task.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });

                    // Showing Alert Message
                    alertDialog.show();
                }
                else if(item.getItemId()==R.id.menus)
                {
                    Intent i=new Intent(FinancialUI.this,MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if(item.getItemId()==R.id.submenus)
                {
                    Intent i=new Intent(FinancialUI.this,SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Returning false leaves the click marked as unhandled for PopupMenu.
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main,popup.getMenu());
        // The popup's items are rebuilt here before it is shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }

    public boolean onPrepareOptionsMenu2(Menu menu)
    {
        // The menu is cleared and inflated again, so the popup shows a single copy of menu_main.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The greeting item shows the logged-in user id from Constants.
        menu.findItem(R.id.loginName).setTitle("Welcome "+Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        // The result comes from the activity's default onPrepareOptionsMenu; showPopup ignores it.
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        // The parent handling runs first, and then the shared selection state is reset so the next
        // screen does not inherit this form's choices.
        super.onBackPressed();
        Constants.clientList.clear();
        Constants.selExchCode="";
        Constants.selProductType="";
        // This undoes any financial year chosen in the spinner by restoring the saved value.
        Constants.ConLDFinYrs=Constants.BackupConFinYear;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
