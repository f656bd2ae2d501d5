/*
 * Shows a per-client or per-scrip report of open derivative positions fetched from a SOAP web
 * method, with pull-to-refresh, text filtering, a detail popup per row and PDF or Excel export. A
 * submit, refresh, PDF or Excel action sets the mode fields checkService, pdfshare and excelShare,
 * then ServiceCall builds 31 PropertyInfo parameters from Constants and the pipe-separated
 * Constants.UIdata and hands them to initiateSerViceCall. That method calls the service on a
 * background thread, and fileHandler sorts the reply by prefix: it either hands a document to
 * DownloadDoc or passes JSON to jsonParsing. jsonParsing fills the shared GDNOS list and sends
 * message 1 to the main-thread handler, which rebuilds the adapter and the total. The completion
 * paths stop the loader and clear FLAG_NOT_TOUCHABLE, which ServiceCall sets to block the screen
 * while a request runs.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.CustAdaGDNOSCost;
import com.tormetro.CustomAdapter.GDNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Acts as click listener for the submit and client-list buttons and as item listener for the
 * report list; the PDF, Excel, swipe and search controls get anonymous listeners in onCreate.
 */
public class GDNOSCostReport extends AppCompatActivity implements
View.OnClickListener, AdapterView.OnItemClickListener {
	
	TextView txttoolbar, txtlbl1;
	EditText edtclientDet, editsearch;
	Button btnGetClient;
	ImageView ImgSubmit, ExcelSubmit, PdfSubit;
	ListView GDNOSList;
	LinearLayout ReportLayout,TotalLayout;
	RotateLoading progressBar1;
	/**
	 * Null until the first list arrives; the handler replaces it with a new adapter over GDNOS
	 * after each successful load, and the search watcher and onItemClick both call into it.
	 */
	CustAdaGDNOSCost custAdaGDNOSCost;
	SwipeRefreshLayout mSwipeRefreshLayout;
	
	/**
	 * strMenuName is sent as lcMenuName, with ~PDF or ~XLS appended for exports; strClientMenuName
	 * is passed to ClientService when listing clients. Both are chosen in onCreate from
	 * Constants.ToolbarName.
	 */
	String strMenuName;
	String strClientMenuName;
	
	////--------------------ListView Node ListView with Node---------////////////////////////
	
	final String NODE_SRIPCODE = "CSCRIPCODE";
	/**
	 * Keys looked up in each object of the "GT" array in jsonParsing; where the parser checks for
	 * them, a key that is absent or holds JSON null falls back to a default.
	 */
	final String NODE_PRICE = "NSTRIKEPRICE";
	final String NODE_OT = "COPTIONTYPE";
	final String NODE_OUTQTY = "NOSSTOCK";
	final String NODE_OUTAVG = "NOSSTOCKAVG";
	final String NODE_OUTVAL = "NOSSTOCKVALUE";
	final String NODE_PLSS = "NPROFITLOSS";
	final String NODE_OVERALLPLSS = "NOVERALLPRLO";
	final String NODE_REALPLSS = "NUNREALPRLO";
	final String NODE_HIPRICE = "NHIGHPRICE";
	final String NODE_LWPRICE = "NLOWPRICE";
	final String NODE_PURQTY = "NPURCHQTY";
	final String NODE_PURAVG = "NPURCHAVG";
	final String NODE_PURVAL = "NPURCHVALUE";
	final String NODE_52WL = "N52WEEKLOW";
	final String NODE_SALEQTY = "NSALESQTY";
	final String NODE_SALEAVG = "NSALESAVG";
	final String NODE_SALEVAL = "NSALESVALUE";
	final String NODE_MKTVAL = "NMARKETVALUE";
	final String NODE_MKTRATE = "NMARKETRATE";
	final String NODE_52WH = "N52WEEKHIGH";
	final String NODE_DETAIL = "CSCRIPNAME";
	final String NODE_TODAYPROLOSS = "NTODAYPROLOSS";
	final String NODE_NOOFTRADES = "NNOOFTRADES";
	final String NODE_VOLTRADEDTODAY = "NVOLTRADEDTODAY";
	final String NODE_LASTUPDATEDATE = "DLASTUPDATEDATE";
	
	/**
	 * Reset at the start of jsonParsing, where TotalPRofitLoss accumulates each row's NPROFITLOSS.
	 * The total shown on screen is computed separately in the handler from the overall profit/loss
	 * column.
	 */
	Double ProftlossNet=0.00,TotalPRofitLoss=0.00;
	
	TextView txtlblprofLoss ;
	
	/**
	 * Created in onCreate on the main thread, so jsonParsing, which runs on the worker thread, can
	 * send message 1 and have the views updated on the UI thread.
	 */
	public Handler handler = null;
	
	/**
	 * Name of the SharedPreferences file that logout clears.
	 */
	public String MyPREFERENCES = "LoginPref";
	/**
	 * Rows of the current report. jsonParsing assigns a new list on the worker thread; the
	 * handler, the export buttons' empty check and onItemClick read it on the main thread.
	 */
	List<GDNOS> GDNOS;
	/**
	 * US symbols keep the decimal separator a dot, so strings formatted here can be read back by
	 * Double.parseDouble in the handler and in onItemClick. Example: 1234.5 becomes "1234.50",
	 * with no grouping separator.
	 */
	DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
	DecimalFormat df2 = new DecimalFormat("#");
	/**
	 * "refresh" keeps the current report visible during a call and makes the handler show a toast
	 * and end the swipe indicator; "service", set by the submit button, hides the report until new
	 * data arrives.
	 */
	String checkService="";
	/**
	 * pdfshare and excelShare pick the menu-name suffix in ServiceCall and, on a "99~" reply,
	 * whether fileHandler downloads a document or parses a list. Each caller sets at most one of
	 * them to true.
	 */
	boolean pdfshare=false;
	String StrMethodName="";
	/**
	 * resp holds the last raw reply, read later by the delayed alert runnables in fileHandler.
	 * ServiceCall sets checkbackpressed to "start", and back sets it to "stop", so the worker
	 * drops a reply that arrives after the screen is left.
	 */
	String resp ="",checkbackpressed="";
	boolean excelShare=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdnoscost_report);
	
		try {
			
			txttoolbar =  findViewById(R.id.toolTitlenew);
			txtlbl1 = findViewById(R.id.ScrCd);
			edtclientDet = findViewById(R.id.txtselClientDet);
			btnGetClient = findViewById(R.id.btnAllClients);
			ImgSubmit = findViewById(R.id.imgSubmit);
			ExcelSubmit = findViewById(R.id.excel);
			PdfSubit = findViewById(R.id.pdf);
			ReportLayout = findViewById(R.id.reportLayout);
			GDNOSList = findViewById(R.id.lstGDCostList);
			progressBar1 = findViewById(R.id.basic);
			editsearch = findViewById(R.id.search);
			TotalLayout = findViewById(R.id.totalview);
			txtlblprofLoss = findViewById(R.id.txtlblprof);
			// The totals row stays hidden until a list has loaded.
			TotalLayout.setVisibility(View.GONE);
			
			// AllCaps upper-cases typed client codes before they are sent or compared with
			// Constants.lastSelClient.
			edtclientDet.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		
			// The toolbar title picks the label and both menu names. A title containing "Scrip"
			// asks for a client code and uses the title itself as the menu name; a title
			// containing "Family", or any other title, asks for a scrip code. "Scrip" is tested
			// first, so a title holding both words takes the first branch.
			if(Constants.ToolbarName.contains("Scrip")) {
				
				txttoolbar.setText(Constants.ToolbarName);
				txtlbl1.setText("Client Code");
				strMenuName = Constants.ToolbarName;
				strClientMenuName = "Scrip Global Derivative Trade";
				
			} else if(Constants.ToolbarName.contains("Family")) {
				
				txttoolbar.setText(Constants.ToolbarName);
				txtlbl1.setText("Scrip Code");
				strMenuName=Constants.ToolbarName;
				strClientMenuName = "RealFamilyclient";
			} else {
				
				txttoolbar.setText(Constants.ToolbarName);
				txtlbl1.setText("Scrip Code");
				strMenuName = "LD Global Derivative Net OS";
				strClientMenuName = "Global Derivative Trade";
			}
			
			// Starts empty, so the PDF and Excel buttons do nothing before the first load.
			GDNOS = new ArrayList<>();
			
			ImgSubmit.setOnClickListener(this);
			GDNOSList.setOnItemClickListener(this);
			btnGetClient.setOnClickListener(this);
			// Drops any client list left in Constants by an earlier screen.
			Constants.clientList.clear();
			
			edtclientDet.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
				}
				
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
				}
				
				@Override
				public void afterTextChanged(Editable editable) {
					// Changing the code hides the report and totals, so rows loaded for one code
					// are never shown beside another.
					ReportLayout.setVisibility(View.GONE);
					TotalLayout.setVisibility(View.GONE);
				}
			});
			
			PdfSubit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Exports are offered only once a list has loaded. checkService is set to
					// "refresh" so that ServiceCall keeps the current report on screen while the
					// document is fetched.
					if (!GDNOS.isEmpty()) {
						checkService = "refresh";
						
						AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
						alert.setTitle("Alert");
						alert.setCancelable(false);
						alert.setIcon(R.drawable.pdfimg);
						alert.setMessage("Do you want to Download and Share Pdf ?");
						alert.setButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alert.setButton2("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								// YES marks a PDF request: ServiceCall sends the menu name with
								// ~PDF, and fileHandler downloads the returned document instead of
								// parsing rows.
								pdfshare = true;
								excelShare = false;
								progressBar1.start();
								ServiceCall();
							}
						});
						
						alert.show();
					}
				}
			});
			
			// Without the Excel feature the button is hidden; its listener below is still
			// attached, but the button cannot be tapped.
			if(!Constants.IsExcelEnabled) {
				ExcelSubmit.setVisibility(View.GONE);
			}
			
			ExcelSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		
					if (!GDNOS.isEmpty()) {
						checkService = "refresh";
						AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
						alert.setTitle("Alert");
						alert.setIcon(R.drawable.excel);
						alert.setCancelable(false);
						alert.setMessage("Do you want to Download and Share Excel ?");
						alert.setButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						alert.setButton2("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								// Marks an Excel request, so the menu name gets ~XLS and the reply
								// goes to the download path.
								pdfshare = false;
								excelShare = true;
								
								progressBar1.start();
								ServiceCall();
							}
						});
						
						alert.show();
					}
				}
			});
			
			mSwipeRefreshLayout = findViewById( R.id.swipeToRefresh);
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					
					try {
						// A swipe reloads the list in refresh mode with both export flags cleared
						// and the search text emptied. The swipe indicator is the progress cue
						// here, because the rotating loader is not started.
						checkService = "refresh";
						pdfshare = false;
						excelShare = false;
						editsearch.setText("");
						editsearch.clearFocus();
						ServiceCall();
					} catch(Exception ex) {
						ex.getMessage();
					}
				}
			});
			
			editsearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
				}
				
				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				
				}
				
				@Override
				public void afterTextChanged(Editable editable) {
				
					try {
						// The text is lower-cased with the device locale before filtering. Before
						// the first load the adapter is null, and the resulting exception is
						// caught here. ServiceCall's own clearing of the box also passes through
						// this watcher.
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						custAdaGDNOSCost.filter(text);
					} catch(Exception ex) {
						ex.getMessage();
					}
				}
			});
			
			handler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {
					// Message 1 is the only one handled. It is sent by jsonParsing after a list has
					// been parsed.
					if (msg.what == 1) {
						
						try {
							
							// Shows the report, stops the loader and lifts the touch block set by
							// ServiceCall, then binds a fresh adapter to the newly parsed list.
							ReportLayout.setVisibility(View.VISIBLE);
							TotalLayout.setVisibility(View.VISIBLE);
							
							progressBar1.stop();
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							
							custAdaGDNOSCost = new CustAdaGDNOSCost(GDNOSCostReport.this, GDNOS);
							GDNOSList.setAdapter(custAdaGDNOSCost);
							// Only calls made in refresh mode get this toast and end the swipe
							// indicator. Export replies never reach this message, because
							// fileHandler downloads them instead of parsing them.
							if (checkService.equals("refresh")) {
								Toast.makeText(GDNOSCostReport.this,
										"Data Refreshed", Toast.LENGTH_SHORT).show();
								mSwipeRefreshLayout.setRefreshing(false);
							}
							
							// Sums each row's formatted overall profit/loss string. Example: rows
							// "12.50" and "-3.25" give 9.25, shown as "9.25".
							Double overallplsss = 00.00;
							for (int overall = 0; overall < GDNOS.size(); overall++) {
								
								overallplsss = (Double) (overallplsss + Double.parseDouble(GDNOS.get(overall).get_OverAllpLss()));
							}
							
							txtlblprofLoss.setText(df.format(overallplsss));
						} catch( Exception ex) {
							ex.getMessage();
						}
						
					}
					// Returning false lets Handler fall through to its own handleMessage, which
					// does nothing for a plain Handler.
					return false;
				}
			});
			
		} catch(Exception exx) {
			exx.getMessage();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
		
		case R.id.btnAllClients:
			
			try {
				// If the field still shows the last chosen client, the list is requested with an
				// empty filter instead of that code; otherwise the typed text is the filter. Both
				// requests pass today's login date and the client menu name chosen in onCreate.
				if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
					
					ClientService clientService = new ClientService(this, GDNOSCostReport.this,
							edtclientDet, progressBar1);
					clientService.ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate,
							"","");
				} else {
					
					ClientService clientService = new ClientService(this, GDNOSCostReport.this,
							edtclientDet, progressBar1);
					clientService.ServiceGetClientList(edtclientDet.getText().toString().trim(),
							strClientMenuName, Constants.ConTodayDate, "", "");
				}
			
			} catch( Exception exx ) {
				exx.getMessage();
			}
			break;
			
		case R.id.imgSubmit:
			
			try {
				
				// The loader starts before validation, so the empty-code alert stops it from its
				// OK button. "service" mode makes ServiceCall hide the old report and totals while
				// loading.
				progressBar1.start();
				checkService = "service";
				pdfshare = false;
				excelShare = false;
				// Stored in Constants so that ServiceCall sends it as lcClientCode; the
				// placeholder text counts as empty.
				Constants.selClientCode = edtclientDet.getText().toString().trim();
				
				if (Constants.selClientCode.equals("") ||
						Constants.selClientCode.equals("Please Select A/c Code")) {
					
					AlertDialog Alert = new AlertDialog.Builder(this).create();
					Alert.setCancelable(false);
					Alert.setTitle("Alert");
					Alert.setMessage("Please Select A/c Code");
					Alert.setIcon(R.drawable.spam);
					Alert.setButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							progressBar1.stop();
						}
					});
					Alert.show();
					
				} else {
					
					ServiceCall();
				}
			} catch( Exception ex ) {
				
				ex.getMessage();
				progressBar1.stop();
			}
			break;
		}
	}
	
	/**
	 * Builds the request for the GlobalNetOutstandingPosition method from session values in
	 * Constants, the selected code and the 13 pipe-separated UI settings, then starts the
	 * background call. Callers set checkService, pdfshare and excelShare first, because those
	 * decide what is hidden and which menu name is sent.
	 */
	private void ServiceCall() {
		
		try {
			
			// Clears the stored reply and re-arms checkbackpressed, so the new reply is processed
			// even after an earlier "stop".
			resp = "";
			checkbackpressed="start";
			
			try {
				
				// Hiding the keyboard needs a focused view. When there is none, getCurrentFocus
				// returns null, and the exception is swallowed so the call still goes ahead.
				InputMethodManager   inputManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			} catch( Exception ex ) {
				ex.getMessage();
			}
			
			// Blocks touches on the activity window until a completion path clears the flag, so
			// the screen cannot be used while the request runs.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			
			// In refresh mode the current report stays visible; otherwise it is hidden and the
			// totals row is removed.
			if (!checkService.equals("refresh")) {
				
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.GONE);
			}
			
			// The -1 limit keeps trailing empty fields; for example "a|b|" splits into "a", "b"
			// and "", where the default split would drop the last one. With fewer than 13 fields
			// an index below throws, and the outer catch unlocks the screen.
			String []strUIdata = Constants.UIdata.split("\\|",-1);
			
			final String strEntireExch = strUIdata[0];
			final String strExchangecode = strUIdata[1];
			final String strEntireBookType = strUIdata[2];
			final String strBookTypeCode = strUIdata[3];
			final String strStartSettlement = strUIdata[4];
			final String strEndSettlement = strUIdata[5];
			final String strStartDate = strUIdata[6];
			final String strEndDate = strUIdata[7];
			final String strChargeSelection = strUIdata[8];
			final String strMethodType = strUIdata[9];
			final String strProductFilter = strUIdata[10];
			final String strSortOrder = strUIdata[11];
			final String strAscDesc = strUIdata[12];
			
			// Each PropertyInfo must exist before its name and value are set; entries 0 to 30 are
			// all filled below.
			PropertyInfo pi[] = new PropertyInfo[31];
			
			for(int i = 0; i < pi.length; i++) {
				pi[i] = new PropertyInfo();
			}
			// Login credentials, firm, financial year, branch and date come from Constants; the
			// client code comes from the submit or refresh handler.
			pi[0].setName("lcDataString");
			pi[0].setValue(Constants.LD_ConStr);
			pi[1].setName("lcUserName");
			pi[1].setValue(Constants.LD_UID);
			pi[2].setName("lcPassword");
			pi[2].setValue(Constants.LD_PWD);
			pi[3].setName("lcFirmNumber");
			pi[3].setValue(Constants.ConLDFirmNum);
			pi[4].setName("lcFinancialYear");
			pi[4].setValue(Constants.ConLDFinYrs);
			pi[5].setName("lcBranchId");
			pi[5].setValue(Constants.ConBranchId.trim());
			pi[6].setName("lcLoginDate");
			pi[6].setValue(Constants.ConTodayDate);
			pi[7].setName("lcClientCode");
			pi[7].setValue(Constants.selClientCode);
			pi[8].setName("lnEntireExch");
			pi[8].setValue(strEntireExch);
			pi[9].setName("lcExchangecode");
			pi[9].setValue(strExchangecode);
			pi[10].setName("lnEntireBookType");
			pi[10].setValue(strEntireBookType);
			pi[11].setName("lcBookTypeCode");
			pi[11].setValue(strBookTypeCode);
			pi[12].setName("lnStartSettlement");
			pi[12].setValue(strStartSettlement);
			pi[13].setName("lnEndSettlement");
			pi[13].setValue(strEndSettlement);
			pi[14].setName("lcStartDate");
			pi[14].setValue(strStartDate);
			pi[15].setName("lcEndDate");
			pi[15].setValue(strEndDate);
			// Fixed values are sent here and below: empty main string, having filter and scrip
			// filter, zero flags and strike price, and today's date as the market date.
			pi[16].setName("lcMainString");
			pi[16].setValue("");
			pi[17].setName("lnIgnoreFirmnumber");
			pi[17].setValue(0);
			pi[18].setName("lcHavingfilter");
			pi[18].setValue("");
			pi[19].setName("lnMarketHistory");
			pi[19].setValue(0);
			pi[20].setName("lcMarketDate");
			pi[20].setValue(Constants.ConTodayDate);
			pi[21].setName("lcProductFilter");
			pi[21].setValue(strProductFilter);
			pi[22].setName("lnShowPendingTrades");
			pi[22].setValue("0");
			pi[23].setName("lcMethodType");
			pi[23].setValue(strMethodType);
			pi[24].setName("lcChargeSelection");
			pi[24].setValue(strChargeSelection);
			pi[25].setName("lcMenuName");
			
			// Clearing the search here keeps the next adapter from starting with an old filter.
			editsearch.setText("");
			editsearch.clearFocus();
			// Exports append a suffix to the menu name; for example "LD Global Derivative Net OS"
			// becomes "LD Global Derivative Net OS~PDF". Only a plain list request blanks the
			// total label, because an export leaves the shown list in place.
			if (pdfshare) {
				pi[25].setValue(strMenuName + "~PDF");
			} else if(excelShare) {
				pi[25].setValue(strMenuName + "~XLS");
			} else {
				pi[25].setValue(strMenuName);
				txtlblprofLoss.setText("");
			}
			pi[26].setName("lcScripFilter");
			pi[26].setValue("");
			pi[27].setName("tcSortorder");
			pi[27].setValue(strSortOrder);
			pi[28].setName("tnAscdesc");
			pi[28].setValue(strAscDesc);
			pi[29].setName("lnStrikePrice");
			pi[29].setValue("0");
			pi[30].setName("lcOptiontype");
			pi[30].setValue("");
			
			String methodName = "GlobalNetOutstandingPosition";
			initiateSerViceCall(methodName, pi);
			
		} catch( Exception ex ) {
			ex.getMessage();
			progressBar1.stop();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	/**
	 * Runs the reachability check and the blocking web call on a new thread, keeping network work
	 * off the main thread. Its error paths post their view changes to the main looper, and a
	 * parsed list reaches the views through the handler.
	 */
	private void initiateSerViceCall(final String methodName, final PropertyInfo[] p) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				try {
					// When the internet is not reachable, an alert is posted 10 ms later, and the
					// screen is unlocked only when its OK is tapped.
					if(AppStatus.getInstance(GDNOSCostReport.this).isInternetAccessible()) {
						
						try {
							
							String response = AndroidUtils.callWebService(methodName, p);
							Message msg = new Message();
							msg.obj = response;
							
							// A reply that arrives after back was pressed is dropped, so no dialog
							// or list update is attempted for a closing screen.
							if (!checkbackpressed.equals("stop")) {
								fileHandler(response);
							}
							
						} catch (Exception e) {
							
							// A failure in the web call posts a reset of the loader, touch lock
							// and swipe indicator, without any message to the user.
							e.getMessage();
							
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							});
							
						}
					} else {
						
						try {
							
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								
								@Override
								public void run() {
									
									AlertDialog Alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
									Alert.setTitle("Alert");
									Alert.setCancelable(false);
									Alert.setMessage("Internet Not Connected");
									Alert.setButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													progressBar1.stop();
													getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
													mSwipeRefreshLayout.setRefreshing(false);
												}
											});
									Alert.show();
								}
							}, 10);
						} catch(Exception e) {
							
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
						}
					}
				
				} catch (Exception e) {
					
					// A failure in the reachability check itself ends here with the same silent
					// reset.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}
			
			// Sorts the raw reply on the worker thread into four cases: connection failures and
			// blank replies, a "99~" success, a "01~" message, or any other text. The reply is
			// kept in resp because the delayed alert runnables read that field.
			private void fileHandler(String resp2) {
				try
				{
					resp = resp2;
					
					// Timeouts, unresolved host names, HTTP 500 and replies that are blank after
					// trimming all count as a failed connection. They get the same alert, posted
					// after one second.
					if(resp2.equals("java.net.SocketTimeoutException")
							|| resp2.trim().contains("No address associated with hostname") || resp2.trim().equals("")
							|| resp2.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500")
							|| resp2.trim().equals("") || resp2.trim().equals("java.net.SocketTimeoutException")
							|| resp2.trim().contains("No address associated with hostname")) {
						
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								try {
									AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
									alert.setTitle("Alert");
									alert.setCancelable(false);
									alert.setMessage("Server cannot be connected\nPlease Try Later");
									alert.setButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													progressBar1.stop();
													getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
													mSwipeRefreshLayout.setRefreshing(false);
												}
											});
									alert.show();
									
								} catch(Exception e) {
									
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										
										@Override
										public void run() {
											progressBar1.stop();
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									}, 10);
								}
							}
						}, 1000);
						
					} else if(resp.trim().startsWith("99~"))  {
						
						// The -1 limit keeps empty fields; a reply "99~A~B" splits into "99", "A"
						// and "B". The second field goes to DownloadDoc for exports, and the third
						// is parsed as the JSON list.
						final String[] Ressplit = resp.split("\\~",-1);
						
						if (pdfshare || excelShare) {
							// PDF / Excel download
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
									DownloadDoc pdf=new DownloadDoc(GDNOSCostReport.this);
									pdf.DownPdf(Ressplit[1]);
								}
							});
						} else {
							
							// jsonParsing runs here on the worker thread and reaches the views
							// only through posted runnables and the handler.
							jsonParsing(Ressplit[2]);
						}
					} else if(resp.startsWith("01~")){
						
						// This prefix is tested on the untrimmed reply; the alert then shows the
						// trimmed text without its three-character prefix, so "01~No data" shows
						// "No data".
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
								alert.setCancelable(false);
								alert.setTitle("Alert");
								alert.setMessage(resp.trim().substring(3));
								alert.setIcon(R.drawable.spam);
								alert.setButton("OK",new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which) {
										progressBar1.stop();
										getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										mSwipeRefreshLayout.setRefreshing(false);
									}
								});
								
								alert.show();
							}
						},50);
						
					} else {
						
						// Any other reply is shown as it is after trimming, and the screen unlocks
						// when OK is tapped.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
								alert.setCancelable(false);
								alert.setTitle("Alert");
								alert.setMessage(resp.trim());
								alert.setIcon(R.drawable.spam);
								alert.setButton("OK", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										progressBar1.stop();
										getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										mSwipeRefreshLayout.setRefreshing(false);
									}
								});
								alert.show();
							}
						}, 50);
					}
				} catch(final Exception ex) {
					
					ex.getMessage();
					// If routing the reply throws, the screen is reset quietly after 10 ms.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
				}
			}
		}).start();// thread
	}

	/**
	 * Turns the JSON reply into GDNOS rows and then signals the handler; it runs on the worker
	 * thread. The reply must be an object with a "GT" array. Money fields are stored as
	 * two-decimal strings through df, while quantities, high and low prices, market values and
	 * rates are stored as received and formatted later in onItemClick.
	 */
	private void jsonParsing(String response) {
		
		try {
			
			// Totals restart at zero on every parse, so a refresh does not add to the previous
			// list.
			TotalPRofitLoss=0.00;
			ProftlossNet=0.00;
			
			JSONArray objdata;
			JSONObject json = new JSONObject(response);
			objdata = json.getJSONArray("GT");
			
			// An empty array skips to the "No Record Found" alert and leaves GDNOS holding the
			// previous rows.
			if (objdata.length() != 0) {

				// A new list replaces the old one before the loop, so a failure partway leaves
				// only the rows parsed so far. The adapter keeps its old list until the handler
				// builds a new one.
				GDNOS = new ArrayList<>();
				for(int i = 0; i < objdata.length(); i++) {

					// The scrip code is read with getString without a presence check, so a row
					// lacking it throws JSONException and sends the whole parse to the catch.
					GDNOS gdnos = new GDNOS();
					JSONObject obj = objdata.getJSONObject(i);

					///---------Scrip code Node -------//
					gdnos.setscrpCode(obj.getString(NODE_SRIPCODE));

					Constants.scripName = NODE_DETAIL;
					// org.json returns the text "null" for a JSON null, so that string is treated
					// like a missing key, here and for every checked field below; a missing or
					// null name is stored as empty.
					if(obj.has(NODE_DETAIL) && !obj.getString(NODE_DETAIL).trim().equals("null")) {

						String Name = obj.getString(NODE_DETAIL);

						gdnos.setCShortScript(Name);

					} else {

						gdnos.setCShortScript("");
					}

					// Only the option types "CO" and "PO", after trimming, keep a strike price,
					// formatted with two decimals; for example "CO" with strike "150" stores
					// "150.00". Any other or missing type stores "0.00" and an empty type, which
					// onItemClick shows in its default color.
					if (obj.has(NODE_OT)) {

						if(obj.getString(NODE_OT).trim().equals("CO")) {

							Double price = Double.parseDouble(obj.getString(NODE_PRICE));

							gdnos.setPrice(df.format(price));
							gdnos.setOt(obj.getString(NODE_OT));

						} else if(obj.getString(NODE_OT).trim().equals("PO")) {

							Double price = Double.parseDouble(obj.getString(NODE_PRICE));

							gdnos.setPrice(df.format(price));
							gdnos.setOt(obj.getString(NODE_OT));

						} else {

							gdnos.setPrice("0.00");
							gdnos.setOt("");
						}

					} else {

						gdnos.setPrice("0.00");
						gdnos.setOt("");
					}

					// Quantities are stored exactly as received; absent or null ones default to
					// "0.00".
					if(obj.has(NODE_OUTQTY) && !obj.getString(NODE_OUTQTY).trim().equals("null")) {

						gdnos.set_outQty(obj.getString(NODE_OUTQTY));

					} else {

						gdnos.set_outQty("0.00");
					}

					// Both branches format the same way, so any average is stored with two
					// decimals; for example "-12.3" becomes "-12.30".
					if(obj.has(NODE_OUTAVG) && !obj.getString(NODE_OUTAVG).trim().equals("null")) {

						if (Double.parseDouble(obj.getString(NODE_OUTAVG)) != 0.00) {

							Double outavgg = Double.parseDouble(obj.getString(NODE_OUTAVG));

							gdnos.set_outAvg(df.format(outavgg));

						} else {

							Double outavgg = Double.parseDouble(obj.getString(NODE_OUTAVG));

							gdnos.set_outAvg(df.format(outavgg));
						}

					} else {

						gdnos.set_outAvg("0.00");
					}

					// Non-zero profit/loss values are added to TotalPRofitLoss and stored with two
					// decimals; zero or missing ones store "0.00". For rows of -50 and 80 the
					// total ends at 30.
					if(obj.has(NODE_PLSS) && !obj.getString(NODE_PLSS).trim().equals("null")) {

						if (Double.parseDouble(obj.getString(NODE_PLSS)) < 0.00) {

							Double proLooss = Double.parseDouble(obj.getString(NODE_PLSS));

							ProftlossNet = Double.parseDouble(obj.getString(NODE_PLSS));
							TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;

							gdnos.setProLoss(df.format(proLooss));

						} else if (Double.parseDouble(obj.getString(NODE_PLSS)) > 0.00) {

							Double proLooss = Double.parseDouble(obj.getString(NODE_PLSS));

							ProftlossNet = Double.parseDouble(obj.getString(NODE_PLSS));
							TotalPRofitLoss = ProftlossNet + TotalPRofitLoss;

							gdnos.setProLoss(df.format(proLooss));

						} else {

							TotalPRofitLoss = TotalPRofitLoss + 0.00;

							gdnos.setProLoss("0.00");
						}

					} else {

						TotalPRofitLoss = TotalPRofitLoss + 0.00;

						gdnos.setProLoss("0.00");
					}

					// Overall profit/loss feeds the on-screen total, so it is stored only as a
					// two-decimal string or "0.00", either of which the handler's sum can parse
					// back.
					if(obj.has(NODE_OVERALLPLSS) &&
							!obj.getString(NODE_OVERALLPLSS).trim().equals("null")) {

						Double overAllpLss = Double.parseDouble(obj.getString(NODE_OVERALLPLSS));

						gdnos.set_OverAllpLss(df.format(overAllpLss));

					} else {

						gdnos.set_OverAllpLss("0.00");
					}


					if(obj.has(NODE_REALPLSS) && !obj.getString(NODE_REALPLSS).trim().equals("null")) {

						Double realpLoss = Double.parseDouble(obj.getString(NODE_REALPLSS));

						gdnos.set_RealpLss(df.format(realpLoss));

					} else {

						gdnos.set_RealpLss("0.00");
					}

					if(obj.has(NODE_PURQTY) && !obj.getString(NODE_PURQTY).trim().equals("null")) {

						gdnos.setPurQty(obj.getString(NODE_PURQTY));

					} else {

						gdnos.setPurQty("0.00");
					}

					if(obj.has(NODE_HIPRICE) && !obj.getString(NODE_HIPRICE).trim().equals("null")) {

						gdnos.setHiPrice(obj.getString(NODE_HIPRICE));

					} else {

						gdnos.setHiPrice("0.00");
					}

					if(obj.has(NODE_LWPRICE) && !obj.getString(NODE_LWPRICE).trim().equals("null")) {

						gdnos.setLwPrice(obj.getString(NODE_LWPRICE));

					} else {

						gdnos.setLwPrice("0.00");
					}

					// Zero averages and values here, and for sale average and outstanding value
					// below, are written as the literal "0.00" rather than formatted; the stored
					// text is the same either way.
					if(obj.has(NODE_PURAVG) && !obj.getString(NODE_PURAVG).trim().equals("null")) {

						if (Double.parseDouble(obj.getString(NODE_PURAVG)) != 0.00) {

							Double purchaseAvg = Double.parseDouble(obj.getString(NODE_PURAVG));
							gdnos.setPurAvg(df.format(purchaseAvg));

						} else {

							gdnos.setPurAvg("0.00");
						}

					} else {

						gdnos.setPurAvg("0.00");
					}

					if(obj.has(NODE_PURVAL) && !obj.getString(NODE_PURVAL).trim().equals("null")) {

						Double purChaseVal = Double.parseDouble(obj.getString(NODE_PURVAL));
						gdnos.setPurVal(df.format(purChaseVal));

					} else {

						gdnos.setPurVal("0.00");
					}

					if(obj.has(NODE_SALEQTY) && !obj.getString(NODE_SALEQTY).trim().equals("null")) {

						gdnos.setSaleQty(obj.getString(NODE_SALEQTY));

					} else {

						gdnos.setSaleQty("0.00");
					}

					if(obj.has(NODE_SALEAVG) && !obj.getString(NODE_SALEAVG).trim().equals("null")) {

						if (Double.parseDouble(obj.getString(NODE_SALEAVG)) != 0.00) {

							Double saleAvg = Double.parseDouble(obj.getString(NODE_SALEAVG));
							gdnos.setSaleAvg(df.format(saleAvg));

						} else {

							gdnos.setSaleAvg("0.00");
						}

					} else {

						gdnos.setSaleAvg("0.00");
					}

					if(obj.has(NODE_SALEVAL) && !obj.getString(NODE_SALEVAL).trim().equals("null")) {

						Double saleVal = Double.parseDouble(obj.getString(NODE_SALEVAL));
						gdnos.setSaleVal(df.format(saleVal));

					} else {

						gdnos.setSaleVal("0.00");
					}

					if(obj.has(NODE_OUTVAL) && !obj.getString(NODE_OUTVAL).trim().equals("null")) {

						if (Double.parseDouble(obj.getString(NODE_OUTVAL)) != 0.00) {

							Double outVal = Double.parseDouble(obj.getString(NODE_OUTVAL));
							gdnos.set_outVal(df.format(outVal));

						} else {

							gdnos.set_outVal("0.00");
						}

					} else {

						gdnos.set_outVal("0.00");
					}

					// Market value, 52-week bounds and market rate are kept raw and formatted only
					// in the detail popup.
					if(obj.has(NODE_MKTVAL) && !obj.getString(NODE_MKTVAL).trim().equals("null")) {

						gdnos.setMktVal(obj.getString(NODE_MKTVAL));

					} else {

						gdnos.setMktVal("0.00");
					}

					if(obj.has(NODE_52WL) && !obj.getString(NODE_52WL).trim().equals("null")) {

						gdnos.set52WL(obj.getString(NODE_52WL));

					} else {

						gdnos.set52WL("0.00");
					}

					if(obj.has(NODE_52WH) && !obj.getString(NODE_52WH).trim().equals("null")) {

						gdnos.set52WH(obj.getString(NODE_52WH));

					} else {

						gdnos.set52WH("0.00");
					}

					if(obj.has(NODE_MKTRATE) && !obj.getString(NODE_MKTRATE).trim().equals("null")) {

						gdnos.set_mktRate(obj.getString(NODE_MKTRATE));

					} else {

						gdnos.set_mktRate("0.00");
					}

					// The last update date is passed through Encryption.Date and stored as
					// returned; a missing date is stored empty.
					if(obj.has(NODE_LASTUPDATEDATE) &&
							!obj.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {

						Encryption D = new Encryption();
						String da = D.Date(obj.getString(NODE_LASTUPDATEDATE));

						gdnos.set_lastUpdateDate(da);
					} else {

						gdnos.set_lastUpdateDate("");
					}

					// Trade count and volume default to empty rather than "0.00", and the popup
					// prints an empty value as blank.
					if(obj.has(NODE_NOOFTRADES) && !obj.getString(NODE_NOOFTRADES).trim().equals("null")) {

						gdnos.set_noOfTrades(obj.getString(NODE_NOOFTRADES));

					} else {

						gdnos.set_noOfTrades("");
					}

					if(obj.has(NODE_VOLTRADEDTODAY) &&
							!obj.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {

						gdnos.set_volTradedToday(obj.getString(NODE_VOLTRADEDTODAY));

					} else {

						gdnos.set_volTradedToday("");
					}

					GDNOS.add(gdnos);
				}

				// Sent only after the whole array is parsed, so the handler binds a complete list.
				handler.sendEmptyMessage(1);

			} else  {

				// After a one-second delay an alert reports that there are no rows; its OK unlocks
				// the screen and hides the report and totals.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						try {

						AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
						alert.setTitle("Alert");
						alert.setCancelable(false);
						alert.setMessage("No Record Found");
						alert.setIcon(R.drawable.spam);
						alert.setButton("OK", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								progressBar1.stop();
								mSwipeRefreshLayout.setRefreshing(false);
								getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								ReportLayout.setVisibility(View.GONE);
								TotalLayout.setVisibility(View.GONE);
							}
						});

						alert.show();
						
						} catch( Exception ex ) {
							
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									mSwipeRefreshLayout.setRefreshing(false);
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									ReportLayout.setVisibility(View.GONE);
									TotalLayout.setVisibility(View.GONE);
								}
							}, 100);
						}
					}
				}, 1000);
			}
		} catch (Exception e ) {
			// Bad JSON, a missing "GT" array or scrip code, or a non-numeric field ends here. The
			// screen is unlocked and the exception text is shown as a toast, while the report's
			// visibility is left as it was.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							mSwipeRefreshLayout.setRefreshing(false);
							Toast.makeText(GDNOSCostReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					}, 100);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	/**
	 * Shows menu_main as a popup anchored on the given view and acts on four of its items:
	 * refresh, main menus, sub menus and logout.
	 */
	public void showPopup(View v) {
		
		PopupMenu popup = new PopupMenu(this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				
				if (item.getItemId() == R.id.refrr) {
					
					try {
						
						// Here the code is read without trimming, unlike the submit button; empty
						// input and the placeholder text get the same alert.
						Constants.selClientCode = edtclientDet.getText().toString();
						if (Constants.selClientCode.equals("") ||
								Constants.selClientCode.equals("Please Select A/c Code")) {
							
							AlertDialog Alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
							Alert.setCancelable(false);
							Alert.setTitle("Alert");
							Alert.setMessage("Please Select A/c Code");
							Alert.setIcon(R.drawable.spam);
							Alert.setButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
								}
							});
							Alert.show();
							
						} else {
							
							// A valid code reloads in refresh mode with both exports off, which
							// keeps the current report visible during the call.
							progressBar1.start();
							pdfshare = false;
							excelShare = false;
							checkService = "refresh";
							
							ServiceCall();
							editsearch.setText("");
							editsearch.clearFocus();
						}
					} catch( Exception ex ) {
						ex.getMessage();
					}
				} else if (item.getItemId() == R.id.menus) {
					// CLEAR_TOP returns to an existing MenusActivity in the task and closes the
					// screens above it, instead of stacking a new instance.
					Intent in = new Intent(GDNOSCostReport.this, MenusActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				} else if (item.getItemId() == R.id.submenus) {
					
					Intent in = new Intent(GDNOSCostReport.this, SearchMenus.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				} else if (item.getItemId() == R.id.logout) {
					
					AlertDialog alert = new AlertDialog.Builder(GDNOSCostReport.this).create();
					alert.setTitle("Alert");
					alert.setCancelable(false);
					alert.setMessage("Are you sure you want to logout ?");
					alert.setButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.setButton2("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// commit writes synchronously, so the stored login is gone before
							// LoginActivity opens.
							SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
							settings.edit().clear().commit();
							Toast.makeText(GDNOSCostReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
							Intent in = new Intent(GDNOSCostReport.this, LoginActivity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);
						}
					});
					alert.show();
					return false;
				}
				return false;
			}
		});
		
		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}
	
	
	/**
	 * Rebuilds the given menu from menu_main, discarding whatever was inflated into it before, and
	 * titles the loginName item with the user id; for user "ABC" it reads "Welcome ABC".
	 */
	public boolean onPrepareOptionsMenu2(Menu menu)
	{
		menu.clear();
		this.getMenuInflater().inflate(R.menu.menu_main, menu);
		menu.findItem(R.id.loginName).setTitle("Welcome " + Constants.LD_UID);
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * Opens a cancelable, untitled dialog with every field of the tapped row. The row is taken
	 * from GDNOS by position, and the adapter is told which index is selected.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		try {
			
			final Dialog popup = new Dialog(this, R.style.Theme_Dialog);
			popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popup.setCancelable(true);
			popup.setContentView(R.layout.popup_gdnocostsreport_detailview);
			TextView txtScrpCd = popup.findViewById(R.id.lblGDScrCd);
			TextView txtPrice = popup.findViewById(R.id.lblGDPrice);
			TextView txtOt = popup.findViewById(R.id.lblGDQt);
			TextView txtOutQty = popup.findViewById(R.id.lblGDOuttQty);
			TextView txtOutAvg = popup.findViewById(R.id.lblGDOuttAvg);
			TextView txtOutVal = popup.findViewById(R.id.txtGCOutVal);
			TextView txtProLoss = popup.findViewById(R.id.DlblGDPLSSCO);
			TextView txtOverAllPLSS = popup.findViewById(R.id.DGDOpL);
			TextView txtRealPLSS = popup.findViewById(R.id.DGDRPl);
			TextView txtDetail = popup.findViewById(R.id.GDDetail);
			LinearLayout GDDetialLayout =  popup.findViewById(R.id.layDetailContentRow);
			TextView txtHiPrice = popup.findViewById(R.id.txtGDHiPrice);
			TextView txtLwPrice = popup.findViewById(R.id.txtGDLwPrice);
			TextView txtPurQty = popup.findViewById(R.id.txtGCPurQty);
			TextView txtPurAvg = popup.findViewById(R.id.txtGCPurAvg);
			TextView txtPurVal = popup.findViewById(R.id.txtGCPurVal);
			TextView txtSaleQty = popup.findViewById(R.id.txtGCSaleQty);
			TextView txtSaleAvg = popup.findViewById(R.id.txtGCSaleAvg);
			TextView txtSaleVal = popup.findViewById(R.id.txtGCSaleVal);
			TextView txtMktVal = popup.findViewById(R.id.txtGCMktVal);
			TextView txtWL = popup.findViewById(R.id.txtGCWL);
			TextView txtWH = popup.findViewById(R.id.txtGCWH);
			TextView txtShortScript = popup.findViewById(R.id.txtnar);
			GDDetialLayout.setVisibility(View.VISIBLE);
			
			TextView txtMktRate = popup.findViewById(R.id.txtMkt);
			TextView txtNoofTrades = popup.findViewById(R.id.txtNoofTrades);
			TextView txtvolTrades = popup.findViewById(R.id.txtvolTrades);
			TextView txtLastUpdateDate = popup.findViewById(R.id.txtLastUpdateDt);
			
			// Hides the keyboard from the list's window and drops search focus before the popup
			// appears.
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(GDNOSList.getWindowToken(), 0);
			editsearch.clearFocus();
			
			GDNOS Data = GDNOS.get(position);
			custAdaGDNOSCost.setSelectedIndex(position);
			txtShortScript.setText(Data.getCShortScript());
			txtScrpCd.setText(Data.getscrpCode());
			txtOutQty.setText(Data.get_outQty());
			txtOutAvg.setText(Data.get_outAvg());
			
			// Negative profit/loss values get one color, and zero or positive ones another. The
			// stored strings parse because jsonParsing wrote them with df or as "0.00".
			if (Double.valueOf(Double.parseDouble(Data.getProLoss())) <  0.00) {
				txtProLoss.setText(Data.getProLoss());
				txtProLoss.setTextColor(Color.parseColor("#FC3B49"));
			}else {
				txtProLoss.setText(Data.getProLoss());
				txtProLoss.setTextColor(Color.parseColor("#128020"));
			}
			
			if (Double.valueOf(Double.parseDouble(Data.get_OverAllpLss())) <  0.00) {
				txtOverAllPLSS.setText(Data.get_OverAllpLss());
				txtOverAllPLSS.setTextColor(Color.parseColor("#FC3B49"));
			}else {
				txtOverAllPLSS.setText(Data.get_OverAllpLss());
				txtOverAllPLSS.setTextColor(Color.parseColor("#128020"));
			}
			
			if (Double.valueOf(Double.parseDouble(Data.get_RealpLss())) <  0.00) {
				txtRealPLSS.setText(Data.get_RealpLss());
				txtRealPLSS.setTextColor(Color.parseColor("#FC3B49"));
			}else {
				txtRealPLSS.setText(Data.get_RealpLss());
				txtRealPLSS.setTextColor(Color.parseColor("#128020"));
			}
			txtDetail.setText(Data.getCShortScript());
			// The option type sets the color of both price and type; any type not ending in "CO"
			// or "PO", including the empty one, uses the third color.
			if (Data.getOt().trim().endsWith("CO")) {
				txtPrice.setText(Data.getPrice());
				txtOt.setText(Data.getOt());
				txtPrice.setTextColor(Color.parseColor("#FFFF00"));
				txtOt.setTextColor(Color.parseColor("#FFFF00"));
			} else if(Data.getOt().trim().endsWith("PO")) {
				txtPrice.setText(Data.getPrice());
				txtOt.setText(Data.getOt());
				txtPrice.setTextColor(Color.parseColor("#00FF00"));
				txtOt.setTextColor(Color.parseColor("#00FF00"));
			} else {
				txtPrice.setText(Data.getPrice());
				txtOt.setText(Data.getOt());
				txtPrice.setTextColor(Color.parseColor("#FFFFFF"));
				txtOt.setTextColor(Color.parseColor("#FFFFFF"));
			}
			// An empty quantity is shown as " : 0.00" by appending to the empty string; any other
			// value is shown unformatted.
			if (Data.getSaleQty().equals("")) {
				txtSaleQty.setText(" : " + Data.getSaleQty() + "0.00");
			} else {
				txtSaleQty.setText(" : " + Data.getSaleQty());
			}
			if (Data.getPurQty().equals("")) {
				txtPurQty.setText(" : " + Data.getPurQty() + "0.00");
			} else {
				txtPurQty.setText(" : " + Data.getPurQty());
			}
			// Each of these numeric fields is re-parsed and printed with two decimals; for example
			// a raw high price "101.5" shows " : 101.50". An empty value falls back to " : 0.00",
			// and a non-numeric one throws, so the popup is not shown.
			if (!Data.getHiPrice().equals("")) {
				txtHiPrice.setText(" : " + df.format(Double.parseDouble(Data.getHiPrice())));
			} else {
				txtHiPrice.setText(" : " + Data.getHiPrice() + "0.00");
			}
			if (!Data.getLwPrice().equals("")) {
				txtLwPrice.setText(" : " + df.format(Double.parseDouble(Data.getLwPrice())));
			} else {
				txtLwPrice.setText(" : " + Data.getLwPrice() + "0.00");
			}
			if (!Data.getPurAvg().equals("")) {
				txtPurAvg.setText(" : " + df.format(Double.parseDouble(Data.getPurAvg())));
			} else {
				txtPurAvg.setText(" : " + Data.getPurAvg() + "0.00");
			}
			if (!Data.getPurVal().equals("")) {
				txtPurVal.setText(" : " + df.format(Double.parseDouble(Data.getPurVal())));
			} else {
				txtPurVal.setText(" : " + Data.getPurVal() + "0.00");
			}
			if (!Data.get_outVal().equals("")) {
				txtOutVal.setText(" : " + df.format(Double.parseDouble(Data.get_outVal())));
			} else {
				txtOutVal.setText(" : " + Data.get_outVal() + "0.00");
			}
			if (!Data.getSaleAvg().equals("")) {
				txtSaleAvg.setText(" : " + df.format(Double.parseDouble(Data.getSaleAvg())));
			} else {
				txtSaleAvg.setText(" : " + Data.getSaleAvg() + "0.00");
			}
			if (!Data.getSaleVal().equals("")) {
				txtSaleVal.setText(" : " + df.format(Double.parseDouble(Data.getSaleVal())));
			} else {
				txtSaleVal.setText(" : " + Data.getSaleVal() + "0.00");
			}
			if (Data.getMktVal().equals("")) {
				txtMktVal.setText(" : " + Data.getMktVal() + "0.00");
			} else {
				txtMktVal.setText(" : " + df.format(Double.parseDouble(Data.getMktVal())));
			}
			if (!Data.get52WL().equals("")) {
				txtWL.setText(" : " + df.format(Double.parseDouble(Data.get52WL())));
			} else {
				txtWL.setText(" : " + Data.get52WL() + "0.00");
			}
			if (!Data.get52WH().equals("")) {
				txtWH.setText(" : " + df.format(Double.parseDouble(Data.get52WH())));
			} else {
				txtWH.setText(" : " + Data.get52WH() + "0.00");
			}
			if (!Data.get_mktRate().equals("")) {
				txtMktRate.setText(" : " + df.format(Double.parseDouble(Data.get_mktRate())));
			} else {
				txtMktRate.setText(" : " + Data.get_mktRate() + "0.00");
			}
			txtShortScript.setText(Data.getCShortScript());
			
			// The "#" format rounds to a whole number; for example, 1234.6 becomes "1235". Parsing
			// defaults trade count and volume to "", and an empty value is shown blank.
			txtNoofTrades.setText(" : " + (Data.get_noOfTrades().equals("") ? ""
					: df2.format(Double.parseDouble(Data.get_noOfTrades()))));
			txtvolTrades.setText(" : " + (Data.get_volTradedToday().equals("") ? ""
					: df2.format(Double.parseDouble(Data.get_volTradedToday()))));
			// The date is shown exactly as Encryption.Date returned it during parsing, or blank if
			// it was missing.
			txtLastUpdateDate.setText(" : " + Data.get_lastUpdateDate());
			
			popup.show();
		} catch(Exception ex) {
			ex.getMessage();
		}
	}
	
	
	/**
	 * super finishes the activity first. Clearing the selected code and client list, and setting
	 * checkbackpressed to "stop", makes the worker ignore any reply still on its way.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Constants.selClientCode = "";
		checkbackpressed = "stop";
		Constants.clientList.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		finish();
	}
}
