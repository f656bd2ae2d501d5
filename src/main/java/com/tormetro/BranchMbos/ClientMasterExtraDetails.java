/*
 * Shows a client's extra exchange and segment rows in a list, taken from a JSON string held in a
 * shared static field rather than fetched here. A worker thread started in onCreate parses that
 * string into ExtraArr and then sends message 1 to a handler built on the main thread, which stops
 * the spinner and binds the list adapter. After parsing, the same thread logs the view through an
 * "OptionHistory" SOAP call made on a second worker thread. Every alert and toast raised off the
 * main thread is posted to the main looper first. A popup menu offers logout and navigation to the
 * menu screens.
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
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustDAdaClmExtraDet;
import com.tormetro.CustomAdapter.ExtraDetGetset;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ClientMasterExtraDetails extends AppCompatActivity {
    ListView ExtraList;
    /**
     * JSON keys read from each element of the "GT" array; the first three hold text and the last
     * three hold numbers.
     */
    final String NODE_EXCH="CEXCHANGE";
    final String NODE_SEGMENT="CSEGMENT";
    final String NODE_DESCRIP="CDESCRIPTION";
    final String NODE_PERCENT="NPERCENTAGE";
    final String NODE_MIN="NMINIMUM";
    final String NODE_MAX="NMAXIMUM";
    /**
     * Filled on the worker thread in jsonParsing and read on the main thread only after message 1
     * arrives, so the adapter never sees a half-built list.
     */
    List<ExtraDetGetset> ExtraArr;
    CustDAdaClmExtraDet custDAdaClmExtraDet;

    Handler h;
    RotateLoading progressBar1;

    public Handler handler=null;
    /**
     * Always prints six decimal places, so a percentage of "2.5" is shown as "2.500000".
     */
    DecimalFormat df = new DecimalFormat("0.000000");
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_master_extra_details);

        ExtraList=(ListView)findViewById(R.id.listExtra);
        progressBar1 = (RotateLoading)findViewById(R.id.basic);
        progressBar1.start();

        // Made with the no-argument constructor inside onCreate, so it runs on the main looper and
        // may touch views; jsonParsing sends its one message, 1, once every row has been added.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only signal handled; any other value is ignored and the spinner
                // keeps turning.
                if (msg.what == 1) {
                    try {
                        progressBar1.stop();
                        custDAdaClmExtraDet = new CustDAdaClmExtraDet(ClientMasterExtraDetails.this, ExtraArr);
                        ExtraList.setAdapter(custDAdaClmExtraDet);


                    } catch (Exception e) {

                        // Adapter or list errors are not reported to the user; the spinner is only
                        // hidden after 100 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                progressBar1.setVisibility(View.INVISIBLE);
                            }
                        }, 100);
                    }
                }
            }
        };

        // Parsing runs off the main thread, and every UI change it causes goes through the handler
        // or a main-looper post.
        new Thread() {
            public void run() {
                try {
                    String strResponse = Constants.ClmExtraDetails;
                    // An empty stored response means there is nothing to parse. The user gets a
                    // non-cancelable alert after 500 ms, its OK button stops the spinner, and the
                    // history call is not made.
                    if (strResponse.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog1 = new AlertDialog.Builder(ClientMasterExtraDetails.this).create();
                                alertDialog1.setTitle("Alert");
                                alertDialog1.setCancelable(false);
                                alertDialog1.setMessage("Something went wrong.Please try Again Later");
                                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                    }
                                });
                                alertDialog1.show();
                            }
                        }, 500);


                    } else {
                        // Parsing comes first. The history call below runs even when parsing
                        // finds no rows; a parse failure shows an alert and skips it.
                        jsonParsing(strResponse);
                        // Builds the menu name for the history record from the selected client
                        // code, for example "Extra Details for " followed by that code.
                        String lcMenuname = "Extra Details for "+Constants.selClientCode;
                        ServiceCallOptionHistry(lcMenuname);
                    }
                } catch (Exception e) {
                    // Catches everything, including the RuntimeException that jsonParsing
                    // rethrows, so the thread ends quietly once the alert is queued.
                    String a = e.getMessage();
                }
            }

        }.start();
    }
    private void jsonParsing(String response) {
        try {

            // Whatever the JSON holds, parsing either fills ExtraArr and messages the handler,
            // shows "No Record Found", or shows the generic alert and rethrows.
            JSONObject responceJSON = null;
            JSONArray arr = null;

            responceJSON = new JSONObject(response);

            // A missing or non-array "GT" key throws JSONException. The catch below shows an alert
            // and rethrows, so the history call is skipped.
            arr = responceJSON.getJSONArray("GT");

            // A new list is made on every parse, so rows from an earlier call are never mixed in.
            ExtraArr = new ArrayList<>();
            if (arr.length() != 0) {
                for (int i = 0; i < arr.length(); i++)
                {

                    // One holder per array element, added in array order, so list positions match
                    // the JSON order.
                    ExtraDetGetset ObjJ = new ExtraDetGetset();

                    JSONObject Jasonobject = null;

                    Jasonobject = arr.getJSONObject(i);

                    // A text field is kept, trimmed, only if the key exists, is not blank, and is
                    // not the literal "null" that org.json returns for a JSON null. Otherwise it
                    // becomes "". For example, " NSE " becomes "NSE", while a missing key or null
                    // gives "".
                    if (Jasonobject.has(NODE_EXCH) && !Jasonobject.getString(NODE_EXCH).trim().equals("") && !Jasonobject.getString(NODE_EXCH).equals("null") && !Jasonobject.getString(NODE_EXCH).equals(null)) {
                        ObjJ.set_Exch(Jasonobject.getString(NODE_EXCH).trim());
                    }else{
                        ObjJ.set_Exch("");
                    }
                    if (Jasonobject.has(NODE_SEGMENT) && !Jasonobject.getString(NODE_SEGMENT).trim().equals("") && !Jasonobject.getString(NODE_SEGMENT).equals("null") && !Jasonobject.getString(NODE_SEGMENT).equals(null)) {
                        ObjJ.set_Segment(Jasonobject.getString(NODE_SEGMENT).trim());
                    }else{
                        ObjJ.set_Segment("");
                    }

                    if (Jasonobject.has(NODE_DESCRIP) && !Jasonobject.getString(NODE_DESCRIP).trim().equals("") && !Jasonobject.getString(NODE_DESCRIP).equals("null") && !Jasonobject.getString(NODE_DESCRIP).equals(null)) {
                        ObjJ.set_Description(Jasonobject.getString(NODE_DESCRIP).trim());
                    }else{
                        ObjJ.set_Description("");
                    }
                    if (Jasonobject.has(NODE_PERCENT) && !Jasonobject.getString(NODE_PERCENT).trim().equals("") && !Jasonobject.getString(NODE_PERCENT).equals("null") && !Jasonobject.getString(NODE_PERCENT).equals(null)) {
                        // The percentage is parsed as a double and reformatted, so " 0.25 "
                        // becomes "0.250000". Non-numeric text throws NumberFormatException, which
                        // reaches the catch below and turns the whole screen into the generic
                        // alert.
                        ObjJ.set_percentage(df.format(Double.parseDouble(Jasonobject.getString(NODE_PERCENT).trim())));
                    }else{
                        // A missing percentage defaults to "0.00", with two decimals rather than
                        // the six used for parsed values.
                        ObjJ.set_percentage("0.00");
                    }


                    if (Jasonobject.has(NODE_MIN) && !Jasonobject.getString(NODE_MIN).trim().equals("") && !Jasonobject.getString(NODE_MIN).equals("null") && !Jasonobject.getString(NODE_MIN).equals(null)) {
                        // Minimum and maximum are kept as trimmed text with no number check or
                        // formatting, so "100" stays "100". Absent or null values become "0.00".
                        ObjJ.set_min(Jasonobject.getString(NODE_MIN).trim());
                    }else{
                        ObjJ.set_min("0.00");
                    }

                    if (Jasonobject.has(NODE_MAX) && !Jasonobject.getString(NODE_MAX).trim().equals("") && !Jasonobject.getString(NODE_MAX).equals("null") && !Jasonobject.getString(NODE_MAX).equals(null)) {
                        ObjJ.set_max(Jasonobject.getString(NODE_MAX).trim());
                    }else{
                        ObjJ.set_max("0.00");
                    }
                    ExtraArr.add(ObjJ);
                }
                // Sent only after the loop finishes, which gives the main thread a complete list.
                handler.sendEmptyMessage(1);

            } else {
                // An empty "GT" array shows "No Record Found" after 1000 ms without messaging the
                // handler, so the list stays unbound and the OK button only stops the spinner.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDialog1 = new AlertDialog.Builder(ClientMasterExtraDetails.this).create();
                        alertDialog1.setTitle("Alert");
                        alertDialog1.setCancelable(false);
                        alertDialog1.setMessage("No Record Found");
                        alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog1.show();

                    }
                }, 1000);
            }
        } catch (Exception e) {
            String b = e.getMessage();
            // Any parse failure shows a generic non-cancelable alert after 500 ms; its OK button
            // stops the spinner.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    AlertDialog alertDialog1 = new AlertDialog.Builder(ClientMasterExtraDetails.this).create();
                    alertDialog1.setTitle("Alert");
                    alertDialog1.setCancelable(false);
                    alertDialog1.setMessage("Something went wrong.Please try Again Later");
                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar1.stop();
                        }
                    });
                    alertDialog1.show();
                }
            }, 500);
            // Rethrown so the caller in onCreate stops before making the history call.
            throw new RuntimeException(e);
        }
    }
    public void ServiceCallOptionHistry(final String menuName) {
        // Thirteen parameters are sent by name. Credentials, firm, year, branch and date come from
        // static fields in Constants; the menu level "Query Data", the unique id 0, the source
        // code 12 and the computer name "Mobile" are fixed.
        PropertyInfo[] propertyInfos = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        propertyInfos[0].setName("lcUserName");
        propertyInfos[0].setValue(Constants.LD_UID);
        propertyInfos[1].setName("lcPassword");
        propertyInfos[1].setValue(Constants.LD_PWD);
        propertyInfos[2].setName("lcFirmNumber");
        propertyInfos[2].setValue(Constants.ConLDFirmNum);
        propertyInfos[3].setName("lcOperator");
        // The operator is sent as the same user id that is used for login.
        propertyInfos[3].setValue(Constants.LD_UID);
        propertyInfos[4].setName("lcMenuLevelname");
        propertyInfos[4].setValue("Query Data");
        propertyInfos[5].setName("lcMenuName");
        propertyInfos[5].setValue(menuName);
        propertyInfos[6].setName("nAspuniqueid");
        propertyInfos[6].setValue(0);
        propertyInfos[7].setName("lnAccesedFrom");
        propertyInfos[7].setValue(12);
        propertyInfos[8].setName("lcLogincomputer");
        propertyInfos[8].setValue("Mobile");
        propertyInfos[9].setName("lcDataString");
        propertyInfos[9].setValue(Constants.LD_ConStr);
        propertyInfos[10].setName("lcFinancialYear");
        propertyInfos[10].setValue(Constants.ConLDFinYrs);
        propertyInfos[11].setName("lcBranchId");
        propertyInfos[11].setValue(Constants.ConBranchId);
        propertyInfos[12].setName("lcLoginDate");
        propertyInfos[12].setValue(Constants.ConTodayDate);

        // Returns at once; the SOAP request itself runs on a new thread.
        initiateSerViceCall("OptionHistory", propertyInfos);
    }
    private void initiateSerViceCall(final String methodName,final PropertyInfo[] properties)
    {
        new Thread(new Runnable(){
            public void run(){
                try{


                    // Connectivity is checked first on the worker thread. When it fails, the web
                    // service is not called at all.
                    if(AppStatus.getInstance(ClientMasterExtraDetails.this).isInternetAccessible())
                    {

                        // Blocks this worker thread until the SOAP reply arrives; the string
                        // result is handed straight to fileHandler.
                        String result = AndroidUtils.callWebService(methodName, properties);

                        Message msg = new Message();
                        msg.obj=result;
                        fileHandler(result);

                    } else {
                        // When offline, a non-cancelable "Internet Not Connected" alert appears
                        // after 1000 ms. Its OK button only dismisses it and the history is not
                        // retried.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog1 = new AlertDialog.Builder(ClientMasterExtraDetails.this).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setMessage("Internet Not Connected");
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alertDialog1.show();
                                }catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {

                                        }
                                    }, 10);

                                }

                            }
                        }, 1000);
                    }

                }catch(Exception e){
                    // A failure in the connectivity check or the call becomes a short toast,
                    // posted to the main looper because toasts must be shown from the UI thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {

                            Toast.makeText(ClientMasterExtraDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();

                        }
                    }, 10);
                }

            }

            // Runs on the worker thread and reacts to the reply only through main-looper posts.
            private void fileHandler(String s) {
                try
                {
                    // a result starting with "99" means the history was recorded
                    if(s.startsWith("99"))
                    {
                        // A successful reply leaves no visible trace; the empty post does nothing.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                            }
                        }, 10);

                    } else
                    {
                        // Any reply not starting with "99", such as an error string, gives an
                        // "Option History Failed" toast.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                Toast.makeText(ClientMasterExtraDetails.this, "Option History Failed" , Toast.LENGTH_SHORT).show();


                            }
                        }, 10);

                    }

                }catch(Exception e)
                {
                    // A null reply throws on startsWith and ends up here, so the user sees the
                    // exception's own message in a long toast.
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(ClientMasterExtraDetails.this,e.getMessage() , Toast.LENGTH_LONG).show();


                        }
                    }, 10);
                }
            }
        }).start();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated action-bar menu appear.
        return true;
    }
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation first; "NO" only closes the dialog.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog1 = new AlertDialog.Builder(ClientMasterExtraDetails.this).create();
                    alertDialog1.setTitle("Alert");
                    alertDialog1.setCancelable(false);
                    alertDialog1.setMessage("Are you sure you want to logout ?");
                    alertDialog1.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog1.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every entry in the "LoginPref" preferences file with a
                            // synchronous commit before the login screen is opened.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.clear().commit();
                            Toast.makeText(ClientMasterExtraDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent svc1 = new Intent(ClientMasterExtraDetails.this, LoginActivity.class);
                            // With CLEAR_TOP, an instance of the target activity that is already
                            // in the back stack is brought forward and the activities above it are
                            // closed.
                            svc1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(svc1);

                        }
                    });
                    alertDialog1.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent svc1 = new Intent(ClientMasterExtraDetails.this, MenusActivity.class);
                    svc1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(svc1);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent svc = new Intent(ClientMasterExtraDetails.this, SearchMenus.class);
                    svc.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(svc);

                }
                // Returns false even after handling an item, which reports the click as not
                // consumed.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Goes through the helper so that the popup's items get the welcome title and the hidden
        // refresh entry before it is shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // The menu is cleared before inflating, so calling this repeatedly never adds duplicate
        // items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // menu_main must contain both loginName and refrr; findItem returns null for a missing id
        // and the setTitle or setVisible call would then throw.
        MenuItem itemd = menu.findItem(R.id.loginName);
        itemd.setTitle("Welcome " + Constants.LD_UID);
        MenuItem it = menu.findItem(R.id.refrr);
        it.setVisible(false);
        // Returns whatever the activity's own onPrepareOptionsMenu returns for this menu.
        return super.onPrepareOptionsMenu(menu);
    }
}
