/*
 * Builds a limit-request form and sends it as a SOAP call. When the view is created, it fills a
 * client summary from a tilde-separated string in Constants.ServiceResp2. A background thread
 * parses the JSON list of limit types from Constants.ServiceResp into Item objects and passes them
 * to the UI thread through a Handler message with what == 1. On submit, onClick checks the amount,
 * joins client code, selected type codes, amount and action into Constants.UIdata with '#', blocks
 * touches and starts the spinner. ServiceCall then splits UIdata into ten SOAP properties, and
 * initiateServiceCall runs SetLimitRequest on a worker thread, where fileHandler sorts the reply
 * text into alerts. ServiceCall depends on onClick having set UIdata first.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.Item;
import com.tormetro.Common.MultiGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The fragment is its own click listener, so the submit button's clicks come back to onClick
 * below.
 */
public class LimitReqTabOne extends Fragment implements View.OnClickListener {
    TextView txtClientName;
    /**
     * A custom multi-selection view: setItems loads it from arrList, and getSelectedItems returns
     * the chosen Item objects whose node2 and node3 values build the limit-type code sent to the
     * server.
     */
    MultiGetset spnLimitType;
    Spinner spnAction;
    EditText edtAmt;
    Button btnSubmit;
    /**
     * These are the JSON keys read from each element of the "GT" array in PageSlid: SRNO goes into
     * node2, NAME into the item name and CITYCODE into node3.
     */
    final String NODE_SRNO = "NPERIODICITYSRNO";
    final String NODE_NAME = "CPERIODICITYNAME";
    final String NODE_CITYCODE = "NPERIODICITYCODE";
    View x;
    /**
     * PageSlid replaces this list on a background thread, and the Handler reads it on the UI
     * thread only after message 1 is sent, once the list is fully built.
     */
    ArrayList<Item> arrList = new ArrayList<Item>();
    /**
     * Holds the items selected at the last submit; onClick overwrites it each time before building
     * the type code.
     */
    ArrayList<Item> getList =new ArrayList<Item>();
    Integer selecter;
    RotateLoading progressBar1;
    LinearLayout ReportLayout,TableTwoLayout;
    TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt10,txt11,txt12,txt13;
    /**
     * Created in onCreateView before the loader thread starts, because PageSlid calls
     * sendEmptyMessage on it from that thread.
     */
    public Handler handler = null;
    /**
     * Set to "start" by ServiceCall; the worker thread passes the reply to fileHandler only while
     * this is not "stop".
     */
    private String checkbackpressed;
    /**
     * The latest server reply, stored here so the dialog runnables posted later can read it
     * through LimitReqTabOne.this.resp.
     */
    private String resp = "";
    public String MyPREFERENCES = "LoginPref";
    /**
     * Inflates the form, binds every view, fills the summary table, creates the UI-thread Handler
     * and then starts the thread that parses the limit-type list, in that order so the Handler
     * exists before the thread can message it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        x=inflater.inflate(R.layout.fragment_limit_req_tab_one, container, false);
        try{
            txtClientName = (TextView) x.findViewById(R.id.lblyrs);
            spnLimitType = (MultiGetset) x.findViewById(R.id.spnLimit);
            spnAction = (Spinner) x.findViewById(R.id.spnAction);
            edtAmt = (EditText) x.findViewById(R.id.edtAmt);
            txt1 =(TextView)x.findViewById(R.id.txt1);
            txt2 =(TextView)x.findViewById(R.id.txt2);
            txt3 =(TextView)x.findViewById(R.id.txt3);
            txt4 =(TextView)x.findViewById(R.id.txt4);
            txt5 =(TextView)x.findViewById(R.id.txt5);
            txt6 =(TextView)x.findViewById(R.id.txt6);
            txt7 =(TextView)x.findViewById(R.id.txt7);
            txt8 =(TextView)x.findViewById(R.id.txt8);
            txt9 =(TextView)x.findViewById(R.id.txt9);
            txt10 =(TextView)x.findViewById(R.id.txt10);
            txt11 =(TextView)x.findViewById(R.id.txt11);
            txt12 =(TextView)x.findViewById(R.id.txt12);
            txt13 =(TextView)x.findViewById(R.id.txt13);
            btnSubmit = (Button) x.findViewById(R.id.btnSubmit);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TableTwoLayout = (LinearLayout) x.findViewById(R.id.tableTwo);
            // The second table starts hidden and is shown below only for one specific app package.
            TableTwoLayout.setVisibility(View.GONE);
            // Any failure in this block, such as a response with fewer than three fields, is
            // caught here so that the listener, Handler and loader thread below are still set up.
            try{
                // Splitting with limit -1 keeps trailing empty fields, so "a~b~Name~" gives four
                // elements, not three, and data[2] is "Name".
                if (!Constants.ServiceResp2.trim().equals("")) {
                    String[] data = Constants.ServiceResp2.split("\\~", -1);
                    txtClientName.setText(data[2]);
                    if(Constants.appPackage.trim().equals("com.stockholdingbr.BranchMbos")){
                        TableTwoLayout.setVisibility(View.VISIBLE);
                        // At least 17 fields guarantee that indices 4 to 16 exist; index 14 is not
                        // shown, the order on screen is not the field order, and txt13 reads index
                        // 17 only when an eighteenth field is present, otherwise it shows ": ".
                        if(data.length >= 17) {
                            txt1.setText(": "+data[12]);
                            txt2.setText(": "+data[4]);
                            txt3.setText(": "+data[5]);
                            txt4.setText(": "+data[8]);
                            txt5.setText(": "+data[9]);
                            txt6.setText(": "+data[10]);
                            txt7.setText(": "+data[11]);
                            txt8.setText(": "+data[6]);
                            txt9.setText(": "+data[7]);
                            txt10.setText(": "+data[13]);
                            txt11.setText(": "+data[15]);
                            txt12.setText(": "+data[16]);
                            txt13.setText(": "+(data.length > 17 ? data[17] : ""));
                        }
                    }
                }
            }catch (Exception e){
                String exception = e.getMessage();
            }
            btnSubmit.setOnClickListener(this);
            Constants.clientList.clear();
            // A Handler built with no Looper argument binds to the thread running onCreateView,
            // which is the main thread, so handleMessage can safely update the views.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try{
                            // After loading the items, one app package preselects every entry
                            // whose trimmed name matches either of two fixed labels, possibly
                            // selecting two entries; every other package selects just the first
                            // entry.
                            spnLimitType.setItems(arrList);
                            if(Constants.appPackage.trim().equals("com.nirmalbangbr.BranchMbos")){
                                for (int i = 0; i < arrList.size(); i++) {
                                    if(arrList.get(i).getName().trim().equals("All Equity + Dervative Combined")){
                                        spnLimitType.setSelectionMutipleIndex(i);
                                    }
                                    if(arrList.get(i).getName().trim().equals("All Eq + Der Com + Currency Com + OTS")){
                                        spnLimitType.setSelectionMutipleIndex(i);
                                    }
                                }
                            }else{
                                spnLimitType.setSelectionIndex(0);
                            }
                            progressBar1.stop();
                            // ToolbarName is set to "Success" by the OK button of the "99~" alert
                            // in fileHandler; when a list is delivered while that flag is set, the
                            // flag is reset and the second tab of LimitReqUtil.tabLayout is
                            // selected.
                            if(Constants.ToolbarName.equals("Success")){
                                Constants.ToolbarName="";
                                LimitReqUtil.tabLayout.getTabAt(1).select();
                            }
                        }catch(Exception e){
                            // If loading the list into the view fails, the submit button is
                            // re-enabled and the spinner stopped 10 ms later on the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnSubmit.setEnabled(true);
                                    progressBar1.stop();
                                }
                            }, 10);
                        }
                    }
                }
            };
            // The loader runs off the main thread; it expects Constants.ServiceResp to hold at
            // least one '~', and takes the text after the first '~' as the JSON payload, for
            // example "X~{\"GT\":[]}" gives "{\"GT\":[]}".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String data = "";
                    data = Constants.ServiceResp;
                    String[] data1 = data.split("\\~", -1);
                    data = data1[1];
                    PageSlid(data);
                }
            }).start();
        }catch (Exception e){
            String exception = e.getMessage();
        }
        return x;
    }

    /**
     * Parses the payload into Item objects and passes them to the UI thread through message 1; an
     * empty payload does nothing at all, leaving the list and spinner as they were.
     */
    private void PageSlid(String data) {
        try {
            if (!data.equals("")) {
                String node = "GT";
                JSONObject jsnobject = new JSONObject(data);
                JSONArray jsonArray = jsnobject.getJSONArray(node);
                // A fresh list is assigned before filling, so items from an earlier parse never
                // mix with the new ones.
                arrList = new ArrayList<>();
                if (jsonArray.length() != 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Item me = new Item();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // A missing key in any element makes getString throw, which drops the
                        // whole parse into the catch below instead of skipping just that element.
                        String data1 = jsonObject.getString(NODE_NAME).trim();
                        me.setName(data1);

                        data1 = jsonObject.getString(NODE_SRNO).trim();
                        me.setNode2(data1);

                        data1 = jsonObject.getString(NODE_CITYCODE).trim();
                        me.setNode3(data1);

                        arrList.add(me);


                    }
                    // The message is sent only after the loop ends, so the Handler never reads a
                    // partly filled list.
                    handler.sendEmptyMessage(1);

                } else {
                    // An empty "GT" array stops the spinner and shows a toast, posted to the main
                    // looper because this code runs on the loader thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            Toast toast = Toast.makeText(getContext(), "Something went wrong.Please try again Later", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a missing "GT" node or a missing key ends here: the error is logged,
            // and the submit button and spinner are reset on the main thread.
            String exception = e.toString();
            Log.d("", exception);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnSubmit.setEnabled(true);
                    progressBar1.stop();
                }
            }, 10);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the submit button is handled, even though the view id is first stored in selecter.
        selecter = Integer.valueOf(view.getId());
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            try {
                getList = spnLimitType.getSelectedItems();
                String  MDA2 = spnAction.getSelectedItem().toString().trim();
                String finalCode = "";
                // Each selected item adds node2|node3 followed by "~"; for selections ("1","10")
                // and ("2","20") the code is "1|10~2|20~", with a trailing "~", and no selection
                // gives "".
                for (int ia = 0; ia < getList.size(); ia++) {
                    String text = getList.get(ia).getNode2() + "|" + getList.get(ia).getNode3() + "~";
                    finalCode = finalCode + text;
                }
                String MDA1 = edtAmt.getText().toString().trim();
                // An empty amount shows a non-cancelable alert whose OK button writes "0.00" into
                // the field, which the next check then rejects as not greater than zero.
                if (MDA1.trim().equals("")) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);

