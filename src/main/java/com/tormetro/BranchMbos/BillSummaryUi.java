/*
 * Runs a bill summary filter form: a start and end date, one exchange and book row, and two flags,
 * which it submits to a SOAP service. On a fresh start it reads the tilde-separated filter reply
 * from the shared ServiceResp. A worker thread turns that reply's JSON field into spinner rows,
 * and message 1 to handler fills the spinner and unlocks the form. Picking a new start date clears
 * the shared selections and reloads the reply through getGlobalRptUI. Submit packs the choices
 * into UIdata and sends Billsummary; a "99~" reply whose second field is not "0" goes into
 * ServiceResp and opens BillSummaryMain.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.CustAdaSpnExchBook;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import static com.tormetro.Common.Constants.ConBranchId;
import static com.tormetro.Common.Constants.ConLDFinYrs;
import static com.tormetro.Common.Constants.ConLDFirmNum;
import static com.tormetro.Common.Constants.ConTodayDate;
import static com.tormetro.Common.Constants.LD_ConStr;
import static com.tormetro.Common.Constants.LD_PWD;
import static com.tormetro.Common.Constants.LD_UID;
import static com.tormetro.Common.Constants.ServiceResp;
import static com.tormetro.Common.Constants.Settlement;
import static com.tormetro.Common.Constants.UIdata;
import static com.tormetro.Common.Constants.clientList;
import static com.tormetro.Common.Constants.selBookType;
import static com.tormetro.Common.Constants.selClientCode;
import static com.tormetro.Common.Constants.selExchCode;
import static com.tormetro.Common.Constants.selProductType;

/**
 * The activity is its own click listener for the submit button and both date fields, and onClick
 * tells them apart by view id.
 */
public class BillSummaryUi extends AppCompatActivity implements View.OnClickListener  {

    RelativeLayout layout;
    Button btnSubmitNC;
    TextView txtSettlement;
    /**
     * Both date fields hold text as dd/MM/yyyy, the pattern that every SimpleDateFormat in this
     * class parses and formats.
     */
    EditText txtTxnDate, txtTxnEndDate;
    /**
     * The spinner's positions index ExchList directly, because its adapter is built from that list
     * in handleMessage.
     */
    Spinner spExch = null;
    Calendar mcalender;
    /**
     * year, month and day are read once in onCreate from the device clock. Both pickers open at
     * this date on first show, and month stays zero-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Ids passed to showDialog and matched in onCreateDialog: 0 opens the start picker and 1 opens
     * the end picker.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    CustAdaSpn custAdaSpnExch;
    CustAdaSpnExchBook custAdaSpnExchBook;

    /**
     * Keys read from each row of the "GT" array in PageSlid. NODE_BOOKTYPECODE and NODE_GROUPCODE
     * name the same key.
     */
    final String NODE_EXCHCODE = "EXCHCODE";
    final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "GROUPNAME";
    final String NODE_SETTELMENT = "VALLAN";
    final String NODE_GROUPCODE = "GROUPCODE";

    /**
     * Rows behind the spinner. PageSlid assigns a new list object on each successful parse, so the
     * current adapter keeps its old list until message 1 builds a new adapter.
     */
    List<ExchGetset> ExchList = new ArrayList<ExchGetset>();
    List<ExchGetset> ProductList = new ArrayList<ExchGetset>();
    /**
     * The last Billsummary reply. The submit fileHandler stores it here, and its posted runnables
     * read it when they run, not when they were posted.
     */
    private String resp;

    /**
     * Progress animation that runs while a parse or a service call is in progress.
     */
    RotateLoading pb;
    /**
     * Handler that PageSlid signals with message 1 once ExchList is filled. It is assigned in
     * onCreate before the parse thread starts.
     */
    public Handler handler = null;
    /**
     * exchbookResp holds field 1 of the filter reply, the JSON that PageSlid reads. productResp
     * holds field 2.
     */
    String exchbookResp = "", productResp = "";
    /**
     * The filter reply the form shows, from entry or from the last start-date reload. Submit puts
     * the bill reply into ServiceResp, so a form created again (a rotation) splits this copy.
     */
    private static String filterResp = "";
    /**
     * Name of the preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * cbIncResl sets the jv flag and cbclearBal sets the clear-balance flag sent on submit.
     */
    CheckBox cbIncResl, cbclearBal;

