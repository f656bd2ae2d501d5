/*
 * Hosts the bill summary screen: onCreate sets the layout, clears the shared selected client code,
 * then fills the container frame with a BillSummaryUtil fragment. showPopup builds a popup from
 * menu_main, relabels it through onPrepareOptionsMenu2, and routes taps to a logout confirmation
 * or, after restoring the financial-year value from its backup, to one of two menu screens. Shared
 * state lives in static Constants fields, which back navigation resets.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class BillSummaryMain extends AppCompatActivity {

    /**
     * Name of the private preference file that logout empties.
     */
    public static final String MyPREFERENCES = "LoginPref";


    RotateLoading progressBar1;
    Calendar mcalender;

    FrameLayout frameLayout;

    ImageView ImgSubmit;
    TextView txttoolbar;

    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_summary_main);


        progressBar1 = (RotateLoading) findViewById(R.id.basic);
        frameLayout = (FrameLayout) findViewById(R.id.containerViewRak);
        txttoolbar = (TextView) findViewById(R.id.toolTitlenew);

        // Cleared before the fragment is attached, so anything reading it afterwards sees an empty
        // string rather than an earlier selection.
        Constants.selClientCode =  "";

        mFragmentManager = getSupportFragmentManager();
        // replace removes any fragment already in R.id.containerViewRak before adding the new one,
        // so this transaction leaves only the new summary fragment there.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.containerViewRak,
                new BillSummaryUtil()).commit();

    }

    // menu code
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    // code for add click action
    public void showPopup(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                if (item.getItemId() == R.id.logout) {

                    AlertDialog alertDialog = new AlertDialog.Builder(BillSummaryMain.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");

                    // The NO listener does nothing; the dialog's default button handling dismisses
                    // it, and setCancelable(false) leaves NO or YES as the only way out.
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                        }
                    });

                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit() writes synchronously, so the stored login data is gone
                            // before LoginActivity starts.
                            getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();

                            Toast.makeText(BillSummaryMain.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BillSummaryMain.this, LoginActivity.class);
                            // CLEAR_TOP finishes any activities above an existing LoginActivity in
                            // the task instead of stacking another copy on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    alertDialog.show();
                } else if (item.getItemId() == R.id.menus) {
                    // Puts the backed-up financial year back into ConLDFinYrs before the menu
                    // screen opens.
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(BillSummaryMain.this, MenusActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else if (item.getItemId() == R.id.submenus) {
                    Constants.ConLDFinYrs = Constants.BackupConFinYear;
                    Intent intent = new Intent(BillSummaryMain.this, SearchMenus.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }

                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
        // The menu inflated just above is cleared and re-inflated inside onPrepareOptionsMenu2
        // before it is titled and shown.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }

    /**
     * Needs R.id.loginName and R.id.refrr in menu_main: findItem returns null for a missing id,
     * and the call after it would then throw a NullPointerException.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.loginName);
        item.setTitle("Welcome " + Constants.LD_UID);


        MenuItem item2 = menu.findItem(R.id.refrr);
        item2.setVisible(false);


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void  onBackPressed(){
        // The Constants fields are static, so clearing them after super.onBackPressed() still
        // takes effect once this activity finishes.
        super.onBackPressed();
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
        Constants.NewUIdata = "";
    }
}
