/*
 * Shows an account ledger (a financial statement) as a list with a final balance, and lets the
 * user open row details, hand a row to another tab, export to PDF or Excel, search and refresh.
 * Rows come from one of two sources. In the mode whose toolbar name is "Client Portfolio
 * Percentage", a field of the already loaded Constants.ServiceResp is parsed. Otherwise
 * ServiceCall builds a 25-parameter web request and initiateSerViceCall runs it on a worker
 * thread, then fileHandler sorts the reply by its prefix. jsonParsing fills the shared LdLedger
 * list and dblGAmt and sends message 1 to handler, which rebinds the list adapter on the main
 * thread. ServiceCall blocks touches on the window, and the completion and error paths clear that
 * block and stop the progress and swipe indicators.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.Common.OptionHistory;
import com.tormetro.CustomAdapter.CustAdaFinStat;
import com.tormetro.CustomAdapter.LdLedger;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Acts as the click listener for the client-list and submit buttons and as the item-click listener
 * for the ledger list. Long presses, export icons, swipe refresh and search get their own
 * anonymous listeners in onCreateView.
 */
public class FinanTabOneFrag extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView FinStatList;
    Button btnGetClient;
    EditText edtclientDet, editsearch;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit, helpVideo;
    RotateLoading progressBar1;
    /**
     * tv is hidden when the view is created and made visible only when a parsed result has no
     * rows. The message handler hides it again whenever rows are shown.
     */
    TextView txtfn, txtGAmt, lblGAmt, lblName, lblCode, tv;
    CustAdaFinStat FinStatListAdapter;
    LinearLayout ReportLayout, TotalLayout, clientLayout, clientDet;
    SwipeRefreshLayout mSwipeRefreshLayout;
    View x, vclient;
    /**
     * The NODE_ constants are the keys jsonParsing reads from each object of the "GT" array. Date,
     * voucher, running balance and narration must be present. The other keys are optional and have
     * fallbacks.
     */
    final String NODE_DATE = "DDTOFTRAN";
    final String NODE_VOUCH = "CVOUCHER";
    final String NODE_DRBAL = "NDAMOUNT";
    final String NODE_CRBAL = "NCAMOUNT";
    final String NODE_BAL = "NRUNNINGBALANCE";
    final String NODE_NARR = "CDESCRIPT";
    /**
     * When the exchange or bank code is missing or blank, jsonParsing stores "NA", and the detail
     * dialog shows that text.
     */
    final String NODE_EXCH = "CEXCHANGE", NODE_BANKCD = "CBANKCODE";
    final String NODE_BOOKTYPE = "CBOOKTYPECODE";
    final String NODE_SETTLEMENT = "NVALLAN";
    final String NODE_TRANSACTIONDATE = "DTRANSACTIONDATE";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_BRANCHCODE = "CBRANCHCODE";
    final String NODE_BOOKTYPNAME = "CBOOKTYPE";
    /**
     * Replaced, not cleared, by jsonParsing on a worker thread. The adapter, long press and item
     * click all index into it.
     */
    List<LdLedger> LdLedger = new ArrayList<>();
    /**
     * The handler is assigned in onCreateView, so it is null until then. jsonParsing runs on
     * worker threads and calls sendEmptyMessage(1) on it to move the adapter rebinding onto the
     * main thread.
     */
    public Handler handler = null;
    /**
     * This default-locale "0.00" format is used only for display: the final balance and the
     * balance in the detail dialog. jsonParsing declares its own US-symbol df that hides this
     * field inside that method.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Holds the last row's running balance rounded to two decimals. Its sign picks the label and
     * suffix: below zero is shown with " Cr", above zero with " Dr", and zero plainly.
     */
    Double dblGAmt = 0.0;
    /**
     * The fields of the pipe-separated UI string that ServiceCall splits. Indices 0 to 6 are read
     * as start date, end date, exchange, margin flag, segment, product code and product filter
     * type.
     */
    String[] temp;
    /**
     * Set by ServiceCall to "start  to  end", with two spaces on each side of "to". The handler
     * shows it after the "From and To Date" label.
     */
    String FinDate = "";
    /**
     * Holds "service" for a submit and "refresh" for a swipe or an export. With "refresh",
     * ServiceCall leaves the old report visible during the load, and the handler shows a "Data
     * Refreshed" toast and stops the swipe indicator.
     */
    String checkService = "";
    /**
     * At most one of these is set true, by the matching export dialog. ServiceCall uses them to
     * add ~PDF or ~XLS to the menu name. fileHandler then downloads the file named in the reply
     * instead of parsing rows.
     */
    boolean pdfshare = false, excelShare = false;
    /**
     * resp keeps the latest raw reply so the dialogs posted later can read it. fileHandler runs
     * only while checkbackpressed is not "stop", and ServiceCall resets it to "start" before each
     * request.
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";
    /**
     * The tab index read from the arguments. It stays 0 when no arguments are set, and only the
     * portfolio-mode thread reads it.
     */
    int position = 0;

    /**
     * Puts the tab position into the argument bundle under KEY_POSITION instead of a field.
     * Fragment arguments are kept when the framework recreates the fragment, so the position
     * survives that.
     */
    public static FinanTabOneFrag newInstance(int position) {
        FinanTabOneFrag frag = new FinanTabOneFrag();
        Bundle args = new Bundle();
        args.putInt("KEY_POSITION", position);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Inflates the layout, binds the views and installs every listener. In portfolio mode it also
     * prepares a parsing thread but starts it only at the end, after handler exists. Any exception
     * during setup is swallowed, and the inflated view is still returned, possibly half-wired.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_financial_tab_one, container, false);
        try {
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) x.findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            txtGAmt = (TextView) x.findViewById(R.id.txtgrm);
            lblGAmt = (TextView) x.findViewById(R.id.lblgrm);
            txtfn = (TextView) x.findViewById(R.id.lblyrs);
            editsearch = (EditText) x.findViewById(R.id.search);
            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            helpVideo = (ImageView) x.findViewById(R.id.helpVideo);
            clientLayout = (LinearLayout) x.findViewById(R.id.clientLayout);
            clientDet = (LinearLayout) x.findViewById(R.id.clientDet);
            lblName = (TextView) x.findViewById(R.id.lblName);
            lblCode = (TextView) x.findViewById(R.id.lblCode);
            vclient = x.findViewById(R.id.bottombar);
            tv = (TextView) x.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            // The AllCaps filter converts typed client codes to upper case before they reach the
            // field, so the text compared and sent is upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit to the client code hides the report and the totals, so rows on
                    // screen are never shown next to a code that did not produce them.
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });

            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);
            FinStatList.setOnItemClickListener(this);
            // The shared client list in Constants is emptied each time this view is created.
            Constants.clientList.clear();
            // Stays null unless portfolio mode applies. The null check near the end of this method
            // then skips starting it.
            Thread tr = null;
            // Portfolio mode works from data already in Constants.ServiceResp. It hides the client
            // bar, the date label and both export icons, and turns off swipe refresh and long
            // press, because none of these has a request to act on here.
            if (Constants.ToolbarName.trim().equalsIgnoreCase("Client Portfolio Percentage")) {
                vclient.setVisibility(View.GONE);
                txtfn.setVisibility(View.GONE);
                PdfSubit.setVisibility(View.GONE);
                ExcelSubmit.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(false);
                FinStatList.setLongClickable(false);
                tr = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The split limit of -1 keeps trailing empty fields, so fields 10 and 11
                        // stay at fixed positions. Position 0 reads field 10 and any other
                        // position reads field 11. This runs off the main thread, and jsonParsing
                        // hands the result back through handler.
                        String[] strParam = Constants.ServiceResp.trim().split("\\~", -1);
                        // Without arguments, position keeps its current value, which starts at 0
                        // and so selects field 10.
                        if (getArguments() != null)
                            position = getArguments().getInt("KEY_POSITION");
                        if (position == 0) {
                            String branchJson = strParam[10];
                            jsonParsing(branchJson);
                        } else {
                            String branchJson = strParam[11];
                            jsonParsing(branchJson);
                        }
                    }
                });
            }

            // A long press turns the row into a pipe-separated string with nine fields, each
            // followed by "|": voucher, exchange, book type, settlement, transaction date, product
            // code, trimmed branch code, book type name and converted ledger date. It then
            // switches to the second tab. Returning true consumes the long press, so the ordinary
            // item click that opens the detail dialog does not also fire.
            FinStatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> arg0, View v, int index, long arg3) {
                    try {
                        String tranDate = "", ledgerDate = "";
                        // Marks the row in the adapter before reading it, so the highlight matches
                        // the row whose data is handed on.
                        FinStatListAdapter.setSelectedIndex(index);
                        if (!LdLedger.get(index).get_tranDate().trim().equals("")) {
                            // Takes the first ten characters in yyyy-MM-dd form and rewrites them
                            // as dd/MM/yyyy. A value shorter than ten characters or not in that
                            // form throws, and the catch below then drops the whole long press,
                            // including the tab switch.
                            tranDate = LdLedger.get(index).get_tranDate().trim().substring(0, 10);
                            Date trandate = new SimpleDateFormat("yyyy-MM-dd").parse(tranDate);
                            tranDate = new SimpleDateFormat("dd/MM/yyyy").format(trandate);
                        }
                        if (!LdLedger.get(index).getDate().trim().equals("")) {
                            // The ledger date goes into the ninth field after conversion by
                            // Encryption.Date. That field is left empty when the date is blank.
                            ledgerDate = new Encryption().Date(LdLedger.get(index).getDate().trim());
                        }
                        // selVoucher carries the chosen voucher on its own. ServiceCall empties it
                        // before each new request.
                        Constants.selVoucher = LdLedger.get(index).getVoucher();
                        Constants.LongPressData = LdLedger.get(index).getVoucher()
                                + "|" + LdLedger.get(index).getExch()
                                + "|" + LdLedger.get(index).get_bookType()
                                + "|" + LdLedger.get(index).get_settlement()
                                + "|" + tranDate
                                + "|" + LdLedger.get(index).get_productCode()
                                + "|" + LdLedger.get(index).get_branchCode().trim()
                                + "|" + LdLedger.get(index).get_booktypeName()
                                + "|" + ledgerDate
                                + "|";
                        // Tab index 1 is the second tab of the static tabLayout in FinanStUtilTab.
                        // Selecting it happens only after LongPressData has been written.
                        FinanStUtilTab.tabLayout.getTabAt(1).select();

                    } catch (Exception e) {
                        e.getMessage();
                    }
                    return true;
                }
            });
            // Applying Pdf Download and Sharing
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    // Nothing happens when no rows are loaded. Otherwise checkService is set to
                    // "refresh" so the current report stays visible while the file is generated.
                    if (!LdLedger.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                        diaBox.setTitle("Alert");
                        diaBox.setCancelable(false);
                        diaBox.setMessage("Do you want to Download and Share Pdf ?");
                        diaBox.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        diaBox.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The flags must be set before ServiceCall, because it reads them
                                // to pick the menu name and fileHandler reads them again to decide
                                // between downloading and parsing.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        diaBox.show();
                    }

                }
            });

            // Applying check on Access of Excel Download and Sharing
            if (Constants.IsExcelEnabled == false)
                ExcelSubmit.setVisibility(View.GONE);

            // Applying Excel Download and Sharing
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    if (!LdLedger.isEmpty()) {
                        // Same flow as the PDF icon, except that excelShare is set instead, so the
                        // request asks for the XLS variant.
                        checkService = "refresh";
                        final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                        diaBox.setTitle("Alert");
                        diaBox.setIcon(R.drawable.excel);
                        diaBox.setCancelable(false);
                        diaBox.setMessage("Do you want to Download and Share Excel ?");
                        diaBox.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                            }
                        });
                        diaBox.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        diaBox.show();
                    }
                }
            });

            // Applying Refresh using SwipeRefreshLayout
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // A refresh clears both export flags so that it always reloads rows and
                        // never starts a download. The totals are blanked and the search text is
                        // reset before the new request.
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        lblGAmt.setText("");
                        txtGAmt.setText("");
                        // Clearing the search text fires the search watcher below with empty text,
                        // which resets the adapter's filter.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Search filter on the list
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The query is lowercased with the default locale before it is passed to
                        // the adapter's filter. Any exception from filtering is swallowed.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        FinStatListAdapter.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Setting up the response Records received in the ListView using a custom adapter
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            tv.setVisibility(View.GONE);
                            // This clears the touch block set by ServiceCall. In portfolio mode
                            // the flag was never set, and clearing it has no effect.
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // jsonParsing assigns a new list object instead of refilling the old
                            // one, so a new adapter is built over the list just assigned.
                            FinStatListAdapter = new CustAdaFinStat(getActivity(), LdLedger);
                            FinStatList.setAdapter(FinStatListAdapter);
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed",
                                        Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // Worked example: a last running balance of -1250.5 shows "-1250.50
                            // Cr" under "Final Credit  Balance". A balance of 300 shows "300.00
                            // Dr" under "Final Debit Balance". A balance of 0 shows "0.00" in
                            // white.
                            if (dblGAmt < 0) {
                                txtfn.setText("From and To Date  :  " + FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#B0C4FF"));
                                txtGAmt.setText(df.format(dblGAmt) + " Cr");
                                lblGAmt.setText("Final Credit  Balance : ");
                            } else if (dblGAmt > 0) {
                                txtfn.setText("From and To Date :" + FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#FD3131"));
                                txtGAmt.setText(df.format(dblGAmt) + " Dr");
                                lblGAmt.setText("Final Debit Balance : ");
                            } else {
                                txtfn.setText("From and To Date :" + FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#FFFFFF"));
                                txtGAmt.setText(df.format(dblGAmt));
                                lblGAmt.setText("Final Balance : ");
                            }
                            // The long-press hint is not shown in portfolio mode, where long press
                            // is turned off. singleUse with the key "longpressfinan" limits the
                            // hint to one showing, shown after a one-second delay.
                            if (!Constants.ToolbarName.trim().equalsIgnoreCase("Client Portfolio Percentage")) {
                                new MaterialShowcaseView.Builder(getActivity())
                                        .setTarget(FinStatList)
                                        .setDismissText("GOT IT")
                                        .setDismissOnTouch(true)
                                        .setContentText("Long press on a record to check Financial Details for selected Voucher")
                                        .singleUse("longpressfinan")
                                        .setDelay(1000)
                                        .show();
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                }
            };
            // The thread is started only after handler has been assigned above, because
            // jsonParsing ends by calling handler.sendEmptyMessage(1). Starting it earlier could
            // reach that call while handler is still null.
            if (tr != null)
                tr.start();
            // Help Video
            helpVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the menu choice through OptionHistory, then opens the help video
                    // page with an ACTION_VIEW intent. When no installed app can handle the
                    // intent, the ActivityNotFoundException is ignored.
                    new OptionHistory()
                            .ServiceCallOptionHistry("Financial statement zoom YouTube video");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://www.youtube.com/watch?v=KJ9BJuHG9Sw&feature=youtu.be"));
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }
        return x;
    }

    /**
     * Handles two ids: the client-list button and the submit icon. Other views routed here do
     * nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClients:
                try {
                    // When the typed code equals the last selected client, the client list is
                    // requested with an empty first argument. Otherwise the trimmed typed text is
                    // passed. Both calls use the "Financial Statement" menu name and today's date
                    // from Constants.
                    if (Constants.lastSelClient
                            .equals(edtclientDet.getText().toString().trim()))
                        new ClientService(getContext(), getActivity(), edtclientDet, progressBar1)
                                .ServiceGetClientList("", "Financial Statement",
                                        Constants.ConTodayDate, "", "");
                    else
                        new ClientService(getContext(), getActivity(), edtclientDet, progressBar1)
                                .ServiceGetClientList(
                                        edtclientDet.getText().toString().trim(),
                                        "Financial Statement", Constants.ConTodayDate,
                                        "", "");
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case R.id.imgSubmit:
                try {
                    // The progress indicator starts before validation. That is why the OK button
                    // of the "Please Select A/c Code" alert, and the catch block, both stop it.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    // The client code is stored untrimmed, exactly as typed. It is the value
                    // ServiceCall later sends as lcClientCode.
                    Constants.selClientCode = edtclientDet.getText().toString();
                    // The placeholder text "Please Select A/c Code" counts the same as an empty
                    // field.
                    if (Constants.selClientCode.equals("")
                            || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                        diaBox.setCancelable(false);
                        diaBox.setTitle("Alert");
                        diaBox.setMessage("Please Select A/c Code");
                        diaBox.setIcon(R.drawable.spam);
                        diaBox.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        progressBar1.stop();
                                    }
                                });
                        diaBox.show();
                    } else {
                        // The final-balance texts are cleared before the request, so the old
                        // totals do not remain once new rows arrive.
                        lblGAmt.setText("");
                        txtGAmt.setText("");
                        ServiceCall();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;
        }

    }

    /**
     * Prepares and sends a statement request. It resets the reply state, hides the keyboard,
     * blocks touches, picks the UI data string, builds 25 named parameters and hands them to
     * initiateSerViceCall. The touch block stays until a completion path clears it. An exception
     * here is swallowed after the block is set, and no request then starts.
     */
    private void ServiceCall() {
        try {
            // Build and execute the financial statement request
            resp = "";
            checkbackpressed = "start";
            // A voucher chosen by long press on an earlier result is cleared, so it is not carried
            // into the new one.
            Constants.selVoucher = "";
            // The keyboard code has its own try because getCurrentFocus returns null when no view
            // has focus. The resulting exception is swallowed so the request still goes ahead.
            try{
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }catch (Exception ex){ex.getMessage();}
            edtclientDet.clearFocus();
            // FLAG_NOT_TOUCHABLE makes the window ignore touches until the handler or one of the
            // error runnables clears it. This keeps a second request from starting while one is
            // running.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A submit hides the report area during loading. A refresh or export keeps the
            // previous rows visible until the new result replaces them.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Trial Balance and Current Status take their parameters from NewUIdata, and every
            // other toolbar name uses UIdata. The -1 limit keeps empty trailing fields, so
            // "s|e|x|m|g|p|" still yields seven entries, with temp[6] as "".
            if ((Constants.ToolbarName.equals("Trial Balance")) ||
                    (Constants.ToolbarName.equals("Current Status")))
                temp = Constants.NewUIdata.split("\\|", -1);
            else
                temp = Constants.UIdata.split("\\|", -1);

            String startdate = temp[0], enddate = temp[1], exchangecode = temp[2],
                    marginamount = temp[3], segment = temp[4],
                    productCode = temp[5], productFilterType = temp[6];

            FinDate = startdate + "  to  " + enddate;
            // One PropertyInfo object for each of the 25 request parameters. Each slot gets its
            // name and value by index below.
            PropertyInfo[] finfo = new PropertyInfo[]{new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

            // Slots 0 to 7 carry the connection string, credentials, firm, financial year, trimmed
            // branch id, login date and client code, all taken from Constants.
            finfo[0].setName("lcDataString");
            finfo[0].setValue(Constants.LD_ConStr);
            finfo[1].setName("lcUserName");
            finfo[1].setValue(Constants.LD_UID);
            finfo[2].setName("lcPassword");
            finfo[2].setValue(Constants.LD_PWD);
            finfo[3].setName("lcFirmNumber");
            finfo[3].setValue(Constants.ConLDFirmNum);
            finfo[4].setName("lcFinancialYear");
            finfo[4].setValue(Constants.ConLDFinYrs);
            finfo[5].setName("lcBranchId");
            finfo[5].setValue(Constants.ConBranchId.trim());
            finfo[6].setName("lcLoginDate");
            finfo[6].setValue(Constants.ConTodayDate);
            finfo[7].setName("lcClientCode");
            finfo[7].setValue(Constants.selClientCode);
            finfo[8].setName("lcStartTranDate");
            finfo[8].setValue(startdate);
            finfo[9].setName("lcEndTranDate");
            finfo[9].setValue(enddate);
            // Slots 10 to 19, apart from the exchange code in slot 16, hold fixed zeros or empty
            // strings. Only the date range, exchange, segment, margin flag and the product values
            // vary with the UI.
            finfo[10].setName("lnIgnoreFirmNumber");
            finfo[10].setValue(0);
            finfo[11].setName("lcMainString");
            finfo[11].setValue("");
            finfo[12].setName("lcsubString");
            finfo[12].setValue("");
            finfo[13].setName("lnIgnoreStartDate");
            finfo[13].setValue(0);
            finfo[14].setName("lnIgnoreExchange");
            finfo[14].setValue(0);
            finfo[15].setName("lnParticularExchange");
            finfo[15].setValue(0);
            finfo[16].setName("lcExchangeCode");
            finfo[16].setValue(exchangecode);
            finfo[17].setName("lnParticularBranch");
            finfo[17].setValue(0);
            finfo[18].setName("lnEconFirmFlag");
            finfo[18].setValue(0);
            finfo[19].setName("lnPrintAcctwithouttran");
            finfo[19].setValue(0);
            finfo[20].setName("lcSegment");
            finfo[20].setValue(segment);
            finfo[21].setName("lcIncludeMargin");
            finfo[21].setValue(marginamount);
            finfo[22].setName("lcMenuName");


            // The menu name selects the reply type. With the ~PDF or ~XLS suffix, fileHandler
            // expects a file reference in the reply. With the plain name, it expects row JSON.
            // When both flags are false the plain name is sent.
            if (pdfshare == true)
                finfo[22].setValue("LD Financial Statement~PDF");
            else if (excelShare == true)
                finfo[22].setValue("LD Financial Statement~XLS");
            else
                finfo[22].setValue("LD Financial Statement");

            finfo[23].setName("tnEntireProduct");
            finfo[23].setValue(productCode);
            finfo[24].setName("tcProductfilter");
            finfo[24].setValue(productFilterType);

            // The search box is cleared before sending, so the new rows appear unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getFinancialStatement", finfo);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the check and the web call on a new thread, because views may only be touched on the
     * main thread. Every UI change is therefore posted to Handler(Looper.getMainLooper()). Each
     * failure path posts a runnable that stops the progress indicator, clears the touch block and
     * stops the swipe indicator.
     */
    private void initiateSerViceCall(final String etMethodName, final PropertyInfo[] etPropertyList) {
        // Call webservices and execute the Finance request
        Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When AppStatus reports no internet access, no request is sent. An "Internet
                    // Not Connected" alert is posted after 10 ms, and its OK button releases the
                    // screen.
                    if (!AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                                    diaBox.setTitle("Alert");
                                    diaBox.setCancelable(false);
                                    diaBox.setMessage("Internet Not Connected");
                                    diaBox.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0,
                                                                    int arg1) {
                                                    progressBar1.stop();
                                                    getActivity()
                                                            .getWindow()
                                                            .clearFlags(
                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                    diaBox.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            // This catch releases the screen even when posting the alert fails, so
                            // the window is not left blocked.
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity()
                                                    .getWindow()
                                                    .clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                        }
                    } else {
                        try {
                            // The reply arrives as a single string. fileHandler looks for both
                            // data prefixes and exception texts inside it.
                            String finan_list = AndroidUtils.callWebService(etMethodName,
                                    etPropertyList);
                            Message msg = new Message();
                            msg.obj = finan_list;
                            // The reply is handled only while checkbackpressed is not "stop". In
                            // that case, and when an exception is thrown, the catch below posts
                            // the screen release.
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(finan_list);
                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity()
                                                    .getWindow()
                                                    .clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity()
                                            .getWindow()
                                            .clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                }
            }

            // Sorts the reply, tested in this order: socket-timeout or unknown-host text, then an
            // empty reply or an HTTP 500 failure text, then "99~" for success, then "01~" for a
            // server message. Anything else is shown as it stands. The two connection cases wait
            // 1000 ms before alerting, and the message cases wait 50 ms.
            private void fileHandler(final String response) {
                try {
                    // Stored in the field because the dialogs posted below run later and read
                    // resp, not this parameter.
                    resp = response;
                    if ((response.equals("java.net.SocketTimeoutException"))
                            || (response.trim().equals("java.net.SocketTimeoutException"))
                            || (response.trim()
                            .contains("No address associated with hostname"))) {
                        // The timeout check compares both the raw and the trimmed reply. The host
                        // test only needs the trimmed text to contain "No address associated with
                        // hostname".
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                                            diaBox.setTitle("Alert");
                                            diaBox.setCancelable(false);
                                            diaBox.setMessage("Server cannot be connected\nPlease Try Later");
                                            diaBox.setButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface arg0,
                                                                            int arg1) {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                        }
                                                    });
                                            diaBox.show();

                                        } catch (Exception e) {
                                            new Handler(Looper.getMainLooper())
                                                    .postDelayed(new Runnable() {
                                                        public void run() {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                        }
                                                    }, 10);
                                        }
                                    }
                                }, 1000);
                    } else if ((response.trim().equals(""))
                            || (response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500"))) {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                                            diaBox.setTitle("Alert");
                                            diaBox.setCancelable(false);
                                            diaBox.setMessage("Server cannot be connected\nPlease Try Later");
                                            diaBox.setButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    progressBar1.stop();
                                                    getActivity()
                                                            .getWindow()
                                                            .clearFlags(
                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                }
                                            });
                                            diaBox.show();
                                        } catch (Exception ex) {
                                            new Handler(Looper.getMainLooper())
                                                    .postDelayed(new Runnable() {
                                                        public void run() {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                            mSwipeRefreshLayout.setRefreshing(false);
                                                        }
                                                    }, 10);
                                        }
                                    }

                                }, 1000);
                    } else if (response.trim().startsWith("99~")) {
                        // Worked example: "99~name~{...}" splits into "99", "name" and the JSON.
                        // With -1, empty trailing fields are kept, so an export reply uses index 1
                        // and a row reply uses index 2.
                        final String[] fileText = resp.split("\\~", -1);
                        // For an export, the screen is released first, and then DownloadDoc
                        // receives field 1 on the main thread. No rows are parsed, and LdLedger
                        // keeps its current contents.
                        if ((pdfshare == true) || (excelShare == true)) {
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity()
                                                    .getWindow()
                                                    .clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                            DownloadDoc ddoc = new DownloadDoc(getContext());
                                            ddoc.DownPdf(fileText[1]);
                                        }
                                    });
                        } else {
                            // For a row reply, parsing stays on this worker thread. jsonParsing
                            // then signals the handler or posts its own screen release.
                            String branchJson = fileText[2];
                            jsonParsing(branchJson);
                        }
                    } else if (response.startsWith("01~")) {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    public void run() {
                                        final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                                        diaBox.setCancelable(false);
                                        diaBox.setTitle("Alert");
                                        // substring(3) drops the three-character "01~" prefix. For
                                        // example, "01~No Records" shows "No Records" in the
                                        // alert.
                                        diaBox.setMessage(resp.trim().substring(3));
                                        diaBox.setIcon(R.drawable.spam);
                                        diaBox.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                progressBar1.stop();
                                                getActivity()
                                                        .getWindow()
                                                        .clearFlags(
                                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                mSwipeRefreshLayout.setRefreshing(false);
                                            }
                                        });
                                        diaBox.show();
                                    }

                                }, 50);
                    } else {
                        // Any other reply is shown trimmed in an alert, whose OK button releases
                        // the screen.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    public void run() {
                                        final AlertDialog diaBox = new AlertDialog.Builder(getContext()).create();
                                        diaBox.setCancelable(false);
                                        diaBox.setTitle("Alert");
                                        diaBox.setMessage(resp.trim());
                                        diaBox.setIcon(R.drawable.spam);
                                        diaBox.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface arg0,
                                                                        int arg1) {
                                                        progressBar1.stop();
                                                        getActivity()
                                                                .getWindow()
                                                                .clearFlags(
                                                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        mSwipeRefreshLayout.setRefreshing(false);
                                                    }
                                                });
                                        diaBox.show();
                                    }

                                }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // An exception while sorting the reply still releases the screen after 10 ms,
                    // with no alert.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity()
                                            .getWindow()
                                            .clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                }
            }

        });
        tr.start();

    }

    /**
     * Turns the reply JSON into ledger rows. Both callers run it off the main thread: the
     * portfolio-mode thread and fileHandler. The rows are read from the "GT" array, the last row's
     * running balance becomes dblGAmt, and message 1 asks the handler to show them. An empty array
     * leaves LdLedger as it was and shows the "no data" label. A parse error becomes a toast.
     */
    private void jsonParsing(String json) {
        try {
            // Each JSON null value is replaced with 0 before parsing, leaving other text that
            // contains those letters as it is. JSON nulls therefore arrive as 0, which is why the
            // transaction date, branch code and book type name checks below treat "0" as absent.
            json = AndroidUtils.nullsToZero(json);
            JSONObject jas = new JSONObject(json);
            JSONArray branch = jas.getJSONArray("GT");
            // This local format uses US symbols so that its output always has a "." decimal point.
            // The strings it produces are read back with Double.parseDouble, which accepts only
            // "." as the separator. With the default-locale field df, a comma locale would give
            // "12,50", which would then fail to parse.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // The "#" pattern prints the settlement value without decimals, using HALF_EVEN
            // rounding. For example, "1234.0" gives "1234" and "2.5" gives "2".
            DecimalFormat dfval = new DecimalFormat("#");

            if (branch.length() != 0) {
                // A new list is built instead of clearing the existing one. The field refers to it
                // from this point, and message 1 rebinds the adapter to it.
                LdLedger = new ArrayList<>();
                for (int i = 0; i < branch.length(); i++) {
                    LdLedger ledger = new LdLedger();
                    JSONObject c = branch.getJSONObject(i);
                    // Only the last row sets the total. The formatting round trip rounds it to two
                    // decimals, so "1234.567" becomes "1234.57" and dblGAmt becomes 1234.57.
                    if (i == branch.length() - 1) {
                        dblGAmt = Double.parseDouble(df.format(Double.parseDouble(c
                                .getString(NODE_BAL))));
                    }
                    ledger.setDate(c.getString(NODE_DATE));
                    ledger.setVoucher(c.getString(NODE_VOUCH));

                    // Missing or zero credit amounts become "0.00", and other amounts get two
                    // decimals, so "150" becomes "150.00". The detail dialog relies on this exact
                    // form to tell credit rows from debit rows. A non-numeric amount throws, which
                    // ends the whole parse in the catch below.
                    if (!c.has(NODE_CRBAL)) {
                        ledger.setCrBal("0.00");
                    } else {
                        if (Double.parseDouble(c.getString(NODE_CRBAL))!=0)
                            ledger.setCrBal(df.format(Double.parseDouble(c.getString(NODE_CRBAL))));
                        else
                            ledger.setCrBal("0.00");
                    }

                    if (!c.has(NODE_DRBAL)) {
                        ledger.setDrBal("0.00");
                    } else {
                        if (Double.parseDouble(c.getString(NODE_DRBAL))!=0)
                            ledger.setDrBal(df.format(Double.parseDouble(c.getString(NODE_DRBAL))));
                        else
                            ledger.setDrBal("0.00");
                    }

                    // The running balance is stored as received, not reformatted. The detail
                    // dialog parses it again to choose its background and text.
                    ledger.setBalance(c.getString(NODE_BAL));
                    ledger.setNarr(c.getString(NODE_NARR));

                    if (!c.has(NODE_EXCH) || c.getString(NODE_EXCH).trim().length() == 0)
                        ledger.setExch("NA");
                    else
                        ledger.setExch(c.getString(NODE_EXCH));

                    if (!c.has(NODE_BANKCD) || c.getString(NODE_BANKCD).trim().length() == 0)
                        ledger.setBankCode("NA");
                    else
                        ledger.setBankCode(c.getString(NODE_BANKCD));

                    // Missing book type, settlement and product code become empty strings. The
                    // long-press string then carries empty fields in their positions instead of
                    // dropping them.
                    if (!c.has(NODE_BOOKTYPE))
                        ledger.set_bookType("");
                    else
                        ledger.set_bookType(c.getString(NODE_BOOKTYPE));

                    if (!c.has(NODE_SETTLEMENT))
                        ledger.set_settlement("");
                    else
                        ledger.set_settlement(dfval.format(Double.parseDouble(c.getString(NODE_SETTLEMENT))));

                    if (!c.has(NODE_TRANSACTIONDATE) || c.getString(NODE_TRANSACTIONDATE).trim().equals("0"))
                        ledger.set_tranDate("");
                    else {
                        ledger.set_tranDate(c.getString(NODE_TRANSACTIONDATE));
                    }

                    if (!c.has(NODE_PRODUCTCODE))
                        ledger.set_productCode("");
                    else
                        ledger.set_productCode(c.getString(NODE_PRODUCTCODE));

                    if (!c.has(NODE_BRANCHCODE) || c.getString(NODE_BRANCHCODE).trim().equals("0"))
                        ledger.set_branchCode("");
                    else
                        ledger.set_branchCode(c.getString(NODE_BRANCHCODE));

                    if (!c.has(NODE_BOOKTYPNAME) || c.getString(NODE_BOOKTYPNAME).trim().equals("0"))
                        ledger.set_booktypeName("");
                    else
                        ledger.set_booktypeName(c.getString(NODE_BOOKTYPNAME));
                    LdLedger.add(ledger);
                }
                // Sent only after every row has been added. The handler then binds the finished
                // list and never sees a partly filled one.
                handler.sendEmptyMessage(1);
            } else {
                // An empty array shows the "no data" label, hides the report and totals, and
                // releases the screen after 50 ms. The previous rows remain in LdLedger.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    tv.setVisibility(View.VISIBLE);
                                    progressBar1.stop();
                                    getActivity()
                                            .getWindow()
                                            .clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }

                        }, 50);
            }

        } catch (final Exception e) {
            // On any parse failure the screen is released after 100 ms, and the exception message
            // is shown as a short toast.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new Runnable() {
                        public void run() {
                            getActivity()
                                    .getWindow()
                                    .clearFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            progressBar1.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
        }
    }

    /**
     * Opens a detail dialog for the tapped row, showing date, voucher, amount, balance, narration,
     * exchange and bank code. Any exception, such as a date shorter than ten characters, is
     * swallowed, and no dialog is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
        // Display financial detail for the selected item from the ListView
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(1);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.popup_ldfinancial_detailview);
            final TextView txtFExch = (TextView) dialog.findViewById(R.id.txtFExch);
            final TextView txtBankCd = (TextView) dialog.findViewById(R.id.txtBankCd);
            final TextView txtNarration = (TextView) dialog.findViewById(R.id.txtNarration);
            final TextView txtFDate = (TextView) dialog.findViewById(R.id.lblDate);
            final TextView txtFVouch = (TextView) dialog.findViewById(R.id.lblVoucher);
            final TextView txtFCrBal = (TextView) dialog.findViewById(R.id.lblDrCrBal);
            final TextView txtFBal = (Button) dialog.findViewById(R.id.lblBalance);
            final TextView txtFNarration = (TextView) dialog.findViewById(R.id.Narr);
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden and the search box unfocused, so the dialog is not covered
            // and the filter text stays as it was.
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
            editsearch.clearFocus();
            FinStatListAdapter.setSelectedIndex(index);
            LdLedger finindi = LdLedger.get(index);
            // Only the first ten characters, in yyyy-MM-dd form, are parsed. They are shown as a
            // two-digit day, a comma, the locale's short month name, a space and the four-digit
            // year. A ParseException leaves the date label unset, but the dialog still opens.
            String dateval = finindi.getDate().substring(0, 10);
            SimpleDateFormat dtStart = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = dtStart.parse(dateval);
                txtFDate.setText(String.format("%1$td,%1$tb %1$tY", date));
            } catch (ParseException e) {
                e.getMessage();
            }
            txtFVouch.setText(finindi.getVoucher());
            // A credit amount of exactly zero means the row is a debit, so the debit amount is
            // shown in the debit colour. This relies on jsonParsing storing "0.00" for missing or
            // zero amounts.
            if (Double.parseDouble(finindi.getCrBal()) != 0.0) {
                txtFCrBal.setText(finindi.getCrBal());
                txtFCrBal.setTextColor(Color.parseColor("#B0C4FF"));
            } else {
                txtFCrBal.setText(finindi.getDrBal());
                txtFCrBal.setTextColor(Color.parseColor("#FD3131"));
            }
            // A negative balance gets the green background and a positive one the red background.
            // Zero shows "0.00" on a transparent background. Multiplying by 100 and dividing by
            // 100.0 leaves the value as it was, so the two decimals come from df: "-1250.5" is
            // shown as "-1250.50".
            if (Double.parseDouble(finindi.getBalance()) < 0) {
                txtFBal.setText(String.valueOf(df.format(Double.parseDouble(finindi.getBalance()) * 100 / 100.0)));
                txtFBal.setBackgroundResource(R.drawable.green);
                txtFBal.setPadding(5, 5, 5, 5);
                txtFBal.setCompoundDrawablePadding(10);
            } else if (Double.parseDouble(finindi.getBalance()) > 0) {
                txtFBal.setText(String.valueOf(df.format(Double.parseDouble(finindi.getBalance()) * 100 / 100.0)));
                txtFBal.setBackgroundResource(R.drawable.red);
                txtFBal.setPadding(5, 5, 5, 5);
                txtFBal.setCompoundDrawablePadding(10);
            } else {
                txtFBal.setText("0.00");
                txtFBal.setBackgroundColor(Color.TRANSPARENT);
                txtFBal.setPadding(5, 5, 5, 5);
                txtFBal.setCompoundDrawablePadding(10);
            }
            // The heading narration is cut to its first 35 characters. The full trimmed narration
            // appears in the field below it.
            if (finindi.getNarr().length() > 35)
                txtFNarration.setText(finindi.getNarr().substring(0, 35));
            else
                txtFNarration.setText(finindi.getNarr());
            txtNarration.setText(" : " + finindi.getNarr().trim());
            // Exchange and bank code show "NA" when jsonParsing found them missing or blank.
            txtFExch.setText(" : " + finindi.getExch());
            txtBankCd.setText(" : " + finindi.getBankCode());
            dialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
