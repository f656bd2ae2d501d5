/*
 * Fetches a filtered list of CDSL or NSDL clients from a SOAP web service and shows the result in
 * a picker dialog or an alert. ServiceGetClientList blocks touches on the caller's window and
 * starts the spinner. It then picks a web method and parameter set from the menu name and hands
 * both to initiateServiceCall, which runs the request on a new thread. The worker's fileHandler
 * sorts the raw reply into one of four cases: connection failure, a "99~" success whose third "~"
 * field is JSON for jsonParsing, an "01~" message, or any other text. Results and errors reach the
 * user through runnables posted to the main looper, and their dialogs stop pb and clear the touch
 * block. The checkbackpressed flag, set to "stop" by onBackPressed, tells the worker to drop a
 * reply that arrives afterward.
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
import com.tormetro.CustomAdapter.CDSLClientGetSet;
import com.tormetro.CustomAdapter.CDSLNewAlert;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Instances are built through the constructor below and act on the passed activity's window and
 * the passed context rather than on their own.
 */
public class CDSLClientService extends Activity
{
    public Handler handlerclient = null;
    /**
     * Raw text of the latest reply, kept so runnables posted by fileHandler can still read it
     * after that method returns.
     */
    private String resp;
    /**
     * Filled by jsonParsing with one entry per row of the "GT" array in a successful response.
     */
    public List<CDSLClientGetSet> ClientList;

    /**
     * Used to build the dialogs and toasts and for the connectivity check.
     */
    Context context;
    /**
     * Its window receives the FLAG_NOT_TOUCHABLE block at the start of a request and its clearing
     * at the end.
     */
    Activity activity;
    /**
     * txtclientDet and pb are handed on to CDSLNewAlert once rows arrive; pb is also started and
     * stopped directly in this class.
     */
    EditText txtclientDet ;
    RotateLoading pb;

    /**
     * Written on the main thread and read on the worker thread, hence volatile; holds "start"
     * while a request is live and "stop" once back is pressed.
     */
    private volatile String checkbackpressed;
    Class<?> cls;

    final String NODE_NFIRMNUMBER = "NFIRMNUMBER";
    final String NODE_CCLIENTBOID = "CCLIENTBOID";
    final String NODE_CCLIENTNAME = "CCLIENTNAME";

    /**
     * Filter text of the latest request; every menu branch below sends this field as
     * lcFilterString.
     */
    String searchname="";

   /**
    * Only stores references; nothing runs until ServiceGetClientList is called.
    */
   public CDSLClientService(Context context, Activity activity, EditText txtclientDet, RotateLoading pb)
   {
       this.context = context;
       this.activity = activity;
       this.txtclientDet =  txtclientDet;
       this.pb=pb;
   }

