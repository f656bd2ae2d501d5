/*
 * Offers two menu entries, pledge and unpledge, each opening its own screen when the user's menu
 * rights allow it. onCreate finds the two layouts and clears both permission flags. MenuCheck then
 * shows a layout and sets its flag for each matching code in Constants.menuList, and the click
 * handlers either start POAPledgeUI or UnPledgeMain or show a disabled-menu toast. A saved theme
 * colour is applied to both layouts, and showPopup builds the overflow menu for logout and
 * navigation to the menu screens.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;

import java.util.ArrayList;
import java.util.List;

public class StocksMovement extends AppCompatActivity {
    LinearLayout btnPledge, btnunPledge;
    /**
     * Set only by MenuCheck; a false flag makes a tap show the disabled-menu toast instead of
     * opening a screen.
     */
    Boolean boolbtnPledge, boolbtnunPledge;
    /**
     * Layouts that receive the theme colour; filled before changeMenuTheme runs.
     */
    List<LinearLayout> arrLayoutIds;
    ImageView userProfile;
    String menus = "";
    /**
     * Preferences file holding the theme colour; MyPREFERENCES is the file cleared on logout.
     */
    public String MyThemePREFERENCES = "ColorPickerPref";
    public static final String MyPREFERENCES = "LoginPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocks_movement);

        btnPledge = (LinearLayout) findViewById(R.id.btnPledge);
        btnunPledge = (LinearLayout) findViewById(R.id.btnunPledge);
        // Both flags start false, so a button opens its screen only if MenuCheck finds its code.
        boolbtnPledge = false;
        boolbtnunPledge = false;

        arrLayoutIds = new ArrayList<LinearLayout>();
        arrLayoutIds.add(btnPledge);
        arrLayoutIds.add(btnunPledge);
        // Called after the layouts are found and the flags cleared, since it changes both.
        MenuCheck();

        btnPledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boolbtnPledge == false) {
                    showMsg();

                } else {
                    Intent to = new Intent(StocksMovement.this, POAPledgeUI.class);
                    startActivity(to);
                }

            }
        });
        btnunPledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boolbtnunPledge == false) {
                    showMsg();
                } else {
                    Intent to = new Intent(StocksMovement.this, UnPledgeMain.class);
                    startActivity(to);
                }

            }
        });
        changeMenuTheme();
    }

    //change menu theme
    private void changeMenuTheme() {
        SharedPreferences themePreferences = getSharedPreferences(MyThemePREFERENCES, MODE_PRIVATE);
        // A stored 0 or a missing key means no custom colour, so the layouts keep the background
        // from the layout file.
        int calValue = themePreferences.getInt("idName", 0);
        if (calValue != 0) {
            for (LinearLayout lay : arrLayoutIds) {
                lay.setBackgroundColor(calValue);
            }

        }
    }

    // Enables the buttons whose menu codes are granted to the user
    private void MenuCheck() {
        try {
            for (int j = 0; j < Constants.menuList.size(); j++) {

                // Codes are compared as strings. Unknown codes are ignored, and a repeated code
                // only repeats the same assignment.
                switch (Constants.menuList.get(j)) {
                    case "2883":
                        btnPledge.setVisibility(View.VISIBLE);
                        boolbtnPledge = true;
                        break;
                    case "2531":
                        btnunPledge.setVisibility(View.VISIBLE);
                        boolbtnunPledge = true;
                        break;


                }
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    public void showMsg() {
        Toast.makeText(StocksMovement.this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(StocksMovement.this, v);
        // Handles logout, menus and submenus by item id, and returns false for every item.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {
                    AlertDialog alertDialog = new AlertDialog.Builder(StocksMovement.this).create();
                    alertDialog.setTitle("Alert");
                    // Not cancelable, so only NO or YES closes the dialog; NO does nothing else.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every value in the login preferences, then opens
                            // LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
                            SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            editor.clear();
                            editor.commit();
                            Toast.makeText(StocksMovement.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(StocksMovement.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {

                    // Copies Constants.BackupConFinYear back into Constants.ConLDFinYrs before
                    // opening MenusActivity; the submenus branch does the same before SearchMenus.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent i = new Intent(StocksMovement.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent i = new Intent(StocksMovement.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
                return false;
            }
        });
        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // Rebuilds the menu just inflated, because onPrepareOptionsMenu2 clears it and inflates
        // menu_main again.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {

        // Clearing first stops items from being added twice when the menu already holds menu_main.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem itemName = menu.findItem(R.id.loginName);
        // The title shows the id from Constants.LD_UID, and the refrr item is hidden.
        itemName.setTitle("Welcome " + Constants.LD_UID);

        MenuItem item = menu.findItem(R.id.refrr);
        item.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
