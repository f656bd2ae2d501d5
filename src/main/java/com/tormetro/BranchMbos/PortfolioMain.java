/*
 * Shows a client's portfolio returns report. The user enters or picks an account code, and a
 * submit tap sends a getglobalportfolio SOAP request on a background thread; a reply starting with
 * "99~" is split into shared Constants fields and shown in a PortfolioUtilTab fragment. The PDF
 * and Excel icons send the same request with a menu-name suffix and pass the returned document
 * reference to DownloadDoc instead of showing the fragment. ServiceCall builds the parameters from
 * the mode flags, initiateSerViceCall runs the call, and fileHandler routes the reply, posting UI
 * work back to the main looper. While a request runs the window ignores touches; back press resets
 * the shared Constants and marks the activity so a late reply is dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.victor.loading.rotate.RotateLoading;

import org.ksoap2.serialization.PropertyInfo;

public class PortfolioMain extends AppCompatActivity {

    EditText edtclientDet;
    Button btnGetClient;
    RotateLoading progressBar1;
    /**
     * Last raw service reply. It is written on the worker thread in fileHandler and read later by
     * main-thread runnables that build the alerts, so an alert shows whatever reply is current
     * when it runs.
     */
    private String resp = "";
    ImageView ImgSubmit;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    FrameLayout frameLayout;
    /**
     * Holds "start" while a request may be in flight and "stop" once back is pressed; the worker
     * routes its reply only when the value is not "stop".
     */
    private String checkbackpressed = "";
    ImageView pdfShare;
    /**
     * pdfshare and excelShare select the request mode: both false asks for the on-screen report,
     * and one true asks for that document type. Every caller of ServiceCall sets both flags before
     * calling it.
     */
    private boolean pdfshare = false;
    ImageView ExcelSubmit;
    boolean excelShare = false;
    private String StrMethodName;
    /**
     * Name of the SharedPreferences file that logout wipes.
     */
    public static final String MyPREFERENCES = "LoginPref";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_main);
        try {
            edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
            btnGetClient = (Button) findViewById(R.id.btnAllClients);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
            frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);

            pdfShare = (ImageView) findViewById(R.id.pdf);
            ExcelSubmit = (ImageView) findViewById(R.id.excel);
            // Forces typed account codes to upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            // Empties the shared client list before any lookup on this screen fills it.
            Constants.clientList.clear();

            edtclientDet.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit to the account code hides the shown report, so a report is never
                    // left on screen under a different code.
                    frameLayout.setVisibility(View.GONE);
                }
            });

            pdfShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In this class ConPortfolio is set only by a successful on-screen load in
                    // fileHandler and cleared on back. Export therefore needs a loaded report
                    // first; otherwise the tap does nothing.
                    if (!Constants.ConPortfolio.equals("")) {
                        final AlertDialog alertDialog2 = new android.app.AlertDialog.Builder(
                                PortfolioMain.this).create();
                        alertDialog2.setTitle("Alert");
                        alertDialog2.setCancelable(false);
                        alertDialog2.setIcon(R.drawable.pdfimg);
                        alertDialog2.setMessage("Do you want to Download and Share Pdf ?");
                        alertDialog2.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                        alertDialog2.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Export mode sends the same request with the ~PDF menu suffix,
                                // and ServiceCall leaves the current report visible.
                                pdfshare = true;
                                excelShare=false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertDialog2.show();
                    }
                }
            });

            ImgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is stored in shared Constants because ServiceCall reads it from
                    // there, not from the text field.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // The placeholder text is treated the same as an empty code.
                    if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        final android.app.AlertDialog alertDialog2 = new AlertDialog.Builder(PortfolioMain.this).create();
                        alertDialog2.setCancelable(false);
                        alertDialog2.setTitle("Alert");
                        alertDialog2.setMessage("Please Select A/c Code");
                        alertDialog2.setIcon(R.drawable.spam);
                        alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertDialog2.show();
                    } else {
                        progressBar1.start();
                        pdfshare = false;
                        excelShare=false;
                        ServiceCall();
                    }
                }
            });

            btnGetClient.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // When the box still holds the last picked client, the lookup is sent with
                        // an empty filter; otherwise the typed text is the filter. Example: with a
                        // last pick of ABC and ABC in the box, the filter is ""; with AB in the
                        // box, the filter is AB.
                        if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
                            new ClientService(PortfolioMain.this, PortfolioMain.this, edtclientDet, progressBar1).ServiceGetClientList("", "Portfolio Returns Percentage", Constants.ConTodayDate, "", "");
                        } else {
                            new ClientService(PortfolioMain.this, PortfolioMain.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), "Portfolio Returns Percentage", Constants.ConTodayDate, "", "");
                        }
                    } catch (Exception e) {
                        // Lookup failures are swallowed and the screen stays as it was.
                        String error = e.getMessage();
                    }
                }
            });

            // Excel export is offered only when the shared IsExcelEnabled switch is on.
            if (!Constants.IsExcelEnabled) {
                ExcelSubmit.setVisibility(View.GONE);
            }

            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard and confirmation as the PDF icon, but with excelShare set, so the
                    // request carries the ~XLS suffix.
                    if (!Constants.ConPortfolio.equals("")) {
                        final AlertDialog alertDialog2 = new android.app.AlertDialog.Builder(
                                PortfolioMain.this).create();
                        alertDialog2.setTitle("Alert");
                        alertDialog2.setIcon(R.drawable.excel);
                        alertDialog2.setCancelable(false);
                        alertDialog2.setMessage("Do you want to Download and Share Excel ?");
                        alertDialog2.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                        alertDialog2.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                pdfshare = false;
                                excelShare=true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertDialog2.show();
                    }
                }
            });
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }


    /**
     * Builds the 19 named SOAP parameters for getglobalportfolio from shared Constants and the
     * mode flags, locks the window and passes them to initiateSerViceCall. It touches views and
     * the window, so it runs on the main thread.
     */
    private void ServiceCall() {
        // Marks the request as live so the worker will route its reply.
        checkbackpressed = "start";
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null when no view has focus. The resulting exception is
            // caught, so the request still goes ahead.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            edtclientDet.clearFocus();
        } catch (Exception e) {
            String error = e.getMessage();
        }
        // Blocks all touches until a result path clears the flag, which stops a second tap from
        // starting a parallel request.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Only an on-screen request hides the current report; exports leave it visible.
        if (!pdfshare&&!excelShare)
            frameLayout.setVisibility(View.GONE);

        // The -1 limit keeps empty fields. UIdata must hold at least two |-separated fields, start
        // date then end date. Example: "X|Y" gives rt8 X and rt9 Y, while a value with no | makes
        // the second index throw.
        String[] UI_split = Constants.UIdata.split("\\|", -1);
        String rt8 = UI_split[0];
        String rt9 = UI_split[1];

        String methodName = "getglobalportfolio";
        final PropertyInfo[] propertyInfo = new PropertyInfo[]{
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};

        // Each entry pairs a SOAP parameter name with its value; the login credentials and firm
        // context come from Constants.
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
        propertyInfo[6].setName("lcLoginDate");
        propertyInfo[6].setValue(Constants.ConTodayDate);
        propertyInfo[7].setName("lcClientCode");
        // The account code captured by the submit tap.
        propertyInfo[7].setValue(Constants.selClientCode);
        propertyInfo[8].setName("lcStartDate");
        propertyInfo[8].setValue(rt8);
        propertyInfo[9].setName("lcEndDate");
        propertyInfo[9].setValue(rt9);
        propertyInfo[10].setName("lcPOADate");
        propertyInfo[10].setValue(Constants.ConTodayDate);
        propertyInfo[11].setName("lcFinStartDate");
        propertyInfo[11].setValue(Constants.ConStartDt);
        propertyInfo[12].setName("lcMainString");
        // The main string and the client range and filter parameters are all sent empty; only the
        // single code in lcClientCode selects the client.
        propertyInfo[12].setValue("");
        propertyInfo[13].setName("lcClientFilter");
        propertyInfo[13].setValue("");
        propertyInfo[14].setName("lcStartClientCode");
        propertyInfo[14].setValue("");
        propertyInfo[15].setName("lcEndClientCode");
        propertyInfo[15].setValue("");
        propertyInfo[16].setName("lcStartClientName");
        propertyInfo[16].setValue("");
        propertyInfo[17].setName("lcEndClientName");
        propertyInfo[17].setValue("");
        propertyInfo[18].setName("lcMenuName");
        // The menu name tells the service which output to build: plain for the on-screen report,
        // or with ~PDF or ~XLS appended for a document.
        if (pdfshare)
            propertyInfo[18].setValue("Portfolio Percentage~PDF");
        else if (excelShare)
            propertyInfo[18].setValue("Portfolio Percentage~XLS");
        else
            propertyInfo[18].setValue("Portfolio Percentage");

        initiateSerViceCall(methodName, propertyInfo);
    }

    /**
     * Runs the SOAP call off the main thread and routes the reply through fileHandler; view and
     * dialog changes are posted to the main looper.
     */
    private void initiateSerViceCall(final String Method, final PropertyInfo[] properties) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reachability is checked first, so an offline device gets the alert without
                    // waiting on the network.
                    if (AppStatus.getInstance(PortfolioMain.this).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(Method, properties);
                            Message msg = new Message();
                            msg.obj = response;
                            // A reply that arrives after back was pressed is dropped.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            String error = e.getMessage();
                            // A thrown call ends without an alert: the spinner stops and touches
                            // are re-enabled.
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            });
                        }
                    } else {
                        try {
                            // In the offline case the window stays locked until the user taps OK,
                            // which is where the spinner stops and touch is restored.
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alertDialog2 = new AlertDialog.Builder(PortfolioMain.this).create();
                                    alertDialog2.setTitle("Alert");
                                    alertDialog2.setCancelable(false);
                                    alertDialog2.setMessage("Internet Not Connected");
                                    alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog2.show();

                                }
                            }, 10);
                        } catch (Exception e) {
                            new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception e) {
                    progressBar1.stop();
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }

            // Sorts the raw reply into transport failure, success (99~), service message (01~) or
            // anything else, then schedules the matching main-thread handling.
            private void fileHandler(String response) {
                try {
                    // Saved to the field because the delayed runnables below read resp rather than
                    // the parameter.
                    resp = response;
                    // Transport failures are recognised by their text. A timeout, a failed host
                    // lookup, an empty reply or an HTTP 500 error all lead to the same generic
                    // alert.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") ||
                            response.trim().equals("") ||
                            response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            response.trim().equals("") ||
                            response.trim().equals("java.net.SocketTimeoutException") ||
                            response.trim().contains("No address associated with hostname")) {
                        // Shown after a one-second delay; touches stay blocked until the user taps
                        // OK.
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    final AlertDialog alertDialog2 = new AlertDialog.Builder(PortfolioMain.this).create();
                                    alertDialog2.setTitle("Alert");
                                    alertDialog2.setCancelable(false);
                                    alertDialog2.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog2.show();

                                } catch (Exception e) {
                                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (response.trim().startsWith("99~")) {
                        // Split with -1 so empty fields keep their positions. Example: "99~P~S~C"
                        // gives [99, P, S, C]. Because the reply contains the 99~ prefix, field 1
                        // always exists, though it may be empty.
                        final String[] Ressplit = resp.split("\\~", -1);
                        // On-screen mode stores the report parts and swaps in the fragment; export
                        // mode passes field 1 to the downloader instead.
                        if (!pdfshare&&!excelShare)
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    try {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        // With fewer than four fields the shared values keep their
                                        // old content, but the fragment is still shown. Example:
                                        // "99~P~S~C" sets ConPortfolio to P, SectorAllocation to
                                        // S, ScripAllocation to C, and ServiceResp to the whole
                                        // reply.
                                        if (Ressplit.length >= 4) {
                                            Constants.ConPortfolio = Ressplit[1];
                                            Constants.SectorAllocation = Ressplit[2];
                                            Constants.ScripAllocation = Ressplit[3];
                                            Constants.ServiceResp = resp;
                                        }
                                        frameLayout.setVisibility(View.VISIBLE);
                                        mFragmentManager = getSupportFragmentManager();
                                        mFragmentTransaction = mFragmentManager.beginTransaction();
                                        // A new PortfolioUtilTab replaces whatever the container
                                        // held, so repeated submits do not stack fragments.
                                        Fragment mFragment = new PortfolioUtilTab();
                                        mFragmentTransaction.replace(R.id.containerViewRak, mFragment).commit();
                                    } catch (Exception e) {
                                        String error = e.getMessage();
                                    }
                                }
                            });
                        else
                            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    DownloadDoc down = new DownloadDoc(
                                            PortfolioMain.this);
                                    // Field 1 of an export reply goes to DownloadDoc.DownPdf for
                                    // both PDF and Excel requests.
                                    down.DownPdf(Ressplit[1]);

                                }
                            });
                    } else if (resp.startsWith("01~")) {
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                final AlertDialog alertDialog2 = new AlertDialog.Builder(PortfolioMain.this).create();
                                alertDialog2.setCancelable(false);
                                alertDialog2.setTitle("Alert");
                                // The 01~ prefix is cut off and the rest is shown. Example: "01~No
                                // records" displays "No records".
                                alertDialog2.setMessage(resp.trim().substring(3));
                                alertDialog2.setIcon(R.drawable.spam);
                                alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog2.show();
                            }
                        }, 50);
                    } else {
                        new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                final AlertDialog alertDialog2 = new AlertDialog.Builder(PortfolioMain.this).create();
                                alertDialog2.setCancelable(false);
                                alertDialog2.setTitle("Alert");
                                // Any other reply is shown, trimmed, as the alert text.
                                alertDialog2.setMessage(resp.trim());
                                alertDialog2.setIcon(R.drawable.spam);
                                alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog2.show();
                            }
                        }, 50);
                    }
                } catch (Exception e) {
                    String error = e.getMessage();
                    // A failure while sorting the reply still stops the spinner and unlocks the
                    // window.
                    new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        t.start();
    }

    /**
     * Builds the header popup, which offers logout after confirmation or jumps to the menu or
     * menu-search screens with CLEAR_TOP.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog2 = new AlertDialog.Builder(PortfolioMain.this).create();
                    alertDialog2.setTitle("Alert");
                    alertDialog2.setCancelable(false);
                    alertDialog2.setMessage("Are you sure you want to logout ?");
                    alertDialog2.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog2.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every saved value in LoginPref before returning to login.
                            PortfolioMain.this.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(PortfolioMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intee = new Intent(PortfolioMain.this, LoginActivity.class);
                            // With CLEAR_TOP, if a LoginActivity is already in the task, the
                            // activities above it are closed instead of a new login screen being
                            // stacked.
                            intee.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PortfolioMain.this.startActivity(intee);
                        }
                    });
                    alertDialog2.show();
                } else if (menuItem.getItemId() == R.id.menus) {
                    Intent intee = new Intent(PortfolioMain.this, MenusActivity.class);
                    intee.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PortfolioMain.this.startActivity(intee);
                } else if (menuItem.getItemId() == R.id.submenus) {
                    Intent intee = new Intent(PortfolioMain.this, SearchMenus.class);
                    intee.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PortfolioMain.this.startActivity(intee);
                }
                // Returns false for every item, so the click is reported as not consumed.
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Rebuilds the popup's items so they carry the welcome title and the hidden refresh entry.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears and re-inflates the given menu, replacing what the caller inflated, then sets the
     * welcome title from the logged-in user id and hides the refrr item.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen first, then resets the shared report state so the next visit starts
        // empty.
        super.onBackPressed();
        Constants.ConPortfolio = "";
        Constants.ServiceResp = "";
        Constants.SectorAllocation = "";
        Constants.ScripAllocation = "";
        Constants.selClientCode = "";
        Constants.clientList.clear();
        Constants.selected = false;
        // Tells a still-running worker to drop its reply, since this activity is going away.
        checkbackpressed = "stop";
    }
}
