/*
 * Covers Payment Status from its tile. Submitting a client code loads the account, whose container
 * fragment holds the status tab; submitting on that tab lists the requests with status ALL. The
 * first test then opens a row's detail dialog. It exports the report as PDF from the screen and as
 * Excel from the tab, checking each shared file name and request. The second test checks that a
 * later reply with no account data hides the grid left by the earlier client.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Payment Status: an account opens the status tab, whose Submit lists the payment requests of the chosen status;
 * the screen's PDF and the tab's Excel icons share the report.
 */
public class PaymentStatusTest extends MainReportTest {

    @Test
    public void paymentRequestsListedWithDetail() throws Exception {
        tile(R.id.btnPaymentStatus);
        // Turns Excel export on in the shared globals; the tab's Excel icon is tapped at the end.
        Constants.IsExcelEnabled = true;
        PaymentRequestMain main = waitForStarted(PaymentRequestMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        // A one-element array lets the lambda record the tab it finds, since a lambda can only
        // capture effectively final locals.
        PaymentStatusFragment[] tab = new PaymentStatusFragment[1];
        waitFor("the status tab", () -> {
            Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
            if (host != null) {
                // The status tab sits among the child fragments of the container's fragment, and
                // it counts as found only once its view exists; with several, the last one wins.
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    if (f instanceof PaymentStatusFragment && f.getView() != null) {
                        tab[0] = (PaymentStatusFragment) f;
                    }
                }
            }
            return tab[0] != null;
        });
        assertTrue(server.calls().get(0).endsWith("lcBranchId=B01 tcClientcode=A0001 lcMenuName=Payment Status"));

        View page = tab[0].getView();
        page.findViewById(R.id.imgSubmit).performClick();
        ListView list = waitForRows(page.findViewById(R.id.lstGDList));
        assertTrue(server.calls().get(1).startsWith("getPaymentRequeststatus "));
        assertTrue(server.calls().get(1).endsWith("tcClientcode=A0001 tcPaymentstatus=ALL lcMenuName=Payment Status"));
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("10452\nACCEPTED\nNEFT\n25000.00\n25000.00\n14/12/2026 10:32 AM\n"));
        assertTrue(row(list, 0).endsWith("HDFC BANK LTD\nBank Code : HDFC01\n"));
        assertTrue(row(list, 1).startsWith("10467\nPENDING\nRTGS\n12500.50\n"));

        // Tapping row 0 opens a dialog; its whole window text is read to find values from that
        // request's detail.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        String detail = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(detail, detail.contains(" : BP/2026/0871\n"));
        assertTrue(detail, detail.contains(" : HDFC0000123\n"));
        assertTrue(detail, detail.contains("\n14/12/2026 03:05 PM\n"));

        main.findViewById(R.id.pdf).performClick();
        // The negative button is the one that goes on to download and share.
        press(waitForMessage("Do you want to Download and Share Pdf ?"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("PaymentStatus_A0001.pdf", shared(waitForIntent(Intent.ACTION_CHOOSER)));
        assertTrue(server.calls().get(2).endsWith("tcClientcode=A0001 lcMenuName=Payment Status~PDF"));
        page.findViewById(R.id.excel).performClick();
        press(waitForMessage("Do you want to Download and Share Excel ?"), AlertDialog.BUTTON_NEGATIVE);
        // The Excel name joins the client code and the chosen status: A0001 and ALL give
        // PaymentRequest_A0001_ALL.xls. Calls 2 and 4 are the PDF and Excel requests; call 3
        // between them is not checked.
        assertEquals("PaymentRequest_A0001_ALL.xls", shared(waitForIntent(Intent.ACTION_CHOOSER)));
        assertTrue(server.calls().get(4).endsWith("tcPaymentstatus=ALL lcMenuName=Payment Status~XLS"));
    }

    @Test
    public void replyWithoutAccountDataDoesNotShowThePreviousClient() throws Exception {
        tile(R.id.btnPaymentStatus);
        PaymentRequestMain main = waitForStarted(PaymentRequestMain.class);
        EditText code = main.findViewById(R.id.txtselClientDet);
        View grid = main.findViewById(R.id.containerViewRak);
        code.setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        waitFor("the A0001 grid", () -> grid.getVisibility() == View.VISIBLE);
        code.setText("Z9999");
        main.findViewById(R.id.imgSubmit).performClick();
        // The reply counts as handled once two calls were made and the window no longer has
        // FLAG_NOT_TOUCHABLE set; only then is the grid read.
        waitFor("the Z9999 reply", () -> server.calls().size() == 2
                && (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0);
        // The grid shown for A0001 must be hidden after the Z9999 reply.
        assertEquals(View.GONE, grid.getVisibility());
    }

    /** The name of the file a share chooser offers. */
    private static String shared(Intent chooser) {
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream extra is cast to Uri; its last path segment is the bare file name.
        return ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }
}
