/*
 * Shows per-client delayed payment interest records from an earlier server reply, and lets the
 * user ask the server again for the same report as a PDF or Excel file. onCreateView wires the
 * views and starts a worker thread that takes the third "~"-separated field of
 * Constants.ServiceResp and passes it to jsonParsing, which fills NCS and then posts the adapter
 * setup to the main looper. The PDF and Excel buttons set pdfshare or excelShare before calling
 * ServiceCall, which builds nine SOAP properties for initiateSerViceCall; that runs the call on a
 * worker thread and sends the reply through fileHandler, which branches on the reply's prefix. The
 * window is made untouchable while a request runs, and the completion paths clear that flag again,
 * several only once the user dismisses an alert.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.DelayPayGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Implements OnItemClickListener so the fragment itself receives the taps that open the detail
 * popup.
 */
public class DelayPayTabOne extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view from onCreateView; it is the only source of the child views looked up there.
     */
    View x;
    ImageView PdfSubit, ExcelSubmit;
    /**
     * JSON keys read from each element of the "GT" array; each must match the server's key
     * exactly, or that field falls back to its default.
     */
    final String NODE_CLIENTCODE = "CCLIENTCODE";
    final String NODE_CLIENTNAME = "CCLIENTNAME";
    final String NODE_INTEREST = "NINTEREST";
    final String NODE_JAN = "NJANINTERESTBROK";
    final String NODE_FEB = "NFEBINTERESTBROK";
    final String NODE_MARCH = "NMARINTERESTBROK";
    final String NODE_APRIL = "NAPRINTBROK";
    final String NODE_MAY = "NMAYINTERESTBROK";
    final String NODE_JUNE = "NJUNINTERESTBROK";
    final String NODE_JULY = "NJULINTERESTBROK";
    final String NODE_AUG = "NAUGINTERESTBROK";
    final String NODE_SEPT = "NSEPINTERESTBROK";
    final String NODE_OCT = "NOCTINTERESTBROK";
    final String NODE_NOV = "NNOVINTERESTBROK";
    final String NODE_DEC = "NDECINTERESTBROK";
    /**
     * Backing list for the adapter, with one entry per record in the "GT" array; jsonParsing swaps
     * in a new list only when the array is non-empty, and its emptiness decides whether the PDF
     * and Excel buttons do anything.
     */
    List<DelayPayGetSet> NCS = new ArrayList<DelayPayGetSet>();
    TextView tv;
    RotateLoading progressBar1;
    ListView FinStatList;
    EditText editsearch;
    CustAdaDelayPay custAdaDelayPay;
    public Handler handler = null;
    /**
     * Last raw reply from the web service; fileHandler stores it here, and the alert runnables
     * posted later read it back for the message text.
     */
    String resp = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * When this holds "stop", a finished web call's reply is dropped without going through
     * fileHandler.
     */
    String checkbackpressed = "";
    /**
     * Exactly one of these is set by the share buttons; ServiceCall reads them to pick the menu
     * name suffix, and fileHandler reads them to choose between downloading a file and storing the
     * reply.
     */
    boolean pdfshare = false, excelShare = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        x = inflater.inflate(R.layout.fragment_delay_pay_sum, container, false);
        // Any exception while wiring views is swallowed here, so views after the failing line are
        // left without listeners and the fragment still returns its layout.
        try {
            FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            tv = (TextView) x.findViewById(R.id.lblmarquee);
            // Stays hidden unless jsonParsing finds an empty "GT" array.
            tv.setVisibility(View.GONE);

            FinStatList.setOnItemClickListener(this);

            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until jsonParsing has added at least one record the list is empty, so a tap
                    // does nothing and no request is sent.
                    if (!NCS.isEmpty()) {
                        final AlertDialog dialog = new AlertDialog.Builder(
                                getContext()).create();
                        // Setting Alert Dialog Title
                        dialog.setTitle("Alert");
                        dialog.setCancelable(false);
                        // Setting Alert Dialog Message
                        dialog.setMessage("Do you want to Download and Share Pdf ?");
                        // NO has no action of its own; the dialog just closes and neither flag is
                        // changed.
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flags must be set before ServiceCall, because it reads them
                                // to choose the "~PDF" suffix, and fileHandler later reads them to
                                // route a "99~" reply to a download.
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        dialog.show();
                    }
                }
            });
            // Only hides the button; its listener below is still attached.
            if (!Constants.IsExcelEnabled)
                ExcelSubmit.setVisibility(View.GONE);
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        final AlertDialog dialog = new AlertDialog.Builder(
                                getContext()).create();
                        // Setting Alert Dialog Title
                        dialog.setTitle("Alert");
                        dialog.setIcon(R.drawable.excel);
                        dialog.setCancelable(false);
                        // Setting Alert Dialog Message
                        dialog.setMessage("Do you want to Download and Share Excel ?");
                        dialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Mirror of the PDF path: setting excelShare makes ServiceCall
                                // send the "~XLS" suffix.
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        dialog.show();
                    }
                }
            });

            // Long press marks the row, stores its client code in Constants.selClientCode, clears
            // Constants.lastSelClient and switches DelayUtilTab's tab layout to the tab at index
            // 1.
            FinStatList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        custAdaDelayPay.setSelectedIndex(position);
                        Constants.selClientCode = NCS.get(position).get_clientCode();
                        Constants.lastSelClient = "";
                        DelayUtilTab.tabLayout.getTabAt(1).select();
                    } catch (Exception e) {
                        String err = e.getMessage();
                    }
                    // Returning true consumes the long press, so onItemClick does not also open
                    // the popup for the same gesture.
                    return true;
                }
            });


            // Parsing runs off the main thread. jsonParsing posts every view change back through a
            // main-looper Handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The limit of -1 keeps empty trailing fields; the reply needs at least three
                    // "~"-separated fields, and for a reply of the form "99~a~{json}" S[2] is
                    // "{json}".
                    String S[] = Constants.ServiceResp.split("\\~", -1);
                    jsonParsing(S[2]);
                }
            }).start();

            editsearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // filter your list from your input

                    try {

                        // Lowercased with the default locale; the matching rules themselves live
                        // in the adapter's filter.
                        String text = editsearch.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        // The adapter is created only after parsing posts to the main thread, so
                        // typing before then throws here and the exception is caught and ignored.
                        custAdaDelayPay.filter(text);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }

        return x;
    }

    /**
     * Runs on the worker thread started in onCreateView and expects an object holding a "GT"
     * array. A field counts as present only if the key exists, its trimmed value is not blank, and
     * its untrimmed value is not the literal "null". Any JSON or number error aborts the whole
     * parse and goes to the catch at the end.
     */
    private void jsonParsing(final String resp1) {

        try {
            // Formats interest to exactly two decimals, for example 12.5 gives "12.50" and 7 gives
            // "7.00".
            final DecimalFormat df = new DecimalFormat("0.00");
            JSONObject jsonResponse = new JSONObject(resp1);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("GT");

            // On an empty array NCS keeps its earlier contents and only the marquee label is
            // shown.
            if (jsonMainNode.length() != 0) {
                // A fresh list is built and assigned in one step, and each record is added as it
                // is parsed.
                NCS = new ArrayList<DelayPayGetSet>();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    DelayPayGetSet cs = new DelayPayGetSet();
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Client code and name are trimmed and fall back to "NA" when missing, blank
                    // or "null".
                    if (jsonChildNode.has(NODE_CLIENTCODE) && !jsonChildNode.getString(NODE_CLIENTCODE).trim().equals("") && !jsonChildNode.getString(NODE_CLIENTCODE).equals("null")) {
                        String ccode = jsonChildNode.getString(NODE_CLIENTCODE).trim();
                        cs.set_clientCode(ccode);
                    } else
                        cs.set_clientCode("NA");
                    if (jsonChildNode.has(NODE_CLIENTNAME) && !jsonChildNode.getString(NODE_CLIENTNAME).trim().equals("") && !jsonChildNode.getString(NODE_CLIENTNAME).equals("null")) {
                        String cname = jsonChildNode.getString(NODE_CLIENTNAME).trim();
                        cs.set_ClientName(cname);
                    } else
                        cs.set_ClientName("NA");
                    // The interest must parse as a double; a value such as "abc" throws
                    // NumberFormatException, which ends parsing for every record and shows a
                    // toast.
                    if (jsonChildNode.has(NODE_INTEREST) && !jsonChildNode.getString(NODE_INTEREST).trim().equals("") && !jsonChildNode.getString(NODE_INTEREST).equals("null")) {
                        String Int = jsonChildNode.getString(NODE_INTEREST);
                        cs.set_Interest(df.format(Double.parseDouble(Int)));
                    } else
                        cs.set_Interest("NA");
                    // Month values are stored as sent, without trimming or number formatting, and
                    // fall back to an empty string so that the popup then shows just ": ".
                    if (jsonChildNode.has(NODE_JAN) && !jsonChildNode.getString(NODE_JAN).trim().equals("") && !jsonChildNode.getString(NODE_JAN).equals("null")) {
                        String JanInt = jsonChildNode.getString(NODE_JAN);
                        cs.set_Jan(JanInt);
                    } else
                        cs.set_Jan("");
                    if (jsonChildNode.has(NODE_FEB) && !jsonChildNode.getString(NODE_FEB).trim().equals("") && !jsonChildNode.getString(NODE_FEB).equals("null")) {
                        String FebInt = jsonChildNode.getString(NODE_FEB);
                        cs.set_Feb(FebInt);
                    } else
                        cs.set_Feb("");
                    if (jsonChildNode.has(NODE_MARCH) && !jsonChildNode.getString(NODE_MARCH).trim().equals("") && !jsonChildNode.getString(NODE_MARCH).equals("null")) {
                        String MarchInt = jsonChildNode.getString(NODE_MARCH);
                        cs.set_March(MarchInt);
                    } else
                        cs.set_March("");
                    if (jsonChildNode.has(NODE_APRIL) && !jsonChildNode.getString(NODE_APRIL).trim().equals("") && !jsonChildNode.getString(NODE_APRIL).equals("null")) {
                        String AprintInt = jsonChildNode.getString(NODE_APRIL);
                        cs.set_April(AprintInt);
                    } else
                        cs.set_April("");
                    if (jsonChildNode.has(NODE_MAY) && !jsonChildNode.getString(NODE_MAY).trim().equals("") && !jsonChildNode.getString(NODE_MAY).equals("null")) {
                        String MayInt = jsonChildNode.getString(NODE_MAY);
                        cs.set_May(MayInt);
                    } else
                        cs.set_May("");
                    if (jsonChildNode.has(NODE_JUNE) && !jsonChildNode.getString(NODE_JUNE).trim().equals("") && !jsonChildNode.getString(NODE_JUNE).equals("null")) {
                        String JuneInt = jsonChildNode.getString(NODE_JUNE);
                        cs.set_June(JuneInt);
                    } else
                        cs.set_June("");
                    if (jsonChildNode.has(NODE_JULY) && !jsonChildNode.getString(NODE_JULY).trim().equals("") && !jsonChildNode.getString(NODE_JULY).equals("null")) {
                        String JulyInt = jsonChildNode.getString(NODE_JULY);
                        cs.set_July(JulyInt);
                    } else
                        cs.set_July("");
                    if (jsonChildNode.has(NODE_AUG) && !jsonChildNode.getString(NODE_AUG).trim().equals("") && !jsonChildNode.getString(NODE_AUG).equals("null")) {
                        String AugInt = jsonChildNode.getString(NODE_AUG);
                        cs.set_Aug(AugInt);
                    } else
                        cs.set_Aug("");
                    if (jsonChildNode.has(NODE_SEPT) && !jsonChildNode.getString(NODE_SEPT).trim().equals("") && !jsonChildNode.getString(NODE_SEPT).equals("null")) {
                        String SeptInt = jsonChildNode.getString(NODE_SEPT);
                        cs.set_Sept(SeptInt);
                    } else
                        cs.set_Sept("");
                    if (jsonChildNode.has(NODE_OCT) && !jsonChildNode.getString(NODE_OCT).trim().equals("") && !jsonChildNode.getString(NODE_OCT).equals("null")) {
                        String OctInt = jsonChildNode.getString(NODE_OCT);
                        cs.set_Oct(OctInt);
                    } else
                        cs.set_Oct("");
                    if (jsonChildNode.has(NODE_NOV) && !jsonChildNode.getString(NODE_NOV).trim().equals("") && !jsonChildNode.getString(NODE_NOV).equals("null")) {
                        String NovInt = jsonChildNode.getString(NODE_NOV);
                        cs.set_Nov(NovInt);
                    } else
                        cs.set_Nov("");
                    if (jsonChildNode.has(NODE_DEC) && !jsonChildNode.getString(NODE_DEC).trim().equals("") && !jsonChildNode.getString(NODE_DEC).equals("null")) {
                        String DecInt = jsonChildNode.getString(NODE_DEC);
                        cs.set_Dec(DecInt);
                    } else
                        cs.set_Dec("");

                    // Records keep the array's order, and the popup and long press use that order
                    // to find a row's record.
                    NCS.add(cs);
                }

                // Adapter and showcase setup have to run on the main thread, so they are posted to
                // the main looper with a 100 ms delay.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        custAdaDelayPay = new CustAdaDelayPay(getActivity(), NCS);
                        FinStatList.setAdapter(custAdaDelayPay);
                        // singleUse with the "longpressdelay" id makes the library show this
                        // long-press hint only once, and setDelay holds it back one second after
                        // the list appears.
                        new MaterialShowcaseView.Builder(getActivity())
                                .setTarget(FinStatList)
                                .setDismissText("GOT IT")
                                .setDismissOnTouch(true)
                                .setContentText("Long press on a record to check Breakup for selected A/c")
                                .singleUse("longpressdelay")
                                .setDelay(1000)
                                .show();
                    }
                }, 100);
            } else {
                // For an empty array, the marquee label is shown and the spinner stopped on the
                // main thread after one second.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A TextView's marquee scrolls only while it is selected, so this has to
                        // be set along with making the label visible.
                        tv.setSelected(true);
                        tv.setVisibility(View.VISIBLE);
                        progressBar1.stop();
                    }
                }, 1000);
            }
        } catch (final Exception e) {
            // Parse failures stop the spinner, reset the swipe refresh if one is set, and show the
            // exception message as a toast.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }

    }

    /**
     * Builds the popup for the tapped row: only the first header section is shown, the extra rows
     * lay7 to lay16 and the two detail labels are hidden, and twelve label/value rows get the
     * record's monthly amounts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            //Displaying Details In A Popup
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_detailview);

            final LinearLayout main1Layout = (LinearLayout) dialog.findViewById(R.id.main1);
            final LinearLayout main2Layout = (LinearLayout) dialog.findViewById(R.id.main2);
            main1Layout.setVisibility(View.VISIBLE);
            main2Layout.setVisibility(View.GONE);
            final TextView lblmain1 = (TextView) dialog.findViewById(R.id.lblmain1);
            final TextView lblmain2 = (TextView) dialog.findViewById(R.id.lblmain2);
            final TextView lblmain3 = (TextView) dialog.findViewById(R.id.lblmain3);
            TextView lbldet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            TextView lbldet2 = (TextView) dialog.findViewById(R.id.lbldet2);
            final TextView lblD1 = (TextView) dialog.findViewById(R.id.lblD1);
            final TextView lblD2 = (TextView) dialog.findViewById(R.id.lblD2);
            final TextView lblD3 = (TextView) dialog.findViewById(R.id.lblD3);
            final TextView lblD4 = (TextView) dialog.findViewById(R.id.lblD4);
            final TextView lblD5 = (TextView) dialog.findViewById(R.id.lblD5);
            final TextView lblD6 = (TextView) dialog.findViewById(R.id.lblD6);
            final TextView lblD7 = (TextView) dialog.findViewById(R.id.lblD7);
            final TextView lblD8 = (TextView) dialog.findViewById(R.id.lblD8);
            final TextView lblD9 = (TextView) dialog.findViewById(R.id.lblD9);
            final TextView lblD10 = (TextView) dialog.findViewById(R.id.lblD10);
            final TextView lblD11 = (TextView) dialog.findViewById(R.id.lblD11);
            final TextView lblD12 = (TextView) dialog.findViewById(R.id.lblD12);
            final TextView txtD1 = (TextView) dialog.findViewById(R.id.txtD1);
            final TextView txtD2 = (TextView) dialog.findViewById(R.id.txtD2);
            final TextView txtD3 = (TextView) dialog.findViewById(R.id.txtD3);
            final TextView txtD4 = (TextView) dialog.findViewById(R.id.txtD4);
            final TextView txtD5 = (TextView) dialog.findViewById(R.id.txtD5);
            final TextView txtD6 = (TextView) dialog.findViewById(R.id.txtD6);
            final TextView txtD7 = (TextView) dialog.findViewById(R.id.txtD7);
            final TextView txtD8 = (TextView) dialog.findViewById(R.id.txtD8);
            final TextView txtD9 = (TextView) dialog.findViewById(R.id.txtD9);
            final TextView txtD10 = (TextView) dialog.findViewById(R.id.txtD10);
            final TextView txtD11 = (TextView) dialog.findViewById(R.id.txtD11);
            final TextView txtD12 = (TextView) dialog.findViewById(R.id.txtD12);

            LinearLayout lay7 = (LinearLayout) dialog.findViewById(R.id.lay7);
            LinearLayout lay8 = (LinearLayout) dialog.findViewById(R.id.lay8);
            LinearLayout lay9 = (LinearLayout) dialog.findViewById(R.id.lay9);
            LinearLayout lay10 = (LinearLayout) dialog.findViewById(R.id.lay10);
            LinearLayout lay11 = (LinearLayout) dialog.findViewById(R.id.lay11);
            LinearLayout lay12 = (LinearLayout) dialog.findViewById(R.id.lay12);
            LinearLayout lay13 = (LinearLayout) dialog.findViewById(R.id.lay13);
            LinearLayout lay14 = (LinearLayout) dialog.findViewById(R.id.lay14);
            LinearLayout lay15 = (LinearLayout) dialog.findViewById(R.id.lay15);
            LinearLayout lay16 = (LinearLayout) dialog.findViewById(R.id.lay16);

            lay7.setVisibility(View.GONE);
            lay8.setVisibility(View.GONE);
            lay9.setVisibility(View.GONE);
            lay10.setVisibility(View.GONE);
            lay11.setVisibility(View.GONE);
            lay12.setVisibility(View.GONE);
            lay13.setVisibility(View.GONE);
            lay14.setVisibility(View.GONE);
            lay15.setVisibility(View.GONE);
            lay16.setVisibility(View.GONE);

            // The keyboard is hidden and the search box unfocused first, so the popup is not
            // opened with the keyboard still up.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
            editsearch.clearFocus();
            // The record comes from NCS by the position the list reports, and the same index marks
            // the row as selected in the adapter.
            DelayPayGetSet cs = NCS.get(position);
            custAdaDelayPay.setSelectedIndex(position);
            lblmain1.setText(cs.get_clientCode());
            // Only the name goes through AndroidUtils.capitalize; the code and the two-decimal
            // interest are shown as stored.
            lblmain2.setText(AndroidUtils.capitalize(cs.get_ClientName()));
            lblmain3.setText(cs.get_Interest());

            lbldet1.setVisibility(View.GONE);
            lbldet2.setVisibility(View.GONE);

            // Rows are filled in April to March order, so April goes in slot 1 and January,
            // February and March in slots 10 to 12.
            lblD1.setText("April Int.");
            txtD1.setText(": " + cs.get_April());
            lblD2.setText("May Int.");
            txtD2.setText(": " + cs.get_May());
            lblD3.setText("June Int.");
            txtD3.setText(": " + cs.get_June());
            lblD4.setText("July Int.");
            txtD4.setText(": " + cs.get_July());
            lblD5.setText("Aug Int.");
            txtD5.setText(": " + cs.get_Aug());
            lblD6.setText("Sept Int.");
            txtD6.setText(": " + cs.get_Sept());
            lblD7.setText("Oct Int.");
            txtD7.setText(": " + cs.get_Oct());
            lblD8.setText("Nov Int.");
            txtD8.setText(": " + cs.get_Nov());
            lblD9.setText("Dec Int.");
            txtD9.setText(": " + cs.get_Dec());
            lblD10.setText("Jan Int.");
            txtD10.setText(": " + cs.get_Jan());
            lblD11.setText("Feb Int.");
            txtD11.setText(": " + cs.get_Feb());
            lblD12.setText("March Int.");
            txtD12.setText(": " + cs.get_March());

            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    //Webservice Details Calling Methods
    private void ServiceCall() {
        // Clears the previous reply, hides the keyboard, blocks touches on the host window and
        // starts the request.
        try {
            resp = "";
            // getCurrentFocus can return null when no view has focus, and the inner catch keeps
            // that from stopping the request.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // Blocks all touches on the activity window until a completion path in
            // initiateSerViceCall clears the flag.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // All nine slots are created before any is filled, since each setName call needs a
            // non-null object.
            PropertyInfo[] myPI = new PropertyInfo[9];
            for (int i = 0; i < myPI.length; i++) {
                myPI[i] = new PropertyInfo();
            }
            myPI[0].setName("lcDataString");
            myPI[0].setValue(Constants.LD_ConStr);

            myPI[1].setName("lcUserName");
            myPI[1].setValue(Constants.LD_UID);

            myPI[2].setName("lcPassword");
            myPI[2].setValue(Constants.LD_PWD);

            myPI[3].setName("lcFirmNumber");
            myPI[3].setValue(Constants.ConLDFirmNum);

            myPI[4].setName("lcFinancialYear");
            myPI[4].setValue(Constants.ConLDFinYrs);

            myPI[5].setName("lcBranchId");
            myPI[5].setValue(Constants.ConBranchId.trim());

            myPI[6].setName("tcStartdate");
            myPI[6].setValue(Constants.RepStartDt);

            myPI[7].setName("tcEnddate");
            myPI[7].setValue(Constants.RepEndDt);

            // For example, with pdfshare set the menu name becomes "Delayed Payment Charges~PDF";
            // with neither flag set the suffix is left off.
            myPI[8].setName("lcMenuName");
            if (pdfshare)
                myPI[8].setValue("Delayed Payment Charges~PDF");
            else if (excelShare)
                myPI[8].setValue("Delayed Payment Charges~XLS");
            else
                myPI[8].setValue("Delayed Payment Charges");

            // The service method name is passed as a string, so it must match the service's
            // operation name exactly.
            initiateSerViceCall("getdelayaedchargescrossmonth", myPI);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs the SOAP call on a new worker thread. Failures and the offline case post a spinner stop
     * and a window unlock back to the main looper.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] myPIN) {

        // Captured before the thread starts so the share path can still clear the touch block
        // after getActivity() has begun to return null.
        final Activity hostActivity = getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connection check and the web service call both block, which is why they
                    // run on this thread and not on the main thread.
                    if (AppStatus.getInstance(getContext()).isInternetAccessible()) {
                        try {
                            String res = AndroidUtils.callWebService(methodName, myPIN);
                            Message msg = new Message();
                            msg.obj = res;
                            // A reply whose handling is skipped also skips every unlock path, so
                            // the window stays untouchable.
                            if (!checkbackpressed.equals("stop"))
                                fileHandler(res);
                        } catch (Exception e) {
                            // Exceptions from the call itself stop the spinner and unlock the
                            // window 10 ms later on the main thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            // With no connection the user gets an alert, and touches are unblocked
                            // only once OK is pressed.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog dialog = new AlertDialog.Builder(
                                            getContext()).create();
                                    // Setting Alert Dialog Title
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    // Setting Alert Dialog Message
                                    dialog.setMessage("Internet Not Connected");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread and sorts the reply. Known connection failures (socket
            // timeout, DNS lookup failure, a blank reply, HTTP 500) show a retry alert; a reply
            // starting with "99~" is a success; "01~" carries a server message after its prefix;
            // anything else is shown to the user whole.
            private void fileHandler(final String resp1) {
                try {
                    // Stored in the field because the alert runnables posted below read resp and
                    // not the parameter.
                    resp = resp1;
                    if (resp1.equals("java.net.SocketTimeoutException") || resp1.trim().contains("No address associated with hostname") || resp1.trim().equals("") || resp1.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp1.trim().equals("") || resp1.trim().equals("java.net.SocketTimeoutException") || resp1.trim().contains("No address associated with hostname")) {

                        // The connection-failure alert is delayed one second, and touches stay
                        // blocked until OK is pressed.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog dialog = new AlertDialog.Builder(
                                            getContext()).create();
                                    // Setting Alert Dialog Title
                                    dialog.setTitle("Alert");
                                    dialog.setCancelable(false);
                                    // Setting Alert Dialog Message
                                    dialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    dialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);

                    } else {
                        // Here the trimmed reply is tested, while the "01~" branch below tests the
                        // untrimmed one, so leading spaces before "01~" send a reply to the
                        // generic alert.
                        if (resp.trim().startsWith("99~")) {
                            // With "99~abc" the split gives Ressplit[1] = "abc", which is the
                            // value passed to DownPdf.
                            final String Ressplit[] = resp.split("\\~", -1);
                            // Without a share flag, the whole reply is stored in
                            // Constants.ServiceResp, where onCreateView reads and parses it, and
                            // the window is unlocked.
                            if (!pdfshare && !excelShare) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, 10);
                                Constants.ServiceResp = resp;

                            } else {
                                // The share path unlocks through the captured hostActivity first,
                                // and only then returns early if the fragment has been detached.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        if (getActivity() == null)
                                            return;
                                        DownloadDoc downloadDoc = new DownloadDoc(getContext());
                                        // DownPdf gets the second field for both PDF and Excel
                                        // requests; the format was already chosen by the menu name
                                        // suffix sent to the server.
                                        downloadDoc.DownPdf(Ressplit[1]);
                                    }
                                });
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog dialog = new AlertDialog.Builder(
                                            getContext()).create();
                                    dialog.setCancelable(false);
                                    // Setting Alert Dialog Title
                                    dialog.setTitle("Alert");
                                    // Setting Alert Dialog Message
                                    dialog.setMessage(resp.trim().substring(3));
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog dialog = new AlertDialog.Builder(
                                            getContext()).create();
                                    dialog.setCancelable(false);
                                    // Setting Alert Dialog Title
                                    dialog.setTitle("Alert");
                                    // Setting Alert Dialog Message
                                    dialog.setMessage(resp.trim());
                                    dialog.setIcon(R.drawable.spam);
                                    dialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    dialog.show();
                                }
                            }, 50);

                        }
                    }
                } catch (Exception e) {
                    // Anything thrown while sorting the reply still stops the spinner and unlocks
                    // the window 10 ms later.
                    String err = e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }

            }

        });
        // The thread is started and not joined, so the caller returns at once while the spinner
        // runs and the window stays untouchable.
        thread.start();
    }

}
