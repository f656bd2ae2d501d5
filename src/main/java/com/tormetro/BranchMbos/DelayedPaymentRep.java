/*
 * Lets the user choose a start and end date and fetches a delayed payment charges report for that
 * range from a SOAP web service. onCreate fills the date fields from shared Constants, and onClick
 * opens one of two date pickers or, on submit, checks the range and calls ServiceCall. ServiceCall
 * blocks touches, builds nine named parameters and passes them to initiateSerViceCall. That method
 * calls the service on a worker thread, and fileHandler posts the result to the main looper as a
 * PDF download, a report fragment or an alert. The fields resp, checkbackpressed, checkService and
 * pdfshare are written and read across the UI thread and the worker thread.
 */
package com.tormetro.BranchMbos;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormetro.Common.AndroidUtils;
import com.tormetro.Common.AppStatus;
import com.tormetro.Common.Constants;
import com.tormetro.Common.DownloadDoc;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.PropertyInfo;

public class DelayedPaymentRep extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Both fields hold dates as dd/MM/yyyy text; the submit handler parses them, and ServiceCall
	 * sends the trimmed text to the service as is.
	 */
	EditText edtStDate, edtEdDate;

	ImageView btnSubmit;

	FrameLayout ReportLayout;

	LinearLayout TotalLayout;

	public String MyPREFERENCES = "LoginPref";

	/**
	 * Ids passed to showDialog, which routes them back to onCreateDialog to pick the start or end
	 * picker.
	 */
	private static final int DATE_PICKER_ID = 0;
	private static final int DATE_PICKER_ID_E = 1;
	/**
	 * Captured once in onCreate from the current date, with month zero-based as Calendar returns
	 * it; both pickers open on this date.
	 */
	private int year;
	private int month;
	private int day;

	Calendar mcalender;

	RotateLoading progressBar1;
	/**
	 * resp keeps the last reply for the runnables posted to the main thread. checkbackpressed is
	 * "start" while a call runs and "stop" after back is pressed; the worker reads it to decide
	 * whether to process the reply.
	 */
	String resp = "", checkbackpressed = "";

	/**
	 * "service" hides the report views before a call; the only other value ServiceCall checks,
	 * "refresh", leaves them shown.
	 */
	String checkService = "service";

	/**
	 * On a "99~" reply this chooses a PDF download (true) or the tab view (false); the submit
	 * button always sets it to false.
	 */
	boolean pdfshare = false;

	FragmentManager mFragmentManager;
	FragmentTransaction mFragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delayed_payment_rep);

		try {

			edtStDate = (EditText) findViewById(R.id.edtStdt);
			edtEdDate = (EditText) findViewById(R.id.edtEndDt);

			btnSubmit = (ImageView) findViewById(R.id.imgSubmitRep);

			ReportLayout = (FrameLayout) findViewById(R.id.containerViewRak);

			TotalLayout = (LinearLayout) findViewById(R.id.totalview);

			progressBar1 = (RotateLoading) findViewById(R.id.basic);

			mcalender = Calendar.getInstance();
			year = mcalender.get(Calendar.YEAR);
			month = mcalender.get(Calendar.MONTH);
			day = mcalender.get(Calendar.DAY_OF_MONTH);

			btnSubmit.setOnClickListener(this);
			edtStDate.setOnClickListener(this);
			edtEdDate.setOnClickListener(this);

			// Pre-fills the range from the transaction range and mirrors it into RepStartDt and
			// RepEndDt, so those values match the fields before any submit.
			edtStDate.setText(Constants.TranStartDt);
			edtEdDate.setText(Constants.TranEndDt);

			Constants.RepStartDt = Constants.TranStartDt;
			Constants.RepEndDt = Constants.TranEndDt;

			// Clears any client selection carried over from another screen.
			Constants.selClientCode = "";
			Constants.lastSelClient = "";

		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Writes the date chosen in the start picker into the start field as dd/MM/yyyy.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
			// DatePicker months are zero-based, so March arrives as 2 and becomes 3 here.
			selectedMonth = selectedMonth + 1;
			// The four branches zero-pad whichever of day and month is below 10. Day 5 and month 3
			// give "05/03/" plus the year, and day 12 and month 11 give "12/11/" plus the year.
			if (selectedDay < 10 && selectedMonth < 10) {
				edtStDate.setText("0" + selectedDay + "/0" + selectedMonth + "/"
						+ selectedYear);
			}

			else if (selectedDay >= 10 && selectedMonth < 10) {
				edtStDate.setText(selectedDay + "/0" + selectedMonth + "/"
						+ selectedYear);
			}

			else if (selectedDay < 10 && selectedMonth >= 10) {
				edtStDate.setText("0" + selectedDay + "/" + selectedMonth + "/"
						+ selectedYear);
			}

			else {
				edtStDate.setText(selectedDay + "/" + selectedMonth + "/"
						+ selectedYear);

			}

		}
	};

	/**
	 * Same formatting as the start listener, but writes into the end field.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
			selectedMonth = selectedMonth + 1;
			if (selectedDay < 10 && selectedMonth < 10) {
				edtEdDate.setText("0" + selectedDay + "/0" + selectedMonth + "/"
						+ selectedYear);
			}

			else if (selectedDay >= 10 && selectedMonth < 10) {
				edtEdDate.setText(selectedDay + "/0" + selectedMonth + "/"
						+ selectedYear);
			}

			else if (selectedDay < 10 && selectedMonth >= 10) {
				edtEdDate.setText("0" + selectedDay + "/" + selectedMonth + "/"
						+ selectedYear);
			}

			else {
				edtEdDate.setText(selectedDay + "/" + selectedMonth + "/"
						+ selectedYear);

			}

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.edtStdt:

			// The framework builds this dialog through onCreateDialog the first time and reuses it
			// on later calls.
			showDialog(DATE_PICKER_ID);

			break;

		case R.id.edtEndDt:

			showDialog(DATE_PICKER_ID_E);

			break;

		case R.id.imgSubmitRep:

			try {

				// This pattern matches the text the listeners write. Text that fails to parse
				// throws, and the catch below swallows it, so the tap does nothing.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

				String dateString1 = edtStDate.getText().toString().trim();
				String dateString2 = edtEdDate.getText().toString().trim();

				Date d1 = sdf.parse(dateString1);
				Date d2 = sdf.parse(dateString2);

				// Accepts an end date after the start, or identical text in both fields. For
				// example, a start of 10/02 and an end of 09/02 in the same year shows the alert
				// instead.
				if ((d2.after(d1) && d1.before(d2)) || dateString1.equals(dateString2)) {

					// Resets the mode so a submit always hides the old report and shows the new
					// one as tabs.
					checkService = "service";

					pdfshare = false;

					progressBar1.start();

					ServiceCall();
				}

				else {

					AlertDialog alertDialog = new AlertDialog.Builder(
							DelayedPaymentRep.this).create();
					// Setting Dialog Title
					alertDialog.setTitle("Alert Dialog");
					// Setting Dialog Message
					alertDialog.setMessage("Please Select the Correct Date");
					alertDialog.setCancelable(false);
					// Setting Icon to Dialog
					alertDialog.setIcon(R.drawable.spam);
					// OK only dismisses the alert; touches were never blocked on this path because
					// no call was started.
					alertDialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
					

								}
							});

					alertDialog.show();
				}

			} catch (Exception e) {
				e.getMessage();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Prepares the screen and the request, then starts the background call; it returns before any
	 * reply arrives.
	 */
	private void ServiceCall() {

		try {

			// Clears the previous reply and marks the call as active so that a later back press
			// can switch it to "stop".
			resp = "";

			checkbackpressed = "start";
				
			try {

				// Hides the keyboard. If nothing has focus, getCurrentFocus returns null, and the
				// inner catch absorbs the exception so the call still goes ahead.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

			} catch (Exception e) {
				e.getMessage();
			}

			// FLAG_NOT_TOUCHABLE stays set until a later getWindow().clearFlags(FLAG_NOT_TOUCHABLE). Every outcome below,
			// including each dialog's OK button, clears it and stops the spinner, so a new exit
			// path must do both.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

			// In refresh mode the current report stays on screen while reloading; otherwise both
			// report areas are hidden until a reply arrives.
			if(checkService.equals("refresh")){

			}

			else{
				ReportLayout.setVisibility(FrameLayout.INVISIBLE);
				TotalLayout.setVisibility(LinearLayout.INVISIBLE);
			}

			// Saves the submitted range in Constants, where other code can read it.
			Constants.RepStartDt = edtStDate.getText().toString();
			Constants.RepEndDt = edtEdDate.getText().toString();

			// Each parameter is sent under the name set here, so renaming one changes what the
			// service receives.
			PropertyInfo[] pi = new PropertyInfo[9];

			pi[0] = new PropertyInfo();
			pi[0].setName("lcDataString");
			pi[0].setValue(Constants.LD_ConStr);

			pi[1] = new PropertyInfo();
			pi[1].setName("lcUserName");
			pi[1].setValue(Constants.LD_UID);

			pi[2] = new PropertyInfo();
			pi[2].setName("lcPassword");
			pi[2].setValue(Constants.LD_PWD);

			pi[3] = new PropertyInfo();
			pi[3].setName("lcFirmNumber");
			pi[3].setValue(Constants.ConLDFirmNum);

			pi[4] = new PropertyInfo();
			pi[4].setName("lcFinancialYear");
			pi[4].setValue(Constants.ConLDFinYrs);

			pi[5] = new PropertyInfo();
			pi[5].setName("lcBranchId");
			pi[5].setValue(Constants.ConBranchId.trim());

			pi[6] = new PropertyInfo();
			pi[6].setName("tcStartdate");
			pi[6].setValue(edtStDate.getText().toString().trim());

			pi[7] = new PropertyInfo();
			pi[7].setName("tcEnddate");
			pi[7].setValue(edtEdDate.getText().toString().trim());

			pi[8] = new PropertyInfo();
			pi[8].setName("lcMenuName");
			pi[8].setValue("Delayed Payment Charges");

			// The first argument is the web service method name that AndroidUtils.callWebService
			// is asked to invoke.
			initiateSerViceCall("getdelayaedchargescrossmonth", pi);

		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Runs the call on a new thread because Android forbids network access on the main thread.
	 * Every UI change inside it is posted to a Handler on the main looper.
	 */
	private void initiateSerViceCall(final String str, final PropertyInfo[] pi) {
		Thread thread = new Thread() {
			public void run() {
				try {
					// Checks connectivity first, so the no-internet alert appears without
					// attempting the call.
					if (AppStatus.getInstance(DelayedPaymentRep.this)
							.isInternetAccessible()) {
						Message msg;
						try {

							String response = AndroidUtils.callWebService(str, pi);
							msg = new Message();
							msg.obj = response;

							// If back was pressed while waiting, the reply is dropped and no UI
							// work is posted for the closing screen.
							if(checkbackpressed.equals("stop")){

							}

							else{
								fileHandler(response);
							}

						} catch (Exception e) {
							// If the call throws, the spinner is stopped and touches are restored
							// after 10 ms, and no message is shown.
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {
										@Override
										public void run() {
										
											progressBar1.stop();
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									}, 10);

						}
					}

					else {
						try {


							// With no connection the spinner keeps running and touches stay
							// blocked until the user taps OK.
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											AlertDialog alertDialog = new AlertDialog.Builder(
													DelayedPaymentRep.this).create();
											alertDialog.setTitle("Alert");
											alertDialog.setCancelable(false);
											alertDialog
													.setMessage("Internet Not Connected");

											alertDialog.setButton("OK",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															
													progressBar1.stop();
													getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
																			

														}
													});

											alertDialog.show();

										}
									}, 10);

						} catch (Exception e) {
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											
											progressBar1.stop();
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
										}
									}, 10);
						}
					}
				}

				catch (Exception e) {
					// Catches failures from the connectivity check itself and unblocks the screen
					// in the same way.
					new Handler(Looper.getMainLooper())
							.postDelayed(new Runnable() {
								@Override
								public void run() {
								
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}, 10);
				}

			}

			// Sorts the reply text into success, a "01~" message, any other text, or a known
			// transport failure, and shows the matching outcome on the main thread.
			private void fileHandler(String response2) {
				try {

					resp = response2;

					// Rejects replies that are blank or that carry a timeout, host lookup or HTTP
					// 500 failure as text. Those replies get the "Server cannot be connected"
					// alert after one second.
					if (!resp
							.equals("java.net.SocketTimeoutException")
							&& !resp.trim().contains(
									"No address associated with hostname")
							&& !resp.trim().equals("")
							&& !resp.trim()
									.equals("java.io.IOException: HTTP request failed, HTTP status: 500")
							&& !resp.trim().equals("")
							&& !resp.trim().equals(
									"java.net.SocketTimeoutException")
							&& !resp.trim().contains(
									"No address associated with hostname")) {

						// A "99~" prefix marks success. Split with limit -1 keeps empty fields, so
						// a bare "99~" still yields two elements and Ressplit[1] is an empty
						// string.
						if (resp.trim().startsWith("99~")) {
							final String Ressplit[] = resp.split("\\~", -1);

							// In PDF mode the second field of the reply is handed to
							// DownloadDoc.DownPdf after the screen is unblocked.
							if (pdfshare) {

								new Handler(Looper.getMainLooper())
										.post(new Runnable() {
											@Override
											public void run() {

											
										
										progressBar1.stop();
										getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

												new DownloadDoc(
														DelayedPaymentRep.this)
														.DownPdf(Ressplit[1]);

											
											}
										});

							}

							else {


								new Handler(Looper.getMainLooper())
										.postDelayed(new Runnable() {
											@Override
											public void run() {
							
										progressBar1.stop();
										getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

										// The reply is stored in Constants.ServiceResp before the
										// DelayUtilTab fragment is created, so it is already set
										// when the fragment is added.
										ReportLayout.setVisibility(FrameLayout.VISIBLE);

										// *************************set data to Tabsview******************************

										Constants.ServiceResp = resp;

										mFragmentManager = getSupportFragmentManager();
										mFragmentTransaction = mFragmentManager
												.beginTransaction();

										// replace removes any report fragment shown by an earlier
										// submit, so repeated submits do not stack fragments in
										// the container.
										mFragmentTransaction.replace(
												R.id.containerViewRak,
												new DelayUtilTab()).commit();
											}
										}, 10);

							}

						} else if (resp.startsWith("01~")) {
							// Shows the text after the three-character prefix, so "01~No records"
							// displays "No records". The touch block stays until OK is tapped.
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {
										@Override
										public void run() {
										
											AlertDialog alertDialog = new AlertDialog.Builder(
													DelayedPaymentRep.this).create();
											// Setting Dialog Title
											alertDialog.setCancelable(false);
											alertDialog.setTitle("Alert");
											// Setting Dialog Message
											alertDialog.setMessage(resp.trim()
													.substring(3));
											// Setting Icon to Dialog
											alertDialog.setIcon(R.drawable.spam);
											// Setting OK Button
											alertDialog.setButton("OK",
													new DialogInterface.OnClickListener() {
														
														@Override
														public void onClick(DialogInterface dialog, int which) {
												progressBar1.stop();
												getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
															

														}
													});
											alertDialog.show();
										}
									}, 50);

						} else {
							// Any other reply is shown whole, trimmed, with the same OK handling.
							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {

										@Override
										public void run() {
										
											AlertDialog alertDialog = new AlertDialog.Builder(
													DelayedPaymentRep.this).create();
											// Setting Dialog Title
											alertDialog.setCancelable(false);
											alertDialog.setTitle("Alert");
											// Setting Dialog Message
											alertDialog.setMessage(resp.trim());
											// Setting Icon to Dialog
											alertDialog.setIcon(R.drawable.spam);
											// Setting OK Button
											alertDialog.setButton("OK",
													new DialogInterface.OnClickListener() {
														
														@Override
														public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
															

														}
													});

											alertDialog.show();
										}
									}, 50);

						}

					} else {
						// A one-second delay before the server alert; OK stops the spinner and
						// restores touches.
						new Handler(Looper.getMainLooper())
								.postDelayed(new Runnable() {
									@Override
									public void run() {
										try {

											AlertDialog alertDialog = new AlertDialog.Builder(
													DelayedPaymentRep.this).create();
											// Setting Dialog Title
											alertDialog.setTitle("Alert");
											alertDialog.setCancelable(false);
											// Setting Dialog Message
											alertDialog
													.setMessage("Server cannot be connected"
															+ "\n"
															+ "Please Try Later");
											// Setting OK Button
											alertDialog.setButton("OK",
													new DialogInterface.OnClickListener() {
														
														@Override
														public void onClick(DialogInterface dialog, int which) {
											progressBar1.stop();
											getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
															
														}
													});
											alertDialog.show();
										}

										catch (Exception e) {
											// If building the alert fails, the screen is still
											// unblocked so the activity does not stay frozen.
											new Handler(Looper.getMainLooper())
													.postDelayed(
															new Runnable() {
																@Override
																public void run() {
												
																	progressBar1.stop();
																	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
																}
															}, 10);

										}
									}
								}, 1000);
					}

				} catch (Exception e) {
					// Any exception while handling the reply unblocks the screen with no message.
					e.getMessage();

					new Handler(Looper.getMainLooper())
							.postDelayed(new Runnable() {
								@Override
								public void run() {
								
									progressBar1.stop();
									getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
								}
							}, 10);

				}

			}

		};
		thread.start();

	}

	/** Defining a Dialog Box */

	@Override
	protected Dialog onCreateDialog(int id) {

		// Both pickers open on the date captured in onCreate, and their maximum is the current
		// time, so future dates cannot be picked. Unknown ids return null.
		switch (id) {

		case DATE_PICKER_ID:

			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker

			DatePickerDialog dialog = new DatePickerDialog(this,
					datepickerlistner, year, month, day);
			dialog.getDatePicker().setMaxDate(new Date().getTime());
			return dialog;

		case DATE_PICKER_ID_E:

			DatePickerDialog dialog1 = new DatePickerDialog(this,
					datepickerlistner1, year, month, day);
			dialog1.getDatePicker().setMaxDate(new Date().getTime());
			return dialog1;

		}
		return null;
	}

	private static final int Dialogid = 0;
	private static final int Dialogid1 = 1;

	// ***********************THREE DOT CODE FOR UP & DOWN MENU**************************************

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Fills the action bar menu from menu_main.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Shows menu_main as a popup anchored at the given view, with a handler for logout, the menus
	 * screen and the search screen.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				if (item.getItemId() == R.id.logout) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							DelayedPaymentRep.this).create();

					// Setting Dialog Title
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);

					// Setting Dialog Message
					alertDialog.setMessage("Are you sure you want to logout ?");

					// Setting NO Button
					alertDialog.setButton("NO",
							new DialogInterface.OnClickListener() {
								// NO only dismisses the dialog.
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					alertDialog.setButton2("YES",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// YES clears every value in LoginPref. commit writes
									// synchronously, so the values are gone before LoginActivity
									// starts with CLEAR_TOP.
									SharedPreferences mypreferences = getSharedPreferences(
											MyPREFERENCES, Context.MODE_PRIVATE);

									Editor edit = mypreferences.edit();

									edit.clear();
									edit.commit();

									Toast.makeText(DelayedPaymentRep.this,
											"Logout successfully",
											Toast.LENGTH_SHORT).show();

									Intent in = new Intent(
											DelayedPaymentRep.this,
											LoginActivity.class);
									in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(in);

								}
							});

					alertDialog.show();
				}

				else if (item.getItemId() == R.id.menus) {

					// Both navigation items use CLEAR_TOP, so an existing instance of the target
					// screen in the task is brought forward and the activities above it are
					// closed.
					Intent in = new Intent(DelayedPaymentRep.this,
							MenusActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);

				} else if (item.getItemId() == R.id.submenus) {

					Intent in = new Intent(DelayedPaymentRep.this,
							SearchMenus.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}

				// Returns false for every item, including the ones it handled.
				return false;
			}
		});

		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_main, popup.getMenu());

		// Called after the inflate above; it clears the menu and inflates it again before setting
		// the welcome title and hiding the refresh item.
		onPrepareOptionsMenu2(popup.getMenu());

		popup.show();

	}

	public boolean onPrepareOptionsMenu2(Menu menu) {

		// Clearing first keeps the second inflate from adding every item twice.
		menu.clear();

		getMenuInflater().inflate(R.menu.menu_main, menu);

		// findItem returns null if menu_main lacks an item, and the setTitle or setVisible call
		// below would then throw.
		MenuItem checkable = menu.findItem(R.id.loginName);
		checkable.setTitle("Welcome " + Constants.LD_UID);

		MenuItem checkable1 = menu.findItem(R.id.refrr);
		checkable1.setVisible(false);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override

	public void onBackPressed() {
		// Set before finishing so that a worker thread still waiting on the service skips
		// fileHandler when its reply comes back.
		checkbackpressed = "stop";
		super.onBackPressed();

		// Ends the activity whatever super.onBackPressed did.
		finish();
	}

}
