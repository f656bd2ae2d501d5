/*
 * Loads a net outstanding report for one client and shows it as a list, a header and a profit/loss
 * total, all inside a tab layout. A client code can be typed, picked through ClientService, or
 * handed over from the previous tab by a long press. ServiceCall packs that code and the filter
 * string in Constants.UIdata into 31 SOAP parameters, and initiateSerViceCall runs the web call on
 * a new worker thread. A "99~" reply either goes to DownloadDoc as a PDF or Excel export, or is
 * parsed by jsonParsing into the GCNOS row list, which then sends message 1 so the main-thread
 * handler can bind the adapter. Other replies, no network, or a parse error end in an alert or
 * toast that stops the spinner and clears the FLAG_NOT_TOUCHABLE window flag, which ServiceCall
 * sets to block touches while a call runs.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Window;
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
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaGCNOSDetails;
import com.tormetro.CustomAdapter.GCNOS;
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
 * A simple {@link Fragment} subclass.
 */
public class GCNOSRealFamilyDetails extends Fragment implements View.OnClickListener , AdapterView.OnItemClickListener{
    /**
     * Root view inflated in onCreateView; every view field below is looked up from it, and it is
     * the value onCreateView returns.
     */
    View x;
    TextView txtlbl1,txtlblprofLoss, txtBox1, txtBox2, txtBox3, txtBox4, txtLongPressHint,lblBox1,lblBox2,lblBox3,lblBox4;
    EditText edtclientDet,editsearch;
    RotateLoading progressBar1;
    ImageView ImgSubmit, PdfSubit,ExcelSubmit;
    LinearLayout ReportLayout, TotalLayout;
    ListView GCNOSList;
    Button btnAllClients;
    List<ClientGetset> clientList;
    CustAdaGCNOSDetails custAdaGCNOSDetails;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public Handler handler = null;
    /**
     * Holds the profit/loss of the last row that had a non-zero value, as jsonParsing walks the
     * rows.
     */
    Double ProftlossNet = 0.0;
    /**
     * Running sum of every non-zero profit/loss in the last parsed reply. jsonParsing resets it to
     * 0 before each parse, and the handler shows it through df.
     */
    Double TotalPRofitLoss = 0.0;
    /**
     * The US symbols give a '.' decimal separator and no grouping, so strings formatted here can
     * go back into Double.parseDouble in onItemClick. For example, 1234.5 becomes "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * The "#" pattern prints a whole number using DecimalFormat's default half-even rounding, so
     * 37.0 prints "37" and 12.6 prints "13". onItemClick uses it for the trade counts.
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * checkService is "service" after the submit button and "refresh" after the PDF or Excel
     * prompt. "refresh" keeps the report panels visible in ServiceCall and makes the handler toast
     * "Data Refreshed". strClientMenuName goes to ClientService, and strMenuName is the prefix of
     * the lcMenuName parameter.
     */
    String checkService = "", strClientMenuName, strMenuName;
    /**
     * pdfshare and excelShare together choose the kind of request. Every path that starts a call
     * sets both of them, so at most one is true. ServiceCall reads them to pick the menu-name
     * suffix, and fileHandler reads them to send a "99~" reply to DownloadDoc instead of
     * jsonParsing.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * Last raw reply from the web call. It is a field because the alert runnables posted to the
     * main thread read it after fileHandler returns. ServiceCall resets it to "" before each call.
     */
    String resp = "";
    /**
     * ServiceCall sets this to "start" before each call. The worker skips fileHandler when it
     * holds "stop".
     */
    String checkbackpressed = "";

    // JSON keys of the net outstanding rows
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_AVG = "NNETAVERAGE";
    final String NODE_MKTRT = "NMARKET";
    final String NODE_PLSS = "NPROLOSS";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPAVERAGE";
    final String NODE_PURVAL = "NPURCHVALUE";
    final String NODE_NETVAL = "NNETVALUE";
    final String NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSAVERAGE";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKVALUE";
    final String NODE_52WH = "N52WEEKHIGH";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final String NODE_NOOFTRADES = "NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
    final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_TRANDATE = "DTRANSACTIONDATE";
    final String NODE_BOOKTYPE = "CBOOKTYPE";
    final String NODE_SETTLEMENT = "NSETTLEMENT";
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    final String NODE_FAMILYCLIENTCODE = "CORIGINALCLIENTCODE";
    final String NODE_FAMILYCLIENTNAME = "CORIGINALCLIENTNAME";

    /**
     * Rows of the last non-empty load. jsonParsing replaces it with a new list on the worker
     * thread. The handler, onItemClick and the long-press listener index it by list position.
     * While it is empty, the PDF and Excel buttons do nothing.
     */
    List<GCNOS> GCNOS = new ArrayList<>();
    boolean excelShare = false;
    public String MyPREFERENCES = "LoginPref";

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public GCNOSRealFamilyDetails() {
    }

