/*
 * Shows an account-wise trial balance as a filterable list with net debit and net credit totals,
 * and exports it as PDF or Excel. The first rows come from the response already stored in
 * Constants.ServiceResp. Swipe refresh, the export buttons and tab changes in Family mode rebuild
 * a 21-parameter request from Constants.UIdata and call the "getTrialBalance" web service on a
 * background thread. A "99~" reply is either parsed into NCS or handed to DownloadDoc. Parsing
 * runs off the main thread and then sends message 1 to the main-thread handler, which binds a new
 * adapter and re-enables the controls. Tabs coordinate through static flags in Constants and the
 * static hidescreen.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaTrailBalance;
import com.tormetro.CustomAdapter.TrailBalGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * List fragment for one tab of TrialUtilTab; a single click opens a detail popup for the row, and
 * a long press moves to the next tab with the chosen account stored in Constants.
 */
public class TrialTabOneFrag extends Fragment implements AdapterView.OnItemClickListener {

    ListView TrialList;
    View x;
    /**
     * JSON keys read from each element of the "GT" array in jsonParsing; a key that is missing,
     * blank or the literal text "null" is replaced by a default value for that column.
     */
    final String NODE_CLIENTCODE = "CODE";
    final String NODE_CLIENTNAME = "ACCTNAME";
    final String NODE_NETDEBIT = "DRNETFIG";
    final String NODE_NETCREDIT = "CRNETFIG";
    final String NODE_OPENINGDR = "OPENDR";
    final String NODE_OPENINGCR = "OPENCR";
    final String NODE_DEBITTOTAL = "DRAMOUNT";
    final String NODE_CREDITTOTAL = "CRAMOUNT";
    final String NODE_BRANCHCODE = "CBRANCHCODE";
    /**
     * Rows currently shown. jsonParsing replaces this list on every non-empty parse, and the
     * position passed to the click handlers indexes into it.
     */
    List<TrailBalGetSet> NCS = new ArrayList<TrailBalGetSet>();
    TextView txtTotNetDr, txtTotNetCr, txtLongPressHint;
    /**
     * Created in onCreateView on the main thread, so it runs handleMessage on the main looper even
     * when jsonParsing sends to it from a worker thread.
     */
    public Handler handler = null;
    /**
     * Set to "refresh" by swipe refresh and by either export button. While it holds that value,
     * ServiceCall leaves ReportLayout visible, and message 1 shows the "Data Refreshed" toast and
     * ends the swipe spinner.
     */
    String checkService = "";
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * pdfshare and excelShare decide both the suffix added to lcMenuName and whether a "99~" reply
     * is downloaded instead of parsed. Only the export buttons and swipe refresh change them, so a
     * later ServiceCall from setUserVisibleHint keeps the last export choice.
     */
    boolean pdfshare = false;
    LinearLayout ReportLayout, TotalLayout;
    String StrMethodName = "";
    /**
     * Latest raw reply from the web service, written by fileHandler and read again by its delayed
     * dialogs.
     */
    String resp = "";
    /**
     * ServiceCall sets this to "start"; only a value of "stop" makes the worker skip fileHandler
     * for a finished call.
     */
    String checkbackpressed = "";
    /**
     * Two-decimal pattern for the totals, e.g. "1234.5" is shown as "1234.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    RotateLoading progressBar1;
    ImageView PdfSubit,ExcelSubmit;
    public String MyPREFERENCES = "LoginPref";
    CustAdaTrailBalance custAdaTrailBalance;
    List<ClientGetset> clientList;
    /**
     * Static, so it is shared by every instance of this fragment; once true, the Family-mode
     * hiding on tab 1 in setUserVisibleHint does not run again.
     */
    public static boolean hidescreen;
    boolean excelShare = false;

