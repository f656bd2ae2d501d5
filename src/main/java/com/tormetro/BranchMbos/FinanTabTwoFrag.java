/*
 * Shows the detail of one voucher or bill picked on another screen and lets the user share it as a
 * PDF or Excel file. ServiceCall reads the pipe-separated Constants.LongPressData into temp and
 * builds the SOAP properties. initiateSerViceCall then calls "getClientBill" on a worker thread,
 * and its inner fileHandler sorts the "~"-separated reply. A plain fetch sends the reply to
 * jsonParsingBoxDetails plus jsonParsing (the "pay" view) or to jsonParsingNN (the "bill" view); a
 * share request hands the reply to DownloadDoc. The parsers fill list fields and post their screen
 * updates to the main looper, and checkStatus then chooses which adapter the search box filters
 * and which popup onItemClick opens.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaFinRecPayJv;
import com.tormetro.CustomAdapter.CustAdaNNBill;
import com.tormetro.CustomAdapter.FinBoxDetailsGetset;
import com.tormetro.CustomAdapter.FinNNBillGetSet;
import com.tormetro.CustomAdapter.FinRecPayJVGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A tab fragment that also handles its own list taps: each tap opens a detail popup built from the
 * row at the tapped position. Much of its state lives in plain fields that both the worker thread
 * and main-thread runnables read, so the order in which those fields are written matters.
 */
