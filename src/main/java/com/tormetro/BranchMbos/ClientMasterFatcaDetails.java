/*
 * Displays one client's tax and identity record. onCreate binds the text views, and each onResume
 * parses the JSON text held in Constants.ClmFatkaDetail into them through jsonResponse. It then
 * records the visit with ServiceCallOptionHistry, which packs login details from Constants into
 * SOAP PropertyInfo parameters; initiateSerViceCall sends these on a new background thread and
 * posts every dialog and toast back to the main looper. The shared state is static data in
 * Constants, which this code reads but never writes. A popup menu offers logout, which clears the
 * "LoginPref" preferences, and navigation to other screens.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.Encryption;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The screen has no input fields of its own: everything it shows comes from
 * Constants.ClmFatkaDetail, and nothing it shows is sent back.
 */
public class ClientMasterFatcaDetails extends AppCompatActivity {

    int getNodeListLength;
    SimpleDateFormat dateFormat;
    /**
     * Name of the SharedPreferences file that the logout branch of showPopup empties.
     */
    public String MyPREFERENCES = "LoginPref";
    TextView txtBranchCode, txtfhName, txtbackOfficeId, txtfullName,txtdateofBirth,txtplaceDob,txttaxResidence,txtPepFlag,txtannualIncome,txtOccupation,txtPan,txtTaxStatus,txtIdType1,txtIdType2,txtIdType3,txtIdType4,txtkycResponse,txtCountryBirth;

    TextView txtTaxpay1,txtTaxpay2,txtTaxpay3,txtTaxpay4,txtsouce;


    ImageView userProfile;

    /**
     * JSON keys read from each object of the "GT" array in jsonResponse. Each key must be present
     * in every row, because getString throws on a missing key and the whole parse stops at that
     * point.
     */
    static final String NODE_CCLIENTCODE = "CCLIENTCODE";

    static final String NODE_PAN = "PAN";
    static final String NODE_DDATEOFBIRTH = "DDATEOFBIRTH";
    static final String NODE_CTAXSTATUS = "CTAXSTATUS";

    static final String NODE_CIDTYPE1 = "CIDTYPE1";
    static final String NODE_CIDTYPE2 = "CIDTYPE2";

    static final String NODE_CIDTYPE3 = "CIDTYPE3";
    static final String NODE_CIDTYPE4 = "CIDTYPE4";

    static final String NODE_CTAXPAYIDNUMBER1 = "CTAXPAYIDNUMBER1";
    static final String NODE_CTAXPAYIDNUMBER2 = "CTAXPAYIDNUMBER2";
    static final String NODE_CTAXPAYIDNUMBER3 = "CTAXPAYIDNUMBER3";

    static final String NODE_CTAXPAYIDNUMBER4 = "CTAXPAYIDNUMBER4";
    static final String NODE_CSOURCEOFWEALTH = "CSOURCEOFWEALTH";

    static final String NODE_CFHCKYCRESPONSEREFNO = "CFHCKYCRESPONSEREFNO";

    static final String NODE_CCOUNTRYOFBIRTH = "CCOUNTRYOFBIRTH";

    static final String NODE_CINVESTORNAME = "CINVESTORNAME";
    static final String NODE_CFATHERHUSBANDNAME = "CFATHERHUSBANDNAME";
    static final String NODE_CADDRESSTYPE = "CADDRESSTYPE";
    static final String NODE_CPLACEOFBIRTH = "CPLACEOFBIRTH";
    static final String NODE_CTAXRESIDENCE1 = "CTAXRESIDENCE1";

    static final String NODE_CPEPFLAG = "CPEPFLAG";

    static final String NODE_CANNUALINCOME = "CANNUALINCOME";

    static final String NODE_COCCUPATION = "COCCUPATION";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups below must finish here, since onResume, which the lifecycle runs after
        // onCreate, writes into these fields at once. A field left unbound would be null and make
        // jsonResponse fail with a toast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clm_fatcka_details);
        txtbackOfficeId = (TextView) findViewById(R.id.txtbackOfficeId);
        txtfullName = (TextView) findViewById(R.id.txtfullName);
        txtfhName = (TextView) findViewById(R.id.txtfhName);
        txtBranchCode = (TextView) findViewById(R.id.txtBranchCode);

