/*
 * Checks the expected pay-in/pay-out report. submit() logs in, picks the second order type on the
 * filter screen, presses submit and returns the report activity with its two tabs. The first tab
 * lists each client's debit and credit with totals. A long press moves to the second tab for that
 * client's bills. The PDF export repeats the ledger call and downloads the named file. Tab pages
 * and list rows are read through LiveStatisticsTest's page and rows helpers.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LiveStatisticsTest.page;
import static com.tormetro.BranchMbos.LiveStatisticsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Live Scenario "Expected Payin Payout": GetLedgerPosition per client, a long press opens the client's bills. */
public class ExpectedPayinPayoutTest extends BackOfficeTest {

    private ExpectedPayinPayoutMain submit() throws Exception {
        SearchMenuTest.loggedInWithRights();
        LiveSenarioMenus menu = Robolectric.buildActivity(LiveSenarioMenus.class).setup().get();
        menu.findViewById(R.id.btnExpPayinPayout).performClick();
        ExpectedPayInPayoutUI ui = waitForStarted(ExpectedPayInPayoutUI.class);
        ((Spinner) ui.findViewById(R.id.spnOrderType)).setSelection(1);
        // Idling lets the spinner's selection callback run before submit reads the form.
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(R.id.btnTrailBal).performClick();
        return waitForStarted(ExpectedPayinPayoutMain.class);
    }

    @Test
    public void submitListsClientsAndLongPressShowsTheirBills() throws Exception {
        ExpectedPayinPayoutMain main = submit();
        String call = server.calls().get(0);
        // The suffix pins the fields the form controls: the sort order and direction, and the
        // device info, which carries Build.MODEL.
        assertTrue(call, call.startsWith("GetLedgerPosition ") && call.endsWith(
                " tcTrandate=15/12/2026 tnConvertTo=1 tcSortorder=Final Debit tcAscdesc=desc tcDeviceinfo=" + Build.MODEL));
        ExpectedPayinTabOne summary = page(main, ExpectedPayinTabOne.class);
        // Rows arrive after the call returns, so the test waits for all four clients before
        // checking the first and last.
        waitFor("the clients", () -> rows(summary.TrialList).size() == 4);
        assertEquals("Anil Kumar Sharma 25400.50 0.00", rows(summary.TrialList).get(0));
        assertEquals("Chitra Nair 0.00 3120.40", rows(summary.TrialList).get(3));
        assertEquals("73610.50", summary.txtTotNetDr.getText().toString());
        assertEquals("15971.15", summary.txtTotNetCr.getText().toString());

        // Position 0 is the first client, so the bills call below must carry client code A0001. A
        // null view is enough because the listener is called directly.
        summary.TrialList.getOnItemLongClickListener().onItemLongClick(summary.TrialList, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ExpectedPayinTabTwo bills = page(main, ExpectedPayinTabTwo.class);
        // The long press also switches the tab bar to the bills page at index 1.
        assertEquals(1, ExpectPayinPayoutUtil.tabLayout.getSelectedTabPosition());
        assertEquals(2, bills.spnStatusType.getCount());
        assertEquals("NSEF", bills.spnStatusType.getItemAtPosition(1));
        bills.ImgSubmit.performClick();
        waitFor("the bills", () -> rows(bills.FinStatList).size() == 3);
        // Call 1 follows the ledger call at index 0. Its client code comes from the long-pressed
        // row.
        assertTrue(server.calls().get(1).startsWith("getRakshakClientBill ")
                && server.calls().get(1).contains(" ClientCode=A0001 ExchangeCode=NSE "));
        assertEquals("RELIANCE 5.00 2540.50 -12702.50 Reliance Industries Ltd", rows(bills.FinStatList).get(0));
        assertEquals("-18200.50", bills.txtCredit.getText().toString());
    }

    /** The export resends GetLedgerPosition as it is; field 1 of its reply names the file to download. */
    @Test
    public void pdfExportDownloadsTheReport() throws Exception {
        ExpectedPayinPayoutMain main = submit();
        Constants.appName = "BranchMbos"; // as SplashScreen leaves them

        Constants.appPackage = RuntimeEnvironment.getApplication().getPackageName();
        ExpectedPayinTabOne summary = page(main, ExpectedPayinTabOne.class);
        waitFor("the clients", () -> rows(summary.TrialList).size() == 4);
        summary.PdfSubit.performClick();
        AlertDialog ask = waitForDialog();
        assertEquals("Do you want to Download and Share Pdf ?", message(ask));
        // Here the negative button is the one that goes on to download and share.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the download", () -> server.calls().contains("GET /LdMobileBOService/pdfReports/ExpectedPayinPayout_B01.pdf"));
        // There are two ledger calls: the first from submit, the second resent for the export.
        assertEquals(2, server.calls().stream().filter(c -> c.startsWith("GetLedgerPosition ")).count());
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the started intent for the action check. Each
        // poll takes the next recorded start.
        waitFor("the share chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
    }
}
