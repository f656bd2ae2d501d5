/*
 * Shows jobbing brokerage rates by parsing the JSON text in Constants.ClmBrockerageDetails on a
 * worker thread and listing the result through a CustAdaBrokJobbing adapter. Unlike
 * ClmDeliveryFragment, it keeps its records in an instance field and reads only the exchange,
 * jobbing percent and jobbing minimum of each element. The worker thread is created first but
 * started only after handler exists, and jsonParsing signals it with message 1 so the adapter is
 * set on the main thread. Empty text or an empty "GT" array instead stops the spinner, and the
 * empty-array case also shows the marquee label.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.BrockGetset;
import com.tormetro.CustomAdapter.CustAdaBrokJobbing;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClmJobingFragment extends Fragment {
    View view;
    TextView tv;
    CustAdaBrokJobbing custAdaBrokJobbing;
    RotateLoading progressBar1;
    ListView listView1;
    /**
     * Instance field, not shared with other fragments. Each parse replaces it with a new list.
     */
    public List<BrockGetset> BrockArr;
    Handler h;

    final String NODE_EXCH = "CEXCHANGE";
    final String NODE_JOBPER = "NJOBBPERCENT";
    final String NODE_JOBMIN = "NJOBBMIN";
    final String NODE_DELPERCENT = "NDELPERCENT";
    final String NODE_DELMIN = "NDELMIN";
    final String NODE_DELIVERY = "DELIVERY";
    final String NODE_FUTPER = "NFUTPERCENT";
    final String NODE_FUTMIN = "NFUTMIN";
    final String NODE_OPTPER = "NOPTPERCENT";
    final String NODE_OPTMIN = "NOPTMIN";
    final String NODE_CURFUTPER = "NCURFUTPERCENT";
    final String NODE_CURFURMIN = "NCURFUTMIN";
    final String NODE_CUROPTPER = "NCUROPTPERCENT";
    final String NODE_CUROPTMIN = "NCUROPTMIN";
    final String NODE_ONESIDE = "ONESIDE";
    public Handler handler=null;
    /**
     * Six-decimal format for jobbing rates, e.g. "0.25" becomes "0.250000". Missing rates default
     * to "0.00" instead.
     */
    DecimalFormat df = new DecimalFormat("0.000000");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_clm_jobing, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstJobing);
        progressBar1=(RotateLoading)view.findViewById(R.id.basic);

        tv = (TextView) view.findViewById(R.id.lblmarquee);
        tv.setVisibility(View.GONE);
        tv.setSelected(true);
        progressBar1.start();
        // Built here but started at the end of onCreateView, after handler is assigned, because
        // jsonParsing sends to handler from this thread.
        Thread first = new Thread() {
            public void run() {

                try
                {
                    String resp= Constants.ClmBrockerageDetails;
                    // Blank text: after 500 ms the label ends up INVISIBLE and the spinner stops,
                    // with no list built.
                    if (resp.equals(""))
                    {
                        Handler h =new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv.setVisibility(View.GONE);
                                tv.setVisibility(View.INVISIBLE);
                                progressBar1.stop();
                            }
                        },500);
                    }
                    else
                    {
                        jsonParsing(resp);
                    }
                }
                catch (Exception e) {
                    String erro=e.getMessage();
                }
            }
        };

        // Bound to the main looper because it is created on the main thread. Message 1 builds the
        // adapter from BrockArr and then stops the spinner, with a delayed stop in the catch if
        // setup throws.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // process incoming messages here
                switch (msg.what) {
                    case 1:
                        try {

                            custAdaBrokJobbing=new CustAdaBrokJobbing(getActivity(), BrockArr);
                            listView1.setAdapter(custAdaBrokJobbing);
                            progressBar1.stop();
                        }
                        catch(Exception e)
                        {
                            Handler h=new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                }
                            },100);
                        }
                        break;
                    case 2:
                        break;
                }
            }
        };
        // Started last so handler is already set when the thread reaches sendEmptyMessage.
        first.start();
        return view;
    }

    /**
     * Same parsing as ClmDeliveryFragment.jsonParsing but limited to three keys, so the other
     * BrockGetset fields are not set here. A non-numeric jobbing value throws into the catch,
     * which stops the spinner without sending message 1.
     */
    private void jsonParsing(String response) {
        try {
            JSONObject jResult = new JSONObject(response);
            JSONArray jArray = jResult.getJSONArray("GT");
            // A new list is assigned even for an empty array, so earlier rows are dropped.
            BrockArr=new ArrayList<BrockGetset>();
            if (jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    BrockGetset rec = new BrockGetset();
                    JSONObject jObject = jArray.getJSONObject(i);
                    if (jObject.has(NODE_EXCH) && !jObject.getString(NODE_EXCH).trim().equals("") && !jObject.getString(NODE_EXCH).equals("null")) {
                        rec.set_Exch(jObject.getString(NODE_EXCH).trim());
                    } else {
                        rec.set_Exch("");
                    }

                    // Missing, blank or "null" values default to "0.00". Other values are trimmed,
                    // parsed and reformatted, e.g. "1" becomes "1.000000".
                    if (jObject.has(NODE_JOBPER) && !jObject.getString(NODE_JOBPER).trim().equals("") && !jObject.getString(NODE_JOBPER).equals("null") ) {
                        rec.set_JobPer(df.format(Double.parseDouble(jObject.getString(NODE_JOBPER).trim())));
                    } else {
                        rec.set_JobPer("0.00");
                    }
                    if (jObject.has(NODE_JOBMIN) && !jObject.getString(NODE_JOBMIN).trim().equals("") && !jObject.getString(NODE_JOBMIN).equals("null")) {
                        rec.set_JobMin(df.format(Double.parseDouble(jObject.getString(NODE_JOBMIN).trim())));
                    } else {
                        rec.set_JobMin("0.00");
                    }

                    BrockArr.add(rec);
                }
                // Sent only when at least one element was parsed.
                handler.sendEmptyMessage(1);
            }
            else
            {
                // Empty "GT" array: after 1 s the marquee label is shown and the spinner stops,
                // with no adapter set.
                Handler h=new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                    }
                },1000);

            }
        } catch (Exception e) {
            // Malformed JSON, a missing "GT" key or a non-numeric rate lands here, and the spinner
            // is stopped on the main thread.
            e.getMessage();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            });
        }
    }
}
