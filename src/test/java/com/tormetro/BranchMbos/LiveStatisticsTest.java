/*
 * Runs the Live Statistics screens from the MIS menu against the test server. The firm list comes
 * first; one Submit then asks for five angles, one request each, and each reply fills its own tab.
 * The shared page and rows helpers find a fragment inside the tab host and read a list's rows as
 * text, and other report tests reuse them. The tests cover the request order, concurrent replies
 * on refresh, a second Submit, an empty firm list, the refresh interval, and re-creating the
 * filter screen.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.ExchGetset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MIS "Live Statistics": the firm list from getGlobalRptUI, five Livestatistics angles, one tab each. */
public class LiveStatisticsTest extends BackOfficeTest {

    /** The fragment of the given type that the activity shows, itself or as a page of its tab host. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Top-level fragments are checked first and then their direct children, one level down.
        // The first match in manager order wins, and the result is null when nothing matches, so
        // callers wait for a non-null result.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(host)) {
                return type.cast(host);
            }
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        return null;
    }

    /** Every row of a list, as the texts its row view shows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row view is built fresh with a null convertView, so every row counts, not only
        // those laid out on screen. A list without an adapter yields an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Trimming happens before the newlines become spaces, so only inner line breaks turn
            // into separators.
            rows.add(screenText(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
        }
        return rows;
    }

    private static LiveStatisticsUi ui() {
        MISReportMenu menu = Robolectric.buildActivity(MISReportMenu.class).setup().get();
        menu.findViewById(R.id.btnLiveStatistics).performClick();
        return waitForStarted(LiveStatisticsUi.class);
    }

    private LiveStatisticsReport submit() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveStatisticsUi ui = ui();
        Spinner firms = ui.findViewById(R.id.spnFirm);
        // More than one entry means the firm list has arrived. The selected firm's value of 1 is
        // what tcFirmfilter must carry below.
        waitFor("the firm list", () -> ui.findViewById(R.id.btnSubmit).isEnabled() && firms.getCount() > 1);
        assertEquals("1", ((ExchGetset) firms.getSelectedItem()).get_Exch());

        ui.findViewById(R.id.btnSubmit).performClick();
        return waitForStarted(LiveStatisticsReport.class);
    }

    @Test
    public void submitFetchesEveryAngleAndEachTabListsItsRows() throws Exception {
        LiveStatisticsReport report = submit();
        List<String> calls = server.calls();
        assertEquals("getGlobalRptUI", calls.get(0).split(" ")[0]);
        // Six calls are the firm-list request plus the five angles.
        assertEquals(6, calls.size());
        // The angles go out in descending order. Angle 5 is at index 1 and angle 1 at index 5,
        // since the index is 6 minus the angle.
        for (int angle = 5; angle >= 1; angle--) {
            assertTrue(calls.get(6 - angle), calls.get(6 - angle).startsWith("Livestatistics ")
                    && calls.get(6 - angle).contains(" tcStartDate=15/12/2026 tnAngleselection=" + angle
                    + " tcFirmfilter=1 lcMenuName=Live Statistics"));
        }

        // These header lines are read from the activity after the replies arrive: a time and the
        // last-trade changes, each with a marker after the percentage.
        assertEquals("10:15:42", ((TextView) report.findViewById(R.id.txtL1)).getText().toString());
        assertEquals("Cash Last Trade: 0.85 % \u25B2", ((TextView) report.findViewById(R.id.txtL2)).getText().toString());
        assertEquals("FO Last Trade :-0.42% \u25BC", ((TextView) report.findViewById(R.id.txtL4)).getText().toString());

        LiveBranchFragment branch = page(report, LiveBranchFragment.class);
        waitFor("the branch rows", () -> rows(branch.listView1).size() == 3);
        assertEquals("B01 Branch 412 57 Andheri Branch", rows(branch.listView1).get(0));
        LiveRegionFragment region = page(report, LiveRegionFragment.class);
        waitFor("the region rows", () -> rows(region.listView1).size() == 2);
        assertEquals("R02 Region 145 12 Rest of Maharashtra", rows(region.listView1).get(1));

        // The introducer is the fifth tab (index 4, whose title is checked at the end). Moving the
        // pager there lets its fragment be created.
        LiveStatisUtilTab.viewPager.setCurrentItem(4);
        LiveIntroducerFragment introducer = page(report, LiveIntroducerFragment.class);
        waitFor("the introducer rows", () -> rows(introducer.listView1).size() == 2);
        assertEquals("I011 Sub Broker 52 8 Ramesh Patil", rows(introducer.listView1).get(0));
        LiveFamilyFragment family = page(report, LiveFamilyFragment.class);
        waitFor("the family rows", () -> rows(family.listView1).size() == 3);
        assertEquals("F002 Family 3 1 Bharat Traders Group", rows(family.listView1).get(1));
        assertEquals("Introducer", LiveStatisUtilTab.tabLayout.getTabAt(4).getText().toString());
    }

    /** The refresh button sends the five angles at once; each reply must land in its own tab, refresh after refresh. */
    @Test
    public void refreshPutsEachConcurrentReplyInItsOwnTab() throws Exception {
        LiveStatisticsReport report = submit();
        // Two refreshes in a row check that the tabs stay right after the first rebuild too.
        for (int refresh = 1; refresh <= 2; refresh++) {
            LiveBranchFragment before = page(report, LiveBranchFragment.class);
            server.clearCalls();
            report.findViewById(R.id.imgSubmit).performClick();
            // A refresh rebuilds the tabs, so a LiveBranchFragment instance other than the earlier
            // one marks the rebuild.
            waitFor("the tabs rebuilt", () -> page(report, LiveBranchFragment.class) != before);
            // A refresh sends only the five angles, without another firm-list request.
            assertEquals(5, server.calls().size());
            LiveBranchFragment branch = page(report, LiveBranchFragment.class);
            LiveRegionFragment region = page(report, LiveRegionFragment.class);
            waitFor("the rows", () -> !rows(branch.listView1).isEmpty() && !rows(region.listView1).isEmpty());
            // A branch row in the branch tab and a region row in the region tab would fail if two
            // concurrent replies were swapped.
            assertEquals("B03 Franchise 145 12 Nashik Road Branch", rows(branch.listView1).get(2));
            assertEquals("R01 Region 680 88 Mumbai Region", rows(region.listView1).get(0));
            assertEquals("10:15:58", ((TextView) report.findViewById(R.id.txtL3)).getText().toString());
        }
    }

