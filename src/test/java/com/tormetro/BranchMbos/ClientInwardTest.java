/*
 * Exercises the client opening status screen from the master menu. The tile loads the inward list
 * with one request carrying an empty client code, and a long press fetches one client's status
 * tracker. Recorded calls are cleared between the two steps, so each assertion sees only its own
 * request.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LimitRequestTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Master's client opening status: the inward list, and a long press for one client's status tracker. */
public class ClientInwardTest extends BackOfficeTest {

    /**
     * Request prefix shared by both steps. The list call ends with an empty client code, and the
     * tracker call appends the pressed row's code.
     */
    private static final String CALL = "LDCCMInwardDetails lcDataString=nbs2627 lcUserName=ADMIN lcPassword=admin123"
            + " lcFirmNumber=1 lcFinancialYear=2026-2027 lcBranchId=B01 lcClientCode=";

    @Test
    public void tileListsInwardsAndLongPressTracksOne() throws Exception {
        SearchMenuTest.loggedInWithRights();
        MasterMenusReport menu = Robolectric.buildActivity(MasterMenusReport.class).setup().get();
        menu.findViewById(R.id.btnClientOpnStatus).performClick();
        ClientInwardReport report = waitForStarted(ClientInwardReport.class);
        ListView list = report.findViewById(R.id.lstTrailList);
        // The rows arrive asynchronously, so the test polls until all four are present before it
        // checks the call list.
        waitFor("the inward rows", () -> rows(list).size() == 4);
        assertEquals(Arrays.asList(CALL), server.calls());
        assertEquals("N0452 12/12/2026 Rejected 3 Rohit Verma", rows(list).get(1));

        server.clearCalls();
        // Long-pressing position 0 sends that row's code, N0451, appended to CALL; row 1 holds
        // N0452.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        waitFor("the tracker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(CALL + "N0451"), server.calls());
        Dialog tracker = ShadowDialog.getLatestDialog();
        assertEquals("10/12/2026", ((TextView) tracker.findViewById(R.id.txtInwardedDate)).getText().toString());
        assertEquals("A/c Punched", ((TextView) tracker.findViewById(R.id.txtPunchRejTitle)).getText().toString());
        assertEquals("11/12/2026", ((TextView) tracker.findViewById(R.id.txtAccorRejDate)).getText().toString());
        assertEquals("12/12/2026", ((TextView) tracker.findViewById(R.id.txtVerifDate)).getText().toString());
        // The DP opening date is asserted empty, while the earlier stages each show a date.
        assertTrue(((TextView) tracker.findViewById(R.id.txtDpOpenDate)).getText().toString().isEmpty());
    }
}
