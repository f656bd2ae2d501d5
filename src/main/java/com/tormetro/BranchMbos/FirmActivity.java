/*
 * Shows the firms the signed-in user may open, then connects to the chosen firm and loads its menu
 * entries before opening the menu screen. On create, a background thread parses the firm JSON held
 * in Constants.LD_Firms and sends message 1 to a main-thread handler, which sorts the list and
 * binds it to the ListView. A tap copies the firm's fields into Constants and calls the
 * ConnectToLdBO SOAP method. A "99~" reply stores dates and branch data in Constants and chains a
 * GetMenuList call, whose JSON fills Constants.menuList and starts MenusActivity. The selector
 * field tells the shared reply handler which call answered, and errors surface as dialogs or
 * toasts posted to the main looper, which stop the spinner and re-enable the list. A navigation
 * drawer adds share, theme, sign-out, rate, feedback and contact actions.
 */
package com.tormetro.BranchMbos;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ChangeThemeAlert;
import com.tormetro.Common.Constants;
import com.tormetro.Common.VersionAlert;
import com.tormetro.CustomAdapter.CustAdaFirmAdapter;
import com.tormetro.CustomAdapter.FirmGetset;
import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Implements OnItemClickListener itself, so onItemClick below receives taps on the firm list once
 * onCreate registers this activity as the listener.
 */
public class FirmActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {


    /**
     * JSON keys read from each object of a "GT" array. The first four describe a firm in PageSlid,
     * and NASPUNIQUEID is the value jsonParsing collects into Constants.menuList.
     */
    static String NODE_FIRMNUM = "CFIRMNUMBER", NODE_BRANCHID = "CDBID", NODE_FINYRS = "CLDFY", NODE_FIRMNAME = "CFIRMNAME", NODE_UNID = "NASPUNIQUEID";

    ListView listView1;
    RotateLoading progressBar1;
    TextView tooltitle, Versiontxt, txtLoginBy, txtLastLoginDate;
    /**
     * Name of the SharedPreferences file. The drawer reads the stored user id from it, and
     * sign-out clears every key in it.
     */
    public String MyPREFERENCES = "LoginPref";

    //DrawerLayout
    DrawerLayout mDrawerLayout;
    //Drawer Items
    NavigationView mNavigationView;

    /**
     * Created in onCreate on the main thread. PageSlid, running on a worker thread, sends it
     * message 1 once FirmList is filled.
     */
    public Handler handler = null;
    /**
     * Preference keys; the drawer reads the userId key to decide whether the sign-out item is
     * visible.
     */
    public final String userId = "userId", Pass = "password", FinYr = "financialyear", LDConStr = "connectionString";

    ImageView Logo;
    CustAdaFirmAdapter custAdaFirmAdapter;
    /**
     * Built by PageSlid on the loader thread, sorted by the handler, then indexed by the tapped
     * position in onItemClick.
     */
    List<FirmGetset> FirmList;

