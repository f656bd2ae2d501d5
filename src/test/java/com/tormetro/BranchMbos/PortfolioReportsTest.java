/*
 * Drives the query menu's portfolio screens: portfolio percentage with its sector, cash cost and
 * receipt pages; client and scrip ultimate delivery with its long-press breakup; and margin pledge
 * and un-pledge with their save requests. Each flow submits a code on a main screen whose
 * container fragment holds a pager, and page digs the wanted page out of that fragment's children
 * once it exists. saveQuantity types into a row, commits it through the box's focus listener,
 * confirms the save and returns the save call. serveWith swaps in a folder of replies so one
 * method's reply can change. submitWhileInTheBackground stops a screen between submit and reply.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.CdslReportsTest.rowText;
import static com.tormetro.BranchMbos.CdslReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portfolio screens of the query menu: portfolio percentage, ultimate delivery, pledge and un-pledge. */
public class PortfolioReportsTest extends BackOfficeTest {

    /** The query menu, with the session the login and firm choice leave (their dates included). */
    private static QueryMenusReport queryMenu() throws Exception {
        // Fills the date globals before the menu is built; the portfolio form below shows
        // 01/04/2026 as its start date.
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Constants.GlobalStartDate = "01/04/2026";
        return Robolectric.buildActivity(QueryMenusReport.class).setup().get();
    }

