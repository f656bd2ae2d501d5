/*
 * Opens the Rakshak dashboard from the Live Scenario menu and checks each kind of tile against the
 * canned back-office replies. Each test logs in with rights and clicks the dashboard button. It
 * then waits for the dashboard activity. For a tile, it clears the recorded calls and clicks a
 * grid cell, so server.calls() holds only that tile's request. Each request is CALL plus a
 * Parameter value, and a tile's grid position and its parameter need not match: tile 9 asks with
 * 11 and tile 12 with 13. Assertions read row text and up to four total fields from whichever
 * fragment is shown, through the LimitRequestTest helpers.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LimitRequestTest.rows;
import static com.tormetro.BranchMbos.LimitRequestTest.shown;
import static com.tormetro.BranchMbos.LimitRequestTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Live Scenario's Rakshak Dashboard: turnover on entry, then each kind of tile of its grid. */
public class RakshakDashboardTest extends BackOfficeTest {

    /**
     * This is the fixed request text the tests expect, ending at Parameter=. Each tile appends its
     * own number, for example "0" for the turnover loaded on entry.
     */
    private static final String CALL = "HO_ManagementDashboard lcUserName=ADMIN lcPassword=admin123 lcDataString=nbs2627"
            + " lcFirmNumber=1 lcFinancialYear=2026-2027 Parameter=";