        txtdateofBirth = (TextView) findViewById(R.id.txtdateofBirth);
        txtplaceDob = (TextView) findViewById(R.id.txtplaceDob);
        txttaxResidence = (TextView) findViewById(R.id.txttaxResidence);
        txtPepFlag = (TextView) findViewById(R.id.txtPepFlag);
        txtannualIncome = (TextView) findViewById(R.id.txtannualIncome);
        txtOccupation = (TextView) findViewById(R.id.txtOccupation);
        txtPan = (TextView) findViewById(R.id.txtPan);
        txtTaxStatus = (TextView) findViewById(R.id.txtTaxStatus);

        txtIdType1 = (TextView) findViewById(R.id.txtIdType1);
        txtIdType2 = (TextView) findViewById(R.id.txtIdType2);
        txtIdType3 = (TextView) findViewById(R.id.txtIdType3);
        txtIdType4 = (TextView) findViewById(R.id.txtIdType4);


        txtTaxpay1 = (TextView) findViewById(R.id.txtTaxpay1);
        txtTaxpay2 = (TextView) findViewById(R.id.txtTaxpay2);
        txtTaxpay3 = (TextView) findViewById(R.id.txtTaxpay3);
        txtTaxpay4 = (TextView) findViewById(R.id.txtTaxpay4);

        txtsouce = (TextView) findViewById(R.id.txtsouce);


