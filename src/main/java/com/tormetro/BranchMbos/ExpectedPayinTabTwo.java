/*
 * Fetches a bill for the selected client and exchange from a web service and shows its rows in a
 * list with a net amount, inside a fragment. Nothing loads until the fragment becomes visible
 * while the shared long-press flag is set; bindData then fills the exchange spinner. Tapping the
 * submit image builds the request in ServiceCall, and initiateSerViceCall sends it on a background
 * thread, where fileHandler sorts the reply by its prefix and jsonParsing turns the JSON part into
 * row objects. Every view change is posted back to the main thread, and the error paths end by
 * stopping the loader and clearing the refresh indicator.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaExpPayBill;
import com.tormetro.CustomAdapter.FinNNBillGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class ExpectedPayinTabTwo extends Fragment implements View.OnClickListener{


    /**
     * Root view inflated in onCreateView; all other view fields are looked up from it there.
     */
    View x;
    LinearLayout ReportLayout,TotalLayout;
    Spinner spnStatusType;
    ImageView ImgSubmit,ExcelSubmit,PdfSubit;
    TextView txt1,txt2,txt3,txt4,txt5,txtCredit,txtDebit,txtP,txtLongPressHint;
    RotateLoading progressBar1;
    EditText editsearch;
    ListView FinStatList;
    LinearLayout MainLayout;

    /**
     * Rebuilt on every successful parse and set on FinStatList.
     */
    CustAdaExpPayBill custAdaExpPayBill;


    /**
     * Keys read from each row object of the "GT" array in jsonParsing for scrip, option type,
     * strike price and, with NODE_EXPIRYDATE, the expiry.
     */
    final String NODE_SCRIPCODE = "cScripCode";
    final String NODE_SCRIPNAME = "cScripName";
    final String NODE_OPTIONTYPE = "cOptionType";
    final String NODE_STRIKEPRICE = "nStrikePrice";
    final String  NODE_NDRAMOUNT = "Dr. Amount";
    final String NODE_NCRAMOUNT = "Cr. Amount";
    final String NODE_CRQUANTITY = "Cr. Qty";
    final String NODE_DRQUANTITY = "Dr. Qty";
    final String  NODE_DRRATE = "Buy Market";
    final String NODE_CRRATE = "Sell Market";
    final String NODE_EXPIRYDATE = "cExpidyDate";

    /**
     * Keys of the per-row quantity, rate and amount; jsonParsing parses each as a number and
     * stores it again as a two-decimal string.
     */
    final String NODE_DrCrQty="nQuantity";
    final String NODE_DrCrRate="nRate";
    final String NODE_DrCrAmount="nAmount";

    /**
     * Swiping is disabled in onCreateView, so this code only turns off its refreshing state.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * excelShare and pdfshare choose the download path for a "99~" reply; checkService set to
     * "refresh" keeps the report visible during a reload; resp holds the latest reply for the
     * dialog runnables; checkbackpressed set to "stop" makes the background thread drop the reply.
     */
    boolean excelShare=false; String checkService =""; boolean pdfshare=false; String resp = "";String checkbackpressed="";
    /**
     * df always uses US symbols, so its output has a "." decimal point on any device and can be
     * read back by Double.parseDouble; for example 1234.5 becomes "1234.50", with no grouping.
     */
    List<FinNNBillGetSet> ArryListNN = new ArrayList<>();DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Acts only when the fragment becomes visible and Constants.longPressed is true. Clearing the
     * flag first means later visibility changes leave the spinner and any shown report alone. It
     * touches views, so onCreateView must already have run.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Constants.longPressed == true) {
                Constants.longPressed = false;
                bindData();
                MainLayout.setVisibility(View.VISIBLE);
                txtLongPressHint.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view.
        x = inflater.inflate(R.layout.fragment_expected_payin_tab_two,container,false);

        progressBar1 =(RotateLoading)x.findViewById(R.id.basic);
        spnStatusType = (Spinner)x.findViewById(R.id.edtPaymentStatus);
        ImgSubmit=(ImageView)x.findViewById(R.id.imgSubmit);ReportLayout=(LinearLayout)x.findViewById(R.id.reportLayout);
        TotalLayout=(LinearLayout)x.findViewById(R.id.totalview);MainLayout=(LinearLayout)x.findViewById(R.id.mainlayout);

        FinStatList=(ListView)x.findViewById(R.id.lstFinStat);editsearch=(EditText)x.findViewById(R.id.search);
        txtCredit=(TextView)x.findViewById(R.id.txtgrm2);txtDebit=(TextView)x.findViewById(R.id.txtgrm);
        txt1=(TextView)x.findViewById(R.id.txt1);txt2=(TextView)x.findViewById(R.id.txt2);
        txt3=(TextView)x.findViewById(R.id.txt3);txt4=(TextView)x.findViewById(R.id.txt4);
        txt5=(TextView)x.findViewById(R.id.txt5);txtP=(TextView)x.findViewById(R.id.txtP);
        txtLongPressHint=(TextView)x.findViewById(R.id.txtLongPressHint);
        // The submit image is the only view given this click listener, so onClick only has to
        // handle its id.
        ImgSubmit.setOnClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout)x.findViewById(R.id.swipeToRefresh); mSwipeRefreshLayout.setEnabled(false);
        return x;
    }



    /**
     * Hides the report and totals from any earlier result and binds the spinner to
     * ExpectedPayinPayoutMain.exchList, whose entries become the exchange codes sent to the
     * service.
     */
    private void bindData() {
        ReportLayout.setVisibility(View.GONE);
        TotalLayout.setVisibility(View.GONE);
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, ExpectedPayinPayoutMain.exchList);
        spnStatusType.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Only the submit image's id is handled; any other id does nothing.
        switch (v.getId()){

            case R.id.imgSubmit:
                try{
                    progressBar1.start();
                    // Clearing both download flags sends a "99~" reply to the table path instead
                    // of the document download, and "service" makes ServiceCall hide the report
                    // while loading.
                    checkService="service";pdfshare=false;excelShare=false;
                    // With an empty spinner getSelectedItem returns null, and the call throws; the
                    // catch below then stops the loader.
                    ServiceCall(spnStatusType.getSelectedItem().toString());
                }
                catch (Exception e){
                    e.getMessage(); progressBar1.stop();
                }

                break;
        }
    }

    private void ServiceCall(final String exchangeCode) {
        try {
            // Resets the previous reply, marks the request as live so its result is not dropped,
            // and clears the search box for the new list.
            resp = "";checkbackpressed="start";editsearch.setText("");editsearch.clearFocus();
            // Hides the soft keyboard; if no view has focus, getCurrentFocus returns null and the
            // exception is ignored.
            try{InputMethodManager imm = (InputMethodManager)getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
            catch (Exception e){e.getMessage();}
            // INVISIBLE keeps the report's space in the layout while loading; a refresh leaves the
            // old report on screen.
            if(!checkService.equals("refresh")){ReportLayout.setVisibility(View.INVISIBLE);}
            // Ten SOAP parameters, each matched by the name set on it below; the login and firm
            // values come from the shared Constants.
            PropertyInfo[] ServicePropertyInfo = new PropertyInfo[]{new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo(),new PropertyInfo()};
            ServicePropertyInfo [0].setName("lcUserName");ServicePropertyInfo[ 0].setValue(Constants.LD_UID);
            ServicePropertyInfo [1].setName("lcPassword");ServicePropertyInfo[ 1].setValue(Constants.LD_PWD);
            ServicePropertyInfo [2].setName("lcDataString");ServicePropertyInfo[ 2].setValue(Constants.LD_ConStr);
            ServicePropertyInfo [3].setName("lcFirmNumber");ServicePropertyInfo[ 3].setValue(Constants.ConLDFirmNum);
            ServicePropertyInfo [4].setName("lcFinancialYear");ServicePropertyInfo[ 4].setValue(Constants.ConLDFinYrs);
            // The branch id is trimmed before sending; the other Constants values go as they are.
            ServicePropertyInfo [5].setName("lcBranchId");ServicePropertyInfo[ 5].setValue(Constants.ConBranchId.trim());
            ServicePropertyInfo [6].setName("tcTrandate");ServicePropertyInfo[ 6].setValue(Constants.ConTodayDate);
            ServicePropertyInfo [7].setName("ClientCode");ServicePropertyInfo[ 7].setValue(Constants.selClientCode);
            ServicePropertyInfo [8].setName("ExchangeCode");ServicePropertyInfo[ 8].setValue(exchangeCode);
            ServicePropertyInfo [9].setName("tcDeviceinfo");ServicePropertyInfo[ 9].setValue(Constants.ModelName);
            // The request is named by the method string; the ServicePropertyInfo array is read on
            // the background thread.
            initiateSerViceCall("getRakshakClientBill",ServicePropertyInfo);
        }
        catch (Exception e){
            e.getMessage(); progressBar1.stop();
        }
    }

    /**
     * Runs the call on a new thread so the network wait does not block the main thread. All view
     * work from that thread goes through Handlers on the main Looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] ServicePropertyInfo) {
        Thread background = new Thread(new Runnable() {public void run() {try {
            // The connectivity check also runs on the background thread; when it fails, the
            // request is never sent.
            if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                try {
                    // The reply comes back as a plain string, which may hold an error text instead
                    // of data; fileHandler tells these apart.
                    String rtn = AndroidUtils.callWebService(methodName, ServicePropertyInfo);
                    Message msg = new Message();msg.obj = rtn;
                    // A reply that arrives after checkbackpressed has been set to "stop" is
                    // ignored, and the views are not touched.
                    if(!checkbackpressed.equals("stop")) {
                        fileHandler(rtn);
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            FinStatList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
            else {
                // Offline case: after 10 ms a non-cancelable dialog appears, and its OK button
                // resets the loader, list, search box and refresh state.
                try{
                    Handler handler =  new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");alertDialog.setCancelable(false);alertDialog.setMessage("Internet Not Connected");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);}});alertDialog.show();
                        }
                    }, 10);
                }
                catch (Exception e){
                    Handler handler =  new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }catch (Exception e) {new Handler(Looper.getMainLooper()).post(new Runnable() {public void run() {progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);}});}}
            // Runs on the background thread. It stores the reply in resp so the delayed dialog
            // runnables can show it, then takes exactly one of four paths: connection failure,
            // "99~" data, "01~" message, or any other text.
            private void fileHandler(final String resp1) {
                try{
                    resp = resp1;
                    // Transport failures reach here as text: a timeout, a failed host lookup, an
                    // HTTP 500, or an empty reply. Each shows the same "Server cannot be
                    // connected" dialog after one second.
                    if (resp.equals("java.net.SocketTimeoutException")||resp.trim().contains("No address associated with hostname")||resp.trim().equals("")||resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")||resp.trim().equals("")||resp.trim().equals("java.net.SocketTimeoutException")||resp.trim().contains("No address associated with hostname")){
                        Handler handler =  new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {try{
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Alert");alertDialog.setCancelable(false);alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                alertDialog.setButton( "OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false); } }); alertDialog.show();
                            }catch (Exception e){
                                Handler handler =  new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() { progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false); }
                                }, 10);
                            }
                            }
                        }, 1000);
                    }
                    else if (resp.trim().startsWith("99~")){
                        // The -1 limit keeps empty fields, so "99~~{"GT":[]}~1" splits into "99",
                        // "", the JSON and "1". The JSON part therefore must not contain "~".
                        final String[] Ressplit = resp.split("\\~", -1);
                        // Download path: field 1 goes to DownloadDoc.DownPdf on the main thread,
                        // after the loading state is reset.
                        if (pdfshare == true||excelShare == true){
                            Handler handler =  new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() { progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
                                }
                            });
                        }
                        else {
                            try{
                                // This is set before jsonParsing runs, because jsonParsing shows
                                // the table through a delayed post (100 ms) that reads
                                // LongPressData.
                                Constants.LongPressData = Ressplit[3];
                                // Field 2 is the JSON payload; parsing stays on the background
                                // thread.
                                jsonParsing(Ressplit[2]);
                            }
                            catch (Exception e){e.getMessage();}
                        }
                    }
                    else if (resp.startsWith("01~")){
                        Handler handler =  new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);alertDialog.setTitle("Alert");alertDialog.setMessage(resp.trim().substring(3));alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false); }});alertDialog.show();
                            }
                        }, 50);
                    }
                    else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);alertDialog.setTitle("Alert");alertDialog.setMessage(resp.trim());alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);}});alertDialog.show();
                            }
                        }, 50);
                    }
                }
                catch ( Exception e) {
                    e.getMessage();
                    Handler handler =  new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);}
                    }, 10);
                }
            }
            }
        );background.start();
    }
    /**
     * Called from fileHandler on the background thread. It builds the full row list first and only
     * then posts the view updates, so the list is not swapped while it is still being filled.
     */
    private void jsonParsing(String result) {
        try {
            // The success payload must be a JSON object holding a "GT" array. A missing key throws
            // and is reported by the outer catch.
            JSONObject obj = new JSONObject(result);JSONArray listArray=obj.getJSONArray("GT");
            // An empty "GT" array shows "No Record Found" after one second; OK hides the report
            // and totals.
            if(listArray.length()==0){
                Handler handler =  new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");alertDialog.setCancelable(false);alertDialog.setMessage("No Record Found");alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {progressBar1.stop();ReportLayout.setVisibility(View.GONE);TotalLayout.setVisibility(View.GONE);mSwipeRefreshLayout.setRefreshing(false);}});alertDialog.show();
                    }
                }, 1000);
            }
            else {
                // A new list per parse, so rows from an earlier request never mix with the new
                // ones.
                ArryListNN = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    FinNNBillGetSet finNNBillGetSet = new FinNNBillGetSet();
                    JSONObject listObject1 = listArray.getJSONObject(i);
                    // A field counts as missing when the key is absent, blank, or the text "null",
                    // which org.json's getString gives for a JSON null; missing text fields become
                    // "".
                    if (listObject1.has(NODE_SCRIPCODE) && !listObject1.getString(NODE_SCRIPCODE).trim().equals("") && !listObject1.getString(NODE_SCRIPCODE).equals("null")) {
                        finNNBillGetSet.set_scripCode(listObject1.getString(NODE_SCRIPCODE));
                    } else {
                        finNNBillGetSet.set_scripCode("");
                    }
                    if (listObject1.has(NODE_SCRIPNAME) && !listObject1.getString(NODE_SCRIPNAME).trim().equals("") && !listObject1.getString(NODE_SCRIPNAME).equals("null")) {
                        finNNBillGetSet.set_scripName(listObject1.getString(NODE_SCRIPNAME));
                    } else {
                        finNNBillGetSet.set_scripName("");
                    }
                    if (listObject1.has(NODE_OPTIONTYPE) && !listObject1.getString(NODE_OPTIONTYPE).trim().equals("") && !listObject1.getString(NODE_OPTIONTYPE).equals("null")) {
                        finNNBillGetSet.set_ot(listObject1.getString(NODE_OPTIONTYPE));
                    } else {
                        finNNBillGetSet.set_ot("");
                    }
                    if (listObject1.has(NODE_STRIKEPRICE) && !listObject1.getString(NODE_STRIKEPRICE).trim().equals("") && !listObject1.getString(NODE_STRIKEPRICE).equals("null")) {
                        // The strike price is reformatted, for example "25000" becomes "25000.00".
                        // A value that is not numeric throws, which abandons the whole parse and
                        // reaches the read-error dialog.
                        finNNBillGetSet.set_price(df.format(Double.parseDouble(listObject1.getString(NODE_STRIKEPRICE))));
                    } else {
                        finNNBillGetSet.set_price("");
                    }
                    if (listObject1.has(NODE_EXPIRYDATE) && !listObject1.getString(NODE_EXPIRYDATE).trim().equals("") && !listObject1.getString(NODE_EXPIRYDATE).equals("null")) {
                        finNNBillGetSet.set_expiryDate(listObject1.getString(NODE_EXPIRYDATE));
                    } else {
                        finNNBillGetSet.set_expiryDate("");
                    }

                    if (listObject1.has(NODE_DrCrRate) && !listObject1.getString(NODE_DrCrRate).trim().equals("") && !listObject1.getString(NODE_DrCrRate).equals("null") ) {
                        finNNBillGetSet.set_drCrRate(df.format(Double.parseDouble(listObject1.getString(NODE_DrCrRate))));
                    } else {
                        finNNBillGetSet.set_drCrRate("");
                    }


                    // Quantity also gets two decimals, so 50 is shown as "50.00".
                    if (listObject1.has(NODE_DrCrQty) && !listObject1.getString(NODE_DrCrQty).trim().equals("") && !listObject1.getString(NODE_DrCrQty).equals("null") ) {
                        finNNBillGetSet.set_drCrQty(df.format(Double.parseDouble(listObject1.getString(NODE_DrCrQty))));
                    } else {
                        finNNBillGetSet.set_drCrQty("");
                    }

                    if (listObject1.has(NODE_DrCrAmount) && !listObject1.getString(NODE_DrCrAmount).trim().equals("") && !listObject1.getString(NODE_DrCrAmount).equals("null") ) {
                        finNNBillGetSet.set_drCrAmt(df.format(Double.parseDouble(listObject1.getString(NODE_DrCrAmount))));
                    } else {
                        finNNBillGetSet.set_drCrAmt("");
                    }
                    // Rows keep the server's order; there is no sorting or de-duplication.
                    ArryListNN.add(finNNBillGetSet);
                }//loop ends----
                // The table is shown after a 100 ms delay on the main thread, together with the
                // header and total updates.
                Handler handler =  new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        progressBar1.stop();mSwipeRefreshLayout.setRefreshing(false); ReportLayout.setVisibility(View.VISIBLE);
                        TotalLayout.setVisibility(View.VISIBLE);
                        String tempServ="";
                        // Any LongPressData containing the character "1", such as "1" or "10",
                        // selects the wider header with the OT and /Price columns.
                        tempServ = Constants.LongPressData.contains("1") ? "FU" : "";
                        if (tempServ.trim().contains("FU")) {
                            txt1.setText("Scrip Code");txt2.setText("OT");txtP.setText("/Price");txt3.setText("Qty");txt4.setText("Rate");txt5.setText("Amount");
                            txt1.setVisibility(View.VISIBLE);txt2.setVisibility(View.VISIBLE);txtP.setVisibility(View.VISIBLE);txt3.setVisibility(View.VISIBLE);
                            txt4.setVisibility(View.VISIBLE);txt5.setVisibility(View.VISIBLE);
                        } else {
                            txt1.setText("Scrip Code");txt3.setText("Qty");txt4.setText("Rate");txt5.setText("Amount");txt1.setVisibility(View.VISIBLE);
                            txt2.setVisibility(View.GONE);txt3.setVisibility(View.VISIBLE);txt4.setVisibility(View.VISIBLE);txt5.setVisibility(View.VISIBLE);
                            txtP.setVisibility(View.GONE);
                        }
                        try {
                            // Sums the already formatted two-decimal amounts, for example "100.00"
                            // and "-40.50" give "59.50". Rows with an empty amount are
                            // skipped.
                            Double netcrAmount = 0.0;
                            for (int index1 = 0; index1 < ArryListNN.size(); index1++) {
                                if (!ArryListNN.get(index1).get_drCrAmt().equals(""))
                                netcrAmount = netcrAmount + Double.parseDouble(ArryListNN.get(index1).get_drCrAmt());
                            }
                            // Only txtCredit receives the net; a negative total keeps its sign,
                            // for example -12.5 is shown as "-12.50".
                            txtCredit.setText(df.format(netcrAmount));
                        }
                        catch (Exception e){
                            e.getMessage();
                        }
                        // A new adapter over the new list replaces the old one, which also
                        // discards any previous search filtering state held by it.
                        custAdaExpPayBill = new CustAdaExpPayBill(getActivity(), ArryListNN);FinStatList.setAdapter(custAdaExpPayBill);
                    }
                }, 100);
            }
        }
        catch (Exception e){
            e.getMessage();
            Handler handler =  new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle("Alert");alertDialog.setCancelable(false);alertDialog.setMessage("Unable to read the data" + "\n" + "Please Try Later");alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {progressBar1.stop();FinStatList.setEnabled(true);editsearch.setEnabled(true);mSwipeRefreshLayout.setRefreshing(false);}});alertDialog.show();
                }
            });
        }
    }


}
