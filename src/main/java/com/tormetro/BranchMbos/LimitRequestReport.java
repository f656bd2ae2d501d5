/*
 * Lets the user choose an account code and fetch that account's limit request details from a SOAP
 * web service. The reply is shown either in a report fragment or in an alert dialog. onClick
 * either searches clients through ClientService, or checks the typed code and calls
 * ServiceSubmitCall, which packs login, firm, year, branch, code and today's date into
 * PropertyInfo arguments. ServiceCall instead sends SetLimitRequest with fields taken from
 * Constants.UIdata. initiateServiceCall runs the web call on a new thread, and its fileHandler
 * sorts the reply text and posts every screen change back to the main looper, while state is
 * shared through static Constants fields and the checkbackpressed flag.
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
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Handles both of its buttons through the single onClick below, so each view id set as a listener
 * in onCreate needs a case there.
 */
public class LimitRequestReport extends AppCompatActivity implements View.OnClickListener {

    EditText edtclientDet;
    Button btnGetClient;
    /**
     * Holds the id of the last clicked view. fileHandler compares it with R.id.imgSubmit, so only
     * a submit can reveal the report fragment.
     */
    Integer selecter;
    public Handler handler = null;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    RotateLoading progressBar1;
    /**
     * Gets the raw text of the most recent reply from fileHandler.
     */
    private String resp = "";
    LinearLayout ReportLayout;
    ImageView ImgSubmit;
    /**
     * Set to "start" before each request and to "stop" by onBackPressed. The worker thread drops a
     * reply that arrives after back was pressed.
     */
    private String checkbackpressed;
    /**
     * Name of the SharedPreferences file that the logout action in showPopup wipes.
     */
    public String MyPREFERENCES = "LoginPref";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_request_report);

        try {
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
            // The report area stays hidden until a reply starting with "99~" arrives for a submit.
            ReportLayout.setVisibility(View.GONE);
            // Typed letters become upper case as they are entered, so the trimmed text copied into
            // Constants.selClientCode is already upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Resets the shared static selection and client list, so a code or list left by an
            // earlier screen is not reused here.
            Constants.clientList.clear();
            Constants.selClientCode = "";
            Constants.selClientName = "";

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        // Recorded before the switch, so the id is already set by the time a reply from the
        // request started below is handled.
        selecter = v.getId();
        switch (v.getId()) {

            case R.id.btnAllClients:
                try {
                    // If the field still holds the last chosen client, the search filter is sent
                    // empty and the full list is fetched again. Example: lastSelClient "A100" with
                    // field "A100" sends ""; a field of "A1" sends "A1".
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService oClientservice = new ClientService(LimitRequestReport.this, LimitRequestReport.this, edtclientDet, progressBar1);
                        oClientservice.ServiceGetClientList("", "Client Master Information", Constants.ConTodayDate, "", "");
                    } else {
                        ClientService oClientservice = new ClientService(LimitRequestReport.this, LimitRequestReport.this, edtclientDet, progressBar1);
                        oClientservice.ServiceGetClientList(edtclientDet.getText().toString().trim(), "Client Master Information", Constants.ConTodayDate, "", "");
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;

            case R.id.imgSubmit:
                try {
                    // The trimmed text is written to the shared static before it is checked, so
                    // even an empty entry replaces the earlier selection.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The placeholder prompt text counts as no selection, the same as an empty
                    // field.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LimitRequestReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // Starts the spinner and hides any earlier report, so an old result is not
                        // on screen while the new request runs.
                        progressBar1.start();
                        ReportLayout.setVisibility(View.GONE);
                        ServiceSubmitCall();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }

                break;
        }
    }


    /**
     * Sends SetLimitRequest. Constants.UIdata must hold at least four pipe-separated fields, or
     * indexing lsfile throws before any request is made.
     */
    public void ServiceCall() {

        checkbackpressed = "start";
        // The -1 limit keeps trailing empty fields. Example: "C001|T||A" splits into four parts
        // with dps as "", while "C001|T|500|A" gives code C001, type T, limit "500" and mode A.
        String[] lsfile = Constants.UIdata.split("\\|", -1);
        String lcClientCode = lsfile[0];
        String lctyp = lsfile[1];
        String dps = lsfile[2];
        String mainMode = lsfile[3];


        org.ksoap2.serialization.PropertyInfo lstrU = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lstrP = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lstrD = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lscBranch = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo clientcode = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo LimitType = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo AdHocLimit = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo ModeOper = new org.ksoap2.serialization.PropertyInfo();


        lstrU.setName("lcUserName");
        lstrU.setValue(Constants.LD_UID);
        lstrP.setName("lcPassword");
        lstrP.setValue(Constants.LD_PWD);
        lstrD.setName("lcDataString");
        lstrD.setValue(Constants.LD_ConStr);
        lscBranch.setName("lcBranchId");
        lscBranch.setValue(Constants.ConBranchId);
        clientcode.setName("cClientCode");
        clientcode.setValue(lcClientCode);
        LimitType.setName("lcLimitType");
        LimitType.setValue(lctyp);
        AdHocLimit.setName("nAdHocLimit");
        // The limit is passed on as the string taken from the split, with no conversion to a
        // number.
        AdHocLimit.setValue(dps);
        ModeOper.setName("ModeOper");
        ModeOper.setValue(mainMode);


        // the trailing entries are passed along without name or value
        final org.ksoap2.serialization.PropertyInfo[] arrPI = new org.ksoap2.serialization.PropertyInfo[]{lstrU, lstrP, lstrD, lscBranch, clientcode, LimitType, AdHocLimit, ModeOper,
                new org.ksoap2.serialization.PropertyInfo(), new org.ksoap2.serialization.PropertyInfo(), new org.ksoap2.serialization.PropertyInfo(),
                new org.ksoap2.serialization.PropertyInfo(), new org.ksoap2.serialization.PropertyInfo(), new org.ksoap2.serialization.PropertyInfo(),
                new org.ksoap2.serialization.PropertyInfo(), new org.ksoap2.serialization.PropertyInfo(), new org.ksoap2.serialization.PropertyInfo()};

        // Returns as soon as the worker thread starts, so the reply is handled later, off this
        // call.
        initiateServiceCall("SetLimitRequest", arrPI);

        // Set right after the thread is started, before any reply has come back.
        Constants.call = "comp";

    }

    public void ServiceSubmitCall() {

        // Clears a "stop" left by an earlier back press, so this request's reply is handled.
        checkbackpressed = "start";
        try
        {
            // Hides the keyboard before the request. If no view has focus, getCurrentFocus gives
            // null, and the catch below lets the request go ahead anyway.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            edtclientDet.clearFocus();
        }
        catch(Exception ex)
        {
            ex.getMessage();
        }

        org.ksoap2.serialization.PropertyInfo lstrU = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lstrP = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lstrD = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lscFirmNo = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lscFinYear = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo lscBranch = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo clientcode = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo fromDate = new org.ksoap2.serialization.PropertyInfo();
        org.ksoap2.serialization.PropertyInfo toDate = new org.ksoap2.serialization.PropertyInfo();


        lstrU.setName("lcUserName");
        lstrU.setValue(Constants.LD_UID);
        lstrP.setName("lcPassword");
        lstrP.setValue(Constants.LD_PWD);
        lstrD.setName("lcDataString");
        lstrD.setValue(Constants.LD_ConStr);
        lscFirmNo.setName("lcFirmNumber");
        lscFirmNo.setValue(Constants.ConLDFirmNum);
        lscFinYear.setName("lcFinancialYear");
        lscFinYear.setValue(Constants.ConLDFinYrs);
        lscBranch.setName("lcBranchId");
        lscBranch.setValue(Constants.ConBranchId);
        clientcode.setName("vClientCode");
        clientcode.setValue(Constants.selClientCode);
        fromDate.setName("tcStartDate");
        // Start and end dates are both today's date, so the query covers a single day.
        fromDate.setValue(Constants.ConTodayDate);
        toDate.setName("tcEndDate");
        toDate.setValue(Constants.ConTodayDate);


        // The arguments go to AndroidUtils.callWebService in this order, each one carrying its own
        // name.
        final org.ksoap2.serialization.PropertyInfo[] arrPI = new org.ksoap2.serialization.PropertyInfo[]{lstrU, lstrP, lstrD,
                lscFirmNo, lscFinYear, lscBranch, clientcode, fromDate, toDate};

        initiateServiceCall("GetLimitRequestDetails", arrPI);

    }


    /**
     * Makes the network call on a new thread each time it is called. Because fileHandler runs on
     * that same thread, it posts every dialog and view change to the main looper.
     */
    private void initiateServiceCall(final String methodName, final org.ksoap2.serialization.PropertyInfo[] arrPI) {
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Checks connectivity before calling. When offline, no request is sent and
                    // only an "Internet Not Connected" dialog is posted.
                    if (AppStatus.getInstance(LimitRequestReport.this).isInternetAccessible()) {
                        String result;
                        try {
                            result = AndroidUtils.callWebService(methodName, arrPI);
                            Message completeMessage = new Message();
                            completeMessage.obj = result;

                            // A reply that comes back after onBackPressed set "stop" is thrown
                            // away, so no dialog or fragment is started for a screen that is
                            // closing.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            // The dialog is built on the main thread through a Handler, because
                            // this code runs on the worker thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LimitRequestReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);

                        }
                    }
                }
                catch (Exception ex) {
                    // Covers failures outside the inner try, such as the connectivity check
                    // throwing.
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply text into four cases: a connection failure, a "99~" success, an
            // "01~" message, or any other text. Each case posts its UI work to the main looper.
            private void fileHandler(String str) {

                try {
                    // The reply is also kept in resp. The dialogs posted below read the str
                    // argument, so a later reply cannot change what an earlier dialog shows.
                    resp = str;

                    // Timeouts, unresolved hosts, empty replies and the HTTP 500 exception text
                    // all end in the same generic dialog after a 1000 ms delay. A null str throws
                    // on equals and goes to the outer catch, which only stops the spinner.
                    if (str.equals("java.net.SocketTimeoutException") || str.trim().contains("No address associated with hostname") || str.trim().equals("") || (str.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) || str.trim().equals("") || str.trim().equals("java.net.SocketTimeoutException") || str.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LimitRequestReport.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();

                                }
                                catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }

                        },1000);
                    } else if (str.trim().startsWith("99~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                try {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // The whole reply, prefix included, is stored in the shared
                                    // static before the fragment is created.
                                    Constants.ServiceResp2 = str;
                                    // A "99~" reply for any other click only stops the spinner and
                                    // shows nothing more.
                                    if (selecter == R.id.imgSubmit) {
                                        try {
                                            ReportLayout.setVisibility(View.VISIBLE);
                                            mFragmentManager = getSupportFragmentManager();
                                            mFragmentTransaction = mFragmentManager.beginTransaction();
                                            // replace swaps out any fragment already in the
                                            // container, so repeated submits keep a single report
                                            // view.
                                            mFragmentTransaction.replace(R.id.containerViewRak, new LimitReqUtil()).commit();
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }


                                } catch (Exception ex) {
                                    ex.getMessage();
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }
                        }, 50);
                    } else if (str.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LimitRequestReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Drops the three-character prefix. Example: "01~abc" shows "abc".
                                alertDialog.setMessage(str.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);

                    } else {

                        // Any other reply is shown in a dialog as it came, trimmed but with
                        // nothing removed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(LimitRequestReport.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(str.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);

                    }


                } catch (Exception e) {
                    e.getMessage();
                    // If classifying the reply fails, the spinner is stopped and touch is restored
                    // on the main thread, and no dialog is shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }


            }
        });
        mThread.start();
    }


    /**
     * Builds the overflow popup with three actions: logout, back to the main menu, and back to the
     * search menu. showPopup has to be called with the anchor view.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    android.app.AlertDialog alertDialog1 = new android.app.AlertDialog.Builder(LimitRequestReport.this)
                            .create();
                    alertDialog1.setTitle("Alert");
                    alertDialog1.setCancelable(false);
                    alertDialog1.setMessage("Are you sure you want to logout ?");
                    alertDialog1.setButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog1.setButton2("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears every entry in the LoginPref file. commit writes the
                                    // change at once, before the login screen is started.
                                    SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.clear();
                                    editor.commit();
                                    Toast.makeText(LimitRequestReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(LimitRequestReport.this, LoginActivity.class);
                                    // With CLEAR_TOP, if the target activity is already in the
                                    // task, the activities above it are finished.
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                }
                            });
                    alertDialog1.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent i = new Intent(LimitRequestReport.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(LimitRequestReport.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }


                // Returning false reports the click as not consumed.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the menu and inflates it again, so the popup ends up with
        // one set of items plus the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    /**
     * Needs the inflated menu to contain loginName and refrr, because findItem returns null for an
     * id that is not there.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Puts the current user id into the title of the first menu item.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Set before super, so a reply that arrives while the activity is closing is dropped by
        // the worker thread.
        checkbackpressed = "stop";
        super.onBackPressed();
        // Runs after super.onBackPressed, wiping the shared selection, stored replies and toolbar
        // name so the next screen starts empty.
        Constants.selClientCode = "";
        Constants.ServiceResp = "";
        Constants.ServiceResp2 = "";
        Constants.ToolbarName = "";
    }
}
