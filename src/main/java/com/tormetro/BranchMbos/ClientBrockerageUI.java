/*
 * Collects the filters for a brokerage report, fills the exchange, book type and product spinners
 * from the filter reply held in Constants.ServiceResp, and submits the chosen values to the
 * getBrokerageDetails web method. onCreate splits that tilde-separated reply on a worker thread,
 * and PageSlid, PageSlidBook and PageSlidPro parse its JSON fields into lists, then pass adapter
 * updates to the main-thread handler as messages 1 and 0. Submit checks the dates, packs the
 * choices into the pipe-separated Constants.UIdata, blocks touches and calls ServiceCall, which
 * unpacks UIdata by position into 29 named SOAP parameters for initiateServiceCall. The reply is
 * routed by its prefix to a report screen or an alert, and those paths stop the loading animation
 * and lift the touch block when the report opens or the alert's OK is pressed. State is shared
 * with other screens through static Constants fields, so selections must be stored there before
 * UIdata is built, and a successful reply replaces ServiceResp.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.CustGRbooktype;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as its own click listener: onClick dispatches on the view id for the submit button and the
 * two date fields.
 */
public class ClientBrockerageUI extends AppCompatActivity implements View.OnClickListener {
    /**
     * Title bar text, built in onCreate from Constants.ToolbarName plus " Brokerage".
     */
    TextView txttoolbar;

    /**
     * Start and end dates are held as dd/MM/yyyy text because onClick parses them with that
     * pattern. The settlement range fields default to 1 and 9999999 and are sent as typed.
     */
    EditText txtStDate,txtEdDate,txtSetlFrm,txtSetlTo;
    /**
     * spExch, spBkTyp and spPrdct are filled from parsed lists. The other spinners get their items
     * from the layout or spinnerOrderType, and their selected text is read at submit.
     */
    Spinner spExch,spPrdct,spTranxType,spReportLvl,spBkTyp,spnOrderType,spReportTyp;
    /**
     * The three "entire" boxes drive lnEntireExch, lnEntireBookType and lnEntireProductType.
     * chkAsd decides IsAscending.
     */
    CheckBox cbEntExch,cbEntBkTyp,cbEntPrdct,chkAsd;
    Button btnSubmit;
    /**
     * Today's date, taken once in onCreate. year, month and day seed both date pickers; month is
     * zero-based, as Calendar returns it.
     */
    Calendar mcalender;
    private int year, month, day;
    /**
     * Ids passed to showDialog and matched in onCreateDialog: 0 opens the start date picker and 1
     * opens the end date picker.
     */
    private static final int  Dialogid = 0;
    private static final int  Dialogid1 = 1;
    /**
     * Loading animation, stopped whenever a parse finishes or fails and on every reply path.
     */
    RotateLoading pb;

    /**
     * JSON keys read from the rows of the "GT" array in each filter reply section.
     */
    final String NODE_EXCHCODE = "CODE";
    final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "BOOKTYPE";
    final String NODE_SETTELMENT = "VALLAN";
    /**
     * Backing lists for the three spinners. Each parse replaces the list object, so the spinner
     * listeners and the adapters built in the handler read whichever list was current at the time.
     */
    private List<ExchGetset> ExchList = new ArrayList<>();
    private List<ExchGetset> BookList = new ArrayList<>();
    private List<ExchGetset> ProductList = new ArrayList<>();
    /**
     * Reused for both the exchange and the product adapter in the handler, so after message 1 it
     * refers to the product adapter.
     */
    CustAdaSpn custAdaSpnExch;
    CustGRbooktype custGRbooktype;

    /**
     * Created in onCreate without a Looper argument, so it binds to the main thread and runs
     * adapter updates posted from the worker thread there.
     */
    private Handler handler = null;
    /**
     * Last exchange code added by PageSlid. It is not reset between calls, so only runs of the
     * same code next to each other collapse into one entry.
     */
    private String exchCompare = "test";
    /**
     * Last book type name added in the current PageSlidBook call; that method resets it at the
     * start.
     */
    private String bookCompare = "test";
    /**
     * Exchange code chosen in spExch. PageSlidBook keeps only the rows whose exchange code equals
     * this value.
     */
    private String booktypeCompare= "test";
    /**
     * The three sections split out of filterResp, kept so that PageSlidBook can re-filter
     * bootypeResp when the exchange changes. resp holds the latest web service reply for the
     * delayed runnables in fileHandler.
     */
    private String exchbookResp = "", bootypeResp = "", productResp = "", resp;
    /**
     * The filter reply this screen was opened with. Submit puts the report payload into
     * Constants.ServiceResp, so a screen created again (a rotation) splits this copy instead.
     */
    private static String filterResp = "";

    /**
     * 1 means the whole range and 0 means a single selection. The initial check box states in
     * onCreate set all three, and the listeners update them; each is concatenated into UIdata as
     * text.
     */
    private Integer lnEntireExch, lnEntireBookType,lnEntireProductType;
    /**
     * Copied from the form at submit, just before UIdata is built.
     */
    private String startDt, endDt, settlemFrm, settlTo,TxnSel,ReportLvl,OrderType,IsAscending;

    /**
     * SharedPreferences file that logout wipes.
     */
    public String MyPREFERENCES = "LoginPref";

    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed. The request thread skips
     * fileHandler when it reads "stop".
     */
    private String checkbackpressed  = "";
    /**
     * Reassigned at submit from Constants.ToolbarName. 44 covers "Client Wise" and any name not
     * listed.
     */
    private Integer lnAngleSelection = 44;

    /**
     * Sort choices shown in spnOrderType. Items are appended, so this list grows if
     * spinnerOrderType runs more than once.
     */
    List <String> arrOrderType=new ArrayList<>();

