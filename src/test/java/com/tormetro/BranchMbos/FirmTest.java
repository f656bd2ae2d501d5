/*
 * Drives the firm-selection screen under Robolectric against the back-office server, whose
 * recorded calls each test reads through server.calls(). openFirms seeds Constants with the fields
 * the login step leaves, starts FirmActivity and waits for its two-row list. tapFirm then picks a
 * row, which must produce a connect call followed by a menu-rights call before the home menu
 * starts. The tests check the recorded calls, the Constants the replies fill, the dialogs shown on
 * arrival, and how menu rights and a chosen theme colour shape the home menu tiles.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The firm screen: picking a firm connects to it, loads the menu rights and opens the home menu. */
public class FirmTest extends BackOfficeTest {

    /** The firm screen as LoginActivity leaves it: the session plus the fields of the getFirmList reply. */
    private FirmActivity openFirms() throws Exception {
        loggedIn();
        // The reply is read from the directory named by the backoffice.data system property, or
        // stubs/backoffice/data by default. Splitting on "~" with limit -1 keeps trailing empty
        // fields, so indexes 1 to 4 exist even when the last fields are blank; field 0 is not used
        // here.
        String[] reply = new String(Files.readAllBytes(Paths.get(System.getProperty("backoffice.data",
                "stubs/backoffice/data"), "getFirmList.txt")), "UTF-8").trim().split("~", -1);
        Constants.LD_Firms = reply[1];
        Constants.LastLogin = reply[2];
        Constants.Rak_ConStr = reply[3];
        Constants.MaskedCheck = reply[4];
        // Blanking both messages keeps a message left by an earlier test from raising dialogs; the
        // dialogs the first test expects must therefore come from the firm connection, not from
        // here.
        Constants.AlertMessage = "";
        Constants.TipOfDayMsg = "";
        FirmActivity firms = Robolectric.buildActivity(FirmActivity.class).setup().get();
        ListView list = firms.findViewById(R.id.firmListView);
        // Two rows match the two firms the tests tap, positions 0 and 1; the wait also covers an
        // adapter that is set only after setup returns.
        waitFor("the firms", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return firms;
    }

    /** Presses a dialog button; the dialog runs its listener through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the listener the click posted, so assertions made after
        // press see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapFirm(FirmActivity firms, int position) {
        ListView list = firms.findViewById(R.id.firmListView);
        // The row view is built from the adapter so performItemClick reaches the list's item
        // listener with a real view; the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pickingAFirmOpensTheHomeMenuWithTheUsersTilesAndMessages() throws Exception {
        FirmActivity firms = openFirms();
        // The user name set here is what the connect call must carry as lcUserName.
        Constants.LD_UID = "CLERK";
        tapFirm(firms, 0);
        MenusActivity home = waitForStarted(MenusActivity.class);

        List<String> calls = server.calls();
        // Order matters: the connect call comes first and the menu-rights call second, both for
        // firm number 1, the first row.
        assertTrue(calls.get(0), calls.get(0).startsWith("ConnectToLdBO lcFirmNumber=1 lcUserName=CLERK"));
        assertTrue(calls.get(1), calls.get(1).startsWith("GetMenuList ") && calls.get(1).contains("lcFirmNumber=1"));
        assertEquals("Tormetro Securities Pvt Ltd", Constants.FirmName);
        assertEquals("15/12/2026", Constants.TranEndDt);

        // Dialogs are listed in the order shown, the tip first and then the alert message; the
        // alert, shown last, is dismissed first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals("Tip Of The Day", String.valueOf(shadowOf((AlertDialog) shown.get(0)).getTitle()));
        assertEquals("Tap the search icon to find any report by its name.", message(shown.get(0)));
        assertEquals("Markets are closed on 25/12/2026 for Christmas.", message(shown.get(1)));
        press((AlertDialog) shown.get(1), AlertDialog.BUTTON_POSITIVE);
        press((AlertDialog) shown.get(0), AlertDialog.BUTTON_POSITIVE);
        // After both dismissals the two messages must both be empty, so neither is shown again.
        assertEquals("", Constants.AlertMessage + Constants.TipOfDayMsg);

        // CLERK's rights hold a Live Scenario and a CDSL right, no NSDL and no Master right.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnLiveSenario).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnCDSL).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btnNSDL).getVisibility());
        // A tile the rights do not grant stays on screen, but a click only shows a toast and
        // starts nothing.
        home.findViewById(R.id.btnMaster).performClick();
        assertEquals("This menu is disabled. Kindly enable it using menu level security", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aFirmWithNoMenuRightsStaysOnTheFirmScreen() throws Exception {
        FirmActivity firms = openFirms();
        tapFirm(firms, 1);
        AlertDialog dialog = waitForDialog();
        assertEquals("Menulevel Security has not been saved for this Username", message(dialog));
        // Firm 2 is the second row; the second call, the menu-rights request, carries its number.
        assertTrue(server.calls().get(1).contains("lcFirmNumber=2"));

        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The list must be usable again and no activity started, so the user can pick another
        // firm.
        assertTrue(firms.findViewById(R.id.firmListView).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aConnectReplyWithoutTheOptionalFieldsStillOpensTheHomeMenu() throws Exception {
        FirmActivity firms = openFirms();
        // With this connection string the connect reply lacks the optional fields; the home menu
        // must still open, GlobalStartDate must still be set and no message dialog may appear.
        Constants.LD_ConStr = "nbs2526";
        tapFirm(firms, 0);
        waitForStarted(MenusActivity.class);
        assertEquals("01/04/2025", Constants.GlobalStartDate);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aColourChosenOnTheFirmScreenColoursTheHomeMenuTiles() throws Exception {
        FirmActivity firms = openFirms();
        // The drawer id is used as it stands; its theme item opens the Change Menus Theme dialog.
        NavigationView drawer = firms.findViewById(R.id.shitstuffnew);
        drawer.getMenu().performIdentifierAction(R.id.theme, 0);
        AlertDialog theme = waitForDialog();
        assertEquals("Change Menus Theme", String.valueOf(shadowOf(theme).getTitle()));
        // The negative button of the theme dialog leads on to the colour picker checked below.
        press(theme, AlertDialog.BUTTON_NEGATIVE);

        // The colour picker: a touch halfway down the hue bar picks cyan, then OK.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        // Halfway down the hue bar is hue 180 of 360, which is cyan; the assertion below expects
        // the picker to turn this into 0xFF00FFFF.
        float y = hue.getMeasuredHeight() / 2f;
        // A down and an up event at the same point, x 5, make a tap; the up event is stamped 10 ms
        // after the down.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, y, 0));
        int picked = ((ColorDrawable) picker.findViewById(R.id.ambilwarna_newColor).getBackground()).getColor();
        assertEquals(0xFF00FFFF, picked);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("New Theme have been changed successfully.", ShadowToast.getTextOfLatestToast());

        // The firm is picked only after the theme change, so the home menu is built with the new
        // colour.
        tapFirm(firms, 0);
        MenusActivity home = waitForStarted(MenusActivity.class);
        // Every one of these ten tiles must carry the picked colour as a ColorDrawable background.
        for (int id : new int[] {R.id.btnMainReport, R.id.btnQuerry, R.id.btnMISRep, R.id.btnMaster,
                R.id.btnLiveSenario, R.id.btnScrip, R.id.btnCDSL, R.id.btnNSDL, R.id.btnRealFamily, R.id.btnGroupInfo}) {
            assertEquals(picked, ((ColorDrawable) home.findViewById(id).getBackground()).getColor());
        }
    }
}
