/*
 * Activity for the ultimate delivery report: it titles the toolbar from the shared screen name,
 * places a UltimUtil fragment in its container and offers a popup menu for logging out or moving
 * to the menu screens. It clears the shared client selection when it opens and again, with other
 * shared report state, when the user backs out, so the next screen starts without it.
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

public class UltimateDelMain extends AppCompatActivity {
    FrameLayout frameLayout;
    RotateLoading progressBar1;
    Calendar mcalender;
    TextView txttoolbar;
    ImageView ImgSubmit;
    /**
     * Name of the SharedPreferences file that logout wipes.
     */
    public static final String MyPREFERENCES = "LoginPref";
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ultimate_del_main);
        progressBar1 = findViewById(R.id.basic);
        frameLayout = findViewById(R.id.containerViewRak);
        txttoolbar = findViewById(R.id.toolTitlenew);

        // Any screen name containing "Client" gets the client title; all others get the scrip
        // title.
        if (Constants.ToolbarName.trim().contains("Client")) {
            txttoolbar.setText("Client Ultimate Delivery");
        } else
            txttoolbar.setText("Scrip Ultimate Delivery");

        // Cleared before the fragment is added, so the report starts with no client selected.
        Constants.selClientCode = "";
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace swaps out whatever the container held; commit schedules the transaction rather
        // than running it at once.
        mFragmentTransaction.replace(R.id.containerViewRak, new UltimUtil()).commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Shows the same menu resource as a popup anchored to the given view. The listener returns
     * false for every item, including the ones it handles.
     */
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(UltimateDelMain.this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(UltimateDelMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    // Pressing NO only closes the dialog; the empty listener is there to add the
                    // button.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Confirming logout wipes the LoginPref preferences with a synchronous commit
                    // before opening LoginActivity; with FLAG_ACTIVITY_CLEAR_TOP, an existing
                    // LoginActivity in the task is brought forward and the activities above it are
                    // finished.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            preferences.edit().clear().commit();
                            Toast.makeText(UltimateDelMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(UltimateDelMain.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });

                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    Intent intent = new Intent(UltimateDelMain.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.submenus) {
                    Intent intent = new Intent(UltimateDelMain.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Called directly rather than by the framework, to set up the popup's items before it is
        // shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    public boolean onPrepareOptionsMenu2(final Menu menu) {
        // Clears what the popup inflated and inflates the menu again, so the items are set on a
        // fresh copy each time.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The greeting item shows the logged-in user id from Constants.LD_UID.
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);

        menu.findItem(R.id.refrr).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The shared selection and report data are reset after the default back handling closes
        // the activity.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
        Constants.NewUIdata = "";
    }
}
