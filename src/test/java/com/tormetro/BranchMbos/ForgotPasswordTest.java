/*
 * Walks the forgot-password flow from the splash screen: requestOtp submits a user id, and the
 * server's reply dialog leads to the change-password screen, which reuses its old-password field
 * for the OTP. The main test checks the OTP request call, a local refusal of a wrong OTP without
 * any server call, the password change call and the return to login. A second test shows the
 * server's text for an unknown user.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** "Forgot Password?" on the login screen: the server sends an OTP, and the OTP lets the user set a new password. */
public class ForgotPasswordTest extends BackOfficeTest {

    private ForgetPassword forgotPasswordScreen() {
        // Starting at the splash screen follows the launch path to the login screen rather than
        // building that screen directly.
        Robolectric.buildActivity(SplashScreen.class).setup();
        LoginActivity login = waitForStarted(LoginActivity.class);
        login.findViewById(R.id.txtForgotPassword).performClick();
        return waitForStarted(ForgetPassword.class);
    }

    private static void requestOtp(ForgetPassword forgot, String userId) {
        ((EditText) forgot.findViewById(R.id.txtuser)).setText(userId);
        forgot.findViewById(R.id.btnsbm).performClick();
    }

    @Test
    public void otpLetsTheUserSetANewPassword() {
        requestOtp(forgotPasswordScreen(), "ADMIN");
        AlertDialog sent = waitForDialog();
        assertEquals("An OTP has been sent to your registered mobile number and e-mail.", message(sent));
        // Index 1 because one call already precedes the OTP request on the way to this screen.
        assertEquals("ForgetPassword lcDataString=nbs2627 lcUserName=ADMIN lcFinancialYear=2026-2027",
                server.calls().get(1));
        // Pressing OK on this dialog opens the change-password screen with the user id filled in.
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        LDChangepassword change = waitForStarted(LDChangepassword.class);
        assertEquals("Enter OTP", ((TextView) change.findViewById(R.id.lbloldpass)).getText().toString());
        assertEquals("ADMIN", ((EditText) change.findViewById(R.id.txtuser)).getText().toString());
        ((EditText) change.findViewById(R.id.txtnewpass)).setText("Secret#2027");
        ((EditText) change.findViewById(R.id.txtconfpass)).setText("Secret#2027");

        // The OTP is checked on the device: a wrong one is refused without a call.
        ((EditText) change.findViewById(R.id.txtoldpass)).setText("111111");
        change.findViewById(R.id.btnsbm).performClick();
        assertEquals("Please enter valid OTP", ShadowToast.getTextOfLatestToast());
        // Still two calls: the wrong OTP was refused on the device.
        assertEquals(2, server.calls().size());

        ((EditText) change.findViewById(R.id.txtoldpass)).setText("482913");
        change.findViewById(R.id.btnsbm).performClick();
        AlertDialog done = waitForDialog();
        assertEquals("Password changed successfully. Please log in again.", message(done));
        List<String> calls = server.calls();
        String call = calls.get(calls.size() - 1);
        // Only the parts around the password parameter are compared: the prefix up to "
        // lcPassword=" and the last space-separated token, which must carry the new password.
        assertEquals("PasswordChange lcDataString=nbs2627 lcUserName=ADMIN", call.substring(0, call.indexOf(" lcPassword=")));
        assertEquals("NewPassword=Secret#2027", call.substring(call.lastIndexOf(' ') + 1));

        // On this dialog the negative button is the one labelled OK; idling lets the login screen
        // start.
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // OK
        shadowOf(Looper.getMainLooper()).idle();
        waitForStarted(LoginActivity.class);
    }

    @Test
    public void unknownUserIdShowsTheServerMessage() {
        ForgetPassword forgot = forgotPasswordScreen();
        requestOtp(forgot, "NOBODY");
        assertEquals("User ID NOBODY is not registered. Please contact your branch.", message(waitForDialog()));
    }
}