    /**
     * Names the SOAP request in flight, "connecttoldbo" or "menulist". It is set before the worker
     * thread starts and read by fileHandler on that thread to choose how to parse the reply.
     */
    String selector = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm);
        // All setup runs inside one try. An exception at any step ends setup there, because the
        // final catch only reads the message, so the steps after it do not run.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);     //Attaching the layout to the toolbar object
            tooltitle = (TextView) findViewById(R.id.toolTitlenew);
            listView1 = (ListView) findViewById(R.id.firmListView);
            Logo = (ImageView) findViewById(R.id.logimg);
            Versiontxt = (TextView) findViewById(R.id.txtfirmVersionNo);
            txtLoginBy = (TextView) findViewById(R.id.txtloginBy);
            txtLastLoginDate = (TextView) findViewById(R.id.txtLastLoginDate);

            // Lets AppCompat inflate vector drawables referenced from resources on older platform
            // versions.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            // Decodes the logo resource and wraps it in a circular, anti-aliased
            // RoundedBitmapDrawable, so the header image shows as a circle.
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logo);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), icon);
            roundedBitmapDrawable.setCircular(true);
            roundedBitmapDrawable.setAntiAlias(true);
            Logo.setImageDrawable(roundedBitmapDrawable);

            // Header labels come from values already stored in Constants before this screen opens.
            Versiontxt.setText("Version No :  " + Constants.VersionNO);
            txtLoginBy.setText("Logged In As:  " + Constants.LD_UID);
            txtLastLoginDate.setText("Last Login Date :  " + Constants.LastLogin);

            // A Handler built with no Looper argument binds to the thread that creates it, here
            // the main thread, so handleMessage may touch views. It must exist before the loader
            // thread starts further down, because PageSlid posts to it.
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // Only message 1 is handled; PageSlid sends it only after adding at least one
                    // firm to FirmList.
                    if (msg.what == 1) {

                        try {


                            custAdaFirmAdapter = new CustAdaFirmAdapter(FirmActivity.this, FirmList);

                            // Sorts FirmList in place with StringAscComparator, newest financial
                            // year first, so tap positions in onItemClick index the same order the
                            // list shows. A null financial year throws here and lands in the
                            // catch, which only stops the spinner.
                            Collections.sort(FirmList, StringAscComparator);
                            listView1.setAdapter(custAdaFirmAdapter);
                            custAdaFirmAdapter.notifyDataSetChanged();
                            // The spinner stops only after the adapter is attached.
                            progressBar1.stop();

                        } catch (Exception ex) {

                            // Error path: the spinner is stopped through a runnable posted to the
                            // main looper.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                }
                            }, 10);
                        }
                    }

                }
            };

            // Assigned after the handler is built but before the loader thread starts, so it is
            // set by the time any message or posted runnable uses it.
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            // Runs until the list is bound or a failure path posts a stop.
            progressBar1.start();

            //NavigationView Initialization
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayoutnew);
            mNavigationView = (NavigationView) findViewById(R.id.shitstuffnew);

            // Setup drawer view for Back Button and OpenDrawer
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
            // The toggle ties the toolbar's indicator to the drawer.
            mDrawerLayout.setDrawerListener(drawerToggle);

            // Makes the toolbar indicator match the drawer's current open or closed state.
            drawerToggle.syncState();

            // Only onDrawerStateChanged does work. It recomputes menu visibility on every drawer
            // state change, so the menu reflects the current preferences and Constants each time
            // the drawer moves.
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
                    // Getting user id from shared preference

                    SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    // The literal text "null" is the default, so a missing user id is detected by
                    // comparing against that text rather than against a null reference.
                    String mUserID = prefs.getString(userId, "null");


                    if (mUserID.equals("null"))  //If the user is not logged in then it will set signout option to invisible
                    {
                        mNavigationView.getMenu().findItem(R.id.sgnout).setVisible(false);

                    } else
                        mNavigationView.getMenu().findItem(R.id.sgnout).setVisible(true);


                    // The sign-in flag forces sign-out to show even when no user id is stored. It
                    // matches "yes" or "y" after trimming, ignoring case, so " Y " also counts.
                    if (Constants.GoogleSignIn.trim().equalsIgnoreCase("yes") || Constants.GoogleSignIn.trim().equalsIgnoreCase("y")) {
                        mNavigationView.getMenu().findItem(R.id.sgnout).setVisible(true);

                    }

                    // Unlike the sign-in flag, this check is exact and case-sensitive: only "Y"
                    // shows the share item, and "y" hides it.
                    if (Constants.isPlaystore.equals("Y")) {
                        mNavigationView.getMenu().findItem(R.id.share).setVisible(true);

                    } else {
                        mNavigationView.getMenu().findItem(R.id.share).setVisible(false);

                    }

                    // The version item is always shown, and its title is rebuilt from
                    // Constants.VersionNO on each state change.
                    MenuItem version=mNavigationView.getMenu().findItem(R.id.Verson);
                    version.setVisible(true).setTitle("Version No   " + Constants.VersionNO);

                }
            });

            // Navigation view item on Click Listener

            mNavigationView.setNavigationItemSelectedListener(
                    new NavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(MenuItem menuItem) {
                            // Drawers close first. Each item id is then tested by its own if, and
                            // at most one matches a given tap.
                            try {
                                mDrawerLayout.closeDrawers();
                                Intent i = new Intent();

                                if (menuItem.getItemId() == R.id.share) {

                                    // Store page address built from Constants.appPackage; it is
                                    // appended to the share text below.
                                    String shareBody = "https://play.google.com/store/apps/details?id=" + Constants.appPackage;


                                    try {
                                        //Share plain text
                                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Constants.appName);
                                        String shareMessage = "\nPlease download the latest version of " + Constants.appName + " from google play store \n\n";

                                        shareMessage = shareMessage + shareBody;

                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }

                                if (menuItem.getItemId() == R.id.hlp) {
                                    // The help item only shows a toast and opens nothing.
                                    Toast.makeText(FirmActivity.this, "This feature is Coming Soon.", Toast.LENGTH_LONG).show();
                                }

                                if (menuItem.getItemId() == R.id.theme) {
                                    try {
                                        // The theme dialog comes from ChangeThemeAlert, bound to
                                        // this activity. Errors from it are swallowed so the
                                        // drawer keeps working.
                                        ChangeThemeAlert changeTheme = new ChangeThemeAlert(FirmActivity.this);
                                        changeTheme.showColorPIckerDialog();

                                    } catch (Exception e) {
                                        e.getMessage();
                                    }

                                }

                                if (menuItem.getItemId() == R.id.sgnout) {
                                    // A confirmation dialog that cannot be cancelled by tapping
                                    // outside. NO has an empty handler, so pressing it only
                                    // dismisses the dialog.
                                    AlertDialog alert = new AlertDialog.Builder(FirmActivity.this).create();
                                    alert.setTitle("Alert");
                                    alert.setCancelable(false);
                                    alert.setMessage("Are you sure you want to logout ?");
                                    alert.setButton("NO", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alert.setButton2("YES", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // commit() writes synchronously, so every key in
                                            // LoginPref, including the user id, is gone before
                                            // LoginActivity starts. The drawer's next check then
                                            // finds the "null" default.
                                            SharedPreferences settings = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();

                                            editor.clear().commit();
                                            Toast.makeText(FirmActivity.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(FirmActivity.this, LoginActivity.class);
                                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing
                                            // LoginActivity instance in this task to the front and
                                            // finishes any activities above it.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            LoginActivity mgl = new LoginActivity();
                                            mgl.signOut();

                                        }
                                    });
                                    alert.show();
                                }

                                if (menuItem.getItemId() == R.id.rate) {
                                    // The market scheme opens the store app directly on this
                                    // package's page.
                                    Uri uri = Uri.parse("market://details?id=" + Constants.appPackage);
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    // To count with Play market backstack, After pressing back button,
                                    // to taken back to our application, we need to add following flags to intent.
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                    // With no app registered for the market scheme, startActivity
                                    // throws ActivityNotFoundException, and the same page is
                                    // opened as a web address instead.
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + Constants.appPackage)));
                                    }
                                }

                                if (menuItem.getItemId() == R.id.feedback) {
                                    // Opens FeedBackActivity on top of this screen.
                                    Intent intent = new Intent(FirmActivity.this, FeedBackActivity.class);
                                    startActivity(intent);
                                }

                                if (menuItem.getItemId() == R.id.contact) {
                                    // A TextView built in code so its auto-link mask can be set
                                    // before it becomes the dialog's content view.
                                    final TextView message = new TextView(FirmActivity.this);
                                    // Linkify.ALL links web, email, phone and map text.
                                    // Linkify.EMAIL_ADDRESSES limits links to email addresses for
                                    // that one package.
                                    Integer integer = Linkify.ALL;
                                    if (Constants.appPackage.equals("com.integratedbo.drawerwithswipetabs"))
                                        integer = Linkify.EMAIL_ADDRESSES;
                                    // The mask must be set before setText, since auto-linking is
                                    // applied when the text is assigned.
                                    message.setAutoLinkMask(integer);
                                    message.setText("  Email :  " + Constants.ContactEmail + "\n\n  Contact : " + Constants.ContactNo);
                                    // The OK button has a null listener, so it only dismisses the
                                    // dialog.
                                    AlertDialog alertDialog = new AlertDialog.Builder(FirmActivity.this)
                                            .setTitle("Contact Us")
                                            .setPositiveButton(android.R.string.ok, null)
                                            .setView(message).create();
                                    alertDialog.show();

                                }
                            } catch (Exception ex) {
                                ex.getMessage();
                                // Returns true only when an exception was caught. The normal path
                                // returns false, which tells NavigationView not to show the tapped
                                // item as selected.
                                return true;
                            }

                            return false;
                        }
                    }
            );

            // Taps on firm rows go to onItemClick below.
            listView1.setOnItemClickListener(this);

            // Parses the firm list off the main thread. The handler and progressBar1 are already
            // assigned at this point.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    PageSlid();
                }
            });
            thread.start();

            // Constants.showVersionAlert is shared state: it is cleared after the first alert, so
            // later creations of this screen in the same process skip it.
            if (Constants.showVersionAlert) {
                VersionAlert versionAlert = new VersionAlert(FirmActivity.this);
                versionAlert.Versionalert();
                Constants.showVersionAlert = false;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Fills FirmList from the JSON string in Constants.LD_Firms, shaped as an object with a "GT"
     * array of firm objects. On success it sends message 1 to the handler. An empty string, an
     * empty array and any parse error each post the same "Firm List does not exist." toast and
     * stop the spinner.
     */
    public void PageSlid() {
        try {
            JSONObject jsonResponse;
            JSONArray dt = null;
            String NameJsonObj = Constants.LD_Firms;

            // An empty string skips parsing entirely and goes to the toast branch below.
            if (!NameJsonObj.equals("")) {
                JSONObject jsonObj = new JSONObject(NameJsonObj);
                // getJSONArray throws JSONException when "GT" is missing or is not an array; the
                // outer catch turns that into the toast.
                dt = jsonObj.getJSONArray("GT");
                // Each call replaces FirmList with a new list, so a reload never mixes in earlier
                // entries.
                FirmList = new ArrayList<>();

                if (dt.length() != 0) {
                    for (int i = 0; i < dt.length(); i++) {
                        FirmGetset content = new FirmGetset();
                        jsonResponse = dt.getJSONObject(i);
                        // getString throws if any of these keys is missing. One bad object
                        // abandons the whole list through the outer catch, and no partial list is
                        // shown. Every value is trimmed before it is stored.
                        content.set_FirmName(jsonResponse.getString(NODE_FIRMNAME).trim());
                        content.set_FirmNumber(jsonResponse.getString(NODE_FIRMNUM).trim());
                        content.set_BranchId(jsonResponse.getString(NODE_BRANCHID).trim());

                        content.set_FinYrs(jsonResponse.getString(NODE_FINYRS).trim());

                        FirmList.add(content);
                    }
                    // Hands off to the main thread; the worker thread never touches views.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty "GT" array: the worker thread cannot show a toast, so the stop and
                    // the toast are posted to the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();

                            Toast.makeText(FirmActivity.this, "Firm List does not exist.", Toast.LENGTH_SHORT).show();
                        }
                    }, 10);
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.stop();
                        Toast.makeText(FirmActivity.this, "Firm List does not exist.", Toast.LENGTH_SHORT).show();
                    }
                }, 10);
            }

        } catch (Exception e) {
            // Any exception during parsing ends here with the same toast as the empty cases.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    Toast.makeText(FirmActivity.this, "Firm List does not exist.", Toast.LENGTH_SHORT).show();
                }
            }, 10);
        }
    }

    // Sorts firms by financial year in descending order
    public static Comparator<FirmGetset> StringAscComparator = new Comparator<FirmGetset>() {
        // Compares the second argument's year to the first's, ignoring case, which reverses the
        // natural order. Example: for u1 "1" and u2 "2", "2".compareToIgnoreCase("1") is positive,
        // so u1 sorts after u2 and "2" is listed first.
        @Override
        public int compare(FirmGetset u1, FirmGetset u2) {
            String finYrs1 = u1.get_FinYrs();
            String finYrs2 = u2.get_FinYrs();
            return finYrs2.compareToIgnoreCase(finYrs1);
        }
    };

    /**
     * Starts the two-step server handshake for the tapped firm.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            progressBar1.start();
            // Disabling the list blocks further taps while requests are in flight. It is
            // re-enabled when an alert's OK is pressed or when MenusActivity is about to open.
            listView1.setEnabled(false);


            // position indexes FirmList directly; this holds because the handler sorted that same
            // list before binding it.
            FirmGetset fg = FirmList.get(position);

            // These static Constants fields carry the choice to ServiceCall, ServiceGetMenuList
            // and later screens.
            Constants.ConLDFirmNum = fg.get_FirmNumber();
            Constants.ConBranchId = fg.get_BranchId();
            Constants.ConLDFinYrs = fg.get_FinYrs();
            // The financial year is stored twice; BackupConFinYear keeps its own copy alongside
            // ConLDFinYrs.
            Constants.BackupConFinYear = fg.get_FinYrs();
            Constants.FirmName = fg.get_FirmName();

            ServiceCall();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the fourteen named SOAP parameters for ConnectToLdBO from the user and firm values in
     * Constants and hands them to initiateSerViceCall.
     */
    private void ServiceCall() {
        // Set before the worker thread starts, so fileHandler reads "connecttoldbo" and parses the
        // reply as connection data.
        selector = "connecttoldbo";

        // Each slot needs its own PropertyInfo; the array holds nulls until the assignments below
        // fill every index.
        PropertyInfo[] propertyInfos = new PropertyInfo[14];
        propertyInfos[0] = new PropertyInfo();
        propertyInfos[1] = new PropertyInfo();
        propertyInfos[2] = new PropertyInfo();
        propertyInfos[3] = new PropertyInfo();
        propertyInfos[4] = new PropertyInfo();
        propertyInfos[5] = new PropertyInfo();
        propertyInfos[6] = new PropertyInfo();
        propertyInfos[7] = new PropertyInfo();
        propertyInfos[8] = new PropertyInfo();
        propertyInfos[9] = new PropertyInfo();
        propertyInfos[10] = new PropertyInfo();
        propertyInfos[11] = new PropertyInfo();
        propertyInfos[12] = new PropertyInfo();
        propertyInfos[13] = new PropertyInfo();

        String methodName = "ConnectToLdBO";

        propertyInfos[0].setName("lcFirmNumber");
        propertyInfos[0].setValue(Constants.ConLDFirmNum);

        propertyInfos[1].setName("lcUserName");
        propertyInfos[1].setValue(Constants.LD_UID);

        propertyInfos[2].setName("lcPassword");
        propertyInfos[2].setValue(Constants.LD_PWD);

        propertyInfos[3].setName("lcDataString");
        propertyInfos[3].setValue(Constants.LD_ConStr);

        propertyInfos[4].setName("lcFinancialYear");
        propertyInfos[4].setValue(Constants.ConLDFinYrs);

        propertyInfos[5].setName("lcExtension");
        // Extension, data directory and IP address go as empty strings, and the session id and
        // cloud-computing flag as 0, for every connect call.
        propertyInfos[5].setValue("");

        propertyInfos[6].setName("lcDatadirectory");
        propertyInfos[6].setValue("");

        propertyInfos[7].setName("lndatasessionid");
        propertyInfos[7].setValue(0);

        propertyInfos[8].setName("lcLoginDate");
        // Login date taken from Constants.ConTodayDate; the same value goes to GetMenuList.
        propertyInfos[8].setValue(Constants.ConTodayDate);

        propertyInfos[9].setName("lcBranchId");
        propertyInfos[9].setValue(Constants.ConBranchId);

        propertyInfos[10].setName("lcIpaddress");
        propertyInfos[10].setValue("");

        propertyInfos[11].setName("lnCloudcomputing");
        propertyInfos[11].setValue(0);

        propertyInfos[12].setName("lcDeviceId");
        // Device id and model name identify the calling device to the server.
        propertyInfos[12].setValue(Constants.UniqDeviceId);

        propertyInfos[13].setName("lcDeviceInfo");
        propertyInfos[13].setValue(Constants.ModelName);

        initiateSerViceCall(methodName, propertyInfos);

    }

    /**
     * Second step of the handshake, called from fileHandler on the worker thread after a
     * successful connect reply. By then ConBranchId holds the branch id returned by the server,
     * not the one from the tapped row.
     */
    private void ServiceGetMenuList() {
        // Switches fileHandler to menu-list parsing for the reply to this call.
        selector = "menulist";

        PropertyInfo[] propertyInfos = new PropertyInfo[7];
        propertyInfos[0] = new PropertyInfo();
        propertyInfos[1] = new PropertyInfo();
        propertyInfos[2] = new PropertyInfo();
        propertyInfos[3] = new PropertyInfo();
        propertyInfos[4] = new PropertyInfo();
        propertyInfos[5] = new PropertyInfo();
        propertyInfos[6] = new PropertyInfo();

        String methodName = "GetMenuList";

        propertyInfos[0].setName("lcDataString");
        propertyInfos[0].setValue(Constants.LD_ConStr);

        propertyInfos[1].setName("lcUserName");
        propertyInfos[1].setValue(Constants.LD_UID);

        propertyInfos[2].setName("lcPassword");
        propertyInfos[2].setValue(Constants.LD_PWD);

        propertyInfos[3].setName("lcFirmNumber");
        propertyInfos[3].setValue(Constants.ConLDFirmNum);

        propertyInfos[4].setName("lcFinancialYear");
        propertyInfos[4].setValue(Constants.ConLDFinYrs);

        propertyInfos[5].setName("lcBranchId");
        // Unlike ServiceCall, this trims the branch id, because field 7 of the connect reply is
        // stored untrimmed.
        propertyInfos[5].setValue(Constants.ConBranchId.trim());

        propertyInfos[6].setName("lcLoginDate");
        propertyInfos[6].setValue(Constants.ConTodayDate);

        initiateSerViceCall(methodName, propertyInfos);
    }

    /**
     * Runs one SOAP call on a new thread. When the connectivity check passes, the reply string is
     * passed to fileHandler, which also runs on that thread. Otherwise a "not connected" alert is
     * posted to the main looper.
     */
    private void initiateSerViceCall(String methodName, PropertyInfo[] propertyInfos) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // When AppStatus reports no internet access, no request is sent.
                    if (AppStatus.getInstance(FirmActivity.this).isInternetAccessible()) {
                        try {

                            // The reply comes back as a string. Failures also arrive as text, such
                            // as an exception name, which fileHandler tests for before parsing.
                            String response = AndroidUtils.callWebService(methodName, propertyInfos);
                            Message message = new Message();
                            message.obj = response;

                            fileHandler(response);
                        } catch (Exception e) {
                            e.getMessage();
                            listView1.setEnabled(true);
                        }
                    } else {
                        try {
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Non-cancellable alert; only its OK button stops the
                                            // spinner and re-enables the list, so the screen stays
                                            // busy until the user answers.
                                            AlertDialog alertDialog = new AlertDialog.Builder(FirmActivity.this).create();
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("Internet Not Connected");
                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    listView1.setEnabled(true);
                                                }
                                            });
                                            alertDialog.show();
                                        }
                                    }, 10);


                        } catch (Exception e) {
                            new Handler(Looper.getMainLooper())
                                    .postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar1.stop();
                                            listView1.setEnabled(true);
                                        }
                                    }, 10);
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                    listView1.setEnabled(true);
                }
            }

            // Sorts a reply into one of four outcomes. Connection-failure text gives a retry
            // alert. A "99~" prefix means success and is parsed according to selector. A "01~"
            // prefix shows the server's message, and any other text is shown raw. Every dialog is
            // posted to the main looper.
            private void fileHandler(String response) {

                try {

                    // Matches timeouts, hostname-resolution failures, HTTP 500 and blank replies,
                    // comparing after trimming.
                    if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {
                        // This alert is posted with a one-second delay, longer than the other
                        // paths.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            AlertDialog alertDialog = new AlertDialog.Builder(FirmActivity.this).create();
                                            alertDialog.setTitle("Alert");
                                            alertDialog.setCancelable(false);
                                            alertDialog.setMessage("Server cannot be connected\nPlease Try Later");

                                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    progressBar1.stop();
                                                    listView1.setEnabled(true);
                                                }
                                            });

                                            alertDialog.show();

                                        } catch (Exception e) {
                                            new Handler(Looper.getMainLooper())
                                                    .postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressBar1.stop();
                                                            listView1.setEnabled(true);

                                                        }
                                                    }, 10);

                                        }
                                    }
                                }, 1000);

                    } else if (response.trim().startsWith("99~")) {
                        // A limit of -1 keeps trailing empty fields. Example: "99~a~~" splits into
                        // "99", "a", "", "", four elements, so index checks count empty fields
                        // too.
                        String[] registerRes = response.split("\\~", -1);


                        if (selector.equals("menulist")) {
                            // For the menu-list call, field 2 holds the JSON. A reply with fewer
                            // than three fields throws here and reaches the outer catch, which
                            // stops the spinner.
                            jsonParsing(registerRes[2]);
                        } else {
                            // Indexes 1 to 7 are read unconditionally, so at least eight fields
                            // are needed before anything is stored. Example:
                            // "99~t1~t2~c1~c2~g1~g2~br" has exactly eight.
                            if (registerRes.length >= 8) {
                                // Clears the shared client list, because it belongs to the
                                // previously connected firm.
                                Constants.clientList.clear();
                                Constants.TranStartDt = registerRes[1];
                                Constants.TranEndDt = registerRes[2];
                                Constants.ConStartDt = registerRes[3];
                                Constants.ConEndDt = registerRes[4];
                                Constants.GlobalStartDate = registerRes[5];
                                Constants.GlobalEndDate = registerRes[6];
                                // The server's branch id replaces the one copied from the tapped
                                // firm, and GetMenuList sends this value.
                                Constants.ConBranchId = registerRes[7];
                                if (registerRes.length > 8) {
                                    Constants.CommonDbDatesYears = registerRes[8];
                                }

                                // The guard keeps an empty or blank id from being cut.
                                // substring(1) drops the first character before trimming, so "B01"
                                // yields "01".
                                if (!Constants.ConBranchId.trim().equals("")) {
                                    Constants.DpBranchID = Constants.ConBranchId.substring(1).trim();
                                }

                                // Fields 8, 9 and 10 are optional. When they are absent, the earlier
                                // values in Constants are left as they were.
                                if (registerRes.length > 9) {
                                    Constants.AlertMessage = registerRes[9].trim();
                                }

                                if (registerRes.length > 10) {
                                    Constants.TipOfDayMsg = registerRes[10].trim();
                                }

                                // Chains the second request on this same worker thread. It resets
                                // selector to "menulist" before starting another thread.
                                ServiceGetMenuList();
                            }

                        }

                    } else if (response.trim().startsWith("01~")) {
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(FirmActivity.this).create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        // substring(3) strips the "01~" prefix; a reply "01~text"
                                        // shows "text". It slices the trimmed reply, so leading
                                        // spaces do not shift the cut.
                                        alertDialog.setMessage(response.trim().substring(3));
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                listView1.setEnabled(true);
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 50);

                    } else {
                        // Any reply with an unrecognised prefix is shown to the user as trimmed
                        // text.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlertDialog alertDialog = new AlertDialog.Builder(FirmActivity.this).create();
                                        alertDialog.setCancelable(false);
                                        alertDialog.setTitle("Alert");
                                        alertDialog.setMessage(response.trim());
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                progressBar1.stop();
                                                listView1.setEnabled(true);
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }, 50);
                    }

                } catch (Exception ex) {
                    ex.getMessage();

                    // Any exception while sorting the reply, such as a too-short field array,
                    // stops the spinner and re-enables the list from the main looper.
                    new Handler(Looper.getMainLooper())
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar1.stop();
                                    listView1.setEnabled(true);
                                }
                            }, 10);
                }
            }
        });
        thread.start();
    }

    /**
     * Parses the GetMenuList JSON, an object with a "GT" array. It collects each entry's
     * NASPUNIQUEID into a fresh Constants.menuList and opens MenusActivity, or shows an alert when
     * the array is empty.
     */
    private void jsonParsing(String menulist) {
        try {

            JSONObject jsonResponse;
            JSONArray dt = null;
            String NameJsonObj = menulist;

            if (!NameJsonObj.equals("")) {
                JSONObject jsonObj = new JSONObject(NameJsonObj);
                dt = jsonObj.getJSONArray("GT");

                // Replaces the shared list, so entries from an earlier firm never carry over.
                Constants.menuList = new ArrayList<>();
                Constants.menuList.clear();


                if (dt.length() != 0) {

                    for (int i = 0; i < dt.length(); i++) {

                        jsonResponse = dt.getJSONObject(i);

                        // getString throws on a missing key, and the catch then abandons
                        // navigation and only stops the spinner.
                        Constants.menuList.add(jsonResponse.getString(NODE_UNID).trim());
                    }

                    // The spinner is stopped and the list re-enabled before MenusActivity starts,
                    // so the screen is usable again when the user returns.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar1.stop();
                            listView1.setEnabled(true);
                            Intent intent = new Intent(FirmActivity.this, MenusActivity.class);
                            FirmActivity.this.startActivity(intent);
                        }
                    }, 10);


                } else {
                    // An empty array means the server returned no menu entries for this user; the
                    // non-cancellable alert's OK releases the screen.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog alert = new AlertDialog.Builder(FirmActivity.this).create();
                            alert.setTitle("Alert");
                            alert.setCancelable(false);
                            alert.setMessage("Menulevel Security has not been saved for this Username");
                            alert.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    listView1.setEnabled(true);
                                }
                            });
                            alert.show();
                        }
                    }, 10);
                }
            }
        } catch (Exception ex) {
            // Logs the exception text under an empty tag before posting the reset to the main
            // thread.
            Log.d("", ex.toString());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar1.stop();
                    listView1.setEnabled(true);
                }
            }, 10);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void requestStoragePermission() {
        // Dexter asks for storage read and write and fine location together. onSameThread delivers
        // the callbacks on the thread that calls check.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The only outcome acted on is permanent denial of any permission, which opens the
                // settings dialog.
                report.areAllPermissionsGranted();
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues the request without a rationale, so the system dialog appears again.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Dexter errors only produce a toast; the permission state is unchanged.
                Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    /**
     * "GOTO SETTINGS" dismisses the dialog and opens this app's system settings page; Cancel only
     * dismisses.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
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
        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI for this app's own package
        // opens its details page, where permissions can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


}
