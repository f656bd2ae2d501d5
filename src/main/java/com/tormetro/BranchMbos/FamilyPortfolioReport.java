/*
 * Shows a family portfolio report for one account code on Android, and can fetch the same report
 * as a PDF to download. onClick either opens a client lookup, or checks the typed code and calls
 * ServiceCall. ServiceCall builds the SOAP properties and hands them to initiateSerViceCall, which
 * runs the request on a worker thread. The reply goes to fileHandler, which chooses between error
 * dialogs, the download path and jsonParsing; jsonParsing fills familyPortList, then signals
 * handler with message 1 to draw the list and totals. While a request runs, the spinner turns and
 * the window ignores touches; each finishing path stops the spinner and clears that flag.
 */
package com.tormetro.BranchMbos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.ClientService;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaFamilyPortfolio;
import com.tormetro.CustomAdapter.FamilyPortfolioReportGetSet;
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
 * Requests and their replies share the mutable fields below across the main thread and the worker
 * thread. That includes resp, familyPortList, the share flags and checkbackpressed.
 */
public class FamilyPortfolioReport extends AppCompatActivity implements
		View.OnClickListener {
	Activity context;
	TextView txtTodayGainLoss,txtRealisedGainLoss,txtUnRealisedGainLoss,txtTotInvVal,txtCurrVal;
	ImageView PdfSubit,ImgSubmit;
	LinearLayout ReportLayout;
	RotateLoading progressBar1;
	EditText edtclientDet;
	View rootView;
	ListView dpList;
	ImageView userProfile;
	Button btnAllClients;
	/**
	 * strMenuName is taken from Constants.ToolbarName in onCreate and becomes lcMenuName for the
	 * request. strClientMenuName is the menu name given to the client lookup.
	 */
	String strMenuName,strClientMenuName;
	CustAdaFamilyPortfolio custAdaFamilyPortfolio;
	List<ClientGetset> clientList;
	/**
	 * Filled on the worker thread by jsonParsing and read on the main thread by handler. A fresh
	 * list is built for each non-empty reply.
	 */
	List<FamilyPortfolioReportGetSet> familyPortList;
	
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there even when jsonParsing
	 * signals it from the worker thread.
	 */
	public Handler handler = null;
	String response = "";

	/**
	 * JSON keys read from each row of the reply's "GT" array. Each key is checked with has()
	 * before it is read.
	 */
	String NODE_CCLIENTCODE="CCLIENTCODE";
	String NODE_CCLIENTAME="CCLIENTAME";
	String NODE_NINVESTMENTVALUE="NINVESTMENTVALUE";
	String NODE_NCURRENTVALUE="NCURRENTVALUE";
	String NODE_NUNREALIZEDGAINLOSS="NUNREALIZEDGAINLOSS";
	String NODE_NREALIZEDGAINLOSS="NREALIZEDGAINLOSS";
	String NODE_NTODAYPROLOSS="NTODAYPROLOSS";
	String NODE_NTOTALINVESTMENTVALUE="NTOTALINVESTMENTVALUE";
	String NODE_NTOTALCURRENTVALUE="NTOTALCURRENTVALUE";
	String NODE_NTOTALUNREALIZEDGAINLOSS="NTOTALUNREALIZEDGAINLOSS";
	String NODE_NTOTALREALIZEDGAINLOSS="NTOTALREALIZEDGAINLOSS";
	String NODE_NTOTALTODAYPROLOSS="NTOTALTODAYPROLOSS";
	String NODE_NNETQTY="NNETQTY";
	String NODE_NNETAVERAGE="NNETAVERAGE";
	public String MyPREFERENCES = "LoginPref";
	DecimalFormat df2 = new DecimalFormat("#");
	/**
	 * Set to "service" by the submit icon and "refresh" by the PDF icon. ServiceCall reads it to
	 * decide whether to hide the report area while the request runs.
	 */
	String checkService="";
	
	/**
	 * These flags pick the suffix on lcMenuName and decide whether a "99~" reply is downloaded or
	 * parsed as report rows.
	 */
	boolean pdfshare = false,excelShare=false;
	String StrMethodName = "";
	/**
	 * Raw text of the latest reply. fileHandler stores it here, and delayed dialogs read it after
	 * fileHandler has returned.
	 */
	String resp = "";
	/**
	 * ServiceCall sets this to "start". The worker thread passes the reply on only while it is not
	 * "stop".
	 */
	String checkbackpressed="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_portfolio_report);
		
		try {
			edtclientDet = (EditText) findViewById(R.id.txtselClientDet);
			ImgSubmit = (ImageView) findViewById(R.id.imgSubmit);
			 PdfSubit = (ImageView) findViewById(R.id.pdf);
			ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
			dpList=(ListView)findViewById(R.id.listDp);
			progressBar1 = (RotateLoading) findViewById(R.id.basic);
			btnAllClients = (Button) findViewById(R.id.btnAllClients);
			txtCurrVal = (TextView) findViewById(R.id.txtTotCurrVal);
			txtTotInvVal = (TextView) findViewById(R.id.txtTotInvestVal);
			txtTodayGainLoss = (TextView) findViewById(R.id.txtTodayPrLoss);
			txtRealisedGainLoss = (TextView) findViewById(R.id.txtRealizedPrLoss);
			txtUnRealisedGainLoss= (TextView) findViewById(R.id.txtUnRealizedPrLoss);
		
			// AllCaps upper-cases whatever is typed or pasted into the account code field.
			edtclientDet.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
			
			ImgSubmit.setOnClickListener(this);
			btnAllClients.setOnClickListener(this);
			PdfSubit.setOnClickListener(this);
			// Empties the shared static client list so the client lookup starts without entries
			// left over from another screen.
			Constants.clientList.clear();
			strMenuName = Constants.ToolbarName;
			strClientMenuName="RealFamilyclient";
			
			edtclientDet.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// Any edit to the account code hides the report, so figures for one code are
					// never shown beside a different code.
					ReportLayout.setVisibility(View.GONE);
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
			});
			// Message 1 is the only case handled. jsonParsing sends it only after building a
			// non-empty familyPortList.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {

					case 1:
						try {
							// Stops the spinner and clears FLAG_NOT_TOUCHABLE, which ServiceCall
							// set, so the screen takes touches again.
							ReportLayout.setVisibility(View.VISIBLE);
							progressBar1.stop();
							FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							
							 // A new adapter is built on each load over the list jsonParsing just
							 // made.
							 custAdaFamilyPortfolio=new CustAdaFamilyPortfolio(FamilyPortfolioReport.this,familyPortList);
							 dpList.setAdapter(custAdaFamilyPortfolio);
							 
							 // The totals are read from the first row only. jsonParsing stores the
							 // total fields on every row, and get(0) is in range because message 1
							 // follows a non-empty array.
							 txtCurrVal.setText(familyPortList.get(0).gettotCurrentValue());
							 txtTotInvVal.setText(familyPortList.get(0).gettotInvestValue());
							 txtTodayGainLoss.setText(familyPortList.get(0).gettotTodayPrLoss());
							 txtRealisedGainLoss.setText(familyPortList.get(0).gettotRealizedGainLoss());
							 txtUnRealisedGainLoss.setText(familyPortList.get(0).gettotUnrealizedGainLoss());
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							
						}
						break;
					}

				}
			};
		} catch (Exception e) {
			e.getMessage();
		} 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAllClients:
			try {
				// If the field still holds the last chosen client, the lookup runs with an empty
				// filter. Otherwise the trimmed typed text is the filter.
				if (Constants.lastSelClient.equals(edtclientDet.getText().toString().trim())) {
					new ClientService(FamilyPortfolioReport.this, FamilyPortfolioReport.this, edtclientDet, progressBar1).ServiceGetClientList("", 
							 strClientMenuName,Constants.ConTodayDate,"","");
				}else{
					new ClientService(FamilyPortfolioReport.this, FamilyPortfolioReport.this, edtclientDet, progressBar1).ServiceGetClientList(edtclientDet.getText().toString().trim(),
							strClientMenuName,Constants.ConTodayDate,"","");
				}
			} catch (Exception e) {
				e.getMessage();
			}
			break;

		case R.id.imgSubmit:
			try {
				progressBar1.start();
				checkService = "service";
				// A plain submit clears both share flags, so the request asks for report rows, not
				// a document.
				pdfshare=false;
				excelShare=false;
				// Stored globally before it is checked. ServiceCall reads Constants.selClientCode
				// for lcClientCode, and the PDF request reuses whatever value was stored here
				// last.
				Constants.selClientCode = edtclientDet.getText().toString().trim();
				// An empty field and the placeholder text "Please Select A/c Code" both count as
				// no selection. The dialog's OK stops the spinner that was started above.
				if (Constants.selClientCode.equals("") || Constants.selClientCode.equals("Please Select A/c Code")) {
					AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
					alertDialog.setCancelable(false);
					alertDialog.setTitle("Alert");
					alertDialog.setMessage("Please Select A/c Code");
					alertDialog.setIcon(R.drawable.spam);
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,	final int which) {
							progressBar1.stop();
						}
					});
					alertDialog.show();
				} else {
					ServiceCall();
				}
				
			} catch (Exception e) {
				e.getMessage();
				progressBar1.stop();
			}
			break;			
		case R.id.pdf:
			// The icon sits in ReportLayout, shown only once a report has loaded. YES repeats the
			// same query with the "~PDF" suffix on the menu name.
			checkService = "refresh";
			AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
			alertDialog.setTitle("Alert");
			alertDialog.setCancelable(false);
			alertDialog.setIcon(R.drawable.pdfimg);
			alertDialog.setMessage("Do you want to Download and Share Pdf ?");
			// NO only closes the dialog. No flags change and no request is made.
			alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {
					// Sets the flags before ServiceCall, because ServiceCall reads pdfshare to add
					// the "~PDF" suffix, and fileHandler later reads it to download rather than
					// parse.
					pdfshare = true;
					excelShare = false;
					progressBar1.start();
					ServiceCall();
				}
			});
			alertDialog.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the UI date range and code, sets every SOAP property the service method expects, and
	 * starts the background call. Any exception here is swallowed by the catch at the end.
	 */
	private void ServiceCall() {
		try {
			resp = "";
			checkbackpressed="start";
			try {
				// Hides the soft keyboard. getCurrentFocus can return null when no view has focus;
				// the inner catch absorbs that, and the request still goes ahead.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
			} catch (Exception e) {e.getMessage();}
			// The window ignores touches from here until one of the finishing paths calls
			// clearFlags, so the user cannot start a second request while one is running.
			FamilyPortfolioReport.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			// On a PDF request ("refresh") the loaded report stays visible. Otherwise it becomes
			// INVISIBLE, which keeps its space in the layout.
			if (checkService.equals("refresh")) {
			}else{
				ReportLayout.setVisibility(View.INVISIBLE);
			}
			
			// The -1 limit keeps empty fields, so "a||c" gives start date "a", end date "" and
			// code "c". Fewer than three fields throws at the index below, and the outer catch
			// handles it.
			String[] strUIValuesArrya = Constants.UIdata.split("\\|", -1);
			String strStartDate = strUIValuesArrya[0], strEndDate = strUIValuesArrya[1],
			strBrOrBPCode = strUIValuesArrya[2];
			
			PropertyInfo m_objPILdConStr = new PropertyInfo();
			PropertyInfo m_objPIUserName = new PropertyInfo();
			PropertyInfo m_objPIPWD = new PropertyInfo();
			PropertyInfo m_objPIFirmNo = new PropertyInfo();
			PropertyInfo m_objPIYear = new PropertyInfo();
			PropertyInfo m_objPIBranchId = new PropertyInfo();
			PropertyInfo m_objPILoginDate = new PropertyInfo();
			PropertyInfo m_objPIClientCode = new PropertyInfo();
			PropertyInfo m_objPINoExch = new PropertyInfo();
			PropertyInfo m_objPIExchangeCode = new PropertyInfo();
			PropertyInfo m_objPIEntireBooktype = new PropertyInfo();
			PropertyInfo m_objPIBookTypeCode = new PropertyInfo();
			PropertyInfo m_objPISettlStartNo = new PropertyInfo();
			PropertyInfo m_objPISettlEndNo = new PropertyInfo();
			PropertyInfo m_objPIStartDate = new PropertyInfo();
			PropertyInfo m_objPIEndDate = new PropertyInfo();
			PropertyInfo m_objPINoFirm = new PropertyInfo();
			PropertyInfo m_objPIHavingFilter = new PropertyInfo();
			PropertyInfo m_objPINoMarkethis = new PropertyInfo();
			PropertyInfo m_objPIMarketDate = new PropertyInfo();
			PropertyInfo m_objPIProductFilter = new PropertyInfo();
			PropertyInfo m_objPIShowPendingTrades = new PropertyInfo();
            PropertyInfo m_objPIMethodName = new PropertyInfo();
			PropertyInfo m_objPIChargeScheme = new PropertyInfo();
			PropertyInfo m_objPIMenuName = new PropertyInfo();
			PropertyInfo m_objPIReportMenu = new PropertyInfo();
			PropertyInfo m_objPIScripFilter = new PropertyInfo();
			PropertyInfo m_objPISortOrder = new PropertyInfo();	
			PropertyInfo m_objPIAscDesc = new PropertyInfo();	
			PropertyInfo m_objPIStrikePrice = new PropertyInfo();
			PropertyInfo m_objPIOptionType = new PropertyInfo();
			
			// Each property is sent under the name given to setName, not its variable name. Below,
			// for example, m_objPINoMarkethis carries "lcHavingfilter" and m_objPIMenuName carries
			// "lcMethodType".
			m_objPILdConStr.setName("lcDataString");
			m_objPILdConStr.setValue(Constants.LD_ConStr);
			m_objPIUserName.setName("lcUserName");
			m_objPIUserName.setValue(Constants.LD_UID);
			m_objPIPWD.setName("lcPassword");
			m_objPIPWD.setValue(Constants.LD_PWD);
			m_objPIFirmNo.setName("lcFirmNumber");
			m_objPIFirmNo.setValue(Constants.ConLDFirmNum);
			m_objPIYear.setName("lcFinancialYear");
			m_objPIYear.setValue(Constants.ConLDFinYrs);
			m_objPIBranchId.setName("lcBranchId");
			m_objPIBranchId.setValue(Constants.ConBranchId.trim());
			m_objPILoginDate.setName("lcLoginDate");
			m_objPILoginDate.setValue(Constants.ConTodayDate);
			m_objPIClientCode.setName("lcClientCode");
			m_objPIClientCode.setValue(Constants.selClientCode);
			m_objPINoExch.setName("lnEntireExch");
			m_objPINoExch.setValue(1);
			m_objPIExchangeCode.setName("lcExchangecode");
			m_objPIExchangeCode.setValue("");
			m_objPIEntireBooktype.setName("lnEntireBookType");
			m_objPIEntireBooktype.setValue("1");
			m_objPIBookTypeCode.setName("lcBookTypeCode");
			m_objPIBookTypeCode.setValue("");
			m_objPISettlStartNo.setName("lnStartSettlement");
			m_objPISettlStartNo.setValue("1");
			// The settlement range goes as the strings "1" to "9999999", while lnEntireExch,
			// lnIgnoreFirmnumber and similar flags go as Integer values.
			m_objPISettlEndNo.setName("lnEndSettlement");
			m_objPISettlEndNo.setValue("9999999");
			m_objPIStartDate.setName("lcStartDate");
			m_objPIStartDate.setValue(strStartDate);
			m_objPIEndDate.setName("lcEndDate");
			m_objPIEndDate.setValue(strEndDate);
			m_objPINoFirm.setName("lcMainString");
			m_objPINoFirm.setValue("");
			m_objPIHavingFilter.setName("lnIgnoreFirmnumber");
			m_objPIHavingFilter.setValue(0);
			m_objPINoMarkethis.setName("lcHavingfilter");
			m_objPINoMarkethis.setValue("");
			m_objPIMarketDate.setName("lnMarketHistory");
			m_objPIMarketDate.setValue(0);
			m_objPIProductFilter.setName("lcMarketDate");
			m_objPIProductFilter.setValue(Constants.ConTodayDate);
			m_objPIShowPendingTrades.setName("lcProductFilter");
			m_objPIShowPendingTrades.setValue("");
			m_objPIMethodName.setName("lnShowPendingTrades");
			m_objPIMethodName.setValue(0);
			m_objPIMenuName.setName("lcMethodType");
			// The third field of Constants.UIdata is sent as lcMethodType.
			m_objPIMenuName.setValue(strBrOrBPCode);
			m_objPIChargeScheme.setName("lcChargeSelection");
			m_objPIChargeScheme.setValue("");
			m_objPIReportMenu.setName("lcMenuName");
			m_objPIReportMenu.setValue("LD Global Cash Net Outstanding");
			// A "~PDF" or "~XLS" suffix asks the service for a downloadable document
			if (pdfshare) {
				m_objPIReportMenu.setValue(strMenuName + "~PDF");
			} else if (excelShare) {
				m_objPIReportMenu.setValue(strMenuName + "~XLS");
			} else {
				m_objPIReportMenu.setValue(strMenuName);
			}
			
			m_objPIScripFilter.setName("lcScripFilter");
			m_objPIScripFilter.setValue("");
			m_objPISortOrder.setName("tcSortorder");
			m_objPISortOrder.setValue("");
			m_objPIAscDesc.setName("tnAscdesc");
			m_objPIAscDesc.setValue("0");
			m_objPIStrikePrice.setName("lnStrikePrice");
			m_objPIStrikePrice.setValue("0");
			m_objPIOptionType.setName("lcOptiontype");
			m_objPIOptionType.setValue("");
			// Calls the service method "GlobalNetOutstandingPosition" with all 31 properties built
			// above, in the order of this array.
			this.initiateSerViceCall("GlobalNetOutstandingPosition",new PropertyInfo[] {m_objPILdConStr, m_objPIUserName, m_objPIPWD, m_objPIFirmNo, m_objPIYear,
					m_objPIBranchId, m_objPILoginDate, m_objPIClientCode, m_objPINoExch,m_objPIExchangeCode,m_objPIEntireBooktype,
					m_objPIBookTypeCode,m_objPISettlStartNo,m_objPISettlEndNo,m_objPIStartDate,m_objPIEndDate,m_objPINoFirm,m_objPIHavingFilter,
					m_objPINoMarkethis,m_objPIMarketDate,m_objPIProductFilter,m_objPIShowPendingTrades,m_objPIMethodName,m_objPIMenuName,
					m_objPIChargeScheme,m_objPIReportMenu,m_objPIScripFilter,m_objPISortOrder,m_objPIAscDesc,m_objPIStrikePrice,m_objPIOptionType});
			
		} catch (Exception e) {
			e.getMessage();
		}
	}
	

	/**
	 * Runs the request on a new worker thread. It checks connectivity, calls
	 * AndroidUtils.callWebService and passes the text reply to fileHandler. Dialog and window
	 * changes are posted to the main looper, because views may only be touched from the main
	 * thread.
	 */
	private void initiateSerViceCall(final String strMethodName,final PropertyInfo[] strPropertyNames) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// With no connection, no request is sent. An alert is shown whose OK releases
					// the spinner and the touch block.
					if (AppStatus.getInstance(FamilyPortfolioReport.this).isInternetAccessible()) {
						try {
							String response = AndroidUtils.callWebService(strMethodName, strPropertyNames);
							Message message = new Message();
							message.obj = response;
							// The reply is dropped when checkbackpressed reads "stop". In that
							// case nothing here stops the spinner or clears the touch flag.
							if (!checkbackpressed.equals("stop"))
								fileHandler(response);
						} catch (Exception e) {
							e.getMessage();
							// Reached when callWebService or fileHandler throws. It only stops the
							// spinner and re-enables touch; no message is shown.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							});
						}
					} else {
						try {
							// Posted with a short 10 ms delay onto the main thread, because the
							// worker thread cannot build dialogs itself.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Internet Not Connected");
									alertDialog.setButton("OK",	new DialogInterface.OnClickListener() {
										public void onClick(final DialogInterface dialog,final int which) {
											progressBar1.stop();
											FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									});
									alertDialog.show();
								}
							}, 10);
						} catch (Exception e) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							},	10);
						}
					}
				} catch (Exception e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					});
				}
			}

			// Sorts the raw reply into cases. Timeouts, unknown host, HTTP 500 and an empty reply
			// show a "cannot be connected" alert. A "99~" prefix means success. A "01~" prefix
			// carries a server message. Any other text is shown as it is.
			private void fileHandler(String response) {
				try {
					resp = response;
					// Matching is by exact text or substring, so the same failure worded in
					// another way falls through to the last branch and is shown verbatim.
					if (resp.equals("java.net.SocketTimeoutException")
							|| resp.trim().contains("No address associated with hostname")
							|| resp.trim()
									.equals("java.io.IOException: HTTP request failed, HTTP status: 500")
							|| resp.trim().equals("") || resp.trim().equals("java.net.SocketTimeoutException")
							|| resp.trim()
									.contains("No address associated with hostname")) {
						// The connection alert appears after a one second delay. Its OK is what
						// re-enables the screen.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								try {									
									AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int which) {
											progressBar1.stop();
											FamilyPortfolioReport.this
													.getWindow()
													.clearFlags(
															WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									});
									alertDialog.show();
								} catch (Exception e) {
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										@Override
										public void run() {
											progressBar1.stop();
											FamilyPortfolioReport.this
													.getWindow()
													.clearFlags(
															WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									},	10);
								}
							}
						}, 1000);
					} else if (resp.trim().startsWith("99~")) {

						// With the -1 limit, "99~X~Y" splits into ["99","X","Y"]. The download
						// path uses index 1 and the report path parses index 2 as JSON. A reply
						// with fewer parts throws, and the catch at the end releases the screen.
						final String[] Ressplit = resp.split("\\~", -1);
						if (pdfshare || excelShare) {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									// Runs on the main thread after the spinner stops. The first
									// field after "99~" is handed to DownloadDoc.DownPdf.
									new DownloadDoc(FamilyPortfolioReport.this).DownPdf(Ressplit[1]);
								}
							});
						} else
							jsonParsing(Ressplit[2]);
					} else if (resp.startsWith("01~")) {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								// substring(3) removes the "01~" prefix, so "01~No data" shows "No
								// data". The server text is trimmed first.
								alertDialog.setMessage(resp.trim().substring(3));
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, final int which) {
										progressBar1.stop();
										FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									}
								});
								alertDialog.show();
							}
						},	50);
					} else {
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								// Any reply that matches no known prefix is shown to the user as
								// it is, trimmed.
								alertDialog.setMessage(resp.trim());
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog, final int which) {
										progressBar1.stop();
										FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									}
								});
								alertDialog.show();
							}
						},	50);
					}
				} catch (Exception e) {
					// Covers any failure while sorting the reply, such as a "99~" reply with too
					// few parts. It only releases the screen.
					e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					},	10);
				}
			}
		}).start();
	}
	
	/**
	 * Turns the JSON text from a "99~" reply into FamilyPortfolioReportGetSet rows, one per entry
	 * of the "GT" array. It is called on the worker thread. An empty array posts "No Record
	 * Found"; a parse failure only releases the screen.
	 */
	private void jsonParsing(String response) {
		try {
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(response);
			// getJSONArray throws if "GT" is missing or is not an array. The outer catch handles
			// that by releasing the screen without a message.
			JSONArray jsonArray = jsonObject.getJSONArray("GT");
        	if (jsonArray.length() != 0) {
        		familyPortList=new ArrayList<>();
        		// Locale.US symbols force a '.' decimal separator whatever the device locale. With
        		// pattern "0.00" and no grouping, 1234.5 becomes "1234.50", and 0.125 becomes
        		// "0.12" under the default half-even rounding.
        		DecimalFormat dd=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        		DecimalFormat dd2=new DecimalFormat("#");
    			for (int i = 0; i < jsonArray.length(); i++)
    			{
    				FamilyPortfolioReportGetSet familyportfolioreportGetSet=new FamilyPortfolioReportGetSet();
    				JSONObject object = jsonArray.getJSONObject(i);
    				// Each field is used only if the key exists, its value is not blank, and it is
    				// not the text "null". JSONObject.getString turns a JSON null into "null".
    				// Otherwise a default is stored.
    				if (object.has(NODE_CCLIENTCODE) && 
							!object.getString(NODE_CCLIENTCODE).trim().equals("") && !object.getString(NODE_CCLIENTCODE).equals("null")) {
    					familyportfolioreportGetSet.setclientCode(object.getString(NODE_CCLIENTCODE));
					} else {
						familyportfolioreportGetSet.setclientCode("");
					}
    				if (object.has(NODE_CCLIENTAME) && 
							!object.getString(NODE_CCLIENTAME).trim().equals("") && !object.getString(NODE_CCLIENTAME).equals("null")) {
    					familyportfolioreportGetSet.setclientName(object.getString(NODE_CCLIENTAME));
					} else {
						familyportfolioreportGetSet.setclientName("");
					}
    				
    				if (object.has(NODE_CCLIENTAME) && 
							!object.getString(NODE_CCLIENTAME).trim().equals("") && !object.getString(NODE_CCLIENTAME).equals("null")) {
    					familyportfolioreportGetSet.setclientName(object.getString(NODE_CCLIENTAME).trim());
					} else {
						familyportfolioreportGetSet.setclientName("");
					}
    				
    				if (object.has(NODE_NINVESTMENTVALUE) && 
							!object.getString(NODE_NINVESTMENTVALUE).trim().equals("") && !object.getString(NODE_NINVESTMENTVALUE).equals("null")) {
    					// Double.parseDouble throws on non-numeric text such as "1,000". That
    					// aborts the whole parse into the outer catch, and no rows are shown.
    					familyportfolioreportGetSet.setinvestmentValue(dd.format((Double.parseDouble(object.getString(NODE_NINVESTMENTVALUE).trim()))));
					} else {
						familyportfolioreportGetSet.setinvestmentValue("0.00");
					}
    				
    				if (object.has(NODE_NCURRENTVALUE) && 
							!object.getString(NODE_NCURRENTVALUE).trim().equals("") && !object.getString(NODE_NCURRENTVALUE).equals("null")) {
    					familyportfolioreportGetSet.setcurrentValue(dd.format((Double.parseDouble((object.getString(NODE_NCURRENTVALUE).trim())))));
					} else {
						familyportfolioreportGetSet.setcurrentValue("0.00");
					}
    				
    				if (object.has(NODE_NUNREALIZEDGAINLOSS)&& 
							!object.getString(NODE_NUNREALIZEDGAINLOSS).trim().equals("") && !object.getString(NODE_NUNREALIZEDGAINLOSS).equals("null")) {
    					familyportfolioreportGetSet.setunRealisedGainLoss(dd.format((Double.parseDouble((object.getString(NODE_NUNREALIZEDGAINLOSS).trim())))));
					} else {
						familyportfolioreportGetSet.setunRealisedGainLoss("0.00");
					}
    				if (object.has(NODE_NREALIZEDGAINLOSS)&& 
							!object.getString(NODE_NREALIZEDGAINLOSS).trim().equals("") && !object.getString(NODE_NREALIZEDGAINLOSS).equals("null")) {
    					familyportfolioreportGetSet.setrealisedGainLoss(dd.format((Double.parseDouble(object.getString(NODE_NREALIZEDGAINLOSS).trim()))));
					} else {
						// A missing realised gain or loss leaves an empty string, where the other
						// numeric fields fall back to "0.00".
						familyportfolioreportGetSet.setrealisedGainLoss("");
					}
    				if (object.has(NODE_NTODAYPROLOSS) && 
							!object.getString(NODE_NTODAYPROLOSS).trim().equals("") && !object.getString(NODE_NTODAYPROLOSS).equals("null")) {
    					familyportfolioreportGetSet.settodayPrLoss(dd.format((Double.parseDouble(object.getString(NODE_NTODAYPROLOSS).trim()))));
					} else {
						familyportfolioreportGetSet.settodayPrLoss("0.00");
					}
    				// Every row carries the grand totals as well. The handler reads them from row
    				// 0 for the summary fields.
    				if (object.has(NODE_NTOTALINVESTMENTVALUE)&& 
							!object.getString(NODE_NTOTALINVESTMENTVALUE).trim().equals("") && !object.getString(NODE_NTOTALINVESTMENTVALUE).equals("null")) {
    					familyportfolioreportGetSet.settotInvestValue(dd.format((Double.parseDouble(object.getString(NODE_NTOTALINVESTMENTVALUE).trim()))));
					} else {
						familyportfolioreportGetSet.settotInvestValue("0.00");
					}
    				if (object.has(NODE_NTOTALCURRENTVALUE) && 
							!object.getString(NODE_NTOTALCURRENTVALUE).trim().equals("") && !object.getString(NODE_NTOTALCURRENTVALUE).equals("null")) {
    					familyportfolioreportGetSet.settotCurrentValue(dd.format((Double.parseDouble(object.getString(NODE_NTOTALCURRENTVALUE).trim()))));
					} else {
						familyportfolioreportGetSet.settotCurrentValue("0.00");
					}
    				if (object.has(NODE_NTOTALUNREALIZEDGAINLOSS) && 
							!object.getString(NODE_NTOTALUNREALIZEDGAINLOSS).trim().equals("") && !object.getString(NODE_NTOTALUNREALIZEDGAINLOSS).equals("null")) {
    					familyportfolioreportGetSet.settotUnrealizedGainLoss(dd.format((Double.parseDouble(object.getString(NODE_NTOTALUNREALIZEDGAINLOSS).trim()))));
					} else {
						familyportfolioreportGetSet.settotUnrealizedGainLoss("0.00");
					}
    				if (object.has(NODE_NTOTALREALIZEDGAINLOSS) && 
							!object.getString(NODE_NTOTALREALIZEDGAINLOSS).trim().equals("") && !object.getString(NODE_NTOTALREALIZEDGAINLOSS).equals("null")) {
    					familyportfolioreportGetSet.settotRealizedGainLoss(dd.format((Double.parseDouble(object.getString(NODE_NTOTALREALIZEDGAINLOSS).trim()))));
					} else {
						familyportfolioreportGetSet.settotRealizedGainLoss("0.00");
					}
    				if (object.has(NODE_NTOTALTODAYPROLOSS)&& 
							!object.getString(NODE_NTOTALTODAYPROLOSS).trim().equals("") && !object.getString(NODE_NTOTALTODAYPROLOSS).equals("null")) {
    					familyportfolioreportGetSet.settotTodayPrLoss(dd.format((Double.parseDouble(object.getString(NODE_NTOTALTODAYPROLOSS).trim()))));
					} else {
						familyportfolioreportGetSet.settotTodayPrLoss("0.00");
					}
    				if (object.has(NODE_NNETQTY) && 
							!object.getString(NODE_NNETQTY).trim().equals("") && !object.getString(NODE_NNETQTY).equals("null")) {
    					// Quantity gets the same two-decimal format, so 10 is stored as "10.00".
    					familyportfolioreportGetSet.setNetQty(dd.format((Double.parseDouble(object.getString(NODE_NNETQTY).trim()))));
					} else {
						familyportfolioreportGetSet.setNetQty("0.00");
					}
    				if (object.has(NODE_NNETAVERAGE) && 
							!object.getString(NODE_NNETAVERAGE).trim().equals("") && !object.getString(NODE_NNETAVERAGE).equals("null")) {
    					familyportfolioreportGetSet.setnetAverage(dd.format((Double.parseDouble(object.getString(NODE_NNETAVERAGE).trim()))));
					} else {
						familyportfolioreportGetSet.setnetAverage("0.00");
					}
    				familyPortList.add(familyportfolioreportGetSet);
    			}	
        		// Posted to the main-thread handler after the loop, so the adapter sees the
        		// finished list. Message 1 shows the report.
        		handler.sendEmptyMessage(1);	
        	}else{
        		// An empty "GT" array is not an error. It shows "No Record Found", and its OK
        		// stops the spinner and clears the touch flag.
        		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        		    @Override
        		    public void run() {
        		    	try {
							AlertDialog alertDialog = new AlertDialog.Builder(FamilyPortfolioReport.this).create();
			        		alertDialog.setTitle("Alert");
			        		alertDialog.setCancelable(false);
			        		alertDialog.setMessage("No Record Found");
			        		alertDialog.setIcon(R.drawable.spam);
			        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			        			public void onClick(final DialogInterface dialog,
			        					final int which) {
			        				progressBar1.stop();
			        				FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			        			}
			        		});
			        		alertDialog.show();
						} catch (Exception e) {}
        		    }
        		}, 50);
        		
        	}
		} catch (Exception e) {
			// A JSON or number parse failure only stops the spinner and re-enables touch. The
			// report area stays as ServiceCall left it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					progressBar1.stop();
					FamilyPortfolioReport.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			});
		}
	}
	
	/**
	 * Builds a popup over the given view with logout, main menu and sub-menu actions. The listener
	 * returns false in every branch.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(FamilyPortfolioReport.this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.logout) {
					AlertDialog alertDialog = new AlertDialog.Builder( FamilyPortfolioReport.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
					alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,final int which) {
						}
					});
					alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,final int which) {
							// commit() writes the cleared LoginPref preferences at once, before
							// the login screen is started.
							getSharedPreferences( MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
							Toast.makeText(FamilyPortfolioReport.this,"Logout successfully", Toast.LENGTH_SHORT).show();
							Intent i = new Intent(FamilyPortfolioReport.this,LoginActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
							// instance of the target from the back stack, if one is there.
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
						}
					});
					alertDialog.show();
				}
				else if (item.getItemId() == R.id.menus) {
					Intent i = new Intent(FamilyPortfolioReport.this,MenusActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				else if (item.getItemId() == R.id.submenus) {
					Intent i = new Intent(FamilyPortfolioReport.this,SearchMenus.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
				return false;
			}
		});
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_main, popup.getMenu());
		// The menu inflated just above is cleared and inflated again in onPrepareOptionsMenu2,
		// which also sets the titles.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	/**
	 * Fills the given menu from menu_main. It puts the user name into the loginName title and
	 * hides refrr, then returns whatever super.onPrepareOptionsMenu returns for that menu.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem item2 = menu.findItem(R.id.loginName);
		// Shows "Welcome " followed by the login user ID from Constants.
		item2.setTitle("Welcome " + Constants.LD_UID);
		MenuItem item3 = menu.findItem(R.id.refrr);
		item3.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
}
