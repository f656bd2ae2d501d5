/*
 * Shows one table-style report, chosen by the shared Constants.ToolbarName, and fills it from the
 * pipe- and tilde-delimited text in Constants.ServiceResp. onCreateView sets the headers, JSON
 * keys, number format and spinner labels for that report name. It then starts a worker thread that
 * picks one tilde section and passes it to jsonParsing. Later spinner picks parse the section
 * after the chosen position on the main thread. jsonParsing builds TurnGetSet rows from the
 * section's "GT" array and posts a delayed runnable that installs a CustAdaDrop3 adapter, stops
 * the loading indicator and writes column totals.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.Common.TurnGetSet;
import com.tormetro.CustomAdapter.CustAdaDrop3;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DropDownFragment3 extends Fragment
{
    /**
     * Number format for node3, node4 and the totals. It uses two decimals with US symbols, so
     * 1234.567 shows as 1234.57 with a dot on any device locale. The POS screens replace it with
     * "#", which drops the fraction.
     */
    DecimalFormat df;
    TextView textview1,textview2,textview3,textview4,txt1,txt2,txt3,txt4,txt5;
    Spinner spnExch;
    LinearLayout spnLay;
    RotateLoading progressBar1;
    TextView tv;
    /**
     * Rows now shown in the list. It is replaced only inside runnables posted to the main looper,
     * and the totals are read from it there.
     */
    List<TurnGetSet> ArryList;
    String[] temp;
    View view;
    /**
     * JSON keys read into node1 to node4 of each row. Some screens remap them: Top Clients reads
     * N3 into node2 and N4 into node3, and Prev. Span reads N8, N6 and N7. They are set in
     * onCreateView before the worker thread starts parsing.
     */
    String NODE_N1 = "N1", NODE_N2 = "N2", NODE_N3 = "N3", NODE_N4 = "N4";
    ArrayAdapter<String> dataAdapter;
    /**
     * Spinner labels. These defaults stay in place only when no report branch matches, and in that
     * case no adapter is set on the spinner.
     */
    List<String> exchData;
    /**
     * Fixed labels for the two POS screens. Spinner positions 0 to 2 select tilde sections 1 to 3.
     */
    List<String> exchClScripPos;
    CustAdaDrop3 custAdaTurnover;
    ListView listView1;
    Handler h;
    public Handler handler = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The same root view is returned at the end even when a setup step throws, because the
        // outer catch only swallows the exception.
        view = inflater.inflate(R.layout.fragment_drop_down_fragment3, container, false);

        try
        {
            listView1 = view.findViewById(R.id.lstRakStockMrgn);
            spnExch =  view.findViewById(R.id.spnExch);
            progressBar1 = view.findViewById(R.id.basic);
            spnLay = view.findViewById(R.id.exchSel);

            txt1 = view.findViewById(R.id.txt1);
            txt2 = view.findViewById(R.id.txt2);
            txt3 = view.findViewById(R.id.txt3);
            txt4 = view.findViewById(R.id.txt4);
            txt5 = view.findViewById(R.id.txt5);
            textview1 = view.findViewById(R.id.txttot1);
            textview2 = view.findViewById(R.id.txttot2);
            textview3 = view.findViewById(R.id.txttot3);
            textview4 = view.findViewById(R.id.txttot4);

            exchData = new ArrayList<>();
            exchData.add("OverAll");
            exchData.add("BSE");
            exchData.add("NSE");
            exchData.add("NSEF");
            exchData.add("MCX");
            exchData.add("NCDX");
            exchData.add("NSEC");
            exchData.add("MCXD");
            exchData.add("BSEM");
            exchData.add("BSEC");
            exchData.add("BSEF");
            exchData.add("MCXC");
            exchData.add("NSEL");

            // Built before the switch so the POS branches can overwrite it with an integer
            // pattern.
            df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            exchClScripPos = new ArrayList<>();
            exchClScripPos.add("Futures");
            exchClScripPos.add("Option");
            exchClScripPos.add("Net");

            // Each branch sets header text and hides unused columns for one report name. Names not
            // listed keep the default headers, keys and format, and leave the spinner with no
            // adapter.
            switch (Constants.ToolbarName.trim()) {
                case "Top Clients":
                    txt1.setText("Clients");
                    txt2.setText("Turn");
                    txt3.setText("Trades");
                    // node2 now reads key N3 and node3 reads N4, while node4 still reads N4 as
                    // well.
                    NODE_N2="N3";
                    NODE_N3="N4";
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    // A limit of -1 keeps trailing empty parts. Only parts whose trimmed text
                    // starts with P_ become labels. replace removes every P_ in the part and the
                    // untrimmed text is kept, so " P_NSE" becomes " NSE".
                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;
                case "Top Scripts":
                    txt1.setText("Scripts");
                    txt2.setText("Turn");
                    txt3.setText("Trades");
                    NODE_N2="N3";
                    NODE_N3="N4";
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;
                // Both MTM names share this branch. node3 holds the amount that the totals later
                // sum.
                case "Client Wise MTM Options":
                case "Client Wise MTM":

                    txt1.setText("ClientCode");
                    txt2.setText("ClientName");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp=null;
                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Branch MTM":

                    txt1.setText("Branch");
                    txt2.setText("Branch Name");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp=null;
                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Scrip Wise MTM":

                    txt1.setText("Scrip");
                    txt2.setText("Branch Name");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp=null;
                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Client Wise POS":
                    // Integer pattern in the default locale, so quantities show with no decimals.
                    // Under the default half-even rounding, 12.6 becomes 13 and 12.5 becomes 12.
                    df = new DecimalFormat("#");
                    txt1.setText("Client Code");
                    txt2.setText("Client Name");
                    txt3.setText("Qty");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp=null;
                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    // The P_ labels are still gathered above, but the spinner shows the fixed
                    // Futures, Option, Net list instead.
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchClScripPos);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Scrip Wise POS":
                    df = new DecimalFormat("#");
                    txt1.setText("Scrip Code");
                    txt2.setText("Scrip Name");
                    txt3.setText("Qty");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp=null;
                    temp = Constants.ServiceResp.split("\\|", -1);

                    exchData = new ArrayList<String>();

                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_",""));
                        }
                    }

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchClScripPos);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Client Wise Prev. Span":
                    // This report has no selector: the whole spinner row is hidden and only the
                    // section picked by the worker thread is shown. Keys N8, N6 and N7 feed node2,
                    // node3 and node4.
                    spnLay.setVisibility(View.GONE);
                    NODE_N2="N8";
                    NODE_N3="N6";
                    NODE_N4="N7";
                    txt1.setText("Exch");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);

                    break;

            }


            // The marquee label stays hidden while loading, and the empty-data paths make it
            // visible. A TextView marquee scrolls only while the view is selected, hence
            // setSelected(true).
            tv = view.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            tv.setSelected(true);
            progressBar1.start();

            spnExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> view, View view1, final int position, long id) {
                    try
                    {
                        // the response section after the selected position holds its JSON
                        final String[] ss = Constants.ServiceResp.split("\\~", -1);
                        // Position p reads tilde section p+1, so the spinner labels must be in the
                        // same order as the sections. For example, with "hdr~A~B", position 1
                        // parses B. This call runs on the main thread, and jsonParsing still
                        // defers its view changes by posting.
                        jsonParsing(ss[position + 1]);
                        tv.setVisibility(View.GONE);
                        tv.setSelected(true);
                        // These run after jsonParsing returns but before its runnable fires 1000
                        // ms later. The indicator therefore restarts now and the posted runnable
                        // stops it again.
                        progressBar1.start();
                    }
                    catch (Exception ex)
                    {
                        // Only the section index can throw here, since jsonParsing catches its own
                        // errors. The message is dropped and the screen is left as it is.
                        ex.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView)
                {
                }
            });

            // The first section is parsed off the main thread. Every view change this causes goes
            // through a Handler on the main looper.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final String[] ss1 = Constants.ServiceResp.split("\\~", -1);
                        String outputString;

                        switch (Constants.ToolbarName.trim())
                        {
                            case "Top Clients":
                                // Middle section: with 5 tilde parts the index is 5/2 = 2, and
                                // with 4 parts it is also 2.
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Top Scripts":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Client Wise MTM Options":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Client Wise MTM":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Branch MTM":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Scrip Wise MTM":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Client Wise POS":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Scrip Wise POS":
                                outputString = ss1[ss1.length / 2];
                                break;
                            case "Client Wise Prev. Span":
                                // Second-last section: with 5 parts the index is 3. A response
                                // with a single part gives -1, which throws into the catch below.
                                outputString = ss1[ss1.length - 2];
                                break;
                            default:
                                // Any other report name reads section 1, including the Scrip and
                                // Branch Prev. Span names that only the totals switch handles.
                                outputString = ss1[1];
                                break;
                        }

                        // An empty section means no data. After 500 ms the marquee label appears
                        // and the indicator stops, while the list and totals are left untouched.
                        if (outputString.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.VISIBLE);
                                    progressBar1.stop();
                                }
                            }, 500);
                        } else {
                            // Called on this worker thread. Here it only builds rows and posts its
                            // UI work to the main looper.
                            jsonParsing(outputString);
                        }
                    } catch (Exception ex) {
                        // A failure here, such as an index past the split array, ends the thread
                        // with no UI change, so the indicator keeps running.
                        ex.getMessage();
                    }
                }
            }.start();

        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
        return view;
    }

    /**
     * Parses one JSON section, expected to be an object whose "GT" array holds one object per row.
     * It updates the list and totals through runnables posted 1000 ms later on the main looper. It
     * may run on the worker thread or the main thread; either way, views are touched only inside
     * posted runnables. Invalid JSON, a missing "GT" key or a non-numeric value under the node3 or
     * node4 key aborts the whole call and only stops the indicator.
     */
    private void jsonParsing(String outputString)
    {
        try
        {
            JSONObject object = new JSONObject(outputString);

            // getJSONArray throws if GT is missing or is not an array, which sends control to the
            // outer catch.
            JSONArray jsonArray= object.getJSONArray("GT");
            // A new list is made on each call. Each posted runnable stores its own list in this
            // field on the main looper before reading it.
            final List<TurnGetSet> rows = new ArrayList<>();

            // An empty GT array installs an empty adapter, shows the marquee label and clears all
            // four totals.
            if(jsonArray.length()==0 && !outputString.trim().equals("")){
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ArryList = rows;
                        custAdaTurnover = new CustAdaDrop3(getActivity(),ArryList);
                        listView1.setAdapter(custAdaTurnover);

                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.stop();

                        textview1.setText("");
                        textview2.setText("");
                        textview3.setText("");
                        textview4.setText("");
                    }
                }, 1000);
            }else{

                for (int i=0;i<jsonArray.length();i++)
                {
                    TurnGetSet turnGetSet = new TurnGetSet();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // A key counts only if it is present, non-blank and not the text "null".
                    // org.json's getString gives "null" for a JSON null, so such cells become
                    // empty strings.
                    if (jsonObject.has(NODE_N1)&& !jsonObject.getString(NODE_N1).trim().equals("") && !jsonObject.getString(NODE_N1).equals("null")) {
                        turnGetSet.set_node1(jsonObject.getString(NODE_N1));
                    }else
                        turnGetSet.set_node1("");

                    if (jsonObject.has(NODE_N2)&& !jsonObject.getString(NODE_N2).trim().equals("") && !jsonObject.getString(NODE_N2).equals("null")) {
                        turnGetSet.set_node2(jsonObject.getString(NODE_N2));
                    }else
                        turnGetSet.set_node2("");

                    if (jsonObject.has(NODE_N3)&& !jsonObject.getString(NODE_N3).trim().equals("") && !jsonObject.getString(NODE_N3).equals("null")) {
                        // node3 and node4 are parsed and then formatted with df: "1234.567"
                        // becomes "1234.57", or "1235" on POS screens. Text that is not a number
                        // throws NumberFormatException, which abandons every row of this call.
                        turnGetSet.set_node3(df.format(Double.parseDouble(jsonObject.getString(NODE_N3))));
                    }else
                        turnGetSet.set_node3("");

                    if (jsonObject.has(NODE_N4)&& !jsonObject.getString(NODE_N4).trim().equals("") && !jsonObject.getString(NODE_N4).equals("null")) {
                        turnGetSet.set_node4(df.format(Double.parseDouble(jsonObject.getString(NODE_N4))));
                    }else
                        turnGetSet.set_node4("");

                    rows.add(turnGetSet);
                }

                // Both result paths post with the same 1000 ms delay. When several parses overlap,
                // the runnable posted last runs last and its rows stay on screen.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ArryList = rows;
                        custAdaTurnover = new CustAdaDrop3(getActivity(),ArryList);
                        listView1.setAdapter(custAdaTurnover);
                        progressBar1.stop();

                        try {

                            // All four totals are made visible first. Each branch then hides the
                            // ones its report does not use.
                            textview1.setVisibility(View.VISIBLE);
                            textview2.setVisibility(View.VISIBLE);
                            textview3.setVisibility(View.VISIBLE);
                            textview4.setVisibility(View.VISIBLE);
                            // Running sums for node2, node3 and node4.
                            double cnode2=0,cnode3=0,cnode4=0;

                            String val=Constants.ToolbarName.trim();

                            // column totals shown below the list
                            switch (val)
                            {
                                case "Top Clients":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        // A blank value in any row makes parseDouble throw into
                                        // the inner catch, which clears the totals. Here node2 is
                                        // raw text, while
                                        // node3 was already rounded by df, so the second total
                                        // sums rounded values.
                                        cnode2 = cnode2+ Double.parseDouble(ArryList.get(i).get_node2());
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    // For example, two rows with node2 "5" and "7" show 12.00 in
                                    // the first total.
                                    textview1.setText(df.format(cnode2));
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;
                                case "Top Scripts":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode2 = cnode2+ Double.parseDouble(ArryList.get(i).get_node2());
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText(df.format(cnode2));
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;
                                case "Client Wise MTM Options":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        // Only the amount column is summed and the first total is
                                        // blanked. For example, node3 values "10.25" and "-3.10"
                                        // give 7.15.
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;

                                case "Client Wise MTM":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;
                                case "Branch MTM":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;
                                case "Scrip Wise MTM":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;
                                case "Client Wise POS":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        // With df set to "#", quantities 12 and 30 show as 42 with
                                        // no decimals.
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;
                                case "Scrip Wise POS":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(cnode3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;

                                case "Client Wise Prev. Span":
                                    // The totals are rewritten on each pass, so after the last row
                                    // they hold the full sums of node2, node3 and node4. This path
                                    // runs only for a non-empty GT array, so at least one pass
                                    // happens.
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode2 = cnode2+ Double.parseDouble(ArryList.get(i).get_node2());
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                        cnode4 = cnode4+ Double.parseDouble(ArryList.get(i).get_node4());
                                        textview1.setText(df.format(cnode2));
                                        textview2.setText(df.format(cnode3));
                                        textview3.setText(df.format(cnode4));
                                        textview4.setVisibility(View.GONE);
                                    }
                                    break;
                                // This name has no branch in onCreateView, so it arrives with the
                                // default keys N2, N3, N4 and the two-decimal format.
                                case "Scrip Wise Prev. Span":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode2 = cnode2+ Double.parseDouble(ArryList.get(i).get_node2());
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                        cnode4 = cnode4+ Double.parseDouble(ArryList.get(i).get_node4());
                                        textview1.setText(df.format(cnode2));
                                        textview2.setText(df.format(cnode3));
                                        textview3.setText(df.format(cnode4));
                                        textview4.setVisibility(View.GONE);
                                    }
                                    break;
                                case "Branch Wise Prev. Span":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        cnode2 = cnode2+ Double.parseDouble(ArryList.get(i).get_node2());
                                        cnode3 = cnode3+ Double.parseDouble(ArryList.get(i).get_node3());
                                        cnode4 = cnode4+ Double.parseDouble(ArryList.get(i).get_node4());
                                        textview1.setText(df.format(cnode2));
                                        textview2.setText(df.format(cnode3));
                                        textview3.setText(df.format(cnode4));
                                        textview4.setVisibility(View.GONE);
                                    }
                                    break;
                            }

                        }catch (Exception ex){
                            // The adapter was set before this try, so a failed total leaves the
                            // rows on screen while the totals row reads empty.
                            ex.getMessage();
                            textview1.setText("");
                            textview2.setText("");
                            textview3.setText("");
                            textview4.setText("");
                        }

                    }
                }, 1000);

            }

        }catch (Exception ex){
            ex.getMessage();
            // Failures before any row list is posted only stop the indicator, and the earlier list
            // and totals stay as they were. Posting moves the stop onto the main looper when the
            // failure happened on the worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            });
        }
    }

}
