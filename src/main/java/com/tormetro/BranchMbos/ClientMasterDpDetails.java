/*
 * Shows a list of DP records for the selected client, parsed from a JSON string already held in
 * Constants.ClmDpDetails rather than fetched here. onCreate starts the spinner and parses the
 * string on the main thread. jsonParsing fills DpArr and then sends message 1 to the main-thread
 * handler, which stops the spinner and binds a CustAdaDpDetails adapter to the list. After
 * parsing, onCreate sends an "OptionHistory" web-service call on a worker thread, built from
 * session values in Constants; only a reply not starting with "99" is reported, as a toast. A
 * popup menu offers logout, which clears the "LoginPref" preferences, and moves to the menu
 * screens.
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
import com.tormetro.CustomAdapter.CustAdaDpDetails;
import com.tormetro.CustomAdapter.DpGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Activity whose only network traffic is the option-history logging call; the list data itself is
 * read from shared static state.
 */
public class ClientMasterDpDetails extends AppCompatActivity
{
    /**
     * Built in the handler once DpArr is complete; it is replaced rather than updated if message 1
     * arrives again.
     */
    CustAdaDpDetails custAdaDpDetails;
    /**
     * Recreated on every jsonParsing call, so a second parse replaces the rows instead of
     * appending to them. The handler reads it only after message 1.
     */
    List<DpGetset> DpArr;
    Handler h;
    ListView DPLIst;
    RotateLoading progressBar1;
    /**
     * JSON keys read from each element of the "GT" array; any key that is missing, blank or the
     * text "null" is stored as "NA".
     */
    final String NODE_DPCODE="CDPCODE";
    final String NODE_DPID="CDPID";
    final String NODE_POA="CPOWEROFATTORNEY";
    final String NODE_DEFAULT="CLDDEFAULT";
    final String NODE_FIRMBENIFICIARY="CFIRMBENIFICIARY";
    final String NODE_RESCTOUTGNG="CRESTRICTOUTGOING";
    /**
     * Created in onCreate, so it is bound to the main looper and its handleMessage runs on the UI
     * thread.
     */
    public Handler handler=null;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Name of the preferences file that logout wipes.
     */
    public String MyPREFERENCES = "LoginPref";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_master_dp_details);
        this.DPLIst=(ListView)findViewById(R.id.listDp);
        this.progressBar1 = (RotateLoading)findViewById(R.id.basic);
        // The no-argument Handler takes the current thread's looper, which is the main one because
        // onCreate runs on the UI thread.
        handler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // Message 1 is the only code handled; jsonParsing sends it after every row has
                // been added.
                if (msg.what == 1)
                {
                    try
                    {
                        progressBar1.stop();
                        // The message is queued, so it is handled after jsonParsing returns, and
                        // DpArr already holds all rows by then.
                        custAdaDpDetails = new CustAdaDpDetails(ClientMasterDpDetails.this, DpArr);
                        DPLIst.setAdapter(custAdaDpDetails);
                    }
                    catch (Exception e)
                    {
                        // If building or setting the adapter throws, the spinner is hidden 100 ms
                        // later instead of being stopped.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                progressBar1.setVisibility(View.INVISIBLE);
                            }
                        },100);
                    }

                }

            }
        };
        // An empty string means nothing was prepared for this screen; in that case both parsing
        // and the history call are skipped.
        String jData = Constants.ClmDpDetails;
        if (jData.equals(""))
        {
            AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterDpDetails.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Something went wrong.Please try Again Later");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // OK only stops the spinner; the activity stays open with an empty list.
                    progressBar1.stop();
                }
            });
            alertDialog.show();
        }
        else
        {
            // Started before parsing. It is stopped by the handler on success or by the OK button
            // of whichever alert appears.
            progressBar1.start();
            jsonParsing(jData);
            // Runs whatever the parse outcome, even after an error alert. For a selected client
            // code "C001" the menu name sent is "Dp Details for C001".
            ServiceCallOptionHistry("Dp Details for "+ Constants.selClientCode);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Expects an object holding an array under "GT" and turns each element into one DpGetset. It
     * reports success only through message 1 and every failure through an alert.
     */
    private void jsonParsing(String jData)
    {
        try
        {
            // A missing "GT" key or malformed text throws JSONException here, which goes to the
            // catch below.
            JSONObject ldObj=new JSONObject(jData.toString());
            JSONArray arr=ldObj.getJSONArray("GT");
            DpArr=new ArrayList<DpGetset>();
            if(arr.length()!=0)
            {
                for(int i = 0; i<arr.length(); i++)
                {
                    DpGetset LDGS=new DpGetset();
                    JSONObject obj=arr.getJSONObject(i);
                    // The value must be present, non-empty after trimming and not the text "null"
                    // to be kept. For example, " 1203 " is stored as "1203", while "   " or "null"
                    // is stored as "NA". The same rule repeats for each of the six fields.
                    if(obj.has(NODE_DPCODE)&&!obj.getString(NODE_DPCODE).trim().equals("")&&!obj.getString(NODE_DPCODE).equals("null")&&!obj.getString(NODE_DPCODE).equals(null))
                    {
                        LDGS.set_DpCode(obj.getString(NODE_DPCODE).trim());
                    }
                    else
                    {
                        LDGS.set_DpCode("NA");
                    }
                    if(obj.has(NODE_DPID)&&!obj.getString(NODE_DPID).trim().equals("")&&!obj.getString(NODE_DPID).equals("null")&&!obj.getString(NODE_DPID).equals(null))
                    {
                        LDGS.set_DpId(obj.getString(NODE_DPID).trim());
                    }
                    else
                    {
                        LDGS.set_DpId("NA");
                    }
                    if(obj.has(NODE_POA)&&!obj.getString(NODE_POA).trim().equals("")&&!obj.getString(NODE_POA).equals("null")&&!obj.getString(NODE_POA).equals(null))
                    {
                        LDGS.set_Poa(obj.getString(NODE_POA).trim());
                    }
                    else
                    {
                        LDGS.set_Poa("NA");
                    }
                    if(obj.has(NODE_DEFAULT)&&!obj.getString(NODE_DEFAULT).trim().equals("")&&!obj.getString(NODE_DEFAULT).equals("null")&&!obj.getString(NODE_DEFAULT).equals(null))
                    {
                        LDGS.set_Default(obj.getString(NODE_DEFAULT).trim());
                    }
                    else
                    {
                        LDGS.set_Default("NA");
                    }
                    if(obj.has(NODE_FIRMBENIFICIARY)&&!obj.getString(NODE_FIRMBENIFICIARY).trim().equals("")&&!obj.getString(NODE_FIRMBENIFICIARY).equals("null")&&!obj.getString(NODE_FIRMBENIFICIARY).equals(null))
                    {
                        LDGS.set_FirmBenf(obj.getString(NODE_FIRMBENIFICIARY).trim());
                    }
                    else
                    {
                        LDGS.set_FirmBenf("NA");
                    }
                    if(obj.has(NODE_RESCTOUTGNG)&&!obj.getString(NODE_RESCTOUTGNG).trim().equals("")&&!obj.getString(NODE_RESCTOUTGNG).equals("null")&&!obj.getString(NODE_RESCTOUTGNG).equals(null))
                    {
                        LDGS.set_RestrictoutGng(obj.getString(NODE_RESCTOUTGNG).trim());
                    }
                    else
                    {
                        LDGS.set_RestrictoutGng("NA");
                    }
                    DpArr.add(LDGS);
                }
                // Sent once, after the loop. An empty array never sends it, so the spinner keeps
                // turning until the "No Record Found" alert is confirmed.
                handler.sendEmptyMessage(1);
            }
            else
            {
                // Posted to the main looper with a one-second delay before the "No Record Found"
                // alert appears.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterDpDetails.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    }
                },1000);
            }
        }
        catch (Exception je)
        {
            je.getMessage();
            // Any failure lands here, including a missing key or a non-object element. Rows parsed
            // before the failure are never shown, because message 1 is not sent.
            AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterDpDetails.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Something went wrong.Please try Again Later");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    progressBar1.stop();
                }
            });
            alertDialog.show();
        }
    }
    /**
     * Builds the 13 named SOAP properties for the "OptionHistory" call. User, password, firm,
     * connection string, financial year, branch and date all come from static session values in
     * Constants.
     */
    public void ServiceCallOptionHistry(String lcMenuName)
    {
        PropertyInfo[] params = {
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo()
        };
        params[0].setName("lcUserName");
        params[0].setValue(Constants.LD_UID);
        params[1].setName("lcPassword");
        params[1].setValue(Constants.LD_PWD);
        params[2].setName("lcFirmNumber");
        params[2].setValue(Constants.ConLDFirmNum);
        params[3].setName("lcOperator");
        // The operator field reuses the login user id.
        params[3].setValue(Constants.LD_UID);
        params[4].setName("lcMenuLevelname");
        params[4].setValue("Query Data");
        params[5].setName("lcMenuName");
        params[5].setValue(lcMenuName);
        params[6].setName("nAspuniqueid");
        // Fixed values sent unchanged on every call from this screen.
        params[6].setValue(0);
        params[7].setName("lnAccesedFrom");
        params[7].setValue(12);
        params[8].setName("lcLogincomputer");
        params[8].setValue("Mobile");
        params[9].setName("lcDataString");
        params[9].setValue(Constants.LD_ConStr);
        params[10].setName("lcFinancialYear");
        params[10].setValue(Constants.ConLDFinYrs);
        params[11].setName("lcBranchId");
        params[11].setValue(Constants.ConBranchId);
        params[12].setName("lcLoginDate");
        params[12].setValue(Constants.ConTodayDate);
        String methodOptionHis = "OptionHistory";
        initiateSerViceCall(methodOptionHis, params);
    }
    /**
     * Runs the web-service call on a new thread, because Android does not allow network access on
     * the main thread. Every dialog or toast it produces is posted back to the main looper.
     */
    private void initiateSerViceCall(String methodName, PropertyInfo[] params)
    {
        new Thread(new Runnable()
        {
            // Holds the raw reply from AndroidUtils.callWebService for this one call.
            String response;
            @Override
            public void run()
            {
                try
                {
                    // The reachability check also runs on the worker thread, so it may block
                    // without freezing the UI.
                    boolean isInternetAccessible = AppStatus.getInstance(ClientMasterDpDetails.this).isInternetAccessible();
                    if (isInternetAccessible)
                    {
                        // Blocking call. The reply is handed to fileHandler on the same worker
                        // thread.
                        response = AndroidUtils.callWebService(methodName, params);
                        Message msg = new Message();
                        msg.obj = response;
                        fileHandler(response);
                    }
                    else
                    {
                        // When offline, a "Internet Not Connected" alert appears after one second,
                        // and its OK button only dismisses it. No retry is made.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    final AlertDialog alertDialog1 = new AlertDialog.Builder(ClientMasterDpDetails.this).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setMessage("Internet Not Connected");
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            return;
                                        }
                                    });
                                    alertDialog1.show();
                                }
                                catch (Exception e)
                                {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                }
                catch (Exception e)
                {
                    // Any exception from the check or the call becomes a short generic toast.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(ClientMasterDpDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                        }
                    }, 10);
                }
            }
            // A reply starting with "99" is treated as success and shows nothing; any other reply
            // shows "Option History Failed". A null reply throws in startsWith, and the catch then
            // toasts the exception message.
            private void fileHandler(String response)
            {
                try
                {
                    if(response.startsWith("99"))
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                            }
                        }, 10);
                    }
                    else
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(ClientMasterDpDetails.this, "Option History Failed", Toast.LENGTH_SHORT).show();
                            }
                        }, 10);
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(ClientMasterDpDetails.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }, 10);
                }
            }
        }).start();
    }
    /**
     * Builds a popup anchored to the given view with the same menu resource as the action bar,
     * then titles and filters it through onPrepareOptionsMenu2.
     */
    public void showPopup(View v)
    {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {

                // Logout asks for confirmation first. Only YES clears stored login data and moves
                // to LoginActivity.
                if(item.getItemId()== R.id.logout)
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterDpDetails.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    });
                    // YES goes on the second dialog button and NO on the first. NO does nothing
                    // beyond closing the dialog.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // commit writes synchronously, so the preferences are empty before
                            // LoginActivity starts.
                            sharedpreferences.edit().clear().commit();
                            Toast.makeText(ClientMasterDpDetails.this,"Logout successfully",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ClientMasterDpDetails.this, LoginActivity.class);
                            // CLEAR_TOP finishes any activities above an existing instance of the
                            // target in the back stack instead of stacking a new copy on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();

                }
                else if(item.getItemId()==R.id.menus)
                {
                    Intent intent = new Intent(ClientMasterDpDetails.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                else if(item.getItemId()==R.id.submenus)
                {
                    Intent intent = new Intent(ClientMasterDpDetails.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Returns false for every item, including ones not handled above.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // The menu is inflated just above and then inflated again here after a clear, so it ends
        // up holding a single copy.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    /**
     * Resets the given menu to menu_main, writes the welcome title with the login user id and
     * hides the refrr item. It then returns the superclass's prepare result.
     */
    public boolean onPrepareOptionsMenu2(Menu menu)
    {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // findItem returns null if the resource has no loginName item, and this line would then
        // throw.
        menu.findItem(R.id.loginName).setTitle("Welcome "+ Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
