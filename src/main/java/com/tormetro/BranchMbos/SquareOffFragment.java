/*
 * Shows a scrollable list of position rows parsed from a JSON payload that is already held in
 * Constants.ServiceResp. onCreateView binds the views, starts the spinner and runs jsonParsing on
 * a background thread. jsonParsing builds FutList and then posts to the main looper: on success
 * the list adapter is set, an empty array shows a marquee message, and an empty payload shows an
 * alert. The search box filters through the adapter, and tapping a row opens a dialog with that
 * row's fields read from FutList. The adapter is created only after parsing succeeds, so both
 * filtering and the detail dialog depend on that delayed post having run.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSquareFrag;
import com.tormetro.CustomAdapter.SquareGetSetFrag;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the row-click listener for its own list, since onCreateView registers this
 * fragment with FutureList.
 */
public class SquareOffFragment extends Fragment implements AdapterView.OnItemClickListener {
    View x;
    Date d1;
    ListView FutureList;
    LinearLayout ReportLayout;
    RotateLoading progressBar1;
    CustAdaSquareFrag custAdaSquareFrag;
    EditText editsearch;
    TextView tv,txtT7,txtT15;
    SimpleDateFormat sdf;
    /**
     * JSON keys looked up in each element of the GT array; the N-prefixed ones hold numbers and
     * the C-prefixed ones hold text.
     */
    final String NODE_ISINCODE="CISINCODE",NODE_SCRIPCODE="CSCRIPCODE",NODE_SCRIPNAME="CSCRIPNAME",NODE_STKCODE="CSTKCODE",NODE_SYMBOL="CSYMBOL",
                 NODE_SERIES="CSERIES",NODE_CLIENTCODE="CCLIENTCODE",NODE_CLIENTNAME="CCLIENTNAME",NODE_FAMILY="CFAMILY",NODE_TERMCODE="CTERMCODE",
                 NODE_BRCODE="CBRCODE",NODE_SUBCODE="CSUBCODE",NODE_SUBFAMILY="CSUBFAMILY",NODE_DEALERCODE="CDEALERCODE",NODE_TERMLEADER="CTEAMLEADER",
                 NODE_INTRODUCERCODE="CINTRODUCERCODE",NODE_RELATION="CRELATIONSHIPCODE",NODE_PRODUCTCODE="NPRODUCTCODE",NODE_DPCODE="CDPCODE",
                 NODE_DPID="CDPID",NODE_EXCH="EXCHCODE",NODE_EGROUP="EGROUP",NODE_SETTLEMENT="NSETTLEMENT",NODE_NNETQTY="NNETQTY",
                 NODE_RUNBAL="NRUNNINGBALANCE",NODE_BOOKTYPE="CBOOKTYPE",NODE_SELLQTY="NSELLQTY",NODE_NETVAL="NNETVALUE",NODE_MARKETRATE="NMARKETRATE";
    /**
     * Replaced with a fresh list each time a non-empty GT array is parsed, and handed to the
     * adapter; onItemClick indexes into it by the clicked position.
     */
    List<SquareGetSetFrag> FutList = new ArrayList<>();
    String StrMethodName = "", resp = "", checkbackpressed = "", checkService = "";
    public String MyPREFERENCES = "LoginPref";
    public Handler handler = null;
    boolean pdfshare = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before the try block so a failure while binding views still returns a view.
        x = inflater.inflate(R.layout.fragment_square_off, container, false);
        try {
            ReportLayout=x.findViewById(R.id.reportLayout);
            FutureList = x.findViewById(R.id.lstFurtList);
            progressBar1=x.findViewById(R.id.basic);
            editsearch=x.findViewById(R.id.search);
            txtT7=x.findViewById(R.id.lblt7);
            txtT15=x.findViewById(R.id.lblt15);
            // The spinner runs until one of jsonParsing's posted runnables stops it.
            progressBar1.start();
            tv=x.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            FutureList.setOnItemClickListener(this);

            // Parsing runs off the main thread; every view change it triggers is posted back
            // through a main-looper Handler, because views may only be touched on the main thread.
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    // The -1 limit keeps trailing empty fields, so index 7 still exists when the
                    // response ends in empty fields. A response with fewer than eight fields is
                    // handled like an empty field 7.
                    String[] stringBuffer=Constants.ServiceResp.split("\\~",-1);
                    jsonParsing(stringBuffer.length > 7 ? stringBuffer[7] : "");
                }
            });
            thread.start();


            // Filtering runs on each edit, lower-casing the text with the default locale before
            // passing it to the adapter.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try
                    {
                        // custAdaSquareFrag is assigned only in the delayed success runnable, so
                        // typing before then throws here and lands in the catch, which re-enables
                        // the list and the search box.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaSquareFrag.filter(text);
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();
                        FutureList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }

                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        return x;
    }




    /**
     * Turns the eighth '~' field of the service response into FutList rows, or into an error
     * state. Three outcomes are posted to the main thread: an empty string gives an alert after
     * 1000 ms, an empty GT array gives the marquee after 1000 ms, and parsed rows show the list
     * after 100 ms. Any exception, such as invalid JSON, a missing GT key or a missing required
     * field, falls to the catch. That catch reveals the layout and stops the spinner but sets no
     * adapter.
     */
    private void jsonParsing(String response) {
        if (!response.equals("")) {
            try {
                // DecimalFormat built from a pattern uses the default locale's symbols, so "0.00"
                // turns 12.5 into "12.50", or "12,50" where the decimal separator is a comma.
                DecimalFormat twoDForm = new DecimalFormat("0.00");
                JSONObject jsonObject1 = new JSONObject(response);
                JSONArray jsonArray1 = jsonObject1.getJSONArray("GT");
                if (jsonArray1.length() != 0) {
                    // Rows are collected in a new list rather than appended, so a repeated parse
                    // does not duplicate rows.
                    FutList = new ArrayList<>();
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        SquareGetSetFrag squareGetSetFrag = new SquareGetSetFrag();
                        JSONObject jsonObj = jsonArray1.getJSONObject(i);

                        // Only client code and client name are guarded with has(); every other key
                        // is read with getString, which throws JSONException when the key is
                        // absent and aborts the whole parse.
                        if (jsonObj.has(NODE_CLIENTCODE) && !jsonObj.getString(NODE_CLIENTCODE).trim().equals("") && !jsonObj.getString(NODE_CLIENTCODE).equals("null")) {
                            squareGetSetFrag.set_clientCode(jsonObj.getString(NODE_CLIENTCODE).trim());
                        } else {
                            squareGetSetFrag.set_clientCode("");
                        }
                        if (jsonObj.has(NODE_CLIENTNAME) && !jsonObj.getString(NODE_CLIENTNAME).trim().equals("") && !jsonObj.getString(NODE_CLIENTNAME).equals("null")) {
                            squareGetSetFrag.set_clientName(jsonObj.getString(NODE_CLIENTNAME).trim());
                        } else {
                            squareGetSetFrag.set_clientName("");
                        }
                        // Android's JSONObject.getString turns a JSON null into the text "null",
                        // so that check covers explicit nulls. For scrip code, ISIN, scrip name,
                        // stock code and symbol, a value of "0" also becomes an empty string.
                        if (jsonObj.getString(NODE_SCRIPCODE).equals("") || jsonObj.getString(NODE_SCRIPCODE).equals("null") || jsonObj.getString(NODE_SCRIPCODE).equals(null) || jsonObj.getString(NODE_SCRIPCODE).equals("0")) {
                            squareGetSetFrag.set_scripCode("");
                        } else {
                            squareGetSetFrag.set_scripCode(jsonObj.getString(NODE_SCRIPCODE));
                        }
                        // Net quantity and net value are normalised to two decimals. "0", "" or
                        // null gives "0.00", "7" gives "7.00", and "3.456" gives "3.46" under
                        // DecimalFormat's default HALF_EVEN rounding. Non-numeric text throws
                        // NumberFormatException into the catch.
                        if (jsonObj.getString(NODE_NNETQTY).equals("") || jsonObj.getString(NODE_NNETQTY).equals("null") || jsonObj.getString(NODE_NNETQTY).equals(null) || jsonObj.getString(NODE_NNETQTY).equals("0")) {
                            squareGetSetFrag.set_netQty("0.00");
                        } else {
                            squareGetSetFrag.set_netQty(twoDForm.format(Double.parseDouble(jsonObj.getString(NODE_NNETQTY))));
                        }
                        if (jsonObj.getString(NODE_NETVAL).equals("") || jsonObj.getString(NODE_NETVAL).equals("null") || jsonObj.getString(NODE_NETVAL).equals(null) || jsonObj.getString(NODE_NETVAL).equals("0")) {
                            squareGetSetFrag.set_netVal("0.00");
                        } else {
                            squareGetSetFrag.set_netVal(twoDForm.format(Double.parseDouble(jsonObj.getString(NODE_NETVAL))));
                        }

                        if (jsonObj.getString(NODE_ISINCODE).equals("") || jsonObj.getString(NODE_ISINCODE).equals("null") || jsonObj.getString(NODE_ISINCODE).equals(null) || jsonObj.getString(NODE_ISINCODE).equals("0")) {
                            squareGetSetFrag.set_isinCode("");
                        } else {
                            squareGetSetFrag.set_isinCode(jsonObj.getString(NODE_ISINCODE));
                        }
                        if (jsonObj.getString(NODE_SCRIPNAME).equals("") || jsonObj.getString(NODE_SCRIPNAME).equals("null") || jsonObj.getString(NODE_SCRIPNAME).equals(null) || jsonObj.getString(NODE_SCRIPNAME).equals("0")) {
                            squareGetSetFrag.set_scripName("");
                        } else {
                            squareGetSetFrag.set_scripName(jsonObj.getString(NODE_SCRIPNAME));
                        }
                        if (jsonObj.getString(NODE_STKCODE).equals("") || jsonObj.getString(NODE_STKCODE).equals("null") || jsonObj.getString(NODE_STKCODE).equals(null) || jsonObj.getString(NODE_STKCODE).equals("0")) {
                            squareGetSetFrag.set_stkCode("");
                        } else {
                            squareGetSetFrag.set_stkCode(jsonObj.getString(NODE_STKCODE));
                        }
                        if (jsonObj.getString(NODE_SYMBOL).equals("") || jsonObj.getString(NODE_SYMBOL).equals("null") || jsonObj.getString(NODE_SYMBOL).equals(null) || jsonObj.getString(NODE_SYMBOL).equals("0")) {
                            squareGetSetFrag.set_symBol("");
                        } else {
                            squareGetSetFrag.set_symBol(jsonObj.getString(NODE_SYMBOL));
                        }
                        // From here on, "0" is kept as is; only an empty string or a JSON null
                        // becomes an empty string, and the values are stored without trimming or
                        // formatting.
                        if (jsonObj.getString(NODE_SERIES).equals("") || jsonObj.getString(NODE_SERIES).equals("null")) {
                            squareGetSetFrag.set_series("");
                        } else {
                            squareGetSetFrag.set_series(jsonObj.getString(NODE_SERIES));
                        }

                        if (jsonObj.getString(NODE_PRODUCTCODE).equals("") || jsonObj.getString(NODE_PRODUCTCODE).equals("null")) {
                            squareGetSetFrag.set_productCode("");
                        } else {
                            squareGetSetFrag.set_productCode(jsonObj.getString(NODE_PRODUCTCODE));
                        }
                        if (jsonObj.getString(NODE_DPCODE).equals("") || jsonObj.getString(NODE_DPCODE).equals("null")) {
                            squareGetSetFrag.set_dpCode("");
                        } else {
                            squareGetSetFrag.set_dpCode(jsonObj.getString(NODE_DPCODE));
                        }

                        if (jsonObj.getString(NODE_DPID).equals("") || jsonObj.getString(NODE_DPID).equals("null")) {
                            squareGetSetFrag.set_dpID("");
                        } else {
                            squareGetSetFrag.set_dpID(jsonObj.getString(NODE_DPID));
                        }

                        if (jsonObj.getString(NODE_EXCH).equals("") || jsonObj.getString(NODE_EXCH).equals("null")) {
                            squareGetSetFrag.set_exch("");
                        } else {
                            squareGetSetFrag.set_exch(jsonObj.getString(NODE_EXCH));
                        }

                        if (jsonObj.getString(NODE_SETTLEMENT).equals("") || jsonObj.getString(NODE_SETTLEMENT).equals("null")) {
                            squareGetSetFrag.set_settlement("");
                        } else {
                            squareGetSetFrag.set_settlement(jsonObj.getString(NODE_SETTLEMENT));
                        }

                        if (jsonObj.getString(NODE_BOOKTYPE).equals("") || jsonObj.getString(NODE_BOOKTYPE).equals("null")) {
                            squareGetSetFrag.set_booktype("");
                        } else {
                            squareGetSetFrag.set_booktype(jsonObj.getString(NODE_BOOKTYPE));
                        }

                        // Sell quantity and market rate are stored as raw strings, unlike net
                        // quantity and net value, so they show exactly as the server sent them.
                        if (jsonObj.getString(NODE_SELLQTY).equals("") || jsonObj.getString(NODE_SELLQTY).equals("null")) {
                            squareGetSetFrag.set_sellQty("");
                        } else {
                            squareGetSetFrag.set_sellQty(jsonObj.getString(NODE_SELLQTY));
                        }
                        if (jsonObj.getString(NODE_MARKETRATE).equals("") || jsonObj.getString(NODE_MARKETRATE).equals("null")) {
                            squareGetSetFrag.set_markRate("");
                        } else {
                            squareGetSetFrag.set_markRate(jsonObj.getString(NODE_MARKETRATE));
                        }

                        FutList.add(squareGetSetFrag);
                    }

                    // This local Handler shadows the public handler field; each branch creates its
                    // own main-looper Handler just to post once.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The post runs 100 ms later, when the fragment may no longer be
                            // attached; returning early avoids calling getWindow() on a null
                            // activity.
                            if (getActivity() == null) return;
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            FutureList.setEnabled(true);
                            editsearch.setEnabled(true);
                            // The toast appears only when checkService holds "refresh".
                            if(checkService.equals("refresh"))
                            {
                                Toast.makeText(getContext(),"Data Refreshed", Toast.LENGTH_SHORT).show();
                            }
                            // Clears the not-touchable window flag so the activity accepts touches
                            // again; clearing a flag that was never set has no effect.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            // The adapter is built from the FutList assigned in this parse, so it
                            // and onItemClick read the same row objects.
                            custAdaSquareFrag = new CustAdaSquareFrag(getActivity(), FutList);
                            FutureList.setAdapter(custAdaSquareFrag);

                        }
                    }, 100);
                } else {
                    // With an empty GT array, FutList keeps its previous contents and no adapter
                    // is set; only the spinner stops and the marquee text appears.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            // Selecting the TextView lets a marquee-ellipsized label scroll;
                            // without it the text stays static.
                            tv.setSelected(true);
                            tv.setVisibility(View.VISIBLE);
                        }
                    }, 1000);

                }
            } catch (Exception e) {
                // The catch reveals the report layout and re-enables touch but never sets an
                // adapter, so the list stays empty and the search box stays without a filter
                // target.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() == null) return;
                        ReportLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    }
                }, 100);
                e.getMessage();
            }
        } else {
            // An empty payload, including a response with fewer than eight '~' fields, goes here.
            // The alert is non-cancelable, so the layout is restored and touch re-enabled only
            // through its OK button.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    // getContext() is non-null here because of the attachment check just above;
                    // the dialog is built from that context.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Something went wrong.Please try again Later.");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            // Runs when OK is tapped, which may be long after the attachment check
                            // above.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                    alertDialog.show();
                }
            }, 1000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A new Dialog is built on every tap and is not kept, so each tap shows an independent
        // detail view that the user can dismiss with back or an outside touch.
        try {
            Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            dialog.setContentView(R.layout.detailview_square_off);


            TextView Lblclient = (TextView) dialog.findViewById(R.id.lblClientCode);
            TextView Lblclientdetail = (TextView) dialog.findViewById(R.id.GCDetail);
            TextView lblT1 = (TextView) dialog.findViewById(R.id.lblT1);
            TextView lblT2 = (TextView) dialog.findViewById(R.id.lblT2);
            TextView lblT24 = (TextView) dialog.findViewById(R.id.lblT24);
            TextView txtscripName = dialog.findViewById(R.id.txtscripName);
            TextView txt1 = dialog.findViewById(R.id.txt1);
            TextView txt2 = dialog.findViewById(R.id.txt2);
            TextView txt3 = dialog.findViewById(R.id.txt3);
            TextView txt4 = dialog.findViewById(R.id.txt4);
            TextView txt5 = dialog.findViewById(R.id.txt5);
            TextView txt6 = dialog.findViewById(R.id.txt6);
            TextView txt7 = dialog.findViewById(R.id.txt7);
            TextView txt8 = dialog.findViewById(R.id.txt8);
            TextView txt9 = dialog.findViewById(R.id.txt9);
            TextView txt10 = dialog.findViewById(R.id.txt10);
            TextView txt11 = dialog.findViewById(R.id.txt11);
            TextView txt12 = dialog.findViewById(R.id.txt12);


            // Reads the row straight from FutList by the clicked position; an index outside the
            // list throws into the catch.
            SquareGetSetFrag Reportsgetset = FutList.get(position);

            Lblclient.setText(Reportsgetset.get_clientCode());
            Lblclientdetail.setText(Reportsgetset.get_clientName());
            // The three header labels show scrip code, net quantity and net value; the last two
            // are already formatted with two decimals by jsonParsing.
            lblT1.setText(Reportsgetset.get_scripCode());
            lblT2.setText(Reportsgetset.get_netQty());
            lblT24.setText(Reportsgetset.get_netVal());
            // Only the scrip name is trimmed here; an empty value from jsonParsing shows as a
            // blank label.
            txtscripName.setText(Reportsgetset.get_scripName().trim());
            // The detail lines are prefixed with " : " so they line up after their captions in the
            // layout; an empty field therefore shows as just " : ".
            txt1.setText(" : "+Reportsgetset.get_isinCode());
            txt2.setText(" : "+Reportsgetset.get_stkCode());
            txt3.setText(" : "+Reportsgetset.get_symBol());
            txt4.setText(" : "+Reportsgetset.get_productCode());
            txt5.setText(" : "+Reportsgetset.get_dpCode());
            txt6.setText(" : "+Reportsgetset.get_dpID());
            txt7.setText(" : "+Reportsgetset.get_exch());
            txt8.setText(" : "+Reportsgetset.get_settlement());
            txt9.setText(" : "+Reportsgetset.get_booktype());
            txt10.setText(" : "+Reportsgetset.get_sellQty());
            txt11.setText(" : "+Reportsgetset.get_markRate());
            txt12.setText(" : "+Reportsgetset.get_series());

            dialog.show();
        } catch (Exception ex) {
            // On any failure, such as a missing view in the dialog layout or a bad position, the
            // catch only stops the spinner 100 ms later; no dialog or message is shown.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    progressBar1.stop();

                }
            }, 100);
        }
    }
}
