/*
 * Collects a trade date and a sort order, then opens a trade list screen, passing both through
 * shared static state instead of Intent extras. onCreate sets the title from
 * Constants.TradeMenuName and fills the date field from Constants.ConTodayDate. It also wires the
 * date field to the picker dialog that onCreateDialog builds. On submit, onClick writes
 * "date|sort" into Constants.UIdata and opens CashTrades for the two cash menu names, or
 * DerivativeTrades for any other name. showPopup offers logout, which clears the login
 * preferences, and links to the menu screens.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;
import java.util.Date;

public class NTradesUI extends AppCompatActivity implements View.OnClickListener {
    EditText txtTxnDate;
    String strDate,strTxnTyp;
    public String selector;
    Spinner spnSortBy;
    Button btnSubmitNC;
    RotateLoading pb;
    /**
     * Spinner choices in display order; onClick sends "Scrip Name" as "Scrip" and sends "Time"
     * unchanged.
     */
    String[] sortBy={"Time","Scrip Name"};
    TextView  toolbar;
    /**
     * Dialog id passed to showDialog and matched again in onCreateDialog.
     */
    private static final int DATE_PICKER_ID = 0;
    private Calendar mCalen;
    /**
     * Start date for the picker, read once in onCreate; month is zero-based, as Calendar returns
     * it.
     */
    private int year, month, day;
    /**
     * Name of the SharedPreferences file that logout clears entirely.
     */
    public String MyPREFERENCES = "LoginPref";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ntrades_ui);

        try {
            toolbar = (TextView) findViewById(R.id.toolTitlenew);
            // Must run after toolbar is found, because toolbarChnage writes to that view.
            toolbarChnage(Constants. TradeMenuName);
            txtTxnDate = (EditText) findViewById(R.id.txtTxnDt);
            spnSortBy = (Spinner) findViewById(R.id.ddExch);
            btnSubmitNC = (Button) findViewById(R.id.btnSubmit);
            pb=(RotateLoading)findViewById(R.id.basic);
            //DD-Date picker
            mCalen = Calendar.getInstance();
            day = mCalen.get(Calendar.DAY_OF_MONTH);
            month = mCalen.get(Calendar.MONTH);
            year = mCalen.get(Calendar.YEAR);
            // The field starts with whatever text Constants.ConTodayDate holds; the dd/MM/yyyy
            // format applies only after the user picks a date.
            txtTxnDate.setText(Constants.ConTodayDate);
            txtTxnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(DATE_PICKER_ID);
                }
            });
            ArrayAdapter<String> dataAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,sortBy);
            spnSortBy.setAdapter(dataAdapter);
            // Submit goes to this activity's onClick, which switches on the view id.
            btnSubmitNC.setOnClickListener(this);
        } catch (Exception ex) {
            String err=ex.getMessage();
        }
    }
    private  void toolbarChnage(String TrdName)
    {try {
         // Any menu name other than these four leaves the title as the layout sets it.
         switch (TrdName){
             case "Derivative":
                 toolbar.setText("Client Derivative Trades");
                 break;
             case "Cash":
                 toolbar.setText("Client Cash Trades");
                 break;
             case "Scrip Cash":
                 toolbar.setText("Scrip Cash Trades");
                 break;
             case "Scrip Derivative":
                 toolbar.setText("Scrip Derivative Trades");
                 break;
         }
    }catch(Exception ex){String err=ex.getMessage();}

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btnSubmit:

                try {
                    strDate=txtTxnDate.getText().toString().trim();
                    // Example: date text D with "Scrip Name" selected becomes strTxnTyp "Scrip",
                    // so UIdata is "D|Scrip"; with "Time" it is "D|Time".
                    strTxnTyp=spnSortBy.getSelectedItem().toString().trim();
                    if(strTxnTyp.equals("Scrip Name")){
                        strTxnTyp= "Scrip";
                    }
                    // The next screen receives this only through the static field, so it must be
                    // set before startActivity.
                    Constants.UIdata=strDate+ "|"+ strTxnTyp;
                    // Only "Cash" and "Scrip Cash" open CashTrades; "Derivative", "Scrip
                    // Derivative" and every other value open DerivativeTrades.
                    if(Constants. TradeMenuName.equals("Cash")||Constants.TradeMenuName.equals("Scrip Cash")){
                        startActivity(new Intent(NTradesUI.this, CashTrades.class));}
                    else{
                        startActivity(new Intent(NTradesUI.this, DerivativeTrades.class));
                    }

                }
                catch (Exception ex)
                {
                    String msg=ex.getMessage();
                    // On any failure, touch input is re-enabled on the window in case
                    // FLAG_NOT_TOUCHABLE was set.
                    NTradesUI.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                break;
        }

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                // open datepicker dialog.
                // start at the current date, no later date selectable
                DatePickerDialog datepickerdialog=new DatePickerDialog(this, datepickerlistner, year, month,
                        day);
                datepickerdialog.getDatePicker().setMaxDate(new Date().getTime());
                return datepickerdialog ;
        }
        // Any id other than DATE_PICKER_ID yields no dialog.
        return null;
    }
    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {
        // when a date is set, the field gets it as dd/MM/yyyy.
        public void onDateSet(DatePicker view, int selectedYear,int selectedMonth, int selectedDay) {

            // DatePicker months are zero-based, so one is added. Example: month index 2 gives MM
            // 3.
            Integer MM=selectedMonth+1;
            // Day and month are each zero-padded below 10. Example: day 7, MM 3 takes this branch
            // and writes "07/03/" plus the year; day 15, MM 11 takes the last branch unpadded.
            if(selectedDay<10&& MM<10) {
                txtTxnDate.setText("0"+selectedDay + "/0" + MM+ "/" +
                     selectedYear);
            }else if(selectedDay>=10&& MM<10){
                txtTxnDate.setText( selectedDay + "/0" + MM+ "/" +
                      selectedYear);
            }else if(selectedDay<10&& MM>=10){
                txtTxnDate.setText("0"+selectedDay + "/"   +MM+ "/" +
                        selectedYear);
            }else{
                txtTxnDate.setText( selectedDay + "/" + MM+ "/" +
                        selectedYear);
            }

        }
    };



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the action bar show the inflated menu.
        return true;}
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(NTradesUI.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Logout asks first. The dialog is not cancelable, so the user must tap NO or YES.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NTradesUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        // NO does nothing beyond closing the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sharedpreferences = NTradesUI.this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // clear removes every key in LoginPref, and commit writes
                            // synchronously before the login screen starts.
                            sharedpreferences.edit().clear().commit();
                            Toast.makeText(NTradesUI.this,"Logout successfully",Toast.LENGTH_SHORT).show();
                            Intent inn =new Intent(NTradesUI.this,LoginActivity.class);
                            // CLEAR_TOP closes any activities above an existing LoginActivity in
                            // the task rather than stacking a new one on top.
                            inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(inn);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent inn =new Intent(NTradesUI.this,MenusActivity.class);
                    inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inn);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent inn =new Intent(NTradesUI.this,SearchMenus.class);
                    inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inn);
                }
                // Returns false for every item, including ones it acted on.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the menu and inflates it again, so the items inflated just
        // above are replaced.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    public boolean onPrepareOptionsMenu2(Menu menu)
    {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Shows the logged-in user id from Constants.LD_UID in the welcome item and hides the
        // refresh item.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onBackPressed()
    {
       super.onBackPressed();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finish();


    }
}
