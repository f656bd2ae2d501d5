/*
 * Tests the financial statement reports and provides helpers that other tests reuse. session()
 * puts Constants, the static state the screens read, into a known post-login state. page() and
 * find() search nested fragment managers. row, cell, rows and text read what adapters and views
 * show, and longPress calls a list's listener and idles the looper. A test reaches the statement
 * either through a menu tile and FinancialUI's form (submitForm) or by starting
 * FinancialStatementMain with a preset UIdata (statementFor). It then checks the ledger, voucher
 * details, family balances, the PDF export and comma-decimal locales.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Financial Statement: the Main Reports tile and the Family tile open FinancialUI; its Submit opens
 * the tabs that load a client's ledger, and a long press shows the voucher behind a ledger row.
 */
public class FinancialStatementTest extends BackOfficeTest {

    /** The session after login and firm choice, with the dates and years ConnectToLdBO leaves. */
    static void session() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.ConStartDt = "01/04/2026";
        Constants.ConEndDt = "31/03/2027";
        Constants.BackupConFinYear = "2026-2027";
        // The years the form offers, as JSON: a GT array whose rows pair a year label with an
        // LCDATE of four pipe-separated fields. The last two fields are the year's start and end
        // dates.
        Constants.CommonDbDatesYears = "{\"GT\":[{\"CFAYEAR\":\"2026-2027\",\"LCDATE\":\"2627|nbs2627|01/04/2026|31/03/2027\"},"
                + "{\"CFAYEAR\":\"2025-2026\",\"LCDATE\":\"2526|nbs2526|01/04/2025|31/03/2026\"}]}";
        Constants.appName = "BranchMbos";
        Constants.appPackage = RuntimeEnvironment.getApplication().getPackageName();
        // Constants fields are static and outlive a test. Emptying these keeps a client, voucher
        // or long-press value left by an earlier test from steering this one.
        Constants.selClientCode = "";
        Constants.lastSelClient = "";
        Constants.selVoucher = "";
        Constants.LongPressData = "";
        Constants.selExchCode = "";
        Constants.selProductType = "";
    }

    /** The fragment of that type anywhere under the activity (tab hosts and their pages). */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Throws with the type's name instead of returning null, so a missing page fails at the
        // lookup rather than as a later NullPointerException.
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /**
     * Depth-first: each fragment is tested before its own children, and the first match in that
     * order is returned. It returns null only when nothing at any depth matches.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The texts one list row shows. */
    static String row(ListView list, int position) {
        // Asking the adapter for a new row view (null convert view) reads that position's data
        // even if the list has not laid the row out.
        return screenText(list.getAdapter().getView(position, null, list));
    }

    /** The text one view of a list row shows. */
    static String cell(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    static int rows(ListView list) {
        // An unset adapter counts as zero rows, so waitFor conditions can poll this before the
        // reply arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static void longPress(ListView list, int position) {
        // The listener is called directly with a null view and the position reused as the id.
        // Idling then runs the work it posts.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The statement screen after FinancialUI's Submit, with the form filled as given. */
    private FinancialStatementMain submitForm(FinancialUI ui) {
        // Waits until submit is enabled and both spinners have adapters. The setSelection(1) calls
        // below need a second item to exist.
        waitFor("the form", () -> ui.findViewById(R.id.btnSubmit).isEnabled()
                && ((Spinner) ui.findViewById(R.id.spnExcCode)).getAdapter() != null
                && ((Spinner) ui.findViewById(R.id.spnProdCode)).getAdapter() != null);
        ((Spinner) ui.findViewById(R.id.spnSegment)).setSelection(1);
        ((Spinner) ui.findViewById(R.id.spnProdCode)).setSelection(1);
        ((CheckBox) ui.findViewById(R.id.chkIncMarg)).setChecked(true);
        // Idling lets the spinner and checkbox listeners update the form before submit reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(R.id.btnSubmit).performClick();
        return waitForStarted(FinancialStatementMain.class);
    }

    /** The statement screen as FinancialUI's Submit opens it, with the client code submitted. */
    private FinanTabOneFrag statementFor(String client) throws Exception {
        session();
        Constants.ToolbarName = "Financial Statement";
        // Seven pipe-separated fields: exchange, margin flag and segment are left empty, and the
        // sixth, the entire-product flag, is 1. This skips the form entirely.
        Constants.UIdata = "01/04/2026|31/03/2027||||1|";
        FinancialStatementMain main = Robolectric.buildActivity(FinancialStatementMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FinanTabOneFrag tab = page(main, FinanTabOneFrag.class);
        ((EditText) tab.getView().findViewById(R.id.txtselClientDet)).setText(client);
        tab.getView().findViewById(R.id.imgSubmit).performClick();
        return tab;
    }

    @Test
    public void mainReportsStatementListsTheLedger() throws Exception {
        session();
        MainMenusReport menu = Robolectric.buildActivity(MainMenusReport.class).setup().get();
        menu.findViewById(R.id.btnfinacial).performClick();
        FinancialUI ui = waitForStarted(FinancialUI.class);
        assertTrue(server.calls().get(0).startsWith("getFinStmtUI "));
        assertEquals("01/04/2026", text(ui, R.id.edtStdt));
        assertEquals("31/03/2027", text(ui, R.id.edtEnddt));

        FinancialStatementMain main = submitForm(ui);
        // The form's choices land in UIdata in this order: start, end, exchange, include-margin
        // flag, segment, entire-product flag, product filter. These match the fields of the call
        // checked below.
        assertEquals("01/04/2026|31/03/2027|NSE|Y|Cash Segment|0|2", Constants.UIdata);
        FinanTabOneFrag tab = page(main, FinanTabOneFrag.class);
        ((EditText) tab.getView().findViewById(R.id.txtselClientDet)).setText("C1001");
        tab.getView().findViewById(R.id.imgSubmit).performClick();
        ListView list = tab.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(list) == 4);

        // The last recorded call is the statement request, made after the form's getFinStmtUI
        // call.
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("getFinancialStatement ") && call.contains(" lcClientCode=C1001 ")
                && call.contains(" lcStartTranDate=01/04/2026 lcEndTranDate=31/03/2027 ")
                && call.contains(" lcExchangeCode=NSE ") && call.contains(" lcSegment=Cash Segment lcIncludeMargin=Y ")
                && call.contains(" lcMenuName=LD Financial Statement tnEntireProduct=0 tcProductfilter=2"));
        // Row 1 shows, one per line: date, voucher number, two amounts and the narration.
        assertEquals("02,Dec 2026\nNN2026233\n48250.75\n35750.75\nBill for NSE Normal settlement 2026\n", row(list, 1));
        // A negative closing balance is shown with Cr and under the credit label.
        assertEquals("-3069.25 Cr", text(tab.getView(), R.id.txtgrm));
        assertEquals("Final Credit  Balance : ", text(tab.getView(), R.id.lblgrm));
    }

    /** FinancialUI made again (a rotation) after another report's back has emptied the shared reply. */
    @Test
    public void formUnlocksWithoutAHandedReply() throws Exception {
        session();
        Constants.ServiceResp = "";
        FinancialUI ui = Robolectric.buildActivity(FinancialUI.class).setup().get();
        waitFor("the form", () -> ui.findViewById(R.id.btnSubmit).isEnabled());
    }

    @Test
    public void longPressShowsTheVoucher() throws Exception {
        FinanTabOneFrag tab = statementFor("C1001");
        ListView list = tab.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(list) == 4);

        longPress(list, 3); // a JV voucher relabels boxes 10 and 11
        FinanTabTwoFrag details = page(tab.getActivity(), FinanTabTwoFrag.class);
        ListView lines = details.getView().findViewById(R.id.lstFinStat);
        // The JV voucher has four lines.
        waitFor("the JV lines", () -> rows(lines) == 4);
        assertEquals("Service State: MaharashtraHSN/SAC Code: 997152", boxes10And11(details));

        // Returning to the ledger tab first means the switch to tab 1, asserted below, comes from
        // this second press.
        FinanStUtilTab.tabLayout.getTabAt(0).select();
        longPress(list, 2);
        // The long-pressed row is packed into LongPressData. Its first field, the voucher number,
        // and its third, the book type, become VoucherNumber and Booktype in the getClientBill
        // call.
        assertEquals("BR0004512|NA|BR|0||1|B01|Bank Receipt|04/12/2026|", Constants.LongPressData);
        waitFor("the voucher lines", () -> rows(lines) == 2);
        assertEquals("Pay Mode: ChequePurpose: Margin money", boxes10And11(details));
        String call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("getClientBill ") && call.contains(" lcClientCode=C1001 VoucherNumber=BR0004512 ")
                && call.contains(" Booktype=BR "));
        assertEquals("Voucher Details", String.valueOf(FinanStUtilTab.tabLayout.getTabAt(1).getText()));
        assertEquals(1, FinanStUtilTab.tabLayout.getSelectedTabPosition());
        assertEquals("Rajesh Kumar Shah", cell(lines, 1, R.id.txtclientName));
        assertEquals("40000.00", cell(lines, 1, R.id.lblCrAmt));
        // Box 1 shows the voucher number after a colon prefix. Both totals equal the single
        // 40000.00 credit line.
        assertEquals(": BR0004512", text(details.getView(), R.id.txtBox1));
        assertEquals("40000.00", text(details.getView(), R.id.txtgrm));
        assertEquals("40000.00", text(details.getView(), R.id.txtgrm2));
    }

    private static String boxes10And11(Fragment details) {
        View v = details.getView();
        // Labels and values are joined with no separator, so the expected strings run each label
        // into its value, e.g. "Pay Mode: " + "Cheque".
        return text(v, R.id.lblBox10) + text(v, R.id.txtBox10) + text(v, R.id.lblBox11) + text(v, R.id.txtBox11);
    }

    @Test
    public void serverMessageIsShown() throws Exception {
        FinanTabOneFrag tab = statementFor("C9999");
        // The reply for an account with no entries reaches the user as a dialog message.
        assertEquals("No ledger entries for account C9999 in the selected period", message(waitForDialog()));
    }

    @Test
    public void pdfExportDownloadsTheStatement() throws Exception {
        FinanTabOneFrag tab = statementFor("C1001");
        ListView list = tab.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(list) == 4);

        tab.getView().findViewById(R.id.pdf).performClick();
        AlertDialog ask = waitForDialog();
        assertEquals("Do you want to Download and Share Pdf ?", message(ask));
        // Here the negative button is the one that proceeds to download and share.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the download", () -> server.calls().contains("GET /LdMobileBOService/pdfReports/FinStmt_C1001.pdf"));
        // The second-to-last call is the PDF request, made just before the GET that fetches the
        // file. Its menu name carries the ~PDF suffix.
        assertTrue(server.calls().get(server.calls().size() - 2).contains(" lcMenuName=LD Financial Statement~PDF "));
        Intent[] chooser = new Intent[1];
        // The assignment inside the condition keeps the started intent so its action can be
        // checked after the wait.
        waitFor("the share chooser", () -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
    }

    @Test
    public void familyStatementListsMembersThenTheLedger() throws Exception {
        session();
        FamilyMenusReport menu = Robolectric.buildActivity(FamilyMenusReport.class).setup().get();
        menu.findViewById(R.id.btnfinacial).performClick();
        FinancialUI ui = waitForStarted(FinancialUI.class);
        assertEquals("Family Financial Statement", text(ui, R.id.toolTitlenew));

        FinancialStatementMain main = submitForm(ui);
        // The Family tile opens the form under one title, while the statement screen shows
        // another.
        assertEquals("Real Family Financial Statement", text(main, R.id.toolTitlenew));
        FamilyFinanTabOne tab = page(main, FamilyFinanTabOne.class);
        ((EditText) tab.getView().findViewById(R.id.txtselClientDet)).setText("C1001");
        tab.getView().findViewById(R.id.imgSubmit).performClick();
        ListView family = tab.getView().findViewById(R.id.lstFamilyList);
        waitFor("the family", () -> rows(family) == 3);
        String call = server.calls().get(server.calls().size() - 1);
        // The family balance call sends the margin choice as 1 rather than Y, together with the
        // end date and the exchange.
        assertTrue(call, call.startsWith("getRealFamilyBalance ") && call.contains(" tcClientCode=C1001 tcEnddate=31/03/2027 ")
                && call.contains(" tnIncludemarginaccount=1 tnEntireexchange=0 tcExchangecode=NSE "));
        assertEquals("Meena Rajesh Shah", cell(family, 1, R.id.txtclientname));
        assertEquals("15250.00", cell(family, 1, R.id.txtbalance));
        // The footer shows the family's combined balance.
        assertEquals("18430.75", text(tab.getView(), R.id.txtgrmfam));

        // Clicking the first member loads that member's ledger into the same tab, under the family
        // menu name.
        family.performItemClick(null, 0, 0);
        ListView list = tab.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(list) == 4);
        call = server.calls().get(server.calls().size() - 1);
        assertTrue(call, call.startsWith("getFinancialStatement ") && call.contains(" lcClientCode=C1001 ")
                && call.contains(" lcMenuName=Real Family LD Financial Statement "));
        assertEquals("-3069.25 Cr", text(tab.getView(), R.id.txtgrm));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void statementLoadsOnACommaDecimalDevice() throws Exception {
        FinanTabOneFrag tab = statementFor("C1001");
        ListView list = tab.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(list) == 4);
        assertEquals("Final Credit  Balance : ", text(tab.getView(), R.id.lblgrm));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void familyStatementLoadsOnACommaDecimalDevice() throws Exception {
        session();
        FamilyMenusReport menu = Robolectric.buildActivity(FamilyMenusReport.class).setup().get();
        menu.findViewById(R.id.btnfinacial).performClick();
        FinancialStatementMain main = submitForm(waitForStarted(FinancialUI.class));
        FamilyFinanTabOne tab = page(main, FamilyFinanTabOne.class);
        ((EditText) tab.getView().findViewById(R.id.txtselClientDet)).setText("C1001");
        tab.getView().findViewById(R.id.imgSubmit).performClick();
        ListView family = tab.getView().findViewById(R.id.lstFamilyList);
        waitFor("the family", () -> rows(family) == 3);
        family.performItemClick(null, 0, 0);
        ListView list = tab.getView().findViewById(R.id.lstFinStat);
        waitFor("the ledger", () -> rows(list) == 4);
        assertEquals("Final Credit  Balance : ", text(tab.getView(), R.id.lblgrm));
    }
}
