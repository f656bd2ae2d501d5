/*
 * Lets the user enter or pick an account code, fetches its NBFC funding data through the
 * "getNBFCFuncding" SOAP method, and shows the result as tabs. ImgSubmit checks the code, starts
 * the spinner and calls ServiceCall, which blocks touches and builds the parameters.
 * initiateSerViceCall then runs the request on a worker thread and passes the reply to
 * fileHandler, which chooses the main-thread outcome from the reply's prefix. Each outcome stops
 * progressBar1 and clears FLAG_NOT_TOUCHABLE, either at once or when its alert's OK button is
 * tapped. State is shared through Constants (selClientCode, NBFCInfo, NBFCDetails, clientList) and
 * through the fields resp and checkbackpressed. onBackPressed sets checkbackpressed to "stop" so
 * that a reply still in flight is dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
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

public class NBFCFundingMain extends AppCompatActivity {
    /**
     * This is the name of the SharedPreferences file, which the logout action clears completely.
     */
    public static final String MyPREFERENCES = "LoginPref";
    EditText edtclientDet;
    Button btnGetClient;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    FrameLayout frameLayout;
    RotateLoading progressBar1;
    ImageView ImgSubmit;
    /**
     * resp holds the latest reply so that runnables posted later to the main thread read the same
     * text that was classified. checkbackpressed is "start" while a request is live and "stop"
     * after a back press.
     */
    private String resp = "",checkbackpressed="",strMethodName;
    /**
     * When true, a "99~" reply hands its second field to DownloadDoc for a PDF download instead of
     * showing the tabs.
     */
    private boolean pdfshare = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nbfcfunding_main);
        try
        {
            edtclientDet = (EditText)this.findViewById(R.id.txtselClientDet);
            btnGetClient = (Button)this.findViewById(R.id.btnAllClients);
            progressBar1 = (RotateLoading) this.findViewById(R.id.basic);
            ImgSubmit = (ImageView)this.findViewById(R.id.imgSubmit);
            frameLayout = (FrameLayout) this.findViewById(R.id.containerViewRak);
            // The screen starts with the shared client list empty, and onBackPressed clears it
            // again on the way out.
            Constants.clientList.clear();

            // The AllCaps filter turns typed letters into upper case, so the code stored in
            // selClientCode is in upper case.
            edtclientDet.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            edtclientDet.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any edit hides the result container, so the tabs on screen never belong to a
                    // code other than the one in the field.
                    frameLayout.setVisibility(View.GONE);

                }
            });

            ImgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed text goes into shared state, and ServiceCall reads it back from
                    // there as lcClientCode.
                    Constants.selClientCode = edtclientDet.getText().toString().trim();
                    // Two values are rejected: an empty field, and the prompt text "Please Select
                    // A/c Code" itself.
                    if(Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(NBFCFundingMain.this).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Please Select A/c Code");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }else
                    {
                        // The spinner starts here, and ServiceCall then blocks touches. Every
                        // outcome in initiateSerViceCall undoes both.
                        progressBar1.start();
                        ServiceCall();
                    }
                }
            });

            btnGetClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        // If the field still holds the last selected client, the list is requested
                        // with an empty filter. Otherwise the text is used as the filter. For
                        // example, if lastSelClient is "AB12" and the field reads "AB12", the
                        // filter sent is "".
                        if(Constants.lastSelClient.equals(edtclientDet.getText().toString().trim()))
                        {
                            ClientService objSer=new ClientService(NBFCFundingMain.this, NBFCFundingMain.this,edtclientDet,progressBar1);
                            objSer.ServiceGetClientList("","NBFC Information",Constants.ConTodayDate,"","");
                        }else
                        {
                            ClientService objSer=new ClientService(NBFCFundingMain.this, NBFCFundingMain.this,edtclientDet,progressBar1);
                            objSer.ServiceGetClientList(edtclientDet.getText().toString().trim(),"NBFC Information",Constants.ConTodayDate,"","");
                        }
                    }catch (Exception ex)
                    {
                        ex.getMessage();
                    }
                }
            });
        }catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    private void ServiceCall()
    {
        // Resetting the flag means a back press from an earlier visit cannot cause this new reply
        // to be dropped.
        checkbackpressed="start";
        Constants.ConPortfolio="";
        try
        {
            // If no view has focus, getCurrentFocus() returns null. The exception that follows is
            // caught, and the request goes ahead without hiding the keyboard.
            InputMethodManager inputManager = (InputMethodManager)NBFCFundingMain.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(NBFCFundingMain.this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e2) {
            e2.getMessage();
        }
        // This flag blocks all touch input on the window until one of the result paths clears it.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Results from an earlier request are hidden while the new request runs.
        frameLayout.setVisibility(View.GONE);
        PropertyInfo lcDataString = new PropertyInfo();
        PropertyInfo lcUserName = new PropertyInfo();
        PropertyInfo lcPassword = new PropertyInfo();
        PropertyInfo lcFirmNumber = new PropertyInfo();
        PropertyInfo lcFinancialYear = new PropertyInfo();
        PropertyInfo lcBranchId = new PropertyInfo();
        PropertyInfo lcLoginDate = new PropertyInfo();
        PropertyInfo lcClientCode = new PropertyInfo();
        PropertyInfo lnClearBalance = new PropertyInfo();
        PropertyInfo lnClearStock = new PropertyInfo();
        PropertyInfo lcTodayDate = new PropertyInfo();
        PropertyInfo lcPOAFirmNumber = new PropertyInfo();
        PropertyInfo lcPoaDate = new PropertyInfo();
        PropertyInfo lcFinanceDate = new PropertyInfo();
        PropertyInfo lcMarketDate = new PropertyInfo();
        PropertyInfo lnTransferModeClearance = new PropertyInfo();
        PropertyInfo lcMenuName = new PropertyInfo();

        lcDataString.setName("lcDataString");
        lcDataString.setValue(Constants.LD_ConStr);
        lcUserName.setName("lcUserName");
        lcUserName.setValue(Constants.LD_UID);
        lcPassword.setName("lcPassword");
        lcPassword.setValue(Constants.LD_PWD);
        lcFirmNumber.setName("lcFirmNumber");
        lcFirmNumber.setValue(Constants.ConLDFirmNum);
        lcFinancialYear.setName("lcFinancialYear");
        lcFinancialYear.setValue(Constants.ConLDFinYrs);
        lcBranchId.setName("lcBranchId");
        // Only the branch id is trimmed here. The other Constants values are sent exactly as they
        // are stored.
        lcBranchId.setValue(Constants.ConBranchId.trim());
        lcLoginDate.setName("lcLoginDate");
        lcLoginDate.setValue(Constants.ConTodayDate);
        lcClientCode.setName("lcClientCode");
        lcClientCode.setValue(Constants.selClientCode);
        lnClearBalance.setName("lnClearBalance");
        lnClearBalance.setValue(0);
        lnClearStock.setName("lnClearStock");
        lnClearStock.setValue(0);
        lcTodayDate.setName("lcTodayDate");
        lcTodayDate.setValue(Constants.ConTodayDate);
        lcPOAFirmNumber.setName("lcPOAFirmNumber");
        lcPOAFirmNumber.setValue("");
        lcPoaDate.setName("lcPoaDate");
        lcPoaDate.setValue(Constants.ConTodayDate);
        lcFinanceDate.setName("lcFinanceDate");
        lcFinanceDate.setValue(Constants.ConTodayDate);
        lcMarketDate.setName("lcMarketDate");
        lcMarketDate.setValue(Constants.ConTodayDate);
        lnTransferModeClearance.setName("lnTransferModeClearance");
        lnTransferModeClearance.setValue(0);
        lcMenuName.setName("lcMenuName");
        lcMenuName.setValue("NBFC Funding");

        // The array order is the order in which the seventeen parameters are passed to the
        // service. The client code is the only value taken from user input.
        PropertyInfo[] properties = new PropertyInfo[]{lcDataString,lcUserName,lcPassword,lcFirmNumber,lcFinancialYear,lcBranchId,lcLoginDate,
                lcClientCode,lnClearBalance,lnClearStock,lcTodayDate,lcPOAFirmNumber,lcPoaDate,lcFinanceDate,
                lcMarketDate,lnTransferModeClearance,lcMenuName};

        initiateSerViceCall("getNBFCFuncding", properties);
    }

    private void initiateSerViceCall(final String methodName, final PropertyInfo[] properties)
    {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // With no internet access, the alert is posted after 10 ms. The spinner and
                    // the touch block stay in place until OK is tapped.
                    if (!AppStatus.getInstance(NBFCFundingMain.this).isInternetAccessible()) {
                        try {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NBFCFundingMain.this).create();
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
                            }, (long) 10);
                        } catch (Exception e) {

                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        progressBar1.stop();
                                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                }, (long) 10);

                        }
                    } else {


                            try {
                                // This is the blocking network call on the worker thread. Its
                                // reply is dropped when the user has pressed back since the
                                // request started.
                                String response = AndroidUtils.callWebService(methodName, properties);
                                Message msg = new Message();
                                msg.obj = response;
                                // a back press while the call was running discards the response
                                if (!checkbackpressed.equals("stop"))
                                {
                                    fileHandler(response);
                                }
                            } catch (Exception ex)
                            {

                                    // If the call throws, the UI is restored without any message
                                    // to the user.
                                    ex.getMessage();
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });

                            }
                    }
                } catch (Exception e2) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    });
                }
            }

            // The reply is classified in this order: connection-failure texts first, then the
            // "99~" prefix, then the "01~" prefix, and anything else last. A null reply throws,
            // and the catch at the bottom restores the UI.
            private void fileHandler(String response) {
                try {
                    // The reply is stored in the field because the posted runnables below read
                    // resp, not this parameter.
                    resp = response;
                    // A timeout, a host-lookup failure, an empty reply or an HTTP 500 message all
                    // lead to a "Server cannot be connected" alert, shown after 1000 ms.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NBFCFundingMain.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                } catch (Exception e) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, (long) 10);
                                }
                            }
                        }, (long) 1000);
                    } else if (response.trim().startsWith("99~")) {
                        // A limit of -1 keeps trailing empty fields. For example, "99~a~" splits
                        // into ["99","a",""], so index 2 exists. Showing the tabs needs at least
                        // four fields (2 the summary, 3 the details), and the PDF download needs
                        // at least two.
                        final String  Ressplit[] = resp.split("\\~", -1);
                        if (pdfshare) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    DownloadDoc objDownloadDoc = new DownloadDoc(NBFCFundingMain.this);
                                    objDownloadDoc.DownPdf(Ressplit[1]);
                                }
                            });
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    progressBar1.stop();
                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    // The summary and detail fields are stored in shared Constants
                                    // before the tab fragment is created.
                                    Constants.NBFCInfo=Ressplit[2];
                                    Constants.NBFCDetails=Ressplit[3];
                                    frameLayout.setVisibility(View.VISIBLE);
                                    mFragmentManager = getSupportFragmentManager();
                                    mFragmentTransaction = mFragmentManager.beginTransaction();
                                    // replace swaps out any tab fragment already in the container,
                                    // so submitting again does not stack a second copy.
                                    mFragmentTransaction.replace(R.id.containerViewRak, new NBFCFunUtilTab()).commit();
                                }
                            });
                        }
                    } else {
                        // The three-character prefix is cut off before the text is shown. For
                        // example, "01~Invalid code" is shown as "Invalid code".
                        if (response.startsWith("01~")) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NBFCFundingMain.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, (long) 50);
                        } else {
                            // Any other reply is shown whole, trimmed, as the alert's message.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(NBFCFundingMain.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage(resp.trim());
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            progressBar1.stop();
                                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }, (long) 50);
                        }
                    }
                } catch (Exception e) {
                    // If classifying the reply throws, the spinner and touch block are still
                    // cleared after 10 ms.
                    e.getMessage();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            progressBar1.stop();
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, (long) 10);
                }
            }
        }).start();
    }

    /**
     * Builds a popup from R.menu.menu_main with three actions: logout after a confirmation, the
     * menus screen, and the search-menus screen. The menu is passed through onPrepareOptionsMenu2
     * before it is shown.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(NBFCFundingMain.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(NBFCFundingMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit() writes the cleared preferences synchronously before the
                            // login screen is started.
                            settings.edit().clear().commit();
                            Toast.makeText(NBFCFundingMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent myIntent = new Intent(NBFCFundingMain.this, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                            // LoginActivity in the task before it is shown.
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(myIntent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent myIntent = new Intent(NBFCFundingMain.this, MenusActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent myIntent = new Intent(NBFCFundingMain.this, SearchMenus.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                }
                // The listener returns false for every item, including the three it has already
                // handled.
                return false;
            }
        });


        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }


    /**
     * The menu is cleared and inflated again, then the loginName item is titled with the user id
     * and the refrr item is hidden. For example, a user id of "U1" gives "Welcome U1". showPopup
     * ignores the boolean this returns.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {

        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID + "");
        MenuItem menuItem = menu.findItem(R.id.refrr);
        menuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super.onBackPressed() runs first and closes the screen. After that, the selected code and
     * client list are cleared, and the flag set to "stop" makes a running worker skip fileHandler.
     * The network call itself is not cancelled.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Constants.selClientCode="";
        Constants.clientList.clear();
        checkbackpressed="stop";
    }
}
