/*
 * Shows a client's exchange segments in a list built from a JSON string already held in
 * Constants.ClmSegmentDetails, then logs the visit through an "OptionHistory" SOAP call. onCreate
 * starts a spinner and a worker thread. The worker parses the JSON into SegmentArr and sends
 * message 1 to the main-thread handler, which stops the spinner and binds the list adapter. After
 * parsing, the same worker builds thirteen named parameters and hands them to a second thread that
 * checks connectivity, calls the web service and reports only failures. A popup menu offers logout
 * and navigation to the menu screens.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaClmSegDetails;
import com.tormetro.CustomAdapter.SegmentGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterSegmentDetails extends AppCompatActivity {

    ListView SegmentList;
    CustAdaClmSegDetails custAdaClmSegDetails;
    /**
     * Written by the worker thread in jsonParsing and read on the main thread when message 1
     * builds the adapter. The message is sent only after the last row is added, so the adapter is
     * built from the complete list.
     */
    List<SegmentGetset> SegmentArr;
    /**
     * Started in onCreate. It is stopped by message 1, by the OK button on the empty-data or
     * no-record alerts, or by the parse-error catch in jsonParsing.
     */
    RotateLoading progressBar1;

    /**
     * JSON keys read from each element of the "GT" array, one key per SegmentGetset field.
     */
    final String NODE_EXCH = "CEXCHANGE";
    final String NODE_SEGMENT = "CSEGMENT";
    final String NODE_ACTIVATION = "CACTIVATION";
    final String NODE_AGREMENTDATE = "DAGREEMENTDATE";
    final String NODE_CLOSUREDATE = "DCLOSUREDATE";
    final String NODE_REFORACT = "CREASONFORACTDEACT";
    Handler h;
    /**
     * Created in onCreate on the main thread, so messages sent from the worker are handled on the
     * UI thread. Only what == 1 is acted on.
     */
    public Handler handler = null;

    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_master_segment_details);

        SegmentList = findViewById(R.id.listSegment);
        progressBar1 = findViewById(R.id.basic);
        progressBar1.start();

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Sent only by jsonParsing, after a non-empty "GT" array has been fully read.
                if (msg.what == 1) {
                    try {
                        progressBar1.stop();
                        custAdaClmSegDetails = new CustAdaClmSegDetails(ClientMasterSegmentDetails.this,SegmentArr);
                        SegmentList.setAdapter(custAdaClmSegDetails);
                    } catch (Exception e) {
                        // If building or setting the adapter throws, the spinner is hidden 100 ms
                        // later on the main looper rather than left visible.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.setVisibility(View.INVISIBLE);
                            }
                        }, 100);
                    }
                }
            }
        };

        // Parsing runs off the UI thread. Every view change from here goes through handler or a
        // Handler on the main looper, since views may only be touched on the UI thread.
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {

                    // No request is made here; the data is read from a static field in Constants,
                    // and an empty value means there is nothing to show.
                    String strResponse = Constants.ClmSegmentDetails;
                    if (strResponse.equals("")) {
                        // Empty data: the alert appears after 500 ms and only its OK button stops
                        // the spinner. No option-history call is made on this path.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterSegmentDetails.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Something went wrong.Please try Again Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 500);
                    } else {
                        // jsonParsing catches its own errors, so the option-history call below
                        // runs whether parsing succeeded, found no rows or failed.
                        jsonParsing(strResponse);
                        ServiceCallOptionHistry("Segment Details for " + Constants.selClientCode);
                    }
                } catch (Exception e) {
                    String str = e.getMessage();
                }
            }
        };
        thread.start();
    }

    /**
     * Builds the thirteen named parameters of the "OptionHistory" SOAP action from session values
     * in Constants plus the given menu name, e.g. "Segment Details for " followed by
     * Constants.selClientCode. pi5, pi7, pi8 and pi9 carry fixed values ("Query Data", 0, 12,
     * "Mobile"). Returns at once, because the call itself runs on another thread.
     */
    public void ServiceCallOptionHistry(String uMenumname) {
        String SOAP_ACTION1 = "OptionHistory";
        PropertyInfo pi1 = new PropertyInfo();
        PropertyInfo pi2 = new PropertyInfo();
        PropertyInfo pi3 = new PropertyInfo();
        PropertyInfo pi4 = new PropertyInfo();
        PropertyInfo pi5 = new PropertyInfo();
        PropertyInfo pi6 = new PropertyInfo();
        PropertyInfo pi7 = new PropertyInfo();
        PropertyInfo pi8 = new PropertyInfo();
        PropertyInfo pi9 = new PropertyInfo();
        PropertyInfo pi10 = new PropertyInfo();
        PropertyInfo pi11 = new PropertyInfo();
        PropertyInfo pi12 = new PropertyInfo();
        PropertyInfo pi13 = new PropertyInfo();

        pi1.setName("lcUserName");
        pi1.setValue(Constants.LD_UID);

        pi2.setName("lcPassword");
        pi2.setValue(Constants.LD_PWD);

        pi3.setName("lcFirmNumber");
        pi3.setValue(Constants.ConLDFirmNum);

        pi4.setName("lcOperator");
        pi4.setValue(Constants.LD_UID);

        pi5.setName("lcMenuLevelname");
        pi5.setValue("Query Data");

        pi6.setName("lcMenuName");
        pi6.setValue(uMenumname);

        pi7.setName("nAspuniqueid");
        pi7.setValue(0);

        pi8.setName("lnAccesedFrom");
        pi8.setValue(12);

        pi9.setName("lcLogincomputer");
        pi9.setValue("Mobile");

        pi10.setName("lcDataString");
        pi10.setValue(Constants.LD_ConStr);

        pi11.setName("lcFinancialYear");
        pi11.setValue(Constants.ConLDFinYrs);

        pi12.setName("lcBranchId");
        pi12.setValue(Constants.ConBranchId);

        pi13.setName("lcLoginDate");
        pi13.setValue(Constants.ConTodayDate);

        // The parameters keep the order pi1 to pi13 all the way into AndroidUtils.callWebService.
        InitiateSerViceCallOptionHistry(SOAP_ACTION1, pi1, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9, pi10, pi11, pi12,pi13);
    }

    /**
     * Starts a thread that checks reachability through AppStatus and, if online, makes the SOAP
     * call and passes the reply to fileHandler. When offline, an "Internet Not Connected" alert
     * appears after 1000 ms. Nothing is returned, and the list screen does not wait on this call.
     */
    private void InitiateSerViceCallOptionHistry(final String SOAP_ACTION1, final PropertyInfo pi1,
                                                 final PropertyInfo pi2, final PropertyInfo pi3, final PropertyInfo pi4, final PropertyInfo pi5,
                                                 final PropertyInfo pi6, final PropertyInfo pi7, final PropertyInfo pi8, final PropertyInfo pi9,
                                                 final PropertyInfo pi10, final PropertyInfo pi11,final PropertyInfo pi12,final PropertyInfo pi13) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppStatus.getInstance(ClientMasterSegmentDetails.this).isInternetAccessible()) {
                        String response = AndroidUtils.callWebService(SOAP_ACTION1, pi1, pi2, pi3, pi4, pi5, pi6, pi7, pi8, pi9,pi10,pi11,pi12,pi13);
                        Message msg = new Message();
                        msg.obj = response;
                        fileHandler(response);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterSegmentDetails.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e1) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                } catch (Exception e) {
                    // Any exception from the check or the call becomes a short toast, posted 10 ms
                    // later on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterSegmentDetails.this,"Something went Wrong Please Try Later",Toast.LENGTH_SHORT).show();
                        }
                    },10);
                }
            }

            // A reply starting with "99" counts as success and shows nothing; any other text, e.g.
            // "01", shows "Option History Failed". A null reply makes startsWith throw, and the
            // catch then toasts the exception's message.
            private void fileHandler(String response) {
                try {
                    if (response.startsWith("99")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 10);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ClientMasterSegmentDetails.this, "Option History Failed", Toast.LENGTH_SHORT).show();
                            }
                        }, 10);
                    }
                } catch (Exception e) {
                    String str = e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterSegmentDetails.this, str, Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        thread.start();
    }

    /**
     * Turns the JSON text into SegmentArr: the object's "GT" array supplies one SegmentGetset per
     * element, and message 1 is sent once all are added. An element that is not a JSON object, or
     * any other parse error, aborts the whole list and lands in the catch, so no partial list is
     * shown.
     */
    private void jsonParsing(String response) {

        try {
            JSONObject jsInfo = new JSONObject(response);
            JSONArray obj_arr = jsInfo.getJSONArray("GT");
            // A fresh list on each call, so the adapter holds only rows from this response.
            SegmentArr = new ArrayList<>();

            // An empty array shows "No Record Found" after 1000 ms and never sends message 1, so
            // no adapter is set; the spinner stops on OK. A missing "GT" key throws before this
            // point, and then no message is sent; the catch below stops the spinner and shows a toast.
            if (obj_arr.length() != 0) {
                for (int j = 0; j < obj_arr.length(); j++) {
                    SegmentGetset ClmSegobj = new SegmentGetset();
                    JSONObject jobj = obj_arr.getJSONObject(j);

                    // All six fields follow the same rule. A value is kept, trimmed, only if the
                    // key exists, is not blank after trimming and is not the text "null", which is
                    // how a JSON null reads through getString; otherwise the field is "". Example:
                    // " NSE " gives "NSE", while "null" and "   " both give "".
                    if (jobj.has(NODE_EXCH) && !jobj.getString(NODE_EXCH).trim().equals("") && !jobj.getString(NODE_EXCH).equals("null") && !jobj.getString(NODE_EXCH).equals(null))
                        ClmSegobj.set_Exch(jobj.getString(NODE_EXCH).trim());
                    else
                        ClmSegobj.set_Exch("");

                    if (jobj.has(NODE_SEGMENT) && !jobj.getString(NODE_SEGMENT).trim().equals("") && !jobj.getString(NODE_SEGMENT).equals("null") && !jobj.getString(NODE_SEGMENT).equals(null))
                        ClmSegobj.set_Segment(jobj.getString(NODE_SEGMENT).trim());
                    else
                        ClmSegobj.set_Segment("");

                    if (jobj.has(NODE_ACTIVATION) && !jobj.getString(NODE_ACTIVATION).trim().equals("") && !jobj.getString(NODE_ACTIVATION).equals("null") && !jobj.getString(NODE_ACTIVATION).equals(null))
                        ClmSegobj.set_Activation(jobj.getString(NODE_ACTIVATION).trim());
                    else
                        ClmSegobj.set_Activation("");

                    if (jobj.has(NODE_AGREMENTDATE) && !jobj.getString(NODE_AGREMENTDATE).trim().equals("") && !jobj.getString(NODE_AGREMENTDATE).equals("null") && !jobj.getString(NODE_AGREMENTDATE).equals(null))
                        ClmSegobj.set_agreementDate(jobj.getString(NODE_AGREMENTDATE).trim());
                    else
                        ClmSegobj.set_agreementDate("");

                    if (jobj.has(NODE_CLOSUREDATE) && !jobj.getString(NODE_CLOSUREDATE).trim().equals("") && !jobj.getString(NODE_CLOSUREDATE).equals("null") && !jobj.getString(NODE_CLOSUREDATE).equals(null))
                        ClmSegobj.set_closureDate(jobj.getString(NODE_CLOSUREDATE).trim());
                    else
                        ClmSegobj.set_closureDate("");

                    if (jobj.has(NODE_REFORACT) && !jobj.getString(NODE_REFORACT).trim().equals("") && !jobj.getString(NODE_REFORACT).equals("null") && !jobj.getString(NODE_REFORACT).equals(null))
                        ClmSegobj.set_resnForAct(jobj.getString(NODE_REFORACT).trim());
                    else
                        ClmSegobj.set_resnForAct("");

                    SegmentArr.add(ClmSegobj);
                }
                // Sent from the worker thread only after the loop ends; handleMessage then builds
                // the adapter on the UI thread.
                handler.sendEmptyMessage(1);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterSegmentDetails.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();

                    }
                }, 1000);

            }
        } catch (Exception e) {
            String strValue = e.getMessage();
            // Posted without delay, so the spinner stops and the toast shows as soon as the main
            // looper runs it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    Toast.makeText(ClientMasterSegmentDetails.this, "Something went wrong.Please try Again Later", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu_main that the popup uses into the activity's options menu.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup anchored at v from menu_main, reshaped by onPrepareOptionsMenu2, and routes
     * three items: logout, menus and submenus. The click listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(ClientMasterSegmentDetails.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    // Logout needs confirmation: NO only dismisses, while YES clears the stored
                    // login preferences, shows a toast and opens LoginActivity.
                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterSegmentDetails.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit() writes synchronously, so the preferences are already empty
                            // before LoginActivity starts.
                            preferences.edit().clear().commit();

                            Toast.makeText(ClientMasterSegmentDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(ClientMasterSegmentDetails.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing
                            // instance of the target in the task are finished, and the target
                            // comes to the top.
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ClientMasterSegmentDetails.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ClientMasterSegmentDetails.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // The inflate above is replaced here, since onPrepareOptionsMenu2 clears the menu and
        // inflates menu_main again before changing it.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();

    }

    /**
     * Clears the given menu and re-inflates menu_main with the activity's inflater. It titles the
     * loginName item "Welcome " plus Constants.LD_UID and hides refrr. It returns whatever the
     * base onPrepareOptionsMenu returns, which showPopup ignores.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem nav = menu.findItem(R.id.loginName);
        nav.setTitle("Welcome " + Constants.LD_UID);

        MenuItem refrr = menu.findItem(R.id.refrr);
        refrr.setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
}
