/*
 * Checks the MIS Stock Limit screen, where Submit with the default date requests
 * getStockLimitDetails. The screen then lists each client's code, two figures and name. The
 * request takes the branch from the static Constants.ConBranchId. Branch B02 is answered with a
 * message, which must appear as an alert, including when a second Submit for B01 comes before the
 * alert shows.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormetro.Common.Constants;

import org.junit.Test;

/** MIS menu, Stock Limit: Submit with the date shows each client's margin against stock. */
public class StockLimitTest extends MISReportTest {

    @Test
    public void submitShowsTheClientsLimits() throws Exception {
        misMenu().findViewById(R.id.btnStockLimit).performClick();
        StockLimitDetails report = waitForStarted(StockLimitDetails.class);
        report.findViewById(R.id.btnSubmit).performClick();
        // This rows helper returns a single string with a line break after each row; negative
        // figures keep their sign.
        assertEquals("A0001 125400.50 62.50 Anil Kumar Sharma\n"
                + "B0101 -18250.00 -12.75 Bharat Traders\n"
                + "C0042 42875.25 88.10 Chitra Nair\n", rows(report.findViewById(R.id.spList)));
        // The call must begin with the method name and end with the date and the menu name as its
        // last two parameters.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getStockLimitDetails ")
                && server.calls().get(0).endsWith("lcTranDate=15/12/2026 lcMenuName=Stock Limit Monitor"));
    }

    @Test
    public void aServerMessageIsShownAsTheAlert() throws Exception {
        misMenu().findViewById(R.id.btnStockLimit).performClick();
        StockLimitDetails report = waitForStarted(StockLimitDetails.class);
        // The request carries this branch id, and the reply stored for B02 is a message rather
        // than rows.
        Constants.ConBranchId = "B02";
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Stock limit monitor is not enabled for branch B02", message(waitForDialog()));
    }

    @Test
    public void aServerMessageSurvivesASubmitMadeBeforeItShows() throws Exception {
        misMenu().findViewById(R.id.btnStockLimit).performClick();
        StockLimitDetails report = waitForStarted(StockLimitDetails.class);
        Constants.ConBranchId = "B02";
        report.findViewById(R.id.btnSubmit).performClick();
        // Polls every 20 ms, for up to 15000 ms, until the first request is logged, so the second
        // Submit cannot come before the first request.
        long end = System.currentTimeMillis() + 15000;
        while (server.calls().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The reply is in; its alert waits for the main looper, which is not idled here. The next
        // request (another branch, answered with rows) starts before the alert shows.
        Thread.sleep(500);
        // The second Submit uses B01, whose reply has rows; the alert checked next must still be
        // B02's.
        Constants.ConBranchId = "B01";
        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Stock limit monitor is not enabled for branch B02", message(waitForDialog()));
    }
}