public class FinanTabTwoFrag extends Fragment implements AdapterView.OnItemClickListener {
    View x;
    LinearLayout ReportLayout, TotalLayout;
    RotateLoading progressBar1;
    TextView txtCredit, txtDebit, lblGAmt, txtfn, txtLongPressHint;
    ListView FinStatList;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * JSON keys for each row of the "GT" array that jsonParsing reads into the pay rows: account,
     * debit/credit flag, amounts, the four narration lines, bank, account number, cheque and
     * invoice data.
     */
    final String NODE_ACCOUNTCODE = "ACCOUNTCODE";
    final String NODE_ACCOUNTNAME = "ACCOUNTNAME";
    final String NODE_DRCR = "DRCR";
    final String NODE_DRAMOUNT = "DRAMOUNT";
    final String NODE_CRAMOUNT = "CRAMOUNT";
    final String NODE_NARRATION = "NARRATION";
    final String NODE_NARRATION2 = "NARRATION2";
    final String NODE_NARRATION3 = "NARRATION3";
    final String NODE_NARRATION4 = "NARRATION4";
    final String NODE_BANKNAME = "BANKNAME";
    final String NODE_ACCOUNT = "ACCOUNT";
    final String NODE_CHEQUE = "CHEQUE";
    /**
     * Keys read by jsonParsingNN for bill rows: scrip, option type, strike price, separate and
     * combined debit/credit quantity, rate, amount and marker, the multiplier and the expiry date.
     */
    final String NODE_SCRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CPRINTSCRIPNAME";
    final String NODE_OPTIONTYPE = "COPTIONTYPE";
    final String NODE_STRIKEPRICE = "NSTRIKEPRICE";
    final String NODE_NDRAMOUNT = "NDRAMOUNT";
    final String NODE_NCRAMOUNT = "NCRAMOUNT";
    final String NODE_CRQUANTITY = "NCRQUANTITY";
    final String NODE_CRMARKER = "CCRMARKER";
    final String NODE_CRRATE = "NCRRATE";
    final String NODE_DRQUANTITY = "NDRQUANTITY";
    final String NODE_DRRATE = "NDRRATE";
    final String NODE_DRMARKER = "CDRMARKER";
    final String NODE_EXPIRYDATE = "DEXPIRYDATE";
    final String NODE_DrCrQty = "DrCrQty";
    final String NODE_DrCrRate = "DrCrRate";
    final String NODE_DrCrAmount = "DrCrAmount";
    final String NODE_DrCrMarker = "DrCrMarker";
    final String NODE_MULTIPLY = "NMULTIPLY";
    final String NODE_INVOICENUMBER = "INVOICENUMBER";
    final String NODE_INVOICEDATE = "INVOICEDATE";
    /**
     * Keys read by jsonParsingBoxDetails for the header boxes above the pay list. NODE_CHEQUE is
     * shared with the pay rows.
     */
    final String NODE_BNUMBER = "CBNUMBER";
    final String NODE_VOUCHERDATE = "VOUCHERDATE";
    final String NODE_BRANCHCODE = "BRANCHCODE";
    final String NODE_EXCHANGE = "EXCHANGE";
    final String NODE_BOOKTYPE = "BOOKTYPE";
    final String NODE_SETTLEMENT = "SETTLEMENT";
    final String NODE_PRODUCTDESCRIPTION = "CPRODUCTDESCRIPTION";
    final String NODE_CASHBANK = "CASHBANK";
    final String NODE_CHEQUES = "CHEQUE";
    final String NODE_PAYMODE = "PAYMODE";
    final String NODE_CPURPOSE = "CPURPOSE";
    /**
     * When checkService is "refresh", ServiceCall leaves the report layouts visible while the new
     * data loads. resp holds the latest raw reply so that the dialog runnables posted later can
     * still read it. fileHandler only handles a reply while checkbackpressed is not "stop";
     * ServiceCall sets it to "start".
     */
    String checkService = "", StrMethodName = "", resp = "", checkbackpressed = "";
    /**
     * The split LongPressData fields are kept in a field because jsonParsingNN,
     * jsonParsingBoxDetails and onItemClick read them by index after the request has returned.
     */
    String[] temp;
    ImageView PdfSubit, ExcelSubmit;
    /**
     * pdfshare and excelShare pick the request mode. When both are false, the fetch is for
     * display. When one is true, the menu name gets a ~PDF or ~XLS suffix and the reply is handed
     * to DownloadDoc instead of the parsers.
     */
    boolean pdfshare = false;
    /**
     * Rows of the pay view. jsonParsing replaces this list only when the reply holds at least one
     * row, and onItemClick indexes it directly with the tapped position.
     */
    List<FinRecPayJVGetSet> ArryList = new ArrayList<FinRecPayJVGetSet>();
    List<FinNNBillGetSet> ArryListNN = new ArrayList<FinNNBillGetSet>();
    /**
     * Header box data for the pay view. jsonParsingBoxDetails builds the whole list but fills the
     * eleven boxes from entry 0 only.
     */
    List<FinBoxDetailsGetset> ArryListBox;
    CustAdaFinRecPayJv custAdaFinRecPayJv;
    CustAdaNNBill custAdaNNBill;
    /**
     * Either "pay" or "bill". The search watcher uses it to pick the adapter to filter, and
     * onItemClick uses it to pick the popup layout. It starts as "pay", so the first search before
     * any load goes to the pay adapter.
     */
    String checkStatus = "pay";
    /**
     * Locale.US keeps the decimal separator a dot, so 1234.5 is formatted as "1234.50" on any
     * device. This also matters because the pay totals later parse these same strings back with
     * Double.parseDouble.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    TextView lblBox1, lblBox2, lblBox10, lblBox11, txt1, txt2, txt3, txt4, txt5, txtP;
    TextView txtBox1, txtBox2, txtBox3, txtBox4, txtBox5, txtBox6, txtBox7, txtBox8, txtBox9, txtBox10, txtBox11;
    LinearLayout layBox1, layBox2;
    boolean excelShare = false;

    /**
     * Triggers a fetch when the tab becomes visible and a voucher has been selected. ServiceCall
     * empties Constants.selVoucher, so swiping back to this tab does not fetch again until another
     * voucher is picked. The search field's listener is not involved here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!Constants.selVoucher.equals("")) {
                progressBar1.start();
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
                pdfshare = false;
                excelShare = false;
                ServiceCall();
                // The long-press hint is hidden once a selection is being loaded, because the user
                // has already used the long press.
                txtLongPressHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole setup below runs inside one try block. If a view lookup or listener setup
        // throws, the steps after it are skipped and the view is still returned.
        x = inflater.inflate(R.layout.fragment_finan_tab_two, container, false);
        try {
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            txtCredit = (TextView) x.findViewById(R.id.txtgrm2);
            txtDebit = (TextView) x.findViewById(R.id.txtgrm);
            lblGAmt = (TextView) x.findViewById(R.id.lblgrm);
            txtfn = (TextView) x.findViewById(R.id.lblyrs);
            editsearch = (EditText) x.findViewById(R.id.search);
            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);
            txt1 = (TextView) x.findViewById(R.id.txt1);
            txt2 = (TextView) x.findViewById(R.id.txt2);
            txt3 = (TextView) x.findViewById(R.id.txt3);
            txt4 = (TextView) x.findViewById(R.id.txt4);
            txt5 = (TextView) x.findViewById(R.id.txt5);
            txtP = (TextView) x.findViewById(R.id.txtP);
            txtBox1 = (TextView) x.findViewById(R.id.txtBox1);
            txtBox2 = (TextView) x.findViewById(R.id.txtBox2);
            txtBox3 = (TextView) x.findViewById(R.id.txtBox3);
            txtBox4 = (TextView) x.findViewById(R.id.txtBox4);
            txtBox5 = (TextView) x.findViewById(R.id.txtBox5);
            txtBox6 = (TextView) x.findViewById(R.id.txtBox6);
            txtBox7 = (TextView) x.findViewById(R.id.txtBox7);
            txtBox8 = (TextView) x.findViewById(R.id.txtBox8);
            txtBox9 = (TextView) x.findViewById(R.id.txtBox9);
            txtBox10 = (TextView) x.findViewById(R.id.txtBox10);
            txtBox11 = (TextView) x.findViewById(R.id.txtBox11);
            lblBox1 = (TextView) x.findViewById(R.id.lblbox1);
            lblBox2 = (TextView) x.findViewById(R.id.lblBox2);
            lblBox10 = (TextView) x.findViewById(R.id.lblBox10);
            lblBox11 = (TextView) x.findViewById(R.id.lblBox11);
            layBox1 = (LinearLayout) x.findViewById(R.id.layBox1);
            layBox2 = (LinearLayout) x.findViewById(R.id.layBox2);
            // Row taps go to onItemClick on this fragment, which opens the detail popup for the
            // row.
            FinStatList.setOnItemClickListener(this);
            // This covers a fragment that is created after the selection was already made;
            // setUserVisibleHint covers a tab that already exists. Either path clears the
            // selection through ServiceCall.
            if (!Constants.selVoucher.trim().equals("")) {
                progressBar1.start();
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
                pdfshare = false;
                excelShare = false;
                ServiceCall();
            }
            // checkService is set to "refresh" so the report already on screen stays visible while
            // the file is requested. Only YES sends a request: it sets pdfshare and clears
            // excelShare, so ServiceCall leaves the boxes and totals alone and asks for the PDF
            // menu variant. NO just closes the dialog.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkService = "refresh";
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.pdfimg);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdfshare = true;
                            excelShare = false;
                            progressBar1.start();
                            ServiceCall();
                        }
                    });
                    alertDialog.show();
                }
            });
            // When Excel export is switched off, the button is hidden, but its click listener
            // below is still attached.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            // Works like the PDF button, except YES sets excelShare and clears pdfshare, so the
            // request carries the ~XLS suffix. fileHandler treats both share modes alike and
            // passes the returned part to DownPdf.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkService = "refresh";
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.excel);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Excel ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            pdfshare = false;
                            excelShare = true;
                            progressBar1.start();
                            ServiceCall();
                        }
                    });
                    alertDialog.show();
                }
            });
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // A pull to refresh always re-fetches for display: both share flags are cleared so the
            // reply is parsed into the list. The search text is cleared so the new list is not
            // shown filtered by the old query.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // The query is lowercased with the device locale before it is passed on;
                        // any further matching rules are inside the adapters' filter methods.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        // Before the first successful load, the chosen adapter field is still
                        // null. The call then throws, the exception is swallowed, and typing has
                        // no effect.
                        if (checkStatus.trim().equalsIgnoreCase("pay")) {
                            custAdaFinRecPayJv.filter(text);
                        } else {
                            custAdaNNBill.filter(text);
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }
        return x;
    }

    /**
     * Turns the stored long-press selection into the fourteen SOAP properties and starts the
     * request. The method does no network work itself; initiateSerViceCall runs the call on a
     * worker thread.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            // Clearing the selection here means a later visibility change or view creation will
            // not start a second fetch for the same voucher.
            Constants.selVoucher = "";
            try {
                // Hides the soft keyboard. When nothing has focus, getCurrentFocus returns null
                // and the call throws; the inner catch keeps that from stopping the request.
                InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            } catch (Exception ex) { ex.getMessage(); }
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Only a display fetch resets the eleven header boxes to ": " and blanks the totals. A
            // PDF or Excel request leaves the current screen as it is, because its reply does not
            // redraw anything.
            if (!pdfshare && !excelShare) {
                txtBox1.setText(": ");
                txtBox2.setText(": ");
                txtBox3.setText(": ");
                txtBox4.setText(": ");
                txtBox5.setText(": ");
                txtBox6.setText(": ");
                txtBox7.setText(": ");
                txtBox8.setText(": ");
                txtBox9.setText(": ");
                txtBox10.setText(": ");
                txtBox11.setText(": ");
                txtCredit.setText("");
                txtDebit.setText("");
            }
            // Long-press data is pipe-separated: voucher|exchange|booktype|settlement|date|product|...
            temp = Constants.LongPressData.split("\\|", -1);
            // The -1 limit keeps trailing empty fields, so "A|B||" splits into four entries
            // instead of two. If fewer than six fields come back, the index throws, the outer
            // catch swallows it and no request is sent.
            final String voucherNumber = temp[0], Exchange = temp[1], bookType = temp[2], Settlement = temp[3], TransactionDate= temp[4], ProductCode = temp[5];
            String mDate = TransactionDate;
            // For a PDF or Excel request in the pay view, the date sent is field 8 instead of
            // field 4, so LongPressData then needs at least nine fields. The bill view sends field
            // 4 in every mode.
            if (pdfshare || excelShare) {
                if (checkStatus.trim().equals("pay")) {
                    mDate = temp[8];
                }
            }
            PropertyInfo cLDFirmNum = new PropertyInfo();
            PropertyInfo cLDUID = new PropertyInfo();
            PropertyInfo cLDPWD = new PropertyInfo();
            PropertyInfo cLDConStr = new PropertyInfo();
            PropertyInfo cLDFinyrs = new PropertyInfo();
            PropertyInfo cLBranch = new PropertyInfo();
            PropertyInfo cLClient = new PropertyInfo();
            PropertyInfo cLVoucher = new PropertyInfo();
            PropertyInfo cLExchange = new PropertyInfo();
            PropertyInfo cLBookType = new PropertyInfo();
            PropertyInfo cLSettlement = new PropertyInfo();
            PropertyInfo cLDate = new PropertyInfo();
            PropertyInfo cLProductCode = new PropertyInfo();
            PropertyInfo cLMenuName = new PropertyInfo();
            // All fourteen properties are grouped into one array and handed to
            // initiateSerViceCall, which passes them to AndroidUtils.callWebService together with
            // the method name.
            final PropertyInfo pl[] = new PropertyInfo[]{cLDFirmNum, cLDUID, cLDPWD, cLDConStr, cLDFinyrs, cLBranch,
                    cLClient, cLVoucher, cLExchange, cLBookType, cLSettlement, cLDate, cLProductCode, cLMenuName};

            //Property Info For FirmNumber
            cLDFirmNum.setName("lcFirmNumber");
            cLDFirmNum.setValue(Constants.ConLDFirmNum);

            //Property Info For UID
            cLDUID.setName("lcUserName");
            cLDUID.setValue(Constants.LD_UID);

            //Property Info For PWD
            cLDPWD.setName("lcPassword");
            cLDPWD.setValue(Constants.LD_PWD);

            //Property Info For Constr
            cLDConStr.setName("lcDataString");
            cLDConStr.setValue(Constants.LD_ConStr);

            //Property Info For Finyrs
            cLDFinyrs.setName("lcFinancialYear");
            cLDFinyrs.setValue(Constants.ConLDFinYrs);

            //Property Info For Branch
            cLBranch.setName("lcBranchId");
            // Only the branch id is trimmed; the login, client and selection values are sent
            // exactly as they were stored.
            cLBranch.setValue(Constants.ConBranchId.trim());

            //Property Info For Client
            cLClient.setName("lcClientCode");
            cLClient.setValue(Constants.selClientCode);

            //Property Info For voucherNumber
            cLVoucher.setName("VoucherNumber");
            cLVoucher.setValue(voucherNumber);

            //Property Info For Exchange
            cLExchange.setName("Exchange");
            cLExchange.setValue(Exchange);

            //Property Info For bookType
            cLBookType.setName("Booktype");
            cLBookType.setValue(bookType);

            //Property Info For Settlement
            cLSettlement.setName("Settlement");
            cLSettlement.setValue(Settlement);

            //Property Info For TransactionDate
            cLDate.setName("TransactionDate");
            cLDate.setValue(mDate);

            //Property Info For ProductCode
            cLProductCode.setName("tnProductcode");
            cLProductCode.setValue(ProductCode);

            //Property Info For MenuName
            cLMenuName.setName("lcMenuName");
            // The menu name is the only value that differs between a display fetch and a share
            // request. For example, a PDF request sends "Financial Statement~PDF".
            if (pdfshare) {
                cLMenuName.setValue("Financial Statement~PDF");
            } else if (excelShare) {
                cLMenuName.setValue("Financial Statement~XLS");
            } else {
                cLMenuName.setValue("Financial Statement");
            }

            // The search box is cleared again just before the call, so whichever adapter is
            // rebuilt afterwards starts unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();

            final String methodName = "getClientBill";
            initiateSerViceCall(methodName, pl);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Runs the request on a new thread, because the SOAP call blocks. If the connectivity check
     * passes, it makes the call and passes the reply to fileHandler. Otherwise it posts an
     * "Internet Not Connected" dialog to the main looper. Every ending path stops the spinner and
     * re-enables the list, search box and swipe refresh.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // AppStatus.isInternetAccessible is consulted on the worker thread before any
                    // call is made; when it returns false, no request is sent at all.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // A reply is dropped unread while checkbackpressed equals "stop";
                            // ServiceCall set it to "start" before the call.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception ex) {
                            // A failed call resets the loading state straight away with no dialog,
                            // so the user can retry by pulling to refresh.
                            ex.getMessage();
                            progressBar1.stop();
                            FinStatList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Dialogs must be created on the main thread, so the offline alert is
                            // posted to the main looper with a 10 ms delay instead of being shown
                            // from the worker.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        // The controls are only restored when the user taps OK, so
                                        // the spinner keeps running while the alert is open.
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            FinStatList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    FinStatList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            FinStatList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            // Sorts the raw reply into four kinds: a data reply starting with "99~", a message
            // starting with "01~", any other text, and a set of transport failures. Only the data
            // reply reaches the parsers or DownloadDoc; every other kind ends in an alert whose OK
            // button restores the controls.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Timeouts, unresolved host names, empty replies and the HTTP 500 text all
                    // lead to the same "Server cannot be connected" alert, posted after 1000 ms.
                    if (!resp.equals("java.net.SocketTimeoutException") && !resp.trim().contains("No address associated with hostname") && !resp.trim().equals("") && !resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") && !resp.trim().equals("") && !resp.trim().equals("java.net.SocketTimeoutException") && !resp.trim().contains("No address associated with hostname")) {
                        if (resp.trim().startsWith("99~")) {
                            // The -1 limit keeps empty fields between tildes. For example,
                            // "99~{box}~~{bills}" becomes ["99", "{box}", "", "{bills}"], and the
                            // empty field 2 then selects the bill view.
                            String[] Ressplit = resp.split("\\~", -1);
                            if (!pdfshare && !excelShare) {
                                try {
                                    // An empty field 2 means there are no pay rows, so field 3 is
                                    // parsed as bill rows. Otherwise field 1 holds the header
                                    // boxes and field 2 the pay rows. If a needed field is
                                    // missing, the index throws inside this try and nothing is
                                    // drawn.
                                    if (Ressplit[2].trim().equals("")) {
                                        jsonParsingNN(Ressplit[3]);
                                        // checkStatus is set on the worker thread after
                                        // jsonParsingNN has queued its 100 ms screen update. In
                                        // the pay branch it is set before the parsers run.
                                        checkStatus = "bill";
                                    } else {
                                        checkStatus = "pay";
                                        // Both parsers queue their main-thread updates with the
                                        // same 100 ms delay, box details first, so the header
                                        // boxes are filled before or together with the rows.
                                        jsonParsingBoxDetails(Ressplit[1]);
                                        jsonParsing(Ressplit[2]);
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            } else {
                                // In share mode, field 1 of the reply goes to DownloadDoc.DownPdf
                                // on the main thread, for both the PDF and the Excel request,
                                // after the loading controls are restored.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        FinStatList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
                                    }
                                });
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // The message shown is the trimmed reply without its
                                    // three-character prefix; for example, "01~No data" is shown
                                    // as "No data".
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            FinStatList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // Any reply that is neither a data reply nor an "01~" message
                                    // is shown whole, trimmed, as the alert text.
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            FinStatList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    // The connection alert waits 1000 ms before it appears. If
                                    // building the dialog throws, the controls are restored anyway
                                    // 10 ms later.
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            FinStatList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            FinStatList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    }
                } catch (Exception ex) {
                    // Any error in classifying the reply, such as a null response from the call,
                    // only restores the controls and shows no message.
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            FinStatList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Parses the pay rows into FinRecPayJVGetSet objects, one per element of the "GT" array, and
     * then posts the headers, totals and adapter to the main thread. Every field is set either to
     * the JSON value or to an empty string. A malformed or missing array ends in a toast with the
     * exception message.
     */
    private void jsonParsing(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("GT");
            if (jsonArray.length() != 0) {
                // The list is only replaced when the array has rows. With an empty array, ArryList
                // keeps the previous voucher's rows and only the "No Record Found" alert is shown.
                ArryList = new ArrayList<FinRecPayJVGetSet>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    FinRecPayJVGetSet getSet = new FinRecPayJVGetSet();
                    JSONObject FamObj = jsonArray.getJSONObject(i);
                    // org.json returns the text "null" from getString for a JSON null, so that
                    // literal is treated like a missing or blank value and stored as "".
                    if (FamObj.has(NODE_ACCOUNTCODE) && !FamObj.getString(NODE_ACCOUNTCODE).trim().equals("") && !FamObj.getString(NODE_ACCOUNTCODE).equals("null")) {
                        getSet.set_accCode(FamObj.getString(NODE_ACCOUNTCODE));
                    } else {
                        getSet.set_accCode("");
                    }
                    if (FamObj.has(NODE_ACCOUNTNAME) && !FamObj.getString(NODE_ACCOUNTNAME).trim().equals("") && !FamObj.getString(NODE_ACCOUNTNAME).equals("null")) {
                        getSet.set_accName(FamObj.getString(NODE_ACCOUNTNAME));
                    } else {
                        getSet.set_accName("");
                    }
                    if (FamObj.has(NODE_DRCR) && !FamObj.getString(NODE_DRCR).trim().equals("") && !FamObj.getString(NODE_DRCR).equals("null")) {
                        getSet.set_drCr(FamObj.getString(NODE_DRCR));
                    } else {
                        getSet.set_drCr("");
                    }
                    if (FamObj.has(NODE_DRAMOUNT) && !FamObj.getString(NODE_DRAMOUNT).trim().equals("") && !FamObj.getString(NODE_DRAMOUNT).equals("null")) {
                        // Amounts are normalised to two decimals, so "1500" is stored as
                        // "1500.00". A non-numeric amount throws NumberFormatException, which
                        // abandons the whole parse and shows the toast.
                        getSet.set_drAmt(df.format(Double.parseDouble(FamObj.getString(NODE_DRAMOUNT))));
                    } else {
                        getSet.set_drAmt("");
                    }
                    if (FamObj.has(NODE_CRAMOUNT) && !FamObj.getString(NODE_CRAMOUNT).trim().equals("") && !FamObj.getString(NODE_CRAMOUNT).equals("null")) {
                        getSet.set_crAmt(df.format(Double.parseDouble(FamObj.getString(NODE_CRAMOUNT))));
                    } else {
                        getSet.set_crAmt("");
                    }
                    if (FamObj.has(NODE_NARRATION) && !FamObj.getString(NODE_NARRATION).trim().equals("") && !FamObj.getString(NODE_NARRATION).equals("null")) {
                        getSet.set_naration1(FamObj.getString(NODE_NARRATION));
                    } else {
                        getSet.set_naration1("");
                    }
                    if (FamObj.has(NODE_NARRATION2) && !FamObj.getString(NODE_NARRATION2).trim().equals("") && !FamObj.getString(NODE_NARRATION2).equals("null")) {
                        getSet.set_naration2(FamObj.getString(NODE_NARRATION2));
                    } else {
                        getSet.set_naration2("");
                    }
                    if (FamObj.has(NODE_NARRATION3) && !FamObj.getString(NODE_NARRATION3).trim().equals("") && !FamObj.getString(NODE_NARRATION3).equals("null")) {
                        getSet.set_naration3(FamObj.getString(NODE_NARRATION3));
                    } else {
                        getSet.set_naration3("");
                    }
                    if (FamObj.has(NODE_NARRATION4) && !FamObj.getString(NODE_NARRATION4).trim().equals("") && !FamObj.getString(NODE_NARRATION4).equals("null")) {
                        getSet.set_naration4(FamObj.getString(NODE_NARRATION4));
                    } else {
                        getSet.set_naration4("");
                    }
                    if (FamObj.has(NODE_BANKNAME) && !FamObj.getString(NODE_BANKNAME).trim().equals("") && !FamObj.getString(NODE_BANKNAME).equals("null")) {
                        getSet.set_bankName(FamObj.getString(NODE_BANKNAME));
                    } else {
                        getSet.set_bankName("");
                    }
                    if (FamObj.has(NODE_ACCOUNT) && !FamObj.getString(NODE_ACCOUNT).trim().equals("") && !FamObj.getString(NODE_ACCOUNT).equals("null")) {
                        getSet.set_account(FamObj.getString(NODE_ACCOUNT));
                    } else {
                        getSet.set_account("");
                    }
                    if (FamObj.has(NODE_CHEQUE) && !FamObj.getString(NODE_CHEQUE).trim().equals("") && !FamObj.getString(NODE_CHEQUE).equals("null")) {
                        getSet.set_cheque(FamObj.getString(NODE_CHEQUE));
                    } else {
                        getSet.set_cheque("");
                    }
                    if (FamObj.has(NODE_INVOICENUMBER) && !FamObj.getString(NODE_INVOICENUMBER).trim().equals("") && !FamObj.getString(NODE_INVOICENUMBER).equals("null")) {
                        getSet.set_invoiceNo(FamObj.getString(NODE_INVOICENUMBER));
                    } else {
                        getSet.set_invoiceNo("");
                    }
                    if (FamObj.has(NODE_INVOICEDATE) && !FamObj.getString(NODE_INVOICEDATE).trim().equals("") && !FamObj.getString(NODE_INVOICEDATE).equals("null")) {
                        getSet.set_invoiceDate(FamObj.getString(NODE_INVOICEDATE));
                    } else {
                        getSet.set_invoiceDate("");
                    }

                    ArryList.add(getSet);
                    getSet = null;
                }
                // Views may only be touched on the main thread, so the whole screen update is
                // posted to the main looper 100 ms later. By then ArryList is fully built on the
                // worker thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        ReportLayout.setVisibility(View.VISIBLE);
                        TotalLayout.setVisibility(View.VISIBLE);
                        try {
                            // Renames the second tab of whichever host screen is open to "Voucher
                            // Details". On the trial-balance host, family-wise and sub-family-wise
                            // titles use tab index 3; any other title uses index 2.
                            if (Constants.ToolbarName.trim().equalsIgnoreCase("Financial Statement")) {
                                FinanStUtilTab.tabLayout.getTabAt(1).setText("Voucher Details");
                            } else if (Constants.ToolbarName.trim().equalsIgnoreCase("Bill Summary")) {
                                BillSummaryUtil.tabLayout.getTabAt(1).setText("Voucher Details");
                            } else if (Constants.ToolbarName.trim().equalsIgnoreCase("Family Financial Statement")) {
                                FamilyFinanUtil.tabLayout.getTabAt(1).setText("Voucher Details");
                            } else {
                                if (Constants.ToolbarName.trim().contains("Family wise Financial Balance") || (Constants.ToolbarName.trim().contains("Sub-Family wise Financial Balance"))) {
                                    TrialUtilTab.tabLayout.getTabAt(3).setText("Voucher Details");
                                } else {
                                    TrialUtilTab.tabLayout.getTabAt(2).setText("Voucher Details");
                                }
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                        //Set Header Name
                        txt1.setText("Acc Code");
                        // The pay view uses four header columns: account code, Dr/Cr flag, debit
                        // amount and credit amount. The quantity and price headers left over from
                        // a bill view are hidden.
                        txt2.setText("DrCr");
                        txt4.setText("Dr Amount");
                        txt5.setText("Cr Amount");
                        txt1.setVisibility(View.VISIBLE);
                        txt2.setVisibility(View.VISIBLE);
                        txtP.setVisibility(View.GONE);
                        txt3.setVisibility(View.GONE);
                        txt4.setVisibility(View.VISIBLE);
                        txt5.setVisibility(View.VISIBLE);

                        //Calculate Total
                        try {
                            // The totals add the two-decimal strings stored for each row. Example:
                            // credits "100.00" and "50.25" give "150.25". A row with an empty
                            // amount adds nothing to that total.
                            Double totalCredit = 0.0, totalDebit = 0.0;
                            for (int i = 0; i < ArryList.size(); i++) {
                                String crAmt = ArryList.get(i).get_crAmt(), drAmt = ArryList.get(i).get_drAmt();
                                totalCredit = totalCredit + (crAmt.trim().equals("") ? 0.0 : Double.parseDouble(crAmt));
                                totalDebit = totalDebit + (drAmt.trim().equals("") ? 0.0 : Double.parseDouble(drAmt));
                            }
                            txtCredit.setText(df.format(totalCredit));
                            txtDebit.setText(df.format(totalDebit));
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                        // A new adapter is built over the fresh list each time, so any earlier
                        // selection highlight or filter on the old adapter is discarded.
                        custAdaFinRecPayJv = new CustAdaFinRecPayJv(getActivity(), ArryList);
                        FinStatList.setAdapter(custAdaFinRecPayJv);
                    }
                }, 100);

            } else {
                // With an empty array, the "No Record Found" alert is shown after 1000 ms. OK
                // hides both layouts, so the previous voucher's rows stay hidden, not shown.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);

            }
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // The toast shows the exception's own message, such as a JSON error for a
                    // malformed reply.
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }
    }

    /**
     * Parses the bill rows into FinNNBillGetSet objects and then posts a screen update. The update
     * sets the column headers by book type, fills the header boxes from temp instead of the reply,
     * totals the combined amounts and attaches a new CustAdaNNBill.
     */
    private void jsonParsingNN(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("GT");
            if (jsonArray.length() != 0) {
                // As with the pay rows, an empty array leaves the previous bill list in place and
                // only shows the "No Record Found" alert.
                ArryListNN = new ArrayList<FinNNBillGetSet>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    FinNNBillGetSet m_Getset = new FinNNBillGetSet();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    if (jsonObject1.has(NODE_SCRIPCODE) && !jsonObject1.getString(NODE_SCRIPCODE).trim().equals("") && !jsonObject1.getString(NODE_SCRIPCODE).equals("null")) {
                        m_Getset.set_scripCode(jsonObject1.getString(NODE_SCRIPCODE));
                    } else {
                        m_Getset.set_scripCode("");
                    }
                    if (jsonObject1.has(NODE_SCRIPNAME) && !jsonObject1.getString(NODE_SCRIPNAME).trim().equals("") && !jsonObject1.getString(NODE_SCRIPNAME).equals("null")) {
                        m_Getset.set_scripName(jsonObject1.getString(NODE_SCRIPNAME));
                    } else {
                        m_Getset.set_scripName("");
                    }
                    if (jsonObject1.has(NODE_OPTIONTYPE) && !jsonObject1.getString(NODE_OPTIONTYPE).trim().equals("") && !jsonObject1.getString(NODE_OPTIONTYPE).equals("null")) {
                        m_Getset.set_ot(jsonObject1.getString(NODE_OPTIONTYPE));
                    } else {
                        m_Getset.set_ot("");
                    }
                    if (jsonObject1.has(NODE_STRIKEPRICE) && !jsonObject1.getString(NODE_STRIKEPRICE).trim().equals("") && !jsonObject1.getString(NODE_STRIKEPRICE).equals("null")) {
                        // The strike price, the separate debit and credit amounts, and the
                        // combined rate, quantity and amount are reformatted to two decimals; a
                        // quantity of "10" becomes "10.00". The separate quantities, rates and
                        // markers are stored as received.
                        m_Getset.set_price(df.format(Double.parseDouble(jsonObject1.getString(NODE_STRIKEPRICE))));
                    } else {
                        m_Getset.set_price("");
                    }
                    if (jsonObject1.has(NODE_NDRAMOUNT) && !jsonObject1.getString(NODE_NDRAMOUNT).trim().equals("") && !jsonObject1.getString(NODE_NDRAMOUNT).equals("null")) {
                        m_Getset.set_drAmt(df.format(Double.parseDouble(jsonObject1.getString(NODE_NDRAMOUNT))));
                    } else {
                        m_Getset.set_drAmt("");
                    }
                    if (jsonObject1.has(NODE_NCRAMOUNT) && !jsonObject1.getString(NODE_NCRAMOUNT).trim().equals("") && !jsonObject1.getString(NODE_NCRAMOUNT).equals("null")) {
                        m_Getset.set_crAmt(df.format(Double.parseDouble(jsonObject1.getString(NODE_NCRAMOUNT))));
                    } else {
                        m_Getset.set_crAmt("");
                    }
                    if (jsonObject1.has(NODE_CRQUANTITY) && !jsonObject1.getString(NODE_CRQUANTITY).trim().equals("") && !jsonObject1.getString(NODE_CRQUANTITY).equals("null")) {
                        m_Getset.set_crQty(jsonObject1.getString(NODE_CRQUANTITY));
                    } else {
                        m_Getset.set_crQty("");
                    }
                    if (jsonObject1.has(NODE_DRQUANTITY) && !jsonObject1.getString(NODE_DRQUANTITY).trim().equals("") && !jsonObject1.getString(NODE_DRQUANTITY).equals("null")) {
                        m_Getset.set_drQty(jsonObject1.getString(NODE_DRQUANTITY));
                    } else {
                        m_Getset.set_drQty("");
                    }
                    if (jsonObject1.has(NODE_CRMARKER) && !jsonObject1.getString(NODE_CRMARKER).trim().equals("") && !jsonObject1.getString(NODE_CRMARKER).equals("null")) {
                        m_Getset.set_crMarker(jsonObject1.getString(NODE_CRMARKER));
                    } else {
                        m_Getset.set_crMarker("");
                    }
                    if (jsonObject1.has(NODE_DRMARKER) && !jsonObject1.getString(NODE_DRMARKER).trim().equals("") && !jsonObject1.getString(NODE_DRMARKER).equals("null")) {
                        m_Getset.set_drMarker(jsonObject1.getString(NODE_DRMARKER));
                    } else {
                        m_Getset.set_drMarker("");
                    }
                    if (jsonObject1.has(NODE_CRRATE) && !jsonObject1.getString(NODE_CRRATE).trim().equals("") && !jsonObject1.getString(NODE_CRRATE).equals("null")) {
                        m_Getset.set_crRate(jsonObject1.getString(NODE_CRRATE));
                    } else {
                        m_Getset.set_crRate("");
                    }
                    if (jsonObject1.has(NODE_DRRATE) && !jsonObject1.getString(NODE_DRRATE).trim().equals("") && !jsonObject1.getString(NODE_DRRATE).equals("null")) {
                        m_Getset.set_drRate(jsonObject1.getString(NODE_DRRATE));
                    } else {
                        m_Getset.set_drRate("");
                    }

                    if (jsonObject1.has(NODE_MULTIPLY) && !jsonObject1.getString(NODE_MULTIPLY).trim().equals("") && !jsonObject1.getString(NODE_MULTIPLY).equals("null")) {
                        m_Getset.set_multiplier(jsonObject1.getString(NODE_MULTIPLY));
                    } else {
                        m_Getset.set_multiplier("");
                    }
                    if (jsonObject1.has(NODE_EXPIRYDATE) && !jsonObject1.getString(NODE_EXPIRYDATE).trim().equals("") && !jsonObject1.getString(NODE_EXPIRYDATE).equals("null")) {
                        m_Getset.set_expiryDate(jsonObject1.getString(NODE_EXPIRYDATE));
                    } else {
                        m_Getset.set_expiryDate("");
                    }
                    if (jsonObject1.has(NODE_DrCrRate) && !jsonObject1.getString(NODE_DrCrRate).trim().equals("") && !jsonObject1.getString(NODE_DrCrRate).equals("null")) {
                        m_Getset.set_drCrRate(df.format(Double.parseDouble(jsonObject1.getString(NODE_DrCrRate))));
                    } else {
                        m_Getset.set_drCrRate("");
                    }
                    if (jsonObject1.has(NODE_DrCrQty) && !jsonObject1.getString(NODE_DrCrQty).trim().equals("") && !jsonObject1.getString(NODE_DrCrQty).equals("null")) {
                        m_Getset.set_drCrQty(df.format(Double.parseDouble(jsonObject1.getString(NODE_DrCrQty))));
                    } else {
                        m_Getset.set_drCrQty("");
                    }
                    if (jsonObject1.has(NODE_DrCrAmount) && !jsonObject1.getString(NODE_DrCrAmount).trim().equals("") && !jsonObject1.getString(NODE_DrCrAmount).equals("null")) {
                        m_Getset.set_drCrAmt(df.format(Double.parseDouble(jsonObject1.getString(NODE_DrCrAmount))));
                    } else {
                        m_Getset.set_drCrAmt("");
                    }
                    if (jsonObject1.has(NODE_DrCrMarker) && !jsonObject1.getString(NODE_DrCrMarker).trim().equals("") && !jsonObject1.getString(NODE_DrCrMarker).equals("null")) {
                        // Only the combined marker is trimmed; the other text fields keep any
                        // padding sent by the server.
                        m_Getset.set_drCrMarker(jsonObject1.getString(NODE_DrCrMarker).trim());
                    } else {
                        m_Getset.set_drCrMarker("");
                    }

                    ArryListNN.add(m_Getset);
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        ReportLayout.setVisibility(View.VISIBLE);
                        TotalLayout.setVisibility(View.VISIBLE);
                        // temp[2] is the book type sent in the request. When it contains "FU", six
                        // headers are shown, including option type and price; otherwise the
                        // option-type and price columns are hidden.
                        if (temp[2].trim().contains("FU")) {
                            txt1.setText("Scrip Code");
                            txt2.setText("OT");
                            txtP.setText("/Price");
                            txt3.setText("Qty");
                            txt4.setText("Rate");
                            txt5.setText("Amount");
                            txt1.setVisibility(View.VISIBLE);
                            txt2.setVisibility(View.VISIBLE);
                            txtP.setVisibility(View.VISIBLE);
                            txt3.setVisibility(View.VISIBLE);
                            txt4.setVisibility(View.VISIBLE);
                            txt5.setVisibility(View.VISIBLE);
                        } else {
                            txt1.setText("Scrip Code");
                            txt3.setText("Qty");
                            txt4.setText("Rate");
                            txt5.setText("Amount");
                            txt1.setVisibility(View.VISIBLE);
                            txt2.setVisibility(View.GONE);
                            txtP.setVisibility(View.GONE);
                            txt3.setVisibility(View.VISIBLE);
                            txt4.setVisibility(View.VISIBLE);
                            txt5.setVisibility(View.VISIBLE);
                        }
                        // Boxes 1 and 2 are relabelled as the bill number and bill date for this
                        // view; the pay view's box parser does not reset these labels.
                        lblBox1.setText("Bill #");
                        lblBox2.setText("Bill Date");
                        try {
                            if (Constants.ToolbarName.trim().equalsIgnoreCase("Financial Statement")) {
                                FinanStUtilTab.tabLayout.getTabAt(1).setText("Bill Details");
                            }else if (Constants.ToolbarName.trim().equalsIgnoreCase("Bill Summary")) {
                                BillSummaryUtil.tabLayout.getTabAt(1).setText("Bill Details");
                            }else if (Constants.ToolbarName.trim().contains("Family Financial Statement")) {
                                FamilyFinanUtil.tabLayout.getTabAt(1).setText("Bill Details");
                            } else {
                                if (Constants.ToolbarName.trim().contains("Family wise Financial Balance") || (Constants.ToolbarName.trim().contains("Sub-Family wise Financial Balance"))) {
                                    TrialUtilTab.tabLayout.getTabAt(3).setText("Bill Details");
                                } else {
                                    TrialUtilTab.tabLayout.getTabAt(2).setText("Bill Details");
                                }
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                        try {
                            Double total = 0.0;
                            for (int i = 0; i < ArryListNN.size(); i++) {
                                    // The total adds the two-decimal combined amounts; for
                                    // example, "100.00" and "-40.50" give "59.50". A row with an
                                    // empty combined amount makes parseDouble throw, and the rest
                                    // of this block, including the box texts, is then skipped.
                                    total = total + Double.parseDouble(ArryListNN.get(i).get_drCrAmt());
                            }
                            txtCredit.setText(df.format(total));
                            // The boxes are filled from the long-press fields, not from the reply.
                            // Box 1 gets field 0, box 4 field 1, box 6 field 3, box 2 field 4, box
                            // 7 field 5, box 3 field 6 and box 5 field 7, so this needs at least
                            // eight fields.
                            final String voucherNumber = temp[0];
                            final String Exchange = temp[1];
                            final String BookType = temp[3];
                            final String Settlement = temp[4];
                            final String Product = temp[5];
                            final String CashBank = temp[6];
                            final String PayMode= temp[7];
                            txtBox1.setText(": " + voucherNumber);
                            txtBox2.setText(": " + Settlement);
                            txtBox3.setText(": " + CashBank);
                            txtBox4.setText(": " + Exchange);
                            txtBox5.setText(": " + PayMode);
                            txtBox6.setText(": " + BookType);
                            txtBox7.setText(": " + Product);
                            // Both box rows are hidden in the bill view. jsonParsingBoxDetails
                            // makes them visible again on the next pay load.
                            layBox1.setVisibility(View.GONE);
                            layBox2.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                        // The bill adapter replaces whatever adapter the list had, and the search
                        // watcher switches to it once checkStatus reads "bill".
                        custAdaNNBill = new CustAdaNNBill(getActivity(), ArryListNN);
                        FinStatList.setAdapter(custAdaNNBill);
                    }
                }, 100);

            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);

            }
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }
    }

    /**
     * Parses the voucher header returned with the pay rows. The whole "GT" array is turned into
     * FinBoxDetailsGetset objects, but only entry 0 is shown in the eleven boxes. Settlement,
     * product and cheque are each assigned twice with the same value.
     */
    private void jsonParsingBoxDetails(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("GT");
            if (jsonArray.length() != 0) {
                ArryListBox = new ArrayList<FinBoxDetailsGetset>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    FinBoxDetailsGetset m_Getset = new FinBoxDetailsGetset();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    if (jsonObject1.has(NODE_BNUMBER) && !jsonObject1.getString(NODE_BNUMBER).trim().equals("") && !jsonObject1.getString(NODE_BNUMBER).equals("null")) {
                        m_Getset.set_Bnumber(jsonObject1.getString(NODE_BNUMBER));
                    } else {
                        m_Getset.set_Bnumber("");
                    }
                    if (jsonObject1.has(NODE_VOUCHERDATE) && !jsonObject1.getString(NODE_VOUCHERDATE).trim().equals("") && !jsonObject1.getString(NODE_VOUCHERDATE).equals("null")) {
                        m_Getset.set_voucherDate(jsonObject1.getString(NODE_VOUCHERDATE));
                    } else {
                        m_Getset.set_voucherDate("");
                    }
                    if (jsonObject1.has(NODE_BRANCHCODE) && !jsonObject1.getString(NODE_BRANCHCODE).trim().equals("") && !jsonObject1.getString(NODE_BRANCHCODE).equals("null")) {
                        m_Getset.set_branchCode(jsonObject1.getString(NODE_BRANCHCODE));
                    } else {
                        m_Getset.set_branchCode("");
                    }
                    if (jsonObject1.has(NODE_EXCHANGE) && !jsonObject1.getString(NODE_EXCHANGE).trim().equals("") && !jsonObject1.getString(NODE_EXCHANGE).equals("null")) {
                        m_Getset.set_Exch(jsonObject1.getString(NODE_EXCHANGE));
                    } else {
                        m_Getset.set_Exch("");
                    }
                    if (jsonObject1.has(NODE_BOOKTYPE) && !jsonObject1.getString(NODE_BOOKTYPE).trim().equals("") && !jsonObject1.getString(NODE_BOOKTYPE).equals("null")) {
                        m_Getset.set_BookType(jsonObject1.getString(NODE_BOOKTYPE));
                    } else {
                        m_Getset.set_BookType("");
                    }
                    if (jsonObject1.has(NODE_SETTLEMENT) && !jsonObject1.getString(NODE_SETTLEMENT).trim().equals("") && !jsonObject1.getString(NODE_SETTLEMENT).equals("null")) {
                        m_Getset.set_settelment(jsonObject1.getString(NODE_SETTLEMENT));
                    } else {
                        m_Getset.set_settelment("");
                    }
                    if (jsonObject1.has(NODE_SETTLEMENT) && !jsonObject1.getString(NODE_SETTLEMENT).trim().equals("") && !jsonObject1.getString(NODE_SETTLEMENT).equals("null")) {
                        m_Getset.set_settelment(jsonObject1.getString(NODE_SETTLEMENT));
                    } else {
                        m_Getset.set_settelment("");
                    }
                    if (jsonObject1.has(NODE_PRODUCTDESCRIPTION) && !jsonObject1.getString(NODE_PRODUCTDESCRIPTION).trim().equals("") && !jsonObject1.getString(NODE_PRODUCTDESCRIPTION).equals("null")) {
                        m_Getset.set_product(jsonObject1.getString(NODE_PRODUCTDESCRIPTION));
                    } else {
                        m_Getset.set_product("");
                    }
                    if (jsonObject1.has(NODE_PRODUCTDESCRIPTION) && !jsonObject1.getString(NODE_PRODUCTDESCRIPTION).trim().equals("") && !jsonObject1.getString(NODE_PRODUCTDESCRIPTION).equals("null")) {
                        m_Getset.set_product(jsonObject1.getString(NODE_PRODUCTDESCRIPTION));
                    } else {
                        m_Getset.set_product("");
                    }
                    if (jsonObject1.has(NODE_CASHBANK) && !jsonObject1.getString(NODE_CASHBANK).trim().equals("") && !jsonObject1.getString(NODE_CASHBANK).equals("null")) {
                        m_Getset.set_cashBank(jsonObject1.getString(NODE_CASHBANK));
                    } else {
                        m_Getset.set_cashBank("");
                    }
                    if (jsonObject1.has(NODE_CHEQUE) && !jsonObject1.getString(NODE_CHEQUE).trim().equals("") && !jsonObject1.getString(NODE_CHEQUE).equals("null")) {
                        m_Getset.set_cheque(jsonObject1.getString(NODE_CHEQUE));
                    } else {
                        m_Getset.set_cheque("");
                    }
                    if (jsonObject1.has(NODE_CHEQUE) && !jsonObject1.getString(NODE_CHEQUE).trim().equals("") && !jsonObject1.getString(NODE_CHEQUE).equals("null")) {
                        m_Getset.set_cheque(jsonObject1.getString(NODE_CHEQUE));
                    } else {
                        m_Getset.set_cheque("");
                    }
                    if (jsonObject1.has(NODE_PAYMODE) && !jsonObject1.getString(NODE_PAYMODE).trim().equals("") && !jsonObject1.getString(NODE_PAYMODE).equals("null")) {
                        m_Getset.set_paymode(jsonObject1.getString(NODE_PAYMODE));
                    } else {
                        m_Getset.set_paymode("");
                    }
                    if (jsonObject1.has(NODE_CPURPOSE) && !jsonObject1.getString(NODE_CPURPOSE).trim().equals("") && !jsonObject1.getString(NODE_CPURPOSE).equals("null")) {
                        m_Getset.set_purpose(jsonObject1.getString(NODE_CPURPOSE));
                    } else {
                        m_Getset.set_purpose("");
                    }

                    ArryListBox.add(m_Getset);
                    m_Getset = null;
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each value is trimmed and put after the ": " prefix that ServiceCall put
                        // in the boxes while loading.
                        txtBox1.setText(": " + ArryListBox.get(0).get_Bnumber().trim());
                        txtBox2.setText(": " + ArryListBox.get(0).get_voucherDate().trim());
                        txtBox3.setText(": " + ArryListBox.get(0).get_branchCode().trim());
                        txtBox4.setText(": " + ArryListBox.get(0).get_Exch().trim());
                        txtBox5.setText(": " + ArryListBox.get(0).get_BookType().trim());
                        txtBox6.setText(": " + ArryListBox.get(0).get_settelment().trim());
                        txtBox7.setText(": " + ArryListBox.get(0).get_product().trim());
                        txtBox8.setText(": " + ArryListBox.get(0).get_cashBank().trim());
                        txtBox9.setText(": " + ArryListBox.get(0).get_cheque().trim());
                        txtBox10.setText(": " + ArryListBox.get(0).get_paymode().trim());
                        txtBox11.setText(": " + ArryListBox.get(0).get_purpose().trim());
                        // Both box rows are made visible, and boxes 10 and 11 get their own
                        // labels back, before the JV check, so a voucher that is not JV shows them
                        // again after a JV one hid the first row and relabelled the boxes.
                        layBox1.setVisibility(View.VISIBLE);
                        layBox2.setVisibility(View.VISIBLE);
                        lblBox10.setText("Pay Mode");
                        lblBox11.setText("Purpose");
                        // A voucher number starting with "JV" hides the first box row and renames
                        // boxes 10 and 11. temp[0] is the voucher number sent in the request, not
                        // a value from the reply.
                        if (temp[0].trim().startsWith("JV")) {
                            layBox1.setVisibility(View.GONE);
                            lblBox10.setText("Service State");
                            lblBox11.setText("HSN/SAC Code");
                        }
                    }
                }, 100);

            } else {
                // An empty header array only shows this alert. jsonParsing still runs afterwards
                // on the same reply and may fill the list and make the layouts visible again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);

            }
        } catch (Exception ex) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }
    }

    /**
     * Opens a detail popup for the tapped row. The layout and fields depend on checkStatus: bill
     * rows use the five-column popup, and pay rows use the row layout. The same position i is used
     * to read the backing list and to mark the adapter's selected row.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The popup can be closed with back or an outside tap; no button is wired up in either
            // branch.
            dialog.setCancelable(true);
            if (checkStatus.trim().equalsIgnoreCase("bill")) {
                dialog.setContentView(R.layout.popup_detail_5columns);
                final TextView lbl1 = (TextView)dialog.findViewById(R.id.lbl1);
                final TextView lbl2 = (TextView)dialog.findViewById(R.id.lbl2);
                final TextView lbl3 = (TextView)dialog.findViewById(R.id.lbl3);
                final TextView lbl4 = (TextView)dialog.findViewById(R.id.lbl4);
                final TextView lbl5 = (TextView)dialog.findViewById(R.id.lbl5);
                final TextView lbl6 = (TextView)dialog.findViewById(R.id.lbl6);
                final TextView lblDet1 = (TextView)dialog.findViewById(R.id.lbldet1);
                final TextView lblDet2 = (TextView)dialog.findViewById(R.id.lbldet2);
                final TextView lblD1 = (TextView)dialog.findViewById(R.id.lblD1);
                final TextView lblD2 = (TextView)dialog.findViewById(R.id.lblD2);
                final TextView lblD3 = (TextView)dialog.findViewById(R.id.lblD3);
                final TextView lblD4 = (TextView)dialog.findViewById(R.id.lblD4);
                final TextView lblD5 = (TextView)dialog.findViewById(R.id.lblD5);
                final TextView lblD6 = (TextView)dialog.findViewById(R.id.lblD6);
                final TextView lblD7 = (TextView)dialog.findViewById(R.id.lblD7);
                final TextView lblD8 = (TextView)dialog.findViewById(R.id.lblD8);
                final TextView txtD1 = (TextView)dialog.findViewById(R.id.txtD1);
                final TextView txtD2 = (TextView)dialog.findViewById(R.id.txtD2);
                final TextView txtD3 = (TextView)dialog.findViewById(R.id.txtD3);
                final TextView txtD4 = (TextView)dialog.findViewById(R.id.txtD4);
                final TextView txtD5 = (TextView)dialog.findViewById(R.id.txtD5);
                final TextView txtD6 = (TextView)dialog.findViewById(R.id.txtD6);
                final TextView txtD7 = (TextView)dialog.findViewById(R.id.txtD7);
                final TextView txtD8 = (TextView)dialog.findViewById(R.id.txtD8);
                final LinearLayout lay3 = (LinearLayout)dialog.findViewById(R.id.lay3);
                final LinearLayout lay4 = (LinearLayout)dialog.findViewById(R.id.lay4);

                // The bill popup uses only the first four detail lines, so the groups holding the
                // rest are hidden: lay4 here and lay3 just before the popup is shown.
                lay4.setVisibility(View.GONE);
                // The keyboard is hidden and the search box loses focus, so the popup is not
                // covered by the soft keyboard.
                InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(FinStatList.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                editsearch.clearFocus();

                // ArryListNN.get(i) throws if the position is outside the list; the outer catch
                // swallows it and no popup appears.
                final FinNNBillGetSet NNHGetset = ArryListNN.get(i);
                custAdaNNBill.setSelectedIndex(i);
                // For book types containing "FU", the option type and strike price are shown.
                // Their colour depends on the trimmed option type: a suffix of "CO" gets one
                // colour, "PO" another, and anything else a third.
                if (temp[2].trim().contains("FU")) {
                    lbl2.setVisibility(View.VISIBLE);
                    lbl3.setVisibility(View.VISIBLE);
                    lbl1.setText(NNHGetset.get_scripCode());
                    if (NNHGetset.get_ot().trim().endsWith("CO")) {
                        lbl3.setText(NNHGetset.get_price());
                        lbl2.setText(NNHGetset.get_ot());
                        lbl3.setTextColor(Color.parseColor("#FFFF00"));
                        lbl2.setTextColor(Color.parseColor("#FFFF00"));
                    }
                    else if (NNHGetset.get_ot().trim().endsWith("PO")) {
                        lbl3.setText(NNHGetset.get_price());
                        lbl2.setText(NNHGetset.get_ot());
                        lbl3.setTextColor(Color.parseColor("#00FF00"));
                        lbl2.setTextColor(Color.parseColor("#00FF00"));
                    }
                    else {
                        lbl3.setText(NNHGetset.get_price());
                        lbl2.setText(NNHGetset.get_ot());
                        lbl3.setTextColor(Color.parseColor("#FFFFFF"));
                        lbl2.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    lbl4.setText(NNHGetset.get_drCrQty());
                    lbl5.setText(NNHGetset.get_drCrRate());
                    lbl6.setText(NNHGetset.get_drCrAmt());
                } else {
                    lbl2.setVisibility(View.GONE);
                    lbl3.setVisibility(View.GONE);
                    lbl1.setText(NNHGetset.get_scripCode());
                    lbl4.setText(NNHGetset.get_drCrQty());
                    lbl5.setText(NNHGetset.get_drCrRate());
                    lbl6.setText(NNHGetset.get_drCrAmt());
                }
                // The detail lines show the credit and debit markers, the multiplier and the
                // expiry date exactly as parsed, after the ": " prefix.
                lblDet1.setText(NNHGetset.get_scripName());
                lblDet2.setText("");
                lblD1.setText("Cr TT");
                txtD1.setText(": " + NNHGetset.get_crMarker());
                lblD2.setText("Dr TT");
                txtD2.setText(": " + NNHGetset.get_drMarker());
                lblD3.setText("Multiplier");
                txtD3.setText(": " + NNHGetset.get_multiplier());
                lblD4.setText("Expiry");
                txtD4.setText(": " + NNHGetset.get_expiryDate());
                lay3.setVisibility(View.GONE);
                dialog.show();
            } else {
                // The pay popup reuses the list row layout and hides its third column, matching
                // the four headers set by jsonParsing.
                dialog.setContentView(R.layout.fin_tabtwo_layout_row);
                final TextView lbl1 = (TextView) dialog.findViewById(R.id.lbl1);
                final TextView lbl2 = (TextView) dialog.findViewById(R.id.lbl2);
                final TextView lbl3 = (TextView) dialog.findViewById(R.id.lbl3);
                final TextView lbl4 = (TextView) dialog.findViewById(R.id.lbl4);
                final TextView lbl5 = (TextView) dialog.findViewById(R.id.lbl5);
                final TextView lblDet1 = (TextView) dialog.findViewById(R.id.lbldet1);
                final TextView lblDet2 = (TextView) dialog.findViewById(R.id.lbldet2);
                final TextView lblD1 = (TextView) dialog.findViewById(R.id.lblD1);
                final TextView lblD2 = (TextView) dialog.findViewById(R.id.lblD2);
                final TextView lblD3 = (TextView) dialog.findViewById(R.id.lblD3);
                final TextView lblD4 = (TextView) dialog.findViewById(R.id.lblD4);
                final TextView lblD5 = (TextView) dialog.findViewById(R.id.lblD5);
                final TextView lblD6 = (TextView) dialog.findViewById(R.id.lblD6);
                final TextView lblD7 = (TextView) dialog.findViewById(R.id.lblD7);
                final TextView lblD8 = (TextView) dialog.findViewById(R.id.lblD8);
                final TextView txtD1 = (TextView) dialog.findViewById(R.id.txtD1);
                final TextView txtD2 = (TextView) dialog.findViewById(R.id.txtD2);
                final TextView txtD3 = (TextView) dialog.findViewById(R.id.txtD3);
                final TextView txtD4 = (TextView) dialog.findViewById(R.id.txtD4);
                final TextView txtD5 = (TextView) dialog.findViewById(R.id.txtD5);
                final TextView txtD6 = (TextView) dialog.findViewById(R.id.txtD6);
                final TextView txtD7 = (TextView) dialog.findViewById(R.id.txtD7);
                final TextView txtD8 = (TextView) dialog.findViewById(R.id.txtD8);
                InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(FinStatList.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                editsearch.clearFocus();
                final FinRecPayJVGetSet payGetset = ArryList.get(i);
                custAdaFinRecPayJv.setSelectedIndex(i);
                lbl1.setText(payGetset.get_accCode());
                lbl2.setText(payGetset.get_drCr());
                lbl3.setVisibility(View.GONE);
                lbl4.setText(payGetset.get_drAmt());
                lbl5.setText(payGetset.get_crAmt());
                lblDet1.setText(payGetset.get_accName());
                lblDet2.setText("");
                lblD1.setText("Invoice No.");
                txtD1.setText(": " + payGetset.get_invoiceNo());
                lblD2.setText("Invoice Date");
                txtD2.setText(": " + payGetset.get_invoiceDate());
                lblD3.setText("Account #");
                txtD3.setText(": " + payGetset.get_account());
                lblD4.setText("Cheque");
                txtD4.setText(": " + payGetset.get_cheque());
                lblD5.setText("Bank Name");
                txtD5.setText(": " + payGetset.get_bankName());
                lblD6.setText("Narration");
                // The four narration lines are joined with single spaces, and only the first three
                // are trimmed. Empty lines still add their spaces, so narrations "A", "", "" and
                // "" give "A" followed by three spaces.
                txtD6.setText(": " + payGetset.get_naration1().trim() + " " + payGetset.get_naration2().trim() + " " + payGetset.get_naration3().trim() + " " +payGetset.get_naration4());
                dialog.show();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