        txtkycResponse = (TextView) findViewById(R.id.txtkycResponse);
        txtCountryBirth = (TextView) findViewById(R.id.txtCountryBirth);

    }
    /**
     * The record is re-parsed on every resume, not only at creation, so returning to this screen
     * refreshes the fields from whatever Constants.ClmFatkaDetail holds at that moment.
     */
    @Override
    public void onResume() {
        jsonResponse(Constants.ClmFatkaDetail);

        // The logged menu name carries the selected client code. For example, a code "A12" gives
        // "Fatca Details for A12".
        String lcMenuname="Fatca Details for "+Constants.selClientCode;
        // This returns at once because the server call runs on its own thread. Every resume
        // therefore starts one more history call.
        ServiceCallOptionHistry(lcMenuname);

        super.onResume();
    }
    /**
     * Every row of "GT" writes into the same text views, so with several rows the last row wins.
     * Any exception, whether from bad JSON, a missing key or a short date, is reported with a toast
     * and leaves the fields already set in place.
     */
    public void jsonResponse(String result){
        try {
            // A result that is not a JSON object, or one without a "GT" array, throws here and
            // goes straight to the catch below, so no view is changed.
            JSONObject jsonObject = new JSONObject(result);
            final Encryption encryption = new Encryption();
            JSONArray jsonArray;
            jsonArray = jsonObject.getJSONArray("GT");
            getNodeListLength = jsonArray.length();

            // An empty "GT" array shows the "No Record Found" alert instead of clearing the views.
            // Values from an earlier parse stay on screen.
            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);

                    // Each field follows the same rule: a blank value after trim, or the text
                    // "null" (what org.json's getString returns for a JSON null), blanks the view;
                    // anything else is shown. Only PAN and client code are trimmed before display.
                    if (c.getString(NODE_PAN).trim().trim().equals("") || c.getString(NODE_PAN).equals(null)  || c.getString(NODE_PAN).equals("null")) {
                        txtPan.setText("");
                    } else {
                        // With MaskedCheck "Y" the trimmed PAN goes through Encryption.Pan and its
                        // result is shown. Any other value shows the trimmed PAN as it is.
                        if (Constants.MaskedCheck.equals("Y")) {
                            String panno = c.getString(NODE_PAN).trim();
                            String finalPan = encryption.Pan(panno);
                            txtPan.setText(finalPan);

                        } else {
                            String panno = c.getString(NODE_PAN).trim();
                            txtPan.setText(panno);
                        }
                    }

                    if (c.getString(NODE_DDATEOFBIRTH).trim().equals("") || c.getString(NODE_DDATEOFBIRTH).equals(null)  || c.getString(NODE_DDATEOFBIRTH).equals("null")) {
                        txtdateofBirth.setText("");
                    } else {
                        // The first ten characters are taken as yyyy-MM-dd and reordered. For
                        // example, "1985-03-27T00:00:00" becomes "1985-03-27", splits into
                        // ["1985","03","27"] and shows "27/03/1985".
                        String UserDate = c.getString(NODE_DDATEOFBIRTH).trim().substring(0, 10);
                        String[] splittedDate = UserDate.split("\\-");
                        // A date without two hyphens in its first ten characters leaves
                        // splittedDate too short. The index then throws and lands in the outer
                        // catch.
                        String useDate = splittedDate[2]+"/" + splittedDate[1]+"/" + splittedDate[0];
                        txtdateofBirth.setText(useDate);

                    }


                    if (c.getString(NODE_CTAXSTATUS).trim().equals("") || c.getString(NODE_CTAXSTATUS).equals(null)  || c.getString(NODE_CTAXSTATUS).equals("null")) {
                        txtTaxStatus.setText("");
                    } else {
                        // The original untrimmed text is shown, so leading or trailing spaces from
                        // the server stay visible. Only the emptiness test uses the trimmed form.
                        String UserTaxStatus = c.getString(NODE_CTAXSTATUS);
                        txtTaxStatus.setText(UserTaxStatus);

                    }
                    if (c.getString(NODE_CCOUNTRYOFBIRTH).trim().equals("") || c.getString(NODE_CCOUNTRYOFBIRTH).equals(null)  || c.getString(NODE_CCOUNTRYOFBIRTH).equals("null")) {
                        txtCountryBirth.setText("");
                    } else {
                        String UserCountryOfBirth = c.getString(NODE_CCOUNTRYOFBIRTH);
                        txtCountryBirth.setText(UserCountryOfBirth);

                    }

                    if (c.getString(NODE_CIDTYPE1).trim().equals("") || c.getString(NODE_CIDTYPE1).equals(null)  || c.getString(NODE_CIDTYPE1).equals("null")) {
                        txtIdType1.setText("");
                    } else {
                        String useCIDTYPE1 = c.getString(NODE_CIDTYPE1);
                        txtIdType1.setText(useCIDTYPE1);

                    }
                    if (c.getString(NODE_CIDTYPE2).trim().equals("") || c.getString(NODE_CIDTYPE2).equals(null)  || c.getString(NODE_CIDTYPE2).equals("null")) {
                        txtIdType2.setText("");
                    } else {
                        String useCIDTYPE2 = c.getString(NODE_CIDTYPE2);
                        txtIdType2.setText(useCIDTYPE2);

                    }


                    if (c.getString(NODE_CIDTYPE3).trim().equals("") || c.getString(NODE_CIDTYPE3).equals(null)  || c.getString(NODE_CIDTYPE3).equals("null")) {
                        txtIdType3.setText("");
                    } else {
                        String useCIDTYPE3 = c.getString(NODE_CIDTYPE3);
                        txtIdType3.setText(useCIDTYPE3);

                    }
                    if (c.getString(NODE_CIDTYPE4).trim().equals("") || c.getString(NODE_CIDTYPE4).equals(null)  || c.getString(NODE_CIDTYPE4).equals("null")) {
                        txtIdType4.setText("");
                    } else {
                        String useCIDTYPE4 = c.getString(NODE_CIDTYPE4);
                        txtIdType4.setText(useCIDTYPE4);

                    }

                    if (c.getString(NODE_CTAXPAYIDNUMBER1).trim().equals("") || c.getString(NODE_CTAXPAYIDNUMBER1).equals(null)  || c.getString(NODE_CTAXPAYIDNUMBER1).equals("null")) {
                        txtTaxpay1.setText("");
                    } else {
                        String useCTAXPAYIDNUMBER1 = c.getString(NODE_CTAXPAYIDNUMBER1);
                        txtTaxpay1.setText(useCTAXPAYIDNUMBER1);

                    }
                    if (c.getString(NODE_CTAXPAYIDNUMBER2).trim().equals("") || c.getString(NODE_CTAXPAYIDNUMBER2).equals(null)  || c.getString(NODE_CTAXPAYIDNUMBER2).equals("null")) {
                        txtTaxpay2.setText("");
                    } else {
                        String useCTAXPAYIDNUMBER2 = c.getString(NODE_CTAXPAYIDNUMBER2);
                        txtTaxpay2.setText(useCTAXPAYIDNUMBER2);

                    }

                    if (c.getString(NODE_CTAXPAYIDNUMBER3).trim().equals("") || c.getString(NODE_CTAXPAYIDNUMBER3).equals(null)  || c.getString(NODE_CTAXPAYIDNUMBER3).equals("null")) {
                        txtTaxpay3.setText("");
                    } else {
                        String useCTAXPAYIDNUMBER3 = c.getString(NODE_CTAXPAYIDNUMBER3);
                        txtTaxpay3.setText(useCTAXPAYIDNUMBER3);

                    }
                    if (c.getString(NODE_CTAXPAYIDNUMBER4).trim().equals("") || c.getString(NODE_CTAXPAYIDNUMBER4).equals(null)  || c.getString(NODE_CTAXPAYIDNUMBER4).equals("null")) {
                        txtTaxpay4.setText("");
                    } else {
                        String useCTAXPAYIDNUMBER4 = c.getString(NODE_CTAXPAYIDNUMBER4);
                        txtTaxpay4.setText(useCTAXPAYIDNUMBER4);

                    }

                    if (c.getString(NODE_CSOURCEOFWEALTH).trim().equals("") || c.getString(NODE_CSOURCEOFWEALTH).equals(null)  || c.getString(NODE_CSOURCEOFWEALTH).equals("null")) {
                        txtsouce.setText("");
                    } else {
                        String useCSOURCEOFWEALTH = c.getString(NODE_CSOURCEOFWEALTH);
                        txtsouce.setText(useCSOURCEOFWEALTH);

                    }


                    if (c.getString(NODE_CFHCKYCRESPONSEREFNO).trim().equals("") || c.getString(NODE_CFHCKYCRESPONSEREFNO).equals(null)  || c.getString(NODE_CFHCKYCRESPONSEREFNO).equals("null")) {
                        txtkycResponse.setText("");
                    } else {
                        String useCFHCKYCRESPONSEREFNO = c.getString(NODE_CFHCKYCRESPONSEREFNO);
                        txtkycResponse.setText(useCFHCKYCRESPONSEREFNO);

                    }
                    if (c.getString(NODE_CINVESTORNAME).trim().equals("") || c.getString(NODE_CINVESTORNAME).equals(null)  || c.getString(NODE_CINVESTORNAME).equals("null")) {
                        txtfullName.setText("");
                    } else {
                        String useCINVESTORNAME = c.getString(NODE_CINVESTORNAME);
                        txtfullName.setText(useCINVESTORNAME);

                    }

                    if (c.getString(NODE_CFATHERHUSBANDNAME).trim().equals("") || c.getString(NODE_CFATHERHUSBANDNAME).equals(null)  || c.getString(NODE_CFATHERHUSBANDNAME).equals("null")) {
                        txtfhName.setText("");
                    } else {
                        String useCFATHERHUSBANDNAME = c.getString(NODE_CFATHERHUSBANDNAME);
                        txtfhName.setText(useCFATHERHUSBANDNAME);

                    }

                    // The CADDRESSTYPE value is what fills txtBranchCode.
                    if (c.getString(NODE_CADDRESSTYPE).trim().equals("") || c.getString(NODE_CADDRESSTYPE).equals(null)  || c.getString(NODE_CADDRESSTYPE).equals("null")) {
                        txtBranchCode.setText("");
                    } else {
                        String useCADDRESSTYPE = c.getString(NODE_CADDRESSTYPE);
                        txtBranchCode.setText(useCADDRESSTYPE);

                    }


                    if (c.getString(NODE_CPLACEOFBIRTH).trim().equals("") || c.getString(NODE_CPLACEOFBIRTH).equals(null)  || c.getString(NODE_CPLACEOFBIRTH).equals("null")) {
                        txtplaceDob.setText("");
                    } else {
                        String useCPLACEOFBIRTH = c.getString(NODE_CPLACEOFBIRTH);
                        txtplaceDob.setText(useCPLACEOFBIRTH);

                    }

                    if (c.getString(NODE_CTAXRESIDENCE1).trim().equals("") || c.getString(NODE_CTAXRESIDENCE1).equals(null)  || c.getString(NODE_CTAXRESIDENCE1).equals("null")) {
                        txttaxResidence.setText("");
                    } else {
                        String useCTAXRESIDENCE1 = c.getString(NODE_CTAXRESIDENCE1);
                        txttaxResidence.setText(useCTAXRESIDENCE1);

                    }

                    if (c.getString(NODE_CPEPFLAG).trim().equals("") || c.getString(NODE_CPEPFLAG).equals(null)  || c.getString(NODE_CPEPFLAG).equals("null")) {
                        txtPepFlag.setText("");
                    } else {
                        String useCPEPFLAG = c.getString(NODE_CPEPFLAG);
                        txtPepFlag.setText(useCPEPFLAG);

                    }


                    if (c.getString(NODE_CANNUALINCOME).trim().equals("") || c.getString(NODE_CANNUALINCOME).equals(null)  || c.getString(NODE_CANNUALINCOME).equals("null")) {
                        txtannualIncome.setText("");
                    } else {
                        String useCANNUALINCOME = c.getString(NODE_CANNUALINCOME);
                        txtannualIncome.setText(useCANNUALINCOME);

                    }


                    if (c.getString(NODE_COCCUPATION).trim().equals("") || c.getString(NODE_COCCUPATION).equals(null)  || c.getString(NODE_COCCUPATION).equals("null")) {
                        txtOccupation.setText("");
                    } else {
                        String useCOCCUPATION = c.getString(NODE_COCCUPATION);
                        txtOccupation.setText(useCOCCUPATION);

                    }

                    if (c.getString(NODE_CINVESTORNAME).trim().equals("") || c.getString(NODE_CINVESTORNAME).equals(null)  || c.getString(NODE_CINVESTORNAME).equals("null")) {
                        txtfullName.setText("");
                    } else {
                        String useCINVESTORNAME = c.getString(NODE_CINVESTORNAME);
                        txtfullName.setText(useCINVESTORNAME);

                    }


                    // This check and the client-code check below test only for the empty and
                    // "null" cases.
                    if (c.getString(NODE_CINVESTORNAME).trim().equals("") || c.getString(NODE_CINVESTORNAME).equals("null")) {
                        txtfullName.setText("");
                    } else {
                        String useCINVESTORNAME = c.getString(NODE_CINVESTORNAME);
                        txtfullName.setText(useCINVESTORNAME);

                    }

                    if (c.getString(NODE_CCLIENTCODE).trim().equals("") || c.getString(NODE_CCLIENTCODE).equals("null")) {

                        txtbackOfficeId.setText("");
                    } else {
                        // The client code is trimmed before display, like PAN and unlike the other
                        // fields, and fills the view named txtbackOfficeId.
                        String useCINVESTOCCLIENTCODERNAME = c.getString(NODE_CCLIENTCODE).trim();
                        txtbackOfficeId.setText(useCINVESTOCCLIENTCODERNAME);

                    }

                }
            }else {

                // The alert is posted to the main looper with a 50 ms delay rather than shown
                // inline. The dialog therefore appears after the current onResume work has
                // finished.
                final Handler handler = new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try{
                            // The dialog cannot be dismissed by back or outside touch. Its only
                            // way out is the OK button, whose listener does nothing beyond the
                            // default dismiss.
                            AlertDialog customAlert = new AlertDialog.Builder(ClientMasterFatcaDetails.this).create();
                            customAlert.setTitle("Alert");
                            customAlert.setCancelable(false);
                            customAlert.setMessage("No Record Found");
                            customAlert.setIcon(R.drawable.spam);
                            customAlert.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            customAlert.show();
                        }catch (Exception e){
                            // Any failure while building or showing the dialog is dropped without
                            // a message.
                            ;
                        }
                    }
                }, 50);

            }
        }
        catch(Exception e){
            String ss= e.getMessage();
            // The exception message is read but not shown. The user sees only the generic toast,
            // and any view filled by an earlier row or field keeps its value.
            Toast.makeText(ClientMasterFatcaDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the thirteen named SOAP parameters for the "OptionHistory" method and hands them, in
     * this order, to initiateSerViceCall. Most values are static session data from Constants;
     * MenuName is the only caller-supplied value.
     */
    public void ServiceCallOptionHistry(String MenuName) {
        final PropertyInfo pi3 = new PropertyInfo();
        final PropertyInfo pi4 = new PropertyInfo();
        final PropertyInfo pi5 = new PropertyInfo();
        final PropertyInfo pi6 = new PropertyInfo();
        final PropertyInfo pi7 = new PropertyInfo();
        final PropertyInfo pi8 = new PropertyInfo();
        final PropertyInfo pi9 = new PropertyInfo();
        final PropertyInfo pi10 = new PropertyInfo();
        final PropertyInfo pi11 = new PropertyInfo();
        final PropertyInfo pi12 = new PropertyInfo();
        final PropertyInfo pi13 = new PropertyInfo();
        final PropertyInfo pi14 = new PropertyInfo();
        final PropertyInfo pi15 = new PropertyInfo();

        // User id, password, firm number and connection string all come from static Constants
        // fields. If the login step has not filled them, whatever those fields hold at this moment
        // is what gets sent.
        pi3.setName("lcUserName");
        pi3.setValue(Constants.LD_UID);

        // The password is sent as a plain SOAP parameter alongside the user id.
        pi4.setName("lcPassword");
        pi4.setValue(Constants.LD_PWD);

        pi5.setName("lcFirmNumber");
        pi5.setValue(Constants.ConLDFirmNum);

        pi6.setName("lcOperator");
        // The operator is the same user id as lcUserName.
        pi6.setValue(Constants.LD_UID);

        pi7.setName("lcMenuLevelname");
        pi7.setValue("Query Data");

        pi8.setName("lcMenuName");
        pi8.setValue(MenuName);

        // These two are fixed numbers sent on every call, 0 and 12, with no value taken from the
        // session.
        pi9.setName("nAspuniqueid");
        pi9.setValue(0);

        pi10.setName("lnAccesedFrom");
        pi10.setValue(12);

        pi11.setName("lcLogincomputer");
        // lcLogincomputer is always the literal "Mobile" here.
        pi11.setValue("Mobile");

        pi12.setName("lcDataString");
        pi12.setValue(Constants.LD_ConStr);

        pi13.setName("lcFinancialYear");
        pi13.setValue(Constants.ConLDFinYrs);

        pi14.setName("lcBranchId");
        pi14.setValue(Constants.ConBranchId);


        pi15.setName("lcLoginDate");
        pi15.setValue(Constants.ConTodayDate);

        String MethodName="OptionHistory";
        // The method name and parameters are fixed before the thread starts, so later changes to
        // Constants do not affect a call that is already in flight.
        initiateSerViceCall(MethodName, pi3, pi4, pi5, pi6, pi7, pi8,pi9,pi10,pi11,pi12,pi13,pi14,pi15);

    }

    /**
     * Runs one SOAP call on a new Thread, so the network work stays off the UI thread. Because the
     * thread may not touch views, every dialog and toast it produces is posted through a Handler
     * bound to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo... properties) {
        // A new thread is created on every call, with no reuse and no cancellation. It keeps a
        // reference to this activity until the call returns.
        Thread thread = new Thread() {
            public void run() {
                try {
                    // Reachability is checked first. If the check fails, the web service is never
                    // called and only the "Internet Not Connected" alert is scheduled.
                    if (AppStatus.getInstance(ClientMasterFatcaDetails.this).isInternetAccessible()) {

                        // callWebService blocks this background thread until the server answers.
                        // Its raw string result is passed unchanged to fileHandler.
                        String response = AndroidUtils.callWebService(methodName, properties);
                        Message expmsg = new Message();
                        expmsg.obj = response;

                        fileHandler(response);

                    } else {
                        // The offline alert waits 1000 ms on the main looper before showing. If
                        // its construction throws, a no-op runnable is posted and the error is
                        // otherwise ignored.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    AlertDialog customAlert = new AlertDialog.Builder(ClientMasterFatcaDetails.this).create();

                                    customAlert.setTitle("Alert");
                                    customAlert.setCancelable(false);
                                    customAlert.setMessage("Internet Not Connected");
                                    customAlert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    customAlert.show();

                                } catch (Exception e) {
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            ;
                                        }
                                    }, 10);

                                }


                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                    // Any exception from the reachability check or the web call ends up here. It
                    // becomes a short generic toast on the main thread after 10 ms.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(ClientMasterFatcaDetails.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();

                        }
                    }, 10);

                }
            }

            // Decides the outcome from the response prefix. A response starting with "99" posts an
            // empty runnable, so the user sees nothing; any other text shows "Option History
            // Failed".
            private void fileHandler(String response) {
                try {
                    // A null response throws a NullPointerException here. That is caught below and
                    // shown as a long toast with the exception's message.
                    if (response.startsWith("99")) {

                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 10);

                    } else {
                        // Failure of the history call is only reported, never retried. The data
                        // already on screen is not affected by it.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Toast.makeText(ClientMasterFatcaDetails.this, "Option History Failed", Toast.LENGTH_SHORT).show();
                            }
                        }, 10);
                    }
                } catch (Exception e) {
                    String se = e.getMessage();
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The exception is captured by the posted runnable, which is allowed
                            // because it is effectively final, and its message is shown as a long
                            // toast.
                            Toast.makeText(ClientMasterFatcaDetails.this, e.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    }, 10);

                }
            }

        };
        // start returns at once. The results of the call are seen only through the posted toasts
        // and dialogs.
        thread.start();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main items appear in the action bar menu.
        return true;
    }
    /**
     * Opens a popup menu anchored to the tapped view v. It offers logout with confirmation, or
     * jumps to MenusActivity or SearchMenus; each target is launched with FLAG_ACTIVITY_CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation first. Only the "YES" button clears the preferences
                // and moves to LoginActivity.
                if (item.getItemId() == R.id.logout) {
                    AlertDialog customAlert = new AlertDialog.Builder(ClientMasterFatcaDetails.this).create();
                    customAlert.setTitle("Alert");
                    customAlert.setCancelable(false);
                    customAlert.setMessage("Are you sure you want to logout ?");
                    customAlert.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });


                    customAlert.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // commit writes the cleared preferences synchronously before the toast
                            // and the new activity. The saved login data is therefore gone by the
                            // time LoginActivity starts.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(ClientMasterFatcaDetails.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent returnIntent = new Intent(ClientMasterFatcaDetails.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, an existing LoginActivity in the task
                            // is brought forward and the activities above it, including this one,
                            // are finished.
                            returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(returnIntent);
                        }
                    });

                    customAlert.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent returnIntent = new Intent(ClientMasterFatcaDetails.this, MenusActivity.class);
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(returnIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent returnIntent = new Intent(ClientMasterFatcaDetails.this, SearchMenus.class);
                    returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(returnIntent);

                }
                // The handler returns false for every item, including the ones it has just
                // handled.
                return false;
            }
        });

        // The popup's menu is filled here and then rebuilt by onPrepareOptionsMenu2, which clears
        // it first. That clear is what keeps every item from appearing twice.
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        this.onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Fills the given menu from menu_main, puts "Welcome " plus the user id on the loginName item
     * and hides the refrr item. It expects menu_main to contain both ids, because findItem
     * returning null would make the next call throw.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        // Clearing first lets this method run on a menu that was already inflated, as showPopup
        // does, without duplicating entries.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem tools = menu.findItem(R.id.loginName);
        tools.setTitle("Welcome " + Constants.LD_UID);
        MenuItem tools2 = menu.findItem(R.id.refrr);
        tools2.setVisible(false);

        // The superclass result is returned, but showPopup ignores it. The popup shows whatever
        // this method left in the menu.
        return super.onPrepareOptionsMenu(menu);
    }

}
