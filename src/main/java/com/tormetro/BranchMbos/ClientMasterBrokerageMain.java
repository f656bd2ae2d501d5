/*
 * Hosts a ClientMasterUtilTab fragment in the containerViewRak view when the activity is created.
 * It also offers the popup menu, which leads to logout, the menus screen or the search-menus
 * screen. Logout wipes the "LoginPref" preferences, the same file ClientMasterBankDetails clears.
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
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.Constants;

public class ClientMasterBrokerageMain extends AppCompatActivity {
    /**
     * Must match the preferences name that the login flow writes to, or logout would clear a
     * different file.
     */
    public static final String MyPREFERENCES="LoginPref";

    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_master_brokerage_main);

        try {

            // Runs on every onCreate, including after a configuration change, so each run commits
            // a new ClientMasterUtilTab over whatever the container holds.
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            // replace removes any fragment already in the container before adding the new one.
            // commit schedules the transaction rather than running it at once.
            mFragmentTransaction.replace(R.id.containerViewRak, new ClientMasterUtilTab()).commit();
        }catch (Exception e){
            e.getMessage();
        }

    }

    // for Popup Menu
    public void showPopup(View v) {
        // Each call builds a new PopupMenu anchored to v, so no menu state carries over between
        // openings.
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(ClientMasterBrokerageMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // "NO" goes in the positive button slot and only closes the dialog; "YES" uses
                    // setButton2, the negative slot.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // clearing saved Shared Prefs data
                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // Clears every key in LoginPref, not only the login fields, before
                            // moving to the login screen.
                            settings.edit().clear().commit();
                            Toast.makeText(ClientMasterBrokerageMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intToCallMainActivity = new Intent(ClientMasterBrokerageMain.this, LoginActivity.class);
                            // If a LoginActivity is already in the task, CLEAR_TOP finishes every
                            // activity above it, this one included.
                            intToCallMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intToCallMainActivity);
                        }
                    });
                    alertDialog.show();

                } else if (item.getItemId() == R.id.menus) {

                    Intent myIntent = new Intent(ClientMasterBrokerageMain.this, MenusActivity.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ClientMasterBrokerageMain.this.startActivity(myIntent);

                } else if (item.getItemId() == R.id.submenus) {

                    Intent myIntent = new Intent(ClientMasterBrokerageMain.this, SearchMenus.class);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ClientMasterBrokerageMain.this.startActivity(myIntent);

                }

                // The click is reported as not consumed, after the chosen screen or dialog has
                // already been started.
                return false;
            }
        });

        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Clears and refills the popup's menu so it shows the greeting title and hides refrr.
        onPrepareOptionsMenu2(popup.getMenu());

        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // findItem returns null when menu_main has no such id, and setTitle on it would then
        // throw, so the menu must define loginName and refrr.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
        menu.findItem(R.id.refrr).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
