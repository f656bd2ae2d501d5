/*
 * Fetches a filtered client list from a SOAP web service and shows the outcome on the calling
 * screen. ServiceGetClientList blocks touches on the caller's window, starts the RotateLoading
 * spinner, builds twenty named parameters and passes them to initiateServiceCall, which makes the
 * call on a new thread. The worker's fileHandler sorts the raw reply into connection failures,
 * server messages and a "99~" success, whose JSON part goes to jsonParsing. UI work is posted to
 * the main looper, and the result and error paths in fileHandler and jsonParsing clear the touch
 * block, either directly or from a dialog's OK button.
 */
package com.tormetro.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tormetro.BranchMbos.R;
import com.tormetro.CustomAdapter.ClientGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Built directly through the constructor below, and all window, dialog and spinner work goes
 * through the context, activity and spinner passed in rather than through this object's own
 * window.
 */
public class ClientService extends Activity {
    /**
     * Replaced with a new list on each parse that reaches the GT array, then copied into
     * Constants.clientList on the main thread.
     */
    public List<ClientGetset> ClientList;
    public android.os.Handler handlerclient=null;
    /**
     * Keys read from each object in the GT array; jsonParsing uses them for client code, name,
     * branch code and term code.
     */
    final String NODE_CLIENTCODE="OOWNCODE" ,NODE_CLIENTNAME ="FIBSACCT",NODE_BRANCHCODE="BRCODE",NODE_TEARMCODE="CTERMCODE",NODE_DEALERCODE="DEALERCODE",NODE_FAMILY="FAMILY",NODE_INTERCODE="CINTERNALCODE";

