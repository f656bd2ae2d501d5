/*
 * Hosts the client-opening results screen: on creation it shows the container frame, places a
 * ClientOpeningUtil fragment in it, and offers a popup menu for logout and navigation.
 * ClientOpeningUi opens this activity, when its trade-status box is checked, after storing the
 * server reply in Constants.ServiceResp; going back clears that shared value. showPopup builds the
 * popup and passes it through onPrepareOptionsMenu2, which rebuilds and personalises it before it
 * is shown.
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
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.Constants;
import com.victor.loading.rotate.RotateLoading;

public class ClientOpeningMain  extends AppCompatActivity{



    /**
     * Name of the shared-preferences file that logout wipes; ClientOpeningUi uses the same name,
     * so logging out from either screen clears the same stored values.
     */
    public static final String MyPREFERENCES = "LoginPref";

    FrameLayout frameLayout ;
    FragmentTransaction mFragmentTransaction;
    FragmentManager mFragmentManager;

    RotateLoading progressBar1;



    TextView txttoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_opening_main);

        try
        {
            progressBar1 = (RotateLoading)findViewById(R.id.basic);
            txttoolbar = (TextView)findViewById(R.id.toolTitlenew);

            frameLayout = (FrameLayout)findViewById(R.id.containerViewRak);
            frameLayout.setVisibility(View.VISIBLE);
            mFragmentManager = getSupportFragmentManager();

            mFragmentTransaction = mFragmentManager.beginTransaction();
            ClientOpeningUtil fragment1 = new ClientOpeningUtil();
            // This runs on every onCreate, including recreation, so any fragment restored into the
            // container is swapped for a fresh ClientOpeningUtil.
            mFragmentTransaction.replace(R.id.containerViewRak, fragment1).commit();

        }
        catch (Exception ex) {
            // The exception is discarded, so setup stops at the failing step and the activity
            // stays open with whatever views were already bound.
            ex.getMessage();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }




    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // YES wipes the LoginPref preferences and returns to LoginActivity; NO has an
                // empty listener, so pressing it only closes the dialog.
                if(item.getItemId()==R.id.logout)
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(ClientOpeningMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences pref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            pref.edit().clear().commit();
                            Toast.makeText(ClientOpeningMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(ClientOpeningMain.this, LoginActivity.class);
                            // CLEAR_TOP finishes any activities above an existing LoginActivity in
                            // the task instead of stacking another copy on top.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                        }
                    });
                    alertDialog.show();
                }
                else if(  item.getItemId()==R.id.menus)
                {
                    Intent i = new Intent(ClientOpeningMain.this, MenusActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    // Resets the shared client and scrip selections and filters so the menu screen
                    // starts without values left from an earlier search.
                    Constants.selClientCode="";
                    Constants.selScripCode="";
                    Constants.strClientFilter2="";
                    Constants.strScripFilter2="";
                }
                else  if(item.getItemId()==R.id.submenus)
                {
                    Intent i = new Intent(ClientOpeningMain.this, SearchMenus.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    Constants.selClientCode="";
                    Constants.selScripCode="";
                    Constants.strClientFilter2="";
                    Constants.strScripFilter2="";

                }
                // Returning false reports the click as unhandled; the chosen action has already
                // run by this point.
                return false;
            }
        });

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates this menu, so the popup shows its result
        // rather than the inflation just above.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    public boolean onPrepareOptionsMenu2(Menu menu) {

        // Clearing first keeps the second inflation from duplicating every item.
        menu.clear();


        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item1 = menu.findItem(R.id.loginName);
        // Greets the logged-in user id from Constants.LD_UID and hides the refrr item in this
        // popup only.
        item1.setTitle("Welcome "+Constants.LD_UID);
        item1 = menu.findItem(R.id.refrr);
        item1.setVisible(false);

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();

        // Drops the reply ClientOpeningUi handed over, so a later screen does not show these
        // results again.
        Constants.ServiceResp ="";


    }



}
