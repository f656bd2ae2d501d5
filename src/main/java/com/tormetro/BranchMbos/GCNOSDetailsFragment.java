/*
 * Requests a per-client report from the "GlobalNetOutstandingPosition" web service and shows its
 * rows, a summed NPROLOSS total and a popup per row. The submit button, or this fragment becoming
 * visible after a row long press, leads to ServiceCall, which builds 31 parameters from Constants
 * and the '|'-separated Constants.UIdata. initiateSerViceCall sends them on a new thread, and
 * fileHandler routes the reply either to a PDF or Excel download or to jsonParsing. jsonParsing
 * fills the GCNOS list and sends message 1 to handler, which draws it on the main thread.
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
 * Handles its own submit and all-clients buttons through onClick and row taps through onItemClick;
 * every other view gets an anonymous listener in onCreateView.
 */
public class GCNOSDetailsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    ImageView ImgSubmit, PdfSubit, ExcelSubmit;
    View x;
    TextView txtlbl1, txtlblprofLoss,lblBox1,lblBox2 ,lblBox3, lblBox4;
    List<ClientGetset> clientList;
    ListView GCNOSList;
    LinearLayout ReportLayout, TotalLayout;
    CustAdaGCNOSDetails custAdaGCNOSDetails;
    EditText edtclientDet, editsearch;
    Button btnAllClients;
    RotateLoading progressBar1;
    /**
     * jsonParsing runs on the request thread, so it sends message 1 here to have the list, total
     * and header boxes drawn on the main thread. The field stays null until onCreateView has run.
     */
    public Handler handler = null;
    /**
     * jsonParsing resets TotalPRofitLoss to zero and then adds each non-zero NPROLOSS value, so
     * rows of -100.25, 50 and 0 give -50.25. ProftlossNet only holds the current row's value while
     * that sum is built.
     */
    Double ProftlossNet = 0.00, TotalPRofitLoss = 0.00;
    TextView txtLongPressHint;
    TextView txtBox1, txtBox2, txtBox3, txtBox4;
    /**
     * df always writes two decimals with a '.' separator whatever the device locale, so 1234.5
     * becomes "1234.50". df2 writes no decimals and is used only for the trade count and volume in
     * the popup, so 7.0 becomes "7".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)), df2 = new DecimalFormat("#");
    /**
     * The submit button sets this to "service" and the PDF and Excel buttons set it to "refresh".
     * While it is "refresh", ServiceCall keeps the report visible and a finished load shows a
     * "Data Refreshed" toast. It stays "refresh" until the next submit tap.
     */
    String checkService = "";
    /**
     * pdfshare and excelShare choose the lcMenuName suffix in ServiceCall and make fileHandler
     * start a download instead of parsing rows. Every caller of ServiceCall sets both flags first,
     * so at most one of them is true for a request.
     */
    boolean pdfshare = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String StrMethodName = "";
    /**
     * Holds the last raw reply so that the delayed alert runnables in fileHandler can still read
     * it after fileHandler has returned; ServiceCall clears it before each request.
     */
    String resp = "";
    public String MyPREFERENCES = "LoginPref";
    TextView txttoolbar;
    /**
     * ServiceCall sets this to "start" before each request, and the request thread hands the reply
     * to fileHandler only while it is not "stop".
     */
    String checkbackpressed = "";
    /**
     * JSON keys read from each element of the "GT" array in jsonParsing. Only CSCRIPCODE and
     * CSCRIPNAME are read unconditionally; every other key falls back to a default when it is
     * absent or null.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE", NODE_NETQTY = "NNETQTY", NODE_AVG = "NNETAVERAGE",
            NODE_MKTRT = "NMARKET", NODE_PLSS = "NPROLOSS";
    final String NODE_PURQTY = "NPURCHQTY", NODE_PURAVG = "NPAVERAGE", NODE_PURVAL = "NPURCHVALUE",
            NODE_NETVAL = "NNETVALUE", NODE_52WL = "N52WEEKLOW";
    final String NODE_SALEQTY = "NSALESQTY", NODE_SALEAVG = "NSAVERAGE", NODE_SALEVAL = "NSALESVALUE",
            NODE_MKTVAL = "NMARKVALUE", NODE_52WH = "N52WEEKHIGH", NODE_DETAIL = "CSCRIPNAME";
    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS", NODE_NOOFTRADES = "NNOOFTRADES",
            NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY", NODE_LASTUPDATEDATE = "DLASTUPDATEDATE",
            NODE_EXCH = "CEXCHCODE", NODE_TRANDATE = "DTRANSACTIONDATE",
            NODE_BOOKTYPE = "CBOOKTYPE", NODE_SETTLEMENT = "NSETTLEMENT",
            NODE_CLIENTCODE = "CCLIENTCODE", NODE_CLIENTNAME = "FIBSACCT";

    /**
     * The row long press takes the code under this key as Constants.strClientFilter2, and the
     * popup shows code and name for Family summary rows.
     */
    final String NODE_FAMILYCLIENTCODE = "CORIGINALCLIENTCODE";
    final String NODE_FAMILYCLIENTNAME = "CORIGINALCLIENTNAME";
    /**
     * Starts empty, so the PDF and Excel buttons do nothing before the first load. jsonParsing
     * swaps in a new list only when the reply has rows, so a "No Record Found" reply leaves the
     * previous rows in place.
     */
    List<GCNOS> GCNOS = new ArrayList<>();
    /**
     * strMenuName starts the lcMenuName request value and strClientMenuName is passed to
     * ClientService by the all-clients button; onCreateView picks both from Constants.ToolbarName.
     */
    String strMenuName, strClientMenuName;
    boolean excelShare = false;


    public GCNOSDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Constants.longPressed is set by the row long press just before it selects the next tab.
     * Clearing it before loading means each long press triggers at most one load, and
     * makeserviceCall still skips a blank or repeated client code.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            if (Constants.longPressed) {
                Constants.longPressed = false;
                makeserviceCall();
            }
    }

    /**
     * Binds the views, picks labels and menu names from Constants.ToolbarName and attaches the
     * listeners and handler. All of this runs in one try, so an exception leaves the later
     * listeners unset, yet the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        x = inflater.inflate(R.layout.fragment_g_c_n_o_s_details, container, false);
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
            // Typed client codes are uppercased, and both makeserviceCall and the all-clients
            // button compare the box text with Constants.lastSelClient as it stands.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);
            txtBox1 = (TextView) x.findViewById(R.id.txtBox1);
            txtBox2 = (TextView) x.findViewById(R.id.txtBox2);
            txtBox3 = (TextView) x.findViewById(R.id.txtBox3);
            txtBox4 = (TextView) x.findViewById(R.id.txtBox4);
            lblBox1 = (TextView)x.findViewById(R.id.lblBox1);
            lblBox2 = (TextView) x.findViewById(R.id.lblBox2);
            lblBox3 = (TextView) x.findViewById(R.id.lblbox3);
            lblBox4 = (TextView) x.findViewById(R.id.lblbox4);

            // "Scrip" is tested before "Family", so a toolbar name containing both words takes the
            // Scrip branch. Family menus relabel header boxes 1 and 3; ServiceCall switches them
            // back to client labels whenever tab index 2 is selected.
            if (Constants.ToolbarName.contains("Scrip")) {
                txtlbl1.setText("Txn Date");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Cash Trade";
            } else if (Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
                lblBox1.setText("Family Code");
                lblBox3.setText("Family Name");

            } else {
                txtlbl1.setText("Txn Date");
                strMenuName = "LD Global Cash Net Outstanding";
                strClientMenuName = "Global Cash Trade";
            }

            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);
            Constants.clientList.clear();
            edtclientDet.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            PdfSubit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is offered only once a report has rows. checkService becomes
                    // "refresh" as soon as the dialog opens, even if NO is chosen; YES requests
                    // the same report again with pdfshare set, so ServiceCall appends "~PDF".
                    if (!GCNOS.isEmpty()) {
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
            // Only the button is hidden; its click listener below is still attached.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Works like the PDF button but sets excelShare, so ServiceCall appends
                    // "~XLS". fileHandler then passes the reply to the same DownloadDoc.DownPdf
                    // call used for PDF.
                    if (!GCNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        // Setting Dialog Message
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                });
                        alertDialog.setButton2("YES",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        pdfshare = false;
                                        excelShare = true;
                                        progressBar1.start();
                                        ServiceCall();
                                    }
                                });

                        // Showing Alert Message
                        alertDialog.show();

                    }
                }
            });
            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                // The query is lowercased with the default locale and handed to the adapter's
                // filter. Before the first load the adapter is null, and the resulting exception
                // is swallowed, so typing does nothing. ServiceCall clears this box, which runs
                // this watcher with an empty query.
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaGCNOSDetails.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Built with no looper argument inside onCreateView, which runs on the main thread, so
            // handleMessage also runs there.
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // Only what == 1 is handled. jsonParsing sends it only after adding at least
                    // one row, which keeps the reads of element 0 for the header boxes in range.
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);

                            // Ends the busy state that ServiceCall started: the spinner stops and
                            // touches reach the activity window again.
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // A new adapter is built on every load over the list that jsonParsing
                            // has just replaced.
                            custAdaGCNOSDetails = new CustAdaGCNOSDetails(getActivity(), GCNOS);
                            GCNOSList.setAdapter(custAdaGCNOSDetails);
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(),
                                        "Data Refreshed",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Shows the sum built in jsonParsing through df, so -50.25 is shown as
                            // "-50.25".
                            String formatted = df.format(TotalPRofitLoss);

                            txtlblprofLoss.setText(formatted);

                            // The header boxes take the first row's client code, scrip code,
                            // client name and short script text.
                            txtBox1.setText(": "+GCNOS.get(0).get_clientCode());
                            txtBox2.setText(": "+GCNOS.get(0).get_scrpCode());
                            txtBox3.setText(": "+GCNOS.get(0).get_clientName());
                            txtBox4.setText(": "+GCNOS.get(0).getGCCShortScript());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };

            GCNOSList
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long id) {

                            try {

                                // Stores the pressed row's family client code and scrip code,
                                // which ServiceCall uses whenever tab index 2 is selected, and
                                // clears Constants.lastSelClient so makeserviceCall does not skip
                                // the next load as a repeat. Constants.longPressed must be set
                                // before select(), because selecting the tab is what makes the
                                // next page visible and runs setUserVisibleHint. On the last tab
                                // getTabAt yields no tab and the exception is swallowed. Returning
                                // true consumes the long press.
                                custAdaGCNOSDetails.setSelectedIndex(position);
                                Constants.strClientFilter2 = GCNOS.get(position).get_FamilyClientCode().trim();
                                Constants.strScripFilter2 = GCNOS.get(position).get_scrpCode().trim();
                                Constants.lastSelClient = "";
                                Constants.longPressed = true;
                                int position2 = GCNOSUtilTab.tabLayout.getSelectedTabPosition();
                                GCNOSUtilTab.tabLayout.getTabAt(position2+1).select();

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
     * Reloads from the shared Constants.selClientCode. Going through the edit text applies its
     * uppercase filter, so "a1" is read back as "A1". A blank code, or one equal to
     * Constants.lastSelClient, is skipped: with both set to "A1" nothing happens, but after a long
     * press clears lastSelClient, "A1" loads and becomes the new lastSelClient.
     */
    private void makeserviceCall() {
        edtclientDet.setText(Constants.selClientCode);
        String strClientCode = edtclientDet.getText().toString();
        if (!strClientCode.trim().equals("") && !Constants.lastSelClient.trim().equals(strClientCode)) {
            Constants.selClientCode = strClientCode;
            Constants.lastSelClient = strClientCode;
            progressBar1.start();
            pdfshare = false;
            excelShare = false;
            ServiceCall();
            txtLongPressHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The trimmed box text becomes Constants.selClientCode. A blank code or the
            // placeholder text shows an alert whose OK stops the spinner started above. Otherwise
            // the total is cleared and the report requested. Unlike makeserviceCall, this path
            // requests even when the code equals Constants.lastSelClient and leaves lastSelClient
            // unchanged.
            case R.id.imgSubmit:

                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;

                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {

                        txtlblprofLoss.setText("");
                        ServiceCall();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;

            // When the box still holds Constants.lastSelClient, ClientService gets an empty search
            // string in place of that code; otherwise the typed text is sent. For example, with
            // lastSelClient "A1", a box of "A1" sends "" and a box of "B" sends "B". Both calls
            // pass strClientMenuName and Constants.ConTodayDate, and hand ClientService the edit
            // text and spinner.
            case R.id.btnAllClients:

                try {

                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService mClientService = new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1);
                        mClientService.ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    } else {
                        ClientService mClientService = new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1);
                        mClientService.ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }

                } catch (Exception e) {
                    e.getMessage();
                }

                break;

        }
    }

    /**
     * Builds and starts one report request. It blocks touches on the activity window first; the
     * completion paths in fileHandler, jsonParsing and handler clear that flag again, several of
     * them only once the user dismisses an alert.
     */
    private void ServiceCall() {
        try {

            resp = "";
            checkbackpressed = "start";
            // Clearing the search box runs its watcher with an empty query on the current adapter
            // before new rows arrive.
            editsearch.setText("");
            editsearch.clearFocus();

            // Hiding the keyboard has its own try because getCurrentFocus can return null when no
            // view has focus; a failure here does not stop the request.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A new request hides the report and total rows until message 1 shows them again,
            // while a refresh started from the PDF or Excel buttons leaves the current rows on
            // screen.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // Constants.UIdata must hold at least 13 '|'-separated fields. The -1 limit keeps
            // trailing empty fields, so a value ending in "|" still yields an empty last entry
            // instead of a shorter array. With fewer fields an index read throws, the outer catch
            // absorbs it and no request is sent.
            String selval[] = Constants.UIdata.split("\\|", -1);
            String EntireExch = selval[0];
            String strexchange = selval[1];
            String EntireBookType = selval[2];
            String strBookType = selval[3];
            String Setltstrt = selval[4];
            String Setltend = selval[5];
            String FrmDate = selval[6];
            String ToDate = selval[7];
            String Charges = selval[8];
            String methodType = selval[9];
            String Detshort = selval[10];
            String NODE = selval[11];
            String Sortdir = selval[12];


            // A method type that contains "Include" asks the server for the detail variant with
            // charges.
            String tMethodType = "";
            if (methodType.trim().contains("Include"))
                tMethodType = "Details Include Charges";
            else
                tMethodType = "Details";


            // The array has 31 slots, each given a name and value below, and it is passed
            // unchanged with the method name to AndroidUtils.callWebService.
            PropertyInfo[] info1 = new PropertyInfo[]{new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),

            };
            // Slots 0 to 7 come from login and session values held in Constants, ending with the
            // selected client code in slot 7.
            info1[0].setName("lcDataString");
            info1[0].setValue(Constants.LD_ConStr);
            info1[1].setName("lcUserName");
            info1[1].setValue(Constants.LD_UID);
            info1[2].setName("lcPassword");
            info1[2].setValue(Constants.LD_PWD);
            info1[3].setName("lcFirmNumber");
            info1[3].setValue(Constants.ConLDFirmNum);
            info1[4].setName("lcFinancialYear");
            info1[4].setValue(Constants.ConLDFinYrs);
            info1[5].setName("lcBranchId");
            info1[5].setValue(Constants.ConBranchId.trim());
            info1[6].setName("lcLoginDate");
            info1[6].setValue(Constants.ConTodayDate);
            info1[7].setName("lcClientCode");
            info1[7].setValue(Constants.selClientCode);
            // Slots 8 to 15 copy UIdata fields 0 to 7 in the same order.
            info1[8].setName("lnEntireExch");
            info1[8].setValue(EntireExch);
            info1[9].setName("lcExchangecode");
            info1[9].setValue(strexchange);
            info1[10].setName("lnEntireBookType");
            info1[10].setValue(EntireBookType);
            info1[11].setName("lcBookTypeCode");
            info1[11].setValue(strBookType);
            info1[12].setName("lnStartSettlement");
            info1[12].setValue(Setltstrt);
            info1[13].setName("lnEndSettlement");
            info1[13].setValue(Setltend);
            info1[14].setName("lcStartDate");
            info1[14].setValue(FrmDate);
            info1[15].setName("lcEndDate");
            info1[15].setValue(ToDate);
            info1[16].setName("lcMainString");
            info1[16].setValue("");
            // Slots 16 to 22 hold fixed values, apart from slot 20, which takes the login date,
            // and slot 21, which takes UIdata field 10.
            info1[17].setName("lnIgnoreFirmnumber");
            info1[17].setValue(0);
            info1[18].setName("lcHavingfilter");
            info1[18].setValue("");
            info1[19].setName("lnMarketHistory");
            info1[19].setValue(0);
            info1[20].setName("lcMarketDate");
            info1[20].setValue(Constants.ConTodayDate);
            info1[21].setName("lcProductFilter");
            info1[21].setValue(Detshort);
            info1[22].setName("lnShowPendingTrades");
            info1[22].setValue(0);
            info1[23].setName("lcMethodType");
            info1[23].setValue(tMethodType);
            info1[24].setName("lcChargeSelection");
            info1[24].setValue(Charges);
            info1[25].setName("lcMenuName");
            info1[25].setValue("LD Global Cash Net Outstanding");
            // When tab index 2 is selected, the menu name is forced back to the plain value and
            // the labels to client fields, overriding the Family or Scrip choice made in
            // onCreateView. strMenuName keeps this value for every later request from this
            // fragment.
            int position2 = GCNOSUtilTab.tabLayout.getSelectedTabPosition();
            if(position2==2){
                strMenuName = "LD Global Cash Net Outstanding";
                lblBox1.setText("Client Code");
                lblBox3.setText("Client Name");
                txtlbl1.setText("Txn Date");

            }
            // The suffix of lcMenuName selects the output. "~PDF" and "~XLS" ask for a file, and
            // plain "Zoom" asks for report data. For example, menu "M" with method type "P" gives
            // "M P Zoom~PDF". pdfshare is checked first, so it wins if both flags are set.
            if (pdfshare == true) {
                info1[25].setValue(strMenuName + " " + methodType + " Zoom~PDF");
            } else if (excelShare == true) {
                info1[25].setValue(strMenuName + " " + methodType + " Zoom~XLS");
            } else {
                info1[25].setValue(strMenuName + " " + methodType + " Zoom");
            }
            // Slots 26 to 30 carry the scrip filter, UIdata field 11 as the sort key, UIdata field
            // 12 as the sort direction, and two fixed values.
            info1[26].setName("lcScripFilter");
            info1[26].setValue(Constants.selScripCode);
            info1[27].setName("tcSortorder");
            info1[27].setValue(NODE);
            info1[28].setName("tnAscdesc");
            info1[28].setValue(Sortdir);
            info1[29].setName("lnStrikePrice");
            info1[29].setValue("0");
            info1[30].setName("lcOptiontype");
            info1[30].setValue("");

            // For tab index 2 the client and scrip slots take the filters stored by the row long
            // press, for example family code "F1" and scrip "S1", instead of
            // Constants.selClientCode and Constants.selScripCode.
            if (position2 == 2){
                info1[7].setValue(Constants.strClientFilter2);
                info1[26].setValue(Constants.strScripFilter2);
            }


            // Returns at once; the reply is handled on the thread started by initiateSerViceCall.
            initiateSerViceCall("GlobalNetOutstandingPosition", info1);

        } catch (Exception e) {
            e.getMessage();

        }

    }

    /**
     * The web service call blocks, so each request runs on a new thread, leaving the main thread
     * free to show the spinner. The reply is handled by fileHandler on that same thread.
     */
    private void initiateSerViceCall(final String MethodName, final PropertyInfo[] info1) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    String transferData = AndroidUtils.callWebService(MethodName, info1);
                    Message message = new Message();
                    message.obj = transferData;
                    if (!checkbackpressed.equals("stop")) {
                        fileHandler(transferData);
                    }


                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Timeout texts, host lookup failures, blank replies and the HTTP 500 text lead to the
            // "Server cannot be connected" alert. A reply starting with "99~" is a success, one
            // starting with "01~" shows its own message, and any other text is shown whole.
            // Dialogs are posted to the main looper because this code runs on the request thread.
            private void fileHandler(String transferData) {

                try {
                    resp = transferData;

                    if (!resp.equals("java.net.SocketTimeoutException")
                            && !resp.trim().contains(
                            "No address associated with hostname")
                            && !resp.trim().equals("")
                            && !resp.trim().equals(
                            "java.io.IOException: HTTP request failed, HTTP status: 500")
                            && !resp.trim().equals("")
                            && !resp.trim().equals(
                            "java.net.SocketTimeoutException")
                            && !resp.trim().contains(
                            "No address associated with hostname")) {


                        // The reply is split on '~', keeping empty parts. With "99~R~J", part 1
                        // ("R") goes to DownloadDoc.DownPdf for both PDF and Excel requests, and
                        // part 2 ("J") is the JSON text for a data request.
                        if (resp.trim().startsWith("99~")) {

                            final String Ressplit[] = resp.split("\\~", -1);

                            if (pdfshare == true || excelShare == true) {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(
                                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        DownloadDoc mDownloadDoc = new DownloadDoc(getActivity());
                                        mDownloadDoc.DownPdf(Ressplit[1]);
                                    }
                                });

                            } else {
                                // jsonParsing also runs on this request thread and reaches the UI
                                // only through handler and posted runnables.
                                jsonParsing(Ressplit[2]);
                            }
                        } else if (resp.startsWith("01~")) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            getActivity()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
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
                                    alertDialog.show();
                                }
                            }, 50);

                        } else {
                            // Any other reply text becomes the alert message as it stands, and OK
                            // ends the busy state.
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            getActivity()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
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
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    } else {
                        // The connection alert is posted after one second. If building it throws,
                        // a second runnable just stops the spinner and restores touch.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog adb = new AlertDialog.Builder(
                                            getActivity()).create();
                                    adb.setTitle("Alert");
                                    adb.setCancelable(false);
                                    adb.setMessage("Server cannot be connected\nPlease Try Later");
                                    adb.setButton("OK",
                                            new DialogInterface.OnClickListener() {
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
                                    adb.show();

                                } catch (Exception e) {
                                    Handler mainHandler = new Handler(Looper.getMainLooper());
                                    mainHandler.postDelayed(new Runnable() {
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

                } catch (final Exception e) {
                    e.getMessage();
                    // An exception while routing the reply only ends the busy state, without any
                    // message to the user.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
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
        }).start();
    }

    /**
     * Reads the "GT" array into a new GCNOS list, one GCNOS object per element, and sums NPROLOSS
     * into TotalPRofitLoss. Both totals are reset first, so a reply replaces the previous total
     * instead of adding to it. Invalid JSON, a missing "GT" key, or a missing CSCRIPCODE or
     * CSCRIPNAME in any element throws into the catch, which shows the exception message as a
     * toast.
     */
    private void jsonParsing(String result) {

        try {
            TotalPRofitLoss = 0.00;
            ProftlossNet = 0.00;
            JSONObject InfoObj = new JSONObject(result);
            JSONArray ja = InfoObj.getJSONArray("GT");


            // An empty array keeps the old list and shows "No Record Found"; dismissing that alert
            // hides the report and total rows.
            if (ja.length() != 0) {
                GCNOS = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    String ProfitNet;
                    final GCNOS setget = new GCNOS();
                    Constants.scripName = NODE_DETAIL;

                    JSONObject jo = ja.getJSONObject(i);
                    setget.setGCscrpCode(jo.getString(NODE_SRIPCODE).trim());
                    setget.setGCCShortScript(jo.getString(NODE_DETAIL).trim());

                    // A JSON null comes back from getString as the text "null", so each field test
                    // treats it like an absent key. Net quantity gets two decimals, "15" becoming
                    // "15.00", and zero or absent becomes "0.00". A value that is not a number
                    // throws NumberFormatException, and the whole load fails into the catch.
                    if (jo.has(NODE_NETQTY) && !jo.getString(NODE_NETQTY).trim().equals("null")) {
                        Double NetQty = Double.parseDouble(jo.getString(NODE_NETQTY));
                        if (!(NetQty == 0)) {
                            Double convertHide = (Double.parseDouble(jo
                                    .getString(NODE_NETQTY)));
                            setget.setGCNetQty(df.format(convertHide));
                        } else {

                            setget.setGCNetQty("0.00");
                        }
                    } else {
                        setget.setGCNetQty("0.00");
                    }


                    // The average goes through df in both branches, so "101.456" is stored as
                    // "101.46" and a zero as "0.00".
                    if (jo.has(NODE_AVG) && !jo.getString(NODE_AVG).trim().equals("null")) {
                        Double NetAvg = Double.parseDouble(jo.getString(NODE_AVG));
                        if (!(NetAvg == 0)) {
                            Double convertHide = (Double.parseDouble(jo
                                    .getString(NODE_AVG)) * 100 / 100);
                            String Avg1 = df.format(convertHide).toString();
                            setget.setGCAvg(Avg1);

                        } else {
                            Double convertHide = Double.parseDouble(jo.getString(NODE_AVG));
                            String Avg1 = df.format(convertHide).toString();
                            setget.setGCAvg(Avg1);

                        }
                    } else {
                        setget.setGCAvg("0.00");
                    }


                    if (jo.has(NODE_MKTRT) && !jo.getString(NODE_MKTRT).trim().equals("null")) {
                        Double NetMktRt = Double.parseDouble(jo.getString(NODE_MKTRT));
                        if (!(NetMktRt == 0)) {
                            Double ConvertHide = (Double.parseDouble(jo
                                    .getString(NODE_MKTRT)) * 100 / 100);
                            setget.setGCMktRt(df.format(ConvertHide));
                        } else {
                            setget.setGCMktRt("0.00");

                        }
                    } else {
                        setget.setGCMktRt("0.00");
                    }
                    // A non-zero NPROLOSS value is stored as df text and its parsed value is added
                    // to the total; zero stores "0.00" and adds nothing, and an absent or null
                    // value stores "0.00" and is left out. Because the unrounded values are
                    // summed, rows of 0.004 and 0.004 each show "0.00", yet the total shows
                    // "0.01".
                    if (jo.has(NODE_PLSS) && !jo.getString(NODE_PLSS).trim().equals("null")) {
                        Double NetProLs = Double.parseDouble(jo.getString(NODE_PLSS));
                        if (NetProLs < 0) {

                            Double convertProLs = (Double.parseDouble(jo
                                    .getString(NODE_PLSS)) * 100 / 100);
                            ProfitNet = df.format(convertProLs).toString();
                            ProftlossNet = (Double.parseDouble(jo
                                    .getString(NODE_PLSS)) * 100 / 100);

                            TotalPRofitLoss = (ProftlossNet + TotalPRofitLoss);

                            setget.setGCProLoss(ProfitNet);


                        } else if (NetProLs > 0) {

                            Double convertProLok = (Double.parseDouble(jo
                                    .getString(NODE_PLSS)) * 100 / 100);
                            ProftlossNet = (Double.parseDouble(jo
                                    .getString(NODE_PLSS)) * 100 / 100);

                            TotalPRofitLoss = (ProftlossNet + TotalPRofitLoss);

                            ProfitNet = df.format(convertProLok).toString();

                            setget.setGCProLoss(ProfitNet);

                        } else {
                            TotalPRofitLoss = (0.00 + TotalPRofitLoss);
                            setget.setGCProLoss("0.00");

                        }
                    } else {
                        setget.setGCProLoss("0.00");

                    }


                    // Purchase and sale quantities and values get df formatting here. The purchase
                    // and sale averages, market value, N52WEEKLOW, N52WEEKHIGH and NTODAYPROLOSS
                    // are stored as raw text and formatted only when the popup opens.
                    if (jo.has(NODE_PURQTY) && !jo.getString(NODE_PURQTY).trim().equals("null")) {
                        Double convertHide = (Double.parseDouble(jo
                                .getString(NODE_PURQTY)));
                        setget.setGCPurQty(df.format(convertHide));
                    } else {

                        setget.setGCPurQty("0.00");
                    }

                    if (jo.has(NODE_PURAVG) && !jo.getString(NODE_PURAVG).trim().equals("null")) {


                        setget.setGCPurAvg(jo
                                .getString(NODE_PURAVG));


                    } else {

                        setget.setGCPurAvg("0.00");
                    }

                    if (jo.has(NODE_PURVAL) && !jo.getString(NODE_PURVAL).trim().equals("null")) {
                        Double convertHide = (Double.parseDouble(jo
                                .getString(NODE_PURVAL)) * 100 / 100);
                        setget.setGCPurVal(df.format(convertHide));

                    } else {
                        setget.setGCPurVal("0.00");

                    }

                    if (jo.has(NODE_SALEQTY) && !jo.getString(NODE_SALEQTY).trim().equals("null")) {
                        Double convertHide = (Double.parseDouble(jo
                                .getString(NODE_SALEQTY)));
                        setget.setGCSaleQty(df.format(convertHide));
                    } else {

                        setget.setGCSaleQty("0.00");
                    }

                    if (jo.has(NODE_SALEAVG) && !jo.getString(NODE_SALEAVG).trim().equals("null")) {


                        setget.setGCSaleAvg(jo
                                .getString(NODE_SALEAVG));


                    } else {

                        setget.setGCSaleAvg("0.00");
                    }


                    if (jo.has(NODE_SALEVAL) && !jo.getString(NODE_SALEVAL).trim().equals("null")) {
                        Double convertHide = (Double.parseDouble(jo
                                .getString(NODE_SALEVAL)) * 100 / 100);
                        setget.setGCSaleVal(df.format(convertHide));
                    } else {

                        setget.setGCSaleVal("0.00");
                    }

                    if (jo.has(NODE_NETVAL) && !jo.getString(NODE_NETVAL).trim().equals("null")) {

                        // Zero net value is stored as "0.00" and any other value through df.
                        if (!(Double.parseDouble(jo.getString(NODE_NETVAL)) == 0)) {
                            Double convertHide = (Double.parseDouble(jo
                                    .getString(NODE_NETVAL)) * 100 / 100);
                            setget.setGCNetVal(df.format(convertHide));
                        } else {

                            setget.setGCNetVal("0.00");
                        }
                    } else {
                        setget.setGCNetVal("0.00");
                    }

                    if (jo.has(NODE_MKTVAL) && !jo.getString(NODE_MKTVAL).trim().equals("null")) {


                        setget.setGCMktVal(jo
                                .getString(NODE_MKTVAL));

                    } else {
                        setget.setGCMktVal("0.00");
                    }

                    if (jo.has(NODE_52WL) && !jo.getString(NODE_52WL).trim().equals("null")) {


                        setget.setGC52WL(jo
                                .getString(NODE_52WL));

                    } else {
                        setget.setGC52WL("0.00");
                    }

                    if (jo.has(NODE_52WH) && !jo.getString(NODE_52WH).trim().equals("null")) {


                        setget.setGC52WH(jo
                                .getString(NODE_52WH));

                    } else {
                        setget.setGC52WH("0.00");
                    }


                    if (jo.has(NODE_TODAYPROLOSS) && !jo.getString(NODE_TODAYPROLOSS).trim().equals("null")) {


                        setget.set_todayPrLoss(jo
                                .getString(NODE_TODAYPROLOSS));

                    } else {
                        setget.set_todayPrLoss("0.00");
                    }

                    if (jo.has(NODE_LASTUPDATEDATE) && !jo.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {

                        // Dates pass through Encryption().Date before they are stored. An absent
                        // date becomes an empty string, which the popup uses to detect Family
                        // summary rows.
                        String tradeDate = new Encryption().Date(jo.getString(NODE_LASTUPDATEDATE));
                        setget.set_lastUpdateDate(tradeDate);

                    } else {
                        setget.set_lastUpdateDate("");
                    }

                    // The count, volume, exchange, book type and settlement fields default to an
                    // empty string instead of "0.00"; the popup turns an empty count or volume
                    // into "0".
                    if (jo.has(NODE_NOOFTRADES) && !jo.getString(NODE_NOOFTRADES).trim().equals("null")) {


                        setget.set_noOfTrades(jo
                                .getString(NODE_NOOFTRADES));

                    } else {
                        setget.set_noOfTrades("");
                    }

                    if (jo.has(NODE_VOLTRADEDTODAY) && !jo.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {


                        setget.set_volTradedToday(jo
                                .getString(NODE_VOLTRADEDTODAY));

                    } else {
                        setget.set_volTradedToday("");
                    }

                    if (jo.has(NODE_EXCH) && !jo.getString(NODE_EXCH).trim().equals("null")) {


                        setget.set_exch(jo
                                .getString(NODE_EXCH));

                    } else {
                        setget.set_exch("");
                    }

                    if (jo.has(NODE_BOOKTYPE) && !jo.getString(NODE_BOOKTYPE).trim().equals("null")) {


                        setget.set_booktype(jo
                                .getString(NODE_BOOKTYPE));

                    } else {
                        setget.set_booktype("");
                    }


                    if (jo.has(NODE_SETTLEMENT) && !jo.getString(NODE_SETTLEMENT).trim().equals("null")) {


                        setget.set_settlement(jo
                                .getString(NODE_SETTLEMENT));

                    } else {
                        setget.set_settlement("");
                    }

                    if (jo.has(NODE_TRANDATE) && !jo.getString(NODE_TRANDATE).trim().equals("null")) {

                        String tradeDate = new Encryption().Date(jo.getString(NODE_TRANDATE));
                        setget.set_tranDate(tradeDate);

                    } else {
                        setget.set_tranDate("");
                    }

                    if (jo.has(NODE_CLIENTNAME) && !jo.getString(NODE_CLIENTNAME).trim().equals("null")) {


                        // Client and family codes and names are trimmed; the header boxes and the
                        // long-press filters read these values.
                        setget.set_clientName(jo
                                .getString(NODE_CLIENTNAME).trim());

                    } else {
                        setget.set_clientName("");
                    }

                    if (jo.has(NODE_CLIENTCODE) && !jo.getString(NODE_CLIENTCODE).trim().equals("null")) {


                        setget.set_clientCode(jo
                                .getString(NODE_CLIENTCODE).trim());

                    } else {
                        setget.set_clientCode("");
                    }

                    if (jo.has(NODE_FAMILYCLIENTCODE) && !jo.getString(NODE_FAMILYCLIENTCODE).trim().equals("null")) {


                        setget.set_FamilyClientCode(jo
                                .getString(NODE_FAMILYCLIENTCODE).trim());

                    } else {
                        setget.set_FamilyClientCode("");
                    }

                    if (jo.has(NODE_FAMILYCLIENTNAME) && !jo.getString(NODE_FAMILYCLIENTNAME).trim().equals("null")) {


                        setget.set_FamilyClientName(jo
                                .getString(NODE_FAMILYCLIENTNAME).trim());

                    } else {
                        setget.set_FamilyClientName("");
                    }
                    GCNOS.add(setget);


                }

                // Sent only after every element has been added, so message 1 always finds a
                // non-empty list.
                handler.sendEmptyMessage(1);

            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        progressBar1.stop();
                                        getActivity()
                                                .getWindow()
                                                .clearFlags(
                                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        ReportLayout.setVisibility(View.GONE);
                                        TotalLayout.setVisibility(View.GONE);
                                    }
                                });
                        alertDialog.show();
                    }
                }, 50);

            }
        } catch (final Exception e) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity()
                            .getWindow()
                            .clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    progressBar1.stop();
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }, 100);

        }
    }


    /**
     * Opens a popup for the tapped row's GCNOS entry and marks that row selected in the adapter.
     * Raw numeric text is formatted with df here, and an empty string shows a zero instead of
     * being parsed. Any exception, such as a parse failure, lands in the catch, so the popup is
     * not shown and only the spinner is stopped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            final Dialog dia = new Dialog(getActivity(),
                    R.style.Theme_Dialog);
            dia.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dia.setCancelable(true);
            dia.setContentView(R.layout.popup_gcnosreport_detailview);
            final TextView lblGCScrCd = (TextView) dia
                    .findViewById(R.id.lblGCScrCd);

            final TextView lblGCNetQty = (TextView) dia
                    .findViewById(R.id.lblGCNetQty);

            final TextView lblGCAvg = (TextView) dia
                    .findViewById(R.id.lblGCAvg);
            final TextView lblGCMktRt = (TextView) dia
                    .findViewById(R.id.lblGCMktRt);
            final TextView lblGCPLSS = (TextView) dia
                    .findViewById(R.id.lblGCPLSS);

            final TextView GCDetail = (TextView) dia
                    .findViewById(R.id.GCDetail);
            final TextView txtGCPurQty = (TextView) dia
                    .findViewById(R.id.txtGCPurQty);

            final TextView txtGCPurAvg = (TextView) dia
                    .findViewById(R.id.txtGCPurAvg);

            final TextView txtGCPurVal = (TextView) dia
                    .findViewById(R.id.txtGCPurVal);

            final TextView txtGCNetVal = (TextView) dia
                    .findViewById(R.id.txtGCNetVal);

            final TextView txtGCSaleQty = (TextView) dia
                    .findViewById(R.id.txtGCSaleQty);

            final TextView txtGCSaleAvg = (TextView) dia
                    .findViewById(R.id.txtGCSaleAvg);

            final TextView txtGCSaleVal = (TextView) dia
                    .findViewById(R.id.txtGCSaleVal);

            final TextView txtGCMktVal = (TextView) dia
                    .findViewById(R.id.txtGCMktVal);

            final TextView txtGCWL = (TextView) dia
                    .findViewById(R.id.txtGCWL);

            final TextView txtGCWH = (TextView) dia
                    .findViewById(R.id.txtGCWH);

            final TextView txtnar = (TextView) dia
                    .findViewById(R.id.txtnar);


            final TextView txtTodayPL = (TextView) dia
                    .findViewById(R.id.txtTodayPL);

            final TextView txtNoofTrades = (TextView) dia
                    .findViewById(R.id.txtNoofTrades);

            final TextView txtvolTrades = (TextView) dia
                    .findViewById(R.id.txtvolTrades);

            final TextView txtLastUpdateDt = (TextView) dia
                    .findViewById(R.id.txtLastUpdateDt);

            final TextView txtExch = (TextView) dia
                    .findViewById(R.id.txtExch);


            final TextView txtBooktype = (TextView) dia
                    .findViewById(R.id.txtBooktype);
            final TextView txtSettlement = (TextView) dia
                    .findViewById(R.id.txtSettlement);


            final TextView txtTranDate = (TextView) dia
                    .findViewById(R.id.txtTranDate);

            final LinearLayout layout1 = (LinearLayout) dia
                    .findViewById(R.id.laynew3);

            final LinearLayout layout2 = (LinearLayout) dia
                    .findViewById(R.id.laynew4);
            // Both detail layouts start visible and are hidden only for Family summary rows,
            // further down.
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);

            GCNOS setget = GCNOS.get(position);
            custAdaGCNOSDetails.setSelectedIndex(position);

            txtnar.setText(setget.getGCCShortScript());


            // The first label shows the transaction date, to match the "Txn Date" column label;
            // for Family summary rows it is replaced below by the family code.
            lblGCScrCd.setText(setget.get_tranDate());
            lblGCNetQty.setText(setget.getGCNetQty());
            lblGCAvg.setText(setget.getGCAvg());
            lblGCMktRt.setText(setget.getGCMktRt());

            // jsonParsing stores either df output or "0.00" here, so this parse sees numeric text.
            // Negative values get the red background and zero or positive values the green one, so
            // "-12.50" is red and "0.00" is green.
            if (Double.valueOf(Double.parseDouble(setget.getGCProLoss())) < 0) {

                lblGCPLSS.setText(setget.getGCProLoss());
                lblGCPLSS.setBackgroundResource(R.drawable.red);

            } else {

                lblGCPLSS.setText(setget.getGCProLoss());
                lblGCPLSS.setBackgroundResource(R.drawable.green);
            }


            GCDetail.setText(setget.getGCCShortScript());

            // Quantities keep the text stored by jsonParsing, and an empty value shows " : 0".
            if (setget.getGCPurQty().equals("")) {
                txtGCPurQty.setText(" : " + setget.getGCPurQty() + "0");
            } else {

                txtGCPurQty.setText(" : " + setget.getGCPurQty());
            }

            // Averages, values, market value and the 52-week fields are parsed and reformatted
            // with df, so a raw "250.5" shows " : 250.50"; an empty value shows " : 0.00".
            if (setget.getGCPurAvg().equals("")) {

                txtGCPurAvg.setText(" : " + setget.getGCPurAvg() + "0.00");
            } else {

                txtGCPurAvg.setText(" : " + df.format(Double.parseDouble(setget.getGCPurAvg())));
            }

            if (setget.getGCPurVal().equals("")) {

                txtGCPurVal.setText(" : " + setget.getGCPurVal() + "0.00");
            } else {

                txtGCPurVal.setText(" : " + df.format(Double.parseDouble(setget.getGCPurVal())));
            }

            if (setget.getGCNetVal().equals("")) {
                txtGCNetVal.setText(" : " + setget.getGCNetVal() + "0.00");
            } else {
                txtGCNetVal.setText(" : " + df.format(Double.parseDouble(setget.getGCNetVal())));
            }

            if (setget.getGCSaleQty().equals("")) {
                txtGCSaleQty.setText(" : " + setget.getGCSaleQty() + "0");
            } else {
                txtGCSaleQty.setText(" : " + setget.getGCSaleQty());
            }
            if (setget.getGCSaleAvg().equals("")) {
                txtGCSaleAvg.setText(" : " + setget.getGCSaleAvg() + "0.00");
            } else {
                txtGCSaleAvg.setText(" : " + df.format(Double.parseDouble(setget.getGCSaleAvg())));
            }

            if (setget.getGCSaleVal().equals("")) {
                txtGCSaleVal.setText(" : " + setget.getGCSaleVal() + "0.00");
            } else {
                txtGCSaleVal.setText(" : " + df.format(Double.parseDouble(setget.getGCSaleVal())));
            }

            if (setget.getGCMktVal().equals("")) {

                txtGCMktVal.setText(" : " + setget.getGCMktVal() + "0.00");
            } else {

                txtGCMktVal.setText(" : " + df.format(Double.parseDouble(setget.getGCMktVal())));

            }

            if (setget.getGC52WL().equals("")) {

                txtGCWL.setText(" : " + setget.getGC52WL() + "0.00");
            } else {

                txtGCWL.setText(" : " + df.format(Double.parseDouble(setget.getGC52WL())));
            }

            if (setget.getGC52WH().equals("")) {

                txtGCWH.setText(" : " + setget.getGC52WH() + "0.00");
            } else {

                txtGCWH.setText(" : " + df.format(Double.parseDouble(setget.getGC52WH())));
            }


            // This value is parsed without an empty check. jsonParsing stores "0.00" when it is
            // absent, but an empty raw value throws, and the popup is then skipped.
            txtTodayPL.setText(" : " + df.format(Double.parseDouble(setget.get_todayPrLoss())));
            // The trade count and volume drop their decimals through df2, so "12.0" shows "12",
            // and an empty value shows "0".
            txtNoofTrades.setText(" : " + (setget.get_noOfTrades().trim().equals("") ? "0" : df2.format(Double.parseDouble(setget.get_noOfTrades()))));
            txtvolTrades.setText(" : " + (setget.get_volTradedToday().trim().equals("") ? "0" : df2.format(Double.parseDouble(setget.get_volTradedToday()))));
            txtLastUpdateDt.setText(" : " + setget.get_lastUpdateDate());
            txtExch.setText(" : " + setget.get_exch());
            txtBooktype.setText(" : " + setget.get_booktype());
            txtSettlement.setText(" : " + setget.get_settlement());
            txtTranDate.setText(" : " + setget.get_tranDate());

            // Rows without a transaction date under a Family menu are treated as family summaries:
            // the header shows the family code and name, and both detail layouts are hidden.
            if (Constants.ToolbarName.contains("Family") && setget.get_tranDate().isEmpty()) {
                lblGCScrCd.setText(setget.get_FamilyClientCode().trim());
                txtnar.setText(setget.get_FamilyClientName().trim());
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
            }

            dia.show();

        } catch (Exception e) {
            // A failure while building the popup only stops the spinner, after a short delay, and
            // the popup is not shown.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            }, 100);
        }
    }
}
