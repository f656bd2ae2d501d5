/*
 * Drives the MIS client opening report. submit logs in, opens the filter screen from its tile,
 * sets the trade-status box and submits. Unticked, ClientOpeningReport opens and lists the
 * accounts. Ticked, ClientOpeningMain hosts tab pages as child fragments of the fragment in
 * containerViewRak, which hasPage and page search. rows waits for a list and flattens each row to
 * a single line.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The MIS "Client Opening Date" tile: the filter screen sends the day's date-time range, and the
 * reply opens the report, or with "traded" ticked the all/traded/non-traded tabs.
 */
public class ClientOpeningTest extends BackOfficeTest {

    /** Clicks the tile, ticks or not the trade box, and submits today's range. */
    private ClientOpeningUi submit(boolean traded) throws Exception {
        SearchMenuTest.loggedInWithRights();
        MISReportMenu menu = Robolectric.buildActivity(MISReportMenu.class).setup().get();
        menu.findViewById(R.id.btnOpenDt).performClick();
        ClientOpeningUi ui = waitForStarted(ClientOpeningUi.class);
        ((CheckBox) ui.findViewById(R.id.chkTradeStatus)).setChecked(traded);
        ui.findViewById(R.id.btnSubmit).performClick();
        return ui;
    }

    private static boolean hasPage(FragmentActivity report, Class<? extends Fragment> type) {
        Fragment host = report.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        // The tab pages are children of the host fragment, so the activity's own fragment manager
        // does not list them.
        return host.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance);
    }

    private static <T extends Fragment> View page(FragmentActivity report, Class<T> type) {
        Fragment host = report.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails with the missing page type's name when no child fragment matches.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the list to be filled and returns the text of each row. */
    private static String rows(View root) {
        ListView list = root.findViewById(R.id.lstTrailList);
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's text is trimmed and its inner line breaks become spaces, so every row
            // reads as one line ending in '\n'.
            sb.append(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' ')).append('\n');
        }
        return sb.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutTradeStatusShowsTheOpenedAccounts() throws Exception {
        submit(false);
        Activity report = waitForStarted(ClientOpeningReport.class);
        // An unticked submit makes a single request with tcStatus All and a range that runs from
        // the start of the day to 11:59 PM.
        assertEquals(1, server.calls().size());
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("Clientopening ") && server.calls().get(0).endsWith(
                " lcStartDate=15/12/2026 12:00:00 AM lcEndDate=15/12/2026 11:59:00 PM tcStatus=All lcMenuName=Client Opening Date tnTradestatus=0"));
        View root = report.getWindow().getDecorView();
        String rows = rows(root);
        assertTrue(rows, rows.startsWith("A1042 Meera Joshi 15/12/2026 10:12:45 AM\n"));
        assertTrue(rows, rows.endsWith("B2051 Farah Khan 15/12/2026 02:05:30 PM\n"));
        // txttotnetdr holds the account count, 3.
        assertEquals("3", text(root, R.id.txttotnetdr));
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void submitsOnASpanishDevice() throws Exception {
        submit(false);
        waitForStarted(ClientOpeningReport.class);
        assertTrue(server.calls().get(0), server.calls().get(0).contains(" lcStartDate=15/12/2026 12:00:00 AM lcEndDate=15/12/2026 11:59:00 PM "));
    }

    @Test
    public void tradeStatusShowsTradedAndNonTradedTabs() throws Exception {
        submit(true);
        ClientOpeningMain main = waitForStarted(ClientOpeningMain.class);
        assertTrue(server.calls().get(0).endsWith(" tnTradestatus=1"));
        String all = rows(page(main, ClientOpeningFragment.class));
        // The all-accounts page lists three rows, the same accounts as the plain report.
        assertTrue(all, all.startsWith("A1042 Meera Joshi 15/12/2026 10:12:45 AM\n") && all.split("\n").length == 3);

        View traded = page(main, ClientOpeningTradedFragment.class);
        String rows = rows(traded);
        assertTrue(rows, rows.startsWith("A1042 15/12/2026 15/12/2026 Meera Joshi\n"));
        assertTrue(rows, rows.endsWith("A1043 15/12/2026 15/12/2026 Sanjay Kulkarni\n"));
        // The three boxes read 3, 2 and 1, matching the all, traded and non-traded lists: 3 = 2 +
        // 1.
        assertEquals(": 3", text(traded, R.id.txtBox1));
        assertEquals(": 2", text(traded, R.id.txtBox2));
        assertEquals(": 1", text(traded, R.id.txtBox3));

        // The third page is checked only after its tab is selected through the static tabLayout,
        // and the test waits for that fragment to appear before reading it.
        ClientOpeningUtil.tabLayout.getTabAt(2).select();
        waitFor("the third tab", () -> hasPage(main, ClientOpenNonTradedFragment.class));
        rows = rows(page(main, ClientOpenNonTradedFragment.class));
        assertEquals("B2051 Farah Khan 15/12/2026\n", rows);
    }
}
