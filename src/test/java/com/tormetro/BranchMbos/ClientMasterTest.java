/*
 * Covers the Client Master flow. lookedUp logs in with rights, opens the lookup screen from the
 * master menu and submits a client code. detail waits for the tile panel, clears the recorded
 * calls and opens one tile's screen. Each test then reads that screen's text fields or its list
 * rows, and listed polls until the expected row count arrives. A lookup of an unknown code checks
 * that the server's message is shown and that the tile panel stays hidden.
 */
package com.tormetro.BranchMbos;

import static com.tormetro.BranchMbos.LimitRequestTest.rows;
import static com.tormetro.BranchMbos.LimitRequestTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormetro.Common.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** Master's Client Master: the lookup of one client, then each detail tile it opens. */
public class ClientMasterTest extends BackOfficeTest {

    private ClientMasterMain lookedUp(String client) throws Exception {
        SearchMenuTest.loggedInWithRights();
        Constants.MaskedCheck = "N"; // as the stored login reply leaves it: PAN and mobile shown in full
        MasterMenusReport menu = Robolectric.buildActivity(MasterMenusReport.class).setup().get();
        menu.findViewById(R.id.btnClientMAster).performClick();
        ClientMasterMain main = waitForStarted(ClientMasterMain.class);
        ((EditText) main.findViewById(R.id.txtselClientDet)).setText(client);
        // Returns right after the click without waiting, so each caller waits itself, either for
        // the tile panel or for a dialog.
        main.findViewById(R.id.imgSubmit).performClick();
        return main;
    }

    /** The detail screen the tile opens after a lookup of A0001; the calls left are the detail screen's. */
    private <T extends Activity> T detail(int tile, Class<T> type) throws Exception {
        ClientMasterMain main = lookedUp("A0001");
        // Waiting for the panel first means the lookup reply has arrived before the calls are
        // cleared. Clearing earlier could leave the lookup request in the list the tests read.
        waitFor("the detail tiles", () -> main.findViewById(R.id.reportLayout).isShown());
        server.clearCalls();
        main.findViewById(tile).performClick();
        return waitForStarted(type);
    }

    /**
     * Reads a TextView's current text; an id that is not a TextView fails with a cast exception.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the list shows exactly count rows, then returns each row's text through
     * LimitRequestTest.rows.
     */
    private static List<String> listed(Activity screen, int id, int count) {
        ListView list = screen.findViewById(id);
        waitFor(count + " rows", () -> rows(list).size() == count);
        return rows(list);
    }

    @Test
    public void lookupOpensBankDetailsAndLogsTheView() throws Exception {
        ClientMasterBankDetails bank = detail(R.id.btnBankDetails, ClientMasterBankDetails.class);
        assertEquals("HDFC01 Savings HDFC Bank Ltd - Satellite 50100012345678 HDFC0000123",
                listed(bank, R.id.bankList, 2).get(0));
        // Opening a detail screen also sends one OptionHistory call. Its menu name carries the
        // screen and the client code, here "Bank Details for A0001".
        waitFor("the history call", () -> server.calls().size() == 1);
        assertTrue(server.calls().get(0), server.calls().get(0).startsWith("OptionHistory lcUserName=ADMIN")
                && server.calls().get(0).contains(" lcMenuName=Bank Details for A0001 "));
    }

    @Test
    public void clientInfoShowsTheClient() throws Exception {
        ClientMasterClientInfo info = detail(R.id.btnClientInfo, ClientMasterClientInfo.class);
        assertEquals("Anil Kumar Sharma", text(info, R.id.txtfullName));
        assertEquals("ABKPS1234F", text(info, R.id.txtPanNo));
        assertEquals("12/04/2019", text(info, R.id.txtdateofOpening));
        assertEquals("14/06/1978", text(info, R.id.txtDob));
        assertEquals("Ahmedabad Main", text(info, R.id.txtBranchName));
        assertEquals("9824012345", text(info, R.id.txtmobileNo));
    }

    @Test
    public void clientInfoShowsTheBranchAddressInOrder() throws Exception {
        ClientMasterClientInfo info = detail(R.id.btnClientInfo, ClientMasterClientInfo.class);
        // The address parts are joined with single spaces, in the order the reply gives them.
        assertEquals("3rd Floor, Shivalik Plaza Ambawadi Ahmedabad", text(info, R.id.txtBranchAddress));
    }

