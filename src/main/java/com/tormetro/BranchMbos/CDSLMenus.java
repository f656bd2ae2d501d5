/*
 * Shows a menu screen with three tiles (financial, transaction and holding) that open further
 * screens. onCreate finds the views, wires the click listeners and gathers the tiles into one
 * list. It then runs menuCheck, which sets a flag and makes a tile visible for each matching code
 * in Constants.menuList, and finally applies the saved theme colour to every tile. onClick reads
 * those flags to open the target screen or show a toast. showPopup builds a popup menu for logout
 * and change password, using onPrepareOptionsMenu2 to set its titles and hide some items.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ClientGetset;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

public class CDSLMenus extends AppCompatActivity implements View.OnClickListener {
    public List<ClientGetset> ClientList;
    public Handler handler = null;
    RotateLoading progressBar1;
    LinearLayout      btnCdslFinancial, btnCdslTransaction, btnCdslHolding;
    ImageView searchMenu;
    /**
     * Per-tile permission flags; onClick opens a tile's screen only when its flag is true.
     */
    Boolean boolbtnCdslFinancial, boolbtnCdslTransaction, boolbtnCdslHolding;

    /**
     * Holds the three tiles so the theme colour can be applied in one loop; it is filled before
     * changeMenuTheme runs.
     */
    List<LinearLayout> arrLayoutIds;

    //MySharedPreferences
    public String MyPREFERENCES = "LoginPref", MyThemePREFERENCES = "ColorPickerPref";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdslmenus);

        btnCdslTransaction = findViewById(R.id.btnCdslTransaction);
        btnCdslFinancial = findViewById(R.id.btnCdslFinancial);
        btnCdslHolding = findViewById(R.id.btnCdslHolding);
        searchMenu = findViewById(R.id.searchMenu);


        progressBar1 = findViewById(R.id.basic);

        btnCdslTransaction.setOnClickListener(this);
        btnCdslFinancial.setOnClickListener(this);
        btnCdslHolding.setOnClickListener(this);

        // The flags start false so that any tile without a matching menu code stays locked;
        // menuCheck below may set them to true, so it has to run after this.
        boolbtnCdslFinancial = false;
        boolbtnCdslTransaction = false;
        boolbtnCdslHolding = false;

        //array list of all main layout ids
        arrLayoutIds = new ArrayList<>();

        arrLayoutIds.add(btnCdslFinancial);
        arrLayoutIds.add(btnCdslTransaction);
        arrLayoutIds.add(btnCdslHolding);

        // Has to run after the tiles are found, because it changes their visibility.
        menuCheck();

        //onclick on searchImage. Goto searchMenuActivity
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CDSLMenus.this, SearchMenus.class);
                startActivity(i);
            }
        });

        //Apply the saved theme colour to the menu layouts
        changeMenuTheme();


    }  //onCreate


    //Apply the saved theme colour to the menu layouts
    private void changeMenuTheme() {
        //WHEN  MAIN MENU ACTIVITY CREATED THEN LOAD THE SELECTED COLOR
        SharedPreferences themeMain = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        // The stored int is used directly as an ARGB colour. With no saved theme it reads 0, which
        // this method treats as "keep the layout's own colours", so a colour whose int value is
        // exactly 0 is never applied.
        int idName = themeMain.getInt("idName", 0);  //0 is the default value.

        //if Theme selected is default
        if (idName == 0) {
            //----do nothing

        } else {
            //-----change theme of all the layouts same as header layout
            for (LinearLayout tempMenu : arrLayoutIds) {
                // Every tile gets the same colour, for example the int stored for the chosen
                // header colour.
                tempMenu.setBackgroundColor(idName);

            }

        }
    }


    /**
     * Goes through the granted codes in Constants.menuList. Each matching string makes one tile
     * visible and sets its flag. Repeated codes just set the same values again, and unknown codes
     * fall to default and are ignored. If the list is null or throws, the exception is caught, so
     * any flags set before the failure stay true.
     */
    private void menuCheck() {
        try {
            for (int i = 0; i < Constants.menuList.size(); i++) {
                switch (Constants.menuList.get(i)) {
                    case "2836":
                        btnCdslFinancial.setVisibility(View.VISIBLE);
                        boolbtnCdslFinancial = true;
                        break;

                    case "2835":
                        btnCdslTransaction.setVisibility(View.VISIBLE);
                        boolbtnCdslTransaction = true;
                        break;

                    case "2834":
                        btnCdslHolding.setVisibility(View.VISIBLE);
                        boolbtnCdslHolding = true;
                        break;

                    default:

                }
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    @Override
    public void onClick(View view) {
        // All three branches follow the same pattern. For example, if menuList contains only
        // "2836", tapping Financial opens CDSLFinStatUI, while Holding or Transaction only shows
        // the disabled toast.
        switch (view.getId()) {
            case R.id.btnCdslFinancial:

                try {
                    if (!boolbtnCdslFinancial) {
                        if (view.getId() == R.id.btnCdslFinancial) {
                            showMsg();
                        }
                    } else {
                        Intent intent0 = new Intent(CDSLMenus.this, CDSLFinStatUI.class);
                        startActivity(intent0);

                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }

                break;
        case R.id.btnCdslHolding:

                try {
                    if (!boolbtnCdslHolding) {
                        if (view.getId() == R.id.btnCdslHolding) {
                            showMsg();
                        }
                    } else {
                        Intent intent1 = new Intent(CDSLMenus.this, CDSLHoldingUI.class);
                        startActivity(intent1);

                    }
                } catch (Exception ex) {

                    ex.getMessage();
                }
        break;

        case R.id.btnCdslTransaction:

        try {
        if (!boolbtnCdslTransaction) {
        if (view.getId() == R.id.btnCdslTransaction) {
            showMsg();
        }
        } else {
            // The transaction tile opens CDSLTxnUsrIP. The other two tiles open CDSLFinStatUI and
            // CDSLHoldingUI.
            Intent intent2 = new Intent(CDSLMenus.this, CDSLTxnUsrIP.class);
            startActivity(intent2);

        }
    } catch (Exception ex) {

        ex.getMessage();
    }
        break;

    default:


            }
    }


    /**
     * Shared by all three tiles to tell the user that a locked tile needs menu level security to
     * enable it.
     */
    public void showMsg() {
        //Code for Disable Button
        Toast.makeText(CDSLMenus.this, "This menu is disabled. Kindly enable it using menu level security", Toast.LENGTH_LONG).show();
    }

    //For Option Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    } //onCreateOptionsMenu()


    //For PopUp Menu
    public void showPopup(View v) {

        // The popup is anchored to the tapped view v and offers the items from menu_main.
        PopupMenu menuPopup = new PopupMenu(this, v);

        //Logout and change password menu items
        menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.logout) {

                    //-------------ALERT DIALOG BOX------------------//

                    AlertDialog alertDialog = new AlertDialog.Builder(CDSLMenus.this).create();
                    alertDialog.setTitle("Alert");
                    // The user cannot cancel the dialog by tapping outside it, so they must choose
                    // NO or YES.
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    });

                    //if YES pressed
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears every key in the login preferences file; commit writes the
                            // change synchronously before the login screen starts.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                            Toast.makeText(CDSLMenus.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CDSLMenus.this, LoginActivity.class);
                            // CLEAR_TOP finishes any activities above an existing LoginActivity in
                            // the task instead of stacking a new one on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);


                        }
                    });
                    alertDialog.show();


                }


                //Change password
                if (item.getItemId() == R.id.chngPass) {
                   Intent chngPassIntent = new Intent(CDSLMenus.this, LDChangepassword.class);
                    startActivity(chngPassIntent);

                }


                // Returning false after handling logout or change password reports the click as
                // not consumed.
                return false;
            }
        });

        //Inflate Menu
        MenuInflater menuInflater = menuPopup.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menuPopup.getMenu());

        // The menu was just inflated above, but this call clears it and inflates it again before
        // the items are changed.
        onPrepareOptionsMenu2(menuPopup.getMenu());

        //displaying the popup
        menuPopup.show();
    }//showPopup()


    public boolean onPrepareOptionsMenu2(Menu menu) {

        // Without the clear, inflating menu_main a second time would add duplicate items to the
        // popup.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);  //updating earlier inflated menu

        MenuItem username = menu.findItem(R.id.loginName);

//code to show welcome username
        username.setTitle("Welcome " + Constants.LD_UID);

        MenuItem refrreshItem = menu.findItem(R.id.refrr);
        MenuItem actionItem = menu.findItem(R.id.menus);
        MenuItem submenu = menu.findItem(R.id.submenus);
        MenuItem changePass = menu.findItem(R.id.chngPass);

        //For firm name
        MenuItem firm = menu.findItem(R.id.firm);
        firm.setVisible(true);
        firm.setTitle(Constants.FirmName);


        changePass.setVisible(true);

        //--------------code to hide refresh, menus and submenus items---------------//
        refrreshItem.setVisible(false);
        actionItem.setVisible(false);
        submenu.setVisible(false);


        // The result goes back to showPopup, which ignores it.
        return super.onPrepareOptionsMenu(menu);

    }// onPrepareOptionsMenu2()
}
