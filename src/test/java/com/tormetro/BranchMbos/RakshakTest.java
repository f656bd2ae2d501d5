/*
 * Drives the Rakshak screen under Robolectric and checks both what it sends and what it shows.
 * Most tests log in with rights, open the screen from the Live Scenario menu, type a client code
 * and press submit. They then wait on the views the reply fills and compare them with the request
 * strings the inherited server recorded. Two tests take the life cycle in hand through an
 * ActivityController, to check the touch lock after a pause and the auto-refresh after destroy.
 * Others run with a German default locale or with no active network.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LimitRequestTest.rows;
import static com.tormetro.BranchMbos.LimitRequestTest.shown;
import static com.tormetro.BranchMbos.LimitRequestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Live Scenario's Rakshak: one client's snapshot in four tabs, or the server's message. */
public class RakshakTest extends BackOfficeTest {

    /**
     * Returns the screen just after submit, without waiting for the reply, so callers choose which
     * view to wait on; waitForStarted picks up the activity the menu button launched.
     */
    private RakshakMain submitted(String client) throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnRakshak).performClick();
        RakshakMain rakshak = waitForStarted(RakshakMain.class);
        // Opening the screen alone must not call the server, so the calls a test later reads begin
        // with the submit request.
        assertTrue(server.calls().isEmpty());
        ((EditText) rakshak.findViewById(R.id.txtselClientDet)).setText(client);
        rakshak.findViewById(R.id.imgSubmit).performClick();
        return rakshak;
    }

    /**
     * getView is null until the fragment has been created, so this is only called on a page that
     * shown has already returned.
     */
    private static List<String> listed(Fragment page, int id) {
        return rows((ListView) page.getView().findViewById(id));
    }

    @Test
    public void snapshotFillsTheFourTabs() throws Exception {
        RakshakMain rakshak = submitted("A0001");
        // Both first-page lists must reach three rows before any figure is read, since the
        // utilization and today's pages fill from the same reply.
        waitFor("the utilization", () -> rakshak.findViewById(R.id.containerViewRak).isShown()
                && listed(shown(rakshak, UtilizationFragment.class), R.id.lstRakExch).size() == 3
                && listed(shown(rakshak, TodaysRepFragment.class), R.id.lstRakTodayLst).size() == 3);
        // The single request carries the session's credentials, data string, firm, year, branch
        // and date, with the typed client code placed last.
        assertEquals(Arrays.asList("ClientSnapShot lcUserName=ADMIN lcPassword=admin123 lcDataString=nbs2627 lcFirmNumber=1"
                + " lcFinancialYear=2026-2027 lcBranchId=B01 TransactionDt=15/12/2026 lcClientCode=A0001"), server.calls());

        UtilizationFragment util = shown(rakshak, UtilizationFragment.class);
        assertEquals("250000.00", text(util, R.id.txtRakNtMrg));
        // A negative financing figure keeps its minus sign and two decimals.
        assertEquals("-35250.75", text(util, R.id.txtRakFinanc));
        assertEquals("98.94", text(util, R.id.txtRakPerUtil));
        assertTrue(listed(util, R.id.lstRakExch).get(1).startsWith("NSEF 2500.00 182500.00 12500.50 197500.50"));

        TodaysRepFragment today = shown(rakshak, TodaysRepFragment.class);
        assertTrue(listed(today, R.id.lstRakTodayLst).get(0).startsWith("INE002A01018 500325 RELIANCE -20.00 -25180.00"));
        assertEquals(": 174740.50", text(today, R.id.txtgrm));

        ViewPager pager = rakshak.findViewById(R.id.viewpager);
        // The span margin page is index 2 of the pager; its list is read only after the switch and
        // a wait.
        pager.setCurrentItem(2);
        waitFor("the span margins", () -> listed(shown(rakshak, SpanMarginFragment.class), R.id.lstRakSpanMrg).size() == 3);
        String option = listed(shown(rakshak, SpanMarginFragment.class), R.id.lstRakSpanMrg).get(1);
        assertTrue(option, option.contains("26000.00") && option.contains("NIFTY 30DEC2026 26000 CE"));

        // Index 3 is the stock page; the first stock row must carry the ISIN, the value and the
        // full name together.
        pager.setCurrentItem(3);
        waitFor("the stocks", () -> listed(shown(rakshak, StockDetailFragment.class), R.id.lstRakStockMrgn).size() == 3);
        String stock = listed(shown(rakshak, StockDetailFragment.class), R.id.lstRakStockMrgn).get(0);
        assertTrue(stock, stock.contains("INE467B01029") && stock.contains("439488.00")
                && stock.contains("TATA CONSULTANCY SERVICES LTD"));
    }

    @Test
    public void utilizationSwitchRefreshesTheFigures() throws Exception {
        RakshakMain rakshak = submitted("A0001");
        waitFor("the utilization", () -> rakshak.findViewById(R.id.txtRakNtMrg) != null
                && "250000.00".equals(((TextView) rakshak.findViewById(R.id.txtRakNtMrg)).getText().toString()));
        // Clearing here makes get(0) below the request sent by the switch and not the first
        // submit.
        server.clearCalls();
        UtilizationFragment util = shown(rakshak, UtilizationFragment.class);
        ((CompoundButton) util.getView().findViewById(R.id.mySwitch)).setChecked(true);
        // The refreshed reply changes the net margin from 250000.00 to 262500.00, and the
        // percentage from 98.94 to 98.99.
        waitFor("the refreshed figures", () -> "262500.00".equals(text(util, R.id.txtRakNtMrg)));
        assertEquals("98.99", text(util, R.id.txtRakPerUtil));
        // The switch is checked as enabled again only after two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(util.getView().findViewById(R.id.mySwitch).isEnabled());
        // The refresh request starts with user name LDBO rather than the session's ADMIN seen in
        // the submit call, yet ends with the same branch, date and client.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("ClientSnapShot lcUserName=LDBO ")
                && server.calls().get(0).endsWith(" lcBranchId=B01 TransactionDt=15/12/2026 lcClientCode=A0001"));
    }

    @Test
    public void serverMessageIsShown() throws Exception {
        RakshakMain rakshak = submitted("Z9999");
        // For Z9999 the server's own text comes back as a dialog, and the snapshot container stays
        // hidden.
        assertEquals("No transactions found for Z9999 on 15/12/2026", message(waitForDialog()));
        assertTrue(!rakshak.findViewById(R.id.containerViewRak).isShown());
    }

    /** Rakshak as the menu opens it, with its life cycle in the test's hands. */
    private ActivityController<RakshakMain> opened(String client) throws Exception {
        // Unlike submitted, the activity is rebuilt from the next started intent so the test can
        // pause, stop, destroy or resume it.
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnRakshak).performClick();
        ActivityController<RakshakMain> screen = Robolectric.buildActivity(RakshakMain.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ((EditText) screen.get().findViewById(R.id.txtselClientDet)).setText(client);
        return screen;
    }

    /**
     * The screen counts as locked while its window carries FLAG_NOT_TOUCHABLE.
     */
    private static boolean locked(RakshakMain rakshak) {
        return (rakshak.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void aReplyDroppedWhilePausedStillUnlocksTheScreen() throws Exception {
        ActivityController<RakshakMain> screen = opened("A0001");
        screen.get().findViewById(R.id.imgSubmit).performClick();
        // The lock is already set when the click returns, before any reply arrives.
        assertTrue(locked(screen.get()));
        // Pausing and resuming while the reply is pending must still end in an unlocked screen,
        // with exactly one request and no resend on resume.
        screen.pause().resume();
        waitFor("the screen to unlock", () -> !locked(screen.get()));
        assertEquals(1, server.calls().size());
    }

    @Test
    public void leavingTheScreenEndsTheAutoRefresh() throws Exception {
        ActivityController<RakshakMain> screen = opened("A0001");
        RakshakMain rakshak = screen.get();
        rakshak.findViewById(R.id.imgSubmit).performClick();
        waitFor("the snapshot", () -> rakshak.findViewById(R.id.containerViewRak).isShown() && !locked(rakshak));
        ((CompoundButton) rakshak.findViewById(R.id.chkRef)).setChecked(true);
        server.clearCalls();
        screen.pause().stop().destroy();
        // Thirty-one seconds of looper time, plus a second of real time for background work, give
        // any refresh that outlived destroy a chance to reach the server; the call list must stay
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Thread.sleep(1000);
        assertTrue(server.calls().toString(), server.calls().isEmpty());
    }

    @Test
    public void todaysTotalIsShownWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Under this locale the default decimal separator is a comma, yet the total must still be
        // shown with a point.
        Locale.setDefault(Locale.GERMANY);
        RakshakMain rakshak = submitted("A0001");
        waitFor("today's rows", () -> listed(shown(rakshak, TodaysRepFragment.class), R.id.lstRakTodayLst).size() == 3);
        assertEquals(": 174740.50", text(shown(rakshak, TodaysRepFragment.class), R.id.txtgrm));
    }

    @Test
    public void aFailedRefreshLetsTheUserRefreshAgain() throws Exception {
        RakshakMain rakshak = submitted("A0001");
        waitFor("the utilization", () -> "250000.00".equals(text(shown(rakshak, UtilizationFragment.class), R.id.txtRakNtMrg)));
        ConnectivityManager network = (ConnectivityManager) rakshak.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh fails and a toast is shown, whose text ends in a
        // space.
        shadowOf(network).setActiveNetworkInfo(null);
        CompoundButton refresh = shown(rakshak, UtilizationFragment.class).getView().findViewById(R.id.mySwitch);
        refresh.setChecked(true);
        waitFor("the failure", () -> ShadowToast.showedToast("Internet Connection Failed "));
        // Two seconds after the failure, both the switch and the date field must be usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.isEnabled());
        assertTrue(shown(rakshak, UtilizationFragment.class).getView().findViewById(R.id.txtRakDt).isEnabled());
    }
}
