/*
 * Shows a tabular report picked by the static Constants.ToolbarName, using data held in the
 * delimited text of Constants.ServiceResp. onCreateView first sets the column headers, the JSON
 * key names and the number format for the chosen report, and fills the spinner. It then starts a
 * worker thread that parses the first data segment. Picking a spinner entry parses the segment at
 * that position plus one. jsonParsing turns the "GT" array into TurnGetSet rows, then posts to the
 * main looper, one second later, the adapter swap, the progress stop and the column totals. The
 * NODE_N fields and df are set before any parse starts, and every later parse reads them.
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
import android.widget.AdapterView.OnItemSelectedListener;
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

public class DropDownFragment extends Fragment {
    View view;
    /**
     * List that shows one row per element of the parsed "GT" array.
     */
    ListView listView1;
    /**
     * Loading indicator. It is started on setup and on every spinner pick, and stopped by the
     * runnables that jsonParsing posts.
     */
    RotateLoading progressBar1;



    /**
     * txt1 to txt5 are the column headers. textview1 to textview4 form the totals row. tv is a
     * marquee label that is shown when there is no data to list.
     */
    TextView textview1, textview2, textview3, textview4,
            txt1, txt2, txt3, txt4, txt5, tv;
    /**
     * JSON keys that jsonParsing reads into node1 to node4 of each row. node1 always comes from
     * "N1". The top reports read "N3" into node2 and "N4" into node3. The Prev. Span reports read
     * "N6", "N4" and "N5" into node2, node3 and node4.
     */
    String NODE_N1 = "N1", NODE_N2="N2", NODE_N3="N3", NODE_N4="N4";


    /**
     * Built again on every parse from ArryList, so the list gets a new adapter each time instead
     * of an updated one.
     */
    CustAdaDrop3 custAdaTurnover;

    /**
     * exchData starts as a fixed list of exchange names, but each report case below replaces it
     * with labels taken from ServiceResp. exchClScripPos holds the three choices that the two POS
     * reports show.
     */
    List<String> exchData, exchClScripPos;
    /**
     * Rows from the latest parse. They are written by the thread that runs jsonParsing and read by
     * the runnables posted to the main thread.
     */
    List<TurnGetSet> ArryList;
    Spinner spnExch;
    ArrayAdapter<String> dataAdapter;
    Handler h;
    /**
     * Formats node3, node4 and the totals. The default "0.00" pattern with US symbols turns 7.126
     * into "7.13" on any device locale. The POS reports switch to "#", which drops the decimals,
     * so 12.7 becomes "13".
     */
    DecimalFormat df;
    String[] temp;
    public Handler handler = null;



    public DropDownFragment() {
        // Required empty public constructor
    }


    /**
     * Binds the views, configures the report from ToolbarName, wires the spinner and starts the
     * first load on a worker thread. The view is returned at once, and rows arrive later through
     * posted runnables. Any exception during setup is caught here and the inflated view is still
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_drop_down, container, false);

        try {
            listView1 = (ListView) view.findViewById(R.id.lstRakStockMrgn);
            spnExch= (Spinner) view.findViewById(R.id.spnExch);
            progressBar1= (RotateLoading) view.findViewById(R.id.basic);


            txt1 = (TextView) view.findViewById(R.id.txt1);
            txt2 = (TextView) view.findViewById(R.id.txt2);
            txt3 = (TextView) view.findViewById(R.id.txt3);
            txt4 = (TextView) view.findViewById(R.id.txt4);
            txt5 = (TextView) view.findViewById(R.id.txt5);

            textview1 = (TextView) view.findViewById(R.id.txttot1);
            textview2 = (TextView) view.findViewById(R.id.txttot2);
            textview3= (TextView) view.findViewById(R.id.txttot3);
            textview4 = (TextView) view.findViewById(R.id.txttot4);

            // Default spinner labels. Every case in the switch below replaces them.
            exchData= new ArrayList<String>();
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

            // Two decimal places with a dot separator, used by every report except the two POS
            // ones.
            df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

            // Choices shown by the spinner for the Client Wise POS and Scrip Wise POS reports.
            exchClScripPos= new ArrayList<String>();
            exchClScripPos.add("Futures");
            exchClScripPos.add("Option");
            exchClScripPos.add("Net");

            // Each case sets the headers, hides the unused header columns and rebuilds exchData
            // from ServiceResp. A title that matches no case leaves the spinner without an adapter
            // and keeps the default keys and the "0.00" format.
            switch (Constants.ToolbarName.trim()) {
                case "Client Wise MTM Options":
                case "Client Wise MTM":
                    txt1.setText("ClientCode");
                    txt2.setText("ClientName");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    // Splitting on "|" with limit -1 keeps trailing empty pieces. Each piece whose
                    // trimmed text starts with "P_" becomes a spinner label with every "P_"
                    // removed, so "P_NSE" becomes "NSE". Any leading spaces stay, because replace
                    // works on the untrimmed piece.
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;


                case "Client Wise POS":
                    // POS reports show quantities, so values and totals are printed as whole
                    // numbers.
                    df = new DecimalFormat("#");
                    txt1.setText("Client Code");
                    txt2.setText("Client Name");
                    txt3.setText("Qty");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    // The spinner lists Futures, Option and Net here instead of the P_ labels,
                    // although exchData is still rebuilt. Position p still selects tilde segment
                    // p+1.
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchClScripPos);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    // Same spinner choices as Client Wise POS, so the three entries select tilde
                    // segments 1, 2 and 3.
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchClScripPos);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Branch MTM":
                    txt1.setText("Branch");
                    txt2.setText("Branch Name");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Scrip Wise MTM":
                    txt1.setText("Scrip");
                    txt2.setText("Scrip Name");
                    txt3.setText("Amt");
                    txt2.setGravity(Gravity.START);
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);

                    break;

                case "Top Clients":
                    txt1.setText("Clients");
                    txt2.setText("Turn");
                    txt3.setText("Trades");
                    // The top reports move the keys one step, so the Turn column comes from "N3"
                    // and the Trades column from "N4". node1 stays on "N1".
                    NODE_N2="N3";
                    NODE_N3="N4";
                    txt4.setVisibility(View.GONE);
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;

                case "Client Wise Prev. Span":
                    // The Prev. Span reports are the only ones that keep txt4 visible, so they
                    // show three value columns, filled from "N6", "N4" and "N5".
                    NODE_N2="N6";
                    NODE_N3="N4";
                    NODE_N4="N5";
                    txt1.setText("Client");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;

                case "Scrip Wise Prev. Span":
                    NODE_N2="N6";
                    NODE_N3="N4";
                    NODE_N4="N5";
                    txt1.setText("Scrip");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;

                case "Branch Wise Prev. Span":
                    NODE_N2="N6";
                    NODE_N3="N4";
                    NODE_N4="N5";
                    txt1.setText("Branch");
                    txt2.setText("TL Diff");
                    txt3.setText("C. Sp. Exp.");
                    txt4.setText("P. Sp. Exp.");
                    txt5.setVisibility(View.GONE);

                    temp = null;
                    temp = Constants.ServiceResp.split("\\|", -1);
                    exchData = new ArrayList<String>();
                    for (int index = 0; index < temp.length; index++) {
                        if (temp[index].trim().startsWith("P_")) {
                            exchData.add(temp[index].replace("P_", ""));
                        }
                    }
                    dataAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, exchData);
                    dataAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnExch.setAdapter(dataAdapter);
                    break;

            }

            /**marquee text***/
            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // The marquee stays hidden until a parse finds no rows or the first segment is empty.
            // setSelected(true) is what lets a TextView marquee scroll.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);


            // Keeps running until one of the runnables posted by the worker thread or by
            // jsonParsing stops it.
            progressBar1.start();


            // Position p parses tilde segment p+1, and segment 0 is never parsed. For example, the
            // third entry (p=2) parses segment 3. An index past the last segment throws and is
            // caught, leaving the screen as it was.
            spnExch.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {

                    try {
                        String[] temp = null;
                        temp = Constants.ServiceResp.split("\\~", -1);
                        String res = temp[position+1];
                        // Here the parsing runs on the main thread. The marquee is hidden and the
                        // progress restarted right after, and the runnable that jsonParsing posted
                        // stops it again a second later.
                        jsonParsing(res);

                        tv.setVisibility(View.GONE);
                        tv.setSelected(true);
                        progressBar1.start();
                    } catch (Exception e) {
                        String HandleError = e.getMessage();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Parses tilde segment 1 off the main thread for the first view. The view changes it
            // makes go through a Handler bound to the main looper.
            Thread t=new Thread(){
                @Override
                public void run() {
                    try {
                        String[] temp = null;
                        temp = Constants.ServiceResp.split("\\~", -1);
                        String res = temp[1];

                        // An empty first segment skips parsing. After 500 ms the marquee is shown
                        // and the progress stopped, and the list gets no adapter.
                        if(res.equals("")){
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    tv.setVisibility(View.VISIBLE);
                                    progressBar1.stop();
                                }
                            }, 500);
                        }
                        else{
                            jsonParsing(res);
                        }

                    }catch(Exception e){
                        String HandleError=e.getMessage();
                    }
                }
            };
            t.start();

        } catch (Exception Ex) {
            String HandleError=Ex.getMessage();
        }


        return view;
    }


    /**
     * Reads the "GT" array of a JSON object and builds one TurnGetSet per element. One second
     * later it posts the adapter swap and the totals to the main looper. It is called both from
     * the worker thread and from the spinner listener on the main thread. A missing "GT" key or
     * malformed text throws into the final catch, which stops the progress.
     */
    private void jsonParsing(String result)
    {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray json = obj.getJSONArray("GT");
            final List<TurnGetSet> rows = new ArrayList<TurnGetSet>();
            // An empty array gets an empty adapter, a visible marquee and blank totals. The second
            // condition holds whenever the JSONObject above parsed, since blank text cannot parse.
            if (json.length() == 0 && !result.trim().equals("")) {
                ArryList = rows;

                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        custAdaTurnover = new CustAdaDrop3(getActivity(), ArryList);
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
            } else {
                for (int i = 0; i < json.length(); i++) {

                    TurnGetSet jf = new TurnGetSet();
                    JSONObject FI = json.getJSONObject(i);

                    // A key is kept only when it is present and its text is neither "" nor "null";
                    // otherwise the cell is "". For example, {"N1":"A1","N3":"7.126"} with default
                    // keys gives node1 "A1", node2 "" and node3 "7.13".
                    if (FI.has(NODE_N1) && !FI.getString(NODE_N1).equals("") && !FI.getString(NODE_N1).equals("null")) {
                        jf.set_node1(FI.getString(NODE_N1));
                    } else {
                        jf.set_node1("");
                    }

                    if (FI.has(NODE_N2) && !FI.getString(NODE_N2).equals("") && !FI.getString(NODE_N2).equals("null")) {
                        jf.set_node2(FI.getString(NODE_N2));
                    } else {
                        jf.set_node2("");
                    }

                    if (FI.has(NODE_N3) && !FI.getString(NODE_N3).equals("") && !FI.getString(NODE_N3).equals("null")) {
                        // node3 and node4 pass through Double.parseDouble and df. A non-numeric
                        // value throws and ends the whole parse, so the list keeps the rows from
                        // the previous parse.
                        jf.set_node3(df.format(Double.parseDouble(FI.getString(NODE_N3))));
                    } else {
                        jf.set_node3("");
                    }

                    if (FI.has(NODE_N4) && !FI.getString(NODE_N4).equals("") && !FI.getString(NODE_N4).equals("null")) {
                        jf.set_node4(df.format(Double.parseDouble(FI.getString(NODE_N4))));
                    } else {
                        jf.set_node4("");
                    }


                    rows.add(jf);

                }

                // The runnable reads this field when it runs, not the local rows list. The
                // one-second delay separates the parse from the screen update.
                ArryList = rows;
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        custAdaTurnover = new CustAdaDrop3(getActivity(), ArryList);
                        listView1.setAdapter(custAdaTurnover);
                        progressBar1.stop();

                        try {
                            // The totals parse the stored cell strings. POS totals therefore add
                            // already-rounded quantities, and an empty cell makes parseDouble("")
                            // throw, which sends control to the catch that blanks all four totals.
                            double node2 = 0, node3 = 0, node4 = 0;

                            // All four totals are shown first, and then each case hides the ones
                            // its report does not fill.
                            textview1.setVisibility(View.VISIBLE);
                            textview2.setVisibility(View.VISIBLE);
                            textview3.setVisibility(View.VISIBLE);
                            textview4.setVisibility(View.VISIBLE);

                            switch (Constants.ToolbarName.trim()) {
                                case "Client Wise MTM Options":
                                case "Client Wise MTM":
                                case "Client Wise POS":
                                case "Scrip Wise MTM":
                                case "Scrip Wise POS":
                                case "Branch MTM":
                                    // These reports have a single value column, so only the node3
                                    // sum is shown, under textview2, and textview1 is blanked.
                                    // Rows 10.5 and 4.25 give "14.75" with "0.00".
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        node3 = node3 + Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText("");
                                    textview2.setText(df.format(node3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;

                                case "Top Clients":
                                case "Top Scripts":
                                    // node2 holds the raw server text that df never formatted, so
                                    // its sum uses the full precision. Only the displayed total is
                                    // rounded by df.
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        node2 = node2 + Double.parseDouble(ArryList.get(i).get_node2());
                                        node3 = node3 + Double.parseDouble(ArryList.get(i).get_node3());
                                    }
                                    textview1.setText(df.format(node2));
                                    textview2.setText(df.format(node3));
                                    textview3.setVisibility(View.GONE);
                                    textview4.setVisibility(View.GONE);
                                    break;

                                case "Client Wise Prev. Span":
                                case "Scrip Wise Prev. Span":
                                case "Branch Wise Prev. Span":
                                    // The labels are rewritten on every pass, so after the last
                                    // row they hold the full sums of node2, node3 and node4.
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        node2 = node2 + Double.parseDouble(ArryList.get(i).get_node2());
                                        node3 = node3 + Double.parseDouble(ArryList.get(i).get_node3());
                                        node4 = node4 + Double.parseDouble(ArryList.get(i).get_node4());

                                        textview1.setText(df.format(node2));
                                        textview2.setText(df.format(node3));
                                        textview3.setText(df.format(node4));
                                        textview4.setVisibility(View.GONE);
                                    }
                                    break;
                            }

                        }catch (Exception e){
                            String HandleError=e.getMessage();
                            // When a total cannot be parsed, the whole totals row is blanked,
                            // while the list keeps its new rows.
                            textview1.setText("");
                            textview2.setText("");
                            textview3.setText("");
                            textview4.setText("");
                        }

                    }
                }, 1000);
            }
        }
        catch (Exception Ex) {
            String HandleError=Ex.getMessage();
            // Stops the loading indicator on the calling thread. This is the only view change in
            // this method that is not posted.
            progressBar1.stop();
        }
    }


}
