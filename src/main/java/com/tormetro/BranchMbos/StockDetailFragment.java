/*
 * Shows a list of stock holdings taken from a cached server response, plus a detail popup for a
 * tapped row. onCreateView starts a worker thread that cuts the JSON out of Constants.ConRak. The
 * worker turns each element of its GT array into a StockM row with two-decimal values and keeps
 * running totals in fields. When every row is built, the worker sends message 1 to a main-thread
 * Handler, which binds the rows to CustAdaStockM and stops the spinner. onItemClick reads the same
 * StockM list by position and the totals written during parsing, so it relies on parsing having
 * finished.
 */
package com.tormetro.BranchMbos;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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
import com.tormetro.CustomAdapter.CustAdaStockM;
import com.tormetro.CustomAdapter.StockM;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockDetailFragment extends Fragment implements AdapterView.OnItemClickListener {
    CustAdaStockM listViewAdapter;
    ListView listView1;
    /**
     * Rows built by the worker thread. Both the adapter and onItemClick index this list, so
     * position posi in the ListView is element posi here.
     */
    List<StockM> StockM;
    RotateLoading progressBar1;
    TextView tv;

    /**
     * JSON keys read from each element of the GT array. The string value is the exact key, spaces
     * included, while the constant name only labels it.
     */
    final String NODE_SRIPNAME = "ISIN Code";
    final String NODE_TOTAL = "Total Stock";
    /**
     * Holds the same key as NODE_Poa_x0020_Stock, so the stock valuation check and the POA
     * valuation fields both read Poa Valuation.
     */
    final String NODE_STCKVALN = "Poa Valuation";
    final String NODE_BSERT = "Bse Rate";
    final String NODE_NSERT = "Nse Rate";
    final String NODE_DETAIL = "CSCRIPNAME";
    final String NODE_MTKV = "Market Value";
    final String NODE_LOGSTK = "Logical Stock";
    final String NODE_COLLSTK = "Collateral";
    final String NODE_POASTK = "Poa Stock";
    final String NODE_BSEMT = "Bse ModDate";
    final String NODE_NSEMT = "Nse ModDate";
    final String NODE_HairCut = "Hair Cut";
    final String NODE_Logical_x0020_Valuation = "Logical Valuation";
    final String NODE_CollateralValuation = "CollateralValuation";
    final String NODE_OpeningValue = "Opening Value";
    final String NODE_OpeningValueWH = "Opening Value WH";
    final String NODE_MarketValueWH = "Market Value WH";
    final String NODE_CSCRIPSERIES = "CSCRIPSERIES";
    final String NODE_Poa_x0020_Stock = "Poa Valuation";
    final String NODE_MKTValue = "Market Value";

    /**
     * Two-decimal pattern used for every shown amount; for example 1234.5 formats as 1234.50 and 7
     * as 7.00.
     */
    DecimalFormat df = new DecimalFormat("0.00");
    Double totalsum = 0.0;
    Double poatotal;
    Double Collvalue;
    Double Logivalue;
    /**
     * Finalsum sums POA, logical and collateral stock over all rows, Totalstock sums market value,
     * and TotalPOA sums POA stock. The worker writes them and onItemClick reads them on the main
     * thread; jsonParsing resets them to zero before each parse.
     */
    Double Finalsum = 0.0;
    Double Totalstock = 0.0;
    /**
     * Reformatted after every row, so once the loop ends it holds the total market value of all
     * rows as text.
     */
    String strtotal;
    Double TotalPOA;
    /**
     * JSON slice cut from Constants.ConRak; an empty value means there is nothing to parse.
     */
    String res = "";

    public StockDetailFragment() {

    }

    /**
     * Public and null until onCreateView assigns it; only message code 1 is acted upon.
     */
    public Handler handler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_detail, container, false);
        try {
            listView1 = (ListView) view.findViewById(R.id.lstRakStockMrgn);
            progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
            // The spinner keeps turning until one of the paths below stops it: list bound, empty
            // array, empty response or parse failure.
            progressBar1.start();
            // Taps open the detail popup through onItemClick.
            listView1.setOnItemClickListener(this);
            tv = (TextView) view.findViewById(R.id.lblmarquee);
            // Parsing stays off the main thread. Every UI change from here is posted to the main
            // looper. The thread starts once handler below is set, as it sends message 1 to it.
            final Thread load = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The fifth '~'-separated part of the cached response holds the stock JSON
                    String[] parts = Constants.ConRak.split("\\~", -1);
                    // The limit of -1 in split keeps trailing empty parts. The length check turns
                    // a response with fewer than five parts into an empty string rather than an
                    // ArrayIndexOutOfBoundsException; for a~b~c~d~{...} parts[4] is the JSON
                    // object.
                    res = parts.length > 4 ? parts[4] : "";
                    // Nothing to show: after one second the main thread shows a toast, if the
                    // fragment still has an activity, and stops the spinner.
                    if (res.equals("")) {
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        if (getActivity() != null)
                                            Toast.makeText(getActivity(), "Something went Wrong ", Toast.LENGTH_LONG).show();
                                        progressBar1.stop();
                                    }
                                }, 1000);
                    } else {
                        // Every occurrence of the text null becomes 0.00 before parsing, so a JSON
                        // null value reads as the number 0.00 and the Double.parseDouble calls
                        // below get a number.
                        jsonParsing(res.replace("null", "0.00"));
                    }
                }

                // Builds StockM from the GT array and fills the running totals. Any parse error
                // jumps to the catch and ends the whole run, so one bad row leaves the list
                // unbound.
                private void jsonParsing(String jSon) {
                    try {
                        // Reset so a second parse does not add onto totals from an earlier one.
                        Collvalue = 0.0;
                        Logivalue = 0.0;
                        poatotal = 0.0;
                        Totalstock = 0.0;
                        TotalPOA = 0.0;
                        Finalsum = 0.0;

                        JSONObject obj = new JSONObject(jSon);
                        // getJSONArray throws when GT is missing, which lands in the catch and
                        // stops the spinner without any message.
                        JSONArray peoples = obj.getJSONArray("GT");
                        StockM = new ArrayList<StockM>();
                        if (peoples.length() != 0) {
                            for (int i = 0; i < peoples.length(); i++) {
                                StockM emp = new StockM();
                                JSONObject jo = peoples.getJSONObject(i);
                                Constants.scripName = "CSCRIPNAME";
                                // getString throws for an absent key, so ISIN Code, Total Stock,
                                // Poa Stock and the other keys read without a has check must be
                                // present in every row.
                                emp.setScripName(jo.getString(NODE_SRIPNAME));
                                emp.setTotal((jo.getString(NODE_TOTAL)));
                                poatotal = Double.parseDouble(jo.getString(NODE_POASTK));
                                // A rate is formatted only when the key exists, is not empty and
                                // is not zero; otherwise 0.00 is stored, so a zero and a missing
                                // key both show as 0.00. A non-numeric value throws in parseDouble
                                // and aborts the parse.
                                if (jo.has(NODE_STCKVALN) && jo.getString(NODE_STCKVALN).equals("") == false
                                        && !(Double.parseDouble(jo.getString(NODE_STCKVALN)) == 0)) {
                                    emp.setStkValn((df.format(Double.parseDouble(jo.getString(NODE_STCKVALN)))));
                                } else emp.setStkValn("0.00");
                                if (jo.has(NODE_BSERT) && jo.getString(NODE_BSERT).equals("") == false
                                        && !(Double.parseDouble(jo.getString(NODE_BSERT)) == 0)) {
                                    emp.setBseRt((df.format(Double.parseDouble(jo.getString(NODE_BSERT)))));
                                } else emp.setBseRt("0.00");
                                if (jo.has(NODE_NSERT) && jo.getString(NODE_NSERT).equals("") == false
                                        && !(Double.parseDouble(jo.getString(NODE_NSERT)) == 0)) {
                                    emp.setNseRt((df.format(Double.parseDouble(jo.getString(NODE_NSERT)))));
                                } else emp.setNseRt("0.00");
                                totalsum = Double.parseDouble(jo.getString(NODE_TOTAL));
                                // Stored before this row is added to Finalsum, so each row holds
                                // the sum of earlier rows only. With POA, logical and collateral
                                // stock of 10, 5, 2 in the first row and 3, 0, 0 in the second,
                                // the first row gets 0.0 and the second 17.0.
                                emp.settotalstk(Finalsum.toString());
                                emp.setSMDetail((jo.getString(NODE_DETAIL)));
                                emp.setLogStk((jo.getString(NODE_LOGSTK)));
                                Logivalue = Double.parseDouble((jo.getString(NODE_LOGSTK)));
                                emp.setCollaStk((jo.getString(NODE_COLLSTK)));
                                Collvalue = Double.parseDouble((jo.getString(NODE_COLLSTK)));
                                emp.setPoaStk((jo.getString(NODE_POASTK)));
                                emp.setBseMTime((jo.getString(NODE_BSEMT)));
                                emp.setNseMTime((jo.getString(NODE_NSEMT)));
                                emp.settotalpoastk(jo.getString(NODE_Poa_x0020_Stock));
                                emp.settotalstkval(jo.getString(NODE_Poa_x0020_Stock));
                                // Market Value is read as a number here, ahead of its own has
                                // check below. The running total reaches the full sum only after
                                // the last row.
                                Totalstock = Double.parseDouble(jo.getString(NODE_MKTValue)) + Totalstock;
                                // Adds this row's POA, logical and collateral quantities, taken
                                // from the same row above.
                                Finalsum = Finalsum + poatotal + Logivalue + Collvalue;
                                strtotal = df.format(Totalstock);
                                TotalPOA = poatotal + TotalPOA;
                                // Each optional field follows one rule: a key that is present, not
                                // blank after trim and not the text null gives a two-decimal
                                // value, and anything else stores 0.00.
                                if (jo.has(NODE_HairCut) == true && jo.getString(NODE_HairCut).trim().equals("") == false && !jo.getString(NODE_HairCut).equals("null")) {
                                    emp.set_hairCut(df.format(Double.parseDouble(jo.getString(NODE_HairCut))));
                                } else {
                                    emp.set_hairCut("0.00");
                                }
                                if (jo.has(NODE_Logical_x0020_Valuation) == true && jo.getString(NODE_Logical_x0020_Valuation).trim().equals("") == false && !jo.getString(NODE_Logical_x0020_Valuation).equals("null")) {
                                    emp.set_logicalValuation(df.format(Double.parseDouble(jo.getString(NODE_Logical_x0020_Valuation))));
                                } else {
                                    emp.set_logicalValuation("0.00");
                                }
                                if (jo.has(NODE_CollateralValuation) == true && jo.getString(NODE_CollateralValuation).trim().equals("") == false && !jo.getString(NODE_CollateralValuation).equals("null")) {
                                    emp.set_collateralValuation(df.format(Double.parseDouble(jo.getString(NODE_CollateralValuation))));
                                } else {
                                    emp.set_collateralValuation("0.00");
                                }
                                if (jo.has(NODE_OpeningValue) == true && jo.getString(NODE_OpeningValue).trim().equals("") == false && !jo.getString(NODE_OpeningValue).equals("null")) {
                                    emp.set_openingValue(df.format(Double.parseDouble(jo.getString(NODE_OpeningValue))));
                                } else {
                                    emp.set_openingValue("0.00");
                                }

                                if (jo.has(NODE_OpeningValueWH) == true && jo.getString(NODE_OpeningValueWH).trim().equals("") == false && !jo.getString(NODE_OpeningValueWH).equals("null")) {
                                    emp.set_openingValueWH(df.format(Double.parseDouble(jo.getString(NODE_OpeningValueWH))));
                                } else {
                                    emp.set_openingValueWH("0.00");
                                }

                                if (jo.has(NODE_MarketValueWH) && jo.getString(NODE_MarketValueWH).trim().equals("") == false && !jo.getString(NODE_MarketValueWH).equals("null")) {
                                    emp.set_marketValueWH(df.format(Double.parseDouble(jo.getString(NODE_MarketValueWH))));
                                } else {
                                    emp.set_marketValueWH("0.00");
                                }
                                if (jo.has(NODE_CSCRIPSERIES) && jo.getString(NODE_CSCRIPSERIES).trim().equals("") == false && !jo.getString(NODE_CSCRIPSERIES).equals("null")) {
                                    // Series text is stored trimmed and without number formatting;
                                    // a missing value becomes an empty string.
                                    emp.set_cScripSeries(jo.getString(NODE_CSCRIPSERIES).trim());
                                } else {
                                    emp.set_cScripSeries("");
                                }
                                if (jo.has(NODE_Poa_x0020_Stock) && jo.getString(NODE_Poa_x0020_Stock).trim().equals("") == false && !jo.getString(NODE_Poa_x0020_Stock).equals("null")) {
                                    emp.set_poaValuation(df.format(Double.parseDouble(jo.getString(NODE_Poa_x0020_Stock))));
                                } else {
                                    emp.set_poaValuation("0.00");
                                }
                                if (jo.has(NODE_MKTValue) && jo.getString(NODE_MKTValue).trim().equals("") == false && !jo.getString(NODE_MKTValue).equals("null")) {
                                    emp.set_marketVal(df.format(Double.parseDouble(jo.getString(NODE_MKTValue))));
                                } else {
                                    emp.set_marketVal("0.00");
                                }
                                StockM.add(emp);
                            }

                            // Rows and totals are complete before this message, so the main thread
                            // sees the finished list and final totals.
                            handler.sendEmptyMessage(1);
                        } else {
                            // An empty GT array shows the marquee label instead of a list.
                            // setSelected(true) is what lets a TextView marquee scroll.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            tv.setSelected(true);
                                            tv.setVisibility(View.VISIBLE);
                                            progressBar1.stop();
                                        }
                                    }, 1000);
                        }

                    } catch (Exception e) {
                        // This catch runs on the worker, so stopping the spinner is posted to the
                        // main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                    }
                                }, 100);
                        Log.d("", e.getMessage());
                    }

                }
            }

            );


            // Created without a Looper argument, so it binds to the looper of the thread running
            // onCreateView, the main thread, and handleMessage may touch views.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            // The adapter gets the activity as its context and the StockM list
                            // built by the worker.
                            listViewAdapter = new CustAdaStockM(getActivity(),
                                    StockM);
                            listView1.setAdapter(listViewAdapter);
                            progressBar1.stop();
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                        }
                                    }, 100);
                        }

                    }
                }
            };
            load.start();

        } catch (Exception ex) {
            ex.getMessage();
        }
        return view;
    }


    /**
     * Opens a popup for the tapped row. Per-row fields come from StockM at that position, while
     * the three totals come from fields filled during parsing and are the same for every row. Any
     * exception, such as a tap before the list exists, is logged and no popup appears.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
        try {
            StockM listtoadd = StockM.get(posi);
            // Marks the tapped row as selected in the adapter.
            listViewAdapter.setSelectedIndex(posi);
            Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key closes the popup.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_rakshak_stockdetails_detailview);
            TextView txtSDLogStk = (TextView) dialog.findViewById(R.id.txtSMLogStk);
            TextView txtSDCollaStk = (TextView) dialog.findViewById(R.id.txtSMCollaStk);
            TextView txtSDPoaStk = (TextView) dialog.findViewById(R.id.txtSMPoaStk);
            TextView txtSDBseMTime = (TextView) dialog.findViewById(R.id.txtSMBseMdfTime);
            TextView txtSDNseMtime = (TextView) dialog.findViewById(R.id.txtSMNseMdfTime);
            TextView txtSDstk = (TextView) dialog.findViewById(R.id.txtstk);
            TextView txtSDtotalstk = (TextView) dialog.findViewById(R.id.txttotalstk);
            TextView txtSDtotalstkvalu = (TextView) dialog.findViewById(R.id.txttotalstkvalu);


            TextView rkSecCd = (TextView) dialog.findViewById(R.id.lblSMScrCd);
            TextView rkstkQty = (TextView) dialog.findViewById(R.id.lblSMTotal);
            TextView rkStkValu = (TextView) dialog.findViewById(R.id.lblSMStkValn);
            TextView rkbseprice = (TextView) dialog.findViewById(R.id.lblSMBseRt);
            TextView rkNseprice = (TextView) dialog.findViewById(R.id.lblSMNseRt);
            TextView rkDetail = (TextView) dialog.findViewById(R.id.SMDetail);
            TextView rkPoaValu = (TextView) dialog.findViewById(R.id.txtPoaValuation);
            TextView rkLogicalValu = (TextView) dialog.findViewById(R.id.txtLogicalVal);
            TextView rkCollValu = (TextView) dialog.findViewById(R.id.txtCollVal);
            TextView rkOpValu = (TextView) dialog.findViewById(R.id.txtOpeningVal);
            TextView rkOpValuWHV = (TextView) dialog.findViewById(R.id.txtOpeningValWH);
            TextView rkMarkValuWHV = (TextView) dialog.findViewById(R.id.txtMkValWH);
            TextView rkScriSeries = (TextView) dialog.findViewById(R.id.txtScripSeries);
            TextView rkHairCut = (TextView) dialog.findViewById(R.id.txtHairCut);
            txtSDLogStk.setText(" : " + listtoadd.getLogStk());
            txtSDCollaStk.setText(" : " + listtoadd.getCollaStk());
            txtSDPoaStk.setText(" : " + listtoadd.getPoaStk());
            // Show only the time part of the modification timestamp
            if (listtoadd.getBseMTime().length() > 11)
                txtSDBseMTime.setText(" : " + listtoadd.getBseMTime().substring(11));
            else txtSDBseMTime.setText(" : ");
            // The length check guards substring: a value shorter than 12 characters shows only the
            // colon prefix, and a value whose first 11 characters are the date and a space leaves
            // just the time.
            if (listtoadd.getNseMTime().length() > 11)
                txtSDNseMtime.setText(" : " + listtoadd.getNseMTime().substring(11));
            else txtSDNseMtime.setText(" : ");

            // Totals across all rows, not the tapped row: summed stock quantities, summed POA
            // stock and the formatted total market value.
            txtSDstk.setText(" : " + df.format(Finalsum));
            txtSDtotalstk.setText(" : " + df.format(TotalPOA));
            txtSDtotalstkvalu.setText(" : " + strtotal);

            rkSecCd.setText(listtoadd.getScripName());
            rkstkQty.setText(listtoadd.getTotal());
            // The stock value label shows the row's market value, not its POA valuation.
            rkStkValu.setText(listtoadd.get_marketVal());
            rkbseprice.setText(listtoadd.getBseRt());
            rkNseprice.setText(listtoadd.getNseRt());
            rkDetail.setText(listtoadd.getSMDetail());
            rkPoaValu.setText(" : " + listtoadd.get_poaValuation());

            rkLogicalValu.setText(" : " + listtoadd.get_logicalValuation());
            rkCollValu.setText(" : " + listtoadd.get_collateralValuation());
            rkOpValu.setText(" : " + listtoadd.get_openingValue());
            rkOpValuWHV.setText(" : " + listtoadd.get_openingValueWH());
            rkMarkValuWHV.setText(" : " + listtoadd.get_marketValueWH());
            rkScriSeries.setText(" : " + listtoadd.get_cScripSeries());
            rkHairCut.setText(" : " + listtoadd.get_hairCut());
            dialog.show();

        } catch (Exception e) {
            Log.d("", e.getMessage());
        }


    }


}
