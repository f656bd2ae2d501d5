/*
 * Fetches a brokerage and turnover breakdown for one selection handed over through static
 * Constants fields, shows it as a searchable list with three totals, and can also export it as a
 * PDF. When the fragment becomes visible with a pending long-press selection, makeserviceCall
 * saves the code and day into fields and calls ServiceCall, which builds 17 SOAP parameters from
 * Constants.UIdata and those fields. initiateSerViceCall runs the request on a worker thread, and
 * fileHandler sorts the reply by its prefix. A "99~" reply goes to a PDF download, is forwarded to
 * the next tab, or is parsed by jsonParsingNew into NCS, which then sends message 1 to the
 * main-thread handler to rebuild the adapter and totals; any other reply becomes an alert dialog.
 * Pull-to-refresh and the PDF and Excel buttons rerun ServiceCall with the saved selection, and
 * tapping a row opens a detail dialog built from that row's formatted strings.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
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
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.ClientTurnGetSet;
import com.tormetro.CustomAdapter.CustAdaClientTurn;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClientWiseTurnZoom extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById in the setup block runs against it,
     * and onCreateView returns it even if setup threw part way through.
     */
    View x;
    ImageView PdfSubit, ExcelSubmit;
    TextView txtTotalBrokerage,txtTotGrossBro,txtTotRefundAmt,txtlabel;
    /**
     * Spinner started before each request; the handler, the error paths and the OK buttons of the
     * alert dialogs each stop it again.
     */
    RotateLoading progressBar1;
    LinearLayout ReportLayout,TotalLayout;
    ListView BrokList;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView txtLongPressHint;

    /**
     * These constants are the JSON keys jsonParsingNew looks up in each row of the "GT" array.
     * Renaming one changes which key is read, and a key the server leaves out produces "0.00" in
     * that column rather than an error.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    final String NODE_NETBROKERAGE = "NNETBROKERAGE";
    final String NODE_REFUNDAMT = "NREFUND";
    final String NODE_GROSSBROK = "NBROKERAGE";
    final String NJOBVOL = "NJOBVOL";
    final String NJOBBROK = "NJOBBROK";
    final String NJOBPER = "NJOBPER";
    final String NJOBREFUND = "NJOBREFUND";
    final String NJOBNETBROK = "NJOBNETBROK";
    final String NNETJOBPER = "NNETJOBPER";
    final String NDELVOL = "NDELVOL";
    final String NDELBROK = "NDELBROK";
    final String NDELPER = "NDELPER";
    final String NDELREFUND = "NDELREFUND";
    final String NDELNETBROK = "NDELNETBROK";
    final String NNETDELPER = "NNETDELPER";
    final String NFUTVOL = "NFUTVOL";
    final String NFUTBROK = "NFUTBROK";
    final String NFUTPER = "NFUTPER";
    final String NFUTREFUND = "NFUTREFUND";
    final String NFUTNETBROK = "NFUTNETBROK";
    final String NNETFUTPER = "NNETFUTPER";
    final String NOPTVOL = "NOPTVOL";
    final String NOPTBROK = "NOPTBROK";
    final String NOPTPER = "NOPTPER";
    final String NOPTREFUND = "NOPTREFUND";
    final String NOPTNETBROK = "NOPTNETBROK";
    final String NNETOPTPER = "NNETOPTPER";
    final String NCURFUTVOL = "NCURFUTVOL";
    final String NCURFUTBROK = "NCURFUTBROK";
    final String NNETCURFUTPER = "NNETCURFUTPER";
    final String NCURFUTREFUND = "NCURFUTREFUND";
    final String NCURFUTNETBROK = "NCURFUTNETBROK";
    final String NCURFUTPER = "NCURFUTPER";
    final String NCUROPTVOL = "NCUROPTVOL";
    final String NCUROPTBROK = "NCUROPTBROK";
    final String NNETCUROPTPER = "NNETCUROPTPER";
    final String NCUROPTREFUND = "NCUROPTREFUND";
    final String NCUROPTNETBROK = "NCUROPTNETBROK";
    final String NCUROPTPER = "NCUROPTPER";
    final String NCASHBUYVOL = "NCASHBUYVOL";
    final String NFUTBUYVOL = "NFUTBUYVOL";
    final String NOPTBUYVOL = "NOPTBUYVOL";
    final String NCURFUTBUYVOL = "NCURFUTBUYVOL";
    final String NCUROPTBUYVOL = "NCUROPTBUYVOL";
    final String NCASHSALEVOL = "NCASHSALEVOL";
    final String NFUTSELLVOL = "NFUTSELLVOL";
    final String NOPTSELLVOL = "NOPTSELLVOL";
    final String NCURFUTSELLVOL = "NCURFUTSELLVOL";
    final String NCUROPTSELLVOL = "NCUROPTSELLVOL";
    final String NTOTPER = "NTOTPER";
    final String NNETTOTPER = "NNETTOTPER";
    final String NINCLBROK = "NINCLBROK";
    /**
     * Read only when Constants.UIdata contains "Exchange Level"; otherwise the row's exchange is
     * never set.
     */
    final String NODE_EXCH = "CEXCHCODE";
    /**
     * The value under this key, not a client code, fills each row's clientCode slot, which is why
     * labelchange shows "Txn Date" for the date-based reports.
     */
    final String NODE_TRANSACTIONDATE = "DTRANSACTIONDATE";

    /**
     * Rows of the last successful load. jsonParsingNew replaces this list rather than clearing it,
     * and the export buttons check it for emptiness.
     */
    List<ClientTurnGetSet> NCS = new ArrayList<>();
    /**
     * Null until the first successful load reaches the handler, so a search or a row tap before
     * that throws inside its own try block and is ignored.
     */
    CustAdaClientTurn custAdaClientTurn;
    /**
     * Built in onCreateView with the no-argument constructor, so it is bound to the main looper
     * and runs the UI work for message 1 that jsonParsingNew sends from the worker thread. It
     * stays null until onCreateView has run.
     */
    public Handler handler=null;
    /**
     * "refresh" makes ServiceCall keep the current report visible during the request and makes the
     * handler show a toast and end the swipe animation. Nothing in this class sets it back to "",
     * so once a refresh or export has run, later loads behave the same way.
     */
    String checkService="";
    List<ClientGetset> clientList;
    /**
     * True only between the PDF dialog's YES and the next "99~" reply, which fileHandler then
     * sends to DownloadDoc instead of parsing; fileHandler clears it before posting the download.
     */
    boolean pdfshare = false;
    String StrMethodName="";
    /**
     * Raw text of the last reply, written by fileHandler on the worker thread and read later by
     * the dialogs it posts to the main looper.
     */
    String resp="";
    String regCode,regAngsel;
    /**
     * ServiceCall writes "start"; the worker thread skips fileHandler only when this holds "stop",
     * a value this class never writes itself.
     */
    String checkbackpressed = "";
    /**
     * Two-decimal pattern for the three totals; jsonParsingNew declares its own local df with the
     * same pattern, which shadows this one there.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public String MyPREFERENCES = "LoginPref";
    Encryption enc;
    boolean excelShare = false;

    /**
     * Client code sent as tcClientcode. It is copied from Constants.selClientCode once per long
     * press, so refreshes and exports keep asking for the same client after the shared field is
     * cleared.
     */
    String longPressclientCode = "";
    /**
     * Day of a Daily Wise report taken with longPressclientCode, so a refresh or export asks for
     * the same day even after another day was long-pressed.
     */
    String longPressDailyDate = "";


    /**
     * Public no-argument constructor, which the fragment framework needs in order to recreate the
     * fragment.
     */
    public ClientWiseTurnZoom() {

    }

    /**
     * Runs whenever a pager changes this fragment's visibility. makeserviceCall reaches views, so
     * they must already exist whenever a long-press selection is pending.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on every show; makeserviceCall returns without a request unless a new selection
        // is waiting, so swiping back and forth does not reload.
        if (isVisibleToUser) {
            makeserviceCall();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        x = inflater.inflate(R.layout.fragment_client_wise_turn_zoom, container, false);

        // Any exception during setup is swallowed and the root view is still returned; fields left
        // null by an early failure would then fail later inside the other try blocks.
        try {
            ReportLayout=(LinearLayout)x.findViewById(R.id.reportLayout);
            TotalLayout=(LinearLayout)x.findViewById(R.id.totalview);
            txtlabel=(TextView)x.findViewById(R.id.txtlabel);
            ReportLayout=(LinearLayout)x.findViewById(R.id.reportLayout);
            txtTotalBrokerage = (TextView) x.findViewById(R.id.txtgrm);
            txtTotRefundAmt = (TextView) x.findViewById(R.id.txttotrefamt);
            txtTotGrossBro = (TextView) x.findViewById(R.id.txttotgrossBro);

            BrokList = (ListView) x.findViewById(R.id.lstBrokList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            PdfSubit=(ImageView)x.findViewById(R.id.pdf);
            ExcelSubmit=(ImageView)x.findViewById(R.id.excel);
            txtLongPressHint=(TextView)x.findViewById(R.id.txtLongPressHint);

            // Row taps go to onItemClick, which opens the detail dialog for the tapped row.
            BrokList.setOnItemClickListener(this);

            mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);
            // The swipe indicator cycles through these four colours while a refresh runs.
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            // Pull-to-refresh repeats the last request with the saved client code and day; no new
            // selection is read.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // Marking the load as a refresh keeps the report on screen during the
                        // request and lets the handler end the swipe animation with a "Data
                        // Refreshed" toast.
                        checkService="refresh";
                    pdfshare=false;
                        // Clearing the box fires afterTextChanged with an empty string, which
                        // resets the adapter filter on the old list before the reload.
                        editsearch.setText("");
                    editsearch.clearFocus();

                    // The list and search box stay disabled until the handler or an error dialog's
                    // OK button enables them again, so rows about to be replaced can't be tapped.
                    BrokList.setEnabled(false);
                    editsearch.setEnabled(false);
                    ServiceCall();
                }catch (Exception e)
                    {
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);

                    }

                }
            });

            // The PDF button asks for confirmation, then repeats the request with pdfshare set so
            // the reply is downloaded instead of parsed.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is offered until a load has filled NCS; a load that found no records
                    // keeps the previous list, so the button stays active after one.
                    if (!NCS.isEmpty())
                    {

                        // Keeps the list visible during the export request, because ServiceCall
                        // hides the layouts only when checkService is not "refresh".
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");

                        // Tapping NO only dismisses the dialog; no state changes.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // YES sets pdfshare so fileHandler hands the second "~" field of the reply
                        // to DownloadDoc. The list and totals on screen stay as they are, since
                        // jsonParsingNew is not called on that path.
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
                }
            });


            // With Excel disabled the button is hidden, though its click listener below is still
            // attached.
            if (!Constants.IsExcelEnabled)
            {
                ExcelSubmit.setVisibility(View.GONE);
            }

            // The Excel button asks for confirmation, then repeats the request with the saved
            // selection.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the PDF button: at least one row must have been loaded.
                    if (!NCS.isEmpty())
                    {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");

                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        // pdfshare is false here, so a "99~" reply takes the same branch as a
                        // normal load and the list and totals are rebuilt from the new JSON.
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
                }
            });


            // Live search: every text change, including programmatic clears, filters the adapter.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Lowercased with the device's default locale before filtering; how a row
                        // matches is decided by CustAdaClientTurn.filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaClientTurn.filter(text);
                    }catch (Exception e)
                    {
                        // Before the first load the adapter is null; the exception ends up here,
                        // and the list and box are enabled again.
                        e.getMessage();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);

                    }
                }
            });



            // Receives what jsonParsingNew sends from the worker thread and applies the result on
            // the main thread.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Only jsonParsingNew sends message 1, and only after parsing at least one
                        // row; no other message code is handled.
                        case 1:
                            try {

                                // Shows the layouts again after ServiceCall hid them for a load
                                // that was not a refresh.
                                ReportLayout.setVisibility(View.VISIBLE);
                                TotalLayout.setVisibility(View.VISIBLE);
                                progressBar1.stop();
                                editsearch.setEnabled(true);
                                BrokList.setEnabled(true);
                                // Rebuilt on every load so the adapter wraps the NCS list that
                                // jsonParsingNew has just created.
                                custAdaClientTurn = new CustAdaClientTurn(getActivity(), NCS);
                                // Any active search text was cleared in ServiceCall, so the new
                                // adapter starts unfiltered.
                                BrokList.setAdapter(custAdaClientTurn);
                                // Totals come from the static strings fileHandler copied out of
                                // reply fields 3 to 5. For example "1234.5" becomes "1234.50". A
                                // non-numeric total throws here, the catch swallows it, and the
                                // toast and hint lines below are skipped.
                                txtTotalBrokerage.setText(df.format(Double.parseDouble(Constants.TotalValue)));
                                txtTotGrossBro.setText(df.format(Double.parseDouble(Constants.GrossValue)));
                                txtTotRefundAmt.setText(df.format(Double.parseDouble(Constants.RefundAmt)));


                                // Only a refresh or an export-started load ends the swipe
                                // animation here; a first load never started it.
                                if (checkService.equals("refresh")) {
                                    Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }

                                // The long-press hint is hidden once a report has loaded.
                                txtLongPressHint.setVisibility(View.GONE);
                            }catch (Exception e)
                            {
                                e.getMessage();
                            }
                            break;
                    }
                }
            };

        } catch (Exception e) {
            // Setup errors are swallowed so that a view is still returned to the framework.
            e.getMessage();
        }
        return x;
    }


    /**
     * Sets the first-column header from the toolbar title. Both date-based titles read "Txn Date",
     * matching the transaction date jsonParsingNew stores in that column. Unknown titles fall back
     * to "Client Code".
     */
    private void labelchange(String toolbarName) {
        try {

            // Java's switch on a string compares with equals, so the match is case-sensitive:
            // "daily wise" falls through to the default and shows "Client Code".
            switch (toolbarName) {
                case "Dealer Wise":
                    txtlabel.setText("Dealer Code");
                    break;
                case "Region Wise":
                    txtlabel.setText("Region Code");
                    break;
                case "Zone Wise":
                    txtlabel.setText("Zone Code");
                    break;
                case "Team Leader Wise":
                    txtlabel.setText("TL Code");
                    break;
                case "Family Wise":
                    txtlabel.setText("Family Code");
                    break;
                case "Scrip Wise":
                    txtlabel.setText("Scrip Code");
                    break;
                case "RM Wise":
                    txtlabel.setText("RM Code");
                    break;
                case "Daily Wise":
                    txtlabel.setText("Txn Date");
                    break;
                case "Client Turn":
                    txtlabel.setText("Txn Date");
                    break;
                case "Client Wise":
                    txtlabel.setText("Client Code");
                    break;
                default:
                    txtlabel.setText("Client Code");
                    break;
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Starts a load only when another screen has left a selection in Constants.selClientCode and
     * flagged it in Constants.LongPressData; otherwise it does nothing.
     */
    private void makeserviceCall() {

        if (!Constants.selClientCode.isEmpty())
        {
            // contains rather than equals, so a value such as "true " also passes here, while
            // fileHandler later checks for the trimmed value "true" exactly.
            if (Constants.LongPressData.contains("true"))
            {
                // The selected code and day are saved in fields because ServiceCall reads those
                // fields, and because refreshes and exports must keep asking for this selection.
                longPressclientCode = Constants.selClientCode;
                longPressDailyDate = Constants.selDailyDate;
                // Clearing the shared code means later visibility changes find nothing pending and
                // skip the reload.
                Constants.selClientCode = "";

                // The column header follows the toolbar title so the first column is labelled to
                // match the report.
                labelchange(Constants.ToolbarName);
                txtLongPressHint.setVisibility(View.GONE);

                progressBar1.start();
                // Cleared before the request starts, so fileHandler's check for "true" normally
                // fails and the reply is parsed here. The reply is forwarded to the next tab only
                // if the flag is set to "true" again while the request is in flight.
                Constants.LongPressData = "";
                ServiceCall();
            }

        }
    }

    /**
     * Builds the request from the saved selection and Constants.UIdata and starts it; the result
     * arrives later through the worker thread and fileHandler.
     */
    private void ServiceCall() {

        try {
            resp = "";
            // Any value other than "stop" lets the worker thread process the reply.
            checkbackpressed = "start";
            // A first load hides the report until the handler shows it again; refreshes and
            // exports leave the old data visible meanwhile.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Reset so that a reply carrying no totals leaves "0.00" rather than the previous
            // report's figures; the TextViews themselves change only when the handler runs.
            Constants.TotalValue = "0.00";
            Constants.GrossValue = "0.00";
            Constants.RefundAmt = "0.00";

            try {
                // Hides the keyboard. With no focused view getCurrentFocus returns null, and the
                // resulting exception is caught here without affecting the request.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }


            // The limit of -1 keeps trailing empty fields, so "a|b|" gives three elements instead
            // of two and empty final fields still have indexes. UIdata needs at least 16 fields;
            // with fewer, the reads below throw, the outer catch ends the method and no request is
            // sent.
            String[] UIdatas = Constants.UIdata.split("\\|", -1);
            String allExch = UIdatas[0];
            String exchID = UIdatas[1];
            String alItemType = UIdatas[2];
            String itemTypeID = UIdatas[3];
            String FromSettNumber = UIdatas[4];
            String ToSettNumber = UIdatas[5];
            String FromTrDate = UIdatas[6];
            String ToTrDate = UIdatas[7];
            String Client = UIdatas[8];
            String ClsCLCode = UIdatas[9];
            String ALLProduct = UIdatas[10];
            String allProd = UIdatas[11];
            String ScripSymbol = UIdatas[12];
            String CSymbol = UIdatas[13];
            String regcode = UIdatas[14];
            String agcde = UIdatas[15];

            // For a daily report the range collapses to the single day in longPressDailyDate,
            // overriding both dates taken from UIdata.
            if (Constants.ReportName.contains("Daily Wise")) {
                FromTrDate = longPressDailyDate;
                ToTrDate = longPressDailyDate;
            }


            // Seventeen parameters at indexes 0 to 16, each named after the web method argument it
            // fills. Adding a parameter needs another array slot, or the next setName call throws.
            PropertyInfo[] pros;
            pros = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
            };

            // Connection string and login credentials come from static Constants fields that are
            // filled elsewhere before this screen runs.
            pros[0].setName("lcDataString");
            pros[0].setValue(Constants.LD_ConStr);

            pros[1].setName("lcUserName");
            pros[1].setValue(Constants.LD_UID);

            pros[2].setName("lcPassword");
            pros[2].setValue(Constants.LD_PWD);

            // Firm, financial year and branch also come from shared Constants, so every request
            // from this screen is scoped to the same firm, financial year and branch.
            pros[3].setName("lcFirmNumber");
            pros[3].setValue(Constants.ConLDFirmNum);

            pros[4].setName("lcFinancialYear");
            pros[4].setValue(Constants.ConLDFinYrs);

            pros[5].setName("lcBranchId");
            pros[5].setValue(Constants.ConBranchId);

            // The client code saved at the last long press, not the shared Constants value, which
            // makeserviceCall already cleared.
            pros[6].setName("tcClientcode");
            pros[6].setValue(longPressclientCode);

            pros[7].setName("lnEntireExchange");
            pros[7].setValue(allExch);

            pros[8].setName("lcExchangeCode");
            pros[8].setValue(exchID);

            pros[9].setName("lnEntireBookType");
            pros[9].setValue(alItemType);

            pros[10].setName("lcBookTypeCode");
            pros[10].setValue(itemTypeID);

            pros[11].setName("lnStartSettlement");
            pros[11].setValue(FromSettNumber);

            pros[12].setName("lnEndSettlement");
            pros[12].setValue(ToSettNumber);

            pros[13].setName("lcStartDate");
            pros[13].setValue(FromTrDate);

            pros[14].setName("lcEndDate");
            pros[14].setValue(ToTrDate);

            pros[15].setName("lnEntireProduct");
            pros[15].setValue(ALLProduct);

            pros[16].setName("lcProductFilter");
            pros[16].setValue(allProd);


            // Clearing the search filters the old adapter with an empty string before the new data
            // arrives.
            editsearch.setText("");
            editsearch.clearFocus();

            // Returns at once; the reply is handled on the worker thread, and the UI is updated
            // later through the handler or dialogs posted to the main looper.
            initiateSerViceCall("getClientTurnplusbrok", pros);

            if (Constants.call.equals("comp")) {

            }


        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Runs the SOAP call on a new thread and routes its text reply through fileHandler; every
     * outcome ends by re-enabling the list and search box, either directly or when an alert's OK
     * is tapped.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] pros) {
        final Thread background = new Thread(new Runnable() {

            public void run() {
                try {
                    // The connectivity check runs on the worker thread before the request.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {

                            // Blocking call; whatever string it returns is the only input
                            // fileHandler classifies.
                            String resp = AndroidUtils.callWebService(methodName, pros);
                            Message msg = new Message();
                            msg.obj = resp;
                            // The reply is dropped when checkbackpressed holds "stop".
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(resp);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Without internet, an alert is posted to the main looper, since a dialog
                        // can't be shown from this thread; the controls come back only when OK is
                        // tapped.
                        try {
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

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

                        } catch (Exception e) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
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
                } catch (Exception e) {
                    progressBar1.stop();
                    BrokList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Classifies the raw reply by content: known failure strings, "99~" success, "01~"
            // server message, or anything else, which is shown as it stands.
            private void fileHandler(final String resp1) {

                try {

                    final String resp = resp1;

                    // Copied into the field because the dialogs below run later on the main thread
                    // and read it from there.
                    ClientWiseTurnZoom.this.resp = resp1;
                    // Failure replies are a socket timeout, an unresolved host name, an HTTP 500
                    // text, or a blank or whitespace-only string. A null reply throws on the first
                    // equals and lands in the catch at the end.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {


                        Handler handler1 = new Handler(Looper.getMainLooper());
                        // The server-error alert appears after a one-second delay on the main
                        // thread; its OK button restores the controls.
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                                }catch (Exception e)
                                {
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            BrokList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    },10);

                                }
                            }
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {

                        // Success response: fields separated by '~' (pdf path, JSON data, totals)
                        final String[] Ressplit = ClientWiseTurnZoom.this.resp.split("\\~", -1);
                        if (pdfshare) {
                            // Cleared before the download is posted so the next reply is parsed
                            // normally.
                            pdfshare = false;
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    BrokList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    // Runs on the main thread after the spinner stops and the
                                    // controls are enabled again.
                                    new DownloadDoc(getContext()).DownPdf(Ressplit[1]);

                                }
                            });

                        } else {

                            // For a reply like "99~X~{...}~100~120~20", Ressplit[3] is "100", [4]
                            // "120" and [5] "20". A reply with fewer than six fields throws here
                            // and goes to the catch, which only resets the controls.
                            Constants.TotalValue = Ressplit[3];
                            Constants.GrossValue = Ressplit[4];
                            Constants.RefundAmt = Ressplit[5];

                            // True only if the flag was set to exactly "true" again after
                            // makeserviceCall cleared it.
                            if (Constants.LongPressData.trim().equals("true"))
                            {
                                Constants.LongPressData = "";
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        // The JSON is left in Constants.ServiceResp for the next
                                        // tab instead of being parsed here.
                                        Constants.ServiceResp = Ressplit[2];
                                        // Moves the shared ZoneWiseUtilTab tab layout one tab to
                                        // the right of the current one.
                                        int tabIndex = ZoneWiseUtilTab.tabLayout.getSelectedTabPosition();
                                        ZoneWiseUtilTab.tabLayout.getTabAt(tabIndex + 1).select();
                                    }
                                });
                            }
                            else
                            {
                                // Parsing runs on this worker thread; jsonParsingNew hands the
                                // result to the main thread through handler.
                                jsonParsingNew(Ressplit[2]);

                            }
                        }

                    } else if (resp.startsWith("01~")) {
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext()).create();

                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // The first three characters are dropped, so "01~Invalid range"
                                // shows as "Invalid range".
                                alertDialog.setMessage(ClientWiseTurnZoom.this.resp.trim().substring(3));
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

                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext()).create();

                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Any other reply is shown to the user as it stands, trimmed.
                                alertDialog.setMessage(ClientWiseTurnZoom.this.resp.trim());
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
                } catch (Exception e) {
                    // Parsing or classification errors only reset the controls on the main thread;
                    // no message is shown.
                    e.getMessage();
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.postDelayed(new Runnable() {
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
        background.start();
    }

    /**
     * Turns the JSON in the reply's third field into ClientTurnGetSet rows and, on success, sends
     * message 1 so the handler installs them. It runs on the worker thread.
     */
    private void jsonParsingNew(final String ServiceResp) {

        try {

            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormat df1 = new DecimalFormat("#");

            // A reply that is not a JSON object, or that has no "GT" array, throws and ends in the
            // catch, which shows the exception message as a toast.
            JSONObject objects = new JSONObject(ServiceResp);
            JSONArray jsonArray3 = objects.getJSONArray("GT");

            // An empty array shows "No Record Found" and leaves NCS as it was, so the old rows
            // remain available to the export buttons.
            if (jsonArray3.length() != 0) {
                // A new list, rather than clearing the old one, leaves the adapter on screen with
                // its current rows until the handler wraps this list.
                NCS = new ArrayList<>();

                for (int i = 0; i < jsonArray3.length(); i++) {
                    ClientTurnGetSet cls = new ClientTurnGetSet();
                    JSONObject jsonObject = null;
                    jsonObject = jsonArray3.getJSONObject(i);

                    // org.json's getString returns the text "null" for a JSON null, so that string
                    // is treated the same as a missing or blank value.
                    if (jsonObject.has(NODE_TRANSACTIONDATE) && !jsonObject.getString(NODE_TRANSACTIONDATE).trim().equals("") && !jsonObject.getString(NODE_TRANSACTIONDATE).equals("null"))
                    {
                        // A new Encryption is made for each row, and the date is passed through
                        // its Date method. The result fills the clientCode slot that the list's
                        // first column and the dialog's lbl1 show.
                        enc = new Encryption();
                        cls.set_clientCode(enc.Date(jsonObject.getString(NODE_TRANSACTIONDATE).trim()));
                    }
                    else {
                        cls.set_clientCode("");
                    }

                    // The client name is stored as received; a missing, blank or "null" name
                    // becomes an empty string.
                    if (jsonObject.has(NODE_CLIENTNAME) && !jsonObject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObject.getString(NODE_CLIENTNAME).equals("null")) {
                        cls.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
                    } else {
                        cls.set_clientName("");
                    }
                    // Numeric fields follow one rule: parse, then format with two decimals.
                    // "1234.5" becomes "1234.50", and with DecimalFormat's default half-even
                    // rounding "0.125" becomes "0.12". A value that is not a number throws and
                    // ends the whole parse in the catch.
                    if (jsonObject.has(NODE_NETBROKERAGE) && !jsonObject.getString(NODE_NETBROKERAGE).trim().equals("") && !jsonObject.getString(NODE_NETBROKERAGE).equals("null")) {
                        Double netBroVal = Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE));
                        cls.set_netBrok(df.format(netBroVal));
                    } else {
                        cls.set_netBrok("0.00");
                    }
                    if (jsonObject.has(NODE_GROSSBROK) && !jsonObject.getString(NODE_GROSSBROK).trim().equals("") && !jsonObject.getString(NODE_GROSSBROK).equals("null")) {
                        Double grossBroVal = Double.parseDouble(jsonObject.getString(NODE_GROSSBROK));
                        cls.set_grossBrok(df.format(grossBroVal));
                    } else {
                        cls.set_grossBrok("0.00");
                    }
                    if (jsonObject.has(NODE_REFUNDAMT) && !jsonObject.getString(NODE_REFUNDAMT).trim().equals("") && !jsonObject.getString(NODE_REFUNDAMT).equals("null")) {

                        cls.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
                    } else {
                        cls.set_refundAmt("0.00");
                    }
                    try {
                        // The exchange is stored only for exchange-level reports; a row without
                        // that key throws here, the local catch swallows it, and parsing of the
                        // row goes on.
                        if (Constants.UIdata.contains("Exchange Level")) {
                            cls.set_exch(jsonObject.getString(NODE_EXCH));
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // Every field from here on follows the same rule: present, non-blank and not
                    // "null" is formatted to two decimals, otherwise "0.00".
                    if (jsonObject.has(NJOBVOL) && !jsonObject.getString(NJOBVOL).trim().equals("") && !jsonObject.getString(NJOBVOL).equals("null")) {
                        cls.setNJOBVOL(df.format(Double.parseDouble(jsonObject.getString(NJOBVOL))));
                    } else {
                        cls.setNJOBVOL("0.00");
                    }
                    if (jsonObject.has(NJOBBROK) && !jsonObject.getString(NJOBBROK).trim().equals("") && !jsonObject.getString(NJOBBROK).equals("null")) {
                        cls.setNJOBBROK(df.format(Double.parseDouble(jsonObject.getString(NJOBBROK))));
                    } else {
                        cls.setNJOBBROK("0.00");
                    }
                    if (jsonObject.has(NJOBPER) && !jsonObject.getString(NJOBPER).trim().equals("") && !jsonObject.getString(NJOBPER).equals("null")) {
                        cls.setNJOBPER(df.format(Double.parseDouble(jsonObject.getString(NJOBPER))));
                    } else {
                        cls.setNJOBPER("0.00");
                    }
                    if (jsonObject.has(NJOBREFUND) && !jsonObject.getString(NJOBREFUND).trim().equals("") && !jsonObject.getString(NJOBREFUND).equals("null")) {
                        cls.setNJOBREFUND(df.format(Double.parseDouble(jsonObject.getString(NJOBREFUND))));
                    } else {
                        cls.setNJOBREFUND("0.00");
                    }
                    if (jsonObject.has(NJOBNETBROK) && !jsonObject.getString(NJOBNETBROK).trim().equals("") && !jsonObject.getString(NJOBNETBROK).equals("null")) {
                        cls.setNJOBNETBROK(df.format(Double.parseDouble(jsonObject.getString(NJOBNETBROK))));
                    } else {
                        cls.setNJOBNETBROK("0.00");
                    }
                    if (jsonObject.has(NNETJOBPER) && !jsonObject.getString(NNETJOBPER).trim().equals("") && !jsonObject.getString(NNETJOBPER).equals("null")) {
                        cls.setNNETJOBPER(df.format(Double.parseDouble(jsonObject.getString(NNETJOBPER))));
                    } else {
                        cls.setNNETJOBPER("0.00");
                    }
                    if (jsonObject.has(NDELVOL) && !jsonObject.getString(NDELVOL).trim().equals("") && !jsonObject.getString(NDELVOL).equals("null")) {
                        cls.setNDELVOL(df.format(Double.parseDouble(jsonObject.getString(NDELVOL))));
                    } else {
                        cls.setNDELVOL("0.00");
                    }
                    if (jsonObject.has(NDELBROK) && !jsonObject.getString(NDELBROK).trim().equals("") && !jsonObject.getString(NDELBROK).equals("null")) {
                        cls.setNDELBROK(df.format(Double.parseDouble(jsonObject.getString(NDELBROK))));
                    } else {
                        cls.setNDELBROK("0.00");
                    }
                    if (jsonObject.has(NDELPER) && !jsonObject.getString(NDELPER).trim().equals("") && !jsonObject.getString(NDELPER).equals("null")) {
                        cls.setNDELPER(df.format(Double.parseDouble(jsonObject.getString(NDELPER))));
                    } else {
                        cls.setNDELPER("0.00");
                    }
                    if (jsonObject.has(NDELREFUND) && !jsonObject.getString(NDELREFUND).trim().equals("") && !jsonObject.getString(NDELREFUND).equals("null")) {
                        cls.setNDELREFUND(df.format(Double.parseDouble(jsonObject.getString(NDELREFUND))));
                    } else {
                        cls.setNDELREFUND("0.00");
                    }
                    if (jsonObject.has(NDELNETBROK) && !jsonObject.getString(NDELNETBROK).trim().equals("") && !jsonObject.getString(NDELNETBROK).equals("null")) {
                        cls.setNDELNETBROK(df.format(Double.parseDouble(jsonObject.getString(NDELNETBROK))));
                    } else {
                        cls.setNDELNETBROK("0.00");
                    }
                    if (jsonObject.has(NNETDELPER) && !jsonObject.getString(NNETDELPER).trim().equals("") && !jsonObject.getString(NNETDELPER).equals("null")) {
                        cls.setNNETDELPER(df.format(Double.parseDouble(jsonObject.getString(NNETDELPER))));
                    } else {
                        cls.setNNETDELPER("0.00");
                    }
                    if (jsonObject.has(NFUTVOL) && !jsonObject.getString(NFUTVOL).trim().equals("") && !jsonObject.getString(NFUTVOL).equals("null")) {
                        cls.setNFUTVOL(df.format(Double.parseDouble(jsonObject.getString(NFUTVOL))));
                    } else {
                        cls.setNFUTVOL("0.00");
                    }
                    if (jsonObject.has(NFUTBROK) && !jsonObject.getString(NFUTBROK).trim().equals("") && !jsonObject.getString(NFUTBROK).equals("null")) {
                        cls.setNFUTBROK(df.format(Double.parseDouble(jsonObject.getString(NFUTBROK))));
                    } else {
                        cls.setNFUTBROK("0.00");
                    }
                    if (jsonObject.has(NFUTPER) && !jsonObject.getString(NFUTPER).trim().equals("") && !jsonObject.getString(NFUTPER).equals("null")) {
                        cls.setNFUTPER(df.format(Double.parseDouble(jsonObject.getString(NFUTPER))));
                    } else {
                        cls.setNFUTPER("0.00");
                    }
                    if (jsonObject.has(NFUTREFUND) && !jsonObject.getString(NFUTREFUND).trim().equals("") && !jsonObject.getString(NFUTREFUND).equals("null")) {
                        cls.setNFUTREFUND(df.format(Double.parseDouble(jsonObject.getString(NFUTREFUND))));
                    } else {
                        cls.setNFUTREFUND("0.00");
                    }
                    if (jsonObject.has(NFUTNETBROK) && !jsonObject.getString(NFUTNETBROK).trim().equals("") && !jsonObject.getString(NFUTNETBROK).equals("null")) {
                        cls.setNFUTNETBROK(df.format(Double.parseDouble(jsonObject.getString(NFUTNETBROK))));
                    } else {
                        cls.setNFUTNETBROK("0.00");
                    }
                    if (jsonObject.has(NNETFUTPER) && !jsonObject.getString(NNETFUTPER).trim().equals("") && !jsonObject.getString(NNETFUTPER).equals("null")) {
                        cls.setNNETFUTPER(df.format(Double.parseDouble(jsonObject.getString(NNETFUTPER))));
                    } else {
                        cls.setNNETFUTPER("0.00");
                    }
                    if (jsonObject.has(NOPTVOL) && !jsonObject.getString(NOPTVOL).trim().equals("") && !jsonObject.getString(NOPTVOL).equals("null")) {
                        cls.setNOPTVOL(df.format(Double.parseDouble(jsonObject.getString(NOPTVOL))));
                    } else {
                        cls.setNOPTVOL("0.00");
                    }
                    if (jsonObject.has(NOPTBROK) && !jsonObject.getString(NOPTBROK).trim().equals("") && !jsonObject.getString(NOPTBROK).equals("null")) {
                        cls.setNOPTBROK(df.format(Double.parseDouble(jsonObject.getString(NOPTBROK))));
                    } else {
                        cls.setNOPTBROK("0.00");
                    }
                    if (jsonObject.has(NOPTPER) && !jsonObject.getString(NOPTPER).trim().equals("") && !jsonObject.getString(NOPTPER).equals("null")) {
                        cls.setNOPTPER(df.format(Double.parseDouble(jsonObject.getString(NOPTPER))));
                    } else {
                        cls.setNOPTPER("0.00");
                    }
                    if (jsonObject.has(NOPTREFUND) && !jsonObject.getString(NOPTREFUND).trim().equals("") && !jsonObject.getString(NOPTREFUND).equals("null")) {
                        cls.setNOPTREFUND(df.format(Double.parseDouble(jsonObject.getString(NOPTREFUND))));
                    } else {
                        cls.setNOPTREFUND("0.00");
                    }
                    if (jsonObject.has(NOPTNETBROK) && !jsonObject.getString(NOPTNETBROK).trim().equals("") && !jsonObject.getString(NOPTNETBROK).equals("null")) {
                        cls.setNOPTNETBROK(df.format(Double.parseDouble(jsonObject.getString(NOPTNETBROK))));
                    } else {
                        cls.setNOPTNETBROK("0.00");
                    }
                    if (jsonObject.has(NNETOPTPER) && !jsonObject.getString(NNETOPTPER).trim().equals("") && !jsonObject.getString(NNETOPTPER).equals("null")) {
                        cls.setNNETOPTPER(df.format(Double.parseDouble(jsonObject.getString(NNETOPTPER))));
                    } else {
                        cls.setNNETOPTPER("0.00");
                    }
                    // The total percentage is filled before the currency fields; the detail dialog
                    // shows it in two places.
                    if (jsonObject.has(NTOTPER) && !jsonObject.getString(NTOTPER).trim().equals("") && !jsonObject.getString(NTOTPER).equals("null")) {
                        cls.setNTOTPER(df.format(Double.parseDouble(jsonObject.getString(NTOTPER))));
                    } else {
                        cls.setNTOTPER("0.00");
                    }
                    if (jsonObject.has(NCURFUTVOL) && !jsonObject.getString(NCURFUTVOL).trim().equals("") && !jsonObject.getString(NCURFUTVOL).equals("null")) {
                        cls.setNCURFUTVOL(df.format(Double.parseDouble(jsonObject.getString(NCURFUTVOL))));
                    } else {
                        cls.setNCURFUTVOL("0.00");
                    }
                    if (jsonObject.has(NCURFUTBROK) && !jsonObject.getString(NCURFUTBROK).trim().equals("") && !jsonObject.getString(NCURFUTBROK).equals("null")) {
                        cls.setNCURFUTBROK(df.format(Double.parseDouble(jsonObject.getString(NCURFUTBROK))));
                    } else {
                        cls.setNCURFUTBROK("0.00");
                    }
                    if (jsonObject.has(NNETCURFUTPER) && !jsonObject.getString(NNETCURFUTPER).trim().equals("") && !jsonObject.getString(NNETCURFUTPER).equals("null")) {
                        cls.setNNETCURFUTPER(df.format(Double.parseDouble(jsonObject.getString(NNETCURFUTPER))));
                    } else {
                        cls.setNNETCURFUTPER("0.00");
                    }
                    if (jsonObject.has(NCURFUTREFUND) && !jsonObject.getString(NCURFUTREFUND).trim().equals("") && !jsonObject.getString(NCURFUTREFUND).equals("null")) {
                        cls.setNCURFUTREFUND(df.format(Double.parseDouble(jsonObject.getString(NCURFUTREFUND))));
                    } else {
                        cls.setNCURFUTREFUND("0.00");
                    }
                    if (jsonObject.has(NCURFUTNETBROK) && !jsonObject.getString(NCURFUTNETBROK).trim().equals("") && !jsonObject.getString(NCURFUTNETBROK).equals("null")) {
                        cls.setNCURFUTNETBROK(df.format(Double.parseDouble(jsonObject.getString(NCURFUTNETBROK))));
                    } else {
                        cls.setNCURFUTNETBROK("0.00");
                    }
                    if (jsonObject.has(NCURFUTPER) && !jsonObject.getString(NCURFUTPER).trim().equals("") && !jsonObject.getString(NCURFUTPER).equals("null")) {
                        cls.setNCURFUTPER(df.format(Double.parseDouble(jsonObject.getString(NCURFUTPER))));
                    } else {
                        cls.setNCURFUTPER("0.00");
                    }
                    if (jsonObject.has(NCUROPTVOL) && !jsonObject.getString(NCUROPTVOL).trim().equals("") && !jsonObject.getString(NCUROPTVOL).equals("null")) {
                        cls.setNCUROPTVOL(df.format(Double.parseDouble(jsonObject.getString(NCUROPTVOL))));
                    } else {
                        cls.setNCUROPTVOL("0.00");
                    }
                    if (jsonObject.has(NCUROPTBROK) && !jsonObject.getString(NCUROPTBROK).trim().equals("") && !jsonObject.getString(NCUROPTBROK).equals("null")) {
                        cls.setNCUROPTBROK(df.format(Double.parseDouble(jsonObject.getString(NCUROPTBROK))));
                    } else {
                        cls.setNCUROPTBROK("0.00");
                    }
                    if (jsonObject.has(NNETCUROPTPER) && !jsonObject.getString(NNETCUROPTPER).trim().equals("") && !jsonObject.getString(NNETCUROPTPER).equals("null")) {
                        cls.setNNETCUROPTPER(df.format(Double.parseDouble(jsonObject.getString(NNETCUROPTPER))));
                    } else {
                        cls.setNNETCUROPTPER("0.00");
                    }
                    if (jsonObject.has(NCUROPTREFUND) && !jsonObject.getString(NCUROPTREFUND).trim().equals("") && !jsonObject.getString(NCUROPTREFUND).equals("null")) {
                        cls.setNCUROPTREFUND(df.format(Double.parseDouble(jsonObject.getString(NCUROPTREFUND))));
                    } else {
                        cls.setNCUROPTREFUND("0.00");
                    }
                    if (jsonObject.has(NCUROPTNETBROK) && !jsonObject.getString(NCUROPTNETBROK).trim().equals("") && !jsonObject.getString(NCUROPTNETBROK).equals("null")) {
                        cls.setNCUROPTNETBROK(df.format(Double.parseDouble(jsonObject.getString(NCUROPTNETBROK))));
                    } else {
                        cls.setNCUROPTNETBROK("0.00");
                    }
                    if (jsonObject.has(NCUROPTPER) && !jsonObject.getString(NCUROPTPER).trim().equals("") && !jsonObject.getString(NCUROPTPER).equals("null")) {
                        cls.setNCUROPTPER(df.format(Double.parseDouble(jsonObject.getString(NCUROPTPER))));
                    } else {
                        cls.setNCUROPTPER("0.00");
                    }
                    // The buy and sell volumes per segment follow, with the same rule and the same
                    // "0.00" fallback.
                    if (jsonObject.has(NCASHBUYVOL) && !jsonObject.getString(NCASHBUYVOL).trim().equals("") && !jsonObject.getString(NCASHBUYVOL).equals("null")) {
                        cls.setNCASHBUYVOL(df.format(Double.parseDouble(jsonObject.getString(NCASHBUYVOL))));
                    } else {
                        cls.setNCASHBUYVOL("0.00");
                    }
                    if (jsonObject.has(NFUTBUYVOL) && !jsonObject.getString(NFUTBUYVOL).trim().equals("") && !jsonObject.getString(NFUTBUYVOL).equals("null")) {
                        cls.setNFUTBUYVOL(df.format(Double.parseDouble(jsonObject.getString(NFUTBUYVOL))));
                    } else {
                        cls.setNFUTBUYVOL("0.00");
                    }
                    if (jsonObject.has(NOPTBUYVOL) && !jsonObject.getString(NOPTBUYVOL).trim().equals("") && !jsonObject.getString(NOPTBUYVOL).equals("null")) {
                        cls.setNOPTBUYVOL(df.format(Double.parseDouble(jsonObject.getString(NOPTBUYVOL))));
                    } else {
                        cls.setNOPTBUYVOL("0.00");
                    }
                    if (jsonObject.has(NCURFUTBUYVOL) && !jsonObject.getString(NCURFUTBUYVOL).trim().equals("") && !jsonObject.getString(NCURFUTBUYVOL).equals("null")) {
                        cls.setNCURFUTBUYVOL(df.format(Double.parseDouble(jsonObject.getString(NCURFUTBUYVOL))));
                    } else {
                        cls.setNCURFUTBUYVOL("0.00");
                    }
                    if (jsonObject.has(NCUROPTBUYVOL) && !jsonObject.getString(NCUROPTBUYVOL).trim().equals("") && !jsonObject.getString(NCUROPTBUYVOL).equals("null")) {
                        cls.setNCUROPTBUYVOL(df.format(Double.parseDouble(jsonObject.getString(NCUROPTBUYVOL))));
                    } else {
                        cls.setNCUROPTBUYVOL("0.00");
                    }
                    if (jsonObject.has(NCASHSALEVOL) && !jsonObject.getString(NCASHSALEVOL).trim().equals("") && !jsonObject.getString(NCASHSALEVOL).equals("null")) {
                        cls.setNCASHSALEVOL(df.format(Double.parseDouble(jsonObject.getString(NCASHSALEVOL))));
                    } else {
                        cls.setNCASHSALEVOL("0.00");
                    }
                    if (jsonObject.has(NFUTSELLVOL) && !jsonObject.getString(NFUTSELLVOL).trim().equals("") && !jsonObject.getString(NFUTSELLVOL).equals("null")) {
                        cls.setNFUTSELLVOL(df.format(Double.parseDouble(jsonObject.getString(NFUTSELLVOL))));
                    } else {
                        cls.setNFUTSELLVOL("0.00");
                    }
                    if (jsonObject.has(NOPTSELLVOL) && !jsonObject.getString(NOPTSELLVOL).trim().equals("") && !jsonObject.getString(NOPTSELLVOL).equals("null")) {
                        cls.setNOPTSELLVOL(df.format(Double.parseDouble(jsonObject.getString(NOPTSELLVOL))));
                    } else {
                        cls.setNOPTSELLVOL("0.00");
                    }
                    if (jsonObject.has(NCURFUTSELLVOL) && !jsonObject.getString(NCURFUTSELLVOL).trim().equals("") && !jsonObject.getString(NCURFUTSELLVOL).equals("null")) {
                        cls.setNCURFUTSELLVOL(df.format(Double.parseDouble(jsonObject.getString(NCURFUTSELLVOL))));
                    } else {
                        cls.setNCURFUTSELLVOL("0.00");
                    }
                    if (jsonObject.has(NCUROPTSELLVOL) && !jsonObject.getString(NCUROPTSELLVOL).trim().equals("") && !jsonObject.getString(NCUROPTSELLVOL).equals("null")) {
                        cls.setNCUROPTSELLVOL(df.format(Double.parseDouble(jsonObject.getString(NCUROPTSELLVOL))));
                    } else {
                        cls.setNCUROPTSELLVOL("0.00");
                    }
                    if (jsonObject.has(NNETTOTPER) && !jsonObject.getString(NNETTOTPER).trim().equals("") && !jsonObject.getString(NNETTOTPER).equals("null")) {
                        cls.setNNETTOTPER(df.format(Double.parseDouble(jsonObject.getString(NNETTOTPER))));
                    } else {
                        cls.setNNETTOTPER("0.00");
                    }
                    // Last field of the row; a row missing every key still produces an entry with
                    // "0.00" in each numeric slot.
                    if (jsonObject.has(NINCLBROK) && !jsonObject.getString(NINCLBROK).trim().equals("") && !jsonObject.getString(NINCLBROK).equals("null")) {
                        cls.setNINCLBROK(df.format(Double.parseDouble(jsonObject.getString(NINCLBROK))));
                    } else {
                        cls.setNINCLBROK("0.00");
                    }


                    // Rows are appended in the server's order, which is also the order of
                    // positions in the list.
                    NCS.add(cls);
                }
                // Sent from the worker thread; the handler, bound to the main looper, does the
                // view work.
                handler.sendEmptyMessage(1);
            } else {
                // For an empty result an alert is posted to the main looper after one second.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                                // After OK the report and totals are hidden entirely, not just
                                // made invisible, so they take no layout space.
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });

                        alertDialog.show();
                    }
                }, 1000);
            }

        }

        catch (final Exception e) {
            // On a parse error the spinner and the swipe animation stop, and the exception message
            // is shown briefly as a toast.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }

    }

    /**
     * Opens a dialog with every formatted figure of the tapped row; the values come from NCS, not
     * from the row's views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A new dialog is built on every tap; it can be dismissed with back or by touching
            // outside it, since it is cancelable.
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layout_clientturn_detailview);

            TextView lbl1 = (TextView) dialog.findViewById(R.id.lbl1);
            TextView lbl2 = (TextView) dialog.findViewById(R.id.lbl2);
            TextView lbl3 = (TextView) dialog.findViewById(R.id.lbl3);
            TextView lbl4 = (TextView) dialog.findViewById(R.id.lbl4);
            TextView lbldet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            TextView lbldet2 = (TextView) dialog.findViewById(R.id.lbldet2);

            TextView txt6 = (TextView) dialog.findViewById(R.id.txt6);
            TextView txt7 = (TextView) dialog.findViewById(R.id.txt7);
            TextView txt8 = (TextView) dialog.findViewById(R.id.txt8);
            TextView txt9 = (TextView) dialog.findViewById(R.id.txt9);
            TextView txt10 = (TextView) dialog.findViewById(R.id.txt10);
            TextView txt11 = (TextView) dialog.findViewById(R.id.txt11);
            TextView txt12 = (TextView) dialog.findViewById(R.id.txt12);
            TextView txt13 = (TextView) dialog.findViewById(R.id.txt13);
            TextView txt14 = (TextView) dialog.findViewById(R.id.txt14);
            TextView txt15 = (TextView) dialog.findViewById(R.id.txt15);
            TextView txt16 = (TextView) dialog.findViewById(R.id.txt16);
            TextView txt17 = (TextView) dialog.findViewById(R.id.txt17);
            TextView txt18 = (TextView) dialog.findViewById(R.id.txt18);
            TextView txt19 = (TextView) dialog.findViewById(R.id.txt19);
            TextView txt20 = (TextView) dialog.findViewById(R.id.txt20);
            TextView txt21 = (TextView) dialog.findViewById(R.id.txt21);
            TextView txt22 = (TextView) dialog.findViewById(R.id.txt22);
            TextView txt23 = (TextView) dialog.findViewById(R.id.txt23);
            TextView txt24 = (TextView) dialog.findViewById(R.id.txt24);
            TextView txt25 = (TextView) dialog.findViewById(R.id.txt25);
            TextView txt26 = (TextView) dialog.findViewById(R.id.txt26);
            TextView txt27 = (TextView) dialog.findViewById(R.id.txt27);
            TextView txt28 = (TextView) dialog.findViewById(R.id.txt28);
            TextView txt34 = (TextView) dialog.findViewById(R.id.txt34);
            TextView txt35 = (TextView) dialog.findViewById(R.id.txt35);
            TextView txt36 = (TextView) dialog.findViewById(R.id.txt36);
            TextView txt37 = (TextView) dialog.findViewById(R.id.txt37);
            TextView txt38 = (TextView) dialog.findViewById(R.id.txt38);
            TextView txt39 = (TextView) dialog.findViewById(R.id.txt39);
            TextView txt40 = (TextView) dialog.findViewById(R.id.txt40);
            TextView txt41 = (TextView) dialog.findViewById(R.id.txt41);
            TextView txt42 = (TextView) dialog.findViewById(R.id.txt42);
            TextView txt43 = (TextView) dialog.findViewById(R.id.txt43);
            TextView txt44 = (TextView) dialog.findViewById(R.id.txt44);
            TextView txt45 = (TextView) dialog.findViewById(R.id.txt45);
            TextView txt46 = (TextView) dialog.findViewById(R.id.txt46);
            TextView txt47 = (TextView) dialog.findViewById(R.id.txt47);
            TextView txt48 = (TextView) dialog.findViewById(R.id.txt48);
            TextView txt49 = (TextView) dialog.findViewById(R.id.txt49);
            TextView txt50 = (TextView) dialog.findViewById(R.id.txt50);
            TextView txt51 = (TextView) dialog.findViewById(R.id.txt51);
            TextView txt52 = (TextView) dialog.findViewById(R.id.txt52);
            TextView txt53 = (TextView) dialog.findViewById(R.id.txt53);
            TextView txt54 = (TextView) dialog.findViewById(R.id.txt54);
            TextView txt55 = (TextView) dialog.findViewById(R.id.txt55);
            TextView txt56 = (TextView) dialog.findViewById(R.id.txt56);
            TextView txtCashBuy = (TextView) dialog.findViewById(R.id.txtCashBuy);
            TextView txtCashSell = (TextView) dialog.findViewById(R.id.txtCashSell);
            TextView txtFutBuy = (TextView) dialog.findViewById(R.id.txtFutBuy);
            TextView txtFutSell = (TextView) dialog.findViewById(R.id.txtFutSell);
            TextView txtOptBuy = (TextView) dialog.findViewById(R.id.txtOptBuy);
            TextView txtOptSell = (TextView) dialog.findViewById(R.id.txtOptSell);
            TextView txtCurFutBuy = (TextView) dialog.findViewById(R.id.txtCurFutBuy);
            TextView txtCurFutSell = (TextView) dialog.findViewById(R.id.txtCurFutSell);
            TextView txtCurOptBuy = (TextView) dialog.findViewById(R.id.txtCurOptBuy);
            TextView txtCurOptSell = (TextView) dialog.findViewById(R.id.txtCurOptSell);
            TextView txtTotPer = (TextView) dialog.findViewById(R.id.txtTotPer);
            TextView txtTotNetPer = (TextView) dialog.findViewById(R.id.txtTotNetPer);
            TextView txtIncBrok = (TextView) dialog.findViewById(R.id.txtIncBrok);

            // Hides the keyboard and drops focus from the search box so the dialog is not covered
            // by the keyboard.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(BrokList.getWindowToken(), 0);
            editsearch.clearFocus();
            // The position indexes straight into NCS.
            final ClientTurnGetSet cls = NCS.get(position);
            // The adapter marks the tapped row as selected.
            custAdaClientTurn.setSelectedIndex(position);
            // The header shows the row's first-column value, the transaction date set by
            // jsonParsingNew, followed by the gross, refund and net amounts.
            lbl1.setText(cls.get_clientCode());
            lbl2.setText(cls.get_grossBrok());
            lbl3.setText(cls.get_refundAmt());
            lbl4.setText(cls.get_netBrok());

            // These two detail labels are not used by this report.
            lbldet1.setVisibility(View.GONE);
            lbldet2.setVisibility(View.GONE);

            // Each value gets a ": " prefix. The values are the strings jsonParsingNew already
            // formatted, so a missing field shows ": 0.00".
            txt6.setText(": " + cls.getNJOBVOL());
            txt7.setText(": " + cls.getNDELVOL());
            txt8.setText(": " + cls.getNFUTVOL());
            txt10.setText(": " + cls.getNJOBBROK());
            txt11.setText(": " + cls.getNDELBROK());
            txt12.setText(": " + cls.getNFUTBROK());
            txt14.setText(": " + cls.getNJOBPER());
            txt15.setText(": " + cls.getNDELPER());
            txt16.setText(": " + cls.getNFUTPER());
            txt18.setText(": " + cls.getNJOBREFUND());
            txt19.setText(": " + cls.getNDELREFUND());
            txt20.setText(": " + cls.getNFUTREFUND());
            txt18.setText(": " + cls.getNJOBREFUND());
            txt19.setText(": " + cls.getNDELREFUND());
            txt20.setText(": " + cls.getNFUTREFUND());
            txt22.setText(": " + cls.getNJOBNETBROK());
            txt23.setText(": " + cls.getNDELNETBROK());
            txt24.setText(": " + cls.getNFUTNETBROK());
            txt26.setText(": " + cls.getNNETJOBPER());
            txt27.setText(": " + cls.getNNETDELPER());
            txt28.setText(": " + cls.getNNETFUTPER());
            // The option and currency figures fill the same pattern of volume, brokerage,
            // percentage, refund and net rows as the first block.
            txt34.setText(": " + cls.getNOPTVOL());
            txt35.setText(": " + cls.getNCURFUTVOL());
            txt36.setText(": " + cls.getNCUROPTVOL());
            txt38.setText(": " + cls.getNOPTBROK());
            txt39.setText(": " + cls.getNCURFUTBROK());
            txt40.setText(": " + cls.getNCUROPTBROK());
            txt42.setText(": " + cls.getNOPTPER());
            txt43.setText(": " + cls.getNNETCURFUTPER());
            txt44.setText(": " + cls.getNNETCUROPTPER());
            txt46.setText(": " + cls.getNOPTREFUND());
            txt47.setText(": " + cls.getNCURFUTREFUND());
            txt48.setText(": " + cls.getNCUROPTREFUND());
            txt50.setText(": " + cls.getNOPTNETBROK());
            txt51.setText(": " + cls.getNCURFUTNETBROK());
            txt52.setText(": " + cls.getNCUROPTNETBROK());
            txt54.setText(": " + cls.getNTOTPER());
            txt55.setText(": " + cls.getNCURFUTPER());
            txt56.setText(": " + cls.getNNETOPTPER());
            // Buy and sell volumes per segment, each with the same ": " prefix.
            txtCashBuy.setText(": " + cls.getNCASHBUYVOL());
            txtCashSell.setText(": " + cls.getNCASHSALEVOL());
            txtFutBuy.setText(": " + cls.getNFUTBUYVOL());
            txtFutSell.setText(": " + cls.getNFUTSELLVOL());
            txtOptBuy.setText(": " + cls.getNOPTBUYVOL());
            txtOptSell.setText(": " + cls.getNOPTSELLVOL());
            txtCurFutBuy.setText(": " + cls.getNCURFUTBUYVOL());
            txtCurFutSell.setText(": " + cls.getNCURFUTSELLVOL());
            txtCurOptBuy.setText(": " + cls.getNCUROPTBUYVOL());
            txtCurOptSell.setText(": " + cls.getNCUROPTSELLVOL());
            // txtTotPer shows the same value that txt54 shows above.
            txtTotPer.setText(": " + cls.getNTOTPER());
            txtTotNetPer.setText(": " + cls.getNNETTOTPER());
            txtIncBrok.setText(": " + cls.getNINCLBROK());


            // Shown only after every field is set; an exception before this point means no dialog
            // appears.
            dialog.show();


        } catch (Exception e) {
            // Errors while building the dialog are swallowed, and no dialog is shown.
            e.getMessage();
        }
    }

}
