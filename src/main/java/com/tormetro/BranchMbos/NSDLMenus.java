/*
 * Shows three NSDL menu tiles and opens the matching screen when a tile is tapped, but only for
 * tiles whose codes appear in Constants.menuList. onCreate binds the views and resets the enabled
 * flags to false. It then collects the tiles into arrLayoutIds and runs menuCheck and
 * changeMenuTheme, so the list is filled before the theme step walks it. onClick reads the flags
 * that menuCheck set. showPopup builds an overflow menu with logout and change-password actions,
 * whose items are set up by onPrepareOptionsMenu2.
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

public class NSDLMenus extends AppCompatActivity implements View.OnClickListener {
    public Handler handler = null;
    LinearLayout btnNSDLTransaction,btnNSDLFinancial,btnNSDLHolding;
    /**
     * Each flag marks whether menuCheck found its tile's code in the permission list. onClick
     * tests it to choose between opening the screen and showing the disabled message.
     */
    Boolean boolbtnNSDLTransaction,boolbtnNSDLFinancial,boolbtnNSDLHolding;
    RotateLoading progressBar1;
    /**
     * Name of the login preferences file, which is wiped on logout.
     */
    public String MyPREFERENCES = "LoginPref" ;
    public String MyThemePREFERENCES="ColorPickerPref";
    public List<ClientGetset> ClientList ;
    /**
     * Tiles that changeMenuTheme recolors together.
     */
    List<LinearLayout> arrLayoutIds;
    ImageView searchMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlmenus);
        btnNSDLTransaction = (LinearLayout) findViewById(R.id.btnNSDLTransaction);
        btnNSDLFinancial = (LinearLayout) findViewById(R.id.btnNSDLFinancial);
        btnNSDLHolding = (LinearLayout) findViewById(R.id.btnNSDLHolding);
        searchMenu = findViewById(R.id.searchMenu);
        progressBar1 = (RotateLoading) findViewById(R.id.basic);
        btnNSDLTransaction.setOnClickListener(this);
        btnNSDLFinancial.setOnClickListener(this);
        btnNSDLHolding.setOnClickListener(this);
        // The flags must be false before menuCheck runs, so a tile whose code is absent stays
        // disabled rather than leaving a null that would fail to unbox in onClick.
        boolbtnNSDLTransaction=false;
        boolbtnNSDLFinancial=false;
        boolbtnNSDLHolding=false;
        arrLayoutIds = new ArrayList<>();
        arrLayoutIds.add(btnNSDLTransaction);
        arrLayoutIds.add(btnNSDLFinancial);
        arrLayoutIds.add(btnNSDLHolding);
        // menuCheck must run after the flags are reset, and changeMenuTheme after arrLayoutIds is
        // filled.
        menuCheck();
        changeMenuTheme();
        searchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NSDLMenus.this,SearchMenus.class);
                startActivity(i);
            }
        });
    }
    /**
     * Reads the saved color under key "idName" with 0 as the default. Zero therefore means no
     * color was chosen and the layout backgrounds are kept; any other value is applied to all
     * three tiles alike.
     */
    private void changeMenuTheme() {
        SharedPreferences sharedpreferences = getSharedPreferences(MyThemePREFERENCES, Context.MODE_PRIVATE);
        int color = sharedpreferences.getInt("idName",0);
        if(color!=0) {
            for (LinearLayout gl : arrLayoutIds) {
                gl.setBackgroundColor(color);
            }
        }
    } //END OF CHANGE MENU THEME
    /**
     * Scans every entry of Constants.menuList. Each matching code makes its tile visible and
     * enables it. Codes not matched leave that tile's visibility as the layout sets it and its
     * flag false, and repeated codes just set the same state again. Any exception is swallowed,
     * keeping whatever flags were set before it.
     */
    private void menuCheck() {
        try {
            for (int i = 0; i < Constants.menuList.size(); ++i) {
                switch (Constants.menuList.get(i)) {
                    case "2838":
                        btnNSDLTransaction.setVisibility(View.VISIBLE);
                        boolbtnNSDLTransaction=true;
                        break;
                        case "2839":
                        btnNSDLFinancial.setVisibility(View.VISIBLE);
                        boolbtnNSDLFinancial=true;
                        break;
                    case "2837":
                        btnNSDLHolding.setVisibility(View.VISIBLE);
                        boolbtnNSDLHolding=true;
                        break;
                }
            }
        }catch (Exception e){
            e.getMessage();
        }
    } //END OFF MENU CHECk
    /**
     * Shared message for taps on tiles that menuCheck did not enable.
     */
    public void showMsg(){
        Toast.makeText(NSDLMenus.this,"This menu is disabled. Kindly enable it using menu level security",Toast.LENGTH_LONG).show();
    } //END OF SHOW MENU MSG
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped tile's id. Each case either shows the disabled message or
        // starts the tile's screen, depending on its flag.
        switch (v.getId()) {
            case R.id.btnNSDLTransaction:
                try{
                    if (!boolbtnNSDLTransaction) {

                        if (v.getId() == R.id.btnNSDLTransaction) {
                            showMsg();
                        }
                    }else {
                        // This activity is not finished, so Back returns to this menu.
                        startActivity(new Intent(NSDLMenus.this, NSDLTransactionUI.class));
                    }
                }catch (Exception e){
                    e.getMessage();
                }
                break;

                case R.id.btnNSDLFinancial:
                    try{
                        if (!boolbtnNSDLFinancial) {

                            if (v.getId() == R.id.btnNSDLFinancial) {
                                showMsg();
                            }
                        }else {
                            startActivity(new Intent(NSDLMenus.this, NSDLFinancialUI.class));
                        }
                    }catch (Exception e){
                        e.getMessage();
                    }
                    break;

                case R.id.btnNSDLHolding:
                    try{
                    if (!boolbtnNSDLHolding) {

                        if (v.getId() == R.id.btnNSDLHolding) {
                            showMsg();
                        }
                    }else {
                        startActivity(new Intent(NSDLMenus.this, NSDLHoldingUI.class));
                    }
                }catch (Exception e){
                    e.getMessage();
                }
                break;

        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    } //END OF MENU
    /**
     * Builds a popup anchored to the given view. Item clicks are handled inline: logout asks for
     * confirmation, and change-password opens LDChangepassword.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()){
                    case R.id.logout:
                        // The dialog cannot be dismissed by tapping outside, so the user must
                        // choose YES or NO; NO does nothing.
                        final AlertDialog alertDialog = new AlertDialog.Builder(NSDLMenus.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Are you sure you want to logout ?");
                        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // commit writes the cleared login preferences synchronously,
                                // before LoginActivity starts and reads them.
                                getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit() .clear() .commit();
                                Toast.makeText(NSDLMenus.this, "Logout successfully", Toast.LENGTH_SHORT).show();

                                Intent in = new Intent(NSDLMenus.this, LoginActivity.class);
                                // CLEAR_TOP finishes any activities above an existing
                                // LoginActivity in the task.
                                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(in);
                            }
                        });
                        alertDialog.show();
                        break;
                }
                // A separate switch, so change-password is handled independently of the logout
                // case above.
                switch (item.getItemId()){
                    case R.id.chngPass:
                        Intent i =new Intent(NSDLMenus.this,LDChangepassword.class);
                        startActivity(i);
                }
                // Returns false for every item, the logout and change-password items included.
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears the menu and inflates it again, replacing the items
        // inflated on the line above before they are customised.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    } //END OF POPUP MENU
    /**
     * Clears and reinflates the given menu, then titles the welcome item with Constants.LD_UID and
     * the firm item with Constants.FirmName. It shows the change-password and firm items and hides
     * the refrr, menus and submenus items. showPopup ignores the returned value.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);

        MenuItem itemR=menu.findItem(R.id.refrr);
        MenuItem itemMenus=menu.findItem(R.id.menus);
        MenuItem itemSubMenus=menu.findItem(R.id.submenus);
        MenuItem chngPass=menu.findItem(R.id.chngPass);

        MenuItem getFirm=menu.findItem(R.id.firm);
        getFirm.setVisible(true);
        getFirm.setTitle(Constants.FirmName);
        chngPass.setVisible(true);
        itemR.setVisible(false);
        itemMenus.setVisible(false);
        itemSubMenus.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
