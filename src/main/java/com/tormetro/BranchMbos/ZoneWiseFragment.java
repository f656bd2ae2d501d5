/*
 * Shows a brokerage report as a searchable list with totals. The first data comes from a reply
 * already held in Constants.ServiceResp, and later data from SOAP calls to getBrokerageDetails. A
 * background thread parses the JSON "GT" array into NCS with jsonParsing or jsonParsingNew, chosen
 * by Constants.ToolbarName, and then sends message 1 to handler, which builds the adapter on the
 * main thread. Swipe refresh, the PDF and Excel share dialogs and a long press on a row each set
 * shared Constants values and fragment flags, then call ServiceCall, which builds the request and
 * hands it to initiateSerViceCall. Its fileHandler routes each reply by prefix: to the list, to a
 * download, to the next tab or to an alert. A tap on a row opens a popup of that row's detail
 * figures.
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
 * Acts as its own item-click listener, so a plain tap opens the detail popup in onItemClick, while
 * long presses go through a separate listener set up in onCreateView.
 */
public class ZoneWiseFragment extends Fragment implements AdapterView.OnItemClickListener
{
        /**
         * The three totals text views are filled by handler message 1 from Constants.TotalValue,
         * GrossValue and RefundAmt, not summed from the rows; fileHandler copies these from fields
         * 3 to 5 of a list reply.
         */
        TextView txtlabel,txtTotalBrokerage,txtTotRefundAmt,txtTotGrossBro;
        /**
         * ServiceCall hides these layouts when checkService is not "refresh", handler message 1
         * shows them again, and the OK button of a "No Record Found" alert sets them to GONE.
         */
        LinearLayout ReportLayout,TotalLayout;
        ListView BrokList;
        /**
         * Spinner started when the view is created and before each request; it is stopped by
         * handler message 1, by the OK buttons of the alerts and by the failure paths.
         */
        RotateLoading progressBar1;
        /**
         * Adapter over NCS. It stays null until the first parse succeeds and is rebuilt on every
         * message 1, so the search filter and the selected row reset each time new data is drawn.
         */
        CustAdaBrockReport custAdaBrockReport;
        /**
         * Both buttons start a share request through a confirmation dialog, and only when NCS
         * already holds rows.
         */
        ImageView PdfSubit,ExcelSubmit;
        SwipeRefreshLayout mSwipeRefreshLayout;

        /**
         * JSON keys read from each row of the "GT" array by jsonParsing and jsonParsingNew.
         * NODE_EXCH is read only at Exchange Level.
         */
        final String NODE_CLIENTCODE = "CACCOUNTCODE", NODE_CLIENTNAME = "CACCOUNTNAME", NODE_NETBROKERAGE = "NBALANCEBROK", NODE_REFUNDAMT = "NREFUND", NODE_GROSSBROK = "BROKERAGE", NODE_EXCH = "CEXCHCODE",
        NODE_NORMALBROK = "NORBROK", NODE_NORMALREFUND = "NNORREFUND", NODE_DELBROK = "DELBROK", NODE_DELREFUND = "NDELREFUND", NODE_FUTBROK = "FUTBROK",NODE_FUTREFUND = "NFUTREFUND",
        NODE_OPTIONBROK = "OPTBROK", NODE_OPTIONREFUND = "NOPTREFUND",NODE_INCLTAX = "NINCLTAX";


        /**
         * Keys read only by jsonParsingNew. The unprefixed names equal their JSON keys.
         */
        final String NODE_PURCHASE = "GROSSPURCH", NODE_SALES = "GROSSSALES", NODE_OTHERINC = "NOTHERINCOME", NODE_NETTURN = "NETPSVALUE", NODE_GROSSTURN = "TOTALVOL",
        NODE_GROSSPIE = "NTURNPIE", NODE_INCLTAXN = "NINCLBROK", NODE_INCLBROCKPER = "VOLPER",
        NODE_INCLBROKPIE = "NGROSSBRKPIE", NODE_NETBROKPER = "NETVOLPER", NODE_NETBROKPIE = "NNETBRKPIE", NODE_GROSSBROKRANK = "NGROSSBROKRANK",
        NODE_NETBROKRANK = "NNETBROKRANK", NODE_TURNRANK = "NTURNRANK",
        NCASHGROSSPURCH = "NCASHGROSSPURCH", NFOGROSSPURCH = "NFOGROSSPURCH", NCURGROSSPURCH = "NCURGROSSPURCH", NDERGROSSPURCH = "NDERGROSSPURCH",
        NCASHGROSSSALES = "NCASHGROSSSALES", NFOGROSSSALES = "NFOGROSSSALES", NCURGROSSSALES = "NCURGROSSSALES", NDERGROSSSALES = "NDERGROSSSALES",
        NCASHTOTALVOL = "NCASHTOTALVOL", NFOTOTALVOL = "NFOTOTALVOL", NCURTOTALVOL = "NCURTOTALVOL", NDERTOTALVOL = "NDERTOTALVOL",
        NCASHNETPSVALUE = "NCASHNETPSVALUE", NFONETPSVALUE = "NFONETPSVALUE", NCURNETPSVALUE = "NCURNETPSVALUE", NDERNETPSVALUE = "NDERNETPSVALUE",
        NCURRBROKERAGE = "NCURRBROKERAGE", NDERBROKERAGE = "NDERBROKERAGE", NCASHBROKERAGE = "NCASHBROKERAGE", NFOBROKERAGE = "NFOBROKERAGE";


