/*
 * Hosts the trial balance screens: it shows the toolbar title from Constants, clears the selected
 * client code and puts a TrialUtilTab fragment in the container. A popup menu built from menu_main
 * offers logout, which clears the stored login preferences after a confirm dialog. It also offers
 * two navigation entries that first restore the financial year from its backup. Pressing back
 * clears the shared client selection and filter in Constants and resets
 * TrialTabOneFrag.hidescreen.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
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

import java.util.Calendar;

public class TrialBalanceMain extends AppCompatActivity {

    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    FrameLayout frameLayout;
    RotateLoading progressBar1;

    TextView txttoolbar;
    ImageView ImgSubmit;

    /**
     * Name of the shared preferences file that logout clears.
     */
    public static final String MyPREFERENCES = "LoginPref" ;

    Calendar mcalender;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trial_balance_main);
        progressBar1=findViewById(R.id.basic);
        frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
        txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
        txttoolbar.setText(Constants.ToolbarName);

        // Cleared on each create so the fragments start with no client chosen.
        Constants.selClientCode ="";  // reset the selected client code

        mFragmentManager = getSupportFragmentManager();

        mFragmentTransaction = mFragmentManager.beginTransaction();

        // replace removes whatever fragment is in containerViewRak, and commit schedules the
        // change rather than running it at once.
        mFragmentTransaction.replace(R.id.containerViewRak,new TrialUtilTab()).commit();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a new popup, anchored at v, on each call.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(TrialBalanceMain.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(TrialBalanceMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // NO only closes the dialog; since the dialog is not cancelable, a button is
                    // the only way to dismiss it.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //code for exit
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(TrialBalanceMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TrialBalanceMain.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                }  else if (item.getItemId() == R.id.menus) {
                    // The financial year is restored from its backup before leaving, and the same
                    // is done for the other menu entry.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(TrialBalanceMain.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(TrialBalanceMain.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // Returning false leaves the click not marked as consumed.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the menu and inflates menu_main again, so the items
        // inflated just above are replaced.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The title becomes "Welcome " followed by Constants.LD_UID, and the refrr item is hidden.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super runs first; the shared statics are reset afterwards, so the next screen starts
        // with no stored client or filter.
        super.onBackPressed();
        Constants.selClientCode ="";
        Constants.lastSelClient = "";
        Constants.clientListFilter = "";
        TrialTabOneFrag.hidescreen= false;
    }
}
