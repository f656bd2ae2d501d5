/*
 * Collects a start and end date, checks that the end is not before the start, stores the pair in
 * Constants.UIdata as "start|end" and opens ContractNoteReport. The two date fields start from
 * Constants.ConStartDt and ConEndDt. Tapping a field calls showDialog, which reaches
 * onCreateDialog and a DatePickerDialog whose listener writes zero-padded dd/MM/yyyy text back,
 * the same form onClick parses. showPopup builds a logout and navigation menu, relabelled by
 * onPrepareOptionsMenu2. handlerclient is a second path to the report: a message with what 1
 * publishes ClientList into Constants.clientList before starting it.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ClientGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ContractNoteUI extends AppCompatActivity implements View.OnClickListener  {
    EditText edtStDate,edtEdDate;
    Button btnSubmit;
    private int year;
    private int month;
    private int day;
    TextView toolTitlenew;
    private static final int Dialogid = 0;
    private static final int Dialogid1 = 1;
    Calendar mcalender;
    RotateLoading pb;
    private String startDt, endDt,segSelection,checkbackpressed;
    final String NODE_CLIENTCODE = "OOWNCODE", NODE_CLIENTNAME = "FIBSACCT",
            NODE_INTERCODE = "CINTERNALCODE",NODE_BRANCHCODE="BRCODE",NODE_TEARMCODE="CTERMCODE",
            NODE_DEALERCODE="DEALERCODE", NODE_FAMILY="FAMILY";
    /**
     * Ids passed to showDialog and matched in onCreateDialog; they must differ, because the
     * framework keeps one managed dialog per id.
     */
    private static final int DATE_PICKER_ID = 0,DATE_PICKER_ID_E=1;
    public Handler handlerclient = null;
    public List<ClientGetset> ClientList;
    public String resp="";
    /**
     * Name of the SharedPreferences file that logout in showPopup wipes.
     */
    public String MyPREFERENCES="LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_note_ui);

        try
        {

            edtStDate=(EditText)findViewById(R.id.Contstrttxt);
            edtEdDate=(EditText)findViewById(R.id.Contendtxt);
            btnSubmit=(Button)findViewById(R.id.SubmitContract);
            pb = (RotateLoading)findViewById(R.id.basic);
            toolTitlenew=(TextView)findViewById(R.id.toolTitlenew);
            toolTitlenew.setText(Constants.ToolbarName);




            // Today's date becomes the initial selection of both pickers; onCreateDialog reads it
            // only when it builds a dialog, which showDialog does once per id and then reuses.
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);


            btnSubmit.setOnClickListener(this);
            edtStDate.setOnClickListener(this);
            edtEdDate.setOnClickListener(this);


            // The fields show the stored range rather than today, so a picker can open on a
            // different day than its field displays.
            edtStDate.setText(Constants.ConStartDt);
            edtEdDate.setText(Constants.ConEndDt);




            // Handler() binds to the looper of the thread running onCreate, the main one, so
            // handleMessage runs on the UI thread; messages whose what is not 1 are ignored.
            handlerclient = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {

                            pb.stop();
                            // Replaces the contents of the shared list rather than its reference;
                            // a null ClientList makes addAll throw, which lands in the catch
                            // below.
                            Constants.clientList.clear();
                            Constants.clientList.addAll(ClientList);
                            // Re-enables touch in case FLAG_NOT_TOUCHABLE was set while the client
                            // data was loading; clearing an unset flag does nothing.
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent i= new Intent(ContractNoteUI.this,ContractNoteReport.class);
                            startActivity(i);
                        } catch (Exception e) {
                            // If any step above throws, the spinner stop and touch re-enable are
                            // retried 10 ms later on the main looper, so the screen is not left
                            // blocked.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);

                        }
                    }

                }
            };
        }catch (Exception ex){
            // Setup errors are caught and their message discarded, so a failure here silently
            // skips the remaining setup steps.
            ex.getMessage();
        }
    }

    @Override
    public void onClick(View v) {

        // Only the three views registered in onCreate reach this switch; other ids fall through
        // and do nothing.
        switch(v.getId()){

            case R.id.Contstrttxt:
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.Contendtxt:
                showDialog(DATE_PICKER_ID_E);
                break;
            case R.id.SubmitContract:
                try {
                    // Both texts must parse as dd/MM/yyyy, the form the date listeners write; a
                    // ParseException goes to the catch below, which only re-enables touch.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    startDt = edtStDate.getText().toString().trim();
                    endDt = edtEdDate.getText().toString().trim();
                    Date date1 = format.parse(startDt);
                    Date date2 = format.parse(endDt);

                    // The two date checks are the same test, end strictly after start; a same-day
                    // range passes only through the text comparison, so both fields must hold
                    // identical strings.
                    if ((date2.after(date1) && date1.before(date2)) || startDt.equals(endDt) ) {
                        pb.stop();

                        // The range travels to ContractNoteReport through the shared
                        // Constants.UIdata rather than Intent extras, as the raw field texts
                        // joined by a pipe.
                        Constants.UIdata = startDt+"|"+endDt;

                        Intent i = new Intent(ContractNoteUI.this, ContractNoteReport.class);
                        startActivity(i);

                    } else {
                        // The alert cannot be cancelled by tapping outside it, and its OK button
                        // only dismisses it, leaving the user on this screen to pick the dates
                        // again.
                        AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteUI.this).create();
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
                }catch (Exception ex){
                    ex.getMessage();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch(id){
            case DATE_PICKER_ID:
                // Opens on today's date and cannot be moved past the current moment.
                DatePickerDialog dpd = new DatePickerDialog(this,datepickerlistner,year,month,day);
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                // Splits Constants.ConStartDt on "/" into day, month and year; it needs at least
                // three numeric parts, otherwise Integer.valueOf or the array index throws while
                // the dialog is being built.
                String[] parts1 = Constants.ConStartDt.split("/",-1);
                int date1 = Integer.valueOf(parts1[0]);
                int month1 = Integer.valueOf(parts1[1]);
                int year1 = Integer.valueOf(parts1[2]);

                // Calendar months are zero-based, hence month1 - 1.
                Calendar tartDt = new GregorianCalendar(year1, month1-1, date1);
                return dpd;
            case DATE_PICKER_ID_E:
                DatePickerDialog dpdt = new DatePickerDialog(this,datepickerlistner1,year,month,day);
                dpdt.getDatePicker().setMaxDate(new Date().getTime());
                return dpdt;

        }
        return null;
    }
    /**
     * monthOfYear is zero-based, so 1 is added; the four branches put a 0 in front of whichever of
     * day and month is below 10, e.g. day 7 with monthOfYear 2 gives "07/03/" followed by the
     * year.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Integer month=monthOfYear+1;
            if(dayOfMonth < 10 && month < 10){
                edtStDate.setText("0"+dayOfMonth+"/0"+month+"/"+year );
            }else if(dayOfMonth >= 10 && month < 10){
                edtStDate.setText(dayOfMonth+"/0"+month+"/"+year );
            }else if(dayOfMonth < 10 && month >= 10){
                edtStDate.setText("0"+dayOfMonth+"/"+month+"/"+year );
            }else{
                edtStDate.setText(dayOfMonth+"/"+month+"/"+year );
            }
        }
    };
    /**
     * Same padding rules as the start listener, but it writes the end field.
     */
    private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Integer month=monthOfYear+1;
            if(dayOfMonth < 10 && month < 10){
                edtEdDate.setText("0"+dayOfMonth+"/0"+month+"/"+year );
            }else if(dayOfMonth >= 10 && month < 10){
                edtEdDate.setText(dayOfMonth+"/0"+month+"/"+year );
            }else if(dayOfMonth < 10 && month >= 10){
                edtEdDate.setText("0"+dayOfMonth+"/"+month+"/"+year );
            }else{
                edtEdDate.setText(dayOfMonth+"/"+month+"/"+year );
            }

        }
    };

    /**
     * Returning true makes the action bar show the inflated menu_main items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.



        getMenuInflater().inflate(R.menu.menu_main, menu);


        return true;
    }

    /**
     * Logout first asks for confirmation, while the two navigation items start their activity with
     * FLAG_ACTIVITY_CLEAR_TOP, which reuses an existing instance in the task and closes the
     * activities above it. Returning false leaves each click marked as not consumed.
     */
    public void showPopup( View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(ContractNoteUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);

                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // NO only dismisses the dialog, leaving the login data in place.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, so the stored login is already gone
                            // before LoginActivity starts.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(ContractNoteUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ContractNoteUI.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ContractNoteUI.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ContractNoteUI.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }

        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates the popup's menu, then retitles loginName
        // and hides refrr; menu_main must contain both ids, or findItem returns null and setTitle
        // or setVisible throws.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item3 = menu.findItem(R.id.loginName);
        item3.setTitle("Welcome " +Constants.LD_UID);
        MenuItem item = menu.findItem(R.id.refrr);
        item.setVisible(false);
        // The result is whatever the framework's onPrepareOptionsMenu returns for the prepared
        // menu.
        return super.onPrepareOptionsMenu(menu);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkbackpressed="stop";

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();

    }
}
