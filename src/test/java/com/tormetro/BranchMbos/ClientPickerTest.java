/*
 * Tests the client picker dialogs of three report forms: NBFC funding, CDSL holding and NSDL
 * holding. openPicker taps the Clients button and waits for the androidx AlertDialog.
 * filterAndPick types a filter, captures the filtered rows and taps one, and code reads back the
 * form's client field. Each test checks the picker request's leading and trailing fields, the
 * filtered rows and the code written to the form. A code the server does not match gives the "No
 * Record Found" dialog.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.FinancialStatementTest.session;
import static com.tormetro.BranchMbos.MISReportTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The client pickers a report form's Clients button opens: the server's list shows, typing in the
 * picker filters it, a pick fills the form's code; a code the server does not know gives "No Record Found".
 */
public class ClientPickerTest extends BackOfficeTest {

    /** Taps the form's Clients button and returns the picker's list once it shows. */
    private static ListView openPicker(Activity form) {
        form.findViewById(R.id.btnAllClients).performClick();
        // Polls until the latest dialog is a showing androidx AlertDialog; the list is then found
        // by its id inside that dialog.
        waitFor("the picker", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    /** Types into the picker's search field, then taps the row at that position. */
    private static String filterAndPick(ListView list, String typed, int position) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.edittext)).setText(typed);
        // The rows are read after typing, so shown holds the filtered list rather than the full
        // one.
        String shown = rows(list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // A pick must close the picker.
        assertFalse(picker.isShowing());
        return shown;
    }

    private static String code(Activity form) {
        return ((EditText) form.findViewById(R.id.txtselClientDet)).getText().toString();
    }

    @Test
    public void allClientsPickerFromTheNbfcForm() throws Exception {
        session();
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnNBFC).performClick();
        NBFCFundingMain form = waitForStarted(NBFCFundingMain.class);

        ListView list = openPicker(form);
        assertEquals("A0001 Anil Kumar Sharma\nA0002 Asha Mehta\nB0101 Bharat Traders\nC0042 Chitra Nair\n", rows(list));
        // With an empty code field, every range and filter field in the request goes out empty.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getClientList ")
                && server.calls().get(0).endsWith(" lcMenuName=NBFC Information lcStartClientCode= lcEndClientCode="
                + " lcStartClientName= lcEndClientName= lcStartDate= lcEndDate= lcFilterString="));
        // "ra" keeps only the two rows whose names contain it. Position 1 of that filtered list is
        // C0042, which the form then holds.
        assertEquals("B0101 Bharat Traders\nC0042 Chitra Nair\n", filterAndPick(list, "ra", 1));
        assertEquals("C0042", code(form));

        ((EditText) form.findViewById(R.id.txtselClientDet)).setText("ZZ");
        form.findViewById(R.id.btnAllClients).performClick();
        assertEquals("No Record Found", message(waitForDialog()));
        // The typed code goes out as the filter with '%' appended, so "ZZ" becomes "ZZ%".
        assertTrue(server.calls().get(1), server.calls().get(1).endsWith(" lcFilterString=ZZ%"));
    }

    @Test
    public void cdslPickerFromTheCdslHoldingReport() throws Exception {
        session();
        Robolectric.buildActivity(MenusActivity.class).setup().get().findViewById(R.id.btnCDSL).performClick();
        waitForStarted(CDSLMenus.class).findViewById(R.id.btnCdslHolding).performClick();
        CDSLHoldingUI ui = waitForStarted(CDSLHoldingUI.class);
        // Submit waits until the DP id spinner holds both of its ids.
        waitFor("the DP ids", () -> ((Spinner) ui.findViewById(R.id.spndpId)).getCount() == 2);
        ui.findViewById(R.id.btnSubmit).performClick();
        CDSLHoldingReport form = waitForStarted(CDSLHoldingReport.class);
        // Clearing here leaves the picker's request as the only call, at index 0.
        server.clearCalls();

        ListView list = openPicker(form);
        assertEquals("1208160000004512 ANIL KUMAR SHARMA\n1208160000004513 ASHA MEHTA\n1208160000007781 CHITRA NAIR\n", rows(list));
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("GetCDSLClientList lcOperator=ADMIN lnFirmNumber=1 ")
                && server.calls().get(0).endsWith(" lcFilterString= lcMenuName=CDSL Holding Client"));
        // Matching ignores case: "asha" matches the upper-case name, leaving one row at position
        // 0.
        assertEquals("1208160000004513 ASHA MEHTA\n", filterAndPick(list, "asha", 0));
        assertEquals("1208160000004513", code(form));

        ((EditText) form.findViewById(R.id.txtselClientDet)).setText("ZZ");
        form.findViewById(R.id.btnAllClients).performClick();
        assertEquals("No Record Found", message(waitForDialog()));
    }

    @Test
    public void nsdlPickerFromTheNsdlHoldingReport() throws Exception {
        session();
        Robolectric.buildActivity(MenusActivity.class).setup().get().findViewById(R.id.btnNSDL).performClick();
        waitForStarted(NSDLMenus.class).findViewById(R.id.btnNSDLHolding).performClick();
        NSDLHoldingUI ui = waitForStarted(NSDLHoldingUI.class);
        waitFor("the DP ids", () -> ((Spinner) ui.findViewById(R.id.spndpId)).getCount() == 2);
        ui.findViewById(R.id.btnSubmit).performClick();
        NSDLHoldingReport form = waitForStarted(NSDLHoldingReport.class);
        server.clearCalls();

        ListView list = openPicker(form);
        assertEquals("10000451 ASHA MEHTA\n10000452 BHARAT TRADERS\n10000517 SUNIL TRADERS HUF\n", rows(list));
        // The NSDL request also carries an up-to date and the financial year, and it ends with the
        // branch operator.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("GetNSDLClientList lnFirmNumber=1 ")
                && server.calls().get(0).endsWith(" lcFilterString= lcUpToDate=01/04/2026 lcFinancialYear=2026-2027"
                + " lcMenuName=NSDL Holding Client tcBranchOperator=ADMIN"));
        // "traders" leaves two rows, and position 1 is 10000517.
        assertEquals("10000452 BHARAT TRADERS\n10000517 SUNIL TRADERS HUF\n", filterAndPick(list, "traders", 1));
        assertEquals("10000517", code(form));
    }
}
