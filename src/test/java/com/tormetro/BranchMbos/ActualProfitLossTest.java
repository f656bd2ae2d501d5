/*
 * Drives the Actual Profit Loss screens end to end against the test back-office server. Each test
 * opens the filter screen from the MIS menu, waits for the exchange and book-type spinners to
 * fill, then changes the filters and presses Submit. The assertions read the request lines that
 * server.calls() records, so server.clearCalls() runs just before the step under test to make
 * get(0) that step's request. The tests cover the report rows, the PDF download-and-share, the
 * entire-exchange toggle and rebuilding the filter screen after a report.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.tormetro.CustomAdapter.ExchGetset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** MIS menu, Actual Profit Loss: the tile fetches the filter lists, Submit fetches the report. */
public class ActualProfitLossTest extends MISReportTest {

    /**
     * Returns the screen only once both spinners have a selected item, because the exchange and
     * book-type lists arrive through a worker thread. A caller that read them earlier would find
     * empty spinners.
     */
    private ActualProfitLossUi filters() throws Exception {
        misMenu().findViewById(R.id.btnActProLoss).performClick();
        ActualProfitLossUi ui = waitForStarted(ActualProfitLossUi.class);
        Spinner exch = ui.findViewById(R.id.ddGCExch);
        waitFor("the exchanges and book types", () -> exch.getSelectedItem() != null
                && ((Spinner) ui.findViewById(R.id.ddGCBkTyp)).getSelectedItem() != null);
        return ui;
    }

    /**
     * Spinner entries are ExchGetset objects, and the cast exposes their exchange and book-type
     * codes. An index at or past the adapter's count throws.
     */
    private static ExchGetset item(Spinner spinner, int i) {
        return (ExchGetset) spinner.getAdapter().getItem(i);
    }

