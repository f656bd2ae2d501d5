/*
 * Shows a brokerage report as a searchable list inside a tab and opens a detail popup for a tapped
 * row. A request is built from the pipe-separated Constants.UIdata and other globals, sent to the
 * getBrokerageDetails SOAP method on a background thread by initiateSerViceCall, and its raw reply
 * is routed by prefix in fileHandler. A "99~" reply either starts a document download or carries
 * totals and a JSON "GT" array. jsonParsing or jsonParsingNew turn that array into the NCS list on
 * the worker thread and send message 1 to handler, which rebuilds the adapter on the main thread.
 * Apart from its own fields, the class shares state through Constants: selClientCode,
 * lastSelClient, ToolbarName, NewUIdata, LongPressData, ServiceResp and the three totals. A long
 * press stores a reply in Constants.ServiceResp and selects the next tab, and makeserviceCall
 * parses that same global when this tab becomes visible.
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
 * The fragment is itself the row click listener, so a plain tap lands in onItemClick, while long
 * presses go to the separate listener set up in onCreateView.
 */
public class BranchWiseFragment extends Fragment implements AdapterView.OnItemClickListener {
    List<ClientGetset> clientList;
    LinearLayout ReportLayout, TotalLayout;
    RotateLoading progressBar1;
    ListView BrokList;
    CustAdaBrockReport custAdaBrockReport;
    TextView txtlabel, txtTotalBrokerage, txtTotGrossBro, txtTotRefundAmt, txtLongPressHint;
    View x;
    EditText editsearch;
    ImageView PdfSubit, ExcelSubmit;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * JSON keys read from each object of the "GT" array. The NODE_ constants hold keys used by one
     * or both parsers: code, name and the brokerage amounts, plus the turnover, percentage, pie
     * and rank keys that only jsonParsingNew reads.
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
     * Per-segment purchase, sales, volume, net value and brokerage keys, read only by
     * jsonParsingNew. Each key string equals its constant's name.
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
     * Captured in makeserviceCall from Constants.selClientCode and Constants.NewUIdata.
     * ServiceCall reuses them as the Filter and lnAngleSelection parameters, so a refresh or
     * export repeats the request for the loaded selection even after a long press has changed the
     * globals.
     */
    String regCode, regAngsel;
    /**
     * Row list behind the adapter. The parsers replace it with a new ArrayList on a worker thread,
     * and the handler then wraps the current list in a new adapter. onItemClick and the long-press
     * listener read it by list position.
     */
    List<BrockRepGetSet> NCS = new ArrayList<BrockRepGetSet>();
    /**
     * Created in onCreateView on the main thread. Both parsers, which run on worker threads, send
     * it message 1 once NCS has been refilled.
     */
    public Handler handler = null;
    /**
     * A checkService value of "refresh" keeps the report visible during a reload and makes the
     * handler show a toast and end the swipe animation; an empty value lets ServiceCall hide the
     * layouts. checkbackpressed is set to "start" before each request, and only "stop" makes
     * initiateSerViceCall drop the reply. resp holds the latest raw reply, which fileHandler's
     * dialogs read.
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";
    /**
     * Two-decimal format in the default locale. onItemClick uses it for refund and gross amounts
     * and for every crore figure in the popup.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";
    String checkService = "";
    /**
     * Choose the export variant. When one of them is true, ServiceCall appends "~PDF" or "~XLS" to
     * lcMenuName, and fileHandler downloads the file named in the reply instead of parsing rows.
     * They stay set after a download until a refresh, the other export button or a long press
     * changes them.
     */
    boolean excelShare = false, pdfshare = false;

