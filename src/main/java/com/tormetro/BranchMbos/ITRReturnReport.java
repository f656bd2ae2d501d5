/*
 * Screen for requesting an ITR report for one account and financial year from a SOAP web service,
 * then previewing or downloading the generated PDF. On creation, a background thread parses the
 * year list held in Constants, and handler message 0 binds it to the spinner. Picking a year sets
 * StrSelFinYear, startDt and EndDt. Submit checks the typed account code, and ServiceCall packs 20
 * request properties. initiateSerViceCall sends them on a worker thread, and fileHandler reads the
 * reply: a "99~" reply stores filename and reveals reportLayout, where preview and send reuse that
 * filename. While a request runs, the window ignores touches until one of the posted outcome
 * runnables clears the flag.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CommFinYearGetSet;
import com.tormetro.CustomAdapter.CustAdaFinYears;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One onClick switch serves all four clickable views, dispatching on view id.
 */
public class ITRReturnReport extends AppCompatActivity implements View.OnClickListener {

    Spinner spFinYear;
    EditText edtclientDet;
    Button btnGetClient, btnSend, btnView;
    ImageView ImgSubmit;
    RotateLoading progressBar1;
    LinearLayout reportLayout;

    /**
     * JSON keys read from each element of the "GT" array in PageSlidFinYear: LCDATE holds the
     * pipe-separated date string and CFAYEAR the year label.
     */
    final String NODE_DATES = "LCDATE";
    final String NODE_FINYEAR = "CFAYEAR";
    /**
     * Rebuilt by PageSlidFinYear on a background thread; its positions match the spinner rows, so
     * the selection listener indexes it directly by pos.
     */
    List<CommFinYearGetSet> FinList;
    CustAdaFinYears custAdaFinYears;
    /**
     * Assigned in onCreate before the parsing thread starts, because PageSlidFinYear calls
     * sendEmptyMessage on it and would otherwise hit null.
     */
    public android.os.Handler handler = null;

    /**
     * Start with the dates in Constants and are replaced whenever a spinner row is selected;
     * ServiceCall sends them as lcFinStartDate and lcFinEndDate.
     */
    String startDt, EndDt;
    String checkService = "";
    boolean pdfshare = false, excelShare = false;