    /**
     * Binds the views, seeds dates and defaults, wires the check boxes and spinners, and starts
     * the parse of the filter reply. Any exception is swallowed, so a missing view id leaves the
     * rest of the setup undone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_brockerage_ui);
        try {
            txttoolbar=(TextView)findViewById(R.id.toolTitlenew);
            txtStDate = (EditText)findViewById(R.id.txtGCStDt);
            txtEdDate = (EditText)findViewById(R.id.txtGCEnDt);
            txtSetlFrm = (EditText)findViewById(R.id.txtGCSetlFrm);
            txtSetlTo = (EditText)findViewById(R.id.txtGCSetlTo);

            cbEntExch = (CheckBox)findViewById(R.id.chkGCEntExch);
            cbEntBkTyp = (CheckBox)findViewById(R.id.chkGCEntBkTyp);
            cbEntPrdct = (CheckBox)findViewById(R.id.chkGCEntPrd);

            spExch = (Spinner) findViewById(R.id.ddGCExch);
            spBkTyp = (Spinner) findViewById(R.id.ddGCBkTyp);
            spPrdct = (Spinner) findViewById(R.id.ddGCPrdct);
            spTranxType = (Spinner) findViewById(R.id.ddGCChrgSel);
            spReportLvl = (Spinner) findViewById(R.id.spnRepLevl);
            spnOrderType=(Spinner)findViewById(R.id.spnOrderType);

            btnSubmit = (Button) findViewById(R.id.btnGCNOSSbt);
            pb = (RotateLoading) findViewById(R.id.basic);
            chkAsd=(CheckBox)findViewById(R.id.chkAsd);

            // For example, a ToolbarName of "Zone Wise" gives "Zone Wise Brokerage", the same text
            // later sent as lcMenuName.
            txttoolbar.setText(Constants.ToolbarName +" Brokerage" );

            // Captured before any picker opens, so both dialogs start on today regardless of the
            // field text.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            // The settlement fields get no click handler; they are edited as text.
            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtEdDate.setOnClickListener(this);

            // These Constants values must already be in dd/MM/yyyy form, or the parse at submit
            // throws and the request is not sent.
            txtStDate.setText(Constants.TranStartDt);
            txtEdDate.setText(Constants.TranEndDt);

            txtSetlFrm.setText("1");
            txtSetlTo.setText("9999999");

            // Checking entire exchange also locks the book type controls and the settlement range,
            // since both belong to one exchange.
            cbEntExch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(cbEntExch.isChecked())
                    {
                        spExch.setEnabled(false);
                        cbEntBkTyp.setEnabled(false);
                        spBkTyp.setEnabled(false);
                        txtSetlFrm.setEnabled(false);
                        txtSetlTo.setEnabled(false);
                        // Entire exchange implies entire book type, so the book type flag is
                        // forced to 1 as well. Unchecking restores lnEntireBookType and the book
                        // type spinner from cbEntBkTyp.
                        lnEntireExch = 1;
                        lnEntireBookType = 1;
                    }
                    else
                    {
                        // Unchecking restores the book type state from cbEntBkTyp rather than
                        // re-enabling it outright, so a checked entire book type stays in force.
                        spExch.setEnabled(true);
                        cbEntBkTyp.setEnabled(true);
                        txtSetlFrm.setEnabled(true);
                        txtSetlTo.setEnabled(true);
                        lnEntireExch = 0;
                        spBkTyp.setEnabled(!cbEntBkTyp.isChecked());
                        spBkTyp.setClickable(!cbEntBkTyp.isChecked());
                        lnEntireBookType = cbEntBkTyp.isChecked() ? 1 : 0;
                    }
                }
            });

            // A checked-change listener fires only on changes, so the state the layout starts with
            // is applied here by hand.
            if(cbEntExch.isChecked())
            {
                spExch.setEnabled(false);
                cbEntBkTyp.setEnabled(false);
                txtSetlFrm.setEnabled(false);
                txtSetlTo.setEnabled(false);
                spBkTyp.setEnabled(false);
                lnEntireExch = 1;

                // Only this branch also sets clickability on the settlement fields; enabling alone
                // governs the rest.
                txtSetlTo.setClickable(false);
                txtSetlFrm.setClickable(false);
            }
            else
            {
                spExch.setEnabled(true);
                cbEntBkTyp.setEnabled(true);
                txtSetlFrm.setEnabled(true);
                txtSetlTo.setEnabled(true);
                spExch.setClickable(true);
                cbEntBkTyp.setClickable(true);
                txtSetlFrm.setClickable(true);
                lnEntireExch = 0;

                txtSetlTo.setClickable(true);

            }

            // Toggles the book type spinner and keeps lnEntireBookType in step. cbEntExch disables
            // this box while it is checked.
            cbEntBkTyp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(cbEntBkTyp.isChecked())
                    {
                        spBkTyp.setEnabled(false);
                        spBkTyp.setClickable(false);
                        lnEntireBookType = 1;
                    }
                    else
                    {
                        spBkTyp.setEnabled(true);
                        spBkTyp.setClickable(true);
                        lnEntireBookType = 0;
                    }
                }
            });

            // Applies the book type box's starting state, for the same reason as the exchange
            // block above.
            if(cbEntBkTyp.isChecked())
            {
                spBkTyp.setEnabled(false);
                spBkTyp.setClickable(false);
                lnEntireBookType = 1;
            }
            else
            {
                spBkTyp.setEnabled(true);
                spBkTyp.setClickable(true);
                lnEntireBookType = 0;
            }

            // Entire product disables the product spinner. Constants.selProductType keeps its last
            // value and is still sent, with lnEntireProductType set to 1.
            cbEntPrdct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(cbEntPrdct.isChecked())
                    {
                        spPrdct.setEnabled(false);
                        spPrdct.setClickable(false);
                        lnEntireProductType = 1;
                    }
                    else
                    {
                        spPrdct.setEnabled(true);
                        spPrdct.setClickable(true);
                        lnEntireProductType = 0;
                    }
                }
            });

            // Applies the product box's starting state.
            if(cbEntPrdct.isChecked())
            {
                spPrdct.setEnabled(false);
                spPrdct.setClickable(false);
                lnEntireProductType = 1;
            }
            else
            {
                spPrdct.setEnabled(true);
                spPrdct.setClickable(true);
                lnEntireProductType = 0;
            }

            // Choosing an exchange stores it globally and re-filters the saved book type section
            // for that exchange. PageSlidBook then posts message 0, which swaps in a new book type
            // adapter.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                    // Positions map straight onto ExchList because the exchange adapter was built
                    // from that list.
                    ExchGetset currentItem = ExchList.get(position);
                    Constants.selExchCode = currentItem.get_Exch();
                    booktypeCompare = currentItem.get_Exch();
                    PageSlidBook(bootypeResp);
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // Stores the chosen book type code in Constants.selBookType, which is read when UIdata
            // is built.
            spBkTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ExchGetset currentItem = BookList.get(position);
                    Constants.selBookType = currentItem.get_BooktypeCode();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Stores the chosen product code in Constants.selProductType, which is read when
            // UIdata is built.
            spPrdct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ExchGetset currentItem = ProductList.get(position);
                    Constants.selProductType = currentItem.get_prodCode();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Message 1 installs the exchange and product adapters; any other value installs the
            // book type adapter. Both paths re-enable the form controls and stop the animation.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // Message 1 comes from PageSlidPro. The exchange adapter is also built here,
                    // which works because the worker calls PageSlid before PageSlidPro.
                    if(msg.what == 1)
                    {
                        try
                        {
                            custAdaSpnExch = new CustAdaSpn(ClientBrockerageUI.this, ExchList);
                            spExch.setAdapter(custAdaSpnExch);

                            custAdaSpnExch = new CustAdaSpn(ClientBrockerageUI.this, ProductList);
                            spPrdct.setAdapter(custAdaSpnExch);

                            // Re-enables the controls that can be locked while loading, then stops
                            // the animation.
                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            spTranxType.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            cbEntPrdct.setEnabled(true);

                            pb.stop();
                        }

                        catch(Exception ex)
                        {
                            // On failure, the same controls are re-enabled on the main looper
                            // after 10 ms, so the form is not left locked.
                            String error = ex.getMessage();
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    txtStDate.setEnabled(true);
                                    txtEdDate.setEnabled(true);
                                    cbEntExch.setEnabled(true);
                                    spTranxType.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    cbEntPrdct.setEnabled(true);

                                    pb.stop();
                                }
                            }, 10);
                        }

                    }
                    else
                    {
                        // Message 0 comes from PageSlidBook, both at startup and after each
                        // exchange selection.
                        try
                        {
                            custGRbooktype = new CustGRbooktype(ClientBrockerageUI.this, BookList);
                            spBkTyp.setAdapter(custGRbooktype);

                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            spTranxType.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            cbEntPrdct.setEnabled(true);

                            pb.stop();
                        }

                        catch(Exception ex)
                        {
                            // Failure path mirrors the one for message 1: controls re-enabled and
                            // animation stopped after 10 ms.
                            String error = ex.getMessage();
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    txtStDate.setEnabled(true);
                                    txtEdDate.setEnabled(true);
                                    cbEntExch.setEnabled(true);
                                    spTranxType.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    cbEntPrdct.setEnabled(true);

                                    pb.stop();
                                }
                            }, 10);
                        }

                    }

                }
            };

            // Must run before the worker starts below, because the worker reads filterResp.
            if (savedInstanceState == null) {
                filterResp = Constants.ServiceResp;
            }
            // Parsing runs off the main thread; adapter changes come back through handler
            // messages.
            final Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // A limit of -1 keeps empty trailing fields, so positions stay fixed. At
                        // least seven fields are needed. For example, "a~b~P~c~d~E~B" gives E for
                        // exchanges, B for book types and P for products. Fewer fields throw, and
                        // the catch leaves the lists empty.
                        final String [] resparr = filterResp.split("\\~",-1);
                        exchbookResp = resparr[5];
                        bootypeResp = resparr[6];

                        // Exchanges are parsed first. The book type pass at this point still
                        // compares against booktypeCompare's initial value, so it keeps only rows
                        // whose exchange code equals "test".
                        PageSlid(exchbookResp);
                        PageSlidBook(bootypeResp);

                        // Product parsing comes last because it posts message 1, which also
                        // installs the exchange adapter built just above.
                        productResp = resparr[2];
                        PageSlidPro(productResp);
                    }

                    catch(Exception ex)
                    {
                        String error = ex.getMessage();
                    }
                }
            });
            th.start();

            // The adapter is set before the listener below. When the spinner reports its initial
            // selection after layout, OrderType gets the first item without any user action.
            spinnerOrderType();

            spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                    try
                    {
                        // The display text itself becomes the sort order sent as tcSortorder, so
                        // item labels must match what the service expects.
                        OrderType=arrOrderType.get(i).toString().trim();
                    }
                    catch (Exception e)
                    {
                        String err =e.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        catch(Exception ex)
        {
            String error = ex.getMessage();
        }
    }

    /**
     * Builds the sort options from Constants.ToolbarName and appends three brokerage columns to
     * each case. For example, "Daily Wise" yields Txn Date, Gross Brokerage, Refund, Net Brokerage
     * (four items), and "Zone Wise" yields eight. A null ToolbarName throws in the String switch,
     * which is caught and leaves the spinner without an adapter.
     */
    private void spinnerOrderType()
    {
        try
        {
            switch (Constants.ToolbarName)
            {
                // The six grouped views offer code, name and three volume sorts.
                case "Zone Wise" :
                case "Region Wise" :
                case "Family Wise" :
                case "Team Leader Wise" :
                case "RM Wise" :
                case "Dealer Wise" :
                    arrOrderType.add("Code");
                    arrOrderType.add("Name");
                    arrOrderType.add("Total Volume");
                    arrOrderType.add("Cash Total Volume");
                    arrOrderType.add("Derivatives Total Volume");

                    break;

                case "Daily Wise" :
                    arrOrderType.add("Txn Date");
                    break;

                // "Client Wise", "Scrip Wise" and any unlisted name fall through to code and name
                // only.
                case "Client Wise" :
                case "Scrip Wise" :
                default: arrOrderType.add("Code");
                    arrOrderType.add("Name");

                    break;
            }
            // Appended after the switch, so these three close every variant.
            arrOrderType.add("Gross Brokerage");
            arrOrderType.add("Refund");
            arrOrderType.add("Net Brokerage");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, arrOrderType);
            spnOrderType.setAdapter(dataAdapter);
        }
        catch (Exception ex)
        {
            String err= ex.getMessage();
        }
    }

    /**
     * Parses {"GT":[...]} and collects CODE values into a new ExchList. An empty string leaves the
     * list unchanged; an empty array re-enables the form instead. It sends no handler message, so
     * its list only reaches the spinner through message 1 from PageSlidPro.
     */
    public void PageSlid(String exchbookResp)
    {
        String errorMsg = "";
        try
        {
            if(!exchbookResp.equals(""))
            {
                JSONObject json_data = new JSONObject(exchbookResp);
                final JSONArray json = json_data.getJSONArray("GT");
                // A fresh list rather than a clear, so the adapter currently attached keeps its
                // old list until the handler replaces it.
                ExchList = new ArrayList<>();

                if(json.length()!=0)
                {
                    for (int i = 0; i < json.length(); i++) {
                        ExchGetset DKWsys = new ExchGetset();
                        JSONObject c = json.getJSONObject(i);

                        // Drops a row only when its code equals the previous code added. For
                        // example, codes X, X, Y, X give X, Y, X. Because exchCompare is kept
                        // between calls, a second call can also drop its first row.
                        if (!exchCompare.equals(c.getString(NODE_EXCHCODE).trim())) {
                            exchCompare = c.getString(NODE_EXCHCODE).trim();
                            DKWsys.set_Exch(c.getString(NODE_EXCHCODE).trim());
                            ExchList.add(DKWsys);
                        }
                    }
                }

                else
                {
                    // An empty GT array has nothing to load, so the form is unlocked here
                    // directly.
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spTranxType.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);

                    pb.stop();
                }
            }
        }

        catch(Exception ex)
        {
            // A malformed body or a missing CODE key ends up here; the form is unlocked on the
            // main looper after 10 ms.
            errorMsg = ex.getMessage();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spTranxType.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);

                    pb.stop();
                }
            }, 10);
        }
    }

    /**
     * Rebuilds BookList from the book type section for the exchange in booktypeCompare and posts
     * message 0. It runs on the worker thread at startup and on the main thread from the exchange
     * listener.
     */
    public void PageSlidBook(String bootypeResp)
    {
        String errorMsg = "";
        try
        {
            if(!bootypeResp.equals(""))
            {
                JSONObject json_data = new JSONObject(bootypeResp);
                final JSONArray json = json_data.getJSONArray("GT");
                // Resetting bookCompare per call means name de-duplication does not carry over
                // from the previous exchange.
                BookList = new ArrayList<>();
                bookCompare = "test";

                if(json.length()!=0)
                {
                    // For example, rows (X,N1),(X,N1),(Y,N3),(X,N2) with X selected give N1, N2.
                    // N3 is dropped because it belongs to another exchange.
                    for (int i = 0; i < json.length(); i++) {
                        ExchGetset DKWsys = new ExchGetset();
                        JSONObject c = json.getJSONObject(i);

                        // Keeps rows for the selected exchange only. Within those rows, a name is
                        // added only when it differs from the last one added in this call.
                        if(booktypeCompare.equals(c.getString(NODE_EXCHCODE).trim()))
                        {
                            // Only adjacent repeats collapse: names N1, N2, N1 for one exchange
                            // give three entries.
                            if (!bookCompare.equals(c.getString(NODE_BOOKTYPENM).trim())) {
                                bookCompare = c.getString(NODE_BOOKTYPENM).trim();

                                DKWsys.set_Exch(c.getString(NODE_EXCHCODE).trim());
                                DKWsys.set_Booktype(c.getString(NODE_BOOKTYPENM).trim());
                                DKWsys.set_BooktypeCode(c.getString(NODE_BOOKTYPECODE).trim());

                                BookList.add(DKWsys);

                            }
                        }
                    }

                    // Posted whenever the array is non-empty, even if no row matched. An empty
                    // list then yields an empty spinner, and nothing here changes
                    // Constants.selBookType, so it keeps its earlier value.
                    handler.sendEmptyMessage(0);
                }

                else
                {
                    // An empty GT array unlocks the form without touching the book type adapter.
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spTranxType.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);

                    pb.stop();
                }

            }
        }

        catch(Exception ex)
        {
            // Parse failures unlock the form on the main looper after 10 ms.
            errorMsg = ex.getMessage();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spTranxType.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);

                    pb.stop();
                }
            }, 10);
        }
    }

    /**
     * Loads every product row into a new ProductList with no de-duplication, then posts message 1
     * to install both the exchange and product adapters.
     */
    public void PageSlidPro(String productResp)
    {
        String errorMsg = "";

        try
        {
            // An empty section returns without posting, so the exchange spinner also stays without
            // an adapter.
            if(!productResp.equals(""))
            {
                JSONObject json_data = new JSONObject(productResp);
                final JSONArray json = json_data.getJSONArray("GT");
                ProductList = new ArrayList<>();

                if(json.length()!=0)
                {
                    for (int i = 0; i < json.length(); i++) {
                        ExchGetset DKWsys = new ExchGetset();
                        JSONObject c = json.getJSONObject(i);

                        // The description goes into the setter PageSlid uses for exchange codes,
                        // so the same CustAdaSpn adapter type serves both lists. The code goes
                        // through set_prodCode, which the product listener reads back.
                        DKWsys.set_Exch(c.getString(NODE_PRODUCT).trim());
                        DKWsys.set_prodCode(c.getString(NODE_PRODUCTCODE).trim());

                        ProductList.add(DKWsys);

                    }

                    // Sent only after the loop, so the handler sees the full list.
                    handler.sendEmptyMessage(1);
                }

                else
                {
                    // An empty GT array unlocks the form without building adapters.
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spTranxType.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);

                    pb.stop();
                }
            }
        }

        catch(Exception ex)
        {
            // Malformed JSON or a missing key unlocks the form after 10 ms on the main looper.
            errorMsg = ex.getMessage();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spTranxType.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);

                    pb.stop();
                }
            }, 10);
        }
    }

    /**
     * Handles submit and the two date fields. Submit validates and packs the form; each date field
     * opens its picker through the managed dialog ids.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnGCNOSSbt:
                try
                {
                    // Default SimpleDateFormat parsing is lenient, so an out-of-range day such as
                    // 31 in a 30-day month rolls into the next month instead of failing.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    startDt = txtStDate.getText().toString().trim();
                    endDt = txtEdDate.getText().toString().trim();
                    settlemFrm = txtSetlFrm.getText().toString().trim();
                    settlTo = txtSetlTo.getText().toString().trim();
                    // An empty spinner returns a null item, which throws here; the outer catch
                    // then skips the request.
                    TxnSel = spTranxType.getSelectedItem().toString().trim();
                    ReportLvl = spReportLvl.getSelectedItem().toString().trim();

                    try
                    {
                        // Maps the screen name to the lnAngleSelection number sent to the service.
                        // Names not listed get 44, the same as "Client Wise".
                        switch (Constants.ToolbarName) {
                            case "Client Wise" :
                                lnAngleSelection = 44;
                                break;
                            case "Zone Wise" :
                                lnAngleSelection = 33;
                                break;
                            case "Region Wise" :
                                lnAngleSelection = 30;
                                break;
                            case "Family Wise" :
                                lnAngleSelection = 25;
                                break;
                            case "RM Wise" :
                                lnAngleSelection = 55;
                                break;
                            case "Team Leader Wise" :
                                lnAngleSelection = 56;
                                break;
                            case "Dealer Wise" :
                                lnAngleSelection = 35;
                                break;
                            case "Scrip Wise" :
                                lnAngleSelection = 5;
                                break;
                            case "Daily Wise" :
                                lnAngleSelection = 2;
                                break;
                            default : lnAngleSelection = 44;
                                break;
                        }
                    }
                    catch (Exception exp) {
                        String err = exp.getMessage();
                    }

                    // Sent as tnAscdesc: "1" when the box is checked, otherwise "0".
                    if (chkAsd.isChecked())
                    {
                        IsAscending="1";
                    }
                    else
                    {
                        IsAscending="0";
                    }

                    // Text that does not match dd/MM/yyyy throws ParseException, which the outer
                    // catch swallows, so the user gets no alert.
                    Date startDate = sdf.parse(startDt);
                    Date endDate = sdf.parse(endDt);

                    // Cleared so the Filter parameter goes out empty from this screen.
                    Constants.selClientCode = "";

                    // Accepts an end date after the start date, or the same text in both fields.
                    // The same day written with and without a leading zero fails both tests and
                    // gets the date alert.
                    if(endDate.after(startDate) && startDate.before(endDate) || startDt.equals(endDt))
                    {
                        pb.start();
                        // Sixteen fields in the order ServiceCall unpacks them by index, for
                        // example 1|X|0|B1|1|9999999|start|end|txn|lvl|0|P1|44||Code|0. A value
                        // containing "|" would shift every later field.
                        Constants.UIdata = lnEntireExch + "|" + Constants.selExchCode + "|" + lnEntireBookType + "|" + Constants.selBookType + "|" + settlemFrm + "|" + settlTo + "|" + startDt + "|" + endDt + "|" + TxnSel + "|" + ReportLvl + "|" + lnEntireProductType + "|"  + Constants.selProductType + "|" + lnAngleSelection + "|" +Constants.selClientCode+"|"+OrderType+"|"+IsAscending;
                        // Blocks all touches until an alert's OK, the report launch or an error
                        // path clears the flag.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        ServiceCall();
                    }
                    else
                    {
                        // Shown for a reversed date range; no request is made and touches stay
                        // enabled.
                        AlertDialog alertDialog1 = new AlertDialog.Builder(ClientBrockerageUI.this).create();
                        alertDialog1.setTitle("Alert Dialog");
                        alertDialog1.setMessage("Please Select the Correct Date");
                        alertDialog1.setCancelable(false);
                        alertDialog1.setIcon(R.drawable.spam);
                        alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog1.show();
                        return;
                    }
                }

                catch(Exception ex)
                {
                    // Clears the touch flag in case the failure came after it was set.
                    String errrr = ex.getMessage();

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;

            // showDialog caches dialogs by id, so onCreateDialog runs only on the first opening
            // and the picker keeps its limits and state afterwards.
            case R.id.txtGCStDt:
                showDialog(Dialogid);

                break;
            case R.id.txtGCEnDt:
                showDialog(Dialogid1);
                break;
        }
    }

    /**
     * Splits UIdata back into its 16 fields and maps them, with the login values from Constants,
     * onto the parameters of getBrokerageDetails. The request is then sent on a worker thread.
     */
    public void ServiceCall()
    {
        // Marks a request in flight. onBackPressed flips this to "stop" so the reply is discarded.
        checkbackpressed = "start";
        // A limit of -1 keeps empty fields such as the blank client code at index 13, so all 16
        // indexes exist.
        final String[] uiPar = Constants.UIdata.split("\\|",-1);

        // These locals shadow the fields of the same name and hold text, for example "1" or "null"
        // for the entire flags.
        final String lnEntireExch = uiPar[0];
        final String lcExchangeCode = uiPar[1];
        final String lnEntireBookType = uiPar[2];
        final String lcBookTypeCode = uiPar[3];
        final String lnStartSettlement = uiPar[4];
        final String lnEndSettlement = uiPar[5];
        final String lcStartDate = uiPar[6];
        final String lcEndDate = uiPar[7];
        final String lcTransactionType = uiPar[8];
        final String lcReportLevel = uiPar[9];
        final String lnEntireProduct = uiPar[10];
        final String lcProductFilter  = uiPar[11];
        final String lnAngleSelection  = uiPar[12];
        final String SClientCode  = uiPar[13];
        final String SOrderType  = uiPar[14];
        final String SIsAscending  = uiPar[15];

        PropertyInfo pi1 = new PropertyInfo();
        PropertyInfo pi2 = new PropertyInfo();
        PropertyInfo pi3 = new PropertyInfo();
        PropertyInfo pi4 = new PropertyInfo();

        PropertyInfo pi5 = new PropertyInfo();
        PropertyInfo pi6 = new PropertyInfo();
        PropertyInfo pi7 = new PropertyInfo();
        PropertyInfo pi8 = new PropertyInfo();
        PropertyInfo pi9 = new PropertyInfo();

        PropertyInfo pi10 = new PropertyInfo();
        PropertyInfo pi11 = new PropertyInfo();
        PropertyInfo pi12 = new PropertyInfo();
        PropertyInfo pi13 = new PropertyInfo();
        PropertyInfo pi14 = new PropertyInfo();

        PropertyInfo pi15 = new PropertyInfo();
        PropertyInfo pi16 = new PropertyInfo();
        PropertyInfo pi17 = new PropertyInfo();
        PropertyInfo pi18 = new PropertyInfo();
        PropertyInfo pi19 = new PropertyInfo();

        PropertyInfo pi20 = new PropertyInfo();
        PropertyInfo pi21 = new PropertyInfo();
        PropertyInfo pi22 = new PropertyInfo();
        PropertyInfo pi23 = new PropertyInfo();
        PropertyInfo pi24 = new PropertyInfo();

        PropertyInfo pi25 = new PropertyInfo();
        PropertyInfo pi26 = new PropertyInfo();
        PropertyInfo pi27 = new PropertyInfo();
        PropertyInfo pi28 = new PropertyInfo();
        PropertyInfo pi29 = new PropertyInfo();

        // Parameters go out in this array order. Each setName must match the web method's
        // parameter name.
        PropertyInfo[] propertyArr = { pi1, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9, pi10, pi11, pi12, pi13, pi14, pi15, pi16, pi17, pi18, pi19, pi20, pi21, pi22, pi23, pi24, pi25, pi26, pi27, pi28, pi29};

        // The first eleven parameters carry login and session values from Constants, or fixed
        // empty strings and zeros.
        pi1.setName("lcFirmNumber");
        pi1.setValue(Constants.ConLDFirmNum);

        pi2.setName("lcUserName");
        pi2.setValue(Constants.LD_UID);

        pi3.setName("lcPassword");
        pi3.setValue(Constants.LD_PWD);

        pi4.setName("lcDataString");
        pi4.setValue(Constants.LD_ConStr);

        pi5.setName("lcFinancialYear");
        pi5.setValue(Constants.ConLDFinYrs);

        pi6.setName("lcExtension");
        pi6.setValue("");

        pi7.setName("lcDatadirectory");
        pi7.setValue("");

        pi8.setName("lndatasessionid");
        // pi8 and pi11 carry Integer 0; every other parameter is a String.
        pi8.setValue(0);

        pi9.setName("lcBranchId");
        pi9.setValue(Constants.ConBranchId.trim());

        pi10.setName("lcIpaddress");
        pi10.setValue("");

        pi11.setName("lnCloudcomputing");
        pi11.setValue(0);

        pi12.setName("lnEntireExchange");
        pi12.setValue(lnEntireExch);

        pi13.setName("lcExchangeCode");
        pi13.setValue(lcExchangeCode);

        pi14.setName("lnEntireBookType");
        pi14.setValue(lnEntireBookType);

        pi15.setName("lcBookTypeCode");
        pi15.setValue(lcBookTypeCode);

        pi16.setName("lnStartSettlement");
        pi16.setValue(lnStartSettlement);

        pi17.setName("lnEndSettlement");
        pi17.setValue(lnEndSettlement);

        pi18.setName("lcStartDate");
        pi18.setValue(lcStartDate);

        pi19.setName("lcEndDate");
        pi19.setValue(lcEndDate);

        pi20.setName("lnEntireProduct");
        pi20.setValue(lnEntireProduct);

        pi21.setName("lcProductFilter");
        pi21.setValue(lcProductFilter);

        pi22.setName("lcLoginDate");
        pi22.setValue(Constants.ConTodayDate);


        pi23.setName("lcTransactionType");
        pi23.setValue(lcTransactionType);

        pi24.setName("lcReportLevel");
        pi24.setValue(lcReportLevel);

        pi25.setName("lnAngleSelection");
        pi25.setValue(lnAngleSelection);

        // Same text as the title bar, for example "Zone Wise Brokerage".
        pi26.setName("lcMenuName");
        pi26.setValue(Constants.ToolbarName+" Brokerage");

        // Empty from this screen because onClick clears Constants.selClientCode before building
        // UIdata.
        pi27.setName("Filter");
        pi27.setValue(SClientCode);

        pi28.setName("tcSortorder");
        pi28.setValue(SOrderType);

        pi29.setName("tnAscdesc");
        pi29.setValue(SIsAscending);



        String methodname = "getBrokerageDetails";
        initiateServiceCall(methodname, propertyArr);
        // Set as soon as the thread starts, before any reply has arrived.
        Constants.call = "comp";
    }

    /**
     * Runs the SOAP call on its own thread after a connectivity check, then hands the reply to
     * fileHandler. All dialogs and navigation are posted to the main looper.
     */
    private void initiateServiceCall(final String methodname,final PropertyInfo[] p) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Offline ends in an alert whose OK stops the animation and lifts the touch
                    // block.
                    AppStatus appStatus = AppStatus.getInstance(ClientBrockerageUI.this);
                    boolean isonline = appStatus.isInternetAccessible();
                    if(isonline){

                        Message msg = new Message();
                        try {
                            // Blocks this worker thread until the service answers or fails.
                            String response = AndroidUtils.callWebService(methodname, p);

                            msg.obj = response;
                            // Skips all handling once back was pressed, so a late reply opens no
                            // dialog or report.
                            if(!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        }
                        catch (Exception e)
                        {
                            String a = e.getMessage();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                    else
                    {
                        try
                        {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ClientBrockerageUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");

                                    // Unlocking waits for OK, so the form stays blocked while the
                                    // alert is up.
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();

                                }
                            }, 10);
                        }
                        catch (Exception ex)
                        {
                            String error = ex.getMessage();
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);

                        }
                    }
                }
                catch(Exception e)
                {
                    pb.stop();
                    String a = e.getMessage();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Routes a reply by content: connection failure texts, "99~" data, "01~" messages, and
            // anything else shown raw. Each branch posts to the main looper with a delay.
            private void fileHandler(String response) {
                try {
                    // Stored in a field because the delayed runnables below read it after this
                    // method returns.
                    resp = response;
                    // Matches the failure texts the call can return: a timeout, a failed host
                    // lookup, an empty body or an HTTP 500. A null response throws here, and the
                    // catch unlocks the form.
                    if(response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname"))
                    {
                        final Handler handler1 = new Handler(Looper.getMainLooper());
                        // The alert waits 1000 ms; the other branches wait 50 ms.
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ClientBrockerageUI.this).create();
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
                                }

                                catch (Exception ex)
                                {
                                    String error = ex.getMessage();
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);

                                }
                            }
                        }, 1000);
                    }

                    else if(response.trim().startsWith("99~"))
                    {
                        // A "99~" reply must split into at least six fields. Field 1 "0" means no
                        // rows; otherwise fields 2 to 5 carry the report data.
                        final Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stopped before branching, so both the no-record and the data
                                // paths end with the animation off.
                                pb.stop();

                                String[] resparr = resp.split("\\~",-1);
                                // Compares field 1 as text, so only an exact "0" counts as no
                                // records.
                                if (resparr[1].equals("0")) {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ClientBrockerageUI.this).create();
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
                                    return;
                                } else {
                                    int a = -1;
                                    boolean flag = false;

                                    // For example, "99~1~D~T~G~R" stores D as ServiceResp, T as
                                    // TotalValue, G as GrossValue and R as RefundAmt for the
                                    // report screens to read.
                                    Constants.ServiceResp = resparr[2];
                                    Constants.TotalValue = resparr[3];
                                    Constants.GrossValue = resparr[4];
                                    Constants.RefundAmt = resparr[5];


                                    // Unblocked before navigating, so this screen responds if the
                                    // user comes back.
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    // Names the view by number; "Scrip Wise" and unlisted names
                                    // leave a at -1.
                                    switch (Constants.ToolbarName) {
                                        case "Zone Wise" :  a = 0;
                                            break;
                                        case "Region Wise" :  a = 1;
                                            break;
                                        case "Family Wise" :  a = 5;
                                            break;
                                        case "Team Leader Wise" :  a = 6;
                                            break;
                                        case "RM Wise" :  a = 4;
                                            break;
                                        case "Dealer Wise" :  a = 7;
                                            break;
                                        case "Daily Wise" :  a = 2;
                                            break;
                                        case "Client Wise" :  a = 3;
                                            break;
                                        case "Scrip Wise" :
                                            break;
                                    }

                                    // Every value from 0 to 7 sets flag, so any listed name except
                                    // "Scrip Wise" opens ZoneWiseBrokMain.
                                    switch (a) {
                                        case 0 : flag = true;
                                            break;
                                        case 1 : flag = true;
                                            break;
                                        case 2 : flag = true;
                                            break;
                                        case 3 : flag = true;
                                            break;
                                        case 4 : flag = true;
                                            break;
                                        case 5 : flag = true;
                                            break;
                                        case 6 : flag = true;
                                            break;
                                        case 7 : flag = true;
                                            break;
                                        default: flag = false;
                                    }

                                    if (flag == true)
                                    {
                                        Intent z = new Intent(ClientBrockerageUI.this, ZoneWiseBrokMain.class);
                                        startActivity(z);
                                    }
                                    else
                                    {
                                        // Reached for "Scrip Wise" or an unlisted ToolbarName.
                                        Intent z = new Intent(ClientBrockerageUI.this, ClientBrokerageReport.class);
                                        startActivity(z);
                                    }
                                }
                            }
                        }, 50);
                    }

                    else if(response.startsWith("01~"))
                    {
                        // The "01~" test runs on the untrimmed reply, but the message is cut from
                        // the trimmed one. For example, "01~text" shows "text".
                        final Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ClientBrockerageUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        pb.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                                return;
                            }
                        }, 50);
                    }

                    else
                    {
                        // Any other reply, including text that only starts with spaces before
                        // "01~", is shown whole after trimming.
                        final Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ClientBrockerageUI.this).create();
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
                                return;
                            }
                        }, 50);
                    }
                }
                catch (Exception e)
                {
                    String a = e.getMessage();

                    // A failure in routing still stops the animation and lifts the touch block
                    // after 10 ms.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        // Started after the thread is built; ServiceCall returns right after this.
        thread.start();

    }

    /**
     * Shows the overflow popup with the welcome line, logout and the two menu destinations.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(ClientBrockerageUI.this)
                            .create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // setButton fills the positive slot and setButton2 the negative one, so "NO"
                    // and "YES" sit in those slots. "NO" just dismisses.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences settings = getSharedPreferences(
                                    MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            // commit writes synchronously, so the login data is gone before
                            // LoginActivity starts.
                            editor.clear().commit();

                            Toast.makeText(ClientBrockerageUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                            // CLEAR_TOP removes activities above an existing LoginActivity in the
                            // task.
                            Intent intent = new Intent(ClientBrockerageUI.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ClientBrockerageUI.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ClientBrockerageUI.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Returns false whichever item was chosen.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Re-inflates into the same menu after clearing it, so the items shown come from the
        // second inflate.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }

    /**
     * Rebuilds the menu, sets the welcome title from Constants.LD_UID and hides the refrr item. It
     * returns the base class result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " +Constants.LD_UID);

        MenuItem it = menu.findItem(R.id.refrr);

        it.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Writes the picked start date as dd/MM/yyyy. The four branches zero-pad the day and the month
     * separately.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker months are zero-based. For example, day 5 with month index 2 gives the
            // parts 05 and 03.
            Integer monthValue = month + 1;
            if(day < 10 && monthValue < 10)
            {
                 txtStDate.setText("0"+day+"/0"+ monthValue+"/"+year);
            }
            else if(day >= 10 && monthValue < 10)
            {
                txtStDate.setText(day+"/0"+ monthValue+"/"+year);
            }
            else if(day < 10 && monthValue >= 10)
            {
                txtStDate.setText("0"+day+"/"+ monthValue+"/"+year);
            }
            else
            {
                txtStDate.setText(day+"/"+ monthValue+"/"+year);
            }
        }
    };

    /**
     * Same formatting as the start listener, but writes to the end date field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Integer monthValue = month + 1;
            if(day < 10 && monthValue < 10)
            {
                txtEdDate.setText("0"+day+"/0"+ monthValue+"/"+year);
            }
            else if(day >= 10 && monthValue < 10)
            {
                txtEdDate.setText(day+"/0"+ monthValue+"/"+year);
            }
            else if(day < 10 && monthValue >= 10)
            {
                txtEdDate.setText("0"+day+"/"+ monthValue+"/"+year);
            }
            else
            {
                txtEdDate.setText(day+"/"+ monthValue+"/"+year);
            }
        }
    };

    /**
     * Builds the two pickers on their first showDialog call. Both open on today, cannot go past
     * today, and the start picker also has a minimum.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case Dialogid:
                // Today's time becomes the upper limit, fixed when the dialog is first built.
                Date maxDate = new Date();
                DatePickerDialog f = new DatePickerDialog(this,datepickerlistner, year, month, day);
                f.getDatePicker().setMaxDate(maxDate.getTime());

                // The earliest selectable start date comes from Constants.ConStartDt (dd/MM/yyyy)
                String[] startdat = Constants.ConStartDt.split("/",-1);
                // Constants.ConStartDt must split into three numeric parts, or Integer.valueOf
                // throws here.
                int dy = Integer.valueOf(startdat[0]);
                int mnth = Integer.valueOf(startdat[1]);
                int yr = Integer.valueOf(startdat[2]);

                // GregorianCalendar months are zero-based, hence mnth - 1 on the parsed month.
                final Calendar calendar = new GregorianCalendar(yr, mnth - 1, dy);

                final DatePicker datePicker = f.getDatePicker();
                datePicker.setMinDate(calendar.getTimeInMillis());

                return f;

            // The end picker gets only a maximum, so an end date before the start is caught at
            // submit instead.
            case Dialogid1:
                Date maxDate1 = new Date();
                final DatePickerDialog dialog = new DatePickerDialog(this,datepickerlistner1, year, month, day);
                dialog.getDatePicker().setMaxDate(maxDate1.getTime());
                return dialog;

        }
        // Reached for any id other than the two picker ids.
        return null;
    }

    /**
     * Leaves the screen, clears the shared selections so the next screen starts fresh, and flags
     * any pending request to be ignored.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Clears ToolbarName too, so screens that read it afterwards see an empty name.
        Constants.selExchCode = "";
        Constants.ToolbarName = "";
        Constants.ReportName = "";
        Constants.selProductType = "";
        Constants.selBookType = "";

        // Set after super.onBackPressed(), so a reply arriving in between can still be handled.
        checkbackpressed = "stop";
        return;
    }

}
