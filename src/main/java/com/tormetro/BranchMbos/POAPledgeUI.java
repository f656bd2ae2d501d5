/*
 * Lets a branch user pick a pledgee depository from a list fetched through a web service call,
 * then opens POPledgeMain with the chosen pledgee stored in static fields of Constants. onCreate
 * binds the views and at once calls getPledgeDP, whose reply jsonParse turns into the spinner's
 * backing lists and adapter. initiateSerViceCall runs every request on a new background thread,
 * and its fileHandler routes each reply by method name, posting all dialog and view work back to
 * the main looper. getPledgeReport sends the margin-pledge report in two passes tracked by
 * Constants.firstCall and keeps each pass's text in Constants before navigating. showPopup builds
 * a logout and navigation menu.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.POAPledgeUIGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class POAPledgeUI extends AppCompatActivity {
    Spinner spnPledgeDp;
    EditText edtTxnDate, edtMktDate;
    Button btnSubmit;

    /**
     * Pledgee names shown in the spinner, filled by jsonParse; it is appended to there and not
     * cleared, and its size decides whether submit does anything.
     */
    ArrayList<String> listDp=new ArrayList<>();
    /**
     * Parsed pledgee rows; a spinner position is used directly as an index into this list.
     */
    List<POAPledgeUIGetSet> POAPledgeUIGetSet;
    /**
     * Code and id of the selected pledgee; the code starts null and the id starts empty until
     * jsonParse picks row 0 or the user selects a row.
     */
    String pledgeDPCode, pledgeDPID="";
    Boolean firstCall=true;

    RotateLoading pb;
    /**
     * Name of the SharedPreferences file that logout clears completely.
     */
    public String MyPREFERENCES="LoginPref";
    ImageView userPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poapledge_ui);
        spnPledgeDp=findViewById(R.id.ddCDSLTxnFnYrs);
        edtTxnDate=findViewById(R.id.txtCDSLTxnStDt);
        edtMktDate=findViewById(R.id.txtCDSLTxnEnDt);
        btnSubmit=findViewById(R.id.btnCDSLHldSbt);

        pb=findViewById(R.id.pbC);
        // The market date defaults to Constants.ConTodayDate; getPledgeReport reads whatever this
        // field holds at the moment it runs.
        edtMktDate.setText(Constants.ConTodayDate);

        spnPledgeDp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // The adapter is only set after jsonParse has filled POAPledgeUIGetSet, so this
                // lookup reads the list built for the same reply.
                pledgeDPCode=POAPledgeUIGetSet.get(pos).get_CDPCODE();
                pledgeDPID=POAPledgeUIGetSet.get(pos).get_CDPID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing, with no message, unless at least one pledgee was loaded and
                // the pledge detail reply supplied a transaction date. The selection is copied
                // into Constants because the intent below carries no extras.
                if(listDp.size()>0){
                    if(!Constants.POPledgeTranaactionDate.isEmpty()){
                        Constants.poPledgeDPCODE=pledgeDPCode;
                        Constants.poPledgeDPID=pledgeDPID;

                        Intent pledgeMain=new Intent(POAPledgeUI.this, POPledgeMain.class);
                        startActivity(pledgeMain);
                    }
                }
            }
        });

        // Loading starts as soon as the layout is bound; the spinner stays empty until the reply
        // has been parsed.
        getPledgeDP();
    }

    /**
     * Requests the pledgee list with the credentials and the firm, year and branch values held in
     * Constants, sending an empty client code. The reply is handled by the getPledgeedetails
     * branch of fileHandler.
     */
    public void getPledgeDP(){
        pb.start();

        PropertyInfo conStr = new PropertyInfo();
        PropertyInfo userNam= new PropertyInfo();
        PropertyInfo password = new PropertyInfo();
        PropertyInfo firmNo= new PropertyInfo();
        PropertyInfo finYrs= new PropertyInfo();
        PropertyInfo lcBranchId= new PropertyInfo();
        PropertyInfo tcClientcode= new PropertyInfo();


        conStr.setName("lcDataString");
        conStr.setValue(Constants.LD_ConStr);

        userNam.setName("lcUserName");
        userNam.setValue(Constants.LD_UID);

        password.setName("lcPassword");
        password.setValue(Constants.LD_PWD);

        firmNo.setName("lcFirmNumber");
        firmNo.setValue(Constants.ConLDFirmNum);


        finYrs.setName("lcFinancialYear");
        finYrs.setValue(Constants.ConLDFinYrs);

        lcBranchId.setName("lcBranchId");
        lcBranchId.setValue(Constants.ConBranchId);


        tcClientcode.setName("tcClientcode");
        tcClientcode.setValue("");

        // The properties are handed to the service call in this array order.
        PropertyInfo[] propertyInfos = new PropertyInfo[]{conStr, userNam, password, firmNo, finYrs, lcBranchId, tcClientcode};

        initiateSerViceCall("getPledgeedetails", propertyInfos );
    }


    /**
     * Builds the getPoatoMarginPledge request from the two date fields, the selected pledgee and
     * an angle-selection value picked by Constants.firstCall; scrip and client filters go empty.
     * It also copies the selection into Constants so the next screen sees the pledgee the report
     * was run for.
     */
    public void getPledgeReport(){
        pb.start();

        // Both dates are sent trimmed; the transaction date is normally the 10-character value
        // placed in this field from the pledge detail reply.
        String txnDate=edtTxnDate.getText().toString().trim();
        String mktDate=edtMktDate.getText().toString().trim();
        Constants.poPledgeDPCODE=pledgeDPCode;
        Constants.poPledgeDPID=pledgeDPID;

        PropertyInfo conStr = new PropertyInfo();
        PropertyInfo userNam= new PropertyInfo();
        PropertyInfo password = new PropertyInfo();
        PropertyInfo firmNo= new PropertyInfo();
        PropertyInfo finYrs= new PropertyInfo();
        PropertyInfo lcBranchId= new PropertyInfo();
        PropertyInfo tcPOATransactionDate= new PropertyInfo();
        PropertyInfo tcPOATransactionDate1= new PropertyInfo();
        PropertyInfo tcPOATransactionDate2= new PropertyInfo();
        PropertyInfo tcPOATransactionDate3= new PropertyInfo();
        PropertyInfo tcPledgeCode= new PropertyInfo();
        PropertyInfo tcPledgeDpid= new PropertyInfo();
        PropertyInfo firstCallFlag= new PropertyInfo();

        conStr.setName("lcDataString");
        conStr.setValue(Constants.LD_ConStr);

        userNam.setName("lcUserName");
        userNam.setValue(Constants.LD_UID);

        password.setName("lcPassword");
        password.setValue(Constants.LD_PWD);

        firmNo.setName("lcFirmNumber");
        firmNo.setValue(Constants.ConLDFirmNum);


        finYrs.setName("lcFinancialYear");
        finYrs.setValue(Constants.ConLDFinYrs);

        lcBranchId.setName("lcBranchId");
        lcBranchId.setValue(Constants.ConBranchId);


        tcPOATransactionDate.setName("tcPoadate");
        tcPOATransactionDate.setValue(txnDate);

        tcPOATransactionDate1.setName("tcScripfilter");
        tcPOATransactionDate1.setValue("");

        tcPOATransactionDate2.setName("tcClientfilter");
        tcPOATransactionDate2.setValue("");

        tcPOATransactionDate3.setName("tcMarketdate");
        tcPOATransactionDate3.setValue(mktDate);

        tcPledgeCode.setName("tcPledgeedpcode");
        tcPledgeCode.setValue(pledgeDPCode);


        tcPledgeDpid.setName("tcPledgeedpid");
        tcPledgeDpid.setValue(pledgeDPID);

        // The report is fetched twice: selection 1 on the first call, selection 2 on the follow-up
        if(Constants.firstCall){
            firstCallFlag.setName("tnAngleselection");
            firstCallFlag.setValue(1);
        }else {
            firstCallFlag.setName("tnAngleselection");
            firstCallFlag.setValue(2);
        }

        PropertyInfo[] propertyInfos = new PropertyInfo[]{conStr, userNam, password, firmNo, finYrs, lcBranchId, tcPOATransactionDate, tcPOATransactionDate1
        , tcPOATransactionDate2, tcPOATransactionDate3, tcPledgeCode, tcPledgeDpid, firstCallFlag};

        // The reply returns through the report branch of fileHandler, which may call this method
        // once more for the second pass.
        initiateSerViceCall("getPoatoMarginPledge", propertyInfos );
    }

    /**
     * Runs one request off the main thread, since Android forbids network calls on it; the reply
     * goes to fileHandler on the same worker thread. A null pointer or any other exception during
     * the call only stops the progress spinner, with no message.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = "";
                    result = AndroidUtils.callWebService(methodName, propertyInfos);
                    Message msg = new Message();
                    msg.obj = result;
                    fileHandler(result);
                } catch (NullPointerException e) {
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();

                        }
                    }, 100);
                } catch (Exception e) {
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();

                        }
                    }, 100);
                }
            }

            // Classifies one reply. With no internet a plain alert is shown; known
            // connection-failure texts give a dialog whose OK leaves the screen; anything else is
            // split on tildes and handled by method name. Each view or dialog change is posted to
            // the main looper because this runs on the worker thread.
            private void fileHandler(final String result) {

                try {
                    if (AppStatus.getInstance(POAPledgeUI.this).isInternetAccessible()) {
                        // These exact texts, compared after trimming, count as transport failures,
                        // and so does an empty reply. Any other text, including a server error
                        // message, goes on to be split.
                        if (!result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") && !result.trim().equals("") && !result.trim().equals("java.net.SocketTimeoutException") && !result.trim().contains("No address associated with hostname")) {

                            // The limit of -1 keeps trailing empty fields, so a reply such as
                            // 99~a~{json}~ splits into four fields with an empty last one instead
                            // of three.
                            final String[] tempSplit = result.split("\\~", -1);

                            if(methodName.equals("getPledgeedetails")){
                                // A first field of 99 is the only success case here; any other
                                // reply is shown whole in the alert.
                                if(tempSplit[0].equals("99")){

                                    // Posted with a 100 ms delay; jsonParse then waits a further
                                    // 1000 ms before filling the spinner, so the list appears
                                    // about 1.1 s after the reply is handled.
                                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The third field holds the pledgee JSON; the second
                                            // field is not read for this method.
                                            jsonParse(tempSplit[2]);

                                            // The optional fourth field is the transaction date.
                                            // It is stored even when short, but only a value
                                            // longer than 10 characters is cut to its first 10 and
                                            // shown; a 19-character date-time, for example,
                                            // becomes its 10-character date part. A value of
                                            // exactly 10 characters is stored in Constants but not
                                            // put into edtTxnDate.
                                            if(tempSplit.length>3){
                                                Constants.POPledgeTranaactionDate=tempSplit[3];

                                                if(Constants.POPledgeTranaactionDate.length()>10){
                                                    Constants.POPledgeTranaactionDate=Constants.POPledgeTranaactionDate.substring(0,10);
                                                    edtTxnDate.setText(Constants.POPledgeTranaactionDate);
                                                }
                                            }
                                        }
                                    }, 100);
                                }else{
                                    // On failure the progress spinner keeps turning until the user
                                    // dismisses this dialog.
                                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage(result);
                                            alertDialog.setIcon(R.drawable.spam);

                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    pb.stop();

                                                }
                                            });

                                            alertDialog.show();
                                        }
                                    }, 1000);
                                }

                            }else{
                                // Any method other than getPledgeedetails is handled as a report
                                // reply, and only its second field is used. The first pass stores
                                // pledgePOA1, sets Constants.firstCall to false so getPledgeReport
                                // sends selection 2, and leaves the spinner running.
                                if (Constants.firstCall) {
                                    Constants.pledgePOA1=tempSplit[1];
                                    Constants.firstCall=false;
                                    // The follow-up request is posted to the main thread once the
                                    // first reply has been handled, so the two report requests run
                                    // one after the other, never in parallel.
                                    new Handler(getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getPledgeReport();
                                        }
                                    });
                                }else {
                                    // The second pass decides the outcome from both stored texts
                                    // together.
                                    Constants.pledgePOA2=tempSplit[1];

                                    // Both empty means neither pass found anything; submit is
                                    // disabled once the dialog is dismissed.
                                    if(Constants.pledgePOA2.isEmpty() && Constants.pledgePOA1.isEmpty()){
                                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                                                alertDialog.setTitle("Alert");
                                                alertDialog.setCancelable(false);
                                                alertDialog.setMessage("No Records Found");
                                                alertDialog.setIcon(R.drawable.spam);

                                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        pb.stop();
                                                        btnSubmit.setEnabled(false);


                                                    }
                                                });

                                                alertDialog.show();

                                            }
                                        }, 100);
                                    }else if(Constants.pledgePOA2.equals("No Details exist for the Criteria Selected by You.") && Constants.pledgePOA1.equals("No Details exist for the Criteria Selected by You.")){
                                        // Shown only when both passes return this exact message;
                                        // if just one does, the code falls through to opening
                                        // POPledgeMain.
                                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                                                alertDialog.setTitle("Alert");
                                                alertDialog.setCancelable(false);
                                                alertDialog.setMessage("No Details exist for the Criteria Selected by You.");
                                                alertDialog.setIcon(R.drawable.spam);

                                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        pb.stop();


                                                    }
                                                });

                                                alertDialog.show();

                                            }
                                        }, 100);
                                    }else {
                                        // Any other combination, including one empty and one
                                        // non-empty text, opens POPledgeMain with both texts left
                                        // in Constants.pledgePOA1 and Constants.pledgePOA2.
                                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                pb.stop();
                                                Intent pledgeMain=new Intent(POAPledgeUI.this, POPledgeMain.class);
                                                startActivity(pledgeMain);
                                            }
                                        }, 100);
                                    }

                                }
                            }

                        } else {
                            // OK also calls onBackPressed, so a failed connection leaves this
                            // screen instead of retrying.
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Could not connect to server, Please try again");
                                    alertDialog.setIcon(R.drawable.spam);

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            onBackPressed();
                                        }
                                    });

                                    alertDialog.show();
                                }
                            }, 1000);
                        }
                    } else {
                        // This check comes before the reply text is examined, so a completed reply
                        // is discarded when AppStatus reports no internet access.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Internet Not available");
                                alertDialog.setIcon(R.drawable.spam);

                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();

                                    }
                                });

                                alertDialog.show();

                            }
                        }, 1000);
                    }
                } catch (NullPointerException e) {
                    // A null pointer here, for example when result is null and trim is called on
                    // it, only stops the spinner.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();

                        }
                    }, 100);
                } catch (Exception e) {
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();

                        }
                    }, 100);
                    Toast.makeText(POAPledgeUI.this, "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();
                }

            }
        }).start();
    }

    /**
     * Parses the pledgee JSON, expecting an object whose GT array holds one entry per pledgee with
     * optional CDPCODE, CDPID and CPLEDGEENAME fields. It runs on the main thread from the success
     * branch and posts its own view updates a second later. A missing GT array or malformed text
     * lands in the outer catch, which only stops the spinner.
     */
    public void jsonParse(final String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            JSONArray array = jsonObj.getJSONArray("GT");

            if (array.length() != 0){
                // The row list is recreated on each parse; listDp is not cleared here.
                POAPledgeUIGetSet = new ArrayList<POAPledgeUIGetSet>();


                for (int i = 0; i < array.length(); i++) {

                    POAPledgeUIGetSet POA = new POAPledgeUIGetSet();
                    JSONObject object = array.getJSONObject(i);

                    if (object.has("CDPCODE")) {
                        POA.set_CDPCODE(object.getString("CDPCODE").trim());
                    }

                    if (object.has("CDPID")) {
                        POA.set_CDPID(object.getString("CDPID").trim());
                    }

                    if (object.has("CPLEDGEENAME")) {
                        POA.set_CPLEDGEENAME(object.getString("CPLEDGEENAME").trim());

                        // Only entries with a name get a spinner line, so spinner positions match
                        // row indexes only while every entry carries CPLEDGEENAME.
                        listDp.add(object.getString("CPLEDGEENAME").trim());
                    }

                    POAPledgeUIGetSet.add(POA);
                }

                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pb.stop();

                            ArrayAdapter<String> adapterClient = new ArrayAdapter<String>(POAPledgeUI.this,
                                    R.layout.custom_spinner_seacrh_text, listDp);
                            spnPledgeDp.setAdapter(adapterClient);

                            // Row 0 becomes the default selection so submit has a pledgee even if
                            // the user never touches the spinner.
                            pledgeDPCode=POAPledgeUIGetSet.get(0).get_CDPCODE();
                            pledgeDPID=POAPledgeUIGetSet.get(0).get_CDPID();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }, 1000);
            }else{
                // An empty GT array shows No Record Found, and dismissing it disables submit, the
                // same end state as an empty report.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);

                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pb.stop();
                                    btnSubmit.setEnabled(false);


                                }
                            });

                            alertDialog.show();
                        } catch (Exception e) {
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();

                                }
                            }, 100);
                        }
                    }
                }, 1000);

            }
        } catch (Exception e) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb.stop();
                }
            }, 100);
        }
    }


    /**
     * Builds the popup from menu_main, adjusted by onPrepareOptionsMenu2, and handles its three
     * actions; the listener returns false for every item.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(POAPledgeUI.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // setButton fills the positive slot with NO and setButton2 fills the negative
                    // slot with YES; NO only closes the dialog.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Clearing every key in LoginPref ends the stored login; CLEAR_TOP
                            // removes activities above an existing LoginActivity in the task.
                            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                            editor.clear().commit();


                            Toast.makeText(POAPledgeUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                            Intent myIntent = new Intent(POAPledgeUI.this, LoginActivity.class);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent myIntent = new Intent(POAPledgeUI.this, MenusActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent myIntent = new Intent(POAPledgeUI.this, SearchMenus.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                }


                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());

        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }


    /**
     * Clears the popup's menu and inflates menu_main again with the activity's inflater, so the
     * items added in showPopup are replaced, not doubled. It sets the welcome title from
     * Constants.LD_UID and hides refrr; showPopup ignores the boolean it returns.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();

        getMenuInflater().inflate(R.menu.menu_main, menu);


        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);


        return super.onPrepareOptionsMenu(menu);
    }



}
