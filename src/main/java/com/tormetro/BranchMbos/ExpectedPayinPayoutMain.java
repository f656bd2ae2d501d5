/*
 * Hosts the ledger-position results screen. onCreate resets shared selection state on Constants,
 * creates a fresh static exchList and places an ExpectPayinPayoutUtil fragment in
 * containerViewRak. The toolbar popup offers logout, which wipes the LoginPref preferences, and
 * menu navigation, which first restores ConLDFinYrs from BackupConFinYear. onBackPressed finishes
 * through super and then resets the same shared fields, emptying and nulling exchList.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExpectedPayinPayoutMain extends AppCompatActivity {

    FrameLayout frameLayout;
    RotateLoading progressBar1;
    ImageView ImgSubmit;
    TextView txttoolbar;
    /**
     * Public and static so other classes can reach it. It is recreated in each onCreate and set to
     * null on back, so readers must handle null.
     */
    public static List<String> exchList;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    Calendar mcalender;
    public static final String MyPREFERENCES = "LoginPref";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expected_payin_payout_main);

        progressBar1 = (RotateLoading) findViewById(R.id.basic);
        frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
        txttoolbar=(TextView)findViewById(R.id.toolTitlenew);
        // Clears client selection and long-press state left in the shared fields by earlier
        // screens before the fragment is shown.
        Constants.selClientCode="";
        Constants.longPressed=false;
        Constants.LongPressData="0";
        exchList=new ArrayList<String>();

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace rather than add, so when onCreate runs again the container still ends up holding
        // one fragment.
        mFragmentTransaction.replace(R.id.containerViewRak, new ExpectPayinPayoutUtil()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alert = new AlertDialog.Builder(ExpectedPayinPayoutMain.this).create();
                    alert.setTitle("Alert");
                    alert.setCancelable(false);
                    alert.setMessage("Are you sure you want to logout ?");
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    // As on the pay-in screen, YES is the negative button and carries out the
                    // logout; NO only dismisses.
                    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // commit clears every saved login preference synchronously
                                    // before the login screen is started.
                                    getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
                                    Toast.makeText(ExpectedPayinPayoutMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(ExpectedPayinPayoutMain.this, LoginActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivity(i);

                                }
                            });
                    alert.show();
                } else if (item.getItemId() == R.id.menus) {
                    // Copies the backed-up financial year back into ConLDFinYrs, so the menus open
                    // with that year rather than the current value.
                    Constants.ConLDFinYrs=Constants.BackupConFinYear;
                    Intent i = new Intent(ExpectedPayinPayoutMain.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    // Same restore as for the main menu before opening the search menus.
                    Constants.ConLDFinYrs=Constants.BackupConFinYear;
                    Intent i = new Intent(ExpectedPayinPayoutMain.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }


                // Returning false reports the click as not consumed.
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main,
                popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Clears and re-inflates menu_main so repeated calls don't duplicate items, sets the welcome
     * title and hides the refresh item; both findItem lookups assume those items exist.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);
        MenuItem refr = menu.findItem(R.id.refrr);
        refr.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The resets below run after super has started finishing the activity, wiping client
        // selection, filter and long-press state and resetting TrialTabOneFrag.hidescreen.
        super.onBackPressed();
        Constants.selClientCode="";
        Constants.lastSelClient="";
        Constants.clientListFilter="";
        TrialTabOneFrag.hidescreen=false;
        // The null check covers exchList already being null before it is emptied and then nulled.
        if (exchList != null) {
            exchList.clear();
        }
        Constants.longPressed=false;
        exchList=null;
        Constants.LongPressData="0";
    }

}
