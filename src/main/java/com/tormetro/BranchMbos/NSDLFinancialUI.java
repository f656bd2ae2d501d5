/*
 * Lets the user pick a DP id and a financial year from the service response already held in
 * Constants.ServiceResp, then passes the choice to NSDLFinancialReport through static Constants
 * fields. onCreate binds the views and calls checkResp. checkResp checks the response on a worker
 * thread, then parses it on the main looper into holdingUIGetSet and holdingUIGetSet1 and sends
 * message 1 to uiHandler, which fills both spinners. After that, picking a DP id refilters the
 * year list, and picking a year writes an April-to-March date range into the two date fields,
 * which the user can still change through date pickers.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet1;
import com.tormetro.CustomAdapter.Combo1;
import com.tormetro.CustomAdapter.CustComboAdapt;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NSDLFinancialUI extends AppCompatActivity implements View.OnClickListener{
    EditText txtDpid;
    TextView toolTitle;
    ImageView userProfile;
    String strFinYrs,strStDate,strEndDate,strmdp,strFinal;

    RotateLoading pb;
    Button btnSubmit;
    Spinner spnFinYrs,Mutidpspn;
    /**
     * Both calendars start at today, so both pickers open on the current date until the user sets
     * one.
     */
    private Calendar mCalen,mCalenE;
    EditText txtStDate,txtEdDate;
    public Handler handler1 = null;
    List<Combo1> cdslFinYrs;
    CustComboAdapt CmbFinStatYrs;
    /**
     * Last date chosen in the start picker, with the month zero-based as in Calendar.MONTH. The
     * dialog reads these values only when it is first created.
     */
    private int year,yearE;
    private int month,monthE;
    private int day,dayE;
    /**
     * Ids passed to showDialog from onClick and switched on in onCreateDialog; each id picks one
     * of the two pickers.
     */
    private static final int DATE_PICKER_ID = 0;
    private static final int DATE_PICKER_ID_E = 1;
    /**
     * Name of the shared preferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    static final String NODE_FINYRS = "CFINANCIALYEAR";
    public Handler handler = null;
    /**
     * DP ids that back Mutidpspn, one per holdingUIGetSet1 row with duplicates kept. Message 1
     * only appends to this list and never clears it.
     */
    final List<String> Dplist = new ArrayList<String>();
    String tempMultiDP;  private String checkbackpressed;
    String isMultiDp="";  int getNodeListLength = 0;  public Handler uiHandler = null;

    final List<String> Financiallist = new ArrayList<String>();
    /**
     * Financial years for the DP id now selected, in spinner order. The year listener reads it by
     * spinner position, so it must stay the list behind spnFinYrs's adapter.
     */
    final List<String> multiDpListFinan = new ArrayList<String>();
    final List<String> multiDpList = new ArrayList<String>();
    final List<String> multiDpListDate = new ArrayList<>();
    /**
     * The first firm number in multiDpListFirmNo becomes Constants.cFirmNumber when a DP id is
     * selected. holdingUIGetSet holds the rows from the response's first JSON part (DP id, firm
     * number, year), and holdingUIGetSet1 holds those from the second part (DP id, firm number).
     */
    final List<String> multiDpListFirmNo = new ArrayList<>();  List<CDSLHoldingUIGetSet> holdingUIGetSet; List<CDSLHoldingUIGetSet1> holdingUIGetSet1;
    /**
     * Set to the fifth "~" part of the response during parsing.
     */
    String strHoldingDt = "";  String methodName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlfinancial_ui);

        toolTitle=(TextView)findViewById(R.id.toolbar_title);

        // Seeds the start picker's initial year, month and day from today.
        mCalen=Calendar.getInstance();
        day=mCalen.get(Calendar.DATE);
        month= mCalen.get(Calendar.MONTH);
        year=mCalen.get(Calendar.YEAR);

        mCalenE=Calendar.getInstance();
        dayE=mCalenE.get(Calendar.DATE);
        monthE= mCalenE.get(Calendar.MONTH);
        yearE=mCalenE.get(Calendar.YEAR);

        txtStDate = (EditText) findViewById( R.id.txtCDSLTxnStDt);
        txtEdDate = (EditText) findViewById( R.id.txtCDSLTxnEnDt);

        btnSubmit = (Button) findViewById( R.id.btnCDSLTxnStSbt);
        spnFinYrs = (Spinner) findViewById( R.id.ddCDSLTxnFnYrs);
        final TextView txtt = (TextView)findViewById(R.id.mutiid);
        Mutidpspn = (Spinner) findViewById( R.id.spndpId);
        pb = (RotateLoading) findViewById(R.id.basic);

        btnSubmit.setOnClickListener( this );
        txtStDate.setOnClickListener(this);
        txtEdDate.setOnClickListener(this);

        userProfile = (ImageView)findViewById(R.id.userPro);
        // This runs before uiHandler and the spinner listeners are assigned below. That works
        // because parsing is posted to the main looper, so it cannot run until onCreate has
        // returned on that same thread.
        checkResp(Constants.ServiceResp);

        spnFinYrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The spinner shows the years of the selected DP id only
                Constants.cFinancialYear = multiDpListFinan.get(position);
                // Expects years of the form start-end. For example, "2021-2022" splits into "2021"
                // and "2022", giving 01/04/2021 and 31/03/2022. A value with no hyphen leaves
                // finalDate[1] out of bounds, and nothing in this listener catches that.
                String[] finalDate = Constants.cFinancialYear.split("\\-");

                String strFromDt= "01" + "/" + "04" + "/" + finalDate[0];
                String strToDt= "31" + "/" + "03" + "/" + finalDate[1];

                txtStDate.setText(strFromDt);
                txtEdDate.setText(strToDt);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Mutidpspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {
                try {
                    // Both lists are compared by trimmed DP id, so stray spaces in the response
                    // still match.
                    String selectedDpId = Mutidpspn.getSelectedItem().toString().trim();
                    // Both lists are cleared before refilling, so they hold only the selected DP's
                    // entries and not those of an earlier pick.
                    multiDpListFirmNo.clear();multiDpListFinan.clear();
                    for (int i=0; i<holdingUIGetSet.size(); i++)
                    {
                        String strdpid = holdingUIGetSet.get(i).get_dpId().trim();
                        if(selectedDpId.equals(strdpid)) {
                            multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
                        }
                    }

                    for (int i=0; i<holdingUIGetSet1.size(); i++)
                    {
                        String strdpid = holdingUIGetSet1.get(i).get_dpId().trim();
                        if(selectedDpId.equals(strdpid)) {
                            multiDpListFirmNo.add(holdingUIGetSet1.get(i).get_firmNumber());
                        }
                    }

                    // A new adapter is built over the refilled list so spnFinYrs shows only the
                    // years of the selected DP.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NSDLFinancialUI.this, R.layout.spinner_layout, multiDpListFinan);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnFinYrs.setAdapter(dataAdapter);
                    Constants.cDpId = selectedDpId; // Current dpid
                    // If no holdingUIGetSet1 row has this DP id, get(0) throws. The catch below
                    // then swallows it, which leaves cDpId updated but cFirmNumber unchanged.
                    Constants.cFirmNumber = multiDpListFirmNo.get(0);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        userProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(NSDLFinancialUI.this,v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_main, popup.getMenu());
                onPrepareOptionsMenu(popup.getMenu());
                // showPopup builds and shows its own platform PopupMenu anchored to the tapped
                // view.
                showPopup(v);
            }
        });

        // A Handler built with no Looper argument binds to the thread that creates it, here the
        // main thread, so handleMessage can touch views directly. Parsing sends what 1 once both
        // lists are filled.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 1) {
                        try {
                            Mutidpspn.setEnabled( true );
                            String ugFinYear=null,MainDPID=null;
                            for (int i=0; i<holdingUIGetSet1.size(); i++){
                                String strdpid1 = holdingUIGetSet1.get(i).get_dpId();
                                Dplist.add(strdpid1);
                            }
                            // holdingUIGetSet1 is not empty here, because message 1 is sent only
                            // when the second JSON array had rows. Its first DP id is the initial
                            // choice.
                            MainDPID = holdingUIGetSet1.get(0).get_dpId();
                            // Prefills the year list for the first DP id. For example, with rows
                            // (A, 2021-2022), (B, 2021-2022) and (A, 2022-2023) and an initial DP
                            // id of A, the list becomes [2021-2022, 2022-2023]. This match is
                            // exact, untrimmed, unlike the DP listener's.
                            for (int j = 0; j <  holdingUIGetSet.size(); j++) {
                                ugFinYear = holdingUIGetSet.get(j).get_dpId();
                                if (MainDPID.equals(ugFinYear)){
                                    multiDpListFinan.add(holdingUIGetSet.get(j).get_financialYear());
                                    multiDpList.add(holdingUIGetSet.get(j).get_dpId());
                                    multiDpListDate.add(holdingUIGetSet.get(j).get__holdingDate());
                                    multiDpListFirmNo.add(holdingUIGetSet.get(j).get_firmNumber());
                                }
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(NSDLFinancialUI.this, R.layout.spinner_layout, Dplist);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            Mutidpspn.setAdapter(dataAdapter);

                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(NSDLFinancialUI.this, R.layout.spinner_layout, multiDpListFinan);
                            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnFinYrs.setAdapter(dataAdapter1);

                            // Every branch, including both catches, ends by enabling both spinners
                            // and stopping the loader, so a bad response never leaves the screen
                            // stuck.
                            spnFinYrs.setEnabled( true );
                            pb.stop();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            spnFinYrs.setEnabled( true );
                            Mutidpspn.setEnabled( true );
                            pb.stop();
                        } catch (Exception e) {
                            spnFinYrs.setEnabled( true );
                            Mutidpspn.setEnabled( true );
                            pb.stop();
                        }
                    }
                }catch (Exception e){
                    e.getMessage();
                }
            }
        };
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on each call, so the welcome title always shows
        // the current Constants.LD_UID.
        menu.clear();
        getMenuInflater().inflate( R.menu.menu_main, menu );
        final MenuItem refrr = menu.findItem(R.id.userPro);
        refrr.setTitle( "Welcome " +  Constants.LD_UID);
        return super.onPrepareOptionsMenu( menu );
    }


    /**
     * The Activity calls this only the first time each id is shown and reuses the dialog
     * afterwards. A reopened picker therefore keeps its own last state. An unknown id returns
     * null.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog returnedDialog = null;
        DatePickerDialog dialog;

        switch (id) {
            case DATE_PICKER_ID:
                long now = new Date().getTime();
                dialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                // Caps the picker at the present moment, so no future start date can be chosen.
                dialog.getDatePicker().setMaxDate(now);
                returnedDialog = dialog;
                break;
            case DATE_PICKER_ID_E:
                long now1 = new Date().getTime();
                dialog = new DatePickerDialog(this, datePickerListenerE, yearE, monthE, dayE);
                // Same cap for the end date.
                dialog.getDatePicker().setMaxDate(now1);
                returnedDialog = dialog;
                break;
        }
        return returnedDialog;

    }

    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Writes the start date as dd/MM/yyyy, padding the day and month with a leading zero.
            // The month is zero-based, hence the +1. For example, 5 March 2023 arrives as month 2,
            // day 5 and becomes 05/03/2023. The two branches differ only in padding the month.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            String strMth,strDt;
            if((month+1)<10) {
                strMth="0"+Integer.toString(month+1);
                if (day < 10) {
                    strDt="0"+Integer.toString(day);
                } else {
                    strDt=Integer.toString(day);
                }
                txtStDate.setText(strDt+"/"+strMth+"/"+year);
            }
            else{
                strMth=Integer.toString(month+1);
                if (day < 10) {
                    strDt="0"+Integer.toString(day);
                } else {
                    strDt=Integer.toString(day);
                }
                txtStDate.setText(strDt+"/"+strMth+"/"+year);
            }
            // Moves focus on to the end date field after a start date is set.
            txtEdDate.requestFocus();
        }
    };

    // DATE PHICKER WILL BE CALLED FROM THIS FUNCTION
    private DatePickerDialog.OnDateSetListener datePickerListenerE
            = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // Formats the end date the same way. For example, 31 December 2023 arrives as month 11
            // and becomes 31/12/2023. Unlike the start listener, it leaves focus where it is.
            yearE = selectedYear;
            monthE = selectedMonth;
            dayE = selectedDay;
            String strMthE,strDtE;
            if((monthE+1)<10) {
                strMthE="0"+Integer.toString(monthE+1);
                if (dayE < 10) {
                    strDtE="0"+Integer.toString(dayE);
                } else {
                    strDtE=Integer.toString(dayE);
                }
                txtEdDate.setText(strDtE+"/"+strMthE+"/"+yearE);
            }
            else{
                strMthE=Integer.toString(monthE+1);
                if (dayE < 10) {
                    strDtE="0"+Integer.toString(dayE);
                } else {
                    strDtE=Integer.toString(dayE);
                }
                txtEdDate.setText(strDtE+"/"+strMthE+"/"+yearE);
            }
        }

    };


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.txtCDSLTxnStDt:
                showDialog( DATE_PICKER_ID );
                break;
            case R.id.txtCDSLTxnEnDt:
                showDialog( DATE_PICKER_ID_E );
                break;
            case R.id.btnCDSLTxnStSbt:

                try{
                    // The start date is sent as cHoldingDate and the end date as cClosingDate. The
                    // Intent carries no extras, so these static fields are the only hand-off to
                    // the report screen.
                    Constants.cHoldingDate = txtStDate.getText().toString().trim();
                    // If either spinner is empty, getSelectedItem returns null. The catch then
                    // swallows the exception and no report opens.
                    Constants.cDpId = Mutidpspn.getSelectedItem().toString().toString(); // Dpid
                    Constants.cFinancialYear = spnFinYrs.getSelectedItem().toString().trim();
                    Constants.cClosingDate = txtEdDate.getText().toString().trim();
                    Intent i = new Intent(this, NSDLFinancialReport.class);
                    startActivity(i);
                }catch (Exception e){
                    e.getMessage();
                }
        }

    }

    // For validating serviceResponse while getting service response
    private void checkResp(final String respString) {
        // The worker thread only checks the response prefix. All parsing and all dialogs are
        // posted to the main looper.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    fileHandler(respString);
                } catch (Exception e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(NSDLFinancialUI.this , "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();}},10);
                }
            }
            private void fileHandler(final String respString) {
                try {
                    // Only a response starting with "99" is parsed. Any other response shows the
                    // server error dialog.
                    if(respString.startsWith("99")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                methodName.equals("Holding UI");
                                JSONObject jObject = null,jObject1= null;
                                try {
                                    // The response is split on "~". Part 2 is JSON whose "GT"
                                    // array holds DP, firm and year rows, part 3 is JSON whose
                                    // "GT" array holds DP and firm rows, and part 4 is the holding
                                    // date.
                                    String[] parts = respString.split("\\~");
                                    jObject = new JSONObject(parts[2]);  // DP Ids
                                    jObject1 = new JSONObject(parts[3]);

                                    strHoldingDt = parts[4].toString().trim(); // Holding Date

                                    JSONArray receiptshareDetailObj = jObject.getJSONArray("GT");
                                    JSONArray receiptshareDetailObj1 = jObject1.getJSONArray("GT");
                                    // Fresh lists replace any earlier ones on each parse, so both
                                    // listeners read only the latest response.
                                    holdingUIGetSet = new ArrayList<CDSLHoldingUIGetSet>();
                                    holdingUIGetSet1 = new ArrayList<CDSLHoldingUIGetSet1>();

                                    getNodeListLength = receiptshareDetailObj.length();

                                    if(receiptshareDetailObj.length() != 0) {
                                        for(int i=0; i <receiptshareDetailObj.length(); i++) {
                                            CDSLHoldingUIGetSet list = new CDSLHoldingUIGetSet();
                                            JSONObject myJsonObject = receiptshareDetailObj.getJSONObject(i);
                                            // A field that is empty or holds the text null is
                                            // stored as the placeholder "0.00". A missing key
                                            // makes getString throw a JSONException instead.
                                            if (myJsonObject.getString("CDPID").equals("") || myJsonObject.getString("CDPID").equals(null) || myJsonObject.getString("CDPID").equals("null")) {
                                                list.set_dpId( "0.00" );
                                            } else {
                                                list.set_dpId( myJsonObject.getString("CDPID") );
                                            }

                                            if (myJsonObject.getString("NFIRMNUMBER").equals("") || myJsonObject.getString("NFIRMNUMBER").equals(null) || myJsonObject.getString("NFIRMNUMBER").equals("null")) {
                                                list.set_firmNumber( "0.00" );
                                            } else {
                                                list.set_firmNumber( myJsonObject.getString("NFIRMNUMBER") );
                                            }

                                            if (myJsonObject.getString("CFINANCIALYEAR").equals("") || myJsonObject.getString("CFINANCIALYEAR").equals(null) || myJsonObject.getString("CFINANCIALYEAR").equals("null")) {
                                                list.set_financialYear( "0.00" );
                                            } else {
                                                list.set_financialYear(myJsonObject.getString("CFINANCIALYEAR"));
                                            }

                                            holdingUIGetSet.add(list);
                                        }
                                    }

                                    // The result depends only on the second array. If it is empty,
                                    // "No Record Found" is shown even when the first array had
                                    // rows.
                                    if(receiptshareDetailObj1.length() != 0) {
                                        for(int i=0; i <receiptshareDetailObj1.length(); i++) {
                                            CDSLHoldingUIGetSet1 list = new CDSLHoldingUIGetSet1();
                                            JSONObject myJsonObject1 = receiptshareDetailObj1.getJSONObject(i);
                                            if (myJsonObject1.getString("CDPID").equals("") || myJsonObject1.getString("CDPID").equals(null) || myJsonObject1.getString("CDPID").equals("null")) {
                                                list.set_dpId( "0.00" );
                                            } else {
                                                list.set_dpId( myJsonObject1.getString("CDPID") );
                                            }

                                            if (myJsonObject1.getString("NFIRMNUMBER").equals("") || myJsonObject1.getString("NFIRMNUMBER").equals(null) || myJsonObject1.getString("NFIRMNUMBER").equals("null")) {
                                                list.set_firmNumber( "0.00" );
                                            } else {
                                                list.set_firmNumber( myJsonObject1.getString("NFIRMNUMBER") );
                                            }
                                            holdingUIGetSet1.add(list);
                                        }
                                        // The ui handler is fed with MESSAGEID to indicate that the data handling is done.
                                        uiHandler.sendEmptyMessage( 1 );
                                    } else {
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                try {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLFinancialUI.this).create();
                                                    alertDialog.setTitle("Alert");
                                                    // The dialog cannot be cancelled, so the user must
                                                    // tap OK. OK only dismisses it.
                                                    alertDialog.setCancelable(false);
                                                    alertDialog.setMessage("No Record Found");
                                                    alertDialog.setIcon(R.drawable.spam);
                                                    alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                        }
                                                    });
                                                    alertDialog.show();
                                                }catch (Exception e){
                                                    e.getMessage();
                                                }
                                            }
                                        }, 50);
                                    }
                                } catch (JSONException e) {
                                    // On a missing key or malformed JSON, the loader is stopped
                                    // and a short toast is shown, and the spinners stay unfilled.
                                    e.printStackTrace();
                                    pb.stop();
                                    Toast.makeText(NSDLFinancialUI.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },10);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(NSDLFinancialUI.this).create();
                                // The Retry button only closes the dialog; it does not call
                                // checkResp again.
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage("Server could not be connected. Please try again Later");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("Retry",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });alertDialog.show();
                            }
                        },10);
                    }
                } catch (final Exception e) {
                    // Catches failures in the prefix check, such as a null response string. The
                    // exception's message is shown as a long toast on the main thread.
                    e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(NSDLFinancialUI.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);

                }

            }
        });
        t.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_main,menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    public void showPopup(View v) {
        // This uses the platform PopupMenu. Item clicks are handled here, not through
        // onOptionsItemSelected.
        android.widget.PopupMenu popup = new android.widget.PopupMenu(this, v);


        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NSDLFinancialUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    });
                    alertDialog.setButton2("YES",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // commit writes the cleared preferences synchronously before
                            // LoginActivity starts. With FLAG_ACTIVITY_CLEAR_TOP, any activities
                            // above an existing LoginActivity in the task are finished.
                            getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(NSDLFinancialUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(NSDLFinancialUI.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity( i );
                        }
                    });
                    alertDialog.show();
                }
                else if (item.getItemId() == R.id.menus) {
                    Intent Flist = new Intent(NSDLFinancialUI.this, MenusActivity.class);
                    Flist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity( Flist );
                }
                else if (item.getItemId() == R.id.submenus) {
                    Intent Flist = new Intent(NSDLFinancialUI.this, SearchMenus.class);
                    Flist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity( Flist );
                }
                // Returning false for every item lets the default handling go on after the actions
                // above.
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates the menu just inflated above, then
        // customises it. Its return value is ignored here.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate( R.menu.menu_main, menu );
        // Titles the loginName item with the current user id and hides the refrr item. findItem
        // returns null if the menu lacks either id.
        final MenuItem refrr = menu.findItem( R.id.loginName );
        refrr.setTitle( "Welcome " + Constants.LD_UID );
        final MenuItem refrr1 = menu.findItem( R.id.refrr );
        refrr1.setVisible(false);
        return super.onPrepareOptionsMenu( menu );
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity first, then the flag is set.
        super.onBackPressed();
        checkbackpressed = "stop";
    }
}
