/*
 * Drives the derivative net outstanding filter screen from the Query, Family and Scrip menus
 * against the test server. It then checks the rows, totals and drill-downs of the report screens
 * it opens and the parameters of the last server call. Each test starts through filters, which
 * prepares a session, clicks the menu tile and waits for the filter spinners to fill. submit then
 * picks a method type, presses Submit and waits for the report activity. The method type decides
 * the report class: Cumulative and Cost-Basis open the tabbed GDNOSMainActivity, while the Details
 * choices open GDNOSReport or GDNOSCostReport.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.GlobalCashTest.choose;
import static com.tormetro.BranchMbos.GlobalCashTest.enter;
import static com.tormetro.BranchMbos.GlobalCashTest.firstColumns;
import static com.tormetro.BranchMbos.GlobalCashTest.items;
import static com.tormetro.BranchMbos.GlobalCashTest.loaded;
import static com.tormetro.BranchMbos.GlobalCashTest.longPress;
import static com.tormetro.BranchMbos.GlobalCashTest.page;
import static com.tormetro.BranchMbos.GlobalCashTest.tabs;
import static com.tormetro.BranchMbos.GlobalCashTest.total;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Global Derivative Net Outstanding: the Query, Family and Scrip menu tiles, the filter screen, the report screens. */
public class GlobalDerivativeTest extends BackOfficeTest {

    /**
     * Opens the filter screen from the given menu activity after GlobalCashTest.session; the
     * Query, Family and Scrip tests pass the same tile id, R.id.btnGDNOS, on different menu
     * classes.
     */
    private static GDNOSUI filters(Class<? extends Activity> menuType, int tile) throws Exception {
        GlobalCashTest.session();
        Robolectric.buildActivity(menuType).setup().get().findViewById(tile).performClick();
        GDNOSUI ui = waitForStarted(GDNOSUI.class);
        Spinner exch = ui.findViewById(R.id.ddGDExch);
        Spinner method = ui.findViewById(R.id.ddGDMethodType);
        // The two spinners fill after the screen starts, so returning only once both have items
        // lets callers choose a method type at once.
        waitFor("the exchanges and method types", () -> exch.getCount() > 0 && method.getCount() > 0);
        return ui;
    }

