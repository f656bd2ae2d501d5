/*
 * Shows a client's utilization summary and a per-exchange margin list, parsed from JSON segments
 * of a tilde-separated reply string. On view creation a background thread reads the cached reply
 * in Constants.ConRak: index 7 goes to jsonParsing, which builds UtilN and sends what=1 to handler
 * so the main thread fills eight text views, and index 1 goes to jsonParsingExchDetails, which
 * builds ExchN and sets the list adapter. Turning the switch on or picking a date calls
 * refreshValue, which builds six SOAP properties and hands them to initiateSerViceCall. That
 * method calls the web service on a worker thread and passes a good reply to the static
 * rakHandler. rakHandler stores the reply in Constants.ConRak and parses index 6 of it.
 * onDestroyView detaches both handlers.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DatePickerFragment;
import com.tormetro.CustomAdapter.CustRakUtilization;
import com.tormetro.CustomAdapter.RakExchDetails;
import com.tormetro.CustomAdapter.UtilN;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * The view fields are null until onCreateView assigns them, and most later code, including delayed
 * runnables and handlers, reads them without null checks.
 */
public class UtilizationFragment extends Fragment {

    EditText txtTdt;
    TextView txtNetMrg, txtFinanc, txtDmtStk, txtColl, txtPoa, txtUMOnFinBal, txtUMOnNtMrg, txtPerUtil;
    RotateLoading pb;
    /**
     * Shared scratch for the JSON segment picked from the split reply; both the startup thread and
     * the thread started by rakHandler write it.
     */
    private String res;
    /**
     * The field has the same name as its element type. jsonParsing replaces it with a fresh list
     * on each parse, and handler only reads element 0.
     */
    List<UtilN> UtilN;
    /**
     * Rebuilt on each exchange parse and handed straight to a new CustRakUtilization adapter.
     */
    List<RakExchDetails> ExchN;
    ListView lvExch;
    CustRakUtilization custRakUtilization;
    Switch refswitch;

    /**
     * Keys read from each object of the "GT" array in the summary JSON; each value ends up as a
     * two-decimal string or "0.00".
     */
    final String NODE_NTMRG = "NetMargin";
    final String NODE_FINC = "FinBalance";
    final String NODE_DTSTK = "DematStocks";
    final String NODE_COLL = "Collateral";
    final String NODE_POA = "POAStocks";
    final String NODE_UMFB = "UtilOnFinbalance";
    final String NODE_UMNM = "UtilOnNetMargin";
    final String NODE_PUTIL = "Util";

    /**
     * Keys read from each object of the "GT" array in the exchange JSON. Exch is copied as text
     * and the margin keys are formatted to two decimals.
     */
    final String NODE_EXCH = "Exch";
    final String NODE_VARMargin = "VARMargin";
    final String NODE_MTMMargin = "MTMMargin";
    final String NODE_SpanMargin = "SpanMargin";
    final String NODE_MVMMargin = "MVMMargin";
    final String NODE_TotalMargin = "TotalMargin";

    /**
     * Static so the worker thread in initiateSerViceCall can reach the current fragment's reply
     * handler; a null value means the reply is dropped.
     */
    public static Handler rakHandler;

    /**
     * Main-thread handler for what=1, which jsonParsing sends from a background thread once UtilN
     * holds at least one row.
     */
    public Handler handler = null;

