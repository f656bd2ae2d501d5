/*
 * Shows a report screen that fetches its data from the "getAgeingAcrossYear" SOAP method, both on
 * launch and when "refresh" is picked from a popup menu. onCreate binds the views and calls
 * ServiceCall, which builds the named parameters, blocks touch input and hands off to
 * initiateSerViceCall. That method makes the call on a background thread, and its fileHandler
 * sorts the reply text into one of four cases, posting all UI work to the main looper. A reply
 * beginning "99~" is split on "~": three of its dates are shown, the full text goes into
 * Constants.ServiceResp, and a FutureUtilTab fragment fills the container. The fields resp,
 * checkService and checkbackpressed are shared between the UI thread and the worker.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import org.ksoap2.serialization.PropertyInfo;

public class FuturePurchaseMain extends AppCompatActivity {

    ListView FutureList;
    TextView CashPayinDate,NextTradeDate,FoPayinDate;
    LinearLayout ReportLayout;


    public Handler handler = null;
    /**
     * Set to "service" for the first load and "refresh" from the popup menu; ServiceCall hides
     * ReportLayout for any value other than "refresh".
     */
    String checkService="";
    boolean pdfshare =false;
    String StrMethodName="";
    /**
     * resp holds the latest reply so runnables posted to the main thread can read it, and each
     * ServiceCall resets it. checkbackpressed is "start" while a request is live and "stop" after
     * a back press, and the worker drops its reply when it sees "stop".
     */
    String resp="",checkbackpressed="";
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";

    RotateLoading progressBar1;

    FragmentManager mFragmentManager ;
    FragmentTransaction mFragmentTransaction ;
    /**
     * Filled from fields 2 to 6 of a "99~" reply on the worker thread, then read by the runnable
     * posted to the main thread.
     */
    private String strCashPaYDate;
    private String   strFoPayinDAte;
    private String   strSebiAgeingDate;
    private String   strNextTradeDate;
    private String   strFuturePurchase;

    /**
     * Marks this as an initial load, starts the spinner and fires the request. The spinner keeps
     * running until a reply branch or an error path stops it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_purchase_main);

        ReportLayout=(LinearLayout)findViewById(R.id.reportLayout);
        FutureList=(ListView)findViewById(R.id.lstFurtList);
        progressBar1 = (RotateLoading)findViewById(R.id.basic);

        CashPayinDate=(TextView)findViewById(R.id.cashPayDate);
        FoPayinDate=(TextView)findViewById(R.id.foPayinDate);
        NextTradeDate=(TextView)findViewById(R.id.txtNxtTradeDate);

        checkService = "service";
        progressBar1.start();
        ServiceCall();
    }

    /**
     * Returns as soon as the worker thread starts, and results arrive later through posted
     * runnables. Any exception thrown while building the parameters is swallowed here. If it
     * happens after FLAG_NOT_TOUCHABLE is set, no request is sent and the window stays blocked.
     */
    private  void ServiceCall(){
        try {
            String CallMethod = "getAgeingAcrossYear";
            // Holds 38 entries for indices 0 to 37. Setting index 38 without adding an element
            // would throw ArrayIndexOutOfBoundsException into the catch below, and the call would
            // never be made.
            PropertyInfo[] propertyinformrak = new PropertyInfo[]{
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),

            };

            // Re-arms checkbackpressed so this reply is handled, and clears the previous reply
            // text before the new one arrives.
            resp = "";
            checkbackpressed="start";
            // On a refresh, the old report stays on screen while new data loads. On a first load
            // the layout is hidden until the success branch makes it visible.
            if(!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            // Hides the soft keyboard. When nothing has focus, a null window token is passed, and
            // any failure is ignored because it does not affect the request.
            try{
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), 0);
            }
            catch(Exception e){
                String err= e.getMessage();
            }
            // Blocks all touches on the window so a second request can't start while one is
            // pending. Each reply branch clears the flag, either directly or from its dialog's OK
            // button.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Each entry pairs a SOAP parameter name with its value. Login and connection details
            // come from the static Constants fields.
            propertyinformrak[0].setName("lcDataString");
            propertyinformrak[0].setValue(Constants.LD_ConStr);

            propertyinformrak[1].setName("lcUserName");
            propertyinformrak[1].setValue(Constants.LD_UID);

            propertyinformrak[2].setName("lcPassword");
            propertyinformrak[2].setValue(Constants.LD_PWD);

            propertyinformrak[3].setName("lcFirmNumber");
            propertyinformrak[3].setValue(Constants.ConLDFirmNum);

            propertyinformrak[4].setName("lcFinancialYear");
            propertyinformrak[4].setValue(Constants.ConLDFinYrs);

            propertyinformrak[5].setName("lcBranchId");
            // The branch id is trimmed here before it is sent.
            propertyinformrak[5].setValue(Constants.ConBranchId.trim());

            propertyinformrak[6].setName("lcLoginDate");
            propertyinformrak[6].setValue(Constants.ConTodayDate);

            propertyinformrak[7].setName("lcClientCode");
            propertyinformrak[7].setValue("");

            // Today's date is also sent as the transaction, market and POA date.
            propertyinformrak[8].setName("lcTranDate");
            propertyinformrak[8].setValue(Constants.ConTodayDate);

            propertyinformrak[9].setName("lcDataCriteria");
            propertyinformrak[9].setValue("Debtors");

            // The twelve day buckets are not next to each other in the array. lnTotalDays1 to 3
            // sit at indices 10 to 12, 4 to 6 at 16 to 18, and 7 to 12 at 21 to 26. Their values
            // are 7, then 15 to 165 in steps of 15.
            propertyinformrak[10].setName("lnTotalDays1");
            propertyinformrak[10].setValue(7);

            propertyinformrak[11].setName("lnTotalDays2");
            propertyinformrak[11].setValue(15);

            propertyinformrak[12].setName("lnTotalDays3");
            propertyinformrak[12].setValue(30);

            propertyinformrak[13].setName("lnAmount");
            propertyinformrak[13].setValue(0);

            propertyinformrak[14].setName("lnIgnoreFirmNumber");
            propertyinformrak[14].setValue(1);

            propertyinformrak[15].setName("lcMainString");
            propertyinformrak[15].setValue("");

            propertyinformrak[16].setName("lnTotalDays4");
            propertyinformrak[16].setValue(45);

            propertyinformrak[17].setName("lnTotalDays5");
            propertyinformrak[17].setValue(60);

            propertyinformrak[18].setName("lnTotalDays6");
            propertyinformrak[18].setValue(75);

            propertyinformrak[19].setName("lcMarketDate");
            propertyinformrak[19].setValue(Constants.ConTodayDate);

            propertyinformrak[20].setName("lcPOADate");
            propertyinformrak[20].setValue(Constants.ConTodayDate);

            propertyinformrak[21].setName("lnTotalDays7");
            propertyinformrak[21].setValue(90);

            propertyinformrak[22].setName("lnTotalDays8");
            propertyinformrak[22].setValue(105);

            propertyinformrak[23].setName("lnTotalDays9");
            propertyinformrak[23].setValue(120);

            propertyinformrak[24].setName("lnTotalDays10");
            propertyinformrak[24].setValue(135);

            propertyinformrak[25].setName("lnTotalDays11");
            propertyinformrak[25].setValue(150);

            propertyinformrak[26].setName("lnTotalDays12");
            propertyinformrak[26].setValue(165);

            propertyinformrak[27].setName("lnIncludePrevYear");
            propertyinformrak[27].setValue(0);

            propertyinformrak[28].setName("lnIgnoreBounced");
            propertyinformrak[28].setValue(0);

            propertyinformrak[29].setName("lnSebiAgeing");
            propertyinformrak[29].setValue(1);

            propertyinformrak[30].setName("lnExclInst");
            propertyinformrak[30].setValue(0);

            propertyinformrak[31].setName("lnOnlyRecoEntries");
            propertyinformrak[31].setValue(0);

            propertyinformrak[32].setName("lnTermCodeLogin");
            propertyinformrak[32].setValue(0);

            propertyinformrak[33].setName("lnInclSetupAc");
            propertyinformrak[33].setValue(0);

            propertyinformrak[34].setName("lnAgeingOnTranDate");
            propertyinformrak[34].setValue(0);

            propertyinformrak[35].setName("lnPlus2Days");
            propertyinformrak[35].setValue(0);

            propertyinformrak[36].setName("lnCreatedate");
            propertyinformrak[36].setValue(0);

            propertyinformrak[37].setName("lcMenuName");
            propertyinformrak[37].setValue("Ageing Across Year");


            // Starts the background request and returns right away, so nothing after this line can
            // see the reply.
            initiateSerViceCall(CallMethod, propertyinformrak);
            if(Constants.call.equals("comp")){
            }
        }
        catch(Exception e){
            String err= e.getMessage();
        }
    }

    /**
     * Network access runs on a new thread because Android forbids it on the main thread. Every
     * path that touches views goes through Handler(Looper.getMainLooper()), because the worker
     * thread can't update the UI.
     */
    private void initiateSerViceCall(String strTyp, PropertyInfo[] propertyinformrak){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checks connectivity first. With no connection, the alert below is shown and
                    // no request is made.
                    if (AppStatus.getInstance(FuturePurchaseMain.this).isInternetAccessible()) {
                        try {
                            String spStr= AndroidUtils.callWebService(strTyp, propertyinformrak);
                            Message message = new Message();
                            message.obj = spStr;
                            // After a back press the activity is finishing, so the reply is
                            // dropped rather than opening dialogs or committing fragments on it.
                            if(!checkbackpressed.equals("stop")) {
                                fileHandler(spStr);
                            }
                        }
                        catch (Exception ed)
                        {
                            // When the call itself throws, there is no message: the spinner stops
                            // and touches are unblocked after 10 ms.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                    else
                    {
                        try{

                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // The dialog can't be cancelled, so OK is the only way to stop
                                    // the spinner and unblock the window on this path.
                                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which){
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        } });
                                    alertDialog.show();
                                }
                            }, 10);


                        }
                        catch(Exception ez)
                        {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                }
                catch(Exception e){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Sorts the reply into four cases. Transport-failure or empty text shows "Server
            // cannot be connected" after 1000 ms. A reply starting "99~" after trimming is parsed
            // and shown. A reply starting "01~" shows its message without the prefix. Anything
            // else is shown as is. Exceptions here, such as a short "99~" reply, fall to the
            // catch, which only stops the spinner and unblocks touches.
            private void fileHandler(String spStr) {
                try
                {
                    // Stored in the field because the posted runnables read resp later. A refresh
                    // that finishes first can overwrite it.
                    resp=spStr;
                    // Compares against exception-style texts and the empty string. Most of these
                    // tests trim first, so a reply of only spaces also counts as a failure.
                    if(resp.equals("java.net.SocketTimeoutException")||resp.trim().contains("No address associated with hostname")||resp.trim().equals("")||resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")||resp.trim().equals("")||resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname"))
                    {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    AlertDialog alertDialog = new AlertDialog.Builder(FuturePurchaseMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();

                                } catch (Exception e) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                    else if (resp.trim().startsWith("99~")) {
                        // A limit of -1 keeps trailing empty fields, so "99~a~b~c~d~e~" still
                        // yields items[6] as "". A reply with fewer than seven fields, such as
                        // "99~a~b", throws ArrayIndexOutOfBoundsException into the outer catch.
                        // Example: "99~x~FP~C~F~S~N" gives futurePurchase "FP", cash "C", F&O "F",
                        // SEBI "S", next trade "N"; items[1] is not read.
                        String[] items = resp.split("\\~", -1);
                        strFuturePurchase = items[2];
                        strCashPaYDate = items[3];
                        strFoPayinDAte = items[4];
                        strSebiAgeingDate = items[5];
                        strNextTradeDate = items[6];
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Touches are unblocked first, so the screen stays usable even
                                    // if a later step throws.
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    CashPayinDate.setText(":   "+strCashPaYDate);
                                    FoPayinDate.setText(":   "+strFoPayinDAte);
                                    NextTradeDate.setText(":   "+strNextTradeDate);
                                    // The full reply is put into the static Constants.ServiceResp
                                    // before the fragment transaction, so it is in place when the
                                    // new FutureUtilTab is created.
                                    Constants.ServiceResp = resp;
                                    progressBar1.stop();
                                    ReportLayout.setVisibility(View.VISIBLE);
                                    mFragmentManager = getSupportFragmentManager();
                                    mFragmentTransaction = mFragmentManager.beginTransaction();
                                    // replace() swaps out any FutureUtilTab left from an earlier
                                    // load. commit() throws IllegalStateException if the activity
                                    // state is already saved, which lands in the catch below and
                                    // shows the "Something went wrong" toast.
                                    mFragmentTransaction.replace(R.id.containerViewRak, new FutureUtilTab()).commit();

                            }
                                catch(Exception e){
                                    String err=e.getMessage();
                                    progressBar1.stop();
                                    Toast.makeText(FuturePurchaseMain.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                }
                            }
                        }, 50);
                    }
                    else if (resp.startsWith("01~")) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialogz = new AlertDialog.Builder(FuturePurchaseMain.this).create();
                                alertDialogz.setCancelable(false);
                                alertDialogz.setTitle("Alert");
                                // substring(3) strips the "01~" prefix: "01~No records" is shown
                                // as "No records".
                                alertDialogz.setMessage(resp.trim().substring(3));
                                alertDialogz.setIcon(R.drawable.spam);
                                alertDialogz.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialogz.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply, for example one without a recognised prefix, is shown
                        // trimmed as the alert text.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialogz = new AlertDialog.Builder(FuturePurchaseMain.this).create();
                                alertDialogz.setCancelable(false);
                                alertDialogz.setTitle("Alert");
                                alertDialogz.setMessage(resp.trim());
                                alertDialogz.setIcon(R.drawable.spam);
                                alertDialogz.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which){
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialogz.show();
                            }
                        }, 50);
                    }
                }
                catch (Exception e)
                {
                    String msg = e.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

        }).start();
    }

    /**
     * Inflates menu_main into the action bar, and returning true shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Builds a popup from the same menu_main resource. Refresh reloads the data, logout asks
     * first, and menus and submenus open other screens. The listener returns false for every item.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId()==R.id.refrr) {
                    try {
                        // The spinner is restarted here because ServiceCall itself only blocks
                        // touches and sends the request.
                        progressBar1.start();
                        pdfshare=false;
                        // "refresh" keeps the current report visible while the new data loads.
                        checkService = "refresh";
                        ServiceCall();
                    }
                    catch(Exception e){
                        String err=e.getMessage();
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }

                else if(item.getItemId()==R.id.logout) {
                    AlertDialog alertDialogz = new AlertDialog.Builder(FuturePurchaseMain.this).create();
                    alertDialogz.setTitle("Alert");
                    alertDialogz.setCancelable(false);
                    alertDialogz.setMessage("Are you sure you want to logout ?");
                    // NO has an empty handler, and the button click alone dismisses the dialog.
                    alertDialogz.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialogz.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // clear().commit() removes every key in LoginPref and writes the
                            // change to disk before continuing.
                            sharedpreferences.edit().clear().commit();
                            Toast.makeText(FuturePurchaseMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(FuturePurchaseMain.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the
                            // task, the activities above it, this one included, are finished.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                        }
                    });
                    alertDialogz.show();
                }

                else if(item.getItemId()==R.id.menus) {
                    Intent i = new Intent(FuturePurchaseMain.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }

                else if(item.getItemId()==R.id.submenus) {
                    Intent i = new Intent(FuturePurchaseMain.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Clears and re-inflates the popup menu so the loginName item gets the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());


        popup.show();

    }

    /**
     * A custom method called from showPopup, not a framework callback. menu_main must contain
     * loginName, or item2 is null and setTitle throws NullPointerException. The return value comes
     * from the base onPrepareOptionsMenu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item2 = menu.findItem(R.id.loginName);


        // The title shows the logged-in user id from Constants.LD_UID.
        item2.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super.onBackPressed() runs first and normally finishes the activity. Setting "stop" after it
     * makes a reply that arrives later be dropped, though runnables already posted to the main
     * looper still run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkbackpressed = "stop";


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();


    }
}
