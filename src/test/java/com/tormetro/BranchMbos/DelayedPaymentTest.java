/*
 * Drives the delayed payment report from the MIS menu and checks what its two tab pages list and
 * which server calls they make. summary() clicks the menu tile, waits for the report activity,
 * presses submit and returns the first tab page once page() finds it. Both tests start from that
 * page. The second test also reads the fake server's recorded calls to check the request its long
 * press sends.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

/** MIS menu, Delay Payment: Submit shows the summary tab; a long press opens the client's breakup tab. */
public class DelayedPaymentTest extends MISReportTest {

    /**
     * Looks only one level down: the fragment in containerViewRak holds the tabs, and each tab
     * page is one of its children. The one-slot array lets the lambda hand its match back. A page
     * counts only once its view exists, so callers can read widgets from it straight away. If
     * several fragments match, the last one found wins.
     */
    private static <T extends Fragment> T page(DelayedPaymentRep report, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            Fragment tabs = report.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
            if (tabs == null) {
                return false;
            }
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private DelayPayTabOne summary() throws Exception {
        misMenu().findViewById(R.id.btnDelayPayment).performClick();
        DelayedPaymentRep report = waitForStarted(DelayedPaymentRep.class);
        report.findViewById(R.id.imgSubmitRep).performClick();
        return page(report, DelayPayTabOne.class);
    }

    @Test
    public void submitShowsEachClientsInterest() throws Exception {
        DelayPayTabOne summary = summary();
        assertEquals("A0001 Anil Kumar Sharma 412.50\n"
                + "B0101 Bharat Traders 2125.25\n"
                + "C0042 Chitra Nair 96.80\n", rows(summary.getView().findViewById(R.id.lstFinStat)));
        // The call is matched by prefix and suffix, so the fields between them are not pinned.
        // Passing the call as the message shows the whole call when the check fails.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getdelayaedchargescrossmonth ")
                && server.calls().get(0).endsWith("tcStartdate=01/12/2026 tcEnddate=15/12/2026 lcMenuName=Delayed Payment Charges"));
    }

    @Test
    public void longPressOpensTheBreakupOfThatClient() throws Exception {
        DelayPayTabOne summary = summary();
        ListView list = summary.getView().findViewById(R.id.lstFinStat);
        rows(list);
        // Clearing the log before the long press leaves only the calls the breakup tab makes for
        // the anyMatch check below.
        server.clearCalls();
        // Position 1 is the second summary row, so the breakup must be requested for client code
        // B0101. The row view is built fresh by the adapter and passed to the listener.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);

        DelayPayTabTwo breakup = page((DelayedPaymentRep) summary.getActivity(), DelayPayTabTwo.class);
        View view = breakup.getView();
        assertEquals("02/12/2026 -85000.00 3 125.75\n"
                + "05/12/2026 -100000.00 5 246.50\n"
                + "10/12/2026 -40000.00 4 78.90\n", rows(view.findViewById(R.id.lstFinStat)));
        // The footer is the sum of the interest column: 125.75 + 246.50 + 78.90 = 451.15.
        assertEquals("451.15", ((TextView) view.findViewById(R.id.txtgrm)).getText().toString());
        assertTrue(server.calls().toString(), server.calls().stream().anyMatch(c -> c.startsWith("Clientinterest ")
                && c.endsWith("lcClientCode=B0101 lcMenuName=Client Interest")));
    }
}