    /**
     * bookCompare is the exchange code plus book name of the last row PageSlid kept, and "test" is
     * its reset value. checkbackpressed gates submit replies: "start" lets them through and "stop"
     * drops them.
     */
    private String bookCompare = "test", checkbackpressed = "";
    /**
     * Start and end date text captured on submit, before it is parsed.
     */
    private String strDate, strEndDate;
    private final static int Dialogid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_summary_ui);

        // Any exception while wiring the form is swallowed, and whatever was set up before it
        // stays in place.
        try {
            txtTxnDate = (EditText) findViewById(R.id.txtTxnDt);
            txtTxnEndDate = (EditText) findViewById(R.id.txtTxtEndt);

            spExch = (Spinner) findViewById(R.id.spnExch);
            txtSettlement = (TextView) findViewById(R.id.txtSettlement);

            cbIncResl = (CheckBox) findViewById(R.id.chk1);
            cbclearBal = (CheckBox) findViewById(R.id.chk2);

            btnSubmitNC = (Button) findViewById(R.id.btnNCSUISubmit);
            pb = (RotateLoading) findViewById(R.id.basic);

            // The device date seeds the pickers, while the text fields start from ConTodayDate
            // instead.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            btnSubmitNC.setOnClickListener(this);
            txtTxnDate.setOnClickListener(this);
            txtTxnEndDate.setOnClickListener(this);
            txtTxnDate.setText(ConTodayDate);

            // The default end date is two days after ConTodayDate. Calendar.add rolls across month
            // and year ends, so the 30th of a 30-day month becomes the 2nd of the next month. If
            // ConTodayDate does not parse as dd/MM/yyyy, the end field keeps its text and the
            // exception is dropped.
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(format.parse(ConTodayDate));
                cal.add(Calendar.DATE, 2);

                String enddate = format.format(cal.getTime());
                txtTxnEndDate.setText(enddate);
            } catch (Exception e) {
                String message = e.getMessage();
            }

            // Every control stays locked until the filter reply has been parsed. The handler
            // message or one of the catch paths unlocks them.
            txtTxnDate.setEnabled(false);
            spExch.setEnabled(false);

            cbclearBal.setEnabled(false);
            cbIncResl.setEnabled(false);

            btnSubmitNC.setEnabled(false);


            // A selection copies the row's exchange code, book type code and settlement into the
            // shared Constants fields, which submit then reads to build UIdata.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {


                    try {

                        // position matches ExchList only while the adapter wraps this same list. A
                        // failure here is swallowed, and the previous shared selection is kept.
                        ExchGetset exchGetsetNew = ExchList.get(position);
                        selExchCode = exchGetsetNew.get_Exch();
                        selBookType = exchGetsetNew.get_BooktypeCode();
                        Settlement = exchGetsetNew.get_Settlement();

                        txtSettlement.setText(Settlement);


                    } catch (Exception e) {
                        String mssage = e.getMessage();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // The animation runs until the parse finishes or one of its failure paths stops it.
            pb.start();
            // The copy is taken only on a fresh start, since savedInstanceState is null then. A
            // recreated form reuses the static value.
            if (savedInstanceState == null) {
                filterResp = ServiceResp;
            }
            // The split uses limit -1, which keeps trailing empty fields so the indexes stay
            // fixed; for example, "a~b~~" gives four fields, the last one empty. When an index 9
            // field exists, it replaces the computed end date.
            String[] itemData = filterResp.split("\\~", -1);

            if (itemData.length > 9) {
                txtTxnEndDate.setText(itemData[9]);

            }

            // JSON parsing runs off the main thread. The thread is only built here.
            Thread parse = new Thread(new Runnable() {
                public void run() {
                    try {

                        // A reply without any "~" has no field 1, so this index throws and the
                        // catch unlocks the form on the main thread.
                        String[] SplitedData = filterResp.split("\\~", -1);
                        exchbookResp = SplitedData[1];
                        PageSlid(exchbookResp);

                    } catch (Exception e) {
                        String exception = e.getMessage();

                        // The unlock is posted to the main looper because views may only change
                        // there. The 10 ms delay just queues it.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                txtTxnDate.setEnabled(true);
                                spExch.setEnabled(true);

                                cbclearBal.setEnabled(true);
                                cbIncResl.setEnabled(true);

                                btnSubmitNC.setEnabled(true);
                                pb.stop();
                            }
                        }, 10);
                    }
                }
            });

            // The handler is created on the main thread in onCreate, so handleMessage runs there.
            // It acts only on what == 1, which PageSlid sends after filling ExchList.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {

                            // The adapter wraps the ExchList that PageSlid has just built.
                            custAdaSpnExchBook = new CustAdaSpnExchBook(BillSummaryUi.this,
                                    ExchList);
                            spExch.setAdapter(custAdaSpnExchBook);

                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);

                            cbclearBal.setEnabled(true);
                            cbIncResl.setEnabled(true);

                            btnSubmitNC.setEnabled(true);
                            pb.stop();
                        } catch (Exception ex) {
                            String message = ex.getMessage();

                            // The same unlock as on success, so a failed adapter build still frees
                            // the form.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);

                                    cbclearBal.setEnabled(true);
                                    cbIncResl.setEnabled(true);

                                    btnSubmitNC.setEnabled(true);
                                    pb.stop();

                                }
                            }, 10);
                        }
                    }
                }
            };
            // The thread starts only now that handler is assigned, which keeps PageSlid from
            // sending to a null handler.
            parse.start();

        } catch (Exception ex) {
            String message = ex.getMessage();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNCSUISubmit:


                try {
                    // Both flags travel to the service as the strings "1" or "0".
                    String jvflg = "0", clearbal = "0";

                    // SimpleDateFormat is lenient by default, so a day of 32 rolls into the next
                    // month instead of failing. Text that cannot be parsed throws, and the catch
                    // below unlocks the form.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    strDate = txtTxnDate.getText().toString().trim();
                    strEndDate = txtTxnEndDate.getText().toString().trim();
                    Date d1 = format.parse(strDate);
                    Date d2 = format.parse(strEndDate);

                    // The check passes when the end is later than the start or when both texts are
                    // identical. An end before the start gets the date alert, and so do equal
                    // dates written differently, such as "5/03" and "05/03".
                    if ((d2.after(d1) && d1.before(d2)) || strDate.equals(strEndDate)) {

                        // An empty exchange code means no spinner row was selected, for example
                        // after a start-date reload that returned no rows. A null code throws into
                        // the catch.
                        if (selExchCode.trim().equals("")) {

                            AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            // OK only closes the dialog, because nothing is locked yet on this
                            // path.
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {

                                }
                            });
                            alertDialog.show();


                        } else {
                            if (cbclearBal.isChecked())
                                clearbal = "1";
                            else
                                clearbal = "0";

                            if (cbIncResl.isChecked())
                                jvflg = "1";
                            else
                                jvflg = "0";

                            // UIdata packs seven '|'-separated fields in the order ServiceCall
                            // unpacks them: start, end, exchange, book type, jv flag, settlement,
                            // clear balance. For exchange X, book B, settlement S and only the
                            // clear-balance box checked, it reads "start|end|X|B|0|S|1".
                            UIdata = strDate + "|" + strEndDate + "|" + selExchCode + "|" +
                                    selBookType + "|" + jvflg + "|" + Settlement + "|" + clearbal;
                            // The window ignores all touches until a reply path clears this flag,
                            // so the form cannot be submitted twice while a call runs.
                            BillSummaryUi.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            pb.start();
                            ServiceCall();
                        }
                    } else {
                        // On a date failure the form stays editable and touchable, because the
                        // window flag is set only after these checks.
                        AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setMessage("Please Select the Correct Date");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception ex) {
                    // A parse failure or a null shared selection lands here and re-enables every
                    // control.
                    String exception = ex.getMessage();
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);
                    cbIncResl.setEnabled(true);
                    cbclearBal.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();
                }

                break;

            case R.id.txtTxnDt:
                // showDialog creates each picker through onCreateDialog on its first use and
                // reuses that same dialog afterwards.
                showDialog(DATE_PICKER_ID);
                break;

            case R.id.txtTxtEndt:
                showDialog(DATE_PICKER_ID_E);
                break;
        }
    }

    /**
     * Turns JSON of the form {"GT":[...]} into ExchList and keeps a row only when its exchange
     * code plus book name differs from the previously kept row. It runs on the parse thread at
     * start and on the main thread after a reload. In both cases the spinner is filled through
     * handler message 1.
     */
    public void PageSlid(String exchbookResp) {

        try {

            // Empty text returns at once and leaves the form as it was.
            if (!exchbookResp.equals("")) {

                JSONObject object = new JSONObject(exchbookResp);
                JSONArray jobjRespMain = object.getJSONArray("GT");

                // A fresh list on each run, so rows from an earlier reply never mix in.
                ExchList = new ArrayList<ExchGetset>();
                if (jobjRespMain.length() != 0) {

                    for (int i = 0; i < jobjRespMain.length(); i++) {


                        ExchGetset data = new ExchGetset();

                        final JSONObject jobjRespChild = jobjRespMain.getJSONObject(i);


                        // Only neighbouring duplicates collapse. Rows A/Cash, A/Cash, B/Cash give
                        // two entries, while A/Cash, B/Cash, A/Cash give three. The comparison
                        // uses the trimmed code and name joined together.
                        if (!bookCompare.equals(jobjRespChild.getString(NODE_EXCHCODE).trim() +
                                jobjRespChild.getString(NODE_BOOKTYPENM).trim())) {
                            bookCompare = jobjRespChild.getString(NODE_EXCHCODE).trim() +
                                    jobjRespChild.getString(NODE_BOOKTYPENM).trim();
                            data.set_Exch(jobjRespChild.getString(NODE_EXCHCODE).trim());
                            data.set_Booktype(jobjRespChild.getString(NODE_BOOKTYPENM).trim());
                            data.set_BooktypeCode(jobjRespChild.getString(NODE_BOOKTYPECODE).trim());
                            data.set_Settlement(jobjRespChild.getString(NODE_SETTELMENT).trim());
                            ExchList.add(data);
                        }
                    }
                    // Sent once, after all rows have been read. handleMessage then builds the
                    // adapter from ExchList.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty GT array skips the adapter and only unlocks the form.
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);

                    cbIncResl.setEnabled(true);
                    cbclearBal.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();
                }
            }
        } catch (Exception ex) {
            // A JSON or missing-key error is logged, and the form is unlocked on the main thread.
            Log.d("", ex.toString());

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);

                    cbIncResl.setEnabled(true);
                    cbclearBal.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();

                }
            }, 10);

        }

    }

    /**
     * Unpacks UIdata and sends Billsummary with eleven named properties: the login constants,
     * branch, both dates, the two flags and a fixed menu name.
     */
    public void ServiceCall() {

        // Marks the request as live. onBackPressed switches this to "stop" so that a reply
        // arriving later is ignored.
        checkbackpressed = "start";
        // Limit -1 keeps empty fields, so an empty settlement still leaves seven entries and the
        // indexes below still line up.
        String[] itemData = UIdata.split("\\|", -1);

        String lcTranDate = itemData[0];
        String lcLedgerDate = itemData[1];
        String lcExchCode = itemData[2];
        String lntype = itemData[3];
        String tnIncludejv = itemData[4];
        String lcSettlementNo = itemData[5];
        String tnClearbalance = itemData[6];

        // Eleven properties at indexes 0 to 10. Each one is given a name and a value before the
        // call.
        PropertyInfo[] propertyInfo = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

        propertyInfo[0].setName("lcDataString");
        propertyInfo[0].setValue(LD_ConStr);
        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(LD_UID);
        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(LD_PWD);
        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(ConLDFirmNum);
        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(ConLDFinYrs);
        propertyInfo[5].setName("lcBranchId");
        // The branch id is trimmed here, while ServiceCallDate sends it as it stands.
        propertyInfo[5].setValue(ConBranchId.trim());
        propertyInfo[6].setName("lcTranDate");
        propertyInfo[6].setValue(lcTranDate);
        propertyInfo[7].setName("lcLedgerDate");
        propertyInfo[7].setValue(lcLedgerDate);
        propertyInfo[8].setName("tnIncludejv");
        propertyInfo[8].setValue(tnIncludejv);
        propertyInfo[9].setName("tnClearbalance");
        propertyInfo[9].setValue(tnClearbalance);
        propertyInfo[10].setName("lcMenuName");
        propertyInfo[10].setValue("Bill Summary");

        initiateServiceCall("Billsummary", propertyInfo);

    }

    /**
     * Runs the Billsummary call on a new thread. It checks internet access, calls the web service,
     * and hands the reply text to fileHandler, which posts the matching outcome to the main
     * looper.
     */
    private void initiateServiceCall(final String methodName, final PropertyInfo[] propertyInfo) {

        new Thread(new Runnable() {
            public void run() {
                try {

                    // Without internet access, an alert appears whose OK button stops the
                    // animation and frees touch. On this path that button is the only thing that
                    // does so.
                    boolean isIntAvalable = AppStatus.getInstance(BillSummaryUi.this).isInternetAccessible();
                    if (isIntAvalable) {
                        try {

                            // callWebService returns a string. fileHandler matches connection
                            // failures against that text rather than catching them.
                            String result = AndroidUtils.callWebService(methodName, propertyInfo);

                            final Message message = new Message();
                            message.obj = result;

                            // Handling is skipped once the user has backed out of the form.
                            if (!checkbackpressed.equals("stop")) {

                                fileHandler(result);
                            }

                        } catch (Exception ex) {
                            String exception = ex.getMessage();
                            // A thrown call clears the untouchable flag so the form takes input
                            // again.
                            BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            pb.stop();
                                            BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception exception) {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                }
                            }, 10);

                        }
                    }
                } catch (Exception ex) {
                    pb.stop();
                    BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply by its content into four cases: known connection-failure texts or an
            // empty reply, a "99~" success, a "01~" server message, or anything else, which is
            // shown word for word.
            private void fileHandler(String result) {
                try {
                    // Kept in the field because the runnables posted below read resp after this
                    // method returns.
                    resp = result;

                    // Timeouts, an unknown host, HTTP 500 and an empty reply all count as no
                    // connection. That alert shows after a 1000 ms delay.
                    if (result.equals("java.net.SocketTimeoutException") ||
                            result.trim().contains("No address associated with hostname") || result.trim().equals("") ||
                            result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            result.trim().equals("") ||

                            result.trim().equals("java.net.SocketTimeoutException") ||
                            result.trim().contains("No address associated with hostname")) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    AlertDialog alert = new AlertDialog.Builder(BillSummaryUi.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");

                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dia, int id) {
                                            pb.stop();
                                            BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                } catch (Exception exception) {

                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();
                                            BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    }, 10);


                                }

                            }
                        }, 1000);

                    } else if (result.trim().startsWith("99~")) {
                        // A reply that starts with "99~" after trimming is a success envelope.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                pb.stop();
                                // Limit -1 keeps field 1 even when it is empty. "99~0" gives "0"
                                // and shows No Record Found, while a bare "99~" gives an empty
                                // field 1 and goes on to BillSummaryMain.
                                String[] SplitedData = resp.split("\\~", -1);

                                if (SplitedData[1].equals("0")) {
                                    AlertDialog alertDialog1 = new AlertDialog.Builder(BillSummaryUi.this).create();
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setMessage("No Record Found");
                                    alertDialog1.setIcon(R.drawable.spam);
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            pb.stop();
                                            BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    alertDialog1.show();

                                } else {
                                    // The reply is handed on through the shared ServiceResp. Touch
                                    // is re-enabled before leaving, so the form responds when the
                                    // user comes back.
                                    ServiceResp = resp;
                                    BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent i4 = new Intent(BillSummaryUi.this,
                                            BillSummaryMain.class);
                                    startActivity(i4);

                                }
                            }
                        }, 50);

                    } else if (result.startsWith("01~")) {
                        // A "01~" reply carries a server message. substring(3) drops the
                        // three-character prefix, so "01~Invalid date" shows "Invalid date".
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {

                                        pb.stop();
                                        BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);
                    } else {
                        // Any other reply is shown as its trimmed text, and OK frees the form.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog alertDialog1 = new AlertDialog.Builder(BillSummaryUi.this).create();
                                alertDialog1.setCancelable(false);
                                alertDialog1.setTitle("Alert");
                                alertDialog1.setMessage(resp.trim());
                                alertDialog1.setIcon(R.drawable.spam);
                                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {

                                        pb.stop();
                                        BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    }
                                });
                                alertDialog1.show();


                            }
                        }, 50);
                    }
                } catch (Exception ex) {
                    String exception = ex.getMessage();

                    // Any exception while sorting the reply still stops the animation and frees
                    // touch.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            BillSummaryUi.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }
                    }, 10);
                }
            }

        }).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog dpd = new DatePickerDialog(this, datepickerlistner, year, month, day);
                //Setting max date that can be select to current date
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                return dpd;


            case DATE_PICKER_ID_E:
                return new DatePickerDialog(this, datepickerlistner1, year, month, day);
        }
        return null;
    }

    /**
     * Writes the chosen start date zero-padded as dd/MM/yyyy, sets the end date two days later,
     * and then reloads the filter reply for the new date.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // DatePicker months are zero-based, so one is added. Day 5 of month index 2 becomes
            // "05/03/" followed by the year.
            Integer m = selectedMonth + 1;
            Integer d = selectedDay + 2;

            // The four branches pad the day and the month to two digits independently of each
            // other.
            if (selectedDay < 10 && m < 10) {

                txtTxnDate.setText(0 + "" + selectedDay + "/" + 0 + "" + m + "/"
                        + selectedYear);
            } else if (selectedDay >= 10 && m < 10) {

                txtTxnDate.setText(selectedDay + "/" + 0 + "" + m + "/"
                        + selectedYear);
            } else if (selectedDay < 10 && m >= 10) {

                txtTxnDate.setText(0 + "" + selectedDay + "/" + "" + m + "/"
                        + selectedYear);
            } else {

                txtTxnDate.setText(selectedDay + "/" + "" + m + "/"
                        + selectedYear);
            }

            // The end date is recomputed as the start plus two days. A reload reply with an index
            // 9 field later overwrites it.
            try {
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                Calendar cal = Calendar.getInstance();
                cal.setTime(format.parse(txtTxnDate.getText().toString()));
                cal.add(Calendar.DATE, 2);

                String enddate = format.format(cal.getTime());
                txtTxnEndDate.setText(enddate);
            } catch (Exception e) {
                String message = e.getMessage();
            }


            // ServiceCallDate only starts a thread, and the reply is posted to this same main
            // thread. The reset below therefore runs before the new reply is parsed, so the first
            // new row is not compared with the old list's last row.
            ServiceCallDate();
            bookCompare = "test";
        }
    };

    /**
     * Sets only the end field's text. There is no reload, and the date is not checked against the
     * start until submit.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // The zero-based month is shifted up by one, and the branches pad it the same way as
            // in the start listener.
            Integer m = selectedMonth + 1;

            if (selectedDay < 10 && m < 10) {

                txtTxnEndDate.setText(0 + "" + selectedDay + "/" + 0 + "" + m + "/"
                        + selectedYear);
            } else if (selectedDay >= 10 && m < 10) {

                txtTxnEndDate.setText(selectedDay + "/" + 0 + "" + m + "/"
                        + selectedYear);
            } else if (selectedDay < 10 && m >= 10) {

                txtTxnEndDate.setText(0 + "" + selectedDay + "/" + "" + m + "/"
                        + selectedYear);
            } else {

                txtTxnEndDate.setText(selectedDay + "/" + "" + m + "/"
                        + selectedYear);
            }
        }
    };

    /**
     * Resets the shared selections and lists, locks the form, and asks getGlobalRptUI for a new
     * filter reply for the start date shown in the field.
     */
    private void ServiceCallDate() {

        // Cleared first so that a submit cannot pair the old exchange or settlement with the new
        // date. ServiceResp is emptied too.
        selExchCode = "";
        selProductType = "";
        selBookType = "";
        Settlement = "";
        ServiceResp = "";

        ExchList.clear();
        ProductList.clear();

        txtSettlement.setText("");

        pb.start(); // Show Progress Bar

        // The login date sent is the start field's text in dd/MM/yyyy.
        String lcLogInDate = txtTxnDate.getText().toString();

        txtTxnDate.setEnabled(false);
        spExch.setEnabled(false);

        cbIncResl.setEnabled(false);
        cbclearBal.setEnabled(false);

        btnSubmitNC.setEnabled(false);
        // Twelve properties at indexes 0 to 11, all named and valued before the call.
        PropertyInfo[] propertyInfo = {new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo()};
        propertyInfo[0].setName("lcFirmNumber");
        propertyInfo[0].setValue(ConLDFirmNum);

        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(LD_UID);

        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(LD_PWD);

        propertyInfo[3].setName("lcDataString");
        propertyInfo[3].setValue(LD_ConStr);

        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(ConLDFinYrs);


        propertyInfo[5].setName("lcExtension");
        propertyInfo[5].setValue("");

        propertyInfo[6].setName("lcDatadirectory");
        propertyInfo[6].setValue("");

        propertyInfo[7].setName("lndatasessionid");
        // The session id and the cloud-computing flag go as numeric zeros, and the extension, data
        // directory and IP address as empty strings.
        propertyInfo[7].setValue(0);

        propertyInfo[8].setName("lcLoginDate");
        propertyInfo[8].setValue(lcLogInDate);


        propertyInfo[9].setName("lcBranchId");
        propertyInfo[9].setValue(ConBranchId);

        propertyInfo[10].setName("lcIpaddress");
        propertyInfo[10].setValue("");

        propertyInfo[11].setName("lnCloudcomputing");
        propertyInfo[11].setValue(0);
        // Handled by initiateSerViceCall, whose failure paths re-enable the form controls instead
        // of clearing a window flag.
        initiateSerViceCall("getGlobalRptUI", propertyInfo);

    }

    public void showPopup(View v) {
        // Shows the main menu as a popup anchored at view v and routes its item clicks.
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {


                if (item.getItemId() == R.id.logout) {


                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });
                    // YES clears every entry in the LoginPref file, commits synchronously, and
                    // opens LoginActivity with CLEAR_TOP.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int which) {

                            SharedPreferences.Editor userLocalDatabase = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            userLocalDatabase.clear();
                            userLocalDatabase.commit();
                            Toast.makeText(BillSummaryUi.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent myIntent = new Intent(BillSummaryUi.this, LoginActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);


                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent myIntent1 = new Intent(BillSummaryUi.this, MenusActivity.class);
                    myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent1);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent myIntent1 = new Intent(BillSummaryUi.this, BillSummaryUi.class);
                    myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent1);

                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 rebuilds the popup menu from menu_main and then personalises it.
        this.onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }

    /**
     * Clears the given menu and inflates it again, titles loginName with the user id, hides the
     * refrr item, and returns what the activity's onPrepareOptionsMenu returns.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs getGlobalRptUI on a new thread. Unlike the submit path, it has no back-press gate, and
     * on success it replaces filterResp and rebuilds the spinner through PageSlid. Its failure
     * paths re-enable the form controls.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfo) {


        new Thread(new Runnable() {
            public void run() {
                try {

                    boolean isIntAvalable = AppStatus.getInstance(BillSummaryUi.this).isInternetAccessible();
                    if (isIntAvalable) {
                        try {

                            String result = AndroidUtils.callWebService(methodName, propertyInfo);

                            final Message message = new Message();
                            message.obj = result;
                            // This fileHandler is the anonymous runnable's own method, separate
                            // from the submit method of the same name.
                            fileHandler(result);


                        } catch (Exception ex) {
                            String exception = ex.getMessage();

                            pb.stop();
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            cbIncResl.setEnabled(true);
                            cbclearBal.setEnabled(true);
                            btnSubmitNC.setEnabled(true);

                        }
                    } else {
                        try {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int which) {

                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            cbIncResl.setEnabled(true);
                                            cbclearBal.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception exception) {

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    cbIncResl.setEnabled(true);
                                    cbclearBal.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);

                                }
                            }, 10);

                        }
                    }
                } catch (Exception ex) {
                    String exception = ex.getMessage();

                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);

                    cbIncResl.setEnabled(true);
                    cbclearBal.setEnabled(true);
                    btnSubmitNC.setEnabled(true);

                }
            }

            private void fileHandler(String result) {
                try {
                    // The same connection-failure texts as on submit trigger the delayed alert,
                    // whose OK button unlocks the form.
                    if (result.equals("java.net.SocketTimeoutException") ||
                            result.trim().contains("No address associated with hostname") || result.trim().equals("") ||
                            result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            result.trim().equals("") ||

                            result.trim().equals("java.net.SocketTimeoutException") ||
                            result.trim().contains("No address associated with hostname")) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    AlertDialog alert = new AlertDialog.Builder(BillSummaryUi.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");

                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dia, int id) {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            cbIncResl.setEnabled(true);
                                            cbclearBal.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);


                                        }
                                    });
                                    alert.show();
                                } catch (Exception exception) {

                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            cbIncResl.setEnabled(true);
                                            cbclearBal.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);


                                        }
                                    }, 10);


                                }

                            }
                        }, 1000);

                    } else if (result.trim().startsWith("99~")) {
                        // On success, field 1 is parsed into spinner rows, field 2 is kept in
                        // productResp, and an index 9 field, if present, overrides the end date.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                pb.stop();
                                // Storing the reply statically lets a recreated form rebuild the
                                // reloaded choices.
                                filterResp = result;
                                String[] SplitedData = result.split("\\~", -1);

                                exchbookResp = SplitedData[1];
                                // PageSlid runs on the main thread here, and it still unlocks the
                                // form only through handler message 1.
                                PageSlid(exchbookResp);

                                productResp = SplitedData[2];
                                if (SplitedData.length > 9) {
                                    txtTxnEndDate.setText(SplitedData[9]);

                                }
                            }
                        }, 50);

                    } else if (result.startsWith("01~")) {
                        // A "01~" reply shows its text after the three-character prefix, and OK
                        // unlocks the form.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryUi.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(result.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {

                                        pb.stop();
                                        txtTxnDate.setEnabled(true);
                                        spExch.setEnabled(true);
                                        cbIncResl.setEnabled(true);
                                        cbclearBal.setEnabled(true);
                                        btnSubmitNC.setEnabled(true);
                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);
                    } else {
                        // Any other reply is shown trimmed, and OK unlocks the form.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog alertDialog1 = new AlertDialog.Builder(BillSummaryUi.this).create();
                                alertDialog1.setCancelable(false);
                                alertDialog1.setTitle("Alert");
                                alertDialog1.setMessage(result.trim());
                                alertDialog1.setIcon(R.drawable.spam);
                                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {

                                        pb.stop();
                                        txtTxnDate.setEnabled(true);
                                        spExch.setEnabled(true);
                                        cbIncResl.setEnabled(true);
                                        cbclearBal.setEnabled(true);
                                        btnSubmitNC.setEnabled(true);

                                    }
                                });
                                alertDialog1.show();


                            }
                        }, 50);
                    }
                } catch (Exception ex) {
                    String exception = ex.getMessage();

                    // An exception while sorting the reply still stops the animation and unlocks
                    // the form.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            cbIncResl.setEnabled(true);
                            cbclearBal.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                        }
                    }, 10);


                }
            }

        }).start();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();


        clientList.clear();

        checkbackpressed = "stop";
        selClientCode = "";
        selExchCode = "";
        selBookType = "";
        Settlement = "";
        ServiceResp = "";
        selProductType = "";
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        this.finish();

    }

}
