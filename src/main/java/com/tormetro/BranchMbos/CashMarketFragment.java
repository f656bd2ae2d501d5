/*
 * Shows a list of per-script holdings built from a shared service response, plus a detail popup
 * for the tapped row. onCreateView inflates the layout and starts a background thread. That thread
 * takes the ninth '~'-separated field of Constants.ServiceResp and passes it to JsonParsing.
 * JsonParsing turns each element of the "GT" array into a GCNOS row of two-decimal strings, sums
 * profit/loss, sorts the rows by script name and sends message 1 to the main-thread handler, which
 * attaches a CustAdaGCCost adapter. The search box and item clicks rely on that list and adapter
 * having been set by then.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaGCCost;
import com.tormetro.CustomAdapter.GCNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment and list click listener in one; the instance fields are shared between the parsing
 * thread, the main-thread handler and the click handler.
 */
public class CashMarketFragment extends Fragment implements AdapterView.OnItemClickListener {
    View v;
    Activity context;
    public static final String MyPASSWORD = "MyPass";
    SharedPreferences pref;
    String jsonStr;
    public String temp;
    public String res;
    public String strFileName;
    ListView GCNOSList = null;
    /**
     * Formats every numeric value shown as a two-decimal string, e.g. 1234.5 becomes "1234.50" and
     * -87.126 becomes "-87.13". Locale.US keeps '.' as the decimal separator on any device locale,
     * which matters because onItemClick later parses these strings back with Double.parseDouble.
     */
    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * JSON key names read from each element of the "GT" array in JsonParsing; each is built by
     * concatenating two literals.
     */
    static final String NODE_SRIPCODE = "C" + "SCRIPCODE";
    static final String NODE_DETAIL = "C" + "SCRIPNAME";
    static final String NODE_OUTVALUE = "N" + "OSSTOCKVALUE";
    static final String NODE_OUTQTY = "N" + "OSSTOCK";
    static final String NODE_OUTAVG = "N" + "OSSTOCKAVG";
    static final String NODE_MKTRT = "N" + "MARKETRATE";
    static final String NODE_PLSS = "N" + "PROFITLOSS";
    static final String NODE_REALPLSS = "N" + "UNREALPRLO";
    static final String NODE_OVERALLPLSS = "N" + "OVERALLPRLO";
    static final String NODE_PURQTY = "N" + "PURCHQTY";
    static final String NODE_PURAVG = "N" + "PURCHAVG";
    static final String NODE_PURVAL = "N" + "PURCHVALUE";
    static final String NODE_SALEQTY = "N" + "SALESQTY";
    static final String NODE_SALEAVG = "N" + "SALESAVG";
    static final String NODE_SALEVAL = "N" + "SALESVALUE";
    static final String NODE_NETVAL = "N" + "PURCHVALUE";
    static final String NODE_MKTVAL = "N" + "MARKETVALUE";
    static final String NODE_52WL = "N" + "52WEEKLOW";
    static final String NODE_52WH = "N" + "52WEEKHIGH";
    static final String NODE_NBASEUNIT = "N" + "BASEUNIT";
    static final String NODE_CINSTRUTYP = "C" + "INSTRUTYP";
    static final String NODE_CCLIENTCODE = "C" + "CLIENTCODE";
    /**
     * Rows built by JsonParsing on the background thread and read on the main thread by the
     * handler and onItemClick; it stays null until the first non-empty parse.
     */
    List<GCNOS> GCNOS;
    /**
     * Created only when the handler receives message 1, so it is null while data is still loading.
     */
    CustAdaGCCost GCNOSListAda;
    EditText editsearch;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Double total = 0.0;
    /**
     * Holds the profit/loss of the last row with a non-zero value after a parse, not a total.
     */
    public Double ProftlossNet = 0.0;
    /**
     * Built in onCreateView on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can touch views.
     */
    public Handler handler = null;
    View view;
    /**
     * Running sum of every non-null, non-zero profit/loss value; reset to zero at the start of
     * each parse.
     */
    public Double TotalPRofitLoss = 0.0;
    RotateLoading pb;
    AlertDialog.Builder alertbuilder;
    int position = 0;
    ImageView userProfile;
    TextView tv;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Installs a VM policy built with no detection options, replacing whatever VM policy was
        // set before with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        view = inflater.inflate(R.layout.fragment_portfolio_costbasis, container, false);
        GCNOSList = (ListView) view.findViewById(R.id.gccostList);
        pb = (RotateLoading) view.findViewById(R.id.pbGCNOSCR);
        editsearch = (EditText) view.findViewById(R.id.search);
        alertbuilder = new AlertDialog.Builder(getActivity());
        tv = (TextView) view.findViewById(R.id.lblmarquee);
        tv.setVisibility(View.GONE);
        GCNOSList.setOnItemClickListener(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh is turned off; the setRefreshing(false) calls elsewhere only make sure
        // no spinner is left showing.
        mSwipeRefreshLayout.setEnabled(false);

        editsearch.addTextChangedListener(new TextWatcher() {
            // Filters on every edit, lower-casing with the device locale before handing the text
            // to the adapter. Typing before message 1 arrives hits the null adapter, and the
            // exception is swallowed here, so the filter only takes effect once data has loaded.
            public void afterTextChanged(Editable s) {
                try {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    GCNOSListAda.filter(text);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                }
            }
        });

        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Message 1 is the only one acted on; it is sent once the GCNOS list is fully
                // built and sorted, so the adapter always receives a complete list.
                if (msg.what == 1) {
                    GCNOSListAda = new CustAdaGCCost(getActivity(), GCNOS);
                    GCNOSList.setAdapter(GCNOSListAda);
                    pb.setVisibility(View.INVISIBLE);
                    // Hides the "no data" label in case an earlier empty result had shown it.
                    tv.setVisibility(View.GONE);
                }
            }
        };
        // The spinner stays visible until the handler, an empty-result path, an error path or an
        // alert's OK button hides it.
        pb.setVisibility(View.VISIBLE);
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                // Field 8 of the '~'-separated service response holds the JSON for this screen
                String ServerRes = Constants.ServiceResp;
                // The -1 limit keeps trailing empty fields, so "f0~f1~f2~f3~f4~f5~f6~f7~" yields
                // nine elements with "" at index 8 and takes the alert branch. Without it the
                // trailing empty field would be dropped and only eight elements would remain.
                String[] ServerResArray = ServerRes.trim().split("\\~", -1);
                String Response = ServerResArray[8];
                if (Response.equals("")) {
                    // Alerts are built on the main looper because this code runs on the worker
                    // thread. The one-second delay and the getActivity() check skip the alert if
                    // the fragment has detached in the meantime.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            if (getActivity() == null) return;
                            AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                            dialog.setTitle("Alert");
                            dialog.setCancelable(false);
                            dialog.setMessage("Could not connect to Server please try later");
                            dialog.setIcon(R.drawable.spam);
                            dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closing the alert is the only thing that hides the spinner
                                    // on this path.
                                    pb.setVisibility(View.INVISIBLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            dialog.show();
                        }
                    }, 1000);
                } else {
                    // Parsing runs on the worker thread; UI changes from here on go through the
                    // handler or main-looper posts.
                    JsonParsing(Response);
                }
            }
        });
        t1.start();
        return view;
    }

    /**
     * Parses one JSON document into GCNOS rows and reports the result to the UI thread. A row with
     * a key that is missing (other than the purchase and sales averages) raises JSONException. A
     * present value that is not numeric, such as "", raises NumberFormatException. In both cases
     * the whole parse is abandoned, no message 1 is sent and an error toast is shown instead.
     */
    private void JsonParsing(String Response) {
        if (Response == null || Response.equals("")) {
            // For null or empty input, posts a "Something went wrong" alert after 50 ms. If
            // building it throws, for example when getActivity() returns null after detaching, the
            // spinner is hidden instead.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    try {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        dialog.setMessage("Something went wrong");
                        dialog.setIcon(R.drawable.spam);
                        dialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pb.setVisibility(View.INVISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                pb.setVisibility(View.INVISIBLE);
                            }
                        }, 100);
                    }
                }
            }, 50);
        } else {
            try {
                // Both totals are reset so that a repeated parse does not add to the previous
                // sums.
                TotalPRofitLoss = 0.0;
                ProftlossNet = 0.0;
                JSONObject jsonObj = new JSONObject(Response);
                // getJSONArray throws JSONException when "GT" is missing or not an array, which
                // ends in the toast branch below.
                JSONArray jsonarray = jsonObj.getJSONArray("GT");

                if (jsonarray.length() != 0) {
                    // A fresh list is assigned before the loop, so a failure partway through
                    // leaves a partial list that is never sent to the handler.
                    GCNOS = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        GCNOS gcnos = new GCNOS();
                        // Sets a shared value in Constants on every iteration, so it is set only
                        // when the array has at least one element.
                        Constants.scripName = "CSCRIPNAME";
                        JSONObject e = jsonarray.getJSONObject(i);
                        //get each node by their tags
                        gcnos.setGCscrpCode(e.getString(NODE_SRIPCODE));
                        gcnos.setGCCShortScript(e.getString(NODE_DETAIL));
                        gcnos.set_osQty(e.getString(NODE_OUTQTY));
                        // org.json returns the text "null" for a JSON null value, so these checks
                        // compare against that string. A null average becomes "0.00", and any
                        // number is formatted by df, e.g. 15.5 becomes "15.50".
                        if (!e.getString(NODE_OUTAVG).toString().trim().equals("null")) {
                            Double _NOSStockAvg = 0.0;
                            if (Double.parseDouble(e.getString(NODE_OUTAVG)) != 0.0) {
                                _NOSStockAvg = (Double.parseDouble(e.getString(NODE_OUTAVG)) * 100) / 100;
                                gcnos.set_osAvg(df.format(_NOSStockAvg).toString());
                            } else {
                                _NOSStockAvg = Double.parseDouble(e.getString(NODE_OUTAVG));
                                gcnos.set_osAvg(df.format(_NOSStockAvg).toString());
                            }
                        } else {
                            gcnos.set_osAvg("0.00");
                        }

                        if (!e.getString(NODE_MKTRT).toString().trim().equals("null")) {
                            // Zero and null market rates both end up as "0.00". Any other rate
                            // goes through df, e.g. 402.1 becomes "402.10".
                            if (Double.parseDouble(e.getString(NODE_MKTRT)) != 0.0) {
                                Double _Marketrate = (Double.parseDouble(e.getString(NODE_MKTRT)) * 100) / 100;
                                gcnos.setGCMktRt(df.format(_Marketrate).toString());
                            } else {
                                gcnos.setGCMktRt("0.00");
                            }
                        } else {
                            gcnos.setGCMktRt("0.00");
                        }
                        if (!e.getString(NODE_PLSS).toString().trim().equals("null")) {
                            // Negative and positive values are handled alike: each is formatted
                            // for the row and added to TotalPRofitLoss. For rows of -150.5, 0 and
                            // 200, the total is 49.5, the rows show "-150.50", "0.00" and
                            // "200.00", and ProftlossNet is left at 200.
                            if (Double.parseDouble(e.getString(NODE_PLSS)) < 0.0) {
                                Double _ProfitLoss = (Double.parseDouble(e.getString(NODE_PLSS)) * 100) / 100;
                                String PResult = df.format(_ProfitLoss).toString();
                                ProftlossNet = (Double.parseDouble(e.getString(NODE_PLSS)) * 100) / 100;
                                TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                                gcnos.setGCProLoss(PResult);
                            } else if (Double.parseDouble(e.getString(NODE_PLSS)) > 0.0) {
                                Double _ProfitLoss = (Double.parseDouble(e.getString(NODE_PLSS)) * 100) / 100;
                                ProftlossNet = (Double.parseDouble(e.getString(NODE_PLSS)) * 100) / 100;
                                TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;
                                gcnos.setGCProLoss(df.format(_ProfitLoss).toString());
                            } else {
                                TotalPRofitLoss = TotalPRofitLoss + 0.0;
                                gcnos.setGCProLoss("0.00");
                            }
                        } else {
                            gcnos.setGCProLoss("0.00");
                        }
                        // Overall and unrealised profit/loss are formatted for display but never
                        // added to any total.
                        if (!e.getString(NODE_OVERALLPLSS).toString().trim().equals("null")) {
                            Double _OverAllpLss = Double.parseDouble(e.getString(NODE_OVERALLPLSS));
                            gcnos.set_OverAllpLss(df.format(_OverAllpLss).toString());
                        } else {
                            gcnos.set_OverAllpLss("0.00");
                        }
                        if (!e.getString(NODE_REALPLSS).toString().trim().equals("null")) {
                            Double _RealpLss = Double.parseDouble(e.getString(NODE_REALPLSS));
                            gcnos.set_RealpLss(df.format(_RealpLss).toString());
                        } else {
                            gcnos.set_RealpLss("0.00");
                        }
                        // Quantities are stored exactly as received, without df formatting; only a
                        // null value is replaced with "0.00".
                        if (!e.getString(NODE_PURQTY).toString().trim().equals("null")) {
                            gcnos.setGCPurQty(e.getString(NODE_PURQTY));
                        } else
                            gcnos.setGCPurQty("0.00");

                        // Only the purchase and sales averages tolerate a missing key; for any
                        // other key, getString throws and the whole parse fails.
                        if (e.has(NODE_PURAVG)) {
                            if (!e.getString(NODE_PURAVG).toString().trim().equals("null")) {
                                gcnos.setGCPurAvg(e.getString(NODE_PURAVG));
                            } else {
                                gcnos.setGCPurAvg("0.00");
                            }
                        } else {
                            gcnos.setGCPurAvg("0.00");

                        }
                        if (!e.getString(NODE_PURVAL).toString().trim().equals("null")) {
                            Double _PURVAL = (Double.parseDouble(e.getString(NODE_PURVAL)) * 100) / 100;
                            gcnos.setGCPurVal(df.format(_PURVAL).toString());
                        } else
                            gcnos.setGCPurVal("0.00");
                        if (!e.getString(NODE_SALEQTY).toString().trim().equals("null")) {
                            gcnos.setGCSaleQty(e.getString(NODE_SALEQTY));
                        } else
                            gcnos.setGCSaleQty("0.00");

                        if (e.has(NODE_SALEAVG)) {
                            if (!e.getString(NODE_SALEAVG).toString().trim().equals("null")) {
                                gcnos.setGCSaleAvg(e.getString(NODE_SALEAVG));
                            } else {
                                gcnos.setGCSaleAvg("0.00");
                            }
                        } else {
                            gcnos.setGCSaleAvg("0.00");

                        }
                        if (!e.getString(NODE_SALEVAL).toString().trim().equals("null")) {
                            Double _NODE_SALEVAL = (Double.parseDouble(e.getString(NODE_SALEVAL)) * 100) / 100;
                            gcnos.setGCSaleVal(df.format(_NODE_SALEVAL).toString());
                        } else
                            gcnos.setGCSaleVal("0.00");
                        if (!e.getString(NODE_OUTVALUE).toString().trim().equals("null")) {
                            if (Double.parseDouble(e.getString(NODE_OUTVALUE)) != 0.0) {
                                Double _osVal = (Double.parseDouble(e.getString(NODE_OUTVALUE)) * 100) / 100;
                                gcnos.set_osVal(df.format(_osVal).toString());
                            } else {
                                gcnos.set_osVal("0.00");
                            }
                        } else {
                            gcnos.set_osVal("0.00");
                        }
                        // Market value and the 52-week low/high are stored raw; onItemClick
                        // formats them with df when displaying them.
                        if (!e.getString(NODE_MKTVAL).toString().trim().equals("null")) {
                            gcnos.setGCMktVal(e.getString(NODE_MKTVAL));
                        } else
                            gcnos.setGCMktVal("0.00");
                        if (!e.getString(NODE_52WL).toString().trim().equals("null")) {
                            gcnos.setGC52WL(e.getString(NODE_52WL));
                        } else
                            gcnos.setGC52WL("0.00");
                        if (!e.getString(NODE_52WH).toString().trim().equals("null")) {
                            gcnos.setGC52WH(e.getString(NODE_52WH));
                        } else
                            gcnos.setGC52WH("0.00");
                        GCNOS.add(gcnos);
                    }
                    //sort the nodes in ascending order
                    if (GCNOS.size() > 0) {
                        Collections.sort(GCNOS, new Comparator<GCNOS>() {
                            @Override
                            public int compare(GCNOS s1, GCNOS s2) {
                                return s1.getGCCShortScript().compareTo(s2.getGCCShortScript());
                            }
                        });
                    }
                    // Hands the finished list to the main-thread handler, which creates the
                    // adapter; this is sent only on a successful, non-empty parse.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty "GT" array shows the label instead of a list. No message is sent,
                    // so the adapter and GCNOS keep their previous values, which are null on a
                    // first load.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                tv.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.INVISIBLE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            } catch (Exception e) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        pb.setVisibility(View.INVISIBLE);
                                    }
                                }, 100);
                            }
                        }
                    }, 50);
                }
            } catch (final JSONException e) {
                // Shows the JSON error text as a toast on the main looper and hides the spinner.
                // Unlike the general branch below, it neither checks getActivity() nor clears the
                // refresh indicator.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                        pb.setVisibility(View.INVISIBLE);
                    }
                }, 100);
            } catch (final Exception e) {
                // Catches anything else thrown while parsing, chiefly NumberFormatException from a
                // non-numeric field. The getActivity() check skips the toast if the fragment has
                // detached.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null) Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                        pb.setVisibility(View.INVISIBLE);
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 100);
            }
        }
    }

    /**
     * Builds and shows a detail popup for the tapped row, taking the row from GCNOS by the clicked
     * position and marking it selected in the adapter. Any exception thrown while doing so, such
     * as a value that cannot be parsed, is caught: the popup is not shown and the spinner is
     * hidden after 100 ms.
     */
    public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
        try {
            Dialog dl = new Dialog(getActivity(), R.style.Theme_Dialog);
            dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl.setCancelable(true);
            dl.setContentView(R.layout.popup_gcnocostsreport_detailview);
            TextView _code = (TextView) dl.findViewById(R.id.lblGCScrCd);
            TextView _outstndngQty = (TextView) dl.findViewById(R.id.lblGCoutQty);
            TextView _outstndngAvg = (TextView) dl.findViewById(R.id.lblGCoutAvg);
            TextView _mktrate = (TextView) dl.findViewById(R.id.lblGCMktRt);
            TextView _ProfitLss = (TextView) dl.findViewById(R.id.DlblGCPLSSCO);
            TextView _overAllpl = (TextView) dl.findViewById(R.id.DOpL);
            TextView _RealPl = (TextView) dl.findViewById(R.id.DRPl);
            TextView _narration = (TextView) dl.findViewById(R.id.GCDetail);
            TextView txtPurQty = (TextView) dl.findViewById(R.id.txtGCPurQty);
            TextView txtPurAvg = (TextView) dl.findViewById(R.id.txtGCPurAvg);
            TextView txtPurVal = (TextView) dl.findViewById(R.id.txtGCPurVal);
            TextView txtOSVal = (TextView) dl.findViewById(R.id.txtGCosVal);
            TextView txtSaleQty = (TextView) dl.findViewById(R.id.txtGCSaleQty);
            TextView txtSaleAvg = (TextView) dl.findViewById(R.id.txtGCSaleAvg);
            TextView txtSaleVal = (TextView) dl.findViewById(R.id.txtGCSaleVal);
            TextView txtMktVal = (TextView) dl.findViewById(R.id.txtGCMktVal);
            TextView txtWL = (TextView) dl.findViewById(R.id.txtGCWL);
            TextView txtWH = (TextView) dl.findViewById(R.id.txtGCWH);
            TextView nar = (TextView) dl.findViewById(R.id.txtnar);


            // Reads from the sorted list that JsonParsing built, at the same index the adapter
            // reports for the tap.
            GCNOS gcnos = GCNOS.get(itemPosition);
            GCNOSListAda.setSelectedIndex(itemPosition);
            nar.setText(gcnos.getGCCShortScript());
            _code.setText(gcnos.getGCscrpCode());
            _outstndngQty.setText(gcnos.get_osQty());
            _outstndngAvg.setText(gcnos.get_osAvg());
            _mktrate.setText(gcnos.getGCMktRt());
            // Values below zero are drawn red and all others green, so "0.00" appears green. The
            // strings parse cleanly because JsonParsing stored them through the US-locale df.
            if (Double.valueOf(Double.parseDouble(gcnos.getGCProLoss())) < 0) {
                _ProfitLss.setText(gcnos.getGCProLoss());
                _ProfitLss.setTextColor(Color.parseColor("#FC3B49"));
            } else {

                _ProfitLss.setText(gcnos.getGCProLoss());
                _ProfitLss.setTextColor(Color.parseColor("#128020"));
            }
            if (Double.valueOf(Double.parseDouble(gcnos.get_OverAllpLss())) < 0) {
                _overAllpl.setText(gcnos.get_OverAllpLss());
                _overAllpl.setTextColor(Color.parseColor("#FC3B49"));
            } else {
                _overAllpl.setText(gcnos.get_OverAllpLss());
                _overAllpl.setTextColor(Color.parseColor("#128020"));
            }
            if (Double.valueOf(Double.parseDouble(gcnos.get_RealpLss())) < 0) {
                _RealPl.setText(gcnos.get_RealpLss());
                _RealPl.setTextColor(Color.parseColor("#FC3B49"));
            } else {
                _RealPl.setText(gcnos.get_RealpLss());
                _RealPl.setTextColor(Color.parseColor("#128020"));
            }
            _narration.setText(gcnos.getGCCShortScript());

            // Quantities are shown as stored. An empty string produces " : 0.00", since "" +
            // "0.00" is "0.00".
            if (gcnos.getGCPurQty().equals("")) {
                txtPurQty.setText(" : " + gcnos.getGCPurQty() + "0.00");
            } else {
                txtPurQty.setText(" : " + gcnos.getGCPurQty());
            }
            // Values that are not empty are parsed and reformatted with df, so a raw server value
            // such as "1234.5" is shown as " : 1234.50". Only the empty string falls back to " :
            // 0.00".
            if (!gcnos.getGCPurAvg().equals("")) {
                txtPurAvg.setText(" : " + df.format(Double.parseDouble(gcnos.getGCPurAvg())).toString());
            } else {
                txtPurAvg.setText(" : " + gcnos.getGCPurAvg() + "0.00");
            }
            if (!gcnos.getGCPurVal().equals("")) {
                txtPurVal.setText(" : " + df.format(Double.parseDouble(gcnos.getGCPurVal())).toString());
            } else {
                txtPurVal.setText(" : " + gcnos.getGCPurVal() + "0.00");
            }
            if (!gcnos.get_osVal().equals("")) {
                txtOSVal.setText(" : " + df.format(Double.parseDouble(gcnos.get_osVal())).toString());
            } else {
                txtOSVal.setText(" : " + gcnos.get_osVal() + "0.00");
            }
            if (gcnos.getGCSaleQty().equals("")) {
                txtSaleQty.setText(" : " + gcnos.getGCSaleQty() + "0.00");
            } else {
                txtSaleQty.setText(" : " + gcnos.getGCSaleQty());
            }
            if (!gcnos.getGCSaleAvg().equals("")) {
                txtSaleAvg.setText(" : " + df.format(Double.parseDouble(gcnos.getGCSaleAvg())).toString());
            } else {
                txtSaleAvg.setText(" : " + gcnos.getGCSaleAvg() + "0.00");
            }
            if (!gcnos.getGCSaleVal().equals("")) {
                txtSaleVal.setText(" : " + df.format(Double.parseDouble(gcnos.getGCSaleVal())).toString());
            } else {
                txtSaleVal.setText(" : " + gcnos.getGCSaleVal() + "0.00");
            }
            // Market value and the 52-week figures were stored unformatted, so this is the first
            // place they are rounded to two decimals.
            if (!gcnos.getGCMktVal().equals("")) {
                txtMktVal.setText(" : " + df.format(Double.parseDouble(gcnos.getGCMktVal())).toString());
            } else {
                txtMktVal.setText(" : " + gcnos.getGCMktVal() + "0.00");
            }
            if (!gcnos.getGC52WL().equals("")) {
                txtWL.setText(" : " + df.format(Double.parseDouble(gcnos.getGC52WL())).toString());
            } else {
                txtWL.setText(" : " + gcnos.getGC52WL() + "0.00");
            }
            if (!gcnos.getGC52WH().equals("")) {
                txtWH.setText(" : " + df.format(Double.parseDouble(gcnos.getGC52WH())).toString());
            } else {
                txtWH.setText(" : " + gcnos.getGC52WH() + "0.00");
            }

            dl.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dl.show();

        } catch (Exception e) {
            // The only recovery on failure is hiding the spinner after 100 ms; the popup is never
            // shown.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    pb.setVisibility(View.INVISIBLE);
                }
            }, 100);
        }
    }
}
