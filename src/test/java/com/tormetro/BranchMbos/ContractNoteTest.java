/*
 * Tests the two tiles that share ContractNoteUI and ContractNoteReport. lookup opens a tile,
 * submits the UI's default date range, looks up one client and waits for its rows. For contract
 * notes the report lists each note's fields, and selected notes can be sent or viewed. For margin
 * status declarations it hides one column, relabels another and opens the chosen PDF.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.Common.Constants;

import org.junit.Test;

/** Contract Note and Margin Status Declaration: both tiles open ContractNoteUI, then ContractNoteReport. */
public class ContractNoteTest extends MainReportTest {

    /** Tile, the date range the UI offers, Submit, then the client's lookup. */
    private ContractNoteReport lookup(int tileId) throws Exception {
        tile(tileId);
        ContractNoteUI ui = waitForStarted(ContractNoteUI.class);
        // No dates are set here, so the request carries the range the UI fills in, which the first
        // call shows as the financial year's bounds.
        ui.findViewById(R.id.SubmitContract).performClick();
        ContractNoteReport report = waitForStarted(ContractNoteReport.class);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0001");
        report.findViewById(R.id.imgSubmit).performClick();
        // Waits for the rows so that every test starts with the list already filled.
        waitForRows(report.findViewById(R.id.Contractlist));
        return report;
    }

    @Test
    public void contractNotesListedAndSent() throws Exception {
        ContractNoteReport report = lookup(R.id.btnContract);
        ListView list = report.findViewById(R.id.Contractlist);
        assertEquals("Contract Note", ((TextView) report.findViewById(R.id.toolTitlenew)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("01/12/2026\nNSE\nCN2026120101\n2026232\nCM\n", row(list, 0));
        assertTrue(server.calls().get(0).endsWith("lcClientCode=A0001 lcStartDate=01/04/2026 lcEndDate=31/03/2027 lcMenuName=Contract Note"));

        // Clicking a row's view selects it; rows 0 and 2 become the two entries of lcSelctedList.
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(2, null, list).performClick();
        report.findViewById(R.id.contractSend).performClick();
        waitForMessage("2 contract notes sent to the registered e-mail of A0001");
        // Each selected note is one '~'-separated entry ending in '|', so two selected rows give
        // two entries in list order.
        assertTrue(server.calls().get(1), server.calls().get(1).contains("lcContractDate=01/04/2026 lcTerminalCode= "
                + "lcSelctedList=NSE~Y~CM~2026232~CN2026120101~01/12/2026~N~Cash Market~EQ|"
                + "NFO~Y~FO~2026237~CF2026120812~08/12/2026~N~Futures and Options~FO|"));
    }

    @Test
    public void viewOpensTheContractPage() throws Exception {
        ContractNoteReport report = lookup(R.id.btnContract);
        ListView list = report.findViewById(R.id.Contractlist);
        list.getAdapter().getView(1, null, list).performClick();
        report.findViewById(R.id.viewContract).performClick();

        ViewContract view = waitForStarted(ViewContract.class);
        // Call 1 is the view request, sent after the list request at index 0.
        assertTrue(server.calls().get(1).startsWith("viewDigitalContracts "));
        assertEquals(Constants.PathName + "Contract/CN2026120101_A0001.htm",
                shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void marginStatusDeclarationListsFilesAndOpensPdf() throws Exception {
        ContractNoteReport report = lookup(R.id.btnMarginDec);
        ListView list = report.findViewById(R.id.Contractlist);
        assertTrue(server.calls().get(0).endsWith("lcMenuName=Margin Status Declaration"));
        // For margin declarations the second column label is hidden and the fourth reads "File
        // Name", so each row shows a date and a file name.
        assertEquals(View.GONE, report.findViewById(R.id.lbl2).getVisibility());
        assertEquals("File Name", ((TextView) report.findViewById(R.id.lbl4)).getText().toString());
        assertEquals("01/12/2026\nMSD_A0001_01122026.pdf\n", row(list, 0));
        assertEquals("02/12/2026\nMSD_A0001_02122026.pdf\n", row(list, 1));

        list.getAdapter().getView(1, null, list).performClick();
        report.findViewById(R.id.viewContract).performClick();
        Intent viewer = waitForIntent(Intent.ACTION_VIEW);
        // The selected file opens from the Contract folder under Constants.PathName.
        assertEquals(Constants.PathName + "Contract/MSD_A0001_02122026.pdf", viewer.getDataString());
    }
}
