/*
 * Checks the Client Interest query end to end. The tile opens ClientInterestReport, whose form
 * page takes a client code and submits the period set in Constants. The assertions cover the
 * listed rows, their total, the request's fields and the one-day dialog that a tap opens.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.FinancialStatementTest.page;
import static com.tormetro.BranchMbos.FinancialStatementTest.session;
import static com.tormetro.BranchMbos.FinancialStatementTest.text;
import static com.tormetro.BranchMbos.MISReportTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Query menu, Client Interest: a client's code and Submit list the interest by date, with its total; a tap shows one day. */
public class ClientInterestTest extends BackOfficeTest {

    @Test
    public void submitListsTheInterestAndATapShowsTheDay() throws Exception {
        session();
        // These two values go out as tcStartdate and tcEnddate in the request checked below.
        Constants.TranStartDt = "01/12/2026";
        Constants.TranEndDt = "15/12/2026";
        QueryMenusReport menu = Robolectric.buildActivity(QueryMenusReport.class).setup().get();
        menu.findViewById(R.id.btnClientInt).performClick();
        ClientInterestReport report = waitForStarted(ClientInterestReport.class);
        // The code field, the submit button and the list all sit in the DelayPayTabTwo page's
        // view, not in the activity's own layout.
        View form = page(report, DelayPayTabTwo.class).getView();
        ((EditText) form.findViewById(R.id.txtselClientDet)).setText("B0101");
        form.findViewById(R.id.imgSubmit).performClick();

        ListView list = form.findViewById(R.id.lstFinStat);
        assertEquals("02/12/2026 -85000.00 3 125.75\n"
                + "05/12/2026 -100000.00 5 246.50\n"
                + "10/12/2026 -40000.00 4 78.90\n", rows(list));
        // The total is the sum of the last column: 125.75 + 246.50 + 78.90 = 451.15.
        assertEquals("451.15", text(form, R.id.txtgrm));
        // Only the latest recorded call is checked, because the submit's request comes after any
        // calls made while opening the screen.
        assertEquals("Clientinterest lcDataString=nbs2627 lcUserName=ADMIN lcPassword=admin123 lcFirmNumber=1"
                + " lcFinancialYear=2026-2027 lcBranchId=B01 tcStartdate=01/12/2026 tcEnddate=15/12/2026"
                + " lcClientCode=B0101 lcMenuName=Client Interest", server.calls().get(server.calls().size() - 1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // screenText puts each label and its value on separate lines, so one field reads as
        // "label\n: value\n" in the dialog text.
        String day = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(day, day.contains("Debit\n: 40000.00\nCredit\n: 25000.00\nDebit Int %\n: 18.00\n"));
        assertTrue(day, day.contains("Product Code\n: 1\n"));
    }
}