    @Test
    public void oneExchangeAndItsBookTypeGiveTheClientRows() throws Exception {
        ActualProfitLossUi ui = filters();
        // Opening the screen must make exactly one request, getGlobalRptUI, carrying the session
        // values in Constants (firm 1, user ADMIN, branch B01, date 15/12/2026). Any change to
        // those values or to their order in the line breaks this check.
        assertEquals(Arrays.asList("getGlobalRptUI lcFirmNumber=1 lcUserName=ADMIN lcPassword=admin123 "
                + "lcDataString=nbs2627 lcFinancialYear=2026-2027 lcExtension= lcDatadirectory= lndatasessionid=0 "
                + "lcLoginDate=15/12/2026 lcBranchId=B01 lcIpaddress= lnCloudcomputing=0"), server.calls());
        Spinner exch = ui.findViewById(R.id.ddGCExch);
        Spinner bookType = ui.findViewById(R.id.ddGCBkTyp);
        ((CheckBox) ui.findViewById(R.id.chkGCEntExch)).setChecked(false);
        ((CheckBox) ui.findViewById(R.id.chkGCEntBkTyp)).setChecked(false);
        // Scans the exchange adapter for NSE. If NSE were missing, the index would run past the
        // end and getItem would throw.
        int nse = 0;
        while (!"NSE".equals(item(exch, nse).get_Exch())) {
            nse++;
        }
        exch.setSelection(nse);
        // Choosing an exchange reloads the book-type list. Waiting until entry 0 belongs to NSE
        // ensures the selection below is made on the new list and not the old one.
        waitFor("the NSE book types", () -> bookType.getCount() > 0 && "NSE".equals(item(bookType, 0).get_Exch()));
        bookType.setSelection(bookType.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The code of the last book type is read here because the report request below must carry
        // exactly this code after tcBooktypecode=.
        String code = item(bookType, bookType.getCount() - 1).get_BooktypeCode();

        // Drops the screen's list request so that get(0) below is the report request alone.
        server.clearCalls();
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        ActualProfitLossReport report = waitForStarted(ActualProfitLossReport.class);
        // Each expected line is one adapter row with its visible texts joined by spaces. The rows
        // must arrive in the order the server returns them.
        assertEquals("A0001 300.00 4250.50 3500.25 Anil Kumar Sharma Total P/L : 6850.75\n"
                + "A0002 -150.00 -2200.00 -1200.00 Asha Mehta Total P/L : -3550.00\n"
                + "B0101 0.00 18750.00 12500.00 Bharat Traders Total P/L : 33650.00\n",
                rows(report.findViewById(R.id.lstBrokList)));
        // With both entire boxes unticked, the request sends 0 for both flags and the chosen NSE
        // and book-type codes. The settlement bounds 1 to 9999999 and the dates 01/12/2026 to
        // 15/12/2026 go out unchanged.
        assertTrue(server.calls().get(0), server.calls().get(0).contains("tnEntireexchange=0 tcExchangecode=NSE "
                + "tnEntirebooktype=0 tcBooktypecode=" + code + " tnStartsettlement=1 tnEndsettlement=9999999 "
                + "tcStartdate=01/12/2026 tcEnddate=15/12/2026"));
    }

    @Test
    public void pdfButtonDownloadsAndSharesTheReport() throws Exception {
        ActualProfitLossUi ui = filters();
        ExchGetset bookType = (ExchGetset) ((Spinner) ui.findViewById(R.id.ddGCBkTyp)).getSelectedItem();
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        ActualProfitLossReport report = waitForStarted(ActualProfitLossReport.class);
        // Waiting for the rows ensures the report data is loaded before the PDF button is pressed.
        rows(report.findViewById(R.id.lstBrokList));

        server.clearCalls();
        // In the confirmation dialog that follows, the negative button is the one that starts the
        // download.
        report.findViewById(R.id.pdf).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent share = waitForShare();
        assertEquals("application/pdf", share.getType());
        // The shared file name carries branch B01 from the session, giving ActualPL_B01.pdf.
        assertTrue(String.valueOf(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("ActualPL_B01.pdf"));
        // Unlike Submit, which sends the book-type code alone, the PDF request sends code~name
        // followed by a space.
        assertTrue(server.calls().get(0), server.calls().get(0).contains("tcBooktypecode="
                + bookType.get_BooktypeCode() + "~" + bookType.get_Booktype() + " "));
        // The file is fetched by a separate GET after the report request, so it is looked for
        // anywhere in the calls and not at index 0.
        assertTrue(server.calls().contains("GET /LdMobileBOService/pdfReports/ActualPL_B01.pdf"));
    }

    /** Entire exchange ticked and unticked again gives back the book-type choice made before it. */
    @Test
    public void bookTypeChoiceSurvivesEntireExchangeToggle() throws Exception {
        ActualProfitLossUi ui = filters();
        CheckBox entireExch = ui.findViewById(R.id.chkGCEntExch);
        Spinner bookType = ui.findViewById(R.id.ddGCBkTyp);
        entireExch.setChecked(false);
        ((CheckBox) ui.findViewById(R.id.chkGCEntBkTyp)).setChecked(false);
        // Ticking and then unticking entire exchange must re-enable the book-type spinner and keep
        // the earlier choice, so the request still sends tnEntirebooktype=0.
        entireExch.setChecked(true);
        entireExch.setChecked(false);
        assertTrue(bookType.isEnabled());
        // Lets the listeners fired by the toggles finish before Submit reads the form.
        shadowOf(Looper.getMainLooper()).idle();

        server.clearCalls();
        ui.findViewById(R.id.btnGCNOSSbt).performClick();
        waitForStarted(ActualProfitLossReport.class);
        assertTrue(server.calls().get(0), server.calls().get(0).contains("tnEntireexchange=0 "));
        assertTrue(server.calls().get(0), server.calls().get(0).contains(" tnEntirebooktype=0 "));
    }

    /** The screen created again (a rotation) after a report was shown still lists the exchanges and book types. */
    @Test
    public void listsAreBackWhenTheScreenIsCreatedAgainAfterAReport() throws Exception {
        // Takes the menu path first. The screen it returns is not used afterwards.
        filters();
        // A controller is built here, and not taken from the started intent, because recreate()
        // below needs one.
        ActivityController<ActualProfitLossUi> screen = Robolectric.buildActivity(ActualProfitLossUi.class).setup();
        Spinner exch = screen.get().findViewById(R.id.ddGCExch);
        waitFor("the exchanges", () -> exch.getCount() > 0);
        int exchanges = exch.getCount();
        screen.get().findViewById(R.id.btnGCNOSSbt).performClick();
        waitForStarted(ActualProfitLossReport.class);

        // recreate() destroys and rebuilds the activity as a configuration change would. The new
        // spinners must refill to the same exchange count and a non-empty book-type list.
        screen.recreate();
        Spinner again = screen.get().findViewById(R.id.ddGCExch);
        waitFor("the exchanges again", () -> again.getCount() == exchanges
                && ((Spinner) screen.get().findViewById(R.id.ddGCBkTyp)).getCount() > 0);
    }
}
