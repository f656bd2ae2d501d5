/*
 * Runs the payment-status screen, where an account code is entered or picked and the server's
 * result is shown as a grid or downloaded as a document. Each submit button sets pdfshare and
 * excelShare to choose the mode, then calls ServiceCall. ServiceCall blocks touches and builds the
 * SOAP parameters. initiateSerViceCall sends the request on a worker thread, and its fileHandler
 * sorts the reply by prefix and posts the UI work to the main looper. State shared through
 * Constants (ServiceResp, selClientCode, clientList) links this screen to the grid fragment and to
 * back navigation. Each result path shown stops the spinner and clears the touch block, most of
 * them only when an alert is dismissed.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.victor.loading.rotate.RotateLoading;

import org.ksoap2.serialization.PropertyInfo;

public class PaymentRequestMain extends AppCompatActivity {
    EditText edtclientDet;
    Button btnGetClient;
    ImageView ImgSubmit, pdfShare, ExcelSubmit;
    RotateLoading progressBar1;

    FrameLayout frameLayout;


    /**
     * Holds the last raw reply. It is written on the worker thread and read later by the runnables
     * posted to the main thread.
     */
    private String resp = "", StrMethodName;
    /**
     * ServiceCall sets this to "start" and onBackPressed sets it to "stop". The worker checks it
     * before calling fileHandler, so a reply arriving after back is dropped.
     */
    private String checkbackpressed="";
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    /**
     * Name of the preferences file that logout wipes.
     */
    public static final String MyPREFERENCES = "LoginPref";
    /**
     * Together with excelShare, selects the request mode: both false asks for the grid, pdfshare
     * asks for a PDF, and excelShare asks for an XLS. Every caller of ServiceCall sets both flags
     * first.
     */
    private boolean pdfshare = false;
    boolean excelShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_request_main);
        try {
            edtclientDet = findViewById(R.id.txtselClientDet);
            btnGetClient = findViewById(R.id.btnAllClients);
            progressBar1 = findViewById(R.id.basic);
            ImgSubmit = findViewById(R.id.imgSubmit);
            frameLayout = findViewById(R.id.containerViewRak);
            pdfShare = findViewById(R.id.pdf);
            ExcelSubmit = findViewById(R.id.excel);

            // Upper-cases typed letters, so the code sent to the server is always in capitals.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

            // Starts the screen with an empty client list, so no entries carry over from an
            // earlier screen.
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
                    // Any edit hides the grid, so a grid loaded for one code never stays on screen
                    // beside a different code.
                    frameLayout.setVisibility(View.GONE);
                }
            });

            // Payment status pdf download
            pdfShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only once a payment status has loaded (ServiceResp set; onBackPressed
                    // empties it again); otherwise the tap does nothing. The request sends the
                    // selClientCode stored by the last grid submit, not the current field text.
                    if (!Constants.ServiceResp.equals("")) {
                        final AlertDialog alertPdf = new AlertDialog.Builder(PaymentRequestMain.this).create();
                        alertPdf.setTitle("Alert");
                        alertPdf.setCancelable(false);
                        alertPdf.setIcon(R.drawable.pdfimg);
                        alertPdf.setMessage("Do you want to Download and Share Pdf ?");
                        alertPdf.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertPdf.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = true;
                                excelShare = false;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertPdf.show();
                    }
                }
            });

            //Payment status Grid
            ImgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // validating
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Both the empty string and the placeholder text count as no selection.
                    if (Constants.selClientCode.equals("")||Constants.selClientCode.equals("Please Select A/c Code")) {
                        final AlertDialog alert = new AlertDialog.Builder(PaymentRequestMain.this).create();
                        alert.setCancelable(false);
                        alert.setTitle("Alert");
                        alert.setMessage("Please Select A/c Code");
                        alert.setIcon(R.drawable.spam);
                        alert.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.show();
                    } else {
                        progressBar1.start();
                        pdfshare = false;
                        excelShare = false;
                        ServiceCall();
                    }
                }
            });


            btnGetClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If the field still holds Constants.lastSelClient, an empty search string
                        // is sent. Otherwise the typed text is sent as the search. The result is
                        // handed to ClientService together with the field and the spinner.
                        if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim()))
                            new ClientService(PaymentRequestMain.this, PaymentRequestMain.this, edtclientDet, progressBar1).
                                    ServiceGetClientList("", "Payment Status", Constants.ConTodayDate, "", "");
                        else
                            new ClientService(PaymentRequestMain.this, PaymentRequestMain.this, edtclientDet, progressBar1).
                                    ServiceGetClientList(edtclientDet.getText().toString().trim(), "Payment Status", Constants.ConTodayDate, "", "");

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Only hides the button. The listener below is still attached.
            if (!Constants.IsExcelEnabled) ExcelSubmit.setVisibility(View.GONE);
            ExcelSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same gate as the PDF button: a loaded payment status is required,
                    // otherwise the tap does nothing.
                    if (!Constants.ServiceResp.equals("")) {
                        final AlertDialog alertPdf = new AlertDialog.Builder(PaymentRequestMain.this).create();
                        alertPdf.setTitle("Alert");
                        alertPdf.setIcon(R.drawable.excel);
                        alertPdf.setCancelable(false);
                        alertPdf.setMessage("Do you want to Download and Share Excel ?");
                        alertPdf.setButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertPdf.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                pdfshare = false;
                                excelShare = true;
                                progressBar1.start();
                                ServiceCall();
                            }
                        });
                        alertPdf.show();
                    }
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Builds the eight named parameters for getPaymentstatus. Names and order are passed as-is to
     * AndroidUtils.callWebService.
     */
    private void ServiceCall() {
        // Marks a request as live, so its reply reaches fileHandler unless back is pressed first.
        checkbackpressed ="start";
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus() returns null and the call throws. The catch
            // then skips hiding the keyboard.
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            edtclientDet.clearFocus();
        } catch (Exception ex) {
            ex.getMessage();
        }
        // Blocks all touches on the window until a result path clears the flag. This keeps a
        // second submit from starting while one is running.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Only grid requests hide the current grid. A PDF or XLS request leaves it visible under
        // the download.
        if (!pdfshare && !excelShare) frameLayout.setVisibility(View.GONE);
        final String METHOD_NAME = "getPaymentstatus";
        PropertyInfo[] iInfo = new PropertyInfo[]{
                // ParamNAmes,Param Value
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        iInfo[0].name = "lcDataString";
        iInfo[0].setValue(Constants.LD_ConStr);
        iInfo[1].name = "lcUserName";
        iInfo[1].setValue(Constants.LD_UID);
        iInfo[2].name = "lcPassword";
        iInfo[2].setValue(Constants.LD_PWD);
        iInfo[3].name = "lcFirmNumber";
        iInfo[3].setValue(Constants.ConLDFirmNum);
        iInfo[4].name = "lcFinancialYear";
        iInfo[4].setValue(Constants.ConLDFinYrs);
        iInfo[5].name = "lcBranchId";
        iInfo[5].setValue(Constants.ConBranchId.trim());
        iInfo[6].name = "tcClientcode";
        iInfo[6].setValue(Constants.selClientCode);
        // A "~PDF" or "~XLS" suffix asks for a document instead of the grid data.
        iInfo[7].name = "lcMenuName";
        iInfo[7].setValue(pdfshare ? "Payment Status~PDF" : excelShare ? "Payment Status~XLS" : "Payment Status");
        initiateSerViceCall(METHOD_NAME, iInfo);
    }

    private void initiateSerViceCall(final String method, final PropertyInfo[] p) {
        // The SOAP call blocks, so it runs off the main thread. Android forbids network access on
        // the main thread.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Lets the worker post dialogs and view changes to the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    // When there is no connection, no request is sent. An alert is posted instead,
                    // and its OK button releases the spinner and the touch block.
                    if (AppStatus.getInstance(PaymentRequestMain.this).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(method, p);
                            Message msg = new Message();
                            msg.obj = response;
                            // Skips all result handling once back has set "stop".
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(response);
                            }
                        } catch (Exception e) {
                            e.getMessage();
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    } else {
                        try {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alert = new AlertDialog.Builder(PaymentRequestMain.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Internet Not Connected");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            handler.postDelayed(new Runnable() {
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

            // Sorts the reply into one of four paths: connection failure, success ("99~"), server
            // message ("01~"), or any other text. Each path posts its UI work to the main looper.
            private void fileHandler(String response) {
                try {
                    resp = response;
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Timeouts, host lookup failures, an empty reply and an HTTP 500 text all
                    // count as "server cannot be connected". That alert is posted after 1000 ms.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") ||
                            resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException") ||
                            resp.trim().contains("No address associated with hostname")) {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    final AlertDialog alert = new AlertDialog.Builder(PaymentRequestMain.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Server cannot be connected\nPlease Try Later");
                                    alert.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alert.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else {
                        // Success replies start with "99~". Splitting "99~ref~{...}" gives ["99",
                        // "ref", "{...}"].
                        if (resp.trim().startsWith("99~")) {
                            final String[] Ressplit = resp.split("\\~", -1);
                            // Both flags false means the grid was requested. Otherwise field 1 of
                            // the reply is handed to DownloadDoc.
                            if (!pdfshare && !excelShare) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                            // ServiceResp is replaced and the grid shown only when
                                            // there are at least three fields, because
                                            // ParticularFragment reads field 2. Otherwise the
                                            // previous value stays and the grid stays hidden.
                                            if (Ressplit.length < 3)
                                                return;
                                            Constants.ServiceResp = resp;

                                            frameLayout.setVisibility(View.VISIBLE);
                                            // Puts a new PaymentReqUtil into the container each
                                            // time, replacing any earlier grid.
                                            mFragmentManager = getSupportFragmentManager();
                                            mFragmentTransaction = mFragmentManager.beginTransaction();
                                            PaymentReqUtil paymentReqUtil = new PaymentReqUtil();
                                            mFragmentTransaction.replace(R.id.containerViewRak, paymentReqUtil).commit();
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                    }

                                });
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        // Both PDF and XLS mode pass field 1 to DownPdf. For
                                        // "99~ref", that field is "ref".
                                        new DownloadDoc(PaymentRequestMain.this).DownPdf(Ressplit[1]);
                                    }
                                });
                            }
                        } else if (resp.startsWith("01~")) {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alert = new AlertDialog.Builder(PaymentRequestMain.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    alert.setMessage(resp.trim().substring(3));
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
                            // Any other reply is shown as it is, only trimmed.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    final AlertDialog alert = new AlertDialog.Builder(PaymentRequestMain.this).create();
                                    alert.setCancelable(false);
                                    alert.setTitle("Alert");
                                    alert.setMessage(resp.trim());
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
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        });
        th.start();
    }

    /**
     * Builds the overflow popup. Logout asks for confirmation first. The menus and submenus items
     * open their screens directly with CLEAR_TOP.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(PaymentRequestMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes the cleared preferences synchronously, before the
                            // login screen starts.
                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            preferences.edit().clear().commit();
                            Toast.makeText(PaymentRequestMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(PaymentRequestMain.this, LoginActivity.class);
                            // CLEAR_TOP finishes the activities above LoginActivity if it is
                            // already in the task.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent i = new Intent(PaymentRequestMain.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent i = new Intent(PaymentRequestMain.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                // Returns false for every item, including the ones it handled.
                return false;
            }
        });
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, popup.getMenu());
        // Rebuilds the popup's menu, so the popup shows the welcome title and the hidden refrr
        // item.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears and re-inflates the given menu. It puts the user id into the loginName title and
     * hides refrr. It returns whatever the activity's onPrepareOptionsMenu returns for that menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back navigation first. The shared state is then reset: an empty
        // ServiceResp disables the PDF and Excel buttons, and "stop" makes any reply still in
        // flight be ignored.
        super.onBackPressed();
        Constants.ServiceResp = "";
        Constants.clientList.clear();
        Constants.selected = false;
        checkbackpressed ="stop";
    }
}
