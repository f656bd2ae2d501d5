/*
 * Lets a user pick an account code, view the referrals recorded under it, and submit a new
 * referral with a name, contact number, interest and reward choice. Each server request runs on a
 * new worker thread through AndroidUtils.callWebService. The reply is sent back to the main looper
 * with delayed Handler posts that show alerts, fill the spinners or parse a JSON list. The shared
 * fields selector, resp and checkbackpressed tie a request to its reply handling. The window's
 * FLAG_NOT_TOUCHABLE lock and the RotateLoading spinner stay on until a reply, an error dialog's
 * OK button or a failure path releases them. A save sends Constants.selClientCode, which this
 * activity sets from the account-code field when the submit image is tapped, so a list load
 * normally comes before a save.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdapFriendRefer;
import com.tormetro.CustomAdapter.FriendGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements View.OnClickListener so one onClick serves both the client-lookup button and the
 * submit image; the referral submit button gets its own listener in onCreate.
 */
public class ReferFriend extends AppCompatActivity implements View.OnClickListener {

    EditText edtclientDet, txtName, txtContact;
    Button btnGetClient, btnSubmit;
    ImageView ExcelSubmit, PdfSubit, ImgSubmit;
    LinearLayout LayoutFirst, LayoutSecond;
    RotateLoading progressBar1;
    ListView FriendList;
    CustAdapFriendRefer friendListAdapter;


    /**
     * Built on the main thread in onCreate, so messages sent to it are handled there; in this
     * class only jsonParsing sends to it, with what == 1, after it has rebuilt FriendGetSet.
     */
    public Handler handler = null;
    /**
     * Set just before each request starts, because the reply handler in initiateSerViceCall
     * branches on it to decide whether the reply fills the spinners, fills the list or confirms a
     * save.
     */
    String selector = "";
    /**
     * Rows shown in FriendList; jsonParsing replaces this reference with a new list on each reply
     * instead of clearing it, and the handler then builds a fresh adapter around the new list.
     */
    List<FriendGetSet> FriendGetSet = new ArrayList<>();

    Spinner spnChoosereward, spnInterestedIn;
    /**
     * Reward choices for the reward spinner; ServiceCallSave sends "1" when the first entry is
     * chosen and "2" for any other text, so reordering or renaming entries changes what is sent.
     */
    String[] rewards = {"Brokerage Reversal", "Surprise Gift"};

    /**
     * resp keeps the last raw reply, which the 01~ and fallback alerts read later;
     * checkbackpressed is "start" while a request is active and "stop" after back is pressed,
     * which makes worker threads skip their reply handling.
     */
    String resp = "", checkbackpressed = "";
    /**
     * JSON keys read from each row of the "GT" array in jsonParsing.
     */
    public String NODE_CREFERREDBYCLIENTCODE = "CREFERREDBYCLIENTCODE";
    public String NODE_CREFERREDBYCLIENTNAME = "CREFERREDBYCLIENTNAME";
    public String NODE_CNEWCLIENTMOBILE = "CNEWCLIENTMOBILE";
    public String NODE_CNEWCLIENTCODE = "CNEWCLIENTCODE";
    public String NODE_CNEWCLIENTNAME = "CNEWCLIENTNAME";
    public String NODE_DNEWACCOUNTOPENINGDATE = "DNEWACCOUNTOPENINGDATE";
    public String NODE_CCHOOSEYOURREWARDS = "CCHOOSEYOURREWARDS";

    /**
     * SharedPreferences file name whose contents are cleared on logout in showPopup.
     */
    public String MyPREFERENCES = "LoginPref";


