/*
 * Opens the illiquid scrip report from the MIS menu and checks its rows and the single
 * IllquidScrip call. It then submits again against a copy of the server reply in which the first
 * scrip's haircut is null.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** MIS menu, Illiquid Scrip: Submit with the date shows the scrips' illiquid and approved flags. */
public class IlliquidScripTest extends MISReportTest {

    @Test
    public void submitShowsTheScripsOfTheDate() throws Exception {
        misMenu().findViewById(R.id.btnIlliquid).performClick();
        IlliquidScripDetails report = waitForStarted(IlliquidScripDetails.class);
        // Submit with the default date sends 15/12/2026 as both start and end.
        report.findViewById(R.id.imgSubmit).performClick();
        assertEquals("532123 0.5000 Y N N 18.65 SUNRISE AGRO INDUSTRIES LTD\n"
                + "590045 0.4000 Y Y Y 42.10 KONARK TEXTILES LTD\n"
                + "500325 0.1250 N Y Y 1270.50 RELIANCE INDUSTRIES LTD\n", rows(report.findViewById(R.id.spList)));
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("IllquidScrip ")
                && server.calls().get(0).endsWith("tcStartDate=15/12/2026 tcEndDate=15/12/2026 lcMenuname=Illiquid Scrip Details"));
    }

    @Test
    public void aScripWithoutHaircutStillShowsTheReport() throws Exception {
        misMenu().findViewById(R.id.btnIlliquid).performClick();
        IlliquidScripDetails report = waitForStarted(IlliquidScripDetails.class);
        Path data = Paths.get(System.getProperty("backoffice.data"));
        Path tmp = Files.createTempDirectory("illiquid");
        String reply = Files.readString(data.resolve("IllquidScrip.txt")).trim();
        // replaceFirst swaps only the first VARHAIRCUT of 0.5, the one shown as 0.5000 for scrip
        // 532123; the reply file keeps the server's IllquidScrip spelling.
        Files.writeString(tmp.resolve("IllquidScrip.txt"), reply.replaceFirst("\"VARHAIRCUT\":\"0.5\"", "\"VARHAIRCUT\":null"));
        // The server is pointed at the copy after the screen has opened, so the Submit reply comes
        // from it.
        server.setDataDir(tmp);
        report.findViewById(R.id.imgSubmit).performClick();
        String rows = rows(report.findViewById(R.id.spList));
        // A null haircut shows as 0.0000 and the rest of the row is unchanged.
        assertTrue(rows, rows.startsWith("532123 0.0000 Y N N 18.65 SUNRISE AGRO INDUSTRIES LTD\n"));
    }
}
