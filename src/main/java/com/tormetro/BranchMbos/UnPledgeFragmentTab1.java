/*
 * Shows a client's pledge rows, lets the user search them, and sends the requested quantities back
 * to a web service as one delimited string. onCreateView reads cached JSON from
 * Constants.pledgePOA1, and jsonParsing turns its "GT" array into UltDel rows while filling
 * Constants.poPledgeQuantity with one quantity per row. A main-thread Handler message then binds
 * the rows to the list adapter. On save, serviceCall packs every row into tcMarginreqfile and
 * initiateSerViceCall sends it on a worker thread. fileHandler shows the result on the main
 * looper, and on a reply the shared Constants state is cleared and the screen is replaced by
 * StocksMovement.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustomUNPledgeTab1;
import com.tormetro.CustomAdapter.UnPledgeTab1GetSet;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Fragment for the first tab of the un-pledge screen. Rows live in UltDel, and the quantity for
 * row i lives at index i of the shared Constants.poPledgeQuantity, so the two lists must stay
 * aligned.
 */
public class UnPledgeFragmentTab1 extends Fragment {
    public static final String TAG = "Download PDF";
    public static final String MyPASSWORD = "MyPass";
    private static Handler myHandler;
    /**
     * JSON keys read from each element of the "GT" array. The same names, in a fixed order, make
     * up the fields of each row sent on save.
     */
    static final String NODE_NACTIVE = "NACTIVE";
    static final String NODE_CSCRIPNAME = "CSCRIPNAME";
    static final String NODE_CBENDPCODE = "CBENDPCODE";
    static final String NODE_CBENDPID = "CBENDPID";
    static final String NODE_NPRODUCTCODE = "NPRODUCTCODE";
    static final String NODE_CCLDPCODE = "CCLDPCODE";
    static final String NODE_CCLIENTCODE = "CCLIENTCODE";
    static final String NODE_NBENQTY = "NBENQTY";
    static final String NODE_CSCRIPCODE = "CSCRIPCODE";
    static final String NODE_NTOKENNUMBER = "NTOKENNUMBER";
    static final String NODE_NREQUESTEDQTY = "NREQUESTEDQTY";
    static final String NODE_CCLDPID = "CCLDPID";
    static final String NODE_NMARKETRATE = "NMARKETRATE";
    static final String NODE_CREMARK = "CREMARK";
    static final String NODE_CSTATUS = "CSTATUS";
    double nMktRt;
    double nValFact;
    double quant;
    public String res;
    String str;
    double tot = 0.0;
    /**
     * The request payload built on save: one "|"-terminated record per row, with 13 "~"-separated
     * fields. It is reset to "" before each save attempt and again after any server reply is
     * acknowledged.
     */
    String tcMarginreqfile = "";
    /**
     * Counts the records appended to tcMarginreqfile. It is reset to 0 only after a server reply
     * is acknowledged, so cancelled or failed attempts keep adding to it.
     */
    int Count = 0;
    boolean isOnPage = true;
    AlertDialog.Builder alertbuilder;
    Activity context;
    RequestQueue mRequestQueue;
    ListView UltDelList = null;
    /**
     * Built only when message 1 is handled, so it is null until the first non-empty load finishes.
     */
    CustomUNPledgeTab1 UltDelListAdapter;
    TextView txtNoRecord;
    /**
     * Whole-number format with DecimalFormat's default half-even rounding, e.g. 12.7 gives "13",
     * 2.5 gives "2" and 3.5 gives "4".
     */
    DecimalFormat df1 = new DecimalFormat("0");
    RotateLoading progBar;
    EditText editsearch;
    SharedPreferences pref;
    /**
     * Two-decimal format with US symbols, so the separator is always "." whatever the device
     * locale, e.g. 1234.5 gives "1234.50". There is no grouping, so 1234567 gives "1234567.00".
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    ImageView userProfile;
    View view;
    ImageView xlsDownload;
    ImageButton imgbtn;
    /**
     * Created in onCreateView on the main thread, so messages sent to it run there after the
     * current main-thread work finishes.
     */
    Handler handler = null;
    int position = 0;
    boolean isRefresh = false;
    File apkStorage = null;
    File outputFile = null;
    Handler pdfHandler = null;

    View v;

