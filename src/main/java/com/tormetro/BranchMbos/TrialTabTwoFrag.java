/*
 * Shows a ledger-style financial statement for one selected account code. It reads a date range
 * and filters from a pipe-separated string in Constants and sends them as 25 named SOAP properties
 * to the getFinancialStatement service on a background thread. The reply's "GT" JSON array then
 * becomes LdLedger rows that are shown through CustAdaFinStat. The fields pdfshare, excelShare and
 * checkService carry the kind of request from the click handlers into the network thread and back
 * to the main-thread Handler, which builds the adapter and the final balance. While a request
 * runs, the window ignores touches; the result, alert and error paths clear that flag, stop the
 * spinner and end the swipe refresh. A long press on a row packs its fields into
 * Constants.LongPressData and selects the next tab of TrialUtilTab.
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
import android.view.View.OnClickListener;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaFinStat;
import com.tormetro.CustomAdapter.LdLedger;
import com.victor.loading.rotate.RotateLoading;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class TrialTabTwoFrag extends Fragment implements OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView and returned to the fragment manager; all widgets below
     * are looked up from it.
     */
    View x;
    LinearLayout ReportLayout, TotalLayout, clientLayout, clientDet;
    EditText edtclientDet, editsearch;
    ImageView ImgSubmit, PdfSubit, ExcelSubmit;
    ListView FinStatList;
    RotateLoading progressBar1;
    TextView txtGAmt, lblGAmt, txtfn, lblName, lblCode, txtLongPressHint;
    Button btnGetClient;
    CustAdaFinStat FinStatListAdapter;
    /**
     * Fields of the pipe-split request string from ServiceCall; indices 0 to 6 are read, so the
     * string must hold at least seven fields.
     */
    String[] temp;
    /**
     * JSON keys read from each element of the "GT" array in jsonParsing; changing one changes
     * which reply field feeds the matching LdLedger setter.
     */
    final String NODE_DATE = "DDTOFTRAN";
    final String NODE_VOUCH = "CVOUCHER";
    final String NODE_DRBAL = "NDAMOUNT";
    final String NODE_CRBAL = "NCAMOUNT";
    final String NODE_BAL = "NRUNNINGBALANCE";
    final String NODE_NARR = "CDESCRIPT";
    final String NODE_EXCH = "CEXCHANGE";
    final String NODE_BANKCD = "CBANKCODE";
    final String NODE_BOOKTYPE = "CBOOKTYPECODE";
    final String NODE_SETTLEMENT = "NVALLAN";
    final String NODE_TRANSACTIONDATE = "DTRANSACTIONDATE";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_BRANCHCODE = "CBRANCHCODE";
    final String NODE_BOOKTYPNAME = "CBOOKTYPE";
    /**
     * The field has the same name as its element type, so in expressions LdLedger means this list.
     * jsonParsing swaps in a fresh list on the network thread, and the Handler wraps it in a new
     * adapter on the main thread.
     */
    List<LdLedger> LdLedger = new ArrayList<LdLedger>();
    /**
     * Created in onCreateView; jsonParsing calls it from the network thread, so it must exist
     * before any request finishes.
     */
    public android.os.Handler handler = null;
    /**
     * Two-decimal display format using the device locale's symbols; it formats the total in the
     * Handler and the balance in the row popup.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Rounds the settlement number to a whole value with DecimalFormat's default half-even rule,
     * so 12.0 gives "12", 12.5 gives "12" and 13.5 gives "14".
     */
    DecimalFormat df2 = new DecimalFormat("#");
    /**
     * Running balance of the last reply row, rounded to two places. Its sign picks the Cr, Dr or
     * plain label in the Handler.
     */
    Double dblGAmt = 0.0;
    /**
     * Set in ServiceCall as start date, two spaces, "to", two spaces, end date, and shown beside
     * the total.
     */
    String FinDate = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * "service" for a submit and "refresh" for a swipe or a share. On "refresh" the report stays
     * visible during the call and a "Data Refreshed" toast follows the result.
     */
    String checkService = "";
    /**
     * When true, lcMenuName asks for a PDF, and a "99~" reply goes to DownloadDoc instead of the
     * list.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * resp keeps the raw reply so the alert runnables can show it. checkbackpressed is reset to
     * "start" per request, and the network thread skips reply handling only when it equals "stop".
     */
    String resp = "", checkbackpressed = "";
    /**
     * Excel counterpart of pdfshare; the two are always set as a pair so that at most one is true.
     */
    boolean excelShare = false;

    /**
     * Called when the tab's visibility changes; on becoming visible it reloads, but only if the
     * shared client code differs from the last one loaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            makeserviceCall();
        }
    }

    /**
     * Every lookup and listener lives in one try, so an exception part-way skips the remaining
     * wiring yet still returns the inflated view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_trial_tab_two, container, false);
        try {
            edtclientDet = x.findViewById(R.id.txtselClientDet);
            btnGetClient = x.findViewById(R.id.btnAllClients);
            ImgSubmit = x.findViewById(R.id.imgSubmit);
            PdfSubit = x.findViewById(R.id.pdf);
            ReportLayout = x.findViewById(R.id.reportLayout);
            TotalLayout = x.findViewById(R.id.totalview);
            FinStatList = x.findViewById(R.id.lstFinStat);
            progressBar1 = x.findViewById(R.id.basic);
            txtGAmt = x.findViewById(R.id.txtgrm);
            lblGAmt = x.findViewById(R.id.lblgrm);
            txtfn = x.findViewById(R.id.lblyrs);
            editsearch = x.findViewById(R.id.search);
            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            ExcelSubmit = x.findViewById(R.id.excel);
            clientLayout = x.findViewById(R.id.clientLayout);
            clientDet = x.findViewById(R.id.clientDet);
            lblName = x.findViewById(R.id.lblName);
            lblCode = x.findViewById(R.id.lblCode);
            txtLongPressHint = x.findViewById(R.id.txtLongPressHint);
            // Forces the typed account code to upper case as it is entered.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);
            FinStatList.setOnItemClickListener(this);
            // Empties the shared client list each time this view is built.
            Constants.clientList.clear();
            PdfSubit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offers the PDF only once rows are loaded; with an empty list the tap does
                    // nothing.
                    if (!LdLedger.isEmpty()) {
                        // Marked as a refresh so ServiceCall leaves the current report visible
                        // while the document is requested.
                        checkService = "refresh";
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // NO has an empty listener, so it only dismisses the dialog and leaves all
                        // state as it was.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Both share flags must be set before ServiceCall, which reads
                                // them to choose the lcMenuName suffix.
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
            // When Excel export is disabled, the button is hidden but keeps its listener.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same flow as the PDF button, but with excelShare set so the request asks for
                    // the XLS output.
                    if (!LdLedger.isEmpty()) {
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
                                ServiceCall();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // A swipe clears the totals and the search box, then reloads the list with both share
            // flags off, so the reply is parsed into rows and not downloaded.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        lblGAmt.setText("");
                        txtGAmt.setText("");
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception ignored) {
                    }
                }
            });
            // Live search. Each edit is lowercased with the device locale and passed to the
            // adapter's filter; before the first load the adapter is null and the exception is
            // swallowed.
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
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        FinStatListAdapter.filter(text);
                    } catch (Exception ignored) {
                    }
                }
            });
            // This Handler has no explicit Looper, so it binds to the thread that builds the view,
            // which is the main thread. jsonParsing runs on the network thread and reaches the
            // views only through message 1 sent here.
            handler = new android.os.Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // Message 1 is the only one handled; jsonParsing sends it after the new
                        // list is complete.
                        if (msg.what == 1) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            // Re-enables touch blocked in ServiceCall; without this the screen
                            // stays unresponsive after a load.
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // A new adapter is made on every result, which also drops any filter
                            // applied to the old one.
                            FinStatListAdapter = new CustAdaFinStat(getActivity(), LdLedger);
                            FinStatList.setAdapter(FinStatListAdapter);
                            // Only refreshes stop the swipe indicator here and toast; a plain
                            // submit never started it.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            // For example, dblGAmt of -1500.5 shows "-1500.50 Cr" in light blue,
                            // 200 shows "200.00 Dr" in red, and 0 shows "0.00" in white.
                            if (dblGAmt < 0) {
                                txtfn.setText("From and To Date  :  " + FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#B0C4FF"));
                                txtGAmt.setText(df.format(dblGAmt) + " Cr");
                                lblGAmt.setText("Final Credit  Balance : ");
                            } else if (dblGAmt > 0) {
                                txtfn.setText("From and To Date :" + FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#FD3131"));
                                txtGAmt.setText(df.format(dblGAmt) + " Dr");
                                lblGAmt.setText("Final Debit Balance : ");
                            } else {
                                txtfn.setText("From and To Date :" + FinDate);
                                txtGAmt.setTextColor(Color.parseColor("#FFFFFF"));
                                txtGAmt.setText(df.format(dblGAmt));
                                lblGAmt.setText("Final Balance : ");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            };
            // Long press hands the row to the next tab through Constants instead of opening the
            // popup.
            FinStatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Highlights the pressed row before the fields are read, so the highlight
                        // remains even if a later step throws.
                        FinStatListAdapter.setSelectedIndex(position);
                        String strDate = "";
                        String strTranDate = "";
                        String strTranDD = "";
                        // The transaction date's first ten characters are read as yyyy-MM-dd and
                        // rewritten as dd/MM/yyyy. An empty date leaves strTranDate empty, and a
                        // value shorter than ten characters throws and aborts the hand-off.
                        if (!LdLedger.get(position).get_tranDate().toString().trim().equals("")) {
                            strTranDD = LdLedger.get(position).get_tranDate().toString().trim().substring(0, 10);
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            Date dt1 = format1.parse(strTranDD);
                            DateFormat format2 = new SimpleDateFormat("dd/MM/yyyy");
                            strTranDate = format2.format(dt1);
                        }
                        if (!LdLedger.get(position).getDate().toString().trim().equals("")) {
                            Encryption encryption = new Encryption();
                            // The row date is passed through Encryption.Date and the result is
                            // used as the last packed field.
                            strDate = encryption.Date(LdLedger.get(position).getDate().toString().trim());
                        }
                        Constants.selVoucher = LdLedger.get(position).getVoucher();
                        // Packs nine fields, each followed by "|", so the string ends with a
                        // delimiter. The order is voucher, exchange, book type, settlement,
                        // transaction date, product code, branch code, book-type name, date, and a
                        // reader must split in that order.
                        Constants.LongPressData = LdLedger.get(position).getVoucher() + "|" + LdLedger.get(position).getExch() + "|" +
                                LdLedger.get(position).get_bookType() + "|" + LdLedger.get(position).get_settlement() + "|" + strTranDate
                                + "|" + LdLedger.get(position).get_productCode() + "|" + LdLedger.get(position).get_branchCode() + "|"
                                + LdLedger.get(position).get_booktypeName() + "|" + strDate + "|";
                        // Moves to the tab to the right of the current one, so a tab must exist
                        // after this one.
                        int selectedIndex = TrialUtilTab.tabLayout.getSelectedTabPosition();
                        TrialUtilTab.tabLayout.getTabAt(selectedIndex + 1).select();
                    } catch (Exception ignored) {
                    }

                    // Returning true consumes the long press so onItemClick does not also open the
                    // popup.
                    return true;
                }
            });
            // Runs last, once the submit listener and the handler it needs are in place.
            makeserviceCall();
        } catch (Exception ignored) {
        }
        return x;
    }

    /**
     * Copies the shared client code into the box, then loads only when it is non-empty and differs
     * from lastSelClient. With lastSelClient "A1", code "A1" does nothing while "B2" loads. Both
     * shared fields are updated before the request, and the submit button's own handler runs so
     * the same validation applies.
     */
    private void makeserviceCall() {
        edtclientDet.setText(Constants.selClientCode);
        String NewClientCode = edtclientDet.getText().toString().trim();
        if (!NewClientCode.trim().equals("") && !Constants.lastSelClient.trim().equals(NewClientCode)) {
            Constants.selClientCode = NewClientCode;
            Constants.lastSelClient = NewClientCode;
            progressBar1.start();
            ImgSubmit.callOnClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the client-list button and the submit image; any other view falls through with
        // no action.
        switch (v.getId()) {
            case R.id.btnAllClients:
                try {
                    // Client list type defaults to "Current Status"; the two family-wise toolbar
                    // titles are passed through as the type instead.
                    String Types = "Current Status";
                    if (Constants.ToolbarName.equals("Family wise Financial Balance") || Constants.ToolbarName.equals("Sub-Family wise Financial Balance")) {
                        Types = Constants.ToolbarName.trim();
                    }
                    // If the box still shows the last loaded client, an empty first argument is
                    // sent; otherwise the typed text is sent as the first argument to
                    // ServiceGetClientList.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getContext(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", Types, Constants.ConTodayDate, "", "");
                    } else {
                        new ClientService(getContext(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(),
                                Types, Constants.ConTodayDate, "", "");
                    }
                } catch (Exception ignored) {
                }
                break;
            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation; the alert's OK button stops it when no
                    // code is given.
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare = false;
                    Constants.selClientCode = edtclientDet.getText().toString();
                    // The placeholder text "Please Select A/c Code" counts as no selection, as
                    // does an empty box.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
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
                        return;
                    } else {
                        lblGAmt.setText("");
                        txtGAmt.setText("");
                        // Fires the request before hiding the long-press hint; the reply arrives
                        // later on the network thread.
                        ServiceCall();
                        txtLongPressHint.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                    progressBar1.stop();
                }
                break;
        }
    }

    /**
     * Builds the request from shared state and the current flags, then hands it to
     * initiateSerViceCall; any exception before that is swallowed and no request is sent.
     */
    private void ServiceCall() {
        try {
            resp = "";
            checkbackpressed = "start";
            try {
                // The keyboard is hidden in its own try because getCurrentFocus can return null
                // when nothing has focus.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            // Blocks touches on the whole window until a result, alert or error path clears the
            // flag.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // A refresh keeps the old report on screen; a plain submit hides it until new rows
            // arrive.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }
            // These four toolbar titles read their parameters from NewUIdata; all other screens
            // use UIdata.
            if (Constants.ToolbarName.equals("Trial Balance") || Constants.ToolbarName.equals("Current Status") ||
                    Constants.ToolbarName.equals("Family wise Financial Balance") || Constants.ToolbarName.equals("Sub-Family wise Financial Balance")) {
                // The -1 limit keeps trailing empty fields, so "a|b|c|d|e|f|" still yields seven
                // elements with the last one "". Fewer than seven fields throws here, before any
                // request starts.
                temp = Constants.NewUIdata.split("\\|", -1);
            } else {
                temp = Constants.UIdata.split("\\|", -1);
            }
            final String StartDate = temp[0];
            final String EndDate = temp[1];
            String exchange = temp[2];
            String Margin = temp[3];
            String Segment = temp[4];
            String Entireproduct = temp[5];
            String productfilter = temp[6];
            // Example: start "S" and end "E" give "S  to  E" for the header text.
            FinDate = StartDate + "  to  " + EndDate;
            // Twenty-five slots, one per service parameter; each index pairs the name and value
            // set on it below.
            PropertyInfo[] info = {new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                    new PropertyInfo(), new PropertyInfo()};
            info[0].setName("lcDataString");
            info[0].setValue(Constants.LD_ConStr);
            info[1].setName("lcUserName");
            info[1].setValue(Constants.LD_UID);
            info[2].setName("lcPassword");
            info[2].setValue(Constants.LD_PWD);
            info[3].setName("lcFirmNumber");
            info[3].setValue(Constants.ConLDFirmNum);
            info[4].setName("lcFinancialYear");
            info[4].setValue(Constants.ConLDFinYrs);
            info[5].setName("lcBranchId");
            info[5].setValue(Constants.ConBranchId.trim());
            info[6].setName("lcLoginDate");
            info[6].setValue(Constants.ConTodayDate);
            info[7].setName("lcClientCode");
            info[7].setValue(Constants.selClientCode);
            info[8].setName("lcStartTranDate");
            info[8].setValue(StartDate);
            info[9].setName("lcEndTranDate");
            info[9].setValue(EndDate);
            // Fixed zero switches; only the string parameters vary per request.
            info[10].setName("lnIgnoreFirmNumber");
            info[10].setValue(0);
            info[11].setName("lcMainString");
            info[11].setValue("");
            info[12].setName("lcsubString");
            info[12].setValue("");
            info[13].setName("lnIgnoreStartDate");
            info[13].setValue(0);
            info[14].setName("lnIgnoreExchange");
            info[14].setValue(0);
            info[15].setName("lnParticularExchange");
            info[15].setValue(0);
            info[16].setName("lcExchangeCode");
            info[16].setValue(exchange);
            info[17].setName("lnParticularBranch");
            info[17].setValue(0);
            info[18].setName("lnEconFirmFlag");
            info[18].setValue(0);
            info[19].setName("lnPrintAcctwithouttran");
            info[19].setValue(0);
            info[20].setName("lcSegment");
            info[20].setValue(Segment);
            info[21].setName("lcIncludeMargin");
            info[21].setValue(Margin);
            info[22].setName("lcMenuName");
            // The "~PDF" or "~XLS" suffix asks for a document; the plain name asks for the JSON
            // statement that fills the list.
            if (pdfshare)
                info[22].setValue("LD Financial Statement~PDF");
            else if (excelShare)
                info[22].setValue("LD Financial Statement~XLS");
            else
                info[22].setValue("LD Financial Statement");
            info[23].setName("tnEntireProduct");
            info[23].setValue(Entireproduct);
            info[24].setName("tcProductfilter");
            info[24].setValue(productfilter);
            // The search box is cleared before the new list arrives, so no stale filter text
            // remains.
            editsearch.setText("");
            editsearch.clearFocus();
            initiateSerViceCall("getFinancialStatement", info);
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs the SOAP call on a new thread and routes the reply through fileHandler; the arguments
     * are copied into finals so the anonymous Runnable can capture them.
     */
    private void initiateSerViceCall(String methodName, PropertyInfo[] info) {
        final String methodN = methodName;
        final PropertyInfo[] infoo = info;
        Thread networkThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Checks connectivity on the background thread first; with no access an alert
                    // is shown instead of calling the service.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {
                            String xmlResponse = AndroidUtils.callWebService(methodN, infoo);
                            Message msg = new Message();
                            msg.obj = xmlResponse;
                            // The reply is only processed while checkbackpressed is not "stop";
                            // otherwise the thread ends with no UI change.
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(xmlResponse);
                        } catch (Exception ignored) {
                            // Any exception from the call or its handling is cleaned up on the
                            // main looper, since views may only be touched there.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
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
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception ignored) {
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
                } catch (Exception ignored) {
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

            // Runs on the network thread and sorts the reply by its text into a failure alert, a
            // "99~" result, a "01~" message, or any other text shown as is.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // Timeouts, host lookup failures, an empty reply and an HTTP 500 all lead to
                    // the same "Server cannot be connected" alert, posted after one second.
                    if (response.equals("java.net.SocketTimeoutException") ||
                            response.trim().contains("No address associated with hostname") ||
                            response.trim().equals("") ||
                            response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            response.trim().equals("") ||
                            response.trim().equals("java.net.SocketTimeoutException") ||
                            response.trim().contains("No address associated with hostname")) {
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
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception ignored) {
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
                    } else if (response.trim().startsWith("99~")) {
                        // Splits on "~" keeping empties, so "99~X~{json}" gives ["99", "X",
                        // "{json}"]. Index 1 is used for a download and index 2 for the JSON.
                        final String[] Ressplit = resp.split("\\~", -1);
                        // For either share flag, index 1 goes to DownPdf, including Excel
                        // requests. The touch block and spinner are cleared first because the
                        // Handler result path is skipped.
                        if (pdfshare || excelShare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    DownloadDoc pdf = new DownloadDoc(getContext());
                                    pdf.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            // Parsed here on the network thread; jsonParsing reaches the UI only
                            // through the Handler or posted runnables.
                            jsonParsing(Ressplit[2]);
                        }
                    } else if (response.startsWith("01~")) {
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
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown trimmed and verbatim in an alert.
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
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }, 50);
                    }
                } catch (Exception ignored) {
                    // Reply handling errors end with cleanup only, and no message is shown.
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
        });
        networkThread.start();
    }

    /**
     * Turns the JSON text into a fresh LdLedger list, takes the closing balance from the last
     * element, then signals the Handler. An empty "GT" array shows a no-records alert, and any
     * parse error shows its message in a toast.
     */
    private void jsonParsing(String data) {
        try {
            // Each JSON null value in the raw reply is replaced before parsing, leaving text
            // inside string values as it is, so JSON null fields arrive as 0. This is why later
            // checks treat "0" as an absent transaction date, branch code or book-type name.
            data = AndroidUtils.nullsToZero(data);
            JSONObject jsonResponse = new JSONObject(data);
            JSONArray Array;
            Double BalCheck = 0.00;
            // This local format shadows the df field and forces US symbols, so its output always
            // uses "." and parses back with Double.parseDouble. For example, 1234.567 becomes
            // "1234.57" and then 1234.57.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // A reply without a "GT" array throws here and goes to the toast path below.
            Array = jsonResponse.getJSONArray("GT");
            if (Array.length() != 0) {
                // A new list is assigned, not cleared, so the adapter built from the previous list
                // keeps its own rows until the Handler replaces it.
                LdLedger = new ArrayList<LdLedger>();
                for (int LdLedgerCount = 0; LdLedgerCount < Array.length(); LdLedgerCount++) {
                    LdLedger ledger = new LdLedger();
                    JSONObject jData = Array.getJSONObject(LdLedgerCount);
                    // Only the final element's running balance becomes the total; earlier elements
                    // set per-row balances only.
                    if (LdLedgerCount == (Array.length() - 1)) {
                        BalCheck = Double.parseDouble(df.format(Double.parseDouble(jData.getString(NODE_BAL))));
                        dblGAmt = BalCheck;
                    }
                    ledger.setDate(jData.getString(NODE_DATE));
                    ledger.setVoucher(jData.getString(NODE_VOUCH));
                    // A missing or zero credit amount is stored as "0.00", so the popup can always
                    // parse it. For example, "250" becomes "250.00".
                    if (jData.has(NODE_CRBAL) && Double.parseDouble(jData.getString(NODE_CRBAL)) != 0.0) {
                        ledger.setCrBal(df.format(Double.parseDouble(jData.getString(NODE_CRBAL))));
                    } else {
                        ledger.setCrBal("0.00");
                    }
                    if (jData.has(NODE_DRBAL) && Double.parseDouble(jData.getString(NODE_DRBAL)) != 0.0) {
                        ledger.setDrBal(df.format(Double.parseDouble(jData.getString(NODE_DRBAL))));
                    } else {
                        ledger.setDrBal("0.00");
                    }
                    ledger.setBalance(jData.getString(NODE_BAL));
                    ledger.setNarr(jData.getString(NODE_NARR));
                    // Blank or missing exchange and bank code become "NA" for display.
                    if (jData.has(NODE_EXCH) && jData.getString(NODE_EXCH).trim().length() != 0) {
                        ledger.setExch(jData.getString(NODE_EXCH));
                    } else {
                        ledger.setExch("NA");
                    }
                    if (jData.has(NODE_BANKCD) && jData.getString(NODE_BANKCD).trim().length() != 0) {
                        ledger.setBankCode(jData.getString(NODE_BANKCD));
                    } else {
                        ledger.setBankCode("NA");
                    }
                    // Missing book type, settlement and product code become empty strings, which
                    // the long-press packing writes as empty fields.
                    if (!jData.has(NODE_BOOKTYPE)) {
                        ledger.set_bookType("");
                    } else {
                        ledger.set_bookType(jData.getString(NODE_BOOKTYPE));
                    }
                    if (!jData.has(NODE_SETTLEMENT)) {
                        ledger.set_settlement("");
                    } else {
                        ledger.set_settlement(df2.format(Double.parseDouble(jData.getString(NODE_SETTLEMENT))));
                    }
                    // A transaction date, branch code or book-type name of "0" is stored as empty,
                    // as is a missing one.
                    if (jData.has(NODE_TRANSACTIONDATE) && !jData.getString(NODE_TRANSACTIONDATE).trim().equals("0")) {
                        ledger.set_tranDate(jData.getString(NODE_TRANSACTIONDATE));
                    } else {
                        ledger.set_tranDate("");
                    }
                    if (!jData.has(NODE_PRODUCTCODE)) {
                        ledger.set_productCode("");
                    } else {
                        ledger.set_productCode(jData.getString(NODE_PRODUCTCODE));
                    }
                    if (jData.has(NODE_BRANCHCODE) && !jData.getString(NODE_BRANCHCODE).trim().equals("0")) {
                        ledger.set_branchCode(jData.getString(NODE_BRANCHCODE));
                    } else {
                        ledger.set_branchCode("");
                    }
                    if (jData.has(NODE_BOOKTYPNAME) && !jData.getString(NODE_BOOKTYPNAME).trim().equals("0")) {
                        ledger.set_booktypeName(jData.getString(NODE_BOOKTYPNAME));
                    } else {
                        ledger.set_booktypeName("");
                    }
                    // The explicit this. selects the list field and not the type of the same name.
                    this.LdLedger.add(ledger);
                }
                // Sent only after every row is added, so the Handler never sees a partial list.
                handler.sendEmptyMessage(1);
            } else {
                // An empty array shows "No Record Found", and OK hides the report and total
                // sections as well as clearing the busy state.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("No Record Found");
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            alertDialog.show();
                        } catch (Exception ignored) {
                        }
                    }
                }, 50);
            }
        } catch (Exception e) {
            // Parse errors skip the alert and show the exception message as a short toast after
            // 100 ms.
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
     * Opens a popup with the tapped row's date, voucher, amount, balance, narration, exchange and
     * bank code.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.popup_ldfinancial_detailview);
            TextView txtFDate = dialog.findViewById(R.id.txtFExch);
            TextView txtBankCd = dialog.findViewById(R.id.txtBankCd);
            TextView txtNarr = dialog.findViewById(R.id.txtNarration);
            TextView lblDate = dialog.findViewById(R.id.lblDate);
            TextView lblVouch = dialog.findViewById(R.id.lblVoucher);
            TextView lblDrCrBal = dialog.findViewById(R.id.lblDrCrBal);
            TextView lblBal = dialog.findViewById(R.id.lblBalance);
            TextView Narr = dialog.findViewById(R.id.Narr);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides the keyboard and clears search focus so the popup is not covered by the
            // keyboard.
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
            editsearch.clearFocus();
            FinStatListAdapter.setSelectedIndex(position);
            LdLedger ld = LdLedger.get(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date Date1 = null;
            try {
                // The first ten characters are parsed as yyyy-MM-dd and shown as the day number, a
                // comma, the short month name, a space and the four-digit year. A ParseException
                // leaves the label unchanged, while a date shorter than ten characters throws
                // outside this inner try and no popup opens.
                Date1 = format.parse(ld.getDate().substring(0, 10));
                lblDate.setText(String.format("%1$td,%1$tb %1$tY", Date1));
            } catch (ParseException e) {
            }
            lblVouch.setText(ld.getVoucher());
            // A non-zero credit is shown in light blue; otherwise the debit is shown in red.
            // jsonParsing stores absent amounts as "0.00", so both always parse.
            if (Double.parseDouble(ld.getCrBal()) != 0) {
                lblDrCrBal.setText(ld.getCrBal());
                lblDrCrBal.setTextColor(Color.parseColor("#B0C4FF"));
            } else {
                lblDrCrBal.setText(ld.getDrBal());
                lblDrCrBal.setTextColor(Color.parseColor("#FD3131"));
            }
            // The balance sign picks the background: green for negative, red for positive, and
            // transparent with "0.00" for zero. The text uses the device-locale df field.
            if (Double.parseDouble(ld.getBalance()) < 0) {
                Double newbalance = (Double.parseDouble(ld.getBalance()) * 100) / 100;
                lblBal.setText(String.valueOf(df.format(newbalance)));
                lblBal.setBackgroundResource(R.drawable.green);
                lblBal.setPadding(5, 5, 5, 5);
                lblBal.setCompoundDrawablePadding(10);
            } else if (Double.parseDouble(ld.getBalance()) > 0) {
                Double newbalance = (Double.parseDouble(ld.getBalance()) * 100) / 100;
                lblBal.setText(String.valueOf(df.format(newbalance)));
                lblBal.setBackgroundResource(R.drawable.red);
                lblBal.setPadding(5, 5, 5, 5);
                lblBal.setCompoundDrawablePadding(10);
            } else {
                lblBal.setText("0.00");
                lblBal.setBackgroundColor(Color.TRANSPARENT);
                lblBal.setPadding(5, 5, 5, 5);
                lblBal.setCompoundDrawablePadding(10);
            }
            // The header narration is cut to its first 35 characters; the full trimmed narration
            // appears in txtNarr below.
            if (ld.getNarr().length() > 35) {
                String str = ld.getNarr().substring(0, 35);
                Narr.setText(str);
            } else
                Narr.setText(ld.getNarr());
            txtNarr.setText(" : " + ld.getNarr().trim());
            txtFDate.setText(" : " + ld.getExch());

            if (ld.getBankCode().trim().toString() != null) {
                // Shows the stored bank code, which jsonParsing sets to "NA" when the reply had
                // none.
                txtBankCd.setText(" : " + ld.getBankCode());
            } else {
                txtBankCd.setText(" : NA");
            }
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