    /**
     * Picks the method type by its shown text, presses Submit and waits for the report class
     * given; that class must be the one the method type opens, or the wait looks for the wrong
     * screen.
     */
    private static <T extends Activity> T submit(GDNOSUI ui, String methodType, Class<T> report) {
        choose(ui.findViewById(R.id.ddGDMethodType), methodType);
        ui.findViewById(R.id.btnGDNOSSbt).performClick();
        T activity = waitForStarted(report);
        // Idles the main looper so work the report posted while starting, such as its pages, has
        // run before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Reads one parameter from the most recent server call, a space-separated line of name=value
     * pairs.
     */
    private String sent(String parameter) {
        String call = server.calls().get(server.calls().size() - 1);
        // The value ends where a blank is followed by letters and an equals sign, so inner blanks
        // stay: ' lcMenuName=LD Global Derivative Net OS' gives 'LD Global Derivative Net OS'. A
        // parameter absent from the call makes the index [1] throw.
        return call.split(" " + parameter + "=")[1].split(" [a-zA-Z]+=")[0];
    }

    @Test
    public void clientCumulativeShowsContractRowsAndTotal() throws Exception {
        GDNOSUI ui = filters(QueryMenusReport.class, R.id.btnGDNOS);
        // The Query menu offers six method types; the Scrip menu test below expects only the four
        // without Net Position.
        assertEquals(Arrays.asList("Cumulative", "Cumulative Details", "Cost-Basis", "Cost-Basis Details", "Net Position",
                "Net Position Details"), items(ui.findViewById(R.id.ddGDMethodType)));
        GDNOSMainActivity report = submit(ui, "Cumulative", GDNOSMainActivity.class);
        // Submit leaves the filter choices in Constants.UIdata as one '|'-joined string, here the
        // defaults with Cumulative as the method.
        assertEquals("0|NSE|0|NN|1|9999999|01/04/2026|15/12/2026|Exclude Charges|Cumulative|1|Scrip Name|0", Constants.UIdata);
        assertEquals(Arrays.asList("Cumulative", "Detailed"), tabs(report));
        View page = page(report, GDNOSFragment.class).getView();
        // Entering client C1001 loads its contracts; NIFTY's 150 at an average of 24325.00, with
        // the 24410.5 last price seen in the zoom test, gives 150 × 85.50 = 12825.00.
        ListView list = enter(page, R.id.lstGDList, "C1001");
        assertEquals(Arrays.asList(
                "NIFTY 0.00 150 24325.00 12825.00 NIFTY 31DEC2026 FUT",
                "BANKNIFTY 52000.00 CO 15 365.00 1578.75 BANKNIFTY 31DEC2026 52000 CE",
                "RELIANCE 2500.00 PO 500 38.50 -3650.00 RELIANCE 31DEC2026 2500 PE"), NotionalTest.rows(list));
        // The total sums the last amounts of the rows: 12825.00 + 1578.75 − 3650.00 = 10753.75.
        assertEquals("10753.75", total(page));
        assertEquals("Cumulative", sent("lcMethodType"));
        assertEquals("LD Global Derivative Net OS", sent("lcMenuName"));
    }

    @Test
    public void uncheckingEntireExchangeSendsTheChosenBookType() throws Exception {
        GDNOSUI ui = filters(QueryMenusReport.class, R.id.btnGDNOS);
        ui.findViewById(R.id.chkGDEntExch).performClick();
        // Two clicks return the check box to its first state; afterwards the book-type spinner is
        // enabled and Submit gives the same UIdata as the default run above.
        ui.findViewById(R.id.chkGDEntExch).performClick();
        assertTrue(ui.findViewById(R.id.ddGDBkTyp).isEnabled());
        submit(ui, "Cumulative", GDNOSMainActivity.class);
        assertEquals("0|NSE|0|NN|1|9999999|01/04/2026|15/12/2026|Exclude Charges|Cumulative|1|Scrip Name|0", Constants.UIdata);
    }

    @Test
    public void longPressOnAContractOpensItsTransactions() throws Exception {
        GDNOSMainActivity report = submit(filters(QueryMenusReport.class, R.id.btnGDNOS), "Cumulative", GDNOSMainActivity.class);
        // A long press on the first contract row switches the same report activity to its
        // transactions page.
        longPress(enter(page(report, GDNOSFragment.class).getView(), R.id.lstGDList, "C1001"), 0);
        View page = page(report, GDNOSDetailsFragment.class).getView();
        ListView list = loaded(page, R.id.lstGCNOSList);
        // Each transaction's amount is quantity times last price minus trade price: 75 × (24410.5
        // − 24300.00) = 8287.50 and 75 × (24410.5 − 24350.00) = 4537.50, which add up to the
        // contract's 12825.00.
        assertEquals(Arrays.asList("01/12/2026 75 24300.00 24410.5 8287.50", "15/12/2026 75 24350.00 24410.5 4537.50"),
                firstColumns(list, 5));
        String header = screenText(page);
        assertTrue(header, header.contains("Scrip Name\n: NIFTY 31DEC2026 FUT\n"));
        assertTrue(header, header.contains("Expiry Date\n: 31/12/2026\n"));
        assertEquals("12825.00", total(page));
        // The zoom call filters by the scrip and appends Cumulative Zoom to the menu name.
        assertEquals("NIFTY", sent("lcScripFilter"));
        assertEquals("LD Global Derivative Net OS Cumulative Zoom", sent("lcMenuName"));
    }

    @Test
    public void costBasisShowsOutstandingStockAndProfit() throws Exception {
        GDNOSMainActivity report = submit(filters(QueryMenusReport.class, R.id.btnGDNOS), "Cost-Basis", GDNOSMainActivity.class);
        View page = page(report, GDNOSCostFragment.class).getView();
        ListView list = enter(page, R.id.lstGDCostList, "C1001");
        // In the cost rows the last amount adds two earlier columns, for BANKNIFTY 675.00 + 903.75
        // = 1578.75, and those last amounts again total 10753.75.
        assertEquals(Arrays.asList(
                "NIFTY 0.00 NIFTY 31DEC2026 FUT 0.00 150 24325.00 12825.00 12825.00",
                "BANKNIFTY 675.00 BANKNIFTY 31DEC2026 52000 CE 52000.00 CO 15 410.00 903.75 1578.75",
                "RELIANCE 0.00 RELIANCE 31DEC2026 2500 PE 2500.00 PO 500 38.50 -3650.00 -3650.00"), NotionalTest.rows(list));
        assertEquals("10753.75", total(page));
        assertEquals("Cost-Basis", sent("lcMethodType"));
    }

    @Test
    public void cumulativeDetailsOpensTheDetailsReport() throws Exception {
        // A Details method opens a separate report activity, so its views are read from the
        // window's decor view, not from a fragment page.
        GDNOSReport report = submit(filters(QueryMenusReport.class, R.id.btnGDNOS), "Cumulative Details", GDNOSReport.class);
        View page = report.getWindow().getDecorView();
        ListView list = enter(page, R.id.lstGDList, "C1001");
        assertEquals("BANKNIFTY 52000.00 CO 15 365.00 1578.75 BANKNIFTY 31DEC2026 52000 CE", NotionalTest.rows(list).get(1));
        assertEquals("10753.75", total(page));
        assertEquals("Cumulative Details", sent("lcMethodType"));
    }

    @Test
    public void rowWithoutTradeCountsOpensItsDetailPopup() throws Exception {
        GDNOSReport report = submit(filters(QueryMenusReport.class, R.id.btnGDNOS), "Cumulative Details", GDNOSReport.class);
        // C1005's rows have no trade counts; clicking its first row must open a dialog naming the
        // contract, and the looper is idled so the dialog shows before it is checked.
        ListView list = enter(report.getWindow().getDecorView(), R.id.lstGDList, "C1005");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String popup = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(popup, popup.contains("NIFTY 31DEC2026 FUT"));
    }

    @Test
    public void costBasisDetailsOpensTheCostReport() throws Exception {
        GDNOSCostReport report = submit(filters(QueryMenusReport.class, R.id.btnGDNOS), "Cost-Basis Details", GDNOSCostReport.class);
        View page = report.getWindow().getDecorView();
        ListView list = enter(page, R.id.lstGDCostList, "C1001");
        assertEquals("NIFTY 0.00 NIFTY 31DEC2026 FUT 0.00 150 24325.00 12825.00 12825.00", NotionalTest.rows(list).get(0));
        assertEquals("10753.75", total(page));
        assertEquals("Cost-Basis Details", sent("lcMethodType"));
    }

    @Test
    public void familyCumulativeDrillsDownToMembers() throws Exception {
        GDNOSUI ui = filters(FamilyMenusReport.class, R.id.btnGDNOS);
        // The family menu reuses GDNOSUI with its own title and, after Submit, shows family and
        // client tabs instead of Detailed.
        assertEquals("Real Family Derivative Net Outstanding", NotionalTest.text(ui, R.id.toolTitlenew));
        GDNOSMainActivity report = submit(ui, "Cumulative", GDNOSMainActivity.class);
        assertEquals(Arrays.asList("Cumulative", "Family Wise Details", "Client Wise Details"), tabs(report));
        View page = page(report, GDNOSFragment.class).getView();
        ListView list = enter(page, R.id.lstGDList, "F001");
        assertEquals("NIFTY 0.00 225 24348.33 13987.50 NIFTY 31DEC2026 FUT", NotionalTest.rows(list).get(0));
        assertEquals("11916.25", total(page));
        // Family figures merge members: 225 = 150 + 75, the average is (150 × 24325.00 + 75 ×
        // 24395.00) / 225 = 24348.33, and the members' 12825.00 + 1162.50 give 13987.50.
        longPress(list, 0);
        View members = page(report, GDNOSRealFamilyDetails.class).getView();
        ListView memberList = loaded(members, R.id.lstGCNOSList);
        assertEquals(Arrays.asList("C1001 150 24325.00 24410.5 12825.00", "C1002 75 24395.00 24410.5 1162.50"),
                firstColumns(memberList, 5));
        assertEquals("13987.50", total(members));
        assertEquals("Real Family Derivative Net Outstanding Cumulative Zoom", sent("lcMenuName"));
    }

    @Test
    public void familyCostBasisDrillsDownToMembers() throws Exception {
        GDNOSMainActivity report = submit(filters(FamilyMenusReport.class, R.id.btnGDNOS), "Cost-Basis", GDNOSMainActivity.class);
        ListView list = enter(page(report, GDNOSCostFragment.class).getView(), R.id.lstGDCostList, "F001");
        longPress(list, 0);
        View members = page(report, GDNOSRealFamilyCostDetails.class).getView();
        ListView memberList = loaded(members, R.id.lstGCNOSList);
        // The cost-basis member rows put each member's name between the client code and the cost
        // figures.
        assertEquals(Arrays.asList("C1001 12825.00 RAJESH KUMAR SHARMA 0.00 150 24325.00 12825.00 12825.00",
                "C1002 1162.50 SUNITA SHARMA 0.00 75 24395.00 1162.50 1162.50"), NotionalTest.rows(memberList));
        assertEquals("13987.50", total(members));
        assertEquals("Real Family Derivative Net Outstanding Cost-Basis Zoom", sent("lcMenuName"));
    }

    @Test
    public void scripWiseShowsTheClientsHoldingTheContract() throws Exception {
        GDNOSUI ui = filters(ScripMenusReport.class, R.id.btnGDNOS);
        // The scrip menu lists only four method types, and because the report is entered by scrip
        // the first column header reads Client Code.
        assertEquals("Scrip Global Derivative Net O/s", NotionalTest.text(ui, R.id.toolTitlenew));
        assertEquals(Arrays.asList("Cumulative", "Cumulative Details", "Cost-Basis", "Cost-Basis Details"),
                items(ui.findViewById(R.id.ddGDMethodType)));
        GDNOSMainActivity report = submit(ui, "Cumulative", GDNOSMainActivity.class);
        View page = page(report, GDNOSFragment.class).getView();
        ListView list = enter(page, R.id.lstGDList, "NIFTY");
        assertEquals("Client Code", ((TextView) page.findViewById(R.id.ScrCd)).getText().toString());
        assertEquals(Arrays.asList(
                "C1001 0.00 150 24325.00 12825.00 RAJESH KUMAR SHARMA",
                "C1002 0.00 75 24395.00 1162.50 SUNITA SHARMA",
                "C1007 0.00 0 0.00 36000.00 ANIL MEHTA"), NotionalTest.rows(list));
        // Three clients hold NIFTY: 12825.00 + 1162.50 + 36000.00 = 49987.50, so C1007's zero
        // quantity still carries an amount.
        assertEquals("49987.50", total(page));
        assertEquals("Scrip Global Derivative Net O/s", sent("lcMenuName"));
    }
}
