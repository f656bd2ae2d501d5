/*
 * Shows a searchable list of menu entries built from the ids in Constants.menuList, and opens the
 * chosen report either at once or after a ksoap2 web-service call. menuCheck turns ids into sorted
 * labels, the adapter shows them, and the search box narrows them through the adapter's filter. A
 * tap stores the label in MenuName and disables the list. It then either starts a screen or builds
 * a PropertyInfo array for initiateSerViceCall, which calls the service on a worker thread.
 * fileHandler reads the reply on the main looper and, on success, puts it in Constants.ServiceResp
 * and opens the screen matched by MenuName; otherwise it shows an alert, and a back press makes a
 * late reply be dropped.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CustAdaSubMenu;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as its own item-click listener, since onCreate registers this activity on the list and
 * onItemClick receives each tap. The fields below are shared by the click handler, the request
 * builders and the callbacks posted back from the worker thread, so a reply is read through
 * whatever MenuName and checkbackpressed hold when it arrives.
 */
public class SearchMenus extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The report list. It is disabled on every tap and enabled again by the direct-launch cases,
     * by catch blocks, or by the dialogs and callbacks that end a request, which keeps MenuName
     * from changing while a reply is pending.
     */
    ListView listView;
    /**
     * MenuName is the label of the last tapped row and is read again by getHoldingUI and by the
     * success branch of fileHandler to pick the target screen. checkbackpressed starts empty, is
     * set to start by the request builders and to stop by onBackPressed. The worker thread tests
     * it for stop before it handles a reply.
     */
    String MenuName,checkbackpressed="";
    /**
     * Adapter over MastMenuList; its filter method receives the lowercased search text on every
     * edit of the search box.
     */
    CustAdaSubMenu custAdaSubMenu;
    /**
     * Sorted labels produced by menuCheck; onItemClick indexes this list with the tapped position
     * to get MenuName.
     */
    List<String> MastMenuList;
    EditText editsearch;
    /**
     * Spinner started when a request begins and stopped by the dialogs, callbacks and catch blocks
     * that end it; the direct-launch cases stop it too, although they never start it.
     */
    RotateLoading progressBar1;
    /**
     * Intent field reused by each branch of the success switch in fileHandler; the direct-launch
     * cases in onItemClick declare a local of the same name, which shadows this field inside those
     * blocks.
     */
    Intent it;
    String selector="";
    /**
     * Name of the SharedPreferences file that the logout confirmation in showPopup clears in full.
     */
    public String MyPREFERENCES = "LoginPref";
    /**
     * Inflates the layout, binds the list, search box and spinner, builds the menu, wires the
     * filter, then blanks four shared Constants fields. Everything after setContentView sits in
     * one try whose catch only reads the message, so an exception part-way leaves the remaining
     * steps undone and the screen partly wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_menus);
        try {
            listView = (ListView) findViewById(R.id.masterList);
            editsearch = (EditText) findViewById(R.id.search);
            progressBar1 = (RotateLoading) findViewById(R.id.basic);
            // menuCheck assigns a new list to MastMenuList itself, so this first list is replaced
            // at once. The adapter must be built after menuCheck, or it would hold this empty list
            // instead of the one with entries.
            MastMenuList=new ArrayList<String>();
            menuCheck();
            custAdaSubMenu = new CustAdaSubMenu(this, MastMenuList);
            listView.setAdapter(custAdaSubMenu);
            listView.setOnItemClickListener(this);
            // Only afterTextChanged does any work. It re-reads the whole box instead of using the
            // change offsets, so typing, deleting and pasting all lead to the same full re-filter.
            editsearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    charSequence.toString().equals("");
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Lowercased with the device's default locale before filtering; an empty
                        // box passes an empty string to the adapter's filter. An exception thrown
                        // while filtering is caught here and goes no further than this callback.
                        String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                        custAdaSubMenu.filter(text);
                    }catch (Exception ex)
                    {ex.getMessage();}
                }
            });
            // Blanks shared fields that the launch paths of this screen set later, so whatever
            // they held before this screen was created does not carry into the first report opened
            // from here.
            Constants.ReportName="";
            Constants.ToolbarName="";
            Constants.selClientCode="";
            Constants.lastSelClient="";


        }catch (Exception e)
        {e.getMessage();
        }
    }
    /**
     * Builds the visible menu from the ids in Constants.menuList. Every test needs the exact id.
     * The four boolean flags make each Global entry appear at most once,
     * however many ids match it. Ids handled by the switch add their entries once per occurrence,
     * so a duplicate id gives a duplicate menu line. An empty menuList gives an empty menu.
     */
    private void menuCheck(){
        try {
            String temp="";
            // A new list on each call, so calling menuCheck again rebuilds the menu rather than
            // appending to it. onCreate depends on this new reference being the one passed to the
            // adapter afterwards.
            MastMenuList=new ArrayList<String>();
            // The four flags are local to one call, so the at-most-once rule holds within one
            // rebuild and starts over on the next.
            Boolean cashAdded=false,drvAdded=false,sCashAdded=false,sDrvAdded=false;
            // The depository entries are tested with contains on the whole list before the loop,
            // so their ids' positions in menuList do not matter. Any one of the three ids is
            // enough, and further matching ids add nothing more.
            if (Constants.menuList.contains("2834") || Constants.menuList.contains("2835") ||Constants.menuList.contains("2836")){
                MastMenuList.add("CDSL Reports");
            }
            if (Constants.menuList.contains("2837") || Constants.menuList.contains("2838") ||Constants.menuList.contains("2839")){
                MastMenuList.add("NSDL Reports");
            }
            // Walks the ids in order, checking each against the four Global groups and then
            // against the switch. Example: menuList of 235, 1315, 229. 235 adds Client Global Cash
            // Net O/s and sets cashAdded, 1315 is skipped by the flag, and 229 adds both Client
            // Cash Trades and Client Derivative Trades.
            for (int i = 0; i < Constants.menuList.size(); i++) {
                temp=Constants.menuList.get(i);
                // These are exact tests on one id. The flag is checked first, so once an entry is
                // added, later matching ids are skipped.
                if (cashAdded==false && (temp.equals("235") || temp.equals("237") || temp.equals("1315"))) {
                    MastMenuList.add("Client Global Cash Net O/s");
                    cashAdded=true;
                }
                if (drvAdded==false && (temp.equals("1338") || temp.equals("1453") || temp.equals("239") || temp.equals("1498"))) {
                    MastMenuList.add("Client Global Derivative Net O/s");
                    drvAdded=true;
                }
                if (sCashAdded==false && (temp.equals("281")|| temp.equals("283"))) {
                    MastMenuList.add("Scrip Global Cash Net O/s");
                    sCashAdded=true;
                }
                if (sDrvAdded==false && (temp.equals("2483")||temp.equals("2485")||temp.equals("285"))){
                    MastMenuList.add("Scrip Global Derivative Net O/s");
                    sDrvAdded=true;
                }


                // Exact string match on the id. Ids not listed here, including those of the Global
                // groups and the depository checks, leave the switch without adding anything. Each
                // label added here must equal a case label in onItemClick, and for request entries
                // also one in fileHandler, character for character, or the tap matches no case.
                switch (temp) {
                    case "1903":
                        MastMenuList.add("Financial Statement");
                        break;

                    case "1913":
                        MastMenuList.add("Portfolio Returns Percentage");
                        break;


                    case "1007":
                        MastMenuList.add("Client Ultimate Delivery");
                        break;

                    case "1008":
                        MastMenuList.add("Scrip Ultimate Delivery");
                        break;

                    // One id adds two entries, one per segment. Both later open NTradesUI and
                    // differ only in the Constants.TradeMenuName value that onItemClick writes
                    // first.
                    case "229":
                        MastMenuList.add("Client Cash Trades");
                        MastMenuList.add("Client Derivative Trades");
                        break;

                    case "276":
                        MastMenuList.add("Scrip Cash Trades");
                        MastMenuList.add("Scrip Derivative Trades");
                        break;

                    case "1261":
                        MastMenuList.add("Form 10DB");
                        break;

                    case "228":
                        MastMenuList.add("Client Span Margin Breakup");
                        break;

                    case "1778":
                        MastMenuList.add("Scrip Span Margin Breakup");
                        break;

                    case "2559":
                        MastMenuList.add("Short Term Long Term");
                        break;

                    case "1834":
                        MastMenuList.add("Future Purchase Blocked");
                        break;

                    case "1780":
                        MastMenuList.add("NBFC Funding");
                        break;

                    case "1277":
                        MastMenuList.add("Client Master");
                        break;

                    case "340":
                        MastMenuList.add("Client Wise Brokerage");
                        break;

                    case "538":
                        MastMenuList.add("Trial Balance Report");
                        break;

                    case "200":
                        MastMenuList.add("Current Status Report");
                        break;

                    case "306":
                        MastMenuList.add("Live Obligation");
                        break;

                    case "160":
                        MastMenuList.add("Bill Summary");
                        break;

                    case "1234":
                        MastMenuList.add("Probable Shortage");
                        break;

                    case "996":
                        MastMenuList.add("Client Opening Date");
                        break;

                    case "1332":
                        MastMenuList.add("Zone Wise Brokerage");
                        break;

                    case "1320":
                        MastMenuList.add("Region Wise Brokerage");
                        break;

                    case "991":
                        MastMenuList.add("Family Wise Brokerage");
                        break;

                    case "1990":
                        MastMenuList.add("Team Leader Wise Brokerage");
                        break;

                    case "1986":
                        MastMenuList.add("RM Wise Brokerage");
                        break;

                    case "1369":
                        MastMenuList.add("Dealer Wise Brokerage");
                        break;

                    case "339":
                        MastMenuList.add("Scrip Wise Brokerage");
                        break;

                    case "346":
                        MastMenuList.add("Daily Wise Brokerage");
                        break;

                    // Also adds a pair. Once the getGlobalRptUI reply arrives, fileHandler opens
                    // NCSUI for the cash label and NDSUI for the derivative label.
                    case "211":
                        MastMenuList.add("Client Notional Cash");
                        MastMenuList.add("Client Notional Derivative");
                        break;

                    case "264":
                        MastMenuList.add("Scrip Notional Cash");
                        MastMenuList.add("Scrip Notional Derivative");
                        break;

                    case "2586":
                        MastMenuList.add("Client Snap Shot");
                        break;

                    case "2780":
                        MastMenuList.add("Live Statistics");
                        break;

                    case "2418":
                        MastMenuList.add("Stock Limit Details");
                        break;

                    case "2432":
                        MastMenuList.add("Illquid Scrip Details");
                        break;

                    case "2656":
                        MastMenuList.add("SEBI MTF Report");
                        break;

                    case "2688":
                        MastMenuList.add("Delayed Payment Charges");
                        break;

                    case "2111":
                        MastMenuList.add("Contract Note");
                        break;

                    case "224":
                    MastMenuList.add("Client Interest Report");
                    break;

                    case "1541":
                    MastMenuList.add("Margin Status Declaration");
                    break;

                    case "1154":
                    MastMenuList.add("Span Margin Concentration");
                    break;

                    case "548":
                    MastMenuList.add("Actual Profit/Loss");
                    break;

                    case "2868":
                     MastMenuList.add("Limit Request");
                     break;

                    case "2842":
                        MastMenuList.add("Management Dashboard");
                    break;

                    case "2869":
                        MastMenuList.add("IPV Details");
                        break;

                    case "2883":
                        MastMenuList.add("Pledge Stocks");
                        break;

                    case "2531":
                        MastMenuList.add("Request Stocks");
                        break;

                    case "2376":
                        MastMenuList.add("Payment Request");
                        break;

                    case "1695":
                        MastMenuList.add("Stock Across Categories");
                        break;
                    case "2904":
                        MastMenuList.add("Real Family Financial Statement");
                        break;

                    case "2905":
                        MastMenuList.add("Real Family Cash Portfolio");
                        break;

                    case "2907":
                        MastMenuList.add("Real Family Cash Net Outstanding");
                        break;

                    case "2908":
                        MastMenuList.add("Real Family Derivative Outstanding");
                        break;

                    case "374":
                        MastMenuList.add("Family wise Financial Balance");
                        break;

                    case "2898":
                        MastMenuList.add("Pledge Repledge Valuation");
                        break;

                    case "882":
                        MastMenuList.add("Sub-Family wise Financial Balance");
                        break;

                    case "2918":
                        MastMenuList.add("Refer a Friend");
                        break;

                    case "2919":
                        MastMenuList.add("ITR Form");
                        break;

                    case "2922":
                        MastMenuList.add("Circulars");
                        break;
                    case "2927":
                        MastMenuList.add("Expected Payin Payout");
                        break;
                    case "2928":
                        MastMenuList.add("Peak Margin Shortfall");
                        break;
                    // This id is matched but adds no entry to the menu.
                    case "1156":
                        break;

                }

                // Sorting runs after every id instead of once at the end, so the list is sorted
                // whenever the loop finishes. An empty menuList never enters the loop and leaves
                // the list empty. String natural order is case sensitive: Family Wise Brokerage
                // sorts before Family wise Financial Balance because W (87) is below w (119). The
                // earlier example ends as Client Cash Trades, Client Derivative Trades, Client
                // Global Cash Net O/s.
                Collections.sort(MastMenuList);
            }

        }catch (Exception e)
        {e.getMessage();}
    }
    /**
     * Turns a tap into one of two flows. Direct cases write any shared Constants value the next
     * screen needs, start it and re-enable the list. Request cases start the spinner, keep the
     * list disabled and call a builder that ends in initiateSerViceCall; the screen opens later
     * from fileHandler. pos indexes MastMenuList directly.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

        // Set before anything else because getHoldingUI and fileHandler read MenuName later; an
        // out-of-range pos would throw here, before the list is disabled.
        MenuName=MastMenuList.get(pos);
        // Disabled at once so a second tap cannot replace MenuName while a reply is outstanding;
        // each case below is what enables it again.
        listView.setEnabled( false );
        switch (MenuName) {

            // Both financial statements send the same getFinStmtUI request. fileHandler tells them
            // apart by MenuName and gives each its own toolbar title on FinancialUI.
            case "Financial Statement":
            case "Real Family Financial Statement":

                try {
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceCall("getFinStmtUI");  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Client Ultimate Delivery":

                try {
                    // There is no network step on this path. The list is enabled again before and
                    // after startActivity, so it is usable when the user returns from
                    // UltimateDelMain.
                    progressBar1.stop();
                    listView.setEnabled( true );
                    // Client and Scrip Ultimate Delivery open the same UltimateDelMain screen;
                    // only the toolbar name written to Constants.ToolbarName beforehand differs.
                    Constants.ToolbarName="Client Net Final Delivery";
                    Intent it = new Intent(SearchMenus.this,UltimateDelMain.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();}
                break;

            case "Scrip Ultimate Delivery":

                try {
                    progressBar1.stop();
                    listView.setEnabled( true );
                    Constants.ToolbarName="Scrip Net Final Delivery";
                    Intent it = new Intent(SearchMenus.this,UltimateDelMain.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();}
                break;

            case "Contract Note":

                try {
                    progressBar1.stop();
                    listView.setEnabled( true );
                    // ContractNoteUI also serves Margin Status Declaration; the ToolbarName
                    // written here is what differs between the two launches.
                    Constants.ToolbarName="Contract Note";
                    Intent it = new Intent(SearchMenus.this,ContractNoteUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Portfolio Returns Percentage":

                try {
                    progressBar1.stop();
                    listView.setEnabled( true );
                    Constants.ToolbarName="Client Portfolio Percentage";
                    Intent it = new Intent(SearchMenus.this,PortfolioUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Client Cash Trades":

                try {
                    progressBar1.stop();
                    listView.setEnabled( true );
                    // NTradesUI is opened for all four trade entries. Constants.TradeMenuName
                    // carries Cash, Derivative, Scrip Cash or Scrip Derivative and is written
                    // before startActivity.
                    Constants.TradeMenuName="Cash";
                    Intent it = new Intent(SearchMenus.this,NTradesUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Client Derivative Trades":

                try {
                    progressBar1.stop();
                    Constants.TradeMenuName="Derivative";
                    Intent it = new Intent(SearchMenus.this,NTradesUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Scrip Cash Trades":

                try {
                    progressBar1.stop();
                    listView.setEnabled( true );
                    Constants.TradeMenuName="Scrip Cash";
                    Intent it = new Intent(SearchMenus.this,NTradesUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Scrip Derivative Trades":

                try {
                    progressBar1.stop();
                    Constants.TradeMenuName="Scrip Derivative";
                    Intent it = new Intent(SearchMenus.this,NTradesUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Form 10DB":

                try {
                    progressBar1.stop();
                    listView.setEnabled( false );
                    Intent it = new Intent(SearchMenus.this,Form10DB.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Client Span Margin Breakup":

                try {
                    progressBar1.stop();
                    // Both span margin breakups share SpanMarginReport and are told apart only by
                    // the ToolbarName string set here.
                    Constants.ToolbarName="Client Span Margine Breakup";
                    Intent it = new Intent(SearchMenus.this,SpanMarginReport.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage(); progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Scrip Span Margin Breakup":

                try {
                    progressBar1.stop();
                    Constants.ToolbarName="Scrip Span Margine Breakup";
                    Intent it = new Intent(SearchMenus.this,SpanMarginReport.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Short Term Long Term":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,ShortLongTermUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Future Purchase Blocked":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,FuturePurchaseMain.class);
                    listView.setEnabled( true );
                    startActivity(it);}
                catch (Exception e){e.getMessage();
                progressBar1.stop();
                listView.setEnabled( true );}
                break;

            case "NBFC Funding":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,NBFCFundingMain.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Client Master":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,ClientMasterMain.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Live Obligation":

                try {
                    // Goes through ServiceLiveObligation, which sends getExchangeObligation; on a
                    // 99~ reply fileHandler opens LiveObligation.
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceLiveObligation();  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "CDSL Reports":
            case "NSDL Reports":
                try {
                    // The depository path sets the flag here because getHoldingUI, unlike the
                    // other builders, does not. It sends Constants.DpBranchID rather than the
                    // ConBranchId used by the other requests.
                    checkbackpressed="start";
                    progressBar1.start();
                    getHoldingUI(Constants.DpBranchID);
              }
                catch (Exception e){e.getMessage();}
                    break;

                case "Client Opening Date":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,ClientOpeningUi.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Client Snap Shot":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,RakshakMain.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Stock Limit Details":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,StockLimitDetails.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Illquid Scrip Details":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,IlliquidScripDetails.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            case "Delayed Payment Charges":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,DelayedPaymentRep.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;


                case "Client Interest Report":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,ClientInterestReport.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

             case "Margin Status Declaration":

                try {
                    progressBar1.stop();
                    Constants.ToolbarName="Margin Status Declaration";
                    // Reuses the ContractNoteUI screen; the toolbar name is the only input set
                    // here that separates it from Contract Note.
                    Intent it = new Intent(SearchMenus.this,ContractNoteUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
            break;

                case "Pre Client Opening Status":

                try {
                    // Sends LDCCMInwardDetails through ServiceCallClientInward; a 99~ reply opens
                    // ClientInwardReport.
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceCallClientInward();  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "Limit Request":

                try {
                    // Sends GetLimitType through ServiceCallLimitReq; a 99~ reply opens
                    // LimitRequestReport.
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceCallLimitReq();  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "Span Margin Concentration":

                try {
                    progressBar1.stop();
                    Constants.ToolbarName="Span Margin Concentration";
                    // SpanMarginConcentration serves both concentration labels here, which differ
                    // only in the ToolbarName written before the launch.
                    Intent it = new Intent(SearchMenus.this,SpanMarginConcentration.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
            break;

                case "Scrip Margin Concentration":

                try {
                    progressBar1.stop();
                    Constants.ToolbarName="Scrip Margin Concentration";
                    Intent it = new Intent(SearchMenus.this,SpanMarginConcentration.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "IPV Details":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,IPVDetailsUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "Pledge Stocks":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,POAPledgeUI.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "Request Stocks":

                try {
                    progressBar1.stop();
                    Intent it = new Intent(SearchMenus.this,UnPledgeMain.class);
                    startActivity(it);
                    listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                    progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "Payment Request":

                    try {
                        progressBar1.stop();
                        Intent it = new Intent(SearchMenus.this,PaymentRequestMain.class);
                        startActivity(it);
                        listView.setEnabled( true );  }
                    catch (Exception e){e.getMessage();
                        progressBar1.stop();
                        listView.setEnabled( true );}
                    break;

                case "Stock Across Categories":

                    try {
                        progressBar1.stop();
                        Intent it = new Intent(SearchMenus.this,StockAcrossCategory.class);
                        startActivity(it);
                        listView.setEnabled( true );  }
                    catch (Exception e){e.getMessage();
                        progressBar1.stop();
                        listView.setEnabled( true );}
                    break;

                case "Pledge Repledge Valuation":

                    try {
                        progressBar1.stop();
                        Intent it = new Intent(SearchMenus.this,PledgeRepledgeValUserInput.class);
                        startActivity(it);
                        listView.setEnabled( true );  }
                    catch (Exception e){e.getMessage();
                        progressBar1.stop();
                        listView.setEnabled( true );}
                    break;

                case "ITR Form":

                    try {
                        progressBar1.stop();
                        Intent it = new Intent(SearchMenus.this,ITRReturnReport.class);
                        startActivity(it);
                        listView.setEnabled( true );  }
                    catch (Exception e){e.getMessage();
                        progressBar1.stop();
                        listView.setEnabled( true );}
                    break;

                case "Management Dashboard":

                    try {
                        // Sends HO_ManagementDashboard; a 99~ reply opens RakshakDashboardMain.
                        progressBar1.start();
                        listView.setEnabled( false );
                        ServiceCallRakshakDashboard();  }
                    catch (Exception e){e.getMessage();
                        progressBar1.stop();
                        listView.setEnabled( true );}
                    break;

            //GetRealFamilymenu
            case "Real Family Cash Portfolio":
                try {
                    progressBar1.start();
                    listView.setEnabled( false );
                    // Calls initiateSerViceCall directly with an empty parameter array, so this
                    // path neither hides the keyboard nor sets checkbackpressed to start. A 99~
                    // reply opens FamilyPortfolioUI.
                    initiateSerViceCall("getRealFamilymenu", new PropertyInfo[0]);  }
                catch (Exception e){e.getMessage();               progressBar1.stop();
                    listView.setEnabled( true );}
                break;


            // Every label in this group sends the same getGlobalRptUI request with the same twelve
            // parameters. Only MenuName, read again in fileHandler, decides which screen and
            // toolbar the reply goes to, so a label added here also needs a case in that switch.
            case "Actual Profit/Loss":
            case "SEBI MTF Report":
            case "Client Notional Cash":
            case "Client Notional Derivative":
            case "Scrip Notional Cash":
            case "Scrip Notional Derivative":
            case "Client Global Cash Net O/s":
            case "Client Global Derivative Net O/s":
            case "Client Wise Brokerage":
            case "Bill Summary":
            case "Probable Shortage":
            case "Zone Wise Brokerage":
            case "Region Wise Brokerage":
            case "Family Wise Brokerage":
            case "Team Leader Wise Brokerage":
            case "RM Wise Brokerage":
            case "Scrip Wise Brokerage":
            case "Dealer Wise Brokerage":
            case "Live Statistics":
            case "Daily Wise Brokerage":
            case "Real Family Cash Net Outstanding":
                case "Real Family Derivative Outstanding":

                try {
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceCall("getGlobalRptUI");  }
                catch (Exception e){e.getMessage();               progressBar1.stop();
                    listView.setEnabled( true );}
                break;

            // The scrip global reports use getGlobalScripRptUI. Their replies open the same
            // GCNOSUI and GDNOSUI screens as the client global reports, each with its own toolbar
            // title.
            case "Scrip Global Cash Net O/s":
            case "Scrip Global Derivative Net O/s":

                try {
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceCall("getGlobalScripRptUI");  }
                catch (Exception e){e.getMessage();               progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                // These four send getRegionZoneList, and each reply opens TrialBalanceUI with a
                // different ToolbarName.
                case "Sub-Family wise Financial Balance":
                case "Family wise Financial Balance":
                case "Trial Balance Report":
                case "Current Status Report":

                try {
                    progressBar1.start();
                    listView.setEnabled( false );
                    ServiceCall("getRegionZoneList");  }
                catch (Exception e){e.getMessage();               progressBar1.stop();
                    listView.setEnabled( true );}
                break;

                case "Circulars":

                    try {
                        // Sends getCirculardetails through ServiceCallCircular; a 99~ reply opens
                        // CircularDetailsReport.
                        progressBar1.start();
                        listView.setEnabled( false );
                        ServiceCallCircular();}
                    catch (Exception e){e.getMessage();progressBar1.stop();listView.setEnabled( true );}
                break;

                case "Refer a Friend":

                 try {
                progressBar1.stop();
                Intent it = new Intent(SearchMenus.this,ReferFriend.class);
                startActivity(it);
                listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                progressBar1.stop();
                listView.setEnabled( true );}
                break;

                case "Expected Payin Payout":

                 try {
                progressBar1.stop();
                Intent it = new Intent(SearchMenus.this,ExpectedPayInPayoutUI.class);
                startActivity(it);
                listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                progressBar1.stop();
                listView.setEnabled( true );}
                break;

                case "Peak Margin Shortfall":

                 try {
                progressBar1.stop();
                Intent it = new Intent(SearchMenus.this,PeakMarginShortFall.class);
                startActivity(it);
                listView.setEnabled( true );  }
                catch (Exception e){e.getMessage();
                progressBar1.stop();
                listView.setEnabled( true );}
                break;


        }
    }

    /**
     * Builds the six-parameter getCirculardetails request from the login values and branch held in
     * Constants and hands it to initiateSerViceCall.
     */
    private void ServiceCallCircular() {
        try {
            // getCurrentFocus() returns null when no view has focus, and calling getWindowToken on
            // that throws. The catch absorbs it so the request below is still sent.
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }catch (Exception ex){ex.getMessage();}
        // Marks a request as running; the worker thread drops the reply only when this field reads
        // stop.
        checkbackpressed="start";
        PropertyInfo[] propertyInfo = {
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
        // Each setName string is the SOAP parameter name, and each value is read from Constants
        // when this method runs.
        propertyInfo[0].setName("lcDataString");
        propertyInfo[0].setValue(Constants.LD_ConStr);
        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(Constants.LD_UID);
        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(Constants.LD_PWD);
        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(Constants.ConLDFirmNum);
        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs);
        propertyInfo[5].setName("lcBranchId");
        propertyInfo[5].setValue(Constants.ConBranchId);
        initiateSerViceCall("getCirculardetails", propertyInfo);
    }

    /**
     * Sends the trimmed branch id as the only parameter to one of two holding services chosen by
     * MenuName: CDSL Reports calls getHoldingUI, and any other label calls getNSDLHoldingUI. A
     * null BranchId or MenuName throws here and ends in the caller's catch. A 99~ reply opens
     * CDSLMenus or NSDLMenus.
     */
    public void getHoldingUI(String BranchId ) {
        PropertyInfo[] propertyInfo = {

                new PropertyInfo(),

        };
        propertyInfo[0].setName("lcBranchId");
        propertyInfo[0].setValue(BranchId.trim());
        if(MenuName.equals("CDSL Reports")) {
            initiateSerViceCall("getHoldingUI", propertyInfo);
        }
        else {
            initiateSerViceCall("getNSDLHoldingUI", propertyInfo);
        }
    }


    /**
     * Builds the six-parameter HO_ManagementDashboard request from the login values and sends it;
     * the branch id is not among them.
     */
    private void ServiceCallRakshakDashboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }catch (Exception ex){ex.getMessage();}
        checkbackpressed="start";
        PropertyInfo[] propertyInfo = {
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
        propertyInfo[0].setName("lcUserName");
        propertyInfo[0].setValue(Constants.LD_UID);
        propertyInfo[1].setName("lcPassword");
        propertyInfo[1].setValue(Constants.LD_PWD);
        propertyInfo[2].setName("lcDataString");
        propertyInfo[2].setValue(Constants.LD_ConStr);
        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(Constants.ConLDFirmNum);
        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs);
        propertyInfo[5].setName("Parameter");
        // Passed as the string 0, whereas ServiceCall passes its zeros as int values.
        propertyInfo[5].setValue("0");
        initiateSerViceCall("HO_ManagementDashboard", propertyInfo);
    }
    /**
     * Four-parameter GetLimitType request with the login values and Constants.ConBranchId; no firm
     * number or financial year is sent.
     */
    private void ServiceCallLimitReq() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }catch (Exception ex){ex.getMessage();}
        checkbackpressed="start";
        PropertyInfo[] propertyInfo = {
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
        propertyInfo[0].setName("lcUserName");
        propertyInfo[0].setValue(Constants.LD_UID);
        propertyInfo[1].setName("lcPassword");
        propertyInfo[1].setValue(Constants.LD_PWD);
        propertyInfo[2].setName("lcDataString");
        propertyInfo[2].setValue(Constants.LD_ConStr);
        propertyInfo[3].setName("lcBranchId");
        propertyInfo[3].setValue(Constants.ConBranchId);
        initiateSerViceCall("GetLimitType", propertyInfo);
    }


    /**
     * Seven-parameter LDCCMInwardDetails request built from the login values, firm, financial year
     * and branch in Constants.
     */
    private void ServiceCallClientInward() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }catch (Exception ex){ex.getMessage();}
        checkbackpressed="start";
        PropertyInfo[] propertyInfo = {
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
        propertyInfo[0].setName("lcDataString");
        propertyInfo[0].setValue(Constants.LD_ConStr);
        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(Constants.LD_UID);
        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(Constants.LD_PWD);
        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(Constants.ConLDFirmNum);
        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs);
        propertyInfo[5].setName("lcBranchId");
        propertyInfo[5].setValue(Constants.ConBranchId);
        propertyInfo[6].setName("lcClientCode");
        // The client code is sent as an empty string, not a specific client.
        propertyInfo[6].setValue("");
        initiateSerViceCall("LDCCMInwardDetails", propertyInfo);
    }

    /**
     * Builds the thirteen-parameter getExchangeObligation request from login values, the branch,
     * today's date from Constants.ConTodayDate and fixed literals, and sends it.
     */
    private void ServiceLiveObligation() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }catch (Exception ex){ex.getMessage();}
        checkbackpressed="start";
        // Thirteen slots, indices 0 to 12. A new parameter needs a new slot here as well as its
        // setName and setValue, or the index throws ArrayIndexOutOfBoundsException.
        PropertyInfo[] propertyInfo = { 
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
                propertyInfo[0].setName("lcUserName");
        propertyInfo[0].setValue(Constants.LD_UID) ;
        propertyInfo[1].setName("lcPassword");
        propertyInfo[1].setValue(Constants.LD_PWD) ;
        propertyInfo[2].setName("lcDataString");
        propertyInfo[2].setValue(Constants.LD_ConStr) ;
        propertyInfo[3].setName("lcFirmNumber");
        propertyInfo[3].setValue(Constants.ConLDFirmNum) ;
        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs) ;
        propertyInfo[5].setName("lcTemporayString");
        propertyInfo[5].setValue("~forgetme") ;
        propertyInfo[6].setName("lcTransactionDate");
        propertyInfo[6].setValue(Constants.ConTodayDate) ;
        propertyInfo[7].setName("lcLocalOutPutDir");
        propertyInfo[7].setValue("") ;
        propertyInfo[8].setName("lcAppCalledFrom");
        propertyInfo[8].setValue("%@T^S-S(*&%") ;
        propertyInfo[9].setName("lcBranchCode");
        propertyInfo[9].setValue(Constants.ConBranchId) ;
        propertyInfo[10].setName("lbTurnOverOnStrikePrice");
        // Sent as a boolean value rather than a string.
        propertyInfo[10].setValue(false) ;
        propertyInfo[11].setName("lcExchange");
        // The exchange is sent as an empty string, as is the output directory above.
        propertyInfo[11].setValue("") ;
        propertyInfo[12].setName("lcComputerName");
        propertyInfo[12].setValue("LD Mobile") ;
        initiateSerViceCall("getExchangeObligation", propertyInfo);
    }

    /**
     * This is the shared parameter set for the report lookups getFinStmtUI, getGlobalRptUI,
     * getGlobalScripRptUI and getRegionZoneList. methodName is the web method to call. The
     * names given to setName must match the parameter names the web method expects.
     */
    private void ServiceCall(String methodName) {
     try {
         InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 0);
         }catch (Exception ex){ex.getMessage();}
        // Marks a request as running so that initiateSerViceCall passes the reply to fileHandler
        // unless a later back press sets stop.
        checkbackpressed="start";
        PropertyInfo[] propertyInfo = {
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
                new PropertyInfo(),
        };
                // Each value keeps its Java type: lndatasessionid and lnCloudcomputing go as int
                // 0, while the others are strings from Constants or empty strings.
                propertyInfo[0].setName("lcFirmNumber");
        propertyInfo[0].setValue(Constants.ConLDFirmNum);
        propertyInfo[1].setName("lcUserName");
        propertyInfo[1].setValue(Constants.LD_UID);
        propertyInfo[2].setName("lcPassword");
        propertyInfo[2].setValue(Constants.LD_PWD);
        propertyInfo[3].setName("lcDataString");
        propertyInfo[3].setValue(Constants.LD_ConStr);
        propertyInfo[4].setName("lcFinancialYear");
        propertyInfo[4].setValue(Constants.ConLDFinYrs);
        propertyInfo[5].setName("lcExtension");
        propertyInfo[5].setValue("");
        propertyInfo[6].setName("lcDatadirectory");
        propertyInfo[6].setValue("");
        propertyInfo[7].setName("lndatasessionid");
        propertyInfo[7].setValue(0);
        propertyInfo[8].setName("lcLoginDate");
        propertyInfo[8].setValue(Constants.ConTodayDate);
        propertyInfo[9].setName("lcBranchId");
        propertyInfo[9].setValue(Constants.ConBranchId);
        propertyInfo[10].setName("lcIpaddress");
        propertyInfo[10].setValue("");
        propertyInfo[11].setName("lnCloudcomputing");
        propertyInfo[11].setValue(0);
         initiateSerViceCall(methodName, propertyInfo);
    }

    /**
     * Runs the SOAP call off the main thread and sends the outcome back to it. The worker asks
     * AppStatus whether the internet is reachable. If it is, it calls AndroidUtils.callWebService
     * and passes the reply to fileHandler unless checkbackpressed is stop; if not, it shows a
     * one-button alert. All view changes from here are posted to the main looper.
     */
    private void initiateSerViceCall(String ServiceName, PropertyInfo[] propertyInfo) {

         // A plain Thread per call; only the disabled list stops a second call from starting while
         // one runs.
         new Thread(new Runnable() {
             public void run() {
                 // What the inner catches post to the main looper, since this thread may not
                 // touch views.
                 final Runnable unlock = new Runnable() {
                     @Override
                     public void run() {
                         progressBar1.stop();
                         listView.setEnabled( true );
                     }
                 };
                 try {
                     // The reachability check sits inside the outer try, so if it throws, the
                     // outer catch re-enables the list.
                     if (AppStatus.getInstance(SearchMenus.this).isInternetAccessible()) {
                 try {
                     // Blocks this worker thread until the service returns a String; fileHandler
                     // then decides from its content whether it is a success, a server message or
                     // a failure.
                     String resp = AndroidUtils.callWebService(ServiceName, propertyInfo);
                     Message msg = new Message();
                     msg.obj = resp;

                 // When the user has already gone back, the reply is dropped with no dialog and no
                 // navigation, so no screen is launched from the finished activity.
                 if (checkbackpressed.equals("stop")){

                 }
                 else {
                 fileHandler(resp);
                  }
                 }
                 catch (Exception exp) {
                  exp.getMessage();
                  // A failure inside the call stops the spinner and re-enables the list after 10
                  // ms, with no message to the user.
                  new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
                 }
                     } else {
                 try {
            // No connection: a non-cancelable alert is posted, and only its OK button stops the
            // spinner and enables the list, so the screen stays locked until the user dismisses
            // it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            AlertDialog alertDialog = new AlertDialog.Builder(SearchMenus.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("Internet Not Connected");
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {  public void onClick(DialogInterface dialog, int which) {
                    progressBar1.stop();
                    listView.setEnabled( true );
                    }});
                    alertDialog.show();
                           }    }, 10);}
        catch (Exception e) {
        e.getMessage();
        new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
    }
    }} catch (Exception e) {
        e.getMessage();
        // Outer fallback for anything the inner blocks did not catch, such as the reachability
        // check throwing; it re-enables the list but leaves the spinner as it is.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
        listView.setEnabled( true );
        }
        }, 10);
    }
    }

            // Classifies a reply string by content and reacts on the main looper. Transport
            // failures show a try-later alert, and a 99~ prefix is a success that stores the reply
            // and opens the screen matched by MenuName. 01~ is a server message shown without its
            // prefix, and anything else is shown as it is. Each branch releases the spinner and
            // list, at once or from the alert's OK button. It runs on the worker thread and only
            // posts work.
            private void fileHandler(String resp) {

                try {
                    // Plain string comparisons against known failure texts, mostly on the trimmed
                    // reply, with the hostname test using contains. Example:
                    // java.net.SocketTimeoutException matches, and a reply of only spaces trims to
                    // the empty string and matches too. A null reply throws at the first equals
                    // and ends in the catch at the bottom.
                    if (resp.equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") || resp.trim().equals("") || resp.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || resp.trim().equals("java.net.SocketTimeoutException") || resp.trim().contains("No address associated with hostname") ) {
                        // Posted with a 1000 ms delay, whereas the other branches use 50 ms.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            try{
                            AlertDialog alertDialog = new AlertDialog.Builder(SearchMenus.this).create();
                            alertDialog .setTitle("Alert");
                            alertDialog .setCancelable(false);
                            alertDialog .setMessage("Server cannot be connected\nPlease Try Later");
                            alertDialog .setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                               progressBar1.stop();
                               listView.setEnabled( true );
                            }});
                                alertDialog .show();
                            }catch (Exception e){
                            // If building or showing the dialog throws, the spinner and list are
                            // still released, so the screen does not stay locked without an OK
                            // button to press.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            progressBar1.stop();
                            listView.setEnabled( true );

                            }
                            }, 10);
                            }


                            }
                        }, 1000);


                    } else if (resp.trim().startsWith("99~")) {

                        // Success branch: the spinner and list are released before the switch, so
                        // they are freed even when MenuName matches no case.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                            progressBar1.stop();
                            listView.setEnabled( true );
                                // MenuName is read when this runnable runs, not when the request
                                // started; it still names the tapped entry because the list stayed
                                // disabled in between.
                                switch (MenuName) {
                              /*Financial*/   case "Financial Statement":
                                    // Constants.ServiceResp receives the whole reply, 99~ prefix
                                    // included. The Intent carries no extras, so this shared field
                                    // is the only place this method leaves the reply for the next
                                    // screen.
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Financial Statement";
                                    it = new Intent(SearchMenus.this, FinancialUI.class);
                                    startActivity(it);
                                    break;

                                    case "Real Family Financial Statement":
                                        Constants.ServiceResp = resp;
                                        Constants.ToolbarName = "Family Financial Statement";
                                        it = new Intent(SearchMenus.this, FinancialUI.class);
                                        startActivity(it);
                                        break;
                                /*CNS*/case "Client Notional Cash":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Client Notional Cash";
                                    it = new Intent(SearchMenus.this, NCSUI.class);
                                    startActivity(it);
                                    break;
                              /*ND*/  case "Client Notional Derivative":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Client Notional Derivative";
                                    it = new Intent(SearchMenus.this, NDSUI.class);
                                    startActivity(it);
                                    break;

                               /*SNC*/ case "Scrip Notional Cash":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Scrip Notional Cash";
                                    it = new Intent(SearchMenus.this, NCSUI.class);
                                    startActivity(it);
                                    break;

                               /*SND*/ case "Scrip Notional Derivative":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Scrip Notional Derivative";
                                    it = new Intent(SearchMenus.this, NDSUI.class);
                                    startActivity(it);
                                    break;
                                    /*RFCNOI*/case "Real Family Cash Net Outstanding":
                                        Constants.ToolbarName="Real Family Cash Net Outstanding";
                                        Constants.ServiceResp = resp;
                                        it = new Intent(SearchMenus.this, GCNOSUI.class);
                                        startActivity(it);
                                        break;
                                    /*RFDO*/case "Real Family Derivative Outstanding":
                                        Constants.ToolbarName="Real Family Derivative Net Outstanding";
                                        Constants.ServiceResp = resp;
                                        it = new Intent(SearchMenus.this, GDNOSUI.class);
                                        startActivity(it);
                                        break;
                                        /*RFCP*/case "Real Family Cash Portfolio":
                                        Constants.ToolbarName="Real Family Cash Portfolio";
                                        Constants.ServiceResp = resp;
                                        it = new Intent(SearchMenus.this, FamilyPortfolioUI.class);
                                        startActivity(it);
                                        break;
                              /*CGCNO*/ case "Client Global Cash Net O/s":
                                    // GCNOSUI and GDNOSUI serve the client, scrip and real-family
                                    // net outstanding reports; ToolbarName is what tells the
                                    // variants apart.
                                    Constants.ToolbarName="Client Global Cash Net O/s";
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, GCNOSUI.class);
                                    startActivity(it);
                                    break;

                           /*CGDNO*/ case "Client Global Derivative Net O/s":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName="Client Global Derivative Net O/s";
                                    it = new Intent(SearchMenus.this, GDNOSUI.class);
                                    startActivity(it);
                                    break;

                          /*SGCNO*/  case "Scrip Global Cash Net O/s":
                                    Constants.ToolbarName="Scrip Global Cash Net O/s";
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, GCNOSUI.class);
                                    startActivity(it);
                                    break;
                       /*SGDNO*/     case "Scrip Global Derivative Net O/s":
                                    Constants.ToolbarName="Scrip Global Derivative Net O/s";
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, GDNOSUI.class);
                                    startActivity(it);
                                    break;
                         /*OBLI*/   case "Live Obligation":
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, LiveObligation.class);
                                    startActivity(it);
                                    break;
                        /*BROKERAGE*/  case "Client Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Client Wise";
                                    Constants.ReportName = "Client Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
              /*TRIALBALANCE*/      case "Trial Balance Report":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Trial Balance";
                                    it = new Intent(SearchMenus.this , TrialBalanceUI.class);
                                    startActivity(it);
                                    break;
                      /*CURRENTSTATUS*/       case "Current Status Report":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Current Status";
                                    it = new Intent(SearchMenus.this , TrialBalanceUI.class);
                                    startActivity(it);
                                    break;
                                    /*Family wise Financial Balance*/case "Family wise Financial Balance":
                                        Constants.ServiceResp = resp;
                                        Constants.ToolbarName = "Family wise Financial Balance";
                                        it = new Intent(SearchMenus.this , TrialBalanceUI.class);
                                        startActivity(it);
                                        break;
                                    /*Sub-Family wise Financial Balance*/case "Sub-Family wise Financial Balance":
                                        Constants.ServiceResp = resp;
                                        Constants.ToolbarName = "Sub-Family wise Financial Balance";
                                        it = new Intent(SearchMenus.this , TrialBalanceUI.class);
                                        startActivity(it);
                                        break;
                                 /*BillSummary*/  case"Bill Summary":
                                            Constants.ToolbarName = "Bill Summary";
                                            Constants.ServiceResp = resp;
                                        it = new Intent(SearchMenus.this , BillSummaryUi.class);
                                        startActivity(it);
                                        break;
                                   case"Probable Shortage":
                                            Constants.ServiceResp = resp;
                                        it = new Intent(SearchMenus.this , ShortageUi.class);
                                        startActivity(it);
                                        break;
                                /*ZONE WISE*/  case "Zone Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Zone Wise";
                                    Constants.ReportName = "Zone Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                                /*Region WISE*/  case "Region Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Region Wise";
                                    Constants.ReportName = "Region Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                                /*FamilyWISE*/  case "Family Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Family Wise";
                                    Constants.ReportName = "Family Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                                /*Team WISE*/  case "Team Leader Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Team Leader Wise";
                                    Constants.ReportName = "Team Leader Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                                /*RM WISE*/  case "RM Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "RM Wise";
                                    Constants.ReportName = "RM Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                            /*DEALER WISE*/  case "Dealer Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Dealer Wise";
                                    Constants.ReportName = "Dealer Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                                    /*SCRIP WISE*/  case "Scrip Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Scrip Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                                /*DAILY WISE*/  case "Daily Wise Brokerage":
                                    Constants.ServiceResp = resp;
                                    Constants.ToolbarName = "Daily Wise";
                                    Constants.ReportName = "Daily Wise";
                                    it = new Intent(SearchMenus.this, ClientBrockerageUI.class);
                                    startActivity(it);
                                    break;
                            case "Live Statistics":
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, LiveStatisticsUi.class);
                                    startActivity(it);
                                break;
                            case "SEBI MTF Report":
                                Constants.ServiceResp = resp;
                                it = new Intent(SearchMenus.this, SebiMtfShortFallUi.class);
                                startActivity(it);
                                break;

                            case "Pre Client Opening Status":
                                Constants.ServiceResp = resp;
                                it = new Intent(SearchMenus.this, ClientInwardReport.class);
                                startActivity(it);
                                break;

                            case "Limit Request":
                                Constants.ServiceResp = resp;
                                it = new Intent(SearchMenus.this, LimitRequestReport.class);
                                startActivity(it);
                                break;

                                       case "Actual Profit/Loss":
                                Constants.ServiceResp = resp;
                                it = new Intent(SearchMenus.this, ActualProfitLossUi.class);
                                startActivity(it);
                                break;

                                case "Management Dashboard":
                                Constants.ServiceResp = resp;
                                it = new Intent(SearchMenus.this, RakshakDashboardMain.class);
                                startActivity(it);
                                break;

                                // CDSL and NSDL replies open separate menu screens, each with the
                                // holding reply in ServiceResp.
                                case "CDSL Reports":
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, CDSLMenus.class);
                                    startActivity(it);
                                    break;

                                    case "NSDL Reports":
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, NSDLMenus.class);
                                    startActivity(it);
                                    break;

                                case "Circulars":
                                    Constants.ServiceResp = resp;
                                    it = new Intent(SearchMenus.this, CircularDetailsReport.class);
                                    startActivity(it);
                                    break;

                            }

                        }
                        catch (Exception ex) {
                            ex.getMessage();

                            // Releases the spinner and list again if a launch throws, so the catch
                            // leaves the screen usable.
                            progressBar1.stop();
                            listView.setEnabled( true );
                        }

                            }}, 50);
                        }
                        else  if (resp.trim().startsWith("01~")) {

                            // "01~" carries a message from the server. The first three characters
                            // are the prefix and are cut off before display.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog alertDialog = new AlertDialog .Builder(SearchMenus.this).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.setTitle("Alert");
                                    // Example: a reply of "  01~No records " trims to "01~No
                                    // records", and substring(3) shows "No records". A bare "01~"
                                    // gives an empty message.
                                    alertDialog.setMessage(resp.trim().substring(3));
                                    alertDialog.setIcon(R.drawable.spam);
                                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which){
                                            progressBar1.stop();
                                            listView.setEnabled( true );
                                        } });
                                    alertDialog.show();
                                }
                            }, 50);
                        }

                        else


                        {

                                // Any other reply, including one with an unknown prefix, is shown
                                // whole after trimming, and OK releases the spinner and list.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                            AlertDialog alertDialog = new AlertDialog .Builder(SearchMenus.this).create();
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage(resp.trim());
                            alertDialog.setIcon(R.drawable.spam);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    progressBar1.stop();
                                    listView.setEnabled( true );
                                }});
                            alertDialog.show();
                                    }
                                }, 50);

                        }

                    }
                catch (Exception e){
                        e.getMessage();
                        // Catch for the classification itself, for example a null reply throwing
                        // at the first equals; it releases the spinner and list without showing a
                        // dialog.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            progressBar1.stop();
                            listView.setEnabled( true );
                        }
                        }, 10);
                }}
        }).start();

    }

    /**
     * Puts menu_main into the activity's options menu unchanged; the copy that shows the user's
     * name and firm is the popup built in showPopup.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Opens menu_main as a popup anchored to v and adjusts it through onPrepareOptionsMenu2 before
     * showing it. Its click handler acts only on the logout and chngPass ids; other items do
     * nothing.
     */
    public void showPopup(View v) {

        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Logout asks for confirmation first; nothing is cleared until YES is pressed.
                if (item.getItemId()==R.id.logout){

                    final AlertDialog alertDialog = new AlertDialog.Builder(SearchMenus.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Are you sure you want to logout ?");
                    alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }});
                    // setButton fills the dialog's positive slot and setButton2 the negative slot,
                    // so NO takes the positive position and YES the negative; only YES does
                    // anything.
                    alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                            // commit writes synchronously and clears every key in the LoginPref
                            // file, not only the login ones, before the toast and the navigation.
                            sharedPreferences.edit().clear().commit();
                            Toast.makeText(SearchMenus.this, "Logout successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SearchMenus.this,LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // LoginActivity in the task; this handler does not call finish itself.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }});
                    alertDialog.show();
                }

                // Change password opens LDChangepassword directly, without any confirmation
                // dialog.
                if (item.getItemId()==R.id.chngPass){
                    Intent intent = new Intent(SearchMenus.this,LDChangepassword.class);
                    startActivity(intent);

                }
                // Returns false for every item, reporting the click as not consumed.
                return false;
            }
        });



        popup.getMenuInflater()
                .inflate(R.menu.menu_main, popup.getMenu());
        // onPrepareOptionsMenu2 clears and re-inflates this same menu itself, so it replaces what
        // the inflate call just above put there.
        onPrepareOptionsMenu2(popup.getMenu());
        popup.show();
    }
    public boolean onPrepareOptionsMenu2(Menu menu) {
        // Cleared first so that repeated calls do not stack duplicate items from the inflate
        // below.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        // findItem returns null when an id is missing from menu_main, and the setTitle or
        // setVisible calls below would then throw; all six ids must stay in that resource.
        MenuItem name = menu.findItem(R.id.loginName);
        String new_name = "Welcome "+ Constants.LD_UID ;
        name.setTitle(new_name);
        MenuItem ref=menu.findItem(R.id.refrr);
        MenuItem logout=menu.findItem(R.id.menus);
        MenuItem search=menu.findItem(R.id.submenus);
        MenuItem chngPass=menu.findItem(R.id.chngPass);
        MenuItem fName=menu.findItem(R.id.firm);
        fName.setVisible(true);
        fName.setTitle(Constants.FirmName);
        chngPass.setVisible(true);
        ref.setVisible(false);
        logout.setVisible(false);
        search.setVisible(false);


        // Passes the menu to the activity's own onPrepareOptionsMenu and returns its result, which
        // showPopup ignores.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * super.onBackPressed runs first and finishes the activity by default. The flag is set
     * afterwards so that a reply still in flight is dropped by the worker thread instead of
     * opening a screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        checkbackpressed = "stop";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
