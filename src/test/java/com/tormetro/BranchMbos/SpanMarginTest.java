/*
 * Checks the span margin report, which the client query menu and the scrip menu both open as
 * SpanMarginReport. Each path gets its own title, its own rows and its own menu name in the
 * request. Both tests go through report(), which logs in, taps the tile, submits a code and waits
 * for the list. The tests then read the rows, the breakup dialog and the first logged server call.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Client and Scrip Span Margin: the menu tile, the margins of a code, a row's breakup popup. */
public class SpanMarginTest extends BackOfficeTest {

    /**
     * Both tests share this helper, and only the menu type and the code differ between them, so a
     * change to the tile or field ids breaks both.
     */
    private static SpanMarginReport report(Class<? extends Activity> menuType, String code) throws Exception {
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(menuType).setup().get().findViewById(R.id.btnSpanMargin).performClick();
        SpanMarginReport report = waitForStarted(SpanMarginReport.class);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText(code);
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = report.findViewById(R.id.spList);
        // The assertions read the list's adapter, so the helper waits until the reply has given
        // the list one.
        waitFor("the margins", () -> list.getAdapter() != null);
        return report;
    }

    @Test
    public void clientSpanMarginShowsContractsAndTheirBreakup() throws Exception {
        SpanMarginReport report = report(QueryMenusReport.class, "C1001");
        ListView list = report.findViewById(R.id.spList);
        assertEquals("Client Span Margin", NotionalTest.text(report, R.id.toolTitlenew));
        // Each row reads code, previous span, current span, difference and contract, where
        // difference is current minus previous: 121250.00 - 118500.00 = 2750.00 and 42300.00 -
        // 45600.00 = -3300.00.
        assertEquals(Arrays.asList(
                "NIFTY 118500.00 121250.00 2750.00 NIFTY 31DEC2026 FUT",
                "BANKNIFTY 45600.00 42300.00 -3300.00 BANKNIFTY 31DEC2026 52000 CE",
                "RELIANCE 0.00 28750.50 28750.50 RELIANCE 31DEC2026 2500 PE"), NotionalTest.rows(list));
        // Clicks position 1, the second row, so the breakup must be for that row's contract and
        // not the first one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor("the breakup", () -> ShadowDialog.getLatestDialog() != null);
        // The breakup adds span and MVM on each side: previous 45600.00 + 6840.00 = 52440.00,
        // current 42300.00 + 6345.00 = 48645.00, net -3300.00 + -495.00 = -3795.00.
        assertEquals("Span Margin Breakup\n BANKNIFTY\n BANKNIFTY 31DEC2026 52000 CE\n BANKNIFTY 31DEC2026 52000 CE\n"
                + "Exchange\n: NSE\nPrevious\nCurrent\nDifference\nSpan\n 45600.00\n 42300.00\n -3300.00\n"
                + "Previous MVM\n: 6840.00\nMVM Margin\n: 6345.00\nMVM Difference\n: -495.00\n"
                + "Previous Total\n: 52440.00\nTotal Margin\n: 48645.00\nNet Difference\n: -3795.00\n",
                screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The spaces at both ends of the contains string make the client code and the date match
        // as whole, adjacent parameters, and endsWith requires the menu name to be the last one
        // sent.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getClientSpanMargin ")
                && server.calls().get(0).contains(" lcClientCode=C1001 lcTranDate=15/12/2026 ")
                && server.calls().get(0).endsWith(" lcMenuName=Span Margin Breakup"));
    }

    @Test
    public void scripSpanMarginShowsEachClientsMargin() throws Exception {
        SpanMarginReport report = report(ScripMenusReport.class, "NIFTY");
        assertEquals("Scrip Span Margin", NotionalTest.text(report, R.id.toolTitlenew));
        assertEquals(Arrays.asList("C1001 118500.00 121250.00 2750.00 RAJESH KUMAR SHARMA",
                "C1005 237000.00 242500.00 5500.00 MEENA IYER"), NotionalTest.rows(report.findViewById(R.id.spList)));
        assertTrue(server.calls().get(0).endsWith(" lcMenuName=Scrip Span Margine Breakup"));
    }
}
