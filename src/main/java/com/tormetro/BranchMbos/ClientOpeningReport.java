/*
 * Shows a list of client account-opening records and lets the user refresh it or export it as PDF
 * or Excel. On start, a background thread parses a response already held in Constants.ServiceResp.
 * Refreshes and exports go through ServiceCall, which runs a SOAP request on its own thread;
 * fileHandler then sorts the reply. A "99~" reply either becomes list rows through jsonParsing or
 * goes to DownloadDoc when an export flag is set. jsonParsing rebuilds NCS off the main thread and
 * sends message 1 to handler, which builds the adapter on the main thread. The fields pdfshare,
 * excelShare, checkService and checkbackpressed are shared by all of these paths and decide how
 * each reply is handled.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.Common.Encryption;
import com.tormetro.CustomAdapter.ClientGetset;
import com.tormetro.CustomAdapter.CustAdaOpenDt;
import com.tormetro.CustomAdapter.OpenDtGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Also acts as the list's item-click listener, so tapping a row opens the detail dialog built in
 * onItemClick.
 */
public class ClientOpeningReport extends AppCompatActivity implements AdapterView.OnItemClickListener {
	
	ListView TrialList;
	RotateLoading progressBar1;
	LinearLayout ReportLayout, TotalLayout;
	List<ClientGetset> clientList;
	Encryption encrypt;
	/**
	 * Holds the most recently parsed opening date while jsonParsing runs; each record overwrites
	 * it.
	 */
	Date d1;
	EditText editsearch;
	CustAdaOpenDt custAdaOpenDt;
	TextView txtTotNetDr, txtTotNetCr;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ImageView PdfSubit, ExcelSubmit;

	/**
	 * JSON keys read from each element of the "GT" array in jsonParsing; each one fills one field
	 * of an OpenDtGetSet row.
	 */
	final String NODE_CLIENTCODE = "OOWNCODE", NODE_CLIENTNAME = "FIBSACCT",
			NODE_OPENINGDT = "DOPENINGDATE", NODE_BRANCHCODE = "BRCODE",
			NODE_STATUS = "ACTIVE", NODE_EMAIL = "EMAIL",
			NODE_TERMCODE = "CTERMCODE", NODE_PAN = "PANGIR",
			NODE_DPCODE = "DPCODE", NODE_DPID = "DPID", NODE_MOBILE = "CMOBILE",
			NODE_DATEOFBIRTH = "DDATEOFBIRTH";

	/**
	 * The rows on screen. jsonParsing replaces this list with a new one only when the reply has at
	 * least one record, and onItemClick indexes it by list position.
	 */
	List<OpenDtGetSet> NCS = new ArrayList<OpenDtGetSet>();

	/**
	 * Assigned in onCreate before the first thread starts, because jsonParsing calls
	 * sendEmptyMessage on it from a background thread.
	 */
	public Handler handler = null;

	/**
	 * Set to "refresh" by swipe, the popup refresh and both export dialogs. It is empty only for
	 * the first load, so the "Data Refreshed" toast and the swipe-stop in handler are skipped on
	 * that load.
	 */
	String checkService = "";
	/**
	 * Export flag paired with excelShare; when either is true, ServiceCall adds a suffix to
	 * lcMenuName and fileHandler sends the reply to DownloadDoc instead of parsing rows.
	 */
	boolean pdfshare = false;
	
	String StrMethodName ="";

	/**
	 * Latest raw service reply. The alert runnables read it later on the main thread, after
	 * fileHandler has stored it.
	 */
	String resp = "";
	/**
	 * ServiceCall sets this to "start" and onBackPressed sets it to "stop". The network thread
	 * checks it only after the web call returns, and drops the reply when it is "stop".
	 */
	String checkbackpressed = "";
	
	DecimalFormat df = new DecimalFormat("0.00");
	
	public String MyPREFERENCES = "LoginPref";
	
