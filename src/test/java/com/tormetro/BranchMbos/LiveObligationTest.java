/*
 * Runs the Live Obligation report from its menu tile against the test server and checks what it
 * shows and what it sends. One test walks the obligation, particulars and final summary pages; the
 * other checks that a Submit with a typed refresh interval sends exactly one request.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LiveStatisticsTest.page;
import static com.tormetro.BranchMbos.LiveStatisticsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Live Scenario "Live Obligation": getExchangeObligation, then the Obligation, Particular and Final Summary tabs. */
public class LiveObligationTest extends BackOfficeTest {

    private static String text(FinalSumaryFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * True once a recorded OptionHistory call carries this tab as its menu name, with a further
     * parameter after it.
     */
    private boolean logged(String tab) {
        return server.calls().stream().anyMatch(c -> c.startsWith("OptionHistory ") && c.contains(" lcMenuName=" + tab + " "));
    }

    @Test
    public void tileShowsObligationPerExchangeAndTheSummaries() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnLiveOblig).performClick();
        LiveObligation report = waitForStarted(LiveObligation.class);
        // The request must be the first recorded call, for branch B01 with turnover not on strike
        // price.
        String call = server.calls().get(0);
        assertTrue(call, call.startsWith("getExchangeObligation ") && call.contains(" lcTransactionDate=15/12/2026 ")
                && call.contains(" lcBranchCode=B01 lbTurnOverOnStrikePrice=false "));
        assertEquals("15/12/2026", ((TextView) report.findViewById(R.id.txtTxnDt)).getText().toString());

        ObligationFragment obligation = page(report, ObligationFragment.class);
        // Three exchange rows are expected. Rows 0 and 2 are compared as their row views render
        // them, with the fields joined by spaces.
        waitFor("the obligation rows", () -> rows(obligation.listView1).size() == 3);
        assertEquals("NSE -1254300.50 0.00 Premium  : 0.00 24503007.75 21003007.75 3500000.00",
                rows(obligation.listView1).get(0));
        assertEquals("NSEF -48250.00 -36500.50 Premium  : -11749.50 98450300.00 98450300.00 0.00",
                rows(obligation.listView1).get(2));
        ParticularFragment particular = page(report, ParticularFragment.class);
        waitFor("the particulars", () -> particular.txtUtiPer.getText().toString().equals("19.88"));
        assertEquals("8450000.00", particular.txtIntMargAmt.getText().toString());
        assertEquals("42500000.00", particular.txtExpVal.getText().toString());

        // The final summary is the third page. page returns null until moving the static view
        // pager there has created its fragment, hence the wait.
        LiveObligUtilTab.viewPager.setCurrentItem(2);
        waitFor("the final summary", () -> page(report, FinalSumaryFragment.class) != null);
        FinalSumaryFragment summary = page(report, FinalSumaryFragment.class);
        assertEquals("-960400.25", text(summary, R.id.txttotalobg));
        assertEquals("129798507.75", text(summary, R.id.txttotalturn));
        assertEquals("3500000.00", text(summary, R.id.txttotinstturn));
        waitFor("the tabs logged", () -> logged("Obligation Tab") && logged("Final Summary"));
    }

    /** With auto-refresh off, a Submit does not make the typed interval the countdown: no request 5 seconds later. */
    @Test
    public void submitKeepsTheAcceptedRefreshInterval() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnLiveOblig).performClick();
        LiveObligation report = waitForStarted(LiveObligation.class);
        ((EditText) report.findViewById(R.id.edtrefresh)).setText("5");
        // Clearing first makes the count below cover only the Submit and the time after it.
        server.clearCalls();
        report.findViewById(R.id.imgSubmit).performClick();
        waitFor("the reply", () -> report.findViewById(R.id.imgSubmit).isEnabled());

        // Twelve seconds of looper time pass the five-second interval twice. The real sleep lets
        // any request sent by then be recorded, so a count of 1 means no timed refresh fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(1000);
        assertEquals(1, server.calls().stream().filter(c -> c.startsWith("getExchangeObligation ")).count());
    }
}
