/*
 * Lists the rows held in field 6 of the cached reply in Constants.ServiceResp, with a search box
 * that filters them. A worker thread started in onCreateView splits the reply on "~", turns the
 * field's "GT" JSON array into PortGetSet rows in SecArr, and signals the main-thread handler with
 * message 1. The handler binds the rows through CustAdaSectorAlloc and reapplies any search text
 * typed so far. When the field is empty, the array is empty or anything fails, the label and
 * spinner change instead and no list is bound.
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

public class PoOpenFoBill extends Fragment {
    View view;
     TextView tv;
     EditText editsearch;
     RotateLoading progressBar1;
    ListView listView1;
    final String NODE_SECTOR ="CSCRIPNAME";
    /**
     * The stock value column reads CSCRIPCODE here, so each row carries the trimmed code text, or
     * "0.00" when it is absent, empty or null.
     */
    final String NODE_STOCKVALUE ="CSCRIPCODE";
    final String NODE_SECTORPERCT ="NAMOUNT";
    List<PortGetSet> SecArr;
    CustAdaSectorAlloc custAdaSectorAlloc;

    Handler h;
    public  Handler handler = null;
    /**
     * Two fixed decimals with the default locale's symbols: an amount of 87.1 is shown as "87.10"
     * where the separator is a dot.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    public PoOpenFoBill() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_po_open_fo_bill, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstRakStockMrgn);
        progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
        editsearch = (EditText) view.findViewById(R.id.search);
        progressBar1.start();
        tv=(TextView) view.findViewById(R.id.lblmarquee);
        tv.setVisibility(View.GONE);
        // Selecting the label lets it scroll if its layout makes it a marquee; it starts hidden
        // and only the no-data or error paths reveal it.
        tv.setSelected(true);

        // Built on the main thread, so the handler runs there and can bind the list; messages
        // other than 1 are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Parsed rows are ready: bind them to the list
                    try {

                        custAdaSectorAlloc = new CustAdaSectorAlloc(getActivity(), SecArr);
                        listView1.setAdapter(custAdaSectorAlloc);
                        if (editsearch.getText().length() > 0) {
                            custAdaSectorAlloc.filter(editsearch.getText().toString().toLowerCase(Locale.getDefault()));
                        }
                        progressBar1.stop();
                    }
                    catch (Exception ex)
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.stop();
                            }
                        }, 100);
                    }
                }
            }
        };
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    String SPDEmf = Constants.ServiceResp.toString().trim();
                    // With limit -1 trailing empty fields are kept, so "a~b~c~d~e~f~" gives seven
                    // fields and field 6 is the empty string.
                    String[] SPSegData = SPDEmf.split("\\~", -1);

                    // If the response has fewer than 7 fields, this throws. The thread then ends
                    // in the catch, which shows the label and stops the spinner.
                    String DEmf = SPSegData[6];
                    // Set once field 6 exists, before knowing whether it holds rows.
                    Constants.selected = true;
                    // No data in field 6: after 500 ms the label is left invisible and the spinner
                    // stops.
                    if (DEmf.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                tv.setVisibility(View.GONE);
                                tv.setVisibility(View.INVISIBLE);
                                progressBar1.stop();
                            }
                        }, 500);

                    } else {

                        jsonParsing(DEmf);

                    }
                } catch (Exception e) {
                    String s = e.getMessage();
                    showEmptyState();
                }
            }

        };
        t.start();


        // Filtering uses the device locale's lowercase. Typing before the list is bound hits a
        // null adapter and the exception is swallowed; the handler applies the typed text once
        // the list is bound.
        editsearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String text = editsearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    custAdaSectorAlloc.filter(text);
                } catch (Exception ex)
                {
                    String s1 = ex.getMessage();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        return view;
    }

    /**
     * Runs on the worker thread and replaces SecArr with a fresh list, sending message 1 only
     * after every row has been added.
     */
    private void jsonParsing(String info) {
        try {

            JSONObject json = new JSONObject(info);
            JSONArray jsonArray = json.getJSONArray("GT");
            SecArr = new ArrayList<PortGetSet>();

            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    PortGetSet ps = new PortGetSet();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.has(NODE_SECTOR)) {
                        // A missing key, empty text or org.json's "null" text for a JSON null all
                        // give an empty name.
                        if (!jsonObject.getString(NODE_SECTOR).equals("") && !jsonObject.getString(NODE_SECTOR).equals("null")) {
                            ps.set_SectorName(jsonObject.getString(NODE_SECTOR).trim());
                        } else {
                            ps.set_SectorName("");
                        }

                    } else {
                        ps.set_SectorName("");
                    }

                    if (jsonObject.has(NODE_STOCKVALUE)) {
                        if (!jsonObject.getString(NODE_STOCKVALUE).equals("") && !jsonObject.getString(NODE_STOCKVALUE).equals("null") && !jsonObject.getString(NODE_STOCKVALUE).equals(null)) {
                            ps.set_StockVal((jsonObject.getString(NODE_STOCKVALUE).trim()));
                        } else {
                            ps.set_StockVal("0.00");
                        }

                    } else {
                        ps.set_StockVal("0.00");
                    }

                    if (jsonObject.has(NODE_SECTORPERCT)) {
                        if (!jsonObject.getString(NODE_SECTORPERCT).equals("") && !jsonObject.getString(NODE_SECTORPERCT).equals("null") && !jsonObject.getString(NODE_SECTORPERCT).equals(null)) {
                            // A non-numeric amount makes parseDouble throw, so no rows are bound
                            // and showEmptyState runs instead.
                            ps.set_StockPert(df.format((Double.parseDouble(jsonObject.getString(NODE_SECTORPERCT)))));
                        } else {
                            ps.set_StockPert("0.00");
                        }

                    } else {
                        ps.set_StockPert("0.00");
                    }
                    SecArr.add(ps);
                }
                handler.sendEmptyMessage(1);
            } else {

                // An empty "GT" array reveals the label after one second and hides, rather than
                // stops, the spinner.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.INVISIBLE);
                    }
                }, 1000);
            }


        } catch (Exception ex) {
            String s=ex.getMessage();
            showEmptyState();
        }
    }

    /**
     * Posts to the main looper because it is called from the worker thread; it reselects the
     * label, shows it and stops the spinner.
     */
    private void showEmptyState() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tv.setSelected(true);
                tv.setVisibility(View.VISIBLE);
                progressBar1.stop();
            }
        });
    }
}