    /** A second Submit while the first one's angles are still coming runs a whole chain of its own. */
    @Test
    public void secondSubmitAsksEveryAngleAgain() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveStatisticsUi ui = ui();
        waitFor("the firm list", () -> ui.findViewById(R.id.btnSubmit).isEnabled());
        server.clearCalls();
        ui.findViewById(R.id.btnSubmit).performClick();
        // The second click comes once the first chain has sent at least one request, so both
        // chains overlap.
        waitFor("the first angle", () -> !server.calls().isEmpty());
        ui.findViewById(R.id.btnSubmit).performClick();
        // Ten calls are two full chains of five. The trailing space in the filter makes each count
        // match one angle value exactly.
        waitFor("both chains", () -> server.calls().size() == 10);
        for (int angle = 1; angle <= 5; angle++) {
            String sent = " tnAngleselection=" + angle + " ";
            assertEquals(sent, 2, server.calls().stream().filter(c -> c.contains(sent)).count());
        }
    }

    /** A firm whose reply carries no firm list still leaves the date and Submit usable. */
    @Test
    public void noFirmListStillUnlocksTheScreen() throws Exception {
        SearchMenuTest.loggedInWithRights();
        // The firm number is set before the screen is built, so the screen starts with it.
        Constants.ConLDFirmNum = "3";
        LiveStatisticsUi ui = ui();
        waitFor("the inputs unlocked", () -> ui.findViewById(R.id.btnSubmit).isEnabled());
        assertTrue(ui.findViewById(R.id.edtStdt).isEnabled());
    }

    /** With auto-refresh off, a refresh does not make the typed interval the countdown: no batch 5 seconds later. */
    @Test
    public void refreshKeepsTheAcceptedInterval() throws Exception {
        LiveStatisticsReport report = submit();
        LiveBranchFragment before = page(report, LiveBranchFragment.class);
        ((EditText) report.findViewById(R.id.edtrefresh)).setText("5");
        server.clearCalls();
        report.findViewById(R.id.imgSubmit).performClick();
        waitFor("the tabs rebuilt", () -> page(report, LiveBranchFragment.class) != before);

        // With only the refresh's own five calls after twelve looper seconds and a real second of
        // sleep, no timed batch was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Thread.sleep(1000);
        assertEquals(5, server.calls().size());
    }

    /** The filter screen created again (a rotation) after the report was shown still lists the firms. */
    @Test
    public void firmsAreBackWhenTheFilterScreenIsCreatedAgainAfterAReport() throws Exception {
        SearchMenuTest.loggedInWithRights();
        // A controller is built from the intent the menu started, so the screen can be recreated
        // later. The firm count is recorded first so the check after recreate compares against it.
        ActivityController<LiveStatisticsUi> screen = Robolectric.buildActivity(LiveStatisticsUi.class, ui().getIntent()).setup();
        Spinner firms = screen.get().findViewById(R.id.spnFirm);
        waitFor("the firm list", () -> screen.get().findViewById(R.id.btnSubmit).isEnabled() && firms.getCount() > 1);
        int count = firms.getCount();
        screen.get().findViewById(R.id.btnSubmit).performClick();
        waitForStarted(LiveStatisticsReport.class);

        screen.recreate();
        waitFor("the firms again", () -> ((Spinner) screen.get().findViewById(R.id.spnFirm)).getCount() == count);
    }
}