    @Test
    public void fatcaDetailsShowTheDeclaration() throws Exception {
        ClientMasterFatcaDetails fatca = detail(R.id.btnFatcaDetails, ClientMasterFatcaDetails.class);
        assertEquals("ABKPS1234F", text(fatca, R.id.txtPan));
        assertEquals("14/06/1978", text(fatca, R.id.txtdateofBirth));
        assertEquals("Ramesh Chand Sharma", text(fatca, R.id.txtfhName));
        assertEquals("Service", text(fatca, R.id.txtOccupation));
    }

    @Test
    public void nomineeDetailsShowTheNominee() throws Exception {
        ClientMasterNomineeDetails nominee = detail(R.id.btnNomineeDet, ClientMasterNomineeDetails.class);
        assertEquals("Mrs. Sunita Sharma", text(nominee, R.id.txtNomineName));
        assertEquals("Spouse", text(nominee, R.id.txtRelationship));
        assertEquals("20/02/1981", text(nominee, R.id.txtDOB));
    }

    @Test
    public void dpDetailsListTheAccounts() throws Exception {
        ClientMasterDpDetails dp = detail(R.id.btnDpDetails, ClientMasterDpDetails.class);
        // Only the leading fields of row 1, the second of the two accounts, are checked.
        assertTrue(listed(dp, R.id.listDp, 2).get(1).startsWith("IN30123456789012 IN301234"));
    }

    @Test
    public void segmentDetailsListTheSegments() throws Exception {
        ClientMasterSegmentDetails segments = detail(R.id.btnSegmentDetails, ClientMasterSegmentDetails.class);
        String bse = listed(segments, R.id.listSegment, 3).get(2);
        // The third segment row is inactive, and its activation reason follows in "Act/De-Act
        // Reason : ..." text.
        assertTrue(bse, bse.startsWith("BSE Capital Inactive") && bse.contains("Act/De-Act Reason : Client request"));
    }

    @Test
    public void extraDetailsListTheCharges() throws Exception {
        ClientMasterExtraDetails extra = detail(R.id.btnExtraDetails, ClientMasterExtraDetails.class);
        assertTrue(listed(extra, R.id.listExtra, 2).get(0).contains("Description : DP Charges"));
    }

    @Test
    public void familyGroupListsTheMembers() throws Exception {
        ClientMasterFamilyGroup family = detail(R.id.btnFamilyGroup, ClientMasterFamilyGroup.class);
        assertTrue(listed(family, R.id.lstFamilyList, 3).get(2).contains("Karan Sharma"));
    }

    @Test
    public void brokerageShowsJobbingAndDeliveryRates() throws Exception {
        ClientMasterBrokerageMain brokerage = detail(R.id.btnBrockDet, ClientMasterBrokerageMain.class);
        // The jobbing and delivery pages are separate fragments, each holding a list with id
        // lstJobing. The wait therefore requires both lists to have two rows before either is
        // read.
        waitFor("the rates", () -> rows(shown(brokerage, ClmJobingFragment.class).getView().findViewById(R.id.lstJobing)).size() == 2
                && rows(shown(brokerage, ClmDeliveryFragment.class).getView().findViewById(R.id.lstJobing)).size() == 2);
        List<String> jobbing = rows(shown(brokerage, ClmJobingFragment.class).getView().findViewById(R.id.lstJobing));
        List<String> delivery = rows(shown(brokerage, ClmDeliveryFragment.class).getView().findViewById(R.id.lstJobing));
        // Each row reads as the exchange, then two rates with six decimals.
        assertEquals(Arrays.asList("NSE 0.030000 0.010000", "BSE 0.030000 0.010000"), jobbing);
        assertTrue(delivery.get(1), delivery.get(1).startsWith("BSE 0.250000 0.050000"));
    }

    @Test
    public void unknownClientGetsTheServerMessage() throws Exception {
        ClientMasterMain main = lookedUp("Z9999");
        // The dialog shows the server's own message text for the unknown code.
        assertEquals("Client Z9999 not found", message(waitForDialog()));
        // A failed lookup leaves the tile panel hidden, so no detail screen can be opened.
        assertFalse(main.findViewById(R.id.reportLayout).isShown());
    }
}
