/*
 * Tests the home screen's report search. It rebuilds a logged-in session whose menu rights come
 * from a stored GetMenuList reply, types into the search box and reads the filtered list. It then
 * taps a row to check which screen opens and whether a server call comes first. loggedInWithRights
 * is package-visible and static, and other screen tests reuse it as their login step.
 */
package com.tormetro.BranchMbos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The search menu of the home screen: typing filters the reports, a tap opens the one tapped. */
public class SearchMenuTest extends BackOfficeTest {

    /**
     * The session after login and firm choice, with the rights GetMenuList's stored reply grants
     * and no tip or alert pending for the home menu (another test may have left one).
     */
    static void loggedInWithRights() throws Exception {
        // The three resets below keep the home menu from opening a tip, alert or version dialog
        // over the screen under test.
        loggedIn();
        Constants.AlertMessage = "";
        Constants.TipOfDayMsg = "";
        Constants.showVersionAlert = false;
        // The backoffice.data system property must name the directory holding the stored replies,
        // or building the path fails.
        String reply = new String(Files.readAllBytes(
                Paths.get(System.getProperty("backoffice.data"), "GetMenuList.txt")), "UTF-8");
        // Each quoted all-digit NASPUNIQUEID value becomes one right, in file order with
        // duplicates kept; a value with spaces around the colon would not match.
        Matcher m = Pattern.compile("\"NASPUNIQUEID\":\"(\\d+)\"").matcher(reply);
        Constants.menuList = new ArrayList<>();
        while (m.find()) {
            Constants.menuList.add(m.group(1));
        }
    }

    private SearchMenus search(String typed) throws Exception {
        loggedInWithRights();
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.searchMenu).performClick();
        SearchMenus search = waitForStarted(SearchMenus.class);
        ((EditText) search.findViewById(R.id.search)).setText(typed);
        // Idling lets the text watcher's filter run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /**
     * Items are cast to String, so the list's adapter must hold strings.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static void tap(ListView list, int position) {
        // The row view comes from the adapter itself, and the row id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedTextFiltersAndTapCallsTheServerFirst() throws Exception {
        SearchMenus search = search("Reports");
        ListView list = search.findViewById(R.id.masterList);
        assertEquals(Arrays.asList("CDSL Reports", "NSDL Reports"), rows(list));

        tap(list, 1);
        NSDLMenus nsdl = waitForStarted(NSDLMenus.class);
        // Tapping NSDL Reports first sends getNSDLHoldingUI for branch 01, then keeps the reply in
        // Constants.ServiceResp before the menu opens.
        assertEquals(Arrays.asList("getNSDLHoldingUI lcBranchId=01"), server.calls());
        assertTrue(Constants.ServiceResp.startsWith("99~~{\"GT\":[{\"CDPID\":\"IN301234\""));
        assertTrue(nsdl.findViewById(R.id.btnNSDLHolding).isShown());
    }

    @Test
    public void reportWithoutLookupOpensAtOnce() throws Exception {
        SearchMenus search = search("Ultimate");
        ListView list = search.findViewById(R.id.masterList);
        assertEquals(Arrays.asList("Client Ultimate Delivery", "Scrip Ultimate Delivery"), rows(list));

        tap(list, 1);
        // Scrip Ultimate Delivery needs no lookup, so no call is made and the tapped title is
        // passed on to the report.
        assertTrue(server.calls().isEmpty());
        UltimateDelMain report = waitForStarted(UltimateDelMain.class);
        assertEquals("Scrip Ultimate Delivery", ((TextView) report.findViewById(R.id.toolTitlenew)).getText().toString());
    }

    @Test
    public void aDepositoryRightShowsNoGlobalNetOutstandingReport() throws Exception {
        // CLERK's rights (GetMenuList@lcUserName=CLERK.txt): CDSL right 2836 holds the digits of
        // the Global id 283 but grants no Global report.
        loggedInWithRights();
        // This fixed set of rights replaces the one loaded from the stored reply, so only these
        // ids grant reports.
        Constants.menuList = new ArrayList<>(Arrays.asList("160", "200", "211", "224", "2586", "2836", "2904"));
        MenusActivity home = Robolectric.buildActivity(MenusActivity.class).setup().get();
        home.findViewById(R.id.searchMenu).performClick();
        SearchMenus search = waitForStarted(SearchMenus.class);
        ((EditText) search.findViewById(R.id.search)).setText("Cash");
        shadowOf(Looper.getMainLooper()).idle();
        // Of the reports matching Cash, only Client Notional Cash survives these rights.
        assertEquals(Arrays.asList("Client Notional Cash"), rows(search.findViewById(R.id.masterList)));
    }
}
