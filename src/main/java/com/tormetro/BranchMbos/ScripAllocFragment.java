/*
 * Shows scrip allocation rows parsed from a shared JSON string, with a search box that filters
 * them as the user types. onCreateView builds the views and starts the spinner, then creates the
 * main-thread handler before it starts a worker thread. The worker reads
 * Constants.ScripAllocation, and jsonParsing turns each element of its GT array into a
 * PoScripAlGetSet row in ScripArr. Message 1 then lets the handler attach the adapter on the UI
 * thread. Delayed posts to the main looper adjust the label and spinner when the string or the
 * array is empty.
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
import com.tormetro.CustomAdapter.CustAdaScripAlloc;
import com.tormetro.CustomAdapter.PoScripAlGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScripAllocFragment extends Fragment
{
    View view;
    EditText editsearch;
    RotateLoading progressBar1;
    TextView tv;
    ListView listView1;
    /**
     * Filled on the worker thread by jsonParsing and read by the handler only after message 1
     * arrives.
     */
    List<PoScripAlGetSet> ScripArr;
    /**
     * Stays null until the handler builds it, so a search typed before loading finishes throws
     * inside afterTextChanged and is swallowed there.
     */
    CustAdaScripAlloc custAdaScripAlloc;

    /**
     * JSON keys read from each array element; quantity, market rate, stock value and sector
     * percentage are parsed as numbers, and the rest are kept as trimmed text.
     */
    final String NODE_SCRIPCODE = "CSCRIPCODE";
    final String NODE_SCRIPNAME = "CSCRIPNAME";
    final String NODE_QUANTITY = "NNETSTOCK";
    final String NODE_MKTRATE = "NMARKETRATE";
    final String NODE_STOCKVAL = "NNETSTOCKBVALUE";
    final String NODE_SECTORNAME = "CSECTORNAME";
    final String NODE_SECTORPER = "NSECTORPER";

    public Handler handler = null;
    /**
     * The pattern always gives two decimals with no grouping, using the default locale's decimal
     * separator; it is only used on the worker thread.
     */
    DecimalFormat df= new DecimalFormat("0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_scrip_alloc, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstScripList);
        editsearch = (EditText)view.findViewById(R.id.search);
        progressBar1 = (RotateLoading)view.findViewById(R.id.basic);
        progressBar1.start();
        tv = (TextView)view.findViewById(R.id.lblmarquee);
        tv.setVisibility(View.GONE);
        tv.setSelected(true);
        editsearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String str = s.toString();
                if (str.equals(""))
                { }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            { }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    // Lowercasing with the default locale gives the adapter's filter one
                    // consistent case to match against.
                    custAdaScripAlloc.filter(text);
                }
                catch(Exception ex) { ex.getMessage(); }
            }
        });

        Thread t = new Thread()
        {
            public void run()
            {
                try
                {
                    // An empty string skips parsing; a null value would throw on equals and be
                    // dropped by the catch below.
                    String result = Constants.ScripAllocation;
                    if (result.equals(""))
                    {
                        // This method will be executed once the timer is over
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            // The label ends up INVISIBLE because the second call overrides GONE,
                            // and the spinner keeps running because stop is never called on this
                            // path.
                            public void run()
                            { tv.setVisibility(View.GONE);
                                tv.setVisibility(View.INVISIBLE);
                                progressBar1.setVisibility(View.VISIBLE); } }, 500L);
                    }
                    else jsonParsing(result);
                }
                catch (final Exception ex) {  ex.getMessage(); }
            }
        };

        // Built on the main thread, so the no-argument constructor binds it to the main looper. It
        // must be assigned before t.start(), because jsonParsing calls sendEmptyMessage on it from
        // the worker.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what == 1)
                {
                    try
                    {
                        // Any exception here, such as from a detached fragment, falls back to
                        // hiding the spinner after 100 ms.
                        custAdaScripAlloc = new CustAdaScripAlloc(getActivity(), ScripArr);
                        listView1.setAdapter(custAdaScripAlloc);
                        progressBar1.stop();
                    }
                    catch (Exception ignored)
                    {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                progressBar1.setVisibility(View.INVISIBLE);
                            } }, 100L);
                    }
                }
            }
        };
        t.start();
        return view;
    }

    /**
     * Runs on the worker thread; any JSON or number error ends it silently in the final catch, so
     * no message is sent and the spinner keeps spinning.
     */
    private void jsonParsing(String result)
    {
        try
        {
            // The input must be an object holding a GT array; a missing key throws before the list
            // is created.
            JSONObject jsonResults = new JSONObject(result);
            JSONArray jsonArray = jsonResults.getJSONArray("GT");
            // Each call starts a fresh list, so rows never pile up from an earlier parse.
            ScripArr = new ArrayList<>();

            if (jsonArray.length() != 0)
            {
                for (int k = 0; k < jsonArray.length(); k++)
                {
                    PoScripAlGetSet sc = new PoScripAlGetSet();
                    JSONObject json_data = jsonArray.getJSONObject(k);

                    // With org.json, getString returns "null" for a JSON null, so the "null" check
                    // catches those values too. A missing, empty or null field becomes "NA".
                    if (json_data.has(NODE_SCRIPCODE) && !json_data.getString(NODE_SCRIPCODE).equals("") && !json_data.getString(NODE_SCRIPCODE).equals("null"))
                        sc.set_ScripCode(json_data.getString(NODE_SCRIPCODE).trim());
                    else sc.set_ScripCode("NA");

                    if (json_data.has(NODE_SCRIPNAME) && !json_data.getString(NODE_SCRIPNAME).equals("") && !json_data.getString(NODE_SCRIPNAME).equals("null") && !json_data.getString(NODE_SCRIPNAME).equals(null))
                        sc.set_ScripName(json_data.getString(NODE_SCRIPNAME).trim());
                    else sc.set_ScripName("NA");

                    // Numeric fields are reformatted to two decimals, so "1234.5" becomes
                    // "1234.50" and "7" becomes "7.00", while missing ones default to "0.00".
                    // Non-numeric text throws NumberFormatException and abandons the whole parse.
                    if (json_data.has(NODE_QUANTITY) && !json_data.getString(NODE_QUANTITY).equals("") && !json_data.getString(NODE_QUANTITY).equals("null") && !json_data.getString(NODE_QUANTITY).equals(null))
                        sc.set_Quantity(df.format(Double.parseDouble(json_data.getString(NODE_QUANTITY))));
                    else sc.set_Quantity("0.00");

                    if (json_data.has(NODE_MKTRATE) && !json_data.getString(NODE_MKTRATE).equals("") && !json_data.getString(NODE_MKTRATE).equals("null") && !json_data.getString(NODE_MKTRATE).equals(null))
                        sc.set_MktRate(df.format(Double.parseDouble(json_data.getString(NODE_MKTRATE))));
                    else sc.set_MktRate("0.00");

                    if (json_data.has(NODE_STOCKVAL) && !json_data.getString(NODE_STOCKVAL).equals("") && !json_data.getString(NODE_STOCKVAL).equals("null") && !json_data.getString(NODE_STOCKVAL).equals(null))
                        sc.set_StockVal(df.format(Double.parseDouble(json_data.getString(NODE_STOCKVAL))));
                    else sc.set_StockVal("0.00");

                    if (json_data.has(NODE_SECTORNAME) && !json_data.getString(NODE_SECTORNAME).equals("") && !json_data.getString(NODE_SECTORNAME).equals("null") && !json_data.getString(NODE_SECTORNAME).equals(null))
                        sc.set_SectorName(json_data.getString(NODE_SECTORNAME).trim());
                    else sc.set_SectorName("NA");

                    if (json_data.has(NODE_SECTORPER) && !json_data.getString(NODE_SECTORPER).equals("") && !json_data.getString(NODE_SECTORPER).equals("null") && !json_data.getString(NODE_SECTORPER).equals(null))
                        sc.set_SectorPer(df.format(Double.parseDouble(json_data.getString(NODE_SECTORPER))));
                    else sc.set_SectorPer("0.00");

                    ScripArr.add(sc);
                }
                // The return keeps the empty-array branch below from also running.
                handler.sendEmptyMessage(1);
                return;
            }
            // With no rows, no adapter is ever created. The label is shown and the spinner hidden
            // after one second.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
            {
                public void run()
                {
                    tv.setSelected(true);
                    tv.setVisibility(View.VISIBLE);
                    progressBar1.setVisibility(View.INVISIBLE);
                } }, 1000L);
        }
        catch (Exception ex) { ex.getMessage(); }
    }
}