                    alertDialog.setMessage("Limit Amount cannot be left Empty");

                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            edtAmt.setText("0.00");
                        }
                    });
                    alertDialog.show();
                }else if(Double.parseDouble(MDA1)<=0.0){
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);

                    alertDialog.setMessage("Limit Amount should be greater than zero");

                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            edtAmt.setText("0.00");
                        }
                    });
                    alertDialog.show();
                }
                else {
                    // The four values are joined with '#', so client "C1", code "1|10~", amount
                    // "500" and action "A" give "C1#1|10~#500#A"; ServiceCall splits on '#', so a
                    // '#' inside any value would shift the fields.
                    Constants.UIdata = Constants.selClientCode + "#" + finalCode + "#" + MDA1 + "#" + MDA2;
                    progressBar1.start();
                    try {
                        // FLAG_NOT_TOUCHABLE blocks touches on the whole window while the request
                        // runs; the reply paths in initiateServiceCall and fileHandler clear it.
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    } catch (Exception e) {
                        String exception = e.getMessage();
                    }
                    ServiceCall();
                }
            } catch (Exception e) {
                String exception = e.getMessage();
            }
        }
    }

    /**
     * Unpacks Constants.UIdata into the ten named parameters of SetLimitRequest and starts the
     * call; it must follow onClick, which fills UIdata.
     */
    public void ServiceCall() {
        checkbackpressed = "start";
        try {
            // Hides the keyboard before the call; if no view has focus, getCurrentFocus returns
            // null and the exception is caught, so the request still proceeds.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            edtAmt.clearFocus();
        } catch (Exception e) {
            String exception = e.getMessage();
        }
        // The -1 limit keeps empty fields, so a blank type code still leaves the amount at index 2
        // and the action at index 3, in the order onClick wrote them.
        String[] data1 = Constants.UIdata.split("\\#", -1);
        String lcClientCode = data1[0];
        String lcLimitType = data1[1];
        String lcLimitAmt = data1[2];
        String lcModeofstart = data1[3];
        // Ten properties are built: the first six carry login and session values from Constants,
        // and the last four carry the form values from UIdata.
        PropertyInfo info[] = new PropertyInfo[]{
                new  PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
        // set the Name of property.
        info[0].setName("lcUserName");
        // set the Value for property.
        info[0].setValue(Constants.LD_UID);

        info[1].setName("lcPassword");
        // set the Value for property.
        info[1].setValue(Constants.LD_PWD);

        info[2].setName("lcDataString");
        // set the Value for property.
        info[2].setValue(Constants.LD_ConStr);

        info[3].setName("lcFirmNumber");
        // set the Value for property.
        info[3].setValue(Constants.ConLDFirmNum);

        info[4].setName("lcFinancialYear");
        // set the Value for property.
        info[4].setValue(Constants.ConLDFinYrs);

        info[5].setName("lcBranchId");
        // set the Value for property.
        info[5].setValue(Constants.ConBranchId);

        info[6].setName("cClientCode");
        // set the Value for property.
        info[6].setValue(lcClientCode);

        info[7].setName("lcLimitType");
        // set the Value for property.
        info[7].setValue(lcLimitType);

        info[8].setName("nAdHocLimit");
        // set the Value for property.
        info[8].setValue(lcLimitAmt);

        info[9].setName("ModeOper");
        // set the Value for property.
        info[9].setValue(lcModeofstart);

        // The property names above are sent as the parameter names of the SetLimitRequest SOAP
        // method.
        initiateServiceCall("SetLimitRequest", info);
    }

    /**
     * Runs the SOAP call on a new thread: it checks connectivity, calls
     * AndroidUtils.callWebService, and passes the returned text to fileHandler, which decides
     * which alert to show on the main looper.
     */
    private void initiateServiceCall(final String methodName,final PropertyInfo[] p) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Without a reachable internet connection, no call is made and an "Internet
                    // Not Connected" alert is posted; its OK button stops the spinner and restores
                    // touch.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {
                            String responseData = "";
                            responseData = AndroidUtils.callWebService(methodName, p);
                            Message message = new Message();
                            message.obj = responseData;
                            // The reply is dropped without any dialog when checkbackpressed has
                            // become "stop".
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(responseData);
                            }

                        } catch (Exception e) {
                            String exception = e.getMessage();
                            // An exception from the call itself restores touch on the window but
                            // does not stop the spinner.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            try {
                                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            } catch (Exception e) {
                                                String exception = e.getMessage();
                                            }

                                        }
                                    });
                                    alertDialog.show();

                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);

                        }
                    }
                } catch (Exception e) {
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Classifies the reply text: connection-failure texts, a "99~" prefix, a "01~" prefix,
            // and anything else. Each case posts a non-cancelable alert on the main looper.
            private void fileHandler(String resp) {
                try {
                    // Saved into the fragment field because the delayed runnables below read the
                    // reply through the outer instance, not the parameter.
                    LimitReqTabOne.this.resp = resp;
                    // A timeout, a DNS failure ("No address associated with hostname"), an empty
                    // reply or an HTTP 500 error text all count as a failure to reach the server,
                    // and the alert appears after a 1000 ms delay.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("")
                            || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            try {
                                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            } catch (Exception e) {
                                                String exception = e.getMessage();
                                            }
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    // If building the dialog fails, the spinner and touch block
                                    // are still cleared 10 ms later.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            try {
                                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            } catch (Exception e) {
                                                String exception = e.getMessage();
                                            }

                                        }
                                    }, 10);
                                }

                            }
                        }, 1000);
                    } else {
                        // A reply starting with "99~" after trimming stops the spinner and
                        // restores touch at once, then shows the message text.
                        if (resp.trim().startsWith("99~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                            alertDialog.setCancelable(false);
                                            alertDialog.setTitle("Alert");
                                            // substring(3) drops the three-character prefix, so
                                            // "99~Saved" is shown as "Saved".
                                            alertDialog.setMessage(LimitReqTabOne.this.resp.trim().substring(3));
                                            alertDialog.setIcon(R.drawable.spam);
                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // OK resets the amount, clicks the host activity's
                                                    // imgSubmit image and sets ToolbarName to "Success",
                                                    // which the list Handler later uses to switch to the
                                                    // second tab; if the activity is not a
                                                    // LimitRequestReport the cast throws and this is
                                                    // caught.
                                                    edtAmt.setText("0.00");
                                                    try {
                                                        ImageView imageView = ((LimitRequestReport) getActivity()).findViewById(R.id.imgSubmit);
                                                        imageView.callOnClick();
                                                        Constants.ToolbarName = "Success";

                                                    } catch (Exception e) {
                                                        String exception = e.getMessage();
                                                    }
                                                }
                                            });
                                            alertDialog.show();

                                    } catch (Exception e) {
                                        try {
                                            String exception = e.getMessage();

                                        } catch (Exception e1) {
                                            String exception = e1.getMessage();
                                            progressBar1.stop();
                                        }
                                    }
                                }
                            }, 50);
                        } else {
                            // Unlike the "99~" check, this test is done on the untrimmed reply, so
                            // " 01~..." with leading spaces falls to the last branch and is shown
                            // whole.
                            if (resp.startsWith("01~")) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                            // Here the spinner and touch block stay active until
                                            // OK is pressed, and the message is the reply after
                                            // its first three characters.
                                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                            alertDialog.setCancelable(false);
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setMessage(LimitReqTabOne.this.resp.trim().substring(3));
                                            alertDialog.setIcon(R.drawable.spam);
                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    try {
                                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    } catch (Exception e) {
                                                        String exception = e.getMessage();
                                                    }

                                                }
                                            });
                                            alertDialog.show();

                                    }
                                }, 50);
                            } else {


                                // Any other reply is shown in full after trimming, and OK stops
                                // the spinner and restores touch.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                            alertDialog.setCancelable(false);
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setMessage(LimitReqTabOne.this.resp.trim());
                                            alertDialog.setIcon(R.drawable.spam);

                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    try {
                                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    } catch (Exception e) {
                                                        String exception = e.getMessage();
                                                    }

                                                }
                                            });
                                            alertDialog.show();
                                    }
                                }, 50);
                            }
                        }
                    }
                } catch (Exception e) {

                    // Any exception while classifying, such as a null reply, still stops the
                    // spinner and clears the touch block 10 ms later on the main looper.
                    String exception = e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception e) {
                                String exception = e.getMessage();
                            }
                        }
                    }, 10);

                }
            }
        }
        ).start();
    }
}
