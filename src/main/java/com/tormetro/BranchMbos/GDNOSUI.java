/*
 * Builds a filter screen: it splits a cached service response into sections, fills the exchange,
 * book-type, product and method spinners from them, and on submit packs the chosen filters into
 * one pipe-separated string in Constants before opening one of three activities. Parsing runs on a
 * background thread started in onCreate. Results reach the UI through the handler, where message 1
 * binds the exchange and product lists and message 0 binds the book-type list. Selecting an
 * exchange re-filters the stored book-type section on the UI thread. Spinner listeners copy the
 * selected codes into shared Constants fields, which submit reads back.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.CustGRbooktype;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the parsed lists and the raw JSON sections as fields, so the exchange listener can rebuild
 * the book types for a new exchange without splitting the whole response again.
 */
public class GDNOSUI extends AppCompatActivity implements View.OnClickListener {
    EditText txtStDate, txtEdDate, txtSetlFrm, txtSetlTo;
    CheckBox cbEntExch, cbEntBkTyp, cbEntPrdct, chkAsd;
    Spinner spExch, spBkTyp, spChrgSel, spPrdct, spMethodtype, spnOrderType;
    Button btnSubmit;
    TextView txttoolbar;
    /**
     * Copied from the inputs only when submit is pressed and used only to build UIdata.
     */
    private String startDt, endDt, chargeSel, methodType, settlemFrm, settlTo;
    String IsAscending, OrderType;
    /**
     * Sent as the first and third UIdata fields: 1 means the whole exchange or all book types, 0
     * means a single selection. onCreate sets both from the checkboxes, so neither is null by the
     * time submit runs.
     */
    private Integer lnEntireExch, lnEntireBookType;
    CustAdaSpn custAdaSpnExch;
    CustGRbooktype custGRbooktype;
    /**
     * These are the ids passed to showDialog. They equal DATE_PICKER_ID and DATE_PICKER_ID_E,
     * which are the values onCreateDialog switches on.
     */
    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;

    Calendar mcalender;
    /**
     * Today's date, read once in onCreate. Both pickers start at this date, not at the date
     * already in the text field.
     */
    private int year, month, day;
    final String NODE_EXCHCODE = "CODE";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "BOOKTYPE";
    final String NODE_SETTELMENT = "VALLAN";
    final String NODE_SEGCHECK = "CSEGMENTPERMITTED";
    /**
     * Each parser replaces its list rather than clearing it. The spinner listeners index the
     * current list by position, so a list has to be rebound to its spinner after it is replaced.
     */
    List<ExchGetset> ExchList = new ArrayList<ExchGetset>();
    List<ExchGetset> BookList = new ArrayList<ExchGetset>();
    List<ExchGetset> ProductList = new ArrayList<ExchGetset>();
    RotateLoading pb;
    /**
     * Created in onCreate on the UI thread, so handleMessage runs there. The parsers send to it
     * from the background thread so that adapters are set on the UI thread.
     */
    public Handler handler = null;
    /** Re-enables the filter inputs and stops the loader; run on the UI thread. */
    private final Runnable enableInputs = new Runnable() {
        @Override
        public void run() {
            txtStDate.setEnabled(true);
            txtEdDate.setEnabled(true);
            cbEntExch.setEnabled(true);
            spChrgSel.setEnabled(true);
            btnSubmit.setEnabled(true);
            cbEntPrdct.setEnabled(true);
            pb.stop();
        }
    };
    /**
     * Holds the last exchange code PageSlid kept, starting from a placeholder. It is never reset,
     * so the only row it drops is one that repeats the code kept just before it.
     */
    private String exchCompare = "test";
    /**
     * Holds the last book-type name PageSlidBook kept. A row with the same name is skipped, and
     * the exchange listener resets this after each rebuild.
     */
    private String bookCompare = "test";
    /**
     * The exchange code that PageSlidBook filters on. It holds a real code only during an exchange
     * selection; the first load runs while it holds the placeholder, so that load matches only
     * rows whose code equals the placeholder.
     */
    private String booktypeCompare = "test";