    /**
     * Call on the main thread, because it changes the activity's window flags and starts pb before
     * handing the network work to a worker thread.
     */
    public void ServiceGetClientList(final String searchname,String MenuName, String holdingDate, String TillDate, String financialYear)
    {
        try
        {
            // Reset first, so a back press during an earlier request does not cause this request's
            // reply to be dropped.
            checkbackpressed = "start";
            // Block touches while the request runs
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The spinner keeps running until a dialog button or a posted runnable stops it, or
            // until it is passed on to CDSLNewAlert.
            pb.start();

            PropertyInfo[] propertyList ;

            this.searchname=searchname;

            // An exact, case-sensitive match on one of six menu names chooses the web method and
            // parameters. A name that matches none sends no request, and a null MenuName throws
            // here and lands in the catch below.
            if (MenuName.equals("CDSL Holding Client"))
            {

                 // CDSL holding takes seven parameters with no lcUpToDate, unlike the two CDSL
                 // branches that follow.
                 propertyList = new PropertyInfo[]
                            {
                                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo()};

                propertyList[0].setName("lcOperator");
                propertyList[0].setValue(Constants.LD_UID);

                propertyList[1].setName("lnFirmNumber");
                propertyList[1].setValue(Constants.cFirmNumber);

                propertyList[2].setName("lcHoldingDate");
                propertyList[2].setValue(Constants.cHoldingDate);

                propertyList[3].setName("lcFinancialYear");
                propertyList[3].setValue(Constants.cFinancialYear);

                propertyList[4].setName("lcBranchId");
                propertyList[4].setValue(Constants.DpBranchID);

                propertyList[5].setName("lcFilterString");
                propertyList[5].setValue(this.searchname);

                propertyList[6].setName("lcMenuName");
                propertyList[6].setValue(MenuName);

                // Returns at once; the reply is handled later on the worker thread.
                initiateServiceCall( "GetCDSLClientList",propertyList);
            }
            else if (MenuName.equals("CDSL Transaction Client"))
            {
                // Same parameters as the holding list, plus lcUpToDate from cClosingDate placed
                // just before lcMenuName.
                propertyList = new PropertyInfo[]
                                {
                                        new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};

                propertyList[0].setName("lcOperator");
                propertyList[0].setValue(Constants.LD_UID);

                propertyList[1].setName("lnFirmNumber");
                propertyList[1].setValue(Constants.cFirmNumber);

                propertyList[2].setName("lcHoldingDate");
                propertyList[2].setValue(Constants.cHoldingDate);

                propertyList[3].setName("lcFinancialYear");
                propertyList[3].setValue(Constants.cFinancialYear);

                propertyList[4].setName("lcBranchId");
                propertyList[4].setValue(Constants.DpBranchID);

                propertyList[5].setName("lcFilterString");
                propertyList[5].setValue(this.searchname);

                propertyList[6].setName("lcUpToDate");
                propertyList[6].setValue(Constants.cClosingDate);

                propertyList[7].setName("lcMenuName");
                propertyList[7].setValue(MenuName);

                initiateServiceCall( "GetCDSLClientList",propertyList);

            }
             else if (MenuName.equals("CDSL FinStatement Client"))
            {
                // Parameters are identical to the transaction branch; only the MenuName value sent
                // differs.
                propertyList = new PropertyInfo[]
                                {
                                        new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};

                propertyList[0].setName("lcOperator");
                propertyList[0].setValue(Constants.LD_UID);

                propertyList[1].setName("lnFirmNumber");
                propertyList[1].setValue(Constants.cFirmNumber);

                propertyList[2].setName("lcHoldingDate");
                propertyList[2].setValue(Constants.cHoldingDate);

                propertyList[3].setName("lcFinancialYear");
                propertyList[3].setValue(Constants.cFinancialYear);

                propertyList[4].setName("lcBranchId");
                propertyList[4].setValue(Constants.DpBranchID);

                propertyList[5].setName("lcFilterString");
                propertyList[5].setValue(this.searchname);

                propertyList[6].setName("lcUpToDate");
                propertyList[6].setValue(Constants.cClosingDate);

                propertyList[7].setName("lcMenuName");
                propertyList[7].setValue(MenuName);

                initiateServiceCall( "GetCDSLClientList",propertyList);
            }
            else if (MenuName.equals("NSDL Holding Client"))
            {
                // The NSDL branches begin with lnFirmNumber, put lcFinancialYear after lcUpToDate,
                // and send the operator last as tcBranchOperator instead of first as lcOperator.
                propertyList = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};

                propertyList[0].setName("lnFirmNumber");
                propertyList[0].setValue(Constants.cFirmNumber);

                propertyList[1].setName("lcHoldingDate");
                propertyList[1].setValue(Constants.cHoldingDate);

                propertyList[2].setName("lcBranchId");
                propertyList[2].setValue(Constants.DpBranchID);

                propertyList[3].setName("lcFilterString");
                propertyList[3].setValue(this.searchname);

                // For NSDL holding the up-to date is cHoldingDate, whereas the NSDL transaction
                // and statement branches send cClosingDate.
                propertyList[4].setName("lcUpToDate");
                propertyList[4].setValue(Constants.cHoldingDate);

                propertyList[5].setName("lcFinancialYear");
                propertyList[5].setValue(Constants.cFinancialYear);

                propertyList[6].setName("lcMenuName");
                propertyList[6].setValue(MenuName);

                propertyList[7].setName("tcBranchOperator");
                propertyList[7].setValue(Constants.LD_UID);

                // NSDL menus call GetNSDLClientList; the reply then goes through the same
                // fileHandler path as the CDSL method.
                initiateServiceCall( "GetNSDLClientList",propertyList);
            }
            else if (MenuName.equals("NSDL Transaction Client"))
            {
                propertyList = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};

                propertyList[0].setName("lnFirmNumber");
                propertyList[0].setValue(Constants.cFirmNumber);

                propertyList[1].setName("lcHoldingDate");
                propertyList[1].setValue(Constants.cHoldingDate);

                propertyList[2].setName("lcBranchId");
                propertyList[2].setValue(Constants.DpBranchID);

                propertyList[3].setName("lcFilterString");
                propertyList[3].setValue(this.searchname);

                propertyList[4].setName("lcUpToDate");
                propertyList[4].setValue(Constants.cClosingDate);

                propertyList[5].setName("lcFinancialYear");
                propertyList[5].setValue(Constants.cFinancialYear);

                propertyList[6].setName("lcMenuName");
                propertyList[6].setValue(MenuName);

                propertyList[7].setName("tcBranchOperator");
                propertyList[7].setValue(Constants.LD_UID);

                initiateServiceCall( "GetNSDLClientList",propertyList);

            }
             else if (MenuName.equals("NSDL FinStatement Client"))
             {
                  // Same parameters as NSDL transaction; only the MenuName value differs.
                  propertyList = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

                propertyList[0].setName("lnFirmNumber");
                propertyList[0].setValue(Constants.cFirmNumber);

                propertyList[1].setName("lcHoldingDate");
                propertyList[1].setValue(Constants.cHoldingDate);

                propertyList[2].setName("lcBranchId");
                propertyList[2].setValue(Constants.DpBranchID);

                propertyList[3].setName("lcFilterString");
                propertyList[3].setValue(this.searchname);

                propertyList[4].setName("lcUpToDate");
                propertyList[4].setValue(Constants.cClosingDate);

                propertyList[5].setName("lcFinancialYear");
                propertyList[5].setValue(Constants.cFinancialYear);

                propertyList[6].setName("lcMenuName");
                propertyList[6].setValue(MenuName);

                propertyList[7].setName("tcBranchOperator");
                propertyList[7].setValue(Constants.LD_UID);


                initiateServiceCall("GetNSDLClientList", propertyList);
            }
        }
        catch (Exception localexception)
        {
            localexception.getMessage();
        }
    }

    /**
     * Starts a fresh thread on each call, so the network work never runs on the main thread;
     * methodName and propertyList go unchanged to AndroidUtils.callWebService.
     */
    private void initiateServiceCall(final String methodName, final PropertyInfo[] propertyList)
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The connectivity check runs on this worker thread; when it fails, no request
                    // is sent and only the alert below appears.
                    if (AppStatus.getInstance(CDSLClientService.this.context).isInternetAccessible())
                    {
                        String strResponse ="";
                        try
                        {
                            // Blocks this thread until the call returns. fileHandler expects
                            // failures such as timeouts to arrive as text inside this string.
                            strResponse = AndroidUtils.callWebService(methodName, propertyList);
                            Message msg = new Message();
                            msg.obj = strResponse;
                            // Once onBackPressed has set "stop", the reply is dropped here, and no
                            // dialog or list is shown for it.
                            if (!CDSLClientService.this.checkbackpressed.equals("stop"))
                            {
                                fileHandler(strResponse);
                            }
                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                            CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                    else
                    {
                        try
                        {
                            // Dialogs have to be built on the main looper, so the alert is posted
                            // there with a 10 ms delay instead of being shown from this worker
                            // thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    AlertDialog alertDialog = new AlertDialog.Builder(CDSLClientService.this.context).create();
                                    alertDialog.setTitle("Alert");
                                    // Not cancellable, so OK is the only way to close it, and its
                                    // handler is where pb stops and touches return.
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener()
                                        {
                                          public void onClick(DialogInterface dialog, int which)
                                          {
                                            CDSLClientService.this.pb.stop();
                                            CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                          }
                                        });
                                    alertDialog.show();
                                }
                            }
                            , 10L);
                        }
                        catch (Exception e)
                        {
                            // If posting the alert throws, pb is still stopped and the touch block
                            // is still cleared on the main thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    CDSLClientService.this.pb.stop();
                                    CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }
                            , 10L);
                        }
                    }
                }
                catch (Exception e)
                {
                 // A failure outside the inner handlers, such as in the connectivity check, still
                 // stops pb and restores touches.
                 new Handler(Looper.getMainLooper()).post(new Runnable()
                 {
                     public void run()
                     {
                         CDSLClientService.this.pb.stop();
                         CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                     }
                 });
                }
            }
            // Runs on the worker thread and touches no views itself; each UI step is posted to the
            // main looper.
            private void fileHandler(String strResponse)
            {
                try
                {
                    // Stored so the "01~" and fallback runnables, which run later on the main
                    // thread, can read the reply.
                    CDSLClientService.this.resp = strResponse;
                    // These replies count as a failed connection: timeout text, unresolved host
                    // name text, blank or whitespace-only text (for example "   " trims to ""), or
                    // the HTTP 500 failure text. A null reply throws here instead and ends in the
                    // catch at the bottom.
                    if ((strResponse.equals("java.net.SocketTimeoutException")) || (strResponse.trim().contains("No address associated with hostname")) || (strResponse.trim().equals("")) || (strResponse.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) || (strResponse.trim().equals("")) || (strResponse.trim().equals("java.net.SocketTimeoutException")) || (strResponse.trim().contains("No address associated with hostname")))
                    {
                        // Posted with a 1000 ms delay, longer than the 10 ms and 50 ms delays used
                        // elsewhere in this class.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                          public void run()
                          {
                            try
                            {
                              AlertDialog alertDialog = new AlertDialog.Builder(CDSLClientService.this.context).create();
                              alertDialog.setTitle("Alert");
                              alertDialog.setCancelable(false);
                              alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                              alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                              {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                  CDSLClientService.this.pb.stop();
                                  CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                              });
                              alertDialog.show();
                            }
                            catch (Exception e)
                            {
                              new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                              {
                                public void run()
                                {
                                  CDSLClientService.this.pb.stop();
                                  CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                              }
                              , 10L);
                            }
                          }
                        }
                        , 1000L);
                    }
                    else
                    {
                        if (strResponse.trim().startsWith("99~"))
                        {
                            // The -1 limit keeps trailing empty fields, so "99~x~" splits into
                            // "99", "x", "" and jsonParsing receives "". A reply with fewer than
                            // three fields throws and is handled by the catch at the bottom.
                            String[] responseArray = CDSLClientService.this.resp.split("\\~", -1);
                            // Parsing runs on this worker thread; only its results are posted to
                            // the main looper.
                            CDSLClientService.this.jsonParsing(responseArray[2]);
                        }
                        else if (strResponse.startsWith("01~")) {
                            // A 50 ms delay, shorter than the 1000 ms used for connection
                            // failures.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                              public void run()
                              {
                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLClientService.this.context).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Drops the three-character prefix, so "01~No client found" is
                                // shown as "No client found".
                                alertDialog.setMessage(CDSLClientService.this.resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                {
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                    CDSLClientService.this.pb.stop();
                                    CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                  }
                                });
                                alertDialog.show();
                              }
                            }
                            , 50L);
                        }
                        else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                              public void run()
                              {
                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLClientService.this.context).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Any other reply is shown trimmed but otherwise as received, so
                                // unexpected server text reaches the user directly.
                                alertDialog.setMessage(CDSLClientService.this.resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                {
                                  public void onClick(DialogInterface dialog, int which)
                                  {
                                    CDSLClientService.this.pb.stop();
                                    CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                  }
                                });
                                alertDialog.show();
                              }
                            }
                            , 50L);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    // Reached on a null reply or on a "99~" reply with fewer than three fields; pb
                    // stops and touches return, and no message is shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            CDSLClientService.this.pb.stop();
                            CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }
                    , 10L);
                }
            }
        }
        ).start();
    }
    /**
     * Expects {"GT":[{"CCLIENTBOID":..,"CCLIENTNAME":..}, ...]}. An empty string only stops pb and restores touches.
     * An empty GT array shows "No Record Found". Malformed JSON or a missing key throws
     * JSONException, which leads to the toast below.
     */
    private void jsonParsing(String response)
    {
        try
        {
            // A null response throws here and ends in the toast in the catch below.
            if(!response.equals(""))
            {
                JSONObject jsonObject = new JSONObject(response);

                JSONArray tbl = jsonObject.getJSONArray("GT");

                // A new list replaces any earlier one, so rows from a previous search never mix
                // with these.
                ClientList = new ArrayList<CDSLClientGetSet>();
                if (tbl.length() != 0)
                {
                    for (int i = 0; i < tbl.length(); i++)
                    {
                        CDSLClientGetSet pObj = new CDSLClientGetSet();
                        JSONObject j = tbl.getJSONObject(i);

                        // Both values are trimmed, so " 1203 " is stored as "1203".
                        pObj.set_cclientBOID(j.getString("CCLIENTBOID").trim());
                        pObj.set_cClientName(j.getString("CCLIENTNAME").trim());
                        ClientList.add(pObj);
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            // The shared Constants.CDSLclientList is cleared and refilled rather
                            // than replaced, so every holder of that list object sees the new
                            // rows.
                            Constants.CDSLclientList.clear();
                            Constants.CDSLclientList.addAll(ClientList);
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // pb is passed on to CDSLNewAlert rather than stopped in this method.
                            new CDSLNewAlert(context,ClientList,txtclientDet,pb).Alert();
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        }
                    }
                    , 10L);
                }
                else
                    {
                        // OK on this non-cancellable alert is the only step that stops pb and
                        // restores touches.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLClientService.this.context).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("No Record Found");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        CDSLClientService.this.pb.stop();
                                        CDSLClientService.this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 10L);
                    }
            }
            else
            {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    public void run()
                    {
                        pb.stop();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 10L);
            }
        }
        catch(Exception e)
        {
            // Only the exception text is logged; the user sees just the generic toast below.
            Log.d("", e.toString());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                public void run()
                {
                    pb.stop();
                    Toast.makeText(context,"Something went wrong.Please try again Later",Toast.LENGTH_LONG).show();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }, 10L);
        }

    }

    /**
     * Marks the request as abandoned after the default back handling, so a reply that arrives
     * later is dropped at the check in the worker thread.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        checkbackpressed = "stop";
    }
}
