/*
 * Checks the Bill Summary path from the Query menu: the filter form, the bill list and the details
 * of a single bill. It borrows session, page, rows, cell, text and longPress from
 * FinancialStatementTest. Each test waits for the form's Submit button to become enabled, which
 * marks the arrival of the exchange and book-type reply. Later requests are read from the end of
 * server.calls(), since the form's own load request is recorded first and is not cleared. One test
 * switches the default locale, which the base class restores after each test.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.FinancialStatementTest.cell;
import static com.tormetro.BranchMbos.FinancialStatementTest.longPress;
import static com.tormetro.BranchMbos.FinancialStatementTest.page;
import static com.tormetro.BranchMbos.FinancialStatementTest.rows;
import static com.tormetro.BranchMbos.FinancialStatementTest.session;
import static com.tormetro.BranchMbos.FinancialStatementTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * Bill Summary (Query): the form lists the exchange/book types getGlobalRptUI gives (a reply shared
 * with other Query reports), Submit lists the bills, a long press shows one bill.
 */
public class BillSummaryTest extends BackOfficeTest {

    @Test
    public void billsThenOneBillsDetails() throws Exception {
        session();
        QueryMenusReport menu = Robolectric.buildActivity(QueryMenusReport.class).setup().get();
        menu.findViewById(R.id.btnBillSumm).performClick();
        BillSummaryUi ui = waitForStarted(BillSummaryUi.class);
        // Submit is enabled only after the form's lists load, so waiting on it prevents a press
        // before the data exists.
        waitFor("the form", () -> ui.findViewById(R.id.btnNCSUISubmit).isEnabled());
        assertTrue(server.calls().get(0).startsWith("getGlobalRptUI "));
        assertTrue(((Spinner) ui.findViewById(R.id.spnExch)).getCount() > 0);
        // The transaction date is expected to equal the session date 15/12/2026. The ledger date
        // is read as shown rather than fixed, because the request must echo it back unchanged.
        assertEquals("15/12/2026", text(ui, R.id.txtTxnDt));
        String ledgerDate = text(ui, R.id.txtTxtEndt);

        ((CheckBox) ui.findViewById(R.id.chk1)).setChecked(true);
        // With chk1 ticked, the request sends tnIncludejv=1 while tnClearbalance stays 0.
        ui.findViewById(R.id.btnNCSUISubmit).performClick();
        BillSummaryMain main = waitForStarted(BillSummaryMain.class);
        // The last call is taken because the Billsummary request follows the earlier
        // getGlobalRptUI.
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("Billsummary ") && call.contains(" lcTranDate=15/12/2026 lcLedgerDate=" + ledgerDate
                + " tnIncludejv=1 tnClearbalance=0 lcMenuName=Bill Summary"));

        // page locates the bill-list fragment inside the report's pager. cell(list, 1, id) reads a
        // view of the second row.
        BillSummaryFragment bills = page(main, BillSummaryFragment.class);
        ListView list = bills.getView().findViewById(R.id.lstBillSum);
        waitFor("the bills", () -> rows(list) == 3);
        assertEquals("Sunil Traders HUF", cell(list, 1, R.id.txtclientName));
        assertEquals("NN2026240002", cell(list, 1, R.id.lblgrossbro));
        // The final amount is shown after its label with a Cr or Dr suffix. For this bill it is
        // -127560.40 Cr, with the sign kept.
        assertEquals("Final Amt :-127560.40 Cr", cell(list, 1, R.id.txtExch));

