/*
 * Reaches the login screen as the app does, through the splash screen, then fires drawer menu
 * items and checks their effects. Share, rate and feedback end in a started intent, while contact
 * and theme open a dialog. tap() runs an item and idles the main looper so posted work finishes
 * before the asserts. nextStarted() takes the next activity start the application recorded.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The drawer of the login screen: share, rate, contact, feedback and theme. */
public class DrawerTest extends BackOfficeTest {

    /** Starts as the user does: the splash screen loads the settings and opens the login screen. */
    private LoginActivity login() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        return waitForStarted(LoginActivity.class);
    }

    private static void tap(LoginActivity login, int item) {
        NavigationView drawer = login.findViewById(R.id.shitstuffnew);
        // performIdentifierAction runs the item's handler as a tap would, with no flags and
        // without opening the drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Each call consumes one recorded start, so tests read intents in the order the app
        // started them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareOffersTheStoreLink() {
        tap(login(), R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its extra, so the share text is read from that
        // inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.tormetro.BranchMbos"));
    }

    @Test
    public void rateOpensTheStorePage() {
        tap(login(), R.id.rate);
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tormetro.BranchMbos", market.getDataString());
    }

    @Test
    public void contactUsShowsMailAndPhone() {
        tap(login(), R.id.contact);
        AlertDialog dialog = waitForDialog();
        // screenText gathers the text shown across the whole dialog window, so the checks find the
        // contact lines wherever the layout puts them.
        String shown = screenText(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Email :  support@backoffice.example"));
        assertTrue(shown, shown.contains("Contact : 022-40001234"));
    }

    @Test
    public void feedbackIsMailedToTheContactAddress() {
        tap(login(), R.id.feedback);
        FeedBackActivity feedback = waitForStarted(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Holding report loads slowly");
        feedback.findViewById(R.id.btnSend).performClick();

        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@backoffice.example", mail.getDataString());
        assertEquals("Holding report loads slowly", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void themeDefaultClearsTheChosenColour() {
        LoginActivity login = login();
        // A non-zero colour is stored first, so the zero read after the positive button shows the
        // choice was cleared rather than never set. commit() writes synchronously before the tap.
        login.getSharedPreferences("ColorPickerPref", Context.MODE_PRIVATE).edit().putInt("idName", 0xff01579b).commit();
        tap(login, R.id.theme);
        AlertDialog dialog = waitForDialog();
        assertEquals("Change Menus Theme", String.valueOf(shadowOf(dialog).getTitle()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero is also the default passed to getInt, so a removed key and a stored zero both pass.
        assertEquals(0, login.getSharedPreferences("ColorPickerPref", Context.MODE_PRIVATE).getInt("idName", 0));
    }
}
