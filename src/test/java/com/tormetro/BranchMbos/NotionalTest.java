/*
 * Drives the Notional Cash and Notional Derivative screens end to end: a menu tile, then the
 * exchange filter screen, then the report for one client or scrip code. The report helper opens
 * the chosen menu and waits until the filter screen's exchange spinner has loaded. It then submits
 * the filter screen, types the code on the report and submits that too. loaded waits until the
 * report's list has an adapter. Each test checks the rows, the footer total, the header label and
 * the recorded calls; the PDF tests follow one report into the share chooser, or tap PDF before
 * any code was submitted.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Client and Scrip Notional Cash / Derivative: the menu tile, the filter screen, the report. */
public class NotionalTest extends BackOfficeTest {

    /** Each row of the list as the texts it shows, one line. */
    static List<String> rows(ListView list) {
        // Each row view is built fresh from the adapter for its position, with no recycled view;
        // any line breaks in its text become spaces and the ends are trimmed, so a row compares as
        // one string.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(screenText(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim());
        }
        return rows;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the tile, submits the filter screen with its first exchange, enters the code on the report. */
    private static <U extends Activity, T extends Activity> T report(Class<? extends Activity> menuType, int tile,
            Class<U> uiType, int exchId, int submitId, Class<T> reportType, String code) throws Exception {
        // Sets up the logged-in session first; the menu and every later screen are built against
        // it.
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(menuType).setup().get().findViewById(tile).performClick();
        U ui = waitForStarted(uiType);
        Spinner exch = ui.findViewById(exchId);
        // Submit is pressed only once the exchange spinner holds items and is enabled, so the
        // filter screen goes out with the first exchange it loaded rather than with no choice.
        waitFor("the exchanges", () -> exch.getCount() > 0 && exch.isEnabled());
        ui.findViewById(submitId).performClick();
        T report = waitForStarted(reportType);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText(code);
        // Submitting the code issues the report request; the caller waits for the rows separately
        // through loaded.
        report.findViewById(R.id.imgSubmit).performClick();
        return report;
    }

