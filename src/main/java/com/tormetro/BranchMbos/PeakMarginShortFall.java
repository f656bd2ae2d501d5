/*
 * Hosts the first peak-margin tab (PeakMarginTabOne) in a frame container and keeps the shared
 * selection state in Constants consistent around that screen. onCreate clears the selected client
 * and long-press flags and creates a fresh static exchange list before loading the fragment;
 * onBackPressed clears the same state again and drops the list. A popup menu offers logout, which
 * empties the login preferences and returns to LoginActivity, and navigation to the menu or
 * search-menu screens. Those two navigation items first restore the financial year from its backup
 * copy.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.List;

public class PeakMarginShortFall extends AppCompatActivity {

    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    TextView txttoolbar;
    ImageView ImgSubmit;
    FrameLayout frameLayout;
    /**
     * Static, so fragments and other screens can reach it through the class. A new empty list is
     * made in each onCreate; onBackPressed clears it and then sets it to null, so code that reads
     * it after leaving this screen must handle null.
     */
    public static List<String> exchList;
    RotateLoading progressBar1;
    /**
     * Name of the preferences file that logout empties completely.
     */
    public static final String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peak_margin_short_fall);

        progressBar1 = (RotateLoading) findViewById(R.id.basic);
        frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
        txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
        // Starts the screen with no selected client and no long press, so a selection left by an
        // earlier screen does not carry over; "0" is the same reset value onBackPressed writes.
        Constants.selClientCode = "";
        Constants.longPressed = false;

        Constants.LongPressData = "0";

        exchList = new ArrayList<String>();


        // replace leaves only the first tab fragment in the container; commit schedules the
        // transaction, so the fragment is attached after onCreate returns, not on this line.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.containerViewRak, new PeakMarginTabOne()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Puts menu_main in the action bar; returning true is what makes the menu show.
        MenuInflater Inf = getMenuInflater();
        Inf.inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a popup menu anchored to the given view. The click listener handles three item ids
     * and returns false for every item, including the ones it acted on.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(PeakMarginShortFall.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog2 = new AlertDialog.Builder(
                            PeakMarginShortFall.this).create();
                    alertDialog2.setTitle("Alert");
                    alertDialog2.setCancelable(false);
                    alertDialog2.setMessage("Are you sure you want to logout ?");
                    alertDialog2.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog2.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // YES removes every key in the LoginPref file; commit writes
                            // synchronously. FLAG_ACTIVITY_CLEAR_TOP brings an existing
                            // LoginActivity to the front and finishes the activities above it in
                            // the task.
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            settings.edit().clear().commit();
                            Toast.makeText(PeakMarginShortFall.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(PeakMarginShortFall.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(in);

                        }
                    });
                    alertDialog2.show();

                } else if (item.getItemId() == R.id.menus) {

                    // Restores the financial year from its backup copy before leaving, so the next
                    // screen uses the backed-up year.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent in = new Intent(PeakMarginShortFall.this, MenusActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent in = new Intent(PeakMarginShortFall.this, SearchMenus.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);

                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }


    /**
     * Clears whatever the popup inflated and inflates menu_main again, then titles the loginName
     * item with the current user id and hides the refrr item. It returns the result of the
     * activity's own onPrepareOptionsMenu for this menu.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        MenuInflater Inf = getMenuInflater();
        Inf.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity; the resets after it still run, so the next
        // screen sees no selected client, an empty filter, hidescreen false and a null exchList.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
        Constants.clientListFilter = "";
        TrialTabOneFrag.hidescreen = false;
        exchList.clear();
        Constants.longPressed = false;
        exchList = null;
        Constants.LongPressData = "0";
    }
}
