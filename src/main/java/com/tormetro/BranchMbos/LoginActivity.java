/*
 * Runs the login screen: a user name and password form, a financial-year spinner, a navigation
 * drawer and, when enabled in Constants, a Google sign-in button. Both the Submit button and a
 * finished Google sign-in fill strUsrId, strPwd and strIsGmail and then call ServiceCallLogin,
 * which sends six named values to the getFirmList web method on a worker thread. The nested
 * fileHandler sorts the reply by its prefix and posts every dialog and screen change back to the
 * main looper, either showing an alert or opening FirmActivity, and may save the login to the
 * LoginPref preferences. State is shared through static Constants fields: the spinner writes the
 * chosen year and service name, and a successful reply writes the firm list and login data that
 * later screens read. Before a password login the form controls are disabled, and each alert's OK
 * button or the success path enables them again.
 */
package com.tormetro.BranchMbos;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ChangeThemeAlert;
import com.tormetro.Common.Constants;
import com.tormetro.Common.FinyrGetset;
import com.tormetro.Common.VersionAlert;
import com.tormetro.CustomAdapter.CustAdaSpFinyr;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText edtUsername, edtPassword;
    Button btnSubmit;

    /**
     * Hold the values for one login attempt. The Submit handler or firebaseAuthWithGoogle sets
     * them, and ServiceCallLogin and the reply handler read them later.
     */
    String strUsrId, strPwd,strSPFin;
    /**
     * Spinner index as text, such as "2", set on each selection and saved under the
     * financialyearposition key when the user chooses to save the password.
     */
    String pos;

    TextView tooltitle, txtForgotPassword, Versiontxt;

    private ProgressDialog pDialog;
    /**
     * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the download
     * progress dialog only for this id.
     */
    public static final int progress_bar_type = 0;
    Spinner spnFinyr;
    ImageView ImageSpn;
    /**
     * Static and assigned in onCreate only when Google sign-in is enabled; signOut and
     * firebaseAuthWithGoogle use it only under that same setting.
     */
    public static FirebaseAuth mAuth;

    DrawerLayout mDrawerLayout;
    NavigationView mNavigationView;

    List<FinyrGetset> FinYrs;

    CustAdaSpFinyr custAdaSpFinyr;
    Uri URI;
    RotateLoading pb;
    ImageView gmLogin;

    /**
     * Preference file name and the keys under which the saved login is stored; logging out from
     * the drawer clears the whole file.
     */
    String MyPREFERENCES = "LoginPref";
    public final String userId = "userId";
    public final String Pass = "password";
    public final String FinYr = "financialyear";
    public final String FinYrPos = "financialyearposition";
    public final String LDConStr = "connectionString";
    String FinancialYr;

    String FinancialYrPos;
    String Ld_ConStr;
    SharedPreferences sharedpreferences;

    /**
     * Becomes true only when the permission check reports that both storage permissions are
     * granted; Submit asks again while it is still false.
     */
    boolean permission = false;
    public static GoogleSignInClient mGoogleSignInClient;
    private static final String TAG = "GoogleActivity";
    /**
     * Sent to the server as IsGmail: "N" for a typed password and "Y" after Google sign-in. The
     * reply handler also uses it to decide whether to offer saving the password.
     */
    public String strIsGmail="N";
    /**
     * Current visibility of the password text, flipped by taps on the field's right-hand icon.
     */
    boolean showPassword = false;
    /**
     * Saved login read from preferences, with the literal string "null" standing for "nothing
     * saved".
     */
    String UserId, Password;
    /**
     * Request code that pairs the Google sign-in intent with its result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * All setup runs inside one try block, so an exception at any step silently skips the
     * remaining setup, such as listeners, spinner and saved-login fill.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            tooltitle = findViewById(R.id.toolTitlenew);
            txtForgotPassword = findViewById(R.id.txtForgotPassword);
            spnFinyr = findViewById(R.id.spnfinYears);
            edtUsername = findViewById(R.id.txtUid);
            edtPassword = findViewById(R.id.txtPaswd);

            btnSubmit = findViewById(R.id.btnLgSubmit);
            Versiontxt = findViewById(R.id.versn);
            ImageSpn = findViewById(R.id.imgSpn);
            pb = findViewById(R.id.rotateloading);
            gmLogin=findViewById(R.id.gmLogin);

            // For every package except the two listed, the user name filter turns typed letters to
            // upper case, so "ab12" is entered as "AB12".
            if (!Constants.appPackage.trim().equals("com.religarebr.BranchMbos") && !Constants.appPackage.trim().equals("com.adityabirlabr.BranchMbos")) {
                edtUsername.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            }

            // Tapping the right-hand drawable toggles password visibility
            edtPassword.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // right-hand visibility icon.
                    final int DRAWABLE_RIGHT = 2;
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts as a tap on the icon when its X lies within the icon's
                        // width of the field's right edge; for example, with right at 1000 and a
                        // 64-pixel icon, X must be at least 936.
                        if(event.getRawX() >= (edtPassword.getRight() - edtPassword.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            // With an empty field the tap is still consumed, but visibility does
                            // not change.
                            if(!edtPassword.getText().toString().trim().isEmpty()) {
                                if (!showPassword) {
                                    showPassword = true;
                                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_pass, 0, R.drawable.ic_visibleonwhite, 0);
                                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                    // Moves the cursor to the end so it stays after the last
                                    // character once the transformation method has changed.
                                    edtPassword.setSelection(edtPassword.getText().length());
                                } else {
                                    showPassword = false;
                                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_pass, 0, R.drawable.ic_visibleoffwhite, 0);
                                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    edtPassword.setSelection(edtPassword.getText().length());
                                }
                            }
                            // Returning true consumes the icon tap, so the EditText's own touch
                            // handling doesn't run for it; taps elsewhere return false and behave
                            // normally.
                            return true;
                        }
                    }
                    return false;
                }
            });
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
                Versiontxt.setText("Version No  " + Constants.VersionNO);
            // Asks for storage permissions as soon as the screen opens; login itself does not
            // depend on the result.
            requestStoragePermission();
            mDrawerLayout = findViewById(R.id.drawerLayoutnew);
            mNavigationView = findViewById(R.id.shitstuffnew);

            ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
            mDrawerToggle.syncState();
            mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // Recomputed on every drawer state change, so the menu reflects the
                    // preferences as they are at that moment, including just after a logout.
                    SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    String Lduid = prefs.getString(userId, "null");

                    // The "null" default means no saved user, so the sign-out item is hidden.
                    if (Lduid.equals("null")) {
                        mNavigationView.getMenu().findItem(R.id.sgnout).setVisible(false);
                    } else {
                        mNavigationView.getMenu().findItem(R.id.sgnout).setVisible(true);
                    }

                    // With Google sign-in enabled, sign-out is always shown, overriding the check
                    // above.
                    if (Constants.GoogleSignIn.trim().equalsIgnoreCase("yes") || Constants.GoogleSignIn.trim().equalsIgnoreCase("y")) {
                        mNavigationView.getMenu().findItem(R.id.sgnout).setVisible(true);
                    }

                    // The share item appears only when isPlaystore is exactly "Y", because the
                    // shared text is a store link.
                    if(Constants.isPlaystore.equals("Y")){
                        mNavigationView.getMenu().findItem(R.id.share).setVisible(true);
                    }else{
                        mNavigationView.getMenu().findItem(R.id.share).setVisible(false);
                    }

                        mNavigationView.getMenu().findItem(R.id.Verson).setVisible(true).setTitle("Version No   " + Constants.VersionNO);
                }
            });
            // Each menu id is checked in its own if block, so exactly one branch matches a tap.
            // The listener returns false so the item is not shown as selected, and returns true
            // only when an exception was caught.
            mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    try {

                        mDrawerLayout.closeDrawers();
                        Intent i = new Intent();

                        if (menuItem.getItemId() == R.id.share) {

                            // Store link built from the app package, with the subject and a
                            // download message added in front of it.
                            String shareBody = "https://play.google.com/store/apps/details?id=" + Constants.appPackage;
                            try {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.appName);
                                String thisIsMessage = "\nPlease download the latest version of " + Constants.appName + " from google play store \n\n";
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, (thisIsMessage + shareBody));
                                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }

                        if (menuItem.getItemId() == R.id.hlp) {
                            try {
                                Toast.makeText(LoginActivity.this, "This feature is Coming Soon.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                               e.getMessage();
                            }

                        }

                        if (menuItem.getItemId() == R.id.feedback) {
                            Intent intent = new Intent(LoginActivity.this, FeedBackActivity.class);
                            startActivity(intent);
                        }

                        if (menuItem.getItemId() == R.id.rate) {
                            // Tries the market: scheme first; if no app handles it, the catch
                            // opens the same page over http instead.
                            Uri uri = Uri.parse("market://details?id=" + Constants.appPackage);
                            Intent goTomarket = new Intent(Intent.ACTION_VIEW, uri);
                            // The flags open the store page as its own document task and keep it
                            // out of this app's back stack.
                            goTomarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(goTomarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Constants.appPackage)));
                            }
                        }
                        if (menuItem.getItemId() == R.id.theme) {
                            try {
                                new ChangeThemeAlert(LoginActivity.this).showColorPIckerDialog();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }

                        if (menuItem.getItemId() == R.id.sgnout) {
                            // The confirmation cannot be dismissed by tapping outside, so the user
                            // must choose NO or YES.
                            final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Are you sure you want to logout ?");
                            alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                }
                            });
                            alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                    // commit writes synchronously and removes every key in the
                                    // file, so the saved user, password, year and connection
                                    // string are all gone before the fields are cleared.
                                    sharedPreferences.edit().clear().commit();

                                    edtUsername.setText("");
                                    edtPassword.setText("");
                                    // Selecting index 0 also fires the spinner listener, which
                                    // writes the first year's values into Constants.
                                    spnFinyr.setSelection(0);
                                    Toast.makeText(LoginActivity.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                    // signOut only acts when Google sign-in is enabled; otherwise
                                    // the logout consists of clearing preferences and fields.
                                    signOut();
                                }
                            });
                            alertDialog.show();

                        }

                        if (menuItem.getItemId() == R.id.contact) {
                            TextView alertText = new TextView(LoginActivity.this);
                            // One listed package turns only e-mail addresses into links; every
                            // other package also links phone numbers, map addresses and web URLs.
                            if (Constants.appPackage.equals("com.integratedbo.drawerwithswipetabs"))
                                alertText.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
                            else
                                alertText.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES | Linkify.WEB_URLS);
                            alertText.setText("  Email :  " + Constants.ContactEmail + "\n\n  Contact : " + Constants.ContactNo);
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setTitle("Contact Us\n\n")
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setView(alertText)
                                    .create()
                                    .show();
                        }
                        return false;
                    } catch (Exception e) {
                        e.getMessage();
                        return true;
                    }
                }
            });
            txtForgotPassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent myInt1 = new Intent(LoginActivity.this, ForgetPassword.class);
                    startActivity(myInt1);
                }

            });
            // The spinner shares the list object loaded by SplashScreen; onItemSelected and the
            // saved-year search below both index into this same list.
            FinYrs = SplashScreen.finList;
            custAdaSpFinyr = new CustAdaSpFinyr(LoginActivity.this, FinYrs);
            spnFinyr.setAdapter(custAdaSpFinyr);
            ImageSpn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    spnFinyr.performClick();
                }
            });

            spnFinyr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes FinYrs directly, so the adapter must show the list in
                    // the same order.
                    FinyrGetset spin=FinYrs.get(position);
                    pos=String.valueOf(position);
                    // Writes the chosen year and service name into Constants, where
                    // ServiceCallLogin reads them. The login therefore uses whatever is selected
                    // at the moment Submit is pressed.
                    Constants.ConLDFinYrs=spin.get_finYrs();
                    Constants.LD_ConStr=spin.get_serviceName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            btnSubmit.setOnClickListener(this);

            SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            UserId = sharedPreferences.getString(userId, "null");
            Password = sharedPreferences.getString(Pass, "null");
            FinancialYr = sharedPreferences.getString(FinYr, "null");
            FinancialYrPos = sharedPreferences.getString(FinYrPos, "null");
            Ld_ConStr = sharedPreferences.getString(LDConStr, "null");
            // The saved financial year is selected again, wherever the splash's list now has it.
            for (int i = 0; i < FinYrs.size(); i++) {
                // Compares by year text rather than by the saved position, so a reordered list
                // still finds the year. If the year appears twice, the last match is selected; if
                // it is absent, the spinner keeps its default selection.
                if (FinYrs.get(i).get_finYrs().equals(FinancialYr)) {
                    spnFinyr.setSelection(i);
                }
            }

            // Fields are filled only when a user was saved; the password is filled together with
            // it.
            if (!UserId.equals("null")) {
                edtUsername.setText(UserId);
                edtPassword.setText(Password);
            }

            // The static flag is cleared after the alert is shown, so the version alert appears at
            // most once per process even if this screen opens again.
            if (Constants.showVersionAlert) {
                new VersionAlert(this).Versionalert();
                Constants.showVersionAlert = false;
            }

            if (Constants.GoogleSignIn.trim().equalsIgnoreCase("yes") || Constants.GoogleSignIn.trim().equalsIgnoreCase("y")) {
                gmLogin.setVisibility(View.VISIBLE);
                // requestIdToken makes the returned account carry an ID token, which
                // firebaseAuthWithGoogle exchanges for a Firebase credential.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail().build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

                //init the firebase variable
                mAuth = FirebaseAuth.getInstance();

                gmLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //listener for the google login button
                        //starts the Google sign-in flow, handled in onActivityResult
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        // The result arrives in onActivityResult under RC_SIGN_IN.
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }
                });
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the Submit button is routed here; other ids fall through the switch and do nothing.
        switch (v.getId()) {

            case R.id.btnLgSubmit:
               try {


                    // Storage is needed only to download and share PDFs, so logging in does not wait
                    // for that permission.
                    if (!permission) {
                        requestStoragePermission();
                    }

                    edtUsername.clearFocus();
                    edtPassword.clearFocus();

                    // Disabling the controls blocks a second submit and stops the year from
                    // changing while a request is running; the dialogs' OK handlers and the
                    // success paths enable them again.
                    btnSubmit.setEnabled(false);
                    edtUsername.setEnabled(false);
                    edtPassword.setEnabled(false);
                    spnFinyr.setEnabled(false);

                    strUsrId = "";
                    strPwd = "";
                    strSPFin = "";

                    // Reads the same two fields through findViewById and trims them, so input made
                    // of spaces alone counts as empty.
                    strUsrId = ((EditText) findViewById(R.id.txtUid)).getText().toString().trim();
                    strPwd = ((EditText) findViewById(R.id.txtPaswd)).getText().toString().trim();
                    if (!strUsrId.trim().isEmpty() && !strPwd.trim().isEmpty()) {
                        // Resets the flag so an earlier Google attempt does not mark this
                        // typed-password login as a Google one.
                        strIsGmail="N";
                        ServiceCallLogin();

                    } else {
                        // Empty input never reaches the server; the alert's OK button restores the
                        // controls that were disabled above.
                        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                        alertDialog.setTitle("Alert Dialog");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("User ID & Password Should not be empty.");
                        alertDialog.setIcon(R.drawable.spam);
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                {
                                    btnSubmit.setEnabled(true);
                                    pb.stop();
                                    edtUsername.setEnabled(true);
                                    edtPassword.setEnabled(true);
                                    spnFinyr.setEnabled(true);
                                }

                            }
                        });

                        // Showing Alert Message
                        alertDialog.show();
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    private void ServiceCallLogin() {
        // The loading animation is stopped later by the reply handler or by the handlers of the
        // dialogs it shows.
        pb.start();
        PropertyInfo pic101[] = new PropertyInfo[6];
        PropertyInfo p0 = new PropertyInfo();
        PropertyInfo p1 = new PropertyInfo();
        PropertyInfo p2 = new PropertyInfo();
        PropertyInfo p3 = new PropertyInfo();
        PropertyInfo p4 = new PropertyInfo();
        PropertyInfo p14 = new PropertyInfo();
        PropertyInfo p15 = new PropertyInfo();
        // Server-side parameter names for user, password, connection string, financial year, login
        // date and the Google flag; the year and connection string come from the spinner's last
        // selection.
        p0.setName("lcUserName");
        p0.setValue(strUsrId);
        p1.setName("lcPassword");
        p1.setValue(strPwd);
        p2.setName("lcDataString");
        p2.setValue(Constants.LD_ConStr);
        p3.setName("lcFinancialYear");
        p3.setValue(Constants.ConLDFinYrs);
        p4.setName("lcLoginDate");
        p4.setValue(Constants.ConTodayDate);
        p14.setName("IsGmail");
        p14.setValue(strIsGmail);

        pic101[0] = p0;
        pic101[1] = p1;
        pic101[2] = p2;
        pic101[3] = p3;
        pic101[4] = p4;
        pic101[5] = p14;

        // Only the six entries placed in pic101 are sent.
        initiateSerViceCall("getFirmList", pic101);

    }

    /**
     * Network work runs on a new thread because Android forbids network access on the main thread;
     * every UI change is posted back with a main-looper Handler.
     */
    private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {

        final Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // The connectivity check also runs on this worker thread. When it fails, no
                    // request is sent and an alert is posted instead.
                    if (AppStatus.getInstance(LoginActivity.this).isInternetAccessible()) {
                        try {
                            String response = AndroidUtils.callWebService(methodName, p);
                            Message msgObj = new Message();
                            msgObj.obj = response;
                            // Parses the reply on the worker thread; fileHandler itself posts
                            // every UI step to the main thread.
                            fileHandler(response);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    } else {
                        try {

                            // The 10 ms delay just queues the alert on the main thread; its OK
                            // button restores the disabled controls.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Internet Not Connected");

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            pb.stop();
                                            btnSubmit.setEnabled(true);
                                            edtUsername.setEnabled(true);
                                            edtPassword.setEnabled(true);
                                            spnFinyr.setEnabled(true);
                                        }
                                    });


                                    // Showing Alert Message
                                    alertDialog.show();

                                }
                            }, 10);

                        } catch (Exception ex) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    pb.stop();
                                }
                            }, 10);

                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }


            // Sorts the reply in this order: transport failure text, "99~" success, "01~" message,
            // then anything else, which is shown as it stands.
            private void fileHandler(final String resp) {
                try {


                    // An empty reply, a socket timeout, an unresolved host or an HTTP 500 text are
                    // all reported to the user as "Server cannot be connected".
                    if (resp.equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
                            || resp.trim().equals("")
                            || resp.trim().equals("java.net.SocketTimeoutException")
                            || resp.trim().contains("No address associated with hostname")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setMessage("Server cannot be connected" + "\n" + "Please Try Later");

                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            btnSubmit.setEnabled(true);
                                            pb.stop();
                                            edtUsername.setEnabled(true);
                                            edtPassword.setEnabled(true);
                                            spnFinyr.setEnabled(true);
                                        }
                                    });
                                    alertDialog.show();


                                } catch (Exception ex) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            pb.stop();
                                        }
                                    }, 10);
                                }


                            }
                        }, 1000);
                    } else if (resp.trim().startsWith("99~")) {
                        // The entered credentials are stored first because the check below
                        // compares them with the saved ones.
                        Constants.LD_UID = strUsrId;
                        Constants.LD_PWD = strPwd;
                        // The limit of -1 keeps empty fields, so "99~F~L~C~M~U~P" gives seven
                        // parts, and a trailing "~" adds an empty last part instead of dropping
                        // it.
                        final  String[] Ressplit = resp.split("\\~", -1);

                        // Fields 1 to 4 become the firm list, last login, a second connection
                        // string and a masking flag. A reply with fewer than five parts throws
                        // here and ends in the final catch.
                        Constants.LD_Firms = Ressplit[1];
                        Constants.LastLogin = Ressplit[2];
                        Constants.Rak_ConStr = Ressplit[3];
                        Constants.MaskedCheck = Ressplit[4];

                        SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        UserId = prefs.getString(userId, "null");
                        Password = prefs.getString(Pass, "null");

                        // When the typed user and password already match the saved ones, there is
                        // no save prompt and FirmActivity opens directly.
                        if (UserId.equals(Constants.LD_UID) && Password.equals(Constants.LD_PWD)) {
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    pb.stop();
                                    edtUsername.setEnabled(true);
                                    edtPassword.setEnabled(true);
                                    btnSubmit.setEnabled(true);
                                    spnFinyr.setEnabled(true);

                                    // For the two listed packages, fields 5 and 6 of the reply
                                    // replace the login held in Constants, after the comparison
                                    // above has used the typed values.
                                    if (Constants.appPackage.trim().equals("com.religarebr.BranchMbos") || Constants.appPackage.trim().equals("com.adityabirlabr.BranchMbos")) {
                                        Constants.LD_UID = Ressplit[5];
                                        Constants.LD_PWD = Ressplit[6];
                                    }
                                    Intent myInt1 = new Intent(LoginActivity.this, FirmActivity.class);
                                    startActivity(myInt1);


                                }
                            }, 10);


                        } else {

                            // Same replacement as on the direct path. The YES handler below still
                            // saves the typed values for these packages, so the next comparison
                            // finds a match.
                            if (Constants.appPackage.trim().equals("com.religarebr.BranchMbos") || Constants.appPackage.trim().equals("com.adityabirlabr.BranchMbos")) {
                                Constants.LD_UID = Ressplit[5];
                                Constants.LD_PWD = Ressplit[6];
                            }


                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // Only typed-password logins get the save prompt; a Google
                                    // login opens FirmActivity directly.
                                    if (strIsGmail.trim().equalsIgnoreCase("N")) {
                                        AlertDialog alertDialog8 = new AlertDialog.Builder(LoginActivity.this).create();
                                        alertDialog8.setCancelable(false);
                                        alertDialog8.setTitle("Alert");
                                        alertDialog8.setMessage("Do you want to save password?");
                                        alertDialog8.setIcon(R.drawable.spam);
                                        alertDialog8.setButton("NO", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                btnSubmit.setEnabled(true);
                                                pb.stop();
                                                edtUsername.setEnabled(true);
                                                edtPassword.setEnabled(true);
                                                btnSubmit.setEnabled(true);
                                                spnFinyr.setEnabled(true);

                                                Intent myInt10 = new Intent(LoginActivity.this, FirmActivity.class);
                                                startActivity(myInt10);
                                            }
                                        });

                                        alertDialog8.setButton2("YES", new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog, int which) {
                                                btnSubmit.setEnabled(true);
                                                pb.stop();
                                                edtUsername.setEnabled(true);
                                                edtPassword.setEnabled(true);
                                                btnSubmit.setEnabled(true);
                                                spnFinyr.setEnabled(true);


                                                // Both branches store the same set of keys. For
                                                // packages other than the two listed, LD_UID and
                                                // LD_PWD still equal the typed values at this point.
                                                if (Constants.appPackage.trim().equals("com.religarebr.BranchMbos") || Constants.appPackage.trim().equals("com.adityabirlabr.BranchMbos")) {
                                                    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedpreferences.edit();

                                                    editor.putString(userId, strUsrId);
                                                    editor.putString(Pass, strPwd);
                                                    editor.putString(FinYr, Constants.ConLDFinYrs);
                                                    editor.putString(FinYrPos, pos);
                                                    editor.putString(LDConStr, Constants.LD_ConStr);
                                                    // apply writes in the background, so FirmActivity
                                                    // can open before the write completes.
                                                    editor.apply();
                                                }else{
                                                    sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = sharedpreferences.edit();

                                                    editor.putString(userId, Constants.LD_UID);
                                                    editor.putString(Pass, Constants.LD_PWD);
                                                    editor.putString(FinYr, Constants.ConLDFinYrs);
                                                    editor.putString(FinYrPos, pos);
                                                    editor.putString(LDConStr, Constants.LD_ConStr);
                                                    editor.apply();
                                                }

                                                Intent myInt1 = new Intent(LoginActivity.this, FirmActivity.class);
                                                startActivity(myInt1);
                                                mDrawerLayout.closeDrawers();


                                            }
                                        });
                                        alertDialog8.show();
                                    } else {
                                        Intent myInt1 = new Intent(LoginActivity.this, FirmActivity.class);
                                        startActivity(myInt1);
                                        mDrawerLayout.closeDrawers();


                                        pb.stop();
                                    }

                                }
                            }, 10);

                        }
                    } else if (resp.startsWith("01~")) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog9 = new AlertDialog.Builder(LoginActivity.this).create();
                                alertDialog9.setCancelable(false);
                                alertDialog9.setTitle("Alert");
                                // Removes the three-character prefix, so "01~Invalid user" is
                                // shown as "Invalid user".
                                alertDialog9.setMessage(resp.trim().substring(3));
                                alertDialog9.setIcon(R.drawable.spam);
                                alertDialog9.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        btnSubmit.setEnabled(true);
                                        pb.stop();
                                        edtUsername.setEnabled(true);
                                        edtPassword.setEnabled(true);
                                        btnSubmit.setEnabled(true);
                                        spnFinyr.setEnabled(true);
                                    }
                                });
                                alertDialog9.show();
                            }
                        }, 50);
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog9 = new AlertDialog.Builder(LoginActivity.this).create();
                                alertDialog9.setCancelable(false);
                                alertDialog9.setTitle("Alert");
                                alertDialog9.setMessage(resp.trim());
                                alertDialog9.setIcon(R.drawable.spam);
                                alertDialog9.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        btnSubmit.setEnabled(true);
                                        pb.stop();
                                        edtUsername.setEnabled(true);
                                        edtPassword.setEnabled(true);
                                        btnSubmit.setEnabled(true);
                                        spnFinyr.setEnabled(true);
                                    }
                                });
                                alertDialog9.show();
                            }
                        }, 50);

                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // Any exception while parsing or posting only stops the loading animation.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            pb.stop();
                        }
                    }, 10);
                }
            }
        });
        t.start();
    }

    /**
     * Dexter checks both storage permissions and asks for any that are missing. onSameThread
     * delivers the callbacks on the calling thread.
     */
    private void requestStoragePermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The flag is set only when both are granted, and is never cleared here.
                        if (report.areAllPermissionsGranted()) {
                            permission = true;
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, final PermissionToken token) {
                        // Continues to the system prompt without showing a custom explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }

    /**
     * GOTO SETTINGS opens this app's settings page; Cancel only closes the dialog.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to download and share pdf. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens the system details page for this package. The request code 101 is not checked,
        // because onActivityResult only handles RC_SIGN_IN.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Downloads the URL in the first argument on a background thread, shows progress in the
     * managed dialog, and then tries to open a local PDF.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);

        }


        @Override
        protected String doInBackground(String... f_url) {
            // Without internet it returns the "NoInternet" marker, which onPostExecute turns into
            // an alert.
            if (AppStatus.getInstance(LoginActivity.this).isInternetAccessible()) {
                int count;

                try {
                    URL url = new URL(f_url[0]);
                    String path = f_url[1];

                    URLConnection connection = url.openConnection();
                    HttpURLConnection c = (HttpURLConnection) connection;

                    c.connect();

                    // Any earlier copy of the target file is deleted before the new download
                    // writes it.
                    File yourFile = new File(Environment.getExternalStorageDirectory() + "/testthreepdf/mboshelp.pdf");
                    if (yourFile.exists()) {
                        yourFile.delete();
                    }
                    int lenghtOfFile = c.getContentLength();

                    // download the file
                    InputStream input = c.getInputStream();

                    // Output stream
                    OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/testthreepdf/mboshelp.pdf");

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                    // The marker strings "Successfull" and "NoInternet" are matched exactly in
                    // onPostExecute; a caught exception returns null.
                    return "Successfull";

                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                }

                return null;
            } else {
                return "NoInternet";
            }
        }


        protected void onProgressUpdate(String... progress) {

            // Progress arrives as text from publishProgress and is parsed back to an int between 0
            // and 100 for the bar.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String strVal) {
            super.onPostExecute(strVal);
            try {
                // The managed dialog is reused on later showDialog calls, so its progress is reset
                // to 0 for the next download.
                dismissDialog(progress_bar_type);
                pDialog.setProgress(0);
                if (strVal.equals("NoInternet")) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Internet not Available. Please try again");
                    alertDialog.setIcon(R.drawable.spam);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    alertDialog.show();
                } else if (strVal.equals("Successfull")) {
                    final File yourFile = new File(Environment.getExternalStorageDirectory() + "/testthreepdf/maven.pdf");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        URI = FileProvider.getUriForFile(
                                LoginActivity.this,
                                Constants.appPackage + ".fileprovider",
                                yourFile);

                    } else {
                        URI = Uri.fromFile(yourFile);
                    }
                    Intent homeVideoIntent = new Intent(Intent.ACTION_VIEW);
                    homeVideoIntent.setType("text/plain");
                    // Grants the receiving app read access to the content URI.
                    homeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    homeVideoIntent.putExtra(Intent.EXTRA_STREAM, URI);

                    try {
                        startActivity(homeVideoIntent);

                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(LoginActivity.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Does not call super, so Back only shows the prompt. YES finishes this activity and every
     * activity in its affinity and then ends the process; NO leaves everything as it was.
     */
    public void onBackPressed() {

        final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Do you Want to Close the Application");
        alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                ActivityCompat.finishAffinity(LoginActivity.this);
                System.exit(0);
            }
        });

        alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        alertDialog.show();


    }


    public void onDestroy() {
        super.onDestroy();

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, and its text
                // is shown in a toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                Log.w(TAG, "Google sign in failed", e);

            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. The listener is tied to this
     * activity, so it is removed if the activity stops first.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, log in to the service with the account's e-mail
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            // After Firebase sign-in the account's e-mail is sent as both user and
                            // password, with IsGmail "Y", through the same ServiceCallLogin path
                            // as a typed login. The form controls are not disabled on this path.
                            strUsrId = user.getEmail();
                            strPwd=  user.getEmail();
                            strIsGmail="Y";
                            ServiceCallLogin();
                        } else {
                            // If sign in fails, the user is told and can still log in with a password.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Google sign-in failed", Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    /**
     * Signs out of both Firebase and the Google sign-in client, only when Google sign-in is
     * enabled; any exception is swallowed, and the completion listener does nothing.
     */
    public void signOut() {

        if (Constants.GoogleSignIn.trim().equalsIgnoreCase("yes") || Constants.GoogleSignIn.trim().equalsIgnoreCase("y")) {
            try {
                mAuth.signOut();
                mGoogleSignInClient.signOut()
                        .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                            }
                        });

            } catch (Exception e) {
               e.getMessage();
            }
        }

    }
}
