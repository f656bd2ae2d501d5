/*
 * Runs the screen for a margin unpledge request for one client account code, which the user types
 * or picks from the list that ClientService loads. Submitting chains two web service calls on a
 * worker thread. Constants.firstCall routes the first reply to a second request, and the second
 * reply to parsing. The two replies, held in Constants.pledgePOA1 and pledgePOA2, decide whether
 * the UnPledgeUtil fragment or an alert is shown. State passes between steps and screens through
 * static Constants fields, and the window blocks touches while a request is running. A popup menu
 * offers logout and navigation, and the back key resets the shared pledge state.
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
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Activity that keeps only view references and a few flags itself; the request inputs and results
 * live in static Constants fields, so they outlast this instance and are reset explicitly in
 * onBackPressed.
 */
public class UnPledgeMain extends AppCompatActivity {

    /**
     * Loading spinner started on submit and stopped by whichever result or error handler finishes
     * the request.
     */
    RotateLoading progressBar1;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    /**
     * Container for the UnPledgeUtil fragment; hidden while input changes or a request runs, and
     * made visible only when parsed results are shown.
     */
    FrameLayout frameLayout;
    String checkService = "";
    /**
     * Name of the shared preferences file that the logout action clears entirely.
     */
    public static final String MyPREFERENCES = "LoginPref";
    ImageView ImgSubmit;
    TextView txttoolbar;
    Calendar mcalender;
    Button btnGetClient;
    ImageView userProfile;
    EditText edtclientDet;
    /**
     * Latest raw reply from the web service, written on the worker thread by fileHandler before it
     * is checked.
     */
    String resp = "";
    /**
     * Set to "stop" by onBackPressed; the worker thread then skips fileHandler, so a reply that
     * arrives after leaving the screen causes no further calls or UI changes.
     */
    public String checkbackpressed = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popledge_main);
        progressBar1 = findViewById(R.id.basic);
        frameLayout = findViewById(R.id.containerViewRak);
        txttoolbar = findViewById(R.id.toolTitlenew);
        edtclientDet = findViewById(R.id.txtselClientDet);
        btnGetClient = findViewById(R.id.btnAllClients);
        ImgSubmit = findViewById(R.id.imgSubmit);
        // The AllCaps filter upper-cases typed and pasted text, so the client code sent to the
        // service is upper case.
        txttoolbar.setText("Margin UnPledge Request");
        Constants.selClientCode = "";
        edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


        btnGetClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When the field still holds Constants.lastSelClient, the list is requested
                    // with an empty filter instead of the current text; any other text is sent as
                    // the filter for ClientService to search.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(UnPledgeMain.this, UnPledgeMain.this, edtclientDet, progressBar1).ServiceGetClientList("", "POA Un-Pledge Margin", Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(UnPledgeMain.this, UnPledgeMain.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), "POA Un-Pledge Margin", Constants.ConTodayDate, "", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

        });

        ImgSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The spinner starts before validation; the alert's OK button stops it again
                    // when no code was entered.
                    progressBar1.start();
                    checkService = "service";
                    // The code is stored in Constants rather than passed along, because both
                    // request builders read Constants.selClientCode when they build their
                    // parameters.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Both an empty field and the placeholder text "Please Select A/c Code" count
                    // as no selection.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                UnPledgeMain.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });
                        alertDialog.show();

                    } else {
                        progressBar1.start();
                        // Marks the next reply as the first of the two chained calls, so
                        // fileHandler stores it in pledgePOA1 and then starts getDematDelStatus.
                        Constants.firstCall = true;
                        getPledgeReport();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
            }
        });
        edtclientDet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the client code hides earlier results, so a displayed fragment never
                // sits beside a code it was not loaded for.
                frameLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * First request of the chain: it blocks input, then asks the service method "Stockrelease"
     * with the session values from Constants plus the selected client code and today's date.
     */
    public void getPledgeReport() {
        Constants.pledgeStatus = false;
        // INVISIBLE keeps the container's layout space, unlike the GONE used when the text
        // changes.
        frameLayout.setVisibility(View.INVISIBLE);
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting
            // NullPointerException is caught, so hiding the keyboard is best effort and never
            // stops the request.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // Blocks every touch on the window until a result or error handler calls clearFlags,
            // which stops a second submit while a request is in flight.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.getMessage();
        }
        // Ten ksoap2 parameters are passed in this order to AndroidUtils.callWebService. Both
        // request builders share the first six, the connection and login values from Constants,
        // and differ only in the last four.
        PropertyInfo[] propertyInfo = new PropertyInfo[]{
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo()};

        propertyInfo[0].setName("lcDataString");
        propertyInfo[0].setValue(Constants.LD_ConStr);

        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(Constants.LD_UID);

        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(Constants.LD_PWD);

        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(Constants.ConLDFirmNum);

        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs);

        propertyInfo[5].setName("lcBranchId");
        propertyInfo[5].setValue(Constants.ConBranchId);

        propertyInfo[6].setName("tcClientcode");
        propertyInfo[6].setValue(Constants.selClientCode);

        propertyInfo[7].setName("tcTransactiondate");
        propertyInfo[7].setValue(Constants.ConTodayDate);

        propertyInfo[8].setName("tnEntirerefno");
        // Sent as the integer 1, not a string.
        propertyInfo[8].setValue(1);

        propertyInfo[9].setName("tcReferencenumber");
        // The reference number is sent empty.
        propertyInfo[9].setValue("");

        initiateSerViceCall("Stockrelease", propertyInfo);
    }

    /**
     * Second request of the chain, started from fileHandler on the worker thread after the first
     * reply is stored. It calls "getdematdelrequeststatus" for the same client, with today's date
     * as both start and end date.
     */
    public void getDematDelStatus() {
        PropertyInfo[] propertyInfo = new PropertyInfo[]{
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo()};

        propertyInfo[0].setName("lcDataString");
        propertyInfo[0].setValue(Constants.LD_ConStr);

        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(Constants.LD_UID);

        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(Constants.LD_PWD);

        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(Constants.ConLDFirmNum);

        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs);

        propertyInfo[5].setName("lcBranchId");
        propertyInfo[5].setValue(Constants.ConBranchId);

        propertyInfo[6].setName("tcClientcode");
        propertyInfo[6].setValue(Constants.selClientCode);

        propertyInfo[7].setName("tdEnddate");
        propertyInfo[7].setValue(Constants.ConTodayDate);

        propertyInfo[8].setName("tnAngleselection");
        // Sent as the integer 1, like tnEntirerefno in the first request.
        propertyInfo[8].setValue(1);

        propertyInfo[9].setName("tdStartdate");
        propertyInfo[9].setValue(Constants.ConTodayDate);

        initiateSerViceCall("getdematdelrequeststatus", propertyInfo);
    }

    /**
     * Runs one web service call on a new background thread, because Android forbids network work
     * on the main thread. Every UI change, such as an alert, the spinner or the touch flag, is
     * posted back to the main looper. Each call to this method starts its own thread, so the
     * chained second call runs on a second thread.
     */
    private void initiateSerViceCall(final String strMethodname, final PropertyInfo[] propertyInfo) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // With no internet reported by AppStatus, no request is made and an alert is
                    // shown instead; its OK button restores touch.
                    if (AppStatus.getInstance(UnPledgeMain.this).isInternetAccessible()) {
                        String Responses = null;
                        try {
                            Responses = AndroidUtils.callWebService(
                                    strMethodname, propertyInfo);
                            Message mesg = new Message();
                            mesg.obj = Responses;
                            // The back check happens after the blocking call returns, so a reply
                            // is still fetched after leaving the screen but is then dropped.
                            if (checkbackpressed.equals("stop")) {
                            } else {
                                fileHandler(Responses);
                            }
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            UnPledgeMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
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
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread and sorts the reply: connection failures become a server
            // alert, the first reply starts the second call, and the second reply is compared with
            // the stored first one to choose between alert and fragment. Any exception here, such
            // as a reply with too few '~' fields, lands in the final catch, which only stops the
            // spinner and restores touch.
            private void fileHandler(final String responses) {
                try {
                    // resp is a field, so a null reply is stored and then throws on equals, which
                    // the final catch handles.
                    resp = responses;
                    // An empty reply, a timeout, a failed host lookup or an HTTP 500 text counts
                    // as no server, and the alert appears after a 1000 ms delay.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            UnPledgeMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // firstCall splits the two replies: true means this is the Stockrelease
                        // reply, which is saved before the status request starts. The second reply
                        // then falls to the else branch with pledgePOA1 already filled.
                        if (Constants.firstCall) {
                            Constants.pledgePOA1 = resp.trim();
                            Constants.firstCall = false;
                            getDematDelStatus();
                        } else {
                            Constants.pledgePOA2 = resp.trim();
                            // Both replies are parsed by their three-character prefix. Two "99~"
                            // replies keep field 2 of each, "01~" with "99~" in either order keeps
                            // field 1 of the "01~" reply, and two "01~" replies show an alert. Any
                            // other pair shows pledgePOA1 unchanged as the alert message.
                            if (Constants.pledgePOA1.startsWith("99~") && Constants.pledgePOA2.startsWith("99~")) {
                                // split with limit -1 keeps trailing empty fields, so "99~x~"
                                // gives ["99", "x", ""] and field 2 is "", which the empty check
                                // below can then catch instead of an index error.
                                String[] strArray1 = Constants.pledgePOA1.split("\\~", -1);
                                Constants.pledgePOA1 = strArray1[2];
                                String[] strArray2 = Constants.pledgePOA2.split("\\~", -1);
                                Constants.pledgePOA2 = strArray2[2];
                                // When neither reply carries data in field 2, a "No Records Found"
                                // alert replaces the fragment.
                                if (Constants.pledgePOA2.isEmpty() && Constants.pledgePOA1.isEmpty()) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog alertDialog = new AlertDialog.Builder(
                                                    UnPledgeMain.this).create();
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("No Records Found");
                                            alertDialog.setIcon(R.drawable.spam);
                                            alertDialog.setButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            progressBar1.stop();
                                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        }
                                                    });
                                            alertDialog.show();
                                        }
                                    }, 100);
                                } else {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            frameLayout.setVisibility(View.VISIBLE);
                                            // The fragment is created new on each successful
                                            // result and replaces any earlier one.
                                            // commitAllowingStateLoss lets the commit go through
                                            // even if the activity state was already saved while
                                            // the request ran.
                                            mFragmentManager = getSupportFragmentManager();
                                            mFragmentTransaction = mFragmentManager.beginTransaction();
                                            mFragmentTransaction.replace(R.id.containerViewRak,
                                                    new UnPledgeUtil()).commitAllowingStateLoss();
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 100);
                                }
                            } else if (Constants.pledgePOA1.startsWith("01~") && Constants.pledgePOA2.startsWith("01~")) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(
                                                UnPledgeMain.this).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        // substring(3) drops the "01~" prefix, so a first reply of
                                        // "01~text" shows "text"; the second reply's text is not
                                        // shown.
                                        alertDialog.setMessage(Constants.pledgePOA1.trim().substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        progressBar1.stop();
                                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }, 100);
                            } else if (Constants.pledgePOA1.startsWith("99~") && Constants.pledgePOA2.startsWith("01~")) {
                                // Mixed case: the "99~" reply keeps field 2 and the "01~" reply
                                // keeps field 1, so "99~a~b" and "01~c" leave pledgePOA1 = "b" and
                                // pledgePOA2 = "c" before the fragment is shown.
                                String[] strArray = Constants.pledgePOA1.split("\\~", -1);
                                Constants.pledgePOA1 = strArray[2];
                                String[] strArray1 = Constants.pledgePOA2.split("\\~", -1);
                                Constants.pledgePOA2 = strArray1[1];
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLayout.setVisibility(View.VISIBLE);
                                        mFragmentManager = getSupportFragmentManager();
                                        mFragmentTransaction = mFragmentManager.beginTransaction();
                                        mFragmentTransaction.replace(R.id.containerViewRak,
                                                new UnPledgeUtil()).commitAllowingStateLoss();
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, 100);
                            } else if (Constants.pledgePOA1.startsWith("01~") && Constants.pledgePOA2.startsWith("99~")) {
                                // Mirror of the case above: pledgePOA1 comes from "01~" and keeps
                                // field 1, while pledgePOA2 comes from "99~" and keeps field 2.
                                String[] strArray = Constants.pledgePOA1.split("\\~", -1);
                                Constants.pledgePOA1 = strArray[1];
                                String[] strArray1 = Constants.pledgePOA2.split("\\~", -1);
                                Constants.pledgePOA2 = strArray1[2];
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        frameLayout.setVisibility(View.VISIBLE);
                                        mFragmentManager = getSupportFragmentManager();
                                        mFragmentTransaction = mFragmentManager.beginTransaction();
                                        mFragmentTransaction.replace(R.id.containerViewRak,
                                                new UnPledgeUtil()).commitAllowingStateLoss();
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, 100);
                            } else {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(
                                                UnPledgeMain.this).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        // The fallback shows the whole raw first reply, prefix
                                        // included, since no parsing ran for this pair.
                                        alertDialog.setMessage(Constants.pledgePOA1);
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        progressBar1.stop();
                                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                }, 100);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
     * Returning true lets the inflated menu appear in the action bar.
     */
    @Override  //  override the menu
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds the popup from menu_main for the view it is anchored to. The click listener returns
     * false for every item, and each action it takes shows a dialog or starts another activity.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    // Logout asks first; only the YES button clears the saved login preferences,
                    // shows a toast and opens LoginActivity.
                    AlertDialog alertDialog = new AlertDialog.Builder(UnPledgeMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // NO has an empty handler, so the dialog just closes and nothing changes.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes the cleared preferences synchronously, before
                            // LoginActivity starts.
                            settings.edit().clear().commit();
                            Toast.makeText(UnPledgeMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UnPledgeMain.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                            // LoginActivity in the task, if one exists, instead of stacking a new
                            // one on top.
                            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    // Restores the financial year from its backup before leaving, so the menus
                    // screen starts from the saved value and not from any year changed elsewhere.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(UnPledgeMain.this, MenusActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(UnPledgeMain.this, SearchMenus.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // The popup's menu is cleared and filled again here, so its items come from the activity's
        // menu inflater with the per-user title applied.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        // The login name item shows "Welcome " followed by the user id from Constants, for example
        // "Welcome ABC" for the id ABC.
        loginName.setTitle("Welcome " + Constants.LD_UID);
        MenuItem refrr = menu.findItem(R.id.refrr);
        // The refrr item stays in the menu but is hidden on this screen.
        refrr.setVisible(false);
        // Passes the prepared menu to the activity's own onPrepareOptionsMenu and returns its
        // result to the caller.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The reset below runs after the default back handling, which finishes the activity, and
        // clears the static state so the next visit starts with no client, no client list and no
        // pledge results.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.clientList.clear();
        Constants.lastSelClient = "";
        Constants.NewUIdata = "";
        Constants.LongPressData = "";
        // Resetting firstCall makes the next submit start again with the Stockrelease request.
        Constants.firstCall = true;
        // Lets a worker thread still waiting on the service drop its reply instead of calling
        // fileHandler.
        this.checkbackpressed = "stop";
        Constants.pledgePOA1 = "";
        Constants.pledgePOA2 = "";
        Constants.pledgeStatus = false;
        // Clears the shared pledge quantity collection along with the reply strings, so old values
        // are gone before another request is made.
        Constants.poPledgeQuantity.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls finish after the base onDestroy has run.
        finish();
    }
}