    private static ListView loaded(Activity report, int listId) {
        ListView list = report.findViewById(listId);
        // The tests read rows only after the list has an adapter.
        waitFor("the rows", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void clientNotionalCashShowsScripRowsAndTotal() throws Exception {
        NCSReport report = report(QueryMenusReport.class, R.id.btnNCS, NCSUI.class, R.id.spnExch,
                R.id.btnNCSUISubmit, NCSReport.class, "C1001");
        ListView list = loaded(report, R.id.lstNcsList);
        // Pins the filter choices recorded in a shared pipe-separated string; the derivative test
        // expects the same string except the third field, FU instead of NN.
        assertEquals("15/12/2026|NSE|NN|All|2026240|false", Constants.UIdata);
        // The footer total checked below equals the last column summed: 1947.50 − 1480.00 + 354.00
        // = 821.50.
        assertEquals(Arrays.asList(
                "500325 30 2460.83 2525.75 1947.50 RELIANCE INDUSTRIES LTD",
                "500209 100 1510.00 1495.20 -1480.00 INFOSYS LTD",
                "532540 0 0.00 3930.00 354.00 TATA CONSULTANCY SERVICES"), rows(list));
        assertEquals("Scrip Code", text(report, R.id.lbl1));
        assertEquals("821.50", text(report, R.id.txtgrm));
        // Call 0 belongs to an earlier step of the flow, so the report request is call 1; it
        // carries the typed client code and the menu name.
        assertTrue(server.calls().get(1).startsWith("Netoutstandingposition "));
        assertTrue(server.calls().get(1).contains(" lcClientCode=C1001 "));
        assertTrue(server.calls().get(1).endsWith(" lcOutputCriteria=All lcMenuName=LD Notional Cash Segment"));
    }

    @Test
    public void scripNotionalCashShowsClientRows() throws Exception {
        NCSReport report = report(ScripMenusReport.class, R.id.btnNCS, NCSUI.class, R.id.spnExch,
                R.id.btnNCSUISubmit, NCSReport.class, "500325");
        ListView list = loaded(report, R.id.lstNcsList);
        assertEquals("Scrip Notional Cash", text(report, R.id.toolTitlenew));
        assertEquals("Client Code", text(report, R.id.lbl1));
        // For a scrip the rows are clients: the first column holds client codes and the header
        // reads Client Code.
        assertEquals("C1002 25 2455.00 2525.75 1768.75 SUNITA SHARMA", rows(list).get(1));
        assertEquals("4286.25", text(report, R.id.txtgrm));
        assertTrue(server.calls().get(1).endsWith("lcMenuName=Scrip Notional Cash"));
    }

    @Test
    public void clientNotionalDerivativeShowsContractRowsAndTotal() throws Exception {
        NDSReport report = report(QueryMenusReport.class, R.id.btnNDS, NDSUI.class, R.id.spnExch,
                R.id.btnNDSUISubmit, NDSReport.class, "C1001");
        ListView list = loaded(report, R.id.lstNdsList);
        assertEquals("15/12/2026|NSE|FU|All|2026240|false", Constants.UIdata);
        // Worked total: 9037.50 + 1578.75 − 3650.00 = 6966.25, the figure the footer shows.
        assertEquals(Arrays.asList(
                "NIFTY 0 150 24325.00 9037.50 NIFTY 31DEC2026 FUT",
                "BANKNIFTY 52000.00 CO 15 365.00 1578.75 BANKNIFTY 31DEC2026 52000 CE",
                "RELIANCE 2500.00 PO 500 38.50 -3650.00 RELIANCE 31DEC2026 2500 PE"), rows(list));
        assertEquals("6966.25", text(report, R.id.txtgrm));
        assertTrue(server.calls().get(1).endsWith("lcMenuName=LD Notional Derivative Segment"));
    }

    @Test
    public void scripNotionalDerivativeShowsClientRows() throws Exception {
        NDSReport report = report(ScripMenusReport.class, R.id.btnNDS, NDSUI.class, R.id.spnExch,
                R.id.btnNDSUISubmit, NDSReport.class, "NIFTY");
        ListView list = loaded(report, R.id.lstNdsList);
        assertEquals("Scrip Notional Derivative", text(report, R.id.toolTitlenew));
        assertEquals("Client Code", text(report, R.id.lbl1));
        assertEquals("C1007 0 0.00 0.00 36000.00 ANIL MEHTA", rows(list).get(2));
        assertEquals("49987.50", text(report, R.id.txtgrm));
        assertTrue(server.calls().get(1).endsWith("lcMenuName=Scrip Notional Derivative"));
    }

    @Test
    public void pdfExportDownloadsAndSharesTheFile() throws Exception {
        // Sets the app name and package globals before any screen is built, so the export runs
        // with them filled in.
        Constants.appName = "BranchMbos";
        Constants.appPackage = "com.tormetro.BranchMbos";
        NCSReport report = report(QueryMenusReport.class, R.id.btnNCS, NCSUI.class, R.id.spnExch,
                R.id.btnNCSUISubmit, NCSReport.class, "C1001");
        loaded(report, R.id.lstNcsList);
        report.findViewById(R.id.pdf).performClick();
        AlertDialog ask = waitForDialog();
        assertEquals("Do you want to Download and Share Pdf ?", message(ask));
        // The flow goes on to the share chooser after the negative button, so that is the button
        // that downloads and shares.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The test waits for the chooser to appear before taking it off the started-activity
        // queue.
        waitFor("the share chooser", () -> shadowOf(report).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        // The file name joins the report prefix, the client code and the date without slashes:
        // C1001 and 15/12/2026 give NCS_C1001_15122026.pdf.
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/NCS_C1001_15122026.pdf"));
        // Export makes two calls after the report's own. The first repeats the report request with
        // ~PDF appended to the menu name. The second is a GET of the file under pdfReports.
        assertEquals(Arrays.asList("Netoutstandingposition", "GET"), Arrays.asList(
                server.calls().get(2).split(" ")[0], server.calls().get(3).split(" ")[0]));
        assertTrue(server.calls().get(2).endsWith("lcMenuName=LD Notional Cash Segment~PDF"));
        assertEquals("GET /LdMobileBOService/pdfReports/NCS_C1001_15122026.pdf", server.calls().get(3));
    }

    @Test
    public void derivativePdfTapBeforeAnyReportAsksNothing() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(QueryMenusReport.class).setup().get().findViewById(R.id.btnNDS).performClick();
        NDSUI ui = waitForStarted(NDSUI.class);
        Spinner exch = ui.findViewById(R.id.spnExch);
        waitFor("the exchanges", () -> exch.getCount() > 0 && exch.isEnabled());
        ui.findViewById(R.id.btnNDSUISubmit).performClick();
        NDSReport report = waitForStarted(NDSReport.class);
        // Clears the calls made while reaching the report, so the empty check below covers only
        // what the PDF tap does.
        server.clearCalls();

        report.findViewById(R.id.pdf).performClick();
        // Runs any work the tap posted to the main looper before checking that no dialog appeared
        // and no request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.calls().isEmpty());
    }
}