    /**
     * Parsed rows, rebuilt by jsonParsing only when "GT" is non-empty. It stays null if no data
     * was ever parsed.
     */
    List<UnPledgeTab1GetSet> UltDel;
    String getResponse = "";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public UnPledgeFragmentTab1() {
        // Required empty public constructor
    }

    /**
     * Finds the views, wires search and save, then loads rows straight from Constants.pledgePOA1
     * without any network call. The spinner started here is stopped by message 1, the empty-"GT"
     * dialog or the parse-error path.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_un_pledge_fragment_tab1, container, false);
        UltDelList = (ListView) view.findViewById(R.id.lstUltDel);
        xlsDownload = (ImageView) view.findViewById(R.id.downloadXls);
        txtNoRecord = (TextView) view.findViewById(R.id.textNoRecord);
        alertbuilder = new AlertDialog.Builder(getContext());
        progBar = (RotateLoading) view.findViewById(R.id.pgBarUD);
        editsearch = (EditText) view.findViewById(R.id.search);

        // If the spinner cannot start, a stop is posted 100 ms later and a toast is shown, so the
        // screen is not left in a half-started loading state.
        try {
            progBar.start();
        } catch (Exception e) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    progBar.stop();
                }
            }, 100);
            Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
        }

        // Only afterTextChanged does anything. The text is lower-cased with the device locale
        // before being handed to the adapter's filter.
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                if (text.equals("")) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Before the adapter exists, UltDelListAdapter is null, so typing throws here and
                // the exception is ignored.
                try {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    UltDelListAdapter.filter(text);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        // Message 1 is the only one handled. It is sent by jsonParsing once UltDel is fully built.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        // The list and search box are re-enabled here because the empty-response
                        // path in jsonParsing disables the search box.
                        UltDelList.setEnabled(true);
                        editsearch.setEnabled(true);
                        UltDelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        UltDelList.setItemsCanFocus(true);
                        // The adapter is given the UltDel list itself, so it is built on whatever
                        // UltDel holds when the message runs.
                        UltDelListAdapter = new CustomUNPledgeTab1(getActivity(), UltDel);
                        UltDelList.setAdapter(UltDelListAdapter);
                        progBar.stop();
                    } catch (Exception e) {
                        // If binding fails, the spinner is still stopped 10 ms later so the screen
                        // does not keep showing loading.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                progBar.stop();
                            }
                        }, 10);
                    }
                }
            }
        };
        // The list is built from the JSON cached in Constants.pledgePOA1. After a save that value
        // is set to "", so if it is still empty here jsonParsing shows the no-record state.
        res = Constants.pledgePOA1;
        // Runs synchronously. For a non-empty "GT" array it only queues message 1, so the adapter
        // is attached after onCreateView returns.
        jsonParsing(res);

        // The download icon acts as the save button. Each press rebuilds the payload from scratch.
        xlsDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing the search text fires afterTextChanged with "", which calls the
                    // adapter's filter with an empty string before the rows are read.
                    UltDelList.clearFocus();
                    editsearch.setText("");
                    editsearch.clearFocus();
                    // Reset so a cancelled or failed earlier attempt does not leave old records in
                    // front of the new ones.
                    tcMarginreqfile = "";
                    // When Constants.pledgeStatus is false, nothing is built or sent. The user
                    // only sees the free-quantity message.
                    if (!Constants.pledgeStatus) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog
                                .setMessage("Please enter quantity less than or equal to Free Quantity");
                        alertDialog.setIcon(R.drawable.spam);

                        // The OK button only dismisses the dialog. The dialog cannot be cancelled
                        // by touching outside it, so this is the only way to close it.
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });

                        alertDialog.show();
                    } else {
                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog
                                .setMessage("Do you want to save data ?");
                        alertDialog.setIcon(R.drawable.spam);

                        // Confirming builds the payload from every row, in UltDel order, then
                        // starts the request.
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        try {

                                            // Constants.poPledgeQuantity is read by row index
                                            // here, so it must hold at least one entry per row of
                                            // UltDel. jsonParsing adds one entry per row, blank when
                                            // NREQUESTEDQTY has no value. A shorter list makes
                                            // get(i) throw, the catch below ignores it, and
                                            // nothing is sent.
                                            for (int i = 0; i < UltDel.size(); i++) {
                                                // A blank quantity is stored back as "0", so the
                                                // shared list itself changes. For rows with
                                                // quantities ["5","","3"], the list becomes
                                                // ["5","0","3"] and each record carries a number.
                                                if(Constants.poPledgeQuantity.get(i).isEmpty())
                                                    Constants.poPledgeQuantity.set(i,"0");

                                                // The first record starts the string and later ones
                                                // are appended. Both branches write the same 13
                                                // fields, e.g. token 12, client C1, scrip S1,
                                                // quantity 10.00 and requested 5 give
                                                // "12~C1~S1~10.00~5~…~|" for that row.
                                                if (tcMarginreqfile.isEmpty()) {
                                                    Count = Count + 1;
                                                    tcMarginreqfile = UltDel.get(i).get_NTOKENNUMBER() + "~"
                                                            + UltDel.get(i).get_CCLIENTCODE() + "~"
                                                            + UltDel.get(i).get_CSCRIPCODE() + "~"
                                                            + UltDel.get(i).get_NBENQTY() + "~"
                                                            + Constants.poPledgeQuantity.get(i) + "~"
                                                            + UltDel.get(i).get_NMARKETRATE() + "~"
                                                            + UltDel.get(i).get_CBENDPCODE() + "~"
                                                            + UltDel.get(i).get_CBENDPID() + "~"
                                                            + UltDel.get(i).get_CCLDPCODE() + "~"
                                                            + UltDel.get(i).get_CCLDPID() + "~"
                                                            + UltDel.get(i).get_CREMARK() + "~"
                                                            + UltDel.get(i).get_CSTATUS() + "~"
                                                            + UltDel.get(i).get_NACTIVE() + "|";

                                                } else {
                                                    Count = Count + 1;
                                                    tcMarginreqfile = tcMarginreqfile +
                                                            UltDel.get(i).get_NTOKENNUMBER() + "~"
                                                            + UltDel.get(i).get_CCLIENTCODE() + "~"
                                                            + UltDel.get(i).get_CSCRIPCODE() + "~"
                                                            + UltDel.get(i).get_NBENQTY() + "~"
                                                            + Constants.poPledgeQuantity.get(i) + "~"
                                                            + UltDel.get(i).get_NMARKETRATE() + "~"
                                                            + UltDel.get(i).get_CBENDPCODE() + "~"
                                                            + UltDel.get(i).get_CBENDPID() + "~"
                                                            + UltDel.get(i).get_CCLDPCODE() + "~"
                                                            + UltDel.get(i).get_CCLDPID() + "~"
                                                            + UltDel.get(i).get_CREMARK() + "~"
                                                            + UltDel.get(i).get_CSTATUS() + "~"
                                                            + UltDel.get(i).get_NACTIVE() + "|";

                                                }

                                            }
                                        // The payload is empty only when UltDel has no rows.
                                        // Otherwise the request is sent.
                                        if(!tcMarginreqfile.isEmpty()){
                                            progBar.start();
                                            serviceCall();
                                        }else{
                                            Toast.makeText(getContext(),"Please modify and than proceed",Toast.LENGTH_SHORT).show();

                                        }
                                        } catch (Exception e) {
                                            // A null UltDel, or a quantity list shorter than
                                            // UltDel, ends up here and is ignored. The spinner is
                                            // not started and nothing is sent.
                                            e.getMessage();
                                        }
                                    }

                                });
                        // Cancel closes the dialog without changing anything. tcMarginreqfile was
                        // already cleared before the dialog was shown.
                        alertDialog.setButton2("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Any failure while building either dialog stops the spinner so the screen is
                    // not stuck loading.
                    e.getMessage();
                    progBar.stop();
                }
            }
        });
        return view;
    }

    /**
     * Sends tcMarginreqfile to "SaveDematdelrequest". Callers must fill tcMarginreqfile first. The
     * window is made untouchable here, and the result handlers in initiateSerViceCall make it
     * touchable again.
     */
    public void serviceCall() {
        progBar.start();
        try {
            // Hides the keyboard. When nothing has focus, getCurrentFocus() returns null, the call
            // throws, and the exception is ignored.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            // FLAG_NOT_TOUCHABLE stops the window from receiving touches while the request runs,
            // which blocks a second save. The handlers in initiateSerViceCall clear the flag when
            // the user dismisses a result dialog or when an error occurs.
            xlsDownload.setEnabled(false);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
            e.getMessage();
        }
        // The service reads parameters by name and in this order. The first six come from values
        // stored in Constants, then the selected client, today's date and the payload.
        PropertyInfo[] param = new PropertyInfo[9];

        param[0] = new PropertyInfo();
        param[0].setName("lcDataString");
        param[0].setValue(Constants.LD_ConStr);

        param[1] = new PropertyInfo();
        param[1].setName("lcUserName");
        param[1].setValue(Constants.LD_UID);

        param[2] = new PropertyInfo();
        param[2].setName("lcPassword");
        param[2].setValue(Constants.LD_PWD);

        param[3] = new PropertyInfo();
        param[3].setName("lcFirmNumber");
        param[3].setValue(Constants.ConLDFirmNum);

        param[4] = new PropertyInfo();
        param[4].setName("lcFinancialYear");
        param[4].setValue(Constants.ConLDFinYrs);

        param[5] = new PropertyInfo();
        param[5].setName("lcBranchId");
        param[5].setValue(Constants.ConBranchId);

        param[6] = new PropertyInfo();
        param[6].setName("tcClientcode");
        param[6].setValue(Constants.selClientCode);

        param[7] = new PropertyInfo();
        param[7].setName("tdTransactiondate");
        param[7].setValue(Constants.ConTodayDate);

        param[8] = new PropertyInfo();
        param[8].setName("tcRequestupdatesting");
        // The payload built in the save dialog. It is the only parameter that comes from this
        // fragment.
        param[8].setValue(tcMarginreqfile);

        // Returns at once; the result arrives on a worker thread.
        initiateSerViceCall("SaveDematdelrequest", param);
    }

