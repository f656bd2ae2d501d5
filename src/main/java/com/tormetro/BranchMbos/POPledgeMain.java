/*
 * Runs a margin pledge request screen: the user enters or picks an account code, and submitting it
 * sends two calls in a row to the SOAP method getPoatoMarginPledge, first with angle selection 1
 * and then with 2. Both replies are kept in the shared fields Constants.pledgePOA1 and pledgePOA2,
 * and their prefixes decide whether a PoPledgeUtil fragment is placed in the container or an alert
 * is shown. The network work runs on a background thread, and every view change is posted back to
 * the main looper. Constants.firstCall must be true before the first ServiceCall, because the
 * second call is started only from inside the reply handling of the first. While a request is
 * running, the window blocks touches, and each ending path that shows a result or an error
 * unblocks it again.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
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
 * Keeps its working state in two places: the instance fields below, and static Constants fields
 * that outlive the screen; onBackPressed resets the shared ones.
 */
public class POPledgeMain extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that the logout action wipes completely.
     */
    public static final String MyPREFERENCES = "LoginPref" ;
    RotateLoading progressBar1;
    Button btnGetClient;
    ImageView userProfile, ImgSubmit;
    Calendar mcalender;
    TextView txttoolbar;
    EditText edtclientDet;
    FrameLayout frameLayout;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    /**
     * resp holds the raw text of the latest reply; ServiceCall resets it to empty before each
     * request, and fileHandler sets it before parsing.
     */
    String checkService ="", resp ="";
    /**
     * Set to "start" when a request begins and to "stop" by onBackPressed; the worker thread and
     * the posted second call read it to drop work that would land after the screen has been left.
     */
    public String checkbackpressed = "";


    @SuppressLint("CutPasteId")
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
        txttoolbar.setText("Margin Pledge Request");
        // Clears the shared selected code so that nothing from an earlier use of the screen is
        // sent before submit sets it again.
        Constants.selClientCode = "";

        // Upper-cases letters as they are typed, so the trimmed text sent as a client filter or
        // account code is in capitals.
        edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});


        btnGetClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // When the box still holds the last chosen client, the list is requested with
                    // an empty filter; otherwise the typed text is the filter. For example, with
                    // lastSelClient "A100", a box holding "A100" sends "" and a box holding "A1"
                    // sends "A1".
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(POPledgeMain.this, POPledgeMain.this, edtclientDet, progressBar1).ServiceGetClientList("", "POA Pledge Margin", Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(POPledgeMain.this, POPledgeMain.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), "POA Pledge Margin", Constants.ConTodayDate, "", "");
                    }
                } catch (Exception e) {
                    // The exception is swallowed, so a failure here leaves the screen unchanged
                    // and shows no message.
                    String error = e.getMessage();
                }

            }
        });


        ImgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The spinner starts before the code is checked; on the empty path, the OK
                    // button of the alert is what stops it.
                    progressBar1.start();
                    checkService = "service";
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The literal text "Please Select A/c Code" is rejected just like an empty
                    // box.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        // Marks the next reply as the first of the pair: ServiceCall sends angle
                        // 1, and fileHandler stores the reply in pledgePOA1 and then starts the
                        // second call.
                        Constants.firstCall = true;
                        ServiceCall();
                    } else {
                        final AlertDialog alertDialog = new AlertDialog.Builder(POPledgeMain.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    String error = e.getMessage();
                    // Only the spinner is stopped here; touch blocking is turned on inside
                    // ServiceCall, which catches its own errors.
                    progressBar1.stop();
                }
            }
        });

        // Empties the shared client list each time the screen is created, so results from a
        // previous search are not reused.
        Constants.clientList.clear();
        edtclientDet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the results container, so a fragment loaded for one code
                // disappears as soon as the code changes.
                frameLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the 13 named SOAP parameters and hands them to initiateSerViceCall. It runs twice for
     * each submit: once from the submit button with firstCall true, and once from a main-thread
     * post in fileHandler with firstCall false.
     */
    private void ServiceCall() {
        try {
            resp = "";
            // Sets the flag back to "start" for this request; a back press before the second call
            // is caught by the check in the posted runnable, so this reset never revives a stopped
            // screen.
            checkbackpressed = "start";
            Constants.pledgeStatus =false;
            // INVISIBLE keeps the container's layout space while loading, unlike the GONE used
            // when the text changes.
            frameLayout.setVisibility(View.INVISIBLE);
            try{
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can return null when nothing has focus; the resulting exception
                // is caught by this inner try so that the request still goes ahead.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);}
            catch(Exception exception){
                String error = exception.getMessage();
            }
            try {
                // Blocks all touches on the window so the code cannot be edited or submitted again
                // while the pair of calls runs. It stays set across both calls and is cleared only
                // in the posted ending paths.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception e) {
                String error = e.getMessage();
            }
            // Thirteen slots, indexed 0 to 12; each one gets a name and a value, and the names are
            // what the SOAP call sends.
            PropertyInfo[] param = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
            param[0].setName("lcDataString");
            // The connection string, user name and password come from shared Constants fields
            // filled elsewhere.
            param[0].setValue(Constants.LD_ConStr);

            param[1].setName("lcUserName");
            param[1].setValue(Constants.LD_UID);

            param[2].setName("lcPassword");
            param[2].setValue(Constants.LD_PWD);

            param[3].setName("lcFirmNumber");
            param[3].setValue(Constants.ConLDFirmNum);

            param[4].setName("lcFinancialYear");
            // The financial year sent here can be changed by the menu actions, which restore it
            // from BackupConFinYear before leaving.
            param[4].setValue(Constants.ConLDFinYrs);

            param[5].setName("lcBranchId");
            param[5].setValue(Constants.ConBranchId);

            param[6].setName("tcPoadate");
            param[6].setValue(Constants.POPledgeTranaactionDate);

            param[7].setName("tcScripfilter");
            // The scrip filter is always sent empty from this screen, and the client filter
            // carries the code taken from the text box on submit.
            param[7].setValue("");

            param[8].setName("tcClientfilter");
            param[8].setValue(Constants.selClientCode);

            param[9].setName("tcMarketdate");
            param[9].setValue(Constants.ConTodayDate);

            param[10].setName("tcPledgeedpcode");
            param[10].setValue(Constants.poPledgeDPCODE);

            param[11].setName("tcPledgeedpid");
            param[11].setValue(Constants.poPledgeDPID);

            // Angle 1 is sent on the first call and angle 2 on the second. fileHandler sets
            // firstCall to false before posting the second ServiceCall, which is why the second
            // pass lands in the else branch.
            if( Constants.firstCall) {
                param[12].setName("tnAngleselection");
                param[12].setValue(1);
            }
            else{
                param[12].setName("tnAngleselection");
                param[12].setValue(2);
            }
            String methodName = "getPoatoMarginPledge";
            initiateSerViceCall(methodName, param);
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Runs the request on a new thread because Android rejects network calls on the main thread.
     * Every view or window change is posted to the main looper, since views may only be touched
     * from that thread. The final parameters are captured by the runnable.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] param) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // When the connectivity check reports no access, nothing is sent; only the
                    // "Internet Not Connected" alert is posted, and its OK button ends the wait.
                    if (AppStatus.getInstance(POPledgeMain.this).isInternetAccessible()) {
                        try {
                            String resultString = AndroidUtils.callWebService(methodName, param);
                            Message object = new Message();
                            object.obj = resultString;
                            // onBackPressed sets "stop", so a response that arrives after leaving
                            // the screen is dropped and no dialog or fragment is attached. The
                            // check runs only before fileHandler. The second request sets the
                            // value back to "start" when it begins, unless back was pressed first.
                            if ((checkbackpressed.equals("stop"))) {

                            } else {
                                // Reply handling runs on this worker thread; fileHandler posts
                                // every UI change itself.
                                fileHandler(resultString);
                            }
                        } catch (Exception e1) {
                            // If the web call throws, the wait ends quietly after 10 ms: the
                            // spinner stops and touches are allowed again, with no message shown.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(POPledgeMain.this);
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            // This path runs only if posting the offline alert itself fails; it
                            // falls back to just ending the wait.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    // Any other failure inside the thread, including the connectivity check
                    // throwing, ends the wait the same way.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Sorts the reply into one of three outcomes: a connection failure, the first half of
            // the pair, or the second half. The second half is then parsed together with the
            // stored first half to pick a dialog or the results fragment.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // A reply matching one of these texts (socket timeout, unknown host, empty,
                    // HTTP 500) is treated as a connection failure. The alert is shown after 1000
                    // ms, and firstCall keeps its value, so a failed first call never starts the
                    // second. A null reply throws on the first comparison and reaches the outer
                    // catch, which only ends the wait.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")  || response.trim().equals("")  || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") ) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(POPledgeMain.this);
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        if (Constants.firstCall)  {
                            // Stores the first reply trimmed and flips firstCall, so the next pass
                            // through ServiceCall and this method is treated as the second call.
                            Constants.pledgePOA1 = resp.trim();
                            Constants.firstCall = false;
                            Handler handler = new Handler(Looper.getMainLooper());
                            // ServiceCall is posted to the main thread because it touches views
                            // and the window. The stop check skips the second request when back
                            // was pressed while the first one was in flight.
                            handler.post(new Runnable() {
                                public void run() {
                                    if (!checkbackpressed.equals("stop")) {
                                        ServiceCall();
                                    }
                                }
                            });
                        }
                        else {
                            // Only the prefixes "99~" and "01~" are recognised, and the four
                            // combinations of the two replies each have their own branch; anything
                            // else goes to the last else.
                            Constants.pledgePOA2 = resp.trim();
                            if (Constants.pledgePOA1.startsWith("99~") && Constants.pledgePOA2.startsWith("99~") ) {
                                // The split keeps empty fields because its limit is -1, so field 2
                                // is taken even when it is empty. For example, "99~x~DATA" gives
                                // ["99","x","DATA"] and yields "DATA", while "99~x~" yields "". A
                                // reply like "99~x" has no field 2, and the resulting exception
                                // reaches the outer catch, which ends the wait.
                                Constants.pledgePOA1 = Constants.pledgePOA1.split("\\~", -1)[2];
                                Constants.pledgePOA2 = Constants.pledgePOA2.split("\\~", -1)[2];
                                // Both data fields empty means "No Records Found" is shown instead
                                // of the fragment.
                                if (Constants.pledgePOA2.isEmpty() && Constants.pledgePOA1.isEmpty())  {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(POPledgeMain.this);
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("No Records Found");
                                            alertDialog.setIcon(R.drawable.spam);
                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    progressBar1.stop();
                                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                }
                                            });
                                            alertDialog.show();
                                        }
                                    }, 100);
                                } else {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            frameLayout.setVisibility(View.VISIBLE);
                                            mFragmentManager = getSupportFragmentManager();
                                            mFragmentTransaction = mFragmentManager.beginTransaction();
                                            // commitAllowingStateLoss lets the replace go ahead
                                            // even if the activity state was already saved while
                                            // the request ran; a plain commit would throw in that
                                            // case. The fragment is created without arguments, so
                                            // it has no data passed to it here beyond the shared
                                            // Constants fields.
                                            mFragmentTransaction.replace(R.id.containerViewRak, new PoPledgeUtil()).commitAllowingStateLoss();
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 100);
                                }
                            }
                            else if (Constants.pledgePOA1.startsWith("01~") && Constants.pledgePOA2.startsWith("01~") ) {
                                // When both replies start with "01~", no fragment is shown; the
                                // first reply is displayed without its three-character prefix, so
                                // "01~abc" shows "abc".
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(POPledgeMain.this);
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(Constants.pledgePOA1.trim().substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                progressBar1.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 100);
                            }
                            else if (Constants.pledgePOA1.startsWith("99~") && Constants.pledgePOA2.startsWith("01~") ) {
                                // Mixed prefixes: the "99~" reply gives up field 2 and the "01~"
                                // reply gives up field 1, so "01~msg~z" yields "msg". The fragment
                                // is then shown.
                                Constants.pledgePOA1 = Constants.pledgePOA1.split("\\~", -1)[2];
                                Constants.pledgePOA2 = Constants.pledgePOA2.split("\\~", -1)[1];
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        frameLayout.setVisibility(View.VISIBLE);
                                        mFragmentManager = getSupportFragmentManager();
                                        mFragmentTransaction = mFragmentManager.beginTransaction();
                                        mFragmentTransaction.replace(R.id.containerViewRak, new PoPledgeUtil()).commitAllowingStateLoss();
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, 100);
                            }
                            else if (Constants.pledgePOA1.startsWith("01~") && Constants.pledgePOA2.startsWith("99~")) {
                                Constants.pledgePOA1 = Constants.pledgePOA1.split("\\~", -1)[1];
                                Constants.pledgePOA2 = Constants.pledgePOA2.split("\\~", -1)[2];
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        frameLayout.setVisibility(View.VISIBLE);
                                        mFragmentManager = getSupportFragmentManager();
                                        mFragmentTransaction = mFragmentManager.beginTransaction();
                                        mFragmentTransaction.replace(R.id.containerViewRak, new PoPledgeUtil()).commitAllowingStateLoss();
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, 100);
                            }
                            else {
                                // Any other combination of prefixes shows the first reply
                                // unchanged as the alert message, and the second reply is ignored.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(POPledgeMain.this);
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(Constants.pledgePOA1);
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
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
                } catch (Exception ex) {
                    String error = ex.getMessage();
                    // Any exception while parsing or posting ends the wait after 10 ms without a
                    // message.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        thread.start();
    }

    /**
     * Inflates the same menu_main resource that the popup uses.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Builds and shows the popup menu for the given anchor view. The listener handles three item
     * ids and returns false for all of them.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId()== R.id.logout) {
                    AlertDialog builder = new AlertDialog.Builder(POPledgeMain.this).create();
                    (builder).setTitle("Alert");
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you want to logout ?");

                    (builder).setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    (builder).setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SharedPreferences sp = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes the clearing of every key in LoginPref synchronously
                            // before the login screen starts.
                            sp.edit().clear().commit();
                            Toast.makeText(POPledgeMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(POPledgeMain.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, activities above an existing
                            // LoginActivity in the task are finished; this activity is not
                            // finished explicitly here.
                            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i1);
                        }
                    });
                    (builder).show();
                }
                else if (item.getItemId()== R.id.menus) {
                    // Restores the financial year from its backup before leaving, so later
                    // requests send the backed-up year again.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent i = new Intent(POPledgeMain.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                else if (item.getItemId()== R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent i = new Intent(POPledgeMain.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();

        // The popup menu is inflated here and then cleared and inflated again in
        // onPrepareOptionsMenu2, so its final items come from that second inflate, with the title
        // and visibility changes applied.
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Prepares a menu passed in by the caller rather than through the framework: it rebuilds it
     * from menu_main, puts the user id into the welcome item and hides the refrr item. It returns
     * the superclass result, which showPopup ignores.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        (menu.findItem(R.id.loginName)).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // The superclass finishes the screen first, and then the shared state is reset so the next
        // visit starts clean. This includes setting firstCall back to true and clearing both
        // stored replies.
        super.onBackPressed();
        Constants.selClientCode ="";
        Constants.clientList.clear();
        Constants.lastSelClient = "";
        Constants.NewUIdata = "";
        Constants.LongPressData = "";
        Constants.firstCall =true;
        Constants.pledgeStatus = false;
        Constants.poPledgeQuantity.clear();
        Constants.pledgePOA1 = "";
        Constants.pledgePOA2 = "";
        // Read by the worker thread and by the posted second call, so a reply that arrives after
        // back was pressed changes no view.
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
