/*
 * Runs an unpledge lookup in two chained SOAP calls. On submit it sends "Stockrelease" with the
 * date from the text field and session values from Constants. A response whose first "~" field is
 * "99" has its second field stored in Constants.pledgePOA1, and "getdematdelrequeststatus" is then
 * requested. A second "99" response is stored in Constants.pledgePOA2, and the two values decide
 * between an alert and opening UnPledgeMain. Network calls run on a new thread, and every UI
 * change is posted to the main looper. Constants.firstCall is the shared flag that tells the
 * handler which stage a response belongs to.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;

import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;

/**
 * One handler serves both requests, so the stage of a response comes only from Constants.firstCall
 * and not from which method name was sent.
 */
public class UnPledgeUI extends AppCompatActivity {
    ArrayList<String> listDp = new ArrayList<String>();
    String  pledgeDPCode, pledgeDPID = "";
    public Boolean firstCall = true;

    Spinner spnPledgeDp;
    EditText edtMktDate, edtTxnDate;
    Button btnSubmit;
    ProgressBar pb;
    ImageView userPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_pledge_ui);

        spnPledgeDp = (Spinner) findViewById(R.id.ddCDSLTxnFnYrs);
        edtMktDate = (EditText) findViewById(R.id.txtCDSLTxnStDt);
        edtTxnDate=(EditText)findViewById(R.id.txtCDSLTxnStDt);
        btnSubmit = (Button) findViewById(R.id.btnCDSLHldSbt);
        pb = (ProgressBar) findViewById(R.id.pbC);

        // The date field starts with Constants.ConTodayDate, so a submit without editing sends
        // today's date in both requests.
        edtTxnDate.setText(Constants.ConTodayDate);
       btnSubmit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
              // The flag must be reset before each run. After a full run it stays false, so
              // without this the Stockrelease response would be stored as pledgePOA2 and treated
              // as the second stage.
              Constants.firstCall = true;
              getPledgeReport();
           }
       });
    }
    /**
     * Shows the progress bar and builds the eight named parameters for "Stockrelease". The bar
     * stays visible until an alert's OK or the launch of UnPledgeMain hides it.
     */
    public void getPledgeReport() {
        pb.setVisibility(View.VISIBLE);
        String myMktDate = edtTxnDate.getText().toString().trim();
        PropertyInfo propertyInfoArr[];
        // Each slot is filled with a new PropertyInfo before any name is set, because the array
        // starts with null entries and setName on them would throw.
        propertyInfoArr = new PropertyInfo[8];
        for (int iPIA = 0; iPIA < propertyInfoArr.length; iPIA++) {
            propertyInfoArr[iPIA] = new PropertyInfo();
        }

        propertyInfoArr[0].setName("lcFirmNumber");
        propertyInfoArr[0].setValue(Constants.ConLDFirmNum);
        propertyInfoArr[1].setName("lcFinancialYear");
        propertyInfoArr[1].setValue(Constants.ConLDFinYrs);
        propertyInfoArr[2].setName("lcBranchId");
        propertyInfoArr[2].setValue(Constants.ConBranchId);
        propertyInfoArr[3].setName("lcDataString");
        propertyInfoArr[3].setValue(Constants.LD_ConStr);
        propertyInfoArr[4].setName("tcClientcode");
        propertyInfoArr[4].setValue(Constants.LD_UID);
        propertyInfoArr[5].setName("tdTransactiondate");
        propertyInfoArr[5].setValue(myMktDate);
        propertyInfoArr[6].setName("tnEntirerefno");
        // The reference-number pair is fixed: tnEntirerefno is 1 and tcReferencenumber is an empty
        // string.
        propertyInfoArr[6].setValue(1);
        propertyInfoArr[7].setName("tcReferencenumber");
        propertyInfoArr[7].setValue("" );
        initiateSerViceCall("Stockrelease", propertyInfoArr);
    }
    /**
     * Called only from the main-thread handler after the first "99" response. It reads the date
     * field again, so it sends whatever the field holds at that moment.
     */
    public void getDematDelStatus() {
        pb.setVisibility(View.VISIBLE);
        String myMktDate = edtTxnDate.getText().toString().trim();
        PropertyInfo propertyInfoArr[];
        propertyInfoArr = new PropertyInfo[7];
        for (int iPIA = 0; iPIA < propertyInfoArr.length; iPIA++) {
            propertyInfoArr[iPIA] = new PropertyInfo();
        }

        propertyInfoArr[0].setName("lcFirmNumber");
        propertyInfoArr[0].setValue(Constants.ConLDFirmNum);
        propertyInfoArr[1].setName("lcFinancialYear");
        propertyInfoArr[1].setValue(Constants.ConLDFinYrs);
        propertyInfoArr[2].setName("lcBranchId");
        propertyInfoArr[2].setValue(Constants.ConBranchId);
        propertyInfoArr[3].setName("lcDataString");
        propertyInfoArr[3].setValue(Constants.LD_ConStr);
        propertyInfoArr[4].setName("tcClientcode");
        propertyInfoArr[4].setValue(Constants.LD_UID);
        propertyInfoArr[5].setName("tdEnddate");
        propertyInfoArr[5].setValue(myMktDate);
        propertyInfoArr[6].setName("tnAngleselection");
        propertyInfoArr[6].setValue(1);

        // The response comes back through the same initiateSerViceCall and fileHandler path, and
        // it is told apart only by Constants.firstCall now being false.
        initiateSerViceCall("getdematdelrequeststatus", propertyInfoArr);
    }

    /**
     * The arguments are copied into final locals so the anonymous Runnable can capture them. The
     * blocking web-service call then runs on a separate thread instead of the UI thread.
     */
    private void initiateSerViceCall(String methodName, PropertyInfo[] propertyInfoArr) {
        final String methodNameAction = methodName;
        final PropertyInfo[] paction = propertyInfoArr;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response text is handed to fileHandler on this worker thread, and
                    // fileHandler posts each UI step to the main looper itself.
                    String response = AndroidUtils.callWebService(methodNameAction, paction);
                    Message msg1 = new Message();
                    msg1.obj = response;
                    fileHandler(response);
                } catch (NullPointerException e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.setVisibility(View.INVISIBLE);
                        }
                    }, 100L);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.setVisibility(View.INVISIBLE);
                        }
                    }, 100L);
                }

            }

            // Sorts one response into a no-internet alert, a connection-failure alert, the raw
            // server message, or the two-stage "99" handling.
            private void fileHandler(String response) {
                try {
                    AppStatus appStatus = AppStatus.getInstance(UnPledgeUI.this);
                    // Connectivity is checked after the call returns, so an offline device always
                    // gets "Internet Not available", whatever the response text was.
                    if (appStatus.isInternetAccessible()) {
                        // Four failure forms get the same generic alert: the exact HTTP 500 text,
                        // an empty or whitespace-only string, the exact socket-timeout text, or
                        // any text containing the hostname-resolution message.
                        if (response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alert = new AlertDialog.Builder(UnPledgeUI.this).create();
                                    alert.setTitle("Alert");
                                    // The dialog cannot be cancelled, so OK is the only way to
                                    // close it, and that is also where the progress bar gets
                                    // hidden.
                                    alert.setCancelable(false);
                                    alert.setMessage("Could not connect to server, Please try again");
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 1000L);
                        } else {
                            // The limit of -1 keeps trailing empty fields. For example, "99~"
                            // splits into ["99", ""], so tempSplit[1] is an empty string that the
                            // isEmpty check below can see; without the limit the array would have
                            // one element.
                            String[] tempSplit = response.split("\\~", -1);
                            // Only a first field of exactly "99" continues the flow. Any other
                            // response is shown whole as the alert message.
                            if (tempSplit[0].equals("99")) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        // The first response is kept and the demat status is requested next
                                        if (Constants.firstCall) {
                                            // Clearing the flag before requesting the second call
                                            // ensures that the next "99" response is stored into
                                            // pledgePOA2.
                                            Constants.pledgePOA1 = tempSplit[1];
                                            Constants.firstCall = false;
                                            getDematDelStatus();
                                        } else {
                                            // These checks read the values stored in Constants.
                                            // pledgePOA2 is set from this response before they run.
                                            Constants.pledgePOA2 = tempSplit[1];
                                            // Both values must be empty for "No Records Found". If
                                            // only one is empty, for example pledgePOA1 "" and
                                            // pledgePOA2 "x", the flow falls through and opens
                                            // UnPledgeMain.
                                            if (Constants.pledgePOA2.isEmpty() && Constants.pledgePOA1.isEmpty()) {
                                                AlertDialog alert = new AlertDialog.Builder(UnPledgeUI.this).create();
                                                alert.setTitle("Alert");
                                                alert.setCancelable(false);
                                                alert.setMessage("No Records Found");

                                                alert.setIcon(R.drawable.spam);
                                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        pb.setVisibility(View.INVISIBLE);
                                                    }
                                                });
                                                alert.show();
                                            } else if (Constants.pledgePOA2.equals("No Details exist for the Criteria Selected by You.") && Constants.pledgePOA1.equals("No Details exist for the Criteria Selected by You.")) {
                                                // This code is already on the main thread, so
                                                // posting again only delays the alert by another 100
                                                // ms.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    public void run() {
                                                        AlertDialog alert = new AlertDialog.Builder(UnPledgeUI.this).create();
                                                        alert.setTitle("Alert");
                                                        alert.setCancelable(false);
                                                        alert.setMessage("No Details exist for the Criteria Selected by You.");
                                                        alert.setIcon(R.drawable.spam);
                                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                pb.setVisibility(View.INVISIBLE);
                                                            }
                                                        });
                                                        alert.show();
                                                    }
                                                }, 100L);
                                            } else {
                                                // The second response was stored above, before the
                                                // activity starts, so UnPledgeMain can read both
                                                // pledgePOA1 and pledgePOA2 from Constants.
                                                pb.setVisibility(View.INVISIBLE);
                                                Intent intent;
                                                // No extras are put on the Intent. UnPledgeMain gets
                                                // its data only through the static fields in
                                                // Constants.
                                                intent = new Intent(UnPledgeUI.this, UnPledgeMain.class);
                                                startActivity(intent);
                                            }
                                        }

                                    }
                                }, 100L);
                            } else {
                                // The whole raw response, including its leading code field,
                                // becomes the alert text.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        AlertDialog alert = new AlertDialog.Builder(UnPledgeUI.this).create();
                                        alert.setTitle("Alert");
                                        alert.setCancelable(false);
                                        alert.setMessage(response);
                                        alert.setIcon(R.drawable.spam);
                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                pb.setVisibility(View.INVISIBLE);
                                            }
                                        });
                                        alert.show();
                                    }
                                }, 1000L);
                            }
                        }
                    } else {
                        // The offline alert is posted with the same one-second delay as the other
                        // failure alerts, and its OK is the only thing that hides the progress
                        // bar.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(UnPledgeUI.this).create();
                                alert.setTitle("Alert");
                                alert.setCancelable(false);
                                alert.setMessage("Internet Not available");
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.setVisibility(View.INVISIBLE);
                                    }
                                });
                                alert.show();
                            }
                        }, 1000L);
                    }
                } catch (NullPointerException e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.setVisibility(View.INVISIBLE);
                        }
                    }, 100L);
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.setVisibility(View.INVISIBLE);
                        }
                    }, 100L);
                    Toast.makeText(UnPledgeUI.this, "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();
                }

            }
        }).start();
    }
}
