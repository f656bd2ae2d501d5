/*
 * Shows a list of client rows parsed from a shared service response, with a search box that
 * filters the list and a detail popup for each row. onCreateView binds the views and starts a
 * worker thread. That thread splits Constants.ServiceResp on "~", has jsonParsing turn part 2 into
 * FuturePurGetSet rows, and reads part 5 as pipe-separated column labels. jsonParsing posts its
 * view work to the main looper, where it either builds the CustAdaFuturePurchase adapter or shows
 * an alert. FutList and strSebiAgeingDate are the state shared with onItemClick, which needs both
 * filled before a tapped row can open its popup.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaFuturePurchase;
import com.tormetro.CustomAdapter.FuturePurGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own list click listener, so taps on FutureList rows arrive in onItemClick.
 */
public class FuturePurFragment extends Fragment implements AdapterView.OnItemClickListener {

    ListView FutureList;

    /**
     * Started in onCreateView and stopped on each outcome of jsonParsing; in the two alert cases
     * it stops only once the alert's OK is tapped.
     */
    RotateLoading progressBar1;
    View x;

    EditText editsearch;
    LinearLayout ReportLayout;

    /**
     * Null until jsonParsing's success path builds it on the main thread; a search or row tap
     * before then reaches a null adapter and falls into its catch block.
     */
    CustAdaFuturePurchase custAdaFuturePurchase;

    /**
     * JSON keys read from each element of the "GT" array. Only the client code and name are
     * checked with has(); the rest are read with getString, which throws JSONException when a key
     * is absent and so aborts the whole parse.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    /**
     * NODE_T1 and NODE_T2 fill the row's T7 and T15 fields, while NODE_T3 to NODE_T12 fill C3 to
     * C12.
     */
    final String NODE_T1 = "NNETFINALDRCR1";
    final String NODE_T2 = "NNETFINALDRCR2";
    final String NODE_T3 = "NNETFINALDRCR3";
    final String NODE_T4 = "NNETFINALDRCR4";
    final String NODE_T5 = "NNETFINALDRCR5";
    final String NODE_T6 = "NNETFINALDRCR6";
    final String NODE_T7 = "NNETFINALDRCR7";
    final String NODE_T8 = "NNETFINALDRCR8";
    final String NODE_T9 = "NNETFINALDRCR9";
    final String NODE_T10 = "NNETFINALDRCR10";
    final String NODE_T11 = "NNETFINALDRCR11";
    final String NODE_T12 = "NNETFINALDRCR12";
    final String NODE_BENSTKVAl = "NBENSTOCK";
    final String NODE_POASTOCK = "NPOASTOCK";
    final String NODE_MARGINSTK = "NMARGINSTOCK";
    final String NODE_TOTALSTK = "NTOTALSTOCK";
    final String NODE_COLLAT = "NCOLLATERAL";
    final String NODE_SUBGROUP = "CSUBFAMILY";
    final String NODE_OPENDATE = "DOPENINGDATE";
    final String NODE_CRDRBAL = "NCURRBALANCE";
    final String NODE_BRCODE = "CBRCODE";
    final String NODE_FAMILY = "CFAMILY";

    TextView txtT7,txtT15;
    /**
     * Rows behind the adapter, also read by onItemClick. jsonParsing assigns a fresh list only
     * when GT has entries, so an empty result leaves the earlier list in place.
     */
    List<FuturePurGetSet> FutList = new ArrayList<>();
    public Handler handler = null;
    /**
     * Compared with "refresh" in jsonParsing's success path to decide whether the refreshed toast
     * is shown.
     */
    String checkService = "";

    boolean pdfshare = false;
    String StrMethodName = "";
    String resp = "";

    String checkbackpressed = "";

    public String MyPREFERENCES = "LoginPref";

    List<ClientGetset> clientList;

    Date d1;
    private String datesend = "";
    SimpleDateFormat sdf;
    /**
     * Raw pipe-separated label string from part 5 of the response; it is set on the UI thread and
     * split again in onItemClick for the popup's headings.
     */
    private String strSebiAgeingDate;


