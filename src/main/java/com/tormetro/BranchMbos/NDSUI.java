/*
 * Shows a report-options screen: the user picks a transaction date, an exchange row, a transaction
 * type and an include flag, and on submit those choices are packed into Constants.UIdata before
 * NDSReport is opened. On creation, a worker thread parses the second "~"-separated field of
 * Constants.ServiceResp into ExchList. Choosing a new date calls the getGlobalRptUI web service
 * and parses its reply the same way. Selections are shared through static Constants fields: the
 * exchange spinner writes them and submit reads them. While loading, pb spins, and both the
 * success path (handler message 1) and the error paths (posted Runnables) re-enable the controls
 * and stop pb.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
 * The activity is its own click listener, and onClick tells the date field and the submit button
 * apart by view id.
 */
public class NDSUI extends AppCompatActivity implements View.OnClickListener{
    TextView txttoolbar;
    EditText txtTxnDate;
    TextView  txtSettlement;
    CheckBox cbIncludeBF;
    Spinner spTxnTyp;
    CustAdaSpn custAdaSpnExch;
    CustAdaSpnExchBook custAdaSpnExchBook;
    Button btnSubmitNC;
    RotateLoading pb;
    /**
     * Both ids are 0, so showDialog(Dialogid) in onClick lands on case DATE_PICKER_ID in
     * onCreateDialog.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int Dialogid = 0;


    /**
     * These are the JSON keys read from each object of the "GT" array. NODE_BOOKTYPECODE and
     * NODE_GROUPCODE name the same key, "GROUPCODE".
     */
    final String NODE_EXCHCODE = "EXCHCODE";
    final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "GROUPNAME";
    final String NODE_SETTELMENT = "VALLAN";
    final String NODE_GROUPCODE = "GROUPCODE";
    Calendar mcalender;
    /**
     * These are set to today in onCreate and seed the date picker. The month is zero-based, as
     * Calendar returns it.
     */
    private int year, month, day;

    /**
     * Backs the exchange spinner. The spinner listener indexes it by position, so the list must be
     * the one the adapter was built from when message 1 was handled.
     */
    List<ExchGetset> ExchList = new ArrayList<ExchGetset>();
    /**
     * Filled by PageSlidPro from the third "~" field of a 99~ reply.
     */
    List<ExchGetset> ProductList = new ArrayList<ExchGetset>();

    /**
     * Built in onCreate on the main thread. Message 1 binds ExchList to spExch, re-enables the
     * controls and stops pb.
     */
    public Handler handler = null;
    Spinner spExch = null;
    String strTxnDate;
    private String strIncludeBf;
    public String MyPREFERENCES = "LoginPref";