    /**
     * Opening the dashboard already sends the turnover request, so server.calls() holds CALL + "0"
     * once this returns.
     */
    private RakshakDashboardMain dashboard() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnRakDashboard).performClick();
        return waitForStarted(RakshakDashboardMain.class);
    }

    private RakshakDashboardMain tapped(int tile) throws Exception {
        RakshakDashboardMain dashboard = dashboard();
        // Clearing here drops the entry turnover request, so a test sees only the request caused
        // by the tapped tile.
        server.clearCalls();
        GridView grid = dashboard.findViewById(R.id.simpleGridView);
        // The click uses a view the adapter builds for that position, and passes the tile index as
        // both position and id.
        grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, tile);
        return dashboard;
    }

    private static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.lstRakStockMrgn);
    }

    /**
     * The totals are read in the fixed order txttot1 to txttot4. Screens with fewer total columns
     * are compared through subList.
     */
    private static List<String> totals(Fragment page) {
        return Arrays.asList(text(page, R.id.txttot1), text(page, R.id.txttot2), text(page, R.id.txttot3),
                text(page, R.id.txttot4));
    }

    /**
     * This collects every adapter item, not just the selected one, so the order of the exchange
     * options can be compared.
     */
    private static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void tileOpensTheTurnoverPerExchange() throws Exception {
        RakshakDashboardMain dashboard = dashboard();
        assertEquals(Arrays.asList(CALL + "0"), server.calls());
        // The reply arrives after the activity starts, so the check polls until the list holds
        // four rows before reading them.
        waitFor("the turnover rows", () -> rows(list(shown(dashboard, TurnOverFragment.class))).size() == 4);
        TurnOverFragment turnover = shown(dashboard, TurnOverFragment.class);
        assertEquals("NSE 4820000.00 5130000.75 -310000.75 9950000.75", rows(list(turnover)).get(1));
        assertEquals(Arrays.asList("22080000.50", "21675001.50", "404999.00", "43755002.00"), totals(turnover));
    }

    @Test
    public void turnoverRowsWithoutAFigureCountItAsZero() throws Exception {
        SearchMenuTest.loggedInWithRights();
        // With LD_UID set to RM01, the dashboard shows two turnover rows, and a missing figure
        // appears as 0.00.
        Constants.LD_UID = "RM01";
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnRakDashboard).performClick();
        RakshakDashboardMain dashboard = waitForStarted(RakshakDashboardMain.class);
        waitFor("the turnover rows", () -> rows(list(shown(dashboard, TurnOverFragment.class))).size() == 2);
        TurnOverFragment turnover = shown(dashboard, TurnOverFragment.class);
        assertEquals(Arrays.asList("BSE 1250000.50 0.00 270000.25 1520000.75", "NSE 4820000.00 5130000.75 -310000.75 0.00"),
                rows(list(turnover)));
        // Each total sums its column across the rows, with the missing figures adding nothing.
        // First column: 1250000.50 + 4820000.00 = 6070000.50. Second column: 0.00 + 5130000.75 =
        // 5130000.75. Third column: 270000.25 - 310000.75 = -40000.50.
        assertEquals(Arrays.asList("6070000.50", "5130000.75", "-40000.50", "1520000.75"), totals(turnover));
    }

    @Test
    public void topClientsListPerExchangeWithTotals() throws Exception {
        RakshakDashboardMain dashboard = tapped(1);
        waitFor("the top clients", () -> rows(list(shown(dashboard, DropDownFragment.class))).size() == 3);
        assertEquals(Arrays.asList(CALL + "1"), server.calls());
        DropDownFragment top = shown(dashboard, DropDownFragment.class);
        Spinner exchanges = top.getView().findViewById(R.id.spnExch);
        assertEquals(Arrays.asList("OverAll", "NSE", "BSE"), items(exchanges));
        assertEquals("B0101 Bharat Traders 3150000.5 96.00", rows(list(top)).get(1));
        // Only the first two totals apply to the client list; these are the OverAll figures.
        assertEquals(Arrays.asList("10225000.50", "279.00"), totals(top).subList(0, 2));

        // Position 1 is NSE in the OverAll, NSE, BSE order. The list narrows to NSE's two rows,
        // and the totals follow.
        exchanges.setSelection(1);
        waitFor("the NSE clients", () -> rows(list(top)).size() == 2);
        assertEquals(Arrays.asList("5000000.00", "138.00"), totals(top).subList(0, 2));
    }

    @Test
    public void clientMtmShowsProfitAndLossTabs() throws Exception {
        RakshakDashboardMain dashboard = tapped(3);
        // Profit and loss fill separate fragments, so the wait covers both before either is read.
        waitFor("both tabs", () -> rows(list(shown(dashboard, DropDownFragment.class))).size() == 2
                && rows(list(shown(dashboard, DropDownFragment2.class))).size() == 2);
        assertEquals(Arrays.asList(CALL + "3"), server.calls());
        assertEquals("Loss", ((TabLayout) dashboard.findViewById(R.id.tabs))
                .getTabAt(1).getText().toString());
        DropDownFragment profit = shown(dashboard, DropDownFragment.class);
        DropDownFragment2 loss = shown(dashboard, DropDownFragment2.class);
        assertEquals("A0001 Anil Kumar Sharma 45250.50", rows(list(profit)).get(0));
        assertEquals("B0101 Bharat Traders -18400.25", rows(list(loss)).get(0));
        assertEquals("58050.50", text(profit, R.id.txttot2));
        assertEquals("-21000.25", text(loss, R.id.txttot2));
        // The loss tab's spinner offers only OverAll and NSE, unlike the three options on the
        // top-clients tile.
        assertEquals(Arrays.asList("OverAll", "NSE"), items(loss.getView().findViewById(R.id.spnExch)));
    }

    @Test
    public void previousSpanAddsTheExchangeTab() throws Exception {
        // Tile position 12 sends Parameter 13, as the assertion below shows.
        RakshakDashboardMain dashboard = tapped(12);
        waitFor("the gain and loss tabs", () -> rows(list(shown(dashboard, DropDownFragment.class))).size() == 2
                && rows(list(shown(dashboard, DropDownFragment2.class))).size() == 1);
        assertEquals(Arrays.asList(CALL + "13"), server.calls());
        assertEquals(Arrays.asList("45500.00", "236500.00", "191000.00"),
                totals(shown(dashboard, DropDownFragment.class)).subList(0, 3));

        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The exchange tab is the third page, reached through setCurrentItem(2) on the pager just
        // above.
        waitFor("the exchange tab", () -> rows(list(shown(dashboard, DropDownFragment3.class))).size() == 2);
        DropDownFragment3 exch = shown(dashboard, DropDownFragment3.class);
        assertEquals("NSEF 45500.00 236500.00 191000.00", rows(list(exch)).get(0));
        assertEquals(Arrays.asList("31000.00", "332500.00", "301500.00"), totals(exch).subList(0, 3));
    }

    @Test
    public void autoRefreshAsksAgainForTheShownTile() throws Exception {
        RakshakDashboardMain dashboard = tapped(12);
        waitFor("the gain rows", () -> rows(list(shown(dashboard, DropDownFragment.class))).size() == 2);
        // Clearing the calls after the gain rows load means only the refresh request is counted.
        server.clearCalls();
        ((CheckBox) dashboard.findViewById(R.id.chkRef)).setChecked(true);
        // Idling the main looper past 30 seconds lets any timer posted there run. Exactly one
        // request is expected, and it repeats CALL + "13" for the tile on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor("the refresh", () -> server.calls().size() == 1);
        assertEquals(CALL + "13", server.calls().get(0));
    }

    @Test
    public void branchSpanReadsItsOwnSection() throws Exception {
        RakshakDashboardMain dashboard = tapped(9);
        waitFor("the branch rows", () -> rows(list(shown(dashboard, TurnOverFragment.class))).size() == 2
                && rows(list(shown(dashboard, TurnOverFragment.class))).get(0).startsWith("B01"));
        assertEquals(Arrays.asList(CALL + "11"), server.calls());
        TurnOverFragment span = shown(dashboard, TurnOverFragment.class);
        assertEquals("Branch", text(span, R.id.txt1));
        assertEquals("B02 41000.00 1500.00 42500.00", rows(list(span)).get(1));
        // The third total is the sum of the first two: 319500.00 + 10000.50 = 329500.50.
        assertEquals(Arrays.asList("319500.00", "10000.50", "329500.50"), totals(span).subList(0, 3));
    }

    @Test
    public void aReplyDroppedWhilePausedStillUnlocksTheDashboard() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnRakDashboard).performClick();
        // A one-element array lets the lambda store the started Intent, since a lambda can capture
        // only effectively final locals.
        Intent[] started = new Intent[1];
        waitFor("the dashboard", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The activity is built from the captured Intent so the test keeps its controller and can
        // pause and resume it.
        ActivityController<RakshakDashboardMain> screen = Robolectric.buildActivity(RakshakDashboardMain.class, started[0]).setup();
        GridView grid = screen.get().findViewById(R.id.simpleGridView);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // The pause and resume happen right after the tile click, while that tile's reply may
        // still be pending.
        screen.pause().resume();
        // The dashboard counts as unlocked once the FLAG_NOT_TOUCHABLE bit is clear in the
        // window's flags.
        waitFor("the dashboard to unlock", () -> (screen.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
    }
}
