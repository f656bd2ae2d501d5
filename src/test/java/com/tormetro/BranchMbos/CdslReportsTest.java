/*
 * Robolectric tests that walk the CDSL report flow from the home screen's CDSL tile through a
 * filter screen to the holding, transaction and financial statement reports. Each report is loaded
 * by entering a client code, and the fake server records each request as one line: the method name
 * followed by its parameters as name=value pairs. Each test checks that recorded request and then
 * the screen the reply produced, including its list rows, totals, dialogs and the PDF export and
 * share path. The inherited helpers from BackOfficeTest do the waiting, so each step blocks until
 * the activity, dialog or adapter it needs exists.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The CDSL menu's reports: each filter screen's Submit opens its report, which asks the server for one client. */
public class CdslReportsTest extends BackOfficeTest {

    /** The CDSL menu, opened from its home tile (which loads the DP ids). */
    private CDSLMenus cdslMenu() throws Exception {
        // The session has to be prepared before MenusActivity is built, because setup() runs the
        // whole create, start and resume lifecycle at once.
        SearchMenuTest.loggedInWithRights();
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.btnCDSL).performClick();
        CDSLMenus menu = waitForStarted(CDSLMenus.class);
        // Opening the menu already makes a call to the server, which loads the DP ids. Clearing
        // the calls here means that index 0 in each test is the report's own request.
        server.clearCalls();
        return menu;
    }

    /** The texts of a group and its child rows, as the list's adapter shows them. */
    static String groupText(ExpandableListView list, int group) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Passing null as the convertView makes the adapter inflate a fresh view. The texts are
        // joined with no separator, and as the assertions show, each one already ends in a
        // newline.
        StringBuilder sb = new StringBuilder(screenText(adapter.getGroupView(group, true, null, list)));
        for (int c = 0; c < adapter.getChildrenCount(group); c++) {
            // isLastChild is true only for the final child, which matches what the list itself
            // passes when it draws.
            sb.append(screenText(adapter.getChildView(group, c, c == adapter.getChildrenCount(group) - 1, null, list)));
        }
        return sb.toString();
    }

    /** The CDSL holding report screen, from the menu tile through the filter screen's Submit. */
    private CDSLHoldingReport holdingScreen() throws Exception {
        CDSLHoldingUI ui = dpForm(cdslMenu(), R.id.btnCdslHolding, CDSLHoldingUI.class);
        ui.findViewById(R.id.btnSubmit).performClick();

        return waitForStarted(CDSLHoldingReport.class);
    }

    /** The CDSL holding report, loaded for client A0001. */
    private CDSLHoldingReport holdingReport() throws Exception {
        CDSLHoldingReport report = holdingScreen();
        // The list's adapter is set only after the server reply has been handled, so a non-null
        // adapter is the sign that the holdings have loaded.
        submitClient(report, "A0001");
        ExpandableListView list = report.findViewById(R.id.lstCDSLHldLst);
        waitFor("the holdings", () -> list.getExpandableListAdapter() != null);
        return report;
    }

    @Test
    public void holdingSubmitShowsTheClientsHoldingsByType() throws Exception {
        CDSLHoldingReport report = holdingReport();
        ExpandableListView list = report.findViewById(R.id.lstCDSLHldLst);
        // showValue=true with generatePdf=false marks the on-screen load. The PDF export sends the
        // same call with "~pdf" added to the menu name and generatePdf=true.
        assertEquals("GetCDSLHolding lcOperator=ADMIN lnFirmNumber=1 lcClientCode=A0001 lbShowValue=true"
                + " lcFinancialYear=2026-2027 lcHoldingDate=01/04/2026 lcClosingDate=15/12/2026"
                + " lcMenuName=CDSL Holding Report lbGeneratePdf=false", server.calls().get(0));
        // Each group starts with a row of column titles, followed by one row per holding: ISIN,
        // quantity, market rate, market value and name. For example, 200.00 × 1512.40 = 302480.00,
        // and 300.00 × 812.60 = 243780.00.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        String beneficiary = groupText(list, 0);
        assertTrue(beneficiary, beneficiary.startsWith("Beneficiary\nISINCODE\nQuantity\nMkt Rate\nMkt Value\n"));
        assertTrue(beneficiary, beneficiary.contains("INE009A01021\n200.00\n1512.40\n302480.00\nINFOSYS LIMITED\n"));
        assertTrue(groupText(list, 1).contains("INE062A01020\n300.00\n812.60\n243780.00\nSTATE BANK OF INDIA\n"));
        assertEquals("1079787.50", text(report, R.id.txtgrm));
    }

    @Test
    public void holdingServerMessageIsShown() throws Exception {
        CDSLHoldingReport report = holdingScreen();
        submitClient(report, "Z9999");
        // For client Z9999 the server replies with a message instead of holdings, and the report
        // shows that text as-is in a dialog.
        assertEquals("Client Z9999 has no CDSL account in DP 12081600", message(waitForDialog()));
    }

    @Test
    public void holdingPdfExportDownloadsAndSharesTheFile() throws Exception {
        CDSLHoldingReport report = holdingReport();
        // What SplashScreen sets at start, for the download's folder and file provider.
        Constants.appName = report.getString(R.string.app_name);
        Constants.appPackage = report.getPackageName();
        report.findViewById(R.id.pdf).performClick();
        AlertDialog ask = waitForDialog();
        assertEquals("Do you want to Download and Share Pdf ?", message(ask));
        // In this dialog it is the negative button that goes on with the download and share.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The file name is built from the report name, the client code and the closing date
        // 15/12/2026 written without separators.
        waitFor("the download", () -> server.calls().contains("GET /LdMobileBOService/pdfReports/CDSLHolding_A0001_15122026.pdf"));
        // The second-to-last call is the request that generates the PDF. It is made just before
        // the GET that fetches the file.
        String call = server.calls().get(server.calls().size() - 2);
        assertTrue(call, call.endsWith(" lcMenuName=CDSL Holding Report~pdf lbGeneratePdf=true"));
        Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent from the queue it reads, so the intent has to be captured on the same
        // poll that sees it.
        waitFor("the share chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
    }

    @Test
    public void transactionSubmitShowsTheClientsTransactionsByIsin() throws Exception {
        CDSLTxnUsrIP ui = dpForm(cdslMenu(), R.id.btnCdslTransaction, CDSLTxnUsrIP.class);
        // The filter screen starts with the financial year's first and last days as its date
        // range.
        assertEquals("01/04/2026", text(ui, R.id.txtCDSLTxnStDt));
        assertEquals("31/03/2027", text(ui, R.id.txtCDSLTxnEnDt));
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        CDSLTxnReport report = waitForStarted(CDSLTxnReport.class);
        submitClient(report, "A0001");
        // The transaction report reuses the holding report's list id.
        ExpandableListView list = report.findViewById(R.id.lstCDSLHldLst);
        waitFor("the transactions", () -> list.getExpandableListAdapter() != null);
        assertEquals("GetCDSLTransactions lcOperator=ADMIN lnFirmNumber=1 lcDateFrom=01/04/2026 lcDateTo=31/03/2027"
                + " lcClientCode=A0001 lcFinancialYear=2026-2027 lcMenuName=CDSL Transaction Report lbGeneratePdf=false",
                server.calls().get(0));
        // Group 1 holds one ISIN. Its rows are date, transaction code, credit, debit, closing
        // balance and narration, so a debit of 50.000 leaves 200.000. In group 2, a credit of
        // 300.000 gives a closing balance of 300.000.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        String infosys = groupText(list, 1);
        assertTrue(infosys, infosys.startsWith("INE009A01021\nINFOSYS LIMITED\nDate      \nTxn Code\nCredit\nDebit\nClosing Bal\n"));
        assertTrue(infosys, infosys.contains("03,Sep 2026\n1047755\n0.000\n50.000\n200.000\nTO CM 1208160000004512 SETT 2026170 ON-MKT\n"));
        assertTrue(groupText(list, 2).contains("01,Jul 2026\n1046802\n300.000\n0.000\n300.000\n"));
    }

    @Test
    public void transactionSwipeAfterAPdfExportReloadsTheList() throws Exception {
        CDSLTxnUsrIP ui = dpForm(cdslMenu(), R.id.btnCdslTransaction, CDSLTxnUsrIP.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();
        CDSLTxnReport report = waitForStarted(CDSLTxnReport.class);
        submitClient(report, "A0001");
        ExpandableListView list = report.findViewById(R.id.lstCDSLHldLst);
        waitFor("the transactions", () -> list.getExpandableListAdapter() != null);
        Constants.appName = report.getString(R.string.app_name);
        Constants.appPackage = report.getPackageName();
        report.findViewById(R.id.pdf).performClick();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the download", () -> server.calls().contains("GET /LdMobileBOService/pdfReports/CDSLTxn_A0001_15122026.pdf"));
        // The export's calls are cleared so that the swipe's request becomes call 0.
        server.clearCalls();

        SwipeRefreshLayout swipe = report.findViewById(R.id.swipeToRefresh);
        pullToRefresh(swipe);
        waitFor("the reload", () -> !server.calls().isEmpty());
        // After the export, the reload has to go back to the plain menu name with
        // generatePdf=false, not keep the "~pdf" flags from the export.
        assertTrue(server.calls().get(0), server.calls().get(0).endsWith(" lcMenuName=CDSL Transaction Report lbGeneratePdf=false"));
    }

    @Test
    public void transactionWithAnEmptyReportLetsTheUserEnterAnotherClient() throws Exception {
        CDSLTxnUsrIP ui = dpForm(cdslMenu(), R.id.btnCdslTransaction, CDSLTxnUsrIP.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();
        CDSLTxnReport report = waitForStarted(CDSLTxnReport.class);
        submitClient(report, "A0008");
        AlertDialog alert = waitForDialog();
        assertEquals("Something went wrong", message(alert));
        // Dismissing the dialog posts work to the main looper, and idling runs it before the
        // fields are checked.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed load has to leave the client field and its submit button usable, so that
        // another code can be entered.
        assertTrue(report.findViewById(R.id.txtselClientDet).isEnabled());
        assertTrue(report.findViewById(R.id.imgSubmit).isEnabled());
    }

    @Test
    public void transactionWithNoRowsLetsTheUserEnterAnotherClient() throws Exception {
        CDSLTxnUsrIP ui = dpForm(cdslMenu(), R.id.btnCdslTransaction, CDSLTxnUsrIP.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();
        CDSLTxnReport report = waitForStarted(CDSLTxnReport.class);
        submitClient(report, "A0009");
        // With no rows, the fields are usable as soon as the dialog appears, without dismissing it
        // first.
        assertEquals("No Records Found", message(waitForDialog()));
        assertTrue(report.findViewById(R.id.txtselClientDet).isEnabled());
        assertTrue(report.findViewById(R.id.imgSubmit).isEnabled());
    }

    @Test
    public void transactionDateInDayMonthYearFormShowsOnItsOwnRowInAReusedView() throws Exception {
        CDSLTxnUsrIP ui = dpForm(cdslMenu(), R.id.btnCdslTransaction, CDSLTxnUsrIP.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        CDSLTxnReport report = waitForStarted(CDSLTxnReport.class);
        submitClient(report, "A0003");
        ExpandableListView list = report.findViewById(R.id.lstCDSLHldLst);
        waitFor("the transactions", () -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // As the list scrolls, the view of the titles row, now out of sight, is handed back for a later row.
        View titles = adapter.getChildView(0, 0, false, null, list);
        // Using the titles row as convertView for child 2 checks that every field is rebound and
        // that no title text is left over. The date also keeps its day/month/year form instead of
        // the "03,Sep 2026" form.
        assertEquals("22/06/2026\n1045987\n50.000\n0.000\n150.000\nBY CM 1208160000004512 SETT 2026118 ON-MKT\n",
                screenText(adapter.getChildView(0, 2, true, titles, list)));
    }

    @Test
    public void financialSubmitForTheSecondDpShowsTheLedgerAndItsBalance() throws Exception {
        CDSLFinStatUI ui = dpForm(cdslMenu(), R.id.btnCdslFinancial, CDSLFinStatUI.class);
        ((Spinner) ui.findViewById(R.id.spndpId)).setSelection(1);
        Spinner years = ui.findViewById(R.id.ddCDSLTxnFnYrs);
        waitFor("the second DP's years", () -> years.getCount() == 1);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        CDSLFinStatReport report = waitForStarted(CDSLFinStatReport.class);
        submitClient(report, "A0001");
        ListView list = report.findViewById(R.id.lstCDSLFinStat);
        waitFor("the ledger", () -> list.getAdapter() != null);
        assertEquals("GetCDSLFinancialStatement lcOperator=ADMIN lnFirmNumber=3 lcDateFrom=01/04/2026 lcDateTo=31/03/2027"
                + " lcClientCode=A0001 lcFinancialYear=2026-2027 lcMenuName=CDSL Financial Report lbGeneratePdf=false",
                server.calls().get(0));
        assertEquals(5, list.getAdapter().getCount());
        // The first row is the opening balance on the first day of the range.
        assertEquals("01,Apr 2026\n250.00\n250.00\nOPENING BALANCE\n", rowText(list, 0));
        assertEquals("15,Jul 2026\nRCP/0112\n604.00\n0.00\nRECEIVED BY CHEQUE\n", rowText(list, 2));
        assertEquals("Final Debit  Balance : ", text(report, R.id.lblgrm));
        // The final balance carries a "Dr" suffix, and its label says "Debit".
        assertEquals("472.00 Dr", text(report, R.id.txtgrm));
        assertEquals("From and To Date  : 01/04/2026 - 31/03/2027", text(report, R.id.lblyrs));
    }

    @Test
    public void financialBalancesKeepTheirPaiseAndSign() throws Exception {
        CDSLFinStatUI ui = dpForm(cdslMenu(), R.id.btnCdslFinancial, CDSLFinStatUI.class);
        ui.findViewById(R.id.btnCDSLTxnStSbt).performClick();

        CDSLFinStatReport report = waitForStarted(CDSLFinStatReport.class);
        submitClient(report, "A0002");
        ListView list = report.findViewById(R.id.lstCDSLFinStat);
        waitFor("the ledger", () -> list.getAdapter() != null);
        // The amounts keep their two decimal places, 400.25 and 150.25, instead of being rounded
        // to whole rupees.
        assertEquals("12,May 2026\nRCP/0087\n400.25\n150.25\nRECEIVED BY CHEQUE\n", rowText(list, 1));
        // Here too the balance keeps its paise and its debit sign: 472.50 Dr.
        assertEquals("472.50 Dr", text(report, R.id.txtgrm));
    }

    static String text(Activity activity, int id) {
        // getText returns a CharSequence, which may be styled. String.valueOf turns it into a
        // plain String so assertEquals can compare it.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    static String rowText(ListView list, int position) {
        // A null convertView makes the adapter build the row view from scratch for this position.
        return screenText(list.getAdapter().getView(position, null, list));
    }
}
