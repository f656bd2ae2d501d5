/*
 * Shows a span margin report for one account code and transaction date, and can also request the
 * same report as a PDF or Excel file. Submit, swipe-to-refresh, the popup refresh item and both
 * export prompts all go through ServiceCall, which builds ksoap2 parameters from shared Constants
 * values and the screen, and then initiateSerViceCall calls getClientSpanMargin on a worker
 * thread. Its fileHandler sorts the reply: export replies go to DownloadDoc, report data goes to
 * jsonParsing, which fills SpanMargin and signals the main-thread handler to rebuild the list, and
 * other replies become alerts. The fields checkService, pdfshare and excelShare must be set before
 * ServiceCall, because they pick the menu suffix, whether the table stays visible and whether a
 * refresh toast appears.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaSpanMarginRep;
import com.tormetro.CustomAdapter.SpanMarginGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Widgets are bound in onCreate and are only changed on the main thread. The worker thread started
 * by initiateSerViceCall reads and writes the plain fields resp, SpanMargin and checkbackpressed,
 * and posts each widget change to the main looper.
 */
public class SpanMarginReport extends AppCompatActivity implements View.OnClickListener {
    TextView txttoolbar, txtlbl1;
    EditText edttxnDate;
    RotateLoading progressBar1;
    /**
     * StrMethodName is sent as lcMenuName, with an export suffix added when needed.
     * StrClientMethodName goes to ClientService for the account list. resp keeps the raw reply
     * text that the delayed alert runnables read later. checkbackpressed is set to "start" by
     * ServiceCall and to "stop" by onBackPressed.
     */
    String StrMethodName = "", StrClientMethodName = "",resp ="",checkbackpressed="";
    EditText txtclientDet, editsearch;
    Button btnAllClients;
    ImageView ImgSubmit, ExcelSubmit, PdfSubit;
    LinearLayout ReportLayout;
    Calendar mcalender;
    ListView SpanRList;
    /**
     * At most one of these is true during a request. Each caller sets both just before
     * ServiceCall, and fileHandler reads them afterwards to choose between the export path and
     * jsonParsing.
     */
    boolean pdfshare = false,excelShare=false;
    CustAdaSpanMarginRep custAdaSpanMarginRep;
    private int year, month, day;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds "service" for a submit and "refresh" for every other request. With "refresh",
     * ServiceCall leaves the current table visible, and the handler shows a "Data Refreshed" toast
     * and stops the swipe spinner.
     */
    String checkService = "";
    /**
     * JSON keys for the text columns of each row in the reply's "GT" array. A missing key, or the
     * literal text "null", becomes "NA".
     */
    final String NODE_SRIPCODE = "CSCRIPCODE", NODE_EXCCODE = "CEXCHCODE",
            NODE_DETAIL = "CSHORTSCRIP";
    /**
     * JSON keys for the numeric columns. jsonParsing parses each value as a double and stores it
     * as two-decimal text, using "0.00" when the value is absent.
     */
    final String NODE_SPANMARGIN = "NSPANMARGIN", NODE_MVMSPMARGIN = "NMVMMARGIN", NODE_PREVSPANMARGIN = "NPREVSPANMARGIN",
            NODE_PREVMVMMARGIN = "NPREVMVMMARGIN", NODE_TOTALMARGIN = "NTOTALMARGIN", NODE_PREVTOTALMARGIN = "NPREVTOTALMARGIN",
            NODE_SPANDIFF = "NSPANDIFFERENCE", NODE_MVMDIFF = "NMVMDIFFERENCE", NODE_TOTALDIFF = "NTOTALDIFFERENCE";
    /**
     * Stays null until onCreate assigns it, so jsonParsing must not run before then. The local
     * Handler variables elsewhere in this class shadow this field and post to the main looper
     * directly instead.
     */
    public Handler handler = null;
    /**
     * Rows from the last successful load. jsonParsing swaps in a fresh list before signalling the
     * handler. The PDF and Excel buttons treat an empty list as meaning no report is loaded, and
     * item clicks read rows from it by position.
     */
    List<SpanMarginGetSet> SpanMargin = new ArrayList<SpanMarginGetSet>();
    static final private int Dialogid = 0;
    /**
     * Id passed to showDialog by the date field and matched in onCreateDialog.
     */
    static final private int DATE_PICKER_ID = 0;
    /**
     * Name of the preference file that the logout action clears completely.
     */
    public String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_span_margin_report);

        try {
        txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
        txtlbl1 = (TextView) findViewById(R.id.lbl1);
        edttxnDate = (EditText) findViewById(R.id.edtStdt);
        progressBar1 = (RotateLoading) findViewById(R.id.basic);
        txtclientDet = (EditText) findViewById(R.id.txtselClientDet);
        btnAllClients = (Button) findViewById(R.id.btnAllClients);
        ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
        ExcelSubmit = (ImageView) findViewById(R.id.excel);
        PdfSubit = (ImageView) findViewById(R.id.pdf);
        ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
        editsearch = (EditText) findViewById(R.id.search);
        SpanRList = (ListView) findViewById(R.id.spList);

        // Typed letters are converted to upper case, so the code sent as lcClientCode and compared
        // against Constants.lastSelClient is always upper case.
        txtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // The mode comes from shared state set before this screen opens. If Constants.ToolbarName
        // contains "Scrip", that same name is used for both the report request and the client-list
        // request. Otherwise, each request uses the fixed literal assigned below.
        if (Constants.ToolbarName.contains("Scrip")) {
            StrMethodName = Constants.ToolbarName;
            StrClientMethodName=Constants.ToolbarName;
            txttoolbar.setText("Scrip Span Margin");
            txtlbl1.setText("Client Code");
        } else {
            StrMethodName = "Span Margin Breakup";
            StrClientMethodName="Span Margine Breakup";
            txttoolbar.setText("Client Span Margin");
        }

        // These three values only seed the date picker, so it opens on the device's current date
        // whatever the date field shows.
        mcalender = Calendar.getInstance();
        year = mcalender.get(Calendar.YEAR);
        month = mcalender.get(Calendar.MONTH);
        day = mcalender.get(Calendar.DAY_OF_MONTH);
        // The text in this field is sent unchanged as lcTranDate, so its format must match the one
        // the service expects. The picker writes the same day/month/year layout.
        edttxnDate.setText(Constants.ConTodayDate);

            ImgSubmit.setOnClickListener(this);

        edttxnDate.setOnClickListener(this);
        btnAllClients.setOnClickListener(this);
        // Empties the shared client list left by an earlier screen, so the account lookup starts
        // fresh here.
        Constants.clientList.clear();

        txtclientDet.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the account code hides the loaded table, so rows are not shown next
                // to a code they were not loaded for.
                ReportLayout.setVisibility(View.GONE);
            }
        });



            PdfSubit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The export prompt opens only after a load has produced rows. Otherwise, the
                    // tap does nothing.
                    if (!SpanMargin.isEmpty()) {
                        // Marked as a refresh so that ServiceCall keeps the current table visible
                        // while the export request runs.
                        checkService = "refresh";
                        AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                        alertbox.setTitle("Alert");
                        alertbox.setCancelable(false);
                        alertbox.setIcon(R.drawable.pdfimg);
                        alertbox.setMessage("Do you want to Download and Share Pdf ?");


                        alertbox.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        });
                        alertbox.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Choosing YES sets the PDF flag, so ServiceCall adds "~PDF" to
                                // the menu name and fileHandler sends the reply to DownloadDoc
                                // instead of jsonParsing.
                                pdfshare = true;
                                excelShare=false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertbox.show();
                    }

                }
            });
            // When exports to Excel are switched off, the button is hidden. Its listener below is
            // still attached but cannot be reached.
            if(!Constants.IsExcelEnabled)
            {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!SpanMargin.isEmpty())
                    {
                        checkService = "refresh";
                        AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                        alertbox.setTitle("Alert");
                        alertbox.setIcon(R.drawable.excel);
                        alertbox.setCancelable(false);
                        alertbox.setMessage("Do you want to Download and Share Excel ?");


                        alertbox.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        });
                        alertbox.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                pdfshare = false;
                                excelShare=true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertbox.show();
                    }

                }
            });

        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        try
                        {
                        // A swipe reloads using Constants.selClientCode from the last submit. It
                        // does not reread the code field, so edits made since then are ignored
                        // until Submit is tapped.
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare=false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        // The list and search box stay disabled until the handler, or an error
                        // path, enables them again after the reply.
                        SpanRList.setEnabled(false);
                        editsearch.setEnabled(false);

                        ServiceCall();

                        } catch (Exception er) {
                            String error = er.getMessage();
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                        }
                    }
                }
        );

        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try
                {
                    // The search text is lowercased with the device locale before filtering.
                    // Before the first load the adapter is still null, so the call throws and the
                    // catch only enables the list and search box again.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    custAdaSpanMarginRep.filter(text);
                }
                catch (Exception er)
                {
                    String error=er.getMessage();
                    SpanRList.setEnabled(true);
                    editsearch.setEnabled(true);
                }
            }
        });

        // Created in onCreate, so this handler runs on the main thread. jsonParsing sends message 1
        // to it from the worker thread once SpanMargin holds the new rows.
        handler = new Handler() {
            public void handleMessage(Message message) {
                // Only what 1 is handled. It is sent after jsonParsing has filled SpanMargin with
                // at least one row.
                int what = message.what;
                if (what == 1) {
                    try {
                        ReportLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        txtclientDet.setEnabled(true);
                        ImgSubmit.setEnabled(true);
                        SpanRList.setEnabled(true);
                        editsearch.setEnabled(true);
                        // A new adapter is built on every load because jsonParsing replaces
                        // SpanMargin with a new list instead of refilling the old one.
                        custAdaSpanMarginRep = new CustAdaSpanMarginRep(SpanMarginReport.this, SpanMargin);
                        SpanRList.setAdapter(custAdaSpanMarginRep);
                        // Only refresh-type loads end with a toast and stop the swipe spinner. A
                        // submit just shows the table.
                        if (checkService.equals("refresh")) {
                            Toast.makeText(SpanMarginReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } catch (Exception er) {
                        String error = er.getMessage();
                    }
                }
            }
        };
        // Tapping a row opens a popup with every column of that row, without making another
        // service call.
        SpanRList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                try {
                    final Dialog mdialog = new Dialog(SpanMarginReport.this, R.style.Theme_Dialog);
                    mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mdialog.setCancelable(true);
                    mdialog.setContentView(R.layout.popup_spanmargin_breakup);

                    TextView txtFando = (TextView) mdialog.findViewById(R.id.txtfando);
                    TextView txtPrevSpan = (TextView) mdialog.findViewById(R.id.txtprevSpan);
                    TextView txtSpanMargin = (TextView) mdialog.findViewById(R.id.txtspanMargin);
                    TextView txtSpanDiff = (TextView) mdialog.findViewById(R.id.txtspanDiff);
                    TextView txtFoName = (TextView) mdialog.findViewById(R.id.txtfoName);
                    TextView txtNar = (TextView) mdialog.findViewById(R.id.txtnar);
                    TextView txtPrevMvm = (TextView) mdialog.findViewById(R.id.txtprevMVM);
                    TextView txtMvmMargin = (TextView) mdialog.findViewById(R.id.txtmvmMargin);
                    TextView txtMvmDiff = (TextView) mdialog.findViewById(R.id.txtmvmDiff);
                    TextView txtPrevTotal = (TextView) mdialog.findViewById(R.id.txtprevTotal);
                    TextView txtTotalMargin = (TextView) mdialog.findViewById(R.id.txttotalMargin);
                    TextView txtNetDiff = (TextView) mdialog.findViewById(R.id.txtnetDiff);
                    TextView txtExchange = (TextView) mdialog.findViewById(R.id.txtExchange);

                    // The row is taken from SpanMargin by the tapped position.
                    SpanMarginGetSet selspanmarKet = SpanMargin.get(position);

                    Double spanMargin = 0.0, mvmMargin = 0.0;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String strprevMVMMargin, strmvmdiff, strprevTotal, strnetDiff;

                    // These values were already stored as two-decimal text by jsonParsing. Parsing
                    // and formatting again leaves them unchanged, for example "12.50" stays
                    // "12.50". A non-numeric value throws, and the catch only stops the progress
                    // bar.
                    strprevMVMMargin = df.format(Double.parseDouble(selspanmarKet.get_prevMVM()));
                    strmvmdiff = df.format(Double.parseDouble(selspanmarKet.get_mvmDiff()));
                    strprevTotal = df.format(Double.parseDouble(selspanmarKet.get_prevTotal()));
                    strnetDiff = df.format(Double.parseDouble(selspanmarKet.get_netDiff()));


                    // Tells the adapter which row was tapped.
                    custAdaSpanMarginRep.setSelectedIndex(position);

                    // Text values get a leading space and numeric values a leading ": " to match
                    // the labels in the popup layout. The amounts are already two-decimal text
                    // from jsonParsing.
                    txtFando.setText(" " + selspanmarKet.get_FoCode());
                    txtPrevSpan.setText(" " + selspanmarKet.get_prevSpan());
                    txtSpanMargin.setText(" " + selspanmarKet.get_spanMargin());
                    txtSpanDiff.setText(" " + selspanmarKet.get__spanDiff());
                    txtFoName.setText(" " + selspanmarKet.get_FoName());
                    txtPrevMvm.setText(": " + strprevMVMMargin);
                    txtMvmMargin.setText(": " + selspanmarKet.get_mvmMargin());
                    txtMvmDiff.setText(": " + strmvmdiff);
                    txtPrevTotal.setText(": " + strprevTotal);
                    txtTotalMargin.setText(": " + selspanmarKet.get_totalMargin());
                    txtNetDiff.setText(": " + strnetDiff);
                    txtExchange.setText(": " + selspanmarKet.get_exchange());

                    // The txtNar field shows the same short name as txtFoName.
                    txtNar.setText(" " + selspanmarKet.get_FoName());

                    mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                        }
                    });

                    mdialog.show();

                } catch (Exception er) {

                    // If building the popup fails, no dialog appears, and the progress bar is
                    // stopped on the main looper 100 ms later.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                        }
                    }, 100);
                }




            }
        });

        } catch (Exception er) {
            String error = er.getMessage();
        }

    }


    @Override
    public void onClick(View v) {
        // Handles the three views registered with this activity as their listener: the
        // account-list button, the date field and the submit image.
        switch (v.getId()) {
            case R.id.btnAllClients:
                try {
                    // When the typed code equals Constants.lastSelClient, an empty string is
                    // passed in place of the code. Otherwise, the trimmed typed code is passed.
                    // Both branches also send StrClientMethodName and the current date text.
                    if (Constants.lastSelClient.equals(txtclientDet.getText().toString().trim().trim())) {
                        ClientService obj = new ClientService(SpanMarginReport.this, SpanMarginReport.this,
                                txtclientDet, progressBar1);
                        String tranDt = edttxnDate.getText().toString().trim();
                        obj.ServiceGetClientList("", StrClientMethodName, tranDt, "", "");

                    } else {
                        ClientService obj = new ClientService(SpanMarginReport.this, SpanMarginReport.this,
                                txtclientDet, progressBar1);
                        String tranDt = edttxnDate.getText().toString().trim();
                        obj.ServiceGetClientList(txtclientDet.getText().toString().trim(), StrClientMethodName, tranDt, "", "");

                    }
                } catch (Exception er) {

                }
                break;
            case R.id.edtStdt:
                // Opens the managed dialog built by onCreateDialog. The activity creates it on
                // first use and reuses it after that.
                showDialog(DATE_PICKER_ID);
                break;
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    ImgSubmit.setEnabled(false);
                    txtclientDet.setEnabled(false);
                    // Marked as a normal submit, so ServiceCall hides the table until new rows
                    // arrive, and no toast appears.
                    checkService = "service";
                    pdfshare = false;
                    excelShare=false;
                    Constants.selClientCode = txtclientDet.getText().toString().trim();
                    // Stores the trimmed code in the shared Constants.selClientCode, which
                    // ServiceCall reads. An empty code, or the prompt text, is refused with an
                    // alert instead of a request.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {

                        ServiceCall();
                    } else {
                        // The OK button undoes the disabling and spinner started above, because no
                        // request was sent.
                        AlertDialog alertbox = new AlertDialog.Builder(this).create();
                        alertbox.setCancelable(false);
                        alertbox.setTitle("Alert");
                        alertbox.setMessage("Please Select A/c Code");
                        alertbox.setIcon(R.drawable.spam);
                        alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {

                                progressBar1.stop();
                                ImgSubmit.setEnabled(true);
                                txtclientDet.setEnabled(true);
                            }
                        });
                        alertbox.show();
                    }
                } catch (Exception er) {
                    String error = er.getMessage();
                    // If the submit steps throw, the spinner stops and the code field and submit
                    // button are enabled again.
                    progressBar1.stop();
                    txtclientDet.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    private void ServiceCall() {
        try {
            // Clears the previous reply and marks a request as live, so that a response is
            // discarded only if back is pressed after this point.
            resp="";
            checkbackpressed="start";
            try {
                // Hides the soft keyboard. If nothing has focus, getCurrentFocus returns null and
                // the inner catch swallows the error, so the request still goes ahead.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                String error = e.getMessage();
            }
            // A submit hides the table while waiting. A refresh or export keeps the old rows
            // visible until the reply arrives.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            String CONCompanyLogin;
            String tranDt = edttxnDate.getText().toString().trim();
            CONCompanyLogin = Constants.ConLDFirmNum + "|" + Constants.selClientCode + "|"
                    + Constants.LD_PWD + "|" + Constants.LD_ConStr + "|" + Constants.ConLDFinYrs
                    + "|" + Constants.ConLDFirmNum;

            //Creating array of PropertyInfo
            PropertyInfo prop[] = new PropertyInfo[] {
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()
            };
            // Sixteen named parameters are sent in a fixed order: login credentials, firm,
            // financial year, branch, login date, client code and transaction date, then six
            // filters left empty, and finally the menu name.
            prop[0].setName("lcDataString");
            prop[0].setValue(Constants.LD_ConStr);
            prop[1].setName("lcUserName");
            prop[1].setValue(Constants.LD_UID);

            prop[2].setName("lcPassword");
            prop[2].setValue(Constants.LD_PWD);
            prop[3].setName("lcFirmNumber");
            prop[3].setValue(Constants.ConLDFirmNum);
            prop[4].setName("lcFinancialYear");
            prop[4].setValue(Constants.ConLDFinYrs);

            prop[5].setName("lcBranchId");
            prop[5].setValue(Constants.ConBranchId.trim());
            prop[6].setName("lcLoginDate");
            prop[6].setValue(Constants.ConTodayDate);
            prop[7].setName("lcClientCode");
            // The account comes from the shared Constants.selClientCode, not from the text field,
            // so a swipe refresh sends the last submitted code.
            prop[7].setValue(Constants.selClientCode);

            prop[8].setName("lcTranDate");
            prop[8].setValue(tranDt);
            prop[9].setName("lcScripFilter");
            // The scrip filter, the main string and the client-code and client-name ranges are all
            // sent empty, so the report covers the single client above.
            prop[9].setValue("");
            prop[10].setName("lcMainString");
            prop[10].setValue("");
            prop[11].setName("lcStartClientCode");
            prop[11].setValue("");
            prop[12].setName("lcEndClientCode");
            prop[12].setValue("");
            prop[13].setName("lcStartClientName");
            prop[13].setValue("");
            prop[14].setName("lcEndClientName");
            prop[14].setValue("");
            prop[15].setName("lcMenuName");
            // Clearing the search text fires its watcher, so the current adapter is reset to its
            // full list before the new reply replaces it.
            editsearch.setText("");
            editsearch.clearFocus();
            // The suffix selects the output form. For example, with StrMethodName "Span Margin
            // Breakup" a PDF request sends "Span Margin Breakup~PDF" and an Excel request sends
            // "Span Margin Breakup~XLS".
            if(pdfshare) {
               prop[15].setValue(StrMethodName + "~PDF");
            }
            else if(excelShare)
            {
               prop[15].setValue(StrMethodName + "~XLS");
            }
            else
            {
                prop[15].setValue(StrMethodName);
            }

            // Returns at once. The request, parsing and UI updates all continue on the worker
            // thread and the main looper.
            initiateSerViceCall("getClientSpanMargin", prop);

        } catch (Exception er) {
            String error = er.getMessage();
            progressBar1.stop();
        }
    }

    private void initiateSerViceCall(final String functionName, final PropertyInfo[] prop) {

        // The network call must not run on the main thread, so it runs on a new plain thread for
        // each request. Nothing cancels an earlier thread that is still running.
        new Thread(new Runnable() {
            public void run() {

                try {
                    // When AppStatus reports no internet access, an alert is posted instead of
                    // calling the service.
                    if (AppStatus.getInstance(SpanMarginReport.this).isInternetAccessible()) {
                        try {
                            // This local resp shadows the field. fileHandler copies the value into
                            // the field so that the delayed alert runnables can read it.
                            String resp = AndroidUtils.callWebService(functionName, prop);
                            Message m = new Message();
                            m.obj = resp;

                            // After back has been pressed, the reply is dropped without any UI
                            // update, because the screen is closing.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }

                        } catch (Exception e) {
                            // If the call throws, all controls are enabled again and both spinners
                            // stop, with no message shown.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);

                        }

                    } else {
                        try {
                            // The alert keeps the spinner running and the controls disabled until
                            // OK is tapped.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                                    alertbox.setTitle("Alert");
                                    alertbox.setCancelable(false);
                                    alertbox.setMessage("Internet Not Connected");

                                    alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {

                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertbox.show();

                                }
                            }, 10);

                        } catch (Exception er) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }

                    }

                } catch (Exception er) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread and only posts UI work to the main looper, except for
            // jsonParsing, which it calls directly.
            private void fileHandler(String Res) {
                try {
                    resp = Res;
                    // Known transport failures are grouped under one generic message: a socket
                    // timeout, a host lookup failure, an empty reply or an HTTP 500 error text.
                    if (!(resp.equals("java.net.SocketTimeoutException")) && !(resp.trim().contains("No address associated with hostname"))
                            && !(resp.trim().equals("")) && !(resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500"))
                            &&!(resp.trim().equals("")) && !resp.trim().equals("java.net.SocketTimeoutException")
                            && !resp.trim().contains("No address associated with hostname")) {

                        // "99~" marks success. The limit of -1 keeps trailing empty fields. For
                        // example, a reply of the form "99~X~{json}" splits into ["99", "X",
                        // "{json}"]. Index 1 goes to DownloadDoc for both PDF and Excel, and index
                        // 2 goes to jsonParsing. A reply with fewer fields throws, and the outer
                        // catch re-enables the controls with no alert.
                        if (resp.trim().startsWith("99~")) {
                            final String[] Ressplit = resp.split("\\~", -1);

                            // For an export, the controls are restored first and then the file
                            // reference in the reply is handed to DownloadDoc on the main thread.
                            if (pdfshare || excelShare) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                        txtclientDet.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        SpanRList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);

                                        new DownloadDoc(SpanMarginReport.this).DownPdf(Ressplit[1]);

                                    }
                                });
                            } else {
                                // Called on the worker thread. jsonParsing itself hands the
                                // finished list to the main-thread handler.
                                jsonParsing(Ressplit[2]);
                            }

                        } else if (resp.startsWith("01~")) {

                            // A reply starting with "01~" is shown without its three-character
                            // prefix. For example, "01~abc" produces an alert reading "abc".
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                                    alertbox.setCancelable(false);
                                    alertbox.setTitle("Alert");
                                    alertbox.setMessage(resp.trim().substring(3));

                                    alertbox.setIcon(R.drawable.spam);
                                    alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {

                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertbox.show();
                                }
                            }, 50);
                        } else {

                            // Any other reply text is shown whole in the alert.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                                    alertbox.setCancelable(false);
                                    alertbox.setTitle("Alert");
                                    alertbox.setMessage(resp.trim());

                                    alertbox.setIcon(R.drawable.spam);
                                    alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {

                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertbox.show();
                                }
                            }, 50);
                        }

                    } else {
                        // The generic server alert is posted after one second. Its OK button
                        // restores the controls and both spinners.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                                    alertbox.setTitle("Alert");
                                    alertbox.setCancelable(false);
                                    alertbox.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {


                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);

                                        }
                                    });
                                    alertbox.show();

                                } catch (Exception er) {

                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            txtclientDet.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            ImgSubmit.setEnabled(true);
                                            SpanRList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);

                                }
                            }
                        }, 1000);

                    }


                } catch (Exception er) {
                    // Any exception while classifying the reply, such as a success reply with too
                    // few fields, only restores the controls and stops the spinners.
                    String error = er.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            txtclientDet.setEnabled(true);
                            ImgSubmit.setEnabled(true);
                            SpanRList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);

                }
            }
        }).start();
    }

    private void jsonParsing(String strJSON) {
        try {
            // The reply must be a JSON object holding a "GT" array. If it is not, getJSONArray
            // throws and the outer catch runs.
            JSONObject jObj = new JSONObject(strJSON);
            JSONArray jArray = jObj.getJSONArray("GT");
            // Using US symbols keeps the decimal separator a dot on every device locale, so the
            // stored text can be parsed again later. For example, 7.5 becomes "7.50".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // An empty array leaves SpanMargin and the table as they were and shows "No Record
            // Found" instead.
            if (jArray.length() != 0) {
                // A fresh list is built rather than the old one being cleared, so the adapter
                // still holds the previous rows until the handler creates a new one.
                SpanMargin = new ArrayList<SpanMarginGetSet>();
                for (int i = 0; i < jArray.length(); i++) {
                    SpanMarginGetSet spanmargin = new SpanMarginGetSet();
                    Constants.scripName = NODE_DETAIL;
                    JSONObject json_data = jArray.getJSONObject(i);

                    // The text fields fall back to "NA" when the key is missing or holds the text
                    // "null". Only the short name is trimmed.
                    if (json_data.has(NODE_SRIPCODE) && !json_data.getString(NODE_SRIPCODE).equals("null")) {
                        spanmargin.set_FoCode(json_data.getString(NODE_SRIPCODE));
                    } else {
                        spanmargin.set_FoCode("NA");
                    }


                    if (json_data.has(NODE_DETAIL) && !json_data.getString(NODE_DETAIL).equals("null")) {
                        spanmargin.set_FoName(json_data.getString(NODE_DETAIL).trim());
                    } else {
                        spanmargin.set_FoName("NA");
                    }

                    if (json_data.has(NODE_EXCCODE) && !json_data.getString(NODE_EXCCODE).equals("null")) {
                        spanmargin.set_exchange(json_data.getString(NODE_EXCCODE));
                    } else {

                        spanmargin.set_exchange("NA");
                    }

                    // For this field only, an empty string also falls back to "0.00". For the
                    // other numeric fields, empty or non-numeric text makes parseDouble throw, so
                    // message 1 is never sent and the outer catch runs.
                    if (json_data.has(NODE_PREVSPANMARGIN) && !json_data.getString(NODE_PREVSPANMARGIN).equals("")
                            && !json_data.getString(NODE_PREVSPANMARGIN).equals("null")) {
                        spanmargin.set_prevSpan(df.format(Double.parseDouble(json_data.getString(NODE_PREVSPANMARGIN))));
                    } else {
                        spanmargin.set_prevSpan("0.00");
                    }


                    // For example, a value of "1234.567" is stored as "1234.57". The pattern has
                    // no grouping separator, so large values stay free of commas.
                    if (json_data.has(NODE_SPANMARGIN) && !json_data.getString(NODE_SPANMARGIN).equals("null")) {
                        spanmargin.set_spanMargin(df.format(Double.parseDouble(json_data.getString(NODE_SPANMARGIN))));
                    } else {
                        spanmargin.set_spanMargin("0.00");
                    }


                    if (json_data.has(NODE_SPANDIFF) && !json_data.getString(NODE_SPANDIFF).equals("null")) {
                        spanmargin.set_spanDiff(df.format(Double.parseDouble(json_data.getString(NODE_SPANDIFF))));
                    } else {
                        spanmargin.set_spanDiff("0.00");
                    }

                    if (json_data.has(NODE_PREVMVMMARGIN) && !json_data.getString(NODE_PREVMVMMARGIN).equals("null")) {
                        spanmargin.set_prevMVM(df.format(Double.parseDouble(json_data.getString(NODE_PREVMVMMARGIN))));
                    } else {
                        spanmargin.set_prevMVM("0.00");
                    }

                    if (json_data.has(NODE_MVMDIFF) && !json_data.getString(NODE_MVMDIFF).equals("null")) {
                        spanmargin.set_mvmDiff(df.format(Double.parseDouble(json_data.getString(NODE_MVMDIFF))));
                    } else {
                        spanmargin.set_mvmDiff("0.00");
                    }

                    if (json_data.has(NODE_MVMSPMARGIN) && !json_data.getString(NODE_MVMSPMARGIN).equals("null")) {
                        spanmargin.set_mvmMargin(df.format(Double.parseDouble(json_data.getString(NODE_MVMSPMARGIN))));
                    } else {
                        spanmargin.set_mvmMargin("0.00");
                    }


                    if (json_data.has(NODE_PREVTOTALMARGIN) && !json_data.getString(NODE_PREVTOTALMARGIN).equals("null")) {
                        spanmargin.set_prevTotal(df.format(Double.parseDouble(json_data.getString(NODE_PREVTOTALMARGIN))));
                    } else {
                        spanmargin.set_prevTotal("0.00");
                    }

                    if (json_data.has(NODE_TOTALMARGIN) && !json_data.getString(NODE_TOTALMARGIN).equals("null")) {
                        spanmargin.set_totalMargin(df.format(Double.parseDouble(json_data.getString(NODE_TOTALMARGIN))));
                    } else {
                        spanmargin.set_totalMargin("0.00");
                    }

                    if (json_data.has(NODE_TOTALDIFF) && !json_data.getString(NODE_TOTALDIFF).equals("null")) {
                        spanmargin.set_netDiff(df.format(Double.parseDouble(json_data.getString(NODE_TOTALDIFF))));
                    } else {
                        spanmargin.set_netDiff("0.00");
                    }


                    // Rows are kept in the same order as the reply's array, which the list and the
                    // item-click lookup both depend on.
                    SpanMargin.add(spanmargin);
                }
                // Sent from the worker thread. The main-thread handler shows the table and enables
                // the controls again.
                handler.sendEmptyMessage(1);
            } else {
                // The "No Record Found" alert keeps the controls disabled until OK is tapped.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                            alertbox.setTitle("Alert");
                            alertbox.setCancelable(false);
                            alertbox.setMessage("No Record Found");
                            alertbox.setIcon(R.drawable.spam);
                            alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    progressBar1.stop();
                                    txtclientDet.setEnabled(true);
                                    ImgSubmit.setEnabled(true);
                                    SpanRList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertbox.show();
                        } catch (Exception er) {

                            // If the alert cannot be shown, only the two spinners are stopped, 100
                            // ms later.
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);

                                }
                            }, 100);

                        }
                    }
                }, 50);

            }
        } catch (Exception er) {

            // A parse failure stops both spinners and re-enables the submit button, the code
            // field, the list and the search box.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    ImgSubmit.setEnabled(true);
                    txtclientDet.setEnabled(true);
                    SpanRList.setEnabled(true);
                    editsearch.setEnabled(true);

                }
            }, 100);

        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the date picker id builds a dialog. Any other id returns null.
        switch (id) {
            case DATE_PICKER_ID:

                // date picker limited to today at the latest
                DatePickerDialog dialog = new DatePickerDialog(this, datepickerlistner, year, month, day);
                // Dates later than the current moment cannot be picked.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // The picker's month is zero-based, so one is added, and both day and month are padded
            // to two digits. For example, day 5 with month index 2 gives "05/03/" followed by the
            // year. Day 12 with month index 10 gives "12/11/" followed by the year.
            Integer months = selectedMonth + 1;
            if (selectedDay < 10 && months < 10) {
                edttxnDate.setText("0" + selectedDay + "/0" + months + "/" + selectedYear);
            } else if (selectedDay >= 10 && months < 10) {
                edttxnDate.setText(selectedDay + "/0" + months + "/" + selectedYear);
            } else if (selectedDay < 10 && months >= 10) {
                edttxnDate.setText("0" + selectedDay + "/" + months + "/" + selectedYear);
            } else {
                edttxnDate.setText(selectedDay + "/" + months + "/" + selectedYear);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the menu in the action bar.
        return true;
    }

    public void showPopup(View v) {
        // Builds the overflow popup from the same menu resource. Only the refresh, menus, submenus
        // and logout items have actions here.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The popup refresh reads the code field again, unlike a swipe, and refuses an
                // empty code or the prompt text with the same alert used by Submit.
                if (item.getItemId() == R.id.refrr) {
                    try {

                        Constants.selClientCode = txtclientDet.getText().toString().trim();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            progressBar1.start();
                            pdfshare = false;
                            excelShare=false;
                            checkService = "refresh";
                            // The list and search box are disabled after the request has already
                            // started on its thread. The handler or an error path enables them
                            // again.
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            SpanRList.setEnabled(false);
                            editsearch.setEnabled(false);
                        } else {
                            AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                            alertbox.setCancelable(false);
                            alertbox.setTitle("Alert");
                            alertbox.setMessage("Please Select A/c Code");
                            alertbox.setIcon(R.drawable.spam);
                            alertbox.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                    progressBar1.stop();
                                    ImgSubmit.setEnabled(true);
                                    txtclientDet.setEnabled(true);

                                }
                            });
                            alertbox.show();
                        }

                    } catch (Exception er) {
                        String error = er.getMessage();
                    }

                } else if (item.getItemId() == R.id.menus) {
                    // CLEAR_TOP returns to an existing MenusActivity, if there is one in the task,
                    // by finishing the screens above it.
                    Intent in = new Intent(SpanMarginReport.this, MenusActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent in = new Intent(SpanMarginReport.this, SearchMenus.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.logout) {
                    // Logout asks for confirmation first. NO only closes the alert.
                    AlertDialog alertbox = new AlertDialog.Builder(SpanMarginReport.this).create();
                    alertbox.setTitle("Alert");
                    alertbox.setCancelable(false);
                    alertbox.setMessage("Are you sure you want to logout ?");
                    alertbox.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    });
                    alertbox.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = preferences.edit();
                            // commit writes synchronously, so the stored login data is gone before
                            // LoginActivity starts.
                            editor1.clear().commit();

                            Toast.makeText(SpanMarginReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(SpanMarginReport.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }
                    });
                    alertbox.show();
                }

                // Returning false for every item still lets each action above run.
                return false;
            }
        });
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, popup.getMenu());
        // Replaces the inflated items with a freshly inflated copy that includes the welcome
        // title.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    /**
     * Clears the given menu, inflates menu_main into it again and relabels the loginName item. It
     * then defers to the activity's onPrepareOptionsMenu for the return value.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // For example, user id "abc" becomes "Welcome abc". The menu resource must contain a
        // loginName item, or findItem returns null and setTitle throws.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);

    }
    @Override
    public void onBackPressed()
    {
        // The shared code and client list are cleared so the next report screen starts without
        // this selection.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.clientList.clear();
        // A worker thread still waiting on the service sees "stop" and discards its reply instead
        // of updating this closing screen.
        checkbackpressed="stop";
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        finish();
    }

}
