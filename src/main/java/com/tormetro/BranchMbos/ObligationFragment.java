/*
 * Shows per-exchange obligation, future MTM, premium and turnover figures taken from a response
 * already stored in Constants.ServiceResp. onCreateView inflates the list, builds a Handler on the
 * UI thread and starts a worker thread. The worker splits the response on "~" and passes the
 * second field to jsonParsing. jsonParsing turns each element of the "GT" array into an
 * ObligGetset row in ObligArr. It then sends message 1 to handler, which binds a CustAdaOblig
 * adapter on the UI thread. An empty array instead shows the marquee label one second later.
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
import com.tormetro.CustomAdapter.CustAdaOblig;
import com.tormetro.CustomAdapter.ObligGetset;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObligationFragment extends Fragment {
    View view;
    ListView listView1;
    TextView tv;
    CustAdaOblig custAdaOblig;
    /**
     * JSON keys read from each "GT" element; several contain spaces and must match the response
     * text exactly.
     */
    final String NODE_EXCHANGE = "Exch";
    final String NODE_OBLIGATION = "Obligation";
    final String NODE_FUTMTM = "Future Mtm";
    final String NODE_PREMIUM = "Premium";
    final String NODE_TURNOVER = "Turnover";
    final String NODE_RETTURNOVER = "Retail Turnover";
    final String NODE_INSTTURNOVER = "Institutional Turnover";
    /**
     * Filled by jsonParsing on the worker thread and read by handler on the UI thread only after
     * message 1 is sent.
     */
    List<ObligGetset> ObligArr;
    public Handler handler = null;
    /**
     * US symbols keep "." as the decimal separator on any device locale. Example: 1234.5 formats
     * as "1234.50", with no grouping separator.
     */
    DecimalFormat df=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    public ObligationFragment() {
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_obligation, container, false);
        listView1 = (ListView) view.findViewById(R.id.lstoblig);
        tv = (TextView) view.findViewById(R.id.lblmarquee);
        // Hidden until parsing finds an empty array; setSelected(true) is what lets a TextView
        // marquee scroll.
        tv.setVisibility(View.GONE);
        tv.setSelected(true);
        Thread thread = new Thread(){
            public void run(){
                try{
                    // With an empty response no list is built; the second visibility call wins, so
                    // the label ends INVISIBLE but keeps its layout space.
                    if(Constants.ServiceResp.equals("")){
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObligationFragment.this.tv.setVisibility(View.GONE);
                                ObligationFragment.this.tv.setVisibility(View.INVISIBLE);
                            }
                        }, 500);

                    }else {
                        // the JSON payload is the second "~"-separated field
                        String[] data = Constants.ServiceResp.split("\\~",-1);
                        // The -1 limit keeps trailing empty fields. A response with no "~" gives a
                        // one-element array, so data[1] throws and the catch leaves the list
                        // empty.
                        jsonParsing(data[1]);
                    }
                }catch (Exception ex){
                    String ERr= ex.getMessage();
                }
            }
        };
        // Created in onCreateView on the UI thread, so handleMessage runs there. It is assigned
        // before thread.start, so jsonParsing never sees it null.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    try {
                        custAdaOblig = new CustAdaOblig(getActivity(), ObligArr);
                        listView1.setAdapter(custAdaOblig);
                    } catch (Exception ex) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                            }
                        },100);
                    }
                }
            }
        };
        thread.start();
        return view;
    }
    private void jsonParsing(String RespFields) {
        try {
            String Exched;
            double d;
            JSONObject jsonOb=new JSONObject(RespFields);
            JSONArray js=jsonOb.getJSONArray("GT");
            ObligArr = new ArrayList<ObligGetset>();
            if(js.length()!=0){
                for(int j=0;j< js.length();j++){
                    ObligGetset cAdo=new ObligGetset();
                    JSONObject json=js.getJSONObject(j);
                    // A missing key, an empty string or the literal text "null" each give an empty
                    // exchange name.
                    if(json.has(NODE_EXCHANGE) && !json.getString(NODE_EXCHANGE).equals("") && !json.getString(NODE_EXCHANGE).equals("null")) {
                        Exched=json.getString(NODE_EXCHANGE).trim();
                        cAdo.set_Exch(Exched);
                    }else{
                        cAdo.set_Exch("");
                    }

                    // The same guard gives "0.00" for absent numbers. Example: "-7.1" parses and
                    // formats as "-7.10".
                    if(json.has(NODE_OBLIGATION) && !json.getString(NODE_OBLIGATION).equals("") && !json.getString(NODE_OBLIGATION).equals("null")) {
                        // Non-numeric text throws NumberFormatException, which aborts the whole
                        // parse in the outer catch, so no rows are shown and no message is sent.
                        d=Double.parseDouble(json.getString(NODE_OBLIGATION).trim());
                        cAdo.set_Oblig(df.format(d));
                    }else{
                        cAdo.set_Oblig("0.00");
                    }


                    if(json.has(NODE_FUTMTM) && !json.getString(NODE_FUTMTM).equals("") && !json.getString(NODE_FUTMTM).equals("null")) {
                        d=Double.parseDouble(json.getString(NODE_FUTMTM));
                        cAdo.set_FutMtm(df.format(d));
                    }else{
                        cAdo.set_FutMtm("0.00");
                    }

                    if(json.has(NODE_PREMIUM) && !json.getString(NODE_PREMIUM).equals("") && !json.getString(NODE_PREMIUM).equals("null")) {
                        d=Double.parseDouble(json.getString(NODE_PREMIUM));
                        cAdo.set_Premium(df.format(d));
                    }else{
                        cAdo.set_Premium("0.00");
                    }



                    if(json.has(NODE_TURNOVER) && !json.getString(NODE_TURNOVER).equals("") && !json.getString(NODE_TURNOVER).equals("null")) {
                        d=Double.parseDouble(json.getString(NODE_TURNOVER));
                        cAdo.set_TurnOver(df.format(d));
                    }else{
                        cAdo.set_TurnOver("0.00");
                    }

                    if(json.has(NODE_RETTURNOVER) && !json.getString(NODE_RETTURNOVER).equals("") && !json.getString(NODE_RETTURNOVER).equals("null")) {
                        d=Double.parseDouble(json.getString(NODE_RETTURNOVER).trim());
                        cAdo.set_RetailTurnover(df.format(d));
                    }else{
                        cAdo.set_RetailTurnover("0.00");
                    }

                    if(json.has(NODE_INSTTURNOVER) && !json.getString(NODE_INSTTURNOVER).equals("") && !json.getString(NODE_INSTTURNOVER).equals("null")) {
                        d=Double.parseDouble(json.getString(NODE_INSTTURNOVER));
                        cAdo.set_InstTurnover(df.format(d));
                    }else{
                        cAdo.set_InstTurnover("0.00");
                    }

                    ObligArr.add(cAdo);
                }
                // Sent once, after every row is added, so the adapter sees the complete list.
                handler.sendEmptyMessage(1);
            }else{
                // An empty "GT" array shows the marquee label after one second instead of a list.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObligationFragment.this.tv.setSelected(true);
                        ObligationFragment.this.tv.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
        } catch (Exception ex) {String err=ex.getMessage();}
    }
}
