/*
 * Shows a list of pledge rows parsed from a JSON response already held in Constants.pledgePOA1,
 * lets the user filter it, and on save sends every row with its quantity to the SOAP method
 * "UpdatePoatoMarginPledge". onCreateView starts the spinner, creates the main-thread handler and
 * calls jsonParsing, which fills UltDel and Constants.poPledgeQuantity in row order and then sends
 * message 1 so the handler attaches the adapter. A save click checks Constants.pledgeStatus, asks
 * for confirmation, joins all rows into tcMarginreqfile and calls serviceCall, which blocks
 * touches and packs 13 named parameters. initiateSerViceCall runs the request on a new thread, and
 * its fileHandler posts every outcome dialog back to the main looper. The save loop reads
 * Constants.poPledgeQuantity by row index, so it relies on that list holding an entry for each row
 * of UltDel.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AbsListView;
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
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustomPOPledgeTab1;
import com.tormetro.CustomAdapter.PoPledgeTab1GetSet;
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
 * Fragment state is shared by onCreateView, the dialog callbacks and the background request
 * thread. tcMarginreqfile and Count are reset when the OK of either server-reply dialog is tapped.
 */
public class PoPledgeFragment1 extends Fragment {

    public static final String MyPASSWORD = "MyPass";
    /**
     * JSON keys read from each object of the "GT" array in jsonParsing. Each key feeds the
     * PoPledgeTab1GetSet setter with the same suffix, and a missing key leaves that setter
     * uncalled.
     */
    final static String NODE_CCLIENTNAME = "CCLIENTNAME";
    final static String NODE_CSCRIPNAME = "CSCRIPNAME";
    final static String NODE_CBRANCHCODE = "CBRANCHCODE";
    final static String NODE_CCLIENTCODE = "CCLIENTCODE";
    final static String NODE_CISINCODE = "CISINCODE";
    final static String NODE_CPOADPCODE = "CPOADPCODE";
    final static String NODE_CPOADPID = "CPOADPID";
    final static String NODE_CSCRIPCODE = "CSCRIPCODE";
    final static String NODE_CTERMINALCODE = "CTERMINALCODE";
    /**
     * The date under this key is passed through Encryption.NDate before it is stored, so the row
     * holds whatever form that method returns, not the raw JSON text.
     */
    final static String NODE_DTRANSACTIONDATE = "DTRANSACTIONDATE";
    /**
     * Unlike the other quantities, the allowable value is reformatted with df1 to three decimals.
     */
    final static String NODE_NALLOWABLE = "NALLOWABLE";
    final static String NODE_NEARMARKQUANTITY = "NEARMARKQUANTITY";
    final static String NODE_NEARMARKVALUE = "NEARMARKVALUE";
    final static String NODE_NENTEREDQUANTITY = "NENTEREDQUANTITY";
    final static String NODE_NFREEQUANTITY = "NFREEQUANTITY";
    final static String NODE_NMARKETRATE = "NMARKETRATE";
    final static String NODE_NNEWENTEREDVALUE = "NNEWENTEREDVALUE";
    final static String NODE_NPOASTOCK = "NPOASTOCK";
    final static String NODE_NPRODCTCODE = "NPRODCTCODE";
    final static String NODE_NVALFACTOR = "NVALFACTOR";
    public static final String TAG = "Download PDF";
    @SuppressLint("StaticFieldLeak")
    private static Handler myHandler;
    /**
     * Rows parsed by jsonParsing. A new list replaces the old one only when the "GT" array is
     * non-empty. The adapter receives this list, and the save loop indexes it directly.
     */
    List<PoPledgeTab1GetSet> UltDel;
    /**
     * Stays null until the handler receives message 1. Until then the filter call in
     * afterTextChanged throws, and its catch ignores the typed text.
     */
    CustomPOPledgeTab1 UltDelListAdapter;
    AlertDialog.Builder alertbuilder;
    @SuppressLint("StaticFieldLeak")
    Activity context;
    @SuppressLint("StaticFieldLeak")
    ImageView pdfDownload;
    @SuppressLint("StaticFieldLeak")
    ImageView userProfile;
    @SuppressLint("StaticFieldLeak")
    TextView txtNoRecord;
    RequestQueue mRequestQueue;
    double quant;
    SharedPreferences pref;
    EditText editsearch;
    ImageButton imgbtn;
    String str;
    RotateLoading progBar;
    @SuppressLint("StaticFieldLeak")
    ImageView xlsDownload;
    View view;
    View v;
    public String res;
    /**
     * Assigned in onCreateView before jsonParsing runs. jsonParsing sends message 1 to it, so it
     * must exist before parsing starts.
     */
    Handler handler = null;
    ListView UltDelList = null;
    int position = 0;
    boolean isRefresh = false;
    File apkStorage = null;
    File outputFile = null;
    Handler pdfHandler = null;
    String getResponse = "";
    boolean isOnPage = true;
    double nMktRt, nValFact, tot = 0;
    /**
     * Payload holding every row, built on each confirmed save. It is cleared at the start of each
     * click and again when a server reply dialog is dismissed, so rows are never appended twice.
     */
    String tcMarginreqfile = "";
    /**
     * Market rate and valuation factor get four decimals, so 1234.5 becomes "1234.5000". The
     * separator is always a dot, since the adapter parses these back.
     */
    DecimalFormat df = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Three decimals with a dot separator, used for NALLOWABLE. For example, "12.5" becomes
     * "12.500" and "250" becomes "250.000".
     */
    DecimalFormat df1 = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * No decimals and default-locale symbols, used for NENTEREDQUANTITY. DecimalFormat rounds
     * half-even by default, so 10.5 becomes "10", 11.5 becomes "12" and "12.0" becomes "12".
     */
    DecimalFormat df2 = new DecimalFormat("0");
    /**
     * Increased once for each row appended to the payload, and set back to 0 when a server reply
     * dialog is dismissed.
     */
    int Count = 0;

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_po_pledge_fragment1, container, false);

        UltDelList = (ListView) view.findViewById(R.id.lstUltDel);
        xlsDownload = (ImageView) view.findViewById(R.id.downloadXls);
        txtNoRecord = (TextView) view.findViewById(R.id.textNoRecord);
        alertbuilder = new AlertDialog.Builder(getContext());
        progBar = (RotateLoading) view.findViewById(R.id.pgBarUD);
        editsearch = (EditText) view
                .findViewById(R.id.search);

        try {
            // The spinner runs while the list is prepared. The handler stops it on message 1, and
            // jsonParsing's failure and empty-array paths stop it as well.
            progBar.start();
        }
        catch (Exception e)
        {
            // If the spinner cannot start, a stop is still scheduled 100 ms later and a toast
            // reports the failure.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    progBar.stop();
                }
            }, 100);
            Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
        }


        // The search box drives the adapter's filter. Only afterTextChanged does any work.
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // When user changed the Text
                String text = s.toString();
                if (text.equals("")) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    // The text is lowercased with the default locale before it reaches the
                    // adapter. How rows are matched is decided by CustomPOPledgeTab1.filter.
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    UltDelListAdapter.filter(text);
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        });

        // Created on the thread running onCreateView, so messages are handled on the main thread
        // and the adapter can be attached to the ListView there. Only message 1 is acted on, and
        // jsonParsing sends it once UltDel is filled.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 1) {
                    try {
                        // List and search are re-enabled here because the empty-response path in
                        // jsonParsing disables the search box.
                        UltDelList.setEnabled(true);
                        editsearch.setEnabled(true);
                        UltDelList
                                .setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                        UltDelList.setItemsCanFocus(true);
                        // Each message 1 builds a new adapter over the current UltDel list,
                        // replacing any adapter set before.
                        UltDelListAdapter = new CustomPOPledgeTab1(
                                getActivity(), UltDel);
                        UltDelList.setAdapter(UltDelListAdapter);
                        progBar.stop();

                    } catch (Exception e) {
                        // If building or setting the adapter throws, the list stays without an
                        // adapter and the spinner is stopped 10 ms later.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {


                                progBar.stop();


                            }
                        }, 10);
                    }
                }

            }
        };

        // The list comes from a response already stored in Constants, not from a request made
        // here. jsonParsing parses it synchronously before the save button is wired.
        res = Constants.pledgePOA1;

        // Parsing runs on the main thread, so message 1 is only handled after onCreateView returns
        // and the view is in place.
        jsonParsing(res);


        // Tapping this image starts the save flow: validation, confirmation, payload building and
        // the request.
        xlsDownload.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Focus leaves the list and the search box. Clearing the search text fires
                    // afterTextChanged, which passes an empty string to the adapter filter.
                    UltDelList.clearFocus();
                    editsearch.setText("");
                    editsearch.clearFocus();


                    // The payload is emptied before rebuilding, so an earlier click's rows are not
                    // carried into this one.
                    tcMarginreqfile = "";

                    // Constants.pledgeStatus is only read in this file, never set. When it is
                    // false, the save is refused with the free-quantity message and nothing is
                    // built or sent.
                    if (!Constants.pledgeStatus) {
                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");

                        // Setting Dialog Message
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Please enter quantity less than or equal to Free Quantity");

                        // Setting Icon to Dialog
                        alertDialog.setIcon(R.drawable.spam);

                        // Setting OK Button
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            // OK only closes the dialog. The user must correct the quantities and
                            // tap save again.
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();
                    } else {

                        AlertDialog alertDialog = new AlertDialog.Builder(
                                getActivity()).create();

                        // Setting Dialog Title
                        alertDialog.setTitle("Alert");

                        // Setting Dialog Message
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to save data ?");

                        // Setting Icon to Dialog
                        alertDialog.setIcon(R.drawable.spam);

                        // Setting OK Button
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Iterates over UltDel by index, not over the adapter's filtered
                                // rows, so every parsed row is sent whatever the search box shows.
                                for (int i = 0; i < UltDel.size(); i++) {


                                    // An empty quantity is written back into the shared list as
                                    // "0", so the server never receives an empty quantity field.
                                    if (Constants.poPledgeQuantity.get(i).isEmpty()) {

                                        Constants.poPledgeQuantity.set(i, "0");


                                    }

                                    // The first record is written without a leading "|". Two rows
                                    // give
                                    // "C1~S1~I1~D1~P1~date~5~N1~Name1|C2~S2~I2~D2~P2~date~0~N2~Name2":
                                    // nine fields per record, with quantity seventh.
                                    if (tcMarginreqfile.isEmpty()) {

                                        // Count rises once per row here and in the branch below,
                                        // so after the loop it equals UltDel.size() plus any
                                        // earlier value not yet reset.
                                        Count++;

                                        // Fields are joined by "~", records are separated by "|"
                                        tcMarginreqfile = UltDel.get(i).get_CCLIENTCODE() + "~" + UltDel.get(i).get_CSCRIPCODE() + "~" + UltDel.get(i)
                                                .get_CISINCODE() + "~" + UltDel.get(i)
                                                .get_CPOADPCODE() + "~" + UltDel.get(i)
                                                .get_CPOADPID()
                                                + "~" + Constants.POPledgeTranaactionDate.trim() + "~" + Constants.poPledgeQuantity.get(i) +
                                                "~" + UltDel.get(i).get_NPOASTOCK() + "~" + UltDel.get(i).get_CSCRIPNAME();

                                    } else {
                                        // Every later record is appended after a "|" with the same
                                        // nine fields in the same order.
                                        Count++;
                                        tcMarginreqfile = tcMarginreqfile + "|" + UltDel.get(i).get_CCLIENTCODE() + "~" + UltDel.get(i).get_CSCRIPCODE() + "~" + UltDel.get(i)
                                                .get_CISINCODE() + "~" + UltDel.get(i)
                                                .get_CPOADPCODE() + "~" + UltDel.get(i)
                                                .get_CPOADPID()
                                                + "~" + Constants.POPledgeTranaactionDate.trim() + "~" + Constants.poPledgeQuantity.get(i) +
                                                "~" + UltDel.get(i).get_NPOASTOCK() + "~" + UltDel.get(i).get_CSCRIPNAME();

                                    }

                                }
                                // The payload is empty only when UltDel has no rows. In that case
                                // no request is made and the dialog simply closes.
                                if (!tcMarginreqfile.isEmpty()) {

                                    // The spinner is started here and again inside serviceCall;
                                    // both calls act on the same view.
                                    progBar.start();

                                    serviceCall();
                                }

                            }
                        });

                        // Setting Cancel Button
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel leaves the payload as built. The next save click clears it
                            // before rebuilding.
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        // Showing Alert Message
                        alertDialog.show();

                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any exception in the click handler stops the spinner so the screen does not
                    // stay busy.
                    progBar.stop();

                }
            }
        }));

        return view;
    }

    /**
     * Prepares the screen and the request: hides the keyboard, blocks window touches, disables
     * save, then fills the 13 named parameters and passes them to initiateSerViceCall. Every
     * outcome in initiateSerViceCall clears FLAG_NOT_TOUCHABLE and re-enables save, either after a
     * delay or when its dialog's OK is tapped.
     */
    public void serviceCall() {
        try {
            // Hiding the keyboard needs a focused view. When getCurrentFocus returns null, the
            // call throws and the catch skips this step.
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(),
                    0);
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            // FLAG_NOT_TOUCHABLE makes the window ignore all touches, so no second save can begin
            // while the request is in flight.
            getActivity().getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            xlsDownload.setEnabled(false);
        } catch (Exception e) {
            e.getMessage();
            // If blocking touches fails, save stays enabled rather than leaving the user with no
            // control.
            xlsDownload.setEnabled(true);
        }

        progBar.start();
        // Each PropertyInfo must be created before it is named, which the loop below does. The
        // array length must cover the highest index set, which is 12.
        final PropertyInfo[] pInfo = new PropertyInfo[13];

        for (int i = 0; i < pInfo.length; i++) {
            pInfo[i] = new PropertyInfo();
        }

        // Slots 0 to 5 carry the connection, credentials, firm, financial year and branch values
        // held in Constants.
        pInfo[0].setName("lcDataString");
        pInfo[0].setValue(Constants.LD_ConStr);
        pInfo[1].setName("lcUserName");
        pInfo[1].setValue(Constants.LD_UID);
        pInfo[2].setName("lcPassword");
        pInfo[2].setValue(Constants.LD_PWD);
        pInfo[3].setName("lcFirmNumber");
        pInfo[3].setValue(Constants.ConLDFirmNum);
        pInfo[4].setName("lcFinancialYear");
        pInfo[4].setValue(Constants.ConLDFinYrs);

        pInfo[5].setName("lcBranchId");
        pInfo[5].setValue(Constants.ConBranchId);
        // Slots 6 and 7 carry the pledgee DP code and DP id stored in Constants for this pledge.
        pInfo[6].setName("tcPledgeeDpcode");

        pInfo[6].setValue(Constants.poPledgeDPCODE);
        pInfo[7].setName("tcPledgeeDpid");

        pInfo[7].setValue(Constants.poPledgeDPID);

        // Slot 8 is the "|"-separated, "~"-joined payload built in the save dialog.
        pInfo[8].setName("tcMarginreqfile");
        pInfo[8].setValue(tcMarginreqfile);

        pInfo[9].setName("tcMachinIP");

        // The machine IP is sent as an empty string, and the entry source as the literal "Mobile".
        pInfo[9].setValue("");

        pInfo[10].setName("tcEntryDoneAt");
        pInfo[10].setValue("Mobile");

        pInfo[11].setName("tcClientcode");
        // The client code comes from Constants.selClientCode, not from the parsed rows.
        pInfo[11].setValue(Constants.selClientCode);

        pInfo[12].setName("tcTransactiondate");
        // The transaction date is sent untrimmed here, while each payload record carries its
        // trimmed form.
        pInfo[12].setValue(Constants.POPledgeTranaactionDate);


        // The SOAP method name chosen on the server side, with the parameters in the order set
        // above.
        initiateSerViceCall("UpdatePoatoMarginPledge", pInfo);
    }

    /**
     * Parses a response of the form {"GT":[{...},...]} into UltDel. For each object, a key that is
     * present and holds "" or the text "null" is stored as "". Other values are trimmed, and a few
     * numeric ones are reformatted. An empty response shows the no-record text, an empty array
     * shows a dialog, and any exception ends in the catch at the bottom.
     */
    void jsonParsing(String response) {

        try {


            // In the empty-response case no list is built and no message is sent. Save and search
            // are disabled and the no-record text is shown.
            if (response.isEmpty()) {
                try {

                    txtNoRecord.setVisibility(View.VISIBLE);
                    xlsDownload.setEnabled(false);
                    editsearch.setEnabled(false);
                } catch (Exception e) {

                    e.getMessage();
                }

            } else {

                JSONObject jsonObject = new JSONObject(response);
                // getJSONArray throws when "GT" is missing or is not an array, and that throw goes
                // to the outer catch.
                JSONArray jsonArray = jsonObject.getJSONArray("GT");
                if (jsonArray.length() != 0) {
                    UltDel = new ArrayList<PoPledgeTab1GetSet>();
                    // The shared quantity list is cleared together with the new UltDel, so both
                    // start from index 0 for this response.
                    Constants.poPledgeQuantity.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        PoPledgeTab1GetSet fri = new PoPledgeTab1GetSet();
                        final JSONObject json_data = jsonArray.getJSONObject(i);

                        if (json_data.has(NODE_CCLIENTNAME)) {

                            // org.json's getString returns the text "null" for a JSON null, so
                            // both a blank string and a JSON null end up stored as "". The same
                            // check is repeated for every key below.
                            if (json_data.getString(NODE_CCLIENTNAME).equals("") || json_data.getString(NODE_CCLIENTNAME).equals(null) || json_data.getString(NODE_CCLIENTNAME).equals("null")) {
                                fri.set_CCLIENTNAME("");
                            } else {
                                // Non-blank values are trimmed before storing, so " ABC " is
                                // stored as "ABC".
                                fri.set_CCLIENTNAME(json_data.getString(NODE_CCLIENTNAME).trim());
                            }
                        }

                        if (json_data.has(NODE_CSCRIPNAME)) {

                            if (json_data.getString(NODE_CSCRIPNAME).equals("") || json_data.getString(NODE_CSCRIPNAME).equals(null) || json_data.getString(NODE_CSCRIPNAME).equals("null")) {
                                fri.set_CSCRIPNAME("");
                            } else {
                                fri.set_CSCRIPNAME(json_data.getString(NODE_CSCRIPNAME).trim());

                            }
                        }
                        if (json_data.has(NODE_CBRANCHCODE)) {

                            if (json_data.getString(NODE_CBRANCHCODE).equals("") || json_data.getString(NODE_CBRANCHCODE).equals(null) || json_data.getString(NODE_CBRANCHCODE).equals("null")) {
                                fri.set_CBRANCHCODE("");
                            } else {
                                fri.set_CBRANCHCODE(json_data.getString(NODE_CBRANCHCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_CCLIENTCODE)) {

                            if (json_data.getString(NODE_CCLIENTCODE).equals("") || json_data.getString(NODE_CCLIENTCODE).equals(null) || json_data.getString(NODE_CCLIENTCODE).equals("null")) {
                                fri.set_CCLIENTCODE("");
                            } else {
                                fri.set_CCLIENTCODE(json_data.getString(NODE_CCLIENTCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_CISINCODE)) {

                            if (json_data.getString(NODE_CISINCODE).equals("") || json_data.getString(NODE_CISINCODE).equals(null) || json_data.getString(NODE_CISINCODE).equals("null")) {
                                fri.set_CISINCODE("");
                            } else {
                                fri.set_CISINCODE(json_data.getString(NODE_CISINCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_CPOADPCODE)) {

                            if (json_data.getString(NODE_CPOADPCODE).equals("") || json_data.getString(NODE_CPOADPCODE).equals(null) || json_data.getString(NODE_CPOADPCODE).equals("null")) {
                                fri.set_CPOADPCODE("");
                            } else {
                                fri.set_CPOADPCODE(json_data.getString(NODE_CPOADPCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_CPOADPID)) {

                            if (json_data.getString(NODE_CPOADPID).equals("") || json_data.getString(NODE_CPOADPID).equals(null) || json_data.getString(NODE_CPOADPID).equals("null")) {
                                fri.set_CPOADPID("");
                            } else {
                                fri.set_CPOADPID(json_data.getString(NODE_CPOADPID).trim());

                            }
                        }
                        if (json_data.has(NODE_CSCRIPCODE)) {

                            if (json_data.getString(NODE_CSCRIPCODE).equals("") || json_data.getString(NODE_CSCRIPCODE).equals(null) || json_data.getString(NODE_CSCRIPCODE).equals("null")) {
                                fri.set_CSCRIPCODE("");
                            } else {
                                fri.set_CSCRIPCODE(json_data.getString(NODE_CSCRIPCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_CTERMINALCODE)) {

                            if (json_data.getString(NODE_CTERMINALCODE).equals("") || json_data.getString(NODE_CTERMINALCODE).equals(null) || json_data.getString(NODE_CTERMINALCODE).equals("null")) {
                                fri.set_CTERMINALCODE("");
                            } else {
                                fri.set_CTERMINALCODE(json_data.getString(NODE_CTERMINALCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_DTRANSACTIONDATE)) {

                            if (json_data.getString(NODE_DTRANSACTIONDATE).equals("") || json_data.getString(NODE_DTRANSACTIONDATE).equals(null) || json_data.getString(NODE_DTRANSACTIONDATE).equals("null")) {
                                fri.set_DTRANSACTIONDATE("");
                            } else {
                                fri.set_DTRANSACTIONDATE(new Encryption().NDate(json_data.getString(NODE_DTRANSACTIONDATE).trim()));

                            }
                        }

                        if (json_data.has(NODE_NALLOWABLE)) {

                            if (json_data.getString(NODE_NALLOWABLE).equals("") || json_data.getString(NODE_NALLOWABLE).equals(null) || json_data.getString(NODE_NALLOWABLE).equals("null")) {
                                fri.set_NALLOWABLE("");
                            } else {

                                // Double.parseDouble throws on non-numeric text. That stops the
                                // whole parse at this row and goes to the outer catch.
                                fri.set_NALLOWABLE(df1.format(Double.parseDouble(json_data.getString(NODE_NALLOWABLE).trim())));

                            }
                        }

                        if (json_data.has(NODE_NEARMARKQUANTITY)) {

                            if (json_data.getString(NODE_NEARMARKQUANTITY).equals("") || json_data.getString(NODE_NEARMARKQUANTITY).equals(null) || json_data.getString(NODE_NEARMARKQUANTITY).equals("null")) {
                                fri.set_NEARMARKQUANTITY("");
                            } else {
                                fri.set_NEARMARKQUANTITY(json_data.getString(NODE_NEARMARKQUANTITY).trim());

                            }
                        }

                        if (json_data.has(NODE_NEARMARKVALUE)) {

                            if (json_data.getString(NODE_NEARMARKVALUE).equals("") || json_data.getString(NODE_NEARMARKVALUE).equals(null) || json_data.getString(NODE_NEARMARKVALUE).equals("null")) {
                                fri.set_NEARMARKVALUE("");
                            } else {
                                fri.set_NEARMARKVALUE(json_data.getString(NODE_NEARMARKVALUE).trim());

                            }
                        }
                        if (json_data.has(NODE_NENTEREDQUANTITY)) {

                            if (json_data.getString(NODE_NENTEREDQUANTITY).equals("") || json_data.getString(NODE_NENTEREDQUANTITY).equals(null) || json_data.getString(NODE_NENTEREDQUANTITY).equals("null")) {
                                fri.set_NENTEREDQUANTITY("");
                                // An empty entered quantity is stored as "" both in the row and at
                                // index i of the shared quantity list.
                                Constants.poPledgeQuantity.add(i, "");
                            } else {
                                fri.set_NENTEREDQUANTITY(df2.format(Double.parseDouble(json_data.getString(NODE_NENTEREDQUANTITY).trim())));
                                // The rounded quantity goes into both the row and the shared list.
                                // For example, "12.0" is stored as "12" in each.
                                Constants.poPledgeQuantity.add(df2.format(Double.parseDouble(json_data.getString(NODE_NENTEREDQUANTITY).trim())));

                            }
                        }
                        if (json_data.has(NODE_NFREEQUANTITY)) {

                            if (json_data.getString(NODE_NFREEQUANTITY).equals("") || json_data.getString(NODE_NFREEQUANTITY).equals(null) || json_data.getString(NODE_NFREEQUANTITY).equals("null")) {
                                fri.set_NFREEQUANTITY("");
                            } else {
                                fri.set_NFREEQUANTITY(json_data.getString(NODE_NFREEQUANTITY).trim());

                            }
                        }

                        if (json_data.has(NODE_NMARKETRATE)) {

                            if (json_data.getString(NODE_NMARKETRATE).equals("") || json_data.getString(NODE_NMARKETRATE).equals(null) || json_data.getString(NODE_NMARKETRATE).equals("null")) {
                                fri.set_NMARKETRATE("");
                            } else {
                                // The market rate is formatted with df to four decimals, just as
                                // the valuation factor is below.
                                fri.set_NMARKETRATE(df.format(Double.parseDouble(json_data.getString(NODE_NMARKETRATE).trim())));

                            }
                        }

                        if (json_data.has(NODE_NNEWENTEREDVALUE)) {

                            if (json_data.getString(NODE_NNEWENTEREDVALUE).equals("") || json_data.getString(NODE_NNEWENTEREDVALUE).equals(null) || json_data.getString(NODE_NNEWENTEREDVALUE).equals("null")) {
                                fri.set_NNEWENTEREDVALUE("");
                            } else {
                                fri.set_NNEWENTEREDVALUE(json_data.getString(NODE_NNEWENTEREDVALUE).trim());

                            }
                        }

                        if (json_data.has(NODE_NPOASTOCK)) {

                            if (json_data.getString(NODE_NPOASTOCK).equals("") || json_data.getString(NODE_NPOASTOCK).equals(null) || json_data.getString(NODE_NPOASTOCK).equals("null")) {
                                fri.set_NPOASTOCK("");
                            } else {
                                fri.set_NPOASTOCK(json_data.getString(NODE_NPOASTOCK).trim());

                            }
                        }

                        if (json_data.has(NODE_NPRODCTCODE)) {

                            if (json_data.getString(NODE_NPRODCTCODE).equals("") || json_data.getString(NODE_NPRODCTCODE).equals(null) || json_data.getString(NODE_NPRODCTCODE).equals("null")) {
                                fri.set_NPRODCTCODE("");
                            } else {
                                fri.set_NPRODCTCODE(json_data.getString(NODE_NPRODCTCODE).trim());

                            }
                        }

                        if (json_data.has(NODE_NVALFACTOR)) {

                            if (json_data.getString(NODE_NVALFACTOR).equals("") || json_data.getString(NODE_NVALFACTOR).equals(null) || json_data.getString(NODE_NVALFACTOR).equals("null")) {
                                fri.set_NVALFACTOR("");
                            } else {

                                fri.set_NVALFACTOR(df.format(Double.parseDouble(json_data.getString(NODE_NVALFACTOR).trim())));

                            }
                        }

                        // The row is added even when some keys were absent. Fields for absent keys
                        // keep whatever PoPledgeTab1GetSet starts them with.
                        UltDel.add(fri);

                    }

                    // Sent only after every row has parsed. The handler then builds the adapter on
                    // the main thread.
                    handler.sendEmptyMessage(1);
                } else {
                    // An array that is present but empty disables save, then shows a "No Record
                    // Found" dialog after 50 ms.
                    xlsDownload.setEnabled(false);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                progBar.stop();

                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        getActivity()).create();

                                // Setting Dialog Title
                                alertDialog.setTitle("Alert");

                                // Setting Dialog Message
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("No Record Found");

                                // Setting Icon to Dialog
                                alertDialog.setIcon(R.drawable.spam);

                                // Setting OK Button
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK re-enables the list and the search box.
                                        progBar.stop();
                                        UltDelList.setEnabled(true);
                                        editsearch.setEnabled(true);

                                    }
                                });
                                // Showing Alert Message
                                alertDialog.show();
                            } catch (Exception e) {
                                // If the dialog cannot be shown, only the spinner is stopped, 10
                                // ms later.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                    @Override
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

                  // Every parse failure ends here. Save is disabled, a toast is shown and the
                  // spinner stops. No message is sent to the handler and no adapter is built.
                  // UltDel keeps any rows added before the failure.
                  xlsDownload.setEnabled(false);
                  Toast.makeText(getContext(), "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
                  new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                      @Override
                      public void run() {


                          progBar.stop();


                      }
                  }, 100);
        }
    }

    /**
     * Runs the web call on a new thread, so the main thread is not blocked while waiting. Its
     * result is classified by fileHandler on that same worker thread, and every UI change is
     * posted to the main looper.
     */
    private void initiateSerViceCall(final String methodName,
                                     final PropertyInfo[] Pinfo) {

        new Thread(new Runnable() {

            public void run() {
                try {
                    // Blocks this worker thread until AndroidUtils.callWebService returns the
                    // response as a string.
                    String getResponse = AndroidUtils.callWebService(
                            methodName, Pinfo);
                    Message msg = new Message();

                    msg.obj = getResponse;
                    fileHandler(getResponse);
                } catch (NullPointerException npe) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {


                            progBar.stop();
                            xlsDownload.setEnabled(true);
                            try {
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            } catch (Exception e) {
                                e.getMessage();
                            }


                        }
                    }, 100);

                } catch (Exception e) {

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {


                            progBar.stop();
                            xlsDownload.setEnabled(true);
                            try {
                                getActivity().getWindow()
                                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            } catch (Exception g) {
                                g.getMessage();
                            }
                        }
                    }, 100);

                }

            }

            // Runs on the worker thread. It checks connectivity with AppStatus, then treats the
            // response as a connection failure, a success marked "99" or a server message, and
            // posts a matching dialog.
            private void fileHandler(final String getResponse) {
                try {

                    if (AppStatus.getInstance(getActivity())
                            .isInternetAccessible()) {

                        // After trimming, four forms count as a connection failure: the exact HTTP
                        // 500 text, an empty string, the exact socket-timeout text, or any text
                        // containing the host-resolution message.
                        if (getResponse
                                .trim()
                                .equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                                || getResponse.trim().equals("")
                                || getResponse
                                .trim()
                                .equals("java.net.SocketTimeoutException")
                                || getResponse
                                .trim()
                                .contains(
                                        "No address associated with hostname")) {

                            // The failure dialog appears after 1000 ms. Its OK stops the spinner
                            // and unblocks the screen without leaving it.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            getActivity()).create();

                                    // Setting Dialog Title
                                    alertDialog.setTitle("Alert");

                                    // Setting Dialog Message
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Could not connect to server, Please try again");

                                    // Setting Icon to Dialog
                                    alertDialog.setIcon(R.drawable.spam);

                                    // Setting OK Button
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progBar.stop();

                                            try {
                                                xlsDownload.setEnabled(true);
                                                getActivity().getWindow()
                                                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                            } catch (Exception e) {
                                                e.getMessage();
                                            }


                                        }
                                    });
                                    // Showing Alert Message
                                    alertDialog.show();
                                }
                            }, 1000);

                        } else {

                            // The limit of -1 keeps trailing empty fields, and only field 0 is
                            // checked. "99~Saved" gives ["99","Saved"], while a reply with no "~"
                            // gives one field holding the whole text.
                            final String[] Saperator = getResponse.split(
                                    "\\~", -1);

                            // "99" in the first field marks a successful save
                            if (Saperator[0].equals("99")) {
                                // The success dialog appears after 100 ms. Its OK clears the
                                // payload and quantities, then returns with onBackPressed.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {

                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                                        // Setting Dialog Title
                                        alertDialog.setTitle("Alert");

                                        // Setting Dialog Message
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage("Your request has been saved successfully");

                                        // Setting Icon to Dialog
                                        alertDialog.setIcon(R.drawable.spam);

                                        // Setting OK Button
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                tcMarginreqfile = "";
                                                Constants.poPledgeQuantity.clear();
                                                Count = 0;
                                                // Only the success path sets Constants.firstCall to
                                                // true. The error path below leaves it unchanged.
                                                Constants.firstCall = true;
                                                progBar.stop();
                                                getActivity().onBackPressed();

                                                try {
                                                    xlsDownload.setEnabled(true);
                                                    getActivity().getWindow()
                                                            .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }

                                            }
                                        });
                                        // Showing Alert Message
                                        alertDialog.show();

                                    }

                                }, 100);

                            } else {
                                // Any other reply is shown as it was received, after 1000 ms. Its
                                // OK also clears state and goes back, just like success.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {

                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                                        // Setting Dialog Title
                                        alertDialog.setTitle("Alert");

                                        // Setting Dialog Message
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(getResponse);

                                        // Setting Icon to Dialog
                                        alertDialog.setIcon(R.drawable.spam);

                                        // Setting OK Button
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                tcMarginreqfile = "";
                                                Constants.poPledgeQuantity.clear();
                                                Count = 0;
                                                progBar.stop();
                                                getActivity().onBackPressed();
                                                try {
                                                    xlsDownload.setEnabled(true);
                                                    getActivity().getWindow()
                                                            .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                                } catch (Exception e) {
                                                    e.getMessage();
                                                }
                                            }
                                        });
                                        // Showing Alert Message
                                        alertDialog.show();

                                    }

                                }, 1000);

                            }
                        }
                    } else {
                        // When AppStatus reports no internet access, the response is ignored and
                        // an "Internet Not available" dialog is shown after 1000 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                AlertDialog alertDialog = new AlertDialog.Builder(
                                        getActivity()).create();

                                // Setting Dialog Title
                                alertDialog.setTitle("Alert");

                                // Setting Dialog Message
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Internet Not available");

                                // Setting Icon to Dialog
                                alertDialog.setIcon(R.drawable.spam);

                                // Setting OK Button
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progBar.stop();
                                        try {
                                            xlsDownload.setEnabled(true);
                                            getActivity().getWindow()
                                                    .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        } catch (Exception e) {
                                            e.getMessage();
                                        }

                                    }
                                });

                                // Showing Alert Message
                                alertDialog.show();
                            }
                        }, 1000);
                    }

                }catch (NullPointerException npe) {
                    // A null response reaches here through the first trim call. The UI is restored
                    // after 100 ms without a dialog.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {


                            progBar.stop();

                            try {
                                xlsDownload.setEnabled(true);
                                getActivity().getWindow()
                                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }
                    }, 100);

                } catch (Exception e) {

                    // Any other exception while classifying the response gets the same silent
                    // restore as the null case.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {


                            progBar.stop();

                            try {
                                xlsDownload.setEnabled(true);
                                getActivity().getWindow()
                                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                            } catch (Exception g) {
                                g.getMessage();
                            }
                        }
                    }, 100);

                }
            }
        }).start();
    }

}