    /**
     * When the tab becomes visible in Family mode, consumes Constants.longPressed (set by a long
     * press on tab 0) and reloads, so the request carries Constants.clientListFilter. The first
     * time tab 1 is shown in Family mode, the report and total areas start hidden until data
     * arrives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Constants.ToolbarName.contains("Family")) {
                if (Constants.longPressed) {
                    // Cleared before the reload so that switching tabs again does not repeat the
                    // same filtered call.
                    Constants.longPressed = false;
                    ServiceCall();
                    progressBar1.start();
                }
            }
            // Read after the reload starts; ServiceCall uses the same position to decide whether
            // tcFamilyfilter is filled.
            int pos = TrialUtilTab.tabLayout.getSelectedTabPosition();

            if (!hidescreen) {
                if (pos == 1) {
                    if (Constants.ToolbarName.contains("Family")) {
                        hidescreen = true;
                        ReportLayout.setVisibility(View.GONE);
                        TotalLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Binds the views, wires the export, click, long-press, refresh and search listeners, creates
     * the main-thread handler, and starts a thread that fills the list from Constants.ServiceResp
     * without a network call. Any exception while binding is swallowed and the inflated view is
     * still returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_trial_tab_one, container, false);

        try {

            ReportLayout = x.findViewById(R.id.reportLayout);
            TotalLayout = x.findViewById(R.id.totalview);
            TrialList = x.findViewById(R.id.lstTrailList);
            progressBar1 = x.findViewById(R.id.basic);
            editsearch = x.findViewById(R.id.search);
            txtTotNetDr = x.findViewById(R.id.txttotnetdr);
            txtTotNetCr = x.findViewById(R.id.txttotalnetcr);
            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            PdfSubit = x.findViewById(R.id.pdf);
            ExcelSubmit = x.findViewById(R.id.excel);
            txtLongPressHint = x.findViewById(R.id.txtLongPressHint);

            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exporting is offered only after at least one row has loaded; with an empty
                    // NCS the tap does nothing.
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Export request: the flags make ServiceCall send lcMenuName with
                                // a "~PDF" suffix and make fileHandler pass the reply to
                                // DownloadDoc instead of reloading the list.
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
            // The Excel button is hidden unless Constants.IsExcelEnabled is set, but its listener
            // is still attached below.
            if(!Constants.IsExcelEnabled)
            {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same flow as the PDF button, but the flags give lcMenuName a
                                // "~XLS" suffix; the reply still goes through DownloadDoc.DownPdf.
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

            TrialList.setOnItemClickListener(this);
            // The spinner starts before the load thread runs and is stopped in handleMessage or in
            // an error path.
            progressBar1.start();


            TrialList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        int pos = TrialUtilTab.tabLayout.getSelectedTabPosition();
                        // In Family mode on the first tab, the pressed account code becomes the
                        // family filter and longPressed asks the next tab's setUserVisibleHint to
                        // reload. Otherwise the code and name are stored as the selected client
                        // for other screens to read.
                        if (Constants.ToolbarName.contains("Family") && pos == 0) {
                            Constants.longPressed = true;
                            Constants.clientListFilter = NCS.get(position).get_AccCode().trim();
                        } else {
                            Constants.selClientCode = NCS.get(position).get_AccCode().trim();
                            Constants.selClientName = NCS.get(position).get_AccName().trim();
                        }

                        custAdaTrailBalance.setSelectedIndex(position);
                        // Moves to the following tab; on the last tab getTabAt returns null and
                        // the exception is caught, so the long press only marks the row.
                        TrialUtilTab.tabLayout.getTabAt(pos + 1).select();

                    } catch (Exception e) {
                        e.getMessage();
                    }
                    // Returning true consumes the long press, so onItemClick does not also open
                    // the popup.
                    return true;
                }
            });


            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);

            mSwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            try {
                                checkService = "refresh";
                                pdfshare = false;
                                excelShare = false;
                                // The search text is cleared so the adapter filter does not hide
                                // rows from the new data.
                                editsearch.setText("");
                                editsearch.clearFocus();
                                // The list and the search box stay disabled until message 1 or an
                                // error dialog's OK re-enables them.
                                TrialList.setEnabled(false);
                                editsearch.setEnabled(false);
                                ServiceCall();

                            } catch (Exception e) {
                                e.getMessage();
                                TrialList.setEnabled(true);
                                editsearch.setEnabled(true);
                            }
                        }
                    }
            );

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Lower-cased with the default locale before it reaches the adapter's
                        // filter. If the adapter does not exist yet, the exception is caught and
                        // the controls are re-enabled.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaTrailBalance.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });
            Thread load = new Thread() {
                public void run() {
                    try {
                        // The first screen is filled from the response already held in
                        // Constants.ServiceResp rather than from a new call. It is split on "~"
                        // with limit -1 so empty fields keep their positions: [2] is the JSON
                        // passed to jsonParsing, and [3] and [4] are the net debit and credit
                        // totals.
                        final String[] Ressplit = Constants.ServiceResp.split("\\~", -1);
                        final String resp = Ressplit[2];
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Totals are set on the UI thread because this code runs on
                                    // the load thread; a missing or non-numeric field throws, and
                                    // the catch skips only the totals.
                                    txtTotNetDr.setText(df.format(Double.parseDouble(Ressplit[3])));
                                    txtTotNetCr.setText(df.format(Double.parseDouble(Ressplit[4])));

                                }
                            });
                        } catch (Exception e) {
                            e.getMessage();
                        }

                        // An empty stored response shows an error dialog after 500 ms; any other
                        // value is parsed, and parsing sends message 1 when it finds rows.
                        if (Constants.ServiceResp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 500L);


                        } else {
                            jsonParsing(resp);
                        }
                    } catch (Exception ex) {
                        ex.getMessage();
                        // Any failure in the split or the parse stops only the spinner; the list
                        // stays as it was.
                        progressBar1.stop();
                    }
                }
            };

            handler = new Handler() {
                public void handleMessage(Message msg) {
                    // Message 1 is the only one handled; jsonParsing sends it after filling NCS
                    // with at least one row.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);
                            // A new adapter is built on every load so that it wraps the list
                            // instance jsonParsing has just assigned.
                            custAdaTrailBalance = new CustAdaTrailBalance(getActivity(), NCS);
                            TrialList.setAdapter(custAdaTrailBalance);


                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // singleUse with the "longpresstrial" id limits this long-press hint
                            // to its first showing on the device, shown after a one-second delay.
                            new MaterialShowcaseView.Builder(getActivity())
                                    .setTarget(TrialList)
                                    .setDismissText("GOT IT")
                                    .setDismissOnTouch(true)
                                    .setContentText("Long press on a record to check Financial Statement for selected A/c")
                                    .singleUse("longpresstrial") // provide a unique ID used to ensure it is only shown once
                                    .setDelay(1000)
                                    .show();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };
            load.start();


        } catch (Exception e) {
            e.getMessage();
        }
        return x;

    }

    /**
     * Builds the 21 SOAP parameters and starts the call. It returns right away because the network
     * work runs in initiateSerViceCall's thread, so the setting of Constants.call below happens
     * before any reply.
     */
    private void ServiceCall() {
        try {

            resp = "";
            // Allows fileHandler to run for this call, since the worker skips it only when this
            // holds "stop".
            checkbackpressed = "start";

            // On a first load the report area becomes invisible while the call runs; refreshes and
            // exports keep the current rows on screen.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.VISIBLE);
            }

            // Constants.UIdata holds the report options as twelve "|"-separated fields in the
            // order read below. The -1 limit keeps trailing empty fields, so a blank sort
            // direction still leaves index 11 in place instead of causing an index error.
            String[] UIparams = Constants.UIdata.split("\\|", -1);
            String ignoreExchange = UIparams[0];
            String exchCode = UIparams[1];
            String entireZone = UIparams[2];
            String zoneFilter = UIparams[3];
            String entireRegion = UIparams[4];
            String regionFilter = UIparams[5];
            String startDate = UIparams[6];
            String endDate = UIparams[7];
            String groupTrialBalance = UIparams[8];
            String ignoreSubbroker = UIparams[9];
            String sortOrder = UIparams[10];
            String ascDesc = UIparams[11];
            // Twenty-one parameters, indexed 0 to 20 below. The order in which they are filled
            // matches the names set on them, and the service reads them by those names.
            PropertyInfo[] p = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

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
            p[7].setName("lcStartDate");
            p[7].setValue(startDate);
            p[8].setName("lcEndDate");
            p[8].setValue(endDate);
            p[9].setName("lnIgnoreExchange");
            p[9].setValue(ignoreExchange);
            p[10].setName("lcExchCode");
            p[10].setValue(exchCode);
            p[11].setName("lnEntireZone");
            p[11].setValue(entireZone);
            p[12].setName("lcZoneFilter");
            p[12].setValue(zoneFilter);
            p[13].setName("lnEntireRegion");
            p[13].setValue(entireRegion);
            p[14].setName("lcRegionFilter");
            p[14].setValue(regionFilter);
            p[15].setName("lnGroupTrialBalance");
            p[15].setValue(groupTrialBalance);
            p[16].setName("lcMenuName");
            p[16].setValue(Constants.ToolbarName);
            // The suffix asks the service for a document: a ToolbarName of "Family Trial" is sent
            // as "Family Trial~PDF" or "Family Trial~XLS", and as plain "Family Trial" for a
            // normal list load.
            if (pdfshare) {
                p[16].setValue(Constants.ToolbarName + "~PDF");
            } else if (excelShare) {
                p[16].setValue(Constants.ToolbarName + "~XLS");
            } else {
                p[16].setValue(Constants.ToolbarName);
            }

            p[17].setName("tnIgnoresubbroker");
            p[17].setValue(ignoreSubbroker);
            p[18].setName("tcFamilyfilter");
            p[18].setValue("");
            // The family filter is sent only from the second tab; on the first tab it is empty, so
            // the service returns the unfiltered list.
            if(TrialUtilTab.tabLayout.getSelectedTabPosition()==1)
            {
                p[18].setValue(Constants.clientListFilter);
            }
            p[19].setName("tcSortorder");
            p[19].setValue(sortOrder);
            p[20].setName("tnAscdesc");
            p[20].setValue(ascDesc);

            // Clearing the search text here also runs the adapter filter with an empty string
            // before new data arrives.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getTrialBalance", p);
            Constants.call = "comp";
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the given web-service method on a new thread. It checks connectivity first, then calls
     * AndroidUtils.callWebService synchronously and sorts the reply in fileHandler. Each failure
     * path ends on the main thread by stopping the spinner, re-enabling the list and search box,
     * and ending the swipe refresh.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        Thread serviceNameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean InternetPresent = AppStatus.getInstance(getContext()).isInternetAccessible();
                    if (InternetPresent) {
                        try {
                            String res = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = res;


                            // Skipped only when checkbackpressed is "stop"; in that case the reply
                            // is dropped and the spinner keeps running.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(res);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        try {
                            // Dialogs have to be built on the main thread, so the "Internet Not
                            // Connected" alert is posted to the main looper; its OK button
                            // restores the controls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10L);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10L);
                        }
                    }
                } catch (Exception e) {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts the reply by its text. Connection failures and blank replies give a retry
            // alert, "99~" replies carry the data, "01~" replies carry a message after the prefix,
            // and any other text is shown as it is. It runs on the worker thread, so every view
            // change is posted to the main looper.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Matched against the literal failure strings the web-service helper can
                    // return; both trimmed and untrimmed forms are checked, and a blank reply
                    // counts as a failure.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10L);
                                }
                            }
                        }, 1000L);
                    } else if (resp.trim().startsWith("99~")) {
                        // Fields of a "99~" reply split on "~" with empty fields kept: [1] is
                        // handed to DownloadDoc for exports, [2] is the JSON for jsonParsing, and
                        // [3] and [4] are the net debit and credit totals.
                        final String[] Ressplit = TrialTabOneFrag.this.resp.split("\\~", -1);
                        if (!pdfshare && !excelShare) {
                            try {

                                // Parsing stays on this worker thread; jsonParsing then sends
                                // message 1 to the main handler, which rebuilds the adapter.
                                jsonParsing(Ressplit[2]);
                                // totals are views, so they are updated on the main thread
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public void run() {
                                        try {
                                            txtTotNetDr.setText(df.format(Double.parseDouble(Ressplit[3])));
                                            txtTotNetCr.setText(df.format(Double.parseDouble(Ressplit[4])));
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } else {

                            // Export branch: the list is not reloaded; the controls are restored
                            // and DownloadDoc receives field [1] for both the PDF and the Excel
                            // case.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc downloadDoc = new DownloadDoc(getContext());
                                    downloadDoc.DownPdf(Ressplit[1]);
                                }
                            });

                        }

                    } else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // Drops the three-character prefix, so "01~Invalid date" is shown
                                // as "Invalid date".
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);

                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50L);

                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50L);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10L);
                }
            }
        });
        serviceNameThread.start();
    }

    /**
     * Turns the "GT" array of the JSON text into TrailBalGetSet rows in a new NCS list, then sends
     * message 1 so the main thread binds them. An empty array shows "No Record Found" instead, and
     * a JSON or number error shows the exception message in a toast; in neither case is NCS
     * replaced.
     */
    private void jsonParsing(String resp) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            JSONArray jsonarray;
            JSONObject jsonobject = new JSONObject(resp);
            jsonarray = jsonobject.getJSONArray("GT");
            // NCS is replaced only when the array has rows, so an empty reply keeps the old list
            // in memory while the dialog below hides the report.
            if (jsonarray.length() != 0) {
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    TrailBalGetSet tbs = new TrailBalGetSet();
                    jsonobject = jsonarray.getJSONObject(i);
                    // Each field follows the same rule: present, non-blank and not the literal
                    // string "null". Otherwise code and name become "NA", the amounts become
                    // "0.00" and the branch code becomes empty.
                    if(jsonobject.has(NODE_CLIENTCODE) && !jsonobject.getString(NODE_CLIENTCODE).trim().equals("") && !jsonobject.getString(NODE_CLIENTCODE).equals("null")) {
                        tbs.set_AccCode(jsonobject.getString(NODE_CLIENTCODE));
                    } else {
                        tbs.set_AccCode("NA");
                    }
                    if(jsonobject.has(NODE_CLIENTNAME) && !jsonobject.getString(NODE_CLIENTNAME).trim().equals("") && !jsonobject.getString(NODE_CLIENTNAME).equals("null")) {
                        tbs.set_AccName(jsonobject.getString(NODE_CLIENTNAME));
                    } else {
                        tbs.set_AccName("NA");
                    }

                    if(jsonobject.has(NODE_NETDEBIT) && !jsonobject.getString(NODE_NETDEBIT).trim().equals("") && !jsonobject.getString(NODE_NETDEBIT).equals("null")) {
                        // Amounts are reformatted to two decimals, e.g. "1500" becomes "1500.00"
                        // and "12.5" becomes "12.50"; a non-numeric value throws and ends the
                        // whole parse in the catch below.
                        tbs.set_NetDebit(df.format(Double.parseDouble(jsonobject.getString(NODE_NETDEBIT))));
                    } else {
                        tbs.set_NetDebit("0.00");
                    }
                    if(jsonobject.has(NODE_NETCREDIT) && !jsonobject.getString(NODE_NETCREDIT).trim().equals("") && !jsonobject.getString(NODE_NETCREDIT).equals("null")) {
                        tbs.set_NetCredit(df.format(Double.parseDouble(jsonobject.getString(NODE_NETCREDIT))));
                    } else {
                        tbs.set_NetCredit("0.00");
                    }

                    if(jsonobject.has(NODE_OPENINGDR) && !jsonobject.getString(NODE_OPENINGDR).trim().equals("") && !jsonobject.getString(NODE_OPENINGDR).equals("null")) {
                        tbs.set_opnDr(df.format(Double.parseDouble(jsonobject.getString(NODE_OPENINGDR))));
                    } else {
                        tbs.set_opnDr("0.00");
                    }

                    if(jsonobject.has(NODE_OPENINGCR) && !jsonobject.getString(NODE_OPENINGCR).trim().equals("") && !jsonobject.getString(NODE_OPENINGCR).equals("null")) {
                        tbs.set_opnCr(df.format(Double.parseDouble(jsonobject.getString(NODE_OPENINGCR))));
                    } else {
                        tbs.set_opnCr("0.00");
                    }

                    if(jsonobject.has(NODE_DEBITTOTAL) && !jsonobject.getString(NODE_DEBITTOTAL).trim().equals("") && !jsonobject.getString(NODE_DEBITTOTAL).equals("null")) {
                        tbs.set_DebitTotal(df.format(Double.parseDouble(jsonobject.getString(NODE_DEBITTOTAL))));
                    } else {
                        tbs.set_DebitTotal("0.00");
                    }

                    if(jsonobject.has(NODE_CREDITTOTAL) && !jsonobject.getString(NODE_CREDITTOTAL).trim().equals("") && !jsonobject.getString(NODE_CREDITTOTAL).equals("null")) {
                        tbs.set_CreditTotal(df.format(Double.parseDouble(jsonobject.getString(NODE_CREDITTOTAL))));
                    } else {
                        tbs.set_CreditTotal("0.00");
                    }

                    if(jsonobject.has(NODE_BRANCHCODE) && !jsonobject.getString(NODE_BRANCHCODE).trim().equals("") && !jsonobject.getString(NODE_BRANCHCODE).equals("null")) {
                        tbs.set_branchCode(jsonobject.getString(NODE_BRANCHCODE));
                    } else {
                        tbs.set_branchCode("");
                    }
                    NCS.add(tbs);
                }
                // Sent only after every row is built, so the adapter in handleMessage never sees a
                // half-filled list.
                handler.sendEmptyMessage(1);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing the empty-result alert hides the report and total
                                // areas; the list and search box are not re-enabled here.
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            // The exception is captured by the posted Runnable, and its message appears as a toast
            // about 100 ms later together with the restored controls.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100L);
        }
    }

    /**
     * Opens a cancelable popup with the full figures for the tapped row of NCS and marks that row
     * as selected in the adapter. Opening and closing balances and totals get a ": " prefix, while
     * the net values are shown as stored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_trialbalance_detailview);


            final TextView accountName = dialog.findViewById(R.id.lblaccountName);
            final TextView netDebit = dialog.findViewById(R.id.lblnetDebit);
            final TextView netCredit = dialog.findViewById(R.id.lblnetCredit);
            final TextView lblAccCode = dialog.findViewById(R.id.txtAccCode);
            final TextView lblopnDr = dialog.findViewById(R.id.txtopnDr);
            final TextView lblopnCr = dialog.findViewById(R.id.txtopnCr);
            final TextView lblDebitTotal = dialog.findViewById(R.id.txtDebitTotal);
            final TextView lblCreditTotal = dialog.findViewById(R.id.txtCreditTotal);
            TrailBalGetSet clist = NCS.get(position);

            custAdaTrailBalance.setSelectedIndex(position);
            accountName.setText(clist.get_AccName());
            lblAccCode.setText(clist.get_AccCode());
            netDebit.setText(clist.get_NetDebit());
            netCredit.setText(clist.get_NetCredit());
            lblopnCr.setText(": " + clist.get_opnCr());
            lblopnDr.setText(": " + clist.get_opnDr());
            lblDebitTotal.setText(": " + clist.get_DebitTotal());
            lblCreditTotal.setText(": " + clist.get_CreditTotal());
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