	private String datesend = "";
	/**
	 * Wires views, dialogs and listeners, then starts a thread that fills the list from the cached
	 * response. The loading indicator is started here and stopped by handler or by one of the
	 * error paths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_opening_report);
		try
		{
			ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
			TotalLayout = (LinearLayout) findViewById(R.id.totalview);
			TrialList = (ListView) findViewById(R.id.lstTrailList);
			progressBar1 = (RotateLoading) findViewById(R.id.basic);
			editsearch = (EditText) findViewById(R.id.search);
			txtTotNetDr = (TextView) findViewById(R.id.txttotnetdr);
			txtTotNetCr = (TextView) findViewById(R.id.txttotalnetcr);
			PdfSubit = (ImageView) findViewById(R.id.pdf);
			ExcelSubmit = (ImageView) findViewById(R.id.excel);
			PdfSubit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Export is offered only when rows are loaded; with an empty NCS the icon tap
					// does nothing.
					if (!NCS.isEmpty()) {
						// Setting "refresh" keeps ServiceCall from hiding ReportLayout while the
						// export request runs.
						checkService = "refresh";
						
						final AlertDialog alertDialog1 = new AlertDialog.Builder(
								ClientOpeningReport.this).create();
						alertDialog1.setTitle("Alert");

						alertDialog1.setCancelable(false);
						alertDialog1
								.setMessage("Do you want to Download and Share Pdf ?");

						// The NO button has an empty listener, so the dialog simply closes and no
						// flags change.
						alertDialog1.setButton("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						alertDialog1.setButton2("YES",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// PDF wins in ServiceCall if both flags were ever true, so
										// excelShare is cleared explicitly here.
										pdfshare = true;
										excelShare = false;
										progressBar1.start();
										ServiceCall();
									}
								});
						
						alertDialog1.show();

					}
				}
			});
			
			// The Excel icon stays visible only when Constants.IsExcelEnabled is set; otherwise it
			// is removed from the layout.
			if (Constants.IsExcelEnabled) {
				
			} 
			else {
				ExcelSubmit.setVisibility(View.GONE);
			}
			ExcelSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!NCS.isEmpty()) {
						checkService = "refresh";
						
						final AlertDialog alertDialog1 = new AlertDialog.Builder(
								ClientOpeningReport.this).create();
						alertDialog1.setTitle("Alert");

						alertDialog1.setIcon(R.drawable.excel);
						alertDialog1.setCancelable(false);
						alertDialog1
								.setMessage("Do you want to Download and Share Excel ?");

						alertDialog1.setButton("NO",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						alertDialog1.setButton2("YES",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Mirror of the PDF branch: clearing pdfshare matters
										// because ServiceCall tests pdfshare before excelShare.
										pdfshare = false;
										excelShare = true;
										progressBar1.start();
										ServiceCall();
									}
								});
						
						alertDialog1.show();

					}
					
				}
			});

			TrialList.setOnItemClickListener(this);
			progressBar1.start();
			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
			mSwipeRefreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			// A swipe clears both export flags so the reply is parsed into rows. The list and
			// search box stay disabled until handler or an error path re-enables them.
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					try
					{
						checkService = "refresh";
						pdfshare=false;excelShare=false;
						// Clearing the text fires afterTextChanged with an empty string, which
						// resets any active filter.
						editsearch.setText("");
						editsearch.clearFocus();
						TrialList.setEnabled(false);
						editsearch.setEnabled(false);
						ServiceCall();
					}
					
					catch (final Exception e) {
					e.getMessage();
					TrialList.setEnabled(true);
					editsearch.setEnabled(true);
					}
				}
			});


			// Filtering happens only after the text change, using the lowercase text in the
			// default locale.
			editsearch.addTextChangedListener(new TextWatcher() {



				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

				}



				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {

				}



				@Override
				public void afterTextChanged(Editable s) {
					try
					{
						String text = editsearch.getText().toString()
								.toLowerCase(Locale.getDefault());
						// Before the first successful load custAdaOpenDt is still null; the call
						// then throws and the catch re-enables the list and search box.
						custAdaOpenDt.filter(text);
					}
					catch (final Exception e) {
						e.getMessage();
						TrialList.setEnabled(true);
						editsearch.setEnabled(true);
					}
				}
			});
			// Loads the initial rows from Constants.ServiceResp without a network call. An empty
			// value shows a generic alert after 500 ms instead.
			Thread first = new Thread() {

				public void run() {
					try
					{
						if (Constants.ServiceResp.equals(""))
						{
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

								@Override
								public void run() {
									AlertDialog alertDialog1 = new AlertDialog.Builder(
											ClientOpeningReport.this).create();
									alertDialog1.setTitle("Alert");
									alertDialog1.setCancelable(false);
									alertDialog1.setMessage("Something went wrong.Please Try Again Later");

									alertDialog1.setButton("OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
																	int which) {

												}
											});
									alertDialog1.show();
								}
							}, 500);
						}
						else {
							// The limit of -1 keeps trailing empty parts. For "x~5~{...}", part 1
							// ("5") goes to txtTotNetDr and part 2 is parsed as JSON. Only the
							// text between the second and third tilde reaches jsonParsing, and
							// fewer than three parts throws, so the catch below stops the
							// indicator.
							String[] Ressplit = Constants.ServiceResp.split("\\~", -1);
							String msg = Ressplit[2];
							// The total is set through the main looper because this code runs on a
							// background thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									txtTotNetDr.setText(Ressplit[1]);
								}
							});
							jsonParsing(msg);
						}
					}
					catch (final Exception e) {
						e.getMessage();
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								progressBar1.stop();
							}
						});
					}
					
				}
			};
			// Built on onCreate's thread, so handleMessage runs on the main thread and may touch
			// views. Message 1 means jsonParsing has finished filling NCS.
			handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					try
					{
						if (msg.what == 1) {

							ReportLayout.setVisibility(View.VISIBLE);
							TotalLayout.setVisibility(View.VISIBLE);
							progressBar1.stop();
							editsearch.setEnabled(true);
							TrialList.setEnabled(true);
							// A new adapter is made on each load because jsonParsing assigns a
							// fresh NCS list, and the old adapter would still hold the previous
							// one.
							custAdaOpenDt = new CustAdaOpenDt(
									ClientOpeningReport.this, NCS);
							TrialList.setAdapter(custAdaOpenDt);
							if (checkService.equals("refresh")) {
								Toast.makeText(ClientOpeningReport.this, "Data Refreshed", Toast.LENGTH_SHORT).show();
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}
					}
					catch (final Exception e) {
						e.getMessage();
					}
				}
			};
			// Started only after handler is assigned, so jsonParsing never finds it null on this
			// path.
			first.start();
			
		
		}
		catch (final Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Builds the eleven SOAP properties from the login constants and Constants.UIdata, then hands
	 * them to initiateSerViceCall. It returns at once; the reply is handled on the network thread.
	 */
	private void ServiceCall() {
		try
		{
			resp = "";
			checkbackpressed = "start";
			try {
				// getCurrentFocus can return null when nothing has focus; the inner catch absorbs
				// that, so the request still goes out.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

			} catch (Exception e2) {
				e2.getMessage();
			}
			// Only a non-refresh call hides the report area while loading.
			if (!checkService.equals("refresh")) {
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.VISIBLE);
			}
			
			// Constants.UIdata must hold at least four "|"-separated fields in this order: start
			// date, end date, status and trade status. For example, "a|b|c|d" gives those four
			// values. With fewer fields, indexing throws, the outer catch swallows it and no
			// request is sent.
			String[] separated_data = Constants.UIdata.split("\\|", -1);
			String btnFromDate = separated_data[0]; 
			String btnToDate = separated_data[1]; 
			String DDLStatus = separated_data[2];
			String ddlTradeSts = separated_data[3];
			
			// Each name set below is the parameter name sent with the Clientopening method, and
			// the array position fixes its order.
			PropertyInfo[] propertyArray = { new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(), new PropertyInfo(), 
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo() };
			
			propertyArray[0].setName("lcDataString");
			propertyArray[0].setValue(Constants.LD_ConStr);

			propertyArray[1].setName("lcUserName");
			propertyArray[1].setValue(Constants.LD_UID);

			propertyArray[2].setName("lcPassword");
			propertyArray[2].setValue(Constants.LD_PWD);

			propertyArray[3].setName("lcFirmNumber");
			propertyArray[3].setValue(Constants.ConLDFirmNum);

			propertyArray[4].setName("lcFinancialYear");
			propertyArray[4].setValue(Constants.ConLDFinYrs);

			propertyArray[5].setName("lcBranchId");
			propertyArray[5].setValue(Constants.ConBranchId.trim());
			
			propertyArray[6].setName("lcStartDate");
			propertyArray[6].setValue(btnFromDate);
			
			propertyArray[7].setName("lcEndDate");
			propertyArray[7].setValue(btnToDate);
			
			propertyArray[8].setName("tcStatus");
			propertyArray[8].setValue(DDLStatus);
			
			// The same menu name carries the export kind as a "~PDF" or "~XLS" suffix. With both
			// flags false, the plain name asks for list data.
			propertyArray[9].setName("lcMenuName");
			if(pdfshare){
				propertyArray[9].setValue("Client Opening Date~PDF");
			}else if(excelShare){
				propertyArray[9].setValue("Client Opening Date~XLS");
			}
			else{
				propertyArray[9].setValue("Client Opening Date");
			}
			
			propertyArray[10].setName("tnTradestatus");
			propertyArray[10].setValue(ddlTradeSts);
			
			// Resets any search filter before the new data arrives; this fires afterTextChanged
			// with an empty string.
			editsearch.setText("");
			editsearch.clearFocus();

			initiateSerViceCall("Clientopening", propertyArray);
			
			// Set as soon as the network thread is started, before any reply exists.
			Constants.call="comp";
		
		}
		catch (final Exception e) {
			e.getMessage();			
		}
	}

	
	/**
	 * Runs the SOAP call on a new thread after checking internet access through AppStatus. Each
	 * failure path posts a main-thread runnable that stops the indicator and re-enables the
	 * controls, so the screen never stays locked.
	 */
	private void initiateSerViceCall(final String methodName,
			final PropertyInfo[] p) {

		Thread networkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// What the catches below post to the main looper, since this thread may not touch
				// views.
				final Runnable unlock = new Runnable() {
					@Override
					public void run() {
						progressBar1.stop();
						TrialList.setEnabled(true);
						editsearch.setEnabled(true);
						mSwipeRefreshLayout.setRefreshing(false);
					}
				};
				try
				{
				if(AppStatus.getInstance(ClientOpeningReport.this).isInternetAccessible())
				{
					try
					{
						String ResponseService = AndroidUtils.callWebService(methodName, p);
						Message msg = new Message();
						msg.obj = ResponseService;

						// A reply that arrives after the back button was pressed is discarded, so
						// no dialog is shown for a closing screen.
						if(!checkbackpressed.equals("stop"))
						{
							fileHandler(ResponseService);
						}
					} catch (final Exception e2) {
						e2.getMessage();
						
						// The 10 ms delay only defers the unlock until the main looper next runs;
						// it is not a timeout.
						new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
					}
				}
				else
				{
					
					try
					{
						// With no connection, the controls are unlocked only when the user taps OK
						// on this alert.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							AlertDialog alertDialog1 = new AlertDialog.Builder(
									ClientOpeningReport.this).create();
							alertDialog1.setTitle("Alert");
							alertDialog1.setCancelable(false);
							alertDialog1.setMessage("Internet Not Connected");

							alertDialog1.setButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											progressBar1.stop();
											TrialList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);
										}
									});
							alertDialog1.show();
						}
					}, 10);
					}
					catch (final Exception e) {
						new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
					}
					
				}
				}
				catch (final Exception e) {
					new Handler(Looper.getMainLooper()).postDelayed(unlock, 10);
				}

			}

			// Sorts the raw reply into connection failure, success ("99~"), server message ("01~")
			// or anything else. It runs on the network thread, so every view change is posted to
			// the main looper.
			private void fileHandler(String ResponseService) {
				try
				{
					// Stored in the field so the delayed alert runnables can read it after this
					// method returns.
					resp = ResponseService;
					// These strings are the error texts treated as an unreachable server: a socket
					// timeout, a hostname-resolution failure, a blank reply or an HTTP 500
					// IOException. Each shows the same alert after 1 second.
					if (resp.equals("java.net.SocketTimeoutException")
							|| resp.trim().contains("No address associated with hostname")
							|| resp.trim().equals("")
							|| resp.trim().equals(
									"java.io.IOException: HTTP request failed, HTTP status: 500")
							|| resp.trim().equals("") 
							|| resp.trim().equals("java.net.SocketTimeoutException")
							|| resp.trim().contains("No address associated with hostname")) {

						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {
								try
								{
									final AlertDialog alertDialog = new AlertDialog.Builder(
											ClientOpeningReport.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog
											.setMessage("Server cannot be connected\nPlease Try Later");
									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													progressBar1.stop();
													TrialList.setEnabled(true);
													editsearch.setEnabled(true);
													mSwipeRefreshLayout.setRefreshing(false);

												}
											});
									alertDialog.show();
								}
								catch (Exception e) {
									new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
										@Override
										public void run() {

											progressBar1.stop();
											TrialList.setEnabled(true);
											editsearch.setEnabled(true);
											mSwipeRefreshLayout.setRefreshing(false);

										}
									}, 10);
								}
							}
						}, 1000);
					}

					else {
						// The test trims the reply first. For "99~d~j", part 1 ("d") is the export
						// payload and part 2 ("j") is the row JSON.
						if (resp.trim().startsWith("99~")) {
							
							String[] Ressplit = resp.split("\\~", -1);
							String data = Ressplit[1];
							
							
							if(!pdfshare && !excelShare){    						
								try
								{
									// Parsing runs on this network thread; jsonParsing reaches the
									// main thread through handler or posted runnables.
									jsonParsing(Ressplit[2]);
								}
								catch (final Exception e) {
									e.getMessage();
								} 
							}    	
							else
							{
								// Both PDF and Excel exports pass part 1 to DownloadDoc.DownPdf;
								// the format was already chosen by the lcMenuName suffix.
								new Handler(Looper.getMainLooper()).post(new Runnable() {

									@Override
									public void run() {	
										progressBar1.stop();
										TrialList.setEnabled(true);
										editsearch.setEnabled(true);
										mSwipeRefreshLayout.setRefreshing(false);
			
										DownloadDoc downloadDoc = new DownloadDoc(
												ClientOpeningReport.this);

										downloadDoc.DownPdf(data);
									}
								});
							}
							
						} else if (resp.startsWith("01~")) {

							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(
											ClientOpeningReport.this).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage(resp.trim().substring(3));
									alertDialog.setIcon(R.drawable.spam);
									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													progressBar1.stop();
													TrialList.setEnabled(true);
													editsearch.setEnabled(true);
													mSwipeRefreshLayout.setRefreshing(false);

												}
											});
									alertDialog.show();

								}
							}, 50);

						} else {
							// Any other reply is shown to the user as-is, after trimming.
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									AlertDialog alertDialog = new AlertDialog.Builder(
											ClientOpeningReport.this).create();
									alertDialog.setCancelable(false);
									alertDialog.setTitle("Alert");
									alertDialog.setMessage(resp.trim());
									alertDialog.setIcon(R.drawable.spam);
									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int which) {
													progressBar1.stop();
													TrialList.setEnabled(true);
													editsearch.setEnabled(true);
													mSwipeRefreshLayout.setRefreshing(false);
												}
											});
									alertDialog.show();

								}
							}, 50);
						}
					}
				}
				catch (Exception e) {
					e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {

							progressBar1.stop();
							TrialList.setEnabled(true);
							editsearch.setEnabled(true);
							mSwipeRefreshLayout.setRefreshing(false);

						}
					}, 10);
				}

			}
		});
		networkThread.start();
	}
	
	
	/**
	 * Turns a JSON object with a "GT" array into OpenDtGetSet rows. It is called from the
	 * initial-load thread or the network thread, never from the main thread, and a missing "GT"
	 * key throws into the catch, which shows the exception text as a toast.
	 */
	private void jsonParsing(String strResponse)
	{
		try
		{
			DecimalFormat df = new DecimalFormat("0.00");
			encrypt = new Encryption();
			
		
			JSONObject o = new JSONObject(strResponse);
			JSONArray ja = o.getJSONArray("GT");
		
			// An empty array keeps the previous NCS and, after 1 second, shows "No Record Found"
			// and hides both layouts.
			if (ja.length() != 0) {
				NCS = new ArrayList<OpenDtGetSet>();
				for (int i = 0; i < ja.length(); i++) {
					OpenDtGetSet OGet = new OpenDtGetSet();
					JSONObject json = ja.getJSONObject(i);
                   
                    // Each field follows the same rule: if the key is missing, blank after
                    // trimming, or the literal text "null", the field is set to an empty string.
                    if (json.has(NODE_CLIENTCODE)
					    		&& !json.getString(NODE_CLIENTCODE).trim().equals("") && 
					    		!json.getString(NODE_CLIENTCODE).equals("null")) {
					    	OGet.set_clientCode(json.getString(NODE_CLIENTCODE));
							
						}
	                else {
                      OGet.set_clientCode("");
					}
                    
                    if (json.has(NODE_CLIENTNAME)
                    		&& !json.getString(NODE_CLIENTNAME).trim().equals("") && 
                    		!json.getString(NODE_CLIENTNAME).equals("null")) {
						OGet.set_clientName(json.getString(NODE_CLIENTNAME));
						
					}
                    else {
						OGet.set_clientName("");
					}
                    // Converts the server's ISO-style timestamp into day/month/year with a 12-hour
                    // clock and an AM/PM marker, so hour 14 becomes "02" with "PM". parse reads
                    // from the start and ignores trailing text such as fractional seconds. On a
                    // ParseException the open date is not set at all.
                    if (json.has(NODE_OPENINGDT)
			    		&& !json.getString(NODE_OPENINGDT).trim().equals("") && 
			    		!json.getString(NODE_OPENINGDT).equals("null")) {
			    		try {
			    			String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
							String outputPattern = "dd/MM/yyyy hh:mm:ss a";
							
							
							String str=json.getString(NODE_OPENINGDT).trim();
							
							d1 = new SimpleDateFormat(inputPattern).parse(str);
							datesend = new SimpleDateFormat(outputPattern).format(d1);
							
            			    OGet.set_openDt(datesend.toString());
						} catch (ParseException e) {
                            e.getMessage();
						}
					}
				else {
                      OGet.set_openDt("");
				}
                  if (json.has(NODE_BRANCHCODE)
			    		&& !json.getString(NODE_BRANCHCODE).trim().equals("")&& 
			    		!json.getString(NODE_BRANCHCODE).equals("null")) {
			    	OGet.set_brCode(json.getString(NODE_BRANCHCODE));
					
				}
                  else {
					 OGet.set_brCode("");
				}
                  if (json.has(NODE_STATUS)
				    		&& !json.getString(NODE_STATUS).trim().equals("")&& 
				    		!json.getString(NODE_STATUS).equals("null")) {
				    	OGet.set_status(json.getString(NODE_STATUS));
						
					}
				else {
                        OGet.set_status("");
				}
                  // When Constants.MaskedCheck is "Y", the value returned by encrypt.Email is
                  // stored instead of the raw address.
                  if (json.has(NODE_EMAIL)
					    		&& !json.getString(NODE_EMAIL).trim().equals("")&& 
					    		!json.getString(NODE_EMAIL).equals("null")) {
					    	
							String em = json.getString(NODE_EMAIL);
                        	if(Constants.MaskedCheck.equals("Y")){
                        		 OGet.set_email(encrypt.Email(em));
                        	}
                        	else{
                        		OGet.set_email(json.getString(NODE_EMAIL));	
                        	}
					    	
						}
					else {
                            OGet.set_email("");
					}
                 if (json.has(NODE_TERMCODE)
					    		&& !json.getString(NODE_TERMCODE).trim().equals("")&& 
					    		!json.getString(NODE_TERMCODE).equals("null")) {
					    	OGet.set_termcode(json.getString(NODE_TERMCODE));
							
						}
					else {
                          OGet.set_termcode("");
					}
                 if (json.has(NODE_PAN)
					    		&& !json.getString(NODE_PAN).trim().equals("")&& 
					    		!json.getString(NODE_PAN).equals("null")) {
					    	// PAN follows the same MaskedCheck rule, through encrypt.Pan.
					    	if(Constants.MaskedCheck.equals("Y")){
                          		OGet.set_pan(encrypt.Pan(json.getString(NODE_PAN)));
                        	}
                        	else{
                        		OGet.set_pan(json.getString(NODE_PAN));	
                        	}
							
						}
					else {
                           OGet.set_pan("");
					}
                 if (json.has(NODE_DPCODE)
					    		&& !json.getString(NODE_DPCODE).trim().equals("")&& 
					    		!json.getString(NODE_DPCODE).equals("null")) {
					    	OGet.set_DpCode(json.getString(NODE_DPCODE));
							
						}
					else {
                         OGet.set_DpCode("");
					}
                 if (json.has(NODE_DPID)
					    		&& !json.getString(NODE_DPID).trim().equals("")&& 
					    		!json.getString(NODE_DPID).equals("null")) {
					    	OGet.set_Dpid(json.getString(NODE_DPID));
							
						}
					else {
                        OGet.set_Dpid("");
					}
                 if (json.has(NODE_MOBILE)
					    		&& !json.getString(NODE_MOBILE).trim().equals("")&& 
					    		!json.getString(NODE_MOBILE).equals("null")) {
                	 	// The trimmed value goes to encrypt.mobile when masking. Without masking,
                	 	// the untrimmed original is stored.
                	 	String mob = json.getString(NODE_MOBILE).trim();
                        if(Constants.MaskedCheck.equals("Y")){
                      	    OGet.set_mobile(encrypt.mobile(mob));
                        }
                        else{
                    	    OGet.set_mobile(json.getString(NODE_MOBILE));	
                        }
					}
				 else {
                     OGet.set_mobile("");
				}
                 if (json.has(NODE_DATEOFBIRTH)
					    		&& !json.getString(NODE_DATEOFBIRTH).trim().equals("")&& 
					    		!json.getString(NODE_DATEOFBIRTH).equals("null")) {
					    	
					    	// Unlike email, PAN and mobile, the birth date always goes through
					    	// encrypt.Date, whatever MaskedCheck says; the result is trimmed.
					    	String dt=encrypt.Date(json.getString(NODE_DATEOFBIRTH)).trim();
                      		OGet.set_DOB(dt);
					    	
						}
					else {
                     OGet.set_DOB("");
					}
					NCS.add(OGet);
				}
				// Sent only after the whole array has been converted, so handler never builds an
				// adapter over a half-filled list.
				handler.sendEmptyMessage(1);
			} else {
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(
								ClientOpeningReport.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setMessage("No Record Found");
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								progressBar1.stop();
								ReportLayout.setVisibility(View.GONE);
								TotalLayout.setVisibility(View.GONE);
								mSwipeRefreshLayout.setRefreshing(false);
                    

							}
						});
						alertDialog.show();

					}
				}, 1000);

			}
		}
		catch (final Exception e) { 
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar1.stop();
					TrialList.setEnabled(true);
					editsearch.setEnabled(true);
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(ClientOpeningReport.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				}, 100);
		}
		
	}
	
	 

	/**
	 * Opens a dialog with nine labelled fields for the tapped row, taking the row from NCS by the
	 * list position. It also marks that position as selected in the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try
		{
			// Cancelable, so a back press or outside tap closes it; no other close action is set
			// up here.
			final Dialog d = new Dialog(ClientOpeningReport.this,R.style.Theme_Dialog);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setCancelable(true);
			d.setContentView(R.layout.popup_threecommon_detailview);
			final TextView h1 = (TextView) d.findViewById(R.id.h1);
			final TextView h2 = (TextView) d.findViewById(R.id.h2);
			final TextView h3 = (TextView) d.findViewById(R.id.h3);
			final TextView lblc1 = (TextView) d.findViewById(R.id.lblc1);
			final TextView lblc2 = (TextView) d.findViewById(R.id.lblc2);
			final TextView lblc3 = (TextView) d.findViewById(R.id.lblc3);
			final TextView lblc4 = (TextView) d.findViewById(R.id.lblc4);
			final TextView lblc5 = (TextView) d.findViewById(R.id.lblc5);
			final TextView lblc6 = (TextView) d.findViewById(R.id.lblc6);
			final TextView lblc7 = (TextView) d.findViewById(R.id.lblc7);
			final TextView lblc8 = (TextView) d.findViewById(R.id.lblc8);
			final TextView lblc9 = (TextView) d.findViewById(R.id.lblc9);
			
			final TextView txtc1 = (TextView) d.findViewById(R.id.txtc1);
			final TextView txtc2 = (TextView) d.findViewById(R.id.txtc2);
			final TextView txtc3 = (TextView) d.findViewById(R.id.txtc3);
			final TextView txtc4 = (TextView) d.findViewById(R.id.txtc4);
			final TextView txtc5 = (TextView) d.findViewById(R.id.txtc5);
			final TextView txtc6 = (TextView) d.findViewById(R.id.txtc6);
			final TextView txtc7 = (TextView) d.findViewById(R.id.txtc7);
			final TextView txtc8 = (TextView) d.findViewById(R.id.txtc8);
			final TextView txtc9 = (TextView) d.findViewById(R.id.txtc9);
			
			OpenDtGetSet cgs = NCS.get(position);
			custAdaOpenDt.setSelectedIndex(position);
			h1.setText(cgs.get_clientCode());
			h2.setText(AndroidUtils.capitalize(cgs.get_clientName()));
			h3.setText(cgs.get_openDt());
			
			lblc1.setText("Br. Code");
			lblc2.setText("Status");
			lblc3.setText("Term Code");
			lblc4.setText("PAN #");
			lblc5.setText("DP Code");
			lblc6.setText("DP ID");
			lblc7.setText("Email");
			lblc8.setText("Mobile");
			lblc9.setText("D.O.B");
			
			// Each value is prefixed with ": " to line up after its label; empty fields show just
			// the prefix.
			txtc1.setText(": "+ cgs.get_brCode());
			txtc2.setText(": "+ cgs.get_status());
			txtc3.setText(": "+ cgs.get_termcode());
			txtc4.setText(": "+ cgs.get_pan());
			txtc5.setText(": "+ cgs.get_DpCode());
			txtc6.setText(": "+ cgs.get_Dpid());
			txtc7.setText(": "+ cgs.get_email());
			txtc8.setText(": "+ cgs.get_mobile());
			txtc9.setText(": "+ cgs.get_DOB());
			
			d.show();
		}
		catch (final Exception e) {
			e.getMessage();
		}
		
		
	}
	
	/**
	 * Inflates the same menu_main resource that showPopup uses for its popup.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	
	/**
	 * Builds a popup from menu_main that offers refresh, two navigation targets and logout.
	 * Returning false from the click listener does not stop any of these actions.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(ClientOpeningReport.this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.refrr) {
					try
					{
						// Unlike the swipe path, ServiceCall runs before the controls are disabled
						// here. The request is already on its own thread, so disabling follows
						// almost at once.
						progressBar1.start();
						pdfshare=false;excelShare=false;
						checkService = "refresh";							
						ServiceCall();
						editsearch.setText("");
						editsearch.clearFocus();
						TrialList.setEnabled(false);
						editsearch.setEnabled(false);
					}
					catch (Exception e) {
						e.getMessage();
					}
				} else if (item.getItemId() == R.id.menus) {
					
					Intent i = new Intent(ClientOpeningReport.this,
							MenusActivity.class);
					// CLEAR_TOP returns to an existing instance of the target activity in the
					// task, closing those above it, rather than stacking a new copy.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				} else if (item.getItemId() == R.id.submenus) {
					
					Intent i = new Intent(ClientOpeningReport.this,
							SearchMenus.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}
				else if (item.getItemId() == R.id.logout) {
					
					final AlertDialog alertDialog = new AlertDialog.Builder(
							ClientOpeningReport.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");

					alertDialog.setButton("NO",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					});
					alertDialog.setButton2("YES",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {

							// commit writes the cleared LoginPref preferences synchronously, so
							// they are gone before LoginActivity starts.
							getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit()
							.clear().commit();
							Toast.makeText(ClientOpeningReport.this,
									"Logout successfully", Toast.LENGTH_SHORT)
									.show();
							Intent lg = new Intent(ClientOpeningReport.this,
									LoginActivity.class);
							lg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(lg);
						}
					});
					alertDialog.show();
				}
				return false;
			}
		});
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_main, popup.getMenu());

		// This call clears the popup menu and inflates menu_main again, which replaces the items
		// inflated just above.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}
	
	/**
	 * Re-inflates menu_main into the given menu and titles the loginName item "Welcome " followed
	 * by Constants.LD_UID. It returns the superclass's onPrepareOptionsMenu result.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem logo_nav_drawer_menu = menu
				.findItem(R.id.loginName);
		logo_nav_drawer_menu.setTitle("Welcome " + Constants.LD_UID);

		return super.onPrepareOptionsMenu(menu);
	}
	
	boolean excelShare = false;
	 
	/**
	 * Marks any request in flight so its reply is dropped. It also empties the cached response, so
	 * a later onCreate sees an empty value and shows the generic alert unless something sets it
	 * again.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		checkbackpressed = "stop";
		Constants.ServiceResp = "";
    }
	/**
	 * Calls finish after the activity is already being destroyed.
	 */
	@Override
	  public void onDestroy() {
	    super.onDestroy();
	    finish();
	  }

	
}