    /**
     * Loads only when the tab becomes visible and the flag is set. The flag is cleared before
     * makeserviceCall, so a single long press triggers at most one load even if visibility changes
     * again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // a long press on the previous tab asks this tab to load the selected client
            if(Constants.longPressed){
                Constants.longPressed = false;
                makeserviceCall();
            }
        }
    }

    /**
     * Binds the views, picks the labels and menu names from Constants.ToolbarName, wires the
     * listeners and creates the handler. Everything sits in one try block, so a failing step
     * leaves the views after it unwired, but x is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         x = inflater.inflate(R.layout.fragment_g_c_n_o_s_real_family_details, container, false);

        try {
            txtlbl1 = (TextView) x.findViewById(R.id.ScrCd);
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            GCNOSList = (ListView) x.findViewById(R.id.lstGCNOSList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            txtlblprofLoss = (TextView) x.findViewById(R.id.txtlblprof);
            editsearch = (EditText) x.findViewById(R.id.search);
            btnAllClients = (Button) x.findViewById(R.id.btnAllClients);
            // The AllCaps filter also applies when makeserviceCall calls setText. Any code that
            // reaches Constants.selClientCode from this field is therefore upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);
            txtBox1 = (TextView) x.findViewById(R.id.txtBox1);
            txtBox2 = (TextView) x.findViewById(R.id.txtBox2);
            txtBox3 = (TextView) x.findViewById(R.id.txtBox3);
            txtBox4 = (TextView) x.findViewById(R.id.txtBox4);
            lblBox1 = (TextView) x.findViewById(R.id.lblBox1);
            lblBox2 = (TextView) x.findViewById(R.id.lblBox2);
            lblBox3 = (TextView) x.findViewById(R.id.lblbox3);
            lblBox4 = (TextView) x.findViewById(R.id.lblbox4);



            // "Scrip" is tested before "Family", so a toolbar name containing both words gets the
            // scrip labels and menu names.
            if (Constants.ToolbarName.contains("Scrip")) {
                txtlbl1.setText("Txn Date");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Cash Trade";
            } else if(Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
                lblBox1.setText("Family Code");
                lblBox3.setText("Family Name");
            }
            else {
                txtlbl1.setText("Txn Date");
                strMenuName = "LD Global Cash Net Outstanding";
                strClientMenuName = "Global Cash Trade";
            }


            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);
            // Empties the static client list shared through Constants each time this view is
            // created.
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The prompt only appears once a load has filled GCNOS. Setting checkService
                    // to "refresh" here means ServiceCall leaves the report on screen while the
                    // export call runs.
                    if (!(GCNOS.isEmpty())) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Both flags must be set before ServiceCall. It reads them to add
                                // "Zoom~PDF" to the menu name, and fileHandler reads them again to
                                // route the reply.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();

                            }
                        });

                        alertDialog.show();
                    }
                }
            });

            // When Excel export is disabled the button is GONE. Its listener is still attached
            // below, but a GONE view cannot be clicked.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!(GCNOS.isEmpty())) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
                                // Mirror of the PDF prompt. The menu name gets "Zoom~XLS", and the
                                // reply's second field also goes to DownloadDoc.DownPdf.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();

                            }
                        });

                        alertDialog.show();
                    }
                }
            });

            // The search text is lower-cased with the default locale and passed to the adapter's
            // filter. Before the first load the adapter is null, so the call throws
            // NullPointerException and the catch ignores it.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaGCNOSDetails.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }
            });

            // Only what == 1 is acted on; it is sent by jsonParsing after a non-empty load.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // A new adapter is built over the current GCNOS list on every load, so
                            // any filter or selection from the previous adapter is dropped.
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            custAdaGCNOSDetails = new CustAdaGCNOSDetails(getActivity(), GCNOS);
                            GCNOSList.setAdapter(custAdaGCNOSDetails);
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                            }
                            // For example, a TotalPRofitLoss of -1500.256 is shown as "-1500.26".
                            String total = df.format(TotalPRofitLoss);
                            txtlblprofLoss.setText(total);
                            // The header boxes come from row 0 only. Row 0 exists here because
                            // jsonParsing sends message 1 only after a non-empty array.
                            txtBox1.setText(": " + GCNOS.get(0).get_clientCode());
                            txtBox2.setText(": " + GCNOS.get(0).get_scrpCode());
                            txtBox3.setText(": " + GCNOS.get(0).get_clientName());
                            txtBox4.setText(": " + GCNOS.get(0).getGCCShortScript());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };

            // Returning true consumes the long press, so onItemClick's detail popup does not also
            // open for the same touch.
            GCNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        custAdaGCNOSDetails.setSelectedIndex(position);
                        // Stores the row's family client and scrip codes in static Constants
                        // fields for the next tab. lastSelClient is cleared because, in this
                        // class, makeserviceCall skips a load when the code equals lastSelClient.
                        Constants.strClientFilter2 = GCNOS.get(position).get_FamilyClientCode().trim();
                        Constants.strScripFilter2 = GCNOS.get(position).get_scrpCode().trim();
                        Constants.lastSelClient = "";
                        Constants.longPressed = true;
                        // move to the next tab, which loads the selected client
                        int selectedTabPosition = GCNOSUtilTab.tabLayout.getSelectedTabPosition();
                        // On the last tab, getTabAt returns null. The select call then throws, the
                        // catch swallows it and nothing moves.
                        GCNOSUtilTab.tabLayout.getTabAt(selectedTabPosition + 1).select();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.getMessage();

        }

        return x;
    }


    /**
     * Each call starts a new thread and nothing cancels an earlier one. Overlapping calls each run
     * fileHandler and share resp. The StrMethodName parameter shadows the field of the same name.
     */
    private void initiateSerViceCall(final String StrMethodName, final PropertyInfo[] Parms) {

        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    // When AppStatus reports no internet, an alert is posted to the main thread
                    // after 10 ms. The spinner and the touch block are released only when its OK
                    // is pressed.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(StrMethodName,Parms);

                            Message msg = new Message();
                            msg.obj = response;
                            // The reply goes to fileHandler unless checkbackpressed has been set
                            // to "stop".
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }

                    } else {
                        try {

                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);

                        } catch (Exception ex) {
                            // If posting the no-internet alert throws, only the spinner stop and
                            // touch release are posted.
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
                    // Any other failure in the worker body stops the spinner and clears the touch
                    // block directly from this thread.
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                }
            }

            // Sorts the reply into four outcomes. Blank, timeout, unknown-host and HTTP 500 texts
            // are an unreachable server. A "99~" reply is data or an export. A "01~" reply is a
            // server message. Anything else is shown as raw text.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // For example, a reply of exactly "java.net.SocketTimeoutException" fails the
                    // first test and ends in the "Server cannot be connected" alert shown after
                    // 1000 ms.
                    if (!resp.equals("java.net.SocketTimeoutException") && !resp.trim()
                            .contains("No address associated with hostname") && !resp.trim().equals("") &&
                            !resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") && !resp.trim().equals("") &&
                            !resp.trim().equals("java.net.SocketTimeoutException") && !resp.trim().contains("No address associated with hostname")) {

                        // The "99~" test trims the reply, but the "01~" test below does not. A
                        // reply with leading spaces before "01~" therefore falls to the last
                        // branch and shows the whole trimmed text, prefix included.
                        if (resp.trim().startsWith("99~")) {
                            // A limit of -1 keeps trailing empty fields, so "99~abc~" gives ["99",
                            // "abc", ""]. A reply of just "99~" gives two fields, so reading
                            // navT[2] throws and the outer catch only releases the spinner and
                            // touch block.
                            final String[] navT = resp.split("\\~", -1);
                            // For an export, the second field goes to DownloadDoc and the list is
                            // left alone. Otherwise the third field is parsed by jsonParsing on
                            // this worker thread.
                            if (pdfshare || excelShare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Runs on the main thread. The spinner stops and touches
                                        // are re-enabled before DownloadDoc takes the second
                                        // field, for both PDF and Excel exports.
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        new DownloadDoc(getActivity()).DownPdf(navT[1]);
                                    }
                                });
                            } else {
                                // Parsing runs on this worker thread, and jsonParsing posts its
                                // own UI work back to the main thread.
                                jsonParsing(navT[2]);
                            }
                        }else if (resp.startsWith("01~")) {
                            // After 50 ms, shows the server message without its three-character
                            // prefix: "01~No data" appears as "No data". The spinner and touch
                            // block stay until OK is pressed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }

                                    });
                                    alertDialog.show();
                                }
                            }, 50);

                        } else {
                            // Any other reply is shown in full as the alert message, and again the
                            // lock lasts until OK is pressed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }

                                    });
                                    alertDialog.show();
                                }
                            }, 50);

                        }
                    } else {
                        // The unreachable-server alert waits 1000 ms. If building or showing it
                        // throws, only the spinner stop and touch release are posted.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    alertDialog.show();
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
                        }, 1000);

                    }
                } catch (Exception e) {
                    // Any exception while sorting the reply ends with the spinner stopped and
                    // touches re-enabled, with no message to the user.
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        }).start();

    }

    /**
     * Parses {"GT":[...]} on the worker thread into a new GCNOS list. Numeric fields that are
     * missing or hold the text "null" become "0.00", and text or date fields become "". A
     * non-empty array ends with message 1 to the handler. An empty array shows "No Record Found",
     * and any exception becomes a toast.
     */
    private void jsonParsing(String response) {

        try {

            // The totals are reset before anything is read. If the array is empty, the old GCNOS
            // rows are kept, and only the "No Record Found" OK button hides them.
            TotalPRofitLoss = 0.0;
            ProftlossNet = 0.0;
            JSONObject JO = new JSONObject(response);
            // getJSONArray throws when "GT" is missing or is not an array. That lands in the catch
            // below and shows the exception text as a toast.
            JSONArray JA = JO.getJSONArray("GT");
            if (JA.length() != 0) {
                // The list is replaced rather than cleared, so this loop never modifies the list
                // object passed to the previous adapter.
                GCNOS = new ArrayList<>();
                for (int i = 0; i < JA.length(); i++) {
                    // one row of the net outstanding report
                    GCNOS gcnos = new GCNOS();
                    // Stores the key constant itself, not a row value, in Constants.scripName, and
                    // does so once per row.
                    Constants.scripName = NODE_DETAIL;
                    JSONObject jo = JA.getJSONObject(i);

                    // getString throws when the scrip code or scrip name key is absent, which
                    // aborts the whole parse. None of the later fields does this, because each is
                    // guarded by has().
                    gcnos.setGCscrpCode(jo.getString(NODE_SRIPCODE).trim());
                    gcnos.setGCCShortScript(jo.getString(NODE_DETAIL).trim());

                    // org.json's getString turns a JSON null into the text "null", which this
                    // guard catches. A non-numeric value still makes parseDouble throw and aborts
                    // the parse. For example, "150" is stored as "150.00".
                    if (jo.has(NODE_NETQTY) && !(jo.getString(NODE_NETQTY).trim().equals("null"))) {
                        if (Double.parseDouble(jo.getString(NODE_NETQTY)) != 0) {
                            gcnos.setGCNetQty(df.format(Double.parseDouble(jo.getString(NODE_NETQTY))));
                        } else {
                            gcnos.setGCNetQty("0.00");
                        }
                    } else {
                        gcnos.setGCNetQty("0.00");
                    }

                    if (jo.has(NODE_AVG) && !(jo.getString(NODE_AVG).trim().equals("null"))) {
                        if (Double.parseDouble(jo.getString(NODE_AVG)) != 0) {
                            // Multiplying and then dividing by 100 returns the same value apart
                            // from floating-point rounding. Both branches therefore end in plain
                            // df two-decimal formatting, and zero gives "0.00".
                            Double Avg = Double.parseDouble(jo.getString(NODE_AVG)) * 100 / 100;
                            gcnos.setGCAvg(df.format(Avg).toString());
                        } else {
                            Double Avg = Double.parseDouble(jo.getString(NODE_AVG));
                            gcnos.setGCAvg(df.format(Avg).toString());
                        }
                    } else {
                        gcnos.setGCAvg("0.00");
                    }

                    // A non-zero rate is formatted to two decimals, and zero, a missing key or
                    // "null" all give "0.00".
                    if (jo.has(NODE_MKTRT) && !(jo.getString(NODE_MKTRT).trim().equals("null"))) {
                        if (Double.parseDouble(jo.getString(NODE_MKTRT)) != 0) {
                            Double MrktRt = Double.parseDouble(jo.getString(NODE_MKTRT)) * 100 / 100;
                            gcnos.setGCMktRt(df.format(MrktRt));
                        } else {
                            gcnos.setGCMktRt("0.00");
                        }
                    } else {
                        gcnos.setGCMktRt("0.00");
                    }

                    // Negative and positive values are both added to the total, while zero, a
                    // missing key or "null" add nothing. For example, rows of -250.5, 100 and null
                    // give a total of -150.5, which the handler shows as "-150.50".
                    if (jo.has(NODE_PLSS) && !(jo.getString(NODE_PLSS).trim().equals("null"))) {
                        if (Double.parseDouble(jo.getString(NODE_PLSS)) < 0) {
                            Double PrfLoss = Double.parseDouble(jo.getString(NODE_PLSS)) * 100 / 100;
                            String getPlss = df.format(PrfLoss).toString();
                            ProftlossNet = Double.parseDouble(jo.getString(NODE_PLSS)) * 100 / 100;
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            gcnos.setGCProLoss(getPlss);
                        } else if (Double.parseDouble(jo.getString(NODE_PLSS)) > 0) {
                            Double PrfLoss = Double.parseDouble(jo.getString(NODE_PLSS)) * 100 / 100;
                            ProftlossNet = Double.parseDouble(jo.getString(NODE_PLSS)) * 100 / 100;
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            gcnos.setGCProLoss(df.format(PrfLoss).toString());
                        } else {
                            TotalPRofitLoss = 0 + TotalPRofitLoss;
                            gcnos.setGCProLoss("0.00");
                        }
                    } else {
                        gcnos.setGCProLoss("0.00");
                    }

                    // Quantities are formatted here, so "10" becomes "10.00". The purchase and
                    // sale averages below keep the raw server text and are only formatted by
                    // onItemClick.
                    if (jo.has(NODE_PURQTY) && !(jo.getString(NODE_PURQTY).trim().equals("null"))) {
                        gcnos.setGCPurQty(df.format(Double.parseDouble(jo.getString(NODE_PURQTY))));
                    } else {
                        gcnos.setGCPurQty("0.00");
                    }

                    if (jo.has(NODE_PURAVG) && !(jo.getString(NODE_PURAVG).trim().equals("null"))) {
                        gcnos.setGCPurAvg(jo.getString(NODE_PURAVG));
                    } else {
                        gcnos.setGCPurAvg("0.00");
                    }

                    // Purchase value is formatted now, so onItemClick parses and re-formats an
                    // already two-decimal string.
                    if (jo.has(NODE_PURVAL) && !(jo.getString(NODE_PURVAL).trim().equals("null"))) {
                        Double Pval = Double.parseDouble(jo.getString(NODE_PURVAL)) * 100 / 100;
                        gcnos.setGCPurVal(df.format(Pval));
                    } else {
                        gcnos.setGCPurVal("0.00");
                    }

                    if (jo.has(NODE_SALEQTY) && !(jo.getString(NODE_SALEQTY).trim().equals("null"))) {
                        gcnos.setGCSaleQty(df.format(Double.parseDouble(jo.getString(NODE_SALEQTY))));
                    } else {
                        gcnos.setGCSaleQty("0.00");
                    }

                    if (jo.has(NODE_SALEAVG) && !(jo.getString(NODE_SALEAVG).trim().equals("null"))) {
                        gcnos.setGCSaleAvg(jo.getString(NODE_SALEAVG));
                    } else {
                        gcnos.setGCSaleAvg("0.00");
                    }

                    if (jo.has(NODE_SALEVAL) && !(jo.getString(NODE_SALEVAL).trim().equals("null"))) {
                        Double Sval = Double.parseDouble(jo.getString(NODE_SALEVAL)) * 100 / 100;
                        gcnos.setGCSaleVal(df.format(Sval));
                    } else {
                        gcnos.setGCSaleVal("0.00");
                    }

                    // Zero net value is stored as the fixed text "0.00", without going through df.
                    if (jo.has(NODE_NETVAL) && !(jo.getString(NODE_NETVAL).trim().equals("null"))) {
                        if (Double.parseDouble(jo.getString(NODE_NETVAL)) != 0) {
                            Double Netval = Double.parseDouble(jo.getString(NODE_NETVAL)) * 100 / 100;
                            gcnos.setGCNetVal(df.format(Netval));
                        } else {
                            gcnos.setGCNetVal("0.00");
                        }
                    } else {
                        gcnos.setGCNetVal("0.00");
                    }

                    // Market value, the two 52-week values and today's profit/loss are stored raw.
                    // onItemClick parses them, so a non-numeric value there fails only when that
                    // row's popup is opened.
                    if (jo.has(NODE_MKTVAL) && !(jo.getString(NODE_MKTVAL).trim().equals("null"))) {
                        gcnos.setGCMktVal(jo.getString(NODE_MKTVAL));
                    } else {
                        gcnos.setGCMktVal("0.00");
                    }

                    if (jo.has(NODE_52WL) && !(jo.getString(NODE_52WL).trim().equals("null"))) {
                        gcnos.setGC52WL(jo.getString(NODE_52WL));
                    } else {
                        gcnos.setGC52WL("0.00");
                    }

                    if (jo.has(NODE_52WH) && !(jo.getString(NODE_52WH).trim().equals("null"))) {
                        gcnos.setGC52WH(jo.getString(NODE_52WH));
                    } else {
                        gcnos.setGC52WH("0.00");
                    }

                    if (jo.has(NODE_TODAYPROLOSS) && !(jo.getString(NODE_TODAYPROLOSS).trim().equals("null"))) {
                        gcnos.set_todayPrLoss(jo.getString(NODE_TODAYPROLOSS));
                    } else {
                        gcnos.set_todayPrLoss("0.00");
                    }

                    // The raw date goes through Encryption().Date before it is stored. A missing
                    // date becomes "", which onItemClick uses to detect family rows.
                    if (jo.has(NODE_LASTUPDATEDATE) && !(jo.getString(NODE_LASTUPDATEDATE).trim().equals("null"))) {
                        gcnos.set_lastUpdateDate(new Encryption().Date(jo.getString(NODE_LASTUPDATEDATE)));
                    } else {
                        gcnos.set_lastUpdateDate("");
                    }

                    // The trade counts default to "" rather than "0.00". onItemClick shows a blank
                    // count as "0".
                    if (jo.has(NODE_NOOFTRADES) && !(jo.getString(NODE_NOOFTRADES).trim().equals("null"))) {
                        gcnos.set_noOfTrades(jo.getString(NODE_NOOFTRADES));
                    } else {
                        gcnos.set_noOfTrades("");
                    }
                    if (jo.has(NODE_VOLTRADEDTODAY) && !(jo.getString(NODE_VOLTRADEDTODAY).trim().equals("null"))) {
                        gcnos.set_volTradedToday(jo.getString(NODE_VOLTRADEDTODAY));
                    } else {
                        gcnos.set_volTradedToday("");
                    }

                    if (jo.has(NODE_EXCH) && !(jo.getString(NODE_EXCH).trim().equals("null"))) {
                        gcnos.set_exch(jo.getString(NODE_EXCH));
                    } else {
                        gcnos.set_exch("");
                    }

                    if (jo.has(NODE_BOOKTYPE) && !(jo.getString(NODE_BOOKTYPE).trim().equals("null"))) {
                        gcnos.set_booktype(jo.getString(NODE_BOOKTYPE));
                    } else {
                        gcnos.set_booktype("");
                    }

                    if (jo.has(NODE_SETTLEMENT) && !(jo.getString(NODE_SETTLEMENT).trim().equals("null"))) {
                        gcnos.set_settlement(jo.getString(NODE_SETTLEMENT));
                    } else {
                        gcnos.set_settlement("");
                    }

                    if (jo.has(NODE_TRANDATE) && !(jo.getString(NODE_TRANDATE).trim().equals("null"))) {
                        gcnos.set_tranDate(new Encryption().Date(jo.getString(NODE_TRANDATE)));
                    } else {
                        gcnos.set_tranDate("");
                    }


                    // Client name and code are trimmed. The handler shows them in header boxes 1
                    // and 3 taken from row 0.
                    if (jo.has(NODE_CLIENTNAME) && !(jo.getString(NODE_CLIENTNAME).trim().equals("null"))) {
                        gcnos.set_clientName(jo.getString(NODE_CLIENTNAME).trim());
                    } else {
                        gcnos.set_clientName("");
                    }


                    if (jo.has(NODE_CLIENTCODE) && !(jo.getString(NODE_CLIENTCODE).trim().equals("null"))) {
                        gcnos.set_clientCode(jo.getString(NODE_CLIENTCODE).trim());
                    } else {
                        gcnos.set_clientCode("");
                    }

                    // The family code and name are what the long press sends to the next tab and
                    // what the family-mode popup shows in its header.
                    if (jo.has(NODE_FAMILYCLIENTCODE) && !(jo.getString(NODE_FAMILYCLIENTCODE).trim().equals("null"))) {
                        gcnos.set_FamilyClientCode(jo.getString(NODE_FAMILYCLIENTCODE).trim());
                    } else {
                        gcnos.set_FamilyClientCode("");
                    }
                    if (jo.has(NODE_FAMILYCLIENTNAME) && !(jo.getString(NODE_FAMILYCLIENTNAME).trim().equals("null"))) {
                        gcnos.set_FamilyClientName(jo.getString(NODE_FAMILYCLIENTNAME).trim());
                    } else {
                        gcnos.set_FamilyClientName("");
                    }

                    GCNOS.add(gcnos);

                }

                // Only called after at least one row was added, which is why the handler can read
                // GCNOS.get(0).
                handler.sendEmptyMessage(1);
            } else {
                // Posted to the main thread after 50 ms. The spinner and touch block stay until OK
                // is pressed.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                // OK also hides the report and totals panels, which still hold the
                                // previous load's rows.
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                            }

                        });
                        alertDialog.show();
                    }
                }, 50);

            }
        } catch (final Exception e) {
            // After 100 ms, re-enables touches, stops the spinner and toasts the exception
            // message. For a normal load the panels stay INVISIBLE, as ServiceCall left them.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }

    }

    /**
     * Opens a popup with every stored field of the row at the tapped position, using that position
     * directly as the index into GCNOS. Any exception, including a failed number parse, means the
     * popup is not shown, and only a spinner stop is posted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gcnosreport_detailview);
            TextView txtScrCd = (TextView) dialog.findViewById(R.id.lblGCScrCd);
            TextView txtNetQty = (TextView) dialog.findViewById(R.id.lblGCNetQty);
            TextView txtAvg = (TextView) dialog.findViewById(R.id.lblGCAvg);
            TextView txtMktRt = (TextView) dialog.findViewById(R.id.lblGCMktRt);
            TextView txtPLSS = (TextView) dialog.findViewById(R.id.lblGCPLSS);
            TextView txtGCDetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView txtGCPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
            TextView txtGCPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
            TextView txtGCPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
            TextView txtGCNetVal = (TextView) dialog.findViewById(R.id.txtGCNetVal);
            TextView txtGCSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
            TextView txtGCSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
            TextView txtGCSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
            TextView txtGCMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
            TextView txtGC52WL = (TextView) dialog.findViewById(R.id.txtGCWL);
            TextView txtGC52WH = (TextView) dialog.findViewById(R.id.txtGCWH);
            TextView txtGCScripName = (TextView) dialog.findViewById(R.id.txtnar);


            TextView txtTodayPlss = (TextView) dialog.findViewById(R.id.txtTodayPL);
            TextView txtNoofTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
            TextView txtvolTrades = (TextView) dialog.findViewById(R.id.txtvolTrades);
            TextView txtLastUpdateDate = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);
            TextView txtExch = (TextView) dialog.findViewById(R.id.txtExch);
            TextView txtBooktype = (TextView) dialog.findViewById(R.id.txtBooktype);
            TextView txtSettlement = (TextView) dialog.findViewById(R.id.txtSettlement);
            TextView txtTranDate = (TextView) dialog.findViewById(R.id.txtTranDate);


            LinearLayout laynew3 = (LinearLayout) dialog.findViewById(R.id.laynew3);
            LinearLayout laynew4 = (LinearLayout) dialog.findViewById(R.id.laynew4);

            // Both extra sections start visible. Only the family-mode check below hides them.
            laynew3.setVisibility(View.VISIBLE);
            laynew4.setVisibility(View.VISIBLE);


            GCNOS objGcnos = GCNOS.get(position);

            // Marks the tapped row as selected in the adapter before the popup opens.
            custAdaGCNOSDetails.setSelectedIndex(position);

            txtGCScripName.setText(objGcnos.getGCCShortScript());
            // The first header line shows the transaction date. In family mode, for rows without a
            // date, it is replaced by the family code at the end of this method.
            txtScrCd.setText(objGcnos.get_tranDate());
            txtNetQty.setText(objGcnos.getGCNetQty());
            txtAvg.setText(objGcnos.getGCAvg());
            txtMktRt.setText(objGcnos.getGCMktRt());
            // The sign is read from the stored two-decimal text. "-12.50" gets a red background,
            // while "0.00" and positive values get green.
            if (Double.valueOf(Double.parseDouble(objGcnos.getGCProLoss())) < 0) {
                txtPLSS.setText(objGcnos.getGCProLoss());
                txtPLSS.setBackgroundResource(R.drawable.red);
            } else {
                txtPLSS.setText(objGcnos.getGCProLoss());
                txtPLSS.setBackgroundResource(R.drawable.green);
            }

            txtGCDetail.setText(objGcnos.getGCCShortScript());

            // A blank quantity is shown as a literal zero: "" plus "0" gives " : 0". A non-blank
            // one is printed as stored by jsonParsing.
            if (objGcnos.getGCPurQty().equals("")) {
                txtGCPurQty.setText(" : " + objGcnos.getGCPurQty() + "0");
            } else {
                txtGCPurQty.setText(" : " + objGcnos.getGCPurQty());
            }

            if (objGcnos.getGCPurAvg().equals("")) {
                txtGCPurAvg.setText(" : " + objGcnos.getGCPurAvg() + "0.00");
            } else {
                // Raw strings are parsed and re-formatted to two decimals, so a stored "245.5"
                // prints " : 245.50". Non-numeric text throws and the catch skips the popup.
                txtGCPurAvg.setText(" : " + df.format(Double.parseDouble(objGcnos.getGCPurAvg())));
            }

            if (objGcnos.getGCPurVal().equals("")) {
                txtGCPurVal.setText(" : " + objGcnos.getGCPurVal() + "0.00");
            } else {
                txtGCPurVal.setText(" : " + df.format(Double.parseDouble(objGcnos.getGCPurVal())));
            }

            if (objGcnos.getGCNetVal().equals("")) {
                txtGCNetVal.setText(" : " + objGcnos.getGCNetVal() + "0.00");
            } else {
                txtGCNetVal.setText(" : " + df.format(Double.parseDouble(objGcnos.getGCNetVal())));
            }

            if (objGcnos.getGCSaleQty().equals("")) {
                txtGCSaleQty.setText(" : " + objGcnos.getGCSaleQty() + "0");
            } else {
                txtGCSaleQty.setText(" : " + objGcnos.getGCSaleQty());
            }

            if (objGcnos.getGCSaleAvg().equals("")) {
                txtGCSaleAvg.setText(" : " + objGcnos.getGCSaleAvg() + "0.00");
            } else {
                txtGCSaleAvg.setText(" : " + df.format(Double.parseDouble(objGcnos.getGCSaleAvg())));
            }

            if (objGcnos.getGCSaleVal().equals("")) {
                txtGCSaleVal.setText(" : " + objGcnos.getGCSaleVal() + "0.00");
            } else {
                txtGCSaleVal.setText(" : " + df.format(Double.parseDouble(objGcnos.getGCSaleVal())));
            }

            if (objGcnos.getGCMktVal().equals("")) {
                txtGCMktVal.setText(" : " + objGcnos.getGCMktVal() + "0.00");
            } else {
                txtGCMktVal.setText(" : " + df.format(Double.parseDouble(objGcnos.getGCMktVal())));
            }

            if (objGcnos.getGC52WL().equals("")) {
                txtGC52WL.setText(" : " + objGcnos.getGC52WL() + "0.00");
            } else {
                txtGC52WL.setText(" : " + df.format(Double.parseDouble(objGcnos.getGC52WL())));
            }

            if (objGcnos.getGC52WH().equals("")) {
                txtGC52WH.setText(" : " + objGcnos.getGC52WH() + "0.00");
            } else {
                txtGC52WH.setText(" : " + df.format(Double.parseDouble(objGcnos.getGC52WH())));
            }

            // Today's profit/loss is parsed with no blank check. The "0.00" default parses, but an
            // empty string from the server throws and the popup is not shown.
            txtTodayPlss.setText(" : " + df.format(Double.parseDouble(objGcnos.get_todayPrLoss())));
            // For example, a stored "37.0" prints " : 37", and a blank or whitespace-only count
            // prints " : 0".
            txtNoofTrades.setText(" : " + (objGcnos.get_noOfTrades().trim().isEmpty() ? "0" : df2.format(Double.parseDouble(objGcnos.get_noOfTrades()))));
            txtvolTrades.setText(" : " + (objGcnos.get_volTradedToday().trim().isEmpty() ? "0" : df2.format(Double.parseDouble(objGcnos.get_volTradedToday()))));
            txtLastUpdateDate.setText(" : " + objGcnos.get_lastUpdateDate());
            txtExch.setText(" : " + objGcnos.get_exch());
            txtBooktype.setText(" : " + objGcnos.get_booktype());
            txtSettlement.setText(" : " + objGcnos.get_settlement());
            txtTranDate.setText(" : " + objGcnos.get_tranDate());

            // In family mode, a row with an empty transaction date shows the family code and name
            // in the header instead, and the two extra sections are hidden.
            if (Constants.ToolbarName.contains("Family")) {
                if (objGcnos.get_tranDate().isEmpty()){
                    txtScrCd.setText(objGcnos.get_FamilyClientCode().trim());
                    txtGCScripName.setText(objGcnos.get_FamilyClientName().trim());
                    laynew3.setVisibility(View.GONE);
                    laynew4.setVisibility(View.GONE);
                }

            }



            dialog.show();
        } catch (final Exception e) {
            // The catch only posts a spinner stop after 100 ms. It does not touch the window
            // flags, because this method never sets them.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();

                }
            }, 100);

        }
    }

    /**
     * Puts Constants.selClientCode into the field. setText runs the AllCaps filter, so reading it
     * back gives the upper-case code, e.g. "ab12" is read as "AB12". The load only starts for a
     * non-blank code different from the last one loaded.
     */
    private void makeserviceCall(){
        edtclientDet.setText(Constants.selClientCode);
        String selAcCode = edtclientDet.getText().toString();

        // The trimmed lastSelClient is compared with the untrimmed field text, so " AB12" does not
        // match "AB12" and starts a load. checkService is not changed here and keeps its earlier
        // value.
        if(!(selAcCode.trim().equals("")) && !(Constants.lastSelClient.trim().equals(selAcCode))){
            // Both statics are updated before the call, so a second visible-hint event for the
            // same code is skipped even if this load fails.
            Constants.selClientCode = selAcCode;
            Constants.lastSelClient = selAcCode;
            progressBar1.start();
            pdfshare = false;
            excelShare = false;
            ServiceCall();
            txtLongPressHint.setVisibility(View.GONE);

        }
    }

    /**
     * Handles the client-list button and the submit button. Other views route their clicks through
     * their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClients:
                try {

                    // If the field still holds the last loaded client, an empty filter is sent.
                    // Otherwise the typed text is the filter. For example, with "AB12" loaded,
                    // "AB12" sends "" and "AB" sends "AB".
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
                break;


            // The spinner starts before validation, so the alert's OK must stop it. The touch
            // block is not set on this path until ServiceCall runs.
            case R.id.imgSubmit:

                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    Constants.selClientCode = edtclientDet.getText().toString().trim();


                    // The placeholder text "Please Select A/c Code" counts as no selection, the
                    // same as an empty field.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {

                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();


                            }
                        });
                        alertDialog.show();
                    } else {

                        // The old total is cleared so it does not stay next to a report that is
                        // reloading.
                        txtlblprofLoss.setText("");

                        ServiceCall();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }

        }
    }


    /**
     * Prepares and starts a load or export, in this order: reset resp, mark the call started, hide
     * the keyboard, block touches, hide the panels unless refreshing, build the parameters, clear
     * the search box, then start the worker. An exception at any step after the touch block means
     * no request is sent.
     */
    private void ServiceCall() {
        try {

            resp = "";
            checkbackpressed = "start";

            try {
                // getCurrentFocus can be null when no view has focus. The resulting exception is
                // caught, so only the keyboard step is skipped.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.getMessage();
            }

            // The worker's result paths clear this flag again, most of them only after the user
            // dismisses an alert.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // A refresh (export) keeps the current rows visible, while a normal load hides
                // them until the handler shows the new ones.
                if (!(checkService.equals("refresh"))) {
                    ReportLayout.setVisibility(View.INVISIBLE);
                    TotalLayout.setVisibility(View.INVISIBLE);
                }

            // UIdata must hold at least 13 '|'-separated fields, read by position. A limit of -1
            // keeps empty fields, so "a||b" counts as three. With fewer than 13 fields the array
            // index throws, the catch below runs and no request is made.
            String[] split = Constants.UIdata.split("\\|", -1);
            String entireExch = split[0];
            String exchangeCode = split[1];
            String entireBktype = split[2];
            String bookTypeCode = split[3];
            String startSett = split[4];
            String endSett = split[5];
            String startDate = split[6];
            String endDate = split[7];
            String chargeSelection = split[8];
            String methodType = split[9];
            String productFilter = split[10];
            String tcSortOrder = split[11];
            String tnAscDesc = split[12];
            String tMethodType = "";
            // Any method type containing "Include" selects "Details Include Charges"; everything
            // else sends "Details".
            if (methodType.trim().contains("Include")) {
                tMethodType = "Details Include Charges";
            } else {
                tMethodType = "Details";
            }


            // One PropertyInfo for each of the 31 parameters filled below. Each index pairs a
            // parameter name with its value, and the array is passed in this order to
            // AndroidUtils.callWebService.
            PropertyInfo[] Parms = new PropertyInfo[]{
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo()
            };

            // The first seven parameters carry the session values held in Constants: connection
            // string, user, password, firm, financial year, branch and login date.
            Parms[0].setName("lcDataString");
            Parms[0].setValue(Constants.LD_ConStr);
            Parms[1].setName("lcUserName");
            Parms[1].setValue(Constants.LD_UID);
            Parms[2].setName("lcPassword");
            Parms[2].setValue(Constants.LD_PWD);
            Parms[3].setName("lcFirmNumber");
            Parms[3].setValue(Constants.ConLDFirmNum);
            Parms[4].setName("lcFinancialYear");
            Parms[4].setValue(Constants.ConLDFinYrs);
            Parms[5].setName("lcBranchId");
            Parms[5].setValue(Constants.ConBranchId.trim());
            Parms[6].setName("lcLoginDate");
            Parms[6].setValue(Constants.ConTodayDate);
            // The client code read from Constants here is the one set by makeserviceCall or by the
            // submit button.
            Parms[7].setName("lcClientCode");
            Parms[7].setValue(Constants.selClientCode);
            // Parameters 8 to 15 come straight from UIdata fields 0 to 7, in the same order.
            Parms[8].setName("lnEntireExch");
            Parms[8].setValue(entireExch);
            Parms[9].setName("lcExchangecode");
            Parms[9].setValue(exchangeCode);
            Parms[10].setName("lnEntireBookType");
            Parms[10].setValue(entireBktype);
            Parms[11].setName("lcBookTypeCode");
            Parms[11].setValue(bookTypeCode);
            Parms[12].setName("lnStartSettlement");
            Parms[12].setValue(startSett);
            Parms[13].setName("lnEndSettlement");
            Parms[13].setValue(endSett);
            Parms[14].setName("lcStartDate");
            Parms[14].setValue(startDate);
            Parms[15].setName("lcEndDate");
            Parms[15].setValue(endDate);
            // Fixed values: empty main string and having-filter, and zero for ignore-firm, market
            // history and pending trades. The market date is today's login date.
            Parms[16].setName("lcMainString");
            Parms[16].setValue("");
            Parms[17].setName("lnIgnoreFirmnumber");
            Parms[17].setValue(0);
            Parms[18].setName("lcHavingfilter");
            Parms[18].setValue("");
            Parms[19].setName("lnMarketHistory");
            Parms[19].setValue(0);
            Parms[20].setName("lcMarketDate");
            Parms[20].setValue(Constants.ConTodayDate);
            Parms[21].setName("lcProductFilter");
            Parms[21].setValue(productFilter);
            Parms[22].setName("lnShowPendingTrades");
            Parms[22].setValue(0);
            Parms[23].setName("lcMethodType");
            Parms[23].setValue(tMethodType);
            Parms[24].setName("lcChargeSelection");
            Parms[24].setValue(chargeSelection);

            // This default is always overwritten by one of the three branches below.
            Parms[25].setName("lcMenuName");
            Parms[25].setValue("LD Global Cash Net Outstanding");
            // The menu name carries the kind of output. With strMenuName "LD Global Cash Net
            // Outstanding" and method type "Summary", a PDF export sends "LD Global Cash Net
            // Outstanding Summary Zoom~PDF". Excel ends in "Zoom~XLS" and a screen load in plain
            // "Zoom".
            if (pdfshare) {
                Parms[25].setValue(strMenuName + " " + methodType + " Zoom~PDF");
            } else if (excelShare) {
                Parms[25].setValue(strMenuName + " " + methodType + " Zoom~XLS");
            } else {
                Parms[25].setValue(strMenuName + " " + methodType + " Zoom");
            }

            // The scrip filter comes from Constants.selScripCode, not from the strScripFilter2
            // value that the long press sets.
            Parms[26].setName("lcScripFilter");
            Parms[26].setValue(Constants.selScripCode);
            // Sort order and ascending/descending come from UIdata fields 11 and 12, and the
            // strike price and option type are fixed.
            Parms[27].setName("tcSortorder");
            Parms[27].setValue(tcSortOrder);
            Parms[28].setName("tnAscdesc");
            Parms[28].setValue(tnAscDesc);
            Parms[29].setName("lnStrikePrice");
            Parms[29].setValue("0");
            Parms[30].setName("lcOptiontype");
            Parms[30].setValue("");

                // Setting the text fires the search watcher, which calls filter("") on the current
                // adapter. That lifts any old filter before the new rows arrive.
                editsearch.setText("");
                editsearch.clearFocus();

                // Starts the worker thread. Everything after this happens asynchronously through
                // fileHandler and the handler.
                initiateSerViceCall("GlobalNetOutstandingPosition", Parms);
        } catch (Exception e) {
            e.getMessage();

        }
    }

}
