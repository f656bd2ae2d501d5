/*
 * Builds a list report whose headers, JSON keys, spinner entries and number format all depend on
 * the text in Constants.ToolbarName, using the delimited text held in Constants.ServiceResp.
 * onCreateView fills in those settings first, then starts a worker thread that parses the
 * "~"-separated piece at the middle of the response. Each later spinner choice parses a further
 * piece on the main thread. jsonParsing turns the piece's "GT" array into TurnGetSet rows and
 * posts a main-thread runnable that installs a CustAdaDrop3 adapter, stops the RotateLoading and
 * fills the totals row. NODE_N2 to NODE_N4 and df are fields set by the switch in onCreateView and
 * read by jsonParsing, so that switch must finish before any parse starts.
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

public class DropDownFragment2 extends Fragment {
    ArrayAdapter<String> dataAdapter;
    Spinner spnExch;
    /**
     * Holds the pieces of Constants.ServiceResp split on "|", which the report cases scan for
     * spinner labels.
     */
    String[] temp;
    ListView listView1;
    RotateLoading progressBar1;
    TextView tv,txt1,txt2,txt3,txt4,txt5,textview1,textview2,textview3,textview4;
    /**
     * Starts as the fixed exchange list; most report cases replace it with labels taken from the
     * response.
     */
    List<String> exchData;
    /**
     * These three fixed entries feed the spinner only for the Scrip Wise POS report.
     */
    List<String> exchClScripPos;

    CustAdaDrop3 custAdaDrop3;
    /**
     * Rows currently shown in listView1; it is reassigned only inside runnables posted to the main
     * looper, so the totals loops never see a list that is still being built.
     */
    List<TurnGetSet> ArryList;
    View view;
    /**
     * JSON keys read into node1 to node4 of each row; the MTM and POS reports keep these defaults,
     * while Top and Prev. Span reports remap N2 to N4 in onCreateView.
     */
    String NODE_N1 = "N1", NODE_N2 = "N2", NODE_N3 = "N3",NODE_N4 = "N4";
    public Handler handler = null;
    Handler uiHandler;
    /**
     * Formats node3, node4 and every total; Locale.US fixes the decimal point as '.', so 1234.5
     * becomes "1234.50" whatever the device locale is.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_drop_down_fragment2, container, false);
        try {

            listView1 = view.findViewById(R.id.lstRakStockMrgn);
            spnExch = view.findViewById(R.id.spnExch);
            progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
            txt1 = view.findViewById(R.id.txt1);
            txt2 = view.findViewById(R.id.txt2);
            txt3 = view.findViewById(R.id.txt3);
            txt4 = view.findViewById(R.id.txt4);
            txt5 = view.findViewById(R.id.txt5);
            textview1 = view.findViewById(R.id.txttot1);
            textview2 = view.findViewById(R.id.txttot2);
            textview3 = view.findViewById(R.id.txttot3);
            textview4 = view.findViewById(R.id.txttot4);

            // Thirteen entries; for Top Clients and Top Scripts, spinner position i selects
            // response piece total + i in onItemSelected.
            exchData = new ArrayList<String>();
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

            exchClScripPos = new ArrayList<>();
            exchClScripPos.add("Futures");
            exchClScripPos.add("Option");
            exchClScripPos.add("Net");

            // Chooses headers, key mapping, number format and spinner source per report; a name
            // matching no case keeps the defaults and leaves the spinner without an adapter.
            switch (Constants.ToolbarName.trim()) {
                case "Top Clients":
                    txt1.setText("Clients");
                    txt2.setText("Turn");
                    txt3.setText("Trades");
                    // With this remap node2 reads N3, node3 reads N4, and node4 still reads N4, so
                    // N2 is never read for the Top reports.
                    NODE_N2 = "N3";
                    NODE_N3 = "N4";
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
// Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
                    spnExch.setAdapter(dataAdapter);
                    break;
                case "Top Scripts":
                    txt1.setText("Scripts");
                    txt2.setText("Turn");
                    txt3.setText("Trades");
                    NODE_N2 = "N3";
                    NODE_N3 = "N4";
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
// Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
                    spnExch.setAdapter(dataAdapter);
                    break;
                case "Client Wise MTM Options":
                case "Client Wise MTM":
                    txt1.setText("ClientCode");
                    txt2.setText("ClientName");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    // Limit -1 keeps trailing empty pieces; for "X|L_NSE|L_BSE" the spinner shows
                    // "NSE" and "BSE" in that order. Only the trimmed text is tested for the
                    // prefix, and replace removes every "L_", so the leading spaces of a piece
                    // stay in its label.
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("L_")) {
                            exchData.add(temp[i].replace("L_", ""));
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

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("L_")) {
                            exchData.add(temp[i].replace("L_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;
                case "Scrip Wise MTM":
                    txt1.setText("Scrip");
                    txt2.setText("Scrip Name");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("L_")) {
                            exchData.add(temp[i].replace("L_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;
                case "Client Wise POS":
                    // "#" prints no fraction digits, so 12.6 becomes "13". This changes node3,
                    // node4 and the totals for this report only, because df is an instance field.
                    df = new DecimalFormat("#");

                    txt1.setText("ClientCode");
                    txt2.setText("ClientName");
                    txt3.setText("Qty");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("L_")) {
                            exchData.add(temp[i].replace("L_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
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

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("L_")) {
                            exchData.add(temp[i].replace("L_", ""));
                        }
                    }
                    // The spinner shows Futures, Option and Net here instead of the labels just
                    // collected, so positions 0 to 2 select pieces total to total + 2.
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchClScripPos);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;
                case "Client Wise Prev. Span":

                    // Prev. Span rows take node2 from N6, node3 from N4 and node4 from N5; N2 and
                    // N3 are not read.
                    NODE_N2 = "N6";
                    NODE_N3 = "N4";
                    NODE_N4 = "N5";
                    txt1.setText("Client");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);
                    temp = null;

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        // Prev. Span reports take their spinner labels from pieces prefixed "P_"
                        // instead of "L_".
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;
                case "Scrip Wise Prev. Span":

                    NODE_N2 = "N6";
                    NODE_N3 = "N4";
                    NODE_N4 = "N5";
                    txt1.setText("Scrip");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);
                    temp = null;

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    // The Branch Wise Prev. Span case begins right after this break and uses the
                    // same keys, headers and "P_" labels as the two cases above.
                    break;case "Branch Wise Prev. Span":

                    NODE_N2 = "N6";
                    NODE_N3 = "N4";
                    NODE_N4 = "N5";
                    txt1.setText("Branch");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);
                    temp = null;

                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int i = 0; i < temp.length; i++) {
                        if (temp[i].trim().startsWith("P_")) {
                            exchData.add(temp[i].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;
            }
            // The marquee is the no-data notice; it stays hidden unless a piece is empty or a "GT"
            // array has no elements. A TextView marquee scrolls only while it is selected, hence
            // setSelected(true).
            tv = view.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            tv.setSelected(true);

            // The progress bar is stopped by the runnables posted from jsonParsing, by the
            // empty-data path above, or when a spinner position has no block.
            progressBar1.start();

            // This listener runs on the main thread, so the JSON work for a chosen entry happens
            // there; the views are still updated later by the runnables that jsonParsing posts.
            spnExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        progressBar1.start();
                        // Splits with limit -1 so empty pieces keep their place and the index
                        // arithmetic below stays aligned.
                        String[] ServiceResp = Constants.ServiceResp.split("\\~", -1);
                        myLOOP:
                        {
                            // The names listed match those handled in the setup switch; any other
                            // name skips the parse and leaves the progress bar that was just
                            // started running.
                            switch (Constants.ToolbarName.trim()) {
                                case "Top Clients":
                                case "Top Scripts":
                                case "Client Wise MTM Options":
                                case "Client Wise MTM":
                                case "Scrip Wise MTM":
                                case "Branch MTM":
                                case "Client Wise POS":
                                case "Scrip Wise POS":
                                case "Client Wise Prev. Span":
                                case "Scrip Wise Prev. Span":
                                case "Branch Wise Prev. Span":
                                    try {
                                        // The JSON blocks for the spinner entries start at the middle of the response
                                    	int total = ServiceResp.length / 2;
                                        // With 6 pieces total is 3, so position 0 reads index 3
                                        // and position 2 reads index 5; position 3 would read
                                        // index 6, throw, and reach the catch below, which stops
                                        // the progress bar.
                                        String AllData = ServiceResp[total + position];
                                        jsonParsing(AllData);
                                    } catch (Exception e) {
                                        e.getMessage();
                                        progressBar1.stop();
                                    }
                                    // Leaves the labeled block, not just the switch, and then
                                    // continues to the marquee reset.
                                    break myLOOP;
                            }
                        }
                        // Hides any earlier no-data notice right away; if the new piece also has
                        // an empty "GT" array, the delayed runnable shows the notice again.
                        tv.setVisibility(View.GONE);
                        tv.setSelected(true);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The first parse runs on this worker thread so the initial JSON work stays off the
            // main thread; it touches views only through handlers on the main looper.
            Thread tx = new Thread() {

                @Override
                public void run() {
                    String AllData = null;
                    try {
                        String[] ServiceResp = Constants.ServiceResp.split("\\~", -1);
                        switch (Constants.ToolbarName.trim()) {
                            case "Top Clients":
                            case "Client Wise MTM Options":
                            case "Client Wise MTM":
                            case "Scrip Wise MTM":
                            case "Branch MTM":
                            case "Client Wise POS":
                            case "Scrip Wise POS":
                            case "Top Scripts":
                            case "Client Wise Prev. Span":
                            case "Scrip Wise Prev. Span":
                            case "Branch Wise Prev. Span":
                                // This is the same piece that spinner position 0 selects; with 7
                                // pieces, 7 / 2 gives index 3.
                                AllData = ServiceResp[ServiceResp.length / 2];
                                break;
                        }
                        // Applies only when the toolbar name matched no case; a response with
                        // fewer than two pieces then throws, and run ends in the catch without
                        // stopping the progress bar.
                        if (AllData == null) {
                            AllData = ServiceResp[1];
                        }
                        String finalAllData = AllData;

                        // An empty piece cannot be parsed as a JSON object, so after 500 ms this
                        // path only shows the notice and stops the progress bar.
                        if (finalAllData.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    tv.setVisibility(View.VISIBLE);
                                    progressBar1.stop();
                                }
                            }, 500);
                        } else {
                            jsonParsing(AllData);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

            };
            tx.start();
        } catch (Exception e) {
            e.getMessage();
        }
        return view;
    }

    /**
     * Parses one JSON object whose "GT" array lists the rows. Node1 and node2 keep their text,
     * while node3 and node4 are parsed as doubles and reformatted with df. Any failure, such as
     * invalid JSON, a missing "GT" key or non-numeric text, drops every row from this piece and
     * only stops the progress bar. It can be called from the worker thread or the main thread
     * because views change only in posted runnables.
     */
    private void jsonParsing(String AllData) {
        try {
            JSONObject jsonobj = new JSONObject(AllData);
            JSONArray jsonobj1 = jsonobj.getJSONArray("GT");
            // Final so the posted runnables can capture it; each call builds its own list.
            final List<TurnGetSet> list = new ArrayList<>();
            if (jsonobj1.length() != 0) {
                for (int i = 0; i < jsonobj1.length(); i++) {
                    TurnGetSet objTurnGetSet = new TurnGetSet();

                    JSONObject jsonData = jsonobj1.getJSONObject(i);

                    // A missing key, blank text or the text "null" all give an empty cell rather
                    // than an exception.
                    if (jsonData.has(NODE_N1) && !jsonData.getString(NODE_N1).trim().equals("") && !jsonData.getString(NODE_N1).equals("null")) {
                        objTurnGetSet.set_node1(jsonData.getString(NODE_N1));
                    } else {
                        objTurnGetSet.set_node1("");
                    }

                    if (jsonData.has(NODE_N2) && !jsonData.getString(NODE_N2).trim().equals("") && !jsonData.getString(NODE_N2).equals("null") && !jsonData.getString(NODE_N2).equals(null)) {
                        objTurnGetSet.set_node2(jsonData.getString(NODE_N2));
                    } else {
                        objTurnGetSet.set_node2("");
                    }

                    if (jsonData.has(NODE_N3) && !jsonData.getString(NODE_N3).trim().equals("") && !jsonData.getString(NODE_N3).equals("null") && !jsonData.getString(NODE_N3).equals(null)) {
                        // "1234.6" becomes "1234.60" under the default df, or "1235" under "#";
                        // text that is not a number throws NumberFormatException and abandons the
                        // whole piece at the outer catch.
                        objTurnGetSet.set_node3(df.format(Double.parseDouble(jsonData.getString(NODE_N3))));
                    } else {
                        objTurnGetSet.set_node3("");
                    }
                    if (jsonData.has(NODE_N4) && !jsonData.getString(NODE_N4).trim().equals("") && !jsonData.getString(NODE_N4).equals("null") && !jsonData.getString(NODE_N4).equals(null)) {
                        objTurnGetSet.set_node4(df.format(Double.parseDouble(jsonData.getString(NODE_N4))));
                    } else {
                        objTurnGetSet.set_node4("");
                    }
                    // Rows keep the order of the "GT" array, and that is the order the list
                    // displays.
                    list.add(objTurnGetSet);
                }
                // The runnable stores this parse's list in the ArryList field on the main thread
                // when it runs, so it shows the list its own parse built.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ArryList = list;
                        // A new adapter is built for every parse, and getActivity is read when the
                        // runnable runs, not when the parse ran.
                        custAdaDrop3 = new CustAdaDrop3(getActivity(), ArryList);
                        listView1.setAdapter(custAdaDrop3);
                        progressBar1.stop();
                        // All four totals are made visible first, and each report case then hides
                        // the ones it does not fill.
                        textview1.setVisibility(View.VISIBLE);
                        textview2.setVisibility(View.VISIBLE);
                        textview3.setVisibility(View.VISIBLE);
                        textview4.setVisibility(View.VISIBLE);

                        try {
                            switch (Constants.ToolbarName.trim()) {
                                case "Top Clients":
                                case "Top Scripts": {
                                    // Sums node2, which holds raw N3 text, and node3, which holds
                                    // formatted N4 text; rows with N3 "100.5" and "200" and N4 "3"
                                    // and "4" give "300.50" and "7.00". A blank cell holds "",
                                    // parseDouble throws, and the catch leaves both totals with
                                    // their earlier text.
                                    double MaxLvl1 = 0.0;
                                    double MaxLvl2 = 0.0;
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        MaxLvl1 += Double.parseDouble(ArryList.get(i).get_node2());
                                        MaxLvl2 += Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText(df.format(MaxLvl1));
                                    textview2.setText(df.format(MaxLvl2));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                }
                                break;
                                case "Client Wise MTM Options":
                                case "Client Wise MTM":
                                case "Scrip Wise MTM":
                                case "Branch MTM":
                                case "Scrip Wise POS":
                                case "Client Wise POS": {
                                    // Sums node3 after df has already rounded it: under "#", N3
                                    // values "10.4" and "20.4" are stored as "10" and "20", so the
                                    // total is "30" and not the 31 that rounding 30.8 would give.
                                    // The amount goes in textview2, and textview1 is blanked.
                                    double MaxLvl = 0.0;
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        MaxLvl += Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(MaxLvl));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                }
                                break;
                                case "Client Wise Prev. Span":
                                case "Branch Wise Prev. Span":
                                case "Scrip Wise Prev. Span": {
                                    // Sums node2 (N6), node3 (N4) and node4 (N5) into three
                                    // totals. The texts are rewritten after each row, so once the
                                    // loop ends they hold the full sums; if a row throws, they
                                    // hold the sums up to the row before it.
                                    double MaxLvl1 = 0.0;
                                    double MaxLvl2 = 0.0;
                                    double MaxLvl3 = 0.0;
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        MaxLvl1 += Double.parseDouble(ArryList.get(i).get_node2());
                                        MaxLvl2 += Double.parseDouble(ArryList.get(i).get_node3());
                                        MaxLvl3 += Double.parseDouble(ArryList.get(i).get_node4());
                                        textview1.setText(df.format(MaxLvl1));
                                        textview2.setText(df.format(MaxLvl2));
                                        textview3.setText(df.format(MaxLvl3));
                                        textview4.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }, 1000);
            } else {
                // An empty "GT" array shows the no-data notice and blanks all four totals after
                // the same 1000 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Installs the empty list so rows from an earlier spinner choice do not
                        // stay on screen.
                        ArryList = list;
                        custAdaDrop3 = new CustAdaDrop3(getActivity(), ArryList);
                        listView1.setAdapter(custAdaDrop3);
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.stop();

                        textview1.setText("");
                        textview2.setText("");
                        textview3.setText("");
                        textview4.setText("");
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.getMessage();
            // A parse failure stops the progress bar on the main thread, without waiting for the
            // usual delay.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            });
        }
    }
}
