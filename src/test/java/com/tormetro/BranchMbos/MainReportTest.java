package com.tormetro.BranchMbos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.tormetro.Common.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the reports of the Main Reports menu (MainMenusReport). */
abstract class MainReportTest extends BackOfficeTest {
    /** The session with the rights GetMenuList grants, plus the dates ConnectToLdBO and SplashScreen leave. */
    static void session() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Constants.GlobalStartDate = "01/04/2026";
        Constants.GlobalEndDate = "15/12/2026";
        Constants.CommonDbDatesYears = "{\"GT\":[{\"CFAYEAR\":\"2026-2027\",\"LCDATE\":\"2627|nbs2627|01/04/2026|31/03/2027\"},"
                + "{\"CFAYEAR\":\"2025-2026\",\"LCDATE\":\"2526|nbs2526|01/04/2025|31/03/2026\"}]}";
        Constants.appName = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        Constants.appPackage = RuntimeEnvironment.getApplication().getPackageName();
        Constants.lastSelClient = "";
        Constants.IsExcelEnabled = false;
    }

    /** Opens the Main Reports menu and taps the tile. */
    static MainMenusReport tile(int id) throws Exception {
        session();
        MainMenusReport menu = Robolectric.buildActivity(MainMenusReport.class).setup().get();
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    static ListView waitForRows(ListView list) {
        waitFor("report rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Every text row i of the list shows. */
    static String row(ListView list, int i) {
        return screenText(list.getAdapter().getView(i, null, list));
    }

    /** The next started activity with this action (an external viewer, a share chooser). */
    Intent waitForIntent(String action) {
        Intent[] found = new Intent[1];
        waitFor(action + " after " + server.calls(), () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until an alert (not a progress dialog) shows this text. */
    static AlertDialog waitForMessage(String text) {
        String[] seen = {null};
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                seen[0] = message(d);
                if (text.equals(seen[0])) {
                    return (AlertDialog) d;
                }
            }
        }
        fail("no dialog \"" + text + "\"; last seen: " + seen[0]);
        return null;
    }

    /** Presses a button of the latest alert (setButton is BUTTON_POSITIVE, setButton2 BUTTON_NEGATIVE). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
