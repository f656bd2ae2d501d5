/*
 * Tests the Probable Shortage report. filters() opens the filter screen from the Scrip menu and
 * waits until both the exchange and firm spinners have entries. Submitting then stores the filters
 * in Constants.UIdata, sends the report request and either opens ShortageReport or shows No Record
 * Found and stays put. One test recreates the filter screen after a report to check that both
 * lists reload.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Probable Shortage: the Scrip menu tile, the filter screen (exchange, firm) and the report. */
public class ShortageTest extends BackOfficeTest {

    private static ShortageUi filters() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(ScripMenusReport.class).setup().get().findViewById(R.id.btnProShortage).performClick();
        ShortageUi ui = waitForStarted(ShortageUi.class);
        Spinner exch = ui.findViewById(R.id.spnExch);
        Spinner firm = ui.findViewById(R.id.spnFirm);
        // Both spinners are filled by the screen's loading, and tests read them only after the
        // wait.
        waitFor("the exchanges and firms", () -> exch.getCount() > 0 && firm.getCount() > 0);
        return ui;
    }

    @Test
    public void submitShowsTheShortageRows() throws Exception {
        ShortageUi ui = filters();
        assertEquals(3, ((Spinner) ui.findViewById(R.id.spnExch)).getCount());
        // The settlement field is already filled when the lists arrive.
        assertEquals("2026240", NotionalTest.text(ui, R.id.txtSettlement));
        ui.findViewById(R.id.btnNCSUISubmit).performClick();
        ShortageReport report = waitForStarted(ShortageReport.class);
        assertEquals("15/12/2026|15/12/2026|15/12/2026|NSE|NN|2026240|1|0", Constants.UIdata);
        // The report request is the second recorded call, since loading the filter screen made the
        // first.
        assertTrue(server.calls().get(1).endsWith("lnIncludeMargin=0 lcNBFCFirm=1 lcMenuName=Probable Shortage"));
        ListView list = report.findViewById(R.id.lstShortList);
        waitFor("the rows", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList(
                "C1007 500325 10.00 10.00 ANIL MEHTA RELIANCE INDUSTRIES LTD",
                "C1012 500209 25.00 25.00 PRIYA NAIR INFOSYS LTD",
                "C1001 532540 6.00 6.00 RAJESH KUMAR SHARMA TATA CONSULTANCY SERVICES"), NotionalTest.rows(list));
    }

    @Test
    public void noShortageKeepsTheFilterScreen() throws Exception {
        ShortageUi ui = filters();
        ((Spinner) ui.findViewById(R.id.spnFirm)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ui.findViewById(R.id.btnNCSUISubmit).performClick();
        assertEquals("No Record Found", message(waitForDialog()));
        assertTrue(server.calls().get(1).contains(" lcNBFCFirm=2 "));
        // When there are no rows, no activity is started and the user stays on the filter screen.
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    /** The filter screen created again (a rotation) after the report was shown still lists the exchanges and firms. */
    @Test
    public void listsAreBackWhenTheFilterScreenIsCreatedAgainAfterAReport() throws Exception {
        // A separate controller, built from the same intent, is what allows recreate below.
        ActivityController<ShortageUi> screen = Robolectric.buildActivity(ShortageUi.class, filters().getIntent()).setup();
        waitFor("the form", () -> screen.get().findViewById(R.id.btnNCSUISubmit).isEnabled());
        screen.get().findViewById(R.id.btnNCSUISubmit).performClick();
        waitForStarted(ShortageReport.class);

        screen.recreate();
        // After recreation the exchanges must number three again and the firm list must be filled.
        waitFor("the exchanges and firms again", () -> ((Spinner) screen.get().findViewById(R.id.spnExch)).getCount() == 3
                && ((Spinner) screen.get().findViewById(R.id.spnFirm)).getCount() > 0);
    }
}
