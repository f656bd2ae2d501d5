/*
 * Shows a client master lookup screen: the user types or picks an account code, a SOAP call
 * fetches that client's master record, and the record's tilde-separated sections are copied into
 * static Constants fields before nine detail tiles are revealed. Submitting runs ServiceCall,
 * which builds the request parameters and passes them to initiateSerViceCall. That method does the
 * network work on a new thread, and its fileHandler posts results back to the main thread through
 * a Handler. Window touches are blocked while a request is in flight and restored by the result
 * handlers. The checkbackpressed flag, set to "stop" on back press, keeps a response that arrives
 * later from being handled.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the preferences file that the logout action in showPopup wipes completely.
     */
    public static final String MyPREFERENCES ="LoginPref";
    /**
     * Nine tappable detail tiles, plus the container that holds them, which is shown only after a
     * successful lookup.
     */
    LinearLayout ReportLayout, btnBankDetails, btnDpDetails,btnSegmentDetails,btnBrockDet
            ,btnClientInfo ,btnFatcaDetails,btnExtraDetails,btnFamilyGroup,btnNomineeDet
    ;
    /**
     * resp holds the last raw service response; it is written on the worker thread and read later
     * by the posted main-thread runnables.
     */
    private String resp = "", StrMethodName;
    ImageView ImgSubmit, pdfShare;
    FrameLayout frameLayout;
    EditText edtclientDet;
    Button btnGetClient;
    RotateLoading progressBar1;
    /**
     * Set to "start" by ServiceCall and to "stop" by onBackPressed; only the "stop" value
     * suppresses handling of a finished call.
     */
    private String checkbackpressed = "";
    /**
     * Selects the response mode: true takes the 99~ branch as a PDF download, false fills the
     * report fields. The submit button always resets it to false.
     */
    private boolean pdfshare = false;
    /**
     * Holds the nine tiles so changeMenuTheme can tint them in one loop.
     */
    List<LinearLayout> arrLayoutIds;
    /**
     * Preferences file that holds the user-chosen theme colour, read under the key "idName".
     */
    public String MyThemePREFERENCES = "ColorPickerPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_master_report);

        try {
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            pdfShare = (ImageView)findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);

            btnExtraDetails      = (LinearLayout) findViewById(R.id.btnExtraDetails);
            btnSegmentDetails    = (LinearLayout) findViewById(R.id.btnSegmentDetails);
            btnBrockDet          = (LinearLayout) findViewById(R.id.btnBrockDet);
            btnDpDetails         = (LinearLayout) findViewById(R.id.btnDpDetails);
            btnClientInfo        = (LinearLayout) findViewById(R.id.btnClientInfo);
            btnFatcaDetails      = (LinearLayout) findViewById(R.id.btnFatcaDetails);
            btnBankDetails       = (LinearLayout) findViewById(R.id.btnBankDetails);
            btnFamilyGroup       = (LinearLayout) findViewById(R.id.btnFamilyGroup);
            btnNomineeDet        = (LinearLayout) findViewById(R.id.btnNomineeDet);

            arrLayoutIds = new ArrayList<>();
            arrLayoutIds.add(btnExtraDetails);
            arrLayoutIds.add(btnSegmentDetails);
            arrLayoutIds.add(btnBrockDet);
            arrLayoutIds.add(btnDpDetails);
            arrLayoutIds.add(btnClientInfo);
            arrLayoutIds.add(btnFatcaDetails);
            arrLayoutIds.add(btnBankDetails);
            arrLayoutIds.add(btnFamilyGroup);
            arrLayoutIds.add(btnNomineeDet);

            // Upper-cases every typed character, so the code sent to the service and compared in
            // btnGetClient is in capitals.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            btnBankDetails.setOnClickListener(this);
            btnFatcaDetails.setOnClickListener(this);
            btnClientInfo.setOnClickListener(this);
            btnDpDetails.setOnClickListener(this);
            btnBrockDet.setOnClickListener(this);
            btnExtraDetails.setOnClickListener(this);
            btnSegmentDetails.setOnClickListener(this);
            btnFamilyGroup.setOnClickListener(this);
            btnNomineeDet.setOnClickListener(this);

            // Starts each visit to this screen with an empty client list.
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // Any edit to the code hides the previous client's tiles, so a report can't be
                // shown under a different code than the one it was fetched for.
                @Override
                public void afterTextChanged(Editable s) {
                    ReportLayout.setVisibility(View.GONE);
                }
            });

            ImgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the shared Constants field because ServiceCall reads the code from
                    // there and not from the text box.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();

                    // Rejects both an empty box and the placeholder prompt text, which can appear
                    // when no account has been picked.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alert = new AlertDialog.Builder(ClientMasterMain.this).create();
                        alert.setCancelable(false);
                        alert.setTitle("Alert");
                        alert.setMessage("Please Select A/c Code");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.show();
                    } else {
                        // The spinner is started here and stopped by whichever result path
                        // initiateSerViceCall or fileHandler takes.
                        progressBar1.start();
                        pdfshare = false;
                        ServiceCall();
                    }
                }
            });

            btnGetClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // If the box still holds the last selected client, an empty filter is
                        // passed so the full list is requested; otherwise the typed text is sent
                        // as the search filter.
                        if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                            new ClientService(ClientMasterMain.this, ClientMasterMain.this, edtclientDet, progressBar1).ServiceGetClientList("", "Client Master Information", Constants.ConTodayDate, "", "");
                        } else {
                            new ClientService(ClientMasterMain.this, ClientMasterMain.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), "Client Master Information", Constants.ConTodayDate, "", "");
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });

            // Called last, after arrLayoutIds is filled, because the tint loop iterates that list.
            changeMenuTheme();

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Applies the saved theme colour to each tile. A stored value of 0 means no colour was chosen
     * and the layout defaults stay, so a fully transparent colour (also int 0) can't be applied.
     */
    private void changeMenuTheme(){

        SharedPreferences shared = getSharedPreferences(MyThemePREFERENCES, MODE_PRIVATE);
        int colorIdss = shared.getInt("idName", 0);

        if(colorIdss != 0){
            for (LinearLayout ly: arrLayoutIds) {
                ly.setBackgroundColor(colorIdss);
            }
        }
    }

    /**
     * Shared click handler for the nine tiles; each case opens the matching detail activity, and
     * any launch failure is swallowed so the screen stays open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnExtraDetails:{
                try {
                    startActivity(new Intent(ClientMasterMain.this, ClientMasterExtraDetails.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnSegmentDetails:{
                try {
                    startActivity(new Intent(ClientMasterMain.this, ClientMasterSegmentDetails.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnBrockDet:
            {
                try {
                    startActivity(new Intent(ClientMasterMain.this, ClientMasterBrokerageMain.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnDpDetails:
            {
                try {
                    startActivity(new Intent(ClientMasterMain.this,ClientMasterDpDetails.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnBankDetails:
            {
                try {
                    startActivity(new Intent(ClientMasterMain.this,ClientMasterBankDetails.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnFatcaDetails:
            {
                try {
                    startActivity(new Intent(ClientMasterMain.this,ClientMasterFatcaDetails.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnClientInfo:
            {
                try {
                    startActivity(new Intent(ClientMasterMain.this,ClientMasterClientInfo.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnFamilyGroup:{
                try {
                    startActivity(new Intent(ClientMasterMain.this,ClientMasterFamilyGroup.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
            case R.id.btnNomineeDet:{
                try {
                    startActivity(new Intent(ClientMasterMain.this,ClientMasterNomineeDetails.class));
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
            break;
        }
    }
    /**
     * Prepares and starts the client master request; it runs on the main thread and returns as
     * soon as the worker thread is started.
     */
    private void ServiceCall() {
        // Resets a "stop" left by an earlier back press so this new response is handled.
        checkbackpressed = "start";
        Constants.ConPortfolio = "";
        try {
            // Hides the keyboard; getCurrentFocus can return null when nothing has focus, and the
            // try block absorbs the resulting exception.
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.getMessage();
        }

        // Blocks all touches on the window so the user can't resubmit or open tiles mid-request;
        // the result handlers clear this flag.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // In report mode the old tiles are hidden until the new response fills the Constants
        // fields again.
        if (!pdfshare) {
            ReportLayout.setVisibility(View.GONE);
        }
        // Nine ksoap2 properties; each name set below is the parameter name sent with the web
        // service call, and each value is read from the shared Constants state.
        PropertyInfo[] Params = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo()};

        Params[0].setName("lcDataString");
        Params[0].setValue(Constants.LD_ConStr);
        Params[1].setName("lcUserName");
        Params[1].setValue(Constants.LD_UID);
        Params[2].setName("lcPassword");
        Params[2].setValue(Constants.LD_PWD);

        Params[3].setName("lcFirmNumber");
        Params[3].setValue(Constants.ConLDFirmNum);
        Params[4].setName("lcFinancialYear");
        Params[4].setValue(Constants.ConLDFinYrs);
        Params[5].setName("lcBranchId");
        // Branch id is trimmed, so stray padding is not sent with it.
        Params[5].setValue(Constants.ConBranchId.trim());
        Params[6].setName("lcLoginDate");
        Params[6].setValue(Constants.ConTodayDate);
        Params[7].setName("lcClientCode");
        Params[7].setValue(Constants.selClientCode);
        Params[8].setName("lcMenuName");
        // Fixed menu label sent with every request from this screen.
        Params[8].setValue("Client Master");

        if (pdfshare) {
            StrMethodName = "";
        }
        else
        {
            StrMethodName = "getClientMaster";
        }

        initiateSerViceCall(StrMethodName, Params);
    }

    /**
     * Runs the call on a new background thread. The Handler is bound to the main looper so dialogs
     * and view changes are posted back to the UI thread, since they can't be made from the worker.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] info) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked first; without access no web request is made and
                    // only the "Internet Not Connected" alert is posted.
                    if (AppStatus.getInstance(ClientMasterMain.this).isInternetAccessible()) {
                        final String res;
                        try {
                            res = AndroidUtils.callWebService(methodName, info);
                            Message msg = new Message();
                            msg.obj = res;
                            // Skips result handling once the user has backed out of the screen, so
                            // no dialogs or field updates occur after leaving.
                            if (!(checkbackpressed.equals("stop")))
                                fileHandler(res);

                        } catch (Exception ex) {
                            ex.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            // The short delay still posts the dialog to the main thread; pressing
                            // OK stops the spinner and re-enables touches.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(ClientMasterMain.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Internet Not Connected");

                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Classifies the raw response string: transport failures or an empty reply give a
            // generic server alert, "99~" is success, "01~" carries a server message, and anything
            // else is shown verbatim.
            private void fileHandler(final String response) {
                try {
                    resp = response;
                    // These are exception texts and an empty string returned in place of data.
                    // Each is matched after trimming, and resp is also compared untrimmed against
                    // the timeout text.
                    if (resp.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")
                            || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException")
                            || response.trim().contains("No address associated with hostname")) {

                        // Shown after one second; the spinner and touch block stay in place until
                        // OK is pressed.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alert = new AlertDialog.Builder(ClientMasterMain.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");

                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                } catch (Exception e) {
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
                    } else if (resp.trim().startsWith("99~")) {
                        // The -1 limit keeps trailing empty fields, so a record ending in empty
                        // sections still yields the full field count. For example "99~a~~" splits
                        // into ["99","a","",""].
                        final String[] Ressplit = ClientMasterMain.this.resp.split("\\~", -1);
                        // In PDF mode the second field is handed to DownloadDoc.DownPdf instead of
                        // filling the report.
                        if (pdfshare) {
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    DownloadDoc doc = new DownloadDoc(ClientMasterMain.this);
                                    doc.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // At least twelve fields are required because index 11 is
                                    // read. For "99~f1~f2~...~f11" the split gives 12 entries, so
                                    // the check passes. With fewer fields the tiles stay hidden,
                                    // although the touch block is still cleared.
                                    if(Ressplit.length > 11){
                                        ReportLayout.setVisibility(View.VISIBLE);
                                        Constants.ClmFatkaDetail = Ressplit[1] ;
                                        Constants.ClmClientDetail= Ressplit[2] ;
                                        Constants.ClmBankDetails = Ressplit[3];
                                        Constants.ClmDpDetails = Ressplit[4] ;
                                        Constants.ClmBrockerageDetails = Ressplit[5] ;
                                        Constants.ClmSegmentDetails = Ressplit[6] ;
                                        Constants.ClmExtraDetails = Ressplit[7];
                                        // Fields 8 and 9 are skipped; family group and nominee
                                        // details come from indexes 10 and 11.
                                        Constants.ClmFamilyGroup = Ressplit[10] ;
                                        Constants.ClmNomineewDetails = Ressplit[11];
                                    }
                                }
                            });
                        }
                    } else if (resp.startsWith("01~")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(ClientMasterMain.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim().substring(3));
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alert.show();
                            }
                        }, 50);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(ClientMasterMain.this).create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");

                                alert.setMessage(resp.trim());

                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alert.show();
                            }
                        }, 50);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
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
     * Builds the overflow popup. The menu resource inflated here is cleared and re-inflated by
     * onPrepareOptionsMenu2 before the popup is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation; only the YES button, set through setButton2, acts.
                if (item.getItemId() == R.id.logout) {

                    AlertDialog alert = new AlertDialog.Builder(ClientMasterMain.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");

                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences pref = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes synchronously, so the login preferences are empty
                            // before the login screen starts.
                            pref.edit().clear().commit();
                            Toast.makeText(ClientMasterMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ClientMasterMain.this, LoginActivity.class);
                            // CLEAR_TOP lets an existing instance of the target activity be
                            // brought forward with the activities above it closed.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alert.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent i = new Intent(ClientMasterMain.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(ClientMasterMain.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Returns false for every item; the navigation or dialog has already been started
                // above.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Rebuilds the menu from menu_main, puts the logged-in user id in the greeting item, and hides
     * the refrr entry. It then delegates to the activity's own onPrepareOptionsMenu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem name = menu.findItem(R.id.loginName);
        name.setTitle("Welcome " + Constants.LD_UID);
        MenuItem item2 = menu.findItem(R.id.refrr);
        item2.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Clears the selected code and client list so the next visit starts empty. It also sets the
     * "stop" flag that tells an in-flight worker to drop its response.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.selClientCode= "";
        Constants.clientList.clear();
        checkbackpressed = "stop";
    }
}
