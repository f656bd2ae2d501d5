/*
 * Collects the inputs for a short-fall report and sends them to a SOAP web service: three dates,
 * six option flags from a multi-select list, a valuation factor, risk and retention percentages, a
 * checkbox and a product. On creation a worker thread splits the filter reply that the previous
 * screen left in Constants.ServiceResp on "~" and parses its third piece as JSON. It passes the
 * product list to the UI thread through Handler message 1, which fills the spinner and selects the
 * "SEBI MTF" entry. Submit packs the form into a pipe-separated string in Constants.UIdata,
 * ServiceCall splits it back into twenty named properties, and initiateServiceCall runs the call
 * on a new thread. fileHandler sorts the reply by its text, and a "99~" reply with a second field
 * other than "0" is stored in Constants.ServiceResp before SebiMtfMain opens.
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
import android.text.InputFilter;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DecimalFilter;
import com.tormetro.Common.MultiSelectionSpinner;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.ExchGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements View.OnClickListener so a single onClick switch on the view id handles the submit
 * button and the three date fields.
 */
public class SebiMtfShortFallUi  extends AppCompatActivity implements View.OnClickListener{

    /**
     * The options that start out checked in the multi-select list, so Fundstock and Poastock are
     * "1" unless the user clears them.
     */
    ArrayList<String> setSelection;
    CheckBox cb1,cb2;
    TextView txttoolbar ;
    Spinner spPrdct;
    CustAdaSpn custAdaSpnExch;
    /**
     * JSON keys read from each element of the "GT" array: the product text shown in the spinner
     * and the code sent to the service.
     */
    final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    /**
     * Replaced as a whole by PageSlidPro on the parsing thread. The adapter built in the handler
     * and the spinner listener index into it by position, so a spinner position is always a
     * position in this list.
     */
    private List<ExchGetset> ProductList = new ArrayList<>();
    RotateLoading pb;
    MultiSelectionSpinner spMultiSelect;
    Calendar mcalender;
    private ArrayList<String> selData = new ArrayList<String>();
    /**
     * Refilled from the multi-select spinner on each submit and then read by label text in
     * onClick's switch.
     */
    ArrayList<String> selList = new ArrayList<String>();
    EditText txtStDate,txtEdDate;
    EditText txtValDate,txtValFactor,txtRiskPer,txtExcessPer;
    Button btnSubmit;
    /**
     * Set in onCreate before the parsing thread starts, so the handler exists by the time
     * PageSlidPro sends message 1.
     */
    private Handler handler = null;
    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;
    private static final int Dialogid2 = 2;
    /**
     * Name of the SharedPreferences file that the logout path in showPopup clears entirely.
     */
    public String MyPREFERENCES = "LoginPref" ;
    /**
     * Latest web service reply, written by fileHandler on the worker thread and read again inside
     * the runnables it posts to the main looper.
     */
    private String resp = "";
    /**
     * The filter reply this screen was opened with. Submit puts the report reply into
     * Constants.ServiceResp, so a screen created again (a rotation) splits this copy instead.
     */
    private static String filterResp = "";
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed; the worker thread checks it
     * before handing a reply to fileHandler. It stays null until the first submit, and it is only
     * read after ServiceCall has set it.
     */
    private String checkbackpressed;
    /**
     * Today's date, captured once in onCreate, used as the starting date of all three pickers;
     * month is zero-based, as Calendar.MONTH returns it.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sebimtfui);

        try {
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
            txtStDate = (EditText) findViewById(R.id.txtGCStDt);
            txtEdDate = (EditText) findViewById(R.id.txtGCEnDt);
            txtValDate = (EditText) findViewById(R.id.txtGCVarEnDt);
            txtValFactor = (EditText) findViewById(R.id.txtGCSetlFrm);
            txtRiskPer = (EditText) findViewById(R.id.txtGCSetlTo);
            txtExcessPer = (EditText) findViewById(R.id.edtexcRetPer);
            cb1 = (CheckBox) findViewById(R.id.chk1);
            cb2 = (CheckBox) findViewById(R.id.chk2);

            spPrdct = (Spinner) findViewById(R.id.ddGCPrdct);
            spMultiSelect = (MultiSelectionSpinner) findViewById(R.id.ddGCExch);
            btnSubmit=(Button)findViewById(R.id.btnGCNOSSbt);
            pb=(RotateLoading) findViewById(R.id.basic);
            // Only the valuation factor field gets the app's DecimalFilter; the risk and retention
            // fields take text without it.
            txtValFactor.setFilters(new InputFilter[]{ new DecimalFilter()});

            try {
                // These six labels must match the case labels in onClick's switch exactly. A
                // renamed label would fall to the default case there and set Clearstock instead of
                // its own flag.
                selData.add("Clear Stocks");
                selData.add("Clear Fin. Balance");
                selData.add("Transfer Mode Clearance");
                selData.add("Funded Stock at Cost");
                selData.add("Include POA Stock");
                selData.add("Ignore ELM");
                spMultiSelect.setItems(selData);
                setSelection = new ArrayList<>();
                setSelection.add("Funded Stock at Cost");
                setSelection.add("Include POA Stock");
                spMultiSelect.setSelection(setSelection);

                if (Constants.appPackage.trim().equals("com.nirmalbangbr.BranchMbos")) {

                }
            } catch (Exception e) {
                e.getMessage();
            }

            // A Handler built with no Looper argument binds to the looper of the thread that
            // creates it, the main thread here. handleMessage therefore runs on the UI thread even
            // though PageSlidPro sends from the parsing thread.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            custAdaSpnExch = new CustAdaSpn(SebiMtfShortFallUi.this, ProductList);
                            spPrdct.setAdapter(custAdaSpnExch);
                            // Enables the inputs and stops the loading animation once the product
                            // list has been attached to the spinner.
                            txtStDate.setEnabled(true);
                            txtEdDate.setEnabled(true);
                            cb1.setEnabled(true);
                            cb2.setEnabled(true);
                            btnSubmit.setEnabled(true);
                            pb.stop();
                            // The loop does not break, so if several products read "SEBI MTF" the
                            // last one is selected; if none does, the spinner keeps its first
                            // item. Either selection fires onItemSelected, which copies that
                            // product's code into Constants.selProductType.
                            for (int i=0;i<ProductList.size();i++)
                            {
                                if (ProductList.get(i).get_Exch().trim().equals("SEBI MTF")){
                                    spPrdct.setSelection(i);
                                }
                            }
                        } catch (Exception e) {
                            // If the adapter setup throws, the inputs are still enabled 10 ms
                            // later on the main looper, so the screen is not left with the
                            // animation running.
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.postDelayed(new Runnable() {
                                public void run() {
                                    txtStDate.setEnabled(true);
                                    txtEdDate.setEnabled(true);
                                    cb1.setEnabled(true);
                                    cb2.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    pb.stop();
                                }
                            }, 10);
                        }
                    }
                }
            };
            spPrdct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    // Constants.selProductType becomes field 13 of UIdata and is sent as
                    // tnSebimtfProductcode. This listener is its only writer here, so until the
                    // spinner reports a selection it keeps whatever value Constants already held.
                    Constants.selProductType = ProductList.get(position).get_prodCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });
            // The pickers open at this date on every showing, whatever date is currently in the
            // text field.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);


            btnSubmit.setOnClickListener(this);
            txtStDate.setOnClickListener(this);
            txtEdDate.setOnClickListener(this);
            txtValDate.setOnClickListener(this);
            // All three dates start at Constants.ConTodayDate; the numeric fields start at 0, 0
            // and 10.
            txtStDate.setText(Constants.ConTodayDate);
            txtEdDate.setText(Constants.ConTodayDate);
            txtValDate.setText(Constants.ConTodayDate);
            txtValFactor.setText("0");
            txtRiskPer.setText("0");
            txtExcessPer.setText("10");

            // Product parsing runs off the UI thread. It reads filterResp, the copy of the reply
            // the previous screen left in Constants.ServiceResp.
            if (savedInstanceState == null) {
                filterResp = Constants.ServiceResp;
            }
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // The limit of -1 keeps empty trailing pieces, and res[2] is the text
                        // after the second "~"; for "a~b~{...}" it is "{...}". A reply with fewer
                        // than three pieces throws ArrayIndexOutOfBoundsException, which is caught
                        // here, so the product list stays empty and message 1 is never sent.
                        String[] res = filterResp.split("\\~", -1);
                        PageSlidPro(res[2]);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }).start();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Parses the object's "GT" array into ExchGetset entries, with description and code trimmed.
     * An empty string does nothing. A non-empty array triggers message 1, an empty array enables
     * the inputs at once, and a parse error enables them 10 ms later on the main looper.
     */
    public void PageSlidPro(String result) {
        try {
            if (!result.equals("")) {
                JSONArray m_jArry = new JSONObject(result).getJSONArray("GT");
                // A new list is assigned rather than the old one cleared; the adapter created by
                // message 1 is built over this new list.
                ProductList = new ArrayList<ExchGetset>();
                if (m_jArry.length() != 0) {
                    for (int i = 0; i < m_jArry.length(); i++) {
                        ExchGetset WM = new ExchGetset();
                        JSONObject c = m_jArry.getJSONObject(i);
                        WM.set_Exch(c.getString(NODE_PRODUCT).trim());
                        WM.set_prodCode(c.getString(NODE_PRODUCTCODE).trim());
                        ProductList.add(WM);
                    }
                    // Message 1 is the only value the handler's handleMessage acts on.
                    handler.sendEmptyMessage(1);
                } else {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cb1.setEnabled(true);
                    cb2.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                }
            }
        } catch (Exception e) {
            e.getMessage();
            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.postDelayed(new Runnable() {
                public void run() {
                    txtStDate.setEnabled(true);
                    txtEdDate.setEnabled(true);
                    cb1.setEnabled(true);
                    cb2.setEnabled(true);
                    btnSubmit.setEnabled(true);
                    pb.stop();
                    pb.stop();
                }
            }, 10);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGCNOSSbt:
                try {
                    // Setot comes from the first checkbox only: "1" when checked, otherwise "0".
                    String Setot = "0";
                    if (cb1.isChecked()) {
                        Setot = "1";
                    } else {
                        Setot = "0";
                    }
                    selList = spMultiSelect.getSelectedItems();
                    // Each flag starts at "0" and becomes "1" when its label is among the selected
                    // items; a label selected twice still gives "1".
                    String Clearstock = "0", Transfer = "0", Findata = "0", Fundstock = "0", Poastock = "0", Elm = "0";
                    for (int i = 0; i < selList.size(); i++) {
                        switch (selList.get(i)) {
                            case "Clear Stocks":
                                Clearstock = "1";
                                break;
                            case "Clear Fin. Balance":
                                Findata = "1";
                                break;
                            case "Transfer Mode Clearance":
                                Transfer = "1";
                                break;
                            case "Funded Stock at Cost":
                                Fundstock = "1";
                                break;
                            case "Include POA Stock":
                                Poastock = "1";
                                break;
                            case "Ignore ELM":
                                Elm = "1";
                                break;
                            // Any selected text that matches none of the six labels is treated as
                            // "Clear Stocks".
                            default:
                                Clearstock = "1";
                                break;
                        }
                    }
                    // Fourteen values, each followed by "|", so the string ends in "|" and
                    // splitting with limit -1 yields fifteen pieces, the last one empty.
                    // ServiceCall reads pieces 0 to 13 by position, so this order and that one
                    // must change together. With only the default options selected, pieces 3 to 8
                    // read 0|0|0|1|1|0 in the order Clearstock, Findata, Transfer, Fundstock,
                    // Poastock, Elm.
                    Constants.UIdata = txtStDate.getText().toString().trim() + "|" + txtEdDate.getText().toString().trim() + "|"
                            + txtValDate.getText().toString().trim() + "|" + Clearstock + "|" + Findata + "|"
                            + Transfer + "|" + Fundstock + "|" + Poastock + "|" + Elm + "|" + txtValFactor.getText().toString().trim() + "|"
                            + txtRiskPer.getText().toString().trim() + "|" + txtExcessPer.getText().toString().trim() + "|" + Setot + "|" + Constants.selProductType + "|";
                    // The loading animation starts and the window stops taking touches before the
                    // call, so a second submit can't start another request; the alert and error
                    // paths undo both.
                    pb.start();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ServiceCall();
                } catch (Exception e) {
                    e.getMessage();
                    // If building the request throws, the animation is stopped and touch is
                    // restored so the form can be used again.
                    pb.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;
            case R.id.txtGCStDt:
                // showDialog routes the id to onCreateDialog the first time only; the Activity
                // keeps the dialog it returns and shows that same instance for later requests with
                // the same id.
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.txtGCEnDt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.txtGCVarEnDt:
                showDialog(DATE_PICKER_ID_E2);
                break;
            default:
                break;
        }

    }

    /**
     * Unpacks Constants.UIdata by position and maps each piece to a named SOAP property. The names
     * don't follow the form order: piece 0, the start date, goes to tcFinancedate; piece 1, the
     * end date, goes to tcMarketdate; and piece 2 goes to tcVardate.
     */
    public void ServiceCall()
  {
    // Reset to "start" on each submit, so a value of "stop" left from an earlier back press
    // doesn't drop this reply.
    this.checkbackpressed = "start";
    String[] MainData = Constants.UIdata.split("\\|", -1);
    String FinYear = MainData[0];
    String ToDate = MainData[1];
    String VarDate = MainData[2];
    String ClearStock = MainData[3];
    String Clearbal = MainData[4];
    String Traffer = MainData[5];
    String FundStock = MainData[6];
    String PoaStock = MainData[7];
    String ELM = MainData[8];
    String ValFactor = MainData[9];
    String Risk = MainData[10];
    String Exces = MainData[11];
    String Setot = MainData[12];
    String PrCode = MainData[13];
    // Twenty properties: indexes 0 to 5 carry login and context values from Constants, and indexes
    // 6 to 19 carry the fourteen form values.
    PropertyInfo[] propertyArr={new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
            new PropertyInfo(),new PropertyInfo()
            ,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
            new PropertyInfo(),new PropertyInfo()
            ,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
            new PropertyInfo(),new PropertyInfo()
            ,new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
            new PropertyInfo(),new PropertyInfo()};

    // Connection string, user id, password, firm number, financial year and branch id all come
    // from Constants, not from this screen; only the branch id is trimmed.
    propertyArr[0].setName("lcDataString");
    propertyArr[0].setValue(Constants.LD_ConStr);
    propertyArr[1].setName("lcUserName");
    propertyArr[1].setValue(Constants.LD_UID);
    propertyArr[2].setName("lcPassword");
    propertyArr[2].setValue(Constants.LD_PWD);
    propertyArr[3].setName("lcFirmNumber");
    propertyArr[3].setValue(Constants.ConLDFirmNum);
    propertyArr[4].setName("lcFinancialYear");
    propertyArr[4].setValue(Constants.ConLDFinYrs);
    propertyArr[5].setName("lcBranchId");
    propertyArr[5].setValue(Constants.ConBranchId.trim());
    // From here on each form value is matched to a property by name, so the order inside the array
    // doesn't have to follow the order of UIdata.
    propertyArr[6].setName("tnClearbalance");
    propertyArr[6].setValue(Clearbal);
    propertyArr[7].setName("tcVardate");
    propertyArr[7].setValue(VarDate);
    propertyArr[8].setName("tcFinancedate");
    propertyArr[8].setValue(FinYear);
    propertyArr[9].setName("tcMarketdate");
    propertyArr[9].setValue(ToDate);
    propertyArr[10].setName("tnSebimtfProductcode");
    propertyArr[10].setValue(PrCode);
    propertyArr[11].setName("tnClearstocks");
    propertyArr[11].setValue(ClearStock);
    propertyArr[12].setName("tnManualvalfactor");
    propertyArr[12].setValue(ValFactor);
    propertyArr[13].setName("tnRiskpercentage");
    propertyArr[13].setValue(Risk);
    propertyArr[14].setName("tnTransfermodeclearance");
    propertyArr[14].setValue(Traffer);
    propertyArr[15].setName("tnRetainionper");
    propertyArr[15].setValue(Exces);
    propertyArr[16].setName("tnRetentiononvar");
    propertyArr[16].setValue(Setot);
    propertyArr[17].setName("tnFundedstockatcost");
    propertyArr[17].setValue(FundStock);
    propertyArr[18].setName("tnIncludePoastock");
    propertyArr[18].setValue(PoaStock);
    propertyArr[19].setName("tnIgnoreELM");
    propertyArr[19].setValue(ELM);
    // Sends the array under the method name "Sebimtfctrl"; the reply arrives asynchronously
    // through fileHandler.
    initiateServiceCall("Sebimtfctrl", propertyArr);
  }

    /**
     * Runs the connectivity check and the web call on a new thread, so the UI thread never waits
     * on the network. All dialogs and view changes from that thread are posted to the main looper.
     */
    private void initiateServiceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    boolean isNetPresent = AppStatus.getInstance(SebiMtfShortFallUi.this).isInternetAccessible();
                    if (isNetPresent) {
                        try {
                            String response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // If back was pressed while the call was running, the reply is
                            // dropped, so no alert or navigation starts from a screen that is
                            // closing.
                            if (!SebiMtfShortFallUi.this.checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                            // An exception from the web call restores the form 10 ms later on the
                            // main looper, without showing any message.
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }

                    } else {
                        try {
                            // With no internet access, the alert can't be cancelled by touching
                            // outside it; only its OK button stops the animation and restores
                            // touch.
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alert = new AlertDialog.Builder(SebiMtfShortFallUi.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Internet Not Connected");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    Handler refresh = new Handler(Looper.getMainLooper());
                    refresh.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Stores the reply and chooses one of four outcomes by its text: a connection failure,
            // a "99~" result, a "01~" message, or any other text shown as it is. Called on the
            // worker thread, it does all UI work in runnables posted to the main looper.
            private void fileHandler(final String resp) {
                try {
                    SebiMtfShortFallUi.this.resp = resp;
                    // A reply that is empty or only whitespace counts as a connection failure, as
                    // do the timeout text, a host lookup failure, and the HTTP 500 text. This
                    // alert appears after 1000 ms rather than the 50 ms used by the other
                    // branches.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alert = new AlertDialog.Builder(SebiMtfShortFallUi.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                } catch (Exception e) {
                                    Handler refresh = new Handler(Looper.getMainLooper());
                                    refresh.postDelayed(new Runnable() {
                                        public void run() {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.postDelayed(new Runnable() {
                            public void run() {
                                pb.stop();
                                // The second "~" field decides the outcome: "99~0" shows No Record
                                // Found, and any other value opens SebiMtfMain. The prefix
                                // guarantees a second piece exists.
                                String receiveDroid = SebiMtfShortFallUi.this.resp.split("\\~", -1)[1];
                                if (receiveDroid.equals("0")) {
                                    AlertDialog alert = new AlertDialog.Builder(SebiMtfShortFallUi.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    alert.setMessage("No Record Found");
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                } else {
                                    // The whole reply, not just the second field, goes to the next
                                    // screen through Constants.ServiceResp; touch is restored
                                    // before the new screen starts.
                                    Constants.ServiceResp = SebiMtfShortFallUi.this.resp;
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    Intent intent = new Intent(SebiMtfShortFallUi.this, SebiMtfMain.class);
                                    startActivity(intent);
                                }
                            }
                        }, 50);
                    } else if (resp.startsWith("01~")) {
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(SebiMtfShortFallUi.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                // substring(3) drops the "01~" prefix from the trimmed reply, so
                                // "01~abc" shows "abc".
                                alert.setMessage(SebiMtfShortFallUi.this.resp.trim().substring(3));
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    } else {
                        // Any reply that matches no earlier case is shown to the user word for
                        // word, trimmed.
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(SebiMtfShortFallUi.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(SebiMtfShortFallUi.this.resp.trim());
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Handler refresh = new Handler(Looper.getMainLooper());
                    refresh.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * These ids link each date field's click in onClick to the picker that onCreateDialog builds
     * for it.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    private static final int DATE_PICKER_ID_E2 = 2;

    /**
     * Each picker starts at the date captured in onCreate, and its maximum is the time the dialog
     * is built, so no later day can be picked; an unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog d = new DatePickerDialog(this, datepickerlistner, year, month, day);
                d.getDatePicker().setMaxDate(new Date().getTime());
                return d;

            case DATE_PICKER_ID_E:
                DatePickerDialog d1 = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                d1.getDatePicker().setMaxDate(new Date().getTime());
                return d1;
            case DATE_PICKER_ID_E2:
                DatePickerDialog d2 = new DatePickerDialog(this, datepickerlistner2, year, month, day);
                d2.getDatePicker().setMaxDate(new Date().getTime());
                return d2;
        }
        return null;
    }

    /**
     * Writes the picked start date as dd/MM/yyyy. The picker's month is zero-based, hence the +1,
     * and the four branches add a leading zero to a day or month below 10; day 5 with
     * selectedMonth 2 gives "05/03/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Integer monthOfYear = selectedMonth + 1;
            if (selectedDay < 10 && monthOfYear < 10) {
                txtStDate.setText("0" + selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthOfYear < 10) {
                txtStDate.setText(selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay < 10 && monthOfYear >= 10) {
                txtStDate.setText("0" + selectedDay + "/" + monthOfYear + "/" + selectedYear);
            } else {
                txtStDate.setText(selectedDay + "/" + monthOfYear + "/" + selectedYear);
            }
        }

    };
    /**
     * Same formatting as datepickerlistner, written into the end-date field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Integer monthOfYear = selectedMonth + 1;
            if (selectedDay < 10 && monthOfYear < 10) {
                txtEdDate.setText("0" + selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthOfYear < 10) {
                txtEdDate.setText(selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay < 10 && monthOfYear >= 10) {
                txtEdDate.setText("0" + selectedDay + "/" + monthOfYear + "/" + selectedYear);
            } else {
                txtEdDate.setText(selectedDay + "/" + monthOfYear + "/" + selectedYear);
            }
        }

    };
    /**
     * Same formatting again, written into the third date field, which ServiceCall sends as
     * tcVardate.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner2 = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            Integer monthOfYear = selectedMonth + 1;
            if (selectedDay < 10 && monthOfYear < 10) {
                txtValDate.setText("0" + selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay >= 10 && monthOfYear < 10) {
                txtValDate.setText(selectedDay + "/0" + monthOfYear + "/" + selectedYear);
            } else if (selectedDay < 10 && monthOfYear >= 10) {
                txtValDate.setText("0" + selectedDay + "/" + monthOfYear + "/" + selectedYear);
            } else {
                txtValDate.setText(selectedDay + "/" + monthOfYear + "/" + selectedYear);
            }
        }

    };

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so a worker thread whose call is still running sees
        // "stop" and skips fileHandler.
        this.checkbackpressed = "stop";
        super.onBackPressed();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup from menu_main with three actions: a logout confirmation, MenusActivity, and
     * SearchMenus. Returning false from the click listener doesn't stop any of these actions.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(SebiMtfShortFallUi.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alert = new AlertDialog.Builder(SebiMtfShortFallUi.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    // The first button, "NO", only closes the alert; the second, "YES", clears the
                    // LoginPref preferences with a synchronous commit, shows a toast and opens
                    // LoginActivity.
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            preferences.edit().clear().commit();
                            Toast.makeText(SebiMtfShortFallUi.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent IL = new Intent(SebiMtfShortFallUi.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above LoginActivity
                            // when it is already in the task, instead of stacking a new copy on
                            // top of them.
                            IL.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(IL);
                        }
                    });
                    alert.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent IDSM = new Intent(SebiMtfShortFallUi.this, MenusActivity.class);
                    IDSM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(IDSM);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent IDSM = new Intent(SebiMtfShortFallUi.this, SearchMenus.class);
                    IDSM.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(IDSM);
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears this menu and inflates menu_main again, so the items
        // inflated just above are replaced before the popup is shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Rebuilds the menu it is given, sets the loginName item's title to "Welcome " plus
     * Constants.LD_UID, hides the refrr item, and returns what the base onPrepareOptionsMenu
     * returns.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem mi = menu.findItem(R.id.loginName);
        mi.setTitle("Welcome " + Constants.LD_UID);
        MenuItem mi2 = menu.findItem(R.id.refrr);
        mi2.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
