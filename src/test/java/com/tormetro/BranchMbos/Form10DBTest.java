/*
 * Opens Form 10 DB from the main report menu, previews the form for one client and then sends it.
 * Preview issues one server call and must end in an ACTION_VIEW intent for the generated file
 * under Constants.PathName; Send issues a second call naming that same file.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tormetro.Common.Constants;

import org.junit.Test;

/** Form 10 DB: Preview returns the form's file and opens it; Send mails the previewed file. */
public class Form10DBTest extends MainReportTest {

    @Test
    public void formPreviewedThenSent() throws Exception {
        tile(R.id.btnForm10DB);
        Form10DB form = waitForStarted(Form10DB.class);
        ((EditText) form.findViewById(R.id.txtselClientDet)).setText("A0001");
        form.findViewById(R.id.btnpreview).performClick();
        Intent viewer = waitForIntent(Intent.ACTION_VIEW);
        assertEquals(Constants.PathName + "Form10DB/Form10DB_A0001_2026-2027.pdf", viewer.getDataString());
        // The call must carry the client code with the entire-exchange flag, then the
        // financial-year range and the empty client range filters that end the parameter list.
        assertTrue(server.calls().get(0), server.calls().get(0).contains("lcClientCode=A0001 lnEntireExch=1 "));
        assertTrue(server.calls().get(0).endsWith("lcStartDate=01/04/2026 lcEndDate=31/03/2027 lcStartClientCode= "
                + "lcEndClientCode= lcStartClientName= lcEndClientName= lcExchangeOperation=N lcMenuName=Form10DB"));

        form.findViewById(R.id.btnSend).performClick();
        waitForMessage("Form 10DB for A0001 sent to the registered e-mail");
        assertTrue(server.calls().get(1).startsWith("sendForm10DB "));
        // The file name sent matches the one the preview opened, which is how the test ties Send
        // to the previewed file.
        assertTrue(server.calls().get(1).endsWith("lcFileName=Form10DB_A0001_2026-2027.pdf lcMenuName=Form10DB"));
    }
}