    /** The page of the given type that the tab fragment's pager holds, once created. */
    static <T extends Fragment> T page(Fragment tabs, Class<T> type) {
        // Only pages already created are children here, so this returns null until then and
        // callers wait on it; with several of one type the first found is returned.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void portfolioSubmitShowsThePercentageAndSectorTabs() throws Exception {
        queryMenu().findViewById(R.id.btnPortfolio).performClick();
        PortfolioUI ui = waitForStarted(PortfolioUI.class);
        // The form shows start 01/04/2026 and end 15/12/2026, and both go out as lcStartDate and
        // lcEndDate in the request below.
        assertEquals("01/04/2026", text(ui, R.id.edtStdt));
        assertEquals("15/12/2026", text(ui, R.id.edtEnddt));
        ui.findViewById(R.id.btnSubmit).performClick();

        PortfolioMain main = waitForStarted(PortfolioMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        // Waiting for the container fragment before reading call 0 keeps the check after the
        // request.
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        String call = server.calls().get(0);
        assertTrue(call, call.startsWith("getglobalportfolio lcDataString=nbs2627 ")
                && call.contains(" lcClientCode=A0001 lcStartDate=01/04/2026 lcEndDate=15/12/2026 ")
                && call.endsWith(" lcMenuName=Portfolio Percentage"));

        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        // Both the percentage and the sector pages are awaited before their lists are taken, since
        // each may be created later than the container.
        waitFor("the pages", () -> page(tabs, PortfolioFragment.class) != null && page(tabs, SectorAllocFragment.class) != null);
        ListView percent = page(tabs, PortfolioFragment.class).getView().findViewById(R.id.lstRakStockMrgn);
        ListView sectors = page(tabs, SectorAllocFragment.class).getView().findViewById(R.id.lstRakStockMrgn);
        waitFor("the rows", () -> percent.getAdapter() != null && sectors.getAdapter() != null);
        assertEquals(7, percent.getAdapter().getCount());
        assertEquals("Purchase Value\n312450.50\n1157650.50\n", rowText(percent, 1));
        // Rows show a label and two figures; Return % carries the same 12.85 in both.
        assertEquals("Return %\n12.85\n12.85\n", rowText(percent, 6));
        assertEquals(3, sectors.getAdapter().getCount());
        assertEquals("Banking\n472220.00\n45.13\n", rowText(sectors, 0));

        // The tab layout is a static field of PortfolioUtilTab, so tab 3 is selected through it;
        // the cash cost page is looked for only after that.
        PortfolioUtilTab.tabLayout.getTabAt(3).select();
        waitFor("the cash cost page", () -> page(tabs, CashMarketFragment.class) != null);
        ListView cash = page(tabs, CashMarketFragment.class).getView().findViewById(R.id.gccostList);
        waitFor("the cash cost rows", () -> cash.getAdapter() != null);
        assertEquals(3, cash.getAdapter().getCount());
        // In the INFY row, -1090.00 equals 10240.00 − 11330.00, and 11330.00 equals 200 × (1512.40
        // − 1455.75).
        assertEquals("INFY\n-1090.00\nINFOSYS LIMITED\n200\n1455.75\n1512.40\n11330.00\n10240.00\n", rowText(cash, 1));
        PortfolioUtilTab.tabLayout.getTabAt(6).select();
        // The receipts list sits three levels deep: PoFinstatTabMain holds PoFinUtilTab, which
        // holds FinanTabOneFrag, so each level must exist before the next is searched.
        waitFor("the receipts page", () -> page(tabs, PoFinstatTabMain.class) != null
                && page(page(tabs, PoFinstatTabMain.class), PoFinUtilTab.class) != null
                && page(page(page(tabs, PoFinstatTabMain.class), PoFinUtilTab.class), FinanTabOneFrag.class) != null);
        ListView receipts = page(page(page(tabs, PoFinstatTabMain.class), PoFinUtilTab.class), FinanTabOneFrag.class)
                .getView().findViewById(R.id.lstFinStat);
        waitFor("the receipt rows", () -> receipts.getAdapter() != null);
        assertEquals(2, receipts.getAdapter().getCount());
        assertEquals("18,Sep 2026\nBP0001187\n60000.00\n-90000.00\nPayment to client HDFC Bank chq no \n", rowText(receipts, 1));
    }

    /** Types the code into Ultimate Delivery's first tab and submits it; returns the tab's list. */
    private ListView ultimateRows(UltimateDelMain main, String code) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        // On this screen the client box and submit icon sit on the first tab, not on the activity.
        waitFor("the first tab", () -> page(tabs, UltimateTabOne.class) != null);
        View tab = page(tabs, UltimateTabOne.class).getView();
        ((EditText) tab.findViewById(R.id.txtselClientDet)).setText(code);
        tab.findViewById(R.id.imgSubmit).performClick();
        ListView list = tab.findViewById(R.id.lstUltDel);
        waitFor("the delivery rows", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void clientUltimateDeliveryListsTheClientsScrips() throws Exception {
        queryMenu().findViewById(R.id.btnUlt).performClick();
        UltimateDelMain main = waitForStarted(UltimateDelMain.class);
        assertEquals("Client Ultimate Delivery", text(main, R.id.toolTitlenew));
        ListView list = ultimateRows(main, "A0001");
        // Earlier steps also make calls, so the delivery request is read as the last one.
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("NetFinalDelivery lcDataString=nbs2627 ")
                && call.contains(" lcClientCode=A0001 ") && call.endsWith(" lcMenuName=LD Ultimate Delivery"));
        assertEquals("Scrip Code", text(main, R.id.ScrCd));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("RELIANCE\n0.00\n50.00\n150.00\n100.00\nRELIANCE INDUSTRIES\n", rowText(list, 0));
        assertEquals("SBIN\n100.00\n0.00\n300.00\n300.00\nSTATE BANK OF INDIA\n", rowText(list, 2));
    }

    @Test
    public void longPressOnAnUltimateDeliveryRowShowsItsDeliveryBreakup() throws Exception {
        queryMenu().findViewById(R.id.btnUlt).performClick();
        UltimateDelMain main = waitForStarted(UltimateDelMain.class);
        ListView list = ultimateRows(main, "A0001");
        // The long-click listener is called directly with no row view; position 2 is SBIN, which
        // becomes tcScripfilter in the breakup request.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        waitFor("the second tab", () -> page(tabs, UltimateTabTwo.class) != null);
        ListView breakup = page(tabs, UltimateTabTwo.class).getView().findViewById(R.id.lstFinStat);
        waitFor("the breakup rows", () -> breakup.getAdapter() != null);
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("Shortagedeliveries lcDataString=nbs2627 ")
                && call.endsWith(" lcClientCode=A0001 tcScripfilter=SBIN lcMenuName=Delivery Short Detail"));
        assertEquals(2, breakup.getAdapter().getCount());
        assertEquals("SBIN\nSTATE BANK OF INDIA\n14/12/2026\n40\n40\nBK : R     2026241\n", rowText(breakup, 1));
    }

