/*
 * Collects the filters for a "Probable Shortage" report and submits them. On first creation it
 * copies the tilde-separated setup reply from Constants.ServiceResp into filterResp. A worker
 * thread splits that reply, then the main thread parses field 1 into exchange/book rows and field
 * 7 into firm rows, and message 1 on handler fills both spinners and enables the controls. Picking
 * a transaction date requests a new setup reply through getGlobalRptUI. Submit joins the dates and
 * selections into Constants.UIdata; ServiceCall turns that into SOAP properties and calls
 * getProbableShortage, and a non-empty "99~" reply is stored in Constants.ServiceResp before
 * ShortageReport opens.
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
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSpn;
import com.tormetro.CustomAdapter.CustAdaSpnExchBook;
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
 * Spinner selections are kept in static Constants fields rather than on the activity, so onClick,
 * ServiceCall and onBackPressed all read or reset the same shared values. Each load path starts
 * with pb.start() and the controls disabled, and its success, empty or error branch re-enables
 * them.
 */
public class ShortageUi extends AppCompatActivity implements View.OnClickListener {
    EditText txtTxnDate, txtPayDate, txtTxnEndDate;
    Button btnSubmitNC;
    RelativeLayout layout;
    /**
     * JSON keys read from the setup reply arrays. NODE_BOOKTYPECODE and NODE_GROUPCODE both name
     * "GROUPCODE", so the book type code stored for a row and the "FU" filter in PageSlid read the
     * same value.
     */
    final String NODE_EXCHCODE = "EXCHCODE"; final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_BOOKTYPECODE = "GROUPCODE"; final String NODE_BOOKTYPENM = "GROUPNAME";
    final String NODE_SETTELMENT = "VALLAN";
    final String NODE_GROUPCODE = "GROUPCODE"; final String NODE_FIRMCODE = "CUSERFIRMCODE";
    final String NODE_FIRMNAME = "CFIRMNAME";
    /**
     * ExchList holds the exchange/book rows built by PageSlid, and ProductList holds the firm rows
     * built by jsonFirm. The spinner listeners look rows up by position in these lists. PageSlid
     * and jsonFirm swap in new list instances, and message 1 on handler builds fresh adapters from
     * whichever instances are current.
     */
    List<ExchGetset> ExchList = new ArrayList<ExchGetset>();List<ExchGetset> ProductList = new ArrayList<ExchGetset>();
    /**
     * year, month and day are captured once in onCreate. Every date dialog opens on that day, not
     * on the date shown in its text field.
     */
    Spinner spExch, spnFirm;Calendar mcalender;private int year;private int month;private int day;
    private static final int Dialogid = 0;RotateLoading pb;
    /**
     * Assigned in onCreate before the load thread starts, because PageSlid and jsonFirm call
     * handler.sendEmptyMessage(1) and would throw on a null handler.
     */
    public Handler handler =null;
    CustAdaSpnExchBook custAdaSpnExchBook;
    CustAdaSpn custAdaSpn;
    /**
     * exchbookResp keeps field 1 of the most recently parsed setup reply, the exchange/book JSON
     * passed to PageSlid.
     */
    String exchbookResp = "",productResp = "";
    /**
     * The filter reply the form shows, from entry or from the last date reload. Submit puts the
     * report reply into Constants.ServiceResp, so a form created again (a rotation) splits this copy.
     */
    private static String filterResp = "";
    TextView txtSettlement;
    CheckBox cbIncMarg;
    CustAdaSpn custAdaSpnExch;
    /**
     * Name of the SharedPreferences file that the logout confirmation in showPopup clears
     * entirely.
     */
    public String MyPREFERENCES = "LoginPref";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortage_ui);
        try {
            txtTxnDate = (EditText) findViewById(R.id.txtTxnDt);
            txtTxnEndDate = (EditText) findViewById(R.id.txtTxtEndt);
            txtPayDate = (EditText) findViewById(R.id.txtPayDt);
            spExch = (Spinner) findViewById(R.id.spnExch);
            txtSettlement = (TextView)findViewById(R.id.txtSettlement);
            spnFirm = (Spinner)findViewById(R.id.spnFirm);
            cbIncMarg = (CheckBox)findViewById(R.id.chk2);
            btnSubmitNC = (Button) findViewById(R.id.btnNCSUISubmit);pb = (RotateLoading)findViewById(R.id.basic);
            // Today's date, used as the starting date of all three date pickers in onCreateDialog.
            mcalender = Calendar.getInstance();year = mcalender.get(Calendar.YEAR);month = mcalender.get(Calendar.MONTH);day = mcalender.get(Calendar.DAY_OF_MONTH);
            btnSubmitNC.setOnClickListener(ShortageUi.this);txtTxnDate.setOnClickListener(ShortageUi.this);txtPayDate.setOnClickListener(ShortageUi.this);
            txtTxnEndDate.setOnClickListener(ShortageUi.this);
            // All three dates start at Constants.ConTodayDate, the same value ServiceCall sends as
            // lcLoginDate.
            txtTxnDate.setText(Constants.ConTodayDate);txtTxnEndDate.setText(Constants.ConTodayDate);
            txtPayDate.setText(Constants.ConTodayDate);
            // Controls stay disabled until the setup lists are parsed. txtTxnDate is included, so
            // a date reload cannot start during the first load. The end and pay date fields stay
            // clickable.
            txtTxnDate.setEnabled(false); spExch.setEnabled(false);cbIncMarg.setEnabled(false);btnSubmitNC.setEnabled(false);
            // Choosing an exchange row copies its exchange code, book type code and settlement
            // into Constants, where onClick reads them when it builds UIdata. The settlement is
            // also shown in txtSettlement.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // If the position is outside ExchList, get throws and the empty catch
                        // keeps the earlier Constants values.
                        ExchGetset list = ExchList.get(i);
                        Constants.selExchCode = list.get_Exch();Constants.selBookType = list.get_BooktypeCode();
                        Constants.Settlement = list.get_Settlement();txtSettlement.setText(Constants.Settlement);
                    } catch (Exception e) {String msg = e.getMessage();}
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
            // Choosing a firm stores its code in Constants.selFirmCode, which ServiceCall sends as
            // lcNBFCFirm.
            spnFirm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        ExchGetset list = ProductList.get(i);
                        Constants.selFirmCode = list.get_firmCode();
                    } catch (Exception e) {String msg = e.getMessage();}
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
            // Matched by pb.stop() in message 1 on handler, or in the empty and error branches of
            // PageSlid and jsonFirm.
            pb.start();
            // Only a fresh start copies Constants.ServiceResp. A recreated form
            // (savedInstanceState not null) reuses the static filterResp, because by then
            // Constants.ServiceResp may hold a report reply or may have been emptied by
            // ServiceCallDate.
            if (savedInstanceState == null) {
                filterResp = Constants.ServiceResp;
            }
            // The split uses limit -1, which keeps trailing empty fields. For example,
            // "99~A~~~~~~B" yields eight fields, with index 1 "A" and index 7 "B". A reply with
            // fewer than eight fields makes ParsedData[7] throw inside the posted runnable, where
            // the exception is caught.
            Thread load = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String[] ParsedData = filterResp.split("\\~", -1);
                        // Parsing is posted to the main looper because PageSlid and jsonFirm
                        // change views directly on their empty and error branches.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // PageSlid runs before jsonFirm, and each can send message 1.
                                    // Both messages queue behind this runnable, so when the first
                                    // is handled ProductList is already filled and both adapters
                                    // are built from complete lists.
                                    exchbookResp = ParsedData[1];PageSlid(exchbookResp);
                                    jsonFirm(ParsedData[7]);
                                } catch (Exception e) {
                                    String msg = e.getMessage();
                                }
                            }
                        });
                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }
                }
            });

            // A Handler created without a Looper binds to the looper of the thread running
            // onCreate, the main thread. That is why message 1 can set adapters and enable views.
            handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == 1)
                    {
                        // If building or setting an adapter throws, the controls are still enabled
                        // and pb stopped 10 ms later, so the form is not left locked.
                        try {custAdaSpnExchBook = new CustAdaSpnExchBook(ShortageUi.this, ExchList);
                            spExch.setAdapter(custAdaSpnExchBook);custAdaSpn = new CustAdaSpn(ShortageUi.this, ProductList);
                            spnFirm.setAdapter(custAdaSpn);txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);pb.stop();
                        } catch (Exception ex) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);pb.stop();
                                }
                            }, 10);
                        }
                    }
                }
            };
            // Started only after handler is assigned, because the posted parsing code dereferences
            // it.
            load.start();
        }catch (Exception e){String err = e.getMessage();}
    }

    /**
     * Parses firm JSON shaped as {"GT":[...]}. For example, {"GT":[{"CFIRMNAME":" X
     * ","CUSERFIRMCODE":"F1"}]} yields one row with _Exch "X" and firm code "F1". The firm name is
     * stored through set_Exch, the same field that holds an exchange code in ExchList rows. An
     * empty resp returns without touching ProductList or sending a message.
     */
    private void jsonFirm(String resp) {
        try {
            if(!resp.equals("")) {
                // ProductList is replaced before the length check, so an empty GT array leaves it
                // as a new empty list.
                JSONObject jsonObject = new JSONObject(resp);JSONArray jsonArray = jsonObject.getJSONArray("GT");ProductList = new ArrayList<>();
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExchGetset list = new ExchGetset();JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        list.set_Exch(jsonObject1.getString(NODE_FIRMNAME).trim());list.set_firmCode(jsonObject1.getString(NODE_FIRMCODE).trim());
                        ProductList.add(list);
                    }
                    // One message 1 per non-empty firm array, which rebuilds both spinner
                    // adapters.
                    handler.sendEmptyMessage(1);
                } else {
                    // With no firms, the controls are enabled directly and no message is sent, so
                    // spnFirm keeps the adapter it already had.
                    ProductList.clear();txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);
                    btnSubmitNC.setEnabled(true);pb.stop();
                }
            }
        } catch (Exception e) {
            // A JSON or key error lands here. The controls are re-enabled on the main looper after
            // 10 ms, and the lists stay as they were at the point of failure.
            Log.d("", e.toString());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);pb.stop();
                }
            }, 10);
        }
    }

    /**
     * bookCompare holds the exchange code plus book name of the last row PageSlid kept, and starts
     * at "test". checkbackpressed becomes "start" when ServiceCall runs and "stop" on back press,
     * and the report worker drops its reply when it reads "stop".
     */
    private String bookCompare = "test",checkbackpressed = "";
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtTxnDt:
                // showDialog lets the Activity manage the dialog: onCreateDialog runs once per id,
                // and later clicks reopen the same DatePickerDialog with its last picked date.
                showDialog(DATE_PICKER_ID);break;
            case R.id.txtTxtEndt:
                showDialog(DATE_PICKER_ID_E);break;
            case R.id.txtPayDt:
                showDialog(DATE_PICKER_ID_E2);break;
            case R.id.btnNCSUISubmit:
                try{
                    // The date fields hold dd/MM/yyyy text, either from the pickers or from
                    // Constants.ConTodayDate.
                    strDate = txtTxnDate.getText().toString().trim();
                    strEndDate = txtTxnEndDate.getText().toString().trim();
                    strPayDate = txtPayDate.getText().toString().trim();
                    // An empty selExchCode means no exchange row is selected, for example after
                    // ServiceCallDate reset it, so submit stops at this alert and sends nothing.
                    if (Constants.selExchCode.trim().equals("")) {
                        AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();alert.setTitle("Alert");alert.setCancelable(false);
                        alert.setMessage("No Record Found");alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.show();return;
                    }
                    // Sent as lnIncludeMargin: "1" when the checkbox is ticked, otherwise "0".
                    String MarFlg = "0";
                    if(cbIncMarg.isChecked()){
                        MarFlg = "1";
                    }
                    // Eight pipe-separated fields in a fixed order: start date, end date, pay
                    // date, exchange, book type code, settlement, firm code, margin flag.
                    // ServiceCall reads them back by the same indexes. For example,
                    // "a|b|c|E|B|S||1" split with limit -1 still gives eight fields, with an empty
                    // firm code at index 6.
                    Constants.UIdata = strDate + "|" + strEndDate + "|" +strPayDate + "|" + Constants.selExchCode+"|"+Constants.selBookType+"|"+Constants.Settlement+"|"+Constants.selFirmCode+"|" +
                            ""+MarFlg;
                    // FLAG_NOT_TOUCHABLE blocks all touches while the report request runs. The
                    // reply branches in initiateServiceCall clear it, mostly from an alert's OK
                    // button.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    pb.start();ServiceCall();
                }catch (Exception e){e.getMessage();txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);pb.stop();}
                break;
        }
    }

    /**
     * Builds ExchList from {"GT":[...]}. It skips rows whose GROUPCODE is "FU", rows whose book
     * name contains "SEBI MTF SQ.OFF", and any row whose exchange plus book name matches the last
     * row kept. Since only the last kept row is remembered, only consecutive repeats are dropped:
     * rows (E1,Cash),(E1,Cash),(E2,Cash),(E1,Cash) keep the first, third and fourth.
     */
    public void PageSlid(String resp) {
        try {
            if(!resp.equals("")) {
                JSONObject jsonObject = new JSONObject(resp);
                JSONArray jsonArray = jsonObject.getJSONArray("GT");
                // ExchList is replaced before the length check, so an empty GT array leaves it as
                // a new empty list.
                ExchList = new ArrayList<>();
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExchGetset list = new ExchGetset();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String BookSelect = jsonObject1.getString(NODE_GROUPCODE).trim();
                        if (!BookSelect.equals("FU")) {
                            String CompareValue = jsonObject1.getString(NODE_EXCHCODE).trim() + jsonObject1.getString(NODE_BOOKTYPENM).trim();
                            if (!bookCompare.equals(CompareValue) && !jsonObject1.getString(NODE_BOOKTYPENM).trim().contains("SEBI MTF SQ.OFF")) {
                                bookCompare = jsonObject1.getString(NODE_EXCHCODE).trim() + jsonObject1.getString(NODE_BOOKTYPENM).trim();
                                list.set_Exch(jsonObject1.getString(NODE_EXCHCODE).trim());list.set_Booktype(jsonObject1.getString(NODE_BOOKTYPENM).trim());
                                list.set_BooktypeCode(jsonObject1.getString(NODE_BOOKTYPECODE).trim());list.set_Settlement(jsonObject1.getString(NODE_SETTELMENT).trim());
                                ExchList.add(list);
                            }
                        }
                    }
                    // Sent whenever the array is non-empty, even if every row was filtered out, in
                    // which case spExch gets an adapter over an empty list.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty GT array enables the controls without sending message 1, so spExch
                    // keeps its earlier adapter.
                    txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);pb.stop();
                }
            }
        } catch (Exception e) {
            Log.d("", e.toString());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);pb.stop();
                }
            }, 10);
        }
    }
    /**
     * Unpacks Constants.UIdata and sends the report request named by methodName, including the
     * stored login credentials.
     */
    public void ServiceCall() {
        // Reset to "start" on each submit, so a reply is handled unless back is pressed before it
        // arrives.
        checkbackpressed = "start";
        // Expects at least eight fields, as onClick builds them. Limit -1 keeps empty trailing
        // fields such as an unset firm code, so UIarray[7] exists.
        String[] UIarray = Constants.UIdata.split("\\|", -1);
        String TransactionDate = UIarray[0];String Holddate = UIarray[1];
        String PayoutDate = UIarray[2];
        String exch = UIarray[3];
        String book = UIarray[4];
        String settlement = UIarray[5];
        String firmCode = UIarray[6];
        String margFlag = UIarray[7];
        // Thirteen SOAP parameters, filled by index below. The second UIdata field (the end date)
        // is sent as lcHoldingDate, and the third (the pay date) as lcPayoutDate.
        PropertyInfo[] lc = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo()};
        lc[0].setName("lcDataString");lc[0].setValue(Constants.LD_ConStr);
        lc[1].setName("lcUserName");lc[1].setValue(Constants.LD_UID);
        lc[2].setName("lcPassword");lc[2].setValue(Constants.LD_PWD);
        lc[3].setName("lcFirmNumber");lc[3].setValue(Constants.ConLDFirmNum);
        lc[4].setName("lcFinancialYear");lc[4].setValue(Constants.ConLDFinYrs);
        lc[5].setName("lcBranchId");lc[5].setValue(Constants.ConBranchId.trim());
        lc[6].setName("lcLoginDate");lc[6].setValue(Constants.ConTodayDate);
        lc[7].setName("lcTransactionDate");lc[7].setValue(TransactionDate);
        lc[8].setName("lcPayoutDate");lc[8].setValue(PayoutDate);
        lc[9].setName("lcHoldingDate");lc[9].setValue(Holddate);
        lc[10].setName("lnIncludeMargin");lc[10].setValue(margFlag);
        lc[11].setName("lcNBFCFirm");lc[11].setValue(firmCode);
        // lcMenuName is a fixed label, the same for every request from this form.
        lc[12].setName("lcMenuName");lc[12].setValue("Probable Shortage");
        String methodName = "getProbableShortage";
        initiateServiceCall(methodName, lc);
    }
    /**
     * Last report reply. fileHandler's delayed runnables read this field rather than their
     * parameter.
     */
    private String resp;
    /**
     * Runs the report request on a new thread, after an AppStatus internet check. A reply goes to
     * fileHandler, which posts all dialogs and navigation to the main looper after a short delay.
     */
    private void initiateServiceCall(String methodName, final PropertyInfo[] info) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (AppStatus.getInstance(ShortageUi.this).isInternetAccessible()) {
                        try {
                            String Resp1 = AndroidUtils.callWebService(methodName, info);
                            Message message = new Message();
                            message.obj = Resp1;
                            // After a back press the reply is dropped, with no dialog and no
                            // navigation.
                            if(!checkbackpressed.equals("stop")){
                                fileHandler(Resp1);
                            }
                        } catch (Exception e) {
                            String msg = e.getMessage();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    alert.setTitle("Alert");alert.setCancelable(false);alert.setMessage("Internet Not Connected");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 10);

                        } catch (Exception ex) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }

                    }
                }catch (Exception e){
                    pb.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
            // Sorts the reply into four branches. Known transport failures (timeout text,
            // unresolved host, HTTP 500, or an empty reply) get a server alert after 1000 ms.
            // "99~" is a result. "01~" is a server message shown without its prefix, so "01~Bad
            // input" shows "Bad input". Anything else is shown as it is.
            private void fileHandler(final String resp1) {
                try {
                    // Stored in the field for the posted runnables, which read resp rather than
                    // resp1.
                    resp = resp1;
                    if(resp1.equals("java.net.SocketTimeoutException") || resp1.trim().contains("No address associated with hostname") || resp1.trim().equals("") ||
                            resp1.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp1.trim().equals("") || resp1.trim().equals("java.net.SocketTimeoutException") || resp1.trim().contains("No address associated with hostname")){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    alert.setTitle("Alert");alert.setCancelable(false);alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }catch (Exception ex){
                                    Handler handler = new Handler(Looper.getMainLooper());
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
                    else {
                        // In a "99~" reply, field 1 equal to "0" leads to the "No Record Found"
                        // alert. Any other value stores the reply and opens the report screen.
                        if(resp1.trim().startsWith("99~")){
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    String[] Checkarray = resp.split("\\~", -1);
                                    if (Checkarray[1].equals("0")) {
                                        AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                        alert.setCancelable(false);alert.setTitle("Alert");alert.setMessage("No Record Found");alert.setIcon(R.drawable.spam);
                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                pb.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        });
                                        alert.show();
                                    }else {
                                        // Constants.ServiceResp is shared state. This overwrites
                                        // it with the report reply; onCreate splits filterResp,
                                        // its own copy of the setup reply (JSON at fields 1 and 7).
                                        Constants.ServiceResp = resp;
                                        // Touches are restored before leaving, because the form
                                        // stays on the back stack and would otherwise be
                                        // unresponsive on return.
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        Intent intent = new Intent(ShortageUi.this, ShortageReport.class);
                                        startActivity(intent);
                                    }
                                }
                            }, 50);
                        }
                        else if(resp1.startsWith("01~")){
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    // trim() runs before substring(3), so surrounding spaces do
                                    // not shift the removed "01~" prefix.
                                    alert.setCancelable(false);alert.setTitle("Alert");alert.setMessage(resp.trim().substring(3));alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        }else{
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    alert.setCancelable(false);alert.setTitle("Alert");alert.setMessage(resp.trim());alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                   String msg = e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        }
        ).start();
    }

    /**
     * Dialog ids used by onClick: 0 for the transaction date, 1 for the end date, 2 for the pay
     * date.
     */
    private static final int DATE_PICKER_ID = 0, DATE_PICKER_ID_E = 1,DATE_PICKER_ID_E2 = 2;
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog _date = new DatePickerDialog(this, datepickerlistner, year, month, day);
                _date.getDatePicker().setMaxDate(new Date().getTime());
                return _date;
            case DATE_PICKER_ID_E:
                DatePickerDialog _datee = new DatePickerDialog(this, datepickerlistner1, year, month, day);
                _datee.getDatePicker().setMaxDate(new Date().getTime());
                return _datee;
            case DATE_PICKER_ID_E2:
                DatePickerDialog _datee2 = new DatePickerDialog(this, datepickerlistner2, year, month, day);
                _datee2.getDatePicker().setMaxDate(new Date().getTime());
                return _datee2;
        }
        // Any other id gets no managed dialog.
        return null;
    }
    private String strDate, strEndDate, strPayDate;
    /**
     * Formats the picked date as zero-padded dd/MM/yyyy. monthOfYear counts from 0, so the month
     * index 2 with day 5 becomes "05/03/" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Integer month = monthOfYear + 1;
            Integer date = dayOfMonth + 2;
            if (dayOfMonth < 10 && month < 10) {
                txtTxnDate.setText("0" + dayOfMonth + "/0" + month + "/" + year);
            } else if (dayOfMonth >= 10 && month < 10) {
                txtTxnDate.setText(dayOfMonth + "/0" + month + "/" + year);
            } else if (dayOfMonth < 10 && month >= 10) {
                txtTxnDate.setText("0" + dayOfMonth + "/" + month + "/" + year);
            } else {
                txtTxnDate.setText(dayOfMonth + "/" + month + "/" + year);
            }
            // Only the transaction date triggers a setup reload. bookCompare is reset to "test"
            // right after the request starts, and the reply is parsed later on the main looper, so
            // the new first row is not compared with the last row kept from the previous reply.
            ServiceCallDate();bookCompare = "test";
        }
    };
    /**
     * End-date listener: it formats the date the same way but reloads nothing. The value goes out
     * as lcHoldingDate on submit.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Integer month = monthOfYear + 1;
            if (dayOfMonth < 10 && month < 10) {
                txtTxnEndDate.setText("0" + dayOfMonth + "/0" + month + "/" + year);
            } else if (dayOfMonth >= 10 && month < 10) {
                txtTxnEndDate.setText(dayOfMonth + "/0" + month + "/" + year);
            } else if (dayOfMonth < 10 && month >= 10) {
                txtTxnEndDate.setText("0" + dayOfMonth + "/" + month + "/" + year);
            } else {
                txtTxnEndDate.setText(dayOfMonth + "/" + month + "/" + year);
            }
        }
    };
    /**
     * Pay-date listener: it formats the date the same way and reloads nothing. The value goes out
     * as lcPayoutDate on submit.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            Integer month = monthOfYear + 1;
            if (dayOfMonth < 10 && month < 10) {
                txtPayDate.setText("0" + dayOfMonth + "/0" + month + "/" + year);
            } else if (dayOfMonth >= 10 && month < 10) {
                txtPayDate.setText(dayOfMonth + "/0" + month + "/" + year);
            } else if (dayOfMonth < 10 && month >= 10) {
                txtPayDate.setText("0" + dayOfMonth + "/" + month + "/" + year);
            } else {
                txtPayDate.setText(dayOfMonth + "/" + month + "/" + year);
            }
        }
    };
    /**
     * Clears every exchange, book, settlement and product selection and Constants.ServiceResp,
     * empties both lists, disables the controls and starts pb. It then requests getGlobalRptUI for
     * the picked transaction date. The reply arrives through initiateSerViceCall and rebuilds the
     * lists.
     */
    private void ServiceCallDate() {
        Constants.selExchCode = "";Constants.selProductType = "";Constants.selBookType = "";Constants.Settlement = "";
        Constants.ServiceResp ="";ExchList.clear();ProductList.clear();txtSettlement.setText("");pb.start();
        String txnDate = txtTxnDate.getText().toString();txtTxnDate.setEnabled(false);spExch.setEnabled(false);
        cbIncMarg.setEnabled(false);btnSubmitNC.setEnabled(false);
        // Twelve parameters. lndatasessionid and lnCloudcomputing are sent as the integer 0, and
        // lcExtension, lcDatadirectory and lcIpaddress as empty strings.
        PropertyInfo[] propertyInfo = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        propertyInfo[0].setName("lcFirmNumber");propertyInfo[0].setValue(Constants.ConLDFirmNum);
        propertyInfo[1].setName("lcUserName");propertyInfo[1].setValue(Constants.LD_UID);
        propertyInfo[2].setName("lcPassword");propertyInfo[2].setValue(Constants.LD_PWD);
        propertyInfo[3].setName("lcDataString");propertyInfo[3].setValue(Constants.LD_ConStr);
        propertyInfo[4].setName("lcFinancialYear");propertyInfo[4].setValue(Constants.ConLDFinYrs);
        propertyInfo[5].setName("lcExtension");propertyInfo[5].setValue("");
        propertyInfo[6].setName("lcDatadirectory");propertyInfo[6].setValue("");
        propertyInfo[7].setName("lndatasessionid");propertyInfo[7].setValue(0);
        // The picked transaction date is sent as lcLoginDate, so the setup lists match that date
        // rather than the login date.
        propertyInfo[8].setName("lcLoginDate");propertyInfo[8].setValue(txnDate);
        propertyInfo[9].setName("lcBranchId");propertyInfo[9].setValue(Constants.ConBranchId);
        propertyInfo[10].setName("lcIpaddress");propertyInfo[10].setValue("");
        propertyInfo[11].setName("lnCloudcomputing");propertyInfo[11].setValue(0);
        String methodName = "getGlobalRptUI";
        initiateSerViceCall(methodName, propertyInfo);
    }
    /**
     * Popup actions: logout asks for confirmation, then clears the LoginPref preferences and opens
     * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. menus opens MenusActivity the same way. submenus
     * starts this form again with CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(ShortageUi.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();alert.setTitle("Alert");alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(ShortageUi.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ShortageUi.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alert.show();
                }
                else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ShortageUi.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ShortageUi.this, ShortageUi.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Returning false tells PopupMenu the click was not consumed, though the chosen
                // action has already run.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the items just inflated and inflates menu_main again, so
        // the popup ends up with one copy that carries the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    /**
     * Sets the loginName title to "Welcome " plus Constants.LD_UID, hides refrr, and returns the
     * superclass result for the same menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
    /**
     * The setup-reload version of initiateServiceCall. Its branches re-enable the four controls
     * instead of clearing a touch block, and it does not check checkbackpressed. A "99~" reply is
     * parsed into new spinner lists.
     */
    private void initiateSerViceCall(String methodName, final PropertyInfo[] info) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (AppStatus.getInstance(ShortageUi.this).isInternetAccessible()) {
                        try {
                            String Resp1 = AndroidUtils.callWebService(methodName, info);
                            Message message = new Message();message.obj = Resp1;
                            fileHandler(Resp1);
                        } catch (Exception e) {
                            String msg = e.getMessage();
                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                            cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                        }
                    } else {
                        try {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    alert.setTitle("Alert");alert.setCancelable(false);alert.setMessage("Internet Not Connected");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                                            cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 10);

                        } catch (Exception ex) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                                    cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                                }
                            }, 10);
                        }

                    }
                }catch (Exception e){
                    e.getMessage();
                    txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                }
            }
            private void fileHandler(final String resp) {
                try {
                    // Same failure texts as the report handler. The 1000 ms delay is followed by
                    // an alert whose OK button re-enables the form.
                    if(resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")){
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    final AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    alert.setTitle("Alert");alert.setCancelable(false);alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);cbIncMarg.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alert.show();
                                }catch (Exception ex){
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                                            cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                    else {
                        // The reply becomes the new filterResp before parsing, so a recreated form
                        // reparses this date's lists and not the reply copied at first entry.
                        if(resp.trim().startsWith("99~")){
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    try {
                                        filterResp = resp;
                                        String[] ParsedData = resp.split("\\~", -1);
                                        exchbookResp = ParsedData[1];PageSlid(exchbookResp);
                                        // Cleared between the two parses because the firm list is
                                        // about to be rebuilt and the old firm code may not be in
                                        // it.
                                        Constants.selFirmCode = "";
                                        jsonFirm(ParsedData[7]);
                                    } catch (Exception e) {
                                        txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                                        cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                                    }
                                }
                            }, 50);
                        }
                        else if(resp.startsWith("01~")){
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    // As in the report handler, the trimmed reply loses its "01~"
                                    // prefix before it is shown.
                                    alert.setCancelable(false);alert.setTitle("Alert");alert.setMessage(resp.trim().substring(3));alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                                            cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        }else{
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ShortageUi.this).create();
                                    alert.setCancelable(false);alert.setTitle("Alert");alert.setMessage(resp.trim());alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                                            cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();txtTxnDate.setEnabled(true);spExch.setEnabled(true);
                            cbIncMarg.setEnabled(true);btnSubmitNC.setEnabled(true);
                        }
                    }, 10);

                }
            }
        }
        ).start();
    }

    /**
     * checkbackpressed is set to "stop" before super.onBackPressed(), so a report reply still in
     * flight is dropped. Then the shared client and exchange selections, firm code and
     * Constants.ServiceResp are cleared, leaving no stale filters for the next screen that reads
     * them.
     */
    @Override
    public void onBackPressed() {
        checkbackpressed = "stop";
        super.onBackPressed();
        Constants.clientList.clear();Constants.selClientCode = "";Constants.selExchCode = "";
        Constants.selBookType = "";Constants.Settlement = "";Constants.ServiceResp ="";
        Constants.selProductType = "";Constants.selFirmCode = "";
    }
    @Override
    public void onDestroy(){
        // finish() runs after super.onDestroy(), when the activity is already being destroyed.
        super.onDestroy();finish();}
}
