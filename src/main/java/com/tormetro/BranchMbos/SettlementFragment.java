/*
 * Shows a list of settlement rows taken from the shared service response held in
 * Constants.ServiceResp. onCreateView inflates the layout and starts the spinner, then a
 * background thread hands the ninth tilde-separated field to jsonParsing. jsonParsing turns the
 * "GT" JSON array into SettleGetSet rows and posts every view change back to the main looper,
 * where the adapter is created and attached. The search box filters through that adapter, so
 * search only works once the adapter exists. Every finishing path that reaches the UI also clears
 * the window's FLAG_NOT_TOUCHABLE flag.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSettleFrag;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettlementFragment extends Fragment {
    LinearLayout ReportLayout;
    RotateLoading progressBar1;
    ListView FutureList;
    CustAdaSettleFrag custAdaSettleFrag;
    View x;
    SimpleDateFormat sdf;
    TextView txtT7, txtT15, tv;
    EditText editsearch;
    /**
     * JSON keys read from each entry of the "GT" array.
     */
    final String NODE_DATE = "OP_DATEONLY", NODE_VALLAN = "NCLEARVALLAN", NODE_RECNO = "NRECNO";
    private String strSebiAgeingDate;
    Date d1;
    /**
     * Replaced by a new list on each successful parse; the same instance is then handed to the
     * adapter.
     */
    List<SettleGetSet> futList = new ArrayList<>();
    public Handler handler = null;
    String checkService = "", StrMethodName = "", resp = "", checkbackpressed = "";
    boolean pdfshare = false;
    public String MyPREFERENCES = "LoginPref";
    private String datesend = "";
    /**
     * The pattern "#" prints no decimal digits and rounds half-even, so "1234.6" becomes "1235"
     * and "12.0" becomes "12".
     */
    DecimalFormat df = new DecimalFormat("#");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_settlement, container, false);
        try {
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            FutureList = (ListView) x.findViewById(R.id.lstFurtList);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            txtT7 = (TextView) x.findViewById(R.id.lblt7);
            txtT15 = (TextView) x.findViewById(R.id.lblt15);
            tv = (TextView) x.findViewById(R.id.lblmarquee);
            tv.setVisibility(View.GONE);
            progressBar1.start();
            // Parsing runs off the main thread, so jsonParsing must post any view access to the
            // main looper instead of touching views directly.
            new Thread(new Runnable() {
                public void run() {
                        // The limit of -1 keeps trailing empty fields, so index 8 exists whenever
                        // the response has at least nine fields, even if the last ones are empty.
                        // A shorter response is handled like an empty field 8.
                        String[] split = Constants.ServiceResp.split("\\~", -1);
                        jsonParsing(split.length > 8 ? split[8] : "");
                }
            }).start();
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // The query is lowercased with the default locale before it is handed to
                        // the adapter's filter.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        // custAdaSettleFrag stays null until the success path in jsonParsing runs,
                        // so typing earlier throws; the catch then re-enables the list and the
                        // search box.
                        custAdaSettleFrag.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();
                        FutureList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }

                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }


        return x;
    }

    /**
     * Takes one of three paths. Empty input shows a blocking alert after one second. A non-empty
     * "GT" array fills futList and shows it. An empty array posts a runnable that does nothing, so
     * the spinner and layout stay as they are.
     */
    private void jsonParsing(String strServiceResp) {
        if (!strServiceResp.equals("")) {
            try {
                JSONObject jObj = new JSONObject(strServiceResp);
                JSONArray jArray = jObj.getJSONArray("GT");
                if (jArray.length() != 0) {
                    futList = new ArrayList<SettleGetSet>();
                    for (int i = 0; i < jArray.length(); i++) {
                        SettleGetSet getSet = new SettleGetSet();
                        JSONObject jobj = jArray.getJSONObject(i);
                        // A date that is missing, blank or the literal text "null" is stored as
                        // "NA"; any other value is trimmed.
                        if (jobj.has(NODE_DATE) && !jobj.getString(NODE_DATE).trim().equals("") && !jobj.getString(NODE_DATE).equals("null"))
                            getSet.set_date(jobj.getString(NODE_DATE).trim());
                        else
                            getSet.set_date("NA");
                        if (jobj.has(NODE_VALLAN) && !jobj.getString(NODE_VALLAN).trim().equals("") && !jobj.getString(NODE_VALLAN).equals("null"))
                            getSet.set_vallan(jobj.getString(NODE_VALLAN).trim());
                        else
                            getSet.set_vallan("NA");
                        // NRECNO is read without a has() check, so a missing key throws
                        // JSONException; the catch below then drops every row, not only this one.
                        // "", "null" or "0" store "0.00", and any other value goes through
                        // Double.parseDouble and df, e.g. "250.75" becomes "251".
                        if (!jobj.getString(NODE_RECNO).equals("") && !jobj.getString(NODE_RECNO).equals("null")
                                && !jobj.getString(NODE_RECNO).equals("0"))
                            getSet.set_recno(df.format(Double.parseDouble(jobj.getString(NODE_RECNO))));
                        else
                            getSet.set_recno(("0.00"));
                        futList.add(getSet);
                    }
                    // The 100 ms post moves to the main thread; the adapter is built here, after
                    // the list is complete.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            FutureList.setEnabled(true);
                            editsearch.setEnabled(true);
                            // The toast appears only when checkService holds "refresh".
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                            }
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            custAdaSettleFrag = new CustAdaSettleFrag(getActivity(), futList);
                            FutureList.setAdapter(custAdaSettleFrag);

                        }
                    }, 100);
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 1000);
                }

            } catch (Exception ex) {
                // On any parse failure the layout is shown and the spinner stopped, but no adapter
                // is set, so the list stays empty.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        ReportLayout.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100);
                ex.getMessage();
            }
        } else {
            // The alert cannot be cancelled, so the layout is revealed and the spinner stopped
            // only when OK is pressed.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            getContext()).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Something went wrong.Please try again Later.");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ReportLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                    alertDialog.show();
                }
            }, 1000);
        }

    }
}
