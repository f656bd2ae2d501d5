/*
 * Checks the Refer a Friend screen, opened through the MainReportTest tile helper. Each test sets
 * a branch in Constants, which goes out as lcBranchId in the referral request. The branches lead
 * to different outcomes: B01 lists two referrals, B02 one, B03 none and B04 a server message.
 * Helpers open the screen, wait for the interest options, type account A0001 and submit. Tests
 * then read the list, the visibility of LayoutSecond and the recorded calls, and one saves a new
 * referral and checks the reload.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;

import java.util.Arrays;

/** Refer a Friend: the options load on opening, an account lists its branch's referrals, Submit saves a new one. */
public class ReferFriendTest extends MainReportTest {

    /** Opens the screen for the branch and asks for account A0001's referrals. */
    private ReferFriend askForReferrals(String branch) throws Exception {
        tile(R.id.btnReferFriend);
        // The branch is set after the tile is pressed but before the screen is used, and the
        // details request reads it from there.
        Constants.ConBranchId = branch;
        ReferFriend screen = waitForStarted(ReferFriend.class);
        Spinner interests = screen.findViewById(R.id.spnInterestedIn);
        // Waiting for the options keeps the call order fixed, with getReferralinterestedin always
        // recorded ahead of the details request.
        waitFor("interest options", () -> interests.getAdapter() != null);
        ((EditText) screen.findViewById(R.id.txtselClientDet)).setText("A0001");
        screen.findViewById(R.id.imgSubmit).performClick();
        return screen;
    }

    /**
     * Waits for rows, so it suits only branches whose reply has referrals; empty and message cases
     * use askForReferrals.
     */
    private ReferFriend referrals(String branch) throws Exception {
        ReferFriend screen = askForReferrals(branch);
        waitForRows(screen.findViewById(R.id.lstNcsList));
        return screen;
    }

    /**
     * Released means the touch block is off and the progress view with id basic is no longer
     * visible.
     */
    private static boolean released(ReferFriend screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                && screen.findViewById(R.id.basic).getVisibility() != View.VISIBLE;
    }

    @Test
    public void referralsOfTheAccountListed() throws Exception {
        ReferFriend screen = referrals("B01");
        // The options request has no parameters, and the details request carries the branch but
        // not the typed account code.
        assertEquals(Arrays.asList("getReferralinterestedin",
                "getReferraldetails lcDataString=nbs2627 lcUserName=ADMIN lcPassword=admin123 lcFirmNumber=1 "
                        + "lcFinancialYear=2026-2027 lcBranchId=B01"), server.calls());
        Spinner interests = screen.findViewById(R.id.spnInterestedIn);
        assertEquals(4, interests.getAdapter().getCount());
        assertEquals("Derivatives", interests.getAdapter().getItem(1));
        ListView list = screen.findViewById(R.id.lstNcsList);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LayoutSecond).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Each row is one multi-line string: date, account, reward, name, then a labelled mobile
        // number, ending in a newline.
        assertEquals("14/10/2026\nA0107\nBrokerage Reversal\nSUNIL VERMA\nMobile Number: 9820012345\n", row(list, 0));
        assertTrue(row(list, 1).contains("PRIYA DESAI\n"));
    }

    @Test
    public void singleReferralListed() throws Exception {
        ReferFriend screen = referrals("B02");
        ListView list = screen.findViewById(R.id.lstNcsList);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LayoutSecond).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("02/11/2026\nB0233\nSurprise Gift\nRAVI SHANKAR\nMobile Number: 9845067890\n", row(list, 0));
    }

    @Test
    public void newReferralSavedAndListReloaded() throws Exception {
        ReferFriend screen = referrals("B01");
        ((EditText) screen.findViewById(R.id.txtreferNAme)).setText("Kiran Patil");
        ((EditText) screen.findViewById(R.id.txtContactNo)).setText("9822098220");
        ((Spinner) screen.findViewById(R.id.spnInterestedIn)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spnChooseReward)).setSelection(1);
        // btnFinStatSbt is the save button on this screen.
        screen.findViewById(R.id.btnFinStatSbt).performClick();

        press(waitForMessage("Referral Saved successfully"), AlertDialog.BUTTON_POSITIVE);
        // The save is the third call: the name goes out upper-cased, the interest as its text, and
        // reward selection 1 as tnChooseyourrewards=2.
        assertTrue(server.calls().get(2), server.calls().get(2).endsWith("lcBranchId=B01 tcClientcode=A0001 "
                + "tcReferralname=KIRAN PATIL tcMobilenumber=9822098220 tcInterestedin=Derivatives tnChooseyourrewards=2"));
        // Pressing OK on the saved message triggers a fourth call that reloads the list, and the
        // name field is left empty.
        waitFor("the list reloaded", () -> server.calls().size() == 4);
        assertTrue(server.calls().get(3).startsWith("getReferraldetails "));
        assertEquals("", ((EditText) screen.findViewById(R.id.txtreferNAme)).getText().toString());
    }

    @Test
    public void anAccountWithoutReferralsShowsAnEmptyListAndFreesTheScreen() throws Exception {
        ReferFriend screen = askForReferrals("B03");
        waitFor("the screen released", () -> released(screen));
        // With no referrals the adapter is still set, holding zero rows, and the list section is
        // hidden with GONE.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lstNcsList)).getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.LayoutSecond).getVisibility());
    }

    @Test
    public void theServersMessageOnTheListIsShown() throws Exception {
        ReferFriend screen = askForReferrals("B04");
        // The server's message is shown as a dialog; once it is dismissed, the screen must already
        // be free.
        press(waitForMessage("No referral details found for this branch"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(released(screen));
    }
}
