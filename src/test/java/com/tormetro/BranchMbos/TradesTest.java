/*
 * Checks cash and derivative trades reached from the client query menu and from the scrip menu.
 * trades() taps a tile and checks the date screen's title, then submits that screen. It checks the
 * same title on the trades screen, enters a code and returns the list once it has an adapter. The
 * tests compare the rows and the logged call. The last test filters by the search box and checks
 * the expiry on the one row that remains.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Client and Scrip Cash / Derivative Trades: the menu tile, the date screen, the trades of a code. */
public class TradesTest extends BackOfficeTest {

    /** Taps the tile, submits the date screen as it opens, enters the code on the trades screen. */
    private static <T extends Activity> ListView trades(Class<? extends Activity> menuType, int tile,
            String title, Class<T> reportType, String code, int listId) throws Exception {
        // Each step waits for the next activity to start, so the date screen exists before its
        // Submit is clicked and the trades screen exists before the code is entered.
        SearchMenuTest.loggedInWithRights();
        Robolectric.buildActivity(menuType).setup().get().findViewById(tile).performClick();
        NTradesUI ui = waitForStarted(NTradesUI.class);
        // The date screen and the trades screen carry the same title, which shows which of the
        // four menu paths was taken.
        assertEquals(title, NotionalTest.text(ui, R.id.toolTitlenew));
        ui.findViewById(R.id.btnSubmit).performClick();
        T report = waitForStarted(reportType);
        assertEquals(title, NotionalTest.text(report, R.id.toolTitlenew));
        ((EditText) report.findViewById(R.id.txtselClientDet)).setText(code);
        report.findViewById(R.id.imgSubmit).performClick();
        ListView list = report.findViewById(listId);
        waitFor("the trades", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void clientCashTradesShowsTheClientsTrades() throws Exception {
        ListView list = trades(QueryMenusReport.class, R.id.btnCashT, "Client Cash Trades", CashTrades.class,
                "C1001", R.id.lstNcsList);
        // The date screen passes its choice on through the static Constants.UIdata, as the date
        // and a second field joined by '|'.
        assertEquals("15/12/2026|Time", Constants.UIdata);
        // For a client's trades the first column label names the scrip code.
        assertEquals("Scrip Code", NotionalTest.text((Activity) list.getContext(), R.id.lbl1));
        // The last figure is minus quantity times net rate: 50.00 at 2482.98 gives -124149.00, and
        // a sale of -20.00 at 2507.49 gives 50149.80.
        assertEquals(Arrays.asList(
                "500325 RELIANCE INDUSTRIES LTD 2345678 5004521 09:32:14 50.00 2480.50 2482.98 -124149.00",
                "500325 RELIANCE INDUSTRIES LTD 2350112 5009873 13:05:41 -20.00 2510.00 2507.49 50149.80",
                "500209 INFOSYS LTD 2361904 5011206 14:47:03 100.00 1510.00 1511.51 -151151.00"),
                NotionalTest.rows(list));
        // The spaces around the contains string make the date and the client code whole, adjacent
        // parameters.
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("displaytrades ")
                && server.calls().get(0).contains(" lcLoginDate=15/12/2026 lcClientCode=C1001 ")
                && server.calls().get(0).endsWith(" lcMenuName=Cash"));
    }

    @Test
    public void scripDerivativeTradesShowsEachClientsTrades() throws Exception {
        ListView list = trades(ScripMenusReport.class, R.id.btnDerT, "Scrip Derivative Trades",
                DerivativeTrades.class, "NIFTY", R.id.lstNdsList);
        // The same sign rule holds for derivatives: 75 at 24266.20 gives -1819965.00, and -150 at
        // 24299.07 gives 3644860.50.
        assertEquals(Arrays.asList(
                "C1001 RAJESH KUMAR SHARMA 31/12 FU 0.00 5671234 5100451 09:41:27 75 24265.00 24266.20 -1819965.00",
                "C1005 MEENA IYER 31/12 FU 0.00 5680045 5100702 10:26:33 -150 24301.50 24299.07 3644860.50",
                "C1007 ANIL MEHTA 28/01 FU 0.00 5694417 5101102 12:49:16 75 24410.00 24411.22 -1830841.50"),
                NotionalTest.rows(list));
        assertTrue(server.calls().get(0), server.calls().get(0).endsWith(" lcMenuName=Scrip Derivative"));
    }

    @Test
    public void aTradeWithoutExpiryFoundBySearchShowsNoOtherTradesExpiry() throws Exception {
        ListView list = trades(ScripMenusReport.class, R.id.btnDerT, "Scrip Derivative Trades",
                DerivativeTrades.class, "BANKNIFTY", R.id.lstNdsList);
        // Idling the main looper lets the list lay out its rows before the search text is set.
        shadowOf(Looper.getMainLooper()).idle();
        Activity report = (Activity) list.getContext();
        ((EditText) report.findViewById(R.id.search)).setText("C1005");
        // The filter result and the new layout are posted to the looper, so a second idle is
        // needed before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // The row left after the search is a trade without expiry, so its label must be empty
        // rather than hold another trade's expiry.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.lblexpDt)).getText().toString());
    }
}
