/*
 * Hosts a SebiMtfUtil fragment and, from the popup menu's refresh item, sends a SOAP request named
 * Sebimtfctrl. The request is built from fourteen pipe-separated values in Constants.UIdata plus
 * login and firm details from Constants. The refresh path starts the spinner and blocks touches,
 * ServiceCall builds twenty parameters, and initiateServiceCall runs the call on a worker thread
 * and passes the reply to fileHandler. fileHandler posts its UI work to the main looper. A data
 * reply is stored in Constants.ServiceResp and the fragment is replaced; other replies show an
 * alert, and the checkbackpressed field gates whether a reply is handled at all.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.Calendar;

import org.ksoap2.serialization.PropertyInfo;

public class SebiMtfMain extends AppCompatActivity {


    //region Global
    // Declare
    Calendar mcalender;
    /**
     * Spinner started by the refresh action; the reply and failure paths call stop() on it.
     */
    RotateLoading pb;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    ImageView ImgSubmit;
    FrameLayout frameLayout;
    TextView txttoolbar;
    /**
     * Last reply text, written by fileHandler on the worker thread and read later by the delayed
     * runnables it posts to the main thread.
     */
    String resp = "";
    /**
     * Request gate: ServiceCall sets it to "start" and onBackPressed sets it to "stop"; the worker
     * skips fileHandler while it is "stop".
     */
    String checkbackpressed = "";
    /**
     * Name of the SharedPreferences file that logout empties.
     */
    public static final String MyPREFERENCES = "LoginPref";
    //endregion

    //---------------------------------------------------------------------- onCreate -------------------------------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sebi_mtf_main);
        try {
            pb = (RotateLoading) findViewById(R.id.basic);
            frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);

            // Puts SebiMtfUtil in the container on creation; the same replacement is repeated
            // after a data reply, so the fragment is rebuilt each time.
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.replace(R.id.containerViewRak, new SebiMtfUtil()).commit();

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    //--------------------------------------------- Sebi & MTF Service Call ------------------------------------------//

    public void ServiceCall() {
        // Resets the gate so this request's reply is handled even if an earlier back press left it
        // at "stop".
        checkbackpressed = "start";
        // The -1 limit keeps trailing empty fields, so "a|b||" gives four entries, with the last
        // two empty, instead of two. The reads below use positions 0 to 13, so UIdata needs at
        // least fourteen fields.
        String[] UI_split = Constants.UIdata.split("\\|", -1);

        String txtFinDate = UI_split[0];
        String txtMarDate = UI_split[1];
        String txtVarDate = UI_split[2];

        // Positions 3 to 8 are passed on unchanged as the tn flag parameters below.
        String chClearStock = UI_split[3];   //check
        String chClearBal = UI_split[4];    //check
        String chModeClear = UI_split[5];   //check
        String chFundedStock = UI_split[6];   //check
        String chPOA = UI_split[7];   //check
        String chIgnoreEMF = UI_split[8];   //check

        String txtManualValFactor = UI_split[9];
        String numRiskPercentage = UI_split[10];
        String numRetainIonPer = UI_split[11];
        String numRetentionOnVar = UI_split[12];
        String txtSegProdCode = UI_split[13];


        // Twenty parameters: six login and firm values from Constants, then the fourteen UI fields
        // in a different order from the split. For example, UI field 4 goes to tnClearbalance at
        // index 6 and UI field 3 to tnClearstocks at index 11.
        PropertyInfo[] _pi = new PropertyInfo[]{new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
                new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), new PropertyInfo()};
        _pi[0].setName("lcDataString");
        _pi[0].setValue(Constants.LD_ConStr);

        _pi[1].setName("lcUserName");
        _pi[1].setValue(Constants.LD_UID);

        _pi[2].setName("lcPassword");
        _pi[2].setValue(Constants.LD_PWD);

        _pi[3].setName("lcFirmNumber");
        _pi[3].setValue(Constants.ConLDFirmNum);

        _pi[4].setName("lcFinancialYear");
        _pi[4].setValue(Constants.ConLDFinYrs);

        _pi[5].setName("lcBranchId");
        // Only the branch id is trimmed before sending; the other Constants values go as they are.
        _pi[5].setValue(Constants.ConBranchId.trim());

        _pi[6].setName("tnClearbalance");
        _pi[6].setValue(chClearBal);

        _pi[7].setName("tcVardate");
        _pi[7].setValue(txtVarDate);

        _pi[8].setName("tcFinancedate");
        _pi[8].setValue(txtFinDate);

        _pi[9].setName("tcMarketdate");
        _pi[9].setValue(txtMarDate);

        _pi[10].setName("tnSebimtfProductcode");
        _pi[10].setValue(txtSegProdCode);

        _pi[11].setName("tnClearstocks");
        _pi[11].setValue(chClearStock);

        _pi[12].setName("tnManualvalfactor");
        _pi[12].setValue(txtManualValFactor);

        _pi[13].setName("tnRiskpercentage");
        _pi[13].setValue(numRiskPercentage);

        _pi[14].setName("tnTransfermodeclearance");
        _pi[14].setValue(chModeClear);

        _pi[15].setName("tnRetainionper");
        _pi[15].setValue(numRetainIonPer);

        _pi[16].setName("tnRetentiononvar");
        _pi[16].setValue(numRetentionOnVar);

        _pi[17].setName("tnFundedstockatcost");
        _pi[17].setValue(chFundedStock);

        _pi[18].setName("tnIncludePoastock");
        _pi[18].setValue(chPOA);

        _pi[19].setName("tnIgnoreELM");
        _pi[19].setValue(chIgnoreEMF);

        // Returns at once; the reply is handled later on the worker thread started here.
        initiateServiceCall("Sebimtfctrl", _pi);
    }


    /**
     * Runs the SOAP call off the main thread so the network wait does not freeze the UI. Every
     * dialog, spinner or window-flag change below goes through a Handler on the main looper,
     * because views can only be touched on that thread.
     */
    private void initiateServiceCall(final String method, final PropertyInfo[] _pi) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // When AppStatus reports no internet access, no request is made and only the
                    // "Internet Not Connected" alert is shown.
                    if (AppStatus.getInstance(SebiMtfMain.this).isInternetAccessible()) {
                        try {
                            // Blocking call whose string result is classified by fileHandler.
                            String lresp = AndroidUtils.callWebService(method, _pi);
                            Message msg = new Message();
                            msg.obj = lresp;
                            // Skipped after a back press, so no dialog or fragment change is
                            // attempted for a screen that is being left.
                            if (!checkbackpressed.equals("stop")) {
                                fileHandler(lresp);
                            }
                        } catch (Exception ex) {
                            ex.getMessage();
                            // If the call throws, the spinner stops and touches are re-enabled
                            // without any message to the user.
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    } else {
                        try {
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                public void run() {


                                    AlertDialog alertDialog1 = new AlertDialog.Builder(SebiMtfMain.this).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setMessage("Internet Not Connected");

                                    // The dialog cannot be cancelled, so this OK button is the
                                    // only way the screen becomes touchable again on this path.
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }

                                    });
                                    alertDialog1.show();
                                }
                            }, 10);
                        } catch (Exception e) {
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    pb.stop();
                                    SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 10);
                        }
                    }
                } catch (Exception ex) {
                    // Outer catch for anything the inner blocks did not handle, including the
                    // status check itself; it restores the UI the same way.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }

            // Sorts the reply by its text into four cases: failed connection, "99~" data reply,
            // "01~" message, and anything else shown verbatim. Each case posts its UI work to the
            // main looper and reads the shared resp field there.
            private void fileHandler(String lresp) {
                try {
                    resp = lresp;
                    // Counts as a failed connection if the reply equals the timeout exception name
                    // or the HTTP 500 IOException text, contains the unresolved-host text, or is
                    // blank after trimming.
                    if (lresp.equals("java.net.SocketTimeoutException") || lresp.trim().contains("No address associated with hostname") ||
                            lresp.trim().equals("") || lresp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") ||
                            lresp.trim().equals("") || lresp.trim().equals("java.net.SocketTimeoutException") || lresp.trim().contains("No address associated with hostname")) {
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    AlertDialog alertDialog1 = new AlertDialog.Builder(SebiMtfMain.this).create();
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setMessage("Server cannot be connected\nPlease Try Later");
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }

                                    });
                                    alertDialog1.show();
                                } catch (Exception e) {
                                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                                        public void run() {
                                            pb.stop();
                                            SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        }
                                    }, 10);
                                }
                            }
                        }, 1000);
                    } else if (lresp.trim().startsWith("99~")) {
                        // The reply splits on "~". For "99~0~..." the second field is "0" and "No
                        // Record Found" is shown; any other second field counts as data. A bare
                        // "99~" still yields an empty second field because of the -1 limit, so it
                        // takes the data branch.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                pb.stop();
                                if (resp.split("\\~", -1)[1].equals("0")) {
                                    AlertDialog alertDialog1 = new AlertDialog.Builder(SebiMtfMain.this).create();
                                    alertDialog1.setCancelable(false);
                                    alertDialog1.setTitle("Alert");
                                    alertDialog1.setMessage("No Record Found");
                                    alertDialog1.setIcon(R.drawable.spam);
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            pb.stop();
                                            SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                        }
                                    });
                                    alertDialog1.show();
                                } else {
                                    try {
                                        // Stored in the shared Constants field before the new
                                        // SebiMtfUtil is created, so the reply is already in place
                                        // when that fragment is built.
                                        Constants.ServiceResp = resp;
                                        // Touches are re-enabled directly because this path shows
                                        // no dialog; the spinner was already stopped above.
                                        SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        mFragmentManager = getSupportFragmentManager();
                                        mFragmentTransaction = mFragmentManager.beginTransaction();
                                        mFragmentTransaction.replace(R.id.containerViewRak, new SebiMtfUtil()).commit();
                                    } catch (Exception ex) {
                                        ex.getMessage();
                                    }
                                }
                            }
                        }, 50);
                    } else if (lresp.startsWith("01~")) {
                        // The prefix is checked on the untrimmed reply. The alert shows the
                        // trimmed text after its first three characters, so "01~Invalid date"
                        // shows "Invalid date".
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            public void run() {
                                //alert code
                                AlertDialog alertDialog1 = new AlertDialog.Builder(SebiMtfMain.this).create();
                                alertDialog1.setCancelable(false);
                                alertDialog1.setTitle("Alert");
                                alertDialog1.setMessage(resp.trim().substring(3));
                                alertDialog1.setIcon(R.drawable.spam);
                                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    }
                                });
                                alertDialog1.show();
                            }
                        }, 50);
                    } else {
                        // Any other reply is shown in full, trimmed, as the alert message.
                        new Handler(getMainLooper()).postDelayed(new Runnable() {
                            public void run() {

                                //alert code
                                AlertDialog alertDialog1 = new AlertDialog.Builder(SebiMtfMain.this).create();
                                alertDialog1.setCancelable(false);
                                alertDialog1.setTitle("Alert");
                                alertDialog1.setMessage(resp.trim());
                                alertDialog1.setIcon(R.drawable.spam);
                                alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        pb.stop();
                                        SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                                    }
                                });
                                alertDialog1.show();
                            }
                        }, 50);
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                    // If classifying throws, for example on a null reply, only the spinner and the
                    // touch block are undone.
                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            pb.stop();
                            SebiMtfMain.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                    }, 10);
                }
            }
        };

        thread.start();
    }

    //----------------------------------------------- Method Used For ActionBar----------------------------------------------//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu_main appear in the action bar.
        return true;
    }

    public void showPopup(View view) {

        // Popup anchored at the given view offering refresh, logout, main menu and search menu;
        // the listener returns false for each item.
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.refrr) {
                    try {
                        // The spinner and touch block must be set before ServiceCall, since only
                        // the reply and failure paths undo them.
                        pb.start();
                        SebiMtfMain.this.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        ServiceCall();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog1 = new AlertDialog.Builder(SebiMtfMain.this).create();
                    alertDialog1.setTitle("Alert");
                    alertDialog1.setCancelable(false);
                    alertDialog1.setMessage("Are you sure you want to logout ?");
                    // setButton puts NO in the positive slot and setButton2 puts YES in the
                    // negative slot; NO only dismisses the dialog.
                    alertDialog1.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog1.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes the emptied preferences synchronously, before the
                            // login screen starts.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(SebiMtfMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SebiMtfMain.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if LoginActivity is already in the
                            // task, the activities above it are closed rather than a second copy
                            // being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog1.show();

                } else if (item.getItemId() == R.id.menus) {

                    Intent intent = new Intent(SebiMtfMain.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.submenus) {

                    Intent intent = new Intent(SebiMtfMain.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Rebuilds the popup's items with the welcome title before it is shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Empties the given menu, inflates menu_main into it again and titles the loginName item
     * "Welcome " plus Constants.LD_UID. findItem returns null when the menu has no such item, so
     * menu_main must contain loginName.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.loginName);
        menuItem.setTitle("Welcome " + Constants.LD_UID);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Set before super so that a reply finishing after this point is not handled.
        checkbackpressed = "stop";
        super.onBackPressed();
    }
}