    /**
     * Turns the cached JSON into UltDel rows and the matching Constants.poPledgeQuantity entries.
     * There are three outcomes: an empty string shows the no-record text, an empty "GT" array
     * shows a dialog, and otherwise message 1 is queued.
     */
    void jsonParsing(String response) {
        try {
            // The download and search controls are disabled, so there is nothing to save or
            // filter. The spinner is not stopped on this path.
            if (response.isEmpty()) {
                try {
                    txtNoRecord.setVisibility(View.VISIBLE);
                    xlsDownload.setEnabled(false);
                    editsearch.setEnabled(false);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                // Rows come from the "GT" array. Invalid JSON or a missing "GT" key throws into
                // the outer catch, which stops the spinner, disables save and shows a toast.
                JSONObject json = new JSONObject(response);
                JSONArray data = json.getJSONArray("GT");
                // A non-empty array replaces UltDel and clears the shared quantity list. An empty
                // array leaves both as they were.
                if (data.length() != 0) {
                    UltDel = new ArrayList<>();
                    // The list is cleared before filling so that index i matches row i of the new
                    // UltDel.
                    Constants.poPledgeQuantity.clear();

                    for (int i = 0; i < data.length(); i++) {
                        UnPledgeTab1GetSet GetData = new UnPledgeTab1GetSet();
                        JSONObject json_data = data.getJSONObject(i);

                        // Each field follows the same pattern. A missing key leaves the setter
                        // uncalled. "" or "null" is stored as "", because a JSON null reads back
                        // from getString as "null". Any other value is trimmed and stored.
                        if (json_data.has(NODE_CSCRIPNAME)) {
                            if (!json_data.getString(NODE_CSCRIPNAME).equals(""))
                                if (!json_data.getString(NODE_CSCRIPNAME).equals(null))
                                    if (!json_data.getString(NODE_CSCRIPNAME).equals("null"))
                                        GetData.set_CSCRIPNAME(json_data.getString(NODE_CSCRIPNAME).trim());
                                    else
                                        GetData.set_CSCRIPNAME("");
                                else
                                    GetData.set_CSCRIPNAME("");
                            else
                                GetData.set_CSCRIPNAME("");
                        }
                        if (json_data.has(NODE_CBENDPCODE)) {
                            if (!json_data.getString(NODE_CBENDPCODE).equals(""))
                                if (!json_data.getString(NODE_CBENDPCODE).equals(null))
                                    if (!json_data.getString(NODE_CBENDPCODE).equals("null"))
                                        GetData.set_CBENDPCODE(json_data.getString(NODE_CBENDPCODE).trim());
                                    else
                                        GetData.set_CBENDPCODE("");
                                else
                                    GetData.set_CBENDPCODE("");
                            else
                                GetData.set_CBENDPCODE("");
                        }
                        if (json_data.has(NODE_CBENDPID)) {
                            if (!json_data.getString(NODE_CBENDPID).equals(""))
                                if (!json_data.getString(NODE_CBENDPID).equals(null))
                                    if (!json_data.getString(NODE_CBENDPID).equals("null"))
                                        GetData.set_CBENDPID(json_data.getString(NODE_CBENDPID).trim());
                                    else
                                        GetData.set_CBENDPID("");
                                else
                                    GetData.set_CBENDPID("");
                            else
                                GetData.set_CBENDPID("");
                        }
                        if (json_data.has(NODE_NPRODUCTCODE)) {
                            // The product code is parsed as a number and stored with two decimals,
                            // e.g. "7" becomes "7.00". Text that is not numeric throws
                            // NumberFormatException and aborts the whole parse.
                            if (!json_data.getString(NODE_NPRODUCTCODE).equals(""))
                                if (!json_data.getString(NODE_NPRODUCTCODE).equals(null))
                                    if (!json_data.getString(NODE_NPRODUCTCODE).equals("null"))
                                        GetData.set_NPRODUCTCODE(df.format(Double.parseDouble(json_data.getString(NODE_NPRODUCTCODE).trim())));
                                    else
                                        GetData.set_NPRODUCTCODE("");
                                else
                                    GetData.set_NPRODUCTCODE("");
                            else
                                GetData.set_NPRODUCTCODE("");
                        }
                        if (json_data.has(NODE_CCLDPCODE)) {
                            if (!json_data.getString(NODE_CCLDPCODE).equals(""))
                                if (!json_data.getString(NODE_CCLDPCODE).equals(null))
                                    if (!json_data.getString(NODE_CCLDPCODE).equals("null"))
                                        GetData.set_CCLDPCODE(json_data.getString(NODE_CCLDPCODE).trim());
                                    else
                                        GetData.set_CCLDPCODE("");
                                else
                                    GetData.set_CCLDPCODE("");
                            else
                                GetData.set_CCLDPCODE("");
                        }
                        if (json_data.has(NODE_CCLIENTCODE)) {
                            if (!json_data.getString(NODE_CCLIENTCODE).equals(""))
                                if (!json_data.getString(NODE_CCLIENTCODE).equals(null))
                                    if (!json_data.getString(NODE_CCLIENTCODE).equals("null"))
                                        GetData.set_CCLIENTCODE(json_data.getString(NODE_CCLIENTCODE).trim());
                                    else
                                        GetData.set_CCLIENTCODE("");
                                else
                                    GetData.set_CCLIENTCODE("");
                            else
                                GetData.set_CCLIENTCODE("");
                        }
                        // The token is stored as a whole number, e.g. "1024.0" becomes "1024", and
                        // it is sent in that form as the first field of the row's record.
                        if (json_data.has(NODE_NTOKENNUMBER)) {
                            if (!json_data.getString(NODE_NTOKENNUMBER).equals(""))
                                if (!json_data.getString(NODE_NTOKENNUMBER).equals(null))
                                    if (!json_data.getString(NODE_NTOKENNUMBER).equals("null"))
                                        GetData.set_NTOKENNUMBER(df1.format(Double.parseDouble(json_data.getString(NODE_NTOKENNUMBER).trim())));
                                    else
                                        GetData.set_NTOKENNUMBER("");
                                else
                                    GetData.set_NTOKENNUMBER("");
                            else
                                GetData.set_NTOKENNUMBER("");
                        }
                        if (json_data.has(NODE_CSCRIPCODE)) {
                            if (!json_data.getString(NODE_CSCRIPCODE).equals(""))
                                if (!json_data.getString(NODE_CSCRIPCODE).equals(null))
                                    if (!json_data.getString(NODE_CSCRIPCODE).equals("null"))
                                        GetData.set_CSCRIPCODE(json_data.getString(NODE_CSCRIPCODE).trim());
                                    else
                                        GetData.set_CSCRIPCODE("");
                                else
                                    GetData.set_CSCRIPCODE("");
                            else
                                GetData.set_CSCRIPCODE("");
                        }
                        if (json_data.has(NODE_NACTIVE)) {
                            if (!json_data.getString(NODE_NACTIVE).equals(""))
                                if (!json_data.getString(NODE_NACTIVE).equals(null))
                                    if (!json_data.getString(NODE_NACTIVE).equals("null"))
                                        GetData.set_NACTIVE(json_data.getString(NODE_NACTIVE).trim());
                                    else
                                        GetData.set_NACTIVE("");
                                else
                                    GetData.set_NACTIVE("");
                            else
                                GetData.set_NACTIVE("");
                        }
                        // The beneficiary quantity gets two decimals, e.g. "150" becomes "150.00",
                        // and is sent as the fourth field.
                        if (json_data.has(NODE_NBENQTY)) {
                            if (!json_data.getString(NODE_NBENQTY).equals(""))
                                if (!json_data.getString(NODE_NBENQTY).equals(null))
                                    if (!json_data.getString(NODE_NBENQTY).equals("null"))
                                        GetData.set_NBENQTY(df.format(Double.parseDouble(json_data.getString(NODE_NBENQTY).trim())));
                                    else
                                        GetData.set_NBENQTY("");
                                else
                                    GetData.set_NBENQTY("");
                            else
                                GetData.set_NBENQTY("");
                        }
                        // The requested quantity is stored whole, e.g. "5.0" becomes "5". For rows
                        // with quantities 5, missing and 3, the shared list ends up as
                        // ["5","","3"].
                        if (json_data.has(NODE_NREQUESTEDQTY)) {
                            if (!json_data.getString(NODE_NREQUESTEDQTY).equals(""))
                                if (!json_data.getString(NODE_NREQUESTEDQTY).equals(null))
                                    if (!json_data.getString(NODE_NREQUESTEDQTY).equals("null")) {
                                        // The same formatted value goes into the row and into the
                                        // shared list. Later edits change only the shared list,
                                        // and the save path reads only that list.
                                        GetData.set_NREQUESTEDQTY(df1.format(Double.parseDouble(json_data.getString(NODE_NREQUESTEDQTY).trim())));
                                        // This is the only place a parsed quantity is added to
                                        // Constants.poPledgeQuantity. A row whose NREQUESTEDQTY is
                                        // missing, blank or "null" gets a blank entry after this
                                        // block instead, so later rows keep their own index.
                                        Constants.poPledgeQuantity.add(df1.format(Double.parseDouble(json_data.getString(NODE_NREQUESTEDQTY).trim())));
                                    }
                                    else
                                        GetData.set_NREQUESTEDQTY("");
                                else
                                    GetData.set_NREQUESTEDQTY("");
                            else
                                GetData.set_NREQUESTEDQTY("");
                        }
                        // A row without a requested quantity still gets a blank entry, so each
                        // quantity stays at its row's index.
                        if (Constants.poPledgeQuantity.size() < i + 1)
                            Constants.poPledgeQuantity.add("");
                        // The market rate gets two decimals, e.g. "100.5" becomes "100.50", and is
                        // sent as the sixth field.
                        if (json_data.has(NODE_NMARKETRATE)) {
                            if (!json_data.getString(NODE_NMARKETRATE).equals(""))
                                if (!json_data.getString(NODE_NMARKETRATE).equals(null))
                                    if (!json_data.getString(NODE_NMARKETRATE).equals("null"))
                                        GetData.set_NMARKETRATE(df.format(Double.parseDouble(json_data.getString(NODE_NMARKETRATE).trim())));
                                    else
                                        GetData.set_NMARKETRATE("");
                                else
                                    GetData.set_NMARKETRATE("");
                            else
                                GetData.set_NMARKETRATE("");
                        }
                        if (json_data.has(NODE_CCLDPID)) {
                            if (!json_data.getString(NODE_CCLDPID).equals(""))
                                if (!json_data.getString(NODE_CCLDPID).equals(null))
                                    if (!json_data.getString(NODE_CCLDPID).equals("null"))
                                        GetData.set_CCLDPID(json_data.getString(NODE_CCLDPID).trim());
                                    else
                                        GetData.set_CCLDPID("");
                                else
                                    GetData.set_CCLDPID("");
                            else
                                GetData.set_CCLDPID("");
                        }
                        if (json_data.has(NODE_CREMARK)) {
                            if (!json_data.getString(NODE_CREMARK).equals(""))
                                if (!json_data.getString(NODE_CREMARK).equals(null))
                                    if (!json_data.getString(NODE_CREMARK).equals("null"))
                                        GetData.set_CREMARK(json_data.getString(NODE_CREMARK).trim());
                                    else
                                        GetData.set_CREMARK("");
                                else
                                    GetData.set_CREMARK("");
                            else
                                GetData.set_CREMARK("");
                        }
                        if (json_data.has(NODE_CSTATUS)) {
                            if (!json_data.getString(NODE_CSTATUS).equals(""))
                                if (!json_data.getString(NODE_CSTATUS).equals(null))
                                    if (!json_data.getString(NODE_CSTATUS).equals("null"))
                                        GetData.set_CSTATUS(json_data.getString(NODE_CSTATUS).trim());
                                    else
                                        GetData.set_CSTATUS("");
                                else
                                    GetData.set_CSTATUS("");
                            else
                                GetData.set_CSTATUS("");
                        }
                        // Rows are added in "GT" order, which the save loop follows when it reads
                        // quantities by index.
                        UltDel.add(GetData);
                    }
                    // The adapter is built by the handler, not here, so binding happens after this
                    // method returns.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty "GT" array keeps the previous UltDel. After 50 ms the spinner is
                    // stopped and a modal "No Record Found" dialog is shown.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                progBar.stop();
                                final AlertDialog alertDialog = new AlertDialog.Builder(
                                        getActivity()).create();

                                // Setting Dialog Title
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog
                                        .setMessage("No Record Found");
                                alertDialog.setIcon(R.drawable.spam);

                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // The OK button re-enables the list and search box.
                                                progBar.stop();
                                                UltDelList.setEnabled(true);
                                                editsearch.setEnabled(true);
                                            }
                                        });

                                alertDialog.show();
                            } catch (Exception e) {
                                // If the dialog cannot be shown, for example because the fragment
                                // has no activity, only the spinner is stopped, after 10 ms.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        progBar.stop();
                                    }
                                }, 10);
                            }
                        }
                    }, 50);
                }
            }
        } catch (Exception e) {
            // A NumberFormatException from any numeric field also lands here. Rows parsed before
            // it may already be in UltDel and the shared quantity list, but message 1 is not sent,
            // so the list on screen is not rebuilt.
            xlsDownload.setEnabled(false);
            Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    progBar.stop();
                }
            }, 100);
        }
    }

    /**
     * Runs the web-service call on a new thread so the main thread is not blocked. All UI work
     * that follows is posted to the main looper.
     */
    private void initiateSerViceCall(final String methodName, PropertyInfo[] p) {
        final PropertyInfo[] param = p;
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocks this worker thread until the service returns a string, which
                    // fileHandler then interprets.
                    String cResultData = AndroidUtils.callWebService(methodName, param);
                    Message msg = new Message();
                    msg.obj = cResultData;
                    // Called on the worker thread. It checks connectivity and the reply there,
                    // then posts its dialogs to the main looper.
                    fileHandler(cResultData);
                } catch (NullPointerException e) {
                    // A NullPointerException here stops the spinner, re-enables the button and
                    // makes the window touchable again after 100 ms, without any message to the
                    // user.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progBar.stop();
                            try {
                                xlsDownload.setEnabled(true);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                    // Same recovery for any other failure, so the window never stays untouchable
                    // after a thrown call.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progBar.stop();
                            try {
                                xlsDownload.setEnabled(true);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception e1) {
                                e1.getMessage();
                            }
                        }
                    }, 100);
                }
            }

            // Chooses one of four dialogs: saved, server message, could not connect, or no
            // internet. Only the first two clear the shared pledge state and leave the screen.
            private void fileHandler(String response) {
                try {
                    // Connectivity is checked before the reply is read, so with no network the
                    // "Internet Not available" dialog is shown even if the call returned text.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        // These exact replies, an empty reply, or one mentioning an unknown host
                        // are treated as transport failures, not server answers.
                        if (!response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") && !response.trim().equals("") &&
                                !response.trim().equals("java.net.SocketTimeoutException") && !response.trim().contains("No address associated with hostname")) {
                            // A limit of -1 keeps trailing empty fields. Only the first field is
                            // inspected.
                            String[] stringSeparators = response.split("\\~", -1);
                            // A first field of "99" means success, e.g. "99~…" shows the saved
                            // message. Any other first field shows the raw reply.
                            if (stringSeparators[0].equals("99")) {
                                // The success dialog appears after 100 ms. The other result
                                // dialogs wait 1000 ms.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                                getActivity()).create();

                                        // Setting Dialog Title
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog
                                                .setMessage("Your request has been saved successfully");
                                        alertDialog.setIcon(R.drawable.spam);

                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // Clearing the cached JSON and quantities means a
                                                        // reloaded tab finds Constants.pledgePOA1 empty and
                                                        // shows the no-record state, not the old rows.
                                                        tcMarginreqfile = "";
                                                        Constants.poPledgeQuantity.clear();
                                                        Constants.pledgePOA1 = "";
                                                        Constants.pledgePOA2 = "";
                                                        Count = 0;
                                                        Constants.firstCall = true;
                                                        progBar.stop();
                                                        try {
                                                            xlsDownload.setEnabled(true);
                                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        } catch (Exception e) {
                                                            e.getMessage();
                                                        }
                                                        // The hosting activity is closed and StocksMovement
                                                        // is opened. From here the fragment works through
                                                        // getActivity() and getContext() after finish() has
                                                        // been called.
                                                        getActivity().finish();
                                                        Intent call = new Intent(getContext(), StocksMovement.class);
                                                        startActivity(call);
                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                }, 100);
                            } else {
                                // Any non-success reply from the server is treated as final. Once
                                // acknowledged, it clears the same state and leaves the screen,
                                // just like a success.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                                getActivity()).create();

                                        // Setting Dialog Title
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setCancelable(false);
                                        alertDialog
                                                .setMessage(response);
                                        alertDialog.setIcon(R.drawable.spam);

                                        alertDialog.setButton("OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        tcMarginreqfile = "";
                                                        Constants.poPledgeQuantity.clear();
                                                        Constants.pledgePOA1 = "";
                                                        Constants.pledgePOA2 = "";
                                                        Count = 0;
                                                        Constants.firstCall = true;
                                                        progBar.stop();
                                                        try {
                                                            xlsDownload.setEnabled(true);
                                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                        } catch (Exception e) {
                                                            e.getMessage();
                                                        }
                                                        getActivity().finish();
                                                        Intent call = new Intent(getContext(), StocksMovement.class);
                                                        startActivity(call);
                                                    }
                                                });

                                        alertDialog.show();
                                    }
                                }, 1000);
                            }
                        } else {
                            // A transport failure keeps the cached rows and quantities, so the
                            // user can press save again. OK only stops the spinner and restores
                            // input.
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(
                                            getActivity()).create();

                                    // Setting Dialog Title
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog
                                            .setMessage("Could not connect to server, Please try again");
                                    alertDialog.setIcon(R.drawable.spam);

                                    alertDialog.setButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    progBar.stop();
                                                    try {
                                                        xlsDownload.setEnabled(true);
                                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                    } catch (Exception e) {
                                                        e.getMessage();
                                                    }
                                                }
                                            });

                                    alertDialog.show();
                                }
                            }, 1000);
                        }
                    } else {
                        // Without internet the request result is discarded. OK restores input and
                        // keeps all cached state for a retry.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                final AlertDialog alertDialog = new AlertDialog.Builder(
                                        getActivity()).create();

                                // Setting Dialog Title
                                alertDialog.setTitle("Alert");
                                alertDialog.setCancelable(false);
                                alertDialog
                                        .setMessage("Internet Not available");
                                alertDialog.setIcon(R.drawable.spam);

                                alertDialog.setButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                progBar.stop();
                                                try {
                                                    xlsDownload.setEnabled(true);
                                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        });

                                alertDialog.show();
                            }
                        }, 1000);
                    }
                } catch (NullPointerException e) {
                    // A null reply makes response.trim() throw and lands here. The UI is restored
                    // after 100 ms and no dialog is shown.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progBar.stop();
                            try {
                                xlsDownload.setEnabled(true);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception e1) {
                                e1.getMessage();
                            }
                        }
                    }, 100);
                } catch (Exception e) {
                    // Other failures restore the UI the same way and also show a timeout toast,
                    // whatever the actual exception was.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progBar.stop();
                            try {
                                xlsDownload.setEnabled(true);
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            } catch (Exception e1) {
                                e1.getMessage();
                            }
                        }
                    }, 100);

                    Toast.makeText(getActivity(), "java.net.SocketTimeoutException", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The thread is started without being kept or joined. Its only effects reach the screen
        // through posted Runnables.
        t.start();
    }
}
