/*
 * Loads a client's interest breakdown from a SOAP web service and shows it as a filterable list
 * with a total of the interest column. It can also ask the same service for a PDF or Excel file
 * and pass the returned value to DownloadDoc. A trigger (the tab becoming visible, the submit
 * image, a swipe refresh, or the PDF/Excel dialogs) sets the flags checkService, pdfshare and
 * excelShare, then calls ServiceCall. ServiceCall builds ten named parameters and hands them to
 * initiateSerViceCall, which makes the request on a background thread and routes the reply by its
 * prefix. jsonParsing turns the "GT" array into DelayBreakGetSet rows and posts back to the main
 * thread to fill the adapter. The window is made untouchable while a request runs, and the result
 * and error paths clear that flag again.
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
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.DelayBreakGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as the click listener for the submit image and the client-list button, and as the
 * item-click listener for rows of the report list.
 */
public class DelayPayTabTwo extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; every widget field below is looked up through it.
     */
    View x;
    EditText edtclientDet, editsearch;
    ListView FinStatList;
    RotateLoading progressBar1;
    Button btnGetClient;
    TextView txtLongPressHint,txtGAmt,lblGAmt;
    ImageView ImgSubmit, PdfSubit,ExcelSubmit;
    String[] temp;
    LinearLayout ReportLayout, TotalLayout,clientLayout,clientDet;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * JSON keys read from each element of the "GT" array in jsonParsing. Each key is optional per
     * row, and a missing one falls back to a default value.
     */
    final String NODE_DATE = "CTRANDATE";
    final String NODE_PRODUCTCODE = "NPRODUCTCODE";
    final String NODE_DEBIT = "NDRLEDBALANCE";
    final String NODE_CREDIT = "NCRLEDBALANCE";
    final String NODE_BAL = "NLEDBALANCE";
    final String NODE_NOOFDAYS = "NNOOFDAYS";
    final String NODE_DEBITPER = "NCHARGEINTEREST";
    final String NODE_CREDITPER = "NCREDITINTEREST";
    final String NODE_INTAMT = "NINTEREST";

    /**
     * Rows of the most recent successful load. jsonParsing replaces the list with a new one rather
     * than clearing it. The PDF and Excel buttons only act when it is non-empty, so export is
     * offered only after data has been shown. onItemClick indexes it by list position.
     */
    List<DelayBreakGetSet> DelayList = new ArrayList<>();
    public Handler handler = null;
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Whole-number formatter used for product code and number of days. For example, 12.0 gives
     * "12" and 12.6 rounds to "13".
     */
    DecimalFormat df2 = new DecimalFormat("#");
    Double dblGAmt=0.0;

    CustAdaDelayBreak custAdaDelayBreak;
    /**
     * Set to "service" for an explicit submit, which hides the report while loading. Set to
     * "refresh" for a swipe or an export, which keeps the current rows visible and, after a list
     * load, shows "Data Refreshed" and stops the swipe spinner.
     */
    String checkService = "";
    /**
     * Together with excelShare, decides the suffix of lcMenuName in ServiceCall and whether a
     * "99~" reply is downloaded as a file or parsed as rows.
     */
    boolean pdfshare = false;
    String StrMethodName = "";
    /**
     * Raw text of the last reply. Posted runnables in fileHandler read it later on the main thread
     * to build their alert messages.
     */
    String resp = "";
    /**
     * ServiceCall sets this to "start". If it equals "stop" when the reply arrives, the background
     * thread drops the reply without touching the UI.
     */
    public String checkbackpressed = "";
    public String MyPREFERENCES = "LoginPref";

    /**
     * Each time the tab becomes visible, makeserviceCall reloads the report only if the shared
     * selected client differs from the last one loaded.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            makeserviceCall();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        x = inflater.inflate(R.layout.fragment_delay_pay_tab_two, container, false);
        try {
            edtclientDet = (EditText) x.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) x.findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) x.findViewById(R.id.imgSubmit);
            PdfSubit = (ImageView) x.findViewById(R.id.pdf);
            ReportLayout = (LinearLayout) x.findViewById(R.id.reportLayout);
            TotalLayout = (LinearLayout) x.findViewById(R.id.totalview);
            txtGAmt = (TextView) x.findViewById(R.id.txtgrm);
            lblGAmt = (TextView) x.findViewById(R.id.lblgrm);
            FinStatList = (ListView) x.findViewById(R.id.lstFinStat);
            progressBar1 = (RotateLoading) x.findViewById(R.id.basic);
            editsearch = (EditText) x.findViewById(R.id.search);
            clientLayout = (LinearLayout) x.findViewById(R.id.clientLayout);
            clientDet = (LinearLayout) x.findViewById(R.id.clientDet);
            ExcelSubmit = (ImageView) x.findViewById(R.id.excel);
            txtLongPressHint = (TextView) x.findViewById(R.id.txtLongPressHint);

            // Upper-cases typed client codes, so the value compared with Constants.lastSelClient
            // and sent to the service is in capitals.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            FinStatList.setOnItemClickListener(this);
            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);
            // Empties the shared client list each time this view is created.
            Constants.clientList.clear();

            mSwipeRefreshLayout = x.findViewById(R.id.swipeToRefresh);
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // A swipe refetches the list currently on screen for Constants.selClientCode. Both
            // export flags are cleared so the swipe never produces a file. The search box is
            // emptied so the old filter does not apply to the new rows.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        checkService = "refresh";
                        pdfshare = false;
                        excelShare = false;
                        editsearch.setText("");
                        editsearch.clearFocus();
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

            });
            // Lower-cases the search text in the device locale and passes it to the adapter's
            // filter on every edit. Before the first load the adapter is still null, so the
            // exception is caught and the edit has no effect.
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
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaDelayBreak.filter(text);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Offers a PDF only when rows are loaded. The dialog cannot be cancelled, so the user
            // must choose. YES sets pdfshare and refetches in "refresh" mode, which keeps the
            // current rows visible while the file is prepared. NO does nothing.
            PdfSubit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DelayList.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(R.drawable.pdfimg);
                        alertDialog.setMessage("Do you want to Download and Share Pdf ?");
                        // With the legacy AlertDialog API, setButton fills the positive slot and
                        // setButton2 fills the negative slot. Here the NO label sits in the
                        // positive slot and the YES label in the negative one.
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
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


            // The Excel icon is hidden unless Constants.IsExcelEnabled is set. Its listener below
            // is attached either way.
            if(!Constants.IsExcelEnabled){
                ExcelSubmit.setVisibility(View.GONE);
            }

            // Same flow as the PDF button, except that excelShare is set so the request carries
            // the "~XLS" suffix.
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DelayList.isEmpty()) {
                        checkService = "refresh";
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setIcon(R.drawable.excel);
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            @Override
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
        } catch (Exception e) {
            e.getMessage();
        }
        return x;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts the spinner before validating. On the validation alert, OK is what stops it
            // again.
            case R.id.imgSubmit:
                try {
                    progressBar1.start();
                    checkService = "service";
                    pdfshare = false;
                    excelShare=false;
                    // Writes the trimmed field into the shared Constants.selClientCode, which
                    // ServiceCall sends as lcClientCode and swipe refresh reuses later.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Rejects an empty field and the placeholder prompt text, so no request goes
                    // out without a real account code.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    } else {
                        ServiceCall();
                        // The long-press hint is hidden once the first real fetch starts.
                        txtLongPressHint.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    progressBar1.stop();
                }
                break;
            case R.id.btnAllClients:
                try {
                    // If the field still holds the last loaded client, the whole client list is
                    // requested with an empty filter. Otherwise the typed text is passed as the
                    // filter. For example, with "AB" typed and lastSelClient "AB12", "AB" is used
                    // as the filter.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        new ClientService(getContext(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList("", "Clientinterest",Constants.ConTodayDate,"","");
                    } else {
                        new ClientService(getContext(), getActivity(), edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(),"Clientinterest",Constants.ConTodayDate,"","");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    private void ServiceCall() {
        try {
            // Clears the previous reply and re-arms checkbackpressed, so this request's reply will
            // be handled.
            resp = "";
            checkbackpressed = "start";
            editsearch.setText("");
            editsearch.clearFocus();
            // Hiding the keyboard is best-effort. When nothing has focus, getCurrentFocus returns
            // null and the exception is swallowed here without stopping the request.
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }
            // Blocks all touches on the activity window until a completion path clears the flag.
            // This stops a second request from starting while one is in flight.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // Only an explicit submit hides the report and total. Refresh and export keep the old
            // rows on screen during the call.
            if (!checkService.equals("refresh")) {
                ReportLayout.setVisibility(View.INVISIBLE);
                TotalLayout.setVisibility(View.INVISIBLE);
            }

            // Ten named parameters for the "Clientinterest" method. Their names must match the
            // names the service expects.
            PropertyInfo[] propertyInfo = new PropertyInfo[10];
            propertyInfo[0] = new PropertyInfo();
            propertyInfo[1] = new PropertyInfo();
            propertyInfo[2] = new PropertyInfo();
            propertyInfo[3] = new PropertyInfo();
            propertyInfo[4] = new PropertyInfo();
            propertyInfo[5] = new PropertyInfo();
            propertyInfo[6] = new PropertyInfo();
            propertyInfo[7] = new PropertyInfo();
            propertyInfo[8] = new PropertyInfo();
            propertyInfo[9] = new PropertyInfo();

            // Connection, credentials, firm, financial year and branch all come from shared
            // Constants values.
            propertyInfo[0].setName("lcDataString");
            propertyInfo[0].setValue(Constants.LD_ConStr);

            propertyInfo[1].setName("lcUserName");
            propertyInfo[1].setValue(Constants.LD_UID);

            propertyInfo[2].setName("lcPassword");
            propertyInfo[2].setValue(Constants.LD_PWD);

            propertyInfo[3].setName("lcFirmNumber");
            propertyInfo[3].setValue(Constants.ConLDFirmNum);

            propertyInfo[4].setName("lcFinancialYear");
            propertyInfo[4].setValue(Constants.ConLDFinYrs);

            propertyInfo[5].setName("lcBranchId");
            propertyInfo[5].setValue(Constants.ConBranchId.trim());

            // The report period is taken from the shared start and end dates, and the client from
            // the last submitted code.
            propertyInfo[6].setName("tcStartdate");
            propertyInfo[6].setValue(Constants.RepStartDt);

            propertyInfo[7].setName("tcEnddate");
            propertyInfo[7].setValue(Constants.RepEndDt);

            propertyInfo[8].setName("lcClientCode");
            propertyInfo[8].setValue(Constants.selClientCode);

            // A plain "Client Interest" returns rows, while a "~PDF" or "~XLS" suffix asks for a
            // file. pdfshare is tested first, and every path that sets one export flag clears the
            // other.
            propertyInfo[9].setName("lcMenuName");
            if (pdfshare) {
                propertyInfo[9].setValue("Client Interest~PDF");
            } else if(excelShare){
                propertyInfo[9].setValue("Client Interest~XLS");
            } else {
                propertyInfo[9].setValue("Client Interest");
            }
            initiateSerViceCall("Clientinterest", propertyInfo);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Each call starts a new thread so the network request stays off the main thread. Every UI
     * change from it is posted to the main looper.
     */
    private void initiateSerViceCall(final String methodName,final PropertyInfo[] propertyInfo) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Connectivity is checked first. Without it, an alert is shown instead of a
                    // request, and its OK button unlocks the window.
                    if (AppStatus.getInstance(getActivity()).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(methodName, propertyInfo);
                            Message msgObj = new Message();
                            msgObj.obj = response;
                            // The reply is handled only while checkbackpressed is not "stop".
                            // Otherwise the thread ends and leaves the UI as it is.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    mSwipeRefreshLayout.setRefreshing(false);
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
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }

            // Runs on the background thread and classifies the reply by its text. UI work is
            // posted to the main looper, while list parsing happens here before its own post.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    // These exact reply texts, or an empty reply, count as "server cannot be
                    // connected". The alert is posted after one second, and its OK button unlocks
                    // the window.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // A reply starting with "99~" is a success. A split limit of -1 keeps
                        // trailing empty fields. For example, "99~a~{...}" gives split[1] "a" and
                        // split[2] "{...}". If there are too few fields, the index exception falls
                        // to the outer catch, which unlocks the window.
                        if (resp.trim().startsWith("99~")) {
                            final String[] split = resp.split("\\~", -1);
                            // For either export, split[1] goes to DownloadDoc.DownPdf. Otherwise
                            // the JSON in split[2] is parsed on this thread.
                            if (pdfshare || excelShare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        new DownloadDoc(getContext()).DownPdf(split[1]);
                                    }
                                });
                            } else {
                                jsonParsing(split[2]);
                            }
                        } else if (resp.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            mSwipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 10);
                }
            }
        });
        t.start();
    }

    private void jsonParsing(String response) {
        try {
            // Replaces every occurrence of the text null in the raw reply with 0, whether it is a
            // bare JSON null or inside a string. Numeric fields that were null then parse as zero.
            response = response.replace("null", "0");
            JSONObject jObj = new JSONObject(response);
            JSONArray ja_data = jObj.getJSONArray("GT");
            // Uses US symbols so the decimal separator is always a dot. This matters because the
            // total below reads these strings back with Double.parseDouble. For example, 1234.5
            // becomes "1234.50" and not "1234,50".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            int length = ja_data.length();
            // An empty "GT" array shows "No Record Found". OK hides the report and total and
            // unlocks the window.
            if (length == 0) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("No Record Found");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    progressBar1.stop();
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    ReportLayout.setVisibility(View.GONE);
                                    TotalLayout.setVisibility(View.GONE);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }, 50);

            } else {
                // A fresh list is built. The adapter keeps showing the previous list until the
                // posted runnable below installs a new adapter.
                DelayList = new ArrayList<DelayBreakGetSet>();
                for (int i = 0; i < ja_data.length(); i++) {
                    DelayBreakGetSet LDF = new DelayBreakGetSet();
                    JSONObject jobj = ja_data.getJSONObject(i);

                    // Each field is set only when the key exists, is non-blank and is not the text
                    // "null"; otherwise an empty string is used. A value that does not parse as a
                    // number throws and aborts the whole load into the catch below.
                    if (jobj.has(NODE_DATE) && !jobj.getString(NODE_DATE).trim().equals("") && !jobj.getString(NODE_DATE).equals("null")) {
                        LDF.set_Date(jobj.getString(NODE_DATE).trim());
                    } else {
                        LDF.set_Date("");
                    }

                    if (jobj.has(NODE_PRODUCTCODE) && !jobj.getString(NODE_PRODUCTCODE).trim().equals("") && !jobj.getString(NODE_PRODUCTCODE).equals("null")) {
                        LDF.set_ProductCode(df2.format(Double.parseDouble(jobj.getString(NODE_PRODUCTCODE).trim())));
                    } else {
                        LDF.set_ProductCode("");
                    }

                    if (jobj.has(NODE_DEBIT) && !jobj.getString(NODE_DEBIT).trim().equals("") && !jobj.getString(NODE_DEBIT).equals("null")) {
                        LDF.set_Debit(df.format(Double.parseDouble(jobj.getString(NODE_DEBIT).trim())));
                    } else {
                        LDF.set_Debit("");
                    }

                    if (jobj.has(NODE_CREDIT) && !jobj.getString(NODE_CREDIT).trim().equals("") && !jobj.getString(NODE_CREDIT).equals("null")) {
                        LDF.set_Credit(df.format(Double.parseDouble(jobj.getString(NODE_CREDIT).trim())));
                    } else {
                        LDF.set_Credit("");
                    }

                    if (jobj.has(NODE_NOOFDAYS) && !jobj.getString(NODE_NOOFDAYS).trim().equals("") && !jobj.getString(NODE_NOOFDAYS).equals("null")) {
                        LDF.set_NoOfDays(df2.format(Double.parseDouble(jobj.getString(NODE_NOOFDAYS).trim())));
                    } else {
                        LDF.set_NoOfDays("");
                    }

                    if (jobj.has(NODE_DEBITPER) && !jobj.getString(NODE_DEBITPER).trim().equals("") && !jobj.getString(NODE_DEBITPER).equals("null")) {
                        LDF.set_DebitPer(df.format(Double.parseDouble(jobj.getString(NODE_DEBITPER).trim())));
                    } else {
                        LDF.set_DebitPer("");
                    }

                    if (jobj.has(NODE_CREDITPER) && !jobj.getString(NODE_CREDITPER).trim().equals("") && !jobj.getString(NODE_CREDITPER).equals("null")) {
                        LDF.set_CreditPer(df.format(Double.parseDouble(jobj.getString(NODE_CREDITPER).trim())));
                    } else {
                        LDF.set_CreditPer("");
                    }

                    if (jobj.has(NODE_INTAMT) && !jobj.getString(NODE_INTAMT).trim().equals("") && !jobj.getString(NODE_INTAMT).equals("null")) {
                        LDF.set_IntAmt(df.format(Double.parseDouble(jobj.getString(NODE_INTAMT).trim())));
                    } else {
                        // Interest defaults to "0.00" instead of empty because the total loop
                        // parses every row's interest. An empty string would throw there.
                        LDF.set_IntAmt("0.00");
                    }

                    if (jobj.has(NODE_BAL) && !jobj.getString(NODE_BAL).trim().equals("") && !jobj.getString(NODE_BAL).equals("null")) {
                        LDF.set_Bal(df.format(Double.parseDouble(jobj.getString(NODE_BAL).trim())));
                    } else {
                        LDF.set_Bal("");
                    }

                    DelayList.add(LDF);
                }
                // Posted to the main thread after 100 ms. It unlocks the window, shows the report,
                // sums interest, and replaces the adapter so a new filter works on the new rows.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Double totalInterest = 0.0;
                            ReportLayout.setVisibility(View.VISIBLE);
                            TotalLayout.setVisibility(View.VISIBLE);
                            lblGAmt.setText("Total Interest Amt. :");

                            // Sums the formatted interest strings. For example, rows "12.50",
                            // "0.00" and "3.25" give 15.75, shown as "15.75".
                            for(int i=0;i<DelayList.size();i++){
                                totalInterest=totalInterest+Double.parseDouble(DelayList.get(i).get_IntAmt());
                            }
                            txtGAmt.setText(df.format(totalInterest));

                            progressBar1.stop();
                            custAdaDelayBreak = new CustAdaDelayBreak(getActivity(), DelayList);
                            FinStatList.setAdapter(custAdaDelayBreak);
                            // Only refresh and export runs show the toast and stop the swipe
                            // spinner. A plain submit never starts the swipe spinner.
                            if (checkService.equals("refresh")) {
                                Toast.makeText(getContext(), "Data Refreshed", Toast.LENGTH_SHORT).show();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                           e.getMessage();
                        }
                    }
                }, 100);
            }
        } catch (Exception e) {
            // A parse failure unlocks the window, stops both spinners, and shows the exception
            // message as a toast.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressBar1.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                    } catch (Exception e1) {
                        e1.getMessage();
                    }
                }
            }, 100);
        }
    }

    /**
     * Copies the shared selection into the field and submits only when it is non-empty and differs
     * from lastSelClient. For example, with lastSelClient "A1" and selection "B2", a fetch runs
     * and lastSelClient becomes "B2". Showing the tab again with "B2" does nothing.
     */
    private void makeserviceCall() {
        edtclientDet.setText(Constants.selClientCode);
        String SelctedClientCode = edtclientDet.getText().toString().trim();
        if (!SelctedClientCode.trim().equals("") && !Constants.lastSelClient.trim().equals(SelctedClientCode)) {
            Constants.selClientCode = SelctedClientCode;
            Constants.lastSelClient = SelctedClientCode;
            progressBar1.start();
            // Goes through onClick's submit branch, which re-reads the field, clears the export
            // flags and sets "service" mode.
            ImgSubmit.callOnClick();
        }
    }

    /**
     * Set together with pdfshare by each trigger. True means the next request carries the "~XLS"
     * suffix and its result is downloaded.
     */
    boolean excelShare =false;
    /**
     * Opens a cancellable popup with details of the tapped row. The row is looked up in DelayList
     * by the clicked position, and the same index is highlighted in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            TextView lbl1, lbl2, lbl3, lbl4, lbldet1, lbldet2;
            TextView lblDetail1, lblDetail2, lblDetail3, lblDetail4, lblDetail5, lblDetail6, lblDetail7, lblDetail8;
            TextView txtDetail1, txtDetail2, txtDetail3, txtDetail4, txtDetail5, txtDetail6;
            final Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layout_popup_detailview_4rows);

            lbl1 = (TextView) dialog.findViewById(R.id.lbl1);
            lbl2 = (TextView) dialog.findViewById(R.id.lbl2);
            lbl3 = (TextView) dialog.findViewById(R.id.lbl3);
            lbl4 = (TextView) dialog.findViewById(R.id.lbl4);
            lbldet1 = (TextView) dialog.findViewById(R.id.lbldet1);
            lbldet2 = (TextView) dialog.findViewById(R.id.lbldet2);

            lblDetail1 = (TextView) dialog.findViewById(R.id.lblD1);
            lblDetail2 = (TextView) dialog.findViewById(R.id.lblD2);
            lblDetail3 = (TextView) dialog.findViewById(R.id.lblD3);
            lblDetail4 = (TextView) dialog.findViewById(R.id.lblD4);
            lblDetail5 = (TextView) dialog.findViewById(R.id.lblD5);
            lblDetail6 = (TextView) dialog.findViewById(R.id.lblD6);
            lblDetail7 = (TextView) dialog.findViewById(R.id.lblD7);
            lblDetail8 = (TextView) dialog.findViewById(R.id.lblD8);

            txtDetail1 = (TextView) dialog.findViewById(R.id.txtD1);
            txtDetail2 = (TextView) dialog.findViewById(R.id.txtD2);
            txtDetail3 = (TextView) dialog.findViewById(R.id.txtD3);
            txtDetail4 = (TextView) dialog.findViewById(R.id.txtD4);
            txtDetail5 = (TextView) dialog.findViewById(R.id.txtD5);
            txtDetail6 = (TextView) dialog.findViewById(R.id.txtD6);

            // The fourth row and the two detail labels of the shared popup layout are hidden. Only
            // five label–value pairs are filled below.
            LinearLayout lay4 = (LinearLayout) dialog.findViewById(R.id.lay4);
            lay4.setVisibility(View.GONE);

            // Closes the keyboard and drops focus from the search box so the popup is not covered.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);

            editsearch.clearFocus();

            final DelayBreakGetSet items = DelayList.get(position);
            custAdaDelayBreak.setSelectedIndex(position);

            // Header line: date, balance, number of days and interest amount, as formatted in
            // jsonParsing.
            lbl1.setText(items.get_Date());
            lbl2.setText(items.get_Bal());
            lbl3.setText(items.get_NoOfDays());
            lbl4.setText(items.get_IntAmt());

            lbldet1.setVisibility(View.GONE);
            lbldet2.setVisibility(View.GONE);

            lblDetail1.setText("Debit");
            txtDetail1.setText(": " + items.get_Debit());
            lblDetail2.setText("Credit");
            txtDetail2.setText(": " + items.get_Credit());
            lblDetail3.setText("Debit Int %");
            txtDetail3.setText(": " + items.get_DebitPer());
            lblDetail4.setText("Credit Int %");
            txtDetail4.setText(": " + items.get_CreditPer());
            lblDetail5.setText("Product Code");
            txtDetail5.setText(": " + items.get_ProductCode());

            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
