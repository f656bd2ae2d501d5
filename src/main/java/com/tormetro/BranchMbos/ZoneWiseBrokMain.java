/*
 * Hosts the brokerage report screen by placing a ZoneWiseUtilTab fragment into the
 * containerViewRak frame and titling the toolbar with Constants.ToolbarName plus " Brokerage".
 * Opening the screen clears the client selection held in Constants, and the back key restores the
 * toolbar name from ReportName and clears the selection and the other shared report data. A popup
 * menu built in showPopup offers logout, which empties the LoginPref preferences and opens
 * LoginActivity, and navigation to MenusActivity or SearchMenus.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

public class ZoneWiseBrokMain extends AppCompatActivity {

    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;
    FrameLayout frameLayout;
    RotateLoading progressBar1;
    TextView txttoolbar;
    /**
     * Preferences file whose keys the logout YES handler removes with clear().
     */
    public static final String MyPREFERENCES = "LoginPref";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_wise_brok_main);

        try{
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            txttoolbar =(TextView) findViewById(R.id.toolTitlenew);
            frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
            frameLayout.setVisibility(View.VISIBLE);
            // Both client selections are reset before the tab fragment is created, so its pages
            // start with no client chosen from an earlier visit.
            Constants.selClientCode = "";
            Constants.lastSelClient = "";
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // replace() removes any fragment already in the container before adding the tab host,
            // and commit() schedules the change to run after onCreate returns.
            mFragmentTransaction.replace(R.id.containerViewRak, new ZoneWiseUtilTab()).commit();
            // With ToolbarName "Zone Wise" the title reads "Zone Wise Brokerage".
            txttoolbar.setText(Constants.ToolbarName+" Brokerage");

        }catch (Exception e)
        {
            String message = e.getMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Builds a new PopupMenu anchored at v on each call; the listener handles the logout, menus
     * and submenus ids, and the return value is false in every case.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            ZoneWiseBrokMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // "NO" button: just closes the dialog
                    alertDialog.setButton("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    // "YES" button: clears the login preferences and returns to the login screen
                    alertDialog.setButton2("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // commit() writes the emptied preferences to disk before
                                    // LoginActivity is started.
                                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editorPref = sharedpreferences.edit();
                                    editorPref.clear().commit();

                                    Toast.makeText(ZoneWiseBrokMain.this, "Logout successfully",
                                            Toast.LENGTH_SHORT).show();
                                    Intent a = new Intent(ZoneWiseBrokMain.this, LoginActivity.class);
                                    // CLEAR_TOP finishes the activities above LoginActivity when
                                    // it is already in the task; this activity does not finish
                                    // itself.
                                    a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(a);
                                }
                            });
                    // Showing Alert Message
                    alertDialog.show();
                }else if (item.getItemId() == R.id.menus) {
                    Intent mIntent = new Intent(ZoneWiseBrokMain.this,
                            MenusActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent mIntent = new Intent(ZoneWiseBrokMain.this,
                            SearchMenus.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                }

                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());

        // Clears the items inflated just above and inflates them again with the welcome title set
        // and refrr hidden.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();//showing popup menu
    }
    /**
     * Called only from showPopup; it rebuilds the menu from menu_main, labels loginName with the
     * current user id and hides refrr.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem loginName = menu.findItem(R.id.loginName);
        loginName.setTitle("Welcome " + Constants.LD_UID);

        MenuItem login = menu.findItem(R.id.refrr);
        login.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first, and the static resets below still run afterwards. They
        // put ToolbarName back to ReportName and empty the selection and report strings, so the
        // next screen that reads Constants sees no leftovers from this report.
        super.onBackPressed();
        Constants.ToolbarName = Constants.ReportName;
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
        Constants.NewUIdata = "";
        Constants.LongPressData = "";
    }
}
