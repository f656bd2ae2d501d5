/*
 * Shows a zoomed detail report of derivative net outstanding positions for one client, filtered by
 * the strike, option type and expiry another tab chose. A submit, a long press or a tab becoming
 * visible leads to ServiceCall, which builds the request parameters from shared filter strings in
 * Constants. initiateSerViceCall then calls the GlobalNetOutstandingPosition web method on a
 * worker thread, and fileHandler sends the reply either to DownloadDoc (PDF/Excel export) or to
 * jsonParsing. jsonParsing fills the GDNOS list and total, then posts message 1 to handler so the
 * list and totals are redrawn on the main thread. Each call blocks touches on the window, and each
 * path shown here that ends a call stops the spinner and lifts the block.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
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
import com.tormetro.CustomAdapter.CustAdaGDNOSDetails;
import com.tormetro.CustomAdapter.GDNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Serves as the click listener for the submit and all-clients buttons and as the item-click
 * listener for the report list; the long-click, search and export listeners are anonymous classes
 * set up in onCreateView.
 */
public class GDNOSDetailsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    //--------------------------------Local parameters -------------------------------

    View x;
    /**
     * Labels and values of the summary box filled after a load: client code, scrip, client name,
     * scrip name, then strike, option type and expiry taken from Constants.LongPressData.
     */
    TextView lblBox1, lblBox2, lblBox3, lblBox4, lblBox5, lblBox6, lblBox7;
    TextView txtBox1, txtBox2, txtBox3, txtBox4, txtBox5, txtBox6, txtBox7;
    TextView txtlbl1;
    EditText edtclientDet, editsearch;

    ListView GCNOSList;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit;
    TextView txttoolbar, txtlblprofLoss, txtLongPressHint;
    /**
     * Spinner started before each service call and stopped on every completion or error path,
     * including dialog OK buttons.
     */
    RotateLoading progressBar1;
    LinearLayout ReportLayout, TotalLayout;
    /**
     * Assigned in onCreateView and used by jsonParsing, so a load must not start before the view
     * exists.
     */
    public Handler handler = null;
    /**
     * Holds the profit/loss of the last row parsed; only TotalPRofitLoss is shown.
     */
    Double ProftlossNet = 0.0;
    /**
     * Running sum of NPROLOSS over all rows, reset to zero at the start of each jsonParsing and
     * shown in txtlblprofLoss by handler.
     */
    Double TotalPRofitLoss = 0.0;
    /**
     * Two decimals with US symbols, so the decimal mark is always a period whatever the device
     * locale: 1234.5 becomes "1234.50", -0.456 becomes "-0.46".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * No decimals, using DecimalFormat's default half-even rounding: 100.5 becomes "100", 101.5
     * becomes "102". Used for strike price and for trade counts and volumes.
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * "service" after a submit, "refresh" after a PDF/Excel confirmation. The value persists
     * between calls, so a later long-press reload still sees "refresh" and keeps the layouts
     * visible and shows the "Data Refreshed" toast.
     */
    String checkService = "";
    CustAdaGDNOSDetails custAdaGDNOSDetails;
    Button btnAllClients;
    /**
     * With excelShare, picks the export suffix in the menu-name parameter and makes fileHandler
     * hand the reply to DownloadDoc instead of parsing rows.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * strMenuName goes into the lcMenuName parameter; strClientMenuName is passed to ClientService
     * when the client list is requested.
     */
    String strMenuName, strClientMenuName;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Raw reply of the latest call, cleared in ServiceCall and read later by the alert runnables
     * when they build their message.
     */
    String resp = "";
    /**
     * Set to "start" by ServiceCall; the worker thread skips fileHandler when it reads "stop".
     */
    String checkbackpressed = "";
    List<ClientGetset> clientList;
    //--------------------------------Local parameters -------------------------------

    //----------------------------------Declare Node Names for Property Response--------------------------
    final String NODE_SRIPCODE = "CSCRIPCODE";
    final String NODE_PRICE = "NSTRIKEPRICE";
    final String NODE_OT = "COPTIONTYPE";
    final String NODE_NETQTY = "NNETQTY";
    final String NODE_AVG = "NNETAVERAGE";
    final String NODE_PLSS = "NPROLOSS";
    final String NODE_HIPRICE = "NHIGHPRICE";
    final String NODE_LWPRICE = "NLOWPRICE";
    final String NODE_PURQTY = "NPURCHQTY";
    final String NODE_PURAVG = "NPURCHAVG";
    final String NODE_PURVAL = "NPURCHVALUE";
    final String NODE_NETVAL = "NNETVALUE";
    final String NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY";
    final String NODE_SALEAVG = "NSALESAVG";
    final String NODE_SALEVAL = "NSALESVALUE";
    final String NODE_MKTVAL = "NMARKVALUE";
    final String NODE_MKTRATE = "NMARKET";
    final String NODE_52WH = "N52WEEKHIGH";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    final String NODE_FAMILYCLIENTCODE = "CORIGINALCLIENTCODE";
    final String NODE_FAMILYCLIENTNAME = "CORIGINALCLIENTNAME";
    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final String NODE_NOOFTRADES = "NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
    final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
    final String NODE_TRANDATE = "DTRANSACTIONDATE";
    final String NODE_EXPIRYDATE = "DEXPIRYDATE";

    //----------------------------------Declare GETSET and list-----------------------------
    List<GDNOS> GDNOS = new ArrayList<GDNOS>();

    /**
     * Set together with pdfshare; at most one of the two is true at a time, and both are reset by
     * submit and by makeserviceCall.
     */
    boolean excelShare = false;
    //---------------------------------GETSET and list-----------------------------
    public String MyPREFERENCES = "LoginPref";

    /**
     * Runs when the tab's visibility changes. A long press on a list sets Constants.longPressed
     * before switching tabs, so the first time this tab becomes visible after that, the flag is
     * cleared and the report reloads once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Constants.longPressed) {
                Constants.longPressed = false;
                makeserviceCall();
            }
        }
    }

    /**
     * Inflates the layout, wires every view and listener, and creates handler; it does not load
     * data itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view lookup below reads from this root, which is also returned.
        x = inflater.inflate(R.layout.fragment_g_d_n_o_s_details_zoom,
                container, false);

        // Any exception during setup is swallowed, and the partly wired view is still returned.
        try {

            txtlbl1 = x.findViewById(R.id.ScrCd);
            edtclientDet = x.findViewById(R.id.txtselClientDet);
            ImgSubmit = x.findViewById(R.id.imgSubmit);
            PdfSubit = x.findViewById(R.id.pdf);
            ExcelSubmit = x.findViewById(R.id.excel);
            ReportLayout = x.findViewById(R.id.reportLayout);
            TotalLayout = x.findViewById(R.id.totalview);
            GCNOSList = x.findViewById(R.id.lstGCNOSList);
            progressBar1 = x.findViewById(R.id.basic);
            txtlblprofLoss = x.findViewById(R.id.txtlblprof);
            editsearch = x.findViewById(R.id.search);
            btnAllClients = x.findViewById(R.id.btnAllClients);
            // Convert the edit text to upper case
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // Details of the values used in the report on long press------------
            txtLongPressHint = x.findViewById(R.id.txtLongPressHint);
            txtBox1 = x.findViewById(R.id.txtBox1);
            txtBox2 = x.findViewById(R.id.txtBox2);
            txtBox3 = x.findViewById(R.id.txtBox3);
            txtBox4 = x.findViewById(R.id.txtBox4);
            txtBox5 = x.findViewById(R.id.txtBox5);
            txtBox6 = x.findViewById(R.id.txtBox6);
            txtBox7 = x.findViewById(R.id.txtBox7);

            lblBox1 = x.findViewById(R.id.lblBox1);
            lblBox2 = x.findViewById(R.id.lblBox2);
            lblBox3 = x.findViewById(R.id.lblbox3);
            lblBox4 = x.findViewById(R.id.lblbox4);

            //---------------------------------------------------------------------------------

            if (Constants.ToolbarName.contains("Scrip")) {
                // A toolbar title containing "Scrip" keeps the title as menu name and labels the
                // first column with the transaction date.
                txtlbl1.setText("Txn Date");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Derivative Trade";
            } else if (Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
            } else {
                txtlbl1.setText("Txn Date");
                strMenuName = "LD Global Derivative Net OS";
                strClientMenuName = "Global Derivative Trade";
            }
            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);
            // Empties the shared client list each time this view is created.
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i,
                                              int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1,
                                          int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Export does nothing while the list is empty. Setting checkService to "refresh" makes
            // ServiceCall keep the current report visible while the export runs.
            PdfSubit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!GDNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alert = new AlertDialog.Builder(
                                getActivity()).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setIcon(R.drawable.pdfimg);
                        alert.setMessage("Do you want to Download and Share Pdf ?");
                        // NO has no action; AlertDialog dismisses itself when either button is
                        // pressed.
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flags must be set before ServiceCall, which reads them to
                                // add the "~PDF" suffix, and fileHandler reads them to route the
                                // reply to DownloadDoc.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alert.show();
                    }
                }
            });
            // The Excel button stays hidden unless the shared setting enables it.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!GDNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alert = new AlertDialog.Builder(
                                getActivity()).create();
                        alert.setTitle("Alert");
                        alert.setIcon(R.drawable.excel);
                        alert.setCancelable(false);
                        alert.setMessage("Do you want to Download and Share Excel ?");
                        alert.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same flow as the PDF export, but the menu name gets the "~XLS"
                                // suffix.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alert.show();
                    }
                }
            });

            // Live search over the loaded rows; the text is lowercased and handed to the adapter's
            // filter.
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    try {
                        // Before the first load the adapter is null and the call throws; the catch
                        // ignores it, so typing early has no effect.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaGDNOSDetails.filter(text);
                    } catch (Exception e) {
                        String Error = e.getMessage();
                    }
                }
            });

            // This is created on the main thread inside onCreateView, so the handler is bound to
            // the main looper. jsonParsing, running on the worker thread, posts message 1 here so
            // all view updates happen on the UI thread. Message 1 is the only code handled.
            handler = new Handler() {

                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // Undoes the INVISIBLE state ServiceCall set for a non-refresh load.
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Lifts the touch block ServiceCall put on the whole window.
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // The adapter is rebuilt around the list jsonParsing just replaced.
                            // Reusing the old adapter would keep showing the previous list object.
                            custAdaGDNOSDetails = new CustAdaGDNOSDetails(
                                    getActivity(), GDNOS);
                            GCNOSList.setAdapter(custAdaGDNOSDetails);
                            // checkService is "refresh" only after an export was confirmed and
                            // before the next submit, so that is the only time this toast appears.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Total of all rows to two decimals, e.g. a sum of -150.5 shows
                            // "-150.50".
                            String ss = df.format(TotalPRofitLoss);

                            txtlblprofLoss.setText(ss);

                            // Details of the values used in the report on long press------------
                            txtBox1.setText(": " + GDNOS.get(0).get_clientCode());
                            // Uses the first row only; jsonParsing sends message 1 only when the
                            // GT array has at least one row, so get(0) has something to read here.
                            txtBox2.setText(": " + GDNOS.get(0).getscrpCode());
                            txtBox3.setText(": " + GDNOS.get(0).get_clientName());
                            txtBox4.setText(": " + GDNOS.get(0).getCShortScript());

                            String arg1DetailTab[];
                            // LongPressData is "strike|type|expiry". The -1 limit keeps empty
                            // trailing fields, so "500|PO|" gives three parts with an empty
                            // expiry. A string with fewer than two separators throws here and
                            // skips the rest of the box.
                            arg1DetailTab = Constants.LongPressData.split(Pattern.quote("|"), -1);
                            String strStrkPrice, strOptType, strExpDate;
                            strStrkPrice = arg1DetailTab[0];
                            strOptType = arg1DetailTab[1];
                            strExpDate = arg1DetailTab[2];
                            txtBox5.setText(": " + strStrkPrice);
                            txtBox6.setText(": " + strOptType);
                            txtBox7.setText(": " + strExpDate);

                            GDNOS grpsodetails = GDNOS.get(0);

                            // Substring match, so any type containing "CO" gets one color, "PO"
                            // another, and anything else the default; onItemClick uses the same
                            // rule for the popup.
                            if (strOptType.contains("CO")) {
                                txtBox5.setTextColor(Color.parseColor("#FFFF00"));
                                txtBox6.setTextColor(Color.parseColor("#FFFF00"));
                            } else if (strOptType.contains("PO")) {
                                txtBox5.setTextColor(Color.parseColor("#00FF00"));
                                txtBox6.setTextColor(Color.parseColor("#00FF00"));
                            } else {
                                txtBox5.setTextColor(Color.parseColor("#FFFFFF"));
                                txtBox6.setTextColor(Color.parseColor("#FFFFFF"));
                            }

                        } catch (Exception e) {
                            String Error = e.getMessage();
                        }
                    }
                }
            };

            // Long press drills down: it marks the row and stores its family client code and scrip
            // in Constants as filters. It then selects the next tab, whose reload reads those
            // filters.
            GCNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        custAdaGDNOSDetails.setSelectedIndex(position);

                        Constants.strClientFilter2 = GDNOS.get(position).get_FamilyClientCode().trim();
                        Constants.strScripFilter2 = GDNOS.get(position).getscrpCode().trim();

                        // Clearing the last client stops makeserviceCall from skipping the reload
                        // because the client code looks unchanged; longPressed makes the next tab
                        // reload when it becomes visible.
                        Constants.lastSelClient = "";
                        Constants.longPressed = true;

                        // On the last tab getTabAt returns null and select() throws; the catch
                        // ignores it, so nothing changes except the stored filters.
                        int index = GDNOSUtilTab.tabLayout.getSelectedTabPosition();
                        GDNOSUtilTab.tabLayout.getTabAt(index + 1).select();
                    } catch (Exception e) {
                        String exc = e.getMessage();
                    }

                    // Returning true consumes the gesture so onItemClick does not also open the
                    // popup.
                    return true;
                }
            });

            //-------------------------------------------------------------------------
        } catch (Exception e) {
            String Error = e.getMessage();
        }

        return x;
    }

    /**
     * Reload used when this tab becomes visible after a long press. It shows
     * Constants.selClientCode in the client box and calls the service only when that code is
     * non-blank and differs from Constants.lastSelClient. Example: last "A1", selected "A1" means
     * no call; a long press clears lastSelClient, so the same "A1" reloads.
     */
    private void makeserviceCall() {

        edtclientDet.setText(Constants.selClientCode);
        String SelectedClient = edtclientDet.getText().toString();

        if (!(SelectedClient.trim().equals("") || Constants.lastSelClient.trim().equals(SelectedClient))) {
            // Avoid an unnecessary service call if the client code is already selected.
            Constants.selClientCode = SelectedClient;
            Constants.lastSelClient = SelectedClient;

            progressBar1.start();
            // A tab-triggered reload always shows rows, never an export.
            pdfshare = false;
            excelShare = false;

            // Clears the strike, type and expiry values until handler refills them from
            // LongPressData after the load.
            txtBox5.setText(": ");
            txtBox6.setText(": ");
            txtBox7.setText(": ");

            ServiceCall();
            // The hint is hidden once a drill-down load starts.
            txtLongPressHint.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the all-clients and submit buttons; other ids fall through the switch with no
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.btnAllClients:
                try {
                    // If the box still holds the last loaded client, an empty filter string is
                    // sent instead of that code; otherwise the typed text is sent as the first
                    // argument.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }
                } catch (Exception e) {
                    String exc = e.getMessage();
                }

                break;
            case R.id.imgSubmit:

                try {
                    // The spinner starts before validation, which is why the validation alert's OK
                    // button must stop it.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;

                    Constants.selClientCode = edtclientDet.getText().toString().trim();

                    // Treats both an empty box and the placeholder text as no selection.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                        alert.setCancelable(false);
                        alert.setTitle("Alert");
                        alert.setMessage("Please Select A/c Code");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                progressBar1.stop();
                            }
                        });
                        alert.show();
                    } else {
                        // Clears the old total so it is not shown beside the new rows while they
                        // load.
                        txtlblprofLoss.setText("");
                        ServiceCall();
                    }
                } catch (Exception e) {
                    String ExcpSubmit = e.getMessage();
                    progressBar1.stop();
                }

                break;

        }
    }

    /**
     * Builds the 31 request parameters for GlobalNetOutstandingPosition and starts the call. It
     * reads Constants.UIdata, Constants.LongPressData, the tab index and the export flags. It
     * blocks window touches first; on any exception here, the catch stops the spinner and lifts
     * the block.
     */
    private void ServiceCall() {
        try {
            // Clears the previous reply so alert runnables never show text from an earlier call.
            resp = "";
            checkbackpressed = "start";

            // Clearing the search text before the new rows arrive means the rebuilt list is not
            // shown through an old filter.
            editsearch.setText("");
            editsearch.clearFocus();
            // Has its own try because getCurrentFocus can be null; hiding the keyboard failing
            // must not stop the call.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                String exc = e.getMessage();
            }

            // Blocks all touches on the window until a completion path clears the flag, so no
            // second call can start mid-flight.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // An export keeps the current report on screen; a normal load hides it until handler
            // shows the new rows.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // UIdata holds the report filters separated by '|'
            String arg1tab[];
            // UIdata must hold at least 13 fields; fewer makes the index reads below throw, and
            // the outer catch then aborts the call and unblocks the window.
            arg1tab = Constants.UIdata.split(Pattern.quote("|"), -1);

            String Entireexch = arg1tab[0];
            String exchangecode = arg1tab[1];
            String Entirebooktyp = arg1tab[2];
            String booktypcode = arg1tab[3];
            String StartSettlemet = arg1tab[4];
            String EndSettlemet = arg1tab[5];
            String fromDate = arg1tab[6];
            String toDate = arg1tab[7];
            String strCharges = arg1tab[8];
            String methodType = arg1tab[9];
            String strProdFilter = arg1tab[10];
            String sortOrder = arg1tab[11];
            String ascDesc = arg1tab[12];
            String strMethodType;
            // A method type containing "Include" switches to the variant with
            // charges.
            if (methodType.trim().contains("Include")) {
                strMethodType = "Details Include Charges";
            } else {
                strMethodType = "Details";
            }
            //----------------
            String arg1DetailTab[];
            // Same strike|type|expiry string that handler later shows in the summary box.
            arg1DetailTab = Constants.LongPressData.split(Pattern.quote("|"), -1);
            String strStrkPrice, strOptType, strExpDate;
            strStrkPrice = arg1DetailTab[0];
            strOptType = arg1DetailTab[1];
            strExpDate = arg1DetailTab[2];
            //----------------
            final PropertyInfo[] props = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
            // Advanced after each parameter, so each parameter's index is its place in this
            // sequence.
            int counter = 0;
            props[counter].setName("lcDataString");
            // The first eight parameters come from shared login and session values plus the
            // selected client.
            props[counter].setValue(Constants.LD_ConStr);
            counter++;
            props[counter].setName("lcUserName");
            props[counter].setValue(Constants.LD_UID);
            counter++;

            props[counter].setName("lcPassword");
            props[counter].setValue(Constants.LD_PWD);
            counter++;

            props[counter].setName("lcFirmNumber");
            props[counter].setValue(Constants.ConLDFirmNum);
            counter++;

            props[counter].setName("lcFinancialYear");
            props[counter].setValue(Constants.ConLDFinYrs);
            counter++;

            props[counter].setName("lcBranchId");
            props[counter].setValue(Constants.ConBranchId.trim());
            counter++;

            props[counter].setName("lcLoginDate");
            props[counter].setValue(Constants.ConTodayDate);
            counter++;

            props[counter].setName("lcClientCode");
            props[counter].setValue(Constants.selClientCode);
            counter++;
            //--------------------------------------------------------------

            props[counter].setName("lnEntireExch");
            // The next eight values are the first eight UIdata fields, in the same order.
            props[counter].setValue(Entireexch);
            counter++;
            props[counter].setName("lcExchangecode");
            props[counter].setValue(exchangecode);
            counter++;
            props[counter].setName("lnEntireBookType");
            props[counter].setValue(Entirebooktyp);
            counter++;
            props[counter].setName("lcBookTypeCode");
            props[counter].setValue(booktypcode);
            counter++;
            props[counter].setName("lnStartSettlement");
            props[counter].setValue(StartSettlemet);
            counter++;
            props[counter].setName("lnEndSettlement");
            props[counter].setValue(EndSettlemet);
            counter++;
            props[counter].setName("lcStartDate");
            props[counter].setValue(fromDate);
            counter++;
            props[counter].setName("lcEndDate");
            props[counter].setValue(toDate);
            counter++;
            props[counter].setName("lcMainString");
            // Fixed values: empty main string and having-filter, zero for ignore-firm-number and
            // market-history, and today's date as the market date.
            props[counter].setValue("");
            counter++;
            props[counter].setName("lnIgnoreFirmnumber");
            props[counter].setValue(0);
            counter++;
            props[counter].setName("lcHavingfilter");
            props[counter].setValue("");
            counter++;
            props[counter].setName("lnMarketHistory");
            props[counter].setValue(0);
            counter++;
            props[counter].setName("lcMarketDate");
            props[counter].setValue(Constants.ConTodayDate);
            counter++;

            props[counter].setName("lcProductFilter");
            props[counter].setValue(strProdFilter);
            counter++;
            props[counter].setName("lnShowPendingTrades");
            props[counter].setValue(0);
            counter++;
            props[counter].setName("lcMethodType");
            // Either "Details" or "Details Include Charges", as chosen above from the raw UIdata
            // method type.
            props[counter].setValue(strMethodType);
            counter++;
            //---------------------------------------------------------------------------
            props[counter].setName("lcChargeSelection");
            props[counter].setValue(strCharges);
            counter++;

            // Only the name is set here; the value depends on the tab and export flags, checked
            // next.
            props[counter].setName("lcMenuName");

            // On the third tab (index 2) the menu name and labels are forced to the net-OS form,
            // whatever the toolbar chose in onCreateView.
            int tabIndex = GDNOSUtilTab.tabLayout.getSelectedTabPosition();
            if (tabIndex == 2) {
                strMenuName = "LD Global Derivative Net OS";
                lblBox1.setText("Client Code");
                lblBox3.setText("Client Name");
                txtlbl1.setText("Txn Date");
            }

            if (pdfshare) {
                // Uses the raw UIdata method type, not strMethodType. Example: "LD Global
                // Derivative Net OS" and "Details" give "LD Global Derivative Net OS Details
                // Zoom~PDF".
                props[counter].setValue(strMenuName + " " + methodType + " Zoom" + "~PDF");

            } else if (excelShare) {
                props[counter].setValue(strMenuName + " " + methodType + " Zoom" + "~XLS");

            } else {
                props[counter].setValue(strMenuName + " " + methodType + " Zoom");
            }

            counter++;
            //lcScripFilter
            props[counter].setName("lcScripFilter");
            // Scrip filter from the shared selection; replaced by the long-press scrip on the
            // third tab.
            props[counter].setValue(Constants.selScripCode);

            counter++;
            props[counter].setName("tcSortorder");
            props[counter].setValue(sortOrder);
            counter++;
            props[counter].setName("tnAscdesc");
            props[counter].setValue(ascDesc);
            counter++;

            //lnStrikePrice
            String strStrikePrice = strStrkPrice;
            // An empty strike becomes "0"; otherwise the number is sent without decimals, e.g.
            // "24000.50" becomes "24000" and "101.5" becomes "102". A non-numeric strike throws
            // and the catch aborts the call.
            if (strStrikePrice.isEmpty()) {
                strStrikePrice = "0";
            } else {
                strStrikePrice = df2.format(Double.parseDouble(strStrikePrice));

            }

            props[counter].setName("lnStrikePrice");
            props[counter].setValue(strStrikePrice);

            counter++;
            //lcOptiontype
            props[counter].setName("lcOptiontype");
            props[counter].setValue(strOptType);
            counter++;

            // On the third tab, the client and scrip come from the row long-pressed on the
            // previous tab (stored in strClientFilter2/strScripFilter2), overriding selClientCode
            // and selScripCode.
            if (tabIndex == 2) {
                props[7].setValue(Constants.strClientFilter2);
                props[26].setValue(Constants.strScripFilter2);
            }
            editsearch.setText("");
            editsearch.clearFocus();
            // The 31 parameters go to the worker thread as built; nothing here touches them after
            // this.
            initiateSerViceCall("GlobalNetOutstandingPosition", props);

        } catch (Exception e) {
            String error = e.getMessage();
            progressBar1.stop();
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Runs the web call on a new thread. The internet check and the request happen off the main
     * thread; dialogs and most UI updates are posted to the main looper. The inner fileHandler
     * classifies the reply string.
     */
    private void initiateSerViceCall(final String methodName,
                                     final PropertyInfo[] p) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When offline, no request is made and only the "Internet Not Connected" alert
                    // is posted.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            // Errors can come back as text in the reply string, which fileHandler
                            // checks for before parsing.
                            String response = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // The reply is dropped without processing when checkbackpressed is
                            // "stop".
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(response);
                        } catch (Exception exe) {
                            String Excpsubmit = exe.getMessage();
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            // The dialog must be built on the main thread, so it is posted to the
                            // main looper after 10 ms; its OK button ends the call's busy state.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            AlertDialog alert = new AlertDialog.Builder(
                                                    getActivity()).create();
                                            alert.setTitle("Alert");
                                            alert.setCancelable(false);
                                            alert.setMessage("Internet Not Connected");
                                            alert.setButton("OK",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface arg0,
                                                                int arg1) {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        }
                                                    });
                                            alert.show();
                                        }
                                    }, 10);

                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity()
                                                    .getWindow()
                                                    .clearFlags(
                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);

                        }
                    }
                } catch (Exception ex) {
                    String ExcpService = ex.getMessage();
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the reply into transport failure, "99~" success, "01~" server message or any
            // other text. The success branch either starts the document download or parses rows;
            // each other branch shows an alert whose OK ends the busy state.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Timeout, unknown host, blank reply or HTTP 500 text all lead to the generic
                    // "Server cannot be connected" alert.
                    if (!response.equals("java.net.SocketTimeoutException") && !response.trim().contains("No address associated with hostname")
                            && !response.trim().equals("") && !response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            && !response.trim().equals("") && !response.trim().equals("java.net.SocketTimeoutException")
                            && !response.trim().contains("No address associated with hostname")) {
                        if (response.trim().startsWith("99~")) {
                            // The reply is split on "~": for "99~A~B", Ressplit[1] is "A", which
                            // goes to DownloadDoc on export, and Ressplit[2] is "B", the JSON for
                            // jsonParsing.
                            String[] Ressplit = resp.split(Pattern.quote("~"), -1);

                            if (pdfshare || excelShare) {
                                new Handler(Looper.getMainLooper())
                                        .post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar1.stop();
                                                getActivity()
                                                        .getWindow()
                                                        .clearFlags(
                                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                                // Runs on the main thread after the busy state ends,
                                                // so the download starts with the screen usable.
                                                new DownloadDoc(getActivity())
                                                        .DownPdf(Ressplit[1]);
                                            }
                                        });

                            } else {
                                // Parsing stays on this worker thread; jsonParsing itself posts
                                // the UI update through handler.
                                jsonParsing(Ressplit[2]);
                            }
                        } else if (response.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            AlertDialog alert = new AlertDialog.Builder(
                                                    getActivity()).create();
                                            alert.setCancelable(false);
                                            alert.setTitle("Alert");
                                            // Drops the three-character "01~" prefix: "01~No data"
                                            // shows "No data".
                                            alert.setMessage(resp.trim().substring(3));
                                            alert.setIcon(R.drawable.spam);
                                            alert.setButton("OK",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        }
                                                    });
                                            alert.show();

                                        }
                                    }, 50);

                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {

                                        @Override
                                        public void run() {
                                            AlertDialog alert = new AlertDialog.Builder(
                                                    getActivity()).create();
                                            alert.setCancelable(false);
                                            alert.setTitle("Alert");
                                            // Any reply with neither prefix is shown whole as the
                                            // alert text.
                                            alert.setMessage(resp.trim());
                                            alert.setIcon(R.drawable.spam);
                                            alert.setButton("OK",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        }
                                                    });
                                            alert.show();
                                        }
                                    }, 50);
                        }
                    } else {
                        // The connection alert waits one second before showing.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        try {
                                            AlertDialog alert = new AlertDialog.Builder(
                                                    getActivity()).create();
                                            alert.setTitle("Alert");
                                            alert.setCancelable(false);
                                            alert.setMessage("Server cannot be connected"
                                                    + "\n"
                                                    + "Please Try Later");
                                            alert.setButton("OK",
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            progressBar1.stop();
                                                            getActivity()
                                                                    .getWindow()
                                                                    .clearFlags(
                                                                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        }
                                                    });
                                            alert.show();
                                        } catch (Exception e) {
                                            // If the alert cannot be built, the spinner and touch
                                            // block are still cleared.
                                            new Handler(Looper.getMainLooper())
                                                    .postDelayed(
                                                            new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    progressBar1.stop();
                                                                    getActivity()
                                                                            .getWindow()
                                                                            .clearFlags(
                                                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                                }
                                                            }, 10);

                                        }
                                    }
                                }, 1000);
                    }

                } catch (Exception e) {
                    String exce = e.getMessage();
                    // Any failure while classifying ends the busy state without a message.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new Runnable() {

                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity()
                                            .getWindow()
                                            .clearFlags(
                                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                }
            }
        });
        t.start();
    }

    /**
     * Turns the JSON text {"GT":[...]} into GDNOS records and the running profit/loss total.
     * Missing optional keys or the text "null" fall back to "0.00" or "". A missing "GT" or
     * CSCRIPCODE, or a non-numeric number field, throws and hides the report.
     */
    private void jsonParsing(String resp) {
        try {
            // Totals restart at zero so a reload does not add to the previous report.
            TotalPRofitLoss = 0.0;
            ProftlossNet = 0.0;
            JSONArray arr = null;
            JSONObject jsnobject = new JSONObject(resp);
            arr = jsnobject.getJSONArray("GT");

            // The field is pointed at a fresh list rather than cleared; handler builds a new
            // adapter around it.
            GDNOS = new ArrayList<GDNOS>();
            if (arr.length() != 0) {
                for (int i = 0; i < arr.length(); i++) {
                    GDNOS recSet = new GDNOS();

                    JSONObject jsonobject = arr.getJSONObject(i);
                    // scrpCode
                    recSet.setscrpCode(jsonobject.getString(NODE_SRIPCODE));

                    // A JSON null read through getString comes back as the text "null", hence the
                    // string comparison.
                    if (jsonobject.has(NODE_DETAIL) && !jsonobject.getString(NODE_DETAIL).trim().equals("null"))
                    {
                        recSet.setCShortScript(jsonobject.getString(NODE_DETAIL).trim());
                    } else {
                        recSet.setCShortScript("");
                    }
                    //------------------------------------------------------------
                    if (!jsonobject.has(NODE_OT)) {
                        recSet.setPrice("" + "0.00");
                        recSet.setOt("");
                    } else if (jsonobject.getString(NODE_OT).trim()
                            .equals("CO")) {
                        Double mvalue = Double.parseDouble(jsonobject
                                .getString(NODE_PRICE));
                        recSet.setPrice("" + df.format(mvalue));
                        recSet.setOt(jsonobject.getString(NODE_OT));
                    } else if (jsonobject.getString(NODE_OT).trim()
                            .equals("PO")) {
                        Double mvalue = Double.parseDouble(jsonobject
                                .getString(NODE_PRICE));
                        recSet.setPrice("" + df.format(mvalue));
                        recSet.setOt(jsonobject.getString(NODE_OT));
                    } else {
                        recSet.setPrice("" + "0.00");
                        recSet.setOt("");
                    }
                    if (jsonobject.has(NODE_NETQTY) && !jsonobject.getString(NODE_NETQTY).trim().equals("null")) {
                        recSet.setNetQty(jsonobject.getString(NODE_NETQTY));
                    } else {
                        recSet.setNetQty("0.00");
                    }
                    if (jsonobject.has(NODE_AVG) && !jsonobject.getString(NODE_AVG).trim().equals("null")) {
                        // A zero average is stored as the literal "0.00" rather than formatted.
                        if (Double.parseDouble(jsonobject.getString(NODE_AVG)) != 0.0) {
                            Double mvalue = Double.parseDouble(jsonobject
                                    .getString(NODE_AVG));
                            recSet.setAvg(df.format(mvalue));
                        } else {
                            recSet.setAvg("0.00");
                        }
                    } else {
                        recSet.setAvg("0.00");
                    }
                    // Negative and positive values are handled the same way: formatted and added
                    // to the total. Zero or missing adds nothing. Rows of -250.5, 100 and null
                    // give a total of -150.5.
                    if (jsonobject.has(NODE_PLSS) && !jsonobject.getString(NODE_PLSS).trim().equals("null")) {
                        if (Double.parseDouble(jsonobject.getString(NODE_PLSS)) < 0.0) {
                            Double mvalue = Double.parseDouble(jsonobject.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(jsonobject.getString(NODE_PLSS));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            recSet.setProLoss("" + df.format(mvalue));
                        } else if (Double.parseDouble(jsonobject.getString(NODE_PLSS)) > 0.0) {
                            Double mvalue = Double.parseDouble(jsonobject.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(jsonobject.getString(NODE_PLSS));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            recSet.setProLoss("" + df.format(mvalue));
                        } else {
                            TotalPRofitLoss = 0.0 + TotalPRofitLoss;
                            recSet.setProLoss("" + "0.00");
                        }
                    } else {
                        TotalPRofitLoss = 0.0 + TotalPRofitLoss;
                        recSet.setProLoss("" + "0.00");
                    }
                    // Purchase quantity, high/low price, market value, 52-week values, market rate
                    // and today's profit/loss are stored as received; onItemClick formats them
                    // when shown.
                    if (jsonobject.has(NODE_PURQTY) && !jsonobject.getString(NODE_PURQTY).trim().equals("null")) {
                        recSet.setPurQty(jsonobject.getString(NODE_PURQTY));
                    } else {
                        recSet.setPurQty("0.00");
                    }
                    if (jsonobject.has(NODE_HIPRICE) && !jsonobject.getString(NODE_HIPRICE).trim().equals("null")) {
                        recSet.setHiPrice(jsonobject.getString(NODE_HIPRICE));
                    } else {
                        recSet.setHiPrice("0.00");
                    }
                    if (jsonobject.has(NODE_LWPRICE) && !jsonobject.getString(NODE_LWPRICE).trim().equals("null")) {
                        recSet.setLwPrice(jsonobject.getString(NODE_LWPRICE));
                    } else {
                        recSet.setLwPrice("0.00");
                    }
                    if (jsonobject.has(NODE_PURAVG) && !jsonobject.getString(NODE_PURAVG).trim().equals("null")) {
                        if (Double.parseDouble(jsonobject.getString(NODE_PURAVG)) != 0.0) {
                            recSet.setPurAvg(df.format(Double.parseDouble(jsonobject.getString(NODE_PURAVG))));

                        } else {
                            recSet.setPurAvg("0.00");
                        }
                    } else {
                        recSet.setPurAvg("0.00");
                    }
                    if (jsonobject.has(NODE_PURVAL) && !jsonobject.getString(NODE_PURVAL).trim().equals("null")) {
                        Double mvalue = Double.parseDouble(jsonobject
                                .getString(NODE_PURVAL));
                        recSet.setPurVal(df.format(mvalue));
                    } else {
                        recSet.setPurVal("0.00");
                    }
                    if (jsonobject.has(NODE_SALEQTY) && !jsonobject.getString(NODE_SALEQTY).trim().equals("null")) {
                        // Sale quantity, unlike purchase quantity, is stored already formatted to
                        // two decimals.
                        recSet.setSaleQty(df.format(Double.parseDouble(jsonobject
                                .getString(NODE_SALEQTY))));
                    } else {
                        recSet.setSaleQty("0.00");
                    }
                    if (jsonobject.has(NODE_SALEAVG) && !jsonobject.getString(NODE_SALEAVG).trim().equals("null")) {
                        if (Double.parseDouble(jsonobject.getString(NODE_SALEAVG)) != 0.0) {
                            recSet.setSaleAvg(df.format(Double.parseDouble(jsonobject
                                    .getString(NODE_SALEAVG))));

                        } else {
                            recSet.setSaleAvg("0.00");
                        }
                    } else {
                        recSet.setSaleAvg("0.00");
                    }
                    if (jsonobject.has(NODE_SALEVAL) && !jsonobject.getString(NODE_SALEVAL).trim().equals("null")) {
                        Double mvalue = Double.parseDouble(jsonobject
                                .getString(NODE_SALEVAL));
                        recSet.setSaleVal(df.format(mvalue));
                    } else {
                        recSet.setSaleVal("0.00");
                    }
                    if (jsonobject.has(NODE_NETVAL) && !jsonobject.getString(NODE_NETVAL).trim().equals("null")) {
                        if (Double.parseDouble(jsonobject.getString(NODE_NETVAL)) != 0.0) {
                            Double mvalue = Double.parseDouble(jsonobject
                                    .getString(NODE_NETVAL));
                            recSet.setNetVal(df.format(mvalue));
                        } else {
                            recSet.setNetVal("0.00");
                        }
                    } else {
                        recSet.setNetVal("0.00");
                    }
                    if (jsonobject.has(NODE_MKTVAL) && !jsonobject.getString(NODE_MKTVAL).trim().equals("null")) {
                        recSet.setMktVal(jsonobject.getString(NODE_MKTVAL));
                    } else {
                        recSet.setMktVal("0.00");
                    }
                    if (jsonobject.has(NODE_52WL) && !jsonobject.getString(NODE_52WL).trim().equals("null")) {
                        recSet.set52WL(jsonobject.getString(NODE_52WL));
                    } else {
                        recSet.set52WL("0.00");
                    }
                    if (jsonobject.has(NODE_52WH) && !jsonobject.getString(NODE_52WH).trim().equals("null")) {
                        recSet.set52WH(jsonobject.getString(NODE_52WH));
                    } else {
                        recSet.set52WH("0.00");
                    }
                    if (jsonobject.has(NODE_MKTRATE) && !jsonobject.getString(NODE_MKTRATE).trim().equals("null")) {
                        recSet.set_mktRate(jsonobject.getString(NODE_MKTRATE));
                    } else {
                        recSet.set_mktRate("0.00");
                    }
                    if (jsonobject.has(NODE_TODAYPROLOSS) && !jsonobject.getString(NODE_TODAYPROLOSS).trim().equals("null")) {
                        recSet.set_todayPrLoss(jsonobject.getString(NODE_TODAYPROLOSS));
                    } else {
                        recSet.set_todayPrLoss("0.00");
                    }
                    //---------------------------------------------------------------------------------------------------------------------
                    if (jsonobject.has(NODE_LASTUPDATEDATE) && !jsonobject.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
                        // Dates are passed through Encryption().Date before storing; a missing
                        // date is stored as "".
                        recSet.set_lastUpdateDate(new Encryption().Date(jsonobject.getString(NODE_LASTUPDATEDATE)));
                    } else {
                        recSet.set_lastUpdateDate("");
                    }
                    //---------------------------------------------------------------------------------------------------------------------
                    if (jsonobject.has(NODE_NOOFTRADES) && !jsonobject.getString(NODE_NOOFTRADES).trim().equals("null")) {
                        recSet.set_noOfTrades(jsonobject.getString(NODE_NOOFTRADES));
                    } else {
                        recSet.set_noOfTrades("");
                    }
                    if (jsonobject.has(NODE_VOLTRADEDTODAY) && !jsonobject.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
                        recSet.set_volTradedToday(jsonobject.getString(NODE_VOLTRADEDTODAY));
                    } else {
                        recSet.set_volTradedToday("");
                    }
                    //---------------------------------------------------------------------------------------------------------------------
                    if (jsonobject.has(NODE_TRANDATE) && !jsonobject.getString(NODE_TRANDATE).trim().equals("null")) {
                        recSet.set_tranDate(new Encryption().Date(jsonobject.getString(NODE_TRANDATE)));
                    } else {
                        recSet.set_tranDate("");
                    }
                    if (jsonobject.has(NODE_EXPIRYDATE) && !jsonobject.getString(NODE_EXPIRYDATE).trim().equals("null")) {
                        recSet.set_expiryDate(new Encryption().Date(jsonobject.getString(NODE_EXPIRYDATE)));
                    } else {
                        recSet.set_expiryDate("");
                    }
                    //---------------------------------------------------------------------------------------------------------------------

                    if (jsonobject.has(NODE_CLIENTNAME) && !jsonobject.getString(NODE_CLIENTNAME).trim().equals("null")) {
                        // Client code and name fill the summary box; the family client code
                        // becomes the filter on long press.
                        recSet.set_clientName(jsonobject.getString(NODE_CLIENTNAME).trim());
                    } else {
                        recSet.set_clientName("");

                    }
                    if (jsonobject.has(NODE_CLIENTCODE) && !jsonobject.getString(NODE_CLIENTCODE).trim().equals("null")) {
                        recSet.set_clientCode(jsonobject.getString(NODE_CLIENTCODE).trim());
                    } else {
                        recSet.set_clientCode("");
                    }
                    if (jsonobject.has(NODE_FAMILYCLIENTCODE) && !jsonobject.getString(NODE_FAMILYCLIENTCODE).trim().equals("null")) {
                        recSet.set_FamilyClientCode(jsonobject.getString(NODE_FAMILYCLIENTCODE).trim());
                    } else {
                        recSet.set_FamilyClientCode("");
                    }
                    if (jsonobject.has(NODE_FAMILYCLIENTNAME) && !jsonobject.getString(NODE_FAMILYCLIENTNAME).trim().equals("null")) {
                        recSet.set_FamilyClientName(jsonobject.getString(NODE_FAMILYCLIENTNAME).trim());
                    } else {
                        recSet.set_FamilyClientName("");
                    }
                    GDNOS.add(recSet);
                }
                // Sent only after every row parsed without error, so handler never sees a
                // half-filled list.
                handler.sendEmptyMessage(1);
            } else {
                // An empty GT array shows "No Record Found" after one second; OK ends the busy
                // state and hides the report.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog alert = new AlertDialog.Builder(
                                getActivity()).create();
                        alert.setTitle("Alert");
                        alert.setCancelable(false);
                        alert.setMessage("No Record Found");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                progressBar1.stop();
                                getActivity()
                                        .getWindow()
                                        .clearFlags(
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                            }
                        });
                        alert.show();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // Any parse failure hides the report and ends the busy state after 100 ms, with no
            // message.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    progressBar1.stop();
                    getActivity()
                            .getWindow()
                            .clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            }, 100);

        }
    }

    /**
     * Opens a popup with every field of the tapped row and highlights that row in the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // A cancelable popup without a title bar, using the detail-view layout.
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gdnosreport_detailview);

            //Local parameters------------------------------------------------
            TextView lblGDScrCd, lblGDPrice, lblGDQt, lblGDNetQty, lblGDAvg, gdDetail, txtGCPurQty, txtGCPurAvg, txtGCPurVal, txtGCNetVal, txtGCSaleQty,
                    txtGCSaleAvg, txtGCSaleVal, txtGCMktVal, txtnar, txtGDHiPrice, txtGDLwPrice, txtGCWL, txtGCWH, txtMkt, txtTodayPL, txtNoofTrades, txtvolTrades, txtLastUpdateDt, lblStkPrice, txtOT;
            Button lblGDPLSS;
            LinearLayout ContentRow, layStkOT, ContentRowMarket;
//----------------------------------------------------------------------
            lblGDScrCd = dialog.findViewById(R.id.lblGDScrCd);
            lblGDPrice = dialog.findViewById(R.id.lblGDPrice);
            lblGDQt = dialog.findViewById(R.id.lblGDQt);
            lblGDNetQty = dialog.findViewById(R.id.lblGDNetQty);
            lblGDAvg = dialog.findViewById(R.id.lblGDAvg);
            lblGDPLSS = dialog.findViewById(R.id.lblGDPLSS);
            gdDetail = dialog.findViewById(R.id.GDDetail);
            //----------------------------------------------------------------------
            ContentRow = dialog.findViewById(R.id.layDetailContentRow);
            layStkOT = dialog.findViewById(R.id.layStkOT);

//----------------------------------------------------------------------
            txtGDHiPrice = dialog.findViewById(R.id.txtGDHiPrice);
            txtGDLwPrice = dialog.findViewById(R.id.txtGDLwPrice);

//----------------------------------------------------------------------
            txtGCPurQty = dialog.findViewById(R.id.txtGCPurQty);
            txtGCPurAvg = dialog.findViewById(R.id.txtGCPurAvg);
            txtGCPurVal = dialog.findViewById(R.id.txtGCPurVal);
//----------------------------------------------------------------------
            txtGCNetVal = dialog.findViewById(R.id.txtGCNetVal);
            txtGCSaleQty = dialog.findViewById(R.id.txtGCSaleQty);
            txtGCSaleAvg = dialog.findViewById(R.id.txtGCSaleAvg);
            txtGCSaleVal = dialog.findViewById(R.id.txtGCSaleVal);
//----------------------------------------------------------------------
            txtGCMktVal = dialog.findViewById(R.id.txtGCMktVal);
            txtGCWL = dialog.findViewById(R.id.txtGCWL);
            txtGCWH = dialog.findViewById(R.id.txtGCWH);
            txtnar = dialog.findViewById(R.id.txtnar);
            txtMkt = dialog.findViewById(R.id.txtMkt);
//----------------------------------------------------------------------
            ContentRowMarket = dialog.findViewById(R.id.layDetailContentRowNDSMarket);
            ContentRow.setVisibility(View.VISIBLE);

            txtTodayPL = dialog.findViewById(R.id.txtTodayPL);
            txtNoofTrades = dialog.findViewById(R.id.txtNoofTrades);
            txtvolTrades = dialog.findViewById(R.id.txtvolTrades);
            txtLastUpdateDt = dialog.findViewById(R.id.txtLastUpdateDt);
//----------------------------------------------------------------------
            lblStkPrice = dialog.findViewById(R.id.lblStkPrice);
            txtOT = dialog.findViewById(R.id.txtOT);


//Local parameters------------------------------------------------
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden so it does not cover the popup.
            imm.hideSoftInputFromWindow(GCNOSList.getWindowToken(),
                    0);
            editsearch.clearFocus();
            // The row is taken from GDNOS by the position the list reports.
            GDNOS item = GDNOS.get(position);

            custAdaGDNOSDetails.setSelectedIndex(position);

            txtnar.setText(item.getCShortScript());

            // The popup's header mirrors the list columns: transaction date, net quantity, average
            // and market rate.
            lblGDScrCd.setText(item.get_tranDate());
            lblGDPrice.setText(item.getNetQty());
            lblGDNetQty.setText(item.getAvg());
            lblGDAvg.setText(item.get_mktRate());

            lblGDQt.setVisibility(View.GONE);

            // Profit/loss gets a red background when negative, green otherwise, including zero.
            if (Double.valueOf(Double.parseDouble(item.getProLoss())) < 0) {

                lblGDPLSS.setText(item.getProLoss());
                lblGDPLSS.setBackgroundResource(R.drawable.red);

            } else {

                lblGDPLSS.setText(item.getProLoss());
                lblGDPLSS.setBackgroundResource(R.drawable.green);
            }

            gdDetail.setText(item.getCShortScript());

            // An empty field shows "0.00". A non-empty value is shown as stored or reformatted to
            // two decimals below.
            if (item.getSaleQty().equals("")) {
                txtGCSaleQty.setText(" : " + item.getSaleQty() + "0.00");
            } else {
                txtGCSaleQty.setText(" : " + item.getSaleQty());
            }
            if (item.getPurQty().equals("")) {
                txtGCPurQty.setText(" : " + item.getPurQty() + "0.00");

            } else {
                txtGCPurQty.setText(" : " + item.getPurQty());
            }

            if (item.getHiPrice().equals("")) {
                txtGDHiPrice.setText(" : " + item.getHiPrice() + "0.00");

            } else {
                // Raw strings stored by jsonParsing are formatted here, e.g. "1234.5" shows
                // "1234.50". Values already formatted keep their text.
                txtGDHiPrice.setText(" : " + df.format(Double.parseDouble(item.getHiPrice())));
            }
            if (item.getLwPrice().equals("")) {
                txtGDLwPrice.setText(" : " + item.getLwPrice() + "0.00");

            } else {
                txtGDLwPrice.setText(" : " + df.format(Double.parseDouble(item.getLwPrice())));
            }
            if (item.getPurAvg().equals("")) {
                txtGCPurAvg.setText(" : " + item.getPurAvg() + "0.00");

            } else {
                txtGCPurAvg.setText(" : " + df.format(Double.parseDouble(item.getPurAvg())));
            }
            if (item.getPurVal().equals("")) {
                txtGCPurVal.setText(" : " + item.getPurVal() + "0.00");

            } else {
                txtGCPurVal.setText(" : " + df.format(Double.parseDouble(item.getPurVal())));
            }

            if (item.getNetVal().equals("")) {
                txtGCNetVal.setText(" : " + item.getNetVal() + "0.00");

            } else {
                txtGCNetVal.setText(" : " + df.format(Double.parseDouble(item.getNetVal())));
            }
            if (item.getSaleAvg().equals("")) {
                txtGCSaleAvg.setText(" : " + item.getSaleAvg() + "0.00");

            } else {
                txtGCSaleAvg.setText(" : " + df.format(Double.parseDouble(item.getSaleAvg())));
            }
            if (item.getSaleVal().equals("")) {
                txtGCSaleVal.setText(" : " + item.getSaleVal() + "0.00");

            } else {
                txtGCSaleVal.setText(" : " + df.format(Double.parseDouble(item.getSaleVal())));
            }
            if (item.getMktVal().equals("")) {
                txtGCMktVal.setText(" : " + item.getMktVal() + "0.00");

            } else {
                txtGCMktVal.setText(" : " + df.format(Double.parseDouble(item.getMktVal())));
            }
            if (item.get52WL().equals("")) {
                txtGCWL.setText(" : " + item.get52WL() + "0.00");

            } else {
                txtGCWL.setText(" : " + df.format(Double.parseDouble(item.get52WL())));
            }
            if (item.get52WH().equals("")) {
                txtGCWH.setText(" : " + item.get52WH() + "0.00");

            } else {
                txtGCWH.setText(" : " + df.format(Double.parseDouble(item.get52WH())));
            }
            if (item.get_mktRate().equals("")) {
                txtMkt.setText(" : " + item.get_mktRate() + "0.00");

            } else {
                txtMkt.setText(" : " + df.format(Double.parseDouble(item.get_mktRate())));
            }

            // The market detail row is never shown in this popup.
            ContentRowMarket.setVisibility(View.GONE);

            txtnar.setText(item.getCShortScript());
            // Today's profit/loss defaults to "0.00" in jsonParsing, so this parse succeeds even
            // when the key was missing.
            txtTodayPL.setText(" : " + df.format(Double.parseDouble(item.get_todayPrLoss())));
            // Trade count and volume use the whole-number format: "12.0" shows "12". A row with
            // these fields missing holds "", which is shown blank.
            txtNoofTrades.setText(" : " + (item.get_noOfTrades().trim().isEmpty() ? "" : df2.format(Double.parseDouble(item.get_noOfTrades()))));
            txtvolTrades.setText(" : " + (item.get_volTradedToday().trim().isEmpty() ? "" : df2.format(Double.parseDouble(item.get_volTradedToday()))));
            txtLastUpdateDt.setText(" : " + item.get_lastUpdateDate());
            lblStkPrice.setText(" : " + item.getPrice());
            txtOT.setText(" : " + item.getOt());

            // The strike and option-type row is always shown, colored by the same CO/PO rule as
            // the summary box.
            layStkOT.setVisibility(View.VISIBLE);
            if (item.getOt().trim().contains("CO")) {
                lblStkPrice.setTextColor(Color.parseColor("#FFFF00"));
                txtOT.setTextColor(Color.parseColor("#FFFF00"));
            } else if (item.getOt().contains("PO")) {
                lblStkPrice.setTextColor(Color.parseColor("#00FF00"));
                txtOT.setTextColor(Color.parseColor("#00FF00"));
            } else {
                lblStkPrice.setTextColor(Color.parseColor("#FFFFFF"));
                txtOT.setTextColor(Color.parseColor("#FFFFFF"));
            }
            dialog.show();
        } catch (Exception e) {
            String excp = e.getMessage();
        }
    }
}