    /**
     * The pager reports tab visibility through this hint. Each time the tab becomes visible,
     * makeserviceCall decides whether a new selection has to be parsed, so returning to a tab
     * whose selection has not changed does not reload it.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(isFragmentVisible_);
        if (isFragmentVisible_) {
            makeserviceCall();
        }
    }

    /**
     * Inflates the layout, wires the swipe refresh, both export buttons, the search box, row
     * clicks and the main-thread handler, then returns the view. An exception at any step skips
     * the rest of the wiring, but the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_branch_wise, container, false);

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
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);
            // Sets the code column header from the current toolbar name at creation time.
            // makeserviceCall sets it again when a new selection is parsed.
            labelchange(Constants.ToolbarName);
            BrokList.setOnItemClickListener(this);
            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {

                            try {
                                // Marking the call as a refresh makes ServiceCall leave the report
                                // visible and makes the handler end the swipe animation with a
                                // toast. Clearing both export flags makes the request ask for rows
                                // rather than a file.
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                // Emptying the search box fires its watcher, which runs the
                                // adapter filter with an empty string before the reload starts.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // List and search stay disabled until the handler or an error
                                // dialog turns them back on, so no row can be tapped while NCS is
                                // being replaced.
                                BrokList.setEnabled(false);
                                editsearch.setEnabled(false);
                                // A long press changes these globals to "44" / "Client Wise".
                                // Restoring them keeps lcMenuName "Branch Wise Brokerage" and
                                // routes the response to jsonParsingNew.
                                Constants.NewUIdata = "17";
                                Constants.ToolbarName = "Branch Wise";
                                Constants.LongPressData = "";
                                ServiceCall();
                            } catch (Exception ex) {
                                ex.getMessage();
                                // If starting the refresh throws, no reply will arrive to
                                // re-enable the controls, so they are re-enabled here at once.
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }

                        }
                    }
            );
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Export is offered only when rows are loaded. With an empty NCS the tap does
                    // nothing.
                    if (!NCS.isEmpty()) {
                        // Set to "refresh" so that ServiceCall keeps the report on screen while
                        // the file is requested.
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // NO only closes the dialog and leaves both export flags as they were.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Sets the PDF flag and clears the Excel one, so that lcMenuName
                                // ends in "~PDF". The globals are reset to the branch view values
                                // in case a long press changed them, and the spinner runs until
                                // fileHandler starts the download or an error dialog is dismissed.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                Constants.NewUIdata = "17";
                                Constants.ToolbarName = "Branch Wise";
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }

                }
            });
            // With Constants.IsExcelEnabled false, the Excel button is removed from the layout, so
            // users cannot tap it, although its listener is still attached below.
            if (!(Constants.IsExcelEnabled)) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the PDF button: nothing happens until rows are loaded.
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Mirror of the PDF path with the flags swapped, which gives
                                // lcMenuName a "~XLS" suffix.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                Constants.NewUIdata = "17";
                                Constants.ToolbarName = "Branch Wise";
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }

                }
            });

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The search text is lower-cased in the default locale before it reaches
                        // the adapter filter. Before the first load the adapter is null; the
                        // resulting exception is caught here, and the catch also re-enables list
                        // and search.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaBrockReport.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });

            // A Handler built with no looper binds to the thread running onCreateView, which is
            // the main thread. This lets the worker threads that parse replies hand results to the
            // views through it.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Message 1 means NCS has been refilled. A new adapter is built around the
                    // current list, because jsonParsing and jsonParsingNew each assign a fresh
                    // ArrayList.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            BrokList.setEnabled(true);
                            custAdaBrockReport = new CustAdaBrockReport(getActivity(), NCS);
                            BrokList.setAdapter(custAdaBrockReport);
                            // The totals come from the Constants fields that fileHandler filled
                            // from the reply. It sets them before parsing and before checking
                            // LongPressData, so after a hand-over through makeserviceCall they
                            // still belong to the reply stored in Constants.ServiceResp.
                            txtTotalBrokerage.setText(Constants.TotalValue);
                            txtTotGrossBro.setText(Constants.GrossValue);
                            txtTotRefundAmt.setText(Constants.RefundAmt);
                            // Only reloads started as a refresh, an export or a long press show
                            // the toast and stop the swipe spinner. The first load through
                            // makeserviceCall clears checkService, so it does not.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    }
                }
            };

            BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Highlights the pressed row, stores its code as the global selection, and
                        // sets LongPressData so that fileHandler hands the reply on to the next
                        // tab instead of showing it here.
                        custAdaBrockReport.setSelectedIndex(position);
                        Constants.selClientCode = NCS.get(position).get_clientCode();
                        checkService = "refresh";
                        // Clearing lastSelClient makes a comparison of selClientCode against
                        // lastSelClient, like the one in makeserviceCall, see a change even when
                        // the same code was chosen before.
                        Constants.lastSelClient = "";
                        Constants.LongPressData = "true";
                        pdfshare = false;
                        excelShare = false;
                        progressBar1.start();
                        Constants.ToolbarName = "Client Wise";
                        Constants.NewUIdata = "44";
                        // The zoomed request takes the pressed code and the angle directly from
                        // its arguments, so regCode and regAngsel keep the branch view's values
                        // for later refreshes and exports.
                        LongPressServiceCall(Constants.selClientCode, Constants.NewUIdata, Constants.ToolbarName);
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                    // Returning true consumes the long press, so the same gesture does not also
                    // fire onItemClick.
                    return true;
                }
            });

        } catch (Exception ex) {
            ex.getMessage();
        }

        return x;
    }

    /**
     * Acts only when the trimmed global selection differs from the one already loaded and the
     * toolbar still names the branch view; otherwise the rows on screen are kept. Example:
     * selClientCode " B01 " against a stored lastSelClient of "B01" counts as unchanged, because
     * the stored value was trimmed when it was saved.
     */
    private void makeserviceCall() {
        if (!Constants.selClientCode.trim().equals(Constants.lastSelClient) && Constants.ToolbarName.equals("Branch Wise")) {
            // Captures the selection and angle that later refresh and export calls pass through
            // ServiceCall.
            regCode = Constants.selClientCode;
            regAngsel = Constants.NewUIdata;
            // An empty checkService stops the handler from showing the refresh toast for this
            // first load.
            checkService = "";
            // The selection is recorded before parsing starts, so a second visibility event for
            // the same code does nothing even if this parse then fails.
            Constants.lastSelClient = Constants.selClientCode.trim();
            progressBar1.start();
            // The list stays disabled until the handler redraws it or an error path re-enables
            // it, so a tap cannot read NCS while it is being rebuilt.
            BrokList.setEnabled(false);
            labelchange(Constants.ToolbarName);
            // The rows come from the stored reply in Constants.ServiceResp, not from a new server
            // call.
            dataParsing();
            txtLongPressHint.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the JSON string that fileHandler's long-press path stores in Constants.ServiceResp.
     * The work runs on a new worker thread, and the chosen parser then posts message 1 to handler.
     */
    private void dataParsing() {
        new Thread() {
            public void run() {
                try {
                    String dataResp = Constants.ServiceResp;
                    // An empty hand-over means nothing was fetched. An alert is shown after 500 ms
                    // and the list stays as it was; OK stops the spinner and re-enables the list.
                    if (dataResp.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                BrokList.setEnabled(true);
                                                return;
                                            }
                                        });
                                alertDialog.show();
                            }
                        }, 500);


                    } else {
                        // Client, Scrip and Daily reports carry per-segment brokerage and refund
                        // fields. Every other report type carries turnover, rank and per-segment
                        // value fields, parsed by jsonParsingNew.
                        if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")
                                ) {
                            jsonParsing(dataResp);
                        } else {
                            jsonParsingNew(dataResp);

                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
            }
        }.start();
    }

    /**
     * Maps the toolbar name to the header text of the code column. Example: "Region Wise" gives
     * "Region Code" and "Daily Wise" gives "Txn Date". Any other name falls back to "Client Code".
     * A null name throws inside the switch and is caught, which leaves the header unchanged.
     */
    private void labelchange(String toolbarName) {
        try {
            switch (toolbarName) {
                case "Scrip Wise":
                    txtlabel.setText("Scrip Code");
                    break;
                case "Branch Wise":
                    txtlabel.setText("Branch Code");
                    break;
                case "Region Wise":
                    txtlabel.setText("Region Code");
                    break;
                case "Zone Wise":
                    txtlabel.setText("Zone Code");
                    break;
                case "Daily Wise":
                    txtlabel.setText("Txn Date");
                    break;
                case "Client Wise":
                    txtlabel.setText("Client Code");
                    break;
                case "Team Leader Wise":
                    txtlabel.setText("TL Code");
                    break;
                case "RM Wise":
                    txtlabel.setText("RM Code");
                    break;
                case "Family Wise":
                    txtlabel.setText("Family Code");
                    break;
                case "Dealer Wise":
                    txtlabel.setText("Dealer Code");
                    break;
                default:
                    txtlabel.setText("Client Code");
                    break;
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Builds the 29 named SOAP parameters for getBrokerageDetails from the globals and from
     * regCode and regAngsel, then passes them to initiateSerViceCall. That call returns at once,
     * and the reply is handled later in fileHandler.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            // Only a call that is not a refresh hides the report and totals. A refresh or export
            // keeps the old rows on screen while it waits.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            try {
                // Hiding the keyboard is best effort. With no focused view, getCurrentFocus
                // returns null, and the exception is swallowed without stopping the request.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.getMessage();
            }

            // A limit of -1 keeps trailing empty fields, so every field stays at its position.
            // Example: "1|A||" splits into four items, two of them empty, whereas the default
            // split would drop them. UIdata needs at least 16 fields; with fewer, an index throws
            // and the outer catch ends the call without sending anything.
            String[] UIresponce = Constants.UIdata.split("\\|", -1);
            String lnEntireExchange = UIresponce[0];
            String lcExchangeCode = UIresponce[1];
            String lnEntireBookType = UIresponce[2];
            String lcBookTypeCode = UIresponce[3];
            String lnStartSettlement = UIresponce[4];
            String lnEndSettlement = UIresponce[5];
            String lcStartDate = UIresponce[6];
            String lcEndDate = UIresponce[7];
            String lcTransactionType = UIresponce[8];
            String lcReportLevel = UIresponce[9];
            String lnEntireProduct = UIresponce[10];
            String lcProductFilter = UIresponce[11];
            String lcTaxOn = UIresponce[12];
            String lcShowZeroPan = UIresponce[13];
            String tcSortorder = UIresponce[14];
            String tnAscdesc = UIresponce[15];
            // The array holds exactly the 29 parameters set below. Each slot must be created
            // before its name and value are set.
            PropertyInfo[] parameters = new PropertyInfo[29];
            parameters[0] = new PropertyInfo();
            parameters[1] = new PropertyInfo();
            parameters[2] = new PropertyInfo();
            parameters[3] = new PropertyInfo();

            parameters[4] = new PropertyInfo();
            parameters[5] = new PropertyInfo();
            parameters[6] = new PropertyInfo();
            parameters[7] = new PropertyInfo();
            parameters[8] = new PropertyInfo();
            parameters[9] = new PropertyInfo();
            parameters[10] = new PropertyInfo();
            parameters[11] = new PropertyInfo();
            parameters[12] = new PropertyInfo();
            parameters[13] = new PropertyInfo();
            parameters[14] = new PropertyInfo();
            parameters[15] = new PropertyInfo();

            parameters[16] = new PropertyInfo();
            parameters[17] = new PropertyInfo();
            parameters[18] = new PropertyInfo();
            parameters[19] = new PropertyInfo();
            parameters[20] = new PropertyInfo();
            parameters[21] = new PropertyInfo();
            parameters[22] = new PropertyInfo();
            parameters[23] = new PropertyInfo();
            parameters[24] = new PropertyInfo();

            parameters[25] = new PropertyInfo();
            parameters[26] = new PropertyInfo();
            parameters[27] = new PropertyInfo();
            parameters[28] = new PropertyInfo();
            // Parameters 0 to 10 identify the firm, user, data string, financial year and branch
            // from Constants, with fixed empty strings and zeros in the remaining slots.
            parameters[0].setName("lcFirmNumber");
            parameters[0].setValue(Constants.ConLDFirmNum);
            parameters[1].setName("lcUserName");
            parameters[1].setValue(Constants.LD_UID);
            parameters[2].setName("lcPassword");
            parameters[2].setValue(Constants.LD_PWD);
            parameters[3].setName("lcDataString");
            parameters[3].setValue(Constants.LD_ConStr);
            parameters[4].setName("lcFinancialYear");
            parameters[4].setValue(Constants.ConLDFinYrs);
            parameters[5].setName("lcExtension");
            parameters[5].setValue("");
            parameters[6].setName("lcDatadirectory");
            parameters[6].setValue("");
            parameters[7].setName("lndatasessionid");
            parameters[7].setValue(0);
            parameters[8].setName("lcBranchId");
            parameters[8].setValue(Constants.ConBranchId.trim());
            parameters[9].setName("lcIpaddress");
            parameters[9].setValue("");
            parameters[10].setName("lnCloudcomputing");
            parameters[10].setValue(0);


            // Parameters 11 to 20 carry the exchange, book type, settlement, date and product
            // fields from UIdata. Transaction type and report level follow at 22 and 23, after the
            // login date.
            parameters[11].setName("lnEntireExchange");
            parameters[11].setValue(lnEntireExchange);
            parameters[12].setName("lcExchangeCode");
            parameters[12].setValue(lcExchangeCode);
            parameters[13].setName("lnEntireBookType");
            parameters[13].setValue(lnEntireBookType);
            parameters[14].setName("lcBookTypeCode");
            parameters[14].setValue(lcBookTypeCode);
            parameters[15].setName("lnStartSettlement");
            parameters[15].setValue(lnStartSettlement);
            parameters[16].setName("lnEndSettlement");
            parameters[16].setValue(lnEndSettlement);
            parameters[17].setName("lcStartDate");
            parameters[17].setValue(lcStartDate);
            parameters[18].setName("lcEndDate");
            parameters[18].setValue(lcEndDate);
            parameters[19].setName("lnEntireProduct");
            parameters[19].setValue(lnEntireProduct);
            parameters[20].setName("lcProductFilter");
            parameters[20].setValue(lcProductFilter);

            parameters[21].setName("lcLoginDate");
            parameters[21].setValue(Constants.ConTodayDate);
            parameters[22].setName("lcTransactionType");
            parameters[22].setValue(lcTransactionType);
            parameters[23].setName("lcReportLevel");
            parameters[23].setValue(lcReportLevel);
            // Sends the angle captured in makeserviceCall, not the current Constants.NewUIdata.
            parameters[24].setName("lnAngleSelection");
            parameters[24].setValue(regAngsel);
            parameters[25].setName("lcMenuName");

            // lcMenuName names the report and the export format. Example: with ToolbarName "Branch
            // Wise" and pdfshare set, the value is "Branch Wise Brokerage~PDF"; with neither flag
            // it is "Branch Wise Brokerage". pdfshare is tested first, so it takes precedence if
            // both flags are set.
            if (pdfshare) {
                parameters[25].setValue(Constants.ToolbarName + " Brokerage" + "~" + "PDF");
            } else if (excelShare) {
                parameters[25].setValue(Constants.ToolbarName + " Brokerage" + "~" + "XLS");
            } else {
                parameters[25].setValue(Constants.ToolbarName + " Brokerage");
            }
            parameters[26].setName("Filter");
            // Filter is the selection captured in makeserviceCall, sent without trimming.
            parameters[26].setValue(regCode);
            parameters[27].setName("tcSortorder");
            parameters[27].setValue(tcSortorder);
            parameters[28].setName("tnAscdesc");
            parameters[28].setValue(tnAscdesc);
            // Clearing the search box fires its watcher, which runs the adapter filter with an
            // empty string before the new rows arrive.
            editsearch.setText("");
            editsearch.clearFocus();
            // The network call runs on its own thread, so this method returns before any reply
            // exists.
            initiateSerViceCall("getBrokerageDetails", parameters);
            if (Constants.call.equals("comp")) {

            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Builds the same request as ServiceCall for a single pressed row. The angle and filter come
     * from the arguments, lcMenuName is "Zoom - " plus the given name plus " Brokerage", and the
     * report layouts are not hidden. Example: with SCprvName "Client Wise" the menu name is "Zoom
     * - Client Wise Brokerage".
     */
    private void LongPressServiceCall(String SCprvCode, String SCANg, String SCprvName) {
        try {
            resp = "";
            checkbackpressed = "start";
            try {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ex) {
                ex.getMessage();
            }
            // Same positional split as in ServiceCall. UIdata needs at least 16 fields, or the
            // outer catch ends the call silently.
            String[] UIresponce = Constants.UIdata.split("\\|", -1);
            String lnEntireExchange = UIresponce[0];
            String lcExchangeCode = UIresponce[1];
            String lnEntireBookType = UIresponce[2];
            String lcBookTypeCode = UIresponce[3];
            String lnStartSettlement = UIresponce[4];
            String lnEndSettlement = UIresponce[5];
            String lcStartDate = UIresponce[6];
            String lcEndDate = UIresponce[7];
            String lcTransactionType = UIresponce[8];
            String lcReportLevel = UIresponce[9];
            String lnEntireProduct = UIresponce[10];
            String lcProductFilter = UIresponce[11];
            String lcTaxOn = UIresponce[12];
            String lcShowZeroPan = UIresponce[13];
            String tcSortorder = UIresponce[14];
            String tnAscdesc = UIresponce[15];
            PropertyInfo[] parameters = new PropertyInfo[29];
            parameters[0] = new PropertyInfo();
            parameters[1] = new PropertyInfo();
            parameters[2] = new PropertyInfo();
            parameters[3] = new PropertyInfo();

            parameters[4] = new PropertyInfo();
            parameters[5] = new PropertyInfo();
            parameters[6] = new PropertyInfo();
            parameters[7] = new PropertyInfo();
            parameters[8] = new PropertyInfo();
            parameters[9] = new PropertyInfo();
            parameters[10] = new PropertyInfo();
            parameters[11] = new PropertyInfo();
            parameters[12] = new PropertyInfo();
            parameters[13] = new PropertyInfo();
            parameters[14] = new PropertyInfo();
            parameters[15] = new PropertyInfo();

            parameters[16] = new PropertyInfo();
            parameters[17] = new PropertyInfo();
            parameters[18] = new PropertyInfo();
            parameters[19] = new PropertyInfo();
            parameters[20] = new PropertyInfo();
            parameters[21] = new PropertyInfo();
            parameters[22] = new PropertyInfo();
            parameters[23] = new PropertyInfo();
            parameters[24] = new PropertyInfo();

            parameters[25] = new PropertyInfo();
            parameters[26] = new PropertyInfo();
            parameters[27] = new PropertyInfo();
            parameters[28] = new PropertyInfo();
            parameters[0].setName("lcFirmNumber");
            parameters[0].setValue(Constants.ConLDFirmNum);
            parameters[1].setName("lcUserName");
            parameters[1].setValue(Constants.LD_UID);
            parameters[2].setName("lcPassword");
            parameters[2].setValue(Constants.LD_PWD);
            parameters[3].setName("lcDataString");
            parameters[3].setValue(Constants.LD_ConStr);
            parameters[4].setName("lcFinancialYear");
            parameters[4].setValue(Constants.ConLDFinYrs);
            parameters[5].setName("lcExtension");
            parameters[5].setValue("");
            parameters[6].setName("lcDatadirectory");
            parameters[6].setValue("");
            parameters[7].setName("lndatasessionid");
            parameters[7].setValue(0);
            parameters[8].setName("lcBranchId");
            parameters[8].setValue(Constants.ConBranchId.trim());
            parameters[9].setName("lcIpaddress");
            parameters[9].setValue("");
            parameters[10].setName("lnCloudcomputing");
            parameters[10].setValue(0);


            parameters[11].setName("lnEntireExchange");
            parameters[11].setValue(lnEntireExchange);
            parameters[12].setName("lcExchangeCode");
            parameters[12].setValue(lcExchangeCode);
            parameters[13].setName("lnEntireBookType");
            parameters[13].setValue(lnEntireBookType);
            parameters[14].setName("lcBookTypeCode");
            parameters[14].setValue(lcBookTypeCode);
            parameters[15].setName("lnStartSettlement");
            parameters[15].setValue(lnStartSettlement);
            parameters[16].setName("lnEndSettlement");
            parameters[16].setValue(lnEndSettlement);
            parameters[17].setName("lcStartDate");
            parameters[17].setValue(lcStartDate);
            parameters[18].setName("lcEndDate");
            parameters[18].setValue(lcEndDate);
            parameters[19].setName("lnEntireProduct");
            parameters[19].setValue(lnEntireProduct);
            parameters[20].setName("lcProductFilter");
            parameters[20].setValue(lcProductFilter);

            parameters[21].setName("lcLoginDate");
            parameters[21].setValue(Constants.ConTodayDate);
            parameters[22].setName("lcTransactionType");
            parameters[22].setValue(lcTransactionType);
            parameters[23].setName("lcReportLevel");
            parameters[23].setValue(lcReportLevel);
            parameters[24].setName("lnAngleSelection");
            // The angle comes from the caller rather than regAngsel, so the branch view's captured
            // angle is left untouched.
            parameters[24].setValue(SCANg);

            parameters[25].setName("lcMenuName");

            if (pdfshare) {
                parameters[25].setValue("Zoom - " + SCprvName + " Brokerage");
            } else {
                parameters[25].setValue("Zoom - " + SCprvName + " Brokerage");
            }
            parameters[26].setName("Filter");
            // The pressed code is trimmed here, unlike regCode in ServiceCall.
            parameters[26].setValue(SCprvCode.trim());
            parameters[27].setName("tcSortorder");
            parameters[27].setValue(tcSortorder);
            parameters[28].setName("tnAscdesc");
            parameters[28].setValue(tnAscdesc);
            editsearch.setText("");
            editsearch.clearFocus();
            // Shares initiateSerViceCall and fileHandler with ServiceCall. LongPressData, set by
            // the caller, is what makes fileHandler treat this reply differently.
            initiateSerViceCall("getBrokerageDetails", parameters);
            if (Constants.call.equals("comp")) {

            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Runs the SOAP call on a new thread. Without internet access, an alert is posted after 10 ms.
     * Otherwise the raw reply goes to fileHandler unless checkbackpressed is "stop". An exception
     * from the call itself stops the spinner and re-enables list, search and swipe.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] parameters) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked first, so an offline device gets a dialog instead of
                    // a failed request.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        String responseText = "";
                        try {
                            responseText = AndroidUtils.callWebService(methodName, parameters);
                            Message msgobj = new Message();
                            msgobj.obj = responseText;
                            // Only "stop" suppresses handling. Both request builders set "start"
                            // just before calling.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(responseText);
                            }

                        } catch (Exception ex) {
                            ex.getMessage();
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Dialogs have to be built on the main thread, so the alert is posted
                            // to the main looper. Its OK button stops the spinner and re-enables
                            // list, search and swipe.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    BrokList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    return;
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }, 10);

                        } catch (Exception ex) {
                            // If posting the alert fails, the controls are still restored on the
                            // main thread, so the screen does not stay locked.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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

            // Routes the raw reply by its text. Connection failures and empty text lead to a
            // server alert, a "99~" reply leads to a download, a hand-over or row parsing, a "01~"
            // reply shows its message, and any other text is shown as it is.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Failures are recognised by their text. A socket timeout, an unresolved host
                    // name, an HTTP 500 message and an empty reply all get the same alert after
                    // 1000 ms. Most checks compare the trimmed reply, so a reply of only
                    // whitespace also counts as empty.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\n" + "Please Try Later");
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    BrokList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    return;
                                                }
                                            });
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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

                    } else {
                        if (resp.trim().startsWith("99~")) {
                            // A limit of -1 keeps empty fields, so the indexes stay fixed.
                            // Example: "99~f~{"GT":[]}~10~12~2" gives Ressplit[1] "f", Ressplit[2]
                            // the JSON, and Ressplit[3] to [5] "10", "12" and "2".
                            String[] Ressplit = resp.split("\\~", -1);
                            // In export mode, field 1 names the document, which DownloadDoc
                            // fetches on the main thread. Rows and totals are left untouched.
                            if (pdfshare || excelShare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        progressBar1.stop();

                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
                                    }
                                });

                            } else {
                                // Net, gross and refund totals are stored before parsing, so the
                                // handler can show them when message 1 arrives. They are also
                                // stored before the long-press check, so a hand-over carries them
                                // along.
                                Constants.TotalValue = Ressplit[3];
                                Constants.GrossValue = Ressplit[4];
                                Constants.RefundAmt = Ressplit[5];
                                // A long-press reply is not shown here. LongPressData is cleared
                                // so only this one reply is treated this way, the JSON goes into
                                // Constants.ServiceResp, and the tab one position to the right is
                                // selected.
                                if (Constants.LongPressData.trim().equals("true")) {
                                    Constants.LongPressData = "";
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            Constants.ServiceResp = Ressplit[2];
                                            int selectedTabPosition = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
                                            ZoneWiseUtilTab.tabLayout.getTabAt(selectedTabPosition + 1).select();
                                        }
                                    });

                                } else {
                                    // Client, Scrip and Daily views use the narrower jsonParsing
                                    // layout; every other toolbar name uses jsonParsingNew.
                                    // Parsing stays on this worker thread.
                                    if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise")
                                            ) {
                                        jsonParsing(Ressplit[2]);
                                    } else {
                                        jsonParsingNew(Ressplit[2]);

                                    }
                                }

                            }

                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // substring(3) drops the "01~" prefix, so "01~No data" is
                                    // shown as "No data".
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    BrokList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    return;
                                                }
                                            });

                                    alertDialog.show();
                                }
                            }, 50);

                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // Any reply without a known prefix is shown trimmed, as the
                                    // alert text.
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    BrokList.setEnabled(true);
                                                    editsearch.setEnabled(true);
                                                    mSwipeRefreshLayout.setRefreshing(false);
                                                    return;
                                                }
                                            });
                                    alertDialog.show();
                                }
                            }, 50);

                        }

                    }

                } catch (Exception ex) {
                    // Exceptions while routing end up here, for example a "99~" data reply too
                    // short to have a field 5. The controls are then restored on the main thread
                    // after 10 ms.
                    ex.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

        }).start();

    }

    /**
     * Turns the "GT" array of a Client, Scrip or Daily reply into NCS rows. Each row gets code,
     * name, net, normal, delivery, futures and options brokerage and refund, gross, refund and
     * tax-inclusive amounts. Runs on a worker thread and ends by posting message 1.
     */
    private void jsonParsing(final String dataResp) {
        try {
            // Locale.US forces a dot as decimal separator, so onItemClick can read the stored
            // strings back with Double.parseDouble whatever the device locale. Example: "1234.5"
            // becomes "1234.50" and "7" becomes "7.00".
            DecimalFormat dfrs = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            JSONObject jsonResponse = new JSONObject(dataResp);
            // getJSONArray throws if "GT" is missing or is not an array. The catch below then
            // shows the exception message in a toast.
            JSONArray jsonMainNode = jsonResponse.getJSONArray("GT");
            // An empty array leaves NCS as it was and shows "No Record Found" after 1000 ms. Its
            // OK button hides the report and totals and re-enables the controls.
            if (jsonMainNode.length() != 0) {
                // A fresh list replaces NCS before the loop, and the handler later builds a new
                // adapter around it.
                NCS = new ArrayList<BrockRepGetSet>();
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    BrockRepGetSet BRGS = new BrockRepGetSet();
                    JSONObject jsonchildNode = jsonMainNode.getJSONObject(i);
                    // A key is used only if it is present, not blank and not the text "null",
                    // which is how getString returns a JSON null. Otherwise a default is stored:
                    // "" for code and name, "0.00" for amounts.
                    if (jsonchildNode.has(NODE_CLIENTCODE) && !(jsonchildNode.getString(NODE_CLIENTCODE).trim().equals("")) && !(jsonchildNode.getString(NODE_CLIENTCODE).equals("null"))) {
                        BRGS.set_clientCode(jsonchildNode.getString(NODE_CLIENTCODE));
                    } else {
                        BRGS.set_clientCode("");
                    }
                    if (jsonchildNode.has(NODE_CLIENTNAME) && !(jsonchildNode.getString(NODE_CLIENTNAME).trim().equals("")) && !(jsonchildNode.getString(NODE_CLIENTNAME).equals("null"))) {
                        BRGS.set_clientName(jsonchildNode.getString(NODE_CLIENTNAME));
                    } else {
                        BRGS.set_clientName("");
                    }
                    if (jsonchildNode.has(NODE_NETBROKERAGE) && !(jsonchildNode.getString(NODE_NETBROKERAGE).trim().equals("")) && !(jsonchildNode.getString(NODE_NETBROKERAGE).equals("null"))) {
                        // A present but non-numeric amount makes parseDouble throw, which aborts
                        // the whole parse, not just this field.
                        BRGS.set_netBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NETBROKERAGE))));
                    } else {
                        BRGS.set_netBrok("0.00");
                    }

                    if (jsonchildNode.has(NODE_NORMALBROK) && !(jsonchildNode.getString(NODE_NORMALBROK).trim().equals("")) && !(jsonchildNode.getString(NODE_NORMALBROK).equals("null"))) {
                        BRGS.set_normalBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NORMALBROK))));
                    } else {
                        BRGS.set_normalBrok("0.00");
                    }
                    if (jsonchildNode.has(NODE_NORMALREFUND) && !(jsonchildNode.getString(NODE_NORMALREFUND).trim().equals("")) && !(jsonchildNode.getString(NODE_NORMALREFUND).equals("null"))) {
                        BRGS.set_normalRef(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NORMALREFUND))));
                    } else {
                        BRGS.set_normalRef("0.00");
                    }
                    if (jsonchildNode.has(NODE_DELBROK) && !(jsonchildNode.getString(NODE_DELBROK).trim().equals("")) && !(jsonchildNode.getString(NODE_DELBROK).equals("null"))) {
                        BRGS.set_delBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_DELBROK))));
                    } else {
                        BRGS.set_delBrok("0.00");
                    }

                    if (jsonchildNode.has(NODE_DELREFUND) && !(jsonchildNode.getString(NODE_DELREFUND).trim().equals("")) && !(jsonchildNode.getString(NODE_DELREFUND).equals("null"))) {
                        BRGS.set_delRef(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_DELREFUND))));
                    } else {
                        BRGS.set_delRef("0.00");
                    }
                    if (jsonchildNode.has(NODE_FUTBROK) && !(jsonchildNode.getString(NODE_FUTBROK).trim().equals("")) && !(jsonchildNode.getString(NODE_FUTBROK).equals("null"))) {
                        BRGS.set_futBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_FUTBROK))));
                    } else {
                        BRGS.set_futBrok("0.00");
                    }
                    if (jsonchildNode.has(NODE_FUTREFUND) && !(jsonchildNode.getString(NODE_FUTREFUND).trim().equals("")) && !(jsonchildNode.getString(NODE_FUTREFUND).equals("null"))) {
                        BRGS.set_futRef(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_FUTREFUND))));
                    } else {
                        BRGS.set_futRef("0.00");
                    }
                    if (jsonchildNode.has(NODE_OPTIONBROK) && !(jsonchildNode.getString(NODE_OPTIONBROK).trim().equals("")) && !(jsonchildNode.getString(NODE_OPTIONBROK).equals("null"))) {
                        BRGS.set_optBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_OPTIONBROK))));
                    } else {
                        BRGS.set_optBrok("0.00");
                    }
                    if (jsonchildNode.has(NODE_OPTIONREFUND) && !(jsonchildNode.getString(NODE_OPTIONREFUND).trim().equals("")) && !(jsonchildNode.getString(NODE_OPTIONREFUND).equals("null"))) {
                        BRGS.set_optRef(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_OPTIONREFUND))));
                    } else {
                        BRGS.set_optRef("0.00");
                    }
                    if (jsonchildNode.has(NODE_GROSSBROK) && !(jsonchildNode.getString(NODE_GROSSBROK).trim().equals("")) && !(jsonchildNode.getString(NODE_GROSSBROK).equals("null"))) {
                        BRGS.set_grossBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_GROSSBROK))));
                    } else {
                        BRGS.set_grossBrok("0.00");
                    }
                    if (jsonchildNode.has(NODE_REFUNDAMT) && !(jsonchildNode.getString(NODE_REFUNDAMT).trim().equals("")) && !(jsonchildNode.getString(NODE_REFUNDAMT).equals("null"))) {
                        BRGS.set_refundAmt(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_REFUNDAMT))));
                    } else {
                        BRGS.set_refundAmt("0.00");
                    }
                    if (jsonchildNode.has(NODE_INCLTAX) && !(jsonchildNode.getString(NODE_INCLTAX).trim().equals("")) && !(jsonchildNode.getString(NODE_INCLTAX).equals("null"))) {
                        BRGS.set_incTax(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_INCLTAX))));
                    } else {
                        BRGS.set_incTax("0.00");
                    }

                    try {
                        // The exchange code is read only when the filters contain "Exchange
                        // Level". A row without CEXCHCODE is still added, because this inner catch
                        // absorbs the missing key.
                        if (Constants.UIdata.contains("Exchange Level")) {
                            BRGS.set_exch(jsonchildNode.getString(NODE_EXCH));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    NCS.add(BRGS);
                }
                // Message 1 makes the main thread build the adapter, fill the totals and re-enable
                // list and search.
                handler.sendEmptyMessage(1);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        return;
                                    }
                                });
                        alertDialog.show();
                    }
                }, 1000);

            }
        } catch (final Exception e) {
            // A parse failure stops the spinner, re-enables the controls and shows the exception
            // text in a toast after 100 ms. No message 1 is sent, so the adapter is not rebuilt.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
     * Parses the wider row layout used by every report type other than Client, Scrip and Daily. It
     * adds turnover, percentage, pie, rank and per-segment cash, F&O, currency and derivative
     * values. It follows the same absent-field, empty-array and error rules as jsonParsing.
     */
    private void jsonParsingNew(final String dataResp) {
        try {
            DecimalFormat dfrs = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // The "#" pattern prints ranks without decimals. Example: "3.0" becomes "3". It uses
            // the default locale, unlike dfrs.
            DecimalFormat dfrs2 = new DecimalFormat("#");
            JSONObject jsonResponse = new JSONObject(dataResp);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("GT");

            // Same empty-array rule as jsonParsing: the old NCS stays and "No Record Found" is
            // shown.
            if (jsonMainNode.length() != 0) {
                NCS = new ArrayList<BrockRepGetSet>();

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    BrockRepGetSet BRGS = new BrockRepGetSet();

                    JSONObject jsonchildNode = jsonMainNode.getJSONObject(i);
                    if (jsonchildNode.has(NODE_CLIENTCODE) && !(jsonchildNode.getString(NODE_CLIENTCODE).trim().equals("")) && !(jsonchildNode.getString(NODE_CLIENTCODE).equals("null"))) {
                        BRGS.set_clientCode(jsonchildNode.getString(NODE_CLIENTCODE));
                    } else {
                        BRGS.set_clientCode("");
                    }
                    if (jsonchildNode.has(NODE_CLIENTNAME) && !(jsonchildNode.getString(NODE_CLIENTNAME).trim().equals("")) && !(jsonchildNode.getString(NODE_CLIENTNAME).equals("null"))) {
                        BRGS.set_clientName(jsonchildNode.getString(NODE_CLIENTNAME));
                    } else {
                        BRGS.set_clientName("");
                    }
                    if (jsonchildNode.has(NODE_NETBROKERAGE) && !(jsonchildNode.getString(NODE_NETBROKERAGE).trim().equals("")) && !(jsonchildNode.getString(NODE_NETBROKERAGE).equals("null"))) {
                        BRGS.set_netBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NETBROKERAGE))));
                    } else {
                        BRGS.set_netBrok("0.00");
                    }
                    if (jsonchildNode.has(NODE_GROSSBROK) && !(jsonchildNode.getString(NODE_GROSSBROK).trim().equals("")) && !(jsonchildNode.getString(NODE_GROSSBROK).equals("null"))) {
                        BRGS.set_grossBrok(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_GROSSBROK))));
                    } else {
                        BRGS.set_grossBrok("0.00");
                    }
                    if (jsonchildNode.has(NODE_REFUNDAMT) && !(jsonchildNode.getString(NODE_REFUNDAMT).trim().equals("")) && !(jsonchildNode.getString(NODE_REFUNDAMT).equals("null"))) {
                        BRGS.set_refundAmt(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_REFUNDAMT))));
                    } else {
                        BRGS.set_refundAmt("0.00");
                    }
                    if (jsonchildNode.has(NODE_INCLTAX) && !(jsonchildNode.getString(NODE_INCLTAX).trim().equals("")) && !(jsonchildNode.getString(NODE_INCLTAX).equals("null"))) {
                        BRGS.set_incTax(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_INCLTAX))));
                    } else {
                        BRGS.set_incTax("0.00");
                    }
                    // Same exchange rule as jsonParsing: the code is read only at "Exchange
                    // Level", and a missing key does not drop the row.
                    try {
                        if (Constants.UIdata.contains("Exchange Level")) {
                            BRGS.set_exch(jsonchildNode.getString(NODE_EXCH));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // Purchase, sales, other income, net turnover and gross turnover are stored as
                    // plain two-decimal amounts. onItemClick converts them for display.
                    if (jsonchildNode.has(NODE_PURCHASE) && !(jsonchildNode.getString(NODE_PURCHASE).trim().equals("")) && !(jsonchildNode.getString(NODE_PURCHASE).equals("null"))) {
                        BRGS.set_purchase(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_PURCHASE))));
                    } else {
                        BRGS.set_purchase("0.00");
                    }

                    if (jsonchildNode.has(NODE_SALES) && !(jsonchildNode.getString(NODE_SALES).trim().equals("")) && !(jsonchildNode.getString(NODE_SALES).equals("null"))) {
                        BRGS.set_sales(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_SALES))));
                    } else {
                        BRGS.set_sales("0.00");
                    }

                    if (jsonchildNode.has(NODE_OTHERINC) && !(jsonchildNode.getString(NODE_OTHERINC).trim().equals("")) && !(jsonchildNode.getString(NODE_OTHERINC).equals("null"))) {
                        BRGS.set_otherInc(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_OTHERINC))));
                    } else {
                        BRGS.set_otherInc("0.00");
                    }

                    if (jsonchildNode.has(NODE_NETTURN) && !(jsonchildNode.getString(NODE_NETTURN).trim().equals("")) && !(jsonchildNode.getString(NODE_NETTURN).equals("null"))) {
                        BRGS.set_netTurn(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NETTURN))));
                    } else {
                        BRGS.set_netTurn("0.00");
                    }

                    if (jsonchildNode.has(NODE_GROSSTURN) && !(jsonchildNode.getString(NODE_GROSSTURN).trim().equals("")) && !(jsonchildNode.getString(NODE_GROSSTURN).equals("null"))) {
                        BRGS.set_grossTurnVal(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_GROSSTURN))));
                    } else {
                        BRGS.set_grossTurnVal("0.00");
                    }

                    if (jsonchildNode.has(NODE_GROSSPIE) && !(jsonchildNode.getString(NODE_GROSSPIE).trim().equals("")) && !(jsonchildNode.getString(NODE_GROSSPIE).equals("null"))) {
                        BRGS.set_grossPie(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_GROSSPIE))));
                    } else {
                        BRGS.set_grossPie("0.00");
                    }

                    // NINCLBROK fills the IncTaxVAl field, which is separate from the NINCLTAX
                    // value stored through set_incTax above.
                    if (jsonchildNode.has(NODE_INCLTAXN) && !(jsonchildNode.getString(NODE_INCLTAXN).trim().equals("")) && !(jsonchildNode.getString(NODE_INCLTAXN).equals("null"))) {
                        BRGS.set_IncTaxVAl(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_INCLTAXN))));
                    } else {
                        BRGS.set_IncTaxVAl("0.00");
                    }

                    if (jsonchildNode.has(NODE_INCLBROCKPER) && !(jsonchildNode.getString(NODE_INCLBROCKPER).trim().equals("")) && !(jsonchildNode.getString(NODE_INCLBROCKPER).equals("null"))) {
                        BRGS.set_IncBrokPer(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_INCLBROCKPER))));
                    } else {
                        BRGS.set_IncBrokPer("0.00");
                    }

                    if (jsonchildNode.has(NODE_INCLBROKPIE) && !(jsonchildNode.getString(NODE_INCLBROKPIE).trim().equals("")) && !(jsonchildNode.getString(NODE_INCLBROKPIE).equals("null"))) {
                        BRGS.set_IncPie(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_INCLBROKPIE))));
                    } else {
                        BRGS.set_IncPie("0.00");
                    }


                    if (jsonchildNode.has(NODE_NETBROKPER) && !(jsonchildNode.getString(NODE_NETBROKPER).trim().equals("")) && !(jsonchildNode.getString(NODE_NETBROKPER).equals("null"))) {
                        BRGS.set_netBrokPer(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NETBROKPER))));
                    } else {
                        BRGS.set_netBrokPer("0.00");
                    }

                    if (jsonchildNode.has(NODE_NETBROKPIE) && !(jsonchildNode.getString(NODE_NETBROKPIE).trim().equals("")) && !(jsonchildNode.getString(NODE_NETBROKPIE).equals("null"))) {
                        BRGS.set_netBrokPie(dfrs.format(Double.parseDouble(jsonchildNode.getString(NODE_NETBROKPIE))));
                    } else {
                        BRGS.set_netBrokPie("0.00");
                    }


                    if (jsonchildNode.has(NODE_GROSSBROKRANK) && !(jsonchildNode.getString(NODE_GROSSBROKRANK).trim().equals("")) && !(jsonchildNode.getString(NODE_GROSSBROKRANK).equals("null"))) {
                        // Rank strings are trimmed before parsing. An absent rank is stored as
                        // "0.00", while a present one becomes a whole number.
                        BRGS.set_grossRank(dfrs2.format(Double.parseDouble(jsonchildNode.getString(NODE_GROSSBROKRANK).trim())));
                    } else {
                        BRGS.set_grossRank("0.00");
                    }

                    if (jsonchildNode.has(NODE_NETBROKRANK) && !(jsonchildNode.getString(NODE_NETBROKRANK).trim().equals("")) && !(jsonchildNode.getString(NODE_NETBROKRANK).equals("null"))) {
                        BRGS.set_netRank(dfrs2.format(Double.parseDouble(jsonchildNode.getString(NODE_NETBROKRANK).trim())));
                    } else {
                        BRGS.set_netRank("0.00");
                    }

                    if (jsonchildNode.has(NODE_TURNRANK) && !(jsonchildNode.getString(NODE_TURNRANK).trim().equals("")) && !(jsonchildNode.getString(NODE_TURNRANK).equals("null"))) {
                        BRGS.set_turnRank(dfrs2.format(Double.parseDouble(jsonchildNode.getString(NODE_TURNRANK).trim())));
                    } else {
                        BRGS.set_turnRank("0.00");
                    }

                    // Per-segment values follow the same presence rule and "0.00" default: cash,
                    // F&O, currency and derivative purchase, sales, total volume, net value and
                    // brokerage.
                    if (jsonchildNode.has(NCASHGROSSPURCH) && !(jsonchildNode.getString(NCASHGROSSPURCH).trim().equals(""))
                            && !(jsonchildNode.getString(NCASHGROSSPURCH).equals("null"))) {
                        BRGS.setNCASHGROSSPURCH(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCASHGROSSPURCH))));
                    } else {
                        BRGS.setNCASHGROSSPURCH("0.00");
                    }

                    if (jsonchildNode.has(NFOGROSSPURCH) && !(jsonchildNode.getString(NFOGROSSPURCH).trim().equals("")) && !(jsonchildNode.getString(NFOGROSSPURCH).equals("null"))) {
                        BRGS.setNFOGROSSPURCH(dfrs.format(Double.parseDouble(jsonchildNode.getString(NFOGROSSPURCH))));
                    } else {
                        BRGS.setNFOGROSSPURCH("0.00");
                    }
                    if (jsonchildNode.has(NCURGROSSPURCH) && !(jsonchildNode.getString(NCURGROSSPURCH).trim().equals("")) && !(jsonchildNode.getString(NCURGROSSPURCH).equals("null"))) {
                        BRGS.setNCURGROSSPURCH(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCURGROSSPURCH))));
                    } else {
                        BRGS.setNCURGROSSPURCH("0.00");
                    }
                    if (jsonchildNode.has(NDERGROSSPURCH) && !(jsonchildNode.getString(NDERGROSSPURCH).trim().equals("")) && !(jsonchildNode.getString(NDERGROSSPURCH).equals("null"))) {
                        BRGS.setNDERGROSSPURCH(dfrs.format(Double.parseDouble(jsonchildNode.getString(NDERGROSSPURCH))));
                    } else {
                        BRGS.setNDERGROSSPURCH("0.00");
                    }

                    if (jsonchildNode.has(NCASHGROSSSALES) && !(jsonchildNode.getString(NCASHGROSSSALES).trim().equals(""))
                            && !(jsonchildNode.getString(NCASHGROSSSALES).equals("null"))) {
                        BRGS.setNCASHGROSSSALES(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCASHGROSSSALES))));
                    } else {
                        BRGS.setNCASHGROSSSALES("0.00");
                    }


                    if (jsonchildNode.has(NCASHGROSSSALES) && !(jsonchildNode.getString(NCASHGROSSSALES).trim().equals(""))
                            && !(jsonchildNode.getString(NCASHGROSSSALES).equals("null"))) {
                        BRGS.setNCASHGROSSSALES(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCASHGROSSSALES))));
                    } else {
                        BRGS.setNCASHGROSSSALES("0.00");
                    }

                    if (jsonchildNode.has(NFOGROSSSALES) && !(jsonchildNode.getString(NFOGROSSSALES).trim().equals("")) && !(jsonchildNode.getString(NFOGROSSSALES).equals("null"))) {
                        BRGS.setNFOGROSSSALES(dfrs.format(Double.parseDouble(jsonchildNode.getString(NFOGROSSSALES))));
                    } else {
                        BRGS.setNFOGROSSSALES("0.00");
                    }
                    if (jsonchildNode.has(NCURGROSSSALES) && !(jsonchildNode.getString(NCURGROSSSALES).trim().equals("")) && !(jsonchildNode.getString(NCURGROSSSALES).equals("null"))) {
                        BRGS.setNCURGROSSSALES(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCURGROSSSALES))));
                    } else {
                        BRGS.setNCURGROSSSALES("0.00");
                    }
                    if (jsonchildNode.has(NDERGROSSSALES) && !(jsonchildNode.getString(NDERGROSSSALES).trim().equals("")) && !(jsonchildNode.getString(NDERGROSSSALES).equals("null"))) {
                        BRGS.setNDERGROSSSALES(dfrs.format(Double.parseDouble(jsonchildNode.getString(NDERGROSSSALES))));
                    } else {
                        BRGS.setNDERGROSSSALES("0.00");
                    }

                    if (jsonchildNode.has(NCASHTOTALVOL) && !(jsonchildNode.getString(NCASHTOTALVOL).trim().equals(""))
                            && !(jsonchildNode.getString(NCASHTOTALVOL).equals("null"))) {
                        BRGS.setNCASHTOTALVOL(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCASHTOTALVOL))));
                    } else {
                        BRGS.setNCASHTOTALVOL("0.00");
                    }
                    if (jsonchildNode.has(NFOTOTALVOL) && !(jsonchildNode.getString(NFOTOTALVOL).trim().equals("")) && !(jsonchildNode.getString(NFOTOTALVOL).equals("null"))) {
                        BRGS.setNFOTOTALVOL(dfrs.format(Double.parseDouble(jsonchildNode.getString(NFOTOTALVOL))));
                    } else {
                        BRGS.setNFOTOTALVOL("0.00");
                    }

                    if (jsonchildNode.has(NFOTOTALVOL) && !(jsonchildNode.getString(NFOTOTALVOL).trim().equals("")) && !(jsonchildNode.getString(NFOTOTALVOL).equals("null"))) {
                        BRGS.setNFOTOTALVOL(dfrs.format(Double.parseDouble(jsonchildNode.getString(NFOTOTALVOL))));
                    } else {
                        BRGS.setNFOTOTALVOL("0.00");
                    }

                    if (jsonchildNode.has(NCURTOTALVOL) && !(jsonchildNode.getString(NCURTOTALVOL).trim().equals("")) && !(jsonchildNode.getString(NCURTOTALVOL).equals("null"))) {
                        BRGS.setNCURTOTALVOL(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCURTOTALVOL))));
                    } else {
                        BRGS.setNCURTOTALVOL("0.00");
                    }
                    if (jsonchildNode.has(NDERTOTALVOL) && !(jsonchildNode.getString(NDERTOTALVOL).trim().equals("")) && !(jsonchildNode.getString(NDERTOTALVOL).equals("null"))) {
                        BRGS.setNDERTOTALVOL(dfrs.format(Double.parseDouble(jsonchildNode.getString(NDERTOTALVOL))));
                    } else {
                        BRGS.setNDERTOTALVOL("0.00");
                    }

                    if (jsonchildNode.has(NCASHNETPSVALUE) && !(jsonchildNode.getString(NCASHNETPSVALUE).trim().equals(""))
                            && !(jsonchildNode.getString(NCASHNETPSVALUE).equals("null"))) {
                        BRGS.setNCASHNETPSVALUE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCASHNETPSVALUE))));
                    } else {
                        BRGS.setNCASHNETPSVALUE("0.00");
                    }
                    if (jsonchildNode.has(NFONETPSVALUE) && !(jsonchildNode.getString(NFONETPSVALUE).trim().equals("")) && !(jsonchildNode.getString(NFONETPSVALUE).equals("null"))) {
                        BRGS.setNFONETPSVALUE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NFONETPSVALUE))));
                    } else {
                        BRGS.setNFONETPSVALUE("0.00");
                    }

                    if (jsonchildNode.has(NCURNETPSVALUE) && !(jsonchildNode.getString(NCURNETPSVALUE).trim().equals("")) && !(jsonchildNode.getString(NCURNETPSVALUE).equals("null"))) {
                        BRGS.setNCURNETPSVALUE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCURNETPSVALUE))));
                    } else {
                        BRGS.setNCURNETPSVALUE("0.00");
                    }
                    if (jsonchildNode.has(NDERNETPSVALUE) && !(jsonchildNode.getString(NDERNETPSVALUE).trim().equals("")) && !(jsonchildNode.getString(NDERNETPSVALUE).equals("null"))) {
                        BRGS.setNDERNETPSVALUE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NDERNETPSVALUE))));
                    } else {
                        BRGS.setNDERNETPSVALUE("0.00");
                    }


                    if (jsonchildNode.has(NCURRBROKERAGE) && !(jsonchildNode.getString(NCURRBROKERAGE).trim().equals(""))
                            && !(jsonchildNode.getString(NCURRBROKERAGE).equals("null"))) {
                        BRGS.setNCURRBROKERAGE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCURRBROKERAGE))));
                    } else {
                        BRGS.setNCURRBROKERAGE("0.00");
                    }
                    if (jsonchildNode.has(NDERBROKERAGE) && !(jsonchildNode.getString(NDERBROKERAGE).trim().equals("")) && !(jsonchildNode.getString(NDERBROKERAGE).equals("null"))) {
                        BRGS.setNDERBROKERAGE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NDERBROKERAGE))));
                    } else {
                        BRGS.setNDERBROKERAGE("0.00");
                    }

                    if (jsonchildNode.has(NCASHBROKERAGE) && !(jsonchildNode.getString(NCASHBROKERAGE).trim().equals("")) && !(jsonchildNode.getString(NCASHBROKERAGE).equals("null"))) {
                        BRGS.setNCASHBROKERAGE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NCASHBROKERAGE))));
                    } else {
                        BRGS.setNCASHBROKERAGE("0.00");
                    }
                    if (jsonchildNode.has(NFOBROKERAGE) && !(jsonchildNode.getString(NFOBROKERAGE).trim().equals("")) && !(jsonchildNode.getString(NFOBROKERAGE).equals("null"))) {
                        BRGS.setNFOBROKERAGE(dfrs.format(Double.parseDouble(jsonchildNode.getString(NFOBROKERAGE))));
                    } else {
                        BRGS.setNFOBROKERAGE("0.00");
                    }

                    // The dfrs amounts stored on this row are read back with Double.parseDouble in
                    // onItemClick.
                    NCS.add(BRGS);
                }
                // Message 1 reaches the handler on the main thread, which shows the new rows.
                handler.sendEmptyMessage(1);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {

                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        return;

                                    }
                                });
                        alertDialog.show();

                    }
                }, 1000);

            }
        } catch (final Exception e) {
            // Same failure handling as jsonParsing: controls are restored, the exception text is
            // shown as a toast, and the adapter is kept.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
     * Opens a cancellable popup with the tapped row's figures. Turnover-type amounts are divided
     * by 10,000,000 for the crore lines, percentages and pies use four decimals, and brokerage
     * splits use thousands grouping. Any exception while filling the popup, such as a row field
     * that does not parse as a number, is swallowed and no popup appears.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Dialog dialogBInput = new Dialog(getContext(), R.style.Theme_Dialog);
            dialogBInput.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogBInput.setCancelable(true);
            dialogBInput.setContentView(R.layout.popup_allcommonbrok_detailview);

            // dfrs prints four decimals, so 0.5 becomes "0.5000". dfgr groups thousands and keeps
            // up to two decimals without padding, so 1234567.5 prints as "1,234,567.5".
            DecimalFormat dfrs = new DecimalFormat("0.0000");
            DecimalFormat dfgr = new DecimalFormat("#,###,###.##");
            TextView lblClientcode = (TextView) dialogBInput.findViewById(R.id.lblscripcode);
            TextView txtgrossBro = (TextView) dialogBInput.findViewById(R.id.txtgrossBro);
            TextView txtRef = (TextView) dialogBInput.findViewById(R.id.txtRefAmt);
            TextView lblClientname = (TextView) dialogBInput.findViewById(R.id.GCDetail);
            TextView lblnetBrok = (TextView) dialogBInput.findViewById(R.id.lblnetBrok);
            TextView lblexch = (TextView) dialogBInput.findViewById(R.id.lblexch);
            TextView txtExch = (TextView) dialogBInput.findViewById(R.id.txtExch);
            // The row is taken from NCS at the clicked position, and the adapter highlights the
            // same index.
            BrockRepGetSet BRGS = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);
            lblClientcode.setText(BRGS.get_clientCode());
            lblClientname.setText(BRGS.get_clientName());
            // Refund and gross brokerage are reformatted with df in the default locale, while net
            // brokerage is shown exactly as stored.
            txtRef.setText(df.format(Double.parseDouble(BRGS.get_refundAmt())));
            lblnetBrok.setText(BRGS.get_netBrok());
            txtgrossBro.setText(df.format(Double.parseDouble(BRGS.get_grossBrok())));
            final TextView txt1 = (TextView) dialogBInput.findViewById(R.id.txt1);
            final TextView txt2 = (TextView) dialogBInput.findViewById(R.id.txt2);
            final TextView txt3 = (TextView) dialogBInput.findViewById(R.id.txt3);
            final TextView txt4 = (TextView) dialogBInput.findViewById(R.id.txt4);
            final TextView txtExchs = (TextView) dialogBInput.findViewById(R.id.txtExchs);

            final TextView txt5 = (TextView) dialogBInput.findViewById(R.id.txt5);
            final TextView txt6 = (TextView) dialogBInput.findViewById(R.id.txt6);
            final TextView txt7 = (TextView) dialogBInput.findViewById(R.id.txt7);

            final TextView txtGrossPurC = (TextView) dialogBInput.findViewById(R.id.txtGrossPurC);
            final TextView txtGrossPurD = (TextView) dialogBInput.findViewById(R.id.txtGrossPurD);
            final TextView txtGrossSalesC = (TextView) dialogBInput.findViewById(R.id.txtGrossSalesC);
            final TextView txtGrossSalesD = (TextView) dialogBInput.findViewById(R.id.txtGrossSalesD);
            final TextView txtTotVolC = (TextView) dialogBInput.findViewById(R.id.txtTotVolC);
            final TextView txtTotVolD = (TextView) dialogBInput.findViewById(R.id.txtTotVolD);
            final TextView txtPSValC = (TextView) dialogBInput.findViewById(R.id.txtPSValC);
            final TextView txtPSValD = (TextView) dialogBInput.findViewById(R.id.txtPSValD);
            final TextView txtBrokC = (TextView) dialogBInput.findViewById(R.id.txtBrokC);
            final TextView txtBrokD = (TextView) dialogBInput.findViewById(R.id.txtBrokD);


            final TextView txtGrossPurCur = (TextView) dialogBInput.findViewById(R.id.txtGrossPurCur);
            final TextView txtGrossPurFO = (TextView) dialogBInput.findViewById(R.id.txtGrossPurFO);
            final TextView txtGrossSalesCur = (TextView) dialogBInput.findViewById(R.id.txtGrossSalesCur);
            final TextView txtGrossSalesFO = (TextView) dialogBInput.findViewById(R.id.txtGrossSalesFO);
            final TextView txtTotVolCur = (TextView) dialogBInput.findViewById(R.id.txtTotVolCur);
            final TextView txtTotVolFO = (TextView) dialogBInput.findViewById(R.id.txtTotVolFO);
            final TextView txtPSValCur = (TextView) dialogBInput.findViewById(R.id.txtPSValCur);
            final TextView txtPSValFO = (TextView) dialogBInput.findViewById(R.id.txtPSValFO);
            final TextView txtBrokCur = (TextView) dialogBInput.findViewById(R.id.txtBrokCur);
            final TextView txtBrokFO = (TextView) dialogBInput.findViewById(R.id.txtBrokFO);

            final TextView txtGrval = (TextView) dialogBInput.findViewById(R.id.txtGrval);
            final TextView txtGrBro = (TextView) dialogBInput.findViewById(R.id.txtGrBro);
            final TextView txtGrPie = (TextView) dialogBInput.findViewById(R.id.txtGrPie);
            final TextView txtInclTax = (TextView) dialogBInput.findViewById(R.id.txtInclTax);
            final TextView txtInclTaxBro = (TextView) dialogBInput.findViewById(R.id.txtInclTaxBro);
            final TextView txtInclTaxPie = (TextView) dialogBInput.findViewById(R.id.txtInclTaxPie);
            final TextView netbrok = (TextView) dialogBInput.findViewById(R.id.netbrok);
            final TextView netbrokPer = (TextView) dialogBInput.findViewById(R.id.netbrokPer);
            final TextView netBrokPie = (TextView) dialogBInput.findViewById(R.id.netBrokPie);


            // Amounts are shown in crores (1 Cr = 10,000,000)
            Double PurchaseCr = Double.parseDouble(BRGS.get_purchase()) / 10000000;
            txt1.setText(" : " + df.format(PurchaseCr) + " Cr");

            // Example: sales of 25000000 divide to 2.5, which is printed as " : 2.50 Cr".
            Double SalesCr = Double.parseDouble(BRGS.get_sales()) / 10000000;
            txt2.setText(" : " + df.format(SalesCr) + " Cr");

            Double TurnCr = Double.parseDouble(BRGS.get_netTurn()) / 10000000;
            txt3.setText(" : " + df.format(TurnCr) + " Cr");

            // Other income is shown in full with two decimals, not in crores.
            txt4.setText(" : " + df.format(Double.parseDouble(BRGS.get_otherInc())));

            Double txtgrv = Double.parseDouble(BRGS.get_grossTurnVal()) / 10000000;
            txtGrval.setText(" : " + df.format(txtgrv) + " Cr");
            // The gross brokerage line of this popup shows fixed dashes instead of a value.
            txtGrBro.setText(" : ----");
            txtGrPie.setText(" : " + dfrs.format(Double.parseDouble(BRGS.get_grossPie())));
            txtInclTax.setText(" : " + df.format(Double.parseDouble(BRGS.get_IncTaxVAl())));
            txtInclTaxBro.setText(" : " + dfrs.format(Double.parseDouble(BRGS.get_IncBrokPer())));
            txtInclTaxPie.setText(" : " + dfrs.format(Double.parseDouble(BRGS.get_IncPie())));

            netbrok.setText(" : " + dfgr.format(Double.parseDouble(BRGS.get_netBrok())));
            netbrokPer.setText(" : " + dfrs.format(Double.parseDouble(BRGS.get_netBrokPer())));

            netBrokPie.setText(" : " + dfrs.format(Double.parseDouble(BRGS.get_netBrokPie())));
            // The exchange line is shown only when the filters contain "Exchange Level", the same
            // condition under which the parsers read CEXCHCODE.
            if (Constants.UIdata.contains("Exchange Level")) {
                lblexch.setVisibility(View.VISIBLE);
                txtExchs.setVisibility(View.VISIBLE);
                txtExchs.setText("Exch: " + BRGS.get_exch());
            }
            // Ranks are shown as stored: a whole number from dfrs2, or the "0.00" default.
            txt5.setText(" : " + BRGS.get_grossRank());
            txt6.setText(" : " + BRGS.get_netRank());
            txt7.setText(" : " + BRGS.get_turnRank());

            Double GrossPurchaseCashCr = Double.parseDouble(BRGS.getNCASHGROSSPURCH()) / 10000000;
            {
                // The cash and derivative group converts purchases, sales, volume and net value to
                // crores in the same way. Their brokerage lines below are shown in full with
                // grouping.
                txtGrossPurC.setText(" : " + df.format(GrossPurchaseCashCr) + " Cr");
            }

            Double GrossPurDerCr = Double.parseDouble(BRGS.getNDERGROSSPURCH()) / 10000000;
            {
                txtGrossPurD.setText(" : " + df.format(GrossPurDerCr) + " Cr");
            }

            Double GrossSalesCashCr = Double.parseDouble(BRGS.getNCASHGROSSSALES()) / 10000000;
            {
                txtGrossSalesC.setText(" : " + df.format(GrossSalesCashCr) + " Cr");
            }

            Double GrossSalesDerCr = Double.parseDouble(BRGS.getNDERGROSSSALES()) / 10000000;
            {
                txtGrossSalesD.setText(" : " + df.format(GrossSalesDerCr) + " Cr");
            }
            Double TotVolCashCr = Double.parseDouble(BRGS.getNCASHTOTALVOL()) / 10000000;
            {
                txtTotVolC.setText(" : " + df.format(TotVolCashCr) + " Cr");
            }
            Double TotVolDerCr = Double.parseDouble(BRGS.getNDERTOTALVOL()) / 10000000;
            {
                txtTotVolD.setText(" : " + df.format(TotVolDerCr) + " Cr");
            }
            Double PSValCashCr = Double.parseDouble(BRGS.getNCASHNETPSVALUE()) / 10000000;
            {
                txtPSValC.setText(" : " + df.format(PSValCashCr) + " Cr");
            }

            Double PSValDerCr = Double.parseDouble(BRGS.getNDERNETPSVALUE()) / 10000000;
            {
                txtPSValD.setText(" : " + df.format(PSValDerCr) + " Cr");
            }

            // Brokerage is not divided. Example: 1234567.5 prints as " : 1,234,567.5".
            txtBrokC.setText(" : " + dfgr.format(Double.parseDouble(BRGS.getNCASHBROKERAGE())));
            txtBrokD.setText(" : " + dfgr.format(Double.parseDouble(BRGS.getNDERBROKERAGE())));
            // FO/Currency


            Double GrossPurCurCr = Double.parseDouble(BRGS.getNCURGROSSPURCH()) / 10000000;
            {
                // The currency and F&O group repeats the same crore conversion for purchase,
                // sales, volume and net value.
                txtGrossPurCur.setText(" : " + df.format(GrossPurCurCr) + " Cr");
            }

            Double GrossPurFoCr = Double.parseDouble(BRGS.getNFOGROSSPURCH()) / 10000000;
            {
                txtGrossPurFO.setText(" : " + df.format(GrossPurFoCr) + " Cr");
            }

            Double NcurGrossSalesCr = Double.parseDouble(BRGS.getNCURGROSSSALES()) / 10000000;
            {
                txtGrossSalesCur.setText(" : " + df.format(NcurGrossSalesCr) + " Cr");
            }

            Double NFOGrossSalesCr = Double.parseDouble(BRGS.getNFOGROSSSALES()) / 10000000;
            {
                txtGrossSalesFO.setText(" : " + df.format(NFOGrossSalesCr) + " Cr");
            }
            Double TOTVOLCurCr = Double.parseDouble(BRGS.getNCURTOTALVOL()) / 10000000;
            {
                txtTotVolCur.setText(" : " + df.format(TOTVOLCurCr) + " Cr");
            }
            Double TOTVOLFOCr = Double.parseDouble(BRGS.getNFOTOTALVOL()) / 10000000;
            {
                txtTotVolFO.setText(" : " + df.format(TOTVOLFOCr) + " Cr");
            }

            Double PSValCurCr = Double.parseDouble(BRGS.getNCURNETPSVALUE()) / 10000000;
            {
                txtPSValCur.setText(" : " + df.format(PSValCurCr) + " Cr");
            }

            Double PSValFoCr = Double.parseDouble(BRGS.getNFONETPSVALUE()) / 10000000;
            {
                txtPSValFO.setText(" : " + df.format(PSValFoCr) + " Cr");
            }


            txtBrokCur.setText(" : " + dfgr.format(Double.parseDouble(BRGS.getNCURRBROKERAGE())));
            txtBrokFO.setText(" : " + dfgr.format(Double.parseDouble(BRGS.getNFOBROKERAGE())));

            // The popup is shown only after all fields are filled, so an exception on any earlier
            // line leaves it unshown.
            dialogBInput.show();
        } catch (Exception ex) {
            ex.getMessage();
        }

    }
}
