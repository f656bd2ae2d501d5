/*
 * Starts the app at the splash screen and expects login to list three financial years after a
 * financial year request. The first test also renders the login window to a PNG. The second
 * empties the server's data folder so the splash fails and offers Retry, then restores the folder
 * and checks that Retry reaches login.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.tormetro.Common.FinyrGetset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The start: the splash screen loads the financial years and the server settings, then the login screen lists the years. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends BackOfficeTest {

    /**
     * The qualifiers fix the window at 411 by 731 dp at xhdpi, which is two pixels per dp, so the
     * screenshot comes out at about 822 by 1462 pixels.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void splashReachesLoginWithTheYears() throws Exception {
        Robolectric.buildActivity(SplashScreen.class).setup();
        LoginActivity login = waitForStarted(LoginActivity.class);

        Spinner years = login.findViewById(R.id.spnfinYears);
        assertEquals(3, years.getCount());
        assertEquals("2026-2027", ((FinyrGetset) years.getItemAtPosition(0)).get_finYrs());
        assertEquals("support@backoffice.example", com.tormetro.Common.Constants.ContactEmail);
        assertTrue(server.calls().get(0).startsWith("getldfinancialYear"));

        View decor = login.getWindow().getDecorView();
        System.out.println("Login screen shows:\n" + screenText(decor));
        // createBitmap throws for a zero width or height, so the decor must already be laid out;
        // the class's NATIVE graphics mode makes draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir property picks the folder, defaulting to target/screenshots; mkdirs
        // creates any missing parents.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, "login.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath());
    }

    @Test
    public void serverFailureOffersRetry() throws Exception {
        // An empty folder holds no reply file, so the first request gets an HTTP 500 fault, which
        // the splash turns into the Retry alert.
        server.setDataDir(Files.createTempDirectory("empty"));
        Robolectric.buildActivity(SplashScreen.class).setup();
        AlertDialog dialog = waitForDialog();
        assertEquals("Something went wrong, please try again Later", message(dialog));
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Points the server back at the suite's data folder before Retry is pressed, so the
        // repeated request gets its reply.
        server.setDataDir(java.nio.file.Paths.get(System.getProperty("backoffice.data")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStarted(LoginActivity.class);
    }
}