    /**
     * resp keeps the last raw service reply so that dialogs posted to the main thread can read it
     * after fileHandler returns.
     */
    String StrMethodName = "", resp = "";
    /**
     * Set to "start" by ServiceCall; the worker only passes a reply to fileHandler when this is
     * not "stop".
     */
    String checkbackpressed = "";
    /**
     * Name of the shared-preferences file that logout wipes.
     */
    public static final String MyPREFERENCES = "LoginPref";
    /**
     * Stays empty until the spinner reports a selection, and is sent as lcFinancialYear.
     */
    String StrSelFinYear = "";
    /**
     * Empty until a "99~" reply arrives and cleared again at each new request, so preview and send
     * show the "Filename is Empty" alert in between.
     */
    String filename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itrreturn_report);

        try {
            spFinYear = (Spinner) findViewById(R.id.spnfinYears);
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            reportLayout = (LinearLayout) findViewById(R.id.ReportLayout);
            btnView = (Button) findViewById(R.id.btnpreview);
            btnSend = (Button) findViewById(R.id.btnSend);

            ImgSubmit.setOnClickListener(this);
            btnGetClient.setOnClickListener(this);

            // Empties the static client list kept in Constants each time this screen is created.
            Constants.clientList.clear();
            // Forces typed letters to upper case, since the text itself becomes the client code
            // sent to the service.
            edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

            btnSend.setOnClickListener(this);
            btnView.setOnClickListener(this);

            // Defaults used if a request is sent before any spinner selection replaces them.
            startDt = Constants.ConStartDt;
            EndDt = Constants.ConEndDt;

            // Created on the main thread in onCreate, so handleMessage runs there and may touch
            // the spinner. Case 0 binds FinList and selects the row whose year equals the trimmed
            // Constants.ConLDFinYrs. For example, with rows A, B, C and ConLDFinYrs "B", row 1 is
            // selected. If several rows match, the last one wins. Selecting a row fires
            // onItemSelected, which fills StrSelFinYear and the dates.
            handler = new android.os.Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            try {
                                custAdaFinYears = new CustAdaFinYears(ITRReturnReport.this, FinList);
                                spFinYear.setAdapter(custAdaFinYears);

                                for (int i = 0; i < FinList.size(); i++) {
                                    if (Constants.ConLDFinYrs.trim().equals(FinList.get(i).get_finyears())) {
                                        spFinYear.setSelection(i);
                                    }
                                }

                            } catch (Exception e) {
                                new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                    public void run() {}
                                }, 10);
                            }

                            break;
                    }
                }
            };

            // Parsing runs off the main thread and hands its result back through handler message
            // 0; any exception is swallowed and the spinner stays empty.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PageSlidFinYear(Constants.CommonDbDatesYears.trim());
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            t.start();

            // The dates string is split on "|" with limit -1 so that empty fields keep their
            // positions; fields 2 and 3 become start and end. For example, "a|b|X|Y" gives startDt
            // "X" and EndDt "Y". A string with fewer than four fields throws here.
            spFinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    final CommFinYearGetSet getSet = FinList.get(pos);
                    StrSelFinYear = getSet.get_finyears();
                    String[] splitDates = getSet.get_dates().split("\\|", -1);
                    startDt = splitDates[2];
                    EndDt = splitDates[3];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {}
            });

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClients:
                try {
                    // When the box still shows the last chosen client, the lookup is sent with an
                    // empty search text; otherwise the typed text is the search key. Both use the
                    // "ITR Report" label and today's date.
                    if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                        ClientService cl = new ClientService(ITRReturnReport.this, ITRReturnReport.this, edtclientDet, progressBar1);
                        cl.ServiceGetClientList("", "ITR Report", Constants.ConTodayDate, "", "");
                    } else {
                        ClientService cl = new ClientService(ITRReturnReport.this, ITRReturnReport.this, edtclientDet, progressBar1);
                        cl.ServiceGetClientList(edtclientDet.getText().toString().trim(), "ITR Report", Constants.ConTodayDate, "", "");
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;

            case R.id.imgSubmit:
                try {
                    // The spinner starts before validation, so the rejection alert's OK button is
                    // what stops it.
                    progressBar1.start();

                    checkService = "service";

                    // Stored in Constants because ServiceCall reads the client code from there
                    // rather than from the box.
                    Constants.selClientCode = edtclientDet.getText().toString();

                    // Rejects both an empty box and the placeholder prompt text.
                    if (!Constants.selClientCode.equals("") && !Constants.selClientCode.equals("Please Select A/c Code")) {
                        ServiceCall();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                progressBar1.stop();
                            }
                        });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    progressBar1.stop();
                }
                break;

            case R.id.btnpreview:
                try {
                    // Preview needs the name from the last successful reply. It opens a VIEW
                    // intent on Constants.PathName + "pdfReports/" + filename; for example,
                    // "r1.pdf" becomes PathName followed by "pdfReports/r1.pdf".
                    if (filename.isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Filename is Empty");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Constants.PathName + "pdfReports/" + filename)));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;

            case R.id.btnSend:
                try {
                    if (filename.isEmpty()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Filename is Empty");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    } else {
                        // Send hands only the stored file name to DownloadDoc.
                        DownloadDoc down = new DownloadDoc(ITRReturnReport.this);
                        down.DownPdf(filename);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    private void ServiceCall() {
        try {
            // Clears the previous reply, hides the old report and empties filename before the
            // request, so preview and send cannot use a stale file while this one runs.
            resp = "";
            checkbackpressed = "start";
            reportLayout.setVisibility(View.GONE);
            filename = "";

            try {
                // getCurrentFocus() can return null when no view has focus; the resulting
                // exception is caught here so the request still goes ahead.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.getMessage();
            }

            // Blocks touches, which stops a second submit while the worker runs; the outcome
            // runnables in initiateSerViceCall clear this flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Every slot is instantiated first so that the setName/setValue calls below never
            // dereference null; all 20 slots are then filled.
            final PropertyInfo[] PROPERTY_INFO = new PropertyInfo[20];
            for (int i = 0; i < PROPERTY_INFO.length; i++) {
                PROPERTY_INFO[i] = new PropertyInfo();
            }

            // Connection string and credentials come from the login values stored in Constants;
            // the user ID is sent again as lcOperator.
            PROPERTY_INFO[0].setName("lcDataString");
            PROPERTY_INFO[0].setValue(Constants.LD_ConStr);

            PROPERTY_INFO[1].setName("lcUserName");
            PROPERTY_INFO[1].setValue(Constants.LD_UID);

            PROPERTY_INFO[2].setName("lcPassword");
            PROPERTY_INFO[2].setValue(Constants.LD_PWD);

            PROPERTY_INFO[3].setName("lcFirmNumber");
            PROPERTY_INFO[3].setValue(Constants.ConLDFirmNum);

            // Empty when no year has been selected yet.
            PROPERTY_INFO[4].setName("lcFinancialYear");
            PROPERTY_INFO[4].setValue(StrSelFinYear);

            PROPERTY_INFO[5].setName("lcBranchId");
            PROPERTY_INFO[5].setValue(Constants.ConBranchId.trim());

            PROPERTY_INFO[6].setName("lcOperator");
            PROPERTY_INFO[6].setValue(Constants.LD_UID);

            PROPERTY_INFO[7].setName("lcClientCode");
            PROPERTY_INFO[7].setValue(Constants.selClientCode);

            PROPERTY_INFO[8].setName("lcLogindate");
            PROPERTY_INFO[8].setValue(Constants.ConTodayDate);

            PROPERTY_INFO[9].setName("lcFinStartDate");
            PROPERTY_INFO[9].setValue(startDt);

            PROPERTY_INFO[10].setName("lcFinEndDate");
            PROPERTY_INFO[10].setValue(EndDt);

            PROPERTY_INFO[11].setName("lcGlobalstartdate");
            PROPERTY_INFO[11].setValue(Constants.GlobalStartDate);

            PROPERTY_INFO[12].setName("lcGlobalenddate");
            PROPERTY_INFO[12].setValue(Constants.GlobalEndDate);

            PROPERTY_INFO[13].setName("lcMarketRateDate");
            PROPERTY_INFO[13].setValue(Constants.ConTodayDate);

            // Charges flag and depository fields are sent as fixed values; only slot 14 is an
            // integer, and the others are strings.
            PROPERTY_INFO[14].setName("tnIncludeCharges");
            PROPERTY_INFO[14].setValue(0);

            PROPERTY_INFO[15].setName("lcNSDLClientBOID");
            PROPERTY_INFO[15].setValue("");

            PROPERTY_INFO[16].setName("lcCDSLCliebtboid");
            PROPERTY_INFO[16].setValue("");

            PROPERTY_INFO[17].setName("lnCDSLFirmNumber");
            PROPERTY_INFO[17].setValue("0");

            PROPERTY_INFO[18].setName("tcNSDLdpid");
            PROPERTY_INFO[18].setValue("");

            PROPERTY_INFO[19].setName("lnNSDLFirmNumber");
            PROPERTY_INFO[19].setValue("2");

            // The web method name passed to initiateSerViceCall together with the properties.
            String StrMethodName = "getITRreport";

            initiateSerViceCall(StrMethodName, PROPERTY_INFO);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfo) {
        // The network call runs on its own thread, since Android forbids network access on the
        // main thread. Every UI change from here is posted to the main looper.
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Connectivity is checked before calling; when offline, an alert is shown
                    // whose OK button stops the spinner and restores touch.
                    AppStatus appStatus = AppStatus.getInstance(ITRReturnReport.this);
                    boolean isConnected = appStatus.isInternetAccessible();
                    if (isConnected) {
                        try {
                            // Any exception thrown by the call lands in the catch below, which
                            // stops the spinner and restores touch after 10 ms without showing a
                            // message.
                            String result = AndroidUtils.callWebService(methodName, propertyInfo);
                            Message msg = new Message();
                            msg.obj = result;

                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(result);
                            }
                        } catch (Exception e) {
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }

                } catch (Exception ex) {
                    // Covers failures of the connectivity check itself, with the same silent
                    // restore.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Runs on the worker thread and sorts the reply into transport failure, "99~" success,
            // "01~" message, or any other text.
            private void fileHandler(String result) {
                try {

                    // Saved to the field so that the dialogs posted later can read it. A null
                    // result throws on the checks below and ends in the catch block's silent
                    // restore.
                    resp = result;
                    // Timeout, host lookup failure, empty text and HTTP 500 are matched by their
                    // text and get one generic server alert after a 1000 ms delay.
                    if (result.equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname") || result.trim().equals("") || result.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            result.trim().equals("") || result.trim().equals("java.net.SocketTimeoutException") || result.trim().contains("No address associated with hostname")) {
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {

                        // A "99~" response carries the generated report file name after the separator
                        if (result.trim().startsWith("99~")) {
                            // Limit -1 keeps empty fields, so index 1 always exists after a "99~"
                            // prefix. For example, "99~r1.pdf" gives "r1.pdf", while "99~" gives
                            // "" and leads to the Invalid File Format alert.
                            String[] splitResponse = resp.split("\\~", -1);
                            filename = splitResponse[1].trim();

                            // A separate main-looper Handler; the handler field is only for the
                            // year list.
                            final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                            if (filename.isEmpty()) {
                                handler.postDelayed(new java.lang.Runnable() {
                                    public void run() {
                                        AlertDialog alert = new AlertDialog.Builder(ITRReturnReport.this).create();
                                        alert.setCancelable(false);
                                        alert.setTitle("Alert");
                                        alert.setMessage("Invalid File Format");
                                        alert.setIcon(R.drawable.spam);
                                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            }
                                        });

                                        alert.show();
                                    }
                                }, 50);
                            } else {
                                // On success no dialog is shown: the spinner stops, touch returns
                                // and reportLayout, hidden in ServiceCall, is shown again.
                                handler.post(new java.lang.Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        reportLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (result.startsWith("01~")) {
                            // The first three characters are dropped, so "01~No data" shows "No
                            // data".
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        } else {
                            // Any other reply is shown as it is, trimmed.
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, 50);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any exception while handling the reply still releases the screen after 10
                    // ms.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        t1.start();
    }

    /**
     * Expects an object whose "GT" array holds CFAYEAR/LCDATE pairs. An empty string does nothing,
     * and a missing key makes getString throw into the catch. FinList is replaced on each call,
     * and the spinner is bound only when the array has elements.
     */
    public void PageSlidFinYear(String response) {
        try {
            if (!response.equals("")) {
                JSONObject jObj = new JSONObject(response);
                JSONArray jArr = jObj.getJSONArray("GT");

                FinList = new ArrayList<CommFinYearGetSet>();
                if (jArr.length() != 0) {
                    for (int j = 0; j < jArr.length(); j++) {
                        CommFinYearGetSet getSet = new CommFinYearGetSet();
                        JSONObject sys = jArr.getJSONObject(j);

                        getSet.set_finyears(sys.getString(NODE_FINYEAR).trim());
                        getSet.set_dates(sys.getString(NODE_DATES).trim());

                        FinList.add(getSet);
                    }
                    // Ends parsing by handing control to the main thread, where message 0 builds
                    // the adapter.
                    handler.sendEmptyMessage(0);
                } else {
                    // Called from a worker thread, so the toast has to be shown on the UI thread
                    runOnUiThread(new java.lang.Runnable() {
                        public void run() {
                            Toast.makeText(ITRReturnReport.this, "Something went wrong.Please try again Later", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Logs the parse error under an empty tag; the spinner is left unbound.
            Log.d("", e.toString());
            new Handler(Looper.getMainLooper()).postDelayed(new java.lang.Runnable() {
                public void run() {}
            }, 10);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action bar menu uses the same menu_main resource as the popup.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup from menu_main with logout, main-menu and search-menu actions. The listener
     * always returns false.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    // Logout asks first. NO does nothing; YES wipes LoginPref with a synchronous
                    // commit, shows a toast and opens LoginActivity with CLEAR_TOP.
                    AlertDialog alertDialog = new AlertDialog.Builder(ITRReturnReport.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences sharedPreferences;
                            sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            sharedPreferences.edit().clear().commit();
                            Toast.makeText(ITRReturnReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(ITRReturnReport.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);
                        }
                    });

                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    // Resets the shared year to its backup copy before leaving for another screen.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent in = new Intent(ITRReturnReport.this, MenusActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent in = new Intent(ITRReturnReport.this, SearchMenus.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // This method clears the menu and inflates it again, so the inflate just above is
        // replaced. It then sets the welcome title with the user ID and hides the refrr item.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        // The boolean result is ignored by showPopup.
        return super.onPrepareOptionsMenu(menu);
    }

}
