/*
 * Hosts a screen whose only content is a GCNOSUtilTab tab host. onCreate first clears the client
 * and scrip selection filters kept in static Constants fields. It then titles the toolbar from
 * Constants.ToolbarName and places the tab fragment in the container; the tab fragment reads that
 * same field and Constants.UIdata to decide its pages. A popup built from menu_main offers logout,
 * which empties the LoginPref preferences after a confirmation, plus jumps to MenusActivity or
 * SearchMenus, each of which clears the same filters. Going back also resets the last selected
 * client, NewUIdata and the long-press flag, so this shared state does not carry into the next
 * screen.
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

public class GCNOSMainActivity extends AppCompatActivity {

    TextView txttoolbar;

    RotateLoading progressBar1;

    /**
     * Name of the preferences file that the logout action clears completely.
     */
    public static final String MyPREFERENCES = "LoginPref";

    public FragmentTransaction mFragmentTransaction;
    public FragmentManager mFragmentManager;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_c_n_o_s_main);
        // Any exception during setup is caught below, so onCreate returns normally with whatever
        // views were bound before the failure.
        try {

            progressBar1 = (RotateLoading) findViewById(R.id.basic);

            txttoolbar = (TextView) findViewById(R.id.toolTitlenew);

            // These filters are reset before the tab fragment is created, so its pages start
            // without a client or scrip filter left over from an earlier screen.
            Constants.selClientCode = "";
            Constants.selScripCode = "";
            Constants.strClientFilter2 = "";
            Constants.strScripFilter2 = "";

            // ToolbarName also decides in GCNOSUtilTab whether two or three tabs appear, so the
            // title and the tab set come from the same value.
            txttoolbar.setText(Constants.ToolbarName);

            frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
            frameLayout.setVisibility(View.VISIBLE);
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // replace removes any fragment already in the container before adding the new tab
            // host, and commit schedules the change rather than running it immediately.
            mFragmentTransaction.replace(R.id.containerViewRak, new GCNOSUtilTab()).commit();
            Constants.longPressed =false;

        } catch (Exception ee) {
            ee.getMessage();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The popup is inflated from menu_main and then passed through onPrepareOptionsMenu2, so the
     * menu that is shown carries the welcome title and has the refrr item hidden.
     */
    public void showPopup(final View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(GCNOSMainActivity.this).create();
                    alertDialog.setTitle("Alert");
                    // The dialog is not cancelable, so back or an outside tap cannot dismiss it
                    // and the user must choose NO or YES.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // NO has an empty handler, so the dialog just closes and the stored login data
                    // is kept.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // clear removes every key in LoginPref and commit writes
                            // synchronously, so the data is gone before LoginActivity is started.
                            editor.clear().commit();
                            Toast.makeText(GCNOSMainActivity.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intentFD = new Intent(GCNOSMainActivity.this, LoginActivity.class);

                            // CLEAR_TOP finishes the activities above an existing LoginActivity in
                            // the task, if one is there, instead of stacking another copy on top.
                            intentFD.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentFD);
                        }
                    });

                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intentFD = new Intent(GCNOSMainActivity.this, MenusActivity.class);
                    intentFD.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentFD);

                    // Clearing after startActivity still happens before the new activity is
                    // created, because the launch is processed later on the main thread.
                    Constants.selClientCode = "";
                    Constants.selScripCode = "";
                    Constants.strClientFilter2 = "";
                    Constants.strScripFilter2 = "";

                } else if (item.getItemId() == R.id.submenus) {

                    Intent intentFD = new Intent(GCNOSMainActivity.this, SearchMenus.class);
                    intentFD.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentFD);

                    Constants.selClientCode = "";
                    Constants.selScripCode = "";
                    Constants.strClientFilter2 = "";
                    Constants.strScripFilter2 = "";
                }

                // Returning false reports every click as not consumed by this listener.
                return false;
            }
        });


        popup.getMenuInflater()
                .inflate(R.menu.menu_main, popup.getMenu());
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();

    }


    /**
     * The menu is cleared first so that re-inflating does not duplicate the items showPopup
     * already inflated; menu_main must contain loginName and refrr, or findItem gives null.
     */
    public boolean onPrepareOptionsMenu2(Menu menus) {
        menus.clear();
        getMenuInflater().inflate(R.menu.menu_main, menus);
        menus.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menus.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menus);
    }
    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the shared Constants fields
        // are emptied.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.selScripCode = "";
        Constants.strClientFilter2 = "";
        Constants.strScripFilter2 = "";

        Constants.lastSelClient="";
        Constants.NewUIdata="";
        Constants.longPressed=false;

    }

}
