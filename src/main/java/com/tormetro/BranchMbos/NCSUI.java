/*
 * Collects report criteria (transaction date, exchange and book, output criteria, and an include
 * flag) and hands them to NCSReport as one pipe-delimited string in Constants.UIdata. On start, a
 * background thread parses the second tilde-separated field of Constants.ServiceResp into ExchList
 * through PageSlid. The main-thread handler then binds that list to the exchange spinner and
 * enables the inputs. Choosing a new date clears the shared Constants selections, disables the
 * inputs and calls the getGlobalRptUI web service on a worker thread. A reply starting with "99~"
 * goes back through PageSlid, and other replies are shown in an alert. The spinner runs and the
 * inputs stay disabled while a load is pending, and the completion and failure paths shown
 * re-enable them.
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

public class NCSUI extends AppCompatActivity implements View.OnClickListener {

    /**
     * Id passed to showDialog in onClick and matched in onCreateDialog to build the date picker.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int Dialogid = 0;
    EditText txtTxnDate;
    TextView txtSettlement, txttoolbar;
    String strTxnDate;
    CheckBox cbIncludeBF;
    String strIncludeBf;
    /**
     * Set once in onCreate from the current date, these seed the picker's starting position; month
     * keeps Calendar's zero-based value, which DatePickerDialog also expects.
     */
    Calendar mcalender;
    private int year;
    private int month;
    private int day;
    Spinner spExch = null, spOutCriteria;
    private String resp;
    /**
     * JSON keys read from each element of the "GT" array in PageSlid; NODE_BOOKTYPECODE and
     * NODE_GROUPCODE name the same key, so the "FU" check and the stored book type code read one
     * field.
     */
    final String NODE_EXCHCODE = "EXCHCODE";
    final String NODE_PRODUCT = "CPRODUCTDESCRIPTION";
    final String NODE_BOOKTYPECODE = "GROUPCODE";
    final String NODE_BOOKTYPENM = "GROUPNAME";
    final String NODE_SETTELMENT = "VALLAN";
    final String NODE_GROUPCODE = "GROUPCODE";
    /**
     * Backs the exchange spinner; PageSlid swaps in a new list, and the selection listener indexes
     * into it by spinner position, so the adapter order must match this list.
     */
    List<ExchGetset> ExchList = new ArrayList<>();
    List<ExchGetset> ProductList = new ArrayList<>();
    RotateLoading pb;
    RelativeLayout layout;
    /**
     * Created in onCreate without a Looper argument, so it is bound to the main thread; PageSlid
     * sends it message 1 from whichever thread parses the list.
     */
    public Handler handler = null;
    CustAdaSpn custAdaSpnExch;
    CustAdaSpnExchBook custAdaSpnExchBook;
    Button btnSubmitNC;
    /**
     * Second tilde-separated field of a service reply, the JSON that PageSlid turns into ExchList.
     */
    String exchbookResp = "";
    /**
     * Third tilde-separated field of a "99~" reply; it is stored here and nothing in this class
     * reads it.
     */
    String productResp = "";
    public String MyPREFERENCES = "LoginPref";
    /**
     * Key of the last entry PageSlid added, made from exchange code followed by book name. It
     * persists between calls and is set back to "test" after each date pick, so a fresh parse does
     * not compare against the previous list's last key.
     */
    private String bookCompare = "test";
    private DatePickerDialog.OnDateSetListener datepickerlistner
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {

            // The picker reports months from 0, so adding 1 gives the calendar month; picking
            // November arrives as 10 and becomes 11.
            monthOfYear = monthOfYear + 1;

            // The four branches zero-pad day and month to two digits so the text is always
            // dd/MM/yyyy; day 5 with month 11 gives "05/11/" followed by the year, and day 12 with
            // month 3 gives "12/03/" followed by the year.
            if (dayOfMonth < 10 && monthOfYear < 10) {
                txtTxnDate.setText("0" + dayOfMonth + "/" + "0" + monthOfYear + "/" + mYear);
            } else if (dayOfMonth >= 10 && monthOfYear < 10) {
                txtTxnDate.setText(dayOfMonth + "/" + "0" + monthOfYear + "/" + mYear);
            } else if (dayOfMonth < 10 && monthOfYear >= 10) {
                txtTxnDate.setText("0" + dayOfMonth + "/" + monthOfYear + "/" + mYear);
            } else {
                txtTxnDate.setText(dayOfMonth + "/" + monthOfYear + "/" + mYear);
            }

            // ServiceCallDate reads the date back from txtTxnDate, so the text must be set before
            // this call.
            ServiceCallDate();

            // This reset still comes before the new list is parsed, because the reply reaches
            // PageSlid later through a runnable posted to this same main thread.
            bookCompare = "test";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ncsui);
        try {

            //fetching toolbar text
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);

            txtTxnDate = (EditText) findViewById(R.id.txtTxnDt);
            txtSettlement = (TextView) findViewById(R.id.txtSettlement);
            cbIncludeBF = (CheckBox) findViewById(R.id.chkEntProd);
            spExch = (Spinner) findViewById(R.id.spnExch);
            spOutCriteria = (Spinner) findViewById(R.id.spnTxnTyp);
            btnSubmitNC = (Button) findViewById(R.id.btnNCSUISubmit);
            layout = (RelativeLayout) findViewById(R.id.layout);

            // Only a name containing "Scrip" replaces the title; otherwise the layout's own text
            // stays.
            if (Constants.ToolbarName.contains("Scrip")) {
                txttoolbar.setText(Constants.ToolbarName);
            }

            // PROGESS BAR
            pb = (RotateLoading) findViewById(R.id.basic);

            // Today's date becomes the picker's initial selection; it is not refreshed later, so
            // reopening the dialog starts from these values.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);

            btnSubmitNC.setOnClickListener(this);
            txtTxnDate.setOnClickListener(this);

            // Everything starts disabled with today's date shown; the inputs are enabled only once
            // the exchange list has loaded or the load has failed.
            txtTxnDate.setText(Constants.ConTodayDate);
            txtTxnDate.setEnabled(false);
            spExch.setEnabled(false);
            spOutCriteria.setEnabled(false);
            cbIncludeBF.setEnabled(false);
            btnSubmitNC.setEnabled(false);


            // Copies the chosen entry's exchange code, book type code and settlement into shared
            // Constants fields, which onClick later joins into UIdata. An exception, such as a
            // position outside the current list, is swallowed and leaves the previous values in
            // place.
            spExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        ExchGetset k = ExchList.get(i);
                        Constants.selExchCode = k.get_Exch();
                        Constants.selBookType = k.get_BooktypeCode();
                        Constants.Settlement = k.get_Settlement();
                        txtSettlement.setText(Constants.Settlement);
                    } catch (Exception e) {
                        e.getMessage();
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            pb.start();

            // Parses the cached reply off the main thread. The limit of -1 keeps empty trailing
            // fields, so "99~" followed by JSON and an empty product field still yields three
            // parts. A reply with fewer than two parts throws here and falls to the catch, which
            // only re-enables the inputs.
            Thread load = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        String[] res = Constants.ServiceResp.split("\\~", -1);
                        exchbookResp = res[1];
                        PageSlid(exchbookResp);
                    } catch (Exception e) {
                        e.getMessage();
                        // View changes must run on the main thread, so the re-enable is posted to
                        // the main looper rather than done on this worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                txtTxnDate.setEnabled(true);
                                spExch.setEnabled(true);
                                spOutCriteria.setEnabled(true);
                                cbIncludeBF.setEnabled(true);
                                btnSubmitNC.setEnabled(true);
                                pb.stop();
                            }
                        });
                    }
                }
            });

            // Handles message 1, sent by PageSlid once ExchList is filled. It wraps ExchList in a
            // new adapter, enables every input and stops the spinner; if that throws, the same
            // re-enable is posted again after 10 ms.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            custAdaSpnExchBook = new CustAdaSpnExchBook(NCSUI.this, ExchList);
                            spExch.setAdapter(custAdaSpnExchBook);
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spOutCriteria.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                            pb.stop();
                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    spOutCriteria.setEnabled(true);
                                    cbIncludeBF.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);
                                    pb.stop();
                                }
                            }, 10);
                        }
                    }
                }
            };
            // Started only after handler is assigned, because PageSlid on this thread calls
            // handler.sendEmptyMessage and would otherwise find it null.
            load.start();


        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Turns the JSON held in Resp into ExchList. Entries whose group code is "FU" are skipped
     * without touching bookCompare. An entry whose exchange code and book name match the last
     * added entry is also skipped, so only back-to-back repeats drop out: keys A, A, B, A give A,
     * B, A. An empty string does nothing at all, leaving the inputs as they are. An empty "GT"
     * array re-enables the inputs without binding an adapter.
     */
    public void PageSlid(String Resp) {

        try {
            if (!Resp.equals("")) {
                JSONObject oo = new JSONObject(Resp);
                JSONArray jsonarray = oo.getJSONArray("GT");
                // A new list rather than clear(), so entries from an earlier parse are discarded
                // while the adapter built from the old list keeps its own reference until message
                // 1 replaces it.
                ExchList = new ArrayList<>();

                if (jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        ExchGetset extradata = new ExchGetset();
                        JSONObject jsonob = jsonarray.getJSONObject(i);
                        // Skip "FU" groups and repeated exchange/book combinations
                        if (jsonob.getString(NODE_BOOKTYPECODE).trim().equals("FU")) {

                        } else if (bookCompare.equals(jsonob.getString(NODE_EXCHCODE).trim() + jsonob.getString(NODE_BOOKTYPENM).trim())) {

                        } else {
                            // The key has no separator: exchange "X1" with book "CASH" becomes
                            // "X1CASH", which is compared against the next entry.
                            bookCompare = jsonob.getString(NODE_EXCHCODE).trim() + jsonob.getString(NODE_BOOKTYPENM).trim();
                            extradata.set_Exch(jsonob.getString(NODE_EXCHCODE).trim());
                            extradata.set_Booktype(jsonob.getString(NODE_BOOKTYPENM).trim());
                            extradata.set_BooktypeCode(jsonob.getString(NODE_GROUPCODE).trim());
                            // Settlement is stored per entry and copied into Constants.Settlement
                            // only when the spinner selects this entry.
                            extradata.set_Settlement(jsonob.getString(NODE_SETTELMENT).trim());
                            ExchList.add(extradata);
                        }


                    }

                    // Sent even when every entry was skipped, in which case the spinner is bound
                    // to an empty list and no selection sets Constants.selExchCode.
                    handler.sendEmptyMessage(1);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spOutCriteria.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                            pb.stop();
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Invalid JSON, a missing "GT" array or a missing key lands here; the error is logged
            // and the inputs are re-enabled after 10 ms on the main thread.
            Log.d("", e.toString());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);
                    spOutCriteria.setEnabled(true);
                    cbIncludeBF.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                    pb.stop();
                }
            }, 10);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit builds the report criteria; tapping the date field opens the picker.
        if (id == R.id.btnNCSUISubmit) {
            try {
                strTxnDate = txtTxnDate.getText().toString().trim();
                // If the criteria spinner has no selection, getSelectedItem returns null and
                // toString throws; the catch below then re-enables the inputs.
                String strOutCri = spOutCriteria.getSelectedItem().toString().trim();

                // An empty exchange code means nothing was selected: ServiceCallDate and
                // onBackPressed blank it, and an empty list never sets it. The alert keeps the
                // user on this screen.
                if (Constants.selExchCode.trim().equals("")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NCSUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("No Record Found");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogs, int which) {

                        }
                    });

                    alertDialog.show();
                } else {
                    // The include flag travels as the text "true" or "false".
                    if (cbIncludeBF.isChecked()) {
                        strIncludeBf = "true";
                    } else {
                        strIncludeBf = "false";
                    }

                    // Six fields in fixed order: date, exchange code, book type code, output
                    // criteria, settlement, include flag. For example
                    // "05/11/Y|X1|G1|Summary|S1|false". The string is passed through Constants
                    // rather than as an intent extra.
                    Constants.UIdata = strTxnDate + "|" + Constants.selExchCode + "|" + Constants.selBookType + "|" + strOutCri + "|" + Constants.Settlement + "|" + strIncludeBf;

                    Intent intRpt = new Intent(NCSUI.this, NCSReport.class);
                    startActivity(intRpt);
                }
            } catch (Exception e) {
                e.getMessage();
                txtTxnDate.setEnabled(true);
                spExch.setEnabled(true);
                spOutCriteria.setEnabled(true);
                cbIncludeBF.setEnabled(true);
                btnSubmitNC.setEnabled(true);
                pb.stop();
            }
        } else if (id == R.id.txtTxnDt) {
            // Activity.showDialog builds the dialog through onCreateDialog the first time and
            // reuses it afterwards, so the starting date comes from onCreate.
            showDialog(DATE_PICKER_ID);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                // The dialog reports the picked date to datepickerlistner, which formats it and
                // reloads the exchange list.
                DatePickerDialog datepickerdialog = new DatePickerDialog(NCSUI.this, datepickerlistner, year, month, day);
                // Capping at the current time stops future dates from being chosen.
                datepickerdialog.getDatePicker().setMaxDate(new Date().getTime());
                return datepickerdialog;

            default:
                return null;
        }
    }

    /**
     * Starts a reload for the picked date. Shared selections, settlement text and both lists are
     * cleared first, so a stale exchange or settlement cannot be submitted while the new list
     * loads. The inputs stay disabled until fileHandler or PageSlid re-enables them.
     */
    private void ServiceCallDate() {

        Constants.selExchCode = "";
        Constants.selProductType = "";
        Constants.selBookType = "";
        Constants.Settlement = "";
        Constants.ServiceResp = "";
        ExchList.clear();
        ProductList.clear();
        txtSettlement.setText("");
        pb.start();

        String strdt = txtTxnDate.getText().toString();
        txtTxnDate.setEnabled(false);
        spExch.setEnabled(false);
        spOutCriteria.setEnabled(false);
        cbIncludeBF.setEnabled(false);
        btnSubmitNC.setEnabled(false);

        // Twelve SOAP parameters sent by name, taking login details from Constants. Extension,
        // data directory and IP address go as empty strings, and the session id and cloud flag go
        // as 0.
        PropertyInfo[] Param = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

        Param[0].setName("lcFirmNumber");
        Param[0].setValue(Constants.ConLDFirmNum);
        Param[1].setName("lcUserName");
        Param[1].setValue(Constants.LD_UID);
        Param[2].setName("lcPassword");
        Param[2].setValue(Constants.LD_PWD);
        Param[3].setName("lcDataString");
        Param[3].setValue(Constants.LD_ConStr);
        Param[4].setName("lcFinancialYear");
        Param[4].setValue(Constants.ConLDFinYrs);
        Param[5].setName("lcExtension");
        Param[5].setValue("");
        Param[6].setName("lcDatadirectory");
        Param[6].setValue("");
        Param[7].setName("lndatasessionid");
        Param[7].setValue(0);
        Param[8].setName("lcLoginDate");
        // The picked date text in dd/MM/yyyy form is what selects the data the service returns.
        Param[8].setValue(strdt);
        Param[9].setName("lcBranchId");
        Param[9].setValue(Constants.ConBranchId);
        Param[10].setName("lcIpaddress");
        Param[10].setValue("");
        Param[11].setName("lnCloudcomputing");
        Param[11].setValue(0);

        // The request runs on a worker thread inside initiateSerViceCall, so this method returns
        // at once with the inputs disabled.
        initiateSerViceCall("getGlobalRptUI", Param);

    }


    /**
     * Shows the overflow menu anchored to v: logout after confirmation, the main menu screen, or
     * the search screen. The listener returns false for each item.
     */
    public void showPopup(View v) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(NCSUI.this, v);
        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NCSUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogs, int which) {

                        }
                    });

                    // Clears every entry in the LoginPref preferences with commit, which writes
                    // synchronously, before opening LoginActivity. FLAG_ACTIVITY_CLEAR_TOP
                    // finishes activities above an existing LoginActivity instance in the task.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogs, int which) {
                            SharedPreferences pref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            pref.edit().clear().commit();
                            //Logout Toast here
                            Toast t = Toast.makeText(NCSUI.this, "Logout successfully", Toast.LENGTH_SHORT);
                            t.show();

                            Intent intLogin = new Intent(NCSUI.this, LoginActivity.class);
                            intLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intLogin);
                        }
                    });


                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intmenupage = new Intent(NCSUI.this, MenusActivity.class);
                    intmenupage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intmenupage);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent intPref = new Intent(NCSUI.this, SearchMenus.class);
                    intPref.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intPref);
                }

                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());

        // The menu is inflated here and then cleared and inflated again inside
        // onPrepareOptionsMenu2, so the visible items are the ones that method sets up.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();

    }


    /**
     * Rebuilds the given menu from menu_main, titles the loginName item with a greeting and the
     * user id, and hides the refrr item. It then returns the base onPrepareOptionsMenu result for
     * that menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem mUser = menu.findItem(R.id.loginName);
        mUser.setTitle("Welcome " + Constants.LD_UID);
        MenuItem mRef = menu.findItem(R.id.refrr);
        mRef.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs the named web service on a new thread so the blocking SOAP call stays off the main
     * thread. Connectivity is checked first; the reply string goes to fileHandler, which does all
     * dialog and view work through main-looper posts.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] properties) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without internet, an alert is posted, and the inputs and spinner are
                    // restored only when its OK button is tapped.
                    if (AppStatus.getInstance(NCSUI.this).isInternetAccessible()) {
                        try {

                            // AndroidUtils.callWebService returns the reply as text; the transport
                            // errors that fileHandler checks for arrive as text too, not as
                            // exceptions.
                            String resp = AndroidUtils.callWebService(methodName, properties);
                            Message message = new Message();
                            message.obj = resp;
                            fileHandler(resp);

                        } catch (Exception e) {
                            e.getMessage();
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    spOutCriteria.setEnabled(true);
                                    cbIncludeBF.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);
                                }
                            }, 10);
                        }

                    } else {

                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(NCSUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogs, int which) {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spOutCriteria.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e1) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    txtTxnDate.setEnabled(true);
                                    spExch.setEnabled(true);
                                    spOutCriteria.setEnabled(true);
                                    cbIncludeBF.setEnabled(true);
                                    btnSubmitNC.setEnabled(true);
                                }
                            }, 10);
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                    txtTxnDate.setEnabled(true);
                    spExch.setEnabled(true);
                    spOutCriteria.setEnabled(true);
                    cbIncludeBF.setEnabled(true);
                    btnSubmitNC.setEnabled(true);
                }
            }

            // Sorts a reply into three outcomes. Transport failure text, such as a socket timeout,
            // an unresolved host, HTTP status 500 or a blank reply, shows a "Server cannot be
            // connected" alert after 1000 ms. A "99~" prefix means data to parse. Anything else
            // becomes an alert, without the prefix when it starts with "01~".
            private void fileHandler(final String resp) {
                try {


                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NCSUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogs, int which) {

                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spOutCriteria.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spOutCriteria.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else {

                        // The prefix test uses the trimmed reply, but the split uses the reply as
                        // received. Field 1 holds the exchange JSON for PageSlid, and field 2 is
                        // kept as productResp.
                        if (resp.trim().startsWith("99~")) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // The spinner stops before parsing; the inputs are re-enabled
                                    // by the handler's message 1 or by PageSlid's own failure
                                    // paths.
                                    pb.stop();
                                    String[] res = resp.split("\\~", -1);
                                    exchbookResp = res[1];
                                    PageSlid(exchbookResp);
                                    productResp = res[2];
                                }

                            }, 50);
                        } else if (resp.startsWith("01~")) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NCSUI.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogs, int which) {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spOutCriteria.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown whole, and the inputs come back when OK is
                            // tapped.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NCSUI.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogs, int which) {
                                            pb.stop();
                                            txtTxnDate.setEnabled(true);
                                            spExch.setEnabled(true);
                                            spOutCriteria.setEnabled(true);
                                            cbIncludeBF.setEnabled(true);
                                            btnSubmitNC.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }


                } catch (Exception e) {
                    // An exception while classifying, such as a null reply, restores the inputs
                    // after 10 ms without any alert.
                    e.getMessage();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            txtTxnDate.setEnabled(true);
                            spExch.setEnabled(true);
                            spOutCriteria.setEnabled(true);
                            cbIncludeBF.setEnabled(true);
                            btnSubmitNC.setEnabled(true);
                        }
                    }, 10);

                }
            }

        });

        thread.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clearing the shared selections means the next screen that reads Constants, or a later
        // visit here, does not pick up this screen's client list, exchange, book, settlement or
        // cached reply.
        Constants.clientList.clear();
        Constants.selClientCode = "";
        Constants.selExchCode = "";
        Constants.selBookType = "";
        Constants.Settlement = "";
        Constants.ServiceResp = "";
        Constants.selProductType = "";

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
