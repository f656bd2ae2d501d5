/*
 * Tests the MIS menu's Future Purchase tile, whose screen keeps its tab pages as children of a
 * host fragment in containerViewRak. The first test waits for the blocked-clients page and checks
 * its rows, payin labels and the ageing call. The second builds the screen itself so it can
 * destroy it while a delayed alert is still pending, then confirms no dialog appears.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** MIS menu, Future Purchase: the tile loads the ageing and shows the blocked clients tab. */
public class FuturePurchaseTest extends MISReportTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tileShowsThePayinDatesAndTheBlockedClients() throws Exception {
        misMenu().findViewById(R.id.btnFuturePur).performClick();
        FuturePurchaseMain main = waitForStarted(FuturePurchaseMain.class);
        // A one-element array lets the lambda store the page it finds, since a lambda may only
        // capture effectively final locals.
        FuturePurFragment[] blocked = new FuturePurFragment[1];
        waitFor("the blocked clients tab", () -> {
            Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
            // The host fragment may not exist yet on early polls; the loop then checks an empty
            // list and the wait goes on.
            for (Fragment f : tabs == null ? java.util.Collections.<Fragment>emptyList() : tabs.getChildFragmentManager().getFragments()) {
                // A page counts only once its view exists, since the assertions read widgets from
                // it.
                if (f instanceof FuturePurFragment && f.getView() != null) {
                    blocked[0] = (FuturePurFragment) f;
                }
            }
            return blocked[0] != null;
        });
        View page = blocked[0].getView();
        assertEquals("A0001 -45250.50 -12000.00 Anil Kumar Sharma\n"
                + "B0101 -8800.00 0.00 Bharat Traders\n"
                + "C0042 0.00 -3150.75 Chitra Nair\n", rows(page.findViewById(R.id.lstFurtList)));
        assertEquals("T+7 (08/12/2026)", text(page, R.id.lblt7));
        assertEquals("T+15 (30/11/2026)", text(page, R.id.lblt15));
        assertEquals(":   16/12/2026", text(main.getWindow().getDecorView(), R.id.cashPayDate));
        // The first call must ask for debtors' ageing at the session's transaction date.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getAgeingAcrossYear ")
                && server.calls().get(0).contains("lcTranDate=15/12/2026 lcDataCriteria=Debtors"));
    }

    @Test
    public void leavingTheScreenWhileTheSquareOffAlertIsPendingDoesNotCrash() throws Exception {
        misMenu().findViewById(R.id.btnFuturePur).performClick();
        // Branch B02's reply has no square-off field: that page posts its alert after 1000 ms.
        Constants.ConBranchId = "B02";
        // Building the activity from the intent the tile started gives the test the controller, so
        // it can drive the lifecycle to destroy.
        ActivityController<FuturePurchaseMain> screen = Robolectric.buildActivity(FuturePurchaseMain.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Small steps: the blocked clients' list (posted after 100 ms) comes up, the alert stays pending.
        long end = System.currentTimeMillis() + 15000;
        boolean listed = false;
        while (!listed && System.currentTimeMillis() < end) {
            // Each pass moves the main looper 5 ms and sleeps 20 ms of real time for work off the
            // looper; stopping once the list has an adapter keeps looper time near 100 ms, well
            // short of the alert's 1000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(20);
            Fragment tabs = screen.get().getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
            for (Fragment f : tabs == null ? java.util.Collections.<Fragment>emptyList() : tabs.getChildFragmentManager().getFragments()) {
                // The |= keeps listed true once any page under the host has a list with an
                // adapter.
                listed |= f instanceof FuturePurFragment && f.getView() != null
                        && ((ListView) f.getView().findViewById(R.id.lstFurtList)).getAdapter() != null;
            }
        }
        assertTrue(listed);
        // After destroy, advancing 2 s runs the pending 1000 ms post; it must neither crash nor
        // show a dialog.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
