/*
 * Shows a live statistics screen that asks a SOAP web service for five report slices, one for each
 * angle value "1" to "5". Each reply is stored in its own static slot on Constants, and once every
 * slot is filled the screen rebuilds the tab fragment and the four summary tiles. A CountDownTimer
 * drives auto-refresh: when it finishes it sends the five requests, and once all five answers are
 * stored it is started again with LastValidInterval. Each request runs on its own background
 * thread and posts its UI changes back to the main looper. The string checkbackpressed is shared
 * between the lifecycle and menu handlers and those threads, so a reply that arrives after pause,
 * back or navigation only unlocks the controls.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;

import org.ksoap2.serialization.PropertyInfo;

public class LiveStatisticsReport  extends AppCompatActivity {
    /**
     * Name of the shared-preferences file that the logout action clears.
     */
    public String MyPREFERENCES = "LoginPref";
    ImageView ImgSubmit;
    SwipeRefreshLayout mSwipeRefreshLayout;
    CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds, set by startService as the interval in seconds times 1000.
     */
    Integer IntInter=0;
    /**
     * Seconds of the last interval the checkbox handler accepted, from 60 to 30000. It refills the
     * text box after a rejected value and restarts the countdown after every complete set of
     * replies.
     */
    Integer LastValidInterval=60;
    /**
     * Set to false when a request is sent and back to true once all five reply slots have been
     * filled.
     */
    boolean checkResponseRec=true;
    /**
     * Set by onPause so that onResume restarts the countdown only when coming back from a pause,
     * not on the first resume after onCreate.
     */
    public boolean onpause=false;
    /**
     * Seconds elapsed in the current countdown, shown in txttimer. It counts upward from 0 and is
     * reset by startService and onFinish.
     */
    Integer j = 0;
    Calendar mcalender;

    Boolean checkSubmit=true;
    private int year, month, day;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    EditText edtRefresh;
    CheckBox chkRefresh;
    TextView txt1,txt2,txt3,txt4;
    Thread thread;
    private static final int DATE_PICKER_ID = 0;
    FrameLayout frameLayout;
    TextView txttimer;
    /**
     * Holds "start" or "stop". The background request threads read it to decide whether a reply
     * may still update the screen.
     */
    private String checkbackpressed;
    /**
     * Single dialog shared by the no-internet, "01~" and other-reply paths. Its isShowing check
     * keeps several failing threads from stacking copies, and each later setButton call replaces
     * the previous listener.
     */
    AlertDialog alertDialog;
    RotateLoading progressBar1;
    /**
     * Binds the views, fills the tiles from whatever reply is already in Constants.ServiceResp,
     * loads the tab fragment and starts a 60-second countdown. Because all of this sits in one try
     * block, a failure at any step skips every step after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_statistics_report);
        try{
            alertDialog = new AlertDialog.Builder(LiveStatisticsReport.this).create();
            ImgSubmit=(ImageView)findViewById(R.id.imgSubmit);
            frameLayout=(FrameLayout)findViewById(R.id.containerViewRak);
            txttimer=(TextView)findViewById(R.id.txttime);
            edtRefresh=(EditText)findViewById(R.id.edtrefresh);
            chkRefresh=(CheckBox)findViewById(R.id.chkRef);
            progressBar1=(RotateLoading)findViewById(R.id.basic);
            mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeToRefresh);
            txt1=(TextView)findViewById(R.id.txtL1);
            txt2=(TextView)findViewById(R.id.txtL2);
            txt3=(TextView)findViewById(R.id.txtL3);
            txt4=(TextView)findViewById(R.id.txtL4);
            // Runs before any request is sent, so the tiles show the reply left in
            // Constants.ServiceResp by an earlier screen. If that slot is empty, the split gives
            // one element and index 3 throws. The exception is caught inside tilesValueAdd, and
            // the tiles keep their layout text.
            tilesValueAdd();
            mcalender = Calendar.getInstance();
            year = mcalender.get(Calendar.YEAR);
            month = mcalender.get(Calendar.MONTH);
            day = mcalender.get(Calendar.DAY_OF_MONTH);
            // The default of 60 seconds is the smallest interval the checkbox handler accepts.
            edtRefresh.setText("60");
            // The checkbox's starting state comes from the layout. A checked box locks the
            // interval text box, so the user can only edit it while auto-refresh is off.
            if(chkRefresh.isChecked()==true){
                edtRefresh.setEnabled(false);
            }
            else
                edtRefresh.setEnabled(true);

            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.containerViewRak, new LiveStatisUtilTab()).commit();
            // The countdown starts here whether or not the checkbox is checked. When it finishes,
            // it sends the five requests.
            startService(LastValidInterval);


            // Manual refresh sends the five requests from angle 5 down to 1, then stops the
            // running countdown and resets its label. The countdown starts again only when all
            // five replies have been stored. The first request disables ImgSubmit, which blocks
            // repeat taps while a set is in flight.
            ImgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLiveStatisticsReport("5");
                    ServiceLiveStatisticsReport("4");
                    ServiceLiveStatisticsReport("3");
                    ServiceLiveStatisticsReport("2");
                    ServiceLiveStatisticsReport("1");
                    countDownTimer.cancel();
                    txttimer.setText("0 Sec");

                }
            });

            chkRefresh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Parsed as a Double only for the range check against 60 and 30000.
                Double interval;
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try{
                        if(chkRefresh.isChecked()==true){
                            // A blank box is refilled with the last accepted interval before
                            // parsing. For example, with the box blank and LastValidInterval at
                            // 120, the countdown restarts at 120 seconds.
                            if(edtRefresh.getText().toString().trim().equals("")){
                                edtRefresh.setText(LastValidInterval.toString());
                            }
                            interval=Double.valueOf(edtRefresh.getText().toString ());
                            // A value below 60, such as 45 with a last valid value of 60, shows a
                            // dialog that cannot be cancelled. Its OK button puts "60" back in the
                            // box, locks the box and restarts a 60-second countdown, and the
                            // checkbox stays checked.
                            if(interval<60) {
                                AlertDialog dialog = new AlertDialog.Builder(LiveStatisticsReport.this).create();
                                dialog.setTitle("Alert");
                                dialog.setCancelable(false);
                                dialog.setMessage("Refresh Interval must be atleast 60 Seconds ");
                                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        edtRefresh.setText(String.valueOf(LastValidInterval));
                                        edtRefresh.clearFocus();
                                        edtRefresh.setEnabled(false);
                                        startService(LastValidInterval);
                                        Toast.makeText(LiveStatisticsReport.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.show();
                            }
                            else if(interval>30000){
                                AlertDialog dialog = new AlertDialog.Builder(LiveStatisticsReport.this).create();
                                dialog.setTitle("Alert");
                                dialog.setCancelable(false);
                                dialog.setMessage("Refresh Interval exceeds the limit");
                                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        edtRefresh.setText(String.valueOf(LastValidInterval));
                                        edtRefresh.clearFocus();
                                        edtRefresh.setEnabled(false);
                                        startService(LastValidInterval);
                                        Toast.makeText(LiveStatisticsReport.this, "Auto-Refresh Interval has been set for " + LastValidInterval.toString() + " Seconds", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.show();
                            }
                            else {
                                edtRefresh.setEnabled(false);
                                LastValidInterval=Integer.valueOf(edtRefresh.getText().toString ());
                                startService(Integer.valueOf(edtRefresh.getText().toString ()));
                                Toast.makeText(LiveStatisticsReport.this, "Auto-Refresh Interval has been set for " + edtRefresh.getText().toString() + " Seconds", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // onCreate has already started a countdown, so countDownTimer is set
                            // here. Unchecking stops it and unlocks all three controls so a new
                            // interval can be typed.
                            countDownTimer.cancel();
                            edtRefresh.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            chkRefresh.setEnabled(true);
                            txttimer.setText("0 Sec");

                            Toast.makeText(LiveStatisticsReport.this,"Auto-Refresh Interval has been Disabled", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex){
                        ex.getMessage();
                    }

                }
            });
        }
        catch(Exception ex){ex.getMessage();}
    }

    /**
     * Splits Constants.ServiceResp on "~" with limit -1, so trailing empty fields are kept and
     * index positions stay fixed. Fields 3 and 5 are time strings for txt1 and txt3, with a blank
     * replaced by "00:00:00". Fields 4 and 6 are percentages shown with an up arrow when greater
     * than 0 and a down arrow otherwise, so 0 shows a down arrow. For example,
     * "99~1~x~10:15:02~1.25~~-0.4" gives "10:15:02", "Cash Last Trade: 1.25 % ▲", "00:00:00" and
     * "FO Last Trade :-0.4% ▼".
     */
    private void tilesValueAdd() {
        try{
            String ServiceResponse=Constants.ServiceResp;
            String[] PLStatResp = ServiceResponse.split("\\~", -1);
            if(PLStatResp[3].trim().equals(""))
                PLStatResp[3]="00:00:00";
            if(PLStatResp[5].trim().equals(""))
                PLStatResp[5]="00:00:00";
            txt1.setText(PLStatResp[3]);
            // A non-numeric field 4 throws here, after txt1 is set, so txt2, txt3 and txt4 keep
            // their previous text.
            if(Double.parseDouble(PLStatResp[4])>0)
                txt2.setText("Cash Last Trade: "+PLStatResp[4]+" % \u25B2");
            else
                txt2.setText("Cash Last Trade: "+PLStatResp[4]+" % \u25BC");
            txt3.setText(PLStatResp[5]);
            if(Double.parseDouble(PLStatResp[6])>0)
                txt4.setText("FO Last Trade :"+PLStatResp[6]+"% \u25B2");
            else
                txt4.setText("FO Last Trade :"+PLStatResp[6]+"% \u25BC");
        }catch (Exception ex){ex.getMessage();}
    }

    /**
     * Cancels any running countdown first, so only one timer ever drives the label and the
     * refresh. The timer counts down internally, but the label counts up through j. For example,
     * an interval of 60 gives 60000 ms with a tick each second, showing 0, 1, 2 and so on.
     */
    private void startService(Integer TimeInterval) {
        if(countDownTimer!=null) countDownTimer.cancel();
        IntInter=TimeInterval*1000;
        j=0;
        countDownTimer = new CountDownTimer(Long.valueOf(IntInter), 1000) {
            public void onTick(long millisUntilFinished) {
                txttimer.setText(j.toString() +" Sec");
                j++;
            }

            // Resets the label and sends the five requests. The countdown is not restarted here;
            // the reply handler restarts it once all five slots are filled.
            public void onFinish() {
                j=0;
                txttimer.setText("0 Sec");
                ServiceLiveStatisticsReport("5");
                ServiceLiveStatisticsReport("4");
                ServiceLiveStatisticsReport("3");
                ServiceLiveStatisticsReport("2");
                ServiceLiveStatisticsReport("1");

                countDownTimer.cancel();
            }

        }.start();
    }

    /**
     * Locks the three controls, starts the spinner and empties all five reply slots, so the
     * completion check waits for a fresh full set. The five calls run back to back on the main
     * thread, and replies are posted to that same thread, so no reply can be stored between these
     * clears. Setting "start" reopens the gate that pause, back or the menu items closed.
     */
    private void ServiceLiveStatisticsReport(final String angleSelection) {
        checkbackpressed = "start";
        checkResponseRec=false;
        chkRefresh.setEnabled(false);
        ImgSubmit.setEnabled(false);
        edtRefresh.setEnabled(false);

        progressBar1.start();
        Constants.ServiceResp="";
        Constants.ServiceResp2="";
        Constants.ServiceResp3="";
        Constants.ServiceResp4="";
        Constants.ServiceResp5="";
        // Constants.UIdata is split on "|". The first field is the start date and the second is
        // the firm filter, so it must hold at least two fields or indexing throws before any
        // thread starts.
        String[] _cuserdata=Constants.UIdata.split("\\|",-1);
        String tcStartDate=_cuserdata[0];
        String tcFirmfilter=_cuserdata[1];

        // Ten SOAP parameters built from login and firm data held in Constants. Only
        // tnAngleselection differs between the five calls, and each reply echoes that value so it
        // can be routed to its slot.
        PropertyInfo[] Thes_fields = new PropertyInfo[]{
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()
        };
        Thes_fields[0].setName("lcDataString");
        Thes_fields[0].setValue(Constants.LD_ConStr);
        Thes_fields[1].setName("lcUserName");
        Thes_fields[1].setValue(Constants.LD_UID);
        Thes_fields[2].setName("lcPassword");
        Thes_fields[2].setValue(Constants.LD_PWD);
        Thes_fields[3].setName("lcFirmNumber");
        Thes_fields[3].setValue(Constants.ConLDFirmNum);
        Thes_fields[4].setName("lcFinancialYear");
        Thes_fields[4].setValue(Constants.ConLDFinYrs);
        Thes_fields[5].setName("lcBranchId");
        Thes_fields[5].setValue(Constants.ConBranchId.trim());
        Thes_fields[6].setName("tcStartDate");
        Thes_fields[6].setValue(tcStartDate);
        Thes_fields[7].setName("tnAngleselection");
        Thes_fields[7].setValue(angleSelection);
        Thes_fields[8].setName("tcFirmfilter");
        Thes_fields[8].setValue(tcFirmfilter);
        Thes_fields[9].setName("lcMenuName");
        Thes_fields[9].setValue("Live Statistics");
        initiateSerViceCall("Livestatistics", Thes_fields);
    }
    /**
     * Starts a new thread for each call, so one refresh runs five requests at once. Each thread
     * checks internet access, makes the blocking web-service call, and passes the result to
     * fileHandler. fileHandler also runs on that thread and posts every view change to the main
     * looper.
     */
    private void initiateSerViceCall(final String MethodName,final PropertyInfo[] Thes_fields){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppStatus.getInstance(LiveStatisticsReport.this).isInternetAccessible()) {
                        try {
                            String result = AndroidUtils.callWebService(MethodName, Thes_fields);
                            Message msg = new Message();
                            msg.obj = result;
                            // Read after the blocking call returns. "stop" means the screen was
                            // paused or left while the request was in flight, so the reply is
                            // dropped and only the controls are unlocked. The text box unlocks
                            // only when auto-refresh is off.
                            if(!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                            else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        ImgSubmit.setEnabled(true);
                                        chkRefresh.setEnabled(true);
                                        edtRefresh.setEnabled(!chkRefresh.isChecked());
                                    }
                                });
                                return;
                            }
                        } catch (Exception e) {
                            // A failed call unchecks auto-refresh and unlocks every control. That
                            // thread's slot stays empty, so the five-slot check does not pass for
                            // this set.
                            e.getMessage();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    chkRefresh.setChecked(false);
                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    chkRefresh.setEnabled(true);
                                    edtRefresh.setEnabled(true);
                                }
                            });
                        }
                    }
                    else{
                        // Without internet access the shared dialog is shown after 10 ms. Its
                        // Retry button only stops the spinner and unlocks the controls; it sends
                        // no request.
                        try {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chkRefresh.setChecked(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            chkRefresh.setEnabled(true);
                                            edtRefresh.setEnabled(true);
                                            return;
                                        }
                                    });
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            }, 10);
                        }
                        catch (Exception e){
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    chkRefresh.setChecked(false);
                                    ImgSubmit.setEnabled(true);
                                    chkRefresh.setEnabled(true);
                                    edtRefresh.setEnabled(true);

                                }
                            }, 10);
                        }
                    }

                } catch (Exception e) {
                    // These calls touch views from the background thread rather than through the
                    // main looper.
                    progressBar1.stop();
                    ImgSubmit.setEnabled(true);
                    chkRefresh.setEnabled(true);
                    edtRefresh.setEnabled(true);
                }
            }
            // Sorts the raw reply into four kinds. Transport failures (a timeout text, an
            // unresolved host, an empty reply, or the HTTP 500 text) trigger a separate
            // non-cancellable dialog for each thread after 1 second. Replies starting with "99~"
            // are data. Replies starting with "01~" show the text after that prefix. Anything else
            // is shown whole. A null result makes the first equals call throw, which the outer
            // catch handles by unlocking the controls.
            private void fileHandler(final String result) {
                try{
                    if (result.equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname") || result.trim().equals("") || result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || result.trim().equals("") || result.trim().equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname"))
                    {
                        final Handler handler3 = new Handler(Looper.getMainLooper());
                        handler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    chkRefresh.setChecked(false);
                                    AlertDialog dialog3 = new AlertDialog.Builder(LiveStatisticsReport.this).create();
                                    dialog3.setTitle("Alert");
                                    dialog3.setCancelable(false);
                                    dialog3.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    dialog3.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ImgSubmit.setEnabled(true);
                                            chkRefresh.setEnabled(true);
                                            edtRefresh.setEnabled(true);
                                        }
                                    });
                                    dialog3.show();
                                }
                                catch (Exception e){
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            chkRefresh.setChecked(false);
                                            ImgSubmit.setEnabled(true);
                                            chkRefresh.setEnabled(true);
                                            edtRefresh.setEnabled(true);

                                        }
                                    }, 10);
                                }

                            }
                        }, 1000);
                    }
                    else {
                        // A data reply is stored on the main thread, where the five replies are
                        // handled one at a time. This keeps the slot writes and the all-filled
                        // check from racing each other.
                        if(result.trim().startsWith("99~")){
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        ImgSubmit.setEnabled(true);
                                        chkRefresh.setEnabled(true);

                                        // The slot gets this reply, whatever the other four
                                        // concurrent replies bring.
                                        String resp = result;
                                        String[] ResultArra = result.split("\\~", -1);
                                        // Clears FLAG_NOT_TOUCHABLE from the window.
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        // Field 1 echoes the angle that was sent. For example,
                                        // "99~3~..." fills ServiceResp3. Any other value shows a
                                        // toast and fills no slot, so the five-slot check cannot
                                        // pass for that set.
                                        switch (ResultArra[1]){
                                            case "1":Constants.ServiceResp=resp;
                                                break;
                                            case "2":Constants.ServiceResp2=resp;
                                                break;
                                            case "3":Constants.ServiceResp3=resp;
                                                break;
                                            case "4":Constants.ServiceResp4=resp;
                                                break;
                                            case "5":Constants.ServiceResp5=resp;
                                                break;
                                            default:Toast.makeText(LiveStatisticsReport.this,"Something went Wrong",Toast.LENGTH_LONG).show();break;
                                        }
                                        // Refresh the tabs only once all five responses have arrived
                                        if(!Constants.ServiceResp.equals("")&&!Constants.ServiceResp2.equals("")&&!Constants.ServiceResp3.equals("")&&!Constants.ServiceResp4.equals("")&&!Constants.ServiceResp5.equals("")){
                                            progressBar1.stop();
                                            mFragmentManager = getSupportFragmentManager();
                                            mFragmentTransaction = mFragmentManager.beginTransaction();
                                            mFragmentTransaction.replace(R.id.containerViewRak, new LiveStatisUtilTab()).commit();
                                            // Runs after the slots are filled, so the tiles read
                                            // the fresh slot-1 reply.
                                            tilesValueAdd();
                                            checkResponseRec=true;
                                            // Restarts the countdown with the last accepted
                                            // interval whether or not auto-refresh is checked.
                                            startService(LastValidInterval);
                                        }
                                    }catch (Exception ex){ex.getMessage();}

                                }
                            });
                        }
                        else if(result.startsWith("01~")){
                            // Unchecks auto-refresh and shows the reply without its
                            // three-character "01~" prefix. Retry sends all five requests again,
                            // and that empties every slot, including ones already filled.
                            final Handler handler3 = new Handler(Looper.getMainLooper());
                            handler3.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chkRefresh.setChecked(false);
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(result.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ServiceLiveStatisticsReport("5");
                                            ServiceLiveStatisticsReport("4");
                                            ServiceLiveStatisticsReport("3");
                                            ServiceLiveStatisticsReport("2");
                                            ServiceLiveStatisticsReport("1");
                                            ImgSubmit.setEnabled(true);
                                            chkRefresh.setEnabled(true);
                                            edtRefresh.setEnabled(true);
                                        }
                                    });
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            },50);
                        }
                        else {
                            // Any other reply is shown whole in the shared dialog. OK sends the
                            // five requests again, just as Retry does on the "01~" path.
                            final Handler handler4 = new Handler(Looper.getMainLooper());
                            handler4.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    chkRefresh.setChecked(false);
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(result.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            ServiceLiveStatisticsReport("5");
                                            ServiceLiveStatisticsReport("4");
                                            ServiceLiveStatisticsReport("3");
                                            ServiceLiveStatisticsReport("2");
                                            ServiceLiveStatisticsReport("1");
                                            ImgSubmit.setEnabled(true);
                                            chkRefresh.setEnabled(true);
                                            edtRefresh.setEnabled(true);
                                            return;
                                        }
                                    });
                                    if (!alertDialog.isShowing()) {
                                        alertDialog.show();
                                    }
                                }
                            },50);
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                    // Covers failures while sorting the reply, including a null result. It
                    // unchecks auto-refresh and unlocks the controls after 10 ms.
                    final Handler handler2 = new Handler(Looper.getMainLooper());
                    handler2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            chkRefresh.setChecked(false);
                            ImgSubmit.setEnabled(true);
                            chkRefresh.setEnabled(true);
                            edtRefresh.setEnabled(true);

                        }
                    }, 10);
                }

            }
        });
        t.start();
    }
    /**
     * Builds a popup from menu_main. onPrepareOptionsMenu2 then rebuilds the same menu with the
     * user's name and a hidden refrr item. Each navigation choice sets "stop" and cancels the
     * countdown before starting the next activity with FLAG_ACTIVITY_CLEAR_TOP. The listener
     * returns false for every item.
     */
    public void showPopup(final View v) {
        PopupMenu popup = new PopupMenu(LiveStatisticsReport.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    AlertDialog dialog = new AlertDialog.Builder(LiveStatisticsReport.this).create();
                    dialog.setTitle("Alert");
                    dialog.setCancelable(false);
                    dialog.setMessage("Are you sure you want to logout ?");
                    dialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Setting "stop" before leaving means any request still in flight only
                            // unlocks the controls instead of rebuilding the fragment. Clearing
                            // the preferences removes the stored login data.
                            checkbackpressed = "stop";
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            countDownTimer.cancel();

                            Toast.makeText(LiveStatisticsReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LiveStatisticsReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            startActivity(intent);
                        }
                    });
                    dialog.show();

                } else if (item.getItemId() == R.id.menus) {

                    // Replies that are still in flight are held back from the screen before it
                    // moves to the menus activity.
                    checkbackpressed = "stop";
                    countDownTimer.cancel();

                    Intent intent = new Intent(LiveStatisticsReport.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {

                    checkbackpressed = "stop";
                    countDownTimer.cancel();

                    Intent intent = new Intent(LiveStatisticsReport.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Returns false for every item.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    /**
     * Clears the menu first, so the items already inflated by showPopup are not listed twice. It
     * then sets the greeting to "Welcome " followed by the user id and hides the refrr item.
     */
    public boolean onPrepareOptionsMenu2(Menu menu2) {
        menu2.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu2);
        menu2.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu2.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu2);
    }
    /**
     * Marks the screen as stopped, empties all five reply slots so a later screen reading them
     * sees empty strings, and cancels the countdown. The try block covers a countDownTimer that
     * might not exist.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        try{
            checkbackpressed="stop";
            Constants.ServiceResp="";
            Constants.ServiceResp5="";
            Constants.ServiceResp2="";
            Constants.ServiceResp3="";
            Constants.ServiceResp4="";
            countDownTimer.cancel();

        }
        catch (Exception ex){ex.getMessage();};
    }
    /**
     * Only acts after an onPause, because onCreate's own resume leaves onpause false. It reopens
     * the reply gate and restarts the countdown from the text box only when auto-refresh is
     * checked. For example, a box showing "120" restarts a 120-second countdown, while an
     * unchecked box leaves no timer until the next manual refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
            if(onpause==true) {
                onpause=false;
                checkbackpressed="start";
                if(chkRefresh.isChecked()==true){
                    startService(Integer.valueOf(edtRefresh.getText ().toString()));
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * Cancels the countdown and closes the reply gate. A set interrupted by a pause is left with
     * its slots partly filled until the next set of five requests clears them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            onpause = true;
            checkbackpressed="stop";
            countDownTimer.cancel();

        } catch (Exception e) {
            e.getMessage();
        }
    }
}
