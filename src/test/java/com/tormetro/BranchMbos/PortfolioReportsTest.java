package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.CdslReportsTest.rowText;
import static com.tormetro.BranchMbos.CdslReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The portfolio screens of the query menu: portfolio percentage, ultimate delivery, pledge and un-pledge. */
public class PortfolioReportsTest extends BackOfficeTest {

    /** The query menu, with the session the login and firm choice leave (their dates included). */
    private static QueryMenusReport queryMenu() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Constants.GlobalStartDate = "01/04/2026";
        return Robolectric.buildActivity(QueryMenusReport.class).setup().get();
    }

    /** The page of the given type that the tab fragment's pager holds, once created. */
    static <T extends Fragment> T page(Fragment tabs, Class<T> type) {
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
        assertEquals("01/04/2026", text(ui, R.id.edtStdt));
        assertEquals("15/12/2026", text(ui, R.id.edtEnddt));
        ui.findViewById(R.id.btnSubmit).performClick();

        PortfolioMain main = waitForStarted(PortfolioMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs", () -> main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak) != null);
        String call = server.calls().get(0);
        assertTrue(call, call.startsWith("getglobalportfolio lcDataString=nbs2627 ")
                && call.contains(" lcClientCode=A0001 lcStartDate=01/04/2026 lcEndDate=15/12/2026 ")
                && call.endsWith(" lcMenuName=Portfolio Percentage"));

        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        waitFor("the pages", () -> page(tabs, PortfolioFragment.class) != null && page(tabs, SectorAllocFragment.class) != null);
        ListView percent = page(tabs, PortfolioFragment.class).getView().findViewById(R.id.lstRakStockMrgn);
        ListView sectors = page(tabs, SectorAllocFragment.class).getView().findViewById(R.id.lstRakStockMrgn);
        waitFor("the rows", () -> percent.getAdapter() != null && sectors.getAdapter() != null);
        assertEquals(7, percent.getAdapter().getCount());
        assertEquals("Purchase Value\n312450.50\n1157650.50\n", rowText(percent, 1));
        assertEquals("Return %\n12.85\n12.85\n", rowText(percent, 6));
        assertEquals(3, sectors.getAdapter().getCount());
        assertEquals("Banking\n472220.00\n45.13\n", rowText(sectors, 0));
    }

    /** Types the code into Ultimate Delivery's first tab and submits it; returns the tab's list. */
    private ListView ultimateRows(UltimateDelMain main, String code) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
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
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("NetFinalDelivery lcDataString=nbs2627 ")
                && call.contains(" lcClientCode=A0001 ") && call.endsWith(" lcMenuName=LD Ultimate Delivery"));
        assertEquals("Scrip Code", text(main, R.id.ScrCd));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("RELIANCE\n0.00\n50.00\n150.00\n100.00\nRELIANCE INDUSTRIES\n", rowText(list, 0));
        assertEquals("SBIN\n100.00\n0.00\n300.00\n300.00\nSTATE BANK OF INDIA\n", rowText(list, 2));
    }

    @Test
    public void scripUltimateDeliveryListsTheScripsClients() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(ScripMenusReport.class).setup().get().findViewById(R.id.btnUlt).performClick();
        UltimateDelMain main = waitForStarted(UltimateDelMain.class);
        assertEquals("Scrip Ultimate Delivery", text(main, R.id.toolTitlenew));
        ListView list = ultimateRows(main, "RELIANCE");
        String call = server.calls().get(server.calls().size() - 1);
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
        waitFor("the pledgee DPs", () -> pledgees.getCount() == 2);
        assertEquals("TORMETRO SECURITIES NSDL MARGIN A/C", pledgees.getItemAtPosition(1));
        assertEquals("15/12/2026", text(ui, R.id.txtCDSLTxnStDt));
        ui.findViewById(R.id.btnCDSLHldSbt).performClick();

        POPledgeMain main = waitForStarted(POPledgeMain.class);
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
        assertEquals("INFY\n200.000\n1512.4000\n0.7500\nINFOSYS LIMITED\nQty\n50\n56715.0\n", rowText(stocks, 1));
        assertEquals(2, requests.getAdapter().getCount());
        assertEquals("ITC\n10/12/2026\nAccepted\nITC LIMITED\n4500123\n500\n500\n", rowText(requests, 0));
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
        assertEquals("WIPRO\n250.00\n537.60\nPending\nWIPRO LIMITED\nQty\n100\n53760.0\n", rowText(pledged, 1));
        assertEquals(2, status.getAdapter().getCount());
        assertEquals("RELIANCE\n20/11/2026\nRELIANCE INDUSTRIES LTD\n50.00\n50.00\n150.00\n", rowText(status, 1));
    }
}
