/*
 * Tests the Global Cash Net Outstanding report reached from the Query, Family and Scrip menus.
 * filters sets up a logged-in session, taps a menu tile and waits for the exchange and method
 * lists on the GCNOSUI filter screen. submit picks a method type and waits for the report
 * activity; for the summary types that activity holds tab pages, which page finds. enter types a
 * client, family or scrip code on a page, submits it and waits for rows, and longPress drills from
 * a row into the next tab. Each test checks the rows, the total label and the parameters of the
 * last server call, read back with sent.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Global Cash Net Outstanding: the Query, Family and Scrip menu tiles, the filter screen, the report screens. */
public class GlobalCashTest extends BackOfficeTest {

    /** The session after login, with the financial year's dates the firm choice leaves. */
    static void session() throws Exception {
        // Rights first, then the financial-year dates; the UIdata assertions show the filter
        // screen copying these dates.
        SearchMenuTest.loggedInWithRights();
        Constants.GlobalStartDate = "01/04/2026";
        Constants.GlobalEndDate = "15/12/2026";
    }

    /** The page of the given type in the activity's tab host. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // Searches one level of child fragments under each fragment of the activity and returns
        // the first match; top-level fragments are never matched themselves, and a missing page
        // fails the test with an AssertionError naming the type.
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return type.cast(f);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<String> tabs(Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles come back in tab order, so comparing them with a list also checks the order.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** Taps the menu tile and waits for the filter screen's lists. */
    private static GCNOSUI filters(Class<? extends Activity> menuType, int tile) throws Exception {
        session();
        Robolectric.buildActivity(menuType).setup().get().findViewById(tile).performClick();
        GCNOSUI ui = waitForStarted(GCNOSUI.class);
        Spinner exch = ui.findViewById(R.id.ddGCExch);
        Spinner method = ui.findViewById(R.id.ddGCMethodType);
        // Both lists must be filled before a method type can be chosen, since choose looks the
        // item up by its text.
        waitFor("the exchanges and method types", () -> exch.getCount() > 0 && method.getCount() > 0);
        return ui;
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // Items become text through String.valueOf, so lists compare by their displayed strings.
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    static void choose(Spinner spinner, String item) {
        // indexOf gives -1 when the item is missing; idling lets the selection listener run before
        // the next step.
        spinner.setSelection(items(spinner).indexOf(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T submit(GCNOSUI ui, String methodType, Class<T> report) {
        choose(ui.findViewById(R.id.ddGCMethodType), methodType);
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        T activity = waitForStarted(report);
        // Idling after the start lets the report's tabs and pages attach before a test searches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Enters the code on a report page, submits it, and waits for the rows. */
    static ListView enter(View page, int listId, String code) {
        ((EditText) page.findViewById(R.id.txtselClientDet)).setText(code);
        page.findViewById(R.id.imgSubmit).performClick();
        // The list id depends on the report: lstGCNOSList on net position pages, gccostList on
        // cost-basis pages.
        return loaded(page, listId);
    }

    static ListView loaded(View page, int listId) {
        ListView list = page.findViewById(listId);
        // The wait ends at the first non-empty adapter, so a page whose reply has no rows never
        // passes it.
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** A long press on a row, which moves the report to the next tab. */
    static void longPress(ListView list, int position) {
        // The long-click listener is called directly with a view from the adapter, and the
        // position also serves as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String total(View page) {
        return ((TextView) page.findViewById(R.id.txtlblprof)).getText().toString();
    }

    /** The last server call's parameter. */
    String sent(String parameter) {
        String call = server.calls().get(server.calls().size() - 1);
        // Takes the text after " parameter=" up to the next space followed by letters and '=', so
        // values with spaces survive: in "X lcMethodType=Net Position lcMenuName=Y",
        // sent("lcMethodType") gives "Net Position". A parameter absent from the call throws
        // ArrayIndexOutOfBoundsException.
        return call.split(" " + parameter + "=")[1].split(" [a-zA-Z]+=")[0];
    }

    @Test
    public void clientNetPositionShowsScripRowsAndTotal() throws Exception {
        GCNOSUI ui = filters(QueryMenusReport.class, R.id.btnGCNOS);
        // The query menu offers six method types; the scrip menu, tested below, offers four.
        assertEquals(Arrays.asList("Net Position", "Net Position Details", "Cost-Basis", "Cost-Basis Details", "Delivery",
                "Delivery Details"), items(ui.findViewById(R.id.ddGCMethodType)));
        GCNOSMainActivity report = submit(ui, "Net Position", GCNOSMainActivity.class);
        // The filter screen stores its choices in Constants.UIdata as pipe-separated fields, among
        // them the session's start and end dates and the chosen method type.
        assertEquals("0|NSE|0|NN|1|9999999|01/04/2026|15/12/2026|Exclude Charges|Net Position|1|Scrip Name|0", Constants.UIdata);
        assertEquals(Arrays.asList("Net Position", "Detailed"), tabs(report));
        View page = page(report, GCNOSFragment.class).getView();
        ListView list = enter(page, R.id.lstGCNOSList, "C1001");
        assertEquals(Arrays.asList(
                "500325 40.00 2443.12 2525.75 3305.00 RELIANCE INDUSTRIES LTD",
                "500209 100.00 1510.00 1495.20 -1480.00 INFOSYS LTD",
                "532540 0.00 0.00 3930.00 354.00 TATA CONSULTANCY SERVICES"), NotionalTest.rows(list));
        // The total is the sum of the fifth column of the rows: 3305.00 - 1480.00 + 354.00 =
        // 2179.00.
        assertEquals("2179.00", total(page));
        assertEquals("C1001", sent("lcClientCode"));
        assertEquals("Net Position", sent("lcMethodType"));
        assertEquals("LD Global Cash Net Outstanding", sent("lcMenuName"));
    }

    @Test
    public void uncheckingEntireExchangeSendsTheChosenBookType() throws Exception {
        GCNOSUI ui = filters(QueryMenusReport.class, R.id.btnGCNOS);
        // Two clicks toggle the checkbox twice; afterwards the book-type list must be enabled and
        // UIdata must equal the plain Net Position string.
        ui.findViewById(R.id.chkGCEntExch).performClick();
        ui.findViewById(R.id.chkGCEntExch).performClick();
        assertTrue(ui.findViewById(R.id.ddGCBkTyp).isEnabled());
        submit(ui, "Net Position", GCNOSMainActivity.class);
        assertEquals("0|NSE|0|NN|1|9999999|01/04/2026|15/12/2026|Exclude Charges|Net Position|1|Scrip Name|0", Constants.UIdata);
    }

    @Test
    public void exchangesAreListedForAFirmWithNoProducts() throws Exception {
        session();
        Constants.ConLDFirmNum = "2";
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnGCNOS).performClick();
        Spinner exch = waitForStarted(GCNOSUI.class).findViewById(R.id.ddGCExch);
        waitFor("the exchanges", () -> exch.getCount() > 0);
        // Even for firm 2 the exchange list must hold two entries.
        assertEquals(2, exch.getCount());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void rowPopupOpensWithACommaDecimalLocale() throws Exception {
        GCNOSMainActivity report = submit(filters(QueryMenusReport.class, R.id.btnGCNOS), "Net Position", GCNOSMainActivity.class);
        ListView list = enter(page(report, GCNOSFragment.class).getView(), R.id.lstGCNOSList, "C1001");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String popup = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The popup text must include the first row's 3305.00 written with a point.
        assertTrue(popup, popup.contains("3305.00"));
    }

    @Test
    public void longPressOnAScripOpensItsTransactions() throws Exception {
        GCNOSMainActivity report = submit(filters(QueryMenusReport.class, R.id.btnGCNOS), "Net Position", GCNOSMainActivity.class);
        longPress(enter(page(report, GCNOSFragment.class).getView(), R.id.lstGCNOSList, "C1001"), 0);
        View page = page(report, GCNOSDetailsFragment.class).getView();
        ListView list = loaded(page, R.id.lstGCNOSList);
        // The long press moves the tabs to position 1, the Detailed tab.
        assertEquals(1, ((TabLayout) report.findViewById(R.id.tabs)).getSelectedTabPosition());
        assertEquals(Arrays.asList("02/12/2026 30.00 2470.00 2525.75 1672.50", "10/12/2026 -20.00 2510.00 2525.75 -315.00",
                "15/12/2026 20.00 2496.25 2525.75 590.00"), firstColumns(list, 5));
        String header = screenText(page);
        assertTrue(header, header.contains("Client Name\n: RAJESH KUMAR SHARMA\nScrip Name\n: RELIANCE INDUSTRIES LTD\n"));
        assertEquals("1947.50", total(page));
        // The drill-down call narrows to the pressed row's scrip code and switches the method type
        // and menu name to their zoom forms.
        assertEquals("500325", sent("lcScripFilter"));
        assertEquals("Details", sent("lcMethodType"));
        assertEquals("LD Global Cash Net Outstanding Net Position Zoom", sent("lcMenuName"));
    }

    /** The first n texts of each row. */
    static List<String> firstColumns(ListView list, int n) {
        List<String> rows = new ArrayList<>();
        for (String row : NotionalTest.rows(list)) {
            // Splits on single spaces, so a name with spaces spreads over several tokens; with n 5
            // a ten-token row keeps its first five, and a row shorter than n makes subList throw.
            rows.add(String.join(" ", Arrays.asList(row.split(" ")).subList(0, n)));
        }
        return rows;
    }

    @Test
    public void costBasisShowsRealisedAndUnrealisedProfit() throws Exception {
        GCNOSMainActivity report = submit(filters(QueryMenusReport.class, R.id.btnGCNOS), "Cost-Basis", GCNOSMainActivity.class);
        assertEquals(Arrays.asList("Cost-Basis", "Detailed"), tabs(report));
        View page = page(report, GCNOSCostFragment.class).getView();
        ListView list = enter(page, R.id.gccostList, "C1001");
        assertEquals(Arrays.asList(
                "500325 891.67 RELIANCE INDUSTRIES LTD 40 2465.42 2525.75 2413.33 3305.00",
                "500209 0.00 INFOSYS LTD 100 1510.00 1495.20 -1480.00 -1480.00",
                "532540 354.00 TATA CONSULTANCY SERVICES 0 0.00 3930.00 0.00 354.00"), NotionalTest.rows(list));
        assertEquals("2179.00", total(page));
        assertEquals("Cost-Basis", sent("lcMethodType"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        String popup = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Realised plus unrealised gives the overall figure: 891.67 + 2413.33 = 3305.00.
        assertTrue(popup, popup.contains("Realised P/L\n891.67\nOverall P/L\n3305.00\nUnrealised P/L\n2413.33\n"));
    }

    @Test
    public void netPositionDetailsOpensTheDetailsReport() throws Exception {
        // The Details types start a single-screen report activity rather than the tabbed one, so
        // the page is the window's decor view.
        GCNOSReport report = submit(filters(QueryMenusReport.class, R.id.btnGCNOS), "Net Position Details", GCNOSReport.class);
        View page = report.getWindow().getDecorView();
        ListView list = enter(page, R.id.lstGCNOSList, "C1001");
        assertEquals("500209 100.00 1510.00 1495.20 -1480.00 INFOSYS LTD Txn Date : 20/11/2026", NotionalTest.rows(list).get(1));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2179.00", total(page));
        assertEquals("Net Position Details", sent("lcMethodType"));
    }

    @Test
    public void costBasisDetailsOpensTheCostReport() throws Exception {
        GCNOSCostReport report = submit(filters(QueryMenusReport.class, R.id.btnGCNOS), "Cost-Basis Details", GCNOSCostReport.class);
        View page = report.getWindow().getDecorView();
        ListView list = enter(page, R.id.gccostList, "C1001");
        assertEquals("500325 891.67 RELIANCE INDUSTRIES LTD 40 2465.42 2525.75 2413.33 3305.00", NotionalTest.rows(list).get(0));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("2179.00", total(page));
        assertEquals("Cost-Basis Details", sent("lcMethodType"));
    }

    @Test
    public void familyCostBasisDetailsExportsThePdf() throws Exception {
        GCNOSCostReport report = submit(filters(FamilyMenusReport.class, R.id.btnGCNOS), "Cost-Basis Details", GCNOSCostReport.class);
        ListView list = enter(report.getWindow().getDecorView(), R.id.gccostList, "F001");
        assertEquals("500325 952.94 RELIANCE INDUSTRIES LTD 65 2462.35 2525.75 4120.81 5073.75", NotionalTest.rows(list).get(0));
        // Family reports send the family menu name in place of the client one.
        assertEquals("Real Family Cash Net Outstanding", sent("lcMenuName"));

        report.findViewById(R.id.pdf).performClick();
        // The negative button of the PDF dialog goes on to the export, which must end in a share
        // intent of type application/pdf.
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("application/pdf", MISReportTest.waitForShare().getType());
        List<String> calls = server.calls();
        // The export's last two calls are the report call with ~PDF appended to the menu name,
        // then a GET for the PDF named from the family code.
        assertEquals("GET /LdMobileBOService/pdfReports/GCNOSCost_F001_15122026.pdf", calls.get(calls.size() - 1));
        assertTrue(calls.get(calls.size() - 2), calls.get(calls.size() - 2).contains(" lcMenuName=Real Family Cash Net Outstanding~PDF "));
    }

    @Test
    public void familyNetPositionDrillsDownToMembersAndClients() throws Exception {
        GCNOSUI ui = filters(FamilyMenusReport.class, R.id.btnGCNOS);
        assertEquals("Real Family Cash Net Outstanding", NotionalTest.text(ui, R.id.toolTitlenew));
        GCNOSMainActivity report = submit(ui, "Net Position", GCNOSMainActivity.class);
        // The family report has three tabs, one for each drill-down level.
        assertEquals(Arrays.asList("Net Position", "Family Wise Details", "Client Wise Details"), tabs(report));
        View page = page(report, GCNOSFragment.class).getView();
        ListView list = enter(page, R.id.lstGCNOSList, "F001");
        assertEquals("500325 65.00 2447.69 2525.75 5073.75 RELIANCE INDUSTRIES LTD", NotionalTest.rows(list).get(0));
        assertEquals("3947.75", total(page));
        assertEquals("Real Family Cash Net Outstanding", sent("lcMenuName"));

        longPress(list, 0);
        View members = page(report, GCNOSRealFamilyDetails.class).getView();
        ListView memberList = loaded(members, R.id.lstGCNOSList);
        assertEquals(Arrays.asList("C1001 40.00 2443.12 2525.75 3305.00", "C1002 25.00 2455.00 2525.75 1768.75"),
                firstColumns(memberList, 5));
        // The members' amounts add up to the family row: 3305.00 + 1768.75 = 5073.75.
        assertEquals("5073.75", total(members));
        assertEquals("Real Family Cash Net Outstanding Net Position Zoom", sent("lcMenuName"));

        // The second long press goes from a member to that client's transactions, sending the
        // member's client code and the client-level menu name.
        longPress(memberList, 0);
        View client = page(report, GCNOSDetailsFragment.class).getView();
        ListView clientList = loaded(client, R.id.lstGCNOSList);
        assertEquals(3, clientList.getAdapter().getCount());
        assertEquals("1947.50", total(client));
        assertEquals("C1001", sent("lcClientCode"));
        assertEquals("LD Global Cash Net Outstanding Net Position Zoom", sent("lcMenuName"));
    }

    @Test
    public void familyCostBasisDrillsDownToMembers() throws Exception {
        GCNOSMainActivity report = submit(filters(FamilyMenusReport.class, R.id.btnGCNOS), "Cost-Basis", GCNOSMainActivity.class);
        View page = page(report, GCNOSCostFragment.class).getView();
        ListView list = enter(page, R.id.gccostList, "F001");
        assertEquals("3947.75", total(page));
        longPress(list, 0);
        View members = page(report, GCNOSRealFamilyCostDetails.class).getView();
        ListView memberList = loaded(members, R.id.gccostList);
        assertEquals(Arrays.asList("C1001 3305.00 RAJESH KUMAR SHARMA 40.00 2465.42 2525.75 2413.33 3305.00",
                "C1002 1768.75 SUNITA SHARMA 25.00 2455.00 2525.75 1768.75 1768.75"), NotionalTest.rows(memberList));
        assertEquals("5073.75", total(members));
        // The cost-basis drill-down sends its own zoom menu name, distinct from the net position
        // one.
        assertEquals("Real Family Cash Net Outstanding Cost-Basis Zoom", sent("lcMenuName"));
    }

    @Test
    public void aDepositoryRightShowsNoGlobalTileInTheQueryAndScripMenus() throws Exception {
        // CLERK's CDSL right 2836 holds the digits of the Scrip Global id 283, and the Payment
        // Status right 2376 those of the Client Global id 237; neither grants a Global report.
        session();
        // The Global tile's visibility is read right after setup, with only these rights in
        // menuList.
        Constants.menuList = new ArrayList<>(Arrays.asList("160", "200", "211", "224", "2586", "2836", "2904"));
        assertEquals(View.GONE, Robolectric.buildActivity(ScripMenusReport.class).setup().get().findViewById(R.id.btnGCNOS).getVisibility());
        Constants.menuList = new ArrayList<>(Arrays.asList("2376"));
        assertEquals(View.GONE, Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnGCNOS).getVisibility());
    }

    @Test
    public void scripWiseShowsTheClientsHoldingTheScrip() throws Exception {
        GCNOSUI ui = filters(ScripMenusReport.class, R.id.btnGCNOS);
        assertEquals("Scrip Global Cash Net O/s", NotionalTest.text(ui, R.id.toolTitlenew));
        assertEquals(Arrays.asList("Net Position", "Net Position Details", "Cost-Basis", "Cost-Basis Details"),
                items(ui.findViewById(R.id.ddGCMethodType)));
        // For the scrip menu, the filter screen's first call must be getGlobalScripRptUI.
        assertEquals("getGlobalScripRptUI", server.calls().get(0).split(" ")[0]);
        GCNOSMainActivity report = submit(ui, "Net Position", GCNOSMainActivity.class);
        View page = page(report, GCNOSFragment.class).getView();
        ListView list = enter(page, R.id.lstGCNOSList, "500325");
        // On the scrip report the first column heading becomes Client Code, since the rows are the
        // clients holding the scrip.
        assertEquals("Client Code", ((TextView) page.findViewById(R.id.ScrCd)).getText().toString());
        assertEquals(Arrays.asList(
                "C1001 40.00 2443.12 2525.75 3305.00 RAJESH KUMAR SHARMA",
                "C1002 25.00 2455.00 2525.75 1768.75 SUNITA SHARMA",
                "C1007 0.00 0.00 2525.75 9200.00 ANIL MEHTA"), NotionalTest.rows(list));
        // The total sums the clients' fifth columns: 3305.00 + 1768.75 + 9200.00 = 14273.75.
        assertEquals("14273.75", total(page));
        // The scrip report sends Client Name as its sort order.
        assertEquals("Client Name", sent("tcSortorder"));
    }

    @Test
    public void serverMessageIsShown() throws Exception {
        GCNOSMainActivity report = submit(filters(QueryMenusReport.class, R.id.btnGCNOS), "Net Position", GCNOSMainActivity.class);
        View page = page(report, GCNOSFragment.class).getView();
        ((EditText) page.findViewById(R.id.txtselClientDet)).setText("C9999");
        page.findViewById(R.id.imgSubmit).performClick();
        // When a code has no rows, the server's message is shown in a dialog.
        assertEquals("No open position for C9999 in the selected period", message(waitForDialog()));
    }
}
