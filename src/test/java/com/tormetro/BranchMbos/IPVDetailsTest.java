/*
 * Opens the IPV status screen from the MIS menu, submits the default filters and checks the three
 * listed documents and the server call.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** MIS menu, IPV Status: Submit with the dates and status shows the clients' IPV documents. */
public class IPVDetailsTest extends MISReportTest {

    @Test
    public void submitShowsTheDocumentsOfTheStatus() throws Exception {
        misMenu().findViewById(R.id.btnIpvStatus).performClick();
        IPVDetailsUI ui = waitForStarted(IPVDetailsUI.class);
        // No field is changed, so the request carries the defaults: 15/12/2026 as both dates and
        // status All.
        ui.findViewById(R.id.btnSubmit).performClick();
        IPVDetailsReport report = waitForStarted(IPVDetailsReport.class);
        assertEquals("02/12/2026 A0001 9820012345 Approved Document Type : PAN Card Anil Kumar Sharma "
                + "Checker Remark : Verified on video call\n"
                + "09/12/2026 A0002 9833098765 Pending Document Type : Aadhaar Card Asha Mehta Checker Remark :\n"
                + "14/12/2026 C0042 9845011122 Rejected Document Type : Passport Chitra Nair "
                + "Checker Remark : Photo not clear\n", rows(report.findViewById(R.id.lstBrokList)));
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("IPVStatus ")
                && server.calls().get(0).endsWith("lcStartDate=15/12/2026 lcEndDate=15/12/2026 cStatus=All"));
    }
}
