/*
 * Shows one set of eleven account totals parsed from the JSON text in Constants.NBFCInfo.
 * onCreateView looks up the value labels, starts a spinner, builds the main-thread handler and
 * then starts a worker thread that passes non-empty text to jsonParsing. jsonParsing stores each
 * value as a formatted string in the public fields and sends message 1. On that message the
 * handler writes the values into the labels, shows the layout and stops the spinner. Empty text,
 * an empty GT array and parse failures instead end in delayed main-looper tasks that stop the
 * spinner.
 */
package com.tormetro.BranchMbos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundSummaryFragment extends Fragment
{
    /**
     * Keys read from each GT object. For NODE_SECLEGBAL the constant's name and its key text
     * differ, and the key text NSECLEDBAL is what gets looked up.
     */
    static final String NODE_SECLEGBAL = "NSECLEDBAL";
    static final String NODE_CASHMARGIN = "NCASHMARGIN";
    static final String NODE_TOTALLIMIT = "NTOTALLIMIT";
    static final String NODE_INTAMT = "NINTEREST";
    static final String NODE_LOANUTILIZED = "NLOANUTILISED";
    static final String NODE_OSLOAN = "NNETLOANOS";
    static final String NODE_TOTALAPPSKT = "NTOTALAPPSTK";
    static final String NODE_UNAPPSTK = "NTOTALUNAPPSTK";
    static final String NODE_TOTALSTOCK = "NTOTALSTK";
    static final String NODE_APPEXP = "NAPPEXPOSURE";
    static final String NODE_TOTALEXP = "NTOTALEXPOSURE";

    View view;
    TextView tv;
    RotateLoading progressBar1;
    LinearLayout layout;
    /**
     * Written by jsonParsing on the worker thread and read by the message-1 handler on the main
     * thread. Message 1 is sent only after the whole loop completes, so the handler sees all
     * eleven values set.
     */
    public String securitiesLegbal,cashMargin,totalLimit,interestAmt,loanUtiz,osLoan,totalAppSkt,unAppStk,totalStk,appExp,totalExp;
    public android.os.Handler handler =null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View description = inflater.inflate(R.layout.fragment_fund_summ, container, false);
        view = description;

        // Covers the view lookups and the handler setup. A failure here returns the inflated view
        // without the worker being started, since first.start() is the last step.
        try
        {

            progressBar1 = (RotateLoading) view.findViewById(R.id.basic);
            layout = (LinearLayout)view.findViewById(R.id.linear);
            tv = (TextView) view.findViewById(R.id.lblmarquee);

            // Final locals so the handler below can write to them; these are the eleven value
            // labels that message 1 fills.
            final TextView txtsecLegBal = (TextView) view.findViewById(R.id.txtsecLedBal);
            final TextView txtcashMargin = (TextView) view.findViewById(R.id.txtcashMargin);
            final TextView txttotalLim = (TextView) view.findViewById(R.id.txttotalLimit);
            final TextView txtintAmt = (TextView) view.findViewById(R.id.txtIntAmt);
            final TextView txtloanUtilz = (TextView) view.findViewById(R.id.txtloanUtilz);
            final TextView txtosLoan = (TextView) view.findViewById(R.id.txtosLoan);
            final TextView txttotalAppSkt = (TextView) view.findViewById(R.id.txttotalAppStk);
            final TextView txtunAppStk = (TextView) view.findViewById(R.id.txtunAppstk);
            final TextView txttotalStk = (TextView) view.findViewById(R.id.txttotalstk);
            final TextView txtappExp = (TextView) view.findViewById(R.id.txtappExpPer);
            final TextView txttotalExp = (TextView) view.findViewById(R.id.txttotalExp);



            tv.setVisibility(view.GONE);
            tv.setSelected(true);
            progressBar1.start();


            // Reads the shared constant off the main thread; any exception thrown here is caught
            // and only its message is read.
            Thread first = new Thread() {
                public void run() {
                    try {

                        String data = Constants.NBFCInfo;

                        // Non-empty text is parsed. Empty text leaves the label INVISIBLE (the
                        // GONE call is overridden at once) and stops the spinner after 500 ms.
                        if (!data.equals("")) {

                            jsonParsing(data);

                        } else {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    tv.setVisibility(view.GONE);
                                    tv.setVisibility(view.INVISIBLE);
                                    progressBar1.stop();

                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        e.getMessage();

                    }

                }
            };

            // Assigned before first.start() so that jsonParsing sends to an existing handler. The
            // no-argument constructor binds it to the looper of the thread running onCreateView.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Each label gets a colon and three spaces before its value; for example,
                    // cashMargin 250.50 shows as ":   250.50". If any of this throws, the spinner
                    // is stopped 100 ms later instead.
                    if (msg.what == 1) {
                        try {

                            layout.setVisibility(view.VISIBLE);

                            txtsecLegBal.setText(":   " + securitiesLegbal);
                            txtcashMargin.setText(":   " + cashMargin);
                            txttotalLim.setText(":   " + totalLimit);
                            txtintAmt.setText(":   " + interestAmt);
                            txtloanUtilz.setText(":   " + loanUtiz);
                            txtosLoan.setText(":   " + osLoan);
                            txttotalAppSkt.setText(":   " + totalAppSkt);
                            txtunAppStk.setText(":   " + unAppStk);
                            txttotalStk.setText(":   " + totalStk);
                            txtappExp.setText(":   " + appExp);
                            txttotalExp.setText(":   " + totalExp);

                            progressBar1.stop();
                        } catch (Exception e) {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                }
                            }, 100);
                        }

                    }
                }
            };
            first.start();

        }
        catch (Exception ex)
        {
            ex.getMessage();
        }

        return view;
    }

    /**
     * Runs on the worker thread. Every GT element is read and each pass overwrites the same eleven
     * fields, so with several elements the last one's values are shown; for example, NCASHMARGIN
     * 100 followed by 250.5 leaves cashMargin at 250.50.
     */
    private void jsonParsing(String data)
    {
        try
        {

            // Built without a locale, so the decimal separator follows the device's default
            // locale. Two places are always shown, so 1234.5 becomes 1234.50 and 7 becomes 7.00.
            DecimalFormat df = new DecimalFormat("0.00");

            JSONObject jsonObj = new JSONObject(data);
            JSONArray getTableArray = jsonObj.getJSONArray("GT");

            if(getTableArray.length()!=0)
            {
                    for (int i = 0; i < getTableArray.length(); i++) {

                        JSONObject c1 = getTableArray.getJSONObject(i);

                        // Empty text, the text null (what getString gives for a JSON null) and
                        // exactly 0 all become 0.00 without parsing. Anything else is parsed, so
                        // 0.0 passes through df and also comes out as 0.00, while non-numeric text
                        // throws into the outer catch.
                        if (!c1.getString(NODE_SECLEGBAL).equals("") && !c1.getString(NODE_SECLEGBAL).equals("null") && !c1.getString(NODE_SECLEGBAL).equals(null) && !c1.getString(NODE_SECLEGBAL).equals("0"))
                            securitiesLegbal = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_SECLEGBAL))));
                        else
                            securitiesLegbal="0.00";


                        if (!c1.getString(NODE_CASHMARGIN).equals("") && !c1.getString(NODE_CASHMARGIN).equals("null") && !c1.getString(NODE_CASHMARGIN).equals(null) && !c1.getString(NODE_CASHMARGIN).equals("0"))
                            cashMargin = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_CASHMARGIN))));
                        else
                            cashMargin="0.00";

                        if (!c1.getString(NODE_TOTALLIMIT).equals("") && !c1.getString(NODE_TOTALLIMIT).equals("null") && !c1.getString(NODE_TOTALLIMIT).equals(null) && !c1.getString(NODE_TOTALLIMIT).equals("0"))
                            totalLimit = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_TOTALLIMIT))));
                        else
                            totalLimit="0.00";


                        if (!c1.getString(NODE_INTAMT).equals("") && !c1.getString(NODE_INTAMT).equals("null") && !c1.getString(NODE_INTAMT).equals(null) && !c1.getString(NODE_INTAMT).equals("0"))
                            interestAmt = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_INTAMT))));
                        else
                            interestAmt="0.00";

                        if (!c1.getString(NODE_LOANUTILIZED).equals("") && !c1.getString(NODE_LOANUTILIZED).equals("null") && !c1.getString(NODE_LOANUTILIZED).equals(null) && !c1.getString(NODE_LOANUTILIZED).equals("0"))
                            loanUtiz = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_LOANUTILIZED))));
                        else
                            loanUtiz="0.00";


                        if (!c1.getString(NODE_OSLOAN).equals("") && !c1.getString(NODE_OSLOAN).equals("null") && !c1.getString(NODE_OSLOAN).equals(null) && !c1.getString(NODE_OSLOAN).equals("0"))
                            osLoan = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_OSLOAN))));
                        else
                            osLoan="0.00";


                        if (!c1.getString(NODE_TOTALAPPSKT).equals("") && !c1.getString(NODE_TOTALAPPSKT).equals("null") && !c1.getString(NODE_TOTALAPPSKT).equals(null) && !c1.getString(NODE_TOTALAPPSKT).equals("0"))
                            totalAppSkt = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_TOTALAPPSKT))));
                        else
                            totalAppSkt="0.00";


                        if (!c1.getString(NODE_UNAPPSTK).equals("") && !c1.getString(NODE_UNAPPSTK).equals("null") && !c1.getString(NODE_UNAPPSTK).equals(null) && !c1.getString(NODE_UNAPPSTK).equals("0"))
                            unAppStk = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_UNAPPSTK))));
                        else
                            unAppStk="0.00";


                        if (!c1.getString(NODE_TOTALSTOCK).equals("") && !c1.getString(NODE_TOTALSTOCK).equals("null") && !c1.getString(NODE_TOTALSTOCK).equals(null) && !c1.getString(NODE_TOTALSTOCK).equals("0"))
                            totalStk = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_TOTALSTOCK))));
                        else
                            totalStk="0.00";


                        if (!c1.getString(NODE_APPEXP).equals("") && !c1.getString(NODE_APPEXP).equals("null") && !c1.getString(NODE_APPEXP).equals(null) && !c1.getString(NODE_APPEXP).equals("0"))
                            appExp = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_APPEXP))));
                        else
                            appExp="0.00";

                        if (!c1.getString(NODE_TOTALEXP).equals("") && !c1.getString(NODE_TOTALEXP).equals("null") && !c1.getString(NODE_TOTALEXP).equals(null) && !c1.getString(NODE_TOTALEXP).equals("0"))
                            totalExp = df.format(Double.valueOf(Double.parseDouble(c1.getString(NODE_TOTALEXP))));
                        else
                            totalExp="0.00";


                    }

                    // Reached only after every element has been read. A missing key or a bad
                    // number throws before this point, so no message goes out and the labels are
                    // not filled.
                    handler.sendEmptyMessage(1);

            }
            else
            {
                // An empty GT array stops the spinner after one second, shows the label and hides
                // the value layout. The task is posted to the main looper because this code runs
                // on the worker.
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {

                        progressBar1.stop();
                        tv.setVisibility(view.VISIBLE);
                        layout.setVisibility(view.INVISIBLE);

                    }
                }, 1000);
            }

        }
        catch (Exception ex)
        {
            // Bad JSON, a missing key or a non-numeric value ends here: only the spinner is
            // stopped, 100 ms later on the main looper.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run() {

                    progressBar1.stop();

                }
            }, 100);
            ex.getMessage();
        }
    }
}
