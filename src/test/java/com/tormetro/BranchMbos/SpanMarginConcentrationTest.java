/*
 * Opens Client Margin Concentration from the MIS menu, submits the default dates and checks each
 * client's margin row and the Spanconcentration request.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** MIS menu, Client Margin Concentration: Submit with the dates shows each client's span margin. */
public class SpanMarginConcentrationTest extends MISReportTest {

    @Test
    public void submitShowsTheClientsMargins() throws Exception {
        misMenu().findViewById(R.id.btnClientMargCon).performClick();
        SpanMarginConcentration report = waitForStarted(SpanMarginConcentration.class);
        assertEquals("Span Margin Concentration", ((TextView) report.findViewById(R.id.toolTitlenew)).getText().toString());
        // Submit uses the dates already on the screen, which are the session date in both fields.
        report.findViewById(R.id.imgSubmitRep).performClick();
        // rows here gives one string, one line per row, each ending with the row's date.
        assertEquals("A0001 185000.00 42000.00 -12500.00 Anil Kumar Sharma Date : 15/12/2026\n"
                + "B0101 240500.00 61000.00 8750.00 Bharat Traders Date : 15/12/2026\n"
                + "C0042 54500.00 12000.00 -1800.00 Chitra Nair Date : 15/12/2026\n",
                rows(report.findViewById(R.id.lstFinStat)));
        // The request ends with the start and end dates, then tnAngleselection=3 and the menu
        // name.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("Spanconcentration ") && server.calls().get(0)
                .endsWith("tcStartdate=15/12/2026 tcEnddate=15/12/2026 tnAngleselection=3 lcMenuName=Span Margin Concentration"));
    }
}
