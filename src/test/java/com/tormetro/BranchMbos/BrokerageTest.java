/*
 * Exercises the brokerage reports through three entry points: the MIS menu tiles, the Query menu's
 * brokerage tile and the Scrip menu's. submitFrom opens ClientBrockerageUI from a tile, waits for
 * the exchange list, clears the recorded calls and presses Submit, so in most tests
 * server.calls().get(0) is the report request and later indexes are zoom or export requests.
 * Tabbed report screens hold their pages under R.id.containerViewRak, where page finds them; rows
 * waits for a page's list and flattens it to text. longPress fires the list's long-click listener
 * to zoom one level down, for example zone to region to branch to client, or client to daily
 * turnover. ZoneWiseUtilTab.tabLayout is static shared state, read to check which tab a zoom
 * selected.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The brokerage reports: an MIS, Query or Scrip menu tile fetches the filter lists, the filter
 * screen's Submit asks for the report, and the report screen shows the rows and the totals.
 */
public class BrokerageTest extends BackOfficeTest {

    /** The session, with the transaction dates the firm choice leaves. */
    private static void session() throws Exception {
        // Starts from a logged-in session with menu rights, then sets the transaction range
        // 01/12/2026 to 15/12/2026 that the report requests below are checked for.
        SearchMenuTest.loggedInWithRights();
        Constants.TranStartDt = "01/12/2026";
        Constants.TranEndDt = "15/12/2026";
        Constants.ConStartDt = "01/04/2026";
    }

    /** Clicks the tile, waits for the filter screen and its exchange list, and submits it. */
    private ClientBrockerageUI submitFrom(FragmentActivity menu, int tile) {
        menu.findViewById(tile).performClick();
        ClientBrockerageUI ui = waitForStarted(ClientBrockerageUI.class);
        Spinner exch = ui.findViewById(R.id.ddGCExch);
        // Submit is pressed only once the exchange adapter has at least one entry, so the request
        // names a chosen exchange such as NSE.
        waitFor("the exchange list", () -> exch.getAdapter() != null && exch.getAdapter().getCount() > 0);
        // Drops the filter-list request so that the report request becomes call 0.
        server.clearCalls();
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        // Returns the filter screen. Submit has only asked for the report activity, so each caller
        // waits for it with waitForStarted.
        return ui;
    }

