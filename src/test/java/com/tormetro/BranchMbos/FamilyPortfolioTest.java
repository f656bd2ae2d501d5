/*
 * Follows two portfolio flows. The first opens the Family menu tile, which calls getRealFamilymenu
 * for the method types. It fills the filter screen, submits a client code on the report, checks
 * each member row and the totals, then exports the PDF. The second opens the single-client
 * portfolio, selects its direct dividend tab and checks how an empty dividend list is shown. Both
 * flows begin by logging in and setting the financial-year bounds in Constants.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Real Family Cash Portfolio: the Family menu tile (method types from the server), the filter screen, the report, its PDF. */
public class FamilyPortfolioTest extends MainReportTest {

    @Test
    public void familyPortfolioShowsMemberRowsAndTotals() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Robolectric.buildActivity(FamilyMenusReport.class).setup().get().findViewById(R.id.btnFamPortfolio).performClick();
        FamilyPortfolioUI ui = waitForStarted(FamilyPortfolioUI.class);
        assertEquals(Arrays.asList("getRealFamilymenu"), server.calls());
        assertEquals("Real Family Cash Portfolio", NotionalTest.text(ui, R.id.toolTitlenew));
        assertEquals(Arrays.asList("Cost-Basis", "Delivery", "Net Position"), GlobalCashTest.items(ui.findViewById(R.id.spnMethodType)));
        assertEquals("01/04/2026", NotionalTest.text(ui, R.id.edtStdt));
        assertEquals("15/12/2026", NotionalTest.text(ui, R.id.edtEnddt));
        GlobalCashTest.choose(ui.findViewById(R.id.spnMethodType), "Delivery");
        ui.findViewById(R.id.btnSubmit).performClick();

        FamilyPortfolioReport report = waitForStarted(FamilyPortfolioReport.class);
        // Submit hands the form to the report as three pipe-separated fields: start date, end date
        // and method type.
        assertEquals("01/04/2026|15/12/2026|Delivery", Constants.UIdata);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("F001");
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = report.findViewById(R.id.listDp);
        waitFor("the rows", () -> list.getAdapter() != null);
        // After the name, the columns are investment, current value, today's, realised and
        // unrealised profit or loss, as the totals below confirm. Rows use digit grouping.
        assertEquals(Arrays.asList(
                "C1001 ( RAJESH KUMAR SHARMA ) 352,900 357,618 95 1,245.67 4,718",
                "C1002 ( SUNITA SHARMA ) 61,375 63,143.75 73.75 0 1,768.75",
                "C1003 ( ARJUN SHARMA ) 118,640 112,310.5 -640 -2,310.25 -6,329.5"), NotionalTest.rows(list));
        // Each total is the sum of its column. Current value: 357,618 + 63,143.75 + 112,310.5 =
        // 533,072.25. Investment: 352,900 + 61,375 + 118,640 = 532,915.
        assertEquals("533072.25", NotionalTest.text(report, R.id.txtTotCurrVal));
        assertEquals("532915.00", NotionalTest.text(report, R.id.txtTotInvestVal));
        // Today: 95 + 73.75 − 640 = −471.25. Realised: 1,245.67 + 0 − 2,310.25 = −1,064.58.
        // Unrealised: 4,718 + 1,768.75 − 6,329.5 = 157.25.
        assertEquals("-471.25", NotionalTest.text(report, R.id.txtTodayPrLoss));
        assertEquals("-1064.58", NotionalTest.text(report, R.id.txtRealizedPrLoss));
        assertEquals("157.25", NotionalTest.text(report, R.id.txtUnRealizedPrLoss));
        // Call 0 is the menu's method-type call, so call 1 is the report request.
        String call = server.calls().get(1);
        assertTrue(call, call.contains(" lcClientCode=F001 ") && call.contains(" lcStartDate=01/04/2026 lcEndDate=15/12/2026 ")
                && call.contains(" lcMethodType=Delivery ") && call.contains(" lcMenuName=Real Family Cash Portfolio "));

        report.findViewById(R.id.pdf).performClick();
        // The negative button is the one that proceeds to download and share.
        press(waitForMessage("Do you want to Download and Share Pdf ?"), AlertDialog.BUTTON_NEGATIVE);
        Intent send = waitForIntent(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared file's name joins the client code and the end date written without slashes.
        assertEquals("FamilyPortfolio_F001_15122026.pdf", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // The PDF request repeats the report's client code and adds a ~PDF suffix to the menu
        // name.
        assertTrue(server.calls().get(2), server.calls().get(2).contains(" lcClientCode=F001 ")
                && server.calls().get(2).contains(" lcMenuName=Real Family Cash Portfolio~PDF "));
    }

    /** A client with no direct dividends (empty eighth field): the tab shows its label and stops the loader. */
    @Test
    public void portfolioDirectDividendTabWithNoDividendsStopsTheLoader() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        // Submitting the filter screen as it opens is enough to reach the portfolio tabs.
        Robolectric.buildActivity(PortfolioUI.class).setup().get().findViewById(R.id.btnSubmit).performClick();
        PortfolioMain main = waitForStarted(PortfolioMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0002");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        // Index 7 selects the eighth tab, where the direct dividend page lives.
        PortfolioUtilTab.tabLayout.getTabAt(7).select();
        waitFor("the direct dividend page", () -> PortfolioReportsTest.page(tabs, PortDirectDividentFragment.class) != null);
        View page = PortfolioReportsTest.page(tabs, PortDirectDividentFragment.class).getView();
        // The page can exist before its reply is handled, so the test waits for the label instead
        // of checking it at once.
        waitFor("the no-dividend label", () -> page.findViewById(R.id.lblmarquee).getVisibility() == View.VISIBLE);
        // The loader view is hidden and no adapter is set, so no empty rows are drawn.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.basic).getVisibility());
        assertNull(((ListView) page.findViewById(R.id.lstScripList)).getAdapter());
    }
}
