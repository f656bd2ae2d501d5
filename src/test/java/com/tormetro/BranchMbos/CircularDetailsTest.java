/*
 * Drives the circulars screen from its main-menu tile through the list, the search filter and the
 * opening of a document, and checks each request against the server's recorded calls. Both tests
 * wait for CircularDetailsReport. The second test sets the branch id itself, and that branch's
 * reply carries a circular with no date.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Circulars: the tile loads the list, the search box filters it, a tap fetches and opens the document. */
public class CircularDetailsTest extends MainReportTest {

    @Test
    public void circularsListedFilteredAndOpened() throws Exception {
        tile(R.id.btnCirculars);
        CircularDetailsReport report = waitForStarted(CircularDetailsReport.class);
        // The first recorded call is the list request. Its fields come from the logged-in session
        // values and end with the branch id.
        assertEquals("getCirculardetails lcDataString=nbs2627 lcUserName=ADMIN lcPassword=admin123 lcFirmNumber=1 "
                + "lcFinancialYear=2026-2027 lcBranchId=B01", server.calls().get(0));
        ListView list = waitForRows(report.findViewById(R.id.lstTrailList));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("10/12/2026\nRevision In Margin Requirements For F&o Segment\n", row(list, 0));

        ((EditText) report.findViewById(R.id.search)).setText("holiday");
        // Runs what the text change queued on the main looper, so the count read next reflects the
        // filter rather than the full list of three.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("05/12/2026\nTrading Holiday On Account Of Christmas\n", row(list, 0));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Pressing the negative button leads to an ACTION_VIEW intent rather than a share, so the
        // test then waits for the viewer.
        press(waitForMessage("Do you want to Download and Share Document ?"), AlertDialog.BUTTON_NEGATIVE);
        Intent viewer = waitForIntent(Intent.ACTION_VIEW);
        // Call 1 is the download, naming the circular's stored path and id. The viewer gets that
        // path's file name under pdfReports in Constants.PathName.
        assertTrue(server.calls().get(1).endsWith("tcDcoument=Circulars/NSE_2026_112.pdf tcCircularID=NSE/2026/112"));
        assertEquals(Constants.PathName + "pdfReports/NSE_2026_112.pdf", viewer.getDataString());
    }

    @Test
    public void aCircularWithoutADateStillShowsItsDescription() throws Exception {
        session();
        // Set after session() so that B02 replaces the session's branch. Row 1 of that reply shows
        // only the description line, with no date line before it.
        Constants.ConBranchId = "B02";
        Robolectric.buildActivity(MainMenusReport.class).setup().get().findViewById(R.id.btnCirculars).performClick();
        CircularDetailsReport report = waitForStarted(CircularDetailsReport.class);
        ListView list = waitForRows(report.findViewById(R.id.lstTrailList));
        assertEquals("Branch Audit Checklist\n", row(list, 1));
    }
}
