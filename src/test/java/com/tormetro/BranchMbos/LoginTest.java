package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.karumi.dexter.DexterActivity;
import com.tormetro.Common.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The login: user id, password and financial year, checked by the server's getFirmList, then the firm list. */
public class LoginTest extends BackOfficeTest {

    @Before
    public void closeLeftOverPermissionRequest() {
        // Dexter keeps its request in a static that outlives a test: a request another test left
        // open ends, as it does when its activity goes away.
        Robolectric.buildActivity(DexterActivity.class).setup().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void googleSignInOff() {
        Constants.GoogleSignIn = "";
    }

    /** The splash reaches the login screen, which asks for the storage permissions; the user answers. */
    static LoginActivity loginScreen(boolean grantStorage) {
        Robolectric.buildActivity(SplashScreen.class).setup();
        LoginActivity login = waitForStarted(LoginActivity.class);
        answerStoragePermissions(grantStorage);
        return login;
    }

    /** Dexter's activity asks the system; the user grants or denies. */
    static void answerStoragePermissions(boolean grant) {
        DexterActivity dexter = waitForStarted(DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // the system's permission dialog is answered: its intent (no component) leaves the queue
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static void submit(LoginActivity login, String userId, String password) {
        ((EditText) login.findViewById(R.id.txtUid)).setText(userId);
        ((EditText) login.findViewById(R.id.txtPaswd)).setText(password);
        login.findViewById(R.id.btnLgSubmit).performClick();
    }

    @Test
    public void goodLoginIsSavedAndListsTheFirms() {
        LoginActivity login = loginScreen(true);
        ((Spinner) login.findViewById(R.id.spnfinYears)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        submit(login, "ADMIN", "admin123");

        AlertDialog prompt = waitForDialog();
        assertEquals("Do you want to save password?", message(prompt));
        assertEquals("getFirmList lcUserName=ADMIN lcPassword=admin123 lcDataString=nbs2526"
                + " lcFinancialYear=2025-2026 lcLoginDate=15/12/2026 IsGmail=N", server.calls().get(1));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // YES

        FirmActivity firms = waitForStarted(FirmActivity.class);
        ListView list = firms.findViewById(R.id.firmListView);
        waitFor("the firm rows", () -> list.getChildCount() == 2);
        assertEquals("Tormetro Securities Pvt Ltd\n2026-2027\nTormetro Commodities Pvt Ltd\n2026-2027\n",
                screenText(list));

        SharedPreferences saved = login.getSharedPreferences("LoginPref", Context.MODE_PRIVATE);
        assertEquals("ADMIN", saved.getString("userId", null));
        assertEquals("admin123", saved.getString("password", null));
        assertEquals("2025-2026", saved.getString("financialyear", null));

        // The next login screen is filled in, the saved year too, and the stored login goes straight to the firms.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ADMIN", ((EditText) again.findViewById(R.id.txtUid)).getText().toString());
        assertEquals("admin123", ((EditText) again.findViewById(R.id.txtPaswd)).getText().toString());
        assertEquals("2025-2026\n", screenText(((Spinner) again.findViewById(R.id.spnfinYears)).getSelectedView()));
        again.findViewById(R.id.btnLgSubmit).performClick();
        waitForStarted(FirmActivity.class);
        assertTrue(server.calls().get(2).contains(" lcDataString=nbs2526 lcFinancialYear=2025-2026 "));
        assertSame(prompt, ShadowDialog.getLatestDialog()); // no prompt this time
    }

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = loginScreen(true);
        submit(login, "ADMIN", "");

        assertEquals("User ID & Password Should not be empty.", message(waitForDialog()));
        assertEquals(1, server.calls().size());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = loginScreen(true);
        submit(login, "ADMIN", "wrong");

        AlertDialog dialog = waitForDialog();
        assertEquals("Invalid User ID or Password", message(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.btnLgSubmit).isEnabled());
        assertTrue(login.findViewById(R.id.txtPaswd).isEnabled());
    }

    @Test
    public void loginDoesNotWaitForTheStoragePermissions() {
        LoginActivity login = loginScreen(false); // denied for good: the system offers no rationale
        AlertDialog settings = waitForDialog();
        assertEquals("This app needs permission to download and share pdf. You can grant them in app settings.",
                message(settings));
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Cancel

        submit(login, "ADMIN", "admin123");
        assertEquals("Do you want to save password?", message(waitForDialog()));
        answerStoragePermissions(false); // the permissions are asked for again
    }

    @Test
    public void failedGoogleSignInIsToldAndThePasswordStillWorks() throws Exception {
        // The server turns Google sign-in on: field 11 of the getldfinancialYear reply is "Y".
        Path data = Paths.get(System.getProperty("backoffice.data"));
        Path tmp = Files.createTempDirectory("google");
        try (Stream<Path> files = Files.list(data)) {
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Files.copy(file, tmp.resolve(file.getFileName()));
            }
        }
        String years = Files.readString(data.resolve("getldfinancialYear.txt")).trim();
        Files.writeString(tmp.resolve("getldfinancialYear.txt"), years.substring(0, years.lastIndexOf('~')) + "~Y");
        server.setDataDir(tmp);

        LoginActivity login = loginScreen(true);
        View google = login.findViewById(R.id.gmLogin);
        assertEquals(View.VISIBLE, google.getVisibility());
        google.performClick();

        // The Google client's own sign-in activity runs and answers; its result goes back to the login.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn.intent).setup().get();
        assertTrue(hub.isFinishing());
        shadowOf(login).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // No Google Play services here: the client answers SIGN_IN_FAILED (12500), and the user is told.
        assertEquals("com.google.android.gms.common.api.ApiException: 12500: ", ShadowToast.getTextOfLatestToast());

        // An account picked with the Google client goes on to Firebase, which refuses here: the user is told.
        Intent picked = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault())
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, picked);
        waitFor("the refusal", () -> "Google sign-in failed".equals(ShadowToast.getTextOfLatestToast()));

        submit(login, "ADMIN", "admin123");
        assertEquals("Do you want to save password?", message(waitForDialog()));
        List<String> calls = server.calls();
        assertTrue(calls.get(calls.size() - 1).endsWith("IsGmail=N"));
    }
}
