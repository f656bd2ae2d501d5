/*
 * An Android activity that collects a DP id, financial year, holding date and closing date, then
 * opens CDSLHoldingReport. On creation it reads the stored service response in
 * Constants.ServiceResp. A worker thread only checks the response prefix; the actual parsing is
 * posted to the main looper. Parsing splits the "~"-separated response into two JSON row sets, a
 * multi-DP flag and a holding date, fills holdingUIGetSet and holdingUIGetSet1, and sends message
 * 1 to uiHandler, which fills the spinners and date fields. Spinner listeners and the submit
 * button copy selections into static fields of Constants.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet1;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDSLHoldingUI extends AppCompatActivity implements View.OnClickListener {
	// Initialize the variables
	public String MyPREFERENCES = "LoginPref";
	/**
	 * Read once in onCreate to get today's year, month and day, which become the initial values of
	 * both date pickers.
	 */
	Calendar mcalender;
	/**
	 * Set during parsing to the number of rows in the first "GT" array.
	 */
	int getNodeListLength;
	/**
	 * One entry per row of the first "GT" array, holding DP id, firm number, financial year and
	 * last closing date. It is null until parsing finishes.
	 */
	List<CDSLHoldingUIGetSet> holdingUIGetSet;
	/**
	 * One entry per row of the second "GT" array, holding only DP id and firm number. The DP
	 * spinner is built from its DP ids.
	 */
	List<CDSLHoldingUIGetSet1> holdingUIGetSet1;
	String methodName = "";
	private int year;
	private int month;
	private int day;
	/**
	 * Assigned at the end of onCreate. It handles message 1, which parsing sends once both row
	 * lists are filled.
	 */
	public Handler uiHandler = null;
	/**
	 * Trimmed fifth token of the response. "Y" switches the DP spinner to multi-DP filtering, and
	 * "N" disables the DP spinner.
	 */
	String isMultiDp = "";
	/**
	 * Receives every DP id of holdingUIGetSet1 each time message 1 is handled; it is appended to,
	 * not cleared.
	 */
	final List<String> Dplist = new ArrayList<String>();
	final List<String> Financiallist = new ArrayList<String>();
	/**
	 * Financial years of the rows that match the current DP. These lists are shared by the message
	 * handler and the DP spinner listener.
	 */
	final List<String> multiDpListFinan = new ArrayList<String>();
	final List<String> multiDpList = new ArrayList<String>();
	final List<String> multiDpListDate = new ArrayList<String>();
	final List<String> multiDpListFirmNo = new ArrayList<String>();
	/**
	 * Trimmed sixth token of the response, shown as the initial holding date.
	 */
	String strHoldingDt = "";
	private static final int Dialogid = 0;

	private static final int Dialogid2 = 1;

	EditText edttxnDate, edtClosDate;

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog: 0 opens the holding-date
	 * picker, 1 opens the closing-date picker.
	 */
	private static final int DATE_PICKER_ID = 0;

	private static final int DATE_PICKER_ID2 = 1;

	Spinner spnFinYrs,spnDpId;

	Button btnSubmit;

	RotateLoading pb;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cdslholding_ui);
		try {
			// Get the Values
			edttxnDate = (EditText) findViewById(R.id.edtStdt);
			edtClosDate = (EditText) findViewById(R.id.edtEndDt);
			btnSubmit = (Button) findViewById(R.id.btnSubmit);

			spnFinYrs = (Spinner) findViewById(R.id.spnfinYears);
			spnDpId = (Spinner) findViewById(R.id.spndpId);
			pb = (RotateLoading) findViewById(R.id.basic);

			// The selected position is used directly as an index into holdingUIGetSet to publish
			// the financial year.
			spnFinYrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Constants.cFinancialYear = holdingUIGetSet.get(position).get_financialYear();

				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			spnDpId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view,
										   int i, long l) {
					// Multi-DP mode is on only for the exact flag "Y". Both lists match against a
					// trimmed dpId.
					if(isMultiDp.equals("Y"))
					{
						// The selected DP text is trimmed and compared with trimmed DP ids from
						// both lists, so stray spaces in the service data still match.
						String strsdp = spnDpId.getSelectedItem().toString().trim();
						multiDpListFirmNo.clear();
						multiDpListFinan.clear();
						for(int j=0;j<holdingUIGetSet.size();j++)
						{
							if(strsdp.equals(holdingUIGetSet.get(j).get_dpId().trim()))
							{
								multiDpListFinan.add(holdingUIGetSet.get(j).get_financialYear());
							}
						}
						for(int j=0;j<holdingUIGetSet1.size();j++)
						{
							if(strsdp.equals(holdingUIGetSet1.get(j).get_dpId().trim()))
							{
								multiDpListFirmNo.add(holdingUIGetSet1.get(j).get_firmNumber());
							}
						}
						// Rebuilds the year spinner so that it shows only the years listed for the
						// chosen DP.
						ArrayAdapter<String> multiDpFinan = new ArrayAdapter<String>(
								CDSLHoldingUI.this,R.layout.spinner_layout, multiDpListFinan);
						multiDpFinan
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spnFinYrs.setAdapter(multiDpFinan);
						Constants.cDpId = strsdp;
						// When several rows share the DP, the first matching firm number is used.
						Constants.cFirmNumber = multiDpListFirmNo.get(0);
					}
						else
					{
						// In single-DP mode the DP spinner position is used directly as an index
						// into holdingUIGetSet1, the list the DP spinner is built from.
						Constants.cDpId = holdingUIGetSet1.get(i).get_dpId();
						Constants.cFirmNumber = holdingUIGetSet1.get(i).get_firmNumber();

					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});

			// Both date fields open pickers on tap (see onClick) instead of taking typed input.
			edttxnDate.setOnClickListener(this);
			edtClosDate.setOnClickListener(this);
			btnSubmit.setOnClickListener(this);
			mcalender = Calendar.getInstance();
			year = mcalender.get(Calendar.YEAR);
			month = mcalender.get(Calendar.MONTH);
			day = mcalender.get(Calendar.DAY_OF_MONTH);

			// Parsing is posted to the main looper, so it can only run after onCreate returns. By
			// then uiHandler, created below, has been assigned.
			checkResponse(Constants.ServiceResp);
			// Stays disabled until the handler reads the multi-DP flag.
			spnDpId.setEnabled(false);

			/////////Handler call to set Set ui on main thread///////
			uiHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					try {
						if (msg.what == 1) {
							try {
								// Only the exact value "N" disables the DP spinner; "Y" or any
								// other value enables it.
								if (isMultiDp.equals("N")) {
									spnDpId.setEnabled(false);
								} else {
									spnDpId.setEnabled(true);
								}

								for (int i = 0; i < holdingUIGetSet1.size(); i++) {
									Dplist.add(holdingUIGetSet1.get(i).get_dpId());

								}
								// The first DP of the second row set decides which financial years
								// are shown first.
								String dpName = holdingUIGetSet1.get(0).get_dpId();

								// Both branches set the DP spinner from Dplist. They set the year
								// spinner from first-set rows whose untrimmed dpId equals dpName.
								if (isMultiDp.equals("Y")) {

									for (int i = 0; i < holdingUIGetSet.size(); i++) {
										if (dpName.equals(holdingUIGetSet.get(i).get_dpId())) {
											multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
											multiDpList.add(holdingUIGetSet.get(i).get_dpId());
											multiDpListDate.add(holdingUIGetSet.get(i).get__holdingDate());
											multiDpListFirmNo.add(holdingUIGetSet.get(i).get_firmNumber());
										}
									}

									ArrayAdapter<String> multiDpFinan = new ArrayAdapter<String>(CDSLHoldingUI.this,
											R.layout.spinner_layout, Dplist);
									multiDpFinan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spnDpId.setAdapter(multiDpFinan);
									ArrayAdapter<String> multiDp = new ArrayAdapter<String>(CDSLHoldingUI.this,
											R.layout.spinner_layout, multiDpListFinan);
									multiDp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spnFinYrs.setAdapter(multiDp);

								} else {
									for (int i = 0; i < holdingUIGetSet.size(); i++) {
										if (dpName.equals(holdingUIGetSet.get(i).get_dpId())) {
											multiDpListFinan.add(holdingUIGetSet.get(i).get_financialYear());
											multiDpList.add(holdingUIGetSet.get(i).get_dpId());
											multiDpListDate.add(holdingUIGetSet.get(i).get__holdingDate());
											multiDpListFirmNo.add(holdingUIGetSet.get(i).get_firmNumber());
										}
									}

									ArrayAdapter<String> multiDpFinan = new ArrayAdapter<String>(CDSLHoldingUI.this,
											R.layout.spinner_layout, Dplist);
									multiDpFinan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spnDpId.setAdapter(multiDpFinan);
									ArrayAdapter<String> multiDp = new ArrayAdapter<String>(CDSLHoldingUI.this,
											R.layout.spinner_layout, multiDpListFinan);
									multiDp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spnFinYrs.setAdapter(multiDp);


								}
								// The holding date comes from the sixth response token. The
								// closing date comes from the first row of holdingUIGetSet, so an
								// empty first row set throws here and falls into the catch blocks
								// below.
								edttxnDate.setText(strHoldingDt);
								edtClosDate.setText(holdingUIGetSet.get(0).get__holdingDate());
								edttxnDate.setEnabled(true);
								spnFinYrs.setEnabled(true);
								pb.stop();
								pb.setVisibility(View.GONE);

							}catch (NullPointerException e){
								e.printStackTrace();
								edttxnDate.setEnabled(true);
								spnFinYrs.setEnabled(true);
								spnDpId.setEnabled(true);
								pb.stop();
								pb.setVisibility(View.GONE);
							}
							catch (Exception e) {
								edttxnDate.setEnabled(true);
								spnFinYrs.setEnabled(true);
								spnDpId.setEnabled(true);
								pb.stop();
								pb.setVisibility(View.GONE);
							}

						}

					} catch (Exception e) {
						e.getMessage();
					}
				}

			};
		} catch (Exception e) {
			e.getMessage();
		}

	}

	@Override
	public void onClick(View v) {

		try {
			// Dispatches on the tapped view's id: the two date fields open their pickers, and the
			// submit button publishes the form and opens the report.
			switch (v.getId()) {

			case R.id.edtStdt:
				showDialog(DATE_PICKER_ID);
				break;

			case R.id.edtEndDt:
				showDialog(DATE_PICKER_ID2);
				break;

			case R.id.btnSubmit:
				
				try {
					// All four values are read from the widgets at submit time. The DP id here
					// overwrites any value the DP spinner listener stored earlier.
					Constants.cHoldingDate = edttxnDate.getText().toString().trim();
					Constants.cDpId = spnDpId.getSelectedItem().toString().toString();
					Constants.cFinancialYear = spnFinYrs.getSelectedItem()
							.toString().trim();
					Constants.cClosingDate = edtClosDate.getText().toString()
							.trim();
					CDSLHoldingUI.this.startActivity(new Intent(
							CDSLHoldingUI.this, CDSLHoldingReport.class));

				} catch (Exception e) {
					e.getMessage();
					// If reading the form fails, the window is made touchable again and no report
					// is started.
					CDSLHoldingUI.this.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}

			}
		} catch (Exception e) {
			e.getMessage();
		}

	}
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int i) {
		// Called through the deprecated managed-dialog mechanism, which keeps the created dialog
		// per id and reuses it on later showDialog calls.
		switch (i) {
		case DATE_PICKER_ID:
			DatePickerDialog dialog = new DatePickerDialog(this,
					datepickerlistner, year, month, day);
			// Capping the picker at the current time prevents picking a future date.
			dialog.getDatePicker().setMaxDate(new Date().getTime());
			return dialog;

		case DATE_PICKER_ID2:
			DatePickerDialog dialog1 = new DatePickerDialog(this,
					datepickerlistner2, year, month, day);
			dialog1.getDatePicker().setMaxDate(new Date().getTime());
			return dialog1;

		}

		return null;
	}

	private DatePickerDialog.OnDateSetListener datepickerlistner = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// DatePicker months are zero-based, so one is added. Day and month are then
			// zero-padded to two digits, for example day 5 and monthOfYear 2 give "05/03/"
			// followed by the year.
			int month = monthOfYear;
			++month;
			if (dayOfMonth < 10 && month < 10) {
				edttxnDate.setText("0" + dayOfMonth + "/" + "0" + (month)
						+ "/" + year);
			} else if (dayOfMonth < 10 && month >= 10) {
				edttxnDate
						.setText("0" + dayOfMonth + "/" + (month) + "/" + year);
			} else if (dayOfMonth >= 10 && month < 10) {
				edttxnDate.setText(dayOfMonth + "/" + "0" + (month) + "/"
						+ year);
			} else {
				edttxnDate.setText(dayOfMonth + "/" + (month) + "/" + year);
			}
		}
	};

	/**
	 * Same dd/MM/yyyy formatting as the holding-date listener, but written to the closing-date
	 * field.
	 */
	private DatePickerDialog.OnDateSetListener datepickerlistner2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {

			int month = monthOfYear;
			++month;
			if (dayOfMonth < 10 && month < 10) {
				edtClosDate.setText("0" + dayOfMonth + "/" + "0" + (month)
						+ "/" + year);
			} else if (dayOfMonth < 10 && month >= 10) {
				edtClosDate
						.setText("0" + dayOfMonth + "/" + (month) + "/" + year);
			} else if (dayOfMonth >= 10 && month < 10) {
				edtClosDate.setText(dayOfMonth + "/" + "0" + (month) + "/"
						+ year);
			} else {
				edtClosDate.setText(dayOfMonth + "/" + (month) + "/" + year);
			}

		}
	};


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	/**
	 * Builds a popup from menu_main. Logout asks for confirmation, menus opens MenusActivity, and
	 * submenus opens SearchMenus; each uses FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(CDSLHoldingUI.this, v);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				
				if(item.getItemId()==R.id.logout)
				{
					
					AlertDialog alertDialog = new AlertDialog.Builder(CDSLHoldingUI.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
					alertDialog.setButton("NO",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.setButton2("YES",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming logout clears the "LoginPref" preferences before
							// returning to LoginActivity.
							getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit().clear().commit();
							Toast.makeText(CDSLHoldingUI.this, "Logout successfully", Toast.LENGTH_SHORT).show();
							Intent in = new Intent(CDSLHoldingUI.this, LoginActivity.class);
							in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(in);

						}
					});
					alertDialog.show();
				}else if(item.getItemId()==R.id.menus)
				{
					Intent in = new Intent(CDSLHoldingUI.this, MenusActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}else if(item.getItemId()==R.id.submenus)
				{
					Intent in = new Intent(CDSLHoldingUI.this, SearchMenus.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
				}
				
				// Returns false for every item, including those it handled.
				return false;
			}
		});	
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.menu_main,popup.getMenu());
		// Clears and re-inflates the popup menu, which replaces the items inflated just above,
		// then sets the welcome title and hides refrr.
		onPrepareOptionsMenu2(popup.getMenu());
		popup.show();
	}
	
	
	public boolean onPrepareOptionsMenu2(Menu menu) {
		{
			menu.clear();
			getMenuInflater().inflate( R.menu.menu_main, menu);
			menu.findItem(R.id.loginName).setTitle("Welcome "+Constants.LD_UID);
			menu.findItem(R.id.refrr).setVisible(false);
		}
		// Returns the activity's own onPrepareOptionsMenu result for this menu.
		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * Starts a worker thread that routes the response. Every user-visible result is posted back to
	 * the main looper, because toasts, dialogs and view updates need it.
	 */
	private void checkResponse(final String resp) {

		/* Parse the service response in background */
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {

					fileHandler(resp);
				} catch (Exception e) {

					// Errors from the worker thread are reported through a main-looper handler so
					// that the toast can be shown.
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(CDSLHoldingUI.this,
									"Something went Wrong Please Try Later",
									Toast.LENGTH_SHORT).show();

						}
					}, 10);

				}

			}

			private void fileHandler(final String resp) {

				try {
					// A response starting with "99" is treated as success and parsed; anything
					// else takes the error branch below.
					if (resp.startsWith("99")) {

						Handler mHandler = new Handler(Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {

								methodName.equals("Holding UI");

									try {
										// The tilde is escaped because split takes a regular
										// expression. Tokens 0 and 1 are not read; tokens 2 and 3
										// must be JSON objects.
										String[] tokens = resp.split("\\~");
										// Fewer than six tokens throws
										// ArrayIndexOutOfBoundsException, which the catch
										// below handles.
										JSONObject holdingUIDocument = new JSONObject(tokens[2]);
										JSONObject DPIDFIRMNUMBERObject = new JSONObject(tokens[3]);
										isMultiDp=tokens[4].toString().trim();
										strHoldingDt=tokens[5].toString().trim();
										// Both objects must hold a "GT" array, or getJSONArray
										// throws a JSONException that the catch below handles.
										JSONArray node = holdingUIDocument.getJSONArray("GT");
										JSONArray node1 = DPIDFIRMNUMBERObject.getJSONArray("GT");
										/**
										 * Creating a generic ArrayList for search
										 * holding ui results
										 **/
										holdingUIGetSet = new ArrayList<CDSLHoldingUIGetSet>();
										holdingUIGetSet1 = new ArrayList<CDSLHoldingUIGetSet1>();
										getNodeListLength = node.length();
										if (node.length() != 0) {

											for (int i = 0; i < node.length(); i++) {
												CDSLHoldingUIGetSet get = new CDSLHoldingUIGetSet();
												JSONObject jObj = node
														.getJSONObject(i);

												// An empty or literal "null" DP id is stored as
												// "0.00". The same replacement is applied to every
												// field below, and a missing key makes getString
												// throw.
												if (jObj.getString(
														"NDPID")
														.equals("")
														|| jObj.getString(
														"NDPID")
														.equals(null)
														|| jObj.getString(
														"NDPID")
														.equals("null")) {
													get.set_dpId("0.00");
												} else {
													get.set_dpId(jObj
															.getString("NDPID"));
												}

												if (jObj.getString(
														"NFIRMNUMBER")
														.equals("")
														|| jObj.getString(
														"NFIRMNUMBER")
														.equals(null)
														|| jObj.getString(
														"NFIRMNUMBER")
														.equals("null")) {
													get.set_firmNumber("0.00");
												} else {
													get.set_firmNumber(jObj
															.getString("NFIRMNUMBER"));
												}

												if (jObj.getString(
														"CFINANCIALYEAR")
														.equals("")
														|| jObj.getString(
														"CFINANCIALYEAR")
														.equals(null)
														|| jObj.getString(
														"CFINANCIALYEAR")
														.equals("null")) {
													get.set_financialYear("0.00");
												} else {
													get.set_financialYear(jObj
															.getString("CFINANCIALYEAR"));
												}

												if (jObj
														.getString(
																"DLASTCLOSINGDATE")
														.equals("")
														|| jObj.getString(
														"DLASTCLOSINGDATE")
														.equals(null)
														|| jObj.getString(
														"DLASTCLOSINGDATE")
														.equals("null")) {
													get.set_holdingDate("0.00");
												} else {
													get.set_holdingDate(jObj
															.getString("DLASTCLOSINGDATE"));
												}

												holdingUIGetSet.add(get);

											}
										}
										// Message 1 is sent only when the second row set is
										// non-empty. An empty second set shows a "No Record Found"
										// dialog instead, whose OK button hides the loader.
										if (node1.length() != 0) {

											for (int i = 0; i < node1.length(); i++) {
												CDSLHoldingUIGetSet1 get = new CDSLHoldingUIGetSet1();
												JSONObject jObj = node1.getJSONObject(i);

												if (jObj.getString(
														"NDPID")
														.equals("")
														|| jObj.getString(
														"NDPID")
														.equals(null)
														|| jObj.getString(
														"NDPID")
														.equals("null")) {
													get.set_dpId("0.00");
												} else {
													get.set_dpId(jObj
															.getString("NDPID"));
												}

												if (jObj.getString(
														"NFIRMNUMBER")
														.equals("")
														|| jObj.getString(
														"NFIRMNUMBER")
														.equals(null)
														|| jObj.getString(
														"NFIRMNUMBER")
														.equals("null")) {
													get.set_firmNumber("0.00");
												} else {
													get.set_firmNumber(jObj
															.getString("NFIRMNUMBER"));
												}


												holdingUIGetSet1.add(get);

											}
											uiHandler.sendEmptyMessage(1);



										}
										else {
											Handler mHandler = new Handler(
													Looper.getMainLooper());
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													try {

														AlertDialog alertDialog = new AlertDialog.Builder(
																CDSLHoldingUI.this).create();
														alertDialog
																.setTitle("Alert");
														alertDialog
																.setCancelable(false);
														alertDialog
																.setMessage("No Record Found");
														alertDialog
																.setIcon(R.drawable.spam);
														alertDialog
																.setButton(
																		"OK",
																		new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {

																				pb.setVisibility(View.INVISIBLE);
																			}
																		});
														// Showing Alert Message
														alertDialog.show();

													} catch (Exception e) {

														e.getMessage();

													}

												}
											}, 50);
										}



									} catch (JSONException | ArrayIndexOutOfBoundsException e) {
										e.printStackTrace();
										pb.stop();
										pb.setVisibility(View.GONE);
										Toast.makeText(CDSLHoldingUI.this,
												"Something went Wrong Please Try Later",
												Toast.LENGTH_SHORT).show();
									}

							}
						}, 10);

					} else {

						// Any response not starting with "99" stops the loader and shows an error
						// message; the form stays disabled.
						Handler mHandler = new Handler(Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								pb.stop();
								pb.setVisibility(View.GONE);
								Toast.makeText(CDSLHoldingUI.this,
										"Something went Wrong Please Try Later",
										Toast.LENGTH_SHORT).show();

							}
						}, 10);
					}

				} catch (Exception e) {

					// Errors thrown while routing the response are shown as a long toast carrying
					// the exception message.
					e.getMessage();
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							Toast.makeText(CDSLHoldingUI.this,
									e.getMessage(), Toast.LENGTH_LONG).show();

						}
					}, 10);

				}

			}

		});
		thread.start();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The closing date held in Constants is reset when leaving with Back.
		Constants.cClosingDate = "";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		finish();
	}

}
