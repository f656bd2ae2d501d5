/*
 * Opens Live Scenario's Peak Margin Shortfall and drives its first tab, which sends
 * RakshakPeakMarginshortfall when its submit icon is tapped. The request ends with the branch, the
 * device model and lnInclPeakMargin, which is 0 or 1 from the tab's checkbox.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LiveStatisticsTest.page;
import static com.tormetro.BranchMbos.LiveStatisticsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Live Scenario "Peak Margin Shortfall": RakshakPeakMarginshortfall per client, with the total shortfall. */
public class PeakMarginShortfallTest extends BackOfficeTest {

    private PeakMarginTabOne open() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnPeakMarginShortfall).performClick();
        PeakMarginShortFall report = waitForStarted(PeakMarginShortFall.class);
        // Opening the report makes no request; the first call comes from submit.
        assertTrue(server.calls().isEmpty());
        return page(report, PeakMarginTabOne.class);
    }

    @Test
    public void submitListsShortfallPerClientAndTheTotal() throws Exception {
        PeakMarginTabOne tab = open();
        tab.ImgSubmit.performClick();
        // Waits for exactly three rows, since the list is then read through rows.
        waitFor("the clients", () -> rows(tab.TrialList).size() == 3);
        String call = server.calls().get(0);
        assertTrue(call, call.startsWith("RakshakPeakMarginshortfall ") && call.endsWith(" lcBranchId=B01 tcDeviceinfo=" + Build.MODEL + " lnInclPeakMargin=0"));
        assertEquals("A0001 Anil Kumar Sharma -42500.50", rows(tab.TrialList).get(0));
        assertEquals("C0042 Chitra Nair -5120.25", rows(tab.TrialList).get(2));
        assertEquals("-66370.75", tab.txtTotNetCr.getText().toString());
    }

    @Test
    public void serverMessageIsShownWhenPeakMarginIsIncluded() throws Exception {
        PeakMarginTabOne tab = open();
        tab.chkPeakMargin.setChecked(true);
        tab.ImgSubmit.performClick();
        // With the checkbox on, the reply is a message, shown in a dialog instead of rows.
        assertEquals("Peak margin snapshot for 15/12/2026 is not available yet", message(waitForDialog()));
        assertTrue(server.calls().get(0).endsWith(" lnInclPeakMargin=1"));
    }
}
