/*
 * Exercises the NSDL menu's holding, transaction and financial reports. Each is reached by opening
 * the menu, filling its DP form, submitting it, and then submitting one client code on the report.
 * nsdlMenu logs in, opens the menu from the home tile and clears the recorded calls. As a result,
 * call 0 in each test is the report's own request, and its full argument string can be pinned.
 * Other checks cover the rows as shown, picking the second DP, the dates a financial year sets,
 * the empty-reply dialogs and the ledger's signed closing balance.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.CdslReportsTest.groupText;
import static com.tormetro.BranchMbos.CdslReportsTest.rowText;
import static com.tormetro.BranchMbos.CdslReportsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The NSDL menu's reports: each filter screen's Submit opens its report, which asks the server for one client. */
public class NsdlReportsTest extends BackOfficeTest {

    /** The NSDL menu, opened from its home tile (which loads the DP ids). */
    private NSDLMenus nsdlMenu() throws Exception {
        SearchMenuTest.loggedInWithRights();
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.btnNSDL).performClick();
        NSDLMenus menu = waitForStarted(NSDLMenus.class);
        // Clearing here drops the calls made while opening the menu, so later indexes count from
        // the report's request.
        server.clearCalls();
        return menu;
    }

    @Test
    public void holdingSubmitShowsTheClientsHoldingsByName() throws Exception {
        NSDLHoldingUI ui = dpForm(nsdlMenu(), R.id.btnNSDLHolding, NSDLHoldingUI.class);
        ui.findViewById(R.id.btnSubmit).performClick();

        NSDLHoldingReport report = waitForStarted(NSDLHoldingReport.class);
        submitClient(report, "A0002");
        ListView list = report.findViewById(R.id.lstNSDLHldLst);
        waitFor("the holdings", () -> list.getAdapter() != null);
        // With no DP picked on the form, the first DP id, IN301234, is sent; the other-DP test
        // expects IN305678 after choosing position 1.
        assertEquals("GetClientWiseHolding lcOperator=ADMIN lcHoldingDate=01/04/2026 lcClosingDate=15/12/2026"
                + " lcBranchCode=01 lcFromClientCode=A0002 lnFirmNumber=1 lcFinYear=2026-2027"
                + " lcMenuName=NSDL Holding Report lcHoldingEndDate=01/04/2026 lcUserName=ADMIN lcPassword=admin123"
                + " lcDataString=nbs2627 lcFirmNumber=1 lcFinancialYear=2026-2027 tcNSDLdpid=IN301234",
                server.calls().get(0));
        assertEquals(5, list.getAdapter().getCount());
        // In row 0, 400 × 1180.55 = 472220.00; company names are shown cut to ten characters, as
        // in ITC LIMITE and WIPRO LIMI.
        assertEquals("INE090A01021\nFree\n400\n1180.55\n472220.00\nICICI BANK\n", rowText(list, 0));
        assertEquals("INE154A01025\nPledged\n500\n455.30\n227650.00\nITC LIMITE\n", rowText(list, 1));
        assertEquals("INE075A01022\nFree\n250\n530.10\n132525.00\nWIPRO LIMI\n", rowText(list, 4));
    }

    @Test
    public void transactionSubmitShowsTheClientsTransactionsByCompany() throws Exception {
        NSDLTransactionUI ui = dpForm(nsdlMenu(), R.id.btnNSDLTransaction, NSDLTransactionUI.class);
        // With no year changed, the dates span the financial year 2026-2027, from 1 April of its
        // first year to 31 March of its second.
        assertEquals("01/04/2026", text(ui, R.id.txtCDSLTxnStDt));
        assertEquals("31/03/2027", text(ui, R.id.txtCDSLTxnEnDt));
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        NSDLTransctionReport report = waitForStarted(NSDLTransctionReport.class);
        submitClient(report, "A0002");
        ExpandableListView list = report.findViewById(R.id.lstCDSLHldLst);
        waitFor("the transactions", () -> list.getExpandableListAdapter() != null);
        assertEquals("GetClientWiseTransaction lcOperator=ADMIN lcFromTransactionDate=01/04/2026"
                + " lcToTransactionDate=31/03/2027 lcBranchCode=01 lcFromClientCode=A0002 lnFirmNumber=1"
                + " lcFinYear=2026-2027 lcMenuName=NSDL Transaction Report", server.calls().get(0));
        // Transactions are grouped, three groups for A0002. Each group's text begins with the
        // ISIN, the company name and the column headings, then one block per transaction.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        String itc = groupText(list, 1);
        assertTrue(itc, itc.startsWith("INE154A01025\nITC LIMITED\nDate      \nTxn Code\n"));
        assertTrue(itc, itc.contains("20,May 2026\n300047789\n500\n0\n500\nOFF MARKET CREDIT FROM IN30123412345678\n"));
        String tcs = groupText(list, 2);
        assertTrue(tcs, tcs.startsWith("INE467B01029\nTATA CONSULTANCY SER\n"));
        assertTrue(tcs, tcs.contains("11,Aug 2026\n300051234\n60\n0\n120\n"));
    }

    @Test
    public void financialSubmitShowsTheLedgerAndItsCreditBalance() throws Exception {
        NSDLFinancialUI ui = dpForm(nsdlMenu(), R.id.btnNSDLFinancial, NSDLFinancialUI.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        NSDLFinancialReport report = waitForStarted(NSDLFinancialReport.class);
        submitClient(report, "A0002");
        ListView list = report.findViewById(R.id.lstCDSLFinStat);
        waitFor("the ledger", () -> list.getAdapter() != null);
        assertEquals("GetClientWiseLedger lcOperator=ADMIN lcFromTransactionDate=01/04/2026"
                + " lcToTransactionDate=31/03/2027 lcBranchCode=01 lcFromClientCode=A0002 lnFirmNumber=1"
                + " lcFinYear=2026-2027 lcMenuName=NSDL Financial Report", server.calls().get(0));
        assertEquals(4, list.getAdapter().getCount());
        // Rows run newest first, from 30 Sep back to the opening balance in row 3; the 118.00
        // charge in row 0 against the 525.00 left after row 1 gives 407.00.
        assertEquals("30,Sep 2026\nNDB/0388\n118.00\n407.00\nTRANSACTION CHARGES JUL-SEP 20\n", rowText(list, 0));
        assertEquals("20,Jul 2026\nRCP/0340\n1000.00\n525.00\nADVANCE RECEIVED BY NEFT\n", rowText(list, 1));
        assertEquals("01,Apr 2026\nOPN/0001\n180.00\n180.00\nOPENING BALANCE\n", rowText(list, 3));
        assertEquals("Final Credit Balance : ", text(report, R.id.lblgrm));
        // The closing balance is shown with a minus and Cr: the 407.00 left in row 0 becomes
        // -407.00 Cr.
        assertEquals("-407.00 Cr", text(report, R.id.txtgrm));
    }

    @Test
    public void financialFormWithoutTheDpReplySaysTheServerCouldNotBeConnected() throws Exception {
        NSDLMenus menu = nsdlMenu();
        // What a screen that clears the shared reply on its way back leaves.
        Constants.ServiceResp = "";
        // The form is opened straight from the menu, after the shared response was emptied, so it
        // starts with nothing to fill its DP list.
        menu.findViewById(R.id.btnNSDLFinancial).performClick();
        waitForStarted(NSDLFinancialUI.class);
        assertEquals("Server could not be connected. Please try again Later", message(waitForDialog()));
    }

    @Test
    public void financialFormProfileMenuOpensTheMenus() throws Exception {
        NSDLFinancialUI ui = dpForm(nsdlMenu(), R.id.btnNSDLFinancial, NSDLFinancialUI.class);
        ui.findViewById(R.id.userPro).performClick();
        // Picks the popup's menus item by id, as a tap would; the started activity is then read
        // from the application's shadow.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menus, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MenusActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void holdingFormLetsTheUserPickTheOtherDp() throws Exception {
        NSDLHoldingUI ui = dpForm(nsdlMenu(), R.id.btnNSDLHolding, NSDLHoldingUI.class);
        Spinner dp = ui.findViewById(R.id.spndpId);
        // The DP spinner is enabled, so a second DP can be picked; position 1 holds IN305678, as
        // the request's last argument shows.
        assertTrue(dp.isEnabled());
        dp.setSelection(1);
        ui.findViewById(R.id.btnSubmit).performClick();

        submitClient(waitForStarted(NSDLHoldingReport.class), "A0002");
        // No rows are awaited here; only the DP argument of the request matters.
        waitFor("the holding call", () -> !server.calls().isEmpty());
        assertTrue(server.calls().get(0), server.calls().get(0).endsWith(" tcNSDLdpid=IN305678"));
    }

    @Test
    public void holdingWithNoRowsLetsTheUserEnterAnotherClient() throws Exception {
        NSDLHoldingUI ui = dpForm(nsdlMenu(), R.id.btnNSDLHolding, NSDLHoldingUI.class);
        ui.findViewById(R.id.btnSubmit).performClick();

        NSDLHoldingReport report = waitForStarted(NSDLHoldingReport.class);
        submitClient(report, "A0009");
        // A0009 has no holdings, so the report shows No Record Found and leaves the client box and
        // its submit icon enabled for another code.
        assertEquals("No Record Found", message(waitForDialog()));
        assertTrue(report.findViewById(R.id.txtselClientDet).isEnabled());
        assertTrue(report.findViewById(R.id.imgSubmit).isEnabled());
    }

    @Test
    public void transactionYearOfTheOtherDpSetsItsOwnDates() throws Exception {
        SearchMenuTest.loggedInWithRights();
        // Sets the DP branch global before the NSDL menu is opened; the rest of the flow runs with
        // it.
        Constants.DpBranchID = "02";
        Robolectric.buildActivity(MenusActivity.class).setup().get().findViewById(R.id.btnNSDL).performClick();
        NSDLTransactionUI ui = dpForm(waitForStarted(NSDLMenus.class), R.id.btnNSDLTransaction, NSDLTransactionUI.class);
        Spinner dp = ui.findViewById(R.id.spndpId);
        dp.setSelection(1);
        // After the other DP is chosen, the wait ends when the year spinner shows 2025-2026. That
        // year gives 01/04/2025 to 31/03/2026, as 2026-2027 gave 01/04/2026 to 31/03/2027.
        waitFor("the years of IN305678", () -> "2025-2026".equals(
                String.valueOf(((Spinner) ui.findViewById(R.id.ddCDSLTxnFnYrs)).getSelectedItem())));
        assertEquals("01/04/2025", text(ui, R.id.txtCDSLTxnStDt));
        assertEquals("31/03/2026", text(ui, R.id.txtCDSLTxnEnDt));
    }

    @Test
    public void financialKeepsThePaiseAndSignOfTheBalances() throws Exception {
        NSDLFinancialUI ui = dpForm(nsdlMenu(), R.id.btnNSDLFinancial, NSDLFinancialUI.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        NSDLFinancialReport report = waitForStarted(NSDLFinancialReport.class);
        submitClient(report, "A0003");
        ListView list = report.findViewById(R.id.lstCDSLFinStat);
        waitFor("the ledger", () -> list.getAdapter() != null);
        // Worked paise: the 180.85 receipt against the 180.45 opening balance leaves 0.40, and the
        // footer keeps both paise and sign as -0.40 Cr.
        assertEquals("20,Jul 2026\nRCP/0341\n180.85\n0.40\nADVANCE RECEIVED BY NEFT\n", rowText(list, 0));
        assertEquals("01,Apr 2026\nOPN/0001\n180.45\n180.45\nOPENING BALANCE\n", rowText(list, 1));
        assertEquals("Final Credit Balance : ", text(report, R.id.lblgrm));
        assertEquals("-0.40 Cr", text(report, R.id.txtgrm));
    }
}
