/*
 * Checks the two depository tiles of the home menu. Each tile makes one holding-UI call for the
 * branch and opens its own menu. That menu's holding button opens a screen whose spinners and date
 * fields are filled from the reply. home() logs in with rights and builds a fresh home activity,
 * so each test starts from the menu. The third test shows that a server message keeps the tile
 * from opening anything.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The CDSL and NSDL tiles of the home menu: the holding lookup, the menu, and its holding screen. */
public class DepositoryMenuTest extends BackOfficeTest {

    private static MenusActivity home() throws Exception {
        SearchMenuTest.loggedInWithRights();
        return Robolectric.buildActivity(MenusActivity.class).setup().get();
    }

    /**
     * Reads every adapter item through String.valueOf, so spinners backed by non-string items
     * still compare equal to plain string lists.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return items;
    }

    private static String text(EditText field) {
        return field.getText().toString();
    }

    @Test
    public void cdslTileOpensHoldingWithTheDpRows() throws Exception {
        home().findViewById(R.id.btnCDSL).performClick();
        CDSLMenus menu = waitForStarted(CDSLMenus.class);
        assertEquals(Arrays.asList("getHoldingUI lcBranchId=01"), server.calls());

        menu.findViewById(R.id.btnCdslHolding).performClick();
        CDSLHoldingUI holding = waitForStarted(CDSLHoldingUI.class);
        Spinner dp = holding.findViewById(R.id.spndpId);
        Spinner years = holding.findViewById(R.id.spnfinYears);
        // The DP spinner is filled after the screen starts, so the test waits for both rows before
        // reading it or the years list.
        waitFor("the DP ids", () -> dp.getCount() == 2);
        assertEquals(Arrays.asList("12081600", "12081700"), items(dp));
        assertEquals(Arrays.asList("2026-2027", "2025-2026"), items(years));
        assertEquals("01/04/2026", text(holding.findViewById(R.id.edtStdt)));
        assertEquals("15/12/2026", text(holding.findViewById(R.id.edtEndDt)));
        assertTrue(dp.isEnabled());

        // Choosing the second DP reloads the years, and that DP has only one. The firm number in
        // Constants changes with the choice as well.
        dp.setSelection(1);
        waitFor("the second DP's years", () -> years.getCount() == 1);
        assertEquals("2026-2027", years.getItemAtPosition(0));
        assertEquals("3", Constants.cFirmNumber);
    }

    @Test
    public void nsdlTileOpensHoldingWithTheDpRows() throws Exception {
        home().findViewById(R.id.btnNSDL).performClick();
        NSDLMenus menu = waitForStarted(NSDLMenus.class);
        assertEquals(Arrays.asList("getNSDLHoldingUI lcBranchId=01"), server.calls());

        menu.findViewById(R.id.btnNSDLHolding).performClick();
        NSDLHoldingUI holding = waitForStarted(NSDLHoldingUI.class);
        Spinner dp = holding.findViewById(R.id.spndpId);
        Spinner years = holding.findViewById(R.id.spnfinYears);
        waitFor("the DP ids", () -> dp.getCount() == 2);
        assertEquals(Arrays.asList("IN301234", "IN305678"), items(dp));
        assertEquals(Arrays.asList("2026-2027", "2025-2026"), items(years));
        assertEquals("01/04/2026", text(holding.findViewById(R.id.edtStdt)));
        assertEquals("15/12/2026", text(holding.findViewById(R.id.edtEndDt)));
    }

    @Test
    public void serverMessageKeepsTheMenuClosed() throws Exception {
        MenusActivity home = home();
        // Changed after home() has logged in. The reply for this branch id is a message rather
        // than holding rows.
        Constants.DpBranchID = "02";
        home.findViewById(R.id.btnCDSL).performClick();
        AlertDialog dialog = waitForDialog();
        assertEquals("No depository is set up for this branch", message(dialog));
        // No started activity means the depository menu was never launched behind the dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
