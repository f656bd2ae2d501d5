/*
 * Shows a derivative net outstanding position report for one selected client code, fetched from a
 * SOAP web service and listed with a total profit or loss. ServiceCall builds the request from
 * filter fields packed in Constants.UIdata and from the strike, option type and expiry packed in
 * Constants.LongPressData, and initiateSerViceCall sends it on a background thread. fileHandler
 * sorts the reply by its prefix, and jsonParsing turns the "GT" array into GDNOS rows, which the
 * main-thread handler binds to the list. The same request with a PDF or Excel suffix in the menu
 * name returns a link that DownloadDoc fetches instead of rows. A long press stores the row's keys
 * in Constants and selects the next tab, and a tab that becomes visible with Constants.longPressed
 * set reloads itself; while a call runs the window ignores touches until a completion path
 * restores them.
 */
package com.tormetro.BranchMbos;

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

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Fragment that also serves as the click listener for the submit and all-clients buttons and for
 * taps on list rows, where a tap opens a detail popup for that row.
 */
public class GDNOSRealFamilyDetails extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    LinearLayout ReportLayout, TotalLayout;
    EditText edtclientDet, editsearch;
    TextView txtlbl1,txtlblprofLoss;
    TextView txtBox1, txtBox2, txtBox3, txtBox4, txtBox5, txtBox6, txtBox7,txtLongPressHint;
    TextView lblBox1, lblBox2, lblBox3, lblBox4, lblBox5, lblBox6, lblBox7;
    ImageView   ExcelSubmit,ImgSubmit,PdfSubit;
    RotateLoading progressBar1;
    View x;
    ListView GCNOSList;
    /**
     * Null until onCreateView runs. Only message code 1 is handled and any other code is ignored,
     * so jsonParsing must send exactly 1 once every row has been added.
     */
    public Handler handler = null;
    List<ClientGetset> clientList;
    CustAdaGDNOSDetails custAdaGDNOSDetails;
    /**
     * Per-row value and running sum. jsonParsing resets both to zero before each parse, so totals
     * never carry over between requests, and the handler formats the sum into txtlblprofLoss.
     */
    Double ProftlossNet = 0.0;
    Double TotalPRofitLoss = 0.0;
    /**
     * Two decimals with US symbols, so the decimal mark is always a dot whatever the device
     * locale, and the strings it produces parse back with Double.parseDouble. The pattern has no
     * grouping, so 1234.5 becomes "1234.50", and with the default half-even rounding 0.125 becomes
     * "0.12".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Whole-number pattern in the default locale, used for the strike price sent to the service
     * and for the trade counts shown in the popup. Half-even rounding applies, so 1500.5 becomes
     * "1500" while 1501.5 becomes "1502".
     */
    DecimalFormat df2 = new DecimalFormat("#");
    SwipeRefreshLayout mSwipeRefreshLayout;

    String strMenuName,strClientMenuName;
    /**
     * Holds "refresh" after the PDF or Excel button is tapped and "service" after the submit
     * button. In ServiceCall "refresh" keeps the current report visible during the call, and in
     * the handler it adds a "Data Refreshed" toast.
     */
    String checkService="";
    /**
     * pdfshare and excelShare choose the lcMenuName suffix in ServiceCall and, on a "99~" reply,
     * whether fileHandler downloads a file or parses rows. Each path in this class that starts a
     * call sets both flags, with at most one of them true.
     */
    boolean pdfshare=false;
    String StrMethodName="";
    /**
     * Raw text of the latest reply. ServiceCall empties it, the worker thread writes it in
     * fileHandler, and the error dialogs read it later on the main thread to show the server's
     * message.
     */
    String resp="";
    /**
     * Set to "start" by ServiceCall; the worker passes the reply to fileHandler only while this
     * value is not "stop".
     */
    String checkbackpressed="";
    Button btnAllClients;

    /**
     * JSON keys read from each element of the "GT" array in jsonParsing. Keys checked with has()
     * may be absent or JSON null and then fall back to "0.00" or an empty string. NODE_SRIPCODE is
     * read without any check, and NODE_PRICE is read without one whenever the option type is CO or
     * PO, so a row lacking those fails the whole parse.
     */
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

    /**
     * Family member code and name. The long press sends the code as the client filter for the next
     * tab, and in Family mode the popup shows both when a row has no transaction date.
     */
    final String NODE_FAMILYCLIENTCODE = "CORIGINALCLIENTCODE";
    final String NODE_FAMILYCLIENTNAME = "CORIGINALCLIENTNAME";

    final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
    final String NODE_NOOFTRADES = "NNOOFTRADES";
    final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";

    /**
     * Each of these date fields goes through Encryption.Date before it is stored on the row; an
     * absent or null date is stored as an empty string.
     */
    final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
    final String NODE_TRANDATE = "DTRANSACTIONDATE";
    final String NODE_EXPIRYDATE = "DEXPIRYDATE";


    /**
     * Current report rows. jsonParsing replaces the list with a new one, the handler wraps it in a
     * new adapter, and the click and long-press listeners index it by list position. The field
     * shares its name with the row type: in expressions such as GDNOS.get(0) Java resolves the
     * name to this field, while in a declaration or in new GDNOS() it means the type.
     */
    List<GDNOS> GDNOS = new ArrayList<>();
    boolean excelShare = false;

    public String MyPREFERENCES = "LoginPref";

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection.
     */
    public GDNOSRealFamilyDetails() {
    }

    /**
     * Runs when the tab's visibility changes. A long press sets Constants.longPressed and selects
     * the next tab; when this fragment becomes visible with the flag set, the flag is cleared
     * first so that one long press causes one reload, and then makeserviceCall loads the report
     * for the stored client.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            if(Constants.longPressed) {
                Constants.longPressed = false;
                makeserviceCall();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The whole body sits in one try, so a failure while finding views or attaching listeners
        // skips everything after it, and the inflated view is still returned.
        x = inflater.inflate(R.layout.fragment_g_d_n_o_s_real_family_details, container, false);
        try {
            txtlbl1 = (TextView) x.findViewById(R.id.ScrCd);


            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);

            GCNOSList =   (ListView) x.findViewById(R.id.lstGCNOSList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            txtlblprofLoss = (TextView) x.findViewById(R.id.txtlblprof);
            editsearch    =   (EditText) x.findViewById(R.id.search);
            btnAllClients = (Button) x.findViewById(R.id.btnAllClients);

            // Input filters run on typed text and also on text set by code, so the client code
            // that makeserviceCall copies in ends up in upper case as well.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            //Long Press Details
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);
            txtBox1 = (TextView) x.findViewById(R.id.txtBox1);
            txtBox2 = (TextView) x.findViewById(R.id.txtBox2);
            txtBox3 = (TextView) x.findViewById(R.id.txtBox3);
            txtBox4 = (TextView) x.findViewById(R.id.txtBox4);
            txtBox5 = (TextView) x.findViewById(R.id.txtBox5);
            txtBox6 = (TextView) x.findViewById(R.id.txtBox6);
            txtBox7 = (TextView) x.findViewById(R.id.txtBox7);

            lblBox1 = (TextView) x.findViewById(R.id.lblBox1);
            lblBox2 = (TextView) x.findViewById(R.id.lblBox2);
            lblBox3 = (TextView) x.findViewById(R.id.lblbox3);
            lblBox4 = (TextView) x.findViewById(R.id.lblbox4);

            // The toolbar title picks the first column label and both menu names: strMenuName
            // becomes part of lcMenuName in the request, and strClientMenuName is passed to
            // ClientService when clients are listed. The branches are tested in order, so a title
            // containing both "Scrip" and "Family" takes the Scrip branch, and any other title
            // gets fixed names and the "Scrip Code" label.
            if(Constants.ToolbarName.contains("Scrip")) {

                txtlbl1.setText("Client Code");

                strMenuName = Constants.ToolbarName;
                strClientMenuName = "Scrip Global Derivative Trade";

            } else if(Constants.ToolbarName.contains("Family")) {

                txtlbl1.setText("Client Code");

                strMenuName = Constants.ToolbarName;
                strClientMenuName = "RealFamilyclient";
            } else {

                txtlbl1.setText("Scrip Code");

                strMenuName = "LD Global Derivative Net OS";
                strClientMenuName = "Global Derivative Trade";
            }

            ImgSubmit.setOnClickListener(this);
            GCNOSList.setOnItemClickListener(this);
            btnAllClients.setOnClickListener(this);

            Constants.clientList.clear();


            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });




            // Acts only once rows exist. checkService is set to "refresh" before the dialog
            // appears, so it stays "refresh" even when NO is chosen, until the submit button sets
            // "service" again.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!GDNOS.isEmpty()) {
                        checkService = "refresh";
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setTitle("Alert");


                        dialog.setCancelable(false);
                        dialog.setIcon(R.drawable.pdfimg);
                        dialog.setMessage("Do you want to Download and Share Pdf ?");
                        // On AlertDialog, setButton fills the positive slot and setButton2 the
                        // negative one, so NO occupies the positive position and YES the negative.
                        // NO only closes the dialog.
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With pdfshare true, ServiceCall appends " Zoom~PDF" to the menu
                                // name, and fileHandler then downloads the link from the "99~"
                                // reply instead of rebuilding the list.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });

                        dialog.show();
                    }
                }
            });

            // A view set to GONE takes no space and receives no taps, so the export listener below
            // cannot fire while Excel export is disabled.
            if(!Constants.IsExcelEnabled){
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the PDF button, but with excelShare true the request asks for "
                    // Zoom~XLS", and fileHandler hands the returned link to the same
                    // DownloadDoc.DownPdf call.
                    if(!GDNOS.isEmpty()) {
                        checkService="refresh";
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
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


            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
                // Filters using the text lower-cased in the device locale. Until the first reply
                // binds an adapter, custAdaGDNOSDetails is null and the resulting exception is
                // swallowed. ServiceCall blanks this field before each call, which also runs
                // filter("") on any existing adapter.
                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        custAdaGDNOSDetails.filter(text);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });


            // Created during onCreateView without a Looper, so it runs on the main thread.
            // jsonParsing runs on the worker thread and only signals here. The list, the total and
            // the long-press boxes are filled in this handler.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            // A new adapter is built over the list that jsonParsing just assigned,
                            // because the previous adapter was built over the earlier list object,
                            // which jsonParsing no longer touches.
                            custAdaGDNOSDetails = new CustAdaGDNOSDetails(getActivity(),
                                    GDNOS);
                            GCNOSList.setAdapter(custAdaGDNOSDetails);
                            if(checkService.equals("refresh")){
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                            }

                            // The total uses df, so a sum of -150.5 appears as "-150.50" whatever
                            // the device locale.
                            String proloss = df.format(TotalPRofitLoss);
                            txtlblprofLoss.setText(proloss);

                            // The header boxes take client code, scrip code, client name and scrip
                            // name from the first row only. This message is sent only after
                            // jsonParsing has added at least one row, so index 0 exists.
                            txtBox1.setText(": " + GDNOS.get(0).get_clientCode());
                            txtBox2.setText(": " + GDNOS.get(0).getscrpCode());
                            txtBox3.setText(": " + GDNOS.get(0).get_clientName());
                            txtBox4.setText(": " + GDNOS.get(0).getCShortScript());

                            // The split uses limit -1, which keeps empty trailing parts, so
                            // "1500.00|CO|" yields three parts with an empty expiry. With fewer
                            // than three parts this line throws after the list and total are
                            // already shown, and the remaining boxes keep their old text.
                            String[] LongPressDataSpal = Constants.LongPressData.split("\\|", -1);

                            String LongPressStrikePrice = LongPressDataSpal[0];
                            String LongPressOptionType = LongPressDataSpal[1];
                            String LongPressExpiryDate = LongPressDataSpal[2];

                            txtBox5.setText(": " + LongPressStrikePrice);
                            txtBox6.setText(": " + LongPressOptionType);
                            txtBox7.setText(": " + LongPressExpiryDate);

                            final GDNOS ob = GDNOS.get(0);

                            // contains is used rather than equals. "CO" and "PO" each get their
                            // own colour for the strike and option-type boxes, and any other type,
                            // including an empty one, shows white.
                            if (LongPressOptionType.contains("CO")) {
                                txtBox5.setTextColor(Color.parseColor("#FFFF00"));
                                txtBox6.setTextColor(Color.parseColor("#FFFF00"));
                            } else if (LongPressOptionType.contains("PO")) {
                                txtBox5.setTextColor(Color.parseColor("#00FF00"));
                                txtBox6.setTextColor(Color.parseColor("#00FF00"));
                            } else {
                                txtBox5.setTextColor(Color.parseColor("#FFFFFF"));
                                txtBox6.setTextColor(Color.parseColor("#FFFFFF"));
                            }

                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            };



            // A long press hands the row to the next tab through static Constants fields: the
            // family client code becomes the client filter, the scrip code becomes the scrip
            // filter, and LongPressData holds "price|type|expiry", which ServiceCall and the
            // handler split later. Returning true consumes the gesture, so no ordinary click
            // follows it.
            GCNOSList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {


                    try {


                        custAdaGDNOSDetails.setSelectedIndex(position);
                        Constants.strClientFilter2 = GDNOS.get(position).get_FamilyClientCode().trim();
                        Constants.strScripFilter2 = GDNOS.get(position).getscrpCode().trim();
                        // A non-option row stores price "0.00" and an empty type. The next request
                        // therefore sends strike "0" and an empty option type.
                        Constants.LongPressData = GDNOS.get(position).getPrice().trim() + "|" + GDNOS.get(position).getOt().trim() + "|" + GDNOS.get(position).get_expiryDate().trim();
                        // Clearing lastSelClient makes sure makeserviceCall on the receiving tab
                        // does not skip the load as an unchanged client.
                        Constants.lastSelClient = "";
                        Constants.longPressed = true;


                        int tab_position = GDNOSUtilTab.tabLayout.getSelectedTabPosition();
                        // On the last tab getTabAt returns null and the call throws. The catch
                        // leaves the tab where it is, even though the Constants fields above have
                        // already changed.
                        GDNOSUtilTab.tabLayout.getTabAt(tab_position + 1).select();

                    } catch (Exception e){
                        e.getMessage();
                    }

                    return true;
                }
            });

        }catch (Exception e){
            e.getMessage();
        }
        return x;
    }


    /**
     * Loads the report for Constants.selClientCode when it differs from the last loaded client.
     * The code is written into the field and read back, so the field's AllCaps filter applies
     * before the comparison. An empty code, or one equal to lastSelClient, does nothing further.
     */
    private void makeserviceCall() {
        edtclientDet.setText(Constants.selClientCode);

        String selClientName = edtclientDet.getText().toString();
        if (!selClientName.trim().equals("") && !Constants.lastSelClient.trim().equals(selClientName)) {
            Constants.selClientCode = selClientName;
            // The code is recorded before the call starts, so a second visibility callback with
            // the same client does not start a duplicate request, even if the first request later
            // fails.
            Constants.lastSelClient = selClientName;
            progressBar1.start();
            // Both share flags are cleared so this is a plain report request. The strike, option
            // type and expiry boxes are blanked here and refilled from LongPressData by the
            // handler once the reply arrives.
            pdfshare = false;
            excelShare = false;

            //Reset Long Press Details
            txtBox5.setText(": ");
            txtBox6.setText(": ");
            txtBox7.setText(": ");

            ServiceCall();
            // The long-press hint is hidden once a load has started for a client.
            txtLongPressHint.setVisibility(View.GONE);

        }
    }

    /**
     * Handles the all-clients button and the submit icon. Other views registered with this
     * listener fall through the switch without action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAllClients:
                try {
                    // When the field still shows the loaded client, ClientService gets an empty
                    // search text, which requests the full list; otherwise the typed text is
                    // passed as the search term. Both calls use strClientMenuName chosen in
                    // onCreateView and today's date from Constants.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");

                    }else{
                        new ClientService(getActivity(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");

                    }

                } catch (Exception e) {
                    e.getMessage();
                }

                break;
            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation, and on rejection the alert's OK button
                    // stops it. lastSelClient is left as it was, so a later visibility callback
                    // compares against the previous load.
                    progressBar1.start();
                    checkService="service";
                    pdfshare = false;
                    excelShare = false;
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Both an empty field and the placeholder text "Please Select A/c Code" count
                    // as no selection.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        // The old total is cleared so it is not shown next to rows that are about
                        // to change.
                        txtlblprofLoss.setText("");
                        ServiceCall();
                    } else {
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

                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;
        }

    }

    /**
     * Builds the 31-parameter request and starts the background call. FLAG_NOT_TOUCHABLE set here
     * blocks every touch on the whole window. Only the completion paths in the handler,
     * fileHandler, jsonParsing and the dialogs clear it.
     */
    private void ServiceCall() {
        // Any exception from here to the request start ends in the catch at the bottom, which
        // undoes the spinner and the touch block on the main thread.
        try{
            resp="";
            // Any value other than "stop" lets the worker deliver the reply, so every new call
            // re-arms delivery.
            checkbackpressed="start";
            editsearch.setText("");
            editsearch.clearFocus();
            try {
                // Keyboard hiding has its own try because getCurrentFocus can return null when no
                // view has focus, and that must not stop the request.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            }catch (Exception e){
                e.getMessage();
            }
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // On a refresh the current report stays on screen under the spinner; otherwise it is
            // hidden until the handler shows the new rows.
            if(!checkService.equals("refresh")){
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            String strUIData = Constants.UIdata;
            // UIdata must hold at least 13 pipe-separated fields, read in this fixed order into
            // strEntireExch through ascDesc. The limit -1 keeps empty fields, so positions never
            // shift. With fewer fields an ArrayIndexOutOfBoundsException is thrown, and the outer
            // catch stops the spinner and restores touch.
            String[] UIDataSpal = strUIData.split("\\|", -1);

            String strEntireExch = UIDataSpal[0];
            String strExch = UIDataSpal[1];
            String strEntirebooktype = UIDataSpal[2];
            String strBookTypeCode = UIDataSpal[3];
            String strStartSettelement = UIDataSpal[4];
            String strEndSettlement = UIDataSpal[5];
            String strStartDate = UIDataSpal[6];
            String strEndDate = UIDataSpal[7];
            String strTotalCharge = UIDataSpal[8];
            String strProductName = UIDataSpal[9];
            String strProductFilter = UIDataSpal[10];
            String sortOrder = UIDataSpal[11];
            String ascDesc = UIDataSpal[12];


            //Long Press Details
            String[] LongPressDataSpal = Constants.LongPressData.split("\\|", -1);

            // LongPressData likewise needs three parts. The submit button does not reset it, so a
            // plain submit sends whatever strike and option type it holds at that moment.
            String LongPressStrikePrice = LongPressDataSpal[0];
            String LongPressOptionType = LongPressDataSpal[1];
            String LongPressExpiryDate = LongPressDataSpal[2];


            String strDetails = "Details";


            // A product name containing "Include" switches lcMethodType to the variant that
            // includes charges.
            if (strProductName.trim().contains("Include")) {
                strDetails = "Details Include Charges";
            } else {
                strDetails = "Details";

            }

            // Thirty-one parameters, indices 0 to 30, each named and filled below. The array
            // length must cover the highest index that is set, so adding a parameter means
            // lengthening the array and adding its setName and setValue pair.
            PropertyInfo[] pi = new PropertyInfo[]{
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
                    new PropertyInfo()
            };
            // Connection and login values come from Constants and are sent with every request;
            // only the branch id is trimmed.
            pi[0].setName("lcDataString");
            pi[0].setValue(Constants.LD_ConStr);
            pi[1].setName("lcUserName");
            pi[1].setValue(Constants.LD_UID);
            pi[2].setName("lcPassword");
            pi[2].setValue(Constants.LD_PWD);
            pi[3].setName("lcFirmNumber");
            pi[3].setValue(Constants.ConLDFirmNum);
            pi[4].setName("lcFinancialYear");
            pi[4].setValue(Constants.ConLDFinYrs);

            pi[5].setName("lcBranchId");
            pi[5].setValue(Constants.ConBranchId.trim());
            pi[6].setName("lcLoginDate");
            pi[6].setValue(Constants.ConTodayDate);
            pi[7].setName("lcClientCode");
            pi[7].setValue(Constants.selClientCode);
            pi[8].setName("lnEntireExch");
            pi[8].setValue(strEntireExch);
            pi[9].setName("lcExchangecode");
            pi[9].setValue(strExch);
            pi[10].setName("lnEntireBookType");
            pi[10].setValue(strEntirebooktype);
            pi[11].setName("lcBookTypeCode");
            pi[11].setValue(strBookTypeCode);
            pi[12].setName("lnStartSettlement");
            pi[12].setValue(strStartSettelement);
            pi[13].setName("lnEndSettlement");
            pi[13].setValue(strEndSettlement);
            pi[14].setName("lcStartDate");
            pi[14].setValue(strStartDate);
            pi[15].setName("lcEndDate");
            pi[15].setValue(strEndDate);
            pi[16].setName("lcMainString");
            // Fixed for every call from this screen: an empty main string and having filter, and 0
            // for the ignore-firm, market-history and pending-trades flags.
            pi[16].setValue("");
            pi[17].setName("lnIgnoreFirmnumber");
            pi[17].setValue(0);
            pi[18].setName("lcHavingfilter");
            pi[18].setValue("");
            pi[19].setName("lnMarketHistory");
            pi[19].setValue(0);
            pi[20].setName("lcMarketDate");
            pi[20].setValue(Constants.ConTodayDate);
            pi[21].setName("lcProductFilter");
            pi[21].setValue(strProductFilter);
            pi[22].setName("lnShowPendingTrades");
            pi[22].setValue(0);
            pi[23].setName("lcMethodType");
            pi[23].setValue(strDetails);
            pi[24].setName("lcChargeSelection");
            pi[24].setValue(strTotalCharge);
            pi[25].setName("lcMenuName");
            // Example with the default title: strMenuName "LD Global Derivative Net OS" and
            // product name "P" give "LD Global Derivative Net OS P Zoom~PDF" for a PDF, a value
            // ending in "Zoom~XLS" for Excel, and one ending in "Zoom" for the plain report.
            // pdfshare is checked first, so it wins if both flags were true.
            if (pdfshare) {
                pi[25].setValue(strMenuName +" "+strProductName+ " Zoom~PDF");
            } else if (excelShare) {
                pi[25].setValue(strMenuName+" "+strProductName+ " Zoom~XLS");
            }else{
                pi[25].setValue(strMenuName +" "+strProductName + " Zoom");
            }

            pi[26].setName("lcScripFilter");
            pi[26].setValue(Constants.selScripCode);
            pi[27].setName("tcSortorder");
            pi[27].setValue(sortOrder);
            pi[28].setName("tnAscdesc");
            pi[28].setValue(ascDesc);

            String NS_str = "";
            // An empty strike sends "0". Otherwise a comma becomes a dot, the value is parsed and
            // then rounded to a whole number: "1500.50" parses to 1500.5 and sends "1500",
            // "1501.50" sends "1502", and "0.00" from a non-option row sends "0". Text that is not
            // a number throws, and the catch below ends the call.
            if (LongPressStrikePrice.isEmpty()) {
                NS_str = "0";
            } else {
                Double strikeprice = Double.parseDouble(LongPressStrikePrice.replace(',', '.'));
                NS_str = df2.format(strikeprice);
            }

            pi[29].setName("lnStrikePrice");
            pi[29].setValue(NS_str);

            pi[30].setName("lcOptiontype");
            pi[30].setValue(LongPressOptionType);


            editsearch.setText("");
            editsearch.clearFocus();
            // The method name is fixed. The share flags only change lcMenuName, so reports and
            // file exports go through the same service method.
            initiateSerViceCall("GlobalNetOutstandingPosition", pi);
        } catch (Exception e){
            // Reached for malformed UIdata or LongPressData, an unparsable strike, or a missing
            // activity. Only the spinner and the touch block are undone, and no message is shown.
            e.getMessage();
            progressBar1.stop();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Runs the web service call on a new thread so the network wait stays off the main thread.
     * Every completion path that stops the spinner or clears FLAG_NOT_TOUCHABLE touches views,
     * which is why each one posts its work to Looper.getMainLooper() instead of running on this
     * thread.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfos) {


        Thread welcomeThread = new Thread() {

            @Override
            public void run() {

                try {
                    // Without internet access no request is made; a non-cancelable dialog appears
                    // after 10 ms, and only its OK button restores touch.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {

                            // The reply comes back as one string, which fileHandler classifies on
                            // this same worker thread.
                            String ServerResp = AndroidUtils.callWebService(methodName, propertyInfos);
                            Message msg = new Message();
                            msg.obj = ServerResp;

                            // When checkbackpressed is "stop" the reply is dropped and no UI
                            // update follows.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(ServerResp);

                            }
                        } catch (Exception e) {
                            e.getMessage();
                            // An exception from the call itself only stops the spinner and
                            // restores touch; no message is shown.
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            });

                        }

                    } else {
                        try {
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            // The 10 ms delay queues the dialog on the main looper; building it on
                            // the worker thread would touch views off the UI thread.
                            handler1.postDelayed(new Runnable() {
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
                        } catch (Exception ae) {
                            // If posting the dialog fails, touch is still restored so the screen
                            // does not stay frozen.
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    // Covers failures of the reachability check itself; the result is the same
                    // silent reset of spinner and touch.
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.post(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                }
            }


            // Classifies the reply by its text into four cases: known connection failures, a "99~"
            // success, a "01~" server message, and anything else, which is shown as it is. Each
            // case except the report path ends in a main-thread dialog or post that restores
            // touch, and the report path leaves that to jsonParsing.
            private void fileHandler(String ResponseServer) {
                try {
                    resp = ResponseServer;

                    // Connection failures are recognised by exact text: a socket timeout, a host
                    // lookup failure, an empty reply or an HTTP 500 IOException. The dialog
                    // appears after one second, and only its OK button restores touch.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname")||resp.trim().equals("")||resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")||resp.trim().equals("")||resp.trim().equals("java.net.SocketTimeoutException") ||resp.trim().contains("No address associated with hostname") ) {
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            public void run() {
                                try{
                                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }catch (Exception ae) {
                                    Handler handler1 = new Handler(Looper.getMainLooper());
                                    handler1.postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else if (resp.trim().startsWith("99~")) {
                        // The split on "~" uses limit -1, so for a reply shaped "99~a~b",
                        // Ressplit[1] is "a" and Ressplit[2] is "b". File exports use the second
                        // part as the document to download, and a report uses the third part as
                        // the JSON text. A report reply with fewer than three parts throws, and
                        // the catch below restores touch.
                        String[] Ressplit = resp.split("\\~", -1);
                        if (pdfshare) {
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // Touch is restored before the download starts. The Excel
                                    // branch below passes the same part of the reply to the same
                                    // DownPdf call.
                                    new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                }
                            });
                        } else if (excelShare) {
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            handler1.post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // jsonParsing runs on this worker thread, so parsing does not block
                            // the UI, and only its results are handed to the main thread.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (resp.startsWith("01~")) {
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                // The first three characters of the trimmed reply are dropped, so
                                // "01~Invalid client" shows "Invalid client".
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


                        // Any other reply is shown verbatim, so an unrecognised server text
                        // reaches the user unchanged.
                        Handler handler1 = new Handler(Looper.getMainLooper());
                        handler1.postDelayed(new Runnable() {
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

                } catch (Exception e) {
                    e.getMessage();
                    // An exception while classifying the reply resets spinner and touch after 10
                    // ms without showing a message.
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);

                }
            }


        };
        welcomeThread.start();
    }


    /**
     * Builds one GDNOS row per element of the "GT" array and sums the profit or loss into
     * TotalPRofitLoss. Missing or JSON-null fields get "0.00" for numbers or "" for text, counts
     * and dates, so each getter later returns a string. An exception in any row aborts the whole
     * parse, and the catch hides the report, stops the spinner and restores touch after 100 ms.
     */
    private void jsonParsing(final String resp) {


        try {
            // Both sums are reset before parsing, so a failed parse leaves them at zero rather
            // than at the previous report's values.
            TotalPRofitLoss = 0.0;
            ProftlossNet = 0.0;

            JSONObject mainObj = new JSONObject(resp);
            // getJSONArray throws when "GT" is missing or not an array, which sends the whole
            // reply to the catch.
            JSONArray mainArr = mainObj.getJSONArray("GT");
            // The field gets a fresh list before it is filled. The list behind the current adapter
            // is not changed, and this new one is bound only when the handler builds a new
            // adapter.
            GDNOS = new ArrayList<>();

            if (mainArr.length() != 0) {


                for (int i = 0; i < mainArr.length(); i++) {
                    GDNOS ob = new GDNOS();

                    JSONObject obj = mainArr.getJSONObject(i);


                    // Read without a has() check, so every row must carry a scrip code.
                    ob.setscrpCode(obj.getString(NODE_SRIPCODE));


                    // org.json's getString returns the text "null" for a JSON null, which is why
                    // each optional field is also compared against "null".
                    if (obj.has(NODE_DETAIL) && !obj.getString(NODE_DETAIL).trim().equals("null")) {
                        ob.setCShortScript(obj.getString(NODE_DETAIL).trim());
                    } else {
                        ob.setCShortScript("");
                    }

                    // Only an option type of exactly "CO" or "PO" after trimming keeps a strike
                    // price, formatted to two decimals; any other type stores price "0.00" and an
                    // empty type. The type itself is stored untrimmed, and the long press trims it
                    // before use.
                    if (obj.has(NODE_OT)) {
                        if (obj.getString(NODE_OT).trim().equals("CO")) {
                            Double strikeprice = Double.parseDouble(obj.getString(NODE_PRICE));
                            ob.setPrice(df.format(strikeprice));
                            ob.setOt(obj.getString(NODE_OT));
                        } else if (obj.getString(NODE_OT).trim().equals("PO")) {
                            Double strikeprice = Double.parseDouble(obj.getString(NODE_PRICE));
                            ob.setPrice(df.format(strikeprice));
                            ob.setOt(obj.getString(NODE_OT));
                        } else {
                            ob.setPrice("0.00");
                            ob.setOt("");
                        }

                    } else {
                        ob.setPrice("0.00");
                        ob.setOt("");
                    }

                    // Net quantity is stored as sent and shown in the popup without reformatting.
                    if (obj.has(NODE_NETQTY) && !obj.getString(NODE_NETQTY).trim().equals("null")) {
                        ob.setNetQty(obj.getString(NODE_NETQTY));
                    } else {
                        ob.setNetQty("0.00");
                    }

                    // parseDouble runs before the zero test, so a non-numeric average throws and
                    // aborts the whole parse rather than falling back to "0.00".
                    if (obj.has(NODE_AVG) && !obj.getString(NODE_AVG).trim().equals("null")) {

                        if (Double.parseDouble(obj.getString(NODE_AVG)) != 0) {
                            Double Avg = Double.parseDouble(obj.getString(NODE_AVG));
                            ob.setAvg(df.format(Avg));
                        } else {
                            ob.setAvg("0.00");
                        }
                    } else {
                        ob.setAvg("0.00");
                    }

                    // Only nonzero values change the total; a zero, missing or null value adds
                    // nothing and stores "0.00". Example: rows with -250.5, 100 and a missing
                    // value give a total of -150.5 and row texts "-250.50", "100.00" and "0.00".
                    if (obj.has(NODE_PLSS) && !obj.getString(NODE_PLSS).trim().equals("null")) {
                        if (Double.parseDouble(obj.getString(NODE_PLSS)) < 0) {

                            Double plss = Double.parseDouble(obj.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(obj.getString(NODE_PLSS));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;

                            ob.setProLoss(df.format(plss));

                        } else if (Double.parseDouble(obj.getString(NODE_PLSS)) > 0) {
                            Double plss = Double.parseDouble(obj.getString(NODE_PLSS));
                            ProftlossNet = Double.parseDouble(obj.getString(NODE_PLSS));
                            TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                            ob.setProLoss(df.format(plss));

                        } else {
                            TotalPRofitLoss = TotalPRofitLoss + 0.00;
                            ob.setProLoss("0.00");
                        }
                    } else {
                        TotalPRofitLoss = TotalPRofitLoss + 0.00;
                        ob.setProLoss("0.00");
                    }


                    // Purchase quantity and the high and low prices are stored raw. onItemClick
                    // parses and formats the prices but shows the quantity as it is.
                    if (obj.has(NODE_PURQTY) && !obj.getString(NODE_PURQTY).trim().equals("null")) {
                        ob.setPurQty(obj.getString(NODE_PURQTY));
                    } else {
                        ob.setPurQty("0.00");
                    }

                    if (obj.has(NODE_HIPRICE) && !obj.getString(NODE_HIPRICE).trim().equals("null")) {
                        ob.setHiPrice(obj.getString(NODE_HIPRICE));
                    } else {
                        ob.setHiPrice("0.00");
                    }

                    if (obj.has(NODE_LWPRICE) && !obj.getString(NODE_LWPRICE).trim().equals("null")) {
                        ob.setLwPrice(obj.getString(NODE_LWPRICE));
                    } else {
                        ob.setLwPrice("0.00");
                    }

                    if (obj.has(NODE_PURAVG) && !obj.getString(NODE_PURAVG).trim().equals("null")) {

                        if (Double.parseDouble(obj.getString(NODE_PURAVG)) != 0) {
                            ob.setPurAvg(df.format(Double.parseDouble(obj.getString(NODE_PURAVG))));
                        } else {
                            ob.setPurAvg("0.00");
                        }
                    } else {
                        ob.setPurAvg("0.00");
                    }

                    // Purchase and sale values are formatted here, and onItemClick parses and
                    // formats them again, which leaves a value such as "1234.50" unchanged.
                    if (obj.has(NODE_PURVAL) && !obj.getString(NODE_PURVAL).trim().equals("null")) {
                        Double plss = Double.parseDouble(obj.getString(NODE_PURVAL));
                        ob.setPurVal(df.format(plss));
                    } else {
                        ob.setPurVal("0.00");
                    }

                    // Unlike purchase quantity, sale quantity is formatted to two decimals, so
                    // "10" becomes "10.00".
                    if (obj.has(NODE_SALEQTY) && !obj.getString(NODE_SALEQTY).trim().equals("null")) {
                        ob.setSaleQty(df.format(Double.parseDouble(obj.getString(NODE_SALEQTY))));
                    } else {
                        ob.setSaleQty("0.00");
                    }

                    if (obj.has(NODE_SALEAVG) && !obj.getString(NODE_SALEAVG).trim().equals("null")) {

                        if (Double.parseDouble(obj.getString(NODE_SALEAVG)) != 0) {
                            ob.setSaleAvg(df.format(Double.parseDouble(obj.getString(NODE_SALEAVG))));
                        } else {
                            ob.setSaleAvg("0.00");
                        }
                    } else {
                        ob.setSaleAvg("0.00");
                    }

                    if (obj.has(NODE_SALEVAL) && !obj.getString(NODE_SALEVAL).trim().equals("null")) {
                        Double plss = Double.parseDouble(obj.getString(NODE_SALEVAL));
                        ob.setSaleVal(df.format(plss));
                    } else {
                        ob.setSaleVal("0.00");
                    }

                    if (obj.has(NODE_NETVAL) && !obj.getString(NODE_NETVAL).trim().equals("null")) {
                        if (Double.parseDouble(obj.getString(NODE_NETVAL)) != 0) {
                            Double netval = Double.parseDouble(obj.getString(NODE_NETVAL));
                            ob.setNetVal(df.format(netval));
                        } else {
                            ob.setNetVal("0.00");
                        }

                    } else {
                        ob.setNetVal("0.00");
                    }

                    // Market value, the 52WL and 52WH values and the market rate stay raw here and
                    // are formatted only in the popup.
                    if (obj.has(NODE_MKTVAL) && !obj.getString(NODE_MKTVAL).trim().equals("null")) {
                        ob.setMktVal(obj.getString(NODE_MKTVAL));
                    } else {
                        ob.setMktVal("0.00");
                    }

                    if (obj.has(NODE_52WL) && !obj.getString(NODE_52WL).trim().equals("null")) {
                        ob.set52WL(obj.getString(NODE_52WL));
                    } else {
                        ob.set52WL("0.00");
                    }

                    if (obj.has(NODE_52WH) && !obj.getString(NODE_52WH).trim().equals("null")) {
                        ob.set52WH(obj.getString(NODE_52WH));
                    } else {
                        ob.set52WH("0.00");
                    }

                    if (obj.has(NODE_MKTRATE) && !obj.getString(NODE_MKTRATE).trim().equals("null")) {
                        ob.set_mktRate(obj.getString(NODE_MKTRATE));
                    } else {
                        ob.set_mktRate("0.00");
                    }


                    // Today's profit or loss is stored raw. The popup parses it without an empty
                    // check, so a non-numeric value stops that popup from opening.
                    if (obj.has(NODE_TODAYPROLOSS) && !obj.getString(NODE_TODAYPROLOSS).trim().equals("null")) {
                        ob.set_todayPrLoss(obj.getString(NODE_TODAYPROLOSS));
                    } else {
                        ob.set_todayPrLoss("0.00");
                    }


                    // A new Encryption instance converts each date. The Family popup treats an
                    // empty transaction date as the signal to show family client details.
                    if (obj.has(NODE_LASTUPDATEDATE) && !obj.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
                        Encryption enc = new Encryption();
                        ob.set_lastUpdateDate(enc.Date(obj.getString(NODE_LASTUPDATEDATE)));
                    } else {
                        ob.set_lastUpdateDate("");
                    }

                    // The trade count and volume default to "" rather than "0.00", and the popup
                    // turns an empty value into "0".
                    if (obj.has(NODE_NOOFTRADES) && !obj.getString(NODE_NOOFTRADES).trim().equals("null")) {
                        ob.set_noOfTrades(obj.getString(NODE_NOOFTRADES));
                    } else {
                        ob.set_noOfTrades("");
                    }

                    if (obj.has(NODE_VOLTRADEDTODAY) && !obj.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
                        ob.set_volTradedToday(obj.getString(NODE_VOLTRADEDTODAY));
                    } else {
                        ob.set_volTradedToday("");
                    }


                    if (obj.has(NODE_TRANDATE) && !obj.getString(NODE_TRANDATE).trim().equals("null")) {
                        Encryption enc = new Encryption();
                        ob.set_tranDate(enc.Date(obj.getString(NODE_TRANDATE)));
                    } else {
                        ob.set_tranDate("");
                    }

                    if (obj.has(NODE_EXPIRYDATE) && !obj.getString(NODE_EXPIRYDATE).trim().equals("null")) {
                        Encryption enc = new Encryption();
                        ob.set_expiryDate(enc.Date(obj.getString(NODE_EXPIRYDATE)));
                    } else {
                        ob.set_expiryDate("");
                    }

                    // The client name is read from the FIBSACCT key and trimmed.
                    if (obj.has(NODE_CLIENTNAME) && !obj.getString(NODE_CLIENTNAME).trim().equals("null")) {
                        ob.set_clientName(obj.getString(NODE_CLIENTNAME).trim());
                    } else {
                        ob.set_clientName("");
                    }

                    if (obj.has(NODE_CLIENTCODE) && !obj.getString(NODE_CLIENTCODE).trim().equals("null")) {
                        ob.set_clientCode(obj.getString(NODE_CLIENTCODE).trim());
                    } else {
                        ob.set_clientCode("");
                    }

                    // Family code and name are trimmed. The long press sends this code as
                    // Constants.strClientFilter2.
                    if (obj.has(NODE_FAMILYCLIENTCODE) && !obj.getString(NODE_FAMILYCLIENTCODE).trim().equals("null")) {
                        ob.set_FamilyClientCode(obj.getString(NODE_FAMILYCLIENTCODE).trim());
                    } else {
                        ob.set_FamilyClientCode("");
                    }
                    if (obj.has(NODE_FAMILYCLIENTNAME) && !obj.getString(NODE_FAMILYCLIENTNAME).trim().equals("null")) {
                        ob.set_FamilyClientName(obj.getString(NODE_FAMILYCLIENTNAME).trim());
                    } else {
                        ob.set_FamilyClientName("");
                    }
                    GDNOS.add(ob);

                }

                // Sent only after the loop completes, so the handler never binds a partly filled
                // list from this parse.
                handler.sendEmptyMessage(1);
            } else {
                // An empty "GT" array shows "No Record Found" after one second. GDNOS is already
                // the new empty list, so the PDF and Excel buttons do nothing until a later report
                // has rows.
                Handler handler1 = new Handler(Looper.getMainLooper());
                handler1.postDelayed(new Runnable() {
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
                                // OK hides the report and total, because the adapter still shows
                                // the previous rows while GDNOS is empty.
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                            }
                        });
                        alertDialog.show();
                    }
                }, 1000);
            }


        } catch (Exception e) {
            // Covers malformed JSON, a missing "GT" array or any bad row value; nothing is shown
            // to the user beyond the report disappearing.
            Handler handler1 = new Handler(Looper.getMainLooper());
            handler1.postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    ReportLayout.setVisibility(View.GONE);
                    TotalLayout.setVisibility(View.GONE);
                }
            }, 100);


        }

    }

    /**
     * Opens a cancelable popup showing every field of the tapped row. Several labels are reused
     * for other values: the scrip-code label shows the transaction date, the price label the net
     * quantity, the net-quantity label the average, and the average label the market rate. A parse
     * failure anywhere below is caught before dialog.show(), so the popup then does not open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // A new dialog is built on each tap; nothing of it is kept in fields.
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_gdnosreport_detailview);
            final TextView scrCD = (TextView) dialog.findViewById(R.id.lblGDScrCd);
            final TextView opPrice = (TextView) dialog.findViewById(R.id.lblGDPrice);
            final TextView opQt = (TextView) dialog.findViewById(R.id.lblGDQt);
            final TextView opNetQt = (TextView) dialog.findViewById(R.id.lblGDNetQty);
            final TextView opAvg = (TextView) dialog.findViewById(R.id.lblGDAvg);
            final Button plss = (Button) dialog.findViewById(R.id.lblGDPLSS);
            final TextView Detail = (TextView) dialog.findViewById(R.id.GDDetail);
            final LinearLayout layDetailContentRow = (LinearLayout) dialog.findViewById(R.id.layDetailContentRow);

            final LinearLayout layStkOT = (LinearLayout) dialog.findViewById(R.id.layStkOT);


            //show Detail view
            final TextView txtGDHiPrice = (TextView) dialog.findViewById(R.id.txtGDHiPrice);
            final TextView txtGDLwPrice = (TextView) dialog.findViewById(R.id.txtGDLwPrice);
            final TextView txtGDPurQty = (TextView) dialog.findViewById(R.id.txtGCPurQty);
            final TextView txtGDPurAvg = (TextView) dialog.findViewById(R.id.txtGCPurAvg);
            final TextView txtGDPurVal = (TextView) dialog.findViewById(R.id.txtGCPurVal);
            final TextView txtGDNetVal = (TextView) dialog.findViewById(R.id.txtGCNetVal);
            final TextView txtGDSaleQty = (TextView) dialog.findViewById(R.id.txtGCSaleQty);
            final TextView txtGDSaleAvg = (TextView) dialog.findViewById(R.id.txtGCSaleAvg);
            final TextView txtGDSaleVal = (TextView) dialog.findViewById(R.id.txtGCSaleVal);
            final TextView txtGDMktVal = (TextView) dialog.findViewById(R.id.txtGCMktVal);
            final TextView txt52WKL = (TextView) dialog.findViewById(R.id.txtGCWL);
            final TextView txt52WKH = (TextView) dialog.findViewById(R.id.txtGCWH);
            final TextView txtNar = (TextView) dialog.findViewById(R.id.txtnar);
            final TextView txtMkt = (TextView) dialog.findViewById(R.id.txtMkt);

            layDetailContentRow.setVisibility(View.VISIBLE);

            final TextView todaysPl = (TextView) dialog.findViewById(R.id.txtTodayPL);
            final TextView nooftrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
            final TextView volTraded = (TextView) dialog.findViewById(R.id.txtvolTrades);
            final TextView lastupdDate = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);

            final TextView stkPrice = (TextView) dialog.findViewById(R.id.lblStkPrice);
            final TextView optiontype = (TextView) dialog.findViewById(R.id.txtOT);

            //Hide Keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            // Hides the keyboard and drops search focus so the popup is not covered by the input
            // method.
            imm.hideSoftInputFromWindow(GCNOSList.getWindowToken(), 0);
            editsearch.clearFocus();

            // The position indexes GDNOS directly and also marks that row as selected in the
            // adapter.
            final GDNOS ob = GDNOS.get(position);
            custAdaGDNOSDetails.setSelectedIndex(position);
            txtNar.setText(ob.getCShortScript());

            // The quantity label is hidden because its slot is not used in this report.
            opQt.setVisibility(View.GONE);
            scrCD.setText(ob.get_tranDate());
            opPrice.setText(ob.getNetQty());
            opNetQt.setText(ob.getAvg());
            opAvg.setText(ob.get_mktRate());
            // ProLoss is always a number here, since jsonParsing stores either a formatted value or
            // "0.00". Zero counts as a gain and shows green.
            Double strProfitLoss = Double.valueOf(Double.parseDouble(ob.getProLoss()));
            // The sign decides the button background: red below zero, green otherwise.
            if (strProfitLoss < 0) {
                plss.setText(ob.getProLoss());
                plss.setBackgroundResource(R.drawable.red);
            } else {
                plss.setText(ob.getProLoss());
                plss.setBackgroundResource(R.drawable.green);
            }
            Detail.setText(ob.getCShortScript());


            //show Details view
            if (ob.getSaleQty().equals("")) {
                // Taken only when the stored text is empty, which can happen when the server sends
                // an empty string; the empty value plus "0.00" shows " : 0.00".
                txtGDSaleQty.setText(" : " + ob.getSaleQty() + "0.00");
            } else {
                txtGDSaleQty.setText(" : " + ob.getSaleQty());
            }
            // Purchase and sale quantities are shown as stored, while the prices and values below
            // are parsed and reformatted with df.
            if (ob.getPurQty().equals("")) {
                txtGDPurQty.setText(" : " + ob.getPurQty() + "0.00");
            } else {
                txtGDPurQty.setText(" : " + ob.getPurQty());
            }
            if (ob.getHiPrice().equals("")) {
                txtGDHiPrice.setText(" : " + ob.getHiPrice() + "0.00");
            } else {
                // Parsing a raw server value here means any non-numeric text throws and prevents
                // the popup from opening.
                txtGDHiPrice.setText(" : " + (df.format(Double.parseDouble(ob.getHiPrice()))));
            }
            if (ob.getLwPrice().equals("")) {
                txtGDLwPrice.setText(" : " + ob.getLwPrice() + "0.00");
            } else {
                txtGDLwPrice.setText(" : " + (df.format(Double.parseDouble(ob.getLwPrice()))));
            }
            if (ob.getPurAvg().equals("")) {
                txtGDPurAvg.setText(" : " + ob.getPurAvg() + "0.00");
            } else {
                txtGDPurAvg.setText(" : " + (df.format(Double.parseDouble(ob.getPurAvg()))));
            }


            if (ob.getPurVal().equals("")) {
                txtGDPurVal.setText(" : " + ob.getPurVal() + "0.00");
            } else {
                txtGDPurVal.setText(" : " + (df.format(Double.parseDouble(ob.getPurVal()))));
            }
            if (ob.getNetVal().equals("")) {
                txtGDNetVal.setText(" : " + ob.getNetVal() + "0.00");
            } else {
                txtGDNetVal.setText(" : " + (df.format(Double.parseDouble(ob.getNetVal()))));
            }
            if (ob.getSaleAvg().equals("")) {
                txtGDSaleAvg.setText(" : " + ob.getSaleAvg() + "0.00");
            } else {
                txtGDSaleAvg.setText(" : " + (df.format(Double.parseDouble(ob.getSaleAvg()))));
            }
            if (ob.getSaleVal().equals("")) {
                txtGDSaleVal.setText(" : " + ob.getSaleVal() + "0.00");
            } else {
                txtGDSaleVal.setText(" : " + (df.format(Double.parseDouble(ob.getSaleVal()))));
            }
            if (ob.getMktVal().equals("")) {
                txtGDMktVal.setText(" : " + ob.getMktVal() + "0.00");
            } else {
                txtGDMktVal.setText(" : " + (df.format(Double.parseDouble(ob.getMktVal()))));
            }

            if (ob.get52WL().equals("")) {
                txt52WKL.setText(" : " + ob.get52WL() + "0.00");
            } else {
                txt52WKL.setText(" : " + (df.format(Double.parseDouble(ob.get52WL()))));
            }
            if (ob.get52WH().equals("")) {
                txt52WKH.setText(" : " + ob.get52WH() + "0.00");
            } else {
                txt52WKH.setText(" : " + (df.format(Double.parseDouble(ob.get52WH()))));
            }

            if (ob.get_mktRate().equals("")) {
                txtMkt.setText(" : " + ob.get_mktRate() + "0.00");
            } else {
                txtMkt.setText(" : " + (df.format(Double.parseDouble(ob.get_mktRate()))));
            }
            txtNar.setText(ob.getCShortScript());


            // Today's profit or loss has no empty check and is always parsed. The counts use df2,
            // so "12.0" becomes "12", and an empty count shows "0".
            todaysPl.setText(" : " + df.format(Double.parseDouble(ob.get_todayPrLoss())));
            nooftrades.setText(" : " + (ob.get_noOfTrades().trim().isEmpty() ? "0" : df2.format(Double.parseDouble(ob.get_noOfTrades()))));
            volTraded.setText(" : " + (ob.get_volTradedToday().trim().isEmpty() ? "0" : df2.format(Double.parseDouble(ob.get_volTradedToday()))));
            lastupdDate.setText(" : " + ob.get_lastUpdateDate());

            stkPrice.setText(" : " + ob.getPrice());
            optiontype.setText(" : " + ob.getOt());

            layStkOT.setVisibility(View.VISIBLE);


            // Same colour rule as the long-press boxes in the handler: "CO" and "PO" get their own
            // colours for strike and option type, and anything else is white.
            if (ob.getOt().trim().contains("CO")) {
                stkPrice.setTextColor(Color.parseColor("#FFFF00"));
                optiontype.setTextColor(Color.parseColor("#FFFF00"));
            } else if (ob.getOt().contains("PO")) {
                stkPrice.setTextColor(Color.parseColor("#00FF00"));
                optiontype.setTextColor(Color.parseColor("#00FF00"));
            } else {
                stkPrice.setTextColor(Color.parseColor("#FFFFFF"));
                optiontype.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // In Family mode a row without a transaction date shows its family client code and
            // name in the header, in place of the date and scrip name.
            if ((Constants.ToolbarName.contains("Family") && ob.get_tranDate().isEmpty())) {
                scrCD.setText(ob.get_FamilyClientCode().trim());
                Detail.setText(ob.get_FamilyClientName().trim());
            }

            ((LinearLayout) dialog.findViewById(R.id.layDetailContentRowNDSMarket)).setVisibility(View.GONE);
            // Shown only after every field has been filled; any earlier exception skips this line.
            dialog.show();

        } catch (Exception e){
            e.getMessage();
        }

    }
}
