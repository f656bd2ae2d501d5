/*
 * Collects the filters for an actual profit and loss report (exchange, book type, settlement
 * range, start, end and market dates), sends them to a SOAP web service and opens
 * ActualProfitLossReport when the reply carries data. In onCreate a worker thread splits the
 * "~"-separated filter reply kept in filterResp, and PageSlid and PageSlidBook turn its JSON parts
 * into spinner lists, posting widget changes to the main looper. Submit checks the dates and packs
 * every choice into Constants.UIdata as a "|"-separated string. ServiceCall unpacks that string
 * into SOAP parameters, and initiateServiceCall runs the request on a new thread and routes the
 * reply by its prefix. Static fields of Constants carry data between screens, and checkbackpressed
 * lets onBackPressed stop a pending reply from being handled.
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
import android.view.WindowManager;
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
 * Serves as the click listener for the three date fields and the submit button; onClick tells them
 * apart by view id.
 */
public class ActualProfitLossUi extends AppCompatActivity implements View.OnClickListener {
    /**
     * Dates are held as dd/MM/yyyy text, which is the format the picker listeners write and the
     * submit handler parses.
     */
    EditText txtStDate, txtEdDate, txtMktDate, txtSetlFrm, txtSetlTo;
    TextView txttoolbar;
    Spinner spExch, spBkTyp;
    Button btnSubmit;
    CheckBox cbEntExch, cbEntBkTyp;
    /**
     * Each flag is 1 for "entire" and 0 for a single selection, and it is written into UIdata as
     * that digit. onCreate sets both exchange and book-type flags before any submit can happen.
     */
    private Integer lnEntireExch, lnEntireBookType, lnEntireProductType;
    /**
     * Holds the last raw service reply so the runnables posted from fileHandler can split it later
     * on the main thread.
     */
    private String resp;
    /**
     * year, month and day hold today's date from onCreate. Every date picker opens on them. month
     * is 0-based, as Calendar and DatePickerDialog expect.
     */
    private int year;
    private int day;
    private int month;
    /**
     * The ids passed to showDialog, which onCreateDialog maps to the start, end and market date
     * pickers.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    private static final int DATE_PICKER_ID_E2 = 2;
    RotateLoading pb;
    Calendar mcalender;
    /**
     * Keys read from each row of the "GT" array in the exchange and book-type JSON.
     */
    final String NODE_EXCHCODE = "CODE";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "BOOKTYPE";
    final String NODE_SETTELMENT = "VALLAN";
    /**
     * Backing lists for the two spinners. A spinner position indexes straight into these lists, so
     * each list must stay the one its adapter was built from. The parse methods replace them
     * rather than clearing them.
     */
    private List<ExchGetset> ExchList = new ArrayList<>();
    private List<ExchGetset> BookList = new ArrayList<>();
    CustAdaSpn custAdaSpnExch;
    CustGRbooktype custGRbooktype;
    String strBookTypeName;
    private Handler handler = null;
    /**
     * exchCompare holds the last exchange code added to ExchList, and bookCompare the last
     * book-type name added to BookList; "test" marks "nothing added yet". booktypeCompare is the
     * exchange whose book types PageSlidBook keeps.
     */
    private String exchCompare = "test";
    private String bookCompare = "test";
    /**
     * The other three fields hold JSON slices cut from the filter reply: field 5 for exchanges,
     * field 6 for book types and field 2 for products.
     */
    private String booktypeCompare = "test", exchbookResp = "", bootypeResp = "", productResp = "";
    /**
     * The filter reply this screen was opened with. Submit puts the report payload into
     * Constants.ServiceResp, so a screen created again (a rotation) splits this copy instead.
     */
    private static String filterResp = "";
    /**
     * Name of the shared preferences file that the logout action wipes.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed. The worker checks it only
     * after the web call returns, so a reply that arrives after back is dropped.
     */
    private String checkbackpressed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_profit_loss_ui);

        // Any exception thrown during setup is swallowed, so a screen whose setup fails part way
        // stays open with whatever was wired before the failure.
        try {
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);

            txtStDate = (EditText) findViewById(R.id.txtGCStDt);
            txtEdDate = (EditText) findViewById(R.id.txtGCEnDt);
            txtMktDate = (EditText) findViewById(R.id.txtMktDate);
            txtSetlFrm = (EditText) findViewById(R.id.txtGCSetlFrm);
            txtSetlTo = (EditText) findViewById(R.id.txtGCSetlTo);

            cbEntExch = (CheckBox) findViewById(R.id.chkGCEntExch);
            cbEntBkTyp = (CheckBox) findViewById(R.id.chkGCEntBkTyp);

            spExch = (Spinner) findViewById(R.id.ddGCExch);
            spBkTyp = (Spinner) findViewById(R.id.ddGCBkTyp);

            btnSubmit = (Button) findViewById(R.id.btnGCNOSSbt);
            pb = (RotateLoading) findViewById(R.id.basic);

            // The pickers start on today's date, read once here. A screen left open past midnight
            // keeps the earlier day.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtEdDate.setOnClickListener(this);
            txtMktDate.setOnClickListener(this);

            // Defaults come from values that earlier screens put in Constants. The settlement
            // range 1 to 9999999 is the widest choice offered.
            txtStDate.setText(Constants.TranStartDt);
            txtEdDate.setText(Constants.TranEndDt);
            txtMktDate.setText(Constants.ConTodayDate);
            txtSetlFrm.setText("1");
            txtSetlTo.setText("9999999");

            // Choosing the entire exchange also means every book type: both flags become 1 and the
            // book-type controls are disabled. Unchecking resets the exchange flag and restores the
            // book-type spinner and flag from the book-type checkbox.
            cbEntExch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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

            // The listener fires only on changes, so the checkbox's starting state is applied here
            // by hand. This block sets only the exchange flag; the book-type flag is set by the
            // block further down.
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

            cbEntBkTyp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

            // Sets the starting book-type flag and spinner state for the same reason as the
            // exchange block above.
            if (cbEntBkTyp.isChecked()) {
                spBkTyp.setEnabled(false);
                spBkTyp.setClickable(false);
                lnEntireBookType = 1;
            } else {
                spBkTyp.setEnabled(true);
                spBkTyp.setClickable(true);
                lnEntireBookType = 0;
            }

            // Choosing an exchange rebuilds the book-type list so that it holds only that
            // exchange's book types. Setting the adapter in PageSlid also makes the spinner report
            // a first selection, which runs this path for the first exchange.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position is looked up in ExchList, so the adapter must have been built from
                    // the current ExchList.
                    ExchGetset expgetset = ExchList.get(position);
                    Constants.selExchCode = expgetset.get_Exch();
                    booktypeCompare = expgetset.get_Exch();
                    PageSlidBook(bootypeResp);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spBkTyp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The book type's code goes to the service as tcBooktypecode. Its trimmed name
                    // becomes the last UIdata field.
                    ExchGetset expgetset = BookList.get(position);
                    Constants.selBookType = expgetset.get_BooktypeCode();
                    strBookTypeName = expgetset.get_Booktype().trim();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Only a fresh start copies the shared reply. After recreation the static copy is
            // still the filter reply, even though Constants.ServiceResp may by then hold a report
            // payload.
            if (savedInstanceState == null) {
                filterResp = Constants.ServiceResp;
            }

            // JSON parsing runs off the main thread. PageSlid and PageSlidBook post their widget
            // changes back to the main looper themselves.
            Thread workerProduct = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String resultPhoto = filterResp;
                        // The -1 limit keeps empty trailing fields, so indexes stay positional.
                        // For "a~b~c~d~e~E~B" field 5 is E and field 6 is B. A reply with fewer
                        // than seven fields throws here, the exception is swallowed, and both
                        // spinners stay empty.
                        String[] splitPhoto = resultPhoto.split("\\~", -1);
                        exchbookResp = splitPhoto[5];
                        bootypeResp = splitPhoto[6];
                        // PageSlid sets booktypeCompare only inside its posted runnable. The call
                        // to PageSlidBook just after may therefore still filter by the earlier
                        // value, until the exchange spinner's selection callback rebuilds the
                        // list.
                        PageSlid(exchbookResp);
                        PageSlidBook(bootypeResp);
                        productResp = splitPhoto[2];
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            workerProduct.start();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Expects {"GT":[...]} and takes the CODE of each row. A code is added only when it differs
     * from the code last added, so a list grouped by exchange gives one entry per exchange. Codes
     * A, A, B, A give A, B, A. exchCompare is not reset here, so it carries over from any earlier
     * call.
     */
    public void PageSlid(String strJSON) {
        try {
            // An empty string skips everything, including the posted block that stops the loader
            // and enables the controls. A null reaches the catch below through the exception
            // thrown by equals.
            if (!strJSON.equals("")) {
                JSONObject jsnobject = new JSONObject(strJSON);
                JSONArray jsonArray = jsnobject.getJSONArray("GT");
                ExchList = new ArrayList<>();

                if (jsonArray.length() != 0) {
                    for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                        ExchGetset expgetset = new ExchGetset();
                        JSONObject jsonObject = jsonArray.getJSONObject(iCount);
                        if (!exchCompare.equals(jsonObject.getString(NODE_EXCHCODE).trim())) {
                            exchCompare = jsonObject.getString(NODE_EXCHCODE).trim();
                            expgetset.set_Exch(jsonObject.getString(NODE_EXCHCODE).trim());
                            ExchList.add(expgetset);
                        }
                    }

                    // Runs on the main looper after 10 ms, because this method is called from a
                    // worker thread and views may only be changed on the main thread. The runnable
                    // reads ExchList when it runs, not when it is posted. It sets booktypeCompare
                    // to the first exchange, which the spinner shows first.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                            custAdaSpnExch = new CustAdaSpn(ActualProfitLossUi.this, ExchList);
                            spExch.setAdapter(custAdaSpnExch);
                            booktypeCompare = ExchList.get(0).get_Exch().trim();
                        }
                    }, 10);
                } else {
                    // With no rows the controls are still enabled and the loader stopped. The
                    // spinner keeps whatever adapter it had.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                        }
                    }, 10);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            // A JSON error still enables the controls and stops the loader, so the screen is not
            // left waiting.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            }, 10);
        }
    }

    /**
     * Keeps only rows whose CODE equals booktypeCompare. A book-type name is added only when it
     * differs from the name last added, and rows that are skipped do not change that name. With
     * booktypeCompare X, the rows (X,Cash), (Y,Cash), (X,Cash), (X,Fut) give Cash and Fut.
     * bookCompare is reset on each call, so the check starts fresh every time.
     */
    public void PageSlidBook(String strJSON) {
        try {
            if (!strJSON.equals("")) {
                JSONObject jsnobject = new JSONObject(strJSON);
                JSONArray jsonArray = jsnobject.getJSONArray("GT");
                BookList = new ArrayList<>();
                bookCompare = "test";
                if (jsonArray.length() != 0) {
                    for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                        ExchGetset expgetset = new ExchGetset();
                        JSONObject jsonObject = jsonArray.getJSONObject(iCount);

                        if (booktypeCompare.equals(jsonObject.getString(NODE_EXCHCODE).trim())) {
                            if (!bookCompare.equals(jsonObject.getString(NODE_BOOKTYPENM).trim())) {
                                bookCompare = jsonObject.getString(NODE_BOOKTYPENM).trim();
                                expgetset.set_Exch(jsonObject.getString(NODE_EXCHCODE).trim());
                                expgetset.set_Booktype(jsonObject.getString(NODE_BOOKTYPENM).trim());
                                expgetset.set_BooktypeCode(jsonObject.getString(NODE_BOOKTYPECODE).trim());
                                BookList.add(expgetset);
                            }
                        }
                    }

                    // Each rebuild sets a new adapter built from the new BookList, which changes
                    // the spinner's selection and so Constants.selBookType.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                            custGRbooktype = new CustGRbooktype(ActualProfitLossUi.this, BookList);
                            spBkTyp.setAdapter(custGRbooktype);
                        }
                    }, 10);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cbEntExch.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                        }
                    }, 10);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cbEntExch.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            }, 10);
        }
    }

    @Override
    public void onClick(View v) {
        // The three date fields open their pickers through the managed-dialog API. onCreateDialog
        // builds each picker once for its id, and the activity keeps it.
        switch (v.getId()) {
            case R.id.txtGCStDt:
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.txtGCEnDt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.txtMktDate:
                showDialog(DATE_PICKER_ID_E2);
                break;
            case R.id.btnGCNOSSbt:
                try {
                    // The pattern matches what the picker listeners write. SimpleDateFormat is
                    // lenient by default, so typed text such as 32/01 rolls over into the next
                    // month instead of failing.
                    SimpleDateFormat spf = new SimpleDateFormat("dd/MM/yyyy");

                    String strStDate = txtStDate.getText().toString().trim();
                    String strEnDate = txtEdDate.getText().toString().trim();
                    String strMktDate = txtMktDate.getText().toString().trim();
                    String strSettleFrm = txtSetlFrm.getText().toString().trim();
                    String strSettleTo = txtSetlTo.getText().toString().trim();

                    // A field that cannot be parsed throws ParseException. The catch then only
                    // clears the touch block, and no message is shown.
                    Date startD = spf.parse(strStDate);
                    Date endD = spf.parse(strEnDate);


                    // Passes when the end date is later than the start date or when both texts are
                    // identical. The market date and the settlement range are not checked.
                    if ((endD.after(startD) && startD.before(endD)) || (strStDate.equals(strEnDate))) {
                        pb.start();
                        // The field order here (entire exchange, exchange, entire book type, book
                        // type, settle from, settle to, start, end, market, book-type name) must
                        // match the indexes ServiceCall reads. A "|" inside any value would shift
                        // every field after it.
                        Constants.UIdata = lnEntireExch + "|" + Constants.selExchCode + "|" + lnEntireBookType + "|"
                                + Constants.selBookType + "|" + strSettleFrm + "|" + strSettleTo + "|" + strStDate + "|"
                                + strEnDate + "|" + strMktDate + "|" + strBookTypeName;

                        // Blocks all touches while the request runs. Each reply, error and offline
                        // path clears this flag again, most of them from a dialog's OK button.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        ServiceCall();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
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
                } catch (Exception ex) {
                    ex.getMessage();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;
        }
    }

    public void ServiceCall() {
        // Marks a request as in flight, so a reply is handled unless back is pressed before it
        // arrives.
        checkbackpressed = "start";

        // The -1 limit keeps empty fields, so an empty book-type name at the end still leaves
        // index 8 in place. Index 9, the book-type name, is not sent.
        String[] UIdata = Constants.UIdata.split("\\|", -1);
        String tnEntireExchange = UIdata[0];
        String tcExchangecode = UIdata[1];
        String tnEntirebooktype = UIdata[2];
        String tcBooktypecode = UIdata[3];
        String tnStartSettlement = UIdata[4];
        String tnEndsettlement = UIdata[5];
        String tcStartdate = UIdata[6];
        String tcEnddate = UIdata[7];
        String tcMarketdate = UIdata[8];

        // Eighteen parameters: connection and login values from Constants, the firm, year and
        // branch, then the filters unpacked above.
        PropertyInfo[] pro = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

        pro[0].setName("lcDataString");
        pro[0].setValue(Constants.LD_ConStr);

        pro[1].setName("lcUserName");
        pro[1].setValue(Constants.LD_UID);

        pro[2].setName("lcPassword");
        pro[2].setValue(Constants.LD_PWD);

        pro[3].setName("lcFirmNumber");
        pro[3].setValue(Constants.ConLDFirmNum);

        pro[4].setName("lcFinancialYear");
        pro[4].setValue(Constants.ConLDFinYrs);

        pro[5].setName("lcBranchId");
        pro[5].setValue(Constants.ConBranchId.trim());

        pro[6].setName("tnEntireexchange");
        pro[6].setValue(tnEntireExchange);

        pro[7].setName("tcExchangecode");
        pro[7].setValue(tcExchangecode);

        pro[8].setName("tnEntirebooktype");
        pro[8].setValue(tnEntirebooktype);

        pro[9].setName("tcBooktypecode");
        pro[9].setValue(tcBooktypecode);

        pro[10].setName("tnStartsettlement");
        pro[10].setValue(tnStartSettlement);

        pro[11].setName("tnEndsettlement");
        pro[11].setValue(tnEndsettlement);

        pro[12].setName("tcStartdate");
        pro[12].setValue(tcStartdate);

        pro[13].setName("tcEnddate");
        pro[13].setValue(tcEnddate);

        // The firm selection is fixed at 0, and the firm filter is the logged-in firm number.
        pro[14].setName("tnFirmselection");
        pro[14].setValue(0);

        pro[15].setName("tcFirmfilter");
        pro[15].setValue(Constants.ConLDFirmNum);

        pro[16].setName("tcMarketdate");
        pro[16].setValue(tcMarketdate);

        pro[17].setName("lcMenuName");
        pro[17].setValue("Actual Profit Loss");

        initiateServiceCall("getActualProfitLoss", pro);
    }

    /**
     * Runs the blocking web call on its own thread, then hands the reply to fileHandler, which
     * posts every dialog and navigation step to the main looper.
     */
    private void initiateServiceCall(final String method, final PropertyInfo[] pro) {
        Thread serThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked first. When offline, an alert is shown whose OK
                    // stops the loader and lifts the touch block.
                    if (AppStatus.getInstance(ActualProfitLossUi.this).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(method, pro);
                            Message msg = new Message();
                            msg.obj = response;
                            // The check runs only after callWebService returns. A back press while
                            // the call runs therefore drops the reply, but does not cancel the
                            // call.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception net) {
                            net.getMessage();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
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
                } catch (Exception ex) {
                    pb.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply into four cases: connection-failure text, a "99~" result, an "01~"
            // message, or anything else shown as it is.
            private void fileHandler(String response) {
                try {
                    // Keeps the reply in a field because the runnables below run later on the main
                    // thread and read resp.
                    resp = response;

                    // Connection failures come back as the exception text instead of a "~"-separated reply
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("")
                            || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("java.net.SocketTimeoutException")
                            || response.trim().contains("No address associated with hostname")) {
                        // The connection-failure alert is shown after one second. Its OK stops the
                        // loader and restores touches.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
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
                    } else {
                        // "99~" marks a result. Field 1 equal to "0" means no records; any other
                        // value means field 2 holds the report payload. "99~0~" shows No Record
                        // Found, and "99~5~P" passes P on.
                        if (response.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    // The -1 limit keeps field 2 even when it is empty. A "99~"
                                    // reply without field 1 throws inside this runnable, and
                                    // nothing catches it there.
                                    String[] split = resp.split("\\~", -1);

                                    if (split[1].equals("0")) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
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
                                    } else {
                                        // From here on Constants.ServiceResp holds the report
                                        // payload. onCreate's worker splits filterResp, its own
                                        // copy of the filter reply, for the exchange (field 5),
                                        // book-type (field 6) and product (field 2) data.
                                        Constants.ServiceResp = split[2];
                                        // The loader was stopped at the start of this runnable.
                                        // Touches are restored here, before the report screen
                                        // opens, so they work again when the user comes back.
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Intent in = new Intent(ActualProfitLossUi.this, ActualProfitLossReport.class);
                                        startActivity(in);
                                    }
                                }
                            }, 50);
                        } else if (response.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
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
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown as trimmed text, so the user sees error
                            // text the server sends without a known prefix.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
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
                                }
                            }, 50);
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // If sorting the reply throws, the loader is stopped and touches restored
                    // without any message.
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
        serThread.start();
    }

    /**
     * Builds the overflow popup. Its items lead to logout, the main menu or the menu search.
     * Returning false leaves the click open to further handling.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ActualProfitLossUi.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // setButton and setButton2 fill two different button slots. "NO" only
                    // dismisses the dialog.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout clears every key in the login preferences, then opens the
                            // login screen with CLEAR_TOP, which finishes this screen if
                            // LoginActivity is already in the task below it.
                            SharedPreferences mspref_clr = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            mspref_clr.edit().clear().commit();
                            Toast.makeText(ActualProfitLossUi.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent4 = new Intent(ActualProfitLossUi.this, LoginActivity.class);
                            intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent4);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent4 = new Intent(ActualProfitLossUi.this, MenusActivity.class);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent4);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent4 = new Intent(ActualProfitLossUi.this, SearchMenus.class);
                    intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent4);
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // Prepares the popup's menu through the helper below, which clears it and inflates it
        // again.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears and re-inflates menu_main, so items are not doubled, sets the welcome title to the
     * logged-in user id and hides the refresh item. It returns the superclass's
     * onPrepareOptionsMenu result.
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
        // Each picker opens on today's date and cannot go past the moment it was built. Because
        // the dialog is kept per id, that limit stays fixed for the life of this activity.
        DatePickerDialog pickerDialog = null;
        switch (id) {
            case DATE_PICKER_ID:
                pickerDialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // Constants.ConStartDt is read as d/m/y with "/" separators. The month is reduced
                // by 1 because GregorianCalendar months are 0-based, so "15/4/yyyy" becomes month
                // index 3. A non-numeric part throws NumberFormatException, which is not caught
                // here.
                String startDate = Constants.ConStartDt;
                String[] split = startDate.split("/", -1);
                int dd = Integer.valueOf(split[0]);
                int mm = Integer.valueOf(split[1]);
                int yy = Integer.valueOf(split[2]);
                GregorianCalendar c = new GregorianCalendar(yy, mm - 1, dd);
                pickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                return pickerDialog;
            // The end and market date pickers have no lower limit, only the upper one.
            case DATE_PICKER_ID_E:
                pickerDialog = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                return pickerDialog;
            case DATE_PICKER_ID_E2:
                pickerDialog = new DatePickerDialog(this, datepickerlistner2, year, month, day);
                pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                return pickerDialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datepickerlistner
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // DatePicker months are 0-based, hence the + 1. The four branches pad day and month to
            // two digits each, so day 5 with month index 2 gives "05/03/" and then the year.
            Integer intMontNo = selectedMonth + 1;
            if ((selectedDay < 10) && (intMontNo < 10)) {
                txtStDate.setText("0" + selectedDay + "/" + "0" + intMontNo + "/" + selectedYear);
            } else if ((selectedDay >= 10) && (intMontNo < 10)) {
                txtStDate.setText(selectedDay + "/" + "0" + intMontNo + "/" + selectedYear);
            } else if ((selectedDay < 10) && (intMontNo >= 10)) {
                txtStDate.setText("0" + selectedDay + "/" + intMontNo + "/" + selectedYear);
            } else {
                txtStDate.setText(selectedDay + "/" + intMontNo + "/" + selectedYear);

            }
        }
    };
    private DatePickerDialog.OnDateSetListener datepickerlistner1
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Writes the end date in the same dd/MM/yyyy form that the submit check parses.
            Integer intMontNo = selectedMonth + 1;
            if ((selectedDay < 10) && (intMontNo < 10)) {
                txtEdDate.setText("0" + selectedDay + "/" + "0" + intMontNo + "/" + selectedYear);
            } else if ((selectedDay >= 10) && (intMontNo < 10)) {
                txtEdDate.setText(selectedDay + "/" + "0" + intMontNo + "/" + selectedYear);
            } else if ((selectedDay < 10) && (intMontNo >= 10)) {
                txtEdDate.setText("0" + selectedDay + "/" + intMontNo + "/" + selectedYear);
            } else {
                txtEdDate.setText(selectedDay + "/" + intMontNo + "/" + selectedYear);

            }
        }
    };

    private DatePickerDialog.OnDateSetListener datepickerlistner2
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Writes the market date in dd/MM/yyyy form. It is sent as it stands, and submit does
            // not check it.
            Integer intMontNo = selectedMonth + 1;
            if ((selectedDay < 10) && (intMontNo < 10)) {
                txtMktDate.setText("0" + selectedDay + "/" + "0" + intMontNo + "/" + selectedYear);
            } else if ((selectedDay >= 10) && (intMontNo < 10)) {
                txtMktDate.setText(selectedDay + "/" + "0" + intMontNo + "/" + selectedYear);
            } else if ((selectedDay < 10) && (intMontNo >= 10)) {
                txtMktDate.setText("0" + selectedDay + "/" + intMontNo + "/" + selectedYear);
            } else {
                txtMktDate.setText(selectedDay + "/" + intMontNo + "/" + selectedYear);

            }
        }
    };

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen, and then the selection globals are cleared, so
        // the next screen starts without stale choices. "stop" makes a reply still in flight skip
        // fileHandler.
        super.onBackPressed();
        Constants.selExchCode = "";
        Constants.ToolbarName = "";
        Constants.selProductType = "";
        Constants.selBookType = "";
        checkbackpressed = "stop";
    }
}
