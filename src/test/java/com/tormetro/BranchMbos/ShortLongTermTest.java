/*
 * Tests the Short Term / Long Term query. The period is set in Constants, the filter screen is
 * submitted and its settings are stored in Constants.UIdata, then a client code is entered on the
 * report screen. The tests check the gain rows, the totals panel, the request fields and the
 * Taxation tab, which opens as its own activity. gains() repeats the path up to the listed rows
 * for clients whose replies lack a figure or an error flag.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Query menu, Short Term / Long Term: the date screen, a client's gains and totals, the Taxation tab. */
public class ShortLongTermTest extends BackOfficeTest {

    @Test
    public void submitShowsTheGainsTotalsAndTaxation() throws Exception {
        SearchMenuTest.loggedInWithRights();
        // The period is read from Constants, and it reappears both in UIdata and in the request's
        // start and end dates.
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnShortLongTerm).performClick();
        ShortLongTermUI ui = waitForStarted(ShortLongTermUI.class);
        ui.findViewById(R.id.btnSubmit).performClick();
        ShortLongTermReport report = waitForStarted(ShortLongTermReport.class);
        // UIdata joins the filter fields with pipes, starting with the two dates.
        assertEquals("01/04/2026|31/03/2027|N|9|Detailed|0|0", Constants.UIdata);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("C1001");
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = report.findViewById(R.id.lstShortLongList);
        waitFor("the gains", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList(
                "500325 RELIANCE INDUSTRIES LTD 0.00 10767.50 Cut Off Rt : 0.00 0.00 10767.50",
                "500209 INFOSYS LTD 9000.00 0.00 Cut Off Rt : 0.00 0.00 0.00",
                "500180 HDFC BANK LTD 0.00 4600.00 Cut Off Rt : 1880.00 0.00 0.00",
                "532540 TATA CONSULTANCY SERVICES 0.00 0.00 Cut Off Rt : 0.00 -200.00 0.00"), NotionalTest.rows(list));
        // Final Total uses the taxed long-term figure, not the plain one: -200.00 + 9000.00 +
        // 10767.50 = 19567.50, while long term P/L itself is 10767.50 + 4600.00 = 15367.50.
        assertEquals("Speculation P/L\n-200.00\nShort Term P/L\n9000.00\nLong Term P/L\n15367.50\n"
                + "Long Term P/L as per Tax\n10767.50\nFinal Total\n19567.50\n", screenText(report.findViewById(R.id.totalview)));
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getShortTermLongTerm ")
                && server.calls().get(0).contains(" lcClientCode=C1001 ")
                && server.calls().get(0).contains(" lcStartDate=01/04/2026 lcEndDate=31/03/2027 ")
                && server.calls().get(0).endsWith(" lcMenuName=ShortTermLongTerm tnConsolidateTrades=0"));
        ((BottomNavigationView) report.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_taxation);
        ShortTermTaxationDetails tax = waitForStarted(ShortTermTaxationDetails.class);
        ListView taxList = tax.findViewById(R.id.lstshortTax);
        waitFor("the taxation", () -> taxList.getAdapter() != null);
        assertEquals(Arrays.asList("Short Term Capital Gain 142000.00 151000.00 9000.00 9000.00",
                "Long Term Capital Gain 143920.00 159287.50 15367.50 10767.50",
                "Speculation 39500.00 39300.00 -200.00 -200.00"), NotionalTest.rows(taxList));
        // Taxation adds no request, so the whole test makes exactly one server call.
        assertEquals(1, server.calls().size());
    }

    /** The report for the client, submitted from the Query menu's filter screen, once its gains are listed. */
    private static ShortLongTermReport gains(String client) throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnShortLongTerm).performClick();
        waitForStarted(ShortLongTermUI.class).findViewById(R.id.btnSubmit).performClick();
        ShortLongTermReport report = waitForStarted(ShortLongTermReport.class);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText(client);
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = report.findViewById(R.id.lstShortLongList);
        waitFor("the gains", () -> list.getAdapter() != null);
        return report;
    }

    @Test
    public void rowWithoutSpeculationFigureLeavesTheScreenUsable() throws Exception {
        ShortLongTermReport report = gains("C1002");
        // C1002's reply has a row without a speculation figure; the touch block must still end.
        waitFor("the touch block to end",
                () -> (report.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
    }

    @Test
    public void rowsWithoutErrorFlagOrSpeculationFigureAreFullyShown() throws Exception {
        ListView list = gains("C1003").findViewById(R.id.lstShortLongList);
        // For C1003 the second row lacks a speculation figure and shows only two figures after the
        // cut-off label, where C1001's shows three.
        assertEquals(Arrays.asList(
                "500325 RELIANCE INDUSTRIES LTD 0.00 10767.50 Cut Off Rt : 0.00 0.00 10767.50",
                "500209 INFOSYS LTD 9000.00 0.00 Cut Off Rt : 0.00 0.00"), NotionalTest.rows(list).subList(0, 2));
    }
}
