/*
 * Shows span-margin positions from a shared '~'-delimited string as a list, with a detail popup
 * for each row. onCreateView binds the list, loader and marquee text, then starts a worker thread
 * that takes JSON from Constants.ConRak and turns each element of its "GT" array into a SpanM row,
 * while adding up span, MVM and MTM P&L totals. When parsing finishes, the worker sends message 1
 * to a Handler on the UI thread, which attaches a CustAdaSpanMrg adapter. The row list and the
 * formatted totals are fields written by the worker and read by the Handler after that message,
 * and by onItemClick once rows exist. Blank data, an empty array or a parse failure stop or hide
 * the loader, and the empty-array case also shows the marquee.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.graphics.Color;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaSpanMrg;
import com.tormetro.CustomAdapter.SpanM;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own item-click listener, so a tapped row opens the detail dialog built in
 * onItemClick.
 */
public class SpanMarginFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Fragments need a public no-argument constructor so the system can re-create them. The nulls
     * here match the field initializers.
     */
    public SpanMarginFragment() {
        listView1 = null;
        SpanM = null;
        listViewAdapter = null;
    }

    ListView listView1 = null;
    /**
     * Parsed rows, in the order of the "GT" array. Adapter positions index straight into this
     * list, so it must not be reordered or replaced while the adapter holds it.
     */
    List<SpanM> SpanM = null;
    /**
     * Keys read from each element of the "GT" array. Keys read with getString and no has() guard
     * are required, and a missing one throws JSONException, which aborts the whole parse.
     */
    final String NODE_SRIPCODE = "ScripCode";
    final String NODE_PRICE = "StrikePrice";
    final String NODE_OT = "OptionType";
    final String NODE_SPNM = "SpanMargin";
    final String NODE_MVM = "MVMMargin";
    final String NODE_MTMPL = "MTMPL";
    final String NODE_NTQTY = "NetPosition";
    final String NODE_NTVAL = "NetValue";
    final String NODE_TPQTY = "TodayBuyQty";
    final String NODE_TMQTY = "TodaySellQty";
    final String NODE_BFQTY = "BFQty";
    /**
     * These three keys all resolve to "MarketRate", so the three total-column checks further down
     * all test that same value.
     */
    final String NODE_TSPNMRG= "MarketRate";
    final String NODE_TMVM= "MarketRate";
    final String NODE_TMTMPL= "MarketRate";
    final String NODE_DETAIL = "ScripName";
    /**
     * Keys for optional fields. Each one is read only when present, non-blank and not the text
     * "null", and otherwise gets a default.
     */
    final static String NODE_ExpiryDate = "ExpiryDate";
    final  static String NODE_NBFRATE = "NBFRATE";
    final  static String NODE_TodayBuyValue = "TodayBuyValue";
    final  static String NODE_TodayBuyAvg = "TodayBuyAvg";
    final  static String NODE_TodaySellValue = "TodaySellValue";
    final  static String NODE_TodaySellAvg = "TodaySellAvg";
    final  static String NODE_Average = "Average";
    final  static String NODE_Exch = "Exch";
    final  static String NODE_MarketRate = "MarketRate";
    final  static String NODE_MarketValue  = "MarketValue";
    final  static String NODE_ComQty = "ComQty";
    CustAdaSpanMrg listViewAdapter = null;
    RotateLoading progressBar1;
    public Handler handler = null;
    TextView tv;
    /**
     * Formats to exactly two decimals, for example 7 becomes "7.00" and -3.5 becomes "-3.50". It
     * uses the default locale's symbols, so the decimal separator can differ by device.
     */
    DecimalFormat df=new DecimalFormat("0.00");
    /**
     * Formatted per-row values and running totals. SPAMT, SMVM and STMVM end up holding the grand
     * totals that every detail dialog shows.
     */
    String StrMvm, StrTmvm, SMVM, STMVM, SPAMT;
    /**
     * The three totals are reset to zero at the start of each parse. MVM and TMVM hold only the
     * current row's values.
     */
    Double MVM, TMVM, MVMTOTAL = 0.00, MTMPLTOTAL = 0.00, SPAMTOTAL = 0.00;
    String res = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_span_margin, container,
                false);
        try {
            listView1 = (ListView) rootView.findViewById(R.id.lstRakSpanMrg);
            progressBar1 = (RotateLoading) rootView.findViewById(R.id.basic);
            tv = (TextView) rootView.findViewById(R.id.lblmarquee);

            progressBar1.setVisibility(View.VISIBLE);
            listView1.setOnItemClickListener(this);
            // Leaves the list empty until the Handler attaches the adapter.
            listView1.setAdapter(null);
        } catch (Exception e) {
            e.getMessage();
        }
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fourth '~'-separated field holds the span margin JSON
                    String[] streext = Constants.ConRak.split("\\~", -1);
                    // Limit -1 keeps trailing empty fields, so "a~b~c~" still yields an empty
                    // fourth field. With fewer than three '~', this index throws, and the catch
                    // below absorbs the exception without any UI change.
                    res = streext[3];
                    if (res.equals(""))
                    {
                        // Toasts and views must be touched on the main thread, so this is posted
                        // there. getActivity() is checked because the fragment may be detached by
                        // the time the delay ends.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) Toast.makeText(getActivity(),"Something went Wrong ",Toast.LENGTH_LONG).show();
                                progressBar1.stop();
                            }
                        }, 1000);
                    }
                    else {
                        // Runs on this worker thread, so jsonParsing never touches views directly.
                        // It hands results to the UI through the Handler or posted runnables.
                        jsonParsing(res);

                    }

                } catch (Exception e)
                {
                    e.getMessage();

                }

            }

            // Turns the JSON into SpanM rows and totals. Any JSONException or
            // NumberFormatException jumps to the catch at the end, which hides the loader. In that
            // case no message is sent, so the list stays empty.
            private void jsonParsing(String res) {
                try {
                    // Resetting the totals here keeps a second parse from adding on top of the
                    // previous one.
                    MTMPLTOTAL = 0.00;
                    SPAMTOTAL = 0.00;
                    MVMTOTAL = 0.00;
                    JSONObject j1 = new JSONObject(res);
                    JSONArray j2 = j1.getJSONArray("GT");

                    // A fresh list is built each time, so the adapter made later never shares rows
                    // with an earlier parse.
                    SpanM = new ArrayList<>();

                    if (j2.length() != 0) {
                        for (int i = 0; i < j2.length(); i++) {

                            SpanM _spanM = new SpanM();
                            JSONObject j3 = j2.getJSONObject(i);
                            Constants.scripName = NODE_DETAIL;
                            _spanM.setscrpCode(j3.getString(NODE_SRIPCODE));

                            _spanM.setCShortScript(j3.getString(NODE_DETAIL));

                            // Option rows keep their formatted strike and type. For example,
                            // StrikePrice "25000" with OptionType "CE CO" becomes price "25000.00"
                            // and type "CE CO". A type that ends in neither "CO" nor "PO" gets
                            // price "0.00" and an empty type, which the dialog then colours white.
                            if (j3.getString(NODE_OT).toString().trim().endsWith("CO")) {
                                Double AvgPrc = (Double.parseDouble((j3.getString(NODE_PRICE))) * 100 / 100);
                                _spanM.setPrice(df.format(AvgPrc).toString());
                                _spanM.setOt(j3.getString(NODE_OT));

                            } else if (j3.getString(NODE_OT).toString().trim().endsWith("PO")) {
                                Double AvgPrc = (Double.parseDouble((j3.getString(NODE_PRICE))) * 100 / 100);
                                _spanM.setPrice(df.format(AvgPrc).toString());
                                _spanM.setOt(j3.getString(NODE_OT));
                            } else {
                                Double AvgPrc = (Double.parseDouble(j3.getString(NODE_PRICE)) * 100 / 100);
                                String Price = df.format(AvgPrc).toString();
                                _spanM.setPrice(String.valueOf("0.00"));
                                _spanM.setOt("");
                            }
                            _spanM.setSpnMrg(j3.getString(NODE_SPNM));
                            // Adds each row's span margin to the running total and reformats it.
                            // For example, rows of "1200.5" and "300" leave SPAMTOTAL at 1500.5
                            // and SPAMT at "1500.50".
                            Double SPN = Double.parseDouble(j3.getString(NODE_SPNM));
                            SPAMTOTAL = SPN + SPAMTOTAL;
                            SPAMT = df.format(SPAMTOTAL).toString();
                            // A nonzero MVM is shown with two decimals, while zero is shown as
                            // "0.00". Both cases add to MVMTOTAL, so the total always covers every
                            // row.
                            if (Double.parseDouble((j3.getString(NODE_MVM))) != 0) {
                                MVM = Double.parseDouble((j3.getString(NODE_MVM))) * 100 / 100;
                                StrMvm = df.format(MVM).toString();
                                _spanM.setMvm(StrMvm);
                                MVMTOTAL = MVM + MVMTOTAL;

                            } else {
                                MVM = Double.parseDouble(j3.getString(NODE_MVM));
                                MVMTOTAL = MVM + MVMTOTAL;
                                _spanM.setMvm("0.00");

                            }
                            // Reformatted after every row, so after the loop SMVM matches the sum
                            // over all rows.
                            SMVM = df.format(MVMTOTAL).toString();

                            // Same pattern as MVM, for MTM P&L. For example, "-150" and "50" give
                            // MTMPLTOTAL -100.0 and STMVM "-100.00".
                            if (Double.parseDouble((j3.getString(NODE_MTMPL))) != 0) {
                                TMVM = Double.parseDouble((j3.getString(NODE_MTMPL))) * 100 / 100;
                                StrTmvm = df.format(TMVM).toString();
                                _spanM.setMtmpl(StrTmvm);
                                MTMPLTOTAL = TMVM + MTMPLTOTAL;
                            } else {
                                TMVM = Double.parseDouble(j3.getString(NODE_MTMPL));
                                MTMPLTOTAL = TMVM + MTMPLTOTAL;
                                _spanM.setMtmpl("0.00");
                            }
                            STMVM = df.format(MTMPLTOTAL).toString();

                            // These quantities and the net value are copied as raw strings, with
                            // no formatting or zero defaults.
                            _spanM.setNtQty(j3.getString(NODE_NTQTY));
                            _spanM.setNtVal(j3.getString(NODE_NTVAL));
                            _spanM.setTdPQty(j3.getString(NODE_TPQTY));
                            _spanM.setTdMQty(j3.getString(NODE_TMQTY));
                            _spanM.setBFQty(j3.getString(NODE_BFQTY));
                            // When the tested value is nonzero, the column shows the absolute
                            // MarketRate with two decimals, so "-12.5" appears as "12.50". Zero
                            // gives "0.00" here, but the two checks below keep the raw string
                            // instead.
                            if (Double.parseDouble(j3.getString(NODE_TSPNMRG)) != 0) {
                                _spanM.setTSpnMar(String.valueOf(df.format(Math.abs((Double.parseDouble(j3.getString(NODE_MarketRate))) * 100 / 100))));
                            } else {
                                _spanM.setTSpnMar(String.valueOf("0.00"));
                            }

                            if (Double.parseDouble(j3.getString(NODE_TMVM)) != 0) {
                                _spanM.setTMVM(String.valueOf(df.format(Math.abs((Double.parseDouble(j3.getString(NODE_MarketRate))) * 100 / 100))));
                            } else {
                                _spanM.setTMVM(j3.getString(NODE_TMVM));
                            }
                            if (Double.parseDouble(j3.getString(NODE_TMTMPL)) != 0) {
                                _spanM.setTMtmpl(String.valueOf(df.format(Math.abs((Double.parseDouble(j3.getString(NODE_MarketRate))) * 100 / 100))));
                            } else {
                                _spanM.setTMtmpl(j3.getString(NODE_TMTMPL));
                            }
                            // A JSON null read through getString comes back as the text "null",
                            // which is why that text is treated like a missing or blank value.
                            if (j3.has(NODE_Exch) && !j3.getString(NODE_Exch).trim().equals("") && !j3.getString(NODE_Exch).equals("null")) {
                                _spanM.set_exch(j3.getString(NODE_Exch).trim());
                            } else {
                                _spanM.set_exch("");
                            }

                            // The trimmed expiry value goes through Encryption.Date, and its
                            // result is stored as given. A missing value leaves an empty string,
                            // and the dialog then shows "Expiry Date : " with nothing after it.
                            if (j3.has(NODE_ExpiryDate) && !j3.getString(NODE_ExpiryDate).trim().equals("") && !j3.getString(NODE_ExpiryDate).equals("null")){
                                Encryption e = new Encryption();
                                String result = e.Date(j3.getString(NODE_ExpiryDate).trim());
                                _spanM.set_expiryDate(result);
                            } else {
                                _spanM.set_expiryDate("");
                            }

                            // Numeric optional fields fall back to "0.00" when absent. Present
                            // values must parse as doubles, or the whole parse aborts.
                            if (j3.has(NODE_NBFRATE) && !j3.getString(NODE_NBFRATE).trim().equals("") && !j3.getString(NODE_NBFRATE).equals("null")) {
                                _spanM.set_nbfRate(df.format(Double.parseDouble(j3.getString(NODE_NBFRATE))));
                            } else {
                                _spanM.set_nbfRate("0.00");
                            }

                            if (j3.has(NODE_TodayBuyValue) && !j3.getString(NODE_TodayBuyValue).trim().equals("") && !j3.getString(NODE_TodayBuyValue).equals("null")) {
                                _spanM.set_todayBuyVal(df.format(Double.parseDouble(j3.getString(NODE_TodayBuyValue))));
                            } else {
                                _spanM.set_todayBuyVal("0.00");
                            }

                            if (j3.has(NODE_TodayBuyAvg) && !j3.getString(NODE_TodayBuyAvg).trim().equals("") && !j3.getString(NODE_TodayBuyAvg).equals("null")) {
                                _spanM.set_todayBuyAvg(df.format(Double.parseDouble(j3.getString(NODE_TodayBuyAvg))));
                            } else {
                                _spanM.set_todayBuyAvg("0.00");
                            }

                            if (j3.has(NODE_TodaySellValue) && !j3.getString(NODE_TodaySellValue).trim().equals("") && !j3.getString(NODE_TodaySellValue).equals("null")) {
                                _spanM.set_todaySellValue(df.format(Double.parseDouble(j3.getString(NODE_TodaySellValue))));
                            } else {
                                _spanM.set_todaySellValue("0.00");
                            }

                            if (j3.has(NODE_TodaySellAvg) && !j3.getString(NODE_TodaySellAvg).trim().equals("") && !j3.getString(NODE_TodaySellAvg).equals("null")) {
                                _spanM.set_todaySellAvg(df.format(Double.parseDouble(j3.getString(NODE_TodaySellAvg))));
                            } else {
                                _spanM.set_todaySellAvg("0.00");
                            }

                            if (j3.has(NODE_Average) && !j3.getString(NODE_Average).trim().equals("") && !j3.getString(NODE_Average).equals("null")) {
                                _spanM.set_avg(df.format(Double.parseDouble(j3.getString(NODE_Average))));
                            } else {
                                _spanM.set_avg("0.00");
                            }

                            if (j3.has(NODE_MarketRate) && !j3.getString(NODE_MarketRate).trim().equals("") && !j3.getString(NODE_MarketRate).equals("null")) {
                                _spanM.set_mktRate(df.format(Double.parseDouble(j3.getString(NODE_MarketRate))));
                            } else {
                                _spanM.set_mktRate("0.00");
                            }

                            if (j3.has(NODE_MarketValue) && !j3.getString(NODE_MarketValue).trim().equals("") && !j3.getString(NODE_MarketValue).equals("null")) {
                                _spanM.set_mktValue(df.format(Double.parseDouble(j3.getString(NODE_MarketValue))));
                            } else {
                                _spanM.set_mktValue("0.00");
                            }
                            // The quantity is formatted like a price, so "5" becomes "5.00".
                            if (j3.has(NODE_ComQty) && !j3.getString(NODE_ComQty).trim().equals("") && !j3.getString(NODE_ComQty).equals("null")) {
                                _spanM.set_comQty(df.format(Double.parseDouble(j3.getString(NODE_ComQty))));
                            } else {
                                _spanM.set_comQty("0.00");
                            }
                            SpanM.add(_spanM);
                        }
                        // Sent only after every row is added and all totals are final, so the UI
                        // thread never sees a partly built list.
                        handler.sendEmptyMessage(1);
                    }
                    else{
                        // For an empty "GT" array, the marquee is shown and the loader hidden.
                        // setSelected(true) is what lets a marquee-ellipsized TextView start
                        // scrolling.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv.setSelected(true);
                                tv.setVisibility(View.VISIBLE);
                                progressBar1.setVisibility(View.INVISIBLE);
                            }
                        }, 1000);
                    }
                }
                catch (Exception e)
                {

                    // Parse errors only hide the loader. The rows added before the failure are
                    // never displayed.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.setVisibility(View.INVISIBLE);
                        }
                    }, 100);
                }
            }
        });
        // Created on the UI thread so handleMessage runs there, before the worker thread that
        // sends message 1 to it is started.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Only message 1 means the data is ready, and any other code is ignored.
                if (msg.what == 1) {
                    try {
                        // Built from the list the worker just filled. getActivity() may be null if
                        // the fragment has been detached, and a failure here stops the loader
                        // instead.
                        listViewAdapter = new CustAdaSpanMrg(getActivity(),
                                SpanM);
                        listView1.setAdapter(listViewAdapter);
                        progressBar1.setVisibility(View.INVISIBLE);
                    }
                    catch (Exception e)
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
        // Started only after the handler is assigned, so the worker's sendEmptyMessage never sees
        // a null handler.
        t1.start();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        try {
            SpanM Result = SpanM.get(arg2);
            listViewAdapter.setSelectedIndex(arg2);
            // A cancelable, titleless dialog using the popup layout. Every field lookup must exist
            // in that layout, or the first setText throws and the catch below runs.
            Dialog dialog = new Dialog(this.getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_spanmargin_detailview);
            TextView _RntQty = (TextView) dialog.findViewById(R.id.txtRNetQty);
            TextView _RntVal = (TextView) dialog.findViewById(R.id.txtRNetVal);
            TextView _RTPQ = (TextView) dialog.findViewById(R.id.txtRTPQ);
            TextView _RTMQ = (TextView) dialog.findViewById(R.id.txtRTMQ);
            TextView _RBFQty = (TextView) dialog.findViewById(R.id.txtRBFQty);
            TextView _RTSM = (TextView) dialog.findViewById(R.id.txtRTSM);
            TextView _RTMVM = (TextView) dialog.findViewById(R.id.txtRTMVM);
            TextView _RTMTMPL = (TextView) dialog.findViewById(R.id.txtRTMTMPL);
            TextView _RScrCode = (TextView) dialog.findViewById(R.id.lblRScrCd);
            TextView _RParc = (TextView) dialog.findViewById(R.id.lblRPrice);
            TextView _RQt = (TextView) dialog.findViewById(R.id.lblRQt);
            TextView _RSM = (TextView) dialog.findViewById(R.id.lblRSpnM);
            TextView _RMvM = (TextView) dialog.findViewById(R.id.lblRMVM);
            TextView _RMtmpl = (TextView) dialog.findViewById(R.id.lblRMTMPL);
            TextView _RDetail = (TextView) dialog.findViewById(R.id.RDetail);

            TextView bfRate = (TextView)dialog.findViewById(R.id.txtBFRate);
            TextView totBuyVal = (TextView)dialog.findViewById(R.id.txtTotBuyVal);
            TextView todayBuyAvg = (TextView)dialog.findViewById(R.id.txttodayBuyAvg);
            TextView totSellVal = (TextView)dialog.findViewById(R.id.txtTotSellVal);
            TextView totSellAvg = (TextView)dialog.findViewById(R.id.txtTotSellAvg);
            TextView average = (TextView)dialog.findViewById(R.id.txtAverage);
            TextView exc = (TextView)dialog.findViewById(R.id.txtExchange);
            TextView mktRate = (TextView)dialog.findViewById(R.id.txtMktRate);
            TextView mktVal = (TextView)dialog.findViewById(R.id.txtMktValue);
            TextView comQty = (TextView)dialog.findViewById(R.id.txtComQty);
            TextView expDate = (TextView)dialog.findViewById(R.id.expiryDate);
            TextView mwm = (TextView)dialog.findViewById(R.id.txtMvmMargin);

            // Detail fields carry a " : " prefix, while the header fields further down do not.
            bfRate.setText(" : "+Result.get_nbfRate());
            totBuyVal.setText(" : "+Result.get_todayBuyVal());
            todayBuyAvg.setText(" : "+Result.get_todayBuyAvg());
            totSellAvg.setText(" : "+Result.get_todaySellAvg());
            average.setText(" : "+Result.get_avg());
            totSellVal.setText(" : "+Result.get_todaySellValue());
            exc.setText(" : "+Result.get_exch());
            mktRate.setText(" : "+Result.get_mktRate());
            mktVal.setText(" : "+Result.get_mktValue());
            comQty.setText(" : "+Result.get_comQty());
            expDate.setText("Expiry Date : "+Result.get_expiryDate());
            mwm.setText(" : "+Result.getMvm());
            _RntQty.setText(" : " + Result.getNtQty());
            _RntVal.setText(" : " + Result.getNtVal());
            _RTPQ.setText(" : " + Result.getTdPQty());
            _RTMQ.setText(" : " + Result.getTdMQty());
            _RBFQty.setText(" : " + Result.getBFQty());
            // These three show the grand totals from the last parse, not the tapped row's values,
            // so they read the same for every row.
            _RTSM.setText(" : " + SPAMT);
            _RTMVM.setText(" : " + SMVM);
            _RTMTMPL.setText(" : " + STMVM);
            _RScrCode.setText(Result.getscrpCode());
            // Option type decides the colour: yellow for a type ending in "CO", green for "PO",
            // and white otherwise, including the empty type given to rows with neither ending.
            if (Result.getOt().endsWith("CO")) {
                _RParc.setText(Result.getPrice());
                _RQt.setText(Result.getOt());
                _RParc.setTextColor(Color.parseColor("#FFFF00"));
                _RQt.setTextColor(Color.parseColor("#FFFF00"));

            } else if (Result.getOt().endsWith("PO")) {
                _RParc.setText(Result.getPrice());
                _RQt.setText(Result.getOt());
                _RParc.setTextColor(Color.parseColor("#00FF00"));
                _RQt.setTextColor(Color.parseColor("#00FF00"));


            } else {
                _RParc.setText(Result.getPrice());
                _RQt.setText(Result.getOt());
                _RParc.setTextColor(Color.parseColor("#FFFFFF"));
                _RQt.setTextColor(Color.parseColor("#FFFFFF"));
            }
            _RSM.setText(Result.getSpnMrg());
            _RMvM.setText(Result.getMvm());
            _RMtmpl.setText(Result.getMtmpl());
            _RDetail.setText(Result.getCShortScript());
            dialog.show();

        } catch (Exception ex)
        {
            // Failures while building the dialog are not shown to the user. They only stop the
            // loader after a short delay on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                }
            }, 100);

        }
    }
}
