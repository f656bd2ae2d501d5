/*
 * Checks the Stock Across Categories report for an account at the default date. report() enters
 * account A0001 and waits for its rows. The tests then check the request, the row text, the detail
 * dialog a tap opens, a row whose data lacks the illiquid and MTF flags, and the PDF passed to a
 * share chooser.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Stock Across Categories: an account and date list one row per scrip; a tap shows the detail; the PDF is shared. */
public class StockAcrossCategoryTest extends MainReportTest {

    /**
     * Used by the first and last tests; the middle test runs its own flow for account A0002.
     */
    private StockAcrossCategory report() throws Exception {
        tile(R.id.btnStockAcroossCat);
        StockAcrossCategory report = waitForStarted(StockAcrossCategory.class);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0001");
        report.findViewById(R.id.imgSubmit).performClick();
        waitForRows(report.findViewById(R.id.spList));
        return report;
    }

    @Test
    public void scripsListedWithDetail() throws Exception {
        StockAcrossCategory report = report();
        // endsWith fixes branch, account, date and menu name as the last four parameters, in this
        // order.
        assertTrue(server.calls().get(0).endsWith("lcBranchId=B01 tcClientCode=A0001 tcTransactiondate=15/12/2026 "
                + "lcMenuName=Stock Across Categories"));
        ListView list = report.findViewById(R.id.spList);
        assertEquals(3, list.getAdapter().getCount());
        // Each text on the row is followed by a line break: scrip, quantity, name, three figures,
        // then the valuation line.
        assertEquals("RELIANCE\n350.00\nRELIANCE INDUSTRIES LTD\n20.00\n100.00\n50.00\nValuation : 859722.50\n", row(list, 0));
        assertTrue(row(list, 2).startsWith("SBIN\n600.00\n"));

        // Tapping position 1 opens the second scrip's detail; getLatestDialog returns the dialog
        // shown most recently.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog detail = ShadowDialog.getLatestDialog();
        String text = screenText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("INFOSYS LTD\nValuation: 483328.00\n"));
        assertTrue(text, text.contains("ISIN Code\n: INE009A01021\n"));
        // In this data the factored value is 85 percent of the valuation: 483328.00 times 0.85 is
        // 410828.80.
        assertTrue(text, text.contains("Factored Value\n: 410828.80\n"));
        assertTrue(text, text.contains("NON NBFC Valuation\n: 483328.00\n"));
    }

    @Test
    public void rowWithoutIlliquidAndMtfFlagsStillOpensItsDetail() throws Exception {
        tile(R.id.btnStockAcroossCat);
        StockAcrossCategory report = waitForStarted(StockAcrossCategory.class);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0002");
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = waitForRows(report.findViewById(R.id.spList));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        // The detail must open and be showing even though the flags are absent, and it shows N for
        // both.
        assertTrue(detail != null && detail.isShowing());
        String text = screenText(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("TATA MOTORS LTD\n") && text.contains("Illiquid\n:  N\n")
                && text.contains("SEBI MTF Exist\n:  N\n"));
    }

    @Test
    public void pdfRequestedAndShared() throws Exception {
        StockAcrossCategory report = report();
        report.findViewById(R.id.pdf).performClick();
        // Here the negative button is the one that goes ahead with the download; the chooser
        // awaited below depends on it.
        press(waitForMessage("Do you want to Download and Share Pdf ?"), AlertDialog.BUTTON_NEGATIVE);

        Intent chooser = waitForIntent(Intent.ACTION_CHOOSER);
        // Call 0 is the list request, so the PDF request is call 1, with ~PDF appended to the menu
        // name.
        assertTrue(server.calls().get(1).endsWith("lcMenuName=Stock Across Categories~PDF"));
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent carries the file Uri
        // in EXTRA_STREAM.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("StockAcross_A0001_15122026.pdf", stream.getLastPathSegment());
    }
}
