/*
 * Shows one client's bank accounts, parsed from a JSON string already held in
 * Constants.ClmBankDetails, as a list, and opens a popup with every field of the row the user
 * taps. onCreate builds the main-thread handler, then parses. Parsing fills LdLedger and signals
 * the handler, which wraps LdLedger in the adapter and stops the spinner. onItemClick later reads
 * LdLedger and the adapter by list position. After a successful parse start, an "OptionHistory"
 * web-service call runs on a background thread, and its outcome is reported only through toasts. A
 * popup menu offers logout, the menus screen and the search-menus screen.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ClmBankDetailsGetSet;
import com.tormetro.CustomAdapter.CustAdapterClmBankDetails;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterBankDetails extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Name of the SharedPreferences file that logout wipes; ClientMasterBrokerageMain uses the
     * same name.
     */
    public String MyPREFERENCES = "LoginPref";
    public Handler handler = null;
    ListView ClmBankDetailsList = null;
    /**
     * Stays null until jsonParsing finds a non-empty "GT" array; its index i matches list position
     * i.
     */
    List<ClmBankDetailsGetSet> LdLedger;
    /**
     * Created in the handler on message 1; onItemClick calls setSelectedIndex on it, so it must
     * exist before a row can be tapped.
     */
    CustAdapterClmBankDetails custAdapterClmBankDetails;
    int getNodeListLength;
    RotateLoading progressBar1;
    /**
     * JSON keys read from each "GT" element; the key for MICR is the only one whose constant name
     * differs from its value.
     */
    public static String   NODE_CBANKCODE        = "CBANKCODE";
    public static String   NODE_CBANKNAME        = "CBANKNAME";
    public static String   NODE_CDEFAULT         = "CDEFAULT";
    public static String   NODE_CPOWEROFATTORNEY = "CPOWEROFATTORNEY";
    public static String   NODE_CACCOUNTNUMBER   = "CACCOUNTNUMBER";
    public static String   NODE_CBANKACCOUNTTYPE = "CBANKACCOUNTTYPE";
    public static String   NODE_CIFSICODE        = "CIFSICODE";
    public static String   NODE_CNACHNO          = "CNACHNO";
    public static String   NODE_MICRCODE         = "CMICRBANKCODE";
    public static String   NODE_CCHEQUEPRINTNAME = "CCHEQUEPRINTNAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clm_bank_details);

        ClmBankDetailsList = (ListView) findViewById(R.id.bankList);
        progressBar1 = (RotateLoading) findViewById(R.id.basic);
        // The spinner keeps turning until the handler binds the list or the user presses OK on one
        // of the alerts.
        progressBar1.start();

        ClmBankDetailsList.setOnItemClickListener(this);

        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread, so the list is bound on the UI thread. It must exist before jsonParsing runs,
        // because jsonParsing calls handler.sendEmptyMessage.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Only what == 1 is acted on; jsonParsing sends it once, after every row is built.
                if (msg.what == 1) {
                    try {
                        custAdapterClmBankDetails = new CustAdapterClmBankDetails(ClientMasterBankDetails.this, LdLedger);
                        ClmBankDetailsList.setAdapter(custAdapterClmBankDetails);

                        progressBar1.stop();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        };

        // With no stored JSON, neither parsing nor the history call happens; OK only stops the
        // spinner, and the list stays empty.
        if (Constants.ClmBankDetails.equals("")) {
            AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterBankDetails.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Something went wrong.Please try Again Later");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progressBar1.stop();
                }
            });
            alertDialog.show();
        } else {
            // Runs synchronously on the main thread, so message 1 is handled only after onCreate
            // returns.
            jsonParsing(Constants.ClmBankDetails);

            // The menu name passed to the service, e.g. client code C01 gives "Bank Details for
            // C01".
            ServiceCallOptionHistry("Bank Details for " + Constants.selClientCode);
        }

    }

    /**
     * Turns the "GT" array into one ClmBankDetailsGetSet per entry, in array order. The list
     * position later indexes straight into LdLedger. Exceptions, including a missing "GT" key, show
     * the error alert.
     */
    public void jsonParsing(String jsonString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // getJSONArray throws when "GT" is absent or not an array, which sends control to the
            // catch below.
            JSONArray jArrMain = jsonObject.getJSONArray("GT");

            getNodeListLength = jArrMain.length();

            if (jArrMain.length() != 0) {

                // A fresh list is made on each parse, so rows from an earlier call are not kept.
                LdLedger = new ArrayList<ClmBankDetailsGetSet>();
                DecimalFormat formatter = new DecimalFormat("0.00");

                for (int i = 0; i < jArrMain.length(); i++) {

                    ClmBankDetailsGetSet results = new ClmBankDetailsGetSet();
                    JSONObject jObj = jArrMain.getJSONObject(i);

                    // Each field follows one rule: keep the trimmed value only when the key
                    // exists, the value is not blank after trimming, and it is not the text
                    // "null", which is what a JSON null reads back as. Otherwise store "NA".
                    // Example: "  ABC " gives "ABC", "   " gives "NA", and a missing key gives
                    // "NA".
                    if (jObj.has(NODE_CBANKCODE) && !jObj.getString(NODE_CBANKCODE).trim().equals("")
                            && !jObj.getString(NODE_CBANKCODE).equals("null") && !jObj.getString(NODE_CBANKCODE).equals(null)) {
                        results.set_bankCode(jObj.getString(NODE_CBANKCODE).trim());
                    } else {
                        results.set_bankCode("NA");
                    }

                    if (jObj.has(NODE_CBANKNAME) && !jObj.getString(NODE_CBANKNAME).trim().equals("")
                            && !jObj.getString(NODE_CBANKNAME).equals("null") && !jObj.getString(NODE_CBANKNAME).equals(null)) {
                        results.set_bankName(jObj.getString(NODE_CBANKNAME).trim());
                    } else {
                        results.set_bankName("NA");
                    }

                    if (jObj.has(NODE_CACCOUNTNUMBER) && !jObj.getString(NODE_CACCOUNTNUMBER).trim().equals("")
                            && !jObj.getString(NODE_CACCOUNTNUMBER).equals("null") && !jObj.getString(NODE_CACCOUNTNUMBER).equals(null)) {
                        results.set_accNo(jObj.getString(NODE_CACCOUNTNUMBER).trim());
                    } else {
                        results.set_accNo("NA");
                    }

                    if (jObj.has(NODE_CBANKACCOUNTTYPE) && !jObj.getString(NODE_CBANKACCOUNTTYPE).trim().equals("")
                            && !jObj.getString(NODE_CBANKACCOUNTTYPE).equals("null") && !jObj.getString(NODE_CBANKACCOUNTTYPE).equals(null)) {
                        results.set_accType(jObj.getString(NODE_CBANKACCOUNTTYPE).trim());
                    } else {
                        results.set_accType("NA");
                    }

                    if (jObj.has(NODE_CIFSICODE) && !jObj.getString(NODE_CIFSICODE).trim().equals("")
                            && !jObj.getString(NODE_CIFSICODE).equals("null") && !jObj.getString(NODE_CIFSICODE).equals(null)) {
                        results.set_ifscCode(jObj.getString(NODE_CIFSICODE).trim());
                    } else {
                        results.set_ifscCode("NA");
                    }

                    if (jObj.has(NODE_CDEFAULT) && !jObj.getString(NODE_CDEFAULT).trim().equals("")
                            && !jObj.getString(NODE_CDEFAULT).equals("null") && !jObj.getString(NODE_CDEFAULT).equals(null)) {
                        results.set_default(jObj.getString(NODE_CDEFAULT).trim());
                    } else {
                        results.set_default("NA");
                    }

                    if (jObj.has(NODE_CPOWEROFATTORNEY) && !jObj.getString(NODE_CPOWEROFATTORNEY).trim().equals("")
                            && !jObj.getString(NODE_CPOWEROFATTORNEY).equals("null") && !jObj.getString(NODE_CPOWEROFATTORNEY).equals(null)) {
                        results.set_poa(jObj.getString(NODE_CPOWEROFATTORNEY).trim());
                    } else {
                        results.set_poa("NA");
                    }

                    if (jObj.has(NODE_CNACHNO) && !jObj.getString(NODE_CNACHNO).trim().equals("")
                            && !jObj.getString(NODE_CNACHNO).equals("null") && !jObj.getString(NODE_CNACHNO).equals(null)) {
                        results.set_nachNO(jObj.getString(NODE_CNACHNO).trim());
                    } else {
                        results.set_nachNO("NA");
                    }

                    if (jObj.has(NODE_CCHEQUEPRINTNAME) && !jObj.getString(NODE_CCHEQUEPRINTNAME).trim().equals("")
                            && !jObj.getString(NODE_CCHEQUEPRINTNAME).equals("null") && !jObj.getString(NODE_CCHEQUEPRINTNAME).equals(null)) {
                        results.set_chequeprintName(jObj.getString(NODE_CCHEQUEPRINTNAME).trim());
                    } else {
                        results.set_chequeprintName("NA");
                    }

                    if (jObj.has(NODE_MICRCODE) && !jObj.getString(NODE_MICRCODE).trim().equals("")
                            && !jObj.getString(NODE_MICRCODE).equals("null") && !jObj.getString(NODE_MICRCODE).equals(null)) {
                        results.set_micrcode(jObj.getString(NODE_MICRCODE).trim());
                    } else {
                        results.set_micrcode("NA");
                    }

                    LdLedger.add(results);
                }
                // Sent only after the loop finishes. An exception part way through skips this, so
                // a partly built LdLedger is never bound.
                handler.sendEmptyMessage(1);
            } else {
                // An empty "GT" array leaves LdLedger null and no adapter is set. The "No Record
                // Found" alert is posted to the main looper 50 ms later, and its OK stops the
                // spinner.
                Handler ha = new Handler(Looper.getMainLooper());
                ha.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterBankDetails.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                        }

                    }
                }, 50);
            }
        } catch (Exception e) {
            e.getMessage();
            // Reached on malformed JSON, a missing "GT", or an element that is not an object. It
            // shows the same alert as an empty Constants.ClmBankDetails.
            AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterBankDetails.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Something went wrong.Please try Again Later");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    progressBar1.stop();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // A new dialog is built on each tap. Being cancelable, it closes on back or an outside
            // touch, and it has no close button of its own.
            final Dialog dialog = new Dialog(ClientMasterBankDetails.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_clmbankdetails);

            final TextView lblBankcode = (TextView) dialog.findViewById(R.id.lblBankcode);
            final TextView lblAccNo = (TextView) dialog.findViewById(R.id.lblAccNo);
            final TextView lblIFCCode = (TextView) dialog.findViewById(R.id.lblIFCCode);
            final TextView lblbankName = (TextView) dialog.findViewById(R.id.lblbankName);
            final TextView lblAccType = (TextView) dialog.findViewById(R.id.lblAccType);
            final TextView txtdefault = (TextView) dialog.findViewById(R.id.txtdefault);
            final TextView txtpoa = (TextView) dialog.findViewById(R.id.txtpoa);
            final TextView txtnachno = (TextView) dialog.findViewById(R.id.txtnachno);
            final TextView txtmicrcode = (TextView) dialog.findViewById(R.id.txtmicrcode);
            final TextView txtprintName = (TextView) dialog.findViewById(R.id.txtprintName);

            // position indexes LdLedger directly; this is valid because the adapter was built from
            // this same list in the same order.
            ClmBankDetailsGetSet objlist = LdLedger.get(position);
            custAdapterClmBankDetails.setSelectedIndex(position);

            // The first five values are shown as stored, e.g. "NA". The last five get a " : "
            // prefix, so "NA" shows as " : NA".
            lblBankcode.setText(objlist.get_bankCode());
            lblAccNo.setText(objlist.get_accNo());
            lblIFCCode.setText(objlist.get_ifscCode());
            lblbankName.setText(objlist.get_bankName());
            lblAccType.setText(objlist.get_accType());
            txtdefault.setText(" : " + objlist.get_default());
            txtpoa.setText(" : " + objlist.get_poa());
            txtnachno.setText(" : " + objlist.get_nachNO());
            txtmicrcode.setText(" : " + objlist.get_micrcode());
            txtprintName.setText(" : " + objlist.get_chequeprintName());

            dialog.show();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the 13 named parameters of the "OptionHistory" call in array order and hands them to
     * initiateSerViceCall. The user id is sent both as lcUserName and as lcOperator. menuName goes
     * in as lcMenuName, under the fixed level "Query Data".
     */
    public void ServiceCallOptionHistry(String menuName) {
        PropertyInfo[] PI = new PropertyInfo[]{new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        String MethodName = "OptionHistory";
        PI[0].setName("lcUserName");
        PI[0].setValue(Constants.LD_UID);
        PI[1].setName("lcPassword");
        PI[1].setValue(Constants.LD_PWD);
        PI[2].setName("lcFirmNumber");
        PI[2].setValue(Constants.ConLDFirmNum);
        PI[3].setName("lcOperator");
        PI[3].setValue(Constants.LD_UID);
        PI[4].setName("lcMenuLevelname");
        PI[4].setValue("Query Data");
        PI[5].setName("lcMenuName");
        PI[5].setValue(menuName);
        PI[6].setName("nAspuniqueid");
        PI[6].setValue(0);
        PI[7].setName("lnAccesedFrom");
        PI[7].setValue(12);
        PI[8].setName("lcLogincomputer");
        PI[8].setValue("Mobile");
        PI[9].setName("lcDataString");
        PI[9].setValue(Constants.LD_ConStr);
        PI[10].setName("lcFinancialYear");
        PI[10].setValue(Constants.ConLDFinYrs);
        PI[11].setName("lcBranchId");
        PI[11].setValue(Constants.ConBranchId);
        PI[12].setName("lcLoginDate");
        PI[12].setValue(Constants.ConTodayDate);
        initiateSerViceCall(MethodName, PI);

    }

    /**
     * Each call starts its own thread, so the network request never blocks the UI. Every dialog
     * and toast is posted to the main looper, because they must be shown on the UI thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] PI) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When the connectivity check fails, no request is sent. An "Internet Not
                    // Connected" alert is posted after 1000 ms, and its OK just closes it.
                    if (AppStatus.getInstance(ClientMasterBankDetails.this).isInternetAccessible()) {
                        String result = AndroidUtils.callWebService(methodName, PI);

                        Message msg = new Message();
                        msg.obj = result;
                        fileHandler(result);

                    } else {
                        Handler ha = new Handler(Looper.getMainLooper());
                        ha.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterBankDetails.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    Handler ha = new Handler(Looper.getMainLooper());
                                    ha.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                    Handler ha = new Handler(Looper.getMainLooper());
                    ha.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterBankDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }, 10);
                }
            }

            // Runs on the background thread. A result starting with "99" leads to no visible
            // output. Any other result shows "Option History Failed". A null result throws on
            // startsWith, and the catch toasts that exception's message.
            private void fileHandler(String result2) {
                try {
                    if (result2.startsWith("99")) {
                        Handler ha = new Handler(Looper.getMainLooper());
                        ha.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 10);

                    } else {
                        Handler ha = new Handler(Looper.getMainLooper());
                        ha.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ClientMasterBankDetails.this, "Option History Failed", Toast.LENGTH_SHORT).show();

                            }
                        }, 10);
                    }

                } catch (Exception e) {
                    e.getMessage();
                    Handler ha = new Handler(Looper.getMainLooper());
                    final String Err = e.getMessage();
                    ha.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterBankDetails.this, Err, Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        // The thread is not kept or joined; it ends after its one request, and the activity does
        // not wait for it.
        thread.start();
    }


    // for Popup Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the action-bar menu from menu_main; returning true lets it show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Opens menu_main anchored to v. The logout, menus and submenus items are handled here; any
     * other item does nothing.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterBankDetails.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // setButton fills the positive slot and setButton2 the negative slot, so "NO"
                    // sits in the positive position and "YES" in the negative one. "NO" only
                    // closes the dialog.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // clearing saved Shared Prefs data
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit() writes the cleared LoginPref file before the login screen
                            // starts.
                            settings.edit().clear().commit();
                            Toast.makeText(ClientMasterBankDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intToCallMainActivity = new Intent(ClientMasterBankDetails.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the
                            // task, every activity above it, including this one, is finished.
                            intToCallMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intToCallMainActivity);
                        }
                    });
                    alertDialog.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent myIntent = new Intent(ClientMasterBankDetails.this, MenusActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ClientMasterBankDetails.this.startActivity(myIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent myIntent = new Intent(ClientMasterBankDetails.this, SearchMenus.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ClientMasterBankDetails.this.startActivity(myIntent);
                }
                // Returning false reports the click as not consumed, after the chosen action has
                // already run.
                return false;
            }
        });

        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Clears the popup's menu and refills it, so the popup shows the greeting title and hides
        // the refrr item.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    /**
     * Rebuilds menu from menu_main with the activity's inflater. It titles the loginName item
     * "Welcome " plus Constants.LD_UID, e.g. "Welcome U1", and hides refrr. It returns the
     * superclass result, which showPopup ignores.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
