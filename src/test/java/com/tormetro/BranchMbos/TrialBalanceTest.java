/*
 * Drives TrialBalanceUI from three menus and checks both the request Submit sends and the
 * TrialUtilTab pages that follow. form() opens the form and waits until it is usable, submit()
 * clicks it and waits for TrialBalanceMain, and tab() fetches a pager page by its position. A long
 * press on a balance row fills the next page. That page is the client's ledger, or, for families,
 * first the family's clients and then one client's ledger. Two more tests cover two tiles tapped
 * back to back and the form being created again after the report.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.FinancialStatementTest.cell;
import static com.tormetro.BranchMbos.FinancialStatementTest.longPress;
import static com.tormetro.BranchMbos.FinancialStatementTest.page;
import static com.tormetro.BranchMbos.FinancialStatementTest.rows;
import static com.tormetro.BranchMbos.FinancialStatementTest.session;
import static com.tormetro.BranchMbos.FinancialStatementTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Trial Balance (Main Reports), Current Status (Query) and Family wise Financial Balance (Group
 * Info) all take their filters in TrialBalanceUI, whose Submit loads getTrialBalance and opens
 * the TrialUtilTab tabs.
 */
public class TrialBalanceTest extends BackOfficeTest {

    /**
     * The form is ready only when both spinners have adapters and the FLAG_NOT_TOUCHABLE bit is
     * clear, found by masking the window flags with it and comparing with 0.
     */
    private static TrialBalanceUI form(Activity menu, int tile) {
        menu.findViewById(tile).performClick();
        TrialBalanceUI ui = waitForStarted(TrialBalanceUI.class);
        waitFor("the form", () -> ((Spinner) ui.findViewById(R.id.spnExch)).getAdapter() != null
                && ((Spinner) ui.findViewById(R.id.spnfinYears)).getAdapter() != null
                && (ui.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        return ui;
    }

    /**
     * Returns once the report activity has started; its pages may still be loading, so callers
     * wait on their lists.
     */
    private static TrialBalanceMain submit(TrialBalanceUI ui) {
        ui.findViewById(R.id.btnTrailBal).performClick();
        return waitForStarted(TrialBalanceMain.class);
    }

    /** The page at that position of the TrialUtilTab pager. */
    private static <T extends Fragment> T tab(TrialBalanceMain main, int position, Class<T> type) {
        TrialUtilTab host = page(main, TrialUtilTab.class);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page is found by position among the host's child fragments. A page not yet created gives
        // null, and a page of another type makes cast throw.
        return type.cast(host.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position));
    }

    /**
     * Renders each item through the adapter's getView and joins the texts, so two regions give
     * e.g. "Mumbai Region\nAhmedabad Region\n".
     */
    private static String regionNames(Spinner regions) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < regions.getCount(); i++) {
            names.append(screenText(regions.getAdapter().getView(i, null, regions)));
        }
        return names.toString();
    }

    /**
     * Returns the newest logged call and throws if no call has been made yet.
     */
    private String lastCall() {
        return server.calls().get(server.calls().size() - 1);
    }

    @Test
    public void mainReportsTrialBalanceThenTheClientLedger() throws Exception {
        session();
        TrialBalanceUI ui = form(Robolectric.buildActivity(MainMenusReport.class).setup().get(), R.id.btnTrialBal);
        // The zone and region list is the first request the form makes.
        assertTrue(server.calls().get(0).startsWith("getRegionZoneList "));
        assertEquals("Trial Balance", text(ui, R.id.toolTitlenew));
        assertEquals(View.GONE, ui.findViewById(R.id.layOuter11).getVisibility());
        Spinner zones = ui.findViewById(R.id.spnZone);
        Spinner regions = ui.findViewById(R.id.spnReg);
        // Zone 0 is selected at first and has no regions, so the region spinner gets an adapter
        // with 0 items.
        waitFor("the first zone, which has no regions", () -> regions.getAdapter() != null && regions.getCount() == 0);
        ((CheckBox) ui.findViewById(R.id.chkEntireZone)).setChecked(false);
        // The last zone, whose first region has the zone's code; setSelection(int) would run the
        // listener twice here (once from Robolectric's shadow), a device runs it once.
        zones.setSelection(4, false);
        // Runs the posted zone listener, which refills the region spinner for zone 4.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Head Office\nHead Office West\n", regionNames(regions));
        zones.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Zone 1 has two regions, and position 1, selected below, is sent as lcRegionFilter=AHD
        // with lcZoneFilter=WZ.
        assertEquals("Mumbai Region\nAhmedabad Region\n", regionNames(regions));
        ((CheckBox) ui.findViewById(R.id.chkReg)).setChecked(false);
        // With the region box cleared, Submit sends this single region rather than the entire
        // zone.
        regions.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ui.findViewById(R.id.txtGCStDt)).setText("01/06/2026");
        ((EditText) ui.findViewById(R.id.txtGCEnDt)).setText("31/10/2026");

        TrialBalanceMain main = submit(ui);
        // The cleared boxes go out as lnEntireZone=0 and lnEntireRegion=0, and the typed dates go
        // out as lcStartDate and lcEndDate.
        assertTrue(lastCall(), lastCall().contains(" lcStartDate=01/06/2026 lcEndDate=31/10/2026 lnIgnoreExchange=0 lcExchCode=NSE"
                + " lnEntireZone=0 lcZoneFilter=WZ lnEntireRegion=0 lcRegionFilter=AHD lnGroupTrialBalance=1 lcMenuName=Trial Balance "));
        TrialTabOneFrag status = tab(main, 0, TrialTabOneFrag.class);
        ListView list = status.getView().findViewById(R.id.lstTrailList);
        // The page's list is filled from its own reply, so the test waits for 4 rows before
        // reading any cell.
        waitFor("the balances", () -> rows(list) == 4);
        assertEquals("Sunil Traders HUF", cell(list, 2, R.id.lblClientName));
        assertEquals("82400.50", cell(list, 2, R.id.lblnetCredit));
        assertEquals("19370.40", text(status.getView(), R.id.txttotnetdr));
        assertEquals("85469.75", text(status.getView(), R.id.txttotalnetcr));

        // A long press on row 0 opens page 1 with that client's ledger, using the form's date
        // range and all segments.
        longPress(list, 0);
        TrialTabTwoFrag statement = tab(main, 1, TrialTabTwoFrag.class);
        ListView ledger = statement.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(ledger) == 4);
        assertTrue(lastCall(), lastCall().startsWith("getFinancialStatement ") && lastCall().contains(" lcClientCode=C1001 ")
                && lastCall().contains(" lcStartTranDate=01/06/2026 lcEndTranDate=31/10/2026 ")
                && lastCall().contains(" lcSegment=All Segment ") && lastCall().contains(" lcMenuName=LD Financial Statement "));
        assertEquals("-3069.25 Cr", text(statement.getView(), R.id.txtgrm));
        assertEquals("From and To Date  :  01/06/2026  to  31/10/2026", text(statement.getView(), R.id.lblyrs));
    }

    @Test
    public void queryCurrentStatusListsBalances() throws Exception {
        session();
        TrialBalanceUI ui = form(Robolectric.buildActivity(QueryMenusReport.class).setup().get(), R.id.btnCurStatus);
        assertEquals("Current Status", text(ui, R.id.toolTitlenew));
        // Current Status shows layOuter10 and hides layOuter9, so the form's layout depends on the
        // menu it came from.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.layOuter10).getVisibility());
        assertEquals(View.GONE, ui.findViewById(R.id.layOuter9).getVisibility());

        TrialBalanceMain main = submit(ui);
        assertTrue(lastCall(), lastCall().contains(" lcMenuName=Current Status "));
        TrialTabOneFrag status = tab(main, 0, TrialTabOneFrag.class);
        ListView list = status.getView().findViewById(R.id.lstTrailList);
        waitFor("the balances", () -> rows(list) == 3);
        assertEquals("Priya Venkatesh", cell(list, 2, R.id.lblClientName));
        assertEquals("4120.40", text(status.getView(), R.id.txttotnetdr));
    }

    @Test
    public void familyWiseBalanceThenItsClients() throws Exception {
        session();
        // These statics outlive a single test, so they are reset here; with an empty client filter
        // the request carries tcFamilyfilter with no value, as checked below.
        TrialTabOneFrag.hidescreen = false;
        Constants.longPressed = false;
        Constants.clientListFilter = "";
        TrialBalanceUI ui = form(Robolectric.buildActivity(GroupInfoMenu.class).setup().get(), R.id.btnGFamFin);
        assertEquals("Family wise Financial Balance", text(ui, R.id.toolTitlenew));
        assertEquals(View.GONE, ui.findViewById(R.id.layOuter5).getVisibility());

        TrialBalanceMain main = submit(ui);
        assertTrue(lastCall(), lastCall().contains(" lcMenuName=Family wise Financial Balance ")
                && lastCall().contains(" tcFamilyfilter= "));
        TrialTabOneFrag families = tab(main, 0, TrialTabOneFrag.class);
        ListView list = families.getView().findViewById(R.id.lstTrailList);
        waitFor("the families", () -> rows(list) == 3);
        assertEquals("Shah Family", cell(list, 0, R.id.lblClientName));
        // TrialUtilTab keeps its tab layout in a static field; for families the first tab reads
        // Family Status and there are four tabs.
        assertEquals("Family Status", String.valueOf(TrialUtilTab.tabLayout.getTabAt(0).getText()));
        assertEquals(4, TrialUtilTab.tabLayout.getTabCount());

        // A long press on the first family fills page 1 with its clients and sends FAM001 as the
        // family filter.
        longPress(list, 0);
        TrialTabOneFrag clients = tab(main, 1, TrialTabOneFrag.class);
        ListView members = clients.getView().findViewById(R.id.lstTrailList);
        waitFor("the family's clients", () -> rows(members) == 3 && cell(members, 1, R.id.lblClientName).equals("Meena Rajesh Shah"));
        assertTrue(lastCall(), lastCall().contains(" tcFamilyfilter=FAM001 "));
        assertEquals("15250.00", text(clients.getView(), R.id.txttotnetdr));
        assertEquals(View.VISIBLE, clients.getView().findViewById(R.id.reportLayout).getVisibility());

        // A long press on member row 1 opens page 2 with that client's ledger, sending client code
        // C1002.
        longPress(members, 1);
        TrialTabTwoFrag statement = tab(main, 2, TrialTabTwoFrag.class);
        ListView ledger = statement.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(ledger) == 4);
        assertTrue(lastCall(), lastCall().startsWith("getFinancialStatement ") && lastCall().contains(" lcClientCode=C1002 "));
    }

    @Test
    public void financialTappedWhileTheTrialBalanceLoadsOpensBothScreens() throws Exception {
        session();
        MainMenusReport menu = Robolectric.buildActivity(MainMenusReport.class).setup().get();
        // The two tiles are tapped with no wait between them, before either screen has started.
        menu.findViewById(R.id.btnTrialBal).performClick();
        menu.findViewById(R.id.btnfinacial).performClick();
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so names gather in opened across
        // polls and the wait ends at exactly two.
        waitFor("two screens", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                opened.add(next.getComponent().getClassName());
            }
            return opened.size() == 2;
        });
        assertTrue(opened.toString(), opened.contains(TrialBalanceUI.class.getName())
                && opened.contains(FinancialUI.class.getName()));
    }

    /** The form created again (a rotation) after the trial balance was shown still lists the exchanges. */
    @Test
    public void exchangesAreBackWhenTheFormIsCreatedAgainAfterTheReport() throws Exception {
        session();
        TrialBalanceUI first = form(Robolectric.buildActivity(MainMenusReport.class).setup().get(), R.id.btnTrialBal);
        // A second form built from the first form's intent, so it has the same menu choice; its
        // controller is what allows recreate below.
        ActivityController<TrialBalanceUI> form = Robolectric.buildActivity(TrialBalanceUI.class, first.getIntent()).setup();
        Spinner exch = form.get().findViewById(R.id.spnExch);
        waitFor("the exchanges", () -> exch.getCount() > 0);
        // The count seen before the report is the count expected after the form is created again.
        int exchanges = exch.getCount();
        submit(form.get());

        // recreate replaces the activity as a rotation does, so each poll looks up the spinner
        // again from form.get().
        form.recreate();
        waitFor("the exchanges again", () -> ((Spinner) form.get().findViewById(R.id.spnExch)).getCount() == exchanges);
    }
}