    /**
     * Raw JSON sections taken from ServiceResp: exchanges at index 5, book types at index 6,
     * products at index 2. The book-type section is kept so each exchange selection can filter it
     * again.
     */
    private String exchbookResp = "";
    private String bootypeResp = "";
    private String productResp = "";
    /**
     * Name of the preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * The two order-type lists; the selected method type decides which one backs spnOrderType.
     */
    List<String> arrOrderTypeNormal = new ArrayList<>();
    List<String> arrOrderTypeBasis = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdnosui);
        try {
            txtStDate = (EditText) findViewById(R.id.txtGDStDt);
            txtEdDate = (EditText) findViewById(R.id.txtGDEnDt);
            txtSetlFrm = (EditText) findViewById(R.id.txtGDSetlFrm);
            txtSetlTo = (EditText) findViewById(R.id.txtGDSetlTo);

            cbEntExch = (CheckBox) findViewById(R.id.chkGDEntExch);
            cbEntBkTyp = (CheckBox) findViewById(R.id.chkGDEntBkTyp);
            cbEntPrdct = (CheckBox) findViewById(R.id.chkGDEntPrd);


            spExch = (Spinner) findViewById(R.id.ddGDExch);
            spBkTyp = (Spinner) findViewById(R.id.ddGDBkTyp);
            spPrdct = (Spinner) findViewById(R.id.ddGDPrdct);
            spChrgSel = (Spinner) findViewById(R.id.ddGDChrgSel);
            spMethodtype = (Spinner) findViewById(R.id.ddGDMethodType);

            btnSubmit = (Button) findViewById(R.id.btnGDNOSSbt);
            pb = (RotateLoading) findViewById(R.id.basic);
            spnOrderType = (Spinner) findViewById(R.id.spnOrderType);
            chkAsd = (CheckBox) findViewById(R.id.chkAsd);
            txttoolbar = (TextView)findViewById(R.id.toolTitlenew);
            // The title from the layout stays unless the toolbar name mentions Scrip or Family.
            if (Constants.ToolbarName.contains("Scrip") || Constants.ToolbarName.contains("Family"))
            {
                txttoolbar.setText(Constants.ToolbarName);
            }

            // The first sort choice is the other dimension of the report: a Scrip screen sorts by
            // client, and any other screen sorts by scrip.
            if (Constants.ToolbarName.contains("Scrip"))
            {
                arrOrderTypeNormal.add("Client Name");
                arrOrderTypeBasis.add("Client Name");
            }
            else
            {
                arrOrderTypeNormal.add("Scrip Name");
                arrOrderTypeBasis.add("Scrip Name");
            }

            arrOrderTypeNormal.add("Today Profit-Loss");
            arrOrderTypeNormal.add("Overall Profit-Loss");
            arrOrderTypeNormal.add("Market Value");
            arrOrderTypeNormal.add("Highest Volume Traded");

            // The basis list splits profit-loss into realized and un-realized, where the normal
            // list offers today's figure instead.
            arrOrderTypeBasis.add("Realized Profit-Loss");
            arrOrderTypeBasis.add("Un-Realized Profit-Loss");
            arrOrderTypeBasis.add("Overall Profit-Loss");
            arrOrderTypeBasis.add("Market Value");
            arrOrderTypeBasis.add("Highest Volume Traded");


            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtEdDate.setOnClickListener(this);

            // These shared defaults must be in dd/MM/yyyy form. Otherwise the parse on submit
            // fails and the toast is shown.
            txtStDate.setText(Constants.GlobalStartDate);
            txtEdDate.setText(Constants.GlobalEndDate);
            // The default settlement range is 1 to 9999999. Both values are sent exactly as typed;
            // they are never parsed or range-checked.
            txtSetlFrm.setText("1");
            txtSetlTo.setText("9999999");


            // Checking "entire exchange" also forces lnEntireBookType to 1 and locks the book-type
            // controls and the settlement range. Unchecking sets lnEntireExch back to 0 and restores
            // the book-type state from its checkbox.
            cbEntExch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cbEntExch.isChecked()) {
                        spExch.setEnabled(false);
                        cbEntBkTyp.setEnabled(false);
                        spBkTyp.setEnabled(false);
                        txtSetlFrm.setEnabled(false);
                        txtSetlTo.setEnabled(false);
                        lnEntireExch = 1;
                        lnEntireBookType = 1;
                    } else {
                        spExch.setEnabled(true);
                        cbEntBkTyp.setEnabled(true);
                        txtSetlFrm.setEnabled(true);
                        txtSetlTo.setEnabled(true);
                        lnEntireExch = 0;
                        spBkTyp.setEnabled(!cbEntBkTyp.isChecked());
                        lnEntireBookType = cbEntBkTyp.isChecked() ? 1 : 0;
                    }
                }
            });
            // Change listeners fire only on a change, so the current checked state is applied once
            // here to bring the controls and lnEntireExch into line.
            if (cbEntExch.isChecked()) {
                spExch.setEnabled(false);
                cbEntBkTyp.setEnabled(false);
                txtSetlFrm.setEnabled(false);
                txtSetlTo.setEnabled(false);
                spBkTyp.setEnabled(false);
                lnEntireExch = 1;
                txtSetlTo.setClickable(false);
                txtSetlFrm.setClickable(false);
            } else {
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
            cbEntBkTyp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This box is disabled while entire exchange is checked, so this path changes
                    // lnEntireBookType only when a single exchange is chosen.
                    if (cbEntBkTyp.isChecked()) {
                        spBkTyp.setEnabled(false);
                        spBkTyp.setClickable(false);
                        lnEntireBookType = 1;
                    } else {
                        spBkTyp.setEnabled(true);
                        spBkTyp.setClickable(true);
                        lnEntireBookType = 0;
                    }
                }
            });
            // Same one-time sync for the book-type checkbox. This is also where lnEntireBookType
            // gets its starting value.
            if (cbEntBkTyp.isChecked()) {
                spBkTyp.setEnabled(false);
                spBkTyp.setClickable(false);
                lnEntireBookType = 1;
            } else {
                spBkTyp.setEnabled(true);
                spBkTyp.setClickable(true);
                lnEntireBookType = 0;
            }


            // Entire product keeps no flag of its own; submit checks this box and sends an empty
            // product code instead.
            cbEntPrdct.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cbEntPrdct.isChecked()) {
                        spPrdct.setEnabled(false);
                        spPrdct.setClickable(false);
                    } else {
                        spPrdct.setEnabled(true);
                        spPrdct.setClickable(true);
                    }
                }
            });
            if (cbEntPrdct.isChecked()) {
                spPrdct.setEnabled(false);
                spPrdct.setClickable(false);
            } else {
                spPrdct.setEnabled(true);
                spPrdct.setClickable(true);
            }

            spExch.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes ExchList, which is the list that message 1 bound to this
                    // spinner.
                    ExchGetset ent = ExchList.get(position);
                    Constants.selExchCode = ent.get_Exch();

                    // PageSlidBook filters on booktypeCompare, so it is set to the chosen code
                    // before the stored book-type section is parsed again. That parse runs here on
                    // the UI thread, and the rebuilt list is bound later, when message 0 is
                    // handled.
                    booktypeCompare = ent.get_Exch();

                    PageSlidBook(bootypeResp);
                    // The parse is synchronous, so BookList is already rebuilt at this point. If
                    // this exchange has no book types, the old book selection is cleared so it is
                    // not sent. If bootypeResp is empty, PageSlidBook leaves BookList as it was.
                    if (BookList.isEmpty()) {
                        Constants.selBookType = "";
                    }
                    // Reset so the next rebuild starts fresh. If bookCompare kept a name, a first
                    // row with that same name would be skipped.
                    bookCompare = "test";
                    booktypeCompare = "test";

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spBkTyp.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores GROUPCODE, not the BOOKTYPE name the spinner shows.
                    Constants.selBookType = BookList.get(position).get_BooktypeCode();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            spPrdct.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores NPRODUCTCODE; the description is used only for display.
                    Constants.selProductType = ProductList.get(position).get_prodCode();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spMethodtype.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ArrayAdapter<String> adapter = null;
                    // A method name that contains Cost-Basis or Delivery gets the
                    // realized/un-realized list. A new adapter is set on every selection, so the
                    // order-type choice goes back to its first entry.
                    if (spMethodtype.getSelectedItem().toString().contains("Cost-Basis") || spMethodtype.getSelectedItem().toString().contains("Delivery")) {
                        adapter = new ArrayAdapter<String>(GDNOSUI.this, android.R.layout.simple_spinner_dropdown_item, arrOrderTypeBasis);
                        spnOrderType.setAdapter(adapter);
                    }
                    else
                    {
                        adapter = new ArrayAdapter<String>(GDNOSUI.this, android.R.layout.simple_spinner_dropdown_item, arrOrderTypeNormal);
                        spnOrderType.setAdapter(adapter);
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
                            // When the exchange spinner reports its first selection, the exchange
                            // listener builds the book-type list for that exchange.
                            custAdaSpnExch = new CustAdaSpn(GDNOSUI.this, ExchList);
                            spExch.setAdapter(custAdaSpnExch);

                            // custAdaSpnExch is reused, so from here on it refers to the product
                            // adapter.
                            custAdaSpnExch = new CustAdaSpn(GDNOSUI.this, ProductList);
                            spPrdct.setAdapter(custAdaSpnExch);


                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            spChrgSel.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            cbEntPrdct.setEnabled(true);
                            pb.stop();
                        } catch (Exception ex) {
                            // If binding fails, the inputs are still re-enabled and the loader
                            // stopped, posted 10 ms later on the main looper. This local handler
                            // hides the field of the same name.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    txtStDate.setEnabled(true);
                                    txtEdDate.setEnabled(true);
                                    cbEntExch.setEnabled(true);
                                    spChrgSel.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    cbEntPrdct.setEnabled(true);
                                    pb.stop();
                                }
                            }, 10);

                        }


                    } else {
                        try {
                            custGRbooktype = new CustGRbooktype(GDNOSUI.this, BookList);
                            spBkTyp.setAdapter(custGRbooktype);


                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            spChrgSel.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            cbEntPrdct.setEnabled(true);
                            pb.stop();
                        } catch (Exception ex) {
                            // Same delayed recovery when binding the book-type adapter fails.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txtStDate.setEnabled(true);
                                    txtEdDate.setEnabled(true);
                                    cbEntExch.setEnabled(true);
                                    spChrgSel.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    cbEntPrdct.setEnabled(true);
                                    pb.stop();
                                }
                            }, 10);

                        }

                    }


                }
            };


            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The limit of -1 keeps trailing empty sections, so a blank section stays
                        // an empty string instead of shortening the array. A response with fewer
                        // than seven sections throws at one of the indexes below, and the
                        // remaining steps are skipped.
                        String[] Msgheaders = Constants.ServiceResp.split("\\~", -1);

                        // Method types are separated by |; for example, A|Cost-Basis|B gives three
                        // entries.
                        final String[] methodType = Msgheaders[4].split("\\|", -1);
                        List arrMethodType = new ArrayList<>(Arrays.asList(methodType));
                        final List<String> newList = new ArrayList<>();


                        // On a Scrip screen, only methods containing Cumulative or Cost-Basis are
                        // offered; from A|Cost-Basis|B, only Cost-Basis remains.
                        if (Constants.ToolbarName.contains("Scrip")) {
                            for (int i = 0; i < arrMethodType.size(); i++) {
                                if (arrMethodType.get(i).toString().trim().contains("Cumulative") || arrMethodType.get(i).toString().trim().contains("Cost-Basis")) {
                                    newList.add(arrMethodType.get(i).toString());
                                }
                            }
                        }


                        // The spinner adapter has to be set on the UI thread. newList is complete
                        // before this is posted, so it is only read from here on.
                        GDNOSUI.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (Constants.ToolbarName.contains("Scrip")) {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(GDNOSUI.this, R.layout.spinner_item, newList);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spMethodtype.setAdapter(adapter);
                                } else {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(GDNOSUI.this, R.layout.spinner_item, methodType);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spMethodtype.setAdapter(adapter);
                                }

                            }
                        });


                        // Order matters: exchanges first, then book types, then products. Only
                        // PageSlidPro's message 1 binds the exchange and product spinners, and it is
                        // sent even when the product section is blank or its array is empty.
                        exchbookResp = Msgheaders[5];
                        bootypeResp = Msgheaders[6];
                        PageSlid(exchbookResp);
                        PageSlidBook(bootypeResp);

                        productResp = Msgheaders[2];
                        PageSlidPro(productResp);
                    } catch (Exception ex) {
                        // Only exceptions that escape the parsers reach this catch. It sends no
                        // message and does not re-enable the inputs.
                        ex.getMessage();
                    }

                }
            });
            thread.start();


        } catch (Exception ex) {
            // A failure while wiring the views leaves the rest of the setup undone, and nothing is
            // shown to the user.
            ex.getMessage();
        }
    }

    /**
     * Builds ExchList from the GT array, keeping a row only if CSEGMENTPERMITTED is D and its code
     * differs from the last code kept. Example: codes A(D), A(D), B(X), B(D) give [A, B], because
     * the second A repeats and the first B is not D. No message is sent from here; message 1 binds
     * the list.
     */
    public void PageSlid(String exchbookResp) {
        try {
            // An empty section leaves ExchList unchanged and does nothing more.
            if (!exchbookResp.equals("")) {

                JSONObject jToalPlObj = new JSONObject(exchbookResp);
                JSONArray jToalPlarr = jToalPlObj.getJSONArray("GT");
                ExchList = new ArrayList<>();
                // An empty array leaves ExchList empty and only re-enables the inputs.
                if (jToalPlarr.length() != 0) {
                    for (int i = 0; i < jToalPlarr.length(); i++) {
                        ExchGetset ent = new ExchGetset();
                        JSONObject jtotalPLObj = jToalPlarr.getJSONObject(i);
                        if (!(exchCompare.equals(jtotalPLObj.getString(NODE_EXCHCODE).trim())) && jtotalPLObj.getString(NODE_SEGCHECK).trim().equals("D")) {
                            exchCompare = jtotalPLObj.getString(NODE_EXCHCODE).trim();
                            ent.set_Exch(jtotalPLObj.getString(NODE_EXCHCODE).trim());
                            ExchList.add(ent);
                        }
                    }
                } else {
                    runOnUiThread(enableInputs);
                }

            }
        } catch (Exception ex) {
            ex.getMessage();
            // Malformed JSON, or a row missing CODE or CSEGMENTPERMITTED, ends up here. Any rows
            // already added stay in ExchList, and the inputs are re-enabled 10 ms later on the
            // main looper.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spChrgSel.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);
                    pb.stop();
                }
            }, 10);

        }
    }

    /**
     * Rebuilds BookList for the exchange in booktypeCompare, skipping a row whose name equals the
     * last one kept. Example with booktypeCompare X1: rows (X1,N1), (X1,N1), (X2,N2), (X1,N2) give
     * N1 then N2, since the second row repeats and the X2 row belongs to another exchange. It runs
     * on the background thread at load and on the UI thread when an exchange is picked.
     */
    public void PageSlidBook(String resp) {
        try {
            if (!resp.equals("")) {

                JSONObject jToalPlObj = new JSONObject(resp);
                JSONArray jToalPlarr = jToalPlObj.getJSONArray("GT");
                BookList = new ArrayList<ExchGetset>();
                if (jToalPlarr.length() != 0) {
                    for (int i = 0; i < jToalPlarr.length(); i++) {
                        ExchGetset ent = new ExchGetset();
                        JSONObject jtotalPLObj = jToalPlarr.getJSONObject(i);
                        if (booktypeCompare.equals(jtotalPLObj.getString(NODE_EXCHCODE).trim()) && !bookCompare.equals(jtotalPLObj.getString(NODE_BOOKTYPENM).trim())) {
                            bookCompare = jtotalPLObj.getString(NODE_BOOKTYPENM).trim();
                            ent.set_Exch(jtotalPLObj.getString(NODE_EXCHCODE).trim());
                            ent.set_Booktype(jtotalPLObj.getString(NODE_BOOKTYPENM).trim());
                            ent.set_BooktypeCode(jtotalPLObj.getString(NODE_BOOKTYPECODE).trim());
                            BookList.add(ent);
                        }
                    }
                    // Sent whenever the array is non-empty, even if no row matched, so the spinner
                    // can end up bound to an empty list.
                    handler.sendEmptyMessage(0);
                }
                else {
                    // An empty array sends no message, so spBkTyp is not rebound; the inputs are
                    // only re-enabled.
                    runOnUiThread(enableInputs);
                }

            }
        } catch (Exception ex) {
            ex.getMessage();
            // Same delayed re-enable as in PageSlid. Message 0 is not sent, so the book-type
            // spinner is not rebound.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spChrgSel.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);
                    pb.stop();
                }
            }, 10);

        }
    }

    /**
     * Adds every row of the product section with no filtering or de-duplication. The description
     * goes in the display field and NPRODUCTCODE in the code field.
     */
    public void PageSlidPro(String resp) {
        try {
            if (!resp.equals("")) {

                JSONObject jToalPlObj = new JSONObject(resp);
                JSONArray jToalPlarr = jToalPlObj.getJSONArray("GT");
                ProductList = new ArrayList<ExchGetset>();
                if (jToalPlarr.length() != 0) {
                    for (int i = 0; i < jToalPlarr.length(); i++) {
                        ExchGetset ent = new ExchGetset();
                        JSONObject jtotalPLObj = jToalPlarr.getJSONObject(i);
                        ent.set_Exch(jtotalPLObj.getString(NODE_PRODUCT).trim());
                        ent.set_prodCode(jtotalPLObj.getString(NODE_PRODUCTCODE).trim());
                        ProductList.add(ent);
                    }
                }

            }
            // An exception in the parse skips this send, so on that load neither the exchange
            // spinner nor the product spinner gets bound.
            handler.sendEmptyMessage(1);
        } catch (Exception ex) {
            ex.getMessage();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    spChrgSel.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    cbEntPrdct.setEnabled(true);
                    pb.stop();
                }
            }, 10);

        }
    }


    @Override
    public void onClick(View v) {
        // Only the two date fields and the submit button register this listener.
        switch (v.getId()) {
            case R.id.txtGDStDt:
                // showDialog caches each dialog by id, so onCreateDialog runs once per picker, and
                // a reopened picker shows the last choice made in it.
                showDialog(Dialogid);
                break;
            case R.id.txtGDEnDt:
                showDialog(Dialogid1);
                break;
            case R.id.btnGDNOSSbt:
                try {
                    // Dates are parsed as dd/MM/yyyy, matching what the pickers write. A parse
                    // failure or a missing spinner selection falls into the catch, which shows a
                    // message.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    startDt = txtStDate.getText().toString().trim();
                    endDt = txtEdDate.getText().toString().trim();
                    settlemFrm = txtSetlFrm.getText().toString();
                    settlTo = txtSetlTo.getText().toString();
                    chargeSel = spChrgSel.getSelectedItem().toString().trim();
                    methodType = spMethodtype.getSelectedItem().toString().trim();

                    // Entire product is sent as an empty product code, not as a flag.
                    if (cbEntPrdct.isChecked()) {
                        Constants.selProductType = "";
                    }
                    // Sort direction is sent as 1 for ascending and 0 otherwise.
                    if (chkAsd.isChecked())
                    {
                        IsAscending = "1";
                    } else {
                        IsAscending = "0";
                    }
                    OrderType = spnOrderType.getSelectedItem().toString();

                    Date startDate = formatter.parse(startDt);
                    Date endDate = formatter.parse(endDt);

                    // Passes when the end date is strictly later than the start, or when both
                    // texts are identical; the two halves of the && test the same thing. The same
                    // day written with and without leading zeros parses as equal but fails the
                    // string check.
                    if ((endDate.after(startDate) && startDate.before(endDate)) || startDt.equals(endDt)) {
                        // Thirteen fields in a fixed order: entire-exchange flag, exchange code,
                        // entire-book flag, book code, settlement from, settlement to, start date,
                        // end date, charge, method, product code, order type, ascending.
                        Constants.UIdata = lnEntireExch + "|" + Constants.selExchCode + "|"
                                + lnEntireBookType + "|" + Constants.selBookType + "|"
                                + settlemFrm + "|" + settlTo + "|" + startDt + "|" + endDt + "|" + chargeSel + "|" + methodType + "|" + Constants.selProductType + "|" + OrderType + "|" + IsAscending;
                        // Routing goes by the method name. Without Details it opens
                        // GDNOSMainActivity; with Details and Cost it opens GDNOSCostReport; any
                        // other Details name opens GDNOSReport. So Cost-Basis alone opens the main
                        // activity, and Cost-Basis Details opens the cost report.
                        if (!methodType.contains("Details")) {
                            Intent intendPost = new Intent(this, GDNOSMainActivity.class);
                            startActivity(intendPost);
                        } else if (methodType.contains("Cost")) {
                            Intent intendPost = new Intent(this, GDNOSCostReport.class);
                            startActivity(intendPost);

                        } else {
                            Intent intend = new Intent(this, GDNOSReport.class);
                            startActivity(intend);
                        }
                    } else {
                        // The alert only informs. Its OK handler does nothing, and the screen
                        // stays open for the dates to be corrected.
                        AlertDialog alertDialog = new AlertDialog.Builder(GDNOSUI.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage("Please Select the Correct Date");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }


                } catch (Exception ex) {
                    ex.getMessage();
                    Toast.makeText(this, "Please check the dates and selections",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds the popup menu. After the menu is inflated, onPrepareOptionsMenu2 rebuilds it so the
     * welcome title and the hidden refresh item take effect.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation. The positive button is labelled NO and does
                // nothing; the negative button is labelled YES and logs out.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(GDNOSUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the cleared LoginPref synchronously before
                            // LoginActivity starts. CLEAR_TOP removes any activities above an
                            // existing LoginActivity in the task.
                            SharedPreferences preferences = GDNOSUI.this.getSharedPreferences(MyPREFERENCES,
                                    Context.MODE_PRIVATE);
                            preferences.edit().clear().commit();
                            Toast.makeText(GDNOSUI.this, "Logout successfully",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(GDNOSUI.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(GDNOSUI.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(GDNOSUI.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the menu and inflates menu_main again, replacing whatever the caller inflated. The
     * menu must contain loginName and refrr; otherwise findItem returns null and the next call
     * throws.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        // showPopup ignores the value returned here.
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * Start-date picker. monthOfYear is zero-based, hence the +1. The four branches zero-pad day
     * and month, so day 5 with monthOfYear 2 gives 05/03/ followed by the year, which matches the
     * dd/MM/yyyy format used on submit.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Integer mnth = monthOfYear + 1;
            if (dayOfMonth < 10 && mnth < 10) {
                txtStDate.setText("0" + dayOfMonth + "/0" + mnth + "/" + year);
            } else if (dayOfMonth >= 10 && mnth < 10) {
                txtStDate.setText(dayOfMonth + "/0" + mnth + "/" + year);
            } else if (dayOfMonth < 10 && mnth >= 10) {
                txtStDate.setText("0" + dayOfMonth + "/" + mnth + "/" + year);
            } else {
                txtStDate.setText(dayOfMonth + "/" + mnth + "/" + year);
            }

        }
    };

    /**
     * Same formatting, applied to the end-date field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Integer mnth = monthOfYear + 1;
            if (dayOfMonth < 10 && mnth < 10) {
                txtEdDate.setText("0" + dayOfMonth + "/0" + mnth + "/" + year);
            } else if (dayOfMonth >= 10 && mnth < 10) {
                txtEdDate.setText(dayOfMonth + "/0" + mnth + "/" + year);
            } else if (dayOfMonth < 10 && mnth >= 10) {
                txtEdDate.setText("0" + dayOfMonth + "/" + mnth + "/" + year);
            } else {
                txtEdDate.setText(dayOfMonth + "/" + mnth + "/" + year);
            }

        }
    };

    /**
     * These must equal Dialogid and Dialogid1, the ids that onClick passes to showDialog.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;

    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case DATE_PICKER_ID:
                DatePickerDialog obj = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // Both pickers start at the date captured in onCreate, and neither can go past the
                // current moment.
                obj.getDatePicker().setMaxDate(new Date().getTime());
                return obj;
            case DATE_PICKER_ID_E:
                DatePickerDialog obj1 = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                obj1.getDatePicker().setMaxDate(new Date().getTime());
                return obj1;

            // An unknown id gets no dialog.
            default:
                return null;

        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared exchange and book-type selections on the way out, so the values chosen
        // here do not stay in Constants.
        super.onBackPressed();
        Constants.selExchCode = "";
        Constants.selBookType = "";
    }
}