    /**
     * Binds the views, hides both sections, installs the list handler, starts the interest-list
     * request and wires the referral submit button; an exception anywhere during setup is
     * swallowed by the outer catch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_friend);
        try {
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);

            LayoutFirst = (LinearLayout) findViewById(R.id.LayoutFirst);
            LayoutSecond = (LinearLayout) findViewById(R.id.LayoutSecond);

            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            txtName = (EditText) findViewById(R.id.txtreferNAme);
            txtContact = (EditText) findViewById(R.id.txtContactNo);
            btnSubmit = (Button) findViewById(R.id.btnFinStatSbt);

            spnChoosereward = (Spinner) findViewById(R.id.spnChooseReward);
            spnInterestedIn = (Spinner) findViewById(R.id.spnInterestedIn);

            FriendList = (ListView) findViewById(R.id.lstNcsList);

            // Both sections start hidden: LayoutFirst appears once an account code is submitted,
            // and LayoutSecond only once a list reply has at least one row.
            LayoutFirst.setVisibility(View.GONE);
            LayoutSecond.setVisibility(View.GONE);

            // The account code and referral name are turned to upper case as they are typed.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            txtName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Runs on the main thread, rebinding the list from FriendGetSet. It is signalled even
            // when the list is empty, so the spinner and touch lock are released after every reply
            // that parses.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            friendListAdapter = new CustAdapFriendRefer(ReferFriend.this, FriendGetSet);
                            FriendList.setAdapter(friendListAdapter);
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // The list section is shown once at least one row came back.
                            if (FriendGetSet.size() > 0) {

                                LayoutSecond.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception ex) {
                            // If binding the adapter throws, the spinner and touch lock are still
                            // released a moment later, so the screen is not left blocked.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 100);
                        }
                    }
                }
            };

            // The spinner runs until the interest-list reply has been handled.
            progressBar1.start();

            // Loads the interest options at startup through initiateSerViceCall with no
            // parameters; the "getInterest" branch of its reply handler gives both spinners their
            // adapters.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // Must be set before the call, since the worker thread reads it when the
                        // reply comes back.
                        selector = "getInterest";
                        initiateSerViceCall("getReferralinterestedin", new PropertyInfo[]{});
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            }).start();


            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String name = txtName.getText().toString().trim();
                    String contactno = txtContact.getText().toString().trim();

                    // Both values are trimmed first, so input made only of spaces counts as empty
                    // and nothing is sent.
                    if (name.isEmpty() || contactno.isEmpty()) {
                        Toast.makeText(ReferFriend.this, "Please enter all details", Toast.LENGTH_SHORT).show();
                    } else {
                        progressBar1.start();

                        // The spinners only get adapters after the startup reply; before that,
                        // getSelectedItem gives null and ServiceCallSave catches the resulting
                        // exception and shows its retry toast.
                        ServiceCallSave(name, contactno);
                    }
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    /**
     * Handles taps on the client-lookup button and the submit image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClients:

                try {
                    // When the field still holds the last chosen client, the lookup runs with an
                    // empty search string; otherwise the trimmed field text is passed as the
                    // search.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(ReferFriend.this, ReferFriend.this, edtclientDet, progressBar1).ServiceGetClientList("", "Refer a Friend", Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(ReferFriend.this, ReferFriend.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), "Refer a Friend", Constants.ConTodayDate, "", "");
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;

            case R.id.imgSubmit:

                try {

                    // The spinner starts before the code is checked; if no code was chosen, the
                    // alert's OK button stops it again.
                    progressBar1.start();

                    // Stored in Constants so ServiceCallSave later sends this code as
                    // tcClientcode.
                    Constants.selClientCode = edtclientDet.getText().toString();

                    // Both an empty field and the prompt text "Please Select A/c Code" count as no
                    // selection.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {

                        AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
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

                    } else {
                        // LayoutFirst is shown straight away; the list section stays hidden until
                        // jsonParsing reports at least one row.
                        ServiceCall();
                        LayoutFirst.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }

                break;
        }
    }

    /**
     * Requests the referral rows for the session's firm, financial year and branch. It resets
     * resp, marks the request active, hides the keyboard and locks touch. It then hands six
     * session parameters to initiateSerViceCallTable, whose reply handling does not look at
     * selector.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";

            InputMethodManager inputMethodManager;
            // getCurrentFocus can be null when no view has focus; this inner catch keeps that from
            // aborting the request.
            try {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }


            // Touch stays blocked until a reply path or error dialog clears this flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Names and order are what the web method receives; every value comes from the session
            // values held in Constants.
            PropertyInfo[] Param = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            Param[0].setName("lcDataString");
            Param[0].setValue(Constants.LD_ConStr);

            Param[1].setName("lcUserName");
            Param[1].setValue(Constants.LD_UID);

            Param[2].setName("lcPassword");
            Param[2].setValue(Constants.LD_PWD);

            Param[3].setName("lcFirmNumber");
            Param[3].setValue(Constants.ConLDFirmNum);

            Param[4].setName("lcFinancialYear");
            Param[4].setValue(Constants.ConLDFinYrs);

            Param[5].setName("lcBranchId");
            Param[5].setValue(Constants.ConBranchId);


            selector = "getReferraldetails";

            initiateSerViceCallTable("getReferraldetails", Param);
        } catch (Exception ex) {
            ex.getMessage();

        }
    }


    /**
     * Sends one new referral. The first six parameters match ServiceCall. The rest carry the
     * selected client code, the referral's name and number, the chosen interest text and a reward
     * number. Any exception while building the request releases the spinner and touch lock and
     * shows a toast.
     */
    private void ServiceCallSave(final String refclientname, final String refcontactno) {
        try {
            resp = "";
            checkbackpressed = "start";
            Constants.selVoucher = "";

            InputMethodManager inputMethodManager;
            try {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


            // getSelectedItem returns null when a spinner has no adapter yet; calling toString on
            // it then throws into the catch below.
            String selinterest = spnInterestedIn.getSelectedItem().toString().trim();
            String chooserewards = spnChoosereward.getSelectedItem().toString().trim();

            // Example: "Brokerage Reversal" sends "1"; "Surprise Gift", or any other text, sends
            // "2".
            String selectedrewardpos = chooserewards.equals("Brokerage Reversal") ? "1" : "2";


            PropertyInfo[] Param = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            Param[0].setName("lcDataString");
            Param[0].setValue(Constants.LD_ConStr);

            Param[1].setName("lcUserName");
            Param[1].setValue(Constants.LD_UID);

            Param[2].setName("lcPassword");
            Param[2].setValue(Constants.LD_PWD);

            Param[3].setName("lcFirmNumber");
            Param[3].setValue(Constants.ConLDFirmNum);

            Param[4].setName("lcFinancialYear");
            Param[4].setValue(Constants.ConLDFinYrs);

            Param[5].setName("lcBranchId");
            Param[5].setValue(Constants.ConBranchId);

            Param[6].setName("tcClientcode");
            Param[6].setValue(Constants.selClientCode);

            Param[7].setName("tcReferralname");
            Param[7].setValue(refclientname);

            Param[8].setName("tcMobilenumber");
            Param[8].setValue(refcontactno);

            Param[9].setName("tcInterestedin");
            Param[9].setValue(selinterest);

            Param[10].setName("tnChooseyourrewards");
            Param[10].setValue(selectedrewardpos);


            // Any selector other than "getInterest" or "getReferraldetails" is handled by the
            // save-success branch of the reply handler.
            selector = "getUpdatereferraldetails";

            initiateSerViceCall("getUpdatereferraldetails", Param);
        } catch (Exception ex) {
            ex.getMessage();
            progressBar1.stop();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            Toast.makeText(ReferFriend.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Runs the list request on a new thread. Unlike initiateSerViceCall, it treats every 99~ reply
     * as list data without checking selector.
     */
    private void initiateSerViceCallTable(final String methodName, final PropertyInfo[] p) {
        Thread thread = new Thread(new Runnable() {

            public void run() {
                try {
                    String respnce = AndroidUtils.callWebService(methodName, p);
                    Message msg = new Message();
                    msg.obj = respnce;
                    // A reply that arrives after back was pressed is not handled at all.
                    if (!checkbackpressed.equals("stop"))
                        fileHandler(respnce);
                } catch (Exception ex) {
                    // If the web call itself throws, the spinner and touch lock are released on
                    // the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }


            // Runs on the worker thread and touches the UI only through posts to the main looper.
            // It sorts the reply into three cases: a connection failure, a 99~ success carrying
            // JSON, or any other text shown as an alert.
            private void fileHandler(String respo) {
                try {
                    resp = respo;
                    // Treated as connection failures: a socket timeout text, a hostname lookup
                    // failure, an HTTP 500 error text and an empty reply. Example: "   " trims to
                    // "" and takes this branch.
                    if (respo.equals("java.net.SocketTimeoutException") || respo.trim().contains("No address associated with hostname") || respo.trim().equals("") ||
                            respo.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            respo.trim().equals("") || respo.trim().equals("java.net.SocketTimeoutException") || respo.trim().contains("No address associated with hostname")) {
                        // The alert appears after one second, and only its OK button releases the
                        // spinner and lock, so both stay on until the user dismisses it.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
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

                                } catch (Exception ex) {
                                    // If the dialog cannot be shown, the spinner and lock are
                                    // released instead.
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

                    } else if (respo.trim().startsWith("99~")) {
                        // The -1 limit keeps trailing empty fields, so index 2 is always the third
                        // "~" field. Example: "99~x~{"GT":[...]}" yields {"99", "x",
                        // "{"GT":[...]}"}, and element 2 is passed to jsonParsing. A reply with
                        // fewer than three fields passes an empty string, which fails to parse.
                        final String[] repo_spilt = respo.split("\\~", -1);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LayoutFirst.setVisibility(View.VISIBLE);
                                jsonParsing(repo_spilt.length > 2 ? repo_spilt[2] : "");
                            }
                        }, 10);
                    } else {

                        // A leading 01~ is dropped before the text is shown. Example: "01~No
                        // records" is shown as "No records"; any other reply is shown trimmed and
                        // whole.
                        final String msgText = respo.trim().startsWith("01~") ? respo.trim().substring(3) : respo.trim();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(msgText);
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 10);
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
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
     * Same thread and failure handling as initiateSerViceCallTable, but a 99~ reply is routed by
     * selector. The interest list fills the spinners, the referral list is parsed, and anything
     * else is taken as a saved referral.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread thread = new Thread(new Runnable() {

            public void run() {
                try {
                    String respnce = AndroidUtils.callWebService(methodName, p);
                    Message msg = new Message();
                    msg.obj = respnce;
                    if (!checkbackpressed.equals("stop"))
                        fileHandler(respnce);
                } catch (Exception ex) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }


            private void fileHandler(String respo) {
                try {
                    // Stored so the 01~ and fallback alerts can read it later on the main thread.
                    resp = respo;
                    if (respo.equals("java.net.SocketTimeoutException") || respo.trim().contains("No address associated with hostname") || respo.trim().equals("") ||
                            respo.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            respo.trim().equals("") || respo.trim().equals("java.net.SocketTimeoutException") || respo.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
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

                                } catch (Exception ex) {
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

                    } else if (respo.trim().startsWith("99~")) {
                        if (selector.equals("getInterest")) {
                            // Because the reply starts with "99~", index 1 always exists. Example:
                            // "99~A|B|C" gives the items A, B and C, while "99~" alone gives one
                            // empty item.
                            String str2 = respo.split("\\~", -1)[1];
                            final String[] tempsplit1 = str2.split("\\|", -1);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    // The spinners get adapters only here, after the one-second
                                    // delay; until then ServiceCallSave cannot read a selection.
                                    ArrayAdapter<String> Spinner_adapter = new ArrayAdapter<String>(ReferFriend.this, android.R.layout.simple_spinner_dropdown_item, tempsplit1);
                                    spnInterestedIn.setAdapter(Spinner_adapter);

                                    ArrayAdapter<String> reward_adapter = new ArrayAdapter<String>(ReferFriend.this, android.R.layout.simple_spinner_dropdown_item, rewards);
                                    spnChoosereward.setAdapter(reward_adapter);

                                }
                            }, 1000);

                        } else if (selector.equals("getReferraldetails")) {
                            // The third ~ field holds the JSON passed to jsonParsing.
                            final String[] repo_spilt = respo.split("\\~", -1);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LayoutFirst.setVisibility(View.VISIBLE);
                                    jsonParsing(repo_spilt[2].toString());
                                }
                            }, 10);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the spinner stops here; the touch lock stays on until
                                    // the list refresh started from OK completes.
                                    progressBar1.stop();

                                    final AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Referral Saved successfully");
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK clears the form and requests the list again
                                            // through ServiceCall, which overwrites selector
                                            // before sending and uses initiateSerViceCallTable.
                                            txtContact.setText("");
                                            txtName.setText("");
                                            txtContact.clearFocus();
                                            txtName.clearFocus();
                                            selector = "getReferralDetails";
                                            ServiceCall();

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 1000);

                        }
                    } else if (respo.startsWith("01~")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 50);

                    } else {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });

                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // Any exception in sorting the reply releases the spinner and touch lock.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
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
     * Expects a JSON object with a "GT" array. Each row becomes one FriendGetSet. A field that is
     * missing, blank or the literal "null" becomes "". With an empty array the list is emptied and
     * the handler is still signalled. On a parse error the spinner and touch lock are released.
     */
    private void jsonParsing(String jsonString) {
        try {
            DecimalFormat deciFormat = new DecimalFormat("0.00");
            // Non-JSON input, an empty string or a missing "GT" key throws here, which sends
            // control to the catch below.
            JSONObject rootObject = new JSONObject(jsonString);
            JSONArray jArray = rootObject.getJSONArray("GT");
            if (jArray.length() != 0) {
                FriendGetSet = new ArrayList<FriendGetSet>();
                for (int i = 0; i < jArray.length(); i++) {
                    FriendGetSet GetSet = new FriendGetSet();
                    JSONObject json = jArray.getJSONObject(i);
                    if (json.has(NODE_CNEWCLIENTNAME) && !json.getString(NODE_CNEWCLIENTNAME).trim().equals("") && !json.getString(NODE_CNEWCLIENTNAME).equals("null")) {
                        GetSet.set_newClientName(json.getString(NODE_CNEWCLIENTNAME));
                    } else {
                        GetSet.set_newClientName("");
                    }
                    if (json.has(NODE_CREFERREDBYCLIENTNAME) && !json.getString(NODE_CREFERREDBYCLIENTNAME).trim().equals("") && !json.getString(NODE_CREFERREDBYCLIENTNAME).equals("null")) {
                        GetSet.set_referredClientName(json.getString(NODE_CREFERREDBYCLIENTNAME));
                    } else {
                        GetSet.set_referredClientName("");
                    }
                    if (json.has(NODE_CCHOOSEYOURREWARDS) && !json.getString(NODE_CCHOOSEYOURREWARDS).trim().equals("") && !json.getString(NODE_CCHOOSEYOURREWARDS).equals("null")) {
                        GetSet.set_chooseReward(json.getString(NODE_CCHOOSEYOURREWARDS));
                    } else {
                        GetSet.set_chooseReward("");
                    }
                    if (json.has(NODE_CCHOOSEYOURREWARDS) && !json.getString(NODE_CCHOOSEYOURREWARDS).trim().equals("") && !json.getString(NODE_CCHOOSEYOURREWARDS).equals("null")) {
                        GetSet.set_chooseReward(json.getString(NODE_CCHOOSEYOURREWARDS));
                    } else {
                        GetSet.set_chooseReward("");
                    }
                    if (json.has(NODE_CNEWCLIENTCODE) && !json.getString(NODE_CNEWCLIENTCODE).trim().equals("") && !json.getString(NODE_CNEWCLIENTCODE).equals("null")) {
                        GetSet.set_newClientCode(json.getString(NODE_CNEWCLIENTCODE));
                    } else {
                        GetSet.set_newClientCode("");
                    }
                    if (json.has(NODE_CNEWCLIENTMOBILE) && !json.getString(NODE_CNEWCLIENTMOBILE).trim().equals("") && !json.getString(NODE_CNEWCLIENTMOBILE).equals("null")) {
                        GetSet.set_newClientMobNo(json.getString(NODE_CNEWCLIENTMOBILE));
                    } else {
                        GetSet.set_newClientMobNo("");
                    }
                    if (json.has(NODE_CREFERREDBYCLIENTCODE) && !json.getString(NODE_CREFERREDBYCLIENTCODE).trim().equals("") && !json.getString(NODE_CREFERREDBYCLIENTCODE).equals("null")) {
                        GetSet.set_referredBy(json.getString(NODE_CREFERREDBYCLIENTCODE));
                    } else {
                        GetSet.set_referredBy("");
                    }
                    if (json.has(NODE_DNEWACCOUNTOPENINGDATE) && !json.getString(NODE_DNEWACCOUNTOPENINGDATE).trim().equals("") && !json.getString(NODE_DNEWACCOUNTOPENINGDATE).equals("null")) {
                        // Unlike the other fields, the opening date is trimmed and passed through
                        // Encryption().Date before it is stored.
                        GetSet.set_newAccountOpenDate(new Encryption().Date(json.getString(NODE_DNEWACCOUNTOPENINGDATE).trim()));
                    } else {
                        GetSet.set_newAccountOpenDate("");
                    }
                    FriendGetSet.add(GetSet);
                }
                // Binding the list and releasing the spinner and lock are left to the handler,
                // which applies them on the main thread.
                handler.sendEmptyMessage(1);
            } else {
                FriendGetSet = new ArrayList<FriendGetSet>();
                handler.sendEmptyMessage(1);
            }

        } catch (Exception ex) {

            // Parse errors release the spinner and lock but do not rebind the list view.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 100);

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds the popup from menu_main, relabelled by onPrepareOptionsMenu2. It handles logout with
     * a confirmation dialog, plus the main-menu and search-menu items, each opened with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ReferFriend.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // YES clears every saved login preference before returning to
                            // LoginActivity.
                            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(ReferFriend.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(ReferFriend.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }
                    });

                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    // The financial year is restored from its backup before leaving, so the next
                    // screen starts from that year.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent bindintent = new Intent(ReferFriend.this, MenusActivity.class);
                    bindintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(bindintent);
                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent bindintent = new Intent(ReferFriend.this, SearchMenus.class);
                    bindintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(bindintent);
                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates the popup menu, so the inflate just above
        // is replaced.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears the given menu and re-inflates menu_main. It sets the loginName item's title from the
     * user id and hides the refrr item. Example: with LD_UID "ABC" the title reads "Welcome ABC".
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem setItem = menu.findItem(R.id.loginName);
        setItem.setTitle("Welcome " + Constants.LD_UID);

        MenuItem tools = menu.findItem(R.id.refrr);
        tools.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the activity as stopped, so a worker thread whose reply arrives later skips its
        // handling, and clears the stored reply and the selected client code.
        checkbackpressed = "stop";
        Constants.ServiceResp = "";
        Constants.selClientCode = "";


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }


}
