/*
 * Shows a list of holdings rows taken from the JSON text in Constants.NBFCDetails, and shows a
 * popup with one row's details when a row is tapped. onCreateView starts a spinner, builds the
 * main-thread handler and then starts a worker thread. The worker hands non-empty text to
 * jsonParsing, which fills FundDetArr and sends message 1. The handler answers message 1 by
 * binding FundDetArr to the list through CustAdapTab2 and stopping the spinner. Empty text, an
 * empty GT array or unparsable JSON instead end in delayed main-looper tasks that stop the
 * spinner, and of these only the empty-array case makes the label visible.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdapTab2;
import com.tormetro.CustomAdapter.Tab2GetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundDetailFragment extends Fragment
{

    /**
     * Keys read from each object of the GT array. The C-prefixed keys and NMARKETRATE are stored
     * as text, and the other N-prefixed keys that are read are passed through df.
     */
    static final String NODE_CSCRIPNAME = "CSCRIPNAME";
    static final String NODE_CSCRIPCODE = "CSCRIPCODE";
    static final String NODE_NMARKETRATE = "NMARKETRATE";
    static final String NODE_NQUANTITY = "NQUANTITY"	;
    static final String NODE_NTOTALAPPSTK = "NTOTALAPPSTK";
    static final String NODE_NTOTALSTK = "NTOTALSTK";
    static final String NODE_NTOTALUNAPPSTK = "NTOTALUNAPPSTK";
    static final String NODE_NVALFACTOR = "NVALFACTOR";
    static final String NODE_CCLIENTCODE = "CCLIENTCODE";
    static final String NOE_CNBFCELIGIBLE = "CNBFCELIGIBLE";

    View view;
    RotateLoading progressBar1;
    TextView tv;
    /**
     * Fixed to Locale.US so the decimal separator is a dot whatever the device locale, with
     * exactly two places and no grouping; for example 12.5 becomes 12.50, 3 becomes 3.00 and
     * 1234.5 becomes 1234.50.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    CustAdapTab2 custAdapTab2;
    ListView dataList;

    List<String> list = new ArrayList<String>();
    List<String> listBank = new ArrayList<String>();
    /**
     * Built by jsonParsing on the worker thread as a new list on each parse. It is read on the
     * main thread by the message-1 handler and by the click listener, whose position indexes into
     * it.
     */
    List<Tab2GetSet> FundDetArr;
    public String res;
    /**
     * Assigned in onCreateView on the main thread; jsonParsing sends message 1 to it from the
     * worker thread.
     */
    public Handler dataHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View description1 = inflater.inflate(R.layout.fragment_fund_detail, container, false);
        view = description1;
        progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
        dataList = (ListView) view.findViewById(R.id.lstnbstab2);
        tv = (TextView) view.findViewById(R.id.lblmarquee);
        // Hidden until the GT array turns out to be empty; a TextView with marquee ellipsizing
        // only scrolls while selected.
        tv.setVisibility(view.GONE);
        tv.setSelected(true);
        progressBar1.start();


        // Reads the shared constant off the main thread; the view changes for the empty-text case
        // are posted back to the main looper.
        Thread first = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String data = Constants.NBFCDetails;

                    // Empty text means there is nothing to show. After 500 ms the label ends up
                    // INVISIBLE, because the GONE call is overridden at once, and the spinner
                    // stops, while the list stays without an adapter.
                    if (data.equals(""))
                    {
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                tv.setVisibility(view.GONE);
                                tv.setVisibility(view.INVISIBLE);
                                progressBar1.stop();

                            }
                        }, 500);
                    } else {

                        jsonParsing(data);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }

            }
        });

        // Must be assigned before first.start() below, because the worker's jsonParsing sends to
        // it. The no-argument constructor ties it to the looper of the thread running
        // onCreateView, so handleMessage runs where views may be touched.
        dataHandler =new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Only message 1 is handled. It arrives after a full parse or after a parse that
                // threw partway, so FundDetArr holds either every row or the rows read before the
                // failure.
                if(msg.what==1)
                {
                    try {

                        custAdapTab2 = new CustAdapTab2(getActivity(), FundDetArr);
                        dataList.setAdapter(custAdapTab2);
                        tv.setVisibility(view.INVISIBLE);
                        progressBar1.stop();

                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                        progressBar1.stop();

                    }

                }
            }
        };
        first.start();

        // Taps can only reach this listener once the adapter from message 1 has put rows in the
        // list, so custAdapTab2 and FundDetArr are set by then.
        dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.popup_nbfc_tab2);

                // First Layout
                final TextView lblscripCode = (TextView) dialog.findViewById(R.id.lblscripCode);
                final TextView lblQuantity = (TextView) dialog.findViewById(R.id.lblQuantity);
                final TextView lblMarketval = (TextView) dialog.findViewById(R.id.lblMarketval);
                final TextView lblNarration = (TextView) dialog.findViewById(R.id.lblNarration);
                final TextView txtnar = (TextView) dialog.findViewById(R.id.txtnar);
                // second
                final TextView txtTotalappStk = (TextView) dialog.findViewById(R.id.txtTotalappStk);
                final TextView txtTotunappstk = (TextView) dialog.findViewById(R.id.txtTotunappstk);
                final TextView txtvalFactor = (TextView) dialog.findViewById(R.id.txtvalFactor);
                // second table below
                final TextView lblTotStk = (TextView) dialog.findViewById(R.id.lblTotStk);


                // Marks the tapped row in the adapter before the popup fills its fields from the
                // same position.
                custAdapTab2.setSelectedIndex(position);
                Tab2GetSet glist = FundDetArr.get(position);

                lblscripCode.setText(glist.getscripCode());

                // Names over 35 characters are cut to their first 35 for both labels. A
                // 40-character name shows characters 0 to 34, while a 35-character name is shown
                // whole.
                if (glist.getscripName().length()>35)
                {
                    txtnar.setText(glist.getscripName().substring(0,35));
                    lblNarration.setText(glist.getscripName().substring(0,35));
                }
                else
                {
                    txtnar.setText(glist.getscripName());
                    lblNarration.setText(glist.getscripName());
                }

                // The quantity was already formatted to two places by jsonParsing, while the
                // market rate is the raw JSON text or N.A.
                lblQuantity.setText(glist.getQuantity());
                lblMarketval.setText(glist.getmrktRate());

                // The stock totals and the valuation factor were formatted in jsonParsing or
                // defaulted to 0.00; only the approved total is trimmed here.
                txtTotalappStk.setText(" : " + glist.getTotalAppStk().trim());
                txtTotunappstk.setText(" : " + glist.getTotalUnAppStk());
                txtvalFactor.setText(" : " + glist.getnValFactor());
                lblTotStk.setText("    " + glist.getTotalStk());


                dialog.show();
            }
        });


        return view;
    }

    /**
     * Runs on the worker thread: it parses the object, takes its GT array and turns each element
     * into a Tab2GetSet added to FundDetArr. A field whose getString text is null gets N.A if it
     * is text or 0.00 if it is a number, and all other numbers go through Double.parseDouble and
     * df.
     */
    public void jsonParsing(String data) {

        try {

            JSONObject jsonObj = new JSONObject(data);
            // A missing GT key, or text that is not a JSON object, throws here and lands in the
            // outer catch.
            JSONArray getTableArray = jsonObj.getJSONArray("GT");

            if(getTableArray.length()!=0) {
                // A missing key or a non-numeric number field throws inside this block. Message 1
                // is then still sent, showing the rows parsed before the failure.
                try {

                FundDetArr = new ArrayList<Tab2GetSet>();

                for (int i = 0; i < getTableArray.length(); i++) {

                    Tab2GetSet sched = new Tab2GetSet();
                    JSONObject c1 = getTableArray.getJSONObject(i);


                    // getString turns any value into text, numbers included, and gives the text
                    // null for a JSON null, so every column can be compared against that literal.
                    if (!c1.getString(NODE_CCLIENTCODE).equals("null"))
                        sched.setclientcode(c1.getString(NODE_CCLIENTCODE));
                    else
                        sched.setclientcode("N.A");

                    if (!c1.getString(NODE_CSCRIPCODE).equals("null"))
                        sched.setscripCode(c1.getString(NODE_CSCRIPCODE));
                    else
                        sched.setscripCode("N.A");


                    if (!c1.getString(NODE_CSCRIPNAME).equals("null"))
                        sched.setscripName(c1.getString(NODE_CSCRIPNAME));
                    else
                        sched.setscripName("N.A");


                    if (!c1.getString(NODE_NMARKETRATE).equals("null"))
                        sched.setmrktRate(c1.getString(NODE_NMARKETRATE));
                    else
                        sched.setmrktRate("N.A");

                    // For example, NQUANTITY 150 gives 150.00 and a JSON null gives 0.00. Text
                    // that is not a number throws NumberFormatException into the inner catch.
                    if (!c1.getString(NODE_NQUANTITY).equals("null"))
                        sched.setQuantity(df.format(Double.parseDouble(c1.getString(NODE_NQUANTITY))));
                    else
                        sched.setQuantity("0.00");


                    if (!c1.getString(NODE_NTOTALAPPSTK).equals("null"))
                        sched.setTotalAppStk(df.format(Double.parseDouble(c1.getString(NODE_NTOTALAPPSTK))));
                    else
                        sched.setTotalAppStk("0.00");


                    if (!c1.getString(NODE_NTOTALSTK).equals("null"))
                        sched.setTotalStk(df.format(Double.parseDouble(c1.getString(NODE_NTOTALSTK))));
                    else
                        sched.setTotalStk("0.00");


                    if (!c1.getString(NODE_NTOTALUNAPPSTK).equals("null"))
                        sched.setTotalUnAppStk(df.format(Double.parseDouble(c1.getString(NODE_NTOTALUNAPPSTK))));
                    else
                        sched.setTotalUnAppStk("0.00");


                    if (!c1.getString(NODE_NVALFACTOR).equals("null"))
                        sched.setnValFactor(df.format(Double.parseDouble(c1.getString(NODE_NVALFACTOR))));
                    else
                        sched.setnValFactor("0.00");


                    FundDetArr.add(sched);


                }

                    dataHandler.sendEmptyMessage(1);
                } catch (Exception j) {
                    j.getMessage();
                    dataHandler.sendEmptyMessage(1);
                }

            }
            else
            {
                // An empty GT array shows the label and stops the spinner after one second. The
                // task is posted to the main looper because this method runs on the worker.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        tv.setVisibility(view.VISIBLE);
                        progressBar1.stop();

                    }
                }, 1000);
            }
        }
        catch (Exception ex)
        {
            // Bad JSON or a missing GT array: the spinner is stopped after 100 ms, the list and
            // label are left as they are, and no message is sent.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();

                }
            }, 100);
            ex.getMessage();
        }
    }

}