    @Test
    public void scripUltimateDeliveryListsTheScripsClients() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(ScripMenusReport.class).setup().get().findViewById(R.id.btnUlt).performClick();
        UltimateDelMain main = waitForStarted(UltimateDelMain.class);
        assertEquals("Scrip Ultimate Delivery", text(main, R.id.toolTitlenew));
        ListView list = ultimateRows(main, "RELIANCE");
        String call = server.calls().get(server.calls().size() - 1);
        // On the scrip menu the typed scrip is still sent as lcClientCode, under another menu
        // name, and the list is headed Client Code.
        assertTrue(call, call.contains(" lcClientCode=RELIANCE ") && call.endsWith(" lcMenuName=Scrip Net Final Delivery"));
        assertEquals("Client Code", text(main, R.id.ScrCd));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("A0002\n25.00\n0.00\n75.00\n75.00\nASHA MEHTA\n", rowText(list, 1));
    }

    @Test
    public void pledgeSubmitShowsTheStocksToPledgeAndThePastRequests() throws Exception {
        queryMenu().findViewById(R.id.btnStocksMovement).performClick();
        waitForStarted(StocksMovement.class).findViewById(R.id.btnPledge).performClick();
        POAPledgeUI ui = waitForStarted(POAPledgeUI.class);
        Spinner pledgees = ui.findViewById(R.id.ddCDSLTxnFnYrs);
        // The pledgee spinner holds two entries once loaded; entry 1 is the pledgee account's
        // name.
        waitFor("the pledgee DPs", () -> pledgees.getCount() == 2);
        assertEquals("TORMETRO SECURITIES NSDL MARGIN A/C", pledgees.getItemAtPosition(1));
        assertEquals("15/12/2026", text(ui, R.id.txtCDSLTxnStDt));
        ui.findViewById(R.id.btnCDSLHldSbt).performClick();

        POPledgeMain main = waitForStarted(POPledgeMain.class);
        // Clearing after POPledgeMain starts leaves exactly the two calls the submit makes:
        // tnAngleselection=1 for stocks to pledge, then 2 for past requests.
        server.clearCalls();
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        assertEquals(2, server.calls().size());
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getPoatoMarginPledge ") && server.calls().get(0).endsWith(
                " tcPoadate=15/12/2026 tcScripfilter= tcClientfilter=A0001 tcMarketdate=15/12/2026"
                + " tcPledgeedpcode=1208160000009001 tcPledgeedpid=12081600 tnAngleselection=1"));
        assertTrue(server.calls().get(1).endsWith(" tnAngleselection=2"));

        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        waitFor("the pages", () -> page(tabs, PoPledgeFragment1.class) != null && page(tabs, PoPledgeFragment2.class) != null);
        ListView stocks = page(tabs, PoPledgeFragment1.class).getView().findViewById(R.id.lstUltDel);
        ListView requests = page(tabs, PoPledgeFragment2.class).getView().findViewById(R.id.lstUltDel);
        waitFor("the rows", () -> stocks.getAdapter() != null && requests.getAdapter() != null);
        assertEquals(3, stocks.getAdapter().getCount());
        // Worked row value: quantity 50 × 1512.4000 × 0.7500 = 56715.0, the last figure of the
        // INFY row.
        assertEquals("INFY\n200.000\n1512.4000\n0.7500\nINFOSYS LIMITED\nQty\n50\n56715.0\n", rowText(stocks, 1));
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("ITC\n10/12/2026\nAccepted\nITC LIMITED\n4500123\n500\n500\n", rowText(requests, 0));

        String save = saveQuantity(stocks, page(tabs, PoPledgeFragment1.class).getView(), 0, "40");
        // tcMarginreqfile joins one '~'-separated entry per row with '|', in list order. Only row
        // 0 was typed, so RELIANCE carries 40, while INFY keeps the 50 its row showed and SBIN
        // keeps 0.
        assertTrue(save, save.startsWith("UpdatePoatoMarginPledge lcDataString=nbs2627 ") && save.endsWith(
                " tcPledgeeDpcode=1208160000009001 tcPledgeeDpid=12081600 tcMarginreqfile="
                + "A0001~RELIANCE~INE002A01018~1208160000004512~12081600~15/12/2026~40~100~RELIANCE INDUSTRIES LTD"
                + "|A0001~INFY~INE009A01021~1208160000004512~12081600~15/12/2026~50~200~INFOSYS LIMITED"
                + "|A0001~SBIN~INE062A01020~1208160000004512~12081600~15/12/2026~0~300~STATE BANK OF INDIA"
                + " tcMachinIP= tcEntryDoneAt=Mobile tcClientcode=A0001 tcTransactiondate=15/12/2026"));
    }

    /** Types the quantity into the row, leaves the box, saves and confirms; returns the save call once it is reported saved. */
    private String saveQuantity(ListView list, View page, int row, String quantity) {
        // A fresh row view is bound for the position, so typing into it goes through whatever
        // listeners the adapter sets on the box.
        EditText box = list.getAdapter().getView(row, null, list).findViewById(R.id.edtQtyPledge);
        box.setText(quantity);
        // Leaving the box is the step that checks the quantity (the refused-quantity test sees its
        // toast here), so the listener is called by hand with false.
        box.getOnFocusChangeListener().onFocusChange(box, false);
        // The save icon carries the downloadXls id on these pages.
        page.findViewById(R.id.downloadXls).performClick();
        AlertDialog ask = waitForDialog();
        assertEquals("Do you want to save data ?", message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save call is read only after the success message, so it is the last recorded call.
        waitFor("the saved message", () -> message(ShadowDialog.getLatestDialog()).equals("Your request has been saved successfully"));
        return server.calls().get(server.calls().size() - 1);
    }

    /** Submits A0001 on the pledge screen; returns its tabs. */
    private Fragment pledgeTabs() throws Exception {
        queryMenu().findViewById(R.id.btnStocksMovement).performClick();
        waitForStarted(StocksMovement.class).findViewById(R.id.btnPledge).performClick();
        POAPledgeUI ui = waitForStarted(POAPledgeUI.class);
        // The pledgee DPs must be loaded before submitting, as the pledge calls carry the pledgee
        // DP code and id.
        waitFor("the pledgee DPs", () -> ((Spinner) ui.findViewById(R.id.ddCDSLTxnFnYrs)).getCount() == 2);
        ui.findViewById(R.id.btnCDSLHldSbt).performClick();
        POPledgeMain main = waitForStarted(POPledgeMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
    }

    /** The pledge screen's page of stocks to pledge for A0001, once its rows are shown. */
    private View pledgeStocks() throws Exception {
        Fragment tabs = pledgeTabs();
        waitFor("the page", () -> page(tabs, PoPledgeFragment1.class) != null);
        View page = page(tabs, PoPledgeFragment1.class).getView();
        // The page can exist before its list has an adapter, so both are awaited.
        waitFor("the rows", () -> ((ListView) page.findViewById(R.id.lstUltDel)).getAdapter() != null);
        return page;
    }

    @Test
    public void pledgeSaveSendsQuantitiesTypedWhileTheListIsFilteredWithTheirScrips() throws Exception {
        View page = pledgeStocks();
        ListView stocks = page.findViewById(R.id.lstUltDel);
        ((EditText) page.findViewById(R.id.search)).setText("f");
        assertEquals(2, stocks.getAdapter().getCount());
        EditText infy = stocks.getAdapter().getView(0, null, stocks).findViewById(R.id.edtQtyPledge);
        infy.setText("30");
        infy.getOnFocusChangeListener().onFocusChange(infy, false);

        // Quantities typed at filtered positions must land on their own scrips: 30 on INFY and 120
        // on SBIN in the save call.
        String save = saveQuantity(stocks, page, 1, "120");
        assertTrue(save, save.contains("~INFY~INE009A01021~1208160000004512~12081600~15/12/2026~30~200~INFOSYS LIMITED"
                + "|A0001~SBIN~INE062A01020~1208160000004512~12081600~15/12/2026~120~300~STATE BANK OF INDIA "));
    }

    @Test
    public void pledgeRowsShowTheirTotalAndTakeAQuantityWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Makes the default locale use a comma as decimal separator; the row must still show
        // 56715.0 and the save must still send 40.
        Locale.setDefault(Locale.GERMANY);
        View page = pledgeStocks();
        ListView stocks = page.findViewById(R.id.lstUltDel);
        assertEquals("INFY\n200.000\n1512.4000\n0.7500\nINFOSYS LIMITED\nQty\n50\n56715.0\n", rowText(stocks, 1));
        String save = saveQuantity(stocks, page, 0, "40");
        assertTrue(save, save.contains(" tcMarginreqfile=A0001~RELIANCE~INE002A01018~1208160000004512~12081600~15/12/2026~40~100~"));
    }

    @Test
    public void unpledgeSubmitShowsThePledgedStocksAndTheRequestStatus() throws Exception {
        queryMenu().findViewById(R.id.btnStocksMovement).performClick();
        waitForStarted(StocksMovement.class).findViewById(R.id.btnunPledge).performClick();
        UnPledgeMain main = waitForStarted(UnPledgeMain.class);
        assertEquals("Margin UnPledge Request", text(main, R.id.toolTitlenew));
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        // Two calls: Stockrelease for the pledged stocks and getdematdelrequeststatus for the
        // request status page.
        assertEquals(2, server.calls().size());
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("Stockrelease ")
                && server.calls().get(0).endsWith(" tcClientcode=A0001 tcTransactiondate=15/12/2026 tnEntirerefno=1 tcReferencenumber="));
        assertTrue(server.calls().get(1), server.calls().get(1).startsWith("getdematdelrequeststatus ")
                && server.calls().get(1).contains(" tcClientcode=A0001 "));

        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        waitFor("the pages", () -> page(tabs, UnPledgeFragmentTab1.class) != null && page(tabs, UnPledgeFragmentTab2.class) != null);
        ListView pledged = page(tabs, UnPledgeFragmentTab1.class).getView().findViewById(R.id.lstUltDel);
        ListView status = page(tabs, UnPledgeFragmentTab2.class).getView().findViewById(R.id.lstUltDel);
        waitFor("the rows", () -> pledged.getAdapter() != null && status.getAdapter() != null);
        assertEquals(2, pledged.getAdapter().getCount());
        // Worked row value: 100 × 537.60 = 53760.0.
        assertEquals("WIPRO\n250.00\n537.60\nPending\nWIPRO LIMITED\nQty\n100\n53760.0\n", rowText(pledged, 1));
        assertEquals(2, status.getAdapter().getCount());
        assertEquals("RELIANCE\n20/11/2026\nRELIANCE INDUSTRIES LTD\n50.00\n50.00\n150.00\n", rowText(status, 1));

        String save = saveQuantity(pledged, page(tabs, UnPledgeFragmentTab1.class).getView(), 0, "200");
        // tcRequestupdatesting joins one '~'-separated entry per row with '|' and ends with '|';
        // ITC carries the typed 200 and WIPRO the 100 its row showed.
        assertTrue(save, save.startsWith("SaveDematdelrequest lcDataString=nbs2627 ") && save.endsWith(
                " tcClientcode=A0001 tdTransactiondate=15/12/2026 tcRequestupdatesting="
                + "0~A0001~ITC~500.00~200~455.76~1208160000009001~12081600~1208160000004512~12081600~~~1"
                + "|20261214~A0001~WIPRO~250.00~100~537.60~1208160000009001~12081600~1208160000004512~12081600~~Pending~1|"));
    }

    /** Points the stand-in at a copy of the stored replies where the method has this one reply. */
    private void serveWith(String method, String reply) throws Exception {
        // The stored replies come from the folder in the backoffice.data system property; copies
        // go to a fresh temporary directory, so no copy target already exists.
        Path data = Paths.get(System.getProperty("backoffice.data"));
        Path tmp = Files.createTempDirectory("pledge");
        try (Stream<Path> files = Files.list(data)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Files named with the method and '@' are left out, so the only reply file kept
                // for the method is method.txt, rewritten below.
                if (!file.getFileName().toString().startsWith(method + "@")) {
                    Files.copy(file, tmp.resolve(file.getFileName()));
                }
            }
        }
        // writeString truncates the copied method.txt, so the given reply replaces the stored one.
        Files.writeString(tmp.resolve(method + ".txt"), reply);
        // The server is pointed at the new folder; the refresh test checks that a request made
        // after this gets the given reply.
        server.setDataDir(tmp);
    }

    @Test
    public void unpledgeSaveKeepsEachQuantityWithItsRowWhenARowHasNoRequestedQuantity() throws Exception {
        String stored = Files.readString(Paths.get(System.getProperty("backoffice.data"), "Stockrelease.txt")).trim();
        // Only the first NREQUESTEDQTY of "0" becomes null; replaceFirst reads its pattern as a
        // regex, and nothing in it is special there.
        serveWith("Stockrelease", stored.replaceFirst("\"NREQUESTEDQTY\":\"0\"", "\"NREQUESTEDQTY\":null"));
        UnPledgeFragmentTab1 page = unpledgePage();
        ListView pledged = page.getView().findViewById(R.id.lstUltDel);

        String save = saveQuantity(pledged, page.getView(), 1, "150");
        // Row 0, with the null quantity, still sends 0, and the 150 typed at position 1 stays with
        // WIPRO.
        assertTrue(save, save.contains(" tcRequestupdatesting=0~A0001~ITC~500.00~0~455.76~"
                + "1208160000009001~12081600~1208160000004512~12081600~~~1"
                + "|20261214~A0001~WIPRO~250.00~150~537.60~"));
    }

    @Test
    public void pledgeRequestsRefreshShowsTheServersMessage() throws Exception {
        Fragment tabs = pledgeTabs();
        waitFor("the requests page", () -> page(tabs, PoPledgeFragment2.class) != null);

        // The reply is swapped after the tabs loaded, so only the refresh gets it.
        serveWith("getPoatoMarginPledge", "01~No Pledge Request Found");
        SwipeRefreshLayout swipe = page(tabs, PoPledgeFragment2.class).getView().findViewById(R.id.swipeToRefresh);
        pullToRefresh(swipe);
        // The raw reply, code and text together, is shown as the dialog's message.
        waitFor("the message", () -> ShadowDialog.getLatestDialog() != null
                && message(ShadowDialog.getLatestDialog()).equals("01~No Pledge Request Found"));
    }

    /** Submits A0001 and sends the app to the background before the replies come; returns its tabs once back. */
    private <T extends AppCompatActivity> Fragment submitWhileInTheBackground(ActivityController<T> screen) {
        T main = screen.get();
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        // The screen is paused and stopped right after submit, and the tabs must attach while it
        // is stopped.
        screen.pause().stop();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        // Restarting and resuming brings the screen back to the front; the caller then checks its
        // pages.
        screen.start().resume();
        return main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
    }

    @Test
    public void unpledgeRepliesArrivingInTheBackgroundShowOnReturn() throws Exception {
        // Only the session and dates are needed; UnPledgeMain is built directly, not through the
        // menu.
        queryMenu();
        Fragment tabs = submitWhileInTheBackground(Robolectric.buildActivity(UnPledgeMain.class).setup());
        waitFor("the pages", () -> page(tabs, UnPledgeFragmentTab1.class) != null);
    }

    @Test
    public void pledgeRepliesArrivingInTheBackgroundShowOnReturn() throws Exception {
        queryMenu().findViewById(R.id.btnStocksMovement).performClick();
        waitForStarted(StocksMovement.class).findViewById(R.id.btnPledge).performClick();
        POAPledgeUI ui = waitForStarted(POAPledgeUI.class);
        // The pledge form is opened first so its pledgee DPs load before POPledgeMain is built
        // directly.
        waitFor("the pledgee DPs", () -> ((Spinner) ui.findViewById(R.id.ddCDSLTxnFnYrs)).getCount() == 2);
        Fragment tabs = submitWhileInTheBackground(Robolectric.buildActivity(POPledgeMain.class).setup());
        waitFor("the pages", () -> page(tabs, PoPledgeFragment1.class) != null);
    }

    /** The un-pledge screen's first page for A0001, once its rows are listed. */
    private UnPledgeFragmentTab1 unpledgePage() throws Exception {
        queryMenu().findViewById(R.id.btnStocksMovement).performClick();
        waitForStarted(StocksMovement.class).findViewById(R.id.btnunPledge).performClick();
        UnPledgeMain main = waitForStarted(UnPledgeMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        waitFor("the page", () -> page(tabs, UnPledgeFragmentTab1.class) != null
                && ((ListView) page(tabs, UnPledgeFragmentTab1.class).getView().findViewById(R.id.lstUltDel)).getAdapter() != null);
        return page(tabs, UnPledgeFragmentTab1.class);
    }

    @Test
    public void unpledgeSaveSendsTheQuantityWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        UnPledgeFragmentTab1 page = unpledgePage();
        ListView pledged = page.getView().findViewById(R.id.lstUltDel);
        // ITC's blank status shows as a single space, and its quantity 0 gives 0.0.
        assertEquals("ITC\n500.00\n455.76\n \nITC LIMITED\nQty\n0\n0.0\n", rowText(pledged, 0));
        String save = saveQuantity(pledged, page.getView(), 0, "200");
        assertTrue(save, save.contains(" tcRequestupdatesting=0~A0001~ITC~500.00~200~455.76~"));
    }

    @Test
    public void unpledgeQuantityAboveTheFreeQuantityOfASearchedRowIsRefused() throws Exception {
        UnPledgeFragmentTab1 page = unpledgePage();
        ListView pledged = page.getView().findViewById(R.id.lstUltDel);
        ((EditText) page.getView().findViewById(R.id.search)).setText("wipro");
        assertEquals(1, pledged.getAdapter().getCount());
        EditText box = pledged.getAdapter().getView(0, null, pledged).findViewById(R.id.edtQtyPledge);
        box.setText("300");
        box.getOnFocusChangeListener().onFocusChange(box, false);
        // WIPRO's free quantity is 250.00, so 300 is refused on leaving the box with a toast and
        // the box goes back to 0.
        assertEquals("Please enter quantity less than or equal to Free Quantity", ShadowToast.getTextOfLatestToast());
        assertEquals("0", box.getText().toString());
    }
}