    /**
     * This instance's own reply handler, kept apart from the static field so onDestroyView can
     * tell whether rakHandler still points at it.
     */
    private Handler ownRakHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_utilization, container, false);
        // Any exception during setup is swallowed, and the inflated view is returned with only the
        // wiring done before the failure.
        try {
            txtTdt = (EditText) view.findViewById(R.id.txtRakDt);
            txtNetMrg = (TextView) view.findViewById(R.id.txtRakNtMrg);
            txtFinanc = (TextView) view.findViewById(R.id.txtRakFinanc);
            txtDmtStk = (TextView) view.findViewById(R.id.txtRakDmtStk);
            txtColl = (TextView) view.findViewById(R.id.txtRakColl);
            txtPoa = (TextView) view.findViewById(R.id.txtRakPoa);
            txtUMOnFinBal = (TextView) view.findViewById(R.id.txtRakUMOnFinBal);
            txtUMOnNtMrg = (TextView) view.findViewById(R.id.txtRakUMOnNetMrg);
            txtPerUtil = (TextView) view.findViewById(R.id.txtRakPerUtil);
            pb = (RotateLoading) view.findViewById(R.id.basic);
            refswitch = (Switch) view.findViewById(R.id.mySwitch);
            lvExch = (ListView) view.findViewById(R.id.lstRakExch);
            // The switch is cleared before its listener is attached, so this call does not start a
            // refresh.
            refswitch.setChecked(false);
            txtTdt.setText(Constants.ConTodayDate);

            // Only the change to on does any work. The delayed reset to off below calls the
            // listener again with false, and that call does nothing.
            refswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == true) {
                        pb.stop();
                        // The switch and the date field stay disabled until the refresh gets a
                        // reply or fails, whichever of those comes first.
                        txtTdt.setEnabled(false);
                        refswitch.setEnabled(false);
                        // The reachability check runs on its own thread. When the network is
                        // reachable, refreshValue starts yet another thread for the web call.
                        new Thread(new Runnable() {
                            public void run() {
                                boolean s = AppStatus.getInstance(getContext()).isInternetAccessible();
                                if (s) {
                                    refreshValue();
                                }
                                else{
                                    // No network: after one second on the main looper the spinner
                                    // stops and both controls are enabled again.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "Internet Connection Failed ", Toast.LENGTH_LONG).show();
                                            pb.stop();
                                            refswitch.setEnabled(true);
                                            txtTdt.setEnabled(true);
                                        }
                                    }, 1000);
                                }
                            }
                        }).start();

                        // After one second the switch is reset to off, which calls the listener
                        // again with false.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If anything here throws, for example because the fragment no
                                // longer has an activity for the toast, the catch only stops the
                                // spinner on a later main-looper pass.
                                try {
                                    refswitch.setChecked(false);
                                    pb.stop();
                                    Toast.makeText(getActivity(), "Refreshing Data", Toast.LENGTH_LONG).show();
                                }
                                catch (Exception e){
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb.stop();
                                        }
                                    },100);
                                    e.getMessage();
                                }
                            }
                        }, 1000);
                    }
                }
            });

            // The spinner runs until one of the parse outcomes stops it: success, an empty array,
            // an empty segment or an exception.
            pb.start();

            // A Handler built without a looper binds to the creating thread's looper, which is the
            // main thread here, so handleMessage may touch views. The same object goes into both
            // the static and the instance field.
            rakHandler = ownRakHandler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // The refreshed reply replaces the cached string, so a later startup parse, in
                    // this or a new fragment instance, reads these refreshed values.
                    Constants.ConRak = msg.obj.toString();
                    // This reply path, like the failure paths of initiateSerViceCall, enables the
                    // switch and the date field again after the switch listener has disabled them.
                    refswitch.setEnabled(true);
                    txtTdt.setEnabled(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A limit of -1 keeps trailing empty segments, so indexes stay
                                // fixed: "a~b~" splits into three elements, "a", "b" and "". A
                                // reply with fewer than seven segments throws here, and the catch
                                // below shows the error in a popup.
                                String[] spr = Constants.ConRak.split("\\~", -1);

                                // The refresh path takes the summary JSON from index 6 and does
                                // not parse the exchange segment, so the exchange list keeps its
                                // earlier rows. The startup path reads index 7 and index 1.
                                res = spr[6].toString();

                                // A segment of exactly "No Internet" skips parsing: a toast is
                                // shown and the spinner stops.
                                if ("No Internet".equals(res)) {
                                    // Stuff that updates the UI
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "Internet Connection Failed ", Toast.LENGTH_LONG).show();
                                            pb.stop();
                                        }
                                    }, 1000);
                                } else {
                                    jsonParsing(res);
                                }

                            } catch (Exception e) {
                                // The message is copied into a final local so the delayed runnable
                                // can show it after this catch has ended.
                                final String temp = e.toString();
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AndroidUtils.showPopup(getActivity(), temp);
                                    }
                                }, 1000);
                            }

                        }
                    }).start();
                }
            };

            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only what=1 is handled; any other message is ignored.
                    if (msg.what == 1) {
                        try {
                            // Only the first parsed row is shown. jsonParsing sends what=1 only
                            // after adding a row, and the catch below covers any other failure by
                            // stopping the spinner.
                            UtilN cn = UtilN.get(0);

                            txtNetMrg.setText(cn.getNtMrgn().trim());
                            txtFinanc.setText(cn.getFinanc().trim());
                            txtDmtStk.setText(cn.getDmtStk().trim());
                            txtColl.setText(cn.getColla().trim());
                            txtPoa.setText(cn.getPoa().trim());
                            txtUMOnFinBal.setText(cn.getUmOnFinBal().trim());
                            txtUMOnNtMrg.setText(cn.getUmOnNetMarg().trim());
                            txtPerUtil.setText(cn.getPerUtil().trim());

                            pb.stop();

                            // chekRef is set only by refreshValue, so "Data Refreshed" appears
                            // after a refresh but not after the startup load. Clearing the flag
                            // shows the toast once per refresh.
                            if(chekRef){
                                chekRef = false;
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pb.stop();
                                }
                            }, 100);
                            e.getMessage();
                        }
                    }
                }
            };

            // The startup load parses the cached reply off the main thread and never contacts the
            // service.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String[] spr = Constants.ConRak.split("\\~", -1);
                        // Index 7 holds the summary JSON; index 1 holds the exchange JSON parsed
                        // afterwards.
                        res = spr[7];

                        // An empty summary segment skips both parses. getActivity is checked
                        // because the fragment may have been detached during the one-second delay.
                        if(res.equals("")){
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), "Something went Wrong", Toast.LENGTH_LONG).show();
                                    pb.stop();
                                }
                            }, 1000);
                        }
                        else{
                            // Both parses run in order on this same thread. jsonParsing catches
                            // its own exceptions, so a bad summary does not stop the exchange
                            // parse.
                            jsonParsing(res);
                            String resEx = spr[1];
                            jsonParsingExchDetails(resEx);
                        }

                    } catch (Exception e) {

                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pb.stop();
                            }
                        }, 100);
                    }
                }
            }).start();
        } catch (Exception e) {
            e.getMessage();
        }
        return view;
    }

    private void jsonParsing(String rakResult) {

        try {
            // Every occurrence of the text "null" becomes "0", not only JSON null values, so
            // {"NetMargin":null} parses as {"NetMargin":0}. Any key or string value containing
            // those four letters changes too.
            rakResult = rakResult.replace("null", "0");
            JSONObject jsonObj = new JSONObject(rakResult);


            JSONArray nt = jsonObj.getJSONArray("GT");
            // Scratch string reused for each field in turn.
            String mVst = "0.00";


            // No locale is given, so the decimal separator follows the device's default locale.
            // The exchange parser pins Locale.US instead.
            DecimalFormat df = new DecimalFormat("0.00");

            UtilN = new ArrayList<UtilN>();

            // An empty "GT" array zero-fills the views directly and does not clear chekRef, so
            // "Data Refreshed" is not shown on this path.
            if (nt.length() != 0) {

                for (int i = 0; i < nt.length(); i++) {

                    UtilN f = new UtilN();
                    JSONObject temp = nt.getJSONObject(i);

                    // A field is formatted only when it is present, non-empty and non-zero. For
                    // example, "1234.567" becomes "1234.57", while a missing key, "" or "0" all
                    // give "0.00". A non-numeric value throws NumberFormatException and abandons
                    // the whole parse.
                    if (temp.has(NODE_NTMRG) && !temp.getString(NODE_NTMRG).equals("") && Double.parseDouble((temp.getString(NODE_NTMRG))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_NTMRG)));
                        f.setNtMrgn(mVst);
                    } else {
                        mVst = "0.00";
                        f.setNtMrgn(mVst);
                    }
                    if (temp.has(NODE_FINC) && !temp.getString(NODE_FINC).equals("") && Double.parseDouble((temp.getString(NODE_FINC))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_FINC)));
                        f.setFinanc(mVst);
                    } else {
                        mVst = "0.00";
                        f.setFinanc(mVst);
                    }
                    if (temp.has(NODE_DTSTK) && !temp.getString(NODE_DTSTK).equals("") && Double.parseDouble((temp.getString(NODE_DTSTK))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_DTSTK)));
                        f.setDmtStk(mVst);
                    } else {
                        mVst = "0.00";
                        f.setDmtStk(mVst);
                    }
                    if (temp.has(NODE_COLL) && !temp.getString(NODE_COLL).equals("") && Double.parseDouble((temp.getString(NODE_COLL))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_COLL)));
                        f.setColla(mVst);
                    } else {
                        mVst = "0.00";
                        f.setColla(mVst);
                    }
                    if (temp.has(NODE_POA) && !temp.getString(NODE_POA).equals("") && Double.parseDouble((temp.getString(NODE_POA))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_POA)));
                        f.setPoa(mVst);
                    } else {
                        mVst = "0.00";
                        f.setPoa(mVst);
                    }
                    if (temp.has(NODE_UMFB) && !temp.getString(NODE_UMFB).equals("") && Double.parseDouble((temp.getString(NODE_UMFB))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_UMFB)));
                        f.setUmOnFinBal(mVst);
                    } else {
                        mVst = "0.00";
                        f.setUmOnFinBal(mVst);
                    }
                    if (temp.has(NODE_UMNM) && !temp.getString(NODE_UMNM).equals("") && Double.parseDouble((temp.getString(NODE_UMNM))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_UMNM)));
                        f.setUmOnNetMarg(mVst);
                    } else {
                        mVst = "0.00";
                        f.setUmOnNetMarg(mVst);
                    }
                    if (temp.has(NODE_PUTIL) && !temp.getString(NODE_PUTIL).equals("") && Double.parseDouble((temp.getString(NODE_PUTIL))) != 0) {
                        mVst = df.format(Double.parseDouble(temp.getString(NODE_PUTIL)));
                        f.setPerUtil(mVst);
                    } else {
                        mVst = "0.00";
                        f.setPerUtil(mVst);
                    }

                    // Every row is collected, though the handler displays only the first.
                    UtilN.add(f);

                }

                // The views are updated from the main-thread handler because this method runs on a
                // background thread.
                handler.sendEmptyMessage(1);
            } else {
                // Zero-fill is posted to the main looper because this code runs off the main
                // thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        txtNetMrg.setText("0.00");
                        txtFinanc.setText("0.00");
                        txtDmtStk.setText("0.00");
                        txtColl.setText("0.00");
                        txtPoa.setText("0.00");
                        txtUMOnFinBal.setText("0.00");
                        txtUMOnNtMrg.setText("0.00");
                        txtPerUtil.setText("0.00");
                        pb.stop();
                    }
                }, 100);
            }
        } catch (Exception e) {
            // Any JSON or number error only stops the spinner; the views keep whatever values they
            // showed before.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    pb.stop();
                }
            }, 100);
        }
    }

    private void jsonParsingExchDetails(String rakResultEx) {
        try {
            // Same blanket "null" to "0" replacement as in the summary parse.
            rakResultEx = rakResultEx.replace("null", "0");
            JSONObject jsonObj = new JSONObject(rakResultEx);

            JSONArray nt = jsonObj.getJSONArray("GT");

            // Pinning Locale.US makes the decimal separator a point whatever the device locale.
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            ExchN = new ArrayList<RakExchDetails>();

            if (nt.length() != 0) {
                for (int i = 0; i < nt.length(); i++) {

                    RakExchDetails f = new RakExchDetails();
                    JSONObject temp = nt.getJSONObject(i);

                    // Unlike the summary parse, zero margins are still formatted here, so "0"
                    // becomes "0.00" and "12.5" becomes "12.50". A missing or empty Exch becomes
                    // an empty string.
                    if (temp.has(NODE_EXCH) && !temp.getString(NODE_EXCH).equals("")) {
                        f.set_Exch(temp.getString(NODE_EXCH));
                    } else {
                        f.set_Exch("");
                    }

                    if (temp.has(NODE_VARMargin) && !temp.getString(NODE_VARMargin).equals("")) {
                        f.set_VarMargin((df.format(Double.parseDouble(temp.getString(NODE_VARMargin)))));
                    } else {
                        f.set_VarMargin("0.00");
                    }
                    if (temp.has(NODE_MTMMargin) && !temp.getString(NODE_MTMMargin).equals("")) {
                        f.set_MTMMargin((df.format(Double.parseDouble(temp.getString(NODE_MTMMargin)))));
                    } else {
                        f.set_MTMMargin("0.00");
                    }
                    if (temp.has(NODE_SpanMargin) && !temp.getString(NODE_SpanMargin).equals("")) {
                        f.set_SpanMargin((df.format(Double.parseDouble(temp.getString(NODE_SpanMargin)))));
                    } else {
                        f.set_SpanMargin("0.00");
                    }
                    if (temp.has(NODE_MVMMargin) && !temp.getString(NODE_MVMMargin).equals("")) {
                        f.set_MVMMargin((df.format(Double.parseDouble(temp.getString(NODE_MVMMargin)))));
                    } else {
                        f.set_MVMMargin("0.00");
                    }
                    if (temp.has(NODE_TotalMargin) && !temp.getString(NODE_TotalMargin).equals("")) {
                        f.set_TotalMargin((df.format(Double.parseDouble(temp.getString(NODE_TotalMargin)))));
                    } else {
                        f.set_TotalMargin("0.00");
                    }

                    ExchN.add(f);
                }

                // A new adapter wraps the freshly built list on the main looper, replacing any
                // rows shown before.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.stop();
                        custRakUtilization = new CustRakUtilization(getActivity(), ExchN);
                        lvExch.setAdapter(custRakUtilization);

                    }

                }, 100);
            } else {
                // An empty array leaves the current adapter in place, so the list keeps its
                // previous rows.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.stop();
                    }
                }, 100);
            }
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    pb.stop();
                }
            }, 100);
        }
    }

    /**
     * Opens DatePickerFragment preset to the current day. The chosen date goes to ondate, which
     * writes it into the date field and refreshes.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();

        final Calendar c = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", c.get(Calendar.YEAR));
        args.putInt("month", c.get(Calendar.MONTH));
        args.putInt("day", c.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);

        c.setTimeInMillis(System.currentTimeMillis());
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        date.show(getFragmentManager(), "Date Picker");
        // The click handler disabled the date field before calling this method. Here it is enabled
        // again one second after the picker is shown, whether or not a date is then chosen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                txtTdt.setEnabled(true);
            }
        }, 1000);
    }

    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based. Day 5 with monthOfYear 2 gives "05/03/" followed
            // by the year, and day 15 with monthOfYear 10 gives "15/11/" followed by the year.
            int month = monthOfYear + 1;
            String formattedMonth = "" + month;
            String formattedDayOfMonth = "" + dayOfMonth;
            if (month < 10) {
                formattedMonth = "0" + month;
            }
            if (dayOfMonth < 10) {
                formattedDayOfMonth = "0" + dayOfMonth;
                txtTdt.setText(formattedDayOfMonth + "/" + formattedMonth + "/" + year);
            } else {
                txtTdt.setText(dayOfMonth + "/" + formattedMonth + "/" + year);
            }
            // This path restarts the spinner and refreshes at once. It does not disable the
            // switch, and refreshValue sends this field's text as TransactionDt.
            pb.start();
            refreshValue();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is attached here, after onCreateView has assigned txtTdt. Disabling the
        // field on click stops further taps until showDatePicker enables it again.
        txtTdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtTdt.setEnabled(false);
                showDatePicker();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pending replies and posts on this instance's handler are removed, so a reply that
        // arrives late is not applied to views that are gone.
        if (ownRakHandler != null) {
            ownRakHandler.removeCallbacksAndMessages(null);
        }
        // The static field is cleared only while it still refers to this instance, so a handler
        // registered by a newer fragment stays in place.
        if (rakHandler == ownRakHandler) {
            rakHandler = null;
        }
        ownRakHandler = null;
        // Pending what=1 messages are removed too. Runnables posted through new main-looper
        // Handlers elsewhere in this class are not affected.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Set by refreshValue and cleared by handler when it shows the refresh toast. It is written
     * and read on different threads.
     */
    Boolean chekRef  = false;

    /**
     * Called from the switch's worker thread and from the date callback on the main thread. It
     * only builds the request; the network call and reply handling happen in initiateSerViceCall.
     */
    public void refreshValue() {
        try {
            chekRef = true;

            // Six named properties form the request in a fixed order: credentials, connection
            // data, branch, transaction date and selected client.
            PropertyInfo[] p = new PropertyInfo[6];
            p[0] = new PropertyInfo();
            p[1] = new PropertyInfo();
            p[2] = new PropertyInfo();
            p[3] = new PropertyInfo();
            p[4] = new PropertyInfo();
            p[5] = new PropertyInfo();

            p[0].setName("lcUserName");
            p[0].setValue("LDBO");
            p[1].setName("lcPassword");
            p[1].setValue("YOUR_SERVICE_PASSWORD");
            p[2].setName("lcDataString");
            p[2].setValue(Constants.Rak_ConStr);
            p[3].setName("lcBranchId");
            p[3].setValue(Constants.ConBranchId);
            p[4].setName("TransactionDt");
            // The date text is either Constants.ConTodayDate, set at creation, or the dd/MM/yyyy
            // string written by ondate.
            p[4].setValue(txtTdt.getText().toString());
            p[5].setName("lcClientCode");
            p[5].setValue(Constants.selClientCode);

            // The service method name and the properties go to AndroidUtils.callWebService on a
            // worker thread.
            initiateSerViceCall("ClientSnapShot", p);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Reachability is checked again on the worker thread because the date callback
                    // calls refreshValue without checking first.
                    boolean s = AppStatus.getInstance(getContext()).isInternetAccessible();
                    if (s) {
                        String res = AndroidUtils.callWebService(methodName, p);

                        // Exact error texts and an empty reply count as failure, while the
                        // hostname message is matched with contains. On any of them an alert is
                        // shown, and the spinner and controls are restored only when OK is tapped.
                        if (res.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || res.trim().equals("") || res.trim().equals("java.net.SocketTimeoutException") || res.trim().contains("No address associated with hostname")) {

                            //Showed Alert after the Server Response
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Cannot Connect to Server");
                                    alert.setIcon(R.drawable.spam);
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            refswitch.setEnabled(true);
                                            txtTdt.setEnabled(true);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 1000);
                        } else {
                            // Any other reply, including one whose segment says "No Internet",
                            // goes to rakHandler as msg.obj for splitting and parsing.
                            Message msg = new Message();
                            msg.obj = res;
                            // The static field is read once into a local, so onDestroyView setting
                            // it to null between the check and the send cannot cause a
                            // NullPointerException. When it is null, the reply is dropped.
                            Handler target = rakHandler;
                            if (target != null) {
                                target.sendMessage(msg);
                            }
                        }
                    } else {
                        // No network: the same non-cancelable alert as above, with a different
                        // message, and the controls are restored only on OK.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
                                alert.setTitle("Alert");
                                alert.setCancelable(false);
                                alert.setMessage("Not Internet Connection");
                                alert.setIcon(R.drawable.spam);
                                alert.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        refswitch.setEnabled(true);
                                        txtTdt.setEnabled(true);
                                    }
                                });
                                alert.show();
                            }
                        }, 1000);

                    }
                } catch (Exception e) {
                    // Any exception during the check or the call restores the spinner and both
                    // controls after a short delay, without showing an alert.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.stop();
                            refswitch.setEnabled(true);
                            txtTdt.setEnabled(true);
                        }
                    }, 100);

                }
            }
        }).start();

    }

}
