/*
 * Shows a per-scrip (or per-client) delivery report for one account code and can fetch the same
 * report as a PDF or Excel file to download. The user picks a code through ClientService and taps
 * submit. ServiceCall then builds the SOAP parameters, and initiateSerViceCall runs the
 * "NetFinalDelivery" call on a worker thread and hands the reply to fileHandler. fileHandler
 * either downloads a document or passes the JSON to jsonParsing, which fills UltDel and sends
 * message 1 to handler so the list is rebuilt on the main thread. The fields checkService,
 * pdfshare, excelShare, resp and str carry state between these steps. While a call is running the
 * window ignores touches, and each outcome path clears that flag again.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustomUltiDelRep;
import com.tormetro.CustomAdapter.UltDel;
import com.victor.loading.rotate.RotateLoading;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Acts as its own click listener for the lookup and submit buttons, and as the item-click listener
 * that opens the detail popup for a row.
 */
public class UltimateTabOne extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView and returned from it; the PDF click handler also looks up
     * the Excel icon through it.
     */
    View x;
    Button btnGetClient;
    EditText edtclientDet;
    public String MyPREFERENCES = "LoginPref";
    RotateLoading progressBar1;
    TextView lbllabel;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit;
    LinearLayout ReportLayout;
    ListView UltDelList;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    CustomUltiDelRep UltDelListAdapter;
    /**
     * StrMethodName is sent as the lcMenuName parameter, possibly with a ~PDF or ~XLS suffix.
     * StrClientMenuName is passed to the account lookup. Both are set once in onCreateView, based
     * on the toolbar name.
     */
    String StrMethodName, StrClientMenuName;
    /**
     * Static, so it is shared by every instance of this fragment; the long-press handler sets it
     * to true just before switching tabs.
     */
    public static Boolean IsLongPressed = false;
    /**
     * JSON keys that jsonParsing reads from each element of the "GT" array. NODE_NARRATION and
     * NODE_SHORTSCRIPT name the same key, and so do NODE_VALUATION and NODE_NETFECTORVAL (in the
     * next group), so those row fields always receive the same source value.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_TODEL = "NTODEL";
    final String NODE_TOREC = "NTOREC";
    final String NODE_BENSTOCK = "NBENQTY";
    final String NODE_POASTOCK = "NFREEPOAQTY";
    final String NODE_NARRATION = "CSHORTSCRIP";
    final String NODE_ISINCODE = "CISINCODE";
    final String NODE_NSESYM = "CNSESYMBOL";
    final String NODE_BSECODE = "CBSESCRIPCODE";
    final String NODE_MKTRATE = "NMARKETRATE";
    final String NODE_VALUATION = "NNETSTOCKVALUE";
    final String NODE_NETSTOCK = "NNETSTOCK";
    final String NODE_SHORTSCRIPT = "CSHORTSCRIP";
    final String NODE_MARKETVAL = "NNETSTOCKBVALUE";

    /**
     * For keys in this group that are missing from a row, jsonParsing stores "0.00" instead of the
     * "NA" used for the group above.
     */
    final String NODE_OPENQTY = "NOPENINGQTY";
    final String NODE_PURDEL = "NPURCHDELIVERED";
    final String NODE_PURCHASES = "NPURCHQTY";
    final String NODE_SOLDQTY = "NSOLDQTY";
    final String NODE_RECEIVED = "NSALESDELIVERED";
    final String NODE_NETFECTORVAL = "NNETSTOCKVALUE";
    final String NODE_GROSSPOAQTY = "NGROSSPOAQTY";
    final String NODE_MARGINQTY = "NMARGINQTY";
    final String NODE_NAPPROVED = "NAPPROVED";
    final String NODE_NILLIQUID = "NILLIQUID";
    final String NODE_NVALFACTOR = "NVALFACTOR";
    final String NODE_PLEDGESTK = "NPOASTOCK";
    /**
     * Stays null until onCreateView builds it; jsonParsing posts its success message here.
     */
    public Handler handler = null;
    /**
     * In expressions, UltDel means this field; in type positions it means the row class.
     * jsonParsing replaces the list with a new instance on each non-empty reply rather than
     * clearing it.
     */
    List<UltDel> UltDel = new ArrayList<>();
    /**
     * str holds the formatted net total of all rows, shown in every detail popup. checkService is
     * "refresh" or "service" and controls the toast and whether the report is hidden during a
     * call. resp keeps the raw reply so that runnables posted later can still read it.
     */
    String str, checkService = "", resp = "";
    /**
     * ServiceCall sets this to "start"; the worker skips fileHandler only when it reads "stop".
     */
    String checkbackpressed = "";
    /**
     * Set just before ServiceCall. Together they choose the menu-name suffix and decide whether a
     * "99~" reply is downloaded or parsed.
     */
    boolean pdfshare = false, excelShare=false;
    /**
     * Bound again on each item click to the net-total field of the popup being shown.
     */
    TextView nettvalue;
    /**
     * Four-decimal format used only for the value factor, so 0.5 becomes "0.5000".
     */
    DecimalFormat df4 = new DecimalFormat("0.0000");

    /**
     * The whole body is wrapped in one try, so a failure while binding views or listeners leaves
     * the rest unwired but still returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        x = inflater.inflate(R.layout.fragment_ultimate_tab_one, container, false);

        try {
            lbllabel = (TextView) x.findViewById(R.id.ScrCd);
            UltDelList = (ListView) x.findViewById(R.id.lstUltDel);
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) x.findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            ExcelSubmit = x.findViewById(R.id.excel);


            // Typed codes become upper case, which matters because the lookup button compares this
            // text with Constants.lastSelClient.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});


            // When the toolbar name contains "Scrip", the input is labelled as a client code and
            // the toolbar name becomes both the lookup menu name and the service menu name.
            // Otherwise the input is a scrip code and two fixed names are used.
            if (Constants.ToolbarName.contains("Scrip")) {
                lbllabel.setText("Client Code");
                StrClientMenuName = Constants.ToolbarName;
                StrMethodName = Constants.ToolbarName;
            } else {
                lbllabel.setText("Scrip Code");
                StrClientMenuName = "Net Final Delivery";
                StrMethodName = "LD Ultimate Delivery";

            }

            // Highlights the row and copies the typed account text (untrimmed) and the row's
            // trimmed scrip code into Constants. It clears lastSelClient, raises IsLongPressed and
            // selects the tab at index 1 of UltimUtil.tabLayout. Returning true consumes the long
            // press, so the detail popup from onItemClick does not also open.
            UltDelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long id) {

                    try {

                        UltDelListAdapter.setSelectedIndex(position);


                        Constants.selClientCode = edtclientDet.getText().toString();
                        Constants.NewUIdata = UltDel.get(position).getscrpCode().trim();
                        Constants.lastSelClient = "";
                        IsLongPressed = true;
                        UltimUtil.tabLayout.getTabAt(1).select();

                    } catch (Exception e) {

                        e.getMessage();
                    }


                    return true;
                }
            });

            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

            ImgSubmit.setOnClickListener(this);
            UltDelList.setOnItemClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Empties the shared client list each time the view is created, so a lookup starts
            // from an empty list.
            Constants.clientList.clear();

            // Any edit to the account code hides the report, so rows fetched for one code are not
            // left on screen under a different one.
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ReportLayout.setVisibility(View.GONE);
                }
            });

            // Acts only after rows have loaded. It sets checkService to "refresh" so ServiceCall
            // keeps the report visible. YES marks a PDF request, starts the spinner and calls
            // ServiceCall; NO leaves all state as it was, apart from checkService.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UltDel.isEmpty()) {
                        // setup the alert builder
                        checkService = "refresh";
                        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                        dialog.setTitle("Alert");
                        ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
                        dialog.setCancelable(false);
                        dialog.setMessage("Do you want to Download and Share Pdf ?");
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                pdfshare = true;
                                excelShare=false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        dialog.show();

                    }

                }
            });
            // When Excel is disabled the icon is hidden, but its listener below is still attached.
            if (! Constants.IsExcelEnabled)
            {
                ExcelSubmit.setVisibility(View.GONE);
            }

            // Same flow as the PDF icon, except that YES marks an Excel request, which gives the
            // menu name the ~XLS suffix.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UltDel.isEmpty()) {
                        // setup the alert builder
                        checkService = "refresh";
                        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                        dialog.setTitle("Alert");
                        dialog.setIcon(R.drawable.excel);
                        dialog.setCancelable(false);
                        dialog.setMessage("Do you want to Download and Share Excel ?");
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        dialog.show();

                    }

                }
            });

            // Created in onCreateView on the main thread, so handleMessage runs there even when
            // jsonParsing sends from the worker thread. Only what == 1 is handled, meaning UltDel
            // holds freshly parsed rows.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The steps run in this order: show the report, stop the spinner, let touches
                    // through again, then attach an adapter over the new rows.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is built every time because jsonParsing swaps UltDel
                            // for a new list instance.
                            UltDelListAdapter = new CustomUltiDelRep(getActivity(), UltDel);
                            UltDelList.setAdapter(UltDelListAdapter);

                            // checkService is "refresh" after a swipe, PDF or Excel action; of
                            // these, only the swipe reaches this point, because document requests
                            // are downloaded instead of parsed.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();

                                // stopping swipe refresh
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                            // Parses each row's market-value string back to a number with a
                            // DecimalFormat in the same default locale that produced it, then adds
                            // them up. For example, rows "10.25" and "4.75" give 15.0, and the
                            // line below turns that into str = "15.00". A row with no market-value
                            // key adds its default "0.00".
                            Double valC = 0.0, curVal = 0.0;
                            DecimalFormat format = new DecimalFormat("0.00");
                            format.setMaximumFractionDigits(100);
                            for (int counter = 0; counter < UltDel.size(); counter++) {
                                String send = (format.format(curVal));

                                curVal = format.parse(UltDel.get(counter).getMarketValue()).doubleValue();


                                valC += curVal;

                            }

                            // Get Net Total Value
                            str = String.format("%.2f", new BigDecimal(valC));

                            // singleUse with the key "longpress" makes the library show this
                            // long-press hint only once.
                            new MaterialShowcaseView.Builder(getActivity())
                                    .setTarget(UltDelList)
                                    .setDismissText("GOT IT")
                                    .setDismissOnTouch(true)
                                    .setContentText("Long press on a record to check Delivery Breakup for selected A/c")
                                    .singleUse("longpress")
                                    .setDelay(500)
                                    .show();
                        } catch (Exception e) {
                            // If anything above throws, the spinner and the refresh indicator are
                            // stopped 10 ms later on the main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                }
            };
            // Swipe to Refresh Listener
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clears both document flags so the reply is parsed into rows. The search box
                    // is emptied so no old filter applies. The request uses
                    // Constants.selClientCode, the code from the last submit or long press, not
                    // whatever is currently typed.
                    try {
                        // Fetching data from server
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();


                    } catch (Exception e) {
                        e.getMessage();

                    }
                }
            });
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Lower-cases the query with the default locale and passes it to the adapter's
                    // filter. Before the first load the adapter is null, and the exception is
                    // caught and dropped.
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        UltDelListAdapter.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String txt1 = s.toString();
                    if (txt1.equals("")) {


                    }
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }


        return x;
    }


    /**
     * Handles the two views registered in onCreateView; any other id falls through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClients:

                try {
                    // If the typed code equals the last selected client, the lookup is sent with
                    // an empty search string; otherwise the trimmed text is sent as the search
                    // string. Both use today's login date from Constants.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getContext(), this.getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", StrClientMenuName, Constants.ConTodayDate, "", "");

                    } else {
                        new ClientService(getContext(), this.getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), StrClientMenuName, Constants.ConTodayDate, "", "");
                    }

                } catch (Exception e) {
                    e.getMessage();
                }

                break;

            // The spinner starts before validation, so the alert's OK button has to stop it. The
            // trimmed code is stored in Constants.selClientCode, which is what ServiceCall sends.
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // An empty code, or the placeholder text itself, counts as no selection.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                        dialog.setCancelable(false);
                        dialog.setTitle("Alert");
                        dialog.setMessage("Please Select A/c Code");
                        dialog.setIcon(R.drawable.spam);
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        dialog.show();

                    } else {
                        ServiceCall();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs on the main thread and blocks every touch on the window until one of the outcome paths
     * in initiateSerViceCall or the handler clears the flag.
     */
    private void ServiceCall() {
        try {

            // Reset so that runnables posted by the previous call cannot read an old reply through
            // resp.
            resp = "";
            checkbackpressed = "start";

            // Has its own try because getCurrentFocus can be null when no view has focus; a
            // failure there must not stop the request.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


            // A fresh submit hides the old report. INVISIBLE keeps its space in the layout.
            // Refresh, PDF and Excel leave the report on screen.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
            }

            // new PropertyInfo[16] holds only nulls, so each slot is constructed before it is
            // given a name and value.
            PropertyInfo[] p = new PropertyInfo[16];
            for (int counter = 0; counter < p.length; counter++) {
                p[counter] = new PropertyInfo();
            }
            p[0].setName("lcDataString");
            p[0].setValue(Constants.LD_ConStr);
            p[1].setName("lcUserName");
            p[1].setValue(Constants.LD_UID);
            p[2].setName("lcPassword");
            p[2].setValue(Constants.LD_PWD);
            p[3].setName("lcFirmNumber");
            p[3].setValue(Constants.ConLDFirmNum);
            p[4].setName("lcFinancialYear");
            p[4].setValue(Constants.ConLDFinYrs);
            p[5].setName("lcBranchId");
            p[5].setValue(Constants.ConBranchId.trim());
            p[6].setName("lcLoginDate");
            p[6].setValue(Constants.ConTodayDate);
            p[7].setName("lcClientCode");
            p[7].setValue(Constants.selClientCode);
            p[8].setName("lcPoaorilliquiddate");
            // The same login date is sent again as the second date parameter; the product, scrip,
            // firm and mismatch filters are fixed to 0 or the empty string.
            p[8].setValue(Constants.ConTodayDate);
            p[9].setName("lnProductGroup");
            p[9].setValue(0);
            p[10].setName("lcMainString");
            p[10].setValue("");
            p[11].setName("lcScripFilter");
            p[11].setValue("");
            p[12].setName("lnLoginFirm");
            p[12].setValue(0);
            p[13].setName("lcProductFilter");
            p[13].setValue("");
            p[14].setName("lnOnlyMismatch");
            p[14].setValue(0);

            // The pdf flag is checked first, so it wins if both flags are true. For example,
            // StrMethodName "LD Ultimate Delivery" with pdfshare set becomes "LD Ultimate
            // Delivery~PDF".
            p[15].setName("lcMenuName");
            // Emptying the search box also fires its watcher, which resets the current adapter's
            // filter to an empty query.
            editsearch.setText("");
            editsearch.clearFocus();
            if (pdfshare) {
                p[15].setValue(StrMethodName + "~PDF");
            }
            else if (excelShare)
            {
                p[15].setValue(StrMethodName + "~XLS");
            }

            else {
                p[15].setValue(StrMethodName);
            }

            initiateSerViceCall("NetFinalDelivery", p);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Network work runs on a new thread, and every view change is posted to the main looper
     * because views may only be touched there. callWebService blocks until it returns a string
     * reply, which goes to fileHandler. A thrown exception instead leads to cleanup that stops the
     * spinner, restores touch and ends the refresh.
     */
    private void initiateSerViceCall(final String str, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {

                        try {
                            String result = AndroidUtils.callWebService(str, p);
                            Message msg = new Message();
                            msg.obj = result;

                            // The reply is processed unless checkbackpressed has been set to
                            // "stop" while the call was running.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            // Cleanup is posted with a 10 ms delay. The activity check avoids
                            // touching a window after the fragment has detached.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    if (getActivity() != null) {
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        // Without internet access the user gets an alert, and its OK button does
                        // the same cleanup as the other failure paths.
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Internet Not Connected");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            if (getActivity() != null) {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }

            }

            // Sorts the reply by its text, in this order. Timeouts, unknown hosts, an empty reply
            // and HTTP 500 show a "Server cannot be connected" alert after 1000 ms. A "99~" prefix
            // is success. A "01~" prefix is a server message. Anything else is shown verbatim.
            private void fileHandler(String result) {
                try {
                    resp = result;
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // A limit of -1 keeps trailing empty fields, so "99~a~b" splits into "99",
                        // "a" and "b": field 1 is used for downloads and field 2 for JSON.
                        String[] Ressplit = resp.split("\\~", -1);
                        if (pdfshare || excelShare) {

                            // Posted with no delay. If the fragment has already detached, the
                            // runnable returns before touching the UI or starting the download.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() == null) return;
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                    // Both PDF and Excel requests pass field 1 to the same DownPdf
                                    // call.
                                    new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // jsonParsing runs here on the worker thread and reaches the UI only
                            // through handler or posted runnables.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                                dialog.setCancelable(false);
                                dialog.setTitle("Alert");
                                // Trims the reply and drops its three-character prefix, so "01~No
                                // data" shows as "No data".
                                dialog.setMessage(resp.trim().substring(3));
                                dialog.setIcon(R.drawable.spam);
                                dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                dialog.show();
                            }
                        }, 50);


                    } else {
                        //Error
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

                                AlertDialog alert = dialog.create();
                                alert.setCancelable(false);
                                alert.setTitle("Alert");
                                alert.setMessage(resp.trim());
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alert.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any exception while sorting the reply ends in the same 10 ms cleanup,
                    // without a message to the user.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }

            }
        }).start();
    }

    /**
     * Runs on the worker thread. Every row becomes a UltDel whose numeric fields are stored as
     * text with two decimals, so "7.5" is stored as "7.50". A missing key gets "NA", "0.00" or the
     * empty string depending on the field. A value that is not a number throws, and the outer
     * catch turns that into a toast.
     */
    public void jsonParsing(String str) {
        try {
            DecimalFormat format = new DecimalFormat("0.00");
            String zeroRemoved = str;
            // Plain text replacement over the whole reply, so a JSON null such as "NTODEL":null
            // becomes 0 and is stored as "0.00". Any other occurrence of the letters "null" is
            // rewritten as well.
            zeroRemoved = zeroRemoved.replace("null", "0");
            JSONObject object = new JSONObject(zeroRemoved);
            // A reply without a "GT" array throws here and goes to the outer catch.
            JSONArray array = object.getJSONArray("GT");

            if (array.length() != 0) {
                // The list is replaced before the loop. If a row fails part way through, UltDel
                // keeps the rows added so far, while the list view keeps its previous adapter.
                UltDel = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    UltDel del = new UltDel();

                    JSONObject obj = array.getJSONObject(i);
                    if (!obj.has(NODE_SRIPCODE))
                        del.setscrpCode("NA");
                    else
                        del.setscrpCode(obj.getString(NODE_SRIPCODE));

                    if (!obj.has(NODE_TODEL))
                        del.setToDel("NA");
                    else
                        del.setToDel(format.format(Double.parseDouble(obj.getString(NODE_TODEL))));

                    if (!obj.has(NODE_TOREC))
                        del.setToRec("NA");
                    else
                        del.setToRec(format.format(Double.parseDouble(obj.getString(NODE_TOREC))));

                    if (!obj.has(NODE_BENSTOCK))
                        del.setBenStock("NA");
                    else
                        del.setBenStock(format.format(Double.parseDouble(obj.getString(NODE_BENSTOCK))));

                    if (!obj.has(NODE_POASTOCK))
                        del.setPoaStock("NA");
                    else
                        del.setPoaStock(format.format(Double.parseDouble(obj.getString(NODE_POASTOCK))));

                    if (!obj.has(NODE_ISINCODE))
                        del.setIsinCode("NA");
                    else
                        del.setIsinCode(obj.getString(NODE_ISINCODE));

                    if (!obj.has(NODE_NSESYM))
                        del.setNseSym("NA");
                    else
                        del.setNseSym(obj.getString(NODE_NSESYM));

                    if (!obj.has(NODE_MKTRATE))
                        del.setMktrate("NA");
                    else
                        del.setMktrate(format.format(Double.parseDouble(obj.getString(NODE_MKTRATE))));

                    if (!obj.has(NODE_BSECODE))
                        del.setBseCode("NA");
                    else
                        del.setBseCode(obj.getString(NODE_BSECODE));

                    if (!obj.has(NODE_VALUATION))
                        del.setValuation("NA");
                    else
                        del.setValuation(format.format(Double.parseDouble(obj.getString(NODE_VALUATION))));

                    if (!obj.has(NODE_NETSTOCK))
                        del.setNetStock("NA");
                    else
                        del.setNetStock(format.format(Double.parseDouble(obj.getString(NODE_NETSTOCK))));

                    if (!obj.has(NODE_SHORTSCRIPT))
                        del.setCShortScript("NA");
                    else
                        del.setCShortScript(obj.getString(NODE_SHORTSCRIPT));

                    if (!obj.has(NODE_MARKETVAL))
                        del.setMarketValue("0.00");
                    else
                        del.setMarketValue(format.format(Double.parseDouble(obj.getString(NODE_MARKETVAL))));

                    if (!obj.has(NODE_OPENQTY))
                        del.set_openQty("0.00");
                    else
                        del.set_openQty(format.format(Double.parseDouble(obj.getString(NODE_OPENQTY))));

                    if (!obj.has(NODE_PURDEL))
                        del.set_delivered("0.00");
                    else
                        del.set_delivered(format.format(Double.parseDouble(obj.getString(NODE_PURDEL))));

                    if (!obj.has(NODE_PURCHASES))
                        del.set_purchases("0.00");
                    else
                        del.set_purchases(format.format(Double.parseDouble(obj.getString(NODE_PURCHASES))));

                    if (!obj.has(NODE_SOLDQTY))
                        del.set_soldqty("0.00");
                    else
                        del.set_soldqty(format.format(Double.parseDouble(obj.getString(NODE_SOLDQTY))));

                    if (!obj.has(NODE_RECEIVED))
                        del.set_recieved("0.00");
                    else
                        del.set_recieved(format.format(Double.parseDouble(obj.getString(NODE_RECEIVED))));

                    if (!obj.has(NODE_NETFECTORVAL))
                        del.set_netfactorVal("0.00");
                    else
                        del.set_netfactorVal(format.format(Double.parseDouble(obj.getString(NODE_NETFECTORVAL))));

                    if (!obj.has(NODE_GROSSPOAQTY))
                        del.set_grosspoaQty("0.00");
                    else
                        del.set_grosspoaQty(format.format(Double.parseDouble(obj.getString(NODE_GROSSPOAQTY))));

                    if (!obj.has(NODE_MARGINQTY))
                        del.set_marginQty("0.00");
                    else
                        del.set_marginQty(format.format(Double.parseDouble(obj.getString(NODE_MARGINQTY))));

                    // The approved and illiquid flags are stored as trimmed raw text; the detail
                    // popup turns them into Y or N.
                    if (obj.has(NODE_NAPPROVED)) {

                        del.set_napproved(obj.getString(NODE_NAPPROVED).trim());
                    } else
                        del.set_napproved("");

                    if (obj.has(NODE_NVALFACTOR)) {


                        // A value factor that does not parse is caught here, so only that setter
                        // is skipped and the rest of the row still loads.
                        try {
                            del.set_nvalfactore(df4.format(Double.parseDouble(obj.getString(NODE_NVALFACTOR).trim())));
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else
                        del.set_nvalfactore("");

                    if (obj.has(NODE_NILLIQUID)) {

                        del.set_illiquid(obj.getString(NODE_NILLIQUID).trim());
                    } else
                        del.set_illiquid("");

                    // The pledge quantity gets the empty string when missing, unlike the "0.00"
                    // default of the quantity group.
                    if (obj.has(NODE_PLEDGESTK)) {
                        del.set_pledgeStk(format.format((Double.parseDouble(obj.getString(NODE_PLEDGESTK)))).trim());
                    } else
                        del.set_pledgeStk("");

                    UltDel.add(del);
                }
                // handler was created on the main thread, so message 1 is handled there even
                // though it is sent from this worker thread.
                handler.sendEmptyMessage(1);
            } else {
                // An empty "GT" array leaves UltDel as it was. The alert's OK button hides the
                // report and releases the spinner, touch and refresh state.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.stop();
                        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("No Record Found");
                        dialog.setIcon(R.drawable.spam);
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                progressBar1.stop();
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                ReportLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        dialog.show();
                    }
                }, 50);

            }
        } catch (Exception e) {
            // The catch parameter is effectively final, so the delayed runnable can show its
            // message as a toast 100 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);

        }
    }

    /**
     * Opens a cancelable, untitled popup with every field of the tapped row. First it hides the
     * keyboard and clears focus from the search box, then it highlights the row in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);

            dialog.setContentView(R.layout.popup_ultimatedelivery_detailview);

            TextView txtDIsin = (TextView) dialog.findViewById(R.id.txtDisinCode);
            TextView txtDscrpCd = (TextView) dialog.findViewById(R.id.txtDScripCode);
            TextView txtScrCode = (TextView) dialog.findViewById(R.id.lblDScripCode);
            TextView txtDNseSym = (TextView) dialog.findViewById(R.id.txtDNSESymb);
            TextView txtDMktRate = (TextView) dialog.findViewById(R.id.txtDMktRate);
            TextView txtDBseScrCd = (TextView) dialog.findViewById(R.id.txtDBSECode);
            TextView txtDValua = (TextView) dialog.findViewById(R.id.txtDValuation);
            TextView txtDNetStk = (TextView) dialog.findViewById(R.id.txtDNetStock);
            TextView txtDMktVal = (TextView) dialog.findViewById(R.id.txtDMarketValue);
            // Shows str, the net total across all loaded rows, not a value for this row.
            nettvalue = (TextView) dialog.findViewById(R.id.txtDValua);

            TextView txtopenQty = (TextView) dialog.findViewById(R.id.txtopenQty);
            TextView txtDel = (TextView) dialog.findViewById(R.id.txtDel);
            TextView txtpurchases = (TextView) dialog.findViewById(R.id.txtpurchases);
            TextView txtsoldQty = (TextView) dialog.findViewById(R.id.txtsoldQty);
            TextView txtreceive = (TextView) dialog.findViewById(R.id.txtreceive);
            TextView txtgrosspoaqty = (TextView) dialog.findViewById(R.id.txtgrosspoaqty);
            TextView txtmarginQty = (TextView) dialog.findViewById(R.id.txtmarginQty);
            TextView txtnetfacval = (TextView) dialog.findViewById(R.id.txtnetfacval);


            TextView lblScrCd = (TextView) dialog.findViewById(R.id.lblScrCd);
            TextView lblToDel = (TextView) dialog.findViewById(R.id.lblToDel);
            TextView lblToRec = (TextView) dialog.findViewById(R.id.lblToRec);
            TextView lblBenStk = (TextView) dialog.findViewById(R.id.lblBenStk);
            TextView lblPoaStk = (TextView) dialog.findViewById(R.id.lblPoaStk);
            TextView txtDetail = (TextView) dialog.findViewById(R.id.Detail);
            TextView txtIlliquidStock = (TextView) dialog.findViewById(R.id.txtIlliquidStock);
            TextView txtvalFactor = (TextView) dialog.findViewById(R.id.txtvalFactor);
            TextView txtApprovedStocks = (TextView) dialog.findViewById(R.id.txtApprovedStocks);
            TextView txtPledgeStk = (TextView) dialog.findViewById(R.id.lblPledgeStk);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(UltDelList.getWindowToken(), 0);
            editsearch.clearFocus();

            // Looks up the row by position directly in UltDel.
            UltDel del = UltDel.get(position);

            UltDelListAdapter.setSelectedIndex(position);

            // Uses the same rule as onCreateView: under a "Scrip" toolbar the first column holds
            // client codes.
            if (Constants.ToolbarName.contains("Scrip")) {
                txtScrCode.setText("Client Code");
            }

            lblScrCd.setText(del.getscrpCode());
            lblToDel.setText(del.getToDel());
            lblToRec.setText(del.getToRec());
            lblBenStk.setText(del.getBenStock());
            lblPoaStk.setText(del.getPoaStock());
            txtDetail.setText(del.getCShortScript());


            txtDIsin.setText(" : " + del.getIsinCode());
            txtDscrpCd.setText(" : " + del.getscrpCode());

            // A symbol that is a single space shows only the colon prefix.
            if (del.getNseSym().equals(" ") || del.getNseSym().equals(null)) {
                txtDNseSym.setText(" : ");
            } else {

                txtDNseSym.setText(" : " + del.getNseSym());
            }

            txtDMktRate.setText(" : " + del.getMktRate());

            if (del.getBseCode().equals(" ") || del.getBseCode().equals(null)) {
                txtDBseScrCd.setText(" : ");
            } else {

                txtDBseScrCd.setText(" : " + del.getBseCode());
            }

            txtDValua.setText(" : " + del.getValuation());
            txtDNetStk.setText(" : " + del.getNetStock());
            txtDMktVal.setText(" : " + del.getMarketValue());
            nettvalue.setText(" : " + str);
            txtopenQty.setText(" : " + del.get_openQty());
            txtDel.setText(" : " + del.get_delivered());
            txtpurchases.setText(" : " + del.get_purchases());
            txtsoldQty.setText(" : " + del.get_soldqty());
            txtreceive.setText(" : " + del.get_recieved());
            txtgrosspoaqty.setText(" : " + del.get_grosspoaQty());
            txtmarginQty.setText(" : " + del.get_marginQty());
            txtnetfacval.setText(" : " + del.get_netfactorVal());
            txtApprovedStocks.setText(" : " + del.get_napproved());
            txtvalFactor.setText(" : " + del.get_nvalfactore());
            txtIlliquidStock.setText(" : " + del.get_illiquid());
            txtPledgeStk.setText(" : " + del.get_pledgeStk());

            // Replaces the raw text set just above. Any value containing "1", such as "1", shows
            // as Y; "0" or an empty string shows as N.
            if (del.get_napproved().trim().contains("1")) {

                txtApprovedStocks.setText(" : Y");
            } else {

                txtApprovedStocks.setText(" : N");
            }

            // The same rule as the approved flag, applied to the illiquid flag.
            if (del.get_illiquid().trim().contains("1")) {

                txtIlliquidStock.setText(" : Y");
            } else {

                txtIlliquidStock.setText(" : N");
            }


            dialog.show();

        } catch (Exception e) {
            // Any failure while building the popup, such as a missing view id, shows a generic
            // toast instead of the popup.
            e.getMessage();
            Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
        }
    }


}
