/*
 * Fetches a client's net outstanding cash positions from the "GlobalNetOutstandingPosition" web
 * method and shows them as a list, with a header, a total and a detail popup per row. A submit, a
 * long-press hand-off from another tab or a PDF/Excel request runs ServiceCall, which builds the
 * parameters from Constants and Constants.UIdata, blocks window touches and starts
 * initiateSerViceCall's worker thread. The reply is either opened through DownloadDoc or parsed by
 * jsonParsing into GCNOS, after which message 1 lets handler build the view on the main thread.
 * Message 1 and the OK buttons of the error alerts stop the spinner and clear the untouchable
 * flag. Static Constants fields carry the chosen client between the tabs of GCNOSUtilTab.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaDetailsCard;
import com.tormetro.CustomAdapter.GCNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The fragment is its own click listener for the client-list and submit buttons and its own
 * item-click listener for the list. The PDF, Excel, search, long-press and code-box handlers are
 * anonymous classes registered in onCreateView, so every field they touch must already be bound
 * there.
 */
public class GCNOSRealFamilyCostDetails extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    View rootView;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit;
    EditText edtclientDet, editsearch;

    /**
     * Keys read from each object of the reply's "GT" array. jsonParsing reads CSCRIPCODE and
     * CSCRIPNAME directly, so a row without either throws and aborts the whole parse. The other
     * keys it reads are first checked with has() and against the literal text "null", and fall
     * back to a default instead.
     */
    final String NODE_SRIPCODE = "CSCRIPCODE", NODE_NETQTY = "NNETQTY", NODE_NETVAL = "NPURCHVALUE", NODE_AVG = "NNETAVERAGE",
            NODE_OUTQTY = "NOSSTOCK", NODE_OUTVALUE = "NOSSTOCKVALUE", NODE_OUTAVG = "NOSSTOCKAVG", NODE_MKTRT = "NMARKET",
            NODE_PLSS = "NPROLOSS", NODE_REALPLSS = "NUNREALPRLO", NODE_OVERALLPLSS = "NOVERALLPRLO", NODE_PURQTY = "NPURCHQTY", NODE_PURAVG = "NPURCHAVG",
            NODE_PURVAL = "NPURCHVALUE", NODE_52WL = "N52WEEKLOW", NODE_SALEQTY = "NSALESQTY", NODE_SALEAVG = "NSALESAVG", NODE_SALEVAL = "NSALESVALUE",
            NODE_MKTVAL = "NMARKETVALUE", NODE_52WH = "N52WEEKHIGH", NODE_DETAIL = "CSCRIPNAME", NODE_TODAYPROLOSS = "NTODAYPROLOSS",
            NODE_NOOFTRADES = "NNOOFTRADES", NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY", NODE_LASTUPDATEDATE = "DLASTUPDATEDATE",
            NODE_CLIENTCODE = "CCLIENTCODE", NODE_CLIENTNAME = "FIBSACCT", NODE_FAMILYCLIENTCODE = "CORIGINALCLIENTCODE", NODE_FAMILYCLIENTNAME = "CORIGINALCLIENTNAME";


    ListView GCNOSList;
    CustAdaDetailsCard custAdaGCNOSCost;
    /**
     * Running profit/loss figures that jsonParsing resets to 0.0 at the start of each parse and
     * then adds every non-zero NPROLOSS value into.
     */
    Double ProftlossNet = 0.0, TotalPRofitLoss = 0.0;
    /**
     * Rows of the current report. jsonParsing builds a fresh list on the worker thread and assigns
     * it here, and handler then wraps that new reference in a new adapter. The PDF and Excel
     * buttons act only when this list is non-empty, so they do nothing until one load has
     * succeeded.
     */
    List<GCNOS> GCNOS;
    RotateLoading progressBar1;
    TextView txtlbl1, txtLongPressHint;
    TextView txtlblprofLoss, txtBox1, txtBox2, txtBox3, txtBox4,
            lblBox1, lblBox2, lblBox3, lblBox4;
    LinearLayout ReportLayout, TotalLayout;
    /**
     * Created in onCreateView on the main thread, so its messages run there even when jsonParsing
     * sends them from the worker thread; it handles only message 1.
     */
    public Handler handler = null;
    public String MyPREFERENCES = "LoginPref";

    Button btnGetClient;
    /**
     * "service" for a plain submit and "refresh" for a PDF/Excel request. In ServiceCall,
     * "refresh" keeps the current report visible, and in handler it adds the "Data Refreshed"
     * toast. strClientMenuName is the menu name sent to ClientService when the client list is
     * requested.
     */
    String checkService = "", strClientMenuName;

    String strMenuName;
    /**
     * df always uses US symbols, so its output has a dot decimal separator whatever the device
     * locale, for example 1234.5 becomes "1234.50". This matters because the handler's total and
     * the detail popup parse these strings back with Double.parseDouble. df2 rounds to a whole
     * number for the trade counts.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)), df2 = new DecimalFormat("#");

    /**
     * Called by the tab pager when this page's visibility changes. It reloads only when a long
     * press elsewhere has set Constants.longPressed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && Constants.longPressed) {
            // The flag is cleared before the reload, so a later visibility change does not fetch
            // the same client again.
            Constants.longPressed = false;
            makeserviceCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, binds the views, picks the labels and menu names from
        // Constants.ToolbarName and registers every listener. Any exception inside is swallowed
        // and the root view is still returned.
        rootView = inflater.inflate(R.layout.fragment_g_c_n_o_s_details_card, container, false);

        try {
            txtlbl1 = (TextView) rootView.findViewById(R.id.ScrCd);
            edtclientDet = (EditText) rootView.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) rootView.findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) rootView.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) rootView.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) rootView.findViewById(R.id.reportLayout);
            GCNOSList = (ListView) rootView.findViewById(R.id.gccostList);
            progressBar1 = (RotateLoading) rootView.findViewById(R.id.basic);
            editsearch = (EditText) rootView.findViewById(R.id.search);
            ExcelSubmit = (ImageView) rootView.findViewById(R.id.excel);
            txtLongPressHint = (TextView) rootView.findViewById(R.id.txtLongPressHint);
            TotalLayout = (LinearLayout) rootView.findViewById(R.id.totalview);
            txtlblprofLoss = (TextView) rootView.findViewById(R.id.txtlblprof);
            txtBox1 = (TextView) rootView.findViewById(R.id.txtBox1);
            txtBox2 = (TextView) rootView.findViewById(R.id.txtBox2);
            txtBox3 = (TextView) rootView.findViewById(R.id.txtBox3);
            txtBox4 = (TextView) rootView.findViewById(R.id.txtBox4);
            lblBox1 = (TextView) rootView.findViewById(R.id.lblBox1);
            lblBox2 = (TextView) rootView.findViewById(R.id.lblBox2);
            lblBox3 = (TextView) rootView.findViewById(R.id.lblbox3);
            lblBox4 = (TextView) rootView.findViewById(R.id.lblbox4);



            // Forces the typed code to upper case, so the text compared with
            // Constants.lastSelClient and sent as lcClientCode is in one case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // "Scrip" is tested before "Family", so a toolbar name containing both words takes the
            // Scrip branch. strMenuName later prefixes lcMenuName in ServiceCall, and
            // strClientMenuName is passed to ClientService when the client list is requested. The
            // else branch uses fixed names and labels the field "Scrip Code".
            if (Constants.ToolbarName.contains("Scrip")) {
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Cash Trade";
            } else if (Constants.ToolbarName.contains("Family")) {
                txtlbl1.setText("Client Code");
                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";

                // In family mode the header boxes show the family code and name, while the values
                // in them still come from the row's CCLIENTCODE and FIBSACCT fields in handler.
                lblBox1.setText("Family Code");
                lblBox3.setText("Family Name");
            }

            else {
                txtlbl1.setText("Scrip Code");
                strMenuName = "LD Global Cash Net Outstanding";
                strClientMenuName = "Global Cash Trade";
            }

            // Starts as an empty list rather than null, so the isEmpty checks on the PDF and Excel
            // buttons work before any load.
            GCNOS = new ArrayList<com.tormetro.CustomAdapter.GCNOS>();
            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Empties the shared client list, so a later client lookup from this screen starts
            // without entries left by another screen.
            Constants.clientList.clear();

            //clear controls when text changed
            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Any change to the code box hides the report and total, so the list shown never
                // belongs to a code other than the one typed. makeserviceCall's setText also
                // triggers this before its reload.
                @Override
                public void afterTextChanged(Editable editable) {
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            });


            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no rows loaded the tap is ignored. Otherwise the user confirms, and
                    // only YES sets the share flags and calls ServiceCall.
                    if (!GCNOS.isEmpty()) {
                        // Set before the dialog shows, so even when the user picks NO a later
                        // plain reload through makeserviceCall still counts as a refresh.
                        checkService = "refresh";

                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);

                        // Setting Dialog Message
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // pdfshare makes ServiceCall add the "Zoom~PDF" suffix to
                                // lcMenuName and makes fileHandler send the reply to DownloadDoc
                                // instead of jsonParsing.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();
                    }
                }
            });

            // The Excel icon is only hidden; its click listener is registered below in either
            // case.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!GCNOS.isEmpty()) {
                        checkService = "refresh";

                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);

                        // Setting Dialog Message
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
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Filters the adapter by the lower-cased search text. Before the first load
                    // custAdaGCNOSCost is still null, and the catch below absorbs the exception
                    // that follows.
                    try {
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaGCNOSCost.filter(text);
                    } catch (Exception ex1) {
                        ex1.getMessage();
                    }
                }
            });

            //Load List
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {

                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is needed on every load because jsonParsing replaces
                            // GCNOS with a new list rather than refilling the old one.
                            custAdaGCNOSCost = new CustAdaDetailsCard(getActivity(), GCNOS);
                            GCNOSList.setAdapter(custAdaGCNOSCost);


                            // checkService still holds the value set by the button that started
                            // this load, so only PDF/Excel-initiated flows show the toast.
                            if (checkService.equals("refresh")) {
                                Toast toast = Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT);
                                toast.show();
                            }


                            // The header is filled from the first row only. This is safe because
                            // jsonParsing sends message 1 only after adding at least one row.
                            txtBox1.setText(": " + GCNOS.get(0).get_clientCode());
                            txtBox2.setText(": " + GCNOS.get(0).get_scrpCode());
                            txtBox3.setText(": " + GCNOS.get(0).get_clientName());
                            txtBox4.setText(": " + GCNOS.get(0).getGCCShortScript());


                            // The footer total sums the overall profit/loss strings, which are
                            // already rounded to two decimals. For example, "120.50" and "-20.25"
                            // give "100.25". The per-row NPROLOSS total built in jsonParsing is not
                            // what is shown here.
                            Double profitLoss = 0.0;
                            for (int i = 0; i < GCNOS.size(); i++) {
                                profitLoss = profitLoss + Double.parseDouble(GCNOS.get(i).get_OverAllpLss());
                            }
                            txtlblprofLoss.setText(df.format(profitLoss));
                        } catch (Exception ex1) {
                            ex1.getMessage();
                        }
                    }
                }
            };

            // Long-pressing a row passes that row to the next tab. It marks the row, writes the
            // row's family client code and scrip code into Constants as filters, and switches the
            // tab.
            GCNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        custAdaGCNOSCost.setSelectedIndex(position);
                        Constants.strClientFilter2 = GCNOS.get(position).get_FamilyClientCode().trim();
                        Constants.strScripFilter2 = GCNOS.get(position).get_scrpCode().trim();
                        // Blanking lastSelClient and setting longPressed make the next tab's
                        // makeserviceCall see a new code and reload, once setUserVisibleHint fires
                        // there.
                        Constants.lastSelClient = "";
                        Constants.longPressed = true;

                        int Pos = GCNOSUtilTab.tabLayout.getSelectedTabPosition();
                        // On the last tab getTabAt(Pos + 1) returns null, and the resulting
                        // exception is caught, so no tab change happens.
                        GCNOSUtilTab.tabLayout.getTabAt(Pos + 1).select();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                    // Returning true consumes the long press, so onItemClick does not also open
                    // the detail popup.
                    return true;
                }
            });


        } catch (Exception ex) {
            ex.getMessage();
        }
        return rootView;
    }

    /**
     * Reloads for the client chosen elsewhere. It copies Constants.selClientCode into the code box
     * and fetches only when that code is non-blank and differs from lastSelClient. For example,
     * with selClientCode "A1" and lastSelClient "" it fetches and sets both to "A1", and a second
     * call with "A1" does nothing.
     */
    private void makeserviceCall() {
        edtclientDet.setText(Constants.selClientCode);
        String ClientDet = edtclientDet.getText().toString();

        if (!ClientDet.trim().equals("") &&
                !Constants.lastSelClient.trim().equals(ClientDet)) {
            Constants.selClientCode = ClientDet;
            Constants.lastSelClient = ClientDet;
            progressBar1.start();
            // Both share flags are cleared, so the reply is parsed into the list and never
            // downloaded as a document.
            pdfshare = false;
            excelShare = false;
            ServiceCall();

            // The long-press hint is hidden once a long-press load has started.
            txtLongPressHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The imgSubmit case is last, so the missing break after it does not fall into another
        // case.
        switch (id) {
            case R.id.btnAllClients:
                try {
                    //check client already search than don't search by filter - show all client data
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");
                    }
                } catch (Exception ex1) {
                    ex1.getMessage();
                }
                break;
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;

                    // The trimmed box text becomes the shared selected client. This path does not
                    // update lastSelClient, which makeserviceCall alone sets.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Both an empty box and the placeholder text "Please Select A/c Code" count as
                    // no client. The spinner started above is then stopped only when the alert's
                    // OK is pressed.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        ServiceCall();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        // Setting Dialog Message
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    }
                } catch (Exception ex1) {
                    ex1.getMessage();
                    progressBar1.stop();
                }
        }
    }

    /**
     * resp keeps the last raw reply for the alert Runnables in fileHandler. checkbackpressed is
     * set to "start" by ServiceCall, and a value of "stop" makes the worker thread drop the reply.
     */
    String resp = "", checkbackpressed = "";
    /**
     * At most one of these is true. They pick the lcMenuName suffix in ServiceCall and, in
     * fileHandler, whether a "99~" reply goes to DownloadDoc or to jsonParsing.
     */
    boolean pdfshare = false, excelShare = false;

    /**
     * Builds the parameter set for "GlobalNetOutstandingPosition" and starts the call. Callers
     * start progressBar1 first and set pdfshare, excelShare and checkService beforehand, because
     * this method reads all three. Its outer catch swallows any failure, such as a short UIdata
     * string.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            try {
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception Ex) {
                Ex.getMessage();
            }
            // The window ignores touches from here until message 1 or an alert's OK button clears
            // the flag, which blocks further taps while the request runs.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // For a PDF/Excel refresh the current report stays on screen, since the reply will not
            // replace it.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.GONE);
            }

            // The -1 limit keeps trailing empty fields, so "1|NSE|...|" still yields an entry at
            // every index. Indexes 0 to 12 are read below, so UIdata needs at least 13 fields.
            final String UiData[] = Constants.UIdata.split("\\|", -1);


            String StrMethodName = "GlobalNetOutstandingPosition",
                    entireExch = UiData[0], ExchCode = UiData[1],
                    entBktyp = UiData[2], BkCode = UiData[3],
                    stlmntno = UiData[4], etlmntno = UiData[5],
                    strDt = UiData[6], enDt = UiData[7],
                    chrg = UiData[8], filter_Type = UiData[9],
                    filter_Top = UiData[10], filter_Alp = UiData[11],
                    filter_AscDesc = UiData[12],
                    filter_composite = UiData[9].trim().contains("Include") ? "Details Include Charges" : "Details";

            // One PropertyInfo per web-method argument, 31 in total, each given its wire name and
            // value below.
            final PropertyInfo pi = new PropertyInfo();
            final PropertyInfo piUserName = new PropertyInfo();
            final PropertyInfo piPassword = new PropertyInfo();
            final PropertyInfo lcFirmNumber = new PropertyInfo();
            final PropertyInfo lcLoginDate = new PropertyInfo();
            final PropertyInfo lnStartSettlement = new PropertyInfo();
            final PropertyInfo lnEndSettlement = new PropertyInfo();
            final PropertyInfo lnEntireExch = new PropertyInfo();
            final PropertyInfo lcExchangecode = new PropertyInfo();
            final PropertyInfo lnEntireBookType = new PropertyInfo();
            final PropertyInfo lcBookTypeCode = new PropertyInfo();
            final PropertyInfo lcFinancialYear = new PropertyInfo();
            final PropertyInfo lcStartDate = new PropertyInfo();
            final PropertyInfo lcEndDate = new PropertyInfo();
            final PropertyInfo lcClientCode = new PropertyInfo();
            final PropertyInfo lcSortorder = new PropertyInfo();
            final PropertyInfo lcAscdesc = new PropertyInfo();
            final PropertyInfo lcChargeSelection = new PropertyInfo();
            final PropertyInfo lcMethodType = new PropertyInfo();
            final PropertyInfo lnStrikePrice = new PropertyInfo();
            final PropertyInfo lcProductFilter = new PropertyInfo();
            final PropertyInfo lcMarketDate = new PropertyInfo();
            final PropertyInfo lnMarketHistory = new PropertyInfo();
            final PropertyInfo lcBranchId = new PropertyInfo();
            final PropertyInfo lcMenuName = new PropertyInfo();
            final PropertyInfo lcMainString = new PropertyInfo();
            final PropertyInfo lnIgnoreFirmnumber = new PropertyInfo();
            final PropertyInfo lcOptiontype = new PropertyInfo();
            final PropertyInfo lcScripFilter = new PropertyInfo();
            final PropertyInfo lcHavingfilter = new PropertyInfo();
            final PropertyInfo lnShowPendingTrades = new PropertyInfo();

            // Connection string, credentials, firm, financial year, branch and login date all come
            // from login state held in Constants.
            pi.setName("lcDataString");
            pi.setValue(Constants.LD_ConStr);
            piUserName.setName("lcUserName");
            piUserName.setValue(Constants.LD_UID);
            piPassword.setName("lcPassword");
            piPassword.setValue(Constants.LD_PWD);
            lcFirmNumber.setName("lcFirmNumber");
            lcFirmNumber.setValue(Constants.ConLDFirmNum);
            lcFinancialYear.setName("lcFinancialYear");
            lcFinancialYear.setValue(Constants.ConLDFinYrs);
            lcBranchId.setName("lcBranchId");
            lcBranchId.setValue(Constants.ConBranchId.trim());
            lcLoginDate.setName("lcLoginDate");
            lcLoginDate.setValue(Constants.ConTodayDate);
            lcClientCode.setName("lcClientCode");
            lcClientCode.setValue(Constants.selClientCode);
            lnEntireExch.setName("lnEntireExch");
            lnEntireExch.setValue(entireExch);
            lcExchangecode.setName("lcExchangecode");
            lcExchangecode.setValue(ExchCode);
            lnEntireBookType.setName("lnEntireBookType");
            lnEntireBookType.setValue(entBktyp);
            lcBookTypeCode.setName("lcBookTypeCode");
            lcBookTypeCode.setValue(BkCode);
            lnStartSettlement.setName("lnStartSettlement");
            lnStartSettlement.setValue(stlmntno);
            lnEndSettlement.setName("lnEndSettlement");
            lnEndSettlement.setValue(etlmntno);
            lcStartDate.setName("lcStartDate");
            lcStartDate.setValue(strDt);
            lcEndDate.setName("lcEndDate");
            lcEndDate.setValue(enDt);
            lcMainString.setName("lcMainString");
            lcMainString.setValue("");
            lnIgnoreFirmnumber.setName("lnIgnoreFirmnumber");
            // Ignore-firm, market-history and pending-trade options are always sent as 0. The main
            // string and having filter are sent empty.
            lnIgnoreFirmnumber.setValue(0);
            lcHavingfilter.setName("lcHavingfilter");
            lcHavingfilter.setValue("");
            lnMarketHistory.setName("lnMarketHistory");
            lnMarketHistory.setValue(0);
            lcMarketDate.setName("lcMarketDate");
            lcMarketDate.setValue(Constants.ConTodayDate);
            lcProductFilter.setName("lcProductFilter");
            lcProductFilter.setValue(filter_Top);
            lnShowPendingTrades.setName("lnShowPendingTrades");
            lnShowPendingTrades.setValue(0);
            lcMethodType.setName("lcMethodType");
            lcMethodType.setValue(filter_composite);
            lcChargeSelection.setName("lcChargeSelection");
            lcChargeSelection.setValue(chrg);
            lcMenuName.setName("lcMenuName");
            lcMenuName.setValue("LD Global Cash Net Outstanding");
            // Clearing the search box fires its watcher, which resets the old adapter's filter to
            // "" before the new data arrives.
            editsearch.setText("");
            editsearch.clearFocus();

            if (pdfshare) {
                // The default menu name set above is always replaced here. For example, with
                // strMenuName "LD Global Cash Net Outstanding" and filter_Type "Details", a PDF
                // request sends "LD Global Cash Net Outstanding Details Zoom~PDF" and a plain load
                // sends "LD Global Cash Net Outstanding Details Zoom".
                lcMenuName.setValue(strMenuName + " " + filter_Type + " " + "Zoom~PDF");
            } else if (excelShare) {
                lcMenuName.setValue(strMenuName + " " + filter_Type + " " + "Zoom~XLS");
            } else {
                lcMenuName.setValue(strMenuName + " " + filter_Type + " " + "Zoom");
                // Only a plain load blanks the total, because only a plain load rebuilds it
                // through message 1.
                txtlblprofLoss.setText("");
            }
            lcScripFilter.setName("lcScripFilter");
            lcScripFilter.setValue(Constants.selScripCode);
            // These two are sent under the names "tcSortorder" and "tnAscdesc", not under their
            // variable names.
            lcSortorder.setName("tcSortorder");
            lcSortorder.setValue(filter_Alp);
            lcAscdesc.setName("tnAscdesc");
            lcAscdesc.setValue(filter_AscDesc);
            lnStrikePrice.setName("lnStrikePrice");
            lnStrikePrice.setValue("0");
            lcOptiontype.setName("lcOptiontype");
            lcOptiontype.setValue("");

            // Passes all 31 arguments in the order listed, which is the order
            // AndroidUtils.callWebService receives them.
            initiateSerViceCall(StrMethodName, new PropertyInfo[]{pi, piUserName,
                    piPassword, lcFirmNumber, lcFinancialYear, lcBranchId,
                    lcLoginDate, lcClientCode, lnEntireExch, lcExchangecode,
                    lnEntireBookType, lcBookTypeCode, lnStartSettlement,
                    lnEndSettlement, lcStartDate, lcEndDate, lcMainString,
                    lnIgnoreFirmnumber, lcHavingfilter, lnMarketHistory,
                    lcMarketDate, lcProductFilter, lnShowPendingTrades,
                    lcMethodType, lcChargeSelection, lcMenuName, lcScripFilter,
                    lcSortorder, lcAscdesc, lnStrikePrice, lcOptiontype});
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    String StrMethodName = "";

    /**
     * Runs the call off the main thread and routes the reply: errors go to alerts, documents to
     * DownloadDoc, and list JSON to jsonParsing.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        // The web call blocks, so it runs on a new thread. Every UI change from here is posted to
        // the main looper or, for parsed data, sent through handler.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // With no internet access the service is not called. An alert is posted to the
                    // main thread after 10 ms, and its OK button releases the spinner and the
                    // touch block.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {

                        //Service Call
                        try {

                            String resp = AndroidUtils.callWebService(
                                    methodName, p);

                            Message msg = new Message();
                            msg.obj = resp;

                            //call only when back is not pressed
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(resp);

                        } catch (Exception ex1) {
                            // The cleanup here runs on the worker thread rather than through a
                            // posted Runnable.
                            ex1.getMessage();
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    // Setting Dialog Title
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    // Setting Dialog Message
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    // Showing Alert Message
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ex) {
                            Handler refresh = new Handler(Looper.getMainLooper());
                            refresh.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Runs on the worker thread and sorts the reply by its content. Connection failures
            // and blank replies get a fixed alert, "99~" replies carry the data, "01~" replies
            // carry a server message, and anything else is shown as raw text.
            private void fileHandler(String resp) {
                try {

                    // Stores the reply in the field rather than the shadowing parameter, so the
                    // alert Runnables posted below read it through
                    // GCNOSRealFamilyCostDetails.this.resp.
                    GCNOSRealFamilyCostDetails.this.resp = resp;
                    // Timeout, host-lookup failure, HTTP 500 text or an empty reply each show the
                    // same "Server cannot be connected" alert, posted one second later.
                    if (resp.equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname")) {
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    // Setting Dialog Title
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    // Setting Dialog Message
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    // Showing Alert Message
                                    alertDialog.show();
                                } catch (Exception ex) {
                                    Handler refresh = new Handler(Looper.getMainLooper());
                                    refresh.postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        if (resp.trim().startsWith("99~")) {
                            // The -1 limit keeps empty parts. For example "99~file.pdf~{...}"
                            // splits into "99", "file.pdf" and the JSON. Index 1 is the document
                            // for a share and index 2 is the list JSON, so the JSON itself must
                            // contain no "~".
                            final String Ressplit[] = GCNOSRealFamilyCostDetails.this.resp.split("\\~", -1);
                            // The document is downloaded on the main thread after the spinner
                            // stops and the touch block is cleared.
                            if (pdfshare || excelShare) {
                                Handler refresh = new Handler(Looper.getMainLooper());
                                refresh.post(new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                    }
                                });
                            } else {
                                // Still on the worker thread. jsonParsing reaches the UI only
                                // through handler or main-looper posts.
                                jsonParsing(Ressplit[2]);
                            }
                        } else {
                            // Server messages arrive as "01~text". substring(3) drops the prefix,
                            // so "01~Invalid client" shows "Invalid client". The trim before it
                            // removes leading spaces that would otherwise shift the cut.
                            if (resp.startsWith("01~")) {
                                Handler refresh = new Handler(Looper.getMainLooper());
                                refresh.postDelayed(new Runnable() {
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                        // Setting Dialog Title
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        // Setting Dialog Message
                                        alertDialog.setMessage(GCNOSRealFamilyCostDetails.this.resp.trim().substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog
                                                .setButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                progressBar1.stop();
                                                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                                            }
                                                        });
                                        // Showing Alert Message
                                        alertDialog.show();
                                    }
                                }, 50);
                            } else {
                                // Any other reply is shown verbatim, trimmed, in an alert.
                                Handler refresh = new Handler(Looper.getMainLooper());
                                refresh.postDelayed(new Runnable() {
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                        // Setting Dialog Title
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        // Setting Dialog Message
                                        alertDialog.setMessage(GCNOSRealFamilyCostDetails.this.resp.trim());
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog
                                                .setButton(
                                                        "OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int which) {
                                                                progressBar1.stop();
                                                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                                            }
                                                        });
                                        // Showing Alert Message
                                        alertDialog.show();
                                    }
                                }, 50);
                            }
                        }
                    }
                } catch (Exception ex1) {
                    ex1.getMessage();
                    // Any failure while sorting the reply only stops the spinner and lifts the
                    // touch block, without showing an alert.
                    Handler refresh = new Handler(Looper.getMainLooper());
                    refresh.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        // Returns at once. The result reaches the screen later through fileHandler.
        thread.start();
    }

    /**
     * Turns the "GT" array of the reply into GCNOS rows and then sends message 1. It runs on the
     * worker thread, and an empty array, a parse failure or an empty input each end in a
     * main-thread alert or toast instead.
     */
    private void jsonParsing(String json) {
        if (json != null && !json.equals("")) {
            try {
                // Totals restart at zero on each parse, so earlier reports do not carry into this
                // one.
                TotalPRofitLoss = 0.0;
                ProftlossNet = 0.0;
                JSONArray jsonarray = null;
                JSONObject jsonobject = new JSONObject(json);
                // A reply without a "GT" array throws JSONException, which ends in the toast
                // branch below.
                jsonarray = jsonobject.getJSONArray("GT");
                if (jsonarray.length() != 0) {
                    // A fresh list is built and assigned, so the adapter bound on screen keeps its
                    // old list until handler installs the new one.
                    GCNOS = new ArrayList<com.tormetro.CustomAdapter.GCNOS>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        com.tormetro.CustomAdapter.GCNOS gcNet = new com.tormetro.CustomAdapter.GCNOS();
                        Constants.scripName = GCNOSRealFamilyCostDetails.this.NODE_DETAIL;

                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        // Scrip code and name are read without a has() check, so a row missing
                        // either throws and aborts the whole parse.
                        gcNet.setGCscrpCode(jsonobject1.getString(NODE_SRIPCODE));
                        gcNet.setGCCShortScript(jsonobject1.getString(NODE_DETAIL));


                        // Each optional field follows the same rule: a present value other than
                        // the text "null" is parsed and formatted with df, otherwise "0.00" is
                        // stored. For example "150" becomes "150.00", and a non-numeric value
                        // throws and aborts the parse.
                        if (jsonobject1.has(NODE_OUTQTY) && !jsonobject1.getString(NODE_OUTQTY).trim().equals("null")) {
                            gcNet.set_osQty(df.format(Double.parseDouble(jsonobject1.getString(NODE_OUTQTY))));
                        } else {
                            gcNet.set_osQty("0.00");
                        }
                        if (jsonobject1.has(NODE_OUTAVG) && !jsonobject1.getString(NODE_OUTAVG).trim().equals("null")) {
                            // A zero average stores the fixed text "0.00" instead of going through
                            // df.
                            if (Double.parseDouble(jsonobject1.getString(NODE_OUTAVG)) != 0) {
                                Double outavg = Double.parseDouble(jsonobject1.getString(NODE_OUTAVG));
                                gcNet.set_osAvg(df.format(outavg));
                            } else {
                                gcNet.set_osAvg("0.00");
                            }
                        } else {
                            gcNet.set_osAvg("0.00");
                        }
                        //check value mktRt is not 0
                        if (jsonobject1.has(NODE_MKTRT) && !jsonobject1.getString(NODE_MKTRT).trim().equals("null")) {
                            if (Double.parseDouble(jsonobject1.getString(NODE_MKTRT)) != 0) {
                                Double mktRate = Double.parseDouble(jsonobject1.getString(NODE_MKTRT));
                                gcNet.setGCMktRt(df.format(mktRate));

                            } else {
                                gcNet.setGCMktRt("0.00");
                            }
                        } else {
                            gcNet.setGCMktRt("0.00");
                        }

                        //check value profit/loss is less than 0
                        if (jsonobject1.has(NODE_PLSS) && !jsonobject1.getString(NODE_PLSS).equals("null")) {
                            if (Double.parseDouble(jsonobject1.getString(NODE_PLSS)) < 0) {
                                Double pLss = Double.parseDouble(jsonobject1.getString(NODE_PLSS));
                                String s = df.format(pLss);
                                ProftlossNet = Double.parseDouble(jsonobject1.getString(NODE_PLSS));
                                TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                                gcNet.setGCProLoss(s);

                            }

                            //check value profit/loss is greater than 0
                            else if (Double.parseDouble(jsonobject1.getString(NODE_PLSS)) > 0) {
                                Double pLss = Double.parseDouble(jsonobject1.getString(NODE_PLSS));
                                ProftlossNet = Double.parseDouble(jsonobject1.getString(NODE_PLSS));
                                TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                                gcNet.setGCProLoss(df.format(pLss));
                            } else {
                                TotalPRofitLoss = TotalPRofitLoss + 0;
                                gcNet.setGCProLoss("0.00");
                            }
                        } else {
                            gcNet.setGCProLoss("0.00");
                        }


                        // The overall figure is formatted here because handler sums these strings
                        // for the footer and the popup colours by their sign.
                        if (jsonobject1.has(NODE_OVERALLPLSS) && !jsonobject1.getString(NODE_OVERALLPLSS).trim().equals("null")) {
                            gcNet.set_OverAllpLss(df.format(Double.parseDouble(jsonobject1.getString(NODE_OVERALLPLSS))));
                        } else {
                            gcNet.set_OverAllpLss("0.00");
                        }

                        if (jsonobject1.has(NODE_REALPLSS) && !jsonobject1.getString(NODE_REALPLSS).trim().equals("null")) {
                            gcNet.set_RealpLss(df.format(Double.parseDouble(jsonobject1.getString(NODE_REALPLSS))));
                        } else {
                            gcNet.set_RealpLss("0.00");
                        }


                        // Purchase quantity and average are stored as sent, unformatted. The popup
                        // formats the average later and shows the quantity as it is.
                        if (jsonobject1.has(NODE_PURQTY) && !jsonobject1.getString(NODE_PURQTY).trim().equals("null")) {
                            gcNet.setGCPurQty(jsonobject1.getString(NODE_PURQTY));
                        } else {
                            gcNet.setGCPurQty("0.00");
                        }

                        if (jsonobject1.has(NODE_PURAVG) && !jsonobject1.getString(NODE_PURAVG).trim().equals("null")) {
                            gcNet.setGCPurAvg(jsonobject1.getString(NODE_PURAVG));
                        } else {
                            gcNet.setGCPurAvg("0.00");
                        }

                        if (jsonobject1.has(NODE_PURVAL) && !jsonobject1.getString(NODE_PURVAL).trim().equals("null")) {
                            Double purval = Double.parseDouble(jsonobject1.getString(NODE_PURVAL));
                            gcNet.setGCPurVal(df.format(purval));
                        } else {
                            gcNet.setGCPurVal("0.00");
                        }

                        if (jsonobject1.has(NODE_SALEQTY) && !jsonobject1.getString(NODE_SALEQTY).trim().equals("null")) {
                            gcNet.setGCSaleQty(jsonobject1.getString(NODE_SALEQTY));
                        } else {
                            gcNet.setGCSaleQty("0.00");
                        }

                        if (jsonobject1.has(NODE_SALEAVG) && !jsonobject1.getString(NODE_SALEAVG).trim().equals("null")) {
                            gcNet.setGCSaleAvg(jsonobject1.getString(NODE_SALEAVG));
                        } else {
                            gcNet.setGCSaleAvg("0.00");
                        }

                        if (jsonobject1.has(NODE_SALEVAL) && !jsonobject1.getString(NODE_SALEVAL).trim().equals("null")) {
                            // Multiplying by 100 and dividing by 100 leaves the value as it was,
                            // so the two-decimal rounding comes from df alone.
                            Double salesval = Double.parseDouble(jsonobject1.getString(NODE_SALEVAL)) * 100 / 100;
                            gcNet.setGCSaleVal(df.format(salesval));
                        } else {
                            gcNet.setGCSaleVal("0.00");
                        }
                        if (jsonobject1.has(NODE_OUTVALUE) && !jsonobject1.getString(NODE_OUTVALUE).trim().equals("null")) {

                            if (Double.parseDouble(jsonobject1.getString(NODE_OUTVALUE)) != 0) {
                                Double value = Double.parseDouble(jsonobject1.getString(NODE_OUTVALUE));
                                gcNet.set_osVal(df.format(value));
                            } else {
                                gcNet.set_osVal("0.00");
                            }
                        } else {
                            gcNet.set_osVal("0.00");
                        }
                        if (jsonobject1.has(NODE_MKTVAL) && !jsonobject1.getString(NODE_MKTVAL).trim().equals("null")) {
                            // Market value, 52-week low and 52-week high are kept as raw strings,
                            // and the popup formats them with df.
                            gcNet.setGCMktVal(jsonobject1.getString(NODE_MKTVAL));
                        } else {
                            gcNet.setGCMktVal("0.00");
                        }

                        if (jsonobject1.has(NODE_52WL) && !jsonobject1.getString(NODE_52WL).trim().equals("null")) {
                            gcNet.setGC52WL(jsonobject1.getString(NODE_52WL));
                        } else {
                            gcNet.setGC52WL("0.00");
                        }

                        if (jsonobject1.has(NODE_52WH) && !jsonobject1.getString(NODE_52WH).trim().equals("null")) {
                            gcNet.setGC52WH(jsonobject1.getString(NODE_52WH));
                        } else {
                            gcNet.setGC52WH("0.00");
                        }

                        // The date text is converted through Encryption.Date before storing.
                        // Without it the field is blank rather than "0.00".
                        if (jsonobject1.has(NODE_LASTUPDATEDATE) && !jsonobject1.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
                            gcNet.set_lastUpdateDate(new Encryption().Date(jsonobject1.getString(NODE_LASTUPDATEDATE)));
                        } else {
                            gcNet.set_lastUpdateDate("");
                        }
                        // Trade count and volume default to "", which the popup shows as blank
                        // instead of passing it to df2.
                        if (jsonobject1.has(NODE_NOOFTRADES) && !jsonobject1.getString(NODE_NOOFTRADES).trim().equals("null")) {
                            gcNet.set_noOfTrades(jsonobject1.getString(NODE_NOOFTRADES));
                        } else {
                            gcNet.set_noOfTrades("");
                        }
                        if (jsonobject1.has(NODE_VOLTRADEDTODAY) && !jsonobject1.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
                            gcNet.set_volTradedToday(jsonobject1.getString(NODE_VOLTRADEDTODAY));
                        } else {
                            gcNet.set_volTradedToday("");
                        }
                        if (jsonobject1.has(NODE_CLIENTNAME) && !jsonobject1.getString(NODE_CLIENTNAME).trim().equals("null")) {
                            gcNet.set_clientName(jsonobject1.getString(NODE_CLIENTNAME).trim());
                        } else {
                            gcNet.set_clientName("");
                        }
                        // Client code and name are trimmed. handler copies the first row's values
                        // into the header boxes.
                        if (jsonobject1.has(NODE_CLIENTCODE) && !jsonobject1.getString(NODE_CLIENTCODE).trim().equals("null")) {
                            gcNet.set_clientCode(jsonobject1.getString(NODE_CLIENTCODE).trim());
                        } else {
                            gcNet.set_clientCode("");
                        }

                        // The family code is what a long press passes on as
                        // Constants.strClientFilter2, and in family mode the popup shows it in
                        // place of the scrip code.
                        if (jsonobject1.has(NODE_FAMILYCLIENTCODE) && !jsonobject1.getString(NODE_FAMILYCLIENTCODE).trim().equals("null")) {
                            gcNet.set_FamilyClientCode(jsonobject1.getString(NODE_FAMILYCLIENTCODE).trim());
                        } else {
                            gcNet.set_FamilyClientCode("");
                        }
                        if (jsonobject1.has(NODE_FAMILYCLIENTNAME) && !jsonobject1.getString(NODE_FAMILYCLIENTNAME).trim().equals("null")) {
                            gcNet.set_FamilyClientName(jsonobject1.getString(NODE_FAMILYCLIENTNAME).trim());
                        } else {
                            gcNet.set_FamilyClientName("");
                        }

                        GCNOS.add(gcNet);
                    }

                    // Sent only after the loop finishes, so handler reads a complete list.
                    handler.sendEmptyMessage(1);

                } else {
                    // A "GT" array with no rows leaves GCNOS and the list untouched and shows "No
                    // Record Found". OK then hides the report and total.
                    Handler refresh = new Handler(Looper.getMainLooper());
                    refresh.postDelayed(new Runnable() {
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            // Setting Dialog Title
                            alertDialog.setTitle("Alert");
                            // Setting Dialog Message
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                }
                            });
                            // Showing Alert Message
                            alertDialog.show();
                        }
                    }, 50);
                }

            } catch (JSONException e) {
                // The exception text appears as a toast after 100 ms, and the spinner and touch
                // block are released.
                Handler refresh = new Handler(Looper.getMainLooper());
                refresh.postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                        progressBar1.stop();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);

            } catch (Exception e) {
                // Other failures, such as a number that cannot be parsed, release the spinner and
                // touch block without any message.
                Handler refresh = new Handler(Looper.getMainLooper());
                refresh.postDelayed(new Runnable() {
                    public void run() {
                        progressBar1.stop();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);
            }
        } else {
            // A blank data part of a "99~" reply reaches here and shows "Something went wrong".
            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.postDelayed(new Runnable() {
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    // Setting Dialog Message
                    alertDialog.setMessage("Something went wrong");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                    // Showing Alert Message
                    alertDialog.show();
                }
            }, 50);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            final Dialog dialog = new Dialog(getActivity(),
                    R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gcnocostsreport_detailview);

            TextView txtscrCd = (TextView) dialog.findViewById(R.id.lblGCScrCd);
            TextView txtOutQty = (TextView) dialog.findViewById(R.id.lblGCoutQty);
            TextView txtOutAvg = (TextView) dialog.findViewById(R.id.lblGCoutAvg);
            TextView txtmkt = (TextView) dialog.findViewById(R.id.lblGCMktRt);
            TextView txtlblprofit = (TextView) dialog
                    .findViewById(R.id.DlblGCPLSSCO);
            TextView txtOpL = (TextView) dialog.findViewById(R.id.DOpL);
            TextView txtRPL = (TextView) dialog.findViewById(R.id.DRPl);
            TextView CSCCONTRACTNO = (TextView) dialog
                    .findViewById(R.id.GCDetail);
            TextView txtPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
            TextView txtPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
            TextView txtPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
            TextView txtosVal = (TextView) dialog.findViewById(R.id.txtGCosVal);
            TextView txtSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
            TextView txtSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
            TextView txtSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
            TextView txtMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
            TextView txtMkt = (TextView) dialog.findViewById(R.id.txtMkt);
            TextView txtWL = (TextView) dialog.findViewById(R.id.txtGCWL);
            TextView txtWH = (TextView) dialog.findViewById(R.id.txtGCWH);
            TextView txtNAR = (TextView) dialog.findViewById(R.id.txtnar);
            TextView txtNoofTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
            TextView txtvolTrades = (TextView) dialog.findViewById(R.id.txtvolTrades);
            TextView txtLastUpdateDt = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);

            com.tormetro.CustomAdapter.GCNOS gc = GCNOS.get(i);
            custAdaGCNOSCost.setSelectedIndex(i);

            txtNAR.setText(gc.getGCCShortScript());
            txtscrCd.setText(gc.getGCscrpCode());
            txtOutQty.setText(gc.get_osQty());
            txtOutAvg.setText(gc.get_osAvg());
            txtmkt.setText(gc.getGCMktRt());
            // A negative value is shown in red and anything else, zero included, in green. The
            // same test applies to the overall and realised figures below.
            if (Double.valueOf(Double.parseDouble(gc.getGCProLoss())) < 0) {
                txtlblprofit.setText(gc.getGCProLoss());
                txtlblprofit.setTextColor(Color.parseColor("#FC3B49")); // red
            } else {
                txtlblprofit.setText(gc.getGCProLoss());
                txtlblprofit.setTextColor(Color.parseColor("#128020"));// green
            }

            if (Double.valueOf(Double.parseDouble(gc.get_OverAllpLss())) < 0) {
                txtOpL.setText(gc.get_OverAllpLss());
                txtOpL.setTextColor(Color.parseColor("#FC3B49")); // red
            } else {
                txtOpL.setText(gc.get_OverAllpLss());
                txtOpL.setTextColor(Color.parseColor("#128020"));// green
            }

            if (Double.valueOf(Double.parseDouble(gc.get_RealpLss())) < 0) {
                txtRPL.setText(gc.get_RealpLss());
                txtRPL.setTextColor(Color.parseColor("#FC3B49")); // red
            } else {
                txtRPL.setText(gc.get_RealpLss());
                txtRPL.setTextColor(Color.parseColor("#128020"));// green
            }

            CSCCONTRACTNO.setText(gc.getGCCShortScript());

            //check value is empty or not
            if (gc.getGCPurQty().equals("")) {
                txtPurQty.setText(" : " + gc.getGCPurQty() + "0");
            } else {
                txtPurQty.setText(" : " + gc.getGCPurQty());
            }

            if (!gc.getGCPurAvg().equals("")) {
                // Fields jsonParsing kept as raw text are formatted here. For example a purchase
                // average "45.125" is shown as " : 45.12", since DecimalFormat rounds half-even by
                // default.
                txtPurAvg.setText(" : " + df.format(Double.parseDouble(gc.getGCPurAvg())));
            } else {
                txtPurAvg.setText(" : " + gc.getGCPurAvg() + "0.00");
            }
            if (!gc.getGCPurVal().equals("")) {
                txtPurVal.setText(" : " + df.format(Double.parseDouble(gc.getGCPurVal())));
            } else {
                txtPurVal.setText(" : " + gc.getGCPurVal() + "0.00");
            }

            if (!gc.get_osVal().equals("")) {
                txtosVal.setText(" : " + df.format(Double.parseDouble(gc.get_osVal())));
            } else {
                txtosVal.setText(" : " + gc.get_osVal() + "0.00");
            }
            //check sales quantity is empty or not
            if (gc.getGCSaleQty().equals("")) {
                txtSaleQty.setText(" : " + gc.getGCSaleQty() + "0");
            } else {
                txtSaleQty.setText(" : " + gc.getGCSaleQty());
            }

            if (!gc.getGCSaleAvg().equals("")) {
                txtSaleAvg.setText(" : " + df.format(Double.parseDouble(gc.getGCSaleAvg())));
            } else {
                txtSaleAvg.setText(" : " + gc.getGCSaleAvg() + "0.00");
            }
            if (!gc.getGCSaleVal().equals("")) {
                txtSaleVal.setText(" : " + df.format(Double.parseDouble(gc.getGCSaleVal())));
            } else {
                txtSaleVal.setText(" : " + gc.getGCSaleVal() + "0.00");
            }

            if (!gc.getGCMktVal().equals("")) {
                txtMktVal.setText(" : " + df.format(Double.parseDouble(gc.getGCMktVal())));
            } else {
                txtMktVal.setText(" : " + gc.getGCMktVal() + "0.00");
            }

            if (!gc.getGC52WL().equals("")) {
                txtWL.setText(" : " + df.format(Double.parseDouble(gc.getGC52WL())));
            } else {
                txtWL.setText(" : " + gc.getGC52WL() + "0.00");
            }

            if (!gc.getGC52WH().equals("")) {
                txtWH.setText(" : " + df.format(Double.parseDouble(gc.getGC52WH())));
            } else {
                txtWH.setText(" : " + gc.getGC52WH() + "0.00");
            }

            // df2 rounds to a whole number with no decimals, so "12.0" trades show as " : 12".
            txtNoofTrades.setText(" : " + (gc.get_noOfTrades().equals("") ? "" : df2.format(Double.parseDouble(gc.get_noOfTrades()))));
            txtvolTrades.setText(" : " + (gc.get_volTradedToday().equals("") ? "" : df2.format(Double.parseDouble(gc.get_volTradedToday()))));
            txtLastUpdateDt.setText(" : " + gc.get_lastUpdateDate());

            // In family mode, rows that have a family code show it and the family name in place of
            // the scrip code and name. Rows without one keep the scrip values.
            if (Constants.ToolbarName.contains("Family")) {
                if (!gc.get_FamilyClientCode().isEmpty()) {
                    txtscrCd.setText(gc.get_FamilyClientCode());
                    CSCCONTRACTNO.setText(gc.get_FamilyClientName());
                }
            }


            dialog.show();
        } catch (Exception ex1) {
            Handler refresh = new Handler(Looper.getMainLooper());
            refresh.postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                }
            }, 100);
        }
    }
}