    /**
     * Binds views, starts the spinner and wires search and row taps, then hands parsing to a
     * worker thread so the inflated view is returned without waiting for data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        x= inflater.inflate(R.layout.fragment_block_client, container, false);

        // A failure while binding views is swallowed and the view is still returned.
        try {

            ReportLayout   = x.findViewById(R.id.reportLayout);
            FutureList  = x.findViewById(R.id.lstFurtList);
            progressBar1 = x.findViewById(R.id.basic);
            editsearch = x.findViewById(R.id.search);
            txtT7 = x.findViewById(R.id.lblt7);
            txtT15 = x.findViewById(R.id.lblt15);
            progressBar1.start();

            FutureList.setOnItemClickListener(this);

            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // After every edit, the full current text is lower-cased with the device
                    // locale and passed to the adapter's filter, so filtering follows the whole
                    // query rather than the changed range.
                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaFuturePurchase.filter(text);
                    }
                    catch (Exception e)
                    {
                        // Reached, for example, by typing before the adapter exists; the list and
                        // search box are re-enabled so the screen is not left locked.
                        e.getMessage();
                        FutureList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }
            });


            // Parsing runs off the main thread, and every view change it causes is posted to the
            // main looper or run through runOnUiThread.
            new Thread(new Runnable() {
                public void run() {

                    // The limit of -1 keeps trailing empty fields, so "a~b~~" yields four parts
                    // instead of two and indices stay in place. The response needs at least six
                    // parts: index 2 holds the JSON and index 5 the labels.
                    String[] Ressplit = Constants.ServiceResp.split("\\~",-1);
                    jsonParsing(Ressplit[2]);
                    // The label update is queued only after jsonParsing has returned; this try
                    // covers getActivity and the label indices.
                    try {
                        // ageing date labels are updated on the UI thread
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                strSebiAgeingDate = Ressplit[5];
                                // Parts 0 and 1 head the two list columns and parts 2 to 11 are
                                // used by onItemClick, so the string needs at least twelve
                                // pipe-separated parts.
                                String[] ageingDatespilt = Ressplit[5].split("\\|", -1);
                                txtT7.setText(ageingDatespilt[0]);
                                txtT15.setText(ageingDatespilt[1]);
                            }
                        });
                    }
                    catch (Exception e){
                        // A failure here is swallowed, so the list can still load while its column
                        // headings stay unchanged.
                        e.getMessage();
                    }
                }
            }).start();


        }
        catch (Exception e)
        {
            e.getMessage();
        }

        return x;
    }

    /**
     * Turns the JSON text into FutList rows and then, on the main looper, either installs the
     * adapter or shows an alert. An empty string, an empty GT array and a parse failure each end
     * in their own UI path.
     */
    private void jsonParsing(String res) {
        if(!(res.equals("")))
        {
            try {
                FuturePurGetSet futList;
                // Two fixed decimals with at least one integer digit: "1234.5" becomes "1234.50"
                // and "7" becomes "7.00".
                DecimalFormat formatter = new DecimalFormat("0.00");

                JSONObject jsonObject = new JSONObject(res);

                // getJSONArray throws when GT is missing or is not an array, which lands in the
                // outer catch.
                JSONArray jsonArray = jsonObject.getJSONArray("GT");
                if(jsonArray.length() != 0) {
                    // A new list is assigned, so rows from an earlier parse are not carried over.
                    FutList = new ArrayList<FuturePurGetSet>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        futList = new FuturePurGetSet();
                        JSONObject object1 = jsonArray.getJSONObject(i);

                        // A missing, blank or literal "null" value becomes "NA"; a present value
                        // is stored trimmed.
                        if(object1.has(NODE_CLIENTCODE) && !(object1.getString(NODE_CLIENTCODE).trim().equals("")) && !(object1.getString(NODE_CLIENTCODE).equals("null"))){
                            futList.set_Clientcode(object1.getString(NODE_CLIENTCODE).trim());
                        }
                        else {
                            futList.set_Clientcode("NA");
                        }

                        if(object1.has(NODE_CLIENTNAME) && !(object1.getString(NODE_CLIENTNAME).trim().equals(""))&& !(object1.getString(NODE_CLIENTNAME).equals("null"))){
                            futList.set_ClientName(object1.getString(NODE_CLIENTNAME).trim());
                        }
                        else {
                            futList.set_ClientName("NA");
                        }

                        // Empty text, the literal text "null" and "0" all become "0.00". Any other
                        // value must parse as a double, or NumberFormatException ends the whole
                        // parse in the outer catch. The result is stored as T7, which onItemClick
                        // shows in the popup's first slot.
                        if (!(object1.getString(NODE_T1).equals("")) && !(object1.getString(NODE_T1).equals("null")) && !(object1.getString(NODE_T1).equals(null)) && !(object1.getString(NODE_T1).equals("0"))) {
                            futList.set_T7(formatter.format(Double.parseDouble(object1.getString(NODE_T1))));
                        } else {
                            futList.set_T7("0.00");
                        }

                        // Stored as T15, which onItemClick shows in the popup's second slot.
                        if (!(object1.getString(NODE_T2).equals("")) && !(object1.getString(NODE_T2).equals("null")) && !(object1.getString(NODE_T2).equals(null)) && !(object1.getString(NODE_T2).equals("0"))) {
                            futList.set_T15(formatter.format(Double.parseDouble(object1.getString(NODE_T2))));
                        } else {
                            futList.set_T15("0.00");
                        }

                        // Same rule for C3 to C12 and for the stock and collateral values below:
                        // empty, "null" or "0" gives "0.00", and anything else is reformatted to
                        // two decimals.
                        if (!(object1.getString(NODE_T3).equals("")) && !(object1.getString(NODE_T3).equals("null")) && !(object1.getString(NODE_T3).equals("0"))) {
                            futList.set_C3(formatter.format(Double.parseDouble(object1.getString(NODE_T3))));
                        } else {
                            futList.set_C3("0.00");
                        }

                        if (!(object1.getString(NODE_T4).equals("")) && !(object1.getString(NODE_T4).equals("null")) && !(object1.getString(NODE_T4).equals("0"))) {
                            futList.set_C4(formatter.format(Double.parseDouble(object1.getString(NODE_T4))));
                        } else {
                            futList.set_C4("0.00");
                        }

                        if (!(object1.getString(NODE_T5).equals("")) && !(object1.getString(NODE_T5).equals("null")) && !(object1.getString(NODE_T5).equals("0"))) {
                            futList.set_C5(formatter.format(Double.parseDouble(object1.getString(NODE_T5))));
                        } else {
                            futList.set_C5("0.00");
                        }

                        if (!(object1.getString(NODE_T6).equals("")) && !(object1.getString(NODE_T6).equals("null")) && !(object1.getString(NODE_T6).equals("0"))) {
                            futList.set_C6(formatter.format(Double.parseDouble(object1.getString(NODE_T6))));
                        } else {
                            futList.set_C6("0.00");
                        }

                        if (!(object1.getString(NODE_T7).equals("")) && !(object1.getString(NODE_T7).equals("null")) && !(object1.getString(NODE_T7).equals("0"))) {
                            futList.set_C7(formatter.format(Double.parseDouble(object1.getString(NODE_T7))));
                        } else {
                            futList.set_C7("0.00");
                        }

                        if (!(object1.getString(NODE_T8).equals("")) && !(object1.getString(NODE_T8).equals("null")) && !(object1.getString(NODE_T8).equals("0"))) {
                            futList.set_C8(formatter.format(Double.parseDouble(object1.getString(NODE_T8))));
                        } else {
                            futList.set_C8("0.00");
                        }

                        if (!(object1.getString(NODE_T9).equals("")) && !(object1.getString(NODE_T9).equals("null")) && !(object1.getString(NODE_T9).equals("0"))) {
                            futList.set_C9(formatter.format(Double.parseDouble(object1.getString(NODE_T9))));
                        } else {
                            futList.set_C9("0.00");
                        }

                        if (!(object1.getString(NODE_T10).equals("")) && !(object1.getString(NODE_T10).equals("null")) && !(object1.getString(NODE_T10).equals("0"))) {
                            futList.set_C10(formatter.format(Double.parseDouble(object1.getString(NODE_T10))));
                        } else {
                            futList.set_C10("0.00");
                        }

                        if (!(object1.getString(NODE_T11).equals("")) && !(object1.getString(NODE_T11).equals("null")) && !(object1.getString(NODE_T11).equals("0"))) {
                            futList.set_C11(formatter.format(Double.parseDouble(object1.getString(NODE_T11))));
                        } else {
                            futList.set_C11("0.00");
                        }

                        if (!(object1.getString(NODE_T12).equals("")) && !(object1.getString(NODE_T12).equals("null")) && !(object1.getString(NODE_T12).equals("0"))) {
                            futList.set_C12(formatter.format(Double.parseDouble(object1.getString(NODE_T12))));
                        } else {
                            futList.set_C12("0.00");
                        }

                        if (!(object1.getString(NODE_BENSTKVAl).equals("")) && !(object1.getString(NODE_BENSTKVAl).equals("null")) && !(object1.getString(NODE_BENSTKVAl).equals("0"))) {
                            futList.set_BenStk(formatter.format(Double.parseDouble(object1.getString(NODE_BENSTKVAl))));
                        } else {
                            futList.set_BenStk("0.00");
                        }

                        if (!(object1.getString(NODE_POASTOCK).equals("")) && !(object1.getString(NODE_POASTOCK).equals("null")) && !(object1.getString(NODE_POASTOCK).equals("0"))) {
                            futList.set_PoaStk(formatter.format(Double.parseDouble(object1.getString(NODE_POASTOCK))));
                        } else {
                            futList.set_PoaStk("0.00");
                        }

                        if (!(object1.getString(NODE_MARGINSTK).equals("")) && !(object1.getString(NODE_MARGINSTK).equals("null")) && !(object1.getString(NODE_MARGINSTK).equals("0"))) {
                            futList.set_MargStk(formatter.format(Double.parseDouble(object1.getString(NODE_MARGINSTK))));
                        } else {
                            futList.set_MargStk("0.00");
                        }

                        if (!(object1.getString(NODE_TOTALSTK).equals("")) && !(object1.getString(NODE_TOTALSTK).equals("null")) && !(object1.getString(NODE_TOTALSTK).equals("0"))) {
                            futList.set_totStk(formatter.format(Double.parseDouble(object1.getString(NODE_TOTALSTK))));
                        } else {
                            futList.set_totStk("0.00");
                        }

                        if (!(object1.getString(NODE_COLLAT).equals("")) && !(object1.getString(NODE_COLLAT).equals("null")) && !(object1.getString(NODE_COLLAT).equals("0"))) {
                            futList.set_Collat(formatter.format(Double.parseDouble(object1.getString(NODE_COLLAT))));
                        } else {
                            futList.set_Collat("0.00");
                        }

                        // The text fields below are kept as received, untrimmed and unformatted,
                        // and fall back to an empty string; a value of exactly "0" also counts as
                        // empty.
                        if (!(object1.getString(NODE_SUBGROUP).equals("")) && !(object1.getString(NODE_SUBGROUP).equals("null")) && !(object1.getString(NODE_SUBGROUP).equals("0"))) {
                            futList.set_subGroup(object1.getString(NODE_SUBGROUP));
                        } else {
                            futList.set_subGroup("");
                        }

                        // The current balance is stored as raw text, not passed through the
                        // formatter, so it keeps whatever decimals the service sent.
                        if (!(object1.getString(NODE_CRDRBAL).equals("")) && !(object1.getString(NODE_CRDRBAL).equals("null")) && !(object1.getString(NODE_CRDRBAL).equals("0"))) {
                            futList.set_CurrBal(object1.getString(NODE_CRDRBAL));
                        } else {
                            futList.set_CurrBal("");
                        }

                        if (!(object1.getString(NODE_BRCODE).equals("")) && !(object1.getString(NODE_BRCODE).equals("null")) && !(object1.getString(NODE_BRCODE).equals("0"))) {
                            futList.set_BrCode(object1.getString(NODE_BRCODE));
                        } else {
                            futList.set_BrCode("");
                        }

                        if (!(object1.getString(NODE_FAMILY).equals("")) && !(object1.getString(NODE_FAMILY).equals("null")) && !(object1.getString(NODE_FAMILY).equals("0"))) {
                            futList.set_Family(object1.getString(NODE_FAMILY));
                        } else {
                            futList.set_Family("");
                        }

                        if (!(object1.getString(NODE_OPENDATE).equals("")) && !(object1.getString(NODE_OPENDATE).equals("null")) && !(object1.getString(NODE_OPENDATE).equals("0"))) {
                            try {
                                // Only the first ten characters are kept, on the expectation of a
                                // yyyy-MM-dd prefix that is rewritten as dd/MM/yyyy. A shorter
                                // value throws StringIndexOutOfBoundsException, which is not a
                                // ParseException and so ends the whole parse in the outer catch.
                                String dateStr = object1.getString(NODE_OPENDATE).trim().substring(0,10);
                                // d1 and datesend are fields reused for every row, so after the
                                // loop they hold the last converted date.
                                d1 = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
                                datesend = new SimpleDateFormat("dd/MM/yyyy").format(d1);
                                futList.set_openDate(datesend);
                            }
                            catch (ParseException e)
                            {
                                // On a parse failure set_openDate is not called for this row, and
                                // the row is still added below.
                                e.getMessage();
                            }
                        } else {
                            futList.set_openDate("");
                        }

                        FutList.add(futList);
                    }

                    // Posted to the main looper because this method runs on the worker thread; the
                    // view changes happen 100 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            FutureList.setEnabled(true);
                            editsearch.setEnabled(true);
                            if(checkService.equals("refresh"))
                            {
                                Toast.makeText(getContext(),"Data Refreshed",Toast.LENGTH_SHORT).show();
                            }
                            // Clears the not-touchable window flag so the activity takes touches
                            // again. The adapter is then built on the main thread from the list
                            // just filled.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            custAdaFuturePurchase = new CustAdaFuturePurchase(getActivity(),FutList);
                            FutureList.setAdapter(custAdaFuturePurchase);
                        }
                    }, 100);

                }
                else
                {
                    // An empty GT array gets a non-cancelable alert after one second. The spinner
                    // keeps turning and the not-touchable flag is cleared only when OK is tapped,
                    // which also hides the report layout.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {

                            // Built from getContext(), so the fragment must still be attached when
                            // this post runs.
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
                                }
                            });
                            alertDialog.show();

                        }
                    }, 1000);
                }
            }
            catch (Exception e)
            {
                // Any exception from the JSON calls, number parsing or substring lands here. The
                // layout is shown and the spinner stopped, but no adapter is set, so no rows from
                // this response appear.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        ReportLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);
                e.getMessage();
            }
        }
        else
        {
            // An empty response part gets a generic error alert; unlike the empty-array case, OK
            // shows the report layout instead of hiding it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Something went wrong.Please try again Later.");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                    alertDialog.show();
                }
            }, 1000);
        }
    }

    /**
     * Opens a cancelable popup with every field of the tapped row, using the stored label string
     * for the headings of columns 3 to 12.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {

            // A themed dialog with no title bar. The content layout must provide each id looked up
            // below, or setText throws and the catch only stops the spinner.
            Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_futurepurchase_detailview);

            TextView clientCode = dialog.findViewById(R.id.lblClientCode);
            TextView clientName = dialog.findViewById(R.id.GCDetail);
            TextView t1 = dialog.findViewById(R.id.lblT1);
            TextView t2 = dialog.findViewById(R.id.lblT2);
            TextView t3 = dialog.findViewById(R.id.lblT3);
            TextView t4 = dialog.findViewById(R.id.lblT4);
            TextView t5 = dialog.findViewById(R.id.lblT5);
            TextView t6 = dialog.findViewById(R.id.lblT6);
            TextView t7 = dialog.findViewById(R.id.lblT7);
            TextView t8 = dialog.findViewById(R.id.lblT8);
            TextView t9 = dialog.findViewById(R.id.lblT9);
            TextView t10 = dialog.findViewById(R.id.lblT10);
            TextView t11 = dialog.findViewById(R.id.lblT11);
            TextView t12 = dialog.findViewById(R.id.lblT12);
            TextView t3val = dialog.findViewById(R.id.txtT3);
            TextView t4val = dialog.findViewById(R.id.txtT4);
            TextView t5val = dialog.findViewById(R.id.txtT5);
            TextView t6val = dialog.findViewById(R.id.txtT6);
            TextView t7val = dialog.findViewById(R.id.txtT7);
            TextView t8val = dialog.findViewById(R.id.txtT8);
            TextView t9val = dialog.findViewById(R.id.txtT9);
            TextView t10val = dialog.findViewById(R.id.txtT10);
            TextView t11val = dialog.findViewById(R.id.txtT11);
            TextView t12val = dialog.findViewById(R.id.txtT12);
            TextView benStkval = dialog.findViewById(R.id.txtbenStkVal);
            TextView poaStkval = dialog.findViewById(R.id.txtPoaStkVal);
            TextView margStkval = dialog.findViewById(R.id.txtMargStkVal);
            TextView totStkval = dialog.findViewById(R.id.txtTotStkVal);
            TextView collalval = dialog.findViewById(R.id.txtCollalVal);
            TextView subGroup = dialog.findViewById(R.id.txtSubGroup);
            TextView accDate = dialog.findViewById(R.id.txtAccDate);
            TextView currdrcrbal = dialog.findViewById(R.id.txtCurrDrCr);
            TextView brCode = dialog.findViewById(R.id.txtBrCode);
            TextView Family = dialog.findViewById(R.id.txtFamily);

            // Reads the row from FutList at the tapped position and marks the same position as
            // selected in the adapter.
            FuturePurGetSet list = FutList.get(position);
            custAdaFuturePurchase.setSelectedIndex(position);

            clientCode.setText(list.get_Clientcode());
            clientName.setText(list.get_ClientName());

            t1.setText(list.get_T7());
            t2.setText(list.get_T15());


            // Splits the label string again and maps label parts 2 to 11 to headings t3 to t12.
            // Fewer than twelve parts, or a null string before the labels load, ends in the catch
            // with no popup.
            String[] ageingDateSplit = strSebiAgeingDate.split("\\|",-1);
            t3.setText(ageingDateSplit[2]);
            t4.setText(ageingDateSplit[3]);
            t5.setText(ageingDateSplit[4]);
            t6.setText(ageingDateSplit[5]);
            t7.setText(ageingDateSplit[6]);
            t8.setText(ageingDateSplit[7]);
            t9.setText(ageingDateSplit[8]);
            t10.setText(ageingDateSplit[9]);
            t11.setText(ageingDateSplit[10]);
            t12.setText(ageingDateSplit[11]);

            // Each value is prefixed with " : " to sit beside its heading; a value that fell back
            // to an empty string shows only the separator.
            t3val.setText(" : "+list.get_C3());
            t4val.setText(" : "+list.get_C4());
            t5val.setText(" : "+list.get_C5());
            t6val.setText(" : "+list.get_C6());
            t7val.setText(" : "+list.get_C7());
            t8val.setText(" : "+list.get_C8());
            t9val.setText(" : "+list.get_C9());
            t10val.setText(" : "+list.get_C10());
            t11val.setText(" : "+list.get_C11());
            t12val.setText(" : "+list.get_C12());
            benStkval.setText(" : "+list.get_BenStk());
            poaStkval.setText(" : "+list.get_PoaStk());
            margStkval.setText(" : "+list.get_MargStk());
            totStkval.setText(" : "+list.get_totStk());
            collalval.setText(" : "+list.get_Collat());
            subGroup.setText(" : "+list.get_subGroup());
            currdrcrbal.setText(" : "+list.get_CurrBal());
            accDate.setText(" : "+list.get_openDate());
            brCode.setText(" : "+list.get_BrCode());
            Family.setText(" : "+list.get_Family());
            // show dialog on screen
            dialog.show();

        }
        catch (Exception e)
        {
            // A failure here only stops the spinner after 100 ms; no popup or message is shown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();
                }
            }, 100);
        }
    }
}
