/*
 * Opens the ITR report from the main report tiles and picks a financial year and a client. It then
 * checks the request, the preview intent and the shared file. The first test waits for the report
 * buttons to show after Submit before pressing them. The second test checks the server's message
 * and the refusal to preview without a file name.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** ITR report: client and financial year give a file name; Preview opens it, Send downloads and shares it (DownloadDoc). */
public class ITRReturnTest extends MainReportTest {

    @Test
    public void reportForChosenYearPreviewedAndShared() throws Exception {
        tile(R.id.btnITRForm);
        ITRReturnReport report = waitForStarted(ITRReturnReport.class);
        Spinner years = report.findViewById(R.id.spnfinYears);
        // The year spinner fills after start; with two entries, index 1 is the year sent as
        // 2025-2026 with its 01/04/2025 to 31/03/2026 range.
        waitFor("financial years", () -> years.getAdapter() != null && years.getAdapter().getCount() == 2);
        years.setSelection(1);
        // Advancing the main looper by 500 ms lets tasks the selection queued within that time run
        // before the client code is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0001");
        report.findViewById(R.id.imgSubmit).performClick();
        waitFor("the report buttons", () -> report.findViewById(R.id.ReportLayout).getVisibility() == View.VISIBLE);
        assertTrue(server.calls().get(0), server.calls().get(0).contains("lcFinancialYear=2025-2026 lcBranchId=B01 "
                + "lcOperator=ADMIN lcClientCode=A0001 lcLogindate=15/12/2026 lcFinStartDate=01/04/2025 lcFinEndDate=31/03/2026"));

        report.findViewById(R.id.btnpreview).performClick();
        // Preview sends an ACTION_VIEW intent for the PDF in the pdfReports folder under
        // Constants.PathName.
        assertEquals(Constants.PathName + "pdfReports/ITR_A0001_2026-2027.pdf", waitForIntent(Intent.ACTION_VIEW).getDataString());

        report.findViewById(R.id.btnSend).performClick();
        Intent chooser = waitForIntent(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Send wraps the share intent in a chooser, and the PDF is shared through the app's
        // FileProvider as a content URI into the Branch MBOS folder of external storage.
        assertEquals("content://com.tormetro.BranchMbos.fileprovider/external_files/Branch%20MBOS/ITR_A0001_2026-2027.pdf",
                stream.toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "Branch MBOS/ITR_A0001_2026-2027.pdf");
        // The copy in external storage must match the served fixture byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(System.getProperty("backoffice.data"),
                "files/pdfReports/ITR_A0001_2026-2027.pdf")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void serverMessageShownAndNoFileToPreview() throws Exception {
        tile(R.id.btnITRForm);
        ITRReturnReport report = waitForStarted(ITRReturnReport.class);
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText("A0002");
        report.findViewById(R.id.imgSubmit).performClick();
        // A0002 has no transactions, so the server's text is shown and closed with the positive
        // button.
        press(waitForMessage("No transactions found for A0002 in the selected financial year"), AlertDialog.BUTTON_POSITIVE);

        report.findViewById(R.id.btnpreview).performClick();
        // The failed Submit left no file name, so Preview shows Filename is Empty.
        waitForMessage("Filename is Empty");
    }
}
