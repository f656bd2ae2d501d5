package com.tormetro.BranchMbos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backoffice.BackOfficeServer;

/**
 * Runs the app against the back-office stand-in: each test starts where a user starts, the worker
 * threads reach the stand-in over HTTPS, and the main looper is idled until the screen shows the
 * result.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class BackOfficeTest {
    protected BackOfficeServer server;

    @Before
    public void startServer() {
        server = BackOfficeServer.start();
        server.setDataDir(Paths.get(System.getProperty("backoffice.data", "stubs/backoffice/data")));
        server.clearCalls();
        ShadowDialog.reset();
    }

    /**
     * Each test gets new external storage, but FileProvider keeps the roots of the first in a
     * static cache: forget them, so that DownloadDoc can share a downloaded report in every test.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The device's locale before the test, which a test that sets another gets back after it. */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /** The settings SplashScreen gives, and the session values the login and firm choice leave. */
    protected static void loggedIn() {
        Constants.IPURL = "backoffice.example:8443";
        Constants.SERVER_URL = "https://backoffice.example:8443/LDMobileBOService/LDMobileBOService.svc";
        Constants.NAME_SPACE = "http://tempuri.org/";
        Constants.PathName = "https://backoffice.example:8443/LdMobileBOService/";
        Constants.LD_ConStr = "nbs2627";
        Constants.LD_UID = "ADMIN";
        Constants.LD_PWD = "admin123";
        Constants.ConLDFirmNum = "1";
        Constants.ConLDFinYrs = "2026-2027";
        Constants.ConBranchId = "B01";
        Constants.DpBranchID = "01";
        Constants.ConTodayDate = "15/12/2026";
        Constants.FirmName = "Tormetro Securities Pvt Ltd";
        Constants.ModelName = Build.MODEL;
        Constants.appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        Constants.appPackage = RuntimeEnvironment.getApplication().getPackageName();
    }

    /** Lets worker threads run and the main looper catch up, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (holds(condition)) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A condition that fails an assertion (a view not there yet) does not hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (AssertionError notYet) {
            return false;
        }
    }

    protected static AlertDialog waitForDialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }

    /** Starts the layout's refresh as the user's pull does. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** The next activity the app started, built and shown as the system would. */
    protected static <T extends Activity> T waitForStarted(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !type.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A DP report's filter screen opened from the menu's button, once its two DP ids have loaded. */
    protected static <T extends Activity> T dpForm(Activity menu, int button, Class<T> type) {
        menu.findViewById(button).performClick();
        T ui = waitForStarted(type);
        Spinner dp = ui.findViewById(R.id.spndpId);
        waitFor("the DP ids", () -> dp.getCount() == 2);
        return ui;
    }

    /** Types the client code into the report's field and submits it. */
    protected static void submitClient(Activity report, String code) {
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText(code);
        report.findViewById(R.id.imgSubmit).performClick();
    }

    /** Every text the view tree shows, one a line. */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
