package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Payment Status: an account opens the status tab, whose Submit lists the payment requests of the chosen status. */
public class PaymentStatusTest extends MainReportTest {

    @Test
    public void paymentRequestsListedWithDetail() throws Exception {
        tile(R.id.btnPaymentStatus);
        PaymentRequestMain main = waitForStarted(PaymentRequestMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText("A0001");
        main.findViewById(R.id.imgSubmit).performClick();
        PaymentStatusFragment[] tab = new PaymentStatusFragment[1];
        waitFor("the status tab", () -> {
            Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
            if (host != null) {
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    if (f instanceof PaymentStatusFragment && f.getView() != null) {
                        tab[0] = (PaymentStatusFragment) f;
                    }
                }
            }
            return tab[0] != null;
        });
        assertTrue(server.calls().get(0).endsWith("lcBranchId=B01 tcClientcode=A0001"));

        View page = tab[0].getView();
        page.findViewById(R.id.imgSubmit).performClick();
        ListView list = waitForRows(page.findViewById(R.id.lstGDList));
        assertTrue(server.calls().get(1).startsWith("getPaymentRequeststatus "));
        assertTrue(server.calls().get(1).endsWith("tcClientcode=A0001 tcPaymentstatus=ALL"));
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(row(list, 0).startsWith("10452\nACCEPTED\nNEFT\n25000.00\n25000.00\n14/12/2026 10:32\n"));
        assertTrue(row(list, 0).endsWith("HDFC BANK LTD\nBank Code : HDFC01\n"));
        assertTrue(row(list, 1).startsWith("10467\nPENDING\nRTGS\n12500.50\n"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        String detail = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(detail, detail.contains(" : BP/2026/0871\n"));
        assertTrue(detail, detail.contains(" : HDFC0000123\n"));
    }
}
