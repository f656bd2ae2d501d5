/*
 * Shows an animated splash screen and fills shared Constants with device, app version and server
 * URL values. It then either shows a stored notification or goes straight to a store version check
 * and a background SOAP call for financial years. The call runs on a worker thread through
 * initiateSerViceCall, which sorts the string reply into failure, server-message, success or
 * unexpected cases. It posts a dialog to the main thread for every case but success, and each
 * dialog's Retry button goes back through ServiceCallSplash. A "99~" reply is parsed into finList
 * and Constants, and then LoginActivity replaces this screen. onPause interrupts the worker and
 * marks the pause, so onResume can issue the call again.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.FinyrGetset;
import com.github.ybq.android.spinkit.style.Wave;
import com.robohorse.gpversionchecker.GPVersionChecker;
import com.robohorse.gpversionchecker.domain.CheckingStrategy;
import com.robohorse.gpversionchecker.domain.Version;
import com.robohorse.gpversionchecker.domain.VersionInfoListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class SplashScreen extends AppCompatActivity {

    TextView txtVersionNo, ttl;
    /**
     * Set true in onPause and cleared in onResume, so a fresh service call is made only when the
     * activity comes back from a pause, not on its first resume.
     */
    public boolean onpause = false;
    Animation anim;
    /**
     * The three NODE_ values are the keys read from each element of the "GT" array in
     * MethodParseDetails. ClientIP is the host and port that becomes Constants.IPURL.
     */
    String version, NODE_FININCIALYEAR = "fayear", NODE_SERVICENAME = "cservicename",
            NODE_DIGSERVICENAME = "cDigitalservicename",ClientIP;
    Integer versioncode;

    String checkService = "SplashService";

    /**
     * Holds the most recent worker started by initiateSerViceCall. Each call replaces it, so
     * onPause can only interrupt the latest one.
     */
    private Thread serviceThread;

    /**
     * Static, so the parsed list outlives this activity, which finishes right after starting
     * LoginActivity.
     */
    public static List<FinyrGetset> finList;
    /**
     * Editor and preferences for the "getNotification" file, whose "message" key holds a pending
     * notification shown once at startup.
     */
    private SharedPreferences.Editor EditorNotificationMessage;
    private SharedPreferences NotificationMessage;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Any exception in these setup steps skips the rest of them, including the version check
        // and the service call.
        try {

            Constants.isPlaystore = "Y";

            ClientIP = "backoffice.example:8443";

            txtVersionNo = findViewById(R.id.VersionNo);

            ProgressBar progressBar = findViewById(R.id.spin_kit);
            Wave rotationCircle = new Wave();

            // The fade animation runs on the whole layout and the translate animation on both logo
            // and title. The anim field is reused, so it ends up holding the title's animation.
            anim = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.alpha);
            anim.reset();
            RelativeLayout lin_lay = findViewById(R.id.lin_lay);
            lin_lay.clearAnimation();
            lin_lay.startAnimation(anim);

            anim = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.translate);
            anim.reset();
            ImageView iv = findViewById(R.id.logo);
            iv.clearAnimation();
            iv.startAnimation(anim);

            anim = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.translate);
            anim.reset();
            ttl = findViewById(R.id.ttl);
            ttl.clearAnimation();
            ttl.startAnimation(anim);

            // The Wave drawable replaces the progress bar's indeterminate drawable, giving the
            // spinner its look.
            progressBar.setIndeterminateDrawable(rotationCircle);

            Constants.appName = this.getResources().getString(R.string.app_name);
            Constants.appPackage = this.getApplicationContext().getPackageName();


            // getPackageInfo throws if the package is not found; the outer catch absorbs that.
            PackageInfo pInfo = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            version = pInfo.versionName;
            versioncode = pInfo.versionCode;

            Constants.ModelName = Build.MODEL;
            // ANDROID_ID is a hardware-tied identifier, which is why onCreate carries the
            // HardwareIds lint suppression.
            Constants.UniqDeviceId = Settings.Secure.getString(
                    getContentResolver(), Settings.Secure.ANDROID_ID);
            Constants.VersionNO = version;

            txtVersionNo.setText("Version No :  " + Constants.VersionNO);

            // Every URL below is built from IPURL, so a different ClientIP changes all service
            // endpoints at once.
            Constants.IPURL = ClientIP;

            // For Https //
            if (Constants.IPURL.contains("broker-one.example")
                    || Constants.IPURL.contains("reports.broker-two.example")
                    || Constants.IPURL.contains("uat.broker-three.example")
                    || Constants.IPURL.contains("203.0.113.161")
                    || Constants.IPURL.contains("bo.broker-four.example")
                    || Constants.IPURL.contains("backoffice.example:8443")) {

                Constants.SERVER_URL = "https://" + Constants.IPURL
                        + "/LDMobileBOService/LDMobileBOService.svc";
                Constants.NAME_SPACE = "http://tempuri.org/";
                Constants.FILE_DOWNLOAD_URL = "https://" + Constants.IPURL + "/LdMobileBOService/Download/";

                Constants.PathName = "https://" + Constants.IPURL
                        + "/LdMobileBOService/";

            } else {
                // For Http //
                Constants.SERVER_URL = "http://" + Constants.IPURL
                        + "/LDMobileBOService/LDMobileBOService.svc";
                // Same paths as the HTTPS branch, with the http scheme for any host not in the
                // list.
                Constants.PathName = "http://" + Constants.IPURL
                        + "/LdMobileBOService/";
                Constants.NAME_SPACE = "http://tempuri.org/";
                Constants.FILE_DOWNLOAD_URL = "http://" + Constants.IPURL + "/LdMobileBOService/Download/";

            }

            checkService = "SplashService";
            // SharedPreferences start
            NotificationMessage = getApplicationContext().getSharedPreferences("getNotification", MODE_PRIVATE);
            EditorNotificationMessage = NotificationMessage.edit();

            // The default is an empty string, so a missing key and an empty message both skip the
            // dialog.
            Constants.notification = NotificationMessage.getString("message", "");
            if (!Constants.notification.equals("")) {

                AlertDialog alertDialog = new AlertDialog.Builder(
                        SplashScreen.this).create();
                // Not cancelable, so OK is the only way forward. Pressing it clears the stored
                // message so it is not shown on the next launch, and only then does startup
                // continue.
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Notification");
                alertDialog.setMessage(Constants.notification);
                alertDialog.setIcon(R.drawable.logo);
                alertDialog.setButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // clear() removes every key in the "getNotification" file, not
                                // just "message".
                                EditorNotificationMessage.clear();
                                EditorNotificationMessage.apply();
                                EditorNotificationMessage.commit();

                                versionCheck();
                                ServiceCallSplash();

                            }
                        });

                alertDialog.show();

            } else {
                // No pending message, so startup goes straight to the version check and the
                // financial-year call.
                versionCheck();
                ServiceCallSplash();

            }

            // Lets the layout draw behind the system bars while keeping the insets stable.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Entry point for the financial-year request with no parameters. It is used at startup, by
     * every Retry button and by onResume, and each use starts a new worker thread.
     */
    private void ServiceCallSplash() {
        PropertyInfo[] propertyInfos = {};
        initiateSerViceCall("getldfinancialYear", propertyInfos);
    }

    /**
     * The listener only stores the result in Constants (latest version, changes, update-needed
     * flag), and errors are ignored. Nothing in this activity waits for or reads those values.
     */
    private void versionCheck() {
        new GPVersionChecker.Builder(SplashScreen.this)
                .setCheckingStrategy(CheckingStrategy.ALWAYS)
                .setVersionInfoListener(new VersionInfoListener() {
                    @Override
                    public void onResulted(Version version) {
                        String newVersionName = version.getNewVersionCode();
                        Constants.GoogleappChanges = version.getChanges();

                        Constants.GoogleappVersion = newVersionName;
                        Constants.showVersionAlert = version.isNeedToUpdate();
                    }

                    @Override
                    public void onErrorHandled(Throwable error) {
                    }
                }).create();
    }

    /**
     * Runs the SOAP call on a worker thread so the network work stays off the main thread. Dialogs
     * are posted to the main looper with a 50 ms delay. The string reply falls into one of four
     * cases: a known transport failure text or empty gives a generic failure dialog, "01~" gives
     * the server's message, "99~" means success, and anything else is shown raw.
     */
    private void initiateSerViceCall(String functionName,
                                     final PropertyInfo[] propertyInfo) {
        serviceThread = new Thread(new Runnable() {
            public void run() {
                try {

                    // When offline, the dialog's Retry reruns both versionCheck and
                    // ServiceCallSplash, unlike the other Retry buttons, which only repeat the
                    // service call.
                    if (AppStatus.getInstance(SplashScreen.this)
                            .isInternetAccessible()) {

                        // The reply is a plain string; the checks below compare it against
                        // exception texts rather than catching exceptions.
                        final String strFinal = AndroidUtils.callWebService(
                                functionName, propertyInfo);

                        try {

                            // If strFinal were null, trim() would throw here, and the inner catch
                            // would show that as a toast.
                            if (strFinal.trim().equals(
                                    "java.io.IOException: HTTP request failed, HTTP status: 500")
                                    || strFinal.trim().contains(
                                    "No address associated with hostname")
                                    || strFinal.trim().equals("")
                                    || strFinal.trim().equals(
                                    "java.net.UnknownHostException")
                                    || strFinal
                                    .equals("java.net.SocketTimeoutException"))
                            {
                                // Dialogs must be built on the main thread, so this worker posts
                                // them through a Handler on the main looper.
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(new Runnable() {
                                            public void run() {

                                                AlertDialog alertDialog = new AlertDialog.Builder(
                                                        SplashScreen.this)
                                                        .create();
                                                alertDialog.setCancelable(false);
                                                alertDialog
                                                        .setTitle("Connection Failure");
                                                alertDialog
                                                        .setMessage("Something went wrong, please try again Later");
                                                alertDialog.setIcon(R.drawable.spam);
                                                alertDialog.setButton("Retry",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {

                                                                ServiceCallSplash();
                                                            }
                                                        });

                                                alertDialog.show();

                                            }
                                        }, 50);

                            } else if (strFinal.startsWith("01~")) {
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(new Runnable() {
                                            public void run() {

                                                AlertDialog alertDialog = new AlertDialog.Builder(
                                                        SplashScreen.this)
                                                        .create();
                                                alertDialog.setCancelable(false);
                                                alertDialog
                                                        .setTitle("Connection Failure");
                                                // substring(3) drops the "01~" prefix; for example
                                                // "01~Server busy" shows "Server busy".
                                                alertDialog
                                                        .setMessage(strFinal.substring(3));
                                                alertDialog.setIcon(R.drawable.spam);
                                                alertDialog.setButton("Retry",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                ServiceCallSplash();
                                                            }
                                                        });

                                                alertDialog.show();

                                            }
                                        }, 50);
                            }

                            else if (strFinal.trim().startsWith("99~")) {

                                // Splitting with a quoted "~" treats the tilde literally, and the
                                // -1 limit keeps trailing empty fields. Field 1 is the JSON for
                                // MethodParseDetails, field 3 is not read, and fields 2 and 4 to
                                // 10 go into Constants. At least 11 fields are required: with
                                // fewer, indexing throws after the JSON is already parsed, and the
                                // inner catch shows a toast.
                                String[] UpdateS = strFinal.split(Pattern
                                        .quote("~"), -1);

                                // Runs on the worker thread, which is why MethodParseDetails posts
                                // its toasts with runOnUiThread. Its failures do not stop the
                                // steps below.
                                MethodParseDetails(UpdateS[1]);

                                /************************ Global variable assign start ***************************/
                                Constants.ConTodayDate = UpdateS[2];
                                Constants.CompanyName = UpdateS[4];
                                Constants.ContactNo = UpdateS[5];
                                Constants.ContactEmail = UpdateS[6];
                                Constants.UpdateDetails = UpdateS[7];
                                Constants.CompressionCheck = UpdateS[8];
                                Constants.CDSLConString = UpdateS[9];
                                Constants.NSDLConString = UpdateS[10];
                                // Field 11 is optional; with exactly 11 fields GoogleSignIn keeps
                                // whatever value it had before.
                                if (UpdateS.length > 11) {
                                    Constants.GoogleSignIn = UpdateS[11];
                                }
                                // UpdateDetails is split on "*" and the sixth item becomes
                                // ComparsoryUpdt. For example, "a*b*c*d*e*Y" gives "Y"; with fewer
                                // than six items the previous value is kept.
                                String[] ComparsoryUpdate = Constants.UpdateDetails.split("\\*", -1);

                                if (ComparsoryUpdate.length > 5) {
                                    Constants.ComparsoryUpdt = ComparsoryUpdate[5];
                                }
                                Constants.IsExcelEnabled = true;

                                // finish() follows so that Back from the login screen does not
                                // return to the splash.
                                Intent LoginAct = new Intent(getApplicationContext(),
                                        com.tormetro.BranchMbos.LoginActivity.class);
                                startActivity(LoginAct);
                                finish();
                            } else {
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(new Runnable() {
                                            public void run() {

                                                AlertDialog alertDialog = new AlertDialog.Builder(
                                                        SplashScreen.this)
                                                        .create();
                                                alertDialog.setCancelable(false);
                                                alertDialog.setTitle("Alert");
                                                // An unrecognised reply is shown trimmed as the
                                                // alert text.
                                                alertDialog
                                                        .setMessage(strFinal.trim());
                                                alertDialog.setIcon(R.drawable.spam);
                                                alertDialog.setButton("Retry",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,
                                                                                int which) {
                                                                ServiceCallSplash();
                                                            }
                                                        });

                                                alertDialog.show();

                                            }
                                        }, 50);
                            }
                        } catch (Exception e) {

                            // The exception is copied into a final local so the anonymous Runnable
                            // can use it. Its text is then shown as a toast on the main thread.
                            final Exception finalE = e;
                            SplashScreen.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(SplashScreen.this,
                                            finalE.toString(),
                                            Toast.LENGTH_LONG).show();
                                }
                            });

                        }
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {

                                        AlertDialog alertDialog = new AlertDialog.Builder(
                                                SplashScreen.this).create();
                                        alertDialog.setCancelable(false);
                                        alertDialog
                                                .setTitle("Connection Failure");
                                        alertDialog
                                                .setMessage("Internet connection is not available");
                                        alertDialog.setIcon(R.drawable.spam);
                                        alertDialog.setButton("Retry",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        versionCheck();
                                                        ServiceCallSplash();
                                                    }
                                                });

                                        alertDialog.show();

                                    }
                                }, 50);

                    }
                } catch (Exception e) {
                    // This outer catch covers failures in the connectivity check and in
                    // callWebService itself, reporting them the same way as a toast.
                    final Exception finalE1 = e;
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashScreen.this, finalE1.toString(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }

            }
        });
        serviceThread.start();
    }

    /**
     * This parses a JSON object whose "GT" array lists financial years. Every field of an entry is
     * optional. The static finList is replaced on each call, so it holds only the latest reply. An
     * empty array shows a toast (posted to the main thread, as this runs on the worker) and leaves
     * finList empty.
     */
    private void MethodParseDetails(String strFinal) {

        try {

            // Malformed JSON or a missing "GT" array throws before finList is reassigned, so in
            // that case the previous list stays in place.
            JSONObject jsonObj = new JSONObject(strFinal);
            JSONArray jMainNodeBranch = jsonObj.getJSONArray("GT");
            finList = new ArrayList<>();
            int lengthJsonArr = jMainNodeBranch.length();
            if (lengthJsonArr != 0) {
                FinyrGetset finyr;
                for (int i = 0; i < lengthJsonArr; i++) {
                    finyr = new FinyrGetset();
                    JSONObject jsonChildNode = jMainNodeBranch
                            .getJSONObject(i);

                    // A missing key leaves that field unset on the entry; the entry is still added
                    // to the list.
                    if (jsonChildNode.has(NODE_FININCIALYEAR)) {
                        finyr.set_finYrs(jsonChildNode
                                .getString(NODE_FININCIALYEAR));

                    }

                    if (jsonChildNode.has(NODE_SERVICENAME)) {
                        finyr.set_serviceName(jsonChildNode
                                .getString(NODE_SERVICENAME));

                    }

                    if (jsonChildNode.has(NODE_DIGSERVICENAME)) {
                        finyr.set_digServiceName(jsonChildNode
                                .getString(NODE_DIGSERVICENAME));
                    }

                    finList.add(finyr);
                    // Newest financial year first
                    if (finList.size() > 0) {
                        // A descending string comparison on get_finYrs, so "2023-2024" sorts
                        // before "2022-2023". The order follows the years only while all entries
                        // share one format.
                        Collections.sort(finList, new Comparator<FinyrGetset>() {
                            @Override
                            public int compare(FinyrGetset entry1, FinyrGetset entry2) {
                                return entry2.get_finYrs().compareTo(entry1.get_finYrs());
                            }
                        });
                    }
                }

            } else {
                // An empty array does not stop the caller, which still fills Constants and opens
                // LoginActivity with an empty finList.
                runOnUiThread(() -> Toast.makeText(SplashScreen.this,
                        "Something went wrong.Please try again Later",
                        Toast.LENGTH_LONG).show());
            }

        } catch (Exception e) {
            e.getMessage();
            // The exception message is shown as a toast on the main thread; the caller then
            // continues with its own field assignments.
            runOnUiThread(() -> Toast.makeText(SplashScreen.this, e.getMessage(),
                    Toast.LENGTH_LONG).show());
        }

    }

    // onResume of the Activity
    @Override
    public void onResume() {
        super.onResume();
        // Only true after onPause, so returning from the background re-requests the financial
        // years while the first resume after onCreate does not.
        if (onpause == true) {
            onpause = false;
            ServiceCallSplash();
        }
    }

    // onPause of the Activity
    @Override
    protected void onPause() {
        super.onPause();
        // Interrupts any running request worker; together with the onpause flag, this makes
        // onResume start a new ServiceCallSplash.
        if (serviceThread != null) {
            serviceThread.interrupt();
        }
        onpause = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }

}
