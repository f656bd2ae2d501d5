/*
 * Builds the input screen for a CDSL transaction report, where the user chooses a DP id, a
 * financial year and a start and end date. checkResponse reads the stored service response in
 * Constants.ServiceResp into two lists: rows of DP id, firm number, financial year and closing
 * date, and rows of DP id and firm number only. Message 1 on uiHandler then fills the DP and
 * financial-year spinners from those lists. The spinner listeners and the submit button write
 * their choices into static Constants fields before CDSLTxnReport is started. A profile popup menu
 * offers logout and navigation to the menu screens.
 */
package com.tormetro.BranchMbos;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.tormetro.Common.Constants;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet;
import com.tormetro.CustomAdapter.CDSLHoldingUIGetSet1;
import com.tormetro.CustomAdapter.Combo1;
import com.tormetro.CustomAdapter.CustComboAdapt;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CDSLTxnUsrIP extends AppCompatActivity implements
        View.OnClickListener {
	EditText txtDpid,txtStDate,txtEdDate;
	Button btnSubmit;
	CustComboAdapt CmbFinStatYrs;
	public Handler handler1 = null,handler=null;
	/**
	 * DP ids shown in the DP spinner, taken from holdingUIGetSet1; only appended to, never
	 * cleared.
	 */
	final List<String> Dplist = new ArrayList<String>();
	/**
	 * "Y" or "N" flag from the fifth '~' part of the response; it decides whether DP selection
	 * filters the financial years.
	 */
	String isMultiDp="";int getNodeListLength =0;
	/**
	 * Main-thread handler; message 1 means both lists are parsed and the spinners can be filled.
	 */
	public Handler uiHandler=null;RotateLoading pb;
	final List<String> Financiallist = new ArrayList<String>();
	String strmdp,tempMultiDP,strFinal, strStDate, strEndDate,strFinYrs ;
	/**
	 * Financial years for the selected DP; this same list object backs the financial-year spinner
	 * adapter.
	 */
	final List<String> multiDpListFinan = new ArrayList<String>();
	final List<String> multiDpList = new ArrayList<String>();
	final List<String> multiDpListDate = new ArrayList<String>();
	final List<String> multiDpListFirmNo = new ArrayList<String>();
	private Calendar mCalen;ImageView userProfile;
	String strHoldingDt="",methodName="";
	public String MyPREFERENCES = "LoginPref";
	Spinner Mutidpspn;
	private int year,yearE;
	private int month,monthE;
	private int day,dayE;
	private static final int DATE_PICKER_ID = 0,DATE_PICKER_ID_E = 1;
	private Calendar mCalenE;

	static  final String NODE_FINYRS = "CFINANCIALYEAR";
	List<Combo1> cdslFinYrs;
	Spinner spnFinYrs;
	/**
	 * One row per DP id and firm number, parsed from the fourth '~' part.
	 */
	List<CDSLHoldingUIGetSet1> holdingUIGetSet1;
	/**
	 * One row per DP id and financial year with firm number and closing date, parsed from the
	 * third '~' part.
	 */
	List<CDSLHoldingUIGetSet> holdingUIGetSet;


	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cdsltxn_usr_ip);

		// get current date
		mCalen = Calendar.getInstance();
		day = mCalen.get(Calendar.DAY_OF_MONTH);
		month = mCalen.get(Calendar.MONTH);
		year = mCalen.get(Calendar.YEAR);

		mCalenE = Calendar.getInstance();
		dayE = mCalenE.get(Calendar.DAY_OF_MONTH);
		monthE = mCalenE.get(Calendar.MONTH);
		yearE = mCalenE.get(Calendar.YEAR);
		txtStDate = (EditText) findViewById(R.id.txtCDSLTxnStDt);
		txtEdDate = (EditText) findViewById(R.id.txtCDSLTxnEnDt);
		btnSubmit = (Button)findViewById(R.id.btnCDSLTxnStSbt);
		spnFinYrs = (Spinner) findViewById(R.id.ddCDSLTxnFnYrs);
		TextView tvmultipdid = (TextView) findViewById(R.id.mutiid);
		Mutidpspn = (Spinner) findViewById(R.id.spndpId);
		pb=(RotateLoading)findViewById(R.id.basic);


		btnSubmit.setOnClickListener(this);
		txtStDate.setOnClickListener(this);
		txtEdDate.setOnClickListener(this);
		userProfile =(ImageView) findViewById(R.id.userPro);
		// This is called before uiHandler is assigned below, but parsing runs in a runnable posted
		// to the main looper, which cannot run until onCreate returns, so uiHandler is set by the
		// time it sends message 1.
		checkResponse(Constants.ServiceResp);

