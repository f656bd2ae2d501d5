/*
 * Shows sector allocation rows in a searchable list. onCreateView starts a spinner and a worker
 * thread that reads the JSON text in Constants.SectorAllocation. jsonParsing builds SecArr from
 * its "GT" array and sends message 1 to the main-thread handler, which attaches a
 * CustAdaSectorAlloc and stops the spinner. An empty source only stops the spinner, while an empty
 * array or a parse failure shows the marquee text view. Search text is lowercased and passed to
 * the adapter's filter.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSectorAlloc;
import com.tormetro.CustomAdapter.PortGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectorAllocFragment extends Fragment {
    View view;
    /**
     * Filled on the worker thread and given to the adapter only after message 1 is sent.
     */
    List<PortGetSet> SecArr;
    CustAdaSectorAlloc custAdaSectorAlloc;
    ListView listView1;
    EditText editsearch;
    RotateLoading progressBar1;
    TextView tv;
    Handler h;
    /**
     * Built with no looper argument inside onCreateView, so it binds to the main thread and its
     * messages run there.
     */
    public Handler handler = null;
    /**
     * JSON keys read from each element of the "GT" array.
     */
    static final String NODE_SECTOR = "CSECTORNAME";
    static final String NODE_STOCKVALUE = "NNETSTOCKBVALUE";
    static final String NODE_SECTORPERCT = "NSECTORPER";

    /**
     * Two fixed decimals, so 1234.5 becomes "1234.50" and 7 becomes "7.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sector_alloc, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstRakStockMrgn);
        editsearch = (EditText) view.findViewById(R.id.search);
        progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
        progressBar1.start();
        tv = (TextView) view.findViewById(R.id.lblmarquee);
        tv.setVisibility(View.GONE);
        tv.setSelected(true);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 is acted on; it arrives after SecArr is complete.
                if (msg.what == 1) {

                    try {
                        custAdaSectorAlloc = new CustAdaSectorAlloc(getActivity(), SecArr);
                        listView1.setAdapter(custAdaSectorAlloc);
                        progressBar1.stop();
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                progressBar1.stop();
                            }
                        }, 100);
                    }

                    return;
                }
            }
        };

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String text = s.toString();
                if (text.equals("")) {
                } else {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the adapter exists, this call throws and is caught, so typing while the
                // list loads has no effect.
                try {
                    // editsearch is the search field
                    String text = editsearch.getText().toString().toLowerCase(
                            Locale.getDefault());
                    // Below command for searchable listview//
                    custAdaSectorAlloc.filter(text);
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });

        //------------------------------  Here we create thread for Sector Allocation -----------------------------------------//

        Thread thread = new Thread() {
            public void run() {
                try {
                    String SectorAllocation = Constants.SectorAllocation;
                    // Constants.selected is reset to false each time this view's loader runs.
                    Constants.selected = false;
                    // With an empty source there is no list and no marquee: the text view ends up
                    // INVISIBLE, keeping its space, and the spinner stops.
                    if (SectorAllocation.equals("")) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                tv.setVisibility(View.GONE);
                                tv.setVisibility(View.INVISIBLE);
                                progressBar1.stop();

                            }
                        }, 500);

                    } else {

                        jsonParsing(SectorAllocation);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };

        thread.start();

        // Here we return the Fragment layout
        return view;
    }

    //parsing code
    private void jsonParsing(String SectorAllocation) {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(SectorAllocation);
            // getJSONArray throws if "GT" is missing, sending control to the catch branch below.
            JSONArray jsonMainNode = jsonResponse.getJSONArray("GT");

            SecArr = new ArrayList<>();
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    PortGetSet getdata = new PortGetSet();
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    // A missing, empty or literal "null" sector name becomes an empty string.
                    if (jsonChildNode.has(NODE_SECTOR)) {
                        if (!(jsonChildNode.getString(NODE_SECTOR).equals(""))
                                && !(jsonChildNode.getString(NODE_SECTOR).equals("null"))) {
                            getdata.set_SectorName(jsonChildNode.getString(NODE_SECTOR));
                        } else
                            getdata.set_SectorName("");
                    } else
                        getdata.set_SectorName("");

                    if (jsonChildNode.has(NODE_STOCKVALUE)) {
                        if (!(jsonChildNode.getString(NODE_STOCKVALUE).equals(""))
                                && !(jsonChildNode.getString(NODE_STOCKVALUE).equals("null"))
                                && !(jsonChildNode.getString(NODE_STOCKVALUE).equals(null))) {

                            // Parsed as a double and formatted to two decimals. A missing, empty
                            // or "null" value gives "0.00", but a non-numeric one throws and sends
                            // the whole parse to the catch branch, so no list is shown.
                            getdata.set_StockVal(df.format(Double.parseDouble((jsonChildNode.getString(NODE_STOCKVALUE)))));

                        } else
                            getdata.set_StockVal("0.00");
                    } else {
                        getdata.set_StockVal("0.00");
                    }

                    if (jsonChildNode.has(NODE_SECTORPERCT)) {
                        if (!(jsonChildNode.getString(NODE_SECTORPERCT).equals(""))
                                && !(jsonChildNode.getString(NODE_SECTORPERCT).equals("null"))
                                && !(jsonChildNode.getString(NODE_SECTORPERCT).equals(null))) {
                            // Same rule as the stock value: absent or blank gives "0.00", and
                            // non-numeric text aborts the parse.
                            getdata.set_StockPert(df.format(Double.parseDouble((jsonChildNode.getString(NODE_SECTORPERCT)))));

                        } else
                            getdata.set_StockPert("0.00");
                    } else {
                        getdata.set_StockPert("0.00");
                    }

                    // adding sector to sector list
                    SecArr.add(getdata);
                }

                // Sent once, after every row is added, so the handler sees the finished list.
                handler.sendEmptyMessage(1);

            } else {
                // No rows: the marquee is shown and the spinner hidden, not stopped.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.INVISIBLE);

                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.getMessage();
            // On any parse failure the marquee is shown and the spinner stopped; rows added before
            // the failure are never displayed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    tv.setSelected(true);
                    tv.setVisibility(View.VISIBLE);
                    progressBar1.stop();
                }
            });
        }
    }
}
