/*
 * Hosts a financial statement screen. onCreate clears the selected client code and places one of
 * two fragments in the container, chosen by the shared toolbar name. A popup menu offers logout,
 * main menu and sub-menu navigation. showPopup builds that popup, and onPrepareOptionsMenu2
 * rebuilds its items to show the welcome title and hide the refresh entry. Logging out wipes the
 * login preferences before the login screen opens, and pressing back clears the shared client
 * selection fields.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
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

public class FinancialStatementMain extends AppCompatActivity {

    /**
     * Name of the preferences file that holds login data; the logout action clears every entry in
     * it.
     */
    public static final String MyPREFERENCES = "LoginPref" ;
    RotateLoading progressBar1;
    Calendar mcalender;
    ImageView ImgSubmit;
    FrameLayout frameLayout;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    TextView txttoolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_statement_main);
        progressBar1= (RotateLoading) findViewById(R.id.basic);

        frameLayout=(FrameLayout) findViewById(R.id.containerViewRak);
        txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
        // Resets any client chosen on an earlier screen, so the loaded fragment starts with no
        // client selected.
        Constants.selClientCode = "";

        // This uses contains rather than equals, so any toolbar name that includes this phrase
        // sets the family title and loads FamilyFinanUtil. Every other name keeps the layout's
        // title and loads FinanStUtilTab.
        if(Constants.ToolbarName.contains("Family Financial Statement")){
            txttoolbar.setText("Real Family Financial Statement");
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerViewRak, new FamilyFinanUtil()).commit();
        }else{
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerViewRak, new FinanStUtilTab()).commit();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(FinancialStatementMain.this, view);
        // Each branch handles one menu id, and the listener returns false for every item,
        // including ids it does not handle.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(FinancialStatementMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // The NO listener is empty, so pressing it only dismisses the dialog;
                    // AlertDialog buttons close the dialog after their listener runs.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes synchronously, so the login preferences are already
                            // empty when the login screen is started.
                            prefs.edit().clear().commit();
                    Toast.makeText(FinancialStatementMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(FinancialStatementMain.this, LoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the
                            // task, the activities above it are finished rather than stacked on
                            // top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    // Restores the financial year from its backup before leaving, so the menu
                    // screens see the saved year instead of any value set while this screen was
                    // open.
                    Constants.ConLDFinYrs=Constants.BackupConFinYear;
                    Intent newint = new Intent(FinancialStatementMain.this, MenusActivity.class);
                    newint.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newint);
                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs=Constants.BackupConFinYear;
                    Intent newint = new Intent(FinancialStatementMain.this, SearchMenus.class);
                    newint.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newint);
                }
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the items just inflated and inflates the same menu again
        // before changing titles, so the popup ends up with that rebuilt set.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The welcome item shows the logged-in user id taken from Constants.LD_UID.
        menu.findItem(R.id.loginName).setTitle("Welcome "+Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        // Passes the popup's menu to the activity's own onPrepareOptionsMenu and returns its
        // result, which showPopup ignores.
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // These shared fields are cleared after the default back handling, so the next screen does
        // not reuse this client or the cached UI data.
        Constants.selClientCode="";
        Constants.lastSelClient = "";Constants.NewUIdata="";
    }
}
