/*
 * Runs a change-password screen. The user enters a user id, the current password or a one-time
 * code, and the new password twice. onClick checks these against values held in Constants, locks
 * the form, starts the spinner and calls initiateSerViceCall. That method runs the
 * "PasswordChange" call on a worker thread and passes the reply to responseHandler.
 * responseHandler posts all UI work to the main looper and shows the server text in a dialog. On
 * success it signs the user out to LoginActivity; otherwise it unlocks the form. Constants.Otp
 * decides both the label text and which check onClick runs.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Activity that also listens for clicks on both buttons. The widgets sit in fields so that the
 * posted Runnables and dialog listeners below can lock, unlock and clear them long after onClick
 * has returned.
 */
public class LDChangepassword extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the SharedPreferences file whose "pass" and "user" keys fileHandler removes after a
     * "99" reply.
     */
    public final static String MyPASSWORD = "MyPass";
    public Toolbar toolbar;
    /**
     * Copied from Constants when the activity object is built, so later changes to Constants do
     * not reach these fields. The SOAP parameters in onClick read Constants directly instead.
     */
    public String lcFirmNumber = Constants.ConLDFirmNum;
    public String lcConnectTo = Constants.LD_ConStr;
    public TextView lbluid, lbluopass, lblunpass, lblucpass;
    public EditText txtuid, txtuopass, txtunpass, txtucpass;
    public Button btnsubm, btncanc;
    public String getLoginVal;
    public Boolean flagSpCh = false;
    public Boolean flagNum = false;
    public String userstr;
    public String oldpassstr;
    public String newpassstr;
    public String cpassstr;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    RotateLoading pb;
    /**
     * Opened on the "LoginPref" file in onCreate. responseHandler removes that file's "password"
     * and "userId" keys through a separate handle obtained in its success dialog.
     */
    SharedPreferences getPref;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Reply text after the first "~". It is written on the worker thread just before a Runnable is
     * posted, and that Runnable reads it later on the main thread to fill its dialog.
     */
    String error;
    private SharedPreferences PromptFirstTimeLogin;
    private SharedPreferences.Editor EditorPromptFirstTimeLogin, EditorRequestforChangePassword;

    /**
     * Inflates the layout, wires both buttons to onClick, prefills the user id and opens the two
     * preference files. It also switches the first password label to OTP mode when Constants.Otp
     * is set.
     */
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_pass);
        getPref = getSharedPreferences("LoginPref", MODE_PRIVATE);
        EditorRequestforChangePassword = getPref.edit();

        lbluid = (TextView) findViewById(R.id.lbluser);
        lbluopass = (TextView) findViewById(R.id.lbloldpass);
        lblunpass = (TextView) findViewById(R.id.lblnewpass);
        lblucpass = (TextView) findViewById(R.id.lblconfpass);

        txtuid = (EditText) findViewById(R.id.txtuser);
        txtuopass = (EditText) findViewById(R.id.txtoldpass);
        txtunpass = (EditText) findViewById(R.id.txtnewpass);
        txtucpass = (EditText) findViewById(R.id.txtconfpass);

        btnsubm = (Button) findViewById(R.id.btnsbm);
        btncanc = (Button) findViewById(R.id.btncncl);

        btnsubm.setOnClickListener(this);
        btncanc.setOnClickListener(this);

        pb = (RotateLoading) findViewById(R.id.basic);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The user id comes from the earlier login held in Constants.LD_UID. The field stays
        // editable, but the request always sends Constants.LD_UID, not the text in this field.
        txtuid.setText(Constants.LD_UID);

        pref = getSharedPreferences(MyPASSWORD, MODE_PRIVATE);
        editor = pref.edit();

        // Both tests are true exactly when Otp is non-empty, e.g. Otp "1234" makes the label read
        // "Enter OTP". This matches the OTP branch that onClick chooses later.
        if (!Constants.Otp.equals("") || !Constants.Otp.isEmpty()) {
            lbluopass.setText("Enter OTP");
        }
        // The old-password label and field are shown in both modes; only the label text differs.
        lbluopass.setVisibility(View.VISIBLE);
        txtuopass.setVisibility(View.VISIBLE);
    }

    /**
     * Handles both buttons. The four trimmed texts are stored in fields first, but the checks
     * below read the widgets again rather than these fields.
     */
    public void onClick(View v) {

        userstr = txtuid.getText().toString().trim();
        oldpassstr = txtuopass.getText().toString().trim();
        newpassstr = txtunpass.getText().toString().trim();
        cpassstr = txtucpass.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btnsbm:
                try {

                    // Checks run in this order: all four fields non-empty, then new equals
                    // confirm, then the old-password or OTP check. The first failing step shows a
                    // toast and nothing is sent.
                    if (!txtuid.getText().toString().trim().isEmpty() && !txtuopass.getText().toString().trim().isEmpty() && !txtunpass.getText().toString().trim().isEmpty() && !txtucpass.getText().toString().trim().isEmpty()) {

                        // Both sides are trimmed before comparing, so "abc " and "abc" count as a
                        // match.
                        if (!txtunpass.getText().toString().trim().equals(txtucpass.getText().toString().trim())) {
                            Toast.makeText(this, "New Password do not match each other", Toast.LENGTH_LONG).show();
                        } else {
                            // With no OTP pending, the typed value must equal Constants.LD_PWD
                            // ignoring case. For example, "Secret1" typed against a stored
                            // "secret1" passes.
                            if (Constants.Otp.equals("") || Constants.Otp.isEmpty()) {
                                if (txtuopass.getText().toString().trim().equalsIgnoreCase(Constants.LD_PWD)) {
                                    // The fields and both buttons stay disabled until
                                    // responseHandler or the catch below enables them. This way no
                                    // second request can be started from this form while one is
                                    // pending.
                                    pb.start();
                                    txtuid.setEnabled(false);
                                    txtuopass.setEnabled(false);
                                    txtunpass.setEnabled(false);
                                    txtucpass.setEnabled(false);
                                    btnsubm.setEnabled(false);
                                    btncanc.setEnabled(false);

                                    // Seven named SOAP parameters. The password sent is
                                    // Constants.LD_PWD, not the typed text. Only NewPassword is
                                    // taken from the form.
                                    PropertyInfo param1 = new PropertyInfo();
                                    PropertyInfo param2 = new PropertyInfo();
                                    PropertyInfo param3 = new PropertyInfo();
                                    PropertyInfo param4 = new PropertyInfo();
                                    PropertyInfo param5 = new PropertyInfo();
                                    PropertyInfo param6 = new PropertyInfo();
                                    PropertyInfo param7 = new PropertyInfo();

                                    param1.setName("lcDataString");
                                    param1.setValue(Constants.LD_ConStr);
                                    param2.setName("lcUserName");
                                    param2.setValue(Constants.LD_UID);
                                    param3.setName("lcPassword");
                                    param3.setValue(Constants.LD_PWD);
                                    param4.setName("lcFirmNumber");
                                    param4.setValue(Constants.ConLDFirmNum);
                                    param5.setName("lcFinancialYear");
                                    param5.setValue(Constants.ConLDFinYrs);
                                    param6.setName("lcBranchId");
                                    // The branch id is trimmed before sending; the other Constants
                                    // values are sent as stored.
                                    param6.setValue(Constants.ConBranchId.trim());
                                    param7.setName("NewPassword");
                                    param7.setValue(txtunpass.getText().toString().trim());


                                    PropertyInfo[] propertyinfo = {param1, param2, param3, param4, param5, param6, param7};

                                    // Returns at once. The reply is handled later on the worker
                                    // thread that initiateSerViceCall starts.
                                    initiateSerViceCall("PasswordChange", propertyinfo);

                                } else {
                                    Toast.makeText(this, "Old Password in incorrect", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                //Checking OTP
                                if (txtuopass.getText().toString().trim().equals(Constants.Otp)) {

                                    // The OTP must match exactly, case included, after trimming.
                                    // The request built below is the same as in the password
                                    // branch and carries no OTP.
                                    pb.start();
                                    txtuid.setEnabled(false);
                                    txtuopass.setEnabled(false);
                                    txtunpass.setEnabled(false);
                                    txtucpass.setEnabled(false);
                                    btnsubm.setEnabled(false);
                                    btncanc.setEnabled(false);

                                    PropertyInfo param1 = new PropertyInfo();
                                    PropertyInfo param2 = new PropertyInfo();
                                    PropertyInfo param3 = new PropertyInfo();
                                    PropertyInfo param4 = new PropertyInfo();
                                    PropertyInfo param5 = new PropertyInfo();
                                    PropertyInfo param6 = new PropertyInfo();
                                    PropertyInfo param7 = new PropertyInfo();

                                    param1.setName("lcDataString");
                                    param1.setValue(Constants.LD_ConStr);
                                    param2.setName("lcUserName");
                                    param2.setValue(Constants.LD_UID);
                                    param3.setName("lcPassword");
                                    param3.setValue(Constants.LD_PWD);
                                    param4.setName("lcFirmNumber");
                                    param4.setValue(Constants.ConLDFirmNum);
                                    param5.setName("lcFinancialYear");
                                    param5.setValue(Constants.ConLDFinYrs);
                                    param6.setName("lcBranchId");
                                    param6.setValue(Constants.ConBranchId.trim());
                                    param7.setName("NewPassword");
                                    param7.setValue(txtunpass.getText().toString().trim());


                                    PropertyInfo[] propertyinfo = {param1, param2, param3, param4, param5, param6, param7};

                                    initiateSerViceCall("PasswordChange", propertyinfo);
                                } else {
                                    Toast.makeText(this, "Please enter valid OTP", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, "Please enter all details", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the fields or building the request enables the
                    // form again after 100 ms on the main thread. A failure after pb.start()
                    // therefore does not leave the screen locked.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pb.stop();
                            txtuid.setEnabled(true);
                            txtuopass.setEnabled(true);
                            txtunpass.setEnabled(true);
                            txtucpass.setEnabled(true);
                            btnsubm.setEnabled(true);
                            btncanc.setEnabled(true);
                        }
                    }, 100);
                }
                break;
            // Cancel only empties and unfocuses the four fields. It does not close the screen or
            // reset Constants.Otp.
            case R.id.btncncl:
                txtuid.setText("");
                txtuopass.setText("");
                txtunpass.setText("");
                txtucpass.setText("");

                txtuid.clearFocus();
                txtuopass.clearFocus();
                txtunpass.clearFocus();
                txtucpass.clearFocus();
                break;
        }
    }

    /**
     * Keeps the blocking web-service call off the main thread. The reply is passed to
     * responseHandler on the same worker thread, with no hop back to the UI thread first.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyinfo) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The reply is a "~"-separated string whose first part is a code;
                    // responseHandler treats a "99~" prefix as success.
                    String response = AndroidUtils.callWebService(methodName, propertyinfo);


                    Message msg = new Message();
                    msg.obj = response;
                    // Called on the worker thread, which is why responseHandler posts every widget
                    // and dialog change to the main looper.
                    responseHandler(response);

                } catch (NullPointerException e) {
                    // Only a NullPointerException from the call is printed; any other exception
                    // ends the thread without output.
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }
        });
        thread.start();
    }

    /**
     * Handles a "PasswordChange" reply. A reply starting with "99~" is a success. Its text after
     * the first "~" is shown to the user.
     */
    private void responseHandler(String output) {
        try {
            // A null reply throws here. It falls through to the catch at the end, which unlocks
            // the form without showing a dialog.
            if (output.startsWith("99~")) {
                // For example, "99~Password updated" gives error = "Password updated".
                error = output.substring(output.indexOf("~") + 1);

                // Posted to the main looper because widgets and dialogs may only be touched on the
                // UI thread. The form is unlocked before the dialog appears.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pb.stop();
                        txtuid.setEnabled(true);
                        txtuopass.setEnabled(true);
                        txtunpass.setEnabled(true);
                        txtucpass.setEnabled(true);
                        btnsubm.setEnabled(true);
                        btncanc.setEnabled(true);

                        AlertDialog alertDialog = new AlertDialog.Builder(LDChangepassword.this).create();
                        alertDialog.setTitle("Alert");
                        // Not cancelable, so the user can leave the dialog only by pressing OK. OK
                        // then runs the sign-out below.
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage(error);

                        alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {

                            public void onClick(final DialogInterface dialog, final int which) {


                                try {
                                    txtuid.setText("");
                                    txtuopass.setText("");
                                    txtunpass.setText("");
                                    txtucpass.setText("");

                                    txtuid.clearFocus();
                                    txtunpass.clearFocus();
                                    txtucpass.clearFocus();
                                    txtuopass.clearFocus();

                                    // Success signs the user out. The saved "password" and
                                    // "userId" keys in LoginPref are removed, and the in-memory
                                    // credentials and pending OTP in Constants are cleared.
                                    SharedPreferences sharedPref = getSharedPreferences("LoginPref",
                                            MODE_PRIVATE);
                                    sharedPref.edit().remove("password").apply();
                                    sharedPref.edit().remove("userId").apply();

                                    sharedPref.edit().commit();

                                    Constants.LD_UID = "";
                                    Constants.LD_PWD = "";

                                    Constants.Otp = "";

                                    // Starts LoginActivity so the user logs in again after the
                                    // change.
                                    Intent redirect = new Intent(LDChangepassword.this, LoginActivity.class);
                                    startActivity(redirect);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        });
                        alertDialog.show();

                    }
                }, 100);

            } else {
                // Any other reply is shown from its first "~" on, e.g. "01~Wrong password" shows
                // "Wrong password", on the main thread.
                error = output.substring(output.indexOf("~") + 1);
                // Posted without the 100 ms delay used on success. The form stays locked while
                // this dialog is open.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(LDChangepassword.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setCancelable(false);
                alertDialog.setMessage(error);

                alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, final int which) {


                        try {
                            // Unlocking happens only when OK is pressed, so the user must
                            // acknowledge the failure before sending again.
                            pb.stop();
                            txtuid.setEnabled(true);
                            txtuopass.setEnabled(true);
                            txtunpass.setEnabled(true);
                            txtucpass.setEnabled(true);
                            btnsubm.setEnabled(true);
                            btncanc.setEnabled(true);
                        } catch (Exception e) {
                            e.getMessage();
                        }


                    }
                });
                alertDialog.show();
                    }
                });
            }
        } catch (Exception e) {
            // Reached on a null reply or on any error while the reply is parsed. The form is
            // unlocked after 100 ms and no message is shown.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pb.stop();
                    txtuid.setEnabled(true);
                    txtuopass.setEnabled(true);
                    txtunpass.setEnabled(true);
                    txtucpass.setEnabled(true);
                    btnsubm.setEnabled(true);
                    btncanc.setEnabled(true);
                }
            }, 100);
            e.printStackTrace();
        }
    }

    /**
     * Another reply handler with more cases than responseHandler: connection failures, a "99"
     * success that records FirstLogin, a locked account, and a generic failure. Each of its
     * dialogs is posted to the main looper after 50 ms.
     */
    private void fileHandler(String resultvalue) {
        try {
            Intent in = new Intent();

            // The -1 limit keeps trailing empty parts, so "99~Done~" gives ["99","Done",""].
            // disp[1] needs at least one "~". Without one, the index throws and the catch at the
            // end only stops the spinner.
            String[] disp = resultvalue.split("\\~", -1);
            error = disp[1];
            // An empty reply, the text "java.net.SocketTimeoutException", or a reply containing
            // "No address associated with hostname" is treated as a connection failure. Any other
            // reply is classified by its prefix.
            if (!resultvalue.trim().equals("") && !resultvalue.trim().equals("java.net.SocketTimeoutException") && !resultvalue.trim().contains("No address associated with hostname")) {

                // Only the prefix is tested, so "99" followed by any text counts as success. For
                // example, "99~Changed" shows "Changed".
                if (resultvalue.trim().startsWith("99")) {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            pb.stop();
                            txtuid.setEnabled(true);
                            txtuopass.setEnabled(true);
                            txtunpass.setEnabled(true);
                            txtucpass.setEnabled(true);
                            btnsubm.setEnabled(true);
                            btncanc.setEnabled(true);

                            AlertDialog alertDialog3 = new AlertDialog.Builder(LDChangepassword.this).create();
                            alertDialog3.setTitle("Alert");
                            alertDialog3.setCancelable(false);
                            alertDialog3.setMessage(error);
                            alertDialog3.setButton2("OK", new DialogInterface.OnClickListener() {

                                public void onClick(final DialogInterface dialog, final int which) {

                                    try {
                                        txtuid.setText("");
                                        txtuopass.setText("");
                                        txtunpass.setText("");
                                        txtucpass.setText("");

                                        txtuid.clearFocus();
                                        txtunpass.clearFocus();
                                        txtucpass.clearFocus();
                                        txtuopass.clearFocus();

                                        // Removes the "pass" and "user" keys of the MyPass file.
                                        // It then records FirstLogin as "ChangeSuccessful" before
                                        // going back to LoginActivity.
                                        SharedPreferences sharedPref = getSharedPreferences(MyPASSWORD,
                                                MODE_PRIVATE);
                                        sharedPref.edit().remove("pass").commit();
                                        sharedPref.edit().remove("user").commit();

                                        EditorPromptFirstTimeLogin.putString("FirstLogin", "ChangeSuccessful");
                                        EditorPromptFirstTimeLogin.apply();
                                        EditorPromptFirstTimeLogin.commit();

                                        Intent redirect = new Intent(LDChangepassword.this, LoginActivity.class);
                                        startActivity(redirect);
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            });
                            alertDialog3.show();
                        }
                    }, 50);
                } else {
                    // The locked-account text must appear word for word in the part after the
                    // first "~".
                    if (error.contains("Message : Your Account is Locked, Unlock Your Account")) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                pb.stop();
                                txtuid.setEnabled(true);
                                txtuopass.setEnabled(true);
                                txtunpass.setEnabled(true);
                                txtucpass.setEnabled(true);
                                btnsubm.setEnabled(true);
                                btncanc.setEnabled(true);

                                AlertDialog alertDialog = new AlertDialog.Builder(LDChangepassword.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(error);
                                alertDialog.setCancelable(false);
                                // Not Now only closes the dialog. The form was already unlocked
                                // when the dialog was built.
                                alertDialog.setButton("Not Now", new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialog, final int which) {

                                    }

                                });
                                // Unlock Now enables, empties and unfocuses the form. It starts no
                                // other screen.
                                alertDialog.setButton2("Unlock Now", new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialog, final int which) {

                                        pb.stop();
                                        txtuid.setEnabled(true);
                                        txtuopass.setEnabled(true);
                                        txtunpass.setEnabled(true);
                                        txtucpass.setEnabled(true);
                                        btnsubm.setEnabled(true);
                                        btncanc.setEnabled(true);

                                        txtuid.setText("");
                                        txtuopass.setText("");
                                        txtunpass.setText("");
                                        txtucpass.setText("");

                                        txtuid.clearFocus();
                                        txtunpass.clearFocus();
                                        txtucpass.clearFocus();
                                        txtuopass.clearFocus();
                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);
                    } else {


                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                pb.stop();
                                txtuid.setEnabled(true);
                                txtuopass.setEnabled(true);
                                txtunpass.setEnabled(true);
                                txtucpass.setEnabled(true);
                                btnsubm.setEnabled(true);
                                btncanc.setEnabled(true);

                                AlertDialog alertDialog = new AlertDialog.Builder(LDChangepassword.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                // Generic failure: a fixed line follows the server text. For
                                // example, "01~Invalid user" shows "Invalid user" and then
                                // "Password Change Failed." on the next line.
                                alertDialog.setMessage(error + "\nPassword Change Failed.");
                                alertDialog.setButton2("OK", new DialogInterface.OnClickListener() {

                                    public void onClick(final DialogInterface dialog, final int which) {


                                    }
                                });
                                alertDialog.show();

                            }
                        }, 50);
                    }
                }


            } else {


                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {


                        // Connection failure: the form stays locked, and only OK stops the spinner
                        // and enables the fields and buttons.
                        AlertDialog alertDialog = new AlertDialog.Builder(LDChangepassword.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Could not connect to Server please try later");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {


                                pb.stop();
                                txtuid.setEnabled(true);
                                txtuopass.setEnabled(true);
                                txtunpass.setEnabled(true);
                                txtucpass.setEnabled(true);
                                btnsubm.setEnabled(true);
                                btncanc.setEnabled(true);
                            }
                        });
                        alertDialog.show();

                    }
                }, 50);


            }
        } catch (NullPointerException npe) {
            // A NullPointerException or any other error only stops the spinner. The fields and
            // buttons keep whatever enabled state they had.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pb.stop();
                }
            }, 100);
            npe.printStackTrace();
        } catch (Exception e) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pb.stop();
                }
            }, 100);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the pending OTP means the next visit shows the old-password label and checks
        // against Constants.LD_PWD.
        Constants.Otp = "";
    }

    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
