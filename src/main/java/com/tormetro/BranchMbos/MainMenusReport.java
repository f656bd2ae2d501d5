/*
 * An Android screen that shows report tiles, turns each on or off from the permitted menu codes in
 * Constants.menuList, and opens the matching report. Some tiles open their screen straight away.
 * The financial statement, trial balance and circulars tiles first fetch data from a SOAP web
 * service on a worker thread. That thread checks the reply and, on a "99~" reply, stores it in
 * Constants.ServiceResp and opens the report screen. The fields selector and checkbackpressed and
 * the per-tile boolean flags tie the click handler to that worker thread. A popup menu offers
 * logout and change password, and a saved colour can recolour the tiles.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ClientGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class MainMenusReport extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each tile is a LinearLayout used as a button; all eleven also go into arrLayoutIds so they
     * can be recoloured together.
     */
    LinearLayout btnFinanRep,btnContractNote,btnForm10db,btnITRForm,btnTrialBal,btnMarginDec,
            btnPaymentStatus, btnStockAcroossCat,btnPledgeRepledgeVal, btnReferFriend,btnCirculars;
    LinearLayout layout;
    final String NODE_CLIENTCODE = "OOWNCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    public List<ClientGetset> ClientList;
    /**
     * Name of the login SharedPreferences file; logout clears every key in it.
     */
    public String MyPREFERENCES="LoginPref";
    /**
     * checkbackpressed is set to "start" when a service call is built and to "stop" by
     * onBackPressed; the worker thread reads it before it acts on a reply.
     */
    String checkbackpressed="",resp="";
    /*Theme Change*/
    public String MyThemePREFERENCES = "ColorPickerPref" ;
    /**
     * One flag per tile, set true only when MenuCheck finds that tile's code; onClick shows
     * showMsg instead of opening a tile whose flag is still false.
     */
    Boolean boolbtnFinanRep,boolbtnContractNote,boolbtnForm10db,boolbtnTrialBal,boolbtnMarginDec,
            boolbtnPaymentStatus,boolbtnStockAcroossCat,boolbtnPledgeRepledgeVal,boolbtnReferFriend,
            boolbtnCirculars,boolbtnITRForm;
    /**
     * The tiles whose background changeMenuTheme sets; used for nothing else.
     */
    List<LinearLayout> arrLayoutIds;
    ImageView searchMenu;
    RotateLoading progressBar1 ;
    /**
     * Id of the last clicked view; it stays null until the first click, and initiateSerViceCall
     * unboxes it, so a service call must only start from onClick.
     */
    Integer selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_main_report_menu);
            layout=(LinearLayout)findViewById(R.id.ldLayout);
            btnFinanRep = (LinearLayout) findViewById(R.id.btnfinacial);
            btnContractNote = (LinearLayout) findViewById(R.id.btnContract);
            btnForm10db =(LinearLayout) findViewById(R.id.btnForm10DB);
            btnTrialBal =(LinearLayout) findViewById(R.id.btnTrialBal);
            btnMarginDec =(LinearLayout) findViewById(R.id.btnMarginDec);
            btnPaymentStatus =(LinearLayout) findViewById(R.id.btnPaymentStatus);
            btnStockAcroossCat =(LinearLayout) findViewById(R.id.btnStockAcroossCat);
            btnPledgeRepledgeVal=(LinearLayout) findViewById(R.id.btnPledgeRepledgeVal);
            btnReferFriend=(LinearLayout) findViewById(R.id.btnReferFriend);
            btnCirculars=(LinearLayout) findViewById(R.id.btnCirculars);
            btnITRForm = (LinearLayout) findViewById(R.id.btnITRForm);
            searchMenu = (ImageView) findViewById(R.id.searchMenu);
            progressBar1=(RotateLoading) findViewById(R.id.basic);
            // The search icon opens SearchMenus directly; it is not gated by any menu flag.
            searchMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainMenusReport.this,SearchMenus.class);
                    startActivity(intent);
                }
            });

            // Every flag starts false so a tile stays locked unless MenuCheck, called further
            // down, finds its code.
            boolbtnFinanRep=false;boolbtnContractNote=false;boolbtnForm10db=false;boolbtnTrialBal=false;
            boolbtnMarginDec=false;boolbtnPaymentStatus=false;boolbtnPaymentStatus=false;
            boolbtnStockAcroossCat=false;boolbtnPledgeRepledgeVal=false;
            boolbtnReferFriend=false;boolbtnCirculars=false;boolbtnITRForm=false;

            // All tiles share this activity's onClick, which tells them apart by view id.
            btnFinanRep.setOnClickListener(this);
            btnContractNote.setOnClickListener(this);
            btnForm10db.setOnClickListener(this);
            btnTrialBal.setOnClickListener(this);
            btnMarginDec.setOnClickListener(this);
            btnPaymentStatus.setOnClickListener(this);
            btnStockAcroossCat.setOnClickListener(this);
            btnPledgeRepledgeVal.setOnClickListener(this);
            btnReferFriend.setOnClickListener(this);
            btnCirculars.setOnClickListener(this);
            btnITRForm.setOnClickListener(this);

        /*Theme Change*/
            arrLayoutIds = new ArrayList<LinearLayout>();
            arrLayoutIds.add(btnFinanRep);arrLayoutIds.add(btnContractNote);arrLayoutIds.add(btnForm10db);
            arrLayoutIds.add(btnTrialBal);
            arrLayoutIds.add(btnMarginDec);arrLayoutIds.add(btnPaymentStatus);arrLayoutIds.add(btnStockAcroossCat);
            arrLayoutIds.add(btnPledgeRepledgeVal);
            arrLayoutIds.add(btnReferFriend);arrLayoutIds.add(btnCirculars);arrLayoutIds.add(btnITRForm);

            // MenuCheck must run after the flags are reset above, and changeMenuTheme after
            // arrLayoutIds is filled, because it loops over that list.
            MenuCheck();
            changeMenuTheme();
    }

    /**
     * Reads the saved colour as an ARGB int, where 0 is the default for a missing key and means no
     * custom colour. For example, a stored 0xFF2196F3 paints every tile that opaque blue. A saved
     * value of exactly 0 (fully transparent) can never be applied, because 0 means no choice.
     */
    private void changeMenuTheme() {
        SharedPreferences prefs = getSharedPreferences(MyThemePREFERENCES, MODE_PRIVATE);
        int idName = prefs.getInt("idName", 0);
        if (idName !=0){
            for (LinearLayout arrayLayoutId : arrLayoutIds) {
                arrayLayoutId.setBackgroundColor(idName);
            }
        }
    }

    // Shows and enables the menus whose codes are in the permitted menu list
    private void MenuCheck() {
        // Duplicate codes only set the same tile again, codes with no case are ignored, and an
        // empty list leaves every flag false; this method makes tiles visible but never hides one.
        for (int i=0; i<Constants.menuList.size(); i++){
            switch (Constants.menuList.get(i)){
                case "1903" :btnFinanRep.setVisibility(View.VISIBLE); boolbtnFinanRep=true;break;
                case "2111" :btnContractNote.setVisibility(View.VISIBLE); boolbtnContractNote=true; break;
                case "1261" :btnForm10db.setVisibility(View.VISIBLE); boolbtnForm10db=true;break;
                case "538" :btnTrialBal.setVisibility(View.VISIBLE);boolbtnTrialBal=true; break;
                case "1541" :btnMarginDec.setVisibility(View.VISIBLE);boolbtnMarginDec=true; break;
                case "2376" :btnPaymentStatus.setVisibility(View.VISIBLE); boolbtnPaymentStatus=true; break;
                case "1695" :btnStockAcroossCat.setVisibility(View.VISIBLE);boolbtnStockAcroossCat=true; break;
                case "2898" :btnPledgeRepledgeVal.setVisibility(View.VISIBLE);boolbtnPledgeRepledgeVal=true;break;
                case "2918" :btnReferFriend.setVisibility(View.VISIBLE);boolbtnReferFriend=true;break;
                case "2922" :btnCirculars.setVisibility(View.VISIBLE);boolbtnCirculars=true;break;
                case "2919" :btnITRForm.setVisibility(View.VISIBLE);boolbtnITRForm=true;break;
            }
        }
    }


    /**
     * Shown when a tile is clicked whose code was not in the permitted menu list.
     */
    public void  showMsg() {
        Toast.makeText(MainMenusReport.this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onClick(View v) {
        // The id is kept in a field and captured when each service call starts, so that call's
        // response handler opens the report screen for the button that started it.
        selector = v.getId();
        // Within each case, selector equals that case's id, so only the tile's flag decides
        // whether the message is shown. Three tiles start a web service call; the rest open their
        // screen at once.
        switch (v.getId()) {
            case R.id.btnfinacial:
                try {
                    if (!boolbtnFinanRep &&selector==R.id.btnfinacial ){
                        showMsg();return;
                    }
                    // The spinner runs and the financial and contract tiles are disabled until a
                    // reply, error or dialog button in initiateSerViceCall stops it and enables
                    // them again.
                    progressBar1.start();
                    btnFinanRep.setEnabled(false);
                    btnContractNote.setEnabled(false);
                    // getFinStmtUI is sent with the twelve standard login parameters built by
                    // ServiceCall.
                    ServiceCall("getFinStmtUI");
                }catch (Exception e){e.getMessage();}
                break;
            case R.id.btnContract:
                try {     if (!boolbtnContractNote &&selector==R.id.btnContract ){
                    showMsg();return;
                }
                    // ContractNoteUI serves two tiles; the ToolbarName set here, or "Margin Status
                    // Declaration" below, is what tells them apart.
                    Constants.ToolbarName = "Contract Note";
                    // Stops the spinner in case an earlier service call left it running.
                    progressBar1.stop();
                    Intent intent = new Intent(MainMenusReport.this, ContractNoteUI.class);
                    startActivity(intent);
                }catch (Exception e){e.getMessage();}
                break;
            case R.id.btnForm10DB:
                try {  if (!boolbtnForm10db &&selector==R.id.btnForm10DB ){
                    showMsg();return;
                }
                    progressBar1.stop();
                    Intent intent1 = new Intent(MainMenusReport.this, Form10DB.class);
                    startActivity(intent1);
                }catch (Exception e){e.getMessage();}
                break;
            case R.id.btnITRForm:
                try {  if (!boolbtnITRForm &&selector==R.id.btnITRForm ){
                    showMsg();return;
                }
                    progressBar1.stop();
                    Intent intent2 = new Intent(MainMenusReport.this, ITRReturnReport.class);
                    startActivity(intent2);
                }catch (Exception e){e.getMessage();} break;
            case R.id.btnMarginDec:
                try {    if (!boolbtnMarginDec &&selector==R.id.btnMarginDec ){
                    showMsg();return;
                }
                    progressBar1.stop();
                    Constants.ToolbarName = "Margin Status Declaration";
                    Intent intent3 = new Intent(MainMenusReport.this, ContractNoteUI.class);
                    startActivity(intent3);
                }catch (Exception e){e.getMessage();} break;
            case R.id.btnPaymentStatus:
                try {   if (!boolbtnPaymentStatus &&selector==R.id.btnPaymentStatus ){
                    showMsg();return;
                }
                    // Payment status and pledge tiles open their screens without touching the
                    // spinner.
                    Intent intent4 = new Intent(MainMenusReport.this, PaymentRequestMain.class);
                    startActivity(intent4);

                }catch (Exception e){e.getMessage();} break;
            case R.id.btnPledgeRepledgeVal:
                try {    if (!boolbtnPledgeRepledgeVal &&selector==R.id.btnPledgeRepledgeVal ){
                    showMsg();return;
                }
                    Intent intent5 = new Intent(MainMenusReport.this, PledgeRepledgeValUserInput.class);
                    startActivity(intent5);
                }catch (Exception e){e.getMessage();} break;
            case R.id.btnReferFriend:
                try {    if (!boolbtnReferFriend &&selector==R.id.btnReferFriend ){
                    showMsg();return;
                }
                    progressBar1.stop();
                    Intent intent6 = new Intent(MainMenusReport.this, ReferFriend.class);
                    startActivity(intent6);
                }catch (Exception e){e.getMessage();} break;
            case R.id.btnStockAcroossCat: try {  if (!boolbtnStockAcroossCat &&selector==R.id.btnStockAcroossCat ){
                showMsg();return;
            }
                progressBar1.stop();
                Intent intent7 = new Intent(MainMenusReport.this, StockAcrossCategory.class);
                startActivity(intent7);
            }catch (Exception e){e.getMessage();} break;
            case R.id.btnTrialBal:
                try {    if (!boolbtnTrialBal &&selector==R.id.btnTrialBal ){
                    showMsg();return;}
                    // Trial balance starts the spinner but leaves every tile enabled while
                    // getRegionZoneList runs.
                    progressBar1.start();
                    ServiceCall("getRegionZoneList");
                }catch (Exception e){e.getMessage();} break;
            case R.id.btnCirculars:
                try {    if (!boolbtnCirculars &&selector==R.id.btnCirculars ){
                    showMsg();return;
                }
                    // Circulars go through ServiceCallCircular, which sends only six parameters.
                    progressBar1.start();
                    btnFinanRep.setEnabled(false);
                    btnContractNote.setEnabled(false);
                    ServiceCallCircular();
                }catch (Exception e){e.getMessage();}

                break;
        }
    }

    /**
     * Builds the six named SOAP parameters for getCirculardetails from the login values in
     * Constants. It resets checkbackpressed to "start" so that an earlier back press does not drop
     * this reply. Unlike ServiceCall, it passes the branch id untrimmed.
     */
    private void ServiceCallCircular() {
        checkbackpressed="start";
        PropertyInfo[]info= new PropertyInfo[]{new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                new PropertyInfo(),new PropertyInfo()};
        info[0].setName("lcDataString");info[0].setValue(Constants.LD_ConStr);
        info[1].setName("lcUserName");info[1].setValue(Constants.LD_UID);
        info[2].setName("lcPassword");info[2].setValue(Constants.LD_PWD);
        info[3].setName("lcFirmNumber");info[3].setValue(Constants.ConLDFirmNum);
        info[4].setName("lcFinancialYear");info[4].setValue(Constants.ConLDFinYrs);
        info[5].setName("lcBranchId");info[5].setValue(Constants.ConBranchId);
        initiateSerViceCall("getCirculardetails",info);
    }

    /**
     * Builds the twelve named parameters shared by the financial and trial balance calls;
     * methodName chooses the web method. Extension, data directory and IP address are always sent
     * as empty strings, and session id and cloud computing as 0. The branch id is trimmed here.
     */
    private void ServiceCall(final String methodName) {
        checkbackpressed="start";
        PropertyInfo[]info= new PropertyInfo[]{new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),
                new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};
        info[0].setName("lcFirmNumber");info[0].setValue(Constants.ConLDFirmNum);
        info[1].setName("lcUserName");info[1].setValue(Constants.LD_UID);
        info[2].setName("lcPassword");info[2].setValue(Constants.LD_PWD);
        info[3].setName("lcDataString");info[3].setValue(Constants.LD_ConStr);
        info[4].setName("lcFinancialYear");info[4].setValue(Constants.ConLDFinYrs);
        info[5].setName("lcExtension");info[5].setValue("");
        info[6].setName("lcDatadirectory");info[6].setValue("");
        info[7].setName("lndatasessionid");info[7].setValue(0);
        info[8].setName("lcLoginDate");info[8].setValue(Constants.ConTodayDate);
        info[9].setName("lcBranchId");info[9].setValue(Constants.ConBranchId.trim());
        info[10].setName("lcIpaddress");info[10].setValue("");
        info[11].setName("lnCloudcomputing");info[11].setValue(0);
        initiateSerViceCall(methodName,info);
    }

    /**
     * Copies selector into a final local before the thread starts, so a later click cannot change
     * which screen this reply opens. A new thread is started for each call. It checks internet
     * access and then calls AndroidUtils.callWebService and waits for it. Then it hands the reply
     * string to fileHandler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] info) {
        final int callSelector = selector;
        new Thread(new Runnable() {
            public void run() {
                try {
                    boolean result = AppStatus.getInstance(MainMenusReport.this).isInternetAccessible();
                    if (result) {
                        try {
                            String response = AndroidUtils.callWebService(methodName, info);
                            Message msg = new Message();
                            msg.obj = response;
                            // When the user pressed back after the call started, the reply is
                            // dropped, with no dialog and no new screen.
                            if (checkbackpressed.equals("stop")) {
                            } else {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            // Reached when callWebService or fileHandler throws on the worker
                            // thread; the tiles and spinner are reset here without posting to the
                            // main thread.
                            progressBar1.stop();
                            btnFinanRep.setEnabled(true);
                            btnContractNote.setEnabled(true);
                        }
                    } else {
                        try {
                            // Dialogs must be built on the main thread, so the no-internet alert
                            // is posted to the main looper with a 10 ms delay.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(MainMenusReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    // The dialog cannot be cancelled, so this OK button is the
                                    // only path that stops the spinner and enables the tiles
                                    // again.
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                            btnContractNote.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                progressBar1.stop();
                                btnFinanRep.setEnabled(true);
                                btnContractNote.setEnabled(true);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                    btnFinanRep.setEnabled(true);
                    btnContractNote.setEnabled(true);
                }

            }

            // Runs on the worker thread and sorts the reply into one of four cases; each case does
            // its UI work by posting to the main looper. A timeout, unknown host, empty reply or
            // HTTP 500 text shows a server error alert after 1000 ms. A reply starting "99~" opens
            // the report for callSelector. A reply starting "01~" shows the text after that
            // prefix, and any other reply is shown in full.
            private void fileHandler(String resp) {
                try {
                    // The first test compares the untrimmed reply and the rest compare the trimmed
                    // one. A null reply throws on the first call and ends in the catch at the
                    // bottom, which only stops the spinner and enables the tiles.
                    if (resp.equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains ("No address associated with hostname")
                            || resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {

                        // Posted with a 1000 ms delay, longer than the 50 ms used for the other
                        // reply cases.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                AlertDialog alertDialog = new AlertDialog.Builder(MainMenusReport.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        btnFinanRep.setEnabled(true);
                                        btnContractNote.setEnabled(true);
                                    }
                                });
                                alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                            btnContractNote.setEnabled(true);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // The success case: the prefix test runs on the trimmed text, but the
                        // whole reply, prefix included, is what gets stored below.
                        if (resp.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        progressBar1.stop();
                                        btnFinanRep.setEnabled(true);
                                        btnContractNote.setEnabled(true);
                                        // callSelector holds the id of the view clicked when this
                                        // call started. Only the three buttons that call the
                                        // service have a case here.
                                        // Any other id only stops the spinner and re-enables the
                                        // buttons.
                                        switch (callSelector) {
                                            case R.id.btnfinacial:
                                                // The reply reaches the next screen through this
                                                // shared static field, not as an intent extra, so
                                                // each success overwrites the previous reply.
                                                Constants.ServiceResp = resp;
                                                Constants.ToolbarName = "Financial Statement";
                                                Intent intent = new Intent(MainMenusReport.this, FinancialUI.class);
                                                MainMenusReport.this.startActivity(intent);
                                                break;
                                            case R.id.btnTrialBal:
                                                Constants.ServiceResp = resp;
                                                Constants.ToolbarName = "Trial Balance";
                                                Intent intent1 = new Intent(MainMenusReport.this, TrialBalanceUI.class);
                                                MainMenusReport.this.startActivity(intent1);
                                                break;
                                            case R.id.btnCirculars:
                                                // Circulars set no ToolbarName, so whatever value an
                                                // earlier tile left there stays.
                                                Constants.ServiceResp = resp;
                                                Intent intent2 = new Intent(MainMenusReport.this, CircularDetailsReport.class);
                                                MainMenusReport.this.startActivity(intent2);
                                                break;
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                        btnFinanRep.setEnabled(true);
                                        btnContractNote.setEnabled(true);
                                    }
                                }
                            }, 50);
                        } else if (resp.trim().startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog builder = new AlertDialog.Builder(MainMenusReport.this).create();
                                    builder.setCancelable(false);
                                    builder.setTitle("Alert");
                                    builder.setMessage(resp.trim().substring(3));
                                    builder.setIcon(R.drawable.spam);
                                    builder.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                            btnContractNote.setEnabled(true);
                                        }
                                    });
                                    builder.show();
                                }
                            }, 50);
                        } else {
                            // Any reply not matched above, shown in full after trimming, with the
                            // same non-cancellable OK dialog.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog builder = new AlertDialog.Builder(MainMenusReport.this).create();
                                    builder.setCancelable(false);
                                    builder.setTitle("Alert");
                                    builder.setMessage(resp.trim());
                                    builder.setIcon(R.drawable.spam);
                                    builder.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            btnFinanRep.setEnabled(true);
                                            btnContractNote.setEnabled(true);
                                        }
                                    });
                                    builder.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Posted to the main thread so the reset runs on the UI thread even though the
                    // exception was caught on the worker.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            btnFinanRep.setEnabled(true);
                            btnContractNote.setEnabled(true);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Inflates the same menu resource into the action bar that the popup uses.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Builds a popup from menu_main, prepares its items with onPrepareOptionsMenu2 and shows it
     * next to the given view. Logout asks for confirmation first. Change password opens
     * LDChangepassword at once.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(MainMenusReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // NO only closes the dialog; nothing is changed.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the cleared login preferences at once, before
                            // LoginActivity starts. FLAG_ACTIVITY_CLEAR_TOP removes any activities
                            // above an existing LoginActivity in the task.
                            final SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            editor.clear().commit();
                            Toast.makeText(MainMenusReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(MainMenusReport.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });

                    alertDialog.show();

                }
                if (item.getItemId() == R.id.chngPass) {
                    Intent i = new Intent(MainMenusReport.this, LDChangepassword.class);
                    startActivity(i);
                }
                // Returns false for every item, so the click is reported as not consumed.
                return false;
            }
        });


        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // The below code calls the onPrepareOptionsMenu2 method and passes in the popup's menu, it being the same as the parent menu
        onPrepareOptionsMenu2(popup.getMenu());//calls the onPrepareOptionsMenu method & is used to make changes to the menu just before it is displayed.
        popup.show();//showing popup menu
    }


    /**
     * Clears and inflates the menu again, so the items inflated in showPopup are not added twice.
     * Every looked-up id must exist in menu_main, because findItem returns null for a missing id
     * and the setTitle or setVisible call would then throw. Items refrr, menus and submenus are
     * hidden; the firm name and change password are shown. The welcome title shows the login id.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item1 = menu.findItem(R.id.loginName);
        String userName = Constants.LD_UID;
        item1.setTitle("Welcome " + userName);

        MenuItem item2 = menu.findItem(R.id.refrr);
        MenuItem item3 = menu.findItem(R.id.menus);
        MenuItem item4 = menu.findItem(R.id.submenus);
        MenuItem item5 = menu.findItem(R.id.chngPass);
        MenuItem item6 = menu.findItem(R.id.firm);
        item6.setVisible(true);
        item6.setTitle(Constants.FirmName);
        item5.setVisible(true);

        item2.setVisible(false);
        item3.setVisible(false);
        item4.setVisible(false);

        // Returns whatever the base class's onPrepareOptionsMenu returns for this menu.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so that any worker thread still waiting drops its reply
        // instead of opening a screen or dialog.
        checkbackpressed = "stop";
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
