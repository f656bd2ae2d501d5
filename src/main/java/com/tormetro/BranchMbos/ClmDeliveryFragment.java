/*
 * Loads brokerage rate records from the JSON text held in Constants.ClmBrockerageDetails, shows
 * them in a list and opens a detail dialog for a tapped row. onCreateView creates a main-thread
 * Handler and then starts a worker thread, which reads the text and calls jsonParsing; that method
 * fills the static BrockArr and sends message 1 so the handler builds the CustAdaDelivery adapter
 * on the main thread. BrockArr is shared: ClmCurrOptFragment and ClmFutureFragment build their
 * lists from it, so they only see rows after this parse has run. Empty text or an empty "GT" array
 * ends with the spinner stopped, and the empty-array case also reveals the marquee label.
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
import com.tormetro.CustomAdapter.BrockGetset;
import com.tormetro.CustomAdapter.CustAdaDelivery;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClmDeliveryFragment extends Fragment implements AdapterView.OnItemClickListener{
    View view;
    TextView tv;
    CustAdaDelivery custAdaBrockDet;
    RotateLoading progressBar1;
    ListView listView1;
    /**
     * Static, so the list from the latest parse outlives this fragment instance and is read by the
     * other two brokerage fragments. Each parse assigns a fresh list rather than clearing the old
     * one, so adapters built earlier keep the previous rows.
     */
    public static List<BrockGetset> BrockArr;
    /**
     * JSON keys read from each element of the "GT" array. A key that is missing, blank or the text
     * "null" gets a default instead of a parsed value.
     */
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
     * Formats each parsed rate with exactly six decimals, e.g. "0.5" becomes "0.500000" and "12"
     * becomes "12.000000". Defaults for missing rates stay "0.00", so the two kinds of value
     * differ in width.
     */
    DecimalFormat df = new DecimalFormat("0.000000");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_clm_delivery, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstJobing);
        progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
        listView1.setOnItemClickListener(ClmDeliveryFragment.this);
        tv = (TextView) view.findViewById(R.id.lblmarquee);
        // The no-data label starts hidden and becomes visible only when the parsed array is empty.
        // Marking it selected lets a marquee-style TextView scroll.
        tv.setVisibility(View.GONE);
        tv.setSelected(true);
        // The spinner runs until one of the result paths below stops it.
        ClmDeliveryFragment.this.progressBar1.start();

        // Created here on the main thread, so it is bound to the main looper and handleMessage
        // runs where views may be touched. It is assigned before the worker thread starts, so
        // jsonParsing finds it set when it sends.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // process incoming messages here
                switch (msg.what) {
                    // Sent by jsonParsing after a non-empty parse. The adapter reads BrockArr as
                    // it stands when the message is handled.
                    case 1:
                        try {

                            // The spinner is stopped before the adapter is built, so it stays
                            // stopped even if the adapter setup throws. The catch still schedules
                            // another stop after 100 ms.
                            ClmDeliveryFragment.this.progressBar1.stop();
                            custAdaBrockDet=new CustAdaDelivery(getActivity(), BrockArr);
                            listView1.setAdapter(custAdaBrockDet);
                        }
                        catch(Exception e)
                        {
                            Handler h=new Handler(Looper.getMainLooper());
                            h.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ClmDeliveryFragment.this.progressBar1.stop();
                                }
                            },100);
                        }
                        break;
                    // Message 2 is accepted and ignored.
                    case 2:
                        break;
                }
            }
        };

        // Reading and parsing run off the main thread. UI updates from jsonParsing go back through
        // handler or through posts to the main looper.
        new Thread() {
            public void run() {

                try
                {
                    // The JSON text comes from a static field filled elsewhere and is not fetched
                    // here. A null value makes equals throw and falls into the catch below.
                    String resp=Constants.ClmBrockerageDetails;
                    if (resp.equals(""))
                    {
                        // Blank text means no data. After 500 ms the label is hidden and the
                        // spinner stops, without any list being built. The two visibility calls
                        // leave the label INVISIBLE, so it keeps its layout space.
                        Handler h =new Handler(Looper.getMainLooper());
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv.setVisibility(View.GONE);
                                tv.setVisibility(View.INVISIBLE);
                                ClmDeliveryFragment.this.progressBar1.stop();
                            }
                        },500);
                    }
                    else
                    {
                        jsonParsing(resp);
                    }
                }
                catch (Exception e) {
                    // Any failure reading the text is swallowed after the spinner is stopped.
                    String erro=e.getMessage();
                    ClmDeliveryFragment.this.progressBar1.stop();
                }
            }
        }.start();

        return view;
    }

    /**
     * Parses response as an object whose "GT" array holds one record per element, copying each
     * known key into a BrockGetset and appending it to a new BrockArr. A missing "GT" key or
     * malformed JSON throws into the catch at the end. So does a rate that is not a number, which
     * leaves BrockArr holding only the records parsed before it and sends no message 1.
     */
    private void jsonParsing(String response) {
        try {


            JSONObject jResult = new JSONObject(response);
            JSONArray jArray = jResult.getJSONArray("GT");
            // Replaced before the emptiness check, so an empty array still leaves BrockArr as an
            // empty list rather than the previous rows.
            BrockArr=new ArrayList<BrockGetset>();
            if (jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    BrockGetset rec = new BrockGetset();
                    JSONObject jObject = jArray.getJSONObject(i);
                    // A key counts as absent when it is missing, blank after trimming, or the text
                    // "null", which is how a JSON null reads back through getString. Text fields
                    // fall back to "" and rates to "0.00".
                    if (jObject.has(NODE_EXCH) && !jObject.getString(NODE_EXCH).trim().equals("") && !jObject.getString(NODE_EXCH).equals("null")) {
                        rec.set_Exch(jObject.getString(NODE_EXCH).trim());
                    } else {
                        rec.set_Exch("");
                    }

                    if (jObject.has(NODE_DELPERCENT) && !jObject.getString(NODE_DELPERCENT).trim().equals("") && !jObject.getString(NODE_DELPERCENT).equals("null") && !jObject.getString(NODE_DELPERCENT).equals(null)) {
                        // The trimmed text is parsed to a double and reformatted, e.g. " 0.03 "
                        // becomes "0.030000".
                        rec.set_DelPer(df.format(Double.parseDouble(jObject.getString(NODE_DELPERCENT).trim())));
                    } else {
                        rec.set_DelPer("0.00");
                    }
                    if (jObject.has(NODE_DELMIN) && !jObject.getString(NODE_DELMIN).trim().equals("") && !jObject.getString(NODE_DELMIN).equals("null") && !jObject.getString(NODE_DELMIN).equals(null)) {
                        rec.set_DelMin(df.format(Double.parseDouble(jObject.getString(NODE_DELMIN).trim())));
                    } else {
                        rec.set_DelMin("0.00");
                    }
                    // Delivery and one-side values are kept as trimmed text and are not parsed as
                    // numbers.
                    if (jObject.has(NODE_DELIVERY) && !jObject.getString(NODE_DELIVERY).trim().equals("") && !jObject.getString(NODE_DELIVERY).equals("null") && !jObject.getString(NODE_DELIVERY).equals(null)) {
                        rec.set_Delivery(jObject.getString(NODE_DELIVERY).trim());
                    } else {
                        rec.set_Delivery("");
                    }
                    if (jObject.has(NODE_FUTPER) && !jObject.getString(NODE_FUTPER).trim().equals("") && !jObject.getString(NODE_FUTPER).equals("null") && !jObject.getString(NODE_FUTPER).equals(null)) {
                        rec.set_FutPer(df.format(Double.parseDouble(jObject.getString(NODE_FUTPER).trim())));
                    } else {
                        rec.set_FutPer("0.00");
                    }
                    if (jObject.has(NODE_FUTMIN) && !jObject.getString(NODE_FUTMIN).trim().equals("") && !jObject.getString(NODE_FUTMIN).equals("null") && !jObject.getString(NODE_FUTMIN).equals(null)) {
                        rec.set_FutMin(df.format(Double.parseDouble(jObject.getString(NODE_FUTMIN).trim())));
                    } else {
                        rec.set_FutMin("0.00");
                    }
                    if (jObject.has(NODE_OPTPER) && !jObject.getString(NODE_OPTPER).trim().equals("") && !jObject.getString(NODE_OPTPER).equals("null") && !jObject.getString(NODE_OPTPER).equals(null)) {
                        rec.set_OptPer(df.format(Double.parseDouble(jObject.getString(NODE_OPTPER).trim())));
                    } else {
                        rec.set_OptPer("0.00");
                    }
                    if (jObject.has(NODE_OPTMIN) && !jObject.getString(NODE_OPTMIN).trim().equals("") && !jObject.getString(NODE_OPTMIN).equals("null") && !jObject.getString(NODE_OPTMIN).equals(null)) {
                        rec.set_OptMin(df.format(Double.parseDouble(jObject.getString(NODE_OPTMIN).trim())));
                    } else {
                        rec.set_OptMin("0.00");
                    }
                    if (jObject.has(NODE_JOBPER) && !jObject.getString(NODE_JOBPER).trim().equals("") && !jObject.getString(NODE_JOBPER).equals("null") && !jObject.getString(NODE_JOBPER).equals(null)) {
                        rec.set_JobPer(df.format(Double.parseDouble(jObject.getString(NODE_JOBPER).trim())));
                    } else {
                        rec.set_JobPer("0.00");
                    }
                    if (jObject.has(NODE_JOBMIN) && !jObject.getString(NODE_JOBMIN).trim().equals("") && !jObject.getString(NODE_JOBMIN).equals("null") && !jObject.getString(NODE_JOBMIN).equals(null)) {
                        rec.set_JobMin(df.format(Double.parseDouble(jObject.getString(NODE_JOBMIN).trim())));
                    } else {
                        rec.set_JobMin("0.00");
                    }
                    if (jObject.has(NODE_CURFUTPER) && !jObject.getString(NODE_CURFUTPER).trim().equals("") && !jObject.getString(NODE_CURFUTPER).equals("null") && !jObject.getString(NODE_CURFUTPER).equals(null)) {
                        rec.set_CurFutPer(df.format(Double.parseDouble(jObject.getString(NODE_CURFUTPER).trim())));
                    } else {
                        rec.set_CurFutPer("0.00");
                    }
                    if (jObject.has(NODE_CURFURMIN) && !jObject.getString(NODE_CURFURMIN).trim().equals("") && !jObject.getString(NODE_CURFURMIN).equals("null") && !jObject.getString(NODE_CURFURMIN).equals(null)) {
                        rec.set_CurFutMin(df.format(Double.parseDouble(jObject.getString(NODE_CURFURMIN).trim())));
                    } else {
                        rec.set_CurFutMin("0.00");
                    }
                    if (jObject.has(NODE_CUROPTPER) && !jObject.getString(NODE_CUROPTPER).trim().equals("") && !jObject.getString(NODE_CUROPTPER).equals("null") && !jObject.getString(NODE_CUROPTPER).equals(null)) {
                        rec.set_CurOptPer(df.format(Double.parseDouble(jObject.getString(NODE_CUROPTPER).trim())));
                    } else {
                        rec.set_CurOptPer("0.00");
                    }
                    if (jObject.has(NODE_CUROPTMIN) && !jObject.getString(NODE_CUROPTMIN).trim().equals("") && !jObject.getString(NODE_CUROPTMIN).equals("null") && !jObject.getString(NODE_CUROPTMIN).equals(null)) {
                        rec.set_CurOptMin(df.format(Double.parseDouble(jObject.getString(NODE_CUROPTMIN).trim())));
                    } else {
                        rec.set_CurOptMin("0.00");
                    }

                    if (jObject.has(NODE_ONESIDE) && !jObject.getString(NODE_ONESIDE).trim().equals("") && !jObject.getString(NODE_ONESIDE).equals("null") && !jObject.getString(NODE_ONESIDE).equals(null)) {
                        rec.set_oneSide(jObject.getString(NODE_ONESIDE).trim());
                    } else {
                        rec.set_oneSide("");
                    }
                    // Every element yields one record, even if all its keys defaulted, so BrockArr
                    // positions match array positions.
                    BrockArr.add(rec);
                }
                // Only a non-empty parse notifies the handler, which then builds the adapter on
                // the main thread.
                handler.sendEmptyMessage(1);
            }
            else
            {
                // An empty "GT" array waits 1 s, then shows the marquee label and stops the
                // spinner. No adapter is set on this path.
                Handler h=new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        ClmDeliveryFragment.this.progressBar1.stop();
                    }
                },1000);
            }
        } catch (Exception e) {
            e.getMessage();
            // Parse failures stop the spinner on the main thread right away and leave the list
            // without an adapter.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ClmDeliveryFragment.this.progressBar1.stop();
                }
            });
        }
    }

    /**
     * Opens a cancelable, title-less dialog showing every field of the tapped record. Position i
     * indexes BrockArr directly. That matches the adapter rows as long as BrockArr has not been
     * replaced by a later parse since the adapter was made.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_clmbrokerage_detailview);
            TextView Exch = (TextView) dialog.findViewById(R.id.lblExch);
            TextView DelPer = (TextView) dialog.findViewById(R.id.lbldelper);
            TextView DelMin = (TextView) dialog.findViewById(R.id.lbldelmin);
            TextView Deliv = (TextView) dialog.findViewById(R.id.lblDel);
            TextView Futper = (TextView) dialog.findViewById(R.id.txtfutper);
            TextView FutMin = (TextView) dialog.findViewById(R.id.txtfutmin);
            TextView OptPer = (TextView) dialog.findViewById(R.id.txtoptper);
            TextView OptMin = (TextView) dialog.findViewById(R.id.txtoptmin);
            TextView CurFutper = (TextView) dialog.findViewById(R.id.txtcurfutper);
            TextView CurFutMin = (TextView) dialog.findViewById(R.id.txtcurfutmin);
            TextView CurOptPer = (TextView) dialog.findViewById(R.id.txtcuroptper);
            TextView CurOptMin = (TextView) dialog.findViewById(R.id.txtcuroptmin);

            TextView oneside = (TextView) dialog.findViewById(R.id.txtoneside);
            BrockGetset brock = BrockArr.get(i);
            // The clicked position is passed to the adapter's setSelectedIndex before the dialog
            // opens.
            custAdaBrockDet.setSelectedIndex(i);
            Exch.setText(brock.get_Exch());
            DelPer.setText(brock.get_DelPer());
            DelMin.setText(brock.get_DelMin());
            Deliv.setText(brock.get_Delivery());
            // The first four fields are set bare, while these get a " : " prefix, e.g. a FutPer of
            // "0.500000" shows as " : 0.500000".
            Futper.setText(" : "+brock.get_FutPer());
            FutMin.setText(" : "+brock.get_FutMin());
            OptPer.setText(" : "+brock.get_OptPer());
            OptMin.setText(" : "+brock.get_OptMin());
            CurFutper.setText(" : "+brock.get_CurFutPer());
            CurFutMin.setText(" : "+brock.get_CurFutMin());
            CurOptPer.setText(" : "+brock.get_CurOptPer());
            CurOptMin.setText(" : "+brock.get_CurOptMin());
            oneside.setText(" : "+brock.get_oneSide());
            dialog.show();
        }
        catch (Exception e)
        {
            // Any failure, such as a view id absent from the dialog layout, is swallowed and no
            // dialog is shown, since show is the last step.
            String error=e.getMessage();
        }

    }
}
