/*
 * Shows a contract document inside a WebView when the file name held in Constants contains "htm",
 * and otherwise shows a blocking error dialog. A progress dialog appears before the page load and
 * the WebViewClient dismisses it once the page finishes. A popup menu, built fresh on each call to
 * showPopup, offers logout (which empties the LoginPref preferences and opens LoginActivity) and
 * navigation to MenusActivity or SearchMenus. The menu shows the logged-in user id as a welcome
 * title and hides the refrr item.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;

public class ViewContract extends AppCompatActivity {

    WebView webView;
    /**
     * Name of the SharedPreferences file that the logout YES handler opens and clears entirely.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Created and shown only on the HTML path in onCreate, so it is still null when the error
     * dialog path runs; onPageFinished is its only dismisser.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_contract);
        try {
            webView = (WebView) findViewById(R.id.webview);
            // "html" itself contains "htm", so a name like terms.html already passes the first
            // test; a name like terms.pdf fails both and reaches the error dialog.
            if (Constants.Filename.contains("htm") || Constants.Filename.contains("html")) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setBuiltInZoomControls(true);
                final WebSettings webSettings = webView.getSettings();
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                // Shown before loadUrl so the spinner covers the whole load; nothing else closes
                // it if onPageFinished never fires.
                progressDialog  = new ProgressDialog(this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the URL in this same WebView and returning true keeps followed
                        // links inside the app instead of handing them to an external browser.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // onPageFinished can fire more than once for one load, for example after a
                        // redirect, so the dialog is dismissed only while it is still up.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }


                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description,
                                                String failingUrl) {
                    }

                });
                // The URL is the PathName prefix followed by "Contract/" and the file name, so
                // Filename "a.html" ends the URL with "Contract/a.html".
                webView.loadUrl(Constants.PathName + "Contract/" + Constants.Filename);

            }
            else
            {
                // Not cancelable, so back or an outside tap cannot close it; the empty OK handler
                // lets the button's default dismissal close it and the activity stays open with an
                // empty WebView.
                final AlertDialog alertDialog = new AlertDialog.Builder(ViewContract.this).create();
                alertDialog.setTitle("Alert Dialog");
                alertDialog.setMessage("Something went wrong.Please try again Later");
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.spam);
                alertDialog.setButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();


            }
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
     * Builds a new PopupMenu anchored at v on every call; the listener routes the logout, menus
     * and submenus item ids, and other ids do nothing.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.logout) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            ViewContract.this).create();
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

                                    // commit() writes the cleared preferences synchronously before
                                    // the toast and the activity switch, so LoginActivity starts
                                    // with no stored login data.
                                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES,
                                            Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editorPref = sharedpreferences.edit();
                                    editorPref.clear().commit();

                                    Toast.makeText(ViewContract.this, "Logout successfully",
                                            Toast.LENGTH_SHORT).show();
                                    Intent a = new Intent(ViewContract.this, LoginActivity.class);
                                    // With CLEAR_TOP, if LoginActivity is already in the task, the
                                    // activities above it, this one included, are finished; this
                                    // handler never calls finish() itself.
                                    a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(a);
                                }
                            });

                    // Showing Alert Message
                    alertDialog.show();

                } else if (item.getItemId() == R.id.menus) {
                    Intent mIntent = new Intent(ViewContract.this,
                            MenusActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                } else if (item.getItemId() == R.id.submenus) {
                    Intent mIntent = new Intent(ViewContract.this,
                            SearchMenus.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                }

                // Returns false for every item, including the ones handled above, so the click is
                // reported as not consumed.
                return false;
            }
        });

        popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());

        // The menu inflated just above is cleared and inflated again inside this call, so the
        // popup ends up with one copy of each item plus the welcome title.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();//showing popup menu
    }
    /**
     * Not an override; only showPopup calls it. It rebuilds the given menu from menu_main, puts
     * the current user id into the loginName title and hides the refrr item.
     */
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Clearing first stops a second inflate from duplicating every item.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem loginName = menu.findItem(R.id.loginName);
        // With LD_UID "u1" the item reads "Welcome u1"; if LD_UID is null the string concatenation
        // shows "Welcome null".
        loginName.setTitle("Welcome " + Constants.LD_UID);

        MenuItem login = menu.findItem(R.id.refrr);
        login.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
}
