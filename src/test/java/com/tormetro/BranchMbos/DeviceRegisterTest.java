/*
 * Logs in, opens the MIS menu and confirms device registration. It then checks the reply dialog
 * and the first recorded call, whose fields carry the session's credentials plus the device id and
 * model set here.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.os.Build;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** MIS menu, Device Register: the device id and model are sent and the reply's message shown. */
public class DeviceRegisterTest extends BackOfficeTest {

    @Test
    public void registerSendsTheDeviceAndShowsTheReply() throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.UniqDeviceId = "a1b2c3d4e5f60718";
        Constants.ModelName = Build.MODEL;
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.btnMISRep).performClick();
        MISReportMenu mis = waitForStarted(MISReportMenu.class);

        mis.findViewById(R.id.btnDeviceReg).performClick();
        AlertDialog ask = waitForDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing Robolectric's record of the latest dialog makes the next waitForDialog return
        // the server's reply, not the confirmation just answered.
        ShadowDialog.reset();

        AlertDialog reply = waitForDialog();
        assertEquals("Device registered successfully", message(reply));
        assertEquals("UpdateMobilInfo lcDataString=nbs2627 lcUserName=ADMIN lcPassword=admin123 lcFirmNumber=1"
                + " lcFinancialYear=2026-2027 lcBranchId=B01 lcDeviceNo=a1b2c3d4e5f60718 lcDeviceInfo=" + Build.MODEL,
                server.calls().get(0));
    }
}
