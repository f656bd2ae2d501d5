/*
 * Requests a password reset for a typed user id. The submit button checks the field, starts the
 * spinner, hides the keyboard and sends the connection string, user id and financial year to the
 * ForgetPassword web service on a background thread. That thread checks connectivity, calls the
 * service and sorts the reply in fileHandler2. Every dialog is posted to the main looper, because
 * Android views may only be touched there. A reply starting with "99~" stores an OTP and shows a
 * message whose OK opens the change-password screen; other replies show an alert whose OK stops
 * the spinner.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import org.ksoap2.serialization.PropertyInfo;

public class ForgetPassword extends AppCompatActivity {

    RotateLoading prgBar;
    EditText edtuserId;
    Button btnSubmit;
    /**
     * msg holds the raw service reply and error holds the text for the failure dialog; both are
     * written on the worker thread and read later in runnables posted to the main thread.
     */
    String msg = "", response, error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        edtuserId = (EditText) findViewById(R.id.txtuser);
        btnSubmit = (Button) findViewById(R.id.btnsbm);
        prgBar = (RotateLoading) findViewById(R.id.basic);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user id made only of spaces counts as empty, so no request is sent and the
                // spinner is never started.
                if (edtuserId.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ForgetPassword.this, "Please enter user id", Toast.LENGTH_LONG).show();
                } else {
                    prgBar.start();
                    try {
                        // getCurrentFocus may return null when no view has focus; the resulting
                        // exception is swallowed, so the request is still sent.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // The three parameters go to the service by name, in this order: connection
                    // string, trimmed user id, financial year. The user id is trimmed the same way
                    // as in the empty check above.
                    PropertyInfo[] propertyInfo = new PropertyInfo[3];
                    propertyInfo[0] = new PropertyInfo();
                    propertyInfo[0].setName("lcDataString");
                    propertyInfo[0].setValue(Constants.LD_ConStr);

                    propertyInfo[1] = new PropertyInfo();
                    propertyInfo[1].setName("lcUserName");
                    propertyInfo[1].setValue(edtuserId.getText().toString().trim());
                    propertyInfo[2] = new PropertyInfo();
                    propertyInfo[2].setName("lcFinancialYear");
                    propertyInfo[2].setValue(Constants.ConLDFinYrs);
                    initiateSerViceCall("ForgetPassword", propertyInfo);
                }
            }
        });
    }

    private void initiateSerViceCall(final String method, final PropertyInfo[] p) {
        // The call runs on a new plain thread because Android rejects network access on the main
        // thread. Results return only through Handler posts to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fileHandler(method);
            }

            private void fileHandler(String methodName) {
                try {
                    // Without internet access no call is made. An alert is posted after 10 ms, and
                    // only its OK stops the spinner.
                    if (AppStatus.getInstance(ForgetPassword.this).isInternetAccessible()) {
                        try {
                            String returnData = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = returnData;
                            // fileHandler2 still runs on this worker thread; it only decides which
                            // dialog to post, and it sets Constants.Otp directly from here.
                            fileHandler2(returnData);
                        } catch (Exception e) {
                            // If the service call throws, no dialog is shown; the spinner is
                            // stopped and window touch flags are cleared 10 ms later on the main
                            // thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    prgBar.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ForgetPassword.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            prgBar.stop();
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
                                    prgBar.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prgBar.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            private void fileHandler2(String resp) {
                try {
                    msg = resp;
                    // Connection failures arrive as reply text, not exceptions. The exact text
                    // "java.net.SocketTimeoutException", any text containing "No address
                    // associated with hostname", a blank reply or the exact HTTP 500 IOException
                    // text all lead to the generic server dialog. A null reply throws at the first
                    // check and ends in the catch below, which stops the spinner without any
                    // dialog.
                    if (msg.equals("java.net.SocketTimeoutException") || msg.trim().contains("No address associated with hostname") || msg.trim().equals("") || msg.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            msg.trim().equals("") || msg.trim().equals("java.net.SocketTimeoutException") || msg.trim().contains("No address associated with hostname")) {
                        // The server dialog is posted 1000 ms later, whereas the service-message
                        // dialogs below use 50 ms. If building the dialog fails, the nested post
                        // still stops the spinner.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(ForgetPassword.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            prgBar.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            prgBar.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (msg.trim().startsWith("99~")) {
                        // A success reply has the form "99~message~otp". For "99~Code
                        // sent~123456", "Code sent" becomes the dialog text and "123456" is stored
                        // in Constants.Otp before the dialog is posted. A reply with fewer than
                        // three fields throws into the catch below.
                        String[] strNewLvl1 = msg.split("\\~", -1);
                        Constants.Otp = strNewLvl1[2];
                        jsonParsing(strNewLvl1[1]);
                    } else if (msg.startsWith("01~")) {
                        // The prefix is tested on the untrimmed reply here, while the "99~" test
                        // trims first. A "01~text" reply shows text in the alert. A bare "01~"
                        // gives an empty message; a reply with no tilde cannot reach this branch.
                        String[] strNewLvl1 = msg.split("\\~", -1);
                        error = strNewLvl1[1];
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ForgetPassword.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(error.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        prgBar.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply shows its second tilde field if one exists, otherwise
                        // the whole reply. "02~Locked" shows "Locked", while "ERR" shows "ERR".
                        String[] strNewLvl1 = msg.split("\\~", -1);
                        error = strNewLvl1.length > 1 ? strNewLvl1[1] : msg;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(ForgetPassword.this).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(error.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        prgBar.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception ex) {
                    // Any exception raised while sorting the reply, such as a missing field, stops
                    // the spinner without showing a dialog.
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            prgBar.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Shows the success message in a non-cancelable alert after 50 ms. Its OK stops the spinner,
     * saves the typed user id into Constants.LD_UID and starts LDChangepassword with CLEAR_TOP and
     * NEW_TASK. The user id is read when OK is pressed, not when the reply arrived.
     */
    private void jsonParsing(final String respnse) {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    final AlertDialog alertDialog = new AlertDialog.Builder(ForgetPassword.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage(respnse.trim());
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            prgBar.stop();
                            Constants.LD_UID = edtuserId.getText().toString().trim();
                            Intent i = new Intent(ForgetPassword.this, LDChangepassword.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    });
                    alertDialog.show();
                }
            }, 50);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this activity, LoginActivity is started with no
        // intent flags.
        Intent newint = new Intent(ForgetPassword.this, LoginActivity.class);
        startActivity(newint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
