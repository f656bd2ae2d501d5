/*
 * Collects a start and end date-time, a status and a trade-status flag, sends them to the
 * Clientopening web service on a background thread, and routes the reply. Submit validates the
 * range, packs the inputs into Constants.UIdata, blocks touches and starts the spinner.
 * ServiceCall unpacks UIdata into eleven named SOAP properties, adding login and branch values
 * from Constants. initiateServiceCall checks connectivity, calls AndroidUtils.callWebService and
 * hands the text to fileHandler. fileHandler posts its UI work to the main looper, and each of its
 * branches ends by stopping the spinner and clearing the touch block, either at once or when an
 * alert's OK is pressed.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.CustomDateTimePicker;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;

public class ClientOpeningUi extends AppCompatActivity  implements View.OnClickListener {


    /**
     * Same file name as ClientOpeningMain.MyPREFERENCES, so logout here clears the same stored
     * login values.
     */
    public  String MyPREFERENCES = "LoginPref";

    Button btnSubmit;
    EditText txtStDate,txtEdDate;
    Spinner spnStatus;
    CheckBox chkTradeStatus;
    RotateLoading pb;
    CustomDateTimePicker custom,custom2;
    /**
     * Set to "start" before each request; the worker thread passes the reply to fileHandler only
     * while this is not "stop".
     */
    private String checkbackpressed;
    /**
     * Holds "1" when the trade-status box was checked at submit, else "0"; fileHandler reads it
     * later to choose between ClientOpeningMain and ClientOpeningReport.
     */
    String strTradeStatus = "0";

    /**
     * Last reply text, written on the worker thread and read by the runnables that fileHandler
     * posts to the main thread.
     */
    private String resp = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_opening_ui);

        try {

            txtStDate = (EditText)findViewById(R.id.txtStDate);
            txtEdDate = (EditText)findViewById(R.id.txtEndDt);
            spnStatus = (Spinner)findViewById(R.id.spnStatus);
            btnSubmit = (Button)findViewById(R.id.btnSubmit);
            chkTradeStatus = (CheckBox)findViewById(R.id.chkTradeStatus);
            pb = (RotateLoading)findViewById(R.id.basic);

            // The suffixes give a full-day range from midnight to 11:59 PM; onClick later parses
            // both texts with the pattern dd/MM/yyyy hh:mm:ss a.
            txtStDate.setText(Constants.ConTodayDate+" 12:00:00 AM");
            txtEdDate.setText(Constants.ConTodayDate+" 11:59:00 PM");


            btnSubmit.setOnClickListener(this);

            // custom and custom2 are assigned further down in onCreate; these listeners read the
            // fields only when clicked, by which time both pickers exist.
            txtStDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    custom.set24HourFormat(false);
                    custom.showDialog();
                }
            });
            txtEdDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    custom2.set24HourFormat(false);
                    custom2.showDialog();
                }
            });


            // Start picker: year Y, monthNumber m and day-of-month d become the text "Y-(m+1)-d",
            // which convertDate receives with the pattern pair yyyy-MM-dd and dd/MM/yyyy.
            custom = new CustomDateTimePicker(ClientOpeningUi.this, new CustomDateTimePicker.ICustomDateTimeListener() {
                @Override
                public void onSet(Dialog dialog, Calendar calendarSelected,
                                  Date dateSelected, int year, String monthFullName,
                                  String monthShortName, int monthNumber, int date, String weekDayFullName,
                                  String weekDayShortName, int hour24, int hour12, int min, int sec,
                                  String AM_PM) {

                    txtStDate.setText("");

                    String selecteDate = year + "-" + (monthNumber + 1) + "-" + calendarSelected.get(Calendar.DAY_OF_MONTH);

                    selecteDate = CustomDateTimePicker.convertDate(selecteDate, "yyyy-MM-dd", "dd/MM/yyyy");

                    // Constants.dateChnaged is a shared flag; when true the picked time is written
                    // with fields padded by CustomDateTimePicker.pad and the flag is reset, so the
                    // next pick without a time change falls back to 12:00:00 AM.
                    if (Constants.dateChnaged == true) {
                        Constants.dateChnaged = false;
                        txtStDate .setText(selecteDate + " "
                                + CustomDateTimePicker.pad(hour12) + ":"
                                + CustomDateTimePicker.pad(min) + ":"
                                + CustomDateTimePicker.pad(sec) + " " + AM_PM);
                    }
                    else
                    {
                        txtStDate .setText(selecteDate + " 12:00:00 AM");
                    }
                }
                @Override
                public void onCancel() {}
            });



            // End picker, built like custom but falling back to 11:59:00 PM, so an unchanged time
            // closes the range at the end of the chosen day.
            custom2 = new CustomDateTimePicker(ClientOpeningUi.this, new CustomDateTimePicker.ICustomDateTimeListener() {
                @Override
                public void onSet(Dialog dialog, Calendar calendarSelected,
                                  Date dateSelected, int year, String monthFullName,
                                  String monthShortName, int monthNumber, int date, String weekDayFullName,
                                  String weekDayShortName, int hour24, int hour12, int min, int sec,
                                  String AM_PM) {

                    txtEdDate.setText("");

                    String selecteDate = year + "-" + (monthNumber + 1) + "-" + calendarSelected.get(Calendar.DAY_OF_MONTH);

                    selecteDate = CustomDateTimePicker.convertDate(selecteDate, "yyyy-MM-dd", "dd/MM/yyyy");

                    if (Constants.dateChnaged == true) {
                        Constants.dateChnaged = false;
                        txtEdDate.setText(selecteDate + " "
                                + CustomDateTimePicker.pad(hour12) + ":"
                                + CustomDateTimePicker.pad(min) + ":"
                                + CustomDateTimePicker.pad(sec) + " " + AM_PM);
                    }
                    else
                    {
                        txtEdDate.setText(selecteDate + " 11:59:00 PM");
                    }
                }
                @Override
                public void onCancel() {}
            });

            custom.set24HourFormat(false);
            custom2.set24HourFormat(false);

        }
        catch(Exception x)
        {
            // Setup errors are discarded; the activity stays open with whatever was bound before
            // the failure.
            x.getMessage();
        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnSubmit) {
            try
            {
                // Locale.US makes the AM/PM markers parse in English whatever the device language;
                // a text that does not fit the pattern throws ParseException, which the catch
                // below discards, so submit then does nothing.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US);
                String DteFirstFormat=null;
                String DteSecondFormat=null;

                Date date1=null;
                Date date2=null;


                DteFirstFormat=txtStDate.getText().toString().trim();
                DteSecondFormat=txtEdDate.getText().toString().trim();
                // The text of the chosen spinner entry becomes the tcStatus argument; with no
                // selection this throws and the submit is silently dropped.
                String Status = spnStatus.getSelectedItem().toString().trim();
                date1= sdf.parse(DteFirstFormat);
                date2= sdf.parse(DteSecondFormat);
                strTradeStatus = "0";
                if(chkTradeStatus.isChecked())
                {
                    strTradeStatus = "1";
                }
                // Both halves of the && test the same ordering, so this accepts an end later than
                // or equal to the start; the default 12:00:00 AM to 11:59:00 PM on one day passes,
                // while an end before the start shows the alert.
                if((date2.after(date1) &&  (date1.before(date2))  )|| date2.equals(date1)  )
                {
                    // Packs the four inputs with | separators; ServiceCall splits them back in
                    // exactly this order.
                    Constants.UIdata = DteFirstFormat + "|" + DteSecondFormat + "|" + Status + "|" + strTradeStatus;
                    // Blocks every touch on the window while the request runs; the reply handling
                    // must clear this flag or the screen stays frozen.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    pb.start();
                    ServiceCall();
                }
                else
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
                    alertDialog.setTitle("Alert Dialog");
                    alertDialog.setMessage("Please Select the Correct Date");
                    alertDialog.setCancelable(false);
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    alertDialog.show();
                }
            }
            catch (Exception ex)
            {
                ex.getMessage();
            }
        }
    }


    public void ServiceCall() {

        checkbackpressed = "start";

        // Limit -1 keeps trailing empty fields; parts 0 to 3 are start, end, status and trade
        // status as packed in onClick.
        String[] parts = Constants.UIdata.split("\\|", -1);

        String arg1 = parts[0];
        String arg2 = parts[1];
        String arg3 = parts[2];
        String arg4 = parts[3];

        PropertyInfo lcDataString = new PropertyInfo();
        PropertyInfo lcUserName = new PropertyInfo();
        PropertyInfo lcPassword = new PropertyInfo();
        PropertyInfo lcFirmNumber = new PropertyInfo();
        PropertyInfo lcFinancialYear = new PropertyInfo();
        PropertyInfo lcBranchId = new PropertyInfo();
        PropertyInfo lcStartDate = new PropertyInfo();
        PropertyInfo lcEndDate = new PropertyInfo();
        PropertyInfo tcStatus = new PropertyInfo();
        PropertyInfo lcMenuName = new PropertyInfo();
        PropertyInfo tnTradestatus = new PropertyInfo();


        // Each name is the parameter name the SOAP method receives; the first six values come from
        // login and branch data in Constants, the rest from the form plus a fixed menu label.
        lcDataString.setName("lcDataString");
        lcDataString.setValue(Constants.LD_ConStr);
        lcUserName.setName("lcUserName");
        lcUserName.setValue(Constants.LD_UID);
        lcPassword.setName("lcPassword");
        lcPassword.setValue(Constants.LD_PWD);
        lcFirmNumber.setName("lcFirmNumber");
        lcFirmNumber.setValue(Constants.ConLDFirmNum);
        lcFinancialYear.setName("lcFinancialYear");
        lcFinancialYear.setValue(Constants.ConLDFinYrs);
        lcBranchId.setName("lcBranchId");
        // Only the branch id is trimmed before sending; the other Constants values go as stored.
        lcBranchId.setValue(Constants.ConBranchId.trim());
        lcStartDate.setName("lcStartDate");
        lcStartDate.setValue(arg1);
        lcEndDate.setName("lcEndDate");
        lcEndDate.setValue(arg2);
        tcStatus.setName("tcStatus");
        tcStatus.setValue(arg3);
        lcMenuName.setName("lcMenuName");
        lcMenuName.setValue("Client Opening Date");
        tnTradestatus.setName("tnTradestatus");
        tnTradestatus.setValue(arg4);

        // This argument order is the order initiateServiceCall places the properties into the
        // array passed to callWebService.
        initiateServiceCall("Clientopening",lcDataString, lcUserName,lcPassword, lcFirmNumber, lcFinancialYear,lcBranchId,lcStartDate,lcEndDate,tcStatus,lcMenuName,tnTradestatus);

    }



    private void initiateServiceCall(final String methodName,final  PropertyInfo p1, final PropertyInfo p2,final PropertyInfo p3,final PropertyInfo p4,final  PropertyInfo p5,final PropertyInfo p6,final PropertyInfo p7,final PropertyInfo p8,final PropertyInfo p9,final PropertyInfo p10,final PropertyInfo p11) {

        // The network call runs off the main thread; everything that touches views is posted back
        // through a Handler on the main looper.
        new Thread(new Runnable() {

            public void run() {
                // What the catches below post to the main looper, since this thread may not touch
                // views.
                final Runnable unlock = new Runnable() {
                    public void run() {
                        pb.stop();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                };
                try{
                    // Connectivity is checked first, so no request is made while offline.
                    AppStatus appStatus = AppStatus.getInstance(ClientOpeningUi.this);

                    if (appStatus.isInternetAccessible()) {

                        try {
                            // Blocking SOAP call for the named method; fileHandler classifies the
                            // returned text, treating timeout, unresolved-hostname and HTTP 500
                            // messages as connection failures.
                            final String ss = AndroidUtils.callWebService(methodName, new PropertyInfo[]{p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11});
                            Message msg = new Message();
                            msg.obj = ss;

                            // When checkbackpressed is "stop" the reply is dropped without any UI
                            // update.
                            if(!checkbackpressed.equals("stop")){
                                fileHandler(ss);
                            }
                        }
                        catch (Exception ex) {
                            ex.getMessage();
                            // A failing call only unlocks the screen, 10 ms later on the main
                            // thread, without showing a message.
                            new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
                        }
                    }
                    else
                    {
                        try {
                            final Handler handleritemBlock = new Handler(Looper.getMainLooper());

                            // Offline: the alert is posted to the main thread, and the spinner and
                            // touch block stay until OK is pressed.
                            handleritemBlock.postDelayed(new Runnable() {
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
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
                        }
                        catch (Exception ee)
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
                        }
                    }
                }
                catch (Exception ew)
                {
                    // Any other failure, such as AppStatus throwing, just unlocks the screen.
                    new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
                }
            }




            private void fileHandler(String response) {
                try {
                    // Stored in the field because the runnables posted below read resp when they
                    // run later on the main thread.
                    resp = response;

                    // Connection-failure texts and blank replies count as server unreachable; a
                    // null reply throws on the first equals and reaches the catch at the end,
                    // which only unlocks.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {

                        final Handler handleritemBlock = new Handler(Looper.getMainLooper());
                        // The alert appears after 1000 ms; if building or showing it throws, the
                        // screen is unlocked instead.
                        handleritemBlock.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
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

                                } catch (Exception ee) {

                                    final Handler handleritemBlocikl = new Handler(Looper.getMainLooper());

                                    handleritemBlocikl.postDelayed(new Runnable() {
                                        public void run() {

                                            pb.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                    else if (resp.trim().startsWith("99~"))
                    {
                        // A reply starting with 99~ carries data, and the field after the first ~
                        // decides: "99~0" means no records, while any other value, including the
                        // empty field from "99~", is stored and opened.
                        final Handler handleritemBlock1 = new Handler(Looper.getMainLooper());
                        handleritemBlock1.postDelayed(new Runnable() {
                            public void run() {

                                        // The spinner stops at once in both cases; with no records
                                        // the touch block stays until OK is pressed.
                                        pb.stop();

                                        String[] resDatatr = resp.split("\\~", -1);

                                        if (resDatatr[1].equals("0")) {
                                            AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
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

                                        }
                                        else
                                        {
                                            // The whole reply, prefix included, is handed over
                                            // through Constants.ServiceResp; ClientOpeningMain
                                            // clears it again on back.
                                            Constants.ServiceResp = resp;
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            // A checked trade-status box opens ClientOpeningMain,
                                            // otherwise ClientOpeningReport.
                                            if(strTradeStatus.contains("1"))
                                            {
                                                Intent i = new Intent(ClientOpeningUi.this, ClientOpeningMain.class);
                                                startActivity(i);
                                            }
                                            else
                                            {
                                                Intent i = new Intent(ClientOpeningUi.this, ClientOpeningReport.class);
                                                startActivity(i);
                                            }

                                        }
                            }
                        }, 50);
                    }
                    else if (resp.startsWith("01~"))
                    {
                        // A reply starting with 01~ carries a server message; the text after those
                        // three characters is shown, so "01~abc" shows "abc".
                        final Handler handleritemBlock1 = new Handler(Looper.getMainLooper());
                        handleritemBlock1.postDelayed(new Runnable() {
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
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
                    }
                    else
                    {
                        // Any other reply is shown whole, trimmed, as the alert text.
                        final Handler handleritemBlock1 = new Handler(Looper.getMainLooper());
                        handleritemBlock1.postDelayed(new Runnable() {
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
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
                catch (Exception e)
                {
                    e.getMessage();

                    // If classifying the reply throws, the screen is only unlocked and no message
                    // appears.
                    final Handler handleritemBlock1 = new Handler(Looper.getMainLooper());

                    handleritemBlock1.postDelayed(new Runnable() {
                        public void run() {

                            pb.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }
                    }, 10);
                }
            }
        })
                .start();
    }




    /**
     * Same menu as ClientOpeningMain.showPopup, except that submenus reopens this screen and
     * neither navigation item resets the Constants filters.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if(item.getItemId()==R.id.logout)
                {

                    AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningUi.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            pref.edit().clear().commit();
                            Toast.makeText(ClientOpeningUi.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ClientOpeningUi.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);


                        }
                    });


                    alertDialog.show();

                }
                else if(  item.getItemId()==R.id.menus)
                {
                    Intent i = new Intent(ClientOpeningUi.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else  if(item.getItemId()==R.id.submenus)
                {
                    // CLEAR_TOP closes any activities above an existing ClientOpeningUi in the
                    // task before it is shown again.
                    Intent i = new Intent(ClientOpeningUi.this, ClientOpeningUi.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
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
     * Clears and re-inflates menu_main so items are not duplicated, then greets Constants.LD_UID
     * and hides refrr.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item1 = menu.findItem(R.id.loginName);
        item1.setTitle("Welcome "+Constants.LD_UID);
        item1 = menu.findItem(R.id.refrr);
        item1.setVisible(false);

        return super.onPrepareOptionsMenu(menu);

    }
}
