/*
 * Shows one list of rows with column totals, taken from the shared response string
 * Constants.ServiceResp for the screen named in Constants.ToolbarName. onCreateView sets the
 * column headers, starts the spinner and hands the work to a background thread, which picks one
 * '~'-separated segment of the response and passes it to jsonParsing. jsonParsing turns the
 * segment's GT array into TurnGetSet rows, then posts to the main thread to fill the list through
 * CustAdaTurnover and write the totals. A blank segment or an empty GT array instead shows the
 * marquee message.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.Common.TurnGetSet;
import com.tormetro.CustomAdapter.CustAdaTurnover;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TurnOverFragment extends Fragment {
    View view;
    ListView listView1;
    RotateLoading progressBar1;
    TextView tv, txt1, txt2, txt3, txt4, txt5;
    /**
     * Keys read from each GT entry: N1 is the row label and N2 to N5 are numeric figures.
     */
    final String NODE_N1 = "N1";
    final String NODE_N2 = "N2";
    final String NODE_N3 = "N3";
    final String NODE_N4 = "N4";
    final String NODE_N5 = "N5";
    /**
     * Filled by jsonParsing on the background thread and read by the posted main-thread runnable,
     * which runs only after the list is complete.
     */
    List<TurnGetSet> ArryList;
    CustAdaTurnover custAdaTurnover;
    TextView textview1, textview2, textview3, textview4;
    public Handler handler = null;
    /**
     * Two decimals and no grouping separator: a total of 1244.5 is shown as 1244.50.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    Handler h;

    public TurnOverFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_turn_over, container, false);

        try {
            listView1 = view.findViewById(R.id.lstRakStockMrgn);
            progressBar1 = view.findViewById(R.id.basic);
            tv = view.findViewById(R.id.lblmarquee);
            txt1 = view.findViewById(R.id.txt1);
            txt2 = view.findViewById(R.id.txt2);
            txt3 = view.findViewById(R.id.txt3);
            txt4 = view.findViewById(R.id.txt4);
            txt5 = view.findViewById(R.id.txt5);
            textview1 = view.findViewById(R.id.txttot1);
            textview2 = view.findViewById(R.id.txttot2);
            textview3 = view.findViewById(R.id.txttot3);
            textview4 = view.findViewById(R.id.txttot4);

            // The marquee text stays hidden until a load finds no data or fails; setSelected lets
            // a marquee TextView scroll.
            tv.setVisibility(View.GONE);
            tv.setSelected(true);
            progressBar1.start();

            // Only the three span screens relabel the headers and drop the fifth column; any other
            // name, such as Turnover, keeps the labels from the layout.
            switch (Constants.ToolbarName.trim()) {

                case "Branch Wise Span":
                    txt1.setText("Branch");
                    txt2.setText("Span");
                    txt3.setText("MVM");
                    txt4.setText("Total");
                    txt5.setVisibility(View.GONE);
                    break;
                case "Scrip Wise Span":
                    txt1.setText("Client");
                    txt2.setText("Span");
                    txt3.setText("MVM");
                    txt4.setText("Total");
                    txt5.setVisibility(View.GONE);
                    break;
                case "Client Wise Span":
                    txt1.setText("Client");
                    txt2.setText("Span");
                    txt3.setText("MVM");
                    txt4.setText("Total");
                    txt5.setVisibility(View.GONE);
                    break;
            }

            // Splitting and parsing run off the main thread; each view change from here on is
            // posted back to the main looper, since views may only be touched there.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String array_spilt = "";
                        // Each screen reads a different segment of the same response: index 1 for
                        // client span and any unlisted name, 2 for branch span, 3 for scrip span.
                        // The limit of -1 keeps trailing empty segments, so for "a~b~~" the split
                        // gives four parts and index 3 is an empty string that reaches the blank
                        // check below instead of throwing.
                        switch (Constants.ToolbarName.trim()) {

                            case "Branch Wise Span":
                                array_spilt = Constants.ServiceResp.split("\\~", -1)[2];
                                break;

                            case "Scrip Wise Span":
                                array_spilt = Constants.ServiceResp.split("\\~", -1)[3];
                                break;

                            case "Client Wise Span":
                                array_spilt = Constants.ServiceResp.split("\\~", -1)[1];
                                break;

                            default:
                                array_spilt = Constants.ServiceResp.split("\\~", -1)[1];
                                break;

                        }
                        // A blank segment means no data: after 500 ms the marquee message is shown
                        // and the spinner stopped, and jsonParsing is never called.
                        if (array_spilt.equals("")) {
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tv.setVisibility(View.VISIBLE);
                                    progressBar1.stop();
                                }
                            }, 500);

                        } else {

                            jsonParsing(array_spilt);
                        }

                    } catch (final Exception e) {
                        e.getMessage();
                        // A failure here, such as a response with too few segments for the chosen
                        // index, still stops the spinner and shows the message, on the main
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                tv.setVisibility(View.VISIBLE);
                                progressBar1.stop();
                            }
                        });
                    }
                }
            }.start();

        } catch (Exception e) {
            e.getMessage();
        }
        return view;

    }

    /**
     * Runs on the background thread started in onCreateView. The segment must be a JSON object
     * holding a GT array; a missing GT key or invalid JSON lands in the catch, which stops the
     * spinner but leaves the marquee hidden.
     */
    private void jsonParsing(String serviceResp) {
        try {

            final JSONObject resultObject = new JSONObject(serviceResp);
            final JSONArray jsonArray = resultObject.getJSONArray("GT");
            // A new list on each call, so rows from an earlier parse are not carried over.
            ArryList = new ArrayList<>();

            if (jsonArray.length() != 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    TurnGetSet obj = new TurnGetSet();
                    JSONObject c = jsonArray.getJSONObject(j);

                    // A missing key, an empty string and the text "null" (what getString gives for
                    // a JSON null) all become "" for N1 and "0" for the figures N2 to N5, which the
                    // rows and totals parse as numbers.
                    if (c.has(NODE_N1) && !c.getString(NODE_N1).equals("") && !c.getString(NODE_N1).equals("null")) {
                        obj.set_node1(c.getString(NODE_N1));
                    } else
                        obj.set_node1("");

                    if (c.has(NODE_N2) && !c.getString(NODE_N2).equals("") && !c.getString(NODE_N2).equals("null")) {
                        obj.set_node2(c.getString(NODE_N2));
                    } else
                        obj.set_node2("0");

                    if (c.has(NODE_N3) && !c.getString(NODE_N3).equals("") && !c.getString(NODE_N3).equals("null")) {
                        obj.set_node3(c.getString(NODE_N3));
                    } else
                        obj.set_node3("0");

                    if (c.has(NODE_N4) && !c.getString(NODE_N4).equals("") && !c.getString(NODE_N4).equals("null")) {
                        obj.set_node4(c.getString(NODE_N4));
                    } else
                        obj.set_node4("0");

                    if (c.has(NODE_N5) && !c.getString(NODE_N5).equals("") && !c.getString(NODE_N5).equals("null")) {
                        obj.set_node5(c.getString(NODE_N5));
                    } else
                        obj.set_node5("0");

                    ArryList.add(obj);
                }

                // The list and totals are applied one second later on the main thread, after every
                // row has been added.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // getActivity is read when the runnable runs, one second after parsing,
                        // not when the rows were built.
                        custAdaTurnover = new CustAdaTurnover(getActivity(), ArryList);
                        listView1.setAdapter(custAdaTurnover);
                        progressBar1.stop();

                        try {
                            // Totals are summed from the stored strings, so a figure that
                            // Double.parseDouble rejects jumps to the catch and leaves the total
                            // fields without new text; the "0" defaults set during parsing keep
                            // missing figures from doing that.
                            double txtTotal1 = 0, txtTotal2 = 0, txtTotal3 = 0, txtTotal4 = 0;
                            textview1.setVisibility(View.VISIBLE);
                            textview2.setVisibility(View.VISIBLE);
                            textview3.setVisibility(View.VISIBLE);
                            textview4.setVisibility(View.VISIBLE);

                            // Turnover sums N2 to N5 into the four totals; the span screens sum N2
                            // to N4 and hide the fourth. For two span rows with N2 of 10.5 and 4,
                            // the first total reads 14.50. Any other name leaves the totals
                            // visible with their existing text.
                            switch (Constants.ToolbarName.trim()) {
                                case "Turnover":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        txtTotal1 = txtTotal1 + Double.parseDouble(ArryList.get(i).get_node2());
                                        txtTotal2 = txtTotal2 + Double.parseDouble(ArryList.get(i).get_node3());
                                        txtTotal3 = txtTotal3 + Double.parseDouble(ArryList.get(i).get_node4());
                                        txtTotal4 = txtTotal4 + Double.parseDouble(ArryList.get(i).get_node5());
                                    }

                                    textview1.setText(df.format(txtTotal1));
                                    textview2.setText(df.format(txtTotal2));
                                    textview3.setText(df.format(txtTotal3));
                                    textview4.setText(df.format(txtTotal4));
                                    break;


                                case "Branch Wise Span":
                                case "Scrip Wise Span":
                                case "Client Wise Span":
                                    for (int i = 0; i < ArryList.size(); i++) {
                                        txtTotal1 = txtTotal1 + Double.parseDouble(ArryList.get(i).get_node2());
                                        txtTotal2 = txtTotal2 + Double.parseDouble(ArryList.get(i).get_node3());
                                        txtTotal3 = txtTotal3 + Double.parseDouble(ArryList.get(i).get_node4());
                                    }

                                    textview1.setText(df.format(txtTotal1));
                                    textview2.setText(df.format(txtTotal2));
                                    textview3.setText(df.format(txtTotal3));
                                    textview4.setVisibility(View.GONE);
                                    break;

                            }


                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }, 1000);

            } else {
                // An empty GT array shows the no-data marquee and blanks all four totals after the
                // same one-second delay.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        } catch (final Exception e) {
            e.getMessage();
            // Only the spinner is stopped here; the list and the marquee are left as they were.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            });
        }
    }

}
