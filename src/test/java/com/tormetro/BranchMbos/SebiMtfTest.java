/*
 * Tests the SEBI MTF shortfall report opened from the MIS menu, with helpers page and rows
 * borrowed from LiveStatisticsTest. ui() waits until the product list has loaded and submit is
 * enabled. Submitting records a Sebimtfctrl request and opens SebiMtfMain, whose details and
 * breakup fragments expose their list as UltDelList. Other tests change the multi-selection
 * options or the settlement field, open a breakup row's detail dialog, or recreate the filter
 * screen to check that the products come back.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LiveStatisticsTest.page;
import static com.tormetro.BranchMbos.LiveStatisticsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.tormetro.Common.Constants;
import com.tormetro.Common.MultiSelectionSpinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** MIS "SEBI MTF": products from getGlobalRptUI, Sebimtfctrl, the shortfall details and breakup tabs. */
public class SebiMtfTest extends BackOfficeTest {

    private SebiMtfShortFallUi ui() throws Exception {
        SearchMenuTest.loggedInWithRights();
        MISReportMenu menu = Robolectric.buildActivity(MISReportMenu.class).setup().get();
        menu.findViewById(R.id.btnSebimtf).performClick();
        SebiMtfShortFallUi ui = waitForStarted(SebiMtfShortFallUi.class);
        Spinner products = ui.findViewById(R.id.ddGCPrdct);
        // Submit is checked as enabled together with the product count, so a caller never clicks
        // before the filter screen is ready.
        waitFor("the products", () -> products.getCount() > 0 && ui.findViewById(R.id.btnGCNOSSbt).isEnabled());
        return ui;
    }

    @Test
    public void submitShowsShortfallDetailsAndBreakup() throws Exception {
        SebiMtfShortFallUi ui = ui();
        // Drops the loading calls so get(0) is the Sebimtfctrl request.
        server.clearCalls();
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        SebiMtfMain main = waitForStarted(SebiMtfMain.class);
        String call = server.calls().get(0);
        // All three dates are the session date, the product code is whatever the screen stored in
        // Constants.selProductType, and the defaults send funded stock and POA stock as 1 and
        // clear balance as 0.
        assertTrue(call, call.startsWith("Sebimtfctrl ") && call.contains(" tnClearbalance=0 tcVardate=15/12/2026"
                + " tcFinancedate=15/12/2026 tcMarketdate=15/12/2026 tnSebimtfProductcode=" + Constants.selProductType + " tnClearstocks=0"
                + " tnManualvalfactor=0 tnRiskpercentage=0 tnTransfermodeclearance=0 tnRetainionper=10"
                + " tnRetentiononvar=0 tnFundedstockatcost=1 tnIncludePoastock=1 tnIgnoreELM=0"));

        ShortfallDetailsFragment details = page(main, ShortfallDetailsFragment.class);
        waitFor("the detail rows", () -> rows(details.UltDelList).size() == 3);
        // Per row: code, name, then three figures; in the data the third is the sum of the first
        // two, so -125000.00 + 80000.00 = -45000.00.
        assertEquals("A0001 Anil Kumar Sharma -125000.00 80000.00 -45000.00", rows(details.UltDelList).get(0));
        assertEquals("C0042 Chitra Nair -30500.00 30500.00 0.00", rows(details.UltDelList).get(2));
        ShortfallBreakupFragment breakup = page(main, ShortfallBreakupFragment.class);
        waitFor("the breakup rows", () -> rows(breakup.UltDelList).size() == 3);
        assertEquals("B0101 Bharat Traders 60.00 15.00 SBIN State Bank of India", rows(breakup.UltDelList).get(2));
    }

    @Test
    public void noRecordReplyIsShownAsDialog() throws Exception {
        SebiMtfShortFallUi ui = ui();
        ui.findViewById(R.id.ddGCExch).performClick();
        // Clicking the multi-selection spinner opens an AlertDialog; one tap on item 1 leaves
        // three options selected.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(options).clickOnItem(1);
        // Dismissing and idling let the spinner take the new selection before it is read and
        // submitted.
        options.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Clear Fin. Balance, Funded Stock at Cost, Include POA Stock]",
                ((MultiSelectionSpinner) ui.findViewById(R.id.ddGCExch)).getSelectedItems().toString());
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        // With Clear Fin. Balance added, the reply is No Record Found, shown as a dialog.
        assertEquals("No Record Found", message(waitForDialog()));
    }

    @Test
    public void breakupRowDetailShowsTheTotalNormalStock() throws Exception {
        SebiMtfShortFallUi ui = ui();
        ((EditText) ui.findViewById(R.id.txtGCSetlTo)).setText("5");
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        SebiMtfMain main = waitForStarted(SebiMtfMain.class);
        ShortfallBreakupFragment breakup = page(main, ShortfallBreakupFragment.class);
        waitFor("the breakup rows", () -> rows(breakup.UltDelList).size() == 3);
        // The click passes no view; position 2 opens a dialog whose text is read from its decor
        // view.
        breakup.UltDelList.performItemClick(null, 2, 0);
        String detail = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Label and value sit on separate lines, with the value after a colon and space.
        assertTrue(detail, detail.contains("\nTotal Normal Stk.\n: 20308.75\n"));
    }

    /** The filter screen created again (a rotation) after the shortfall was shown still lists the products. */
    @Test
    public void productsAreBackWhenTheFilterScreenIsCreatedAgainAfterAReport() throws Exception {
        // A fresh controller from the same intent lets the test recreate this screen, which
        // waitForStarted alone would not allow.
        ActivityController<SebiMtfShortFallUi> screen = Robolectric.buildActivity(SebiMtfShortFallUi.class,
                ui().getIntent()).setup();
        Spinner products = screen.get().findViewById(R.id.ddGCPrdct);
        waitFor("the products", () -> products.getCount() > 0 && screen.get().findViewById(R.id.btnGCNOSSbt).isEnabled());
        // The count seen before the report is the target the recreated screen must reach again.
        int count = products.getCount();
        screen.get().findViewById(R.id.btnGCNOSSbt).performClick();
        waitForStarted(SebiMtfMain.class);

        screen.recreate();
        Spinner again = screen.get().findViewById(R.id.ddGCPrdct);
        waitFor("the products again", () -> again.getCount() == count);
    }
}
