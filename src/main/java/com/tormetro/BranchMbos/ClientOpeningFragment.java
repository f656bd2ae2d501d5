/*
 * Shows a branch's client account openings as a list. The first load comes from a reply already
 * held in Constants.ServiceResp; later loads call the "Clientopening" SOAP method, either on
 * swipe-to-refresh or when the user asks for a PDF or Excel export. onCreateView wires the views
 * and starts a thread that parses the held reply. ServiceCall builds the request parameters and
 * hands them to initiateSerViceCall, whose worker thread sorts the reply in fileHandler. Data
 * replies go through jsonParsing, which rebuilds the shared NCS list and signals the main-thread
 * handler to bind a fresh CustAdaOpenDt; export replies instead go to DownloadDoc. Callers must
 * set checkService, pdfshare and excelShare before ServiceCall, because these flags choose the
 * request variant and the reply path.
 */
package com.tormetro.BranchMbos;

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
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaOpenDt;
import com.tormetro.CustomAdapter.OpenDtGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as its own row-click listener, so onItemClick can look up the tapped row in NCS by
 * position.
 */
public class ClientOpeningFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Root view inflated in onCreateView and returned to the framework; every view lookup in this
     * class goes through it.
     */
    View x;
    List<ClientGetset> clientList;
    CustAdaOpenDt custAdaOpenDt;


    /**
     * Scratch value for the parsed opening date, overwritten for each row inside jsonParsing.
     */
    Date d1;
    /**
     * JSON keys read from each element of the "GT" array; a key that is missing, blank or the text
     * "null" becomes an empty string on the model.
     */
    final String NODE_CLIENTCODE = "OOWNCODE";
    final String NODE_CLIENTNAME = "FIBSACCT";
    final String NODE_OPENINGDT = "DOPENINGDATE";
    final String NODE_BRANCHCODE = "BRCODE";
    final String NODE_STATUS = "ACTIVE";
    final String NODE_EMAIL = "EMAIL";
    final String NODE_TERMCODE = "CTERMCODE";
    final String NODE_PAN = "PANGIR";
    final String NODE_DPCODE = "DPCODE";
    final String NODE_DPID = "DPID";
    final String NODE_MOBILE = "CMOBILE";
    final String NODE_DATEOFBIRTH = "DDATEOFBIRTH";

    ListView TrialList;

    EditText editsearch;
    RotateLoading progressBar1;
    TextView txtTotNetDr, txtTotNetCr;
    LinearLayout ReportLayout;
    LinearLayout TotalLayout;


    ImageView PdfSubit;
    ImageView ExcelSubmit;
    /**
     * Current rows. jsonParsing replaces the whole list on a non-empty reply rather than clearing
     * it. The export buttons do nothing while it is empty, and onItemClick reads it by position.
     */
    List<OpenDtGetSet> NCS = new ArrayList<>();

    /**
     * Created inside onCreateView, which runs on the main thread, so its messages are handled
     * there; jsonParsing sends message 1 from a worker thread to bind the list.
     */
    public Handler handler = null;

    /**
     * Every trigger of ServiceCall in this class sets this to "refresh". It stays empty only
     * during the first load, which is why that load shows no "Data Refreshed" toast.
     */
    String checkService = "";
    /**
     * Together with excelShare, picks the lcMenuName suffix and makes fileHandler download a
     * document instead of parsing rows. Each export button sets one flag and clears the other, and
     * a swipe refresh clears both, so the flags otherwise keep their last values between calls.
     */
    boolean pdfshare = false;

    Encryption encrypt;
    /**
     * resp holds the latest raw reply, and the alert runnables posted from fileHandler read it
     * when they run, not when they are posted. checkbackpressed must not be "stop" for fileHandler
     * to run.
     */
    String StrMethodName = "", resp = "", checkbackpressed = "";
    DecimalFormat df = new DecimalFormat("0.00");
    SwipeRefreshLayout mSwipeRefreshLayout;
    public String MyPREFERENCES = "LoginPref";
    /**
     * Opening date formatted for display, rewritten for each row in jsonParsing.
     */
    private String datesend = "";
    boolean excelShare = false;

    public ClientOpeningFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every later lookup uses this inflated view; a missing id would throw inside the try and
        // leave the screen without listeners.
        x = inflater.inflate(R.layout.fragment_client_acc_open, container, false);
        try {

            ReportLayout = x.findViewById(R.id.reportLayout);
            TotalLayout = x.findViewById(R.id.totalview);
            TrialList = x.findViewById(R.id.lstTrailList);
            progressBar1 = x.findViewById(R.id.basic);
            editsearch = x.findViewById(R.id.search);
            txtTotNetDr = x.findViewById(R.id.txttotnetdr);
            txtTotNetCr = x.findViewById(R.id.txttotalnetcr);
            PdfSubit = x.findViewById(R.id.pdf);
            ExcelSubmit = x.findViewById(R.id.excel);


            // Asks for confirmation before an export. NO only dismisses the dialog. YES sets
            // pdfshare and clears excelShare, so the request asks for the PDF variant and the
            // reply is treated as a document.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Export is offered only after at least one row has loaded.
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();

                                ServiceCall();

                            }
                        });


                        alertDialog.show();
                    }
                }
            });

            // When the Excel flag is off, the icon is hidden, so its listener can't be reached
            // through the UI.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NCS.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
                        // Mirror of the PDF path, with the flags the other way round, so
                        // ServiceCall appends "~XLS" to the menu name.
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();

                                ServiceCall();

                            }
                        });


                        alertDialog.show();
                    }
                }
            });
            TrialList.setOnItemClickListener(this);


            // Spinner covers the initial parse; the handler or one of the failure paths stops it.
            progressBar1.start();


            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);

            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Pull to refresh clears both export flags so the reply is parsed as rows. It disables
            // the list and search box until one of the reply paths enables them again.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        // Setting empty text fires afterTextChanged, which resets the current
                        // adapter's filter before the reload.
                        editsearch.setText("");
                        editsearch.clearFocus();
                        TrialList.setEnabled(false);
                        editsearch.setEnabled(false);

                        ServiceCall();
                    } catch (Exception ex) {
                        ex.getMessage();

                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

            });
            // Filters the adapter with the lowercased query. Before the first successful load
            // custAdaOpenDt is still null, and the resulting exception is caught here.
            editsearch.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {

                    try {
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaOpenDt.filter(text);
                    } catch (Exception ex) {
                        ex.getMessage();

                        TrialList.setEnabled(true);
                        editsearch.setEnabled(true);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
            // Initial load. Constants.ServiceResp is split on "~": field 1 goes to the total text
            // and field 2 is the JSON for jsonParsing. For example "99~12~{...}" shows "12" and
            // parses "{...}". The -1 limit keeps empty fields, so "99~~{...}" still yields three
            // parts. A reply with fewer than three parts throws, and the catch stops the spinner
            // after 500 ms.
            Thread first = new Thread() {
                @Override
                public void run() {
                    try {
                        String[] Responcesplit = Constants.ServiceResp.split("\\~", -1);
                        final String JsonDT = Responcesplit[2];
                        txtTotNetDr.setText(Responcesplit[1]);
                        if (Constants.ServiceResp.equals("")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Something went wrong.Please Try Again Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertDialog.show();


                                }
                            }, 500);
                        } else {
                            jsonParsing(JsonDT);
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.stop();
                            }
                        }, 500);

                    }
                }
            };


            // Handles only what == 1. It reveals the report and total layouts, stops the spinner,
            // enables input and builds a new adapter over whatever list NCS refers to at that
            // moment. The new adapter is needed because jsonParsing replaces the list object
            // instead of filling the old one.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        try {
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            progressBar1.stop();

                            editsearch.setEnabled(true);
                            TrialList.setEnabled(true);

                            custAdaOpenDt = new CustAdaOpenDt(getActivity(), NCS);
                            TrialList.setAdapter(custAdaOpenDt);

                            // On reloads, confirms with a toast and ends the swipe indicator; the
                            // first load skips this because checkService is still empty.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getActivity(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();

                        }

                    }
                }

            };
            // Started only after handler is assigned, because jsonParsing calls
            // handler.sendEmptyMessage; starting it earlier could reach that call while handler is
            // still null.
            first.start();

        } catch (Exception ex) {
            ex.getMessage();
        }
        return x;
    }

    /**
     * Builds and launches a "Clientopening" request from the shared Constants and the current
     * export flags. It returns as soon as the worker thread starts; the reply arrives later
     * through fileHandler.
     */
    private void ServiceCall() {

        try {
            // Clears the previous reply, so alerts from this call never show stale text, and arms
            // fileHandler by setting checkbackpressed to "start".
            resp = "";
            checkbackpressed = "start";
            try {
                // getCurrentFocus can return null when no view has focus; the exception is caught
                // and the request still goes ahead.
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception exception) {
                exception.getMessage();
            }

            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.VISIBLE);
            }
            // Constants.UIdata holds start date, end date, status and trade status separated by
            // "|". For "a|b|c|d" the four values are a, b, c and d. "a|b||" keeps the last two as
            // empty strings because of the -1 limit. Fewer than four parts throws, the outer catch
            // swallows it, and no request is sent.
            String[] UiValuesplit = Constants.UIdata.split("\\|", -1);
            final String startDate = UiValuesplit[0];
            final String endDate = UiValuesplit[1];
            final String Status = UiValuesplit[2];
            final String TradeStatus = UiValuesplit[3];


            final String methodName = "Clientopening";

            // Eleven named parameters, filled by index below; credentials and firm details come
            // from Constants, and the rest come from UIdata and the flags.
            PropertyInfo[] pr = new PropertyInfo[]{
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo(),
                    new PropertyInfo()
            };

            pr[0].setName("lcDataString");
            pr[0].setValue(Constants.LD_ConStr);

            pr[1].setName("lcUserName");
            pr[1].setValue(Constants.LD_UID);

            pr[2].setName("lcPassword");
            pr[2].setValue(Constants.LD_PWD);

            pr[3].setName("lcFirmNumber");
            pr[3].setValue(Constants.ConLDFirmNum);
            pr[4].setName("lcFinancialYear");
            pr[4].setValue(Constants.ConLDFinYrs);
            pr[5].setName("lcBranchId");
            // The branch id is trimmed, so stray spaces in the stored value are not sent.
            pr[5].setValue(Constants.ConBranchId.trim());
            pr[6].setName("lcStartDate");
            pr[6].setValue(startDate);
            pr[7].setName("lcEndDate");
            pr[7].setValue(endDate);
            pr[8].setName("tcStatus");
            pr[8].setValue(Status);
            pr[9].setName("lcMenuName");
            // pdfshare is tested first, so PDF would win if both flags were set. After YES on the
            // PDF dialog the value is "Client Opening Date~PDF"; a refresh sends the plain name.
            if (pdfshare) {
                pr[9].setValue("Client Opening Date~PDF");
            } else if (excelShare) {
                pr[9].setValue("Client Opening Date~XLS");
            } else {
                pr[9].setValue("Client Opening Date");
            }
            pr[10].setName("tnTradestatus");
            pr[10].setValue(TradeStatus);

            // Clears the filter before the reply arrives, so the rebuilt list starts unfiltered.
            editsearch.setText("");
            editsearch.clearFocus();

            initiateSerViceCall(methodName, pr);
            // Set as soon as the request thread starts, not when the reply arrives.
            Constants.call = "comp";
        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Runs the request on a new thread. If the network is reachable, it calls
     * AndroidUtils.callWebService and passes the raw string to fileHandler. Otherwise it posts an
     * "Internet Not Connected" alert to the main looper after 10 ms, and the alert's OK button
     * restores the spinner, list, search box and swipe state.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            String LdResult = AndroidUtils.callWebService(methodName, p);
                            Message msg = new Message();
                            msg.obj = LdResult;

                            // fileHandler runs unless checkbackpressed is "stop"; ServiceCall sets
                            // it to "start" on every call.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(LdResult);
                            }
                        } catch (Exception e1) {
                            e1.getMessage();

                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    } else {
                        try {
                            // The alert is built in a runnable posted to the main looper, because
                            // this code runs on the worker thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(
                                            getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });

                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e1) {
                            // If posting the alert itself fails, only the loading state is reset.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);

                                }
                            }, 10);
                        }
                    }
                } catch (Exception e1) {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            // Sorts a raw reply by its content. Known transport failures get a generic alert. A
            // reply starting "99~" is a success, "01~" carries a server message, and anything else
            // is shown as it is. It runs on the worker thread and posts all dialog work to the
            // main looper.
            private void fileHandler(String result) {
                try {
                    resp = result;
                    // Matches a timeout, a failed host lookup, an empty or all-whitespace reply,
                    // and the HTTP 500 error text. It shows "Server cannot be connected" after 1
                    // s, and OK restores the UI.
                    if (resp.equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            resp.trim().equals("") ||
                            resp.trim().equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);

                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });

                                    alertDialog.show();
                                } catch (Exception e1) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            TrialList.setEnabled(true);
                                            editsearch.setEnabled(true);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }

                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // Splits the success reply on "~". An export reply carries the document
                        // reference in field 1 and a data reply carries the JSON in field 2, as in
                        // "99~ref~{...}".
                        final String[] Ressplit = resp.split("\\~", -1);
                        // Export path: field 1 goes to DownloadDoc.DownPdf for both PDF and Excel
                        // requests. NCS and the list stay as they were.
                        if (pdfshare || excelShare) {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {

                                @Override
                                public void run() {

                                    progressBar1.stop();
                                    TrialList.setEnabled(true);
                                    editsearch.setEnabled(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    new DownloadDoc(getActivity()).DownPdf(Ressplit[1]);
                                }
                            });

                        } else {
                            try {
                                // Data path: field 2 goes to jsonParsing, which ends by signalling
                                // the handler or by posting an alert.
                                final String JsonDT = Ressplit[2];
                                jsonParsing(JsonDT);
                            } catch (Exception e1) {
                                e1.getMessage();
                            }
                        }
                    } else if (resp.startsWith("01~")) {
                        // Shows the server's own text after the 3-character prefix, so "01~Session
                        // expired" shows "Session expired". Unlike the "99~" test, startsWith is
                        // checked on the untrimmed reply, while the message is cut from the
                        // trimmed one.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim().substring(3));
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();


                            }
                        }, 50);
                    } else {
                        // Any other reply is shown as it is after trimming, so unexpected server
                        // text reaches the user.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Alert");
                                alertDialog.setMessage(resp.trim());
                                alertDialog.setIcon(R.drawable.spam);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        TrialList.setEnabled(true);
                                        editsearch.setEnabled(true);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                                alertDialog.show();


                            }
                        }, 50);
                    }
                } catch (Exception e1) {
                    // Any exception while sorting the reply restores the loading UI after 10 ms.
                    e1.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            TrialList.setEnabled(true);
                            editsearch.setEnabled(true);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        }).start();
    }

    /**
     * Turns a JSON object with a "GT" array into a new NCS list, then sends message 1 to the
     * handler. It runs off the main thread, from both the initial-load thread and the request
     * worker.
     */
    private void jsonParsing(String JsonDT) {
        JSONArray jsonArray;
        try {
            new DecimalFormat("0.00");
            // A new Encryption for each parse supplies the masking and date helpers used on the
            // sensitive fields below.
            encrypt = new Encryption();

            JSONObject jObj = new JSONObject(JsonDT);
            jsonArray = jObj.getJSONArray("GT");
            // An empty array leaves NCS as it was and shows "No Record Found" instead.
            if (jsonArray.length() != 0) {
                // A fresh list object, so the adapter bound earlier keeps its own list until the
                // handler binds the new one.
                NCS = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    OpenDtGetSet objmodel = new OpenDtGetSet();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // Same rule for each field: the key must exist, must not be blank after
                    // trimming, and must not be the text "null", which is what getString returns
                    // for a JSON null. Any other case stores "".
                    if (obj.has(NODE_CLIENTCODE) && !obj.getString(NODE_CLIENTCODE).trim().equals("") && !obj.getString(NODE_CLIENTCODE).equals("null")) {
                        objmodel.set_clientCode(obj.getString(NODE_CLIENTCODE));
                    } else {
                        objmodel.set_clientCode("");
                    }
                    if (obj.has(NODE_CLIENTNAME) && !obj.getString(NODE_CLIENTNAME).trim().equals("") && !obj.getString(NODE_CLIENTNAME).equals("null")) {
                        objmodel.set_clientName(obj.getString(NODE_CLIENTNAME));
                    } else {
                        objmodel.set_clientName("");
                    }
                    if (obj.has(NODE_OPENINGDT) && !obj.getString(NODE_OPENINGDT).trim().equals("") && !obj.getString(NODE_OPENINGDT).equals("null")) {
                        try {
                            // Reads the ISO-style value and rewrites it as day/month/year with a
                            // 12-hour clock. For example, a time of 14:05:09 prints as "02:05:09
                            // PM". SimpleDateFormat.parse(String) ignores trailing text, so a
                            // value with fractional seconds still parses. Both formats use the
                            // default locale.
                            String entryDT = obj.getString(NODE_OPENINGDT).trim();
                            d1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(entryDT);
                            datesend = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a").format(d1);
                            objmodel.set_openDt(datesend);
                        } catch (ParseException e1) {
                            e1.getMessage();

                        }
                    } else {
                        objmodel.set_openDt("");
                    }
                    if (obj.has(NODE_BRANCHCODE) && !obj.getString(NODE_BRANCHCODE).trim().equals("") && !obj.getString(NODE_BRANCHCODE).equals("null")) {
                        objmodel.set_brCode(obj.getString(NODE_BRANCHCODE));
                    } else {
                        objmodel.set_brCode("");
                    }
                    if (obj.has(NODE_STATUS) && !obj.getString(NODE_STATUS).trim().equals("") && !obj.getString(NODE_STATUS).equals("null")) {
                        objmodel.set_status(obj.getString(NODE_STATUS));
                    } else {
                        objmodel.set_status("");
                    }
                    if (obj.has(NODE_EMAIL) && !obj.getString(NODE_EMAIL).trim().equals("") && !obj.getString(NODE_EMAIL).equals("null")) {
                        // Email, PAN and mobile go through the Encryption helpers only when
                        // MaskedCheck is exactly "Y"; the comparison is case-sensitive, so "y"
                        // leaves them unmasked.
                        if (Constants.MaskedCheck.equals("Y")) {
                            objmodel.set_email(encrypt.Email(obj.getString(NODE_EMAIL)));
                        } else {
                            objmodel.set_email(obj.getString(NODE_EMAIL));
                        }

                    } else {
                        objmodel.set_email("");
                    }
                    if (obj.has(NODE_TERMCODE) && !obj.getString(NODE_TERMCODE).trim().equals("") && !obj.getString(NODE_TERMCODE).equals("null")) {
                        objmodel.set_termcode(obj.getString(NODE_TERMCODE));
                    } else {
                        objmodel.set_termcode("");
                    }
                    if (obj.has(NODE_PAN) && !obj.getString(NODE_PAN).trim().equals("") && !obj.getString(NODE_PAN).equals("null")) {
                        if (Constants.MaskedCheck.equals("Y")) {
                            objmodel.set_pan(encrypt.Pan(obj.getString(NODE_PAN)));
                        } else {
                            objmodel.set_pan(obj.getString(NODE_PAN));
                        }

                    } else {
                        objmodel.set_pan("");
                    }
                    if (obj.has(NODE_DPCODE) && !obj.getString(NODE_DPCODE).trim().equals("") && !obj.getString(NODE_DPCODE).equals("null")) {
                        objmodel.set_DpCode(obj.getString(NODE_DPCODE));
                    } else {
                        objmodel.set_DpCode("");
                    }
                    if (obj.has(NODE_DPID) && !obj.getString(NODE_DPID).trim().equals("") && !obj.getString(NODE_DPID).equals("null")) {
                        objmodel.set_Dpid(obj.getString(NODE_DPID));
                    } else {
                        objmodel.set_Dpid("");
                    }
                    if (obj.has(NODE_MOBILE) && !obj.getString(NODE_MOBILE).trim().equals("") && !obj.getString(NODE_MOBILE).equals("null")) {
                        if (Constants.MaskedCheck.equals("Y")) {
                            // The mobile number is trimmed only on the masked path; the unmasked
                            // path stores it as received.
                            objmodel.set_mobile(encrypt.mobile(obj.getString(NODE_MOBILE).trim()));
                        } else {
                            objmodel.set_mobile(obj.getString(NODE_MOBILE));
                        }

                    } else {
                        objmodel.set_mobile("");
                    }
                    if (obj.has(NODE_DATEOFBIRTH) && !obj.getString(NODE_DATEOFBIRTH).trim().equals("") && !obj.getString(NODE_DATEOFBIRTH).equals("null")) {
                        // Date of birth always goes through encrypt.Date, whatever MaskedCheck
                        // holds, and the result is trimmed.
                        objmodel.set_DOB(encrypt.Date(obj.getString(NODE_DATEOFBIRTH)).trim());
                    } else {
                        objmodel.set_DOB("");
                    }
                    NCS.add(objmodel);
                }
                // Hands the binding to the main thread; the handler reads NCS when it runs, which
                // by then is the list built above.
                handler.sendEmptyMessage(1);
            } else {
                // After 1 s, an alert's OK stops the spinner, hides the report and total layouts
                // and ends the swipe indicator. The list and search box keep their enabled state.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                                ReportLayout.setVisibility(View.GONE);
                                TotalLayout.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                        alertDialog.show();


                    }
                }, 1000);
            }
        } catch (final Exception e1) {
            // Malformed JSON, a missing "GT" key or any other failure restores the loading UI
            // after 100 ms and shows the exception message as a toast.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    TrialList.setEnabled(true);
                    editsearch.setEnabled(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), e1.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }, 100);
        }
    }

    /**
     * Opens a detail dialog for the tapped row. The shared three-header, nine-row layout is filled
     * from the NCS entry at that position, and the adapter is told which index is selected.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_threecommon_detailview);

            TextView h1 = dialog.findViewById(R.id.h1);
            TextView h2 = dialog.findViewById(R.id.h2);
            TextView h3 = dialog.findViewById(R.id.h3);

            TextView lblc1 = dialog.findViewById(R.id.lblc1);
            TextView lblc2 = dialog.findViewById(R.id.lblc2);
            TextView lblc3 = dialog.findViewById(R.id.lblc3);
            TextView lblc4 = dialog.findViewById(R.id.lblc4);
            TextView lblc5 = dialog.findViewById(R.id.lblc5);
            TextView lblc6 = dialog.findViewById(R.id.lblc6);
            TextView lblc7 = dialog.findViewById(R.id.lblc7);
            TextView lblc8 = dialog.findViewById(R.id.lblc8);
            TextView lblc9 = dialog.findViewById(R.id.lblc9);

            TextView txtc1 = dialog.findViewById(R.id.txtc1);
            TextView txtc2 = dialog.findViewById(R.id.txtc2);
            TextView txtc3 = dialog.findViewById(R.id.txtc3);
            TextView txtc4 = dialog.findViewById(R.id.txtc4);
            TextView txtc5 = dialog.findViewById(R.id.txtc5);
            TextView txtc6 = dialog.findViewById(R.id.txtc6);
            TextView txtc7 = dialog.findViewById(R.id.txtc7);
            TextView txtc8 = dialog.findViewById(R.id.txtc8);
            TextView txtc9 = dialog.findViewById(R.id.txtc9);

            OpenDtGetSet NCSdata = NCS.get(position);
            custAdaOpenDt.setSelectedIndex(position);
            // Headers show code, capitalized name and the formatted opening date; the nine label
            // and value rows follow in matching order.
            h1.setText(NCSdata.get_clientCode());
            h2.setText(AndroidUtils.capitalize(NCSdata.get_clientName()));
            h3.setText(NCSdata.get_openDt());


            lblc1.setText("Br. Code");
            lblc2.setText("Status");
            lblc3.setText("Term Code");
            lblc4.setText("PAN #");
            lblc5.setText("DP Code");
            lblc6.setText("DP ID");
            lblc7.setText("Email");
            lblc8.setText("Mobile");
            lblc9.setText("D.O.B");

            // Each value is prefixed with ": " to line up under its label; an empty field shows
            // only ": ".
            txtc1.setText(": " + NCSdata.get_brCode());
            txtc2.setText(": " + NCSdata.get_status());
            txtc3.setText(": " + NCSdata.get_termcode());
            txtc4.setText(": " + NCSdata.get_pan());
            txtc5.setText(": " + NCSdata.get_DpCode());
            txtc6.setText(": " + NCSdata.get_Dpid());
            txtc7.setText(": " + NCSdata.get_email());
            txtc8.setText(": " + NCSdata.get_mobile());
            txtc9.setText(": " + NCSdata.get_DOB());
            dialog.show();


        } catch (Exception ex) {
            // Any failure while building the dialog is caught here, and no dialog appears.
            ex.getMessage();
        }
    }
}
