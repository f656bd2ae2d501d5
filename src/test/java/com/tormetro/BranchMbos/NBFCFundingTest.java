/*
 * Opens NBFC Funding from the Query menu, submits client A0001, and checks the funds details rows,
 * the summary figures and the getNBFCFuncding request. The details and summary are separate tab
 * fragments, found through the shared page helper.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.FinancialStatementTest.page;
import static com.tormetro.BranchMbos.FinancialStatementTest.session;
import static com.tormetro.BranchMbos.FinancialStatementTest.text;
import static com.tormetro.BranchMbos.MISReportTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Query menu, NBFC: a client's code and Submit show the funds summary and the funds details tabs. */
public class NBFCFundingTest extends BackOfficeTest {

    @Test
    public void submitShowsTheFundsSummaryAndEachScrip() throws Exception {
        session();
        QueryMenusReport menu = Robolectric.buildActivity(QueryMenusReport.class).setup().get();
        menu.findViewById(R.id.btnNBFC).performClick();
        NBFCFundingMain form = waitForStarted(NBFCFundingMain.class);
        ((EditText) form.findViewById(R.id.txtselClientDet)).setText("A0001");
        form.findViewById(R.id.imgSubmit).performClick();

        // Polls until the details fragment has its view, since its list is read from that view.
        waitFor("the tabs", () -> page(form, FundDetailFragment.class).getView() != null);
        View details = page(form, FundDetailFragment.class).getView();
        // Each row's value is quantity times rate; for example 200 × 1512.40 gives 302480.00. The
        // three values add up to 598610.00, the total stock checked below.
        assertEquals("INFY 200.00 1512.40 302480.00 INFOSYS LIMITED\n"
                + "SBIN 300.00 812.60 243780.00 STATE BANK OF INDIA\n"
                + "SUZLON 1000.00 52.35 52350.00 SUZLON ENERGY LIMITED\n", rows(details.findViewById(R.id.lstnbstab2)));
        View summary = page(form, FundSummaryFragment.class).getView();
        // The summary block turns visible only after its data arrive, so the figures are read
        // after that.
        waitFor("the summary", () -> summary.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
        assertEquals(":   -185000.00", text(summary, R.id.txtsecLedBal));
        assertEquals(":   297508.00", text(summary, R.id.txttotalLimit));
        assertEquals(":   187850.75", text(summary, R.id.txtosLoan));
        assertEquals(":   598610.00", text(summary, R.id.txttotalstk));
        assertEquals(":   34.39", text(summary, R.id.txtappExpPer));
        // The funding request is expected as the last recorded call, with the client code and the
        // menu name as its final parameter.
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("getNBFCFuncding ") && call.contains(" lcClientCode=A0001 ")
                && call.endsWith(" lcMenuName=NBFC Funding"));
    }
}