        EditText editsearch;
        /**
         * Rows of the current report, indexed by list position. jsonParsing and jsonParsingNew
         * assign a new list on a background thread; the adapter, onItemClick and the long press
         * read it on the main thread by position.
         */
        List<BrockRepGetSet> NCS = new ArrayList<>();
        List<ClientGetset> clientList;
        /**
         * Created on the main thread in onCreateView, so message 1 sent from either parser is
         * handled there; it must be assigned before the startup thread starts, because the parsers
         * call it when they finish.
         */
        public Handler handler = null;
        /**
         * checkService starts empty and becomes "refresh" on any refresh, share or long press; the
         * shown code never sets it back. resp holds the last raw reply, and the alerts that
         * fileHandler posts read this field when they run, not when they were posted.
         */
        String checkService= "",resp = "";
        View x;
        /**
         * pdfshare and excelShare choose the lcMenuName suffix and route a "99~" reply to the
         * download. Only refresh, the long press and the two share dialogs assign them, so they
         * stay set after a share completes.
         */
        boolean pdfshare=false;
        String StrMethodName = "";
        /**
         * ServiceCall sets this to "start" before each request; initiateSerViceCall passes a reply
         * on to fileHandler only while it does not equal "stop".
         */
        String checkbackpressed = "";
        /**
         * Default-locale formatter used only in onItemClick. The parsers build their own US-locale
         * formatter, so the stored row strings always use '.' and Double.parseDouble can read them
         * back.
         */
        DecimalFormat df = new DecimalFormat("0.00");
        boolean excelShare=false;
        public String MyPREFERENCES = "LoginPref";

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
        {
            // The inflated root is kept in x; every lookup below goes through it, and the same
            // view is returned at the end even if a step inside the try throws.
            x = inflater.inflate(R.layout.fragment_zone_wise, container, false);
            try
            {
                ReportLayout = (LinearLayout)x.findViewById(R.id.reportLayout);
                TotalLayout  = (LinearLayout)x.findViewById(R.id.totalview);
                txtlabel  = (TextView)x.findViewById(R.id.txtlabel);
                ReportLayout = (LinearLayout)x.findViewById(R.id.reportLayout);
                txtTotalBrokerage = (TextView)x.findViewById(R.id.txtgrm);
                txtTotRefundAmt = (TextView)x.findViewById(R.id.txttotrefamt);
                txtTotGrossBro = (TextView)x.findViewById(R.id.txttotgrossBro);
                BrokList = (ListView)x.findViewById(R.id.lstBrokList);
                progressBar1 = (RotateLoading)x.findViewById(R.id.basic);
                editsearch =  (EditText) x.findViewById(R.id.search);
                PdfSubit = (ImageView)x.findViewById(R.id.pdf);
                ExcelSubmit = (ImageView)x.findViewById(R.id.excel);
                // Sets the first column heading from the report level current when the fragment is
                // created; later refreshes change Constants.ToolbarName without calling
                // labelchange again.
                labelchange(Constants.ToolbarName);
                BrokList.setOnItemClickListener(this);
                // The spinner runs until the startup parse reports back through handler or fails.
                progressBar1.start();
                mSwipeRefreshLayout = (SwipeRefreshLayout) x.findViewById(R.id.swipeToRefresh);

                mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                        android.R.color.holo_green_light,
                        android.R.color.holo_orange_light,
                        android.R.color.holo_red_light);

                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        try
                        {
                            // Marks the call as a refresh, so ServiceCall keeps the current list
                            // on screen and message 1 ends with a "Data Refreshed" toast and stops
                            // the swipe indicator. Both share flags are cleared so the reply fills
                            // the list instead of starting a download.
                            checkService = "refresh";
                            pdfshare=false;
                            excelShare=false;
                            // Clearing the search text fires afterTextChanged, which filters the
                            // old adapter with an empty string before the new data arrives.
                            editsearch.setText("");
                            editsearch.clearFocus();
                            // List and search stay disabled until message 1, or one of the alert
                            // and failure handlers, enables them again.
                            BrokList.setEnabled(false);
                            editsearch.setEnabled(false);
                            // Resets the shared request values to the zone level: angle "33", no
                            // row filter, toolbar name "Zone Wise" and no zoom. A refresh after a
                            // long press therefore returns to this report instead of repeating the
                            // zoom.
                            Constants.NewUIdata = "33";
                            Constants.selClientCode = "";
                            Constants.ToolbarName = "Zone Wise";
                            Constants.LongPressData = "";
                            ServiceCall();
                        }
                        catch(Exception e)
                        {
                            // Any exception here re-enables the list and search so the screen does
                            // not stay locked.
                            e.getMessage();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                        }
                    }
                });


                PdfSubit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // No dialog is offered while the list holds no rows.
                        if(NCS.isEmpty()==false)
                        {
                            // Set before the dialog so that ServiceCall leaves the layouts visible
                            // during the share request.
                            checkService="refresh";
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                            // The old setButton and setButton2 overloads put NO in the positive
                            // slot and YES in the negative slot; NO only closes the dialog.
                            alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                            alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // With pdfshare true, ServiceCall appends "~PDF" to lcMenuName
                                    // and fileHandler hands field 1 of a "99~" reply to
                                    // DownloadDoc instead of replacing the list. The zone-level
                                    // Constants are set again in case a long press changed them.
                                    pdfshare = true;
                                    excelShare=false;
                                    progressBar1.start();
                                    Constants.NewUIdata = "33";
                                    Constants.selClientCode ="";
                                    Constants.ToolbarName = "Zone Wise";
                                    ServiceCall();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });

                // Constants.IsExcelEnabled controls the Excel button; its listener is still
                // attached below, but a GONE view cannot be tapped.
                if(!Constants.IsExcelEnabled)
                ExcelSubmit.setVisibility(View.GONE);

                ExcelSubmit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        if(NCS.isEmpty()==false)
                        {
                            checkService="refresh";
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setIcon(R.drawable.excel);
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Do you want to Download and Share Excel ?");
                            alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                }
                            });
                            alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    pdfshare = false;
                                    // Same path as the PDF share, with the "~XLS" suffix; the
                                    // reply's field 1 is still passed to DownloadDoc.DownPdf.
                                    excelShare=true;
                                    progressBar1.start();
                                    Constants.NewUIdata = "33";
                                    Constants.selClientCode ="";
                                    Constants.ToolbarName = "Zone Wise";
                                    ServiceCall();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });



                editsearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable editable)
                    {
                        try
                        {
                            // The text is lowercased with the default locale before filtering.
                            // While custAdaBrockReport is still null the filter call throws, and
                            // the catch only re-enables the list and search.
                            String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                            custAdaBrockReport.filter(text);
                        }
                        catch(Exception e)
                        {
                            e.getMessage();
                            BrokList.setEnabled(true);
                            editsearch.setEnabled(true);
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }
                });
                // Startup thread: draws the reply already stored in Constants.ServiceResp without
                // making a network call.
                Thread first = new Thread()
                {
                    public void run()
                    {
                        try
                        {
                            String data = "";
                            // If Constants.ServiceResp is null, the equals call below throws and
                            // the catch stops the spinner.
                            data = Constants.ServiceResp;

                            // An empty stored response stops the spinner and shows a generic
                            // alert after half a second.
                            if(data.equals(""))
                            {
                                // The alert is posted to the main looper because this code runs on
                                // the background thread.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        progressBar1.stop();
                                        alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                return;
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 500);
                            }
                            else if(Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise"))
                            {
                                // These three levels use jsonParsing and all others use
                                // jsonParsingNew. fileHandler makes the same split, and the two
                                // must stay in step.
                                jsonParsing(data);
                            }
                            else
                            {
                                jsonParsingNew(data);
                            }
                        }
                        catch(final Exception e)
                        {
                            // A parse or lookup failure here stops the spinner; no adapter is set,
                            // so the list stays empty.
                            e.getMessage();
                            progressBar1.stop();
                        }
                    }
                };

                // Both parsers send message 1 after NCS is filled; any other message code is
                // ignored.
                handler = new Handler()
                {
                    public void handleMessage(Message msg)
                    {
                        if(msg.what==1)
                        {
                            try
                            {
                                ReportLayout.setVisibility(View.VISIBLE);
                                TotalLayout.setVisibility(View.VISIBLE);
                                progressBar1.stop();
                                editsearch.setEnabled(true);
                                BrokList.setEnabled(true);

                                // A new adapter over the newly built NCS replaces any earlier one,
                                // so list positions match NCS again for onItemClick and the long
                                // press.
                                custAdaBrockReport = new CustAdaBrockReport(getActivity(),NCS);
                                BrokList.setAdapter(custAdaBrockReport);

                                // Totals come from Constants rather than from the rows;
                                // fileHandler sets them from fields 3, 4 and 5 of a list reply
                                // before parsing.
                                txtTotalBrokerage.setText(Constants.TotalValue);
                                txtTotGrossBro.setText(Constants.GrossValue);
                                txtTotRefundAmt.setText(Constants.RefundAmt);

                                // Only the refresh, share and long-press flows set "refresh", so
                                // the startup draw shows no toast.
                                if (checkService.equals("refresh"))
                                {
                                    Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                            catch(Exception e)
                            {
                                e.getMessage();
                            }
                        }
                    }
                };
                // Started only after handler is assigned, since the parsers call
                // handler.sendEmptyMessage when they finish.
                first.start();
                BrokList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        try
                        {
                            // Drills into the pressed row. Its code becomes the Filter parameter,
                            // the angle becomes "30", the level becomes "Region Wise", and
                            // LongPressData "true" makes ServiceCall send "Zoom - Region Wise
                            // Brokerage" as lcMenuName. fileHandler then stores the reply for the
                            // next tab instead of redrawing this list.
                            custAdaBrockReport.setSelectedIndex(position);
                            Constants.selClientCode = NCS.get(position).get_clientCode();
                            checkService="refresh";
                            Constants.NewUIdata = "30";
                            Constants.lastSelClient = "";
                            Constants.ToolbarName = "Region Wise";
                            Constants.LongPressData="true";
                            pdfshare=false;
                            excelShare=false;

                            progressBar1.start();
                            ServiceCall();
                        }
                        catch(Exception e)
                        {
                            e.getMessage();
                        }
                        // Returning true consumes the press, so the plain item click and its popup
                        // do not also fire.
                        return true;
                    }
                });
            }
            catch(Exception e)
            {
                e.getMessage();
            }
            return x;
        }


        /**
         * Maps the level name to an index and the index to the first column heading; for example
         * "Team Leader Wise" gives 4 and "TL Code". An unknown name keeps -1 and falls to the
         * default "Client Code", the same text as "Client Wise". A null name makes the string
         * switch throw, and the catch below swallows it.
         */
        private void labelchange(String toolbarName)
        {
            try
            {
                int value =-1;

                switch (toolbarName)
                {
                    case "Client Wise":
                        value = 0;
                        break;
                    case "Zone Wise":
                        value = 1;
                        break;
                    case "Region Wise":
                        value = 2;
                        break;
                    case "Family Wise":
                        value = 3;
                        break;
                    case "Team Leader Wise":
                        value = 4;
                        break;
                    case "RM Wise":
                        value = 5;
                        break;
                    case "Dealer Wise":
                        value = 6;
                        break;
                    case "Scrip Wise":
                        value = 7;
                        break;
                    case "Daily Wise":
                        value = 8;
                        break;
                }

                switch (value)
                {
                    case 0:
                        txtlabel.setText("Client Code");
                        break;
                    case 1:
                        txtlabel.setText("Zone Code");
                        break;
                    case 2:
                        txtlabel.setText("Region Code");
                        break;
                    case 3:
                        txtlabel.setText("Family Code");
                        break;
                    case 4:
                        txtlabel.setText("TL Code");
                        break;
                    case 5:
                        txtlabel.setText("RM Code");
                        break;
                    case 6:
                        txtlabel.setText("Dealer Code");
                        break;
                    case 7:
                        txtlabel.setText("Scrip Code");
                        break;
                    case 8:
                        txtlabel.setText("Txn Date");
                        break;
                    default:
                        txtlabel.setText("Client Code");
                        break;
                }
            }
            catch(Exception e)
            {
                e.getMessage();
            }
        }
        /**
         * Builds the 29 named SOAP parameters for getBrokerageDetails from login values in
         * Constants, the sixteen '|' fields of Constants.UIdata and the current flags, then starts
         * the request on a background thread.
         */
        private void ServiceCall()
        {
            try
            {
                // Clears the last reply and marks the call as started, so initiateSerViceCall
                // hands its reply to fileHandler.
                resp ="";
                checkbackpressed="start";

                // A first load hides the report and totals; refreshes, shares and long presses
                // keep the old data on screen while they wait.
                if(checkService.equals("refresh")==false)
                {
                    ReportLayout.setVisibility(View.INVISIBLE);
                    TotalLayout.setVisibility(View.INVISIBLE);
                }

                try
                {
                    // Hides the keyboard. getCurrentFocus can return null when nothing has focus;
                    // the exception that follows is swallowed here so the request still goes out.
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
                catch(Exception e)
                {
                    e.getMessage();
                }

                // The -1 limit keeps empty trailing fields, so UIdata must hold at least sixteen
                // fields; "1||1||0|0|d1|d2|T|L|1||R|N|S|1" splits into exactly sixteen, three of
                // them empty. With fewer fields an ArrayIndexOutOfBoundsException is thrown, the
                // outer catch swallows it and no request is sent.
                String[] UIData = Constants.UIdata.split("\\|", -1);

                String EntirExch = UIData[0];
                String SelExch = UIData[1];
                String EntirBook = UIData[2];
                String SelBook = UIData[3];
                String FromSett = UIData[4];
                String ToSett = UIData[5];
                String StartDt = UIData[6];
                String EndDt= UIData[7];
                String TradeType = UIData[8];
                String ReportLevel = UIData[9];
                String IsProduct = UIData[10];
                String SelProduct = UIData[11];
                String ReportType= UIData[12];
                String NetAmt= UIData[13];
                String SortBy = UIData[14];
                String Ascending = UIData[15];


                // One PropertyInfo per SOAP parameter; the array order, names and value types set
                // below make up the request, and every slot must be named before
                // initiateSerViceCall runs.
                PropertyInfo[] info = new PropertyInfo[]{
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
                        new PropertyInfo(), };


                // Firm, user, password, connection string and financial year are taken from login
                // values held in Constants.
                info[0].setName("lcFirmNumber");
                info[0].setValue(Constants.ConLDFirmNum);

                info[1].setName("lcUserName");
                info[1].setValue(Constants.LD_UID);

                info[2].setName("lcPassword");
                info[2].setValue(Constants.LD_PWD);

                info[3].setName("lcDataString");
                info[3].setValue(Constants.LD_ConStr);

                info[4].setName("lcFinancialYear");
                info[4].setValue(Constants.ConLDFinYrs);

                // Extension, data directory and IP address go out as empty strings; session id and
                // cloud flag go out as the integer 0.
                info[5].setName("lcExtension");
                info[5].setValue("");

                info[6].setName("lcDatadirectory");
                info[6].setValue("");

                info[7].setName("lndatasessionid");
                info[7].setValue(0);

                info[8].setName("lcBranchId");
                info[8].setValue(Constants.ConBranchId.trim());

                info[9].setName("lcIpaddress");
                info[9].setValue("");

                info[10].setName("lnCloudcomputing");
                info[10].setValue(0);

                // Slots 11 to 20 pass the UIdata fields through unchanged as strings, including
                // those whose names start with ln.
                info[11].setName("lnEntireExchange");
                info[11].setValue(EntirExch);

                info[12].setName("lcExchangeCode");
                info[12].setValue(SelExch);

                info[13].setName("lnEntireBookType");
                info[13].setValue(EntirBook);

                info[14].setName("lcBookTypeCode");
                info[14].setValue(SelBook);

                info[15].setName("lnStartSettlement");
                info[15].setValue(FromSett);

                info[16].setName("lnEndSettlement");
                info[16].setValue(ToSett);

                info[17].setName("lcStartDate");
                info[17].setValue(StartDt);

                info[18].setName("lcEndDate");
                info[18].setValue(EndDt);

                info[19].setName("lnEntireProduct");
                info[19].setValue(IsProduct);

                info[20].setName("lcProductFilter");
                info[20].setValue(SelProduct);

                info[21].setName("lcLoginDate");
                info[21].setValue(Constants.ConTodayDate);

                // TradeType (field 8) and ReportLevel (field 9) go to slots 22 and 23, after the
                // login date, so slot order does not follow UIdata order.
                info[22].setName("lcTransactionType");
                info[22].setValue(TradeType);

                info[23].setName("lcReportLevel");
                info[23].setValue(ReportLevel);

                // The angle comes from Constants.NewUIdata: "33" on refresh and share, "30" after
                // a long press.
                info[24].setName("lnAngleSelection");
                info[24].setValue(Constants.NewUIdata);

                info[25].setName("lcMenuName");
                // With ToolbarName "Zone Wise", a PDF share sends "Zone Wise Brokerage~PDF", an
                // Excel share sends "Zone Wise Brokerage~XLS" and a plain refresh sends "Zone Wise
                // Brokerage".
                if(pdfshare)
                    info[25].setValue(Constants.ToolbarName + " Brokerage~PDF");
                else if(excelShare)
                    info[25].setValue(Constants.ToolbarName + " Brokerage~XLS");
                else
                    info[25].setValue(Constants.ToolbarName + " Brokerage");

                // Checked after the suffix, so it takes precedence. With LongPressData "true" and
                // ToolbarName "Region Wise" the value becomes "Zoom - Region Wise Brokerage", and
                // any share suffix is replaced.
                if(Constants.LongPressData.trim().equals("true"))
                {
                    info[25].setValue("Zoom - "+Constants.ToolbarName + " Brokerage");
                }

                // Filter carries the selected row's code; it is empty for the full list.
                info[26].setName("Filter");
                info[26].setValue(Constants.selClientCode);

                // Sort column and direction are the last two UIdata fields, 14 and 15.
                info[27].setName("tcSortorder");
                info[27].setValue(SortBy);

                info[28].setName("tnAscdesc");
                info[28].setValue(Ascending);

                // Clearing the search also resets the adapter filter through afterTextChanged.
                editsearch.setText("");
                editsearch.clearFocus();

                initiateSerViceCall("getBrokerageDetails",info);

                Constants.call.equals("comp");
            }
            catch(Exception e)
            {
                e.getMessage();
            }
        }


        /**
         * Runs the SOAP call on a new thread so the main thread never waits on the network. Each
         * outcome ends either in fileHandler or in an alert or reset posted to the main looper.
         */
        private void initiateSerViceCall(final String methodName, final PropertyInfo[] infos) {

            Thread t = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Without internet access the call is skipped and an "Internet Not
                        // Connected" alert is posted; its OK button unlocks the spinner, list,
                        // search and swipe indicator.
                        if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                            try {
                                // AndroidUtils.callWebService returns the reply as text, and
                                // fileHandler matches known error texts within it.
                                String Response = AndroidUtils.callWebService(methodName, infos);
                                Message message = new Message();
                                message.obj = Response;

                                // The reply is handled only while checkbackpressed is not "stop";
                                // ServiceCall sets it to "start" before each request.
                                if(checkbackpressed.equals("stop")==false) {
                                    fileHandler(Response);
                                }
                            }
                            catch (Exception e) {
                                // Any exception from the call resets the spinner, list, search and
                                // swipe indicator without showing an alert.
                                e.getMessage();
                                progressBar1.stop();
                                BrokList.setEnabled(true);
                                editsearch.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        else {
                            try
                            {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                                                return;
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 10);
                            }
                            catch(Exception e)
                            {
                                // If posting the alert throws, a plain reset of the controls is
                                // posted instead.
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
                    }
                    catch (Exception e) {
                        progressBar1.stop();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                // Routes one raw reply by its content, still on the network thread: connection
                // errors, "99~" data, "01~" server messages, and any other reply as a plain alert.
                private void fileHandler(String Response)
                {
                    try
                    {
                        resp = Response;
                        // Timeouts, unknown host, HTTP 500 and empty replies all count as a server
                        // failure. For example, a reply of "  " trims to "" and shows "Server
                        // cannot be connected" after one second.
                        if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("")
                                || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("")
                                || resp.trim().equals("java.net.SocketTimeoutException")
                                || resp.trim().contains("No address associated with hostname"))
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                                                return;
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                    catch (Exception e1) {
                                        // If building or showing the alert throws, the controls
                                        // are reset without a message.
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
                        }
                        else if (resp.trim().startsWith("99~"))
                        {
                            // A "99~" reply is split on '~', keeping empty fields. Field 1 goes to
                            // DownloadDoc, field 2 is the JSON and fields 3 to 5 are the totals,
                            // so "99~a~{...}~10.00~12.00~2.00" sets TotalValue "10.00", GrossValue
                            // "12.00" and RefundAmt "2.00". The JSON must hold no '~', or the
                            // later fields shift.
                            final String[] Ressplit = resp.split("\\~", -1);
                            // Without a share flag the reply carries list data; a reply with fewer
                            // than six fields throws here and ends in the catch below.
                            if(pdfshare==false && excelShare==false)
                            {
                                Constants.TotalValue = Ressplit[3];
                                Constants.GrossValue = Ressplit[4];
                                Constants.RefundAmt = Ressplit[5];
                                // A long-press reply is not drawn here. LongPressData is cleared
                                // first so the next request is a normal one, and on the main
                                // thread the JSON is stored in Constants.ServiceResp before tab 1
                                // of ZoneWiseUtilTab is selected.
                                if (Constants.LongPressData.trim().equals("true")) {
                                    Constants.LongPressData = "";
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            Constants.ServiceResp = Ressplit[2];
                                            ZoneWiseUtilTab.tabLayout.getTabAt(1).select();
                                        }
                                    });
                                } else {
                                    // Parsing runs on this network thread; the parser then sends
                                    // message 1 so handler draws the list on the main thread.
                                    if (Constants.ToolbarName.equals("Client Wise") || Constants.ToolbarName.equals("Scrip Wise") || Constants.ToolbarName.equals("Daily Wise"))
                                       jsonParsing(Ressplit[2]);
                                    else
                                        jsonParsingNew(Ressplit[2]);
                                }

                            }
                            else
                            {
                                // For a share, the list and totals stay as they are; the controls
                                // are unlocked and field 1 is passed to DownloadDoc on the main
                                // thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        BrokList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(getContext()).DownPdf(Ressplit[1]);
                                    }
                                });
                            }
                        }
                        else if (resp.startsWith("01~"))
                        {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                                            return;
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                        else
                        {
                            // Any other reply is shown in full, trimmed, as an alert whose OK
                            // button unlocks the controls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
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
                                            return;
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }
                    catch (Exception e) {
                        // An exception while routing, such as a "99~" reply with too few fields,
                        // posts a reset of the spinner, list, search and swipe indicator without a
                        // message.
                        e.getMessage();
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
            });
            t.start();
        }
        /**
         * Builds NCS from the "GT" array for the Client, Scrip and Daily levels, reading codes,
         * names and the brokerage and refund figures for each segment. Runs on a background thread
         * and reports success only through handler message 1.
         */
        private void jsonParsing(String response)
        {
            try
            {
                JSONArray jsonArray;
                JSONObject jsonObject;
                // US symbols fix '.' as the decimal sign, so onItemClick can read the stored
                // strings back with Double.parseDouble whatever the device locale.
                final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                jsonObject = new JSONObject(response);
                // getJSONArray throws when "GT" is missing or not an array; the catch then shows
                // the exception text as a toast.
                jsonArray = jsonObject.getJSONArray("GT");

                // An empty array keeps the old NCS and shows "No Record Found" after one second.
                if(jsonArray.length()!=0)
                {
                    // The new list object is assigned to NCS before any row is read.
                    NCS = new ArrayList<>();
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        BrockRepGetSet ccb = new BrockRepGetSet();
                        jsonObject = jsonArray.getJSONObject(i);

                        // Each field follows one rule: it is used when present, not blank after
                        // trim and not the text "null" (org.json's getString returns a JSON null
                        // as "null"); otherwise text fields fall back to "". Codes and names are
                        // stored untrimmed.
                        if((jsonObject.has(NODE_CLIENTCODE))&&(jsonObject.getString(NODE_CLIENTCODE).trim().equals(""))==false&&(jsonObject.getString(NODE_CLIENTCODE).equals("null"))==false) {
                            ccb.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
                        }
                        else {
                            ccb.set_clientCode("");
                        }

                        if((jsonObject.has(NODE_CLIENTNAME))&&(jsonObject.getString(NODE_CLIENTNAME).trim().equals(""))==false&&(jsonObject.getString(NODE_CLIENTNAME).equals("null"))==false) {
                            ccb.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
                        }
                        else {
                            ccb.set_clientName("");
                        }

                        if((jsonObject.has(NODE_NETBROKERAGE))&&(jsonObject.getString(NODE_NETBROKERAGE).trim().equals(""))==false&&(jsonObject.getString(NODE_NETBROKERAGE).equals("null"))==false) {
                            // Numbers are parsed and reformatted to two places, so "1234.5"
                            // becomes "1234.50" and "7" becomes "7.00"; a missing or blank value
                            // becomes "0.00". A non-numeric value throws, stops the whole parse
                            // and skips message 1.
                            ccb.set_netBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE))));
                        }
                        else {
                            ccb.set_netBrok("0.00");
                        }
                        if((jsonObject.has(NODE_NORMALBROK))&&(jsonObject.getString(NODE_NORMALBROK).trim().equals(""))==false&&(jsonObject.getString(NODE_NORMALBROK).equals("null"))==false) {
                            ccb.set_normalBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NORMALBROK))));
                        }
                        else {
                            ccb.set_normalBrok("0.00");
                        }

                        if((jsonObject.has(NODE_NORMALREFUND))&&(jsonObject.getString(NODE_NORMALREFUND).trim().equals(""))==false&&(jsonObject.getString(NODE_NORMALREFUND).equals("null"))==false) {
                            ccb.set_normalRef(df.format(Double.parseDouble(jsonObject.getString(NODE_NORMALREFUND))));
                        }
                        else {
                            ccb.set_normalRef("0.00");
                        }
                        if((jsonObject.has(NODE_DELBROK))&&(jsonObject.getString(NODE_DELBROK).trim().equals(""))==false&&(jsonObject.getString(NODE_DELBROK).equals("null"))==false) {
                            ccb.set_delBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_DELBROK))));
                        }
                        else {
                            ccb.set_delBrok("0.00");
                        }
                        if((jsonObject.has(NODE_DELREFUND))&&(jsonObject.getString(NODE_DELREFUND).trim().equals(""))==false&&(jsonObject.getString(NODE_DELREFUND).equals("null"))==false) {
                            ccb.set_delRef(df.format(Double.parseDouble(jsonObject.getString(NODE_DELREFUND))));
                        }
                        else {
                            ccb.set_delRef("0.00");
                        }
                        if((jsonObject.has(NODE_FUTBROK))&&(jsonObject.getString(NODE_FUTBROK).trim().equals(""))==false&&(jsonObject.getString(NODE_FUTBROK).equals("null"))==false) {
                            ccb.set_futBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_FUTBROK))));
                        }
                        else {
                            ccb.set_futBrok("0.00");
                        }
                        if((jsonObject.has(NODE_FUTREFUND))&&(jsonObject.getString(NODE_FUTREFUND).trim().equals(""))==false&&(jsonObject.getString(NODE_FUTREFUND).equals("null"))==false) {
                            ccb.set_futRef(df.format(Double.parseDouble(jsonObject.getString(NODE_FUTREFUND))));
                        }
                        else {
                            ccb.set_futRef("0.00");
                        }
                        if((jsonObject.has(NODE_OPTIONBROK))&&(jsonObject.getString(NODE_OPTIONBROK).trim().equals(""))==false&&(jsonObject.getString(NODE_OPTIONBROK).equals("null"))==false) {
                            ccb.set_optBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_OPTIONBROK))));
                        }
                        else {
                            ccb.set_optBrok("0.00");
                        }
                        if((jsonObject.has(NODE_OPTIONREFUND))&&(jsonObject.getString(NODE_OPTIONREFUND).trim().equals(""))==false&&(jsonObject.getString(NODE_OPTIONREFUND).equals("null"))==false) {
                            ccb.set_optRef(df.format(Double.parseDouble(jsonObject.getString(NODE_OPTIONREFUND))));
                        }
                        else {
                            ccb.set_optRef("0.00");
                        }

                        if((jsonObject.has(NODE_GROSSBROK))&&(jsonObject.getString(NODE_GROSSBROK).trim().equals(""))==false&&(jsonObject.getString(NODE_GROSSBROK).equals("null"))==false) {
                            ccb.set_grossBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROK))));
                        }
                        else {
                            ccb.set_grossBrok("0.00");
                        }
                        if((jsonObject.has(NODE_REFUNDAMT))&&(jsonObject.getString(NODE_REFUNDAMT).trim().equals(""))==false&&(jsonObject.getString(NODE_REFUNDAMT).equals("null"))==false) {
                            ccb.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
                        }
                        else {
                            ccb.set_refundAmt("0.00");
                        }

                        if((jsonObject.has(NODE_INCLTAX))&&(jsonObject.getString(NODE_INCLTAX).trim().equals(""))==false&&(jsonObject.getString(NODE_INCLTAX).equals("null"))==false) {
                            ccb.set_incTax(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAX))));
                        }
                        else {
                            ccb.set_incTax("0.00");
                        }

                        // The exchange code is read only for Exchange Level reports. A missing key
                        // throws inside this small try, so the row is still added without it.
                        try
                        {
                            if(Constants.UIdata.contains("Exchange Level"))
                           {
                          		ccb.set_exch(jsonObject.getString(NODE_EXCH));
                           }
                        }
                        catch(Exception e)
                        {
                            e.getMessage();
                        }

                        NCS.add(ccb);
                    }
                    // Sent once after every row is built, so the main thread draws the full list
                    // and totals together.
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    // Posted to the main looper because this runs on a background thread; the OK
                    // button hides the report and totals.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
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
            }
            catch(final Exception e)
            {
                // Any parse failure unlocks the controls after 100 ms and shows the exception
                // message as a short toast.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run()
                    {
                        progressBar1.stop();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, 100);
            }
        }
        /**
         * Parser for every level other than Client, Scrip and Daily. It reads the same code, name,
         * net, gross, refund and tax fields as jsonParsing, plus the turnover, percentage, rank
         * and segment figures that onItemClick shows.
         */
        private void jsonParsingNew(String response)
        {
            try
            {
                JSONArray jsonArray;
                JSONObject jsonObject;
                final DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                // Whole-number formatter for the rank fields, so "3.0" becomes "3"; default-locale
                // symbols apply.
                final DecimalFormat df1 = new DecimalFormat("#");

                jsonObject = new JSONObject(response);
                jsonArray = jsonObject.getJSONArray("GT");

                // An empty array is handled as in jsonParsing, keeping the old NCS.
                if(jsonArray.length()!=0)
                {
                    NCS = new ArrayList<>();

                    for(int i=0;i<jsonArray.length();i++)
                    {
                        BrockRepGetSet ccb = new BrockRepGetSet();
                        jsonObject = jsonArray.getJSONObject(i);

                        // Same field rule as jsonParsing: a value that is present, not blank and
                        // not "null" is used; otherwise the field falls back to "" or "0.00".
                        if((jsonObject.has(NODE_CLIENTCODE))&&(jsonObject.getString(NODE_CLIENTCODE).trim().equals(""))==false&&(jsonObject.getString(NODE_CLIENTCODE).equals("null"))==false) {
                            ccb.set_clientCode(jsonObject.getString(NODE_CLIENTCODE));
                        }
                        else {
                            ccb.set_clientCode("");
                        }

                        if((jsonObject.has(NODE_CLIENTNAME))&&(jsonObject.getString(NODE_CLIENTNAME).trim().equals(""))==false&&(jsonObject.getString(NODE_CLIENTNAME).equals("null"))==false) {
                            ccb.set_clientName(jsonObject.getString(NODE_CLIENTNAME));
                        }
                        else {
                            ccb.set_clientName("");
                        }

                        if((jsonObject.has(NODE_NETBROKERAGE))&&(jsonObject.getString(NODE_NETBROKERAGE).trim().equals(""))==false&&(jsonObject.getString(NODE_NETBROKERAGE).equals("null"))==false) {
                            ccb.set_netBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKERAGE))));
                        }
                        else {
                            ccb.set_netBrok("0.00");
                        }

                        if((jsonObject.has(NODE_GROSSBROK))&&(jsonObject.getString(NODE_GROSSBROK).trim().equals(""))==false&&(jsonObject.getString(NODE_GROSSBROK).equals("null"))==false) {
                            ccb.set_grossBrok(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROK))));
                        }
                        else {
                            ccb.set_grossBrok("0.00");
                        }
                        if((jsonObject.has(NODE_REFUNDAMT))&&(jsonObject.getString(NODE_REFUNDAMT).trim().equals(""))==false&&(jsonObject.getString(NODE_REFUNDAMT).equals("null"))==false) {
                            ccb.set_refundAmt(df.format(Double.parseDouble(jsonObject.getString(NODE_REFUNDAMT))));
                        }
                        else {
                            ccb.set_refundAmt("0.00");
                        }
                        if((jsonObject.has(NODE_INCLTAX))&&(jsonObject.getString(NODE_INCLTAX).trim().equals(""))==false&&(jsonObject.getString(NODE_INCLTAX).equals("null"))==false) {
                            ccb.set_incTax(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAX))));
                        }
                        else {
                            ccb.set_incTax("0.00");
                        }

                        // As in jsonParsing, the exchange code is optional in each row and is read
                        // only for Exchange Level reports.
                        try
                        {
                            if(Constants.UIdata.contains("Exchange Level"))
                            {
								ccb.set_exch(jsonObject.getString(NODE_EXCH));
                            }
                        }
                        catch(Exception e)
                        {
                            e.getMessage();
                        }



                        // Turnover values are stored as full amounts with two decimals;
                        // onItemClick divides most of them by 10,000,000 for display.
                        if((jsonObject.has(NODE_PURCHASE))&&(jsonObject.getString(NODE_PURCHASE).trim().equals(""))==false&&(jsonObject.getString(NODE_PURCHASE).equals("null"))==false) {
                            ccb.set_purchase(df.format(Double.parseDouble(jsonObject.getString(NODE_PURCHASE))));
                        }
                        else {
                            ccb.set_purchase("0.00");
                        }
                        if((jsonObject.has(NODE_SALES))&&(jsonObject.getString(NODE_SALES).trim().equals(""))==false&&(jsonObject.getString(NODE_SALES).equals("null"))==false) {
                            ccb.set_sales(df.format(Double.parseDouble(jsonObject.getString(NODE_SALES))));
                        }
                        else {
                            ccb.set_sales("0.00");
                        }

                        if((jsonObject.has(NODE_OTHERINC))&&(jsonObject.getString(NODE_OTHERINC).trim().equals(""))==false&&(jsonObject.getString(NODE_OTHERINC).equals("null"))==false) {
                            ccb.set_otherInc(df.format(Double.parseDouble(jsonObject.getString(NODE_OTHERINC))));
                        }
                        else {
                            ccb.set_otherInc("0.00");
                        }

                        if((jsonObject.has(NODE_NETTURN))&&(jsonObject.getString(NODE_NETTURN).trim().equals(""))==false&&(jsonObject.getString(NODE_NETTURN).equals("null"))==false) {
                            ccb.set_netTurn(df.format(Double.parseDouble(jsonObject.getString(NODE_NETTURN))));
                        }
                        else {
                            ccb.set_netTurn("0.00");
                        }

                        if((jsonObject.has(NODE_GROSSTURN))&&(jsonObject.getString(NODE_GROSSTURN).trim().equals(""))==false&&(jsonObject.getString(NODE_GROSSTURN).equals("null"))==false) {
                            ccb.set_grossTurnVal(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSTURN))));
                        }
                        else {
                            ccb.set_grossTurnVal("0.00");
                        }

                        if((jsonObject.has(NODE_GROSSPIE))&&(jsonObject.getString(NODE_GROSSPIE).trim().equals(""))==false&&(jsonObject.getString(NODE_GROSSPIE).equals("null"))==false) {
                            ccb.set_grossPie(df.format(Double.parseDouble(jsonObject.getString(NODE_GROSSPIE))));
                        }
                        else {
                            ccb.set_grossPie("0.00");
                        }

                        if((jsonObject.has(NODE_INCLTAXN))&&(jsonObject.getString(NODE_INCLTAXN).trim().equals(""))==false&&(jsonObject.getString(NODE_INCLTAXN).equals("null"))==false) {
                            ccb.set_IncTaxVAl(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLTAXN))));
                        }
                        else {
                            ccb.set_IncTaxVAl("0.00");
                        }

                        if((jsonObject.has(NODE_INCLBROCKPER))&&(jsonObject.getString(NODE_INCLBROCKPER).trim().equals(""))==false&&(jsonObject.getString(NODE_INCLBROCKPER).equals("null"))==false) {
                            ccb.set_IncBrokPer(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLBROCKPER))));
                        }
                        else {
                            ccb.set_IncBrokPer("0.00");
                        }

                        if((jsonObject.has(NODE_INCLBROKPIE))&&(jsonObject.getString(NODE_INCLBROKPIE).trim().equals(""))==false&&(jsonObject.getString(NODE_INCLBROKPIE).equals("null"))==false) {
                            ccb.set_IncPie(df.format(Double.parseDouble(jsonObject.getString(NODE_INCLBROKPIE))));
                        }
                        else {
                            ccb.set_IncPie("0.00");
                        }

                        if((jsonObject.has(NODE_NETBROKPER))&&(jsonObject.getString(NODE_NETBROKPER).trim().equals(""))==false&&(jsonObject.getString(NODE_NETBROKPER).equals("null"))==false) {
                            ccb.set_netBrokPer(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKPER))));
                        }
                        else {
                            ccb.set_netBrokPer("0.00");
                        }

                        if((jsonObject.has(NODE_NETBROKPIE))&&(jsonObject.getString(NODE_NETBROKPIE).trim().equals(""))==false&&(jsonObject.getString(NODE_NETBROKPIE).equals("null"))==false) {
                            ccb.set_netBrokPie(df.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKPIE))));
                        }
                        else {
                            ccb.set_netBrokPie("0.00");
                        }

                        if((jsonObject.has(NODE_GROSSBROKRANK))&&(jsonObject.getString(NODE_GROSSBROKRANK).trim().equals(""))==false&&(jsonObject.getString(NODE_GROSSBROKRANK).equals("null"))==false) {
                            // Ranks are trimmed before parsing and formatted with df1 as whole
                            // numbers, while a missing rank falls back to the text "0.00", which
                            // the popup shows unchanged.
                            ccb.set_grossRank(df1.format(Double.parseDouble(jsonObject.getString(NODE_GROSSBROKRANK).trim())));

                        }
                        else {
                            ccb.set_grossRank("0.00");
                        }

                        if((jsonObject.has(NODE_NETBROKRANK))&&(jsonObject.getString(NODE_NETBROKRANK).trim().equals(""))==false&&(jsonObject.getString(NODE_NETBROKRANK).equals("null"))==false) {
                            ccb.set_netRank(df1.format(Double.parseDouble(jsonObject.getString(NODE_NETBROKRANK).trim())));
                        }
                        else {
                            ccb.set_netRank("0.00");
                        }

                        if((jsonObject.has(NODE_TURNRANK))&&(jsonObject.getString(NODE_TURNRANK).trim().equals(""))==false&&(jsonObject.getString(NODE_TURNRANK).equals("null"))==false) {
                            ccb.set_turnRank(df1.format(Double.parseDouble(jsonObject.getString(NODE_TURNRANK).trim())));
                        }
                        else {
                            ccb.set_turnRank("0.00");
                        }

                        // Each segment field follows the same rule, and each setter name matches
                        // its JSON key.
                        if((jsonObject.has(NCASHGROSSPURCH))&&(jsonObject.getString(NCASHGROSSPURCH).trim().equals(""))==false&&(jsonObject.getString(NCASHGROSSPURCH).equals("null"))==false) {
                            ccb.setNCASHGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NCASHGROSSPURCH))));
                        }
                        else {
                            ccb.setNCASHGROSSPURCH("0.00");
                        }

                        if((jsonObject.has(NFOGROSSPURCH))&&(jsonObject.getString(NFOGROSSPURCH).trim().equals(""))==false&&(jsonObject.getString(NFOGROSSPURCH).equals("null"))==false) {
                            ccb.setNFOGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NFOGROSSPURCH))));
                        }
                        else {
                            ccb.setNFOGROSSPURCH("0.00");
                        }

                        if((jsonObject.has(NCURGROSSPURCH))&&(jsonObject.getString(NCURGROSSPURCH).trim().equals(""))==false&&(jsonObject.getString(NCURGROSSPURCH).equals("null"))==false) {
                            ccb.setNCURGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NCURGROSSPURCH))));
                        }
                        else {
                            ccb.setNCURGROSSPURCH("0.00");
                        }

                        if((jsonObject.has(NDERGROSSPURCH))&&(jsonObject.getString(NDERGROSSPURCH).trim().equals(""))==false&&(jsonObject.getString(NDERGROSSPURCH).equals("null"))==false) {
                            ccb.setNDERGROSSPURCH(df.format(Double.parseDouble(jsonObject.getString(NDERGROSSPURCH))));
                        }
                        else {
                            ccb.setNDERGROSSPURCH("0.00");
                        }

                        if((jsonObject.has(NCASHGROSSSALES))&&(jsonObject.getString(NCASHGROSSSALES).trim().equals(""))==false&&(jsonObject.getString(NCASHGROSSSALES).equals("null"))==false) {
                            ccb.setNCASHGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NCASHGROSSSALES))));
                        }
                        else {
                            ccb.setNCASHGROSSSALES("0.00");
                        }

                        if((jsonObject.has(NCASHGROSSSALES))&&(jsonObject.getString(NCASHGROSSSALES).trim().equals(""))==false&&(jsonObject.getString(NCASHGROSSSALES).equals("null"))==false) {
                            ccb.setNCASHGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NCASHGROSSSALES))));
                        }
                        else {
                            ccb.setNCASHGROSSSALES("0.00");
                        }

                        if((jsonObject.has(NFOGROSSSALES))&&(jsonObject.getString(NFOGROSSSALES).trim().equals(""))==false&&(jsonObject.getString(NFOGROSSSALES).equals("null"))==false) {
                            ccb.setNFOGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NFOGROSSSALES))));
                        }
                        else {
                            ccb.setNFOGROSSSALES("0.00");
                        }

                        if((jsonObject.has(NCURGROSSSALES))&&(jsonObject.getString(NCURGROSSSALES).trim().equals(""))==false&&(jsonObject.getString(NCURGROSSSALES).equals("null"))==false) {
                            ccb.setNCURGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NCURGROSSSALES))));
                        }
                        else {
                            ccb.setNCURGROSSSALES("0.00");
                        }

                        if((jsonObject.has(NDERGROSSSALES))&&(jsonObject.getString(NDERGROSSSALES).trim().equals(""))==false&&(jsonObject.getString(NDERGROSSSALES).equals("null"))==false) {
                            ccb.setNDERGROSSSALES(df.format(Double.parseDouble(jsonObject.getString(NDERGROSSSALES))));
                        }
                        else {
                            ccb.setNDERGROSSSALES("0.00");
                        }

                        if((jsonObject.has(NCASHTOTALVOL))&&(jsonObject.getString(NCASHTOTALVOL).trim().equals(""))==false&&(jsonObject.getString(NCASHTOTALVOL).equals("null"))==false) {
                            ccb.setNCASHTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NCASHTOTALVOL))));
                        }
                        else {
                            ccb.setNCASHTOTALVOL("0.00");
                        }

                        if((jsonObject.has(NFOTOTALVOL))&&(jsonObject.getString(NFOTOTALVOL).trim().equals(""))==false&&(jsonObject.getString(NFOTOTALVOL).equals("null"))==false) {
                            ccb.setNFOTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NFOTOTALVOL))));
                        }
                        else {
                            ccb.setNFOTOTALVOL("0.00");
                        }

                        if((jsonObject.has(NFOTOTALVOL))&&(jsonObject.getString(NFOTOTALVOL).trim().equals(""))==false&&(jsonObject.getString(NFOTOTALVOL).equals("null"))==false) {
                            ccb.setNFOTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NFOTOTALVOL))));
                        }
                        else {
                            ccb.setNFOTOTALVOL("0.00");
                        }

                        if((jsonObject.has(NCURTOTALVOL))&&(jsonObject.getString(NCURTOTALVOL).trim().equals(""))==false&&(jsonObject.getString(NCURTOTALVOL).equals("null"))==false) {
                            ccb.setNCURTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NCURTOTALVOL))));
                        }
                        else {
                            ccb.setNCURTOTALVOL("0.00");
                        }

                        if((jsonObject.has(NDERTOTALVOL))&&(jsonObject.getString(NDERTOTALVOL).trim().equals(""))==false&&(jsonObject.getString(NDERTOTALVOL).equals("null"))==false) {
                            ccb.setNDERTOTALVOL(df.format(Double.parseDouble(jsonObject.getString(NDERTOTALVOL))));
                        }
                        else {
                            ccb.setNDERTOTALVOL("0.00");
                        }

                        if((jsonObject.has(NCASHNETPSVALUE))&&(jsonObject.getString(NCASHNETPSVALUE).trim().equals(""))==false&&(jsonObject.getString(NCASHNETPSVALUE).equals("null"))==false) {
                            ccb.setNCASHNETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NCASHNETPSVALUE))));
                        }
                        else {
                            ccb.setNCASHNETPSVALUE("0.00");
                        }

                        if((jsonObject.has(NFONETPSVALUE))&&(jsonObject.getString(NFONETPSVALUE).trim().equals(""))==false&&(jsonObject.getString(NFONETPSVALUE).equals("null"))==false) {
                            ccb.setNFONETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NFONETPSVALUE))));
                        }
                        else {
                            ccb.setNFONETPSVALUE("0.00");
                        }

                        if((jsonObject.has(NCURNETPSVALUE))&&(jsonObject.getString(NCURNETPSVALUE).trim().equals(""))==false&&(jsonObject.getString(NCURNETPSVALUE).equals("null"))==false) {
                            ccb.setNCURNETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NCURNETPSVALUE))));
                        }
                        else {
                            ccb.setNCURNETPSVALUE("0.00");
                        }

                        if((jsonObject.has(NDERNETPSVALUE))&&(jsonObject.getString(NDERNETPSVALUE).trim().equals(""))==false&&(jsonObject.getString(NDERNETPSVALUE).equals("null"))==false) {
                            ccb.setNDERNETPSVALUE(df.format(Double.parseDouble(jsonObject.getString(NDERNETPSVALUE))));
                        }
                        else {
                            ccb.setNDERNETPSVALUE("0.00");
                        }

                        if((jsonObject.has(NCURRBROKERAGE))&&(jsonObject.getString(NCURRBROKERAGE).trim().equals(""))==false&&(jsonObject.getString(NCURRBROKERAGE).equals("null"))==false) {
                            ccb.setNCURRBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NCURRBROKERAGE))));
                        }
                        else {
                            ccb.setNCURRBROKERAGE("0.00");
                        }

                        if((jsonObject.has(NDERBROKERAGE))&&(jsonObject.getString(NDERBROKERAGE).trim().equals(""))==false&&(jsonObject.getString(NDERBROKERAGE).equals("null"))==false) {
                            ccb.setNDERBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NDERBROKERAGE))));
                        }
                        else {
                            ccb.setNDERBROKERAGE("0.00");
                        }

                        if((jsonObject.has(NCASHBROKERAGE))&&(jsonObject.getString(NCASHBROKERAGE).trim().equals(""))==false&&(jsonObject.getString(NCASHBROKERAGE).equals("null"))==false) {
                            ccb.setNCASHBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NCASHBROKERAGE))));
                        }
                        else {
                            ccb.setNCASHBROKERAGE("0.00");
                        }

                        if((jsonObject.has(NFOBROKERAGE))&&(jsonObject.getString(NFOBROKERAGE).trim().equals(""))==false&&(jsonObject.getString(NFOBROKERAGE).equals("null"))==false) {
                            ccb.setNFOBROKERAGE(df.format(Double.parseDouble(jsonObject.getString(NFOBROKERAGE))));
                        }
                        else {
                            ccb.setNFOBROKERAGE("0.00");
                        }

                        NCS.add(ccb);
                    }
                    // Sent after the last row; handler builds the adapter on the main thread.
                    handler.sendEmptyMessage(1);
                }
                else
                {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run()
                        {
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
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
            }
            catch(final Exception e)
            {
                // On failure the controls are unlocked and the exception text is shown, as in
                // jsonParsing.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        progressBar1.stop();
                        BrokList.setEnabled(true);
                        editsearch.setEnabled(true);
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, 100);
            }
        }


    /**
     * Opens a cancelable popup with the tapped row's full figures; the row is taken from NCS by
     * position and also marked as selected in the adapter.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_allcommonbrok_detailview);

            // df4 shows four decimals for ratios and percentages. dfFi groups thousands and drops
            // trailing zeros, so 1234567.8 shows as "1,234,567.8" in an English locale.
            final DecimalFormat df4 = new DecimalFormat("0.0000");
            final DecimalFormat dfFi = new DecimalFormat("#,###,###.##");

            final TextView lblscripcode = (TextView)dialog.findViewById(R.id.lblscripcode);
            final TextView txtgrossBro = (TextView)dialog.findViewById(R.id.txtgrossBro);
            final TextView txtRefAmt = (TextView)dialog.findViewById(R.id.txtRefAmt);
            final TextView GCDetail = (TextView)dialog.findViewById(R.id.GCDetail);
            final TextView lblnetBrok = (TextView)dialog.findViewById(R.id.lblnetBrok);


            final TextView lblexchcode = (TextView)dialog.findViewById(R.id.lblexch);
            final TextView txtExchCode = (TextView)dialog.findViewById(R.id.txtExch);

            // Values for the popup come from the row's stored strings, which the parsers wrote
            // with '.' so that Double.parseDouble reads them back.
            final BrockRepGetSet ccb = NCS.get(position);
            custAdaBrockReport.setSelectedIndex(position);
            lblscripcode.setText(ccb.get_clientCode());
            GCDetail.setText(ccb.get_clientName());
            // Refund and gross are reformatted with the default-locale df field, so their decimal
            // sign follows the device.
            txtRefAmt.setText(df.format(Double.parseDouble(ccb.get_refundAmt())));
            // Net brokerage is shown as stored, already at two decimals.
            lblnetBrok.setText(ccb.get_netBrok());

            txtgrossBro.setText(df.format(Double.parseDouble(ccb.get_grossBrok())));

            final TextView txt1 = (TextView)dialog.findViewById(R.id.txt1);
            final TextView txt2 = (TextView)dialog.findViewById(R.id.txt2);
            final TextView txt3 = (TextView)dialog.findViewById(R.id.txt3);
            final TextView txt4 = (TextView)dialog.findViewById(R.id.txt4);
            final TextView txt5 = (TextView)dialog.findViewById(R.id.txt5);
            final TextView txt6 = (TextView)dialog.findViewById(R.id.txt6);
            final TextView txt7 = (TextView)dialog.findViewById(R.id.txt7);

            final TextView txtExchs = (TextView)dialog.findViewById(R.id.txtExchs);


            final TextView txtGrossPurC = (TextView)dialog.findViewById(R.id.txtGrossPurC);
            final TextView txtGrossPurD = (TextView)dialog.findViewById(R.id.txtGrossPurD);
            final TextView txtGrossSalesC = (TextView)dialog.findViewById(R.id.txtGrossSalesC);
            final TextView txtGrossSalesD = (TextView)dialog.findViewById(R.id.txtGrossSalesD);
            final TextView txtTotVolC = (TextView)dialog.findViewById(R.id.txtTotVolC);
            final TextView txtTotVolD = (TextView)dialog.findViewById(R.id.txtTotVolD);
            final TextView txtPSValC = (TextView)dialog.findViewById(R.id.txtPSValC);
            final TextView txtPSValD = (TextView)dialog.findViewById(R.id.txtPSValD);
            final TextView txtBrokC = (TextView)dialog.findViewById(R.id.txtBrokC);
            final TextView txtBrokD = (TextView)dialog.findViewById(R.id.txtBrokD);

            final TextView txtGrossPurCur = (TextView)dialog.findViewById(R.id.txtGrossPurCur);
            final TextView txtGrossPurFO = (TextView)dialog.findViewById(R.id.txtGrossPurFO);
            final TextView txtGrossSalesCur = (TextView)dialog.findViewById(R.id.txtGrossSalesCur);
            final TextView txtGrossSalesFO= (TextView)dialog.findViewById(R.id.txtGrossSalesFO);
            final TextView txtTotVolCur = (TextView)dialog.findViewById(R.id.txtTotVolCur);
            final TextView txtTotVolFO = (TextView)dialog.findViewById(R.id.txtTotVolFO);
            final TextView txtPSValCur = (TextView)dialog.findViewById(R.id.txtPSValCur);
            final TextView txtPSValFO = (TextView)dialog.findViewById(R.id.txtPSValFO);
            final TextView txtBrokCur = (TextView)dialog.findViewById(R.id.txtBrokCur);
            final TextView txtBrokFO = (TextView)dialog.findViewById(R.id.txtBrokFO);



            final TextView txtGrval = (TextView)dialog.findViewById(R.id.txtGrval);
            final TextView txtGrBro = (TextView)dialog.findViewById(R.id.txtGrBro); // NONE
            final TextView txtGrPie = (TextView)dialog.findViewById(R.id.txtGrPie); // PIE
            final TextView txtInclTax = (TextView)dialog.findViewById(R.id.txtInclTax);
            final TextView txtInclTaxBro = (TextView)dialog.findViewById(R.id.txtInclTaxBro);
            final TextView txtInclTaxPie = (TextView)dialog.findViewById(R.id.txtInclTaxPie); //NGROSSBRKPIE
            final TextView tvnetbrok = (TextView)dialog.findViewById(R.id.netbrok);




            final TextView txtnetbrokPer = (TextView)dialog.findViewById(R.id.netbrokPer); //NETVOLPER
            final TextView txtnetBrokPie = (TextView)dialog.findViewById(R.id.netBrokPie);  //NNETBRKPIE


            // Amounts are shown in crores by dividing by 10,000,000, so a purchase of
            // "25000000.00" shows " : 2.50 Cr". These values are set only by jsonParsingNew, and
            // if parsing any of them throws, the catch below leaves the popup unshown.
            Double d = Double.parseDouble(ccb.get_purchase())/10000000;
            txt1.setText(" : " +df.format(d) + " Cr");


            d = Double.parseDouble(ccb.get_sales())/10000000;
            txt2.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.get_netTurn())/10000000;
            txt3.setText(" : " + df.format(d) + " Cr");
            txt4.setText(" : " + df.format(Double.parseDouble(ccb.get_otherInc())));


            d = Double.parseDouble(ccb.get_grossTurnVal())/10000000;
            txtGrval.setText(" : " + df.format(d) + " Cr");


            // This field is always shown as " : ----".
            txtGrBro.setText(" : ----");
            txtGrPie.setText(" : " + df4.format(Double.parseDouble(ccb.get_grossPie())));
            txtInclTax.setText(" : " + df.format(Double.parseDouble(ccb.get_IncTaxVAl())));
            txtInclTaxBro.setText(" : " + df4.format(Double.parseDouble(ccb.get_IncBrokPer())));
            txtInclTaxPie.setText(" : " + df4.format(Double.parseDouble(ccb.get_IncPie())));
            // Net brokerage is shown again with grouping, for example " : 12,345.6".
            tvnetbrok.setText(" : " + dfFi.format(Double.parseDouble(ccb.get_netBrok())));

            txtnetbrokPer.setText(" : " + df4.format(Double.parseDouble(ccb.get_netBrokPer())));

            txtnetBrokPie.setText(" : " + df4.format(Double.parseDouble(ccb.get_netBrokPie())));

            // The exchange label and value appear only for Exchange Level reports, the same
            // condition under which the parsers read the exchange code.
            if(Constants.UIdata.contains("Exchange Level"))
            {
                lblexchcode.setVisibility(View.VISIBLE);

                txtExchs.setVisibility(View.VISIBLE);
                txtExchs.setText("Exch: " + ccb.get_exch());
            }

            // Ranks are shown as stored: whole numbers, or "0.00" when the rank was missing.
            txt5.setText(" : " + ccb.get_grossRank());
            txt6.setText(" : " + ccb.get_netRank());
            txt7.setText(" : " + ccb.get_turnRank());


            // Segment purchase, sales, volume and value are scaled to crores like the totals
            // above; segment brokerage uses dfFi without scaling.
            d = Double.parseDouble(ccb.getNCASHGROSSPURCH())/10000000;
            txtGrossPurC.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNDERGROSSPURCH())/10000000;
            txtGrossPurD.setText(" : " + df.format(d) + " Cr");

            d =  Double.parseDouble(ccb.getNCASHGROSSSALES())/10000000;
            txtGrossSalesC.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNDERGROSSSALES())/10000000;
            txtGrossSalesD.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNCASHTOTALVOL())/10000000;
            txtTotVolC.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNDERTOTALVOL())/10000000;
            txtTotVolD.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNCASHNETPSVALUE())/10000000;
            txtPSValC.setText(" : " + df.format(d)  + " Cr");

            d = Double.parseDouble(ccb.getNDERNETPSVALUE())/10000000;
            txtPSValD.setText(" : " + df.format(d)  + " Cr");

            txtBrokC.setText(" : " + dfFi.format(Double.parseDouble(ccb.getNCASHBROKERAGE())));
            txtBrokD.setText(" : " + dfFi.format(Double.parseDouble(ccb.getNDERBROKERAGE())));


            d = Double.parseDouble(ccb.getNCURGROSSPURCH())/10000000;
            txtGrossPurCur.setText(" : " +  df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNFOGROSSPURCH())/10000000;
            txtGrossPurFO.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNCURGROSSSALES())/10000000;
            txtGrossSalesCur.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNFOGROSSSALES())/10000000;
            txtGrossSalesFO.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNCURTOTALVOL())/10000000;
            txtTotVolCur.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNFOTOTALVOL())/10000000;
            txtTotVolFO.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNCURNETPSVALUE())/10000000;
            txtPSValCur.setText(" : " + df.format(d) + " Cr");

            d = Double.parseDouble(ccb.getNFONETPSVALUE())/10000000;
            txtPSValFO.setText(" : " + df.format(d) + " Cr");

            txtBrokCur.setText(" : " + dfFi.format(Double.parseDouble(ccb.getNCURRBROKERAGE())));
            txtBrokFO.setText(" : " + dfFi.format(Double.parseDouble(ccb.getNFOBROKERAGE())));

            // Shown only after every field is set; any exception above is swallowed and no popup
            // appears.
            dialog.show();
        }
        catch(Exception e)
        {
            e.getMessage();
        }
    }
}
