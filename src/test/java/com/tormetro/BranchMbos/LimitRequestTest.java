/*
 * Opens the Limit Request screen from the Live Scenario menu and submits a client. It checks the
 * limit-type call, the requests shown in the tabbed view pager, the history search and saving a
 * new request. Fragments sit in a view pager and possibly in child managers, so shown searches the
 * fragment tree for one of a given type that has a view. rows turns each list row into one
 * blank-joined line. submitted does the shared setup and waits until the status tab has its two
 * rows.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Live Scenario's Limit Request: the limit types, the client's requests in three tabs, and a new request. */
public class LimitRequestTest extends BackOfficeTest {

    /** The fragment of that type the activity shows, at any depth of child fragments. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // A missing fragment fails the test at once with its class name rather than returning
        // null.
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    /**
     * Walks the manager's fragments in order; the last match wins, and a match found in a child
     * manager replaces any earlier one.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) {
            // A fragment of the type counts only once it has a view; otherwise, if added, its
            // children are searched, also for a matching fragment without a view.
            if (type.isInstance(f) && f.getView() != null) {
                found = type.cast(f);
            } else if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** What each row of the list shows, its texts joined by blanks. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A list without an adapter yields an empty list, which the wait conditions treat as not
        // yet loaded.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built anew with no recycled view, and its line breaks become blanks so
            // one row is one line.
            rows.add(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private LimitRequestReport submitted() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnLimitRequest).performClick();
        LimitRequestReport report = waitForStarted(LimitRequestReport.class);
        // Opening the screen makes exactly one call, for the limit types, before any client is
        // chosen.
        assertEquals(Arrays.asList("GetLimitType lcUserName=ADMIN lcPassword=admin123 lcDataString=nbs2627 lcBranchId=B01"),
                server.calls());

        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0001");
        report.findViewById(R.id.imgSubmit).performClick();
        // The report layout shows and the status tab fills after Submit, and the wait needs both,
        // reading the tab's list through the fragment found by shown.
        waitFor("the request status rows", () -> report.findViewById(R.id.reportLayout).isShown()
                && rows(shown(report, LimitReqTabTwo.class).getView().findViewById(R.id.lstFinStat)).size() == 2);
        return report;
    }

    @Test
    public void tileListsLimitTypesAndSubmitShowsTheClientsRequests() throws Exception {
        LimitRequestReport report = submitted();
        assertEquals("GetLimitRequestDetails lcUserName=ADMIN lcPassword=admin123 lcDataString=nbs2627 lcFirmNumber=1"
                + " lcFinancialYear=2026-2027 lcBranchId=B01 vClientCode=A0001 tcStartDate=15/12/2026 tcEndDate=15/12/2026",
                server.calls().get(1));

        LimitReqTabOne request = shown(report, LimitReqTabOne.class);
        assertEquals("Anil Kumar Sharma", text(request, R.id.lblyrs));
        Spinner types = request.getView().findViewById(R.id.spnLimit);
        // Waits until the spinner selects the first served limit type before the tabs are read.
        waitFor("the limit types", () -> "All Equity + Dervative Combined".equals(types.getSelectedItem()));

        assertEquals(Arrays.asList(
                "A0001 All Equity + Dervative Combined Anil Kumar Sharma 250000.00 0.00",
                "A0001 Cash Segment Anil Kumar Sharma 75000.50 50000.00"),
                rows(shown(report, LimitReqTabTwo.class).getView().findViewById(R.id.lstFinStat)));

        ((ViewPager) report.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitFor("the request history", () -> rows(shown(report, LimitReqTabThree.class).getView()
                .findViewById(R.id.lstFinStat)).size() == 3);
        List<String> history = rows(shown(report, LimitReqTabThree.class).getView().findViewById(R.id.lstFinStat));
        // 40000.00 is the Cash Segment request in the history's second row.
        assertTrue(history.get(1), history.get(1).contains("40000.00") && history.get(1).contains("Cash Segment"));
    }

    @Test
    public void historySearchTypedBeforeTheListLoadsFiltersIt() throws Exception {
        LimitRequestReport report = submitted();
        ((ViewPager) report.findViewById(R.id.viewpager)).setCurrentItem(2);
        LimitReqTabThree history = shown(report, LimitReqTabThree.class);
        ((EditText) history.getView().findViewById(R.id.search)).setText("40000");
        waitFor("the request history", () -> !rows(history.getView().findViewById(R.id.lstFinStat)).isEmpty());
        List<String> rows = rows(history.getView().findViewById(R.id.lstFinStat));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("Cash Segment"));
    }

    @Test
    public void newRequestIsSavedAndTheStatusTabReloads() throws Exception {
        LimitRequestReport report = submitted();
        LimitReqTabOne request = shown(report, LimitReqTabOne.class);
        Spinner types = request.getView().findViewById(R.id.spnLimit);
        waitFor("the limit types", () -> "All Equity + Dervative Combined".equals(types.getSelectedItem()));
        ((EditText) request.getView().findViewById(R.id.edtAmt)).setText("50000");
        request.getView().findViewById(R.id.btnSubmit).performClick();

        AlertDialog saved = waitForDialog();
        assertEquals("Limit request LR2612150011 saved for A0001", message(saved));
        // The save call sends the selected type as lcLimitType=1|11~, the amount as nAdHocLimit
        // and ModeOper=Add.
        assertEquals("SetLimitRequest lcUserName=ADMIN lcPassword=admin123 lcDataString=nbs2627 lcFirmNumber=1"
                + " lcFinancialYear=2026-2027 lcBranchId=B01 cClientCode=A0001 lcLimitType=1|11~ nAdHocLimit=50000 ModeOper=Add",
                server.calls().get(2));

        // Clearing the recorded calls makes the reload the only call counted after OK.
        server.clearCalls();
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // LimitReqUtil.tabLayout is static; after OK the status tab, index 1, is selected and its
        // details are requested again.
        waitFor("the status tab", () -> LimitReqUtil.tabLayout.getSelectedTabPosition() == 1
                && server.calls().size() == 1);
        assertTrue(server.calls().get(0).startsWith("GetLimitRequestDetails "));
    }
}