        // A long press on bill 0 stores its fields in Constants.LongPressData, pipe-separated with
        // a trailing pipe, and loads that bill into the details tab.
        longPress(list, 0);
        assertEquals("NN2026240001|NSE|NN|2026240|15/12/2026|1|B01|NSE Normal|15/12/2026|", Constants.LongPressData);
        FinanTabTwoFrag details = page(main, FinanTabTwoFrag.class);
        ListView lines = details.getView().findViewById(R.id.lstFinStat);
        waitFor("the bill lines", () -> rows(lines) == 3);
        call = server.calls().get(server.calls().size() - 1);
        // The details request takes the client and voucher number (C1001, NN2026240001) from the
        // long-pressed row.
        assertTrue(call, call.startsWith("getClientBill ") && call.contains(" lcClientCode=C1001 VoucherNumber=NN2026240001 "));
        // BillSummaryUtil.tabLayout is static shared state, and its tab 1 must carry the title
        // Bill Details.
        assertEquals("Bill Details", String.valueOf(BillSummaryUtil.tabLayout.getTabAt(1).getText()));
        assertEquals("Reliance Industries Ltd", cell(lines, 0, R.id.txtclientName));
        assertEquals("48250.75", text(details.getView(), R.id.txtgrm2));
        assertEquals(": NN2026240001", text(details.getView(), R.id.txtBox1));
    }

    /** A bill the server sends without a final amount is listed and opens with a blank final amount. */
    @Test
    public void billWithoutFinalAmountIsListedAndOpens() throws Exception {
        session();
        QueryMenusReport menu = Robolectric.buildActivity(QueryMenusReport.class).setup().get();
        menu.findViewById(R.id.btnBillSumm).performClick();
        BillSummaryUi ui = waitForStarted(BillSummaryUi.class);
        waitFor("the form", () -> ui.findViewById(R.id.btnNCSUISubmit).isEnabled());
        ui.findViewById(R.id.btnNCSUISubmit).performClick();
        BillSummaryMain main = waitForStarted(BillSummaryMain.class);

        BillSummaryFragment bills = page(main, BillSummaryFragment.class);
        ListView list = bills.getView().findViewById(R.id.lstBillSum);
        // This data set returns two bills, and the second has no final amount.
        waitFor("the bills", () -> rows(list) == 2);
        assertEquals("Meena Iyer", cell(list, 1, R.id.txtclientName));
        // A missing amount leaves only the label, with nothing after the colon and no literal
        // null.
        assertEquals("Final Amt :", cell(list, 1, R.id.txtExch));

        // A plain click on the row, not a long press, opens a dialog with the bill. The looper is
        // idled so the dialog is shown before it is inspected.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details != null && details.isShowing());
        // The dialog's final-amount field shows only the separator " : " when the amount is
        // missing.
        assertEquals(" : ", text(details.findViewById(android.R.id.content), R.id.txtFinAmt));
    }

    @Test
    public void billsAreListedWhereTheDecimalSeparatorIsAComma() throws Exception {
        // Under the German locale, where the decimal separator is a comma, the first bill must
        // still read 48250.75 Dr with a dot. The base class puts the previous locale back after
        // the test.
        Locale.setDefault(Locale.GERMANY);
        session();
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnBillSumm).performClick();
        BillSummaryUi ui = waitForStarted(BillSummaryUi.class);
        waitFor("the form", () -> ui.findViewById(R.id.btnNCSUISubmit).isEnabled());
        ui.findViewById(R.id.btnNCSUISubmit).performClick();
        ListView list = page(waitForStarted(BillSummaryMain.class), BillSummaryFragment.class).getView().findViewById(R.id.lstBillSum);
        waitFor("the bills", () -> rows(list) == 2);
        assertEquals("Final Amt :48250.75 Dr", cell(list, 0, R.id.txtExch));
    }

    /** The form created again (a rotation) after the bills were shown still lists the exchange/book types. */
    @Test
    public void exchangesAreBackWhenTheFormIsCreatedAgainAfterTheBills() throws Exception {
        session();
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnBillSumm).performClick();
        waitForStarted(BillSummaryUi.class);
        // A separate controller is built so the form can be recreated. The menu-started form is
        // only waited for so that its start is consumed.
        ActivityController<BillSummaryUi> form = Robolectric.buildActivity(BillSummaryUi.class).setup();
        waitFor("the form", () -> form.get().findViewById(R.id.btnNCSUISubmit).isEnabled());
        int exchanges = ((Spinner) form.get().findViewById(R.id.spnExch)).getCount();
        form.get().findViewById(R.id.btnNCSUISubmit).performClick();
        waitForStarted(BillSummaryMain.class);

        // Rebuilding the form after the bills were shown must refill the exchange spinner to the
        // same count it had before Submit.
        form.recreate();
        waitFor("the exchanges again", () -> ((Spinner) form.get().findViewById(R.id.spnExch)).getCount() == exchanges);
    }
}
