/*
 * Shows a date-ranged report screen. The user picks start and end dates, submits, and the activity
 * sends a request through AndroidUtils.callWebService on a worker thread, then turns the JSON
 * reply into SpanConsentGetSet rows shown in a searchable list with a detail popup. ServiceCall
 * builds ten named parameters from Constants and the date fields, initiateSerViceCall runs the
 * request and routes the reply by its text prefix, and jsonParsing fills NCS and sends message 1
 * to the main-thread handler, which attaches a fresh adapter. The flags checkService, pdfshare and
 * excelShare must be set before each ServiceCall, because they shape both the request and how the
 * reply is handled. While a request runs the window ignores touches, and the reply paths post
 * runnables that stop the spinner and clear that flag, some only after the user dismisses an
 * alert.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.tormetro.CustomAdapter.CustAdaSpanConcentration;
import com.tormetro.CustomAdapter.SpanConsentGetSet;
import com.victor.loading.rotate.RotateLoading;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

public class SpanMarginConcentration extends AppCompatActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Seed date for both pickers. onCreate sets it once from the current calendar, and the date
	 * listeners never change it.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog. 0 opens the picker that writes the
	 * start field; 1 opens the one that writes the end field.
	 */
	private static final int DATE_PICKER_ID = 0;
	private static final int DATE_PICKER_ID_E = 1;
	Calendar mcalender;
	EditText edtStDate;
	EditText edtEdDate;
	ImageView btnSubmit;
	RotateLoading progressBar1;

	/**
	 * JSON keys read from each element of the "GT" array in jsonParsing. Each key feeds one setter
	 * on SpanConsentGetSet, and a missing key leaves that field as an empty string.
	 */
	final String NODE_CLIENTCODE = "CCLIENTCODE";
	final String NODE_CLIENTNAME = "CCLIENTNAME";
	final String NODE_SPANMARGIN = "NSPANMARGIN";
	final String NODE_MVMMARGIN = "NMVMMARGIN";
	final String NODE_PRLOSS = "NPROLOSS";
	final String NODE_EXCHCODE = "CEXCHCODE";
	final String NODE_DDTOFTRAN = "CDTOFTRAN";
	final String NODE_TOTALMARGIN = "NTOTALMARGIN";
	final String NODE_TOTALEXPOSURE = "NBULLBEAREXPOSURE";
	final String NODE_SPANPER = "NSPANPER";
	final String NODE_GROSSQTY = "NGROSSQTY";
	final String NODE_BULLISHPOSITION = "NBULLISHPOSITION";
	final String NODE_NBEARISHPOSITION = "NBEARISHPOSITION";
	final String NODE_BULLBEARNET = "NBULLBEARNET";
	final String NODE_EXPPER = "NEXPPER";
	final String NODE_NNETQTY = "NNETQTY";
	final String NODE_NNETVALUE = "NNETVALUE";
	final String NODE_GrossExposure = "NGRSEXPOSURE";

	/**
	 * NCS holds the parsed rows behind the list, the detail popup and the sharing buttons.
	 * jsonParsing replaces it with a new list on each non-empty reply.
	 */
	List<SpanConsentGetSet> NCS = new ArrayList<SpanConsentGetSet>();
	ListView FinStatList;
	EditText editsearch;
	LinearLayout ReportLayout, TotalLayout;
	CustAdaSpanConcentration custAdaSpanConcentration;
	/**
	 * Built in onCreate on the main thread, so handleMessage runs there even though jsonParsing
	 * sends to it from the worker thread.
	 */
	public Handler handler = null;
	/**
	 * Name of the SharedPreferences file that the logout menu item clears.
	 */
	public String MyPREFERENCES = "LoginPref";
	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;
	private final static int Dialogid = 0;
	private final static int Dialogid1 = 1;
	/**
	 * resp holds the latest raw reply; the "01~" and fallback alerts read this field when they run
	 * 50 ms later rather than a copy. checkbackpressed is set to "start" by ServiceCall, and the
	 * worker skips fileHandler only when it equals "stop".
	 */
	String resp = "", checkbackpressed = "";
	SwipeRefreshLayout mSwipeRefreshLayout;
	TextView txttoolbar;
	ImageView PdfSubit, ExcelSubmit;
	/**
	 * "service" marks a submit, which hides the report during the call. "refresh" marks a swipe
	 * refresh or a share request, which keeps the current report visible and makes the handler
	 * toast "Data Refreshed" and end the swipe indicator.
	 */
	String checkService = "service";
	/**
	 * At most one of these is true, because each share dialog sets one and clears the other, and
	 * submit and refresh clear both. A true flag adds "~PDF" or "~XLS" to lcMenuName and makes a
	 * "99~" reply start a document download instead of rebuilding the list.
	 */
	boolean pdfshare = false, excelShare = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_span_margin_concentration);

		try {

			edtStDate = (EditText) findViewById(R.id.edtStdt);
			edtEdDate = (EditText) findViewById(R.id.edtEndDt);
			btnSubmit = (ImageView) findViewById(R.id.imgSubmitRep);
			FinStatList = (ListView) findViewById(R.id.lstFinStat);
			editsearch = (EditText) findViewById(R.id.search);
			ReportLayout = (LinearLayout) findViewById(R.id.reportLayout);
			TotalLayout = (LinearLayout) findViewById(R.id.totalview);
			progressBar1 = (RotateLoading) findViewById(R.id.basic);
			txttoolbar = (TextView) findViewById(R.id.toolTitlenew);

			PdfSubit = (ImageView) findViewById(R.id.pdf);
			ExcelSubmit = (ImageView) findViewById(R.id.excel);
			txttoolbar.setText(Constants.ToolbarName);

			// The calendar only seeds the pickers. The fields start from Constants.ConTodayDate,
			// which must be dd/MM/yyyy text for the submit check to parse it.
			mcalender = Calendar.getInstance();
			year = mcalender.get(Calendar.YEAR);
			month = mcalender.get(Calendar.MONTH);
			day = mcalender.get(Calendar.DAY_OF_MONTH);

			btnSubmit.setOnClickListener(this);
			edtStDate.setOnClickListener(this);
			edtEdDate.setOnClickListener(this);
			FinStatList.setOnItemClickListener(this);

			edtStDate.setText(Constants.ConTodayDate);
			edtEdDate.setText(Constants.ConTodayDate);

			mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
			// The four colours cycle in the swipe-to-refresh spinner.
			mSwipeRefreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);

			mSwipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							try {
								// A refresh reruns the current query in "refresh" mode with both
								// share flags cleared, so a "99~" reply rebuilds the list.
								// Clearing the search box also runs the filter once with an empty
								// string on the current adapter.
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
			PdfSubit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing is offered only after rows have loaded; with an empty list the icon
					// does nothing. YES reruns the same query with pdfshare set. The server then
					// receives lcMenuName ending in "~PDF", and fileHandler sends the "99~" reply
					// to DownloadDoc.
					if (!NCS.isEmpty()) {
						checkService = "refresh";

						AlertDialog alertDialog = new AlertDialog.Builder(
								SpanMarginConcentration.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog
								.setMessage("Do you want to Download and Share Pdf ?");
						// NO only closes the dialog; no flag or request changes.
						alertDialog.setButton("NO",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						alertDialog.setButton2("YES",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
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

			// The Excel icon is hidden when Constants.IsExcelEnabled is false. Its listener below
			// is still attached but cannot be reached while the icon is gone.
			if (Constants.IsExcelEnabled == false) {
				ExcelSubmit.setVisibility(View.GONE);
			}

			ExcelSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same flow as the PDF icon, except excelShare is set, so lcMenuName ends in
					// "~XLS". The reply still goes through DownloadDoc.DownPdf.
					if (!NCS.isEmpty()) {

						checkService = "refresh";

						AlertDialog alertDialog = new AlertDialog.Builder(
								SpanMarginConcentration.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setIcon(R.drawable.excel);
						alertDialog.setCancelable(false);
						alertDialog
								.setMessage("Do you want to Download and Share Excel ?");
						alertDialog.setButton("NO",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
						alertDialog.setButton2("YES",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										excelShare = true;
										pdfshare = false;
										progressBar1.start();
										ServiceCall();
									}
								});

						alertDialog.show();
					}
				}
			});

			editsearch.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence cs, int arg1,
										  int arg2, int arg3) {

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
											  int arg2, int arg3) {

				}

				@Override
				public void afterTextChanged(Editable arg0) {
					try {

						String text = editsearch.getText().toString()
								.toLowerCase(Locale.getDefault());
						custAdaSpanConcentration.filter(text);
					} catch (Exception e) {
						e.getMessage();
					}
				}
			});

			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Message 1 is the only case handled, and only jsonParsing sends it, after NCS
					// has been rebuilt. A new adapter is made each time over the current NCS, so
					// the list, the search filter and the detail popup work from the same rows.
					// ReportLayout is shown and TotalLayout is hidden.
					switch (msg.what) {
						case 1:
							try {
								ReportLayout.setVisibility(View.VISIBLE);
								TotalLayout.setVisibility(View.GONE);

								progressBar1.stop();
								editsearch.setEnabled(true);
								FinStatList.setEnabled(true);
								custAdaSpanConcentration = new CustAdaSpanConcentration(
										SpanMarginConcentration.this, NCS);
								FinStatList
										.setAdapter(custAdaSpanConcentration);
								// Only refresh-mode calls toast and stop the swipe indicator. A
								// submit leaves the swipe indicator as it was.
								if (checkService.equals("refresh")) {
									Toast.makeText(SpanMarginConcentration.this,
											"Data Refreshed", Toast.LENGTH_SHORT)
											.show();
									mSwipeRefreshLayout.setRefreshing(false);
								}
							} catch (Exception e) {
								e.getMessage();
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
		// The two date fields open their pickers through showDialog. The submit icon validates the
		// range before calling the service.
		switch (v.getId()) {
			case R.id.edtStdt:
				showDialog(DATE_PICKER_ID);
				break;
			case R.id.imgSubmitRep:
				try {
					// Both fields are parsed as dd/MM/yyyy. Text that does not parse throws, and
					// the catch drops the click without any message.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					String sdt = edtStDate.getText().toString().trim();
					String edt = edtEdDate.getText().toString().trim();

					Date convertedStartDate = sdf.parse(sdt);
					Date convertedEndDate = sdf.parse(edt);
					// The range is accepted when the end is strictly after the start, or when both
					// texts are identical. An end day earlier than the start day gets the "Please
					// Select the Correct Date" alert. The pickers always write zero-padded text,
					// so the same day picked twice matches through the text comparison.
					if (((convertedEndDate.after(convertedStartDate) && convertedStartDate
							.before(convertedEndDate)) || (sdt.equals(edt)))) {
						// Submit uses normal mode: the report is hidden during the call, and the
						// share flags are cleared so a "99~" reply repopulates the list.
						checkService = "service";
						pdfshare = false;
						excelShare = false;
						progressBar1.start();
						ServiceCall();
					} else {

						AlertDialog alertDialog = new AlertDialog.Builder(
								SpanMarginConcentration.this).create();
						alertDialog.setTitle("Alert Dialog");
						alertDialog
								.setMessage("Please Select the Correct Date");
						alertDialog.setCancelable(false);
						alertDialog.setIcon(R.drawable.spam);

						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
									}
								});
						alertDialog.show();
					}
				} catch (Exception e) {
					e.getMessage();
				}
				break;
			case R.id.edtEndDt:
				showDialog(DATE_PICKER_ID_E);
				break;
		}

	}

	/**
	 * Initialize the web service call
	 */
	private void ServiceCall() {
		try {
			// Clearing resp and setting checkbackpressed to "start" lets the worker deliver this
			// call's reply to fileHandler.
			resp = "";
			checkbackpressed = "start";
			// The keyboard is hidden in its own try because getCurrentFocus can return null. That
			// failure stays contained, so the request still goes out.
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
				e.getMessage();
			}
			// Touches are blocked until a reply path clears this flag. This stops repeated submits
			// and list taps while the request is in flight.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			// Only a submit hides both layouts. Refresh and share calls keep the current list
			// visible until the reply arrives.
			if (!checkService.equals("refresh")) {
				ReportLayout.setVisibility(View.INVISIBLE);
				TotalLayout.setVisibility(View.INVISIBLE);
			}
			// The parameter names and their order make up the request. Connection, user, firm,
			// year and branch values come from static fields in Constants, set before this screen
			// is used.
			PropertyInfo[] p = new PropertyInfo[] { new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo(), new PropertyInfo(),
					new PropertyInfo() };
			p[0].setName("lcDataString");
			p[0].setValue(Constants.LD_ConStr);
			p[1].setName("lcUserName");
			p[1].setValue(Constants.LD_UID);
			p[2].setName("lcPassword");
			p[2].setValue(Constants.LD_PWD);
			p[3].setName("lcFirmNumber");
			p[3].setValue(Constants.ConLDFirmNum);
			p[4].setName("lcFinancialYear");
			p[4].setValue(Constants.ConLDFinYrs);
			p[5].setName("lcBranchId");
			p[5].setValue(Constants.ConBranchId.trim());
			// Dates are sent exactly as shown in the fields, in dd/MM/yyyy form after trimming.
			p[6].setName("tcStartdate");
			p[6].setValue(edtStDate.getText().toString().trim());
			p[7].setName("tcEnddate");
			p[7].setValue(edtEdDate.getText().toString().trim());
			// The screen title selects this value: 2 when the trimmed toolbar name contains
			// "Scrip", otherwise 3.
			p[8].setName("tnAngleselection");
			if (Constants.ToolbarName.trim().contains("Scrip")) {
				p[8].setValue(2);
			} else {
				p[8].setValue(3);
			}
			// For a toolbar name T, a PDF share sends "T~PDF", an Excel share sends "T~XLS", and
			// any other call sends T unchanged.
			p[9].setName("lcMenuName");
			if (pdfshare) {
				p[9].setValue(Constants.ToolbarName + "~" + "PDF");
			} else if (excelShare) {
				p[9].setValue(Constants.ToolbarName + "~" + "XLS");
			} else {
				p[9].setValue(Constants.ToolbarName);
			}

			// "Spanconcentration" is the web method name passed to AndroidUtils.callWebService.
			initiateSerViceCall("Spanconcentration", p);

		} catch (Exception e) {

			e.getMessage();
		}
	}

	/**
	 * Calls the web service on a background thread and handles the response
	 *
	 * @param methodName
	 *            Name of the Web method
	 * @param p
	 *            Parameters to call web service
	 */
	private void initiateSerViceCall(final String methodName,
									 final PropertyInfo[] p) {
		// Each call starts a new thread, so the network request stays off the main thread. Results
		// reach views only through main-looper handlers and the activity handler.
		Thread serviceCall = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Connectivity is checked first. Without access, an alert is posted, and its
					// OK button stops the spinner, ends the swipe indicator and re-enables touch.
					if (AppStatus.getInstance(SpanMarginConcentration.this).isInternetAccessible()) {
						try {
							String res = AndroidUtils.callWebService(methodName, p);
							Message msg = new Message();
							msg.obj = res;
							// The reply is handled only when checkbackpressed is not "stop";
							// ServiceCall sets it to "start" before each request.
							if (!checkbackpressed.equals("stop")) {
								fileHandler(res);
							}
						} catch (Exception e) {
							// If callWebService throws, the UI is unlocked after 10 ms with no
							// message shown to the user.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									mSwipeRefreshLayout.setRefreshing(false);
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}, 10);
						}

					} else {
						Handler handler = null;
						try {
							handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									final AlertDialog alertDialog = new AlertDialog.Builder(SpanMarginConcentration.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog.setMessage("Internet Not Connected");
									alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											mSwipeRefreshLayout.setRefreshing(false);
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									});
									alertDialog.show();
								}
							}, 10);
						} catch (Exception e) {
							// If posting the no-internet alert itself fails, the spinner is
							// stopped and touch restored, without the alert.
							handler = new Handler(Looper.getMainLooper());
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}, 10);
						}

					}
				} catch (Exception e) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					}, 10);
				}
			}

			// Classifies the raw reply text in this order: transport-failure strings, a "99~"
			// success reply, a "01~" server message, then anything else shown as is.
			private void fileHandler(String res) {
				try {
					resp = res;
					// Replies treated as a failed connection: the timeout exception text, a
					// host-lookup failure, blank text, or the HTTP 500 IOException text. Each of
					// these gets a "Server cannot be connected" alert after 1 s, and its OK button
					// unlocks the UI.
					if (resp.equals("java.net.SocketTimeoutException")
							|| resp.trim()
							.contains(
									"No address associated with hostname")
							|| resp.trim().equals("")
							|| resp.trim()
							.equals("java.io.IOException: HTTP request failed, HTTP status: 500")
							|| resp.trim().equals("")
							|| resp.trim().equals(
							"java.net.SocketTimeoutException")
							|| resp.trim()
							.contains(
									"No address associated with hostname")) {
						final Handler handler = new Handler(
								Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									AlertDialog alertDialog = new AlertDialog.Builder(
											SpanMarginConcentration.this).create();
									alertDialog.setTitle("Alert");
									alertDialog.setCancelable(false);
									alertDialog
											.setMessage("Server cannot be connected"
													+ "\n"
													+ "Please Try Later");
									alertDialog.setButton("OK",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													progressBar1.stop();
													mSwipeRefreshLayout.setRefreshing(false);
													getWindow().clearFlags(
															WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
												}
											});
									alertDialog.show();
								} catch (Exception e) {
									handler.postDelayed(new Runnable() {
										@Override
										public void run() {
											progressBar1.stop();
											getWindow().clearFlags(
													WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									}, 10);
								}
							}
						}, 1000);
					} else if (resp.trim().startsWith("99~")) {
						// The limit -1 keeps trailing empty fields. For example, "99~a~" splits
						// into "99", "a" and "", so index 2 exists even when it is empty.
						final String[] Ressplit = resp.split("\\~", -1);

						// When sharing, field 1 of the reply is handed to DownloadDoc.DownPdf on
						// the main thread for both PDF and Excel. The list is not reparsed.
						if (pdfshare || excelShare) {
							Handler handler1 = new Handler(
									Looper.getMainLooper());
							handler1.post(new Runnable() {

								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(
											WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									new DownloadDoc(SpanMarginConcentration.this)
											.DownPdf(Ressplit[1]);
								}
							});
						} else {
							// This unlock is posted before parsing starts. The window therefore
							// becomes touchable and ReportLayout visible after about 10 ms whether
							// or not jsonParsing succeeds; message 1 later swaps in the new
							// adapter.
							Handler handler1 = new Handler(
									Looper.getMainLooper());
							handler1.postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar1.stop();
									getWindow().clearFlags(
											WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
									ReportLayout.setVisibility(View.VISIBLE);
								}
							}, 10);

							// This runs on the worker thread, so jsonParsing parses off the main
							// thread. It reaches the UI only through the activity handler and
							// posted runnables.
							jsonParsing(Ressplit[2]);
						}
					} else if (resp.startsWith("01~")) {
						final Handler handler = new Handler(
								Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(
										SpanMarginConcentration.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								// The prefix is removed after trimming, so a reply "01~No data"
								// shows "No data". OK unlocks the UI.
								alertDialog.setMessage(resp.trim().substring(3));
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int which) {
												progressBar1.stop();
												mSwipeRefreshLayout.setRefreshing(false);
												getWindow()
														.clearFlags(
																WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											}
										});
								alertDialog.show();
							}
						}, 50);

					} else {
						final Handler handler = new Handler(
								Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								AlertDialog alertDialog = new AlertDialog.Builder(
										SpanMarginConcentration.this).create();
								alertDialog.setCancelable(false);
								alertDialog.setTitle("Alert");
								// Any other reply is shown trimmed, as the alert text.
								alertDialog.setMessage(resp.trim());
								alertDialog.setIcon(R.drawable.spam);
								alertDialog.setButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												progressBar1.stop();
												mSwipeRefreshLayout.setRefreshing(false);
												getWindow()
														.clearFlags(
																WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
											}
										});
								alertDialog.show();
							}
						}, 50);

					}
				} catch (Exception ex) {
					// This catches failures inside fileHandler, such as a "99~" reply with no
					// field 2 for the list path. It only stops the spinner and restores touch,
					// with no message.
					ex.getMessage();
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressBar1.stop();
							getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

						}
					}, 10);

				}
			}
		});
		serviceCall.start();
	}

	/**
	 * Function to separate the data from the response
	 *
	 * @param Response
	 *            : String Response Passed From the webservice execution
	 */
	private void jsonParsing(String Response) {
		// Expects a JSON object holding an array "GT", and builds one row per array element. It
		// runs on the worker thread, so it must not touch views directly; it uses handler message
		// 1 and posted runnables instead.
		try {
			// The "0.00" pattern gives every numeric field two decimals and no grouping; for
			// example, 1234.5 becomes "1234.50" and 7 becomes "7.00". The decimal separator comes
			// from the default locale.
			DecimalFormat df = new DecimalFormat("0.00");
			JSONObject jsonResponse = new JSONObject(Response);
			JSONArray jsonMainNode = jsonResponse.getJSONArray("GT");
			// When the array is empty, NCS keeps its previous rows. A "No Record Found" alert
			// appears after 1 s, and its OK hides both layouts.
			if (jsonMainNode.length() != 0) {

				// A new list is assigned rather than clearing the old one. The adapter currently
				// on screen keeps its own list reference while rows are built on this thread.
				NCS = new ArrayList<SpanConsentGetSet>();
				for (int i = 0; i < jsonMainNode.length(); i++) {

					SpanConsentGetSet cs = new SpanConsentGetSet();
					JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

					// Text fields are kept only when the key exists, the value is not blank, and
					// it is not the literal "null", which is how getString renders a JSON null.
					// Otherwise the field is set to "". A kept value is stored untrimmed.
					if ((jsonChildNode.has(NODE_CLIENTCODE))
							&& ((!jsonChildNode.getString(NODE_CLIENTCODE)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_CLIENTCODE).equals("null"))))) {
						cs.set_clientCode(jsonChildNode
								.getString(NODE_CLIENTCODE));
					} else {
						cs.set_clientCode("");
					}
					if ((jsonChildNode.has(NODE_CLIENTNAME))
							&& ((!jsonChildNode.getString(NODE_CLIENTNAME)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_CLIENTNAME).equals("null"))))) {
						cs.set_clientName(jsonChildNode
								.getString(NODE_CLIENTNAME));
					} else {
						cs.set_clientName("");
					}
					if ((jsonChildNode.has(NODE_TOTALMARGIN))
							&& ((!jsonChildNode.getString(NODE_TOTALMARGIN)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_TOTALMARGIN).equals("null"))))) {
						// Numeric fields go through Double.parseDouble and the two-decimal format.
						// A non-numeric value throws NumberFormatException, which ends the whole
						// parse in the catch below, and message 1 is not sent.
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_TOTALMARGIN));
						cs.set_totalMargin(df.format(amt));
					} else {
						cs.set_totalMargin("");
					}
					if ((jsonChildNode.has(NODE_TOTALEXPOSURE))
							&& ((!jsonChildNode.getString(NODE_TOTALEXPOSURE)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_TOTALEXPOSURE).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_TOTALEXPOSURE));
						cs.set_totalExposure(df.format(amt));
					} else {
						cs.set_totalExposure("");
					}
					if ((jsonChildNode.has(NODE_PRLOSS))
							&& ((!jsonChildNode.getString(NODE_PRLOSS).trim()
							.equals("")) && ((!jsonChildNode.getString(
							NODE_PRLOSS).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_PRLOSS));
						cs.set_prLoss(df.format(amt));
					} else {
						cs.set_prLoss("");
					}
					if ((jsonChildNode.has(NODE_EXCHCODE))
							&& ((!jsonChildNode.getString(NODE_EXCHCODE)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_EXCHCODE).equals("null"))))) {
						cs.set_exch(jsonChildNode.getString(NODE_EXCHCODE));
					} else {
						cs.set_exch("");
					}
					if ((jsonChildNode.has(NODE_DDTOFTRAN))
							&& ((!jsonChildNode.getString(NODE_DDTOFTRAN)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_DDTOFTRAN).equals("null"))))) {
						cs.set_date(jsonChildNode.getString(NODE_DDTOFTRAN));
					} else {
						cs.set_date("");
					}
					if ((jsonChildNode.has(NODE_SPANMARGIN))
							&& ((!jsonChildNode.getString(NODE_SPANMARGIN)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_SPANMARGIN).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_SPANMARGIN));
						cs.set_spanMarging(df.format(amt));
					} else {
						cs.set_spanMarging("");
					}
					if ((jsonChildNode.has(NODE_SPANMARGIN))
							&& ((!jsonChildNode.getString(NODE_SPANMARGIN)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_SPANMARGIN).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_SPANMARGIN));
						cs.set_spanMarging(df.format(amt));
					} else {
						cs.set_spanMarging("");
					}
					if ((jsonChildNode.has(NODE_SPANPER))
							&& ((!jsonChildNode.getString(NODE_SPANPER).trim()
							.equals("")) && ((!jsonChildNode.getString(
							NODE_SPANPER).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_SPANPER));
						cs.set_spanMarginPer(df.format(amt));
					} else {
						cs.set_spanMarginPer("");
					}
					if ((jsonChildNode.has(NODE_MVMMARGIN))
							&& ((!jsonChildNode.getString(NODE_MVMMARGIN)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_MVMMARGIN).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_MVMMARGIN));
						cs.set_mvmMargin(df.format(amt));
					} else {
						cs.set_mvmMargin("");
					}
					if ((jsonChildNode.has(NODE_GROSSQTY))
							&& ((!jsonChildNode.getString(NODE_GROSSQTY)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_GROSSQTY).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_GROSSQTY));
						cs.set_grossQty(df.format(amt));
					} else {
						cs.set_grossQty("");
					}
					if ((jsonChildNode.has(NODE_BULLISHPOSITION))
							&& ((!jsonChildNode.getString(NODE_BULLISHPOSITION)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_BULLISHPOSITION).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_BULLISHPOSITION));
						cs.set_bullishPos(df.format(amt));
					} else {
						cs.set_bullishPos("");
					}
					if ((jsonChildNode.has(NODE_NBEARISHPOSITION))
							&& ((!jsonChildNode.getString(NODE_NBEARISHPOSITION)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_NBEARISHPOSITION).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_NBEARISHPOSITION));
						cs.set_bearishPos(df.format(amt));
					} else {
						cs.set_bearishPos("");
					}
					if ((jsonChildNode.has(NODE_BULLBEARNET))
							&& ((!jsonChildNode.getString(NODE_BULLBEARNET)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_BULLBEARNET).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_BULLBEARNET));
						cs.set_bullBearNet(df.format(amt));
					} else {
						cs.set_bullBearNet("");
					}
					if ((jsonChildNode.has(NODE_EXPPER))
							&& ((!jsonChildNode.getString(NODE_EXPPER).trim()
							.equals("")) && ((!jsonChildNode.getString(
							NODE_EXPPER).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_EXPPER));
						cs.set_expPer(df.format(amt));
					} else {
						cs.set_expPer("");
					}
					if ((jsonChildNode.has(NODE_NNETQTY))
							&& ((!jsonChildNode.getString(NODE_NNETQTY).trim()
							.equals("")) && ((!jsonChildNode.getString(
							NODE_NNETQTY).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_NNETQTY));
						cs.set_netQty(df.format(amt));
					} else {
						cs.set_netQty("");
					}

					if ((jsonChildNode.has(NODE_NNETVALUE))
							&& ((!jsonChildNode.getString(NODE_NNETVALUE)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_NNETVALUE).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_NNETVALUE));
						cs.set_netValue(df.format(amt));
					} else {
						cs.set_netValue("");
					}
					if ((jsonChildNode.has(NODE_GrossExposure))
							&& ((!jsonChildNode.getString(NODE_GrossExposure)
							.trim().equals("")) && ((!jsonChildNode
							.getString(NODE_GrossExposure).equals("null"))))) {
						double amt = Double.parseDouble(jsonChildNode
								.getString(NODE_GrossExposure));
						cs.set_grossExp(df.format(amt));
					} else {
						cs.set_grossExp("");
					}
					// Each element yields exactly one row, in array order, so list positions match
					// the order of the "GT" array.
					NCS.add(cs);
				}
				// Sent only after every row is added, so the main thread builds the adapter from a
				// complete list.
				handler.sendEmptyMessage(1);
			} else {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AlertDialog alertDialog = new AlertDialog.Builder(
								SpanMarginConcentration.this).create();
						alertDialog.setTitle("Alert");
						alertDialog.setCancelable(false);
						alertDialog.setMessage("No Record Found");
						alertDialog.setIcon(R.drawable.spam);
						alertDialog.setButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										progressBar1.stop();
										ReportLayout.setVisibility(View.GONE);
										TotalLayout.setVisibility(View.GONE);
										mSwipeRefreshLayout
												.setRefreshing(false);
									}
								});
						alertDialog.show();
					}
				}, 1000);
			}
		} catch (Exception e) {
			// A malformed reply, a missing "GT" array or a bad number ends up here. After 100 ms
			// the spinner and swipe indicator stop, and the exception text is shown as a toast.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressBar1.stop();
					mSwipeRefreshLayout.setRefreshing(false);
					Toast.makeText(SpanMarginConcentration.this,
							e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}, 100);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		// Builds the detail popup from popup_detailview. The layouts lay8 to lay16 are hidden. The
		// header shows client code, span margin, MVM margin and prLoss, above a client-name line
		// and thirteen label and value pairs.
		try {
			final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.popup_detailview);
			final TextView lblStgem1 = (TextView) dialog
					.findViewById(R.id.lbl1);
			final TextView lblStgem2 = (TextView) dialog
					.findViewById(R.id.lbl2);
			final TextView lblStgem3 = (TextView) dialog
					.findViewById(R.id.lbl3);
			final TextView lblStgem4 = (TextView) dialog
					.findViewById(R.id.lbl4);

			TextView lblStdet1 = (TextView) dialog.findViewById(R.id.lbldet1);
			TextView lblStdet2 = (TextView) dialog.findViewById(R.id.lbldet2);

			TextView lblStD1 = (TextView) dialog.findViewById(R.id.lblD1);
			TextView lblStD2 = (TextView) dialog.findViewById(R.id.lblD2);
			TextView lblStD3 = (TextView) dialog.findViewById(R.id.lblD3);
			TextView lblStD4 = (TextView) dialog.findViewById(R.id.lblD4);
			TextView lblStD5 = (TextView) dialog.findViewById(R.id.lblD5);
			TextView lblStD6 = (TextView) dialog.findViewById(R.id.lblD6);
			TextView lblStD7 = (TextView) dialog.findViewById(R.id.lblD7);
			TextView lblStD8 = (TextView) dialog.findViewById(R.id.lblD8);
			TextView lblStD9 = (TextView) dialog.findViewById(R.id.lblD9);
			TextView lblStD10 = (TextView) dialog.findViewById(R.id.lblD10);
			TextView lblStD11 = (TextView) dialog.findViewById(R.id.lblD11);
			TextView lblStD12 = (TextView) dialog.findViewById(R.id.lblD12);
			TextView lblStD13 = (TextView) dialog.findViewById(R.id.lblD13);

			TextView lblStDTxt1 = (TextView) dialog.findViewById(R.id.txtD1);
			TextView lblStDTxt2 = (TextView) dialog.findViewById(R.id.txtD2);
			TextView lblStDTxt3 = (TextView) dialog.findViewById(R.id.txtD3);
			TextView lblStDTxt4 = (TextView) dialog.findViewById(R.id.txtD4);
			TextView lblStDTxt5 = (TextView) dialog.findViewById(R.id.txtD5);
			TextView lblStDTxt6 = (TextView) dialog.findViewById(R.id.txtD6);
			TextView lblStDTxt7 = (TextView) dialog.findViewById(R.id.txtD7);
			TextView lblStDTxt8 = (TextView) dialog.findViewById(R.id.txtD8);
			TextView lblStDTxt9 = (TextView) dialog.findViewById(R.id.txtD9);
			TextView lblStDTxt10 = (TextView) dialog.findViewById(R.id.txtD10);
			TextView lblStDTxt11 = (TextView) dialog.findViewById(R.id.txtD11);
			TextView lblStDTxt12 = (TextView) dialog.findViewById(R.id.txtD12);
			TextView lblStDTxt13 = (TextView) dialog.findViewById(R.id.txtD13);

			LinearLayout lay8 = (LinearLayout) dialog.findViewById(R.id.lay8);
			LinearLayout lay9 = (LinearLayout) dialog.findViewById(R.id.lay9);
			LinearLayout lay10 = (LinearLayout) dialog.findViewById(R.id.lay10);
			LinearLayout lay11 = (LinearLayout) dialog.findViewById(R.id.lay11);
			LinearLayout lay12 = (LinearLayout) dialog.findViewById(R.id.lay12);
			LinearLayout lay13 = (LinearLayout) dialog.findViewById(R.id.lay13);
			LinearLayout lay14 = (LinearLayout) dialog.findViewById(R.id.lay14);
			LinearLayout lay15 = (LinearLayout) dialog.findViewById(R.id.lay15);
			LinearLayout lay16 = (LinearLayout) dialog.findViewById(R.id.lay16);
			lay8.setVisibility(View.GONE);
			lay9.setVisibility(View.GONE);
			lay10.setVisibility(View.GONE);
			lay11.setVisibility(View.GONE);
			lay12.setVisibility(View.GONE);
			lay13.setVisibility(View.GONE);
			lay14.setVisibility(View.GONE);
			lay15.setVisibility(View.GONE);
			lay16.setVisibility(View.GONE);

			// The keyboard is hidden and search focus cleared, so the popup is not covered by the
			// soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(FinStatList.getWindowToken(), 0);
			editsearch.clearFocus();

			// The tapped position is used directly as an index into NCS, the activity's own list
			// of rows. An index outside NCS throws, and the catch leaves the popup unshown.
			final SpanConsentGetSet dto = NCS.get(position);
			custAdaSpanConcentration.setSelectedIndex(position);
			lblStgem1.setText(dto.get_clientCode());
			lblStgem2.setText(dto.get_spanMarging());
			lblStgem3.setText(dto.get_mvmMargin());
			lblStgem4.setText(dto.get_prLoss());
			lblStdet1.setText(dto.get_clientName());
			// The second detail line is always blank on this screen.
			lblStdet2.setText("");

			lblStD1.setText("Exch");
			lblStDTxt1.setText(": " + dto.get_exch());
			lblStD2.setText("Tran. Date");
			lblStDTxt2.setText(": " + dto.get_date());
			lblStD3.setText("Tot. Margin");
			lblStDTxt3.setText(": " + dto.get_totalMargin());
			lblStD4.setText("Tot. Exposure");
			lblStDTxt4.setText(": " + dto.get_totalExposure());
			lblStD5.setText("Span Margin %");
			lblStDTxt5.setText(": " + dto.get_spanMarginPer());
			lblStD6.setText("Exp %");
			lblStDTxt6.setText(": " + dto.get_expPer());
			lblStD7.setText("Bullish Pos.");
			lblStDTxt7.setText(": " + dto.get_bullishPos());
			lblStD8.setText("Bearish Pos.");
			lblStDTxt8.setText(": " + dto.get_bearishPos());
			lblStD9.setText("Gross Qty.");
			lblStDTxt9.setText(": " + dto.get_grossQty());
			lblStD10.setText("Gross Exposure");
			lblStDTxt10.setText(": " + dto.get_grossExp());
			lblStD11.setText("Net Qty.");
			lblStDTxt11.setText(": " + dto.get_netQty());
			lblStD12.setText("Net Value");
			lblStDTxt12.setText(": " + dto.get_netValue());
			lblStD13.setText("Bull Bear Net");
			lblStDTxt13.setText(": " + dto.get_bullBearNet());
			dialog.show();
		} catch (Exception e) {
			e.getMessage();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity's managed-dialog mechanism calls this once per id and reuses the dialog it
		// returns. The max date stops either picker from choosing a day after today. Any other id
		// returns null.
		switch (id) {
			case DATE_PICKER_ID:
				DatePickerDialog _date = new DatePickerDialog(this,
						datepickerlistner, year, month, day);
				_date.getDatePicker().setMaxDate(new Date().getTime());
				return _date;
			case DATE_PICKER_ID_E:
				DatePickerDialog _date_E = new DatePickerDialog(this,
						datepickerlistner1, year, month, day);
				_date_E.getDatePicker().setMaxDate(new Date().getTime());
				return _date_E;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {

			// The picker's month is zero-based, so 1 is added. Day and month are zero-padded to
			// two digits through the four branches; for example, day 5 with month index 2 gives
			// "05/03/" followed by the year. The result matches the dd/MM/yyyy pattern parsed on
			// submit.
			Integer monthOfYear = selectedMonth + 1;
			if (selectedDay < 10 && monthOfYear < 10) {
				edtStDate.setText("0" + selectedDay + "/" + "0" + monthOfYear
						+ "/" + selectedYear);
			} else if (selectedDay >= 10 && monthOfYear < 10) {
				edtStDate.setText(selectedDay + "/" + "0" + monthOfYear + "/"
						+ selectedYear);
			} else if (selectedDay < 10 && monthOfYear >= 10) {
				edtStDate.setText("0" + selectedDay + "/" + monthOfYear + "/"
						+ selectedYear);
			} else {
				edtStDate.setText(selectedDay + "/" + monthOfYear + "/"
						+ selectedYear);
			}
		}
	};
	private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {

			// Same padding as the start listener, but writes the end field.
			Integer monthOfYear = selectedMonth + 1;
			if (selectedDay < 10 && monthOfYear < 10) {
				edtEdDate.setText("0" + selectedDay + "/" + "0" + monthOfYear
						+ "/" + selectedYear);
			} else if (selectedDay >= 10 && monthOfYear < 10) {
				edtEdDate.setText(selectedDay + "/" + "0" + monthOfYear + "/"
						+ selectedYear);
			} else if (selectedDay < 10 && monthOfYear >= 10) {
				edtEdDate.setText("0" + selectedDay + "/" + monthOfYear + "/"
						+ selectedYear);
			} else {
				edtEdDate.setText(selectedDay + "/" + monthOfYear + "/"
						+ selectedYear);
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_main into the activity's options menu.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	public void showPopup(View v) {
		// The popup's items come from menu_main, re-prepared by onPrepareOptionsMenu2 before
		// showing. Logout asks for confirmation, then clears the LoginPref preferences and opens
		// LoginActivity with FLAG_ACTIVITY_CLEAR_TOP. The menus and submenus items open
		// MenusActivity and SearchMenus the same way.
		PopupMenu popup = new PopupMenu(SpanMarginConcentration.this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.logout) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							SpanMarginConcentration.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
					alertDialog.setButton("NO",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

								}
							});

					alertDialog.setButton2("YES",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = settings.edit();
									editor.clear().commit();
									Toast.makeText(SpanMarginConcentration.this,"Logout successfully",Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(SpanMarginConcentration.this, LoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							});
					alertDialog.show();
				} else if (item.getItemId() == R.id.menus) {
					Intent intent = new Intent(SpanMarginConcentration.this, MenusActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (item.getItemId() == R.id.submenus) {
					Intent intent = new Intent(SpanMarginConcentration.this, SearchMenus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				// Returning false reports the click as not consumed; each branch has already
				// acted.
				return false;
			}
		});
		popup.getMenuInflater().inflate(R.menu.menu_main, popup.getMenu());
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}

	public boolean onPrepareOptionsMenu2(Menu menu) {
		// Clearing before inflating again stops menu_main's items from being duplicated in the
		// popup. The login-name item's title then shows "Welcome " plus Constants.LD_UID, and the
		// refrr item is hidden.
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem loginName = menu.findItem(R.id.loginName);
		loginName.setTitle("Welcome " + Constants.LD_UID);
		MenuItem refrr = menu.findItem(R.id.refrr);
		refrr.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		// Back runs the default handling and then finish() on this activity.
		super.onBackPressed();
		finish();
	}

}
