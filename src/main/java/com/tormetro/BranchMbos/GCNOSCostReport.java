/*
 * Shows a net outstanding position report, one row per scrip, for an account code the user enters
 * or picks, with on-screen filtering and PDF or Excel export. A submit, a refresh or an export
 * sets the request flags and then calls ServiceCall, which builds the SOAP parameters from
 * Constants and the pipe-separated Constants.UIdata. initiateSerViceCall sends the request on a
 * worker thread, and fileHandler sorts the reply by its prefix. The reply then reaches DownloadDoc
 * for exports, or jsonParsing, which builds rows and posts them to the main-thread handler for
 * binding. While a request runs the activity window is not touchable, and the result dialogs and
 * cleanup runnables restore it.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.tormetro.CustomAdapter.CustAdaGCCost;
import com.tormetro.CustomAdapter.GCNOS;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Serves as its own click listener for the submit and client-list buttons, and as its own item
 * listener for taps on report rows.
 */
public class GCNOSCostReport extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	TextView txttoolbar, txtlbl1,txtlblprofLoss;
	EditText edtclientDet, editsearch;
	Button btnGetClient;
	ImageView ImgSubmit, PdfSubit, ExcelSubmit;

	LinearLayout ReportLayout, TotalLayout;
	ListView GCNOSList;

	/**
	 * Holds the rows currently bound to the list. It is replaced only inside the main-thread
	 * handler, and it stays empty until the first successful load, which is what the PDF and Excel
	 * buttons check.
	 */
	List<GCNOS> GCNOS;
	RotateLoading progressBar1;
	String strMenuName, strClientMenuName;
	CustAdaGCCost custAdaGCNOSCost;
	/**
	 * JSON keys read from each object of the "GT" array in jsonParsing. CSCRIPCODE and CSCRIPNAME
	 * must be present, and the optional keys fall back to defaults when missing.
	 */
	final String NODE_SRIPCODE = "CSCRIPCODE", NODE_NETQTY = "NNETQTY", NODE_NETVAL = "NPURCHVALUE", NODE_AVG = "NNETAVERAGE", NODE_OUTQTY = "NOSSTOCK", NODE_OUTVALUE = "NOSSTOCKVALUE", NODE_OUTAVG = "NOSSTOCKAVG", NODE_MKTRT = "NMARKETRATE", NODE_PLSS = "NPROFITLOSS", NODE_REALPLSS = "NUNREALPRLO", NODE_OVERALLPLSS = "NOVERALLPRLO", NODE_PURQTY = "NPURCHQTY", NODE_PURAVG = "NPURCHAVG", NODE_PURVAL = "NPURCHVALUE", NODE_52WL = "N52WEEKLOW", NODE_SALEQTY = "NSALESQTY", NODE_SALEAVG = "NSALESAVG", NODE_SALEVAL = "NSALESVALUE",

	NODE_MKTVAL = "NMARKETVALUE", NODE_52WH = "N52WEEKHIGH", NODE_DETAIL = "CSCRIPNAME";
	/**
	 * Optional keys for today's trade count, traded volume and last update date. When they are
	 * missing they become empty strings rather than "0.00".
	 */
	final String NODE_TODAYPROLOSS="NTODAYPROLOSS",NODE_NOOFTRADES="NNOOFTRADES",NODE_VOLTRADEDTODAY="NVOLTRADEDTODAY",NODE_LASTUPDATEDATE="DLASTUPDATEDATE";

	/**
	 * Reset at the start of each parse and accumulated from the worker thread as rows are read.
	 * The footer total shown on screen is computed separately in the handler.
	 */
	Double ProftlossNet = 0.00,TotalPRofitLoss = 0.00;
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Created in onCreate on the UI thread, so its messages run there. Message 1 carries the
	 * List<GCNOS> built by jsonParsing.
	 */
	public Handler handler = null;
	// --shared Preference --
	public String MyPREFERENCES = "LoginPref";
	/**
	 * Fixed to US symbols so the decimal separator is always '.', which matters because these
	 * strings are parsed back with Double.parseDouble in the handler and in the detail dialog. For
	 * example, 1234.5 gives "1234.50".
	 */
	DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Whole-number format for trade counts and volumes. For example, 1234.0 gives "1234".
	 */
	DecimalFormat df2 = new DecimalFormat("#");
	/**
	 * checkService is "service" for a submit and "refresh" for a swipe, a menu refresh or an
	 * export. With "refresh" the report stays visible during the call, and a successful load shows
	 * the "Data Refreshed" toast.
	 */
	String  checkService = "",StrMethodName = "";
	/**
	 * Set true only by the PDF dialog's YES. Together with excelShare it decides the menu-name
	 * suffix and whether a "99~" reply goes to DownloadDoc or to jsonParsing.
	 */
	boolean pdfshare = false;
	 /**
	  * Raw text of the latest reply. The delayed dialog runnables read it after fileHandler has
	  * returned.
	  */
	 String resp = "";

	/**
	 * Set to "start" by each ServiceCall and to "stop" by onBackPressed. The worker checks it once
	 * before handling the reply, so a reply that arrives after a back press is dropped.
	 */
	String checkbackpressed = "";
	boolean excelShare = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gcnoscost_report);

		try {

			txttoolbar = (TextView) findViewById(R.id.toolTitlenew);
			txtlbl1 = (TextView) findViewById(R.id.ScrCd);
			edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
			btnGetClient = (Button) findViewById(R.id.btnAllClients);
			ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
			PdfSubit = (ImageView) findViewById(R.id.pdf);
			ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
			TotalLayout = (LinearLayout) findViewById(R.id.totalview);
			txtlblprofLoss = (TextView) findViewById(R.id.txtlblprof);
			GCNOSList = (ListView) findViewById(R.id.gccostList);

			progressBar1 = (RotateLoading) findViewById(R.id.basic);

			editsearch = (EditText) findViewById(R.id.search);


			ExcelSubmit = (ImageView) findViewById(R.id.excel);

			// Forces the typed account code to upper case as it is entered.
			edtclientDet.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

			// The contains checks are case-sensitive and are tested in order. A toolbar name
			// holding both "Scrip" and "Family" takes the first branch, and any other name falls
			// to the fixed "LD Global Cash Net Outstanding" menu name.
			if (Constants.ToolbarName.contains("Scrip")) {
				txttoolbar.setText(Constants.ToolbarName);
				txtlbl1.setText("Client Code");
				strMenuName = Constants.ToolbarName;
				strClientMenuName = "Scrip Global Cash Trade";
			} else if (Constants.ToolbarName.contains("Family")) {
				txttoolbar.setText(Constants.ToolbarName);
				txtlbl1.setText("Scrip Code");
				strMenuName = Constants.ToolbarName;
				strClientMenuName = "RealFamilyclient";
			} else {
				txttoolbar.setText(Constants.ToolbarName);
				txtlbl1.setText("Scrip Code");
				strMenuName = "LD Global Cash Net Outstanding";
				strClientMenuName = "Global Cash Trade";
			}

			// Initialised here so the isEmpty checks in the export buttons work before any data
			// has loaded.
			GCNOS = new ArrayList<GCNOS>();

			ImgSubmit.setOnClickListener(this);

			GCNOSList.setOnItemClickListener(this);

			btnGetClient.setOnClickListener(this);
			// Clears the shared client list so entries left by an earlier screen are not reused
			// here.
			Constants.clientList.clear();

			edtclientDet.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any edit to the account code hides the report and the total, so results for
					// one code are never shown under a different code.
					ReportLayout.setVisibility(View.GONE);
					TotalLayout.setVisibility(View.GONE);
				}
			});

			PdfSubit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					// Export is offered only once rows are loaded. The YES path reuses the current
					// account code and UIdata and adds a "~PDF" suffix to the menu name inside
					// ServiceCall.
					if (!GCNOS.isEmpty()) {
						checkService = "refresh";
						AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setIcon(R.drawable.pdfimg);
						alertDialog.setMessage("Do you want to Download and Share Pdf ?");
						alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});
						alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The flags must be set before ServiceCall, because it reads them
								// to choose the menu suffix and fileHandler reads them to route
								// the reply.
								pdfshare = true;
								excelShare = false;
								progressBar1.start();
								ServiceCall();
							}
						});
						alertDialog.show();
					}
				}
			});

			// The Excel button is hidden entirely when Constants.IsExcelEnabled is false, so its
			// listener below is never reached.
			if (!Constants.IsExcelEnabled) {
				ExcelSubmit.setVisibility(View.GONE);
			}

			ExcelSubmit.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					if (!GCNOS.isEmpty()) {
						checkService = "refresh";
						AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setIcon(R.drawable.excel);
						alertDialog.setCancelable(false);
						alertDialog.setMessage("Do you want to Download and Share Excel ?");
						alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});


						alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// Mirrors the PDF path with excelShare set, so the menu name gets
								// "~XLS" and the reply is still handed to DownloadDoc.DownPdf.
								pdfshare = false;
								excelShare = true;
								progressBar1.start();
								ServiceCall();

							}
						});
						alertDialog.show();
					}
				}
			});

			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
			mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				// A swipe clears both export flags so the reply rebinds the list instead of
				// downloading. It also clears the search text so the new rows appear unfiltered.
				public void onRefresh() {
					try {
						checkService = "refresh";
						pdfshare = false;
						excelShare = false;
						editsearch.setText("");
						editsearch.clearFocus();
						ServiceCall();
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});


			editsearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// Lower-cases the query with the default locale before passing it to the
						// adapter's filter. Before the first load the adapter is null, and the
						// exception is swallowed by the catch.
						String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
						custAdaGCNOSCost.filter(text);
					} catch (Exception e) {
						e.getMessage();
					}

				}
			});

			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Only message 1 is handled. It makes the report visible, stops the spinner
					// and makes the window touchable again before binding the new rows.
					if (msg.what == 1) {
						try {
							ReportLayout.setVisibility(View.VISIBLE);
							TotalLayout.setVisibility(View.VISIBLE);

							progressBar1.stop();
							GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

							// Replaces the field with the list built on the worker thread and
							// creates a new adapter over it, so row taps index the same list the
							// adapter was built from.
							GCNOS = (List<GCNOS>) msg.obj;
							custAdaGCNOSCost = new CustAdaGCCost(GCNOSCostReport.this, GCNOS);
							GCNOSList.setAdapter(custAdaGCNOSCost);

							// The swipe indicator is stopped here only on the refresh path. A
							// plain submit never starts that indicator.
							if (checkService.equals("refresh")) {
								Toast.makeText(GCNOSCostReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
								mSwipeRefreshLayout.setRefreshing(false);
							}
							// The footer total sums the overall P/L column, which jsonParsing
							// always stores as df-formatted text or "0.00". For example, rows
							// "12.50" and "-3.25" give 9.25, shown as "9.25".
							Double TotalProfloss=0.00;
							for (int i = 0; i < GCNOS.size(); i++) {
								TotalProfloss=TotalProfloss+Double.parseDouble(GCNOS.get(i).get_OverAllpLss());
							}
							txtlblprofLoss.setText(df.format(TotalProfloss));
						} catch (Exception e) {
							e.getMessage();
						}


					}
				}
			};

		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			// Submit. The spinner starts before validation, so the validation alert's OK button
			// has to stop it again.
			case R.id.imgSubmit:
				try {
					// progress bar
					progressBar1.start();
					checkService = "service";
					pdfshare = false;
					excelShare = false;
					// Trimmed and stored in Constants.selClientCode, which ServiceCall sends as
					// lcClientCode.
					Constants.selClientCode = edtclientDet.getText().toString().trim();
					// Rejects an empty field and the placeholder text. No request is made in
					// either case.
					if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
						AlertDialog alertDialog = new AlertDialog.Builder(this).create();
						alertDialog.setCancelable(false);
						alertDialog.setTitle("Alert");
						alertDialog.setMessage("Please Select A/c Code");
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								progressBar1.stop();
							}
						});
						alertDialog.show();
					} else {
						ServiceCall();
					}
				} catch (Exception ex) {
					ex.getMessage();
					progressBar1.stop();
				}
				break;
			case R.id.btnAllClients:
				try {
					// When the field still holds Constants.lastSelClient, the first argument to
					// ServiceGetClientList is empty. Otherwise the trimmed typed text is passed.
					if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
						new ClientService(this, GCNOSCostReport.this, edtclientDet, progressBar1).ServiceGetClientList("", strClientMenuName, Constants.ConTodayDate, "", "");

					} else {
						new ClientService(this, GCNOSCostReport.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(), strClientMenuName, Constants.ConTodayDate, "", "");

					}

				} catch (Exception e) {
					e.getMessage();
				}
				break;
		}
	}

	/**
	 * Builds the 31 request parameters and starts the call. It reads pdfshare, excelShare and
	 * checkService, so callers must set those first.
	 */
	private void ServiceCall() {
		try {
			// Resets the stored reply and re-arms the back-press guard, so a reply arriving for
			// this call is handled.
			resp = "";
			checkbackpressed = "start";
			try {
				// getCurrentFocus() can be null when no view has focus. The resulting exception is
				// caught, and hiding the keyboard is simply skipped.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}

			// Blocks touches on the activity window until a reply, error or dialog clears the
			// flag. Dialogs have their own windows, so their buttons still respond.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			// For a fresh submit the old report is hidden during the call. For refreshes and
			// exports it stays on screen.
			if (!checkService.equals("refresh")) {
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.GONE);
			}
			String[] UIdataSplit;
			// The -1 limit keeps trailing empty fields, so blank values at the end still count as
			// fields. UIdata must hold at least 13 pipe-separated fields, for example "a|b|...|m"
			// gives indexes 0 to 12.
			UIdataSplit = Constants.UIdata.split("\\|", -1);


			String ExchEntire = UIdataSplit[0], ExchCode = UIdataSplit[1], BookEntire = UIdataSplit[2], BookId = UIdataSplit[3], SettmentEntire = UIdataSplit[4], SettmentNumber = UIdataSplit[5], StartDate = UIdataSplit[6], EndDate = UIdataSplit[7], ChargeSelect = UIdataSplit[8], Calmetd = UIdataSplit[9], AllAssetData = UIdataSplit[10], SortColval = UIdataSplit[11], SortOrderval = UIdataSplit[12];

			// Declare User Parameters
			PropertyInfo[] propertyInfo = new PropertyInfo[]{
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo()
			};

			// Indexes 0 to 30 are filled in turn with the exact parameter names the web method
			// receives. Credentials, firm, year, branch and date come from Constants, and the
			// exchange, book, settlement, date range and filters come from UIdata.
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
			propertyInfo[5].setValue(Constants.ConBranchId.trim());
			propertyInfo[6].setName("lcLoginDate");
			propertyInfo[6].setValue(Constants.ConTodayDate);
			propertyInfo[7].setName("lcClientCode");
			propertyInfo[7].setValue(Constants.selClientCode);
			propertyInfo[8].setName("lnEntireExch");
			propertyInfo[8].setValue(ExchEntire);
			propertyInfo[9].setName("lcExchangecode");
			propertyInfo[9].setValue(ExchCode);
			propertyInfo[10].setName("lnEntireBookType");
			propertyInfo[10].setValue(BookEntire);
			propertyInfo[11].setName("lcBookTypeCode");
			propertyInfo[11].setValue(BookId);
			propertyInfo[12].setName("lnStartSettlement");
			propertyInfo[12].setValue(SettmentEntire);
			propertyInfo[13].setName("lnEndSettlement");
			propertyInfo[13].setValue(SettmentNumber);
			propertyInfo[14].setName("lcStartDate");
			propertyInfo[14].setValue(StartDate);
			propertyInfo[15].setName("lcEndDate");
			propertyInfo[15].setValue(EndDate);
			// These parameters are sent with fixed values: empty strings for the main string and
			// having filter, and zero for the firm-ignore, market-history and pending-trade
			// switches.
			propertyInfo[16].setName("lcMainString");
			propertyInfo[16].setValue("");
			propertyInfo[17].setName("lnIgnoreFirmnumber");
			propertyInfo[17].setValue(0);
			propertyInfo[18].setName("lcHavingfilter");
			propertyInfo[18].setValue("");
			propertyInfo[19].setName("lnMarketHistory");
			propertyInfo[19].setValue(0);
			propertyInfo[20].setName("lcMarketDate");
			propertyInfo[20].setValue(Constants.ConTodayDate);
			propertyInfo[21].setName("lcProductFilter");
			propertyInfo[21].setValue(AllAssetData);
			propertyInfo[22].setName("lnShowPendingTrades");
			propertyInfo[22].setValue(0);
			propertyInfo[23].setName("lcMethodType");
			propertyInfo[23].setValue(Calmetd);
			propertyInfo[24].setName("lcChargeSelection");
			propertyInfo[24].setValue(ChargeSelect);
			propertyInfo[25].setName("lcMenuName");
			// This default is replaced in each of the three branches below, so the menu name that
			// is sent comes from strMenuName.
			propertyInfo[25].setValue("LD Global Cash Net Outstanding");

			// Clearing the search box fires its watcher, which resets the adapter filter to an
			// empty query.
			editsearch.setText("");
			editsearch.clearFocus();

			if (pdfshare) {
				// The suffix marks an export request. For example, a strMenuName of "X" sends
				// "X~PDF", and the reply is then expected to carry a download reference in its
				// second field.
				propertyInfo[25].setValue(strMenuName + "~PDF");
			} else if (excelShare) {
				propertyInfo[25].setValue(strMenuName + "~XLS");

			} else {

				propertyInfo[25].setValue(strMenuName);
				// Blanked for normal loads only. Exports leave the current footer total in place.
				txtlblprofLoss.setText("");
			}

			propertyInfo[26].setName("lcScripFilter");
			propertyInfo[26].setValue("");
			propertyInfo[27].setName("tcSortorder");
			propertyInfo[27].setValue(SortColval);
			propertyInfo[28].setName("tnAscdesc");
			propertyInfo[28].setValue(SortOrderval);
			propertyInfo[29].setName("lnStrikePrice");
			propertyInfo[29].setValue("0");
			propertyInfo[30].setName("lcOptiontype");
			propertyInfo[30].setValue("");
			// Runs the request on a background thread. This method returns at once, and the UI is
			// updated later through posted runnables or the handler.
			initiateSerViceCall("GlobalNetOutstandingPosition", propertyInfo);
		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Performs the network call off the UI thread. Each result path moves back to the main looper
	 * before touching views, because views must be changed on the UI thread.
	 */
	private void initiateSerViceCall(final String methodName, final PropertyInfo[] propertyInfo) {

		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Checks connectivity before calling. With no access an "Internet Not
					// Connected" dialog is posted instead, and its OK restores the screen.
					if (AppStatus.getInstance(GCNOSCostReport.this).isInternetAccessible()) {
						try {


							// A blocking SOAP call, which is why it runs on this worker thread.
							String response = AndroidUtils.callWebService(methodName, propertyInfo);
							Message msg = new Message();
							msg.obj = response;
							// A back press after the call started sets "stop", and the reply is
							// ignored. Handling that has already begun is not interrupted.
							if(!checkbackpressed.equals("stop")) {
								fileHandler(response);
							}



						} catch (Exception e) {
							e.getMessage();
							// When the call throws, the spinner, the touch block and the swipe
							// indicator are reset without showing a message.
							new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									progressBar1.stop();
									GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							});
						}
					} else {
						try {
							new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Internet Not Connected");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								}
							}, 10);

						} catch (Exception ex) {

							// Fallback if posting the dialog itself throws. It performs the same
							// UI reset without a message.
							new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								public void run() {
									progressBar1.stop();
									GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
								}
							}, 10);
						}

					}
				} catch (Exception e) {
					new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							progressBar1.stop();
							GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});

				}
			}

			// Sorts the raw reply by its text. Connection-failure strings lead to a retry-later
			// dialog, "99~" to data or a download, "01~" to a server message, and anything else is
			// shown verbatim.
			private void fileHandler(final String response) {
				try {
					resp = response;
					// Treated as connection failure are a blank reply, the socket-timeout text, an
					// HTTP 500 IOException text, or any reply containing the host-lookup error.
					// The dialog is posted after a one-second delay.
					if (response.equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname") || response.trim().equals("") || response.trim().equals("java.io.IOException: HTTP request failed, HTTP status: 500") || response.trim().equals("") || response.trim().equals("java.net.SocketTimeoutException") || response.trim().contains("No address associated with hostname")) {

						new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
									alertDialog.show();
								} catch (Exception e) {
									new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										public void run() {
											progressBar1.stop();
											GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									}, 10);

								}
							}
						}, 1000);

					} else if (response.trim().startsWith("99~")) {

						// Splits with -1 so empty parts are kept. For example, "99~ref~{json}"
						// gives index 1 "ref" for downloads and index 2 "{json}" for the report.
						final String[] Ressplit;
						Ressplit = resp.split("\\~", -1);

						// Export replies skip parsing entirely. The second field goes to
						// DownloadDoc.DownPdf for both PDF and Excel, after the UI has been
						// restored.
						if (pdfshare == true || excelShare == true) {


							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									progressBar1.stop();
									GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									mSwipeRefreshLayout.setRefreshing(false);
									DownloadDoc downloadDoc = new DownloadDoc(GCNOSCostReport.this);
									downloadDoc.DownPdf(Ressplit[1]);
								}
							});

						} else {
							// Parsing stays on this worker thread. Only the finished list crosses
							// to the UI thread through the handler.
							jsonParsing(Ressplit[2]);
						}

					} else if (response.startsWith("01~")) {
						// An "01~" reply is a message from the server. It is shown in a dialog,
						// and its OK restores the screen.
						new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								// Drops the three-character prefix. For example, "01~No data"
								// displays "No data".
								alertDialog.setMessage(resp.trim().substring(3));
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										progressBar1.stop();
										GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										mSwipeRefreshLayout.setRefreshing(false);
									}
								});
								alertDialog.show();
							}
						}, 50);

					} else {
						// Any other reply is shown in full as the alert text.
						new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								alertDialog.setMessage(resp.trim());
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										progressBar1.stop();
										GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										mSwipeRefreshLayout.setRefreshing(false);
									}
								});
								alertDialog.show();
							}
						}, 50);

					}
				} catch (Exception e) {
					e.getMessage();

					// Any exception while sorting the reply, such as a "99~" reply with fewer than
					// three parts, falls back to a silent UI reset.
					new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							progressBar1.stop();
							GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}, 10);

				}
			}

		});
		thread.start();
	}

	/**
	 * Turns the report JSON into GCNOS rows. It runs on the worker thread and sends the rows to
	 * the handler as message 1, or posts an alert when there is nothing to show.
	 */
	private void jsonParsing(String response) {
		// A "99~" reply with an empty third field ends here with "Something went wrong".
		if (response == null || response.equals("")) {
			new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Something went wrong");
					alertDialog.setIcon(R.drawable.spam);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							progressBar1.stop();
							mSwipeRefreshLayout.setRefreshing(false);
							GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					});
					alertDialog.show();
				}
			}, 50);


		} else {
			try {
				TotalPRofitLoss=0.00;
				ProftlossNet = 0.00;
				// The payload must be an object with a "GT" array. If "GT" is missing, a
				// JSONException is thrown and shown as a toast in the catch below.
				JSONObject json = new JSONObject(response);
				JSONArray jsonArray = json.getJSONArray("GT");

				if (jsonArray.length() != 0) {
					// Rows go into a new local list, so the bound list is not changed from this
					// thread while the adapter may be reading it.
					final List<GCNOS> rows = new ArrayList<GCNOS>();
					for (int i = 0; i < jsonArray.length(); i++) {
						GCNOS gcnos = new GCNOS();
						Constants.scripName = NODE_DETAIL;
						JSONObject e = jsonArray.getJSONObject(i);

						// These two keys are read without a has() check. A row missing either one
						// aborts the whole parse through the JSONException catch.
						gcnos.setGCscrpCode(e.getString(NODE_SRIPCODE));
						gcnos.setGCCShortScript(e.getString(NODE_DETAIL));

						// Missing keys and JSON nulls are treated alike, since getString on a JSON
						// null returns the text "null". Either case stores "0.00".
						if (!e.has(NODE_OUTQTY) || e.getString(NODE_OUTQTY).trim().equals("null")) {
							gcnos.set_osQty("0.00");
						} else {
							gcnos.set_osQty(e.getString(NODE_OUTQTY));
						}

						if (!e.has(NODE_OUTAVG) || e.getString(NODE_OUTAVG).trim().equals("null")) {
							gcnos.set_osAvg("0.00");
						} else {
							// A zero average is stored as the literal "0.00". Other values are
							// rounded by df, for example 45.678 gives "45.68".
							if (Double.parseDouble(e.getString(NODE_OUTAVG)) == 0.00) {
								gcnos.set_osAvg("0.00");
							} else {
								Double OSAvg = Double.parseDouble(e.getString(NODE_OUTAVG));

								gcnos.set_osAvg(df.format(OSAvg));
							}
						}

						if (!e.has(NODE_MKTRT) || e.getString(NODE_MKTRT).trim().equals("null")) {
							gcnos.setGCMktRt("0.00");
						} else {
							if (Double.parseDouble(e.getString(NODE_MKTRT)) == 0.00) {
								gcnos.setGCMktRt("0.00");
							} else {
								Double MktRat = Double.parseDouble(e.getString(NODE_MKTRT));
								gcnos.setGCMktRt(df.format(MktRat));
							}
						}

						// Both non-zero branches store the df-formatted value and add the raw
						// value to TotalPRofitLoss. For example, -12.5 is stored as "-12.50". Zero
						// stores "0.00" and adds nothing.
						if (!e.has(NODE_PLSS) || e.getString(NODE_PLSS).equals("null")) {
							gcnos.setGCProLoss("0.00");
						} else {
							if (Double.parseDouble(e.getString(NODE_PLSS)) < 0) {

								Double profloss = Double.parseDouble(e.getString(NODE_PLSS));
								String FomatProfloss = df.format(profloss);
								ProftlossNet = Double.parseDouble(e.getString(NODE_PLSS));
								TotalPRofitLoss += ProftlossNet;
								gcnos.setGCProLoss(FomatProfloss);
							} else if (Double.parseDouble(e.getString(NODE_PLSS)) > 0) {

								Double profloss = Double.parseDouble(e.getString(NODE_PLSS));
								ProftlossNet = Double.parseDouble(e.getString(NODE_PLSS));
								TotalPRofitLoss += ProftlossNet;
								gcnos.setGCProLoss(df.format(profloss));
							} else {
								TotalPRofitLoss += 00;
								gcnos.setGCProLoss("0.00");

							}
						}

						if (!e.has(NODE_OVERALLPLSS) || e.getString(NODE_OVERALLPLSS).trim().equals("null")) {
							gcnos.set_OverAllpLss("0.00");
						} else {
							// Always df-formatted, which is what lets the handler's footer sum and
							// the dialog's sign check parse it.
							gcnos.set_OverAllpLss(df.format(Double.parseDouble(e.getString(NODE_OVERALLPLSS))));
						}

						if (!e.has(NODE_REALPLSS) || e.getString(NODE_REALPLSS).trim().equals("null")) {
							gcnos.set_RealpLss("0.00");
						} else {
							gcnos.set_RealpLss(df.format(Double.parseDouble(e.getString(NODE_REALPLSS))));
						}

						// Quantities and averages are kept exactly as received. The dialog formats
						// the averages later.
						if (!e.has(NODE_PURQTY) || e.getString(NODE_PURQTY).trim().equals("null")) {
							gcnos.setGCPurQty("0.00");
						} else {
							gcnos.setGCPurQty(e.getString(NODE_PURQTY));
						}

						if (!e.has(NODE_PURAVG) || e.getString(NODE_PURAVG).trim().equals("null")) {
							gcnos.setGCPurAvg("0.00");
						} else {
							gcnos.setGCPurAvg(e.getString(NODE_PURAVG));
						}

						if (!e.has(NODE_PURVAL) || e.getString(NODE_PURVAL).trim().equals("null")) {
							gcnos.setGCPurVal("0.00");
						} else {

							Double purval = Double.parseDouble(e.getString(NODE_PURVAL));
							gcnos.setGCPurVal(df.format(purval));
						}

						if (!e.has(NODE_SALEQTY) || e.getString(NODE_SALEQTY).trim().equals("null")) {
							gcnos.setGCSaleQty("0.00");
						} else {
							gcnos.setGCSaleQty(e.getString(NODE_SALEQTY));
						}

						if (!e.has(NODE_SALEAVG) || e.getString(NODE_SALEAVG).trim().equals("null")) {
							gcnos.setGCSaleAvg("0.00");
						} else {
							gcnos.setGCSaleAvg(e.getString(NODE_SALEAVG));
						}

						if (!e.has(NODE_SALEVAL) || e.getString(NODE_SALEVAL).trim().equals("null")) {
							gcnos.setGCSaleVal("0.00");
						} else {
							// Multiplying by 100 and then dividing by 100 leaves the value
							// essentially unchanged before df rounds it to two places.
							Double SaleVal = Double.parseDouble(e.getString(NODE_SALEVAL)) * 100;
							Double SaleTotal = SaleVal / 100;

							gcnos.setGCSaleVal(df.format(SaleTotal));
						}

						// OS Value -Data
						if (!e.has(NODE_OUTVALUE) || e.getString(NODE_OUTVALUE).trim().equals("null")) {
							gcnos.set_osVal("0.00");
						} else {
							if (Double.parseDouble(e.getString(NODE_OUTVALUE)) == 0.00) {
								gcnos.set_osVal("0.00");
							} else {
								Double OSVal = Double.parseDouble(e.getString(NODE_OUTVALUE));
								gcnos.set_osVal(df.format(OSVal));
							}
						}

						if (!e.has(NODE_MKTVAL) || e.getString(NODE_MKTVAL).trim().equals("null")) {
							gcnos.setGCMktVal("0.00");
						} else {
							// Stored raw. The detail dialog applies df when it shows the value.
							gcnos.setGCMktVal(e.getString(NODE_MKTVAL));
						}

						if (!e.has(NODE_52WL) || e.getString(NODE_52WL).trim().equals("null")) {
							gcnos.setGC52WL("0.00");
						} else {
							gcnos.setGC52WL(e.getString(NODE_52WL));
						}

						if (!e.has(NODE_52WH) || e.getString(NODE_52WH).trim().equals("null")) {
							gcnos.setGC52WH("0.00");
						} else {
							gcnos.setGC52WH(e.getString(NODE_52WH));
						}

						if (!e.has(NODE_LASTUPDATEDATE) || e.getString(NODE_LASTUPDATEDATE).trim().equals("null")) {
							gcnos.set_lastUpdateDate("");
						} else {
							// The date text is passed through Encryption().Date before it is
							// stored.
							gcnos.set_lastUpdateDate(new Encryption().Date(e.getString(NODE_LASTUPDATEDATE)));
						}

						if (!e.has(NODE_NOOFTRADES) || e.getString(NODE_NOOFTRADES).trim().equals("null")) {
							gcnos.set_noOfTrades("");
						} else {
							// Kept as the raw text. The dialog converts it with df2 to a whole
							// number.
							gcnos.set_noOfTrades(e.getString(NODE_NOOFTRADES));
						}

						if (!e.has(NODE_VOLTRADEDTODAY) || e.getString(NODE_VOLTRADEDTODAY).trim().equals("null")) {
							gcnos.set_volTradedToday("");
						} else {
							gcnos.set_volTradedToday(e.getString(NODE_VOLTRADEDTODAY));
						}

						rows.add(gcnos);
					}

					// Delivers the list to the UI-thread handler, which replaces the bound list
					// and adapter.
					handler.obtainMessage(1, rows).sendToTarget();
				} else {

					// An empty "GT" array shows "No Record Found", and its OK hides the report and
					// total along with the UI reset.
					new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
							alertDialog.setTitle("Alert");
							alertDialog.setCancelable(false);
							alertDialog.setMessage("No Record Found");
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									mSwipeRefreshLayout.setRefreshing(false);
									GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									ReportLayout.setVisibility(View.GONE);
									TotalLayout.setVisibility(View.GONE);
								}
							});
							alertDialog.show();
						}
					}, 50);
				}
			} catch (final JSONException e1) {
				// Shows the exception text itself as a toast, then resets the UI.
				new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						Toast.makeText(GCNOSCostReport.this, e1.toString(), Toast.LENGTH_SHORT).show();
						progressBar1.stop();
						mSwipeRefreshLayout.setRefreshing(false);
						GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				}, 100);

			} catch (Exception e) {
				e.getMessage();
				new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						progressBar1.stop();
						mSwipeRefreshLayout.setRefreshing(false);
						GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				}, 100);
			}
		}
	}

	/**
	 * Inflates the same menu resource that showPopup uses.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Builds a popup menu anchored on the given view, with refresh, navigation and logout actions.
	 * Every selection returns false.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);

		// Setting the menu item click listener for the options menu
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// Refresh validates the same way the submit button does, except that the account
				// text is not trimmed here.
				if (item.getItemId() == R.id.refrr) {
					try{
						Constants.selClientCode = edtclientDet.getText().toString();
						if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
							AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
							alertDialog.setCancelable(false);
							alertDialog.setTitle("Alert");
							alertDialog.setMessage("Please Select A/c Code");
							alertDialog.setIcon(R.drawable.spam);
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									progressBar1.stop();
									GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							});
							alertDialog.show();
						} else {
							progressBar1.start();
							pdfshare = false;
							excelShare = false;
							checkService = "refresh";
							// The request flags are set before the call. Clearing the search box
							// afterwards fires the filter watcher, and the touch block is cleared
							// straight away, so the screen stays usable while this refresh runs.
							ServiceCall();
							editsearch.setText("");
							editsearch.clearFocus();
							GCNOSCostReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					}catch(Exception e){
						e.getMessage();
					}
				} else if (item.getItemId() == R.id.menus) {

					Intent i = new Intent(GCNOSCostReport.this, MenusActivity.class);
					// CLEAR_TOP brings back an existing instance of the target activity and closes
					// the activities above it in the task.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (item.getItemId() == R.id.submenus) {

					Intent i = new Intent(GCNOSCostReport.this, SearchMenus.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				} else if (item.getItemId() == R.id.logout) {

					AlertDialog alertDialog = new AlertDialog.Builder(GCNOSCostReport.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
					alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Wipes the whole "LoginPref" preferences file before returning to the
							// login screen with CLEAR_TOP.
							getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
							Toast.makeText(GCNOSCostReport.this, "Logout successfully", Toast.LENGTH_SHORT).show();
							Intent i = new Intent(GCNOSCostReport.this, LoginActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					});
					alertDialog.show();
				}
				return false;
			}
		});

		// Inflating the Popup using xml file from menu
		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		// Called after inflation, and it clears and re-inflates the menu, so each item appears
		// once. It also sets the welcome title.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	/**
	 * Rebuilds the given menu and titles the loginName item with Constants.LD_UID. It then
	 * delegates to the activity's own onPrepareOptionsMenu for the result.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Show the logged-in user name
		MenuItem item = menu.findItem(R.id.loginName);
		item.setTitle("Welcome " + Constants.LD_UID);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			// Opens a detail dialog for the tapped row, reading it by position from the bound
			// list.
			final Dialog dialog = new Dialog(GCNOSCostReport.this,
					R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.popup_gcnocostsreport_detailview);

			TextView lblScrCd = (TextView) dialog.findViewById(R.id.lblGCScrCd);

			TextView lblGCoutQty = (TextView) dialog
					.findViewById(R.id.lblGCoutQty);

			TextView lblGCoutAvg = (TextView) dialog
					.findViewById(R.id.lblGCoutAvg);

			TextView lblGCMktRt = (TextView) dialog
					.findViewById(R.id.lblGCMktRt);

			TextView DPl = (TextView) dialog.findViewById(R.id.DlblGCPLSSCO);

			TextView DOPl = (TextView) dialog.findViewById(R.id.DOpL);

			TextView DRPl = (TextView) dialog.findViewById(R.id.DRPl);

			TextView GCDetail = (TextView) dialog.findViewById(R.id.GCDetail);

			TextView txtGCPurQty = (TextView) dialog
					.findViewById(R.id.txtGCPurQty);
			TextView txtGCPurAvg = (TextView) dialog
					.findViewById(R.id.txtGCPurAvg);
			TextView txtGCPurVal = (TextView) dialog
					.findViewById(R.id.txtGCPurVal);
			TextView txtGCosVal = (TextView) dialog
					.findViewById(R.id.txtGCosVal);

			TextView txtGCSaleQty = (TextView) dialog
					.findViewById(R.id.txtGCSaleQty);
			TextView txtGCSaleAvg = (TextView) dialog
					.findViewById(R.id.txtGCSaleAvg);
			TextView txtGCSaleVal = (TextView) dialog
					.findViewById(R.id.txtGCSaleVal);

			TextView txtGCMktVal = (TextView) dialog
					.findViewById(R.id.txtGCMktVal);
			TextView txtMkt = (TextView) dialog.findViewById(R.id.txtMkt);

			TextView txtGCWL = (TextView) dialog.findViewById(R.id.txtGCWL);
			TextView txtGCWH = (TextView) dialog.findViewById(R.id.txtGCWH);

			TextView txtnar = (TextView) dialog.findViewById(R.id.txtnar);
			TextView txtNoofTrades = (TextView) dialog.findViewById(R.id.txtNoofTrades);
			TextView txtvolTrades = (TextView) dialog.findViewById(R.id.txtvolTrades);
			TextView txtLastUpdateDt = (TextView) dialog.findViewById(R.id.txtLastUpdateDt);


			GCNOS gcNOS = GCNOS.get(pos);

			// Tells the adapter which row is selected, so the list can mark the tapped row.
			custAdaGCNOSCost.setSelectedIndex(pos);
			txtnar.setText(gcNOS.getGCCShortScript());
			lblScrCd.setText(gcNOS.getGCscrpCode());

			lblGCoutQty.setText(gcNOS.get_osQty());

			lblGCoutAvg.setText(gcNOS.get_osAvg());

			lblGCMktRt.setText(gcNOS.getGCMktRt());

			// Negative values get one colour, and zero or positive values get the other. The same
			// rule is applied to the row, overall and unrealised P/L below.
			if (Double.valueOf(Double.parseDouble(gcNOS.getGCProLoss())) < 0) {
				DPl.setText(gcNOS.getGCProLoss());
				DPl.setTextColor(Color.parseColor("#FC3B49"));
			} else {
				DPl.setText(gcNOS.getGCProLoss());
				DPl.setTextColor(Color.parseColor("#128020"));
			}

			if (Double.valueOf(Double.parseDouble(gcNOS.get_OverAllpLss())) < 0) {
				DOPl.setText(gcNOS.get_OverAllpLss());
				DOPl.setTextColor(Color.parseColor("#FC3B49"));
			} else {
				DOPl.setText(gcNOS.get_OverAllpLss());
				DOPl.setTextColor(Color.parseColor("#128020"));
			}

			if (Double.valueOf(Double.parseDouble(gcNOS.get_RealpLss())) < 0) {
				DRPl.setText(gcNOS.get_RealpLss());
				DRPl.setTextColor(Color.parseColor("#FC3B49"));
			} else {
				DRPl.setText(gcNOS.get_RealpLss());
				DRPl.setTextColor(Color.parseColor("#128020"));
			}

			GCDetail.setText(gcNOS.getGCCShortScript());

			// An empty quantity shows " : 0", and an empty average or value shows " : 0.00". Other
			// values are re-parsed and, except for quantities, formatted with df.
			if (gcNOS.getGCPurQty().equals("")) {
				txtGCPurQty.setText(" : " + gcNOS.getGCPurQty() + "0");
			} else {
				txtGCPurQty.setText(" : " + gcNOS.getGCPurQty());
			}

				if (!gcNOS.getGCPurAvg().equals("")) {
					txtGCPurAvg.setText(" : " + df.format(Double.parseDouble(gcNOS.getGCPurAvg())));
				} else {
					txtGCPurAvg.setText(" : " + gcNOS.getGCPurAvg() + "0.00");
				}
				if (gcNOS.getGCPurVal() != "") {
					txtGCPurVal.setText(" : " + df.format(Double.parseDouble(gcNOS.getGCPurVal())));
				} else {
					txtGCPurVal.setText(" : " + gcNOS.getGCPurVal() + "0.00");
				}
			if (gcNOS.get_osVal() != "") {
				txtGCosVal.setText(" : " + df.format(Double.parseDouble(gcNOS.get_osVal())));
			} else {
				txtGCosVal.setText(" : " + gcNOS.get_osVal() + "0.00");
			}

				if (gcNOS.getGCSaleQty().equals("")) {
					txtGCSaleQty.setText(" : " + gcNOS.getGCSaleQty() + "0");
				} else {
					txtGCSaleQty.setText(" : " + gcNOS.getGCSaleQty());
				}
			if (!gcNOS.getGCSaleAvg().equals("")) {
				txtGCSaleAvg.setText(" : " + df.format(Double.parseDouble(gcNOS.getGCSaleAvg())));
			} else {
				txtGCSaleAvg.setText(" : " + gcNOS.getGCSaleAvg() + "0.00");
			}

			if (gcNOS.getGCSaleVal() != "") {
				txtGCSaleVal.setText(" : " + df.format(Double.parseDouble(gcNOS.getGCSaleVal())));
			} else {
				txtGCSaleVal.setText(" : " + gcNOS.getGCSaleVal() + "0.00");
			}

			if (gcNOS.getGCMktVal() != "") {
				txtGCMktVal.setText(" : " + df.format(Double.parseDouble(gcNOS.getGCMktVal())));
			} else {
				txtGCMktVal.setText(" : " + gcNOS.getGCMktVal() + "0.00");
			}

			if (gcNOS.getGC52WL() != "") {
				txtGCWL.setText(" : " + df.format(Double.parseDouble(gcNOS.getGC52WL())));
			} else {
				txtGCWL.setText(" : " + gcNOS.getGC52WL() + "0.00");
			}

			if (gcNOS.getGC52WH() != "") {
				txtGCWH.setText(" : " + df.format(Double.parseDouble(gcNOS.getGC52WH())));
			} else {
				txtGCWH.setText(" : " + gcNOS.getGC52WH() + "0.00");
			}

			// An empty trade count or volume shows just " : ". Otherwise the value is shown as a
			// whole number, for example "1234.0" gives " : 1234".
			txtNoofTrades.setText(" : "+(gcNOS.get_noOfTrades().equals("") ? "" : df2.format(Double.parseDouble(gcNOS.get_noOfTrades()))));
			txtvolTrades.setText(" : "+(gcNOS.get_volTradedToday().equals("") ? "" : df2.format(Double.parseDouble(gcNOS.get_volTradedToday()))));

			txtLastUpdateDt.setText(" : "+gcNOS.get_lastUpdateDate());




			dialog.show();

		} catch (Exception e) {
			// If building the dialog fails, for example on a non-numeric field, the dialog is not
			// shown and only the spinner is stopped.
			new android.os.Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				public void run() {
					progressBar1.stop();
				}
			}, 100);

		}
	}
	@Override
	public void onBackPressed() {
		// Clears the shared account code and client list, and sets "stop" so a reply still in
		// flight is ignored.
		super.onBackPressed();
		Constants.selClientCode = "";
		checkbackpressed = "stop";
		Constants.clientList.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}