    /**
     * These hold the raw JSON strings cut out of a "~"-separated reply: field 1 for exchanges and
     * field 2 for products.
     */
    String exchbookResp = "", productResp = "";
    /**
     * Holds exchange code plus book name of the last row PageSlid added, so a row equal to the one
     * just before it is skipped. For rows (NSE,Cash),(NSE,Cash),(BSE,Cash), the keys are
     * "NSECash","NSECash","BSECash", and the second row is dropped. Only adjacent repeats are
     * caught: (A,X),(B,Y),(A,X) keeps all three.
     */
    private String bookCompare = "test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ndsui);
        try {
            txttoolbar = findViewById(R.id.toolTitlenew);
            txtTxnDate = (EditText) findViewById(R.id.txtTxnDt);
            txtSettlement = (TextView)findViewById(R.id.txtSettlement);
            cbIncludeBF = (CheckBox)findViewById(R.id.chkEntProd);
            spExch = (Spinner)findViewById(R.id.spnExch);
            spTxnTyp = (Spinner)findViewById(R.id.spnTxnTyp);
            btnSubmitNC = (Button)findViewById(R.id.btnNDSUISubmit);
            pb = (RotateLoading) findViewById(R.id.basic);

            // The title is replaced only when ToolbarName contains "Scrip"; otherwise the layout's
            // own text stays.
            if(Constants.ToolbarName.contains("Scrip")) {
                txttoolbar.setText( Constants.ToolbarName);
            }

            // Today's date here only seeds the picker. The date field's initial text comes from
            // Constants.ConTodayDate instead.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            btnSubmitNC.setOnClickListener(this);
            txtTxnDate.setOnClickListener(this);
            txtTxnDate.setText(Constants.ConTodayDate);
            // Copies the chosen row into static Constants so onClick and later screens can read
            // it. An exception, such as a position outside ExchList, is swallowed and leaves the
            // previous values in place.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        ExchGetset ent = ExchList.get(position);
                        Constants.selExchCode = ent.get_Exch();
                        Constants.selBookType = ent.get_BooktypeCode();
                        Constants.Settlement = ent.get_Settlement();
                        txtSettlement.setText(Constants.Settlement);
                    } catch (Exception ex) {
                        String getErrorMessage = ex.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Started before the worker runs, and stopped either by handler message 1 or by one of
            // the error Runnables.
            pb.start();
            Thread load = new Thread(new Runnable() {
                public void run() {
                    try {
                        // A limit of -1 keeps trailing empty fields. For example, "99~A~B" gives
                        // ["99","A","B"], and exchbookResp becomes "A". A string with no "~" has
                        // no index 1, so the catch below re-enables the controls.
                        String[] strCustTyp = Constants.ServiceResp.split("\\~",-1);
                        exchbookResp = strCustTyp[1];
                        PageSlid(exchbookResp);
                        return;
                    } catch (final Exception ex) {
                        String getErrorMessage = ex.getMessage();
                        // Views may only be touched on the main thread, so the recovery is posted
                        // to the main looper rather than run on this worker.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                txtTxnDate.setEnabled(true);
                                spExch.setEnabled(true);
                                spTxnTyp.setEnabled(true);
                                cbIncludeBF.setEnabled(true);
                                btnSubmitNC.setEnabled(true);
                                pb.stop();
                            }
                        });
                        return;
                    }
                }
            });
            // A Handler built with no Looper argument attaches to the thread running onCreate,
            // which is the main one. It must be assigned before load.start() below, because
            // PageSlid on the worker sends to this.handler.
            this.handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // The adapter is built from whatever ExchList holds when the message
                            // is handled, which can be an empty list if no row passed PageSlid's
                            // filter.
                            custAdaSpnExchBook = new CustAdaSpnExchBook(NDSUI.this, ExchList);
                            spExch.setAdapter(custAdaSpnExchBook);
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spTxnTyp.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                            pb.stop();
                        } catch (Exception ex) {
                            // If binding fails, the controls are still re-enabled 10 ms later, so
                            // the screen does not stay locked.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    spTxnTyp.setEnabled(true);
                                    cbIncludeBF.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);
                                    pb.stop();
                                }
                            }, 10);
                        }
                    }
                }
            };
            // Starts only after handler exists, so PageSlid can send message 1 without finding it
            // null.
            load.start();

        } catch(Exception ex) {
            // Any setup failure is swallowed, and the screen keeps whatever was wired up before
            // the exception.
            String getErrorMessage = ex.getMessage();
        }
    }

    /**
     * Parses {"GT":[...]} into a fresh ExchList. It keeps only rows whose trimmed GROUPCODE is
     * "FU" and whose exchange+book key differs from the previously kept row, then sends message 1.
     * It is called on the worker from onCreate and on the main thread from the 99~ branch of
     * fileHandler. A null argument makes equals throw, which goes to the catch; an empty string
     * does nothing.
     */
    public void PageSlid(String strJSon) {
        try {
            if(!strJSon.equals(""))
            {
                JSONObject jObject = new JSONObject(strJSon);
                JSONArray jArray = jObject.getJSONArray("GT");
                // Each call starts from a new list, so rows from an earlier parse are dropped.
                ExchList = new ArrayList<ExchGetset>();
                // Message 1 depends only on the raw array being non-empty. If every row fails the
                // filter, the spinner is bound to an empty list.
                if (jArray.length() != 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        ExchGetset custResp = new ExchGetset();
                        JSONObject json_data = jArray.getJSONObject(i);
                        // Values are trimmed before comparing. A row {EXCHCODE:"NSE ",
                        // GROUPNAME:"Cash", GROUPCODE:"FU "} passes as key "NSECash" when the
                        // previous key differs.
                        if (json_data.getString(NODE_GROUPCODE).trim().equals("FU") && !bookCompare.equals(json_data.getString(NODE_EXCHCODE).trim() + json_data.getString(NODE_BOOKTYPENM).trim())) {
                            bookCompare = json_data.getString(NODE_EXCHCODE).trim() +
                                    json_data.getString(NODE_BOOKTYPENM).trim();
                            custResp.set_Exch(json_data.getString(NODE_EXCHCODE).trim());
                            custResp.set_Booktype(json_data.getString(NODE_BOOKTYPENM).trim());
                            // Because of the filter above, the stored book type code is "FU" for
                            // every kept row, so Constants.selBookType becomes "FU" once a row is
                            // selected.
                            custResp.set_BooktypeCode(json_data.getString(NODE_GROUPCODE).trim());
                            // A row lacking VALLAN makes getString throw and ends the parse in the
                            // catch block. Rows added before it stay in ExchList, but message 1 is
                            // not sent.
                            custResp.set_Settlement(json_data.getString(NODE_SETTELMENT).trim());
                            ExchList.add(custResp);
                        }
                    }
                    // Message 1 is sent only for a non-empty array. An empty array re-enables the
                    // controls on the main thread. An empty input string does nothing,
                    // so the controls stay in whatever state they were in.
                    this.handler.sendEmptyMessage(1);
                }
                else {
                    // An empty "GT" array ends loading here, without touching the spinner adapter.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spTxnTyp.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                            pb.stop();
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // The exception is logged with an empty tag, and the controls are restored after 10
            // ms.
            Log.d("", ex.toString());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);
                    spTxnTyp.setEnabled(true);
                    cbIncludeBF.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();
                }
            }, 10);
        }
    }
    /**
     * Parses the same {"GT":[...]} shape into a fresh ProductList, storing only the trimmed
     * CPRODUCTDESCRIPTION of each row through set_Exch, with no filtering. It runs on the main
     * thread, right after PageSlid in the 99~ branch, which is why its else branch can touch views
     * directly.
     */
    public void PageSlidPro(String strJSon) {
        try {
            if(!strJSon.equals(""))
            {
                JSONObject jObject = new JSONObject(strJSon);
                JSONArray jArray = jObject.getJSONArray("GT");
                ProductList = new ArrayList<ExchGetset>();
                if (jArray.length() != 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        ExchGetset custResp = new ExchGetset();
                        JSONObject json_data = jArray.getJSONObject(i);
                        custResp.set_Exch(json_data.getString(NODE_PRODUCT).trim());
                        ProductList.add(custResp);
                    }
                    // Message 1 rebuilds the exchange adapter from ExchList, not from ProductList,
                    // so after a 99~ reply the exchange spinner is bound twice.
                    this.handler.sendEmptyMessage(1);
                }
                else {
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);
                    spTxnTyp.setEnabled(true);
                    cbIncludeBF.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();
                }
            }
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);
                    spTxnTyp.setEnabled(true);
                    cbIncludeBF.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();
                }
            }, 10);
        }
    }

    // clicks on button
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtTxnDt) {
            // Managed dialogs create the dialog once per id and reuse it. Because the picker comes
            // from onCreateDialog, its starting date is the year/month/day read in onCreate.
            showDialog(Dialogid);
        } else if (id == R.id.btnNDSUISubmit) {
            try {
                strTxnDate = txtTxnDate.getText().toString().trim();
                // If the spinner has no selection, getSelectedItem() is null and toString throws.
                // The catch swallows it, so nothing happens on submit.
                String TXNTYP = spTxnTyp.getSelectedItem().toString().trim();

                // An empty code means no exchange row has been selected since the last clearing,
                // for example right after ServiceCallDate.
                if (Constants.selExchCode.equals("")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NDSUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("No Record Found");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                } else {
                    // The flag travels as the literal text "true" or "false".
                    if (cbIncludeBF.isChecked()) {
                        strIncludeBf = "true";
                    } else {
                        strIncludeBf = "false";
                    }
                    // The format is date|exchange|book|type|settlement|flag. For example, exchange
                    // E, book FU, type T, settlement S, date D and a checked box give
                    // "D|E|FU|T|S|true".
                    Constants.UIdata = strTxnDate + "|" + Constants.selExchCode + "|" + Constants.selBookType + "|" +
                            TXNTYP + "|" + Constants.Settlement + "|" + strIncludeBf;

                    // The intent carries no extras; the choices reach NDSReport only through the
                    // static Constants.UIdata.
                    Intent goddaystocklis = new Intent(this, NDSReport.class);
                    startActivity(goddaystocklis);
                }
            } catch (Exception ex) {
                String getErrorMessage = ex.getMessage();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 is handled; any other id yields null.
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog _date = new DatePickerDialog(this, datepickerlistner,
                        year, month, day);
                // The maximum date is set to the current moment, so future dates cannot be picked.
                _date.getDatePicker().setMaxDate(new Date().getTime());
                return _date;
        }
        return null;
    }
	
	/**
	 * Runs on the main thread from the date listener. It clears the shared selections, the lists,
	 * the settlement text and the cached ServiceResp, locks the controls, builds twelve named SOAP
	 * parameters and hands them to initiateSerViceCall.
	 */
	private void ServiceCallDate() {
        Constants.selExchCode = "";
        Constants.selProductType = "";
        Constants.selBookType = "";
        Constants.Settlement = "";
        Constants.ServiceResp = "";
        // The lists are emptied in place here, while PageSlid and PageSlidPro later swap in new
        // list objects.
        ExchList.clear();
        ProductList.clear();
        txtSettlement.setText("");
        pb.start();
        String methodName = "getGlobalRptUI";
 
        // The date text is read as shown in the field: the dd/MM/yyyy form written by the date
        // listener, or the initial ConTodayDate text.
        String lcLoginDate = txtTxnDate.getText().toString();
        // The controls stay disabled until fileHandler or one of the error paths re-enables them.
        txtTxnDate.setEnabled(false);
        spExch.setEnabled(false);
        spTxnTyp.setEnabled(false);
        cbIncludeBF.setEnabled(false);
        btnSubmitNC.setEnabled(false);
 
        // Each PropertyInfo pairs a parameter name with a value, and the array is passed in this
        // order to AndroidUtils.callWebService.
        PropertyInfo[] propInfo = new PropertyInfo[12];
        propInfo[0] = new PropertyInfo();
        propInfo[0].setName("lcFirmNumber");
        propInfo[0].setValue(Constants.ConLDFirmNum);
        
        propInfo[1] = new PropertyInfo();
        propInfo[1].setName("lcUserName");
        propInfo[1].setValue(Constants.LD_UID);
        
        propInfo[2] = new PropertyInfo();
        propInfo[2].setName("lcPassword");
        propInfo[2].setValue(Constants.LD_PWD);
        
        propInfo[3] = new PropertyInfo();
        propInfo[3].setName("lcDataString");
        propInfo[3].setValue(Constants.LD_ConStr);
        
        propInfo[4] = new PropertyInfo();
        propInfo[4].setName("lcFinancialYear");
        propInfo[4].setValue(Constants.ConLDFinYrs);
        
        propInfo[5] = new PropertyInfo();
        propInfo[5].setName("lcExtension");
        // Several fields are sent as an empty string or 0 rather than taken from Constants.
        propInfo[5].setValue("");
        
        propInfo[6] = new PropertyInfo();
        propInfo[6].setName("lcDatadirectory");
        propInfo[6].setValue("");
        
        propInfo[7] = new PropertyInfo();
        propInfo[7].setName("lndatasessionid");
        propInfo[7].setValue(0);
        
        propInfo[8] = new PropertyInfo();
        propInfo[8].setName("lcLoginDate");
        propInfo[8].setValue(lcLoginDate);
        
        propInfo[9] = new PropertyInfo();
        propInfo[9].setName("lcBranchId");
        propInfo[9].setValue(Constants.ConBranchId);
        
        propInfo[10] = new PropertyInfo();
        propInfo[10].setName("lcIpaddress");
        propInfo[10].setValue("");
        
        propInfo[11] = new PropertyInfo();
        propInfo[11].setName("lnCloudcomputing");
        propInfo[11].setValue(0);

        initiateSerViceCall(methodName, propInfo);
    }
 
    @SuppressWarnings("unused")
	private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread t = new Thread() {
            public void run() {
                try {
                    // The connectivity check runs on this worker thread, off the main thread.
                    boolean checkInternet = AppStatus.getInstance(NDSUI.this).isInternetAccessible();
                    if (checkInternet) {
                        try {
                            final String strresponse = AndroidUtils.callWebService(methodName, p);
                            Message serviceResp = new Message();
                            serviceResp.obj = strresponse;
                            // fileHandler runs on this worker thread, so each of its branches
                            // posts to the main looper before touching views.
                            fileHandler(strresponse);
                        } catch (Exception ex) {
                            String getErrorMessage = ex.getMessage();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    spTxnTyp.setEnabled(true);
                                    cbIncludeBF.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);
                                }
                            });
                        }
                    } else {
                        try {
                            // The alert cannot be cancelled, so the controls come back only when
                            // OK is tapped.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NDSUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spTxnTyp.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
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
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    spTxnTyp.setEnabled(true);
                                    cbIncludeBF.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    String getErrorMessage = ex.getMessage();
                    // Any failure outside the inner tries still restores the controls on the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spTxnTyp.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                        }
                    });
                }
            }
            
            // Sorts the raw reply by its text. Empty replies and the listed timeout, host-lookup
            // and HTTP 500 texts give a "server cannot be connected" alert after 1000 ms. A
            // trimmed reply starting "99~" is parsed. A reply starting "01~" shows the text after
            // that prefix. Anything else is shown as is. In every alert branch, the controls are
            // re-enabled only when OK is tapped.
            private void fileHandler(final String resp) {
                try {
                    // A null reply makes equals throw, and the catch below restores the controls.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NDSUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spTxnTyp.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spTxnTyp.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // The parse is posted to the main thread because PageSlid and PageSlidPro
                        // may touch views directly.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // pb is stopped here, but the controls are re-enabled later, by
                                // handler message 1 or by the parsers' else or catch paths.
                                pb.stop();
                                // The reply needs at least three fields. For example,
                                // "99~{exch}~{prod}" gives ["99","{exch}","{prod}"], so exchanges
                                // come from index 1 and products from index 2.
                                String[] strCustTyp = resp.split("\\~",-1);
                                exchbookResp = strCustTyp[1];
                                PageSlid(exchbookResp);
                                productResp = strCustTyp[2];
                                PageSlidPro(productResp);
                            }
                        }, 50);
                    } else if(resp.startsWith("01~")){
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(NDSUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Removes the three-character prefix after trimming. For example,
                                // "01~No data" shows "No data".
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        txtTxnDate.setEnabled(true);
                                        spExch.setEnabled(true);
                                        spTxnTyp.setEnabled(true);
                                        cbIncludeBF.setEnabled(true);
                                        btnSubmitNC.setEnabled(true);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(NDSUI.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        txtTxnDate.setEnabled(true);
                                        spExch.setEnabled(true);
                                        spTxnTyp.setEnabled(true);
                                        cbIncludeBF.setEnabled(true);
                                        btnSubmitNC.setEnabled(true);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                    
                } catch (Exception ex) {
                    String getErrorMessage = ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spTxnTyp.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                        }
                    }, 10);
                }
            }
        };
        t.start();
    }
 
    /**
     * Formats the picked date as dd/MM/yyyy, reloads the service data for it, and resets the
     * duplicate-row key.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, so 1 is added. For example, day 5 with month index
            // 8 gives monthi 9, and the four branches produce "05/09/" followed by the year.
            Integer monthi = month + 1;
            if (day < 10 && monthi < 10) {
            	txtTxnDate.setText("0" + day + "/" + "0" + monthi + "/" + year);
            } else if(day >= 10 && monthi < 10) {
            	txtTxnDate.setText(day + "/" + "0" + monthi + "/" + year);
            } else if(day < 10 && monthi >= 10) {
            	txtTxnDate.setText("0" + day + "/" + monthi + "/" + year);
            } else{
            	txtTxnDate.setText(day + "/" + monthi + "/" + year);
            }
            ServiceCallDate();
            // This runs on the main thread before any Runnable that fileHandler posts there, so
            // the reset always precedes the next PageSlid for this date.
            bookCompare = "test";
        }
    };

    /**
     * Builds a popup with logout, menus and submenus actions. The two navigation actions open
     * their screen with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NDSUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // NO is attached through setButton and YES through setButton2, so each takes
                    // the slot those deprecated calls map to.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sp = getSharedPreferences(MyPREFERENCES,
                                    Context.MODE_PRIVATE);
                            // commit() writes synchronously, so the LoginPref entries are gone
                            // before LoginActivity starts.
                            sp.edit().clear().commit();
                            Toast.makeText(NDSUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(NDSUI.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }
                else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(NDSUI.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(NDSUI.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // false is returned for every item, whichever branch ran.
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // The menu inflated just above is cleared and inflated again inside onPrepareOptionsMenu2.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Rebuilds the given menu from menu_main, puts a greeting with Constants.LD_UID on loginName
     * and hides refrr. If either id is missing from the menu, findItem returns null and the next
     * call throws. It returns the base onPrepareOptionsMenu result for that menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
//to remove all items.
        getMenuInflater().inflate(R.menu.menu_main, menu);
//to regenerate with data
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        MenuItem ref = menu.findItem(R.id.refrr);
        ref.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super runs first to leave the screen; then the static selections, the cached reply and
     * clientList are emptied, so they no longer hold this screen's choices.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.selExchCode = "";
        Constants.selBookType = "";
        Constants.Settlement = "";
        Constants.ServiceResp = "";
        Constants.selProductType = "";
        Constants.clientList.clear();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        finish();
    }
}
