/*
 * Shows the client accounts in a family group in a ListView, using a JSON string already held in
 * the static Constants.ClmFamilyGroup instead of fetching it here. onCreate starts a spinner and a
 * worker thread. That thread parses the JSON into ClmFamilyGroupGetSet rows in the shared
 * FamilyArr field and then sends message 1 to the activity's handler, which stops the spinner and
 * attaches the adapter on the main thread. After parsing, the same thread logs an "OptionHistory"
 * web call on another thread, and that call's result only decides whether a failure toast appears.
 * A popup menu offers logout and navigation to two other menu screens.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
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
import com.tormetro.Common.ClmFamilyGroupGetSet;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdapFamilyGroup;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterFamilyGroup extends AppCompatActivity {
    Handler h;
    RotateLoading progressBar1;
    ListView lstGDList;
    /**
     * Written by the worker thread in jsonParsing and read on the main thread when message 1
     * arrives. Each parse replaces it with a new list, so the adapter gets whichever list was
     * built last.
     */
    List<ClmFamilyGroupGetSet> FamilyArr;
    CustAdapFamilyGroup custAdapFamilyGroup;
    /**
     * Keys looked up in each element of the "GT" array; each one feeds exactly one setter on
     * ClmFamilyGroupGetSet.
     */
    final String NODE_CCLIENTCODE = "CCLIENTCODE";
    final String NODE_CCLIENTNAME = "CCLIENTNAME";
    final String NODE_CBRANCHCODE = "CBRANCHCODE";
    final String NODE_CTERMINALCODE = "CTERMINALCODE";
    /**
     * Created in onCreate on the main thread, so handleMessage runs there even though jsonParsing
     * sends to it from the worker thread.
     */
    public Handler handler = null;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Name of the SharedPreferences file whose entries are all cleared on logout.
     */
    public String MyPREFERENCES = "LoginPref";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_master_family_group);
        lstGDList = (ListView) findViewById(R.id.lstFamilyList);

             // Started before the worker begins so it spins while parsing runs. It stops only on
             // message 1 or when the OK button of one of the alerts below is pressed.
             progressBar1 = (RotateLoading) findViewById(R.id.basic);
        progressBar1.start();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Only message 1 is handled. It is sent after FamilyArr is fully built, so the
                // adapter never receives a half-filled list.
                if (msg.what == 1) {
                    try {
                        progressBar1.stop();
                        custAdapFamilyGroup = new CustAdapFamilyGroup(ClientMasterFamilyGroup.this, FamilyArr);
                        lstGDList.setAdapter(custAdapFamilyGroup);
                    } catch (Exception e) {
                        // If building or attaching the adapter throws, the spinner is hidden 100
                        // ms later rather than stopped.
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

        // Parsing and the history call run off the main thread, so every UI change from here is
        // posted to a main-looper Handler.
        new Thread() {
            public void run() {
                try {
                    String Res = Constants.ClmFamilyGroup;
                    // An empty string shows a generic non-cancelable alert after 500 ms, and skips
                    // both parsing and the history call.
                    if (Res.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(ClientMasterFamilyGroup.this).create();
                                alert.setTitle("Alert");
                                alert.setCancelable(false);
                                alert.setMessage("Something went wrong.Please try Again Later");
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });
                                alert.show();
                            }
                        }, 500);

                    } else {
                        jsonParsing(Res);
                        // Runs even when jsonParsing has already shown an error, because
                        // jsonParsing catches its own exceptions. The menu name is the fixed
                        // prefix followed by Constants.selClientCode.
                        ServiceCallOptionHistry("Family Group Details for "+Constants.selClientCode);
                    }

                } catch (Exception ex) {
                    String exx = ex.getMessage();
                }

            }
        }.start();
    }

    /**
     * Expects a JSON object holding an array under "GT". A missing "GT" key or malformed text
     * throws and ends in the catch below, which shows the generic alert. Each array element
     * becomes one row, and an empty array shows the "no account mapped" alert instead of the list.
     */
    private void jsonParsing(String Res) {
        try {
            JSONObject obj = new JSONObject(Res);
            JSONArray jsonArray = obj.getJSONArray("GT");
            FamilyArr = new ArrayList<>();
            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    ClmFamilyGroupGetSet mGet = new ClmFamilyGroupGetSet();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A field is kept only if the key exists, its trimmed text is not empty, and
                    // it is not the literal text "null"; kept values are stored trimmed. For
                    // example, "  ABC " is stored as "ABC", while "null" or "   " falls to the
                    // else branch.
                    if(jsonObject.has(NODE_CCLIENTNAME) &&! (jsonObject.getString(NODE_CCLIENTNAME).trim().equals(""))&&
                            (!jsonObject.getString(NODE_CCLIENTNAME).equals("null"))&&(!jsonObject.getString(NODE_CCLIENTNAME).equals(null))){
                        mGet.set_CName(jsonObject.getString(NODE_CCLIENTNAME).trim());
                    }
                    else{
                        mGet.set_CName("");
                    }
                    if(jsonObject.has(NODE_CBRANCHCODE) &&! (jsonObject.getString(NODE_CBRANCHCODE).trim().equals(""))&&
                            (!jsonObject.getString(NODE_CBRANCHCODE).equals("null"))&&(!jsonObject.getString(NODE_CBRANCHCODE).equals(null))){
                        mGet.set_BranchCode(jsonObject.getString(NODE_CBRANCHCODE).trim());
                    }
                    else{
                        // A missing branch code is stored as a single space, whereas the other
                        // three fields fall back to an empty string.
                        mGet.set_BranchCode(" ");
                    }
                    if(jsonObject.has(NODE_CCLIENTCODE) &&! (jsonObject.getString(NODE_CCLIENTCODE).trim().equals(""))&&
                            (!jsonObject.getString(NODE_CCLIENTCODE).equals("null"))&&(!jsonObject.getString(NODE_CCLIENTCODE).equals(null))){
                        mGet.set_ClientCode(jsonObject.getString(NODE_CCLIENTCODE).trim());
                    }
                    else{
                        mGet.set_ClientCode("");
                    }
                    if(jsonObject.has(NODE_CTERMINALCODE) &&! (jsonObject.getString(NODE_CTERMINALCODE).trim().equals(""))&&
                            (!jsonObject.getString(NODE_CTERMINALCODE).equals("null"))&&(!jsonObject.getString(NODE_CTERMINALCODE).equals(null))){
                        mGet.set_TerminalCode(jsonObject.getString(NODE_CTERMINALCODE).trim());
                    }
                    else{
                        mGet.set_TerminalCode("");
                    }
                    FamilyArr.add(mGet);
                }
                // Sent only after the loop finishes, so the handler reads the completed list.
                handler.sendEmptyMessage(1);
            } else {
                // With no rows, message 1 is never sent, so the spinner keeps turning until this
                // alert's OK button stops it 1000 ms or more later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alert = new AlertDialog.Builder(ClientMasterFamilyGroup.this).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setMessage("No account has been mapped to your family account. Please contact your RM at Brokers place");
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alert.show();
                    }
                }, 1000);

            }

        } catch (Exception ex) {
            String exx = ex.getMessage();
            // Any JSON error or failed lookup lands here. The alert is posted to the main looper
            // because this method runs on the worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alert = new AlertDialog.Builder(ClientMasterFamilyGroup.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Something went wrong.Please try Again Later");
                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar1.stop();
                        }
                    });
                    alert.show();
                }
            });
        }

    }

    /**
     * Builds the 13 named parameters of the OptionHistory web method and hands them to
     * initiateSerViceCall. Login values come from Constants, alongside fixed values: "Query Data"
     * as the menu level, 0 as the unique id, 12 for lnAccesedFrom and "Mobile" as the login
     * computer. Indexes 0 to 12 fill every slot the loop creates.
     */
    public  void ServiceCallOptionHistry(String menuName) {
        String MethodNamee = "OptionHistory";
        PropertyInfo[] propertyarr = new PropertyInfo[13];
        // Each slot must hold a fresh PropertyInfo before its name and value are set; otherwise
        // the setters below would hit null elements.
        for (int i = 0; i < propertyarr.length; i++)
            propertyarr[i] = new PropertyInfo();
        propertyarr[0].setName("lcUserName");
        propertyarr[0].setValue(Constants.LD_UID);
        propertyarr[1].setName("lcPassword");
        propertyarr[1].setValue(Constants.LD_PWD);
        propertyarr[2].setName("lcFirmNumber");
        propertyarr[2].setValue(Constants.ConLDFirmNum);
        propertyarr[3].setName("lcOperator");
        propertyarr[3].setValue(Constants.LD_UID);
        propertyarr[4].setName("lcMenuLevelname");
        propertyarr[4].setValue("Query Data");
        propertyarr[5].setName("lcMenuName");
        propertyarr[5].setValue(menuName);
        propertyarr[6].setName("nAspuniqueid");
        propertyarr[6].setValue(0);
        propertyarr[7].setName("lnAccesedFrom");
        propertyarr[7].setValue(12);
        propertyarr[8].setName("lcLogincomputer");
        propertyarr[8].setValue("Mobile");
        propertyarr[9].setName("lcDataString");
        propertyarr[9].setValue(Constants.LD_ConStr);
        propertyarr[10].setName("lcFinancialYear");
        propertyarr[10].setValue(Constants.ConLDFinYrs);
        propertyarr[11].setName("lcBranchId");
        propertyarr[11].setValue(Constants.ConBranchId);
        propertyarr[12].setName("lcLoginDate");
        propertyarr[12].setValue(Constants.ConTodayDate);
        initiateSerViceCall(MethodNamee, propertyarr);
    }

    /**
     * Runs the blocking web call on its own thread so the main thread stays responsive. The family
     * list on screen does not depend on the outcome.
     */
    private void initiateSerViceCall(final String MethodName, final PropertyInfo[] Propertyarr) {
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without internet access no call is made, and an "Internet Not Connected"
                    // alert appears after 1000 ms with an OK button that only closes it.
                    if (AppStatus.getInstance(ClientMasterFamilyGroup.this).isInternetAccessible()) {
                        String result = AndroidUtils.callWebService(MethodName, Propertyarr);
                        Message msg = new Message();
                        msg.obj = result;
                        fileHandler(result);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    AlertDialog alert = new AlertDialog.Builder(ClientMasterFamilyGroup.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Internet Not Connected");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alert.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 10);

                                }
                            }
                        }, 1000);

                    }
                } catch (Exception ex) {
                    // Any exception from the connectivity check or the web call shows a short
                    // generic toast 10 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterFamilyGroup.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread and only decides whether to show a toast.
            private void fileHandler(String response) {
                try {
                    // A response starting with "99" is treated as success and shows nothing. Any
                    // other text shows "Option History Failed". A null response makes startsWith
                    // throw, and the catch then toasts the exception's message.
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
                                Toast.makeText(ClientMasterFamilyGroup.this, "Option History Failed", Toast.LENGTH_SHORT).show();
                            }
                        }, 10);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ClientMasterFamilyGroup.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        });
        td.start();
    }
    /**
     * Inflates menu_main into the activity's options menu; returning true makes it shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Anchors a popup to v. Logout asks for confirmation first, while the two navigation items
     * start their activities at once.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(ClientMasterFamilyGroup.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alert = new AlertDialog.Builder(ClientMasterFamilyGroup.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    // setButton and setButton2 attach "NO" and "YES" to two separate dialog
                    // buttons. "NO" has an empty listener, so it only closes the dialog.
                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alert.setButton2("YES", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the cleared preferences synchronously before the toast
                            // and the jump to LoginActivity.
                            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            editor.clear().commit();
                            Toast.makeText(ClientMasterFamilyGroup.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ClientMasterFamilyGroup.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the
                            // task, every activity above it, this one included, is finished.
                            intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alert.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(ClientMasterFamilyGroup.this, MenusActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(ClientMasterFamilyGroup.this, SearchMenus.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });

        // onPrepareOptionsMenu2 clears and re-inflates the same menu, so the popup ends up with a
        // single copy of menu_main.
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        //displaying the popup
        popup.show();


    }

    /**
     * Rebuilds the given menu from menu_main, titles the loginName item "Welcome " plus
     * Constants.LD_UID, and hides refrr. Both ids must exist in menu_main, because findItem
     * returns null for a missing id and the next call would then throw.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);

    }
}