    Context context;
    Activity activity;
    Class<?> cls;
     EditText txtclientDet;
    /**
     * resp holds the latest raw reply for the dialogs posted by fileHandler; checkbackpressed is
     * "start" while a request runs and "stop" after a back press, and the worker skips fileHandler
     * when it reads "stop".
     */
    private String resp,checkbackpressed;
    String searchname="";
    RotateLoading pb;
    /**
     * Only stores references and makes no call; the activity window and pb must stay usable until
     * a reply is handled, because handlers and dialog buttons stop and unblock them later.
     */
    public ClientService(Context c, Activity clientActivity, EditText txtclientDet, RotateLoading pb)
    {
        context=c;
        activity=clientActivity;
        this.txtclientDet=txtclientDet;
        this.pb=pb;
     }
    /**
     * Starts one asynchronous getClientList call and returns at once; the outcome arrives only
     * through dialogs, NewAlert and Constants.clientList. It changes window flags and starts the
     * spinner directly, so it belongs on the main thread.
     */
    public void ServiceGetClientList(final String searchName, final String MenuName, final String LoginDate,final String Startdate,final String Endate) {

        try {
            // Resets the stop marker so an earlier back press does not make this reply be dropped.
            checkbackpressed="start";
            // Taps on the caller's window are ignored from here until a posted handler or dialog
            // button clears this flag.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            pb.start();
            searchname=searchName;
           // Example: for this menu, "AB" with poPledgeDPID "D1" becomes "AB%~D1", and an empty
           // search becomes "~D1", so the DP id is always sent.
           if(MenuName.equals("POA Pledge Margin")){
               if(!searchname.equals(""))
                   searchname = searchname + "%~"+Constants.poPledgeDPID;
               else searchname = searchname + "~"+Constants.poPledgeDPID;
           }
           else {
               // Other menus: "AB" becomes "AB%", while an empty search stays empty.
               if (!searchname.equals(""))
                   searchname = searchname + "%";
           }


            // The array starts as twenty nulls, so each slot gets a new PropertyInfo before its
            // name and value are set.
            PropertyInfo[] p=new PropertyInfo[20];
            for (int i = 0; i < p.length; i++) {
                p[i] = new PropertyInfo();
            }
            p[0].setName("lcFirmNumber");
            p[0].setValue(Constants.ConLDFirmNum);
            p[1].setName("lcUserName");
            p[1].setValue(Constants.LD_UID);
            p[2].setName("lcPassword");
            p[2].setValue(Constants.LD_PWD);
            p[3].setName("lcDataString");
            p[3].setValue(Constants.LD_ConStr);
            p[4].setName("lcFinancialYear");
            p[4].setValue(Constants.ConLDFinYrs);
            p[5].setName("lcExtension");
            p[5].setValue("");
            p[6].setName("lcDatadirectory");
            p[6].setValue("");
            p[7].setName("lndatasessionid");
            // The numeric zeros go in as Integer values, unlike the empty-string fields beside
            // them.
            p[7].setValue(0);
            p[8].setName("lcLoginDate");
            p[8].setValue(LoginDate);
            p[9].setName("lcBranchId");
            p[9].setValue(Constants.ConBranchId.trim());
            p[10].setName("lcIpaddress");
            p[10].setValue("");
            p[11].setName("lnCloudcomputing");
            p[11].setValue(0);
            p[12].setName("lcMenuName");
            p[12].setValue(MenuName);
            p[13].setName("lcStartClientCode");
            p[13].setValue("");
            p[14].setName("lcEndClientCode");
            p[14].setValue("");
            p[15].setName("lcStartClientName");
            p[15].setValue("");
            p[16].setName("lcEndClientName");
            p[16].setValue("");
            p[17].setName("lcStartDate");
            p[17].setValue(Startdate);
            p[18].setName("lcEndDate");
            p[18].setValue(Endate);
            p[19].setName("lcFilterString");
            // The adjusted search text from above is sent, not the raw searchName argument.
            p[19].setValue(searchname);


                // Returns right after the worker thread starts; nothing below runs on this thread.
                initiateServiceCall("getClientList", p);


        } catch (Exception ex) {
            ex.getMessage();
        }
    }
    /**
     * Each call starts its own Thread that reads p and the shared fields; p should not be changed
     * after this call.
     */
    private void initiateServiceCall(final String Method, final PropertyInfo[] p)
    {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked on the worker thread before the service call; when
                    // it reports no access, a non-cancelable dialog is shown and its OK button
                    // stops the spinner and unblocks the window.
                    if (AppStatus.getInstance(context).isInternetAccessible()) {

                        try {
                            // The reply comes back as a single string, including error text, which
                            // fileHandler classifies.
                            String response = AndroidUtils.callWebService(Method, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // After a back press has set "stop", the reply is dropped here and
                            // nothing is shown.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    } else {
                        try {
                            // Android dialogs must be built on the main thread, hence the post to
                            // the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                           }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {

                            // If posting the dialog throws, the spinner and touch block are reset
                            // with no message.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    // A failure in the connectivity check lands here and resets the UI without a
                    // message.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        // Runs on the worker thread: connection-failure texts get a retry alert, "99~" goes to
        // jsonParsing, "01~" shows the server text after the prefix, and any other reply is shown
        // whole.
        private void fileHandler(final String result) {
            try {
                resp = result;
                // Matches a socket timeout, a no-address DNS failure, an empty or blank reply, or
                // an HTTP 500 I/O message; the trim() calls let padded or all-blank replies match
                // as well.
                if (result.equals("java.net.SocketTimeoutException")||result.trim().contains("No address associated with hostname") || result.trim().equals("") || result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || result.trim().equals("") || result.trim().equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname")) {
                    // This alert is posted after 1000 ms; the other reply dialogs use 50 ms and
                    // the reset handlers 10 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                     }
                                });
                                alertDialog.show();
                            } catch (Exception e) {

                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pb.stop();
                                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, 10);
                            }
                        }
                    }, 1000);
                } else {
                    // The success check trims first, so leading spaces still count as a "99~"
                    // reply.
                    if (result.trim().startsWith("99~"))
                    {
                        // Example: "99~ok~{"GT":[]}" splits into "99", "ok" and "{"GT":[]}", and
                        // the third is parsed. The -1 limit keeps trailing empty fields, and a
                        // reply with fewer than three fields throws into the catch below.
                        String[] retval = resp.split("\\~", -1);
                        jsonParsing(retval[2]);
                    }
                    else if(result.startsWith("01~"))
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog=new AlertDialog.Builder(context).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Example: "01~Invalid user" is shown as "Invalid user";
                                // substring(3) drops the prefix after trimming.
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                    else
                    {
                        // Any other reply is shown trimmed but otherwise unchanged as the alert
                        // text.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog alertDialog=new AlertDialog.Builder(context).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                }
            } catch (final Exception ex) {
                ex.getMessage();
                // Any exception while classifying, including a "99~" reply that is too short,
                // resets spinner and touch block with no message.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.stop();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 10);
            }
        }
    });
           // The thread is started only after its Runnable is built; the caller does not wait for
           // it.
           t.start();
 }

    /**
     * Turns the JSON part of a "99~" reply into ClientGetset rows on the worker thread; only the
     * list building happens here, and each UI change is posted to the main looper.
     */
    private void jsonParsing(String response) {

        try
        {
            // An empty JSON part ends the request with no message, only stopping the spinner and
            // unblocking the window.
            if(!response.equals(""))
            {
                JSONObject jobj=new JSONObject(response);
                // If "GT" is missing or not an array, getJSONArray throws and the catch below
                // shows a toast.
                JSONArray jArray=jobj.getJSONArray("GT");
                ClientList = new ArrayList<ClientGetset>();

                if (jArray.length() != 0)
                {
                        for (int i=0; i < jArray.length(); i++)
                        {
                            ClientGetset pObj=new ClientGetset();
                            JSONObject jsonObject= jArray.getJSONObject(i);

                            // A missing key gives an empty string rather than null; code and name
                            // are trimmed, while branch and term codes are kept as sent.
                            if (!jsonObject.has(NODE_CLIENTCODE))
                                pObj.set_clientCode("");
                            else
                                pObj.set_clientCode(jsonObject.getString(NODE_CLIENTCODE).trim());

                            if (!jsonObject.has(NODE_CLIENTNAME))
                                pObj.set_clientName("");
                            else
                                pObj.set_clientName(jsonObject.getString(NODE_CLIENTNAME).trim());

                            if (!jsonObject.has(NODE_BRANCHCODE))
                                pObj.set_branchCode("");
                            else
                                pObj.set_branchCode(jsonObject.getString(NODE_BRANCHCODE));

                            if (!jsonObject.has(NODE_TEARMCODE))
                                pObj.set_termCode("");
                            else
                                pObj.set_termCode(jsonObject.getString(NODE_TEARMCODE));

                            ClientList.add(pObj);
                        }

                   // clear() then addAll() keeps the same shared Constants.clientList object, so
                   // anything holding that list sees the new rows; this runs on the main thread.
                   new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                        public void run() {
                                Constants.clientList.clear();
                                Constants.clientList.addAll(ClientList);
                                // pb is handed to NewAlert rather than stopped here, and the
                                // window is unblocked right after Alert() returns.
                                new NewAlert(context,ClientList,txtclientDet,pb).Alert();
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            }
                    }, 10);
                }
                else {
                    // An empty GT array shows "No Record Found", and its OK button stops the
                    // spinner and unblocks the window.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alertDialog=new AlertDialog.Builder(context).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pb.stop();
                                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            });
                            alertDialog.show();
                        }
                    }, 10);
                }
            }
            else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.stop();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 10);
            }
        }
        catch(Exception e)
        { Log.d("",e.toString());
            // Parse errors are logged under an empty tag and reported with a long toast; the
            // spinner stops without waiting for user input.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb.stop();
                    Toast.makeText(context, "Something went wrong.Please try again Later", Toast.LENGTH_LONG).show();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            },10);
        }
    }

    /**
     * After the normal back handling, marks the running request so a reply that arrives later is
     * dropped by the worker.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
         checkbackpressed = "stop";
    }
}