    /**
     * Looks through the child fragments of the single host fragment in containerViewRak and
     * returns the first page of the given class. It throws an AssertionError when no such page
     * exists yet, and a NullPointerException if the host itself is missing.
     */
    private static <T extends Fragment> T page(FragmentActivity report, Class<T> type) {
        Fragment host = report.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the list of the view to be filled and returns the text of each row. */
    private static String rows(View root) {
        ListView list = root.findViewById(R.id.lstBrokList);
        // Waits for a non-empty adapter, so a report that returns no rows would fail here after
        // waitFor's 15-second limit.
        waitFor("the report rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, and its visible texts are joined with
            // spaces. A zone row, for example, becomes Z01 182450.50 12450.50 170000.00 North
            // Zone.
            sb.append(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MISReportMenu mis() throws Exception {
        session();
        return Robolectric.buildActivity(MISReportMenu.class).setup().get();
    }

    /**
     * Calls the list's long-click listener directly with a null view and the position as the id,
     * so the listener under test gets no row view and must work from the position alone.
     */
    private static void longPress(View root, int position) {
        ListView list = root.findViewById(R.id.lstBrokList);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    @Test
    public void zoneWiseShowsTheZonesAndTotals() throws Exception {
        ClientBrockerageUI ui = submitFrom(mis(), R.id.btnZoneWISE);
        // The filter screen's title follows the tile that opened it.
        assertEquals("Zone Wise Brokerage", text(ui.getWindow().getDecorView(), R.id.toolTitlenew));

        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        String call = server.calls().get(0);
        // With default filters, both entire flags are sent as 1 while NSE is still named as the
        // exchange code.
        assertTrue(call, call.contains(" lnEntireExchange=1 lcExchangeCode=NSE lnEntireBookType=1 "));
        assertTrue(call, call.contains(" lcStartDate=01/12/2026 lcEndDate=15/12/2026 lnEntireProduct=1 "));
        // Each tile maps to one lnAngleSelection and menu name, zone being 33. A top-level report
        // sends an empty Filter= before the sort order Code and tnAscdesc=0.
        assertTrue(call, call.endsWith(" lcTransactionType=All lcReportLevel=Consolidated lnAngleSelection=33"
                + " lcMenuName=Zone Wise Brokerage Filter= tcSortorder=Code tnAscdesc=0"));
        View zone = page(report, ZoneWiseFragment.class).getView();
        String rows = rows(zone);
        assertTrue(rows, rows.startsWith("Z01 182450.50 12450.50 170000.00 North Zone\n"));
        assertTrue(rows, rows.endsWith("Z03 98765.25 4765.25 94000.00 South Zone\n"));
        assertEquals("Zone Code", text(zone, R.id.txtlabel));
        // The two totals are read from the zone page's own views and compared as the exact strings
        // the page formats.
        assertEquals("409000.00", text(zone, R.id.txtgrm));
        assertEquals("435535.75", text(zone, R.id.txttotgrossBro));
    }

    @Test
    public void longPressOnAZoneOpensItsRegions() throws Exception {
        submitFrom(mis(), R.id.btnZoneWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        rows(page(report, ZoneWiseFragment.class).getView());
        server.clearCalls();

        // Zooming on zone Z01 asks for region level 30 with Filter=Z01 and a menu name beginning
        // "Zoom - ", and moves the tab bar to position 1.
        longPress(page(report, ZoneWiseFragment.class).getView(), 0);
        View region = page(report, RegionWiseFragment.class).getView();
        String rows = rows(region);
        assertTrue(server.calls().get(0), server.calls().get(0).contains(
                " lnAngleSelection=30 lcMenuName=Zoom - Region Wise Brokerage Filter=Z01 "));
        assertEquals(1, ZoneWiseUtilTab.tabLayout.getSelectedTabPosition());
        assertTrue(rows, rows.startsWith("R01 98450.00 6450.00 92000.00 Delhi NCR\n"));
        assertTrue(rows, rows.endsWith("R05 31700.25 2200.25 29500.00 Uttar Pradesh\n"));
        assertEquals("Region Code", text(region, R.id.txtlabel));
    }

    @Test
    public void regionWiseShowsTheRegions() throws Exception {
        submitFrom(mis(), R.id.btnRegionWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        // Opened from its own tile, the region level is the first page, so its tab 0 is titled
        // Region Wise.
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=30 lcMenuName=Region Wise Brokerage "));
        View region = page(report, RegionWiseFragment.class).getView();
        String rows = rows(region);
        assertTrue(rows, rows.startsWith("R01 98450.00 6450.00 92000.00 Delhi NCR\n"));
        assertTrue(rows, rows.contains("R02 86320.40 5320.40 81000.00 Mumbai\n"));
        assertEquals("223000.00", text(region, R.id.txtgrm));
        assertEquals("Region Wise", ZoneWiseUtilTab.tabLayout.getTabAt(0).getText().toString());
    }

    @Test
    public void longPressOnARegionOpensItsBranchesThenTheirClients() throws Exception {
        submitFrom(mis(), R.id.btnRegionWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        rows(page(report, RegionWiseFragment.class).getView());
        server.clearCalls();

        // Two zooms in a row: region R01 gives branches at level 17, then branch B01 gives clients
        // at level 44. Because calls were cleared once, indexes 0 and 1 are those two requests in
        // order.
        longPress(page(report, RegionWiseFragment.class).getView(), 0);
        View branch = page(report, BranchWiseFragment.class).getView();
        String rows = rows(branch);
        assertTrue(server.calls().get(0), server.calls().get(0).contains(
                " lnAngleSelection=17 lcMenuName=Zoom - Branch Wise Brokerage Filter=R01 "));
        assertTrue(rows, rows.startsWith("B01 56450.00 3450.00 53000.00 Connaught Place\n"));
        assertEquals("Branch Code", text(branch, R.id.txtlabel));

        longPress(branch, 0);
        View clients = page(report, ClientWiseFragment.class).getView();
        rows = rows(clients);
        assertTrue(server.calls().get(1), server.calls().get(1).contains(
                " lnAngleSelection=44 lcMenuName=Zoom - Client Wise Brokerage Filter=B01 "));
        // After two zooms the client page sits at tab position 2.
        assertEquals(2, ZoneWiseUtilTab.tabLayout.getSelectedTabPosition());
        assertTrue(rows, rows.startsWith("A1001 7000.00 400.00 6600.00 Rajesh Kumar Gupta\n"));
        assertTrue(rows, rows.endsWith("C3012 5070.00 507.00 4563.00 Harpreet Singh Bedi\n"));
    }

    @Test
    public void longPressOnABranchAfterItsPdfExportStillOpensItsClients() throws Exception {
        submitFrom(mis(), R.id.btnRegionWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        rows(page(report, RegionWiseFragment.class).getView());
        longPress(page(report, RegionWiseFragment.class).getView(), 0);
        View branch = page(report, BranchWiseFragment.class).getView();
        rows(branch);

        // A PDF export between the zooms must leave the branch list's long press working, so the
        // later zoom still filters on B01 and lands on tab 2.
        branch.findViewById(R.id.pdf).performClick();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("application/pdf", MISReportTest.waitForShare().getType());
        // Drops the export's requests so that the zoom request becomes call 0.
        server.clearCalls();

        longPress(branch, 0);
        String rows = rows(page(report, ClientWiseFragment.class).getView());
        assertTrue(server.calls().get(0), server.calls().get(0).contains(
                " lnAngleSelection=44 lcMenuName=Zoom - Client Wise Brokerage Filter=B01 "));
        assertEquals(2, ZoneWiseUtilTab.tabLayout.getSelectedTabPosition());
        assertTrue(rows, rows.startsWith("A1001 7000.00 400.00 6600.00 Rajesh Kumar Gupta\n"));
    }

    @Test
    public void familyWiseShowsTheFamilies() throws Exception {
        submitFrom(mis(), R.id.btnFamilyWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        // Family is level 25. Its zoom, tested further down, leads to the client page.
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=25 lcMenuName=Family Wise Brokerage "));
        View family = page(report, FamilyWiseFragment.class).getView();
        String rows = rows(family);
        assertTrue(rows, rows.startsWith("F0012 24560.00 1560.00 23000.00 Mehta Family\n"));
        assertTrue(rows, rows.endsWith("F0031 9765.50 465.50 9300.00 Kapoor Family\n"));
        assertEquals("Family Code", text(family, R.id.txtlabel));
        assertEquals("49800.00", text(family, R.id.txtgrm));
    }

    @Test
    public void rmWiseShowsTheRelationshipManagersAndLongPressTheirClients() throws Exception {
        submitFrom(mis(), R.id.btnRMWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=55 lcMenuName=RM Wise Brokerage "));
        View rm = page(report, RMWiseFragment.class).getView();
        String rows = rows(rm);
        assertTrue(rows, rows.startsWith("RM004 64250.00 4250.00 60000.00 Anil Sharma\n"));
        assertTrue(rows, rows.endsWith("RM017 33765.25 1765.25 32000.00 Rahul Verma\n"));
        assertEquals("RM Code", text(rm, R.id.txtlabel));
        assertEquals("140000.00", text(rm, R.id.txtgrm));

        longPress(rm, 0);
        rows = rows(page(report, ClientWiseFragment.class).getView());
        // An RM zoom puts a tilde before the code (Filter=~RM004) and uses a menu name starting
        // "Zoom-RM" with no spaces, unlike the zone chain's "Zoom - " prefix.
        assertTrue(server.calls().get(1), server.calls().get(1).contains(
                " lnAngleSelection=44 lcMenuName=Zoom-RM Client Wise Brokerage Filter=~RM004 "));
        assertEquals("A1001 7000.00 400.00 6600.00 Rajesh Kumar Gupta\nA1042 4460.00 223.00 4237.00 Meena Pillai\n", rows);
    }

    /** Submits the tile's filter screen, then long-presses the first row: the rows of both lists. */
    private String levelThenClients(int tile) throws Exception {
        submitFrom(mis(), tile);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        // The first level is read from RMWiseFragment for every tile passed in, so the team-leader
        // and dealer tiles are expected to show that same page class.
        View level = page(report, RMWiseFragment.class).getView();
        String rows = rows(level);
        longPress(level, 0);
        // The two lists are separated by a "--" line, so one string holds the level rows and then
        // the client rows.
        return rows + "--\n" + rows(page(report, ClientWiseFragment.class).getView());
    }

    @Test
    public void teamLeaderAndDealerWiseShowTheirListsAndLongPressTheirClients() throws Exception {
        // Team leader is level 56, and its client zoom filters on ~TL02 like the RM zoom.
        assertEquals("TL02 88640.00 5640.00 83000.00 Suresh Iyer\nTL05 57315.50 3315.50 54000.00 Kavita Joshi\n--\n"
                + "B2040 4560.00 456.00 4104.00 Vikram Singh Rathore\nB2077 7805.00 390.25 7414.75 Anjali Menon\n",
                levelThenClients(R.id.btnTLWISE));
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=56 lcMenuName=Team Leader Wise Brokerage "));
        assertTrue(server.calls().get(1).contains(" lcMenuName=Zoom-Team Leader Client Wise Brokerage Filter=~TL02 "));

        // The second run calls mis() and submitFrom again, which clears the calls, so its report
        // and zoom requests are again at indexes 0 and 1.
        String dealer = levelThenClients(R.id.btnDealWISE);
        assertTrue(dealer, dealer.startsWith("D101 41280.00 2280.00 39000.00 Manoj Tiwari\n"));
        assertTrue(dealer, dealer.endsWith("--\nC3012 5070.00 507.00 4563.00 Harpreet Singh Bedi\n"
                + "C3019 4810.50 241.05 4569.45 Deepak Chawla\nC3025 1870.00 93.50 1776.50 Lata Bhosale\n"));
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=35 lcMenuName=Dealer Wise Brokerage "));
        assertTrue(server.calls().get(1).contains(" lcMenuName=Zoom-Dealer Client Wise Brokerage Filter=~D101 "));
    }

    @Test
    public void dailyWiseShowsTheDays() throws Exception {
        submitFrom(mis(), R.id.btnDailyWise);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        // Daily is level 2. Its rows are dates with amounts and no name column, and the label
        // reads Txn Date.
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=2 lcMenuName=Daily Wise Brokerage "));
        View daily = page(report, DailyWiseFragment.class).getView();
        String rows = rows(daily);
        assertTrue(rows, rows.startsWith("01/12/2026 22000.00 1200.00 20800.00\n"));
        assertTrue(rows, rows.endsWith("03/12/2026 24810.00 1410.00 23400.00\n"));
        assertEquals("Txn Date", text(daily, R.id.txtlabel));
        assertEquals("62790.00", text(daily, R.id.txtgrm));
    }

    @Test
    public void queryBrokerageShowsTheClientsAndLongPressTheirDays() throws Exception {
        session();
        QueryMenusReport menu = Robolectric.buildActivity(QueryMenusReport.class).setup().get();
        // From the Query menu, the same filter screen goes straight to the client level, 44.
        submitFrom(menu, R.id.btnBrockReport);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=44 lcMenuName=Client Wise Brokerage "));
        View clients = page(report, ClientWiseFragment.class).getView();
        String rows = rows(clients);
        assertTrue(rows, rows.startsWith("A1001 7000.00 400.00 6600.00 Rajesh Kumar Gupta\n"));
        assertTrue(rows, rows.endsWith("B2040 4560.00 456.00 4104.00 Vikram Singh Rathore\n"));
        assertEquals("Client Code", text(clients, R.id.txtlabel));
        server.clearCalls();

        // Zooming on client A1001 sends a different request, getClientTurnplusbrok, with
        // tcClientcode=A1001, and lists one row per day.
        longPress(clients, 0);
        View days = page(report, ClientWiseTurnZoom.class).getView();
        rows = rows(days);
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getClientTurnplusbrok ")
                && server.calls().get(0).contains(" tcClientcode=A1001 "));
        assertTrue(rows, rows.startsWith("01/12/2026 2390.00 140.00 2250.00 Rajesh Kumar Gupta\n"));
        assertTrue(rows, rows.endsWith("09/12/2026 1780.00 100.00 1680.00 Rajesh Kumar Gupta\n"));
    }

    @Test
    public void clientWiseExportsPdfAndExcelAfterTheTurnoverZoom() throws Exception {
        session();
        // IsExcelEnabled is set before the screens are built, so the client page is expected to
        // offer the Excel export used below.
        Constants.IsExcelEnabled = true;
        submitFrom(Robolectric.buildActivity(QueryMenusReport.class).setup().get(), R.id.btnBrockReport);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        View clients = page(report, ClientWiseFragment.class).getView();
        rows(clients);
        longPress(clients, 0);
        rows(page(report, ClientWiseTurnZoom.class).getView());
        // Goes back to the client tab, so that the export buttons act on the client list and not
        // on the turnover zoom.
        ZoneWiseUtilTab.tabLayout.getTabAt(0).select();
        server.clearCalls();

        clients.findViewById(R.id.pdf).performClick();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("application/pdf", MISReportTest.waitForShare().getType());
        // Each export first resends the report with ~PDF or ~XLS appended to the menu name, then
        // fetches the file by GET, so the calls come in pairs at indexes 0-1 and 2-3. The file
        // name carries branch B01 and the date 15/12/2026 without slashes, as 15122026.
        assertTrue(server.calls().get(0), server.calls().get(0).contains(" lcMenuName=Client Wise Brokerage~PDF "));
        assertEquals("GET /LdMobileBOService/pdfReports/ClientBrokerage_B01_15122026.pdf", server.calls().get(1));

        clients.findViewById(R.id.excel).performClick();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("application/vnd.ms-excel", MISReportTest.waitForShare().getType());
        assertTrue(server.calls().get(2), server.calls().get(2).contains(" lcMenuName=Client Wise Brokerage~XLS "));
        assertEquals("GET /LdMobileBOService/pdfReports/ClientBrokerage_B01_15122026.xls", server.calls().get(3));
    }

    @Test
    public void brokerageTileIsDisabledWithoutItsRight() throws Exception {
        session();
        // Removing "340" from the rights list must disable the Query brokerage tile: a toast is
        // shown and no request reaches the server.
        Constants.menuList.remove("340");
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnBrockReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This menu is disabled. Kindly enable it using menu level security", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls().toString(), server.calls().isEmpty());
    }

    @Test
    public void scripBrokerageShowsTheScrips() throws Exception {
        session();
        ScripMenusReport menu = Robolectric.buildActivity(ScripMenusReport.class).setup().get();
        submitFrom(menu, R.id.btnBrockReport);
        // The Scrip menu opens the single-list ClientBrokerageReport rather than the tabbed
        // screen, so rows and text read from the whole window.
        ClientBrokerageReport report = waitForStarted(ClientBrokerageReport.class);
        assertTrue(server.calls().get(0).contains(" lnAngleSelection=5 lcMenuName=Scrip Wise Brokerage "));
        View root = report.getWindow().getDecorView();
        String rows = rows(root);
        assertTrue(rows, rows.startsWith("500325 10700.00 640.00 10060.00 RELIANCE INDUSTRIES LTD\n"));
        assertTrue(rows, rows.endsWith("532540 6840.00 384.00 6456.00 TATA CONSULTANCY SERVICES LTD\n"));
        assertEquals("Scrip Wise Brokerage", text(root, R.id.toolTitlenew));
        assertEquals("Scrip Code", text(root, R.id.txtlabel));
        assertEquals("23980.00", text(root, R.id.txtgrm));
    }

    @Test
    public void pdfExportDownloadsTheScripReport() throws Exception {
        session();
        ScripMenusReport menu = Robolectric.buildActivity(ScripMenusReport.class).setup().get();
        submitFrom(menu, R.id.btnBrockReport);
        ClientBrokerageReport report = waitForStarted(ClientBrokerageReport.class);
        rows(report.getWindow().getDecorView());

        report.findViewById(R.id.pdf).performClick();
        AlertDialog ask = waitForDialog();
        // The export asks for confirmation first, and the negative button starts the download.
        assertEquals("Do you want to Download and Share Pdf ?", message(ask));
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The download is awaited by its GET. Call 1 is then the ~PDF report request, because call
        // 0 is the report load that followed submitFrom's clear.
        waitFor("the download", () -> server.calls().contains("GET /LdMobileBOService/pdfReports/ScripBrokerage_B01_15122026.pdf"));
        assertTrue(server.calls().get(1).contains(" lcMenuName=Scrip Wise Brokerage~PDF "));
    }

    @Test
    public void bookTypeCanBeChosenAfterEntireExchangeIsTurnedOffAgain() throws Exception {
        MISReportMenu menu = mis();
        menu.findViewById(R.id.btnDealWISE).performClick();
        ClientBrockerageUI ui = waitForStarted(ClientBrockerageUI.class);
        Spinner exch = ui.findViewById(R.id.ddGCExch);
        waitFor("the exchange list", () -> exch.getAdapter() != null && exch.getAdapter().getCount() > 0);
        // Each performClick toggles a box like a tap: entire exchange off, entire book type off,
        // then entire exchange on and off again. The book-type spinner must end enabled, and the
        // request must keep both entire flags at 0.
        ui.findViewById(R.id.chkGCEntExch).performClick();
        ui.findViewById(R.id.chkGCEntBkTyp).performClick();
        ui.findViewById(R.id.chkGCEntExch).performClick();
        ui.findViewById(R.id.chkGCEntExch).performClick();
        assertTrue(ui.findViewById(R.id.ddGCBkTyp).isEnabled());
        server.clearCalls();

        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        waitForStarted(ZoneWiseBrokMain.class);
        assertTrue(server.calls().get(0), server.calls().get(0).contains(" lnEntireExchange=0 lcExchangeCode=NSE lnEntireBookType=0 "));
    }

    @Test
    public void serverMessageIsShownOnTheFilterScreen() throws Exception {
        MISReportMenu menu = mis();
        menu.findViewById(R.id.btnDealWISE).performClick();
        ClientBrockerageUI ui = waitForStarted(ClientBrockerageUI.class);
        ((Spinner) ui.findViewById(R.id.ddGCChrgSel)).setSelection(2);
        // With charge selection 2, the server answers with a message instead of rows, and the
        // filter screen shows it in an alert. No calls were cleared here, so call 0 is the list
        // load and call 1 is the dealer request.
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        assertEquals("No delivery trades for the selected period", message(waitForDialog()));
        assertTrue(server.calls().get(1).contains(" lnAngleSelection=35 lcMenuName=Dealer Wise Brokerage "));
    }

    /** The filter screen created again (a rotation) after a report was shown still lists the exchanges. */
    @Test
    public void exchangesAreBackWhenTheFilterScreenIsCreatedAgainAfterAReport() throws Exception {
        mis().findViewById(R.id.btnZoneWISE).performClick();
        // The controller is built from the started intent so that the tile's extras reach this
        // screen and it can be recreated.
        ActivityController<ClientBrockerageUI> screen = Robolectric.buildActivity(ClientBrockerageUI.class,
                waitForStarted(ClientBrockerageUI.class).getIntent()).setup();
        Spinner exch = screen.get().findViewById(R.id.ddGCExch);
        waitFor("the exchange list", () -> exch.getCount() > 0);
        int exchanges = exch.getCount();
        screen.get().findViewById(R.id.btnGCNOSSbt).performClick();
        waitForStarted(ZoneWiseBrokMain.class);

        // Rebuilding the screen after a report was shown must refill the exchange spinner to its
        // earlier count.
        screen.recreate();
        Spinner again = screen.get().findViewById(R.id.ddGCExch);
        waitFor("the exchanges again", () -> again.getCount() == exchanges);
    }

    /** Starts the pull-to-refresh of the page and returns the request it sends. */
    private String requestOfPullToRefresh(View page) throws Exception {
        // Clears first and waits for any request, so the returned call is the reload that the
        // refresh listener sends.
        server.clearCalls();
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeToRefresh);
        pullToRefresh(swipe);
        waitFor("the reload", () -> !server.calls().isEmpty());
        return server.calls().get(0);
    }

    /** Back on the family tab after a long press, a refresh asks for every family again, not the pressed one. */
    @Test
    public void familyRefreshAfterALongPressReloadsAllTheFamilies() throws Exception {
        submitFrom(mis(), R.id.btnFamilyWISE);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        View family = page(report, FamilyWiseFragment.class).getView();
        rows(family);
        longPress(family, 0);
        rows(page(report, ClientWiseFragment.class).getView());
        // Returns to tab 0 after the zoom. The refresh must then send an empty Filter= for all
        // families, not the pressed family's code.
        ZoneWiseUtilTab.tabLayout.getTabAt(0).select();

        String call = requestOfPullToRefresh(family);
        assertTrue(call, call.contains(" lnAngleSelection=25 lcMenuName=Family Wise Brokerage Filter= "));
    }

    /** The client turnover of one day, refreshed after another day was long-pressed, still asks for its own day. */
    @Test
    public void dailyClientTurnoverRefreshKeepsItsDayAfterAnotherDayIsOpened() throws Exception {
        submitFrom(mis(), R.id.btnDailyWise);
        ZoneWiseBrokMain report = waitForStarted(ZoneWiseBrokMain.class);
        View daily = page(report, DailyWiseFragment.class).getView();
        rows(daily);
        longPress(daily, 0);
        View clients = page(report, ClientWiseFragment.class).getView();
        rows(clients);
        longPress(clients, 0);
        View turnover = page(report, ClientWiseTurnZoom.class).getView();
        rows(turnover);
        ZoneWiseUtilTab.tabLayout.getTabAt(0).select();
        // A long press on the second day replaces the client list while the turnover page still
        // holds A1001 of day one. That page's refresh must keep its own day, sending 01/12/2026 as
        // both start and end.
        longPress(daily, 1);
        waitFor("the clients of the second day", () -> ZoneWiseUtilTab.tabLayout.getSelectedTabPosition() == 1);
        ZoneWiseUtilTab.tabLayout.getTabAt(2).select();

        String call = requestOfPullToRefresh(turnover);
        assertTrue(call, call.startsWith("getClientTurnplusbrok ") && call.contains(" tcClientcode=A1001 ")
                && call.contains(" lcStartDate=01/12/2026 lcEndDate=01/12/2026 "));
    }
}