////////////////get financial year on click
		spnFinYrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String gettext= spnFinYrs.getSelectedItem().toString();
				// An item "A-B" gives "01/04/A" as start and "31/03/B" as end; the -1 limit keeps
				// empty trailing parts, but an item without a '-' (such as the "0.00" placeholder)
				// has no split[1] and throws.
				String[] split = gettext.split("\\-",-1);
				String strsdt = "01/04/"+(split[0]);
				String strEDate = "31/03/"+split[1];
				txtStDate.setText(strsdt);
				txtEdDate.setText(strEDate);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
////////////////get MultiDpmId on click
		Mutidpspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// In multi-DP mode, picking a DP rebuilds the financial-year list for that DP and
				// takes the firm number from its first holdingUIGetSet1 row.
				if(isMultiDp.equals("Y")){
					String getMultiDp = Mutidpspn.getSelectedItem().toString().trim();
					multiDpListFirmNo.clear();
					multiDpListFinan.clear();
					for (int m=0; m < holdingUIGetSet.size(); m++ ){
						// Both sides are trimmed before comparing, so padded DP ids in the
						// response still match.
						if(getMultiDp.equals( holdingUIGetSet.get(m).get_dpId().trim())){
							multiDpListFinan.add(holdingUIGetSet.get(m).get_financialYear());
						}
					}
					for (int m=0; m < holdingUIGetSet1.size(); m++ ){
						if(getMultiDp.equals(holdingUIGetSet1.get(m).get_dpId().trim())){
							multiDpListFirmNo.add(holdingUIGetSet1.get(m).get_firmNumber());
						}
					}
					ArrayAdapter<String> adp3 = new ArrayAdapter<String>(CDSLTxnUsrIP.this,R.layout.spinner_layout, multiDpListFinan);
					adp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Setting a new adapter makes the financial-year spinner reselect its first
					// item, which in turn resets the start and end date fields.
					spnFinYrs.setAdapter(adp3);
					Constants.cDpId = getMultiDp;
					// Requires at least one holdingUIGetSet1 row with the chosen DP id; with none,
					// get(0) throws.
					Constants.cFirmNumber = multiDpListFirmNo.get(0);
				}else {
					// In single-DP mode the spinner position indexes holdingUIGetSet1, the list the
					// spinner items come from.
					Constants.cDpId = holdingUIGetSet1.get(pos).get_dpId();
					Constants.cFirmNumber = holdingUIGetSet1.get(pos).get_firmNumber();
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		userProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PopupMenu popup = new PopupMenu(CDSLTxnUsrIP.this, view);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.menu_main, popup.getMenu());
				// This prepares the androidx popup, but the popup actually shown is the framework
				// PopupMenu that showPopup builds for the same view.
				onPrepareOptionsMenu(popup.getMenu());
				showPopup(view);
			}
		});
		////////////// Used for UI UPDATION
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					if (msg.what == 1) {
						try {
							// With "N" the DP spinner stays disabled, so the user sees only the
							// first DP.
							if(isMultiDp.equals("N")){
								Mutidpspn.setEnabled(false);
							}else{
								Mutidpspn.setEnabled(true);
							}
							// Message 1 is only sent when holdingUIGetSet1 is non-empty, so get(0)
							// below always has a row.
							for (int i=0; i<holdingUIGetSet1.size(); i++){
								Dplist.add(holdingUIGetSet1.get(i).get_dpId());
							}
							String getMutiDpList =  holdingUIGetSet1.get(0).get_dpId();
							// Both branches gather the financial years, dates and firm numbers of
							// rows whose DP id matches the first DP; they differ only in the order
							// the two adapters are set.
							if(isMultiDp.equals("Y")){
								for (int m=0; m < holdingUIGetSet.size(); m++ ){
									if(getMutiDpList.equals( holdingUIGetSet.get(m).get_dpId())){
										multiDpListFinan.add(holdingUIGetSet.get(m).get_financialYear());
										multiDpList.add(holdingUIGetSet.get(m).get_dpId());
										multiDpListDate.add(holdingUIGetSet.get(m).get__holdingDate());
										multiDpListFirmNo.add(holdingUIGetSet.get(m).get_firmNumber());
									}
								}

								// Setting the adapters fires the selection listeners for the first
								// items, which set Constants.cDpId, the firm number and the date
								// fields.
								ArrayAdapter<String>adp1 = new ArrayAdapter<String>(CDSLTxnUsrIP.this,R.layout.spinner_layout,Dplist);
								adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								Mutidpspn.setAdapter(adp1);
								ArrayAdapter<String> adp3 = new ArrayAdapter<String>(CDSLTxnUsrIP.this,R.layout.spinner_layout, multiDpListFinan);
								adp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spnFinYrs.setAdapter(adp3);
							}else{
								for (int m=0; m < holdingUIGetSet.size(); m++ ){
									if(getMutiDpList.equals( holdingUIGetSet.get(m).get_dpId())){
										multiDpListFinan.add(holdingUIGetSet.get(m).get_financialYear());
										multiDpList.add(holdingUIGetSet.get(m).get_dpId());
										multiDpListDate.add(holdingUIGetSet.get(m).get__holdingDate());
										multiDpListFirmNo.add(holdingUIGetSet.get(m).get_firmNumber());
									}
								}

								ArrayAdapter<String> adp3 = new ArrayAdapter<String>(CDSLTxnUsrIP.this,R.layout.spinner_layout, multiDpListFinan);
								adp3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spnFinYrs.setAdapter(adp3);
								ArrayAdapter<String>adp1 = new ArrayAdapter<String>(CDSLTxnUsrIP.this,R.layout.spinner_layout,Dplist);
								adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								Mutidpspn.setAdapter(adp1);
							}
							spnFinYrs.setEnabled(true);
							pb.stop();
							pb.setVisibility(View.GONE);
						}catch (NullPointerException e){
							e.printStackTrace();
							spnFinYrs.setEnabled(true);
							Mutidpspn.setEnabled(true);
							pb.stop();
							pb.setVisibility(View.GONE);
						}catch (Exception e){
							spnFinYrs.setEnabled(true);
							Mutidpspn.setEnabled(true);
							pb.stop();
							pb.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.getMessage();
				}
			}
		};
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated each time so the welcome title reflects the current
		// Constants.LD_UID.
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem item = menu.findItem(R.id.userPro);
		item.setTitle("Welcome " +Constants.LD_UID);
		return super.onPrepareOptionsMenu(menu);
	}
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_PICKER_ID:
				// Opens on the last start date picked, or today at first; setMaxDate stops future
				// dates being chosen.
				DatePickerDialog _date = new DatePickerDialog(this,datePickerListener,year,month,day);
				_date.getDatePicker().setMaxDate(new Date().getTime());
				return _date;
			case DATE_PICKER_ID_E:
				// Same as the start picker, using the separate end-date fields.
				DatePickerDialog _dateE = new DatePickerDialog(this,datePickerListenerE,yearE,monthE,dayE);
				_dateE.getDatePicker().setMaxDate(new Date().getTime());
				return _dateE;
		}
		return null;
	}
	// Date picker listeners for the start and end dates
	private DatePickerDialog.OnDateSetListener datePickerListener	= new DatePickerDialog.OnDateSetListener() {
		// when a date is set in the dialog, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			// The picker's month is zero-based, hence the +1 below; day and month are zero-padded
			// to give dd/MM/yyyy, for example day 5 and month index 2 give "05/03/" followed by
			// the year.
			year = selectedYear;month = selectedMonth;day = selectedDay;
			// Show selected date
			if ((month + 1) < 10) {
				String strmonth = "0" + Integer.toString(month + 1);
				String strday = (day < 10) ? "0" + Integer.toString(day)
						: Integer.toString(day);
				txtStDate.setText(new StringBuilder().append(strday).append("/").append(strmonth).append("/").append(year));
			} else {
				int meth = (month + 1);
				String strday = (day < 10) ? "0" + Integer.toString(day): Integer.toString(day);
				txtStDate.setText(new StringBuilder().append(strday).append("/").append(meth)
						.append("/").append(year));
			}
			// Moves focus to the end date so the two dates are entered in order.
			txtEdDate.requestFocus();
		}
	};

	private DatePickerDialog.OnDateSetListener datePickerListenerE= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYearE,
							  int selectedMonthE, int selectedDayE) {
			yearE = selectedYearE;monthE = selectedMonthE;dayE = selectedDayE;
			// Show selected date
			if ((monthE + 1) < 10) {
				String strmonth = "0" + Integer.toString(monthE + 1);
				String strday = (dayE < 10) ? "0" + Integer.toString(dayE): Integer.toString(dayE);
				txtEdDate.setText(new StringBuilder().append(strday).append("/").append(strmonth)
						.append("/").append(yearE));
			} else {
				int meth = (monthE + 1);String strday = (dayE < 10) ? "0" + Integer.toString(dayE): Integer.toString(dayE);
				txtEdDate.setText(new StringBuilder().append(strday).append("/").append(meth).append("/").append(yearE));
			}
		}
	};
	// implementation of button click event
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtCDSLTxnStDt:
				showDialog(DATE_PICKER_ID);
				break;
			case R.id.txtCDSLTxnEnDt:
				showDialog(DATE_PICKER_ID_E);
				break;
			case R.id.btnCDSLTxnStSbt:
				// The start date text is passed on as the holding date, and the DP id is read
				// again from the spinner text, overwriting what the selection listener set; the
				// firm number keeps the listener's value.
				Constants.cHoldingDate	= txtStDate.getText().toString().trim();
				Constants.cDpId			= Mutidpspn.getSelectedItem().toString().trim();
				Constants.cFinancialYear= spnFinYrs.getSelectedItem().toString().trim();
				Constants.cClosingDate = txtEdDate.getText().toString().trim();
				Intent cdslTxnStWeb = new Intent(CDSLTxnUsrIP.this, CDSLTxnReport.class);
				startActivity(cdslTxnStWeb);
				break;
		}
	}

	// parse the stored service response off the main thread
	private void checkResponse(final String ServiceResp) {
		// The worker thread only checks the response prefix; JSON parsing and spinner updates run
		// in runnables posted to the main looper.
		Thread checkResponse = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					fileHandler(ServiceResp);
				}catch (Exception e){
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CDSLTxnUsrIP.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
						}
					}, 10);
				}
			}

			private void fileHandler(final String ServiceResp) {
				try {
					// A response starting with "99" is handled as data; any other response posts
					// an empty runnable and nothing else changes on screen.
					if(ServiceResp.startsWith("99")){
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								methodName.equals("Holding UI");
								try{
									// Expects at least six '~' parts: parts 2 and 3 are JSON
									// objects each holding a "GT" array, part 4 is the multi-DP
									// flag and part 5 the holding date.
									String[] parts						= ServiceResp.split("\\~");
									JSONObject resultHoldingUI			=new JSONObject(parts[2]);
									JSONObject resultHoldingUI1			=new JSONObject(parts[3]);
									isMultiDp							=parts[4].toString().trim();
									strHoldingDt						=parts[5].toString().trim();
									JSONArray Gt						= resultHoldingUI.getJSONArray("GT");
									JSONArray Gt1						= resultHoldingUI1.getJSONArray("GT");
									holdingUIGetSet						= new ArrayList<>();
									holdingUIGetSet1					= new ArrayList<>();

									getNodeListLength 					= Gt.length();
									if (Gt.length() != 0) {
										for (int i = 0; i < Gt.length(); i++) {
											CDSLHoldingUIGetSet GS		= new CDSLHoldingUIGetSet();
											JSONObject e				= Gt.getJSONObject(i);
											// An empty value or the literal text "null" is stored
											// as "0.00"; a missing key makes getString throw a
											// JSONException, which ends in the toast below.
											if(e.getString("NDPID").equals("") || e.getString("NDPID").equals(null) || e.getString("NDPID").equals("null")){
												GS.set_dpId("0.00");
											}else{
												GS.set_dpId(e.getString("NDPID"));
											}
											if(e.getString("NFIRMNUMBER").equals("") || e.getString("NFIRMNUMBER").equals(null) || e.getString("NFIRMNUMBER").equals("null")){
												GS.set_firmNumber("0.00");
											}else{
												GS.set_firmNumber(e.getString("NFIRMNUMBER"));
											}
											if(e.getString("CFINANCIALYEAR").equals("") || e.getString("CFINANCIALYEAR").equals(null) || e.getString("CFINANCIALYEAR").equals("null")){
												GS.set_financialYear("0.00");
											}else{
												GS.set_financialYear(e.getString("CFINANCIALYEAR"));
											}
											if(e.getString("DLASTCLOSINGDATE").equals("") || e.getString("DLASTCLOSINGDATE").equals(null) || e.getString("DLASTCLOSINGDATE").equals("null")){
												GS.set_holdingDate("0.00");
											}else{
												GS.set_holdingDate(e.getString("DLASTCLOSINGDATE"));
											}
											holdingUIGetSet.add(GS);
										}
									}
									if (Gt1.length() != 0) {
										for (int i = 0; i < Gt1.length(); i++) {
											CDSLHoldingUIGetSet1 GS2	= new CDSLHoldingUIGetSet1();
											JSONObject e				= Gt1.getJSONObject(i);
											if(e.getString("NDPID").equals("") || e.getString("NDPID").equals(null) || e.getString("NDPID").equals("null")){
												GS2.set_dpId("0.00");
											}else{
												GS2.set_dpId(e.getString("NDPID"));
											}
											if(e.getString("NFIRMNUMBER").equals("") || e.getString("NFIRMNUMBER").equals(null) || e.getString("NFIRMNUMBER").equals("null")){
												GS2.set_firmNumber("0.00");
											}else{
												GS2.set_firmNumber(e.getString("NFIRMNUMBER"));
											}
											holdingUIGetSet1.add(GS2);
										}
										// Signals the spinner setup only when the second list has
										// rows; an empty first list still proceeds, leaving the
										// financial-year spinner empty.
										uiHandler.sendEmptyMessage(1);
									}else {
										// With no DP rows, a non-cancelable "No Record Found"
										// alert is shown and its OK button hides the progress
										// indicator.
										new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													android.app.AlertDialog alertDialog = new AlertDialog.Builder(CDSLTxnUsrIP.this).create();
													alertDialog.setTitle("Alert");
													alertDialog.setCancelable(false);
													alertDialog.setMessage("No Record Found");
													alertDialog.setIcon(R.drawable.spam);
													alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															pb.setVisibility(View.INVISIBLE);
														}
													});
													alertDialog.show();
												} catch (Exception e) {
													e.getMessage();
												}
											}
										}, 50);
									}
								}catch (JSONException e1) {
									e1.printStackTrace();
									pb.stop();
									pb.setVisibility(View.GONE);
									Toast.makeText(CDSLTxnUsrIP.this, "Something went Wrong Please Try Later", Toast.LENGTH_SHORT).show();
								}
							}
						}, 10);
					}else{
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
							}
						}, 10);
					}
				}catch (Exception e){
					// Any failure while checking or posting is shown to the user as a long toast
					// with the exception's message.
					e.getMessage();
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CDSLTxnUsrIP.this, e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}, 10);
				}
			}
		});
		checkResponse.start();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	public void showPopup(View view) {
		// The framework PopupMenu is used here; its items log out, open the main menus screen or
		// open the menu search screen.
		final android.widget.PopupMenu popups = new android.widget.PopupMenu(this, view);
		popups.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.logout) {
					android.app.AlertDialog alertDialog = new AlertDialog.Builder(CDSLTxnUsrIP.this).create();
					alertDialog.setTitle("Alert");
					alertDialog.setCancelable(false);
					alertDialog.setMessage("Are you sure you want to logout ?");
					alertDialog.setButton("NO", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.setButton2("YES", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							SharedPreferences logPreferences;
							logPreferences = getSharedPreferences(MyPREFERENCES,Context.MODE_PRIVATE);
							// commit writes synchronously, so the login preferences are already
							// cleared when LoginActivity starts.
							logPreferences.edit().clear().commit();
							Toast.makeText(CDSLTxnUsrIP.this, "Logout successfully", Toast.LENGTH_SHORT).show();
							Intent userName = new Intent(CDSLTxnUsrIP.this, LoginActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
							// LoginActivity in the task instead of stacking a new copy on top of
							// them.
							userName.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(userName);
						}
					});
					alertDialog.show();
				}else if (item.getItemId() == R.id.menus) {
					Intent intent = new Intent(CDSLTxnUsrIP.this, MenusActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else if (item.getItemId() == R.id.submenus) {
					Intent intent = new Intent(CDSLTxnUsrIP.this, SearchMenus.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				// Returning false for every item, handled or not, leaves the click also open to
				// default menu handling.
				return false;
			}
		});
		MenuInflater inflater = popups.getMenuInflater();
		inflater.inflate(R.menu.menu_main, popups.getMenu());
		onPrepareOptionsMenu2(popups.getMenu());
		popups.show();
	}
	/**
	 * Popup variant of onPrepareOptionsMenu: it sets the welcome text on the loginName item
	 * instead of userPro and hides the refrr item before passing the menu to the superclass.
	 */
	public boolean onPrepareOptionsMenu2(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem item1 = menu.findItem(R.id.loginName);
		item1.setTitle("Welcome " + Constants.LD_UID);
		menu.findItem(R.id.refrr).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
}
