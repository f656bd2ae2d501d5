/*
 * Shows a CDSL ledger statement for one client code over the date range held in Constants, and
 * lets the user export it as a PDF or Excel document. The submit button, the swipe refresh, the
 * popup refresh and the two document buttons set the shared flags checkService, pdfshare and
 * excelShare, then call ServiceCall, which packs eight SOAP parameters and passes them to
 * initiateSerViceCall. That method calls the web service on a new thread. fileHandler splits the
 * reply on '~' and, on the main looper, hands either the data field to jsonParsing or the document
 * field to DownloadDoc. jsonParsing fills the CDSLLedger list and the closing balance, then sends
 * message 1 to handler, which binds the list adapter and the totals. The flags must be set before
 * ServiceCall, because both ServiceCall and fileHandler read them.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.CDSLClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CDSLLedger;
import com.tormetro.CustomAdapter.CustAdaFinStatCDSL;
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
 * Implements OnItemClickListener so that a tap on a row of FinStatList opens that entry's detail
 * dialog in onItemClick.
 */
public class CDSLFinStatReport extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * JSON keys read from each element of the "GT" array in jsonParsing. NODE_BAL is read for
     * every row's running balance and, on the last row, also for the closing balance.
     */
    static final String NODE_BAL = "NBALQTY";
    static final String NODE_BANKCD = "CBANKCODE";
    static final String NODE_CHECK_NO = "CBANKCHEQUENO";
    static final String NODE_CRBAL = "NLEDGERCREDITAMT";
    static final String NODE_DATE = "CDLEDGERDATE";
    static final String NODE_DRBAL = "NLEDGERDEBITAMT";
    static final String NODE_NARR = "CLEDGERNARRATION";
    static final String NODE_VOUCH = "CLEDGERVOUCHERNUMBER";

    /**
     * Created at the end of onCreate. jsonParsing sends message 1 to it after CDSLLedger, strGAmt
     * and dblGAmt are filled, and only what == 1 is handled.
     */
    public Handler handler = null;
    /**
     * Written by the request thread in fileHandler and read later by the inner thread and by
     * main-thread runnables. It holds the one '~' field chosen for the current request mode.
     */
    public String res;
    RotateLoading pb;
    Button btnAllClients;
    TextView txtGAmt, txtfn, lblGAmt, txtDate, txtBal, txtDrCrBal, txtVouch, txtNarr;
    ImageView userProfile, ImgSubmit, PdfSubit;
    ImageView ExcelSubmit;
    EditText edttxnDate, editsearch;
    /**
     * strGAmt and dblGAmt are both set from the last row in jsonParsing before message 1 is sent.
     * The handler uses them to pick the Dr, Cr or zero display.
     */
    public String strGAmt;
    Double dblGAmt;
    LinearLayout TotalLayout, layoutReport;
    /**
     * Replaced by a new list only when a reply has rows. The adapter, onItemClick and ItemView
     * index into it. The PDF and Excel buttons do nothing while it is null or empty, so a
     * statement must be loaded before a document can be requested.
     */
    List<CDSLLedger> CDSLLedger;
    CustAdaFinStatCDSL FinStatListAdapter;
    ListView FinStatList = null;
    /**
     * ItemView reads this index. Within this class it stays 0.
     */
    int position = 0;
    /**
     * Name of the SharedPreferences file that logout clears.
     */
    public String MyPREFERENCES = "LoginPref";
    public static final String MyPASSWORD = "MyPass";
    SharedPreferences pref;
    EditText txtselClientDet;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Request mode. Swipe and popup refresh set "refresh", and submit and the document buttons set
     * "service". fileHandler checks only for "refresh", which adds the Data Refreshed toast before
     * parsing.
     */
    String checkService = "";
    String temp;
    /**
     * pdfshare and excelShare are never both set true by these listeners, because each listener
     * clears the other flag. If either is true, ServiceCall asks for a document and fileHandler
     * takes field 1 of the reply instead of field 2.
     */
    boolean pdfshare = false;
    String resp = "";
    String checkbackpressed = "";
    boolean excelShare = false;
    View v;
    String abc;

    /**
     * Binds the views, wires every listener and creates the message handler. The handler exists
     * before any request can start, because requests come only from user actions after this method
     * returns.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdsl_fin_stat_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        lblGAmt = (TextView) findViewById(R.id.lblgrm);
        txtGAmt = (TextView) findViewById(R.id.txtgrm);
        txtfn = (TextView) findViewById(R.id.lblyrs);
        FinStatList = (ListView) findViewById(R.id.lstCDSLFinStat);
        edttxnDate = (EditText) findViewById(R.id.txtselClientDet);
        btnAllClients = (Button) findViewById(R.id.btnAllClients);
        ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
        layoutReport = (LinearLayout) findViewById(R.id.layoutReport);
        TotalLayout = (LinearLayout) findViewById(R.id.grunlayer);
        PdfSubit = (ImageView) findViewById(R.id.pdf);
        ExcelSubmit = (ImageView) findViewById(R.id.excel);
        // Text typed into the client field is converted to capitals as it is entered.
        edttxnDate.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        pb = (RotateLoading) findViewById(R.id.basic);
        editsearch = (EditText) findViewById(R.id.search);
        // This activity receives row taps, and onItemClick uses the tapped index to look up
        // CDSLLedger.
        FinStatList.setOnItemClickListener(this);
        userProfile = (ImageView) findViewById(R.id.userPro);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The refresh sends the code now in the client field. Unlike the submit button and the
        // popup refresh, it does not check for an empty field first.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // Marking the request as "refresh" makes a successful reply show "Data
                    // Refreshed" before the rows are parsed again. pdfshare and excelShare are
                    // cleared so the refresh asks for the rows, not a document.
                    checkService = "refresh";
                    pdfshare = false;
                    excelShare = false;
                    mSwipeRefreshLayout.setRefreshing(true);
                    ServiceCall();
                } catch (NullPointerException uee) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    pb.stop();
                } catch (Exception e) {
                    // Any other failure re-enables search, list and profile and stops both
                    // spinners, 100 ms later on the main looper.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }, 100);
                }
            }
        });

        // SwipeRefreshLayout keeps a single refresh listener, so this one, set second, is the one
        // that runs. Its body matches the listener above.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    checkService = "refresh";
                    pdfshare = false;
                    excelShare = false;
                    mSwipeRefreshLayout.setRefreshing(true);
                    ServiceCall();
                } catch (NullPointerException uee) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    pb.stop();
                } catch (Exception e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }, 100);
                }
            }
        });

        // The PDF export asks for confirmation and runs only when a statement is already loaded.
        // checkService "service" means the reply shows no refresh toast.
        PdfSubit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (CDSLLedger != null && !(CDSLLedger.isEmpty())) {
                    checkService = "service";
                    AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                    alertDialog.setTitle("Alert");
                    // The dialog cannot be dismissed by back or an outside tap, so one of the two
                    // buttons must be chosen.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                    // NO closes the dialog and changes no state.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The flags must be set before ServiceCall. It reads pdfshare to add
                            // "~pdf" to the menu name and to set lbGeneratePdf true, and
                            // fileHandler reads it again when the reply arrives to take field 1.
                            pdfshare = true;
                            excelShare = false;
                            pb.start();

                            ServiceCall();

                        }
                    });
                    alertDialog.show();
                }
            }
        });

        // When Excel export is off, the button is hidden. It keeps its listener, but a hidden view
        // receives no taps.
        if (!Constants.IsExcelEnabled) {
            ExcelSubmit.setVisibility(View.GONE);
        }
        ExcelSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (CDSLLedger != null && !(CDSLLedger.isEmpty())) {
                    checkService = "service";
                    AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setIcon(R.drawable.excel);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Do you want to Download and Share Excel ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Same flow as the PDF button with the roles swapped, so ServiceCall
                            // sends "~xls" and the reply's field 1 is passed on for download.
                            pdfshare = false;
                            excelShare = true;
                            pb.start();

                            ServiceCall();

                        }
                    });
                    alertDialog.show();
                }
            }
        });

        // Opens the client list through CDSLClientService, which is given this activity, the
        // client field and the spinner. If the field still equals Constants.lastSelClient, the
        // first argument is blank; otherwise the typed text is passed there too. Both calls pass
        // the field text as the third argument.
        btnAllClients.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {
                    if (Constants.lastSelClient.equals(edttxnDate.getText().toString().trim()))
                        new CDSLClientService(CDSLFinStatReport.this, CDSLFinStatReport.this, edttxnDate, pb).ServiceGetClientList("", "CDSL FinStatement Client", edttxnDate.getText().toString().trim(), "", "");
                    else
                        new CDSLClientService(CDSLFinStatReport.this, CDSLFinStatReport.this, edttxnDate, pb).ServiceGetClientList(edttxnDate.getText().toString().trim(), "CDSL FinStatement Client", edttxnDate.getText().toString().trim(), "", "");

                } catch (Exception ex) {
                    // A failure here is dropped without any message.
                    String exception = ex.getMessage();
                }

            }
        });

        // The spinner is started and the submit button and client field are disabled before
        // validation. Every exit re-enables them: the alert's OK, the catch below, or the
        // runnables posted from fileHandler after a reply.
        ImgSubmit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {

                    pb.start();
                    ImgSubmit.setEnabled(false);

                    edttxnDate.setEnabled(false);

                    checkService = "service";

                    pdfshare = false;
                    excelShare = false;

                    // The trimmed code is stored globally even when it is invalid. An empty field
                    // or the placeholder text "Please Select A/c code" shows an alert and sends no
                    // request.
                    Constants.selClientCode = edttxnDate.getText().toString().trim();
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c code")) {
                        ServiceCall();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            // OK undoes the start of the submit: it stops the spinner and unlocks
                            // the field and button.
                            public void onClick(DialogInterface dialog, int which) {
                                pb.stop();
                                ImgSubmit.setEnabled(true);
                                edttxnDate.setEnabled(true);
                            }
                        });
                        alertDialog.show();
                    }

                } catch (Exception ex) {
                    // On failure the message is discarded, and the spinner and locked controls are
                    // restored at once.
                    String exception = ex.getMessage();
                    pb.stop();
                    edttxnDate.setEnabled(true);
                    ImgSubmit.setEnabled(true);
                }

            }
        });

        // Filtering happens only in afterTextChanged. The other two callbacks change nothing.
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                String text = cs.toString();
                if (text.equals("")) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Lower-cased with the default locale before it is passed to the adapter's
                    // filter.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    // FinStatListAdapter is null until the first statement is shown, so typing
                    // earlier throws and the catch ignores it. ServiceCall clears this field
                    // before each request, which runs this with an empty string.
                    FinStatListAdapter.filter(text);

                } catch (Exception ex) {
                    String exception = ex.getMessage();
                }
            }
        });

        // A Handler built with no looper argument binds to the looper of the thread that creates
        // it, which is the main thread in onCreate. So handleMessage runs on the UI thread and may
        // touch views.
        handler = new Handler() {
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    try {
                        TotalLayout.setVisibility(View.VISIBLE);
                        // A new adapter is built over the list that jsonParsing just created, so
                        // older filter and selection state is dropped.
                        FinStatListAdapter = new CustAdaFinStatCDSL(CDSLFinStatReport.this, CDSLLedger);
                        FinStatList.setAdapter(FinStatListAdapter);
                        FinStatList.setEnabled(true);
                        editsearch.setEnabled(true);
                        pb.stop();
                        ImgSubmit.setEnabled(true);
                        // The header repeats the date range that ServiceCall sent as lcDateFrom
                        // and lcDateTo.
                        String setDate = Constants.cHoldingDate + " - " + Constants.cClosingDate;

                        // A positive closing balance is a debit. For example, dblGAmt 1234.56
                        // shows "1234.56 Dr" in red under Final Debit Balance, while -50.0 takes
                        // the next branch and shows "-50.00 Cr", because strGAmt keeps its minus
                        // sign.
                        if (dblGAmt > 0) {
                            txtfn.setText("From and To Date  : " + setDate);
                            txtGAmt.setTextColor(Color.parseColor("#FD3131"));
                            txtGAmt.setText(strGAmt + " Dr");
                            lblGAmt.setText("Final Debit  Balance : ");
                        } else if (dblGAmt < 0) {
                            txtfn.setText("From and To Date : " + setDate);
                            txtGAmt.setTextColor(Color.parseColor("#B0C4FF"));
                            txtGAmt.setText(strGAmt + " Cr");
                            lblGAmt.setText("Final Credit Balance : ");
                        } else {
                            txtfn.setText("From and To Date : " + setDate);
                            txtGAmt.setTextColor(Color.parseColor("#FFFFFF"));
                            // Exactly zero shows the fixed text "0.000" in white.
                            txtGAmt.setText("0.000");
                            lblGAmt.setText("Final Balance : ");
                        }
                        layoutReport.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                pb.stop();
                                ImgSubmit.setEnabled(true);
                            }
                        }, 100);
                    }
                }
            }
        };
    }

    /**
     * This is not an override. showPopup calls it directly on the popup's menu. Clearing first
     * keeps menu_main's items from being added twice, because showPopup has already inflated the
     * same menu. The loginName item's title then greets Constants.LD_UID.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs on the main thread from a runnable posted in fileHandler. res must be a JSON object
     * with an array "GT". A missing key or a non-numeric amount throws, and the catches at the end
     * stop the spinners. A non-empty array rebuilds the list and sends message 1. An empty array
     * shows No Records Found after one second and keeps the previous list.
     */
    protected void jsonParsing(String res) {

        try {

            JSONObject jsnobject = new JSONObject(res);

            JSONArray jsonArray = jsnobject.getJSONArray("GT");

            if (jsonArray.length() != 0) {
                // The list is replaced only when rows exist, so an empty reply leaves the earlier
                // rows in CDSLLedger.
                CDSLLedger = new ArrayList<CDSLLedger>();
                // Locale.US symbols make the decimal separator '.', which Double.parseDouble below
                // needs. With a comma separator, parsing strGAmt would throw.
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Sets a shared global to the narration key name for any code that reads
                // Constants.scripName.
                Constants.scripName = "CLEDGERNARRATION";

                for (int i = 0; i < jsonArray.length(); i++) {
                    CDSLLedger ledger = new CDSLLedger();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // The last row carries the closing balance
                    if (i == (jsonArray.length() - 1)) {
                        // The closing balance is formatted to two decimals, so "1234.56" gives
                        // strGAmt "1234.56". dblGAmt is parsed back from
                        // that string and keeps its sign, which picks Dr or Cr in the handler.
                        strGAmt = decimalFormat.format(Double.parseDouble(jsonObject.getString(NODE_BAL))).toString();
                        dblGAmt = Double.parseDouble(strGAmt);
                    }

                    ledger.setDate(jsonObject.getString(NODE_DATE).trim());

                    // A voucher of exactly "-A" after trimming is shown as blank.
                    if (jsonObject.getString(NODE_VOUCH).trim().equals("-A"))
                        ledger.setVoucher("");
                    else
                        ledger.setVoucher(jsonObject.getString(NODE_VOUCH).trim());

                    // Zero amounts are stored as the literal "0.00", and others go through the
                    // two-decimal format, so "250" becomes "250.00". A value that is not a number
                    // throws and ends the whole parse in the catch.
                    if (Double.parseDouble(jsonObject.getString(NODE_CRBAL)) == 0)
                        ledger.setCrBal("0.00");
                    else
                        ledger.setCrBal(decimalFormat.format(Double.parseDouble(jsonObject.getString(NODE_CRBAL))));

                    if (Double.parseDouble(jsonObject.getString(NODE_DRBAL)) == 0)
                        ledger.setDrBal("0.00");
                    else
                        ledger.setDrBal(decimalFormat.format(Double.parseDouble(jsonObject.getString(NODE_DRBAL))));

                    // The balance keeps its sign and two decimals, so "-1234.56" is stored as
                    // "-1234.56" and "1234.567" becomes "1234.57".
                    ledger.setBalance(decimalFormat.format(Double.parseDouble(jsonObject.getString(NODE_BAL))));

                    // The narration is stored untrimmed, and onItemClick shows it in two places.
                    ledger.setNarr(jsonObject.getString(NODE_NARR));
                    // A blank cheque number or the text "null" is stored as "NA" in the Exch
                    // field.
                    if (jsonObject.getString(NODE_CHECK_NO).trim().length() == 0 || jsonObject.getString(NODE_CHECK_NO).equals("null"))

                        ledger.setExch("NA");
                    else
                        ledger.setExch(jsonObject.getString(NODE_CHECK_NO));

                    // The bank code follows the same rule, but here the "null" test compares the
                    // trimmed text.
                    if (jsonObject.getString(NODE_BANKCD).trim().length() == 0 || jsonObject.getString(NODE_BANKCD).trim().equals("null"))

                        ledger.setBankCode("NA");
                    else
                        ledger.setBankCode(jsonObject.getString(NODE_BANKCD));

                    CDSLLedger.add(ledger);
                }

                // Sending the message means the handler runs after this method returns, on the
                // same main thread, and sees the finished list.
                handler.sendEmptyMessage(1);
            } else {
                // Empty "GT" array: after one second the spinner stops and an alert appears. The
                // swipe animation ends at once, and the controls wait for OK.
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            try {
                                pb.stop();
                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                                alertDialog.setTitle("Alert Dialog");
                                alertDialog.setMessage("No Records Found");
                                alertDialog.setIcon(R.drawable.spam);

                                // OK unlocks search, client field, submit and the client-list
                                // button, and hides the totals bar because no total was computed.
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        editsearch.setEnabled(true);
                                        edttxnDate.setEnabled(true);
                                        ImgSubmit.setEnabled(true);
                                        btnAllClients.setEnabled(true);
                                        TotalLayout.setVisibility(View.GONE);
                                    }
                                });
                                alertDialog.show();
                                mSwipeRefreshLayout.setRefreshing(false);

                            } catch (NullPointerException uee) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        pb.stop();
                                        ImgSubmit.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 100);

                            } catch (Exception ex) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        pb.stop();
                                        ImgSubmit.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }, 100);

                            }
                        }
                    }, 1000);

                } catch (NullPointerException uee) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                } catch (Exception e) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);
                }
            }
        } catch (NullPointerException uee) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    pb.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 100);
        } catch (Exception ex) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    String exception = ex.getMessage();
                    pb.stop();
                    FinStatList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is left to the default behavior.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the menu_main items appear in the action bar menu.
        return true;
    }

    /**
     * Builds a popup from menu_main anchored at v, passes it through onPrepareOptionsMenu2 for the
     * greeting title, and dispatches its items to refresh, menus, sub-menus or logout.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh re-reads the client field, stores it globally and checks it with the
                // capital-C placeholder "Please Select A/c Code" before sending.
                if (item.getItemId() == R.id.refrr) {
                    try {
                        Constants.selClientCode = edttxnDate.getText().toString().trim();
                        if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                            pb.start();
                            pdfshare = false;
                            excelShare = false;
                            checkService = "refresh";
                            // ServiceCall only starts the request thread and returns. The lines
                            // after it run on the main thread before any reply runnable, so the
                            // list and search stay locked until fileHandler unlocks them.
                            ServiceCall();
                            editsearch.setText("");
                            editsearch.clearFocus();
                            FinStatList.setEnabled(false);
                            editsearch.setEnabled(false);

                        } else {
                            // With no valid code, this alert's OK stops the spinner and unlocks
                            // the submit button and client field.
                            AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("Please Select A/c Code");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pb.stop();

                                    ImgSubmit.setEnabled(true);
                                    edttxnDate.setEnabled(true);
                                }
                            });
                            alertDialog.show();
                        }

                    } catch (Exception ex) {
                        // The message is discarded, and the spinner, if already started, is not
                        // stopped here.
                        String exception = ex.getMessage();

                    }

                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(CDSLFinStatReport.this, com.tormetro.BranchMbos.MenusActivity.class);
                    // CLEAR_TOP returns to an existing menu activity in the task and removes the
                    // activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(CDSLFinStatReport.this, com.tormetro.BranchMbos.SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // commit writes synchronously, so every key in LoginPref is removed
                            // before the login screen starts.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();

                            Toast.makeText(CDSLFinStatReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            // CLEAR_TOP returns to an existing login activity in the task and
                            // removes the screens above it, this one included.
                            Intent intent = new Intent(CDSLFinStatReport.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();

                }

                // false is returned for every item.
                return false;
            }
        });
        // The menu is inflated here and then cleared and inflated again inside
        // onPrepareOptionsMenu2, so it ends up with one copy of the items.
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());

        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Each call starts a new thread, so the network call stays off the main thread. Every view
     * change is posted to the main looper. A reachability check comes first: if it fails, an alert
     * appears whose OK unlocks all controls and stops both spinners.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            public void run() {

                try {
                    if (AppStatus.getInstance(CDSLFinStatReport.this).isInternetAccessible()) {

                        // The service result arrives as a plain string. fileHandler treats some
                        // exception texts in it as connection failures.
                        final String response = AndroidUtils.callWebService(methodName, p);
                        Message msg = new Message();
                        msg.obj = response;

                        fileHandler(response);

                    } else {
                        // The unreachable alert is posted to the main looper with a 50 ms delay
                        // because this code runs on the request thread.
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.postDelayed(new Runnable() {
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                                alertDialog.setTitle("Alert Dialog");
                                alertDialog.setMessage("Could not Connect to Server Please Try Later");
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setCancelable(false);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        ImgSubmit.setEnabled(true);
                                        edttxnDate.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        FinStatList.setEnabled(true);
                                        userProfile.setEnabled(true);
                                        pb.stop();
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }

                } catch (NullPointerException uee) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                } catch (Exception ex) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                }
            }

            // Runs on the request thread. An HTTP 500 text, a socket timeout, a hostname-lookup
            // failure or an empty reply shows a connection alert. Any other reply is split on '~'
            // with limit -1, so empty trailing fields are kept: "a~b~" gives three parts with an
            // empty third field, which then shows the same connection alert. A null reply throws
            // at trim and reaches the null-reference catch.
            private void fileHandler(final String response) {
                try {
                    if (response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.equals("")) {
                        Handler handler = new Handler(Looper.getMainLooper());

                        handler.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                                alertDialog.setTitle("Alert Dialog");
                                alertDialog.setMessage("Could not Connect to Server Please Try Later");
                                alertDialog.setIcon(R.drawable.spam);

                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                alertDialog.show();
                                // The alert is shown first, then the spinner stops and the
                                // controls unlock. The client field and submit button stay as they
                                // were.
                                pb.stop();
                                editsearch.setEnabled(true);
                                FinStatList.setEnabled(true);
                                userProfile.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 50);
                    } else {

                        // The response is '~'-separated: document requests use the second field, report data the third
                        final String[] temp = response.split("\\~", -1);

                        // The mode flags are read now, when the reply arrives. Changing them while
                        // a request is in flight changes which field is used.
                        if (pdfshare || excelShare)
                            res = temp[1];
                        else
                            res = temp[2];

                        // A second thread only decides what to post. All view work below is posted
                        // to the main looper.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // An empty chosen field counts as a failed connection, not as
                                    // an empty statement.
                                    if ("".equals(res)) {
                                        Handler handler = new Handler(Looper.getMainLooper());

                                        handler.postDelayed(new Runnable() {
                                            public void run() {

                                                AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                                                alertDialog.setTitle("Alert Dialog");
                                                alertDialog.setMessage("Could not Connect to Server Please Try Later");
                                                alertDialog.setIcon(R.drawable.spam);

                                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                                alertDialog.show();

                                                pb.stop();
                                                editsearch.setEnabled(true);
                                                FinStatList.setEnabled(true);
                                                userProfile.setEnabled(true);
                                            }
                                        }, 50);
                                    } else {

                                        Handler handler = new Handler(Looper.getMainLooper());
                                        handler.postDelayed(new Runnable() {
                                            public void run() {

                                                // A refresh shows the toast and unlocks the
                                                // controls, then parses. The parse is the same for
                                                // refresh and submit.
                                                if (checkService.equals("refresh")) {
                                                    Toast.makeText(CDSLFinStatReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
                                                    editsearch.setEnabled(true);
                                                    FinStatList.setEnabled(true);
                                                    userProfile.setEnabled(true);

                                                    editsearch.setEnabled(true);
                                                    edttxnDate.setEnabled(true);
                                                    ImgSubmit.setEnabled(true);
                                                    btnAllClients.setEnabled(true);

                                                    // jsonParsing runs inside this main-thread runnable,
                                                    // so its sendEmptyMessage call and its dialogs
                                                    // happen on the UI thread.
                                                    jsonParsing(res);

                                                } else {
                                                    if (!pdfshare && !excelShare) {
                                                        editsearch.setEnabled(true);
                                                        FinStatList.setEnabled(true);
                                                        userProfile.setEnabled(true);
                                                        editsearch.setEnabled(true);
                                                        edttxnDate.setEnabled(true);
                                                        ImgSubmit.setEnabled(true);
                                                        btnAllClients.setEnabled(true);

                                                        jsonParsing(res);
                                                    } else {
                                                        // Posting from the main thread queues this after the
                                                        // current runnable. Both PDF and Excel replies go to
                                                        // DownPdf with field 1, which is also what res holds
                                                        // in this mode.
                                                        Handler handler = new Handler(Looper.getMainLooper());
                                                        handler.post(new Runnable() {
                                                            public void run() {

                                                                pb.stop();
                                                                editsearch.setEnabled(true);
                                                                FinStatList.setEnabled(true);
                                                                userProfile.setEnabled(true);

                                                                editsearch.setEnabled(true);
                                                                edttxnDate.setEnabled(true);
                                                                ImgSubmit.setEnabled(true);
                                                                btnAllClients.setEnabled(true);
                                                                DownloadDoc int1 = new DownloadDoc(CDSLFinStatReport.this);
                                                                int1.DownPdf(temp[1]);

                                                            }
                                                        });

                                                    }
                                                }

                                            }

                                        }, 50);
                                    }

                                } catch (NullPointerException uee) {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            editsearch.setEnabled(true);
                                            FinStatList.setEnabled(true);
                                            userProfile.setEnabled(true);
                                            pb.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 100);

                                } catch (Exception ex) {
                                    String ex2 = ex.getMessage();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            editsearch.setEnabled(true);
                                            FinStatList.setEnabled(true);
                                            userProfile.setEnabled(true);
                                            pb.stop();
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 100);

                                }
                            }
                        }).start();
                    }

                    // This is posted as soon as the inner thread is started, without waiting for
                    // it. About 50 ms after any reply, the spinner stops, search, list, profile,
                    // client field and submit button are re-enabled and the swipe animation ends,
                    // whatever the inner thread does later.
                    Handler handler1 = new Handler(Looper.getMainLooper());

                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            edttxnDate.setEnabled(true);
                            ImgSubmit.setEnabled(true);

                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 50);

                } catch (NullPointerException uee) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            pb.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 100);

                } catch (Exception ex) {
                    final String ex2 = ex.toString();
                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(CDSLFinStatReport.this).create();
                            alertDialog.setTitle("Alert Dialog");
                            alertDialog.setMessage(ex2);
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setCancelable(false);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.show();
                            pb.stop();
                            editsearch.setEnabled(true);
                            FinStatList.setEnabled(true);
                            userProfile.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }, 50);

                }
            }
        }).start();
    }

    /**
     * The index from the ListView is used directly to look up CDSLLedger, and the same index is
     * marked as selected in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        // A titleless dialog that back or an outside tap can dismiss, filled from the detail
        // layout.
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(true);

        dialog.setContentView(R.layout.popup_cdsl_nsdl_financial_detailview);

        // This formatter uses the default locale's symbols, unlike the Locale.US one in
        // jsonParsing, so the digits shown here follow the device locale.
        DecimalFormat df = new DecimalFormat("0.00");
        TextView cheqNo = (TextView) dialog.findViewById(R.id.txtCDSLFChequeNo);
        TextView bCode = (TextView) dialog.findViewById(R.id.txtCDSLBankCd);
        TextView naration = (TextView) dialog.findViewById(R.id.txtCDSLNarration);
        txtDate = (TextView) dialog.findViewById(R.id.lblCDDate);
        txtVouch = (TextView) dialog.findViewById(R.id.lblCDVoucher);
        txtDrCrBal = (TextView) dialog.findViewById(R.id.lblCDDrCrBal);
        txtBal = (TextView) dialog.findViewById(R.id.lblCDBalance);
        txtNarr = (TextView) dialog.findViewById(R.id.CDNarr);

        // Hides the keyboard that the search field may have opened, so it does not cover the
        // dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
        editsearch.clearFocus();
        CDSLLedger data = CDSLLedger.get(index);
        FinStatListAdapter.setSelectedIndex(index);

        txtDate.setText(data.getDate().toString());

        txtVouch.setText(data.getVoucher());

        // A non-zero credit amount is shown in blue, otherwise the debit amount in red. Both
        // strings come from jsonParsing, which stores zero as "0.00", so they always parse here.
        if (Double.parseDouble(data.getCrBal()) != 0.00) {
            txtDrCrBal.setText(data.getCrBal());
            txtDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
        } else {
            txtDrCrBal.setText(data.getDrBal());
            txtDrCrBal.setTextColor(Color.parseColor("#FD3131"));
        }

        // A positive balance shows as its absolute value on a red background, and a negative one
        // keeps its minus sign on green: "1234.56" shows "1234.56", and "-50.00" shows "-50.00".
        // Multiplying by 100 and dividing by 100 leaves the value in place; the rounding comes
        // from df.
        if (Double.parseDouble(data.getBalance()) > 0) {
            txtBal.setText(String.valueOf(df.format(Math.abs(((Double.parseDouble(data.getBalance()) * 100.0) / 100.0)))));
            txtBal.setBackgroundResource(R.drawable.red);
            txtBal.setCompoundDrawablePadding(10);
        } else if (Double.parseDouble(data.getBalance()) < 0) {
            txtBal.setText(String.valueOf(df.format(((Double.parseDouble(data.getBalance()) * 100.0) / 100.0))));
            txtBal.setBackgroundResource(R.drawable.green);
            txtBal.setCompoundDrawablePadding(10);
        } else {
            // Exactly zero shows "0.00" with no background.
            txtBal.setText("0.00");
            txtBal.setBackgroundColor(Color.TRANSPARENT);
            txtBal.setCompoundDrawablePadding(10);
        }

        // The full narration, cheque number and bank code follow a " : " prefix that matches the
        // labels in the layout.
        naration.setText(" : " + data.getNarr());
        cheqNo.setText(" : " + data.getExch());
        bCode.setText(" : " + data.getBankCode());

        // The short narration label holds at most 30 characters. A 45-character narration shows
        // its first 30 here and the full text in the narration field above.
        if (Integer.valueOf(data.getNarr().length()) > 30) {
            txtNarr.setText((data.getNarr()).substring(0, 30));
        } else {
            txtNarr.setText(data.getNarr());
        }

        dialog.show();

    }

    /**
     * Hides the keyboard, clears search focus and marks CDSLLedger's row at position as selected
     * in the adapter. Any failure, such as calling it before a statement is loaded, is dropped
     * without a message.
     */
    public void ItemView() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
            editsearch.clearFocus();

            CDSLLedger data = CDSLLedger.get(position);
            FinStatListAdapter.setSelectedIndex(position);

        } catch (Exception ex) {
            String exception = ex.getMessage();
        }

    }

    /**
     * Called on the main thread from the listeners. It reads the global date range, firm, year and
     * user, plus the current pdfshare and excelShare flags, and hands eight parameters to
     * initiateSerViceCall. It returns before the reply arrives.
     */
    private void ServiceCall() {

        try {
            resp = "";
            checkbackpressed = "start";
            // The totals bar stays hidden until message 1 shows it again for a reply with rows.
            TotalLayout.setVisibility(View.GONE);

            // Hide Keyboard
            try {

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // If no view has focus, getCurrentFocus returns null, the call throws, and the
                // catch leaves the keyboard as it is.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            } catch (Exception ex) {
                String exception = ex.getMessage();
            }

            checkService.equals("refresh");

            // Eight parameters, filled by index below. Each name must match what the
            // GetCDSLFinancialStatement service expects.
            PropertyInfo[] propertyInfo = new PropertyInfo[]{new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo()};

            propertyInfo[0].setName("lcOperator");
            // The operator is the logged-in user id, the same value the popup greets.
            propertyInfo[0].setValue(Constants.LD_UID);

            propertyInfo[1].setName("lnFirmNumber");
            propertyInfo[1].setValue(Constants.cFirmNumber);

            propertyInfo[2].setName("lcDateFrom");
            // The from and to dates are the same globals shown in the header once the statement
            // loads.
            propertyInfo[2].setValue(Constants.cHoldingDate);

            propertyInfo[3].setName("lcDateTo");
            propertyInfo[3].setValue(Constants.cClosingDate);

            propertyInfo[4].setName("lcClientCode");
            // The raw field text is sent untrimmed. Constants.selClientCode, set by the callers,
            // holds the trimmed copy.
            propertyInfo[4].setValue(edttxnDate.getText().toString());

            propertyInfo[5].setName("lcFinancialYear");
            propertyInfo[5].setValue(Constants.cFinancialYear);

            propertyInfo[6].setName("lcMenuName");
            // Clearing search here runs the filter with an empty string before new data arrives,
            // and it does nothing while the adapter is still null.
            editsearch.setText("");
            editsearch.clearFocus();
            // The menu name carries the export type. A PDF request sends "CDSL Financial
            // Report~pdf", an Excel request "CDSL Financial Report~xls", and a plain request the
            // bare name.
            if (pdfshare)
                propertyInfo[6].setValue("CDSL Financial Report~pdf");
            else if (excelShare)
                propertyInfo[6].setValue("CDSL Financial Report~xls");
            else
                propertyInfo[6].setValue("CDSL Financial Report");
            // lbGeneratePdf is true for either document type, so it tells a document request apart
            // from a data request but not PDF from Excel.
            Boolean bPdf = false;
            if (pdfshare || excelShare)
                bPdf = true;
            propertyInfo[7].setName("lbGeneratePdf");
            propertyInfo[7].setValue(bPdf);

            // Any exception while building the request is dropped, which leaves the spinner
            // running if the caller started it.
            initiateSerViceCall("GetCDSLFinancialStatement", propertyInfo);

        } catch (Exception ex) {
            String exception = ex.getMessage();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

}
