/*
 * Opens the home menu activity with a logged-in state and fixed static Constants, taps the account
 * popup's items and checks the change-password and logout flows against the test server. Dialog
 * buttons are pressed through press so their listeners run. The activity that would start next is
 * read from the application shadow instead of being launched.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home menu's account popup: change the password and log out. */
public class HomeMenuTest extends BackOfficeTest {

    /**
     * Constants fields are static and shared across tests, so each home screen is built after
     * setting the connection string, menu list and the two messages again.
     */
    private static MenusActivity openHome() {
        loggedIn();
        Constants.Rak_ConStr = "backoffice.example:1521/rak2627";
        Constants.menuList = Arrays.asList("160", "200", "1277", "306", "2834", "2837");
        Constants.AlertMessage = "";
        Constants.TipOfDayMsg = "";
        return Robolectric.buildActivity(MenusActivity.class).setup().get();
    }

    /** Presses a dialog button; the dialog runs its listener through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the menu icon beside the search icon and the popup's item. */
    private static void popupItem(MenusActivity home, int item) {
        ((ViewGroup) home.findViewById(R.id.searchMenu).getParent()).getChildAt(2).performClick();
        // The popup comes from Robolectric's record of the last shown PopupMenu, so the tap on the
        // sibling view must come first; its login item greets the logged-in user.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Welcome ADMIN", String.valueOf(popup.getMenu().findItem(R.id.loginName).getTitle()));
        popup.getMenu().performIdentifierAction(item, 0);
    }

    /** The login screen needs the years the splash screen loaded, so only the request to start it is checked. */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fills admin123 as the old password and the new one into both the new and confirm boxes, then
     * submits; the server's reply decides the dialog the caller waits for.
     */
    private static LDChangepassword submitNewPassword(String password) {
        popupItem(openHome(), R.id.chngPass);
        LDChangepassword change = waitForStarted(LDChangepassword.class);
        ((EditText) change.findViewById(R.id.txtoldpass)).setText("admin123");
        ((EditText) change.findViewById(R.id.txtnewpass)).setText(password);
        ((EditText) change.findViewById(R.id.txtconfpass)).setText(password);
        change.findViewById(R.id.btnsbm).performClick();
        return change;
    }

    @Test
    public void changingThePasswordSendsItAndReturnsToTheLogin() {
        submitNewPassword("Admin@456");
        AlertDialog dialog = waitForDialog();
        assertEquals("Password changed successfully. Please log in again.", message(dialog));
        // The first server call is the change itself: PasswordChange, with the old password as
        // lcPassword and the new one at the end.
        String call = server.calls().get(0);
        assertTrue(call, call.startsWith("PasswordChange ") && call.contains("lcPassword=admin123")
                && call.endsWith("NewPassword=Admin@456"));

        // On success the dialog's negative button leads to the login screen and empties
        // Constants.LD_PWD.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", Constants.LD_PWD);
    }

    @Test
    public void aRefusedPasswordShowsTheServersMessage() {
        LDChangepassword change = submitNewPassword("Admin123");
        AlertDialog dialog = waitForDialog();
        assertEquals("New password must not be the same as any of the last three passwords.", message(dialog));

        // A refusal keeps the user on the form: Submit is enabled again, no activity is requested
        // and the stored password stays admin123.
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(change.findViewById(R.id.btnsbm).isEnabled());
        assertNull(nextStarted());
        assertEquals("admin123", Constants.LD_PWD);
    }

    @Test
    public void loggingOutClearsTheSavedLoginAndOpensTheLogin() {
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPref", Context.MODE_PRIVATE);
        // commit writes synchronously, so the saved login is present before the home screen opens.
        login.edit().putString("userId", "ADMIN").putString("password", "admin123").commit();
        MenusActivity home = openHome();
        popupItem(home, R.id.logout);
        AlertDialog dialog = waitForDialog();
        assertEquals("Are you sure you want to logout ?", message(dialog));

        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        // Logout empties LoginPref and starts the login screen with FLAG_ACTIVITY_CLEAR_TOP,
        // checked by masking that bit out of the flags.
        assertTrue(login.getAll().isEmpty());
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
