/*
 * Reaches Pledge Repledge Valuation through its input screen, submitted with its default dates and
 * segment, then searches the report either by client or by scrip. Each search box has its own
 * submit icon. The client search sends the code as tcClientcode with tcScripcode empty, while the
 * scrip search leaves tcClientcode empty. The header label, rows and both totals follow the kind
 * of search.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Pledge Repledge Valuation: the dates and segment of the input screen, then a client (scrips listed) or a scrip (clients listed). */
public class PledgeRepledgeValTest extends MainReportTest {

    private PledgeRepledgeValReport report() throws Exception {
        tile(R.id.btnPledgeRepledgeVal);
        PledgeRepledgeValUserInput input = waitForStarted(PledgeRepledgeValUserInput.class);
        input.findViewById(R.id.btnSubmit).performClick();
        return waitForStarted(PledgeRepledgeValReport.class);
    }

    private static String text(PledgeRepledgeValReport report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    @Test
    public void clientValuationListsScripsWithTotals() throws Exception {
        PledgeRepledgeValReport report = report();
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0001");
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = waitForRows(report.findViewById(R.id.lstBrokList));
        // The dates are the input screen's defaults, and tcScripcode goes out empty for a client
        // search.
        assertTrue(server.calls().get(0), server.calls().get(0).endsWith("lcBranchId=B01 tcClientcode=A0001 "
                + "tcStartdate=01/08/2020 tcEnddate=31/03/2027 tcMarketdate=15/12/2026 tnAddmethod=1 tcScripcode= "
                + "lcMenuName=Pledge Repledge Valuation"));
        // A client search lists scrips, so the first column is headed Scrip Code.
        assertEquals("Scrip Code", text(report, R.id.txtlabel));
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(list, 0), row(list, 0).startsWith("RELIANCE\n2456.35\n50.00\n98254.00\nRELIANCE INDUSTRIES LTD\n"));
        assertTrue(row(list, 2), row(list, 2).startsWith("SBIN\n812.60\n200.00\n130016.00\nSTATE BANK OF INDIA\n"));
        assertEquals("350.00", text(report, R.id.txttotrefamt));
        assertEquals("349102.00", text(report, R.id.txtgrm));
    }

    @Test
    public void scripValuationListsClients() throws Exception {
        PledgeRepledgeValReport report = report();
        ((EditText) report.findViewById(R.id.txtselClientDetS)).setText("RELIANCE");
        report.findViewById(R.id.imgSubmitS).performClick();
        ListView list = waitForRows(report.findViewById(R.id.lstBrokList));
        // The scrip search sends an empty client code.
        assertTrue(server.calls().get(0).contains("tcClientcode= tcStartdate="));
        assertEquals("Client Code", text(report, R.id.txtlabel));
        assertTrue(row(list, 1), row(list, 1).startsWith("A0002\n2456.35\n40.00\n78603.20\nAsha Mehta\n"));
        assertEquals("115.00", text(report, R.id.txttotrefamt));
        assertEquals("225984.20", text(report, R.id.txtgrm));
    }
}
