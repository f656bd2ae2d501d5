/*
 * Shows a brokerage report as a searchable list inside a tabbed screen. Rows come either from a
 * JSON reply cached in Constants.ServiceResp or from the getBrokerageDetails web-service call,
 * whose parameters are built as ksoap2 PropertyInfo objects. Each load runs on a worker thread:
 * dataParsing or fileHandler picks jsonParsing or jsonParsingNew by Constants.ToolbarName, the
 * parser refills NCS, and the main-thread handler then builds a new adapter and shows the totals.
 * Swipe refresh and the PDF and Excel buttons go through ServiceCall; a long press goes through
 * LongPressServiceCall and, on success, caches the reply and selects the next tab. State is shared
 * through static Constants fields and the flags checkService, pdfshare, excelShare and
 * checkbackpressed, which each entry point sets before it calls.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaBrockReport;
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
 * Listens for row taps itself, through onItemClick, to open the detail popup. Long presses use a
 * separate anonymous listener set in onCreateView, and that listener returns true so the two never
 * fire for the same gesture.
 */
public class RegionWiseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Report body and totals strip. ServiceCall hides both for loads that are not refreshes, the
     * empty-reply dialog hides them, and the handler shows them again after a successful parse.
     */
    LinearLayout ReportLayout, TotalLayout;
    /**
     * txtTotalBrokerage, txtTotGrossBro and txtTotRefundAmt show Constants.TotalValue, GrossValue
     * and RefundAmt. txtlabel is the first column header set by labelchange, and txtLongPressHin
     * is hidden after each load.
     */
    TextView txtTotalBrokerage, txtTotRefundAmt, txtlabel, txtTotGrossBro, txtLongPressHin;
    ListView BrokList;
    /**
     * Spinner started before every load. It is stopped by the handler, by the OK of each error
     * dialog, or by the catch blocks.
     */
    RotateLoading progressBar1;
    EditText editsearch;
    List<ClientGetset> clientList;
    /**
     * Adapter over NCS. A new instance replaces it on each successful load, so it stays null until
     * the first one; until then the search watcher and long press end in their catch blocks.
     */
    CustAdaBrockReport custAdaBrockReport;
    ImageView PdfSubit, ExcelSubmit;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Root view returned by onCreateView; every view field is looked up from it.
     */
    View x;
    /**
     * JSON keys read from each element of the "GT" array. jsonParsing reads this whole group;
     * jsonParsingNew reads only the code, name, net, gross, refund, tax and exchange keys from it,
     * plus the keys declared below.
     */
    final String NODE_CLIENTCODE = "CACCOUNTCODE";
    final String NODE_CLIENTNAME = "CACCOUNTNAME";
    final String NODE_NETBROKERAGE = "NBALANCEBROK";
    final String NODE_REFUNDAMT = "NREFUND";
    final String NODE_GROSSBROK = "BROKERAGE";
    final String NODE_EXCH = "CEXCHCODE";
    final String NODE_NORMALBROK = "NORBROK";
    final String NODE_NORMALREFUND = "NNORREFUND";
    final String NODE_DELBROK = "DELBROK";
    final String NODE_DELREFUND = "NDELREFUND";
    final String NODE_FUTBROK = "FUTBROK";
    final String NODE_FUTREFUND = "NFUTREFUND";
    final String NODE_OPTIONBROK = "OPTBROK";
    final String NODE_OPTIONREFUND = "NOPTREFUND";
    final String NODE_INCLTAX = "NINCLTAX";


    /**
     * Keys read only by jsonParsingNew. Their amounts are stored with two decimals; the three rank
     * keys at the end of the group are rounded to whole numbers instead.
     */
    final String NODE_PURCHASE = "GROSSPURCH";
    final String NODE_SALES = "GROSSSALES";
    final String NODE_OTHERINC = "NOTHERINCOME";
    final String NODE_NETTURN = "NETPSVALUE";
    final String NODE_GROSSTURN = "TOTALVOL";
    final String NODE_GROSSPIE = "NTURNPIE";
    final String NODE_INCLTAXN = "NINCLBROK";
    final String NODE_INCLBROCKPER = "VOLPER";
    final String NODE_INCLBROKPIE = "NGROSSBRKPIE";
    final String NODE_NETBROKPER = "NETVOLPER";
    final String NODE_NETBROKPIE = "NNETBRKPIE";
    final String NODE_GROSSBROKRANK = "NGROSSBROKRANK";
    final String NODE_NETBROKRANK = "NNETBROKRANK";
    final String NODE_TURNRANK = "NTURNRANK";

    /**
     * Per-segment keys, each constant's value equal to its own name. Only jsonParsingNew reads
     * them, and the popup shows them in its four columns.
     */
    final String NCASHGROSSPURCH = "NCASHGROSSPURCH";
    final String NFOGROSSPURCH = "NFOGROSSPURCH";
    final String NCURGROSSPURCH = "NCURGROSSPURCH";
    final String NDERGROSSPURCH = "NDERGROSSPURCH";
    final String NCASHGROSSSALES = "NCASHGROSSSALES";
    final String NFOGROSSSALES = "NFOGROSSSALES";
    final String NCURGROSSSALES = "NCURGROSSSALES";
    final String NDERGROSSSALES = "NDERGROSSSALES";

    final String NCASHTOTALVOL = "NCASHTOTALVOL";
    final String NFOTOTALVOL = "NFOTOTALVOL";
    final String NCURTOTALVOL = "NCURTOTALVOL";
    final String NDERTOTALVOL = "NDERTOTALVOL";

    final String NCASHNETPSVALUE = "NCASHNETPSVALUE";
    final String NFONETPSVALUE = "NFONETPSVALUE";
    final String NCURNETPSVALUE = "NCURNETPSVALUE";
    final String NDERNETPSVALUE = "NDERNETPSVALUE";

    final String NCURRBROKERAGE = "NCURRBROKERAGE";
    final String NDERBROKERAGE = "NDERBROKERAGE";
    final String NCASHBROKERAGE = "NCASHBROKERAGE";
    final String NFOBROKERAGE = "NFOBROKERAGE";
    /**
     * Rows of the current report. Each successful parse reassigns it to a fresh list on a worker
     * thread. The adapter, row taps, long presses and the export buttons' empty check read it on
     * the main thread.
     */
    List<BrockRepGetSet> NCS = new ArrayList<>();

    /**
     * Main-thread handler created in onCreateView. Both parsers send it message 1 once NCS is
     * filled.
     */
    public Handler handler = null;
    /**
     * checkService is "refresh" for swipe and export loads and "" for tab loads. resp keeps the
     * raw reply so that dialogs posted later by fileHandler can read it. checkbackpressed is set
     * to "start" before each request, and a reply is processed unless it equals "stop".
     */
    String checkService = "", resp = "", checkbackpressed = "";
    /**
     * Export flags. ServiceCall reads them to add a suffix to the menu name, and fileHandler reads
     * them to choose a download over a redraw. Each button sets one flag and clears the other; a
     * swipe or long press clears both.
     */
    boolean pdfshare = false, excelShare;
    public String MyPREFERENCES = "LoginPref";
    /**
     * regCode is the Filter and regAngsel the lnAngleSelection that ServiceCall sends.
     * makeserviceCall copies both from Constants, and a swipe resets regAngsel to "30".
     */
    String StrMethodName = "", regCode = "", regAngsel = "";
    /**
     * Default-locale two-decimal format used only by the popup. The parsers use their own
     * US-locale format, so stored strings always carry a dot as decimal separator.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * The framework recreates fragments through a public no-argument constructor, so this
     * constructor must stay even though it does nothing.
     */
    public RegionWiseFragment() {
    }

    /**
     * Each time the tab becomes visible a load may start; makeserviceCall decides whether anything
     * has changed since the last one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // makeserviceCall uses the spinner, list and label bound in onCreateView, so it
            // depends on the view already existing when the tab is shown.
            makeserviceCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_region_wise, container, false);

        try {
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            txtlabel = (TextView) x.findViewById(R.id.txtlabel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            txtTotalBrokerage = (TextView) x.findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) x.findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) x.findViewById(R.id.txttotgrossBro);
            BrokList = (ListView) x.findViewById(R.id.lstBrokList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            txtLongPressHin = (TextView) x.findViewById(R.id.txtLongPressHint);
            // The header is set from the current menu name before any data arrives, so the column
            // title matches the report about to load.
            labelchange(Constants.ToolbarName);
            // Row taps go to onItemClick below.
            BrokList.setOnItemClickListener(this);

            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);


            // A swipe always reloads from the network as the Region Wise report. The search text
            // and the long-press flag are cleared first, so fileHandler redraws this list instead
            // of switching tab.
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                // Marks the load as a refresh, so ServiceCall keeps the current
                                // report on screen while the new one loads.
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // The list and search stay disabled until the handler or an error
                                // path re-enables them, so NCS is not read while it is being
                                // replaced.
                                BrokList.setEnabled(false);
                                editsearch.setEnabled(false);
                                // The same value goes into Constants.NewUIdata and regAngsel, but
                                // ServiceCall reads only regAngsel for lnAngleSelection.
                                Constants.NewUIdata = "30";
                                regAngsel = Constants.NewUIdata;
                                // The menu name is forced because ServiceCall builds lcMenuName
                                // from it and fileHandler picks the parser by it; "Region Wise"
                                // leads to jsonParsingNew.
                                Constants.ToolbarName = "Region Wise";
                                Constants.LongPressData = "";
                                // Goes to the network even when a cached reply exists; dataParsing
                                // is never used for swipes.
                                ServiceCall();

                            } catch (Exception e) {
                                // If anything above throws, the list and search are re-enabled so
                                // the screen is not left locked; the swipe indicator is left as it
                                // is.
                                e.getMessage();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }
                        }
                    }
            );


            // PDF export asks for confirmation first and only runs when a report is loaded. YES
            // sends the normal request with a "~PDF" menu suffix, and fileHandler then downloads
            // the document instead of redrawing the list.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        // Set before the dialog opens, so ServiceCall leaves the list visible
                        // during the export and the handler path would show the refreshed toast.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // NO only closes the dialog; no flag or state changes.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                // Unlike a swipe, regAngsel is not reset here, so the export
                                // repeats the angle and filter of the report last loaded by
                                // makeserviceCall.
                                Constants.NewUIdata = "30";
                                Constants.ToolbarName = "Region Wise";
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });

            // When Excel export is turned off globally, the button is removed from the layout. Its
            // listener is still attached, but the user cannot reach it.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            // Same flow as the PDF button, but with excelShare set, which gives a "~XLS" menu
            // suffix.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                Constants.NewUIdata = "30";
                                Constants.ToolbarName = "Region Wise";
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            // Filtering is delegated to the adapter after each text change, using the lower-cased
            // query.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Lower-cased with the device locale before it is handed to filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        // Before the first load the adapter is null. The exception is caught
                        // below, and the catch only re-enables the controls.
                        custAdaBrockReport.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                }
            });

            // The no-argument Handler binds to the looper of the thread that creates it.
            // onCreateView runs on the main thread, so messages sent from the parsing threads are
            // handled on it.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Only message 1 is handled; the parsers send it after a successful parse.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);
                            // A new adapter is built over the current NCS each time rather than
                            // updating the old one, so the list always reflects the latest parsed
                            // rows.
                            custAdaBrockReport = new CustAdaBrockReport(getActivity(), NCS);
                            BrokList.setAdapter(custAdaBrockReport);
                            // fileHandler stored these totals in Constants from fields 3 to 5 of
                            // the reply. On a load from the cache they keep whatever values were
                            // stored last.
                            txtTotalBrokerage.setText(Constants.TotalValue);
                            txtTotGrossBro.setText(Constants.GrossValue);
                            txtTotRefundAmt.setText(Constants.RefundAmt);
                            // checkService is "refresh" after a swipe, a PDF request or an Excel
                            // request, until a tab load clears it. Only then is the toast shown
                            // and the swipe indicator stopped.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            txtLongPressHin.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            // A long press drills down. The row's code becomes the filter for a Branch Wise
            // request with angle "17". On success, fileHandler caches the reply and moves to the
            // next tab.
            BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                    try {
                        // Highlights the pressed row in the adapter before the request starts.
                        custAdaBrockReport.setSelectedIndex(position);
                        // The code is taken from NCS by raw position, so it matches the list as
                        // the handler last built it.
                        Constants.selClientCode = NCS.get(position).get_clientCode();
                        // Clearing lastSelClient makes the next makeserviceCall comparison see a
                        // change, unless the selected code is blank after trimming.
                        Constants.lastSelClient = "";
                        // Makes fileHandler store the reply in Constants.ServiceResp and select
                        // the next tab instead of parsing it here. fileHandler clears the flag
                        // again when it acts on it.
                        Constants.LongPressData = "true";
                        // Both export flags are cleared so a long press never ends in a download.
                        pdfshare = false;
                        excelShare = false;
                        progressBar1.start();
                        // These Constants values are also passed as arguments. The request takes
                        // its angle and menu name from them, giving lcMenuName "Zoom - Branch Wise
                        // Brokerage".
                        Constants.NewUIdata = "17";
                        Constants.ToolbarName = "Branch Wise";
                        LongPressServiceCall(Constants.selClientCode, Constants.NewUIdata, Constants.ToolbarName);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Returning true consumes the gesture, so onItemClick does not also open the
                    // popup.
                    return true;
                }
            });
            // On the first draw, a response cached in Constants.ServiceResp is parsed straight
            // away, without a network call. The guard admits only "Region Wise", in any letter
            // case, and the switch below is case-sensitive. This start-up path therefore always
            // uses jsonParsingNew.
            if (Constants.ToolbarName.equalsIgnoreCase("Region Wise")) {
                // Parsing runs off the main thread; results reach the UI through handler and
                // through runnables posted to the main looper.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String Resp = Constants.ServiceResp;
                            if (Resp.equals("")) {
                                // Dialogs must be shown on the main thread, so the alert is posted
                                // to the main looper half a second later. Its OK only closes it.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 500);
                            } else {

                                switch (Constants.ToolbarName) {
                                    case "Client Wise":
                                    case "Scrip Wise":
                                    case "Daily Wise":
                                        jsonParsing(Resp);
                                        break;
                                    default:
                                        jsonParsingNew(Resp);
                                        break;
                                }

                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                        }
                    }
                }.start();
            }
        } catch (Exception ex) {
            // Any failure while wiring the views is swallowed, so the fragment still returns its
            // root view.
            ex.getMessage();
        }
        return x;
    }

    /**
     * Loads the tab from the cached reply only when the selected code has changed and the menu is
     * Region Wise. For example, with selClientCode " R07 " and lastSelClient "R07", nothing
     * happens. After a long press has cleared lastSelClient, the same code loads again.
     */
    private void makeserviceCall() {
        if (!Constants.selClientCode.trim().equals(Constants.lastSelClient) && Constants.ToolbarName.equals("Region Wise")) {
            // regCode keeps the untrimmed code; ServiceCall trims it when it turns it into the
            // Filter parameter.
            regCode = Constants.selClientCode;
            // The current angle is remembered, so a later PDF or Excel export repeats it; a swipe
            // replaces it with "30".
            regAngsel = Constants.NewUIdata;
            // An empty checkService means the handler shows no refreshed toast for this load and
            // does not touch the swipe indicator.
            checkService = "";
            // Stored trimmed, to match the trimmed comparison in the condition above.
            Constants.lastSelClient = Constants.selClientCode.trim();
            progressBar1.start();
            // The list stays disabled until the handler redraws it or an error path re-enables
            // it, so a tap cannot read NCS while it is being rebuilt.
            BrokList.setEnabled(false);
            labelchange(Constants.ToolbarName);
            // No network call is made here. dataParsing works from Constants.ServiceResp, which
            // the long-press path of fileHandler fills.
            dataParsing();
            txtLongPressHin.setVisibility(View.GONE);

        }
    }

    /**
     * Parses the cached reply on a worker thread, with the parser chosen by menu name, and reports
     * through handler or a posted dialog.
     */
    private void dataParsing() {
        new Thread() {
            @Override
            public void run() {
                try {
                    final String Resp = Constants.ServiceResp;
                    // An empty cached response shows an error after half a second instead of
                    // clearing the list. Its OK stops the spinner and re-enables the list.
                    if (Resp.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 500);

                    } else {
                        // Client, scrip and daily reports carry fewer fields, so they use the
                        // shorter parser. All other report names use jsonParsingNew.
                        switch (Constants.ToolbarName) {
                            case "Client Wise":
                            case "Scrip Wise":
                            case "Daily Wise":
                                jsonParsing(Resp);
                                break;
                            default:
                                jsonParsingNew(Resp);
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
            }
        }.start();
    }

    /**
     * Sets the first column header from the menu name. Names not listed fall back to "Client
     * Code"; for example, "Branch Wise" gives "Client Code".
     */
    private void labelchange(String s) {
        try {
            switch (s) {
                case "Zone Wise":
                    txtlabel.setText("Zone Code");
                    break;
                case "Region Wise":
                    txtlabel.setText("Region Code");
                    break;
                case "Family Wise":
                    txtlabel.setText("Family Code");
                    break;
                case "Team Leader Wise":
                    txtlabel.setText("TL Code");
                    break;
                case "RM Wise":
                    txtlabel.setText("RM Code");
                    break;
                case "Dealer Wise":
                    txtlabel.setText("Dealer Code");
                    break;
                case "Scrip Wise":
                    txtlabel.setText("Scrip Code");
                    break;
                case "Daily Wise":
                    txtlabel.setText("Txn Date");
                    break;
                case "Client Wise":
                default:
                    txtlabel.setText("Client Code");
                    break;
            }
        } catch (Exception ex) {
            // Any failure, such as txtlabel not yet being bound, is swallowed and the header keeps
            // its old text.
            ex.getMessage();
        }
    }

    /**
     * Builds the 29 getBrokerageDetails parameters and starts the call on a worker thread. They
     * come from login data in Constants, the pipe-separated filter string Constants.UIdata,
     * regAngsel, regCode and the export flags. Any exception, such as UIdata having too few
     * fields, is swallowed and no request is sent.
     */
    private void ServiceCall() {
        try {
            // resp is emptied here and set again by fileHandler to this call's reply.
            resp = "";
            checkbackpressed = "start";
            // A swipe or export keeps the current report on screen while it reloads. Other loads
            // hide the report and totals until the handler shows them again.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            try {
                // Hides the keyboard. When nothing has focus, getCurrentFocus returns null, and
                // the exception is caught and ignored.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            // The limit of -1 keeps trailing empty fields, so positions stay fixed: "1|A||" splits
            // into "1", "A", "" and "", not two items. UIdata must have at least 16 fields, or the
            // indexing below throws.
            String[] arrSpl = Constants.UIdata.split("\\|", -1);  //field Spliting
            String lnEntireExchange = arrSpl[0];
            String lcExchangeCode = arrSpl[1];
            String lnEntireBookType = arrSpl[2];
            String lcBookTypeCode = arrSpl[3];
            String lnStartSettlement = arrSpl[4];
            String lnEndSettlement = arrSpl[5];
            String lcStartDate = arrSpl[6];
            String lcEndDate = arrSpl[7];
            String lcTransactionType = arrSpl[8];
            String lcReportLevel = arrSpl[9];
            String lnEntireProduct = arrSpl[10];
            String lcProductFilter = arrSpl[11];
            String lcOrderName = arrSpl[12];
            String lcOrderValue = arrSpl[13];
            String tcSortorder = arrSpl[14];
            String tnAscDesc = arrSpl[15];
            // 29 slots, filled in order from 0 to 28. Each slot gets a name and a value below, and
            // the call sends them in this array order.
            PropertyInfo pi[] = new PropertyInfo[]{
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()
            };

            // Firm, user, password, data string and financial year come from login state held in
            // Constants.
            pi[0].setName("lcFirmNumber");
            pi[0].setValue(Constants.ConLDFirmNum);

            pi[1].setName("lcUserName");
            pi[1].setValue(Constants.LD_UID);

            pi[2].setName("lcPassword");
            pi[2].setValue(Constants.LD_PWD);

            pi[3].setName("lcDataString");
            pi[3].setValue(Constants.LD_ConStr);

            pi[4].setName("lcFinancialYear");
            pi[4].setValue(Constants.ConLDFinYrs);

            // Extension, data directory, session id, IP address and cloud flag are always sent as
            // fixed blanks or zeros.
            pi[5].setName("lcExtension");
            pi[5].setValue("");

            pi[6].setName("lcDatadirectory");
            pi[6].setValue("");

            pi[7].setName("lndatasessionid");
            pi[7].setValue(0);

            pi[8].setName("lcBranchId");
            pi[8].setValue(Constants.ConBranchId.trim());

            pi[9].setName("lcIpaddress");
            pi[9].setValue("");

            pi[10].setName("lnCloudcomputing");
            pi[10].setValue(0);

            // UIdata fields 0 to 7 fill the exchange, book type, settlement and date parameters,
            // fields 10 and 11 the product parameters, and fields 8 and 9 the transaction type and
            // report level further down.
            pi[11].setName("lnEntireExchange");
            pi[11].setValue(lnEntireExchange);

            pi[12].setName("lcExchangeCode");
            pi[12].setValue(lcExchangeCode);

            pi[13].setName("lnEntireBookType");
            pi[13].setValue(lnEntireBookType);

            pi[14].setName("lcBookTypeCode");
            pi[14].setValue(lcBookTypeCode);

            pi[15].setName("lnStartSettlement");
            pi[15].setValue(lnStartSettlement);

            pi[16].setName("lnEndSettlement");
            pi[16].setValue(lnEndSettlement);

            pi[17].setName("lcStartDate");
            pi[17].setValue(lcStartDate);

            pi[18].setName("lcEndDate");
            pi[18].setValue(lcEndDate);

            pi[19].setName("lnEntireProduct");
            pi[19].setValue(lnEntireProduct);

            pi[20].setName("lcProductFilter");
            pi[20].setValue(lcProductFilter);

            // The login date comes from Constants, not from a UIdata field.
            pi[21].setName("lcLoginDate");
            pi[21].setValue(Constants.ConTodayDate);

            pi[22].setName("lcTransactionType");
            pi[22].setValue(lcTransactionType);

            pi[23].setName("lcReportLevel");
            pi[23].setValue(lcReportLevel);

            // regAngsel, not Constants.NewUIdata, decides which angle is sent.
            pi[24].setName("lnAngleSelection");
            pi[24].setValue(regAngsel);

            pi[25].setName("lcMenuName");
            // With Constants.ToolbarName "Region Wise", a PDF request sends "Region Wise
            // Brokerage~PDF", an Excel request sends "Region Wise Brokerage~XLS", and a plain load
            // sends "Region Wise Brokerage". pdfshare is checked first if both flags are set.
            if (pdfshare)
                pi[25].setValue(Constants.ToolbarName + " Brokerage~PDF");
            else if (excelShare)
                pi[25].setValue(Constants.ToolbarName + " Brokerage~XLS");
            else
                pi[25].setValue(Constants.ToolbarName + " Brokerage");

            pi[26].setName("Filter");
            // Trimmed here, so leading or trailing spaces in the stored code never reach the
            // service.
            pi[26].setValue(regCode.trim());

            // The sort column and direction come from UIdata fields 14 and 15.
            pi[27].setName("tcSortorder");
            pi[27].setValue(tcSortorder);

            pi[28].setName("tnAscdesc");
            pi[28].setValue(tnAscDesc);
            // Clearing the search fires the watcher, which resets the current adapter's filter
            // before the new rows arrive.
            editsearch.setText("");
            editsearch.clearFocus();
            // Returns at once; fileHandler handles the reply on the new thread.
            initiateSerViceCall("getBrokerageDetails", pi);
            Constants.call.equals("comp");
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the same 29 parameters as ServiceCall for a drill-down request. Filter, angle and
     * menu name come from the arguments, no export suffix is added, and the report layouts and
     * checkService are left unchanged, so the current list stays visible.
     */
    private void LongPressServiceCall(String strfilter, String strAngSel, String strmenuName) {
        try {
            resp = "";
            checkbackpressed = "start";
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            String[] arrSpl = Constants.UIdata.split("\\|", -1);  //field Spliting
            String lnEntireExchange = arrSpl[0];
            String lcExchangeCode = arrSpl[1];
            String lnEntireBookType = arrSpl[2];
            String lcBookTypeCode = arrSpl[3];
            String lnStartSettlement = arrSpl[4];
            String lnEndSettlement = arrSpl[5];
            String lcStartDate = arrSpl[6];
            String lcEndDate = arrSpl[7];
            String lcTransactionType = arrSpl[8];
            String lcReportLevel = arrSpl[9];
            String lnEntireProduct = arrSpl[10];
            String lcProductFilter = arrSpl[11];
            String lcOrderName = arrSpl[12];
            String lcOrderValue = arrSpl[13];
            String tcSortorder = arrSpl[14];
            String tnAscDesc = arrSpl[15];
            PropertyInfo pi[] = new PropertyInfo[]{
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()
            };

            pi[0].setName("lcFirmNumber");
            pi[0].setValue(Constants.ConLDFirmNum);

            pi[1].setName("lcUserName");
            pi[1].setValue(Constants.LD_UID);

            pi[2].setName("lcPassword");
            pi[2].setValue(Constants.LD_PWD);

            pi[3].setName("lcDataString");
            pi[3].setValue(Constants.LD_ConStr);

            pi[4].setName("lcFinancialYear");
            pi[4].setValue(Constants.ConLDFinYrs);

            pi[5].setName("lcExtension");
            pi[5].setValue("");

            pi[6].setName("lcDatadirectory");
            pi[6].setValue("");

            pi[7].setName("lndatasessionid");
            pi[7].setValue(0);

            pi[8].setName("lcBranchId");
            pi[8].setValue(Constants.ConBranchId.trim());

            pi[9].setName("lcIpaddress");
            pi[9].setValue("");

            pi[10].setName("lnCloudcomputing");
            pi[10].setValue(0);

            pi[11].setName("lnEntireExchange");
            pi[11].setValue(lnEntireExchange);

            pi[12].setName("lcExchangeCode");
            pi[12].setValue(lcExchangeCode);

            pi[13].setName("lnEntireBookType");
            pi[13].setValue(lnEntireBookType);

            pi[14].setName("lcBookTypeCode");
            pi[14].setValue(lcBookTypeCode);

            pi[15].setName("lnStartSettlement");
            pi[15].setValue(lnStartSettlement);

            pi[16].setName("lnEndSettlement");
            pi[16].setValue(lnEndSettlement);

            pi[17].setName("lcStartDate");
            pi[17].setValue(lcStartDate);

            pi[18].setName("lcEndDate");
            pi[18].setValue(lcEndDate);

            pi[19].setName("lnEntireProduct");
            pi[19].setValue(lnEntireProduct);

            pi[20].setName("lcProductFilter");
            pi[20].setValue(lcProductFilter);

            pi[21].setName("lcLoginDate");
            pi[21].setValue(Constants.ConTodayDate);

            pi[22].setName("lcTransactionType");
            pi[22].setValue(lcTransactionType);

            pi[23].setName("lcReportLevel");
            pi[23].setValue(lcReportLevel);

            pi[24].setName("lnAngleSelection");
            // The angle comes from the argument; a long press passes "17".
            pi[24].setValue(strAngSel);

            pi[25].setName("lcMenuName");
            // For example, "Branch Wise" gives "Zoom - Branch Wise Brokerage".
            pi[25].setValue("Zoom - " + strmenuName + " Brokerage");

            pi[26].setName("Filter");
            // The long-pressed row's code, trimmed.
            pi[26].setValue(strfilter.trim());

            pi[27].setName("tcSortorder");
            pi[27].setValue(tcSortorder);

            pi[28].setName("tnAscdesc");
            pi[28].setValue(tnAscDesc);
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getBrokerageDetails", pi);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the web-service call and the reply handling on a new thread. With no internet it shows
     * an alert whose OK restores the controls. Otherwise fileHandler chooses between redraw,
     * drill-down, download and an error dialog.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Connectivity is checked before calling; AppStatus supplies the answer for
                    // the current context.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {

                            // Blocks this worker thread until AndroidUtils.callWebService returns
                            // the reply as text. fileHandler treats several exception texts found
                            // in that text as connection failures.
                            String response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // The reply is dropped only when checkbackpressed is "stop"; each
                            // request sets it to "start" first.
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(response);
                        } catch (Exception ex) {
                            ex.getMessage();
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {

                        try {
                            // The alert is posted to the main looper because this code runs on the
                            // worker thread.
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
                                            BrokList.setEnabled(true);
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
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }


                    }
                } catch (Exception ex) {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts the raw reply. Known connection-failure texts and blanks give a server alert
            // after one second. "99~" means success, "01~" carries a server message after its
            // prefix, and any other text is shown whole.
            private void fileHandler(String response) {
                try {
                    // Kept in the field so the dialogs posted below read this reply when they run.
                    resp = response;
                    // Rejected texts are matched both as received and trimmed. For example, a
                    // reply of "java.net.SocketTimeoutException" falls to the final else branch
                    // and shows "Server cannot be connected".
                    if (!resp.equals("java.net.SocketTimeoutException") && !resp.trim().contains("No address associated with hostname") && !resp.trim().equals("")
                            && !resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") && !resp.trim().equals("")
                            && !resp.trim().equals("java.net.SocketTimeoutException") && !resp.trim().contains("No address associated with hostname")) {
                        if (resp.trim().startsWith("99~")) {
                            // The limit of -1 keeps empty fields. Field 1 goes to DownloadDoc for
                            // exports, field 2 is the JSON, and fields 3 to 5 are the totals:
                            // "99~a~{json}~10.00~12.50~2.50" gives TotalValue "10.00", GrossValue
                            // "12.50" and RefundAmt "2.50".
                            final String[] Ressplit = resp.split("\\~", -1);
                            // If either export flag is set, the reply carries a document rather
                            // than rows to draw. The refresh listener and the long press clear
                            // both flags.
                            if ((pdfshare == false) && (excelShare == false)) {
                                // The totals are stored before parsing so the handler can show
                                // them. On the long-press path they are stored as well, even
                                // though this list is not redrawn.
                                Constants.TotalValue = Ressplit[3];
                                Constants.GrossValue = Ressplit[4];
                                Constants.RefundAmt = Ressplit[5];
                                if (Constants.LongPressData.trim().equals("true")) {
                                    // Cleared here so the next reply on this screen is parsed
                                    // normally.
                                    Constants.LongPressData = "";
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                progressBar1.stop();
                                                // The JSON is cached, then the next tab is selected.
                                                // dataParsing and the start-up path in onCreateView
                                                // read this cache.
                                                Constants.ServiceResp = Ressplit[2];
                                                int tablinkpostion = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
                                                // Selects the tab after the current one. When there
                                                // is none, getTabAt returns null and the exception
                                                // is caught, after the spinner has already been
                                                // stopped.
                                                ZoneWiseUtilTab.tabLayout.getTabAt(tablinkpostion + 1).select();
                                            } catch (Exception e) {
                                                e.getMessage();
                                            }
                                        }
                                    }, 10);
                                } else {

                                    // Same parser choice as dataParsing, applied to field 2.
                                    switch (Constants.ToolbarName) {
                                        case "Client Wise":
                                        case "Scrip Wise":
                                        case "Daily Wise":
                                            jsonParsing(Ressplit[2]);
                                            break;
                                        default:
                                            jsonParsingNew(Ressplit[2]);
                                            break;
                                    }
                                }

                            } else {
                                // An export reply restores the controls and hands field 1 to
                                // DownloadDoc.DownPdf, for both PDF and Excel. NCS and the list
                                // are left unchanged.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        DownloadDoc download = new DownloadDoc(getContext());
                                        download.DownPdf(Ressplit[1]);
                                    }
                                });
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {

                            // Any other reply text is shown whole, trimmed, and its OK restores
                            // the controls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);


                        }
                    } else {
                        // Connection failures wait one second before the alert; its OK restores
                        // the controls.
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
                                            BrokList.setEnabled(true);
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
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    }
                } catch (Exception ex) {
                    // Any failure, such as a success reply with fewer than six fields, restores
                    // the controls without a message.
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        t.start();
    }


    /**
     * Short parser for the Client, Scrip and Daily Wise menus. It reads the "GT" array into new
     * BrockRepGetSet rows and then messages the handler. An empty array shows "No Record Found"
     * after one second, and any parse error shows its message as a toast.
     */
    private void jsonParsing(String response) {
        try {
            // US symbols keep a dot as decimal separator whatever the device locale. This lets the
            // stored strings be parsed again with Double.parseDouble in onItemClick.
            DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject jsonObject = new JSONObject(response);
            // A reply without a "GT" array throws and ends in the toast below.
            JSONArray jsonarray = jsonObject.getJSONArray("GT");
            if (jsonarray.length() != 0) {
                // Reassigned, not cleared, so the adapter still showing the old list keeps its
                // rows until the handler installs a new adapter.
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    BrockRepGetSet ncs = new BrockRepGetSet();
                    JSONObject object = jsonarray.getJSONObject(i);
                    // Text fields: a missing key, blank text or "null" become an empty string.
                    // org.json's getString gives "null" for a JSON null.
                    if (object.has(NODE_CLIENTCODE)) {
                        if ((object.getString(NODE_CLIENTCODE).trim().equals("")) || (object.getString(NODE_CLIENTCODE).equals("null")))
                            ncs.set_clientCode("");
                        else
                            ncs.set_clientCode(object.getString(NODE_CLIENTCODE));
                    } else
                        ncs.set_clientCode("");
                    if (object.has(NODE_CLIENTNAME)) {
                        if ((object.getString(NODE_CLIENTNAME).trim().equals("")) || (object.getString(NODE_CLIENTNAME).equals("null")))
                            ncs.set_clientName("");
                        else
                            ncs.set_clientName(object.getString(NODE_CLIENTNAME));
                    } else
                        ncs.set_clientName("");
                    // Amount fields use the same checks but default to "0.00"; other values are
                    // reformatted, so "1234.5" becomes "1234.50". Non-numeric text throws
                    // NumberFormatException and aborts the whole parse.
                    if (object.has(NODE_NETBROKERAGE)) {
                        if ((object.getString(NODE_NETBROKERAGE).trim().equals("")) || (object.getString(NODE_NETBROKERAGE).equals("null")))

                            ncs.set_netBrok("0.00");

                        else
                            ncs.set_netBrok(df1.format(Double.parseDouble(object.getString(NODE_NETBROKERAGE))));

                    } else
                        ncs.set_netBrok("0.00");
                    if (object.has(NODE_NORMALBROK)) {
                        if ((object.getString(NODE_NORMALBROK).trim().equals("")) || (object.getString(NODE_NORMALBROK).equals("null")))

                            ncs.set_normalBrok("0.00");

                        else
                            ncs.set_normalBrok(df1.format(Double.parseDouble(object.getString(NODE_NORMALBROK))));

                    } else
                        ncs.set_normalBrok("0.00");
                    if (object.has(NODE_NORMALREFUND)) {
                        if ((object.getString(NODE_NORMALREFUND).trim().equals("")) || (object.getString(NODE_NORMALREFUND).equals("null")))

                            ncs.set_normalRef("0.00");

                        else
                            ncs.set_normalRef(df1.format(Double.parseDouble(object.getString(NODE_NORMALREFUND))));

                    } else
                        ncs.set_normalRef("0.00");
                    if (object.has(NODE_DELBROK)) {
                        if ((object.getString(NODE_DELBROK).trim().equals("")) || (object.getString(NODE_DELBROK).equals("null")))

                            ncs.set_delBrok("0.00");

                        else
                            ncs.set_delBrok(df1.format(Double.parseDouble(object.getString(NODE_DELBROK))));

                    } else
                        ncs.set_delBrok("0.00");
                    if (object.has(NODE_DELREFUND)) {
                        if ((object.getString(NODE_DELREFUND).trim().equals("")) || (object.getString(NODE_DELREFUND).equals("null")))

                            ncs.set_delRef("0.00");

                        else
                            ncs.set_delRef(df1.format(Double.parseDouble(object.getString(NODE_DELREFUND))));

                    } else
                        ncs.set_delRef("0.00");
                    if (object.has(NODE_FUTBROK)) {
                        if ((object.getString(NODE_FUTBROK).trim().equals("")) || (object.getString(NODE_FUTBROK).equals("null")))

                            ncs.set_futBrok("0.00");

                        else
                            ncs.set_futBrok(df1.format(Double.parseDouble(object.getString(NODE_FUTBROK))));

                    } else
                        ncs.set_futBrok("0.00");
                    if (object.has(NODE_FUTREFUND)) {
                        if ((object.getString(NODE_FUTREFUND).trim().equals("")) || (object.getString(NODE_FUTREFUND).equals("null")))

                            ncs.set_futRef("0.00");

                        else
                            ncs.set_futRef(df1.format(Double.parseDouble(object.getString(NODE_FUTREFUND))));

                    } else
                        ncs.set_futRef("0.00");
                    if (object.has(NODE_OPTIONBROK)) {
                        if ((object.getString(NODE_OPTIONBROK).trim().equals("")) || (object.getString(NODE_OPTIONBROK).equals("null")))

                            ncs.set_optBrok("0.00");

                        else
                            ncs.set_optBrok(df1.format(Double.parseDouble(object.getString(NODE_OPTIONBROK))));

                    } else
                        ncs.set_optBrok("0.00");
                    if (object.has(NODE_OPTIONREFUND)) {
                        if ((object.getString(NODE_OPTIONREFUND).trim().equals("")) || (object.getString(NODE_OPTIONREFUND).equals("null")))

                            ncs.set_optRef("0.00");

                        else
                            ncs.set_optRef(df1.format(Double.parseDouble(object.getString(NODE_OPTIONREFUND))));

                    } else
                        ncs.set_optRef("0.00");
                    if (object.has(NODE_GROSSBROK)) {
                        if ((object.getString(NODE_GROSSBROK).trim().equals("")) || (object.getString(NODE_GROSSBROK).equals("null")))
                            ncs.set_grossBrok("0.00");
                        else
                            ncs.set_grossBrok(df1.format(Double.parseDouble(object.getString(NODE_GROSSBROK))));

                    } else
                        ncs.set_grossBrok("0.00");
                    if (object.has(NODE_REFUNDAMT)) {
                        if ((object.getString(NODE_REFUNDAMT).trim().equals("")) || (object.getString(NODE_REFUNDAMT).equals("null")))
                            ncs.set_refundAmt("0.00");
                        else
                            ncs.set_refundAmt(df1.format(Double.parseDouble(object.getString(NODE_REFUNDAMT))));

                    } else
                        ncs.set_refundAmt("0.00");
                    if (object.has(NODE_INCLTAX)) {
                        if ((object.getString(NODE_INCLTAX).trim().equals("")) || (object.getString(NODE_INCLTAX).equals("null")))
                            ncs.set_incTax("0.00");
                        else
                            ncs.set_incTax(df1.format(Double.parseDouble(object.getString(NODE_INCLTAX))));

                    } else
                        ncs.set_incTax("0.00");
                    // The exchange code is read only in Exchange Level reports. A missing key
                    // throws here and is caught, so the row is still added without it.
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            ncs.set_exch((object.getString(NODE_EXCH)));
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }

                    NCS.add(ncs);
                }
                // Sent only after all rows are added.
                handler.sendEmptyMessage(1);
            } else {
                // The dialog is posted to the main looper after one second. Its OK stops the
                // spinner and hides the report and totals; the list and search keep their enabled
                // state.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Full parser used for every other menu name, including Region Wise. It reads the base fields
     * of jsonParsing, without the NORMAL, DEL, FUT and OPTION brokerage and refund pairs. It adds
     * the turnover, percentage, pie, rank and per-segment fields that the popup shows.
     */
    private void jsonParsingNew(String response) {
        try {
            DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Ranks are formatted with no decimals and no grouping: "12.0" becomes "12". A missing
            // or blank rank stays "0.00".
            DecimalFormat df2 = new DecimalFormat("#");
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonarray = jsonObject.getJSONArray("GT");
            if (jsonarray.length() != 0) {
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    BrockRepGetSet ncs = new BrockRepGetSet();
                    JSONObject object = jsonarray.getJSONObject(i);
                    if (object.has(NODE_CLIENTCODE)) {
                        if ((object.getString(NODE_CLIENTCODE).trim().equals("")) || (object.getString(NODE_CLIENTCODE).equals("null")))
                            ncs.set_clientCode("");
                        else
                            ncs.set_clientCode(object.getString(NODE_CLIENTCODE));
                    } else
                        ncs.set_clientCode("");
                    if (object.has(NODE_CLIENTNAME)) {
                        if ((object.getString(NODE_CLIENTNAME).trim().equals("")) || (object.getString(NODE_CLIENTNAME).equals("null")))
                            ncs.set_clientName("");
                        else
                            ncs.set_clientName(object.getString(NODE_CLIENTNAME));
                    } else
                        ncs.set_clientName("");
                    if (object.has(NODE_NETBROKERAGE)) {
                        if ((object.getString(NODE_NETBROKERAGE).trim().equals("")) || (object.getString(NODE_NETBROKERAGE).equals("null")))
                            ncs.set_netBrok("0.00");
                        else
                            ncs.set_netBrok(df1.format(Double.parseDouble(object.getString(NODE_NETBROKERAGE))));

                    } else
                        ncs.set_netBrok("0.00");
                    if (object.has(NODE_GROSSBROK)) {
                        if ((object.getString(NODE_GROSSBROK).trim().equals("")) || (object.getString(NODE_GROSSBROK).equals("null")))
                            ncs.set_grossBrok("0.00");
                        else
                            ncs.set_grossBrok(df1.format(Double.parseDouble(object.getString(NODE_GROSSBROK))));

                    } else
                        ncs.set_grossBrok("0.00");
                    if (object.has(NODE_REFUNDAMT)) {
                        if ((object.getString(NODE_REFUNDAMT).trim().equals("")) || (object.getString(NODE_REFUNDAMT).equals("null")))
                            ncs.set_refundAmt("0.00");
                        else
                            ncs.set_refundAmt(df1.format(Double.parseDouble(object.getString(NODE_REFUNDAMT))));

                    } else
                        ncs.set_refundAmt("0.00");
                    if (object.has(NODE_INCLTAX)) {
                        if ((object.getString(NODE_INCLTAX).trim().equals("")) || (object.getString(NODE_INCLTAX).equals("null")))
                            ncs.set_incTax("0.00");
                        else
                            ncs.set_incTax(df1.format(Double.parseDouble(object.getString(NODE_INCLTAX))));

                    } else
                        ncs.set_incTax("0.00");
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            ncs.set_exch((object.getString(NODE_EXCH)));
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Turnover fields are stored as full amounts with two decimals; onItemClick
                    // converts most of them to crores when it shows them.
                    if (object.has(NODE_PURCHASE)) {
                        if ((object.getString(NODE_PURCHASE).trim().equals("")) || (object.getString(NODE_PURCHASE).equals("null")))
                            ncs.set_purchase("0.00");
                        else
                            ncs.set_purchase(df1.format(Double.parseDouble(object.getString(NODE_PURCHASE))));

                    } else
                        ncs.set_purchase("0.00");

                    if (object.has(NODE_SALES)) {
                        if ((object.getString(NODE_SALES).trim().equals("")) || (object.getString(NODE_SALES).equals("null")))
                            ncs.set_sales("0.00");
                        else
                            ncs.set_sales(df1.format(Double.parseDouble(object.getString(NODE_SALES))));

                    } else
                        ncs.set_sales("0.00");

                    if (object.has(NODE_OTHERINC)) {
                        if ((object.getString(NODE_OTHERINC).trim().equals("")) || (object.getString(NODE_OTHERINC).equals("null")))
                            ncs.set_otherInc("0.00");
                        else
                            ncs.set_otherInc(df1.format(Double.parseDouble(object.getString(NODE_OTHERINC))));

                    } else
                        ncs.set_otherInc("0.00");

                    if (object.has(NODE_NETTURN)) {
                        if ((object.getString(NODE_NETTURN).trim().equals("")) || (object.getString(NODE_NETTURN).equals("null")))
                            ncs.set_netTurn("0.00");
                        else
                            ncs.set_netTurn(df1.format(Double.parseDouble(object.getString(NODE_NETTURN))));

                    } else
                        ncs.set_netTurn("0.00");

                    if (object.has(NODE_GROSSTURN)) {
                        if ((object.getString(NODE_GROSSTURN).trim().equals("")) || (object.getString(NODE_GROSSTURN).equals("null")))
                            ncs.set_grossTurnVal("0.00");
                        else
                            ncs.set_grossTurnVal(df1.format(Double.parseDouble(object.getString(NODE_GROSSTURN))));

                    } else
                        ncs.set_grossTurnVal("0.00");

                    if (object.has(NODE_GROSSPIE)) {
                        if ((object.getString(NODE_GROSSPIE).trim().equals("")) || (object.getString(NODE_GROSSPIE).equals("null")))
                            ncs.set_grossPie("0.00");
                        else
                            ncs.set_grossPie(df1.format(Double.parseDouble(object.getString(NODE_GROSSPIE))));

                    } else
                        ncs.set_grossPie("0.00");

                    if (object.has(NODE_INCLTAXN)) {
                        if ((object.getString(NODE_INCLTAXN).trim().equals("")) || (object.getString(NODE_INCLTAXN).equals("null")))
                            ncs.set_IncTaxVAl("0.00");
                        else
                            ncs.set_IncTaxVAl(df1.format(Double.parseDouble(object.getString(NODE_INCLTAXN))));

                    } else
                        ncs.set_IncTaxVAl("0.00");

                    // Percentage and pie values are stored with two decimals here, so the popup's
                    // four-decimal format shows zeros in the last two places: "0.1234" is stored
                    // as "0.12" and shown as "0.1200".
                    if (object.has(NODE_INCLBROCKPER)) {
                        if ((object.getString(NODE_INCLBROCKPER).trim().equals("")) || (object.getString(NODE_INCLBROCKPER).equals("null")))
                            ncs.set_IncBrokPer("0.00");
                        else
                            ncs.set_IncBrokPer(df1.format(Double.parseDouble(object.getString(NODE_INCLBROCKPER))));

                    } else
                        ncs.set_IncBrokPer("0.00");

                    if (object.has(NODE_INCLBROKPIE)) {
                        if ((object.getString(NODE_INCLBROKPIE).trim().equals("")) || (object.getString(NODE_INCLBROKPIE).equals("null")))
                            ncs.set_IncPie("0.00");
                        else
                            ncs.set_IncPie(df1.format(Double.parseDouble(object.getString(NODE_INCLBROKPIE))));

                    } else
                        ncs.set_IncPie("0.00");

                    if (object.has(NODE_NETBROKPER)) {
                        if ((object.getString(NODE_NETBROKPER).trim().equals("")) || (object.getString(NODE_NETBROKPER).equals("null")))
                            ncs.set_netBrokPer("0.00");
                        else
                            ncs.set_netBrokPer(df1.format(Double.parseDouble(object.getString(NODE_NETBROKPER))));

                    } else
                        ncs.set_netBrokPer("0.00");

                    if (object.has(NODE_NETBROKPIE)) {
                        if ((object.getString(NODE_NETBROKPIE).trim().equals("")) || (object.getString(NODE_NETBROKPIE).equals("null")))
                            ncs.set_netBrokPie("0.00");
                        else
                            ncs.set_netBrokPie(df1.format(Double.parseDouble(object.getString(NODE_NETBROKPIE))));

                    } else
                        ncs.set_netBrokPie("0.00");

                    // Rank text is trimmed before parsing, unlike the amount fields.
                    if (object.has(NODE_GROSSBROKRANK)) {
                        if ((object.getString(NODE_GROSSBROKRANK).trim().equals("")) || (object.getString(NODE_GROSSBROKRANK).equals("null")))
                            ncs.set_grossRank("0.00");
                        else
                            ncs.set_grossRank(df2.format(Double.parseDouble((object.getString(NODE_GROSSBROKRANK).trim()))));

                    } else
                        ncs.set_grossRank("0.00");

                    if (object.has(NODE_NETBROKRANK)) {
                        if ((object.getString(NODE_NETBROKRANK).trim().equals("")) || (object.getString(NODE_NETBROKRANK).equals("null")))
                            ncs.set_netRank("0.00");
                        else
                            ncs.set_netRank(df2.format(Double.parseDouble((object.getString(NODE_NETBROKRANK).trim()))));

                    } else
                        ncs.set_netRank("0.00");

                    if (object.has(NODE_TURNRANK)) {
                        if ((object.getString(NODE_TURNRANK).trim().equals("")) || (object.getString(NODE_TURNRANK).equals("null")))
                            ncs.set_turnRank("0.00");
                        else
                            ncs.set_turnRank(df2.format(Double.parseDouble((object.getString(NODE_TURNRANK).trim()))));

                    } else
                        ncs.set_turnRank("0.00");

                    // Per-segment amounts for the NCASH, NFO, NCUR and NDER groups, each
                    // defaulting to "0.00" when missing, blank or null.
                    if (object.has(NCASHGROSSPURCH)) {
                        if ((object.getString(NCASHGROSSPURCH).trim().equals("")) || (object.getString(NCASHGROSSPURCH).equals("null")))
                            ncs.setNCASHGROSSPURCH("0.00");
                        else
                            ncs.setNCASHGROSSPURCH(df1.format(Double.parseDouble(object.getString(NCASHGROSSPURCH))));

                    } else
                        ncs.setNCASHGROSSPURCH("0.00");

                    if (object.has(NFOGROSSPURCH)) {
                        if ((object.getString(NFOGROSSPURCH).trim().equals("")) || (object.getString(NFOGROSSPURCH).equals("null")))
                            ncs.setNFOGROSSPURCH("0.00");
                        else
                            ncs.setNFOGROSSPURCH(df1.format(Double.parseDouble(object.getString(NFOGROSSPURCH))));

                    } else
                        ncs.setNFOGROSSPURCH("0.00");

                    if (object.has(NCURGROSSPURCH)) {
                        if ((object.getString(NCURGROSSPURCH).trim().equals("")) || (object.getString(NCURGROSSPURCH).equals("null")))
                            ncs.setNCURGROSSPURCH("0.00");
                        else
                            ncs.setNCURGROSSPURCH(df1.format(Double.parseDouble(object.getString(NCURGROSSPURCH))));

                    } else
                        ncs.setNCURGROSSPURCH("0.00");

                    if (object.has(NDERGROSSPURCH)) {
                        if ((object.getString(NDERGROSSPURCH).trim().equals("")) || (object.getString(NDERGROSSPURCH).equals("null")))
                            ncs.setNDERGROSSPURCH("0.00");
                        else
                            ncs.setNDERGROSSPURCH(df1.format(Double.parseDouble(object.getString(NDERGROSSPURCH))));

                    } else
                        ncs.setNDERGROSSPURCH("0.00");

                    if (object.has(NCASHGROSSSALES)) {
                        if ((object.getString(NCASHGROSSSALES).trim().equals("")) || (object.getString(NCASHGROSSSALES).equals("null")))
                            ncs.setNCASHGROSSSALES("0.00");
                        else
                            ncs.setNCASHGROSSSALES(df1.format(Double.parseDouble(object.getString(NCASHGROSSSALES))));

                    } else
                        ncs.setNCASHGROSSSALES("0.00");

                    if (object.has(NCASHGROSSSALES)) {
                        if ((object.getString(NCASHGROSSSALES).trim().equals("")) || (object.getString(NCASHGROSSSALES).equals("null")))
                            ncs.setNCASHGROSSSALES("0.00");
                        else
                            ncs.setNCASHGROSSSALES(df1.format(Double.parseDouble(object.getString(NCASHGROSSSALES))));

                    } else
                        ncs.setNCASHGROSSSALES("0.00");

                    if (object.has(NFOGROSSSALES)) {
                        if ((object.getString(NFOGROSSSALES).trim().equals("")) || (object.getString(NFOGROSSSALES).equals("null")))
                            ncs.setNFOGROSSSALES("0.00");
                        else
                            ncs.setNFOGROSSSALES(df1.format(Double.parseDouble(object.getString(NFOGROSSSALES))));

                    } else
                        ncs.setNFOGROSSSALES("0.00");

                    if (object.has(NCURGROSSSALES)) {
                        if ((object.getString(NCURGROSSSALES).trim().equals("")) || (object.getString(NCURGROSSSALES).equals("null")))
                            ncs.setNCURGROSSSALES("0.00");
                        else
                            ncs.setNCURGROSSSALES(df1.format(Double.parseDouble(object.getString(NCURGROSSSALES))));

                    } else
                        ncs.setNCURGROSSSALES("0.00");

                    if (object.has(NDERGROSSSALES)) {
                        if ((object.getString(NDERGROSSSALES).trim().equals("")) || (object.getString(NDERGROSSSALES).equals("null")))
                            ncs.setNDERGROSSSALES("0.00");
                        else
                            ncs.setNDERGROSSSALES(df1.format(Double.parseDouble(object.getString(NDERGROSSSALES))));

                    } else
                        ncs.setNDERGROSSSALES("0.00");

                    if (object.has(NCASHTOTALVOL)) {
                        if ((object.getString(NCASHTOTALVOL).trim().equals("")) || (object.getString(NCASHTOTALVOL).equals("null")))
                            ncs.setNCASHTOTALVOL("0.00");
                        else
                            ncs.setNCASHTOTALVOL(df1.format(Double.parseDouble(object.getString(NCASHTOTALVOL))));

                    } else
                        ncs.setNCASHTOTALVOL("0.00");

                    if (object.has(NFOTOTALVOL)) {
                        if ((object.getString(NFOTOTALVOL).trim().equals("")) || (object.getString(NFOTOTALVOL).equals("null")))
                            ncs.setNFOTOTALVOL("0.00");
                        else
                            ncs.setNFOTOTALVOL(df1.format(Double.parseDouble(object.getString(NFOTOTALVOL))));

                    } else
                        ncs.setNFOTOTALVOL("0.00");

                    if (object.has(NFOTOTALVOL)) {
                        if ((object.getString(NFOTOTALVOL).trim().equals("")) || (object.getString(NFOTOTALVOL).equals("null")))
                            ncs.setNFOTOTALVOL("0.00");
                        else
                            ncs.setNFOTOTALVOL(df1.format(Double.parseDouble(object.getString(NFOTOTALVOL))));

                    } else
                        ncs.setNFOTOTALVOL("0.00");

                    if (object.has(NCURTOTALVOL)) {
                        if ((object.getString(NCURTOTALVOL).trim().equals("")) || (object.getString(NCURTOTALVOL).equals("null")))
                            ncs.setNCURTOTALVOL("0.00");
                        else
                            ncs.setNCURTOTALVOL(df1.format(Double.parseDouble(object.getString(NCURTOTALVOL))));

                    } else
                        ncs.setNCURTOTALVOL("0.00");


                    if (object.has(NDERTOTALVOL)) {
                        if ((object.getString(NDERTOTALVOL).trim().equals("")) || (object.getString(NDERTOTALVOL).equals("null")))
                            ncs.setNDERTOTALVOL("0.00");
                        else
                            ncs.setNDERTOTALVOL(df1.format(Double.parseDouble(object.getString(NDERTOTALVOL))));

                    } else
                        ncs.setNDERTOTALVOL("0.00");

                    if (object.has(NCASHNETPSVALUE)) {
                        if ((object.getString(NCASHNETPSVALUE).trim().equals("")) || (object.getString(NCASHNETPSVALUE).equals("null")))
                            ncs.setNCASHNETPSVALUE("0.00");
                        else
                            ncs.setNCASHNETPSVALUE(df1.format(Double.parseDouble(object.getString(NCASHNETPSVALUE))));

                    } else
                        ncs.setNCASHNETPSVALUE("0.00");

                    if (object.has(NFONETPSVALUE)) {
                        if ((object.getString(NFONETPSVALUE).trim().equals("")) || (object.getString(NFONETPSVALUE).equals("null")))
                            ncs.setNFONETPSVALUE("0.00");
                        else
                            ncs.setNFONETPSVALUE(df1.format(Double.parseDouble(object.getString(NFONETPSVALUE))));

                    } else
                        ncs.setNFONETPSVALUE("0.00");

                    if (object.has(NCURNETPSVALUE)) {
                        if ((object.getString(NCURNETPSVALUE).trim().equals("")) || (object.getString(NCURNETPSVALUE).equals("null")))
                            ncs.setNCURNETPSVALUE("0.00");
                        else
                            ncs.setNCURNETPSVALUE(df1.format(Double.parseDouble(object.getString(NCURNETPSVALUE))));

                    } else
                        ncs.setNCURNETPSVALUE("0.00");

                    if (object.has(NDERNETPSVALUE)) {
                        if ((object.getString(NDERNETPSVALUE).trim().equals("")) || (object.getString(NDERNETPSVALUE).equals("null")))
                            ncs.setNDERNETPSVALUE("0.00");
                        else
                            ncs.setNDERNETPSVALUE(df1.format(Double.parseDouble(object.getString(NDERNETPSVALUE))));

                    } else
                        ncs.setNDERNETPSVALUE("0.00");


                    // Per-segment brokerage; the popup shows these amounts without the crore
                    // conversion.
                    if (object.has(NCURRBROKERAGE)) {
                        if ((object.getString(NCURRBROKERAGE).trim().equals("")) || (object.getString(NCURRBROKERAGE).equals("null")))
                            ncs.setNCURRBROKERAGE("0.00");
                        else
                            ncs.setNCURRBROKERAGE(df1.format(Double.parseDouble(object.getString(NCURRBROKERAGE))));

                    } else
                        ncs.setNCURRBROKERAGE("0.00");

                    if (object.has(NDERBROKERAGE)) {
                        if ((object.getString(NDERBROKERAGE).trim().equals("")) || (object.getString(NDERBROKERAGE).equals("null")))
                            ncs.setNDERBROKERAGE("0.00");
                        else
                            ncs.setNDERBROKERAGE(df1.format(Double.parseDouble(object.getString(NDERBROKERAGE))));

                    } else
                        ncs.setNDERBROKERAGE("0.00");

                    if (object.has(NCASHBROKERAGE)) {
                        if ((object.getString(NCASHBROKERAGE).trim().equals("")) || (object.getString(NCASHBROKERAGE).equals("null")))
                            ncs.setNCASHBROKERAGE("0.00");
                        else
                            ncs.setNCASHBROKERAGE(df1.format(Double.parseDouble(object.getString(NCASHBROKERAGE))));

                    } else
                        ncs.setNCASHBROKERAGE("0.00");

                    if (object.has(NFOBROKERAGE)) {
                        if ((object.getString(NFOBROKERAGE).trim().equals("")) || (object.getString(NFOBROKERAGE).equals("null")))
                            ncs.setNFOBROKERAGE("0.00");
                        else
                            ncs.setNFOBROKERAGE(df1.format(Double.parseDouble(object.getString(NFOBROKERAGE))));

                    } else
                        ncs.setNFOBROKERAGE("0.00");


                    NCS.add(ncs);
                }
                // Same hand-off to the handler as jsonParsing.
                handler.sendEmptyMessage(1);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
        } catch (final Exception e) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Opens a popup with every stored figure of the tapped row. Amounts are parsed again from the
     * stored strings. Any value that cannot be parsed ends in the catch, and no popup appears.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Cancelable, so a tap outside or the back key closes it.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_allcommonbrok_detailview);

            // df4 shows four decimals for percentages and pies. df1 groups thousands and drops
            // trailing zeros, so 1234567.5 shows "1,234,567.5" and 100.0 shows "100".
            DecimalFormat df4 = new DecimalFormat("0.0000");
            DecimalFormat df1 = new DecimalFormat("#,###,###.##");
            TextView txtscrip = (TextView) dialog.findViewById(R.id.lblscripcode);
            TextView txtgrossBro = (TextView) dialog.findViewById(R.id.txtgrossBro);
            TextView txtRefAmt = (TextView) dialog.findViewById(R.id.txtRefAmt);
            TextView txtGCodeName = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView txtLBlNetBrok = (TextView) dialog.findViewById(R.id.lblnetBrok);

            TextView exchLabel = (TextView) dialog.findViewById(R.id.lblexch);
            TextView txtEXch = (TextView) dialog.findViewById(R.id.txtExch);
            // The row is looked up by its raw position in NCS.
            BrockRepGetSet ncs = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);
            txtscrip.setText(ncs.get_clientCode());
            txtGCodeName.setText(ncs.get_clientName());

            // Refund and gross are reformatted with the default-locale df, while the header's net
            // brokerage is shown exactly as stored.
            txtRefAmt.setText(df.format(Double.parseDouble(ncs.get_refundAmt())));
            txtLBlNetBrok.setText(ncs.get_netBrok());
            txtgrossBro.setText(df.format(Double.parseDouble(ncs.get_grossBrok())));

            TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
            TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
            TextView txt3 = (TextView) dialog.findViewById(R.id.txt3);
            TextView txt4 = (TextView) dialog.findViewById(R.id.txt4);

            TextView txtEXchs = (TextView) dialog.findViewById(R.id.txtExchs);
            TextView txt5 = (TextView) dialog.findViewById(R.id.txt5);
            TextView txt6 = (TextView) dialog.findViewById(R.id.txt6);
            TextView txt7 = (TextView) dialog.findViewById(R.id.txt7);


            TextView GrossPurC = (TextView) dialog.findViewById(R.id.txtGrossPurC);
            TextView GrossPurD = (TextView) dialog.findViewById(R.id.txtGrossPurD);
            TextView GrossSalesC = (TextView) dialog.findViewById(R.id.txtGrossSalesC);
            TextView GrossSalesD = (TextView) dialog.findViewById(R.id.txtGrossSalesD);
            TextView txtTotVolC = (TextView) dialog.findViewById(R.id.txtTotVolC);
            TextView txtTotVolD = (TextView) dialog.findViewById(R.id.txtTotVolD);
            TextView totPSValC = (TextView) dialog.findViewById(R.id.txtPSValC);
            TextView totPSValD = (TextView) dialog.findViewById(R.id.txtPSValD);
            TextView txtBroC = (TextView) dialog.findViewById(R.id.txtBrokC);
            TextView txtBroD = (TextView) dialog.findViewById(R.id.txtBrokD);

            TextView GrossPurCur = (TextView) dialog.findViewById(R.id.txtGrossPurCur);
            TextView GrossPurF = (TextView) dialog.findViewById(R.id.txtGrossPurFO);
            TextView GrossSalesCur = (TextView) dialog.findViewById(R.id.txtGrossSalesCur);
            TextView GrossSalesFO = (TextView) dialog.findViewById(R.id.txtGrossSalesFO);
            TextView txtTotVolCur = (TextView) dialog.findViewById(R.id.txtTotVolCur);
            TextView txtTotVolFO = (TextView) dialog.findViewById(R.id.txtTotVolFO);
            TextView totPSValCur = (TextView) dialog.findViewById(R.id.txtPSValCur);
            TextView totPSValFO = (TextView) dialog.findViewById(R.id.txtPSValFO);
            TextView txtBroCur = (TextView) dialog.findViewById(R.id.txtBrokCur);
            TextView txtBroFo = (TextView) dialog.findViewById(R.id.txtBrokFO);


            TextView grval = (TextView) dialog.findViewById(R.id.txtGrval);
            TextView grbro = (TextView) dialog.findViewById(R.id.txtGrBro);
            TextView grPie = (TextView) dialog.findViewById(R.id.txtGrPie);
            TextView InclTaxval = (TextView) dialog.findViewById(R.id.txtInclTax);
            TextView InclTaxBro = (TextView) dialog.findViewById(R.id.txtInclTaxBro);
            TextView InclTaxPie = (TextView) dialog.findViewById(R.id.txtInclTaxPie);
            TextView NetBroAmt = (TextView) dialog.findViewById(R.id.netbrok);
            TextView NetBroPer = (TextView) dialog.findViewById(R.id.netbrokPer);
            TextView NetBroPie = (TextView) dialog.findViewById(R.id.netBrokPie);


            // Turnover values are shown in crores
            Double DNETPURCH = (Double.parseDouble(ncs.get_purchase())) / 10000000;
            txt1.setText(" : " + df.format(DNETPURCH) + " Cr");

            Double DNETSALES = (Double.parseDouble(ncs.get_sales())) / 10000000;
            txt2.setText(" : " + df.format(DNETSALES) + " Cr");

            Double DTURNOVER = (Double.parseDouble(ncs.get_netTurn())) / 10000000;
            txt3.setText(" : " + df.format(DTURNOVER) + " Cr");

            // Other income is shown in full, not in crores.
            txt4.setText(" : " + df.format(Double.parseDouble(ncs.get_otherInc())));

            Double grTurnVal = (Double.parseDouble(ncs.get_grossTurnVal())) / 10000000;
            grval.setText(" : " + df.format(grTurnVal) + " Cr");

            // The gross brokerage percentage is always shown as a placeholder.
            grbro.setText(" : ----");
            grPie.setText(" : " + df4.format(Double.parseDouble(ncs.get_grossPie())));

            // The tax-inclusive amount has two decimals; its percentage and pie have four.
            InclTaxval.setText(" : " + df.format(Double.parseDouble(ncs.get_IncTaxVAl())));
            InclTaxBro.setText(" : " + df4.format(Double.parseDouble(ncs.get_IncBrokPer())));
            InclTaxPie.setText(" : " + df4.format(Double.parseDouble(ncs.get_IncPie())));

            // Net brokerage here uses grouping, for example " : 1,234,567.5", unlike the ungrouped
            // header value.
            NetBroAmt.setText(" : " + df1.format(Double.parseDouble(ncs.get_netBrok())));
            NetBroPer.setText(" : " + df4.format(Double.parseDouble(ncs.get_netBrokPer())));
            NetBroPie.setText(" : " + df4.format(Double.parseDouble(ncs.get_netBrokPie())));

            // The exchange row appears only for Exchange Level reports, the same condition under
            // which the parsers stored the code.
            if (Constants.UIdata.contains("Exchange Level")) {
                exchLabel.setVisibility(View.VISIBLE);
                txtEXchs.setVisibility(View.VISIBLE);
                txtEXchs.setText("Exch: " + ncs.get_exch());
            }

            // Ranks are shown as stored text, so a missing rank shows " : 0.00".
            txt5.setText(" : " + ncs.get_grossRank());
            txt6.setText(" : " + ncs.get_netRank());
            txt7.setText(" : " + ncs.get_turnRank());


            // First pair of columns: the NCASH and NDER groups, each divided by 10000000 and shown
            // in crores.
            Double CPUR = (Double.parseDouble(ncs.getNCASHGROSSPURCH())) / 10000000;
            GrossPurC.setText(" : " + df.format(CPUR) + " Cr");
            Double DPUR = (Double.parseDouble(ncs.getNDERGROSSPURCH())) / 10000000;
            GrossPurD.setText(" : " + df.format(DPUR) + " Cr");

            Double CSALES = (Double.parseDouble(ncs.getNCASHGROSSSALES())) / 10000000;
            GrossSalesC.setText(" : " + df.format(CSALES) + " Cr");
            Double DSALES = (Double.parseDouble(ncs.getNDERGROSSSALES())) / 10000000;
            GrossSalesD.setText(" : " + df.format(DSALES) + " Cr");

            Double CVOL = (Double.parseDouble(ncs.getNCASHTOTALVOL())) / 10000000;
            txtTotVolC.setText(" : " + df.format(CVOL) + " Cr");
            Double DVOL = (Double.parseDouble(ncs.getNDERTOTALVOL())) / 10000000;
            txtTotVolD.setText(" : " + df.format(DVOL) + " Cr");

            Double CPNETPS = (Double.parseDouble(ncs.getNCASHNETPSVALUE())) / 10000000;
            totPSValC.setText(" : " + df.format(CPNETPS) + " Cr");

            Double PNETPS = (Double.parseDouble(ncs.getNDERNETPSVALUE())) / 10000000;
            totPSValD.setText(" : " + df.format(PNETPS) + " Cr");

            // Brokerage per group is shown with grouping and no crore conversion.
            txtBroC.setText(" : " + df1.format(Double.parseDouble(ncs.getNCASHBROKERAGE())));
            txtBroD.setText(" : " + df1.format(Double.parseDouble(ncs.getNDERBROKERAGE())));

            // Second pair of columns: the NCUR and NFO groups, converted the same way.
            Double CURPUR = (Double.parseDouble(ncs.getNCURGROSSPURCH())) / 10000000;
            GrossPurCur.setText(" : " + df.format(CURPUR) + " Cr");
            Double FOPUR = (Double.parseDouble(ncs.getNFOGROSSPURCH())) / 10000000;
            GrossPurF.setText(" : " + df.format(FOPUR) + " Cr");

            Double CURSALES = (Double.parseDouble(ncs.getNCURGROSSSALES())) / 10000000;
            GrossSalesCur.setText(" : " + df.format(CURSALES) + " Cr");
            Double FOSALES = (Double.parseDouble(ncs.getNFOGROSSSALES())) / 10000000;
            GrossSalesFO.setText(" : " + df.format(FOSALES) + " Cr");

            Double curvol = (Double.parseDouble(ncs.getNCURTOTALVOL())) / 10000000;
            txtTotVolCur.setText(" : " + df.format(curvol) + " Cr");
            Double fovol = (Double.parseDouble(ncs.getNFOTOTALVOL())) / 10000000;
            txtTotVolFO.setText(" : " + df.format(fovol) + " Cr");

            Double curps = (Double.parseDouble(ncs.getNCURNETPSVALUE())) / 10000000;
            totPSValCur.setText(" : " + df.format(curps) + " Cr");

            Double fops = (Double.parseDouble(ncs.getNFONETPSVALUE())) / 10000000;
            totPSValFO.setText(" : " + df.format(fops) + " Cr");

            txtBroCur.setText(" : " + df1.format(Double.parseDouble(ncs.getNCURRBROKERAGE())));
            txtBroFo.setText(" : " + df1.format(Double.parseDouble(ncs.getNFOBROKERAGE())));


            // Shown only after every field is set, so a failure above leaves no half-filled popup.
            dialog.show();

        } catch (Exception ex) {
            // A parse failure or a missing view ends here silently, and the row stays highlighted.
            ex.getMessage();
        }
    }


}
