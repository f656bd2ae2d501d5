package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

/** MIS menu, Future Purchase: the tile loads the ageing and shows the blocked clients tab. */
public class FuturePurchaseTest extends MISReportTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tileShowsThePayinDatesAndTheBlockedClients() throws Exception {
        misMenu().findViewById(R.id.btnFuturePur).performClick();
        FuturePurchaseMain main = waitForStarted(FuturePurchaseMain.class);
        FuturePurFragment[] blocked = new FuturePurFragment[1];
        waitFor("the blocked clients tab", () -> {
            Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.containerViewRak);
            for (Fragment f : tabs == null ? java.util.Collections.<Fragment>emptyList() : tabs.getChildFragmentManager().getFragments()) {
                if (f instanceof FuturePurFragment && f.getView() != null) {
                    blocked[0] = (FuturePurFragment) f;
                }
            }
            return blocked[0] != null;
        });
        View page = blocked[0].getView();
        assertEquals("A0001 -45250.50 -12000.00 Anil Kumar Sharma\n"
                + "B0101 -8800.00 0.00 Bharat Traders\n"
                + "C0042 0.00 -3150.75 Chitra Nair\n", rows(page.findViewById(R.id.lstFurtList)));
        assertEquals("T+7 (08/12/2026)", text(page, R.id.lblt7));
        assertEquals("T+15 (30/11/2026)", text(page, R.id.lblt15));
        assertEquals(":   16/12/2026", text(main.getWindow().getDecorView(), R.id.cashPayDate));
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("getAgeingAcrossYear ")
                && server.calls().get(0).contains("lcTranDate=15/12/2026 lcDataCriteria=Debtors"));
    }
}
